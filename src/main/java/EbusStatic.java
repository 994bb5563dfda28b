/*
 * Static helpers shared across the runtime; only the two Motif margins are state. List helpers
 * treat a string as parts split by a separator and count parts from 1, trimming removes only space
 * characters, and byte helpers read and write little-endian 32-bit numbers. The key helpers turn
 * F-keys into on-key numbers and then into standard-function slots. The line drawing turns a
 * character code into arms through linienArme and paints them as filled rectangles.
 */
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

/**
 * Statische Hilfsfunktionen der Laufzeit: Listen mit Trennzeichen, Blanks, Bytes der Index- und
 * Memodateien, Tasten, Linienzeichen.
 */
class EbusStatic {

	// Under CDE/Motif the button border reserves 8 pixels on each side for its default ring, 5
	// more than the 3 of the other looks; EbusButton and EbusLayout grow buttons by this.
	public static int motif_diff_x = 5;
	public static int motif_diff_y = 5;

	/**
	 * Part nr (1-based) of a list split by trenner. A part past the end, or nr below 1, is "".
	 * substr("a;b;c", ";", 2) is "b", substr("a;b;c", ";", 4) is "".
	 */
	public static String substr(String liste, String trenner, int nr) {
		if (nr < 1) return "";
		// With a null or empty separator the whole list is a single part.
		if (trenner == null || trenner.length() == 0) return (nr == 1) ? liste : "";
		int start = 0;
		// Each pass skips one separator, and a missing one means fewer than nr parts. For "a;b;c"
		// and nr 3, start goes 0, 2, 4; no further ';' follows, so ende is 5 and the result is
		// "c".
		for (int i = 1; i < nr; i++) {
			int pos = liste.indexOf(trenner, start);
			if (pos < 0) return "";
			start = pos + trenner.length();
		}
		int ende = liste.indexOf(trenner, start);
		if (ende < 0) ende = liste.length();
		return liste.substring(start, ende);
	}

	/**
	 * Number of times such occurs in string, so a list has __instcount(liste, trenner) + 1 parts.
	 */
	public static int __instcount(String string, String such) {
		// An empty search string gives 0 rather than looping forever on a match at every position.
		if (such.length() == 0) return 0;
		int anzahl = 0;
		int pos = string.indexOf(such);
		while (pos >= 0) {
			anzahl++;
			// The search resumes after the match, so matches never overlap: "aaa" holds "aa" once.
			pos = string.indexOf(such, pos + such.length());
		}
		return anzahl;
	}

	/**
	 * Replaces part nr (1-based) of the list by neu. A list with fewer parts is first filled up
	 * with empty parts; nr below 1 leaves the list unchanged.
	 * replstr("Speichern Strg-S", " ", 2, "") is "Speichern ".
	 */
	public static String replstr(String liste, String trenner, int nr, String neu) {
		if (nr < 1) return liste;
		if (trenner.length() == 0) return (nr == 1) ? neu : liste;
		// Padding example: "a" with ";" and nr 3 has 1 part and becomes "a;;" with 3 parts, so the
		// result is "a;;" followed by neu.
		int anzahl = __instcount(liste, trenner) + 1;
		while (anzahl < nr) {
			liste = liste + trenner;
			anzahl++;
		}
		int start = 0;
		for (int i = 1; i < nr; i++) {
			// No -1 test is needed here, because the padding guarantees at least nr - 1
			// separators.
			start = liste.indexOf(trenner, start) + trenner.length();
		}
		int ende = liste.indexOf(trenner, start);
		if (ende < 0) ende = liste.length();
		return liste.substring(0, start) + neu + liste.substring(ende);
	}

	/**
	 * Removes blanks: seite 0 the leading ones, otherwise (1) the trailing ones.
	 */
	public static String __noblank(int seite, String string) {
		// Only ' ' counts as a blank; tabs and other whitespace stay.
		if (seite == 0) {
			int i = 0;
			while (i < string.length() && string.charAt(i) == ' ') i++;
			return string.substring(i);
		}
		int i = string.length();
		while (i > 0 && string.charAt(i - 1) == ' ') i--;
		return string.substring(0, i);
	}

