/*
 * Builds a five-record customer index file once, then writes report definition files and runs
 * REPEXT over them, checking the printed text and the return codes. bericht writes a definition
 * from section lines and the attribute lines feld makes; lauf blanks the key, runs the report and
 * folds the print job into sorted "page/row: text" strings. The program, the index file and its
 * records are shared by all tests, so a test that registers a macro must remove it again.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** REPEXT over an index file, with head, data, group, end and foot sections and report macros. */
class ReportTest extends ProgramTestSupport {

	static File dir;
	static MacroProgram prog;
	static EbusIndexFile kunden;
	/**
	 * Entry 1, "ZEILE", is the position under which the macro test registers its code.
	 */
	static final String[] MAKROS = { "", "ZEILE" };

	@BeforeAll
	static void startProgram() throws Exception {
		dir = workFolder();
		prog = startMacroProgram(p -> {});
		kunden = new EbusIndexFile(prog, "KUNDEN", new String[] { "NR", "GRUPPE", "NAME", "BETRAG", "SALDO" },
				new char[] { 'N', 'A', 'A', 'N', 'N' }, new int[] { 4, 5, 10, 7, 7 }, new int[] { 0, 0, 0, 2, 2 },
				new char[] { 'N' }, new int[] { 4 }, new String[] { "1" });
		kunden.path = dir.getPath();
		prog.indexFiles.add(kunden);
		assertEquals(1, kunden.open());
		// Values are padded to their field widths and kept in hundredths, so "   1050" prints as
		// 10.50; records 1 and 2 form group NORD, 3 to 5 group SUED.
		String[][] saetze = { { "   1", "NORD ", "Anton     ", "   1050", "  -1050" }, { "   2", "NORD ", "Berta     ", "   2000", "  -2000" },
				{ "   3", "SUED ", "Carl      ", "    125", "   -125" }, { "   4", "SUED ", "Dora      ", "    200", "   -200" },
				{ "   5", "SUED ", "Emil      ", "    300", "   -300" } };
		for (String[] s : saetze) {
			// Fields start at index 1 of feldwert, so slot 0 is left as it is.
			System.arraycopy(s, 0, kunden.feldwert, 1, 5);
			assertEquals(0, kunden.write(0));
		}
	}

	/** A field attribute line of the report file (fixed columns, 104 wide). */
	static String feld(int zeile, int spalte, String datei, String feld, int laenge, int nks, char art, char gruppe, String makro) {
		// The parts take 2+3+8+20+3+2+1+1+2+32 = 74 columns, and the fixed tail brings the line to
		// 104.
		return String.format("%02d%03d%-8s%-20s%03d%02d%c%c%02d%-32s   NNN               00000000N", zeile, spalte, datei,
				feld, laenge, nks, art, gruppe, gruppe == 'J' ? 1 : 0, makro);
	}

	/** Writes the report file: header line, section lines (each section after a "0" line), attributes. */
	static String bericht(String name, int seitenlaenge, String[] zeilen, String... felder) throws Exception {
		File f = new File(dir, name);
		try (PrintWriter w = new PrintWriter(f, "ISO-8859-1")) {
			// The count includes the "0" separator lines, so it is 10 for GRUPPEN.
			w.println("REP " + zeilen.length + ";" + seitenlaenge + ";40;0;1;0;0;0");
			for (String z : zeilen) w.println(z);
			w.println(felder.length);
			for (String z : felder) w.println(z);
		}
		return f.getPath();
	}

