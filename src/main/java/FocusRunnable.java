/**
 * When the target's alignment and fieldNr match the cached focusIndex and cachedFieldNr, it sends
 * index command 2. Otherwise it sends command 1, caching the pair on a result of 0 and setting
 * focusIndex to -1 on any other result.
 */
class FocusRunnable implements Runnable {

    private final EbusMask.MaskField target;

    private final EbusMask.MaskField field;

    FocusRunnable(EbusMask.MaskField field, EbusMask.MaskField target) {
        this.field = field;
        this.target = target;
    }

    @Override
    public void run() {
        int erg;
        if (field.mask.focusIndex == target.alignment
                && field.mask.cachedFieldNr == target.fieldNr) {
            field.mask.executeIndexCommand(2, target.alignment,
                    target.fieldNr);
        } else {
            erg = field.mask.executeIndexCommand(1, target.alignment,
                    target.fieldNr);
            if (erg == 0) {
                field.mask.focusIndex = target.alignment;
                field.mask.cachedFieldNr = target.fieldNr;
            } else {
                field.mask.focusIndex = -1;
            }
        }
        // Releases one thread waiting for macro_laeuft to clear.
        synchronized (field.mask.macro_sync) {
            field.mask.macro_laeuft = false;
            field.mask.macro_sync.notify();
        }
    }
}
