/*
 * Records button state and hands presses and releases to Ebus, clearing e_mouse_in_field first in
 * every handler. mousePressed sets mouse_status to 1 for button 1 and to 2 for button 3, with 3
 * winning when both are down; a middle press leaves it unchanged. mouseReleased resets it to 0
 * before doMouseReleased runs.
 */
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Unser MouseListener (MouseAdapter)
 *
 * @see Ebus
 */
class EbusMouseListener extends MouseAdapter {
    private final Ebus ebus;

    EbusMouseListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void mouseClicked(MouseEvent e) {
        // mouse_in_field zuruecksetzen
        ebus.e_mouse_in_field = 0;
    }

    public void mousePressed(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
            ebus.mouse_status = 1;
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0)
            ebus.mouse_status = 2;
        ebus.e_mouse_in_field = 0;   // siehe auch mouseClicked()
        ebus.doMousePressed(e);
    }

    public void mouseReleased(MouseEvent mev) {
        MouseEvent e = mev;

        ebus.mouse_status = 0;
        ebus.e_mouse_in_field = 0;   // siehe auch mouseClicked()
        ebus.doMouseReleased(e);
    }
}
