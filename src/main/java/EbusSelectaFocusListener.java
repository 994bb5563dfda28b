import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * While this table has focus it installs its own on-event macros. On focusLost it stores the
 * current ones back and restores the saved set.
 */
class EbusSelectaFocusListener
	extends FocusAdapter
	{
	  private final EbusSelecta this$0;

	  EbusSelectaFocusListener(EbusSelecta ebusselecta1)
	  {
	    this$0 = ebusselecta1;
	  }

	  // FocusListener
	  @Override
	public void focusGained(FocusEvent focusevent)
	  {
	    if (this$0.splitPaneNr > 0)
	      this$0.ebus.e_splithandle = this$0.splitPaneNr;
	    else
	      this$0.ebus.e_splithandle = 0;
	    this$0.ebus.menueSchliessen(null);
	    if (this$0.mask != null)
	      this$0.mask.feldFocus(this$0.get_ebusmask_feldnr() + 1, 0, 1);
	    if (this$0.windowMode == 0)
	    {
	      this$0.saved_onEventMacros = this$0.ebus.getOnEventMacros();
	      // If the table's own set is empty, the active macros stay unchanged. onEventMacros must
	      // not be null here.
	      if (!this$0.onEventMacros.equals(""))
	      {
	        this$0.ebus.setOnEventMacros(this$0.onEventMacros);
	        this$0.showOnEventIcons();
	      }
	    }
	  }

	  @Override
	public void focusLost(FocusEvent focusevent)
	  {
	    if (this$0.windowMode == 0)
	    {
	      this$0.onEventMacros = this$0.ebus.getOnEventMacros();
	      this$0.ebus.setOnEventMacros(this$0.saved_onEventMacros);
	    }
	  }
	}
