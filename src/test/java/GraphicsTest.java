/*
 * Draws lines, circles, rectangles, gradients and pictures into the running Bmptopng's current
 * window. Each result is checked by painting the mask panel into an image and sampling pixels at
 * row and column positions. Coordinates are converted from rows and columns to pixels with the
 * program's row height and column width, read once at start. The tests also check the return codes
 * and the error text for failed picture calls.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Lines, circles, rectangles and pictures drawn on the window of the running Bmptopng. */
class GraphicsTest extends ProgramTestSupport {

	static File dir;
	static JPanel panel;
	static int zh, sw;	// pixels of a row and of a column

	@BeforeAll
	static void startProgram() throws Exception {
		dir = workFolder();
		start();
		// The current window's mask panel, painted off screen by shot.
		panel = program.getAktWindow().focus_panel;
		zh = program.pixel_zeile + program.zeilen_abstand;
		sw = program.pixel_spalte;
	}

	/** The window's mask panel as it paints now. */
	static BufferedImage shot() throws Exception {
		robot.waitForIdle();
		// TYPE_INT_RGB drops alpha. The panel is painted on the event thread, after the robot has
		// waited for pending events.
		BufferedImage bi = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			Graphics2D g = bi.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		return bi;
	}

	/** Pixel x of column s, pixel y of row z (both counted from 1). */
	static int x(double s) { return (int) ((s - 1) * sw); }
	/**
	 * Rows get a one-pixel offset and columns none: with zh 20, y(2) is 21 and x(2) is sw.
	 */
	static int y(double z) { return (int) ((z - 1) * zh) + 1; }

	/**
	 * Masks off alpha, so samples compare as plain 0xRRGGBB.
	 */
	static int rgb(BufferedImage bi, int x, int y) { return bi.getRGB(x, y) & 0xFFFFFF; }

	@Test
	void linesCirclesAndRectanglesAreDrawnAndRemoved() throws Exception {
		program.__gr_line(0, 2, 2, 2, 40, 3, 255, 0, 0, -1);
		program.__gr_circle(0, 10, 60, 4, 2, 9, 0, 360, 0, -1);	// colour 9: blue
		program.__gr_fillrect(0, 15, 5, 3, 10, 0, 200, 0, -1);
		program.__gr_fillrect_gradient(0, 15, 20, 3, 10, 255, 0, 0, 0, 0, 255, 1, -1);
		BufferedImage bi = shot();
		assertEquals(0xFF0000, rgb(bi, x(20), y(2)), "line");
		// The circle is centred at row 10, column 60; four column widths to the right lies on its
		// outline.
		assertEquals(0x0000FF, rgb(bi, x(60) + 4 * sw, y(10)), "circle, radius 4 columns");
		assertNotEquals(0x0000FF, rgb(bi, x(60), y(10)), "circle not filled");
		assertEquals(0x00C800, rgb(bi, x(10), y(16)), "rectangle");
		// Rows 15 to 17 make three rows, so two pixels into row 18 lies outside the rectangle.
		assertNotEquals(0x00C800, rgb(bi, x(10), y(18) + 2), "rectangle 3 rows high");
		// Samples just inside the left and the right end of the gradient.
		Color left = new Color(rgb(bi, x(20) + 1, y(16))), right = new Color(rgb(bi, x(30) - 2, y(16)));
		assertTrue(left.getRed() > 200 && left.getBlue() < 50, "gradient starts red: " + left);
		assertTrue(right.getBlue() > 200 && right.getRed() < 50, "gradient ends blue: " + right);

		// a negative colour removes what was drawn there
		program.__gr_fillrect(0, 15, 5, 3, 10, -1, -1, -1, -1);
		program.__gr_line(0, 2, 2, 2, 40, 3, -1, 0, 0, -1);
		program.__gr_circle(0, 10, 60, 4, 2, 9, -1, 360, 0, -1);
		bi = shot();
		assertNotEquals(0x00C800, rgb(bi, x(10), y(16)));
		assertNotEquals(0xFF0000, rgb(bi, x(20), y(2)));
		assertNotEquals(0x0000FF, rgb(bi, x(60) + 4 * sw, y(10)));
		// Only the gradient is left in paintObjects, so the removals deleted the drawing objects
		// themselves.
		assertEquals(1, program.getAktWindow().paintObjects.size(), "the gradient stays");
	}

	@Test
	void pictureIsLoadedMovedAndRemoved() throws Exception {
		BufferedImage pic = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = pic.createGraphics();
		g.setColor(Color.MAGENTA);
		g.fillRect(0, 0, 20, 10);
		g.dispose();
		File f = new File(dir, "bild.png");
		assertTrue(ImageIO.write(pic, "png", f));

		// 0 means the picture was loaded.
		assertEquals(0, program.__load_picture(18, 50, 0, 0, 0, 0, f.getPath(), -1));
		BufferedImage bi = shot();
		// The 20×10 picture ends at offset (19, 9), so offset 20 already lies outside it.
		assertEquals(0xFF00FF, rgb(bi, x(50) + 19, y(18) + 9), "picture in its own size");
		assertNotEquals(0xFF00FF, rgb(bi, x(50) + 20, y(18)));

		// Moves the picture to row 5, column 70.
		assertEquals(0, program.__move_picture("", 5, 70, 0, 0, -1));
		bi = shot();
		assertEquals(0xFF00FF, rgb(bi, x(70) + 5, y(5) + 5), "moved");
		assertNotEquals(0xFF00FF, rgb(bi, x(50) + 5, y(18) + 5), "gone from the old place");

		assertEquals(0, program.__remove_picture("", 5, 70, -1));
		assertNotEquals(0xFF00FF, rgb(shot(), x(70) + 5, y(5) + 5), "removed");

		// errors: no such file, no picture left to move or remove
		assertEquals(7500, program.__load_picture(1, 1, 0, 0, 0, 0, new File(dir, "fehlt.png").getPath(), -1));
		assertEquals("Bild konnte nicht geladen werden.", program.e_errortext);
		assertEquals(7500, program.__move_picture("", 5, 5, 0, 0, -1));
		// With no picture left, remove returns 500, while move returns 7500.
		assertEquals(500, program.__remove_picture("", 0, 0, -1));
	}
}
