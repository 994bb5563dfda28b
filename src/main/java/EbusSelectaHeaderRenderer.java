/*
 * Builds each header cell as a new EbusSelectaHeaderButton from the column's header text. The text
 * may carry a color number, read by parseNumberAfterPrefix. After stripPrefix, a leading marker
 * decides the alignment or marks an image reference that is loaded and scaled through EbusImage.
 * The table font, an optional default foreground, the look-and-feel header cell border and any
 * per-cell colors are applied last.
 */
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Header renderer. Each call returns a new button painted with the table header cell border.
 */
class EbusSelectaHeaderRenderer
extends DefaultTableCellRenderer
{
  private final EbusSelecta outer;

  EbusSelectaHeaderRenderer(EbusSelecta ebusselecta1)
  {
	    outer = ebusselecta1;
	  }

  @Override
public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean focus, int row, int column)
  {
	  // The component returned by the superclass call is not used; the button built below is what
	  // gets painted.
	  super.getTableCellRendererComponent(jtable, obj, selected, focus, row, column);
    // The header value must be a String, or the cast throws ClassCastException.
    String s = (String)obj;
    JButton b = new EbusSelectaHeaderButton(this, s);

    // -99 gives no color. A negative number is inverted and sets only the foreground. A positive
    // number sets both foreground and background.
    int color_nr = outer.parseNumberAfterPrefix(s);
      String s1 = outer.stripPrefix(s);
    // An empty or null remainder gives a button with no text and default alignment.
    if (s1 == null || s1.length() == 0)
    {
      b.setText("");
    }
    else
    // image reference, optionally preceded by an alignment marker
    if (s1.charAt(0) == outer.firstChar || (s1.charAt(0) == outer.markerChar1 || s1.charAt(0) == outer.markerChar2) && s1.length() > 1 && s1.charAt(1) == outer.firstChar)
    {
      String s2 = null;
      int type = 2;
      if (s1.charAt(0) == outer.markerChar1)
      {
        type = 4;
        s1 = s1.substring(1);
        }
      else
      if (s1.charAt(0) == outer.markerChar2)
      {
        type = 0;
        s1 = s1.substring(1);
      }
      // When formatSpec is non-empty and does not start with a comma, text after the first comma
      // is shown to the right of the icon. A comma at index 0 causes no split.
      if (outer.formatSpec.length() > 0 && outer.formatSpec.charAt(0) != ',')
      {
        // With formatSpec set, the text after the first comma becomes s2 and only the part before
        // it names the image; any later commas stay in s2.
        int i2 = s1.indexOf(44);
        if (i2 > 0)
        {
          s2 = s1.substring(i2 + 1);
          s1 = s1.substring(0, i2);
          }
      }
      // substring(1) drops firstChar, leaving the image name.
      ImageIcon imageicon = EbusImage.getImageIcon(outer.ebus, s1.substring(1), true);
      String s3 = " ";
      // A defaultLevel of 1 or 2 passes "A" to bildAnpassen instead of a single blank.
      if (outer.defaultLevel == 1 || outer.defaultLevel == 2)
        s3 = "A";
      // The icon is scaled to the row height minus 2 and the current column width.
      imageicon = EbusImage.bildAnpassen(imageicon, outer.pixelRow - 2, jtable.getColumnModel().getColumn(column).getWidth(), s3, 0, 0, 0);
      b.setIcon(imageicon);
      if (s2 != null)
      {
        b.setHorizontalTextPosition(4);
        b.setText(s2);
      }
      // Alignment: markerChar1 gives right (4), markerChar2 gives center (0), and anything else
      // gives left (2).
      b.setHorizontalAlignment(type);
    }
    else
    {
      // Without an image, markerChar1 and markerChar2 still give right and center alignment, and
      // the marker itself is not shown.
      if (s1.charAt(0) == outer.markerChar1)
      {
        b.setHorizontalAlignment(4);
        b.setText(s1.substring(1));
      }
      else
      if (s1.charAt(0) == outer.markerChar2)
      {
        b.setHorizontalAlignment(0);
        b.setText(s1.substring(1));
      }
      else
      if (s1.charAt(0) == outer.checkMarker)
      {
        // checkMarker only strips the marker and keeps the button's default centered alignment.
        b.setText(s1.substring(1));
      }
      else
      {
        b.setHorizontalAlignment(2);
        b.setText(s1);
      }
    }
    b.setFont(outer.tableFont);
    // colorIndex sets a default foreground, which a color number in the cell text overrides below.
    if (outer.colorIndex > 0)
      b.setForeground(outer.ebus.color[outer.ebus.ebusColor[outer.colorIndex].v]);

    b.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    boolean invert = false;
    // For example, -5 becomes 5 with invert set. A value of 0, a value of -99, and any number at
    // or above ebusColor.length all leave the button colors as they are.
    if (color_nr < 0 && color_nr != -99)
    {
      invert = true;
      color_nr = -color_nr;
    }
    if (color_nr > 0 && color_nr < outer.ebus.ebusColor.length)
 	{
    	b.setForeground(outer.ebus.color[outer.ebus.ebusColor[color_nr].v]);
    	if (!invert)
    		b.setBackground(outer.ebus.color[outer.ebus.ebusColor[color_nr].h]);
 	}
    return b;
  }

}
