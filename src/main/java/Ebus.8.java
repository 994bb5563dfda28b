import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

/* *****************************************************************************  
 * Realisierung aller EBUS-Kommandos                                          
 ******************************************************************************/
public class Ebus implements KeyListener {
   /**
    * When client is set, every command below is forwarded to it and only a fallback value is
    * produced locally. That fallback is also returned when prog_ending is set or the forwarded
    * call throws.
    */
   public EbusIClient client = null;
   public boolean ist_client = false;
   public Vector menueBaum = new Vector(10, 5),  popupMenueBaum = new Vector(10, 5);
   /**
    * Indexed by menu type: 0 for menueBaum, 1 for popupMenueBaum.
    */
   public boolean menue_aktiv[] = {
      false,
      false
   };
   public JFrame mainframe = null;
   public Vector windows = new Vector(10, 10),  tastaturPuffer = new Vector(10, 10);
   public EbusWindow on_selectline_window = null;
   /**
    * Monitor for tastaturPuffer. __cgetClient waits on it while the buffer is empty, so whoever
    * fills the buffer must hold it and notify.
    */
   public Object tasten_sync = new Object();
   public boolean prog_ending = false,  wartenGetchar = false;
   public boolean ist_applet = false;
   private int[] keyTable = new int[33];
   public EbusPrintJob clientEbusPrintJob = null;
   public JFrame thilf_frame = null;


   /**
    * Keeps mouse_x_pos/mouse_y_pos in screen coordinates and restarts the idle time on every
    * movement.
    */
   public class MouseTracker implements MouseMotionListener {
      public void mouseMoved(MouseEvent e) {
         setIdle_start();
         // Event coordinates are relative to the component, so the component's screen origin is
         // added. For example, origin 100 plus x 15 gives 115.
         mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
         mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
         // A wait cursor still on the toolbar is replaced on the main frame by __getCursor(0) as
         // soon as the mouse moves.
         if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR) {
            mainframe.setCursor(__getCursor(0));
         }
      }


      public void mouseDragged(MouseEvent e) {
         setIdle_start();
         mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
         mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
      }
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
            refreshMenu(menuetyp);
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
   
}
// ENDE CLASS Ebus
