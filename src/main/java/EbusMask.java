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

/**
 * A screen mask. Depending on the constructor arguments it shows its panel in a split pane, inside
 * a tab control, in the main frame, or in a window of its own, and maskeBeenden tears down the
 * matching form.
 */
public class EbusMask implements Runnable {

    //ebusWindow => Verweis auf das Fenster in dem die Maske lauft
    public EbusWindow ebusWindow = null;
    //Das Parentfenster der Maske
    public EbusWindow owner = null;
    private EbusWindow dialogWindow = null;
    private EbusWindow activeFocusWindow=null;
    private int focusHandle=-1;
    int  focusIndex=-1;
    
    int cachedFieldNr=-1;
    public int tabcontrolNr=0;
    public char tabcontrolHiliteChar =0;
    private int caseIndex =-1;

    private int activeIndex=-1;

    private int fieldCount = 0;

    private boolean gotoFlag;


    //Unterstuetzung fr das Trennen von Fenstern
    public int splithandle=-1;

    private int lineRows=15;
    public boolean eingabeEnde = false;
    public int eingabeEnde_feldnr=0;

    public EbusTabControl ebusTabcon = null;
    public boolean tabcontrol_aktiv = false;
    public EbusMask tabcontrol_ebusmask;
    private int counter=0;

    public int  macro_verarbeitung = 0;


    public EbusWindowWindow eww_object = null;
    public int anzahl_felder=0;

    private JLabel statusLabel = null;

    /**
     * Indikator Stammdatenmaske (0 = Sonstige).
     */
    public int stammdatenMaske = 0;
    public int sync_counter=0;

    private int tryCount = 0;

    private int byteCount = 0;

    private boolean gFlag = false;

    public String onKeyMacros = "";

    public String sich_onKeyMacros = "";

    public JDialog dialog = null;
    public JWindow jwindow = null;

    //Splitpane
    public JSplitPane splitPane = null;

    public JPanel panel,split_Panel,mPanel,hintergrund;
    public JScrollPane scrollpane = null;
    public Image hintergrund_farbverlauf = null;

    public Vector boxen = new Vector(10,5),felder = new Vector(10,5);

    public boolean ist_client;
    public Object programmobject;
    public int unterprogNr;

    //Feldindex der aktuellen Feldposition
    public int aktuelles_feld=0;
    private int boxX = 0;


    public int maske_init = 1;

    private int boxY = 0;

    private int boxIndex = 0;

    private int bCounter = 0;

    private int elseCounter = 0;

    private int altFlags = 0;


    private int colorIndex = 0;

    private EbusMacroRetcode macroRetcode = null;



    private boolean busy = false;

    public boolean macro_laeuft=false;


    public boolean async_macro_laeuft=false;

    public Object macro_sync=new Object();


    public Object async_macro_sync=new Object();

    public Object feld_ansprung_sync=new Object();

    public Window frame = null;

    public Component akt_component = null;
    public Ebus ebus;
    private final int fieldSpecLength = 37;
    private final int listSpecLength = 31;
    EbusMask maskOwner;

    int mode; // 0 = Hauptfenster
    private int closeOnEnd;
    public int zeilen;
    public int spalten;
    public int hoehe;
    public int breite;
    public double wy,wx;
    public String ueb;
    public int masknr,masknr1;

    private boolean enabled = true;
    private boolean changedFlag = false;

    private int voidCounter = 0;

    /**
     * Mouse motion listener for the mask panel or for one field. It records which field is under
     * the mouse, passes the event on, and sets the cursor.
     */
    public class MouseTracker implements MouseMotionListener{

