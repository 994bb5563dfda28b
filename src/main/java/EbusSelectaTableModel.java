/*
 * Serves the select table's cells straight from EbusSelecta.rows: view row r reads rows[r + 1] and
 * column c reads field c + 1 of it, with markers stripped. Row and column counts still come from
 * the vectors given to the constructor. Checkbox columns are reported as Boolean so JTable renders
 * them as checkboxes.
 */
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model whose cell values are read from the 1-based rows strings rather than from its own
 * data vector.
 */
class EbusSelectaTableModel
extends DefaultTableModel
{
  private final EbusSelecta outer;

  EbusSelectaTableModel(EbusSelecta ebusselecta1, Vector vector, Vector vector1)
  {
    super(vector, vector1);
    outer = ebusselecta1;
  }

  public Object getValueAt(int row, int col)
  {
    // Example: row 0, col 1 reads field 2 of rows[1].
    String s = EbusStatic.substr(outer.rows[row + 1], outer.separator, col + 1);
    // A checkbox column yields true only when the stripped value starts with eb_check_y. An empty
    // value gives false.
    if (outer.spalten_checkbox[col] == 1)
    {
      String s1 = outer.stripMarkers(s);
      if (s1.length() > 0 && s1.charAt(0) == outer.ebus.eb_check_y)
        return new Boolean(true);
      else
        return new Boolean(false);
      }
    else
    {
      return outer.stripMarkers(s);
    }
  }

  /**
   * Also stores the header field in outer.cellText. Returning Boolean for checkbox columns makes
   * JTable draw them as checkboxes.
   */
  public Class getColumnClass(int i)
  {
    outer.cellText = EbusStatic.substr(outer.headerSpec, outer.separator, i + 1);
    if (outer.spalten_checkbox[i] == 1)
      return Boolean.class;
    else
      return String.class;
  }
}
