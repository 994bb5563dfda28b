/*
 * Helpers for GUI tests: start the real Bmptopng or a small MacroProgram on a daemon thread, find
 * showing components in all windows, and drive them with Robot clicks and keys. Static fields hold
 * the program, the robot and the recorded exit status, one of each per test JVM, so each test
 * class starts its program once in setup and all its tests share it. Helpers that act through the
 * robot wait for the event queue to empty and then sleep briefly, so the next find or assertion
 * sees the effect. waitFor polls a condition every 50 ms until a deadline passes.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Starts Bmptopng in this JVM (surefire gives each test class a JVM of its own, working folder
 * target/work) and drives it as a user does: mouse clicks and keys through java.awt.Robot.
 * The program's Runtime.exit is refused, so that the program's own exit path can run to its end in a test.
 */
class ProgramTestSupport {

	static Bmptopng program;
	static Robot robot;
	/**
	 * Set by the security manager when the program tries to exit; MIN_VALUE means no exit was
	 * seen.
	 */
	static volatile int exitStatus = Integer.MIN_VALUE;

	/** The working folder, emptied of the files a test leaves. */
	static File workFolder() {
		// The empty path resolves to the current working folder. Only plain files are deleted;
		// subfolders stay.
		File dir = new File("").getAbsoluteFile();
		for (File f : dir.listFiles())
			if (f.isFile()) f.delete();
		return dir;
	}