      MaskField meinfeld;
      public MouseTracker(MaskField mf){
        meinfeld = mf;
      }
      public void mouseMoved(MouseEvent e) {
      //"Zuschaltung" Idle-Thread
      ebus.setIdle_start();

      // A tracker without a field belongs to the panel itself and reports field number 0.
      if (meinfeld==null)
        ebus.e_mouse_in_field = 0;
      else
        ebus.e_mouse_in_field = getFieldNumber(meinfeld);

      // This lock is shared with mouseDragged and the panel's mousePressed, so motion and press
      // handling never overlap. If the handler throws, the cursor update below is skipped.
      synchronized (ebus.mainframe_ScrollPane) {
        try {
          ebus.doMouseMotion( e ,panel,mode);
          akt_component = e.getComponent();
        }
        catch (Exception f){
          return;
        }
      }
      //Cursor setzen...
      synchronized (ebus.sanduhr_sync ) {
        //...nur wenn Sanduhr aus ist
        if (ebus.timer_sanduhr==null) {
          // The cursor only changes while no hourglass timer is running, so a busy cursor is not
          // overwritten. Text fields and text areas get cursor 2, except EbusLabelArea components,
          // which get cursor 0 like everything else.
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
      public void mouseDragged(MouseEvent e){
      //"Zuschaltung" Idle-Thread
      ebus.setIdle_start();
        synchronized (ebus.mainframe_ScrollPane) {
          try {
            ebus.doMouseMotion( e ,panel,mode);
          }
          catch (Exception f){return;}
        }
      }
    }//MouseTracker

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
      this.closeOnEnd = closeOnEnd;
      this.zeilen = zeilen;
      this.spalten = spalten;
      this.ueb = ueb;
      this.masknr = masknr;
      this.masknr1 = masknr1;
      // Only clientFlag 1 selects client mode. Any other value means the program object runs
      // locally.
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
      // A non-null eww_object that is not an EbusWindowWindow throws ClassCastException here.
      this.eww_object = (EbusWindowWindow) eww_object;

      //Verweis auf ebus
      this.ebus = neuebus;

      //Maskenobjekt speichern
      maskOwner = this;


     // The grid starts with the mask's own rows and columns. It is replaced by the tab control's
     // size when a tab control is found.
     double gridRows = this.zeilen;
     double gridCols = this.spalten;

     lineRows = ebus.variable_holen(46);

     //Fenster mit der SplitPane suchen
     if (this.splithandle > 0)
     {
         // The break only ends the inner loop and the outer loop keeps searching. If a later
         // window holds a pane with the same number, it replaces the earlier match.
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
         // A split number with no matching pane is treated as no split at all.
         if (ebusWindow == null)
         {
             this.splithandle=-1;
         }
     }
     else
     {
         // Zero and negative split numbers are normalised to -1, so later code only needs to test
         // for > 0.
         this.splithandle=-1;
     }

      //TabControl suchen
      if (this.tabcontrolNr > 0)
      {
       for (int s = 0; s < ebus.tabcontrols.size(); s++)
       {
         EbusTabControl tc = (EbusTabControl) ebus.tabcontrols.elementAt(s);
         if ( tc.tabcontrolNr == this.tabcontrolNr)
         {
           this.ebusTabcon = tc;
           break;
         }
       }
       // If the tab control is not found, only a message is shown and the mask's own grid size is
       // kept.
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

      // A non-zero balken_typ marks a master data mask and also supplies tryCount and byteCount.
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
          // In main frame mode with a gradient, the image is drawn at the origin only when the
          // main frame has a size and a gradient background is selected. Otherwise nothing is
          // painted and super is not called.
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
          }
      };
      split_Panel = new JPanel(new BorderLayout())
      {
          public void paintComponent(Graphics g)
          {
              if (hintergrund_farbverlauf != null && mode == 0)
              {
                  // The image is anchored to the visible rectangle and shifted by 1 and by the two
                  // scroll values, so it stays put while the content scrolls. Example: r.x 100 and
                  // a SCROLLL value of 20 give x = 81.
                  Rectangle r = split_Panel.getVisibleRect();
                  g.drawImage(hintergrund_farbverlauf, r.x + 1 - ebus.variable_holen(Ebus.SCROLLL), r.y + 1 - ebus.variable_holen(Ebus.SCROLLR), this);
              }
              else
              {
                  super.paintComponent(g);
              }
          }
      };
      // Non-opaque, so the parent's background shows wherever this panel paints nothing.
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

      panel.addMouseListener(new MouseAdapter()
      {
          public void mousePressed(final MouseEvent p1) {
          //"Zuschaltung" Idle-Thread
          ebus.setIdle_start();

          synchronized (ebus.mainframe_ScrollPane) {
            try {
              ebus.doMousePressed( p1 ,panel,mode);
            }
            catch (Exception f){
              return;
            }
          }
        }
      });
      // Motion over the bare panel reports no field.
      panel.addMouseMotionListener(new MouseTracker(null));


      /** ggf. Anlegen eines MaskenWindows **/
      if (this.tabcontrolNr > 0)
      {

        // In a tab control the mask does not get its own window. It uses the active window's
        // frame, or the main frame, and shares the tab control's EbusWindow.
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

        ebusTabcon.frame = frame;

        ebusWindow = ebusTabcon.ebusWindow ;

        // Returning here skips the toolbar icon setup at the end of the constructor.
        return;
      }

      //Standard
      if (this.splithandle > 0)
      {  //Wenn Split
      }
      else if (this.mode == 0)
      { //Wenn Vollbild
        frame = ebus.mainframe;


        // Index 0 is always the main frame. If any further window exists, closeOnEnd is forced to
        // 1, so ending this main frame mask from the main program exits the program.
        synchronized ( ebus.windows )
        {
          if (ebus.windows.size() > 1) //mainframe ist immer vorhanden (Anker)
            this.closeOnEnd = 1;
        }
        ebus.closeAllWindows(1, 0, 0, 0);

        //Panel-Groessen berechnen
        hoehe = this.zeilen * (ebus.pixel_zeile + ebus.zeilen_abstand) + 1;
        breite = this.spalten  * ebus.pixel_spalte + 2;

          hintergrund_farbverlauf = ebus.mainframe_farbverlauf ;

          //Vollbild
          ebus.mainEbusWindow.change(0,1,ebus.mainframe,maskOwner,panel);

        ebusWindow = ebus.mainEbusWindow;

      }
      else
      {

        this.wy = wy;
        this.wx = wx;
        // On-key macros are only read when the mask is not opened with gotoFlag.
        if (!this.gotoFlag)
          onKeyMacros = getOnKeyMacros();

        // With windowpos_fl 0 any requested position is dropped and the window starts at 0,0.
        if(ebus.windowpos_fl==0)
        { this.wx=0;
          this.wy=0;
        }

        if (this.closeOnEnd == 1)
          ebus.closeAllWindows(1,1,1,0);

        // The owner is the window at the current window depth. That depth must be a valid index
        // into ebus.windows.
        int i = ebus.getWindowTiefe();
        synchronized ( ebus.windows )
        {
         owner = (EbusWindow) ebus.windows.elementAt(i);
        }


        //Maskenfenster Rahmen + Hintergrund
        if (ebus.border_fl==1) {

          // With border_fl 1 the mask gets a titled JDialog, otherwise an undecorated JWindow. The
          // owner type decides which constructor is used, and the main frame is the fallback
          // owner.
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
          // Closing is left entirely to the window listener below.
          dialog.setDefaultCloseOperation(dialog.DO_NOTHING_ON_CLOSE);
          // The dialog is fixed in size only for a window object whose scroll is 0.
          if (eww_object != null && ((EbusWindowWindow) eww_object).scroll == 0)
                dialog.setResizable(false);
          else
              dialog.setResizable(true);
         }else{
          // Fenster
          if (owner.window != null && owner.window instanceof javax.swing.JDialog)
          {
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



        // Example: 25 rows, pixel_zeile 16 and zeilen_abstand 2 give 25 * 18 + 1 = 451. 80 columns
        // at 8 pixels give 80 * 8 + 2 = 642.
        hoehe = this.zeilen * (ebus.pixel_zeile + ebus.zeilen_abstand) + 1;
        breite = this.spalten * ebus.pixel_spalte + 2;
        panel.setPreferredSize(new Dimension(breite, hoehe));
        // The gradient is built at exactly the panel size.
        hintergrund_farbverlauf = ebus.farbverlaufErzeugen(2,breite,hoehe);

          frame.addWindowListener(new WindowAdapter(){
              // In edit mode the close button ends a non-main mask. Otherwise it switches to label
              // 0, but only when at least two labels exist.
              public void windowClosing(WindowEvent we) {
                  if (ebus.bearbeiten)
                  {
                      if (mode != 0)
                          maskeBeenden(1, null);
                      else
                          return;
                  }
                  else
                  {
                      if (ebus.label_names.size() < 2)
                          return;
                      ebus.wechselnAuf(0);
                  }
              }
          });

        // create_window is 1 only with gotoFlag. Masks with a window object always pass 8 and 1.
        int create_window = 1;
        if (!gotoFlag)
          create_window = 0;

        if (eww_object != null)
        {
            ebusWindow = new EbusWindow(ebus,8,1,frame,maskOwner,panel);
        }
        else
            ebusWindow = new EbusWindow(ebus,1,create_window,frame,maskOwner,panel);

        // The window list is shared, so it is only changed under its own lock.
        synchronized (ebus.windows){
          ebus.windows.add(ebusWindow);
        }

      }// if mode == 0 ...

      //Standard-Icons der Toolbar markieren
      for (int g=0; g < (ebus.standardOnKey_max); g++)
      {
          // Only key codes 1 to 24 that have a toolbar icon are marked, which keeps the array
          // index in range.
          if ( ebus.standardOnKey[g] > 0 && ebus.standardOnKey[g] < 25 && ebus.toolBarIcons[ebus.standardOnKey[g]] != null)
            ebus.toolBarIcons[ebus.standardOnKey[g]].standardIcon = 1;
      }
      ebus.disableStandardIcon(1, 0);
      ebus.disableStandardIcon(2, 0);
      ebus.disableStandardIcon(3, 0);
      ebus.disableStandardIcon(4, 0);
      ebus.disableStandardIcon(5, 0);
      ebus.disableStandardIcon(7, 0);
      showIcons();
    }

    /**
     * Ends the mask. The busy flag lets only the first call run, and it is never reset here.
     * tryMacros 1 also disposes the mask window. A non-null maske is ended afterwards in the tab
     * control case.
     */
    public void maskeBeenden(final int tryMacros, final EbusMask maske) {
      if (busy) return;
      //Verhindern von mehrfachem Beenden
      busy = true;


      int tab_control_nr=0;

      // A split mask only empties its pane and moves the focus back. It returns without notifying
      // the program, even when no pane matches.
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

      // If the tab control is not waiting, it is removed from its parent mask's panel and its
      // field is removed from felder. aktuelles_feld is kept within the new field count. A window
      // mask in mode 1 without gotoFlag restores its saved on-key macros instead.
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

      // Keystrokes buffered for this mask must not reach the next one.
      ebus.tastaturPuffer.removeAllElements();

      if (this.tabcontrolNr > 0)
      {
          // The tab control is taken down on a separate thread. The exit macro runs first, then
          // waiting threads are released, and only then is the program notified.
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

                  synchronized ( ebusTabcon.beendet_sync )
                  {
                      // The flag is set under the same lock as notify, so a waiter that checks it
                      // cannot miss the wake-up.
                      ebusTabcon.beendet = true;
                      ebusTabcon.beendet_sync.notify();
                  }
                  for (int f = 0; f < ebus.tabcontrols.size(); f++)
                  {
                      EbusTabControl t = (EbusTabControl) ebus.tabcontrols.elementAt(f);
                      if (t.tabcontrolNr == tabcontrolNr)
                      {
                          // Only the first tab control with this number is removed.
                          ebus.tabcontrols.removeElementAt(f); // Liste loeschen
                          break;
                      }
                  }
                  try
                  {
                      // A client reports the end to the server. Locally, the main program or the
                      // sub-program given by unterprogNr is notified.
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
                        // A sub-program number outside the list means nobody is notified.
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
                  // The passed mask is ended only after this tab control is finished. Its own busy
                  // flag guards it.
                  if (maske != null)
                      maske.maskeBeenden(1, null);
              }
          }).start();
      }
      else if (dialog == null && jwindow == null)
      {
          // A mask without its own window that has closeOnEnd 1 and belongs to the main program
          // exits the whole program and notifies no one.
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
              // Starting at 1 keeps the main frame at index 0 in the list.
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

            // Disposal is queued on the Swing event thread and happens only with tryMacros 1. With
            // other values the window is only removed from the list.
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

          // A positive fieldCount starts an asynchronous macro for that count.
          if (fieldCount > 0)
            async_macro_ausfuehren(0,fieldCount);

          // A mask with a window object wakes the thread waiting on syncMask instead of notifying
          // the program.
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
}
