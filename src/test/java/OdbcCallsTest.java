/*
 * Runs the program's __odbc_* calls, and the index-file calls in ODBC mode, against an in-memory
 * H2 database through JDBC. It checks return values, the code left in ok1 and the values written
 * into program variables. Each test gets a fresh database, named by a counter, holding table KUNDE
 * with three rows, plus a Programm object set up without a window. __odbc_join ties a result
 * column to a variable number; each fetch then passes the column value to setVar or to an array
 * setter of the joined object. The test's own connection db keeps the in-memory database open and
 * lets a test read back what the calls wrote.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The __odbc_* calls against a real database (H2 in memory), as a generated program calls them. */
class OdbcCallsTest {

	static final String DRIVER = "org.h2.Driver";
	/**
	 * Counts up across tests, so each test connects to a database of its own and starts from the
	 * same three rows.
	 */
	static int nummer;

	/** A main program as generated: 1 Name$, 2 Punkte (numeric, set as text), array 4 Nummern$. */
	static class Programm extends EbusMain {
		String name = "?";
		double punkte = -1;
		String[] nummern = new String[4];

		public void setVar(int nr, Object wert) {
			switch (nr) {
				case 1: name = (String) wert; break;
				// Column values arrive here as text and are parsed with __atodVal; the test shows
				// the third row's NULL arriving as 0.
				case 2: punkte = ebus.__atodVal((String) wert); break;
				default: break;
			}
		}

		public void setStringArray(int nr, String[] array, int index) {
			// Only the first element of the passed array is stored, at the index given in the
			// join.
			if (nr == 4) nummern[index] = array[0];
		}
	}

	/** A subprogram: 1 Name$, 3 Status (integer), integer array 5 Stati. */
	static class Unterprogramm extends EbusProg {
		String name = "?";
		long status = -9;
		long[] stati = {-9, -9, -9, -9};

		public void setVar(int nr, Object wert) {
			if (nr == 1) name = (String) wert;
			// The value arrives boxed as Integer and is widened to long. The tests pass 3 to
			// __odbc_extfetch, so each scroll writes its row status here.
			if (nr == 3) status = ((Integer) wert).longValue();
		}

		public void setIntArray(int nr, int index, long wert) {
			// The extfetch call with array 5 and index 2 writes its row status into this array.
			if (nr == 5) stati[index] = wert;
		}
	}

	String url;
	Connection db;
	Programm m;

	/** Table KUNDE with three rows (the third with NULLs) in a database of its own, and the program object. */
	@BeforeEach
	void setUp() throws Exception {
		// A new name per test gives each test an empty database; the connection kept in db holds
		// it open until tearDown.
		url = "jdbc:h2:mem:odbc" + (++nummer);
		db = DriverManager.getConnection(url, "sa", "");
		try (Statement st = db.createStatement()) {
			st.execute("CREATE TABLE KUNDE (NR INT PRIMARY KEY, NAME VARCHAR(20), PUNKTE INT, BETRAG DECIMAL(10,2))");
			st.execute("CREATE INDEX KUNDE_NAME ON KUNDE (NAME)");
		}
		try (PreparedStatement ps = db.prepareStatement("INSERT INTO KUNDE VALUES (?, ?, ?, ?)")) {
			Object[][] zeilen = {{1, "Anna", 5, 10.5}, {2, "Bert", 7, 20.25}, {3, null, null, null}};
			for (Object[] z : zeilen) {
				for (int i = 0; i < 4; i++) ps.setObject(i + 1, z[i]);
				ps.executeUpdate();
			}
		}
		m = new Programm();
		// The object serves as its own ebus, ebusmain and programmobject, so the calls write into
		// this object's fields.
		m.ebus = m;
		m.initEbus();
		m.ebusmain = m;
		m.programmobject = m;
	}

	@AfterEach
	void tearDown() throws Exception {
		// Every slot the test opened is closed before the test's own connection closes the
		// database.
		m.__odbc_disconnect_all();
		db.close();
	}

	/**
	 * Connects the slot to this test's database as user sa with the H2 driver; returns 0 on
	 * success and -1 on failure.
	 */
	int connect(int slot) {
		return m.__odbc_connect(slot, 0, url, "", "sa", DRIVER);
	}

