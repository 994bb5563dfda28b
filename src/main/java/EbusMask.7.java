import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;

/**
 * One input mask. It holds its fields in felder in tab order and tracks which field is current.
 */
public class EbusMask implements Runnable {

  int mode;
  public int masknr1;
  private EbusWindow dialogWindow = null;
  private int focusHandle = -1;
  public int tabcontrolNr = 0;
  public char tabcontrolHiliteChar = 0;
  public boolean eingabeEnde = false;
  public int eingabeEnde_feldnr = 0;
  public EbusTabControl ebusTabcon = null;
  private int counter = 0;
  public int anzahl_felder = 0, stammdatenMaske = 0;
  private int byteCount = 0;
  
  public Vector felder = new Vector(10,5);
  /**
   * 1-based number of the current field: felder holds it at index aktuelles_feld - 1, and
   * navigation keeps it between 1 and anzahl_felder.
   */
  public int aktuelles_feld = 0;
  private EbusMacroRetcode macroRetcode = null;
  private boolean busy = false;
  public boolean macro_laeuft = false;
  /**
   * Lock for macro_laeuft and for every call that processes the keyboard buffer.
   */
  public Object macro_sync = new Object();
  public Ebus ebus;
  private boolean changedFlag = false;
  

  /**
   * One field of the mask. fieldType selects which component is used: textField for 'A', 'N' and
   * 'a'; textArea or textField for 'E'; editorField and comboBox for 'M'; radioButton for 'R';
   * button for 'B' and 'P'.
   */
  public class MaskField implements KeyListener, ActionListener, 
    ItemListener, FocusListener, ListSelectionListener,
    AdjustmentListener, CaretListener {

    public int column;
    public char fieldType;
    private boolean editable;

    private char altChar;
    public double lowerBound;
    private String allowedChars;
    public String defaultValue;
    public JTextField textField;
    JTextField editorField;
    public EbusTextArea textArea;
    public EbusCheckBox checkBox;
    public EbusRadioButton radioButton;
    public JComboBox comboBox;
    public JScrollBar scrollBar;
    public EbusButton button;
    public Component component;
    public int lastKeyCode;
    public int macroNr;
    private int sizeHint;
    public boolean enabled;
    int alignment;


    /**
     * The order of checks matters: changedFlag gate, async path, Alt hotkeys, menu keys, macro
     * queue, current-field check, then editing keys, standard keys and navigation. Every path that
     * starts no macro ends by processing the keyboard buffer.
     */
    public void keyPressed(KeyEvent e) {
      boolean macroStarted = false;
      MaskField field = this;
      // While changedFlag is false every key is swallowed.
      if (!changedFlag) {
        e.consume();
        return;
      } 
      ebus.setKeyState(e);  
      ebus.setIdle_start();   
      // When async_aufruf takes the call, the key is pushed back into the keyboard buffer instead
      // of handled here. If focus moved to another component in the meantime, the buffer is
      // replayed on that component.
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
      // Held so that macro_laeuft cannot change between the test and the queueing of the key.
      synchronized(macro_sync) {
        if (ebus.isMenuKey(e)) {
          // Menu keys are forwarded only in mode 1. In any other mode they are dropped without
          // being consumed.
          if (mode == 1) {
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
        // Keys are handled only by the field that is current; sizeHint 1 blocks every key from
        // here on. aktuelles_feld must be at least 1 here, or elementAt gets -1.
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
          // The caret stays put, so the inserted character ends up after it. Example: "AB" with
          // caret 1 gives "A B"; in an 'N' field, "12" gives "102".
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
                                      
      // setCaretPosition(0) drops a selection that starts at column 0.
      if (field.textField != null 
          && e.getKeyCode() == KeyEvent.VK_LEFT 
          && field.textField.getSelectionStart() == 0 					
          && field.textField.getSelectionEnd() > 0) {
        field.textField.setCaretPosition(0);
      }
      // Ctrl+Tab is consumed even without a tab control, so it never reaches the field. Shift
      // reverses the direction.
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

      // allowedChars must be non-empty for 'R' fields. Its first character or a space selects the
      // button.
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
                                      
      // On-key macros are ignored once input has ended. The key is consumed only when
      // getOnKeyMacro returns a positive number.
      macro_nr = EbusStatic.getOnTasteMacroNr(e);
      if (macro_nr != 0 && eingabeEnde == false) {
        macro_nr = getOnKeyMacro(macro_nr);
        if (macro_nr > 0) {
          e.consume();
          macro_ausfuehren(0, macro_nr, 0, 1, 0, 0);
          return;
        }
      }
      // F10 is already consumed above; here f10_fl 0 also stops all further handling.
      if (e.getKeyCode() == KeyEvent.VK_F10) {
        if (ebus.f10_fl == 0) {
          e.consume();
          return;
        }
      }
		
      meldung("");

      int standard_taste = EbusStatic.getStandardTaste(ebus, e);

      // Standard keys count only without Ctrl, Alt or AltGr, and only before input has ended.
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
            // alignment holds the macro number used for paging; 0 means paging is not possible in
            // this field. Case 2 stops silently instead of showing the message.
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
                macro_ausfuehren(0, field.alignment, 0, 0, 0, 0);
              }
            };
            try {
              synchronized (macro_sync) {
                // macro_laeuft is set under macro_sync before the thread starts, so keys that
                // arrive before the macro begins are already queued by the macro_laeuft branch
                // above.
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
                macro_ausfuehren(0, field.alignment, 0, 0, 0, 0);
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
        // 'A', 'N', 'a', 'E' and editable 'M' fields return after clearing. All other types
        // continue into case 4.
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
          // Only in master data masks. When modus is nonzero, stv_fl must also be set, and
          // stvDialog must return nonzero before the jump to field 1.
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
        // Setting eingabeEnde here also steers this same key: unless it is Tab or Enter, the
        // navigation chain below takes the move-forward branch, because that branch also fires
        // whenever eingabeEnde is true.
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

      // Arrow keys in an 'E' field with a macro run that macro with change code 5. macroStarted
      // then stops the later buffer processing.
      if (field.fieldType == 'E' && macroNr != 0 && eingabeEnde == false && (e.getKeyCode() == KeyEvent.VK_RIGHT ||
          e.getKeyCode() == KeyEvent.VK_LEFT || (e.getKeyCode() == KeyEvent.VK_UP && field.textArea != null) || (e.getKeyCode() == KeyEvent.VK_DOWN && field.textArea != null)))
      {

        ebus.e_edit_change = 5;
        macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
        macroStarted = true;
      }

      // Text areas and scroll bars keep their own arrow and Enter handling: the key is not
      // consumed, and only the buffer is processed.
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
            

      // Recorded only for keys that reach this point.
      lastKeyCode = e.getKeyCode();
            
      if (!e.isControlDown() && !e.isAltGraphDown() && !e.isAltDown() && e.getKeyCode() != KeyEvent.VK_SHIFT) {
        // Shift+Delete cuts, except in 'a' fields, and Shift+Insert pastes. The first non-null of
        // textField, textArea and editorField is used.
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
        // A button field clicks itself on Enter or Space. The buffer is processed here only when
        // the field has no macro.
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
				
        // With tab_fl 0, Tab is neither consumed nor handled, and the buffer is not processed.
        if (e.getKeyCode() == KeyEvent.VK_TAB && ebus.tab_fl == 0) {
          return;
        } else if (e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyCode() == KeyEvent.VK_ENTER) {
          e.consume();
          int nr;
          // Moving back from field 1 wraps to the last field only with rotate_fl set in a mask
          // that is not a master data mask. Example: with 5 fields, field 1 goes to 5.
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
            
            // A failed date check keeps focus here. back_fl 0 blocks moving back even after the
            // check passes.
            if (pruefenDatum() == -1) {
              return;
            }
              
            if (ebus.back_fl == 0) {
              return;
            }
            storeFieldValue(aktuelles_feld);
                                                                                    
            // List fields with a macro hand the target number to the macro instead of jumping
            // themselves.
            if ((field.fieldType == 'L' || field.fieldType == 'M') && ebus.gr_listbox_fl == 1) { 
              if (macroNr != 0) {
                ebus.e_listbox_change = 6;
                macro_ausfuehren(0, macroNr, nr, 0, 0, 0);
                return;
              }
            }
            // On leaving a field, 'E' fields always run their macro; other types run it only while
            // no_macro_on_exit_fl is 0.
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
            // Moving forward from the last field wraps to 1 when rotate_fl is set and input has
            // not ended, and always in master data masks; otherwise the focus stays. Example: with
            // 5 fields and rotate_fl 0, the target stays 5.
            if (aktuelles_feld == anzahl_felder) {
              if (ebus.rotate_fl != 0 && eingabeEnde == false || stammdatenMaske == 1) {
                nr = 1;
              } else {
                nr = aktuelles_feld;
              }
            } else {
              nr = aktuelles_feld + 1;
            }
              
            // If the move leads nowhere, the end state is cleared so input continues in this
            // field.
            if ((nr == aktuelles_feld) && (eingabeEnde == true)) {
              eingabeEnde = false;
              ebus.end_taste = 0;
            }
              
            // After a failed date check the end state is reset and focus is set again on the
            // current field.
            if (pruefenDatum() == -1)
            {
              eingabeEnde = false;
              ebus.end_taste = 0;
              feld_ansprung(aktuelles_feld, false, false, aktuelles_feld, 0, 1);
              return;
            }
                                
            storeFieldValue(aktuelles_feld);
                                        
            // R, C, B and P fields, and fields without a macro, write the index first; -1 from
            // stvWriteIndexdatei stops the move. The other fields pass change codes to their
            // macro: for lists, 5 on Tab and 4 on Enter; for 'E' fields, 3 on Tab and 2 on Enter.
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
                  // With gr_listbox_fl 0, Enter on a list field does not run its macro.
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
          // Also taken for any key once input has ended.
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
            // After input has ended, the field macro is skipped and feld_ansprung gets true as its
            // third argument.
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
          // Up, unlike Left, marks the move as a back key.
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
              
          // target and macro are copied into locals so the thread uses the values from the time of
          // the key press.
          if ((field.fieldType == 'L' || field.fieldType == 'M') && ebus.gr_listbox_fl == 1 && macroNr != 0) {
            int target = nr;
            int macro = macroNr;
            Runnable backMacro = new Runnable() {
              public void run() {
                ebus.e_listbox_change = 6;
                macro_ausfuehren(0, macro, target, 0, 0, 0);
              }
            };
                                        
            new Thread(backMacro).start();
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
            int target = nr;
            int macro = macroNr;
            Runnable macroStart = new Runnable() {
              public void run() {
                if (field.fieldType == 'E') {
                  ebus.e_edit_change = 4;
                }
                macro_ausfuehren(0, macro, target, 0, 0, 0);
              }
            };
                                        
            new Thread(macroStart).start();
            return;
          }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          e.consume();
                                    
                                    
          if (ebus.home_fl == 0) {
            return;
          }
                                    
          if ((field.fieldType == 'L' || field.fieldType == 'M') && (macroNr != 0) && ebus.gr_listbox_fl == 1) {
            Runnable homeMacro = new Runnable() {
              public void run() {
                macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
              }
            };
                                        
            new Thread(homeMacro).start();
            return;
          }
                                        
          if ((field.fieldType == 'E' || ebus.no_macro_on_exit_fl == 0) && (macroNr != 0)) {
            Runnable exitMacro = new Runnable() {
              public void run() {
                macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
              }
            };
                                            
            new Thread(exitMacro).start();
                                            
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
  }
}
