import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import java.awt.SystemColor;
import javax.swing.DefaultListModel;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ToolTipManager;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.GregorianCalendar;
import javax.swing.SwingUtilities;
import java.rmi.RemoteException;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.ImageIcon;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.WindowConstants;
import java.util.StringTokenizer;
import javax.swing.JColorChooser;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import javax.print.PrintService;
import javax.print.attribute.standard.ColorSupported;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import java.awt.Graphics2D;
import java.io.File;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import java.awt.GraphicsEnvironment;
import javax.swing.ListModel;
import java.applet.Applet;
import java.net.URL;
import java.net.URLConnection;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import java.awt.datatransfer.StringSelection;
import java.awt.geom.AffineTransform;
import javax.swing.JSplitPane;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import java.util.Date;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import javax.swing.JScrollBar;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.TimerTask;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import java.io.FileReader;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Holds the program-wide settings, flags, colors, messages and key code strings as public mutable
 * fields, shared by the rest of the program without accessors.
 */
public class Ebus
	implements KeyListener
{
	/**
	 * As an inner class this listener writes the enclosing Ebus fields directly. Every drag or
	 * move calls setIdle_start before the pointer position is stored.
	 */
	public class MouseTracker implements MouseMotionListener
	{
		public void mouseDragged( MouseEvent e )
		{
			setIdle_start();
			// Adding the component's screen origin to the event offset gives a position that does
			// not depend on which component fired. For example, origin (100, 50) plus event (10,
			// 20) gives (110, 70). getLocationOnScreen throws if the component is not showing on
			// screen.
			mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
			mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
		}

		public void mouseMoved( MouseEvent e )
		{
			setIdle_start();
			mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
			mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
			// Only the toolbar's cursor is tested. While the toolbar keeps the wait cursor, the
			// main frame's cursor is set again on every move.
			if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR)
			{	/* Wartecursor in der Toolbar: Standardcursor im Hauptfenster setzen */
				mainframe.setCursor(__getCursor(0));
			}
		}
	}

	/* ------------   globale Daten --------------- */

	public Ebus ebus;
	public EbusMain ebus_ebusmain = null;
	public EbusMain ebusmain = null;
	public boolean jai_package_vorhanden = true;
	public boolean konf_laeuft = false;
	public boolean noConfig = false;
	public boolean noIni = false;
	public Thread hook_thread = null;
	public EbusIClient client = null;
	public int user_nr;
	public boolean ist_client = false;
	public Object programmobject;
	public int reorgAbbruch = 0;
	public String ini_dateiname = "";
	public String logdatei = "Ebus.log";
	public String akt_look_and_feel = "javax.swing.plaf.metal.MetalLookAndFeel";
	/**
	 * Both start times are taken in milliseconds since the epoch when the object is built.
	 */
	public long idletime_start = System.currentTimeMillis();
	public long processtime_start = System.currentTimeMillis();

		public Color hilite_background = null;
		public Color hilite_foreground = null;
		public double wy = 0;
		public double wx = 0;
		public int no_maximize = 0;
		public int no_minimize = 0;
		public int no_thickframe = 0;
	
	
		public int pixel_zeile = 0;
		public int pixel_spalte = 0;
		public int zeilen_abstand = 1;
		public double pixel_height = 0;
		public double pixel_width = 0;
		public int mouse_x_pos = 1;
		public int mouse_y_pos = 1;
		public int maximized = 0;
		public int minimized = 0;
	
		public char dezimal_punkt;
		public char tausender_punkt;
		public String dezimal_punkt_str;
		public String tausender_punkt_str;
		public String datum_tr = ".";
		/**
		 * The three position fields are not derived from datum_format or datum_tr. With these
		 * defaults they put month at 0, day at 3 and year at 6, which is two digits plus a
		 * one-character separator per part, as in MM.TT.JJ. A different format or separator length
		 * needs matching positions.
		 */
		public String datum_format = "MMTTJJ";
		public int datum_format_pos_jj = 6;
		public int datum_format_pos_mm = 0;
		public int datum_format_pos_tt = 3;
		/**
		 * SimpleDateFormat keeps mutable state and is not synchronized, so this shared instance
		 * needs outside locking if several threads format with it. The pattern gives 24-hour time,
		 * e.g. "14:05:09".
		 */
		public SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "HH:mm:ss" );
		public String sysdat;
		public String sysdat8;
		public String date1 = "";
		public String date2 = "";
		public String dateg8 = "";
	
		public String seledit_wert = "";
		public String seledit_taste = "";
	
		public int preview_zoom = 200;
		public boolean preview_laeuft = false;
	
		public JMenuBar menuBar = null;
		public JPopupMenu popupMenu = null;
		/**
		 * Both menu vectors start with room for 10 entries and grow by 5 at a time.
		 */
		public Vector menueBaum = new Vector( 10, 5 );	// Vektor über das aktuelle Menüsystem
		public Vector popupMenueBaum = new Vector( 10, 5 );	// Vektor über das aktuelle Popup-Menüsystem
		public Vector onKeyVector = new Vector(10,1);
		public Color menuColor = null;
		public Font menuFont = null;
		public String eb_menuFontName = "";
		public int eb_menuFontStyle = 0;
		public int eb_menuFontHoehe = 0;
		public Object sync_report = new Object();
		public boolean report_laeuft = false;
		public boolean meldung_geloescht = false;
		public MenuElement[] menuPath = null;		/* aktueller Menüpfad */
		public MenuElement[] menuPath_alt = null;	/* alter Menüpfad */
		public Object sync_menu = new Object();
		public Object sync_exit = new Object();
		public boolean exit_laeuft = false;
		public boolean menue_ist_aktiv = false;
		public boolean popup_aktiv = false;
		public boolean menu_selected = false;
		public Object sync_popup = new Object();
		public EbusMacroRetcode menuRetcode;
		public Object sync_action = new Object();
		public boolean popup_action = false;
		public int menuMacros = 0;
		public Object sync_menuMacros = new Object();
		public boolean waiting_sync_menu = false;
	/**
	 * Exactly two flags; the array length is fixed here.
	 */
	public boolean[] menue_aktiv = { false, false };

	public java.util.Timer timer_sanduhr = null;
	public Object sanduhr_sync = new Object();
	public JFrame mainframe = null;
	public JPanel mainframe_leer_Panel;
	public JPanel mainframe_Panel;
	public Image mainframe_farbverlauf = null;
	public int hintergrundImage = 0;		// 1 = Hintergrundbild statt Farbverlauf
	// Variablennummern der Scrollwerte fuer variable_holen; 0 ist keine Variable (Wert 0), da
	// der Farbverlauf schon am sichtbaren Ausschnitt ausgerichtet wird
	public static final int SCROLLL = 0, SCROLLR = 0;
	public Dimension mainframe_size;
	public Point mainframe_location = new Point( 0, 0 );
	public Point alt_mainframe_location = new Point( 0, 0 );
	public JPanel haupt_Panel;
	public JPanel split_Panel;
	public JPanel status_Panel;
	public JPanel hilf_Panel;
	public JTextField status_Zeile;
	public JToolBar toolBar;
		public int maxIcons = 24;
	/**
	 * The array gets maxIcons + 1 = 25 slots when the object is built. Changing maxIcons later
	 * does not resize it, and maxIcons must stay declared above this line.
	 */
	public EbusIcon[] toolBarIcons = new EbusIcon[maxIcons+1];
		public int akt_icon_typ = 0;
		public int akt_icon_uprogNr = 0;
	public boolean mouse_in_icon = false;
	public boolean mouse_in_menue = false;
	public EbusWindow mouse_in_icon_window = null;
	public EbusWindow mainEbusWindow = null;
	public JScrollPane mainframe_ScrollPane;
	public int mainpos_y = 0;
	public int mainpos_x = 0;
	public int mainsize_h = 0;
	public int mainsize_w = 0;
	public int mainframe_zeilen = 0;
	public int mainframe_spalten = 0;
	public int mainframe_maxicons = 24;
	public int einrueck_x = 0;
	public MainFrameListener mfl = null;

	public Font standard_font = null;
	public Font field_font = null;
	public FontMetrics fontMetrics = null;
		public String eb_fontname = "Helvetica";
		public String eb_fixedfontname = "Courier new";
		public int eb_fontstyle = Font.PLAIN;
		public int eb_fonthoehe = 0;
		public double eb_fontwidth = 1;
		public double eb_fixedfontwidth = 1;
	public int lfd_tabcontrol_nr = 0;
	public int lfd_splithandle = 5000;
	public Vector tabcontrols = new Vector( 10, 5 );
	public Vector<EbusWindow> windows = new Vector<>( 10, 10 );
	public AudioClip akt_audioClip = null;
	public Vector tastaturPuffer = new Vector( 10, 10 );
		public Component aktuelles_feld = null;
	public Vector loesch_dateien = new Vector( 10, 10 );

	public int blink_frequenz = 500;
	public int bmp_transparent_color = -1;
	public int java_transparent_color = -1;
	public int select_background_color = -1;
	public String substitute_ico = "png";
	public String substitute_bmp = "png";
		public EbusWindow on_selectline_window = null;
	public Object sync_on_selectline = new Object();
	public EbusReorgDialog rDialog = null;

	public Object tasten_sync = new Object();
	private Object gotoLock = new Object();
	public boolean masken_zugriff = false;
	public int displayAll = 0;

	public Font help_font = null;

		public String folgeProgramm = "";

		public EbusMask akt_ebusmask = null;
		public EbusMask.MaskField akt_ebusfield = null;

	public boolean is_metal = false;
	public Color metal_farbe = null;

	private Locale locale = Locale.getDefault();
	public ResourceBundle resBundle = null;

	public EbusMacroRetcode macro_retcode = null;
	public EbusMacroRetcode oneventmacro_retcode = null;
	
	public Object sync_rw_aktiv = new Object();
	public boolean indexFiles_rw_aktiv = false;
	
	public boolean prog_ending = false;
	public boolean prog_beendet = false;
	public boolean wartenGetchar = false;
	
	public JApplet applet = null;
	public boolean ist_applet = false;
	public boolean client_ist_applet = false;
		
	private boolean charFlag = false;
	private String byteText = "";
	private int elseCount = 0;
	public int standardOnKey_max = 8;
	/**
	 * The eight slots start at 0 and their number is fixed at construction. A later change to
	 * standardOnKey_max does not resize the array.
	 */
	public int[] standardOnKey = new int[standardOnKey_max];

	/**
	 * Each key string below is built from a java.awt.event.KeyEvent virtual key code plus this
	 * base, or plus shiftKeyBase for the shifted variant. For example, F1 is 58000 + 112 = 58112
	 * and Shift-F1 is 59112. Both offsets stay below 1000, so the plain range 58000 to 58155 and
	 * the shifted range 59000 to 59155 never meet. Both bases must stay declared above e_f and the
	 * key strings, because a forward reference in an instance initializer does not compile.
	 */
	private int keyBase = 58000;		// Basis für die Tastencodes
	private int shiftKeyBase = 59000;	// Basis für die Tastencodes mit Shift

	/**
	 * Index 0 is empty so that e_f[n] is function key n for n from 1 to 12. e_f[12 + n] is the
	 * same key with Shift, which gives valid indexes 0 to 24.
	 */
	public String[] e_f = {
		"",
		new String(__char(keyBase+112)),		// normale Funktiontasten
		new String(__char(keyBase+113)),
		new String(__char(keyBase+114)),
		new String(__char(keyBase+115)),
		new String(__char(keyBase+116)),
		new String(__char(keyBase+117)),
		new String(__char(keyBase+118)),
		new String(__char(keyBase+119)),
		new String(__char(keyBase+120)),
		new String(__char(keyBase+121)),
		new String(__char(keyBase+122)),
		new String(__char(keyBase+123)),

		new String(__char(shiftKeyBase+112)),	// shift f.tasten
		new String(__char(shiftKeyBase+113)),
		new String(__char(shiftKeyBase+114)),
		new String(__char(shiftKeyBase+115)),
		new String(__char(shiftKeyBase+116)),
		new String(__char(shiftKeyBase+117)),
		new String(__char(shiftKeyBase+118)),
		new String(__char(shiftKeyBase+119)),
		new String(__char(shiftKeyBase+120)),
		new String(__char(shiftKeyBase+121)),
		new String(__char(shiftKeyBase+122)),
		new String(__char(shiftKeyBase+123))
	};

	public String e_tabr = new String(__char(keyBase+9));	// tab-tasten mit Shift
	/**
	 * Backward tab is encoded as Shift-Tab, shiftKeyBase + 9 = 59009.
	 */
	public String e_tabl = new String(__char(shiftKeyBase+9));
	public String e_curl = new String(__char(keyBase+37));	// Cursor-Tasten

	public String e_curr = new String(__char(keyBase+39));	// Cursor rechts
	public String e_curo = new String(__char(keyBase+38));	// Cursor oben
	public String e_curu = new String(__char(keyBase+40));	// Cursor unten

	public String e_sh_curl = new String(__char(shiftKeyBase+37));// Shift-Cursor-Tasten
	public String e_sh_curr = new String(__char(shiftKeyBase+39));
	public String e_sh_curo = new String(__char(shiftKeyBase+38));
	public String e_sh_curu = new String(__char(shiftKeyBase+40));

	public String e_pgdn = new String(__char(keyBase+34));	// PgDn
	public String e_pgup = new String(__char(keyBase+33));	// PgUp
	/**
	 * Page keys use KeyEvent codes 33 and 34, so the plain Page Up is 58033 and Page Down is
	 * 58034.
	 */
	public String e_sh_pgup = new String(__char(shiftKeyBase+34));
	public String e_sh_pgdn = new String(__char(shiftKeyBase+33));

	public String e_ins = new String(__char(keyBase+155));	// Ins
	public String e_del = new String(__char(keyBase+127));	// Del
	/**
	 * Home and End are KeyEvent codes 36 and 35, giving 58036 and 58035, and 59036 and 59035 with
	 * Shift.
	 */
	public String e_home = new String(__char(keyBase+36));	// Home
	/**
	 * Unlike the other key strings, this one is the plain control character 27 and is not offset
	 * by keyBase.
	 */
	public String e_esc = String.valueOf((char) 27);		// Esc
	public String e_end = new String(__char(keyBase+35));	// End

	public String e_sh_ins = new String(__char(shiftKeyBase+155));// Shift-Ins
	public String e_sh_del = new String(__char(shiftKeyBase+127));// Shift-Del
	public String e_sh_home = new String(__char(shiftKeyBase+36));// Shift-Home
	public String e_sh_end = new String(__char(shiftKeyBase+35));// Shift-Ende

	public String e_ret = new String(__char(keyBase+10));		// Return
	public String e_sh_ret = new String(__char(shiftKeyBase+10));	// Shift-Return

	/**
	 * The mouse codes are 0xea61 = 60001 and 0xea62 = 60002. They lie above both key ranges, so
	 * they never collide with a key string.
	 */
	public String e_mouse = new String(__char(0xea61));		// Mausklick
	public String e_rmouse = new String(__char(0xea62));		// rechte Mausklick
	/**
	 * The byte is decoded with the platform default charset. The character held here, and
	 * euroInteger derived from it, therefore depend on how that charset maps 0x80.
	 */
	public String euroString = new String( new byte[] { (byte) 0x80 });
	public int euroInteger = euroString.charAt( 0 );

	/* ---------------------------  Farben ------------------------------ */
	public Color[] color = { new Color( 0, 0, 0 ), new Color( 0, 0, 128 ), new Color( 0, 128, 0 ), new Color( 0, 128, 128 ), new Color( 128, 0, 0 ), new Color( 128, 0, 128 ), new Color( 128, 128, 0 ), new Color( 192, 192, 192 ), new Color( 128, 128, 128 ), new Color( 0, 0, 255 ), new Color( 0, 255, 0 ), new Color( 0, 255, 255 ), new Color( 255, 0, 0 ), new Color( 255, 0, 255 ), new Color( 255, 255, 0 ), new Color( 255, 255, 255 ) };
	/**
	 * Each entry's first argument equals its position in the array, 0 to 9.
	 */
	public EbusColor[] ebusColor = { new EbusColor( 0, 15, 0 ), new EbusColor( 1, 3, 0 ), new EbusColor( 2, 2, 0 ), new EbusColor( 3, 15, 4 ), new EbusColor( 4, 15, 0 ), new EbusColor( 5, 14, 0 ), new EbusColor( 6, 15, 2 ), new EbusColor( 7, 15, 6 ), new EbusColor( 8, 15, 0 ), new EbusColor( 9, 15, 0 ) };
	/* ------------------------  globale Variable -------------------------------- */

		public double eb_alpha_len_1 = 1.5;
		public double eb_alpha_len_2 = 2.0;
		public int back_taste = 0;
		public double eb_box_extent_hori = 0;
		public double eb_box_extent_verti = 0;
		public String eb_check_name = "";
		public char eb_check_n = ' ';
		public char eb_check_y = 'X';
		public double eb_check_size = 1;
		public int eb_check_depth = 0;
		public int eb_childwindow = 0;
		public int eb_client_feedback = 10;
		public int e_col = 0;
		public double eb_ndata = 0;
		public String eb_adata = "";
		public int eb_edit_depth = 0;
		public int end_taste = 0;
		public String eb_errmes_header = "";
		public String eb_errmes_icon = "";
		public int e_edit_change = 0;
		public String eb_fadata = "";
		public double eb_fndata = 0;
		public int e_fenr = 0;
		public String e_gr_menue = "";
		public int eb_get_lpgridcursor = 0;
		public int e_mainsize = 0;
		public int e_mouse_in_field = 0;
		public double gr_mouse_x = 1.0;
		public double gr_mouse_y = 1.0;
		public int mouse_wtiefe = 0;
		public int eb_hilitemode = 15;
		public int eb_icon_type = 1;
		public int eb_insalpha = 2;
		public int eb_insnum = 0;
		public int e_listbox_change = 0;
		public int eb_list_depth = 0;
		public String e_listview = "";
		public int eb_lp_paperbox = 0;
		public String eb_lp_recorder_file = "";
		public String e_mainprogname = "";
		public int mnr = 0;
		public int mouse_x = 0;
		public int mouse_y = 0;
		public int eb_print_orientation = 0;
		public String eb_push_name = "";
		public int eb_push_depth = 0;
		public double eb_push_size = 1.5;
		public String eb_radio_name = "";
		public int eb_radio_depth = 0;
		public double eb_radio_size = 1.0;
		public double screen_mouse_x = 0;
		public double screen_mouse_y = 0;
		public int e_scrollcode = 0;
		public int e_scrollpos  = 0;
		public int eb_sela = 0;
		public String eb_sela_columns = "";
		public String e_ok = "";
		public String eb_on_selectline_columns = "";
		public int e_sel_column = 0;
		public int e_sel_field = 0;
		public int e_sel_info = 0;
		public int e_sel_key = 0;
		public int e_sel_row = 0;
		public int eb_static_fontheight = 0;
		public String eb_static_fontname = "";
		public String e_stdout = "";
		public String e_linefeed = "\n";
		public int modus = 0;
		public int eb_title = 1;
		public int eb_trans = 0;
		public String e_treeview = "";
		public int e_treeview_nr = 0;
		public int e_treeview_rmouse = 0;
		public int eb_sel_pos = 0;
		public int eb_tabcon = 1;
		public int eb_tabcon_bitmapmode = 1;
		public double eb_tabcon_headersize = 0;
		public double eb_tabcon_textsize = 1.0;
		public int e_wquit = 0;
		public int e_splithandle = 0;
		public int eb_border = 1;
		public String e_errortext = null;
		public String e_meld = "";
		public int e_mtyp = 0;
		public int ok1 = 0;
		public int ok2 = 0;

		public int eb_tabcon_font = 0;
		public int eb_select_font = 0;

		public int endselect = 0;
		public int keyState = 0;
		public int mouse_status = 0;

	public double eb_print_fontheight = 1.0;			// Druckschrift-Grösse relativ zur Standardschrift
	public int eb_print_font = 0;			// Code für Druckschrift
	public int eb_print_style = 0;			// Stil für Druckschrift
	public Color eb_print_textcolor = new Color( 0, 0, 0 );		/* Druck-Textfarbe */
	public Color eb_print_backgroundcolor = null;		/* Druck-Hintergrundfarbe */
	public Color eb_push_textcolor = null;
	public Color eb_radio_textcolor = null;
	public Color eb_check_textcolor = null;
	public Color eb_field_textcolor = null;
	public Color eb_status_textcolor = null;		
	public Color eb_field_backcolor = null;
	public Color eb_main_backcolor = null;		/* Hintergrundfarbe Hauptfenster */
	public Color eb_window_backcolor = null;		/* Hintergrundfarbe sonst. Fenster */
	public Color eb_mark_backcolor = null;		/* Hintergrundfarbe Markstelle */
	public Color eb_hilite_backcolor = null;		/* Hintergrundfarbe Hilite-Stelle */
	public Color eb_select_backcolor = null;		/* Hintergrundfarbe selektiertes Feld */
	public int gr_lpcolor_v = -1;
	public int gr_lpcolor_h = -1;
	
	public Color fillrect_gradientcolor1 = null;			/* Farbe für Farbverlauf (fillrect) */
	public Color fillrect_gradientcolor2 = null;			/* Farbe für Farbverlauf */
	public int fillrect_gradientrichtung = 0;				/* Richtung des Farbverlaufs */
	public Color eb_main_gradientcolor1 = new Color( 255, 255, 255 );	/* Farbverlauf Hauptfenster */
	public Color eb_main_gradientcolor2 = new Color( 0, 128, 255 );	/* Farbverlauf Hauptfenster */
	public Color eb_window_gradientcolor1 = new Color( 0xff, 0xff, 0xff );	/* Farbverlauf sonst. Fenster */
	public Color eb_window_gradientcolor2 = new Color( 0xff, 0xff, 0xcc );	/* Farbverlauf sonst. Fenster */
	public int eb_main_gradientrichtung = 0;				/* Farbverlauf Hauptfenster Richtung */
	public int eb_window_gradientrichtung = 0;			/* Farbverlauf sonst. Fenster Richtung */
		public int eb_field_font = 0;
		public int eb_field_style = 0;
		public int eb_box_font = -1;
		public int eb_box_style = -1;
	
	
	private boolean intFlag = false;
	public String jobName = "EBUS" ;

	public int ebconfig_styles = 1;
	public int ebconfig_controls = 1;
	public int ebconfig_colors = 1;
	public int ebconfig_icons = 1;
	public int ebconfig_fontheight = 1;
	public int ebconfig_fontwidth = 1;
	public int ebconfig_fixedfontwidth = 1;
	public int ebconfig_fieldfont = 1;
	public int ebconfig_menuefont = 1;
	public int ebconfig_textfont = 1;
	public int ebconfig_selectfont = 1;

		public	int[] eb_enab = new int[25];
	 
		public int autodisplay_fl = 1;
		public int autohelp_fl = 1;
		public int back_fl = 1;
		public int bell_fl = 1;
		public int button_fl = 1;
		public int chain_fl = 1;
		public int char_fl = 1;
		public int checkfields_fl = 1;
		public int cls_fl = 1;
		public int cr_fl = 1;
		public int chr0_fl = 1;
		public int end_fl = 1;
		public int fieldmess_fl = 1;
		public int fieldmark_fl = 1;
		public int gr_listbox_fl = 1;
		public int menuecls_fl = 1;
		public int gr_men_esc = 1;
		public int f10_fl = 1;
		public int menue_wait_fl = 1;
		public int home_fl = 1;
		public int lock_fl = 1;
		public int longjmp_fl = 1;
		public int mainmess_fl = 1;
		public int mouse_fl = 1;
		public int no_macro_on_exit_fl = 1;
		public int autoreorg_fl = 1;
		public int blink_fl = 1;
		public int clear_fl = 1;
		public int conv_fl = 1;
		public int fscr_fl = 1;
		public int no_fl = 1;
		public int numright_fl = 1;
		public int ret_fl_num = 1;
		public int opencl_fl = 1;
		public int prchk_fl = 1;
		public int read_record_fl = 1;
		public int reorg_abfrage = 1;
		public int restore_fl = 1;
		public int ret_fl = 1;
		public int rotate_fl = 1;
		public int scroffcl_fl = 1;
		public int select_ascending_fl = 1;
		public int seldouble_fl = 1;
		public int select_search_fl = 1;
		public int select_vert_fl = 1;
		public int shad_fl = 1;
		public int stv_fl = 1;
		public int tab_fl = 1;
		public int windowopen_fl = 1;
		public int windowpos_fl = 1;
		public int write_fl = 1;
		public int zerodate_fl = 1;


		public int border_fl = 1;
		public int tr_hori_fl = 1;
		public int tr_verti_fl = 1;
		public int win_err_fl = 1;
		public int justier_fl = 1;
		public int showicon_fl = 1;
		public int gr_title_fl = 1;
		public int gr_terminate_fl = 1;
		public int gr_statusline_fl = 1;
		public int gr_waitshell_fl = 1;
		public int gr_showshell_fl = 1;
		public int noasync_fl = 1;
		public int waitcurs_fl = 1;
		public int gr_iconhelp_fl = 1;
		public int gr_gdiprint_fl = 1;
		public int gr_lptrunc_fl = 1;
		public int autowrap_fl = 1;
		public int focus_flag = 1;
		public int gr_lpconvert_oem_fl = 1;

		public int ebus_standard = 1;
		public int win_standard = 1;
		public int selecta_sort_fl = 1;
		public int multilang_fl = 1;

		public int readlock_fl = -1;
		public int recorder_fl = 0;
		public int autorecorder_fl = 0;
		public final int ONEVENT_MAX = 1097;
		public int onKeySize = 44;
		private int[] keyTable = new int[33];
		/**
		 * ONEVENT_MAX fixes the length, so valid indexes are 0 to 1096. Every slot is null until
		 * assigned.
		 */
		public EbusOnEvent[] onEvent = new EbusOnEvent[ONEVENT_MAX];
	
	public final String T_FEHLER   = "Fehler";
	public final String T_FEHLER2  = "Folgender Fehler ist aufgetreten:";
	public final String T_FEHLER3  = "Fehler im Programm";
	public final String T_ARRAYFEHLER = "Unzulässiger Wert bei Array-Adressierung";
	public final String T_FEHLER_DELETE = "Fehler beim Löschen des Datensatzes:";
	public final String T_FEHLER_WRITE = "Fehler beim Speichern des Datensatzes:";
	public final String T_FEHLER_MACRO = "Fehler beim Macroausführung";

	public final String T_OPEN_FEHLER = "Fehler beim Öffnen der Datei";
	public final String T_READ_FEHLER = "Fehler beim Lesen der Datei";
	public final String T_WRITE_FEHLER = "Fehler beim Schreiben in die Datei";
	
	public final String T_OPEN_DRUCKER = "Fehler bei OPEN Drucker";
	
	public final String T_NAME_FEHLT = "Kein Dateiname vorhanden";

	public final String T_EXTREP_FEHLER2 = "Datei ist unvollständig";
	public final String T_EXTREP_FEHLER4 = "1. Zeile ist unvollständig in Datei";
	public final String T_EXTREP_FEHLER5 = "Macro nicht vorhanden";
	public final String T_EXTREP_FEHLER6 = "Feldattribut ist fehlerhaft";
	public final String T_EXTREP_FEHLER7 = "Indexdatei wird im Programm nicht verwendet";
	public final String T_EXTREP_FEHLER8 = "Indexdateifeld nicht vorhanden";
	public final String T_EXTREP_FEHLER9 = "Hilfsvariable nicht vorhanden";
	public final String T_EXTREP_FEHLER10 = "Indexdateischlüssel nicht vorhanden";
	public final String T_EXTREP_FEHLER11 = "Dimensionierung fehlerhaft bei Variable";
	public final String T_ABBRUCH = "Abbruch mit ESC.";
	public final String T_OEFFNEN = "beim Öffnen der Indexdatei";
	public final String T_VORSCHAU = "Druckvorschau";
	public final String T_DOKUMENT = "Dokument";
	public final String T_VON = "von";
	public final String T_SEITE = "Seite";
	public final String T_SCHLIESSEN = "beim Schließen der Indexdatei";
	public final String T_ZUL_ZEICH = "Zulässige Zeichen:";
	public final String T_DATUM_FEHLER = "Fehlerhaftes Datum:";


    /**
     * Konstruktor der Klasse Ebus
     *
     * @param  ist_applet  (true = Applet-Modus)
     */
    public Ebus(boolean ist_applet) {

        // Must be assigned before startEbus, because startEbus reads it to decide whether to
        // install the focus manager.
        this.ist_applet = ist_applet;

        startEbus();
    }




    /**
     * Leaves ist_applet false, so startEbus installs the focus manager for this instance.
     */
    public Ebus() {

        // Runs before startEbus, ahead of any of its setup.
        EbusStatic.dimString(11);

        startEbus();
    }




    /**
     * Shared setup called by both constructors. Each call refills all event slots and sets the
     * popup options again. The block after the firstInit check runs only once per instance.
     */
    public void startEbus() {

        // Every slot gets its own object, so no entry is ever null after startEbus. A repeated
        // call discards any entries set since the last one.
        for (int i = 0; i < 1097; i++) {
            onEvent[i] = new EbusOnEvent(0,0,0,"");
        }

        //
        // Popup-Menues und ToolTips als Heavyweight-Komponenten darstellen.
        //
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        // Heavyweight popups and tooltips are drawn in their own native window. They then show
        // above heavyweight components; lightweight ones can be hidden behind them. This setting
        // is global and affects every popup created afterwards.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);


        // A second call on the same instance stops here. The flags, locale formats and focus
        // manager are left as the first call set them.
        if (firstInit == 0) {
            return;
        }

        // Cleared before the remaining steps so that a call made during those steps returns early
        // instead of running them twice.
        firstInit = 0;
        // The self-reference is set only on the first pass, so ebus stays null until startEbus has
        // got past the guard.
        ebus = this;

        // alle Sicherheitsfunktionen sind freigeschaltet
        for (int i = 0; i < 25; i++) {
            // Every one of the 25 flags is set to 1. The bound must match the size of eb_enab.
            eb_enab[i] = 1;
        }

        initLocaleFormats();

        // The manager is always created but only installed outside applet mode.
        EbusFocusManager focusManager = new EbusFocusManager(this);
        if (ist_applet == false) {
            // Replaces the focus manager for the whole application, not just this instance.
            FocusManager.setCurrentManager(focusManager);
        }

    }







    /**
     * Not called by either constructor. The highlight colors and menuBar stay null until this
     * runs.
     */
    public void initEbus() {
        // Read from the desktop's current text selection colors at call time, so later theme
        // changes are not picked up.
        hilite_background = SystemColor.textHighlight;
        hilite_foreground = SystemColor.textHighlightText;
        // Each call creates a new, empty menu bar and drops the one held before.
        menuBar = new JMenuBar();

        // Fixed white, unlike the highlight colors, which follow the system settings.
        menuColor = Color.white;

    }




    /**
     * User-visible texts, one final instance field each. Code refers to them by field name, so a
     * text can be changed without touching callers.
     */
    public final String  T_KONFIGURATION            = "Konfiguration";
    public final String  T_BL_VOR                   = "Blättern vorwärts";
    public final String  T_BL_RUECK                 = "Blättern rückwärts";
    public final String  T_LOE_FELD                 = "Löschen Feld";
    public final String  T_LOE_FELDREST             = "Löschen Feldrest";
    public final String  T_STAMMDATEN               = "Ändern Stammdatenmodus";
    public final String  T_STVMODUS                 = "Stammdaten -Modus";
    public final String  T_ERFASSEN                 = "Erfassen";
    public final String  T_AENDERN                  = "Ändern";
    public final String  T_LOESCHEN                 = "Löschen";
    public final String  T_ANZEIGEN                 = "Anzeigen";
    public final String  T_DRUCKEN                  = "Drucken";
    public final String  T_DRUCKEN_BS               = "Drucken Bildschirm";
    public final String  T_DRUCKEN_SEITE            = "Drucken Seite";
    public final String  T_EINGABE_ENDE             = "Eingabe-Ende";
    public final String  T_DATEIENDE                = "Dateiende";

    /**
     * The trailing hyphen in T_SEKUNDAERKEY is part of the text as shown.
     */
    public final String  T_PRIMAERKEY               = "Primärkey";
    public final String  T_SEKUNDAERKEY             = "Sekundärkey-";

    public final String  T_BL_NICHT                 = "Blättern hier nicht möglich";
    public final String  T_SEITE_VOR                = "nächste Seite";
    public final String  T_SEITE_ZURUECK            = "vorherige Seite";
    public final String  T_ZEILE_VOR                = "nächste Zeile";
    public final String  T_ZEILE_ZURUECK            = "vorherige Zeile";
    public final String  T_SPALTE_VOR               = "nächste Spalte";
    public final String  T_SPALTE_ZURUECK           = "vorherige Spalte";

    public final String  T_NICHT_GEFUNDEN           = "Datensatz nicht gefunden.";
    public final String  T_VORHANDEN                = "Datensatz ist bereits vorhanden.";

    public final String  T_DATENSATZ_SPEICHERN      = "Datensatz speichern ?";
    public final String  T_DATENSATZ_LOESCHEN       = "Datensatz löschen ?";
    public final String  T_DATEI_LOESCHEN           = "Datei konnte nicht gelöscht werden:";
    public final String  T_JA                       = "Ja";
    public final String  T_NEIN                     = "Nein";
    public final String  T_SCHRIFTEN                = "Schriften";
    public final String  T_STANDARD                 = "standard";
    public final String  T_FETT                     = "fett";
    public final String  T_KURSIV                   = "kursiv";

    /**
     * The number in each field name matches the number quoted in its text. Change both together.
     */
    public final String  T_IOFEHLER_2001             = "Fehler 2001: Dateinummer ist < 1 oder > 255.";
    public final String  T_IOFEHLER_2002             = "Fehler 2002: Die Datei ist bereits geöffnet.";
    public final String  T_IOFEHLER_2003             = "Fehler 2003: Datei ist nicht offen.";
    public final String  T_IOFEHLER_2004             = "Fehler 2004: Satzlänge ist < 1 oder > 65535.";
    public final String  T_IOFEHLER_2005             = "Fehler 2005: Die Datei wurde nicht mit OPEN RANDOM geöffnet:";
    public final String  T_IOFEHLER_2006             = "Fehler 2006: Die Datei wurde nicht mit OPEN INPUT geöffnet:";
    public final String  T_IOFEHLER_2007             = "Fehler 2007: Die Datei wurde nicht mit OPEN OUTPUT geöffnet:";
    public final String  T_IOFEHLER_2008             = "Fehler 2008: FIELD-Anweisung fehlt:";
    public final String  T_FIELD                     = "FIELD-Anweisung: Datei ist nicht RANDOM eröffnet. Dateinummer=";
    public final String  T_INDEXFEHLER_902           = "Fehler bei Dateizugriff. Datei ist nicht offen:";
    public final String  T_INDEXFEHLER_904           = "Folgende Indexdatei wurde nicht gefunden:";
    public final String  T_INDEXFEHLER_908           = "Ungültige Einträge in Datei";
    public final String  T_INDEXFEHLER_913           = "Exklusiv-Open nicht möglich für Datei";
    public final String  T_INDEXFEHLER_914           = "Datei-Struktur hat sich geändert";
    public final String  T_INDEXFEHLER_915           = "Folgende Datei wurde nicht gefunden:";
    public final String  T_INDEXFEHLER_918           = "Feldtyp stimmt nicht überein bei Feld:";
    public final String  T_INDEXFEHLER_920           = "Folgende Datei wurde nicht gefunden:";
    public final String  T_INDEXFEHLER_926           = "Datensatz wurde inzwischen geändert.";
    public final String  T_INDEXFEHLER_927           = "Datensatz wurde inzwischen gelöscht.";
    public final String  T_INDEXFEHLER_928           = "Feldlänge stimmt nicht überein bei Feld:";
    public final String  T_INDEXFEHLER_930           = "Fehler EBUS/Dbase: Ebus-Beschreibung wurde erwartet:";
    public final String  T_INDEXFEHLER_931           = "Fehler EBUS/Dbase: Dbase-Beschreibung wurde erwartet:";
    public final String  T_INDEXFEHLER_932           = "Fehler bei READSELECT: Kein SELECT aktiv.";
    public final String  T_INDEXFEHLER_933           = "Indexdatei ist bereits offen:";
    public final String  T_INDEXFEHLER_1021          = "READ-NEXT/PREVIOUS ohne vorherigen READ/START mit demselben Schlüssel";
    public final String  T_INDEXFEHLER_1051          = "Datensatz nicht gefunden.";
    public final String  T_INDEXFEHLER_1061          = "Doppelter Primärkey.";
    public final String  T_INDEXFEHLER_1062          = "Datensatz ist nicht gesperrt.";
    public final String  T_INDEXFEHLER_1063          = "Dateizugriff ist Read-Only: WRITE und DELETE nicht möglich.";
    public final String  T_INDEXFEHLER_1064          = "Dateizugriff ist Read-Only: Reorganisation ist nicht möglich.";
    public final String  T_INDEXFEHLER_1071          = "Fehler bei OPEN/CLOSE.";
    public final String  T_INDEXFEHLER_1072          = "Fehler beim Anleger der Indexdatei.";
    public final String  T_INDEXFEHLER_1081          = "Schlüsselnummer ist unzulässig.";
    public final String  T_INDEXFEHLER_1090          = "Indexdatei ist defekt. Reorganisation ist notwendig.";
    public final String  T_INDEXFEHLER_1098          = "Abbruch im ON BEGIN_READ MACRO.";
    public final String  T_INDEXFEHLER_1901          = "Datensatz ist gesperrt.";
    public final String  T_INDEXFEHLER_1903          = "Fehler beim Lesen des Dbase-Headers";
    public final String  T_INDEXFEHLER_1910          = "Fehler bei Rename der Reorgdateien.";
    public final String  T_INDEXFEHLER_1920          = "Programm wurde beendet.";

    public final String  T_INDEXFEHLER_UNLOCK       = "Fehler bei Unlock in der Datei";
    public final String  T_INDEXFEHLER_LOCK         = "Satz in Indexdatei ist gesperrt";
    public final String  T_INDEXFEHLER_TIMEOUT      = "Datensatz ist gesperrt seit";
    public final String  T_INDEXFEHLER_SEIT         = "seit";
    public final String  T_SEKUNDEN                 = "Sekunden";

    /**
     * These texts contain ';' characters, and T_REORG_JA_NEIN also contains '&'. Keep them in
     * place when rewording.
     */
    public final String  T_REORG_STRUKTUR_TEXT       = "Die Dateistruktur hat sich geändert.;Soll die Datei reorganisiert werden ?";
    public final String  T_REORG_DEFEKT_UEB          = "Indexdatei ist defekt";
    public final String  T_REORG_DEFEKT_TEXT1        = "Die Indexdatei";
    public final String  T_REORG_DEFEKT_TEXT2        = "ist defekt.;Soll die Datei reorganisiert werden ?";
    public final String  T_REORG_JA_NEIN             = "&Ja;&Nein";
    public final String  T_REORG_LAEUFT              = "Reorganisation läuft ...";
    public final String  T_REORG_ABBRUCH             = "Reorganisation wurde abgebrochen.";

    public final String  T_ERROR_REPORT              = "Fehler: Reportaufruf im Report";
    public final String  T_ERROR_LEFT                = "Anzahl < 0 bei LEFT$(";
    public final String  T_ERROR_MENUE               = "Die Funktion MENUE$ ist unter Java nicht verfügbar.";
    public final String  T_ERROR_MID_ANZAHL          = "Anzahl < 1 bei MID$(";
    public final String  T_ERROR_MID_POS             = "Position < 1 bei MID$(";
    public final String  T_ERROR_STRING              = "Anzahl < 0 bei STRING$/SPACE$:";
    public final String  T_ERROR_RIGHT               = "Anzahl < 0 bei RIGHT$(";
    public final String  T_ERROR_STRIP               = "Anzahl < 0 bei LSTRIP$/RSTRIP$(";

    public final String  T_ABBRECHEN                = "Abbrechen";
    public final String  T_DATEINAME                = "Dateiname";
    public final String  T_ANZAHL_DATENSAETZE       = "Anzahl Datensätze";
    public final String  T_ANZAHL_SCHLUESSEL        = "Anzahl Schlüssel";
    public final String  T_REORG_DATENSAETZE        = "Reorganisieren Datensätze";
    public final String  T_REORG_MERGE_KEY          = "Merge Key-";
    public final String  T_REORGANISIERT_KEY        = "Reorganisiert Key-";

    public final String  T_SORTIERUNG_SPALTE         = "Spalte wird sortiert...";

    public final String  T_ERROR_7400                = "Grafik nicht gefunden.";
    public final String  T_ERROR_7500                = "Bild konnte nicht geladen werden.";
    public final String  T_ERROR_7500_2              = "Bild nicht gefunden.";
    public final String  T_ERROR_7601                = "Recorderdatei ist fehlerhaft.";

    public final String  T_SERIAL_NOT_FOUND          = "Serielle Schnittstelle nicht vorhanden:";
    public final String  T_SERIAL_NOT_OPEN           = "Serielle Schnittstelle ist nicht offen.";

    public final String  T_LESEN_PREVIEW             = "Datenübertragung läuft ...";
    public final String  T_SEITEN_AUFBAU             = "Seitenaufbau...";

    public final String  T_TESTHILFE                 = "Testhilfe für";
    public final String  T_TESTHILFE2                = "Bitte RETURN oder Strg/E drücken.";
    public final String  T_DAUERLAUF                 = "Dauerlauf";
    public final String  T_EINZELSCHRITT             = "Einzelschritt";
    public final String  T_MACRONAME                 = "Macroname";
    public final String  T_ZEILE                     = "Zeile";
    public final String  T_ARRAYNAME                 = "Arrayname";
    public final String  T_INDEXNUMMER               = "Index-Nummer";
    public final String  T_WERT                      = "Wert";
    public final String  T_MAXWERT                   = "Maximal zulässiger Wert";
    public final String  T_BEENDEN                   = "Programm beenden";
    public final String  T_WEITER                    = "Weiter";

    /**
     * Same range as in T_IOFEHLER_2001, but without the error number.
     */
    public final String  T_INVALID_FILENR            = "Dateinummer ist < 1 oder > 255";


    public final String  T_JDBC_CONNECTED            = "JDBC-Verbindung extistiert bereits.";
    public final String  T_JDBC_NOT_CONNECTED        = "Es existiert keine JDBC-Verbindung.";
    public final String  T_JDBC_NOT_PREPARED         = "Es wurde kein ODBC_PREPARE ausgeführt.";
    public final String  T_JDBC_KEINE_DATEN          = "Keine Daten vorhanden.";


    /**
     * Field initializers run before any constructor body. So firstInit is already 1 when a
     * constructor calls startEbus, even though it is declared further down.
     */
    public int firstInit = 1;

    public EbusPrintJob clientEbusPrintJob = null;
    public EbusPrintJob ebusPrintJob = null;
    public EbusPrintJob ebusPrintJob2 = null;


    public Cursor normalCursor = null;
    public Cursor waitCursor   = null;
    public Cursor dragCursor   = null;


    public String thilf_macro = "";
    public JFrame thilf_frame = null;
    public DefaultListModel thilf_model = null;
    public JList thilf_listbox = null;
    public JScrollPane thilf_scrollpane = null;

    private int				iconUpdating = 0;

    private boolean         caseFlag = false;
    private boolean 		longFlag = false;
    private JButton forButton = null;
    private JButton doButton  = null;

    // Befehlsnamen; unbelegte Eintraege sind leere Strings
    private String commandKeywords[] = {
            "ZUWEISUNG", "AND", "BELL", "BUFFERS", "CALL", "CASE", "CHAIN", "CLOSE", "CLS", "COLOR",
            "CURSOR", "GR_LPFONTWIDTH", "DELETE", "DIM", "DISABLE", "IOPEN", "DISPLAY", "DO", "ELSE", "ENABLE", "END",
            "ENDCASE", "ENDDO", "ENDIF", "ENDLOOP", "ENDPROG", "ERASE", "ERROR", "ERRORMES", "FIELD", "FOR", "GET",
            "GETCHAR", "GOTO", "IF", "INCLUDE", "INPUT", "KILL", "LINE", "LPRINT", "LSET", "MACRO", "MESSAGE",
            "NEXTFIELD", "NODISPLAY", "NOT", "OF", "OFF", "OFREST", "ON", "OPEN", "OR", "OUTPUT", "PRINT", "PUT",
            "QUIT", "RANDOMIZE", "READ", "READS", "REPEAT", "ROLL", "ROUNDED", "RSET", "RUN", "SHELL", "START",
            "STARTS", "STEP", "SWAP", "TAB", "THEN", "TOPLINE", "WHILE", "WRITE", "XOR", "ROLLBACK", "ROLLCLEAR",
            "REORG", "MESSAGELINE", "UNLOCK", "NOUNLOCK", "CLEAR", "WINDOWPOS", "WCLOSE", "WINDOW", "WCLEAR", "NOBLANK", 
            "INITIALIZE", "WQUIT", "WRETURN", "REPORT", "NEXTLINE", "NEXTBLOCK", "NEWLINE", "ENDREP", "REPLINE", 
            "REPLEN", "HARDTEST", "PRINTER", "RECORD", "SETCOL", "LOCKTIMEOUT", "PATH", "SHARED", "REPEATLINE", 
            "ICLOSE", "SETCOLOR", "NEXTREPFIELD", "PRINTSCREEN", "NEWNAME", "OPENMODE", "QUITSELECT", "ENDSELECT", 
            "READSELECT", "LOCAL", "FUNCTION", "ENDFUNC", "RETURN", "NEWPAGE", "UNGETCHAR", "NODBASEGEN", "TRACEON", 
            "TRACEOFF", "READLOCK", "HOLDLOCK", "NOREADLOCK", "NOHOLDLOCK", "REFRESHSELECT", "STARTSELECT", 
            "GR_TEXTFONT", "GR_FIELDFONT", "GR_TEXTSTYLE", "GR_FIELDSTYLE", "ENDMENUE", "GR_PRINTFONT", "GR_PRINTSTYLE", 
            "GR_HEADER", "GR_BUTTONSIZE", "GR_JOBNAME", "", "GR_SIZEMAX", "GR_SIZEMIN", "GR_SIZERESTORE",
            "ENABLE_BUTTON", "DISABLE_BUTTON", "", "", "", "", "", "DONTOPEN", "", "SHELLW", "GR_FONT", "SELECT_SIZE", 
            "", "", "", "GR_RGB", "", "GR_FONTWIDTH", "", "", "GR_SELECTFONT", "GR_SELECTSTYLE", "GR_BOXSTYLE", 
            "SELECT_BORDER", "ODBC_USERID", "ODBC_PASSWORD", "ODBC_DATABASE", "ODBC_TABLE", "", "TERMINATE", 
            "GR_BOXFONT", "EXIT", "", "GR_SHOWICONS", "GR_MAINSIZE", "ENABLE_FIELD", "DISABLE_FIELD", 
            "GR_FIXEDFONTNAME", "MOUSE_CURSOR", "CALLDIALOG", "GR_LPFONTNAME", "GR_LPOFFSET", "GR_LPFONT", 
            "GR_LPFONTHEIGHT", "GR_LPGRIDCURSOR", "GR_LPGRIDSETTING", "DISPLAYDLG", "LP_RECORDER_ON", "LP_RECORDER_OFF",
            "GR_BUTTONMODE", "GR_LPCOLOR", "GR_MOVEWINDOW", "GR_STATUSLINE_TEXT", "", "GR_HSCROLLPOS", "GR_VSCROLLPOS", 
            "", "GR_COMPUTE_LPGRIDSETTING", "LSTRIP", "RSTRIP", "", "", "WORKLINE", "GR_LPCURSOR", "", "", "", "", "",
            "GR_PUSHBUTTON_TEXTCOLOR", "GR_CHECKBOX_TEXTCOLOR", "GR_RADIOBUTTON_TEXTCOLOR", "", 
            "GR_MARK_BACKGROUNDCOLOR", "GR_HILITE_BACKGROUNDCOLOR", "GR_MAIN_BACKGROUNDCOLOR", 
            "GR_WINDOW_BACKGROUNDCOLOR", "", "GR_PRINTFONTHEIGHT", "", "REPORT_DATABLOCKLENGTH", 
            "REPORT_GROUPBLOCKLENGTH", "REPORT_ENDBLOCKLENGTH", "GR_PRINT_TEXTCOLOR", "GR_STATUSLINE_TEXTCOLOR", 
            "GR_BLINK_FREQUENCY", "BMP_TRANSPARENTCOLOR", "", "GR_SEND_EBUS_MESSAGE", "FILEACCESS", "ALLOW_ACCESS", 
            "DENY_ACCESS", "GR_DIALOGHEADER", "GR_WINDOWCOLOR", "GR_CURSOR", "", "GR_DRAGCURSOR", "", "GR_NORMALCURSOR", 
            "GR_WAITCURSOR", "GR_FIELD_BACKGROUNDCOLOR", "GR_FIELD_TEXTCOLOR", "", "GR_MAXICONS", "GR_ICONSPACE", 
            "GR_ICON_RIGHT", "REFRESHSELECTA", "GR_GRIDSETTING", "GR_PUSHBUTTON_MODE", "LP_AUTORECORDER_ON", 
            "LP_AUTORECORDER_OFF", "GR_CREATE_MENUE", "RECORDER_ON", "GR_SHOWDROPDOWN", "GR_GET_LPGRIDCURSOR", 
            "GR_GET_MENUE_BITMAPSIZE", "GR_SET_WINDOWSTYLE", "SERVER", "GR_HIDE", "GR_ICONHELPFONTNAME", 
            "GR_SET_SCROLLRANGE", "GR_TABCONTROL_HEADERFONT", "GR_FONTHEIGHT", "RESTARTSELECT", "GR_WINHEADER", 
            "REPORT_D", "SET_WDEPTH", "", "", "", "ENABLE_WINDOW", "GR_SELECT_BACKGROUNDCOLOR", "GET_FIELDPOS", 
            "", "GR_PRINT_BACKGROUNDCOLOR", "SLEEP", "JAVA_TRANSPARENTCOLOR", "SET_LOOKANDFEEL", 
            "GR_MAIN_BACKGROUNDGRADIENT", "GR_WINDOW_BACKGROUNDGRADIENT", "#JAVA", "STDOUT", "COMPUTE_DATE", 
            "GR_MENUEFONTNAME", "GR_MENUEFONT", "GR_MENUEFONTHEIGHT", "", "GR_FIXEDFONTWIDTH", "", "SET_LOCALE", 
            "NOREPAINT", "REPAINT", "TERMINATE_SERVER_ON_EXIT", "LPRINT_CENTERED", "LPRINT_JUSTIFIED"};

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
			new Thread(new Runnable() {
				public void run() {
					__mesbox(0,0,0,getString("Fehler im Programm") + " " + 
							e_mainprogname,msgText,"&OK",
							"5",";","",0,1,0,1.0,1.5,10, 0, 0, 1, -1, -1, -1, -1,-1,-1);
				}
			}).start();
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
	 	// Window objects other than a tab control or a mask are left unchanged.
	 	ebusWindow= (EbusWindow)getAktWindow();
	 	EbusMask ebusMask;
	 	if (ebusWindow.getObject() instanceof EbusTabControl) {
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
 	// up to 999999 (YYMMDD) gets width 6, a larger one (YYYYMMDD) width 8.
 	if (date == 0) {
 		if (zelle == 0) return "";
 		if (zelle == 1) {
 			_zelle= 6;
 		} else {
 			_zelle= 8;
 		}
 	} else {
 		if (date < 1000000) {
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

  private int[] werte=new int[33];
  private int merker=0;

  /**
   * Maps numeric codes to fields. The numbers are the contract with the caller, so existing codes
   * must not be renumbered. An unknown code returns 0, which cannot be told apart from a field
   * that holds 0.
   */
  public int __var_holen(int var_type)
  {
    switch (var_type)
    {
      case 1: return (this.longjmp_fl);
      case 2: return (this.menue_wait_fl);
      case 3: return (this.f10_fl);
      case 4: return (this.eb_enab[3]);
      case 5: return (this.eb_enab[5]);
      case 6: return (this.eb_sela);
      case 7: return (this.eb_tabcon_font);
      case 8: return (this.eb_enab[6]);
      case 9: return (this.eb_enab[7]);
      case 10: return (this.gr_gdiprint_fl);
      case 11: return (this.eb_enab[11]);
      case 12: return (this.back_fl);
      case 13: return (this.tab_fl);
      case 14: return (this.home_fl);
      case 15: return (this.endselect);
      case 16: return (this.mouse_y);
      case 17: return (this.mouse_x);
      case 18: return (this.autodisplay_fl);
      case 19: return (this.displayAll);
      case 20: return (this.gr_statusline_fl);
      case 21: return (this.gr_terminate_fl);
      case 22: return (this.waitcurs_fl);
      case 23: return (this.rotate_fl);
      case 24: return (this.stv_fl);
      case 25: return (this.end_fl);
      case 26: return (this.blink_fl);
      case 27: return (this.gr_iconhelp_fl);
      case 28: return (this.seldouble_fl);
      case 29: return (this.zerodate_fl);
      case 30: return (this.eb_border);
      case 31: return (this.gr_listbox_fl);
      case 32: return (this.akt_icon_typ);
      // The boolean is passed on as 1 or 0.
      case 33: if (prog_ending) return 1; else return 0;
      case 34: return (this.button_fl);
      case 35: return (this.checkfields_fl);
      case 36: return (this.eb_lp_paperbox);
      case 37: return (this.e_mouse_in_field);
      case 38: return (this.eb_tabcon);
      case 39: return (this.eb_push_depth);
      case 40: return (this.eb_check_depth);
      case 41: return (this.eb_radio_depth);
      case 42: return (this.eb_list_depth);
      case 43: return (this.eb_fontstyle);
      case 44: return (this.eb_field_font);
      case 45: return (this.eb_fonthoehe);
      case 46: return (this.eb_hilitemode);
      case 47: return (this.standardOnKey[0]);
      case 48: return (this.standardOnKey[6]);
      case 49: return (this.standardOnKey[7]);
      case 50: return (this.fieldmark_fl);
      case 51: return (this.windowpos_fl);
      case 52: return (this.border_fl);
      case 53: return (this.no_macro_on_exit_fl);
      case 54: return (this.selecta_sort_fl);
      case 55: return (this.e_fenr);
      case 56: return (this.gr_title_fl);
      case 57: return (this.focus_flag);
      case 58: return (this.noasync_fl);
      case 59: return (this.eb_insalpha);
      case 60: return (this.eb_static_fontheight);
      case 61: return (this.clear_fl);
      case 62: return (this.eb_tabcon_bitmapmode);
      case 63: return (this.eb_title);
      case 64: return (this.eb_insnum);
      case 65: return (this.e_col);
      case 66: return (this.back_taste);
      case 67: return (this.end_taste);
      case 68: return (this.mouse_wtiefe);
      case 69: return (this.e_listbox_change);
      case 70: return (this.e_edit_change);
      case 71: return (this.mnr);
      case 72: return (this.e_sel_field);
      case 73: return (this.e_sel_info);
      case 74: return (this.e_sel_key);
      case 75: return (this.e_sel_column);
      case 76: return (this.e_sel_row);
      case 77: return (this.e_mtyp);
      case 78: return (this.e_mainsize);
      case 79: return (this.e_treeview_nr);
      case 80: return (this.e_treeview_rmouse);
    }
    return (0); 
  }



  /**
   * Has its own numbering: code 1 here is gr_mouse_y, not the code 1 of the setters. An unknown
   * code gives 0.0.
   */
  public double __var_holen_double(int var_type)
  {
    switch (var_type)
    {
      case 1: return (this.gr_mouse_y);
      case 2: return (this.gr_mouse_x);
      case 3: return (this.eb_tabcon_headersize);
      case 4: return (this.eb_tabcon_textsize);
      case 5: return (this.eb_fontwidth);
      case 6: return (this.eb_fixedfontwidth);
      case 7: return (this.eb_fndata);
    }
    return (0.0);
  }


  /**
   * An unknown code gives an empty string.
   */
  public String __var_holen_string(int var_type)
  {
    switch (var_type)
    {
      case 1: return (this.jobName);
      case 2: return (this.eb_push_name);
      case 3: return (this.eb_check_name);
      case 4: return (this.eb_radio_name);
      case 5: return this.eb_static_fontname;
      case 6: return (this.eb_fadata);
    }
   return "";
  }

  
  /**
   * Only codes 0, 21 and 28 can be written. Any other code is ignored without notice. Code 21 is
   * the same field the getter reads under 21.
   */
  public void __var_setzen(int var_type,
                    int ivar)
  {
    switch (var_type)
    {
      // Any nonzero value counts as true.
      case 0: if (ivar==0) this.client_ist_applet=false; else this.client_ist_applet=true; break;
      case 21: this.gr_terminate_fl = ivar; break;
      case 28: this.ok1 = ivar; break;
    }
  }


  /**
   * Code 1 sets pixel_height and code 2 sets pixel_width. Other codes are ignored.
   */
  public void __var_setzen_double(int var_type,
                           double ivar)
  {
    switch (var_type)
    {
      case 1: this.pixel_height=ivar; break;
      case 2: this.pixel_width=ivar; break;
    }
  }


  public void __var_setzen_string(int var_type,
                           String svar)
  {
    switch (var_type)
    {
      case 1: this.jobName = svar; break;
      case 2: this.e_gr_menue = svar; break;
      case 3: this.e_meld = svar; break;
      case 4: this.eb_lp_recorder_file = svar; break;
      case 5: this.e_listview = svar; break;
      case 6: this.e_treeview = svar; break;
      
      // Fields are taken by 1-based position. Each component is masked to 0..255, so Color never
      // sees an out-of-range value: 256 becomes 0, 300 becomes 44 and -1 becomes 255. The
      // direction value is stored unmasked.
      case 7:
           // Format: "R,G,B,R,G,B,Richtung"
           {
            int ix1,iy1,iz1,ix2,iy2,iz2,irv;
            ix1 = __atoi(EbusStatic.substr(svar,",",1));
            iy1 = __atoi(EbusStatic.substr(svar,",",2));
            iz1 = __atoi(EbusStatic.substr(svar,",",3));
            ix2 = __atoi(EbusStatic.substr(svar,",",4));
            iy2 = __atoi(EbusStatic.substr(svar,",",5));
            iz2 = __atoi(EbusStatic.substr(svar,",",6));
            irv = __atoi(EbusStatic.substr(svar,",",7));
            this.eb_main_gradientcolor1=new Color(ix1 & 0xff,iy1 & 0xff,iz1 & 0xff);
            this.eb_main_gradientcolor2=new Color(ix2 & 0xff,iy2 & 0xff,iz2 & 0xff);
            this.eb_main_gradientrichtung = irv;
           }
      break;
      // Same "R,G,B,R,G,B,Richtung" format as code 7, applied to normal windows.
      case 8:
           {
            int ix1,iy1,iz1,ix2,iy2,iz2,irv;
            ix1 = __atoi(EbusStatic.substr(svar,",",1));
            iy1 = __atoi(EbusStatic.substr(svar,",",2));
            iz1 = __atoi(EbusStatic.substr(svar,",",3));
            ix2 = __atoi(EbusStatic.substr(svar,",",4));
            iy2 = __atoi(EbusStatic.substr(svar,",",5));
            iz2 = __atoi(EbusStatic.substr(svar,",",6));
            irv = __atoi(EbusStatic.substr(svar,",",7));
            this.eb_window_gradientcolor1=new Color(ix1 & 0xff,iy1 & 0xff,iz1 & 0xff);
            this.eb_window_gradientcolor2=new Color(ix2 & 0xff,iy2 & 0xff,iz2 & 0xff);
            this.eb_window_gradientrichtung = irv;
           }
      break;
      // Codes 9 to 13 expect "R,G,B", with each component masked to 0..255.
      case 9: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1)) & 0xff;
            iy = __atoi(EbusStatic.substr(svar,",",2)) & 0xff;
            iz = __atoi(EbusStatic.substr(svar,",",3)) & 0xff;
            this.eb_mark_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 10: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_hilite_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 11: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_main_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 12: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_window_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 13: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_select_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      
      case 14: this.eb_fadata = svar; break;
      case 15: this.e_ok = svar; break;
    }
  }

  
  public void beep(){
   Toolkit.getDefaultToolkit().beep();   
  }


  /**
   * Adds a toolbar button for slot icon_nr and records it in toolBarIcons so later changes can
   * find it. An empty iconName gives a button without an image, and an empty text gives no
   * tooltip. changeIconClient calls this only while the slot is still empty.
   */
  public void addIcon(int icon_nr,String iconName,String so) {
  ImageIcon icon;
  EbusIcon buttonIcon;

   if (icon_nr > this.mainframe_maxicons) return;
    
   if (iconName.equals("")) 
        icon=(ImageIcon)null;
   else 
        icon=EbusImage.getImageIcon(this,iconName,false);
   
   buttonIcon = new EbusIcon(icon_nr,icon,this,iconName,so);

   if (so.equals(""))
        buttonIcon.setToolTipText(null);
   else
        buttonIcon.setToolTipText(so);

   buttonIcon.addMouseMotionListener(new IconMouseMotionListener());

   buttonIcon.addMouseListener(new IconMouseListener());

   buttonIcon.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                 
                                       if (preview_laeuft)
                                        {
                                          setWindowFocus(1);
                                          return;
                                        }   
                                 
                                       EbusIcon ebusIcon=(EbusIcon)e.getSource();
                                       // The icon's own action runs before any of the special
                                       // handling below.
                                       ebusIcon.action();
   
                                       EbusWindow ebusWindow = mouse_in_icon_window;
                                       Container f_comp=null;
                                       EbusSelecta ebusSelecta;

                                       if (ebusWindow.getObject() instanceof EbusTreeview) { 
                                        EbusTreeview ebusTreeview=(EbusTreeview)ebusWindow.getObject();

                                        // A click while a tree cell is being edited only ends the
                                        // edit. No key is queued and focus is not moved.
                                        if (ebusTreeview.tree.isEditing()) {
                                         ebusTreeview.tree.stopEditing();
                                         return;
                                        }
                                       } 

									   // Standard print slot (standardOnKey[6]): prints unless
									   // running as an applet, then falls through to restore
									   // focus. The standard configuration slot (standardOnKey[0])
									   // opens the configuration mask unless noConfig is set, and
									   // returns without touching focus. Every other icon feeds
									   // its key e_f[icon_nr] back into the input.
									   if ( (ebusIcon.standardIcon==1) && (ebusIcon.icon_nr==standardOnKey[6]) )
									   {
										if (!ist_applet) printScreen();
									   }
                                       else if ( (ebusIcon.standardIcon==1) && (ebusIcon.icon_nr==standardOnKey[0]) )
                                       {
										  if (!noConfig) startKonfigurationsMaske(); 
										  return;
                                       }
									   else
									   {
									    __ungetchar(e_f[ebusIcon.icon_nr],1);
									   }

                                       // den Fokus wieder setzen
                                       if (ebusWindow.getObject() instanceof EbusSelecta) {
                                          ebusSelecta=(EbusSelecta)ebusWindow.getObject();
                                          // The table gets focus at once. While a cell is being
                                          // edited, the queued keys go to the checkbox or the text
                                          // field instead, chosen by the column type.
                                          // textField_feldnr is 1-based.
                                          f_comp=ebusSelecta.jtable; ebusSelecta.jtable.requestFocus();
                                          if (ebusSelecta.selaedit_laeuft) {
                                           if (ebusSelecta.spalten_checkbox[ebusSelecta.textField_feldnr-1]==1)
                                           { f_comp=ebusSelecta.checkbox; }   
                                           else
                                           { f_comp=ebusSelecta.textField; } 
                                          }  
                                       }   
                                       else if (ebusWindow.getObject() instanceof EbusTreeview) 
                                       { 
                                         f_comp=((EbusTreeview)ebusWindow.getObject()).tree;
                                       } 
                                       else if (ebusWindow.getObject() instanceof EbusMessageBox) {
                                         EbusMessageBox ebusMessagebox=(EbusMessageBox)ebusWindow.getObject(); 
                                         // nrFocus is 1-based. A value below 1 means no button
                                         // holds focus, so nothing further happens.
                                         if (ebusMessagebox.nrFocus < 1) return;
                                         f_comp=(EbusButton)ebusMessagebox.buttons.elementAt(ebusMessagebox.nrFocus-1);
                                       }
                                       else if (ebusWindow.getObject() instanceof EbusTabControl)
                                       {  
                                          // Masks restore their own focus field and return here,
                                          // so the keyboard buffer is not processed for them.
                                          EbusMask ebusmask=((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske();
                                          ebusmask.feldFocus(ebusmask.aktuelles_feld,1,1);

                                          return;
                                       }

                                       else if (ebusWindow.getObject() instanceof EbusMask) 
                                       {  
                                          EbusMask ebusMaask=(EbusMask)ebusWindow.getObject();
 
                                          // With an active tab control, focus goes to the inner
                                          // mask, not the outer one.
                                          if ( (ebusMaask.tabcontrol_aktiv) && 
                                               (ebusMaask.tabcontrol_ebusmask != null) ) 
                                          {
                                            ebusMaask=ebusMaask.tabcontrol_ebusmask;
                                          }

                                          ebusMaask.feldFocus(ebusMaask.aktuelles_feld,1,1);
                                       
                                          return;
                                       }
                                       else  {
                                          f_comp=mainframe;
                                       }
                                       // f_comp is reassigned above, so a final copy is needed to
                                       // use it inside the Runnable.
                                       final Container f_comp1=f_comp; 
                                       // Deferred so the queued keys are processed after the
                                       // current click event has finished.
                                       SwingUtilities.invokeLater(
                                       new Runnable() {
                                        public void run() {
                                         tastaturPufferVerarbeiten(f_comp1);
                                        }});
                                    }});

   toolBar.add(buttonIcon);
   toolBarIcons[icon_nr]=buttonIcon;
  } // ende methode addIcon()

 
 /**
  * A standardIcon of 0 or less drops the text. Once the program is ending, client calls are
  * skipped, and client errors go to exception() instead of propagating.
  */
 public void changeIcon(int icon_typ,int icon_nr,int standardIcon,String so)
 {
  if (standardIcon <=0) so="";

  if (client==null) {
   changeIconClient(icon_typ,icon_nr,standardIcon,so);
  }   
  else
  {
   if (prog_ending) return; 
   try {
  
        client.changeIcon_cl(icon_typ,icon_nr,standardIcon,so);
   
   }catch (Exception e) { exception(e); }
 
  }

   
   return;
 } /* end of function  */

 
  class IconMouseListener implements MouseListener {
        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { } 
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void mouseClicked(MouseEvent e) { }}


 /**
  * Ignores numbers above the limit and types other than the current icon type. The stored fields
  * are updated before the replacement check, so they stay current even when a standard icon is
  * shown instead.
  */
 public void changeIconClient(int icon_typ,int icon_nr,int standardIcon,String so)
 {
   EbusIcon ebusIcon;
   String iconFile="",toolTip;
   int listenpos;

  if ( (icon_nr>this.mainframe_maxicons) || 
       (icon_typ!=this.akt_icon_typ) ) return; 

  if (this.toolBarIcons[icon_nr] != null)
  {
   ebusIcon=this.toolBarIcons[icon_nr];
   ebusIcon.typ=icon_typ;
   ebusIcon.macroNr=standardIcon;
   ebusIcon.helptext=so;
  }  
   
  // Keeps the full text before it is split below, so helptext keeps any "@file," prefix.
  toolTip=so;

  // Icon-Ersatz  
  if ( (icon_typ==0) && (standardIcon <= 0) )
  { 
   if (updateStandardIcon(icon_nr)==1) return; 
  }  

  if ( (icon_typ==1) && (standardIcon <= 0) && 
       ( (icon_nr == standardOnKey[0] ) ||
         (icon_nr == standardOnKey[6] ) ) )
  {
   if (updateStandardIcon(icon_nr)==1) return;
  }

  // "@save.gif,Speichern" gives the file "save.gif" and the tooltip "Speichern". "@save.gif" gives
  // the file and no tooltip. Text without '@' shows "leer.gif" and keeps the whole text as the
  // tooltip. The length check keeps charAt off an empty string.
  if ( (so.length() > 0) && (so.charAt(0) == '@') )
  {
   listenpos = so.indexOf(",");
   
   if (listenpos== -1) {
    iconFile=so.substring(1); 
    so="";
   }   
   else {
    iconFile = so.substring(1,listenpos);
    so       = so.substring(listenpos+1);
   }  
  }
  else
  {
   iconFile="leer.gif";   
  }
  
  if (this.toolBarIcons[icon_nr] != null)
  {
   ebusIcon = this.toolBarIcons[icon_nr];

   // wenn der gleiche Eintrag
   if ( (ebusIcon.icondatei.equals(iconFile)) && (ebusIcon.tooltip.equals(so)) ) {
    if (standardIcon <= 0)
    {
     this.toolBarIcons[icon_nr].standardIcon=0;
    }
    else
    {
     this.toolBarIcons[icon_nr].standardIcon=2;
    }
    return;
   }

   // ToolTipText aktualisieren
   if (so.equals("")) 
        ebusIcon.setToolTipText(null);
   else     
        ebusIcon.setToolTipText(so);
   { 
    ImageIcon icon;
   // Icon aktualisieren
   if (iconFile.equals("")) 
        icon=(ImageIcon)null; 
   else {
       icon=EbusImage.getImageIcon(this,iconFile,false);
       // Icon type 2 shows the images in black and white.
       if (this.eb_icon_type==2) EbusImage.blackAndWhiteImage(icon); 
   }
 
   ebusIcon.setIcon(icon,iconFile); 
   ebusIcon.repaint();
   // Stores the file and tooltip that the unchanged check compares against next time.
   ebusIcon.setParam(iconFile,so);
  }
 } // end of if toolBarIcons[icon_nr] != null
 else {
  // Erstmaliger Aufbau der Icons
  addIcon(icon_nr,iconFile,so); 
 }
  // The slot is always filled at this point, because addIcon ran above for an empty slot and
  // icon_nr is within the limit. This method sets only 0 or 2, never the 1 that the click handler
  // tests for print and configuration.
  if (standardIcon <= 0)
  {
   this.toolBarIcons[icon_nr].standardIcon=0;
  }
  else
  {
   this.toolBarIcons[icon_nr].standardIcon=2;
  }

  this.toolBarIcons[icon_nr].typ = icon_typ;
  this.toolBarIcons[icon_nr].macroNr = standardIcon;
  this.toolBarIcons[icon_nr].helptext = toolTip;

  return;
 } /* end of function changeIconClient */



   private int              wert                 = 0; // end class MouseTracker

 /**
  * Returns 1 when the toolbar slot shows its standard icon, and also when index is above
  * mainframe_maxicons. Returns 0 when the icon is suppressed or disabled, or when index is not
  * listed in standardOnKey.
  */
 private int updateStandardIcon(int index) {
    // index 1-24
     if (index > mainframe_maxicons) return 1;
     EbusIcon icon = null;
     String iName = "";
     String iTool = "";
     ImageIcon actIcon  = null; // Rollover-Icon
     ImageIcon retIcon  = null;
     int       onkey    = 0;

     // Only the first slot of standardOnKey that holds this index is used. A toolbar index listed
     // twice is therefore built only from the lower slot.
     for (int i=0; i<standardOnKey_max; i++) {
       if (standardOnKey[i] == index) {
          onkey = i;
          switch (onkey) {
          case 0: // Konfigurationseinstellungen
             // Returns without touching the slot, so the placeholder stays.
             if (noConfig) return 0;
             iName   = "ebusf1.gif";
             iTool   = getString("Konfiguration");
             actIcon = EbusImage.getImageIcon(this, "ebusf1o.gif", false);
             break;
          case 1: // Weiter
             // A disabled function also blanks its icon, through disableStandardIcon.
             if (eb_enab[3] == 0) { disableStandardIcon(onkey, 0); return 0;}
             iName   = "ebusf3.gif";
             iTool   = getString("Blättern vorwärts");
             actIcon = EbusImage.getImageIcon(this, "ebusf3o.gif", false);
             break;
          case 2: // Zurück
             if (eb_enab[4] == 0) { disableStandardIcon(onkey, 0); return 0;}
             iName   = "ebusf4.gif";
             iTool   = getString("Blättern rückwärts");
             actIcon = EbusImage.getImageIcon(this, "ebusf4o.gif", false);
             break;
          case 3: // Löschen Feld
             if (eb_enab[5] == 0) { disableStandardIcon(onkey, 0); return 0;}
             iName   = "ebusf5.gif";
             iTool   = getString("Löschen Feld");
             actIcon = EbusImage.getImageIcon(this, "ebusf5o.gif", false);
             break;
          case 4: // Löschen Feldrest
             if (eb_enab[6] == 0) { disableStandardIcon(onkey, 0); return 0;}
             iName   = "ebusf6.gif";
             iTool   = getString("Löschen Feldrest");
             actIcon = EbusImage.getImageIcon(this, "ebusf6o.gif", false);
             break;
          case 5: // Ändern Stammdatenmodus
             if (eb_enab[7] == 0) { disableStandardIcon(onkey, 0); return 0;}
             iName   = "ebusf7.gif";
             iTool   = getString("Ändern Stammdatenmodus");
             actIcon = EbusImage.getImageIcon(this, "ebusf7o.gif", false);
             break;
          case 6: // Druck
             // Printing is never offered in an applet.
             if (ist_applet) return 0;
             iName   = "ebusf11.gif";
             iTool   = getString("Drucken Bildschirm");
             actIcon = EbusImage.getImageIcon(this, "ebusf11o.gif", false);
             if (ist_applet) return 0;
             break;
          case 7: // Eingabe-Ende
             if (end_fl == 0) { disableStandardIcon(onkey, 0); return 0;}
             iName   = "ebusf12.gif";
             iTool   = getString("Eingabe-Ende");
             actIcon = EbusImage.getImageIcon(this, "ebusf12o.gif", false);
             break;
          default:
             return 0;
          } // end switch

          if (toolBarIcons[index] != null) {
              icon = toolBarIcons[index];
              if (icon.standardDisabled == 1)               return 0;
              // An unchanged file name and tooltip skip reloading and repainting.
              if (icon.icondatei.equals(iName)    &&
                      icon.tooltip.equals(iTool))           return 1;
              // A null tooltip removes the tooltip completely instead of showing an empty one.
              if (iTool.equals("")) icon.setToolTipText(null);
              else                  icon.setToolTipText(iTool);
              retIcon = EbusImage.getImageIcon(this, iName, false);
              if (eb_icon_type == 2) EbusImage.blackAndWhiteImage(retIcon);
              icon.setIcon(retIcon, iName);
              icon.repaint();
              icon.setParam(iName, iTool);
          }
          else {
             addIcon(index, iName, iTool);
             // Marked as a standard icon so that disableStandardIcon later replaces it with the
             // placeholder.
             toolBarIcons[index].standardIcon = 1;
          }
          if (actIcon != null)  toolBarIcons[index].setRolloverIcon(actIcon);
          return 1;
       } // end if (standardOnKey[i ...
     } // end for i

   return 0;
 } // end updateStandardIcon

 /**
  * typ is a slot of standardOnKey, not a toolbar index. setzen 1 also sets the disabled flag,
  * which enableStandardIcon honours unless it is called with setzen 1 as well.
  */
 public void disableStandardIcon(int typ, int setzen) {
   // typ ist ein Index in standardOnKey
    int index = standardOnKey[typ];
    if (index < 1 || index > mainframe_maxicons) return;
    EbusIcon i = toolBarIcons[index];
    if (i == null) return;
    if (setzen == 1) i.disabled = 1;
    // standardDisabled is set even for icons that are not standard icons. Those keep their
    // picture, while standard icons are replaced by the placeholder below.
    if (i.standardDisabled == 1) return;
    toolBarIcons[index].standardDisabled = 1;
    if (i.standardIcon != 1) return;

    String iName   = "leer.gif";
    String iTool   = "";
    ImageIcon retIcon = EbusImage.getImageIcon(this, iName, false);
    if (eb_icon_type == 2) EbusImage.blackAndWhiteImage(retIcon);
    i.setIcon(retIcon, iName);
    i.repaint();
    i.setParam(iName, iTool);

 } // end disableStandardIcon

 /**
  * setzen 1 clears the disabled flag first. updateStandardIcon may disable the icon again at once
  * when eb_enab or end_fl still say 0.
  */
 public void enableStandardIcon(int typ, int setzen) {

    int index = standardOnKey[typ];
    if (index < 1 || index > mainframe_maxicons) return;
    EbusIcon i = toolBarIcons[index];
    if (setzen == 1) i.disabled = 0;
    if (i.disabled == 1) return;
    i.standardIcon = 1;
    toolBarIcons[index].standardDisabled = 0;
    updateStandardIcon(index);

 } // end enableStandardIcon

 public void createMainframe(int mainframe_zeilen,
                             int mainframe_spalten,
                             int mainpos_y,
                             int mainpos_x,
                             int mainsize_h,
                             int mainsize_w,
                             String titel,
                             int mainframe_maxicons,
                             String bitmap,
                             int eb_fontstyle,
                             int eb_fonthoehe,
                             int[] standardOnKey,
                             int showMenuBar,
                             int extendedState,
                             String folgeProgramm,
                             String ebus_image,
                             String ini_dateiname,
                             int noConfig,   // Schalter zum Abschalten von eigenen Menuepunkten
                             int noIni,      // Schalter zum Abschalten von Ini-Funktionen
                             int no_maximize,
                             int no_minimize,
                             int no_thickframe) {

   // Variablen uebergeben
    if (mainframe_zeilen  <  1) mainframe_zeilen  = 24;
    if (mainframe_spalten <  1) mainframe_spalten = 80;
    this.eb_fontstyle    = eb_fontstyle;
    this.folgeProgramm   = folgeProgramm;
    this.ini_dateiname   = ini_dateiname;
    if (noConfig         == 1) this.noConfig     = true;
    if (noIni            == 1) this.noIni        = true;
    // These switches are only ever set. A value other than 1 leaves the current setting.
    if (no_maximize      == 1) this.no_maximize  = 1;
    if (no_minimize      == 1) this.no_minimize  = 1;
    if (no_thickframe    == 1) this.no_thickframe= 1;

   // Java-Defaults für das Menü holen
    JMenu hilfsmenu = new JMenu(" ");
    Font fon = hilfsmenu.getFont();
    eb_menuFontName  = fon.getFamily();
    eb_menuFontHoehe = fon.getSize();
    int i = fon.getStyle();
    eb_menuFontStyle = 0;
    // Font.BOLD is 1 and Font.ITALIC is 2, so bold italic gives 3. Line 457 decodes these same
    // bits.
    if ( (i & Font.BOLD)   > 0 ) eb_menuFontStyle  = Font.BOLD;
    if ( (i & Font.ITALIC) > 0 ) eb_menuFontStyle += Font.ITALIC;

    // Values from the ini file are read before the parameters are applied, so position, size and
    // font height from the ini file take precedence over the parameters.
    readIniFile();

   // -999 = keine Position vorgegeben
    if ((this.mainpos_x == -999) &&
        (this.mainpos_y == -999) ) {
       this.mainpos_x = 0;
       this.mainpos_y = 0;
    }
    // The position parameter is used only when the ini file gave no position, or gave -999. A
    // parameter of -999 leaves 0,0, which leads to centring further down.
    if ((this.mainpos_x == 0) &&
        (this.mainpos_y == 0) &&
        (mainpos_x != -999)   &&
        (mainpos_y != -999) ) {
       this.mainpos_x = mainpos_x;
       this.mainpos_y = mainpos_y;
    }

    Dimension bildschirmgroesse= Toolkit.getDefaultToolkit().getScreenSize();

    // Only the first standardOnKey_max (8) entries are copied, so the passed array needs at least
    // 8 elements.
    for (int x = 0; x < standardOnKey_max; x++) {
       this.standardOnKey[x] = standardOnKey[x];
    }

    this.mainframe_zeilen   = mainframe_zeilen;
    this.mainframe_spalten  = mainframe_spalten;
    this.mainframe_maxicons = mainframe_maxicons;

    __set_lookandfeel(akt_look_and_feel);

   // Mainframe erzeugen und vorbereiten
    mainframe = new JFrame(titel);
    mainframe.getToolkit();

   // JAI vorhanden?
    try {
       Class.forName("javax.media.jai.RenderedOp");
    } catch(Exception e) {
       jai_package_vorhanden = false;
    }
    ImageIcon icon = EbusImage.getImageIcon(this, ebus_image, false);
    Image eb_iconimage = null;
    if (icon!= null) {
       eb_iconimage = icon.getImage();
       mainframe.setIconImage(eb_iconimage);
    }

   // Shutdown-Hook nur bei Applikation
    if (!ist_applet)  {
       // hook_thread is cleared before programmEnde runs, so the field no longer refers to the
       // running hook.
       hook_thread = new Thread(new Runnable() {
          public void run() {
             hook_thread = null;
             programmEnde();
          }
       });
       Runtime.getRuntime().addShutdownHook(hook_thread);
    }

    if (this.no_thickframe == 1) mainframe.setResizable(false);
    else             mainframe.setResizable(true );
    // Closing is routed through windowClosing to exit() instead of letting Swing close the frame.
    mainframe.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

   // ToolBar mit Icons vorbereiten
    toolBar = new JToolBar();
    toolBar.addMouseMotionListener(new MouseTracker());
    toolBar.setMinimumSize(new Dimension(1, 1));

    // A separator comes before every fourth icon after the first group. With 24 icons that gives 5
    // separators. Every slot from 1 to mainframe_maxicons starts as a placeholder, so toolBarIcons
    // holds no null there afterwards.
    int anz_td = 0; // Trennstrich-Counter
    for (int x = 1; x <= mainframe_maxicons; x++) {
       if (anz_td == 4) {
          anz_td = 0;
          toolBar.addSeparator();
       }
       anz_td++;
       addIcon(x, "leer.gif", ""); // als Platzhalter vorbereiten
    }

    // Only the configuration slot (0) and the print slot (6) are built here. The other standard
    // slots keep the placeholder.
    updateStandardIcon(this.standardOnKey[0]);
    updateStandardIcon(this.standardOnKey[6]);

   // Panel vorbereiten auf dem sich alles abspielt (Arbeitsbereich)
    mainframe_Panel = new EbusMainPanel(this, new EbusLayout(mainframe_zeilen, mainframe_spalten, this, 0)) {
       // MouseClicked für Kontextmenü
       public void mouseClicked(MouseEvent evt) {
           if (MouseEvent.META_MASK == evt.getModifiers()) kontextHandler();
       } // end MouseClicked
    }; // end (mainframe_Panel = new EbusMainPanel())

    // The panel, scroll pane and viewport are not opaque so that the background of hilf_Panel
    // shows through.
    mainframe_Panel.setOpaque(false); // Default = true -> Farbe
    // Keeps a reference to the original work panel.
    mainframe_leer_Panel = mainframe_Panel;
    mainframe_ScrollPane = new JScrollPane(mainframe_Panel);
    mainframe_ScrollPane.setOpaque(false);
    mainframe_ScrollPane.getViewport().setOpaque(false);

    // Status-Meldungen im Süden des Bildschirms
    status_Zeile = new JTextField("");
    status_Zeile.setEditable(false);
    status_Zeile.setBorder(BorderFactory.createLoweredBevelBorder());
    status_Panel = new JPanel(new BorderLayout());
    status_Panel.add(status_Zeile, BorderLayout.CENTER);

    haupt_Panel  = new JPanel(new BorderLayout());
    haupt_Panel.setOpaque(false);
    split_Panel  = new EbusSplitPanel(this, new BorderLayout());

    split_Panel.setOpaque(false);
    haupt_Panel.add(mainframe_ScrollPane, BorderLayout.CENTER);
    mainframe_ScrollPane.addMouseMotionListener(new MouseMotionAdapter() { public void mouseMoved(MouseEvent e) {
         setIdle_start();
        }
    });

    // Grundpanel für ToolBar und Statuszeile erzeugen
    JPanel master_Panel  = new JPanel(new BorderLayout());
    master_Panel.add(toolBar, BorderLayout.NORTH);
    hilf_Panel = new JPanel(new BorderLayout());
    hilf_Panel.add(haupt_Panel,  BorderLayout.CENTER);

    hilf_Panel.add(status_Panel, BorderLayout.SOUTH);
    master_Panel.add(hilf_Panel, BorderLayout.CENTER);
    this.mainframe.setContentPane(master_Panel);

    if (eb_main_backcolor != null) hilf_Panel.setBackground(eb_main_backcolor);
    else if (is_metal && eb_main_backcolor == null) hilf_Panel.setBackground(metal_farbe);

    // The first pack makes the frame displayable. getGraphics at line 445 needs this, because it
    // returns null for a component that is not displayable.
    this.mainframe.pack();
    if ((this.mainsize_h == 0) &&
        (this.mainsize_w == 0) &&
        (mainsize_h > 0) &&
        (mainsize_w > 0)) {
        this.mainsize_h = mainsize_h;
        this.mainsize_w = mainsize_w;
        this.mainframe.setSize(new Dimension(this.mainsize_w, this.mainsize_h));
    }
    // A font height from the ini file overrides the parameter.
    if (this.eb_fonthoehe != 0) eb_fonthoehe = this.eb_fonthoehe;
    this.eb_fonthoehe = createStandardFont(eb_fonthoehe, this.mainsize_h);

    field_font = fontErzeugen(1.0, eb_field_font);

   // feste Zeichenbreite ermitteln
	if ((eb_field_font & 1) == 1) {
    	fontMetrics = this.mainframe.getContentPane().getGraphics().getFontMetrics(field_font);
    	pixel_spalte = fontMetrics.charWidth('0');
    }

   // Menuleiste vorbereiten
    if (menuColor != null) menuBar.setBackground(menuColor);
    if (showMenuBar == 1)  this.mainframe.setJMenuBar(menuBar);

    if (menuColor != null) hilfsmenu.setBackground(menuColor);

    int menuFontStyle = 0;

    if ((eb_menuFontStyle & 1) == 1) menuFontStyle |= Font.BOLD;
    if ((eb_menuFontStyle & 2) == 2) menuFontStyle |= Font.ITALIC;

    menuFont = new Font(eb_menuFontName, menuFontStyle, eb_menuFontHoehe);
    hilfsmenu.setFont(menuFont);
    menuBar.add(hilfsmenu);

   // Arbeitsfeldgröße berechnen und aktivieren
    int placex = mainframe_spalten * pixel_spalte + 3; // 3 = Rahmen;
    int placey = mainframe_zeilen * (pixel_zeile + zeilen_abstand);
    mainframe_Panel.setSize(new Dimension(placex, placey));
    mainframe.pack();
    // After packing, the width preferred by EbusLayout plus the 3 frame pixels fixes the width of
    // the whole content.
    placex = mainframe_Panel.getPreferredSize().width + 3;
    master_Panel.setPreferredSize(new Dimension (placex, master_Panel.getSize().height));

    if ((extendedState == 1) || (maximized ==1)) {
       mainframe.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    if ((extendedState == -1) || (minimized ==1)) {
       mainframe.setExtendedState(Frame.ICONIFIED);
    }

   // Statuszeile vorbereiten
    status_Zeile.setFont(standard_font);

    this.mainframe.pack();
    // When neither the ini file nor the parameters gave a size, the packed size is stored. The
    // colour gradient is built for that size.
    if ((this.mainsize_h == 0) && (this.mainsize_w == 0)) {
       this.mainsize_h = this.mainframe.getSize().height;
       this.mainsize_w = this.mainframe.getSize().width;
    }

    this.mainframe_farbverlauf = farbverlaufErzeugen(1, this.mainsize_w, this.mainsize_h);

    if ((extendedState == 0) &&
        (this.mainsize_h >   0) &&
        (this.mainsize_w >   0)) this.mainframe.setSize(new Dimension(this.mainsize_w, this.mainsize_h));

   // Fenster an die Bildschirmgröße anpassen
    if (this.mainframe.getSize().height + this.mainpos_y > bildschirmgroesse.height - pixel_zeile) {
    	i = this.mainframe.getSize().width + mainframe_ScrollPane.getVerticalScrollBar().getMaximumSize().width;
        this.mainframe.setSize(new Dimension(i, bildschirmgroesse.height - this.mainpos_y - pixel_zeile));
    }
    if (this.mainframe.getSize().width + this.mainpos_x > bildschirmgroesse.width) {
        i = this.mainframe.getSize().height + mainframe_ScrollPane.getHorizontalScrollBar().getMaximumSize().height;
        // This reduces to screen width minus x. Example: screen 1920, x 1400 and width 800 give a
        // width of 520.
        int n = this.mainframe.getSize().width - (this.mainframe.getSize().width - (bildschirmgroesse.width - this.mainpos_x));
        this.mainframe.setSize(new Dimension(n, i));
    }

    if ((extendedState == 1) ||
        (maximized    == 1)) mainframe.setExtendedState(Frame.MAXIMIZED_BOTH);
    // Iconified is applied after maximized, so it wins when both are requested.
    if ((extendedState == -1) ||
         (minimized    ==  1)) mainframe.setExtendedState(Frame.ICONIFIED);


    mfl = new MainFrameListener();
    this.mainframe.addComponentListener(mfl);

   // Position in Bildschirmmitte
    if ((this.mainpos_x == 0)  &&
        (this.mainpos_y == 0)  &&
        (maximized    == 0)  &&
        (minimized    == 0)) {
       Dimension frameSize = this.mainframe.getSize();
       this.mainpos_y = (bildschirmgroesse.height - frameSize.height) / 2;
       this.mainpos_x = (bildschirmgroesse.width - frameSize.width) / 2;
	   // A frame larger than the screen would give a negative position, so it is pinned to the top
	   // left corner.
	   if (this.mainpos_y < 0) this.mainpos_y = 0;
       if (this.mainpos_x < 0) this.mainpos_x = 0;
    }
    this.mainframe.setLocation(this.mainpos_x, this.mainpos_y);

    mainEbusWindow = new EbusWindow(ebus, 0 /*Haupt*/,
                                          1 /*Haupt*/,
                                          mainframe,
                                          null /*Maske*/,
                                          mainframe_Panel);
    // The main window is registered as the first EbusWindow, with window type 0 and 1 marking it
    // as the main window.
    windows.add(mainEbusWindow);

    // Listener
    this.mainframe.addWindowListener(new EbusWindowListener(this));

   // Tasten
    this.aktuelles_feld = mainframe_Panel;
    this.mainframe.addKeyListener(this);
    mainframe_Panel.addKeyListener(this);

   // auf Haupt-Panel klicken
    mainframe_Panel.addMouseListener(new MouseAdapter() {

       // MouseClicked für Kontextmenü
       public void mouseClicked(MouseEvent evt) {
         if (MouseEvent.META_MASK == evt.getModifiers()) kontextHandler();
       } // end MouseClicked

    }); // end mainframe_Panel.addMouseListener
    mainframe_Panel.addMouseListener(new EbusMouseListener(this));

    // auf Mouse-Position in mainframe_Panel
    mainframe_Panel.addMouseMotionListener(new EbusMouseMotionListener(this));

    synchronized(mainframe_ScrollPane) {
       this.mainframe.setVisible(true);
       mainframe_Panel.requestFocus();
    }

    // Size and location are recorded after the frame is shown, so they reflect the final
    // placement.
    this.mainframe_size = this.mainframe.getSize();
    this.mainframe_location = this.mainframe.getLocation();
    this.alt_mainframe_location= this.mainframe.getLocation();

    // Horizontal offset that centres the text columns in a maximized window. Example: panel width
    // 1900 and 80 columns of 8 pixels give (1900 - 640 - 2) / 2 = 629.
    if (maximized == 1) einrueck_x = (mainframe_Panel.getWidth() - this.mainframe_spalten * pixel_spalte - 2) / 2;
    else einrueck_x = 0;

 } // end createMainframe

 /**
  * A mask with tabcontrolNr above 0 becomes a tab of the matching tab control. Without a match it
  * is dropped silently. Any other mask is shown at once on the calling thread.
  */
 public void startMaske(int art, EbusMask ebus_maske, int aktuelles_window) {

    EbusTabControl tabctrl;
    EbusTabControl fundtabctrl = null;

    if (ebus_maske.tabcontrolNr > 0) {

      // finden TabControl
       for (int k=0; k<tabcontrols.size(); k++) {
          tabctrl = (EbusTabControl) tabcontrols.elementAt(k);
          if (tabctrl.tabcontrolNr == ebus_maske.tabcontrolNr) {
             fundtabctrl = tabctrl;
             break;
          }
       }
       if (fundtabctrl == null) return;

       ebus_maske.panel.setSize(fundtabctrl.pixel_x,
                                fundtabctrl.pixel_y);
       // Titel
          EbusIconText ict = EbusStatic.trennenIconText(ebus_maske.ueb);
          int hilitePos = -1;
          ict.holeHilite();
          hilitePos = ict.hiliteIndex;
          if (hilitePos >= 0) ebus_maske.tabcontrolHiliteChar = ict.hiliteChar;

       // Tab
          if (ict.icon == null) {
             fundtabctrl.tabbedPane.addTab(ict.text2, ebus_maske.panel);
          }
          else {
             ImageIcon icon = EbusImage.getImageIcon(this, ict.icon, false);
             // auf Reitergröße anpassen
             if (fundtabctrl.headersize != 0) {
                // 9999 means no width limit when a tab row has no fixed number of tabs. The icon
                // height is the header rows minus 4. Example: 1 row of 16 pixels with spacing 1
                // gives 13.
                int maxSize = 9999;
                if (fundtabctrl.reiter_pro_zeile > 0) {
                	maxSize = fundtabctrl.size_pro_reiter;
                }
                String m = " ";
                if (variable_holen(62) != 1)   m = "A";
                icon = EbusImage.bildAnpassen(icon, ((int) (fundtabctrl.headersize * (pixel_zeile + zeilen_abstand))) - 4,
                							  maxSize, m, 0, 0, 0);
             }
             // Shifted by one because the tab text is prefixed with a blank when it has an icon.
             if (hilitePos >=0) hilitePos++; // wegen des vorangestellten Leerzeichens

             fundtabctrl.tabbedPane.addTab(" " + ict.text2, icon, ebus_maske.panel);
          }
          // The mnemonic goes to the tab just added, which is the last one.
          if (hilitePos >=0) fundtabctrl.tabbedPane.setDisplayedMnemonicIndexAt(fundtabctrl.tabbedPane.getTabCount() - 1, hilitePos);

       // Dialogdaten
          fundtabctrl.masken.add(ebus_maske);

    } // end if (ebus_maske.tabcontrolNr > 0) {

    else {    // start normale neue Eingabemaske
      Runnable Maskenstart = new Runnable() {
          public void run() {
            try {
              ebus_maske.ausgeben(art, aktuelles_window);
            } // end try
            catch(Exception ex3) {
              exception(ex3);
            } // end catch
          } // end run
      };
      try {
         Maskenstart.run();
      } // end try
      catch(Exception e) {
             exception(e);
      } // end catch
     } // end if tabcontrol start normale neue Eingabemaske

 } // end startMaske


 



public String keyPressedToString (KeyEvent ev_key) {

  int i_ch = -1;

  // Tasten mit Shift werden auf eigene Codes abgebildet
  if (ev_key.isShiftDown()) {
    // The mapping has two steps. The AWT key code first becomes an internal number, with shifted
    // keys getting their own ranges (13-24 and 130-141). That number then selects the returned key
    // string.
    switch (ev_key.getKeyCode()) {
      case 112 : i_ch=13; break;           // Shift F1
      case 113 : i_ch=14; break;           // Shift F2
      case 114 : i_ch=15; break;           // Shift F3
      case 115 : i_ch=16; break;           // Shift F4
      case 116 : i_ch=17; break;           // Shift F5
      case 117 : i_ch=18; break;           // Shift F6
      case 118 : i_ch=19; break;           // Shift F7
      case 119 : i_ch=20; break;           // Shift F8
      case 120 : i_ch=21; break;           // Shift F9
      case 121 : i_ch=22; break;           // Shift F10
      case 122 : i_ch=23; break;           // Shift F11
      case 123 : i_ch=24; break;           // Shift F12
      case 127 : i_ch=140; break;          // Shift DEL
      case 155 : i_ch=139; break;          // Shift INS
      case 36 : i_ch=131; break;           // Shift HOME
      case 35 : i_ch=132; break;           // Shift END
      case 37 : i_ch=133; break;           // Shift cursor left
      case 39 : i_ch=134; break;           // Shift cursor right
      case 38 : i_ch=135; break;           // Shift cursor up
      case 40 : i_ch=136; break;           // Shift cursor down
      case 33 : i_ch=137; break;           // Shift PGUP
      case 34 : i_ch=138; break;           // Shift PGDN
      case 9   : i_ch=130; break;          // Shift TAB
      case 10   : i_ch=141; break;          // Shift RETURN
    }
  }
  else {
    switch (ev_key.getKeyCode()) {
      case 112 : i_ch=1; break;            // F1
      case 113 : i_ch=2; break;            // F2
      case 114 : i_ch=3; break;            // F3
      case 115 : i_ch=4; break;            // F4
      case 116 : i_ch=5; break;            // F5
      case 117 : i_ch=6; break;            // F6
      case 118 : i_ch=7; break;            // F7
      case 119 : i_ch=8; break;            // F8
      case 120 : i_ch=9; break;            // F9
      case 121 : i_ch=10; break;           // F10
      case 122 : i_ch=11; break;           // F11
      case 123 : i_ch=12; break;           // F12
      case 38 : i_ch=35; break;            // cursor up
      case 40 : i_ch=36; break;            // cursor down
      case 33 : i_ch=37; break;            // PGUP
      case 34 : i_ch=38; break;            // PGDN
      case 36 : i_ch=31; break;            // HOME
      case 35 : i_ch=32; break;            // END
      case 39 : i_ch=34; break;            // cursor right
      case 9 : i_ch=30; break;             // TABR
      case 10 : i_ch=41; break;            // RETURN
      case 127 : i_ch=40; break;           // DEL
      case 155 : i_ch=39; break;           // INS
      case 37 : i_ch=33; break;            // cursor left
    }
  }
  if (i_ch>0) {
    // Codes 1 to 24 index e_f directly: F1-F12 use 1-12 and Shift F1-F12 use 13-24. So e_f needs
    // at least 25 entries, and index 0 is unused.
    if (i_ch<=24) return e_f[i_ch];
    switch(i_ch) {
      case 30 : return e_tabr;             // TAB rechts
      case 130 : return e_tabl;            // Shift TAB links
      case 31 : return e_home;             // HOME
      case 32 : return e_end;              // END
      case 33 : return e_curl;             // cursor left
      case 34 : return e_curr;             // cursor right
      case 35 : return e_curo;             // cursor up
      case 36 : return e_curu;             // cursor down
      case 37 : return e_pgup;             // PGUP
      case 38 : return e_pgdn;             // PGDN
      case 39 : return e_ins;              // INS
      case 40 : return e_del;              // DEL
      case 41 : return e_ret;              // RETURN
      case 131 : return e_sh_home;         // Shift HOME
      case 132 : return e_sh_end;          // Shift END
      case 133 : return e_sh_curl;         // Shift cursor left
      case 134 : return e_sh_curr;         // Shift cursor right
      case 135 : return e_sh_curo;         // Shift cursor up
      case 136 : return e_sh_curu;         // Shift cursor down
      case 137 : return e_sh_pgup;         // Shift PGUP
      case 138 : return e_sh_pgdn;         // Shift PGDN
      case 139 : return e_sh_ins;          // Shift INS
      case 140 : return e_sh_del;          // Shift DEL
      case 141 : return e_sh_ret;          // Shift RETURN
    }
  }

  // wenn Taste von keiner speziellen Keycode-Behandlung gefangen wurde,
  // dann hoffen wir mal, dass sie als KeyChar behandelt werden kann

  if (ev_key.getKeyChar()>65500) return "";  // Zeichen ab 0xFFDD nicht liefern

  // Alt-Kombinationen nicht als Zeichen liefern
  if (ev_key.isAltDown()) return "";

  // Control-Keys erkennen
  else if (ev_key.isControlDown())
  {
    // Letter key codes start at 0x41, so subtracting 0x40 turns Ctrl+A into char 1 and Ctrl+C
    // (0x43) into char 3. Alt is checked first, so Ctrl+Alt combinations yield an empty string.
    return String.valueOf((char)(ev_key.getKeyCode()-0x40));
  }

  // Keys found in neither table, shifted or not, end up here. KeyEvent.CHAR_UNDEFINED (0xFFFF) has
  // already been dropped by the 65500 check.
  return String.valueOf(ev_key.getKeyChar());
}

public String getString(String ris_str)  {

  String ret_str="",i_pre="",i_past="";

  // Translation is skipped when multilang_fl is 0 or no bundle is loaded.
  if (multilang_fl == 0 || resBundle == null) return(ris_str);

  try {

    // fuehrende Leerzeichen
    int i_start=0;
    // Leading and trailing blanks are not part of the resource key. They are cut off and put back
    // around the translation, so "  Kunde: " looks up "Kunde_58" and returns two blanks, the text
    // and one blank.
    while (i_start < ris_str.length() &&
           ris_str.charAt(i_start) == ' ') {
      i_start++;
      i_pre+=" ";
    }

    // A string of blanks only leaves key_str empty. charAt(-1) then throws, and the catch returns
    // the input unchanged.
    String key_str = ris_str.substring(i_start);

    // nachfolgende Leerzeichen
    while (key_str.charAt(key_str.length()-1) == ' ') {
      i_past+=" ";
      key_str = key_str.substring(0,key_str.length()-1);
    }

    // strings in ResourceBundle enthalten keine Sonderzeichen
    // und kein Leerzeichen u. hoffentlich auch keine Umlaute
    for (int i=0; i<key_str.length(); i++) {
      char i_ch = key_str.charAt(i);
      // Characters a properties key cannot hold are rewritten. Blank and '=' become "_", the
      // others become "_" plus their decimal code, e.g. '"' becomes "_34". The inserted digits are
      // not special, so scanning on over the longer string is harmless.
      if (i_ch == ' ' || i_ch < ' ' || i_ch == '\"' ||
          i_ch == '\'' ||  i_ch == ':' || i_ch == '\\' ||
          i_ch == '=') {
        // Leerzeichen und '=' werden zu '_', andere Sonderzeichen zu '_' plus Zeichencode
        if (i_ch != ' ' && i_ch != '=')
          key_str = key_str.substring(0,i) + "_"+Integer.valueOf(i_ch) + key_str.substring(i+1);
        else
          key_str = key_str.substring(0,i) + "_" + key_str.substring(i+1);
      }
    }

    // A missing key throws MissingResourceException, and the catch turns that into returning the
    // untranslated input.
    ret_str = i_pre + resBundle.getString(key_str) + i_past;

  }
  catch ( Exception ex ) {
    return(ris_str);
  }

  return(ret_str);
}



/**
 *  Ebus beenden
 */

public void exit(int cbyte, int folgeprogramm_ausfuehren)  {

  // Temporaere Loeschdateien loeschen
  for (int i=0; i<loesch_dateien.size(); i++) {
    String i_datei = (String ) loesch_dateien.elementAt(i);
    __kill(i_datei);
  }

  // Macro fuer Event 180 ausfuehren; liefert es eb_trans 1, wird nicht beendet
  EbusOnEventData eobev = getOnEvent(180);
  // The macro can veto the exit. With eb_trans 1 it clears exit_laeuft and returns, so a later
  // exit call can still run.
  if (eobev.macroNummer > 0) {
    variable_setzen(4,0);
    EbusMacroRetcode ebmretcode = onEventMacro_ausfuehren(180,0);
    if (ebmretcode.eb_trans == 1) {
      synchronized (sync_exit) { exit_laeuft = false; }
      return;
     }
  }

  // Maske 0 wenn vorhanden beenden
  if (windows.size()>0) {
    // Only a mask in window 0 is closed; a tab control there is left alone.
    EbusWindow ebwin = (EbusWindow) windows.elementAt(0);
    if (ebwin.object instanceof EbusMask) {
      EbusMask ebmask = (EbusMask) ebwin.object;
      ebmask.maskeBeenden(0,null);
    }
  }

  // Shutdown runs on its own thread, so exit returns to its caller at once. Disposal or VM exit
  // happens later.
  Runnable roc = new Runnable() {
    public void run() {

      // In remote mode only client.exit_cl runs, on yet another thread; none of the local cleanup
      // below is done here.
      if (client != null) {
        Runnable rik = new Runnable() {
          public void run() {
            try { client.exit_cl(folgeprogramm_ausfuehren); }
            catch ( Exception ex ) {
              exception(ex);
            }
          }
        };
        Thread talik2 = new Thread(rik);
        talik2.start();
        return;
      }

      // Sicherstellen, dass das Beenden nur einmal ausgeführt wird
      synchronized (sync_exit) {
        if (exit_laeuft) return;
        exit_laeuft = true;
      }

      // ShutdownHook loeschen
      if (hook_thread !=null) Runtime.getRuntime().removeShutdownHook(hook_thread);

      // The shutdown hook is removed before this because Runtime.exit below would otherwise start
      // it as well.
      programmEnde();

      // Folgeprogramm starten
      if (folgeprogramm_ausfuehren == 1 && !folgeProgramm.equals("")) {
        try {
          String startcall = "";
          if (ist_client)
            // RMI-Client nimmt Security-Policy aus policy.txt
            startcall = "java -Djava.security.policy=policy.txt " + folgeProgramm;
          else
            startcall = "java " + folgeProgramm;
          // The follow-on program is a separate process started before this VM exits, so it keeps
          // running afterwards.
          Runtime.getRuntime().exec(startcall);
        } catch (Exception ex) { exception(ex); }
      }

      // In applet mode the VM is not exited; the frame is disposed and prog_beendet is set
      // instead.
      if (ist_applet) {
        mainframe.dispose();
        prog_beendet = true;
      }
      else
        Runtime.getRuntime().exit(cbyte);
    }
  };
  Thread talik = new Thread(roc);
  talik.start();
}

public void programmEnde() {

  // Falls noch Indexfiles gelesen oder geschrieben werden, bis zu 5 Sekunden warten
  int i_wait = 0;
  boolean listfile_rw_lesend = false;
  // prog_ending is set under the same lock that reads indexFiles_rw_aktiv. From then on the
  // forwarding methods return without calling the remote client.
  synchronized (sync_rw_aktiv) {
    listfile_rw_lesend = indexFiles_rw_aktiv;
    // Kennzeichen für laufendes Programmende
    prog_ending = true;
  }

  if (ebus_ebusmain != null) {
    ebus_ebusmain.__printcmd(-1,"");
  }

  // EbusPrintJob fuer Clientbetrieb: temporaere Dateien loeschen
  if (clientEbusPrintJob != null)
    clientEbusPrintJob.loeschenTempDateien();

  // This polls every 100 ms for at most 5000 ms. If index file access is still running after 50
  // polls, shutdown continues anyway.
  while (listfile_rw_lesend && i_wait<5000) {
    __sleep(100);
    i_wait+=100;
    synchronized (sync_rw_aktiv) {
      listfile_rw_lesend = indexFiles_rw_aktiv;
    }
  }

  // Ini-File rausschreiben
  writeIniFile();

  // im Clientbetrieb beim Server abmelden
  if (ist_client) {
    // In client mode the server is told of the logoff instead of closing index files locally.
    try { ((EbusIServer)programmobject).logoff(user_nr,charFlag,byteText,elseCount); }
    catch ( Exception ex ) { exception(ex); }
  }
  else {
    // Alle INDEX-Files rausschreiben und schliessen
    __indexClose(true);
  }

}


/**
 *  Menueeintraege aktivieren oder deaktivieren
 */

public int __activate(int eben, int auf_zu, String menuename, int aktiv)
{
  int ret_val = 0;

  // client null means local mode, where the ...Client methods do the work in this VM. Otherwise
  // the call is forwarded, and it returns 0 untouched once prog_ending is set.
  if (client == null)
    return __activateClient(eben,auf_zu,menuename,aktiv);

  try {
    if (prog_ending) return ret_val;
    ret_val = client.__activate_cl(eben,auf_zu,menuename,aktiv);
  }
  catch ( Exception ex ) {
    ret_val = -1;
    exception(ex);
  }
  return ret_val;
}

public int __activateClient(int eben, int auf_zu, String bennr1, int aktiv) {
  // auf_zu = 0 -> Menueeinträge aktivieren
  //        = 1 -> Popupmenuepunkte aktivieren

  String menuename = EbusStatic.__noblank(0,bennr1);
  menuename = EbusStatic.__noblank(1,menuename);

  // Hauptmenue oder Popupmenue
  Vector menueBaum;
  // auf_zu must be 0 (main menu) or 1 (popup menu). It also indexes menue_aktiv, so other values
  // fail there.
  if (auf_zu == 0)
    menueBaum = this.menueBaum;
  else
    menueBaum = popupMenueBaum;

  // Wenn keine Menuenamen angegeben werden, alle Menueeintraege aktivieren (oder deaktivieren)
  if (menuename.equals("")) {

    for (int i=0;i<menueBaum.size();i++) {
      EbusMenu ebmenu=null;
      ebmenu = (EbusMenu) menueBaum.elementAt(i);
      // With no name given, only the Swing items are switched and ebmenu.enabled is left as is.
      // aktiv 1 re-enables only entries whose own enabled flag is set.
      if (aktiv == 1 && ebmenu.enabled)
        ebmenu.jmenu.setEnabled(true);
      else
        ebmenu.jmenu.setEnabled(false);
    }
    return 0;
  }

  // wenn aktiv 1 uebergeben und erstes Zeichen des Menuenamens ein Stern ist,
  // dann wird die Checkbox gesetzt
  boolean rmflag = false;
  // A leading '*' only counts with aktiv 1; it sets the checkbox instead of the enabled state.
  if (aktiv == 1 && menuename.charAt(0) == '*') {
    rmflag = true;
    menuename = menuename.substring(1);
  }


  // Menueeintrag zum Namen suchen
  EbusMenu ebmenu = this.findMenu(menuename,menueBaum);
  // 6001 is returned both for an unknown name and for an entry whose name is still empty.
  if (ebmenu==null) return 6001;

  // name auf blank -> menueeintrag noch nicht belegt
  if (ebmenu.name.equals("")) return 6001;

  // Menueeintrag aktivieren oder deaktivieren oder Checkbox setzen
  if (rmflag==false) {
    if (aktiv==1) {
      ebmenu.enabled=true;
      ebmenu.setCheckbox=false;
    }
    else {
      ebmenu.enabled=false;
    }
  }
  else {
    ebmenu.checkbox=true;
    ebmenu.setCheckbox=true;
  }

  // Menue neu aufbauen, wenn es aktiv ist
  if (menue_aktiv[auf_zu])
    rebuildMenus(auf_zu);

  return 0;
}


/**
 *  Tabcontrol:Nummer und Laenge des aktuell aktiven Tabs setzen
 */

public int __activateTabcon(int fkz, int tabnr)
{
  if (client == null)
    return __activateTabconClient(fkz,tabnr);

  try {
    if (prog_ending) return 0;
    return client.__activateTabcon_cl(fkz,tabnr);
  }
  catch ( Exception ex ) {
    exception(ex);
    return -1;
  }
}

public int __activateTabconClient(int fkz, int tabnr) {

  EbusWindow ebwin = getAktWindow();
  EbusMask ebmask = null;
  if (ebwin.getObject() instanceof EbusTabControl)
    ebmask = ((EbusTabControl)ebwin.getObject()).getAktuelleMaske();
  else
    if (ebwin.getObject() instanceof EbusMask)
      ebmask = (EbusMask)ebwin.getObject();
  // 7803 means the current window holds neither a mask nor a tab control with a current mask.
  if (ebmask == null) return 7803;

  // Steht das aktuelle Feld auf einem Tabcontrol, dessen aktuelle Maske nehmen
  if (ebmask.aktuelles_feld>0) {
    // aktuelles_feld is 1-based. If that field is a tab control ('t'), the call goes to that
    // control's current mask.
    EbusMask.MaskField mafe = (EbusMask.MaskField)  ebmask.felder.elementAt(ebmask.aktuelles_feld-1);
    if (mafe.fieldType == 't')
      ebmask = mafe.tabControl.getAktuelleMaske();
  }

  return ebmask.ebusTabcon.activate(fkz, tabnr);
}

public int __addmenu(int eben, int auf_zu, String number, String name, String text,
		     int menuenr)
{
  if (client == null) {
    return (__addmenuClient(eben,auf_zu,number,name,text,menuenr));
  }

  int rc=0;
  try
  {
    if (prog_ending) return rc;
    rc = client.__addmenu_cl(eben,auf_zu,number,name,text,menuenr);
  }
  catch (Exception ex)
  {
    exception(ex);
    return -1;
  }

  return rc;
}

public int __addmenuClient(int eben, int auf_zu, String number, String name, String text, int macro_nr) {

  int sub_nr = 0;
  String menuString = "";

  Vector menueBaum;
  if (auf_zu == 0)
    menueBaum = this.menueBaum;
  else
    menueBaum = popupMenueBaum;

  // Leerzeichen loeschen und dann pruefen, ob die Nummer numerisch ist
  menuString = EbusStatic.__loeblank(number);

  if (menuString.equals("")) return 6001;
  char i_ch = ' ';
  // Accepted are digits separated by single dots, e.g. "3" or "2.1.4". "2..1", ".2" and "2." are
  // rejected with 6001.
  for (int i=0;i<menuString.length();i++) {
    i_ch = menuString.charAt(i);
    // Wenn kein Zeichen von 0-9 und kein . dann Fehler
    if (i_ch != '.' && !Character.isDigit(i_ch)) return 6001;
    // Zwei Punkte hintereinander vertragen sich nicht mit Menuenummerierung
    if (i>0 && i_ch == '.' && menuString.charAt(i-1) == '.') return 6001;
    // Ein Punkt am Anfang oder Ende befindet sich nicht in sauberer Gesellschaft
    if (i_ch == '.' && (i==0 || i==menuString.length()-1)) return 6001;
  }

  String menuNummer = menuString;
  int punkt = 0;
  // Wenn es nur eine Zahl war (also kein Punkt), dann Eintrag nach Nummer in den
  // Menuebaum einsortieren oder Menueeintrag ueberschreiben
  if ( (punkt = menuString.indexOf('.')) < 0)
  {
    String i_number = menuString;
    int c_toint = __atoi(i_number);
    // neuen Menueeintrag mit Nr machen
    EbusMenu ebmenu = new EbusMenu(this,eben,auf_zu,menuString,name,text,macro_nr,c_toint);
    // nach Menuenummer einsortieren
    int i_bef=0, pos=0;
    EbusMenu ebmenu_i = null;
    // The tree is kept sorted by menueNr. An equal number is replaced in place (i_bef -1 skips the
    // insert); otherwise the entry goes before the first larger number. With 1, 3, 5 present,
    // adding 4 inserts at position 2 and adding 7 appends.
    for (int i=0; i<menueBaum.size(); i++) {
      ebmenu_i = (EbusMenu) menueBaum.elementAt(i);
      // Menueeintrag schon vorhanden -> ersetzen
      if (ebmenu_i.menueNr == c_toint) {
        menueBaum.setElementAt(ebmenu,i);
        pos=i; i_bef=-1;
        break;
      }
      else
      if (ebmenu_i.menueNr > c_toint) {
        pos=i;
        break;
      }
      pos=i+1;
    }
    if (i_bef>=0) {
      if (pos < menueBaum.size()) {
        menueBaum.insertElementAt(ebmenu,pos);
      }
      else
        menueBaum.add(ebmenu);
    }
  }
  // Ansonsten Menuebaum zerlegen und die Zahl finden, auf die die Zeichenkette zeigt
  else {
    Vector ebmenuezw = null;
    ebmenuezw = menueBaum;
    int indzw = -1;
    EbusMenu ebmenu = null;

    // Anfang menuString solange verkuerzen, bis alle Ebenen abgearbeitet sind
    while (menuString.length()>0) {
      if (punkt < 0) {
        sub_nr = __atoi(menuString);
        menuString = "";
      }
      else {
        // Bereich bis Punkt isolieren
        String substr = menuString.substring(0,punkt);
        sub_nr = __atoi(substr);
        // Zeichenkette bis einschl. Punkt loeschen
        menuString = menuString.substring(punkt+1);
      }
      // Menueeintrag raussuchen der gleichen Nummer
      indzw=-1;
      for (int i=0; i<ebmenuezw.size(); i++) {
        ebmenu = (EbusMenu) ebmenuezw.elementAt(i);
        if (ebmenu.menueNr == sub_nr) {
          indzw = i;
          break;
        }
      }
      if (indzw==-1) return 6001;
      // Wenn noch Zeichen da, naechste Menuenummer in Submenueleiste suchen
      // ansonsten sind wir am Ziel (indzw zeigt auf Menueeintrag mit der Nr)
      if (menuString.length()>0) {
        punkt = menuString.indexOf('.');
        ebmenuezw = ebmenu.submenu;
      }
    }
    if (ebmenu == null || indzw == -1) return 6001;
    ebmenu.name = name;
    ebmenu.macroNr = macro_nr;
    ebmenuezw.setElementAt(new EbusMenu(this,eben,auf_zu,menuNummer,name,text,macro_nr,sub_nr),indzw);
  }

  // Menue neu aufbauen, wenn es aktiv ist
  if (menue_aktiv[auf_zu])
    rebuildMenus(auf_zu);

  return 0;
}

public int __append_text(int nummer, int feld, String astext) {

  if (client != null) {
    try
    {
      if (prog_ending) return -1;
      return client.__append_text_cl(nummer,feld,astext);
    }
    catch (Exception ex) { exception(ex); return -1; }
  }

  EbusWindow ebwin_aktio = null;
  EbusMask ebmask_aktio = null;
  EbusMask ebmask = null;

  // Feld suchen
  int faktnr = 0;
  // Windows are scanned in order, and the first whose current mask has number nummer and a valid
  // field for feld wins. get_feldnr yields a 1-based index.
  for (int i=1; i<=windows.size(); i++) {
    ebwin_aktio = (EbusWindow) windows.elementAt(i-1);
    ebmask_aktio = null;
    if (ebwin_aktio.getObject() instanceof EbusTabControl)
      ebmask_aktio = ((EbusTabControl)ebwin_aktio.getObject()).getAktuelleMaske();
    else
      if (ebwin_aktio.getObject() instanceof EbusMask)
        ebmask_aktio = (EbusMask)ebwin_aktio.getObject();
    if (ebmask_aktio == null) continue;
    // Wenn Maskennummer stimmt Feld in dieser Maske suchen
    faktnr = ebmask_aktio.get_feldnr(feld);
    if (ebmask_aktio.masknr1 == nummer && faktnr > 0 && faktnr <= ebmask_aktio.anzahl_felder) {
      // Maske gefunden; Zieltyp muss Texteingabe sein
      ebmask = ebmask_aktio;
      break;
    }
  }
  if (ebmask == null)
    return -1;

  EbusMask.MaskField mafe = (EbusMask.MaskField)  ebmask.felder.elementAt(faktnr-1);
  // Only text entry fields ('E') take appended text; other types and a missing mask give -1.
  if (mafe.fieldType == 'E') {
    if (mafe.textArea != null) mafe.textArea.append(astext);
    if (mafe.textField != null) mafe.textField.setText(mafe.textField.getText()+astext);
    return 0;
  }
  else
    return -1;

}


/**
 *  Double-Zahl Konvertierung; gelingt sie nicht direkt, wird der String
 *  bis zum ersten ungueltigen Zeichen ausgewertet
 */

public double __atod(String num_str)
{
  double ret_doub = 0.0;
  String s_doub ="";
  int punkt=-1;

  try {
    // new Double accepts only '.', so input using another dezimal_punkt falls into the catch.
    ret_doub = new Double(num_str).doubleValue();
  } catch ( Exception ex ) {
    punkt = num_str.indexOf(dezimal_punkt);
    for (int i=0; i<num_str.length(); i++) {
      // The fallback keeps digits, a leading '-', and dezimal_punkt turned into '.'. A '.' counts
      // as decimal point only when dezimal_punkt is absent, and the scan stops at any other
      // character. With ',': "12,5 kg" gives 12.5, while "1.234,5" stops at the '.' and gives 1.0.
      if (num_str.charAt(i) == dezimal_punkt || num_str.charAt(i)=='.' && punkt < 0) {
        s_doub = s_doub + new Character('.').toString();
        continue;
      }
      else
        if (!Character.isDigit(num_str.charAt(i)) && !(i==0 && num_str.charAt(i) == '-'))
          break;
      s_doub = s_doub + num_str.substring(i,i+1);
    }
    try {
      // Several decimal points, or nothing collected, make this fail and give 0.0.
      ret_doub = new Double(s_doub).doubleValue();
    }
    catch (Exception ex2) { ret_doub=0.0; }
  }

  return ret_doub;
}


/**
 *  Double-Zahl Konvertierung; ungueltige Zeichen werden uebergangen
 */

public double __atodVal(String num_str)
{
  double ret_doub = 0.0;
  String s_doub ="";

  // Unlike __atod, invalid characters are skipped rather than ending the scan. With ',' as
  // dezimal_punkt, "1.234,56 x" gives 1234.56. A '-' counts only as the first character.
  for (int i=0; i<num_str.length(); i++) {
    if (num_str.charAt(i) == dezimal_punkt)
      s_doub = s_doub + new Character('.').toString();
    else
      if (Character.isDigit(num_str.charAt(i)) || (i==0 && num_str.charAt(i) == '-'))
        s_doub = s_doub + num_str.substring(i,i+1);
  }

  try
  {
      // Empty or all-invalid input yields 0.0.
      ret_doub = new Double(s_doub).doubleValue();
  }
  catch (Exception ex) {
    ret_doub=0.0;
  }

  return ret_doub;
}



/**
 *  Int-Zahl Konvertierung
 */

public int __atoi(String num_str) {

  String s_int;
  char ch;

  // String, in dem die gewandelten Zeichen gesammelt werden
  s_int= new String(" ");
  // fuehrende Nullen entfernen (sonst interpretiert decode eine Oktalzahl)
  while (num_str.length() > 0 && num_str.charAt(0) == '0')
    num_str = num_str.substring(1);
  // With zeros stripped, "010" becomes "10" and decodes to 10, not octal 8. A string of zeros only
  // becomes empty and yields 0.
  if (num_str.equals("")) return 0;

  try {
    // Integer.decode also reads hex written with "#", so "#1F" gives 31. "0x1F" loses its leading
    // zero above, fails here, and falls through to the digit scan, which gives 0.
    return Integer.decode(num_str).intValue();
  }
  catch (Exception ex) { s_int=""; }


  // Digits are taken from the start only, so "12abc" gives 12 and "-5x" gives 0, because the minus
  // sign is not a digit.
  String num_str2 = EbusStatic.__noblank(0, num_str);

  // Ziffern bis zum ersten anderen Zeichen sammeln
  for (int i=0; i<num_str2.length(); i++) {
    ch = num_str2.charAt(i);
    if (Character.isDigit(ch))
      s_int = s_int + num_str2.substring(i,i+1);
    else
      break;
  }
  if (s_int.equals("")) return 0;
  int ret_fl = 0;
  try
  {
      // An overlong digit run such as "99999999999" also fails here; the error is reported and 0
      // returned.
      ret_fl = Integer.parseInt(s_int,10);
  }
  catch (Exception ex)
  {
    exception(ex);
    return 0;
  }

  return ret_fl;
}



/**
 *  Piepton ausgeben
 */


public void __bell() {

  // bell_fl 0 silences local and remote beeps alike.
  if (bell_fl == 0) return;

  if (client != null)
  {
    try
    {
      if (prog_ending) return;
      client.__bell_cl();
    }
    catch (Exception ex)
    {
      exception(ex);
      return;
    }
    return;
  }

  Toolkit.getDefaultToolkit().beep();
}

public void __blink_frequency(int fkz) {

  if (client != null) {
    try {
      if (prog_ending) return;
      client.__blink_frequency_cl(fkz);
    }
    catch (Exception ex)
    {
      exception(ex);
      return;
    }
    return;
  }

  // Local values below 50 are raised to 50, so 20 becomes 50; the remote call passes fkz
  // unclamped.
  if (fkz<50)
    blink_frequenz = 50;
  else
    blink_frequenz = fkz;
}

public int __callPrintDialog(int fkz_pdcall, String systemechr)
{
  if (client != null)
  {
    try
    {
      if (prog_ending) return 0;
      return client.__callPrintDialog_cl(fkz_pdcall, systemechr);
    }
    catch (Exception ex)
    {
      exception(ex);
      return -1;
    }
  }

  // Applets get -1. Client mode creates clientEbusPrintJob once and keeps it, so programmEnde can
  // delete its temp files. Local mode needs ebusPrintJob set beforehand, as it starts out null.
  if (ist_applet)
    return -1;
  else if (ist_client)
  {
    // EbusPrintJob speichern
    if (clientEbusPrintJob == null)
      clientEbusPrintJob = new EbusPrintJob(this,"",false);
    return clientEbusPrintJob.callPrintDialog(fkz_pdcall,systemechr);
  }
  else
    // Drucken im Lokalbetrieb
    return ebusPrintJob.callPrintDialog(fkz_pdcall,systemechr);
}


/**
 *  Zeichenkette einlesen
 */


public String __cget() {

  if (client != null) {
    try {
      if (prog_ending) return "";
      return client.__cget_cl();
    }
    catch (Exception ex) {
      exception(ex);
      return "";
    }
  }
  else
    return __cgetClient();
} // Class MouseTracker   
   
   
   
   
   
   

   /* ***************************************************************
    * Transfer eines Textstrings aus dem externen in den EBUS-Puffer 
    *****************************************************************/
   public String __cgetClient() {
      // Returned as is if an exception occurs before the buffer is read.
      String retwert = Character.toString((char)0);
      
      try {
         synchronized (tasten_sync) {
            // Waits only once (if, not while). A wakeup that leaves the buffer empty is answered
            // below with "".
            if (tastaturPuffer.size() < 1) {
               wartenGetchar = true;
               // Das Haupt-Fenster (mainframe) bekommt den Focus
               mainframe.requestFocus();
               if (thilf_frame != null) {
                  __thilfClient(-1, "");
               }
               
               // wait releases tasten_sync, so the producer can add to the buffer meanwhile.
               tasten_sync.wait();
            }
            if (tastaturPuffer.size() < 1) {
               wartenGetchar = false;
               return "";
            }
            // The buffer holds either EbusKeyEvent objects or ready strings. Only the first entry
            // is consumed per call.
            if (tastaturPuffer.elementAt(0) instanceof EbusKeyEvent) {
               retwert = keyPressedToString((EbusKeyEvent)tastaturPuffer.elementAt(0));
            }
            else {
               retwert = (String)tastaturPuffer.elementAt(0);
            }
            tastaturPuffer.removeElementAt(0);
            setWindowFocus(1);
         }
      }
      catch (Exception e) {
         exception(e);
      }
      
      // Reset on every path, including after an exception.
      wartenGetchar = false;
      return retwert;
   }
   // __cgetClient   
   

   /* ***************************************************************
    * Aendern eines Feldbitmaps -> 0 bei Erfolg
    *****************************************************************/
   public int __change_bitmap(int feldnr, int maskenprg_nr, String bitmap) {
      if (client != null) {
         if (prog_ending) return -1;
         try {
            return client.__change_bitmap_cl(feldnr, maskenprg_nr, bitmap);
         }
         catch (Exception e) {
            exception(e);
         }
         return -1;
      }
      
      boolean attached = false;
      
      // A negative field number means: show the button's own attached picture (buttatt) instead of
      // bitmap. For example, -2 with maskenprg_nr 0 resets all checkboxes to buttatt.
      if (feldnr < 0) {
         attached = true;
         feldnr = -feldnr;
      }
      
      // maskenprg_nr -1: current window only. 0: all masks, with feldnr as field kind. Otherwise:
      // every mask whose masknr1 matches.
      if (maskenprg_nr != -1) {
         if (maskenprg_nr == 0) {
            // Alle Masken: feldnr gibt die Feldart an (1 = Button/Picture, 2 = Checkbox, 3 = Radiobutton)
            for (int i = 0; i < windows.size(); i++) {
               EbusWindow window = (EbusWindow)windows.elementAt(i);
               EbusMask mask = null;
               if (window.getObject() instanceof EbusTabControl) {
                  mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
               }
               else {
                  if (window.getObject() instanceof EbusMask) {
                     mask = (EbusMask)window.getObject();
                  }
               }
               if (mask != null) {
                  for (int j = 0; j < mask.anzahl_felder; j++) {
                     EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(j);
                     if (feldnr == 1 && (feld.fieldType == 'B' || feld.fieldType == 'P')) { // Button/Picture
                        if (attached)
                           feld.button.setPicture(feld.button.buttatt);
                        else
                           feld.button.setPicture(bitmap);
                     }
                     if (feldnr == 2 && feld.fieldType == 'C') { // Checkbox
                        if (attached)
                           feld.checkBox.setPicture(feld.checkBox.buttatt);
                        else
                           feld.checkBox.setPicture(bitmap);
                     }
                     if (feldnr == 3 && feld.fieldType == 'R') { // Radiobutton
                        if (attached)
                           feld.radioButton.setPicture(feld.radioButton.buttatt);
                        else
                           feld.radioButton.setPicture(bitmap);
                     }
                  }
               }
            }
            return 0;
         }
         
         for (int i = 0; i < windows.size(); i++) {
            EbusWindow window = (EbusWindow)windows.elementAt(i);
            EbusMask mask = null;
            if (window.getObject() instanceof EbusTabControl) {
               mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
            }
            else {
               if (window.getObject() instanceof EbusMask) {
                  mask = (EbusMask)window.getObject();
               }
            }
            // get_feldnr yields a 1-based index. 0 counts as not found.
            int feldindex = mask != null ? mask.get_feldnr(feldnr) : 0;
            if (mask != null && feldindex > 0 && mask.masknr1 == maskenprg_nr) {
               // The check is on feldnr, not feldindex. It ends the whole call with -1, and masks
               // already handled stay changed.
               if (feldnr < 1 || feldnr > mask.anzahl_felder) {
                  return -1;
               }
               EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(feldindex - 1);
               if (feld.fieldType == 'B' || feld.fieldType == 'P') {// Button/Picture
                  if (attached)
                     feld.button.setPicture(feld.button.buttatt);
                  else
                     feld.button.setPicture(bitmap);
               }
               if (feld.fieldType == 'C') { // Checkbox
                  if (attached)
                     feld.checkBox.setPicture(feld.checkBox.buttatt);
                  else
                     feld.checkBox.setPicture(bitmap);
               }
               if (feld.fieldType == 'R') { // Radiobutton
                  if (attached)
                     feld.radioButton.setPicture(feld.radioButton.buttatt);
                  else
                     feld.radioButton.setPicture(bitmap);
               }
            }
         }
         // Also 0 when no mask matched.
         return 0;
      }
      
      
      //------------------------------------------------------------- 
      // Ohne ProgrammNr (PrgNr=-1): aktuelles Fenster
      //------------------------------------------------------------- 
      EbusWindow window = getAktWindow(); // aktueller Dialog
      // Window types 2 and 3 hold no mask.
      if (window.typ == 2 || window.typ == 3) {
         return -1;
      }
      
      EbusMask mask = null;
      if (window.getObject() instanceof EbusTabControl) {
         mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
      }
      else if (window.getObject() instanceof EbusMask) {
         mask = (EbusMask)window.getObject();
      }
      else {
         return -1;
      }
      
      int feldindex = mask.get_feldnr(feldnr);
      if (feldindex < 1 || feldindex > mask.anzahl_felder) {
         return -1;
      }
      // Refused while the current field is a tab control.
      if (mask.aktuelles_feld > 0 && ((EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld-1)).fieldType == 't') {
         return -1;
      }
      EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(feldindex - 1);
      if (feld.fieldType == 'B' || feld.fieldType == 'P') { // Button/Picture
         if (attached)
            feld.button.setPicture(feld.button.buttatt);
         else
            feld.button.setPicture(bitmap);
      }
      if (feld.fieldType == 'C') { // Checkbox
         if (attached)
            feld.checkBox.setPicture(feld.checkBox.buttatt);
         else
            feld.checkBox.setPicture(bitmap);
      }
      if (feld.fieldType == 'R') { // Radiobutton
         if (attached)
            feld.radioButton.setPicture(feld.radioButton.buttatt);
         else
            feld.radioButton.setPicture(bitmap);
      }
      return 0;
   }
   // __change_bitmap   
   
   
   /* ***************************************************************
    * Starten eines Ebusprogrammes
    *****************************************************************/
   public void __chain(String prgname) {
      if (client != null) {
         if (prog_ending) return;
         try {
            client.__chain_cl(prgname);
         }
         catch (Exception e) {
            exception(e);
         }
         return;
      }
      
      try {
         // Split on whitespace. The first token is the class to start and the rest become its
         // arguments.
         StringTokenizer st = new StringTokenizer(prgname);
         if (!st.hasMoreTokens()) {
            throw new IllegalArgumentException(prgname);
         }
         String klasse = st.nextToken();
         // A leading "-" or "@" would be read by the java launcher as an option or argument file
         // instead of a class name.
         if (klasse.startsWith("-") || klasse.startsWith("@")) {
            throw new IllegalArgumentException(prgname);
         }
         Vector befehl = new Vector(10, 5);
         befehl.addElement("java");
         if (ist_client)
            befehl.addElement("-Djava.security.policy=policy.txt");
         // The new program finds its class on this program's class path (the jar when started
         // with java -jar).
         befehl.addElement("-cp");
         befehl.addElement(System.getProperty("java.class.path"));
         befehl.addElement(klasse);
         while (st.hasMoreTokens()) {
            befehl.addElement(st.nextToken());
         }
         String[] execbefehl = new String[befehl.size()];
         befehl.copyInto(execbefehl);
         // Started from an argument array, so no shell interprets the tokens.
         Runtime.getRuntime().exec(execbefehl);
         // The new program gets two seconds before this one exits. Any exception above goes to
         // exception() and this program keeps running.
         __sleep(2000);
         exit(0, 0);
      } catch (Exception e) { exception(e); }
   } // __chain
   
   
   
   /* *****************************************************************************
    * Zeichen als char-Array
    *******************************************************************************/
   public static char[] __char(int i) {
      char[] r = new char[1];
      // Only the low 16 bits of i are kept.
      r[0] = (char)i;
      return r;
   }
   
   
   /* *****************************************************************************************
    * Setzen einer anderen Feldreihenfolge
    *******************************************************************************************/
   public int __change_fieldsequence(int field_src, int field_dst) {
      if (client != null) {
         if (prog_ending) return -1;
         try {
            return client.__change_fieldsequence_cl(field_src, field_dst);
         }
         catch (Exception e) {
            exception(e);
         }
         return -1;
      }
      
      // Return codes: -2 nothing to do, -4 no mask in the current window, -3 source field missing,
      // 0 moved.
      if (field_src == field_dst) {
         return -2;      // keine Veraenderung noetig !
      }
      
      EbusWindow window = getAktWindow();        // aktueller Dialog
      if (window.typ == 2 || window.typ == 3) {
         return -4;
      }
      
      JPanel panel = window.focus_panel;
      
      EbusMask mask = null;
      if (window.getObject() instanceof EbusTabControl) {
         mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
      }
      else if (window.getObject() instanceof EbusMask) {
         mask = (EbusMask)window.getObject();
         if (mask.aktuelles_feld > 0) {
            EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld - 1);
            if (feld.fieldType == 't') {
               mask = feld.tabControl.getAktuelleMaske();
            }
         }
      }
      else {
         return -4;
      }
      
      if (field_src < 1 || field_src > mask.anzahl_felder) {
         return -3;    // feld_src nicht vorhanden
      }
      if (field_dst > mask.anzahl_felder) {
         field_dst = mask.anzahl_felder + 1;    // ans Ende
      }
      EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(field_src - 1);
      // Removal happens first, so field_dst counts positions in the shortened list. For A B C D,
      // src 1 and dst 3 give B C A D.
      mask.felder.removeElementAt(field_src - 1);
      mask.felder.insertElementAt(feld, field_dst - 1);
      return 0;
   } // __change_fieldsequence
   
   
   
   /* ***************************************************************
    * Setzen des Client-Druckers
    *****************************************************************/
   public void __clientPrinter(String drucker) {
      if (ist_applet) {
         return;
      }
      // The old job's temporary files are deleted before the reference to it is replaced.
      if (clientEbusPrintJob != null) {
         clientEbusPrintJob.loeschenTempDateien();
      }
      clientEbusPrintJob = new EbusPrintJob(this, drucker, false);
   } // __clientPrinter
   
   
   
   /* ***************************************************************
    * Farbauswahl-Dialog
    *****************************************************************/
   public EbusChooseColorRetcode __choosecolor(String titel, int rot, int gruen, int blau) {
      if (client != null) {
         if (prog_ending) return new EbusChooseColorRetcode(0, 0, 0, 0);
         try {
            return client.__choosecolor_cl(titel, rot, gruen, blau);
         }
         catch (Exception e) {
            exception(e);
         }
         return new EbusChooseColorRetcode(0, 0, 0, 0);
      }
      
      // Negatives become 0. Then only the low byte is kept, so 300 becomes 44.
      if (rot < 0) {
         rot = 0;
      }
      if (gruen < 0) {
         gruen = 0;
      }
      if (blau < 0) {
         blau = 0;
      }
      int r = rot & 0xff;
      int g = gruen & 0xff;
      int b = blau & 0xff;
      Color color = JColorChooser.showDialog(mainframe, titel, new Color(r, g, b));
      if (color == null) {
         // On cancel the initial colour comes back with flag 0. After a choice, flag 1.
         return new EbusChooseColorRetcode(r, g, b, 0);   // abgebrochen
      }
      return new EbusChooseColorRetcode(color.getRed(), color.getGreen(), color.getBlue(), 1);
   } // __choosecolor
   
   
   
   /* ***************************************************************
    * Schriftauswahl-Dialog
    *****************************************************************/
   public EbusChooseFontRetcode __choosefont(int flag, String fontname, String stil, int groesse) {
      if (client != null) {
         if (prog_ending) return new EbusChooseFontRetcode("", "", 0, 0);
         try {
            return client.__choosefont_cl(flag, fontname, stil, groesse);
         }
         catch (Exception e) {
            exception(e);
         }
         return new EbusChooseFontRetcode("", "", 0, 0);
      }
      
      // The values match the AWT Font constants PLAIN 0, BOLD 1, ITALIC 2 and both 3. The match
      // ignores case. Any other text, such as "kursiv,fett", stays plain.
      int style = 0;
      if (stil.equalsIgnoreCase("standard")) {
         style |= 0;
      }
      else if (stil.equalsIgnoreCase("fett")) {
         style |= 1;
      }
      else if (stil.equalsIgnoreCase("kursiv")) {
         style |= 2;
      }
      else if (stil.equalsIgnoreCase("fett,kursiv")) {
         style |= 3;
      }
      Font font = EbusFontChooser.showDialog(this, mainframe, "Schriften", new Font(fontname, style, groesse));
      if (font == null) {
         // On cancel the input values come back unchanged with flag 0.
         return new EbusChooseFontRetcode(fontname, stil, groesse, 0);   // abgebrochen
      }
      String family = font.getFamily();
      int size = font.getSize();
      // Built in the same spelling the input accepts: "fett", "kursiv" or "fett,kursiv".
      String neuerStil = "";
      if ((font.getStyle() & 1) == 1) {
         neuerStil = "fett";
      }
      if ((font.getStyle() & 2) == 2) {
         if (neuerStil.length() > 0) {
            neuerStil = neuerStil + ",";
         }
         neuerStil = neuerStil + "kursiv";
      }
      // Falls back to "standard" when neither bold nor italic is set.
      if (neuerStil.length() <= 0 && (font.getStyle() & 0) == 0) {
         neuerStil = "standard";
      }
      return new EbusChooseFontRetcode(family, neuerStil, size, 1);
   } // __choosefont
   
   
   
   /* ***************************************************************
    * Fenster Loeschen
    *****************************************************************/
   public void __clear() {
      
      Object component = null;
      if (client != null) {
         if (prog_ending) return;
         try {
            client.__clear_cl();
         }
         catch (Exception e) {
            exception(e);
         }
         return;
      }
      EbusWindow window = getAktWindow();        // aktueller Dialog
      if (window.typ == 2 || window.typ == 3) {
         return;
      }
      
      EbusMask mask = null;
      if (window.getObject() instanceof EbusTabControl) {
         mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
      }
      else if (window.getObject() instanceof EbusMask) {
         mask = (EbusMask)window.getObject();
      }
      else {
         return;
      }
      
      // If the current field is a tab control, its visible mask is cleared instead.
      if (mask.aktuelles_feld > 0) {
         EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld - 1);
         if (feld.fieldType == 't') {
            mask = feld.tabControl.getAktuelleMaske();
         }
      }
      
      mask.__clear();
      
   } // __clear
   
   
   
   /* ***************************************************************
    * Zeichenobjekte des Fensters loeschen
    *****************************************************************/
   public void __cls(int what_flag, int unterprg_nr) {
      Object component = null;
      
      if (client != null) {
         if (prog_ending) {
            return;
         }
         try {
            client.__cls_cl(what_flag, unterprg_nr);
         }
         catch (Exception e) {
            exception(e);
         }
         return;
      }
      
      EbusObjectRetcode objret = resolveObjectRetcode(unterprg_nr);
      EbusWindow window = objret.ebusWindow;
      component = objret.object;
      JPanel panel = objret.panel;
      
      // Bit 0 of what_flag takes the window of the select line instead of the one resolved from
      // unterprg_nr.
      if ((what_flag & 0x01) == 0x01) {
        window = on_selectline_window;
        panel = window.focus_panel;
      }
      if (window.typ == 2 || window.typ == 3) {
         return;
      }
      
      // Drawing objects belong to the window, but the repaint must hit the panel actually shown:
      // the current mask of a tab control.
      if (window.getObject() instanceof EbusTabControl) {
         panel = ((EbusTabControl)window.getObject()).getAktuelleMaske().panel;
      }
      else if (window.getObject() instanceof EbusMask) {
         EbusMask mask = (EbusMask)window.getObject();
         if (mask.aktuelles_feld > 0) {
            EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld - 1);
            if (feld.fieldType == 't') {
               panel = feld.tabControl.getAktuelleMaske().panel;
               window = feld.tabControl.getAktuelleMaske().ebusWindow;
            }
         }
      }
      
      if (panel == null) return;
      
      // Objekte vom Typ 4 bleiben erhalten, alle anderen werden entfernt
      for (int i = 0; i < window.paintObjects.size(); ) {
         EbusPaintObject obj = (EbusPaintObject)window.paintObjects.elementAt(i);
         if (obj.blink_timer != null) {
            obj.blink_timer.stop();
         }
         if (obj.typ != 4) {
            window.paintObjects.removeElementAt(i);
            continue;
         }
         i++;
      }
      panel.repaint();
   } // __cls
   
   
   
   /* *****************************************************************************
    *  Loescht ein Feld in einem Dialog
    ** Rueckgabewert 0       OK
    ** Rueckgabewert sonst   Error-Nummer
    *****************************************************************************/
   public int __delfield(int unterprog_nr, int lower_border, int right_border) {
      if (client != null) {
         if (prog_ending) return -1;
         try {
            return client.__delfield_cl(unterprog_nr, lower_border, right_border);
         }
         catch (Exception e) {
            exception(e);
         }
         return -1;
      }
      
      // Return codes: 6125 no mask, 6128 wrong subprogram, 6122 no field at that position, 0
      // deleted.
      EbusWindow window = getAktWindow();        // aktueller Dialog
      if (window.typ == 2 || window.typ == 3) {
         return 6125;
      }
      
      int i;
      EbusMask mask = null;
      JPanel panel = window.focus_panel;
      
      if (window.getObject() instanceof EbusTabControl) {
         mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
      }
      else if (window.getObject() instanceof EbusMask) {
         mask = (EbusMask)window.getObject();
         if (mask.aktuelles_feld > 0) {
            EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld - 1);
            if (feld.fieldType == 't') {
               mask = feld.tabControl.getAktuelleMaske();
            }
         }
      }
      else {
         return 6125;
      }
      
      int masknr = mask.unterprogNr;
      if (unterprog_nr != masknr) { // falsches Unterprogramm
         return 6128;
      }
      
      // Feld suchen, das durch die Positionen spezifiziert ist
      for (i = 0; i < mask.anzahl_felder; i++) {
         EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(i);
         // The field is identified by lowerBound and colPos, not by number. The first match wins.
         if (lower_border == feld.lowerBound && right_border == feld.colPos) {   // gefunden ??
            // A tab control field is not removed. Its first mask is ended instead.
            if (feld.fieldType == 't') {
               ((EbusMask)feld.tabControl.masken.elementAt(0)).maskeBeenden(1, null);
            }
            else {
               // If the focus is on the last field, it moves one field back first, so
               // aktuelles_feld stays within range once the count drops.
               if (mask.aktuelles_feld == mask.anzahl_felder) {
                  mask.aktuelles_feld--;
                  mask.feldFocus(mask.aktuelles_feld, 1, 1);
               }
               
               mask.panel.remove(feld.component);
               mask.felder.removeElementAt(i);
               // felder and anzahl_felder must shrink together. Other methods index felder by
               // anzahl_felder.
               mask.anzahl_felder--;
               mask.panel.repaint();
            }
            return 0;
         }
      }
      return 6122;
   } // __delfield
   
   
   
   /* ***************************************************************
    * Loeschen eines Menueart
    *****************************************************************/
   public int __delmenu(int menunr, int menuetyp, String file) {
      if (client == null) {
         return __delmenuClient(menunr, menuetyp, file);
      }
      try {
         // During shutdown this reports 0 (success), unlike the other commands that report -1.
         if (prog_ending) {
            return 0;
         }
         return client.__delmenu_cl(menunr, menuetyp, file);
      }
      catch (Exception e) {
         exception(e);
      }
      return -1;
   }  //__delmenu
   
   
   
   /* ***************************************************************
    * Löschen eines Menuepunktes
    *****************************************************************/
   public int __delmenuClient(int menunr, int menuetyp, String file) {
      Vector tree;
      int rc = 0;
      EbusMenu menue = null;
      
      // Type 0 selects the main menu and any other value the popup menu. menue_aktiv is still
      // indexed with the raw type.
      if (menuetyp == 0) {
         tree = menueBaum;
      }
      else {
         tree = popupMenueBaum;
      }
      // Trimmed on both sides before comparing.
      String menuepunkt = EbusStatic.__noblank(1, EbusStatic.__noblank(0, file)); // beide Seiten
      
      // Return codes: 6005 empty name on an active menu, 6006 empty menu, 6009 last remaining
      // entry of an active menu, 6001 entry not removed, 0 removed.
      if (menuepunkt.equals("") && menue_aktiv[menuetyp]) {
         return 6005;
      }
      
      if (tree.size() == 0) {
         return 6006;
      }
      
      if (tree.size() == 1 && menue_aktiv[menuetyp] == true) {
         menue = (EbusMenu)tree.elementAt(0);
         if (menue.stufe.equals(menuepunkt)) {
            return 6009;
         }
      }
      
      rc = removeMenuEntry(menuepunkt, tree);
      if (rc == 0) { // geloescht
         // Only a displayed menu is rebuilt. An inactive one just loses the entry.
         if (menue_aktiv[menuetyp] == true) {  // anzeigen
            rebuildMenus(menuetyp);
         }
         return 0;
      }
      
      return 6001;
   } //  __delmenuClient
   
   
   
   /* *********************************************************************************************
    *  Fuegt ein Feld in die aktuelle Maske ein
    ***********************************************************************************************/
   public int __doAddField(int unterprog_nr, char feldart, double line, double col, double length, double depth, int anwender_flag, String statuszeile,
                            String feldtext, String text_2, String text_3, String text_4, String feldname, String parameter,
                            int text_format, int foreground, int background, int rechts_oben, int runden_oben, int u_aus_d) {
      if (client != null) {
         if (prog_ending)
            return -1;
         try {
            return client.__doAddField_cl(unterprog_nr, feldart, line, col, length, depth, anwender_flag, statuszeile, feldtext,
                                            text_2, text_3, text_4, feldname, parameter, text_format, foreground, background, rechts_oben,
                                            runden_oben, u_aus_d);
         }
         catch (Exception e) {
            exception(e);
         }
         return -1;
      }
      
      // hier nur Servermethode
      EbusWindow window = getAktWindow();
      if (window.typ == 2 || window.typ == 3) {
         return 6125;
      }
      
      EbusMask mask = null;
      if (window.getObject() instanceof EbusTabControl) {
         mask = ((EbusTabControl)window.getObject()).getAktuelleMaske();
      }
      else if (window.getObject() instanceof EbusMask) {
         mask = (EbusMask)window.getObject();
         if (mask.aktuelles_feld > 0) {
            EbusMask.MaskField feld = (EbusMask.MaskField)mask.felder.elementAt(mask.aktuelles_feld - 1);
            if (feld.fieldType == 't') {
               mask = feld.tabControl.getAktuelleMaske();
            }
         }
      }
      else {
         return 6125;
      }
      
      int masknr = mask.unterprogNr;
      if (unterprog_nr != masknr) { // falsches Unterprogramm
         return 6128;
      }
      
      mask.add(true, feldart, line, col, length,depth, anwender_flag,
                statuszeile, feldtext, text_2, text_3, text_4,
                feldname, parameter, text_format, foreground,
                 background, rechts_oben, runden_oben, u_aus_d);
      mask.panel.repaint();
      mask.setText(mask.anzahl_felder, "");
      return 0;
   } // __doAddField
   


    /**
     * The group name is matched case-insensitively. Returns 1 when the group is known and 0
     * otherwise, in which case no flag changes. __get_data reads these flags back under
     * "EBCONFIG_" plus the same name.
     */
    public int __ebconfig_enable(int enable,String was) {
        String hgroup=was.toUpperCase();

        if (hgroup.equals("STYLES")) {
            ebconfig_styles=enable;
            return 1;
        }
        if (hgroup.equals("CONTROLS")) {
            ebconfig_controls=enable;
            return 1;
        }
        if (hgroup.equals("COLORS")) {
            ebconfig_colors=enable;
            return 1;
        }
        if (hgroup.equals("ICONS")) {
            ebconfig_icons=enable;
            return 1;
        }
        if (hgroup.equals("FONTHEIGHT")) {
            ebconfig_fontheight=enable;
            return 1;
        }
        if (hgroup.equals("FONTWIDTH")) {
            ebconfig_fontwidth=enable;
            return 1;
        }
        if (hgroup.equals("FIXEDFONTWIDTH")) {
            ebconfig_fixedfontwidth=enable;
            return 1;
        }
        if (hgroup.equals("FIELDFONT")) {
            ebconfig_fieldfont=enable;
            return 1;
        }
        if (hgroup.equals("MENUEFONT")) {
            ebconfig_menuefont=enable;
            return 1;
        }
        if (hgroup.equals("TEXTFONT")) {
            ebconfig_textfont=enable;
            return 1;
        }
        if (hgroup.equals("SELECTFONT")) {
            ebconfig_selectfont=enable;
            return 1;
        }
        return (0);
    }
    /**
     * automatic is an index into windows, and values below 1 are ignored. The size check keeps
     * elementAt in range: automatic 3 needs at least 4 entries. activate 0 disables the window and
     * any other value enables it.
     */
    public void __enable_window(int automatic, int activate) {
        if(automatic<1) {
            return;
        }
        if (client!=null){
            if (prog_ending)
                return;
            try{
                client.__enable_window_cl(automatic,activate);
            }catch(Exception ex){exception(ex);}
        }
        else{
            // windows is locked while it is read, so the size check and elementAt see the same
            // list.
            synchronized (windows) {
                if (windows.size() >= automatic + 1) {
                    EbusWindow faktWindow = (EbusWindow) windows.
                            elementAt(automatic);
                    if (faktWindow.window!=null){
                        if(activate==0)
                            faktWindow.window.setEnabled(false);
                        else
                            faktWindow.window.setEnabled(true);
                    }
                }
            }
        }
    }


    /**
     * When OnEvent 92 has a macro, the text goes to string variable 3 and the icon type to e_mtyp,
     * and the macro runs instead of a box. A call with programm 128 always skips the macro and
     * shows the local box. Returns 0 after the macro, when ending, or on a client error, and -1
     * when the box reports -999.
     */
    public int __errmes(int programm,int miconTyp,String nachricht) {
        int errvar=0;
        if(prog_ending)return 0;
        if (client!=null){
            if(prog_ending)
                return -1;
            try{
                errvar=client.__errmes_cl(programm, miconTyp,nachricht);
            }catch(Exception ex){exception(ex);return 0;}
        }
        else{
            // Fehlertext an ein definiertes OnEvent-Makro weiterreichen
            if (getOnEvent(92).macroNummer != 0&&programm!=128) {
                variable_setzen_string(3,nachricht);
                this.e_mtyp = miconTyp;
                onEventMacro_ausfuehren(92, 128);
                return 0;
            } else {
                return __errmesClient(nachricht);
            }
        }
        return errvar;
    }


    /**
     * Requires getAktWindow() to return a window. The current mask's eingabeEnde and end_taste are
     * cleared before the box is shown. For a tab control, that applies to its active mask.
     */
    public int __errmesClient(String __nachricht) { //code f. client
        String s;
        EbusWindow ebusWindow = getAktWindow();
        if (ebusWindow.getObject() instanceof EbusTabControl) {
            ((EbusTabControl) (ebusWindow.getObject())).getAktuelleMaske().eingabeEnde = false;
            end_taste = 0;
        } else if (ebusWindow.getObject() instanceof EbusMask) {
            ((EbusMask) ebusWindow.getObject()).eingabeEnde = false;
            end_taste = 0;
        }
        // An empty eb_errmes_icon falls back to the "ebusinfo" icon.
        if(eb_errmes_icon.equals("")) {
            s="ebusinfo";
        } else {
            s=eb_errmes_icon;
        }
        wx = 0;wy=0;
        int ok=  __mesboxClient (1, 0, 0, eb_errmes_header,__nachricht,"&OK",
            "1","",s,0,1,2,1.0,1.5,15,0,0,0,-1,-1,-1,-1,-1,-1);
        // Only -999 from the box maps to -1. Every other result is reported as 0.
        if(ok==-999) return -1; else return 0;
    }

    /**
     * Line breaks are normalised to a single "\n" before display. CR+LF and LF+CR pairs are
     * collapsed first, and only then are any remaining lone CRs turned into "\n". Reversing that
     * order would turn "a\r\nb" into "a\n\nb", an extra blank line, instead of "a\nb".
     */
    public void __errmesDialog(String s) {
        JDialog dialog;
        char c;

// sicherstellen, dass nur \n Umbrüche verwendet werden
        int k;
        String s1=s;
        k = s1.indexOf((char)13);
        while(k>=0) {
            if(k+1<s1.length()) {
                c=s1.charAt(k+1);
                if(c==(char)10) {
                    s1=s1.substring(0,k)+"\n"+s1.substring(k+2);
                }
            }
            k = s1.indexOf((char)13,k+1);
        }
        k = s1.indexOf((char)10);
        while(k>=0) {
            if(k+1<s1.length()) {
                c=s1.charAt(k+1);
                if(c==(char)13) {
                    s1=s1.substring(0,k)+"\n"+s1.substring(k+2);
                }
            }
            k = s1.indexOf((char)10,k+1);
        }
        k = s1.indexOf("\r");
        while(k>=0) {
            s1=s1.substring(0,k)+"\n"+s1.substring(k+1);
            k = s1.indexOf("\r",k+1);
        }

        // neuen Font setzen
        UIManager.put("Label.font", standard_font);
        UIManager.put("Button.font", standard_font);
        JOptionPane optionPane = new JOptionPane(s1, JOptionPane.
                                                 INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        optionPane.setFont(standard_font);
        FontMetrics fm = optionPane.getFontMetrics(optionPane.getFont());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int breite = fm.charsWidth(s.toCharArray(), 0, s.length());
        // The wrap limit is the screen width less 100 pixels, for example 1180 px on a screen 1280
        // px wide.
        if (breite > screenSize.width - 100) {
            String s2="";
            k = s1.indexOf((char)10);
            while (k >= 0) {
                s2 = s2 + textUmbruch(s1.
                                      substring(0, k),screenSize.width-100,fm);
                s1 = s1.substring(k+1);
                k = s1.indexOf((char)10);
            }
            s2 = s2 + textUmbruch(s1,screenSize.width-100,fm);
        }
        dialog = optionPane.createDialog(mainframe, getString("Fehler"));
        // The dialog from createDialog is modal, so show() blocks until the user closes it, and
        // only then is it disposed.
        dialog.show();
        dialog.dispose();
        dialog = null;
        return;
    }

    /**
     * Greedy wrap. Characters are cut from the end of the remaining text until stringWidth fits
     * breite, that piece becomes one line, and the rest goes round again. Lines are joined with
     * "\n" and get no trailing break. Breaks can fall inside a word, and empty input returns "".
     */
    public String textUmbruch(String str,int breite,FontMetrics fm) {
        String s = "";
        String s1="";
        String s2 = str;
        while (!s2.equals("")) {
            s1 = s2;
            while (fm.stringWidth(s1)>breite)
            {
                s1=s1.substring(0,s1.length()-1);
            }
            if (!s.equals(""))
                s=s+"\n";
            s = s + s1;
            s2 = s2.substring(s1.length());
        }
        return s;
    }

    /**
     * A custom cursor replaces only DEFAULT_CURSOR and WAIT_CURSOR, and only once it is set. Every
     * other type comes from Cursor.getPredefinedCursor, which throws IllegalArgumentException for
     * a type outside the predefined range.
     */
    public Cursor __getCursor(int type) {
    	if(type==java.awt.Cursor.DEFAULT_CURSOR && normalCursor!=null) {
    		return normalCursor;
    	} else if(type==java.awt.Cursor.WAIT_CURSOR && waitCursor!=null) {
    		return waitCursor;
    	}
        return Cursor.getPredefinedCursor(type);
    }



    /**
     * it_clp is passed on only in client mode. Locally, clipboard content without a text flavour
     * yields "". Any failure is reported through exception() and also yields "".
     */
    public String __get_clipboard(int it_clp) {
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__get_clipboard_cl(it_clp);
            }catch(Exception ex){exception(ex);return "";}
        }
        String clipboardStr = "";
        try {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            Transferable cliptransfer = clipboard.getContents(null);
            if (cliptransfer.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                clipboardStr = (String)cliptransfer.getTransferData(DataFlavor.
                        stringFlavor);
            }
        } catch (Exception ex) {
            exception(ex);return "";
        }
        return clipboardStr;
    }


    public String __getcodebase(){
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__getcodebase_cl();
            }catch(Exception ex){exception(ex);return "";}
        }
        // An applet answers with its code base URL. Otherwise the answer is the local program
        // path.
        if(ist_applet)
            return applet.getCodeBase().toString();
        else
            return __getpath();
    }
    public String __get_computername(){
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__get_computername_cl();
            }catch(Exception ex){exception(ex);return "";}
        }
        // The environment variable depends on os.name: COMPUTERNAME when it contains "Win",
        // otherwise HOSTNAME.
        if (System.getProperty("os.name").indexOf("Win")>=0){
            return EbusStatic.getEnvVariable(null,"COMPUTERNAME");
        }
        else{
            return EbusStatic.getEnvVariable(null,"HOSTNAME");
        }
    }

    /**
     * Keys are matched case-insensitively. An unknown key returns -9999, which keeps it apart from
     * real values such as the -1 defaults of BOXFONT and BOXSTYLE. The four style keys always
     * answer 0 locally.
     */
    public int __get_data(String was) {
        if (client!=null){
            if(prog_ending)
                return 0;
            try{
                return client.__get_data_cl(was);
            }catch(Exception ex){exception(ex);return 0;}
        }
        String hvar=was.toUpperCase();
        if (hvar.equals("TEXTFONT"))return client_variable_holen(43);
        if (hvar.equals("FIELDFONT"))return client_variable_holen(44);
        if (hvar.equals("FONTHEIGHT"))return client_variable_holen(45);
        if (hvar.equals("SELECTFONT"))return eb_select_font;
        if (hvar.equals("PRINTFONT"))return eb_print_font;
        if (hvar.equals("BOXFONT"))return eb_box_font;
        if (hvar.equals("TABCONTROL_HEADERFONT"))return eb_tabcon_font;
        if (hvar.equals("TEXTSTYLE"))return 0;
        if (hvar.equals("FIELDSTYLE"))return 0;
        if (hvar.equals("PRINTSTYLE"))return 0;
        if (hvar.equals("SELECTSTYLE"))return 0;
        if (hvar.equals("BOXSTYLE"))return eb_box_style;
        if (hvar.equals("HILITEMODE"))return eb_hilitemode;
        if (hvar.equals("MENUFONTHEIGHT"))return eb_menuFontHoehe;
        if (hvar.equals("MENUFONTSTYLE"))return eb_menuFontStyle;
        if (hvar.equals("EBCONFIG_STYLES"))return ebconfig_styles;
        if (hvar.equals("EBCONFIG_CONTROLS"))return ebconfig_controls;
        if (hvar.equals("EBCONFIG_COLORS"))return ebconfig_colors;
        if (hvar.equals("EBCONFIG_ICONS"))return ebconfig_icons;
        if (hvar.equals("EBCONFIG_FONTHEIGHT"))return ebconfig_fontheight;
        if (hvar.equals("EBCONFIG_FONTWIDTH"))return ebconfig_fontwidth;
        if (hvar.equals("EBCONFIG_FIXEDFONTWIDTH"))return ebconfig_fixedfontwidth;
        if (hvar.equals("EBCONFIG_FIELDFONT"))return ebconfig_fieldfont;
        if (hvar.equals("EBCONFIG_MENUEFONT"))return ebconfig_menuefont;
        if (hvar.equals("EBCONFIG_TEXTFONT"))return ebconfig_textfont;
        if (hvar.equals("EBCONFIG_SELECTFONT"))return ebconfig_selectfont;
        if (hvar.equals("VAR47"))return variable_holen(47);
        if (hvar.equals("VAR48"))return variable_holen(48);
        if (hvar.equals("VAR49"))return variable_holen(49);
        if (hvar.equals("MAIN_GRADIENTRICHTUNG")) return eb_main_gradientrichtung;
        if (hvar.equals("WINDOW_GRADIENTRICHTUNG")) return eb_window_gradientrichtung;
        return -9999;
    }
    /**
     * Colours are returned as "r;g;b", so Color(0,128,255) gives "0;128;255". A colour that is not
     * set gives "-1;-1;-1", and an unknown key gives "".
     */
    public String __get_data_string(String was) {
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__get_data_string_cl(was);
            }catch(Exception ex){exception(ex);return "";}
        }
        String hvar=was.toUpperCase();
        if (hvar.equals("FONTPROP"))return eb_fontname;
        if (hvar.equals("FONTFIXED"))return eb_fixedfontname;
        if (hvar.equals("FONTWIDTH"))return ""+client_variable_holen_double(5);
        if (hvar.equals("FIXEDFONTWIDTH"))return ""+client_variable_holen_double(6);
        if (hvar.equals("MENUFONT"))return eb_menuFontName;
        if (hvar.equals("EBUS_PUSHBUTTON$")) return eb_push_name;
        if (hvar.equals("EBUS_CHECKBOX$")) return eb_check_name;
        if (hvar.equals("EBUS_RADIOBUTTON$")) return eb_radio_name;
        if (hvar.equals("LOGFILE")) return logdatei;
        if (hvar.equals("MAIN_BACKGROUNDCOLOR")) {
            if (this.eb_main_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_main_backcolor.getRed() + ";" +
                        eb_main_backcolor.getGreen() + ";" +
                        eb_main_backcolor.getBlue();
        }
        if (hvar.equals("MARK_BACKGROUNDCOLOR")) {
            if (this.eb_mark_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_mark_backcolor.getRed() + ";" +
                    eb_mark_backcolor.getGreen() + ";" +
                    eb_mark_backcolor.getBlue();
        }
        if (hvar.equals("HILITE_BACKGROUNDCOLOR")) {
            if (this.eb_hilite_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_hilite_backcolor.getRed() + ";" +
                    eb_hilite_backcolor.getGreen() + ";" +
                    eb_hilite_backcolor.getBlue();
        }
        if (hvar.equals("WINDOW_BACKGROUNDCOLOR")) {
            if (this.eb_window_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_window_backcolor.getRed() + ";" +
                    eb_window_backcolor.getGreen() + ";" +
                    eb_window_backcolor.getBlue();
        }
        if (hvar.equals("SELECT_BACKGROUNDCOLOR")) {
            if (this.eb_select_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_select_backcolor.getRed() + ";" +
                    eb_select_backcolor.getGreen() + ";" +
                    eb_select_backcolor.getBlue();
        }
        if (hvar.equals("MAIN_GRADIENTCOLOR1")) {
            if (this.eb_main_gradientcolor1 == null)
                return "-1;-1;-1";
            return "" + eb_main_gradientcolor1.getRed() + ";" +
                    eb_main_gradientcolor1.getGreen() + ";" +
                    eb_main_gradientcolor1.getBlue();
        }
        if (hvar.equals("MAIN_GRADIENTCOLOR2")) {
            if (this.eb_main_gradientcolor2 == null)
                return "-1;-1;-1";
            return "" + eb_main_gradientcolor2.getRed() + ";" +
                    eb_main_gradientcolor2.getGreen() + ";" +
                    eb_main_gradientcolor2.getBlue();
        }
        if (hvar.equals("WINDOW_GRADIENTCOLOR1")) {
            if (this.eb_window_gradientcolor1 == null)
                return "-1;-1;-1";
            return "" + eb_window_gradientcolor1.getRed() + ";" +
                    eb_window_gradientcolor1.getGreen() + ";" +
                    eb_window_gradientcolor1.getBlue();
        }
        if (hvar.equals("WINDOW_GRADIENTCOLOR2")) {
            if (this.eb_window_gradientcolor2 == null)
                return "-1;-1;-1";
            return "" + eb_window_gradientcolor2.getRed() + ";" +
                    eb_window_gradientcolor2.getGreen() + ";" +
                    eb_window_gradientcolor2.getBlue();
        }
        return "";
    }

    /**
     * Locally only a plain mask is asked. A tab control or an empty window yields 0.
     */
    public int __get_ebus_fenr(String was) {
    	if(client==null) {
    		EbusWindow ptrf = getAktWindow();
    		if (ptrf.getObject()!=null){
    			if(ptrf.getObject() instanceof EbusMask){
    				return ((EbusMask) ptrf.getObject()).getEbusFenr(was);
    			}
    		}
    		return 0;
    	} else {
        	try{
        		if(prog_ending) return 0;
        		return client.__get_ebus_fenr_cl(was);
        	}catch(Exception ex){exception(ex);return 0;}     
    	}
    	
    }
    /**
     * The local result comes from the first window in the list whose object is a mask, or a tab
     * control with its active mask. Returns -1 when no such window exists. The loop counts from 1,
     * so the element read is fe-1.
     */
    public int __get_ebus_fenr(int fensternr ,int fenr ) {
    	if(client==null) {    	
    		int fe;
    		for (fe = 1; fe <= windows.size(); fe++) {
    			EbusWindow ebusWindow = (EbusWindow) windows.elementAt(fe -1);
    			EbusMask em=null;
    			if (ebusWindow.getObject() instanceof EbusTabControl) {
    				em=((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske();
    			} else if (ebusWindow.getObject() instanceof EbusMask) {
    				em=(EbusMask)ebusWindow.getObject();
    			}
    			if (em!=null){
    				return em.get_feldnr(fenr);
    			}
    		}
    		return -1;	
    	} else {
        	try{
        		if(prog_ending) return 0;
        		return client.__get_ebus_fenr_cl(fensternr ,fenr);
        	}catch(Exception ex){exception(ex);return 0;}     
    	}
    	
    }

    /**
     * Only a plain EbusMask reports its field count. Any other window object gives 0.
     */
    public int __get_feldmax() {
        if (client!=null){
            if(prog_ending)
                return 0;
            try{
                return client.__get_feldmax_cl();
            }catch(Exception ex){exception(ex);return 0;}
        }
        EbusWindow ptrf=getAktWindow();
        if (ptrf.getObject() instanceof EbusMask){
            return ((EbusMask)ptrf.getObject()).anzahl_felder;
        }
        else return 0;
    }
    /**
     * The elapsed milliseconds are cast to int, which overflows once more than 2,147,483,647 ms
     * (about 24.8 days) have passed since idletime_start. On a client error this returns -1, not
     * 0.
     */
    public int __get_idletime() {
        if(client==null) {
            return (int)(System.currentTimeMillis() - idletime_start);
        } else {
            try{
                if(prog_ending) return 0;
                return client.__get_idletime_cl();
            }catch(Exception ex){exception(ex);return -1;}     
        }        
    }
    /**
     * The local path is also used when the client itself is an applet. An applet always answers
     * -1. In client mode the print job is created on first use, while otherwise ebusPrintJob must
     * already exist. Returns 1 only for ColorSupported.SUPPORTED, and 0 when the attribute is
     * missing or set otherwise.
     */
    public int __get_lpcolor() {
        if(client==null || client_ist_applet) {
            if(ist_applet) {
                return -1;
            }
            PrintService ps_los;
            if(ist_client) {
                if(clientEbusPrintJob==null) clientEbusPrintJob = new EbusPrintJob(this, "", false);
                ps_los = clientEbusPrintJob.printService;
            } else {
                ps_los = ebusPrintJob.printService;
            }
            // überprüfen ob druckt mit Farbe
            if (ps_los.getAttribute(ColorSupported.class) == ColorSupported.SUPPORTED) {
                return 1;
            }
            return 0;
        } else {
            try{
                if(prog_ending) return -1;
                return client.__get_lpcolor_cl();
            }catch(Exception ex){exception(ex);return -1;}
        }
    }

    /**
     * Mode 0 lists the first onKeySize keys as "macroNummer;helptext", otherwise all 1097 onEvent
     * entries as "unterprogNr;ebusSubProgNr;macroNummer;helptext"; every entry, the last included,
     * ends with char 1. A null entry throws NullPointerException.
     */
    public String __getmacros(EbusOnKey[] onKey, int prog_modus)
    {
        String ret_string = "";
        if(prog_modus == 0)
        {
            ret_string = "0;";
            for(int i5 = 0; i5 < onKeySize; i5++)
            {
                ret_string = ret_string + onKey[i5].macroNummer + ";" + onKey[i5].helptext + (char) 1;
            }
        }
        else
        {
            ret_string = "1;";
            for(int i2 = 0; i2 < 1097; i2++)
            {
                ret_string = ret_string + onEvent[i2].unterprogNr + ";" + onEvent[i2].ebusSubProgNr + ";" + onEvent[i2].macroNummer + ";" + onEvent[i2].helptext + (char) 1;
            }
        }
        return ret_string;
    }

    public int __get_mainsize(int psw)
    {
        if(client != null)
        {
            try
            {
                if(prog_ending)
                    return 0;
                else
                    return client.__get_mainsize_cl(psw);
            }
            catch(Exception exception1)
            {
                exception(exception1);
                return -1;
            }
        }
        // psw 1 gives the panel height, any other value the width.
        if(psw == 1)
            return mainframe_Panel.getSize().height;
        else
            return mainframe_Panel.getSize().width;
    }

    /**
     * onKeyVector holds one EbusOnKey array per program mode; a mode without an array yields macro
     * 0, while taste must be a valid index.
     */
    public int __get_onKeyMacro(int taste, int prog_modus)
    {
        if(onKeyVector.size() < prog_modus + 1)
            return 0;
        EbusOnKey onKey[] = (EbusOnKey[]) onKeyVector.elementAt(prog_modus);
        return onKey[taste].macroNummer;
    }

    /**
     * The relative file name resolves against the working directory; 9 is the length of
     * "dummy.tmp".
     */
    public String __getpath()
    {
        File file = new File("dummy.tmp");
        String s1 = file.getAbsolutePath();
        // strip "dummy.tmp" to keep the working directory
        s1 = s1.substring(0, s1.length() - 9);
        String s2 = System.getProperty("file.separator");
        // A trailing separator is dropped, e.g. "/home/x/" becomes "/home/x"; in the filesystem
        // root this leaves an empty string on Unix-like systems.
        if(s1.endsWith(s2))
            s1 = s1.substring(0, s1.length() - s2.length());
        return s1;
    }

    /**
     * Milliseconds since this object was created, cast to int, so the value wraps after about 2^31
     * ms, roughly 24.8 days.
     */
    public int __get_processtime()
    {
        if(client == null)
            return (int) (System.currentTimeMillis() - processtime_start);

        try
        {
            if(prog_ending)
                return 0;
            else
                return client.__get_processtime_cl();
        }
        catch(Exception exception)
        {
            exception(exception);
            return -1;
        }
    }

    /**
     * Without a client, or for any param other than 1, a local system property is read; a missing
     * property gives "".
     */
    public String __get_property(int param, String value)
    {
        if(client == null || param != 1)
        {
            String s = "";
            try
            {
                s = System.getProperty(value);
                if(s == null)
                    s = "";
            }
            catch(Exception exception1)
            {
                exception(exception1);
                s = "";
            }
            return s;
        }

        try
        {
            if(prog_ending)
                return "";
            else
                return client.__get_property_cl(param, value);
        }
        catch(Exception exception)
        {
            exception(exception);
            return "";
        }
    }

    public String __get_selecta_selected_rows()
    {
        if(client == null)
            return __get_selecta_selected_rowsClient();

        try
        {
            if(prog_ending)
                return "";
            else
                return client.__get_selecta_selected_rows_cl();
        }
        catch(Exception exception)
        {
            exception(exception);
            return "";
        }
    }

    /**
     * Windows are scanned from last to index 1, so window 0 is never chosen. A focused type 2 or 3
     * window that is not waiting (warten 0) is preferred; otherwise the topmost type 2 or 3 window
     * is used. An empty result means no such window or a mask field without a selecta.
     */
    public String __get_selecta_selected_rowsClient()
    {
        EbusWindow ebusWindow1 = null;
        for(int ifor1 = windows.size(); ifor1 > 1; ifor1--)
        {
            ebusWindow1 = (EbusWindow) windows.elementAt(ifor1 - 1);
            if((ebusWindow1.typ == 2 || ebusWindow1.typ == 3) && ebusWindow1.warten == 0 && ebusWindow1.hasFocus)
                break;
            ebusWindow1 = null;
        }
        if(ebusWindow1 == null)
            for(int ifor2 = windows.size(); ifor2 > 1; ifor2--)
            {
                ebusWindow1 = (EbusWindow) windows.elementAt(ifor2 - 1);
                if(ebusWindow1.typ == 2 || ebusWindow1.typ == 3)
                    break;
                ebusWindow1 = null;
            }

        if(ebusWindow1 == null)
            return "";

        EbusSelecta selecta1 = null;
        if(ebusWindow1.getObject() instanceof EbusSelecta)
            selecta1 = (EbusSelecta) ebusWindow1.getObject();
        else
        if(ebusWindow1.getObject() instanceof EbusMask)
        {
            EbusMask mask = (EbusMask) ebusWindow1.getObject();
            EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
            selecta1 = maskfield.selecta;
            if(selecta1 == null)
                return "";
        }

        // Selected rows are returned 1-based and joined by ";", e.g. table rows 0 and 2 give
        // "1;3"; no selection gives "".
        int selected_rows[] = selecta1.jtable.getSelectedRows();
        String selected_rowsString = "";
        for(int ifor3 = 1; ifor3 <= selected_rows.length; ifor3++)
        {
            selected_rowsString = selected_rowsString + (selected_rows[ifor3 - 1] + 1);
            if(ifor3 < selected_rows.length)
                selected_rowsString = selected_rowsString + ";";
        }

        return selected_rowsString;
    }

    /**
     * Lookup order: the client's answer if non-empty, then the first open mask (or current tab
     * mask) with that mask number, using the 1-based field number, then the varnames entries. An
     * empty client answer falls through to the local lookup, but a client exception returns "" at
     * once.
     */
    public String __get_varname(String varnames[], int pmasknr, int pfeldnr)
    {
        if(client != null)
        {
            if(prog_ending)
                return "";

            try
            {
                String clientVarname = client.__get_varname_cl(pmasknr, pfeldnr);
                if(!clientVarname.equals(""))
                {
                    return clientVarname;
                }
            }
            catch(Exception exception)
            {
                exception(exception);
                return "";
            }
        }

        for(int ifor4 = 1; ifor4 <= windows.size(); ifor4++)
        {
            EbusWindow ebusWindow1 = (EbusWindow) windows.elementAt(ifor4 - 1);

            EbusMask mask = null;

            if(ebusWindow1.getObject() instanceof EbusTabControl)
            {
                EbusTabControl tabControl = (EbusTabControl) ebusWindow1.getObject();
                mask = tabControl.getAktuelleMaske();
            }
            else if(ebusWindow1.getObject() instanceof EbusMask)
            {
                mask = (EbusMask) ebusWindow1.getObject();
            }

            if(mask != null)
            {
                if(mask.masknr == pmasknr)
                {
                    if(pfeldnr <= mask.anzahl_felder)
                    {
                        EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(pfeldnr-1);
                        return maskfield.fieldValue;
                    }
                }
            }
        }

        if(varnames == null)
            return "";

        int ind;

        // Each varnames entry holds comma-separated parts: part 1 is compared with the mask
        // number, part 2 with the field number, and part 3 is returned on the first match.
        for(ind = 0; ind < varnames.length; ind++)
        {
            if(pmasknr == __atoi(EbusStatic.substr(varnames[ind], ",", 1)))
            {
                if(pfeldnr == __atoi(EbusStatic.substr(varnames[ind], ",", 2)))
                {
                    return EbusStatic.substr(varnames[ind], ",", 3);
                }
            }
        }

        return "";
    }

    public int __get_wdepth(int psw)
    {
        if(client != null)
        {
            if(prog_ending)
                return -1;
            else
                try
                {
                    return client.__get_wdepth_cl(psw);
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return -1;
                }
        }
        // psw 1 gives the window depth, any other value e_splithandle.
        if(psw == 1)
            return getWindowTiefe();
        else
            return e_splithandle;
    }

    public String __getenv(String s)
    {
        if(client != null)
        {
            if(prog_ending)
                return "";
            else
                try
                {
                    return client.__getenv_cl(s);
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return "";
                }
        }
        String s1 = EbusStatic.getEnvVariable(this, s);
        // After the lookup ok1 is reported through variable 28.
        variable_setzen(28, ok1);
        return s1;
    }

    /**
     * bis is a length, not an end index, and is clipped to the string end: for "AB1234" with von 2
     * and bis 2 the text "12" is parsed. Blank or non-numeric text gives 0; a von beyond the
     * string length throws.
     */
    public int __getint(String string, int von, int bis)
    {
        int ret_int = 0;
        int bis_stelle = von + bis;

        if(bis_stelle > string.length())
            bis_stelle = string.length();
        string = string.substring(von, bis_stelle);
        string = EbusStatic.__loeblank(string);
        if(string.length() == 0)
            return 0;
        try
        {
            Integer i = new Integer(string);
            ret_int = i.intValue();
        }
        catch(Exception e)
        {
            ret_int = 0;
        }
        return ret_int;
    }

    public String __get_current_lookandfeel()
    {
        if(client != null)
        {
            if(prog_ending)
                return "";
            else
                try
                {
                    return client.__get_current_lookandfeel_cl();
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return "";
                }
        }
        return akt_look_and_feel;
    }

    /**
     * The installed class names are followed by the four theme names that __set_lookandfeel
     * recognizes.
     */
    public String __get_lookandfeels()
    {
        if(client != null)
        {
            if(prog_ending)
                return "";
            else
                try
                {
                    return client.__get_lookandfeels_cl();
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return "";
                }
        }

        UIManager.LookAndFeelInfo lookAndFeelInfo[] = UIManager.getInstalledLookAndFeels();
        String ret_string = "";
        int ifor5;
        for(ifor5 = 0; ifor5 < lookAndFeelInfo.length; ifor5++)
        {
            if(ifor5 > 0)
                ret_string = ret_string + ";";
            ret_string = ret_string + lookAndFeelInfo[ifor5].getClassName();
        }

        ret_string = ret_string + ";metal standard";
        ret_string = ret_string + ";metal green";
        ret_string = ret_string + ";metal blue-green";
        ret_string = ret_string + ";metal brown";

        return ret_string;
    }

    public void __set_lookandfeel(final String laf)
    {
        if(client != null)
        {
            if(prog_ending)
                return;
            else
                try
                {
                    client.__set_lookandfeel_cl(laf);
                    return;
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return;
                }
        }

        // The switch updates Swing's components, so it runs on the event thread.
        if(!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        __set_lookandfeel(laf);
                    }
                });
            }
            catch(Exception exception)
            {
                exception(exception);
            }
            return;
        }

        // The requested name is stored before applying it, so __get_current_lookandfeel reports it
        // even if setLookAndFeel throws below.
        akt_look_and_feel = laf;

        UIManager.getInstalledLookAndFeels();

        Cursor cursor = null;
        if(mainframe != null)
            cursor = mainframe.getCursor();

        try
        {
            // The four pseudo names must match the ones appended in __get_lookandfeels. For them
            // the theme is set before setLookAndFeel so the installed Metal look and feel uses it,
            // and metal_farbe takes the theme's control shadow color for mask backgrounds.
            if(laf.equals("metal standard"))
            {
                MetalTheme theme;
                // The decoration flags only affect frames and dialogs created after this call, not
                // the ones already open.
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new DefaultMetalTheme();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("metal green"))
            {
                MetalTheme theme;
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new EbusMetalThemeGreen();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("metal blue-green"))
            {
                MetalTheme theme;
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new EbusMetalThemeBlueGreen();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("metal brown"))
            {
                MetalTheme theme;
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new EbusMetalThemeBrown();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("javax.swing.plaf.metal.MetalLookAndFeel"))
            {
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(false);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(false);
                UIManager.setLookAndFeel(laf);
                is_metal = false;
            }
            else
            {
                // es soll nicht das java meta look and feel da sein
                // also machen wir dann solche Fenster :-)
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);

                UIManager.setLookAndFeel(laf);
                is_metal = false;
            }

            if(mainframe != null)
            {
                // In decorated Metal the root pane is updated so the title bar follows the theme;
                // otherwise only the content pane is updated.
                if(is_metal)
                {
                    SwingUtilities.updateComponentTreeUI(mainframe.getRootPane());
                }
                else
                {
                    SwingUtilities.updateComponentTreeUI(mainframe.getContentPane());
                }
            }

            // Starts at index 1, so window 0 is not updated here; the opacity loop below does
            // include it.
            for(int ifor6 = 1; ifor6 < windows.size(); ifor6++)
            {
                EbusWindow ebusWindow1 = (EbusWindow) windows.elementAt(ifor6);

                if(ebusWindow1.window == null)
                    continue;
                if(ebusWindow1.window instanceof javax.swing.JDialog)
                {
                    javax.swing.JDialog jdialog = (javax.swing.JDialog) ebusWindow1.window;

                    if(is_metal)
                    {
                        SwingUtilities.updateComponentTreeUI(jdialog.getRootPane());
                    }
                    else
                    {
                        SwingUtilities.updateComponentTreeUI(jdialog.getContentPane());
                    }
                }
                else if(ebusWindow1.window instanceof javax.swing.JWindow)
                {
                    javax.swing.JWindow jwindow = (javax.swing.JWindow) ebusWindow1.window;

                    if(is_metal)
                    {
                        SwingUtilities.updateComponentTreeUI(jwindow.getRootPane());
                    }
                    else
                    {
                        SwingUtilities.updateComponentTreeUI(jwindow.getContentPane());
                    }
                }
                else
                {
                    SwingUtilities.updateComponentTreeUI(ebusWindow1.window);
                }

                if(ebusWindow1.object instanceof EbusMask)
                {
                    EbusMask mask = (EbusMask)ebusWindow1.object;
                    if(is_metal)
                    {
                        // A mask gets the theme color only when no explicit window background
                        // color was set.
                        if(eb_window_backcolor == null)
                        {
                            mask.hintergrund.setBackground(metal_farbe);
                        }
                    }
                }
            }

            PopupFactory.setSharedInstance(new PopupFactory()
            {
                public Popup getPopup(Component owner, Component contents, int x, int y)
                {
                    return super.getPopup(owner, contents, x, y);
                }

            });
        }
        catch(Exception exception)
        {
            // On a failed switch only the saved cursor is restored; the exception is not reported
            // and the loop below still runs.
            if(mainframe != null)
                mainframe.setCursor(cursor);
        }

        for(int ifor7 = 0; ifor7 < windows.size(); ifor7++)
        {
            EbusWindow ebusWindow1 = (EbusWindow) windows.elementAt(ifor7);
            if(ebusWindow1.getObject() instanceof EbusMask)
            {
                EbusMask mask = (EbusMask) ebusWindow1.getObject();

                for(int ifor8 = 0; ifor8 < mask.anzahl_felder; ifor8++)
                {
                    EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(ifor8);

                    // Check boxes and radio buttons are made non-opaque again after the switch so
                    // the mask background shows through them.
                    if(maskfield.checkBox != null)
                    {
                        maskfield.checkBox.setOpaque(false);
                    }
                    if(maskfield.radioButton != null)
                    {
                        maskfield.radioButton.setOpaque(false);
                    }
                }
            }

            if(ebusWindow1.getObject() instanceof EbusSelecta)
            {
                EbusSelecta selecta1 = (EbusSelecta) ebusWindow1.getObject();
                // When a select background color is in use, the table's new default background is
                // remembered so row coloring can fall back to it.
                if(select_background_color != -1)
                    selecta1.defaultBackground = selecta1.jtable.getBackground();
                selecta1.jtable.repaint();
            }
        }
    }

    public Dimension __getScreenSize()
    {
        if(client != null)
        {
            if(prog_ending)
                return new Dimension(0, 0);
            try
            {
                return client.__getScreenSize_cl();
            }
            catch(Exception exception)
            {
                exception(exception);
                return new Dimension(0, 0);
            }
        }
        Dimension abc = Toolkit.getDefaultToolkit().getScreenSize();

        return abc;
    }

    /**
     * Returns 1 on every local path; only a client call can yield another value.
     */
    public int __gr_circle(int rel_zeichnen, double zeile, double spalte, double radius, double pstaerke, int farbe, int start_win, int end_win, int inkrement, int fenster_nummer)
    {
        if(client != null)
        {
            if(prog_ending)
                return 1;

            try
            {
                return client.__gr_circle_cl( rel_zeichnen, zeile, spalte, radius, 
                                              pstaerke, farbe, start_win, end_win, inkrement, fenster_nummer);
            }
            catch(Exception exception)
            {
                exception(exception);
                return 1;
            }
        }

        EbusWindow ebusWindow1 = null;
        Object obj_on_window = null;
        JPanel panel = null;

        EbusObjectRetcode ebusObjectRetcode = resolveObjectRetcode(fenster_nummer);
        ebusWindow1 = ebusObjectRetcode.ebusWindow;
        obj_on_window = ebusObjectRetcode.object;
        panel = ebusObjectRetcode.panel;

        // Bit 0 of rel_zeichnen selects drawing into the on-select-line image of
        // on_selectline_window instead of a panel; such drawings are not kept in paintObjects and
        // are not repainted later.
        if( (rel_zeichnen & 1) == 1)
        {
            ebusWindow1 = on_selectline_window;
            panel = ebusWindow1.focus_panel;
        }

        if(ebusWindow1 == null)
            return 1;

        // A tab control always draws onto its current tab's mask panel; a mask whose current field
        // (1-based aktuelles_feld) is of type 't' redirects both panel and window to that field's
        // tab control's current mask.
        if(ebusWindow1.getObject() instanceof EbusTabControl)
        {
            panel = ((EbusTabControl)ebusWindow1.getObject()).getAktuelleMaske().panel;
        }
        else
        if(ebusWindow1.getObject() instanceof EbusMask)
        {
            EbusMask mask = (EbusMask)ebusWindow1.getObject();
            if(mask.aktuelles_feld > 0)
            {
                EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
                if(maskfield.fieldType == 't')
                {
                    panel = maskfield.tabControl.getAktuelleMaske().panel;
                    ebusWindow1 = maskfield.tabControl.getAktuelleMaske().ebusWindow;
                }
            }
        }

        // With bit 0 set a null panel is allowed, because the target is the buffered image, not a
        // panel.
        if( (rel_zeichnen & 1) != 1 && panel == null)
            return 1;

        // The thickness is truncated, e.g. 2.9 becomes 2, and deletion below compares against this
        // truncated value.
        int iStaerke = (int)pstaerke;
        if( (rel_zeichnen & 1) == 1)
        {
            EbusSelecta selecta = ebusWindow1.ebusSelecta;

            if(selecta.on_selectline_element.image == null)
                selecta.createBi();

            Graphics2D g2 = selecta.on_selectline_element.graphics;
            if(g2 == null)
                return 1;

            EbusPaintObject ebusPaintObject = new EbusPaintObject(ebus, panel, zeile, spalte, radius, 
                                                                  iStaerke, farbe, 
                                                                  start_win, end_win, inkrement);

            ebusPaintObject.drawOval(g2);

            return 1;
        }

        // Any negative start_win, end_win or inkrement means delete: circles (typ 3) on the same
        // panel with equal row, column, radius and truncated thickness are removed and their area
        // repainted, and nothing new is drawn.
        if(start_win < 0 || end_win < 0 || inkrement < 0)
        {
            for(int ifor6 = 0; ifor6 < ebusWindow1.paintObjects.size(); ifor6++)
            {
                EbusPaintObject ebusPaintObject = (EbusPaintObject)ebusWindow1.paintObjects.elementAt(ifor6);

                if(ebusPaintObject.typ == 3)
                {
                    if(ebusPaintObject.panel == panel)
                    {
                        if(ebusPaintObject.zeile == zeile)
                        {
                            if(ebusPaintObject.spalte == spalte)
                            {
                                if(ebusPaintObject.d_radius == radius)
                                {
                                    if(ebusPaintObject.staerke == iStaerke)
                                    {
                                        ebusWindow1.paintObjects.removeElementAt(ifor6);
                                        repaintPanel(panel, ebusPaintObject.paintrect);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return 1;
        }

        // A kept circle stays in the window's paintObjects so it is drawn again on every repaint;
        // only its paint rectangle is repainted now.
        EbusPaintObject ebusPaintObject = new EbusPaintObject(ebus, panel, zeile, spalte, radius, 
                                                              iStaerke, farbe, 
                                                              start_win, end_win, inkrement);
        ebusWindow1.paintObjects.add(ebusPaintObject);
        repaintPanel(panel, ebusPaintObject.paintrect);

        return 1;
    }

    public void __gr_create_menue(int psw)
    {
        if(client != null)
            try
            {
                if(prog_ending)
                    return;
                else
                    client.__gr_create_menue_cl(psw);
            }
            catch(Exception exception)
            {
                exception(exception);
            }
        else
        {
            // An existing menu bar is kept, so repeated calls never replace it.
            if(mainframe.getJMenuBar() == null)
            {
                mainframe.setJMenuBar(menuBar);
            }
        }
    }

    public void __gr_cursor(int rel_zeichnen, double dzeile, double dspalte, int fenster_nummer, int gz)
    {
        if(client != null)
            try
            {
                if(prog_ending) return;
                client.__gr_cursor_cl(rel_zeichnen, dzeile, dspalte, fenster_nummer, gz);
            }
            catch(Exception exception)
            {
                exception(exception);
            }
        else
        {
            EbusWindow ebusWindow = null;
            Object obj_on_window = null;
            JPanel panel = null;

            EbusObjectRetcode ebusObjectRetcode = resolveObjectRetcode(fenster_nummer);
            ebusWindow = ebusObjectRetcode.ebusWindow;
            obj_on_window = ebusObjectRetcode.object;
            panel = ebusObjectRetcode.panel;

            if( (rel_zeichnen & 1) == 1)
            {
                ebusWindow = on_selectline_window;
                panel = ebusWindow.focus_panel;
            }

            if(ebusWindow.getObject() instanceof EbusTabControl)
            {
                panel = ((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske().panel;
            }
            else
            if(ebusWindow.getObject() instanceof EbusMask)
            {
                EbusMask mask = (EbusMask)ebusWindow.getObject();
                if(mask.aktuelles_feld > 0)
                {
                    EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
                    if(maskfield.fieldType == 't')
                    {
                        panel = maskfield.tabControl.getAktuelleMaske().panel;
                        ebusWindow = maskfield.tabControl.getAktuelleMaske().ebusWindow;
                    }
                }
            }

            if( (rel_zeichnen & 1) != 1 && panel == null)
                return;

            // Rows and columns are 1-based. With pixel_zeile 16, zeilen_abstand 1 and pixel_spalte
            // 8, row 3, column 5 gives cursy = 2 * 17 + 1 = 35 and cursx = 4 * 8 = 32.
            ebusWindow.cursy = (int)((dzeile - 1) * (pixel_zeile + zeilen_abstand) + 1);
            ebusWindow.cursx = (int)(((dspalte - 1) * pixel_spalte));
        }
    }

    public void __gr_fieldfont(int iFont)
    {
        if(client != null)
        {
            if(prog_ending)
                return;
            try
            {
                client.__gr_fieldfont_cl(iFont);
            }
            catch(Exception exception)
            {
                exception(exception);
            }
        }
        else
        {
            eb_field_font = iFont;
            // The current font height is applied again so the new field font takes effect.
            __gr_fontheight(eb_fonthoehe);
        }
    }

	/** Zeichnet ein ausgefülltes Rechteck in der vordefinierten Farbe. */
	public int __gr_fillrect(int mode, double y, double x, double laenge_y, double laenge_x, int r, int g, int b,
			int nr) {

		EbusWindow w;
		JPanel panel;
		Object obj;

		// When a client is attached, the call is only forwarded to it. Once prog_ending is set,
		// nothing is forwarded. A failing remote call is passed to exception() and the caller
		// still gets 1.
		if (client != null) {

			if (prog_ending)
				return (1);

			try {
				return (client.__gr_fillrect_cl(mode, y, x, laenge_y, laenge_x, r, g, b, nr));
			} catch (Exception e) {
				exception(e);
				return (1);
			}
		}

		EbusObjectRetcode ret = resolveObjectRetcode(nr);
		w = ret.ebusWindow;
		obj = ret.object;
		panel = ret.panel;

		// Mode bit 1 draws into the selection line of on_selectline_window instead of the panel
		// that nr resolves to.
		if ((mode & 1) == 1) {
			w = on_selectline_window;
			panel = w.focus_panel;
		}

		// A tab control redirects drawing to its current mask. If a mask's current field
		// (aktuelles_feld is 1-based) is a tab field 't', the window changes too, so the paint
		// object lands in the tab mask's list.
		if (w.getObject() instanceof EbusTabControl) {
			panel = ((EbusTabControl) w.getObject()).getAktuelleMaske().panel;
		} else if (w.getObject() instanceof EbusMask) {
			EbusMask mask = (EbusMask) w.getObject();
			if (mask.aktuelles_feld > 0) {
				EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld - 1);
				if (mf.fieldType == 't') {
					panel = mf.tabControl.getAktuelleMaske().panel;
					w = mf.tabControl.getAktuelleMaske().ebusWindow;
				}
			}
		}

		if ((mode & 1) == 0 && panel == null)
			return (1);

		// In selection line mode the rectangle is painted straight into the element's buffered
		// image. It is never added to paintObjects. Drawing is skipped if that image has no
		// Graphics2D.
		if ((mode & 1) == 1) {

			EbusSelecta ebusSelecta = w.ebusSelecta;
			if (ebusSelecta.on_selectline_element.image == null) {
				ebusSelecta.createBi();
			}
			Graphics2D gr = ebusSelecta.on_selectline_element.graphics;
			if (gr == null)
				return (1);

			EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r, g, b);
			ebpo.fillRect(gr);

			return (1);
		}

		// Negative Farbwerte: passende Rechtecke aus den EbusPaintObjekten entfernen
		if (r < 0 || g < 0 || b < 0) {
			for (int i = 0; i < w.paintObjects.size(); i++) {
				EbusPaintObject ebpo = (EbusPaintObject) w.paintObjects.elementAt(i);
				if (ebpo.typ == 2 && ebpo.panel == panel) {
					if (ebpo.zeile == y && ebpo.spalte == x && ebpo.laenge_y == laenge_y && ebpo.laenge_x == laenge_x) {
						w.paintObjects.removeElementAt(i);
						repaintPanel(panel, ebpo.paintrect);
					}
				}
			}

			return (1);
		}

		// Stored in paintObjects so later repaints draw it again. Only its own paintrect is
		// repainted now.
		EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r, g, b);
		w.paintObjects.add(ebpo);

		repaintPanel(panel, ebpo.paintrect);

		return (1);
	}

	/** Zeichnet ein mit Farbverlauf ausgefülltes Rechteck in der vordefinierten Farbe. */

	public int __gr_fillrect_gradient(int mode, double y, double x, double laenge_y, double laenge_x, int r1, int g1, int b1, int r2,
			int g2, int b2, int steps, int nr) {

		EbusWindow w;
		JPanel panel;
		Object obj;

		if (client != null) {

			if (prog_ending)
				return (1);

			try {
				return (client.__gr_fillrect_gradient_cl(mode, y, x, laenge_y, laenge_x, r1, g1, b1, r2, g2, b2, steps,
						nr));
			} catch (Exception e) {
				exception(e);
				return (1);
			}
		}

		EbusObjectRetcode ret = resolveObjectRetcode(nr);
		w = ret.ebusWindow;
		obj = ret.object;
		panel = ret.panel;

		if ((mode & 1) == 1) {
			w = on_selectline_window;
			panel = w.focus_panel;
		}

		if (w.getObject() instanceof EbusTabControl) {
			panel = ((EbusTabControl) w.getObject()).getAktuelleMaske().panel;
		} else if (w.getObject() instanceof EbusMask) {
			EbusMask mask = (EbusMask) w.getObject();
			if (mask.aktuelles_feld > 0) {
				EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld - 1);
				if (mf.fieldType == 't') {
					panel = mf.tabControl.getAktuelleMaske().panel;
					w = mf.tabControl.getAktuelleMaske().ebusWindow;
				}
			}
		}

		if ((mode & 1) == 0 && panel == null)
			return (1);

		if ((mode & 1) == 1) {

			EbusSelecta ebusSelecta = w.ebusSelecta;
			if (ebusSelecta.on_selectline_element.image == null) {
				ebusSelecta.createBi();
			}
			Graphics2D gr = ebusSelecta.on_selectline_element.graphics;
			if (gr == null)
				return (1);

			EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r1, g1, b1, r2, g2, b2,
					steps);
			ebpo.fillRect(gr);

			return (1);
		}

		// If any of the six colour components is negative, matching gradient rectangles (typ 7)
		// are removed instead of drawn. The rest works as in __gr_fillrect.
		if (r1 < 0 || g1 < 0 || b1 < 0 || r2 < 0 || g2 < 0 || b2 < 0) {
			for (int i = 0; i < w.paintObjects.size(); i++) {
				EbusPaintObject ebpo = (EbusPaintObject) w.paintObjects.elementAt(i);
				if (ebpo.typ == 7 && ebpo.panel == panel) {
					if (ebpo.zeile == y && ebpo.spalte == x && ebpo.laenge_y == laenge_y && ebpo.laenge_x == laenge_x) {
						w.paintObjects.removeElementAt(i);
						repaintPanel(panel, ebpo.paintrect);
					}
				}
			}

			return (1);
		}

		EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r1, g1, b1, r2, g2, b2, steps);
		w.paintObjects.add(ebpo);

		repaintPanel(panel, ebpo.paintrect);

		return (1);
	}

	/** Legt die neue Fonthöhe für die Standardschriftart fest. */
	public void __gr_fontheight(int hoehe) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_fontheight_cl(hoehe);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// The window state is read before resizing so it can be restored after pack().
		boolean maxim = false; // Form zuvor maximiert?
		int iminiz = 0; // Form zuvor minimiert?

		maxim = maximized == 1;
		iminiz = minimized;

		// Keep the old font object. Fields still holding exactly this instance, compared by
		// identity below, are switched to the new standard font.
		Font f = standard_font;
		eb_fonthoehe = hoehe;

		// Frame-Größe auf 0 setzen
		mainframe.setSize(new Dimension(0, 0));

		// Erzeuge neuen Font
		eb_fonthoehe = createStandardFont(eb_fonthoehe, 0);
		field_font = fontErzeugen(1, eb_field_font);

		// Bit 1 of eb_field_font takes the column width from the digit '0' of the field font.
		// Otherwise pixel_spalte is not changed here.
		if ((eb_field_font & 1) == 1) {

			fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(field_font);
			pixel_spalte = fontMetrics.charWidth('0');
		}

		if (status_Zeile != null)
			status_Zeile.setFont(standard_font);

		for (int i = 0; i < windows.size(); i++) {
			EbusWindow w = (EbusWindow) windows.elementAt(i);
			if (w.getObject() instanceof EbusMask == false)
				continue;

			EbusMask mask = null;
			int z;
			// z = -1 handles the window's own mask, then z = 0.. the split panes.
			for (z = -1; z < w.splitpanes.size(); z++) {
				if (z == -1)
					mask = (EbusMask) w.getObject();
				else {
					EbusSplitPane esp = (EbusSplitPane) w.splitpanes.elementAt(z);
					if (esp.object instanceof EbusMask)
						mask = (EbusMask) esp.object;
				}

				if (mask == null)
					continue;

				// Example: 20 lines, pixel_zeile 16, zeilen_abstand 1 gives 20*17+1 = 341 px. 80
				// columns at pixel_spalte 8 give 80*8+2 = 642 px.
				int h = mask.zeilen * (pixel_zeile + zeilen_abstand) + 1;
				int w2 = mask.spalten * pixel_spalte + 2;
				mask.panel.setPreferredSize(new Dimension(w2, h));

				// Box korrigieren
				for (int m = 0; m < mask.boxen.size(); m++) {
					EbusBox box = (EbusBox) mask.boxen.elementAt(m);
					box.ebusResize();
				}

				// Schriften der Felder anpassen
				for (int m = 0; m < mask.felder.size(); m++) {
					EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(m);
					if (mf.font == f)
						mf.font = standard_font;

					// Single-line 'E' fields in mode 1 and types 'A', 'a', 'N' use the field font.
					// 'M' and 'L' keep their own font, and all others get the standard font.
					if ((mf.fieldType == 'E' && mf.mode == 1 && mf.lineRow == 1) || mf.fieldType == 'A'
							|| mf.fieldType == 'a' || mf.fieldType == 'N')
						mf.component.setFont(field_font);
					else if (mf.fieldType == 'M' || mf.fieldType == 'L')
						mf.component.setFont(mf.font);
					else
						mf.component.setFont(standard_font);

					mf.layoutInBox(1);
					if (mf.labelControl != null)
						mf.labelControl.berechneFont(mf.labelControl.schrift, mf.labelControl.schrift_hoehe);
				}
			}
		}

		// Frame neu packen und vorherigen Fensterzustand wiederherstellen
		final boolean sich_maximized = maxim;
		final int sich_minimized = iminiz;
		// Runs on the event thread after the fonts are rebuilt. Maximized or iconified state is
		// set again after pack(), which resets the size.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mainframe.pack();
				if (sich_maximized)
					mainframe.setExtendedState(Frame.MAXIMIZED_BOTH);
				if (sich_minimized == 1)
					mainframe.setExtendedState(Frame.ICONIFIED);
			}
		});

	}

	/** Setzt die Breite der Standardschriftart. */
	public void __gr_fontwidth(int mode, double width) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_fontwidth_cl(mode, width);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// Gibt es schon diese Fontbreite?
		if (mode == 0) {
			if (eb_fontwidth == width)
				return;
			eb_fontwidth = width;
		} else {
			if (eb_fixedfontwidth == width)
				return;
			eb_fixedfontwidth = width;
		}

		// The current height is reused, so only the width changes.
		__gr_fontheight(eb_fonthoehe);
	}

	/** Bitmapmaße in Variablen liefern. */
	public int __gr_get_bitmapsize(Object obj, String bitmapname, int hoehe_nr, int hoehe_element, int breite_nr,
			int breite_element) {

		EbusRetcode ret = __gr_get_bitmapsize_client(bitmapname, hoehe_nr, hoehe_element, breite_nr, breite_element);

		if (obj instanceof EbusMain) {
			EbusMain main = (EbusMain) obj;

			// Element -1 writes a plain variable. Any other value writes that array element. d1 is
			// the height and d2 the width.
			if (hoehe_element == -1)
				main.setVar(hoehe_nr, new Integer((int) ret.d1));
			else
				main.setIntArray(hoehe_nr, hoehe_element, (int) ret.d1);

			if (breite_element == -1)
				main.setVar(breite_nr, new Integer((int) ret.d2));
			else
				main.setIntArray(breite_nr, breite_element, (int) ret.d2);
		}

		if (obj instanceof EbusProg) {
			EbusProg prog = (EbusProg) obj;

			if (hoehe_element == -1)
				prog.setVar(hoehe_nr, new Integer((int) ret.d1));
			else
				prog.setIntArray(hoehe_nr, hoehe_element, (int) ret.d1);

			if (breite_element == -1)
				prog.setVar(breite_nr, new Integer((int) ret.d2));
			else
				prog.setIntArray(breite_nr, breite_element, (int) ret.d2);
		}

		// 0 on success, 7500 if the image could not be loaded.
		return ret.i1;
	}

	/** Liefert die Bitmapmaße. */
	public EbusRetcode __gr_get_bitmapsize_client(String bitmapname, int hoehe_nr, int hoehe_element, int breite_nr,
			int breite_element) {

		if (client != null) {

			// After shutdown the caller gets the same result as a failed load: sizes -1 and code
			// 7500.
			if (prog_ending) {
				e_errortext = getString("Bild konnte nicht geladen werden.");
				return (new EbusRetcode(-1.0, -1.0, 7500));
			}

			try {
				return (client.__gr_get_bitmapsize_client_cl(bitmapname, hoehe_nr, hoehe_element, breite_nr,
						breite_element));
			} catch (Exception e) {
				exception(e);
				e_errortext = getString("Bild konnte nicht geladen werden.");
				return (new EbusRetcode(-1.0, -1.0, 7500));
			}
		}

		ImageIcon image = EbusImage.getImageIcon(ebus, bitmapname, false);
		int hoehe = 0;
		int breite = 0;
		int retcode = 0;
		if (image == null) {
			retcode = 7500;
			e_errortext = getString("Bild konnte nicht geladen werden.");
		} else {
			hoehe = image.getImage().getHeight(null);
			breite = image.getImage().getWidth(null);
		}

		return (new EbusRetcode(hoehe, breite, retcode));
	}

	/** Liefert die Namen der verfügbaren Schriftarten. */
	public String __gr_get_fontnames(int first, int anzahl, String trenner) {

		if (client != null) {

			if (prog_ending)
				return ("");

			try {
				return (client.__gr_get_fontnames_cl(first, anzahl, trenner));
			} catch (Exception e) {
				exception(e);
				return ("");
			}
		}

		// An empty separator becomes ";". Longer separators are cut to their first character, so
		// ", " becomes ",".
		if (trenner.equals(""))
			trenner = ";";

		if (trenner.length() > 1)
			trenner = trenner.substring(0, 1);

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNames = ge.getAvailableFontFamilyNames();
		String retFontNames = "";

		for (int i = 0; i < fontNames.length; i++) {
			if (i > 0)
				retFontNames += trenner;
			retFontNames += fontNames[i];
		}

		return retFontNames;
	}

	/** Liefert die Items der Listbox. */
	public String __gr_get_listbox_items(int maskenNr, int feldNr, String trenner) {

		if (client != null) {

			if (prog_ending)
				return ("");

			try {
				return (client.__gr_get_listbox_items_cl(maskenNr, feldNr, trenner));
			} catch (Exception e) {
				exception(e);
			}

			return ("");
		}

		if (trenner.equals(""))
			trenner = ";";

		if (trenner.length() > 1)
			trenner = trenner.substring(0, 1);

		int i2;
		EbusMask mask;
		for (i2 = 1; i2 <= windows.size(); i2++) {
			EbusWindow w = (EbusWindow) windows.elementAt(i2 - 1);

			mask = null;
			if (w.getObject() instanceof EbusTabControl)
				mask = ((EbusTabControl) w.getObject()).getAktuelleMaske();
			else if (w.getObject() instanceof EbusMask)
				mask = (EbusMask) w.getObject();

			if (mask == null)
				continue;

			// Infos von originaler Maske anhand der Feldnummer finden.
			int maskFeldNr = mask.get_feldnr(feldNr);
			// The field number is mapped with get_feldnr before the mask number is checked. The
			// first window whose mask has masknr1 equal to maskenNr gives the answer.
			if (mask.masknr1 != maskenNr)
				continue;

			if (maskFeldNr > 0 && maskFeldNr <= mask.anzahl_felder) {
				EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(maskFeldNr - 1);

				String retListbox = "";

				// 'L' reads the list model and 'M' the combo box items. Other field types yield
				// "".
				if (mf.fieldType == 'L') {

					ListModel lm = mf.listBox.getModel();
					int anz = lm.getSize();
					for (int i = 0; i < anz; i++) {
						if (i > 0)
							retListbox += trenner;
						retListbox += lm.getElementAt(i).toString();
					}
				}
				if (mf.fieldType == 'M') {
					int anz = mf.comboBox.getItemCount();
					for (int i = 0; i < anz; i++) {
						if (i > 0)
							retListbox += trenner;
						retListbox += mf.comboBox.getItemAt(i).toString();
					}

					return (retListbox);
				}

				return (retListbox);
			}
		}

		return ("");
	}

	/** Menübitmapmaße in Variablen liefern. */
	public EbusRetcode __gr_get_menue_bitmapsize() {

		if (client != null) {

			if (prog_ending)
				return (new EbusRetcode(-1.0, -1.0));

			try {
				return (client.__gr_get_menue_bitmapsize_cl());
			} catch (Exception e) {
				exception(e);
				return (new EbusRetcode(-1.0, -1.0));
			}
		}

		FontMetrics fm = mainframe.getContentPane().getGraphics().getFontMetrics(menuFont);
		// Height of the menu font. The width is 20 columns, e.g. 20*8 = 160 px.
		return (new EbusRetcode(fm.getHeight(), 20 * pixel_spalte));
	}

	/** Liefert die Namen der verfügbaren Drucker. */
	public String __gr_get_printernames(String trenner) {

		// With no client, or with an applet client, printer names are read locally. An applet
		// itself gets "". A client process creates its print job the first time it is needed.
		if (client == null || client_ist_applet == true) {
			if (ist_applet)
				return ("");

			if (ist_client) {
				if (clientEbusPrintJob == null)
					clientEbusPrintJob = new EbusPrintJob(this, "", false);
				return (clientEbusPrintJob.getPrinterNames(trenner));
			} else
				return (ebusPrintJob.getPrinterNames(trenner));
		}

		if (prog_ending)
			return ("");

		try {
			return (client.__gr_get_printernames_cl(trenner));
		} catch (Exception e) {
			exception(e);
			return ("");
		}

	}

	/** Gibt eine Grafik aus bzw. nimmt sie in den Druckauftrag auf. */
	public int __gr_graphic(String filename, int x_mm, double y_mm, double x_prc, double y_prc, double prc_mode,
			String drucker, String lpt, String pa, String produkt, String property, String fname_opt, String string6,
			String string7, String string8, String string9, String string10, String string11) {

		// Any x_mm other than 0, -1 or -2 adds the graphic to the print job instead of drawing it.
		// A value of 0 in gr_gdiprint_fl refuses this with 7604.
		if (x_mm != 0 && x_mm != -1 && x_mm != -2) {

			if (gr_gdiprint_fl == 0)
				return (7604);

			int err = (new EbusGraphic(ebus, filename, x_mm, y_mm, x_prc, y_prc, prc_mode, drucker, lpt, pa, produkt,
					property, fname_opt, string6, string7, string8, string9, string10, string11)).start(true);

			Object epj = null;

			// A graphic that fails its check is not queued.
			if (err != 0)
				return (err);

			// Fields are joined with char 1 after the "g;" tag, so no value may contain char 1.
			// x_mm itself is not written to the record.
			String fs = Character.toString((char) 1);

			String s = "g;" + filename + fs + y_mm + fs + x_prc + fs + y_prc + fs + prc_mode + fs + drucker
					+ fs + lpt + fs + pa + fs + produkt + fs + property + fs + fname_opt + fs + string6 + fs + string7
					+ fs + string8 + fs + string9 + fs + string10 + fs + string11;

			ebusPrintJob.add(1, s);
			return (0);
		}

		if (client != null) {

			if (prog_ending)
				return (-1);

			try {
				return (client.__gr_graphic_cl(filename, x_mm, y_mm, x_prc, y_prc, prc_mode, drucker, lpt, pa, produkt,
						property, fname_opt, string6, string7, string8, string9, string10, string11));
			} catch (Exception e) {
				exception(e);
				return (-1);
			}
		}

		EbusGraphic eg = new EbusGraphic(ebus, filename, x_mm, y_mm, x_prc, y_prc, prc_mode, drucker, lpt, pa, produkt,
				property, fname_opt, string6, string7, string8, string9, string10, string11);
		int err = eg.start(false);
		return (err);
	}

	/** Setzt den Window-Titel. */
	public void __gr_header(int nr, String title) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_header_cl(nr, title);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		if (nr == 0) {
			mainframe.setTitle(title);
		} else {

			EbusWindow w = getAktWindow();
			if (w.window instanceof JFrame)
				((JFrame) w.window).setTitle(title);
			if (w.window instanceof JDialog)
				((JDialog) w.window).setTitle(title);
		}
	}

	/** Blendet alle derzeit geladenen Masken aus/ein. */
	public void __gr_hide(int hide) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_hide_cl(hide);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// Walks the windows from last to first.
		for (int i = windows.size(); i >= 1; i--) {
			EbusWindow w = (EbusWindow) windows.elementAt(i - 1);
			if (hide == 0)
				w.window.setVisible(true);
			else
				w.window.setVisible(false);
		}
	}

	/** Bitmap innerhalb der Funktionsleiste sperren/freigeben. */
	public void __gr_iconmode(int tb_icon, int mode) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_iconmode_cl(tb_icon, mode);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// The array has 25 slots, so indices up to mainframe_maxicons (24) are accepted.
		if (tb_icon > mainframe_maxicons)
			return;

		toolBarIcons[tb_icon].setIconmode(mode);
	}

	/** Liefert den aktuellen keyState. */
	public int __get_keystate() {

		if (client != null) {

			if (prog_ending)
				return (0);

			try {
				return (client.__get_keystate_cl());
			} catch (Exception e) {
				exception(e);
				return (0);
			}
		}

		return (keyState);
	}

	/** Liefert die Stringlänge eines definierten Fonts. */
	public double __gr_len(String text, int font, double fontwidth) {

		if (client != null) {

			if (prog_ending)
				return (0);

			try {
				return (client.__gr_len_cl(text, font, fontwidth));
			} catch (Exception e) {
				exception(e);
				return (0);
			}
		}

		// A width of 0 is treated as 1.
		if (fontwidth == 0)
			fontwidth = 1;

		Font neuer_font = fontErzeugen(fontwidth, font);
		FontMetrics fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(neuer_font);

		int stringlen = fontMetrics.stringWidth(text);

		// The result is in columns, not pixels. 120 px at pixel_spalte 8 gives 15.0.
		return ((double) stringlen / pixel_spalte);
	}
private int auxValue = 0; //Fehlertext
private int[] auxValues = new int[33];


public int __gr_line(int mode, double j1, double k1, double j2, double k2, int staerke, 
                              int red, int green, int blue, int typ)
{
  if (client != null) {
    if (prog_ending) return 1;

    try { return client.__gr_line_cl(mode, j1, k1, j2, k2, staerke, red, green, blue, typ); }
    catch (Exception e) {exception(e); return 1;}
  } else {
  
  EbusObjectRetcode eret = resolveObjectRetcode(typ);
  EbusWindow akt_win = eret.ebusWindow;
  Object object = eret.object;
  JPanel akt_cont = eret.panel;

  // Bit 1 of mode marks a dynamic line. It is drawn straight onto the select-line window's image
  // and never stored, so on_selectline_window must be set.
  if ((mode & 1) == 1) {
    akt_win = on_selectline_window;
    akt_cont = on_selectline_window.focus_panel;
  }

  // A tab control draws into its current mask. A mask whose current field is a tab control ('t')
  // redirects both panel and window to that tab's current mask.
  if (akt_win.getObject() instanceof EbusTabControl) {
    EbusTabControl tabpanel = (EbusTabControl) akt_win.getObject();
    EbusMask maske = tabpanel.getAktuelleMaske();
    akt_cont = maske.panel;
  } else if (akt_win.getObject() instanceof EbusMask) {
    EbusMask maske = (EbusMask) akt_win.getObject();
    if (maske.aktuelles_feld > 0) {
      EbusMask.MaskField mfeld = (EbusMask.MaskField) maske.felder.elementAt(maske.aktuelles_feld - 1);
      if (mfeld.fieldType == 't') {
        akt_cont = mfeld.tabControl.getAktuelleMaske().panel;
        akt_win = mfeld.tabControl.getAktuelleMaske().ebusWindow;
      }
    }
  }
  
  // Only stored lines need a target panel; dynamic lines were already given focus_panel.
  if (((mode & 1) == 0) && (akt_cont == null)) return 1;
  
  // Each row takes pixel_zeile plus zeilen_abstand pixels and starts one pixel in; columns take
  // pixel_spalte each. Example: pixel_zeile 16, zeilen_abstand 1, j1 3 gives (2 * 17) + 1 = 35; k1
  // 5 with pixel_spalte 8 gives 32.
  int pzeile = (int) Math.round(((j1 - 1.0) * (pixel_zeile + zeilen_abstand)) + 1.0);
  int pspalte = (int) Math.round((k1 - 1.0) * pixel_spalte);
  int plaenge = (int) Math.round(((j2 - 1.0) * (pixel_zeile + zeilen_abstand)) + 1.0);
  int plbreite = (int) Math.round((k2 - 1.0) * pixel_spalte);
   
  if ((mode & 1) == 1) { //Dynamische Linien
    EbusSelecta es = akt_win.ebusSelecta;
    if (es.on_selectline_element.image == null) es.createBi();
    Graphics2D ge = es.on_selectline_element.graphics;
    if (ge != null) {
      EbusPaintObject _po = 
        new EbusPaintObject(ebus, akt_cont, j1, k1, j2, k2, staerke, red, green, blue);
      _po.drawLine(ge);
      return 1;
    }
    return 1;
  }

  // Any negative colour component means delete. Only a line of the same panel, typ 1, identical
  // coordinates and thickness matches.
  if (red < 0 || green < 0 || blue < 0) { //neg.Color: weg
    for(int i=0; i < akt_win.paintObjects.size(); i++) {
      EbusPaintObject po = (EbusPaintObject) akt_win.paintObjects.elementAt(i);
      if (po.typ == 1 && po.panel == akt_cont && po.zeile == j1 && po.spalte == k1
                    && po.laenge_y == j2 && po.laenge_x == k2 && po.staerke == staerke) {
          akt_win.paintObjects.removeElementAt(i);
          repaintPanel(akt_cont, po.paintrect);
        }
    }
    return 1;
  } 

   //enthaltene Linien weg
   EbusPaintObject po_neu = new EbusPaintObject(ebus, akt_cont, j1, k1, j2, k2, staerke, red, green, blue);
   // A new line replaces every stored line on the same panel whose rectangle lies wholly inside
   // its own. The i-- keeps the index on the element that moved into the removed slot.
   for(int i=0; i < akt_win.paintObjects.size(); i++) {
      EbusPaintObject po = (EbusPaintObject) akt_win.paintObjects.elementAt(i);
      if (po.panel == akt_cont && po.typ == 1 && po_neu.paintrect.contains(po.paintrect)) {
          akt_win.paintObjects.removeElementAt(i);
          i--;
          repaintPanel(akt_cont, po.paintrect);
        }
    }

   //Linie abspeichern
   akt_win.paintObjects.add(po_neu);
   repaintPanel(akt_cont, po_neu.paintrect);
  }
  return 1;
}

public int __gr_listbox_add(int mode, int masknr, int feldnr, String text)
{
 if (client != null) {
    if (prog_ending) return -2;

    try {
      return client.__gr_listbox_add_cl(mode, masknr, feldnr, text);
    } catch (Exception e) {exception(e); return -2;}
  }else {
  
  // Windows are searched in order, and the first current mask with this masknr and a valid field
  // ends the search. It returns 0 even when the field is neither 'L' nor 'M', -1 when nothing
  // matches, and -2 when a text to remove is absent.
  for(int i=1; i <= windows.size(); i++) {
    EbusWindow win = (EbusWindow) windows.elementAt(i-1);
    EbusMask maske = null;
    if (win.getObject() instanceof EbusTabControl) {
      EbusTabControl tp = (EbusTabControl) win.getObject();
      maske = tp.getAktuelleMaske();
    }
    else if (win.getObject() instanceof EbusMask)
      maske = (EbusMask) win.getObject();
    if (maske == null) continue;
    
    int accfeld = maske.get_feldnr(feldnr);
    if ((maske.masknr1 == masknr) && (accfeld > 0) && (accfeld <= maske.anzahl_felder)) {
      EbusMask.MaskField mfeld = (EbusMask.MaskField) maske.felder.elementAt(accfeld-1);
      if (mfeld.fieldType == 'L') {
        // Mode 1 adds text; any other mode removes it, and an empty text clears the whole list.
        if (mode == 1) mfeld.listItems.addElement(text);
        else {
            if (text.equals("")) {mfeld.listItems.clear();}
            else {
              if (!mfeld.listItems.removeElement(text))
              { return -2; } }
        }
      }
      if (mfeld.fieldType == 'M') {
        if (mode == 1)
          mfeld.comboBox.addItem(text);
        else {
          if (!text.equals("")) {
            boolean found=false;
            int anz = mfeld.comboBox.getItemCount();
            for (int zz=0; zz<anz; zz++)
              if (text.equals(mfeld.comboBox.getItemAt(zz).toString())) {
                mfeld.comboBox.removeItemAt(zz);
                found=true;
                break;
                }
            if (found == false)
              return -2;
          }
          else
            mfeld.comboBox.removeAllItems();
        }
      }
      return 0;
    }
  }
  }
  return -1;
}

public String __gr_lpdevicename()
{

  // Print queries go to the client only when it is not an applet. A client builds its own print
  // job on first use.
  if ((client != null) && (!client_ist_applet)) {
    if (prog_ending) return "";

    try {
      return client.__gr_lpdevicename_cl();
    } catch (Exception e) {exception(e); return "";}
  } else {
    if (ist_applet) return "";
    if (ist_client) {
      if (clientEbusPrintJob == null)
      {clientEbusPrintJob = new EbusPrintJob(this, "", false);}
      return clientEbusPrintJob.getLPDevicename();
    }
    else return ebusPrintJob.getLPDevicename();
  }
}

public double __gr_lplen(int all, String drucktitel, int ansicht, int breite, int ahoehe)
{
  if ((client != null) && (!client_ist_applet)) {
    if (prog_ending) return 0.0;

    try {
      return client.__gr_lplen_cl(all, drucktitel, ansicht, breite, ahoehe);
    }
    catch (Exception e) {exception(e); return 0.0;}
   } else {
    // Unlike the other print queries, there is no applet check here.
    if (ist_client) {
      if (clientEbusPrintJob == null)
        {clientEbusPrintJob = new EbusPrintJob(this, "", false);}
      return clientEbusPrintJob.__gr_lplen(all, drucktitel, ansicht, breite, ahoehe);
    }
    else
      return ebusPrintJob.__gr_lplen(all, drucktitel, ansicht, breite, ahoehe);
  }
}

public String __gr_lppaperboxnames()
{
    if ((client != null) && (!client_ist_applet)) {
    if (prog_ending) return "";

    try {
      return client.__gr_lppaperboxnames_cl();
    } catch (Exception e) {exception(e); return "";}
   } else {
    if (ist_applet) return "";
    if (ist_client) {
      if (clientEbusPrintJob == null)
        {clientEbusPrintJob = new EbusPrintJob(this, "", false);}
      return clientEbusPrintJob.getPaperBoxNames();
    }
    else
      return ebusPrintJob.getPaperBoxNames();
  }
}

public int __gr_lppaperboxnumber(String papertray)
{
    if ((client != null) && (!client_ist_applet)) {
    if (prog_ending) return -1;

    try {
      return client.__gr_lppaperboxnumber_cl(papertray);
    } catch (Exception e) {exception(e); return -1;}
   } else {
    if (ist_applet) return -1;
    if (ist_client) {
      if (clientEbusPrintJob == null)
        {clientEbusPrintJob = new EbusPrintJob(this, "", false);}
      return clientEbusPrintJob.getPaperBoxNumber(papertray);
    }
    else
      return ebusPrintJob.getPaperBoxNumber(papertray);
  }
}

public void __gr_mainsize(int new_action, int idx, int high, int width, int top, int left)
{

  if (client != null) {
    if (prog_ending) return;

    try {
      client.__gr_mainsize_cl(new_action, idx, high, width, top, left);
    }
    catch (Exception e) {exception(e);}
    return;
   } else {

  // Size and position requests are ignored while minimized or maximized. A zero size keeps the
  // size, and -9999 for top or left keeps the location.
  if ((minimized == 1) || (maximized == 1)) return;

  if ((high > 0) && (width > 0))
    mainframe.setSize(new Dimension(width, high));

  if ((top != -9999) && (left != -9999))
    mainframe.setLocation(left, top);
  }
}

public void __gr_maxicons(int anzerl) {

  if (client != null) {
    if (prog_ending) return;

    try { client.__gr_maxicons_cl(anzerl); } catch (Exception e) {exception(e);}
    return;
   } else {

  // The icon count is kept between 0 and 24.
  if (anzerl > 24) anzerl = 24;
  if (anzerl < 0) anzerl = 0;

  if (mainframe_maxicons < anzerl) {
    int old_maxicons = mainframe_maxicons;
    mainframe_maxicons = anzerl;
    int counter = 0;
    // Separators go between groups of four icons. Only positions above old_maxicons are added, so
    // existing icons and separators are not repeated. Example: 6 to 10 adds icons 7 to 10 and the
    // separator before icon 9.
    for(int i=1; i <= anzerl; i++) {
     if (counter == 4) {
       counter = 0;
       if (i > old_maxicons) {toolBar.addSeparator();}
     }
    counter = counter + 1;
    if (i > old_maxicons) addIcon(i, "leer.gif", "");
    }
  }

  if (anzerl < mainframe_maxicons) {
    int counter = 0;
    int e_controls = 0;
    // Count the separators that sit in front of the first anzerl icons, one after every full group
    // of four. Example: anzerl 10 gives e_controls 2, so 12 components stay; anzerl 4 gives 0.
    for(int i=1; i <= anzerl; i++) {
     if (counter == 4) {
       counter = 0;
       e_controls = e_controls + 1;
     }
    counter = counter + 1;
    }

    while (toolBar.getComponentCount() > anzerl+e_controls) {
      toolBar.remove(toolBar.getComponentAtIndex(anzerl + e_controls));
    }
  }

  toolBar.repaint();
  mainframe_maxicons = anzerl;

  }
}

//Menuefont neu bilden und auf alle Menues anwenden
private void applyMenuFont() {
  int style = 0;
  // Bit 1 selects bold and bit 2 italic, matching Font.BOLD and Font.ITALIC; other bits are
  // dropped.
  if ((eb_menuFontStyle & 1) == 1) style |= 1;
  if ((eb_menuFontStyle & 2) == 2) style |= 2;
  menuFont = new Font(eb_menuFontName, style, eb_menuFontHoehe);
  for(int i=0; i < menueBaum.size(); i++) {
    applyMenuFont((EbusMenu) menueBaum.elementAt(i));
  }
}

public void __gr_menuefont(int style) {

  if (client != null) {
    if (prog_ending) return;

    try { client.__gr_menuefont_cl(style); } catch (Exception e) {exception(e);}
    return;
   } else {

  eb_menuFontStyle = style;
  applyMenuFont();
  }
}

public void __gr_menuefontheight(int menuheight) {

  if (client != null) {
    if (prog_ending) return;

    try { client.__gr_menuefontheight_cl(menuheight); } catch (Exception e) {exception(e);}
    return;
   } else {

  // Menu font height is never below 5.
  if (menuheight < 5) menuheight = 5;
  eb_menuFontHoehe = menuheight;
  applyMenuFont();
  }
}

public void __gr_menuefontname(String menuefontname) {

  if (client != null) {
    if (prog_ending) return;

    try { client.__gr_menuefontname_cl(menuefontname); } catch (Exception e) {exception(e);}
    return;
   } else {

  eb_menuFontName = menuefontname;
  applyMenuFont();
  }
}

public void __gr_neucursor(int typ, String bname) {

  if (client != null) {
    if (prog_ending) return;

    try { client.__gr_neucursor_cl(typ, bname); } catch (Exception e) {exception(e);}
    return;
   } else {

  Cursor cursor = null;
  String cname = EbusStatic.__noblank(1, bname);
  // IDC_ names map to AWT predefined cursors. Any other non-blank name is loaded as an image with
  // its hotspot at the top left, and a missing image leaves the cursor null.
  if (cname.equals("IDC_ARROW") || cname.equals("IDC_ICON"))
    cursor = Cursor.getPredefinedCursor(0);
  else if (cname.equals("IDC_CROSS")) cursor = Cursor.getPredefinedCursor(1);
  else if (cname.equals("IDC_IBEAM")) cursor = Cursor.getPredefinedCursor(2);
  else if (cname.equals("IDC_SIZE")) cursor = Cursor.getPredefinedCursor(10);
  else if (cname.equals("IDC_SIZENESW")) cursor = Cursor.getPredefinedCursor(4);
  else if (cname.equals("IDC_SIZENS")) cursor = Cursor.getPredefinedCursor(8);
  else if (cname.equals("IDC_SIZENWSE")) cursor = Cursor.getPredefinedCursor(5);
  else if (cname.equals("IDC_SIZEWE")) cursor = Cursor.getPredefinedCursor(11);
  else if (cname.equals("IDC_UPARROW")) cursor = Cursor.getPredefinedCursor(9);
  else if (cname.equals("IDC_WAIT")) cursor = Cursor.getPredefinedCursor(3);
  else if (!cname.equals("")) {
    //eigener Cursor aus Bilddatei
    ImageIcon icon = EbusImage.getImageIcon(this, cname, false);
    if (icon != null)
      cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), new Point(0, 0), cname);
  }

  // Only typ 1 to 3 store the cursor; other values discard it.
  switch(typ) {
    case 1: normalCursor = cursor; break;
    case 2: waitCursor = cursor; break;
    case 3: dragCursor = cursor; break;
  }
  }
}

public void __gr_rgb(int typ, int red, int green, int blue) {
   // Only slots 0 to 15 are set. Components keep their low 8 bits, so 300 becomes 44 and -1
   // becomes 255.
   if ((typ >=0) && (typ <= 15)) {
    color[typ] = new Color(red & 255, green & 255,  blue & 255);
  }
}

public void __gr_set_scrollrange(int maskn, int feldn, int minimum, int maximum, int pagesize) {

  if (client != null) {
    if (prog_ending) return;

    try {client.__gr_set_scrollrange_cl(maskn, feldn, minimum, maximum, pagesize);}
    catch (Exception e) {exception(e);}
    return;
   } else {

  for(int i=1; i <= windows.size(); i++) {
    EbusWindow win = (EbusWindow) windows.elementAt(i-1);
    EbusMask maske = null;
    if (win.getObject() instanceof EbusTabControl) {
      EbusTabControl tp = (EbusTabControl) win.getObject();
      maske = tp.getAktuelleMaske();
    }
    else if (win.getObject() instanceof EbusMask)
      maske = (EbusMask) win.getObject();
    if (maske == null) continue;
    
    int accfeld = maske.get_feldnr(feldn);
    // Stops at the first matching mask, whether or not the field is a scroll bar ('O').
    if ((maske.masknr1 == maskn) && (accfeld > 0) && (accfeld <= maske.anzahl_felder)) {
      EbusMask.MaskField mfeld = (EbusMask.MaskField) maske.felder.elementAt(accfeld-1);
      if (mfeld.fieldType == 'O') {
        // Value is reset to minimum and the visible extent set to pagesize.
        mfeld.scrollBar.getModel().setRangeProperties(minimum, pagesize, minimum, maximum, true);
        mfeld.scrollBar.setBlockIncrement(pagesize);
      }
      return;
    }
  }
  }
}

public void __gr_set_windowstyle(int arc) {

 if (client != null) {
    if (prog_ending) return;

    try {
      client.__gr_set_windowstyle_cl(arc);
    }
    catch (Exception e) {exception(e);}
    return;
   } else {

  // Negative arc turns a property off and the matching positive value turns it on: 4 resizable, 3
  // variable 21, 2 minimize, 1 maximize.
  switch(arc) {
    case -4: mainframe.setResizable(false);break;
    case -3: variable_setzen(21, 0); break;
    case -2: no_minimize = 1; break;
    case -1: no_maximize = 1; break;
    case 1: no_maximize = 0; break;
    case 2: no_minimize = 0; break;
    case 3: variable_setzen(21, 1); break;
    case 4: mainframe.setResizable(true);break;
  }

 }
}

//**********************************************************************

public int __gr_playsound(String audiofile, int synchron, int loop_play)
{
  if (client != null) {
    if (prog_ending) return -1;

    try { return client.__gr_playsound_cl(audiofile, synchron, loop_play); } 
      catch (Exception e) {exception(e); return -1;}
  } else {

  //akt. clip weg  
  if (akt_audioClip != null) akt_audioClip.stop();
  akt_audioClip = null;

  try {
    // A path with no "//" and no "file:" prefix is taken as a local file. Example: "sounds/a.wav"
    // becomes "file:sounds/a.wav".
    if (!((audiofile.indexOf("//") >= 0) ||
        (audiofile.length()>=5 && audiofile.substring(0,5).equalsIgnoreCase("file:"))))
      audiofile = "file:" + audiofile;
      
    URL newurl = new URL(audiofile);
    // Opening and closing the stream makes a missing or unreachable file throw here, so the call
    // returns -1.
    URLConnection urlcon = newurl.openConnection();
    urlcon.connect();
    urlcon.getInputStream().close();
    
    final boolean f_repeat;
    if (loop_play == 0) f_repeat = false;
    else f_repeat = true;
    
    final java.applet.AudioClip a_clip = Applet.newAudioClip(newurl);
    akt_audioClip = a_clip;
    
    Runnable playerr = new Runnable() {
    public void run() { 
      if (f_repeat != false)
        a_clip.loop();
      else a_clip.play();
    }};
    // Playback runs on a low-priority thread, so 1 is returned before the sound ends.
    Thread thread = new Thread(playerr);
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
    
    return 1;
  }
  catch (Exception e) {
    exception(e);
    return -1; }
  }
}

public int __gr_remove_graphic(double zeile, double spalte)
{
  if (client != null) {
    if (prog_ending) return -1;

    try { return client.__gr_remove_graphic_cl(zeile, spalte); } 
      catch (Exception e) {exception(e); return -1;}
  } else {

    //Graphic-tile im Panel ermitteln
    EbusWindow win = getAktWindow();
    JPanel akt_cont = null;
    if (win.getObject() instanceof EbusTabControl) {
      akt_cont = ((EbusTabControl) win.getObject()).getAktuelleMaske().panel;
    } else {
      akt_cont = win.focus_panel;

      if (win.getObject() instanceof EbusMask) {
        EbusMask maske = (EbusMask) win.getObject();
        if (maske.aktuelles_feld > 0) {
          EbusMask.MaskField mfeld = (EbusMask.MaskField) maske.felder.elementAt(maske.aktuelles_feld - 1);
          if (mfeld.fieldType == 't') {
            akt_cont = mfeld.tabControl.getAktuelleMaske().panel;
            win = mfeld.tabControl.getAktuelleMaske().ebusWindow;
          }
        }
      }
    }
        
    if (akt_cont == null) return 0;

    for(int i=0; i < win.paintObjects.size(); i++) {
      EbusPaintObject po = (EbusPaintObject) win.paintObjects.elementAt(i);
      if ((po.typ == 8) && (po.panel == akt_cont)) {
        // A zeile or spalte of 0.0 matches any value. Only the first matching graphic (typ 8) on
        // the panel is removed.
        if ((zeile == 0.0) || (zeile == po.zeile))
          if ((spalte == 0.0) || (spalte == po.spalte)) {
          win.paintObjects.removeElementAt(i);
          akt_cont.repaint(po.paintrect);
          return 0;
          }
        }
      }
    // 7400 with error text means no graphic matched; 0 means removed or no panel.
    e_errortext = getString("Grafik nicht gefunden."); 
    return 7400;            
  }
}

	private int[] intWerte = new int[33];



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

  // while set, repaintPanel() leaves the panel alone
  private boolean repaintDisabled = false;

  private int[] intTable = new int[33];


  public class MouseMotionHandler implements MouseMotionListener
  {
    /**
     * Mouse coordinates are stored in screen pixels, component location plus event offset.
     */
    public void mouseMoved(MouseEvent event)
    {
      Ebus.this.setIdle_start();
      Ebus.this.mouse_x_pos = event.getComponent().getLocationOnScreen().x + event.getX();
      Ebus.this.mouse_y_pos = event.getComponent().getLocationOnScreen().y + event.getY();
      // 3 = wait cursor on the toolbar
      if (Ebus.this.toolBar.getCursor().getType() == 3)
        Ebus.this.mainframe.setCursor(Ebus.this.__getCursor(0));
    }

    public void mouseDragged(MouseEvent event)
    {
      Ebus.this.setIdle_start();
      Ebus.this.mouse_x_pos = event.getComponent().getLocationOnScreen().x + event.getX();
      Ebus.this.mouse_y_pos = event.getComponent().getLocationOnScreen().y + event.getY();
    }}


  public void __mouse_cursor(double mauszeile, double mausspalte)
  {
    if (client != null) {
      if (prog_ending) return;
      try { client.__mouse_cursor_cl(mauszeile, mausspalte); }
      catch (Exception ex)
      { exception(ex); }
     return;
    }

    EbusWindow     ebusWindow = getAktWindow();
    JPanel         panel = ebusWindow.focus_panel;

    if (ebusWindow.getObject() instanceof EbusMask)
    { EbusMask m = (EbusMask) ebusWindow.getObject();
      // aktuelles_feld is 1-based; 0 means no current field.
      if (m.aktuelles_feld > 0)
      { EbusMask.MaskField mf =
        (EbusMask.MaskField) m.felder.elementAt(m.aktuelles_feld-1);
        if (mf.fieldType == 't')  {
          EbusTabControl tc = mf.tabControl;
          panel = tc.getAktuelleMaske().panel;
        }	
      }
    }
    if (panel == null) return;
    Robot r = null;
    Point panelpos = panel.getLocationOnScreen();
    try { r = new Robot();
	    // Row and column are 1-based and truncated, e.g. column 5 with pixel_spalte 8 is 32 pixels
	    // right of the panel origin.
	    r.mouseMove(panelpos.x + ((int)(mausspalte-1))*pixel_spalte,
	    	          panelpos.y + ((int)(mauszeile-1))*(pixel_zeile+zeilen_abstand)); }
	  catch (Exception ex)
	  { exception(ex); }	
  }



  public int __mouse_status()
  {
    if (client != null) {
      if (prog_ending) return 0;
      try { return client.__mouse_status_cl(); }
      catch (Exception ex)
      { exception(ex); }
     return 0;
    }
  	
    return mouse_status;
 }
 



  public int __move_picture(String bildname, double mauszeile,
                            double mausspalte, double z_filter,
                            double s_filter, int objIdNr)
  {
    if (client == null)
      return __move_picture_Client(bildname, mauszeile, mausspalte,
                                   z_filter, s_filter, objIdNr);
    try
    { if (prog_ending) return 0;
      return client.__move_picture_cl(bildname, mauszeile, mausspalte,
                                      z_filter, s_filter, objIdNr);
    }
    catch (Exception ex)
    { exception(ex);
      return -1;
    }
  }



  /**
   * Returns -1 when no window resolves, 1 when there is no panel, 0 after moving, and 7500 with
   * e_errortext when no picture matches. Only the first matching type-4 object is moved.
   */
  public int __move_picture_Client(String bildname, double mauszeile,
                                   double mausspalte, double z_filter,
                                   double s_filter, int objIdNr)
  { EbusObjectRetcode objectRetcode = resolveObjectRetcode(objIdNr);
    EbusWindow      ebusWindow  = objectRetcode.ebusWindow;
    Object          relObject   = objectRetcode.object;
    JPanel          panel       = objectRetcode.panel;
    EbusPaintObject paintObject = null;  
    if (ebusWindow == null) return -1;
    
    // When the window holds a tab control or a mask whose current field is a tab control, the
    // active tab's mask panel is searched instead.
    if (ebusWindow.getObject() instanceof EbusTabControl)
    { EbusTabControl tc = (EbusTabControl) ebusWindow.getObject();
      panel = tc.getAktuelleMaske().panel;      
    }
    else
    if (ebusWindow.getObject() instanceof EbusMask)
    { EbusMask mask = (EbusMask) ebusWindow.getObject();
      if (mask.aktuelles_feld > 0)
      { EbusMask.MaskField maskField =
        (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
        if (maskField.fieldType == 't') {
          EbusTabControl tab = maskField.tabControl;
          panel = tab.getAktuelleMaske().panel;
          ebusWindow = tab.getAktuelleMaske().ebusWindow;   
        } 
      }        
    }    
    if (panel == null) return 1;
    for (int pixi=0; pixi<ebusWindow.paintObjects.size(); pixi++)
    { paintObject = (EbusPaintObject) ebusWindow.paintObjects.elementAt(pixi);
      if (paintObject.typ == 4)
      {
        if (paintObject.panel == panel                  &&
            (z_filter == 0 || z_filter == paintObject.zeile) &&	 
            (s_filter == 0 || s_filter == paintObject.spalte) )
        {
          paintObject.zeile = mauszeile;
          paintObject.spalte = mausspalte; 
          // Rows and columns are 1-based. Row 3 with pixel_zeile 16 and zeilen_abstand 1 gives
          // pos_y = 2*17+1 = 35, and column 1 gives pos_x 0.
          paintObject.pos_x = (int) ((paintObject.spalte-1) * pixel_spalte);         
          paintObject.pos_y = (int) (((paintObject.zeile-1) * (pixel_zeile+zeilen_abstand))+1);
          panel.repaint();
          return 0;
        }
      }	
        
    }
    e_errortext = getString("Bild nicht gefunden.");
    return 7500;
  }



 
  public void __move_window(double pos_z, double pos_s, double zeilen, double spalten)
  { 
    if (client != null) {
      if (prog_ending) return;
       try { client.__move_window_cl(pos_z, pos_s, zeilen, spalten); }
       catch (Exception ex)
       { exception(ex); }
       return;
    }

    EbusWindow     ebusWindow = getAktWindow();

    int newX = 0, newY = 0;
    // Type 0 windows take pos_s and pos_z as absolute screen pixels. Others take 1-based columns
    // and rows relative to the main frame's content pane.
    if (ebusWindow.typ == 0)
    { newX = (int) pos_s;
      newY = (int) pos_z;
    }	
    else
    { Point window_nullpunkt = mainframe.getContentPane().getLocationOnScreen();
      newX = window_nullpunkt.x + (int) ((pos_s-1) * pixel_spalte);
      newY = window_nullpunkt.y + (int) ((pos_z-1) * (pixel_zeile+zeilen_abstand));
    }
    ebusWindow.window.setLocation(newX,newY);

    JPanel         panel = ebusWindow.focus_panel;
    if (ebusWindow.object instanceof EbusMask)
    { EbusMask mask = (EbusMask) ebusWindow.object;
      if (mask.aktuelles_feld > 0)
      { EbusMask.MaskField maskField =
        (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
        if (maskField.fieldType == 't') {
          EbusTabControl tab = maskField.tabControl;
          panel = tab.getAktuelleMaske().panel;
          ebusWindow = tab.getAktuelleMaske().ebusWindow;   
        } 
      }    	
    }
    
    if (panel == null) return;
    
    Dimension frameSize = ebusWindow.window.getSize();
    // Zero or negative rows or columns keep the current height or width.
    if (zeilen > 0)
    {	frameSize.height = ebusWindow.window.getInsets().top + 
    	               ebusWindow.window.getInsets().bottom +
    	               (int) (zeilen * (pixel_zeile+zeilen_abstand));
      // Masks in type 1 windows also need room for the scroll pane insets plus a small margin.
      if (ebusWindow.typ == 1 && ebusWindow.object instanceof EbusMask)
      { EbusMask mask = (EbusMask) ebusWindow.object;
        frameSize.height = frameSize.height +
            mask.scrollpane.getInsets().top + mask.scrollpane.getInsets().bottom
            + 1;
      }
        
    }
    if (spalten > 0)
    {	frameSize.width = ebusWindow.window.getInsets().left + 
    	                ebusWindow.window.getInsets().right +
    	                (int) (spalten * pixel_spalte);
      if (ebusWindow.typ == 1 && ebusWindow.object instanceof EbusMask)
      { EbusMask mask = (EbusMask) ebusWindow.object;
        frameSize.width = frameSize.width +
            mask.scrollpane.getInsets().left + mask.scrollpane.getInsets().right
            + 2;
      }
    }
    if (zeilen > 0 || spalten > 0)
    {
      ebusWindow.window.setSize(frameSize);
      ebusWindow.window.validate();
    }  
  }

 
 


  /**
   * Converts a date string to a yyyymmdd or yymmdd number and returns 0 for any length other than
   * 8 or 10. The year takes laenge-6 characters, so 2 or 4. The month and day positions are given
   * for the 8-character layout and move 2 to the right in a 10-character string when they come
   * after the year. With the defaults, "12.31.2024" gives "2024"+"12"+"31" = 20241231, and
   * "12.31.24" gives 241231.
   */
  public int __numdate(String datum)
  { int laenge = datum.length();
    String zahlenstr = "";
    if (laenge != 8 &&
        laenge != 10) return 0;
    zahlenstr =
      datum.substring(datum_format_pos_jj, datum_format_pos_jj + laenge - 6) +
      datum.substring(
        datum_format_pos_mm > datum_format_pos_jj && laenge == 10 ?
        datum_format_pos_mm + 2 : datum_format_pos_mm, 
        (datum_format_pos_mm > datum_format_pos_jj && laenge == 10 ? 
        datum_format_pos_mm + 2 : datum_format_pos_mm) + 2) +
      datum.substring(
        datum_format_pos_tt > datum_format_pos_jj && laenge == 10 ?
        datum_format_pos_tt + 2 : datum_format_pos_tt, 
        (datum_format_pos_tt > datum_format_pos_jj && laenge == 10 ? 
        datum_format_pos_tt + 2 : datum_format_pos_tt) + 2);
    return __atoi(zahlenstr);
  }

  
  
  
 
  /**
   * A null array resets the key table for onfu_art to onKeySize fresh entries. Otherwise one key
   * is set in both the passed array and the stored table, so the reset call for that onfu_art must
   * have come first or elementAt fails.
   */
  public void __onfu(int tasten_nr,
                     int onfu_art,
                     EbusOnKey[ ] array_of_object_on_fk,
                     int fk_nummer,
                     String helptext)
  {
    
    if (array_of_object_on_fk == null)
    { EbusOnKey[] arr = new EbusOnKey[onKeySize];
      for (int ti=0; ti<onKeySize; ti++)
      { arr[ti] = new EbusOnKey(ti, 0,""); }
      // Pads with nulls so setElementAt can address index onfu_art; slots never reset stay null.
      while (onKeyVector.size() < onfu_art + 1)
      { onKeyVector.add((EbusOnKey []) null); }
      onKeyVector.setElementAt(arr, onfu_art);
    }
    else
    {
      // -1 is stored as 0.
      if (fk_nummer == -1) fk_nummer = 0;
      array_of_object_on_fk[tasten_nr].macroNummer = fk_nummer;
      array_of_object_on_fk[tasten_nr].helptext = helptext;
      EbusOnKey[] arr = (EbusOnKey[]) onKeyVector.elementAt(onfu_art);
      arr[tasten_nr].macroNummer = fk_nummer;
      arr[tasten_nr].helptext = helptext;
    }    	

    // The local tables above are updated before forwarding, so they stay current in client mode
    // too.
    if (client != null) {
      try { client.__onfu_cl(tasten_nr, onfu_art, array_of_object_on_fk,
                             fk_nummer, helptext); }
      catch (Exception ex)
       { exception(ex); }
       return;
    }

    if (array_of_object_on_fk != null)
    {
      // Key numbers from 36 up map 15 lower for the icon, e.g. 36 becomes 21.
      if (tasten_nr >= 36) tasten_nr = tasten_nr-15;
                               
      changeIcon(0, tasten_nr, fk_nummer, helptext);
    }
  }


  public EbusObject __openfile(String description, String filters_str,
                         String start_directory, String default_file,
                         String default_endung, int filter_index,
                         int multiselection, String mehrfachselektions_separator)
  { 
    // While ending or on failure the client path answers with an empty path and ok "0", like a
    // cancel.
    if (client != null)
    { if (prog_ending) return new EbusObject("", "0");
      try { return client.__openfile_cl(description, filters_str,
                                        start_directory, default_file,
                                        default_endung, filter_index,
                                        multiselection, mehrfachselektions_separator); }
      catch (Exception ex)
      { exception(ex); }
      return new EbusObject("", "0");
    }
      
    JFileChooser jfc;
    if (__isspace(start_directory) == 1)
      jfc = new JFileChooser();
    else  
      jfc = new JFileChooser(start_directory);
    int retval = -99;  

    // Without filters only directories can be chosen.
    if (__isspace(filters_str) == 1)
     jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    else   
     jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
  	
    if (!description.equals(""))
      jfc.setDialogTitle(description);
	  jfc.setAcceptAllFileFilterUsed(false);
    
    final String filterString = filters_str;
    FileFilter firstFilter = null;        
    int filterOrd = 0;
    
    // filters_str holds pairs "description|pattern|description|pattern..."
    if (__isspace(filters_str) == 0)      
    { int anzahlFilter = EbusStatic.__instcount(filters_str, "|") + 1;
      for (int k=1; k<anzahlFilter; k=k+2)
      { final int filterPos = k;
        FileFilter filter = new FileFilter() {
          public boolean accept(File f)
          { if (f.isDirectory()) return true;
            String[] teile = filterString.split("\\|");
            if (filterPos >= teile.length) return true;
            // Patterns are separated by ";". A leading "*" is dropped, so "*.txt" matches names
            // ending ".txt", and "*" or "*.*" match all files.
            String[] muster = teile[filterPos].split(";");
            String name = f.getName().toLowerCase();
            for (int m=0; m<muster.length; m++)
            { String endung = muster[m].trim().toLowerCase();
              if (endung.startsWith("*")) endung = endung.substring(1);
              if (endung.equals("") || endung.equals(".*") || name.endsWith(endung))
                return true;
            }
            return false;
          }

          public String getDescription()
          { String[] teile = filterString.split("\\|");
            return filterPos - 1 < teile.length ? teile[filterPos - 1] : "";
          }
        };
	      jfc.addChoosableFileFilter(filter);	
        filterOrd++;
        // filter_index counts filters from 1; 0 or a value past the last filter leaves the
        // chooser's default selection.
        if (filterOrd == filter_index) firstFilter = filter;
      }
    }
    
    if (firstFilter != null)
      jfc.setFileFilter(firstFilter);
     
    if (__isspace(default_file) == 0) 
      { File temp = new java.io.File(default_file);
        jfc.setSelectedFile(temp);   
      }  
 
    if (multiselection != 0) 
     jfc.setMultiSelectionEnabled(true);   
      
    retval = jfc.showOpenDialog(mainframe);
    
    File[] mehrfachselektion = null;
    String path = "";   
    int ok = 1;   
     // JFileChooser returns 0 for approve and 1 for cancel; the result ok is 1, 0, or -9 for
     // anything else.
     switch (retval)
     { case 1:
        ok = 0; 
        break;
       case 0:
        ok = 1;
        if (multiselection == 0)
        { mehrfachselektion = null;
          File file = jfc.getSelectedFile();
          path = file.getPath();
          // The extension is added only when the whole path contains no '.', so a dot in any
          // directory name also prevents it. A leading dot is supplied when default_endung lacks
          // one.
          if (__isspace(default_endung) == 0       && 
              path.indexOf('.') < 0)
          {
            if (default_endung.charAt(0) != '.')
            { path = path + ".";
             }
             path = path + default_endung;
          }
        }
        else
        { mehrfachselektion = jfc.getSelectedFiles();
          path = "";
          // Multiple paths are joined with ";" unless a separator is given.
          if (__isspace(mehrfachselektions_separator) == 1)
            mehrfachselektions_separator = ";";
          for (int i=0; i<mehrfachselektion.length; i++)
          { if (i > 0) path = path + mehrfachselektions_separator;
             String einzelpfad = mehrfachselektion[i].getPath();
             if (__isspace(default_endung) == 0       &&
                 einzelpfad.indexOf('.') < 0)
             {
               if (default_endung.charAt(0) != '.')
               { einzelpfad = einzelpfad + ".";
               }
               einzelpfad = einzelpfad + default_endung;
             }
             path = path + einzelpfad;
          }
        }
        break;
      default:
        ok = -9;
      }   

    return new EbusObject(path, "" + ok);	
  }  


  private void repaintPanel(JPanel panel, Rectangle rectangle)
  {
    if (!repaintDisabled)
      panel.repaint(rectangle);
  }


  public int __prf(int zeile, String arrayname, int indexnr, int arraygroesse,
                   String macroname, int wert)
  {
    // arraygroesse now holds the highest valid index; a value in 0..arraygroesse is returned
    // without any dialog.
    arraygroesse--;
    if (wert >= 0 && wert <= arraygroesse) return wert;

    if (client != null)
    { if (prog_ending) return 0;
      // The client gets the already reduced size.
      try { client.__prf_cl(zeile, arrayname, indexnr, arraygroesse, macroname, wert); }
      catch (Exception ex)
      { exception(ex); }
      return 0;
    }

    final JDialog dialog = new JDialog(mainframe,
                             getString("Unzul\u00e4ssiger Wert bei Array-Adressierung"));
    dialog.getContentPane().setLayout(new BorderLayout());
    JPanel panel = new JPanel(new GridLayout(6, 2));
    panel.setFont(standard_font);
    JLabel label = new JLabel(" " + getString("Macroname"));
    JLabel label1 = new JLabel(" " + macroname);
    JLabel label2 = new JLabel(" " + getString("Zeile"));
    JLabel label3 = new JLabel(" " + zeile);
    JLabel label4 = new JLabel(" " + getString("Arrayname"));
    JLabel label5 = new JLabel(" " + arrayname);
    JLabel label6 = new JLabel(" " + getString("Index-Nummer"));
    JLabel label7 = new JLabel(" " + indexnr);
    JLabel label8 = new JLabel(" " + getString("Wert"));
    JLabel label9 = new JLabel(" " + wert);
    JLabel label10 = new JLabel(" " + getString("Maximal zul\u00e4ssiger Wert") + "     ");
    JLabel label11 = new JLabel(" " + arraygroesse);
    label.setFont(standard_font);
    label1.setFont(standard_font);
    label2.setFont(standard_font);
    label3.setFont(standard_font);
    label4.setFont(standard_font);
    label5.setFont(standard_font);
    label6.setFont(standard_font);
    label7.setFont(standard_font);
    label8.setFont(standard_font);
    label9.setFont(standard_font);
    label10.setFont(standard_font);
    label11.setFont(standard_font);
    panel.add(label);
    panel.add(label1);
    panel.add(label2);
    panel.add(label3);
    panel.add(label4);
    panel.add(label5);
    panel.add(label6);
    panel.add(label7);
    panel.add(label8);
    panel.add(label9);
    panel.add(label10);
    panel.add(label11);
    dialog.getContentPane().add(panel, "Center");

    JPanel buttonPanel = new JPanel();
    JButton beendenButton = new JButton(getString("Programm beenden"));
    beendenButton.setIcon(EbusImage.getImageIcon(ebus, "ebusbr02.gif", false));
    beendenButton.setFont(standard_font);
    beendenButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event)
      { Ebus.this.exit(0, 1); }
    });
    JButton weiterButton = new JButton(getString("Weiter"));
    weiterButton.setIcon(EbusImage.getImageIcon(ebus, "ebusbr03.gif", false));
    weiterButton.setFont(standard_font);
    weiterButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event)
      { dialog.dispose(); }
    });
    buttonPanel.add(beendenButton);
    buttonPanel.add(weiterButton);
    dialog.getContentPane().add(buttonPanel, "South");
    // Modal, so the method returns only after "Weiter" closes the dialog, and then returns the
    // invalid value unchanged.
    dialog.setModal(true);
    dialog.pack();
    dialog.setLocation(berechneWindowpos(0.0, 0.0, dialog.getPreferredSize().height,
                                         dialog.getPreferredSize().width));
    dialog.setVisible(true);
    return wert;
  }


/**
 * Passes the current eb_print_* settings along with each line. The client path returns 0 while
 * ending and -1 on failure.
 */
public int __print(int row, String zeilentext, int nrows, int ncols)
  { 
    if (client != null)
    { try 
      { if (prog_ending) return 0;
        return client.__print_cl(row, zeilentext, nrows,
                                 eb_print_font, eb_print_fontheight,
                                 eb_print_style,
                                 eb_print_textcolor, eb_print_backgroundcolor,
                                 autowrap_fl, blink_frequenz, 
                                 eb_print_orientation, ncols); 
      }
      catch (Exception ex)
      { exception(ex); }
      return -1;
    }

    return __print_Client(row, zeilentext, nrows,
                          eb_print_font, eb_print_fontheight, eb_print_style,
                          eb_print_textcolor, eb_print_backgroundcolor,
                          autowrap_fl, blink_frequenz, 
                          eb_print_orientation, ncols);     
  }
   private int stateValue=0;
   private int[] values=new int[33];

   public int __print_Client (int print_flag, String text, int next_line, int fonttyp, double font_size,
                              int indent, Color color, Color background_color, int crypt,
                              int cn, int rwinkel, int hWnd) { // EbusPrint

      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow on_print_window=obj_rc.ebusWindow;
      Object eb_print_obj=obj_rc.object;
      JPanel print_panel=obj_rc.panel;
      String worktext=text;
      if ((print_flag&1)==1) { // Flag fuer onselect
         on_print_window=on_selectline_window;
         print_panel=on_print_window.focus_panel;
      }

// EbusTabControl
      if (on_print_window.getObject() instanceof EbusTabControl) {
         print_panel=((EbusTabControl)on_print_window.getObject()).getAktuelleMaske().panel;
      } else
      if (on_print_window.getObject() instanceof EbusMask) {
         EbusMask ebusMask=(EbusMask)on_print_window.getObject();
         if (ebusMask.aktuelles_feld>0) {
            EbusMask.MaskField workfield=(EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
            if (workfield.fieldType=='t') {
               print_panel=workfield.tabControl.getAktuelleMaske().panel;
               on_print_window=workfield.tabControl.getAktuelleMaske().ebusWindow;
            }
         }
      }

      if (((print_flag&1)==0)&&(print_panel==null)) return (1);
      int zeile=on_print_window.cursy+1;           // logische Zeilen-/Spaltenwerte
      int spalte=on_print_window.cursx;
      double item_size=1;
      int blind=blink_fl;
      Font font;
      if (next_line==1) {                     // Fontgroesse=1 bei next_line, immer Ganzzeilen
         font=fontErzeugen(item_size, fonttyp);
         worktext="   ";
         while (((print_panel!=null)&&(spalte+print_panel.getGraphics().getFontMetrics(font).stringWidth(worktext)<
                 print_panel.getSize().width))) worktext+=" ";
         blind=1; font_size=item_size; indent=0; crypt=0;
      } else { // Fontgroesse spezifiziert
         font=fontErzeugen(font_size, fonttyp);
         if (rwinkel!=0) { // Font um x Grad drehen (rwinkel=Winkel)
            AffineTransform transform=font.getTransform();
            transform.rotate(Math.toRadians(-rwinkel));
            font=font.deriveFont(transform);
         }
      }
      EbusPaintObject paint_object=new EbusPaintObject(ebus, print_panel, zeile, spalte,
         font_size, font, worktext, indent, blind,
         color, background_color, crypt, cn, rwinkel, fonttyp);
      if ((print_flag&1)==1) { // Flag fuer onselect
         EbusSelecta ebusSelecta=on_print_window.ebusSelecta;
         if (ebusSelecta.on_selectline_element.image==null) ebusSelecta.createBi();
         Graphics2D selecta_g2d=ebusSelecta.on_selectline_element.graphics;
         if (selecta_g2d!=null) {
            paint_object.drawString(selecta_g2d, on_print_window.paintObjects.size(), on_print_window);
            if (next_line==1) on_print_window.newLine();
            else on_print_window.cursx+=selecta_g2d.getFontMetrics(font).stringWidth(worktext);
         }
         return (1);
      }
      int i=-1;
      while (true) { // Bei Ueberschreibung alte Ausgabe vorher loeschen
         ++i;
         if (i>=on_print_window.paintObjects.size()) break;
         EbusPaintObject paint_object2=(EbusPaintObject)on_print_window.paintObjects.elementAt(i);
         if (paint_object2.panel!=print_panel) continue;
         if (paint_object2.typ==6) {
            if (paint_object2.printRectangle.size()==paint_object.printRectangle.size()) {
               boolean treffer=true; // neue schliesst alte
               for (int j=0; j<paint_object.printRectangle.size(); j++) {
                  if (!((Rectangle)paint_object.printRectangle.elementAt(j)).contains((Rectangle)paint_object2.printRectangle.elementAt(j))) {
                     treffer=false; break;
                  }
               }
               if (treffer) {
                  on_print_window.paintObjects.removeElementAt(i); --i;
                  for (int j=0; j<paint_object2.printRectangle.size(); j++) {
                     repaintPanel(print_panel, (Rectangle)paint_object2.printRectangle.elementAt(j));
                  }
               }
            }
         }
      }
      on_print_window.paintObjects.add(paint_object);

      for (int i2=0; i2<paint_object.printRectangle.size(); i2++) {
         repaintPanel(print_panel, (Rectangle)paint_object.printRectangle.elementAt(i2));
      }

      if (next_line==1) on_print_window.newLine();
      else on_print_window.cursx+=print_panel.getGraphics().getFontMetrics(font).stringWidth(worktext);
      return (1);
   } // __print_Client

   
   public int __put_clipboard (int handle, String pbuf) { // EbusPutClipboard
      if (handle==-1) pbuf="";
      if (client!=null) { // Client
         if (prog_ending) return (-1);
         try { return (client.__put_clipboard_cl(handle, pbuf));
         } catch (Exception e) {
            exception(e);
            return (-1);
         }
      } else {
         try {
            Toolkit toolkit=Toolkit.getDefaultToolkit();
            java.awt.datatransfer.Clipboard clipboard=toolkit.getSystemClipboard();
            StringSelection ss=new StringSelection(pbuf);
            clipboard.setContents(ss, null);
            return (1);
            
         } catch (Exception e) {
            exception(e); return (-1);
         }
      }
   } // __put_clipboard


   public int __putmacros (EbusOnKey[] onkey, int taedit, String macro_buf, int onevent_fl) { // Uebertragung onkey/onevent
      String eb_char2=Character.toString('\u0001');
      String pbuf="";
      if (onevent_fl==0) {
         if (EbusStatic.__loeblank(macro_buf).equals("")) macro_buf="0;";
         if (macro_buf.length()>=2) { if (!macro_buf.substring(0,2).equals("0;")) return (-1); } else return (-1);
         pbuf=macro_buf.substring(2);
         EbusOnKey[] cl_onkey=(EbusOnKey[])onKeyVector.elementAt(taedit); // OnKey-Values holen
         for (int i=0; i<onKeySize; i++) {
            String token=EbusStatic.substr(pbuf, eb_char2, i+1);    // i-tes Argument
            onkey[i].macroNummer=__atoi(token);
            onkey[i].helptext=EbusStatic.substr(token, ";", 2);
            cl_onkey[i].macroNummer=onkey[i].macroNummer;           // Local Vector wird ebenfalls befuellt
            cl_onkey[i].helptext=onkey[i].helptext;
         }
      } else { // onEvent-Array ebenfalls verteilen
         if (EbusStatic.__loeblank(macro_buf).equals("")) macro_buf="1;";
         if (macro_buf.length()>=2) { if (!macro_buf.substring(0,2).equals("1;")) return (-1); } else return (-1);
         pbuf=macro_buf.substring(2);
         for (int i=0; i<1097; i++) {
            String token=EbusStatic.substr(pbuf, eb_char2, i+1);    // i-tes Argument
            onEvent[i].unterprogNr=__atoi(token);
            onEvent[i].ebusSubProgNr=__atoi(EbusStatic.substr(token, ";", 2));
            onEvent[i].macroNummer=__atoi(EbusStatic.substr(token, ";", 3));
            onEvent[i].helptext=EbusStatic.substr(token, ";", 4);
         }
      }
      if (client!=null) { // Client
         if (prog_ending) return (-1);
         try { return (client.__putmacros_cl(onkey, taedit, pbuf, onevent_fl));
         } catch (Exception e) {
            exception(e);
            return (-1);
         }
      } else return (1); // server
   } // __putmacros


   public int __remove_picture (String filename, double zeile, double spalte, int hWnd) {
      if (client==null) return ( // Server
         __remove_picture_Client (filename, zeile, spalte, hWnd));
      else // Client
      try {
         if (prog_ending) return (0);
         else return (client.__remove_picture_cl(filename, zeile, spalte, hWnd));
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
   } // __remove_picture

// ---------------------------------------------------------------------------------------------
   public int __remove_picture_Client (String filename, double zeile, double spalte, int hWnd) { // EbusRemovePicture

      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow ebusWindow=obj_rc.ebusWindow;
      Object eb_remove_pict_obj=obj_rc.object;
      JPanel remove_panel=obj_rc.panel;
      if (ebusWindow.getObject() instanceof EbusTabControl) { // EbusTabControl
         remove_panel=((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske().panel;
      } else
      if (ebusWindow.getObject() instanceof EbusMask) {
         EbusMask ebusMask=(EbusMask)ebusWindow.getObject();
         if (ebusMask.aktuelles_feld>0) {
            EbusMask.MaskField workfield=(EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
            if (workfield.fieldType=='t') {
               remove_panel=workfield.tabControl.getAktuelleMaske().panel;
               ebusWindow=workfield.tabControl.getAktuelleMaske().ebusWindow;
            }
         }
      }

      if (remove_panel==null) return (1);
      for (int i=0; i<ebusWindow.paintObjects.size(); i++) {
         EbusPaintObject removeObject=(EbusPaintObject)ebusWindow.paintObjects.elementAt(i);
         if ((removeObject.typ==4)&&(removeObject.panel==remove_panel)&&
             (((zeile==0)||(zeile==removeObject.zeile))&&((spalte==0)||(spalte==removeObject.spalte)))) {
            ebusWindow.paintObjects.removeElementAt(i);
            remove_panel.repaint();
            return (0);
         }
      }
      e_errortext=getString("Bild nicht gefunden."); return (500);
   } // __remove_picture_Client
// ---------------------------------------------------------------------------------------------
   

// Windows ab 5000
   public int __remove_split_window(int sid) { // EbusRemoveSplitWindow
      if (sid<0) return (-1); // Fehler, keine Auswirkung
      if (client!=null) { // Client
         if (prog_ending) return (-1);
         try { return (client.__remove_split_window_cl(sid));
         } catch (Exception e) {
            exception(e); return (-1);
         }
      } else { // Server
         if (sid<5000) { // Window- und Masksplit
            if (sid>=windows.size()) return (-1);
            EbusWindow sp_window=(EbusWindow)windows.elementAt(sid);
            sp_window.splitpanes.removeAllElements();
            if (sid==0) {
               split_Panel.removeAll();
               hilf_Panel.remove(split_Panel);
               hilf_Panel.add(haupt_Panel, BorderLayout.CENTER);
               mainframe.validate();
               if ((maximized==1)&&(sp_window.splitpanes.size()==0)) {
                  einrueck_x=(mainframe_Panel.getWidth()-mainframe_spalten*pixel_spalte-2)/2;
                  mainframe_Panel.invalidate();
               }
               return (0);
            } else if (sp_window.object instanceof EbusMask) {
               EbusMask smask=(EbusMask)sp_window.object;
               smask.split_Panel.removeAll();
               smask.hintergrund.removeAll();
               smask.hintergrund.add(smask.scrollpane, BorderLayout.CENTER);
               if (smask.jwindow!=null) {
                  smask.jwindow.getContentPane().removeAll();
                  smask.jwindow.getContentPane().add(smask.hintergrund);
                  smask.jwindow.validate();
               } else {
                  smask.dialog.getContentPane().removeAll();
                  smask.dialog.getContentPane().add(smask.hintergrund);
                  smask.dialog.validate();
               }
               return (0);
            }
         } else { // Splitpane in allen Windows suchen
            for (int wi=0; wi<windows.size(); wi++) {
               EbusWindow sp_window=(EbusWindow)windows.elementAt(wi);
               for (int spi=0; spi<sp_window.splitpanes.size(); spi++) {
                  EbusSplitPane ebusSplitPane=(EbusSplitPane)sp_window.splitpanes.elementAt(spi);
                  if (ebusSplitPane.splitPaneNr==sid) {
                     while (sp_window.splitpanes.size()>spi) sp_window.splitpanes.removeElementAt(spi);
                     if (wi==0) {
                        split_Panel.removeAll();
                        if (spi==0) {
                           hilf_Panel.remove(split_Panel);
                           hilf_Panel.add(haupt_Panel, BorderLayout.CENTER);
                        } else {
                           EbusSplitPane sp=(EbusSplitPane)sp_window.splitpanes.elementAt(spi-1);
                           sp.splitPane=new JSplitPane(sp.orientierung, true, sp.comp1, sp.comp2);
                           sp.splitPane.setOpaque(false);
                           sp.splitPane.setDividerLocation(sp.location);
                           split_Panel.add(sp.splitPane, BorderLayout.CENTER);
                        }
                        mainframe.validate();
                        if ((maximized==1)&&(sp_window.splitpanes.size()==0)) {
                           einrueck_x=(mainframe_Panel.getWidth()-mainframe_spalten*pixel_spalte-2)/2;
                           mainframe_Panel.invalidate();
                        }
                     } else {
                        EbusMask smask=(EbusMask)sp_window.object;
                        smask.split_Panel.removeAll();
                        if (spi==0) {
                           smask.hintergrund.removeAll();
                           smask.hintergrund.add(smask.scrollpane, BorderLayout.CENTER);
                           if (smask.jwindow!=null) {
                              smask.jwindow.getContentPane().removeAll();
                              smask.jwindow.getContentPane().add(smask.hintergrund);
                           } else {
                              smask.dialog.getContentPane().removeAll();
                              smask.dialog.getContentPane().add(smask.hintergrund);
                           }
                        } else {
                           EbusSplitPane sp=(EbusSplitPane)sp_window.splitpanes.elementAt(spi-1);
                           sp.splitPane=new JSplitPane(sp.orientierung, true, sp.comp1, sp.comp2);
                           sp.splitPane.setOpaque(false);
                           sp.splitPane.setDividerLocation(sp.location);
                           smask.split_Panel.add(sp.splitPane, BorderLayout.CENTER);
                        }
                        if (smask.jwindow!=null) {
                           smask.jwindow.validate();
                        } else {
                           smask.dialog.validate();
                        }
                     }
                     return (0);
                  }
               }
            }
            return (-1); // Fehler, keine Auswirkung
         }
         return (0); // Gefunden, ok
      }
   } // __remove_split_window


   public void __repaint (int repaint_ohne_recall) { // EbusRepaint
      if (client!=null) // Client
      try {
         if (prog_ending) return;
         else client.__repaint_cl(repaint_ohne_recall);
      } catch (Exception e) {
         exception(e);
      }
      else {
         if (repaint_ohne_recall==0) intFlag=true;
         else {
            intFlag=false;
            EbusWindow eb_window=getAktWindow();
            if (eb_window==null) return;
            JPanel repaint_panel;
            if (eb_window.getObject() instanceof EbusTabControl) { // TabControl
               repaint_panel=((EbusTabControl)eb_window.getObject()).getAktuelleMaske().panel;
            } else {
               repaint_panel=eb_window.focus_panel;
               if (eb_window.getObject() instanceof EbusMask) { // EbusTabControl
                  EbusMask ebusMask=(EbusMask)eb_window.getObject();
                  if (ebusMask.aktuelles_feld>0) {
                     EbusMask.MaskField workfield=(EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
                     if (workfield.fieldType=='t') {
                        repaint_panel=workfield.tabControl.getAktuelleMaske().panel;
                        eb_window=workfield.tabControl.getAktuelleMaske().ebusWindow;
                     }
                  }
               }
            }
            repaint_panel.repaint();
         }
      }
   } // __repaint
   

   public int __sela (int selecta_typ, int select_typ, int tab_spalte, int x1, int y1, double font_size, double font_size2,
               String titel_text, String default_text, int untereinander, int kommentar_zeile, int kommentar_spalte,
               String[] pbuf, int pbuf_index, String formel, int einkomm, String menu_text, String tasten_name,
               int eingabe_rek_fl, int itemeditable, int inputrule, String selecta_header, int maxlen, String mask,
               int frameless, String zusatz_text, int titeltyp) { // EbusSelecta
      if (client==null) { // server
         return (__selaClient(selecta_typ, select_typ, tab_spalte, x1, y1, untereinander, kommentar_zeile, kommentar_spalte,
                              pbuf, pbuf_index, formel, einkomm, menu_text, tasten_name, eingabe_rek_fl,
                              itemeditable, inputrule, selecta_header, maxlen, mask,
                              frameless, zusatz_text, titel_text, default_text, font_size, font_size2, titeltyp, eb_select_font));
      } else // Client
      try {
         if (prog_ending) return (0);
         else return (client.__sela_cl(selecta_typ, select_typ, tab_spalte, x1, y1, untereinander, kommentar_zeile, kommentar_spalte,
                                       pbuf, pbuf_index, formel, einkomm, menu_text, tasten_name, eingabe_rek_fl,
                                       itemeditable, inputrule, selecta_header, maxlen, mask,
                                       frameless, zusatz_text, titel_text, default_text, font_size, font_size2, titeltyp, eb_select_font));
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
   } // __sela

// ---------------------------------------------------------------------------------------------
   public int __selaClient (int selecta_typ, int select_typ, int tab_spalte, int x1, int y1, int untereinander, int kommentar_zeile, int kommentar_spalte,
                             String[] pbuf, int pbuf_index, String formel, int einkomm, String menu_text, String tasten_name, int eingabe_rek_fl,
                             int itemeditable, int inputrule, String selecta_header, int maxlen, String mask,
                             int frameless, String zusatz_text, String titel_text, String default_text, double font_size, double font_size2, int titeltyp,
                             int selectfont) {
      int aktuelles_feld=eb_sela; // gesichert
      EbusSelecta eb_selecta_obj=
         new EbusSelecta (this, selecta_typ, select_typ, tab_spalte, x1, y1, pbuf, pbuf_index, menu_text,
                          formel, einkomm, mask, tasten_name, eingabe_rek_fl, untereinander,
                          kommentar_zeile, kommentar_spalte, selecta_header, maxlen, frameless,
                          zusatz_text, titel_text, default_text, font_size, font_size2, titeltyp, selectfont);
      if (untereinander==0) return (0);
      try {
         synchronized(eb_selecta_obj.beendet_sync) {
            if (thilf_frame!=null) __thilfClient(-1, ""); // __message-Fenster
            if (!eb_selecta_obj.beendet) eb_selecta_obj.beendet_sync.wait();
         }
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
      eb_sela=aktuelles_feld; // Referenz wieder herstellen
      return (eb_selecta_obj.retcode);
   } // __selaClient
// ---------------------------------------------------------------------------------------------

   public int __selaedit (int mode, int nl, String curr_row, String reset_row, String tab_line,
                          int cx1, int cy1, int lg, int etyp) {
      if (client==null) return ( // server
         __selaeditClient (mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp));
      else // client
      try {
         if (prog_ending) return (-1);
         else return (client.__selaedit_cl(mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp));
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
   } // __selaedit

   public int __selaeditClient (int mode, int nl, String curr_row, String reset_row, String tab_line,
                         int cx1, int cy1, int lg, int etyp) { // EbusSelecta; server
      int resetcurs=-1;
      EbusWindow eb_window=getAktWindow();
      if (eb_window==null) return (-1);
      if (eb_window.object instanceof EbusSelecta) {
         resetcurs=((EbusSelecta)eb_window.getObject()).selaedit(mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp);
      } else if (eb_window.getObject() instanceof EbusMask) {
         EbusMask sela_mask=(EbusMask)eb_window.getObject();
         EbusMask.MaskField sela_field=(EbusMask.MaskField)sela_mask.felder.elementAt(sela_mask.aktuelles_feld-1);
         if (sela_field.selecta!=null) {
            resetcurs=sela_field.selecta.selaedit(mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp);
         }
      }
      return (resetcurs);
   } // __selaeditClient


   public void __selarfr (int relative_cursz, int new_selecta, int hWnd) { // redraw auf EbusSelecta, evt. aktualisieren
      if (client!=null) { // EbusSelArFr, EbusSelRFr, client
         try {
            if (!prog_ending) client.__selarfr_cl(relative_cursz, new_selecta, hWnd);
         } catch (Exception e) {
            exception(e);
         }
      } else __selarfrClient(relative_cursz, new_selecta, hWnd);        // server
   } // __selarfr

   public void __selarfrClient (int relative_cursz, int new_selecta, int hWnd) { // EbusSelArFr, EbusSelRFr, server
      EbusSelecta eb_selecta_obj=null;
      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow eb_window=obj_rc.ebusWindow;
      Object eb_selecta_object=obj_rc.object;
      if (eb_window==null) return;

      if (eb_selecta_object instanceof EbusSelecta) {
         eb_selecta_obj=(EbusSelecta)eb_selecta_object;
         if (eb_selecta_obj.typ==3)
            eb_selecta_obj.refreshSelecta(relative_cursz, new_selecta);
      } else { // potentiell Textselecta aus Maske
         if (hWnd<5000) eb_selecta_object=eb_window.object;
         if (eb_selecta_object instanceof EbusMask) {
            EbusMask sela_mask=(EbusMask)eb_selecta_object;
            if (sela_mask.aktuelles_feld>0)
               eb_selecta_obj=((EbusMask.MaskField)sela_mask.felder.elementAt(sela_mask.aktuelles_feld-1)).selecta;
            if (eb_selecta_obj==null) {
               for (int i=0; i<sela_mask.anzahl_felder; i++) {
                  EbusMask.MaskField sela_field=(EbusMask.MaskField)sela_mask.felder.elementAt(i);
                  if (sela_field.fieldType=='S') {
                     eb_selecta_obj=sela_field.selecta; break;
                  }
               }
            }
            if (eb_selecta_obj==null) return;
            if (eb_selecta_obj.typ==3)
               eb_selecta_obj.refreshSelecta(relative_cursz, new_selecta);
         }
      }
   } // __selarfrClient


   public void __selrfr (int new_selecta, int hWnd) { // redraw auf EbusSelect-Liste
      if (client!=null) { // EbusSelRFr, client
         try {
            if (!prog_ending) client.__selrfr_cl(new_selecta, hWnd);
         } catch (Exception e) {
            exception(e);
         }
      } else __selrfrClient(new_selecta, hWnd);        // EbusSelRFr, server
   } // __selrfr

   public void __selrfrClient (int new_selecta, int hWnd) { // EbusSelRFr, server
      EbusSelecta eb_selecta_obj=null;
      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow eb_window=obj_rc.ebusWindow;
      Object eb_selecta_object=obj_rc.object;
      if (eb_window==null) return;
      if (eb_selecta_object instanceof EbusSelecta) {
         eb_selecta_obj=(EbusSelecta)eb_selecta_object;
         if (eb_selecta_obj.typ==2) eb_selecta_obj.refreshSelect(new_selecta);
      } else { // potentiell Textselecta aus dem Feld holen
         if (hWnd<5000) eb_selecta_object=eb_window.object;
         if (eb_selecta_object instanceof EbusMask) {
            EbusMask sela_mask=(EbusMask)eb_selecta_object;
            if (sela_mask.aktuelles_feld>0)
               eb_selecta_obj=((EbusMask.MaskField)sela_mask.felder.elementAt(sela_mask.aktuelles_feld-1)).selecta;
            if (eb_selecta_obj==null) {
               for (int i=0; i<sela_mask.anzahl_felder; i++) {
                  EbusMask.MaskField sela_field=(EbusMask.MaskField)sela_mask.felder.elementAt(i);
                  if (sela_field.fieldType=='S') {
                     eb_selecta_obj=sela_field.selecta; break;
                  }
               }
            }
            if (eb_selecta_obj==null) return;
            if (eb_selecta_obj.typ==2) eb_selecta_obj.refreshSelect(new_selecta);
         }
      }
   } // __selrfrClient

   // ------------------------------------------------------------------------------------------
   // private-Routinen
   // ------------------------------------------------------------------------------------------

   private void applyMenuFont(EbusMenu ebusMenu) {
      if (ebusMenu.menuItem!=null) ebusMenu.menuItem.setFont(menuFont);
      if (ebusMenu.jmenu!=null) {
         ebusMenu.jmenu.setFont(menuFont);
         if (ebusMenu.submenu.size()>0) { // Kaskadierung
            for (int i=0; i<ebusMenu.submenu.size(); i++) {
               applyMenuFont((EbusMenu)ebusMenu.submenu.elementAt(i));
            }
         }
      }
   } // applyMenuFont




  public void __shell (String command)
  {
    // With a client set the command runs through the client. Once prog_ending is set, the call
    // does nothing.
    if (client != null)
    {
      if (prog_ending)
        return;
      try {
        client.__shell_cl(command);
      } catch (Exception e) { exception(e); }
      return;
    }
    try
    {
      Process prozess = Runtime.getRuntime().exec(command);
      /* ggf. auf Prozessende warten und Ausgabe in e_stdout sammeln */
      if (gr_waitshell_fl == 1)
      {
        BufferedReader reader = new BufferedReader(new InputStreamReader(prozess.getInputStream()));
        e_stdout = "";
        String ausgabe = "";
        // Output is read while the process runs, so it never blocks on a full pipe, and then the
        // end is awaited. With gr_waitshell_fl not 1 the process is started without waiting and
        // e_stdout keeps its old value.
        String zeile;
        while ((zeile = reader.readLine()) != null)
          e_stdout = e_stdout + zeile + "\n";
        prozess.waitFor();
        reader.close();
        return;
      }
    }
    catch (Exception e) { exception(e); }
  }

  /**
   * Returns 0 when shown, -1 on client failure or after program end, -2 when not running as an
   * applet, -3 for a malformed URL.
   */
  public int __show_document(String url, String target)
  {
    if (client != null)
    {
      if (prog_ending)
        return -1;
      try {
        return client.__show_document_cl(url, target);
      } catch (Exception e) { exception(e); return -1; }
    }
    /* nur als Applet moeglich */
    if (!ist_applet)
      return -2;
    Object dokumentObjekt = null;
    URL dokument;
    try {
      dokument = new URL(url);
    } catch (MalformedURLException e) { return -3; }
    applet.getAppletContext().showDocument(dokument, target);
    return 0;
  }

  /**
   * Sleeps in steps of at most 50 ms, e.g. 120 ms runs as 50, 50, 20. Zero or a negative value
   * returns at once. An exception in one step is reported and the loop goes on.
   */
  public void __sleep (int millisekunden)
  {
    int passed = 0;
    int naechstes;
    final int schritt = 50;

    while (passed < millisekunden)
    {
      naechstes = schritt;
      if (passed+naechstes > millisekunden) naechstes = millisekunden - passed;
      passed += naechstes;
      try 
      { Thread.sleep(naechstes);
      }
      catch (Exception e) { exception(e); }
    }
  }

  public int __split_window (int pA, Object pW, int pwindow, int pRichtung, double pProzent)
  {
    EbusWindow ww = null;
    boolean gefunden;
    int splitIdx = -1;
    JComponent j1 = null;
    JComponent j2 = null;
    JComponent altcomp = null;
    int orientierung;
    JSplitPane splitPane = null;
    int divLoc;

    // The clamp to 0..100 also runs before the call is passed to the client.
    if (pProzent < 0) pProzent = 0;
    if (pProzent > 100) pProzent = 100;

    if (client != null)
    {
      if (prog_ending)
        return -1;
      try {
        return client.__split_window_cl(pwindow,pRichtung,pProzent);
      } catch (Exception e) { exception(e); return -1; }
    }      

    // The handle is counted up before any check, so a call that fails still uses up a handle
    // number. The value returned on success is this one.
    lfd_splithandle++;
    // Directions 1 and 2 give a side-by-side split and any other value a top/bottom split.
    // Directions 1 and 3 keep the old content first (left or top) and put the new panel second.
    if (pRichtung == 1 || pRichtung == 2)
      orientierung = JSplitPane.HORIZONTAL_SPLIT;
    else
      orientierung = JSplitPane.VERTICAL_SPLIT;
    int windIdx = pwindow;

    // Split handles start above 5000 because lfd_splithandle begins at 5000, so any larger value
    // is read as a split handle and anything else as a window index.
    if (pwindow > 5000) /* der Ziel-Split-Pane wird gesucht */
    {
      gefunden = false;
      for (int i = 0; i < windows.size(); i++)
      {
        ww = (EbusWindow) windows.elementAt(i);
        for (int j = 0; j < ww.splitpanes.size(); j++)
        { 
          if (((EbusSplitPane) ww.splitpanes.elementAt(j)).splitPaneNr
                == pwindow)
          /* gesuchter Split-Pane gefunden */
          {
            gefunden = true;
            windIdx = i;
            splitIdx = j;
            // Only the newest split pane of a window can be split further, since the rebuild below
            // wraps only the last entry of splitpanes. Splitting an older one returns -2.
            if (splitIdx != ww.splitpanes.size()-1)
              /* Ist das kein Split-Pane mit dem hoechsten lfd-Index 
                 geht die Sache schief */
              return -2;
            break;
          }
        }
        if (gefunden)
          break;
      }
      if (!gefunden)
        return -1;
    }
    else
    { if (pwindow < 0 || pwindow >= windows.size())
        /* Angegebener Window/Panel existiert nicht */
        return -1;
      ww = (EbusWindow) windows.elementAt(pwindow);
    }
    /* neuen Panel bilden */
    final EbusPanel neuPanel = new EbusPanel(ebus, ww);
    neuPanel.setOpaque(false);
    final EbusPanel neuPanel2 = neuPanel;
    if (windIdx == 0)
    {
      if (mainEbusWindow.splitpanes.size() == 0)
      {
        /* es gibt noch keinen Ebene-0-Split-Panel, 
           also ganze Ebene 0 teilen */
        altcomp = haupt_Panel;
        if (pRichtung == 1 || pRichtung == 3)
        {
          j1 = haupt_Panel;
          j2 = neuPanel;
        }
        else
        {
          j1 = neuPanel;
          j2 = haupt_Panel;
        }
        if (pRichtung == 1 || 
                    pRichtung == 2)
          divLoc = haupt_Panel.getSize().width;
        else
          divLoc = haupt_Panel.getSize().height;

        // The percentage applies to the current size of the part being split, e.g. width 800 at 25
        // gives a divider at 200. A part that has not been laid out yet reports size 0, so the
        // divider lands at 0.
        divLoc = (int) (divLoc * pProzent / 100);

        splitPane = new 
               JSplitPane (orientierung,true,j1,j2);
        splitPane.setOpaque(false);
        splitPane.setDividerLocation(divLoc);
        split_Panel.add(splitPane,"Center");
        /* Haupt-Panel aus hilf_Panel entfernen,
                und split_Panel drauf */
        hilf_Panel.remove(haupt_Panel);
        hilf_Panel.add (split_Panel,"Center");
        einrueck_x = 0;
      }
      else
      {
        /* der Split-Pane auf Ebene 0 muss um noch 1 Split-Pane
           unterteilt werden */
        int letzterIdx = mainEbusWindow.splitpanes.size()-1;
        split_Panel.removeAll();

        if (splitIdx >= 0)
        {
          if (pRichtung == 1 || pRichtung == 3)
          { j1 = ((EbusSplitPane) mainEbusWindow.splitpanes.
                  elementAt(splitIdx)).neucomp;
            j2 = neuPanel;
          }
          else
          { j1 = neuPanel;
            j2 = ((EbusSplitPane) mainEbusWindow.splitpanes.
                  elementAt(splitIdx)).neucomp;
          }
          // Nested split. A new inner pane joins the old pane's neucomp and the new panel. Then
          // the old outer pane is rebuilt around the inner one with its own orientation, side and
          // divider location, so the earlier layout stays as it was.
          EbusSplitPane alt1 = (EbusSplitPane)
             mainEbusWindow.splitpanes.elementAt(splitIdx);
          altcomp = alt1.altcomp;

          splitPane = new JSplitPane (orientierung,true,j1,j2);
          splitPane.setOpaque(false);

          if (pRichtung == 1 || pRichtung == 2)
            divLoc = ((EbusSplitPane) mainEbusWindow.splitpanes.
                   elementAt(splitIdx)).neucomp.getSize().width;
          else
            divLoc = ((EbusSplitPane) mainEbusWindow.splitpanes.
                   elementAt(splitIdx)).neucomp.getSize().height;
          divLoc = (int) (divLoc * pProzent / 100);
          splitPane.setDividerLocation(divLoc);

          /* alten Split-Pane um 1 hoeherladen */
          if (alt1.typ == 1 || alt1.typ == 3)
          {
            j1 = alt1.altcomp;
            j2 = splitPane;
          }
          else
          { 					  
            j1 = splitPane;
            j2 = alt1.altcomp;
          }
          int altDivLoc = alt1.splitPane.getDividerLocation();

          splitPane = new JSplitPane (alt1.orientierung,true,j1,j2);
          splitPane.setOpaque(false);
          splitPane.setDividerLocation(altDivLoc);
        }
        else
        {
          /* die Ebene-0 ist gesplittet
             und soll geteilt werden */
          EbusSplitPane dd = (EbusSplitPane) 
                 mainEbusWindow.splitpanes.elementAt(letzterIdx);
          if (pRichtung == 1 || pRichtung == 3)
          {
            j1 = dd.splitPane;
            j2 = neuPanel;
          }
          else
          {
            j1 = neuPanel;
            j2 = dd.splitPane;
          }
          altcomp = dd.splitPane;
          splitPane = new JSplitPane (orientierung,true,j1,j2);
          splitPane.setOpaque(false);
          if (pRichtung == 1
                || pRichtung == 2)
            divLoc = dd.splitPane.getSize().width;
          else
            divLoc = dd.splitPane.getSize().height;

          divLoc = (int) (divLoc * pProzent / 100);

          splitPane.setDividerLocation(divLoc);
        }
	/* hier muesste jetzt "splitPane" bereits definiert sein */
				  
        /* neuen Split-Panel drauf */
        split_Panel.add(splitPane,"Center");
      }
      splitPane.setOneTouchExpandable(true); 	  

      /* neues EbusSplitPane-Object bilden, und anhaengen */
      EbusSplitPane neuSP = new EbusSplitPane(pA, pW, pwindow,
			     pRichtung, mainEbusWindow, 
                             splitPane, orientierung, divLoc,
				  altcomp,neuPanel2, lfd_splithandle,
				  j1, j2, neuPanel);

      mainEbusWindow.splitpanes.add(neuSP);

      mainframe.validate();
    }
    else
    {
      if (windIdx >= windows.size())
      {
        /* Angegebener Window/Panel existiert nicht */
        return -1;
      }
      ww = (EbusWindow) windows.elementAt(windIdx);
      // Only windows of typ 1 are split, and their object is used as an EbusMask.
      if (ww.typ != 1)
        return -3	;
      EbusMask mm = (EbusMask) ww.object;

      if (ww.splitpanes.size() == 0)
      {
        /* es gibt noch keinen Split-Panel, 
           also ganzes Fenster teilen */
        altcomp = mm.scrollpane;
        if (pRichtung == 1 || pRichtung == 3)
        {
          j1 = mm.scrollpane;
          j2 = neuPanel;
        }
        else
        {
          j1 = neuPanel;
          j2 = mm.scrollpane;
        }
        if (pRichtung == 1 || pRichtung == 2)
          divLoc = mm.scrollpane.getSize().width;
        else
          divLoc = mm.scrollpane.getSize().height;

        divLoc = (int) (divLoc * pProzent / 100);

        mm.splitPane = new 
             JSplitPane (orientierung,true,j1,j2);
        mm.splitPane.setOpaque(false);
        mm.splitPane.setDividerLocation(divLoc);

        mm.split_Panel.add(mm.splitPane,"Center");
        /* SplitPanel uebergeben */
        mm.hintergrund.removeAll();
        mm.hintergrund.add(mm.split_Panel,"Center"); 
 	// The rebuilt background goes into whichever container the mask uses: the JWindow when one is
 	// set, otherwise the dialog.
 	if (mm.jwindow != null)
        {
          mm.jwindow.getContentPane().removeAll();
          mm.jwindow.getContentPane().add(mm.hintergrund);
        } 
       else
        {
          mm.dialog.getContentPane().removeAll();
          mm.dialog.getContentPane().add(mm.hintergrund);
        }
      }
      else
      {
        /* der Split-Pane auf Parent 0 muss um noch 1 Split-Pane unterteilt werden */
        int letzterIdx = ww.splitpanes.size()-1;
        mm.split_Panel.removeAll();

        if (splitIdx >= 0)
        {
          if (pRichtung == 1 || pRichtung == 3)
          { j1 = ((EbusSplitPane) ww.splitpanes.
                   elementAt(splitIdx)).neucomp;
            j2 = neuPanel;
          }
          else
          { j1 = neuPanel;
            j2 = ((EbusSplitPane) ww.splitpanes.
                   elementAt(splitIdx)).neucomp;
          }

          // Same two-step rebuild as for the main window: build an inner pane from neucomp and the
          // new panel, then rebuild the old outer pane with its own orientation and divider.
          EbusSplitPane alt1 = (EbusSplitPane)
             ww.splitpanes.elementAt(splitIdx);
          altcomp = alt1.altcomp;

          mm.splitPane = new JSplitPane (orientierung,true,j1,j2);
          mm.splitPane.setOpaque(false);

          if (pRichtung == 1 || pRichtung == 2)
            divLoc = ((EbusSplitPane) ww.splitpanes.
                   elementAt(splitIdx)).neucomp.getSize().width;
          else
            divLoc = ((EbusSplitPane) ww.splitpanes.
                   elementAt(splitIdx)).neucomp.getSize().height;
          divLoc = (int) (divLoc * pProzent / 100);
          mm.splitPane.setDividerLocation(divLoc);

          /* alten Split-Pane um 1 hoeherladen */
          if (alt1.typ == 1 || alt1.typ == 3)
          {
            j1 = alt1.altcomp;
            j2 = mm.splitPane;
          }
          else
          { 					  
            j1 = mm.splitPane;
            j2 = alt1.altcomp;
          }
          int altDivLoc = alt1.splitPane.getDividerLocation();

          mm.splitPane = new JSplitPane (alt1.orientierung,true,j1,j2);
          mm.splitPane.setOpaque(false);
          mm.splitPane.setDividerLocation(altDivLoc);
        }
        else
        {
          /* das Parent ganzes Fenster ist gesplittet und soll geteilt werden */
          EbusSplitPane dd = (EbusSplitPane) ww.splitpanes.elementAt(letzterIdx);
          if (pRichtung == 1 || pRichtung == 3)
          {
            j1 = dd.splitPane;
            j2 = neuPanel;
          }
          else
          {
            j1 = neuPanel;
            j2 = dd.splitPane;
          }
          altcomp = dd.splitPane;
          mm.splitPane = new JSplitPane (orientierung,true,
                                         j1,j2);
          mm.splitPane.setOpaque(false);
          if (pRichtung == 1 || pRichtung == 2)
            divLoc = dd.splitPane.getSize().width;
          else
            divLoc = dd.splitPane.getSize().height;

          divLoc = (int) (divLoc * pProzent / 100);

          mm.splitPane.setDividerLocation(divLoc);
        }
	/* hier muesste jetzt "mm.splitPane" ein valides Object sein */
				  
        /* neuen Split-Panel drauf */
        mm.split_Panel.add(mm.splitPane,"Center");
      }
      mm.splitPane.setOneTouchExpandable(true); 	  

      /* neues EbusSplitPane-Object bilden, und anhaengen */
      EbusSplitPane neuSP = new EbusSplitPane(pA, pW, pwindow,
			     pRichtung, ww, 
                             mm.splitPane, orientierung, divLoc,
			     altcomp,neuPanel2, lfd_splithandle,
			     j1, j2, neuPanel);

      ww.splitpanes.add(neuSP);
      if (mm.jwindow != null)
        mm.jwindow.validate();
      else
        mm.dialog.validate();
    }
    return lfd_splithandle;
  }

  public double __split_window_info (int pOption, int pHandle, double pWert)
  {
    double ret = -1;
    EbusWindow ww = null;

    if (client != null)
    {
      if (prog_ending)
        return -1;
      try {
	return client.__split_window_info_cl(pOption,pHandle,pWert);
      } catch (Exception e) { exception(e); return -1; }
    }

    // The lookup holds the windows lock, so it does not interleave with other code that locks
    // windows.
    synchronized (windows)
    {
      for (int i = 0; i < windows.size(); i++)
      {
        ww = (EbusWindow) windows.elementAt(i);
        for (int j = 0; j < ww.splitpanes.size(); j++)
        { 
          EbusSplitPane dd = (EbusSplitPane) ww.splitpanes.elementAt(j);
          if (dd.splitPaneNr == pHandle)
          /* gesuchter Split-Pane gefunden */
          {
            double xback = 0;
            double dividerPos;
            JSplitPane splitPane = dd.splitPane;

            if (dd.orientierung == JSplitPane.HORIZONTAL_SPLIT)
              xback = dd.splitPane.getSize().width;
            else
              xback = dd.splitPane.getSize().height;

            switch ((int) pOption)
            {
              case 1: /* Divider-Position in Prozent */
                  dividerPos = splitPane.getDividerLocation();
                  // Divider position as a percentage of the pane size along its split axis, e.g.
                  // 200 of 800 gives 25. A size of 0 raises no exception in double division; the
                  // result is not a finite number.
                  ret = dividerPos / xback * 100;
                  break;
              case 2: /* Divider-Breite */
                  ret = splitPane.getDividerSize();
                  break;

              case 3: /* Divider-Position in Prozent setzen */
                  if (pWert < 0) pWert = 0;
                  if (pWert > 100) pWert = 100;
                  // The requested percentage is clamped and converted to pixels, e.g. 50 of 800
                  // gives 400.
                  dividerPos = (int) (xback * pWert / 100);
                  splitPane.setDividerLocation((int) dividerPos);
                  ret = 0;
                  break;
              case 4: /* Divider-Breite setzen */
                  splitPane.setDividerSize((int) pWert);
                  ret = 0;
                  break;
            }
            // An unknown option leaves ret at -1. An unknown handle also ends in -1 below.
            return ret;
          }
        }
      }
    }
    return ret;
  }

  public int __startfield()
  {
    EbusWindow aktWindow;

    if (client != null)
    {
      if (prog_ending)
        return -1;
      try {
	return client.__startfield_cl();
      } catch (Exception e) { exception(e); return -1; } 
    }

    aktWindow = getAktWindow();
    // Only a window of typ 8 holding an EbusMask can start field input. Otherwise the result is
    // 6118, and 6119 when the mask has no fields.
    if (aktWindow.typ == 8 &&
        aktWindow.getObject() instanceof EbusMask)
    {
    EbusMask mm = (EbusMask) aktWindow.getObject();
      if (mm.anzahl_felder < 1)
        return 6119;

      /* falls __startfield aufgerufen wird und es wartet ein thilf-Feld */
      setWindowFocus(1);

      try 
      { synchronized(mm.eww_object.syncMask)
        { if (thilf_frame != null)
            __thilfClient (-1, "");
          // Blocks until the mask notifies syncMask.
          mm.eww_object.syncMask.wait(); 
        }
      } 
      catch (Exception e) { exception(e); return -1; }
    }
    else
    { 
      return 6118;
    }
    return 0;
  }

  public int __startmenu(Vector pMenueBaum, Vector pSubProgs, 
                         int pIndex, int pTyp, 
                         double pRow,
                         double pCol,	
                         int pBreite,
                         int pHoehe,
                         String eingabestring)
  {
    int rc = -1;
    EbusSubProg sp;
    EbusMaskSync m_sync = null;

    if (pTyp == 0)
    {
      sp = null;
      // With a subprogram list, pIndex must be a valid index into it. That entry is marked as
      // having started a menu.
      if (pSubProgs != null)
      { sp = (EbusSubProg) pSubProgs.elementAt(pIndex);
        sp.menue_gestartet = 1;
      }
    }
    // The last entry of the menu tree is marked as waiting while the menu runs and is cleared
    // after it returns.
    if (menue_wait_fl == 1 && pMenueBaum.size() > 0)
    { m_sync = (EbusMaskSync) pMenueBaum.elementAt
                               (pMenueBaum.size()-1);
      m_sync.menue_wait = true;
    }
      
    if (client != null)
    {
       try {
         if (prog_ending)
           return 0;
         rc = client.__startmenu_cl (pIndex,pTyp,
                         pRow,pCol,eingabestring);
       }
       catch (Exception e) { exception(e); return -1; }
    }
    else
      rc = __startmenuClient (pIndex, pTyp, 
                              pRow, pCol, eingabestring);
    if (m_sync != null)
      m_sync.menue_wait = false;
    return rc;

  }

  public int __startmenuClient(int pIndex, int pTyp, double pRow, double pCol, 
                                String eingabestring)
/* Menue wird im Java Swing Framework eingespielt und 
   der aktuelle Thread wird angehalten. Nach dem 
   Programmende koennen die durch ein Menueereignis 
   gewecknen Threads wieder weiterlaufen. */
  {
    EbusWindow ww = null;
    Vector mBaum;

    if (pTyp == 0)
      mBaum = menueBaum;
    else
      mBaum = popupMenueBaum;

    // pTyp indexes menue_aktiv and must be 0 (menu) or 1 (popup). A second menu of the same kind
    // is refused with 6002 while one is active.
    if (menue_aktiv[pTyp])
    {
      /* es ist bereits ein Menue in Ausfuehrung ist */
      return 6002;
    }

    if (mBaum.size() == 0)
      return 6008;

    rebuildMenus(pTyp);

    /* ggf. zu letzt aktives Fenster bestimmen */
    ww = null;
    // Searches from the newest window backwards for the focused one. If none has focus, the loop
    // ends on the first window.
    for (int i = windows.size(); i >= 1; i--)
    {
      ww = (EbusWindow) windows.elementAt(i-1);
      if (ww.hasFocus)
        break;
    }
    if (ww == null)
      ww = (EbusWindow) windows.elementAt(0);

    EbusPanel ff = null;
    Container ff_table = null;
    JPanel bb = mainframe_Panel; // ganz unten

    int xback, yback;
    if (pTyp == 1)
    { 
       // A pending RETURN in the keyboard buffer, together with an input string, selects the
       // matching item directly and uses up that RETURN. The click goes through invokeLater so it
       // runs on the Swing event thread, not on this thread, which is about to wait.
       if (!eingabestring.equals("") && tastaturPuffer.size() > 0 &&
           ((String) tastaturPuffer.elementAt(0)).equals (e_ret))
       { // es steht ein echtes oder simuliertes RETURN an (kein Popup war nots.) */ 
          tastaturPuffer.removeElementAt(0);
          for (int i = 0; i < popupMenueBaum.size(); i++)
          { 
            JMenuItem mitem = ((EbusMenu) popupMenueBaum.elementAt(i)).
                                starteMenuepunkt(eingabestring);
            if (mitem != null)
            { 
              final JMenuItem mitem2 = mitem;
              final Runnable doSelectMenu =
                new Runnable()
                { public void run() 
                  { 
                   mitem2.doClick();
                  }
                };

              SwingUtilities.invokeLater (doSelectMenu);
              break;
            } 
          }
       }
       // Text row and column (counted from 1) are turned into pixels. E.g. column 3 with
       // pixel_spalte 8 gives x 17; row 2 with pixel_zeile 14 and zeilen_abstand 1 gives y 16.
       xback = (int) (1 + ((pCol-1) * pixel_spalte));
       yback = (int) (1 + ((pRow-1) * (pixel_zeile+zeilen_abstand)));

       if (ww.getObject() instanceof EbusMask)
       { EbusMask mm = (EbusMask) ww.getObject();
         sanduhrAusschalten();
         ff_table = mm.panel;
       }
       if (ww.getObject() instanceof EbusSelecta)
       { EbusSelecta ss = (EbusSelecta) ww.getObject();
         sanduhrAusschalten();
         ff_table = ss.contentPane;
       }
       bb = mainframe_Panel;

       mainframe.requestFocus();
       popupMenu.addPopupMenuListener(new EbusPopupMenuListener(this));
       popupMenu.show (bb, xback,yback);
       popupMenu.repaint();
       try 
         { synchronized(sync_popup)
           { menue_aktiv[pTyp] = true;
             popup_action = false;
             if (thilf_frame != null)
               __thilfClient (-1, "");
             sync_popup.wait(); 
             // start break or error on master - stop popup, too 
             if (menuRetcode.endprog)
             {
               if (ww.getObject() instanceof EbusMask) 
                 ((EbusMask) ww.getObject()).maskeBeenden(1,null);
               else
                 if (ww.getObject() instanceof EbusSelecta) 
                    ((EbusSelecta) ww.getObject()).dialogBeenden();
                 else
                   exit (0,1);
                   
              }
         } } 
       catch (Exception e) { exception(e); 
                             popup_aktiv = false; 
                             popupMenu.setVisible(false);
                             popupMenu = null; return -1; }
    }
    else
    { 
      // Start eine Menues
      
      if (!eingabestring.equals("") && tastaturPuffer.size() > 0 &&
           ((String) tastaturPuffer.elementAt(0)).equals (e_ret))
      { // es steht ein echtes oder simuliertes RETURN an (kein Popup war nots.) */ 
        tastaturPuffer.removeElementAt(0);
        for (int i = 0; i < menueBaum.size(); i++)
        { 
          JMenuItem mitem = ((EbusMenu) menueBaum.elementAt(i)).
                                starteMenuepunkt(eingabestring);
          if (mitem != null)
          { 
            final JMenuItem mitem2 = mitem;
            final Runnable doSelectMenu =
              new Runnable()
              { public void run() 
                { 
                 mouse_in_menue = false;
                 mitem2.doClick();
                }
              };

            SwingUtilities.invokeLater (doSelectMenu);
            break;
          } 
        }
      }

      // The menu thread blocks only when menue_wait_fl is 1. Otherwise this returns 0 at once.
      if (menue_wait_fl == 1)
      { sanduhrAusschalten();
        try 
        { synchronized(sync_menu)
          { menue_aktiv[pTyp] = true;
            waiting_sync_menu = true;
            if (thilf_frame != null)
              __thilfClient (-1, "");
            sync_menu.wait(); 
            // start break or error on master - stopp menue, too 
            if (menuRetcode.endprog)
              exit(0,1);
          }
      } catch (Exception e) { exception(e); return -1; }
    }
    else
      waiting_sync_menu = false;
    }
    return 0;
  } 

  public String __stri (int pAnzahl, String pString)
  /* aequivalent zu Sting$ in Assembla */
  {
    char [] ch;
    char sign;
    
    // Only the first character of pString is repeated, e.g. (3, "ab") gives "aaa". An empty
    // pString or a count of 0 gives "". A negative count is reported and gives "".
    if (pString.length() < 1)
      return "";

    if (pAnzahl < 0)
    {
      __sysmes (getString("Anzahl < 0 bei STRING$/SPACE$:") + " " + pAnzahl);
      return "";
    }
    sign = pString.charAt(0);

    ch = new char[pAnzahl];
    for (int i = 0; i < pAnzahl; i++)
       ch[i] =  sign;

    return new String (ch);
  }

  public int __sysmes(String mes)
  { return __errmes (0,9,mes);
  }

  public int __tabcon(int winlen,int wincol,int winstrt, int winln,		
                      int cbhoehe, double boffs, double readoffs, double mweite,	
                      double schwww, int oben, String inh)
  { 
     if (client == null)
       return __tabconClient (winlen,wincol,winstrt,winln,cbhoehe,
                              boffs,readoffs,mweite,schwww,oben,inh);
     else
       try 
	 { if (!prog_ending)
	     return client.__tabcon_cl (winlen,wincol,winstrt,winln,cbhoehe,
					boffs,readoffs,mweite,schwww,oben,inh);
	   else
	     return 0;
         } 
       catch (Exception e) { exception(e); return -1;}
  }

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
    private JButton button = null;


    // Screen position for a window of the given size; row/column 0 means centered.
    public Point berechneWindowpos(double zeile, double spalte, int height, int width) {
        int posX, posY;
        
        if (mainEbusWindow.splitpanes.size() > 0) {
            Point ref = split_Panel.getLocationOnScreen();
            Dimension mainSize = split_Panel.getSize();

            if (zeile == 0) {
                posY = ref.y + (mainSize.height - height) / 2;
            } else {
                // Rows and columns are 1-based; with pixel_zeile 20 and zeilen_abstand 1, row 3
                // starts 42 pixels below the reference.
                posY = ref.y + (int) ((zeile - 1) * (pixel_zeile + zeilen_abstand));
            }

            if (spalte == 0) {
                posX = ref.x + (mainSize.width - width) / 2;
            } else {
                posX = ref.x + (int) ((spalte - 1) * pixel_spalte) + einrueck_x;
            }

        } else {

            Point ref;
            Dimension mainSize;
	    
	    synchronized (mainframe_ScrollPane) {
        	ref = mainframe_ScrollPane.getLocationOnScreen();
        	mainSize = mainframe_ScrollPane.getSize();
 
		// A width of 0 means the pane is not laid out yet; the frame is shown and the preferred
		// size is used unless showing it produced a real size.
		if (mainSize.width == 0) {
			mainframe.show();
			mainSize = mainframe_ScrollPane.getPreferredSize();
			if (mainframe_ScrollPane.getSize().width != 0) {
				mainSize = mainframe_ScrollPane.getSize();
			}
		}
	    }

            if (zeile == 0) {
                int hscrollbar_height = 0;
                
		JScrollBar hscroll = mainframe_ScrollPane.getHorizontalScrollBar();
		// A visible horizontal scrollbar covers the bottom of the pane, so its height is left out
		// when centring vertically.
		if (hscroll.isVisible()) {
			hscrollbar_height = hscroll.getSize().height;
            	}
                posY = ref.y + (mainSize.height-hscrollbar_height-height)/2;
		
            } else {
            	// Scroll offsets are subtracted so the row refers to the visible part of the
            	// scrolled content.
            	posY = ref.y + (int) ((zeile - 1) * (pixel_zeile + zeilen_abstand)) -
            		mainframe_ScrollPane.getVerticalScrollBar().getValue();
            }

            if (spalte == 0) {
                posX = ref.x + (mainSize.width - width) / 2;
            } else {
                posX = ref.x + (int) ((spalte - 1) * pixel_spalte) + einrueck_x
                        - mainframe_ScrollPane.getHorizontalScrollBar().getValue();
            }
        }
        
        // Results are clamped to 0 so a window larger than the reference area is not placed off
        // the top or left of the screen.
        if (posY < 0) posY = 0;
        if (posX < 0) posX = 0;

        return new Point(posX, posY);
    }


    public String datumLocale(double datum, int length) {
        String erg = "";
        String l_datum;
        String jj;
        String mm;
        String tt;
        int i;

        // A date number such as 20011211 with length 8 splits into jj "2001", mm "12", tt "11";
        // with "TTMMJJ" and "." it becomes "11.12.2001". Length 6 uses a two-digit year.
        if (length == 6) {
            l_datum = nFormat("000000", datum);
        } else {
            l_datum = nFormat("00000000", datum);
        }
        // Only the rightmost length digits are kept.
        if (l_datum.length() > length) {
            l_datum = l_datum.substring(l_datum.length() - length);
        }
        jj = l_datum.substring(0, length - 4);
        mm = l_datum.substring(length - 4, length - 2);
        tt = l_datum.substring(length - 2);
        for (i = 0; i < 3; i++) {
            // datum_format is read at indices 0, 2 and 4 only; the separator goes between the
            // three fields, not after the last.
            switch (datum_format.charAt(i * 2)) {
                case 'J':
                    erg += jj;
                    break;
                case 'M':
                    erg += mm;
                    break;
                case 'T':
                    erg += tt;
                    break;
            }
            if (i < 2) {
                erg += datum_tr;
            }
        }
        return erg;
    }
    
    
    // Derives separators and the date order from the default locale.
    private void initLocaleFormats() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        dezimal_punkt = symbols.getDecimalSeparator();
        tausender_punkt = symbols.getGroupingSeparator();
        dezimal_punkt_str = new Character(dezimal_punkt).toString();
        tausender_punkt_str = new Character(tausender_punkt).toString();

        // Month 11 is December, so the sample date is 11 Dec 2001 and each field value is unique:
        // 11 marks the day, 12 the month, 2001 or 1 (two-digit year "01") the year.
        Calendar calendar = new GregorianCalendar(2001, 11, 11);
        Date date = calendar.getTime();
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        String datumString = df.format(date);
        // The first non-digit in the formatted sample becomes the date separator, e.g. "11.12.01"
        // gives ".".
        for (int i = 0; i < datumString.length(); i++) {
            if (!Character.isDigit(datumString.charAt(i))) {
                datum_tr = datumString.substring(i, i + 1);
                break;
            }
        }

        String datum_format_test = "";
        String datum_num;

        while (datumString.length() > 0) {
            int trenn_pos = datumString.indexOf(datum_tr.charAt(0));
            if (trenn_pos >= 0) {
                datum_num = datumString.substring(0, trenn_pos);
                datumString = datumString.substring(trenn_pos + 1);
            } else {
                datum_num = datumString;
                datumString = "";
            }

            // Each piece between separators is parsed as a number, e.g. "11.12.01" yields 11, 12,
            // 1 and so "TTMMJJ".
            int wert = new Integer(datum_num).intValue();
            if (wert == 2001 || wert == 1) {
                datum_format_test += "JJ";
            } else if (wert == 12) {
                datum_format_test += "MM";
            } else if (wert == 11) {
                datum_format_test += "TT";
            } else {
                // An unrecognised value keeps the previous datum_format unchanged.
                datum_format_test = datum_format;
                break;
            }
        }

        datum_format = datum_format_test;
        // Letters sit at indices 0, 2 and 4 of datum_format; they map to offsets 0, 3 and 6, the
        // field starts in a two-digit date with one-character separators, e.g. "11.12.01".
        if (datum_format.charAt(0) == 'J') {
            datum_format_pos_jj = 0;
        } else if (datum_format.charAt(2) == 'J') {
            datum_format_pos_jj = 3;
        } else {
            datum_format_pos_jj = 6;
        }

        if (datum_format.charAt(0) == 'M') {
            datum_format_pos_mm = 0;
        } else if (datum_format.charAt(2) == 'M') {
            datum_format_pos_mm = 3;
        } else {
            datum_format_pos_mm = 6;
        }

        if (datum_format.charAt(0) == 'T') {
            datum_format_pos_tt = 0;
        } else if (datum_format.charAt(2) == 'T') {
            datum_format_pos_tt = 3;
        } else {
            datum_format_pos_tt = 6;
        }

        computeDate();
    }
    

/**
 * Depth-first through submenus; removes only the first entry whose stufe matches. Returns 0 if
 * removed, -1 if not found.
 */
private int removeMenuEntry(String name, Vector p_menus) {
    int i;
    EbusMenu menu;
    int ret;

	for (i=0;i<p_menus.size();i++) {
		menu = (EbusMenu) p_menus.elementAt(i);
		if (menu.stufe.equals(name)) {
			p_menus.removeElementAt(i);
			return 0;
		}else{
			if (menu.submenu.size() > 0) {
				ret = removeMenuEntry(name, menu.submenu);
				if (ret == 0) return 0;
			}
		}
	}
return -1;
}




    public void doPaint(int anzahl, JPanel panel, java.awt.Graphics g, Image background_image, EbusWindow ebusWindow) {

        // anzahl 1 is the picture pass: background image scaled to the panel, then only typ 4
        // objects; any other pass draws every other type and skips typ 4.
        if (anzahl == 1 && background_image != null) {
            g.drawImage(background_image, 0, 0, panel.getWidth(), panel.getHeight(), null);
        }

        for (int i = 0; i < ebusWindow.paintObjects.size(); i++) {

            EbusPaintObject paintObj = (EbusPaintObject) ebusWindow.paintObjects.elementAt(i);
            // Only objects registered for this panel are drawn; their order in paintObjects is the
            // drawing order.
            if (panel == paintObj.panel) {
                if (anzahl == 1) {
                    if (paintObj.typ == 4) {
                        paintObj.paintPicture(this, g);
                    }
                } else {
                    switch (paintObj.typ) {
                        case 1:
                            paintObj.drawLine(g);
                            break;

                        case 2:
							paintObj.fillRect(g);
                            break;

                        case 7:
                            paintObj.fillRect_gradient(g);
                            break;

                        case 4:
                            break;

                        case 3:
                            paintObj.drawOval(g);
                            break;

                        case 8:
                            paintObj.paintGraphic(g);
                            break;

                        case 6:
                            paintObj.drawString(g, i, ebusWindow);
                            break;

                        case 5:
                            paintObj.drawLinienZeichen(g);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    // With fontsize 0 the largest size is chosen at which all main frame rows fit into maxheight.
    private int createStandardFont(int fontsize, int maxheight) {
        String fontName;
        int fontStyle;

        // eb_fontstyle bits: 1 selects the fixed font, 2 bold, 4 italic.
        if ((eb_fontstyle & 1) == 1) {
            fontName = eb_fixedfontname;
        } else {
            fontName = eb_fontname;
        }

        fontStyle = 0;
        if ((eb_fontstyle & 2) == 2) {
            fontStyle |= Font.BOLD;
        }
        if ((eb_fontstyle & 4) == 4) {
            fontStyle |= Font.ITALIC;
        }
        Dimension max_screen_size = Toolkit.getDefaultToolkit().getScreenSize();
        // maxheight 0 means the screen height.
        if (maxheight == 0) {
            maxheight = max_screen_size.height;
        }

        // Sizes start at 10 and grow until (mainframe_zeilen + 3) rows plus the frame border above
        // the panel no longer fit into maxheight minus two rows; then the size steps back by one.
        // If even 10 does not fit, 9 is used.
        if (fontsize == 0) {
            int ober_raender = mainframe.getSize().height - haupt_Panel.getSize().height;
            pixel_zeile = 0;
            fontsize = 9;
            while (pixel_zeile == 0) {
                fontsize++;
                standard_font = new Font(fontName, fontStyle, fontsize);
                fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(standard_font);
                pixel_zeile = fontMetrics.getHeight() + 3;
                if ((mainframe_zeilen + 3) * (pixel_zeile + zeilen_abstand) + ober_raender >
                        maxheight - 2 * pixel_zeile) {
                    fontsize--;
                    break;
                }
                // Resetting to 0 keeps the loop running; only the break leaves pixel_zeile
                // non-zero.
                pixel_zeile = 0;
            }
        }

        standard_font = new Font(fontName, fontStyle, fontsize);
        fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(standard_font);

        pixel_zeile = fontMetrics.getHeight() + 3;
        // The column width comes from the unstretched font, since the eb_fontwidth transform is
        // applied only afterwards.
        pixel_spalte = (int) (fontMetrics.charWidth('0') * eb_fixedfontwidth);
        // These are reciprocals, e.g. pixel_zeile 20 and zeilen_abstand 1 give 1/21 of a row per
        // pixel; a zero column width stays 0 instead of dividing by zero.
        pixel_height = 1.0 / (pixel_zeile + zeilen_abstand);
        if (pixel_spalte == 0) {
            pixel_width = 0;
        } else {
            pixel_width = 1.0 / pixel_spalte;
        }
        variable_setzen_double(1, pixel_height);
        variable_setzen_double(2, pixel_width);


        if (eb_fontwidth != 1.0) {
            AffineTransform transform = new AffineTransform(eb_fontwidth, 0.0, 0.0, 1.0, 0.0, 0.0);
            standard_font = standard_font.deriveFont(transform);
        }

        return fontsize;
    }


    // richtung selects the colour set: 0 fillrect, 1 main frame, otherwise window.
    public Image farbverlaufErzeugen(int richtung, int breite, int hoehe) {

        Color gradientcolor1;
        Color gradientcolor2;

		// BufferedImage rejects zero sizes, so empty areas return null instead of an image.
		if (breite == 0 || hoehe == 0) {
        	return null;
        }
	    
        BufferedImage verlaufImage = new BufferedImage(breite,hoehe,
            BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = verlaufImage.createGraphics();

        GradientPaint paint = null;
        Color color_2 = null;
        Color color_3 = null;
        int gradientrichtung_intern = 0;

        if (richtung == 0) {
            gradientcolor1 = fillrect_gradientcolor1;
            gradientcolor2 = fillrect_gradientcolor2;
            gradientrichtung_intern = fillrect_gradientrichtung;
        } else if (richtung == 1) {
            gradientcolor1 = eb_main_gradientcolor1;
            gradientcolor2 = eb_main_gradientcolor2;
            gradientrichtung_intern = eb_main_gradientrichtung;
        } else {
            gradientcolor1 = eb_window_gradientcolor1;
            gradientcolor2 = eb_window_gradientcolor2;
            gradientrichtung_intern = eb_window_gradientrichtung;
        }
        // A direction whose colours are unset yields null, just like a zero size.
        if (gradientcolor1 == null || gradientcolor2 == null) {
            return null;
        }
        if (gradientrichtung_intern == 1) {
            paint = new GradientPaint(0, 0, gradientcolor1, breite,0, gradientcolor2);
            g.setPaint(paint);
            g.fillRect(0, 0, breite, hoehe);

        } else if (gradientrichtung_intern == 2) {
            paint = new GradientPaint(0, 0, gradientcolor1, 0, hoehe, gradientcolor2);
            g.setPaint(paint);
            g.fillRect(0, 0, breite, hoehe);

        } else if (gradientrichtung_intern == 3) {
            // Diagonal from the top-right corner (gradientcolor1) to the bottom-left corner
            // (gradientcolor2): the top edge is drawn once only to sample its middle colour as
            // color_3, then redrawn ending in color_3.
            int rgb;
            paint = new GradientPaint(breite, 0, gradientcolor1, 0, 0, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(breite, 0, 0, 0);
            rgb = verlaufImage.getRGB(breite/2, 0);
            color_3 = new Color(rgb);
            paint = new GradientPaint(breite, 0, gradientcolor1, 0, 0, color_3);
            g.setPaint(paint);
            g.drawLine(breite, 0, 0, 0);

            // The right and left edges are built first because every row below is interpolated
            // between the pixels already on those two edges.
            paint = new GradientPaint(breite, 0, gradientcolor1, breite, hoehe, color_3);
            g.setPaint(paint);
            g.drawLine(breite-1, 0, breite-1, hoehe);
            paint = new GradientPaint(0, 0, color_3, 0, hoehe, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(0, 0, 0, hoehe);

            for (int i = 0; i < hoehe; i++) {
                rgb = verlaufImage.getRGB(breite-1, i);
                Color color_1 = new Color(rgb);
                rgb = verlaufImage.getRGB(0, i);
                color_2 = new Color(rgb);
                paint = new GradientPaint(breite, 0, color_1, 0, 0, color_2);
                g.setPaint(paint);
                g.drawLine(breite, i, 0, i);
            }

        } else {
            // Any other direction value gives the mirrored diagonal, from the top-left corner
            // (gradientcolor1) to the bottom-right corner (gradientcolor2), built the same way.
            int rgb;
            paint = new GradientPaint(0, 0, gradientcolor1, breite,0, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(0, 0, breite, 0);
            rgb = verlaufImage.getRGB(breite/2, 0);
            color_3 = new Color(rgb);
            paint = new GradientPaint(0, 0, gradientcolor1, breite, 0, color_3);
            g.setPaint(paint);
            g.drawLine(0, 0, breite, 0);

            paint = new GradientPaint(0, 0, gradientcolor1, 0, hoehe, color_3);
            g.setPaint(paint);
            g.drawLine(0, 0, 0, hoehe);
            paint = new GradientPaint(breite-1, 0, color_3, breite-1, hoehe, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(breite-1, 0, breite-1, hoehe);

            for (int i = 0; i < hoehe; i++) {
                rgb = verlaufImage.getRGB(0, i);
                Color color_1 = new Color(rgb);
                rgb = verlaufImage.getRGB(breite-1, i);
                color_2 = new Color(rgb);
                paint = new GradientPaint(0, 0, color_1, breite, 0, color_2);
                g.setPaint(paint);
                g.drawLine(0, i, breite, i);
            }
        }

        return verlaufImage;
    }
    
    
    public Font fontErzeugen(double pixel_zeilen_anzahl, int fontattr) {
        String fontName;
        Font f;

        if ((fontattr & 1) == 1) {
            fontName = eb_fixedfontname;
        } else {
            fontName = eb_fontname;
        }
        // Size is the row count times eb_fonthoehe, truncated, e.g. 1.5 * 12 = 18.
        int fontsize = (int) (pixel_zeilen_anzahl * eb_fonthoehe);

        int fontStyle = 0;
        if ((fontattr & 2) == 2) {
            fontStyle |= Font.BOLD;
        }
        if ((fontattr & 4) == 4) {
            fontStyle |= Font.ITALIC;
        }

        f = new Font(fontName, fontStyle, fontsize);
        // Fixed fonts are stretched by eb_fixedfontwidth, others by eb_fontwidth; a factor of 1.0
        // leaves the font as is.
        if ((fontattr & 1) == 1) {
            if (eb_fixedfontwidth != 1.0) {
                AffineTransform transform = new AffineTransform(eb_fixedfontwidth, 0.0, 0.0, 1.0, 0.0, 0.0);
                f = f.deriveFont(transform);
            }
        } else {
            if (eb_fontwidth != 1.0) {
                AffineTransform transform = new AffineTransform(eb_fontwidth, 0.0, 0.0, 1.0, 0.0, 0.0);
                f = f.deriveFont(transform);
            }
        }
        return f;
    }



    // ref < 0: active window; ref >= 5000: split pane number; otherwise window index.
    private EbusObjectRetcode resolveObjectRetcode(int ref) {
        EbusObjectRetcode ret = new EbusObjectRetcode(null, null, null);
        // The result always has all three fields; an unmatched split pane number or a window index
        // past the end leaves them all null.
        if (ref < 0) {
            ret.ebusWindow = getAktWindow();
            ret.object = ret.ebusWindow.object;
            ret.panel = ret.ebusWindow.focus_panel;
        } else if (ref >= 5000) {
            for (int k = 0; k < windows.size(); k++) {
                EbusWindow ebusWindow = (EbusWindow) windows.elementAt(k);
                for (int i = 0; i < ebusWindow.splitpanes.size(); i++) {
                    EbusSplitPane splitpanes = (EbusSplitPane) ebusWindow.splitpanes.elementAt(i);
                    if (splitpanes.splitPaneNr == ref) {
                        ret.ebusWindow = ebusWindow;
                        ret.object = splitpanes.object;
                        ret.panel = splitpanes.panel;
                        // For a mask inside a split pane the mask's own panel is returned instead
                        // of the split pane's panel.
                        if (splitpanes.object instanceof EbusMask) {
                            EbusMask mask = (EbusMask) splitpanes.object;
                            ret.panel = mask.panel;
                        }
                        break;
                    }
                }
                // The first matching split pane across all windows wins.
                if (ret.ebusWindow != null) {
                    break;
                }
            }
        } else if (ref < windows.size()) {
            ret.ebusWindow = (EbusWindow) windows.elementAt(ref);
            ret.object = ret.ebusWindow.object;
            ret.panel = ret.ebusWindow.panel;
        }
        return ret;
    }


    public int getMaxWindowTiefe() {

        int tiefe = 0;

	synchronized (windows) {

        for (int i = 0; i < windows.size(); i++) {
            // Returns the highest index of a window with warten 1, or 0 when there is none, which
            // looks the same as a hit at index 0.
            if (((EbusWindow) windows.elementAt(i)).warten == 1) tiefe = i; 
        }
        }
        
        return tiefe;
    }
    
    
    public int getWindowTiefe() {
    
    	EbusWindow w = setWindowFocus(0);
	
        // Returns the index of the window from setWindowFocus(0), or 0 if it is not in the list.
        for (int i = 0; i < windows.size(); i++) {
            if (w == (EbusWindow) windows.elementAt(i)) return i;
        }
        return 0;
    }


    public int getWindowTiefe(EbusWindow w) {
	    synchronized (windows) {
	        for (int i = 0; i < windows.size(); i++) {
	            if ((EbusWindow) windows.elementAt (i) == w) return i;
        	}
        	}
        	return 0;
    	}
    
    
    public Dimension getMainframeScrollPaneSize() {
    	
        // Without a client the size is read locally, with the same not-yet-laid-out handling as
        // berechneWindowpos; a failed remote call is reported and gives 0 x 0.
        if (client == null) {
		Dimension mainSize = mainframe_ScrollPane.getSize();
		if (mainSize.width == 0) {
			mainframe.show();
			mainSize = mainframe_ScrollPane.getPreferredSize();
			if (mainframe_ScrollPane.getSize().width != 0) {
				mainSize = mainframe_ScrollPane.getSize();
			}
		}
        	return mainSize;
	}else{
		try{
		return client.getMainframeScrollPaneSize_cl();
		}
		catch(Exception e) {
    		exception(e);
    		return new Dimension(0,0);
    	}
    }
    }        
    
    
    public int getMainframeScrollPaneValue() {
	    if (client == null) {
	    	return mainframe_ScrollPane.getVerticalScrollBar().getValue();
	    }else{
		try{
		return client.getMainframeScrollPaneValue_cl();
		}
		catch(Exception e) {
    		exception(e);
    		// A failed remote call is reported and gives scroll position 0.
    		return 0;
    	}
    }
    }


    /**
     * Depth-first like removeMenuEntry; returns the first match by stufe or null.
     */
    private EbusMenu findMenu(String l_menuname, Vector p_menus) {
    int i;
    EbusMenu menu;
    EbusMenu search_menu;

	for (i=0;i<p_menus.size();i++) {
		menu = (EbusMenu) p_menus.elementAt(i);
		if (menu.stufe.equals(l_menuname)) {
			return menu;
		}else{
			if (menu.submenu.size() > 0) {
				search_menu = findMenu(l_menuname, menu.submenu);
				if (search_menu != null) return search_menu;
			}
		}
	}
return null;
}


public int getPixelZeile() {
	if (client == null) {
		return pixel_zeile;
		}else{
		try{
		return client.getPixelZeile_cl();
		}
		catch(Exception e) {
    	exception(e);
    	// A failed remote call is reported and gives 0, which callers cannot tell from a real row
    	// height of 0.
    	return 0;
    	}
    }
}


    public EbusOnEventData getOnEvent(int id) {
        // id must lie in 0..1096 and that slot must already hold an EbusOnEvent.
        EbusOnEventData res = new EbusOnEventData(onEvent[id].unterprogNr, onEvent[id].macroNummer, onEvent[id].ebusSubProgNr);
        return res;
    }

    public String getOnEventMacros() {
        return __getmacros(null, 1);
    }

    public void setOnEventMacros(String macros) {
        try{
        	// A client forwards the macros to the server under its user_nr; otherwise they are
        	// stored locally.
        	if (ist_client) {
		EbusIServer server = (EbusIServer) programmobject;
		server.setServerOnEventMacros(user_nr, macros);
		}else{
        	__putmacros(null, 0, macros, 1);
		}
		}
        	catch(Exception ex) {
	    	exception1(ex);
	    	}
    }

	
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

	// beendet das Popup nach einem Klick auf einen Menuepunkt
	public void closePopup() {
		if (popupMenu != null) {
			popupMenu.setVisible(false);
			popup_aktiv = false;
		}
	}

	// Kontextklick (Meta) im Hauptfenster: wie die rechte Maustaste Event 182
	public void kontextHandler() {
		if (getOnEvent(182).macroNummer != 0 && !wartenGetchar)
			onEventMacro_ausfuehren_thread(182, 0);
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
	 * exists. typ 3 disposes it and removes its window. Other values do nothing.
	 */
	public void reorgDialogClient(int typ, String title, String meldung, String info) {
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
				for (int i = 0; i < windows.size(); i++) {
					if (((EbusWindow) windows.elementAt(i)).window == rDialog) {
						windows.removeElementAt(i);
						break;
					}
				}
				rDialog = null;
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

 public EbusWindow setWindowFocus (int setzen)
 {
  EbusWindow ew;
  EbusMask ebusMask;
  EbusSelecta selecta;
  EbusTreeview treeview;
  EbusSplitPane splitPane;

  Object akt_object;

  // While a popup is open, the call only looks the window up and moves no focus.
  if (popup_aktiv) setzen=0;

  // With the mouse in the menu or a getchar pending, the main frame takes focus, the menu is
  // marked active and the main window is returned at once.
  if ((setzen==1)&&((mouse_in_menue)||(wartenGetchar)))
  {
   mainframe.requestFocus ();
   synchronized (windows)
   {
    mouse_in_menue=false;
    menue_ist_aktiv=true;
    ew=(EbusWindow)windows.elementAt (0);
   }

   return (ew);
  }

  synchronized (windows)
  {
   // Walks from the newest window down to index 1. Index 0 is the main window and only serves as
   // the fallback below. A focused message box (typ 6) is returned even while it waits; other
   // windows only when warten is 0.
   for (int i=windows.size ();i>1;i--)
   {
    ew=(EbusWindow)windows.elementAt (i-1);
    if (ew.typ==6)
    {
     if (ew.hasFocus) return (ew);
    }
    else
    {
     if (ew.warten==0)
     {
      if (ew.hasFocus) return (ew);
     }
    }
   }

   // Without e_wquit, the newest waiting window that has a Swing window wins.
   if (e_wquit<=0)
   {
    for (int i=windows.size ();i>1;i--)
    {
     ew=(EbusWindow)windows.elementAt (i-1);
     if (ew.warten!=0)
     {
      if (ew.window!=null)
      {
       if (setzen==1) setWindowFocus2 (ew,setzen);
       return (ew);
      }
     }
    }
   }
   else
   {
    // e_wquit counts back from the newest window: with 5 windows and e_wquit 1, index 3 is chosen.
    // A value not below the window count falls through to the main window.
    if (e_wquit<windows.size ())
    {
     ew=(EbusWindow)windows.elementAt (windows.size ()-1-e_wquit);
     if (setzen==1) setWindowFocus2 (ew,setzen);
     return (ew);
    }
   }
  }

  if (windows.size ()<1) return (null);

  ew=(EbusWindow)windows.elementAt (0);
  akt_object=ew.object;
  // split_object is used only when a split pane with the focused handle number exists. Otherwise
  // the window's own object keeps the focus.
  if (ew.focus_splithandle>0)
  {
   for (int i=0;i<ew.splitpanes.size ();i++)
   {
    splitPane=(EbusSplitPane)ew.splitpanes.elementAt (i);
    if (splitPane.splitPaneNr==ew.focus_splithandle)
    {
     akt_object=ew.split_object;
     break;
    }
   }
  }

  if (akt_object!=null)
  {
   if (akt_object instanceof EbusMask)
   {
    ebusMask=(EbusMask)akt_object;
    if (ebusMask!=null)
    {
     // A mask with an active tab control hands the focus to that tab's mask.
     if ((ebusMask.tabcontrol_aktiv)&&(ebusMask.tabcontrol_ebusmask!=null)) ebusMask=ebusMask.tabcontrol_ebusmask;
    }
    if (setzen==1)
    {
     if (ebusMask!=null)
     {
      ebusMask.feldFocus (ebusMask.aktuelles_feld,0,0);
      ebusMask.showIcons ();
     }
    }
   }
   else if (akt_object instanceof EbusSelecta)
   {
    selecta=(EbusSelecta)akt_object;
    if (setzen==1) selecta.jtable.requestFocus ();
   }
   else if (akt_object instanceof EbusTreeview)
   {
    treeview=(EbusTreeview)akt_object;
    if (setzen==1)
    {
     if (treeview.tree.isEditing ())
     {
      if (treeview.treeCellEditor.edit_component!=null)
      {
       treeview.treeCellEditor.edit_component.requestFocus ();
      }
     }
     else
     {
      treeview.tree.requestFocus ();
     }
    }
   }
   else if (akt_object instanceof EbusTabControl)
   {
    ebusMask=((EbusTabControl)akt_object).getAktuelleMaske ();
    if (setzen==1)
    {
     ebusMask.feldFocus (ebusMask.aktuelles_feld,0,1);
     ebusMask.showIcons ();
    }
   }
   else
   {
    if (setzen==1) mainframe_Panel.requestFocus ();
   }
  }
  else
  {
   if (setzen==1) mainframe_Panel.requestFocus ();
  }

  return (ew);
 }

 public void setWindowFocus2 (EbusWindow ew,int setzen)
 {
  // Runs later on the event thread, so the focus requests follow any pending events.
  SwingUtilities.invokeLater (new Runnable ()
  {
   public void run ()
   {
    EbusTabControl tabControl;
    EbusMessageBox messageBox;
    EbusSelecta selecta;
    EbusMask ebusMask;
    EbusSplitPane splitPane;
    EbusTreeview treeview;

    if (ew.hasFocus==false)
    {
     if (setzen==1)
     {
      // A tab control window (typ 4) is not focused as a whole; its current mask gets the field
      // focus below.
      if (ew.typ!=4)
      {
       ew.window.requestFocus ();
      }
     }
    }

    if ((ew.typ==2)||(ew.typ==3))
    {
     selecta=(EbusSelecta)ew.object;
     if (setzen==1)
     {
      selecta.jtable.requestFocus ();
      if (selecta.selaedit_laeuft)
      {
       // The edit column decides what is refocused: a check box column needs the check box, any
       // other column the text field.
       if (selecta.spalten_checkbox[selecta.textField_col]==1)
       {
        if (selecta.checkbox!=null) selecta.focusTextfield_later ();
       }
       else
       {
        if (selecta.textField!=null) selecta.focusTextfield_later ();
       }
      }
     }
     return;
    }

    if (ew.typ==6)
    {
     messageBox=(EbusMessageBox)ew.object;
     if (setzen==1)
     {
      if (messageBox!=null)
      {
       // nrFocus is 1-based; 0 leaves all buttons without focus.
       if (messageBox.nrFocus>0)
       {
        ((EbusButton)messageBox.buttons.elementAt (messageBox.nrFocus-1)).requestFocus ();
       }
      }
     }
     return;
    }

    if (ew.typ==4)
    {
     tabControl=(EbusTabControl)ew.object;
     ebusMask=tabControl.getAktuelleMaske ();
     if (setzen==1)
     {
      ebusMask.feldFocus (ebusMask.aktuelles_feld,0,1);
      ebusMask.showIcons ();
     }
     return;
    }

    if (ew.typ==10)
    {
     treeview=(EbusTreeview)ew.object;
     if (setzen==1)
     {
      if (treeview.tree.isEditing ())
      {
       if (treeview.treeCellEditor.edit_component!=null)
       {
        treeview.treeCellEditor.edit_component.requestFocus ();
       }
      }
      else
      {
       treeview.tree.requestFocus ();
      }
     }
     return;
    }

    // A typ 8 window only counts when its mask has fields. Otherwise it drops to the plain window
    // focus at the end.
    if ((ew.typ==0)||(ew.typ==1)||((ew.typ==8)&&(((EbusMask)ew.object).anzahl_felder>0)))
    {
     Object akt_object=ew.object;
     if (ew.focus_splithandle>0)
     {
      for (int i=0;i<ew.splitpanes.size ();i++)
      {
       splitPane=(EbusSplitPane)ew.splitpanes.elementAt (i);
       if (splitPane.splitPaneNr==ew.focus_splithandle)
       {
        akt_object=ew.split_object;
        break;
       }
      }
     }

     if (akt_object instanceof EbusMask)
     {
      ebusMask=(EbusMask)akt_object;
      if (setzen==1)
      {
       if (ebusMask!=null)
       {
        if ((ebusMask.tabcontrol_aktiv)&&(ebusMask.tabcontrol_ebusmask!=null)) ebusMask=ebusMask.tabcontrol_ebusmask;
        ebusMask.feldFocus (ebusMask.aktuelles_feld,0,1);
        ebusMask.showIcons ();
       }
      }
     }
     else if (akt_object instanceof EbusSelecta)
     {
      selecta=(EbusSelecta)akt_object;
      selecta.jtable.requestFocus ();
     }
     else if (akt_object instanceof EbusTreeview)
     {
      treeview=(EbusTreeview)akt_object;
      if (setzen==1)
      {
       if (treeview.tree.isEditing ())
       {
        if (treeview.treeCellEditor.edit_component!=null)
        {
         treeview.treeCellEditor.edit_component.requestFocus ();
        }
       }
       else
       {
        treeview.tree.requestFocus ();
       }
      }
     }
     return;
    }

    // Reached only by window types that none of the branches above returned for.
    if (setzen==1) ew.window.requestFocus ();
   }
  });
 }

 public void readIniFile ()
 {
  BufferedReader in;

  // Applets and runs without an ini file keep the built-in defaults.
  if (ist_applet) return;
  if (noIni) return;

  ini_dateiname=EbusStatic.__noblank (0,ini_dateiname);
  // With no name given, the main program name plus ".jni" is used, e.g. "kasse" gives "kasse.jni".
  if (ini_dateiname.equals ("")) ini_dateiname=e_mainprogname+".jni";

  // nothing to read if the ini file cannot be opened
  try
  {
   // Opened only to test that the file is readable; the settings are read by key below.
   in=new BufferedReader (new FileReader (ini_dateiname));
   in.close ();
  }
  catch (Exception exep)
  {
   return;
  }


  String lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","LookAndFeel",0);
  if (lf.equals ("")==false) akt_look_and_feel=lf;

  maximized=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","maximized",0));
  minimized=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","minimized",0));

  pixel_zeile=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","pixel_y",0));
  pixel_spalte=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","pixel_x",0));
  // Line height from pixel_y: 15 with zeilen_abstand 1 gives 1/16 = 0.0625. A missing pixel_y
  // gives 1.0.
  pixel_height=(double)1.0/(pixel_zeile+zeilen_abstand);
  // A missing pixel_x leaves the width at 0.0 instead of dividing by zero; pixel_x 8 gives 0.125.
  if (pixel_spalte==0)
  {
   pixel_width=(double)0.0;
  }
  else
  {
   pixel_width=(double)1.0/pixel_spalte;
  }
  // Slots 1 and 2 receive the derived height and width.
  variable_setzen_double (1,pixel_height);
  variable_setzen_double (2,pixel_width);

  mainpos_y=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainpos_y",0));
  mainpos_x=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainpos_x",0));
  mainsize_h=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainsize_h",0));
  mainsize_w=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainsize_w",0));

  eb_icon_type=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","icon_type",0));
  eb_fonthoehe=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fontheight",0));
  eb_fontwidth=__atod (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fontwidth",0));
  // A zero or negative width, including one from a missing key, falls back to a factor of 1.0.
  if (eb_fontwidth<=0.0) eb_fontwidth=1.0;
  eb_fixedfontwidth=__atod (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fixedfontwidth",0));
  if (eb_fixedfontwidth<=0.0) eb_fixedfontwidth=1.0;
  
  eb_field_font=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fieldfont",0));
  eb_fontstyle=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","textfont",0));
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","Font",0);
  if (lf.equals ("")==false) eb_fontname=lf;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","menufont",0);
  if (lf.equals ("")==false) eb_menuFontName=lf;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","menufontheight",0);
  if (lf.equals ("")==false) eb_menuFontHoehe=__atoi (lf);
  // Menu font height is at least 5, even when the key is missing.
  if (eb_menuFontHoehe<5) eb_menuFontHoehe=5;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","menufontstyle",0);
  if (lf.equals ("")==false) eb_menuFontStyle=__atoi (lf);

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","hilitemode",0);
  if (lf.equals ("")==false) eb_hilitemode=__atoi (lf);
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","fieldmark",0);
  if (lf.equals ("")==false) fieldmark_fl=__atoi (lf);

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","Fixedfont",0);
  if (lf.equals ("")==false) eb_fixedfontname=lf;
  preview_zoom=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","zoom",0));
  // A missing or non-positive zoom means 200.
  if (preview_zoom<1) preview_zoom=200;

  int   mr,mg,mb;

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","mark_backgroundcolor",0);
  // A color is taken only as "r,g,b" with exactly two commas, e.g. "255,255,200". Any negative
  // part drops the whole color. In client mode the triple is also stored in slot 9, and the
  // following colors in slots 10 to 13.
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (4,mr,mg,mb);
    if (ist_client) variable_setzen_string (9,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","hilite_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (5,mr,mg,mb);
    if (ist_client) variable_setzen_string (10,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (6,mr,mg,mb);
    if (ist_client) variable_setzen_string (11,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (7,mr,mg,mb);
    if (ist_client) variable_setzen_string (12,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","select_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (13,mr,mg,mb);
    if (ist_client) variable_setzen_string (13,mr+","+mg+","+mb);
   }
  }

  eb_push_name=EbusFile.getProfileString (null,ini_dateiname,"Ebus","ebus_pushbutton",0);
  eb_radio_name=EbusFile.getProfileString (null,ini_dateiname,"Ebus","ebus_radiobutton",0);
  eb_check_name=EbusFile.getProfileString (null,ini_dateiname,"Ebus","ebus_checkbox",0);

  int   p1_r,p1_g,p1_b;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_gradientcolor1",0);
  // Only the first gradient color is checked. The second is parsed as it stands, and the gradient
  // type goes to the client as raw text.
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   p1_r=__atoi (EbusStatic.substr (lf,",",1));
   p1_g=__atoi (EbusStatic.substr (lf,",",2));
   p1_b=__atoi (EbusStatic.substr (lf,",",3));
   int p2_r,p2_g,p2_b;
   String lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_gradientcolor2",0);
   p2_r=__atoi (EbusStatic.substr (lf2,",",1));
   p2_g=__atoi (EbusStatic.substr (lf2,",",2));
   p2_b=__atoi (EbusStatic.substr (lf2,",",3));
   lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_gradienttype",0);
   int type=__atoi (lf2);
   __gradientcolor (false,1,p1_r,p1_g,p1_b,p2_r,p2_g,p2_b,type);
   if (ist_client) variable_setzen_string (8,p1_r+","+p1_g+","+p1_b+","+p2_r+","+p2_g+","+p2_b+","+lf2);
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_gradientcolor1",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   p1_r=__atoi (EbusStatic.substr (lf,",",1));
   p1_g=__atoi (EbusStatic.substr (lf,",",2));
   p1_b=__atoi (EbusStatic.substr (lf,",",3));
   int p2_r,p2_g,p2_b;
   String lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_gradientcolor2",0);
   p2_r=__atoi (EbusStatic.substr (lf2,",",1));
   p2_g=__atoi (EbusStatic.substr (lf2,",",2));
   p2_b=__atoi (EbusStatic.substr (lf2,",",3));
   lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_gradienttype",0);
   int type=__atoi (lf2);
   __gradientcolor (false,2,p1_r,p1_g,p1_b,p2_r,p2_g,p2_b,type);
   // Main and window gradient share slot 8, so when both are set, the window gradient's string is
   // the one left there.
   if (ist_client) variable_setzen_string (8,p1_r+","+p1_g+","+p1_b+","+p2_r+","+p2_g+","+p2_b+","+lf2);
  }
 }

 public void showOnEventIcons ()
 {
  // icons 1..20 use event slots 101..120, the rest start at slot 187
  for (int i=1;i<=maxIcons;i++)
  {
   if (i<=20)
   {
    // Every onEvent slot read here must already hold an object, since the array starts out all
    // null.
    changeIcon (1,i,onEvent[100+i].macroNummer,onEvent[100+i].helptext);
   }
   else
   {
    changeIcon (1,i,onEvent[166+i].macroNummer,onEvent[166+i].helptext);
   }
  }
 }

 public void __showOnKeyIcons ()
 {
  EbusOnKey[] onKeys;
  
  // With maxIcons 24, the key table of the current program must reach index 39. Icons 1 to 20 use
  // keys 1 to 20; icons 21 to 24 use keys 36 to 39.
  onKeys=(EbusOnKey[])onKeyVector.elementAt (akt_icon_uprogNr);

  for (int i=1;i<=maxIcons;i++)
  {
   int nr=i;
   if (i>20) nr+=15;
   changeIcon (0,i,onKeys[nr].macroNummer,onKeys[nr].helptext);
  }
 }

 public void endeMaskenZugriff ()
 {
  try
  {
   if (client!=null)
   {
    client.endeMaskenZugriff_cl ();
   }
   else
   {
    // Local mode: clears the access flag and wakes one thread waiting in startMaskenZugriff.
    synchronized (gotoLock)
    {
     masken_zugriff=false;
     gotoLock.notify ();
    }
   }
  }
  catch (Exception exep)
  {
   exception (exep);
  }
 }

 public int selectaGetMaxZeilen (double height,int childNr)
 {
  if (client!=null)
  {
   // While the program ends, no remote call is made. 3 rows is also the answer after a failed
   // call.
   if (prog_ending) return (3);
   try
   {
    return (client.selectaGetMaxZeilen_cl (height,childNr));
   }
   catch (Exception exep)
   {
    exception (exep);
    return (3);
   }
  }

  // Local mode computes the row count directly with mode 2.
  return (EbusSelecta.getMaxZeilen (ebus,height,childNr,2));
 }

 public void startMaskenZugriff ()
 {
  try
  {
   if (client!=null)
   {
    client.startMaskenZugriff_cl ();
   }
   else
   {
    // Blocks while another thread holds mask access, then claims it. Each call must be paired with
    // endeMaskenZugriff to release it.
    synchronized (gotoLock)
    {
     if (masken_zugriff) gotoLock.wait ();
     masken_zugriff=true;
    }
   }
  }
  catch (Exception exep)
  {
   // An interrupted wait also lands here, and then the flag is not set.
   exception (exep);
  }
 }

 public int client_variable_holen (int i)
 {
  if (client==null) return (__var_holen (i));
  // During shutdown, 0 is returned without calling the client; a failed call also yields 0.
  if (prog_ending) return (0);

  try
  {
   return (client.client_variable_holen_cl (i));
  }
  catch (Exception exep)
  {
   exception (exep);
   return (0);
  }
 }

 public double client_variable_holen_double (int i)
 {
  if (client==null) return (__var_holen_double (i));
  if (prog_ending) return (0.0);

  try
  {
   return (client.client_variable_holen_double_cl (i));
  }
  catch (Exception exep)
  {
   exception (exep);
   return (0.0);
  }
 }

  /**
   * Without a client the value is read locally. While prog_ending is set, or when the client call
   * throws, "" is returned instead of a value from the client.
   */
  public String client_variable_holen_string(int typ) {
    if (client == null) {
      return __var_holen_string(typ);
    } else {
      if (prog_ending) {
        return "";
      }
      try {
        return client.client_variable_holen_string_cl(typ);
      } catch (Exception e) {
        exception(e);
        return "";
      }
    }
  }

  /**
   * Discards every pending AWT event. peekEvent is checked first because getNextEvent waits when
   * the queue is empty. Any exception ends the loop silently.
   */
  public void eventQueueLeeren() {
    try {
      EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
      while (queue.peekEvent() != null) {
        queue.getNextEvent();
      }
    } catch (Exception e) {}
  }

  public int variable_holen(int typ) {
    try {
      // In client mode programmobject must be an EbusIServer. A failed cast or remote call is
      // reported through exception1 and yields 0.
      if (ist_client) {
        return ( (EbusIServer) programmobject).var_holen(user_nr, typ);
      } else {
        return __var_holen(typ);
      }
    } catch (Exception e) {
      exception1(e);
      return 0;
    }
  }

  public double variable_holen_double(int typ) {
    try {
      if (ist_client) {
        return ( (EbusIServer) programmobject).var_holen_double(user_nr, typ);
      } else {
        return __var_holen_double(typ);
      }
    } catch (Exception e) {
      exception1(e);
      return 0.0;
    }
  }

  public String variable_holen_string(int typ) {
    try {
      if (ist_client) {
        return ( (EbusIServer) programmobject).var_holen_string(user_nr, typ);
      } else {
        return __var_holen_string(typ);
      }
    } catch (Exception e) {
      exception1(e);
      return "";
    }
  }

  public int client_var_setzen(int typ, int wert) {
    // Types 1 and 2 are stored locally first, so the local value is kept even when the client call
    // fails or is skipped during shutdown.
    switch (typ) {
      case 1: {
        eb_insnum = wert;
        break;
      }
      case 2: {
        eb_insalpha = wert;
        break;
      }
    }
    if (client != null) {
      if (prog_ending) {
        return wert;
      }
      try {
        return client.client_var_setzen_cl(typ, wert);
      } catch (Exception e) {
        exception(e);
        return wert;
      }
    }
    return wert;
  }

  /**
   * The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
   */
  public int client_var_setzen(int typ, double wert) {
    return client_var_setzen(typ, (int) wert);
  }
  /**
   * In client mode typ indexes keyTable, so it must lie in 0..32; any other value throws, which is
   * caught below and only passed to exception1. Only this int setter skips repeated values; the
   * double and string setters always send.
   */
  public void variable_setzen(int typ, int wert) {
    try {
      if (ist_client) {
        if (keyTable[typ] == wert) {
          return;
        }
        keyTable[typ] = wert;
        ( (EbusIServer) programmobject).var_setzen( user_nr, typ, wert);
      } else {
        __var_setzen(typ, wert);
      }
    } catch (Exception e) {
      exception1(e);
    }
  }

  public void variable_setzen_double(int typ, double wert) {
    try {
      if (ist_client) {
        ( (EbusIServer) programmobject).var_setzen_double(user_nr, typ, wert);
      } else {
        __var_setzen_double(typ, wert);
      }
    } catch (Exception e) {
      exception1(e);
    }
  }

  public void variable_setzen_string(int typ, String wert) {
    try {
      if (ist_client) {
        ( (EbusIServer) programmobject).var_setzen_string(user_nr, typ, wert);
      } else {
        __var_setzen_string(typ, wert);
      }
    } catch (Exception e) {
      exception1(e);
    }
  }

  public void writeIniFile() {
    // Nothing is written for applets or when noIni is set.
    if (ist_applet || (noIni == true)) {
      return;
    }
    // An empty file name falls back to e_mainprogname plus ".jni".
    ini_dateiname = EbusStatic.__noblank(0, ini_dateiname);
    if (ini_dateiname.equals("") == true) {
      ini_dateiname = e_mainprogname + ".jni";
    }
    writeIniEntry("Ebus", "LookAndFeel", akt_look_and_feel);

    writeIniEntry("Ebus", "maximized", String.valueOf(maximized));
    writeIniEntry("Ebus", "minimized", String.valueOf(minimized));
    writeIniEntry("Ebus", "pixel_y", String.valueOf(pixel_zeile));
    writeIniEntry("Ebus", "pixel_x", String.valueOf(pixel_spalte));

    writeIniEntry("Ebus", "icon_type", String.valueOf(eb_icon_type));
    writeIniEntry("Ebus", "fontheight", String.valueOf(eb_fonthoehe));
    writeIniEntry("Ebus", "fontwidth", String.valueOf(eb_fontwidth));
    writeIniEntry("Ebus", "fixedfontwidth", String.valueOf(eb_fixedfontwidth));
    writeIniEntry("Ebus", "zoom", String.valueOf(preview_zoom));

    writeIniEntry("Ebus", "fieldfont", String.valueOf(eb_field_font));
    writeIniEntry("Ebus", "textfont", String.valueOf(eb_fontstyle));
    writeIniEntry("Ebus", "Font", eb_fontname);
    writeIniEntry("Ebus", "Fixedfont", eb_fixedfontname);
    writeIniEntry("Ebus", "menufont", eb_menuFontName);
    writeIniEntry("Ebus", "menufontheight", eb_menuFontHoehe+"");
    writeIniEntry("Ebus", "menufontstyle", eb_menuFontStyle+"");
    writeIniEntry("Ebus", "hilitemode", eb_hilitemode+"");
    writeIniEntry("Ebus", "fieldmark", fieldmark_fl+"");


    // A null colour is written as "-1,-1,-1" so the entry always has three comma-separated
    // numbers.
    if (eb_main_backcolor == null) {
      writeIniEntry("Ebus", "main_backgroundcolor", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "main_backgroundcolor",
                    eb_main_backcolor.getRed() + "," + eb_main_backcolor.getGreen() + "," +
                    eb_main_backcolor.getBlue());
    }
    if (eb_window_backcolor == null) {
      writeIniEntry("Ebus", "window_backgroundcolor", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "window_backgroundcolor",
                    eb_window_backcolor.getRed() + "," + eb_window_backcolor.getGreen() + "," +
                    eb_window_backcolor.getBlue());
    }
    if (eb_mark_backcolor == null) {
      writeIniEntry("Ebus", "mark_backgroundcolor", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "mark_backgroundcolor",
                    eb_mark_backcolor.getRed() + "," + eb_mark_backcolor.getGreen() + "," +
                    eb_mark_backcolor.getBlue());
    }
    if (eb_select_backcolor == null) {
      writeIniEntry("Ebus", "select_backgroundcolor", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "select_backgroundcolor",
                    eb_select_backcolor.getRed() + "," + eb_select_backcolor.getGreen() + "," +
                    eb_select_backcolor.getBlue());
    }
    if (eb_hilite_backcolor == null) {
      writeIniEntry("Ebus", "hilite_backgroundcolor", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "hilite_backgroundcolor",
                    eb_hilite_backcolor.getRed() + "," + eb_hilite_backcolor.getGreen() + "," +
                    eb_hilite_backcolor.getBlue());
    }

    if (eb_main_gradientcolor1 == null) {
      writeIniEntry("Ebus", "main_gradientcolor1", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "main_gradientcolor1",
                    eb_main_gradientcolor1.getRed() + "," + eb_main_gradientcolor1.getGreen() + "," +
                    eb_main_gradientcolor1.getBlue());
    }
    if (eb_main_gradientcolor2 == null) {
      writeIniEntry("Ebus", "main_gradientcolor2", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "main_gradientcolor2",
                    eb_main_gradientcolor2.getRed() + "," + eb_main_gradientcolor2.getGreen() + "," +
                    eb_main_gradientcolor2.getBlue());
    }
    writeIniEntry("Ebus", "main_gradienttype", eb_main_gradientrichtung+"");

    if (eb_window_gradientcolor1 == null) {
      writeIniEntry("Ebus", "window_gradientcolor1", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "window_gradientcolor1",
                    eb_window_gradientcolor1.getRed() + "," + eb_window_gradientcolor1.getGreen() + "," +
                    eb_window_gradientcolor1.getBlue());
    }
    if (eb_window_gradientcolor2 == null) {
      writeIniEntry("Ebus", "window_gradientcolor2", "-1,-1,-1");
    } else {
      writeIniEntry("Ebus", "window_gradientcolor2",
                    eb_window_gradientcolor2.getRed() + "," + eb_window_gradientcolor2.getGreen() + "," +
                    eb_window_gradientcolor2.getBlue());
    }
    writeIniEntry("Ebus", "window_gradienttype", eb_window_gradientrichtung+"");

    writeIniEntry("Ebus", "ebus_pushbutton", eb_push_name);
    writeIniEntry("Ebus", "ebus_radiobutton", eb_radio_name);
    writeIniEntry("Ebus", "ebus_checkbox", eb_check_name);

    // Size and position are written only in the normal state, so the ini file never stores the
    // maximized or iconified frame bounds.
    if ( (maximized == 0) && (minimized == 0)) {
      writeIniEntry("Ebus", "mainsize_h",
                    String.valueOf(mainframe.getSize().height));
      writeIniEntry("Ebus", "mainsize_w", String.valueOf(mainframe.getSize().width));

      writeIniEntry("Ebus", "mainpos_y",
                    String.valueOf(mainframe.getLocation().y));
      writeIniEntry("Ebus", "mainpos_x",
                    String.valueOf(mainframe.getLocation().x));

    }

  }

  private void writeIniEntry(String section, String key, String value) {
    EbusFile.writeProfileString(ebus, ini_dateiname, section, key, value, 0);
  }

  public void putmes(String s) {
    if (2 == 2) {
      System.out.println(s);
    }
  }

//***************************
  public void keyPressed(KeyEvent e) {
    setIdle_start();
    // With f10_fl set to 1, F10 is dropped before the key state is updated, so neither the state
    // nor the input buffer sees it.
    if ( (e.getKeyCode() == KeyEvent.VK_F10) && (f10_fl == 1)) {
      return;
    }
    setKeyState(e);
    // Menu keys still update the key state but are not queued as input.
    if (isMenuKey(e) == false) {
      __ungetchar(keyPressedToString(e), 1);
    }
  }

  public void keyReleased(KeyEvent e) {
    setKeyState(e);
  }

  public void keyTyped(KeyEvent e) {}

  /**
   * Innere Klasse, die immer dann aufgerufen wird, wenn
   * ein 'Component' verschoben, vergrössert oder verkleinert wird...
   */
  public class MainFrameListener
      implements ComponentListener {
     public void componentHidden(ComponentEvent e) {}

     /**
      * Moves every child window by the same offset as the main frame. Example: the frame moves
      * from x=100 to x=130, so dx = 100 - 130 = -30 and each window's x grows by 30. Index 0 and
      * windows of typ 4 are left in place.
      */
     public void componentMoved(ComponentEvent e) {
       int dy = alt_mainframe_location.y - e.getComponent().getLocation().y;
       int dx = alt_mainframe_location.x - e.getComponent().getLocation().x;
       // The stored location is updated before the loop, so the next move event measures from the
       // new position and each offset is applied only once.
       alt_mainframe_location = e.getComponent().getLocation();
       int y_neu, x_neu;
       for (int lfd_win = 1; lfd_win < windows.size(); lfd_win++) {
         EbusWindow eb_win = (EbusWindow) windows.elementAt(lfd_win);
         if (eb_win.typ != 4) {
           y_neu = eb_win.window.getLocation().y - dy;
           x_neu = eb_win.window.getLocation().x - dx;
           eb_win.window.setLocation(new Point(x_neu, y_neu));
         }
       }
     }

    public void componentShown(ComponentEvent e) {}
    public void componentResized(ComponentEvent e) {
      if ( (mainframe.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.
          MAXIMIZED_BOTH) {
        // With no_maximize set, a maximize is undone by restoring the last normal location and
        // size. The method returns before the flags, e_mainsize and the event macro are updated.
        // alt_mainframe_location is synced so a later move event measures from the restored
        // position.
        if (no_maximize == 1) {
          mainframe.setLocation(mainframe_location);
          alt_mainframe_location.x = mainframe_location.x;
          alt_mainframe_location.y = mainframe_location.y;
          mainframe.setSize(mainframe_size);

          return;
        }
        maximized = 1;
      } else {
        maximized = 0;
      }
      if ( (mainframe.getExtendedState() & Frame.ICONIFIED) == Frame.ICONIFIED) {
        minimized = 1;
      } else {
        minimized = 0;
      }
      // Size and location are only recorded in the normal state, so they always hold normal-state
      // geometry to restore and save, never the maximized or iconified bounds.
      if ( (minimized == 0) && (maximized == 0)) {  // normal
        mainframe_size = mainframe.getSize();
        mainframe_location = mainframe.getLocation();
      }

      // Merken, ob minimiert, normal oder maximiert
      int new_mainsize = 1;
      if (minimized == 1) {  // minimiert
        new_mainsize = 0;
      }
      if (maximized == 1) {  // maximiert
        new_mainsize = 2;
      }
      e_mainsize = new_mainsize;
      // Ereignis-Makro fuer die Groessenaenderung ausfuehren
      onEventMacro_ausfuehren_thread(220, 0);

      // When maximized without split panes, the content is centred horizontally. Example: a panel
      // 1000 px wide with 80 columns of 10 px gives (1000 - 800 - 2) / 2 = 99. A negative result
      // is clamped to 0.
      int alt_einrueck = einrueck_x;
      if ( (maximized == 1) && (mainEbusWindow.splitpanes.size() == 0)) {
        einrueck_x = (mainframe_Panel.getWidth() -
                      mainframe_spalten * pixel_spalte - 2) / 2;
      } else {
        einrueck_x = 0;
      }
      if (einrueck_x < 0) {
        einrueck_x = 0;
      }
      // Windows are shifted only by the change in indent. Example: going from 99 back to 0 moves
      // every window 99 px to the left.
      if (alt_einrueck != einrueck_x) {
        mainframe_Panel.invalidate();

        // alle Fenster um die geaenderte Einrueckung verschieben
        EbusWindow ebwin;
        int y_neu, x_neu;
        for (int lfd_win = 1; lfd_win < windows.size(); lfd_win++) {
          ebwin = (EbusWindow) windows.elementAt(lfd_win);
          y_neu = ebwin.window.getLocation().y;
          x_neu = ebwin.window.getLocation().x + einrueck_x - alt_einrueck;
          ebwin.window.setLocation(new Point(x_neu, y_neu));
        }
      }
    }};


  /**
   * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so callers
   * need no try block.
   */
  static Class class$(String class_name) {
    try {
      return Class.forName(class_name);
    } catch (ClassNotFoundException nf) {
      throw new NoClassDefFoundError(nf.getMessage());
    }
  }}
