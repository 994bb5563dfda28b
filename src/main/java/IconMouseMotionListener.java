/*
 * Forwards mouse moves and drags over a toolbar icon to the Ebus of that icon; both kinds of
 * motion go through merken and update the same state.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * MouseMotionAdapter fuer die Icons der Toolbar: over an icon the toolbar's own MouseTracker
 * gets no events, so the icon does what it does: the motion resets the idle start and stores the
 * pointer's screen position. The Ebus is the one of the icon that fired.
 *
 * @see Ebus
 * @see EbusIconMouseListener
 */
class IconMouseMotionListener extends MouseMotionAdapter {

    public void mouseMoved(MouseEvent e) {
        merken(e);
    }

    public void mouseDragged(MouseEvent e) {
        merken(e);
    }

    private void merken(MouseEvent e) {
        Ebus ebus = ((EbusIcon) e.getSource()).ebus;
        ebus.setIdle_start();
        // Adds the component's screen origin to the event's offset inside the component, giving
        // screen coordinates: an origin x of 300 and e.getX() of 12 store 312.
        ebus.mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
        ebus.mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
    }
}