	/**
	 * Deletes the trailing blanks; leading blanks stay, so fixed columns keep their place.
	 */
	public static String __loeblank(String string) {
		return __noblank(1, string);
	}

	/**
	 * Text for the printer (used while conv_fl is 0): ANSI to the OEM code page, the reverse of
	 * what EbusFile does when it reads in mode 1.
	 */
	public static String convertString(EbusMain main, String string) {
		return main.__ansi_to_oem(string);
	}

	/**
	 * Reads the 4-byte little-endian number at pos, as the trailing record number of the index
	 * keys and the block count of the memo files are stored.
	 */
	public static int getLong(byte[] buffer, int pos) {
		// The & 0xff stops negative bytes from sign-extending. Bytes 0x10 0x00 0x00 0x00 at pos
		// give 16.
		int l = buffer[pos + 3] & 0xff;
		l = (l << 8) + (buffer[pos + 2] & 0xff);
		l = (l << 8) + (buffer[pos + 1] & 0xff);
		l = (l << 8) + (buffer[pos] & 0xff);
		return l;
	}

	/**
	 * Writes wert as 4 bytes little-endian at pos, the layout getLong reads.
	 */
	public static void setLong(byte[] buffer, int pos, int wert) {
		// Only the low 8 bits of each shift are stored, so negative values come back unchanged
		// through getLong.
		buffer[pos] = (byte) (wert & 0xff);
		buffer[pos + 1] = (byte) ((wert >> 8) & 0xff);
		buffer[pos + 2] = (byte) ((wert >> 16) & 0xff);
		buffer[pos + 3] = (byte) ((wert >> 24) & 0xff);
	}

	/**
	 * Value of an environment variable, "" when it is not set. With an Ebus given, ok1 reports the
	 * result: 0 found, -1 not set.
	 */
	public static String getEnvVariable(Ebus ebus, String name) {
		String wert = System.getenv(name);
		if (ebus != null) ebus.ok1 = (wert == null) ? -1 : 0;
		return (wert == null) ? "" : wert;
	}

	/**
	 * Mode 1: 1 on the NT line of Windows (system directory "system32"), 0 on Windows 95/98/Me and
	 * other systems. Other modes give the major number of os.version.
	 */
	public static int __getVersion(int mode) {
		if (mode == 1) {
			String os = System.getProperty("os.name");
			if (!os.startsWith("Windows")) return 0;
			// The version strings are matched as substrings of os.name.
			if (os.indexOf("95") >= 0 || os.indexOf("98") >= 0 || os.indexOf("Me") >= 0) return 0;
			return 1;
		}
		String version = System.getProperty("os.version");
		// Only the leading digits count: os.version "10.0" gives 10, "6.1" gives 6, and a version
		// not starting with a digit gives 0.
		int i = 0;
		while (i < version.length() && Character.isDigit(version.charAt(i))) i++;
		if (i == 0) return 0;
		return Integer.parseInt(version.substring(0, i));
	}

	/**
	 * Splits "@icon,Text" into icon and text as the toolbar does: "@save.gif" has no text, a text
	 * without '@' no icon (null), and a blank icon name counts as none, so "@,@chk,Text" leaves
	 * "@chk,Text" for EbusMenu's checked icon.
	 */
	public static EbusIconText trennenIconText(String string) {
		if (string.length() == 0 || string.charAt(0) != '@') return new EbusIconText(null, string);
		String icon;
		String text;
		// Only the first comma splits, so the text may itself contain commas.
		int komma = string.indexOf(',');
		if (komma < 0) {
			icon = string.substring(1);
			text = "";
		} else {
			icon = string.substring(1, komma);
			text = string.substring(komma + 1);
		}
		// The icon name is trimmed on both sides, so "@ save.gif ,Text" gives icon "save.gif" and
		// text "Text".
		icon = __noblank(1, __noblank(0, icon));
		if (icon.equals("")) icon = null;
		return new EbusIconText(icon, text);
	}

