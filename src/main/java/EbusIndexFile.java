/*
 * Stores fixed-length records in a .dat file and keeps one B-tree per key in an .idx file. When
 * odbc is set, the same calls go to a database table over JDBC instead. Public calls first pass
 * bereit. In shared mode they then take a short lock at OP_POS and reread the header node. They
 * work on the shared scratch node indexsatz through suchen, einfuegen and entfernen, and release
 * the access lock in finally. Results go to ebus.ok1, ok2 and e_errortext; feldwert is both the
 * input for keys and records and the output of reads. open must succeed before any other call does
 * work.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Indexdatei des Programms: die Datendatei <kleinname>.dat mit Saetzen fester Laenge und die
 * Indexdatei <kleinname>.idx mit einem B-Baum je Schluessel, beide im Verzeichnis path.
 *
 * .dat: Satz n (ab 1) steht ab (n-1)*slotlaenge: ein Statusbyte (' ' gueltig, '*' geloescht,
 * dann folgt die Nummer des naechsten freien Satzes), danach die satzlaenge Bytes der Felder.
 * .idx: Knoten n (ab 1) zu knoten_groesse Bytes ab (n-1)*knoten_groesse. Knoten 1 ist der Kopf:
 * Typ 'H' ('R' waehrend einer Reorganisation), Keyanzahl (2 Bytes), records_dat, Anzahl Saetze,
 * erster freier Satz, Anzahl Knoten, satzlaenge, knoten_groesse (je 4 Bytes ab 3), dann je Key
 * Wurzelknoten und laenge_i1. Die uebrigen Knoten sind EbusIndexSatz: 'B' = Blatt (Eintrag =
 * Key + Satznummer), 'I' = innerer Knoten (Kind, Key, Kind, ...). Zahlen little-endian.
 *
 * openmode 1 = gemeinsamer Betrieb: jeder Zugriff sperrt die Indexdatei kurz, Saetze werden mit
 * Satzsperren geschuetzt; sonst exklusiv. Bei odbc gehen dieselben Aufrufe an die Tabelle
 * odbc_table (Spalten = Feldnamen).
 */
class EbusIndexFile {

    /**
     * Shared runtime object: it receives ok1, ok2 and e_errortext after every call and supplies
     * texts, lock settings (lock_fl, locksec) and the reorg cancel flag.
     */
    public EbusMain ebus;
    public String dateiname;          // Name in Grossbuchstaben
    public String kleinname;          // Name der Dateien auf der Platte (klein)
    /**
     * Only non-blank text counts; dateiname, used in error texts, is not changed by it.
     */
    public String newname = "";       // NEWNAM: anderer Dateiname beim naechsten open
    /**
     * Directory of both files; null or empty means the file names are used as they stand, relative
     * to the working directory.
     */
    public String path = "";

    // Felder, ab Index 1
    public int feldanzahl;
    /**
     * Upper-cased at construction; the ODBC statements use these as column names, so they must
     * match the table's columns.
     */
    public String[] feldname;
    public char[] feldtyp;            // 'A' alpha, 'N'/'D' numerisch, 'P' gepackt
    public int[] feldlaenge;
    public int[] feldnks;
    /**
     * Current values as strings, one per field; read fills them, and write, delete and key
     * building take their input from them.
     */
    public String[] feldwert;
    public int[] fieldaccess;         // 0 = Feld wird beim Lesen nicht uebernommen, beim Schreiben bleibt der Plattenwert

    /**
     * Sum of all field byte widths, i.e. getFieldPos(feldanzahl + 1); it is stored in the header
     * and compared on open.
     */
    public int satzlaenge;
    /**
     * Bytes per index node; it is compared with the header on open, so a changed declaration makes
     * an existing index fail with 914.
     */
    public int knoten_groesse;
    public int anzahl_keys;
    /**
     * Index 0 is the primary key: write and delete find records through it, and in reorg only its
     * sort entries carry the record number in 4 extra bytes.
     */
    public EbusIndexKey[] key;
    /**
     * Current position for readNext, readPrevious and reRead; its keyNr must equal the key passed
     * to them, otherwise 1021.
     */
    public EbusIndexPointer pointer;
    public EbusDatenSatz datensatz;
    /**
     * Scratch node shared by all tree operations: suchen leaves the leaf and position in it and
     * the caller reads them directly, so no other tree call may run in between.
     */
    public EbusIndexSatz indexsatz;
    public long records_dat;          // Anzahl gueltiger Datensaetze

    public boolean ist_offen = false;
    public int openmode = 1;          // 1 = gemeinsam, sonst exklusiv
    public int openmode1 = -1;        // OPENMODE fuer alle Dateien, gilt beim open
    public int readlock = 0;          // != 0: jedes Lesen sperrt den Satz
    public int holdlock = 0;          // != 0: Sperre bleibt nach write bestehen
    public int nounlock = 0;          // != 0: eine neue Sperre gibt die alten nicht frei
    public boolean dontopen = false;
    public int fileaccess = 1;        // 0 = nur lesen (write, delete, reorg abgewiesen)
    public boolean selectZugriff = false; // Select: Sperren nur pruefen, nicht halten, nicht warten
    public Object syncObject = new Object();
    public int ebus_server = 0;
    public boolean dbase = false;
    public boolean odbc = false;
    public String odbc_database = "";
    public String odbc_table = "";
    public String odbc_userid = "";
    public String odbc_passwort = "";

    // Codepage 850 <-> ISO-8859-1 und Sortierfolge der Keybytes
    public static int[] ansiToOem_tab = new int[256];
    /**
     * Indexed by a code page 850 byte, giving the ISO-8859-1 char; felderAus uses it for every
     * non-packed field read from disk.
     */
    public static int[] oemToAnsi_tab = new int[256];
    /**
     * Rank of each byte in the key sort order, a permutation of 0..255 built in the static
     * initializer.
     */
    public static int[] convert_tab = new int[256];

    // Sperrbereiche hinter allen Daten
    private static final long SPERR_BASIS = 0x4000000000000000L;   // Satzsperren in .dat: + Satznummer
    /**
     * 255 one-byte user slots counted upward from here; users() counts the slots it cannot lock.
     */
    private static final long NUTZER_BASIS = SPERR_BASIS - 0x1000;  // Benutzerplaetze in .idx
    private static final long OEFFNEN_POS = SPERR_BASIS - 0x2000;   // exklusives open
    private static final long OP_POS = SPERR_BASIS - 0x2001;        // ein Zugriff im gemeinsamen Betrieb
    private static final int MAX_NUTZER = 255;
    private static final int SORT_BLOCK = 10000;                    // Keys je Block der .h-Dateien

    /**
     * Byte-range locks may lie far beyond the end of a file, so the lock offsets above never touch
     * data or node bytes.
     */
    private RandomAccessFile dat;
    private RandomAccessFile idx;
    private FileLock oeffnenSperre;
    private FileLock nutzerSperre;
    private FileLock opSperre;
    private HashMap<Long, EbusLock> satzSperren = new HashMap<Long, EbusLock>();
    /**
     * Header buffer: lesenIndexSatz1 reads into it, and kopfSchreiben rebuilds it completely from
     * the fields below.
     */
    private EbusIndexSatz kopf;
    private long saetze;               // Saetze in .dat, geloeschte mitgezaehlt
    /**
     * Head of the free-slot chain in .dat, 0 = empty; each freed slot holds the previous head
     * right after its '*' byte.
     */
    private long erster_frei;
    /**
     * Highest node number in use; every new node gets ++knoten and is appended at (knoten - 1) *
     * knoten_groesse.
     */
    private long knoten;
    /**
     * Root node number per key; einfuegen replaces it when the root splits.
     */
    private long[] wurzel;
    /**
     * One status byte plus the record, with at least 4 record bytes so a freed slot can hold the
     * next free number.
     */
    private int slotlaenge;
    private EbusDatenSatz altsatz;     // Satz wie zuletzt gelesen, fuer 926
    /**
     * When set, an access-ordered map that holds copies of node bytes keyed by node number; see
     * changeBuffers.
     */
    private Map<Long, byte[]> puffer;  // BUFFERS: zuletzt benutzte Knoten
    private Connection con;
    private EbusReorgDialog reorgDialog;

    static {
        // Codepage 850 deckt alle druckbaren Zeichen von ISO-8859-1 ab; die 32 uebrigen Zeichen
        // (Rahmen u.a.) werden der Reihe nach auf 0x80-0x9F gelegt, so sind beide Tabellen umkehrbar.
        byte[] b = new byte[256];
        // All 256 bytes are decoded with the IBM850 charset to get the Unicode char of each code
        // page position.
        for (int i = 0; i < 256; i++) {
            b[i] = (byte) i;
        }
        String oem = new String(b, Charset.forName("IBM850"));
        boolean[] belegt = new boolean[256];
        Arrays.fill(oemToAnsi_tab, -1);
        // First pass: a position whose char fits into one byte maps directly in both directions;
        // belegt marks the ISO-8859-1 values already taken.
        for (int o = 0; o < 256; o++) {
            char c = oem.charAt(o);
            if (c < 256) {
                oemToAnsi_tab[o] = c;
                ansiToOem_tab[c] = o;
                belegt[c] = true;
            }
        }
        // Second pass: the remaining positions get the untaken ISO values in ascending order.
        // Since a only moves forward, each value is used once. Example: if positions p < q remain
        // and x < y are the first two free values, p gets x and q gets y.
        int a = 0;
        for (int o = 0; o < 256; o++) {
            if (oemToAnsi_tab[o] < 0) {
                while (belegt[a]) {
                    a++;
                }
                oemToAnsi_tab[o] = a;
                ansiToOem_tab[a] = o;
                belegt[a] = true;
            }
        }
        // Sortierfolge: ASCII bleibt in seiner Folge, Buchstaben mit Akzent oder Umlaut stehen
        // direkt hinter ihrem Grundbuchstaben (Ä hinter A, ä hinter a, ß hinter s), der Rest
        // hinter ASCII. Jedes Byte bekommt einen eigenen Rang, Keys bleiben also unterscheidbar.
        Integer[] folge = new Integer[256];
        // Weight per code page byte. Shifting the base letter left by 9 bits leaves 512 values
        // below the next letter, so 256 + o never reaches it and no two bytes tie.
        final long[] gewicht = new long[256];
        for (int o = 0; o < 256; o++) {
            char c = oem.charAt(o);
            // NFD splits an accented letter into its base letter plus combining marks; charAt(0)
            // is the base letter.
            char basis = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
            if (c == '\u00df') {
                basis = 's';
            }
            // Example: 'A' (0x41) weighs 0x41 << 9. An accented A at position o >= 128 weighs
            // (0x41 << 9) + 256 + o. That lies above 'A' and below 'B' = (0x41 << 9) + 512,
            // because 256 + o < 512.
            if (o < 128) {
                gewicht[o] = (long) o << 9;
            } else if (basis < 128 && Character.isLetter(basis)) {
                gewicht[o] = ((long) basis << 9) + 256 + o;
            } else {
                // 256 << 9 exceeds every letter weight, whose maximum is (127 << 9) + 511, so
                // these bytes sort after all ASCII and accented letters, ordered by position.
                gewicht[o] = (256L << 9) + o;
            }
            folge[o] = o;
        }
        // Positions are sorted by weight; the position at rank r gets r in convert_tab.
        Arrays.sort(folge, (x, y) -> Long.compare(gewicht[x], gewicht[y]));
        for (int r = 0; r < 256; r++) {
            convert_tab[folge[r]] = r;
        }
    }

