/*
 * Drives the running Bmptopng through its configuration masks with real mouse and key events, then
 * reads program fields and the ini file to check the outcome. The tests run in a fixed order and
 * share one program and one work folder. Later tests depend on earlier ones: Order 2 expects the
 * height 20 that Order 1 saved, and Order 5 closes the program and expects that saved value in the
 * ini file. The helpers open the configuration, type into it, switch tabs and close it, and each
 * one waits until the screen has settled.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import java.awt.event.InputEvent;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The toolbar's configuration icon runs Ebusconfig; Speichern applies, Abbrechen restores, both close it
 * from any field, the chosen look and feel shows at once, the ini file keeps the settings.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BmptopngConfigTest extends ProgramTestSupport {

	/**
	 * The work folder that holds bmptopng.jni, which the last test reads after the program exits.
	 */
	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		dir = workFolder();
		start();
	}

	/**
	 * Returns the first EbusButton with exactly this text, or null. The tests use null to tell
	 * that the configuration has closed.
	 */
	static EbusButton button(String text) {
		for (EbusButton b : find(EbusButton.class))
			if (b.getText().equals(text)) return b;
		return null;
	}

	/** Opens the configuration through toolbar icon 1 (standard key slot 0). */
	static void openConfiguration() throws Exception {
		// standardOnKey maps a standard key slot to an index into toolBarIcons.
		click(program.toolBarIcons[program.standardOnKey[0]]);
		// Mask 5 shows only three text fields, so a Speichern button together with at least ten
		// fields means the configuration is built; the sleep then lets it settle.
		waitFor(() -> button("Speichern") != null && find(EbusTextField.class).size() >= 10, 10000);
		Thread.sleep(300);
	}

	/** Types a font height into the open configuration and closes it with the button. */
	static void enterFontHeight(String height, String closeWith) throws Exception {
		// fields R, G, B of mask 5, then Schrift/Style: Fixed Font, Breite, Proportionalschrift, Hoehe
		List<EbusTextField> fields = find(EbusTextField.class);
		assertEquals(program.eb_fonthoehe + "", fields.get(6).getText().trim(), "Höhe der Proportionalschrift shows the current height");
		enter(fields.get(6), height);
		// Tab leaves the height field so its value is taken. Waiting for focus to reach field 7
		// makes sure that has happened before the button is clicked.
		key(KeyEvent.VK_TAB);
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == fields.get(7), 5000);
		click(button(closeWith));
		// Both conditions are needed: konf_laeuft false and no Speichern button mean the
		// configuration has fully closed.
		waitFor(() -> !program.konf_laeuft && button("Speichern") == null, 10000);
		robot.waitForIdle();
	}

	@Test
	@Order(1)
	void speichernAppliesTheChangedFontHeight() throws Exception {
		assertEquals(24, program.eb_fonthoehe);
		// Recorded so the test can check that the dialog's own box extent does not stay in effect
		// after it closes.
		double extent = program.eb_box_extent_verti;
		int before = find(EbusTextField.class).get(0).getFont().getSize();
		openConfiguration();
		JTabbedPane tabs = find(JTabbedPane.class).get(0);
		assertEquals(5, tabs.getTabCount());
		assertEquals("Schrift/Style", tabs.getTitleAt(0).trim());
		assertEquals("Log-Datei", tabs.getTitleAt(4).trim());
		enterFontHeight("20", "Speichern");
		assertEquals(20, program.eb_fonthoehe);
		assertEquals(extent, program.eb_box_extent_verti, "the dialog's own box extent is restored");
		assertEquals(3, find(EbusTextField.class).size(), "configuration closed, mask 5 back");
		// Polls because the mask is redrawn in the new, smaller font some time after the dialog
		// closes.
		waitFor(() -> find(EbusTextField.class).get(0).getFont().getSize() < before, 5000);
	}

	@Test
	@Order(2)
	void abbrechenKeepsTheSavedHeight() throws Exception {
		openConfiguration();
		enterFontHeight("16", "Abbrechen");
		// Still 20 from Order 1, not the 16 typed here.
		assertEquals(20, program.eb_fonthoehe);
	}

	/** Shows the configuration's tab of that title. */
	static void tab(String title) throws Exception {
		JTabbedPane tabs = find(JTabbedPane.class).get(0);
		// Clicks the centre of every tab whose trimmed title matches. With no match nothing is
		// clicked and the method only waits.
		for (int i = 0; i < tabs.getTabCount(); i++)
			if (tabs.getTitleAt(i).trim().equals(title)) {
				Rectangle r = tabs.getBoundsAt(i);
				Point o = tabs.getLocationOnScreen();
				robot.mouseMove(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			}
		robot.waitForIdle();
		Thread.sleep(500);
	}

	@Test
	@Order(3)
	void speichernClosesTheConfigurationFromAComboBox() throws Exception {
		openConfiguration();
		tab("Farben");
		// the last field of the first "nach" row, then Tab into the "Richtung" combo box
		JComboBox<?> richtung = find(JComboBox.class).get(0);
		EbusTextField nach = null;
		// Keeps the lowest text field above the combo box. The >= lets a later field on the same
		// row replace an earlier one, so the last field of that row wins.
		for (EbusTextField f : find(EbusTextField.class))
			if (f.getLocationOnScreen().y < richtung.getLocationOnScreen().y
					&& (nach == null || f.getLocationOnScreen().y >= nach.getLocationOnScreen().y)) nach = f;
		// Retypes the field's own value, so the field is edited without changing the colour.
		enter(nach, nach.getText().trim());
		key(KeyEvent.VK_TAB);
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == richtung, 5000);
		click(button("Speichern"));
		waitFor(() -> !program.konf_laeuft && button("Speichern") == null, 10000);
	}

	@Test
	@Order(4)
	void theChosenLookAndFeelIsAppliedAtOnce() throws Exception {
		List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Collects exceptions thrown on any thread, the event thread included, so the last
		// assertion can require none. The handler is not reset afterwards.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		openConfiguration();
		tab("Look and Feel");
		JList<?> list = find(JList.class).get(0);
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).toString().trim().equals("javax.swing.plaf.nimbus.NimbusLookAndFeel")) {
				Rectangle r = list.getCellBounds(i, i);
				Point o = list.getLocationOnScreen();
				// Clicks 20 pixels inside the cell's left edge, at its vertical middle.
				robot.mouseMove(o.x + r.x + 20, o.y + r.y + r.height / 2);
				robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
				robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			}
		robot.waitForIdle();
		click(button("Speichern"));
		waitFor(() -> !program.konf_laeuft && button("Speichern") == null, 10000);
		robot.waitForIdle();
		// Nimbus is built on Synth, so its button UI class is SynthButtonUI once the new look and
		// feel has been applied.
		assertEquals("SynthButtonUI", find(EbusButton.class).get(0).getUI().getClass().getSimpleName());
		assertEquals(List.of(), errors, "no exception on the event thread");
	}

	@Test
	@Order(5)
	void theSavedHeightIsWrittenToTheIniFileAndReadOnTheNextStart() throws Exception {
		// Closing the main window ends the program and writes the ini file, which the rest of this
		// test reads back.
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitStatus == 0, 10000);
		String ini = new String(Files.readAllBytes(new File(dir, "bmptopng.jni").toPath()), "ISO-8859-1");
		assertTrue(ini.contains("fontheight=20"), ini);

		// A new EbusMain with no window: initEbus first, then the program name, which selects
		// bmptopng.jni, then readIniFile.
		EbusMain next = new EbusMain();
		next.initEbus();
		next.e_mainprogname = "bmptopng";
		next.readIniFile();
		assertEquals(20, next.eb_fonthoehe);
	}
}