	/**
	 * Runs a COUNT on the slot and reads its single value from column 1. e_errortext goes into the
	 * assertion messages, so a failed statement shows the database's text.
	 */
	int anzahl(int slot, String where) {
		assertEquals(0, m.__odbc_exec_direct(slot, "SELECT COUNT(*) FROM KUNDE WHERE " + where), m.e_errortext);
		assertEquals(0, m.__odbc_fetch(slot));
		return (int) m.__odbc_get_int(slot, 1);
	}

	@Test
	void connectReadsTheDatabaseAndDisconnectFreesTheSlot() {
		assertEquals(0, connect(1), m.e_errortext);
		assertEquals(0, m.ok1);
		assertEquals(url, m.__odbc_get_database_name(1));
		assertEquals(3, anzahl(1, "NR > 0"));
		// a slot in use is refused; the highest slot is 255
		assertEquals(-1, connect(1));
		assertEquals(1080, m.ok1);
		assertEquals(0, connect(255), m.e_errortext);
		assertEquals(0, m.__odbc_disconnect(1));
		// Disconnecting a slot that is already free fails with 1711, the same code that calls on
		// free slots give after disconnect_all.
		assertEquals(-1, m.__odbc_disconnect(1));
		assertEquals(1711, m.ok1);
		assertEquals(0, connect(1));
		m.__odbc_disconnect_all();
		assertEquals("", m.__odbc_get_database_name(1));
		assertEquals(1711, m.ok1);
		assertEquals("", m.__odbc_get_database_name(255));
		assertEquals(1711, m.ok1);
	}

	@Test
	void execDirectAndFetchIntoTheProgramsVariables() {
		connect(1);
		assertEquals(0, m.__odbc_exec_direct(1, "SELECT NR, NAME, PUNKTE, BETRAG FROM KUNDE ORDER BY NR"));
		assertEquals(3, m.__odbc_get_number_rows(1));
		// Column 2 (NAME) goes to variable 1 and column 3 (PUNKTE) to variable 2, both with index
		// -1. Column 1 (NR) goes to array 4 at index 2.
		assertEquals(0, m.__odbc_join(m, 1, 2, 1, -1));
		assertEquals(0, m.__odbc_join(m, 1, 3, 2, -1));
		assertEquals(0, m.__odbc_join(m, 1, 1, 4, 2));

		assertEquals(0, m.__odbc_fetch(1), m.e_errortext);
		assertEquals("Anna", m.name);
		assertEquals(5.0, m.punkte);
		// NR 1 reaches the string array as text, at the index given in the join.
		assertEquals("1", m.nummern[2]);
		assertEquals(1, m.__odbc_get_int(1, 1));
		assertEquals("Anna", m.__odbc_get_string(1, 2));
		assertEquals(10.5, m.__odbc_get_num(1, 4));
		assertEquals(0, m.__odbc_fetch(1));
		assertEquals("Bert", m.name);
		assertEquals(20.25, m.__odbc_get_num(1, 4));
		// NULL columns reach the program as "" and 0
		assertEquals(0, m.__odbc_fetch(1), m.e_errortext);
		assertEquals("", m.name);
		assertEquals(0.0, m.punkte);
		assertEquals("3", m.nummern[2]);
		assertEquals("", m.__odbc_get_string(1, 2));
		assertEquals(0, m.__odbc_get_int(1, 3));
		// A fourth fetch fails with 1701, while the row count still reports 3.
		assertEquals(-1, m.__odbc_fetch(1));
		assertEquals(1701, m.ok1);
		assertEquals(3, m.__odbc_get_number_rows(1));
	}

