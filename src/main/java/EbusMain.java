/*
 * Implements the builtin functions of the Ebus runtime as __ methods and holds the state they
 * share. Most of them report failures through the inherited ok1, ok2 and e_errortext fields and
 * return an error value instead of throwing. Index files are EbusIndexFile objects in indexFiles,
 * addressed by 1-based file numbers; most setters accept 999 for every file and change a file only
 * while holding its syncObject. Database access uses parallel per-slot arrays for the connection,
 * statements, result set, SQL text and column bindings, valid from slot 1 to jdbc_max, and fetches
 * copy bound columns into the calling program's variables. Printing appends semicolon-separated
 * command strings to ebusPrintJob, which is started and replaced when a job ends, while
 * sub-programs are kept in subProgList once known and in unterprogramme while they run.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.Timer;

/**
 * Die Klasse EbusMain steuert die Ausführung von Programmdateien und Macros.
 */
public class EbusMain extends Ebus
{
	/** Maximale Filenummer 250 */
	public final int MAXF = 250+1;

	/**
	 * Report that MINH/MINW/MAXH/MAXW, NEWPAGE, NEWLINE, the REP_*LENGTH setters and __repline act
	 * on; while it is null each of them does nothing and __minmax returns 0.
	 */
	public EbusReport akt_report = null;
	/** Maximale Anzahl der Timer */
	public final int MAX_TIMER = 5;
	
	/**
	 * One Swing timer per TIMER key handled by __timer, where keys 198 and 484 to 487 map to slots
	 * 0 to 4; a null slot means that timer is stopped.
	 */
	private Timer timers [] = new Timer[MAX_TIMER];

	/** EVALUATE EB_CLEAR_KEYBUFFER <Zahl>. Bitmaske (Default 3) mit folgenden Bits:<br>
	 <b>1</b>: Tastaturpuffer nach einem SYSTEM-Befehl rücksetzen
	 <b>2</b>: Tastaturpuffer nach SETCOL/SETBCK rücksetzen */
	public int eb_clear_keybuffer = 3;
	/** EB_CLICKMODE. 1 = nur Buttons per Maus klickbar (Default), 2 = alle Felder per Maus klickbar,
     3 = wie EB_CLICKMODE 1, aber bei SEL Auswahl per DoubleClick statt Click*/
    public int eb_clickmode = 1;
	/** Client-Computername */
	public String e_client_name = "";
	/** Interne Kommandos vom Client. */
	public String e_command = "";
	/** Objektname bei DDE-Aufträgen */
	public String eb_dde_item = "";
	/** 0 = DDE-Befehl derzeit nicht ausführbar, 1 = DDE-Befehl ausführbar */
	public int eb_dde_ok = 0;
	/** DDE Topic */
	public String eb_dde_topic = "";
	
	/** Dialog-Hilfefelder Nummer */
	public int e_dlgid = 0;
	/** DRAG_N: Drag-N Scrolling einstellen */
	public int eb_drag = 0;
	/** Quellfeldnummer für Drag&Drop per Comm */
	public int e_drag_fenr = 0;
	/** Wert für Drag&Drop per Comm */
	public String eb_drop_wert = "";
	/**	Gibt das letzte Feld beim Drop-Ereignis zurück */
	public int eb_drop = 0;
	/** Feldnummer fuer Drag&Drop */
	public int e_drop_fenr = 0;
	/** Quellzeile für Drag&Drop per Communikation */
	public int e_drop_roll = 0;
	/** Feldmax */
	public int feldmax = 0;
	/** EB_FIELDLOAD_PATH: Setzt Dateipfad der Feldloaddatei */
	public String eb_fieldload_path = "";
	
	/**
	 * Sized MAXF, so file numbers 1 to 250 can index it directly with slot 0 left over.
	 */
	public String ifilename[] = new String [MAXF];
	/** Indexdateinummer bei Fehlercodes. Sie ist null, wenn der Fehler nicht ursächlich
     einer Indexdatei ist. */
	public int ind_filenr = 0;
	
	/** Gibt an, ob Felder mit dem Füllzeichen (aus EB_FILL) als ausgefüllte Felder
     gelten, so daß in ihnen die Positionierung per Mausklick möglich ist.
     Wert = 1: Mausclick Positionierung bei Feldfüllzeichen möglich.
     Wert = 0: Mouseclick-Positionierung nicht möglich */
	public int eb_mfill = 0;
	public int eb_seq_opmode = 0;
	/** E_GENDATE */
	public String e_gendate = "";
	public int eb_gr_menue_bitmap = 0;
	/** Virtuelle Bildschirmbreite */
	public int eb_hscroll = 100;
	/** Indexnummer bei Fehlercodes. Sie ist null, wenn der Fehler nicht ursächlich
    einer Indexdatei ist. */
	public int ind_ifunc = 0;
	/** Schlüsselfeldname bei Fehlercodes. Er ist leer, wenn der Fehler nicht ursächlich
    eines Schlüsselfeldes ist. */
	public String e_indexkey = "";

	/** Parameter für INI-File-Zugriffe */
	public int eb_inifile_mode = 0;
	/** Tastenprüfbit */
	public int eb_key = 0;
	/** Schlüsselfeld-Nummer bei Fehlercodes. Sie ist null, wenn der Fehler nicht ursächlich
     einer Indexdatei ist. */
	public int ind_keynr = 0;
	
	/** EB_LP_DPI_X <DPI> */
	public int eb_lp_dpi_x = 72;
	/** EB_LP_DPI_Y <DPI> */
	public int eb_lp_dpi_y = 72;

	public int eb_lp_orientation = 0;
	/** EB_LPRINT_ORIENTATION: Druckrichtung */
	public int eb_lprint_orientation = 0;
	/** Druckmodus (EB_LPRINTMODE) */
	public int eb_lprintmode = 0;
	/** E_MENUE */
	public String e_menue = "";
	/** E_MENUEK */
	public String e_menuek = "";
	/** EB_MESSAGE */
	public String e_message = "";
	/** EB_MESSAGE_SENDER */	
	public String e_message_sender = "";
	/** EB_MESSAGE_TYPE */
	public int e_message_type = 0;
	/** E_MOUSE_CLICK: 1 = Mausklick in letzte angefahrene Stelle uebernehmen,
    2 = Mouseklick in ausgelesene Mousestelle uebernehmen) */
	public int eb_mouse_click = 2;
	/** eb_num_field_mode: Bearbeitungsmodus numerischer Felder */
	public int eb_num_field_mode = 2;
	/** 1 = Es existiert eine ODBC-Verbindung, 0 = es existiert keine ODBC-Verbindung. */
	public int eb_odbc_connect = 0;
	/** OLE-Fehlertext */ 
	public String e_ole_error = "";
	/** Aktuelle Prozessnummer des eigenen Prozesses */
	public int e_processid = 0;
	public int recorder_onoff = 0;
	/** EB_RECORDER: Ausführung eines Recorderprogramms */
	public int play_recorder = 0;
	public String eb_rec_string = "";
	public int eb_rec_timeout = 0;
	
	public int e_repcolumn = 0;
	public int e_repend = 0;
	public int e_repfieldlen = 0;
	/** Standard-Auswertetabelle beim Druckerinitialisieren (EVALUATE EB_REPFORMAT <F>) */
	public int eb_repformat = 2;
	public int eb_rep_lg = 0;
	public int eb_repminsize_x = 78;
	public int eb_repminsize_y = 60;
	/** Anzahl Blattzeilen zum Blattende bei REPORT-Statements */ 
	public int e_rep_br = 0;
	public String eb_retry = "";
	/** Ausfüllzeichen */
	public int eb_fill = 0;
	/** Ausfüllzeichen numerischer Felder (Default = 0) */ 
	public int eb_wfill = 0;
	/** Kennzeichen, daß Bildschirmausgabe abgeschaltet wurde. */
	public int eb_scroff = 0;
	/** Selectmodus auf dem Client */
	public int eb_sel = 0;
	/** Selectfarbe auf dem Client */
	public String eb_sel_color = "";
	/** Zeichen für Checkboxen */
	public String eb_sel_checkboxchar = "";
	public int eb_sel_border = 2;
	/**
	 * select_ymax and select_xmax are handed unchanged to __sela by __listview.
	 */
	public int select_ymax;
	public int select_xmax;

	public int eb_shellw_mode = 1;
	public int eb_tabcon_depth = 0;
	/** E_TASKBAR_ID */
	public int e_taskbar_id = 0;
	/** E_TASKBAR_MESSAGE */
	public int e_taskbar_message = 0;
	
	public int eb_trans2 = 0;
	/** Timeoutlimit bei LPRINT und WRITE */ 
	public int eb_timeo = 0;
	/** Intervall der Timer in Millisekunden */
	public int eb_timer_timeout = 1000;
	/** Virtuelle Bildschirmhöhe */
	public int eb_vscroll = 100;
	public int eb_windowstyle = 0;
	public int eb_winprint_status = 1;
	
	/** Zeilennummer */
	public int eb_line = 0;
	/** Seitennummer */
	public int eb_page = 0;
	public int locksec = 5;

	/** Information über Druckzeilen */
	public int eb_prlen[] = new int[256];
	public String eb_prtab[] = new String[256];
	
	/** Shadowmode, Vorgabe 0 */
	public int eb_shadow = 0;

	/** Fontname für den Drucker.*/
	public String eb_lpfontname = "Courier new";
	/** Diese Variable EB_LPFONT setzt den Fontmode für den Drucker.*/
	public int eb_lpfont = 0;
	/** Diese Variable EB_LPFONTHEIGHT setzt die relative Fonthöhe für den Drucker in Prozent.*/
	public int eb_lpfontheight = 0;
	/** Diese Variable EB_LPFONTWIDTH setzt die relative Fontbreite für den Drucker in Prozent.
	  z.B. eb_lpfontwidth = 150 bedeutet, dass der Font um 50% breiter gedruckt wird.*/
	public int eb_lpfontwidth = 0;
	/** Verschiebt relativ die X-Drucker-Grafikachse um den angegebenen Wert nach rechts */
	public double gr_lp_x_offset = 0;
	/** Verschiebt relativ die Y-Drucker-Grafikachse um den angegebenen Wert nach unten */
	public double gr_lp_y_offset = 0;
	/** F1-Button ein- und ausschalten (1=ein,0=aus) */
	public int show_f1button = 1;

	/** Zeilenzahl für Grafikdrucker */
	public int eb_lpgrid_zeilen = 60;
	/** Spaltenzahl für Grafikdrucker */
	public int eb_lpgrid_spalten = 80;
	
	public int rep_flag = 0;
	public int rep_repeat = 0;
	
	public int eb_text_style = 0;
	public int eb_field_style = 0;
	public int eb_select_style = 0;

	/**
	 * Shared by __rnd; __randomize replaces it with a newly created generator.
	 */
	public Random zufallszahl = new Random();
	/**
	 * Taken once from the system clock when the instance is built.
	 */
	public Date date = Calendar.getInstance().getTime();

	/**
	 * EbusIndexFile objects; file number n is element n-1, which every filenr-based method relies
	 * on when it calls elementAt(filenr-1).
	 */
	public Vector indexFiles = new Vector(10,1);
	/** Vektor mit serialPorts */
	public Vector serialPorts = new Vector(1,1);
	/** Vektor mit den aktiven Select-Objekten */
	public Vector selects = new Vector(5,1);
	/**
	 * Every EbusSubProg known by name, added through addSubProg; timer macros address it with
	 * ebusSubProgNr.
	 */
	public Vector subProgList = new Vector(5,5);
	/**
	 * Programs currently running: getSubProg refuses names found here, runSubProg removes the
	 * entry when a run ends, and element 0 is the program whose main the timer macros and
	 * indexFileCommand use.
	 */
	public Vector unterprogramme = new Vector(5,5); 
	public EbusFile ebusFile = new EbusFile();

	/**
	 * Guards the one-time setup in the constructor.
	 */
	public int firstInit = 1;
	/** Laufende Nummer für serielle Schnittstellen. Wird von __opencomm erhöht */
	public int lfd_serial_handle = 0;
	
	/** ODBC-Fehlertext */
	public String odbc_last_error = "";
	/** JDBC-Connections, Statements, Resultsets, Joins */
	public Connection jdbc_con[] = new Connection[256];
	/**
	 * The ODBC functions only reach slots 1 to jdbc_max of these arrays; jdbc_stmt is the
	 * statement __odbc_exec_direct runs and is recreated whenever cursor type or concurrency
	 * changes.
	 */
	public Statement jdbc_stmt[] = new Statement[256];
	/**
	 * Set by __odbc_prepare; __odbc_setparam refuses to run while it is null.
	 */
	public PreparedStatement jdbc_pstmt[] = new PreparedStatement[256];
	/**
	 * Current result per slot, replaced by each exec; the fetch, get and row-count functions all
	 * read from it.
	 */
	public ResultSet jdbc_rs[] = new ResultSet [256];
	/**
	 * Column bindings (EbusBindObject) that __odbc_join adds and that __odbc_fetch and
	 * __odbc_extfetch copy into program variables after each cursor move.
	 */
	public Vector jdbc_joins[] = new Vector[256];
	/**
	 * Database name as passed to __odbc_connect, returned unchanged by __odbc_get_database_name.
	 */
	public String jdbc_database[] = new String[256];
	/**
	 * SQL text of the last __odbc_prepare, kept so that changing cursor type or concurrency can
	 * prepare the same statement again.
	 */
	public String jdbc_kommando[] = new String[256];
	/** Merkt sich den zuletzt benutzten Index beim Setzen von Daten (ODBC_SETPARAM) */
	public int jdbc_index_setparam[] = new int[256];
	/**
	 * Cursor type and concurrency per slot; __odbc_connect starts with scroll-insensitive and
	 * updatable, and every statement or prepared statement for the slot is created with the
	 * current pair.
	 */
	public int jdbc_cursor_type[] = new int[256];
	public int jdbc_concurrency[] = new int[256];
	// Maximale Anzahl an Connects (Slots 1 bis jdbc_max)
	public int jdbc_max = 255;

	/**
	 * Initialisiert beim ersten Aufruf Timer, JDBC-Tabellen und den Druckjob.
	 */
	public EbusMain() {
		// Clears the timer slots, gives every print-tab entry and JDBC slot its empty start value
		// with the next prepared-statement parameter at 1, creates a print job with an empty
		// string and registers this instance as ebus_ebusmain.
		if (firstInit == 1) {
			firstInit = 0;
			
			for (int i = 0; i < MAX_TIMER; i++) {
				timers[i] = null;
			}
			
			// jdbc_max is 255, so the loop covers every index of the 256-entry arrays, slot 0
			// included.
			for (int i = 0; i <= jdbc_max; i++) {
				eb_prtab[i] = "";
				jdbc_con[i] = null;
				jdbc_database[i] = null;
				jdbc_pstmt[i] = null;
				jdbc_kommando[i] = "";
				jdbc_index_setparam[i] = 1;
			}
			
			// Printing functions such as __printcmd and __gr_lpline use ebusPrintJob without a
			// null check, so it has to exist from here on.
			ebusPrintJob = new EbusPrintJob(this, "");
			ebus_ebusmain = this;
		}
	}

	/** Feld, in dem sich die Maus befindet */
	public int get_mouse_in_field() {
		// The mouse getters only forward to the client variable lookup; the numbers choose the
		// variable and are not interpreted here.
		return client_variable_holen(37);
	}
	
	public double get_gr_mouse_x() {
		// The graphic mouse coordinates use the double-valued lookup, the plain ones the
		// int-valued lookup.
		return client_variable_holen_double(2);
	}
	
	public double get_gr_mouse_y() {
		return client_variable_holen_double(1);
	}
	
	public int get_mouse_x() {
		return client_variable_holen(17);
	}
	
	public int get_mouse_y() {
		return client_variable_holen(16);
	}

	/**
	 * Hält ein SubProgramm-Objekt vor
	 * @param prog Das SubProgramm-Objekt
	 */
	public int addSubProg(EbusSubProg prog) {
		// Names compare exactly, case included; when the name is already stored, the passed object
		// is not added and the existing entry's index is returned, so the index always points at
		// the stored object.
		for (int i=0;i<subProgList.size(); i++) {
			if (((EbusSubProg)subProgList.elementAt(i)).name.equals(prog.name)) {
				return i;
			}	
		}
		subProgList.add(prog);
		return subProgList.size()-1;
	}
	
	/**
	 * Gibt ein EbusSubProg-Objekt zurück.
	 * @param className Name des gesuchten Objekts
	 */
	public EbusSubProg getSubProg(String className) {
		//
		// Check if class is already running => Prevent recursions
		//
		for (int i=0;i<unterprogramme.size(); i++) {
			// The running check compares names exactly while the lookup below ignores case; both
			// refusal and absence give null, so a caller cannot tell a running program from an
			// unknown one.
			EbusSubProg eSub = (EbusSubProg) unterprogramme.elementAt(i);
			if (eSub.name.equals(className)) {
				return null;
			}			
		}
		
		for (int i=0;i<subProgList.size(); i++) {
			EbusSubProg eSub = (EbusSubProg) subProgList.elementAt(i);
			// Case-insensitive, so 'EBUSCONFIG' finds an entry stored as 'Ebusconfig'.
			if (eSub.name.toLowerCase().equals(className.toLowerCase())) {
				return eSub;
			}			
		}
		return null;
	}
	
	/**
	 * Startet ein Unterprogramm und entfernt es danach aus der Liste der laufenden Unterprogramme.
	 * 
	 * @param eSub Das zu startende Programm.
	 * @param index Position in EbusMain.unterprogramme.
	 * @return -1, wenn das Programm mit Exit-Code -999 endete oder der Index ungültig ist, sonst 1.
	 */
	public int runSubProg(EbusSubProg eSub, int index) {
		EbusSubProg eSub1;
		int __ret = 1;
		// displayAll and e_fenr are saved here and restored on every exit, so the caller sees its
		// own values again whatever the sub-program changed; displayAll is 0 while it runs.
		int keep_displayall = displayAll;
		int keep_e_fenr = e_fenr;		
		displayAll = 0;
		try {
			// Runs the program to its end; the exit code is only checked after subbegin returns.
			eSub.prog.subbegin();

			if ((eSub.prog).getExitCode() == -999) {
				__ret = -1;
			}

			// konfigurationsMaske passes unterprogramme.size() as taken before the run, so an
			// entry exists here only if the list grew during subbegin; otherwise both values are
			// restored and -1 returned.
			if (index >= unterprogramme.size()) {
				displayAll = keep_displayall;
				e_fenr = keep_e_fenr;
				return -1;
			}
			
			eSub1 = (EbusSubProg) unterprogramme.elementAt(index);
			// A menu built by the finished program is removed under sync_menu, and a thread
			// waiting for a menu result is woken with the standard macro return code so it does
			// not keep waiting on a menu that is gone.
			if (eSub1.menue_gestartet == 1) {
				eSub1.menue_gestartet = 0;
				//
				// Das Programm hat ein Menue aufgebaut. Entferne dieses Menue.
				//
				synchronized (sync_menu) {
					mainframe.setJMenuBar(null);
					mainframe.validate();
					menue_aktiv[0] = false;
					if (waiting_sync_menu) {
						menuRetcode = EbusStatic.standardEbusMacroRetcode();
						sync_menu.notify();
					}
				}
			}
			
			// Removal comes after the menu cleanup; an exception earlier in the block skips it and
			// the entry stays in the list.
			unterprogramme.removeElementAt(index);
		} catch (Exception ex) {
			// Errors go to the sub-program's own ebus handler, and __ret keeps its value, which is
			// 1 unless the exit code was -999.
			eSub.ebus.exception(ex);
		}
		
		displayAll = keep_displayall;
		e_fenr = keep_e_fenr;
		
		return __ret;
	}

