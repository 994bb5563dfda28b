/**
 * After any running macro, checks whether the current field's textArea or textField text differs
 * from lastValue. On a change it sets e_edit_change to 1 and runs the macro of document's field.
 * Otherwise it notifies one macro_sync waiter. Exceptions go to ebus.exception.
 */
class TextChangeCheckRunnable implements Runnable {

    private final EbusMask.MaskField.MaskDocument document;

    TextChangeCheckRunnable(EbusMask.MaskField.MaskDocument document) {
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
                curField
                        = (EbusMask.MaskField) document.field.mask.felder.elementAt(
                                document.field.mask.aktuelles_feld - 1);
                // && binds tighter than ||. A non-null textArea or a non-null textField with text
                // different from lastValue counts as a change.
                if (curField.textArea != null && !curField.textArea.getText()
                        .equals(curField.lastValue)
                        || curField.textField != null && !curField.textField.getText()
                        .equals(curField.lastValue)) {
                    document.field.mask.ebus.e_edit_change = 1;
                    document.field.mask.macro_ausfuehren(0,
                            document.field.macroNr, 0, 0, 0, 0);
                } else {
                    document.field.mask.macro_sync.notify();
                }
            }
        } catch (Exception ex) {
            document.field.mask.ebus.exception(ex);
        }
    }
}