	/**
	 * On-key number of a key, the index into a program's onKey table and, up to 20, the toolbar
	 * icon whose click feeds the same key (e_f): F1-F12 are 1-12, Shift F1-F8 13-20 and Shift
	 * F9-F12 36-39 (icons 21-24, see __onfu). Other keys and keys with Ctrl or Alt give 0.
	 */
	public static int getOnTasteMacroNr(KeyEvent e) {
		if (e.isControlDown() || e.isAltDown() || e.isAltGraphDown()) return 0;
		int code = e.getKeyCode();
		if (code < KeyEvent.VK_F1 || code > KeyEvent.VK_F12) return 0;
		// Example: F10 is 10, Shift F3 is 3 + 12 = 15 and Shift F10 is 10 + 27 = 37.
		int nr = code - KeyEvent.VK_F1 + 1;
		if (!e.isShiftDown()) return nr;
		if (nr <= 8) return nr + 12;
		return nr + 27;
	}

	/**
	 * Standard function of a key, the slot of ebus.standardOnKey that holds its icon number (0
	 * configuration, 1 forward, 2 back, 3 delete field, 4 delete rest, 5 change, 6 print, 7 end),
	 * or -1. As in updateStandardIcon only the first slot that holds the number counts.
	 */
	public static int getStandardTaste(Ebus ebus, KeyEvent e) {
		int taste = getOnTasteMacroNr(e);
		if (taste == 0) return -1;
		// Tasten ab 36 liegen 15 tiefer auf den Icons
		if (taste >= 36) taste -= 15;
		// The first matching slot wins, so a number held in two slots maps to the lower index.
		for (int i = 0; i < ebus.standardOnKey_max; i++) {
			if (ebus.standardOnKey[i] == taste) return i;
		}
		return -1;
	}

	/**
	 * Standard function of a key in select lists and tree views, whose function keys have on-event
	 * numbers instead of on-key macros; the keys and slots are the same as in getStandardTaste.
	 */
	public static int getStandardOnEventTaste(Ebus ebus, KeyEvent e) {
		return getStandardTaste(ebus, e);
	}

	/**
	 * Result of a macro that ran without changes: no end, no goto, no data.
	 */
	public static EbusMacroRetcode standardEbusMacroRetcode() {
		return new EbusMacroRetcode(false, 0, 0, 0, 0, 0, 0, 0.0, "", false, 0, 0, 0);
	}

	/**
	 * A string array of n elements, each "" (DIM of a string array).
	 */
	public static String[] dimString(int n) {
		// n 0 gives an empty array, and a negative n throws NegativeArraySizeException.
		String[] feld = new String[n];
		for (int i = 0; i < n; i++) feld[i] = "";
		return feld;
	}

	// Arms of the line characters: oben, unten, links, rechts; 1 single, 2 double line.
	// The codes are those EbusReport.translateBoxChars turns into the box characters.
	private static int[] linienArme(char zeichen) {
		// Each array lists the arms in the order oben, unten, links, rechts, and no code mixes
		// single and double arms.
		switch (zeichen) {
			case 8:  return new int[] {0, 0, 1, 1};	// horizontal
			case 7:  return new int[] {1, 1, 0, 0};	// vertikal
			case 9:  return new int[] {0, 1, 0, 1};	// Ecke oben links
			case 6:  return new int[] {0, 1, 1, 0};	// Ecke oben rechts
			case 11: return new int[] {1, 0, 0, 1};	// Ecke unten links
			case 14: return new int[] {1, 0, 1, 0};	// Ecke unten rechts
			case 15: return new int[] {1, 1, 0, 1};
			case 16: return new int[] {1, 1, 1, 0};
			case 17: return new int[] {0, 1, 1, 1};
			case 18: return new int[] {1, 0, 1, 1};
			case 19: return new int[] {1, 1, 1, 1};
			case 21: return new int[] {0, 0, 2, 2};	// doppelt horizontal
			case 20: return new int[] {2, 2, 0, 0};	// doppelt vertikal
			case 22: return new int[] {0, 2, 0, 2};
			case 24: return new int[] {0, 2, 2, 0};
			case 23: return new int[] {2, 0, 0, 2};
			case 25: return new int[] {2, 0, 2, 0};
			case 30: return new int[] {2, 2, 0, 2};
			case 27: return new int[] {2, 2, 2, 0};
			case 28: return new int[] {0, 2, 2, 2};
			case 29: return new int[] {2, 0, 2, 2};
			case 31: return new int[] {2, 2, 2, 2};
		}
		// null tells drawLinienZeichen to draw nothing.
		return null;
	}

