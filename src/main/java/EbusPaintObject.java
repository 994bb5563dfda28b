/*
 * Each instance records one drawing command in row and column units, turns it into pixel
 * coordinates when it is built, and keeps a paintrect that bounds everything it draws, so a
 * repaint can be limited to that area. The value of typ decides which draw method the painter
 * calls. Method 2 (fillRect) passes gradients on to method 3. Every draw method restores the
 * Graphics color, stroke or font it changed, so many objects can be drawn one after another on the
 * same Graphics. Pictures are the one type not ready after construction: their pixel size and
 * paintrect exist only after loadPicture succeeds, and paintPicture triggers that load lazily.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Etwas, das auf einem Panel eines Windows gezeichnet bleibt: die Objekte liegen in
 * EbusWindow.paintObjects und Ebus.doPaint zeichnet sie bei jedem Neuzeichnen.
 * Typen: 1 Linie (__gr_line), 2 Rechteck (__gr_fillrect), 3 Kreis (__gr_circle), 4 Bild
 * (__load_picture), 5 Linienzeichen einer Maske, 6 Text (__print), 7 Farbverlauf
 * (__gr_fillrect_gradient), 8 Grafik (__gr_graphic).
 * Zeilen und Spalten sind 1-basiert: y = (zeile-1)*(pixel_zeile+zeilen_abstand)+1,
 * x = (spalte-1)*pixel_spalte, wie in __gr_line und __move_picture.
 */
class EbusPaintObject {

	public int typ;
	public JPanel panel;
	public double zeile;
	public double spalte;
	public double laenge_y;                     // Rechteck, Bild, Grafik: Hoehe in Zeilen; Linie: Endzeile
	public double laenge_x;                     // Rechteck, Bild, Grafik: Breite in Spalten; Linie: Endspalte
	public double d_radius;                     // Kreis: Radius in Spalten
	public int staerke;                         // Linien- bzw. Kreisstaerke in Pixeln
	public int pos_x;                           // linke obere Ecke in Pixeln (Kreis: Mittelpunkt)
	public int pos_y;
	public Rectangle paintrect = new Rectangle();   // Bereich zum Neuzeichnen
	public Vector printRectangle = new Vector();    // Text: ein Rechteck je Ausgabezeile
	public Timer blink_timer = null;                // Text: blinkende Ausgabe

	private Ebus ebus;
	private Color farbe;
	private Color farbe2;
	private int x2, y2;                          // Linie: Endpunkt in Pixeln
	private int breite, hoehe;                   // Bild, Grafik: Groesse in Pixeln
	private int start_win, end_win, inkrement;   // Kreis: Winkel in Grad
	private int verlaufCode;                     // Farbverlauf: Richtung wie farbverlaufErzeugen
	private Image verlauf = null;
	private String dateiname;
	private ImageIcon bild = null;
	private Image grafik = null;
	private char zeichen;
	private Font font;
	private Color hintergrund;
	private Vector teile = new Vector();         // Text je Ausgabezeile
	private Vector grundlinien = new Vector();   // Startpunkt (Grundlinie) je Ausgabezeile
	private boolean blinkt = false;
	private int blinkzeit;
	private boolean sichtbar = true;

	/**
	 * Shared by all public constructors; paintrect stays the empty Rectangle from its initializer
	 * until the type-specific constructor, or loadPicture for pictures, replaces it.
	 */
	private EbusPaintObject(Ebus ebus, JPanel panel, int typ) {
		this.ebus = ebus;
		this.panel = panel;
		this.typ = typ;
	}

	/** Linie von (j1,k1) nach (j2,k2). */
	public EbusPaintObject(Ebus ebus, JPanel panel, double j1, double k1, double j2, double k2,
	                       int staerke, int red, int green, int blue) {
		this(ebus, panel, 1);
		zeile = j1;
		spalte = k1;
		laenge_y = j2;
		laenge_x = k2;
		this.staerke = staerke;
		farbe = new Color(red, green, blue);
		// gerundet wie in __gr_line
		pos_y = (int) Math.round(((j1 - 1.0) * (ebus.pixel_zeile + ebus.zeilen_abstand)) + 1.0);
		pos_x = (int) Math.round((k1 - 1.0) * ebus.pixel_spalte);
		y2 = (int) Math.round(((j2 - 1.0) * (ebus.pixel_zeile + ebus.zeilen_abstand)) + 1.0);
		x2 = (int) Math.round((k2 - 1.0) * ebus.pixel_spalte);
		// The box grows by the stroke width (at least 1) on every side plus one pixel, so the ends
		// of a thick line stay inside the repaint area. Example: (10,20) to (30,20) with staerke 2
		// gives x 8, y 18, width 25, height 5.
		int d = Math.max(1, staerke);
		paintrect = new Rectangle(Math.min(pos_x, x2) - d, Math.min(pos_y, y2) - d,
		                          Math.abs(x2 - pos_x) + 2 * d + 1, Math.abs(y2 - pos_y) + 2 * d + 1);
	}