    /**
     * Deklaration einer Datei durch das Programm. Die Feld-Arrays zaehlen ab 0 (Feld 1 = Index 0);
     * Key k hat Typ keytyp[k] ('N' = in Grossbuchstaben), Laenge keylaenge[k] (Summe der
     * Feldlaengen, gepackte Felder laenge/2+1) und die Feldnummern (ab 1) in keyfelder[k], z.B. "1,3".
     */
    public EbusIndexFile(EbusMain ebus, String name, String[] feldnamen, char[] feldtypen, int[] laengen,
            int[] nks, char[] keytyp, int[] keylaenge, String[] keyfelder) {
        this.ebus = ebus;
        // dateiname is the upper-case name used in error texts; kleinname is the lower-case file
        // stem, which open recomputes from newname or dateiname.
        dateiname = name.trim().toUpperCase();
        kleinname = name.trim().toLowerCase();
        feldanzahl = feldnamen.length;
        // The arrays are one longer so field i sits at index i; index 0 is never used.
        feldname = new String[feldanzahl + 1];
        feldtyp = new char[feldanzahl + 1];
        feldlaenge = new int[feldanzahl + 1];
        feldnks = new int[feldanzahl + 1];
        feldwert = new String[feldanzahl + 1];
        fieldaccess = new int[feldanzahl + 1];
        for (int i = 1; i <= feldanzahl; i++) {
            feldname[i] = feldnamen[i - 1].trim().toUpperCase();
            feldtyp[i] = Character.toUpperCase(feldtypen[i - 1]);
            feldlaenge[i] = laengen[i - 1];
            feldnks[i] = nks[i - 1];
            // Every field starts as read and written by record operations.
            fieldaccess[i] = 1;
        }
        // The position after the last field is the record length. Example: fields A 10, P 7 and N
        // 5 give 10 + (7/2 + 1 = 4) + 5 = 19.
        satzlaenge = getFieldPos(feldanzahl + 1);
        // Example: satzlaenge 2 still gives a 5-byte slot, since satzFreigeben writes a 4-byte
        // number after the status byte.
        slotlaenge = 1 + Math.max(satzlaenge, 4);
        anzahl_keys = keytyp.length;
        // Ein Knoten fasst wenigstens vier Eintraege, den Kopf und (fuer ODBC-Zeiger) einen Satz.
        knoten_groesse = Math.max(1024, Math.max(27 + 8 * anzahl_keys, satzlaenge));
        for (int k = 0; k < anzahl_keys; k++) {
            // Eleven bytes of leaf header (type, count, predecessor, successor) plus room for four
            // entries. Secondary keys take 4 more bytes per entry than the primary key. Example:
            // one primary key of length 20 needs 11 + 4 * 24 = 107, so the 1024 minimum applies.
            knoten_groesse = Math.max(knoten_groesse, 11 + 4 * (keylaenge[k] + (k > 0 ? 8 : 4)));
        }
        key = new EbusIndexKey[anzahl_keys];
        for (int k = 0; k < anzahl_keys; k++) {
            key[k] = new EbusIndexKey(this, k, keytyp[k], keylaenge[k], keyfelder[k]);
        }
        wurzel = new long[anzahl_keys];
        datensatz = new EbusDatenSatz(this);
        indexsatz = new EbusIndexSatz(this);
        kopf = new EbusIndexSatz(this);
        pointer = new EbusIndexPointer(this);
        // Fields start blank or zero, as after INITIALIZE.
        initialize();
    }

    // ------------------------------------------------------------------ open / close

    /**
     * Oeffnet die Datei, legt sie an, wenn es sie nicht gibt, und baut einen fehlenden oder
     * unvollstaendigen Index neu auf. 1 = offen, 0 = nicht geoeffnet (DONTOPEN; schon offen:
     * ok1 933), -1 = Fehler (ok1).
     */
    public int open() {
        // Reset first, so a stale error never survives into a successful open.
        ebus.ok1 = 0;
        ebus.ok2 = 0;
        // A second open reports 933 but returns 0, like DONTOPEN, and leaves the open file
        // untouched.
        if (ist_offen) {
            ebus.ok1 = 933;
            setErrortext();
        }
        if (ist_offen || dontopen) {
            return 0;
        }
        // A global OPENMODE overrides this file's openmode at each open.
        if (openmode1 >= 0) {
            openmode = openmode1;
        }
        // The disk name is always lower case; newname wins only when it holds non-blank text.
        kleinname = (newname != null && newname.trim().length() > 0 ? newname : dateiname).trim().toLowerCase();
        if (odbc) {
            return odbcOeffnen();
        }
        try {
            // Both files are opened read-write and created if missing; an empty .idx is handled
            // further down.
            dat = new RandomAccessFile(datei(".dat"), "rw");
            idx = new RandomAccessFile(datei(".idx"), "rw");
            // Wer exklusiv oeffnet, haelt OEFFNEN_POS; jeder Benutzer haelt einen Benutzerplatz.
            oeffnenSperre = sperre(idx, OEFFNEN_POS);
            // An exclusive open also fails while any user slot is held elsewhere: dropping the
            // byte leaves nutzerSperre null, which leads to the 913 branch.
            if (oeffnenSperre != null && openmode != 1 && users() > 0) {
                oeffnenSperre.release();
                oeffnenSperre = null;
            }
            // Takes the first free one of the 255 user slots; the loop stops as soon as one is
            // held.
            for (int i = 0; i < MAX_NUTZER && oeffnenSperre != null && nutzerSperre == null; i++) {
                nutzerSperre = sperre(idx, NUTZER_BASIS + i);
            }
            // Reached when another program holds the file exclusively, when an exclusive open
            // finds other users, or when all slots are taken.
            if (nutzerSperre == null) {
                ebus.ok1 = 1071;
                ebus.ok2 = 913;
                ebus.e_errortext = ebus.getString(ebus.T_INDEXFEHLER_913) + " " + datei(".dat");
                schliessen();
                return -1;
            }
            // In shared mode the exclusive byte was held only while claiming a slot; an exclusive
            // opener later sees this program through users().
            if (openmode == 1) {
                oeffnenSperre.release();
                oeffnenSperre = null;
            }
            // Header reading and any index creation run under the access lock, so another shared
            // user never sees a half-written index.
            if (opSperren() < 0) {
                schliessen();
                return -1;
            }
            try {
                // An .idx shorter than one node has no header. Existing data gets type 'R', which
                // triggers the rebuild below; an empty file gets a finished empty index.
                if (idx.length() < knoten_groesse) {
                    // ohne Index, aber mit Daten: Index wird unten neu aufgebaut
                    indexAnlegen(dat.length() > 0 ? 'R' : 'H');
                }
                if (lesenIndexSatz1() < 0) {
                    schliessen();
                    return -1;
                }
                // The header must match this declaration in key count, record length, node size
                // and each key's length; otherwise 914 and the file is closed again.
                boolean passt = (kopf.daten[0] == 'H' || kopf.daten[0] == 'R') && kopf.getShort(1) == anzahl_keys
                        && kopf.getLong(19) == satzlaenge && kopf.getLong(23) == knoten_groesse;
                for (int k = 0; k < anzahl_keys && passt; k++) {
                    passt = kopf.getLong(31 + 8 * k) == key[k].laenge_i1;
                }
                if (!passt) {
                    ebus.ok1 = 914;
                    setErrortext();
                    schliessen();
                    return -1;
                }
                ist_offen = true;
                pointer = new EbusIndexPointer(this);
                // Without a reference copy, the 926 check in write has nothing to compare until
                // the next read.
                altsatz = null;
                // A header still marked 'R' means a build that never completed, so it is redone
                // now. The rebuild's ok1 is saved around schliessen, which could overwrite it.
                if (kopf.daten[0] == 'R' && reorgIntern() < 0) {
                    int ok1 = ebus.ok1;
                    schliessen();
                    ebus.ok1 = ok1;
                    return -1;
                }
                return 1;
            } finally {
                // opBeenden ignores a lock that is already released, so this is harmless after
                // schliessen has run.
                opBeenden();
            }
        } catch (Exception e) {
            // fehler sets the text, and the code becomes 1071; all files and locks are released.
            fehler(e);
            ebus.ok1 = 1071;
            schliessen();
            return -1;
        }
    }

    /**
     * Gibt alle Sperren frei und schliesst die Dateien. 0 = ok, -1 = Fehler.
     */
    public int close() {
        ebus.ok1 = 0;
        if (!ist_offen) {
            return 0;
        }
        // ODBC files only close the connection; con is cleared even when closing fails.
        if (odbc) {
            ist_offen = false;
            try {
                con.close();
            } catch (SQLException e) {
                fehler(e);
                return -1;
            } finally {
                con = null;
            }
            return 0;
        }
        return schliessen();
    }

    private int schliessen() {
        int rc = 0;
        // Locks are released before the files, since closing a channel makes its locks invalid.
        unlockDat();
        opBeenden();
        try {
            if (nutzerSperre != null) {
                nutzerSperre.release();
            }
            if (oeffnenSperre != null) {
                oeffnenSperre.release();
            }
            if (dat != null) {
                dat.close();
            }
            if (idx != null) {
                idx.close();
            }
        } catch (IOException e) {
            fehler(e);
            ebus.ok1 = 1071;
            rc = -1;
        }
        // Cleared even after a failure, so a later open starts from nothing.
        nutzerSperre = null;
        oeffnenSperre = null;
        dat = null;
        idx = null;
        ist_offen = false;
        // Cached nodes belong to this file and must not survive into the next open.
        if (puffer != null) {
            puffer.clear();
        }
        return rc;
    }

    /**
     * Anzahl der Programme, die die Datei offen haben (belegte Benutzerplaetze).
     */
    public int users() {
        if (odbc) {
            return ist_offen ? 1 : 0;
        }
        if (idx == null) {
            return 0;
        }
        int n = 0;
        // The own slot counts without a try. Any other slot that cannot be locked, in another
        // process or in this JVM, counts as used. A slot that can be locked is free and is
        // released at once.
        for (int i = 0; i < MAX_NUTZER; i++) {
            if (nutzerSperre != null && nutzerSperre.position() == NUTZER_BASIS + i) {
                n++;
                continue;
            }
            FileLock l = sperre(idx, NUTZER_BASIS + i);
            if (l == null) {
                n++;
            } else {
                try {
                    l.release();
                } catch (IOException e) {
                    ebus.setErrorText(e);
                }
            }
        }
        return n;
    }

    /**
     * Setzt alle Felder auf ihren Anfangswert: Leerzeichen bzw. Nullen.
     */
    public void initialize() {
        // Alpha fields become spaces, all others zeros of the field length; packed fields too get
        // feldlaenge zeros, which packen turns into zero.
        for (int i = 1; i <= feldanzahl; i++) {
            char[] c = new char[feldlaenge[i]];
            Arrays.fill(c, feldtyp[i] == 'A' ? ' ' : '0');
            feldwert[i] = new String(c);
        }
    }

