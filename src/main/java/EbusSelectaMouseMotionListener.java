/*
 * Reacts to pointer movement over the select list. Every move counts as activity for the idle
 * timer, and during a running macro (but not in selaedit) it passes window focus back through
 * ebus.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class EbusSelectaMouseMotionListener extends MouseMotionAdapter
{
    private final EbusSelecta outer;
    
    EbusSelectaMouseMotionListener(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
        // Mouse movement restarts the idle timer.
        this.outer.ebus.setIdle_start();
        // macro_laeuft is read under macro_sync, the same lock the sort and the press handlers use
        // for it.
        synchronized (this.outer.macro_sync) {
            // During a macro, unless selaedit runs, movement hands window focus back via
            // setWindowFocus(1).
            if (this.outer.macro_laeuft && !this.outer.selaedit_laeuft) {
                this.outer.ebus.setWindowFocus(1);
            }
        }
    }
}
