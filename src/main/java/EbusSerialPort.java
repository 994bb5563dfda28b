/*
 * Connects an Ebus instance to a named javax.comm serial port and buffers the bytes it receives.
 * open finds the port by name, applies the comma-separated settings and registers this object as
 * the data listener. From then on, serialEvent copies incoming bytes into a fixed-size buffer, and
 * read takes them from the front, both under the shared lock. write sends text straight to the
 * output stream as ISO-8859-1. Errors are passed to ebus and signalled by a -1 return value.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class EbusSerialPort implements SerialPortEventListener {

	private Ebus ebus;
	private String portName;
	private String settings;
	private int bufferSize;
	private int timeout;
	public int handle;
	/**
	 * Scratch array, so each stream read in serialEvent takes at most 128 bytes.
	 */
	private byte[] readChunk = new byte[128];
	/**
	 * Holds received bytes in arrival order at indices 0 to bufferCount-1; bufferCount never
	 * exceeds bufferSize.
	 */
	private byte[] buffer;
	private int bufferCount;
	private CommPortIdentifier portIdentifier;
    private SerialPort serialPort;
	/**
	 * Guards buffer and bufferCount, which the port's event thread fills while read callers drain
	 * them.
	 */
	private Object lock = new Object();

    /** The input stream from the port */
    private InputStream inputStream = null;
    /** The output stream to the port */
    private OutputStream outputStream = null;


	public EbusSerialPort(Ebus ebus, String portName, String settings, int bufferSize, int timeout, int handle) {

		this.ebus = ebus;
		this.portName = portName;
		this.settings = settings;
		this.bufferSize = bufferSize;
		this.timeout = timeout;
		this.handle = handle;
		// Sets a minimum capacity, so a requested size of 256 becomes 1024 while 4096 stays 4096.
		if (this.bufferSize < 1024) {
			this.bufferSize = 1024;
		}
		buffer = new byte[this.bufferSize];
		bufferCount = 0;
	}


	public int close() {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			// Detaches the listener before closing, so no further data events arrive for this
			// object.
			serialPort.removeEventListener();
			serialPort.notifyOnDataAvailable(false);
			serialPort.close();
		} catch (Exception e1) {
			ebus.setErrorText(e1);
			return(-1);
		}
		return(0);
	}        

	public int open() {
		String parity = "";
		SerialPort geoeffnet = null;
		try {

			// Searches every known port, and only a serial port whose name matches exactly
			// (case-sensitive) is accepted.
			Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();
			Object thePortEnum;
			boolean gefunden = false;
			while ((portEnum.hasMoreElements()) && (gefunden == false)) {


				thePortEnum = portEnum.nextElement();

				portIdentifier = (CommPortIdentifier) thePortEnum ;


				if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					if (portIdentifier.getName().equals(portName)) {
						gefunden = true;
						break;
					}
				}

			}
			if (gefunden == false) {
				ebus.e_errortext = ebus.getString("Serielle Schnittstelle nicht vorhanden:" + " " + portName);
				return(-1);
			}
			serialPort = (SerialPort) portIdentifier.open(ebus.e_mainprogname,2000 /** 2 seconds. ***/);
			geoeffnet = serialPort;
			// Settings fields 1 to 4 are baud, parity letter, data bits and stop bits; for example
			// "9600,e,8,1" gives 9600 baud, even parity, 8 data bits and 1 stop bit.
			int baud = ebus.__atoi(EbusStatic.substr(settings,",",1));
			parity = EbusStatic.substr(settings,",",2);
			int bits = ebus.__atoi(EbusStatic.substr(settings,",",3));
			int stops = ebus.__atoi(EbusStatic.substr(settings,",",4));
			// Parity letters are matched ignoring case, and an empty or unknown letter leaves no
			// parity.
			int paritaet = SerialPort.PARITY_NONE;
			if (parity.equalsIgnoreCase("o")) {
				paritaet = SerialPort.PARITY_ODD;
			}
			if (parity.equalsIgnoreCase("e")) {
				paritaet = SerialPort.PARITY_EVEN;
			}
			if (parity.equalsIgnoreCase("m")) {
				paritaet = SerialPort.PARITY_MARK;
			}
			if (parity.equalsIgnoreCase("s")) {
				paritaet = SerialPort.PARITY_SPACE;
			}
			// Any value other than 5, 6 or 7, including 8 or an unparsable field, gives 8 data
			// bits.
			int bitAnzahl = SerialPort.DATABITS_8;
			switch (bits) {
				case 5:
					bitAnzahl = SerialPort.DATABITS_5;
                    break;
				case 6:
					bitAnzahl = SerialPort.DATABITS_6;
                    break;
				case 7:
					bitAnzahl = SerialPort.DATABITS_7;
                    break;
			}
			// Any stop count other than 2 gives one stop bit.
			int stopAnz = SerialPort.STOPBITS_1;
			if (stops == 2) {
				stopAnz = SerialPort.STOPBITS_2;
			}
    		serialPort.setSerialPortParams(baud,bitAnzahl,stopAnz,paritaet);
    		inputStream = serialPort.getInputStream();
    		outputStream = serialPort.getOutputStream();
            serialPort.addEventListener(this);
            serialPort.notifyOnDataAvailable(true);
		} catch (Exception e1) {
			ebus.setErrorText(e1);
			// Releases a port that was already opened before the failure, so a later open can
			// claim it again.
			if (geoeffnet != null) {
				geoeffnet.close();
				serialPort = null;
				inputStream = null;
				outputStream = null;
			}
			return(-1);
		}
		return(0);
	}

	public EbusRetcode read(int anz) {
		int anzahl = 0;
		String str = "";
		synchronized(lock) {
			// Returns at most anz bytes, fewer when the buffer runs empty. Each byte becomes one
			// char (ISO-8859-1, as write sends them).
			for (int i = 0; i < anz; i++) {
				if (bufferCount == 0) {
					break;
				}
				// Masking maps the byte to 0..255, so byte -1 becomes char 255 rather than a
				// sign-extended value.
				str = str + Character.toString((char) (buffer[0] & 0xff));
				anzahl++;
				bufferCount--;
				// Shifts the remaining bytes down by one for each byte taken, keeping the oldest
				// unread byte at index 0.
				for (int j = 0; j < bufferCount; j++) {
					buffer[j] = buffer[j+1];
				}
			}
		}
		return(new EbusRetcode(anzahl,0.0,str));
	}


	public EbusRetcode write(String text) {
		int schreibCount = 0;
		
		try {
			outputStream.write(text.getBytes("ISO-8859-1"));
		} catch (Exception e1) {
			ebus.setErrorText(e1);
			ebus.exception(e1);
			// The second value of -1 marks the failure, and the count is 0.
			return(new EbusRetcode(0.0,-1.0));
		}
		// One byte per character, so the count is also the number of bytes written.
		return(new EbusRetcode(text.length(),0.0));
	}

	public void serialEvent(SerialPortEvent event) {
		switch (event.getEventType()) {
			// Line-status and error events are ignored; only incoming data is handled.
			case SerialPortEvent.BI:
			case SerialPortEvent.OE:          
			case SerialPortEvent.FE:
			case SerialPortEvent.PE:
			case SerialPortEvent.CD:
			case SerialPortEvent.CTS:
			case SerialPortEvent.DSR:
			case SerialPortEvent.RI:
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
                break;
			case SerialPortEvent.DATA_AVAILABLE:
				synchronized (lock) {
					try {
						// Keeps reading until nothing is pending, so one event can drain several
						// chunks.
						while (inputStream.available() > 0) {
							int anz = inputStream.read(readChunk);
							for (int i = 0; i < anz; i++) {
								// When the buffer is full, the oldest byte is dropped: with a size
								// of 1024, the new byte goes to index 1023 and the old index 0 is
								// lost.
								if (bufferCount >= bufferSize) {
									for (int j = 0; j < bufferSize-1; j++) {
										buffer[j] = buffer[j+1];
									}
									buffer[bufferSize-1] = readChunk[i];
								} else {
									buffer[bufferCount++] = readChunk[i];
								}
							}
						}
        			} catch (Exception e) {
        				ebus.setErrorText(e);
        				ebus.exception(e);
        			}
        		}
               	break;
		}
	}
}