    /**
     * BUFFERS: so viele Indexknoten werden im Speicher gehalten (0 = keine).
     */
    public void changeBuffers(int anzahl) {
        if (anzahl <= 0) {
            puffer = null;
            return;
        }
        final int max = anzahl;
        // Access order (third argument true) makes get move a node to the end, and
        // removeEldestEntry drops the least recently used one. Example: with anzahl 2 and nodes 5
        // and 6 cached, get(5) followed by put(7) drops 6.
        puffer = new LinkedHashMap<Long, byte[]>(16, 0.75f, true) {
            protected boolean removeEldestEntry(Map.Entry<Long, byte[]> e) {
                return size() > max;
            }
        };
    }

    // ------------------------------------------------------------------ Lesen

    /**
     * Liest ueber Key keyNr mit dem Key aus den Feldern: modus 0 = genau diesen Key (bei
     * Sekundaerkeys den ersten mit gleichem Keyteil), modus 1 = den ersten Satz mit Key >= (START).
     * sperren 1 sperrt den Satz (wie readlock). ok1: 0, 1051 nicht gefunden/Dateiende, 1901
     * gesperrt. Ohne Treffer steht der Zeiger zwischen den Nachbarn, readNext/readPrevious lesen
     * von dort weiter.
     */
    public int read(int modus, int sperren, int keyNr) {
        // bereit resets ok1/ok2 and rejects a closed file (902) or a key number outside
        // 0..anzahl_keys-1 (1081).
        if (!bereit(keyNr, false)) {
            return ebus.ok1;
        }
        if (odbc) {
            return odbcLesen(modus, keyNr);
        }
        if (opBeginnen() < 0) {
            return ebus.ok1;
        }
        try {
            // Builds the search key from feldwert, with 0 passed as the record number.
            key[keyNr].keyAufbauen(0L);
            // suchen may stop behind the last entry of a leaf; vorwaerts then moves into the next
            // non-empty leaves.
            suchen(keyNr, null);
            // Mode 0 compares only the first key[keyNr].laenge bytes (keyteilGleich), not the
            // whole stored entry key.
            if (!vorwaerts() || (modus == 0 && !keyteilGleich(keyNr))) {
                // On a miss the pointer stands between neighbours, so readNext returns the next
                // greater entry.
                zeigerZwischen(keyNr);
                ebus.ok1 = 1051;
                setErrortext();
            } else {
                eintragLesen(keyNr, sperren);
            }
        } catch (Exception e) {
            fehler(e);
        } finally {
            opBeenden();
        }
        return ebus.ok1;
    }

    /**
     * Liest den naechsten Satz in der Folge von Key keyNr (ok1 1051 am Dateiende, 1021 ohne
     * vorherigen read mit diesem Key).
     */
    public int readNext(int sperren, int keyNr) {
        return blaettern(sperren, keyNr, true);
    }

    /**
     * Liest den vorigen Satz in der Folge von Key keyNr (ok1 1051 am Dateianfang).
     */
    public int readPrevious(int sperren, int keyNr) {
        return blaettern(sperren, keyNr, false);
    }

    private int blaettern(int sperren, int keyNr, boolean vor) {
        // The pointer must come from an operation with the same key, else 1021.
        if (!bereit(keyNr, false) || !zeigerPruefen(keyNr)) {
            return ebus.ok1;
        }
        if (odbc) {
            return odbcBlaettern(keyNr, vor);
        }
        if (opBeginnen() < 0) {
            return ebus.ok1;
        }
        try {
            // The pointer remembers node and position of the entries after and before the current
            // one. The node is read again, so changes made since the last call are seen.
            long nr = vor ? pointer.next_satznr : pointer.prev_satznr;
            if (nr != 0) {
                knotenLesen(nr, indexsatz);
                indexsatz.setPos(vor ? pointer.next_pos : pointer.prev_pos);
            } else {
                // kein Nachbarblatt: hinter den letzten bzw. vor den ersten Eintrag des Blatts
                knotenLesen(pointer.akt_satznr_blatt, indexsatz);
                // Position anzahl + 1 makes vorwaerts move into the successor leaf; position 0
                // makes rueckwaerts move into the predecessor.
                indexsatz.setPos(vor ? indexsatz.anzahl + 1 : 0);
            }
            // A remembered node that is no longer a leaf cannot hold a position; the program must
            // read again.
            if (indexsatz.typ != 'B') {
                ebus.ok1 = 1021;
                setErrortext();
            } else if (vor ? vorwaerts() : rueckwaerts()) {
                eintragLesen(keyNr, sperren);
            } else {
                // Am Ende steht der Zeiger hinter dem letzten, am Anfang vor dem ersten Satz; der
                // Schritt in die Gegenrichtung liefert ihn.
                if (!vor) {
                    // Position 1 makes zeigerZwischen put the pointer before the first entry, so
                    // readNext then returns that entry.
                    indexsatz.setPos(1);
                }
                zeigerZwischen(keyNr);
                ebus.ok1 = 1051;
                setErrortext();
            }
        } catch (Exception e) {
            fehler(e);
        } finally {
            opBeenden();
        }
        return ebus.ok1;
    }

    /**
     * Liest den Satz, auf dem der Zeiger steht, neu (ok1 927, wenn er inzwischen geloescht ist).
     */
    public int reRead(int keyNr) {
        if (!bereit(keyNr, false) || !zeigerPruefen(keyNr)) {
            return ebus.ok1;
        }
        if (odbc) {
            try {
                // ODBC looks the current row up again, with key and primary-key columns taken from
                // the saved record copy; no row means 927.
                if (!odbcHolen(keyNr, spalten(keyNr, true), felderAus(pointer.aktuelles_blatt), "=")) {
                    ebus.ok1 = 927;
                    setErrortext();
                }
            } catch (SQLException e) {
                fehler(e);
            }
            return ebus.ok1;
        }
        if (opBeginnen() < 0) {
            return ebus.ok1;
        }
        try {
            // Key des Eintrags aus der Kopie des Blatts holen und im Baum neu suchen
            System.arraycopy(pointer.aktuelles_blatt, 0, indexsatz.daten, 0, knoten_groesse);
            // lesen parses the saved copy instead of the disk node, so the key taken is the one
            // the pointer was set on, even if the node has changed since.
            indexsatz.lesen(pointer.akt_satznr_blatt);
            indexsatz.setPos(pointer.aktuelle_pos);
            // A pointer standing between entries, with pos outside 1..anzahl, has no record to
            // reread: 1051.
            if (indexsatz.typ != 'B' || indexsatz.pos < 1 || indexsatz.pos > indexsatz.anzahl) {
                ebus.ok1 = 1051;
                setErrortext();
            } else {
                // holenKey takes the entry key from the copy into key[keyNr].key, and suchen then
                // looks for exactly that key in the current tree.
                key[keyNr].holenKey();
                if (!suchen(keyNr, null)) {
                    ebus.ok1 = 927;
                    setErrortext();
                } else {
                    // Passes 0, so reRead locks only when readlock is set.
                    eintragLesen(keyNr, 0);
                }
            }
        } catch (Exception e) {
            fehler(e);
        } finally {
            opBeenden();
        }
        return ebus.ok1;
    }

    // ------------------------------------------------------------------ Schreiben

    /**
     * Schreibt die Felder als Satz: gibt es den Primaerkey, wird der Satz ueberschrieben, sonst
     * neu angelegt. gesperrt 1 verlangt, dass der Satz schon gesperrt ist (ok1 1062). ok1 926,
     * wenn der zuletzt gelesene Satz inzwischen geaendert wurde; 1063 bei Nur-Lesen.
     */
    public int write(int gesperrt) {
        if (!bereit(0, true)) {
            return ebus.ok1;
        }
        if (odbc) {
            return odbcSchreiben();
        }
        if (opBeginnen() < 0) {
            return ebus.ok1;
        }
        try {
            // datensatz is built from all fields; fieldaccess is applied further down, and only
            // for an existing record.
            datensatzErzeugen();
            byte[] satz = datensatz.daten;
            key[0].keyAufbauen(0L);
            long nr;
            // Found: the record keeps its number and is overwritten in place; only secondary keys
            // whose bytes change are moved.
            if (suchen(0, null)) {
                nr = eintragSatznr(0);
                // In shared mode the record is locked now unless already held. gesperrt 1 demands
                // a lock from an earlier call (1062).
                if (!sperrenFuerAenderung(nr, gesperrt)) {
                    return ebus.ok1;
                }
                byte[] alt = new byte[satzlaenge];
                // Reads the disk version. It fails with 926 if that differs from the copy kept at
                // the last read or write of this record, so a change by another program is not
                // overwritten.
                if (!satzPruefen(nr, alt)) {
                    return ebus.ok1;
                }
                // Fields with fieldaccess 0 take their disk bytes, so this write leaves them
                // unchanged.
                for (int i = 1; i <= feldanzahl; i++) {
                    if (fieldaccess[i] == 0) {
                        int p = getFieldPos(i);
                        System.arraycopy(alt, p, satz, p, getFieldPos(i + 1) - p);
                    }
                }
                // The primary key is equal by construction, so only keys 1.. are compared. The
                // second keyAus leaves the old bytes in key[k].key; entfernen removes them before
                // the new bytes are copied in and inserted.
                for (int k = 1; k < anzahl_keys; k++) {
                    byte[] neu = keyAus(satz, k, nr);
                    byte[] vorher = keyAus(alt, k, nr);
                    if (!Arrays.equals(neu, vorher)) {
                        entfernen(k);
                        System.arraycopy(neu, 0, key[k].key, 0, neu.length);
                        einfuegen(k, nr, false);
                    }
                }
                satzSchreiben(nr, satz);
            } else {
                // New record: the head of the free chain or a new slot at the end. The record is
                // written before its keys are inserted.
                nr = satzAnlegen();
                satzSchreiben(nr, satz);
                for (int k = 0; k < anzahl_keys; k++) {
                    // keyAus leaves the key in key[k].key, which einfuegen reads.
                    keyAus(satz, k, nr);
                    einfuegen(k, nr, false);
                }
                records_dat++;
                // With HOLDLOCK the new record is locked, so it stays held after the write.
                if (holdlock != 0) {
                    satzSperren(nr);
                }
            }
            // Without HOLDLOCK the lock of this record is released again; a new record has none.
            if (holdlock == 0) {
                entsperren(nr);
            }
            datensatz.satznr = nr;
            // The written record becomes the reference for the next 926 check.
            altsatz = datensatz.kopie();
            altsatz.satznr = nr;
            // Writes the new counts, chain head and roots; type 'H' marks the index as complete.
            kopfSchreiben('H');
            // Der Zeiger steht danach auf dem geschriebenen Satz.
            if (pointer.keyNr >= 0 && pointer.keyNr < anzahl_keys) {
                // Moves the pointer onto the written record in the key it was last used with, so
                // readNext continues after it.
                keyAus(satz, pointer.keyNr, nr);
                if (suchen(pointer.keyNr, null)) {
                    pointer.set(pointer.keyNr, indexsatz);
                }
            }
            ebus.ok1 = 0;
        } catch (Exception e) {
            fehler(e);
        } finally {
            opBeenden();
        }
        return ebus.ok1;
    }

