import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class Ebus implements KeyListener {

   public Ebus ebus;
   public EbusIClient client=null;
   public int pixel_spalte=0;
   public int maximized=0;
   public Vector onKeyVector=new Vector<>(10, 1);
   public Font menuFont=null;
   public JFrame mainframe=null;
   public JPanel mainframe_Panel;
   public JPanel haupt_Panel;
   public JPanel split_Panel;
   public JPanel hilf_Panel;
   public int mainframe_spalten=0;
   public int einrueck_x=0;
   public Vector windows=new Vector<>(10, 10);
   public EbusWindow on_selectline_window=null;
   public boolean prog_ending=false;
   private int stateValue=0;
   public int eb_sela=0;
   public String e_errortext=null;
   public int eb_select_font=0;
   private boolean intFlag=false;
   public int blink_fl=1;
   public int onKeySize=44;
   private int[] values=new int[33];
   public EbusOnEvent[] onEvent=new EbusOnEvent[1097];
   public JFrame thilf_frame=null;

   public class MouseTracker implements MouseMotionListener {
      public void mouseMoved(MouseEvent e) {
         setIdle_start();
         mouse_x_pos=e.getComponent().getLocationOnScreen().x+e.getX();
         mouse_y_pos=e.getComponent().getLocationOnScreen().y+e.getY();
         if (toolBar.getCursor().getType()==Cursor.WAIT_CURSOR) mainframe.setCursor(__getCursor(0));
      }

      public void mouseDragged(MouseEvent e) {
         setIdle_start();
         mouse_x_pos=e.getComponent().getLocationOnScreen().x+e.getX();
         mouse_y_pos=e.getComponent().getLocationOnScreen().y+e.getY();
      }
   }

   public int __print_Client (int print_flag, String text, int next_line, int fonttyp, double font_size,
                              int indent, Color color, Color background_color, int crypt,
                              int cn, int rwinkel, int hWnd) { // EbusPrint

      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow on_print_window=obj_rc.ebusWindow;
      Object eb_print_obj=obj_rc.object;
      JPanel print_panel=obj_rc.panel;
      String worktext=text;
      if ((print_flag&1)==1) { // Flag fuer onselect
         on_print_window=on_selectline_window;
         print_panel=on_print_window.focus_panel;
      }

// EbusTabControl
      if (on_print_window.getObject() instanceof EbusTabControl) {
         print_panel=((EbusTabControl)on_print_window.getObject()).getAktuelleMaske().panel;
      } else
      if (on_print_window.getObject() instanceof EbusMask) {
         EbusMask ebusMask=(EbusMask)on_print_window.getObject();
         if (ebusMask.aktuelles_feld>0) {
            EbusMask.MaskField workfield=(EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
            if (workfield.fieldType=='t') {
               print_panel=workfield.tabControl.getAktuelleMaske().panel;
               on_print_window=workfield.tabControl.getAktuelleMaske().ebusWindow;
            }
         }
      }

      if (((print_flag&1)==0)&&(print_panel==null)) return (1);
      int zeile=on_print_window.cursy+1;           // logische Zeilen-/Spaltenwerte
      int spalte=on_print_window.cursx;
      double item_size=1;
      int blind=blink_fl;
      Font font;
      if (next_line==1) {                     // Fontgroesse=1 bei next_line, immer Ganzzeilen
         font=fontErzeugen(item_size, fonttyp);
         worktext="   ";
         while (((print_panel!=null)&&(spalte+print_panel.getGraphics().getFontMetrics(font).stringWidth(worktext)<
                 print_panel.getSize().width))) worktext+=" ";
         blind=1; font_size=item_size; indent=0; crypt=0;
      } else { // Fontgroesse spezifiziert
         font=fontErzeugen(font_size, fonttyp);
         if (rwinkel!=0) { // Font um x Grad drehen (rwinkel=Winkel)
            AffineTransform transform=font.getTransform();
            transform.rotate(Math.toRadians(-rwinkel));
            font=font.deriveFont(transform);
         }
      }
      EbusPaintObject paint_object=new EbusPaintObject(ebus, print_panel, zeile, spalte,
         font_size, font, worktext, indent, blind,
         color, background_color, crypt, cn, rwinkel, fonttyp);
      if ((print_flag&1)==1) { // Flag fuer onselect
         EbusSelecta ebusSelecta=on_print_window.ebusSelecta;
         if (ebusSelecta.on_selectline_element.image==null) ebusSelecta.createBi();
         Graphics2D selecta_g2d=ebusSelecta.on_selectline_element.graphics;
         if (selecta_g2d!=null) {
            paint_object.drawString(selecta_g2d, on_print_window.paintObjects.size(), on_print_window);
            if (next_line==1) on_print_window.newLine();
            else on_print_window.cursx+=selecta_g2d.getFontMetrics(font).stringWidth(worktext);
         }
         return (1);
      }
      int i=-1;
      while (true) { // Bei Ueberschreibung alte Ausgabe vorher loeschen
         ++i;
         if (i>=on_print_window.paintObjects.size()) break;
         EbusPaintObject paint_object2=(EbusPaintObject)on_print_window.paintObjects.elementAt(i);
         if (paint_object2.panel!=print_panel) continue;
         if (paint_object2.typ==6) {
            if (paint_object2.printRectangle.size()==paint_object.printRectangle.size()) {
               boolean treffer=true; // neue schliesst alte
               for (int j=0; j<paint_object.printRectangle.size(); j++) {
                  if (!((Rectangle)paint_object.printRectangle.elementAt(j)).contains((Rectangle)paint_object2.printRectangle.elementAt(j))) {
                     treffer=false; break;
                  }
               }
               if (treffer) {
                  on_print_window.paintObjects.removeElementAt(i); --i;
                  for (int j=0; j<paint_object2.printRectangle.size(); j++) {
                     repaintPanel(print_panel, (Rectangle)paint_object2.printRectangle.elementAt(j));
                  }
               }
            }
         }
      }
      on_print_window.paintObjects.add(paint_object);

      for (int i2=0; i2<paint_object.printRectangle.size(); i2++) {
         repaintPanel(print_panel, (Rectangle)paint_object.printRectangle.elementAt(i2));
      }

      if (next_line==1) on_print_window.newLine();
      else on_print_window.cursx+=print_panel.getGraphics().getFontMetrics(font).stringWidth(worktext);
      return (1);
   } // __print_Client

   
   public int __put_clipboard (int handle, String pbuf) { // EbusPutClipboard
      if (handle==-1) pbuf="";
      if (client!=null) { // Client
         if (prog_ending) return (-1);
         try { return (client.__put_clipboard_cl(handle, pbuf));
         } catch (Exception e) {
            exception(e);
            return (-1);
         }
      } else {
         try {
            Toolkit toolkit=Toolkit.getDefaultToolkit();
            java.awt.datatransfer.Clipboard clipboard=toolkit.getSystemClipboard();
            StringSelection ss=new StringSelection(pbuf);
            clipboard.setContents(ss, null);
            return (1);
            
         } catch (Exception e) {
            exception(e); return (-1);
         }
      }
   } // __put_clipboard


   public int __putmacros (EbusOnKey[] onkey, int taedit, String macro_buf, int onevent_fl) { // Uebertragung onkey/onevent
      String eb_char2=Character.toString('\u0001');
      String pbuf="";
      if (onevent_fl==0) {
         if (EbusStatic.__loeblank(macro_buf).equals("")) macro_buf="0;";
         if (macro_buf.length()>=2) { if (!macro_buf.substring(0,2).equals("0;")) return (-1); } else return (-1);
         pbuf=macro_buf.substring(2);
         EbusOnKey[] cl_onkey=(EbusOnKey[])onKeyVector.elementAt(taedit); // OnKey-Values holen
         for (int i=0; i<onKeySize; i++) {
            String token=EbusStatic.substr(pbuf, eb_char2, i+1);    // i-tes Argument
            onkey[i].macroNummer=__atoi(token);
            onkey[i].helptext=EbusStatic.substr(token, ";", 2);
            cl_onkey[i].macroNummer=onkey[i].macroNummer;           // Local Vector wird ebenfalls befuellt
            cl_onkey[i].helptext=onkey[i].helptext;
         }
      } else { // onEvent-Array ebenfalls verteilen
         if (EbusStatic.__loeblank(macro_buf).equals("")) macro_buf="1;";
         if (macro_buf.length()>=2) { if (!macro_buf.substring(0,2).equals("1;")) return (-1); } else return (-1);
         pbuf=macro_buf.substring(2);
         for (int i=0; i<1097; i++) {
            String token=EbusStatic.substr(pbuf, eb_char2, i+1);    // i-tes Argument
            onEvent[i].unterprogNr=__atoi(token);
            onEvent[i].ebusSubProgNr=__atoi(EbusStatic.substr(token, ";", 2));
            onEvent[i].macroNummer=__atoi(EbusStatic.substr(token, ";", 3));
            onEvent[i].helptext=EbusStatic.substr(token, ";", 4);
         }
      }
      if (client!=null) { // Client
         if (prog_ending) return (-1);
         try { return (client.__putmacros_cl(onkey, taedit, pbuf, onevent_fl));
         } catch (Exception e) {
            exception(e);
            return (-1);
         }
      } else return (1); // server
   } // __putmacros


   public int __remove_picture (String filename, double zeile, double spalte, int hWnd) {
      if (client==null) return ( // Server
         __remove_picture_Client (filename, zeile, spalte, hWnd));
      else // Client
      try {
         if (prog_ending) return (0);
         else return (client.__remove_picture_cl(filename, zeile, spalte, hWnd));
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
   } // __remove_picture

// ---------------------------------------------------------------------------------------------
   public int __remove_picture_Client (String filename, double zeile, double spalte, int hWnd) { // EbusRemovePicture

      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow ebusWindow=obj_rc.ebusWindow;
      Object eb_remove_pict_obj=obj_rc.object;
      JPanel remove_panel=obj_rc.panel;
      if (ebusWindow.getObject() instanceof EbusTabControl) { // EbusTabControl
         remove_panel=((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske().panel;
      } else
      if (ebusWindow.getObject() instanceof EbusMask) {
         EbusMask ebusMask=(EbusMask)ebusWindow.getObject();
         if (ebusMask.aktuelles_feld>0) {
            EbusMask.MaskField workfield=(EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
            if (workfield.fieldType=='t') {
               remove_panel=workfield.tabControl.getAktuelleMaske().panel;
               ebusWindow=workfield.tabControl.getAktuelleMaske().ebusWindow;
            }
         }
      }

      if (remove_panel==null) return (1);
      for (int i=0; i<ebusWindow.paintObjects.size(); i++) {
         EbusPaintObject removeObject=(EbusPaintObject)ebusWindow.paintObjects.elementAt(i);
         if ((removeObject.typ==4)&&(removeObject.panel==remove_panel)&&
             (((zeile==0)||(zeile==removeObject.zeile))&&((spalte==0)||(spalte==removeObject.spalte)))) {
            ebusWindow.paintObjects.removeElementAt(i);
            remove_panel.repaint();
            return (0);
         }
      }
      e_errortext=getString("Bild nicht gefunden."); return (500);
   } // __remove_picture_Client
// ---------------------------------------------------------------------------------------------
   

// Windows ab 5000
   public int __remove_split_window(int sid) { // EbusRemoveSplitWindow
      if (sid<0) return (-1); // Fehler, keine Auswirkung
      if (client!=null) { // Client
         if (prog_ending) return (-1);
         try { return (client.__remove_split_window_cl(sid));
         } catch (Exception e) {
            exception(e); return (-1);
         }
      } else { // Server
         if (sid<5000) { // Window- und Masksplit
            if (sid>=windows.size()) return (-1);
            EbusWindow sp_window=(EbusWindow)windows.elementAt(sid);
            sp_window.splitpanes.removeAllElements();
            if (sid==0) {
               split_Panel.removeAll();
               hilf_Panel.remove(split_Panel);
               hilf_Panel.add(haupt_Panel, BorderLayout.CENTER);
               mainframe.validate();
               if ((maximized==1)&&(sp_window.splitpanes.size()==0)) {
                  einrueck_x=(mainframe_Panel.getWidth()-mainframe_spalten*pixel_spalte-2)/2;
                  mainframe_Panel.invalidate();
               }
               return (0);
            } else if (sp_window.object instanceof EbusMask) {
               EbusMask smask=(EbusMask)sp_window.object;
               smask.split_Panel.removeAll();
               smask.hintergrund.removeAll();
               smask.hintergrund.add(smask.scrollpane, BorderLayout.CENTER);
               if (smask.jwindow!=null) {
                  smask.jwindow.getContentPane().removeAll();
                  smask.jwindow.getContentPane().add(smask.hintergrund);
                  smask.jwindow.validate();
               } else {
                  smask.dialog.getContentPane().removeAll();
                  smask.dialog.getContentPane().add(smask.hintergrund);
                  smask.dialog.validate();
               }
               return (0);
            }
         } else { // Splitpane in allen Windows suchen
            for (int wi=0; wi<windows.size(); wi++) {
               EbusWindow sp_window=(EbusWindow)windows.elementAt(wi);
               for (int spi=0; spi<sp_window.splitpanes.size(); spi++) {
                  EbusSplitPane ebusSplitPane=(EbusSplitPane)sp_window.splitpanes.elementAt(spi);
                  if (ebusSplitPane.splitPaneNr==sid) {
                     while (sp_window.splitpanes.size()>spi) sp_window.splitpanes.removeElementAt(spi);
                     if (wi==0) {
                        split_Panel.removeAll();
                        if (spi==0) {
                           hilf_Panel.remove(split_Panel);
                           hilf_Panel.add(haupt_Panel, BorderLayout.CENTER);
                        } else {
                           EbusSplitPane sp=(EbusSplitPane)sp_window.splitpanes.elementAt(spi-1);
                           sp.splitPane=new JSplitPane(sp.orientierung, true, sp.comp1, sp.comp2);
                           sp.splitPane.setOpaque(false);
                           sp.splitPane.setDividerLocation(sp.location);
                           split_Panel.add(sp.splitPane, BorderLayout.CENTER);
                        }
                        mainframe.validate();
                        if ((maximized==1)&&(sp_window.splitpanes.size()==0)) {
                           einrueck_x=(mainframe_Panel.getWidth()-mainframe_spalten*pixel_spalte-2)/2;
                           mainframe_Panel.invalidate();
                        }
                     } else {
                        EbusMask smask=(EbusMask)sp_window.object;
                        smask.split_Panel.removeAll();
                        if (spi==0) {
                           smask.hintergrund.removeAll();
                           smask.hintergrund.add(smask.scrollpane, BorderLayout.CENTER);
                           if (smask.jwindow!=null) {
                              smask.jwindow.getContentPane().removeAll();
                              smask.jwindow.getContentPane().add(smask.hintergrund);
                           } else {
                              smask.dialog.getContentPane().removeAll();
                              smask.dialog.getContentPane().add(smask.hintergrund);
                           }
                        } else {
                           EbusSplitPane sp=(EbusSplitPane)sp_window.splitpanes.elementAt(spi-1);
                           sp.splitPane=new JSplitPane(sp.orientierung, true, sp.comp1, sp.comp2);
                           sp.splitPane.setOpaque(false);
                           sp.splitPane.setDividerLocation(sp.location);
                           smask.split_Panel.add(sp.splitPane, BorderLayout.CENTER);
                        }
                        if (smask.jwindow!=null) {
                           smask.jwindow.validate();
                        } else {
                           smask.dialog.validate();
                        }
                     }
                     return (0);
                  }
               }
            }
            return (-1); // Fehler, keine Auswirkung
         }
         return (0); // Gefunden, ok
      }
   } // __remove_split_window


   public void __repaint (int repaint_ohne_recall) { // EbusRepaint
      if (client!=null) // Client
      try {
         if (prog_ending) return;
         else client.__repaint_cl(repaint_ohne_recall);
      } catch (Exception e) {
         exception(e);
      }
      else {
         if (repaint_ohne_recall==0) intFlag=true;
         else {
            intFlag=false;
            EbusWindow eb_window=getAktWindow();
            if (eb_window==null) return;
            JPanel repaint_panel;
            if (eb_window.getObject() instanceof EbusTabControl) { // TabControl
               repaint_panel=((EbusTabControl)eb_window.getObject()).getAktuelleMaske().panel;
            } else {
               repaint_panel=eb_window.focus_panel;
               if (eb_window.getObject() instanceof EbusMask) { // EbusTabControl
                  EbusMask ebusMask=(EbusMask)eb_window.getObject();
                  if (ebusMask.aktuelles_feld>0) {
                     EbusMask.MaskField workfield=(EbusMask.MaskField)ebusMask.felder.elementAt(ebusMask.aktuelles_feld-1);
                     if (workfield.fieldType=='t') {
                        repaint_panel=workfield.tabControl.getAktuelleMaske().panel;
                        eb_window=workfield.tabControl.getAktuelleMaske().ebusWindow;
                     }
                  }
               }
            }
            repaint_panel.repaint();
         }
      }
   } // __repaint
   

   public int __sela (int selecta_typ, int select_typ, int tab_spalte, int x1, int y1, double font_size, double font_size2,
               String titel_text, String default_text, int untereinander, int kommentar_zeile, int kommentar_spalte,
               String[] pbuf, int pbuf_index, String formel, int einkomm, String menu_text, String tasten_name,
               int eingabe_rek_fl, int itemeditable, int inputrule, String selecta_header, int maxlen, String mask,
               int frameless, String zusatz_text, int titeltyp) { // EbusSelecta
      if (client==null) { // server
         return (__selaClient(selecta_typ, select_typ, tab_spalte, x1, y1, untereinander, kommentar_zeile, kommentar_spalte,
                              pbuf, pbuf_index, formel, einkomm, menu_text, tasten_name, eingabe_rek_fl,
                              itemeditable, inputrule, selecta_header, maxlen, mask,
                              frameless, zusatz_text, titel_text, default_text, font_size, font_size2, titeltyp, eb_select_font));
      } else // Client
      try {
         if (prog_ending) return (0);
         else return (client.__sela_cl(selecta_typ, select_typ, tab_spalte, x1, y1, untereinander, kommentar_zeile, kommentar_spalte,
                                       pbuf, pbuf_index, formel, einkomm, menu_text, tasten_name, eingabe_rek_fl,
                                       itemeditable, inputrule, selecta_header, maxlen, mask,
                                       frameless, zusatz_text, titel_text, default_text, font_size, font_size2, titeltyp, eb_select_font));
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
   } // __sela

// ---------------------------------------------------------------------------------------------
   public int __selaClient (int selecta_typ, int select_typ, int tab_spalte, int x1, int y1, int untereinander, int kommentar_zeile, int kommentar_spalte,
                             String[] pbuf, int pbuf_index, String formel, int einkomm, String menu_text, String tasten_name, int eingabe_rek_fl,
                             int itemeditable, int inputrule, String selecta_header, int maxlen, String mask,
                             int frameless, String zusatz_text, String titel_text, String default_text, double font_size, double font_size2, int titeltyp,
                             int selectfont) {
      int aktuelles_feld=eb_sela; // gesichert
      EbusSelecta eb_selecta_obj=
         new EbusSelecta (this, selecta_typ, select_typ, tab_spalte, x1, y1, pbuf, pbuf_index, menu_text,
                          formel, einkomm, mask, tasten_name, eingabe_rek_fl, untereinander,
                          kommentar_zeile, kommentar_spalte, selecta_header, maxlen, frameless,
                          zusatz_text, titel_text, default_text, font_size, font_size2, titeltyp, selectfont);
      if (untereinander==0) return (0);
      try {
         synchronized(eb_selecta_obj.beendet_sync) {
            if (thilf_frame!=null) __thilfClient(-1, ""); // __message-Fenster
            if (!eb_selecta_obj.beendet) eb_selecta_obj.beendet_sync.wait();
         }
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
      eb_sela=aktuelles_feld; // Referenz wieder herstellen
      return (eb_selecta_obj.retcode);
   } // __selaClient
// ---------------------------------------------------------------------------------------------

   public int __selaedit (int mode, int nl, String curr_row, String reset_row, String tab_line,
                          int cx1, int cy1, int lg, int etyp) {
      if (client==null) return ( // server
         __selaeditClient (mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp));
      else // client
      try {
         if (prog_ending) return (-1);
         else return (client.__selaedit_cl(mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp));
      } catch (Exception e) {
         exception(e); return (-1); // -1 als Fehlerkennzeichen
      }
   } // __selaedit

   public int __selaeditClient (int mode, int nl, String curr_row, String reset_row, String tab_line,
                         int cx1, int cy1, int lg, int etyp) { // EbusSelecta; server
      int resetcurs=-1;
      EbusWindow eb_window=getAktWindow();
      if (eb_window==null) return (-1);
      if (eb_window.object instanceof EbusSelecta) {
         resetcurs=((EbusSelecta)eb_window.getObject()).selaedit(mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp);
      } else if (eb_window.getObject() instanceof EbusMask) {
         EbusMask sela_mask=(EbusMask)eb_window.getObject();
         EbusMask.MaskField sela_field=(EbusMask.MaskField)sela_mask.felder.elementAt(sela_mask.aktuelles_feld-1);
         if (sela_field.selecta!=null) {
            resetcurs=sela_field.selecta.selaedit(mode, nl, curr_row, reset_row, tab_line, cx1, cy1, lg, etyp);
         }
      }
      return (resetcurs);
   } // __selaeditClient


   public void __selarfr (int relative_cursz, int new_selecta, int hWnd) { // redraw auf EbusSelecta, evt. aktualisieren
      if (client!=null) { // EbusSelArFr, EbusSelRFr, client
         try {
            if (!prog_ending) client.__selarfr_cl(relative_cursz, new_selecta, hWnd);
         } catch (Exception e) {
            exception(e);
         }
      } else __selarfrClient(relative_cursz, new_selecta, hWnd);        // server
   } // __selarfr

   public void __selarfrClient (int relative_cursz, int new_selecta, int hWnd) { // EbusSelArFr, EbusSelRFr, server
      EbusSelecta eb_selecta_obj=null;
      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow eb_window=obj_rc.ebusWindow;
      Object eb_selecta_object=obj_rc.object;
      if (eb_window==null) return;

      if (eb_selecta_object instanceof EbusSelecta) {
         eb_selecta_obj=(EbusSelecta)eb_selecta_object;
         if (eb_selecta_obj.typ==3)
            eb_selecta_obj.refreshSelecta(relative_cursz, new_selecta);
      } else { // potentiell Textselecta aus Maske
         if (hWnd<5000) eb_selecta_object=eb_window.object;
         if (eb_selecta_object instanceof EbusMask) {
            EbusMask sela_mask=(EbusMask)eb_selecta_object;
            if (sela_mask.aktuelles_feld>0)
               eb_selecta_obj=((EbusMask.MaskField)sela_mask.felder.elementAt(sela_mask.aktuelles_feld-1)).selecta;
            if (eb_selecta_obj==null) {
               for (int i=0; i<sela_mask.anzahl_felder; i++) {
                  EbusMask.MaskField sela_field=(EbusMask.MaskField)sela_mask.felder.elementAt(i);
                  if (sela_field.fieldType=='S') {
                     eb_selecta_obj=sela_field.selecta; break;
                  }
               }
            }
            if (eb_selecta_obj==null) return;
            if (eb_selecta_obj.typ==3)
               eb_selecta_obj.refreshSelecta(relative_cursz, new_selecta);
         }
      }
   } // __selarfrClient


   public void __selrfr (int new_selecta, int hWnd) { // redraw auf EbusSelect-Liste
      if (client!=null) { // EbusSelRFr, client
         try {
            if (!prog_ending) client.__selrfr_cl(new_selecta, hWnd);
         } catch (Exception e) {
            exception(e);
         }
      } else __selrfrClient(new_selecta, hWnd);        // EbusSelRFr, server
   } // __selrfr

   public void __selrfrClient (int new_selecta, int hWnd) { // EbusSelRFr, server
      EbusSelecta eb_selecta_obj=null;
      EbusObjectRetcode obj_rc=resolveObjectRetcode(hWnd);
      EbusWindow eb_window=obj_rc.ebusWindow;
      Object eb_selecta_object=obj_rc.object;
      if (eb_window==null) return;
      if (eb_selecta_object instanceof EbusSelecta) {
         eb_selecta_obj=(EbusSelecta)eb_selecta_object;
         if (eb_selecta_obj.typ==2) eb_selecta_obj.refreshSelect(new_selecta);
      } else { // potentiell Textselecta aus dem Feld holen
         if (hWnd<5000) eb_selecta_object=eb_window.object;
         if (eb_selecta_object instanceof EbusMask) {
            EbusMask sela_mask=(EbusMask)eb_selecta_object;
            if (sela_mask.aktuelles_feld>0)
               eb_selecta_obj=((EbusMask.MaskField)sela_mask.felder.elementAt(sela_mask.aktuelles_feld-1)).selecta;
            if (eb_selecta_obj==null) {
               for (int i=0; i<sela_mask.anzahl_felder; i++) {
                  EbusMask.MaskField sela_field=(EbusMask.MaskField)sela_mask.felder.elementAt(i);
                  if (sela_field.fieldType=='S') {
                     eb_selecta_obj=sela_field.selecta; break;
                  }
               }
            }
            if (eb_selecta_obj==null) return;
            if (eb_selecta_obj.typ==2) eb_selecta_obj.refreshSelect(new_selecta);
         }
      }
   } // __selrfrClient

   // ------------------------------------------------------------------------------------------
   // private-Routinen
   // ------------------------------------------------------------------------------------------

   private void applyMenuFont(EbusMenu ebusMenu) {
      if (ebusMenu.menuItem!=null) ebusMenu.menuItem.setFont(menuFont);
      if (ebusMenu.jmenu!=null) {
         ebusMenu.jmenu.setFont(menuFont);
         if (ebusMenu.submenu.size()>0) { // Kaskadierung
            for (int i=0; i<ebusMenu.submenu.size(); i++) {
               applyMenuFont((EbusMenu)ebusMenu.submenu.elementAt(i));
            }
         }
      }
   } // applyMenuFont


} /* class Ebus */
