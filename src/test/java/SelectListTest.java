/*
 * Each test hands a macro to the running mask program, clicks the mask's button so the macro opens
 * a list, and then drives the list's JTable with real key presses. The macro's call returns only
 * when the list closes, so its result goes into log, which the test polls. cell reads the rendered
 * text on the event thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Select lists a program's macro opens (__sel, __sela, __listview), chosen, edited and refreshed by keys. */
class SelectListTest extends ProgramTestSupport {

	static MasksProgram p;
	/**
	 * Filled by macros while the test thread polls it; Vector's methods are synchronized.
	 */
	static final Vector<String> log = new Vector<>();
	@TempDir
	static File dir;

	@BeforeAll
	static void startProgram() throws Exception {
		workFolder();
		p = MasksProgram.starten();
	}

	/** Clicks the mask's button, whose macro opens the list, and waits for the table. */
	static JTable open(MasksProgram.Macro macro) throws Exception {
		log.clear();
		MasksProgram.buttonMacro = macro;
		// Index 9 of maske1's fields is the button that runs buttonMacro.
		click(((EbusMask.MaskField) p.maske1.felder.elementAt(9)).component);
		waitFor(() -> !find(JTable.class).isEmpty(), 10000);
		robot.waitForIdle();
		return find(JTable.class).get(0);
	}

	/** The text the table shows in that cell (as its renderer draws it). */
	static String cell(JTable t, int row, int col) {
		String[] text = new String[1];
		try {
			// prepareRenderer must run on the event thread; the array carries the text back out of
			// the lambda.
			onEdt(() -> text[0] = ((JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col)).getText());
		} catch (Exception e) { throw new AssertionError(e); }
		return text[0];
	}