	/**
	 * Draws the line character zeichen (a code below 32) into the character cell whose top left
	 * corner is (x, y), spaltenPixel wide and zeilenPixel high, with lines lineWidth thick in the
	 * current colour. Codes that are no line character draw nothing.
	 */
	public static void drawLinienZeichen(Graphics2D g2, int zeilenPixel, int spaltenPixel, int y, int x,
			char zeichen, int lineWidth) {
		int[] arm = linienArme(zeichen);
		if (arm == null) return;
		// A width below 1 is raised to 1 so fillRect never gets a zero size.
		if (lineWidth < 1) lineWidth = 1;
		boolean oben = arm[0] != 0, unten = arm[1] != 0, links = arm[2] != 0, rechts = arm[3] != 0;
		// cx and cy are the cell centre and h is half the line width, so each line is centred on
		// it. For an 8x16 cell at (0,0) with width 2: cx 4, cy 8, h 1.
		int cx = x + spaltenPixel / 2;
		int cy = y + zeilenPixel / 2;
		int h = lineWidth / 2;
		int r = x + spaltenPixel;
		int u = y + zeilenPixel;
		// Any arm of value 1 selects single lines. Each arm is one rectangle from the centre to
		// the cell edge, and the rectangles overlap at the centre so corners and crossings close.
		if (arm[0] == 1 || arm[1] == 1 || arm[2] == 1 || arm[3] == 1) {
			if (oben)   g2.fillRect(cx - h, y, lineWidth, cy - y + lineWidth - h);
			if (unten)  g2.fillRect(cx - h, cy - h, lineWidth, u - cy + h);
			if (links)  g2.fillRect(x, cy - h, cx - x + lineWidth - h, lineWidth);
			if (rechts) g2.fillRect(cx - h, cy - h, r - cx + h, lineWidth);
			return;
		}
		// Doppellinien: zwei Linien im Abstand d um die Mitte; an einer Ecke endet die innere
		// Linie am inneren, die aeussere am aeusseren Schnittpunkt.
		int d = Math.max(lineWidth + 1, Math.min(spaltenPixel, zeilenPixel) / 6);
		if (rechts) {
			// With rechts and unten only, the upper line starts at cx - d and the lower at cx + d.
			// The verticals below mirror this, giving two nested corners with the outer one at (cx
			// - d, cy - d).
			hLinie(g2, oben ? cx + d : cx - d, r, cy - d, lineWidth);
			hLinie(g2, unten ? cx + d : cx - d, r, cy + d, lineWidth);
		}
		if (links) {
			hLinie(g2, x, oben ? cx - d : cx + d, cy - d, lineWidth);
			hLinie(g2, x, unten ? cx - d : cx + d, cy + d, lineWidth);
		}
		if (unten) {
			vLinie(g2, cx - d, links ? cy + d : cy - d, u, lineWidth);
			vLinie(g2, cx + d, rechts ? cy + d : cy - d, u, lineWidth);
		}
		if (oben) {
			vLinie(g2, cx - d, y, links ? cy - d : cy + d, lineWidth);
			vLinie(g2, cx + d, y, rechts ? cy - d : cy + d, lineWidth);
		}
	}

	private static void hLinie(Graphics2D g2, int x1, int x2, int y, int lineWidth) {
		// The rectangle is shifted back by h and lengthened by lineWidth, so the line's ends are
		// fully covered around x1 and x2.
		int h = lineWidth / 2;
		g2.fillRect(x1 - h, y - h, x2 - x1 + lineWidth, lineWidth);
	}

	private static void vLinie(Graphics2D g2, int x, int y1, int y2, int lineWidth) {
		int h = lineWidth / 2;
		g2.fillRect(x - h, y1 - h, lineWidth, y2 - y1 + lineWidth);
	}
}
