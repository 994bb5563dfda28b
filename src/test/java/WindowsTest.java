/*
 * Starts a macro program with an empty macro and tests, in a fixed order: text, drawing and mouse
 * events on the bare main window, then with mask 1 shown a placed window and its closing, a split
 * window holding mask 2 and a drawing, and a tab control of masks 2 and 3. Screen positions are
 * worked out as pixel_spalte per column and pixel_zeile plus zeilen_abstand per row, counting rows
 * and columns from 1. Pixel checks run after waitForIdle and a short sleep. Later tests depend on
 * the masks and windows that earlier ones leave open.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Drawing and the mouse on the bare main window, then windows, tab controls and split windows of a program with masks 1 to 3. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WindowsTest extends ProgramTestSupport {

	/**
	 * Shared by all tests; the masks, splits and tab controls opened here stay open for the tests
	 * that follow.
	 */
	static MacroProgram p;

	@BeforeAll
	static void startProgram() throws Exception {
		workFolder();
		p = startMacroProgram(m -> {});
		Thread.sleep(300);
	}

	@Test
	@Order(0)
	void bareMainWindowShowsPrintedTextAndDrawing() throws Exception {
		// zh is the pixel height of one text row.
		int zh = p.pixel_zeile + p.zeilen_abstand;
		Point o = p.mainframe_Panel.getLocationOnScreen();
		// The area of the first 20 columns and 2 rows is captured before printing, so the pixels
		// that change can be counted.
		Rectangle text = new Rectangle(o.x, o.y, 20 * p.pixel_spalte, 2 * zh);
		java.awt.image.BufferedImage before = robot.createScreenCapture(text);
		assertEquals(1, p.__print(0, "Hallo Welt", 0, 0));
		assertEquals(1, p.__gr_fillrect(0, 5, 20, 2, 10, 0, 0, 255, 0));
		robot.waitForIdle();
		Thread.sleep(300);
		// The blue rectangle starts at row 5, column 20, so a point 5 pixels inside its corner, at
		// (19 columns, 4 rows), must read 0x0000FF.
		assertEquals(0x0000FF, robot.getPixelColor(o.x + 19 * p.pixel_spalte + 5, o.y + 4 * zh + 5).getRGB() & 0xFFFFFF);
		java.awt.image.BufferedImage after = robot.createScreenCapture(text);
		int changed = 0;
		for (int y = 0; y < text.height; y++)
			for (int x = 0; x < text.width; x++)
				if (before.getRGB(x, y) != after.getRGB(x, y)) changed++;
		// More than 20 changed pixels counts as the text having been drawn.
		assertTrue(changed > 20, "the text shows: " + changed + " pixels");

		// a left click runs the program's macro for event 132; the pointer gives row and column
		p.__setOnEvent(132, 0, -1, 50, "");
		// Points at the middle of column 10 in row 4, after the panel's 1-pixel edge and
		// einrueck_x; mouse_x and mouse_y report these as 10 and 4.
		robot.mouseMove(o.x + 1 + p.einrueck_x + 9 * p.pixel_spalte + p.pixel_spalte / 2, o.y + 3 * zh + zh / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> p.ran.contains(50), 5000);
		assertEquals(4, p.mouse_y);
		assertEquals(10, p.mouse_x);
		// Sets the event's macro back to 0 before other tests click on the window.
		p.__setOnEvent(132, 0, -1, 0, "");
		// the other tests run on mask 1
		p.__masken(1, null, 0, 0, -1);
		waitFor(() -> labels().contains("Text 1"), 20000);
		Thread.sleep(300);
	}

	@Test
	@Order(1)
	void windowOpensAtItsPlaceAndWcloseClosesIt() throws Exception {
		// Opened from another thread; the test watches windows for a second entry rather than
		// waiting on the call.
		Thread t = new Thread(() -> p.__window(0, p, 0, p.eb_box_font, p.eb_box_style, 3, 5, 0, 8, 30, 0, 0, "Fenster", 1));
		t.start();
		waitFor(() -> p.windows.size() == 2 && p.getAktWindow().window.isShowing(), 5000);
		EbusWindow w = p.getAktWindow();
		assertEquals(8, w.typ);
		Point at = w.window.getLocationOnScreen(), frame = p.mainframe_ScrollPane.getLocationOnScreen();
		// Row 3 lies two row heights below the scroll pane, column 5 lies four columns right, and
		// the width is 30 columns plus 2 pixels.
		assertEquals(2 * (p.pixel_zeile + p.zeilen_abstand), at.y - frame.y, "row 3");
		assertEquals(4 * p.pixel_spalte, at.x - frame.x, "column 5");
		assertEquals(30 * p.pixel_spalte + 2, w.panel.getPreferredSize().width, "30 columns");

		p.__wclose();
		waitFor(() -> !w.window.isShowing(), 5000);
		assertEquals(1, p.windows.size());
		p.__wclose();	// the main window is no window of its own: it stays
		assertTrue(p.mainframe.isShowing());
		assertEquals(1, p.windows.size());

		// the reorganisation dialog's window is registered until the dialog is closed
		p.reorgDialog(1, "kunden", "3", "2");
		// reorgDialog with 1 adds its window, and with 3 the window is removed again.
		assertEquals(2, p.windows.size());
		p.reorgDialog(3, "", "", "");
		assertEquals(1, p.windows.size());
	}

	@Test
	@Order(2)
	void splitWindowTakesAMaskAndDrawing() throws Exception {
		assertEquals(-1, p.__split_window(0, p, 7, 1, 50), "no window 7");
		// The red-to-blue gradient is set before the split, so the new empty part shows it.
		p.__gradientcolor(true, 1, 255, 0, 0, 0, 0, 255, 1);
		// The handle returned is above 5000 and is passed below as the target of __masken and
		// __gr_fillrect.
		int h = p.__split_window(0, p, 0, 3, 50);
		assertTrue(h > 5000, "handle " + h);
		waitFor(() -> find(JSplitPane.class).size() == 1, 5000);
		JSplitPane sp = find(JSplitPane.class).get(0);
		assertEquals(JSplitPane.VERTICAL_SPLIT, sp.getOrientation());
		EbusSplitPane esp = p.mainEbusWindow.splitpanes.lastElement();
		assertSame(esp.neucomp, sp.getBottomComponent(), "direction 3: the new part below");
		assertEquals(h, esp.splitPaneNr);
		// the empty new part shows the main window's gradient (red to blue), not a flat grey
		robot.waitForIdle();
		Thread.sleep(300);
		Point n = esp.neucomp.getLocationOnScreen();
		java.awt.Color c = robot.getPixelColor(n.x + esp.neucomp.getWidth() / 2, n.y + esp.neucomp.getHeight() / 2);
		// At the new part's centre, green below 30 and red plus blue over 200 show the gradient
		// rather than grey.
		assertTrue(c.getGreen() < 30 && c.getRed() + c.getBlue() > 200, "gradient: " + c);

		p.__masken(2, null, 0, 0, h);
		waitFor(() -> labels().contains("Text 2") && labels().contains("Text 1"), 5000);
		for (javax.swing.JLabel l : find(javax.swing.JLabel.class))
			if ("Text 2".equals(l.getText()))
				assertTrue(javax.swing.SwingUtilities.isDescendingFrom(l, esp.neucomp), "mask 2 in the new part");
		int zh = p.pixel_zeile + p.zeilen_abstand;
		// Waits until mask 2's panel is taller than 7 rows, so the rectangle at rows 5 and 6 fits
		// inside it.
		waitFor(() -> esp.object instanceof EbusMask && ((EbusMask) esp.object).panel.getHeight() > 7 * zh, 5000);
		assertEquals(1, p.__gr_fillrect(0, 5, 20, 2, 10, 0, 0, 255, h));
		EbusMask m2 = (EbusMask) esp.object;
		robot.waitForIdle();
		// The panel is painted into an image on the EDT, so the check does not depend on what is
		// shown on screen.
		java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(m2.panel.getWidth(), m2.panel.getHeight(),
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		onEdt(() -> m2.panel.paint(bi.getGraphics()));
		assertEquals(0x0000FF, bi.getRGB(19 * p.pixel_spalte + 5, 4 * zh + 5) & 0xFFFFFF, "drawn in the split part");

		// a click into a part's mask puts the window's focus on that part
		for (javax.swing.JLabel l : find(javax.swing.JLabel.class))
			if ("Text 1".equals(l.getText())) press(l.getParent(), 6 * zh, 40 * p.pixel_spalte);
		// The press into mask 1 moved the focus away from the split part; the press into mask 2
		// sets its handle and panel.
		assertNotEquals(h, p.mainEbusWindow.focus_splithandle);
		press(m2.panel, 6 * zh, 40 * p.pixel_spalte);
		assertEquals(h, p.mainEbusWindow.focus_splithandle);
		assertSame(m2.panel, p.mainEbusWindow.focus_panel);
	}

	/** Presses the left button at (y, x) of the component; mouse_status tells the button while it is down. */
	static void press(java.awt.Component c, int y, int x) throws Exception {
		Point o = c.getLocationOnScreen();
		robot.mouseMove(o.x + x, o.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		// mouse_status is read between press and release; waitForIdle lets the press event arrive
		// first.
		assertEquals(1, p.mouse_status, "left button down");
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		assertEquals(0, p.mouse_status, "released");
		Thread.sleep(300);
	}

	@Test
	@Order(3)
	void tabconShowsMasksAsTabs() throws Exception {
		// __tabcon returns 0 and shows masks "2;3" as tabs titled "Maske 2" and "Maske 3"; only
		// the first tab's mask is shown, so "Text 3" is absent.
		assertEquals(0, p.__tabcon(0, 0, 0, 0, 0, 5, 5, 10, 50, 0, "2;3"));
		waitFor(() -> find(JTabbedPane.class).size() == 1, 5000);
		JTabbedPane tabs = find(JTabbedPane.class).get(0);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Maske 2", tabs.getTitleAt(0));
		assertEquals("Maske 3", tabs.getTitleAt(1));
		assertFalse(labels().contains("Text 3"));

		// Clicks the middle of the second tab.
		Rectangle r = tabs.getBoundsAt(1);
		Point o = tabs.getLocationOnScreen();
		robot.mouseMove(o.x + r.x + r.width / 2, o.y + r.y + r.height / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> labels().contains("Text 3"), 5000);
		EbusTabControl tc = (EbusTabControl) p.tabcontrols.lastElement();
		// aktuelle_maske counts tabs from 0, so tab 1 is mask 3.
		assertEquals(1, tc.aktuelle_maske);
		assertEquals(3, tc.getAktuelleMaske().masknr);
		assertEquals("[3>1]", p.aktMask.toString(), "the program is told the mask");
		assertTrue(labels().contains("Text 1"), "inside mask 1");

		// a mask for a tab control that is not there only shows a message
		java.util.concurrent.atomic.AtomicReference<Throwable> fehler = new java.util.concurrent.atomic.AtomicReference<>();
		// __masken for the missing tab control 99 shows a message that needs Enter, so it runs on
		// its own thread, and any Throwable is kept so the test can check that none was thrown.
		Thread t = new Thread(() -> {
			try {
				p.__masken(4, null, 0, 99, -1);
			} catch (Throwable e) {
				fehler.set(e);
			}
		});
		t.start();
		waitFor(() -> labels().contains("Tabcontrol nicht gefunden."), 5000);
		Thread.sleep(200);
		key(java.awt.event.KeyEvent.VK_ENTER);
		// The thread must end within 5 seconds of Enter, and mask 4 must not be shown.
		t.join(5000);
		assertFalse(t.isAlive());
		assertNull(fehler.get());
		assertFalse(labels().contains("Text 4"));
	}
}
