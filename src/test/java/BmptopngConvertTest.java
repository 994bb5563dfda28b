/*
 * Runs Bmptopng as a user would: it clicks Starten, types into the colour fields R, G and B, and
 * checks the message boxes, the focus and the PNG files written. The tests share one program and
 * one work folder in a fixed order. The folder is still empty for Order 2, and the colour field
 * reset in Order 3 is needed for the magenta used in Order 4.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Bmptopng's start, its conversion of the folder's BMP files and its checks, as a user runs them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BmptopngConvertTest extends ProgramTestSupport {

	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		dir = workFolder();
		start();
	}

	static void writeBmp(String name) throws Exception {
		// An 8×4 picture: the left half is 0xFF00FF and the right half is 0x123456. Order 4 makes
		// 255, 0, 255 transparent, so only the left half should become clear.
		BufferedImage bi = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 8; x++)
				bi.setRGB(x, y, x < 4 ? 0xFF00FF : 0x123456);
		assertTrue(ImageIO.write(bi, "bmp", new File(dir, name)));
	}

	static String messageBoxText() {
		StringBuilder sb = new StringBuilder();
		// Joins the texts of all labels with '|', so that a single contains check finds the text
		// of a message box.
		for (JLabel l : find(JLabel.class)) sb.append(l.getText()).append('|');
		return sb.toString();
	}

	@Test
	@Order(1)
	void startShowsMainWindowWithMask5() {
		assertNotNull(program);
		assertTrue(program.mainframe.isShowing());
		assertFalse(find(JToolBar.class).isEmpty(), "toolbar");
		assertTrue(program.status_Zeile.isShowing(), "status line");
		assertEquals(3, find(EbusTextField.class).size(), "fields R, G, B");
		List<EbusButton> buttons = find(EbusButton.class);
		assertEquals(1, buttons.size());
		assertEquals("Starten", buttons.get(0).getText());
	}

	@Test
	@Order(2)
	void folderWithoutBmpFilesIsReported() throws Exception {
		// Nothing has been written to the work folder yet, so Starten finds no BMP files.
		click(find(EbusButton.class).get(0));
		waitFor(() -> messageBoxText().contains("Keine BMP-Dateien gefunden."), 10000);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !messageBoxText().contains("Keine BMP-Dateien"), 10000);
	}

	@Test
	@Order(3)
	void colourAbove255IsRefusedAndCursorGoesBack() throws Exception {
		List<EbusTextField> fields = find(EbusTextField.class);
		enter(fields.get(1), "300");
		key(KeyEvent.VK_TAB);
		click(find(EbusButton.class).get(0));
		waitFor(() -> messageBoxText().contains("Farbe > 255"), 10000);
		key(KeyEvent.VK_ENTER);
		// After the message is confirmed, the cursor must return to the refused G field.
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == fields.get(1), 10000);
		// Resets G to 0, so that Order 4's R 255 and B 255 give exactly 0xFF00FF.
		enter(fields.get(1), "0");
		key(KeyEvent.VK_TAB);
	}

	@Test
	@Order(4)
	void startConvertsEveryBmpWithTheColourTransparent() throws Exception {
		writeBmp("a.bmp");
		writeBmp("b.bmp");
		List<EbusTextField> fields = find(EbusTextField.class);
		enter(fields.get(0), "255");
		key(KeyEvent.VK_TAB);
		enter(fields.get(2), "255");
		key(KeyEvent.VK_TAB);
		click(find(EbusButton.class).get(0));
		File a = new File(dir, "a.png"), b = new File(dir, "b.png");
		// Waits until both files have content and the status line names a PNG file; the sleep then
		// gives the last write time to finish.
		waitFor(() -> a.length() > 0 && b.length() > 0 && program.status_Zeile.getText().contains(".png"), 10000);
		Thread.sleep(500);
		BufferedImage png = ImageIO.read(b);
		// The pixel at (0, 0) was magenta, so its alpha byte (bits 24 to 31) must be 0.
		assertEquals(0, png.getRGB(0, 0) >>> 24, "chosen colour transparent");
		assertEquals(0xFF123456, png.getRGB(7, 0), "other colours kept");
		// b.png is converted after a.png, so its name is the last one shown.
		assertTrue(program.status_Zeile.getText().endsWith("b.png"), program.status_Zeile.getText());
	}
}
