/**
 * Sends index command 3 for the target's alignment and fieldNr. When these differ from the cached
 * focusIndex and cachedFieldNr, it sends command 1 first. A result of 0 updates the cache, and any
 * other result sets focusIndex to -1.
 */
class FocusMoveRunnable implements Runnable {

    private final EbusMask.MaskField target;

    private final EbusMask.MaskField field;

    FocusMoveRunnable(EbusMask.MaskField field, EbusMask.MaskField target) {
        this.field = field;
        this.target = target;
    }

    @Override
    public void run() {
        int erg;
        if (field.mask.focusIndex == target.alignment
                && field.mask.cachedFieldNr == target.fieldNr) {
            field.mask.executeIndexCommand(3, target.alignment,
                    target.fieldNr);
        } else {
            erg = field.mask.executeIndexCommand(1, target.alignment,
                    target.fieldNr);
            if (erg == 0) {
                field.mask.focusIndex = target.alignment;
                field.mask.cachedFieldNr = target.fieldNr;
            } else {
                // A stored -1 fails the next cache comparison for any target whose alignment is
                // not -1.
                field.mask.focusIndex = -1;
            }
            field.mask.executeIndexCommand(3, target.alignment,
                    target.fieldNr);
        }
        // Clearing the flag and notifying wakes one runnable blocked on macro_sync.
        synchronized (field.mask.macro_sync) {
            field.mask.macro_laeuft = false;
            field.mask.macro_sync.notify();
        }
    }
}
