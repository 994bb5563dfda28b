/*
 * Keeps per-table on-event macros in step with keyboard focus. focusGained records the split
 * handle, closes any open menu, points the mask at this table's field and swaps the macros in, and
 * focusLost swaps them back. Both swaps happen only in window mode 0.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * While this table has focus it installs its own on-event macros. On focusLost it stores the
 * current ones back and restores the saved set.
 */
class EbusSelectaFocusListener
	extends FocusAdapter
	{
	  private final EbusSelecta outer;

	  EbusSelectaFocusListener(EbusSelecta ebusselecta1)
	  {
	    outer = ebusselecta1;
	  }

	  // FocusListener
	  @Override
	public void focusGained(FocusEvent focusevent)
	  {
	    // A split pane number of 0 or less is written as 0, so e_splithandle never takes a
	    // negative value from here.
	    if (outer.splitPaneNr > 0)
	      outer.ebus.e_splithandle = outer.splitPaneNr;
	    else
	      outer.ebus.e_splithandle = 0;
	    outer.ebus.menueSchliessen(null);
	    if (outer.mask != null)
	      outer.mask.feldFocus(outer.get_ebusmask_feldnr() + 1, 0, 1);
	    if (outer.windowMode == 0)
	    {
	      outer.saved_onEventMacros = outer.ebus.getOnEventMacros();
	      // If the table's own set is empty, the active macros stay unchanged. onEventMacros must
	      // not be null here.
	      if (!outer.onEventMacros.equals(""))
	      {
	        outer.ebus.setOnEventMacros(outer.onEventMacros);
	        outer.showOnEventIcons();
	      }
	    }
	  }

	  @Override
	public void focusLost(FocusEvent focusevent)
	  {
	    if (outer.windowMode == 0)
	    {
	      // The table's set is read back first, so changes made while the table had focus survive
	      // into the next focusGained.
	      outer.onEventMacros = outer.ebus.getOnEventMacros();
	      outer.ebus.setOnEventMacros(outer.saved_onEventMacros);
	    }
	  }
	}
