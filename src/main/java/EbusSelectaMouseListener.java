/*
 * Turns presses and releases on the select table into selection changes and on-event macro calls
 * on the shared EbusSelecta. Both handlers map the pointer position to a 1-based model field and a
 * 0-based row. They then test guards in a fixed order: an active cell edit, then a running macro
 * (under macro_sync), then the bound on-events. mousePressed sets ebus.mouse_status, which
 * mouseReleased resets. A right click runs 480 on press only when 489 is unbound, so one right
 * click never fires both.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EbusSelectaMouseListener extends MouseAdapter
{
    /**
     * The select object whose flags, row counters, scroll pane and ebus runtime both handlers read
     * and write.
     */
    private final EbusSelecta outer;
    
    EbusSelectaMouseListener(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    /**
     * Left empty because all click handling, double clicks included, happens in mousePressed
     * through getClickCount.
     */
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        // Any release clears the button state set in mousePressed.
        this.outer.ebus.mouse_status = 0;
        // While a cell is being edited, the release belongs to the editor.
        if (this.outer.focusColumn != -1) {
            mouseEvent.consume();
            return;
        }
        synchronized (this.outer.macro_sync) {
            // While a macro runs, clicks are swallowed and the highlight is put back on the
            // current selection.
            if (this.outer.macro_laeuft) {
                mouseEvent.consume();
                this.outer.scrollToSelected();
                return;
            }
        }
        // When x lies right of the last column both indices are -1, because JTable passes negative
        // view indices through unchanged, so e_sel_field becomes 0.
        final int columnIndexAtX = this.outer.jtable.getColumnModel().getColumnIndexAtX(mouseEvent.getX());
        final int convertColumnIndexToModel = this.outer.jtable.convertColumnIndexToModel(columnIndexAtX);
        // Field numbers are 1-based model columns, so a reordered view column still maps to its
        // data column.
        this.outer.ebus.e_sel_field = convertColumnIndexToModel + 1;
        // Row from pixel height. With pixelRow 16 and rowSpacing 2, y = 40 gives 40 / 18 = row 2
        // (0-based).
        final int row = mouseEvent.getY() / (this.outer.pixelRow + this.outer.rowSpacing);
        // 0x4 is the right button (BUTTON3_MASK). On-event 489 fires on release. mousePressed
        // skips 480 when 489 is bound, so only one of them runs.
        if (this.outer.ebus.getOnEvent(489).macroNummer != 0 && (mouseEvent.getModifiers() & 0x4) > 0) {
            this.outer.selectedLine = row + 1;
            // topRow is the selected line's 1-based position within the visible area. With row
            // height 18 and the viewport scrolled to y = 90 (5 rows), selectedLine 8 gives topRow
            // 8 - 5 = 3.
            this.outer.topRow = this.outer.selectedLine - this.outer.scrollPane.getViewport().getViewPosition().y / (this.outer.pixelRow + this.outer.rowSpacing);
            this.outer.runOnEvent(1, 489, null);
            return;
        }
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        // Records this table as the focused split-pane object and clears the panel focus.
        if (this.outer.splitPaneNr > 0) {
            this.outer.splitPane.ebusWindow.focus_splithandle = this.outer.splitPaneNr;
            this.outer.splitPane.ebusWindow.split_object = this.outer.selecta;
            this.outer.splitPane.ebusWindow.focus_panel = null;
        }
        // While selaedit runs, presses outside an active cell edit are ignored.
        if (this.outer.selaedit_laeuft && this.outer.focusColumn == -1) {
            // Consuming the event keeps the table from moving its own selection while selaedit
            // runs.
            mouseEvent.consume();
            return;
        }
        // mouse_status is 1 for the left button (BUTTON1_MASK) and 2 for the right. If both are
        // down, right wins.
        if ((mouseEvent.getModifiers() & 0x10) > 0) {
            this.outer.ebus.mouse_status = 1;
        }
        if ((mouseEvent.getModifiers() & 0x4) > 0) {
            this.outer.ebus.mouse_status = 2;
        }
        // Same position mapping as in mouseReleased, so both handlers agree on the field and row
        // under the pointer.
        final int columnIndexAtX = this.outer.jtable.getColumnModel().getColumnIndexAtX(mouseEvent.getX());
        final int convertColumnIndexToModel = this.outer.jtable.convertColumnIndexToModel(columnIndexAtX);
        this.outer.ebus.e_sel_field = convertColumnIndexToModel + 1;
        final int row = mouseEvent.getY() / (this.outer.pixelRow + this.outer.rowSpacing);
        // For typ 2, rows at or past lastFilledRow hold no data, so the selection is not moved
        // onto them.
        if (this.outer.typ == 2 && row > this.outer.lastFilledRow - 1) {
            this.outer.scrollToSelected();
            return;
        }
        // restoreRow and restoreIndex are stored 0-based, while the ebus mouse fields are 1-based.
        // mouse_x and gr_mouse_x are always 1 because only the row is resolved here.
        this.outer.restoreRow = row;
        this.outer.restoreIndex = convertColumnIndexToModel;
        this.outer.ebus.e_mouse_in_field = convertColumnIndexToModel + 1;
        this.outer.ebus.mouse_y = row + 1;
        this.outer.ebus.mouse_x = 1;
        this.outer.ebus.gr_mouse_y = row + 1;
        this.outer.ebus.gr_mouse_x = 1.0;
        // A single click elsewhere during an edit ends the edit. focusColumn becomes -3, the
        // pending focus timer is stopped, and the thread waiting on focusSync is woken. A click on
        // the edited cell is left to the editor.
        if (this.outer.focusColumn != -1 && mouseEvent.getClickCount() == 1) {
            if (row != this.outer.aktZeile || convertColumnIndexToModel != this.outer.focusColumn) {
                this.outer.focusColumn = -3;
                synchronized (this.outer.focusSync) {
                    if (this.outer.focusTimer != null) {
                        this.outer.focusTimer.stop();
                        this.outer.focusTimer = null;
                    }
                    this.outer.focusPending = false;
                    this.outer.focusSync.notify();
                    return;
                }
            }
            return;
        }
        // Tested after the edit handling, so a single click that ends an edit still ends it while
        // a macro runs.
        synchronized (this.outer.macro_sync) {
            if (this.outer.macro_laeuft) {
                mouseEvent.consume();
                this.outer.scrollToSelected();
                return;
            }
        }
        // A left click with Ctrl, AltGr, Alt or Shift goes to on-event 482 when it is bound.
        if (this.outer.ebus.getOnEvent(482).macroNummer != 0 && (mouseEvent.getModifiers() & 0x10) > 0 && (mouseEvent.isControlDown() || mouseEvent.isAltGraphDown() || mouseEvent.isAltDown() || mouseEvent.isShiftDown())) {
            this.outer.selectedLine = row + 1;
            if (this.outer.ebus.getOnEvent(482).macroNummer != 0) {
                this.outer.topRow = this.outer.selectedLine - this.outer.scrollPane.getViewport().getViewPosition().y / (this.outer.pixelRow + this.outer.rowSpacing);
                this.outer.runOnEvent(1, 482, null);
            }
            return;
        }
        if (this.outer.ebus.getOnEvent(480).macroNummer != 0 && this.outer.ebus.getOnEvent(489).macroNummer == 0 && (mouseEvent.getModifiers() & 0x4) > 0) {
            this.outer.selectedLine = row + 1;
            if (this.outer.ebus.getOnEvent(480).macroNummer != 0) {
                this.outer.topRow = this.outer.selectedLine - this.outer.scrollPane.getViewport().getViewPosition().y / (this.outer.pixelRow + this.outer.rowSpacing);
                this.outer.runOnEvent(1, 480, null);
            }
            return;
        }
        // Plain left click: selects the row and fires 127 when moving up or 128 when moving down,
        // the same events as the arrow keys.
        if (!mouseEvent.isControlDown() && !mouseEvent.isAltGraphDown() && !mouseEvent.isAltDown() && !mouseEvent.isShiftDown() && (mouseEvent.getModifiers() & 0x10) != 0x0) {
            // The previous row is kept to find the direction of the move. Clicking row 5 while
            // aktZeile is 2 fires 128, and clicking the current row fires neither event.
            final int aktZeile = this.outer.aktZeile;
            this.outer.aktZeile = row;
            this.outer.scrollToSelected();
            if (row < aktZeile) {
                this.outer.runOnEvent(1, 127, null);
            }
            if (row > aktZeile) {
                this.outer.runOnEvent(1, 128, null);
            }
            // The click selects the row either on a double click or on every click when
            // seldouble_fl is 0.
            if (mouseEvent.getClickCount() == 2 || this.outer.ebus.seldouble_fl == 0) {
                // With singleSelect set, a chosen row is only highlighted: retcode is not set, the
                // dialog stays open and 137 does not run.
                if (this.outer.singleSelect) {
                    return;
                }
                if (this.outer.ebus.getOnEvent(137).macroNummer == 0) {
                    // retcode is 1-based. Row 0 returns 1, and 0 is never produced here.
                    this.outer.retcode = this.outer.aktZeile + 1;
                    // Without a 137 macro, choosing a row closes the dialog with the row already
                    // in retcode.
                    this.outer.dialogBeenden();
                    return;
                }
                this.outer.selectedLine = this.outer.aktZeile + 1;
                if (this.outer.ebus.getOnEvent(137).macroNummer != 0) {
                    this.outer.topRow = this.outer.selectedLine - this.outer.scrollPane.getViewport().getViewPosition().y / (this.outer.pixelRow + this.outer.rowSpacing);
                    // e_sel_info tells the macro how the row was chosen: 2 for double click, 1 for
                    // single, 0 for Enter.
                    if (mouseEvent.getClickCount() == 2) {
                        this.outer.ebus.e_sel_info = 2;
                    }
                    else {
                        this.outer.ebus.e_sel_info = 1;
                    }
                    this.outer.runOnEvent(1, 137, null);
                }
            }
        }
    }
}
