import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Vector;
import javax.swing.JButton;

/**
 * Interne Applikations-Funktionalitaeten.
 *
 */
public class Ebus implements KeyListener
{
/**
 * In local mode onEventMacro_ausfuehren casts this field to EbusMain.
 */
public Ebus ebus;
/**
 * EbusIClient-Objekt, an das die Aufrufe weitergereicht werden.<p>
 * Ist es <code>null</code>, werden die Aufrufe lokal ausgefuehrt.
 */
public EbusIClient client = null;

/**
 * User-Nummer der Applikation.
 */
public int user_nr;

/**
 * <code>ist_client</code> ist <b>true</b>, wenn die Applikation auf dem Client laeuft.<br>
 * Macros werden dann ueber <code>programmobject</code> auf dem Server gestartet.
 */
public boolean ist_client = false;

/**
 *   Wenn <code>ist_client</code> gesetzt ist, Java-Objekt der Klasse EbusIServer.<br>
 *   Zugriff auf Methoden des Servers.
 */
public Object programmobject;

/** 
 * System.currentTimeMillis() zum Start des Idle-Vorgangs (Pause). <p>
 * Wird ueber ebus.setIdle_start() gesetzt.
 */
public long idletime_start= System.currentTimeMillis();

/**
 * Java-Vector, der je Window das <code>EbusWindow</code> enthaelt.
 */
public Vector windows= new Vector(10,10);

/**
 * Substitutionsname fuer das ICO-Icon, default ist 'png'. 
 */
public String substitute_ico= "png";
/**
 * Substitutionsname fuer das BMP-Bild, default ist 'png'. 
 */
public String substitute_bmp= "png";

/**
 * Passed unchanged to starte_macroSub together with the eb_ fields when ist_client is set.
 */
public int displayAll= 0;

/**
 * aktuelle Language. 
 */
private Locale locale= Locale.getDefault();

/** Return-Code des Macros,
 * dieses Datenfeld wird vom Thread in macro_thread() gesetzt.
 */
public EbusMacroRetcode macro_retcode= null;
/**
 * Result of the last onEventMacro_ausfuehren, shared by all of its calls and threads.
 */
public EbusMacroRetcode oneventmacro_retcode= null;

/**
 * TRUE: Programm wird beendet, es werden keine Aufrufe mehr an den Client gesendet.<p>
 * FALSE: Programm nicht beeinflussen.
 */
public boolean prog_ending= false;

/** Datenschablone
 */
public double eb_ndata= 0.0;
/** Datenschablone
 */
public String eb_adata= "";

/** Selectrecord-Return
 */
public int eb_sela= 0;
/** Phantomfelder Return
 */
public int eb_trans= 0;
/** Phantomfelder Return
 */
public int eb_sel_pos= 0;

/** Stacktiefe des Windows mit dem Focus, von oben gezaehlt. */
public int e_wquit= 0;

/**
 * Passed unchanged to starte_macroSub when ist_client is set.
 */
public int endselect= 0;

/** Flag fuer autodisplay (default = yes) */
public int autodisplay_fl= 1;
/** Flag fuer autohelp */
public int autohelp_fl= 1;
/** Flag fuer BACK (default = yes) */
public int back_fl= 1;
/** Flag fuer BELL (default = yes) */
public int bell_fl= 1;
/** Flag fuer BUTTON (default = yes) */
public int button_fl= 1;
/** Flag fuer CHAIN (default = yes) */
public int chain_fl= 1;
/** Flag fuer CHAR (default = yes) */
public int char_fl= 1;
/** Flag fuer CHECKFIELDS */
public int checkfields_fl= 1;
/** Flag fuer CLS (default = yes) */
public int cls_fl= 1;
/** Flag fuer CR (default = yes) */
public int cr_fl= 1;
/** Flag fuer CHR0 (default = yes) */
public int chr0_fl= 1;
/** Flag fuer Feldmeldungen */
public int fieldmess_fl= 1;
/** Flag fuer FIELDMARK (default = yes) */
public int fieldmark_fl= 1;
/** Flag fuer gr_listbox API */
public int gr_listbox_fl= 1;
/** Flag fuer menuecls */
public int menuecls_fl= 1;
/** Flag fuer gr_men_esc (default = yes) */
public int gr_men_esc= 1;
/** Flag fuer F10 (default = yes) */
public int f10_fl= 1;
/** Flag fuer menue_wait */
public int menue_wait_fl= 1;
/** Flag fuer HOME (default = yes) */
public int home_fl= 1;
/** Flag fuer LOCK (default = yes) */
public int lock_fl= 1;
/** Flag fuer LONGJMP (default = yes) */
public int longjmp_fl= 1;
/** Flag fuer Hauptform-Meldungen */
public int mainmess_fl= 1;
/** Switch_Nr: no_macro_on_exit ist (default = yes) */
public int no_macro_on_exit_fl= 1;
/** Flag fuer AUTO-Reorg */
public int autoreorg_fl= 1;
/** Flag fuer BLINK (default = yes) */
public int blink_fl= 1;
/** Flag fuer CLEAR (default = yes) */
public int clear_fl= 1;
/** Flag fuer CONV (default = yes) */
public int conv_fl= 1;
/** Flag fuer FSCR (default = yes) */
public int fscr_fl= 1;
/** Flag fuer NO (default = yes) */
public int no_fl= 1;
/** Flag fuer NUMRIGHT (default = yes) */
public int numright_fl= 1;
/** Flag fuer RET_NUM (default = yes) */
public int ret_fl_num= 1;
/** Flag fuer OPENCL (default = yes) */
public int opencl_fl= 1;
/** Flag fuer PRCHK */
public int prchk_fl= 1;
/** Flag fuer READ_RECORD */
public int read_record_fl= 1;
/** Flag fuer Reorg-Abfrage (default = yes) */
public int reorg_abfrage= 1;
/** Flag fuer RESTORE (default = yes) */
public int restore_fl= 1;
/** Flag fuer RET (default = yes) */
public int ret_fl= 1;
/** Flag fuer ROTATE (default = yes) */
public int rotate_fl= 1;
/** Flag fuer SCROFFCL (default = yes) */
public int scroffcl_fl= 1;
/** Selectrecord ascending */
public int select_ascending_fl= 1;
/** Flag fuer SELDOUBLE (default = yes) */
public int seldouble_fl= 1;
/** Selectrecord search always */
public int select_search_fl= 1;
/** Selectrecord vert */
public int select_vert_fl= 1;
/** Flag fuer SHAD (default = yes) */
public int shad_fl= 1;
/** Flag fuer STV (default = yes) */
public int stv_fl= 1;
/** Flag fuer TAB (default = yes) */
public int tab_fl= 1;
/** Flag fuer WINDOWOPEN (default = yes) */
public int windowopen_fl= 1;
/** Flag fuer WINDOWPOS (default = yes)
 *  */
public int windowpos_fl= 1;
/** Flag fuer WRITE (default = yes) */
public int write_fl= 1;
/** Flag fuer ZERODATE (default = yes) */
public int zerodate_fl= 1;
/** Flag, ob Maskenfenster-Border angezeigt werden soll */
public int border_fl= 1;
/** Flag fuer Fehlermeldungen ueber Windows-MessageBox. Default ist an */
public int win_err_fl= 1;
/** Flag fuer AUTO_JUSTIER. Default ist an */
public int justier_fl= 1;
/** Flag fuer SHOWICON. Default ist an */
public int showicon_fl= 1;
/** Flag fuer gr_title. Default ist an */
public int gr_title_fl= 1;
/** Flag fuer gr_waitshell. Default ist an */
public int gr_waitshell_fl= 1;
/** Flag fuer gr_showshell. Default ist an */
public int gr_showshell_fl= 1;
/** Flag fuer gr_..._async. Default ist an */
public int noasync_fl= 1;
/** Flag, fuer gr_wcursor_wait(): Cursor-Wait fuer Maskenfenster. Default ist an */
public int waitcurs_fl= 1;
/** Flag, fuer WINDOWS: Icon in Titelzeile sammt Helptext. Default ist an */
public int gr_iconhelp_fl= 1;
/** Flag, fuer Windows Scriptprinting /GDI). Default ist an */
public int gr_gdiprint_fl= 1;
/** Flag, fuer ab vier Nullbyte wird LPRINT abgebrochen. Default ist an */
public int gr_lptrunc_fl= 1;
/** Flag fuer AutoWrap der Textzeilen. Default ist an */
public int autowrap_fl= 1;
/** Flag, fuer focus_flag. Default ist an */
public int focus_flag= 1;
/** Flag fuer gr_lpconvert_oem. Default ist an */
public int gr_lpconvert_oem_fl= 1;
/** Flag fuer SELECTAsort. Default ist an */
public int selecta_sort_fl = 1 ;
/** Flag fuer multiLanguage-Format Datum und Zahl */
public int multilang_fl = 1 ;

/** Feld der Event-Objekte.
 */
public EbusOnEvent[] onEvent= new EbusOnEvent[1097];

private JButton doButton= null;