    /**
     * Loescht den Satz mit dem Primaerkey aus den Feldern (ok1 1051, wenn es ihn nicht gibt).
     * Der Zeiger steht danach zwischen seinen Nachbarn.
     */
    public int delete(int gesperrt) {
        if (!bereit(0, true)) {
            return ebus.ok1;
        }
        if (odbc) {
            return odbcLoeschen();
        }
        if (opBeginnen() < 0) {
            return ebus.ok1;
        }
        try {
            // Key from the fields; if it does not exist, 1051 and nothing is changed.
            key[0].keyAufbauen(0L);
            if (!suchen(0, null)) {
                ebus.ok1 = 1051;
                setErrortext();
                return ebus.ok1;
            }
            long nr = eintragSatznr(0);
            // Same lock rules as write: gesperrt 1 demands an existing lock, otherwise one is
            // taken now.
            if (!sperrenFuerAenderung(nr, gesperrt)) {
                return ebus.ok1;
            }
            byte[] alt = new byte[satzlaenge];
            // The 926 check also guards delete: a record changed since the last read is not
            // removed.
            if (!satzPruefen(nr, alt)) {
                return ebus.ok1;
            }
            // Every key is rebuilt from the disk record, not from the fields, so the stored
            // entries are found even where fields differ.
            for (int k = 0; k < anzahl_keys; k++) {
                keyAus(alt, k, nr);
                entfernen(k);
            }
            // The slot becomes the head of the free chain; records_dat counts only valid records.
            satzFreigeben(nr);
            records_dat--;
            entsperren(nr);
            // With no reference copy left, a later write of this key skips the 926 check.
            altsatz = null;
            kopfSchreiben('H');
            // The search for the removed key ends where it stood, which leaves the pointer between
            // its former neighbours.
            if (pointer.keyNr >= 0 && pointer.keyNr < anzahl_keys) {
                keyAus(alt, pointer.keyNr, nr);
                suchen(pointer.keyNr, null);
                zeigerZwischen(pointer.keyNr);
            }
            ebus.ok1 = 0;
        } catch (Exception e) {
            fehler(e);
        } finally {
            opBeenden();
        }
        return ebus.ok1;
    }

    /**
     * Fuegt key[keyNr].key, wie der Aufrufer ihn gebaut hat, mit der Satznummer in den Baum ein.
     * reorg: die Keys kommen aufsteigend, volle Knoten werden dann am Ende geteilt. 1 = ok,
     * 0 = Key schon vorhanden (ok1 1061), -1 = Fehler.
     */
    public int insert(int keyNr, int satznr, boolean reorg) {
        try {
            // Errors are reported through fehler (ok1 1080, or 1700 for SQL) and give -1.
            return einfuegen(keyNr, satznr, reorg);
        } catch (Exception e) {
            fehler(e);
            return -1;
        }
    }

    // ------------------------------------------------------------------ Reorganisation

    /**
     * Schiebt die gueltigen Saetze zusammen und baut alle Indizes ueber die .h-Dateien der Keys
     * neu auf. Liefert ok1 (0 = ok; 1064 bei Nur-Lesen, 1071 mit ok2 913, wenn andere die Datei
     * offen haben, 1090 nach Abbruch).
     */
    public int reorg() {
        if (!bereit(0, false)) {
            return ebus.ok1;
        }
        // Checked here because reorg calls bereit with schreiben false.
        if (fileaccess == 0) {
            ebus.ok1 = 1064;
            setErrortext();
            return ebus.ok1;
        }
        if (odbc) {
            // Die Datenbank fuehrt ihre Indizes selbst.
            return 0;
        }
        if (opBeginnen() < 0) {
            return ebus.ok1;
        }
        try {
            // users() counts this program's own slot too, so more than one means others have the
            // file open.
            if (openmode == 1 && users() > 1) {
                ebus.ok1 = 1071;
                ebus.ok2 = 913;
                ebus.e_errortext = ebus.getString(ebus.T_INDEXFEHLER_913) + " " + datei(".dat");
            } else {
                reorgIntern();
            }
            return ebus.ok1;
        } finally {
            opBeenden();
        }
    }

    private int reorgIntern() {
        // Cleared so that only a cancel during this run gives 1090 with the cancel text.
        ebus.reorgAbbruch = 0;
        // Field values serve as work space for building keys and are restored in finally.
        String[] gesichert = feldwert.clone();
        try {
            if (ebus.mainframe != null) {
                try {
                    // The progress dialog appears only when a main window exists; failing to
                    // create it does not stop the rebuild.
                    reorgDialog = new EbusReorgDialog(ebus, dateiname, "" + records_dat, "" + anzahl_keys);
                } catch (RuntimeException e) {
                    // ohne Fortschrittsanzeige weiter
                    ebus.exception(e);
                }
            }
            // Record locks are dropped, since record numbers change during compaction.
            unlockDat();
            // 1. gueltige Saetze nach vorn schieben
            saetze = dat.length() / slotlaenge;
            byte[] s = new byte[slotlaenge];
            // neu counts valid slots, and a valid slot is copied down only when deleted slots came
            // before it. Example: slots ' ', '*', ' ' give neu 1, 1, 2, so slot 3 moves to slot 2
            // and the file is cut to 2 slots.
            long neu = 0;
            for (long nr = 1; nr <= saetze; nr++) {
                dat.seek((nr - 1) * slotlaenge);
                dat.readFully(s);
                if (s[0] == ' ') {
                    neu++;
                    if (neu != nr) {
                        dat.seek((neu - 1) * slotlaenge);
                        dat.write(s);
                    }
                }
                if (nr % 1000 == 0) {
                    reorgMessage(ebus.getString("Reorganisieren Datensätze") + " " + nr);
                }
            }
            dat.setLength(neu * slotlaenge);
            saetze = neu;
            records_dat = neu;
            // No free slots remain after compaction.
            erster_frei = 0;
            // 2. leeren Index anlegen, als unvollstaendig markiert
            indexAnlegen('R');
            // 3. Keys aller Saetze blockweise sortiert in die .h-Dateien
            for (int k = 0; k < anzahl_keys; k++) {
                EbusIndexKey ik = key[k];
                ik.arraySize = SORT_BLOCK;
                ik.array = new EbusIndexSortKey[SORT_BLOCK];
                for (int i = 0; i < SORT_BLOCK; i++) {
                    // Sort entries of the primary key have 4 extra bytes for the record number.
                    ik.array[i] = new EbusIndexSortKey(k, ik.laenge_i1 + (k == 0 ? 4 : 0));
                }
                ik.arrayBelegt = 0;
                ik.arrayBloecke = 0;
                // Removes .h files left over from an earlier run.
                ik.loeschenHDatei();
            }
            byte[] satz = new byte[satzlaenge];
            for (long nr = 1; nr <= saetze; nr++) {
                // Each record is read into the fields, so keyAufbauen can build every key from
                // them.
                satzLesen(nr, satz);
                holeFelder(satz, false);
                for (int k = 0; k < anzahl_keys; k++) {
                    EbusIndexKey ik = key[k];
                    ik.keyAufbauen(nr);
                    EbusIndexSortKey sk = ik.array[ik.arrayBelegt++];
                    System.arraycopy(ik.key, 0, sk.key, 0, ik.laenge_i1);
                    if (k == 0) {
                        // setLong stores nr in the extra 4 bytes of the primary entry.
                        sk.setLong(nr);
                    }
                    // A full block is sorted and written out, then the array is filled again from
                    // 0.
                    if (ik.arrayBelegt == ik.arraySize && blockSchreiben(ik) < 0) {
                        return reorgFehler();
                    }
                }
            }
            // 4. je Key mischen und in den Baum einfuegen
            for (int k = 0; k < anzahl_keys; k++) {
                EbusIndexKey ik = key[k];
                // The last, partial block is written too.
                if (ik.arrayBelegt > 0 && blockSchreiben(ik) < 0) {
                    return reorgFehler();
                }
                // Merging and loading run only if a block exists; a file with no records keeps the
                // empty leaf roots from indexAnlegen.
                if (ik.arrayBloecke > 0 && (ik.mergeH() < 0 || ik.verarbeitenH() < 0)) {
                    return reorgFehler();
                }
                ik.loeschenHDatei();
                ik.array = null;
            }
            // Only now does the header become 'H'; until then an interruption leaves 'R', and the
            // next open rebuilds.
            kopfSchreiben('H');
            pointer = new EbusIndexPointer(this);
            altsatz = null;
            ebus.ok1 = 0;
            return 0;
        } catch (Exception e) {
            fehler(e);
            return reorgFehler();
        } finally {
            // Restored whether the rebuild succeeded or not.
            System.arraycopy(gesichert, 0, feldwert, 0, gesichert.length);
            if (reorgDialog != null) {
                reorgDialog.dispose();
                reorgDialog = null;
            }
        }
    }

    private int blockSchreiben(EbusIndexKey ik) {
        // The first array element serves as comparator, and only the filled part is sorted.
        // Example: 10000 records make one full block; 10001 add a second block of 1.
        Arrays.sort(ik.array, 0, ik.arrayBelegt, ik.array[0]);
        if (ik.schreibenH(ik.arrayBelegt) < 0) {
            return -1;
        }
        ik.arrayBloecke++;
        ik.arrayBelegt = 0;
        return 1;
    }

    private int reorgFehler() {
        // Der Index bleibt als unvollstaendig markiert und wird beim naechsten open neu gebaut.
        for (int k = 0; k < anzahl_keys; k++) {
            key[k].loeschenHDatei();
            key[k].array = null;
        }
        // A user cancel sets its own text and code; otherwise a code already set by fehler is kept
        // and only an unset one becomes 1090.
        if (ebus.reorgAbbruch == 1) {
            ebus.ok1 = 1090;
            ebus.e_errortext = ebus.getString(ebus.T_REORG_ABBRUCH);
        } else if (ebus.ok1 == 0) {
            ebus.ok1 = 1090;
            setErrortext();
        }
        pointer = new EbusIndexPointer(this);
        return -1;
    }

    /**
     * Fortschritt der Reorganisation im Reorg-Dialog.
     */
    public void reorgMessage(String text) {
        if (reorgDialog != null) {
            reorgDialog.setAnzeige(text);
        }
    }

    // ------------------------------------------------------------------ Sperren

