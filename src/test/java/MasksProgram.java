/*
 * Builds and runs one mask the way a generated program does, so tests can drive real fields and
 * watch what the mask hands back. The constructor creates the main frame and calls begin, which
 * registers the subprogram, runs macro 1 and blocks in callMaske until __notify or __notifyAll
 * wakes it. That is why starten runs the constructor on a daemon thread. __maske1 adds the fields
 * and shows the variables through __display1. The mask then passes typed values to __setValue and
 * setVar and runs macros through starteMacro, which reports any goto set by gotoFeld. The
 * test-visible records stored, changes and the run counts are written by these callbacks and read
 * by the test thread.
 */
import java.util.Vector;

/**
 * A small program written as the generator writes one (see Bmptopng): one mask with a field of each
 * kind, macros dispatched by __macros, values passed through __setValue, __display, getVar and setVar.
 * Tests put the macro bodies in.
 */
public class MasksProgram extends EbusMain {

	/** A macro body a test puts in; its return value is the macro's. */
	interface Macro { int run(MasksProgram p); }

	/** Macro 2 (the button) and macro 4 (for on-events); macro 3 (leaving the number field) is only counted. */
	static volatile Macro buttonMacro = p -> 1, eventMacro = p -> 1;

	/**
	 * Goto state a macro leaves behind: gotoFeld sets istgoto_maske, maske_nr and ebusfield_nr,
	 * and starteMacro copies them into its EbusMacroRetcode.
	 */
	private int maske_nr = 0, ebusfield_nr = 0, istgoto_maske = 0, goto_ebusfield_nr = 0, absolute_ebusfield_nr = -1;
	private boolean endprog_flag = false, endmenu = false;
	int aktuelleMaske = 0;
	private int unterprgNr = 0, sync_counter = 0;
	/**
	 * One EbusMaskSync per opened mask, holding the object its caller waits on; accessed only
	 * under its own monitor and emptied by __notify and __notifyAll.
	 */
	private final Vector mask_sync = new Vector(10, 5);
	public EbusOnKey[] onKey;
	public EbusMask maske1 = null;
	/** Every __setValue and setVar call, as "field=value" and "varN=value". */
	final Vector<String> stored = new Vector<>();
	/**
	 * volatile so the test thread's waitFor sees the counts the macros raise.
	 */
	volatile int buttonRuns = 0, numberRuns = 0;
	/** Variables 69 (list box change) and 70 (edit change) at each run of macro 3 or 5, as "69=n" and "70=n". */
	final Vector<String> changes = new Vector<>();

	// Programmvariablen
	String name = "";
	/**
	 * Number fields, the date included, are held as doubles; the tests expect a date as its
	 * YYYYMMDD number, e.g. 20231224.
	 */
	double zahl, datum;
	String aktiv = "N", art = "", farbe = "", liste = "", notiz = "";
	double regler, nullen;

	public MasksProgram() {
		// instanz is set first so starten can return the object while begin is still blocked in
		// the mask.
		instanz = this;
		initEbus();
		ebusmain = this;
		programmobject = this;
		e_command = "Masks";
		// Every key slot starts with macro 0 and an empty help text.
		onKey = new EbusOnKey[onKeySize];
		for (int i = 0; i < onKeySize; i++) onKey[i] = new EbusOnKey(i, 0, "");
		e_mainprogname = "masks";
		logdatei = "Masks.log";
		localeBerechnen();
		createMainframe(24, 80, -999, -999, 0, 0, "Masks", 20, "Arial", 0, 0, standardOnKey, 0, 0, "", "ebusjava.gif", "", 0, 0, 0, 0, 0);
		begin();
	}

	int begin() {
		// The subprogram's number is its index in unterprogramme, taken before the add.
		unterprgNr = unterprogramme.size();
		unterprogramme.add(new EbusSubProg(this, "Masks", this));
		__onfu(0, unterprgNr, null, 0, "");
		// Macro 1, program start, runs before the mask; callMaske blocks until the mask is left,
		// and exit runs only after that.
		__macros(1, 0);
		callMaske(1);
		exit(0, 1);
		return 0;
	}

