/*
 * Panel with a BorderLayout, placed on a character grid whose 1-based, possibly fractional row and
 * column are turned into pixel offsets using the ebus cell size. Painting is wrapped by
 * ebus.doPaint hooks called before and after the standard paint. Both constructors install an
 * EbusPanelMouseListener, but only the first sets position and size.
 */
import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class EbusPanel extends JPanel {
	
	public Ebus ebus;
	public EbusWindow ebusWindow;
	public double zeile;
	public double spalte;
	public int x;
	public int y;
	public int hoehe;
	public int breite;
	public JScrollPane scrollpane = null;
	public JPanel panel = this;

	public EbusPanel(final Ebus aEbus, final EbusWindow aEbusWindow, final double aZeile, final double aSpalte, final int aHoehe, final int aBreite) {
		super(new BorderLayout());
		
		ebus = aEbus;
		ebusWindow = aEbusWindow;
		addMouseListener(new EbusPanelMouseListener(this));
		
		zeile = aZeile;
		spalte = aSpalte;
		hoehe = aHoehe;
		breite = aBreite;

		// Rows and columns at or below 1 map to 0; for example zeile 3 with pixel_zeile 16 and
		// zeilen_abstand 2 gives 2 * 18 + 1 = 37.
		if (zeile <= 1.0D) {
			y = 0;
		} else {
			y = (int) ((zeile - 1) * (ebus.pixel_zeile + ebus.zeilen_abstand)) + 1;
		}
		if (spalte <= 1.0D) {
			x = 0;
		} else {
			x = (int) ((spalte - 1) * ebus.pixel_spalte) + 1;
		}
	}

	public EbusPanel(final Ebus aEbus, final EbusWindow aEbusWindow) {
		super(new BorderLayout());
		
		ebus = aEbus;
		ebusWindow = aEbusWindow;
		addMouseListener(new EbusPanelMouseListener(this));
	}



	public void paintComponent(Graphics g) {
		// Phase 1 runs before and phase 2 after the standard paint; both are skipped when the
		// panel has no window.
		if (ebusWindow != null) ebus.doPaint(1, panel, g, null, ebusWindow);
		super.paintComponent(g);
		if (ebusWindow != null) ebus.doPaint(2, panel, g, null, ebusWindow);
	}
	

}
