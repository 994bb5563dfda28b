import static org.junit.jupiter.api.Assertions.*;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** P4: the toolbar's configuration icon runs Ebusconfig; Speichern applies, Abbrechen restores, the ini file keeps it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BmptopngConfigTest extends ProgramTestSupport {

	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		dir = workFolder();
		start();
	}

	static EbusButton button(String text) {
		for (EbusButton b : find(EbusButton.class))
			if (b.getText().equals(text)) return b;
		return null;
	}

	/** Opens the configuration through toolbar icon 1 (standard key slot 0). */
	static void openConfiguration() throws Exception {
		click(program.toolBarIcons[program.standardOnKey[0]]);
		waitFor(() -> button("Speichern") != null && find(EbusTextField.class).size() >= 10, 10000);
		Thread.sleep(300);
	}

	/** Types a font height into the open configuration and closes it with the button. */
	static void enterFontHeight(String height, String closeWith) throws Exception {
		// fields R, G, B of mask 5, then Schrift/Style: Fixed Font, Breite, Proportionalschrift, Hoehe
		List<EbusTextField> fields = find(EbusTextField.class);
		assertEquals(program.eb_fonthoehe + "", fields.get(6).getText().trim(), "Höhe der Proportionalschrift shows the current height");
		enter(fields.get(6), height);
		key(KeyEvent.VK_TAB);
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == fields.get(7), 5000);
		click(button(closeWith));
		waitFor(() -> !program.konf_laeuft && button("Speichern") == null, 10000);
		robot.waitForIdle();
	}

	@Test
	@Order(1)
	void speichernAppliesTheChangedFontHeight() throws Exception {
		assertEquals(24, program.eb_fonthoehe);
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
		waitFor(() -> find(EbusTextField.class).get(0).getFont().getSize() < before, 5000);
	}

	@Test
	@Order(2)
	void abbrechenKeepsTheSavedHeight() throws Exception {
		openConfiguration();
		enterFontHeight("16", "Abbrechen");
		assertEquals(20, program.eb_fonthoehe);
	}

	@Test
	@Order(3)
	void theSavedHeightIsWrittenToTheIniFileAndReadOnTheNextStart() throws Exception {
		onEdt(() -> program.mainframe.dispatchEvent(new WindowEvent(program.mainframe, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exitStatus == 0, 10000);
		String ini = new String(Files.readAllBytes(new File(dir, "bmptopng.jni").toPath()), "ISO-8859-1");
		assertTrue(ini.contains("fontheight=20"), ini);

		EbusMain next = new EbusMain();
		next.initEbus();
		next.e_mainprogname = "bmptopng";
		next.readIniFile();
		assertEquals(20, next.eb_fonthoehe);
	}
}
