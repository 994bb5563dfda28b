import java.awt.Component;

import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * Zusatzklasse fuer Tooltips und Popups (Getrennte Popups)
 *
 * @see Ebus
 */
class EbusPopupFactory extends PopupFactory {
    private final Ebus ebus;

    EbusPopupFactory(Ebus ebus) {
        this.ebus = ebus;
    }

    /**
     * Popups are never reused. Each call builds a new Popup instead of using PopupFactory's own
     * choice.
     */
    public Popup getPopup(Component owner, Component contents, int x, int y) {
        return new Popup(owner, contents, x, y) {
        };
    }
}
