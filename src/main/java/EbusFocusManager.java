/*
 * Runs every key event through Ebus first, restarting the idle time and recording the key state,
 * and then lets the standard manager dispatch it, so Ebus sees keys even when dispatch consumes
 * them.
 */
import java.awt.event.KeyEvent;

import javax.swing.FocusManager;

/**
 * Focus manager of the whole program (set by Ebus outside applet mode): every key event, in
 * whatever window or dialog, counts as activity for the idle time and updates the key state
 * before it is dispatched as usual.
 *
 * @see Ebus
 */
class EbusFocusManager extends FocusManager {
    private final Ebus ebus;

    EbusFocusManager(Ebus ebus) {
        this.ebus = ebus;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        ebus.setIdle_start();
        ebus.setKeyState(e);
        return super.dispatchKeyEvent(e);
    }
}