	@Test
	void extfetchScrollsAndWritesTheRowStatusIntoASubprogram() {
		connect(1);
		Unterprogramm u = new Unterprogramm();
		u.ebus = m;
		u.ebusmain = m;
		// In descending order the rows are NR 3 with a NULL name, then Bert, then Anna. The
		// fetches below land on Anna, Bert, the empty name and Bert again.
		m.__odbc_exec_direct(1, "SELECT NR, NAME FROM KUNDE ORDER BY NR DESC");
		assertEquals(0, m.__odbc_join(u, 1, 2, 1, -1));
		assertEquals(0, m.__odbc_extfetch(u, 1, 2, 0, 3, -1), m.e_errortext);
		assertEquals("Anna", u.name);
		assertEquals(0, u.status);
		assertEquals(0, m.__odbc_extfetch(u, 1, 4, 0, 3, -1));
		assertEquals("Bert", u.name);
		assertEquals(0, m.__odbc_extfetch(u, 1, 5, 1, 3, -1), m.e_errortext);
		assertEquals("", u.name);
		assertEquals(0, m.__odbc_extfetch(u, 1, 6, 1, 5, 2));
		assertEquals("Bert", u.name);
		assertEquals(0, u.stati[2]);
		// A move beyond the three rows fails with 1701, the same code as fetching past the end.
		assertEquals(-1, m.__odbc_extfetch(u, 1, 6, 5, 3, -1));
		assertEquals(1701, m.ok1);

		// a forward-only cursor reads on with next only
		assertEquals(0, m.__odbc_set_cursortype(1, 1));
		m.__odbc_exec_direct(1, "SELECT NR, NAME FROM KUNDE ORDER BY NR");
		assertEquals(0, m.__odbc_extfetch(u, 1, 3, 0, 3, -1));
		assertEquals("Anna", u.name);
		assertEquals(0, u.status);
		// On a forward-only cursor this move is refused with 1700, and the subprogram's row status
		// becomes -1.
		assertEquals(-1, m.__odbc_extfetch(u, 1, 4, 0, 3, -1));
		assertEquals(1700, m.ok1);
		assertEquals(-1, u.status);
		// The row count of a forward-only result also gives -1 with 1700.
		assertEquals(-1, m.__odbc_get_number_rows(1));
		assertEquals(1700, m.ok1);
	}

	@Test
	void preparedInsertTakesItsValuesAsParameters() {
		connect(1);
		assertEquals(0, m.__odbc_prepare(1, "INSERT INTO KUNDE (NR, NAME, BETRAG) VALUES (?, ?, ?)"));
		// With 0 as position, each setparam fills the next marker, so the three values go into NR,
		// NAME and BETRAG in order.
		assertEquals(0, m.__odbc_setparam(1, "4", 0));
		// The quote in D'Ora is sent as a parameter value, not as part of the SQL text, and reads
		// back unchanged.
		assertEquals(0, m.__odbc_setparam(1, "D'Ora", 0));
		assertEquals(0, m.__odbc_setparam(1, "7.5", 0));
		assertEquals(0, m.__odbc_exec_prepared(1), m.e_errortext);
		// a number sets the position, 0 goes on after it
		m.__odbc_setparam(1, "8.25", 3);
		m.__odbc_setparam(1, "5", 1);
		m.__odbc_setparam(1, "Eva", 0);
		assertEquals(0, m.__odbc_exec_prepared(1), m.e_errortext);

		assertEquals(0, m.__odbc_prepare(1, "SELECT NAME, BETRAG FROM KUNDE WHERE NR >= ? ORDER BY NR"));
		m.__odbc_setparam(1, "4", 0);
		assertEquals(0, m.__odbc_exec_prepared(1), m.e_errortext);
		assertEquals(0, m.__odbc_fetch(1));
		assertEquals("D'Ora", m.__odbc_get_string(1, 1));
		assertEquals(7.5, m.__odbc_get_num(1, 2));
		assertEquals(0, m.__odbc_fetch(1));
		assertEquals("Eva", m.__odbc_get_string(1, 1));
		assertEquals(8.25, m.__odbc_get_num(1, 2));
		assertEquals(-1, m.__odbc_fetch(1));
	}

	@Test
	void rollbackUndoesAndCommitShowsChangesToOtherConnections() {
		connect(1);
		connect(2);
		// With autocommit off, the UPDATE is seen only through slot 1 until a commit or rollback,
		// so slot 2 counts no zero rows.
		assertEquals(0, m.__odbc_set_autocommit(1, 0));
		assertEquals(0, m.__odbc_set_isolation(1, 2));
		assertEquals(0, m.__odbc_exec_direct(1, "UPDATE KUNDE SET PUNKTE = 0"), m.e_errortext);
		assertEquals(3, anzahl(1, "PUNKTE = 0"));
		assertEquals(0, anzahl(2, "PUNKTE = 0"));
		assertEquals(0, m.__odbc_rollback(1));
		assertEquals(0, anzahl(1, "PUNKTE = 0"));

		assertEquals(0, m.__odbc_exec_direct(1, "DELETE FROM KUNDE WHERE NAME IS NULL"), m.e_errortext);
		assertEquals(3, anzahl(2, "NR > 0"));
		assertEquals(0, m.__odbc_commit(1));
		assertEquals(2, anzahl(2, "NR > 0"));
		// This rollback comes after the commit and has nothing to undo, so slot 1 also sees two
		// rows.
		assertEquals(0, m.__odbc_rollback(1));
		assertEquals(2, anzahl(1, "NR > 0"));
	}

