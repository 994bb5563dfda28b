/*
 * Static helpers that load image files or classpath resources into ImageIcons and derive variants
 * from them. getImageIcon normalises the name, tries a substitute extension for ICO and BMP, reads
 * through lesen and may key out a BMP colour. bildAnpassen scales to a target, hiliteImage and
 * blackAndWhiteImage recolour pixel by pixel on an ARGB copy from argbKopie, and imageToPNG writes
 * an image out. No state is kept between calls.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Laden und Bearbeiten von Bildern (GIF, PNG, JPG, BMP).
 */
class EbusImage {

	/**
	 * Laedt ein Bild: name ist ein Dateipfad (relativ zum Programmordner) oder der Name einer
	 * Ressource im Klassenpfad; ein fuehrendes '@' wird entfernt, ein Name ohne Endung bekommt
	 * ".gif". Fuer .ico/.bmp wird zuerst die Ersatzendung aus __substitute_image versucht.
	 * transparent: in BMP-Bildern wird die Farbe Ebus.bmp_transparent_color (__textcolor 10)
	 * durchsichtig. Return: null, wenn das Bild nicht gelesen werden kann.
	 */
	public static ImageIcon getImageIcon(Ebus ebus, String name, boolean transparent) {
		if (name == null) return null;
		name = name.trim();
		// "@save.gif" becomes "save.gif", so names in the "@datei" form of titles can be passed
		// directly.
		if (name.startsWith("@")) name = name.substring(1).trim();
		if (name.equals("")) return null;

		String endung = endung(name);
		// A bare name such as "logo" becomes "logo.gif".
		if (endung.equals("")) {
			name = name + ".gif";
			endung = "gif";
		}

		// Ersatzendung fuer ICO- bzw. BMP-Bilder
		String ersatz = "";
		if (ebus != null && endung.equals("ico")) ersatz = ebus.substitute_ico;
		if (ebus != null && endung.equals("bmp")) ersatz = ebus.substitute_bmp;
		BufferedImage bild = null;
		// For "bild.bmp" with substitute_bmp "png", "bild.png" is tried first; if it loads, endung
		// becomes "png" and the BMP colour key below is skipped.
		if (!ersatz.equals("") && !ersatz.equals(endung)) {
			bild = lesen(name.substring(0, name.length() - endung.length()) + ersatz);
			if (bild != null) endung = ersatz;
		}
		if (bild == null) bild = lesen(name);
		if (bild == null) return null;

		// Without ebus, or with a negative colour, the BMP is returned as read.
		if (transparent && endung.equals("bmp") && ebus != null && ebus.bmp_transparent_color >= 0)
			bild = farbeTransparent(bild, ebus.bmp_transparent_color);
		return new ImageIcon(bild);
	}

	/**
	 * Passt ein Bild an: modus "A" skaliert es mit gleichem Seitenverhaeltnis auf hoehe x breite
	 * (typ 1, die eingebauten Button-Bilder, wird nur verkleinert), modus "G" bringt es auf die
	 * Groesse g_hoehe x g_breite; jeder andere modus laesst es unveraendert.
	 */
	public static ImageIcon bildAnpassen(ImageIcon icon, int hoehe, int breite, String modus, int typ, int g_hoehe, int g_breite) {
		if (icon == null) return null;
		int h = icon.getIconHeight();
		int b = icon.getIconWidth();
		if (h <= 0 || b <= 0) return icon;

		int neuH;
		int neuB;
		// "G" with positive sizes scales to exactly that size, ignoring the aspect ratio.
		if (modus.equals("G") && g_hoehe > 0 && g_breite > 0) {
			neuH = g_hoehe;
			neuB = g_breite;
		} else if (modus.equals("A") || modus.equals("G")) {
			if (hoehe <= 0 || breite <= 0) return icon;
			// A 16-wide, 32-high image fitted into 12x12 gives f = min(12/32, 12/16) = 0.375, so
			// it becomes 6x12.
			double f = Math.min((double) hoehe / h, (double) breite / b);
			// Type 1 images are never enlarged; a factor above 1 returns the icon unchanged.
			if (typ == 1 && f > 1.0) return icon;
			neuH = Math.max(1, (int) Math.round(h * f));
			neuB = Math.max(1, (int) Math.round(b * f));
		} else
			return icon;

		// When the size does not change, the same icon object is returned rather than a copy.
		if (neuH == h && neuB == b) return icon;
		return new ImageIcon(icon.getImage().getScaledInstance(neuB, neuH, Image.SCALE_SMOOTH));
	}

