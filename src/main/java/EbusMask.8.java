import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;


public class EbusMask implements Runnable {

    private final int fieldSpecLength = 37;

    public int masknr, masknr1; // internal mask numbers
    public EbusWindow ebusWindow = null; // EbusWindow instance this mask lies in
    private EbusWindow activeFocusWindow = null;
    private int focusHandle = -1;
    public int tabcontrolNr = 0; // number of tab control or 0
    private int caseIndex = -1;
    private int fieldCount = 0;

    public int splithandle = -1;
    public EbusTabControl ebusTabcon = null; // tab control object or null
    private int counter = 0; // macro number run first by macroNachMaske()
    public int macro_verarbeitung = 0; // macro number run by macroNachMaske() for masks without fields
    public int anzahl_felder = 0; // number of defined fields in the panel
    public int stammdatenMaske = 0; // 1 (master data mask) or 0 (any other mask)

    private int byteCount = 0;
    public JPanel panel; // current Panel

    public Vector felder = new Vector(10, 5); // contains MaskField instances

    public boolean ist_client; // true: programmobject is an EbusIServer instance
    public Object programmobject; // EbusIServer instance when ist_client
    public int unterprogNr; // subprogram number or 0
    public int aktuelles_feld = 0; // field number (1...) currently selected or 0

    private int boxIndex = 0;
    private int elseCounter = 0;

    private EbusMacroRetcode macroRetcode = null; // return code from a macro

    private boolean busy = false;

    // variables to synchronize macro run:
    public boolean macro_laeuft = false; // true: macro is running
    /**
     * Lock for macro_laeuft. Listeners and the macro thread check and wait on it.
     */
    public Object macro_sync = new Object();

    public Ebus ebus;
    EbusMask maskOwner;

    /**
     * False until the startup run of macroNachMaske has finished. Action and item listeners ignore
     * events while it is false.
     */
    private boolean changedFlag = false;

