/*
 * Renders one body cell of the EbusSelecta table. It reads the Cell for the cell's model column,
 * splits a color number off its text, and then builds either an image label or plain text. Colors
 * come from the ebusColor palette, with v as foreground and h as background; rows marked with
 * leadChar and negative color numbers are special cases. For checked fields with an on-selectline
 * macro, the cell instead shows an image cached in the Cell. Cached images for rows far outside
 * the viewport are dropped, and a reload is requested through runOnEvent whenever the cell's
 * geometry changes.
 */
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Body cell renderer. Text and alignment come from the Cell at rowCells[row][model index]. For
 * image cells and cached images it returns a new JLabel instead of this renderer.
 */
class EbusSelectaCellRenderer
extends DefaultTableCellRenderer
{
  private final EbusSelecta outer;

  EbusSelectaCellRenderer(EbusSelecta ebusselecta1)
  {
	    outer = ebusselecta1;
	  }

  @Override
public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean focus, int row, int column)
  {
	  // The superclass call sets selection colors, font and value on this renderer. The rest of
	  // the method adjusts text, alignment and colors on c1, which may be replaced by a new
	  // JLabel.
	  Component c1 = super.getTableCellRendererComponent(jtable, obj, selected, focus, row, column);
    // Same padding as the header buttons.
    setBorder(new EmptyBorder(1, 3, 1, 3));
    // Cells are stored by model index, so a column the user has moved still finds its own data.
    int nullIfNotFound = outer.jtable.getColumnModel().getColumn(column).getModelIndex();
    EbusSelecta.Cell cell = (EbusSelecta.Cell)((Vector) outer.rowCells.elementAt(row)).elementAt(nullIfNotFound);
    String s = cell.value;
    int color_nr = outer.parseNumberAfterPrefix(s);
    String s1 = outer.stripPrefix(s);
    // The color lookup falls back from the cell to its header field, then to the whole row string.
    // -99 at each step means none was found.
    if (color_nr == -99)
    {
      // As a side effect, the header field text is left in outer.cellText.
      outer.cellText = EbusStatic.substr(outer.headerSpec, outer.separator, cell.column);
      color_nr = outer.parseNumberAfterPrefix(outer.cellText);
    }
    if (color_nr == -99)
        color_nr = outer.parseNumberAfterPrefix(outer.rows[row + 1]);

    boolean hilite = false;
    // Rows starting with leadChar use the hilite colors when not selected and are never inverted.
    if (outer.rows[row + 1].length() > 0 && outer.rows[row + 1].charAt(0) == outer.leadChar)
        hilite = true;
    if (s1 == null || s1.length() == 0)
    {
      setText("");
    }
    else
    // image reference, optionally preceded by an alignment marker
    if (s1.charAt(0) == outer.firstChar || (s1.charAt(0) == outer.markerChar1 || s1.charAt(0) == outer.markerChar2) && s1.length() > 1 && s1.charAt(1) == outer.firstChar)
    {
      String s2 = null;
      int type = 2;
      // type holds a SwingConstants alignment: 2 (LEFT) by default, 4 (RIGHT) after markerChar1
      // and 0 (CENTER) after markerChar2. The marker is removed so that s1 starts with firstChar.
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
      if (outer.formatSpec.length() > 0 && outer.formatSpec.charAt(0) != ',')
      {
        // 44 is the comma. The text after the first comma becomes the caption s2; a comma at index
        // 0 does not split.
        int i2 = s1.indexOf(44);
        if (i2 > 0)
        {
          s2 = s1.substring(i2 + 1);
          s1 = s1.substring(0, i2);
          }
      }
      // Icons are cached by image reference only, so a cached icon keeps the size it was scaled to
      // when first added.
      ImageIcon imageicon = outer.findIcon(s1);
      if (imageicon == null)
      {
    	  // The leading firstChar is dropped before loading, and the icon is scaled to two pixels
    	  // less than the row height and to the column's current width.
    	  ImageIcon imageicon1 = EbusImage.getImageIcon(outer.ebus, s1.substring(1), true);
    	  String s3 = " ";
          if (outer.defaultLevel == 1 || outer.defaultLevel == 2)
        	  s3 = "A";
          imageicon = EbusImage.bildAnpassen(imageicon1, outer.pixelRow - 2, jtable.getColumnModel().getColumn(column).getWidth(), s3, 0, 0, 0);
    	  outer.addIcon(s1, imageicon );
      }
      JLabel label;
      if (s2 == null)
      {
        // Without a caption, the icon is centred (0).
        label = new JLabel(imageicon, 0);
        if (outer.defaultLevel == 1 || outer.defaultLevel == 3)
        {
          int gap = 2;
        }
        }
      else
      {
        // type becomes the label's horizontal alignment.
        label = new JLabel(s2, imageicon, type);
      }
      label.setOpaque(true);
      label.setFont(jtable.getFont());
      c1 = label;
      // A selected image cell only gets the selection background; its foreground stays the new
      // label's default.
      if (selected)
      {
        c1.setBackground(jtable.getSelectionBackground());
      }
      else
      {
        c1.setForeground(jtable.getForeground());
        c1.setBackground(outer.defaultBackground);
        }
    }
    else
    {
      // Text cells use the same markers: markerChar1 aligns right (4), markerChar2 centres (0),
      // and the marker itself is not shown.
      if (s1.charAt(0) == outer.markerChar1)
      {
        setHorizontalAlignment(4);
        setText(s1.substring(1));
        }
      else
      if (s1.charAt(0) == outer.markerChar2)
      {
        setHorizontalAlignment(0);
        setText(s1.substring(1));
      }
      else
      {
        // Plain text uses the alignment stored in the Cell.
        setHorizontalAlignment(cell.type);
        setText(s1);
        }
      }
    boolean invert = false;
    // Inversion takes the foreground from v and leaves the background at defaultBackground.
    if (color_nr < 0 && color_nr != -99 && !hilite)
    {
      invert = true;
      color_nr = -color_nr;
    }
    if (hilite)
    {
      if (!selected)
      {
    	c1.setForeground(outer.ebus.hilite_foreground);
    	c1.setBackground(outer.ebus.hilite_background);
      }
      }
    else
    if (color_nr > 0 && color_nr < outer.ebus.ebusColor.length)
 	{
 		// Selected cells keep the selection background, and only the foreground switches. It
 		// becomes v when the background already equals h, or, if inverted, when the background
 		// differs from v; otherwise it becomes h.
 		if (selected)
 		{
 			if (invert && !c1.getBackground().equals(outer.ebus.color[outer.ebus.ebusColor[color_nr].v])
 					|| c1.getBackground().equals(outer.ebus.color[outer.ebus.ebusColor[color_nr].h]))
 		        c1.setForeground(outer.ebus.color[outer.ebus.ebusColor[color_nr].v]);
 			else
 		        c1.setForeground(outer.ebus.color[outer.ebus.ebusColor[color_nr].h]);
    	}
    	else
 		{
 		    c1.setForeground(outer.ebus.color[outer.ebus.ebusColor[color_nr].v]);
 		    if (invert)
 		       c1.setBackground(outer.defaultBackground);
 		    else
 		       c1.setBackground(outer.ebus.color[outer.ebus.ebusColor[color_nr].h]);
    	}
 	}
    else
    {
 		// Reached when the row is not a hilite row and there is no usable color number, which
 		// includes 0 and numbers beyond the palette; a selected cell keeps the superclass
 		// selection colors.
 		if (!selected)
 		{
 		    c1.setForeground(jtable.getForeground());
 		    c1.setBackground(outer.defaultBackground);
 	       }
    }
	// Checked fields with an on-selectline macro show a per-cell image, which is rebuilt when
	// missing or stale.
	if (outer.on_selectline_macro != 0 && outer.checkedFields[cell.column - 1])
	{
		// w is the view column's current width, so resizing the column changes it and makes the
		// cached image stale.
		int w = jtable.getColumnModel().getColumn(column).getWidth();
		// When the previous row lies above the viewport, this column's cached images more than 50
		// rows above are dropped. For example, at row 120 rows 0..69 are cleared. The next block
		// does the same for rows below.
		if (row > 10)
		{
			Rectangle crect = outer.jtable.getCellRect(row - 1, 0, true);
			Rectangle vrect = outer.scrollPane.getViewport().getViewRect();
			if (crect.y < vrect.y)
			{
				for (int ii = 0; ii < row - 50; ii++)
				{
					((EbusSelecta.Cell) ((Vector) outer.rowCells.elementAt(ii)).elementAt(nullIfNotFound)).image = null;
					((EbusSelecta.Cell) ((Vector) outer.rowCells.elementAt(ii)).elementAt(nullIfNotFound)).altImage = null;
				}
			}
		}
		if (row < outer.rowCount - 10)
		{
			Rectangle crect = outer.jtable.getCellRect(row + 1, 0, true);
			Rectangle vrect = outer.scrollPane.getViewport().getViewRect();
			if (crect.y + crect.height > vrect.y + vrect.height)
			{
				for (int ii = row + 50; ii < outer.rowCount; ii++)
				{
					((EbusSelecta.Cell) ((Vector) outer.rowCells.elementAt(ii)).elementAt(nullIfNotFound)).image = null;
					((EbusSelecta.Cell) ((Vector) outer.rowCells.elementAt(ii)).elementAt(nullIfNotFound)).altImage = null;
				}
			}
		}
		// The cached image is reused only if width, height (pixelRow + rowSpacing), row and column
		// are all unchanged.
		if (cell.image != null && cell.altImage != null && cell.width == w && cell.height == outer.pixelRow + outer.rowSpacing
			&&	cell.row == row && cell.extraInt == column)
		{
			// altImage is rebuilt on every render even when the cache is reused, because the
			// background depends on the current selection state.
			int bg;
			if (selected)
				bg = outer.jtable.getSelectionBackground().getRGB();
			else
				bg = outer.defaultBackground.getRGB();
			for (int ii = 0; ii < cell.image.getWidth(); ii++)
			{
				for (int jj = 0; jj < cell.image.getHeight(); jj++)
				{
					// Pixels with ARGB 0 (fully transparent) take the current background. Opaque
					// black is 0xFF000000 and is kept.
					if ( cell.image.getRGB(ii, jj) == 0x0 )
						cell.altImage.setRGB(ii, jj, bg);
					else
						cell.altImage.setRGB(ii, jj, cell.image.getRGB(ii, jj));
				}
			}
			// The returned label skips the hilite and palette colors set above.
			return new JLabel(new ImageIcon(cell.altImage));
			}
		else
		{
			// The old altImage, if any, is shown while a new image is requested.
			if (cell.altImage != null)
				c1 = new JLabel(new ImageIcon(cell.altImage));
			// The geometry is recorded under ebus.sync_on_selectline, the same lock the load
			// request is made under. The cache check above compares these values.
			synchronized (outer.ebus.sync_on_selectline)
			{
			    cell.width = w;
				cell.height = outer.pixelRow + outer.rowSpacing;
			    cell.checked = selected;
				cell.row = row;
				cell.extraInt = column;
			    // Tables of typ 2 request a load only for rows with an index under lastFilledRow.
			    if (outer.typ != 2 || row < outer.lastFilledRow)
			        outer.runOnEvent(1, 481, cell);
			}
		}
	}
	// For image and text cells this is the label or renderer prepared above; for checked fields it
	// can be the label showing the old altImage.
	return c1;
  }

}
