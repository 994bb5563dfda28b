/*
 * Opens a serial port through EbusMain, writes text, reads it back in pieces and closes it, then
 * checks that a closed handle, an unknown port and a port already held all fail. Each call returns
 * an EbusRetcode: d2 is the status, d1 the count, handle or close status, and s1 the text read.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** OPENCOMM, WRITECOMM, READCOMM and CLOSECOMM on the loopback stand-in of javax.comm. */
class SerialPortTest {

	EbusMain m;

	@BeforeEach
	void setUp() {
		// A bare EbusMain is wired as its own ebusmain and programmobject.
		m = new EbusMain();
		m.initEbus();
		m.ebusmain = m;
		m.programmobject = m;
	}

	/** Reads until n characters have come back (the port delivers them on a thread of its own). */
	String readComm(int handle, int n) throws InterruptedException {
		// Each pass asks only for the characters still missing and pauses 20 ms when none arrived,
		// giving up after 5 seconds.
		StringBuilder s = new StringBuilder();
		long ende = System.currentTimeMillis() + 5000;
		while (s.length() < n && System.currentTimeMillis() < ende) {
			EbusRetcode r = m.__readcomm(handle, n - s.length());
			assertEquals(0, r.d2);
			assertEquals(r.s1.length(), (int) r.d1);
			s.append(r.s1);
			if (r.d1 == 0) Thread.sleep(20);
		}
		return s.toString();
	}

	@Test
	void writtenBytesComeBackThroughReadcomm() throws Exception {
		EbusRetcode open = m.__opencomm("COM1", "9600,n,8,1", 256, 1000);
		assertEquals(0, open.d2, m.e_errortext);
		int handle = (int) open.d1;

		String text = "ATZ 0123 Grüße\r\n";
		EbusRetcode w = m.__writecomm(handle, text);
		assertEquals(0, w.d2);
		// The written count is in characters, umlauts included.
		assertEquals(text.length(), (int) w.d1);
		assertEquals("ATZ 0", readComm(handle, 5));
		assertEquals(text.substring(5), readComm(handle, text.length() - 5));
		// nothing more is waiting
		EbusRetcode leer = m.__readcomm(handle, 10);
		assertEquals(0, (int) leer.d1);
		assertEquals("", leer.s1);

		assertEquals(0, m.__closecomm(handle).d1);
		// the handle is gone, and the port can be opened again
		assertEquals(-1, m.__writecomm(handle, "x").d2);
		assertEquals(-1, m.__readcomm(handle, 1).d2);
		assertEquals(-1, m.__closecomm(handle).d1);
		EbusRetcode wieder = m.__opencomm("COM1", "9600,n,8,1", 256, 1000);
		assertEquals(0, wieder.d2);
		assertNotEquals(handle, (int) wieder.d1);
		m.__closecomm((int) wieder.d1);
	}

	@Test
	void unknownOrBusyPortGivesErrorCode() {
		EbusRetcode r = m.__opencomm("COM9", "9600,n,8,1", 256, 1000);
		assertEquals(-1, r.d2);
		assertTrue(m.e_errortext.contains("COM9"), m.e_errortext);
		// The failed open's d1 is refused as a handle too.
		assertEquals(-1, m.__writecomm((int) r.d1, "x").d2);
		// a port another handle holds open
		EbusRetcode erst = m.__opencomm("/dev/ttyS1", "9600,n,8,1", 256, 1000);
		assertEquals(0, erst.d2);
		assertEquals(-1, m.__opencomm("/dev/ttyS1", "9600,n,8,1", 256, 1000).d2);
		assertEquals(0, m.__closecomm((int) erst.d1).d1);
	}
}
