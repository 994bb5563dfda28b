/*
 * Progress bar placed on its parent panel's character grid with a fixed 0 to 100 range and the
 * percentage text shown. Its pixel position and size come from the ebus cell metrics. It adds
 * itself to the parent with itself as the constraint, then takes its colours from the ebus
 * palette.
 */
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

class EbusProgressBar extends JProgressBar {

	private Ebus ebus;

	public double zeile;
	public double spalte;
	private int columns;
	private int value;
	private int bgColor;
	private int fgColor;
	private JPanel parent;
	
	public int x;
	public int y;
	public int hoehe;
	public int breite;

	public EbusProgressBar(final Ebus aEbus, final double aZeile, final double aSpalte, final int aColumns, final int aValue, final int aBgColor, final int aFgColor, final JPanel aParent) {
		ebus = aEbus;

		zeile = aZeile;
		spalte = aSpalte;
		columns = aColumns;
		bgColor = aBgColor;
		fgColor = aFgColor;

		parent = aParent;

		setMinimum(0);
		setMaximum(100); 
        // A value outside 0 to 100 leaves the bar at its starting value.
        if (aValue >= 0 && aValue <= 100) {
            setValue(aValue);
        }
		
		setStringPainted(true);

		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createLineBorder(Color.gray)));

		// Unlike EbusPanel, row and column 1 are not clamped: spalte 1 gives x 1, and 20 columns
		// with pixel_spalte 8 give breite 160.
		y = (int) ((zeile - 1) * (ebus.pixel_zeile + ebus.zeilen_abstand)) + 1;
		x = (int) ((spalte - 1) * ebus.pixel_spalte) + 1;
		hoehe = ebus.pixel_zeile;
		breite = columns * ebus.pixel_spalte;

		parent.add(this, this);
		parent.validate();

		// Indices 0 to 9 map through ebusColor[i].v into ebus.color, and any other index gives
		// white; the foreground is set only when it differs from the background and is in range.
		if (bgColor < 0 || bgColor > 9) {
			setBackground(Color.WHITE);
		} else {
			setBackground(ebus.color[ebus.ebusColor[bgColor].v]);
		}

		if (fgColor != bgColor) {
			if (fgColor >= 0 && fgColor <= 9) {
				setForeground(ebus.color[ebus.ebusColor[fgColor].v]);
			}
		}
		
	}
	
}
