/*
 * Starts Bmptopng with a prepared ini file, then checks the minimize handling, the refused and the
 * allowed close, the exit status and the window geometry written back. A single test covers it
 * all, because closing ends the program.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Closing the main window ends the program, unless the program refuses it, and keeps its position and size in the ini file; no minimize keeps it open. */
class BmptopngExitTest extends ProgramTestSupport {

	/**
	 * Splits on any line break and returns the trimmed text after "key=" on the first matching
	 * line, or null if no line matches.
	 */
	static String iniValue(String ini, String key) {
		for (String line : ini.split("\\R"))
			if (line.startsWith(key + "=")) return line.substring(key.length() + 1).trim();
		return null;
	}

	@Test
	void closingTheWindowEndsTheProgramAndStoresPositionAndSize() throws Exception {
		File dir = workFolder();
		File ini = new File(dir, "bmptopng.jni");
		// the last run's window: the start reads it back
		Files.write(ini.toPath(), "[Ebus]\nmainpos_x=100\nmainpos_y=60\nmainsize_w=900\nmainsize_h=700\n".getBytes("ISO-8859-1"));
		start();
		// The bounds from the prepared ini file are applied at start.
		assertEquals(new Rectangle(100, 60, 900, 700), program.mainframe.getBounds());

		// an iconify counts as minimized; with no minimize (-2) the window comes back at once
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_ICONIFIED)));
		assertEquals(1, program.minimized);
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_DEICONIFIED)));
		program.__gr_set_windowstyle(-2);
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_ICONIFIED)));
		assertEquals(0, program.minimized);
		assertEquals(java.awt.Frame.NORMAL, program.mainframe.getState());

		// New bounds that differ from the prepared ones, so the values written on exit can be told
		// apart from those read at start.
		onEdt(() -> program.mainframe.setBounds(140, 90, 1000, 760));
		robot.waitForIdle();
		// closing is refused after __gr_term(0) and allowed again after __gr_term(1)
		program.__gr_term(0);
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(1000);
		// After __gr_term(0), a close request neither starts the ending nor hides the window.
		assertFalse(program.prog_ending);
		assertTrue(program.mainframe.isShowing());
		program.__gr_term(1);
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitStatus != Integer.MIN_VALUE, 10000);
		assertEquals(0, exitStatus);
		assertTrue(program.prog_ending);

		String text = new String(Files.readAllBytes(ini.toPath()), "ISO-8859-1");
		assertEquals("140", iniValue(text, "mainpos_x"), text);
		assertEquals("90", iniValue(text, "mainpos_y"));
		assertEquals("1000", iniValue(text, "mainsize_w"));
		assertEquals("760", iniValue(text, "mainsize_h"));
		// The window was never maximized, so 0 is stored.
		assertEquals("0", iniValue(text, "maximized"));
	}
}
