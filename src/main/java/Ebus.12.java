import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * When client is set, each __gr_ call is forwarded to it. During prog_ending, or when the call
 * throws, it returns a fixed fallback value. Without a client the work is done locally.
 */
public class Ebus implements KeyListener {

public Ebus ebus;
public EbusIClient client = null;
public boolean ist_client = false;
public int no_maximize = 0;
public int no_minimize = 0;
public int pixel_zeile = 0;
public int pixel_spalte = 0;
public int zeilen_abstand = 1;
public int maximized = 0;
public int minimized = 0;
public Vector menueBaum = new Vector<>(10, 5);
public Font menuFont = null;
public String eb_menuFontName = "";
public int eb_menuFontStyle = 0;
public int eb_menuFontHoehe = 0;
public JFrame mainframe = null;
public JToolBar toolBar;
public int mainframe_maxicons = 24;
public Vector windows = new Vector<>(10, 10);
public AudioClip akt_audioClip = null;
public EbusWindow on_selectline_window = null;
public boolean prog_ending = false;
public boolean ist_applet = false;
public boolean client_ist_applet = false;
private int auxValue = 0;
public String e_errortext = null; //Fehlertext
private int[] auxValues = new int[33];
public EbusPrintJob clientEbusPrintJob = null;
public EbusPrintJob ebusPrintJob = null;

public Cursor normalCursor = null;
public Cursor waitCursor = null;
public Cursor dragCursor = null;

public class MouseTracker implements MouseMotionListener {
    public void mouseMoved(java.awt.event.MouseEvent e) {
      setIdle_start();
      // Component-relative positions are converted to screen coordinates.
      mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
      mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
      // A wait cursor left on the toolbar is replaced on the main frame as soon as the mouse
      // moves.
      if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR)
        mainframe.setCursor(__getCursor(0));
      return;
    }
    public void mouseDragged(java.awt.event.MouseEvent e) {
      setIdle_start();
      mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
      mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
      return;
    }
  }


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
          repaintArea(akt_cont, po.paintrect);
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
          repaintArea(akt_cont, po.paintrect);
        }
    }

   //Linie abspeichern
   akt_win.paintObjects.add(po_neu);
   repaintArea(akt_cont, po_neu.paintrect);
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
    setMenuFont((EbusMenu) menueBaum.elementAt(i));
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

} //Ende Klasse
