import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Ebus
		implements KeyListener {

	// ------------------------------------------------------------------------------------------------------------
	// weitere Variablen und Objekte
	public Ebus ebus;
	public EbusIClient client = null; // falls Client/Server
	public Color hilite_background = null;
	public Color hilite_foreground = null;
	public int pixel_spalte = 0;
	public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
	public JPanel hilf_Panel;
	public JTextField status_Zeile;
	public int lfd_tabcontrol_nr = 0;
	public Vector tabcontrols = new Vector(10, 5);
	public Vector windows = new Vector(10, 10); // offene Fenster
	public Vector tastaturPuffer = new Vector(10, 10);
	public int bmp_transparent_color = -1; // Farbe, die transparent dargestellt werden soll
	public int java_transparent_color = -1;
	public int select_background_color = -1;
	public Object tasten_sync = new Object();
	public boolean is_metal = false;
	public Color metal_farbe = null;
	public boolean prog_ending = false;
	private boolean charFlag = false;
	private String byteText = "";
	private int elseCount = 0;

	// Konstanten /////////////////////////////////////////////////////////////////////////////////////////////
	public String e_ret = new String(__char(keyBase + 10));
	public String e_mainprogname = "";

	// Farb - Konstanten /////////////////////////////////////////////////////////////////////////////////////////////
	public Color eb_print_textcolor = new Color(0, 0, 0); // schwarz
	public Color eb_print_backgroundcolor = null;
	public Color eb_push_textcolor = null;
	public Color eb_radio_textcolor = null;
	public Color eb_check_textcolor = null;
	public Color eb_field_textcolor = null;
	public Color eb_status_textcolor = null;
	public Color eb_field_backcolor = null;
	public Color eb_main_backcolor = null;
	public Color eb_window_backcolor = null;

	public Color eb_mark_backcolor = null;
	public Color eb_hilite_backcolor = null;
	public Color eb_select_backcolor = null;

	// Testhilfe
	public String thilf_macro = "";
	public JFrame thilf_frame = null;
	public DefaultListModel thilf_model = null;
	public JList thilf_listbox = null;
	public JScrollPane thilf_scrollpane = null;

	// __thilf()
	private int iconUpdating = 0;
	private boolean caseFlag = false;
	private boolean longFlag = false;
	private JButton forButton = null;
	private JButton doButton = null;

	// ------------------------------------------------------------------------------------------------------------
	public int __tabconClient(int tkz, int mode, int par3, int att_felder, int att_halten,
			double par6, double par7, double par8, double par9, int par10, String felder) {
		EbusWindow akt_window = getAktWindow();
		int retcode = 0;
		EbusTabControl compBez;

		// ohne Felder nur in einer Maske erlaubt
		if ((att_felder <= 0)
			&& (((akt_window.typ != 0)
				&& (akt_window.typ != 1)
				&& (akt_window.typ != 8))
			|| (akt_window.getObject() == null)
			|| !(akt_window.getObject()instanceof EbusMask)))
			return 7810;

		compBez =
			new EbusTabControl(
				this,
				tkz,
				mode,
				par3,
				att_felder,
				att_halten,
				par6,
				par7,
				par8,
				par9,
				par10,
				felder);
		tabcontrols.add(compBez);
		lfd_tabcontrol_nr++;
		compBez.holeMasken(lfd_tabcontrol_nr);

		// bei mode 0 Werte setzen und GUI-Komponente erzeugen
		if (mode == 0) {
			EbusMask mask;

			if (compBez.splithandle > 0) {
				int x = (int) (par6 + par8);
				int y = (int) (par7 + par9);
				if (compBez.esp .object instanceof EbusMask)
					mask = (EbusMask) compBez.esp .object;
				else {
					mask =
						new EbusMask(
							1,
							1,
							compBez.esp .progtyp,
							compBez.esp .progobj,
							ebus,
							tkz,
							1,
							x,
							y,
							0.0D,
							0.0D,
							"",
							0,
							0,
							0,
							-1,
							-1,
							0,
							false,
							0,
							0,
							0,
							0,
							null,
							att_felder);
					startMaske(1, mask, 0);
				}
			} else
				mask = (EbusMask) akt_window.object;

			compBez.ebusfield = mask.add(compBez.zeile, compBez.spalte, compBez);
			mask.panel .add(compBez, compBez, 0);
			compBez.start(mask);
			return retcode;
		}

		// sonst Komponente starten und auf ihr Ende warten
		EbusMask mask = (EbusMask) akt_window.object;
		mask.panel .add(compBez, compBez, 0);
		compBez.start(mask);
		try {
			synchronized (compBez.beendet_sync) {
				if (thilf_frame != null)
					__thilfClient(-1, "");
				if (!compBez.beendet) // falls Thread sich in der
					// Zwischenzeit beendete
					compBez.beendet_sync.wait();
			}
		} catch (Exception e) {
			exception(e);
			return -1;
		}

		return retcode;
	}

	// ------------------------------------------------------------------------------------------------------------
	// public void __textcolor(int ziel,int rot,int gruen,int blau);
	public void __textcolor(int ziel, int rot, int gruen, int blau) {
		// Vorsicht bei negativen Werten
		if (rot >= 0)
			rot = rot & 0xff;
		if (gruen >= 0)
			gruen = gruen & 0xff;
		if (blau >= 0)
			blau = blau & 0xff;

		switch (ziel) {
			case 1 :
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_push_textcolor = null;
				else
					eb_push_textcolor = new Color(rot, gruen, blau);
				break;

			case 2 :
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_radio_textcolor = null;
				else
					eb_radio_textcolor = new Color(rot, gruen, blau);
				break;

			case 3 :
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_check_textcolor = null;
				else
					eb_check_textcolor = new Color(rot, gruen, blau);
				break;

			case 12 :
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_field_textcolor = null;
				else
					eb_field_textcolor = new Color(rot, gruen, blau);
				break;

			case 4 : // Markierungsfarbe in Textfeldern
				if ((rot < 0) || (gruen < 0) || (blau < 0)) {
					UIManager.put("TextField.selectionBackground", null);
					UIManager.put("TextField.selectionForeground", null);
					eb_mark_backcolor = null;
				} else {
					UIManager.put(
						"TextField.selectionBackground",
						new Color(rot, gruen, blau));
					if (rot + gruen + blau < 255 + 128)
						UIManager.put("TextField.selectionForeground", new Color(255, 255, 255));
					else
						UIManager.put("TextField.selectionForeground", new Color(0, 0, 0));
					eb_mark_backcolor = new Color(rot, gruen, blau);
				}
				break;

			case 5 : // Hervorhebungsfarbe
				if ((rot < 0) || (gruen < 0) || (blau < 0)) {
					hilite_background = SystemColor.textHighlight;
					hilite_foreground = SystemColor.textHighlightText;
					eb_hilite_backcolor = null;
				} else {
					hilite_background = new Color(rot, gruen, blau);
					if (rot + gruen + blau < 255 + 128)
						hilite_foreground = new Color(255, 255, 255);
					else
						hilite_foreground = new Color(0, 0, 0);
					eb_hilite_backcolor = hilite_background;
				}
				break;

			case 9 :
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_status_textcolor = null;
				else
					eb_status_textcolor = new Color(rot, gruen, blau);
				if (client == null)
					status_Zeile.setForeground(eb_status_textcolor);
				break;

			case 10 : // Transparente Farbe von BMP-Bildern
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					bmp_transparent_color = -1;
				else
					bmp_transparent_color = (rot << 16) + (gruen << 8) + blau;
				break;

			case 15 : // Transparente Farbe (Java)
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					java_transparent_color = -1;
				else
					java_transparent_color = (rot << 16) + (gruen << 8) + blau;
				break;

			case 13 : // Hintergrundfarbe Auswahl
				if ((rot < 0) || (gruen < 0) || (blau < 0)) {
					select_background_color = -1;
					eb_select_backcolor = null;
				} else {
					select_background_color = (rot << 16) + (gruen << 8) + blau;
					eb_select_backcolor = new Color(rot, gruen, blau);
				}
				break;

			case 11 : // Background-Color (Felder)
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_field_backcolor = null;
				else
					eb_field_backcolor = new Color(rot, gruen, blau);
				break;

			case 14 : // Background-Color (Drucken)
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_print_backgroundcolor = null;
				else
					eb_print_backgroundcolor = new Color(rot, gruen, blau);
				break;

			case 6 : // Background-Color (Mainprogramm)
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_main_backcolor = null;
				else
					eb_main_backcolor = new Color(rot, gruen, blau);
				if (hilf_Panel != null)
					hilf_Panel.setBackground(eb_main_backcolor);
				if (is_metal) {
					if (eb_main_backcolor == null)
						hilf_Panel.setBackground(metal_farbe);
				}
				break;

			case 7 : // Background-Color (Fenster)
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_window_backcolor = null;
				else
					eb_window_backcolor = new Color(rot, gruen, blau);
				break;

			case 8 : // Textfarbe beim Drucken
				if ((rot < 0) || (gruen < 0) || (blau < 0))
					eb_print_textcolor = new Color(0, 0, 0);
				else
					eb_print_textcolor = new Color(rot, gruen, blau);
				break;
		}

		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__textcolor_cl(ziel, rot, gruen, blau);
			} catch (Exception e) {
				exception(e);
			}
		}
	}

	// ------------------------------------------------------------------------------------------------------------
	// public void __terminate_server_on_exit(String mess1,int mess2);
	public void __terminate_server_on_exit(String mess1, int mess2) {
		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__terminate_server_on_exit_cl(mess1, mess2);
			} catch (Exception e) {
				exception(e);
			}
			return;
		}

		charFlag = true;
		byteText = mess1;
		elseCount = mess2;
	} // __terminate_server_on_exit();

	// ------------------------------------------------------------------------------------------------------------
	// public void __thilf(int mode,int i)
	public void __thilf(int mode, int i) {
		int mess_typ = 0;
		String mess1 = "";

		if (mode == -1)
			mess_typ = -1;
		else
			mess1 =
				" Macro: "
					+ thilf_macro
					+ " : "
					+ mode
					+ " : "
					+ commandKeywords[i];

		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__thilf_cl(mess_typ, mess1);
			} catch (Exception e) {
				exception(e);
			}
			return;
		}

		__thilfClient(mess_typ, mess1);
	} // __thilf();

	// ------------------------------------------------------------------------------------------------------------
	// public void __thilfClient(int mess_typ,String mess1);
	public void __thilfClient(int mess_typ, String mess1) {
		if (thilf_frame == null) {
			if (mess_typ == -1)
				return;
			thilf_frame = new JFrame(getString("Testhilfe f\u00fcr") + " " + e_mainprogname);
			thilf_frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					thilf_frame.dispose();
					thilf_frame = null;
				}
			});
			thilf_frame.getContentPane().setLayout(new BorderLayout());
			thilf_model = new DefaultListModel();
			thilf_listbox = new JList(thilf_model);
			thilf_listbox.setLocation(10, 10);
			thilf_scrollpane = new JScrollPane(thilf_listbox);
			Dimension screenDimension =
				Toolkit.getDefaultToolkit().getScreenSize();
			int d2 = (screenDimension.height * 3) / 4;
			int d1 = pixel_spalte * 50; // Hilfe-Fenster: 50 Spalten
			thilf_scrollpane.setPreferredSize(new Dimension(d1, d2));
			thilf_frame.getContentPane().add(thilf_scrollpane, BorderLayout.CENTER);

			// Buttons
			JPanel p = new JPanel();
			forButton = new JButton(getString("L\u00f6schen"));
			forButton.setIcon(EbusImage.getImageIcon(ebus, "ebusbr05.gif", false));
			forButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					synchronized (thilf_model) {
						thilf_model.clear();
					}
				}
			});

			doButton = new JButton(getString("Dauerlauf"));
			doButton.setIcon(EbusImage.getImageIcon(ebus, "ebusbr03.gif", false));
			doButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					synchronized (thilf_model) {
						if (caseFlag) {
							caseFlag = false;
							doButton.setText(getString("Dauerlauf"));
						} else {
							longFlag = false;
							caseFlag = true;
							doButton.setText(getString("Einzelschritt"));
							__ungetchar(" ", 1); // Impuls fuer die Warteschleife
						}
					}
				}
			});
			p.add(forButton);
			p.add(doButton);

			thilf_frame.getContentPane().add(p, BorderLayout.NORTH);
			thilf_frame.setLocation(50, screenDimension.height / 8);
			thilf_frame.pack();
			thilf_frame.setVisible(true);
		}

		if (mess_typ != -1) {
			synchronized (thilf_model) {
				iconUpdating++;
				String mess_text = iconUpdating + ": " + mess1;
				thilf_model.addElement(mess_text);
			}

			if (caseFlag) { // Dauerlauf
				if (!__ink().equals(Character.toString('\u0005'))) { // Strg/E
					return;
				}
				caseFlag = false;
				doButton.setText(getString("Dauerlauf"));
			}

			// Einzelschritt: warten auf RETURN oder Strg/E
			synchronized (status_Zeile) {
				status_Zeile.setText(getString("Bitte RETURN oder Strg/E dr\u00fccken."));
				longFlag = true;
				while (longFlag) { // warte auf Tastendruck ^E oder RETURN
					String ch = __cget();
					if (ch.equals(e_ret))
						longFlag = false;
					if (ch.equals(Character.toString('\u0005'))) { // Strg/E
						caseFlag = true;
						doButton.setText(getString("Einzelschritt"));
						longFlag = false;
					}
				}
				status_Zeile.setText("");
				return;
			}
		}

		// Leerzeile anhaengen und ans Listenende scrollen
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				synchronized (thilf_model) {
					thilf_model.addElement("");
					thilf_scrollpane.getViewport().setViewPosition(
						new Point(
							0,
							thilf_listbox.getHeight()
								- thilf_scrollpane.getViewport().getViewRect().height));
				}
			}
		});
	} // __thilfClient();

	// ------------------------------------------------------------------------------------------------------------
	// public String __time()
	public String __time() {
		Date currentDate = new Date(System.currentTimeMillis());
		return simpleDateFormat.format(currentDate);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public int __treeview(int tkz,
	// double super_par1,
	// double super_par2,
	// int mode,
	// int scrollkz,
	// int laenge_tabelle,
	// String tabelle[],
	// int zeile_null,
	// String mess1,
	// int mess2,
	// String dateiname,
	// String aktpfad,
	// int par_0,
	// int par_1,
	// int par_2,
	// int par_3,
	// int par_4,
	// int par_5)
	public int __treeview(
		int tkz,
		double super_par1,
		double super_par2,
		int mode,
		int scrollkz,
		int laenge_tabelle,
		String tabelle[],
		int zeile_null,
		String mess1,
		int mess2,
		String dateiname,
		String aktpfad,
		int par_0,
		int par_1,
		int par_2,
		int par_3,
		int par_4,
		int par_5) {
		if (client != null) {
			try {
				if (prog_ending)
					return 0;
				return client.__treeview_cl(
					tkz,
					super_par1,
					super_par2,
					mode,
					scrollkz,
					laenge_tabelle,
					tabelle,
					zeile_null,
					mess1,
					mess2,
					dateiname,
					aktpfad,
					par_0,
					par_1,
					par_2,
					par_3,
					par_4,
					par_5);
			} catch (Exception e) {
				exception(e);
				return -1;
			}
		}

		EbusTreeview eb_tv =
			new EbusTreeview(
				this,
				tkz,
				super_par1,
				super_par2,
				mode,
				scrollkz,
				laenge_tabelle,
				tabelle,
				zeile_null,
				mess1,
				mess2,
				dateiname,
				aktpfad,
				par_0,
				par_1,
				par_2,
				par_3,
				par_4,
				par_5);

		int retcode = eb_tv.treeErzeugen();
		if (retcode != 0) {
			variable_setzen(28, retcode);
			return -1;
		}

		sanduhrAusschalten();
		eb_tv.start();
		if (mode == 0)
			return 0;

		try {
			synchronized (eb_tv.beendet_sync) {
				if (thilf_frame != null)
					__thilfClient(-1, "");
				if (!eb_tv.beendet) // falls Thread sich in der
					// Zwischenzeit beendete
					eb_tv.beendet_sync.wait();
			}
		} catch (Exception e) {
			exception(e);
			return -1;
		}

		variable_setzen(28, 0);
		return eb_tv.retcode;
	}

	// ------------------------------------------------------------------------------------------------------------
	// public int __treeview_change(int i,String mess1,String mess2)
	public int __treeview_change(int i, String mess1, String mess2) {
		if (client != null) {
			try {
				if (prog_ending)
					return -1;
				return client.__treeview_change_cl(i, mess1, mess2);
			} catch (Exception e) {
				exception(e);
				return -1;
			}
		}
		EbusWindow akt_window = getAktWindow();
		if (!(akt_window.getObject() instanceof EbusTreeview))
			return 7906;
		return ((EbusTreeview) akt_window.getObject()).change(i, mess1, mess2);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public String __treeview_get_path(int i)
	public String __treeview_get_path(int i) {
		if (client != null) {
			try {
				if (prog_ending)
					return "";
				return client.__treeview_get_path_cl(i);
			} catch (Exception e) {
				exception(e);
				return "";
			}
		}
		EbusWindow akt_window = getAktWindow();
		if (!(akt_window.getObject() instanceof EbusTreeview))
			return "";
		return ((EbusTreeview) akt_window.getObject()).getPath(i);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public int __treeview_get_table(String tabelle[],
	// int erste_zeile,
	// int erste_spalte,
	// int anzahl_zeilen,
	// int anzahl_spalten);
	public int __treeview_get_table(
		String tabelle[],
		int erste_zeile,
		int erste_spalte,
		int anzahl_zeilen,
		int anzahl_spalten) {
		if (client != null) {
			try {
				if (prog_ending)
					return -1;
				return client.__treeview_get_table_cl(
					erste_zeile,
					erste_spalte,
					anzahl_zeilen,
					anzahl_spalten);
			} catch (Exception e) {
				exception(e);
				return -1;
			}
		}

		return __treeview_get_tableClient(
			erste_zeile,
			erste_spalte,
			anzahl_zeilen,
			anzahl_spalten);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public int __treeview_get_tableClient(int erste_zeile,int erste_spalte,int
	// anzahl_zeilen,int anzahl_spalten)
	public int __treeview_get_tableClient(
		int erste_zeile,
		int erste_spalte,
		int anzahl_zeilen,
		int anzahl_spalten) {
		EbusWindow akt_window = getAktWindow();
		if (!(akt_window.getObject() instanceof EbusTreeview))
			return 7906;
		return ((EbusTreeview) akt_window.getObject()).getTable(
			erste_zeile,
			erste_spalte,
			anzahl_zeilen,
			anzahl_spalten);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public void __ungetchar(String key, int prio);
	public void __ungetchar(String key, int prio) {
		if (key.length() == 0)
			return;
		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__ungetchar_cl(key, prio);
			} catch (Exception e) {
				exception(e);
			}
			return;
		}

		try {
			synchronized (tasten_sync) {
				for (int i = 0; i < key.length(); i++) { // Tasten sind nur 1 Zeichen breit !
					String zeichen = key.substring(i, i + 1);
					tastaturPuffer.add(zeichen);
				}

				if (prio == 1) {
					tasten_sync.notify();
					setWindowFocus(1);
				}
			}
		} catch (Exception e) {
			exception(e);
		}
	} // void __ungetchar(String key,int prio);

	// ------------------------------------------------------------------------------------------------------------
	// public void __wclear();
	public void __wclear() {
		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__wclear_cl();
			} catch (Exception e) {
				exception(e);
			}
			return;
		}
		closeAllWindows(0, 0, 0, 0);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public void __wclose();
	public void __wclose() {
		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__wclose_cl();
			} catch (Exception e) {
				exception(e);
			}
			return;
		}

		EbusWindow akt_window = getAktWindow();

		if (akt_window.typ != 8)
			return;

		akt_window.window.dispose();
		for (int i = 1; i < windows.size(); i++) {
			if (akt_window == (EbusWindow) windows.elementAt(i)) {
				windows.removeElementAt(i);
				break;
			}
		}

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setWindowFocus(1);
			}
		});
	}

	// ------------------------------------------------------------------------------------------------------------
	public void __window(
		int zeile,
		Object spalte,
		int anzahl_zeilen,
		int anzahl_zeichen,
		int background_color,
		double super_par5,
		double super_par6,
		int xanzahl_pixel,
		double super_par8,
		double super_par9,
		int komponente,
		int zeile_be_initial,
		String macroButt,
		int macroPar7) {
		new EbusWindowWindow(
			ebus,
			zeile,
			spalte,
			anzahl_zeilen,
			anzahl_zeichen,
			background_color,
			super_par5,
			super_par6,
			super_par8,
			super_par9,
			macroButt,
			macroPar7);
	}

	// ------------------------------------------------------------------------------------------------------------
	// public void __workingline(int, int, int, int, int, int);
	public void __workingline(
		int zeile,
		int spalte,
		int anzahl_zeichen,
		int prozent,
		int anzahl_zeilen,
		int lfd_komponente) {
		if (client != null) {
			if (prog_ending)
				return;
			try {
				client.__workingline_cl(
					zeile,
					spalte,
					anzahl_zeichen,
					prozent,
					anzahl_zeilen,
					lfd_komponente);
			} catch (Exception e) {
				exception(e);
			}
			return;
		}

		EbusWindow akt_window = getAktWindow();
		if (akt_window.focus_panel == null)
			return;

		EbusProgressBar progressBar = null;
		for (int i = 0; i < akt_window.progressBars.size(); i++) {
			progressBar = (EbusProgressBar) akt_window.progressBars.elementAt(i);
			if ((progressBar.zeile == zeile) && (progressBar.spalte == spalte)) {
				if ((prozent < 0) || (prozent > 100)) { //loeschen
					akt_window.progressBars.removeElementAt(i);
					akt_window.focus_panel.remove(progressBar);
					akt_window.focus_panel.repaint();
				} else
					progressBar.setValue(prozent);
				return;
			}
		}

		// keine Progress-Bar an dieser Position: neue aufbauen
		if ((prozent < 0) || (prozent > 100))
			return; // 100 ist OK
		progressBar =
			new EbusProgressBar(
				this,
				zeile,
				spalte,
				anzahl_zeichen,
				prozent,
				anzahl_zeilen,
				lfd_komponente,
				akt_window.focus_panel);
		akt_window.progressBars.add(progressBar);
	}

}
