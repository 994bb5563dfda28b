/*
 * An RMI socket factory that creates plain sockets, but binds a server socket requested on port 0
 * to port 1098 instead of any free port.
 */
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

public class EbusServerSocket extends RMISocketFactory {


	public Socket createSocket(String host, int port) throws IOException {

        return(new Socket(host, port));
    }

    public ServerSocket createServerSocket(int port) throws IOException {

		if (port == 0) {
			port = 1098;
		}

        return(new ServerSocket(port));
    }



}