	/**
	 * Wandelt das Bild des Icons in Graustufen um (Icontyp 2); die Transparenz bleibt.
	 */
	public static void blackAndWhiteImage(ImageIcon icon) {
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) return;
		BufferedImage bild = argbKopie(icon.getImage(), icon.getIconWidth(), icon.getIconHeight());
		for (int y = 0; y < bild.getHeight(); y++) {
			for (int x = 0; x < bild.getWidth(); x++) {
				int argb = bild.getRGB(x, y);
				int r = (argb >> 16) & 0xff;
				int g = (argb >> 8) & 0xff;
				int b = argb & 0xff;
				// The weights are 30, 59 and 11 percent, so pure red (255) gives grey 76.
				int grau = (r * 30 + g * 59 + b * 11) / 100;
				bild.setRGB(x, y, (argb & 0xff000000) | (grau << 16) | (grau << 8) | grau);
			}
		}
		// The icon is changed in place, whereas hiliteImage returns a new icon.
		icon.setImage(bild);
	}

	/**
	 * Liefert eine aufgehellte Kopie des Icons (Rollover-Bild); null bleibt null.
	 */
	public static ImageIcon hiliteImage(ImageIcon icon) {
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) return icon;
		BufferedImage bild = argbKopie(icon.getImage(), icon.getIconWidth(), icon.getIconHeight());
		for (int y = 0; y < bild.getHeight(); y++) {
			for (int x = 0; x < bild.getWidth(); x++) {
				int argb = bild.getRGB(x, y);
				int r = (argb >> 16) & 0xff;
				int g = (argb >> 8) & 0xff;
				int b = argb & 0xff;
				// ein Drittel des Abstands zu Weiss dazu
				r += (255 - r) / 3;
				g += (255 - g) / 3;
				b += (255 - b) / 3;
				bild.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
			}
		}
		return new ImageIcon(bild);
	}

	/**
	 * Schreibt das Bild als PNG-Datei (mit Transparenz). Return: 0 = ok, -1 = Fehler.
	 */
	public static int imageToPNG(Image image, String dateiname) {
		try {
			BufferedImage bild;
			if (image instanceof BufferedImage)
				bild = (BufferedImage) image;
			else {
				// Wrapping the image in an ImageIcon supplies its width and height for the ARGB
				// copy.
				ImageIcon icon = new ImageIcon(image);
				bild = argbKopie(image, icon.getIconWidth(), icon.getIconHeight());
			}
			// ImageIO.write returns false when no PNG writer takes the image, and this also maps
			// to -1.
			return ImageIO.write(bild, "png", new File(dateiname)) ? 0 : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	// Endung in Kleinbuchstaben ohne Punkt, "" wenn keine
	private static String endung(String name) {
		int punkt = name.lastIndexOf('.');
		int trenner = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		// A dot in a directory part does not count: "a.b/name" gives "", while ".gif" gives "gif".
		if (punkt <= trenner) return "";
		return name.substring(punkt + 1).toLowerCase();
	}

	// Erst als Datei (Pfad oder Programmordner), dann als Ressource im Klassenpfad
	private static BufferedImage lesen(String name) {
		try {
			File datei = new File(name);
			if (datei.isFile()) {
				BufferedImage bild = ImageIO.read(datei);
				if (bild != null) return bild;
			}
			// Class loader resources use '/' and no leading slash, so the name is converted first.
			String ressource = name.replace('\\', '/');
			while (ressource.startsWith("/")) ressource = ressource.substring(1);
			URL url = EbusImage.class.getClassLoader().getResource(ressource);
			if (url != null) return ImageIO.read(url);
		} catch (Exception e) {
			// nicht lesbar
		}
		return null;
	}

	// Pixel der Farbe rgb (0xRRGGBB) werden durchsichtig
	private static BufferedImage farbeTransparent(BufferedImage bild, int rgb) {
		BufferedImage neu = new BufferedImage(bild.getWidth(), bild.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < bild.getHeight(); y++) {
			for (int x = 0; x < bild.getWidth(); x++) {
				int argb = bild.getRGB(x, y);
				// Only the RGB part is compared; matching pixels become fully transparent (0)
				// whatever their alpha was.
				if ((argb & 0xffffff) == rgb)
					neu.setRGB(x, y, 0);
				else
					neu.setRGB(x, y, argb);
			}
		}
		return neu;
	}

	private static BufferedImage argbKopie(Image image, int breite, int hoehe) {
		BufferedImage bild = new BufferedImage(breite, hoehe, BufferedImage.TYPE_INT_ARGB);
		Graphics g = bild.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bild;
	}
}