    public static class MaskField implements
            KeyListener,
            ActionListener,
            ItemListener,
            FocusListener,
            ListSelectionListener,
            AdjustmentListener,
            CaretListener {
        //------------       Definition Field      ---------------
        public int column;
        public char fieldType;
        private char specChar;
        private char altChar;
        public String groupKey;
        private String fieldTitle;
        public JTextField textField;
        public EbusTextArea textArea;
        public EbusCheckBox checkBox;
        public EbusSelecta selecta;

        private Document document;
        private int expectedLength;
        public int macroNr;
        private int dateFlag;
        /**
         * Value restored into radio and listbox fields when they change while a macro runs.
         */
        String lastValue;
        private int anchor;
        private boolean editable;

        final EbusMask owner;

        // -----------------------------------------------------------------------
        //  Key-Listener
        // -------------------------------------------------------------------------
        public void keyTyped(KeyEvent e) {
            // The check and consume share the lock with the macro thread, so keys typed during a
            // macro never reach the field.
            synchronized (owner.macro_sync) {
                if (owner.macro_laeuft) {
                    e.consume(); // ggf. unterbinden des Default-Handlers
                } else {
                    owner.ebus.setKeyState(e);
                }
            }
        }

        public void keyReleased(KeyEvent event) {
            owner.ebus.setKeyState(event);
            MaskField f = this;
            if (f.fieldType == 'C') {
                if (Character.toUpperCase(event.getKeyChar()) == Character.toUpperCase(owner.ebus.eb_check_y) &&
                        event.getKeyChar() != ' ') {
                    event.consume();
                    f.checkBox.setSelected(true);
                    if (macroNr != 0) {
                        owner.macro_ausfuehren(0, macroNr, owner.aktuelles_feld, 0, 0, 0);
                    } else {
                        owner.storeFieldValue(owner.aktuelles_feld);
                    }
                    if (altChar == 'J') {
                        fireAsync(true, false);
                    }
                    return;
                } else if (Character.toUpperCase(event.getKeyChar()) == Character.toUpperCase(owner.ebus.eb_check_n) &&
                        event.getKeyChar() != ' ') {
                    event.consume();
                    f.checkBox.setSelected(false);
                    if (macroNr != 0) {
                        owner.macro_ausfuehren(0, macroNr, owner.aktuelles_feld, 0, 0, 0);
                    } else {
                        owner.storeFieldValue(owner.aktuelles_feld);
                    }
                    if (altChar == 'J') {
                        fireAsync(true, false);
                    }
                    return;
                } else if (event.getKeyChar() == ' ') {
                    if (macroNr != 0) {
                        owner.macro_ausfuehren(0, macroNr, owner.aktuelles_feld, 0, 0, 0);
                    } else {
                        owner.storeFieldValue(owner.aktuelles_feld);
                    }
                    if (altChar == 'J') {
                        fireAsync(true, false);
                    }
                    return;
                }
            }
            // field filled up to its length with a printable character:
            if (altChar == 'J') {
                // Auto-advance fires only for characters 32 to 255 typed with the caret at the end
                // and the text exactly expectedLength long.
                if (f.textField != null && event.getKeyChar() > 31 && event.getKeyChar() < 256 &&
                        f.textField.getCaretPosition() == expectedLength &&
                        f.textField.getText().length() == expectedLength) {
                    if (f.fieldType == 'N' && f.dateFlag == 0) {
                        // A full numeric non-date field with a leading '0' does not advance,
                        // unless its title contains "$".
                        if (f.fieldTitle.indexOf("$") >= 0 ||
                                f.textField.getText().charAt(0) != '0') {
                            fireAsync(true, true);
                        }
                    } else {
                        fireAsync(true, true);
                    }
                }
                if (f.textArea != null && event.getKeyChar() > 31 && event.getKeyChar() < 256 &&
                        f.textArea.getText().length() == expectedLength) {
                    fireAsync(true, true);
                }
            }
        }

        //------------------------------------------------------------------------------
        // Action-Listener
        //------------------------------------------------------------------------------
        public void actionPerformed(ActionEvent event) {
            // Events fired while the mask is still being built or its startup macros run
            // (changedFlag false) are dropped entirely, including storing the value.
            if (!owner.changedFlag) {
                return;
            }
            int i;
            MaskField f;
            for (i = 0; i < owner.anzahl_felder; i++) {
                f = (MaskField) owner.felder.elementAt(i);
                if (f == this) {
                    // Field numbers seen by the owner are 1-based, so index i is stored as field i
                    // + 1.
                    owner.storeFieldValue(i + 1);
                    break;
                }
            }
            boolean f_event = owner.async_aufruf(this);
            // A listbox action with no asynchronous event is handed to the event queue whenever
            // leerlauf() is false, and its macro is not run here.
            if (this.fieldType == 'M' && !f_event && !owner.leerlauf()) {
                SwingUtilities.invokeLater(new EbusMaskListboxAction(this));
                return;
            } else if ((this.fieldType == 'B' || this.fieldType == 'P' || this.fieldType == 'R')
                    && !f_event
                    && (event.getModifiers() & 0x10) != 0) {
                return;
            }

            synchronized (owner.macro_sync) {
                // While a macro runs, a normal event is deferred to a waiting thread. An
                // asynchronous event runs its macro through the async path. Otherwise radio groups
                // and listboxes are reset to lastValue, undoing the user's change.
                if (owner.macro_laeuft) {
                    if (!f_event) {
                        Runnable doit = new EbusMaskMacroWait(this);
                        Thread t = new Thread(doit);
                        t.start();
                        return;
                    } else if (f_event && macroNr != 0) {
                        owner.async_macro_ausfuehren(0, macroNr);
                        return;
                    } else {
                        if (this.fieldType == 'R') {
                            for (i = 0; i < owner.anzahl_felder; i++) {
                                f = (MaskField) owner.felder.elementAt(i);
                                // Every radio field with the same groupKey is reset, not only this
                                // one.
                                if (f.fieldType == 'R' && f.groupKey.equals(this.groupKey)) {
                                    owner.setText(i + 1, f.lastValue);
                                }
                            }
                        }
                        if (this.fieldType == 'M') {
                            for (i = 0; i < owner.anzahl_felder; i++) {
                                if ((MaskField) owner.felder.elementAt(i) == this) {
                                    owner.setText(i + 1, this.lastValue);
                                }
                            }
                        }
                        return;
                    }
                }
            }
            // fire macro
            if (macroNr != 0) {
                if (this.fieldType == 'M') {
                    // With gr_listbox_fl 0 a listbox never fires its macro. Otherwise
                    // e_listbox_change is set before the macro so the macro can see the change.
                    if (owner.ebus.gr_listbox_fl == 0) {
                        return;
                    }
                    owner.ebus.e_listbox_change = 1; // current listbox has changed
                }
                owner.macro_ausfuehren(0, macroNr, 0, 0, 0, 0);
            }
        }

        //------------------------------------------------------------------------------
        //  Item-Listener
        //------------------------------------------------------------------------------

        public void itemStateChanged(ItemEvent event) {
            if (!owner.changedFlag) {
                return;
            }
            int i;
            MaskField f;
            for (i = 0; i < owner.anzahl_felder; i++) {
                f = (MaskField) owner.felder.elementAt(i);
                if (f == this) {
                    owner.storeFieldValue(i + 1);
                    break;
                }
            }
            boolean f_event = owner.async_aufruf(this);
            synchronized (owner.macro_sync) {
                // Outside a running macro nothing further happens here, so item changes only store
                // the value. Their macro fires only as an asynchronous event during a macro.
                if (owner.macro_laeuft) {
                    if (f_event && macroNr != 0) {
                        owner.async_macro_ausfuehren(0, macroNr);
                        return;
                    } else {
                        return;
                    }
                }
            }
        }

        //---------------------------- focusGained()  ---
        // Event-Listener focus-gained: setzt Splithandle für Macrorun
        // -------------------------------------------------------------
        public void focusGained(FocusEvent event) {
            MaskField f = this;
            // target splithandle:
            if (owner.ebusTabcon != null) {
                // A tab control's splithandle overrides the mask's own. Any value of 0 or less is
                // passed on as 0.
                if (owner.ebusTabcon.splithandle > 0) {
                    owner.ebus.e_splithandle = owner.ebusTabcon.splithandle;
                } else {
                    owner.ebus.e_splithandle = 0;
                }
            } else {
                if (owner.splithandle > 0) {
                    owner.ebus.e_splithandle = owner.splithandle;
                } else {
                    owner.ebus.e_splithandle = 0;
                }
            }
            // select icon: on-key or on-event
            // ----------------------------------------------------------------------
            if (f.selecta == null) {
                owner.showIcons();
            } else {
                if (f.selecta.selaedit_laeuft) {
                    f.selecta.showOnKeyIcons();
                } else {
                    f.selecta.showOnEventIcons();
                }
            }
            // adjust standard icons only when focus gains in a field whose specChar is not 'N'
            // ----------------------------------------------------
            if (f.specChar != 'N') {
                if (owner.ebus.end_fl == 1) {
                    owner.ebus.enableStandardIcon(7, 0);
                } else {
                    owner.ebus.disableStandardIcon(7, 0);
                }
                if (f.anchor == 1 && owner.ebus.eb_enab[3] == 1) {
                    owner.ebus.enableStandardIcon(1, 0);
                    owner.ebus.enableStandardIcon(2, 0);
                } else {
                    owner.ebus.disableStandardIcon(1, 0);
                    owner.ebus.disableStandardIcon(2, 0);
                }
                // disable edit icons for buttons, check boxes, labels and non-editable listboxes:
                // ---------------------------------------------------------------------------
                if (!(f.fieldType == 'B' || f.fieldType == 'P' ||
                        f.fieldType == 'C' || f.fieldType == 'R' ||
                        f.fieldType == 'L' || f.fieldType == 'O' ||
                        (f.fieldType == 'M' && !f.editable))) {
                    if (owner.ebus.eb_enab[5] == 0)
                    {
                        owner.ebus.disableStandardIcon(3, 0);
                    } else {
                        owner.ebus.enableStandardIcon(3, 0);
                    }
                    if (owner.ebus.eb_enab[6] == 0)
                    {
                        owner.ebus.disableStandardIcon(4, 0);
                    } else {
                        owner.ebus.enableStandardIcon(4, 0);
                    }
                } else {
                    owner.ebus.disableStandardIcon(3, 0);
                    owner.ebus.disableStandardIcon(4, 0);
                }
                // icon for master data masks:
                // ------------------------------------------------------
                if (owner.stammdatenMaske == 1 && owner.ebus.eb_enab[7] == 1) {
                    owner.ebus.enableStandardIcon(5, 0);
                } else {
                    owner.ebus.disableStandardIcon(5, 0);
                }
            }
            // make sure, that ebusfield and aktuelles_feld match
            // ------------------------------------------------------------------------
            if (owner.tabcontrolNr > 0 && owner.ebusTabcon != null && owner.ebusTabcon.warten == 0) {
                for (int i = 0; i < owner.ebusTabcon.ebusmask.anzahl_felder; i++) {
                    if ((MaskField) owner.ebusTabcon.ebusmask.felder.elementAt(i) == owner.ebusTabcon.ebusfield) {
                        owner.ebusTabcon.ebusmask.aktuelles_feld = i + 1;
                    }
                }
            }
            owner.storeFieldValue(owner.aktuelles_feld);
            // The menu is closed only when the mouse is outside it and it is not active. Otherwise
            // the focus change would close a menu being used.
            if (!owner.ebus.mouse_in_menue &&
                    !owner.ebus.menue_ist_aktiv) {
                owner.ebus.menueSchliessen(event.getComponent());
            }
            // While waiting for a single character, focus handling is deferred to the event queue.
            if (owner.ebus.wartenGetchar) {
                SwingUtilities.invokeLater(new EbusMaskGetcharFocus(this));
                return;
            }
        }

        //---------------------------- focusLost()  --
        // Event-Listener focus-lost
        //-------------------------------------------------------------------------
        public void focusLost(FocusEvent event) {
            // The value is stored under aktuelles_feld, which still names the field losing focus.
            owner.storeFieldValue(owner.aktuelles_feld);
        }

    }

