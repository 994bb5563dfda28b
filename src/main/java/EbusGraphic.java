/*
 * Loads one image file into bi and, for display modes, registers it as a paint object on the panel
 * of the current window. The constructor only stores the file name, the mode and the position, and
 * start does the loading, so bi stays null until start runs. Print modes and check-only calls stop
 * after loading and leave the drawing to the print job.
 */
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Eine Grafik aus __gr_graphic: das Bild der Datei wird in bi geladen. modus 0, -1 und -2 zeigen
 * sie im aktuellen Window (als EbusPaintObject typ 8, __gr_remove_graphic entfernt sie wieder),
 * jeder andere modus ist der Druckauftrag, der bi selbst zeichnet (EbusPrintJob, Befehl 'g').
 * Die Lage kommt wie im Druckauftrag aus den Werten 2 bis 5: Zeile, Spalte, Hoehe, Breite.
 * Die Drucker- und Produktangaben gehen nur in den Druckauftrag (Ebus.__gr_graphic).
 */
class EbusGraphic {

	public BufferedImage bi = null;

	private Ebus ebus;
	private String dateiname;
	private int modus;
	private double zeile;
	private double spalte;
	private double hoehe;
	private double breite;

	public EbusGraphic(Ebus ebus, String filename, int x_mm, double y_mm, double x_prc, double y_prc,
	                   double prc_mode, String drucker, String lpt, String pa, String produkt,
	                   String property, String fname_opt, String string6, String string7, String string8,
	                   String string9, String string10, String string11) {
		this.ebus = ebus;
		dateiname = filename;
		// The parameters map as x_mm to modus, y_mm to zeile, x_prc to spalte, y_prc to hoehe and
		// prc_mode to breite.
		modus = x_mm;
		zeile = y_mm;
		spalte = x_prc;
		hoehe = y_prc;
		breite = prc_mode;
	}

	/**
	 * Laedt die Grafik nach bi. nurPruefen true prueft nur (vor der Aufnahme in den Druckauftrag).
	 * 0 OK, 7400 Grafik nicht gefunden (mit e_errortext).
	 */
	public int start(boolean nurPruefen) {
		ImageIcon icon = EbusImage.getImageIcon(ebus, dateiname, true);
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			bi = null;
			ebus.e_errortext = ebus.getString("Grafik nicht gefunden.");
			return 7400;
		}
		// The image is copied into an ARGB BufferedImage so that bi has the same type whatever
		// format the file had.
		bi = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(icon.getImage(), 0, 0, null);
		g.dispose();

		if (nurPruefen) return 0;
		if (modus != 0 && modus != -1 && modus != -2) return 0;   // Druckauftrag zeichnet bi

		// Panel wie bei __gr_remove_graphic: Tabcontrol bzw. TRY-Feld zeichnen in ihre Maske
		EbusWindow win = ebus.getAktWindow();
		JPanel panel;
		// A tab control draws into the panel of its current mask.
		if (win.getObject() instanceof EbusTabControl) {
			panel = ((EbusTabControl) win.getObject()).getAktuelleMaske().panel;
		} else {
			panel = win.focus_panel;
			if (win.getObject() instanceof EbusMask) {
				EbusMask maske = (EbusMask) win.getObject();
				// aktuelles_feld counts from 1, and 0 means no current field.
				if (maske.aktuelles_feld > 0) {
					EbusMask.MaskField mfeld = (EbusMask.MaskField) maske.felder.elementAt(maske.aktuelles_feld - 1);
					if (mfeld.fieldType == 't') {
						panel = mfeld.tabControl.getAktuelleMaske().panel;
						win = mfeld.tabControl.getAktuelleMaske().ebusWindow;
					}
				}
			}
		}
		if (panel == null) return 0;

		// Adding the object to the window makes later repaints draw it, and only its rectangle is
		// repainted now.
		EbusPaintObject po = new EbusPaintObject(ebus, panel, zeile, spalte, hoehe, breite, bi);
		win.paintObjects.add(po);
		panel.repaint(po.paintrect);
		return 0;
	}
}
