import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.border.Border;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;
import java.awt.FontMetrics;
import javax.swing.ScrollPaneConstants;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import java.awt.event.KeyEvent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

/**
 * Runnable because run() is the body of the macro thread that startMacroRun starts; run() takes no
 * arguments, so each request travels through the instance fields boxIndex, boxY, bCounter,
 * elseCounter, altFlags and colorIndex, and macro_ausfuehren uses the macro_laeuft flag so that
 * one request occupies them at a time.
 */
public class EbusMask implements Runnable {

    //ebusWindow => Verweis auf das Fenster in dem die Maske lauft
    public EbusWindow ebusWindow = null;
    //Das Parentfenster der Maske
    public EbusWindow owner = null;
    /**
     * Window that was active when run() started a macro. After the call it is compared with
     * activeFocusWindow; a difference means the macro opened or switched windows, and then neither
     * run() nor feld_ansprung puts the cursor back into this mask. feld_ansprung sets both to null
     * before its own waits.
     */
    private EbusWindow dialogWindow = null;
    /**
     * Window that is active right after the macro call returned in run(); compared with
     * dialogWindow to see whether the macro moved to another window.
     */
    private EbusWindow activeFocusWindow=null;
    /**
     * Split handle that dialogWindow had focused at macro start; when the active window's
     * focus_splithandle differs after the macro, focus moved to another split and is not restored
     * here.
     */
    private int focusHandle=-1;
    /**
     * Reset to -1 whenever the current field changes, both in feldFocus and in the worker thread
     * of feld_ansprung.
     */
    int  focusIndex=-1;
    
    int cachedFieldNr=-1;
    public int tabcontrolNr=0;
    /**
     * Hot key of this mask's tab: keyPressed compares it with the upper-cased character of an Alt
     * key press and, on a match, activates this mask through ebusTabcon.activate.
     */
    public char tabcontrolHiliteChar =0;
    /**
     * Handed unchanged to each EbusBox that addBox creates.
     */
    private int caseIndex =-1;

    /**
     * When 0 or more it replaces the two-digit value that addBox reads from characters 15 and 11
     * of the box spec.
     */
    private int activeIndex=-1;

    /**
     * When above 0, maskeBeenden of a mask with its own window runs the macro with this number
     * through async_macro_ausfuehren on a separate thread while the teardown continues.
     */
    private int fieldCount = 0;

    /**
     * When false, a window mask saves the program's on-key macros in the constructor and a mode-1
     * mask restores sich_onKeyMacros in maskeBeenden; it also decides create_window, 1 with
     * gotoFlag and 0 without, when the EbusWindow is built.
     */
    private boolean gotoFlag;


    //Unterstuetzung fr das Trennen von Fenstern
    public int splithandle=-1;

    /**
     * Bit mask read from program variable 46 in the constructor: 1 highlights buttons, 2 radio
     * buttons, 4 check boxes, 8 single-line text fields and 16 text areas when they get focus.
     * With bits 8 and 16, setText2 and setTextDouble also leave the colours of the current field
     * alone. Example: 9 highlights buttons and text fields and nothing else.
     */
    private int lineRows=15;
    /**
     * Input-end mode: set by standard key 7 when end_fl is 1, it makes feld_ansprung simulate a
     * Down key in each following field until field eingabeEnde_feldnr, so the mask is run through
     * without stopping; wrapping to field 1 or reaching the last field clears it again.
     */
    public boolean eingabeEnde = false;
    /**
     * Field number at which input-end mode stops; keyPressed sets 99999, a number no field
     * reaches, so the run lasts until the last field.
     */
    public int eingabeEnde_feldnr=0;

    /**
     * Tab control this mask is a page of, found by tabcontrolNr in the constructor; null for
     * ordinary masks or when the number is not found.
     */
    public EbusTabControl ebusTabcon = null;
    /**
     * Set on the host mask by feldFocusParam of one of its tab pages while that page has the
     * focus, together with tabcontrol_ebusmask naming the page; cleared by the host's own
     * feldFocusParam calls that pass their first checks.
     */
    public boolean tabcontrol_aktiv = false;
    public EbusMask tabcontrol_ebusmask;
    /**
     * Macro number that macroNachMaske runs first when the mask is shown, with its return code
     * copied into macroRetcode so the start field can follow it; 0 means none.
     */
    private int counter=0;

    /**
     * Macro number that macroNachMaske runs for a mask without counted fields, after the panel has
     * taken the focus; 0 means none.
     */
    public int  macro_verarbeitung = 0;


    /**
     * When set, the EbusWindow is built with the arguments 8 and 1, the dialog's resizability
     * follows its scroll value, and maskeBeenden wakes one thread waiting on its syncMask instead
     * of notifying the calling program.
     */
    public EbusWindowWindow eww_object = null;
    /**
     * Number of counted fields; they occupy felder indexes 0 to anzahl_felder-1. Text labels added
     * by add(double,double,String) are appended behind them and are not counted, so loops up to
     * anzahl_felder skip labels while felder.size() includes them.
     */
    public int anzahl_felder=0;

    private JLabel statusLabel = null;

    /**
     * Indikator Stammdatenmaske (0 = Sonstige).
     */
    public int stammdatenMaske = 0;
    /**
     * Passed back unchanged to the caller in each notification that maskeBeenden sends.
     */
    public int sync_counter=0;

    /**
     * Master-data masks: index file number used by stvReadIndexdatei and stvWriteIndexdatei, taken
     * from the constructor's macro_feld.
     */
    private int tryCount = 0;

    /**
     * Master-data masks: count of leading key fields, taken from balken_typ. Example: 2 means
     * fields 1 and 2 form the key, and entering field 3 from them reads the record.
     */
    private int byteCount = 0;

    /**
     * True while the last focused field of a master-data mask was a key field; feldFocus reads the
     * record when focus then goes past the key fields, clearing the flag first so the read happens
     * once.
     */
    private boolean gFlag = false;

    /**
     * On-key macros fetched from the program in the constructor when gotoFlag is false.
     */
    public String onKeyMacros = "";

    /**
     * On-key macros that maskeBeenden of a mode-1 mask without gotoFlag writes back to the
     * program; the empty string means nothing is written back.
     */
    public String sich_onKeyMacros = "";

    /**
     * Own window of a window mask: dialog when border_fl is 1, otherwise jwindow. Both stay null
     * for main-frame, split and tab masks, and maskeBeenden and repaint use that to pick their
     * path.
     */
    public JDialog dialog = null;
    public JWindow jwindow = null;

    //Splitpane
    public JSplitPane splitPane = null;

    /**
     * panel holds the fields through EbusLayout; mPanel is the container the MaskField being built
     * adds its component to, panel or an EbusBox; split_Panel and hintergrund draw the gradient
     * image in mode 0.
     */
    public JPanel panel,split_Panel,mPanel,hintergrund;
    public JScrollPane scrollpane = null;
    /**
     * Background gradient: the main frame's gradient for main-frame masks, one built to the mask's
     * pixel size for window masks. The paint overrides draw it only in mode 0.
     */
    public Image hintergrund_farbverlauf = null;

    /**
     * boxen holds the EbusBox frames in the order addBox added them; felder holds the MaskFields,
     * counted fields first and labels behind them.
     */
    public Vector boxen = new Vector(10,5),felder = new Vector(10,5);

    /**
     * True when the program runs on a server reached through the EbusIServer in programmobject;
     * value transfers, macro calls and notifications then go there instead of to EbusMain.
     */
    public boolean ist_client;
    public Object programmobject;
    /**
     * Index of the calling sub program in EbusMain.unterprogramme, 0 for the main program; in
     * local operation an index beyond the list makes the calls that need the sub program do
     * nothing.
     */
    public int unterprogNr;

    //Feldindex der aktuellen Feldposition
    public int aktuelles_feld=0;
    private int boxX = 0;


    /**
     * MaskDocument starts its change-check threads only while this is 0; it starts at 1.
     */
    public int maske_init = 1;

    /**
     * Hand-off from startMacroRun to run(): the field to move to after the macro; -1 means no
     * cursor move, 0 or the current field's number refocuses the current field.
     */
    private int boxY = 0;

    /**
     * Hand-off from startMacroRun to run(): number of the macro to start.
     */
    private int boxIndex = 0;

    /**
     * Hand-off: 1 makes run() copy the macro's eb_trans result into the current field.
     */
    private int bCounter = 0;

    /**
     * Hand-off: 1 lets a nextfield return code mark the current field with sizeHint 1, which makes
     * a waiting feld_ansprung move past it.
     */
    private int elseCounter = 0;

    /**
     * Hand-off: when above 0, run() calls stvWriteIndexdatei with this field number after the
     * macro and stops before the cursor move if the write fails.
     */
    private int altFlags = 0;


    /**
     * Hand-off: 1 copies the macro's return code into macroRetcode for macroNachMaske.
     */
    private int colorIndex = 0;

    /**
     * Copy of the last return code asked for with colorIndex 1; macroNachMaske reads it to stop or
     * to take the start field from a jump into this mask.
     */
    private EbusMacroRetcode macroRetcode = null;



    /**
     * Set by the first maskeBeenden call; from then on maskeBeenden, feldFocus and feldFocusParam
     * return at once.
     */
    private boolean busy = false;

    /**
     * True from the moment a macro is claimed until run() releases it; guarded by macro_sync,
     * whose notify wakes one waiting thread. While it is set, keys are queued and focus requests
     * keep the current field.
     */
    public boolean macro_laeuft=false;


    /**
     * Separate flag and lock for async_macro_ausfuehren, so a macro triggered from a lower window
     * can run while the mask's own macro holds macro_laeuft.
     */
    public boolean async_macro_laeuft=false;

    public Object macro_sync=new Object();


    public Object async_macro_sync=new Object();

    /**
     * Serializes the worker threads of feld_ansprung, so a jump started from inside another jump
     * waits until the first has finished.
     */
    public Object feld_ansprung_sync=new Object();

    /**
     * Window that shows this mask: the main frame, the own dialog or jwindow, or for tab pages the
     * window of the current EbusWindow or the main frame.
     */
    public Window frame = null;

    /**
     * Component under the mouse, recorded by MouseTracker after doMouseMotion returned normally.
     */
    public Component akt_component = null;
    public Ebus ebus;
    /**
     * Minimum length of an 'E' field's spec string; shorter specs are padded with blanks so their
     * fixed columns can be read.
     */
    private final int fieldSpecLength = 37;
    /**
     * Minimum length of the spec string of list and combo box fields, padded in the same way.
     */
    private final int listSpecLength = 31;
    /**
     * Set to this in the constructor; used where inner classes and MaskField need the mask itself.
     */
    EbusMask maskOwner;

    /**
     * Any other value opens the mask in its own window, unless a tab control or a split handle is
     * given, which the constructor checks first.
     */
    int mode; // 0 = Hauptfenster
    /**
     * 1 ends the whole program when a main-frame mask of the main program closes; the constructor
     * also sets it for a main-frame mask opened while other windows exist, and a window mask with
     * 1 calls closeAllWindows before opening.
     */
    private int closeOnEnd;
    /**
     * zeilen and spalten are the mask size in character rows and columns; hoehe and breite below
     * are the pixel size derived from them.
     */
    public int zeilen;
    public int spalten;
    public int hoehe;
    public int breite;
    /**
     * Window position handed in for window masks; both are forced to 0 when windowpos_fl is 0.
     */
    public double wy,wx;
    /**
     * Title of the own dialog and, in repaint, of the main frame.
     */
    public String ueb;
    /**
     * masknr identifies the mask to the program in value transfers and notifications; masknr1 is
     * the number macros and display calls use and the one retcode.masknr is compared with.
     */
    public int masknr,masknr1;

    /**
     * Cleared at the end of feldFocus; afterwards feldFocusParam with flag 1 returns early when
     * asked for the field that is already current.
     */
    private boolean enabled = true;
    /**
     * Listeners ignore events, and keyPressed swallows keys, until the last step of macroNachMaske
     * sets this to true on the event thread.
     */
    private boolean changedFlag = false;

    private int voidCounter = 0;

    /**
     * Mouse-motion listener for the panel, with no field, and for each field's component; besides
     * forwarding the event it records the field under the mouse and picks the cursor.
     */
    public class MouseTracker implements MouseMotionListener{

      /**
       * Field this tracker belongs to; null for the panel's own tracker.
       */
      MaskField meinfeld;
      public MouseTracker(MaskField mf){
        meinfeld = mf;
      }
      public void mouseMoved(MouseEvent e) {
      //"Zuschaltung" Idle-Thread
      ebus.setIdle_start();

      // ebus.e_mouse_in_field gets the 1-based number of the field under the mouse, 0 over the
      // bare panel or over an uncounted label.
      if (meinfeld==null)
        ebus.e_mouse_in_field = 0;
      else
        ebus.e_mouse_in_field = getFieldNumber(meinfeld);

      // Synchronized on the current scroll pane object, the same monitor repaint() holds while it
      // replaces the main frame's scroll pane.
      synchronized (ebus.mainframe_ScrollPane) {
        try {
          ebus.doMouseMotion( e ,panel,mode);
          akt_component = e.getComponent();
        }
        catch (Exception f){
          // If doMouseMotion throws, the event is dropped and the cursor is left as it was.
          return;
        }
      }
      //Cursor setzen...
      synchronized (ebus.sanduhr_sync ) {
        //...nur wenn Sanduhr aus ist
        if (ebus.timer_sanduhr==null) {
          // Cursor 2 is set over JTextField and JTextArea components other than EbusLabelArea,
          // cursor 0 over everything else; nothing changes while the hourglass timer runs.
          Component c = e.getComponent();
          if (!(c instanceof EbusLabelArea) &&
              ((c instanceof JTextField) || (c instanceof JTextArea)))
              e.getComponent().setCursor(ebus.__getCursor(2));
          else
            e.getComponent().setCursor(ebus.__getCursor(0));
        }
      }
      synchronized (macro_sync) {
        if (macro_laeuft) {
        }
      }

      MenuSelectionManager defaultManager = MenuSelectionManager.defaultManager();
      MenuElement[] me = defaultManager.getSelectedPath();
        if( me.length==0){
      }
      }
      /**
       * Dragging restarts the idle timer and forwards the motion; field number and cursor are not
       * updated.
       */
      public void mouseDragged(MouseEvent e){
      //"Zuschaltung" Idle-Thread
      ebus.setIdle_start();
        synchronized (ebus.mainframe_ScrollPane) {
          try {
            ebus.doMouseMotion( e ,panel,mode);
          }
          catch (Exception f){return;}
        }
      }}//MouseTracker

    /**
     *
     * @param masknr int
     * @param masknr1 int
     * @param clientFlag int
     * @param programmobject Object
     * @param neuebus Ebus
     * @param unterprogNr int
     * @param mode int
     * @param zeilen int
     * @param spalten int
     * @param wy double
     * @param wx double
     * @param ueb String
     * @param closeOnEnd int
     * @param sync_counter int
     * @param tabcontrolNr int
     * @param caseIndex int
     * @param activeIndex int
     * @param fieldCount int
     * @param gotoFlag boolean
     * @param balken_typ int
     * @param macro_feld int
     * @param counter int
     * @param macro_verarbeitung int
     * @param eww_object Object
     */
    public EbusMask( int masknr, int masknr1,int clientFlag,Object programmobject,
                     Ebus neuebus, int unterprogNr, int mode, int zeilen, int spalten,
                     double wy, double wx, String ueb, int closeOnEnd,
                     int sync_counter,int tabcontrolNr,int caseIndex,int activeIndex,
                     int fieldCount,boolean gotoFlag,int balken_typ,int macro_feld,
                     int counter,int macro_verarbeitung,Object eww_object,int splithandle) {

      /********** Uebernehmen der Parameter *******/
      this.mode = mode;
      // Stores the parameters, finds the split pane or tab control the mask belongs to, builds the
      // panels and then, depending on tab control, split handle and mode, attaches the mask to a
      // window. ebusWindow has to be set before fields are added, because labels register paint
      // objects with it and every field's mouse adapter receives it.
      this.closeOnEnd = closeOnEnd;
      this.zeilen = zeilen;
      this.spalten = spalten;
      this.ueb = ueb;
      this.masknr = masknr;
      this.masknr1 = masknr1;
      // Any value other than 1 means local operation.
      if (clientFlag == 1)
        this.ist_client = true;
      else ist_client = false;

      this.programmobject = programmobject;
      this.unterprogNr = unterprogNr; //Daten des Aufrufers, um notify zu ermoeglichen
      this.sync_counter=sync_counter;
      this.tabcontrolNr=tabcontrolNr;
      this.caseIndex = caseIndex;
      this.activeIndex = activeIndex;
      this.fieldCount = fieldCount;
      this.gotoFlag = gotoFlag;
      this.splithandle=splithandle;
      this.counter = counter;
      this.macro_verarbeitung = macro_verarbeitung;
      // The cast needs an EbusWindowWindow or null.
      this.eww_object = (EbusWindowWindow) eww_object;

      //Verweis auf ebus
      this.ebus = neuebus;

      //Maskenobjekt speichern
      maskOwner = this;


     // Grid size for EbusLayout; a tab page uses the tab control's size instead.
     double gridRows = this.zeilen;
     double gridCols = this.spalten;

     lineRows = ebus.variable_holen(46);

     //Fenster mit der SplitPane suchen
     if (this.splithandle > 0)
     {
         // Searches every window's split panes for the requested number; the break leaves only the
         // inner loop, so the scan goes on through the later windows and ebusWindow holds the last
         // match.
         for (int f = 0; f < this.ebus.windows.size(); f++)
         {
             EbusWindow w = (EbusWindow) this.ebus.windows.elementAt(f);
             for (int l = 0; l < w.splitpanes.size(); l++)
             {
                 EbusSplitPane p = (EbusSplitPane) w.splitpanes.elementAt(l);
                 if ( p.splitPaneNr == this.splithandle)
                 {
                     ebusWindow = w;
                     break;
                 }
             }
         }
         // An unknown split handle turns the mask into an ordinary one.
         if (ebusWindow == null)
         {
             this.splithandle=-1;
         }
     }
     else
     {
         this.splithandle=-1;
     }

      //TabControl suchen
      if (this.tabcontrolNr > 0)
      {
       // The first tab control with the requested number is taken.
       for (int s = 0; s < ebus.tabcontrols.size(); s++)
       {
         EbusTabControl tc = (EbusTabControl) ebus.tabcontrols.elementAt(s);
         if ( tc.tabcontrolNr == this.tabcontrolNr)
         {
           this.ebusTabcon = tc;
           break;
         }
       }
       // If the tab control is not found, only a message is shown, the mask's own grid size is
       // kept and the mask is not joined to any tab control.
       if (ebusTabcon == null)
       {
        ebus.__sysmes("Tabcontrol nicht gefunden.");
       }
       else
       {
         gridRows = ebusTabcon.hoehe;
         gridCols = ebusTabcon.breite;

       }

      }

      // balken_typ 0 marks an ordinary mask; any other value marks a master-data mask with
      // balken_typ key fields and index file macro_feld.
      if (balken_typ == 0)
      { stammdatenMaske = 0;
      }
      else
      {
          stammdatenMaske = 1;
          this.tryCount = macro_feld;
          this.byteCount = balken_typ;
      }


      /**
       * Festsetzen der "Panel" bzw. 'Positionier-Layout'
       */
      panel = new JPanel(new EbusLayout(gridRows, gridCols, this.ebus, this.mode))
      {
          // In main frame mode with a gradient, the gradient image stands in for super's
          // background: it is drawn at the origin only when the main frame has a size and a
          // gradient background is selected. The window's paint objects are drawn on top always.
          public void paintComponent(Graphics g)
          {
              if (hintergrund_farbverlauf != null && mode == 0)
              {
                  if (ebus.mainframe.getHeight() > 0 && ebus.mainframe.getWidth() > 0)
                  {
                      // Nur bei ausgewählter Hintergrundfarbe zeichnen
                      if (ebus.mainframe_farbverlauf != null && ebus.hintergrundImage!= 1)
                      g.drawImage(hintergrund_farbverlauf, 0, 0, this);
                  }
              }
              else
              {
                  super.paintComponent(g);
              }
              // die Zeichenobjekte des Windows (Bilder, dann Linien, Rechtecke, Kreise, Texte)
              if (ebusWindow != null)
              {
                  // The paint objects need ebusWindow, so nothing of them is drawn before the mask
                  // is attached to a window.
                  ebus.doPaint(1, this, g, null, ebusWindow);
                  ebus.doPaint(2, this, g, null, ebusWindow);
              }
          }
      };
      // Like hintergrund below, draws the gradient at the corner of its visible area, moved by one
      // pixel minus the SCROLLL and SCROLLR values; in other modes or without a gradient it paints
      // as a plain panel.
      split_Panel = new JPanel(new BorderLayout())
      {
          public void paintComponent(Graphics g)
          {
              if (hintergrund_farbverlauf != null && mode == 0)
              {
                  Rectangle r = split_Panel.getVisibleRect();
                  g.drawImage(hintergrund_farbverlauf, r.x + 1 - ebus.variable_holen(Ebus.SCROLLL), r.y + 1 - ebus.variable_holen(Ebus.SCROLLR), this);
              }
              else
              {
                  super.paintComponent(g);
              }
          }
      };
      // Not opaque, so the parts it does not paint let whatever lies behind it show.
      split_Panel.setOpaque(false);
      hintergrund = new JPanel(new BorderLayout())
      {
          public void paintComponent(Graphics g)
          {
              if (hintergrund_farbverlauf != null && mode == 0)
              {
                  Rectangle r = hintergrund.getVisibleRect();
                  g.drawImage(hintergrund_farbverlauf, r.x + 1 - ebus.variable_holen(Ebus.SCROLLL), r.y + 1 - ebus.variable_holen(Ebus.SCROLLR), this);
              }
              else
              {
                  super.paintComponent(g);
              }
          }
      };
      hintergrund.setOpaque(false);

      // The panel itself gets the mask's mouse listener and a tracker without field.
      panel.addMouseListener(new EbusMaskMouseListener(this));
      panel.addMouseMotionListener(new MouseTracker(null));


      /** ggf. Anlegen eines MaskenWindows **/
      if (this.tabcontrolNr > 0)
      {

        // A tab page has no window of its own: it borrows the window of the current EbusWindow, or
        // the main frame, and returns below, so the toolbar icon setup at the end of the
        // constructor does not run for tab pages.
        EbusWindow ambesten = this.ebus.getAktWindow();
        //Frame holen
        if (ambesten.window != null)
        {
         frame = ambesten.window;
        }
        else
        {
         frame = this.ebus.mainframe;
        }

        // Unknown tab control: frame is set but ebusWindow stays null.
        if (ebusTabcon == null) return;
        ebusTabcon.frame = frame;

        // The tab page shares the tab control's EbusWindow.
        ebusWindow = ebusTabcon.ebusWindow ;

        return;
      }

      //Standard
      if (this.splithandle > 0)
      {  //Wenn Split
      }
      else if (this.mode == 0)
      { //Wenn Vollbild
        // Main-frame mask: other windows are closed and the main anchor window takes this mask and
        // panel.
        frame = ebus.mainframe;


        synchronized ( ebus.windows )
        {
          // Index 0 is the main frame's anchor window, so more than one entry means another window
          // is open; closeOnEnd then becomes 1.
          if (ebus.windows.size() > 1) //mainframe ist immer vorhanden (Anker)
            this.closeOnEnd = 1;
        }
        ebus.closeAllWindows(1, 0, 0, 0);

        //Panel-Groessen berechnen
        hoehe = this.zeilen * (ebus.pixel_zeile + ebus.zeilen_abstand) + 1;
        // Pixel size: rows times row pitch plus 1, columns times column width plus 2. With 25 rows
        // of 16 plus 2 pixels and 80 columns of 8 pixels the panel is 451 high and 642 wide.
        breite = this.spalten  * ebus.pixel_spalte + 2;

          // Main-frame masks share the main frame's gradient.
          hintergrund_farbverlauf = ebus.mainframe_farbverlauf ;

          //Vollbild
          ebus.mainEbusWindow.change(0,1,ebus.mainframe,maskOwner,panel);

        // From here the mask belongs to the main anchor window.
        ebusWindow = ebus.mainEbusWindow;

      }
      else
      {

        // Mask in its own window, parented to the window at the current depth.
        this.wy = wy;
        this.wx = wx;
        // Without gotoFlag the program's on-key macros are fetched before the mask runs.
        if (!this.gotoFlag)
          onKeyMacros = getOnKeyMacros();

        if(ebus.windowpos_fl==0)
        { this.wx=0;
          this.wy=0;
        }

        if (this.closeOnEnd == 1)
          ebus.closeAllWindows(1,1,1,0);

        // The owner is the window at the current window depth; the new window gets its JDialog or
        // JFrame as parent.
        int i = ebus.getWindowTiefe();
        synchronized ( ebus.windows )
        {
         owner = (EbusWindow) ebus.windows.elementAt(i);
        }


        //Maskenfenster Rahmen + Hintergrund
        if (ebus.border_fl==1) {

          // border_fl 1 gives a titled JDialog, parented to the owner's JDialog or JFrame, or else
          // to the main frame.
          if (owner.window != null && owner.window instanceof javax.swing.JDialog)
          {
            dialog = new JDialog((javax.swing.JDialog)owner.window,this.ueb);
          }
          else if (owner.window != null && owner.window instanceof javax.swing.JFrame)
          {
            dialog = new JDialog((javax.swing.JFrame)owner.window,this.ueb);
          }
          else
          {
             dialog = new JDialog(ebus.mainframe, this.ueb);
          }
          frame = dialog;
          // Closing through the title bar does nothing on its own; the EbusMaskWindowListener
          // added below receives the window event.
          dialog.setDefaultCloseOperation(dialog.DO_NOTHING_ON_CLOSE);
          // The dialog is resizable unless an eww_object with scroll 0 is given.
          if (eww_object != null && ((EbusWindowWindow) eww_object).scroll == 0)
                dialog.setResizable(false);
          else
              dialog.setResizable(true);
         }else{
          // Fenster
          if (owner.window != null && owner.window instanceof javax.swing.JDialog)
          {
              // Without border_fl the mask gets an undecorated JWindow with the same choice of
              // parent.
              jwindow = new JWindow((javax.swing.JDialog)owner.window);
          }
          else if (owner.window != null && owner.window instanceof javax.swing.JFrame)
          {
              jwindow = new JWindow( (javax.swing.JFrame)owner.window);
          }
          else
          {
              jwindow = new JWindow( ebus.mainframe);
          }
          frame = jwindow;
         }



        hoehe = this.zeilen * (ebus.pixel_zeile + ebus.zeilen_abstand) + 1;
        breite = this.spalten * ebus.pixel_spalte + 2;
        // Same pixel formula as for main-frame masks; here it also fixes the panel's preferred
        // size and the size of the gradient image.
        panel.setPreferredSize(new Dimension(breite, hoehe));
        hintergrund_farbverlauf = ebus.farbverlaufErzeugen(2,breite,hoehe);

          frame.addWindowListener(new EbusMaskWindowListener(this));

        // create_window is 1 with gotoFlag and 0 without.
        int create_window = 1;
        if (!gotoFlag)
          create_window = 0;

        // With an eww_object the EbusWindow is built with the arguments 8 and 1, otherwise with 1
        // and create_window.
        if (eww_object != null)
        {
            ebusWindow = new EbusWindow(ebus,8,1,frame,maskOwner,panel);
        }
        else
            ebusWindow = new EbusWindow(ebus,1,create_window,frame,maskOwner,panel);

        // Registered under the windows lock; maskeBeenden removes it again when the mask ends.
        synchronized (ebus.windows){
          ebus.windows.add(ebusWindow);
        }

      }// if mode == 0 ...

      //Standard-Icons der Toolbar markieren
      for (int g=0; g < (ebus.standardOnKey_max); g++)
      {
          // Marks the toolbar icons of the standard on-key entries; only entries from 1 to 24 that
          // have an icon are marked.
          if ( ebus.standardOnKey[g] > 0 && ebus.standardOnKey[g] < 25 && ebus.toolBarIcons[ebus.standardOnKey[g]] != null)
            ebus.toolBarIcons[ebus.standardOnKey[g]].standardIcon = 1;
      }
      // Icons 1 to 5 and 7 start disabled; focusGained enables them again where the focused field
      // and the program settings allow.
      ebus.disableStandardIcon(1, 0);
      ebus.disableStandardIcon(2, 0);
      ebus.disableStandardIcon(3, 0);
      ebus.disableStandardIcon(4, 0);
      ebus.disableStandardIcon(5, 0);
      ebus.disableStandardIcon(7, 0);
      // Shows the on-key icons only when this mask's window is the active one and no menu is
      // active.
      showIcons();
    }

