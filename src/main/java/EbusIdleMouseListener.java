/*
 * Calls Ebus.setIdle_start on each mouse-move event; drag events fall to the adapter's empty
 * default and do nothing.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * MouseMotionAdapter fuer mouseMoved-Methode
 *
 * @see Ebus
 */
class EbusIdleMouseListener extends MouseMotionAdapter {
    private final Ebus ebus;

    EbusIdleMouseListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void mouseMoved(MouseEvent e) {
        ebus.setIdle_start();
    }
}
