/**
 * Runs the field's macro with e_edit_change set to 0, then closes the mask with maskeBeenden(1,
 * null). Each step takes macro_sync and waits once if macro_laeuft is set. The lock is released
 * between the two steps, so the macro can finish first.
 */
class MaskCloseEditRunnable implements Runnable {

    private final EbusMask.MaskField field;

    MaskCloseEditRunnable(EbusMask.MaskField field) {
        this.field = field;
    }

    @Override
    public void run() {
        try {
            synchronized (field.mask.macro_sync) {
                if (field.mask.macro_laeuft) {
                    field.mask.macro_sync.wait();
                }
                field.mask.ebus.e_edit_change = 0;
                field.mask.macro_ausfuehren(0,
                        field.macroNr, 0, 0, 0, 0);
            }
            // Waits again before closing, because the macro call may leave macro_laeuft set.
            synchronized (field.mask.macro_sync) {
                if (field.mask.macro_laeuft) {
                    field.mask.macro_sync.wait();
                }
                field.mask.maskeBeenden(1, null);
            }
        } catch (Exception ex) {
            field.mask.ebus.exception(ex);
        }
    }
}