	private void __maske1(EbusSyncObject object, int eb_par0, int tabnr, int eb_par1) {
		// Without a sync object the mask gets exit macro 0 and waits.
		int exit_mac = object != null ? object.exitmacro : 0;
		boolean wait = object != null ? object.wait : true;
		// Only tabnr 0 starts the mask access.
		if (tabnr == 0) startMaskenZugriff();
		// The entry's id is the incremented sync_counter, the same value passed to EbusMask, so
		// __notify can later find it by mask number and id.
		synchronized (mask_sync) { mask_sync.add(new EbusMaskSync(1, object, ++sync_counter, tabnr)); }
		maske1 = new EbusMask(1, 1, 0, this, this, unterprgNr, 0, 24, 80, wy, wx, "Felder", eb_par0, sync_counter, tabnr, eb_box_font, eb_box_style, exit_mac, wait, 0, 0, 0, 0, null, eb_par1);
		// Each add ends with the field number, 1 to 15, and the macro number four places before
		// it: 3 for the number field, 2 for the button, 5 for fields 13 to 15, 0 otherwise.
		maske1.add(false, 'A', 2, 20, 1, 8, 8, "JAJN", "", "NAME$", "&&&&&&&&", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz", "", "", 0, 0, 0, 0, 1, -1);
		maske1.add(false, 'N', 3, 20, 1, 6, 6, "J  N", "", "ZAHL", "$$#.##", "", "J", "", 0, 3, 0, 0, 2, -1);
		maske1.add(false, 'N', 4, 20, 1, 10, 10, "J  N", "", "DATUM", "^^.^^.^^^^", "", "N", "", 0, 0, 0, 0, 3, -1);
		maske1.add(false, 'C', 5, 20, 0.0, 1, 1, "JAJN", "Aktiv", "AKTIV$", "&", "", "", "", 0, 0, 0, 0, 4, -1);
		// Fields 5 and 6 are two radio buttons on ART$ with values K and L; __display1 and
		// __setValue1 treat both as art.
		maske1.add(false, 'R', 6, 20, 0.0, 1, 1, "JAJN", "Kunde", "ART$", "&", "K", "", "", 0, 0, 0, 0, 5, -1);
		maske1.add(false, 'R', 6, 40, 0.0, 1, 1, "JAJN", "Lieferant", "ART$", "&", "L", "", "", 0, 0, 0, 0, 5, -1);
		maske1.add(false, 'M', 7, 20, 1, 12, 0, "JAJN", "rot;gruen;blau", "FARBE$", "", "", "  03", "", 0, 0, 0, 0, 7, -1);
		maske1.add(false, 'L', 8, 20, 1, 12, 0, "JAJN", "eins;zwei;drei", "LISTE$", "", "", "  03", "", 0, 0, 0, 0, 8, -1);
		maske1.add(true, 'E', 12, 20, 1, 30, 0, "JAJN", "", "NOTIZ$", "", "", "0004003 NNN", "", 0, 0, 0, 0, 9, -1);
		maske1.add(false, 'B', 16, 20, 0, 12, 0, "JAJN", "Pruefen", "m001_010", "&&&&&&&&&&&&", "", "EBUS_TYPE_01;;;;J;J;L;A;", "", 0, 2, 0, 0, 10, -1);
		maske1.add(false, 'O', 18, 20, 1, 20, 0, "JAJN", "", "REGLER", "", "", "H010200000000010000010", "", 0, 0, 0, 0, 11, -1);
		maske1.add(false, 'N', 20, 20, 1, 6, 6, "J  N", "", "NULLEN", "###.##", "", "J", "", 0, 0, 0, 0, 12, -1);
		// macro 5 on a list box, a text field and an editable combo box
		maske1.add(false, 'L', 2, 55, 1, 12, 0, "JAJN", "eins;zwei;drei", "LISTE2$", "", "", "  03", "", 0, 5, 0, 0, 13, -1);
		maske1.add(false, 'E', 8, 55, 1, 20, 0, "JAJN", "", "NOTIZ2$", "", "", "0004001 NNN", "", 0, 5, 0, 0, 14, -1);
		maske1.add(false, 'M', 13, 55, 1, 12, 0, "JAJN", "rot;gruen;blau", "FARBE2$", "", "", "M 03 00012", "", 0, 5, 0, 0, 15, -1);
		// Text labels at column 4 for the first three fields.
		maske1.add(2, 4, "Name");
		maske1.add(3, 4, "Zahl");
		maske1.add(4, 4, "Datum");
		// The values are shown before startMaske hands the mask to the user.
		__display1(0);
		startMaske(0, maske1, ebusfield_nr);
		aktuelleMaske = 1;
	}

	private void __display1(int fieldnr) {
		if (maske1 == null) return;
		int von = fieldnr, bis = fieldnr;
		// Field 0 means all: every field from 0 to anzahl_felder is redisplayed and displayAll is
		// reset, so __display(1, 0) in a macro refreshes the whole mask.
		if (fieldnr == 0) { von = 0; bis = maske1.anzahl_felder; displayAll = 0; }
		for (int i = von; i <= bis; i++) {
			switch (i) {
				case 0: maske1.display(0, ""); break;
				case 1: maske1.display(i, name); break;
				case 2: maske1.display(i, new Double(zahl)); break;
				case 3: maske1.display(i, new Double(datum)); break;
				case 4: maske1.display(i, aktiv); break;
				case 5: case 6: maske1.display(i, art); break;
				case 7: maske1.display(i, farbe); break;
				case 8: maske1.display(i, liste); break;
				case 9: maske1.display(i, null); break;	// versteckt: aus getVar(9)
				case 10: maske1.display(i, "Pruefen"); break;
				// The scroll bar gets its value as a whole-number string.
				case 11: maske1.display(i, String.valueOf((int) regler)); break;
				case 12: maske1.display(i, new Double(nullen)); break;
				// Fields 13 to 15 are shown empty.
				default: maske1.display(i, ""); break;
			}
		}
	}

	private void __setValue1(int fieldnr, String inhalt) {
		// Every call is recorded before the switch, so fields with no variable here, such as 9 or
		// 13 to 15, appear only in stored.
		stored.add(fieldnr + "=" + inhalt);
		switch (fieldnr) {
			case 1: name = inhalt; break;
			case 2: zahl = __atodVal(inhalt); break;
			case 3: datum = __atodVal(inhalt); break;
			case 4: aktiv = inhalt; break;
			case 5: case 6: art = inhalt; break;
			case 7: farbe = inhalt; break;
			case 8: liste = inhalt; break;
			case 11: regler = __atodVal(inhalt); break;
			case 12: nullen = __atodVal(inhalt); break;
		}
	}

	public void __masken(int m_nummer, EbusSyncObject object, int eb_par0, int tabnr, int eb_par1) {
		// A pending goto first wakes every waiting mask; the goto flag is restored afterwards,
		// whatever the build did to it.
		int old_ig_maske = istgoto_maske;
		if (istgoto_maske != 0) __notifyAll();
		try {
			if (m_nummer == 1) __maske1(object, eb_par0, tabnr, eb_par1);
		} catch (Exception e) { exception(e); }
		istgoto_maske = old_ig_maske;
	}

	public void __setAktMask(int aktmask, int aktEbusMask) { aktuelleMaske = aktmask; }
	public void __displayAll() { __display(aktuelleMaske, 0); }

	public void __notifyAll() {
		synchronized (mask_sync) {
			// Wakes every waiter not marked menue_wait with return code -1.
			for (int i = 0; i < mask_sync.size(); i++) {
				EbusMaskSync m = (EbusMaskSync) mask_sync.elementAt(i);
				if (m.object != null && !m.menue_wait)
					synchronized (m.object) { m.object.returnCode = -1; m.object.notify(); }
			}
			// Removes those entries; i advances only past kept entries, because removeElementAt
			// shifts the rest down.
			int i = 0;
			while (i < mask_sync.size()) {
				if (!((EbusMaskSync) mask_sync.elementAt(i)).menue_wait) mask_sync.removeElementAt(i); else i++;
			}
		}
	}

	public void __notify(int masknr, int eb_id, int returncode, int tabnr) {
		synchronized (mask_sync) {
			for (int i = 0; i < mask_sync.size(); i++) {
				EbusMaskSync m = (EbusMaskSync) mask_sync.elementAt(i);
				// Only the first entry matching mask number and id is woken and removed; returning
				// at once avoids walking over the shifted elements.
				if (m.masknr == masknr && m.id == eb_id && !m.menue_wait) {
					if (m.object != null) synchronized (m.object) { m.object.returnCode = returncode; m.object.notify(); }
					mask_sync.removeElementAt(i);
					return;
				}
			}
		}
	}

	/**
	 * Only mask 1 exists; other numbers do nothing.
	 */
	public void __display(int maskennr, int fieldnr) { if (maskennr == 1) __display1(fieldnr); }

	public void __setValue(int maskennr, int fieldnr, String wert) { if (maskennr == 1) __setValue1(fieldnr, wert); }

	private int callMaske(int maskennr) {
		// The lock on sync is held from before the mask starts until wait releases it. A __notify
		// from another thread synchronises on the same object, so it cannot come before this
		// thread waits.
		EbusSyncObject sync = new EbusSyncObject(0, true);
		ebusfield_nr = 0;
		try {
			synchronized (sync) {
				__masken(maskennr, sync, 0, 0, -1);
				sync.wait();
			}
		} catch (Exception e) { exception(e); }
		// The code set by __notify, or -1 from __notifyAll.
		return sync.returnCode;
	}

	/** The macro sends the cursor to field nr of mask 1 (a goto, as a generated macro does). */
	int gotoFeld(int nr) {
		// Returns -1, which the macro returns in turn; starteMacro reports the goto in its
		// EbusMacroRetcode.
		istgoto_maske = 1; maske_nr = 1; ebusfield_nr = nr;
		return -1;
	}

	public EbusMacroRetcode starteMacro(int sprg_nr, int mc_nr) {
		// Goto and end flags are cleared before the macro, so the result carries only what this
		// run set, and cleared again once copied.
		istgoto_maske = 0; goto_ebusfield_nr = 0; endprog_flag = false; maske_nr = 0;
		__macros(sprg_nr, mc_nr);
		EbusMacroRetcode emr = new EbusMacroRetcode(endprog_flag, istgoto_maske, maske_nr, ebusfield_nr, absolute_ebusfield_nr, goto_ebusfield_nr, eb_trans, eb_ndata, eb_adata, endmenu, displayAll, endselect, eb_sela);
		istgoto_maske = 0; goto_ebusfield_nr = 0; endprog_flag = false;
		return emr;
	}

	public int __macros(int sprungnr, int macronr) {
		try {
			switch (sprungnr) {
				// sprungnr alone picks the body; macronr is passed but not looked at.
				case 1: return 1;	// Programmstart
				case 2: buttonRuns++; return buttonMacro.run(this);
				case 3: numberRuns++;	// and on to 5
				// Records variables 69 and 70 as they stand for this run.
				case 5: changes.add("69=" + variable_holen(69)); changes.add("70=" + variable_holen(70)); return 1;
				case 4: return eventMacro.run(this);
			}
		} catch (Exception e) { exception(e); }
		// An unknown number or a macro that threw gives 1.
		return 1;
	}

	public Object getVar(int nr) {
		switch (nr) {
			case 1: return name;
			case 2: return new Double(zahl);
			// The text area is displayed with null, and its text comes from here.
			case 9: return notiz;
			default: return null;
		}
	}

	public void setVar(int nr, Object wert) {
		stored.add("var" + nr + "=" + wert);
		switch (nr) {
			// -1 and 0 set seledit_wert and seledit_taste of the base class.
			case -1: seledit_wert = (String) wert; break;
			case 0: seledit_taste = (String) wert; break;
			case 1: name = (String) wert; break;
			case 9: notiz = (String) wert; break;
		}
	}

	/** Starts the program in this JVM as ProgramTestSupport starts Bmptopng, and waits for its mask. */
	@SuppressWarnings("removal")
	static MasksProgram starten() throws Exception {
		// Every permission is allowed, but an exit with any class whose name starts with Ebus on
		// the stack throws, so the program's exit does not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission perm) {}
			public void checkExit(int status) {
				for (StackTraceElement e : new Throwable().getStackTrace())
					if (e.getClassName().startsWith("Ebus")) throw new SecurityException("exit " + status);
			}
		});
		ProgramTestSupport.robot = new java.awt.Robot();
		ProgramTestSupport.robot.setAutoDelay(20);
		// The constructor does not return while the mask is open, so it runs on a daemon thread
		// that does not keep the JVM alive.
		Thread t = new Thread(() -> new MasksProgram());
		t.setDaemon(true);
		t.start();
		// The mask counts as shown once its scroll bar exists; the pause lets focus settle before
		// typing starts.
		ProgramTestSupport.waitFor(() -> !ProgramTestSupport.find(EbusScrollBar.class).isEmpty(), 30000);
		ProgramTestSupport.robot.waitForIdle();
		Thread.sleep(500);
		return instanz;
	}

	/**
	 * Written by the constructor on the program thread and read by starten, hence volatile.
	 */
	static volatile MasksProgram instanz;

	/**
	 * The on-key slots in onKey are turned into text and back by __getmacros and __putmacros, the
	 * latter for this subprogram.
	 */
	public String getOnKeyMacros() { return __getmacros(onKey, 0); }
	public void setOnKeyMacros(String makros) { __putmacros(onKey, unterprgNr, makros, 0); }
	public int getOnKeyMacro(int taste) { return onKey[taste].macroNummer; }
	public String getOnKeyHelptext(int taste) { return onKey[taste].helptext; }
}
