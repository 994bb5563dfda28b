/*
 * Builds a Swing tabbed panel whose tabs are mask panels, with its position and size given in text
 * rows and columns and converted to pixels from the line and column sizes held by Ebus. The
 * constructor finds the split pane window for splithandle and sets tab placement, font, layout
 * policy and a custom tab UI. holeMasken then asks the local program, a sub-program or the remote
 * server to create each mask in the semicolon list. start expects frame to be set and masken to
 * hold at least one mask. It links the masks to a window and runs the first mask's entry macro.
 * Selecting a tab runs event macro 492 and reports the mask change; an eb_trans of 1 from that
 * macro puts the previous tab back. exitmacro_ausfuehren unregisters the window, runs the exit
 * macro and returns focus to the mask passed to start.
 */
import java.awt.GridLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.event.MouseMotionAdapter;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

class EbusTabControl extends JPanel
{
  Ebus ebus;
  /**
   * Reference to this instance, used inside the anonymous change listener to reach ebusmask.
   */
  private EbusTabControl self;
  
  public EbusWindow ebusWindow = null;
    
  private int progNr; // Programmnummer
  /**
   * When 1, start registers the tab control's own EbusWindow in ebus.windows. When 0, the masks
   * share the window of the mask passed to start, and tab changes also update that mask's current
   * field.
   */
  public int warten = 1;
  /**
   * Macro run by exitmacro_ausfuehren, but only when greater than 0.
   */
  private int macroNr = 0;
  /**
   * After the constructor this is either the number of a split pane that exists or -1.
   */
  public int splithandle = 0;
  /**
   * 0 falls back to Ebus variable 38; 2, 3 and 4 select bottom, left and right; any other value
   * keeps the JTabbedPane default of top.
   */
  private int tabPlacement;
    
    // Position
  public double zeile;
  /**
   * Together with zeile, hoehe and breite, gives the 1-based position and the size in character
   * cells; the constructor turns these into pixel_* and pos_*.
   */
  public double spalte;
  public double hoehe;
  public double breite;
  /**
   * 0 wraps tabs into rows, a negative value scrolls them, and a positive value splits the width
   * evenly into that many fixed-width tabs.
   */
  public int reiter_pro_zeile;
  /**
   * Semicolon-separated mask numbers that holeMasken requests in order.
   */
  private String maskNrList;
  public int tabcontrolNr = 0; // Nummer innerhalb des Programms

  public int pixel_y;
  public int pixel_x;
  public int pos_y;
  public int pos_x;

  public Window frame = null;
  public EbusSplitPane esp = null;
  public EbusMask ebusmask = null;

  public EbusMask.MaskField ebusfield = null;
  
  /**
   * Index into masken and into the tabs of the selected mask.
   */
  public int aktuelle_maske = 0;
  
  /**
   * EbusMask objects in tab order. The change listener finds the selected tab by comparing each
   * mask's panel with the selected component.
   */
  public Vector masken = new Vector(1,1);

  public JTabbedPane tabbedPane;

  public Object beendet_sync = new Object();
  public boolean beendet = false;
    
  /**
   * Fixed tab width in pixels, used only when reiter_pro_zeile is greater than 0.
   */
  public int size_pro_reiter = 0;

  /**
   * Tab height in text lines; 0 keeps the look-and-feel height.
   */
  public double headersize;
  private double fontSize;
  private int fontStyle;

