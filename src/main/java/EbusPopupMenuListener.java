/*
 * Keeps ebus.popup_aktiv in step with whether the popup is showing, and makes sure a cancelled
 * popup still releases the thread waiting for a menu choice.
 */
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * PopupMenuListener fuer das Popup-Menue
 *
 * @see Ebus
 */
class EbusPopupMenuListener implements PopupMenuListener {
    private final Ebus ebus;

    EbusPopupMenuListener(Ebus ebus) {
        this.ebus = ebus;
    }

    /**
     * popup_aktiv holds while the popup is on screen.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        ebus.popup_aktiv = true;
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        ebus.popup_aktiv = false;
    }

    /**
     * Closed without a choice (Escape, click outside): no menu macro will wake the thread that
     * waits on sync_popup, so it is woken here with a standard return code, as notifyPopup does.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        synchronized (ebus.sync_popup) {
            // Both writes happen inside the lock before notify, so the woken thread sees the
            // cleared flag and the return code together.
            ebus.menue_aktiv[1] = false;
            ebus.menuRetcode = EbusStatic.standardEbusMacroRetcode();
            ebus.sync_popup.notify();
        }
    }
}