	@Test
	void namesOfTablesColumnsIndexesAndTypes() {
		connect(1);
		// With an empty filter, every table type is listed as name|type pairs, views included. The
		// filter "base table", given in lower case, still matches BASE TABLE.
		String tabellen = m.__odbc_table_names(1, "");
		assertTrue(tabellen.contains("KUNDE|BASE TABLE"), tabellen);
		assertTrue(tabellen.contains("|VIEW"), tabellen);
		tabellen = m.__odbc_table_names(1, "base table");
		assertTrue(tabellen.contains("KUNDE|BASE TABLE"), tabellen);
		assertFalse(tabellen.contains("VIEW"), tabellen);

		m.__odbc_exec_direct(1, "SELECT NR, NAME FROM KUNDE");
		// Each column of the current result comes as name, type and size.
		assertEquals("NR|INTEGER|11|NAME|CHARACTER VARYING|20", m.__odbc_col_names(1));

		// The list has four fields per indexed column, eight in all: a first group for NR and the
		// KUNDE_NAME group for NAME. Field 1 of the first group is not compared.
		List<String> indexe = Arrays.asList(m.__odbc_index_names(1, "KUNDE").split("\\|"));
		assertEquals(8, indexe.size(), indexe.toString());
		assertEquals(Arrays.asList("0", "NR", "A"), Arrays.asList(indexe.get(0), indexe.get(2), indexe.get(3)));
		assertEquals(Arrays.asList("1", "KUNDE_NAME", "NAME", "A"), indexe.subList(4, 8));

		// Wrapping the list in '|' lets each entry be matched as a whole field. One type
		// "|A|B|C|D|" splits into five parts, the leading empty one included, and 5 - 1 = 4 passes
		// the check of four fields per type.
		String typen = "|" + m.__odbc_data_types(1) + "|";
		assertEquals(0, (typen.split("\\|").length - 1) % 4);
		assertTrue(typen.contains("|CHARACTER VARYING|VARCHAR|1000000000|SEARCHABLE|"), typen);
		assertTrue(typen.contains("|INTEGER|INTEGER|32|SEARCHABLE|"), typen);
		assertTrue(typen.contains("|CHARACTER LARGE OBJECT|CLOB|"), typen);
		// types outside the list count as VARCHAR
		assertTrue(typen.contains("|TIME WITH TIME ZONE|VARCHAR|"), typen);
	}

	@Test
	void badHandlesMissingConnectionsAndFailedConnects() {
		// Slots 0, 256 and -1 lie outside 1 to 255. Every call on them fails with 1080, and
		// odbc_last_error gets the same text as e_errortext.
		for (int slot : new int[] {0, 256, -1}) {
			assertEquals(-1, m.__odbc_fetch(slot));
			assertEquals(1080, m.ok1);
			assertEquals(-1, m.__odbc_connect(slot, 0, url, "", "sa", DRIVER));
			assertEquals(1080, m.ok1);
			assertEquals("", m.__odbc_get_string(slot, 1));
			assertEquals(1080, m.ok1);
			assertEquals(m.e_errortext, m.odbc_last_error);
		}
		// Slot 5 is in range but was never connected, and such slots give 1711 instead.
		assertEquals(-1, m.__odbc_exec_direct(5, "SELECT * FROM KUNDE"));
		assertEquals(1711, m.ok1);
		assertEquals(-1, m.__odbc_commit(5));
		assertEquals(1711, m.ok1);

		// failed connects leave the slot free
		assertEquals(-1, m.__odbc_connect(2, 0, "jdbc:keine:db", "", "sa", DRIVER));
		assertEquals(1700, m.ok1);
		assertEquals(-1, m.__odbc_connect(2, 0, url, "", "sa", "de.nirgends.Treiber"));
		assertEquals(1700, m.ok1);
		assertTrue(m.odbc_last_error.contains("de.nirgends.Treiber"), m.odbc_last_error);
		// no driver: the old ODBC bridge, which Java 17 no longer has
		assertEquals(-1, m.__odbc_connect(2, 0, "Kunden", "", "", ""));
		assertEquals(1700, m.ok1);
		assertTrue(m.odbc_last_error.contains("sun.jdbc.odbc.JdbcOdbcDriver"), m.odbc_last_error);
		// After the failed connects the slot is still free, so fetch on it reports 1711.
		assertEquals(-1, m.__odbc_fetch(2));
		assertEquals(1711, m.ok1);

		assertEquals(0, connect(2));
		// On the fresh connection nothing has been prepared or run, so setparam fails with 1721,
		// and col_names gives "" with 1080.
		assertEquals(-1, m.__odbc_setparam(2, "1", 0));
		assertEquals(1721, m.ok1);
		assertEquals("", m.__odbc_col_names(2));
		assertEquals(1080, m.ok1);
		assertEquals(-1, m.__odbc_exec_direct(2, "SELECT * FROM NICHTDA"));
		assertEquals(1700, m.ok1);
		assertTrue(m.odbc_last_error.contains("NICHTDA"), m.odbc_last_error);
	}