  public EbusTabControl(  Ebus p,
                          int progNr, 
                          int warten,
                          int macroNr,
                          int splithandle,
                          int tabPlacement,
                          double zeile,
                          double spalte,
                          double hoehe,
                          double breite,
                          int reiter_pro_zeile,
                          String maskNrList )
  {
    this.ebus = p;
    self = this;
    this.progNr = progNr;
    this.warten = warten;
    this.macroNr = macroNr;
    this.splithandle = splithandle;
    this.tabPlacement = tabPlacement;
    this.zeile = zeile;
    this.spalte = spalte;
    this.hoehe = hoehe;
    this.breite = breite;
    this.reiter_pro_zeile = reiter_pro_zeile;
    this.maskNrList = maskNrList;
    // Header height, font size and font style are read from Ebus variables 3, 4 and 7.
    this.headersize = ebus.variable_holen_double(3);
    this.fontSize = ebus.variable_holen_double(4);
    this.fontStyle = ebus.variable_holen(7);
    setOpaque(false);
    
      // Fenster zur angegebenen SplitPane suchen
    if(this.splithandle > 0)
    {
      // Scans the split panes of every registered window for the one numbered splithandle. On a
      // match, esp and ebusWindow refer to it. Otherwise splithandle becomes -1, so holeMasken
      // creates a separate window.
      boolean found = false;
      for(int j=0;j < ebus.windows.size();j++)
      {
        EbusWindow window = (EbusWindow) ebus.windows.elementAt(j);
        for(int k=0;k < window.splitpanes.size();k++)
        {
          esp = (EbusSplitPane) window.splitpanes.elementAt(k);
          if (esp.splitPaneNr == this.splithandle)
          {
            ebusWindow = window;
            found = true;
            break;
          }
        }
        // The inner break only leaves the split pane loop, so the window loop must be stopped here
        // as well.
        if (found)
          break;
      }
      if (!found)
        this.splithandle = -1;
    }
    else
      this.splithandle = -1;
    tabbedPane = new JTabbedPane();
    int tbp = tabPlacement;
    if (tabPlacement == 0) {
      tbp = ebus.variable_holen(38);
    }
    switch ( tbp ) {
      case 2:
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        break;
      case 3:
        tabbedPane.setTabPlacement(JTabbedPane.LEFT);
        break;
      case 4:
        tabbedPane.setTabPlacement(JTabbedPane.RIGHT);
        break;
    }
    // A size of 1.0 with style 0 reuses the shared standard font; any other combination builds a
    // derived font.
    if (fontSize == 1.0D && fontStyle == 0) {
      tabbedPane.setFont(ebus.standard_font);
    } else {
        tabbedPane.setFont( ebus.fontErzeugen(fontSize, fontStyle));
    }
    tabbedPane.addChangeListener(  
      new ChangeListener()
      {
        public void stateChanged(ChangeEvent event)
        {
          // Called after each selection change, including changes made by activate, nextTab and
          // the revert below.
          JPanel panel = (JPanel)tabbedPane.getSelectedComponent();
          for(int i = 0; i < masken.size(); i++)
          {
            final EbusMask mask = (EbusMask) masken.elementAt(i);
            if (mask.panel == panel)
            {
              // Kept so the deferred step can select the previous tab again if the macro rejects
              // the change.
              final int alte_maske = aktuelle_maske;
              aktuelle_maske = i;
              if (warten == 0)
              {
                // Sets the parent mask's aktuelles_feld to the 1-based index of ebusfield among
                // its fields. If no field matches, aktuelles_feld is left unchanged.
                for(int l=0;l < ebusmask.anzahl_felder;l++)
                {
                  EbusMask.MaskField field = (EbusMask.MaskField) ( self.ebusmask.felder.elementAt(l) );
                  if (field == ebusfield)
                    ebusmask.aktuelles_feld=l+1;
                }
              }

              // The macro sees the 1-based tab number; selecting the third tab gives eb_ndata 3.
              // eb_trans is cleared first, so only the macro itself can set the rejecting value.
              ebus.eb_ndata = aktuelle_maske+1;
              ebus.eb_trans = 0;
              final EbusMacroRetcode retcode =ebus.onEventMacro_ausfuehren(492,0);
            
              // Reports the selected mask's number. As the second value it sends the parent mask's
              // number when warten is 0, otherwise the same number again.
              int masknr1 = mask.masknr1;
              if (warten == 0)
                 masknr1 = ebusmask.masknr1;
              notifyMaskChanged(mask.masknr1, masknr1);
            
              // Deferred so the selection is not changed again while this change event is still
              // being delivered. Restoring the old index fires this listener again for the old
              // tab.
              SwingUtilities.invokeLater(
                new Runnable()
                {
                  public void run()
                  {
                    if (retcode.eb_trans == 1)
                    {
                      aktuelle_maske = alte_maske;
                      tabbedPane.setSelectedIndex(alte_maske);
                    }
                    else
                    {
                      mask.macroNachMaske(mask.aktuelles_feld,true);
                    }
                  }
                }
              );
              break;
            }
          }
        }
      }
    );

    tabbedPane.addMouseMotionListener(
      new MouseMotionAdapter()
      {
        public void mouseMoved(MouseEvent mouseevent)
        {
          ebus.setIdle_start();
          tabbedPane.setCursor(ebus.__getCursor(0));
        }
      }
    );

    // Example with pixel_zeile 16, zeilen_abstand 4, hoehe 10, breite 40, pixel_spalte 8, zeile 3,
    // spalte 5: pixel_y = (int)(200 - 1) + 4 = 203, pixel_x = 320, pos_y = (int)(2*20 + 1) = 41,
    // pos_x = 4*8 + 1 = 33.
    pixel_y = (int)( (double)this.hoehe * ((double)(ebus.pixel_zeile + ebus.zeilen_abstand)) - 1D) + 4;
    pixel_x = (int)((double) this.breite * (double)ebus.pixel_spalte);
    pos_y = (int)((double)(zeile-1D) * (double)(ebus.pixel_zeile + ebus.zeilen_abstand) + 1D);
    pos_x = (int)((spalte - 1.0D) * (double)ebus.pixel_spalte + 1.0D);
    
    if ( reiter_pro_zeile < 1 )
    {
      if ( reiter_pro_zeile == 0 )
      {
        tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
      }
      else
      {
        tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
      }
      // Only the tab height is overridden here; tab widths follow the title text.
      tabbedPane.setUI(new BasicTabbedPaneUI()
      {
        protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
        {
          if (headersize == 0.0D)
          {
            return super.calculateTabHeight(tabPlacement,tabIndex,fontHeight);
          }
          else
          {
            // For example, headersize 1.5 with a 20-pixel line gives tabs 30 pixels high.
            return (int)(headersize * (double)(ebus.pixel_zeile + ebus.zeilen_abstand));
          }
        }
      });
    }
    if (reiter_pro_zeile > 0)
    {
      // Example: pixel_x 320 and 4 tabs per row give 79-pixel tabs. The 1 subtracted keeps four
      // tabs within the width.
      size_pro_reiter = pixel_x/reiter_pro_zeile - 1;
      tabbedPane.setUI(new BasicTabbedPaneUI()
      {
        protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics)
        {
          return size_pro_reiter;
        }

        protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
        {
          if (headersize == 0.0D)
          {
            return super.calculateTabHeight(tabPlacement,tabIndex,fontHeight);
          }
          else
          {
            return (int)(headersize * (double)(ebus.pixel_zeile + ebus.zeilen_abstand));
          }
        }

        // A title that is too wide gets "..." in front and loses characters from its end until it
        // fits. The dots are then moved to the end, so "...Abc" is painted as "Abc...", which has
        // the same width. A fitting string of 3 characters or fewer is painted as it is. If
        // nothing fits, the loop stops at one character and paints that.
        protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected)
        {
          if (metrics.stringWidth(title) > textRect.width) {
            title = "..." + title;
            while (title.length() > 1)
            {
              if (metrics.stringWidth(title) <= textRect.width)
              {
                if (title.length() > 3)
                {
                  title = title.substring(3) + "...";
                  super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
                }
                else
                {
                  super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
                }
                return;
              }
              title = title.substring(0, title.length() - 1);
            }
            super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
            return;
          }
          else
          {
            super.paintText(g, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
          }
        }
      }
      );
    }
    // A 1x1 grid makes the tabbed pane fill the whole panel.
    setLayout(new GridLayout(1,1));
    add(tabbedPane);
  }
  
  /**
   * Finds the tab by mask number and returns 7804 if there is none. Flag 0 disables the tab, but
   * returns 7811 if it is the selected one. Flag 1 enables it and flag 2 selects it, which fires
   * the change listener. Any other flag changes nothing, and the method returns 0.
   */
  public int activate(int flag, int nr) {
    int dex = -1;
    EbusMask ebusmask = null;
    for (int k = 0; k < masken.size(); k++) {
      ebusmask = (EbusMask) masken.elementAt(k);
      if (ebusmask.masknr1 == nr) {
        dex = k;
        break;
      }
    }
    if (dex == -1) {
      return 7804;
    }
    switch ( flag ) {
      case 0:
        if (dex == aktuelle_maske)
          return 7811;
        tabbedPane.setEnabledAt ( dex, false );
        break;
      case 1:
        tabbedPane.setEnabledAt ( dex, true );
        break;
      case 2:
        tabbedPane.setSelectedIndex ( dex );
        break;
      default:
        break;
    }
    return 0;
  }

  /**
   * Without a matching split pane, creates its own EbusWindow. The entry count is the separator
   * count plus one, so "10;11;12" gives 3 requests. An exception is passed to ebus.exception and
   * stops the remaining requests.
   */
  public void holeMasken(int tabcontrolNr)
  {
    this.tabcontrolNr = tabcontrolNr;
    if (splithandle <= 0)
      ebusWindow = new EbusWindow(ebus,EbusWindow.TYP_TABCONTROL,warten, frame, this, null);
    int anzahl = EbusStatic.__instcount(maskNrList, ";") + 1;
    int maskennr;
    try
    {
      if( ebus.ist_client )
      {
        EbusIServer server = (EbusIServer) ebus.programmobject;
        for(int i=1;i <= anzahl;i++)
        {
          maskennr = ebus.__atoi(EbusStatic.substr(maskNrList, ";", i));
          server.tabcontrolMaske( ebus.user_nr,progNr, this.tabcontrolNr, maskennr);
        }
      }
      else
      {
        EbusMain server = (EbusMain) ebus;
        if (progNr == 0)
        {
          for(int i=1;i <= anzahl;i++)
          {
            maskennr = ebus.__atoi( EbusStatic.substr( maskNrList, ";", i) );
            server.__masken( maskennr, null, 0, this.tabcontrolNr, -1 );
          }
        }
        else
        {
          EbusSubProg sub = (EbusSubProg)server.unterprogramme.elementAt(progNr);
          for(int i=1;i <= anzahl;i++)
          {
            maskennr = ebus.__atoi( EbusStatic.substr( maskNrList, ";", i) );
            sub.prog.__masken( maskennr, null, 0, this.tabcontrolNr, -1 );
          }
        }
      }
    }
    catch(Exception e)
    {
      ebus.exception(e);
    }
  }

  /**
   * Routes to the remote server when running as a client, otherwise to the main program for progNr
   * 0 or to that sub-program.
   */
  private void notifyMaskChanged(int alteMaskNr, int neueMaskNr)
  {
    try
    {
      if( ebus.ist_client )
      {
        EbusIServer server = (EbusIServer) ebus.programmobject;
        server.__setAktMask( ebus.user_nr, progNr, alteMaskNr, neueMaskNr );
      }
      else
      {
        EbusMain server = (EbusMain) ebus;
        if (progNr == 0)
        {
          server.__setAktMask( alteMaskNr, neueMaskNr );
        }
        else
        {
          EbusSubProg sub = (EbusSubProg)server.unterprogramme.elementAt(progNr);
          sub.prog.__setAktMask( alteMaskNr, neueMaskNr );
        }
      }
    }
    catch(Exception e)
    {
      ebus.exception(e);
    }
  }
  
  /**
   * Needs frame and ebusWindow to be set, so it must follow the constructor and holeMasken. The
   * argument is kept as ebusmask and receives focus again in exitmacro_ausfuehren.
   */
  public void start(EbusMask schiebt_service)
  {
    ebusmask = schiebt_service;
    ebusWindow.window = frame;
    ebusWindow.setFocusListener();
    for(int k=0;k < masken.size();k++)
    {
      EbusMask ebusmask;
      ebusmask = (EbusMask) masken.elementAt(k);
      if ( warten == 1 )
        ebusmask.ebusWindow = ebusWindow;
      else
      {
        ebusmask.ebusWindow = schiebt_service.ebusWindow;
      }
    }
                    
    // Only the newly added window is marked as focused; every other registered window loses the
    // flag.
    if ( warten == 1 )
    {
      for(int l=0;l < ebus.windows.size();l++)
      {
        ((EbusWindow) ebus.windows.elementAt(l)).hasFocus=false;
      }
      ebusWindow.hasFocus=true;
      ebus.windows.add(ebusWindow);
    }
    frame.validate();
    // Fails if no mask was added to masken. With warten 0 the entry macro runs without a change
    // notification.
    EbusMask ebusmask = (EbusMask) masken.elementAt(0);
    if ( warten == 0 )
    {
      ebusmask.macroNachMaske(1,false);
    }
    else
    {
      notifyMaskChanged(ebusmask.masknr1, ebusmask.masknr1);
      ebusmask.macroNachMaske(1,true);
    }
  }
  
  public void exitmacro_ausfuehren()
  {
    // Removes this window while holding the lock on the shared list. The search starts at index 1,
    // so the first list entry is never removed here.
    if ( warten == 1 )
    {
      synchronized ( ebus.windows )
      {
        for( int l = 1;l < ebus.windows.size();l++ )
        {
          if ( (EbusWindow) ebus.windows.elementAt(l) == ebusWindow )
          {
            ebus.windows.removeElementAt(l);
            break;
          }
        }
      }
    }
    if ( macroNr > 0)
    {
      try
      {
        // The client call passes the current eb_* selection and transfer state along with the
        // macro number.
        if ( ebus.ist_client )
        {
          EbusIServer server = (EbusIServer) ebus.programmobject;
          server.starte_macro( ebus.user_nr, macroNr, progNr, 0, 
            ebus.eb_trans, ebus.displayAll, ebus.endselect, 
                              ebus.eb_sela, ebus.eb_sel_pos, ebus.eb_ndata, ebus.eb_adata, -1, -1);
        }
        else
        {
          EbusMain server = (EbusMain) ebus.programmobject;
          if (progNr == 0)
          {
            server.starteMacro( macroNr, 0);
          }
          else
          {
            EbusSubProg sub = (EbusSubProg)server.unterprogramme.elementAt(progNr);
            sub.prog.starteMacro( macroNr, 0);
          }
        }
      }
      catch(Exception e)
      {
        ebus.exception(e);
      }
    }
    // Returns focus to the mask passed to start: to its current field if it has fields, otherwise
    // to its panel.
    if ( ebusmask.anzahl_felder > 0)
    {
      ebusmask.feldFocus(ebusmask.aktuelles_feld,1,1);
    }
    else
    {
      ebusmask.panel.requestFocus();
    }
  }
  
  public void nextTab(int tabIndex)
  {
    // Wraps only once at either end. With 3 tabs, moving +1 from index 2 gives 0 and moving -1
    // from index 0 gives 2.
    int i = aktuelle_maske + tabIndex;
    if (i >= masken.size())
      i = 0;
    else if (i < 0)
      i = masken.size() - 1;
    final int fi = i;
    // Selecting the tab later fires the change listener, which runs macro 492.
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          tabbedPane.setSelectedIndex( fi );
        }
      }
    );
  }

  public EbusMask getAktuelleMaske()
  {
    return (EbusMask) masken.elementAt( aktuelle_maske );
  }
}
