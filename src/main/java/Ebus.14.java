import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * Most operations forward to client when one is set, and are skipped once prog_ending is true.
 * Without a client they act on the local windows.
 */
public class Ebus implements KeyListener   {

  public Ebus ebus;

  public EbusIClient client     = null;
  
  public int pixel_zeile       = 0;
  public int pixel_spalte      = 0;
  public int zeilen_abstand    = 1;

  /**
   * Start positions of year, month and day within a date string, as counted for the 2-digit-year
   * form; __numdate shifts them for 4-digit years.
   */
  public int      datum_format_pos_jj = 6;    
  public int      datum_format_pos_mm = 0;    
  public int      datum_format_pos_tt = 3;    
  
  /**
   * Indexed by onfu_art; each element is an EbusOnKey array of onKeySize entries or null.
   */
  public Vector   onKeyVector  = new Vector(10, 1);

  public JFrame      mainframe          = null;

  public Font standard_font           = null;

 public int blink_frequenz = 500;

  public boolean     prog_ending      = false;

  public int eb_print_orientation  = 0;

  public String  e_errortext             = null;

  public int mouse_status = 0;

  public double eb_print_fontheight = 1.0;
  public int    eb_print_font       = 0;
  public int    eb_print_style      = 0;
  public Color  eb_print_textcolor  = new Color(0, 0, 0);
  public Color  eb_print_backgroundcolor = null;

  // while set, repaintPanel() leaves the panel alone
  private boolean repaintDisabled = false;

  public int autowrap_fl = 1;

  public int onKeySize = 44;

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
    }
  }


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

}