        //---------------------------- pruefenDatum  --
    // check if entered value is a valid date
    // if so, set the field to the value returned by datum_pruefen()
    // return: -1: illegal date string
    //          0: OK
    //-------------------------------------------------------------------------
    public int pruefenDatum() {
        String s;
        if (aktuelles_feld > 0) {
            MaskField f = (MaskField) felder.elementAt(aktuelles_feld - 1);
            if (f.dateFlag == 1) {
                s = f.textField.getText();
                if (s.length() == 0) {
                    // An empty date field is valid. With zerodate_fl 1 it is filled with the zero
                    // date, formatted two shorter than the field. Example: fieldLength 10 gives
                    // length 8.
                    if (ebus.zerodate_fl == 1) {
                        f.textField.setText(ebus.datumLocale(0D, f.fieldLength - 2));
                    }
                    return 0;
                }
                s = ebus.datum_pruefen(s, f.fieldTitle /* format*/, f.fieldLength);
                if (s == null) {
                    showDateError(f);
                    return -1;
                } else {
                    // The field is rewritten with the normalized date returned by datum_pruefen.
                    f.textField.setText(s);
                }
            }
        }
        return 0;
    }

    private void showDateError(MaskField f) {
        ebus.__errmesDialog((ebus.getString("Fehlerhaftes Datum:") + " " + f.textField.getText()));
        // Focus goes back to the bad field so it must be corrected before leaving.
        f.textField.requestFocus();
    }

