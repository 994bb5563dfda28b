/*
 * Handles a field's scroll adjustment on a separate thread. It blocks on mask.macro_sync until
 * macro_laeuft is false, passes the stored event to the field's adjustmentValueChanged, then
 * notifies one waiter. Any exception goes to ebus.exception.
 */
import java.awt.event.AdjustmentEvent;

class AdjustmentRunnable implements Runnable {

    private final EbusMask.MaskField field;

    private final AdjustmentEvent myEvent;

    AdjustmentRunnable(EbusMask.MaskField field, AdjustmentEvent e) {
        this.field = field;
        myEvent = e;
    }

    @Override
    public void run() {
        try {
            synchronized (field.mask.macro_sync) {
                // A while loop rechecks the flag after each wake-up, so the handler never starts
                // while macro_laeuft is still set.
                while (field.mask.macro_laeuft) {
                    field.mask.macro_sync.wait();
                }
                field.adjustmentValueChanged(myEvent);
                field.mask.macro_sync.notify();
            }
        } catch (Exception ex) {
            field.mask.ebus.exception(ex);
        }
    }
}
