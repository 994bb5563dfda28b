/*
 * Prints through the running Bmptopng's print calls and checks what a user could observe: PNG
 * pages, the preview window, the recorder file, a text file for the character printer, and the
 * printer names. Output collects in the current print job until __printcmd closes it.
 * autorecorder_fl and recorder_fl decide whether a job goes to the preview or to the recorder.
 * Each test resets the flags and switches it set, so the shared program returns to its default
 * state. Pixel checks count dark pixels in bands of grid rows, 60 rows to a page.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What a program prints with PRA/PRN/PRL and PRINTCMD, to an image, the preview, the recorder and a
 * character printer, and the printers the machine offers.
 */
class PrintJobTest extends ProgramTestSupport {

	/**
	 * The working folder, where page images and recorder files are written and then read back.
	 */
	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		dir = workFolder();
		start();
	}

	/** Three lines on page 1, a form feed, one line on page 2: LPRINT a$ / PRINT USING / a number. */
	static void zweiSeiten() {
		program.__pra(0, 0, -2, "", 0, "Hallo Drucker", " ");
		// The mask ##.## turns 12.5 into 12.50, as the character printer file shows.
		program.__prn(0, 0, -2, "##.##", 1, 12.5, " ");
		program.__prl(0, 0, -2, "", 0, 42L, " ");
		// The form feed at the start of the text begins page 2 before Zweite Seite is printed.
		program.__pra(0, 0, -2, "", 0, "\fZweite Seite", " ");
	}

	/** Dark pixels in the rows from y0 to y1. */
	static int tinte(BufferedImage bi, int y0, int y1) {
		int n = 0;
		for (int y = y0; y < Math.min(y1, bi.getHeight()); y++)
			for (int x = 0; x < bi.getWidth(); x++)
				if ((bi.getRGB(x, y) & 0xFF) < 128) n++;
		return n;
	}

	static JFrame vorschau() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("Druckvorschau")) return (JFrame) w;
		return null;
	}

	/** The preview's pages, drawn as its scroll pane draws them. */
	static BufferedImage vorschauSeiten(JFrame f) throws Exception {
		JScrollPane sp = null;
		// The last scroll pane inside the preview frame is used; its view holds the pages stacked
		// one below the other.
		for (JScrollPane s : find(JScrollPane.class)) if (SwingUtilities.getWindowAncestor(s) == f) sp = s;
		JComponent c = (JComponent) sp.getViewport().getView();
		waitFor(() -> c.getHeight() > 0, 5000);
		BufferedImage bi = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints the view into the image on the event thread, as Swing painting requires.
		onEdt(() -> { Graphics2D g = bi.createGraphics(); c.paint(g); g.dispose(); });
		return bi;
	}

	/** The preview takes a key only when its release is not queued yet. */
	static void taste(int code) throws Exception {
		// The key is only sent once the preview holds the focus; otherwise it would reach another
		// window.
		waitFor(() -> java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow() == vorschau(), 5000);
		robot.keyPress(code);
		robot.waitForIdle();
		Thread.sleep(150);
		robot.keyRelease(code);
		robot.waitForIdle();
	}

	@Test
	void druckAufBildZeigtZeilenUndSeiten() throws Exception {
		zweiSeiten();
		assertEquals(0, program.__lprint_to_image(new File(dir, "druck.png").getPath()));
		BufferedImage s1 = ImageIO.read(new File(dir, "druck_1.png"));
		BufferedImage s2 = ImageIO.read(new File(dir, "druck_2.png"));
		assertFalse(new File(dir, "druck_3.png").exists());
		// For a page 1200 pixels high each grid row is 20 pixels, so the three lines lie in the
		// bands 0-20, 20-40 and 40-60.
		int zeile = s1.getHeight() / 60;		// 60 grid rows a page
		for (int z = 0; z < 3; z++) assertTrue(tinte(s1, z * zeile, (z + 1) * zeile) > 20, "line " + (z + 1));
		assertEquals(0, tinte(s1, 3 * zeile + 2, s1.getHeight()), "page 1 below line 3");
		assertTrue(tinte(s2, 0, zeile) > 20, "page 2 line 1");
		assertEquals(0, tinte(s2, zeile + 2, s2.getHeight()));

		// no image while the preview (autorecorder) or the recorder takes the output
		program.autorecorder_fl = 1;
		// While the preview or the recorder takes the output, the call returns -3 or -4. Each flag
		// is reset right away so later calls produce images again.
		assertEquals(-3, program.__lprint_to_image(new File(dir, "x.png").getPath()));
		program.autorecorder_fl = 0;
		program.recorder_fl = 1;
		assertEquals(-4, program.__lprint_to_image(new File(dir, "x.png").getPath()));
		program.recorder_fl = 0;
	}

	@Test
	void vorschauZeigtBeideSeitenBisEsc() throws Exception {
		program.autorecorder_fl = 1;
		zweiSeiten();
		Thread t = new Thread(() -> program.__printcmd(0, ""));	// shows this job, opens the next
		t.start();
		waitFor(() -> vorschau() != null, 20000);
		robot.waitForIdle();
		JFrame f = vorschau();
		BufferedImage bi = vorschauSeiten(f);
		// The view stacks both pages, so half its height is one page. With 2400 pixels, a page is
		// 1200 pixels and a row is 20.
		int seite = bi.getHeight() / 2, zeile = seite / 60;
		assertTrue(tinte(bi, 0, 3 * zeile) > 50, "page 1");
		assertEquals(0, tinte(bi, 3 * zeile + 4, seite - 2), "page 1 below line 3");
		assertTrue(tinte(bi, seite + 2, seite + zeile) > 20, "page 2");
		assertTrue(find(JLabel.class).stream().anyMatch(l -> "Seite 1".equals(l.getText())));
		// __printcmd blocks while the preview shows, so its thread is still alive here.
		assertTrue(t.isAlive(), "the program waits while the preview shows");
		taste(KeyEvent.VK_ESCAPE);
		t.join(10000);
		assertFalse(t.isAlive());
		assertNull(vorschau());
		program.autorecorder_fl = 0;
	}

	@Test
	void rekorderSammeltDokumenteUndZeigtSie() throws Exception {
		File rec = new File(dir, "recorder.txt");
		// The recorder file's path goes into program variable 4 before __printcmd 9 switches the
		// recorder on.
		program.variable_setzen_string(4, rec.getPath());
		program.__printcmd(9, "1");
		program.__pra(0, 0, -2, "", 0, "Dokument eins", " ");
		program.__printcmd(0, "");		// next document
		zweiSeiten();
		program.__printcmd(9, "0");		// recorder off: the last document too
		List<String> zeilen = Files.readAllLines(rec.toPath());
		// Each document begins with a ###Document line, so two documents give two such lines.
		assertEquals(2, zeilen.stream().filter(z -> z.equals("###Document")).count());
		// The first field counts pages from 0: Dokument eins is on page 0, and Zweite Seite on
		// page 1 of its document.
		assertTrue(zeilen.contains("0;S;0;Dokument eins"));
		assertTrue(zeilen.contains("1;S;0;Zweite Seite"), "page 2 of document 2");

		int[] rc = { -1 };
		// Showing the recorder file blocks until its preview closes, so it runs on its own thread
		// and its result is read after the join.
		Thread t = new Thread(() -> rc[0] = program.__show_lprecorder_file(1, rec.getPath(), 1));
		t.start();
		waitFor(() -> vorschau() != null, 20000);
		robot.waitForIdle();
		assertEquals("Druckvorschau Dokument 1 von 2", vorschau().getTitle());
		// F3 moves the preview on to the next document, which the title then reports.
		taste(KeyEvent.VK_F3);
		waitFor(() -> vorschau().getTitle().equals("Druckvorschau Dokument 2 von 2"), 5000);
		JFrame f = vorschau();
		// Closing the frame through a WINDOW_CLOSING event ends the show, and the call returns 0.
		onEdt(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		t.join(10000);
		assertEquals(0, rc[0]);
		assertNull(vorschau());

		// A missing file and a blank name both return 7600. An empty file returns 0 straight away
		// on the test thread.
		assertEquals(7600, program.__show_lprecorder_file(1, new File(dir, "fehlt.txt").getPath(), 1));
		assertEquals(7600, program.__show_lprecorder_file(1, " ", 1));
		assertEquals(0, program.__show_lprecorder_file(1, Files.createFile(new File(dir, "leer.txt").toPath()).toString(), 1), "an empty recorder file");
	}

	@Test
	void zeichendruckerSchreibtZeilen() throws Exception {
		File lp = new File(dir, "lp.txt");
		program.__setSwitch(159, 0);		// GDI printing off
		// A path as argument sends the next job to that file as plain text lines, and an image of
		// that job is refused with -2.
		program.__printcmd(0, lp.getPath());
		assertEquals(-2, program.__lprint_to_image(new File(dir, "x.png").getPath()));
		program.__pra(0, 0, -2, "", 0, "Hallo Drucker", " ");
		program.__prn(0, 0, -2, "##.##", 1, 12.5, " ");
		program.__prl(0, 0, -2, "", 0, 42L, " ");
		// -1 closes the job, so the file is complete before it is read. Afterwards the switch is
		// set back and a default job is opened again.
		program.__printcmd(-1, "");
		// The number 42 is printed with one space on each side.
		assertEquals(List.of("Hallo Drucker", "12.50", " 42 "), Files.readAllLines(lp.toPath()));
		program.__setSwitch(159, 1);
		program.__printcmd(0, "");
	}

	/** The printer the machine offers to this JVM while a test sets it; none otherwise. */
	static volatile PrintService angeboten;

	@Test
	void druckerAuskunftVomRechner() throws Exception {
		// A PostScript stream service that writes into a byte buffer is the printer offered here,
		// so no device is needed.
		PrintService ps = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0]
				.getPrintService(new ByteArrayOutputStream());
		// The lookup answers from angeboten, so setting it to null in finally leaves the machine
		// offering no printer again.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() { return angeboten; }
			public PrintService[] getPrintServices() {
				return angeboten == null ? new PrintService[0] : new PrintService[] { angeboten };
			}
			public PrintService[] getPrintServices(DocFlavor f, AttributeSet a) {
				return getPrintServices();
			}
			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f,
					AttributeSet a) { return new MultiDocPrintService[0]; }
		});
		angeboten = ps;
		try {
			// With only one printer, the name list is just that name, without any separator.
			assertEquals(ps.getName(), program.__gr_get_printernames("|;"));
			assertEquals(ps.getName(), program.__gr_lpdevicename());
		} finally {
			angeboten = null;
		}
		// A paper tray name that does not exist gives -1.
		assertEquals(-1, program.__gr_lppaperboxnumber("kein Schacht"));
	}
}
