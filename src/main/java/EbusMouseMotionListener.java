/*
 * Forwards moves and drags to Ebus.doMouseMotion with mainframe_Panel and mode 0, after calling
 * setIdle_start and clearing e_mouse_in_field. Each call locks the current mainframe_ScrollPane,
 * and any Exception from doMouseMotion is caught and dropped, so it never reaches the caller.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * MotionListener (MotionAdapter)
 *
 * @see Ebus
 */
class EbusMouseMotionListener extends MouseMotionAdapter {
    private final Ebus ebus;

    EbusMouseMotionListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void mouseMoved(MouseEvent e) {
        ebus.setIdle_start();
        ebus.e_mouse_in_field = 0;   // siehe auch mouseClicked()
        synchronized(ebus.mainframe_ScrollPane) {
            try {
                ebus.doMouseMotion(e, ebus.mainframe_Panel, 0);
            } catch (Exception ex) {
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
        ebus.setIdle_start();
        ebus.e_mouse_in_field = 0;   // siehe auch mouseClicked()
        synchronized(ebus.mainframe_ScrollPane) {
            try {
                ebus.doMouseMotion(e, ebus.mainframe_Panel, 0);
            } catch (Exception ex) {
            }
        }
    }
}
