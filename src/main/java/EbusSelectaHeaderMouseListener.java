/*
 * Drives the table header: presses route keyboard focus to this table, releases cancel a pending
 * focus-column wait, and single clicks start a deferred column sort. A focusColumn of -1 means no
 * focus wait is active, and any other value makes all three handlers consume the event. Sorting is
 * serialised through macro_sync and macro_laeuft, which the key listener shares.
 */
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
  final EbusSelecta outer;

  EbusSelectaHeaderMouseListener(EbusSelecta ebusselecta1)
  {
    outer = ebusselecta1;
  }

  @Override
public void mousePressed(MouseEvent mouseevent)
  {
    // While focusColumn is not -1, presses are marked consumed, but focus still moves below.
    if (outer.focusColumn != -1)
        mouseevent.consume();
    // Inside a split pane the press registers this table as the window's focused split object.
    // Otherwise the mask field after get_ebusmask_feldnr() gets focus.
    if (outer.splitPaneNr > 0)
    {
          outer.splitPane.ebusWindow.focus_splithandle = outer.splitPaneNr;
          outer.splitPane.ebusWindow.split_object = outer.selecta;
          outer.splitPane.ebusWindow.focus_panel = null;
          outer.ebus.setWindowFocus(1);
        }
    else
    if (outer.mask != null)
      outer.mask.feldFocus(outer.get_ebusmask_feldnr() + 1, 0, 1);
  }

  @Override
public void mouseReleased(MouseEvent mouseevent)
  {
	if (outer.focusColumn != -1)
    {
            mouseevent.consume();
            // Stops any pending focus timer and wakes one thread waiting on focusSync.
            outer.focusColumn = -2;
		// focusPending is cleared while focusSync is held, so the thread woken by notify sees the
		// reset.
		synchronized (outer.focusSync)
	   {
		   if (outer.focusTimer != null)
		   {
			   outer.focusTimer.stop();
			   outer.focusTimer = null;
			}
			outer.focusPending = false;
			outer.focusSync.notify();
		}
  }
 	}

  @Override
public void mouseClicked(MouseEvent mouseevent)
  {
	if (outer.focusColumn != -1)
  {
            mouseevent.consume();
            return;
      }
	// Tables of typ 2, or with selecta_sort_fl 0, never sort.
	if (outer.typ == 2 || outer.ebus.selecta_sort_fl == 0)
      return;
    // getColumnIndexAtX gives the view column under the pointer, which can differ from the model
    // column once columns are reordered.
    int i = outer.jtable.getColumnModel().getColumnIndexAtX(mouseevent.getX());
    // rowCol is the model index, or -1 when the click is past the last column. row is the 1-based
    // field number used with EbusStatic.substr.
    final int rowCol = outer.jtable.convertColumnIndexToModel(i);
    final int row = rowCol + 1;
    if (mouseevent.getClickCount() == 1 && rowCol != -1)
	 {
      // macro_laeuft lets only one sort run at a time, so a click during a running sort is
      // dropped. EbusSelectaSortRunnable clears the flag when it finishes.
      synchronized (outer.macro_sync)
      {
        if (!outer.macro_laeuft)
          outer.macro_laeuft = true;
        else
        {
          mouseevent.consume();
          return;
          }
		 outer.meldung(outer.ebus.getString("Spalte wird sortiert..."));
		 // The sort runs later on the event thread, after this handler has returned.
		 SwingUtilities.invokeLater(new EbusSelectaSortRunnable(this, row, rowCol));
	     }
  }

}
}
