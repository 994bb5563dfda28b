import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public class Ebus implements KeyListener {

	public Ebus ebus;
	public EbusMain ebusmain = null;
	public boolean konf_laeuft = false;
	public EbusIClient client = null;
	public int user_nr;
	public boolean ist_client = false;
	public Object programmobject;
	public int pixel_spalte = 0;
	public JMenuBar menuBar = null;
	public JPopupMenu popupMenu = null;

	public Vector menueBaum = new Vector(10, 5);
	public Vector popupMenueBaum = new Vector(10, 5);
	public Color menuColor = null;

	public boolean menue_ist_aktiv = false;
	public boolean popup_aktiv = false;
	public boolean[] menue_aktiv = { false, false };
	public Timer timer_sanduhr = null;
	public Object sanduhr_sync = new Object();

	public JFrame mainframe = null;
	public JPanel mainframe_Panel;
	public EbusIcon[] toolBarIcons = new EbusIcon[25];
	public int akt_icon_typ = 0;
	public int akt_icon_uprogNr = 0;
	public boolean mouse_in_menue = false;
	public int mainframe_maxicons = 24;
	public FontMetrics fontMetrics = null;
	public String eb_fontname = "Helvetica";
	public String eb_fixedfontname = "Courier new";

	public Vector windows = new Vector(10, 10);
	public int bmp_transparent_color = -1;
	public int java_transparent_color = -1;
	public int select_background_color = -1;

	public EbusReorgDialog rDialog = null;

	private Locale locale = Locale.getDefault();
	public ResourceBundle resBundle = null;
	public boolean prog_ending = false;
	public boolean ist_applet = false;

	public char eb_check_n= ' ';
	public char eb_check_y= 'X';
	public int e_fenr = 0;
	public String e_mainprogname = "";
	public String e_errortext = null;
	public int keyState = 0;
	public int f10_fl = 1;
	public int waitcurs_fl = 1;
	public int gr_gdiprint_fl = 1;
	public int recorder_fl = 0;
	public int autorecorder_fl = 0;
	private int[] keyTable = new int[33];
	public EbusPrintJob clientEbusPrintJob = null;
	public JFrame thilf_frame = null;
	private JButton button = null;

	
	/**
	 * Width of text in column units: pixel width plus 8 pixels of padding, divided by
	 * pixel_spalte. Example: 40 px text with pixel_spalte 8 gives (40+8)/8 = 6.0. Locally
	 * pixel_spalte must be non-zero. A client that throws yields 0.
	 */
	public double getStringBreite(String text){
		// siehe __getStringBreite
		if (client==null) {
			int x = fontMetrics.stringWidth(text)+8;
			return ((double)x ) / (double)pixel_spalte;
		} else {
			try {
				return client.getStringBreite_cl(text);
			} catch (Exception e) {
				exception(e);
				return 0d;
			}
		}
		
	}

	public boolean isMenuKey(KeyEvent event) {
		// prüfer, ob er Key als Menukürzel verwandelt hat oder ob er mit F10
		// eine Menuleiste ausgewählt hat
		// in diesem Fall wird hier das Menu gestartet

		if (!menue_aktiv[0])
			return false;

		// With f10_fl == 1, F10 is reported as a menu key but not consumed. Otherwise it is
		// consumed and the accelerator search below still runs.
		if (event.getKeyCode() == KeyEvent.VK_F10) {
			if (f10_fl == 1) {
				menue_ist_aktiv = true;
				return true;
			} else {
				event.consume();// bei f10_fl==0 muß F10 von uns geschluckt werden
			}
		}

		KeyStroke stroke = KeyStroke.getKeyStrokeForEvent(event);

		// Menupunktkürzel vom Hauptmenu
		for (int i = 0; i < menueBaum.size(); i++) {
			EbusMenu menu = (EbusMenu) menueBaum.elementAt(i);

			// && binds tighter than ||, so this matches either the highlight key of this entry or
			// any accelerator in its subtree.
			if (menu.acc_hilite != null && menu.acc_hilite.equals(stroke)
					|| isMenuKey2(stroke, menu)) {
				// A leaf entry runs its action at once. An entry with children is opened instead
				// and the menu is marked active.
				if (((EbusMenu) menu).submenu.size() == 0) {
					event.consume();
					menu.actionPerformed(null);
					return true;
				} else {
					((EbusMenu) menu).jmenu.setSelected(true);
					((EbusMenu) menu).jmenu.doClick(100);
					menue_ist_aktiv = true;
					event.consume();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Depth-first search. True if this entry or any descendant has an accelerator equal to stroke.
	 */
	public boolean isMenuKey2(KeyStroke stroke, EbusMenu menu) {

		if (menu.accelerator != null && menu.accelerator.equals(stroke))
			return true;

		if (menu.submenu.size() == 0)
			return false;

		for (int i = 0; i < menu.submenu.size(); i++) {
			EbusMenu menu1 = (EbusMenu) menu.submenu.elementAt(i);
			if (isMenuKey2(stroke, menu1))
				return true;
		}
		return false;
	}

	/**
	 * Blocks the caller until the print preview ends. Returns 0 while the program is ending, -1 if
	 * fetching data failed, and 7600 if waiting failed. Otherwise it returns the preview result.
	 */
	public int listeAnzeigen(int first,int last, int orientation, int max_zeilen) {
		if (prog_ending)
			return 0;
		// Temp files of the previous job are deleted before the reference is replaced, since they
		// can't be reached afterwards.
		if (clientEbusPrintJob != null) {
			clientEbusPrintJob.loeschenTempDateien();
		}
		clientEbusPrintJob = new EbusPrintJob(this, "", false);

		clientEbusPrintJob.druckzeilen.removeAllElements();
		try {

			clientEbusPrintJob.temp_druckdatei = File.createTempFile("tmp",
					".tmp").toString();
			if (clientEbusPrintJob.holenDatenVomServer(max_zeilen) == -1)
				return -1;

		} catch (Exception e) {
			setErrorText(e);
			__sysmes(getString("Fehler") + ": " + e_errortext);
			return -1;
		}
		if (thilf_frame != null)
			__thilfClient(-1, "");

		clientEbusPrintJob.orientation = orientation;
		clientEbusPrintJob.gdiprint_fl = 1;
		int res = clientEbusPrintJob.listeAnzeigen(first,last, max_zeilen);
		try {// warten, bis Druckvorschau beendet
			synchronized (clientEbusPrintJob.preview_sync) {
				if (thilf_frame != null)
					__thilfClient(-1, "");
				// The flag is checked under the same lock as the wait. This way a preview that has
				// already finished does not leave this thread waiting for a notify that already
				// happened.
				if (!clientEbusPrintJob.preview_beendet)
					clientEbusPrintJob.preview_sync.wait();
			}
		} catch (Exception e) {
			exception(e);
			setErrorText(e);
			res = 7600;
		}
		clientEbusPrintJob.loeschenTempDateien();
		return res;
	}

	public void listeDrucken(String printer, int orientation, int gdiprint_fl,
			String info) {
		if (clientEbusPrintJob != null) {
			clientEbusPrintJob.loeschenTempDateien();
		}
		// After the job is started, it is replaced by a fresh empty job.
		clientEbusPrintJob = new EbusPrintJob(this, "", false);
		clientEbusPrintJob.printer = printer;
		clientEbusPrintJob.druckzeilen.removeAllElements();
		try {
			clientEbusPrintJob.temp_druckdatei = File.createTempFile("tmp",
					".tmp").toString();
			if (clientEbusPrintJob.holenDatenVomServer(1) == -1)
				return;
		} catch (Exception e) {
			setErrorText(e);
			__sysmes(getString("Fehler") + ": " + e_errortext);
			return;
		}

		clientEbusPrintJob.orientation = orientation;
		clientEbusPrintJob.gdiprint_fl = gdiprint_fl;

		clientEbusPrintJob.drucken = true;
		clientEbusPrintJob.start();
		clientEbusPrintJob.loeschenTempDateien();
		clientEbusPrintJob = new EbusPrintJob(this, "", false);
	}

	/**
	 * typ 0 rebuilds the frame's menu bar from menueBaum. Any other value rebuilds the popup from
	 * popupMenueBaum.
	 */
	private void rebuildMenus(int typ) {
		if (typ == 0) {// menubar

			menuBar = new JMenuBar();
			if(menuColor!=null) menuBar.setBackground(menuColor);
			for (int i = 0; i < menueBaum.size(); i++) {
				EbusMenu menu = (EbusMenu) menueBaum.elementAt(i);
				menuBar.add(menu.create());
			}
			mainframe.setJMenuBar(menuBar);
			mainframe.validate();
		} else {
			// The old popup is hidden first, because the new instance replaces the only reference
			// to it.
			if (popupMenu != null) {
				popupMenu.setVisible(false);
				popup_aktiv = false;
			}
			popupMenu = new JPopupMenu();
			for (int i = 0; i < popupMenueBaum.size(); i++) {
				EbusMenu menu = (EbusMenu) popupMenueBaum.elementAt(i);
				popupMenu.add(menu.create());
			}

		}
	}

	/**
	 * Focus is returned to the window only if a menu was in use. The Swing selection path is
	 * cleared only when it holds a JMenu and component is null or belongs to the current menu.
	 * Exceptions are ignored.
	 */
	public void menueSchliessen(Component component) {
		if (mouse_in_menue || menue_ist_aktiv) {
			mouse_in_menue = false;
			setWindowFocus(1);
		}
		menue_ist_aktiv = false;

		try {
			if (MenuSelectionManager.defaultManager().getSelectedPath().length == 0) { 
				return;
			}

			if (component == null
					|| MenuSelectionManager.defaultManager()
							.isComponentPartOfCurrentMenu(component)) {
				MenuElement[] elements = MenuSelectionManager.defaultManager()
						.getSelectedPath();
				for (int i = 0; i < elements.length; i++) {
					if (elements[i].getComponent() instanceof JMenu) {
						MenuSelectionManager.defaultManager()
								.setSelectedPath(null);
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	

	public String nFormat(String format, double wert) {
		DecimalFormat dfo = new DecimalFormat(format);
		return dfo.format(wert);
	}
	/**
	 * If no bundle is found, resBundle becomes null.
	 */
	public void localeBerechnen() {
		try {
			resBundle = ResourceBundle.getBundle(e_mainprogname, locale);
		} catch (Exception e) {
			resBundle = null;
		}
	}

	/**
	 * Consumed events are not forwarded. The key is re-posted to the focus panel of the first
	 * registered window, so windows must not be empty.
	 */
	public void postMenuKey(KeyEvent ke) {
		if (ke.isConsumed())
			return;
		EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
		EbusWindow window = (EbusWindow) windows.elementAt(0);
		if (window == null)
			return;
		window.focus_panel.requestFocus();
		q.postEvent(new EbusKeyEvent(window.focus_panel, ke));
	}

	/**
	 * Runs the configuration mask on its own thread. konf_laeuft is set before the start, which
	 * blocks a second start until the thread clears it.
	 */
	public void startKonfigurationsMaske() {
		if (konf_laeuft)
			return;// nur, wenn nicht schon gestartet
		Runnable runnable = new Runnable() {
			public void run() {
				int u_akt_icon_typ;
				int u_akt_icon_uprogNr;
				EbusIcon[] u_toolbar_icons = new EbusIcon[25];
				EbusIcon icon;
				u_akt_icon_typ = akt_icon_typ;
				u_akt_icon_uprogNr = akt_icon_uprogNr;
				// Snapshot of toolbar slots 1..mainframe_maxicons; slot 0 is not used.
				// mainframe_maxicons may be at most 24 because the arrays hold 25.
				for (int i = 1; i <= mainframe_maxicons; i++) {
					icon = u_toolbar_icons[i] = new EbusIcon(i, null, ebus, "",
							"");
					icon.icon_nr = toolBarIcons[i].icon_nr;
					icon.icon = toolBarIcons[i].icon;
					icon.icondatei = toolBarIcons[i].icondatei;
					icon.tooltip = toolBarIcons[i].tooltip;
					icon.standardIcon = toolBarIcons[i].standardIcon;
					icon.standardDisabled = toolBarIcons[i].standardDisabled;
					icon.disabled = toolBarIcons[i].disabled;
					icon.iconmode = toolBarIcons[i].iconmode;
					icon.pressed = toolBarIcons[i].pressed;
					icon.typ = toolBarIcons[i].typ;
					icon.macroNr = toolBarIcons[i].macroNr;
					icon.helptext = toolBarIcons[i].helptext;
				}
				disableStandardIcon(0, 0);

				int e_fenr1 = e_fenr;
				try {
					if (ist_client)
						((EbusIServer) programmobject)
								.konfigurationsMaske(user_nr);
					else
						ebusmain.konfigurationsMaske();
				} catch (Exception e) {
					exception1(e);
				}
				// The window number, icon type and all toolbar icons are restored even if the mask
				// threw. setIcon is needed so the restored values show up.
				e_fenr = e_fenr1;
				konf_laeuft = false;
				akt_icon_typ = u_akt_icon_typ;
				akt_icon_uprogNr = u_akt_icon_uprogNr;
				for (int i = 1; i <= mainframe_maxicons; i++) {
					toolBarIcons[i].icon_nr = u_toolbar_icons[i].icon_nr;
					toolBarIcons[i].icon = u_toolbar_icons[i].icon;
					toolBarIcons[i].icondatei = u_toolbar_icons[i].icondatei;
					toolBarIcons[i].tooltip = u_toolbar_icons[i].tooltip;
					toolBarIcons[i].standardIcon = u_toolbar_icons[i].standardIcon;
					toolBarIcons[i].standardDisabled = u_toolbar_icons[i].standardDisabled;
					toolBarIcons[i].disabled = u_toolbar_icons[i].disabled;
					toolBarIcons[i].iconmode = u_toolbar_icons[i].iconmode;
					toolBarIcons[i].pressed = u_toolbar_icons[i].pressed;
					toolBarIcons[i].typ = u_toolbar_icons[i].typ;
					toolBarIcons[i].macroNr = u_toolbar_icons[i].macroNr;
					toolBarIcons[i].helptext = u_toolbar_icons[i].helptext;
					toolBarIcons[i].setIcon(toolBarIcons[i].icon,
							toolBarIcons[i].icondatei);
				}
				enableStandardIcon(0, 0);

				setWindowFocus(1);
			}
		};
		konf_laeuft = true;
		new Thread(runnable).start();
	}

	public void printScreen() {
		// Bildschirminhalt ausdrucken
		if (client!=null){
		if (prog_ending)
			return;
		
			try {
				client.printScreen_cl();
			} catch (Exception e) {
				exception(e);
			}
			return;
		}
		if (ist_applet)
			return;
		try {
			// auf GDI
			int gr_gdiprint_fl0 = gr_gdiprint_fl;
			int autorecorder_fl0 = autorecorder_fl;
			int recorder_fl0 = recorder_fl;

			gr_gdiprint_fl = 1;
			autorecorder_fl = 0;
			recorder_fl = 0;

			EbusPrintJob ej = new EbusPrintJob(ebus, "", true);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle screenRect = new Rectangle(screenSize);
			java.awt.Robot rbt = new Robot();
			ej.bi_screen = rbt.createScreenCapture(screenRect);

			// The scale factor is at least 1 and grows to fit the larger of screen width / page
			// width and screen height / page height. dpi is 72 times the factor, so a factor of 2
			// gives 144 dpi.
			double vergroesserung = 1;
			if (ej.seitenBreite < screenRect.width)
				vergroesserung = screenRect.width / ej.seitenBreite;
			if (screenRect.height / ej.seitenHoehe > vergroesserung)
				vergroesserung = screenRect.height / ej.seitenHoehe;
			ej.dpi_x = (int) (72 * vergroesserung);
			ej.dpi_y = (int) (72 * vergroesserung);

			ej.add(0, "X;");// ganzseitig
			ej.drucken = true;
			try{
			ej.temp_druckdatei = File.createTempFile("tmp", ".tmp").toString();
			BufferedWriter temp_writer = new BufferedWriter(new FileWriter(
					ej.temp_druckdatei, true));
			for (int i = 0; i < ej.druckzeilen.size(); i++) {
					temp_writer.write((String) ej.druckzeilen.elementAt(i));
					temp_writer.newLine();
			}
			temp_writer.close();
			} catch(Exception ex) {
				exception(ex);
				return;
			}

			// The print only starts when the dialog returns 1.
			int ok = ej.callPrintDialog(0,"");
			if (ok == 1)
				ej.start();

			gr_gdiprint_fl = gr_gdiprint_fl0;
			autorecorder_fl = autorecorder_fl0;
			recorder_fl = recorder_fl0;
		} catch (Exception e) {
			exception(e);
		}
	}

	public void reorgDialog(int typ, String title, String meldung, String info) {
		if (client==null){
			reorgDialogClient(typ, title, meldung, info);
		} else {
			if (prog_ending)
				return;
			try {
				client.reorgDialog_cl(typ, title, meldung, info);
			} catch (Exception e) {
				exception(e);
			}
		}
	}

	/**
	 * typ 1 creates the dialog and registers its window. typ 2 changes the message if a dialog
	 * exists. typ 3 disposes it. Other values do nothing.
	 */
	public void reorgDialogClient(int typ, String title, String meldung, String info) {
		EbusWindow window0 = null;
		switch (typ) {
		case 1:
			// Window neu anlegen
			rDialog = new EbusReorgDialog(this, title, meldung, info);
			EbusWindow win = new EbusWindow(ebus, 9, 1, rDialog, null, null);
			windows.add(win);
			break;
		case 2:
			// Meldung ändern
			if (rDialog == null)
				return;
			rDialog.setAnzeige(meldung);
			break;
		case 3:
			// Dialog beenden
			if (rDialog != null) {
				rDialog.dispose();
				rDialog = null;
			}

			for (int i = 0; i < windows.size(); i++) {
				if ((EbusWindow) windows.elementAt(i) == window0) {
					windows.removeElementAt(i);
					break;
				}
			}
			break;
		}

	}

	/**
	 * The value is always stored locally and, unless the program is ending, also sent to the
	 * client. Unknown numbers change nothing locally but are still forwarded. For 4 and 5 the int
	 * is cast to char, which keeps the low 16 bits.
	 */
	public void setClientVar(int nr, int value) {
		switch (nr) {
		case 1:
			bmp_transparent_color = value;
			break;
		case 2:
			java_transparent_color = value;
			break;
		case 3:
			select_background_color = value;
			break;
		case 4:
			eb_check_y = (char) value;
			break;
		case 5:
			eb_check_n = (char) value;
			break;
		}

		if (client!=null){
			if (prog_ending)
				return;
				try {
					client.setClientVar_cl(nr, value);
				} catch (Exception e) {
					exception(e);
				}
		}
	}

	public void setClientVarStr(int nr, String wert) {
		switch (nr) {
		case 1:
			// The resource bundle name is e_mainprogname, so it is reloaded here.
			e_mainprogname = wert;
			localeBerechnen();
			break;
		case 2:
			eb_fontname = wert;
			break;
		case 3:
			eb_fixedfontname = wert;
			break;
			
		}

	}

	/**
	 * Falls back to the class name when the exception has no message.
	 */
	public void setErrorText(Exception e) {
		e_errortext = e.getMessage();
		if (e_errortext == null)
			e_errortext = e.getClass().getName();
	}

	/**
	 * Bit mask: Shift 1, Ctrl 2, Alt 4. For example, Ctrl+Shift gives 3.
	 */
	public void setKeyState(InputEvent ev) {
		keyState = 0;
		if (ev.isShiftDown())
			keyState++;
		if (ev.isControlDown())
			keyState = keyState + 2;
		if (ev.isAltDown())
			keyState = keyState + 4;
	}

	public EbusWindow getAktWindow() {
		return setWindowFocus(0);
	}

	/**
	 * The wait cursor appears only after 250 ms. Any pending timer is cancelled first, so at most
	 * one is scheduled. Calling sanduhrAusschalten within the delay prevents the cursor from
	 * showing at all.
	 */
	public void sanduhrEinschalten() {

		if (waitcurs_fl == 0)
			return;
		synchronized (sanduhr_sync) {

			if (timer_sanduhr != null)
				timer_sanduhr.cancel();
			timer_sanduhr = new Timer();
			// Sanduhr erst nach 250 ms anzeigen
			TimerTask sd = new TimerTask() {
				public void run() {
					// The timer reference is cleared under the lock, but the cursor is set outside
					// it.
					synchronized (sanduhr_sync) {
						if (timer_sanduhr != null)
							timer_sanduhr.cancel();
						timer_sanduhr = null;
					}
					showWaitCursor();
				}
			};
			timer_sanduhr.schedule(sd, 250);
		}
	}

	public void sanduhrAusschalten() {
		synchronized (sanduhr_sync) {
			if (timer_sanduhr != null)
				timer_sanduhr.cancel();
			timer_sanduhr = null;
		}
		resetCursor();
	}

	private void resetCursor() {
		// Cursor auf den normalen zurückstellen
		__getCursor(0);
		applyCursor(false);
	}

	final void showWaitCursor() {
		if (waitcurs_fl == 0)
			return;
		applyCursor(true);// modal_cursor
	}

	/**
	 * Cursor 3 is used for waiting and cursor 0 for normal. The windows lock keeps the list stable
	 * while every split pane and window content gets the cursor.
	 */
	private void applyCursor(boolean wait) {

		Cursor cursor;
		if (wait) {
			cursor = __getCursor(3);
		} else {
			cursor = __getCursor(0);
		}
		EbusMask mask;
		EbusWindow window;
		synchronized (windows) {
			for (int iwin = 0; iwin < windows.size(); iwin++) {
				window = (EbusWindow) windows.elementAt(iwin);
				for (int i = 0; i < window.splitpanes.size(); i++) {
					EbusSplitPane splitpane = (EbusSplitPane) window.splitpanes
							.elementAt(i);
					splitpane.panel.setCursor(cursor);
					if(splitpane.object instanceof EbusMask){
						mask = (EbusMask)splitpane.object;
						mask.panel.setCursor(cursor);
						if(mask.akt_component!=null)mask.akt_component.setCursor(cursor);
						if(mask.tabcontrol_aktiv && mask.tabcontrol_ebusmask!=null) {
							EbusMask mask1 = mask.tabcontrol_ebusmask;
							if(mask1.frame!=null) mask1.frame.setCursor(cursor);
							mask1.panel.setCursor(cursor);
							if(mask1.akt_component!=null)mask1.akt_component.setCursor(cursor);
						}
					}
					if(splitpane.object instanceof EbusSelecta) ((EbusSelecta)splitpane.object).jtable.setCursor(cursor);
					if(splitpane.object instanceof EbusTreeview) ((EbusTreeview)splitpane.object).tree.setCursor(cursor);
				}
				// Window types 0, 1 and 8 hold a mask, 2 and 3 a selection table, 4 a plain panel,
				// and 10 a tree. Other types only get their split panes updated.
				switch (window.typ) {
				case 0:
				case 1:
				case 8:
					mask = (EbusMask)window.object;
					if(mask==null) break;
					if(mask.frame!=null)mask.frame.setCursor(cursor);
					mask.panel.setCursor(cursor);
					mainframe_Panel.setCursor(cursor);
					if(mask.akt_component!=null)mask.akt_component.setCursor(cursor);
					if(mask.tabcontrol_aktiv && mask.tabcontrol_ebusmask!=null) {
						EbusMask mask1 = mask.tabcontrol_ebusmask;
						if(mask1.frame!=null)mask1.frame.setCursor(cursor);
						mask1.panel.setCursor(cursor);
						mainframe_Panel.setCursor(cursor);
						if(mask1.akt_component!=null)mask1.akt_component.setCursor(cursor);
					}
					
					break;
				case 2:
				case 3:
					((EbusSelecta) window.object).jtable.setCursor(cursor);
					break;
				case 4:
					((JPanel) window.object).setCursor(cursor);
					break;
				case 10:
					((EbusTreeview) window.object).tree.setCursor(cursor);
					break;
				}
				
			}
		}
	}

	/**
	 * Stores the mouse position in screen coordinates and restarts the idle time. If the toolbar
	 * still shows the wait cursor, the frame cursor is reset to normal on movement.
	 */
	public class MouseTracker implements MouseMotionListener {
		public void mouseMoved(MouseEvent e) {
			setIdle_start();
			mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
			mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
			Cursor crs = toolBar.getCursor();
			if (crs.getType() == Cursor.WAIT_CURSOR) {
				mainframe.setCursor(__getCursor(0));
			}
		}

		public void mouseDragged(MouseEvent e) {
			setIdle_start();
			mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
			mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
		}
	}

}
