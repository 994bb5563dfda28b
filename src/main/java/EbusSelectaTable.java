/*
 * Restricts editing in the select table to the column named by EbusSelecta.focusColumn. The mouse
 * listener sets that field to -3 to end an edit.
 */
import javax.swing.JTable;

/**
 * Only the column in focusColumn can be edited. The values -1 and -3 never match a column index,
 * so while either is set no cell is editable.
 */
class EbusSelectaTable extends JTable
{
    private final EbusSelecta outer;
    
    EbusSelectaTable(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    /**
     * The row is ignored. Editability depends only on the column.
     */
    public boolean isCellEditable(final int row, final int column) {
        if (column == this.outer.focusColumn) {
            return true;
        }
        return false;
    }
}
