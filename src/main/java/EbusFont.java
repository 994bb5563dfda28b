/*
 * Bundles an AWT Font with its name, style and further int settings passed to the constructor, all
 * kept in public fields with no logic of their own.
 */
import java.awt.Font;

class EbusFont
{
	public Font font;
	public String fontName;
	public int fontStyle;
	public int fontHoehe;
	public int fontBreite;
	public int lprint_orientation;
	public int fixedFont;
	public int dbreite;

			
	public EbusFont (Font font, String fontName, int fontStyle, int fontHoehe, int fontBreite, int lprint_orientation, int fixedFont, int dbreite)
	{
		this.font = font;
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.fontHoehe = fontHoehe;
		this.fontBreite = fontBreite;
		this.lprint_orientation = lprint_orientation;
		this.fixedFont = fixedFont;
		this.dbreite = dbreite;
	}
}
