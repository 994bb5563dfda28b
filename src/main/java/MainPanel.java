/*
 * In mode 0, pass 1 of ebus.doPaint paints with hintergrund_farbverlauf before JPanel's own
 * painting. Pass 2 always runs afterwards with no gradient, so it draws on top.
 */
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class MainPanel extends JPanel {

    private final EbusMask mask;

    MainPanel(EbusMask mask, LayoutManager layout) {
        super(layout);
        this.mask = mask;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (mask.mode == 0) {
            mask.ebus.doPaint(1, mask.panel, g, mask.hintergrund_farbverlauf, mask.ebusWindow);
        }
        super.paintComponent(g);
        mask.ebus.doPaint(2, mask.panel, g, null, mask.ebusWindow);
    }
}
