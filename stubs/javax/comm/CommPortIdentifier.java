// Stand-in for the serial port API (javax.comm), not the real library: only what EbusSerialPort uses.
// It knows the serial ports COM1 to COM4 and /dev/ttyS0 to /dev/ttyS3; each one is a loopback port.
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/** Names a port and opens it for one owner at a time. */
public class CommPortIdentifier {

	public static final int PORT_SERIAL = 1;

	private static final Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();
	static {
		for (int i = 1; i <= 4; i++) {
			ports.add(new CommPortIdentifier("COM" + i));
		}
		for (int i = 0; i < 4; i++) {
			ports.add(new CommPortIdentifier("/dev/ttyS" + i));
		}
	}

	private String name;
	/** The port open now, null while the port is free. */
	SerialPort offen;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration getPortIdentifiers() {
		return ports.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	/** Opens the port for appname; waits up to timeout ms while another owner has it open. */
	public synchronized SerialPort open(String appname, int timeout) throws PortInUseException {
		long ende = System.currentTimeMillis() + timeout;
		while (offen != null) {
			long rest = ende - System.currentTimeMillis();
			if (rest <= 0) {
				throw new PortInUseException(name + " ist belegt von " + offen.owner);
			}
			try {
				wait(rest);
			} catch (InterruptedException e) {
				throw new PortInUseException(name + " ist belegt von " + offen.owner);
			}
		}
		offen = new SerialPort(this, appname);
		return offen;
	}

	/** Called by SerialPort.close: frees the port and wakes a waiting open. */
	synchronized void freigeben(SerialPort port) {
		if (offen == port) {
			offen = null;
			notifyAll();
		}
	}
}
