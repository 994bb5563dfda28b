import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class Ebus
  implements KeyListener {

  public EbusIClient client = null;
  public int user_nr;
  public boolean ist_client = false;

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

  // zuletzt an den Server gesendeter Wert je Variable (unveraenderte Werte werden nicht erneut gesendet)
  private int keyTable[] = new int[33];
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

  public Object programmobject;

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

   public boolean noIni = false;
   public Ebus ebus;

   public String ini_dateiname = "";
   public String akt_look_and_feel = "javax.swing.plaf.metal.MetalLookAndFeel";
   public int no_maximize = 0;
   // Zur Umrechnung von Pixelangaben in Spalte-/Zeilenangaben:
   public int pixel_zeile = 0;
   public int pixel_spalte = 0;

   public int mouse_x_pos = 1;
   public int mouse_y_pos = 1;

   public int maximized = 0;
   public int minimized = 0;
   public int preview_zoom = 200;

   public String eb_menuFontName = "";
   public int eb_menuFontStyle = 0;
   public int eb_menuFontHoehe = 0;

   //************************************************
   // Jetzt kommen die Klassenmember, die im mainframe stehen
   //************************************************
   public JFrame mainframe = null;
   public JPanel mainframe_Panel;
   public Dimension mainframe_size;
   public Point mainframe_location = new Point(0,0);
   public Point alt_mainframe_location = new Point(0,0);
   public JToolBar toolBar;
   public EbusWindow mainEbusWindow = null;
   public int mainframe_spalten = 0;
   public int einrueck_x = 0;

   // globale Variablen:
   public String eb_fontname = "Helvetica";
   public String eb_fixedfontname = "Courier new";
   public int eb_fontstyle = 0;
   public int eb_fonthoehe = 0;
   public double eb_fontwidth = 1.0;
   public double eb_fixedfontwidth = 1.0;

   public Vector windows = new Vector(10,10);

    public boolean prog_ending = false;
    public boolean ist_applet = false;


   public String eb_check_name = "";
   public int e_mainsize = 0;

   public int eb_hilitemode = 15;
   public int eb_icon_type = 1;


   public int eb_insalpha = 2;
   public int eb_insnum = 0;
   public String e_mainprogname = "";
   public String eb_push_name = "";
   public String eb_radio_name = "";
   public Color eb_main_backcolor = null;
   public Color eb_window_backcolor = null;
   public Color eb_mark_backcolor = null;
   public Color eb_hilite_backcolor = null;
   public Color eb_select_backcolor = null;
   public Color eb_main_gradientcolor1 = new Color(255,255,255);
   public Color eb_main_gradientcolor2 = new Color(0,128,255);
   public Color eb_window_gradientcolor1 = new Color(255,255,255);
   public Color eb_window_gradientcolor2 = new Color(255,255,204);
   public int eb_main_gradientrichtung = 0;
   public int eb_window_gradientrichtung = 0;
   public int eb_field_font = 0;
   public int fieldmark_fl = 1;
   public int f10_fl = 1;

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
   * Klasse um Maus-Bewegungen zu erfassen...
   * (als innere Klasse)
   */
  public class MouseTracker
      implements MouseMotionListener {
    public void mouseMoved(MouseEvent e) {
            setIdle_start();
        // Converts the event offset to screen coordinates by adding the component's screen origin.
        mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
        mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();

        // Any mouse movement resets the frame cursor to the default once the toolbar shows the
        // wait cursor.
        if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR) {
          mainframe.setCursor(__getCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    public void mouseDragged(MouseEvent e) {
            setIdle_start();
        mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
        mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
    }
  };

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
    }
  };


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
  }
}
