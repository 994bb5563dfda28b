/**
 * Runs the list field's macro for a double click with e_listbox_change set to 2. If async_tiefe
 * accepts ebus.eb_list_depth, it uses async_macro_sync and async_macro_ausfuehren. Otherwise it
 * uses macro_sync and macro_ausfuehren, waiting once on whichever lock's running flag is set.
 */
class ListboxDoubleClickRunnable implements Runnable {

    private final FieldClickListener listener;

    ListboxDoubleClickRunnable(FieldClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The depth check chooses the lock and flag pair. An async run waits only on
            // async_macro_laeuft, not on macro_laeuft.
            if (listener.field.mask.async_tiefe(listener.field.mask.ebus.eb_list_depth)) {
                synchronized (listener.field.mask.async_macro_sync) {
                    if (listener.field.mask.async_macro_laeuft) {
                        listener.field.mask.async_macro_sync.wait();
                    }
                    listener.field.mask.ebus.e_listbox_change = 2;
                    listener.field.mask.async_macro_ausfuehren(0, listener.field.macroNr);
                }
            } else {
                synchronized (listener.field.mask.macro_sync) {
                    if (listener.field.mask.macro_laeuft) {
                        listener.field.mask.macro_sync.wait();
                    }
                    listener.field.mask.ebus.e_listbox_change = 2;
                    listener.field.mask.macro_ausfuehren(0, listener.field.macroNr, 0, 0, 0, 0);
                }
            }
        } catch (Exception ex) {
            listener.field.mask.ebus.exception(ex);
        }
    }
}
