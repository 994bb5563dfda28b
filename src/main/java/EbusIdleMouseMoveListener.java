/*
 * Behaves like EbusIdleMouseListener: each mouse move calls Ebus.setIdle_start, and drags are left
 * to the adapter's empty default.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * MouseMotionAdapter fuer mouseMoved-Methode
 *
 * @see Ebus
 */
class EbusIdleMouseMoveListener extends MouseMotionAdapter {
    private final Ebus ebus;

    EbusIdleMouseMoveListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void mouseMoved(MouseEvent e) {
        ebus.setIdle_start();
    }
}
