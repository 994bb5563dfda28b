/*
 * A panel for the split area that calls ebus.doPaint pass 1 with hintergrund_farbverlauf for
 * mask.split_Panel before JPanel's own painting runs.
 */
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SplitPanel extends JPanel {

    private final EbusMask mask;

    SplitPanel(EbusMask mask, LayoutManager layout) {
        super(layout);
        this.mask = mask;
    }

    @Override
    public void paintComponent(Graphics g) {
        mask.ebus.doPaint(1,
                mask.split_Panel, g, mask.hintergrund_farbverlauf, mask.ebusWindow);

        super.paintComponent(g);
    }
}
