import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Runtime front end. Most public __ methods forward the call to the server when a client
 * connection exists, doing nothing once program end has begun, and otherwise act on the local
 * windows. Exceptions from the client go to exception(), and the method then returns a fallback
 * value.
 */
public class Ebus
implements
	KeyListener
{
	public Ebus ebus;
	public EbusIClient client = null;	// Verbindung zum Client

	public JFrame mainframe = null;	// Hauptfenster des Laufzeitsystems
	public Image	mainframe_farbverlauf = null;	// Hintergrundbild des Hauptfensters
	public Dimension mainframe_size;	// Größe des Hauptfensters
	public Point mainframe_location = new Point(0,0);	// Positon des Hauptfensters
	public JPanel status_Panel, hilf_Panel;	// Statuszeilen-Panel, Panel als Solitär für Statuszeilen-Panel (Center)
	public JTextField status_Zeile;	// Statuszeile 1
	public int akt_icon_typ = 0;
	public int akt_icon_uprogNr = 0;
	public int mainsize_h = 0, mainsize_w = 0;
	public Font standard_font = null;	// Zeichensatz des Standart-Applikations-Font
	public int eb_fontstyle = 0, eb_fonthoehe = 0;
	/**
	 * Index 0 is the runtime main window. The colour code treats indices from 1 up as child and
	 * popup windows.
	 */
	public Vector windows = new Vector(10,10);	// Fenster dieses Clients
	/**
	 * Head is the oldest entry. Every access must hold tasten_sync.
	 */
	public Vector tastaturPuffer = new Vector(10,10);	// EbusKeyEvents oder Strings

// alles, was von vielen Threads gebraucht wird:
	public Object	 tasten_sync = new Object(); // um den Tastaturpuffer zu synchronisieren

	public Font help_font = null;

	public boolean prog_ending = false;	// wird true, wenn Programmende eingeleitet ist

	public String e_errortext = null; // Fehlertext
	public int e_mtyp = 0;

	/**
	 * __kill sets 1080 on failure and resets both values to 0 first.
	 */
	public int ok1 = 0;	// letzter OK/Fehler-Status als Errorcode
	public int ok2 = 0;

	// Farben
	public Color
	eb_main_gradientcolor1 = new Color(255,255,255),	// Farbverlauf Mainfenster durch -gradient
	eb_main_gradientcolor2 = new Color(0,128,255),
	eb_window_gradientcolor1 = new Color(255,255,255),	// Farbverlauf Fenster
	eb_window_gradientcolor2 = new Color(255,255,204)
	;
	public int
	eb_main_gradientrichtung = 0,
	eb_window_gradientrichtung = 0
	;

	/**
	 * Keeps the last mouse position in screen coordinates and restarts the idle timer on every
	 * move.
	 */
	public class MouseTracker implements MouseMotionListener
	{
		public void mouseMoved(MouseEvent e)
		{
			setIdle_start();
			// getX/getY are relative to the component, so the component's screen origin is added.
			mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
			mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();

// Zeigt die Toolbar noch den Warte-Cursor, wird der Cursor des Hauptfensters zurückgesetzt.
			if(toolBar.getCursor().getType() == Cursor.WAIT_CURSOR) mainframe.setCursor(__getCursor(0));
		}
		public void mouseDragged(MouseEvent e)
		{
			setIdle_start();
			mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
			mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
		}
	};

	/**
	 * Indexed by the icon_nr of __icons_enab (3 to 7, 11). END is kept in end_fl instead of index
	 * 12.
	 */
	public int eb_enab[] = new int[25];	// enable-Status der Standard-Icons
	public int end_fl = 1;	// 0 = END nicht möglich, 1 = END möglich
	public int gr_terminate_fl = 1;	// 0 = <Große rote Taste> deaktiviert, 1 = <G.r.T.> aktiviert
	public int gr_statusline_fl = 1;	// 0 = keine Statuszeile, 1 = unten immer Statuszeile sichtbar

	private int[] intWerte = new int[33];

	public JFrame thilf_frame = null;



// Steuerung Client/Server

	public void __gr_showdropdown(int feldnr)
	{
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__gr_showdropdown_cl(feldnr);}
			catch(Exception e){exception(e);}
			return;
		}
		EbusWindow akt_window = getAktWindow();
		// Window types 2 and 3 never get a dropdown. Other object types are ignored as well.
		if(akt_window.typ == 2 || akt_window.typ == 3) return; // keine Dropdown-Taste erlaubt
		EbusMask maske = null;
		if(akt_window.getObject() instanceof EbusTabControl) maske = ((EbusTabControl)akt_window.getObject()).getAktuelleMaske();
		else if(akt_window.getObject() instanceof EbusMask)
		{
			maske = (EbusMask)akt_window.getObject();
			if(maske.aktuelles_feld > 0) // Cursor im Maskenfeld
			{
				EbusMask.MaskField mf = (EbusMask.MaskField)maske.felder.elementAt(maske.aktuelles_feld-1);
				// In a TRY field ('t') the dropdown goes to the mask currently shown in its tab
				// control.
				if(mf.fieldType == 't') maske = mf.tabControl.getAktuelleMaske();
			}
		}
		else return;
		maske.__showdropdown(feldnr);
	}

	public void __gr_showicons(int icon_uprogNr)
	{
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__gr_showicons_cl(icon_uprogNr);}
			catch(Exception e){exception(e);}
			return;
		}


		if(akt_icon_typ == 0) // standard-Runtime
		{
			akt_icon_uprogNr = icon_uprogNr; // muß vor dem Aufruf von __showOnKeyIcons() gesetzt werden!!!
			__showOnKeyIcons(); // Anzeige neu machen
		}
		else // Interaktive Java-Runtime
		{
			showOnEventIcons(); // Anzeige neu machen
		}
	}

	public void __gr_size(int hk_code)
	{
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__gr_size_cl(hk_code);}
			catch(Exception e){exception(e);}
			return;
		}
		switch(hk_code)
		{
			// Any code other than -1 and 1 restores the saved location and size.
			default: // Restaurieren
				mainframe.setLocation(mainframe_location);
				mainframe.setSize(mainframe_size);
			break;
			case -1: // Minimieren (Symbol)
				mainframe.setExtendedState(Frame.ICONIFIED);
			break;
			case  1: // Maximieren	(ganzer Bildschirm)
				mainframe.setExtendedState(Frame.MAXIMIZED_BOTH);
			break;
		}
	}

	public void __gr_statusline_text(String statusline_text)
	{
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__gr_statusline_text_cl(statusline_text);}
			catch(Exception e){exception(e);}
			return;
		}
		// The panel is rebuilt on every call, so fields from the previous text never remain.
		status_Panel.removeAll();
		status_Panel.add(status_Zeile, BorderLayout.CENTER);
		JPanel icon_Panel = new JPanel(new GridLayout(1,0));
		JTextField iconField;
		boolean hat_icons = false;
		int a,b;
		b = EbusStatic.__instcount(statusline_text, ";") + 1;
		for(a = 1; a <= b; a++)
		{
			String icon_Text = EbusStatic.substr(statusline_text,";",a);
			// Empty segments, such as between two adjacent ';', produce no field.
			if(icon_Text.equals("")) continue;
			hat_icons = true;
			iconField = new JTextField(" "+icon_Text+" ");
			iconField.setHorizontalAlignment(JTextField.CENTER);
			iconField.setEditable(false);
			iconField.setFont(standard_font);
			iconField.setBorder(BorderFactory.createLoweredBevelBorder());
			icon_Panel.add(iconField);
		}
		// The field panel is added only if at least one segment was non-empty.
		if(hat_icons == true) status_Panel.add(icon_Panel, BorderLayout.EAST);
		mainframe.validate();
	}

	/**
	 * Local only: ignored while connected to a server or before the main window exists. 0 hides
	 * the status line, any other value shows it. Repeating the current state changes nothing.
	 */
	public void __gr_stat(int stat)
	{
		if(client != null) return;
		if(mainframe == null) return;
		if(stat == 0)
		{
			if(gr_statusline_fl == 0) return;
			hilf_Panel.remove(status_Panel);
			mainframe.validate();
		}
		else
		{
			if(gr_statusline_fl == 1) return;
			hilf_Panel.add(status_Panel, BorderLayout.SOUTH);
			mainframe.validate();
		}
		gr_statusline_fl = stat;
	}

	/**
	 * Local only, like __gr_stat. 0 makes the close button do nothing, any other value lets it
	 * dispose the main window.
	 */
	public void __gr_term(int hk_code)
	{
		if(client != null) return;
		if(mainframe == null) return;
		if(hk_code == 0)
		{
			if(gr_terminate_fl == 0) return;
			mainframe.setDefaultCloseOperation(mainframe.DO_NOTHING_ON_CLOSE);
		}
		else
		{
			if(gr_terminate_fl == 1) return;
			mainframe.setDefaultCloseOperation(mainframe.DISPOSE_ON_CLOSE);
		}
		gr_terminate_fl = hk_code;
	}

	public void __gr_textfont(int nr)
	{
		if(client != null)
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__gr_textfont_cl(nr);}
			catch(Exception e){exception(e);}
			return;
		}
		if(nr == eb_fontstyle) return; // keine Änderung
		eb_fontstyle = nr;
		// Rebuilds the font from the new style and the unchanged height.
		__gr_fontheight(eb_fonthoehe); // Font neu setzen
	}

	/**
	 * Unlike most methods, this updates the local colours first and forwards to the server
	 * afterwards.
	 */
	public void __gradientcolor(boolean bildschirm_neuaufbau, int bereich, int eck1_r, int eck1_g, int eck1_b, int eck2_r, int eck2_g, int eck2_b, int richtung)
	{
		// Non-negative components are cut to 0..255, e.g. 300 & 0xff = 44. A negative component
		// stays negative and selects a single-colour background.
		if(eck1_r >= 0) eck1_r &= 0xff;
		if(eck1_g >= 0) eck1_g &= 0xff;
		if(eck1_b >= 0) eck1_b &= 0xff;
		if(eck2_r >= 0) eck2_r &= 0xff;
		if(eck2_g >= 0) eck2_g &= 0xff;
		if(eck2_b >= 0) eck2_b &= 0xff;
		switch(bereich)
		{
			case 1: // Hauptfenster, Runtime-Fenster
				if(eck1_r >= 0 && eck1_g >= 0 && eck1_b >= 0 && eck2_r >= 0 && eck2_g >= 0 && eck2_b >= 0)
				{
					eb_main_gradientcolor1 = new Color(eck1_r, eck1_g, eck1_b);	// Farbverlauf Mainfenster durch -gradient
					eb_main_gradientcolor2 = new Color(eck2_r, eck2_g, eck2_b);
					eb_main_gradientrichtung = richtung;
					// Without bildschirm_neuaufbau the old image is kept, and the masks below
					// receive that old image.
					if(bildschirm_neuaufbau == true) mainframe_farbverlauf = farbverlaufErzeugen(1, mainsize_w, mainsize_h);
				}
				else
				{
					eb_main_gradientcolor1 = null;	// i.d.e. einfarbig
					eb_main_gradientcolor2 = null;
					if(mainframe_farbverlauf != null) mainframe_farbverlauf = null;	// i.d.e. einfarbig
				}
				if(mainframe != null)
				{
					EbusWindow window;
					for(int a = 0; a < windows.size(); a++) // i.d.e. gleich die Farbveränderungen anzeigen
					{
						window = (EbusWindow)windows.elementAt(a);
						// Only type 0 windows with a mask share the main window gradient.
						if(window.typ != 0) continue;
						if(!(window.object instanceof EbusMask)) continue;
						EbusMask mask = (EbusMask)window.object;
						mask.hintergrund_farbverlauf = mainframe_farbverlauf;
						mask.panel.repaint();
					}
					mainframe.repaint();
				}
			break;
			case 2: // Child-Fenster, Popup-Window
				if(eck1_r >= 0 && eck1_g >= 0 && eck1_b >= 0 && eck2_r >= 0 && eck2_g >= 0 && eck2_b >= 0)
				{
					eb_window_gradientcolor1 = new Color(eck1_r, eck1_g, eck1_b);	// Farbverlauf Fenster
					eb_window_gradientcolor2 = new Color(eck2_r, eck2_g, eck2_b);
					eb_window_gradientrichtung = richtung;
					if(bildschirm_neuaufbau == true)
					{
						EbusWindow window;
						for(int a = 1; a < windows.size(); a++) // 0=RUNTIME hat separaten Farbverlauf (eb_main_gradient...)
						{
							window = (EbusWindow)windows.elementAt(a);
							if(window.typ == 1 && window.object instanceof EbusMask)
							{
					 			EbusMask mask = (EbusMask)window.object;
								mask.hintergrund_farbverlauf = farbverlaufErzeugen(2, mask.breite, mask.hoehe);
								mask.frame.repaint();
							}
							if(window.object instanceof EbusMessageBox)
							{
								EbusMessageBox mb = (EbusMessageBox)window.object;
								// Message boxes always get a 200 x 100 gradient image.
								mb.hintergrund_farbverlauf = farbverlaufErzeugen(2, 200,100);
								mb.dialog.repaint();
							}
							if(window.object instanceof EbusWindowWindow)
							{
								EbusWindowWindow ww = (EbusWindowWindow)window.object;
								ww.hintergrund_farbverlauf = farbverlaufErzeugen(2, ww.breite,ww.hoehe);
								ww.window.repaint();
							}
						}
					}
				}
				else
				{
					eb_window_gradientcolor1 = null;	// i.d.e. einfarbig
					eb_window_gradientcolor2 = null;
				}
			break;
		}
		if(client != null)
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__gradientcolor_cl(bildschirm_neuaufbau, bereich, eck1_r, eck1_g, eck1_b, eck2_r, eck2_g, eck2_b, richtung);}
			catch(Exception e){exception(e);}
			return;
		}
	}

	public void __iconhelpfontname(String fontname, int fontsize)
	{
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__iconhelpfontname_cl(fontname,fontsize);}
			catch(Exception e){exception(e);}
			return;
		}
		if((__isspace(fontname) == 1) || (fontsize < 1))
		{
			help_font = null; // das bedeutet: Tooltip verwendet Default-Font
			return;
		}
		help_font = new Font(fontname, Font.PLAIN, fontsize);
	}

	/**
	 * Icon numbers map to different standard icon positions: 3 and 4 to 1 and 2, 5 to 3, 6 to 4, 7
	 * to 5, 11 to 6, 12 to 7. Other numbers change nothing locally but are still forwarded.
	 */
	public void __icons_enab(int icon_nr, int enable_fl)
	{
		switch(icon_nr)
		{
			// Both icons share one state, so enabling either one enables both.
			case 3: // Vorschlagen = Tooltip
			case 4: // Original = Tooltip
				eb_enab[3] = enable_fl;	// Vorschlagen
				eb_enab[4] = enable_fl;	// Original
				if(enable_fl == 1)
				{
					enableStandardIcon(1, 1);
					enableStandardIcon(2, 1);
				}
				else
				{
					disableStandardIcon(1, 1);
					disableStandardIcon(2, 1);
				}
			break;
			case 5: // Hilfe on
				eb_enab[5] = enable_fl;
				if(enable_fl == 0) disableStandardIcon(3, 1);
				else enableStandardIcon(3, 1);
			break;
			case 6: // Hilfe off
				eb_enab[6] = enable_fl;
				if(enable_fl == 0) disableStandardIcon(4, 1);
				else enableStandardIcon(4, 1);
			break;
			case 7: // Erfassung
				eb_enab[7] = enable_fl;
				EbusMask maske = null;
				EbusWindow akt_window = getAktWindow();
				// Without an active window this returns before the call is forwarded to the
				// server.
				if(akt_window == null) return;
				if(akt_window.getObject() instanceof EbusTabControl) maske = ((EbusTabControl)akt_window.getObject()).getAktuelleMaske();
				else if(akt_window.getObject() instanceof EbusMask) maske = (EbusMask)akt_window.getObject();
				// The Erfassung icon is usable only on a master data mask (stammdatenMaske 1) and
				// only with enable_fl 1.
				if((maske == null) || (maske.stammdatenMaske != 1) || (enable_fl != 1)) disableStandardIcon(5, 1);
				else enableStandardIcon(5, 1);
			break;
			case 11: // USER-Icon
				eb_enab[11] = enable_fl;
				if(enable_fl != 1) disableStandardIcon(6, 1);
				else enableStandardIcon(6, 1);
			break;
			case 12: // END
				end_fl = enable_fl;
				if(enable_fl != 1) disableStandardIcon(7, 1);
				else enableStandardIcon(7, 1);
			break;
		}
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__icons_enab_cl(icon_nr,enable_fl);}
			catch(Exception e){exception(e);}
			return;
		}
	}

	public String __ink()
	{
		// An empty string means either an empty buffer or no result from the server.
		if(client == null) return __inkClient();
		if(prog_ending) return ""; // Programmende eingeleitet
		try{return client.__ink_cl();}
		catch(Exception e){exception(e);}
		return "";
	}

	public String __inkClient()
	{
		String s = "";
		try
		{
			synchronized(tasten_sync)
			{
				// Entries are EbusKeyEvents or Strings. The oldest one is converted and removed
				// inside the same lock.
				if(tastaturPuffer.size() < 1) return s;
				if(tastaturPuffer.elementAt(0) instanceof EbusKeyEvent) s = keyPressedToString((EbusKeyEvent)tastaturPuffer.elementAt(0));
				else s = (String)tastaturPuffer.elementAt(0);
				tastaturPuffer.removeElementAt(0);
			}
		}
		catch(Exception e){exception(e);}
		return s;
	}

	/**
	 * An empty string counts as only spaces and gives 1.
	 */
	public int __isspace(String s)
	{
		for(int a = 0; a < s.length(); a++)
		{
			if(s.charAt(a) != ' ') return 0;
		}
		return 1; // nur Spaces
	}

	public int __is_window_enabled(int tiefe)
	{
		if(tiefe < 0) return -1; // Fehler
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return -1; // Programmende eingeleitet
			try{return client.__is_window_enabled_cl(tiefe);}
			catch(Exception e){exception(e);}
			return -1; // Fehler
		}
		EbusWindow ew;
		synchronized(windows)
		{
			// tiefe counts from 0, so depth 2 needs at least 3 windows.
			if(windows.size() < (tiefe + 1)) return -1; // Fehler: Fenstertiefe ungültig
			ew = (EbusWindow)windows.elementAt(tiefe);
			// Entries without a window object also give -1.
			if(ew.window != null) // Maske oder Window
			{
				if(ew.window.isEnabled() == true) return 1; // Fenster ist aktiviert
				else return 0; // Fenster ist deaktiviert
			}
		}
		return -1;
	}

	public void __kill(String fileName)
	{
		ok1 = ok2 = 0;
		try
		{
			File f = new File(fileName);
			// delete() also returns false when the file does not exist, so this is reported as
			// 1080 too.
			if(f.delete() == false)
			{
				e_errortext = getString("Datei konnte nicht gelöscht werden:")+" "+fileName;
				ok1 = 1080;
			}
		}
		catch(Exception e)
		{
			setErrorText(e);
			ok1 = 1080;
		}
	}

	public int __listview_change(int aenderung, String eintrag)
	{
		Object object = null;
		if(client != null) // mit Server verbunden?
		{
			try
			{
				if(prog_ending) return -1; // Programmende eingeleitet
				return client.__listview_change_cl(aenderung,eintrag);
			}
			catch(Exception e){exception(e);}
			return -1; // Fehler
		}
		EbusWindow aktWindow = getAktWindow();
		if(aktWindow == null) return -1; // Fehler
		if(aktWindow.getObject() instanceof EbusSelecta)
		{
			// Only a selecta of type 4 (list view) accepts changes. Everything else gives 7956.
			if(((EbusSelecta)aktWindow.getObject()).typ != 4) return 7956; // Object browser: invalid object
			object = aktWindow.getObject();
		}
		else
		if(aktWindow.getObject() instanceof EbusMask)
		{
			EbusMask mask = (EbusMask)aktWindow.getObject();
			EbusMask.MaskField mf = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld-1);
			if(mf.selecta == null) return 7956;	// Object browser: invalid object
			if(mf.selecta.typ != 4) return 7956; // Object browser: invalid object
			object = mf.selecta;
		}
		else return 7956; // Object browser: invalid object
		// Any value other than 1 inserts.
		if(aenderung == 1) // Löschen
		{
			return ((EbusSelecta)object).listview_delete(eintrag);
		}
		// einfügen
		return ((EbusSelecta)object).listview_insert(eintrag);
	}

	public int __listview_hilite(int zeile, int hilite)
	{
		Object object = null;
		if(client != null) // mit Server verbunden?
		{
			try
			{
				if(prog_ending) return -1; // Programmende eingeleitet
				return client.__listview_hilite_cl(zeile, hilite);
			}
			catch(Exception e){exception(e);}
			return -1; // Fehler
		}
		EbusWindow aktWindow = getAktWindow();
		if(aktWindow == null) return -1; // Fehler
		if(aktWindow.getObject() instanceof EbusSelecta)
		{
			if(((EbusSelecta)aktWindow.getObject()).typ != 4) return 7956; // Object browser: invalid object
			object = aktWindow.getObject();
		}
		else
		if(aktWindow.getObject() instanceof EbusMask)
		{
			EbusMask mask = (EbusMask)aktWindow.getObject();
			EbusMask.MaskField mf = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld-1);
			if(mf.selecta == null) return 7956;	// Object browser: invalid object
			if(mf.selecta.typ != 4) return 7956; // Object browser: invalid object
			object = mf.selecta;
		}
		else return 7956; // Object browser: invalid object
		return ((EbusSelecta)object).listview_hilite(zeile, hilite);
	}

	public int __load_picture(double x, double y, double xz, double yz, int halign, int valign, String fileName, int windowTiefe)
	{
		if(client == null) return __load_picture_Client(x,y,xz,yz,halign,valign,fileName,windowTiefe);
		try
		{
			// While program end is running this reports success (0), not -1.
			if(prog_ending) return 0;
			return client.__load_picture_cl(x,y,xz,yz,halign,valign,fileName,windowTiefe);
		}
		catch(Exception e){exception(e);}
		return -1; // Fehler
	}

	public int __load_picture_Client(double x, double y, double xz, double yz, int a_horiz, int a_vert, String fileName, int windowTiefe)
	{
		EbusObjectRetcode oR = resolveObjectRetcode(windowTiefe);
		EbusWindow window = oR.ebusWindow; Object obj = oR.object; JPanel paintPanel = oR.panel;
		if(window == null) return -1; // Fehler

		if(obj instanceof EbusTabControl)
		{
		// Inside a tab control the picture goes onto the mask currently shown. The outer window
		// keeps the paint object.
		paintPanel = ((EbusTabControl)obj).getAktuelleMaske().panel; // d.h. Einfügen innerhalb Tabcontrol
		}
		else
		if(obj instanceof EbusMask)
		{
			EbusMask mask = (EbusMask)obj;
			if(mask.aktuelles_feld > 0) // Cursor im Maskenfeld
			{
				EbusMask.MaskField mf = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld - 1);
				if(mf.fieldType == 't') // Cursor im TRY-Feld
				{
					paintPanel = mf.tabControl.getAktuelleMaske().panel; // d.h. Feld der Maske im Tabcontrol
					// For a TRY field, the paint object also belongs to the inner mask's window.
					window = mf.tabControl.getAktuelleMaske().ebusWindow;
				}
			}
		}

		if(paintPanel == null) return 1; // erhöhte Warnung
		// a_vert 1 replaces earlier pictures: every type 4 object on the same panel is removed
		// first.
		if(a_vert == 1) // bisherige Bilder (Typ 4) dieses Panels entfernen
		{
			int a = 0;
			while(a < window.paintObjects.size())
			{
				EbusPaintObject alt = (EbusPaintObject)window.paintObjects.elementAt(a);
				if(alt.typ == 4 && alt.panel == paintPanel)
				{
					window.paintObjects.removeElementAt(a);
					paintPanel.repaint(alt.paintrect);
					// The index is not advanced, because removal shifts the next element into
					// position a.
					continue;
				}
				a++;
			}
		}
		EbusPaintObject epo = new EbusPaintObject(ebus, paintPanel, x, y, xz, yz, a_horiz, a_vert, fileName);
		int retcode = epo.loadPicture(this);
		if(retcode != 0)
		{
			// Only code 7500 gets a message text. Other codes clear the text.
			if(retcode == 7500) e_errortext = getString("Bild konnte nicht geladen werden.");
			else e_errortext = "";
			return retcode; // Fehler
		}
		window.paintObjects.add(epo);
		paintPanel.repaint(epo.paintrect);
		return 0; // kein Fehler
	}

	public void __mess(int on_event_fl, int mtyp, String mess)
	{
		if(client != null) // mit Server verbunden?
		{
			if(prog_ending) return; // Programmende eingeleitet
			try{client.__mess_cl(on_event_fl,mtyp,mess);}
			catch(Exception e){exception(e);}
			return;
		}
		// Without a macro for OnEvent 92, or with flag 128, the text goes straight to the status
		// line. Otherwise it is handed to macro 92 as variable 3, together with its type.
		if((getOnEvent(92).macroNummer == 0) || (on_event_fl == 128))
		{
			synchronized(status_Zeile)
			{
				status_Zeile.setText(" "+mess);
			}
		}
		else
		{
			variable_setzen_string(3,mess);
			e_mtyp = mtyp;
			// The macro runs with flag 128, so a __mess call made with that flag writes to the
			// status line instead of starting macro 92 again.
			onEventMacro_ausfuehren(92, 128);
		}
	}

	public int __mesbox(int button, int box_typ, int icon_nr, String mess, String help_path, String but1, String but2, String but3, String title, int help_id, int silent_flag, int block_delay_secs,
					  double font_x, double font_y, int help_x, int help_y, int box_x, int box_y, int bgcol,
					  int fg1col, int be_color, int fg2col, int bg1col, int bg2col)
	{
		if(client == null) return __mesboxClient(button, box_typ, icon_nr, mess, help_path, but1, but2, but3, title, help_id, silent_flag, block_delay_secs,
					  font_x, font_y, help_x, help_y, box_x, box_y, bgcol, fg1col, be_color, fg2col, bg1col, bg2col);
		try
		{
			if(prog_ending) return 0; // Programmende eingeleitet
			return client.__mesbox_cl(button, box_typ, icon_nr, mess, help_path, but1, but2, but3, title, help_id, silent_flag, block_delay_secs,
					  font_x, font_y, help_x, help_y, box_x, box_y, bgcol, fg1col, be_color, fg2col, bg1col, bg2col);
		}
		catch(Exception e){exception(e);}
		return 0;
	}

	public int __mesboxClient(int button, int box_typ, int icon_nr, String mess, String help_path, String but1, String but2, String but3, String title, int help_id, int silent_flag, int block_delay_secs,
					  double font_x, double font_y, int help_x, int help_y, int box_x, int box_y, int bgcol,
					  int fg1col, int be_color, int fg2col, int bg1col, int bg2col)
	{
		int windowTiefe = getWindowTiefe();
		EbusWindow win = (EbusWindow)windows.elementAt(windowTiefe);
		EbusMessageBox messageBox = new EbusMessageBox(this,win, button, box_typ, icon_nr, mess, help_path, but1, but2, but3, title, help_id, silent_flag, block_delay_secs,
					  font_x, font_y, help_x, box_y, bgcol, fg1col, be_color, fg2col, bg1col, bg2col);

		// With button 0 the box is shown without waiting and the method returns -1 at once.
		if(button == 0) return -1;
		try
		{
			synchronized(messageBox.beendet_sync)
			{
				if(thilf_frame != null) __thilfClient(-1,""); // ein gerade geöffneter Hilfsrahmen wird auf jeden fall geschlossen
				// beendet is checked under the lock, so a box that already ended before this point
				// is not waited for.
				if(messageBox.beendet == false) messageBox.beendet_sync.wait();
			}
		}
		catch(Exception e){exception(e); return -1;}
		return messageBox.exitCode;
	}


}