 public void doMouseReleased(MouseEvent e){
	 // Acts only when event 488 has a macro. Bit 4 of getModifiers() is InputEvent.BUTTON3_MASK,
	 // the right button.
	 if (getOnEvent(488).macroNummer != 0) {
		 // rechte Maustaste
		 if ((e.getModifiers() & 4) > 0){
		 	// This thread only calls onEventMacro_ausfuehren_thread, which starts a further
		 	// thread, so the listener returns without waiting for the macro.
		 	Runnable r= new Runnable() {
		 		public void run() {
	     		 		onEventMacro_ausfuehren_thread(488,0);
		 		}
		 	};
		 	Thread thread= new Thread(r);
		 	thread.start();
		}
	}
 }

	public int begin(EbusIClient ebusIClient,int n) throws RemoteException {
		return 0;
	}
	public int getOnKeyMacro(int n) { return 0; }
	public void setOnKeyMacros(String onKeyMacros) { }
	public String getOnKeyMacros() { return ""; }
	public String getOnKeyHelptext(int n) { return ""; }
	public void __indexClose(boolean closeall) { }
	public void selectBeenden(int ende) { }
	public void setDoubleArray(int n,int m, double rec_nr) {}
	public void setIntArray(int n,int m, long rec_nr) {}
	public void setStringArray(int n, String[] s_array,int size) {}
	public Double getDoubleArray(int n,int m) { return null; }
	public String[] getStringArray(int n,int m) { return null; }
	public void setVar(int vnummer, Object var) {}
	public Object getVar(int vnummer) { return null; }
	public void __display(int mnummer, int showMask) throws RemoteException {}
	public void __displayAll() throws RemoteException {}
	public void __notifyAll() {}
	public void __notify(int art, int macroNummer, int m1, int m2) {}
	public void onEventMacro_ausfuehren_thread(int onEventEnum_App, int unterprogNr) {
		final int fonEventEnum_App= onEventEnum_App;
		final int funterprogNr= unterprogNr;
		// Events without a macro start no thread. Otherwise the caller returns at once and does
		// not see the result.
		if (getOnEvent(fonEventEnum_App).macroNummer == 0) return;
		Runnable r= new Runnable() {
			public void run() {
				onEventMacro_ausfuehren(fonEventEnum_App,funterprogNr);
			}
		};
		Thread thread= new Thread(r);
		thread.start();
	}
	public EbusMacroRetcode onEventMacro_ausfuehren(int onEventEnum_App, int unterprogNr) {
		EbusOnEventData this_onEventData= getOnEvent(onEventEnum_App);
		final int macroNr= this_onEventData.macroNummer;
		final int this_unterprogNr= this_onEventData.ebusSubProgNr;
		final int lunterprogNr= unterprogNr ;
		// The shared result is reset to the standard code before the check, so an undefined event
		// also leaves oneventmacro_retcode at that value.
		oneventmacro_retcode=EbusStatic.standardEbusMacroRetcode();
		if (macroNr == 0) return oneventmacro_retcode;  // nicht definiert
 
		Runnable r= new Runnable() {
public void run() {
				try {
					if (ist_client) {
						oneventmacro_retcode= ((EbusIServer)programmobject).starte_macroSub(user_nr,macroNr,this_unterprogNr,lunterprogNr,
 								eb_trans,displayAll,endselect,eb_sela,eb_sel_pos,eb_ndata,eb_adata,-1,-1);
					} else {
						// In local mode the field ebus must hold an EbusMain, otherwise the cast
						// fails and exception1 receives the error.
						EbusMain ebusServer= (EbusMain)ebus;
						// An ebusSubProgNr of -1 selects the first entry of unterprogramme and its
						// main program. Any other value indexes subProgList directly.
						if (this_unterprogNr== -1) {
							EbusSubProg eUnterprog= (EbusSubProg)ebusServer.unterprogramme.elementAt(0);
							oneventmacro_retcode= eUnterprog.main.starteMacro(macroNr,lunterprogNr);
						} else {
							EbusSubProg eUnterprog= (EbusSubProg)ebusServer.subProgList.elementAt(this_unterprogNr);
							oneventmacro_retcode= eUnterprog.prog.starteMacro(macroNr,lunterprogNr);
						}
					}
				} catch (Exception e) {
					exception1(e);
				}
			}
		};
		// The macro runs in its own thread, but join() makes this call block until it ends. The
		// result comes back through the field oneventmacro_retcode, not from the thread.
		Thread thread= new Thread(r);
		thread.start();
		try {
			thread.join();
		} catch (Exception exc) { exception(exc);
		}
		return oneventmacro_retcode;
	}
	