	@Test
	void selShowsTheIndexFileAndLoadsTheChosenRecord() throws Exception {
		EbusIndexFile f = new EbusIndexFile(p, "KUNDEN", new String[] {"NAME", "ORT"}, new char[] {'A', 'A'}, new int[] {10, 10},
				new int[] {0, 0}, new char[] {'N'}, new int[] {10}, new String[] {"1"});
		f.path = dir.getPath();
		p.indexFiles.add(f);
		assertEquals(1, f.open());
		// With no records yet, __sel returns -1 and opens no list.
		int leer = p.__sel(p, p, 0, 3, 0, 0, 1, "", 1, 0, 0, 1, 0, f, 0, 0, "Kunden", "Name;Ort", 0, "", 0, 0, "", 0, 0, 0, "1,0;2,0");
		assertEquals(-1, leer, "an empty file opens no list");
		for (String[] r : new String[][] {{"Meier", "Berlin"}, {"Schulz", "Hamburg"}, {"Abel", "Bonn"}, {"Zander", "Ulm"}}) {
			f.feldwert[1] = p.__dalpha(r[0], 10);
			f.feldwert[2] = p.__dalpha(r[1], 10);
			assertEquals(0, f.write(0));
		}
		f.initialize();
		JTable t = open(q -> {
			log.add(q.__sel(q, q, 0, 3, 0, 0, 1, "", 1, 0, 0, 1, 0, f, 0, 0, "Kunden", "Name;Ort", 0, "", 0, 0, "", 0, 0, 0, "1,0;2,0")
					+ " " + f.feldwert[1].trim() + " " + f.feldwert[2].trim());
			return 1;
		});
		assertEquals("Abel", cell(t, 0, 0).trim(), "in key order");
		assertEquals("Schulz", cell(t, 2, 0).trim());
		// Three of the four records show, in key order. The third DOWN reads Zander and scrolls
		// Meier up to row 0; UP then returns to Schulz, and ENTER makes __sel return 1 with
		// Schulz's record in feldwert.
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);	// past the last row: the next record is read
		waitFor(() -> cell(t, 2, 0).trim().equals("Zander"), 10000);
		assertEquals("Meier", cell(t, 0, 0).trim());
		key(KeyEvent.VK_UP);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> log.size() == 1, 10000);
		assertEquals("1 Schulz Hamburg", log.get(0));
	}

	@Test
	void selaReturnsTheChosenRowAndEscapeNone() throws Exception {
		// Entry 0 is unused; entries 1 to 3 are the rows, split into columns at "|".
		String[] zeilen = {null, "Meier|Berlin", "Schulz|Hamburg", "Abel|Bonn"};
		MasksProgram.Macro sela = q -> {
			q.__setOnEvent(137, 0, -1, 0, "");	// Enter chooses
			log.add("" + q.__sela(3, 0, 0, 0, q.eb_border, 5, 10, "", "", 1, 0, 0, zeilen, 0, "", 3, "Kunden", "Name|Ort", 0, 0, 0, "", 0, "|", 0, "", 0));
			return 1;
		};
		JTable t = open(sela);
		assertEquals("Hamburg", cell(t, 1, 1));
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> log.size() == 1, 10000);
		// __sela returns the chosen entry's number: one step down from Meier is Schulz, entry 2.
		assertEquals("2", log.get(0));
		open(sela);
		key(KeyEvent.VK_ESCAPE);
		waitFor(() -> log.size() == 1, 10000);
		assertEquals("0", log.get(0));
	}

	@Test
	void selaeditEditsACellAndSelarfrShowsAChangedRow() throws Exception {
		String[] zeilen = {null, "Meier|Berlin", "Schulz|Hamburg", "Abel|Bonn"};
		MasksProgram.eventMacro = q -> {
			// eb_sela holds the entry Enter was pressed on, 2. __selaedit then gives 0, leaves the
			// typed text in seledit_wert and writes it into that entry.
			int zeile = q.eb_sela;
			int rc = q.__selaedit(2, 0, "2", "A,10", "", 0, -1, 0, 0);	// column 2 of the row; key to setVar(0)
			log.add(zeile + " " + rc + " " + q.seledit_wert + " " + zeilen[zeile]);
			zeilen[3] = "Abel|Koeln";
			// Entry 3 is table row 2, because the table counts from 0.
			q.__selarfr(0, 3, -1);
			return 1;
		};
		JTable t = open(q -> {
			q.__setOnEvent(137, 0, -1, 4, "");	// Enter: macro 4
			log.add("ende " + q.__sela(3, 0, 0, 0, q.eb_border, 5, 10, "", "", 1, 0, 0, zeilen, 0, "", 3, "Kunden", "Name|Ort", 0, 0, 0, "", 0, "|", 0, "", 0));
			return 1;
		});
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> t.isEditing(), 10000);
		type("Kiel");
		key(KeyEvent.VK_ENTER);
		waitFor(() -> log.size() == 1, 10000);
		assertEquals("2 0 Kiel Schulz|Kiel", log.get(0));
		waitFor(() -> cell(t, 2, 1).equals("Koeln"), 10000);
		assertEquals("Kiel", cell(t, 1, 1));
		key(KeyEvent.VK_ESCAPE);
		waitFor(() -> log.size() == 2, 10000);
		assertEquals("ende 0", log.get(1));
	}

	@Test
	void listviewReturnsTheChosenEntry() throws Exception {
		String[] zeilen = {null, "1;K1;Meier;Berlin", "2;K2;Schulz;Hamburg", "3;K3;Abel;Bonn"};
		// A "," cannot split these ";" entries, so the call fails at once with -1 and a code in
		// ok1, opening no list.
		assertEquals(-1, p.__listview(0, 1, 0, 0, zeilen, 0, "", 3, ",", "Liste", 0, 0, 0, 0, 0, 0, "A,Name,Kunde", "", 0));
		assertEquals(7975, p.ok1, "',' cannot separate");
		JTable t = open(q -> {
			q.__setOnEvent(137, 0, -1, 0, "");
			log.add(q.__listview(0, 1, 0, 0, zeilen, 0, "Schulz", 3, ";", "Liste", 0, 0, 0, 0, 0, 0, "A;Name;Kunde;A;Ort;Stadt", "", 0)
					+ " " + q.e_listview);
			return 1;
		});
		// Columns come in triples, and Kunde, the third item of the first triple, heads column 0.
		// The preset "Schulz" selects row 1, DOWN moves to Abel, and the call returns 3 with Abel
		// in e_listview.
		assertEquals("Kunde", t.getColumnName(0).trim());
		assertEquals(1, t.getSelectedRow(), "preset entry");
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> log.size() == 1, 10000);
		assertEquals("3 Abel", log.get(0));
		assertArrayEquals(new String[] {null, "1;K1;Meier;Berlin", "2;K2;Schulz;Hamburg", "3;K3;Abel;Bonn"}, zeilen,
				"the program gets its table back as it was");
	}
}