	@SuppressWarnings("removal")
	static Bmptopng start() throws Exception {
		// Every permission check passes. An exit is refused with a SecurityException, after its
		// status is recorded, only when some frame on the stack belongs to a class whose name
		// starts with Ebus; all other exits go through.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {}
			public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace())
					if (e.getClassName().startsWith("Ebus")) {
						exitStatus = status;
						throw new SecurityException("exit " + status);
					}
			}
		});
		robot = new Robot();
		// 20 ms between robot events gives the UI time to react to each one.
		robot.setAutoDelay(20);
		Thread t = new Thread(() -> new Bmptopng(new String[0]));
		// The constructor never returns; as a daemon thread it does not keep the JVM alive after
		// the tests.
		t.setDaemon(true);
		t.start();
		// The program counts as started once three EbusTextFields show.
		waitFor(() -> find(EbusTextField.class).size() >= 3, 30000);
		robot.waitForIdle();
		Thread.sleep(500);
		// the constructor runs the program and does not return: the main frame listens to it
		for (Window w : Window.getWindows())
			for (java.awt.event.KeyListener l : w.getKeyListeners())
				if (l instanceof Bmptopng) program = (Bmptopng) l;
		return program;
	}

	/** A program object without a window, set up as Bmptopng's constructor sets up its own. */
	static EbusMain newProgramObject() {
		return newProgramObject(new EbusMain());
	}

	/**
	 * Wires the object the same way MacroProgram's constructor does, without the window: initEbus
	 * first, then the links back to itself, then the locale.
	 */
	static EbusMain newProgramObject(EbusMain m) {
		m.initEbus();
		m.ebusmain = m;
		m.programmobject = m;
		m.localeBerechnen();
		return m;
	}

	static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// A condition that is already true returns at once. Otherwise it checks again after each
		// 50 ms sleep and fails only after the deadline has passed.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			Thread.sleep(50);
		}
	}

	/** Every showing component of that class in every window, in the order they stand. */
	static <T extends Component> List<T> find(Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing()) collect(w, type, list);
		return list;
	}

	/**
	 * Walks the tree depth first in child order, so a match comes before its own children and the
	 * list follows the layout.
	 */
	private static <T extends Component> void collect(Container c, Class<T> type, List<T> list) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && child.isShowing()) list.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, list);
		}
	}

	static void click(Component c) throws Exception {
		Point p = c.getLocationOnScreen();
		// Aims at the centre of the component, which must be showing, since getLocationOnScreen
		// needs it on screen.
		robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		Thread.sleep(300);
	}

	static void key(int code) throws Exception {
		robot.keyPress(code);
		robot.keyRelease(code);
		robot.waitForIdle();
		Thread.sleep(100);
	}

	/** Types digits and letters as keys. */
	static void type(String text) throws Exception {
		for (char ch : text.toCharArray()) {
			// The key code comes from the lower-case letter, so Shift is held for upper-case
			// letters; other characters are typed without Shift.
			if (Character.isUpperCase(ch)) robot.keyPress(KeyEvent.VK_SHIFT);
			key(KeyEvent.getExtendedKeyCodeForChar(Character.toLowerCase(ch)));
			if (Character.isUpperCase(ch)) robot.keyRelease(KeyEvent.VK_SHIFT);
		}
	}

	/** Clicks into a field and replaces its content by typing. */
	static void enter(Component field, String text) throws Exception {
		click(field);
		// Ctrl+A selects the old content, so the typed text replaces it.
		robot.keyPress(KeyEvent.VK_CONTROL);
		key(KeyEvent.VK_A);
		robot.keyRelease(KeyEvent.VK_CONTROL);
		type(text);
	}

	static void onEdt(Runnable r) throws Exception {
		// Blocks until r has run on the event thread; it cannot be called from the event thread
		// itself.
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * A small program set up as Bmptopng's constructor sets it up. Macro n runs macros.get(n) (test
	 * code) and is counted in ran; mask n shows the text "Text n" and one field, on the main window,
	 * as a tab (tabnr) or in a split pane (p1).
	 */
	static class MacroProgram extends EbusMain {
		static volatile MacroProgram prog;
		/**
		 * Tests register macro bodies here before the start. __macros runs the body for its
		 * number; a number without a body is only recorded in ran.
		 */
		static final java.util.Map<Integer, java.util.function.Consumer<MacroProgram>> macros = new java.util.concurrent.ConcurrentHashMap<>();
		final List<Integer> ran = new java.util.concurrent.CopyOnWriteArrayList<>();
		final List<String> aktMask = new java.util.concurrent.CopyOnWriteArrayList<>();
		final java.util.Vector mask_sync = new java.util.Vector(10, 5);
		EbusOnKey[] onKey;
		volatile boolean endmenu;
		/**
		 * unterprgNr is this program's index in unterprogramme, and sync_counter gives each new
		 * mask the next number.
		 */
		int unterprgNr, sync_counter;

		MacroProgram(java.util.function.Consumer<MacroProgram> begin) {
			initEbus();
			ebusmain = this;
			programmobject = this;
			e_command = "MacroProgram";
			// One EbusOnKey per key slot, each with macro 0, until setOnKeyMacros fills them.
			onKey = new EbusOnKey[onKeySize];
			for (int i = 0; i < onKeySize; i++) onKey[i] = new EbusOnKey(i, 0, "");
			e_mainprogname = "macroprogram";
			logdatei = "MacroProgram.log";
			localeBerechnen();
			createMainframe(24, 80, -999, -999, 0, 0, "MacroProgram", 20, "Arial", 0, 0, standardOnKey, 0, 0, "",
					"ebusjava.gif", "", 0, 0, 0, 0, 0);
			// The index is taken before the add, so it is the position of the entry added next.
			unterprgNr = unterprogramme.size();
			unterprogramme.add(new EbusSubProg(this, "MacroProgram", this));
			__onfu(0, unterprgNr, null, 0, "");
			// prog is set before begin runs, because begin may block in __startmenu while
			// startMacroProgram is waiting for prog.
			prog = this;
			begin.accept(this);
		}

		public void __masken(int nr, EbusSyncObject sync, int p0, int tabnr, int p1) {
			EbusMask m = new EbusMask(nr, nr, 0, this, this, unterprgNr, 0, 24, 80, wy, wx, "Maske " + nr, p0,
					++sync_counter, tabnr, eb_box_font, eb_box_style, 0, false, 0, 0, 0, 0, null, p1);
			// Every mask shows the label Text n, which tests look for to see which mask is on
			// screen.
			m.add(2, 4, "Text " + nr);
			m.add(false, 'A', 4, 20, 1, 10, 10, "J  N", "", "F", "&&&&&&&&&&", "", "J", "", 0, 0, 0, 0, 1, -1);
			startMaske(0, m, 0);
		}

		public void __setAktMask(int aktmask, int aktEbusMask) { aktMask.add(aktmask + ">" + aktEbusMask); }

		public EbusMacroRetcode starteMacro(int nr, int sub) {
			// endmenu is cleared before the macro runs, so only a macro that sets it again ends
			// the menu through the returned EbusMacroRetcode.
			endmenu = false;
			__macros(nr, sub);
			return new EbusMacroRetcode(false, 0, 0, 0, -1, 0, eb_trans, eb_ndata, eb_adata, endmenu, displayAll,
					endselect, eb_sela);
		}

		public int __macros(int nr, int sub) {
			ran.add(nr);
			java.util.function.Consumer<MacroProgram> m = macros.get(nr);
			if (m != null) m.accept(this);
			// Always returns 1, whatever the macro did.
			return 1;
		}

		public int getOnKeyMacro(int taste) { return onKey[taste].macroNummer; }
		public String getOnKeyMacros() { return __getmacros(onKey, 0); }
		public void setOnKeyMacros(String m) { __putmacros(onKey, unterprgNr, m, 0); }
	}

	/** Starts a MacroProgram in this JVM; begin is its program start and may block (__startmenu). */
	static MacroProgram startMacroProgram(java.util.function.Consumer<MacroProgram> begin) throws Exception {
		robot = new Robot();
		robot.setAutoDelay(20);
		Thread t = new Thread(() -> new MacroProgram(begin));
		t.setDaemon(true);
		t.start();
		// Returns once prog is set and the main frame shows; begin may still be running or blocked
		// at that point.
		waitFor(() -> MacroProgram.prog != null && MacroProgram.prog.mainframe.isShowing(), 30000);
		robot.waitForIdle();
		return MacroProgram.prog;
	}

	/** The texts of all showing labels, joined by '|'. */
	static String labels() {
		StringBuilder sb = new StringBuilder();
		// Each text is followed by '|', so the result also ends with one; a label with no text
		// adds "null".
		for (javax.swing.JLabel l : find(javax.swing.JLabel.class)) sb.append(l.getText()).append('|');
		return sb.toString();
	}
}