	/** Ausgefuelltes Rechteck. */
	public EbusPaintObject(Ebus ebus, JPanel panel, double y, double x, double laenge_y, double laenge_x,
	                       int r, int g, int b) {
		this(ebus, panel, 2);
		rechteck(y, x, laenge_y, laenge_x);
		farbe = new Color(r, g, b);
	}

	/** Rechteck mit Farbverlauf; steps ist die Richtung (0-3) wie bei farbverlaufErzeugen. */
	public EbusPaintObject(Ebus ebus, JPanel panel, double y, double x, double laenge_y, double laenge_x,
	                       int r1, int g1, int b1, int r2, int g2, int b2, int steps) {
		this(ebus, panel, 7);
		rechteck(y, x, laenge_y, laenge_x);
		farbe = new Color(r1, g1, b1);
		farbe2 = new Color(r2, g2, b2);
		verlaufCode = steps;
	}

	/**
	 * Kreis bzw. Kreisbogen um (zeile, spalte); radius in Spalten, farbe eine Farbnummer 0-15
	 * (Ebus.color, __gr_rgb) oder sonst ein RGB-Wert. Der Bogen laeuft von start_win bis end_win
	 * Grad (0 = rechts, gegen den Uhrzeigersinn); inkrement > 0 zeichnet ihn als Vieleck mit
	 * diesem Winkelschritt.
	 */
	public EbusPaintObject(Ebus ebus, JPanel panel, double zeile, double spalte, double radius,
	                       int staerke, int farbe, int start_win, int end_win, int inkrement) {
		this(ebus, panel, 3);
		this.zeile = zeile;
		this.spalte = spalte;
		d_radius = radius;
		this.staerke = staerke;
		// Values from 0 to color.length-1 pick a palette entry; any other value, negatives
		// included, goes to new Color(int), which reads it as 0xRRGGBB at full opacity.
		this.farbe = (farbe >= 0 && farbe < ebus.color.length) ? ebus.color[farbe] : new Color(farbe);
		this.start_win = start_win;
		this.end_win = end_win;
		this.inkrement = inkrement;
		pos_x = pixelX(spalte);
		pos_y = pixelY(zeile);
		// The square spans 2r plus the stroke on both sides plus one. Example: radius 2 columns at
		// pixel_spalte 8 gives r 16; with staerke 1 the box is 35 pixels wide and starts 17 pixels
		// left of and above the centre.
		int r = radiusPixel();
		int d = Math.max(1, staerke);
		paintrect = new Rectangle(pos_x - r - d, pos_y - r - d, 2 * r + 2 * d + 1, 2 * r + 2 * d + 1);
	}

	/**
	 * Bild aus einer Datei bei (x = zeile, y = spalte) in xz Zeilen Hoehe und yz Spalten Breite;
	 * 0 in einer Richtung haelt das Seitenverhaeltnis, 0 in beiden die Bildgroesse. Geladen wird
	 * erst mit loadPicture. a_vert 1 ersetzt in Ebus die bisherigen Bilder; a_horiz wird nicht
	 * gebraucht.
	 */
	public EbusPaintObject(Ebus ebus, JPanel panel, double x, double y, double xz, double yz,
	                       int a_horiz, int a_vert, String fileName) {
		this(ebus, panel, 4);
		zeile = x;
		spalte = y;
		laenge_y = xz;
		laenge_x = yz;
		dateiname = fileName;
	}

	/** Linienzeichen (Steuerzeichen < ' ') im Text einer Maske, auf deren Raster. */
	public EbusPaintObject(Ebus ebus, JPanel panel, double zeile, double spalte, char c) {
		this(ebus, panel, 5);
		this.zeile = zeile;
		this.spalte = spalte;
		zeichen = c;
		pos_y = pixelY(zeile);
		pos_x = pixelX(spalte) + 1;     // Maskenfelder stehen eine Spalte weiter: x+1
		paintrect = new Rectangle(pos_x, pos_y, ebus.pixel_spalte, ebus.pixel_zeile + ebus.zeilen_abstand);
	}

