/*
 * Calls the settings functions of a fresh program object directly, with no window open: ini files,
 * environment variables, the clipboard, shell commands, look and feel, and the default locale with
 * its date and decimal formats. Each test gets its own program object from newProgramObject and,
 * through @TempDir, its own empty folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Ini files, environment, clipboard, shell commands, look and feel and locale. */
class SettingsCallsTest extends ProgramTestSupport {

	/**
	 * JUnit gives each test a new, empty folder here.
	 */
	@TempDir
	File dir;
	EbusMain m;

	@BeforeEach
	void programObject() {
		m = ProgramTestSupport.newProgramObject();
	}

	String read(File f) throws Exception {
		// Drops '\r', so expected texts can be written with '\n' whichever line ending the writer
		// uses.
		return new String(Files.readAllBytes(f.toPath())).replace("\r", "");
	}

	@Test
	void iniFileIsReadAndWritten() throws Exception {
		File ini = new File(dir, "prog.ini");
		Files.write(ini.toPath(), "[Ebus]\nmainsize_h=400\n\n[Farben]\n rot = 255 \n".getBytes());
		String p = ini.getPath();
		// Section and key are matched without regard to case.
		assertEquals("400", m.__getprofilestring(p, "ebus", "MAINSIZE_H"), "case is ignored");
		// The spaces around " rot = 255 " are trimmed when it is read.
		assertEquals("255", m.__getprofilestring(p, "Farben", "rot"));
		assertEquals("", m.__getprofilestring(p, "Farben", "blau"));
		// An empty section and key list every section header, separated by the character \1.
		assertEquals("[Ebus]\1[Farben]", m.__getprofilestring(p, "", ""), "all sections");
		// A missing file gives "" rather than an exception.
		assertEquals("", m.__getprofilestring(new File(dir, "fehlt.ini").getPath(), "Ebus", "x"));
		m.__writeprofilestring("Ebus", "mainsize_h", "500", p);
		m.__writeprofilestring("Ebus", "mainsize_w", "640", p);
		m.__writeprofilestring("Neu", "a", "1", p);
		// Writing replaces an existing key in place, appends a new key at the end of its section
		// and a new section at the end of the file; the blank line is dropped and the leading
		// space before "rot" is removed.
		assertEquals("[Ebus]\nmainsize_h=500\nmainsize_w=640\n[Farben]\nrot = 255\n[Neu]\na=1\n", read(ini));
		assertEquals("mainsize_h\1mainsize_w", m.__getprofilestring(p, "Ebus", ""), "all keys");
		assertArrayEquals(new String[] {"prog.ini"}, dir.list(), "no file named after a section");
		// An empty value deletes the key, and an empty key deletes the whole section.
		m.__writeprofilestring("Ebus", "mainsize_h", "", p);
		m.__writeprofilestring("Farben", "", "", p);
		assertEquals("[Ebus]\nmainsize_w=640\n[Neu]\na=1\n", read(ini), "key and section deleted");
		// Writing to a file that does not exist creates it.
		m.__writeprofilestring("Neu", "b", "2", new File(dir, "neu.ini").getPath());
		assertEquals("[Neu]\nb=2\n", read(new File(dir, "neu.ini")));
	}

	@Test
	void environmentIsRead() {
		assertEquals(System.getenv("PATH"), m.__getenv("PATH"));
		// ok1 is 0 after a variable is found; after a missing one it is -1 and the result is "".
		assertEquals(0, m.ok1);
		assertEquals("", m.__getenv("EBUS_GIBT_ES_NICHT_4711"));
		assertEquals(-1, m.ok1, "missing variable");
		assertEquals(-1, m.__putenv("EBUS_X=1"), "not available under Java");
	}

	@Test
	void clipboardKeepsText() {
		assertEquals(1, m.__put_clipboard(0, "Hallo Zwischenablage"));
		assertEquals("Hallo Zwischenablage", m.__get_clipboard(0));
		// -1 as the first argument empties the clipboard instead of storing the text.
		assertEquals(1, m.__put_clipboard(-1, "bleibt nicht"), "-1 empties it");
		assertEquals("", m.__get_clipboard(0));
	}

	@Test
	void shellRunsCommands() throws Exception {
		// With gr_waitshell_fl at 1, __shell waits and collects stdout in e_stdout; the output is
		// larger than a pipe holds, so the time limit fails the test if the call hangs.
		m.gr_waitshell_fl = 1;
		assertTimeoutPreemptively(java.time.Duration.ofSeconds(20), () -> m.__shell("seq -s x 1 20000"), "more output than a pipe holds");
		assertTrue(m.e_stdout.startsWith("1x2x3x") && m.e_stdout.endsWith("x20000\n"));
		m.__shell("echo hallo welt");
		assertEquals("hallo welt\n", m.e_stdout, "waited and collected");
		// With the flag at 0, __shell returns without waiting, so the test polls for the file, and
		// e_stdout keeps the previous output.
		m.gr_waitshell_fl = 0;
		File f = new File(dir, "angelegt");
		m.__shell("touch " + f.getPath());
		waitFor(f::exists, 10000);
		assertEquals("hallo welt\n", m.e_stdout, "not waited: output not collected");
	}

	@Test
	void lookAndFeelAndLocaleAreSet() {
		// "metal green" selects Metal with the green theme and sets is_metal; a plain class name
		// selects Metal but leaves is_metal false.
		m.__set_lookandfeel("metal green");
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof EbusMetalThemeGreen);
		assertTrue(m.is_metal);
		assertEquals("metal green", m.__get_current_lookandfeel());
		assertTrue(m.__get_lookandfeels().contains(";metal brown"));
		m.__set_lookandfeel("javax.swing.plaf.metal.MetalLookAndFeel");
		assertFalse(m.is_metal);
		// ("DE", "de") gives Locale.GERMANY, a decimal comma and dd.mm.yyyy dates, and __numdate
		// reads such a date back.
		m.__set_locale("DE", "de");
		assertEquals(Locale.GERMANY, Locale.getDefault());
		assertEquals(',', m.dezimal_punkt);
		assertEquals("15.03.2024", m.__strdate(20240315, 2));
		assertEquals(20240315, m.__numdate("15.03.2024"));
		// ("en", " ") gives the language-only en locale, a decimal point and mm/dd/yyyy dates.
		m.__set_locale("en", " ");
		assertEquals(new Locale("en"), Locale.getDefault());
		assertEquals('.', m.dezimal_punkt);
		assertEquals("03/15/2024", m.__strdate(20240315, 2));
	}
}
