/*
 * Handles main-frame window events. Closing calls ebus.exit(0,1) on a new thread, so the event
 * handler returns at once, but only when gr_terminate_fl is 1; otherwise closing does nothing
 * here. Iconifying is undone when no_minimize is 1; otherwise minimized becomes 1. Deiconifying
 * resets both minimized and maximized to 0.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * WindowListener fuer den Mainframe
 *
 * @see Ebus
 */
class EbusWindowListener extends WindowAdapter {
    final Ebus ebus;

    EbusWindowListener(Ebus ebus) {
        this.ebus = ebus;
    }

    public void windowClosing(WindowEvent e) {
        if (ebus.gr_terminate_fl == 1) {
            Runnable r = new Runnable() {
                public void run() {
                    ebus.exit(0,1);
                }
            };
            new Thread(r).start();
        }
    }

    public void windowIconified(WindowEvent e) {
        if (ebus.no_minimize == 1) {
            ebus.mainframe.setState(Frame.NORMAL);
            return;
        }
        ebus.minimized = 1;
        ebus.maximized = 0;
    }

    public void windowDeiconified(WindowEvent e) {
        ebus.minimized = 0;
        ebus.maximized = 0;
    }
}
