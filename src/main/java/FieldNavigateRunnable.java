/**
 * Moves focus one field forward or back once any running macro has finished. If startMacro is set,
 * it can first run the field's macro with -1 as the third argument. It then calls feld_ansprung
 * with the target number and the step direction.
 */
class FieldNavigateRunnable implements Runnable {

    private final EbusMask.MaskField field;

    private final boolean forward;

    private final boolean startMacro;

    FieldNavigateRunnable(EbusMask.MaskField field, boolean forward, boolean startMacro) {
        this.field = field;
        this.forward = forward;
        this.startMacro = startMacro;
    }

    @Override
    public void run() {
        int nr;
        int inc;
        // These starting values are replaced on every path that reaches feld_ansprung.
        nr = 1;
        inc = 1;
        try {
            synchronized (field.mask.macro_sync) {
                // The lock is released after this block, so the macro and the navigation run
                // outside macro_sync.
                if (field.mask.macro_laeuft) {
                    field.mask.macro_sync.wait();
                }
            }
        } catch (Exception ex) {
            field.mask.ebus.exception(ex);
        }
        if (forward) {
            // At the last field, for example field 5 of 5, forward movement wraps to field 1 only
            // when ebus.rotate_fl is nonzero. Otherwise nothing happens.
            if (field.mask.aktuelles_feld
                    == field.mask.anzahl_felder) {
                if (field.mask.ebus.rotate_fl == 0) {
                    return;
                }
                nr = 1;
            } else {
                nr = field.mask.aktuelles_feld + 1;
            }
            inc = 1;
        } else {
            // Moving back from field 1 wraps to anzahl_felder only when rotate_fl is set and
            // stammdatenMaske is 0.
            if (field.mask.aktuelles_feld == 1) {
                if (field.mask.ebus.rotate_fl == 0) {
                    return;
                }
                if (field.mask.stammdatenMaske != 0) {
                    return;
                }
                nr = field.mask.anzahl_felder;
            } else {
                nr = field.mask.aktuelles_feld - 1;
            }
            inc = -1;
        }
        if (startMacro) {
            if (field.macroNr != 0) {
                if (field.fieldType == 'E') {
                    field.mask.ebus.e_edit_change = 3;
                }
                field.mask.macro_ausfuehren(0,
                        field.macroNr, -1, 0, 0, 0);
            }
        }
        // nr is passed twice, and inc carries the direction, 1 or -1.
        field.mask.feld_ansprung(nr, true, false, nr, 1, inc);
    }
}
