// Stand-in for the serial port API (javax.comm), not the real library: only what EbusSerialPort uses.
package javax.comm;

import java.util.EventListener;

/** Receives the events of a SerialPort. */
public interface SerialPortEventListener extends EventListener {

	void serialEvent(SerialPortEvent event);
}
