/**
 * After any running macro, checks whether the current field's editorField text differs from
 * lastValue. If it does and ebus.gr_listbox_fl is 1, it sets e_listbox_change to 7 and runs the
 * macro of document's field. Otherwise it notifies one macro_sync waiter. Exceptions go to
 * ebus.exception.
 */
class ListboxChangeCheckRunnable implements Runnable {

    private final EbusMask.MaskField.MaskDocument document;

    ListboxChangeCheckRunnable(EbusMask.MaskField.MaskDocument document) {
        this.document = document;
    }

    @Override
    public void run() {
        try {
            synchronized (document.field.mask.macro_sync) {
                if (document.field.mask.macro_laeuft) {
                    document.field.mask.macro_sync.wait();
                }
                EbusMask.MaskField curField;
                // The current field is read, not document.field. aktuelles_feld is one-based, so
                // field 4 is element 3.
                curField
                        = (EbusMask.MaskField) document.field.mask.felder.elementAt(
                                document.field.mask.aktuelles_feld - 1);
                // A field without an editorField counts as unchanged.
                if (curField.editorField != null) {
                    if (!curField.editorField.getText()
                            .equals(curField.lastValue)) {
                        if (document.field.mask.ebus.gr_listbox_fl == 1) {
                            document.field.mask.ebus.e_listbox_change = 7;
                            // This path is the only one that does not notify waiters itself.
                            document.field.mask.macro_ausfuehren(0,
                                    document.field.macroNr, 0, 0, 0, 0);
                        } else {
                            document.field.mask.macro_sync.notify();
                        }
                    } else {
                        document.field.mask.macro_sync.notify();
                    }
                } else {
                    document.field.mask.macro_sync.notify();
                }
            }
        } catch (Exception ex) {
            document.field.mask.ebus.exception(ex);
        }
    }
}
