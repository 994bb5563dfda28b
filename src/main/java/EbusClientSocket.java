/*
 * RMI socket factory that connects every client socket to the host given at construction, ignoring
 * the requested host. A server socket asked for port 0 is opened on 1099, the standard RMI
 * registry port.
 */
import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;


public class EbusClientSocket extends RMISocketFactory implements Serializable
 {
  private String host;
  public EbusClientSocket(String host)
     { this.host=host; }

  public Socket createSocket(String host,int port) throws IOException
     { return new Socket(this.host,port); }


  public ServerSocket createServerSocket(int port) throws IOException
     {
       if (port==0)
           port=1099;
       ServerSocket serv=new ServerSocket(port);
       return serv;
     }
 }
