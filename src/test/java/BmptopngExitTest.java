import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Closing the main window ends the program and keeps its position and size in the ini file. */
class BmptopngExitTest extends ProgramTestSupport {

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
		assertEquals(new Rectangle(100, 60, 900, 700), program.mainframe.getBounds());

		onEdt(() -> program.mainframe.setBounds(140, 90, 1000, 760));
		robot.waitForIdle();
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitStatus != Integer.MIN_VALUE, 10000);
		assertEquals(0, exitStatus);
		assertTrue(program.prog_ending);

		String text = new String(Files.readAllBytes(ini.toPath()), "ISO-8859-1");
		assertEquals("140", iniValue(text, "mainpos_x"), text);
		assertEquals("90", iniValue(text, "mainpos_y"));
		assertEquals("1000", iniValue(text, "mainsize_w"));
		assertEquals("760", iniValue(text, "mainsize_h"));
		assertEquals("0", iniValue(text, "maximized"));
	}
}