	/**
	 * Text aus __print: zeile und spalte sind die Pixel des Textcursors im Window (cursy+1,
	 * cursx), indent rueckt in Pixeln ein. blind 0 laesst den Text im Takt cn (ms) blinken, crypt 1
	 * bricht am rechten Rand des Panels um. Der Font ist schon gedreht (rwinkel).
	 */
	public EbusPaintObject(Ebus ebus, JPanel panel, double zeile, double spalte, double font_size,
	                       Font font, String text, int indent, int blind, Color color,
	                       Color background_color, int crypt, int cn, int rwinkel, int fonttyp) {
		this(ebus, panel, 6);
		this.zeile = zeile;
		this.spalte = spalte;
		this.font = font;
		farbe = color;
		hintergrund = background_color;
		blinkt = (blind == 0 && cn > 0);
		blinkzeit = cn;
		// Here zeile and spalte are already pixels, so they are only truncated and not converted
		// by pixelY or pixelX as in the other types.
		pos_x = (int) spalte + indent;
		pos_y = (int) zeile;

		// A 1x1 offscreen image supplies a Graphics2D for font metrics, so the text can be
		// measured before any panel paints; it is disposed after the layout.
		Graphics2D mess = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		FontMetrics fm = mess.getFontMetrics(font);
		// A rotated font is not wrapped by width: the whole text becomes one part, and its box is
		// the outline bounds of the glyphs at the baseline, grown by one pixel.
		if (rwinkel != 0) {
			Point p = new Point(pos_x, pos_y + fm.getAscent());
			Rectangle r = font.createGlyphVector(mess.getFontRenderContext(), text).getOutline(p.x, p.y).getBounds();
			r.grow(1, 1);
			teile.add(text);
			grundlinien.add(p);
			printRectangle.add(r);
		} else {
			// Without a panel, or before the panel has a width, rand is 0 and the wrap test below
			// never fires.
			int rand = (panel != null) ? panel.getWidth() : 0;
			int x = pos_x;
			int y = pos_y;
			String rest = text;
			while (true) {
				String teil = rest;
				// Wrapping needs crypt 1, a known width, more than one remaining character and a
				// remaining text that overflows. The inner loop cuts characters from the end until
				// the part fits, but never below one character, so each pass shortens rest and the
				// loop ends even when one glyph is wider than the panel.
				if (crypt == 1 && rand > 0 && rest.length() > 1 && x + fm.stringWidth(rest) > rand) {
					int n = rest.length();
					while (n > 1 && x + fm.stringWidth(rest.substring(0, n)) > rand) n--;
					teil = rest.substring(0, n);
				}
				// teile, grundlinien and printRectangle are filled together, so index i in each
				// refers to the same output line; drawString depends on this.
				teile.add(teil);
				grundlinien.add(new Point(x, y + fm.getAscent()));
				printRectangle.add(new Rectangle(x, y, fm.stringWidth(teil), fm.getHeight()));
				// An empty text adds one zero-width part and then stops, so printRectangle is
				// never empty and elementAt(0) below always exists.
				rest = rest.substring(teil.length());
				if (rest.length() == 0) break;
				// Fortsetzung wie EbusWindow.newLine
				x = 1;
				y += ebus.pixel_zeile + ebus.zeilen_abstand + 1;
			}
		}
		mess.dispose();
		// The repaint area is the union of all line rectangles, built on a copy so the union does
		// not enlarge the first line's own rectangle.
		paintrect = new Rectangle((Rectangle) printRectangle.elementAt(0));
		for (int i = 1; i < printRectangle.size(); i++)
			paintrect.add((Rectangle) printRectangle.elementAt(i));
	}

	/** Grafik aus EbusGraphic bei (zeile, spalte); Groesse in Zeilen/Spalten, 0 = Bildgroesse. */
	public EbusPaintObject(Ebus ebus, JPanel panel, double zeile, double spalte, double laenge_y,
	                       double laenge_x, Image grafik) {
		this(ebus, panel, 8);
		rechteck(zeile, spalte, laenge_y, laenge_x);
		this.grafik = grafik;
		// A size of 0 rows or columns leaves a width or height of 0, which then takes the image's
		// own pixel size.
		if (paintrect.width <= 0) paintrect.width = grafik.getWidth(null);
		if (paintrect.height <= 0) paintrect.height = grafik.getHeight(null);
	}

	/**
	 * Row 1 maps to pixel 1, and each further row adds the row height plus the spacing; the cast
	 * truncates. Example: pixel_zeile 16, zeilen_abstand 2, row 3 gives 2*18+1 = 37.
	 */
	private int pixelY(double z) {
		return (int) (((z - 1) * (ebus.pixel_zeile + ebus.zeilen_abstand)) + 1);
	}

