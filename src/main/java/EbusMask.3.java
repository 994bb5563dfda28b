import java.awt.Component;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class EbusMask implements Runnable {

  private final int fieldSpecLength = 37;
  private int closeOnEnd;
  private int voidCounter;
  public EbusWindow ebusWindow = null;
  int focusIndex = -1;
  int cachedFieldNr = -1;
  public int tabcontrolNr = 0;
  public int splithandle = -1;
  private int lineRows = 15;
  public boolean eingabeEnde = false;
  public EbusTabControl ebusTabcon = null;
  public boolean tabcontrol_aktiv = false;
  public EbusMask tabcontrol_ebusmask;
  private int counter = 0;
  public int anzahl_felder = 0;
  /**
   * Holds MaskField entries; field number n is element n-1.
   */
  public Vector felder = new Vector<>(10, 5);
  public boolean ist_client;
  public Object programmobject;
  public int unterprogNr;
  /**
   * 1-based number of the focused field; 0 means none yet.
   */
  public int aktuelles_feld = 0;
  private int boxX = 0;
  public int stammdatenMaske = 0;
  private int tryCount = 0;
  private int byteCount = 0;
  private boolean gFlag = false;
  public JPanel panel;
  private int boxIndex = 0;
  private int elseCounter = 0;
  private int altFlags = 0;
  private int colorIndex = 0;
  private boolean busy = false;
  public boolean macro_laeuft = false;
  /**
   * Lock guarding macro_laeuft and keyboard-buffer processing.
   */
  public Object macro_sync = new Object();
  public Ebus ebus;
  EbusMask maskOwner;
  private boolean enabled = true;

  public void feldfarbe_zuruecksetzen(int i) {

    // Field numbers are 1-based, and 0 or out-of-range numbers are ignored. Types without a case
    // here, such as 'S' or 't', keep their colours.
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
      // enableChar 'N' makes feldFocusParam refuse focus to this field.
      a1.enableChar = 'N';
      a1.active = false;
    } else {
      a1.component.setEnabled(true);
      a1.enableChar = 'J';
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
      // While a macro runs, focus requests stay on the current field.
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

    // Also guards an empty mask: after clamping to 1, this fails when anzahl_felder is 0.
    if (aktuelles_feld <= anzahl_felder) {
      a1 = (MaskField) felder.elementAt(aktuelles_feld - 1);
      // Marks that the field was just entered, so feldFocusParam selects its text or places the
      // caret once. It resets to 0 after a select-all.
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
          // The keyboard buffer is processed only after the focus request has been queued, and
          // under macro_sync so a macro cannot change state in between.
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

    // Cleared after every focus call, so a later feldFocusParam with flag 1 on the same field
    // returns early. Only a full pass through feldFocusParam sets it back to true.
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
    // async_aufruf decides whether a running macro may still move focus to this field. Without it,
    // a macro pins focus to the current field.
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

    // Disabled fields ('N', see enableField) never take focus; the current field and its colours
    // stay as they were.
    if (a1.enableChar == 'N') {
      return;
    }

    // Restores the colours of the field being left before the new one is highlighted.
    if (aktuelles_feld != this.aktuelles_feld) {
      feldfarbe_zuruecksetzen(this.aktuelles_feld);
    }

    if (aktuelles_feld > anzahl_felder) {
      return;
    }

    this.aktuelles_feld = aktuelles_feld;
    ebus.aktuelles_feld = a1.component;

    switch (a1.fieldType) {
      // Field kinds not listed get no focus and are not marked enabled.
      default:
        return;

      case 'B':
      case 'P':
        a1.selectedColor = a1.button.getBackground();
        a1.disabledColor = a1.button.getForeground();
        // lineRows is a bit mask of which field kinds get highlighted: 1 buttons, 2 radio buttons,
        // 4 check boxes, 8 text fields, 16 text areas. The default 15 sets 1+2+4+8, so text areas
        // keep their own colours.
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

            // Only touches the selection when nothing is selected yet, so a user's existing
            // selection survives refocusing.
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
              // Numeric fields that are not dates let their document place the caret, not position
              // 0.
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

      // A tab control hands focus to the field of its current page without processing the keyboard
      // buffer. Like 'S', it returns before requestFieldFocus and leaves enabled unchanged.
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
    // Names are compared in upper case, so only fields stored with upper-case names can match.
    // Returns 0 when none matches.
    str = str.toUpperCase();
    for (int i = 0; i < anzahl_felder; i++) {
      MaskField a1 = (MaskField) felder.elementAt(i);
      if (a1.fieldName.equals(str)) {
        return i + 1; // 1..n
      }
    }
    return 0;
  }

  public int getFieldNumber(MaskField element) {
    for (int idx = 0; idx < anzahl_felder; idx++) {
      // Compares by identity, not equals. Returns 0 for a field that is not in this mask.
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
    // The field at this slot belongs to another position. The value goes to whichever field has
    // position fieldNr, or nowhere if none matches.
    if (fieldNr > 0 && fieldNr <= anzahl_felder && ((MaskField) felder.elementAt(fieldNr - 1)).position != fieldNr) {
      for (int idx = 0; idx < anzahl_felder; idx++) {
        MaskField a1 = (MaskField) felder.elementAt(idx);
        if (a1.position != fieldNr) {
          continue;
        }
        setText(idx + 1, obj); // 1..n
        // Takes a snapshot of the shown text and marks the field dirty, so later edits can be
        // compared against it.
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

    // A null value is shown as an empty string.
    if (x == null) {
      x = "";
    }

    if (fieldNr > 0) {
      a1 = (MaskField) felder.elementAt(fieldNr - 1);
      clearFieldSelection(a1);
    }

    // Field 0 refreshes every hidden field; a single hidden field is also reloaded from its
    // program variable. In both cases the passed value is ignored.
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

              // anchor 1 reads from the index file. A non-negative varIndex reads one array
              // element, taking element 1 of string arrays. Otherwise the plain variable is read.
              if (a1.anchor == 1) {
                x = ie.getIndexFileValue(ebus.user_nr, a1.units, a1.varIndex);
              } else if (a1.varIndex >= 0) {
                if (a1.fieldType == 'N') {
                  x = ie.getServerDoubleArray(ebus.user_nr, unterprogNr, a1.units, a1.varIndex);
                } else {
                  String sa[] = ie.getServerStringArray(ebus.user_nr, unterprogNr, a1.units, a1.varIndex);
                  x = sa[1];
                }
              } else {
                x = ie.getServerVar(ebus.user_nr, unterprogNr, a1.units);
              }
            } else {
              EbusMain ec = (EbusMain) ebus;
              if (unterprogNr == 0) {
                if (a1.anchor == 1) {
                  x = ec.getIndexFileValue(a1.units, a1.varIndex);
                } else if (a1.varIndex >= 0) {
                  if (a1.fieldType == 'N') {
                    x = ec.getDoubleArray(a1.units, a1.varIndex);
                  } else {
                    String sa[] = ec.getStringArray(a1.units, a1.varIndex);
                    x = sa[1];
                  }
                } else {
                  x = ec.getVar(a1.units);
                }
              } else {
                Vector vector = ec.unterprogramme;

                // An out-of-range subprogram number leaves the field unchanged.
                if (unterprogNr < vector.size()) {
                  EbusSubProg ega = (EbusSubProg) vector.elementAt(unterprogNr);
                  if (a1.anchor == 1) {
                    x = ega.main.getIndexFileValue(a1.units, a1.varIndex);
                  } else if (a1.varIndex >= 0) {
                    if (a1.fieldType == 'N') {
                      x = ega.prog.getDoubleArray(a1.units, a1.varIndex);
                    } else {
                      String sa[] = ega.prog.getStringArray(a1.units, a1.varIndex);
                      x = sa[1];
                    }
                  } else {
                    x = ega.prog.getVar(a1.units);
                  }
                }
              }
            }
            // A null value from the program leaves the field as it was.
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

}
