/*
 * Tracks the mouse over an icon. Entering sets mouse_in_icon and stores getAktWindow() as
 * mouse_in_icon_window; leaving clears the flag and calls setWindowFocus(1).
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseAdapter fuer Icon
 *
 * @see Ebus
 */
class EbusIconMouseListener extends MouseAdapter {
    private final Ebus ebus;

    EbusIconMouseListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void mouseEntered(MouseEvent e) {
        ebus.mouse_in_icon = true;
        ebus.mouse_in_icon_window = ebus.getAktWindow();
    }

    public void mouseExited(MouseEvent e) {
        ebus.mouse_in_icon = false;
        ebus.setWindowFocus(1);
    }
}
