/*
 * Handles a list selection change on a separate thread. It loops on macro_sync until macro_laeuft
 * is false, passes the stored event to the field's valueChanged, and then notifies one waiter. Any
 * exception goes to ebus.exception.
 */
import javax.swing.event.ListSelectionEvent;

class SelectionRunnable implements Runnable {

    private final EbusMask.MaskField field;

    private final ListSelectionEvent myEvent;

    SelectionRunnable(EbusMask.MaskField field, ListSelectionEvent e) {
        this.field = field;
        myEvent = e;
    }

    @Override
    public void run() {
        try {
            synchronized (field.mask.macro_sync) {
                while (field.mask.macro_laeuft) {
                    field.mask.macro_sync.wait();
                }
                field.valueChanged(myEvent);
                // The notify passes the turn to another thread waiting on macro_sync.
                field.mask.macro_sync.notify();
            }
        } catch (Exception ex) {
            field.mask.ebus.exception(ex);
        }
    }
}