	/**
	  * Startet das Macro in einem eigenen Thread und wartet auf dessen Ende.
	  */
	public EbusMacroRetcode macro_thread(int m_nr, int thread_unterprogNr) {
	 	final  int thread_macro_nr= m_nr;
	 	final int f_thread_unterprogNr= thread_unterprogNr ;
	 	
	 	Runnable r= new Runnable() {
	 		public void run() {
	 			try {
 					// If starteMacro throws, macro_retcode is not reset and keeps whatever value
 					// it had before.
 					macro_retcode= starteMacro(thread_macro_nr,f_thread_unterprogNr);
				} catch (Exception e) {
					exception(e);
				}
	 		}
	 	};
	 	Thread thread= new Thread(r);
	 	thread.start();
	 	try {
	 		thread.join();
	 	} catch (Exception exc) { exception(exc); }
	 	return macro_retcode;
	 }
 
	public void setIdle_start() {
		idletime_start= System.currentTimeMillis();
	}
	public EbusMacroRetcode starteMacro(int macro_nr,int unterprog_nr ) throws RemoteException {
		return EbusStatic.standardEbusMacroRetcode();
	}
	 /**
	 	 * Not synchronized
	 	 */
	public int __macros(int macro_nr,int unterprog_nr) throws RemoteException { return 1; }
	/**
	 * Not synchronized
	 */
	public void __setcol(int color) {
		EbusWindow ebusWindow= null;

		// With a client the call is only forwarded and nothing changes locally. Once prog_ending
		// is set the call is dropped, and client errors go to exception() instead of the caller.
		// The setters below follow the same pattern.
		if (client != null) {
			if (prog_ending) return;
			try {
				client.__setcol_cl(color);
			} catch (Exception e) { exception(e); }
			return;
		}
	 	// Window objects other than a tree view or a mask are left unchanged.
	 	ebusWindow= (EbusWindow)getAktWindow();
	 	EbusMask ebusMask;
	 	if (ebusWindow.getObject() instanceof EbusTreeview) {
	 		ebusMask= ((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske();
	 	} else if (ebusWindow.getObject() instanceof EbusMask) {
	 		ebusMask= (EbusMask)ebusWindow.getObject();
	 	
	 		if (ebusMask.aktuelles_feld > 0) {
	 			// aktuelles_feld is 1-based and 0 means no current field. A field of type 't'
	 			// passes the colour on to the current mask of its tab control.
	 			EbusMask.MaskField mf= (EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
	 			if (mf.fieldType == 't') {
	 				ebusMask= mf.tabControl.getAktuelleMaske();
				}
			}
 		} else return;
	 	ebusMask.__setcol(color);
	}
 
	/**
	 * Setzt Vorder- und Hintergrundfarbe der Farbe mit der Nummer <code>color_nr</code>.
	 * @param color_nr Nummer der Farbe [1-9].
	 */
	public void __setColor(int color_nr, int fore_color, int back_color){
		if (client != null) {
			if (prog_ending) return;
			try {
				client.__setColor_cl(color_nr, fore_color, back_color);
			} catch (Exception e) { exception(e); }
			return;
		}
		// Only colour numbers 1 to 9 are stored, others are ignored without notice.
		if (color_nr > 0 && color_nr < 10) 
			ebusColor[color_nr]= new EbusColor(color_nr, fore_color, back_color);
	}
	
/**		
 * Setzt die Default-Locale.
 * @param language_char Name der language.
 * @param country_char Name der Country.
 */
	public void __set_locale(String language_char,String country_char) {
		
		// A blank country gives a language-only locale. Language is lower-cased and country
		// upper-cased, so "DE" and "at" become de_AT.
		if (__isspace(country_char) == 1) {
			locale= new Locale(language_char.toLowerCase());
		} else {
			locale= new Locale(language_char.toLowerCase(),country_char.toUpperCase());
		}
		// The JVM-wide default locale and the local formats are updated before forwarding, so
		// unlike the other setters this one takes effect on both sides.
		Locale.setDefault(locale);

		localeBerechnen();
		initLocaleFormats();	
		if (client != null) {
			if (prog_ending) return;
			try {
				client.__set_locale_cl(language_char,country_char);
			} catch (Exception e) { exception(e); }
			return;
		}
	}

/**
  * Setzt Unterprogramm, Macro und Helptext fuer das Event <code>onEventNr</code>.
  */
public void __setOnEvent(int onEventNr, int ebusUnterprogNr, int ebusSubProgNr, int macroNr, String helptext) {
	// The local table is filled even when a client exists, so both sides hold the same entry.
	// onEventNr must lie in 0 to 1096 and its slot must already hold an object, since the array
	// starts out all null.
	onEvent[onEventNr].unterprogNr= ebusUnterprogNr;
	onEvent[onEventNr].ebusSubProgNr= ebusSubProgNr;
	onEvent[onEventNr].macroNummer= macroNr;
	onEvent[onEventNr].helptext= helptext;

	if (client != null) {
		if (prog_ending) return;
		try {
			client.__setOnEvent_cl(onEventNr,ebusUnterprogNr,ebusSubProgNr,macroNr,helptext);
		} catch (Exception e) { exception(e); }
		return;
	}

	 
}
public void __setSwitch(int index, int back_fl) {
	// The parameter back_fl is the new value for whichever flag index selects, hence this.back_fl
	// for index 101. Indices 167 and 168 call __gr_stat and __gr_term instead of setting a flag.
	switch (index) {
		case 101: this.back_fl= back_fl; break;
		case 102: home_fl= back_fl; break;
		case 103: write_fl= back_fl; break;
		case 104: cr_fl= back_fl; break;
		case 105: ret_fl= back_fl;
			break;
		case 106: ret_fl_num= back_fl; break;
		case 107: stv_fl= back_fl; break;
		case 108: lock_fl= back_fl; break;
		case 109: no_fl= back_fl; break;
		case 110: clear_fl= back_fl; break;
		case 111: conv_fl= back_fl; break;
		case 112: blink_fl= back_fl; break;
		case 113: fscr_fl= back_fl; break;
		case 114: chain_fl= back_fl; break;
		case 115: shad_fl= back_fl; break;
		case 116: bell_fl= back_fl; break;
		case 117: prchk_fl= back_fl; break;
		case 118: cls_fl= back_fl; break;
		case 119: autoreorg_fl= back_fl; break;
		case 120: reorg_abfrage= back_fl; break;
		case 121: restore_fl= back_fl; break;
		case 122: char_fl= back_fl;
			break;
		case 123: tab_fl= back_fl; break;
		case 124: button_fl= back_fl; break;
		case 125: gr_men_esc= back_fl; break;
		case 126: rotate_fl= back_fl; break;
		case 127: opencl_fl= back_fl; break;
		case 128: scroffcl_fl= back_fl; break;
		case 129: seldouble_fl= back_fl; break;
		case 130: fieldmess_fl= back_fl; break;
		case 131: fieldmark_fl= back_fl; break;
		case 132: numright_fl= back_fl; break;
		case 133: mainmess_fl= back_fl; break;
		case 134: longjmp_fl= back_fl; break;
		case 135: chr0_fl= back_fl; break;
		case 136: zerodate_fl= back_fl; break;
		case 137: windowpos_fl= back_fl; break;
		case 138: f10_fl= back_fl; break;
		case 139: checkfields_fl= back_fl; break;
		case 140: windowopen_fl= back_fl; break;
		case 141: autodisplay_fl= back_fl; break;
		case 142: autohelp_fl= back_fl; break;
		case 143: menuecls_fl= back_fl; break;
		case 144: menue_wait_fl= back_fl; break;
		case 145: no_macro_on_exit_fl= back_fl; break;
		case 146: select_ascending_fl= back_fl; break;
		case 147: select_search_fl= back_fl; break;
		case 148: select_vert_fl= back_fl; break;
		case 149: read_record_fl= back_fl; break;
		case 150: gr_iconhelp_fl= back_fl; break;
		case 151: gr_title_fl= back_fl; break;
		case 152: win_err_fl= back_fl; break;
		case 153: border_fl= back_fl; break;
		case 154: justier_fl= back_fl; break;
		case 155: noasync_fl= back_fl; break;
		case 156: showicon_fl= back_fl; break;
		case 157: gr_waitshell_fl= back_fl; break;
		case 158: gr_showshell_fl= back_fl; break;
		case 159: gr_gdiprint_fl= back_fl; break;
		case 160: gr_lptrunc_fl= back_fl; break;
		case 161: autowrap_fl= back_fl; break;
		case 162: gr_lpconvert_oem_fl= back_fl; break;
		case 163: gr_listbox_fl= back_fl; break;
		case 164: focus_flag= back_fl; break;

		case 165: 
 			selecta_sort_fl= back_fl; 
			break;
		case 166: 
 			multilang_fl= back_fl;	
			break;
		case 167:
			__gr_stat(back_fl); break;
		case 168: 
			__gr_term(back_fl); break;
		case 169:
			waitcurs_fl= back_fl; break;
		// Unknown indices change nothing here but are still forwarded to the client.
		default:
			break;
 	}
	if (client != null) {
		if (prog_ending) return;
		try {
			client.__setSwitch_cl(index, back_fl);
		} catch (Exception e) { exception(e); }
		return;
	}

}
	/**
	  * Setzt das Window mit dem Focus.<br>
	  * <code>art</code> 1: <code>focus_handle</code> 0 = unterstes Window, sonst relativ zum aktuellen Window.<br>
	  * <code>art</code> 2: oberstes Window.<br>
	  * Sonst: <code>focus_handle</code> &gt; 5000 ist die Nummer eines Splitpanes, 
	  * andernfalls die Stackposition des Windows.
	  */
	public void __set_wdepth(int art,int focus_handle) {
		EbusWindow ebusWindow;
		EbusSplitPane eSplitPane= null;
		boolean splitscreen= false;
		// Negative handles are dropped before forwarding, so the client never receives them.
		if (focus_handle < 0) return;
		if (client != null) {
			if (prog_ending) return;
			try {
				client.__set_wdepth_cl(art,focus_handle);
			} catch (Exception e) { exception(e); }
			return;
		}
		if (art == 1) {
			if (focus_handle == 0) {
				e_wquit= windows.size()-1;
			} else {
				e_wquit+= focus_handle;
				// A relative step that overshoots is clamped to the bottom window. With four
				// windows, e_wquit 1 and focus_handle 5 give 6, which becomes 3.
				if (windows.size()-1-e_wquit < 0) e_wquit= windows.size()-1;	// bei relativer Anzahl zu weit
			}
		} else if (art == 2) {
			e_wquit= 0;
		} else {
			// Values above 5000 name a split pane. The search stops at the first window holding a
			// pane with that number, and an unknown number returns without changing the focus.
			if (focus_handle > 5000) {
				for (int i= 0;i < windows.size();i++) {
					ebusWindow= (EbusWindow)windows.elementAt(i);
					for (int j= 0;j < ebusWindow.splitpanes.size();j++) {
						eSplitPane= (EbusSplitPane)ebusWindow.splitpanes.elementAt(j);
						if (eSplitPane.splitPaneNr == focus_handle) {
							splitscreen= true;
							break;
						}
					}
					if (splitscreen) {	// Gefunden
						e_wquit= windows.size()-1-i;
						eSplitPane.ebusWindow.focus_splithandle= focus_handle;
						eSplitPane.ebusWindow.split_object= eSplitPane.object;
						eSplitPane.ebusWindow.focus_panel= eSplitPane.panel;
						break;
					}
				}
				if (splitscreen == false) return;	// Nicht gefunden
			} else {
				if (focus_handle > windows.size()-1) focus_handle= windows.size()-1;
				// Here focus_handle counts from the bottom and is capped at the top window. With
				// four windows, 2 gives e_wquit 1 and 9 gives e_wquit 0.
				e_wquit= windows.size()-1-focus_handle;
			}
		}		

		synchronized(windows) {
			// e_wquit counts from the top of the stack, so the window index is size-1-e_wquit.
			// With four windows, e_wquit 0 is index 3 and e_wquit 3 is index 0. At least one
			// window must be open here.
			ebusWindow= (EbusWindow)windows.elementAt(windows.size()-1-e_wquit);
		
			for (int i= 0;i < windows.size();i++) {
				((EbusWindow)windows.elementAt(i)).hasFocus= false;
			}
			ebusWindow.hasFocus= true;
			// The split handle is cleared only below 5000. Exactly 5000 goes through the
			// stack-position branch above but keeps the old split handle.
			if (focus_handle < 5000) ebusWindow.focus_splithandle= 0;
		}
		
		// With focus_flag off, art 1 and stack positions up to 5000 only move e_wquit and
		// hasFocus, without calling setWindowFocus.
		if (focus_flag == 1 || art == 0 || art == 2) {
			setWindowFocus(1);
		} else {
			if (focus_handle > 5000) {
				setWindowFocus(1);
			}
		}
		
		// Focus-Event setzen
		onEventMacro_ausfuehren_thread(491,0);

		// Focus im gefundenen Splitpane wiederherstellen
		if (focus_handle > 5000) {	// Splithandle
			// The focus is moved into the pane's mask, table, tree editor or tab control only when
			// a matching pane was found.
			if (splitscreen) {
				if (eSplitPane != null) {
					if (eSplitPane.object != null) {
						if (eSplitPane.object instanceof EbusMask) {
							EbusMask ebusMask= (EbusMask)eSplitPane.object;
							if (ebusMask.tabcontrol_aktiv) {
								if (ebusMask.tabcontrol_ebusmask != null) ebusMask= ebusMask.tabcontrol_ebusmask;	// Maske mit  tabcontrol_xxx 
							}
							ebusMask.feldFocus(ebusMask.aktuelles_feld, 0,0);
							ebusMask.showIcons();		// Maske
						}
						if (eSplitPane.object instanceof EbusSelecta) {
							EbusSelecta selecta= (EbusSelecta)eSplitPane.object;
							selecta.jtable.requestFocus();
						}
						if (eSplitPane.object instanceof EbusTreeview) {
							EbusTreeview et= (EbusTreeview)eSplitPane.object;
							if (et.tree.isEditing()) {
								if (et.treeCellEditor.edit_component != null) 
		 							et.treeCellEditor.edit_component.requestFocus();
							} else {
	    						et.tree.requestFocus();
							}
						}
						if (eSplitPane.object instanceof EbusTabControl) {
							EbusTabControl etc= (EbusTabControl)eSplitPane.object;
							EbusMask ebusMask= etc.getAktuelleMaske();
							ebusMask.feldFocus(ebusMask.aktuelles_feld, 0,1);
							ebusMask.showIcons();		// Maske
						}
					}
				}
			}
		}
	 }

public void __setAktMask(int ll,int cc) throws RemoteException {}
public void __setValue(int ll,int cc,String value) throws RemoteException {}
public String __strdate(int date,int zelle) {
 	int _zelle;
 	// A zero date gives "" for zelle 0, width 6 for zelle 1 and width 8 otherwise. A non-zero date
 	// below 100000 gets width 6, so 99999 uses 6 and 100000 uses 8.
 	if (date == 0) {
 		if (zelle == 0) return "";
 		if (zelle == 1) {
 			_zelle= 6;
 		} else {
 			_zelle= 8;
 		}
 	} else {
 		if (date < 100000) {
 			_zelle= 6;
 		} else {
 			_zelle= 8;
 		}
    }
	return datumLocale((double)date, _zelle);
}
	/**
	 * Setzt die Ersatzendung fuer ICO- bzw. BMP-Bilder.<br>
	 * Return: 0 = ok, 1 = falscher Typ, 2 = falsche Endung, -1 = Fehler beim Client.
	 */
public int __substitute_image(String name,String type_char) {
	if (client != null) {
		if (prog_ending) return -1;
		try {
			return client.__substitute_image_cl(name,type_char);
		} catch (Exception e) { exception(e); return -1; }
	}
	 String ext= "";
	 String typ= name.toLowerCase();
	 ext= type_char.toLowerCase();
	// name selects the image kind and type_char the new extension, both compared and stored
	// lower-case. An empty extension is accepted, and an unknown kind returns 1 before the
	// extension is checked.
	if (typ.equals("ico") || typ.equals("bmp")) {
		if (!ext.equals("bmp") && !ext.equals("gif") && !ext.equals("jpg") && !ext.equals("png") && !ext.equals(""))
			return 2;
		else {
			if (typ.equals("ico")) substitute_ico= ext; else substitute_bmp= ext;
			return 0;
		}
	} else return 1;
}
public double __val(String number) { 
 	try {
 		// Anything parseDouble accepts, such as "1e3" or a number with surrounding spaces, is
 		// returned as parsed.
 		double d_number= Double.parseDouble(number);
 		return d_number;
 	} catch (Exception exc) {			// fuehrenden Zahlenteil verwenden
 		// The fallback keeps the leading run of digits and dots, with a minus only in first place.
 		// "12.5kg" gives 12.5, while "abc", "-" or "1.2.3" fail to parse and give 0.
 		String help_number= "";
 		for (int i=0;i < number.length();i++) {
			if (number.charAt(i)=='.' || Character.isDigit(number.charAt(i)) || (i==0 && number.charAt(i)=='-')) help_number+= number.substring(i,i+1);
	    	else break;
	    }
	    Double Number;
		try {
			Number= new Double(help_number);
		}
		catch(NumberFormatException exc1) { return (double)0; } // Wegen Fehler beim Wandeln
		return Number.doubleValue();
    }
 }
}