    /**
     * Sperrt die ganze Datei des Kanals exklusiv, mit fuenf Versuchen im Abstand von 100 ms;
     * null, wenn das nicht gelingt.
     */
    public FileLock dateiSperren(FileChannel kanal) {
        // A null result and an OverlappingFileLockException (lock held in this JVM) are both
        // retried. After five tries, about half a second, the result is null; an interrupt ends
        // the retries at once.
        for (int versuch = 0; versuch < 5; versuch++) {
            try {
                FileLock l = kanal.tryLock();
                if (l != null) {
                    return l;
                }
            } catch (OverlappingFileLockException e) {
                // von diesem Programm schon gesperrt
            } catch (IOException e) {
                ebus.setErrorText(e);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    /**
     * Gibt alle Satzsperren dieser Datei frei.
     */
    public void unlockDat() {
        // Runs before a new record lock unless NOUNLOCK is set, and on close and reorg.
        for (EbusLock l : satzSperren.values()) {
            try {
                l.fileLock.release();
            } catch (IOException e) {
                ebus.setErrorText(e);
            }
        }
        satzSperren.clear();
    }

    /**
     * Non-blocking exclusive lock on one byte at pos. It returns null both when another process
     * holds the byte and when this JVM does, so callers treat both as busy.
     */
    private static FileLock sperre(RandomAccessFile f, long pos) {
        try {
            return f.getChannel().tryLock(pos, 1, false);
        } catch (OverlappingFileLockException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Sperrt die Indexdatei fuer einen Zugriff (nur im gemeinsamen Betrieb). */
    private int opSperren() {
        // Exclusive mode has the file alone and needs no access lock; a lock that is already held
        // is used as it is.
        if (openmode != 1 || opSperre != null) {
            return 0;
        }
        // Polls every 10 ms for up to 30 seconds, then gives 1071/913 with the .idx name.
        long ende = System.currentTimeMillis() + 30000;
        while ((opSperre = sperre(idx, OP_POS)) == null) {
            if (System.currentTimeMillis() > ende) {
                ebus.ok1 = 1071;
                ebus.ok2 = 913;
                ebus.e_errortext = ebus.getString(ebus.T_INDEXFEHLER_913) + " " + datei(".idx");
                return -1;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt gives -1 without setting ok1.
                return -1;
            }
        }
        return 0;
    }

    /** Beginn eines Zugriffs: im gemeinsamen Betrieb sperren und den Kopf neu lesen. */
    private int opBeginnen() {
        if (openmode != 1) {
            return 0;
        }
        if (opSperren() < 0) {
            return -1;
        }
        // Other programs may have changed nodes since the last access, so the cache is dropped and
        // the header read again each time.
        if (puffer != null) {
            puffer.clear();
        }
        if (lesenIndexSatz1() < 0) {
            opBeenden();
            return -1;
        }
        return 0;
    }

    private void opBeenden() {
        if (opSperre != null) {
            try {
                opSperre.release();
            } catch (IOException e) {
                ebus.setErrorText(e);
            }
            opSperre = null;
        }
    }

    /**
     * Sperrt Satz nr (nur im gemeinsamen Betrieb). Ist er fremd gesperrt, wird bei lock_fl bis
     * locksec Sekunden gewartet, dann ok1 1901. Bei selectZugriff wird nur geprueft.
     */
    private int satzSperren(long nr) {
        // Exclusive mode needs no record locks, and a record already held counts as locked.
        if (openmode != 1 || satzSperren.containsKey(nr)) {
            return 0;
        }
        // Waits locksec seconds only when lock_fl is set and this is not a select; otherwise there
        // is a single try. Example: locksec 5 gives about 50 tries, 100 ms apart.
        long ende = System.currentTimeMillis()
                + (ebus.lock_fl != 0 && !selectZugriff ? ebus.locksec * 1000L : 0);
        while (true) {
            FileLock l = sperre(dat, SPERR_BASIS + nr);
            if (l != null) {
                // A select only tests: the lock is given back at once.
                if (selectZugriff) {
                    try {
                        l.release();
                    } catch (IOException e) {
                        ebus.setErrorText(e);
                    }
                    return 0;
                }
                // Without NOUNLOCK a new lock releases all others, so at most one record is held.
                if (nounlock == 0) {
                    unlockDat();
                }
                satzSperren.put(nr, new EbusLock(l, 0, 0, nr));
                return 0;
            }
            if (System.currentTimeMillis() >= ende) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        // The record is not locked and the caller does not read it; ok2 is cleared.
        ebus.ok1 = 1901;
        ebus.ok2 = 0;
        setErrortext();
        return -1;
    }

    private void entsperren(long nr) {
        // Releases only locks this object holds; an unknown nr does nothing.
        EbusLock l = satzSperren.remove(nr);
        if (l != null) {
            try {
                l.fileLock.release();
            } catch (IOException e) {
                ebus.setErrorText(e);
            }
        }
    }

    private boolean sperrenFuerAenderung(long nr, int gesperrt) {
        // Exclusive mode ignores gesperrt, because it keeps no record locks.
        if (gesperrt != 0 && openmode == 1 && !satzSperren.containsKey(nr)) {
            ebus.ok1 = 1062;
            setErrortext();
            return false;
        }
        return satzSperren(nr) == 0;
    }

    /** Liest Satz nr nach alt; ok1 926, wenn er nicht mehr so ist, wie er zuletzt gelesen wurde. */
    private boolean satzPruefen(long nr, byte[] alt) throws IOException {
        // A number beyond the file, or a slot marked deleted, gives 1090, since the index still
        // points at it.
        if (!satzLesen(nr, alt)) {
            ebus.ok1 = 1090;
        } else if (altsatz != null && altsatz.satznr == nr && !Arrays.equals(alt, altsatz.daten)) {
            ebus.ok1 = 926;
        } else {
            return true;
        }
        setErrortext();
        // The lock taken for this change is released unless HOLDLOCK is set.
        if (holdlock == 0) {
            entsperren(nr);
        }
        return false;
    }

    // ------------------------------------------------------------------ Felder und Satz

    /**
     * Uebernimmt die Felder aus den Satzbytes daten; zugriff true beachtet fieldaccess.
     */
    public void holeFelder(byte[] daten, boolean zugriff) {
        String[] w = felderAus(daten);
        for (int i = 1; i <= feldanzahl; i++) {
            // With zugriff false (reorg, keyAus) every field is taken, so keys see the full disk
            // record.
            if (!zugriff || fieldaccess[i] != 0) {
                feldwert[i] = w[i];
            }
        }
    }

    /**
     * Baut datensatz aus den Feldwerten.
     */
    public void datensatzErzeugen() {
        satzBilden(feldwert, datensatz.daten);
    }

    /**
     * Position (ab 0) des Feldes feldnr im Satz; gepackte Felder belegen laenge/2+1 Bytes.
     */
    public int getFieldPos(int feldnr) {
        int pos = 0;
        // Example: with fields A 10 and P 7, field 3 starts at 10 + 4 = 14; feldanzahl + 1 gives
        // the record length.
        for (int i = 1; i < feldnr; i++) {
            pos += feldtyp[i] == 'P' ? feldlaenge[i] / 2 + 1 : feldlaenge[i];
        }
        return pos;
    }

    /**
     * RECRD$: alle Feldwerte hintereinander, jeder in seiner Feldlaenge.
     */
    public String getRecord() {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= feldanzahl; i++) {
            // Packed fields appear here as their digit text, since feldwert holds the text and not
            // the packed bytes.
            s.append(ebus.__dalpha(feldwert[i], feldlaenge[i]));
        }
        return s.toString();
    }

    /**
     * SETRECORD: verteilt den String in der Form von getRecord auf die Felder.
     */
    public void setRecord(String satz) {
        int pos = 0;
        for (int i = 1; i <= feldanzahl; i++) {
            // Past the end of satz a field gets __dalpha of an empty string; extra characters at
            // the end are ignored.
            String w = pos < satz.length() ? satz.substring(pos, Math.min(satz.length(), pos + feldlaenge[i])) : "";
            feldwert[i] = ebus.__dalpha(w, feldlaenge[i]);
            pos += feldlaenge[i];
        }
    }

    /**
     * Zahlenwert eines numerischen Feldes mit seinen Nachkommastellen.
     */
    public double value(int feldnr) {
        // Example: "00125" with 2 decimals gives 1.25, and "-0125" gives -1.25.
        return zahl(feldwert[feldnr], feldnks[feldnr]).doubleValue();
    }

    /**
     * Packt die Ziffern von wert in laenge/2+1 Zeichen: zwei Ziffern je Byte, das letzte
     * Halbbyte ist das Vorzeichen (0xC plus, 0xD minus).
     */
    public String packen(String wert, int laenge) {
        // n bytes hold 2n-1 digits plus a sign nibble. Example: laenge 5 gives 3 bytes; "-123"
        // becomes the digits 00123 and the bytes 0x00, 0x12, 0x3D.
        int n = laenge / 2 + 1;
        StringBuilder z = new StringBuilder();
        for (int i = 0; i < wert.length(); i++) {
            if (Character.isDigit(wert.charAt(i))) {
                z.append(wert.charAt(i));
            }
        }
        // Left-padded with zeros; leading digits beyond 2n-1 are dropped by the substring below.
        while (z.length() < 2 * n - 1) {
            z.insert(0, '0');
        }
        String ziffern = z.substring(z.length() - (2 * n - 1));
        char[] p = new char[n];
        for (int i = 0; i < n; i++) {
            int hi = ziffern.charAt(2 * i) - '0';
            // Any '-' anywhere in the text makes the value negative.
            int lo = i == n - 1 ? (wert.indexOf('-') >= 0 ? 0xD : 0xC) : ziffern.charAt(2 * i + 1) - '0';
            p[i] = (char) ((hi << 4) | lo);
        }
        return new String(p);
    }

    private String entpacken(byte[] daten, int pos, int laenge) {
        // Reads 2n-1 digits and keeps the last laenge of them; a 0xD sign nibble puts '-' in place
        // of the first digit. Example: 0x00, 0x12, 0x3D with laenge 5 give "-0123".
        int n = laenge / 2 + 1;
        StringBuilder z = new StringBuilder();
        boolean minus = false;
        for (int i = 0; i < n; i++) {
            int b = daten[pos + i] & 0xff;
            z.append((char) ('0' + (b >> 4)));
            if (i < n - 1) {
                z.append((char) ('0' + (b & 0xf)));
            } else {
                minus = (b & 0xf) == 0xD;
            }
        }
        String s = z.substring(z.length() - laenge);
        return minus && laenge > 0 ? "-" + s.substring(1) : s;
    }

    private String[] felderAus(byte[] daten) {
        String[] w = new String[feldanzahl + 1];
        for (int i = 1; i <= feldanzahl; i++) {
            int pos = getFieldPos(i);
            if (feldtyp[i] == 'P') {
                w[i] = entpacken(daten, pos, feldlaenge[i]);
            } else {
                char[] c = new char[feldlaenge[i]];
                for (int j = 0; j < c.length; j++) {
                    // Non-packed bytes are code page 850 on disk and become ISO-8859-1 chars.
                    c[j] = (char) oemToAnsi_tab[daten[pos + j] & 0xff];
                }
                w[i] = new String(c);
            }
        }
        return w;
    }

    private void satzBilden(String[] werte, byte[] ziel) {
        for (int i = 1; i <= feldanzahl; i++) {
            int pos = getFieldPos(i);
            String w = werte[i] == null ? "" : werte[i];
            if (feldtyp[i] == 'P') {
                String p = packen(w, feldlaenge[i]);
                for (int j = 0; j < p.length(); j++) {
                    ziel[pos + j] = (byte) p.charAt(j);
                }
            } else {
                for (int j = 0; j < feldlaenge[i]; j++) {
                    // Short values are padded with spaces, long ones cut at the field length; only
                    // the low byte of a char is used for the table lookup.
                    char c = j < w.length() ? w.charAt(j) : ' ';
                    ziel[pos + j] = (byte) ansiToOem_tab[c & 0xff];
                }
            }
        }
    }

    /** Ziffern eines Feldwerts als Zahl mit nks Nachkommastellen; '-' irgendwo macht sie negativ. */
    private static BigDecimal zahl(String wert, int nks) {
        // The leading "0" makes an empty or digit-free value parse as zero. Example: "12,50" with
        // nks 2 gives 12.50.
        StringBuilder z = new StringBuilder("0");
        for (int i = 0; i < wert.length(); i++) {
            if (Character.isDigit(wert.charAt(i))) {
                z.append(wert.charAt(i));
            }
        }
        BigDecimal b = new BigDecimal(new BigInteger(z.toString()), nks);
        return wert.indexOf('-') >= 0 ? b.negate() : b;
    }

    /** Baut key[k] aus den Feldern des Satzes daten; die Feldwerte bleiben, wie sie sind. */
    private byte[] keyAus(byte[] daten, int k, long nr) {
        // keyAufbauen reads feldwert, so the record's fields are put in temporarily. A copy is
        // returned because key[k].key is reused by the next call.
        String[] gesichert = feldwert.clone();
        holeFelder(daten, false);
        key[k].keyAufbauen(nr);
        System.arraycopy(gesichert, 0, feldwert, 0, gesichert.length);
        return key[k].key.clone();
    }

    // ------------------------------------------------------------------ Fehler

    /**
     * Setzt e_errortext zu ok1.
     */
    public void setErrortext() {
        String t;
        // Maps ok1 to its text key; codes without an entry get an empty key.
        switch (ebus.ok1) {
            case 902: t = ebus.T_INDEXFEHLER_902; break;
            case 904: t = ebus.T_INDEXFEHLER_904; break;
            case 908: t = ebus.T_INDEXFEHLER_908; break;
            case 913: t = ebus.T_INDEXFEHLER_913; break;
            case 914: t = ebus.T_INDEXFEHLER_914; break;
            case 915: t = ebus.T_INDEXFEHLER_915; break;
            case 918: t = ebus.T_INDEXFEHLER_918; break;
            case 920: t = ebus.T_INDEXFEHLER_920; break;
            case 926: t = ebus.T_INDEXFEHLER_926; break;
            case 927: t = ebus.T_INDEXFEHLER_927; break;
            case 928: t = ebus.T_INDEXFEHLER_928; break;
            case 930: t = ebus.T_INDEXFEHLER_930; break;
            case 931: t = ebus.T_INDEXFEHLER_931; break;
            case 932: t = ebus.T_INDEXFEHLER_932; break;
            case 933: t = ebus.T_INDEXFEHLER_933; break;
            case 1021: t = ebus.T_INDEXFEHLER_1021; break;
            case 1051: t = ebus.T_INDEXFEHLER_1051; break;
            case 1061: t = ebus.T_INDEXFEHLER_1061; break;
            case 1062: t = ebus.T_INDEXFEHLER_1062; break;
            case 1063: t = ebus.T_INDEXFEHLER_1063; break;
            case 1064: t = ebus.T_INDEXFEHLER_1064; break;
            case 1071: t = ebus.T_INDEXFEHLER_1071; break;
            case 1072: t = ebus.T_INDEXFEHLER_1072; break;
            case 1081: t = ebus.T_INDEXFEHLER_1081; break;
            case 1090: t = ebus.T_INDEXFEHLER_1090; break;
            case 1098: t = ebus.T_INDEXFEHLER_1098; break;
            case 1901: t = ebus.T_INDEXFEHLER_1901; break;
            case 1903: t = ebus.T_INDEXFEHLER_1903; break;
            case 1910: t = ebus.T_INDEXFEHLER_1910; break;
            case 1920: t = ebus.T_INDEXFEHLER_1920; break;
            default: t = ""; break;
        }
        t = ebus.getString(t);
        // Texte, die auf einen Namen warten, bekommen den Dateinamen.
        if (t.endsWith(":")) {
            t = t + " " + dateiname;
        }
        ebus.e_errortext = t;
    }

    private void fehler(Exception e) {
        // SQL errors become 1700, with the text also kept in odbc_last_error; all other errors
        // become 1080.
        if (e instanceof SQLException) {
            ebus.ok1 = 1700;
            ebus.setErrorText(e);
            ebus.odbc_last_error = ebus.e_errortext;
        } else {
            ebus.ok1 = 1080;
            ebus.setErrorText(e);
        }
    }

    private boolean bereit(int keyNr, boolean schreiben) {
        // The order of the checks decides the code: closed (902) before read-only (1063) before a
        // bad key number (1081).
        ebus.ok1 = 0;
        ebus.ok2 = 0;
        if (!ist_offen) {
            ebus.ok1 = 902;
        } else if (schreiben && fileaccess == 0) {
            ebus.ok1 = 1063;
        } else if (keyNr < 0 || keyNr >= anzahl_keys) {
            ebus.ok1 = 1081;
        } else {
            return true;
        }
        setErrortext();
        return false;
    }

    private boolean zeigerPruefen(int keyNr) {
        if (pointer.keyNr != keyNr) {
            ebus.ok1 = 1021;
            setErrortext();
            return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ Dateien

    private File datei(String endung) {
        if (path == null || path.equals("")) {
            return new File(kleinname + endung);
        }
        return new File(path, kleinname + endung);
    }

    /**
     * Liest den Kopf (Indexsatz 1) neu, u.a. records_dat. 1 = ok, -1 = Fehler.
     */
    public int lesenIndexSatz1() {
        if (odbc) {
            // ODBC has no header, so the row count stands in for records_dat.
            try {
                PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) FROM " + tabelle());
                try {
                    ResultSet rs = ps.executeQuery();
                    rs.next();
                    records_dat = rs.getLong(1);
                } finally {
                    ps.close();
                }
                return 1;
            } catch (SQLException e) {
                fehler(e);
                return -1;
            }
        }
        try {
            // The header is always read from disk, never from the cache; the offsets are those
            // written by kopfSchreiben.
            idx.seek(0);
            idx.readFully(kopf.daten);
            kopf.lesen(1);
            records_dat = kopf.getLong(3);
            saetze = kopf.getLong(7);
            erster_frei = kopf.getLong(11);
            knoten = kopf.getLong(15);
            for (int k = 0; k < anzahl_keys; k++) {
                wurzel[k] = kopf.getLong(27 + 8 * k);
            }
            return 1;
        } catch (Exception e) {
            fehler(e);
            return -1;
        }
    }

    private void kopfSchreiben(char typ) throws IOException {
        // The header is cleared and rebuilt completely from the fields, so nothing else in it
        // survives.
        kopf.loeschen();
        kopf.daten[0] = (byte) typ;
        kopf.setShort(1, anzahl_keys);
        kopf.setLong(3, records_dat);
        kopf.setLong(7, saetze);
        kopf.setLong(11, erster_frei);
        kopf.setLong(15, knoten);
        kopf.setLong(19, satzlaenge);
        kopf.setLong(23, knoten_groesse);
        for (int k = 0; k < anzahl_keys; k++) {
            kopf.setLong(27 + 8 * k, wurzel[k]);
            kopf.setLong(31 + 8 * k, key[k].laenge_i1);
        }
        kopf.satznr = 1;
        knotenSchreiben(kopf);
    }

    /** Neuer Index: Kopf vom Typ typ ('R' = noch aufzubauen) und ein leeres Blatt als Wurzel je Key. */
    private void indexAnlegen(char typ) throws IOException {
        // Truncates the index; nodes 2..anzahl_keys+1 become the empty root leaves. Example: 2
        // keys give roots 2 and 3, and knoten 3.
        idx.setLength(0);
        if (puffer != null) {
            puffer.clear();
        }
        knoten = 1;
        EbusIndexSatz s = new EbusIndexSatz(this);
        for (int k = 0; k < anzahl_keys; k++) {
            s.satznr = ++knoten;
            knotenAufbauen(s, (byte) 'B', new ArrayList<byte[]>(), new ArrayList<Long>(), 0, 0, 0, 0);
            wurzel[k] = s.satznr;
        }
        kopfSchreiben(typ);
    }

    private void knotenLesen(long nr, EbusIndexSatz satz) throws IOException {
        // Node 1 is the header and is read separately. Any number outside 2..knoten means a
        // damaged index and is thrown as an I/O error with the 1090 text.
        if (nr < 2 || nr > knoten) {
            throw new IOException(ebus.getString(ebus.T_INDEXFEHLER_1090) + " " + dateiname);
        }
        byte[] p = puffer != null ? puffer.get(nr) : null;
        if (p != null) {
            // The cached bytes are copied into the caller's buffer, so changing the node does not
            // change the cache.
            System.arraycopy(p, 0, satz.daten, 0, knoten_groesse);
        } else {
            idx.seek((nr - 1) * knoten_groesse);
            idx.readFully(satz.daten);
            if (puffer != null) {
                puffer.put(nr, satz.daten.clone());
            }
        }
        satz.lesen(nr);
    }

    private void knotenSchreiben(EbusIndexSatz satz) throws IOException {
        // Writes through to disk and refreshes the cache with a copy.
        idx.seek((satz.satznr - 1) * knoten_groesse);
        idx.write(satz.daten);
        if (puffer != null) {
            puffer.put(satz.satznr, satz.daten.clone());
        }
    }

    private boolean satzLesen(long nr, byte[] ziel) throws IOException {
        // A number outside 1..saetze gives false without reading. For a deleted slot the bytes are
        // copied, but the result is false.
        if (nr < 1 || nr > saetze) {
            return false;
        }
        byte[] s = new byte[slotlaenge];
        dat.seek((nr - 1) * slotlaenge);
        dat.readFully(s);
        System.arraycopy(s, 1, ziel, 0, satzlaenge);
        return s[0] == ' ';
    }

    private void satzSchreiben(long nr, byte[] satz) throws IOException {
        byte[] s = new byte[slotlaenge];
        // Always marks the slot as valid, which also takes it out of the free chain's marking.
        s[0] = ' ';
        System.arraycopy(satz, 0, s, 1, satzlaenge);
        dat.seek((nr - 1) * slotlaenge);
        dat.write(s);
    }

    /** Nimmt den ersten freien Satz oder haengt einen an. */
    private long satzAnlegen() throws IOException {
        // Empty chain: a new slot after the last one; the file grows when it is written.
        if (erster_frei == 0) {
            return ++saetze;
        }
        long nr = erster_frei;
        byte[] s = new byte[slotlaenge];
        dat.seek((nr - 1) * slotlaenge);
        dat.readFully(s);
        // The next free number is stored as 4 bytes after '*'; the mask reads it as unsigned.
        erster_frei = EbusStatic.getLong(s, 1) & 0xffffffffL;
        return nr;
    }

    private void satzFreigeben(long nr) throws IOException {
        byte[] s = new byte[slotlaenge];
        s[0] = '*';
        // Pushes onto the free chain: the slot stores the old head and then becomes the head.
        // Example: chain head 7, delete 3, so slot 3 holds 7 and erster_frei is 3.
        EbusStatic.setLong(s, 1, (int) erster_frei);
        dat.seek((nr - 1) * slotlaenge);
        dat.write(s);
        erster_frei = nr;
    }

    // ------------------------------------------------------------------ B-Baum

    /**
     * Sucht key[k].key im Baum k. indexsatz haelt danach das Blatt und in pos den ersten Eintrag
     * >= key (anzahl+1, wenn keiner); pfad bekommt je innerem Knoten {Knoten, Kindindex}.
     * true, wenn der Eintrag gleich key ist.
     */
    private boolean suchen(int k, ArrayList<long[]> pfad) throws IOException {
        EbusIndexKey ik = key[k];
        // Each entry is the key bytes followed by 4 bytes: the record number in leaves, the child
        // to the right of the key in inner nodes.
        int slot = ik.laenge_i1 + 4;
        long nr = wurzel[k];
        while (true) {
            knotenLesen(nr, indexsatz);
            if (indexsatz.typ == 'B') {
                break;
            }
            int j = 0;
            // Counts the node keys that are not greater than the search key; child j lies between
            // key j-1 and key j, so equal keys go right. Example: keys 10 and 20, search 20, gives
            // j = 2, the child after 20.
            while (j < indexsatz.anzahl && ik.vergleich(indexsatz.anfpos + j * slot, ik.laenge_i1) >= 0) {
                j++;
            }
            if (pfad != null) {
                pfad.add(new long[] {nr, j});
            }
            // Child j is stored in the 4 bytes just before slot j, i.e. after key j-1; for j = 0
            // this is the first child in the node header.
            nr = indexsatz.getLong(indexsatz.anfpos + j * slot - 4);
        }
        int pos = 1;
        int c = 1;
        // Stops at the first entry that is not smaller than the key; c keeps the last comparison,
        // and 0 means equal.
        while (pos <= indexsatz.anzahl && (c = ik.vergleich(indexsatz.anfpos + (pos - 1) * slot, ik.laenge_i1)) > 0) {
            pos++;
        }
        indexsatz.setPos(pos);
        return pos <= indexsatz.anzahl && c == 0;
    }

    /** Vom Eintrag indexsatz.pos an den naechsten vorhandenen suchen; false am Dateiende. */
    private boolean vorwaerts() throws IOException {
        // Follows successors across empty leaves left by deletes.
        while (indexsatz.pos > indexsatz.anzahl) {
            if (indexsatz.nachfolger == 0) {
                return false;
            }
            knotenLesen(indexsatz.nachfolger, indexsatz);
            indexsatz.setPos(1);
        }
        return true;
    }

    /** Vom Eintrag indexsatz.pos (-1 = letzter) rueckwaerts den naechsten vorhandenen suchen. */
    private boolean rueckwaerts() throws IOException {
        while (true) {
            // -1 or a position past the end means the last entry. An empty leaf gives position 0
            // and leads on to its predecessor.
            if (indexsatz.pos == -1 || indexsatz.pos > indexsatz.anzahl) {
                indexsatz.setPos(indexsatz.anzahl);
            }
            if (indexsatz.pos >= 1) {
                return true;
            }
            if (indexsatz.vorgaenger == 0) {
                return false;
            }
            knotenLesen(indexsatz.vorgaenger, indexsatz);
            indexsatz.setPos(-1);
        }
    }

    /** Zeiger zwischen die Eintraege pos-1 und pos von indexsatz stellen. */
    private void zeigerZwischen(int k) {
        pointer.setd(k, indexsatz);
        // For an empty leaf both neighbours are set to this leaf itself, at pos and pos-1, so
        // paging from it moves on through vorwaerts or rueckwaerts.
        if (indexsatz.anzahl <= 0) {
            pointer.aktuelle_pos = indexsatz.pos;
            pointer.next_satznr = indexsatz.satznr;
            pointer.next_pos = indexsatz.pos;
            pointer.prev_satznr = indexsatz.satznr;
            pointer.prev_pos = indexsatz.pos - 1;
        }
    }

    private boolean keyteilGleich(int k) {
        // Compares only the first laenge bytes of the entry and ignores the rest of its laenge_i1
        // bytes.
        int o = indexsatz.anfpos + (indexsatz.pos - 1) * (key[k].laenge_i1 + 4);
        for (int i = 0; i < key[k].laenge; i++) {
            if (key[k].key[i] != indexsatz.daten[o + i]) {
                return false;
            }
        }
        return true;
    }

    private long eintragSatznr(int k) {
        // The record number follows the laenge_i1 key bytes of entry pos.
        return indexsatz.getLong(indexsatz.anfpos + (indexsatz.pos - 1) * (key[k].laenge_i1 + 4) + key[k].laenge_i1);
    }

    /** Liest den Satz zum Eintrag indexsatz.pos und stellt den Zeiger darauf. */
    private void eintragLesen(int k, int sperren) throws IOException {
        long nr = eintragSatznr(k);
        // The pointer is set before locking, so after 1901 readNext still continues from this
        // entry.
        pointer.set(k, indexsatz);
        if ((sperren != 0 || readlock != 0) && satzSperren(nr) < 0) {
            return;
        }
        byte[] b = new byte[satzlaenge];
        // An entry that points at a deleted slot gives 1090.
        if (!satzLesen(nr, b)) {
            ebus.ok1 = 1090;
            setErrortext();
            return;
        }
        System.arraycopy(b, 0, datensatz.daten, 0, satzlaenge);
        datensatz.satznr = nr;
        altsatz = datensatz.kopie();
        altsatz.satznr = nr;
        // Fields with fieldaccess 0 keep their current values.
        holeFelder(datensatz.daten, true);
        ebus.ok1 = 0;
    }

    private int einfuegen(int k, long satznr, boolean reorg) throws IOException {
        EbusIndexKey ik = key[k];
        int slot = ik.laenge_i1 + 4;
        ArrayList<long[]> pfad = new ArrayList<long[]>();
        // pfad collects the inner nodes on the way down, so a split can move upward without parent
        // links in the nodes.
        if (suchen(k, pfad)) {
            ebus.ok1 = 1061;
            setErrortext();
            return 0;
        }
        // Works on a copy of the found leaf; indexsatz itself stays as suchen left it.
        EbusIndexSatz satz = indexsatz.kopie();
        int pos = indexsatz.pos;
        // neu, links and rechts are what goes into the current level: in the leaf the key and its
        // record number, above a split the separator key and the two halves.
        byte[] neu = Arrays.copyOf(ik.key, ik.laenge_i1);
        long links = satznr;
        long rechts = 0;
        for (int ebene = pfad.size();; ebene--) {
            // Capacity is (knoten_groesse - anfpos) / slot entries. Example: a 1024-byte leaf with
            // 11 header bytes and 24-byte slots holds 42 entries.
            if (satz.anzahl < (knoten_groesse - satz.anfpos) / slot) {
                satz.keyEinfuegen(pos, neu, links, rechts);
                satz.anzahl++;
                satz.setShort(1, satz.anzahl);
                knotenSchreiben(satz);
                return 1;
            }
            // Knoten voll: alle Eintraege samt dem neuen auf zwei Knoten verteilen
            boolean blatt = satz.typ == 'B';
            ArrayList<byte[]> keys = new ArrayList<byte[]>();
            ArrayList<Long> nrs = new ArrayList<Long>();
            if (!blatt) {
                // An inner node's first child stands before its first key, so nrs holds one number
                // more than keys.
                nrs.add(satz.getLong(3));
            }
            for (int i = 0; i < satz.anzahl; i++) {
                int o = satz.anfpos + i * slot;
                keys.add(Arrays.copyOfRange(satz.daten, o, o + ik.laenge_i1));
                nrs.add(satz.getLong(o + ik.laenge_i1));
            }
            // The new key goes to its place. In a leaf its record number goes alongside it; in an
            // inner node the new right child goes after it, while the left child is already there
            // as the node that split.
            keys.add(pos - 1, neu);
            nrs.add(blatt ? pos - 1 : pos, blatt ? links : rechts);
            int n = keys.size();
            // Beim Reorg bleibt der linke Knoten voll, sonst wird halbiert.
            int m = (reorg && pos == n) ? n - 1 : n / 2;
            EbusIndexSatz rechtsSatz = new EbusIndexSatz(this);
            rechtsSatz.satznr = ++knoten;
            if (blatt) {
                // A leaf split keeps the chain left, new right, old successor; the successor's
                // predecessor link at offset 3 is pointed at the new right leaf.
                long nachf = satz.nachfolger;
                knotenAufbauen(satz, (byte) 'B', keys, nrs, 0, m, satz.vorgaenger, rechtsSatz.satznr);
                knotenAufbauen(rechtsSatz, (byte) 'B', keys, nrs, m, n, satz.satznr, nachf);
                if (nachf != 0) {
                    EbusIndexSatz s = new EbusIndexSatz(this);
                    knotenLesen(nachf, s);
                    s.setLong(3, rechtsSatz.satznr);
                    knotenSchreiben(s);
                }
            } else {
                // Key m wandert nach oben.
                knotenAufbauen(satz, (byte) 'I', keys, nrs, 0, m, 0, 0);
                // Left gets keys 0..m-1 with children 0..m, right gets keys m+1..n-1 with children
                // m+1..n; key m appears only in the parent.
                knotenAufbauen(rechtsSatz, (byte) 'I', keys, nrs, m + 1, n, 0, 0);
            }
            // After a leaf split the separator is the first key of the right leaf, which also
            // stays in that leaf.
            neu = keys.get(m);
            links = satz.satznr;
            rechts = rechtsSatz.satznr;
            // Root split: a new root with one key and the two halves; the old root number becomes
            // the left half.
            if (ebene == 0) {
                EbusIndexSatz w = new EbusIndexSatz(this);
                w.satznr = ++knoten;
                ArrayList<byte[]> wk = new ArrayList<byte[]>();
                ArrayList<Long> wn = new ArrayList<Long>();
                wk.add(neu);
                wn.add(links);
                wn.add(rechts);
                knotenAufbauen(w, (byte) 'I', wk, wn, 0, 1, 0, 0);
                wurzel[k] = w.satznr;
                return 1;
            }
            long[] eltern = pfad.get(ebene - 1);
            satz = new EbusIndexSatz(this);
            knotenLesen(eltern[0], satz);
            // In the parent, the separator goes right after the key in front of child j, i.e. at
            // position j + 1.
            pos = (int) eltern[1] + 1;
        }
    }

    /**
     * Schreibt Knoten s neu mit keys[von..bis): Blatt mit nrs als Satznummern, sonst mit nrs als
     * Kindern (nrs[i] links, nrs[i+1] rechts von keys[i]).
     */
    private void knotenAufbauen(EbusIndexSatz s, byte typ, ArrayList<byte[]> keys, ArrayList<Long> nrs,
            int von, int bis, long vorgaenger, long nachfolger) throws IOException {
        // Cleared first, so bytes of the old contents never remain in the node.
        s.loeschen();
        s.daten[0] = typ;
        s.setShort(1, 0);
        if (typ == 'B') {
            s.setLong(3, vorgaenger);
            s.setLong(7, nachfolger);
        } else {
            s.setLong(3, nrs.get(von));
        }
        // lesen parses the header just set, with count 0, so keyEinfuegen starts from an empty
        // node.
        s.lesen(s.satznr);
        for (int i = von; i < bis; i++) {
            s.keyEinfuegen(i - von + 1, keys.get(i), nrs.get(i), typ == 'B' ? 0 : nrs.get(i + 1));
            s.anzahl++;
            s.setShort(1, s.anzahl);
        }
        knotenSchreiben(s);
    }

    /** Entfernt key[k].key aus dem Baum k; leere Blaetter bleiben in der Kette. */
    private boolean entfernen(int k) throws IOException {
        // If not found, false and the tree is unchanged. Only the leaf entry goes; separators in
        // inner nodes stay, so searches still reach the right leaf and vorwaerts skips it if
        // empty.
        if (!suchen(k, null)) {
            return false;
        }
        indexsatz.keyLoeschen(indexsatz.pos, key[k].laenge_i1 + 4);
        knotenSchreiben(indexsatz);
        return true;
    }

    // ------------------------------------------------------------------ ODBC

    private String tabelle() {
        // A blank odbc_table uses the upper-case file name as the table name.
        return odbc_table == null || odbc_table.trim().equals("") ? dateiname : odbc_table.trim();
    }

    private int odbcOeffnen() {
        try {
            // A plain data source name becomes a jdbc:odbc URL; a full JDBC URL is used as it is.
            String url = odbc_database.startsWith("jdbc:") ? odbc_database : "jdbc:odbc:" + odbc_database;
            con = DriverManager.getConnection(url, odbc_userid, odbc_passwort);
            ist_offen = true;
            pointer = new EbusIndexPointer(this);
            // The row count also proves the table can be read; on failure the connection is closed
            // and ok1 is 1700.
            if (lesenIndexSatz1() < 0) {
                close();
                ebus.ok1 = 1700;
                return -1;
            }
            return 1;
        } catch (SQLException e) {
            fehler(e);
            return -1;
        }
    }

    /** Keyfelder von Key k, bei mitPrimaer gefolgt von den uebrigen Primaerkeyfeldern. */
    private int[] spalten(int k, boolean mitPrimaer) {
        // Example: key 1 on fields 3,1 and the primary key on fields 1,2 give 3,1,2. The added
        // primary fields make the order total, so paging does not skip or repeat rows with an
        // equal key.
        ArrayList<Integer> l = new ArrayList<Integer>();
        for (int f : key[k].keyfelder) {
            l.add(f);
        }
        if (mitPrimaer) {
            for (int f : key[0].keyfelder) {
                if (!l.contains(f)) {
                    l.add(f);
                }
            }
        }
        int[] sp = new int[l.size()];
        for (int i = 0; i < sp.length; i++) {
            sp[i] = l.get(i);
        }
        return sp;
    }

    private void odbcSetzen(PreparedStatement ps, int nr, int feld, String wert) throws SQLException {
        if (feldtyp[feld] == 'A') {
            // Die Tabelle haelt den Text ohne die Fuellblanks des Feldes.
            ps.setString(nr, EbusStatic.__loeblank(wert));
        } else {
            // Numeric and packed fields are bound as decimals with feldnks places.
            ps.setBigDecimal(nr, zahl(wert, feldnks[feld]));
        }
    }

    private String odbcWert(ResultSet rs, int feld) throws SQLException {
        if (feldtyp[feld] == 'A') {
            String s = rs.getString(feldname[feld]);
            return ebus.__dalpha(s == null ? "" : s, feldlaenge[feld]);
        }
        BigDecimal b = rs.getBigDecimal(feldname[feld]);
        if (b == null) {
            b = BigDecimal.ZERO;
        }
        // The digits of the absolute value at feldnks places, truncated, zero-padded and cut to
        // feldlaenge; a negative value puts '-' in place of the first digit. Example: -12.5 with
        // nks 2 and length 6 gives 001250, then -01250.
        StringBuilder z = new StringBuilder(b.setScale(feldnks[feld], RoundingMode.DOWN).unscaledValue().abs().toString());
        while (z.length() < feldlaenge[feld]) {
            z.insert(0, '0');
        }
        String s = z.substring(z.length() - feldlaenge[feld]);
        return b.signum() < 0 && s.length() > 0 ? "-" + s.substring(1) : s;
    }

    /**
     * Holt die erste Zeile, deren Spalten sp zu werte in der Beziehung op stehen ("=" alle
     * gleich, sonst lexikografisch ueber sp), in der Folge von Key k (bei "<", "<=" absteigend),
     * in die Felder und stellt den Zeiger darauf.
     */
    private boolean odbcHolen(int k, int[] sp, String[] werte, String op) throws SQLException {
        StringBuilder w = new StringBuilder();
        ArrayList<Integer> par = new ArrayList<Integer>();
        for (int t = 0; t < sp.length; t++) {
            // "=" demands that all columns are equal.
            if (op.equals("=")) {
                w.append(t > 0 ? " AND " : "").append(feldname[sp[t]]).append(" = ?");
                par.add(sp[t]);
                continue;
            }
            // Other operators build a lexicographic condition over sp: the full op only on the
            // last column, its strict first character before it. Example: columns a, b with ">="
            // give (a > ?) OR (a = ? AND b >= ?).
            w.append(t > 0 ? " OR (" : "(");
            for (int i = 0; i < t; i++) {
                w.append(feldname[sp[i]]).append(" = ? AND ");
                par.add(sp[i]);
            }
            w.append(feldname[sp[t]]).append(' ').append(t == sp.length - 1 ? op : op.substring(0, 1)).append(" ?)");
            par.add(sp[t]);
        }
        StringBuilder o = new StringBuilder();
        for (int f : spalten(k, true)) {
            // Ordered by key and primary fields, descending for < and <=, so the single row
            // fetched is the nearest one.
            o.append(o.length() > 0 ? ", " : "").append(feldname[f]).append(op.startsWith("<") ? " DESC" : "");
        }
        PreparedStatement ps = con.prepareStatement("SELECT * FROM " + tabelle() + " WHERE " + w + " ORDER BY " + o);
        try {
            ps.setMaxRows(1);
            for (int i = 0; i < par.size(); i++) {
                odbcSetzen(ps, i + 1, par.get(i), werte[par.get(i)]);
            }
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                return false;
            }
            String[] zeile = new String[feldanzahl + 1];
            for (int i = 1; i <= feldanzahl; i++) {
                zeile[i] = odbcWert(rs, i);
            }
            satzBilden(zeile, datensatz.daten);
            datensatz.satznr = 0;
            holeFelder(datensatz.daten, true);
            // The pointer keeps the row as record bytes; paging rebuilds the search values from
            // them.
            odbcZeiger(k, datensatz.daten, 1);
            ebus.ok1 = 0;
            return true;
        } finally {
            ps.close();
        }
    }

    /** ODBC-Zeiger: Satz der Bezugszeile; aktuelle_pos 0 = davor, 1 = darauf, 2 = dahinter. */
    private void odbcZeiger(int k, byte[] satz, int pos) {
        pointer.keyNr = k;
        pointer.aktuelle_pos = pos;
        // Only the first satzlaenge bytes of aktuelles_blatt hold the row here.
        System.arraycopy(satz, 0, pointer.aktuelles_blatt, 0, satzlaenge);
    }

    private int odbcLesen(int modus, int k) {
        try {
            // Mode 0 matches only the key's own columns; mode 1 takes the first row at or after
            // the field values.
            if (!odbcHolen(k, spalten(k, false), feldwert, modus == 0 ? "=" : ">=")) {
                // On a miss the pointer stands before the searched values (0), so readNext then
                // searches with >=.
                byte[] b = new byte[satzlaenge];
                satzBilden(feldwert, b);
                odbcZeiger(k, b, 0);
                ebus.ok1 = 1051;
                setErrortext();
            }
        } catch (SQLException e) {
            fehler(e);
        }
        return ebus.ok1;
    }

    private int odbcBlaettern(int k, boolean vor) {
        try {
            int pos = pointer.aktuelle_pos;
            // From "before", readNext includes equal rows (>=); from "on", it skips the current
            // row (>). readPrevious does the same with <= from "after" and < otherwise.
            String op = vor ? (pos == 0 ? ">=" : ">") : (pos == 2 ? "<=" : "<");
            if (!odbcHolen(k, spalten(k, true), felderAus(pointer.aktuelles_blatt), op)) {
                // At the end the pointer moves past the current row, so the step in the opposite
                // direction returns it again.
                if (pos == 1) {
                    pointer.aktuelle_pos = vor ? 2 : 0;
                }
                ebus.ok1 = 1051;
                setErrortext();
            }
        } catch (SQLException e) {
            fehler(e);
        }
        return ebus.ok1;
    }

    private int odbcSchreiben() {
        try {
            int[] pk = spalten(0, false);
            StringBuilder set = new StringBuilder();
            ArrayList<Integer> par = new ArrayList<Integer>();
            // Only fields with fieldaccess set are updated; the primary-key parameters follow the
            // SET parameters in par.
            for (int i = 1; i <= feldanzahl; i++) {
                if (fieldaccess[i] != 0) {
                    set.append(set.length() > 0 ? ", " : "").append(feldname[i]).append(" = ?");
                    par.add(i);
                }
            }
            StringBuilder w = new StringBuilder();
            for (int f : pk) {
                w.append(w.length() > 0 ? " AND " : "").append(feldname[f]).append(" = ?");
                par.add(f);
            }
            int n = 0;
            if (set.length() > 0) {
                PreparedStatement ps = con.prepareStatement("UPDATE " + tabelle() + " SET " + set + " WHERE " + w);
                try {
                    for (int i = 0; i < par.size(); i++) {
                        odbcSetzen(ps, i + 1, par.get(i), feldwert[par.get(i)]);
                    }
                    n = ps.executeUpdate();
                } finally {
                    ps.close();
                }
            }
            // When no row was updated, or nothing was to be set, the row is inserted with all
            // fields.
            if (n == 0) {
                StringBuilder sp = new StringBuilder();
                StringBuilder fr = new StringBuilder();
                for (int i = 1; i <= feldanzahl; i++) {
                    sp.append(i > 1 ? ", " : "").append(feldname[i]);
                    fr.append(i > 1 ? ", ?" : "?");
                }
                PreparedStatement ps = con.prepareStatement("INSERT INTO " + tabelle() + " (" + sp + ") VALUES (" + fr + ")");
                try {
                    for (int i = 1; i <= feldanzahl; i++) {
                        odbcSetzen(ps, i, i, feldwert[i]);
                    }
                    ps.executeUpdate();
                } finally {
                    ps.close();
                }
            }
            datensatzErzeugen();
            // The pointer is put on the written row.
            if (pointer.keyNr >= 0) {
                odbcZeiger(pointer.keyNr, datensatz.daten, 1);
            }
            ebus.ok1 = 0;
            // Refreshes records_dat; ok1 is set to 0 before this, and a failing count turns it
            // into 1700.
            lesenIndexSatz1();
        } catch (SQLException e) {
            fehler(e);
        }
        return ebus.ok1;
    }

    private int odbcLoeschen() {
        try {
            StringBuilder w = new StringBuilder();
            int[] pk = spalten(0, false);
            for (int f : pk) {
                w.append(w.length() > 0 ? " AND " : "").append(feldname[f]).append(" = ?");
            }
            PreparedStatement ps = con.prepareStatement("DELETE FROM " + tabelle() + " WHERE " + w);
            int n;
            try {
                for (int i = 0; i < pk.length; i++) {
                    odbcSetzen(ps, i + 1, pk[i], feldwert[pk[i]]);
                }
                n = ps.executeUpdate();
            } finally {
                ps.close();
            }
            // No row with this primary key: 1051.
            if (n == 0) {
                ebus.ok1 = 1051;
                setErrortext();
                return ebus.ok1;
            }
            // The pointer stands before the deleted key values, so readNext returns the next row.
            if (pointer.keyNr >= 0) {
                byte[] b = new byte[satzlaenge];
                satzBilden(feldwert, b);
                odbcZeiger(pointer.keyNr, b, 0);
            }
            ebus.ok1 = 0;
            lesenIndexSatz1();
        } catch (SQLException e) {
            fehler(e);
        }
        return ebus.ok1;
    }
}
