/*
 * When the watched window is closing, clears Ebus.thilf_frame, so later reads of that field find
 * null.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener fuer das Hilfsfenster
 * @see Ebus
 */
class EbusFrameCloseListener extends WindowAdapter {
    private final Ebus ebus;

    EbusFrameCloseListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void windowClosing(WindowEvent e) {
        ebus.thilf_frame = null;
    }
}