        //---------------------------- show on-key icons -------------
    // entered if current MDI window is this window
    // --------------------------------------------------------------
    public void showIcons() {
        // Icons belong to the active MDI window. Calls from inactive windows, or while a menu is
        // active, change nothing.
        if (ebus.getAktWindow() != ebusWindow || ebus.menue_ist_aktiv) {
            return; // only applicable if active window
        }
        ebus.akt_icon_typ = 0;
        ebus.akt_icon_uprogNr = unterprogNr;
        ebus.__showOnKeyIcons();
    }


    //=====================================================
    //                 INDEX FILE COMANDOS
    //=====================================================
    // Executes index file command in 2 ways:
    // - remote on the EbusIServer instance (client)
    // - locally on the EbusMain instance
    // Parameters:
    //  -command
    //  -record
    //  -key no (0: primary key)
    // return indexFileCommand errocode
    //----------------------------------------------
    final int executeIndexCommand(int idxcmd, int record, int keyNo) {
        int i = 0;
        // The hourglass is switched off on both the normal and the exception path.
        ebus.sanduhrEinschalten();
        try {
            if (ist_client) {
                i = ((EbusIServer) programmobject).indexFileCommand(
                        ebus.user_nr, unterprogNr, idxcmd, record, keyNo);
            } else {
                i = ((EbusMain) ebus).indexFileCommand(unterprogNr, idxcmd, record, keyNo);
            }
            ebus.sanduhrAusschalten();
            // commands 0, 4 and 5 show no message:
            if (idxcmd != 0 && idxcmd != 4 &&
                    idxcmd != 5) {
                final String message;
                if (i == 1051) {
                    message = ebus.getString("Dateiende");
                } else if (i != 0) {
                    message = ebus.getString("Fehler" + " " + i + " " + ebus.e_errortext);
                } else if (keyNo == 0) {
                    message = ebus.getString("Prim\u00e4rkey");
                } else {
                    message = (ebus.getString("Sekund\u00e4rkey-") + keyNo);
                }
                Runnable doit = new Runnable() {
                    public void run() {
                        meldung(message);
                    }
                };
                // The message is shown on the event thread since this method may run on a macro
                // thread.
                SwingUtilities.invokeLater(doit);
            }
        } catch (Exception e) {
            ebus.exception1(e);
            ebus.sanduhrAusschalten();
        }
        return i;
    }

