import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class Ebus implements KeyListener {
	public Ebus ebus;
	public Thread hook_thread = null;
	public EbusIClient client = null;
	public int user_nr;
	public boolean ist_client = false;
	public Object programmobject;

	public String logdatei = "Ebus.log";

	public int pixel_zeile = 0;
	public int pixel_spalte = 0;
	public int zeilen_abstand = 1;

	public int mouse_x_pos = 1;
	public int mouse_y_pos = 1;

	public String datum_tr = ".";
	public String datum_format = "MMTTJJ";
	public String sysdat;
	public String sysdat8;
	public String date1 = "";
	public String date2 = "";
	public String dateg8 = "";
	
	public JFrame mainframe = null;
	public JPanel mainframe_leer_Panel;
	public JPanel mainframe_Panel;
	public JPanel haupt_Panel;
	public EbusWindow mainEbusWindow = null;
	public JScrollPane mainframe_ScrollPane;

	public int einrueck_x = 0;

	public Vector windows = new Vector(10,10);

	public Vector tastaturPuffer = new Vector(10,10);
	public Component aktuelles_feld = null;
	/**
	 * Lock held while tastaturPuffer is read and shortened.
	 */
	public Object tasten_sync = new Object();

	public boolean prog_ending = false;
	public boolean wartenGetchar = false;

	/**
	 * Key codes are carried as chars in these two 1000-wide ranges; e_mouse and e_rmouse lie above
	 * both.
	 */
	private int keyBase = 58000;
	private int shiftKeyBase = 59000;

	public String e_mouse = new String(__char(60001));
	public String e_rmouse = new String(__char(60002));
	public double gr_mouse_x = 1;
	public double gr_mouse_y = 1;
	public int mouse_wtiefe = 0;
	public String e_mainprogname = "";
	public int mouse_x = 0;
	public int mouse_y = 0;

	public double screen_mouse_x = 0;
	public double screen_mouse_y = 0;

	public int e_wquit = 0;

	public int zerodate_fl = 1;

	// Das Datum wird in mehreren Varianten im aktuellen Datumsformat erzeugt

	public void computeDate() {
		GregorianCalendar gc;
		int tag_nr;
		int monat_nr;
		int jahr_nr;
		String stage; // werden verwendet, um Datum auf Stringbasis individuell
		// formatieren zu können
		String smonat;
		String sjahr;
		gc = new GregorianCalendar();
		tag_nr = gc.get(gc.DAY_OF_MONTH);
		stage = nFormat("00",tag_nr);
		// GregorianCalendar counts months from 0.
		monat_nr = gc.get(gc.MONTH) + 1;
		smonat = nFormat("00",monat_nr);
		jahr_nr = gc.get(gc.YEAR);
		sjahr = nFormat("0000",jahr_nr);
		sysdat = "";
		sysdat8 = "";
		date1 = smonat + datum_tr + stage + datum_tr + sjahr; // Systemdatum in
		// Standardformat
		date2 = stage + datum_tr + smonat + datum_tr + sjahr.substring(2); // 
		// Datumsvariante
		// Systemdatum
		// mit 2-stelligem Jahr
		dateg8 = stage + datum_tr + smonat + datum_tr + sjahr; // Systemdatum in
		// AOT, 4-stelliger
		// Jahreszahl
		for (int i = 0;i < 3;i++) {
			// datum_format is read at positions 0, 2 and 4, where J, M and T pick year, month and
			// day. Example: "TTMMJJ" with "." on 5 March 2024 gives sysdat "05.03.24" and sysdat8
			// "05.03.2024".
			switch (datum_format.charAt(i * 2)) {
			case 'J': sysdat = sysdat + sjahr.substring(2);
			sysdat8 = sysdat8 + sjahr;
			break;
			case 'M': sysdat = sysdat + smonat;
			sysdat8 = sysdat8 + smonat;
			break;
			case 'T': sysdat = sysdat + stage;
			sysdat8 = sysdat8 + stage;
			break;
			}
			if (i < 2) {
				sysdat = sysdat + datum_tr;
				sysdat8 = sysdat8 + datum_tr;
			}
		}
	}
	
	public void exception1(Exception f_e) {
		if (ist_client) {
			f_e.printStackTrace();
			// The shutdown hook is removed first so it does not run during this exit.
			if (hook_thread != null) {
				Runtime.getRuntime().removeShutdownHook(hook_thread);
			}
			System.exit(1);
		} else {
			exception(f_e);
		}
	}
	
	public void exception(Exception f_e) {
		// While the program is ending, errors are neither shown nor logged.
		if (prog_ending) {
			return;
		}
		StackTraceElement[] stack;
		String f_text;
		stack = f_e.getStackTrace();
		f_text = getString("Folgender Fehler ist aufgetreten:") + " ";
		f_text = f_text + f_e.toString() + ";";
		for(int i = 0; i < stack.length; i++) {
			f_text = f_text + ";" + stack[i].toString();
		}
		if (mainframe != null) {
			final String msgText = f_text;
			new Runnable() {
				public void run() {
					__mesbox(0,0,0,getString("Fehler im Programm") + " " + 
							e_mainprogname,msgText,"&OK",
							"5",";","",0,1,0,1.0,1.5,10, 0, 0, 1, -1, -1, -1, -1,-1,-1);
				}
			};
		}
		f_e.printStackTrace();
		// The log gets a blank line, then a "Fehler" line with date and time, then the stack trace
		// appended through a second stream.
		String line = "Fehler " + sysdat8 + " " + __time();
		try {
		     FileOutputStream out = new FileOutputStream(logdatei, true);
		     OutputStreamWriter out_wr = new OutputStreamWriter(out);
		     BufferedWriter os = new BufferedWriter(out_wr);
			os.newLine();
			os.write(line);
			os.newLine();
			os.close();
		     FileOutputStream out1 = new FileOutputStream(logdatei,true);
		     PrintStream os1 = new PrintStream(out1); 
		     f_e.printStackTrace(os1);
		} catch (Exception ee) {
		}
	}
	
	public void closeAllWindows(int nur_warten, int auch_mainprog, int sync,
			int zugr) {
		final int nurWait = nur_warten;
		final int auchMain = auch_mainprog;
		final int zugr1 = zugr;
		e_wquit = 0;
		Runnable close = new Runnable() {
			public void run() {
				int i;
				EbusMask mask;
				EbusWindow wi;
				EbusSelecta selecta;
				EbusTreeview treeview;
				EbusMessageBox mesbox;
				EbusTabControl tab;
				int tabcon_nr;

				if (zugr1 == 1) {
					startMaskenZugriff();
				}
				synchronized(windows) {
					i = windows.size();
					// Walks from the last window down. Index 0 is the main window: it is only
					// visited when auchMain is 1, and even then it is neither disposed nor
					// removed. nurWait -1 closes nothing, 0 closes all, and 1 closes only windows
					// with warten set.
					while (nurWait != -1 && i > 0 
							&& (--i != 0 || auchMain == 1)) {
						wi = (EbusWindow) windows.elementAt(i);
						if (nurWait == 0 || (nurWait == 1 
								&& wi.warten != 0)) {
							if (wi.object instanceof EbusMessageBox) {
								mesbox = (EbusMessageBox) wi.object;
								// -999 is the exit code for a forced close.
								mesbox.exitCode = -999;
								mesbox.exitMacroAusfuehren();
							}
							if (wi.object instanceof EbusPrintJob) {
								((EbusPrintJob) wi.object).frame = null;
							}
							if (wi.object instanceof EbusSelecta) {
								selecta = (EbusSelecta) wi.object;
								selecta.retcode = -999;
								selecta.dialogBeenden();
							}
							if (wi.object instanceof EbusTreeview) {
								treeview = (EbusTreeview) wi.object;
								treeview.retcode = -999;
								treeview.dialogBeenden();
							}
							if (wi.window != null) {
								// Windows of type 2, 3, 4 and 10 leave the list without their
								// window being disposed.
								if (i > 0 && wi.typ != 2
										&& wi.typ != 3
										&& wi.typ != 4 && wi.typ != 10) {
									wi.window.dispose();
								}
								if (wi.object instanceof EbusTabControl) {
									tab = (EbusTabControl) wi.object;
									tab.getAktuelleMaske();
								}
							}
							if (wi.typ == 0 || wi.typ == 1) {
								if (wi.object instanceof EbusMask) {
									mask = (EbusMask) wi.object;
									tabcon_nr = 0;
									if (mask.ebusTabcon != null) {
										tabcon_nr = mask.ebusTabcon.tabcontrolNr;
									}
									try {
										if (ist_client) {
											((EbusIServer) programmobject).maskeBeendet(user_nr,mask.masknr, mask.sync_counter, mask.unterprogNr, -1, tabcon_nr);
										} else {
											EbusMain ebus = (EbusMain) mask.ebus;
											if (mask.unterprogNr == 0) {
												ebus.__notify(mask.masknr, mask.sync_counter, -1, tabcon_nr);
											} else {
												Vector subprogs;
												subprogs = ebus.unterprogramme;
												if (subprogs.size() > mask.unterprogNr) {
													EbusSubProg sp;
													sp = (EbusSubProg) subprogs.elementAt(mask.unterprogNr);
													sp.prog.__notify(mask.masknr,mask.sync_counter,-1, tabcon_nr);
												}
											}
										}
									} catch (Exception e) {
										exception1(e);
									}
								}
							}
							if (i > 0) {
								windows.removeElementAt(i);
							}
							wi.window_beendet = true;
						}
					}
				}
				if (zugr1 == 1) {
					endeMaskenZugriff();
				}
			}
		};
		// The main frame is emptied here on the calling thread, before the window list is
		// processed.
		if (auchMain == 1) {
			synchronized (mainframe_ScrollPane) {
				EbusWindow wi = (EbusWindow) windows.elementAt(0);
				if (wi.object instanceof EbusMask) {
					EbusMask mask = (EbusMask) wi.object;
					try {
						if (ist_client) {
							((EbusIServer) programmobject).maskeBeendet(user_nr, mask.masknr, mask.sync_counter, mask.unterprogNr, 1, mask.tabcontrolNr);
						} else {
							EbusMain ebus = (EbusMain) mask.ebus;
							if (mask.unterprogNr == 0) {
								ebus.__notify(mask.masknr, mask.sync_counter, 1, mask.tabcontrolNr);
							} else {
								Vector subprogs;
								subprogs = ebus.unterprogramme;
								if (mask.unterprogNr < subprogs.size()) {
									EbusSubProg sp;
									sp = (EbusSubProg) subprogs.elementAt(mask.unterprogNr);
									sp.prog.__notify(mask.masknr,mask.sync_counter,1, mask.tabcontrolNr);
								}
							}
						}
					} catch (Exception e) {
						exception1(e);
					}
				}
				haupt_Panel.remove(mainframe_ScrollPane);
				mainframe_Panel = mainframe_leer_Panel;
				mainframe_Panel.setOpaque(false);
				mainframe_ScrollPane = new JScrollPane(mainframe_Panel);
				mainframe_ScrollPane.addMouseMotionListener(new MouseMotionListener() {
					public void mouseMoved(MouseEvent e) {
						doMouseMotion(e, mainframe_Panel, 0);
					}
					public void mouseDragged(MouseEvent e) {
					}
				});
				mainframe_ScrollPane.setOpaque(false);
				mainframe_ScrollPane.getViewport().setOpaque(false);
				haupt_Panel.add(mainframe_ScrollPane,BorderLayout.CENTER);
				mainframe_Panel.requestFocus();
				mainEbusWindow.change(0, 1, mainframe, null,
						mainframe_Panel);
				mainframe.setVisible(true);
			}
		}
		try {
			if (sync == 1) {
				// invokeAndWait cannot be called from the event dispatch thread, so there the
				// runnable runs directly.
				if (SwingUtilities.isEventDispatchThread()) {
					close.run();
				} else {
					SwingUtilities.invokeAndWait(close);
				}
			} else {
				SwingUtilities.invokeLater(close);
			}
		} catch(Exception e) {
			exception(e);
		}
	}
	
	// Mit Client wird der Puffer über den Client abgearbeitet, sonst lokal
	public void tastaturPufferAbarbeiten() {
		// With a client, the buffer is worked off by the client, and nothing happens once the
		// program is ending.
		if (client != null) {
			if (prog_ending) {
				return;
			}
			try {
				client.tastaturPufferAbarbeiten_cl();
			} catch (Exception e) {
				exception(e);
			}
		} else {
			tastaturPufferVerarbeiten(aktuelles_feld);
		}
	}
	// Stellt den ersten Eintrag des Tastaturpuffers als Tastaturereignisse
	// für comp in die System-Event-Queue; Exceptions werden selbst abgefangen
	public void tastaturPufferVerarbeiten(Component comp) {
		try {
			synchronized(tasten_sync) {
				// Only the first buffer entry is consumed per call.
				if (tastaturPuffer.size() < 1) {
					return;
				}
				comp.requestFocus(); // L&ouml;st Focus-Gained Event aus, EbusKeyEvent
				// wird abgearbeitet
				EventQueue eveQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
				if (tastaturPuffer.elementAt(0) instanceof EbusKeyEvent) {
					EbusKeyEvent ke = (EbusKeyEvent) tastaturPuffer.elementAt(0);
					tastaturPuffer.removeElementAt(0);
					eveQueue.postEvent(new EbusKeyEvent(comp,ke));
				} else {
					String key = (String) tastaturPuffer.elementAt(0);
					tastaturPuffer.removeElementAt(0);
					char chr = key.charAt(0);
					char keychr;
					// The first char encodes the key. Below keyBase it is a plain character, sent
					// as press, typed and release. From keyBase to keyBase+999 it is a key code
					// without a character. From shiftKeyBase to shiftKeyBase+999 it is a key code
					// with Shift held. From 60000 on, as with e_mouse, the entry is removed and no
					// event is posted.
					if (chr < keyBase) {
						chr = key.charAt(0);
						// The upper-case character doubles as the key code, as VK codes for
						// letters equal the upper-case letter.
						keychr = Character.toUpperCase(chr);
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_PRESSED,
								System.currentTimeMillis(), 0,
								keychr, chr));
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_TYPED,
								System.currentTimeMillis(), 0,
								KeyEvent.VK_UNDEFINED, chr));
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_RELEASED,
								System.currentTimeMillis(), 0,
								keychr, chr));
					} else if (chr >= shiftKeyBase
							&& chr < shiftKeyBase + 1000) {
						keychr = (char) (chr - shiftKeyBase);
						// Order is Shift press, key press with SHIFT_MASK, key release, then Shift
						// release.
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_PRESSED,
								System.currentTimeMillis(), 0, KeyEvent.VK_SHIFT,
								(char) 0));
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_PRESSED,
								System.currentTimeMillis(), InputEvent.SHIFT_MASK, 
								keychr,
								(char) 0));
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_RELEASED,
								System.currentTimeMillis(), InputEvent.SHIFT_MASK,
								keychr,
								(char) 0));
						eveQueue.postEvent(new EbusKeyEvent(key,
								comp, KeyEvent.KEY_RELEASED,
								System.currentTimeMillis(), 0, KeyEvent.VK_SHIFT,
								(char) 0));
					} else if (chr >= keyBase && chr < keyBase + 1000) {
						keychr = (char) (chr - keyBase);
						eveQueue.postEvent(new EbusKeyEvent(key, comp,
								KeyEvent.KEY_PRESSED,
								System.currentTimeMillis(), 0, keychr,
								(char) 0));
						eveQueue.postEvent(new EbusKeyEvent(key, comp,
								KeyEvent.KEY_TYPED,
								System.currentTimeMillis(), 0,
								KeyEvent.VK_UNDEFINED, (char) 0));
						eveQueue.postEvent(new EbusKeyEvent(key, comp,
								KeyEvent.KEY_RELEASED,
								System.currentTimeMillis(), 0, keychr,
								(char) 0));
					} 
				}
			}
		} catch(Exception ex) {
			exception(ex);
		}
	}

	public String datum_pruefen(String in_date,String mask,int mlen) {
		int b_ndat;
		int jl;

		for(int i = 0;i < in_date.length();i++) {
			// A separator where the mask has none means a field was typed with one digit, so a 0
			// is inserted at that field's start. With a mask shaped xx.xx.xxxx, "1.3.2024" becomes
			// "01.03.2024".
			if (in_date.charAt(i) == datum_tr.charAt(0) 
					&& mask.charAt(i) != datum_tr.charAt(0)) {
				int j;
				for (j = i - 1;j >= 0 && in_date.charAt(j)
						!= datum_tr.charAt(0);j--) {
				}
				in_date = in_date.substring(0,j + 1) + "0" 
				+ in_date.substring(j + 1);
			}
		}
		if (in_date.length() > mlen) {
			in_date = in_date.substring(0,mlen);
		}

		// For ten-character masks a short year is widened to four digits: 80 and above become
		// 19xx, below 80 become 20xx. For example, "01.03.24" becomes "01.03.2024" and "01.03.5"
		// becomes "01.03.2005". jpos assumes the fields before the year already have two digits.
		if (mlen == 10 && in_date.length() < mask.length()) {
			int jpos;
			if (datum_format.charAt(0) == 'J') {
				jpos = 0;
			} else if (datum_format.charAt(2) == 'J') {
				jpos = 3;
			} else {
				jpos = 6;
			}
			if (in_date.length() > jpos && (jpos == 0 || in_date.charAt(jpos - 1)
					== datum_tr.charAt(0))) {
				jl = 0;
				for (int i = jpos;i < in_date.length() && in_date.charAt(i)
						!= datum_tr.charAt(0);i++,jl++) {
				}
				if (jl <= 2) {
					String s = "";
					for(int i = jl + 1;i <= 4;i++) {
						s = s + "0";
					}
					if (new Double(in_date.substring(jpos,jpos + jl)) >= 80)
					{
						s = "19" + s.substring(2);
					} else {
						s = "20" + s.substring(2);
					}
					in_date = in_date.substring(0,jpos) + s
							+ in_date.substring(jpos);
				}
			}
		}

		// Separators must stand exactly where the mask has them; any mismatch, or a remaining
		// length difference, returns null.
		if (mask.length() == in_date.length()) {
			for (int i = 0;i < in_date.length();i++) {
				if ((mask.charAt(i) == datum_tr.charAt(0)
						&& in_date.charAt(i) != datum_tr.charAt(0)) 
						|| (mask.charAt(i) != datum_tr.charAt(0)
								&& in_date.charAt(i) == datum_tr.charAt(
										0))) {
					return null;
				}
			}
		}
		if (mask.length() != in_date.length()) {
			return null;
		}
		b_ndat = 1;
		for(int i = 0;i < in_date.length();i++) {
			if (in_date.charAt(i) != datum_tr.charAt(0)
					&& in_date.charAt(i) != '0') {
				b_ndat = 0;
				break;
			}
		}
		// An all-zero date skips the calendar check and comes back unchanged, or as "" when
		// zerodate_fl is not 1.
		if (b_ndat == 1) {
			if (zerodate_fl == 1) {
				return in_date;
			} else {
				return "";
			}
		}
		b_ndat = datumInTageszahl(in_date);
		if (b_ndat == -1) {
			return null;
		} else {
			return (in_date);
		}
	}

	public int datumInTageszahl(String txt) {
		int tag,monat,jahr,len;
		int inx;

		len = txt.length();
		tag = 0;
		monat = 0;
		jahr = 0;
		// Fields are two characters plus one separator, so the second field starts at 3 and the
		// third at inx + 3; a leading four-digit year moves the second field to 5.
		inx = 3;
		switch(datum_format.charAt(0)) {
		case 'J':
			if (len == 10) {
				jahr = __getint(txt,0,4);
				inx = 5;
			} else {
				jahr = __getint(txt,0,2);
			}
			break;
		case 'M':
			monat = __getint(txt,0,2);
			break;
		case 'T':
			tag = __getint(txt,0,2);
			break;
		default:
			return -1;
		}
		switch(datum_format.charAt(2)) {
		case 'J':
			if (len == 10) {
				jahr = __getint(txt,inx,4);
				inx += 2;
			} else {
				jahr = __getint(txt,inx,2);
			}
			break;
		case 'M':
			monat = __getint(txt,inx,2);
			break;
		case 'T':
			tag = __getint(txt,inx,2);
			break;
		default:
			return -1;
		}
		switch(datum_format.charAt(4)) {
		case 'J':
			if (len == 10) {
				jahr = __getint(txt,inx + 3,4);
			} else {
				jahr = __getint(txt,inx + 3,2);
			}
			break;
		case 'M':
			monat = __getint(txt,inx + 3,2);
			break;
		case 'T':
			tag = __getint(txt,inx + 3,2);
			break;
		default:
			return -1;
		}
		// An all-zero date returns 1 instead of a count and is never reported as invalid.
		if (jahr * 10000 + monat * 100 + tag == 0) {
			return 1;
		}
		int e_tag = tag;
		int e_jahr = jahr;
		int e_monat = monat;
		int corr_gth;
		// Eight-character dates carry a two-digit year: below 50 counts as 20xx, otherwise 19xx.
		// The count is shifted down by 712300, so tageszahlInDatum needs the same len to undo it.
		if (len == 8) {
			corr_gth = 712300;
			if (jahr < 50) {
				jahr = jahr + 2000;
			} else {
				jahr = jahr + 1900;
			}
		} else {
			corr_gth = 0;
		}
		if (monat < 3) {
			monat = monat + 13;
			jahr = jahr - 1;
		} else {
			monat = monat + 1;
		}
		// Day count in the style of a Julian day number: January and February count as months 13
		// and 14 of the previous year, so the leap day falls at the end. Example 15.03.2024:
		// int(365.25*2024) = 739266, plus int(30.6001*4) = 122, plus 15 gives 739403.
		int b_ndat = (int) (365.25*jahr) + (int) (30.6001*monat) + tag
				- corr_gth;
		// Converts the count back to a date; input that does not round-trip, such as 31.02., fails
		// the comparison below and yields -1.
		int j1 = (int) ((b_ndat + corr_gth - 122.1)/365.25);
		int j2 = (int) (365.25 * j1);
		int m1 = (int) ((b_ndat + corr_gth - j2) / 30.6001);
		int m2 = b_ndat + corr_gth - j2 - (int) (30.6001 * m1);
		int tag_nr = m2;
		int monat_nr = m1;
		if (monat_nr < 14) {
			monat_nr = monat_nr - 1;
		} else {
			monat_nr = monat_nr - 13;
		}
		int jahr_nr = j1;
		if (monat_nr < 3) {
			jahr_nr++;
		}
		if (len == 8) {
			if (jahr_nr > 1999) {
				jahr_nr -= 2000;
			} else {
				jahr_nr -= 1900;
			}
		}
		if (tag_nr != e_tag || monat_nr != e_monat || jahr_nr != e_jahr) {
			return -1;
		} else {
			return b_ndat;
		}
	}

	public int tageszahlInDatum(int tageszahl,int len) {
		int j1,j2,m1,m2;
		int corr;

		if (len == 8) {
			corr = 712300;
		} else {
			corr = 0;
		}
		j1 = (int) ((tageszahl + corr - 122.1) / 365.25);
		j2 = (int) (365.25 * j1);
		m1 = (int) ((tageszahl + corr - j2) / 30.6001);
		m2 = tageszahl + corr - j2 - (int) (30.6001 * m1);
		int tag = m2;
		int monat = m1;
		if (monat < 14) {
			monat--;
		} else {
			monat -= 13;
		}
		int jahr = j1;
		if (monat < 3) {
			jahr++;
		}
		if (len == 8) {
			if (jahr > 1999) {
				jahr -= 2000;
			} else {
				jahr -= 1900;
			}
		}
		// Packed as JJJJMMTT, e.g. 15.03.2024 with len 10 gives 20240315; with len 8 the year part
		// has two digits.
		return tag + monat * 100 + jahr * 10000;
	}
	
	public void doMousePressed(MouseEvent e) {
		menueSchliessen(null);
		mouse_wtiefe = getWindowTiefe();
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
			// While getchar is waiting, the click is pushed back as e_mouse input instead of
			// starting event 221 or 132.
			if (wartenGetchar) {
				__ungetchar(e_mouse,1);
			} else {
				if (e.getClickCount() == 2) {
					onEventMacro_ausfuehren_thread(221, 0);
				} else {
					onEventMacro_ausfuehren_thread(132, 0);
				}
			}
		}
		// Event 182 runs for the right button only when event 488 has no macro and no getchar is
		// waiting.
		if (getOnEvent(182).macroNummer != 0) {
			EbusOnEventData oe = getOnEvent(488);
			if (oe.macroNummer == 0) {
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0 && !wartenGetchar) {
					onEventMacro_ausfuehren_thread(182, 0);
				}
			}
		}
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
			if (wartenGetchar) {
				__ungetchar(e_rmouse,1);
			}
		}
	}
	
	public void doMouseMotion(MouseEvent e,JPanel panel,int einrueck) {
		setIdle_start();
		mouse_x_pos = e.getComponent().getLocationOnScreen().x 
				+ e.getX();
		mouse_y_pos = e.getComponent().getLocationOnScreen().y 
				+ e.getY();
		// Converts pixels to 1-based text rows and columns. Example: pixel_zeile 16 and
		// zeilen_abstand 1 give 17-pixel rows, so 40 pixels below the panel top is row 3.35,
		// giving mouse_y 3.
		gr_mouse_y = ((double) (mouse_y_pos 
				- panel.getLocationOnScreen().y) 
				/ (pixel_zeile + zeilen_abstand))
				+ 1;
		int einrueckung = 1; 	// gr_mouse_x wird auf JPanel bezogen
		// With einrueck 0, the indent einrueck_x is also subtracted from the column.
		if (einrueck == 0) {	// Wenn Einrückung
			einrueckung += einrueck_x;
		}
		gr_mouse_x = ((double) ((mouse_x_pos - einrueckung
				- panel.getLocationOnScreen().x)) / pixel_spalte) + 1;
		mouse_y = (int) (gr_mouse_y);
		mouse_x = (int) (gr_mouse_x);
		Point p_dum = e.getPoint();
		SwingUtilities.convertPointToScreen(p_dum, e.getComponent());
		// Measured against mainframe_Panel, whichever panel was passed.
		screen_mouse_x = ((double) (p_dum.x 
				- mainframe_Panel.getLocationOnScreen().x)) 
				/ pixel_spalte + 1;
		screen_mouse_y = ((double) (p_dum.y 
				- mainframe_Panel.getLocationOnScreen().y)) 
				/ (pixel_zeile + zeilen_abstand) + 1;
		if (getOnEvent(199).macroNummer != 0) {
			mouse_wtiefe = getWindowTiefe();
			onEventMacro_ausfuehren_thread(199,0);
		}
	}
	
}