	/**
	 * Führt einen Indexbefehl aus.
	 * 
	 * @param command : 0 = read, 1 = read mit Schlüssel, 2 = readNext, 3 = readPrevious,
	 * 					4 = delete, 5 = write
	 */
	public int indexFileCommand(int bauvorschlag, int command, int filenr, int keyNr) {
		// filenr is 1-based and not range-checked here; a number outside 1..indexFiles.size()
		// makes elementAt throw.
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr -1);
		
		// ok1 is cleared so the value read after the switch belongs to this command; an unknown
		// command leaves it at 0 and still refreshes the display if it is below 4.
		ok1 = 0;
		switch (command) {
		case 0:
			indexFile.read(0, 0, 0);
			break;
		case 1:
			// Commands 1 to 3 pass keyNr to choose the key; commands 0, 4 and 5 use fixed
			// arguments.
			indexFile.read(1, 1, keyNr);
			break;
		case 2:
			indexFile.readNext(1, keyNr);
			break;
		case 3:
			indexFile.readPrevious(1, keyNr);
			break;
		case 4:
			indexFile.delete(0);
			break;
		case 5:
			indexFile.write(0);
			break;
		}
		
		// Nach einem erfolgreichen Lesen die Anzeige aktualisieren.
		if ((ok1 == 0) && (command < 4)) {
			try {
				// bauvorschlag 0 refreshes main of the first running program; any other value
				// indexes unterprogramme and does nothing when out of range, e.g. 3 with two
				// running programs.
				if (bauvorschlag == 0) {
					((EbusSubProg) unterprogramme.elementAt(0)).main.__displayAll();
				} else if (bauvorschlag < unterprogramme.size()){
					EbusSubProg eSub = (EbusSubProg) unterprogramme.elementAt(bauvorschlag);
					eSub.prog.__displayAll();
				}
			} catch (Exception ex) {
				exception(ex);
			}
		}
		
		return ok1;
	}
	
	/**
	 * Liefert den Wert eines Feldes zurück.
	 */
	public String getIndexFileValue(int filenr, int feldnr) {
		// filenr is not checked, but field numbers outside 1..feldanzahl give an empty string
		// instead of an exception.
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr -1);
		
		if ((feldnr < 1) ||  (feldnr > indexFile.feldanzahl)) {
			return "";
		}
		return indexFile.feldwert[feldnr];
	}

	/**
	 * Startet die Maske für Konfigurationsänderungen.
	 */
	public void konfigurationsMaske() {
		// When getSubProg gives null, a new Ebusconfig is built and run directly without being
		// added to subProgList.
		EbusSubProg eSubProg = getSubProg("Ebusconfig");
		if (eSubProg == null) {
			eSubProg = new EbusSubProg(this, "Ebusconfig", new Ebusconfig(this, null));
		}
		
		int __ret = runSubProg(eSubProg, unterprogramme.size());
		if (__ret == -1) {
			return;
		}		
	}
	
	/**
	 * Startet die Maske für Konfigurationsänderungen.
	 */
	public void konfigurationsMaske_2T() {
		// Same flow as konfigurationsMaske but builds Ebusconfig_2T with the client, and any
		// exception is reported instead of passed on.
		try {
			EbusSubProg eSubProg = getSubProg("Ebusconfig");
			if (eSubProg == null) {
				eSubProg = new EbusSubProg(this, "Ebusconfig", new Ebusconfig_2T(this,client, null));
			}
			
			int __ret = runSubProg(eSubProg, unterprogramme.size());
			if (__ret == -1) {
				return;
			}
		} catch (Exception ex) {
			exception(ex);
		}
	}

	/**
	 * Setzt den Wert eines Feldes.
	 */
	public void setIndexFileValue(int filenr, int feldnr, String wert) {
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr -1);
		
		// Out-of-range field numbers are ignored; filenr itself is not checked.
		if ((feldnr < 1) ||  (feldnr > indexFile.feldanzahl)) {
			return;
		}
		
		// Alpha fields ('A') are padded or cut to feldlaenge with __dalpha; every other type goes
		// through __dnum, e.g. '12.5' with length 6 and 2 decimals becomes '001250' when
		// dezimal_punkt is '.'. No lock on the file is taken here.
		if (indexFile.feldtyp[feldnr]=='A') {
			indexFile.feldwert[feldnr] = __dalpha(wert, indexFile.feldlaenge[feldnr]);
		} else {
			indexFile.feldwert[feldnr] = __dnum(wert, indexFile.feldlaenge[feldnr], indexFile.feldnks[feldnr]);
		}	
	}
		
	/**
	 * Entspricht der Builtin-Funktion ADDFIELD. Fügt ein neues Feld in eine Datei ein.
	 * 
	 * @return Fehlercode der Prüfung oder Ergebnis der Felderzeugung
	 */
	public int __addfield(Ebus eBus, int filenr, String feldname, String alias, 
			int bauformat, int laenge, int nks, String label, int tablength, int end_mode) {
		// Validation runs first and any non-zero code is returned as is; only 0 lets feldErzeugen
		// create the field and supply the result.
		EbusAddField eAddField = new EbusAddField(eBus, filenr, feldname, alias, bauformat, laenge, nks, label, tablength, end_mode);		
		int __ret = eAddField.pruefen();
		if (__ret != 0) {
			return __ret;
		}
		return eAddField.feldErzeugen();
	}	

	/**
	 * Einlesen eines String-Wertes aus einer Datei.
	 */	
	public String __ainp(int filenr) {
		String zeile;
		// A null from EbusFile.input becomes an empty string, so callers never see null.
		zeile = EbusFile.input(filenr, this);
		if (zeile==null) {
			zeile = "";
		}
		return zeile;
	}

	/**
	 * Liefert den ASCII-Wert eines Stringzeichens zurück
	 */
	public int __asc(String eString) {
		// Only the low 8 bits of the first character count, so results lie in 0..255 and an empty
		// string gives 0; a character U+20AC gives 0xAC, i.e. 172.
		if (eString.length() == 0) {
			return 0;
		}
		return ((int)eString.charAt(0)) & 0xff;
	}

	public String __ansi_to_oem(String ansi) {
		// Each character is replaced through ansiToOem_tab using its low byte as index, so
		// characters above 255 are mapped like their low byte; the length never changes.
		char[] eChar = ansi.toCharArray();
		for (int i=0; i < eChar.length;i++) {
			eChar[i] = (char) EbusIndexFile.ansiToOem_tab[eChar[i] & 0xff];	
		}	
		return new String(eChar);
	}

	/**
	 * Setzt <i>buffer</i> für alle Indexdateien.
	 */
	public void __buffer(int buffer) {
		// Applies the same buffer setting to every registered index file, open or not, without
		// taking their locks.
		for (int i=0;i<indexFiles.size();i++) {
			EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
			indexFile.changeBuffers(buffer);
		}
	}

	/**
	 * Ändert den Dateityp einer Indexdatei.
	 * 
	 * @param filenr   Dateinummer
	 * @param dbasetyp 'E' oder 'O' (O = ODBC)
	 * 			     
	 * @return     1   Typ geändert
	 *            -1   Datei ist offen
	 *            -2   dBase-Datei
	 *            -3   ungültiger Typ
	 *            -5   ungültige Dateinummer
	 */
	public int __change_filetype(int filenr, String dbasetyp) {
		// Checks follow the documented order: type first, then file number, then open and dBase
		// state; only the first character counts, so 'ODBC' is taken as 'O'.
		if (dbasetyp.length() == 0) {
			return -3;
		}
		if ((dbasetyp.charAt(0) != 'E') && (dbasetyp.charAt(0) != 'O')) {
			return -3;
		}
		
		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return -5;
		}
		
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		// The state test and the change happen under the file's syncObject, so other code holding
		// that lock cannot open the file in between.
		synchronized(indexFile.syncObject) {
			if (indexFile.ist_offen == true) {
				return -1;
			} else if (indexFile.dbase == true) {
				return -2;
			} else {
				if (dbasetyp.charAt(0) == 'O') {
					indexFile.odbc = true;
				} else {
					indexFile.odbc = false;
				}
				return 1;
			}
		}
	}
	
	/**
	 * Liefert das String-Zeichen zurück
	 */
	public String __chr(int i) {
		// Code 128 gives euroString; every other value keeps only its low byte, so 321 gives the
		// same character as 65.
		if (i==128){
			return euroString;
		}
		return Character.toString((char) (i & 0xff));
	}

	/**
	 * Liest n Zeichen in einen String ein.
	 */
	public String __cinp(int anzahl, int eb_tty) {
		String string = "";
		// eb_tty -1 collects input through __cget until at least anzahl characters are there; any
		// other value reads through EbusFile.cInput from that file number.
		if (eb_tty == -1) {
			while (string.length() < anzahl) {
			 	string += __cget();
			}
		} else {
			string = EbusFile.cInput(eb_tty, this, anzahl);
		}
		return string;
	}

	/**
	 * Schließt eine serielle Schnittstelle.
	 */
	public EbusRetcode __closecomm(int serial_handle) {
		// The port is removed from serialPorts before close() runs, so it leaves the list even
		// when closing reports an error; the close result is the first value of the EbusRetcode.
		for (int i=0; i < serialPorts.size(); i++) {
			EbusSerialPort eSerialPort = (EbusSerialPort) serialPorts.elementAt(i);
			if (eSerialPort.handle == serial_handle) {
				serialPorts.removeElementAt(i);
				return new EbusRetcode(eSerialPort.close(), 0);
			}	
		}	

		// An unknown handle gives (-1, 0), while __readcomm and __writecomm answer an unknown
		// handle with (0, -1).
		e_errortext = getString("Serielle Schnittstelle ist nicht offen.");			
		return new EbusRetcode(-1,0);		
	}

	/**
	 * Entspricht der Builtin-Funktion DALPHA$. Bringt einen String auf eine vorgegebene Länge,
	 * entweder rechts abgeschnitten oder rechts mit Blanks aufgefüllt.
	 */	
	public String __dalpha(String wert, int laenge) {
		// Pads with blanks, then cuts: ('abc', 5) gives 'abc  ' and ('abcdef', 4) gives 'abcd'; a
		// length of 0 gives an empty string.
		while (wert.length() < laenge) {
			wert = wert + " ";
		}
		if (wert.length() > laenge) {
			wert = wert.substring(0,laenge);
		}
		return wert;
	}

	/**
     * Addiert Tage zu einem Datum oder berechnet die Differenz zweier Daten in Tagen.
     *
     * @param operator 1 = Tage addieren, sonst Differenz zweier Daten
     * @param daten    Datum (6- oder 8-stellig)
     * @param tage     Anzahl Tage bzw. zweites Datum
     */
	public int __datadd(int operator, int daten, int tage) {
		// The error value depends on the operation, -1 for adding days and -999999 for a
		// difference, since a difference can itself be -1.
		if ((daten < 0) || (daten > 99999999)) {
			if (operator == 1) {
				return -1;
			}
			return -999999;
		}
		
		String datenString;
		String strDaten;
		int datenLaenge;
		// Numbers above 999999 are read as 8-digit yyyymmdd, all others as 6-digit yymmdd with
		// leading zeros, so 50101 is 050101.
		if (daten > 999999) {	// Format 8
			datenLaenge = 8;
			datenString = __strdate(daten, 2);
			strDaten = nFormat("00000000", daten);
		} else {				// Format 6
			datenLaenge = 6;
			datenString = __strdate(daten, 1);
			strDaten = nFormat("000000", daten);
		}
		
		// datumInTageszahl gives -1 for a date it rejects, which stops the calculation before the
		// calendar is built.
		int tageszahl = datumInTageszahl(datenString);
		if (tageszahl == -1) {
			if (operator == 1) {
				return -1;
			}
			return -999999;
		}
		
		int intJahr = __atoi(strDaten.substring(0, datenLaenge-4));
		int intMonat = __atoi(strDaten.substring(datenLaenge-4, datenLaenge-2));
		int intTag = __atoi(strDaten.substring(datenLaenge-2));

		// Two-digit years below 50 count as 20xx and the rest as 19xx: 240315 is 15 March 2024,
		// 991231 is 31 December 1999.
		if (datenLaenge == 6) {
			if (intJahr < 50) {
				intJahr = 2000 + intJahr;
			} else {
				intJahr = 1900 + intJahr;
			}
		}
		GregorianCalendar  gregCal = new GregorianCalendar(intJahr, intMonat-1, intTag);

		int _retcode;
		// Adding days always returns an 8-digit date whatever came in: 20240228 plus 2 gives
		// 20240301, and 240228 plus 2 gives the same.
		if (operator == 1) {
			gregCal.add(Calendar.DATE, tage);
			_retcode = gregCal.get(Calendar.YEAR) * 10000 + (gregCal.get(Calendar.MONTH)+1) * 100 + gregCal.get(Calendar.DATE); 
			return _retcode;
		} else {
			// For a difference, tage carries the second date, checked and converted the same way;
			// the result is first minus second in days, e.g. 20240301 and 20240228 give 2.
			daten = tage;
			if ((daten < 0) || (daten > 99999999)) {
				return -999999;
			}
			if (daten > 999999) {	// Format 8
				datenString = __strdate(daten, 2);
			} else {				// Format 6
				datenString = __strdate(daten, 1);
			}

			int tageszahl2 = datumInTageszahl(datenString);
			if (tageszahl2 == -1) {
				return -999999;
			}
			tageszahl = tageszahl - tageszahl2;
		}
		return tageszahl;
	}