	/** Runs REPEXT from the first record on key 0 and returns the print job's text as "page/row: texts". */
	static List<String> lauf(String datei) {
		// The last write in startProgram left NR at "   5"; blanking it lets the run start at the
		// first record.
		kunden.feldwert[1] = "    ";
		// forward, macros, variables, program (kind 0), report file, index file, key 0, error text to variable 1
		assertEquals(0, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, datei, "KUNDEN", 0, 1, -1));
		TreeMap<Integer, String> zeilen = new TreeMap<>();
		int zeile = 0;
		for (Object o : prog.ebusPrintJob.druckzeilen) {
			// Records read "page;kind;value;text", and the limit of 4 keeps semicolons inside the
			// text. A "c" record sets the row as page*100+row, so page index 1, row 4 gives 104,
			// later shown as "2/4"; the "S" texts on that row are joined with spaces.
			String[] t = ((String) o).split(";", 4);
			if (t.length > 2 && t[1].equals("c")) zeile = Integer.parseInt(t[0]) * 100 + (int) Double.parseDouble(t[2]);
			if (t.length > 3 && t[1].equals("S")) zeilen.merge(zeile, t[3].trim(), (a, b) -> a + " " + b);
		}
		List<String> l = new ArrayList<>();
		zeilen.forEach((k, v) -> l.add(k / 100 + 1 + "/" + k % 100 + ": " + v));
		return l;
	}

	static final String[] GRUPPEN = { "0", "1Bericht Seite ##", "0", "2&&&&& &&&&&&&&&& $$$#.##", "0", "3Summe Gruppe $$$$#.##",
			"0", "4Gesamt $$$$#.##", "0", "5Ende Seite" };

	@Test
	void zweiGruppenMitSummenUeberZweiSeiten() throws Exception {
		// At 8 rows a page, page 1 holds NORD, its total 10.50+20.00=30.50 on row 4, a blank row
		// from the group flag, and Carl. Page 2 adds SUED's total 1.25+2.00+3.00=6.25 and the
		// grand total 30.50+6.25=36.75.
		String rep = bericht("gruppen.rep", 8, GRUPPEN,
				feld(2, 15, "", "PAGE", 2, 0, 'O', 'N', ""),
				feld(4, 1, "KUNDEN", "GRUPPE", 5, 0, 'D', 'J', ""),	// group change, one blank line after
				feld(4, 7, "KUNDEN", "NAME", 10, 0, 'D', 'N', ""),
				feld(4, 18, "KUNDEN", "BETRAG", 6, 2, 'D', 'N', ""),
				feld(6, 14, "KUNDEN", "BETRAG", 7, 2, 'Z', 'N', ""),	// group total
				feld(8, 8, "KUNDEN", "BETRAG", 7, 2, 'S', 'N', ""));	// grand total
		assertEquals(List.of("1/1: Bericht Seite 01", "1/2: NORD Anton 10.50", "1/3: NORD Berta 20.00",
				"1/4: Summe Gruppe 30.50", "1/6: SUED Carl 1.25", "1/8: Ende Seite",
				"2/1: Bericht Seite 02", "2/2: SUED Dora 2.00", "2/3: SUED Emil 3.00", "2/4: Summe Gruppe 6.25",
				"2/5: Gesamt 36.75", "2/8: Ende Seite"), lauf(rep));
		assertEquals(0, prog.__lprint_to_image(new File(dir, "bericht.png").getPath()));
		assertTrue(new File(dir, "bericht_2.png").exists());
		assertFalse(new File(dir, "bericht_3.png").exists());
	}

	@Test
	void makrosSteuernZeilenSeitenUndBlocklaengen() throws Exception {
		MacroProgram.macros.put(1, p -> {		// ZEILE, at each record's NAME field
			switch (kunden.feldwert[1].trim()) {
			case "1": p.__rep_datablocklength(3); p.__rep_datablocklength(0); p.rep_flag = 1; break;	// 0 keeps 3; drop the line
			case "2": p.__repline("Zusatzzeile"); break;
			case "4": p.__newpage(); break;
			case "5": p.__newline(); p.__rep_endblocklength(2); break;
			}
		});
		// At 6 rows a page, Anton's line is dropped and Berta gets an extra line above her. Carl's
		// 3-row block misses rows 4 and 5 and starts page 2, Dora forces page 3, and Emil's 2-row
		// end block overflows to page 4. The totals leave Anton out: 26.25, the largest SALDO
		// -1.25, and 4 records counted.
		String rep = bericht("makros.rep", 6,
				new String[] { "0", "1Bericht Seite ##", "0", "2&&&&&&&&&& $$$#.## $$$#.##", "0", "4Gesamt $$$$#.## $$$#.## ####", "0", "5Ende Seite" },
				feld(2, 15, "", "PAGE", 2, 0, 'O', 'N', ""),
				feld(4, 1, "KUNDEN", "NAME", 10, 0, 'D', 'N', "ZEILE"),
				feld(4, 12, "KUNDEN", "BETRAG", 6, 2, 'D', 'N', ""),
				feld(4, 20, "KUNDEN", "SALDO", 6, 2, 'D', 'N', ""),
				feld(6, 8, "KUNDEN", "BETRAG", 7, 2, 'S', 'N', ""),		// sum
				feld(6, 17, "KUNDEN", "SALDO", 6, 2, 'X', 'N', ""),		// max, of values below 0
				feld(6, 25, "KUNDEN", "BETRAG", 4, 0, 'A', 'N', ""));	// count
		assertEquals(List.of("1/1: Bericht Seite 01", "1/2: Zusatzzeile", "1/3: Berta 20.00 -20.00", "1/6: Ende Seite",
				"2/1: Bericht Seite 02", "2/2: Carl 1.25 -1.25", "2/6: Ende Seite",	// 3 data lines no longer fit
				"3/1: Bericht Seite 03", "3/2: Dora 2.00 -2.00", "3/4: Emil 3.00 -3.00", "3/6: Ende Seite",
				"4/1: Bericht Seite 04", "4/2: Gesamt 26.25 -1.25 0004", "4/6: Ende Seite"), lauf(rep));	// end block of 2
		// The macro table is static; removing entry 1 keeps it out of later reports.
		MacroProgram.macros.remove(1);
		assertNull(prog.akt_report);
		assertEquals(0, prog.__lprint_to_image(new File(dir, "makros.png").getPath()));
		assertTrue(new File(dir, "makros_4.png").exists());
	}

	@Test
	void fehlerhafteBerichteGebenIhrenCode() throws Exception {
		String gut = bericht("gut.rep", 8, GRUPPEN, feld(2, 15, "", "PAGE", 2, 0, 'O', 'N', ""));
		// A blank name and a missing file both give 1, and page length 0 without attributes gives
		// 4. A macro not in MAKROS gives 5, an unknown index file 7, and key 1, which KUNDEN
		// lacks, gives 10.
		assertEquals(1, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, " ", "KUNDEN", 0, 1, -1));
		assertEquals(1, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, new File(dir, "fehlt.rep").getPath(), "KUNDEN", 0, 1, -1));
		String kurz = bericht("kurz.rep", 0, GRUPPEN);
		assertEquals(4, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, kurz, "KUNDEN", 0, 1, -1));
		String makro = bericht("makro.rep", 8, GRUPPEN, feld(2, 15, "", "PAGE", 2, 0, 'O', 'N', "GIBTSNICHT"));
		assertEquals(5, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, makro, "KUNDEN", 0, 1, -1));
		assertEquals(7, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, gut, "ARTIKEL", 0, 1, -1));
		assertEquals(10, prog.__repext(0, MAKROS, new String[] { "" }, prog, 0, gut, "KUNDEN", 1, 1, -1));
		assertNull(prog.akt_report);
	}
}
