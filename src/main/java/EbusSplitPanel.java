/*
 * Runs pass 1 of Ebus.doPaint with mainframe_farbverlauf and the first window before normal Swing
 * painting. Unlike EbusMainPanel, there is no split-pane check and no pass 2.
 */
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Das Split-Panel fuer das Main-Window
 *
 * @see Ebus
 */
class EbusSplitPanel extends JPanel {
    private final Ebus ebus;

    EbusSplitPanel(Ebus ebus, LayoutManager layout) {
        super(layout);
        this.ebus = ebus;
    }

    public void paintComponent(Graphics g) {
        EbusWindow ew = ebus.windows.elementAt(0);
        ebus.doPaint(1, ebus.split_Panel, g,
                     ebus.mainframe_farbverlauf, ew);
        super.paintComponent(g);
    }
}