	/**
	 * Column 1 maps to pixel 0. Example: at pixel_spalte 8, column 5 gives 32 and column 2.5 gives
	 * 12.
	 */
	private int pixelX(double s) {
		return (int) ((s - 1) * ebus.pixel_spalte);
	}

	/**
	 * The radius is measured in columns only, so the circle stays round whatever the row height.
	 */
	private int radiusPixel() {
		return (int) Math.round(d_radius * ebus.pixel_spalte);
	}

	private void rechteck(double y, double x, double ly, double lx) {
		zeile = y;
		spalte = x;
		laenge_y = ly;
		laenge_x = lx;
		pos_x = pixelX(x);
		pos_y = pixelY(y);
		// Sizes are truncated to whole pixels. Example: 2.5 columns at pixel_spalte 8 give width
		// 20, and 1 row at 16+2 gives height 18.
		paintrect = new Rectangle(pos_x, pos_y, (int) (lx * ebus.pixel_spalte),
		                          (int) (ly * (ebus.pixel_zeile + ebus.zeilen_abstand)));
	}

	public void drawLine(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Color and stroke are saved here and restored at the end, so the next object drawn on
		// this Graphics starts from the caller's state.
		Color c = g2.getColor();
		Stroke s = g2.getStroke();
		g2.setColor(farbe);
		// The stroke is at least 1 pixel, even for a staerke of 0 or less.
		g2.setStroke(new BasicStroke(Math.max(1, staerke)));
		g2.drawLine(pos_x, pos_y, x2, y2);
		g2.setStroke(s);
		g2.setColor(c);
	}

	/** Rechteck; ein Farbverlauf (typ 7) wird als solcher gezeichnet. */
	public void fillRect(Graphics g) {
		if (typ == 7) {
			fillRect_gradient(g);
			return;
		}
		Color c = g.getColor();
		g.setColor(farbe);
		// The filled area is exactly paintrect, so the drawing and the repaint area match.
		g.fillRect(paintrect.x, paintrect.y, paintrect.width, paintrect.height);
		g.setColor(c);
	}

	/** Farbverlauf ueber Ebus.farbverlaufErzeugen (Farbsatz 0 = fillrect), einmal erzeugt. */
	public void fillRect_gradient(Graphics g) {
		// The gradient parameters reach farbverlaufErzeugen through shared ebus fields, so they
		// must be written just before the call. The result is cached in verlauf and is only
		// requested again while creation keeps returning null.
		if (verlauf == null) {
			ebus.fillrect_gradientcolor1 = farbe;
			ebus.fillrect_gradientcolor2 = farbe2;
			ebus.fillrect_gradientrichtung = verlaufCode;
			verlauf = ebus.farbverlaufErzeugen(0, paintrect.width, paintrect.height);
		}
		if (verlauf != null) g.drawImage(verlauf, paintrect.x, paintrect.y, null);
	}

	public void drawOval(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Color c = g2.getColor();
		Stroke s = g2.getStroke();
		g2.setColor(farbe);
		g2.setStroke(new BasicStroke(Math.max(1, staerke)));
		int r = radiusPixel();
		// umfang is the arc span in degrees; a zero or negative span wraps around. Example: 270 to
		// 90 gives -180+360 = 180, and equal angles give a full 360 circle.
		int umfang = end_win - start_win;
		if (umfang <= 0) umfang += 360;
		if (inkrement <= 0) {
			g2.drawArc(pos_x - r, pos_y - r, 2 * r, 2 * r, start_win, umfang);
		} else {
			// Screen y grows downward, so the sine is subtracted to keep angles counter-clockwise.
			// Each step draws a chord from the previous point, and the last step is clamped to
			// umfang so the end point is met exactly. Example: 0 to 90 with inkrement 30 draws
			// chords ending at 30, 60 and 90; with inkrement 40 the last chord ends at 90, not
			// 120.
			int xa = pos_x + (int) Math.round(r * Math.cos(Math.toRadians(start_win)));
			int ya = pos_y - (int) Math.round(r * Math.sin(Math.toRadians(start_win)));
			for (int w = inkrement; ; w += inkrement) {
				if (w > umfang) w = umfang;
				double rad = Math.toRadians(start_win + w);
				int xb = pos_x + (int) Math.round(r * Math.cos(rad));
				int yb = pos_y - (int) Math.round(r * Math.sin(rad));
				g2.drawLine(xa, ya, xb, yb);
				xa = xb;
				ya = yb;
				if (w == umfang) break;
			}
		}
		g2.setStroke(s);
		g2.setColor(c);
	}