	@Test
	void indexFileInOdbcModeWorksOnTheTable() throws Exception {
		// file KUNDE: NR (N 5), NAME (A 20), BETRAG (N 10, 2 decimals); primary key NR, secondary key NAME
		m.unterprogramme.add(new EbusSubProg(m, "Test", m));
		m.indexFiles.addElement(new EbusIndexFile(m, "kunde", new String[] {"NR", "NAME", "BETRAG"},
				new char[] {'N', 'A', 'N'}, new int[] {5, 20, 10}, new int[] {0, 0, 2},
				new char[] {'N', 'N'}, new int[] {5, 20}, new String[] {"1", "2"}));
		// File 1 can be switched to ODBC mode before it is opened; once it is open, the switch
		// back is refused with -1.
		assertEquals(1, m.__change_filetype(1, "O"));
		// Passes the URL, the user sa and the table kunde for file 1; __indexOpen then opens the
		// file on that table.
		m.__odbcfelder(169, 1, url);
		m.__odbcfelder(167, 999, "sa");
		m.__odbcfelder(170, 1, "kunde");
		assertEquals(0, m.__indexOpen(1), m.e_errortext);
		assertEquals(-1, m.__change_filetype(1, "E"));

		// read by the secondary key, then on in name order
		m.__initialize(1);
		m.setIndexFileValue(1, 2, "Anna");
		// With key 2 set to Anna, the command fills NR with 00001, five digits with leading zeros,
		// as the field length 5 gives.
		assertEquals(0, m.indexFileCommand(0, 1, 1, 1), m.e_errortext);
		assertEquals("00001", m.getIndexFileValue(1, 1));
		assertEquals(0, m.indexFileCommand(0, 2, 1, 1));
		assertEquals("Bert", m.getIndexFileValue(1, 2).trim());
		// BETRAG is N 10 with two decimals, so 20.25 reads back as the ten digits 0000002025, with
		// no decimal point.
		assertEquals("0000002025", m.getIndexFileValue(1, 3));
		// No further name follows Bert, so the next step returns 1051.
		assertEquals(1051, m.indexFileCommand(0, 2, 1, 1));

		// write a new record, then delete one
		m.setIndexFileValue(1, 1, "4");
		m.setIndexFileValue(1, 2, "Dora");
		m.setIndexFileValue(1, 3, "7.50");
		// The record 4, Dora, 7.50 is written from the field values. After that only NR is set to
		// 1, for the command that removes record 1.
		assertEquals(0, m.indexFileCommand(0, 5, 1, 0), m.e_errortext);
		m.setIndexFileValue(1, 1, "1");
		assertEquals(0, m.indexFileCommand(0, 4, 1, 0), m.e_errortext);
		m.__indexClose(false);
		// Read back over the test's own connection after the close: Dora is there with NR 4 and
		// BETRAG 7.5, and no row with NR 1 remains.
		try (PreparedStatement ps = db.prepareStatement("SELECT NR, NAME, BETRAG FROM KUNDE WHERE NAME = ? OR NR = ?")) {
			ps.setString(1, "Dora");
			ps.setInt(2, 1);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(4, rs.getInt(1));
			assertEquals(7.5, rs.getDouble(3));
			assertFalse(rs.next());
		}
	}
}
