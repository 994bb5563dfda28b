/*
 * Translates key presses on the table into row moves, scrolling, and numbered on-events whose
 * bound macros run through runOnEvent. keyPressed first checks the selaedit state, then runs
 * processKeyEvent under outer.lock. processKeyEvent consults macro_sync and macro_laeuft, which
 * the header sort shares, and the key buffer tastaturPuffer, which tasten_sync guards. Keys are
 * buffered while a macro runs or while earlier keys are pending, so they replay in order as
 * EbusKeyEvents. After the key switch, aktZeile is clamped and the view is scrolled. The chosen
 * on-event then fires if a macro is bound; otherwise standard keys open the configuration mask or
 * print.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EbusSelectaKeyListener extends KeyAdapter
{
    private final EbusSelecta outer;
    
    EbusSelectaKeyListener(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    /**
     * Both live keys and EbusKeyEvent instances taken from the buffer pass through here; the
     * instanceof checks below tell them apart.
     */
    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        // setIdle_start runs before any filtering, so presses swallowed during selaedit still
        // count.
        this.outer.ebus.setIdle_start();
        // During selaedit, replayed EbusKeyEvents go back to the front of the buffer so they are
        // kept for later. All keys are consumed.
        if (this.outer.selaedit_laeuft) {
            if (keyEvent instanceof EbusKeyEvent) {
                synchronized (this.outer.ebus.tasten_sync) {
                    this.outer.ebus.tastaturPuffer.insertElementAt(keyEvent, 0);
                }
            }
            // Live keys during selaedit are consumed and not buffered, so they are lost.
            keyEvent.consume();
            return;
        }
        // The lock serialises key handling, so the table state does not change between the reads
        // and writes below.
        synchronized (this.outer.lock) {
            this.processKeyEvent(keyEvent);
        }
    }
    
    /**
     * Maps a key to a row move or an on-event number, then runs the macro bound to it. Menu keys
     * are checked first so they reach the menu even while a macro runs.
     */
    public void processKeyEvent(KeyEvent keyEvent) {
        if (this.outer.ebus.isMenuKey(keyEvent)) {
            this.outer.ebus.postMenuKey(keyEvent);
            return;
        }
        // setKeyState and menueSchliessen run before the macro check, so even a key that is then
        // dropped updates the key state and closes an open menu.
        this.outer.ebus.setKeyState(keyEvent);
        this.outer.ebus.menueSchliessen(null);
        // macro_sync is held only for the macro_laeuft test and its buffering branch, not while
        // the key is handled below.
        synchronized (this.outer.macro_sync) {
            // During a macro, a replayed key waits 100 ms, is put back at the front of the buffer
            // and the buffer is retried. Keys typed live during a macro are dropped.
            if (this.outer.macro_laeuft) {
                if (keyEvent instanceof EbusKeyEvent) {
                    // The 100 ms sleep is taken while macro_sync is held, so other threads that
                    // want macro_sync wait too.
                    this.outer.ebus.__sleep(100);
                    synchronized (this.outer.ebus.tasten_sync) {
                        this.outer.ebus.tastaturPuffer.insertElementAt(keyEvent, 0);
                    }
                    this.outer.ebus.tastaturPufferVerarbeiten(this.outer.jtable);
                }
                // The event is consumed in both cases, so the table's own key bindings do not also
                // act on it.
                keyEvent.consume();
                return;
            }
        }
        // While popup_aktiv is set, the table does not request focus.
        if (!this.outer.ebus.popup_aktiv) {
            this.outer.jtable.requestFocus();
        }
        // Holding tasten_sync makes the size check and the append a single step, so no other
        // thread can drain the buffer in between.
        synchronized (this.outer.ebus.tasten_sync) {
            // While buffered keys are pending, a live key is wrapped and appended to the end so
            // keys are handled in typing order.
            if (!(keyEvent instanceof EbusKeyEvent) && this.outer.ebus.tastaturPuffer.size() > 0) {
                // The original event is consumed, so only the buffered copy takes effect.
                final EbusKeyEvent ebusKeyEvent = new EbusKeyEvent(keyEvent);
                this.outer.ebus.tastaturPuffer.add(ebusKeyEvent);
                keyEvent.consume();
                this.outer.ebus.tastaturPufferVerarbeiten(this.outer.jtable);
                return;
            }
        }
        // Printable characters above the control range, excluding Delete (127), go to on-event 136
        // with the character in e_sel_key.
        if (!keyEvent.isActionKey() && keyEvent.getKeyCode() != 127 && keyEvent.getKeyChar() > '\u001f' && keyEvent.getKeyChar() < '\ufde8' && this.outer.ebus.getOnEvent(136).macroNummer != 0) {
            keyEvent.consume();
            this.outer.selectedLine = this.outer.aktZeile + 1;
            if (this.outer.ebus.getOnEvent(136).macroNummer != 0) {
                this.outer.ebus.e_sel_key = keyEvent.getKeyChar();
                // topRow is the selected row's 1-based line within the visible area. For example,
                // aktZeile 29, view y 360 and 18-pixel rows give selectedLine 30 and topRow 30 -
                // 20 = 10.
                this.outer.topRow = this.outer.selectedLine - this.outer.scrollPane.getViewport().getViewPosition().y / (this.outer.pixelRow + this.outer.rowSpacing);
                this.outer.runOnEvent(1, 136, null);
            }
            return;
        }
        // Alt and AltGr combinations pass through without being handled here.
        if (keyEvent.isAltGraphDown() || keyEvent.isAltDown()) {
            return;
        }
        // The row from before the switch is kept, so a scroll runs only when the key actually
        // changed the row.
        final int aktZeile = this.outer.aktZeile;
        int onEventNr = 0;
        // Rows per page, for example 360 pixels of view / 18 pixels per row = 20.
        final int pageRows = this.outer.scrollPane.getViewport().getViewRect().height / (this.outer.pixelRow + this.outer.rowSpacing);
        // tableHeight is the full table height in pixels, used to stop Page Down from scrolling
        // past the last row.
        final int tableHeight = this.outer.rowCount * (this.outer.pixelRow + this.outer.rowSpacing);
        // Each case either returns early or breaks to the shared clamp, scroll and dispatch below,
        // with onEventNr either set or left at 0.
        switch (keyEvent.getKeyCode()) {
            // Home (36). Ctrl+Home jumps to the first row. Home alone scrolls to the first column
            // and fires 496. End (35) mirrors this with the last row and last column.
            case 36: {
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    // Ctrl+Home leaves onEventNr at 0, so only the clamp and scroll after the
                    // switch follow.
                    this.outer.aktZeile = 0;
                    break;
                }
                // Like every event chosen in this switch, 496 fires only if a macro is bound to
                // it.
                onEventNr = 496;
                // The scroll runs before 496 fires, so the macro sees the view already at the
                // first column.
                this.outer.scrollHorizontalToColumn(0);
                break;
            }
            case 35: {
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    this.outer.aktZeile = this.outer.rowCount - 1;
                    break;
                }
                onEventNr = 124;
                this.outer.scrollHorizontalToColumn(this.outer.columnCount - 1);
                break;
            }
            case 38: {
                // Up (38). Shift+Up is left unconsumed when 195 is unbound, so other listeners
                // still see it. Ctrl+Up is consumed but does nothing.
                if (keyEvent.isShiftDown() && this.outer.ebus.getOnEvent(195).macroNummer == 0) {
                    return;
                }
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 195;
                    break;
                }
                onEventNr = 127;
                // Starts from the JTable's selected row, not aktZeile, in case they differ.
                this.outer.aktZeile = this.outer.jtable.getSelectedRow();
                // At row 0 this gives -1. For types other than 2, the clamp after the switch lifts
                // it back to 0 and 127 still fires.
                this.outer.aktZeile--;
                if (this.outer.typ == 2 && this.outer.aktZeile < 0) {
                    this.outer.aktZeile = 0;
                    // For typ 2, moving above row 0 asks for earlier rows. A result of 0 ends
                    // handling without firing 127.
                    if (this.outer.refreshRowsFromServer(-1) == 0) {
                        return;
                    }
                    break;
                }
                break;
            }
            case 40: {
                // Down (40) mirrors Up: Shift fires 196 when bound, and plain Down moves one row
                // and fires 128.
                if (keyEvent.isShiftDown() && this.outer.ebus.getOnEvent(196).macroNummer == 0) {
                    return;
                }
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 196;
                    break;
                }
                onEventNr = 128;
                // For types other than 2, a move past the last row is clamped back to rowCount - 1
                // after the switch.
                this.outer.aktZeile = this.outer.jtable.getSelectedRow();
                this.outer.aktZeile++;
                // Example: with lastFilledRow 50, selected row 49 becomes 50 and is reset to 49.
                // If rowCount is also 50, more rows are requested with 1. If rowCount is 100,
                // handling stops there and 128 fires.
                if (this.outer.typ == 2 && this.outer.aktZeile > this.outer.lastFilledRow - 1) {
                    this.outer.aktZeile = this.outer.lastFilledRow - 1;
                    // For typ 2, only a full buffer (lastFilledRow == rowCount) can load more
                    // rows. A partly filled one stops at its last filled row.
                    if (this.outer.lastFilledRow == this.outer.rowCount && this.outer.refreshRowsFromServer(1) == 0) {
                        return;
                    }
                    break;
                }
                break;
            }
            // Left (37) and Right (39). Shift fires 193 or 194 only when bound. Plain keys scroll
            // by one column and fire 125 or 126.
            case 37: {
                // Unlike Up and Down, Ctrl is checked before Shift here, so Ctrl+Shift+Left is
                // consumed even when 193 is unbound.
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown() && this.outer.ebus.getOnEvent(193).macroNummer == 0) {
                    return;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 193;
                    break;
                }
                onEventNr = 125;
                this.outer.scrollRightOneColumn();
                break;
            }
            case 39: {
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                // Right (39) mirrors Left, using 194, 126 and scrollLeftOneColumn.
                if (keyEvent.isShiftDown() && this.outer.ebus.getOnEvent(194).macroNummer == 0) {
                    return;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 194;
                    break;
                }
                onEventNr = 126;
                this.outer.scrollLeftOneColumn();
                break;
            }
            // Page Up (33) and Page Down (34). typ 2 pages through server rows. Other types move
            // the selection by pageRows and scroll the view by one view height, clamped to the
            // table's top or bottom edge.
            case 33: {
                // Shift is tested before the consume here, so Shift+Page Up with 494 unbound
                // returns without being consumed.
                if (keyEvent.isShiftDown() && this.outer.ebus.getOnEvent(494).macroNummer == 0) {
                    return;
                }
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 494;
                    break;
                }
                onEventNr = 130;
                if (this.outer.typ == 2) {
                    // Page Up passes -2 and Page Down passes 2; a result of 0 returns without
                    // firing the event.
                    if (this.outer.refreshRowsFromServer(-2) == 0) {
                        return;
                    }
                    break;
                }
                else {
                    this.outer.aktZeile = this.outer.jtable.getSelectedRow();
                    // Example: selected row 45 with 20 page rows gives 25. A negative result is
                    // clamped to 0 after the switch.
                    this.outer.aktZeile -= pageRows;
                    final Rectangle viewRect = this.outer.scrollPane.getViewport().getViewRect();
                    // Example: view y 300 with view height 360 gives -60, which is clamped to 0.
                    viewRect.y -= viewRect.height;
                    if (viewRect.y < 0) {
                        viewRect.y = 0;
                    }
                    // Only the view moves here; the selection follows from aktZeile after the
                    // switch.
                    this.outer.scrollPane.getViewport().setViewPosition(new Point(viewRect.x, viewRect.y));
                    break;
                }
            }
            case 34: {
                if (keyEvent.isShiftDown() && this.outer.ebus.getOnEvent(495).macroNummer == 0) {
                    return;
                }
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 495;
                    break;
                }
                onEventNr = 131;
                if (this.outer.typ == 2) {
                    if (this.outer.refreshRowsFromServer(2) == 0) {
                        return;
                    }
                    break;
                }
                else {
                    this.outer.aktZeile = this.outer.jtable.getSelectedRow();
                    // Example: selected row 45 with 20 page rows gives 65. A value past rowCount -
                    // 1 is clamped after the switch.
                    this.outer.aktZeile += pageRows;
                    final Rectangle viewRect2 = this.outer.scrollPane.getViewport().getViewRect();
                    viewRect2.y += viewRect2.height;
                    // Example: table height 900, view height 360 and y 480 give a new y of 840.
                    // Since 840 + 360 exceeds 900, y becomes 540. A table shorter than the view
                    // ends at 0.
                    if (viewRect2.y + viewRect2.height > tableHeight) {
                        viewRect2.y = tableHeight - viewRect2.height;
                    }
                    if (viewRect2.y < 0) {
                        viewRect2.y = 0;
                    }
                    this.outer.scrollPane.getViewport().setViewPosition(new Point(viewRect2.x, viewRect2.y));
                    break;
                }
            }
            default: {
                // Ctrl with any other key is ignored.
                if (keyEvent.isControlDown()) {
                    return;
                }
                // function keys F1..F12, with shift mapped to a separate range of events
                if (keyEvent.isShiftDown()) {
                    // Shift+F1..F8 map to 113..120 and Shift+F9..F12 to 187..190. Plain F1..F12
                    // map to 101..112.
                    switch (keyEvent.getKeyCode()) {
                        case 112: {
                            onEventNr = 113;
                            break;
                        }
                        case 113: {
                            onEventNr = 114;
                            break;
                        }
                        case 114: {
                            onEventNr = 115;
                            break;
                        }
                        case 115: {
                            onEventNr = 116;
                            break;
                        }
                        case 116: {
                            onEventNr = 117;
                            break;
                        }
                        case 117: {
                            onEventNr = 118;
                            break;
                        }
                        case 118: {
                            onEventNr = 119;
                            break;
                        }
                        case 119: {
                            onEventNr = 120;
                            break;
                        }
                        case 120: {
                            onEventNr = 187;
                            break;
                        }
                        case 121: {
                            onEventNr = 188;
                            break;
                        }
                        case 122: {
                            onEventNr = 189;
                            break;
                        }
                        case 123: {
                            onEventNr = 190;
                            break;
                        }
                    }
                }
                else {
                    switch (keyEvent.getKeyCode()) {
                        case 112: {
                            onEventNr = 101;
                            break;
                        }
                        case 113: {
                            onEventNr = 102;
                            break;
                        }
                        case 114: {
                            onEventNr = 103;
                            break;
                        }
                        case 115: {
                            onEventNr = 104;
                            break;
                        }
                        case 116: {
                            onEventNr = 105;
                            break;
                        }
                        case 117: {
                            onEventNr = 106;
                            break;
                        }
                        case 118: {
                            onEventNr = 107;
                            break;
                        }
                        case 119: {
                            onEventNr = 108;
                            break;
                        }
                        case 120: {
                            onEventNr = 109;
                            break;
                        }
                        case 121: {
                            onEventNr = 110;
                            break;
                        }
                        case 122: {
                            onEventNr = 111;
                            break;
                        }
                        case 123: {
                            onEventNr = 112;
                            break;
                        }
                    }
                }
                // incremental search: typed characters extend the search text
                if (this.outer.typ == 2 && this.outer.ebus.select_search_fl == 1 && onEventNr == 0) {
                    // This runs only for typ 2 with select_search_fl 1, and only when no function
                    // key matched. The search text is shown through meldung and the rows are
                    // reloaded.
                    final char keyChar = keyEvent.getKeyChar();
                    // Backspace removes the last character. On empty text nothing is removed, but
                    // the rows are still reloaded.
                    if (keyChar == '\b') {
                        if (!this.outer.resultText.equals("")) {
                            this.outer.resultText = this.outer.resultText.substring(0, this.outer.resultText.length() - 1);
                            this.outer.meldung(this.outer.resultText);
                        }
                    }
                    else {
                        // Characters outside 1..255 end handling without changing the text or
                        // reloading.
                        if (keyChar <= '\0' || keyChar >= '\u0100') {
                            return;
                        }
                        // Example: resultText "ab" and a typed c give "abc", which meldung shows
                        // before the reload.
                        this.outer.resultText = this.outer.resultText + Character.toString(keyEvent.getKeyChar());
                        this.outer.meldung(this.outer.resultText);
                    }
                    // 20 is passed for both typing and backspace. The key then returns, skipping
                    // the clamp and the on-event dispatch below.
                    this.outer.refreshRowsFromServer(20);
                    return;
                }
                // Other keys leave onEventNr at 0 unless a function key set it.
                break;
            }
            // Insert (155) and Delete (127) fire 133 and 134. With Shift they fire 477 and 478.
            case 155: {
                // Ctrl+Insert is consumed and fires nothing.
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 477;
                }
                else {
                    onEventNr = 133;
                }
                keyEvent.consume();
                break;
            }
            case 127: {
                keyEvent.consume();
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    onEventNr = 478;
                }
                else {
                    onEventNr = 134;
                }
                keyEvent.consume();
                break;
            }
            // Tab (9). If a mask exists and no macro is bound, the mask field is fired directly:
            // true for Tab, false for Shift+Tab.
            case 9: {
                keyEvent.consume();
                // Ctrl+Tab is consumed and fires nothing.
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    final EbusOnEventData onEvent = this.outer.ebus.getOnEvent(224);
                    if (this.outer.mask != null && onEvent.macroNummer == 0) {
                        ((EbusMask.MaskField)this.outer.mask.felder.elementAt(this.outer.get_ebusmask_feldnr())).fireAsync(false, false);
                        return;
                    }
                    // Without a mask, or with 224 bound, Shift+Tab scrolls through
                    // scrollRightOneColumn and fires 224. Plain Tab uses scrollLeftOneColumn and
                    // fires 223.
                    this.outer.scrollRightOneColumn();
                    onEventNr = 224;
                    break;
                }
                else {
                    final EbusOnEventData onEvent2 = this.outer.ebus.getOnEvent(223);
                    if (this.outer.mask != null && onEvent2.macroNummer == 0) {
                        ((EbusMask.MaskField)this.outer.mask.felder.elementAt(this.outer.get_ebusmask_feldnr())).fireAsync(true, false);
                        return;
                    }
                    this.outer.scrollLeftOneColumn();
                    onEventNr = 223;
                    break;
                }
            }
            // Enter (10). In single-select mode it does nothing, and Shift+Enter is ignored. With
            // no macro on 137, the 1-based row is returned and the dialog closes.
            case 10: {
                // Enter is consumed before the single-select check, so even in single-select mode
                // the key goes no further.
                keyEvent.consume();
                if (this.outer.singleSelect) {
                    return;
                }
                if (keyEvent.isControlDown()) {
                    break;
                }
                if (keyEvent.isShiftDown()) {
                    return;
                }
                if (this.outer.ebus.getOnEvent(137).macroNummer == 0) {
                    // retcode is the 1-based row, so aktZeile 4 returns 5. It is set before
                    // dialogBeenden, so the closing code sees the chosen row.
                    this.outer.retcode = this.outer.aktZeile + 1;
                    this.outer.dialogBeenden();
                    return;
                }
                onEventNr = 137;
                // e_sel_info is reset to 0 before 137 fires.
                if (this.outer.ebus.getOnEvent(137).macroNummer != 0) {
                    this.outer.ebus.e_sel_info = 0;
                }
                break;
            }
            // Escape (27) alone runs 123 if bound, else closes the dialog. With Shift or Ctrl it
            // does nothing.
            case 27: {
                // Escape is consumed in every branch.
                keyEvent.consume();
                if (!keyEvent.isShiftDown() && !keyEvent.isControlDown()) {
                    if (this.outer.ebus.getOnEvent(123).macroNummer != 0) {
                        onEventNr = 123;
                        break;
                    }
                    this.outer.dialogBeenden();
                    return;
                }
                return;
            }
        }
        // Any key that gets here clears the search text, so the next typed character starts a
        // fresh search.
        if (this.outer.typ == 2 && this.outer.ebus.select_search_fl == 1 && !this.outer.resultText.equals("")) {
            // The assignment inside the call clears resultText and shows the empty text in a
            // single step.
            this.outer.meldung(this.outer.resultText = "");
        }
        // Clamps aktZeile into 0..rowCount-1. With rowCount 0 it is first set to -1 and then
        // raised to 0.
        if (this.outer.aktZeile >= this.outer.rowCount) {
            // Example: rowCount 30 and aktZeile 32 after Page Down give 29.
            this.outer.aktZeile = this.outer.rowCount - 1;
        }
        if (this.outer.aktZeile < 0) {
            this.outer.aktZeile = 0;
        }
        // The comparison uses the row saved before the switch, so Up at row 0 with aktZeile
        // already 0 is clamped back and scrolls nothing.
        if (this.outer.aktZeile != aktZeile) {
            this.outer.scrollToSelected();
        }
        // Only events with a bound macro run here.
        if (onEventNr != 0 && this.outer.ebus.getOnEvent(onEventNr).macroNummer > 0) {
            // Returning here skips the standard-key fallback whenever a bound macro ran.
            this.outer.runOnEvent(1, onEventNr, null);
            return;
        }
        // Keys with no on-event fall back to standard keys: 0 opens the configuration mask unless
        // noConfig is set, and 6 prints the screen except in an applet.
        final int standardOnEventTaste = EbusStatic.getStandardOnEventTaste(this.outer.ebus, keyEvent);
        if (standardOnEventTaste == 0 && !keyEvent.isControlDown() && !keyEvent.isAltGraphDown() && !keyEvent.isAltDown()) {
            if (!((Ebus)this.outer.ebus).noConfig) {
                this.outer.ebus.startKonfigurationsMaske();
            }
            return;
        }
        if (standardOnEventTaste == 6 && !keyEvent.isControlDown() && !keyEvent.isAltGraphDown() && !keyEvent.isAltDown()) {
            // In an applet the key is still taken as handled, and nothing else runs.
            if (!this.outer.ebus.ist_applet) {
                this.outer.ebus.printScreen();
            }
            return;
        }
    }
    
    @Override
    public void keyTyped(final KeyEvent keyEvent) {
        // During selaedit typed characters are consumed; otherwise keyTyped does nothing.
        if (this.outer.selaedit_laeuft) {
            keyEvent.consume();
            return;
        }
    }
    
    @Override
    public void keyReleased(final KeyEvent keyEvent) {
        // Key releases update the key state except during selaedit, when they are swallowed like
        // presses.
        if (this.outer.selaedit_laeuft) {
            keyEvent.consume();
            return;
        }
        // Presses and releases both reach setKeyState.
        this.outer.ebus.setKeyState(keyEvent);
    }
}