    /**
     * Ends the mask in one of four ways: a split mask empties its split pane; a tab page removes
     * its tab on a new thread; a main-frame mask either ends the program or closes windows; a
     * window mask leaves the window list and may dispose its window. The tab, main-frame and
     * window paths notify the caller with sync_counter, through maskeBeendet on the server or
     * __notify on the main or sub program, unless the program ends or an eww_object is woken
     * instead. tryMacros 1 lets a window mask dispose its window; maske, when given, is ended
     * after the tab page.
     */
    public void maskeBeenden(final int tryMacros, final EbusMask maske) {
      // busy is not reset in this method, so a mask is ended once, and feldFocus and
      // feldFocusParam stop working from here on.
      if (busy) return;
      //Verhindern von mehrfachem Beenden
      busy = true;


      // Tab control number reported to the caller on the window path; stays 0 unless the mask
      // belongs to a tab control.
      int tab_control_nr=0;

      // Split mask: clears the pane that shows it and gives the focus back to the window's own
      // panel; returns without notifying the caller, also when the pane is no longer found.
      if (this.splithandle > 0)
      {
          for (int f = 0; f < ebus.windows.size(); f++)
          {
              EbusWindow w = (EbusWindow) ebus.windows.elementAt(f);
              for (int l = 0; l < w.splitpanes.size(); l++)
              {
                  EbusSplitPane p = (EbusSplitPane) w.splitpanes.elementAt(l);
                  if (p.splitPaneNr == this.splithandle)
                  {
                      w.focus_splithandle = -1;
                      w.focus_panel = w.panel;
                      p.object = null;
                      p.neucomp.removeAll();
                      p.neucomp.repaint();
                      ebus.setWindowFocus(1);
                      return;
                  }
              }
          }
          return;
      }

      // A tab page whose tab control does not wait (warten 0) removes the tab control from its
      // host mask, including the host's MaskField that stands for it, and keeps the host's current
      // field within the shrunk field count.
      if (this.ebusTabcon != null)
      {
          tab_control_nr=ebusTabcon.tabcontrolNr;
          if (this.ebusTabcon.warten == 0)
          {
              ebusTabcon.ebusmask.panel.remove(ebusTabcon);
              for (int ii = 0; ii < ebusTabcon.ebusmask.anzahl_felder;ii++)
              {
                  MaskField ff = (MaskField) ebusTabcon.ebusmask.felder.elementAt(ii);
                  if (ff == ebusTabcon.ebusfield)
                  {
                      ebusTabcon.ebusmask.felder.removeElementAt(ii);
                      ebusTabcon.ebusmask.anzahl_felder --;
                      // Example: a host with 5 fields and current field 5 has 4 fields after the
                      // removal, and its current field becomes 4.
                      if (ebusTabcon.ebusmask.aktuelles_feld > ebusTabcon.ebusmask.anzahl_felder)
                          ebusTabcon.ebusmask.aktuelles_feld = ebusTabcon.ebusmask.anzahl_felder;
                  }
              }
          }
      }
      else if (mode == 1 && !gotoFlag)
      {
		  // onKeyMacros zuruecksetzen
          if (!this.sich_onKeyMacros.equals(""))
              setOnKeyMacros(this.sich_onKeyMacros);
      }

      // Keys still queued for this mask are discarded so they do not reach the next mask.
      ebus.tastaturPuffer.removeAllElements();

      // Tab page teardown on a new thread: remove the tab, run the exit macro, set beendet and
      // signal it, drop the tab control from ebus.tabcontrols, notify the caller, and finally end
      // maske if one was passed.
      if (this.tabcontrolNr > 0)
      {
          new Thread(new Runnable()
          {
              public void run()
              {
                  ebusTabcon.ebusmask.panel.remove(ebusTabcon);
                  ebusTabcon.remove(ebusTabcon.tabbedPane);
                  ebusTabcon.ebusmask.panel.requestFocus();
                  ebusTabcon.ebusmask.panel.revalidate();
                  ebusTabcon.ebusmask.panel.repaint();

                  ebusTabcon.exitmacro_ausfuehren();

                  // Wakes one thread waiting for this tab control to end.
                  synchronized ( ebusTabcon.beendet_sync )
                  {
                      ebusTabcon.beendet = true;
                      ebusTabcon.beendet_sync.notify();
                  }
                  for (int f = 0; f < ebus.tabcontrols.size(); f++)
                  {
                      EbusTabControl t = (EbusTabControl) ebus.tabcontrols.elementAt(f);
                      if (t.tabcontrolNr == tabcontrolNr)
                      {
                          ebus.tabcontrols.removeElementAt(f); // Liste loeschen
                          break;
                      }
                  }
                  try
                  {
                      // Notifies the caller with end code 1; a sub program index beyond the list
                      // notifies nobody.
                      if (ist_client)
                      {
                          ( (EbusIServer) programmobject).maskeBeendet(ebus.
                              user_nr,
                              masknr, sync_counter, unterprogNr, 1,
                              tabcontrolNr);
                      }
                      else
                      {
                    EbusMain ebusmain = (EbusMain) ebus;
                    if (unterprogNr == 0)
                    {
                        ebusmain.__notify(masknr, sync_counter, 1,
                                          tabcontrolNr);
                    }
                    else
                    {
                        Vector ups = ebusmain.unterprogramme;
                        if (unterprogNr < ups.size())
                        {
                            EbusSubProg sp = (EbusSubProg) ups.elementAt(
                                unterprogNr);
                            sp.prog.__notify(masknr, sync_counter, 1,
                                             tabcontrolNr);
                        }
                    }
                }
                  }
                  catch (Exception e_)
                  {
                      ebus.exception1(e_);
                  }
                  // The extra mask is ended with maske null, so the chain stops there.
                  if (maske != null)
                      maske.maskeBeenden(1, null);
              }
          }).start();
      }
      else if (dialog == null && jwindow == null)
      {
          // Main-frame mask: closeOnEnd 1 in the main program ends the whole program; otherwise
          // the windows are closed and the caller is notified.
          if (closeOnEnd == 1 && unterprogNr == 0)
          {
        	  ebus.exit(0, 1);
          }
          else
          {
              ebus.closeAllWindows(-1, 1, 0, 1);
			  
              try
              {
                  if (ist_client)
                      ((EbusIServer) programmobject).maskeBeendet(ebus.user_nr, masknr, sync_counter, unterprogNr, 1, tabcontrolNr);
                  else
                  {
                      EbusMain ebusmain = (EbusMain) ebus;
                      if (unterprogNr == 0)
                      {
                   	    ebusmain.__notify(masknr, sync_counter, 1, tabcontrolNr);
                      }
                      else
                      {
                          Vector ups = ebusmain.unterprogramme;
                          if (unterprogNr < ups.size())
                          {
                              EbusSubProg sp = (EbusSubProg) ups.elementAt(unterprogNr);
                              sp.prog.__notify(masknr, sync_counter, 1, tabcontrolNr);
                      }
                    }
                  }
              }
              catch (Exception e_)
              {
                  ebus.exception1(e_);
              }
          }
      }
      else
      {
          //Aktuelles Fenster aus Liste loeschen
          synchronized ( ebus.windows )
          {
              // Index 0 is skipped because it holds the main frame's anchor window.
              for (int f = 1; f < ebus.windows.size(); f++) //bei 0 ist das mainframe immer vorhanden (Anker)
              {
                  if ( (EbusWindow) ebus.windows.elementAt(f) ==
                      ebusWindow)
                  {
                      ebus.windows.removeElementAt(f);
                      break;
                  }
              }
          }

            // With tryMacros 1 the window is disposed later on the event thread, after the events
            // already queued; other values leave the window to the caller.
            if (tryMacros == 1)
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        if (dialog != null)
                            dialog.dispose();
                        else
                            jwindow.dispose();
                    }
                });
            }

          // The macro numbered fieldCount runs on its own thread while the teardown continues.
          if (fieldCount > 0)
            async_macro_ausfuehren(0,fieldCount);

          // A mask opened for an eww_object wakes one thread waiting on its syncMask instead of
          // notifying the calling program.
          if (eww_object != null)
          {
              synchronized ( ( (EbusWindowWindow) eww_object).syncMask )
              {
                  ( (EbusWindowWindow) eww_object).syncMask.notify();
              }
          }
          else
          try
          {
              if (ist_client)
                    ((EbusIServer) programmobject).maskeBeendet(ebus.user_nr, masknr, sync_counter, unterprogNr, 1, tab_control_nr);
              else
              {
                  EbusMain ebusmain = (EbusMain) ebus;
                  if(unterprogNr==0)
                  {
                  	ebusmain.__notify(masknr,sync_counter,1,tab_control_nr);
                  }
                  else
                  {
                  	Vector ups=ebusmain.unterprogramme;
                  	if (unterprogNr<ups.size())
                  	{
                          EbusSubProg sp=(EbusSubProg)ups.elementAt(unterprogNr);
                          sp.prog.__notify(masknr,sync_counter,1,tab_control_nr);
                  	}
                 }

              }
          }
          catch (Exception e_)
          {
              ebus.exception1(e_);
          }
          if (ebusWindow.getObject() instanceof EbusTabControl)
          {
              EbusTabControl ebustabcontrol = (EbusTabControl) ebusWindow.getObject();
              EbusMask ebusmaske = (EbusMask) ebustabcontrol.masken.elementAt(
                  ebustabcontrol.aktuelle_maske);
          }
        }
    }



   /**
    * Starts a macro in three steps: claim the macro lock, waiting for a running macro; store the
    * current field's value and report the active mask; then hand off to startMacroRun on the event
    * thread, which starts run() on a new thread. Parameters in order: field number for
    * stvWriteIndexdatei after the macro (0 for none), macro number, field to move to afterwards
    * (-1 none, 0 current), 1 to copy the eb_trans result into the field, 1 to honour a nextfield
    * result, 1 to keep a copy of the return code.
    */
   public void macro_ausfuehren(int stvWriteIn, int macroNrIn, int newFieldIn, int ebusTransferIn, int macVorIn, int macroRetcodeSetIn)
   {
       final int macro_nr2 = macroNrIn;
       final int neues_feld = newFieldIn;
       final int ebus_transfer = ebusTransferIn;
       final int macVor = macVorIn;
       final int stv_write = stvWriteIn;
       final int f_macroRetcode_setzen = macroRetcodeSetIn;

       /*
        * Synchronize to avoid having two or more Macros running.
        */        
        try
        {
           synchronized (macro_sync)
           {   
               if (macro_laeuft) // if already running
               {
                   // A single wait: the thread continues after one notify, which run() sends when
                   // it releases macro_laeuft.
                   macro_sync.wait(); // then wait until the running macro has finished
               }
               // From here keys are queued and focus requests keep the current field until run()
               // clears the flag again.
               macro_laeuft=true; // set up running mark
           }
        }
        catch (Exception e) { ebus.exception(e); }

        /* 1. Write the current value of the active field into the global index files.
         */
        storeFieldValue(aktuelles_feld); // take over the value from the data screen into the index file before the pass.

        // Reports this mask, or the host mask of a waiting-free tab page, as the active one before
        // the macro reads any values.
        setAktuelleMaske();
       
        // The hourglass stays on until run() has called the macro.
        ebus.sanduhrEinschalten();

        // The caller returns here; macro_laeuft stays set while the request waits in the event
        // queue.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                startMacroRun(macro_nr2, neues_feld, ebus_transfer, macVor, stv_write, f_macroRetcode_setzen);
            }
        });
    }

    

    /* macro_ausfuehren(): 2. phase */
    private void startMacroRun(int boxIndex, int boxY, int newBCounter, int elseCounter, int altFlags, int colorIndex)
    {        
        ebus.e_fenr = aktuelles_feld; // has to be before macro run!!!
        ebus.mnr    = masknr1;        // has to be before macro run!!!        

        // The macro receives the current field's last value as text in eb_fadata and converted by
        // __atod in eb_fndata; with no current field both come from the empty string.
        String s = "";
        if (aktuelles_feld > 0)
        {
            MaskField a1 = (MaskField)felder.elementAt(aktuelles_feld-1);
            s = a1.lastValue;
        }
        ebus.eb_fndata = ebus.__atod(s);
        ebus.eb_fadata = s;
        // eb_trans starts at 0 for every request; the macro sets it to ask for a field update.
        ebus.eb_trans  = 0;
                
        /*
         * Put the variables in the instance, because the start takes place in a thread.
         */
        this.boxIndex = boxIndex;        
        this.boxY = boxY;
        this.bCounter = newBCounter;
        this.elseCounter = elseCounter;
        this.altFlags = altFlags;
        this.colorIndex = colorIndex;
        
        
        // run() of this mask executes on the new thread.
        try
        {
            (new Thread(this)).start();
        }
        catch (Exception e)
        {
            // If the thread cannot be started, the error is reported and the hourglass is switched
            // off.
            ebus.exception(e);
            ebus.sanduhrAusschalten();
        }
    }   
    
    

    /**
     * Macro thread: calls the macro locally or on the server, then applies the return code in this
     * order: early stops when the window closed or the current field lies past the count, release
     * of macro_laeuft, nextfield handling, program end, select ending, mask jump, field transfer,
     * master-data write and finally the cursor move. Every return after the release leaves the
     * macro lock free for the steps that start new macros or jumps.
     */
    public void run()
    {
        // Snapshot of the current field at macro start; a return code with fieldnr -999 jumps back
        // to it, while the other steps use the live field, which the macro may have changed.
        int aktuelles_feld = this.aktuelles_feld;        
        EbusSubProg subProg;
        // Default return code, used when the call throws or no program is found.
        EbusMacroRetcode retcode = EbusStatic.standardEbusMacroRetcode();
        dialogWindow = ebus.getAktWindow();
        activeFocusWindow = null;
        focusHandle = dialogWindow.focus_splithandle;
        
        int bCounter = this.bCounter;
        int elseCounter = this.elseCounter;
        MaskField a1 = null;
        
        
        // displayAll and endselect are cleared so only what this macro sets is seen.
        ebus.displayAll = 0;
        ebus.endselect  = 0;

        try
        {
            // Client: the server runs the macro with the current exchange values and returns its
            // code.
            if (ist_client)
            {
                EbusIServer programmobject = (EbusIServer) this.programmobject;

                //==========================================================
                retcode = programmobject.starte_macro(ebus.user_nr,
                                                      boxIndex,
                                                      unterprogNr,
                                                      0,
                                                      ebus.eb_trans,
                                                      ebus.displayAll,
                                                      ebus.endselect,
                                                      ebus.eb_sela,
                                                      ebus.eb_sel_pos,
                                                      ebus.eb_ndata,
                                                      ebus.eb_adata,
                                                      masknr1,
                                                      voidCounter);
                //==========================================================


                if (ebusWindow.window_beendet) // window was closed meanwhile
                {
                    // When the window was closed during the call, only the return code copy is
                    // kept and the rest of the handling is skipped.
                    if (colorIndex == 1)
                        macroRetcode = retcode.kopie();

                    return;
                }

                // displayAll 1 together with autodisplay_fl 1 asks the program to redisplay the
                // mask with field number 0.
                if (retcode.displayAll == 1 && ebus.autodisplay_fl == 1)
                    programmobject.__display(ebus.user_nr, unterprogNr, masknr1, 0);
            }
            else
            {
                // Local: the main program or the sub program at unterprogNr runs the macro; an
                // index past the list keeps the default return code.
                EbusMain ebus = (EbusMain)this.ebus;
                ebus.displayAll = 0;

                if (unterprogNr == 0) // main program?
                {
                    retcode = ebus.starteMacro(boxIndex, 0);

                    if (retcode.displayAll == 1 && this.ebus.autodisplay_fl == 1)
                        ebus.__display(masknr1, 0);

                }
                else // Unterprogramm
                {
                    Vector unterprogramme = ebus.unterprogramme;
                    if (unterprogNr < unterprogramme.size())
                    {
                        subProg = (EbusSubProg)unterprogramme.elementAt(unterprogNr);
                        retcode = subProg.prog.starteMacro(boxIndex, 0);

                        if (retcode.displayAll == 1 && this.ebus.autodisplay_fl == 1)
                            subProg.prog.__display(masknr1, 0);
                    }

                }
            }
        }
        catch(Exception e){
            // A failing call is reported and the handling continues with the default return code.
            ebus.exception1(e);   
        }            

        
        // Lets the next meldung with an empty text clear the message line again.
        ebus.meldung_geloescht = false;


        ebus.sanduhrAusschalten();

        // Window active after the call; compared with dialogWindow before the cursor is moved.
        activeFocusWindow = ebus.getAktWindow();
        
        /*
         * Copy Retcode
         */
        
        
        if (colorIndex == 1)
            macroRetcode = retcode.kopie();
        

        /* Current field lies after the last field:
        ** release the macro lock and stop.
         */
        if (this.aktuelles_feld > anzahl_felder)
        {
            // Current field past the count: the lock is released and the return code is applied no
            // further.
            synchronized(macro_sync)
            {
               macro_laeuft=false;
               macro_sync.notify(); // wake up a waiting macro
            }

            return;
        }


        if (this.aktuelles_feld > 0)
        {
            // With elseCounter 1, a nextfield code marks the current field, so the waiting
            // feld_ansprung moves past it.
            a1 = (MaskField)felder.elementAt(this.aktuelles_feld-1);

            if (retcode.nextfield == 1 && this.elseCounter == 1)
                a1.sizeHint = 1;
        }

        // Released before the remaining steps, because those steps may start new macros or jumps
        // that wait on the lock.
        synchronized(macro_sync)
        {
           macro_laeuft=false;
           macro_sync.notify(); // mark "continue"
        }

        // A field marked by nextfield is left as it is; feld_ansprung, waiting on macro_sync, goes
        // on to the following field.
        if (a1 != null && a1.sizeHint == 1) // do not move on
            return;

        // endprog ends the mask with tryMacros 1, so a window mask is disposed.
        if (retcode.endprog)
        {
            maskeBeenden(1, null);
            return;
        }
                
        int endselect = retcode.endselect;        
        // Only the first select field with a selecta is ended: 1 simply ends it, 2 ends it with
        // the current row as its result.
        if (endselect != 0) // 1. SELECT suchen 
        {                         
            for (int idx = 0;idx < anzahl_felder;idx++)
            {                
                a1 = (MaskField)felder.elementAt(idx);
                if (a1.fieldType == 'S' && a1.selecta != null)
                {    
                    if (endselect == 1) // Beenden        
                        a1.selecta.dialogBeenden(); 
                    
                    if (endselect == 2) // Auswahl der aktuellen Zeile 
                    {
                        // aktZeile counts from 0 and the result from 1: row 0 gives 1.
                        a1.selecta.retcode = a1.selecta.aktZeile + 1;
                        a1.selecta.dialogBeenden();
                    }
                    break;
                }
            }
        }
        
        // gotoMaske: jump into this mask or into the host mask of a waiting-free tab page;
        // input-end mode is cancelled first and the current field's exit macro runs before the
        // jump unless no_macro_on_exit_fl is set.
        if (retcode.gotoMaske == 1)
        {
            eingabeEnde = false;      
            ebus.end_taste = 0;

            /*
             * macro field exit before mask exit.
             */

            if (ebus.no_macro_on_exit_fl == 0 &&
                a1 != null && a1.macroNr != 0)
                async_macro_ausfuehren(1, a1.macroNr);


            if (retcode.masknr == 0) // Set its own mask number for 0.
            {
                // The copy is renewed so macroNachMaske sees the own mask number.
                retcode.masknr = masknr1;
                if (colorIndex == 1)
                    macroRetcode = retcode.kopie();
            }

            /*
             * Sprung in die eigene Maske.
             */


            if (retcode.masknr == masknr1 && anzahl_felder > 0) // in same mask
            {
                // fieldnr -999 means the field current at macro start; with absolute_fieldnr -1,
                // fieldnr is a field position translated to an index, where an unknown position
                // gives -1. The result is clamped: 12 with 8 fields gives 8, -1 gives 1.
                int fieldnr = retcode.fieldnr;
                if (fieldnr == -999)
                    fieldnr = aktuelles_feld;
                else
                    if (retcode.absolute_fieldnr == -1) // Index -> real field number
                         fieldnr = get_feldnr(retcode.fieldnr);

                if (fieldnr > anzahl_felder)
                    fieldnr = anzahl_felder;
                if (fieldnr < 1)
                    fieldnr =  1;

                // Jumps with the entry macro and with queued keys replayed, moving forward.
                feld_ansprung(fieldnr, true, false, fieldnr, 1, 1);
                return;
            }

            // Sprung in den Tabcon

            if (ebusTabcon != null && ebusTabcon.warten == 0 &&
                retcode.masknr == ebusTabcon.ebusmask.masknr1)
            {
                // The same translation and clamping, but against the host mask's fields.
                int fieldnr = retcode.fieldnr;

                if (retcode.absolute_fieldnr == -1) // Index -> real field number
                     fieldnr = ebusTabcon.ebusmask.get_feldnr(fieldnr);

                if (fieldnr > ebusTabcon.ebusmask.anzahl_felder)
                    fieldnr = ebusTabcon.ebusmask.anzahl_felder;
                if (fieldnr < 1)
                    fieldnr =  1;
                int tabFieldNr = fieldnr;


                ebusTabcon.ebusmask.feld_ansprung(fieldnr, true, false,fieldnr,1,1);
            }

            // A jump to any other mask number ends the handling here, without a cursor move in
            // this mask.
            return;
        }

        /*
         * eb_trans=0: redisplay the field, 
         *         =1: numeric value into the field,
         *         =99: field is not changed,
         *         else: text value into the field.
         */
        if (bCounter == 1 && this.aktuelles_feld > 0 && a1 != null)
        {
            switch(retcode.eb_trans)
            {
                case 0:
                    // Case 0 redisplays the current field from the program; numeric fields keep
                    // their caret, restored within the new text: caret 5 in a text now 2 long goes
                    // to 2.
                    MaskField a2 = (MaskField)felder.elementAt(this.aktuelles_feld-1);
                    int caretPos = 0;
                    if (a2.fieldType == 'N')
                        caretPos = a2.textField.getCaretPosition();
                    
                    try
                    {
                        if (ist_client)
                            ((EbusIServer)programmobject).__display(ebus.user_nr, unterprogNr, masknr1, this.aktuelles_feld);
                        else
                        {                           
                            EbusMain ebus = (EbusMain)this.ebus;
                            if (unterprogNr == 0) // main program?
                                ebus.__display(masknr1, this.aktuelles_feld);
                            else
                            {
                                Vector unterprogramme = ebus.unterprogramme;
                                
                                if (unterprogNr < unterprogramme.size())
                                {
                                    subProg = (EbusSubProg)unterprogramme.elementAt(unterprogNr);
                                    subProg.prog.__display(masknr1, this.aktuelles_feld);
                                }                           
                            }
                        } 
                    } 
                    catch (Exception e) { ebus.exception1(e); }
                    
                    if (a2.fieldType == 'N')             
                    {
                        if (caretPos < a2.textField.getText().length())
                            a2.textField.setCaretPosition(caretPos);
                        else
                            a2.textField.setCaretPosition(a2.textField.getText().length());
                     }

                    break;
                // Numeric result: text-like fields get the double as text, so 3 shows as 3.0; 'N'
                // fields get a Double and setTextDouble formats it with the field's decimals.
                case 1:
                    a2 = (MaskField)felder.elementAt(this.aktuelles_feld-1);
                    if (a2.fieldType == 'E' || a2.fieldType == 'A' ||
                        a2.fieldType == 'a' || (a2.fieldType == 'M' && a2.editable == true))
                     setText(this.aktuelles_feld, String.valueOf(retcode.eb_ndata));
                    if (a2.fieldType == 'N')
                        setText(this.aktuelles_feld, new Double(retcode.eb_ndata));
                    
                    break;
                case 99: break;
                // Text result: 'N' fields parse it with __val first; other kinds without a case
                // keep their value.
                default:
                    a2 = (MaskField)felder.elementAt(this.aktuelles_feld-1);                    
                    if (a2.fieldType == 'E' || a2.fieldType == 'A' ||
                        a2.fieldType == 'a' || (a2.fieldType == 'M' && a2.editable == true))
                     setText(this.aktuelles_feld, retcode.eb_adata);
                    if (a2.fieldType == 'N')
                         setText(this.aktuelles_feld, new Double(ebus.__val(retcode.eb_adata)));      
                    
                    
                    break;
            }
        }
        
        if (altFlags > 0)
        {
            // A failed master-data write leaves the cursor where it is so the input can be
            // corrected.
            if (stvWriteIndexdatei(altFlags) == -1)
                return;
        }

        /*
         * cursor jump to the requested field or back into the current one.
         */
        if (boxY >= 0 && ebusWindow == ebus.getAktWindow())
        {            
            // The cursor is placed only when neither the active window nor its focused split
            // changed during the macro.
            if (dialogWindow == activeFocusWindow  && 
                focusHandle  == activeFocusWindow.focus_splithandle)                
            {
                if (this.aktuelles_feld != boxY && boxY > 0)
                {
                    // The direction tells feld_ansprung which way to skip labels and disabled
                    // fields: -1 when the target lies before the current field.
                    int direction = 1;
                    if (boxY < this.aktuelles_feld)
                        direction = -1;

                    feld_ansprung(boxY, true, false, boxY, 1, direction);
                }
                else
                {
                    // No move requested, or the target is the current field: the selection is
                    // cleared and focus is put back into the current field later on the event
                    // thread.
                    a1 = (MaskField)felder.elementAt(this.aktuelles_feld-1);                    
                    clearFieldSelection(a1);
                    feldFocus_later(this.aktuelles_feld, 1, 1);                    
                }
            }                         
        }
    }
    
    
    /**
     * Queues feldFocus on the event thread; 0 means the current field, and nothing is queued when
     * there is none.
     */
    public void feldFocus_later(int f_feldnr, int f_pruefen, int f_puffer_holen)
    {
        if (f_feldnr == 0)
            f_feldnr = aktuelles_feld;
        
        if (f_feldnr <= 0)
            return;                    
                
        final int f_feldnr1 = f_feldnr;
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (f_feldnr1 > 0)
                    feldFocus(f_feldnr1, f_pruefen, f_puffer_holen);
            }
        });
    }
    
    
    /**
     * Identity test over the counted fields; a field not found there, such as a label, gives
     * false.
     */
    public boolean istAktuellesFeld(MaskField a1)
    {
        for ( int idx = 0;idx < anzahl_felder;idx++)
         if (a1 == (MaskField)felder.elementAt(idx))
         {
             if (aktuelles_feld == idx+1) return true;
             return false;
         }
        
        return false;
    }       
    
    /**
     * Reads a field's value from its component as the text the program stores and, for text kinds,
     * sets ebus.e_col to the 1-based caret column. null means the field has no storable value:
     * selects, tab fields, labels, buttons and unknown kinds.
     */
    private String getFieldText(MaskField a1)
    {
        String s = "";
        switch(a1.fieldType)
        {
            case 'A':
                s = a1.textField.getText();
                // e_col is 1-based: caret 0 gives column 1.
                this.ebus.e_col = a1.textField.getCaretPosition()+1;
                break;
            case 'C': 
                // A check box stores eb_check_y or eb_check_n as a single character.
                if (a1.checkBox.isSelected())
                    s = new Character(ebus.eb_check_y).toString();
                else
                    s = new Character(ebus.eb_check_n).toString();
                break;
            case 'E': 
                // Multi-line 'E' fields have a textArea, single-line ones a textField.
                if (a1.textArea != null)
                {
                    s = a1.textArea.getText();
                    this.ebus.e_col = a1.textArea.getCaretPosition()+1;
                }
                else
                {
                    s = a1.textField.getText();
                    this.ebus.e_col = a1.textField.getCaretPosition()+1;
                }
                break;
            case 'L':
                // A list without selection stores the empty string.
                s = (String)a1.listBox.getSelectedValue();
                if (s == null) s = "";
                break;    
            case 'M': 
                // Editable combo boxes store the typed text, the others the selected item.
                if (a1.editable)
                {
                    s = a1.editorField.getText();
                    this.ebus.e_col = a1.editorField.getCaretPosition()+1;
                }
                else
                    s = (String)a1.comboBox.getSelectedItem();
                if (s == null) s = "";
                break;
            case 'N':
                s = a1.textField.getText();
                this.ebus.e_col = a1.textField.getCaretPosition()+1;
                
               
                // Date fields are stored as year, month, day. The text is padded with leading
                // zeros to fieldLength; add is the number of year digits, the length minus
                // two-digit day and month and two separators. The format's letters at positions 0,
                // 2 and 4 give the order in the text.
                if (a1.dateFlag == 1) // date
                {
                    while(s.length() < a1.fieldLength)
                        s = "0" + s;
                    
                    int add = s.length() - 6;
                    int jpos, mpos, tpos;
                    if (ebus.datum_format.charAt(0) == 'J') jpos = 0;
                    else if (ebus.datum_format.charAt(2) == 'J') jpos = 3;
                    else jpos = 6;
                    if (ebus.datum_format.charAt(0) == 'M') mpos = 0;
                    else if (ebus.datum_format.charAt(2) == 'M') 
                      if (jpos != 0) mpos = 3; else mpos = 1 + add;
                    else mpos = 4 + add;
                    if (ebus.datum_format.charAt(0) == 'T') tpos = 0;
                    else if (ebus.datum_format.charAt(2) == 'T') 
                      if (jpos != 0) tpos = 3; else tpos = 1 + add;
                    else tpos = 4 + add;

                    s = s.substring(jpos,jpos+add) + 
                        s.substring(mpos,mpos+2) + 
                        s.substring(tpos,tpos+2);
                }
                break;
            
            
            case 'O':
                s = new Integer(a1.scrollBar.getValue()).toString();
                break;
            case 'R':
                // The value belongs to the whole radio group: the first selected button with the
                // same fieldValue supplies the first character of its allowedChars. If none is
                // selected, the value is "".
                for( int idx = 0;idx < anzahl_felder;idx++)
                {
                  EbusMask.MaskField a2 = (EbusMask.MaskField)felder.elementAt(idx);
                  if (a2.fieldType == 'R' && a2.fieldValue.equals(a1.fieldValue) &&
                      	a2.radioButton.isSelected())
                    {
           	        s = new Character(a2.allowedChars.charAt(0)).toString();
                        break;
                    }
                }      
                break;
            case 'S': 
                return null;
            case 'a': 
                s = a1.textField.getText();
                this.ebus.e_col = a1.textField.getCaretPosition()+1;
                break;
            case 't':
                return null;
            default: return null;
        }
        
        return s;
    }
    
    
    

    
    
    void storeFieldValue(int fieldNr)
    {
        String s = "";
        MaskField a1;
        
        if (fieldNr == 0 || fieldNr > anzahl_felder) return;
        
        
        this.ebus.e_col = 0;
        a1 = (MaskField)felder.elementAt(fieldNr-1);
        
        // A date that pruefenDatum refuses is not stored, whichever way the field is left.
        if (a1.dateFlag == 1 && a1.textField.getText().length() > 0
                && ebus.datum_pruefen(a1.textField.getText(), a1.fieldTitle, a1.fieldLength) == null) return;
        
        String s1 = getFieldText(a1);
        
        if (s1 == null) return;
        
        a1.lastValue = s1;       
        
        /*
         * Do not write it into the index files if it is unchanged!
         */
        if (s1 != null && a1.fieldType != 'R' && a1.dirtyFlag == 1 && s1.equals(a1.previousValue))
            return;
        
        a1.dirtyFlag    = 1;
        a1.previousValue = s1;
        
        try
        {
            if (ist_client)
            {
                EbusIServer programmobject = (EbusIServer) this.programmobject;

                if (a1.hidden)
                {
                    if (a1.anchor == 1)
                        programmobject.setIndexFileValue(ebus.user_nr, a1.units, a1.arrayIndex, s1);
                    else
                        if (a1.arrayIndex >= 0)
                        {
                            if (a1.fieldType == 'N')
                                programmobject.setServerDoubleArray(ebus.user_nr, unterprogNr, a1.units, a1.arrayIndex, ebus.__atodVal(s1));
                            else
                            {                                
                                String[] ss = new String[1];
                                ss[0] = s1;                              
                                programmobject.setServerStringArray(ebus.user_nr, unterprogNr, a1.units, ss, a1.arrayIndex);
                            }
                        }
                        else
                            programmobject.setServerVar(ebus.user_nr, unterprogNr, a1.units, s1);
                }
                else
                    programmobject.var_zuweis(ebus.user_nr, unterprogNr, masknr, a1.position, s1);
            }            
            else
            {            
                EbusMain ebus = (EbusMain) this.ebus;
                if (unterprogNr == 0)
                {
                    if (a1.hidden)
                    {
                        if (a1.anchor == 1)
                            ebus.setIndexFileValue(a1.units, a1.arrayIndex, s1);
                        else
                            if (a1.arrayIndex >= 0)
                            {
                                if (a1.fieldType == 'N')
                                    ebus.setDoubleArray(a1.units, a1.arrayIndex, this.ebus.__atodVal(s1));
                                else
                                {                                
                                    String[] ss = new String[1];
                                    ss[0] = s1;                                
                                    ebus.setStringArray(a1.units, ss, a1.arrayIndex);
                                }
                            }
                            else
                                ebus.setVar(a1.units, s1);
                    }
                    else
                        ebus.__setValue(masknr, a1.position, s1);
                }
                else
                { 
                  Vector unterprogramme = ebus.unterprogramme;

                  if (unterprogNr < unterprogramme.size())
                  {
                      EbusSubProg subProg = (EbusSubProg)unterprogramme.elementAt(unterprogNr);
                      
                      if (a1.hidden)
                      {
                          if (a1.anchor == 1)
                            subProg.main.setIndexFileValue(a1.units, a1.arrayIndex, s1);
                          else
                              if (a1.arrayIndex >= 0)
                              {    
                                  if (a1.fieldType == 'N')
                                      subProg.prog.setDoubleArray(a1.units, a1.arrayIndex, this.ebus.__atodVal(s1));
                                  else
                                  {                               
                                      String[] ss = new String[1];
                                      ss[0] = s1;                                
                                      subProg.prog.setStringArray(a1.units, ss, a1.arrayIndex);
                                  } 
                              }
                              else
                                subProg.prog.setVar(a1.units, s1);
                      }
                      else
                        subProg.prog.__setValue(masknr, a1.position, s1);
                  }
                }
            }
        }
        catch (Exception e) { ebus.exception1(e); }
    }
    
    
    public void repaint()
    {
        if (mode == 1)
        {
            if (dialog != null)
                    dialog.repaint();
            else 
               if (jwindow != null)
                    jwindow.repaint();
               else
               {
                  synchronized (ebus.mainframe_ScrollPane)
                 {
                    ebusWindow = (EbusWindow)ebus.windows.elementAt(0);
                    ebusWindow.object = maskOwner;
                    ebusWindow.panel = panel;

                    ebus.haupt_Panel.remove(ebus.mainframe_ScrollPane);
                    ebus.mainframe_Panel = panel;
                    ebus.mainframe_ScrollPane = new JScrollPane(ebus.mainframe_Panel);
                    ebus.haupt_Panel.add(ebus.mainframe_ScrollPane, BorderLayout.CENTER);


                    ebus.mainframe.setTitle(ueb);
                    ebus.mainframe.validate();
                }
             }
        }
    }

  public void feldfarbe_zuruecksetzen(int i) {

    if (i <= 0 || i > anzahl_felder) {
      return;
    }

    MaskField a1 = (MaskField) felder.elementAt(i - 1);
    switch (a1.fieldType) {
      case 'a':
      case 'A':
        a1.textField.setBackground(a1.defaultBackground);
        a1.textField.setForeground(a1.defaultForeground);
        break;

      case 'N':
        a1.textField.setBackground(a1.defaultBackground);
        a1.textField.setForeground(a1.defaultForeground);
        break;

      case 'C':
        a1.checkBox.setBackground(a1.defaultBackground);
        break;

      case 'P':
      case 'B':
        a1.button.setBackground(a1.defaultBackground);
        a1.button.setForeground(a1.defaultForeground);
        break;

      case 'R':
        a1.radioButton.setBackground(a1.defaultBackground);
        break;

      case 'E':
        if (a1.textArea != null) {
          a1.textArea.setBackground(a1.defaultBackground);
          a1.textArea.setForeground(a1.defaultForeground);
        } else {
          a1.textField.setBackground(a1.defaultBackground);
          a1.textField.setForeground(a1.defaultForeground);
        }
        break;
    }
  }

  public void enableField(int state, int idx) {
    int i = get_feldnr(idx);

    if (i < 1 || i > anzahl_felder) {
      return;
    }

    MaskField a1 = (MaskField) felder.elementAt(i - 1);
    if (state == 0) {
      a1.component.setEnabled(false);
      a1.enableFlag = 'N';
      a1.active = false;
    } else {
      a1.component.setEnabled(true);
      a1.enableFlag = 'J';
      a1.active = true;
    }
  }

  public void feldFocus(int aktuelles_feld, int flag, int invokeFlag) {
    MaskField a1;
    Component f_comp;

    if (ebus.menu_selected) {
      return;
    }

    if (busy) {
      return;
    }
    if (aktuelles_feld > anzahl_felder) {
      return;
    }

    /*
     * perakt_split .. beim Anzeigesplit die var. splithandle f¸r den Lesezugriff
     * setzen. Beim editierten Tabcontrol tabcon.splithandle auswerten
     */
    int perakt_split = splithandle;
    if (ebusTabcon != null) {
      perakt_split = ebusTabcon.splithandle;
    }
    ebusWindow.focus_splithandle = perakt_split;
    ebusWindow.split_object = maskOwner;
    ebusWindow.focus_panel = panel;

    /*
     * Wenn gerade ein Makro ablaeuft, die Focusanweisung ignorieren und beim
     * aktuellen Feld bleiben.
     */
    synchronized (macro_sync) {
      if (macro_laeuft) {
        aktuelles_feld = this.aktuelles_feld;
      }
    }

    /*
     * Feld 0 ist nicht vorhanden
     */
    if (aktuelles_feld < 1) {
      aktuelles_feld = 1;
    }

    /*
     * Stammdatenmaske einlesen
     */
    if (stammdatenMaske == 1 && gFlag && aktuelles_feld > byteCount) {
      synchronized (macro_sync) {
        if (macro_laeuft) {
          /*
           * Bei laufendem Makro das Einlesen ignorieren
           */
          return;
        }
      }

      gFlag = false;
      stvReadIndexdatei(aktuelles_feld);
      return;
    }

    /*
     * Setzen des gFlags fuer die Stammdatenmaske
     */
    if (stammdatenMaske == 1) {
      if (aktuelles_feld <= byteCount) {
        gFlag = true;
      } else {
        gFlag = false;
      }
    }

    /*
     * Bei Feldwechsel focusIndex zuruecksetzen
     */
    if (aktuelles_feld != this.aktuelles_feld) {
      focusIndex = -1;
    }

    if (aktuelles_feld <= anzahl_felder) {
      a1 = (MaskField) felder.elementAt(aktuelles_feld - 1);
      a1.tabIndex = 1;
      requestFieldFocus(a1);

      if (invokeFlag == 1) {
        if (macro_laeuft == false || eingabeEnde) {
          f_comp = a1.component;
          if (a1.fieldType == 't') {
            EbusMask ebmk = a1.tabControl.getAktuelleMaske();
            if (ebmk.aktuelles_feld > 0) {
              a1 = (MaskField) ebmk.felder.elementAt(ebmk.aktuelles_feld - 1);
              f_comp = a1.component;
            }
          } else {
            if (a1.fieldType == 'S') {
              a1 = (MaskField) felder.elementAt(aktuelles_feld - 1);
              f_comp = a1.selecta.jtable;
            }
          }

          final Component f_comp1 = f_comp;
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(f_comp1);
              }
            }
          });
        }
      }

    }

    feldFocusParam(aktuelles_feld, flag, 1);

    enabled = false;
  }

  public void feldFocusParam(int aktuelles_feld, int flag, int ext) {
    MaskField a1;

    if (busy) {
      return;
    }

    if (aktuelles_feld > anzahl_felder) {
      return;
    }

    tabcontrol_aktiv = false;
    tabcontrol_ebusmask = null;

    if (tabcontrolNr > 0) {
      ebusTabcon.ebusmask.tabcontrol_aktiv = true;
      ebusTabcon.ebusmask.tabcontrol_ebusmask = maskOwner;
    }

    /*
      bei laufendem Makro wird eine Async.Anweisung ausgefuehrt
     */
    boolean async_r = false;
    if (aktuelles_feld > 0 && aktuelles_feld <= anzahl_felder) {
      async_r = async_aufruf((MaskField) felder.elementAt(aktuelles_feld - 1));
    }

    synchronized (macro_sync) {
      if (macro_laeuft) {
        if (aktuelles_feld > 0 && aktuelles_feld <= anzahl_felder) {
          if (!async_r) {
            aktuelles_feld = this.aktuelles_feld;
          }
        } else {
          aktuelles_feld = this.aktuelles_feld;
        }
      }
    }

    // Keine freien Felder mehr
    if (aktuelles_feld < 1) {
      return;
    }

    if (flag == 1) {
      if (enabled == false && (aktuelles_feld == this.aktuelles_feld || aktuelles_feld < 1)) {
        return;
      }
    }

    a1 = (MaskField) felder.elementAt(aktuelles_feld - 1);

    if (a1.enableFlag == 'N') {
      return;
    }

    if (aktuelles_feld != this.aktuelles_feld) {
      feldfarbe_zuruecksetzen(this.aktuelles_feld);
    }

    if (aktuelles_feld > anzahl_felder) {
      return;
    }

    this.aktuelles_feld = aktuelles_feld;
    ebus.aktuelles_feld = a1.component;

    switch (a1.fieldType) {
      default:
        return;

      case 'B':
      case 'P':
        a1.selectedColor = a1.button.getBackground();
        a1.disabledColor = a1.button.getForeground();
        if ((lineRows & 1) != 0) {
          a1.button.setBackground(ebus.hilite_background);
          a1.button.setForeground(ebus.hilite_foreground);
        }
        break;

      case 'R':
        a1.selectedColor = a1.radioButton.getBackground();
        a1.disabledColor = a1.radioButton.getForeground();
        if ((lineRows & 2) != 0) {
          a1.radioButton.setBackground(ebus.hilite_background);
        }
        break;

      case 'C':
        a1.selectedColor = a1.checkBox.getBackground();
        a1.disabledColor = a1.checkBox.getForeground();
        if ((lineRows & 4) != 0) {
          a1.checkBox.setBackground(ebus.hilite_background);
        }
        break;

      case 'a':
      case 'A':
      case 'N':
      case 'E':
        if (a1.textArea != null) {
          if (a1.textArea.isEditable()) {
            a1.selectedColor = a1.textArea.getBackground();
            a1.disabledColor = a1.textArea.getForeground();
            if ((lineRows & 16) != 0) {
              a1.textArea.setBackground(ebus.hilite_background);
              a1.textArea.setForeground(ebus.hilite_foreground);
              a1.textArea.setCaretColor(ebus.hilite_foreground);
            } else {
              a1.textArea.setCaretColor(a1.textArea.getForeground());
            }

            if (a1.textArea.getSelectionStart() >= a1.textArea.getSelectionEnd()) {
              if (ebus.fieldmark_fl == 1 && a1.tabIndex == 1) {
                a1.textArea.setSelectionStart(0);
                a1.textArea.setSelectionEnd(a1.textArea.getText().length());
                a1.tabIndex = 0;
              }
              if (ebus.fieldmark_fl == 0 && a1.tabIndex == 1) {
                a1.textArea.setCaretPosition(0);
              }
            }
          }

        } else {
          // textFeld
          a1.selectedColor = a1.textField.getBackground();
          a1.disabledColor = a1.textField.getForeground();
          if ((lineRows & 8) != 0) {
            a1.textField.setBackground(ebus.hilite_background);
            a1.textField.setForeground(ebus.hilite_foreground);
            a1.textField.setCaretColor(ebus.hilite_foreground);
          } else {
            a1.textField.setCaretColor(a1.textField.getForeground());
          }

          if (a1.textField.getSelectionStart() >= a1.textField.getSelectionEnd()) {
            if (ebus.fieldmark_fl == 1 && a1.tabIndex == 1) {
              a1.textField.setSelectionStart(0);
              a1.textField.setSelectionEnd(a1.textField.getText().length());
              a1.tabIndex = 0;
            }
            if (ebus.fieldmark_fl == 0 && a1.tabIndex == 1) {
              if (a1.fieldType == 'N' && a1.dateFlag == 0) {
                ((EbusListenNumField) a1.document).setzeCaret();
              } else {
                a1.textField.setCaretPosition(0);

              }
            }
          }
        }
        break;

      case 'S':
        if (a1.selecta != null) {
          if (a1.selecta.selaedit_laeuft) {
             a1.selecta.focusTextfield_later();
          }
          else {
            a1.selecta.jtable.requestFocus();
          }
        }
        return;

      case 't':
        if (a1.tabControl != null) {
          EbusMask maske = (EbusMask) a1.tabControl.masken.elementAt(a1.tabControl.aktuelle_maske);
          maske.feldFocus(maske.aktuelles_feld, 1, 0);
        }
        return;

      case 'L':
      case 'M':
      case 'O':
        break;
    }

    requestFieldFocus(a1);
    a1.enabled = true;
  }

  /************************************************************************************************/
  /* Diese Funktion findet die Feldnr anhand des Feldnamen (Erfassungsstring)                     */
  /************************************************************************************************/
  public int getEbusFenr(String str) {
    str = str.toUpperCase();
    for (int i = 0; i < anzahl_felder; i++) {
      MaskField a1 = (MaskField) felder.elementAt(i);
      if (a1.fieldValue.equals(str)) {
        return i + 1; // 1..n
      }
    }
    return 0;
  }

  public int getFieldNumber(MaskField element) {
    for (int idx = 0; idx < anzahl_felder; idx++) {
      if (element == (MaskField) felder.elementAt(idx)) {
        return idx + 1; // 1..n
      }
    }
    return 0;
  }

  /************************************************************************************************/
  /* Feldanzeige setzen                                                                           */
  /************************************************************************************************/
  public void display(int fieldNr, Object obj) {
    if (fieldNr > 0 && fieldNr <= anzahl_felder && ((MaskField) felder.elementAt(fieldNr - 1)).position != fieldNr) {
      for (int idx = 0; idx < anzahl_felder; idx++) {
        MaskField a1 = (MaskField) felder.elementAt(idx);
        if (a1.position != fieldNr) {
          continue;
        }
        setText(idx + 1, obj); // 1..n
        a1.previousValue = getFieldText(a1);
        a1.dirtyFlag = 1;
        return;
      }
      return;
    }
    /*
     * negative Feldnummer: Betrag verwenden
     */
    if (fieldNr < 0) {
      fieldNr = -fieldNr;
    }
    setText(fieldNr, obj);
    if (fieldNr > 0 && fieldNr <= anzahl_felder) {
      MaskField a1 = (MaskField) felder.elementAt(fieldNr - 1);
      a1.previousValue = getFieldText(a1);
      a1.dirtyFlag = 1;
    }
  }

  /************************************************************************************************/
  /* Feldinhalt setzen                                                                            */
  /************************************************************************************************/
  public void setText(int fieldNr, Object x) {
    int startIdx = 0;
    int endIdx = 0;
    MaskField a1 = null;

    if (fieldNr < 0 || fieldNr > anzahl_felder) {
      return;
    }

    if (x == null) {
      x = "";
    }

    if (fieldNr > 0) {
      a1 = (MaskField) felder.elementAt(fieldNr - 1);
      clearFieldSelection(a1);
    }

    if (fieldNr == 0 || a1.hidden) {
      /*
       * Inhalt der Felder mit hidden aus den Programmvariablen holen
       * (fieldNr 0: alle Felder)
       */
      startIdx = 0;
      endIdx = anzahl_felder - 1;
      if (fieldNr > 0) {
        startIdx = fieldNr - 1;
        endIdx = fieldNr - 1;
      }

      for (int i = startIdx; i <= endIdx; i++) {
        a1 = (MaskField) felder.elementAt(i);

        if (a1.hidden && a1.fieldType != 't' && a1.fieldType != 'S') {

          try {
            x = null;
            if (ist_client) {
              EbusIServer ie = (EbusIServer) programmobject;

              if (a1.anchor == 1) {
                x = ie.getIndexFileValue(ebus.user_nr, a1.units, a1.arrayIndex);
              } else if (a1.arrayIndex >= 0) {
                if (a1.fieldType == 'N') {
                  x = ie.getServerDoubleArray(ebus.user_nr, unterprogNr, a1.units, a1.arrayIndex);
                } else {
                  String sa[] = ie.getServerStringArray(ebus.user_nr, unterprogNr, a1.units, a1.arrayIndex);
                  x = sa[1];
                }
              } else {
                x = ie.getServerVar(ebus.user_nr, unterprogNr, a1.units);
              }
            } else {
              EbusMain ec = (EbusMain) ebus;
              if (unterprogNr == 0) {
                if (a1.anchor == 1) {
                  x = ec.getIndexFileValue(a1.units, a1.arrayIndex);
                } else if (a1.arrayIndex >= 0) {
                  if (a1.fieldType == 'N') {
                    x = ec.getDoubleArray(a1.units, a1.arrayIndex);
                  } else {
                    String sa[] = ec.getStringArray(a1.units, a1.arrayIndex);
                    x = sa[1];
                  }
                } else {
                  x = ec.getVar(a1.units);
                }
              } else {
                Vector vector = ec.unterprogramme;

                if (unterprogNr < vector.size()) {
                  EbusSubProg ega = (EbusSubProg) vector.elementAt(unterprogNr);
                  if (a1.anchor == 1) {
                    x = ega.main.getIndexFileValue(a1.units, a1.arrayIndex);
                  } else if (a1.arrayIndex >= 0) {
                    if (a1.fieldType == 'N') {
                      x = ega.prog.getDoubleArray(a1.units, a1.arrayIndex);
                    } else {
                      String sa[] = ega.prog.getStringArray(a1.units, a1.arrayIndex);
                      x = sa[1];
                    }
                  } else {
                    x = ega.prog.getVar(a1.units);
                  }
                }
              }
            }
            if (x != null) {
              setText2(i + 1, x);
            }
          } catch (Exception exception) {
            ebus.exception1(exception);
          }
        }
      }
    } else {
      setText2(fieldNr, x);
    }
  }
	
	/**
	 * Set text for input fields.
	 * 
	 * @param fieldNr input field nr
	 * @param values parameter
	 */
	public void setText2(int fieldNr,Object values)
	{
		MaskField maskField=null;
		int pos;
		String text1="";
		char c=0;
		String stringValue;
		String s3="";

		maskField=(MaskField)felder.elementAt(fieldNr-1);

		if (maskField.fontSet==1)
			return;
		maskField.dirtyFlag=0;

		// N type field - set numeric value 

		if ((maskField.fieldType=='N'))
		{
			if (values.getClass()
					.getName()
					.equals("java.lang.Double"))
			{
				setTextDouble(fieldNr,(Double)values);
				return;
			}

			String s2=(String)values;
			if (maskField.decimals>0)
			{

				for(;;)
				{
					if (s2.length()>=maskField.decimals)
						break;
					s2="0"+s2;
				}

				s2=s2.substring(0,s2.length()-maskField.decimals)+"."+s2.substring(s2.length()-maskField.decimals);
			}

			try
			{
				setTextDouble(fieldNr, new Double(s2));
			}
			catch (Exception ex)
			{
				setTextDouble(fieldNr, new Double("0"));
			}
			return;
		}

		if (values.getClass().getName().equals("EbusObject"))
		{
			EbusObject ebusObject=(EbusObject)values;
			stringValue=ebusObject.variable; 
			s3=ebusObject.bezeichnung;

			pos=s3.indexOf("&");
			if (pos>=0)
			{
				if (pos==s3.length()-1)
				{
					s3=s3.substring(0,pos);
					pos=-1;
				}
			}

			if (pos>=0)
				c=Character.toUpperCase(s3.charAt(pos+1));

			if (pos>=0)
				s3=s3.substring(0,pos)+s3.substring(pos+1);
		}
		else
			stringValue=(String) values;

		
		/* delete blanks from the end of the string */ 
		stringValue=EbusStatic.__loeblank(stringValue);
		maskField.lastValue=stringValue;

		if ((maskField.fieldType=='T'))
		{
			pos=stringValue.indexOf("&");
			if (pos>=0)
			{
				if (pos==stringValue.length()-1)
				{
					stringValue=stringValue.substring(0,pos);
					pos=-1;
				}
			}

			if (pos>=0)
				c=Character.toUpperCase(stringValue.charAt(pos+1));

			if (pos>=0)
				stringValue=stringValue.substring(0,pos)+stringValue.substring(pos+1);
			}

			switch(maskField.fieldType)
			{

			case 'C':
				maskField.checkBox.removeItemListener(maskField); 
				if (stringValue.length()==0)
					stringValue=" ";
				if (stringValue.charAt(0)==ebus.eb_check_y)
					maskField.checkBox.setSelected(true);
				else
					maskField.checkBox.setSelected(false);
				if (values.getClass().getName().equals("EbusObject"))
				{
					if (!maskField.checkBox.getText().equals(s3)) 
					{
						maskField.checkBox.setText(s3);
						maskField.checkBox.setMnemonic((int)c);
						maskField.checkBox.setSize(maskField.checkBox.getPreferredSize());
					}			
				}
				maskField.checkBox.addItemListener(maskField); 
				return;

			case 'R':
				if (values.getClass().getName().equals("EbusObject"))
				{
					if (!maskField.radioButton.getText().equals(s3)) 
					{
						maskField.radioButton.setText(s3);
						maskField.radioButton.setMnemonic((int)c);
						maskField.radioButton.setSize(maskField.radioButton.getPreferredSize());
					}			
				}

				if (stringValue.length()==0)
					stringValue=" ";
				if (stringValue.charAt(0)==maskField.allowedChars.charAt(0))
					maskField.radioButton.setSelected(true);
				else
					maskField.radioButton.setSelected(false);
				return;

			case 'M':
				if (maskField.comboBox.getSelectedItem()!=null)
				{
					if (!maskField.comboBox.getSelectedItem().equals(values))
					{
						maskField.comboBox.removeActionListener(maskField);
						maskField.comboBox.setSelectedItem(values);
						maskField.comboBox.addActionListener(maskField);
					}
				}

				if (maskField.editable)
					if (!maskField.editorField.getText().equals(stringValue))
						maskField.editorField.setText(stringValue);
				return;

			case 'L':
				if (maskField.listBox.getSelectedValue()!=null)
				{
					if (maskField.listBox.getSelectedValue().equals(values))
						return;
				}
				maskField.listBox.setSelectedValue(values,true);
				maskField.listBox.ensureIndexIsVisible(maskField.listBox.getSelectedIndex());
				return;

			case 'B':
			case 'P':
				if (maskField.button.buttonText1.equals(stringValue))
					return;
				maskField.button.setButtonText(stringValue);
				return;

			case 'O':
				try
				{
					pos=new Integer(stringValue);
				}
				catch(Exception _ex)
				{
					pos=0;
				}

				if (pos<maskField.scrollBar.getMinimum())
					pos=maskField.scrollBar.getMinimum();
				if (pos>maskField.scrollBar.getMaximum())
					pos=maskField.scrollBar.getMaximum();
				maskField.scrollBar.setValue(pos);
				return;

			case 'A':
			case 'a':
				if (maskField.textField.getText().equals(stringValue))
				{
				} 
				else
					maskField.textField.setText(stringValue);	
				if (fieldNr==aktuelles_feld)
					if ((lineRows&8)!=0)
						return;

				if (ebus.eb_field_textcolor==null)
					maskField.textField.setForeground(maskField.defaultForeground);
				else
					maskField.textField.setForeground(ebus.eb_field_textcolor);
				if (ebus.eb_field_backcolor==null)
					maskField.textField.setBackground(maskField.defaultBackground);
				else
					maskField.textField.setBackground(ebus.eb_field_backcolor);
				return;

			case 'E':
				if (maskField.textArea!=null)
				{
					if (maskField.textArea.getText().equals(stringValue))
					{
					}
					else
						maskField.textArea.setText(stringValue);	
					if (fieldNr==aktuelles_feld)
						if ((lineRows&16)!=0)
							return;

					if (ebus.eb_field_textcolor==null)
						maskField.textArea.setForeground(maskField.defaultForeground);
					else
						maskField.textArea.setForeground(ebus.eb_field_textcolor);
					if (ebus.eb_field_backcolor==null)
						maskField.textArea.setBackground(maskField.defaultBackground);
					else
						maskField.textArea.setBackground(ebus.eb_field_backcolor);
				}
				else
				{
					if (maskField.textField.getText().equals(stringValue))
					{
					}
					else
						maskField.textField.setText(stringValue);	
					if (fieldNr==aktuelles_feld)
						if ((lineRows&8)!=0)
							return;

					if (ebus.eb_field_textcolor==null)
						maskField.textField.setForeground(maskField.defaultForeground);
					else
						maskField.textField.setForeground(ebus.eb_field_textcolor);
					if (ebus.eb_field_backcolor==null)
						maskField.textField.setBackground(maskField.defaultBackground);
					else
						maskField.textField.setBackground(ebus.eb_field_backcolor);
				}
				return;

			case 'T':
				if (maskField.labelControl.getText().equals(stringValue))	
					return;
				else
				{
					maskField.labelControl.setText(stringValue);
					maskField.labelControl.setDisplayedMnemonic(c);
				}
				return;

			default:
				return;
			}

	}

	/**
	 * Set cursor to the cursor position in input fields. 
	 */
	public void __setcol(int pos)
	{
		MaskField maskField=(MaskField)felder.elementAt(aktuelles_feld-1);
		pos=pos-1;
		if (pos<0)
			pos=0;
		if (maskField.fieldType=='N' || maskField.fieldType=='A' || maskField.fieldType=='a')
		{ 
			if (pos>maskField.textField.getText().length())
				pos=maskField.textField.getText().length();
			maskField.textField.setCaretPosition(pos);
		}
		else if (maskField.fieldType=='E')
		{       
			if (maskField.textArea!=null)
			{
				if (pos>maskField.textArea.getText().length())
					pos=maskField.textArea.getText().length();
				maskField.textArea.setCaretPosition(pos);
			}
			else
			{
				if (pos>maskField.textField.getText().length())
					pos=maskField.textField.getText().length();
				maskField.textField.setCaretPosition(pos);
			}
		}
		else if (maskField.fieldType=='M')
		{       
			if (maskField.editable)
			{
				if (pos>maskField.editorField.getText().length())
					pos=maskField.editorField.getText().length();
				maskField.editorField.setCaretPosition(pos);
			}
		}
	}

	/**
	 * Set numeric data in an input field.
	 * 
	 * @param fieldNr input field nr 
	 * @param dVal new numeric value
	 */
	public void setTextDouble(int fieldNr,Double dVal)
	{
		MaskField maskField=null;
		int pos;
		String s2;
		String s3="0";

		if (fieldNr>anzahl_felder)
			return;

		maskField=(MaskField)felder.elementAt(fieldNr-1);

		if ((maskField.fieldType!='N') || maskField.dateFlag!=0)
		{
		} 
		else
		{
			if (dVal!=0.0)
			{
				if (dVal>9999999.0)
					s3=new BigDecimal(dVal).toString();
				else	
					s3=String.valueOf(dVal);

				// check for the decimal point
				pos=s3.indexOf(".");
				if (pos>=0)
				{
					if (maskField.decimals==0)
					{
						// truncate numeric string at the decimal point
						s3=s3.substring(0,pos);
					}
					else
					{
						// cut fraction part to the number of decimals
						s2=s3.substring(pos+1);
						if (s2.length()>maskField.decimals)
						{
							s2=s2.substring(0,maskField.decimals);
						}
						s3=s3.substring(0,pos)+ebus.dezimal_punkt_str+s2;
					}
				}
			}
			if (s3.length()>maskField.textLength)
				s3=s3.substring(s3.length()-maskField.textLength);
			if (maskField.textField.getText().equals(s3))
				;
			else
				maskField.textField.setText(s3);
			maskField.textField.setCaretPosition(maskField.textField.getText().length());
		} 
		// date

		if ((maskField.fieldType!='N') || maskField.dateFlag!=1)
		{
		}
		else
		{
			if (ebus.zerodate_fl!=0 || dVal.doubleValue()!=0.0)
				maskField.textField.setText(ebus.datumLocale(dVal,maskField.fieldLength-2));
			else
				maskField.textField.setText("")	;
				maskField.textField.setCaretPosition(maskField.textField.getText().length());
		} 

		// remember the displayed value
		maskField.lastValue=maskField.textField.getText();

		if (fieldNr==aktuelles_feld)
			if ((lineRows&8)!=0)
				return;

		if (ebus.eb_field_textcolor==null)
			maskField.textField.setForeground(maskField.defaultForeground);
		else
			maskField.textField.setForeground(ebus.eb_field_textcolor);
		if (ebus.eb_field_backcolor==null)
			maskField.textField.setBackground(maskField.defaultBackground);
		else
			maskField.textField.setBackground(ebus.eb_field_backcolor);
	}

	/**
	 * Shows or hides the popup of the current combo box field.
	 * 
	 * @param mode 0 = hide the popup, otherwise show it
	 */
	public void __showdropdown(int mode)
	{
		MaskField maskField=null;

		maskField=(MaskField)felder.elementAt(aktuelles_feld-1);
		if (maskField.fieldType=='M')
		{
			if (mode==0)
				maskField.comboBox.hidePopup();	
			else
				maskField.comboBox.showPopup();	
		} 
	}

	/**
	 * Creates the border for a frame style.
	 * 
	 * @param style frame style
	 */
	public Border rahmen(int style)
	{
		Border border=null;
		switch(style)
		{
		case 1:
			border=BorderFactory.createLineBorder(Color.black);
			break;
		case 10:
			border=BorderFactory.createRaisedBevelBorder();
			break;
		case 11:
			border=BorderFactory.createLoweredBevelBorder();
			break;
		case 12:
			border=BorderFactory.createEtchedBorder();
			break;
		case 13:
			border=BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),BorderFactory.createLoweredBevelBorder());
			break;
		default:
			border=BorderFactory.createEmptyBorder();
			break;
		}
		return(border);
	}
	
	public void addBox(String s0,String s1)
	{
		int style=0;
		int raised=0;
		int fixedWidth=0;
		EbusBox c;

		int x=ebus.__getint(s0,0,2);
		int y=ebus.__getint(s0,2,3);
		int llen=ebus.__getint(s0,5,2)-x+1;
		int l0=ebus.__getint(s0,7,3)-y+1;
		int bp=ebus.__getint(s0,22,3);
		int bsa=ebus.__getint(s0,25,3);
		int lpt=ebus.__getint(s0,28,3);
		int frame=ebus.__getint(s0,12,1);
		int farbe=ebus.__getint(s0,17,4);
		s1=EbusStatic.__loeblank(s1);
		char py=s0.charAt(21);
		String s2=s0.substring(15,16)+s0.substring(11,12);
		int vx=ebus.__getint(s2,0,2);
		if (activeIndex>=0)
			vx=activeIndex;
		
		if (s0.charAt(13)=='J')
			style=1;
		if (s0.charAt(14)=='J')
			raised=1;
		if (s0.charAt(16)=='J')
			fixedWidth=1;
		c=new EbusBox(x,y,llen,l0,s1,py,vx,style,raised,fixedWidth,frame,farbe,bp,bsa,lpt,ebus,caseIndex);
		panel.add(c,c);
		boxen.add(c);
	}

	public void add(boolean f0,char f,double f1,double f2,double f3,double f4,int f5,String f6,String f7,String f8,String f9,String f10,String f11,String f12,int f13,int f14,int f15,int f16,int f17,int f18)
	{
		MaskField maskField=new MaskField(this,f0,f,f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,f15,f16,f17,f18);
		felder.insertElementAt(maskField,anzahl_felder);
		anzahl_felder++;
		maskField.position=anzahl_felder;
	}

	public void add(double f1,double f2,String f3)
	{
		String s2;
		char c;
		EbusPaintObject e;
		int ix;
		MaskField p;
		for (ix=0; ix<f3.length(); ix++)
		{
			c=f3.charAt(ix);
			if (c<' ')
			{
				// control characters are painted separately and blanked in the text
				f3=f3.substring(0,ix)+" "+f3.substring(ix+1);
				e=new EbusPaintObject(ebus,panel,f1,f2+ix,c);
				ebusWindow.paintObjects.add(e);
			}
		}

		s2=EbusStatic.__loeblank(f3);
		if (s2.equals("")) 
			return;

		p=new MaskField(this,false,'T',f1,f2,1.0,0,0,"NAJN",s2,"","","","","",0,0,0,0,0,0);
		felder.add(p);
	}

	public void add(double f1,double f2,EbusSelecta f02)
	{
		MaskField p;
		p=new MaskField(this,true,'S',f1,f2,1.0,0,0,"JAJN","","","","","","",0,0,0,0,0,0);
		p.selecta=f02;
		p.component=f02.jtable;
		felder.insertElementAt(p,anzahl_felder);
		anzahl_felder++;
		p.position=anzahl_felder;
	}

	public MaskField add(double f1,double f2,EbusTabControl f02)
	{
		MaskField p;
		p=new MaskField(this,true,'t',f1,f2,1.0,0,0,"JAJN","","","","","","",0,0,0,0,0,0);
		p.tabControl=f02;
		p.component=f02.tabbedPane;
		felder.insertElementAt(p,anzahl_felder);
		anzahl_felder++;
		p.position=anzahl_felder;
		return(p);
	}

	/**
	 * Maskenfeld.
	 * 
	 */
	public class MaskField implements KeyListener, ActionListener, ItemListener, FocusListener, ListSelectionListener, AdjustmentListener, CaretListener
	{
		final EbusMask mask;

		public int column;
		public int columnIndex;

		public int sortOrder;

		public int height2;

		private int maxLength2;

		private int digitCount;

		private int maxLength;

		private int decimals;

		public boolean hidden;

		public char fieldType;

		public char caseMode;

		public char fillChar;

		private char altChar;

		public double lowerBound;

		private int fieldLength;

		private String fieldTitle;

		private String allowedChars;

		public String defaultValue;

		public EbusLabel labelControl;

		public JTextField textField;

		JTextField editorField;

		public EbusTextArea textArea;

		public EbusCheckBox checkBox;

		public EbusRadioButton radioButton;

		public JComboBox comboBox;

		public JList listBox;

		public JScrollBar scrollBar;

		public EbusSelecta selecta;

		public EbusTabControl tabControl;

		public DefaultListModel listItems;

		public EbusButton button;

		private ButtonGroup buttonGroup;

		private Document document;

		public Component component;

		public int fontSet;

		public int lastKeyCode;

		private int height;

		private int kindCode;

		public int macroNr;

		private int units;

		private int dateFlag;

		private Color disabledColor;

		private Color selectedColor;

		private Color defaultBackground;

		private Color defaultForeground;

		private String previousValue = "";

		String lastValue = "";

		private int dirtyFlag;

		private int anchor;

		private boolean editable;

		private int tabIndex;

		public int pending;

		public double lineRow;

		private double defaultWidth;

		public String caption;

		public Font font;

		private double rowOffset;

		private double colOffset;

		private int sizeHint;

		public boolean enabled;

		public int position;           // feld_art
      private char enableFlag;     // move/moveprotected
      private boolean active;
      public double colPos;     // feld_laenge
      public String fieldValue;     // Variablenname des Feldes

      private int textLength;
      private int spanCount;
      int alignment;        // Indexdatei zum Blaettern
      int fieldNr;          // Schluessel zum Blaettern
      private int arrayIndex;   // Array-Index der Variablen, -1: kein Array

      private double widthFactor;
      public int mode = 1;      // Zeilen eines 'E'-Feldes, 1: einzeilig
      

      public MaskField(EbusMask ownerMask, boolean hidden,             // versteckte Handle
                       char fieldType, double lowerBound, double colPos, double lineRow, double width, int fieldLength, String enableFlags, String fieldTitle,
                       String fieldName, String fieldLabel, String allowedChars, String defaultValue, String mouseHelp,  // Mouse-Help
                       int kindCode, int macroNr, int alignment, int sortKey, int units, int voidValue
      ) {
         this.mask = ownerMask;
         
         int  index;
         int  holdingKey = -1;
         double d;

         active = true;

         this.hidden = hidden;
         this.fieldType = fieldType;

         this.fieldLength = fieldLength;

         enableFlag = enableFlags.charAt(0);
         caseMode = enableFlags.charAt(1);
         fillChar = enableFlags.charAt(2);
         altChar = enableFlags.charAt(3);

         maxLength2 = fieldLength;
         caption = fieldTitle;
         this.fieldValue = fieldName;
         this.fieldTitle = fieldLabel;
         this.allowedChars = allowedChars;
         this.defaultValue = defaultValue;
         this.lowerBound = lowerBound;
         this.colPos = colPos;
         this.kindCode = kindCode;
         this.macroNr = macroNr;
         this.alignment = alignment;
         this.fieldNr = sortKey;
         this.units = units;
         this.arrayIndex = voidValue;

         height = 1;
         spanCount = 1;

         font = ownerMask.ebus.standard_font;  // Default-Font

         index = this.fieldValue.indexOf(".");
         if ( index > 0 )
            anchor = 1;

         if ( this.fieldType == 'B' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_push_size;
         if ( this.fieldType == 'P' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_push_size;
         if ( this.fieldType == 'C' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_check_size;
         if ( this.fieldType == 'R' && lineRow == 0 )
            lineRow = ownerMask.ebus.eb_radio_size;

         if ( this.fieldType == 'T' ) {

            if ( !defaultValue.equals("") ) {
               d = ownerMask.ebus.__getint(defaultValue,0,3) / 10;
               lineRow = d;
               if ( lineRow == 0 )
                  lineRow = ownerMask.ebus.variable_holen(60);
            }
            if ( lineRow == 0 )
               lineRow = 1;
         }

         this.lineRow = lineRow;
         widthFactor = width;
         defaultWidth = widthFactor;

         ownerMask.mPanel = ownerMask.panel;                       // Vorgabe default panel

         index = layoutInBox(0);
         if ( index != -1 )
            ownerMask.mPanel = (EbusBox)ownerMask.boxen.elementAt(index);    // in Box

         decimals = 0;
         digitCount = 0;
         maxLength = 0;

         if (    this.fieldType == 'T'    // Label
                 || this.fieldType == 'C'    // CheckBox
                 || this.fieldType == 'R'    // RadioButton
         ) {

            index = this.caption.indexOf("&");
            if ( index >= 0 && index == this.caption.length()-1 ) {    // capt ending with '&'
               this.caption = this.caption.substring(0,index);
               index = -1;
            }
            if ( index >= 0 )
               holdingKey = Character.toUpperCase(this.caption.charAt(index+1));
            else
               holdingKey = -1;

            if ( index >= 0 )
               this.caption = this.caption.substring(0,index) + this.caption.substring(index+1);    // Remove '&'
         }


         // ((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((

         switch( fieldType ) {

            // -------------------------------------------------- Alpha

            case 'A' :
            case 'a' : // password

               textLength = this.fieldTitle.length();
               maxLength2 = 0;
               for ( index = 0 ; index < textLength ; index++ ) {
                  if ( this.fieldTitle.charAt(index) == '&' ) {
                     maxLength2++;
                  }
               }
               if ( maxLength2 !=  textLength )
                  document = new EbusListenAlphaField(ownerMask.ebus, ownerMask.maskOwner, this, textLength, this.fieldTitle, this.allowedChars);
               else
                  document = new MaskDocument(this);            // MaskDocument(Maskfield)
               if ( this.fieldType == 'a' )
                  textField = new EbusPasswordField(document, null, 0);
               else
                  textField = new EbusTextField(document, null, 0);
               if ( maxLength2 !=  textLength )
                  ((EbusListenAlphaField)document).setTextField(textField);
               component = textField;
               textField.setText(caption);
               textField.setLocation(column, columnIndex);
               textField.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  textField.setToolTipText(mouseHelp);
               textField.addFocusListener(this);

               textField.setFont(ownerMask.ebus.field_font);
               if ( enableFlag == 'N' )
                  textField.setEnabled(false);
               ownerMask.mPanel.add(textField, this);
               textField.addCaretListener(this);
               textField.addKeyListener(this);

               // Record the component's initial colours; defaultBackground and selectedColor start
               // equal, as do defaultForeground and disabledColor.
               selectedColor = textField.getBackground();
               disabledColor = textField.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;

            // -------------------------------------------------- Buttons

            case 'P' :                       // Push-Button, default-Push-Button
            case 'B' :

               button = new EbusButton(ownerMask.ebus, ownerMask.maskOwner, caption, defaultValue, column, columnIndex, sortOrder, height2, lineRow, 0);
               component = button;

               if ( ownerMask.ebus.eb_push_textcolor != null )
                  button.setForeground(ownerMask.ebus.eb_push_textcolor);

               if ( this.fieldType == 'P'  ) {     // default push button
                  if ( ownerMask.mode == 0 ) {
                     if ( ownerMask.ebus.mainframe.getRootPane().getDefaultButton() == null )
                        ownerMask.ebus.mainframe.getRootPane().setDefaultButton(button);
                  } else if (ownerMask.dialog != null) {
                     if ( ownerMask.dialog.getRootPane().getDefaultButton() == null )
                        ownerMask.dialog.getRootPane().setDefaultButton(button);
                  } else {
                     if ( ownerMask.jwindow.getRootPane().getDefaultButton() == null )
                        ownerMask.jwindow.getRootPane().setDefaultButton(button);
                  }
               }
               if ( mouseHelp.length() > 0 ) {
                  button.setToolTipText(mouseHelp);
               } else {                                    // kein mouse-tooltip, dann button-text
                  button.setToolTipText(button.buttonText);
               }
               button.addFocusListener(this);

               if ( enableFlag == 'N' )
                  button.setEnabled(false);

               ownerMask.mPanel.add(button, this);
               button.addKeyListener(this);
               button.addActionListener(this);

               selectedColor = button.getBackground();
               disabledColor = button.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- CheckBox

            case 'C' :
               if ( caption.length() == 0 )
                  checkBox = new EbusCheckBox(ownerMask.ebus, ownerMask.maskOwner, this.defaultValue, height2);
               else
                  checkBox = new EbusCheckBox(ownerMask.ebus, ownerMask.maskOwner, caption, this.defaultValue, height2);

               component = checkBox;

               if ( ownerMask.ebus.eb_check_textcolor != null )
                  checkBox.setForeground(ownerMask.ebus.eb_check_textcolor);

               if ( holdingKey != -1 )
                  checkBox.setMnemonic(holdingKey);

               checkBox.setLocation(column, columnIndex);
               checkBox.setFont(ownerMask.ebus.standard_font);
               sortOrder = checkBox.getPreferredSize().width;
               checkBox.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 ) {
                  checkBox.setToolTipText(mouseHelp);
               }
               checkBox.addFocusListener(this);
               if ( enableFlag == 'N' )
                  checkBox.setEnabled(false);
               ownerMask.mPanel.add(checkBox, this);
               checkBox.addKeyListener(this);
               checkBox.addItemListener(this);

               selectedColor = checkBox.getBackground();
               disabledColor = checkBox.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- TextArea / MultilineTextField

            case 'E' :
               while ( this.defaultValue.length() < ownerMask.fieldSpecLength )
                  this.defaultValue = this.defaultValue + " ";
               mode = 1;
               if ( this.defaultValue.length() >= ownerMask.fieldSpecLength ) {
                  maxLength2 = ownerMask.ebus.__getint(this.defaultValue,0,5);   // __maxlen
                  mode = ownerMask.ebus.__getint(this.defaultValue,5,2);    // __Zeilen
               }
               textLength = maxLength2;
               document = new MaskDocument(this);

               if ( mode > 1 ) {                            // jetzt textArea
                  textArea = new EbusTextArea(document);
                  JScrollPane scrollPane = new JScrollPane(textArea);

                  if ( this.defaultValue.charAt(8) == 'N' ) {     //  __scroll_hor==N
                     scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                     if ( this.defaultValue.charAt(9) == 'N' ) {  //  __scroll_ver==N
                        textArea.setLineWrap(true);
                        textArea.setWrapStyleWord(true);
                     }
                  } else                                         //  __scroll_hor==J
                     scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                  if ( this.defaultValue.charAt(10) == 'N' )      //  __scroll_ver==N
                     scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                  else                                           //  __scroll_ver==J
                     scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

                  if ( this.defaultValue.charAt(36) == 'J' )     // ReadOnly
                     textArea.setEditable(false);

                  component = textArea;
                  textArea.setText(caption);
                  textArea.setLocation(column, columnIndex);
                  height2 = mode * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) - 1;

                  if ( mouseHelp.length() > 0 )
                     textArea.setToolTipText(mouseHelp);
                  textArea.addFocusListener(this);

                  textArea.setSize(sortOrder, height2);
                  textArea.setFont(ownerMask.ebus.standard_font);

                  if ( enableFlag == 'N' )                      // __f_mprot
                     textArea.setEnabled(false);

                  ownerMask.mPanel.add(scrollPane, this);
                  textArea.addCaretListener(this);
                  textArea.addKeyListener(this);

                  textArea.addMouseListener(new MouseAdapter() {
                     public void mouseClicked(MouseEvent e) {
                        if ( e.getButton() == MouseEvent.BUTTON3 ) {
                           return;
                        }
                     }
                  }
                  );
                  textArea.addMouseListener(new EditClickListener(this, this));
                  selectedColor = textArea.getBackground();
                  disabledColor = textArea.getForeground();
                  defaultBackground = selectedColor;
                  defaultForeground = disabledColor;

               } else {                                                // normale Textarea mit nur einer Zeile
                  if ( this.defaultValue.length() >= ownerMask.fieldSpecLength
                          && this.defaultValue.charAt(12) == 'J' )       // PASSWORD    __pass
                     textField = new EbusPasswordField(document, null, 0);
                  else
                     textField = new EbusTextField(document, null, 0);

                  component = textField;
                  textField.setText(caption);
                  textField.setLocation(column, columnIndex);
                  textField.setSize(sortOrder, height2);
                  if ( mouseHelp.length() > 0 )
                     textField.setToolTipText(mouseHelp);
                  textField.addFocusListener(this);

                  if ( lineRow == 1 ) {
                     textField.setFont(ownerMask.ebus.field_font);              //    __GROESSE
                  } else {
                     Font f = ownerMask.ebus.fontErzeugen(lineRow, ownerMask.ebus.eb_field_font);  //    __GROESSE
                     textField.setFont(f);
                  }
                  if ( enableFlag == 'N' )                     // __f_mprot
                     textField.setEnabled(false);

                  if ( this.defaultValue.length() >= ownerMask.fieldSpecLength ) {
                     switch( this.defaultValue.charAt(15) ) {
                        case 'L':
                           textField.setHorizontalAlignment(JTextField.LEFT);
                           break;
                        case 'R':
                           textField.setHorizontalAlignment(JTextField.RIGHT);
                           break;
                        case 'Z':
                           textField.setHorizontalAlignment(JTextField.CENTER);
                           break;
                     }
                  }

                  ownerMask.mPanel.add(textField, this);
                  textField.addCaretListener(this);
                  textField.addKeyListener(this);

                  textField.addMouseListener(new MouseAdapter() {
                     public void mouseClicked(MouseEvent e) {
                        if ( e.getButton() == MouseEvent.BUTTON3 ) {
                           return;
                        }
                     }
                  }
                  );
                  textField.addMouseListener(new TextClickListener(this, this));
                  selectedColor = textField.getBackground();
                  disabledColor = textField.getForeground();
                  defaultBackground = selectedColor;
                  defaultForeground = disabledColor;
               }
               break;


            // -------------------------------------------------- ListBox

            case 'L' :

               while ( this.defaultValue.length() < ownerMask.listSpecLength )
                  this.defaultValue = this.defaultValue + " ";

               listItems = new DefaultListModel();

               int oldIndex = 0;
               int newIndex = this.caption.indexOf(";");
               int count    = 0;
               while ( newIndex >= 0 ) {
                  String item = this.caption.substring(oldIndex,newIndex);
                  listItems.addElement(item);
                  oldIndex = newIndex+1;
                  newIndex = this.caption.indexOf(";",oldIndex);
                  count++;
               }
               String item = this.caption.substring(oldIndex);       // letzter Eintrag
               if ( !item.equals("") ) {
                  listItems.addElement(item);
                  count++;
               }

               listBox = new EbusListBox(listItems);
               component = listBox;

               String theFont = EbusStatic.__loeblank(this.defaultValue.substring(15,30));
               int fontSize = ownerMask.ebus.__getint(this.defaultValue,11,2);
               int style = 0;
               if ( this.defaultValue.charAt(13) == 'J' )                    // __fett
                  style = 1;
               if ( this.defaultValue.charAt(14) == 'J' )                    // __kursiv
                  style += 2;
               if ( fontSize == 0 )                                          // __gr
                  fontSize = ownerMask.ebus.eb_fonthoehe;
               if ( theFont.length() == 0 && style == 0 && fontSize == ownerMask.ebus.eb_fonthoehe )  // keine Spezialfont
                  font = ownerMask.ebus.standard_font;
               else
                  font = new Font(theFont, style, fontSize);
               listBox.setFont(font);

               listBox.setLocation(column, columnIndex);
               if ( mouseHelp.length() > 0 )
                  listBox.setToolTipText(mouseHelp);
               listBox.addFocusListener(this);

               JScrollPane listScrollPane = new JScrollPane(listBox);
               if ( this.defaultValue.charAt(4) == 'N' )                                      // __xscroll==N
                  listScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
               if ( this.defaultValue.charAt(30) == 'N' )                                     // __y_scroll==N
                  listScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

               int cnt = ownerMask.ebus.__getint(this.defaultValue,2,2);
               if ( cnt == 0 )
                  cnt = count;

               FontMetrics fm = ownerMask.ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font);

               if ( columnIndex + cnt * (fm.getHeight()+2) +4 > ownerMask.ebus.mainframe_zeilen * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) +1 + 0 ) {
                  cnt = (    ( ownerMask.ebus.mainframe_zeilen * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) +1 )
                             - columnIndex ) / (fm.getHeight()+2);
               }
               height2 = cnt * (fm.getHeight()+2) + 4;

               listScrollPane.setSize(sortOrder, height2);
               listBox.setVisibleRowCount(cnt);

               if ( enableFlag == 'N' )
                  listBox.setEnabled(false);
               ownerMask.mPanel.add(listScrollPane, this);

               listBox.addMouseListener(new MouseAdapter() {
                  public void mouseClicked(MouseEvent e) {
                     int index;
                     if ( e.getButton() == MouseEvent.BUTTON3 ) {
                        index = listBox.locationToIndex(e.getPoint());
                        listBox.setSelectedIndex(index);
                        return;
                     }
                  }
               }
               );
               listBox.addMouseListener(new FieldClickListener(this, this));
               listBox.addKeyListener(this);
               listBox.addListSelectionListener(this);

               selectedColor = listBox.getBackground();
               disabledColor = listBox.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            //  --------------------------------------------------- ComboBox

            case 'M' :

               while ( this.defaultValue.length() < ownerMask.listSpecLength )
                  this.defaultValue = this.defaultValue + " ";

               comboBox = new EbusComboBox(ownerMask.maskOwner, this, ownerMask.ebus);
               component = comboBox;

               oldIndex = 0;
               newIndex = this.caption.indexOf(";");
               while ( newIndex >= 0 ) {
                  item = this.caption.substring(oldIndex,newIndex);
                  comboBox.addItem(item);
                  oldIndex = newIndex+1;
                  newIndex = this.caption.indexOf(";",oldIndex);
               }
               item = this.caption.substring(oldIndex);       // Letzter Eintrag
               if ( !item.equals("") )
                  comboBox.addItem(item);

               while ( this.defaultValue.length() < 45 )
                  this.defaultValue = this.defaultValue + " ";

               theFont = EbusStatic.__loeblank(this.defaultValue.substring(15,30));
               fontSize = ownerMask.ebus.__getint(this.defaultValue,11,2);
               style = 0;
               if ( this.defaultValue.charAt(13) == 'J' )
                  style = 1;
               if ( this.defaultValue.charAt(14) == 'J' )
                  style += 2;
               if ( fontSize == 0 )
                  fontSize = ownerMask.ebus.eb_fonthoehe;
               if ( theFont.length() == 0 && style == 0 && fontSize == ownerMask.ebus.eb_fonthoehe )  // keine Spezialfont
                  font = ownerMask.ebus.standard_font;
               else {
                  font = new Font(theFont, style, fontSize);
                  height2 = ownerMask.ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font).getHeight() + 4;
               }
               comboBox.setFont(font);

               if ( this.defaultValue.charAt(0) == 'M' ) {     // manuelles Editieren der Box erlaubt
                  comboBox.setEditable(true);
                  editable = true;
                  editorField = (JTextField)comboBox.getEditor().getEditorComponent();
                  editorField.addKeyListener(this);
                  editorField.addCaretListener(this);
                  editorField.addFocusListener(this);

                  maxLength2 = ownerMask.ebus.__getint(this.defaultValue,5,5);
                  document = new MaskDocument(this);
                  editorField.setDocument(document);
               }

               comboBox.setLocation(column, columnIndex);
               comboBox.setSize(sortOrder, height2);
               if ( (cnt=ownerMask.ebus.__getint(this.defaultValue,2,2)) > 0 )
                  ((EbusComboBox)comboBox).setRowCount(cnt);
               if ( columnIndex +                                        // obenRand + height liste + (zeilen * height liste)
                       + height2
                       + ((EbusComboBox)comboBox).getMaximumRowCount() * ( height2-2 )
                       > ownerMask.ebus.mainframe_zeilen * (ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand) + 1 + 0
               ) {
                  ((EbusComboBox)comboBox).setRowCount((ownerMask.ebus.mainframe_zeilen * (ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand) + 1 + 0
                          - columnIndex - height2)/(height2-2));
               }
               if ( mouseHelp.length() > 0 )
                  comboBox.setToolTipText(mouseHelp);
               if ( enableFlag == 'N' )
                  comboBox.setEnabled(false);
               comboBox.addKeyListener(this);
               comboBox.addFocusListener(this);
               ownerMask.mPanel.add(comboBox, this);
               comboBox.addActionListener(this);

               selectedColor = comboBox.getBackground();
               disabledColor = comboBox.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- NumberTextField

            case 'N' :

               textLength = this.fieldTitle.length();

               decimals = 0;
               maxLength2 = 0;
               digitCount = 0;
               maxLength = 0;
               boolean decFlag = false;
               for ( index = 0 ; index < textLength ; index++ ) {
                  if ( this.fieldTitle.charAt(index) == '#' || this.fieldTitle.charAt(index) == '$' ) {
                     maxLength2++;
                     if ( decFlag == false )
                        digitCount++;
                     else
                        maxLength++;
                  }  else if ( this.fieldTitle.charAt(index) == '.' ) {
                     decFlag = true;
                  }

               }

               // datumsfeld (maske)?
               if ( this.fieldTitle.charAt(0) == '^' ) {
                  dateFlag = 1;
                  document = new EbusListenDateField(ownerMask.ebus, this, ownerMask.maskOwner, textLength);
                  this.fieldTitle = "";
                  for ( int i = 0 ; i < 3 ; i++ ) {
                     switch( ownerMask.ebus.datum_format.charAt(i*2) ) {

                        case 'J':                               // Jahr
                           this.fieldTitle = this.fieldTitle + new String("^^");
                           if ( this.fieldLength == 10 )         // vierstellig (maske)
                              this.fieldTitle = this.fieldTitle + new String("^^");
                           break;
                        case 'M':                               // Monat
                           this.fieldTitle = this.fieldTitle + new String("^^");
                           break;
                        case 'T':                               // Tag
                           this.fieldTitle = this.fieldTitle + new String("^^");
                           break;
                     }
                     if ( i<2 )
                        this.fieldTitle = this.fieldTitle + ownerMask.ebus.datum_tr;
                  }
               }  else {
                  index = this.fieldTitle.indexOf(".");
                  if ( index >= 0 )
                     decimals = this.fieldTitle.length() - index - 1;

                  document = new EbusListenNumField(ownerMask.ebus, this, ownerMask.maskOwner, textLength, decimals, digitCount, maxLength, this.defaultValue, this.fieldTitle, ownerMask.ebus.dezimal_punkt_str);
               }

               textField = new EbusTextField(document, null, 0);
               if ( dateFlag == 1 )
                  ((EbusListenDateField)document).setTextField(textField);
               else
                  ((EbusListenNumField)document).setTextField(textField);
               component = textField;
               if ( dateFlag == 1 )
                  textField.setHorizontalAlignment(JTextField.LEFT);
               else
                  textField.setHorizontalAlignment(JTextField.RIGHT);
               textField.setLocation(column, columnIndex);
               textField.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  textField.setToolTipText(mouseHelp);
               textField.addFocusListener(this);

               textField.setFont(ownerMask.ebus.field_font);
               if ( enableFlag == 'N' )
                  textField.setEnabled(false);
               ownerMask.mPanel.add(textField, this);
               textField.addCaretListener(this);
               textField.addKeyListener(this);

               selectedColor = textField.getBackground();
               disabledColor = textField.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- SCROLLBAAR

            case 'O' :

               // Orientierung
               // H=Horizontal V=Vertikal

               if ( this.defaultValue.charAt(0) == 'H' )
                  index = JScrollBar.HORIZONTAL;
               else
                  index = JScrollBar.VERTICAL;

               rowOffset = ownerMask.ebus.__getint(this.defaultValue,1,3);   // __Y_POS
               rowOffset /= 10;
               colOffset = ownerMask.ebus.__getint(this.defaultValue,4,3);
               colOffset /= 10;

               height2 = (int)( rowOffset * ( ownerMask.ebus.pixel_zeile + ownerMask.ebus.zeilen_abstand ) );
               sortOrder = (int)( colOffset * ownerMask.ebus.pixel_spalte );

               // Festlegung Value, Min, Max  -  Scrollbalken bereich
               int val = ownerMask.ebus.__getint(this.defaultValue,17,5);    // __VALUE
               int min = ownerMask.ebus.__getint(this.defaultValue,7,5);;    // __MIN
               int max = val + ownerMask.ebus.__getint(this.defaultValue,12,5);;     // __PARAMETER

               scrollBar = new EbusScrollBar(index, min, val, min, max);
               scrollBar.addFocusListener(this);
               scrollBar.addKeyListener(this);
               scrollBar.addAdjustmentListener(this);

               scrollBar.addMouseListener(new MouseAdapter() {
                  public void mouseClicked(MouseEvent e) {
                     if ( e.getButton() == MouseEvent.BUTTON3 ) {
                        return;
                     }
                  }
               }
               );
               if ( this.defaultValue.charAt(0) == 'H' ) {
                  if ( rowOffset == 0 )
                     height2 = scrollBar.getUI().getPreferredSize(scrollBar).height;
               } else {
                  if ( colOffset == 0 )
                     sortOrder = scrollBar.getUI().getPreferredSize(scrollBar).width;
               }

               component = scrollBar;
               if ( enableFlag == 'N' )
                  scrollBar.setEnabled(false);

               scrollBar.setLocation(column, columnIndex);
               scrollBar.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  scrollBar.setToolTipText(mouseHelp);
               ownerMask.mPanel.add(scrollBar, this);

               selectedColor = scrollBar.getBackground();
               disabledColor = scrollBar.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            // -------------------------------------------------- RadioButton

            case 'R' :

               if ( caption.length() == 0 )
                  radioButton = new EbusRadioButton(ownerMask.ebus, ownerMask.maskOwner, this.defaultValue, height2);
               else
                  radioButton = new EbusRadioButton(ownerMask.ebus, ownerMask.maskOwner, caption, this.defaultValue, height2);

               component = radioButton;

               if ( ownerMask.ebus.eb_radio_textcolor != null )
                  radioButton.setForeground(ownerMask.ebus.eb_radio_textcolor);

               // gleiche Gruppe wie ein vorhandener RadioButton mit gleichem Namen
               boolean flag = false;
               for ( int i = 0 ; i  < ownerMask.anzahl_felder ; i++ ) {
                  MaskField mf = (MaskField)ownerMask.felder.elementAt(i);
                  if ( mf.fieldType == 'R' && mf.fieldValue.equals(this.fieldValue) ) {
                     mf.buttonGroup.add(radioButton);
                     buttonGroup = mf.buttonGroup;
                     flag = true;
                     break;
                  }
               }

               if ( flag == false ) {
                  buttonGroup = new ButtonGroup();
                  buttonGroup.add(radioButton);
               }
               if ( holdingKey != -1 )
                  radioButton.setMnemonic(holdingKey);
               radioButton.setLocation(column, columnIndex);
               radioButton.setFont(ownerMask.ebus.standard_font);
               sortOrder = radioButton.getPreferredSize().width;
               radioButton.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  radioButton.setToolTipText(mouseHelp);

               if ( enableFlag == 'N' )
                  radioButton.setEnabled(false);
               radioButton.addFocusListener(this);
               ownerMask.mPanel.add(radioButton, this);
               radioButton.addKeyListener(this);
               radioButton.addActionListener(this);

               selectedColor = radioButton.getBackground();
               disabledColor = radioButton.getForeground();
               defaultBackground = selectedColor;
               defaultForeground = disabledColor;

               break;


            // --------------------------------------------------

            case 'S' :
               return;

            // -------------------------------------------------- LABEL

            case 'T' :

               if ( caption.length() == 0 )
                  labelControl = new EbusLabel(ownerMask.maskOwner, this, ownerMask.ebus, lineRow);
               else
                  labelControl = new EbusLabel(ownerMask.maskOwner, this, ownerMask.ebus, caption, lineRow);

               component = labelControl;

               String labelFont = "";
               int labelSize = 0;

               // Vorgaben fuer einzeiliges label
               if ( this.defaultValue.length() >= 33
                       && lineRow == 1.0 ) {
                  switch( this.defaultValue.charAt(23) ) {                            // Laenge 33
                     case 'L':
                        labelControl.setHorizontalAlignment(JLabel.LEFT);
                        break;
                     case 'R':
                        labelControl.setHorizontalAlignment(JLabel.RIGHT);
                        break;
                     case 'Z':
                        labelControl.setHorizontalAlignment(JLabel.CENTER);
                        break;
                  }
               } else
                  labelControl.setHorizontalAlignment(JLabel.LEFT);

               // Vorgaben fuer mehrzeilige Labels
               if ( this.defaultValue.length() >= 33
                       && lineRow != 1.0 ) {
                  switch( this.defaultValue.charAt(23) ) {                            // Laenge 33
                     case 'L':
                        labelControl.setHorizontalAlignment(0.0f);
                        break;
                     case 'R':
                        labelControl.setHorizontalAlignment(1.0f);
                        break;
                     case 'Z':
                        labelControl.setHorizontalAlignment(0.5f);     // zentriert
                        break;
                  }

                  if ( this.defaultValue.charAt(25) == 'J' ) {
                     labelControl.ta.setLineWrap(  false );
                     labelControl.ta.setWrapStyleWord( false );
                  }
               }

               // enrahmen
               if ( this.defaultValue.length() >= 33 ) {
                  if ( (this.defaultValue.charAt(29) == 'J')     // enrahmen
                          && (this.defaultValue.charAt(30) == 'J') ) {   // vertieft

                     labelControl.setBorder(ownerMask.rahmen(13));

                  } else if ( this.defaultValue.charAt(30) == 'J') { // vertieft

                     labelControl.setBorder(ownerMask.rahmen(12));

                  } else if ( this.defaultValue.charAt(28) == 'J') { // erhaben

                     labelControl.setBorder(ownerMask.rahmen(11));

                  } else if ( this.defaultValue.charAt(29) == 'J') { // enrahmen

                     labelControl.setBorder(ownerMask.rahmen(11));

                  }  else if ( this.defaultValue.charAt(27) == 'J') { // Leerrahmen

                     labelControl.setBorder(ownerMask.rahmen(1));

                  }

                  // font
                  labelFont = EbusStatic.__loeblank(this.defaultValue.substring(8, 23));
                  if ( labelFont.equals("") ) {
                     labelFont = EbusStatic.__loeblank(ownerMask.ebus.variable_holen_string(5));
                  }
                  labelSize = ownerMask.ebus.__getint(this.defaultValue,6,2);
                  widthFactor = ownerMask.ebus.__getint(this.defaultValue,3,3) / 10;    // v_label

                  if ( this.defaultValue.charAt(24) == 'J' )                       // disabled
                     labelControl.setEnabled(false);
               }

               if ( holdingKey != -1 )
                  labelControl.setDisplayedMnemonic(holdingKey);

               if ( this.fieldTitle.length() > 0 ) {     // Selektion
                  for ( int i = 0 ; i < ownerMask.felder.size() ; i++ ) {
                     MaskField mf = (MaskField)ownerMask.felder.elementAt(i);
                     if ( mf.fieldValue.equals(this.fieldTitle) ) {
                        labelControl.setLabelFor(mf.component);
                        break;
                     }
                  }
               }

               if ( this.defaultValue.length() > 0 ) {
                  height2 = (int)( lineRow * ownerMask.ebus.pixel_zeile );
                  sortOrder = (int)( widthFactor * ownerMask.ebus.pixel_spalte ) + 7;
               }


               labelControl.berechneFont(labelFont,labelSize);

               labelControl.setLocation(column, columnIndex);
               labelControl.setSize(sortOrder, height2);
               if ( mouseHelp.length() > 0 )
                  labelControl.setToolTipText(mouseHelp);

               if ( labelControl.la != null )
                  ownerMask.mPanel.add(labelControl.la, this);
               else {
                  ownerMask.mPanel.add(labelControl.ta, this);
                  labelControl.ta.addFocusListener(this);
                  selectedColor = ownerMask.frame.getBackground();
                  labelControl.ta.setBackground(selectedColor);
               }
               break;

            // --------------------------------------------------

            case 't' :
               return;

         }

         Component x = component;
         if ( fieldType == 'M' ) {
            Component y[] = comboBox.getComponents();
            for ( int i = 0 ; i < y.length ; i++ ) {
               y[i].addMouseMotionListener(ownerMask.new MouseTracker(this));
               y[i].addMouseListener(new EbusMouseAdapter(ownerMask.ebus, ownerMask.maskOwner, this, ownerMask.ebusWindow));
            }
         } else {
            if ( labelControl != null ) {
               if ( labelControl.la != null )
                  x = labelControl.la;
               else
                  x = labelControl.ta;
            }
            x.addMouseMotionListener(ownerMask.new MouseTracker(this));

            x.addMouseListener(new EbusMouseAdapter(ownerMask.ebus, ownerMask.maskOwner, this, ownerMask.ebusWindow));       // S_I+K
         }

         height = 0;

      }  // constructor
   

		public int layoutInBox( int layoutPass ){
		
			int boxIndex = -1;
			Insets insets = new Insets(0,0,0,0);
		
			// Maskenfelder, welche nicht in reinem Text geschrieben werden, auslesen
		
			if ( fieldType != 'S' && fieldType != 't' ){

				// Ggf. Koordinaten des Feldes umwandeln
			
				columnIndex = (int) ((lowerBound - 1.0) * (ebus.pixel_zeile + ebus.zeilen_abstand) + 1.0);
				column = (int) ((colPos - 1.0) * ebus.pixel_spalte) + 1;
			
				height2 = (int) ((lineRow * (ebus.pixel_zeile+ ebus.zeilen_abstand)) - 1.0);
				// Width is widthFactor columns plus 7 pixels: 10 characters at 8 pixels each give
				// 87.
				sortOrder = (int)(widthFactor * ebus.pixel_spalte) + 7;

				if ( fieldType == 'A' || fieldType == 'a' || fieldType == 'E' ){
					if (widthFactor == 1)
						sortOrder = (int) (ebus.eb_alpha_len_1 * ebus.pixel_spalte) + 7;
					if (widthFactor == 2)
						sortOrder = (int) (ebus.eb_alpha_len_2 * ebus.pixel_spalte) + 7;
				}
				if (layoutPass == 1){
					if (fieldType == 'O') {
						height2 = (int)((rowOffset * (ebus.pixel_zeile + ebus.zeilen_abstand)));
						sortOrder = (int)((colOffset * ebus.pixel_spalte));
						if (defaultValue.charAt(0) == 'H') {
							if (rowOffset == 0)
								height2 = scrollBar.getUI().getPreferredSize(scrollBar).height;
						} else {
							if (colOffset == 0)
								sortOrder = scrollBar.getUI().getPreferredSize(scrollBar).width;
						}
					}
				}

				if (fieldType == 'T' && defaultWidth  == 0) {
					sortOrder = (int) (ebus.mainframe.getContentPane().getGraphics().getFontMetrics(font).stringWidth(caption));
					fontSet = 1;
				}
				

				// Feststellen, in welcher Box das Feld liegt

				for (int pass = 0; pass < boxen.size(); pass++) {
					
					EbusBox bx = (EbusBox) boxen.elementAt(pass);
					
					if (columnIndex >= bx.y + bx.diff_y &&
						columnIndex < bx.y + bx.hoehe - bx.diff_y &&
						column >= bx.x + bx.diff_x &&
						column < bx.x + bx.breite - bx.diff_x) {

						// Feld liegt in der Box

						insets = bx.getInsets();

						columnIndex = columnIndex - bx.y - insets.top;

						if (columnIndex < 0)
							columnIndex = 0;

						column = column - bx.x - insets.left;

						// Zentrierung berechnen

						if (bx.zentriert == 1 ) {
							sortOrder = (int) ( ebus.mainframe.getContentPane().getGraphics().getFontMetrics( bx.font ).stringWidth( caption ));
							column = (bx.breite-sortOrder)/2-insets.left;
						}
						
						// Keine negativen Koordinaten im Fenster erlaubt

						if (column < 0)
							column = 0;

						boxIndex = pass;
					}
				}
		
				// Masken-Eingabefeld anlegen
				if (layoutPass  == 1){
					if (component != null){
						component.setBounds(column, columnIndex, sortOrder, height2);
					}
				}

			}

			return boxIndex;

		}

		public void fireAsync(final boolean calledbyUser, final boolean setForceAsync) {
			if (!changedFlag) return;
	
			Runnable runZero = new Runnable() {
	
				public void run() {
	
					if (macroNr == 0) return;

					macro_ausfuehren(0, macroNr, 0, 0, calledbyUser ? 1 : 0, setForceAsync ? 1 : 0);
				}
			};
	
			Thread thread = new Thread(runZero);
	
			thread.start();
		} // endSub: fireAsync

		protected class MaskDocument extends PlainDocument {

			final MaskField field;

			protected MaskDocument (MaskField field) {
				this.field = field;
			}
		
			public void insertString (int offset, String str, AttributeSet a)
				throws BadLocationException {
			
				String usestr = "";
			
				for (int pass = 0; pass < str.length(); pass++) {
					if ( field.allowedChars.length() != 0 && field.allowedChars.indexOf(str.charAt(pass)) < 0) {
						EbusMask.this.meldung(ebus.getString("Zul\u00e4ssige Zeichen:") +" <" + field.allowedChars + ">");
					} else {
						usestr = usestr + str.substring(pass,pass+1);
					}
				}
			
				for (int pass = 0; pass < usestr.length(); pass++)
					if (usestr.charAt(pass) == '\u0080')
						usestr = usestr.substring(0,pass) +EbusMask.this.ebus.euroString.substring(0,1)+ usestr.substring(pass+1);

				if (field.fillChar == 'N') {
					String usestr2 = usestr;
					usestr = "";
					for (int pass = 0; pass < usestr2.length(); pass++) {
						if ( Character.isDigit(usestr2.charAt(pass)) || Character.isLetter(usestr2.charAt(pass)) || usestr2.charAt(pass) == ' ') {
							usestr = usestr + usestr2.substring(pass,pass+1);
						}
					}
				}

				if (field.caseMode  =='G')
					usestr = usestr.toUpperCase();

				if (field.caseMode  =='K')
					usestr = usestr.toLowerCase();
			
				int Caret = -1;

				if (field.textField != null) {
					Caret = field.textField.getCaretPosition();
				} else if (field.textArea != null) {
					Caret = field.textArea.getCaretPosition();
				} else if (field.editorField != null) {
					Caret = field.editorField.getCaretPosition();
				}

				if (EbusMask.this.aktuelles_feld > 0 &&
					EbusMask.this.ebus.fieldmark_fl == 0 &&
					EbusMask.this.ebus.clear_fl == 0) {
					MaskField che_fld = (MaskField) EbusMask.this.felder.elementAt(EbusMask.this.aktuelles_feld-1);
					if (Caret == 0 && che_fld.enabled) {
						super.remove(0,getLength());
					}
					che_fld.enabled = false;
				}
			
				if (EbusMask.this.ebus.eb_insalpha == 0 ) {

					int Laenge;

					if (Caret == 0) {
						Laenge = usestr.length();
						if (Laenge > getLength())
							Laenge = getLength();
						offset = 0;
					} else {
						Laenge = usestr.length();
						if (Laenge+offset > getLength())
							Laenge = getLength()-offset;
					}

					super.remove(offset,Laenge);

					if (getLength() + usestr.length() > field.maxLength2 &&
						field.maxLength2 > 0) {
						usestr = usestr.substring(0,field.maxLength2-getLength());
					}

					super.insertString(offset,usestr,a);

				} else {
					if (getLength() + usestr.length() > field.maxLength2 &&
						field.maxLength2 > 0) {
						usestr = usestr.substring(0,field.maxLength2-getLength());
					}

					super.insertString(offset,usestr,a);
				}

				// Macros run on their own thread and only after mask initialisation (maske_init
				// 0), and only when the current field's text has changed: an editable combo box
				// with listbox code 7, an 'E' field with edit code 1.
				if (field.editable && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
					new Thread(new ListboxChangeCheckRunnable(this)).start();
				}
				if (field.fieldType == 'E' && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
					new Thread(new TextChangeCheckRunnable(this)).start();
				}
			
			} // endMethod: insertString

			public void remove (int offset, int len)
				throws BadLocationException {
			
				super.remove(offset,len);

				if (field.editable && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
					new Thread(new ListboxChangeCheckRunnable2(this)).start();
				}
				if (field.fieldType == 'E' && field.macroNr != 0 && EbusMask.this.maske_init == 0) {
					new Thread(new TextChangeCheckRunnable2(this)).start();
				}
			
			} // endMethod: remove
				
		} // endClass: MaskDocument

		public void adjustmentValueChanged(final AdjustmentEvent e) {

			if (!changedFlag)
			return;

			String al = new Integer(scrollBar.getValue()).toString();
                         
            if (lastValue.equals(al))
				return;

			synchronized (macro_sync) {
				if (macro_laeuft) {
					if (fieldType == 'O') {
						for (int pass = 0; pass < anzahl_felder; pass++)
							if ((MaskField) felder.elementAt(pass) == this)
								setText(pass+1,lastValue);
					}
					return;
				}
			}

			int col = aktuelles_feld;
        
			for (int pass = 0; pass < anzahl_felder; pass++)
				if ((MaskField) felder.elementAt(pass) == this) {
					col = pass+1;
					break;
				}

			if (col < 1)
				return;
                                                                                                
			if ((MaskField) felder.elementAt(aktuelles_feld-1) != this &&
				(ebus.button_fl == 1 || fieldType != 'O')) {
			
				int Ret = pruefenDatum();
				if (Ret == -1)
					return;
				storeFieldValue(aktuelles_feld);
				pending = 0;
				feldFocusParam(col,1,1);
			
                Runnable r = new Runnable(){
                        public void run(){
							if (macroNr != 0 && !e.getValueIsAdjusting() && async_aufruf(MaskField.this))
								macro_ausfuehren(0,macroNr,0,0,0,0);
						}
					};
		
				new Thread(r).start();
			
			} else {
				if (macroNr != 0)
					macro_ausfuehren(0,macroNr,col,0,0,0);
				else
					storeFieldValue(col);
			}
		}

		public void valueChanged(final ListSelectionEvent e) {

			boolean async = async_aufruf(this);
                                                                                                
			if (!changedFlag)
				return;

			synchronized (macro_sync) {
				if (macro_laeuft) {
					ebus.getWindowTiefe();
					ebus.getWindowTiefe(ebusWindow);
					if (async && macroNr != 0) {
						for (int pass = 0; pass < anzahl_felder; pass++)
							if ((MaskField) felder.elementAt(pass) == this) {
								feldFocusParam(pass+1,1,1);
								break;
							}
						storeFieldValue(aktuelles_feld);
						ebus.e_listbox_change = 1;
						async_macro_ausfuehren(0,macroNr);
					} else {
						if (fieldType == 'L') {
							for (int pass = 0; pass < anzahl_felder; pass++)
								if ((MaskField) felder.elementAt(pass) == this)
									setText(pass+1,lastValue);
						}
					}
					return;
				}
			}
                                                                                                
			if (aktuelles_feld < 1)
				return;
                                                                                                
			if ((MaskField) felder.elementAt(aktuelles_feld-1) != this) {
                
				Runnable r = new Runnable(){
					public void run() {
							int   i = aktuelles_feld;
						                                                                                                
						for (int pass = 0; pass < anzahl_felder; pass++)
							if ((MaskField) felder.elementAt(pass) == MaskField.this) {
								i = pass+1;
								break;
							}
					
						if (aktuelles_feld > 0) {
							int Ret = pruefenDatum();
							if (Ret == -1)
								return;
						}
						storeFieldValue(aktuelles_feld);
				
						pending = 0;
						feldFocusParam(i,1,1);

						if (macroNr != 0 && !e.getValueIsAdjusting() && ebus.gr_listbox_fl == 1) {
							ebus.e_listbox_change = 1;
							macro_ausfuehren(0,macroNr,0,0,0,0);
						}
					}
				};
		
				new Thread(r).start();
			
			} else {
				if (macroNr != 0 && !e.getValueIsAdjusting()) {
					if (ebus.gr_listbox_fl == 1) {
						ebus.e_listbox_change=1;
						macro_ausfuehren(0,macroNr,0,0,0,0);
					}
				}
				storeFieldValue(aktuelles_feld);
			}
		}

		public void caretUpdate(CaretEvent e) {
			if (aktuelles_feld > 0) {
				MaskField che_fld = (MaskField) felder.elementAt(aktuelles_feld-1);
				che_fld.enabled = false;
			}
		}


    public void keyPressed(KeyEvent e) {
      boolean macroStarted = false;
      MaskField field = this;
      if (!changedFlag) {
        e.consume();
        return;
      } 
      ebus.setKeyState(e);  
      ebus.setIdle_start();   
      if (async_aufruf(this)) {
        e.consume();
        ebus.__ungetchar(ebus.keyPressedToString(e), 0);
        if (ebus.aktuelles_feld != field.component) {
          ebus.setWindowFocus(1);
          ebus.tastaturPufferVerarbeiten(ebus.aktuelles_feld);
        }                
        return;
      }
      // Alt + hotkey character activates the matching tab
      if ((tabcontrolNr != 0 || (field.fieldType == 't'))) {
        if (e.isAltDown()) {
          char ch= Character.toUpperCase(e.getKeyChar());  
          EbusMask m;
          for (int i = 0; i < ebusTabcon.masken.size(); ++i) {
            m = (EbusMask)(ebusTabcon.masken.elementAt(i));
            if (ch == m.tabcontrolHiliteChar) {
              e.consume();
              ebusTabcon.activate(2, m.masknr1);
              return;
            }
          }
        }
      }        
      synchronized(macro_sync) {
        if (ebus.isMenuKey(e)) {
          if (EbusMask.this.mode == 1) {
            ebus.postMenuKey(e);
          }
          return;
        }	
        if (e.getKeyCode() == KeyEvent.VK_F10) {
          e.consume();
        }
        // while a macro is running, keys are queued for later processing
        if (macro_laeuft) {
          if (!eingabeEnde && (!istAktuellesFeld(field)
              || field.fieldType != 'A' && field.fieldType != 'a' && field.fieldType != 'N' && field.fieldType != 'E')) {
            e.consume();
            ebus.__ungetchar(ebus.keyPressedToString(e), 0);
            return;
          }
          e.consume();
          ebus.__ungetchar(ebus.keyPressedToString(e), 0);
          return;
        }
        if (field != (MaskField) felder.elementAt(aktuelles_feld - 1) || field.sizeHint == 1) {
          e.consume();
          return;
        }
      }

      // Insert key inserts a blank (a zero in numeric fields) at the caret
      if (ebus.fieldmark_fl == 0
          && e.getKeyCode() == KeyEvent.VK_INSERT && !(e.isShiftDown()) && !(e.isAltDown())
          && e.isAltGraphDown() == false) {
        if (field.textField != null
            && (field.fieldType == 'E' || field.fieldType == 'a' || field.fieldType == 'A' || field.fieldType == 'N')) {
          String s = " ";
                                          
          if (field.fieldType == 'N') {
            s = "0";
          }
          String s1 = field.textField.getText();
          int pos = field.textField.getCaretPosition();
          field.textField.setText(s1.substring(0, pos) + s + s1.substring(pos));
                                                  
          field.textField.setCaretPosition(pos);
                                                  
        }
        if (field.textArea != null 
            && (field.fieldType == 'E' || field.fieldType == 'a' || field.fieldType == 'A' || field.fieldType == 'N')) {
          String s = " ";
          if (field.fieldType == 'N') {
            s = "0";
          }
          String s1 = field.textArea.getText();
          int pos = field.textArea.getCaretPosition();
          field.textArea.setText(s1.substring(0, pos) + s + s1.substring(pos));
                                              
          field.textArea.setCaretPosition(pos);
                                                  
        }
        return;
      }
                                      
      if (field.textField != null 
          && e.getKeyCode() == KeyEvent.VK_LEFT 
          && field.textField.getSelectionStart() == 0 					
          && field.textField.getSelectionEnd() > 0) {
        field.textField.setCaretPosition(0);
      }
      if (e.getKeyCode() == KeyEvent.VK_TAB && e.isControlDown()) {
        e.consume();
        if (tabcontrolNr == 0)
          return;
        if (e.isShiftDown()) {
          ebusTabcon.nextTab(-1);
        } else {
          ebusTabcon.nextTab(1);
        }
        return;
      }

      if (field.fieldType == 'R' && (e.getKeyChar() == allowedChars.charAt(0) || e.getKeyChar() == ' ')) {
        e.consume();
        field.radioButton.setSelected(true);
        if (macroNr != 0) {
          macro_ausfuehren(0, macroNr, aktuelles_feld, 0, 0, 0);
        } else {
          storeFieldValue(aktuelles_feld);
        }
        if (altChar == 'J') {
          fireAsync(true, false);
        }
        return;
      }
                            
      int macro_nr;
                                      
      macro_nr = EbusStatic.getOnTasteMacroNr(e);
      if (macro_nr != 0 && eingabeEnde == false) {
        macro_nr = getOnKeyMacro(macro_nr);
        if (macro_nr > 0) {
          e.consume();
          macro_ausfuehren(0, macro_nr, 0, 1, 0, 0);
          return;
        }
      }
      if (e.getKeyCode() == KeyEvent.VK_F10) {
        if (ebus.f10_fl == 0) {
          e.consume();
          return;
        }
      }
		
      meldung("");

      int standard_taste = EbusStatic.getStandardTaste(ebus, e);

      if (!(e.isControlDown() ||
            e.isAltGraphDown() ||
            e.isAltDown()) && 
            standard_taste != -1 && eingabeEnde == false) 
      {                               
        String aktWert = "";
        switch (standard_taste) {
          
        case 0:
          if (!ebus.noConfig) {
            ebus.startKonfigurationsMaske();
          }
          break;
        case 1:
          {
            // alignment holds the index file used for paging (fieldNr its key); 0 means paging is
            // not possible in this field. Case 2 stops silently instead of showing the message.
            if (field.alignment == 0) {
              meldung(ebus.getString("Bl\u00e4ttern hier nicht m\u00f6glich"));
              break;
            }
            if (ebus.eb_enab[3] == 0) {
              break;
            }
            clearFieldSelection(field);
            storeFieldValue(aktuelles_feld);
            Runnable pageTask = new Runnable() {
              public void run() {
                new FocusRunnable(field, field).run();      // naechster Satz
              }
            };
            try {
              synchronized (macro_sync) {
                macro_laeuft = true;
                new Thread(pageTask).start();
              }
            } catch (Exception ex) {
              ebus.exception(ex);
            }
            break;
          }
        case 2:
          {
            if (field.alignment == 0 || ebus.eb_enab[3] == 0) {
              break;
            }
            clearFieldSelection(field);
            storeFieldValue(aktuelles_feld);
            Runnable pageTask = new Runnable() {
              public void run() {
                new FocusMoveRunnable(field, field).run();  // vorheriger Satz
              }
            };
            try {
              synchronized (macro_sync) {
                macro_laeuft = true;
                new Thread(pageTask).start();
              }
            } catch (Exception ex) {
              ebus.exception(ex);
            }
            break;
          }
        case 3:
          // clear the field
          switch (field.fieldType) {
          case 'A':
          case 'N':
          case 'a':
            field.textField.setText("");
            storeFieldValue(aktuelles_feld);
            synchronized (macro_sync) {
              ebus.tastaturPufferVerarbeiten(field.component);
            }
            return;
          case 'E':
            if (field.textArea != null) {
              field.textArea.setText("");
            } else {
              field.textField.setText("");
            }
            storeFieldValue(aktuelles_feld);
            if (macroNr != 0) {
              ebus.e_edit_change = 5;
              macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
            } else {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          case 'M':
            if (field.editable) {
              field.editorField.setText("");
              storeFieldValue(aktuelles_feld);
              if ((macroNr != 0) && (ebus.gr_listbox_fl == 1)) {
                ebus.e_listbox_change = 6;
                macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
              } else {
                synchronized (macro_sync) {
                  ebus.tastaturPufferVerarbeiten(field.component);
                }
              }
              return;
            }
            break;
          default:
            break;
          }
          // fall through
        case 4:
            // cut the field value off at column e_col

            storeFieldValue(aktuelles_feld);
            aktWert = "";
                                              
            switch (field.fieldType) {
                                                  
            case 'A':
            case 'N':
            case 'a':
              aktWert = field.textField.getText();
                                                      
              if (aktWert.length() >= ebus.e_col) {
                aktWert = aktWert.substring(0, ebus.e_col - 1);
                field.textField.setText(aktWert);
                storeFieldValue(aktuelles_feld);
                                                              
                synchronized (macro_sync) {
                  ebus.tastaturPufferVerarbeiten(field.component);
                }
              }
              return;
                                                  
            case 'E':
              if (field.textArea != null) {
                aktWert = field.textArea.getText();
              } else {
                aktWert = field.textField.getText();
              }
                                                      
              if (aktWert.length() >= ebus.e_col) {
                aktWert = aktWert.substring(0, ebus.e_col - 1);
                if (field.textArea != null) {
                  field.textArea.setText(aktWert);
                } else {
                  field.textField.setText(aktWert);
                }
                storeFieldValue(aktuelles_feld);
                if (macroNr != 0) {
                  ebus.e_edit_change = 5;
                  macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
                } else {
                  synchronized (macro_sync) {
                    ebus.tastaturPufferVerarbeiten(field.component);
                  }
                } 
              }
              return;
                                                  
            case 'M':
              if (field.editable) {
                aktWert = field.editorField.getText();
                                                          
                if (aktWert.length() >= ebus.e_col) {
                  aktWert = aktWert.substring(0, ebus.e_col - 1);
                  field.editorField.setText(aktWert);
                  storeFieldValue(aktuelles_feld);
                  if ((macroNr != 0) && (ebus.gr_listbox_fl == 1)) {
                    ebus.e_listbox_change = 6;
                    macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
                  } else {
                    synchronized (macro_sync) {
                      ebus.tastaturPufferVerarbeiten(field.component);
                    }
                  }
                }
                return;
              }
              break;
                                                  
            default:
                  
              break;
            }
                                              
            break;
                              
        case 5:
          if (stammdatenMaske == 0) {
            break;
          }
          if ((ebus.modus != 0) && (ebus.stv_fl == 0)) {
            break;
          }
          if (stvDialog(0) == 0) {
            break;
          }
          feld_ansprung(1, true, false, 1, 1, 1);
          break;
        case 6:
          if (!ebus.ist_applet) {
            ebus.printScreen();
          }
          break;
        case 7:
          if (ebus.end_fl == 1) {
            eingabeEnde = true;
            ebus.end_taste = 1;
            eingabeEnde_feldnr = 99999;
          }
          break;
        default:
          break;
        }       
      } 

      if (field.fieldType == 'E' && macroNr != 0 && eingabeEnde == false && (e.getKeyCode() == KeyEvent.VK_RIGHT ||
          e.getKeyCode() == KeyEvent.VK_LEFT || (e.getKeyCode() == KeyEvent.VK_UP && field.textArea != null) || (e.getKeyCode() == KeyEvent.VK_DOWN && field.textArea != null)))
      {

        ebus.e_edit_change = 5;
        macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
        macroStarted = true;
      }

      if (field.textArea != null && eingabeEnde == false && (e.getKeyCode() == KeyEvent.VK_ENTER ||
          e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP
          || e.getKeyCode() == KeyEvent.VK_DOWN)) {
        if (macroStarted == false) {
          synchronized (macro_sync) {
            ebus.tastaturPufferVerarbeiten(field.component);
          }
        }
        return;
      }
            
      if (field.scrollBar != null && eingabeEnde == false && (e.getKeyCode() == KeyEvent.VK_UP ||
          e.getKeyCode() == KeyEvent.VK_DOWN)) {
        if (macroStarted == false) {
          synchronized (macro_sync) {
            ebus.tastaturPufferVerarbeiten(field.component);
          }
        }
        return;
      }
            

      lastKeyCode = e.getKeyCode();
            
      if (!e.isControlDown() && !e.isAltGraphDown() && !e.isAltDown() && e.getKeyCode() != KeyEvent.VK_SHIFT) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE && e.isShiftDown() && field.fieldType != 'a') {
          if (field.textField != null) {
            field.textField.cut();
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          }
          if (field.textArea != null) {
            field.textArea.cut();
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          }
                                    
          if (field.editorField != null) {
            field.editorField.cut();
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          }
        }
        if (e.getKeyCode() == KeyEvent.VK_INSERT && e.isShiftDown()) {
          if (field.textField != null) {
            field.textField.paste();
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          }
          if (field.textArea != null) {
            field.textArea.paste();
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          }
          if (field.editorField != null) {
            field.editorField.paste();
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
            return;
          }
        }
        // Enter clicks the mask's first 'P' button, if there is one
        if (e.getKeyCode() == KeyEvent.VK_ENTER && field.fieldType != 'B' && field.fieldType != 'P') {
          if (field.fieldType == 'M') {
            field.comboBox.hidePopup();
          }
                                    
          for (int i = 0; i < anzahl_felder; ++i) {
            if (((MaskField) felder.elementAt(i)).fieldType == 'P') {
              int macro = ((MaskField) felder.elementAt(i)).macroNr;
                                                
              e.consume();
              ((MaskField) felder.elementAt(i)).button.doClick(200);
                                                
              if (macro == 0) {
                synchronized (macro_sync) {
                  ebus.tastaturPufferVerarbeiten(field.component);
                }
              }
              return;
            }
          }
        }
        if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE)
            && (field.fieldType == 'B' || field.fieldType == 'P')) {
          field.button.doClick(200);
                                        
          if (macroNr == 0) {
            synchronized (macro_sync) {
              ebus.tastaturPufferVerarbeiten(field.component);
            }
          }
                            
          e.consume();
          return;
        } 
				
        if (e.getKeyCode() == KeyEvent.VK_TAB && ebus.tab_fl == 0) {
          return;
        } else if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER) {
          e.consume();
          int nr;
          if (e.isShiftDown()) {
            if (aktuelles_feld == 1) {
              if (ebus.rotate_fl != 0 && stammdatenMaske == 0) {
                nr = anzahl_felder;
              } else {
                return;
              }
            } else {
              nr = aktuelles_feld - 1;
            }
            
            if (pruefenDatum() == -1) {
              return;
            }
              
            if (ebus.back_fl == 0) {
              return;
            }
            storeFieldValue(aktuelles_feld);
                                                                                    
            if ((field.fieldType == 'L' || field.fieldType == 'M') && ebus.gr_listbox_fl == 1) { 
              if (macroNr != 0) {
                ebus.e_listbox_change = 6;
                macro_ausfuehren(0, macroNr, nr, 0, 0, 0);
                return;
              }
            }
            if ((field.fieldType == 'E' || ebus.no_macro_on_exit_fl == 0) && (macroNr != 0)) {
              if (field.fieldType == 'E') {
                ebus.e_edit_change = 4;
              }
                                                                        
              macro_ausfuehren(0, macroNr, nr, 0, 0, 0);
              return;
            } else {
              feld_ansprung(nr, true, false, nr, 1, -1);
            }
          } else {
            if (aktuelles_feld == anzahl_felder) {
              if (ebus.rotate_fl != 0 && eingabeEnde == false || stammdatenMaske == 1) {
                nr = 1;
              } else {
                nr = aktuelles_feld;
              }
            } else {
              nr = aktuelles_feld + 1;
            }
              
            if ((nr == aktuelles_feld) && (eingabeEnde == true)) {
              eingabeEnde = false;
              ebus.end_taste = 0;
            }
              
            if (pruefenDatum() == -1)
            {
              eingabeEnde = false;
              ebus.end_taste = 0;
              feld_ansprung(aktuelles_feld, false, false, aktuelles_feld, 0, 1);
              return;
            }
                                
            storeFieldValue(aktuelles_feld);
                                        
            if (field.fieldType == 'R' || field.fieldType == 'C' || field.fieldType == 'B' || field.fieldType == 'P' || (macroNr == 0)) {
              if ((stvWriteIndexdatei(aktuelles_feld) == -1))
              {
                return;
              }
              feld_ansprung(nr, true, false, nr, 1, 1);
            } else {
              if (field.fieldType == 'L' || field.fieldType == 'M') {
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                  ebus.e_listbox_change = 5;
                } else {
                  ebus.e_listbox_change = 4;
                  if (ebus.gr_listbox_fl == 0) {
                    return;
                  }
                }
              }
              if (field.fieldType == 'E') {
                if (e.getKeyCode() == KeyEvent.VK_TAB) {
                  ebus.e_edit_change = 3;
                } else {
                  ebus.e_edit_change = 2;
                }
              }
                                                        
              clearFieldSelection(field);
              macro_ausfuehren(aktuelles_feld, macroNr, nr, 0, 0, 0);
              return;
            }
          }
              
          if (macroStarted == false) {
            synchronized (macro_sync) {
              ebus.tastaturPufferVerarbeiten(field.component);
            }
          }               
          return;
        } else if ((e.getKeyCode() == KeyEvent.VK_DOWN 
                    && field.fieldType != 'L' 
                    && field.fieldType != 'M' 
                    && !(field.fieldType == 'E' && field.textArea != null)
                    && !e.isShiftDown())
                    || 
                    (e.getKeyCode() == KeyEvent.VK_RIGHT 
                    && ((field.fieldType == 'R' || field.fieldType == 'C' || field.fieldType == 'B' || field.fieldType == 'P') 
                    || (field.fieldType == 'M' && editable == false) 
                    || field.fieldType == 'L' 
                    || (field.fieldType == 'O')) && !e.isShiftDown()) 
                || eingabeEnde) {
          if (field.fieldType == 'M') {
            field.comboBox.hidePopup();
          }
                                    
          int nr;
          if (aktuelles_feld == anzahl_felder) {
            if (ebus.rotate_fl != 0 && eingabeEnde == false || stammdatenMaske == 1) {
              nr = 1;
            } else {
              nr = aktuelles_feld;
            }
          } else {
            nr = aktuelles_feld + 1;
          }
                                    
          if ((nr == aktuelles_feld) && (eingabeEnde == true)) {
            eingabeEnde = false;
            ebus.end_taste = 0;
          }                               
          e.consume();
                                    
          if (pruefenDatum() == -1)
          {
            eingabeEnde = false;
            ebus.end_taste = 0;
            feld_ansprung(aktuelles_feld, false, false, aktuelles_feld, 0, 1);
            return;
          }
                                                                            
          if ((field.fieldType == 'R') || (field.fieldType == 'C') || (field.fieldType == 'B') || (field.fieldType == 'P') || (macroNr == 0)) {
            storeFieldValue(aktuelles_feld);
            if ((stvWriteIndexdatei(aktuelles_feld) == -1))
            {
              return;
            }
            clearFieldSelection(field);
            feld_ansprung(nr, true, false, nr, 1, 1);
                      
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
                                        
            return;
          } else {
            if (field.fieldType == 'L' || field.fieldType == 'M') {
              ebus.e_listbox_change = 5;
            }
                                        
            if (field.fieldType == 'E') {
              ebus.e_edit_change = 3;
            }
            if (eingabeEnde) {
              feld_ansprung(aktuelles_feld, false, true, nr, 1, 1);
              return;
            }
            macro_ausfuehren(aktuelles_feld, macroNr, nr, 0, 0, 0);
                                        
            return;
          }
        } else if ((e.getKeyCode() == KeyEvent.VK_UP && field.fieldType != 'L' && field.fieldType != 'M' && !(field.fieldType == 'E' && field.textArea != null) && e.isShiftDown() == false) || (
                e.getKeyCode() == KeyEvent.VK_LEFT && 
                (field.fieldType == 'R' || field.fieldType == 'C' || field.fieldType == 'B' || field.fieldType == 'P' || field.fieldType == 'M' && editable == false || field.fieldType == 'L' || field.fieldType == 'O') && e.isShiftDown() == false)) 
        {
          if (field.fieldType == 'M') {
            field.comboBox.hidePopup();
          }                                
          if (e.getKeyCode() == KeyEvent.VK_UP) {
            ebus.back_taste = 1;
          }
          int nr;
          if (aktuelles_feld == 1) {
            if (ebus.rotate_fl != 0 && stammdatenMaske == 0) {
              nr = anzahl_felder;
            } else {
              return;
            }
          } else {
            nr = aktuelles_feld - 1;
          }
                                    
          e.consume();
                                    
          if (pruefenDatum() == -1) {
            return;
          }
              
          if (ebus.back_fl == 0) {
            return;
          }
                                    
          storeFieldValue(aktuelles_feld);
              
          // The runnables take target and macro when they are made, so the thread uses the values
          // from the time of the key press.
          if ((field.fieldType == 'L' || field.fieldType == 'M') && ebus.gr_listbox_fl == 1 && macroNr != 0) {
            new Thread(new ListboxMacroRunnable(field, macroNr, nr)).start();
            return;
          }
                                    
          if ((field.fieldType != 'E' && ebus.no_macro_on_exit_fl != 0) || (macroNr == 0))
          {
            feld_ansprung(nr, true, false, nr, 1, -1);
                                        
                                        
            if (macroStarted == false) {
              synchronized (macro_sync) {
                ebus.tastaturPufferVerarbeiten(field.component);
              }
            }
                                        
            return;
          } else {
            new Thread(new FieldMacroRunnable(field, field, macroNr, nr)).start();
            return;
          }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          e.consume();
                                    
                                    
          if (ebus.home_fl == 0) {
            return;
          }
                                    
          // The field macro runs first, then the mask ends as it does without a macro.
          if ((field.fieldType == 'L' || field.fieldType == 'M') && (macroNr != 0) && ebus.gr_listbox_fl == 1) {
            new Thread(new MaskCloseRunnable(field)).start();
            return;
          }
                                        
          if ((field.fieldType == 'E' || ebus.no_macro_on_exit_fl == 0) && (macroNr != 0)) {
            new Thread(new MaskCloseEditRunnable(field)).start();
                                            
            return;
          }
                                        
          if (ebusTabcon != null) {
            if (ebusTabcon.warten == 0) {
              return;
            }
          }
                                        
          maskeBeenden(1, null); 
          return;
        }
        
        if (macroStarted == false) {
          synchronized (macro_sync) {
            ebus.tastaturPufferVerarbeiten(field.component);
          }
        }
        return;
      }

      if (macroStarted == false) {
        synchronized (macro_sync) {
          ebus.tastaturPufferVerarbeiten(field.component);
        }
      }
    }


        // -----------------------------------------------------------------------
        //  Key-Listener
        // -------------------------------------------------------------------------
        public void keyTyped(KeyEvent e) {
            synchronized (mask.macro_sync) {
                if (mask.macro_laeuft) {
                    e.consume(); // ggf. unterbinden des Default-Handlers
                } else {
                    mask.ebus.setKeyState(e);
                }
            }
        }

        public void keyReleased(KeyEvent event) {
            mask.ebus.setKeyState(event);
            MaskField f = this;
            if (f.fieldType == 'C') {
                if (Character.toUpperCase(event.getKeyChar()) == Character.toUpperCase(mask.ebus.eb_check_y) &&
                        event.getKeyChar() != ' ') {
                    event.consume();
                    f.checkBox.setSelected(true);
                    if (macroNr != 0) {
                        mask.macro_ausfuehren(0, macroNr, mask.aktuelles_feld, 0, 0, 0);
                    } else {
                        mask.storeFieldValue(mask.aktuelles_feld);
                    }
                    if (altChar == 'J') {
                        fireAsync(true, false);
                    }
                    return;
                } else if (Character.toUpperCase(event.getKeyChar()) == Character.toUpperCase(mask.ebus.eb_check_n) &&
                        event.getKeyChar() != ' ') {
                    event.consume();
                    f.checkBox.setSelected(false);
                    if (macroNr != 0) {
                        mask.macro_ausfuehren(0, macroNr, mask.aktuelles_feld, 0, 0, 0);
                    } else {
                        mask.storeFieldValue(mask.aktuelles_feld);
                    }
                    if (altChar == 'J') {
                        fireAsync(true, false);
                    }
                    return;
                } else if (event.getKeyChar() == ' ') {
                    if (macroNr != 0) {
                        mask.macro_ausfuehren(0, macroNr, mask.aktuelles_feld, 0, 0, 0);
                    } else {
                        mask.storeFieldValue(mask.aktuelles_feld);
                    }
                    if (altChar == 'J') {
                        fireAsync(true, false);
                    }
                    return;
                }
            }
            // field filled up to its length with a printable character:
            if (altChar == 'J') {
                // Auto-advance fires only for characters 32 to 255 typed with the caret at the end
                // and the text exactly textLength long.
                if (f.textField != null && event.getKeyChar() > 31 && event.getKeyChar() < 256 &&
                        f.textField.getCaretPosition() == textLength &&
                        f.textField.getText().length() == textLength) {
                    if (f.fieldType == 'N' && f.dateFlag == 0) {
                        if (f.fieldTitle.indexOf("$") >= 0 ||
                                f.textField.getText().charAt(0) != '0') {
                            fireAsync(true, true);
                        }
                    } else {
                        fireAsync(true, true);
                    }
                }
                if (f.textArea != null && event.getKeyChar() > 31 && event.getKeyChar() < 256 &&
                        f.textArea.getText().length() == textLength) {
                    fireAsync(true, true);
                }
            }
        }

        //------------------------------------------------------------------------------
        // Action-Listener
        //------------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event) {
            if (!mask.changedFlag) {
                return;
            }
            int i;
            MaskField f;
            for (i = 0; i < mask.anzahl_felder; i++) {
                f = (MaskField) mask.felder.elementAt(i);
                if (f == this) {
                    mask.storeFieldValue(i + 1);
                    break;
                }
            }
            boolean f_event = mask.async_aufruf(this);
            if (this.fieldType == 'M' && !f_event && !mask.leerlauf()) {
                SwingUtilities.invokeLater(new EbusMaskListboxAction(this));
                return;
            } else if ((this.fieldType == 'B' || this.fieldType == 'P' || this.fieldType == 'R')
                    && !f_event
                    && (event.getModifiers() & 0x10) != 0) {
                return;
            }

            synchronized (mask.macro_sync) {
                if (mask.macro_laeuft) {
                    if (!f_event) {
                        Runnable doit = new EbusMaskMacroWait(this);
                        Thread t = new Thread(doit);
                        t.start();
                        return;
                    } else if (f_event && macroNr != 0) {
                        mask.async_macro_ausfuehren(0, macroNr);
                        return;
                    } else {
                        if (this.fieldType == 'R') {
                            for (i = 0; i < mask.anzahl_felder; i++) {
                                f = (MaskField) mask.felder.elementAt(i);
                                // Every radio field with the same fieldValue is reset, not only this
                                // one.
                                if (f.fieldType == 'R' && f.fieldValue.equals(this.fieldValue)) {
                                    mask.setText(i + 1, f.lastValue);
                                }
                            }
                        }
                        if (this.fieldType == 'M') {
                            for (i = 0; i < mask.anzahl_felder; i++) {
                                if ((MaskField) mask.felder.elementAt(i) == this) {
                                    mask.setText(i + 1, this.lastValue);
                                }
                            }
                        }
                        return;
                    }
                }
            }
            // fire macro
            if (macroNr != 0) {
                if (this.fieldType == 'M') {
                    if (mask.ebus.gr_listbox_fl == 0) {
                        return;
                    }
                    mask.ebus.e_listbox_change = 1; // current listbox has changed
                }
                mask.macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
            }
        }

        //------------------------------------------------------------------------------
        //  Item-Listener
        //------------------------------------------------------------------------------

        public void itemStateChanged(ItemEvent event) {
            if (!mask.changedFlag) {
                return;
            }
            int i;
            MaskField f;
            for (i = 0; i < mask.anzahl_felder; i++) {
                f = (MaskField) mask.felder.elementAt(i);
                if (f == this) {
                    mask.storeFieldValue(i + 1);
                    break;
                }
            }
            boolean f_event = mask.async_aufruf(this);
            synchronized (mask.macro_sync) {
                if (mask.macro_laeuft) {
                    if (f_event && macroNr != 0) {
                        mask.async_macro_ausfuehren(0, macroNr);
                        return;
                    } else {
                        return;
                    }
                }
            }
        }

        //---------------------------- focusGained()  ---
        // Event-Listener focus-gained: setzt Splithandle für Macrorun
        // -------------------------------------------------------------
        public void focusGained(FocusEvent event) {
            MaskField f = this;
            // target splithandle:
            if (mask.ebusTabcon != null) {
                if (mask.ebusTabcon.splithandle > 0) {
                    mask.ebus.e_splithandle = mask.ebusTabcon.splithandle;
                } else {
                    mask.ebus.e_splithandle = 0;
                }
            } else {
                if (mask.splithandle > 0) {
                    mask.ebus.e_splithandle = mask.splithandle;
                } else {
                    mask.ebus.e_splithandle = 0;
                }
            }
            // select icon: on-key or on-event
            // ----------------------------------------------------------------------
            if (f.selecta == null) {
                mask.showIcons();
            } else {
                if (f.selecta.selaedit_laeuft) {
                    f.selecta.showOnKeyIcons();
                } else {
                    f.selecta.showOnEventIcons();
                }
            }
            // adjust standard icons only when focus gains in a field whose enableFlag is not 'N'
            // ----------------------------------------------------
            if (f.enableFlag != 'N') {
                if (mask.ebus.end_fl == 1) {
                    mask.ebus.enableStandardIcon(7, 0);
                } else {
                    mask.ebus.disableStandardIcon(7, 0);
                }
                if (f.anchor == 1 && mask.ebus.eb_enab[3] == 1) {
                    mask.ebus.enableStandardIcon(1, 0);
                    mask.ebus.enableStandardIcon(2, 0);
                } else {
                    mask.ebus.disableStandardIcon(1, 0);
                    mask.ebus.disableStandardIcon(2, 0);
                }
                // disable edit icons for buttons, check boxes, labels and non-editable listboxes:
                // ---------------------------------------------------------------------------
                if (!(f.fieldType == 'B' || f.fieldType == 'P' ||
                        f.fieldType == 'C' || f.fieldType == 'R' ||
                        f.fieldType == 'L' || f.fieldType == 'O' ||
                        (f.fieldType == 'M' && !f.editable))) {
                    if (mask.ebus.eb_enab[5] == 0)
                    {
                        mask.ebus.disableStandardIcon(3, 0);
                    } else {
                        mask.ebus.enableStandardIcon(3, 0);
                    }
                    if (mask.ebus.eb_enab[6] == 0)
                    {
                        mask.ebus.disableStandardIcon(4, 0);
                    } else {
                        mask.ebus.enableStandardIcon(4, 0);
                    }
                } else {
                    mask.ebus.disableStandardIcon(3, 0);
                    mask.ebus.disableStandardIcon(4, 0);
                }
                // icon for master data masks:
                // ------------------------------------------------------
                if (mask.stammdatenMaske == 1 && mask.ebus.eb_enab[7] == 1) {
                    mask.ebus.enableStandardIcon(5, 0);
                } else {
                    mask.ebus.disableStandardIcon(5, 0);
                }
            }
            // make sure, that ebusfield and aktuelles_feld match
            // ------------------------------------------------------------------------
            if (mask.tabcontrolNr > 0 && mask.ebusTabcon != null && mask.ebusTabcon.warten == 0) {
                for (int i = 0; i < mask.ebusTabcon.ebusmask.anzahl_felder; i++) {
                    if ((MaskField) mask.ebusTabcon.ebusmask.felder.elementAt(i) == mask.ebusTabcon.ebusfield) {
                        mask.ebusTabcon.ebusmask.aktuelles_feld = i + 1;
                    }
                }
            }
            mask.storeFieldValue(mask.aktuelles_feld);
            if (!mask.ebus.mouse_in_menue &&
                    !mask.ebus.menue_ist_aktiv) {
                mask.ebus.menueSchliessen(event.getComponent());
            }
            if (mask.ebus.wartenGetchar) {
                SwingUtilities.invokeLater(new EbusMaskGetcharFocus(this));
                return;
            }
        }

        //---------------------------- focusLost()  --
        // Event-Listener focus-lost
        //-------------------------------------------------------------------------
        public void focusLost(FocusEvent event) {
            mask.storeFieldValue(mask.aktuelles_feld);
        }}



        //---------------------------- pruefenDatum  --
    // check if entered value is a valid date
    // if so, set the field to the value returned by datum_pruefen()
    // return: -1: illegal date string
    //          0: OK
    //-------------------------------------------------------------------------
    public int pruefenDatum() {
        String s;
        if (aktuelles_feld > 0) {
            MaskField f = (MaskField) felder.elementAt(aktuelles_feld - 1);
            if (f.dateFlag == 1) {
                s = f.textField.getText();
                if (s.length() == 0) {
                    if (ebus.zerodate_fl == 1) {
                        f.textField.setText(ebus.datumLocale(0D, f.fieldLength - 2));
                    }
                    return 0;
                }
                s = ebus.datum_pruefen(s, f.fieldTitle /* format*/, f.fieldLength);
                if (s == null) {
                    showDateError(f);
                    return -1;
                } else {
                    f.textField.setText(s);
                }
            }
        }
        return 0;
    }

    private void showDateError(MaskField f) {
        ebus.__errmesDialog((ebus.getString("Fehlerhaftes Datum:") + " " + f.textField.getText()));
        f.textField.requestFocus();
    }

        //---------------------------- show on-key icons -------------
    // entered if current MDI window is this window
    // --------------------------------------------------------------
    public void showIcons() {
        if (ebus.getAktWindow() != ebusWindow || ebus.menue_ist_aktiv) {
            return; // only applicable if active window
        }
        ebus.akt_icon_typ = 0;
        ebus.akt_icon_uprogNr = unterprogNr;
        ebus.__showOnKeyIcons();
    }


    //=====================================================
    //                 INDEX FILE COMANDOS
    //=====================================================
    // Executes index file command in 2 ways:
    // - remote on the EbusIServer instance (client)
    // - locally on the EbusMain instance
    // Parameters:
    //  -command
    //  -record
    //  -key no (0: primary key)
    // return indexFileCommand errocode
    //----------------------------------------------
    final int executeIndexCommand(int idxcmd, int record, int keyNo) {
        int i = 0;
        ebus.sanduhrEinschalten();
        try {
            if (ist_client) {
                i = ((EbusIServer) programmobject).indexFileCommand(
                        ebus.user_nr, unterprogNr, idxcmd, record, keyNo);
            } else {
                i = ((EbusMain) ebus).indexFileCommand(unterprogNr, idxcmd, record, keyNo);
            }
            ebus.sanduhrAusschalten();
            // commands 0, 4 and 5 show no message:
            if (idxcmd != 0 && idxcmd != 4 &&
                    idxcmd != 5) {
                final String message;
                if (i == 1051) {
                    message = ebus.getString("Dateiende");
                } else if (i != 0) {
                    message = ebus.getString("Fehler" + " " + i + " " + ebus.e_errortext);
                } else if (keyNo == 0) {
                    message = ebus.getString("Prim\u00e4rkey");
                } else {
                    message = (ebus.getString("Sekund\u00e4rkey-") + keyNo);
                }
                Runnable doit = new Runnable() {
                    public void run() {
                        meldung(message);
                    }
                };
                SwingUtilities.invokeLater(doit);
            }
        } catch (Exception e) {
            ebus.exception1(e);
            ebus.sanduhrAusschalten();
        }
        return i;
    }

    private void clearFieldSelection(MaskField f) {
        if ((f.fieldType == 'A' || f.fieldType == 'a' || f.fieldType == 'N' ||
                (f.fieldType == 'M' && f.editable)) && f.textField != null &&
                f.textField.getSelectionEnd() > f.textField.getSelectionStart()
                ) {
            int cp = f.textField.getCaretPosition();
            f.textField.setSelectionStart(0);
            f.textField.setSelectionEnd(0);
            f.textField.setCaretPosition(cp);
        }
        if (f.fieldType == 'E' && f.textArea != null &&
                f.textArea.getSelectionEnd() > f.textArea.getSelectionStart()
                ) {
            int cp = f.textArea.getCaretPosition();
            f.textArea.setSelectionStart(0);
            f.textArea.setSelectionEnd(0);
            f.textArea.setCaretPosition(cp);
        }
    }

    public void macroNachMaske(int fieldnr, boolean f_feld_anspringen) {
        if (fieldnr == 0) {
            fieldnr = 1;
        }
        // Fields whose enableFlag is 'N' are never chosen as the start field. Example: with 3 fields
        // where fields 2 and 3 are 'N', a start of 2 runs to 4 and wraps to 1. Field 1 itself is
        // not checked again after the wrap.
        while (fieldnr <= anzahl_felder &&
                ((MaskField) felder.elementAt(fieldnr - 1)).enableFlag == 'N')
            fieldnr++;
        if (fieldnr > anzahl_felder) {
            fieldnr = 1;
        }
        if (anzahl_felder == 0) {
            ebus.disableStandardIcon(7, 0);
        }
        // run the macros in a separate thread, each one after a running macro has finished
        // ------------------------------------------------------------------
        final int fieldnr1 = fieldnr;
        Runnable doit = new Runnable() {
            public void run() {
                int f_feldnr = fieldnr1;
                try {
                    // ------------------------------------------------------------------
                    if (counter != 0) {
                        synchronized (macro_sync) {
                            if (macro_laeuft) {
                                macro_sync.wait();
                            }
                            int f = aktuelles_feld;
                            if (f == 0) {
                                f = -1;
                            }
                            macro_ausfuehren(0, counter, f, 0, 0, 1);
                        }
                    }
                    // -------------------------------------------------------------------
                    if (anzahl_felder == 0 && macro_verarbeitung > 0) {
                        if (anzahl_felder == 0) {
                            panel.requestFocus();
                        }
                        synchronized (macro_sync) {
                            if (macro_laeuft) {
                                macro_sync.wait();
                            }
                            int f = aktuelles_feld;
                            if (f == 0) {
                                f = -1;
                            }
                            macro_ausfuehren(0, macro_verarbeitung, f, 0, 0, 0);
                        }
                    }
                    synchronized (macro_sync) {
                        if (macro_laeuft) {
                            macro_sync.wait();
                        }
                        if (counter != 0) {
                            if (anzahl_felder > 0) {
                                if (macroRetcode == null) {
                                    // do nothing
                                } else if (macroRetcode.endprog) {
                                    return;
                                } else if (macroRetcode.gotoMaske == 1) {
                                    if (macroRetcode.masknr == masknr1) {
                                        f_feldnr = macroRetcode.fieldnr;
                                    }
                                }
                            }
                        }
                    }
                    final int f_feldnr1 = f_feldnr;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            changedFlag = true;
                            if (stammdatenMaske == 1) {
                                stvDialog(1);
                            }
                            if (f_feld_anspringen) {
                                if (anzahl_felder == 0) {
                                    panel.requestFocus();
                                } else {
                                    feld_ansprung(f_feldnr1, true, false, f_feldnr1, 1, 1);
                                }
                            } else {
                                aktuelles_feld = 1;
                            }
                        }
                    });
                } catch (Exception e) {
                    ebus.exception(e);
                }
            }
        };
        Thread thread = new Thread(doit);
        try {
            thread.start();
        } catch (Exception e) {
            ebus.exception(e);
        }

    }

    //----------------------- __clear ------------
    // setzt alle Feldwerte (ausser P- und B-Feldern) auf "" zurück:
    // ---------------------------------------------------------------------
    public void __clear() {

        for (int i = 0; i < anzahl_felder; i++) {
            MaskField field = (MaskField) felder.elementAt(i);
            if (field.fieldType != 'P' && field.fieldType != 'B') {
                try {
                    if (ist_client) {
                        ((EbusIServer) programmobject).var_zuweis(
                                ebus.user_nr, unterprogNr, masknr, i + 1, "");
                    } else {
                        EbusMain main = (EbusMain) ebus;
                        if (unterprogNr == 0) {
                            main.__setValue(masknr, i + 1, "");
                        } else if (unterprogNr < main.unterprogramme.size()) {
                            ((EbusSubProg) main.unterprogramme.elementAt(unterprogNr)).
                                    prog.__setValue(masknr, i + 1, "");
                        }
                    }
                } catch (Exception e) {
                    ebus.exception1(e);
                }
            }
        }
    }

	private int activeMaskNr;

	private int suchfeld;

	public void feld_ansprung(int feldnr, final boolean f_macro_vorher, final boolean f_macro_nachher,
			final int f_feldnr_nach, final int f_puffer_holen, final int f_richtung) {

		if (feldnr <= 0)
			feldnr = 1;

		if (aktuelles_feld != feldnr)
			suchfeld = aktuelles_feld;

		if (feldnr > felder.size())
			return;
		final int f_feldnr = feldnr;
		final MaskField ef = (MaskField) felder.elementAt(f_feldnr - 1);
		final int f_aktuelles_feld = aktuelles_feld;

		// the field jump is processed in its own thread
		Runnable o = new Runnable() {
			public void run() {
				try {
					synchronized (feld_ansprung_sync) {
						feldfarbe_zuruecksetzen(f_aktuelles_feld);

						if (f_feldnr != aktuelles_feld)
							focusIndex = -1;
						aktuelles_feld = f_feldnr;
						dialogWindow = activeFocusWindow = null;

						if (f_macro_vorher && ef.kindCode > 0 && ef.active) {
							try {
								synchronized (macro_sync) {
									if (macro_laeuft) {

										macro_sync.wait();
									}
									ef.sizeHint = 0;
									int r = 0;
									if (f_richtung == -1)
										r = 1;
									ebus.back_taste = r;
									macro_ausfuehren(0, ef.kindCode, -1, 0, 1, 0);
								}
							} catch (Exception e1) {
								ebus.exception(e1);
							}
						} else {
							ef.sizeHint = 0;
						}

						try {
							synchronized (macro_sync) {
								if (macro_laeuft)
									macro_sync.wait();

								if (ef.sizeHint == 1) {
									nextfield_naechstes_feld(f_feldnr);
									return;
								} else if (ef.fieldType == 'T' || ef.enableFlag == 'N') {
									int f = f_feldnr;
									if (f_richtung == 1) {
										f++;

										if (f > anzahl_felder) {
											f = 1;
											eingabeEnde = false;
											ebus.end_taste = 0;
										}
									} else {
										f--;

										if (f < 1) {
											if(ebus.rotate_fl == 0) return;
											f = anzahl_felder;
										}
									}
									feld_ansprung(f, true, false, f, f_puffer_holen, f_richtung);
								}

								
								ebus.back_taste = 0;

								if (f_macro_nachher && (ef.macroNr > 0)) {
									if ((f_feldnr_nach == eingabeEnde_feldnr)
											|| (!eingabeEnde)
											|| ((ef.fieldType != 'P')
													&& (ef.fieldType != 'B')
													&& (ef.fieldType != 'R') && (ef.fieldType != 'C'))) {
										macro_ausfuehren(0, ef.macroNr, -1, 0, 0, 0);
									}
								}
							} 
						} catch (Exception e2) {
							ebus.exception(e2);
						}

						try {
							synchronized (macro_sync) {
								if (macro_laeuft)
									macro_sync.wait();

								if ((dialogWindow != null)
										&& (activeFocusWindow != null)
										&& ((dialogWindow != activeFocusWindow) || (focusHandle != activeFocusWindow.focus_splithandle))) {
									return;
								}
								aktuelles_feld = f_feldnr_nach;
								feldFocus_later(f_feldnr_nach, 0, f_puffer_holen);
							}
						} catch (Exception e3) {
							ebus.exception(e3);
						}

						ebus.sanduhrAusschalten();

						if (eingabeEnde) {
							try {
								synchronized (macro_sync) {
									if (macro_laeuft) {

										macro_sync.wait();
									}
								}

								if ((f_feldnr_nach < eingabeEnde_feldnr)
										&& !(f_feldnr_nach > anzahl_felder)) {
									simuliereTaste(f_feldnr_nach);
								} else {
									eingabeEnde = false;
									ebus.end_taste = 0;

									if ((ef.fieldType != 'A') && (ef.fieldType != 'a')
											&& (ef.fieldType != 'N') && (ef.fieldType != 'E')) {
										feld_ansprung(f_feldnr_nach, false, true, f_feldnr_nach, 1, f_richtung);
									}
								}
							} catch (Exception e4) {
								ebus.exception(e4);
							}
						}

					}
				} catch (Exception e6) {
					ebus.exception(e6);
				}
			}

		};

		new Thread(o).start();
	}

	private int getOnKeyMacro(int key) {
		return ebus.__get_onKeyMacro(key, unterprogNr);
	}

	public String getOnKeyMacros() {
		try {
			if (ist_client)
				return ((EbusIServer) programmobject)
						.getServerOnKeyMacros(ebus.user_nr, unterprogNr);

			EbusMain me = (EbusMain) ebus;
			
			if (unterprogNr == 0)
				return me.getOnKeyMacros();

			if (unterprogNr >= me.unterprogramme.size())
				return "";

			return ((EbusSubProg) me.unterprogramme.elementAt(unterprogNr)).prog.getOnKeyMacros();
		} catch (Exception e) {
			ebus.exception1(e);
		}
		return "";
	}

	public void setOnKeyMacros(String macros) {
		try {
			if (ist_client) {
				((EbusIServer) programmobject).setServerOnKeyMacros(ebus.user_nr, unterprogNr, macros);
				return;
			}
			
			EbusMain me = (EbusMain) ebus;

			if (unterprogNr == 0)
				me.setOnKeyMacros(macros);
			else {
				if (unterprogNr >= me.unterprogramme.size())
					return;
				((EbusSubProg) me.unterprogramme.elementAt(unterprogNr)).prog.setOnKeyMacros(macros);
			}
		} catch (Exception e) {
			ebus.exception1(e);
		}
	}

	public void meldung(final String f_str) {
		if (f_str.equals("")) {
			if (ebus.meldung_geloescht)
				return;
			ebus.meldung_geloescht = true;
		} else {
			ebus.meldung_geloescht = false;
		}

		Runnable o = new Runnable() {
			public void run() {
				ebus.__mess(0, 2, f_str);
			}
		};
		new Thread(o).start();
	}

	private void setAktuelleMaske() {
		activeMaskNr = masknr1;
		if ((ebusTabcon != null) && (ebusTabcon.warten == 0))
			activeMaskNr = ebusTabcon.ebusmask.masknr1;

		try {
			if (!ebus.ist_client) {
				EbusMain me = (EbusMain) ebus;
				if (unterprogNr == 0)
					me.__setAktMask(masknr1, activeMaskNr);
				else {
					if (unterprogNr >= me.unterprogramme.size())
						return;
					
					((EbusSubProg) me.unterprogramme.elementAt(unterprogNr)).prog
							.__setAktMask(masknr1, activeMaskNr);					
				}
			}
		} catch (Exception e) {
			ebus.exception1(e);
		}
	}

	public boolean leerlauf() {
		synchronized (macro_sync) {
			if (macro_laeuft)
				return false;
		}
		
		if ((tabcontrolNr != 0) && (ebusTabcon.warten == 0) && (!ebusTabcon.ebusmask.leerlauf()))
			return false;
				
		if ((aktuelles_feld > 0) && (aktuelles_feld <= maskOwner.felder.size())) {
			MaskField a1 = (MaskField) maskOwner.felder.elementAt(aktuelles_feld - 1);
			if (a1.fieldType == 't') {
				boolean f_macro_laeuft = a1.tabControl.getAktuelleMaske().macro_laeuft;

				synchronized (a1.tabControl.getAktuelleMaske().macro_sync) {
					if (f_macro_laeuft)
						return false;
				}
			} else if (a1.fieldType == 'S') {
				synchronized (a1.selecta.macro_sync) {
					if (a1.selecta.macro_laeuft)
						return false;
				}
			}
		}
		
		return true;
	}

	public int get_feldnr(int pos) {
		for (int i = 0; i < felder.size(); i++) {
			if (((MaskField) felder.elementAt(i)).position == pos)
				return i + 1;
		}
		return -1;
	}
	/**
	 * Ein Ereignis in einem Feld dieser Maske gilt als asynchroner Aufruf, wenn die Maske unter
	 * dem aktiven Fenster liegt, hoechstens so viele Fenster tief, wie die Tiefe der Feldart
	 * erlaubt (eb_push_depth, eb_check_depth, eb_radio_depth, eb_list_depth, eb_edit_depth).
	 */
	public boolean async_aufruf(MaskField f) {
		switch (f.fieldType) {
			case 'B':
			case 'P':
				return async_tiefe(ebus.eb_push_depth);
			case 'C':
				return async_tiefe(ebus.eb_check_depth);
			case 'R':
				return async_tiefe(ebus.eb_radio_depth);
			case 'L':
			case 'M':
				return async_tiefe(ebus.eb_list_depth);
			case 'A':
			case 'a':
			case 'N':
			case 'E':
				return async_tiefe(ebus.eb_edit_depth);
		}
		return false;
	}

	/**
	 * true, wenn das Fenster dieser Maske 1 bis tiefe Fenster unter dem aktiven Fenster liegt.
	 * Tiefe 0 erlaubt keinen asynchronen Aufruf.
	 */
	public boolean async_tiefe(int tiefe) {
		int abstand = ebus.getWindowTiefe() - ebus.getWindowTiefe(ebusWindow);
		return abstand > 0 && abstand <= tiefe;
	}

	/**
	 * Fuehrt ein Makro neben dem laufenden Makro der Maske aus: unter der eigenen Sperre
	 * async_macro_laeuft, ohne Feldsprung danach. f_warten 1 laeuft im Aufrufer und wartet so auf
	 * das Ende des Makros, sonst laeuft es in einem eigenen Thread.
	 */
	public void async_macro_ausfuehren(int f_warten, final int macro_nr) {
		Runnable r = new Runnable() {
			public void run() {
				EbusMacroRetcode retcode = null;
				try {
					synchronized (async_macro_sync) {
						if (async_macro_laeuft)
							async_macro_sync.wait();
						async_macro_laeuft = true;
					}
					if (ist_client) {
						EbusIServer server = (EbusIServer) programmobject;
						retcode = server.starte_macro(ebus.user_nr, macro_nr, unterprogNr, 0, ebus.eb_trans,
								ebus.displayAll, ebus.endselect, ebus.eb_sela, ebus.eb_sel_pos, ebus.eb_ndata,
								ebus.eb_adata, masknr1, voidCounter);
						if (retcode.displayAll == 1 && ebus.autodisplay_fl == 1)
							server.__display(ebus.user_nr, unterprogNr, masknr1, 0);
					} else {
						EbusMain main = (EbusMain) ebus;
						if (unterprogNr == 0) {
							retcode = main.starteMacro(macro_nr, 0);
							if (retcode.displayAll == 1 && ebus.autodisplay_fl == 1)
								main.__display(masknr1, 0);
						} else if (unterprogNr < main.unterprogramme.size()) {
							EbusSubProg subProg = (EbusSubProg) main.unterprogramme.elementAt(unterprogNr);
							retcode = subProg.prog.starteMacro(macro_nr, 0);
							if (retcode.displayAll == 1 && ebus.autodisplay_fl == 1)
								subProg.prog.__display(masknr1, 0);
						}
					}
				} catch (Exception e) {
					ebus.exception1(e);
				}
				synchronized (async_macro_sync) {
					async_macro_laeuft = false;
					async_macro_sync.notify();
				}
				if (retcode != null && retcode.endprog)
					maskeBeenden(1, null);
				// Tasten, die das Makro mit __ungetchar zurueckgestellt hat (z.B. Esc von Speichern
				// und Abbrechen der Konfiguration), bekommt das aktive Fenster; ohne Feldsprung
				// arbeitet sie sonst niemand ab
				else if (f_warten == 0 && ebus.tastaturPuffer.size() > 0) {
					ebus.setWindowFocus(1);
					ebus.tastaturPufferVerarbeiten(ebus.aktuelles_feld);
				}
			}
		};
		if (f_warten == 1)
			r.run();
		else
			new Thread(r).start();
	}

	/**
	 * Zeigt die Maske an (eigenes Fenster, Split oder Hauptfenster, art wie der Maskenmodus)
	 * und startet danach die Makros nach der Maske mit dem Feld feldnr; siehe EbusMaskShower.
	 */
	public void ausgeben(int art, int feldnr) {
		SwingUtilities.invokeLater(new EbusMaskShower(ebus, this, art, feldnr));
	}

	/**
	 * Gibt dem Feld den Tastaturfocus, bei einer editierbaren Combobox ihrem Editorfeld.
	 */
	void requestFieldFocus(MaskField a1) {
		if (a1.fieldType == 'M' && a1.editable)
			a1.editorField.requestFocus();
		else
			a1.component.requestFocus();
	}

	/**
	 * Stammdatenmaske: Auswahl des Modus in ebus.modus (1 Erfassen, 2 Aendern, 3 Loeschen,
	 * 4 Anzeigen). Gibt den Modus zurueck, 0 bei Abbruch. Beim Start der Maske (f_start 1) gilt
	 * ohne Auswahl der bisherige Modus, sonst Erfassen.
	 */
	int stvDialog(int f_start) {
		String[] modi = { ebus.getString("Erfassen"), ebus.getString("\u00c4ndern"),
				ebus.getString("L\u00f6schen"), ebus.getString("Anzeigen") };
		int vorgabe = (ebus.modus >= 1 && ebus.modus <= 4) ? ebus.modus - 1 : 0;
		int wahl = JOptionPane.showOptionDialog(frame, ebus.getString("Stammdaten -Modus"),
				ebus.getString("\u00c4ndern Stammdatenmodus"), JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, modi, modi[vorgabe]);
		if (wahl < 0) {
			if (f_start == 0)
				return 0;
			wahl = vorgabe;
		}
		ebus.modus = wahl + 1;
		meldung(ebus.getString("Stammdaten -Modus") + ": " + modi[wahl]);
		return ebus.modus;
	}

	/**
	 * Stammdatenmaske: nach den Schluesselfeldern 1..byteCount den Satz ueber den Primaerschluessel
	 * aus der Indexdatei tryCount lesen. Erfassen verlangt einen neuen Schluessel, die anderen
	 * Modi einen vorhandenen Satz, sonst geht es zurueck ins erste Feld. Loeschen loescht den
	 * gelesenen Satz nach Rueckfrage.
	 */
	private void stvReadIndexdatei(int feldnr) {
		boolean gefunden = executeIndexCommand(1, tryCount, 0) == 0;
		if (gefunden == (ebus.modus == 1)) {
			if (gefunden)
				meldung(ebus.getString("Satz ist schon vorhanden"));
			feld_ansprung(1, false, false, 1, 1, 1);
			return;
		}
		if (ebus.modus == 3) {
			if (JOptionPane.showConfirmDialog(frame, ebus.getString("L\u00f6schen") + "?",
					ebus.getString("Stammdaten -Modus"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				executeIndexCommand(4, tryCount, 0);
			feld_ansprung(1, false, false, 1, 1, 1);
			return;
		}
		feldFocus(feldnr, 0, 1);
	}

	/**
	 * Stammdatenmaske: beim Verlassen des letzten Feldes den Satz in die Indexdatei tryCount
	 * schreiben (Erfassen, Aendern). -1, wenn das Schreiben scheitert: die Eingabe bleibt stehen.
	 */
	int stvWriteIndexdatei(int feldnr) {
		if (stammdatenMaske != 1 || feldnr != anzahl_felder || (ebus.modus != 1 && ebus.modus != 2))
			return 0;
		int i = executeIndexCommand(5, tryCount, 0);
		if (i == 0)
			return 0;
		meldung(ebus.getString("Fehler") + " " + i + " " + ebus.e_errortext);
		return -1;
	}

	/**
	 * Das Eingangsmakro des Feldes feldnr hat "naechstes Feld" verlangt: weiter zum folgenden Feld
	 * in der Richtung des Sprungs (back_taste 1: rueckwaerts).
	 */
	void nextfield_naechstes_feld(int feldnr) {
		new FieldNavigateRunnable((MaskField) felder.elementAt(feldnr - 1), ebus.back_taste != 1, false).run();
	}

	/**
	 * Eingabe-Ende: simuliert im Feld feldnr einen Tastendruck (Pfeil nach unten), mit dem
	 * keyPressed das Feld wie bei Eingabe-Ende verlaesst.
	 */
	void simuliereTaste(int feldnr) {
		final MaskField f = (MaskField) felder.elementAt(feldnr - 1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				f.keyPressed(new KeyEvent(f.component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
						KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}}