	public void drawLinienZeichen(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Color c = g2.getColor();
		// Line characters use the panel's current foreground rather than a stored color, so they
		// follow later foreground changes.
		g2.setColor(panel != null ? panel.getForeground() : Color.black);
		EbusStatic.drawLinienZeichen(g2, ebus.pixel_zeile + ebus.zeilen_abstand, ebus.pixel_spalte,
		                             pos_y, pos_x, zeichen, 1);
		g2.setColor(c);
	}

	/**
	 * index ist die Stelle in ebusWindow.paintObjects; nur ein dort gespeicherter Text blinkt (in
	 * das Bild einer Auswahlzeile wird einmal gezeichnet).
	 */
	public void drawString(Graphics g, int index, EbusWindow ebusWindow) {
		Graphics2D g2 = (Graphics2D) g;
		Color c = g2.getColor();
		Font f = g2.getFont();
		for (int i = 0; i < teile.size(); i++) {
			// The background is painted even while the text is hidden, so blinking text disappears
			// against its background color.
			if (hintergrund != null) {
				g2.setColor(hintergrund);
				g2.fill((Rectangle) printRectangle.elementAt(i));
			}
			if (sichtbar) {
				Point p = (Point) grundlinien.elementAt(i);
				// A null text color falls back to black.
				g2.setColor(farbe != null ? farbe : Color.black);
				g2.setFont(font);
				g2.drawString((String) teile.elementAt(i), p.x, p.y);
			}
		}
		g2.setFont(f);
		g2.setColor(c);

		// There is at most one timer per object: it starts on the first paint made from
		// paintObjects and is not created again while blink_timer is set.
		if (blinkt && blink_timer == null && panel != null && index < ebusWindow.paintObjects.size()
		        && ebusWindow.paintObjects.elementAt(index) == this) {
			final EbusWindow fenster = ebusWindow;
			blink_timer = new Timer(blinkzeit, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// entfernter Text blinkt nicht weiter
					if (!fenster.paintObjects.contains(EbusPaintObject.this)) {
						blink_timer.stop();
						return;
					}
					// Each tick flips visibility and repaints only the line rectangles; the next
					// drawString call then draws the text or skips it.
					sichtbar = !sichtbar;
					for (int i = 0; i < printRectangle.size(); i++)
						panel.repaint((Rectangle) printRectangle.elementAt(i));
				}
			});
			blink_timer.start();
		}
	}

	/** Laedt das Bild; 0 OK, 7500 Bild konnte nicht geladen werden. */
	public int loadPicture(Ebus ebus) {
		bild = EbusImage.getImageIcon(ebus, dateiname, true);
		// A missing file and an image of zero size are handled alike; bild is reset so that
		// paintPicture tries to load it again.
		if (bild == null || bild.getIconWidth() <= 0 || bild.getIconHeight() <= 0) {
			bild = null;
			return 7500;
		}
		int bw = bild.getIconWidth();
		int bh = bild.getIconHeight();
		pos_x = pixelX(spalte);
		pos_y = pixelY(zeile);
		// Rows and columns become pixels. A zero side is derived from the other through the
		// picture's aspect ratio, and two zero sides keep the file's size. Example: a 200x100
		// image with laenge_x 0 and a height of 50 pixels gets width 200*50/100 = 100. bw and bh
		// are positive here, so neither division divides by zero.
		breite = (int) (laenge_x * ebus.pixel_spalte);
		hoehe = (int) (laenge_y * (ebus.pixel_zeile + ebus.zeilen_abstand));
		if (breite <= 0 && hoehe <= 0) {
			breite = bw;
			hoehe = bh;
		} else if (breite <= 0) {
			breite = bw * hoehe / bh;
		} else if (hoehe <= 0) {
			hoehe = bh * breite / bw;
		}
		paintrect = new Rectangle(pos_x, pos_y, breite, hoehe);
		return 0;
	}

	/** Zeichnet das Bild an pos_x/pos_y (von __move_picture verschiebbar). */
	public void paintPicture(Ebus ebus, Graphics g) {
		// Loads on first paint. If loading fails, nothing is drawn and the load is tried again on
		// the next paint.
		if (bild == null && loadPicture(ebus) != 0) return;
		// paintrect follows pos_x and pos_y, so the repaint area moves with the picture.
		paintrect.setLocation(pos_x, pos_y);
		g.drawImage(bild.getImage(), pos_x, pos_y, breite, hoehe, panel);
	}

	public void paintGraphic(Graphics g) {
		// The image is scaled into paintrect, whose size was set at construction from rows and
		// columns or from the image itself.
		g.drawImage(grafik, paintrect.x, paintrect.y, paintrect.width, paintrect.height, null);
	}
}
