/**
 * Sets e_listbox_change to 6 and runs targetMacro with newValue as its third argument, without
 * waiting on macro_sync.
 */
class ListboxMacroRunnable implements Runnable {

    private final int targetMacro;

    private final int newValue;

    private final EbusMask.MaskField field;

    ListboxMacroRunnable(EbusMask.MaskField field, int targetMacro, int newValue) {
        this.field = field;
        this.targetMacro = targetMacro;
        this.newValue = newValue;
    }

    @Override
    public void run() {
        field.mask.ebus.e_listbox_change = 6;
        field.mask.macro_ausfuehren(0, targetMacro, newValue, 0, 0, 0);
    }
}