/**
 * Berechnet das Datum des Ostersonntags. Zweistellige Jahreszahlen werden
 * ins 20. bzw. 21. Jahrhundert umgerechnet. Gültig für die Jahre 1583 bis 2299,
 * sonst wird -1 geliefert.
**/

	public int __date_easter_sunday(int datum) {
	
		// Two-digit years above 70 become 19xx and all others 20xx, so 70 means 2070, a different
		// boundary from the 50 used by the date functions.
		if (datum<100) {
			if (datum>70){
				datum = 1900 + datum;
			} else {
				datum= 2000 + datum;
			}
		}
		if ((datum<1583) || (datum>2299)) {
			return -1;
		}
		
		int c,e,xx;
		// The century constants c and xx feed the formula below; the table covers 1583 to 2299,
		// which is why other years return -1.
		if (datum<1700) {
			c = 22;
			xx = 2;
		} else if (datum < 1800) {
			c = 23;
			xx = 3;
		} else if (datum < 1900) {
			c = 23;
			xx = 4;
		} else if (datum < 2100) {
			c = 24;
			xx = 5;
		} else if (datum < 2200) {
			c = 24;
			xx = 6;
		} else {
			c = 25;
			xx = 0;
		}
		
		// Worked example for 2024: a = 10, b = 0, d = 1, c = (190 + 24) % 30 = 4, e = (0 + 4 + 24
		// + 5) % 7 = 5, os = 31 in month 3, giving 20240331.
		int a = datum % 19;
		int b = datum % 4;
		int d = datum % 7;
		c = (19*a+c) % 30;
		e = (2*b+4*d+6*c+xx) % 7;
		int os = 22+c+e;
		int mos = 3;
		if (os > 31) {
			os -= 31;
			mos++;
		}
		// Two corrections move 26 April to 19 April and, under the stated conditions on c, e and
		// a, 25 April to 18 April; the result is yyyymmdd.
		if (os==26 && mos == 4) {
			os = 19;
		}
		if (os ==25 && mos == 4 && c==28 && e==6 && a>10) {
			os = 18;
		}
		return datum*10000+mos*100+os;
	}

	/**
     * Computes the day of a week, given by a date.
     *
     * @param daten Datum (6- oder 8-stellig).
     * @return 1 (Montag) - 7 (Sonntag), -1 bei ungültigem Datum.
     */	
	public int __dayOfWeek(int daten) {
		if ((daten < 0) || (daten > 99999999)) {
			return -1;
		}
		String datenString;
		String strDaten;
		int datenLaenge;
		if (daten > 999999) {	// Format 8
			datenLaenge = 8;
			datenString = __strdate(daten, 2);
			strDaten = nFormat("00000000", daten);
		} else {				// Format 6
			datenLaenge = 6;
			datenString = __strdate(daten, 1);
			strDaten = nFormat("000000", daten);
		}
		
		int tageszahl = datumInTageszahl(datenString);
		if (tageszahl == -1) {
			return -1;
		}
		
		int intJahr = __atoi(strDaten.substring(0, datenLaenge-4));
		int intMonat = __atoi(strDaten.substring(datenLaenge-4, datenLaenge-2));
		int intTag = __atoi(strDaten.substring(datenLaenge-2));

		// Same two-digit year rule as __datadd.
		if (datenLaenge == 6) {
			if (intJahr < 50) {
				intJahr = 2000 + intJahr;
			} else {
				intJahr = 1900 + intJahr;
			}
		}
		GregorianCalendar  gregCal = new GregorianCalendar(intJahr, intMonat-1, intTag);

		int _retcode;
		// Calendar numbers Sunday as 1 through Saturday as 7; the shift below makes Monday 1 and
		// Sunday 7, so 20240331, a Sunday, gives 7.
		_retcode = gregCal.get(Calendar.DAY_OF_WEEK);
		if (_retcode == 1){
			return 7;
		}
		return _retcode-1;
	}
	
	/**
	 * Formatiert einen numerischen String auf l Stellen, davon n Nachkommastellen,
	 * ohne Dezimalzeichen. Nicht-Ziffern werden ignoriert.
	 */
	public String __dnum(String komma, int l, int n) {
		String valstring1 = "";
		String valstring2 = "";
		boolean minus = false;
		boolean correct = false;

		// A leading minus is taken off and remembered; at the end the sign replaces the first
		// digit, so the result keeps exactly l characters.
		if ((komma.length() > 0) && (komma.charAt(0)=='-')) {
			minus = true;
			komma = komma.substring(1);
		}
		
		// Digits before the first dezimal_punkt form the integer part and digits after it the
		// fraction; every other character, a second decimal sign included, is skipped.
		for (int i=0; i<komma.length();i++) {
			if (komma.charAt(i) == dezimal_punkt) {
				correct = true;
			} else if (Character.isDigit(komma.charAt(i))) {
				if (correct == false) {
					valstring1 = valstring1 + komma.substring(i,i+1);
				} else {
					valstring2 = valstring2 + komma.substring(i,i+1);
				}
			}
		}

		// The integer part is left-padded with zeros or cut from the left to l-n digits and the
		// fraction right-padded or cut to n digits: '123.4' with l 6, n 2 gives '0123' and '40',
		// so '012340'.
		if (valstring1.length() <= l - n){
			while (valstring1.length() < l - n) {
				valstring1 = "0" + valstring1;
			}	
		} else {
			valstring1 = valstring1.substring(valstring1.length() - (l - n)); 
		}

		if (valstring2.length() <= n){
			while (valstring2.length() < n) {
				valstring2 = valstring2 + "0";
			}	
		} else {
			valstring2 = valstring2.substring(0, n); 
		}

		String rc = valstring1 + valstring2;
		// '-12.5' with l 6 and n 2 first gives '001250', then '-01250'.
		if (minus == true) {
			rc = "-" + rc.substring(1);
		}

		return rc;
    }

	/**
	 * Entspricht der Builtin-Funktion DONTOPEN. Markiert Dateien, die nicht geöffnet werden sollen.
	 * 999 = alle Dateien.
	 */ 
	public void __dontopen(int filenr) {
		// 999 marks every registered file; any other number outside 1..size is ignored, and this
		// method only ever sets the flag.
		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				EbusIndexFile indexFile = (EbusIndexFile)indexFiles.elementAt(i);
				synchronized(indexFile.syncObject) {
					indexFile.dontopen = true;
				}
			}
			return;
		}

		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return;
		}		
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized (indexFile.syncObject) {
			indexFile.dontopen = true;
		}	
	}	
	
	/**
     * Entspricht der Builtin-Funktion DTOA$. Wandelt einen numerischen Wert in einen String
     * mit l Stellen ohne Dezimalzeichen um, davon n Nachkommastellen. Zu lange Zahlen
     * werden vorne gekappt, zu kurze mit Nullen aufgefüllt.
     *
     * @param l: Gesamtzahl der Stellen.
     * @param n: Anzahl der Nachkommastellen.
     * @param parameter: numerischer Wert.
     */		
	public String __dtoa(int l, int n, double parameter) {
		// Going through Double.toString and BigDecimal.toPlainString avoids exponent notation, so
		// 1.0E7 is processed as '10000000.0'.
		BigDecimal kommaZahl = new BigDecimal(Double.toString(parameter));
		String eString = kommaZahl.toPlainString();
		
		String valstring1 = "";
		String valstring2 = "";
		String valstring = "";
		boolean rokomma = false;

		// Splits at the decimal point; a minus sign stays in the integer part as an ordinary
		// character.
		for (int i = 0; i < eString.length(); i++) {
			if (eString.charAt(i) == '.') {
				rokomma = true;
			} else {
				if (rokomma == false) {
					valstring1 = valstring1 + eString.substring(i,i+1);
				} else {
					valstring2 = valstring2 + eString.substring(i,i+1);
				}
			}
		}

		// Worked example: l 6, n 2 and 12.5 give '12' and '5', the fraction becomes '50', then
		// '1250', padded to '001250'; with l 3 the same value is cut to '250'.
		if (n != 0) {
			if (valstring2.length() > n) {
				valstring2 = valstring2.substring(0, n);
			}	
			while (valstring2.length() < n) {
				valstring2 = valstring2 + "0";
			}	
			valstring = valstring1 + valstring2;
		} else {
			valstring = valstring1;
		}

		if (valstring.length() > l) { // Wenn die Zahl insgesamt zu lang ist, wird vorne gekappt.
			valstring = valstring.substring(valstring.length() - l, valstring.length());
		}

		while (valstring.length() < l) {
			valstring = "0" + valstring;
		}

		return valstring;
     }

	/**
	 * Returns 0 whatever left is.
	 */
	public int __e_col(int left) {
		return 0;
	}

	/**
	 * Entspricht der Builtin-Funktion EBCLOSE.
	 */ 
	public int __ebclose(int filenr) {		
		return EbusFile.close(filenr, this);
	}

	/**
	 * Entspricht der Builtin-Funktion EBOPEN.
	 * 
	 * @param fname Filename
	 * @param record Satzangabe
	 * @param access Zugriffsmodus
	 */ 
	public int __ebopen(int filenr, String fname, String record, long access) {
		// access arrives as long and is narrowed to int for EbusFile.open.
		return EbusFile.open(filenr, fname, record, (int) access, this);
	}	

	public double __ebround(int zahl, double parameter) {
		int i;
		// zahl is the rounding position: negative values keep -zahl decimals, positive values
		// round to tens, hundreds and so on, 0 to whole numbers; scaling first moves that position
		// to the units digit.
		if (zahl < 0) {
			for (i =1; i <= -zahl; i++) {
				parameter *= 10;
			}	
		} if (zahl > 0) {
			for (i=1; i <= zahl; i++) {
				parameter /= 10;
			}	
		}

		// Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
		long lParameter = Math.round(parameter);				// runden auf eine ganze Zahl
		String sParameter;

		// Decimals are rebuilt as text rather than divided back in floating point: 3.14159 with
		// zahl -2 gives 314, then '3' + '.' + '14', i.e. 3.14; the leading zeros keep the split
		// index from going negative, e.g. 0.05 gives 5 and '05'.
		if (zahl < 0) {
			sParameter = String.valueOf(Math.abs(lParameter));
			while (sParameter.length() < -zahl) {				 // Vornullen ergänzen
				sParameter = "0" + sParameter;
			}	

			i = sParameter.length()+zahl;						 // Komma wieder einfügen
			double wert = __val(sParameter.substring(0, i) + "." + sParameter.substring(i));
			return (lParameter < 0) ? -wert : wert;
		}	

		// For tens and above the rounded long is multiplied back: 1234 with zahl 2 gives 12.34,
		// rounded 12, then 1200.
		if (zahl > 0) {
			for (i=1; i <= zahl; i++) {
				lParameter *= 10L;
			}	
		}	

		return (double) lParameter;
	}	

	/**
	 * Entspricht der Builtin-Funktion EOF
	 */ 
	public int __eof(int filenr) {
		return EbusFile.eof(filenr);
	}
	
	/**
	 * Entspricht der Builtin-Funktion FIELD
	 */
	public void __field(int filenr, int pos, int length, Object string) {
		EbusFile.field(filenr, pos, length, this, string);
	}	

	public void __field_access(int modus, int filenr, int feldnr) {
		EbusIndexFile indexFile;
		
		// Invalid file numbers are ignored, and mode 2 is stored as 0.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return;
		}
		indexFile = (EbusIndexFile)indexFiles.elementAt(filenr-1);
		
		if (modus==2){
			modus = 0;
		}
		
		synchronized(indexFile.syncObject) {
			// A field number of 0 or less sets every field 1..feldanzahl.
			if (feldnr <= 0) {
				for (int i=1; i<=indexFile.feldanzahl; i++){
					indexFile.fieldaccess[i] = modus;
				}
			} else {
				indexFile.fieldaccess[feldnr] = modus;
			}
		}
	}
	
	/**
     * Liest ein numerisches Feld aus einer Indexdatei.
     * 
     * @param filename: Dateiname. Keine Filenummer!
     * @param fieldname: Feldname, wie er in der Datenbank ist
     *
     */
	public double __fieldvalueNum(String filename, String fieldname) {

		// Both names go through __noblank and are uppercased, so they match only dateiname and
		// feldname values stored in uppercase.
		filename = EbusStatic.__noblank(1, filename).toUpperCase();
		fieldname = EbusStatic.__noblank(1, fieldname).toUpperCase();
		
		//
		// Suche nach der Datei
		//
		for (int i=0; i<indexFiles.size(); i++) {
			// The first matching file and field win; the search runs without a lock and only
			// reading the value is synchronized.
			EbusIndexFile indexFile = (EbusIndexFile)indexFiles.elementAt(i);
			if (filename.equals(indexFile.dateiname)) {
				for (int j=1; j<=indexFile.feldanzahl; j++) {
					if (fieldname.equals(indexFile.feldname[j])) {
						synchronized(indexFile.syncObject) {
							String wert = indexFile.feldwert[j];
							// Numeric fields hold their decimals without a point, which is put
							// back before parsing: '001250' with 2 decimals becomes '0012.50',
							// i.e. 12.5.
							if ((indexFile.feldtyp[j] =='N') && (indexFile.feldnks[j] > 0)) {
								wert = wert.substring(0,wert.length()-indexFile.feldnks[j]) + "."
										+ wert.substring(wert.length()-indexFile.feldnks[j]);
							}
							ok1 = 0;
							return __atod(wert);
						}
					}
				}
			}
		}
		
		// ok1 -1 lets a caller tell a missing file or field from a stored 0.
		ok1 = -1;
		return 0;
	}	
	
	/**
     * Liest ein alphanumerisches Feld aus einer Indexdatei.
     * 
     * @param filename: Dateiname. Keine Filenummer!
     * @param fieldname: Feldname, wie er in der Datenbank ist
     *
     */
	public String __fieldvalueAlpha(String filename, String fieldname) {
		
		// Same lookup as __fieldvalueNum, returning the stored text with its padding; no match
		// gives '' and ok1 -1.
		filename = EbusStatic.__noblank(1, filename).toUpperCase();
		fieldname = EbusStatic.__noblank(1, fieldname).toUpperCase();
		
		//
		// Suche nach der Datei
		//
		for (int i=0; i<indexFiles.size(); i++) {
			EbusIndexFile indexFile = (EbusIndexFile)indexFiles.elementAt(i);
			if (filename.equals(indexFile.dateiname)) {
				for (int j=1; j<=indexFile.feldanzahl; j++) {
					if (fieldname.equals(indexFile.feldname[j])) {
						synchronized(indexFile.syncObject) {
							ok1 = 0;
							return indexFile.feldwert[j];
						}
					}
				}
			}
		}
		
		ok1 = -1;
		return "";
	}	
	
	public void __fileaccess(int filenr, int oeffnungsmodus) {
		EbusIndexFile indexFile;
		
		// Modes outside 0..2 fall back to 1; 999 sets every file and other invalid numbers are
		// ignored.
		if ((oeffnungsmodus < 0) || (oeffnungsmodus > 2)) {
			oeffnungsmodus = 1;
		}	

		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				indexFile = (EbusIndexFile)indexFiles.elementAt(i);
				synchronized(indexFile.syncObject) {
					indexFile.fileaccess = oeffnungsmodus;
				}
			}
			return;
		}
		
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return;
		}
		indexFile = (EbusIndexFile)indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.fileaccess = oeffnungsmodus;
		}		
	}

	/**
	 * Entspricht der Builtin-Funktion FIX
	 */
	public double __fix(double parameter) {
		// Truncates toward zero: -2.7 gives -2.0 and 2.7 gives 2.0.
		if (parameter < 0) {
			return Math.ceil(parameter);
		}
		return Math.floor(parameter);
	}

	/**
	 * Entspricht der Builtin-Funktion EB_FONTNAME und EB_FIXEDFONTNAME.
	 * Setzt den aktuell genutzten Font.
	 * 
	 * @param fontname aktueller Font
	 * @param mode     0  = fontname, sonst festbreitenfont
	 */	
	public void __fontname(int mode, String fontname) {		
		// Only the name chosen by mode is replaced, but both are trimmed with __loeblank on every
		// call and empty ones fall back to Helvetica and Courier new.
		if (mode == 0 ) {
			eb_fontname = fontname;
		} else {
			eb_fixedfontname = fontname;
		}
		
		eb_fontname = EbusStatic.__loeblank(eb_fontname);
		eb_fixedfontname = EbusStatic.__loeblank(eb_fixedfontname);
		
		if (eb_fontname.equals("")) {
			eb_fontname = "Helvetica";
		}
		if (eb_fixedfontname.equals("")) {
			eb_fixedfontname = "Courier new";
		}
		
		// Only the name just set is sent to the client; a failed send is reported and the local
		// value stays.
		if (client != null) {
			try {
				if (mode == 0) {
					client.setClientVarStr_cl(2, eb_fontname);
				} else {
					client.setClientVarStr_cl(3, eb_fixedfontname);
				}
			} catch (Exception ex) {
				exception(ex);
			}
		}	
	}
	
	/**
	 * Entspricht der Builtin-Funktion FOR.
	 * 
	 * @return 1 = Schleife fortsetzen, 0 = Schleife beenden
	 */
	public int __for(double start, double ende, double add) {
		// The sign of the step sets the direction: with add 0 or more the loop goes on while start
		// <= ende, so start 4 and ende 3 stop it; with a negative step it goes on while start >=
		// ende.
		if (add >= 0) {
			if (start > ende) {
				return 0;
			}
			return 1;			
		}
		if (start < ende) {
			return 0;
		}	
		return 1;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion get
	 */
	public int __get(int eb_tty, long position) {
		return EbusFile.get(eb_tty, position, this);
	}
	
	/**
     * Entspricht der Builtin-Funktion GETMEMO$. Liest einen Memotext aus der .dbt-Datei,
     * die bei Bedarf angelegt wird.
     * 
     * @param type     Dateiname ohne Endung
     * @param filenr   Nummer der Indexdatei
     * @param blocknr  Nummer des ersten Blocks
     */	
	public String __getmemo(String type, int filenr, String blocknr) {
		RandomAccessFile file = null;
		byte[] buffer = new byte[512];
		String dbtfile = "";
		FileLock fLock = null;
		String from = "";
		int numblocks;
		int block;
		int i2;
		String field = "";
		
		EbusIndexFile indexFile;
		String pfad = "";
		
		// Needs a valid, open index file; otherwise '' comes back before ok1 and ok2 are reset.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return from;
		}
		indexFile = (EbusIndexFile)indexFiles.elementAt(filenr-1);
		if (indexFile.ist_offen == false) {
			return from;
		}
		if (indexFile.path != null) {
			pfad = indexFile.path;				
		}
		// The memo file is <type>.dbt in the index file's path, or in the working directory when
		// the path is empty or null.
		dbtfile = type + ".dbt";
		File eFile;
		if (pfad.equals("")) {
			eFile = new File(dbtfile);
		} else {
			eFile = new File(pfad,dbtfile);
		}
		
		int numtries = 0;
		ok2 = 0;
		ok1 = 0;
		
		//
		// Erzeuge 512 Byte Block
		// Erster Block enthält die Anzahl der Bloecke.
		//
		if (!eFile.exists()) {
			try {
				// A new file gets a 512-byte header of zeros whose first long holds the block
				// count 1, followed by one end marker byte 26 at offset 512, so block 1 starts out
				// empty.
				file = new RandomAccessFile(eFile,"rw");
				byte [] buf = new byte [256];
				int i;
				for (i=0;i<256;i++) {
					buf[i] = 0x00;
				}
				EbusStatic.setLong(buf,0,1);
				file.seek(0);
				file.write(buf);
				for (i=0;i<256;i++) {
					buf[i] = 0x00;
				}
				file.seek(256);
				file.write(buf);
				
				buf[0] = 26;
				file.seek(512);
				file.write(buf,0,1);
				
				file.close();			
			} catch (Exception ex) {
				setErrorText(ex);
				ok1 = 1080;
				return from;
			}	
		}
		
		try {			
			file = new RandomAccessFile(eFile,"rw");
			// openmode 1 takes an exclusive lock on the channel before reading, with five attempts
			// 100 ms apart; failure sets ok1 1071 and ok2 913 and returns ''.
			if (indexFile.openmode == 1) {
				FileChannel fc = file.getChannel();			
				while ((fLock == null) && (numtries < 5)) {
					try {
						// tryLock returns null when another program holds the range and throws
						// when this program already holds an overlapping lock; both count as a
						// failed attempt.
						fLock = fc.tryLock(0, 2000000000, false);
					} catch (Exception ex) {
				    	fLock = null;
				    }
					if (fLock == null) {
						__sleep(100);
						numtries++;
					}
				}	
	            if (fLock == null) {     	
					ok1 = 1071;
					ok2 = 913;
					e_errortext = getString("Exklusiv-Open nicht möglich für Datei") +dbtfile;	
					file.close();
				    return from;
		        }				
	        } 

			// Erster Block = 0, letzter Block = Anzahl Daten in Bloecken
			file.seek(0);
			file.read(buffer);
			// getLong reads the block count stored at offset 0 of the header.
			numblocks = EbusStatic.getLong(buffer,0);
			
			block = __atoi(blocknr);
			
			// The memo starts at block blocknr; block 0 or a number at or past the count yields
			// ''. Example: '3' with a count of 5 starts reading at byte 1536.
			int seekpos = block*512;
			if (block >= numblocks) {
				seekpos = -1;
			}
			
			field = "";
			// Whole 512-byte blocks are read and translated through oemToAnsi_tab until a byte 26
			// or until the text reaches 65023 characters; the length is only tested between
			// blocks, so the text can exceed it by up to 511.
			while ((seekpos > 0) && (field.length() < 65023)) {
				file.seek(seekpos);
				file.read(buffer);
				
				for (i2=0; i2<512; i2++) {
					char c = (char) EbusIndexFile.oemToAnsi_tab[buffer[i2] & 0xff];
					
					// The test uses the raw byte, so the marker ends the text before its
					// translated value could be appended.
					if (buffer[i2] == 26) {
						// Lesen beenden
						seekpos = -1;
						break;
					} else {
						field = field + Character.toString(c);
					}
				}
				if (seekpos != -1) {
					seekpos += 512;
				}
			}
			from = field;
			
		} catch (Exception ex) {
			setErrorText(ex);
			ok1 = 1080;
			from = "";
		}
		
		try {
			// Lock and file are released here after the read, also when it ended with an
			// exception.
			if ((indexFile.openmode == 1) && (fLock != null)) {
				fLock.release();
			}
			if (file != null) {
				file.close();
			}
		} catch (Exception ex1) {
		    exception(ex1);
		}
		return from;
	}

    /**
     * Entspricht der Builtin-Funktion GETPROFILESTRING$
	 */
    public String __getprofilestring(String params1, String params2, String params3) {	
        // eb_inifile_mode is passed along with every lookup.
        return EbusFile.getProfileString(this, params1, params2, params3, eb_inifile_mode);
    }
	
    /**
	 * Gibt den Pfad des Systemverzeichnisses zurück
	 */
	public String __getSystemDir() {
		
		// Outside Windows the result is '' with ok1 -1.
		if (System.getProperty("os.name").indexOf("Win")<0) {
			ok1 = -1;
			return "";
		}
		
		String systemroot = EbusStatic.getEnvVariable(this, "windir");
		// ok1 is read after the environment lookup, and -1 there ends with ''.
		if (ok1 == -1) {
			return "";
		}

		// __getVersion(1) chooses between the system32 and system subdirectories.
		if (EbusStatic.__getVersion(1)==1) {
			return systemroot+"\\system32";
		}
		return systemroot+"\\system";
	}
	
	/**
     * Entspricht der Builtin-Funktion GET_FILEINFO$.
	 * 
     * @param       path       Pfad, der durchsucht werden soll
     * @param       pattern    Pattern nach dem gesucht werden soll
     * @param       separator  Trennzeichen
     * @param       access     Zugriffsfilter
     * @param       umfang     1 = name, 2 = name+fsize, sonst name+fsize+datum+zeit
     * @param       recursive  0 = nein, sonst ja
	 * @return      Liste, getrennt durch den Separator
	 */
	public String __get_fileinfo(String path, String pattern, String separator, int access, int umfang, int recursive) {
		String _retVal="";
		
		// Only the first separator character is used, and an empty one becomes ';'.
		if (separator.length() > 1) {
			separator = separator.substring(0,1);
		}	
		if (separator.equals("")) {
			separator = ";";
		}
		return  __get_fileinfo2(path, pattern, separator, access, umfang, recursive);
	}
	
	/**
	 * Entspricht der Builtin-Funktion GET_FILEINFO
	 */
	public String __get_fileinfo2(String path, String pattern, String separator, int access, int umfang, int recursive) {
		String _retVal="";
		
		// EbusFileFilter chooses names by pattern and access; File.list returns null when path is
		// not a readable directory, and then this part adds nothing.
		EbusFileFilter eFileFilter = new EbusFileFilter(pattern, access);
		File eDir = new File(path);
		String [] dateien = eDir.list(eFileFilter);
		
		if (dateien != null) {
			for (int i=0; i<dateien.length; i++){
				if (!_retVal.equals("")) {
					_retVal += separator;				
				}
				File eFile = new File(path, dateien[i]);
				// Each entry is the full path; umfang 2 adds the size in bytes, and any value
				// other than 1 and 2 also adds the date through __strdate mode 2 and the time as
				// H:M:S without leading zeros, e.g. '9:5:3'.
				_retVal += eFile.toString();
				if (umfang!=1) {
					if (umfang!=1) {
						_retVal += separator + eFile.length();
					}
					if ((umfang!=1)&&(umfang!=2)) {
						GregorianCalendar gCal= new GregorianCalendar();
						gCal.setTimeInMillis(eFile.lastModified());
						int systemtag = gCal.get(Calendar.YEAR) * 10000 + (gCal.get(Calendar.MONTH)+1) * 100 + gCal.get(Calendar.DATE);
						
						_retVal = _retVal + separator + __strdate(systemtag,2);
						_retVal = _retVal + separator + gCal.get(Calendar.HOUR_OF_DAY) + ":" + gCal.get(Calendar.MINUTE)+  ":" + gCal.get(Calendar.SECOND);
					}
				}
			}
		}
		
		// Recursion lists every entry, not only matching ones, and descends into each subdirectory
		// with the same pattern; non-empty results are appended after a separator.
		if (recursive != 0) {
			dateien = eDir.list();
			if (dateien != null) {
				for (int i=0; i<dateien.length; i++){
					File eFile = new File(path, dateien[i]);
					if (eFile.isDirectory()) {
						String eString = __get_fileinfo2(eFile.toString(), pattern, separator, access, umfang, recursive);
						if (!eString.equals("")) {
							if (!_retVal.equals("")) {
								_retVal += separator;				
							}
							_retVal += eString;
						}
					}
				}
			}
		}
		return _retVal;
	}

    /**
     * Entspricht der Builtin-Funktion GET_SOURCE_MNR
     */
    public int __get_source_mnr(int[] err_projekt, int index) {
        // Indexes at or past the array end give 0.
        if (index < err_projekt.length) {
            return err_projekt[index];
        }    
    	return 0;        
    }
    
    /**
     * Entspricht der Builtin-Funktion GET_USERNAME$.
     */
    public String __get_username() {
        // Reads the JVM's user.name property.
        return System.getProperty("user.name");       
    }
    
	/**
	 * Entspricht der Builtin-Funktion GR_GET_LPGRIDCURSOR.
	 */
	public EbusRetcode __gr_get_lpgridcursor() { 
		// Without graphic printing or a print job both values are -1; otherwise the job's current
		// grid row and column.
		if (gr_gdiprint_fl == 0) {
			return new EbusRetcode(-1, -1);
		}	
		if (ebusPrintJob == null) {
			return new EbusRetcode(-1, -1);
		}
		return new EbusRetcode(ebusPrintJob.grid_zeile, ebusPrintJob.grid_spalte);
	}
	
	/**
	 * Entspricht der Builtin-Funktion GR_LPCIRCLE.
	 */
	public int __gr_lpcircle(int fillFl, double hori_p, double vert_p, double r1, double r2, int breite, int winkel1, int winkel2, int pixel_mode) {	
		
		// Nothing is drawn here: the circle becomes a 'C;' command string in the print job, and -1
		// means graphic printing is off. r2 is written as an int, the other coordinates keep their
		// decimal form.
		if (gr_gdiprint_fl == 0) {
			return -1;
		}

		String eString = "C;"+fillFl+""+";"+hori_p+";"+vert_p+";"+r1+";"+((int)r2)+";"+breite+";"+winkel1+";"+winkel2+";"+pixel_mode;
		ebusPrintJob.add(1, eString);	 	
		
		return 1;
	}
	
	/**
	 * Entspricht der Builtin-Funktion GR_LPFILLRECT.
	 */
	public int __gr_lpfillrect(int color, double hori_p, double vert_p, double p2, double p3, int pixel_mode, int p5, int p6) {

		if (gr_gdiprint_fl == 0) {
			return -1;
		}

		// Queued as an 'R;' command with the fields in argument order.
		String eString = "R;"+color+";"+hori_p+";"+vert_p+";"+p2+";"+p3+";"+pixel_mode+";"+p5+";"+p6;
		ebusPrintJob.add(1, eString);
				
		return 1;
	}
	
	/**
	 * Entspricht der Builtin-Funktion GR_LPGRIDSETTING.
	 */
	public void __gr_lpgridsetting(int zeilen, int spalten) {				
		eb_lpgrid_zeilen = zeilen;		// Zeilenzahl für Grafikdrucker
		eb_lpgrid_spalten = spalten;	// Spaltenzahl für Grafikdrucker
		
		// The grid size is stored even with graphic printing off, but the 'G;' command is only
		// queued when it is on, with add type 0 like the font commands, whereas drawing commands
		// use type 1.
		if (gr_gdiprint_fl == 0) {
			return;
		}
		
		String eString = "G;"+zeilen+";"+spalten;		
		ebusPrintJob.add(0, eString);
	}
	
	/**
	 * Entspricht der Builtin-Funktion GR_LPLINE.
	 */
	public int __gr_lpline(int color, double hori_p1, double vert_p1, double hori_p2, double vert_p2, int pixel_mode, int p6, int p7, int p8) {
		
		if (gr_gdiprint_fl == 0) {
			return -1;
		}		

		// Queued as 'L;' with both end points and the three trailing parameters passed through
		// unchanged.
		String eString = "L;"+color+";"+hori_p1+";"+vert_p1+";"+hori_p2+";"+vert_p2+";"+pixel_mode+";"+p6+";"+p7+";"+p8;
		ebusPrintJob.add(1, eString);

		return 1;
	}
	
	/**
	 * Entspricht der Builtin-Funktion HEX$
	 */
	public String __hex(long wert) {		
		// Negative values come out in two's complement with lowercase letters, e.g. -1 gives
		// 'ffffffffffffffff'.
		return Long.toHexString(wert);
	}
	
	/**
	 * Entspricht der Builtin-Funktion HOLDLOCK
	 */
	public void __holdlock(int filenr, int sperrfl) {
		EbusIndexFile indexFile;
		
		// Flags outside 0..2 are stored as 1; 999 sets all files, and other invalid numbers are
		// ignored.
		if ((sperrfl < 0) || (sperrfl > 2)) {
			sperrfl = 1;
		}
		
		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized(indexFile.syncObject) {
					indexFile.holdlock = sperrfl;	
				}	
			}
			return;
		}	
		if ((filenr <= 0) || (filenr > indexFiles.size())){
			return;
		}
		indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.holdlock = sperrfl;
		}
	}
	
	/**
	 * Öffnet alle Indexdateien.
	 * 
	 * @param open_mode 1 = jede Datei muss erfolgreich geöffnet werden
	 */
	public int __indexOpen(int open_mode) {
		// When variable_holen(33) is 1 nothing is opened and 0 is returned.
		if (variable_holen(33)== 1) {
			return 0;
		}

		for (int i=0; i<indexFiles.size(); i++) {
			EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
			synchronized(indexFile.syncObject) {
				int rc = indexFile.open();
				// -1 from open is always fatal; with open_mode 1 every result other than 1 is, save
				// for a file marked DONTOPEN. The loop stops at the first failure, and files opened
				// before it stay open.
				if ((rc == -1) || ((open_mode == 1) && (rc != 1) && !indexFile.dontopen)) {
					__sysmes(getString("Fehler")+" "+ok1+" "+ok2+" "
						+getString("beim Öffnen der Indexdatei")+" "+indexFile.path+indexFile.dateiname+" : "+e_errortext);
					return -1;
				}
			}
		}	
		return 0;		
	}	
	
	/**
	 * Schließt alle Indexdateien.
	 * 
	 * @param schliessAlles Wenn true, werden auch alle übrigen Dateien und ODBC-Verbindungen
	 *                      geschlossen und der Druckjob gestartet.
	 */
	public void __indexClose(boolean schliessAlles) {
		// Each file is closed even after an earlier one failed; failures are only reported through
		// __sysmes.
		for (int i=0; i<indexFiles.size(); i++) {
			EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
			if (indexFile.close() == -1) {
				__sysmes(getString("Fehler")+" "+ok1+" "+ok2+" "
						+getString("beim Schließen der Indexdatei")+" "+indexFile.dateiname+" : "+e_errortext);
			}
		}
		
		// With schliessAlles the order is: other open files, then every JDBC slot, then the
		// pending print job is started.
		if (schliessAlles) {
			EbusFile.closeAll(this);
			__odbc_disconnect_all();
			ebusPrintJob.start();
		}
	}	

	/**
	 * Entspricht der Builtin-Funktion INDEXFILENR.
	 */
	public int __indexfilenr(String filename) {
		int filenr;
		// The name is uppercased and passed through __loeblank before the exact comparison; the
		// result is the 1-based file number or 0 when no file matches.
		filename = filename.toUpperCase();
		filename = EbusStatic.__loeblank(filename);
		for (int i=0; i<indexFiles.size(); i++) {
			filenr = i+1;
			EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
			if (indexFile.dateiname.equals(filename)) {
				return filenr;
			}				
		}	
		return 0;
	}
	
	/**
	 * Entspricht der Builtin-Funktion I_OPEN
	 */
	public int __iopen(int filenr) {
		// 999 opens all files in the lenient mode 0 of __indexOpen; a single file is opened under
		// its lock and 0 is returned whatever open() reports.
		if (filenr == 999) {
			return __indexOpen(0);
		}	
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return -1;
		}
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.open();
		}
		return 0;
	}
	
	/**
	 * Entspricht der Builtin-Funktion I_CLOSE
	 */
	public int __iclose(int filenr) {
		
		// 999 closes only the index files, not the other files or JDBC connections; a single file
		// returns 0 whatever close() reports.
		if (filenr == 999) {
			__indexClose(false);
			return 0;
		}	
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return -1;
		}		
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.close();
		}
		return 0;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion INITIALIZE
	 */
	public void __initialize(int filenr) {		
		// Invalid numbers are ignored, and initialize runs under the file's lock.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return;
		}
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.initialize();	
		}	
	}	
	
	/**
	 * Entspricht der Builtin-Funktion INST
	 */
	public int __inst(int index, String string, String string1) {
		// Positions are 1-based both ways: the start becomes 0-based for indexOf and the result is
		// shifted back, so not found gives 0; ('abcabc' from 2, 'a') finds index 3 and returns 4.
		if (index < 1) {
			index = 1;	
		}	
		index = string.indexOf(string1, index - 1); 
		index +=1;
		return index;
	}	

	/**
	 * Setzt den Pfad für eine Indexdatei
	 * @param filenr Dateinummer (999 = alle)
	 * @param pfad   Pfad
	 */
	public void __ipath(Vector indexFiles, int new_index, int filenr, String pfad) {
		// Works on the Vector passed in, which need not be this object's indexFiles; 999 sets
		// every file in it.
		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized(indexFile.syncObject) {
					indexFile.path = pfad;	
				}
			}
			return;
		}	
		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return;
		}	
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.path = pfad;
		}	
	}
	
	/**
	 * Entspricht der Builtin-Funktion LEFT$
	 */
	public String __left(String string, int n ) {
		// A negative count is reported through __sysmes and gives ''; a count at or past the
		// length returns the whole string.
		if (n < 0) {
			__sysmes(getString("Anzahl < 0 bei LEFT$(")+"\""+string+"\","+n+")");
			return "";
		}
		
		if (n >=string.length()) {
			return string;
		}
		
		return string.substring(0, n);
	}

	/**
	 * Entspricht der Builtin-Funktion LINP$
	 */	
	public String __linp(int filenr) {
		String zeile;
		// A null read becomes an empty string.
		zeile = EbusFile.lineInput(filenr, this);
		if (zeile==null) {
			zeile = "";
		}
		return zeile;
	}

	/**
	 * Entspricht der Builtin-Funktion LISTVIEW
	 */
	public int __listview(int xs, int ys, int ende, int wrapParams, String[] hilfeText, int editParams, String selectString, 
			int editMasken_nr, String versString, String maskenString, double min, double max, int prog_nr, int var_nr, int index_nr, 
			int keep_index, String anzeige, String namen, int select_nr)  {
		String __anzeige = selectString;	
		String __defobjl = "";
		int direkt = 1;
		
		char vorgabe = '\0';
		// The second character of versString, if any, is the preselection character passed to
		// __sela as vorgabe.
		if (versString.length() > 1) {
			vorgabe = versString.charAt(1);
		}	
		String separatorString;
		// The first character of versString is the column separator, ';' by default; a comma is
		// refused with ok1 7975.
		if (versString.length() == 0) {
			separatorString = ";";
		} else {
			separatorString = versString.substring(0, 1);
		}	
				
		if (separatorString.equals(",")) {
			ok1 = 7975;	// Separator ist ungültig
			return -1;
		}	
		
		// Zwei Hilfstrennzeichen wählen, die nicht mit dem Separator kollidieren
		int sep1;
		int sep2;
		String versDec;
		// sep1, sep2 and versDec choose control characters 1 to 4 that differ from the separator:
		// with ';' they are 1, 2 and '3', with separator character 1 they move to 2, 3 and '4'.
		if (separatorString.charAt(0) == '\001') {
			sep1 = 2;
		} else {
			sep1 = 1;
		} 
		if ((separatorString.charAt(0) != '\002') && (sep1 != 2)) {
			sep2 = 2;
		} else {
			sep2 = 3;
		}	
		if ((separatorString.charAt(0) != '\003') && (sep1 != 3) && (sep2 != 3)) {
			versDec = "3"; 
		} else {
			versDec = "4";
		}	
		String versSep1String = new Character( (char) sep1).toString();
		String versSep2String = new Character( (char) sep2).toString();
		String separatorListe = separatorString + versSep1String + versSep2String;
		// Every separator in the display string is replaced by a tab, one occurrence per pass, so
		// 'A;B;C' becomes tab-separated.
		int versuche = EbusStatic.__instcount(__anzeige, separatorString);	
		for (int i=1; i <= versuche; i++) {
			int pos = __anzeige.indexOf(separatorString); 
			if (pos >= 0) {
				__anzeige = __anzeige.substring(0, pos) + new Character('\t').toString() 
					+ __anzeige.substring(pos+1);
			}	
		}	
		
		// Spaltenangaben werden in Dreiergruppen (Maske, Menue, Vorgabe) gelesen
		String __seplis = separatorString;
		int instcount = EbusStatic.__instcount(anzeige, separatorString) + 1;
		int nr = 0;
		while (nr < instcount) {
			String maske = EbusStatic.substr(anzeige, separatorString, ++nr);
			String menue = EbusStatic.substr(anzeige, separatorString, ++nr);
			String default2 = EbusStatic.substr(anzeige, separatorString, ++nr);
			maske = maske.toUpperCase();
			menue = menue.toUpperCase();
			if (maske.equals("")) {
				maske = " ";
			}	
			if (menue.equals("")) {
				menue = " ";
			}	
			// Each group adds the separator, then sep1 for a mask starting with R or sep2 for one
			// starting with Z, then its default; the two separators __seplis starts with are cut
			// off when it is handed to __sela.
			String eintrag = __seplis + separatorString;
			if (maske.charAt(0) == 'R') {
				eintrag += versSep1String;
			}	
			if (maske.charAt(0) == 'Z') {
				eintrag += versSep2String;
			}
			__seplis = eintrag + default2;
		}	

		int __retcode = __sela(4, xs, select_ymax, select_xmax, eb_border, wy, wx, namen, "", ys, ende, wrapParams,
				hilfeText, editParams, __anzeige, editMasken_nr, maskenString, __seplis.substring(2), 0, 0, 0,
				versDec, direkt, separatorListe, (int)min, __defobjl, vorgabe); 
		
		// -999 from __sela becomes -1 without an error code; any other value below -1 becomes ok1
		// with its sign reversed, e.g. -7500 gives ok1 7500 and a result of -1.
		if (__retcode == -999) {
			__retcode = -1;
		}	
		
		if (__retcode < -1) {
			ok1 = -__retcode;			// negativer Wert ist ein Fehlercode
			__retcode = -1;
		}
		return __retcode;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion LOWER$
	 */
	public String __lower(String string  ) {
		// Uses the default locale's case rules.
		string = string.toLowerCase();
		return string;
	}
	
	/**
	 * Entspricht den Builtin-Funktionen LJLPRINT und RJLPRINT
	 */
	public void __lprint_justified(int eb_ausgabemode, String string, double p1) {
		// Modes 1 and 2 call out with the two flags swapped; any other mode prints nothing.
		switch (eb_ausgabemode) {
		case 1:
			ebusPrintJob.out(string, p1, true, false);
			break;
		case 2:
			ebusPrintJob.out(string, p1, false, true);
			break;
		}	
	}
		
	/**
	 * Entspricht der Builtin-Funktion LPRINT_PICTURE
	 */
	public int __lprint_picture(double horiz,double vert,double hsize,double vsize, int fillcolor, String filename) {
		try {
			// The image is loaded only to check that it can be read; the print job receives the
			// file name, and 7500 comes back when loading fails or throws.
			ImageIcon eimage = EbusImage.getImageIcon(ebus, filename, false);
			if (eimage == null) {
				return 7500;
			}
			
			if (eimage.getImage() == null) {
				return 7500;
			}
			
		} catch (Exception ex) {
			return 7500;
		}

		String pic_old = "Y;"+filename+";"+horiz+";"+vert+";"+hsize+";"+vsize+";"+fillcolor;		
		ebusPrintJob.add(1, pic_old);
		return 0;
	}
	
	/**
	 * Entspricht der Builtin-Funktion LPRINT_TO_IMAGE
	 */
	public int __lprint_to_image(String file) {
		// Refused with -2 without graphic printing, -3 while the auto recorder runs and -4 while
		// the recorder runs, tested in that order.
		if (ebusPrintJob.gdiprint_fl == 0) {
			return -2;
		}		
		if (autorecorder_fl == 1) {
			return -3;
		}	
		if (recorder_fl == 1) {
			return -4;
		}		
	
		// Output on FILEMAX is closed first, then the target name is trimmed by __noblank in modes
		// 1 and 0, before the current job is started and replaced by a new one.
		EbusFile.closeOutput(EbusFile.FILEMAX, this);
		
		ebusPrintJob.print_to_image = EbusStatic.__noblank(1, file);
		ebusPrintJob.print_to_image = EbusStatic.__noblank(0, ebusPrintJob.print_to_image);

		ebusPrintJob.start();
		ebusPrintJob = new EbusPrintJob(this, "");
		
		// The client hears of the new job only while the program is not ending; the result is 0
		// either way.
		if (client != null) {
			if (prog_ending) {
				return 0;
			}	
			try {
				client.__clientPrinter_cl("");
			} catch (Exception ex) {
				exception(ex);
			}	
		}
		
		return 0;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion LSET
	 */
	public String __lset(String string, String mit ) {
		// Left-justifies mit in a field as long as string: ('abcde', 'xy') gives 'xy   ' and
		// ('ab', 'xyz') gives 'xy'.
		if (string.length() > mit.length()) {
			while (mit.length() < string.length()) {
				mit = mit + " ";
			}
			return mit;
		}	
		
		mit = mit.substring(0, string.length());
		return mit;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion LSTRIP$.
	 * Entfernt n Zeichen von links aus dem String.
	 * @param  anzahl Anzahl der zu entfernenden Zeichen
	 */
	public String __lstrip(String string, int anzahl) {
		// A negative count is reported and gives ''; removing as many characters as the string
		// has, or more, also gives ''.
		if (anzahl < 0) {
			__sysmes(getString("Anzahl < 0 bei LSTRIP$/RSTRIP$(")+"\""+string+"\","+anzahl+")");
			return "";
		}
	
		if (anzahl >= string.length()) {
			return "";
		}
		
		return string.substring(anzahl);
	}

	/**
	 * Entspricht der Builtin-Funktion MENUE$
	 */	
	public String  __menu() {
		// Always reports that MENUE$ is unavailable and returns ''.
		__sysmes(getString("Die Funktion MENUE$ ist unter Java nicht verfügbar."));
		return "";
	}
	
	/**
	 * Entspricht der Builtin-Funktion MID$.
	 */
	public String __mid(String string, int begpos, int anzahl ) {
		// Positions are 1-based; a start below 1 is reported, a start past the end quietly gives
		// ''.
		if (begpos < 1) {
			__sysmes(getString("Position < 1 bei MID$(")+"\""+string+"\","+begpos+",...)");
			return "";
		}	
		if (begpos > string.length()) {
			return "";
		}
		
		// -9999 means up to the end: ('abcdef', 3, -9999) gives 'cdef'.
		if (anzahl == -9999) {
			return string.substring(begpos-1);				
		}
		
		if (anzahl < 0) {
			__sysmes(getString("Anzahl < 1 bei MID$(")+"\""+string+"\","+begpos+","+anzahl+")");
			return "";
		}
		if (begpos > string.length()) {
			return "";
		}	
		// A count reaching past the end is shortened: ('abcdef', 5, 10) gives 'ef'.
		if (begpos-1+anzahl > string.length()) {
			anzahl = string.length() - begpos + 1;
		}

		return string.substring(begpos-1, begpos-1+anzahl);
	}
	
	/**
	 * Entspricht der Zuweisung an MID$
	 */
	public String __midz(String src, int begpos, int anzahl, String ziel) {
		// Copies the first anzahl characters of ziel over src from begpos on without changing the
		// length of src: ('ABCDEF', 2, 3, 'xyz') gives 'AxyzEF'. -9999 or a count longer than ziel
		// uses all of ziel.
		if (anzahl == -9999 || anzahl > ziel.length()) {
			anzahl = ziel.length();
		}	
		
		if (begpos < 1) {
			__sysmes(getString("Position < 1 bei MID$(")+"\""+src+"\","+begpos+","+anzahl+")");
			return src;
		}	
		if (anzahl == 0) {
			return src;
		}	
		if (anzahl < 0) {
			__sysmes(getString("Anzahl < 1 bei MID$(")+"\""+src+"\","+begpos+","+anzahl+")");
			return src;
		}
		if (begpos > src.length()) {
			return src;
		}	
		// The copy stops at the end of src: ('ABCDEF', 5, 3, 'xyz') gives 'ABCDxy'.
		if (begpos+anzahl-1 > src.length()) {
			anzahl = src.length() - begpos + 1;
		}	

		src = src.substring(0, begpos-1) + ziel.substring(0, anzahl) + src.substring(begpos-1+anzahl);
		
		return src;
	}
	
	/**
	 * Entspricht den Builtin-Funktionen MINH, MINW, MAXH und MAXW
	 */
	public double __minmax(char mode, String name) {
		if (akt_report != null) {
			return akt_report.minmax(mode, name);
		}
		
		return 0;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion NEWPAGE
	 */
	public void __newpage() {
		if (akt_report != null) {
			akt_report.newPage();
		}
	}

	/**
	 * Entspricht der Builtin-Funktion NEWLINE. Schreibe eine neue Reportzeile.
	 */
	public void __newline() {
		if (akt_report != null) {
			akt_report.newline();
		}
	}
	
	/**
	 * Entspricht der Builtin-Funktion NEWNAM
	 */
	public void __newnam(Vector indexFiles, int filenr, String neuname) {
		// Operates on the Vector passed in; 999 renames in every file and invalid numbers are
		// ignored.
		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized(indexFile.syncObject) {
					indexFile.newname = neuname;
				}
			}
			return;
		}	
		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return;
		}	
		
		EbusIndexFile indexFile = (EbusIndexFile)indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.newname = neuname;
		}
	}	
	
	/**
	 * Entspricht der Builtin-Funktion NINP
	 */
	public double __ninp(int filenr) {
		// A null read gives 0, otherwise the text is parsed by __atod.
		String ninp = EbusFile.input(filenr, this);
		if (ninp==null) {
			return 0;
	    }
		return __atod(ninp);
	}
	
	/**
	 * Entspricht der Builtin-Funktion NOT. Kann auf eine Integer-Variable angewandt werden.
	 */
	public int __not(int zahl) {
		// Any non-zero value counts as true and gives 0; only 0 gives 1.
		if (zahl != 0) {
			return 0;
		}	
		
		return 1;
	}
	
	/**
	 * Entspricht der Builtin-Funktion NOT. Kann auf eine Long-Variable angewandt werden.
	 */
	public int __not(long zahl) {
		if (zahl != 0) {
			return 0;
		}		
		return 1;
	}
	
	/**
	 * Entspricht der Builtin-Funktion NOT. Kann auf einen Wahrheitswert angewandt werden.
	 */
	public int __not(boolean zahl) {
		if (zahl == true) {
			return 0;
		}		
		return 1;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion OCT$
	 */
	public String __oct(long zahl) {		
		// Negative values are shown in two's complement, so -1 gives 22 octal digits starting with
		// '1'.
		return Long.toOctalString(zahl);
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_COL_NAMES$
	 */
	public String __odbc_col_names(int eb_tty) {
		String _retVal = "";	
		// Slot checks shared by all ODBC functions: numbers outside 1..jdbc_max give ok1 1080, an
		// empty connection slot ok1 1711, and each error text is copied to odbc_last_error.
		if ((eb_tty < 1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		if (jdbc_rs[eb_tty] == null) {
			ok1 = 1080;
			e_errortext = getString("Keine Daten vorhanden.");
			odbc_last_error = e_errortext;
			return "";
		}		
		
		try {
			// Each column adds name, type name and display size, all joined by '|', e.g.
			// 'ID|INTEGER|10|NAME|VARCHAR|40' for two columns.
			int colCount = jdbc_rs[eb_tty].getMetaData().getColumnCount();
			for (int i=1;i<=colCount;i++) {
				if (i > 1) {
					_retVal = _retVal + "|";
				}
				_retVal = _retVal + jdbc_rs[eb_tty].getMetaData().getColumnName(i) + "|"
										+ jdbc_rs[eb_tty].getMetaData().getColumnTypeName(i) + "|" 
										+ jdbc_rs[eb_tty].getMetaData().getColumnDisplaySize(i) ;				
			}			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return _retVal;
		}	
		// ok1 becomes 0 only after the full list is built; an exception returns the columns
		// gathered so far with ok1 1700.
		ok1 = 0;
		return _retVal;		
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_COMMIT
	 */
	public int __odbc_commit(int eb_tty) {
		// JDBC's commit throws in autocommit mode, so a commit without a prior
		// __odbc_set_autocommit(..., 0) ends with ok1 1700 and -1.
		if ((eb_tty < 1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}
		
		try {
			jdbc_con[eb_tty].commit();
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;	
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_CONNECT
	 */
	public int __odbc_connect(int eb_tty, int numf, String database, String passwort, String userid, String driver) {
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		// A slot that already holds a connection is refused; it has to be disconnected first.
		if (jdbc_con[eb_tty] != null) {
			ok1 = 1080;
			e_errortext = getString("JDBC-Verbindung extistiert bereits.");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		// A blank driver selects the JDBC-ODBC bridge class named in the code, and for that driver
		// a bare data source name gets the 'jdbc:odbc:' prefix: 'SALES' connects as
		// 'jdbc:odbc:SALES', while a name already starting with 'jdbc:' stays as it is.
		if (__isspace(driver)==1) {
			driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		}

		String connectString = database;
		if ((driver.equals("sun.jdbc.odbc.JdbcOdbcDriver")) && (!database.startsWith("jdbc:"))) {
			connectString = "jdbc:odbc:" + database;
		}
		// The name is stored before the connection attempt, so it is set even if connecting fails.
		jdbc_database[eb_tty] = database;
		
		try {
			// Class.forName loads the driver class so DriverManager can find it; the default
			// statement is scroll-insensitive and updatable, and the slot starts with no bindings.
			Class.forName(driver);
			jdbc_con[eb_tty] = DriverManager.getConnection(connectString, userid, passwort);
			jdbc_cursor_type[eb_tty] = ResultSet.TYPE_SCROLL_INSENSITIVE;
			jdbc_concurrency[eb_tty] = ResultSet.CONCUR_UPDATABLE;
			jdbc_stmt[eb_tty] = jdbc_con[eb_tty].createStatement(jdbc_cursor_type[eb_tty], jdbc_concurrency[eb_tty]);
			jdbc_joins[eb_tty] = new Vector(5,5);
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_DATA_TYPES$
	 */
	public String __odbc_data_types(int eb_tty) {
		String _retVal="";
		
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}

		try {
			// getTypeInfo yields one row per type the database supports; each row adds four
			// '|'-separated fields: type name, generic JDBC type, precision and searchability,
			// e.g. 'VARCHAR|VARCHAR|255|SEARCHABLE'.
			ResultSet rs = jdbc_con[eb_tty].getMetaData().getTypeInfo();
			while (rs.next()) {
				rs.getMetaData().getColumnCount();

				if (!_retVal.equals("")){
					_retVal += "|";	
				}
				_retVal = _retVal + rs.getString(1) + "|";

				// Spalte 1 = TYPE_NAME, 2 = DATA_TYPE (java.sql.Types), 3 = PRECISION
				switch (rs.getInt(2)) {
				case java.sql.Types.ARRAY: 
					_retVal += "ARRAY|";
					break;
				case java.sql.Types.BIGINT:
					_retVal += "BIGINT|";
					break;
				case java.sql.Types.BINARY: 
					_retVal += "BINARY|";
					break;
				case java.sql.Types.BIT: 
					_retVal += "BIT|";
			    	break;
				case java.sql.Types.BLOB: 
					_retVal += "BLOB|";
			       	break;
				case java.sql.Types.BOOLEAN: 
					_retVal += "BOOLEAN|";
			    	break;
				case java.sql.Types.CHAR: 
					_retVal += "CHAR|";
			        break;
				case java.sql.Types.CLOB:
					_retVal += "CLOB|";
				    break;
				case java.sql.Types.DATALINK: 
					_retVal += "DATALINK|";
				    break;
				case java.sql.Types.DATE:
					_retVal += "DATE|";
				    break;
				case java.sql.Types.DECIMAL:
					_retVal += "DECIMAL|";
					break;
				case java.sql.Types.DISTINCT: 
					_retVal += "DISTINCT|";
					break;
				case java.sql.Types.DOUBLE:
					_retVal += "DOUBLE|";
					break;
				case java.sql.Types.FLOAT:
					_retVal += "FLOAT|";
 					break;
				case java.sql.Types.INTEGER: 
					_retVal += "INTEGER|";
					break;
				case java.sql.Types.JAVA_OBJECT: 
					_retVal += "JAVA_OBJECT|";
					break;
				case java.sql.Types.LONGVARBINARY: 
					_retVal += "LONGVARBINARY|";
					break;
				case java.sql.Types.LONGVARCHAR: 
					_retVal += "LONGVARCHAR|";
					break;
				case java.sql.Types.NULL: 
					_retVal += "NULL|";
					break;
				case java.sql.Types.NUMERIC: 
					_retVal += "NUMERIC|";
					break;
				case java.sql.Types.OTHER:
					_retVal +="OTHER|";
					break;
				case java.sql.Types.REAL: 
					_retVal += "REAL|";
					break;
				case java.sql.Types.REF: 
					_retVal += "REF|";
					break;
				case java.sql.Types.SMALLINT:
					_retVal += "SMALLINT|";
					break;
				case java.sql.Types.STRUCT: 
					_retVal += "STRUCT|";
					break;
				case java.sql.Types.TIME: 
					_retVal += "TIME|";
					break;
				case java.sql.Types.TIMESTAMP: 
					_retVal += "TIMESTAMP|";
					break;
				case java.sql.Types.TINYINT:
					_retVal += "TINYINT|";
					break;
				case java.sql.Types.VARBINARY:
					_retVal += "VARBINARY|";
					break;
				case java.sql.Types.VARCHAR: 
					_retVal += "VARCHAR|";
					break;
				default: 
					// Type codes not listed above are reported as VARCHAR.
					_retVal +="VARCHAR|";
					break;
				}	
				_retVal = _retVal + rs.getString(3) + "|";
				// Column 9 holds SEARCHABLE: full support gives SEARCHABLE, everything but LIKE
				// gives EXCEPT_LIKE, only LIKE gives LIKE_ONLY, and anything else UNSEARCHABLE.
				switch (rs.getInt(9)) {
				case java.sql.DatabaseMetaData.typeSearchable:	
					_retVal += "SEARCHABLE";
					break;
				case java.sql.DatabaseMetaData.typePredBasic:	
					_retVal += "EXCEPT_LIKE";
					break;
				case java.sql.DatabaseMetaData.typePredChar:
					_retVal+="LIKE_ONLY";
					break;
				default:
					_retVal += "UNSEARCHABLE";	
					break;
				}	
			}
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return _retVal;
		}	
		ok1 = 0;		
		return _retVal;
	}
	
	/**
	 * Disconnect all ODBC-Tables 
	 */ 
	public void __odbc_disconnect_all() {
		// Only slots holding a connection are closed, so no 1711 errors arise; ok1 afterwards
		// comes from the last slot closed, if any.
		for (int i=1; i<=jdbc_max; i++) {
			if (jdbc_con[i] != null) {
				__odbc_disconnect(i);
			}	
		}
	}	

	/**
	 * Entspricht der Builtin-Funktion ODBC_DISCONNECT
	 */
	public int __odbc_disconnect(int eb_tty) {
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}
		
		try {
			// The slot is cleared only after close() succeeds; if close throws, the connection
			// stays in the slot and ok1 is 1700.
			jdbc_con[eb_tty].close();
			jdbc_con[eb_tty] = null;
			jdbc_joins[eb_tty] = null;
			jdbc_database[eb_tty] = null;
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_EXEC_DIRECT
	 */
	public int __odbc_exec_direct(int eb_tty, String execString) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// The new result set replaces the slot's previous one and follows the cursor settings
			// of jdbc_stmt. A statement without a result (INSERT, UPDATE, ...) leaves none.
			jdbc_rs[eb_tty] = jdbc_stmt[eb_tty].execute(execString) ? jdbc_stmt[eb_tty].getResultSet() : null;	

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_EXEC_PREPARED
	 */
	public int __odbc_exec_prepared(int eb_tty) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// Like __odbc_exec_direct the new result replaces the old one; afterwards the next
			// __odbc_setparam without a number starts again at parameter 1. Without a prior
			// __odbc_prepare the call fails inside the try with ok1 1700.
			jdbc_rs[eb_tty] = jdbc_pstmt[eb_tty].execute() ? jdbc_pstmt[eb_tty].getResultSet() : null;
			jdbc_index_setparam[eb_tty] = 1;

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_EXTFETCH
	 */
	public int __odbc_extfetch(Object prog, int eb_tty, int modus, int set, int ret_nr, int index) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		int _retVal = -1;
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;				
		}
		
		int rowRet = 0;
		try {
			boolean rc = false;
			// modus chooses the move: 1 first, 2 last, 3 next, 4 previous, 5 to absolute row set,
			// 6 by set rows; any other modus leaves rc false and ends as no data (1701).
			switch (modus) {
			case 1:
				rc = jdbc_rs[eb_tty].first();
				break;
			case 2:
				rc = jdbc_rs[eb_tty].last();
				break;
			case 3:
				rc = jdbc_rs[eb_tty].next();
				break;
			case 4:
				rc = jdbc_rs[eb_tty].previous();
				break;
			case 5:
				rc = jdbc_rs[eb_tty].absolute(set);
				break;
			case 6:
				rc = jdbc_rs[eb_tty].relative(set);
				break;
			}
			
			// These early returns leave the caller's status variable untouched; only a successful
			// move or an exception reaches the code that writes rowRet.
			if (rc == false) {
				ok1 = 1701;
				e_errortext = getString("Keine Daten vorhanden.");
				odbc_last_error = e_errortext;
				return _retVal;
			}			
			
			// rowRet reports the row state: 0 unchanged, 1 updated, 2 deleted, 3 inserted; the
			// tests run in that order, so a later true one overrides an earlier one.
			if (jdbc_rs[eb_tty].rowUpdated()) {
				rowRet = 1;
			}
			if (jdbc_rs[eb_tty].rowDeleted()) {
				rowRet = 2;
			}
			if (jdbc_rs[eb_tty].rowInserted()) {
				rowRet = 3;
			}

			for (int i=0; i<jdbc_joins[eb_tty].size(); i++) {
				EbusBindObject eBind = (EbusBindObject)jdbc_joins[eb_tty].elementAt(i);
				// Only bindings whose column exists in the current result are filled; the rest are
				// skipped without an error.
				if ((eBind.spalten_nr > 0) && (eBind.spalten_nr <= jdbc_rs[eb_tty].getMetaData().getColumnCount())) {
					String wert = jdbc_rs[eb_tty].getString(eBind.spalten_nr);
					// SQL NULL reaches the program's variable as "".
					if (wert == null) wert = "";
					if (eBind.programm instanceof EbusMain) {
						EbusMain ebusMain = (EbusMain) eBind.programm;
						// A variable index of 0 or more writes one array element through a
						// one-element array; otherwise the whole variable is set.
						if (eBind.variablen_index >= 0) {
							String[] v = new String[1]; v[0] = wert;
							ebusMain.setStringArray(eBind.variablen_nr, v, eBind.variablen_index);
						} else {
							ebusMain.setVar(eBind.variablen_nr, wert);
						}	
					} else {
						EbusProg eProg = (EbusProg) eBind.programm;
						if (eBind.variablen_index >= 0) {
							String[] v = new String[1]; v[0] = wert;
							eProg.setStringArray(eBind.variablen_nr, v, eBind.variablen_index);
						} else {
							eProg.setVar(eBind.variablen_nr, wert);
						}	
					}
				}
			}	
			
			_retVal = 0;
		
			ok1 = 0;
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			_retVal = -1;
			rowRet = -1;
		}
		
		// The status goes to variable ret_nr of the given program, into element index when index
		// is above -1; after an exception it is -1.
		if (prog instanceof EbusMain) {
			EbusMain ebusMain = (EbusMain) prog;
			if (index > -1) {
				ebusMain.setIntArray(ret_nr, index, rowRet);	
			} else {
				ebusMain.setVar(ret_nr, new Integer(rowRet));
			}	
		} else {
			EbusProg eProg = (EbusProg) prog;
			if (index > -1) {
				eProg.setIntArray(ret_nr, index, rowRet);
			} else {
				eProg.setVar(ret_nr, new Integer(rowRet));
			}	
		}
		return _retVal;		
	}

	/**
	 * Entspricht der Builtin-Funktion ODBC_FETCH
	 */
	public int __odbc_fetch(int eb_tty) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}

		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;				
		}

		try {
			// Moves one row forward; past the end ok1 is 1701, and a slot without a result fails
			// with ok1 1700.
			if (jdbc_rs[eb_tty].next() == false) {
				ok1 = 1701;
				e_errortext = getString("Keine Daten vorhanden.");
				odbc_last_error = e_errortext;
				return -1;
			}

			for (int i=0; i<jdbc_joins[eb_tty].size(); i++) {
				EbusBindObject eBind = (EbusBindObject)jdbc_joins[eb_tty].elementAt(i);
				if ((eBind.spalten_nr > 0) && (eBind.spalten_nr <= jdbc_rs[eb_tty].getMetaData().getColumnCount())) {
					String wert = jdbc_rs[eb_tty].getString(eBind.spalten_nr);
					if (wert == null) wert = "";
					if (eBind.programm instanceof EbusMain) {
						EbusMain ebusMain = (EbusMain) eBind.programm;
						if (eBind.variablen_index >= 0) {
							String[] v = new String[1]; v[0] = wert;
							ebusMain.setStringArray(eBind.variablen_nr, v, eBind.variablen_index);
						} else {
							ebusMain.setVar(eBind.variablen_nr, wert);
						}	
					} else {
						EbusProg eProg = (EbusProg) eBind.programm;
						if (eBind.variablen_index >= 0) {
							String[] v = new String[1]; v[0] = wert;
							eProg.setStringArray(eBind.variablen_nr, v, eBind.variablen_index);
						} else {
							eProg.setVar(eBind.variablen_nr, wert);
						}	
					}
				}
			}	
			ok1 = 0;
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}
		return 0;		
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_GET_DATABASE_NAME
	 */
	public String __odbc_get_database_name(int eb_tty) {
		String _retVal = "";
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
			
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		try {
			// Returns the name as given to __odbc_connect, not one queried from the database.
			_retVal = jdbc_database[eb_tty];

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return _retVal;
		}	
		ok1 = 0;
		return _retVal;
		
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_GET_INT
	 */
	public long __odbc_get_int(int eb_tty, int column) {
		long _retVal = -1;
		
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
			
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		try {
			// -1 is both the error value and a possible column value, so only ok1 tells them
			// apart; SQL NULL reads as 0, as JDBC getLong defines.
			_retVal = jdbc_rs[eb_tty].getLong(column);

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return _retVal;
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_GET_NUM
	 */
	public double __odbc_get_num(int eb_tty, int column) {
		double _retVal = -1;
		
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		try {
			// Same as __odbc_get_int for doubles: -1 on error with ok1 deciding, and SQL NULL
			// reads as 0.
			_retVal = jdbc_rs[eb_tty].getDouble(column);
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return _retVal;
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_GET_NUMBER_ROWS
	 */
	public int __odbc_get_number_rows(int eb_tty) {
		int _retVal = -1;
		
		if ((eb_tty < 1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}

		if (jdbc_rs[eb_tty] == null) {
			ok1 = 1080;
			e_errortext = getString("Keine Daten vorhanden.");
			odbc_last_error = e_errortext;
			return -1;
		}		
		
		try {
			// Counts by jumping to the last row and back to the remembered position, which needs a
			// scrollable cursor; a forward-only slot throws here and ends with ok1 1700. An empty
			// result gives 0, and position 0, before the first row, is restored by absolute(0).
			int oldPos = jdbc_rs[eb_tty].getRow();
			jdbc_rs[eb_tty].last();
			_retVal = jdbc_rs[eb_tty].getRow();
			jdbc_rs[eb_tty].absolute(oldPos);
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return _retVal;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_GET_STRING$
	 */
	public String __odbc_get_string(int eb_tty, int column) {
		String _retVal = "";
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		try {
			// SQL NULL comes back as "".
			_retVal = jdbc_rs[eb_tty].getString(column);
			if (_retVal == null) _retVal = "";

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return _retVal;
		}	
		ok1 = 0;		
		return _retVal;
	}
	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_INDEX_NAMES$
	 */
	public String __odbc_index_names(int eb_tty, String tabellen_name) {
		String _retVal = "";
		
		if ((eb_tty<1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		try {
			// getIndexInfo lists both unique and non-unique indexes of the named table; rows with
			// TYPE 0 are table statistics rather than indexes and are skipped.
			ResultSet rs = jdbc_con[eb_tty].getMetaData().getIndexInfo(null, null, tabellen_name, false, false);
			while (rs.next()) {
				if (rs.getInt(7) != 0) {
					rs.getMetaData().getColumnCount();
					if (!_retVal.equals("")) {
						_retVal += "|";
					}
					// Each index column adds four fields: 1 for a non-unique or 0 for a unique
					// index, index name, column name and sort order, the last written as 'null'
					// when the driver gives none.
					if (rs.getBoolean(4) == true) {
						_retVal += "1|";
					} else {
						_retVal += "0|";
					}
					_retVal += rs.getString(6) + "|"       // index name
							+ rs.getString(9) + "|"        // column name
							+ rs.getString(10);            // sort order   
				}
			}
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return _retVal;
		}	
		ok1 = 0;		
		return _retVal;
		
	}

	/**
	 * Entspricht der Builtin-Funktion ODBC_JOIN
	 */
	public int __odbc_join(Object prog, int eb_tty, int column, int var_nr, int index) {
		int _retVal = -1;
		if ((eb_tty < 1) ||  (eb_tty > jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}

		try {
			
			boolean gefunden = false;
			// A column is bound at most once per slot: binding it again replaces program, variable
			// and index of the existing entry. Bindings last until the slot is disconnected.
			for (int i=0; i<jdbc_joins[eb_tty].size(); i++) {
				EbusBindObject eBind = (EbusBindObject)jdbc_joins[eb_tty].elementAt(i);
				if (eBind.spalten_nr == column) {
					eBind.programm = prog;
					eBind.variablen_nr = var_nr;
					eBind.variablen_index = index;
					gefunden = true;
					break;
				}
			}	
			
			if (gefunden == false) {
				jdbc_joins[eb_tty].add(new EbusBindObject(prog, column, var_nr, index));
			}
			
			_retVal = 0;
			ok1 = 0;	
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			_retVal = -1;
		}
		return _retVal;		
	}	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_PREPARE
	 */
	public int __odbc_prepare(int eb_tty, String execString) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// Prepared with the slot's current cursor type and concurrency; the SQL text is kept
			// so __odbc_set_concurrency and __odbc_set_cursortype can prepare it again.
			jdbc_pstmt[eb_tty] = jdbc_con[eb_tty].prepareStatement(execString, jdbc_cursor_type[eb_tty], jdbc_concurrency[eb_tty]);
			jdbc_kommando[eb_tty] = execString;

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}	

	/**
	 * Entspricht der Builtin-Funktion ODBC_ROLLBACK
	 */
	public int __odbc_rollback(int eb_tty) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// JDBC's rollback throws in autocommit mode, which ends with ok1 1700 and -1.
			jdbc_con[eb_tty].rollback();

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;		
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_SET_AUTOCOMMIT
	 */
	public int __odbc_set_autocommit(int eb_tty, int autocommit) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// 0 turns autocommit off and any other value on; under JDBC, switching it on in the
			// middle of a transaction commits that transaction.
			if (autocommit == 0) {
				jdbc_con[eb_tty].setAutoCommit(false);
			} else {
				jdbc_con[eb_tty].setAutoCommit(true);
			}	
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}	

	/**
	 * Entspricht der Builtin-Funktion ODBC_SET_CONCURRENCY
	 */
	public int __odbc_set_concurrency(int eb_tty, int modus) {
		if ((eb_tty<1) ||  (eb_tty> jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// Modes 2 to 4 make new results updatable, any other value read-only.
			switch (modus) {
			case 2:
			case 3:
			case 4:
				jdbc_concurrency[eb_tty] = ResultSet.CONCUR_UPDATABLE;
				break;
			default:
				jdbc_concurrency[eb_tty] = ResultSet.CONCUR_READ_ONLY;
				break;
			}
			
			// Both statements are recreated so the setting takes effect; the prepared statement is
			// rebuilt from jdbc_kommando, so parameters set earlier are not carried over, and a
			// result already in the slot keeps its old settings.
			jdbc_stmt[eb_tty] = jdbc_con[eb_tty].createStatement(jdbc_cursor_type[eb_tty], jdbc_concurrency[eb_tty]);

			if (jdbc_pstmt[eb_tty] != null) {
				jdbc_pstmt[eb_tty] = jdbc_con[eb_tty].prepareStatement(jdbc_kommando[eb_tty], jdbc_cursor_type[eb_tty], jdbc_concurrency[eb_tty]);
			}	
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_SET_CURSORTYPE
	 */
	public int __odbc_set_cursortype(int eb_tty, int modus) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			// Mode 2 gives scroll-insensitive, 3 and 4 scroll-sensitive, any other forward-only;
			// forward-only rules out __odbc_get_number_rows and the non-next moves of
			// __odbc_extfetch.
			switch (modus) {
			case 2:
				jdbc_cursor_type[eb_tty] = ResultSet.TYPE_SCROLL_INSENSITIVE;
				break;
			case 3:
			case 4:
				jdbc_cursor_type[eb_tty] = ResultSet.TYPE_SCROLL_SENSITIVE;
				break;
			default:
				jdbc_cursor_type[eb_tty] = ResultSet.TYPE_FORWARD_ONLY;
				break;
			}
			
			jdbc_stmt[eb_tty] = jdbc_con[eb_tty].createStatement(jdbc_cursor_type[eb_tty], jdbc_concurrency[eb_tty]);

			if (jdbc_pstmt[eb_tty] != null) {
				jdbc_pstmt[eb_tty] = jdbc_con[eb_tty].prepareStatement(jdbc_kommando[eb_tty], jdbc_cursor_type[eb_tty], jdbc_concurrency[eb_tty]);
			}	
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;			
	}	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_SET_ISOLATION
	 */
	public int __odbc_set_isolation(int eb_tty, int level) {
		int modus;
		// Levels 1 to 4 map to the four JDBC isolation levels from read-uncommitted to
		// serializable, any other to read-committed; the mapping happens before the slot is
		// checked.
		switch (level) {
		case 1:
			modus = Connection.TRANSACTION_READ_UNCOMMITTED;
			break;
		case 2:
			modus = Connection.TRANSACTION_READ_COMMITTED;
			break;
		case 3:
			modus = Connection.TRANSACTION_REPEATABLE_READ;
			break;			
		case 4:
			modus = Connection.TRANSACTION_SERIALIZABLE;
			break;			
		default:
			modus = Connection.TRANSACTION_READ_COMMITTED;
			break;
		}	
		
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		try {
			jdbc_con[eb_tty].setTransactionIsolation(modus);
			
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;
		return 0;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion ODBC_SETPARAM
	 */
	public int __odbc_setparam(int eb_tty, String wert, int parameter_nr) {
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return -1;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return -1;			
		}
		
		if (jdbc_pstmt[eb_tty] == null) {
			ok1 = 1721;
			e_errortext = getString("Es wurde kein ODBC_PREPARE ausgeführt.");
			odbc_last_error = e_errortext;
			return -1;			
		}

		// A positive parameter_nr sets the position, 0 or less continues after the last one: after
		// an exec, calls with numbers 0, 0, 5, 0 fill parameters 1, 2, 5 and 6.
		if (parameter_nr > 0) {
			jdbc_index_setparam[eb_tty] = parameter_nr;
		}
		
		try {
			// Every value is bound as a string with setString.
			jdbc_pstmt[eb_tty].setString(jdbc_index_setparam[eb_tty], wert);
			jdbc_index_setparam[eb_tty]++;

		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return -1;
		}	
		ok1 = 0;		
		return 0;
	}	

	/**
	 * Entspricht der Builtin-Funktion ODBC_TABLE_NAMES$
	 */
	public String __odbc_table_names(int eb_tty, String tabelle) {
		String _retVal = "";
		
		if ((eb_tty<1) ||  (eb_tty>jdbc_max)) {
			ok1 = 1080;
			e_errortext = getString("Dateinummer ist < 1 oder > 255");
			odbc_last_error = e_errortext;
			return _retVal;
		}
		
		if (jdbc_con[eb_tty] == null) {
			ok1 = 1711;
			e_errortext = getString("Es existiert keine JDBC-Verbindung.");
			odbc_last_error = e_errortext;
			return _retVal;			
		}
		
		try {
			// getTables with every filter null lists the tables of all catalogs and schemas; the
			// result is 'name|type' entries joined by '|'.
			ResultSet rs = jdbc_con[eb_tty].getMetaData().getTables(null, null, null, null);
			while (rs.next()) {
				rs.getMetaData().getColumnCount();
				String eIdent = rs.getString(4);
				// The filter compares against column 4, the table type such as TABLE or VIEW,
				// ignoring case. A blank filter lists every table; a row without a type matches
				// no filter.
				if (__isspace(tabelle) != 1) {
					if (eIdent == null || !tabelle.toUpperCase().equals(eIdent.toUpperCase())) {
						continue;
					}
				}
				
				if (!_retVal.equals("")) {
					_retVal += "|";
				}
				
				_retVal = _retVal + rs.getString(3) + "|"     	// Tabellenname
						+ eIdent;	// Tabellentyp
			}
				
		} catch (Exception ex) {
			ok1 = 1700;
			setErrorText(ex);
			odbc_last_error = e_errortext;
			return _retVal;
		}	
		ok1 = 0;		
		return _retVal;
	}

	/**
	 * Setzt ODBC-Angaben einer Indexdatei (999 = alle Dateien).
	 * typ 167 = Userid, 168 = Passwort, 169 = Datenbank, 170 = Tabelle
	 */
	public void __odbcfelder(int typ, int filenr, String wert) {
		// typ chooses the ODBC setting; any other value of typ changes nothing. 999 applies it to
		// all files, other invalid numbers are ignored.
		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized (indexFile.syncObject) {
					switch(typ) {
					case 167 :
						indexFile.odbc_userid = wert;
						break;
					case 168 :
						indexFile.odbc_passwort = wert;
						break;
					case 169 :
						indexFile.odbc_database = wert;
						break;
					case 170 :
						indexFile.odbc_table = wert;
						break;
					}	
				}
			}
			return;
		}
		
		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return;
		}		
		
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized (indexFile.syncObject) {
			switch(typ) {
			case 167 :
				indexFile.odbc_userid = wert;
				break;
			case 168 :
				indexFile.odbc_passwort = wert;
				break;
			case 169 :
				indexFile.odbc_database = wert;
				break;
			case 170 :
				indexFile.odbc_table = wert;
				break;
			}	
		}
	}
	
	/**
	 * Entspricht der Builtin-Funktion OEM_TO_ANSI$
	 */
	public String __oem_to_ansi(String ansi) {

		// Mirror of __ansi_to_oem: each character's low byte is looked up in oemToAnsi_tab.
		char[] eChar = ansi.toCharArray();
		for (int i=0; i < eChar.length;i++) {
			eChar[i] = (char) EbusIndexFile.oemToAnsi_tab[eChar[i] & 0xff];	
		}	
		return new String(eChar);		
	}
	
	
	/**
	 * Entspricht der Builtin-Funktion OPENCOMM.
	 * Oeffnet eine serielle Schnittstelle.
	 * 
	 * @param port Schnittstelle
	 * @param modi Protokollparameter
	 */
	public EbusRetcode __opencomm(String port, String modi, int eb_line, int eb_page) {
		EbusRetcode eRet = null;
		
		// The handle counter grows before the open attempt, so a failed open still uses up a
		// number; only a successful open (retry 0) keeps the port in serialPorts.
		lfd_serial_handle++;
		EbusSerialPort eSerialPort = new EbusSerialPort(ebus, port, modi, eb_line, eb_page, lfd_serial_handle);
		int retry = eSerialPort.open();
		if (retry == 0) {
			serialPorts.add(eSerialPort);
		}	
		// The caller gets the handle first and the open result second.
		eRet = new EbusRetcode(eSerialPort.handle, retry); 

		return eRet;
	}

	/**
	 * Setzt den Öffnungsmodus einer Indexdatei. Bei 999 wird openmode1 aller Dateien gesetzt.
	 */
	public void __opmode(int filenr, int mode) {
		// Modes outside 0..2 become 1; invalid single file numbers are ignored.
		if ((mode < 0) || (mode > 2)) {
			mode = 1;
		}
		
		if (filenr == 999) {
			for (int i=0;i<indexFiles.size();i++) {
				EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized (indexFile.syncObject) {
					indexFile.openmode1 = mode;			
				}
			}
			return;
		}	
		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return;
		}
		
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized (indexFile.syncObject) {
			indexFile.openmode = mode;		
		}
	}
	
	/**
	 * Entspricht der Builtin-Funktion PRA.
	 */
	public void __pra(int eb_tty, int eb_zaehlprint, int eb_line, String printstear, int len, String string, String tabnr) {
		EbusFile.outputAlpha(eb_tty, eb_line, printstear, len, string, tabnr, this, eb_zaehlprint);
	}	
	
	/**
	 * Entspricht der Builtin-Funktion PRINTCMD
	 */
	public void __printcmd(int zahl, String string) {
		String neu;
		// zahl chooses the print command; most cases store the setting in a field and queue a
		// one-letter command string for the current job.
		switch (zahl) {
		case -1:
			// -1 only starts what has been collected; 0 also starts a new job for the given string
			// and tells the client, unless the program is ending.
			EbusFile.closeOutput(EbusFile.FILEMAX, this);
			ebusPrintJob.start();
			break;
		case 0:
			EbusFile.closeOutput(EbusFile.FILEMAX, this);
			ebusPrintJob.start();
			ebusPrintJob = new EbusPrintJob(this, string);
			if (client != null) {
				if (prog_ending) {
					return;
				}
				try {
					client.__clientPrinter_cl(string);
				} catch (Exception ex) {
					exception(ex);
				}
			}
			break;
		case 1:
			// A blank font name keeps the previous one, but the 'N;' command is queued either way.
			neu = EbusStatic.__loeblank(string);
			if (__isspace(neu) == 0) {
				eb_lpfontname = neu;
			}
			ebusPrintJob.add(0, "N;"+eb_lpfontname);
			break;
		case 2 :
			eb_lpfont = __atoi(string);
			ebusPrintJob.add(0, "F;"+eb_lpfont);				
			break;
		case 3 :
			eb_lpfontheight = __atoi(string);			// Höhe in %
			ebusPrintJob.add(0, "h;"+eb_lpfontheight);
			break;
		case 4 :
			eb_lpfontwidth = __atoi(string);			// Breite in %
			ebusPrintJob.add(0, "w;"+eb_lpfontwidth);
			break;
		case 5 :
			ebusPrintJob.add(0, "T;");
			break;
		case 6 :
			eb_lprint_orientation = (int) __atod(string);
			ebusPrintJob.add(0, "O;"+string);
			break;
		case 7 :
			eb_lprintmode = (int) __atod(string);
			ebusPrintJob.add(0, "M;"+string);
			break;
		case 8 :
			// The argument holds two ';'-separated colour numbers: '3;7' sets gr_lpcolor_v 3 and
			// gr_lpcolor_h 7.
			gr_lpcolor_v = __atoi(EbusStatic.substr(string, ";", 1));
			gr_lpcolor_h = __atoi(EbusStatic.substr(string, ";", 2));

			ebusPrintJob.add(0, "P;"+string);
			break;
		case 9 :
	        // '1' turns the recorder on without touching the job; any other string starts the
	        // current job while the recorder is still on, then turns it off and opens a new job.
	        if (string.equals("1")) {
	        	recorder_fl = 1;
	        } else {
				ebusPrintJob.start();
	        	recorder_fl = 0;
				ebusPrintJob = new EbusPrintJob(this, string);
	        }	
	        break;	
		}
	}	
	
	/**
	 * Entspricht der Builtin-Funktion PRL.
	 */
	public void __prl(int eb_tty, int eb_zaehlprint, int len, String string, int zft, long dezimal, String tabnr) {
		// __prl passes its decimals as the long argument with type 2, __prn as the double argument
		// with type 1; the other argument is 0.
		EbusFile.outputNumerisch(eb_tty, len, string, zft, 0 , tabnr, dezimal, 2, this, eb_zaehlprint);
	}	
	
	/**
	 * Entspricht der Builtin-Funktion PRN. 
	 */
	public void __prn(int eb_tty, int eb_zaehlprint, int len, String string, int zft, double dezimal, String tabnr) {
		EbusFile.outputNumerisch(eb_tty, len, string, zft, dezimal , tabnr, 0, 1, this, eb_zaehlprint);
	}	
	
	/**
	 * Entspricht der Builtin-Funktion PUT
	 */
	public int __put(int eb_tty, long position) {
		return EbusFile.put(eb_tty, position, this);
	}	
	
	public int __putenv(String params) {
		return -1; // Unter Java nicht verfügbar
	}	
	
	/**
	 * Entspricht der Builtin-Funktion PUTMEMO. Hängt einen Memotext an die .dbt-Datei an,
	 * die bei Bedarf angelegt wird, und trägt die Blocknummer in das Feld ein.
	 * 
	 * @return -1, wenn die Blocknummer nicht in das Feld passt oder die Datei nicht verfügbar ist, sonst 0
	 */
	public int __putmemo(String type, int filenr, int feldnr, String string) {
		RandomAccessFile file = null;
		byte[] buffer = new byte[512];
		String dbtfile = "";
		FileLock fLock = null;
		int numblocks;
		int block;
		int i2;
		
		EbusIndexFile indexFile;
		String pfad = "";
		
		// Needs a valid, open index file; otherwise -1 before ok1 and ok2 are reset.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return -1;
		}
		indexFile = (EbusIndexFile)indexFiles.elementAt(filenr-1);
		if (indexFile.ist_offen == false) {
			return -1;
		} 
		if (indexFile.path != null) {
			pfad = indexFile.path;				
		}
		// The memo file is found and, if missing, created as in __getmemo, with block 1 empty.
		dbtfile = type + ".dbt";
		File eFile;
		if (pfad.equals("")) {
			eFile = new File(dbtfile);
		} else {
			eFile = new File(pfad,dbtfile);
		}
		
		int numtries = 0;
		ok2 = 0;
		ok1 = 0;
		
		int rc = 0;

		//
		// Erzeuge 512 Byte Block
		// Erster Block enthält die Anzahl der Bloecke.
		//
		if (!eFile.exists()) {
			try {
				file = new RandomAccessFile(eFile,"rw");
				byte [] buf = new byte [256];
				int i;
				for (i=0;i<256;i++) {
					buf[i] = 0x00;
				}
				EbusStatic.setLong(buf,0,1);
				file.seek(0);
				file.write(buf);
				for (i=0;i<256;i++) {
					buf[i] = 0x00;
				}
				file.seek(256);
				file.write(buf);
				
				buf[0] = 26;
				file.seek(512);
				file.write(buf,0,1);
				
				file.close();			
			} catch (Exception ex) {
				setErrorText(ex);
				ok1 = 1080;
				return -1;
			}	
		} 
		
		try {
			file = new RandomAccessFile(eFile,"rw");
			// Same locking as __getmemo: five attempts at an exclusive lock 100 ms apart, with ok1
			// 1071 and ok2 913 when none succeeds.
			if (indexFile.openmode == 1) {
				FileChannel fc = file.getChannel();			
				while ((fLock == null) && (numtries < 5)) {
					try {
						fLock = fc.tryLock(0, 2000000000, false);
					} catch (Exception ex) {
				    	fLock = null;
				    }
					if (fLock == null) {
						__sleep(100);
						numtries++;
					}
				}	
	            if (fLock == null) {     	
	            	ok1 = 1071;
					ok2 = 913;
					e_errortext = getString("Exklusiv-Open nicht möglich für Datei") +dbtfile;	
					file.close();
					return -1;
		        }				
	        } 
			
			// Erster Block = 0, letzter Block = Anzahl Daten in Bloecken
			file.seek(0);
			file.read(buffer);
			numblocks = EbusStatic.getLong(buffer,0);
			// New text is appended at the block given by the header count, so a fresh file, whose
			// count is 1, gets its first memo at byte 512.
			block = numblocks;
			int seekpos = 0;
			
			// do-while: an empty text still gets its own block with the end markers.
			do {			
				seekpos = block*512;
				file.seek(seekpos);
				
				// Each pass writes at most 512 characters, translated through ansiToOem_tab by
				// their low byte.
				int zeichen = 512;
				if (string.length() < zeichen) {
					zeichen = string.length();
				}	
				
				for (i2=0;i2<zeichen;i2++) {
					buffer[i2] = (byte) ((EbusIndexFile.ansiToOem_tab[string.charAt(i2) & 0xff]));
				}
				file.write(buffer,0,zeichen);
				block++;
				// The final chunk gets two end markers directly after its text; after a full block
				// they open the next block, which is counted too. __getmemo stops reading at the
				// first of them.
				if (zeichen == string.length()) {	// letzter Block
					string = "";
					buffer[0] = 26;		// Endekennung
					buffer[1] = 26;
					seekpos+=zeichen;
					file.seek(seekpos);
					file.write(buffer,0,2);					
					if (zeichen == 512) block++;
				} else {
					string = string.substring(zeichen);
				}	
			} while (string.length() > 0);
			// Worked example: 600 characters at block 5 fill block 5, then 88 characters and two
			// markers go into block 6, so the header count becomes 7.
			for (i2=0;i2<16;i2++) {
				buffer[i2] = 0x00;
			}
			// Only the first 16 bytes of the header are rewritten, with the new count in the first
			// long.
			EbusStatic.setLong(buffer,0,block);	// Schreibe Anzahl der Bloecke
			file.seek(0);
			file.write(buffer, 0, 16);
			// The field receives the starting block, right-aligned with blanks, e.g. block 5 in a
			// width-6 field is '     5'; this check comes after the blocks and header are written,
			// and a number wider than the field gives rc -1 and leaves the field unchanged.
			String neuer_wert = ""+numblocks;
			
			if (neuer_wert.length() > indexFile.feldlaenge[feldnr]) {
				rc = -1;
			} else {
				while (neuer_wert.length() < indexFile.feldlaenge[feldnr]) {
					neuer_wert = " " + neuer_wert;
				}
				indexFile.feldwert[feldnr] = neuer_wert;
			}
				
		} catch (Exception ex) {
			// An I/O error sets ok1 1080 but leaves rc at 0, so callers check ok1 as well.
			setErrorText(ex);
			ok1 = 1080;
		}
		// Ende
		try {
			if ((indexFile.openmode == 1) && (fLock != null)) {
				fLock.release();
			}
			if (file != null) {
				file.close();
			}
		} catch (Exception ex1) {
		    exception(ex1);
		}
		return rc;
	}
	
	/**
	 * Entspricht der Builtin-Funktion RANDOMIZE
	 */
	public void __randomize() {
		zufallszahl = new Random();
	}	
	
	/**
	 * Entspricht der Builtin-Funktion RDSEL
	 */
	public void __rdsel(int select_nr, boolean zur_ruecknahme) {
		// Select handles carry the list position shifted left by one bit: handle 6 addresses the
		// third entry of selects. A position outside the list gives ok1 1051 and ok2 932.
		int xx_index = select_nr >> 1;		
		if ((xx_index < 1) || (selects.size() < xx_index)) {
			ok1 = 1051;
			ok2 = 932;
			e_errortext = getString("Fehler bei READSELECT: Kein SELECT aktiv.");
			return;
		}
		
		EbusSelect eSelect = (EbusSelect) selects.elementAt(xx_index -1);
		
		eSelect.readSelect(eb_sel_pos, zur_ruecknahme);
	}	
	
	/**
	 * Entspricht der Builtin-Funktion READCOMM       
	 * 
	 * @param zeichenanzahl Anzahl der zu lesenden Zeichen
	 */
	public EbusRetcode __readcomm(int serial_handle, int zeichenanzahl) {		
		EbusRetcode eRet = null;
		
		// A known handle returns what the port's read returns; an unknown one gives (0, -1) and an
		// error text.
		for (int i=0; i < serialPorts.size(); i++) {
			EbusSerialPort eSerialPort = (EbusSerialPort) serialPorts.elementAt(i);
			if (eSerialPort.handle == serial_handle) {
				eRet = eSerialPort.read(zeichenanzahl);
				return eRet;
			}	
		}
		
		e_errortext = getString("Serielle Schnittstelle ist nicht offen.");
		eRet = new EbusRetcode(0,-1);
		return eRet;
	}

	/**
	 * Entspricht der Builtin-Funktion READLOCK. Für eine einzelne Datei wird Readlock
	 * nur bei Modus 1 gesetzt.
	 */
	public void __readlock(int filenr, int lockfl) {
		EbusIndexFile indexFile;

		// Values outside 0..2 become 1; 999 stores the value in every file, other invalid numbers
		// are ignored.
		if ((lockfl < 0) || (lockfl > 2)) {
			lockfl = 1;
		}
				
		if (filenr == 999) {
			for (int i=0; i< indexFiles.size(); i++) {
				indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized (indexFile.syncObject) {
					indexFile.readlock = lockfl;
				}
			}
			return;
		} 
			
		if ((filenr <= 0) || (filenr > indexFiles.size())) {
			return;
		}	
		
		indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized (indexFile.syncObject) {
			if (lockfl == 1) {
				indexFile.readlock = lockfl;
			}	
		}
	}

	/**
	 * Entspricht der Builtin-Funktion READY
	 */
	public int __ready(int eb_tty) {	
		// Always reports ready, whatever eb_tty is.
		return 1;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion RECNUMBER. Liefert die Anzahl der Datensätze
	 * oder -1 im Fehlerfall.
	 */
	public long __recnumber(int filenr) {
		EbusIndexFile indexFile;	
		// -1 for an invalid number, a closed file or any exception.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return -1;
		}
		try {
			indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
			if (indexFile.ist_offen == false) {
				return -1;
			} 
			synchronized (indexFile.syncObject) {
				// With openmode 1 and ebus_server 0, lesenIndexSatz1 runs before records_dat is
				// returned, and its -1 becomes the result.
				if (indexFile.openmode == 1) {		// Satzzahl neu einlesen
					if (indexFile.ebus_server == 0) {
						if (indexFile.lesenIndexSatz1() == -1) {
							return -1;
						}	
					}	
				}
				return indexFile.records_dat;
			}			
		} catch (Exception ex) {
			return -1;
		}
	}	
		
	/**
	 * Entspricht der Builtin-Funktion RECRD$
	 */
	public String __recrd(int i_filenr) {
		String string="";
		EbusIndexFile indexFile;
		// Invalid numbers give ''; an exception is reported and also gives ''.
		if ((i_filenr < 1) || (i_filenr > indexFiles.size())) {
			return "";
		}
		
		try {
			indexFile = (EbusIndexFile) indexFiles.elementAt(i_filenr-1);
			synchronized (indexFile.syncObject) {
				string = indexFile.getRecord();
				return string;
			}	
		} catch (Exception ex) {
			exception(ex);
			return "";
		}
	}
	
	/**
	 * Entspricht der Builtin-Funktion REORG
	 */
	public void __reorg(int filenr) {
		
		// Invalid numbers are ignored, and reorg runs under the file's lock.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return ;
		}
		EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized (indexFile.syncObject) {
			indexFile.reorg();		
		}	
	}

	/**
	 * Entspricht der Builtin-Funktion REPEXT
	 */
	public int __repext(int MODE, String[] REPKOMMANDOS, String[] BEREICHE,  
			Object PROGRAMM, int maxseitenlength, String PRINTSTEAR, String TABNR, 
			int minw, int RMARG_1, int LMARG_1) {

		EbusExtReport jReport;

		// A new EbusExtReport is built for each call and run at once; the value of start is the
		// result.
		jReport = new EbusExtReport(MODE,
											REPKOMMANDOS,
											BEREICHE,
											PROGRAMM,											
											maxseitenlength, 											
											PRINTSTEAR,						
											TABNR, 					
											minw,
											RMARG_1,
											LMARG_1);
		return jReport.start();
	}	
	
	/*
	 * Report a line to an current extern report
	 */
	public void __repline(String reportline) {
		if (akt_report != null) {
			akt_report.repline(reportline);
		}
	}
	
	/**
	 * Entspricht der Builtin-Funktion REP_DATABLOCKLENGTH
	 * Sets the number of lines for all data blocks.
	 */
	public void __rep_datablocklength(int lines) {
		if (akt_report != null) {
			// Line counts of 0 or less are ignored, and nothing happens without an active report.
			if (lines > 0) {
				akt_report.daten_zeilen = lines;
			}
		}
	}	
	
	/**
	 * Entspricht der Builtin-Funktion REP_ENDBLOCKLENGTH
	 * Sets the number of lines for all end blocks.
	 */
	public void __rep_endblocklength(int lines) {
		if (akt_report != null) {
			if (lines > 0) {
				akt_report.ende_zeilen = lines;
			}
		}
	}	

	/**
	 * Entspricht der Builtin-Funktion REP_GROUPBLOCKLENGTH
	 * Sets the number of lines for all group blocks.
	 */
	public void __rep_groupblocklength(int lines) {
		if (akt_report != null) {
			if (lines > 0) {
				akt_report.grpw_zeilen = lines;
			}
		}
	}	

	/**
	 * Entspricht der Builtin-Funktion RIGHT$
	 */
	public String __right(String string, int anzahl) {
		// ('abcdef', 2) gives 'ef'; a negative count is reported and gives '', a count at or past
		// the length the whole string.
		if (anzahl < 0) {
			__sysmes(getString("Anzahl < 0 bei RIGHT$(")+"\""+string+"\","+anzahl+")");
			return "";
		}
		
		if (anzahl >= string.length()) {
			return string;
		}
		
		return string.substring(string.length()-anzahl);
	}
	
	/**
	 * Entspricht der Builtin-Funktion RND
	 */
	public double __rnd() {
		// Values from 0.0 up to, but not including, 1.0.
		return zufallszahl.nextDouble();
	}	
	
	/**
	 * Entspricht der Builtin-Funktion RSET$
	 */
	public String __rset(String string1, String string) {
		// Right-justifies string in a field as long as string1: ('abcde', 'xy') gives '   xy', and
		// a longer string keeps its last characters, ('ab', 'xyz') gives 'yz'.
		if (string1.length() > string.length()) {
			while (string.length() < string1.length()) {
				string = " " + string;
			}
			return string;
		}
		
		string = string.substring(string.length()-string1.length());
		return string;		
	}	
	
	/**
	 * Entspricht der Builtin-Funktion RSTRIP$
	 */
	public String  __rstrip(String string, int anzahl) {
		// ('abcdef', 2) gives 'abcd'; a count at or past the length gives '', a negative one is
		// reported and also gives ''.
		if (anzahl < 0) {
			__sysmes(getString("Anzahl < 0 bei LSTRIP$/RSTRIP$(")+"\""+string+"\","+anzahl+")");
			return "";
		}
		
		if (anzahl >= string.length()) {
			return "";
		}
		
		return string.substring(0, string.length()-anzahl);
	}	
	
	/**
	 * Entspricht der Builtin-Funktion SEL
	 */
	public int __sel(Ebus ebus, EbusMain ebusMain, int box_xs, int box_ys, int border, int wahl, int cols, 
			String exit_taste, int ports, int zeile, int spalte, int muster_nr, int args, EbusIndexFile seq, 
			int auto, int decode_nr, String defal, String default_text, int dbport, String defobjl, 
			int defsort, int defsel, String groesse, int groesse_flag, int is_berm, int kind, 
			String ndbtab) {
		// Builds a new EbusSelect from the arguments and returns whatever its start returns.
		EbusSelect eSelect = new EbusSelect(ebus, ebusMain, box_xs, box_ys, border, wahl, cols, exit_taste, 
				ports, zeile, spalte, muster_nr, args, seq, auto, decode_nr, defal, default_text, dbport, 
				defobjl, groesse, groesse_flag, is_berm, kind, ndbtab); 
				
		int _retCode = eSelect.start();
		return _retCode;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion SELDB$
	 */
	public String __seldb(int eb_tty, String datei, String mode, int xs_1, int ys_1) {
		String _retValue = "";
		EbusIndexFile indexFile;
		int feldmax;
		
		// ok1 stays -1 unless the named file is found; the name is trimmed and uppercased first.
		ok1 = -1;
		datei = EbusStatic.__noblank(1, datei).toUpperCase();
	
		for (int i=0; i< indexFiles.size(); i++) {
			indexFile = (EbusIndexFile) indexFiles.elementAt(i);
			if (indexFile.dateiname.equals(datei)) {
				// Field names go into a 1-based array with element 0 left null, matching __sela's
				// return value, which picks the name when it is above 0.
				feldmax = indexFile.feldanzahl + 1;
				String feldnamen[] = new String[feldmax];
				for (int j=1; j < feldmax; j++) {
					feldnamen[j] = indexFile.feldname[j];	
				}
				
				int xx_retcode = __sela(3,eb_tty,
						0, 0,
						eb_border, wy, wx,
						"", "", 
						1, 0, 0,		
						feldnamen, 0, "",
						feldmax -1,mode,
						"",0,
						0, 0,
						"",
						0, "",
						0, "",
						0);
				
				if (xx_retcode > 0) {
					_retValue = feldnamen[xx_retcode];
				}
				// ok1 is 0 once the file was found, even when nothing was chosen and the result is
				// ''.
				ok1 = 0;
				return _retValue;
			}
		}
		return _retValue;
	}	
	
	/**
	 * Entspricht der Builtin-Funktion SELEDIT$
	 */
	public String __seledit(int i_select_handle, int e_spalten, int e_col, int e_laenge, int eb_insert, int modus) {
		// Same handle decoding and error codes as __rdsel; on success ok1 and ok2 are 0 before
		// seledit runs.
		int handle = i_select_handle >> 1;
		String _retValue = "";
		
		if ((handle < 1) || (selects.size() < handle) ) {
			ok1 = 1051;
			ok2 = 932;
			e_errortext = getString("Fehler bei READSELECT: Kein SELECT aktiv.");
			return "";
		}
		
		ok2 = 0;
		ok1 = 0;
		EbusSelect eSelect = (EbusSelect) selects.elementAt(handle-1);
		
		_retValue = eSelect.seledit(e_spalten, e_col, e_laenge);
		return _retValue;
	}

	/**
	 * Entspricht der Builtin-Funktion SEND_MAIL
	 * 
	 * @param mode  Wenn ungleich 0, wird die Mail gesendet.
	 */
	public int __send_mail(int error, String recipient, String mail_attachment, 
			String cc, String subject, String header, int mode, String smarthost, 
			String lptext) {
		// The mail object is always built, but only a non-zero mode sends it; mode 0 returns 0.
		EbusMail eMail = new EbusMail(ebus, smarthost, header, recipient, cc, subject, lptext, mail_attachment);

		int _retVal = 0;
		if (mode!=0) {
			_retVal = eMail.send();
		}
		return _retVal;
	}	

	/**
	 * Entspricht der Builtin-Funktion SETRECORD
	 */
	public void __setRecord(int filenr, String record) {
		EbusIndexFile indexFile;
		// Invalid numbers are ignored, and the record is set under the file's lock.
		if ((filenr < 1) || (filenr > indexFiles.size())) {
			return ;
		}
		
		indexFile = (EbusIndexFile)indexFiles.elementAt(filenr-1);
		synchronized (indexFile.syncObject) {
			indexFile.setRecord(record);
		}
	}	
	
	/**
	 * Entspricht der Builtin-Funktion SGN
	 */
	public int __sgn(double parameter) {
		// NaN fails both comparisons and gives 0.
		if (parameter > 0.0) {
			return 1;
		}
		if (parameter < 0.0) {
			return -1;
		}
		return 0;
	}
	
	
	 /**
    * Entspricht der Builtin-Funktion SHOW_LPRECORDER_FILE.
     *
     */
    public int __show_lprecorder_file(int show, String file, int mode) {
       
        int _retcode = 0;
        
        file = EbusStatic.__noblank(1, file);
        
        // A blank file name, an unreadable file or any error while splitting gives 7600.
        if (file.equals("")) {
            return 7600;
        }
        
        BufferedReader bReader = null;
        BufferedWriter bWriter = null;
        try {
            bReader = new BufferedReader(new FileReader(file));
        } catch (Exception ex) {
            setErrorText(ex);
            return 7600;
        }
        
        int num2 = 0;
        String zeile = "";
	    Vector temp_files = new Vector(1,1);
	    
        try {
            // Each '###Document' line counts num2 up; for show values other than 0 only the first
            // one opens a temp file, so all documents share it. The first line has to be such a
            // marker, since an earlier line reaches bWriter while it is still null and ends with
            // 7600.
            while ((zeile = bReader.readLine()) != null) {
                if (zeile.equals("###Document")) {
                    num2++;
                    
                    if (show == 0) {
                    	if (bWriter != null) {    
                    		bWriter.close();
                    	}
                    }
                    
                    // Bei show == 0 wird jedes Dokument in eine eigene Datei geschrieben
                    if ((show == 0) || (bWriter == null)) {
                    	String tempname = File.createTempFile("tmp",".tmp").toString();
                    	temp_files.add(tempname);
                    	bWriter = new BufferedWriter(new FileWriter(tempname,true));
                    }
                }
                
                bWriter.write(zeile);
                bWriter.newLine();
            }
            bReader.close();
            
            if (bWriter != null) {    
            	bWriter.close();
            }
            
        } catch (Exception ex) {
            exception(ex);
            setErrorText(ex);
            return 7600;
        }
	    
        // show 1 displays the documents through a separate print job built on the first temp file
        // with the document count, and returns that job's retcode after deleting its temp files.
        if ((show==1) && (temp_files.size() > 0)) {
        	ebusPrintJob2 = new EbusPrintJob(this,""); 
	        ebusPrintJob2.druckzeilen.removeAllElements();
	        ebusPrintJob2.temp_druckdatei = (String) temp_files.elementAt(0);
	        ebusPrintJob2.listeAnzeigen(mode, num2,2);
            
	        _retcode = ebusPrintJob2.retcode;	        
	        ebusPrintJob2.loeschenTempDateien();
	        return _retcode;
        }

        EbusPrintJob eprintJob = new EbusPrintJob(this,""); 
        eprintJob.druckzeilen.removeAllElements();

		// Otherwise each document's temp file is printed in turn with both recorder flags cleared,
		// and the flags are restored after every document; with no documents the loop does nothing
		// and 0 is returned.
		for (int i=1;i<=num2; i++) {
			int xxnull = autorecorder_fl;
			int recorder_xx = recorder_fl;
			autorecorder_fl = 0;
			recorder_fl = 0;
			
			eprintJob.temp_druckdatei = (String) temp_files.elementAt(i-1);
			eprintJob.akt_dokument = i;
			eprintJob.drucken = true;
			eprintJob.start();
			
			autorecorder_fl = xxnull;
			recorder_fl = recorder_xx;
		}
		
		return 0;
	}
   
	/**
	 * Entspricht der Builtin-Funktion STL. Liefert die Zahl rechtsbündig mit Vornullen.
	 */
	public String __stl(int anzahl, long zahl) {
		int i;

		// Zero-pads to anzahl characters: (5, 42) gives '00042'. A number with more digits than
		// anzahl keeps its leading ones, so (3, 12345) gives '123'.
		char nullen[] = new char[anzahl];
		for (i=0;i<anzahl;i++) {
			nullen[i] = '0';
		}

		String solang = "" + zahl;
		int solang_len = solang.length ();
		if (solang_len > anzahl) {					// Nur die ersten Stellen
			solang_len = anzahl;
		}	
		for (i=0;i<solang_len;i++) {
			nullen[i+anzahl-solang_len] = solang.charAt(i);		
		}
		return new String(nullen);
	}
	
	public String __stl(int anzahl, double zahl) {
		// The cast truncates toward zero, so 7.9 is written as 7.
		return __stl(anzahl, (long) zahl);
	}
	
	public String __stl(int anzahl, int zahl) {
		return __stl(anzahl, (long) zahl);
	}

	/**
	 * Entspricht der Builtin-Funktion STR$
	 */
	public String __str(int mode, double zahl) {
		String _retValue;
		// Beyond ±9999999 Double.toString switches to exponent form, so BigDecimal.toPlainString
		// is used there: 12345678.0 gives '12345678.0' instead of '1.2345678E7'.
		if ((zahl > 9999999.0)||( zahl < (-9999999.0))) {
			try {
				BigDecimal bd = new BigDecimal(Double.toString(zahl));
				_retValue = bd.toPlainString();
			} catch (Exception ex) {
				_retValue = ex.getMessage();
			}
		} else {
			_retValue = String.valueOf(zahl);
		}	
		
		// A trailing '.0' is dropped, so 5.0 gives '5'; mode 1 then puts a blank before values of
		// 0 or more, giving ' 5'.
		if (_retValue.substring(_retValue.length() -2,_retValue.length()).equals(".0")) {
			_retValue = _retValue.substring(0,_retValue.length()-2);	
		}	
		
		if (zahl >= 0) {
			if (mode == 1) {
				_retValue = " " + _retValue;
			}	
		}

		return _retValue;
	}

	public String __str(int mode, long zahl) {
		// Same blank prefix rule for whole numbers, without any decimal handling.
		String _retValue = String.valueOf(zahl);
		if (zahl >= 0) {
			if (mode == 1) {
				_retValue = " " + _retValue;
			}	
		}
		return _retValue;
	}
	
	public String __str(int mode, int zahl) {
		String _retValue = String.valueOf(zahl);
		if (zahl >= 0) {
			if (mode == 1) {
				_retValue = " " + _retValue;
			}	
		}
		return _retValue;
	}

	/**
	 * Entspricht der Builtin-Funktion STRNUM$
	 */
	public String __strnum(double zahl, int l, int n, String sepComma, String sepDot, int direction, int parameter) {
		
		String _retVal;

		// Works on the absolute value and adds the sign at the end; an empty sepComma uses
		// dezimal_punkt_str.
		double original = zahl;
		
		if (zahl < 0) {
			zahl = -zahl;
		}	
		
		if (sepComma.equals("") == true) {
			sepComma = dezimal_punkt_str;
		}
		
		_retVal = __dtoa(l, n, zahl);
		
		// Worked example with l 10, n 2, 1234.5, ',' and '.', parameter 1: __dtoa gives
		// '0000123450', the comma makes '00001234,50', stripping leaves '1234,50', the thousands
		// step puts '.' at index 1 for '1.234,50', and padding gives '  1.234,50'.
		if (n > 0) {
			if (l > n) {
				_retVal = _retVal.substring(0, l-n) + sepComma + _retVal.substring(l-n);
			}
		}

		// Führende Nullen entfernen
		if (parameter != 0) {
			while (_retVal.length() > n+1) {
				if (_retVal.charAt(0) == '0') {
					_retVal = _retVal.substring(1);
				} else {
					break;
				}
			} 
		}
		
		// Tausendertrennzeichen einfügen
		if (sepDot.equals("") == false) {
			// Separator positions are counted from the right, three digits left of the decimal
			// part at a time; a blank at the position stops the insertion.
			int i = _retVal.length()-3;
			if (n > 0) {
				i-=n+1;
			}	

			while (i > 0) {
				if ( i >0) {
					if (_retVal.charAt(i) == ' ') {
						i = -1;
						continue;
					}	
				}
				_retVal = _retVal.substring(0,i) + sepDot.charAt(0) + _retVal.substring(i);
				i-=3;
			}	
		}

		if (_retVal.length() > l) {
			_retVal = _retVal.substring(_retVal.length()-l);
		}	
			
		// With direction 0 and parameter set, the minus goes before the padding, next to the
		// digits, giving ' -1.234,50' in the example; otherwise it replaces the first character
		// after padding, giving '- 1.234,50'.
		if (original < 0) {
			if ((direction==0) && (parameter != 0)) {
				if (_retVal.length()>=l) {
					_retVal = _retVal.substring(1);
	            }
				_retVal = "-"+_retVal;
			}
		}
			
		// Padding uses blanks when parameter is set and zeros otherwise.
		while (_retVal.length () < l) {
			if (parameter != 0) {
				_retVal = " " + _retVal;
			} else {
				_retVal = "0" + _retVal;
			}
		}
		
		if (original < 0) {
			if ((direction != 0) || (parameter == 0)) {
				_retVal = "-" + _retVal.substring(1);
			}
		}
		return _retVal;
	}
	
	/**
	 * Mode 1 reads numbers with '.' grouping and ',' decimals: every '.' is dropped and every ','
	 * becomes '.', so '1.234,5' gives '1234.5'. Other modes only drop commas, so '1,234.5' gives
	 * '1234.5'.
	 */
	public String __strval(int mode, String string) {
		if (mode == 1) { // Punkte entfernen, Komma in Punkt verwandeln.
			int pos = string.indexOf('.');
			while (pos >= 0) {
				String string1 = string.substring(0, pos);
				String string2 = string.substring(pos + 1);
				string = string1 + string2;
				pos = string.indexOf('.');
			}

			pos = string.indexOf(',');
			while (pos >= 0) {
				String string1 = string.substring(0, pos);
				String string2 = string.substring(pos + 1);
				string = string1 + "." + string2;
				pos = string.indexOf(',');
			}
		} else { // Kommas rausfiltern
			int pos = string.indexOf(',');
			while (pos >= 0) {
				String string1 = string.substring(0, pos);
				String string2 = string.substring(pos + 1);
				string = string1 + string2;
				pos = string.indexOf(',');
			}
		}	

		return string;
	}

    /**
     * Entspricht der Builtin-Funktion TEMPNAM$
     */
    public String __tempnam() {
       	// File.createTempFile creates an empty file with prefix 'tmp', so the returned name
       	// already exists on disk; on failure the error is reported and '' returned.
       	String tmpFileName = "";
        try {
        	File eFile = File.createTempFile("tmp",".tmp");
        	tmpFileName = eFile.toString();
        } catch (Exception ex) {
            exception(ex);
            return "";
        }
        return tmpFileName;
    }
    
    /**
     * Entspricht der Builtin-Funktion TEMPNAM$
     */
    public String __tempnam(String endung) {
		String tmpFileName = "";
        try {
        	// The extension follows a dot, so 'pdf' gives a name ending in '.pdf'.
        	File eFile = File.createTempFile("tmp","."+endung);
        	tmpFileName = eFile.toString();
        } catch (Exception ex) {
            exception(ex);
            return "";
        }
        return tmpFileName;
	}
    
    /**
     * Entspricht der Builtin-Funktion TEMPNAM$
     */
    public String __tempnam(String endung, String pfad) {
		String tmpFileName = "";
        try {
        	// Creates the file in directory pfad instead of the system temp directory.
        	File eFile = new File(pfad);
        	eFile = File.createTempFile("tmp","."+endung,eFile);
        	tmpFileName = eFile.toString();
        } catch (Exception ex) {
            exception(ex);
            return "";
        }
        return tmpFileName;
	}    
    
    /**
     * Entspricht der Builtin-Funktion TIMER. Startet oder stoppt den Timer zum
     * angegebenen Ereignisschlüssel.
     */
    public void __timer(int schluessel) {
    	
    	// Only keys 198 and 484 to 487 have a timer slot; any other key returns at once.
    	int timerIndex = -1;
    	
    	// Welcher Schlüssel wurde verwendet?
    	switch (schluessel) {
    	case 198:
    		timerIndex = 0;
    		break;
    	case 484:
    		timerIndex = 1;
    		break;
    	case 485:
    		timerIndex = 2;
    		break;
    	case 486:
    		timerIndex = 3;
    		break;
    	case 487:
    		timerIndex = 4;
    		break;
    	default:
    		return;
    	}
    	
    	// A macro number of 0 for the key stops and drops the slot's timer; otherwise any running
    	// timer in the slot is stopped and replaced, so each slot holds at most one.
    	if (onEvent[schluessel].macroNummer == 0) {
    		// Stoppe Timer
    		if (timers[timerIndex] != null) {
				timers[timerIndex].stop();
			}	
    		timers[timerIndex] = null;
    	} else {
    		// erzeuge neuen Timer
    		if (timers[timerIndex] != null) {
				timers[timerIndex].stop();
			}	

    		// The event data is fetched once here, and the interval is eb_timer_timeout as it
    		// stands now; later changes need another __timer call.
    		final EbusOnEventData data = getOnEvent(schluessel);
    		
			// A Swing Timer repeats by default and calls the listener on the event dispatch
			// thread; each tick starts a new thread for the macro, so the dispatch thread is not
			// held, and ticks overlap when a macro runs longer than the interval.
			timers[timerIndex] = new Timer(eb_timer_timeout, 
					new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						Runnable r;
						// ebusSubProgNr -1 runs the macro on main of the first running program;
						// any other value indexes subProgList, looked up when the tick fires.
						if (data.ebusSubProgNr == -1) {
							final EbusSubProg eSubProg1 = (EbusSubProg) unterprogramme.elementAt(0);
							final int _macro = data.macroNummer;
							r = new Runnable() {
								public void run() {
									try {
										eSubProg1.main.starteMacro(_macro, 0);
										tastaturPufferAbarbeiten();
									} catch (Exception ex) {
										exception(ex);
									}	
								}
							};
						} else {
							final EbusSubProg eSubProg2 = (EbusSubProg) subProgList.elementAt(data.ebusSubProgNr);
							final int _macro = data.macroNummer;
							r = new Runnable() {
								public void run() {
									try {
										eSubProg2.prog.starteMacro(_macro, 0);
										tastaturPufferAbarbeiten();
									} catch (Exception ex) {
										exception(ex);
									}	
								}
							};
						}
						Thread thread = new Thread(r);
						thread.start();
					} catch (Exception ex2) {
						exception(ex2);
					}	
				}
			});
    		timers[timerIndex].start();
    	}
    }
    
    /**
     * Entspricht der Builtin-Funktion NOUNLOCK
     *
     */
    public void __nounlock(int filenr, int sperrfl) {
		EbusIndexFile indexFile;
		
		// Values outside 0..2 become 1; 999 applies the value, and for 0 the unlock, to every
		// file, other invalid numbers are ignored.
		if ((sperrfl < 0) || (sperrfl > 2)) {
			sperrfl = 1;
		}
		
		if (filenr == 999) {
			for (int i=0; i<indexFiles.size(); i++) {
				indexFile = (EbusIndexFile) indexFiles.elementAt(i);
				synchronized(indexFile.syncObject) {
					indexFile.nounlock = sperrfl;
					
					// Gib aktuelle Daten frei
					if (sperrfl == 0) {
						indexFile.unlockDat();
					}	
				}
			}
			return;
		}	
		if ((filenr <= 0) || (filenr > indexFiles.size())){
			return;
		}
		indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
		synchronized(indexFile.syncObject) {
			indexFile.nounlock = sperrfl;
			
			// Gib aktuelle Daten frei
			if (sperrfl == 0) {
				indexFile.unlockDat();
			}	
		}
	}	
	
	/**
	 * Entspricht der Interface-Funktion oem_to_unicode
	 */
	public String __oem_to_unicode(String eString) {
		try {
			// Encodes with the platform default charset and decodes as ISO-8859-1, so each encoded
			// byte becomes the character of the same code; the result depends on the platform
			// charset.
			eString = new String(eString.getBytes(),"ISO-8859-1"); 
		} catch (Exception ex) {
			exception(ex);
		}
		return eString;
	}
	
	/**
	 * Entspricht der Interface-Funktion unicode_to_oem
	 */
	public String __unicode_to_oem(String eString) {
		try {
			// Encodes as CP850 and decodes with the platform default charset; characters CP850
			// cannot represent become the encoder's replacement byte.
			eString = new String(eString.getBytes("CP850")); 
		} catch (Exception ex) {
			exception(ex);
		}
		return eString;
	}	

	/**
	 * Entspricht der Interface-Funktion UPPER$
	 */
	public String __upper(String string) {
		string = string.toUpperCase();
		return string;
	}	

	/**
	 * Gibt die Anzahl der Benutzer einer offenen Indexdatei zurück.
	 * @param filenr Dateinummer
	 * @return Anzahl der Benutzer, 0 im Fehlerfall
	 */
	public int __users(int filenr) {
		// 0 for an invalid number or when users() throws.
		int _retVal=0;
		
		if ((filenr < 1) || (filenr > indexFiles.size())){
			return 0;
		}
		
		try {
			EbusIndexFile indexFile = (EbusIndexFile) indexFiles.elementAt(filenr-1);
			synchronized (indexFile.syncObject) {
				_retVal = indexFile.users();
			}	
		} catch (Exception ex) {
			_retVal =  0;
		}
		return _retVal;
	}

	/**
	 * Vergleicht zwei Strings
	 * @param vgl 1 = gleich, 2 = kleiner, 3 = größer, 4 = ungleich, 5 = größer gleich, 6 = kleiner gleich
	 * @return true, wenn der Vergleich zutrifft.
	 */
	public boolean __vgl(String string1, int vgl, String string2) {

		// Compares by UTF-16 code units and case-sensitively, so 'B' is smaller than 'a'; an
		// unknown vgl gives false.
		int wert = string1.compareTo(string2);
		switch (vgl) {
		case 1:
			if ( wert == 0) {
				return true;
			} else {
				return false;
			}	

		case 2:
			if ( wert < 0) {
				return true;
			} else {
				return false;
			}	

		case 3:
			if ( wert > 0) {
				return true;
			} else {
				return false;
			}	

		case 4:
			if ( wert != 0) {
				return true;
			} else {
				return false;
			}	

		case 5:
			if ( wert >= 0) {
				return true;
			} else {
				return false;
			}	

		case 6:
			if ( wert <= 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Entspricht der Builtin-Funktion WEEK_OF_YEAR
	 */
	public int __weekOfYear(int daten) {
		// Same date parsing and two-digit year rule as __dayOfWeek.
		if ((daten < 0) || (daten > 99999999)) {
			return -1;
		}
		String daten_string;
		String string;
		int daten_laenge;
		if (daten > 999999) {	// 8-stelliges Datum
			daten_laenge = 8;
			daten_string = __strdate(daten, 2);
			string = nFormat("00000000", daten);
		} else {				// Alles andere = 6
			daten_laenge = 6;
			daten_string = __strdate(daten, 1);
			string = nFormat("000000", daten);
		}
		
		int tageszahl = datumInTageszahl(daten_string);
		if (tageszahl == -1) {
			return -1;
		}
		
		int iJahr = __atoi(string.substring(0, daten_laenge-4));
		int iMonat = __atoi(string.substring(daten_laenge-4, daten_laenge-2));
		int iTag = __atoi(string.substring(daten_laenge-2));

		if (daten_laenge == 6) {
			if (iJahr < 50) {
				iJahr = 2000 + iJahr;
			} else {
				iJahr = 1900 + iJahr;
			}
		}
		GregorianCalendar gCal = new GregorianCalendar(iJahr, iMonat-1, iTag);

		// WEEK_OF_YEAR follows the default locale's first day of the week and minimal days of the
		// first week, so the same date can get different numbers on differently configured
		// systems.
		return gCal.get(Calendar.WEEK_OF_YEAR);
	}
	
	/**
	 * Entspricht der Builtin-Funktion WRITECOMM       
	 */
	public EbusRetcode __writecomm(int serial_handle, String string) {
		EbusRetcode eRet = null;
		
		// A known handle returns what the port's write returns; an unknown one gives (0, -1) and
		// an error text.
		for (int i=0; i < serialPorts.size(); i++) {
			EbusSerialPort eSerialPort = (EbusSerialPort) serialPorts.elementAt(i);
			if (eSerialPort.handle == serial_handle) {
				eRet = eSerialPort.write(string);
				return eRet;
			}	
		}
		
		e_errortext = getString("Serielle Schnittstelle ist nicht offen.");
		eRet = new EbusRetcode(0,-1);
		return eRet;
	}
	
	/**
	 * Entspricht der Builtin-Funktion WRITEPROFILESTRING
	 */
	public void __writeprofilestring(String section, String entry, String value, String inifilename) {
        // The file name moves to the front of the argument list for EbusFile.writeProfileString,
        // together with eb_inifile_mode.
        EbusFile.writeProfileString(this, inifilename, section, entry, value, eb_inifile_mode);
    }
	
	/**
	 * Liefert das Selektionsergebnis eines aktiven Selects.
	 * @param handle  Selectionshandle
	 * @param mode    Modus
	 * @param zustand
	 * @return        Array mit Selektionsergebnis oder null
	 */
	public String[] getSelect(int handle, int mode, String zustand) {
		// handle is a 0-based position in selects here, not a shifted handle as in __rdsel and
		// __seledit; positions past the end give null.
		if (selects.size() > handle) {
			EbusSelect eSelect = (EbusSelect) selects.elementAt(handle);
			return eSelect.getSelect(mode, zustand);
		}
		return null;
	}	
	
	/**
	 * Beendet ein aktives SELECT und entfernt es aus der Liste.
	 * @param handle  Selectionshandle
	 */
	public void selectBeenden(int handle) {
		// The select is ended before it is removed, and later selects move down one position.
		if (selects.size() > handle) {
			EbusSelect eSelect = (EbusSelect) selects.elementAt(handle);
			eSelect.beenden();
			selects.removeElementAt(handle);
		}
	}	
	
	/**
	 * Entspricht der Interface-Funktion masken_cl
	 */
	public void __masken(int event, EbusSyncObject sync_hilf, int eb_line, int eb_page, int func) throws RemoteException {}

	/** 
	 * Liefert die Daten eines OnEvents zurück
	 */
	public EbusOnEventData getOnEventMacro(int schluessel) {
		// Returns a new EbusOnEventData(0, 0, -1) for every key.
		return new EbusOnEventData(0,0,-1);
	}
	
	/**
	 * Setzt einen ON_EVENT-Schlüssel
	 */
	public void setOnEventMacro(int schluessel, int macro_nr) {}
	
}
