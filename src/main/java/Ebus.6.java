import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class Ebus implements KeyListener {

   public Ebus                   ebus;
   public boolean                jai_package_vorhanden = true;  // false, wenn JAI nicht gefunden wird
   public boolean                noConfig              = false;
   public boolean                noIni                 = false;
   public Thread                 hook_thread           = null;
   public String                 ini_dateiname         = "";
   public String                 akt_look_and_feel     = "javax.swing.plaf.metal.MetalLookAndFeel";
   public int                    no_maximize           = 0;
   public int                    no_minimize           = 0;
   public int                    no_thickframe         = 0;
   public int                    pixel_zeile           = 0;
   public int                    pixel_spalte          = 0;

   public int                    zeilen_abstand        = 1;
   public int                    maximized             = 0;
   public int                    minimized             = 0;
   public JMenuBar               menuBar               = null;
   public Color                  menuColor             = null;
   public Font                   menuFont              = null;
   public String                 eb_menuFontName       = "";
   public int                    eb_menuFontStyle      = 0;
   public int                    eb_menuFontHoehe      = 0;
   public JFrame                 mainframe             = null;
   public JPanel                 mainframe_leer_Panel;
   public JPanel                 mainframe_Panel;        // Arbeitsbereich
   public Image                  mainframe_farbverlauf = null;
   public Dimension              mainframe_size;
   public Point                  mainframe_location    = new Point(0, 0);
   public Point                  alt_mainframe_location= new Point(0, 0);
   public JPanel                 haupt_Panel;
   public JPanel                 split_Panel;
   public JPanel                 status_Panel;
   public JPanel                 hilf_Panel;
   public JTextField             status_Zeile;
   public JToolBar               toolBar;
   /**
    * Index 0 is unused, so mainframe_maxicons must stay at most 24.
    */
   public EbusIcon[]             toolBarIcons          = new EbusIcon[25]; // Index 1 bis 24
   public EbusWindow             mainEbusWindow        = null;
   public JScrollPane            mainframe_ScrollPane;
   public int                    mainpos_y             = 0;
   public int                    mainpos_x             = 0;
   public int                    mainsize_h            = 0; // 0 = gepackte Größe
   public int                    mainsize_w            = 0; // 0 = gepackte Größe
   public int                    mainframe_zeilen      = 0; // Standard 24
   public int                    mainframe_spalten     = 0; // Standard 80
   public int                    mainframe_maxicons    = 24;
   public int                    einrueck_x            = 0; // Einrückung bei maximiertem Fenster

   public MainFrameListener mfl              = null;
   public Font              standard_font    = null;
   public Font              field_font       = null;
   public FontMetrics       fontMetrics      = null;
   public int               eb_fontstyle     = 0;
   public int               eb_fonthoehe     = 0;
   public Vector            tabcontrols      = new Vector(10, 5);
   public Vector            windows          = new Vector(10,10);
   public Component         aktuelles_feld   = null;
   public String            folgeProgramm    = "";
   public boolean           is_metal         = false;
   public Color             metal_farbe      = null;
   public boolean           ist_applet       = false;

   public int               standardOnKey_max    = 8;
   /**
    * Each slot holds a toolbar index: 0 configuration, 1 forward, 2 back, 3 clear field, 4 clear
    * rest of field, 5 master data mode, 6 print, 7 end of input.
    */
   public int[]             standardOnKey        = new int[standardOnKey_max]; // standard-Keys (Vor, Zurück, Exit ...)
   public int               eb_icon_type         = 1; // 1=Standard, 2=Schwarz/Weiß
   public Color             eb_main_backcolor    = null;
   public int               eb_field_font        = 0;
   /**
    * For the standard icons, slots 1 to 5 of standardOnKey are checked against entries 3 to 7
    * here.
    */
   public int[]             eb_enab              = new int[25];  // 0=disabled
   public int               end_fl               = 1; // 0=Eingabeende disabled
   private int[]            werte                = new int[33];
   private int              wert                 = 0;

// -----------------------Methoden ------------------------------------------------

 public class MouseTracker implements MouseMotionListener {

    public void mouseMoved(MouseEvent me) {
    // setzt den Cursor des Fensters zurück, solange die ToolBar den Wartecursor zeigt
       setIdle_start();
       mouse_x_pos = me.getComponent().getLocationOnScreen().x + me.getX();
       mouse_y_pos = me.getComponent().getLocationOnScreen().y + me.getY();

       if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR) mainframe.setCursor(__getCursor(0));
    } // end mouseMoved

    public void mouseDragged(MouseEvent me) {
       setIdle_start();
       mouse_x_pos = me.getComponent().getLocationOnScreen().x + me.getX();
       mouse_y_pos = me.getComponent().getLocationOnScreen().y + me.getY();
    } // end mouseDragged

  } // end class MouseTracker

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
    mainframe_Panel = new JPanel(new EbusLayout(mainframe_zeilen, mainframe_spalten, this, 0)) {
       // MouseClicked für Kontextmenü
       public void mouseClicked(MouseEvent evt) {
           if (MouseEvent.META_MASK == evt.getModifiers()) kontextHandler();
       } // end MouseClicked
    }; // end (mainframe_Panel = new JPanel())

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
    split_Panel  = new JPanel(new BorderLayout()) {
         public void mouseMoved(MouseEvent me) {
            // Unlike the other listeners, these are panel coordinates shifted by 25 pixels, not
            // screen coordinates.
            mouse_x_pos = me.getX() + 25;
            mouse_y_pos = me.getY() + 25;
         }
         public void mouseDragged(MouseEvent me) {
            mouse_x_pos = me.getX() + 25;
            mouse_y_pos = me.getY() + 25;
         }
     }; // end split_Panel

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
    this.mainframe.addWindowListener(new WindowAdapter() {

       public void windowClosing(WindowEvent e) {
            exit();
       }

    });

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

    // auf Mouse-Position in mainframe_Panel
     mainframe_Panel.addMouseMotionListener(new MouseMotionListener() {

        public void   mouseDragged(MouseEvent e) {
           setIdle_start();
        }
        public void   mouseMoved(MouseEvent e) {
           setIdle_start();
           mouse_x_pos = e.getLocationOnScreen().x + e.getX();
           mouse_y_pos = e.getLocationOnScreen().y + e.getY();
        }
    });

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


 }