    /**
     * Removes only the selection and keeps the caret where it was. Setting the selection bounds
     * moves the caret, so it is saved and restored.
     */
    private void clearFieldSelection(MaskField f) {
        if ((f.fieldType == 'A' || f.fieldType == 'a' || f.fieldType == 'N' ||
                (f.fieldType == 'M' && f.editable)) && f.textField != null &&
                f.textField.getSelectionEnd() > f.textField.getSelectionStart()
                ) {
            int cp = f.textField.getCaretPosition();
            f.textField.setSelectionStart(0);
            f.textField.setSelectionEnd(0);
            f.textField.setCaretPosition(cp);
        }
        if (f.fieldType == 'E' && f.textArea != null &&
                f.textArea.getSelectionEnd() > f.textArea.getSelectionStart()
                ) {
            int cp = f.textArea.getCaretPosition();
            f.textArea.setSelectionStart(0);
            f.textArea.setSelectionEnd(0);
            f.textArea.setCaretPosition(cp);
        }
    }

    public void macroNachMaske(int fieldnr, boolean f_feld_anspringen) {
        if (fieldnr == 0) {
            fieldnr = 1;
        }
        // Fields whose specChar is 'N' are never chosen as the start field. Example: with 3 fields
        // where fields 2 and 3 are 'N', a start of 2 runs to 4 and wraps to 1. Field 1 itself is
        // not checked again after the wrap.
        while (fieldnr <= anzahl_felder &&
                ((MaskField) felder.elementAt(fieldnr - 1)).specChar == 'N')
            fieldnr++;
        if (fieldnr > anzahl_felder) {
            fieldnr = 1;
        }
        // A mask without fields has icon 7 disabled. Its processing macro runs instead of field
        // navigation.
        if (anzahl_felder == 0) {
            ebus.disableStandardIcon(7, 0);
        }
        // run the macros in a separate thread, each one after a running macro has finished
        // ------------------------------------------------------------------
        final int fieldnr1 = fieldnr;
        Runnable doit = new Runnable() {
            public void run() {
                int f_feldnr = fieldnr1;
                try {
                    // ------------------------------------------------------------------
                    if (counter != 0) {
                        synchronized (macro_sync) {
                            if (macro_laeuft) {
                                // A single wait, not a loop, so the following macro starts as soon
                                // as this thread is woken, whether or not macro_laeuft was
                                // cleared.
                                macro_sync.wait();
                            }
                            int f = aktuelles_feld;
                            if (f == 0) {
                                f = -1;
                            }
                            // -1 stands for "no current field" because 0 is not passed on here.
                            // Only this first macro gets 1 as the last argument.
                            macro_ausfuehren(0, counter, f, 0, 0, 1);
                        }
                    }
                    // -------------------------------------------------------------------
                    if (anzahl_felder == 0 && macro_verarbeitung > 0) {
                        if (anzahl_felder == 0) {
                            // A mask without fields gets panel focus before its processing macro
                            // runs.
                            panel.requestFocus();
                        }
                        synchronized (macro_sync) {
                            if (macro_laeuft) {
                                macro_sync.wait();
                            }
                            int f = aktuelles_feld;
                            if (f == 0) {
                                f = -1;
                            }
                            macro_ausfuehren(0, macro_verarbeitung, f, 0, 0, 0);
                        }
                    }
                    synchronized (macro_sync) {
                        if (macro_laeuft) {
                            macro_sync.wait();
                        }
                        // The return code is examined only when a first macro ran and the mask has
                        // fields. endprog stops here, so changedFlag stays false and no field gets
                        // focus.
                        if (counter != 0) {
                            if (anzahl_felder > 0) {
                                if (macroRetcode == null) {
                                    // do nothing
                                } else if (macroRetcode.endprog) {
                                    return;
                                } else if (macroRetcode.gotoMaske == 1) {
                                    // A gotoMaske jump changes the start field only when it
                                    // targets this mask (masknr1). Jumps to other masks keep the
                                    // computed field.
                                    if (macroRetcode.masknr == masknr1) {
                                        f_feldnr = macroRetcode.fieldnr;
                                    }
                                }
                            }
                        }
                    }
                    final int f_feldnr1 = f_feldnr;
                    // Focus and field changes run on the event thread. changedFlag becomes true
                    // only here, so action and item events arriving earlier are ignored.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            changedFlag = true;
                            if (stammdatenMaske == 1) {
                                stvDialog(1);
                            }
                            if (f_feld_anspringen) {
                                if (anzahl_felder == 0) {
                                    panel.requestFocus();
                                } else {
                                    feld_ansprung(f_feldnr1, true, false, f_feldnr1, 1, 1);
                                }
                            } else {
                                // Without a jump, field 1 is marked current even if it is an 'N'
                                // field.
                                aktuelles_feld = 1;
                            }
                        }
                    });
                } catch (Exception e) {
                    ebus.exception(e);
                }
            }
        };
        Thread thread = new Thread(doit);
        try {
            thread.start();
        } catch (Exception e) {
            ebus.exception(e);
        }

    }

    //----------------------- __clear ------------
    // setzt alle Feldwerte (ausser P- und B-Feldern) auf "" zurück:
    // ---------------------------------------------------------------------
    public void __clear() {

        // P and B fields keep their values. Field numbers passed on are 1-based.
        for (int i = 0; i < anzahl_felder; i++) {
            MaskField field = (MaskField) felder.elementAt(i);
            if (field.fieldType != 'P' && field.fieldType != 'B') {
                try {
                    if (ist_client) {
                        ((EbusIServer) programmobject).var_zuweis(
                                ebus.user_nr, unterprogNr, masknr, i + 1, "");
                    } else {
                        EbusMain main = (EbusMain) ebus;
                        if (unterprogNr == 0) {
                            main.__setValue(masknr, i + 1, "");
                        } else if (unterprogNr < main.unterprogramme.size()) {
                            ((EbusSubProg) main.unterprogramme.elementAt(unterprogNr)).
                                    prog.__setValue(masknr, i + 1, "");
                        }
                    }
                } catch (Exception e) {
                    // A failure on one field is reported and clearing continues with the next.
                    ebus.exception1(e);
                }
            }
        }
    }

}
