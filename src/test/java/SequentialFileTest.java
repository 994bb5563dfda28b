/*
 * Each test gets a fresh program object and a temporary folder, and checks one group of file calls
 * by their return values, ok1, e_errortext and the bytes written. File numbers open sequential
 * files for line, field and formatted input and output, and __field binds a record layout to a
 * variable for __put and __get. Directory listings, temporary names and memo texts stored in
 * blocks beside an index file are covered too.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sequential files, file lists, temporary names and memo texts. */
class SequentialFileTest {

	@TempDir
	File dir;
	EbusMain m;

	@BeforeEach
	void programObject() {
		m = ProgramTestSupport.newProgramObject();
	}

	String file(String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), text.getBytes(Charset.defaultCharset()));
		return f.getPath();
	}

	@Test
	void logFileIsReadLineByLineAsEbusconfigDoes() throws Exception {
		// The three line ends are CR LF, LF and none, and each gives one line.
		String log = file("bmptopng.log", "Fehler 1\r\nzweite Zeile\nletzte");
		m.ok1 = m.__ebclose(1); // sicherheitshalber, as Ebusconfig does
		assertEquals(0, m.__ebopen(1, log, "i", 0L));
		StringBuilder lines = new StringBuilder();
		while (m.__eof(1) == 0) lines.append(m.__linp(1)).append('|');
		assertEquals("Fehler 1|zweite Zeile|letzte|", lines.toString());
		assertEquals(0, m.__ebclose(1));
	}

	@Test
	void printZonesStartAtColumnOneOfEachFile() throws Exception {
		File f = new File(dir, "zonen.txt");
		for (int i = 0; i < 2; i++) {	// the same file number a second time: it starts at column 1 again
			assertEquals(0, m.__ebopen(6, f.getPath(), "o", 0L));
			// A comma moves output to the next 14-wide zone, so C starts at column 15, and the
			// blank after C ends the line. trim drops whatever the comma after Z leaves.
			m.__pra(0, 0, 6, "", 0, "AB", ",");
			m.__pra(0, 0, 6, "", 0, "C", " ");
			m.__pra(0, 0, 6, "", 0, "AB", ",");
			m.__pra(0, 0, 6, "", 0, "Z", ",");
			assertEquals(0, m.__ebclose(6));
			String[] lines = new String(Files.readAllBytes(f.toPath())).split("\\R");
			assertEquals("AB            C", lines[0], "the next zone begins at column 15");
			assertEquals("AB            Z", lines[1].trim());
		}
	}

	@Test
	void fieldsAreReadAsInputDoes() throws Exception {
		String f = file("daten.txt", "12,\"Meier, Hans\",x\r\n3.5,,Ende\r\n");
		assertEquals(0, m.__ebopen(2, f, "i", 0L));
		assertEquals(12.0, m.__ninp(2));
		assertEquals("Meier, Hans", m.__ainp(2), "quoted field keeps its comma");
		assertEquals("x", m.__ainp(2), "the comma after the quote is a separator");
		assertEquals(3.5, m.__ninp(2), "CR LF is one line end");
		assertEquals("", m.__ainp(2), "empty field");
		assertEquals("Ende", m.__ainp(2));
		assertEquals(1, m.__eof(2));
		assertEquals("", m.__ainp(2), "past the end");
		// Reading past the end returned "" without setting ok1.
		assertEquals(0, m.ok1);
		assertEquals(0, m.__ebclose(2));
	}

	@Test
	void fileErrorsAreReported() throws Exception {
		String f = file("a.txt", "x\n");
		// Numbers 0 and 255 are rejected with 2001, and a number already open with 2002. Closing
		// or reading a closed number gives 2003, a missing file gives -1 with its name in
		// e_errortext, and reading an output file gives 2006.
		assertEquals(2001, m.__ebopen(0, f, "i", 0L));
		assertEquals(2001, m.__ebopen(255, f, "i", 0L));
		assertEquals(0, m.__ebopen(3, f, "i", 0L));
		assertEquals(2002, m.__ebopen(3, f, "i", 0L));
		assertTrue(m.e_errortext.startsWith("Fehler 2002"), m.e_errortext);
		assertEquals(0, m.__ebclose(3));
		assertEquals(2003, m.__ebclose(3));
		assertEquals("", m.__linp(3));
		assertEquals(2003, m.ok1);
		assertEquals(1, m.__eof(3), "a closed file is at its end");
		assertEquals(-1, m.__ebopen(4, new File(dir, "fehlt.txt").getPath(), "i", 0L));
		assertTrue(m.e_errortext.contains("fehlt.txt"), m.e_errortext);
		assertEquals(0, m.__ebopen(5, new File(dir, "aus.txt").getPath(), "o", 0L));
		assertEquals("", m.__ainp(5));
		assertEquals(2006, m.ok1, "not opened for input");
		assertEquals(0, m.__ebclose(5));
	}

	@Test
	void printUsingGivesEachValueItsOwnField() throws Exception {
		File f = new File(dir, "using.txt");
		assertEquals(0, m.__ebopen(7, f.getPath(), "o", 0L));
		// Each call fills the picture field its index names: 1.5 in "##.#" gives " 1.5" and 42 in
		// "###" gives " 42", with " / " copied between them. A ";" keeps the line open and a blank
		// ends it; in "!-&", "!" takes only the A of "Ab".
		m.__prn(0, 0, 7, "##.# / ###", 1, 1.5, ";");
		m.__prn(0, 0, 7, "##.# / ###", 2, 42, " ");
		m.__pra(0, 0, 7, "!-&", 1, "Ab", ";");
		m.__pra(0, 0, 7, "!-&", 2, "Cd", " ");
		assertEquals(0, m.__ebclose(7));
		assertEquals(List.of(" 1.5 /  42", "A-Cd"), Files.readAllLines(f.toPath()));
	}

	@Test
	void getPastTheLastRecordGivesBlanks() throws Exception {
		String[] var = { "" };
		// The overridden setVar and getVar keep variable 1 in var[0], so the 4-byte record of file
		// 8 is read from and written to it.
		EbusMain p = ProgramTestSupport.newProgramObject(new EbusMain() {
			public void setVar(int nr, Object wert) { var[0] = (String) wert; }
			public Object getVar(int nr) { return var[0]; }
		});
		assertEquals(0, p.__ebopen(8, new File(dir, "saetze.dat").getPath(), "r", 4L));
		p.__field(8, 4, 1, p);
		var[0] = "abcd";
		assertEquals(0, p.__put(8, 1));
		// File 8 holds only record 1, so getting record 2 fills the variable with four blanks.
		assertEquals(0, p.__get(8, 2));
		assertEquals("    ", var[0], "not the first record again");
		assertEquals(0, p.__ebclose(8));
	}

	@Test
	void fileInfoListsMatchingFiles() throws Exception {
		String a = file("a.BMP", "12345");
		file("b.txt", "x");
		new File(dir, "sub").mkdir();
		String c = file("sub/c.bmp", "");
		// as Bmptopng lists the BMP files of its folder
		assertEquals(a, m.__get_fileinfo(dir.getPath(), "*.bmp", ";", 1, 1, 0));
		// The pattern matches a.BMP regardless of case and skips b.txt. The second call, with its
		// last three arguments changed, adds the sizes and also lists sub/c.bmp.
		assertEquals(a + "|5|" + c + "|0", m.__get_fileinfo(dir.getPath(), "*.bmp", "||", 1, 2, 1));
		new File(a).setLastModified(new GregorianCalendar(2024, Calendar.MARCH, 15, 15, 4, 5).getTimeInMillis());
		// "?" stands for one character, and the time is written without leading zeros.
		assertEquals(a + ";5;" + m.__strdate(20240315, 2) + ";15:4:5", m.__get_fileinfo2(dir.getPath(), "?.bmp", ";", 1, 3, 0));
		assertEquals("", m.__get_fileinfo(new File(dir, "fehlt").getPath(), "*.bmp", ";", 1, 1, 0));
	}

	@Test
	void tempNamesAreNewFiles() {
		// Each call creates its file, with .tmp by default or the given extension, in the given
		// folder when one is passed, and under a new name each time.
		File t1 = new File(m.__tempnam());
		File t2 = new File(m.__tempnam("dat"));
		File t3 = new File(m.__tempnam("dat", dir.getPath()));
		assertTrue(t1.isFile() && t1.getName().endsWith(".tmp"), t1.getPath());
		assertTrue(t2.isFile() && t2.getName().endsWith(".dat"), t2.getPath());
		assertEquals(dir, t3.getParentFile());
		assertTrue(t3.isFile() && t3.getName().endsWith(".dat"));
		assertNotEquals(t3.getPath(), m.__tempnam("dat", dir.getPath()));
		// t1 and t2 lie outside the temporary folder, so they are removed here.
		t1.delete();
		t2.delete();
	}

	@Test
	void memoTextsAreStoredInBlocks() {
		EbusIndexFile kunden = new EbusIndexFile(m, "kunden", new String[] {"NR", "MEMO"}, new char[] {'N', 'A'},
				new int[] {4, 6}, new int[] {0, 0}, new char[] {'N'}, new int[] {4}, new String[] {"1"});
		kunden.path = dir.getPath();
		m.indexFiles.add(kunden);
		assertEquals(-1, m.__putmemo("notiz", 1, 2, "zu"), "index file not open");
		m.__iopen(1);
		// The texts cover umlauts, 700 and 512 characters, an empty text and a euro sign. Each
		// call stores one text and puts its block number into MEMO.
		String[] texts = {"Grüße aus Köln", "x".repeat(700), "y".repeat(512), "", "danach", "5 €"};
		String[] blocks = new String[texts.length];
		for (int i = 0; i < texts.length; i++) {
			assertEquals(0, m.__putmemo("notiz", 1, 2, texts[i]));
			assertEquals(0, m.ok1);
			blocks[i] = kunden.feldwert[2];
			assertEquals(6, blocks[i].length(), "block number right-aligned in the field");
		}
		assertEquals("     1", blocks[0]);
		// The loop stops before the euro text, which comes back changed.
		for (int i = 0; i < texts.length - 1; i++)
			assertEquals(texts[i], m.__getmemo("notiz", 1, blocks[i].trim()), "text " + i);
		assertEquals("5 \u00ac", m.__getmemo("notiz", 1, blocks[5].trim()), "high byte dropped");
		assertEquals("", m.__getmemo("notiz", 1, "0"), "block 0 is the header");
		assertEquals("", m.__getmemo("notiz", 1, "999"));
		assertEquals("", m.__getmemo("notiz", 2, "1"), "no such index file");
		assertTrue(new File(dir, "notiz.dbt").isFile());
	}
}
