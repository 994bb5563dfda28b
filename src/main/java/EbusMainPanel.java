/*
 * Paints the main panel in two Ebus.doPaint passes around normal Swing painting. Pass 1, with
 * mainframe_farbverlauf, runs before super.paintComponent, but only when the first window has no
 * split panes. Pass 2 runs after it every time.
 */
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Das Panel fuer das Main-Window
 *
 * @see Ebus
 */
class EbusMainPanel extends JPanel {
    private final Ebus ebus;

    EbusMainPanel(Ebus ebus, LayoutManager layout) {
        super(layout);
        this.ebus = ebus;
    }

    public void paintComponent(Graphics g) {
        EbusWindow ew = ebus.windows.elementAt(0);
        if (ew.splitpanes.size() == 0) {
            ebus.doPaint(1, ebus.mainframe_Panel, g,
                         ebus.mainframe_farbverlauf, ew);
        }
        super.paintComponent(g);
        ebus.doPaint(2, ebus.mainframe_Panel, g, null, ew);
    }
}
