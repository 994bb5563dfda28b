import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse handler for the table header. A single click sorts by the clicked column, and a press
 * moves focus to this table.
 */
class EbusSelectaHeaderMouseListener
extends MouseAdapter
{
  final EbusSelecta this$0;

  EbusSelectaHeaderMouseListener(EbusSelecta ebusselecta1)
  {
    this$0 = ebusselecta1;
  }

  @Override
public void mousePressed(MouseEvent mouseevent)
  {
    // While focusColumn is not -1, presses are marked consumed, but focus still moves below.
    if (this$0.focusColumn != -1)
        mouseevent.consume();
    if (this$0.splitPaneNr > 0)
    {
          this$0.splitPane.ebusWindow.focus_splithandle = this$0.splitPaneNr;
          this$0.splitPane.ebusWindow.split_object = this$0.selecta;
          this$0.splitPane.ebusWindow.focus_panel = null;
          this$0.ebus.setWindowFocus(1);
        }
    else
    if (this$0.mask != null)
      this$0.mask.feldFocus(this$0.get_ebusmask_feldnr() + 1, 0, 1);
  }

  @Override
public void mouseReleased(MouseEvent mouseevent)
  {
	if (this$0.focusColumn != -1)
    {
            mouseevent.consume();
            // Stops any pending focus timer and wakes one thread waiting on focusSync.
            this$0.focusColumn = -2;
		synchronized (this$0.focusSync)
	   {
		   if (this$0.focusTimer != null)
		   {
			   this$0.focusTimer.stop();
			   this$0.focusTimer = null;
			}
			this$0.focusPending = false;
			this$0.focusSync.notify();
		}
  }
 	}

  @Override
public void mouseClicked(MouseEvent mouseevent)
  {
	if (this$0.focusColumn != -1)
  {
            mouseevent.consume();
            return;
      }
	// Tables of typ 2, or with selecta_sort_fl 0, never sort.
	if (this$0.typ == 2 || this$0.ebus.selecta_sort_fl == 0)
      return;
    int i = this$0.jtable.getColumnModel().getColumnIndexAtX(mouseevent.getX());
    // rowCol is the model index, or -1 when the click is past the last column. row is the 1-based
    // field number used with EbusStatic.substr.
    final int rowCol = this$0.jtable.convertColumnIndexToModel(i);
    final int row = rowCol + 1;
    if (mouseevent.getClickCount() == 1 && rowCol != -1)
	 {
      // macro_laeuft lets only one sort run at a time, so a click during a running sort is
      // dropped. EbusSelectaSortRunnable clears the flag when it finishes.
      synchronized (this$0.macro_sync)
      {
        if (!this$0.macro_laeuft)
          this$0.macro_laeuft = true;
        else
        {
          mouseevent.consume();
          return;
          }
		 this$0.meldung(this$0.ebus.getString("Spalte wird sortiert..."));
		 // The sort runs later on the event thread, after this handler has returned.
		 SwingUtilities.invokeLater(new EbusSelectaSortRunnable(this, row, rowCol));
	     }
  }

}
}
