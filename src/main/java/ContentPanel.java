/*
 * A panel that calls ebus.doPaint pass 1 with hintergrund_farbverlauf for mask.panel before
 * JPanel's own painting runs.
 */
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class ContentPanel extends JPanel {

    private final EbusMask mask;

    ContentPanel(EbusMask mask, LayoutManager layout) {
        super(layout);
        this.mask = mask;
    }

    @Override
    public void paintComponent(Graphics g) {
        mask.ebus.doPaint(1, mask.panel, g, mask.hintergrund_farbverlauf, mask.ebusWindow);
        super.paintComponent(g);
    }
}
