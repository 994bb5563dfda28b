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
	public Vector windows = new Vector( 10, 10 );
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
		new String(charArray(keyBase+112)),		// normale Funktiontasten
		new String(charArray(keyBase+113)),
		new String(charArray(keyBase+114)),
		new String(charArray(keyBase+115)),
		new String(charArray(keyBase+116)),
		new String(charArray(keyBase+117)),
		new String(charArray(keyBase+118)),
		new String(charArray(keyBase+119)),
		new String(charArray(keyBase+120)),
		new String(charArray(keyBase+121)),
		new String(charArray(keyBase+122)),
		new String(charArray(keyBase+123)),

		new String(charArray(shiftKeyBase+112)),	// shift f.tasten
		new String(charArray(shiftKeyBase+113)),
		new String(charArray(shiftKeyBase+114)),
		new String(charArray(shiftKeyBase+115)),
		new String(charArray(shiftKeyBase+116)),
		new String(charArray(shiftKeyBase+117)),
		new String(charArray(shiftKeyBase+118)),
		new String(charArray(shiftKeyBase+119)),
		new String(charArray(shiftKeyBase+120)),
		new String(charArray(shiftKeyBase+121)),
		new String(charArray(shiftKeyBase+122)),
		new String(charArray(shiftKeyBase+123))
	};

	public String e_tabr = new String(charArray(keyBase+9));	// tab-tasten mit Shift
	/**
	 * Backward tab is encoded as Shift-Tab, shiftKeyBase + 9 = 59009.
	 */
	public String e_tabl = new String(charArray(shiftKeyBase+9));
	public String e_curl = new String(charArray(keyBase+37));	// Cursor-Tasten

	public String e_curr = new String(charArray(keyBase+39));	// Cursor rechts
	public String e_curo = new String(charArray(keyBase+38));	// Cursor oben
	public String e_curu = new String(charArray(keyBase+40));	// Cursor unten

	public String e_sh_curl = new String(charArray(shiftKeyBase+37));// Shift-Cursor-Tasten
	public String e_sh_curr = new String(charArray(shiftKeyBase+39));
	public String e_sh_curo = new String(charArray(shiftKeyBase+38));
	public String e_sh_curu = new String(charArray(shiftKeyBase+40));

	public String e_pgdn = new String(charArray(keyBase+34));	// PgDn
	public String e_pgup = new String(charArray(keyBase+33));	// PgUp
	/**
	 * Page keys use KeyEvent codes 33 and 34, so the plain Page Up is 58033 and Page Down is
	 * 58034.
	 */
	public String e_sh_pgup = new String(charArray(shiftKeyBase+34));
	public String e_sh_pgdn = new String(charArray(shiftKeyBase+33));

	public String e_ins = new String(charArray(keyBase+155));	// Ins
	public String e_del = new String(charArray(keyBase+127));	// Del
	/**
	 * Home and End are KeyEvent codes 36 and 35, giving 58036 and 58035, and 59036 and 59035 with
	 * Shift.
	 */
	public String e_home = new String(charArray(keyBase+36));	// Home
	/**
	 * Unlike the other key strings, this one is the plain control character 27 and is not offset
	 * by keyBase.
	 */
	public String e_esc = String.valueOf((char) 27);		// Esc
	public String e_end = new String(charArray(keyBase+35));	// End

	public String e_sh_ins = new String(charArray(shiftKeyBase+155));// Shift-Ins
	public String e_sh_del = new String(charArray(shiftKeyBase+127));// Shift-Del
	public String e_sh_home = new String(charArray(shiftKeyBase+36));// Shift-Home
	public String e_sh_end = new String(charArray(shiftKeyBase+35));// Shift-Ende

	public String e_ret = new String(charArray(keyBase+10));		// Return
	public String e_sh_ret = new String(charArray(shiftKeyBase+10));	// Shift-Return

	/**
	 * The mouse codes are 0xea61 = 60001 and 0xea62 = 60002. They lie above both key ranges, so
	 * they never collide with a key string.
	 */
	public String e_mouse = new String(charArray(0xea61));		// Mausklick
	public String e_rmouse = new String(charArray(0xea62));		// rechte Mausklick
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
}
