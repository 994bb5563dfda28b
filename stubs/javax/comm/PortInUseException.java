// Stand-in for the serial port API (javax.comm), not the real library: only what EbusSerialPort uses.
package javax.comm;

/** Thrown by CommPortIdentifier.open when another owner keeps the port open. */
public class PortInUseException extends Exception {

	public PortInUseException(String message) {
		super(message);
	}
}
