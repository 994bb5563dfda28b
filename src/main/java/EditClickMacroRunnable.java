/**
 * Started by EditClickListener for each single click it handles. It waits once on macro_sync if
 * macro_laeuft is set. It then sets e_edit_change to 6 and runs the field's macro. Exceptions go
 * to ebus.exception.
 */
class EditClickMacroRunnable implements Runnable {

    private final EditClickListener listener;

    EditClickMacroRunnable(EditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            synchronized (listener.field.mask.macro_sync) {
                if (listener.field.mask.macro_laeuft) {
                    listener.field.mask.macro_sync.wait();
                }
                listener.field.mask.ebus.e_edit_change = 6;
                listener.field.mask.macro_ausfuehren(0, listener.field.macroNr, 0, 0, 0, 0);
            }
        } catch (Exception ex) {
            listener.field.mask.ebus.exception(ex);
        }
    }
}
