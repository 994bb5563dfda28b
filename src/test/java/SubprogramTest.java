import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Subprograms run by EbusMain.runSubProg, the configuration program, and __chain. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SubprogramTest extends ProgramTestSupport {

	/** A subprogram the way Ebusconfig is one: registered by its constructor, listed while it runs. */
	static class Unterprog extends EbusProg {
		int exitcode = 1;
		boolean anmelden = true;
		int displayAllWaehrend = -1;
		EbusSubProg waehrend;

		Unterprog(EbusMain main) {
			ebus = main;
			ebusmain = main;
			ebusmain.addSubProg(new EbusSubProg(ebus, "unterprog", this));
		}

		public int subbegin() {
			if (anmelden) ebusmain.unterprogramme.add(new EbusSubProg(ebus, "Unterprog", this));
			displayAllWaehrend = ebusmain.displayAll;
			waehrend = ebusmain.getSubProg("Unterprog");
			ebusmain.e_fenr = 99;
			return exitcode;
		}

		public int getExitCode() {
			return exitcode;
		}
	}

	/** The program that __chain starts: writes its arguments to the file named first. */
	public static class Folgeprogramm {
		public static void main(String[] args) throws Exception {
			Files.write(new File(args[0]).toPath(), String.join(" ", args).getBytes());
		}
	}

	@Test
	@Order(1)
	void subprogramRunsAndLeavesTheList() {
		EbusMain m = new EbusMain();
		m.initEbus();
		m.ebusmain = m;
		m.programmobject = m;
		m.unterprogramme.add(new EbusSubProg(m, "Haupt", m));
		m.displayAll = 1;
		m.e_fenr = 3;
		Unterprog u = new Unterprog(m);
		EbusSubProg sub = m.getSubProg("Unterprog");
		assertSame(u, sub.prog, "found by name, case ignored");
		assertEquals(1, m.runSubProg(sub, m.unterprogramme.size()));
		assertEquals(0, u.displayAllWaehrend, "no display while it runs");
		assertNull(u.waehrend, "no second start while it runs");
		assertEquals(1, m.unterprogramme.size());
		assertEquals(1, m.displayAll);
		assertEquals(3, m.e_fenr);
		// exit code -999: -1, and it leaves the list all the same
		u.exitcode = -999;
		assertEquals(-1, m.runSubProg(sub, m.unterprogramme.size()));
		assertEquals(1, m.unterprogramme.size());
		// a subprogram that never listed itself: -1, the settings restored
		u.exitcode = 1;
		u.anmelden = false;
		assertEquals(-1, m.runSubProg(sub, m.unterprogramme.size()));
		assertEquals(1, m.unterprogramme.size());
		assertEquals(1, m.displayAll);
		assertEquals(3, m.e_fenr);
	}

	static EbusButton button(String text) {
		for (EbusButton b : find(EbusButton.class))
			if (b.getText().equals(text)) return b;
		return null;
	}

	@Test
	@Order(2)
	void configurationProgramRunsAsSubprogram() throws Exception {
		workFolder();
		start();
		int vorher = program.unterprogramme.size();
		for (int lauf = 1; lauf <= 2; lauf++) {
			Thread t = new Thread(() -> program.konfigurationsMaske());
			t.start();
			waitFor(() -> button("Abbrechen") != null, 20000);
			robot.waitForIdle();
			Thread.sleep(1000);
			assertEquals(vorher + 1, program.unterprogramme.size(), "run " + lauf);
			assertEquals("Ebusconfig", ((EbusSubProg) program.unterprogramme.lastElement()).name);
			click(button("Abbrechen"));
			t.join(10000);
			assertFalse(t.isAlive(), "konfigurationsMaske returns once the mask is closed, run " + lauf);
			assertEquals(vorher, program.unterprogramme.size());
			assertNull(button("Abbrechen"));
			assertEquals(3, find(EbusTextField.class).size(), "Bmptopng's mask is back");
		}
	}

	@Test
	@Order(3)
	void chainStartsTheNextProgramAndEnds() throws Exception {
		File out = new File(workFolder(), "gestartet.txt");
		// the class path the program was started with: its classes and this test's
		System.setProperty("java.class.path", new File(SubprogramTest.class.getProtectionDomain().getCodeSource()
				.getLocation().toURI()) + File.pathSeparator + System.getProperty("java.class.path"));
		Thread t = new Thread(() -> program.__chain("SubprogramTest$Folgeprogramm " + out.getPath() + " a b"));
		t.start();
		waitFor(out::exists, 20000);
		waitFor(() -> out.length() > 0, 5000);
		assertEquals(out.getPath() + " a b", new String(Files.readAllBytes(out.toPath())));
		t.join(10000);
		waitFor(() -> exitStatus == 0, 10000);
		assertTrue(program.prog_ending, "this program ends");
	}
}
