/**
 * FocusRunnable-Thread
 *
 * @see Ebus
 */
class EbusFocusRunnable implements Runnable {
    private final EbusWindow ew;
    private final int setFocus;
    private final Ebus ebus;

    EbusFocusRunnable(Ebus ebus, EbusWindow ew, int setFocus) {
        this.ebus = ebus;
        this.ew = ew;
        this.setFocus = setFocus;
    }

    /**
     * Picks the component to focus by ew.typ, which also fixes the class that ew.object is cast
     * to. Most requests run only when setFocus is 1; the EbusSelecta reached at the split-pane
     * branch further down gets table focus either way.
     */
    public void run() {
        // The window itself is asked for focus only if it lacks focus and is not type 4; type 4
        // moves focus straight to the current field of its tab control's mask.
        if (ew.hasFocus == false && setFocus == 1 && ew.typ != 4)
            ew.window.requestFocus();
        if (ew.typ == 2 || ew.typ == 3) {
            EbusSelecta s = (EbusSelecta)ew.object;
            if (setFocus == 1) {
                s.jtable.requestFocus();
                // While an edit runs in the table, the edit control is focused later. For a
                // checkbox column (spalten_checkbox at textField_col is 1) this happens only if a
                // checkbox exists, otherwise only if a text field exists.
                if (s.selaedit_laeuft == true) {
                    if (s.spalten_checkbox[s.textField_col] == 1) {
                        if (s.checkbox != null)
                            s.focusTextfield_later();
                    }
                    else if (s.textField != null)
                        s.focusTextfield_later();
                }
            }
        }
        else if (ew.typ == 6) {
            EbusMessageBox em = (EbusMessageBox)ew.object;
            // nrFocus counts from 1, so 0 means no button, and button n sits at index n-1.
            if (setFocus == 1 && em != null && em.nrFocus > 0)
                em.buttons.elementAt(em.nrFocus-1).requestFocus();
        }
        else if (ew.typ == 4) {
            EbusTabControl etc = (EbusTabControl)ew.object;
            EbusMask em = etc.getAktuelleMaske();
            if (setFocus == 1) {
                em.feldFocus(em.aktuelles_feld,0,1);
                em.showIcons();
            }
        }
        else if (ew.typ == 10) {
            EbusTreeview et = (EbusTreeview)ew.object;
            if (setFocus == 1) {
                // During a tree cell edit, focus goes to the editor component rather than the
                // tree.
                if (et.tree.isEditing()) {
                    if (et.treeCellEditor.edit_component != null) {
                        et.treeCellEditor.edit_component.requestFocus();
                    }
                }
                else
                    et.tree.requestFocus();
            }
        }
        else if (ew.typ == 0 || ew.typ == 1 ||
                 (ew.typ == 8 && ((EbusMask)ew.object).anzahl_felder > 0)
                 )
        {
            // Types 0 and 1, and type 8 when its mask has fields, start from ew.object. If
            // focus_splithandle matches one of this window's split panes, ew.split_object is used
            // instead.
            Object ewo = ew.object;
            if (ew.focus_splithandle > 0) {
                for (int i = 0; i < ew.splitpanes.size(); i++) {
                    EbusSplitPane esp = ew.splitpanes.elementAt(i);
                    if (esp.splitPaneNr != ew.focus_splithandle) continue;
                    ewo = ew.split_object;
                    break;
                }
            }
            if (ewo instanceof EbusMask) {
                EbusMask em = (EbusMask)ewo;
                if (setFocus == 1 && em != null) {
                    // An active tab control passes focus on to its inner mask.
                    if (em.tabcontrol_aktiv && em.tabcontrol_ebusmask != null)
                        em = em.tabcontrol_ebusmask;
                    em.feldFocus(em.aktuelles_feld,0,1);
                    em.showIcons();
                }
            }
            else if (ewo instanceof EbusSelecta) {
                EbusSelecta s = (EbusSelecta)ewo;
                s.jtable.requestFocus();
            }
            else if (ewo instanceof EbusTreeview) {
                EbusTreeview et = (EbusTreeview)ewo;
                if (setFocus == 1) {
                    if (et.tree.isEditing()) {
                        if (et.treeCellEditor.edit_component != null) {
                            et.treeCellEditor.edit_component.requestFocus();
                        }
                    }
                    else
                        et.tree.requestFocus();
                }
            }
        }
        else if (setFocus == 1)
            ew.window.requestFocus();
    }
}
