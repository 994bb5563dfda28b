/**
 * Runs targetMacro with newValue as the third argument, on whatever thread calls run. It first
 * sets e_edit_change to 4 when the target is an 'E' field. It does not wait on macro_sync.
 */
class FieldMacroRunnable implements Runnable {

    private final EbusMask.MaskField target;

    private final int targetMacro;

    private final int newValue;

    private final EbusMask.MaskField field;

    FieldMacroRunnable(EbusMask.MaskField field,
            EbusMask.MaskField target, int targetMacro, int newValue) {
        this.field = field;
        this.target = target;
        this.targetMacro = targetMacro;
        this.newValue = newValue;
    }

    @Override
    public void run() {
        if (target.fieldType == 'E') {
            field.mask.ebus.e_edit_change = 4;
        }
        field.mask.macro_ausfuehren(0, targetMacro, newValue, 0, 0, 0);
    }
}
