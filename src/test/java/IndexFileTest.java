/*
 * Drives the index file KUNDEN through the same EbusMain calls a generated program makes. It
 * covers open, write (command 5), locking read by key (1), plain read (0), next (2), previous (3),
 * delete (4), reorganise, close and reopen. Every test declares the file over its temporary folder
 * with program(), so the second test's two objects share one data file and their record locks
 * meet. The third test binds an index field into a mask of the started Bmptopng. The helpers put
 * and name pass file 1 and 1-based field numbers to setIndexFileValue and getIndexFileValue.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Index files as a generated program declares, opens, writes, reads and reorganises them; the
 * locks between two programs on the same files; ADDFIELD and the open errors in the running Bmptopng.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IndexFileTest extends ProgramTestSupport {

	/**
	 * JUnit fills this per test; both objects built by program() in the second test declare this
	 * same folder, so they open the same kunden.dat and kunden.idx.
	 */
	@TempDir
	File dir;

	/** A program object as Bmptopng's constructor sets it up, with file KUNDEN declared. */
	EbusMain program() {
		// The object is its own ebusmain and programmobject, and one subprogram is registered
		// before the file is declared.
		EbusMain m = new EbusMain();
		m.initEbus();
		m.ebusmain = m;
		m.programmobject = m;
		m.unterprogramme.add(new EbusSubProg(m, "Test", m));
		declare(m, dir.getPath());
		return m;
	}

	static void declare(EbusMain m, String pfad) {
		// NR (N 5), NAME (A 20), ORT (A 10); primary key NR, secondary key NAME
		m.indexFiles.addElement(new EbusIndexFile(m, "kunden", new String[] {"NR", "NAME", "ORT"},
				new char[] {'N', 'A', 'A'}, new int[] {5, 20, 10}, new int[] {0, 0, 0},
				new char[] {'N', 'N'}, new int[] {5, 20}, new String[] {"1", "2"}));
		// __ipath gets the whole vector, from index 0 to its size, and the folder; the third test
		// calls declare a second time, which appends another entry, file 2.
		m.__ipath(m.indexFiles, 0, m.indexFiles.size(), pfad);
	}

	static void put(EbusMain m, String nr, String name, String ort) {
		// Field numbers are 1-based in declaration order, so 1, 2 and 3 are NR, NAME and ORT; the
		// values reach the file only with a later command 5.
		m.setIndexFileValue(1, 1, nr);
		m.setIndexFileValue(1, 2, name);
		m.setIndexFileValue(1, 3, ort);
	}

	static String name(EbusMain m) {
		// Trimmed so the assertions compare the bare name without padding to the 20-character
		// width.
		return m.getIndexFileValue(1, 2).trim();
	}

	@Test
	@Order(1)
	void declareOpenWriteReadNextPreviousDeleteReorg() {
		EbusMain m = program();
		// A return of 0 comes with both the data file and the index file created in the folder.
		assertEquals(0, m.__indexOpen(1));
		assertTrue(new File(dir, "kunden.dat").exists() && new File(dir, "kunden.idx").exists());
		put(m, "3", "Meier", "Bonn");
		// The writes go in NR order 3, 1, 2, so the reads below show that key order, not write
		// order, decides next and previous.
		assertEquals(0, m.indexFileCommand(0, 5, 1, 0));
		put(m, "1", "Schulz", "Köln");
		assertEquals(0, m.indexFileCommand(0, 5, 1, 0));
		put(m, "2", "Abel", "Ulm");
		assertEquals(0, m.indexFileCommand(0, 5, 1, 0));
		// __users counts the program objects that have the file open; here only m, while the
		// second test reaches 2.
		assertEquals(3, m.__recnumber(1));
		assertEquals(1, m.__users(1));

		// read by primary key, then next and previous
		m.__initialize(1);
		// Command 1 finds the record whose NR is in the buffer: NR 2 is Abel.
		m.setIndexFileValue(1, 1, "2");
		assertEquals(0, m.indexFileCommand(0, 1, 1, 0));
		assertEquals("Abel", name(m));
		assertEquals("Ulm", m.getIndexFileValue(1, 3).trim());
		assertEquals(0, m.indexFileCommand(0, 2, 1, 0));
		assertEquals("Meier", name(m));
		// From Meier, NR 3 and the highest key, a further next gives 1051; previous then returns
		// Meier again before stepping back to Abel.
		assertEquals(1051, m.indexFileCommand(0, 2, 1, 0));
		assertEquals(0, m.indexFileCommand(0, 3, 1, 0));
		assertEquals("Meier", name(m));
		assertEquals(0, m.indexFileCommand(0, 3, 1, 0));
		assertEquals("Abel", name(m));

		// the secondary key runs in name order
		m.__initialize(1);
		// The fourth argument picks the key, 0 for NR and 1 for NAME; after __initialize(1),
		// reading by NAME lands on Abel, the first name in order.
		assertEquals(0, m.indexFileCommand(0, 1, 1, 1));
		assertEquals("Abel", name(m));
		assertEquals(0, m.indexFileCommand(0, 2, 1, 1));
		assertEquals("Meier", name(m));
		assertEquals(0, m.indexFileCommand(0, 2, 1, 1));
		assertEquals("Schulz", name(m));
		assertEquals("Köln", m.getIndexFileValue(1, 3).trim());

		// rewrite a record under its key
		put(m, "1", "Schulz", "Essen");
		// Writing NR 1 again replaces Schulz's record, so the count stays 3 and ORT becomes Essen.
		assertEquals(0, m.indexFileCommand(0, 5, 1, 0));
		assertEquals(3, m.__recnumber(1));

		// delete: the record is gone, exact read reports 1051
		m.setIndexFileValue(1, 1, "2");
		// Command 4 deletes the record whose NR is in the buffer, so the count drops from 3 to 2.
		assertEquals(0, m.indexFileCommand(0, 4, 1, 0));
		assertEquals(2, m.__recnumber(1));
		m.__initialize(1);
		m.setIndexFileValue(1, 1, "2");
		// Command 0 is an exact read; NR 2 no longer exists, hence 1051.
		assertEquals(1051, m.indexFileCommand(0, 0, 1, 0));

		// reorganise: the deleted slot goes, both keys still find every record
		long vorher = new File(dir, "kunden.dat").length();
		// __reorg reports in ok1, 0 here, and the data file comes out shorter, so the deleted
		// record still took space until now.
		m.__reorg(1);
		assertEquals(0, m.ok1);
		assertTrue(new File(dir, "kunden.dat").length() < vorher);
		assertEquals(2, m.__recnumber(1));
		m.__initialize(1);
		// Meier and Schulz are found again through the NAME key, and the rewritten ORT Essen is
		// kept.
		assertEquals(0, m.indexFileCommand(0, 1, 1, 1));
		assertEquals("Meier", name(m));
		assertEquals(0, m.indexFileCommand(0, 2, 1, 1));
		assertEquals("Schulz", name(m));
		assertEquals("Essen", m.getIndexFileValue(1, 3).trim());

		// closed and opened again, the records are still there
		assertEquals(0, m.__iclose(1));
		// Any command on a closed file gives 902.
		assertEquals(902, m.indexFileCommand(0, 1, 1, 0));
		assertEquals(0, m.__iopen(1));
		assertEquals(2, m.__recnumber(1));
		m.setIndexFileValue(1, 1, "3");
		assertEquals(0, m.indexFileCommand(0, 0, 1, 0));
		assertEquals("Meier", name(m));
		// 999 closes every file of m; the second test shows this by b's user count falling to 1.
		m.__iclose(999);
	}

	@Test
	@Order(2)
	void locksOfASecondProgramAndErrorCodes() {
		// a and b declare the same folder, so once both have opened the file __users reports 2 for
		// either.
		EbusMain a = program();
		EbusMain b = program();
		assertEquals(0, a.__indexOpen(1));
		assertEquals(0, b.__indexOpen(1));
		assertEquals(2, a.__users(1));
		put(a, "7", "Sieben", "");
		assertEquals(0, a.indexFileCommand(0, 5, 1, 0));
		put(a, "8", "Acht", "");
		assertEquals(0, a.indexFileCommand(0, 5, 1, 0));
		// b does not wait for a lock
		b.__setSwitch(108, 0);

		// a reads record 7 by key and holds it locked
		a.setIndexFileValue(1, 1, "7");
		// Command 1 reads and locks; b's locking read of the same record gives 1901 and sets
		// e_errortext to T_INDEXFEHLER_1901.
		assertEquals(0, a.indexFileCommand(0, 1, 1, 0));
		b.setIndexFileValue(1, 1, "7");
		assertEquals(1901, b.indexFileCommand(0, 1, 1, 0));
		assertEquals(a.T_INDEXFEHLER_1901, b.e_errortext);
		assertEquals(0, b.indexFileCommand(0, 0, 1, 0), "reading without a lock");
		assertEquals("Sieben", name(b));
		// While a holds record 7, b may neither write nor delete it: both give 1901 and the count
		// stays 2.
		assertEquals(1901, b.indexFileCommand(0, 5, 1, 0));
		assertEquals(1901, b.indexFileCommand(0, 4, 1, 0));
		assertEquals(2, b.__recnumber(1));
		// a moves on to record 8: 7 is free
		a.setIndexFileValue(1, 1, "8");
		// a's locking read of 8 releases 7, so b can now lock 7.
		assertEquals(0, a.indexFileCommand(0, 1, 1, 0));
		b.setIndexFileValue(1, 1, "7");
		assertEquals(0, b.indexFileCommand(0, 1, 1, 0));

		// READLOCK: every read of b locks
		b.__readlock(1, 1);
		// After __readlock(1, 1) even command 0 locks, so b is refused 8 while a holds it and gets
		// it once a's close drops that lock.
		b.setIndexFileValue(1, 1, "8");
		assertEquals(1901, b.indexFileCommand(0, 0, 1, 0));
		a.__iclose(1);
		assertEquals(0, b.indexFileCommand(0, 0, 1, 0));
		// Reopened and also set not to wait, a is now the one refused 8, which b holds.
		assertEquals(0, a.__iopen(1));
		a.__setSwitch(108, 0);
		a.setIndexFileValue(1, 1, "8");
		assertEquals(1901, a.indexFileCommand(0, 1, 1, 0));

		// a write gives its lock up, unless HOLDLOCK is set
		put(b, "9", "Neun", "");
		// A write gives up the writer's lock, so a can lock 9 right after b wrote it.
		assertEquals(0, b.indexFileCommand(0, 5, 1, 0));
		a.setIndexFileValue(1, 1, "9");
		assertEquals(0, a.indexFileCommand(0, 1, 1, 0));
		// With __holdlock(1, 1) a keeps its lock on 9 across its own write, so b is refused 9.
		a.__holdlock(1, 1);
		put(a, "9", "Neun", "neu");
		assertEquals(0, a.indexFileCommand(0, 5, 1, 0));
		b.setIndexFileValue(1, 1, "9");
		assertEquals(1901, b.indexFileCommand(0, 1, 1, 0));

		// REORG needs the file to itself
		b.__reorg(1);
		// a still has the file open, so b's REORG fails with ok1 1071 and ok2 913.
		assertEquals(1071, b.ok1);
		assertEquals(913, b.ok2);

		// unknown key number, file not open
		assertEquals(1081, a.indexFileCommand(0, 1, 1, 2));
		assertEquals(a.T_INDEXFEHLER_1081, a.e_errortext);
		a.__iclose(999);
		// After a closes all its files, b is the only user; a's command gives 902 and __recnumber
		// gives -1 for the unopened file.
		assertEquals(1, b.__users(1));
		assertEquals(902, a.indexFileCommand(0, 1, 1, 0));
		assertEquals(-1, a.__recnumber(1));
		b.__iclose(999);
	}

	@Test
	@Order(3)
	void addfieldShowsIndexFieldInMaskAndOpenErrorIsReported() throws Exception {
		// The running Bmptopng gets the same KUNDEN declaration; the assertion below expects
		// kunden.dat in the work folder.
		File work = workFolder();
		Bmptopng p = start();
		declare(p, "");
		// false: this open shows no message, so none is confirmed.
		assertEquals(0, indexOpen(p, false));
		assertTrue(new File(work, "kunden.dat").exists());
		put(p, "1", "Meier", "Bonn");
		assertEquals(0, p.indexFileCommand(0, 5, 1, 0));
		p.__initialize(1);

		// ADDFIELD into mask 5 (subprogram 0): field type 1 = alpha field of file 1, field 2 (NAME, 20
		// characters); spec: 'E', line 10, column 5, 0 decimals, flags ('A' = case as typed), 20 '&'
		String spec = "E" + "10" + "05" + "00" + "JJ J AJ N" + " ".repeat(20) + "&".repeat(20);
		// Counting text fields beforehand means the new field is at index n once it appears; it
		// appears asynchronously, hence waitFor.
		int n = find(EbusTextField.class).size();
		assertEquals(0, p.__addfield(p, 0, ".", spec, 1, 1, 2, "KUNDEN.NAME", 0, 0));
		waitFor(() -> find(EbusTextField.class).size() == n + 1, 5000);
		EbusTextField feld = find(EbusTextField.class).get(n);
		// a read shows the record in the field, what is typed there goes into the record
		p.setIndexFileValue(1, 1, "1");
		// A read by key fills the record, and the mask field then shows its NAME.
		assertEquals(0, p.indexFileCommand(0, 1, 1, 0));
		waitFor(() -> feld.getText().trim().equals("Meier"), 5000);
		// Leaving the field with Tab puts the typed text into the record buffer; command 5 stores
		// it, and a fresh read shows the new NAME beside the untouched ORT.
		enter(feld, "Schulz");
		key(java.awt.event.KeyEvent.VK_TAB);
		waitFor(() -> name(p).equals("Schulz"), 5000);
		assertEquals(0, p.indexFileCommand(0, 5, 1, 0));
		p.__initialize(1);
		p.setIndexFileValue(1, 1, "1");
		assertEquals(0, p.indexFileCommand(0, 1, 1, 0));
		assertEquals("Schulz", name(p));
		assertEquals("Bonn", p.getIndexFileValue(1, 3).trim());

		// a file whose folder is not there: the program is told, __indexOpen(1) gives -1
		p.__iclose(999);
		// declare appends a second KUNDEN entry, file 2, with a folder that does not exist.
		declare(p, new File(work, "fehlt").getPath());
		// The open shows error 1071, which indexOpen confirms with Enter, and returns -1.
		assertEquals(-1, indexOpen(p, true));

		// DONTOPEN leaves that file shut without failing the open of the others
		p.__iclose(999);
		p.__dontopen(2);
		// The assertions expect file 1 to open with its one record and file 2, excluded by
		// __dontopen(2), to stay shut with -1.
		assertEquals(0, indexOpen(p, false));
		assertEquals(1, p.__recnumber(1));
		assertEquals(-1, p.__recnumber(2));
	}

	/** __indexOpen(1) as the program calls it; a message it shows is read and confirmed. */
	static int indexOpen(Bmptopng p, boolean meldung) throws Exception {
		// The open runs on a daemon thread because a message it shows blocks it until Enter, which
		// only this thread can press; rc keeps 1 until the call returns.
		int[] rc = {1};
		Thread t = new Thread(() -> rc[0] = p.__indexOpen(1));
		t.setDaemon(true);
		t.start();
		if (meldung) {
			// Waits for a label with the error text, then confirms it so __indexOpen can return.
			waitFor(() -> messageText().contains("Fehler 1071 0 beim Öffnen der Indexdatei"), 10000);
			key(java.awt.event.KeyEvent.VK_ENTER);
		}
		t.join(10000);
		// If the call still blocks after 10 s, the test fails and reports every label's text,
		// which exposes any unexpected message.
		assertFalse(t.isAlive(), messageText());
		return rc[0];
	}

	static String messageText() {
		// Joins the text of every JLabel with '|' so one contains check finds a message wherever
		// it is shown.
		StringBuilder sb = new StringBuilder();
		for (javax.swing.JLabel l : find(javax.swing.JLabel.class)) sb.append(l.getText()).append('|');
		return sb.toString();
	}
}
