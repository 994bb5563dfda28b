import java.awt.Container;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Every public __ operation is passed to client when one is set; after prog_ending it returns
 * without acting. Without a client it works directly on the Swing windows held here.
 */
public class Ebus implements KeyListener
{
  public Ebus ebus;	 		/* Ebus-Object */
  public EbusIClient client = null;

  /* Parameter fuer Menuesteuerung */
  public int pixel_zeile = 0;		/* Abstand einer Zeile in Fenster in Pixel */
  public int pixel_spalte = 0;		/* Abstand einer Spalte in Fenster in Pixel */
  public int zeilen_abstand = 1;	/* Leerpixel zwischen Zeilen */
  public JPopupMenu popupMenu = null;	/* zuletzt eingepopptes Popup-Menue */
  public Vector menueBaum = new Vector (10,5);
  public Vector popupMenueBaum = new Vector (10,5);
  public Object sync_menu = new Object();
  public boolean popup_aktiv = false;
  public Object sync_popup = new Object();
  public EbusMacroRetcode menuRetcode;
  public boolean popup_action = false;
  public boolean waiting_sync_menu = false;
  /**
   * Indexed by the menu type pTyp: 0 for the menu, 1 for the popup.
   */
  public boolean menue_aktiv[] = {false, false};  /* 0: Menue, 1: Popup */

  /* Parameter fuer Fenstersteuerung */
  public JFrame mainframe = null;
  public JPanel mainframe_Panel;
  public JPanel haupt_Panel;		/* ganzes Fenster unter ggf. SplitPanes */
  public JPanel split_Panel;
  public JPanel hilf_Panel;
  public boolean mouse_in_menue = false;	/* Maus befindet sich in gerade aufgepopptem Pull Down Menue */
  public EbusWindow mainEbusWindow = null;
  public int einrueck_x = 0;
  /**
   * Handles start from this value, so the first successful __split_window returns 5001.
   * __split_window tells handles from window indices by comparing against 5000.
   */
  public int lfd_splithandle = 5000;
  public Vector windows = new Vector (10,10);
  public Vector tastaturPuffer = new Vector (10,10);

  /* Parameter fuer Applet und ext. Prozesse */
  public boolean prog_ending = false;
  public JApplet applet = null;
  public boolean ist_applet = false;
  public String e_ret = new String(__char(keyBase+10));
  public String e_stdout = "";

  public int menue_wait_fl = 1;		/* Flag: = ON waits for menu selection */
  public int gr_waitshell_fl = 1;	/* Flag: = ON waits for external Process */

  public JFrame thilf_frame = null;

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
        // Output is read only after the process has ended. With gr_waitshell_fl not 1 the process
        // is started without waiting and e_stdout keeps its old value.
        prozess.waitFor();
        String zeile;
        while ((zeile = reader.readLine()) != null)
          e_stdout = e_stdout + zeile + "\n";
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

    menueVorbereiten(pTyp);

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

} /* Ebus */
