/*
 * Presses the toolbar's print icon twice: first with no print service, which must show no dialog,
 * then with a PostScript stream service registered as the only printer. It reads the written page
 * to check that one page holding a colour image of the whole screen came out. It also checks that
 * gr_gdiprint_fl and preview_laeuft are back to their earlier values afterwards.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/**
 * The toolbar's print icon prints the screen through EbusPrintJob. The machine has no printer;
 * the JDK's PostScript stream service stands in as the default printer.
 */
class BmptopngPrintTest extends ProgramTestSupport {

	/**
	 * Returns the default button of the first JDialog that is showing, taken as the print dialog's
	 * confirm button, or null when no dialog is showing.
	 */
	static JButton printDialogButton() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing()) return ((JDialog) w).getRootPane().getDefaultButton();
		return null;
	}

	@Test
	void printIconPrintsTheScreenOnAPage() throws Exception {
		File dir = workFolder();
		start();
		EbusIcon print = program.toolBarIcons[program.standardOnKey[6]];
		// Recorded so the test can check that printing leaves the flag as it was.
		int gdi = program.gr_gdiprint_fl;

		// without a printer nothing is printed and the program goes on
		click(print);
		assertNull(printDialogButton());
		assertEquals(gdi, program.gr_gdiprint_fl);

		File ps = new File(dir, "seite.ps");
		OutputStream out = new FileOutputStream(ps);
		// The first factory that formats Printable output as PostScript, writing into seite.ps.
		PrintService drucker = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out);
		// The registered lookup reports this stream as the default print service and as the only
		// one.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public PrintService getDefaultPrintService() { return drucker; }
			public PrintService[] getPrintServices() { return new PrintService[] { drucker }; }
			public PrintService[] getPrintServices(DocFlavor f, AttributeSet a) { return new PrintService[] { drucker }; }
			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f, AttributeSet a) { return new MultiDocPrintService[0]; }
		});

		click(print);
		waitFor(() -> printDialogButton() != null, 10000);
		click(printDialogButton());
		// Polls for %%EOF, the PostScript end marker. While the file cannot be read, readAll gives
		// an empty array, so polling simply goes on.
		waitFor(() -> new String(readAll(ps), java.nio.charset.StandardCharsets.ISO_8859_1).contains("%%EOF"), 20000);
		out.close();
		String page = new String(readAll(ps), java.nio.charset.StandardCharsets.ISO_8859_1);
		// Counts the "%%Page: " headers as the number of split parts minus one.
		assertEquals(1, page.split("%%Page: ").length - 1, "one page");
		// the whole screen, captured at its own size, as a colour image on the page
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920×1080 screen this expects "1920 1080 8[1920 0 0 1080 0 0]": width, height, 8
		// bits per component and the image matrix.
		assertTrue(page.contains(screen.width + " " + screen.height + " 8[" + screen.width + " 0 0 " + screen.height + " 0 0]"), "screen image");
		assertTrue(page.contains("colorimage"));
		assertEquals(gdi, program.gr_gdiprint_fl);
		assertFalse(program.preview_laeuft);
	}

	static byte[] readAll(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception e) {
			// An empty array lets a caller treat a file that is missing or unreadable as empty
			// text.
			return new byte[0];
		}
	}
}
