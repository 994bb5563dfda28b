/*
 * Preview surface that lays pages out one below another, each seitenHoehe units tall. It paints
 * only the pages in the viewport by calling job.selfRef.print once per page, under that page's own
 * clip and in unscaled page coordinates.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

import javax.swing.JPanel;

class EbusPrintJobPagePanel extends JPanel {

	private final EbusPrintJob job;

	EbusPrintJobPagePanel(EbusPrintJob ebusPrintJob) {
		job = ebusPrintJob;
	}

	/**
     * Draws the pages visible in the viewport of the scroll pane.
     */
    public void paint(Graphics g) {

        super.paint(g);

        int amount = 0;
        Rectangle rect = job.scrollPane.getViewport().getViewRect();
        // Pages visible in the viewport, from top to bottom page index. Example: rect.y 1500,
        // rect.height 800, seitenHoehe 1000, scale_y 1 gives pages 1 to 2.
        int top = (int) (rect.y / job.seitenHoehe * job.scale_y);
        int bottom = (int) ((rect.y + rect.height) / job.seitenHoehe * job.scale_y);

        Graphics2D g2 = (Graphics2D) g;
        // This undoes the preview scale so print draws in page units.
        g2.scale(1 / job.scale_x, 1 / job.scale_y);

        Area area = new Area(g2.getClip());
        try {
			for (int pn = top; pn <= bottom; pn++) {
	
				// Each page is clipped to its own band, intersected with the original clip, with
				// two extra pixels of height.
				Area pageArea = new Area(new Rectangle(0, (int)(pn * job.seitenHoehe), (int)job.seitenBreite, (int)job.seitenHoehe + 2));
				pageArea.intersect(area);
				g2.setClip(pageArea);
				// print receives a null page format and the page index; because of the clip,
				// anything it draws outside this page's band is discarded.
				job.selfRef.print(g2, null, pn);
			}
        } catch (Exception ex) {
            // A failure while printing any page goes to ebus.exception instead of leaving paint,
            // and the pages after it are not drawn.
            job.ebus.exception(ex);
        }

    }
}
