/*
 * Reacts to focus changes of one EbusWindow, keeping focus, menus and per-mask OnKey macros in
 * step with the shared Ebus state. windowGainedFocus stops early while a popup is active. It
 * closes menus for windows other than the main JFrame and sends focus back to the main frame while
 * a getchar wait is running. It may defer to ebus.setWindowFocus through invokeLater when another
 * window is current. Otherwise it moves keyboard focus to the mask, table, edit field or tree
 * inside the window. For typ 1 masks it saves the current OnKey macros and installs the mask's
 * own; windowLostFocus reverses this.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

class EbusFocusListener extends WindowAdapter
{
	public Ebus ebus;
	public EbusWindow ebusWindow;
	/**
	 * True from the save in windowGainedFocus until the restore in windowLostFocus, so a restore
	 * only follows a save and happens once.
	 */
	private boolean macros_gesichert = false;
	
	public EbusFocusListener (Ebus ebus, EbusWindow	ebusWindow)
	{
		this.ebus = ebus;
		this.ebusWindow = ebusWindow;
	}
	
	public void windowGainedFocus (WindowEvent evt)
	{
		if (ebus.popup_aktiv) return;

		ebus.e_splithandle = 0;
		
		// Read once so every check below uses the state at the time of the event.
		boolean mouse_in_menue = ebus.mouse_in_menue;
		boolean menue_ist_aktiv = ebus.menue_ist_aktiv;
		boolean mouse_in_icon = ebus.mouse_in_icon;
		
		if (
				(!(ebusWindow.window instanceof JFrame) || ebusWindow.window != ebus.mainframe) && 
				!mouse_in_menue && !menue_ist_aktiv && !ebus.popup_aktiv)
		{
			ebus.menueSchliessen(null);
		}
		
		// The focus request is queued with invokeLater so it runs after the current focus event;
		// hasFocus is left unchanged.
		if (ebus.wartenGetchar  || ebus.popup_aktiv) 
		{
// Während der Main-Task wartet, hat immer das Mainframe Focus
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run() {ebus.mainframe.requestFocus();}
			});
		return;
		}
		ebusWindow.hasFocus = true;
		if (mouse_in_icon) return;
		
		// Windows of typ 6 skip the redirect check. The redirect needs this window in
		// ebus.windows, a different current window, no menu activity and noasync_fl == 1.
		if (ebusWindow.typ != 6)
		{
// Wenn ein anderes Ebus-Window als das übergebene aktiv ist,
// wird der Focus asynchron neu gesetzt
			EbusWindow aktebusWindow = ebus.getAktWindow();
			boolean bb = false;
			for (int j = 0; j < ebus.windows.size();j++)
			{
				if ((EbusWindow)ebus.windows.elementAt(j) == ebusWindow)
				{
					bb = true; break;
				}
			}
			if (aktebusWindow != ebusWindow && bb && !menue_ist_aktiv && !mouse_in_menue &&
				ebus.noasync_fl == 1)
			{
				Runnable ray = new Runnable()
				{
					public void run()
					{
						ebus.setWindowFocus(1);
					}
				};
				SwingUtilities.invokeLater(ray);
				return;
			}
		}
		
// Icons der Maske anzeigen
		if (ebusWindow.object instanceof EbusMask)
			((EbusMask)ebusWindow.object).showIcons();
	  
// Aktuelle Maske finden, die sich jetzt im Vordergrund befindet
		EbusMask ebusMask;
		// A typ 1 window with warten not 0 falls into the next branch, which only sets focus and
		// does not touch macros.
		if (ebusWindow.typ == 1 && ebusWindow.warten == 0)
		{
			ebusMask = (EbusMask)ebusWindow.object;
			if (ebusMask != null)
			{
				ebusMask.sich_onKeyMacros = ebusMask.getOnKeyMacros();
				macros_gesichert = true;
				if (!ebusMask.onKeyMacros.equals(""))
				{
					ebusMask.setOnKeyMacros(ebusMask.onKeyMacros);
				}
				if (!mouse_in_menue)
					ebus.setWindowFocus(1);
			}
		}
		else
		if (ebusWindow.typ == 0 || ebusWindow.typ == 1)
		{
			ebusMask = (EbusMask)ebusWindow.object;
			if (ebusMask != null)
			{
				if (!mouse_in_menue)
					ebus.setWindowFocus(1);
			}
		}
		else
		if (ebusWindow.typ == 4)
		{
			EbusTabControl tabcontrol = (EbusTabControl)ebusWindow.object;
			ebusMask = (EbusMask)tabcontrol.masken.elementAt(tabcontrol.aktuelle_maske);
			if (ebusMask != null)
			{
				if (!mouse_in_menue)
					ebus.setWindowFocus(1);
			}
		}
		
// Falls ein Selecta aktiv geworden ist
		if (ebusWindow.typ == 2 || ebusWindow.typ == 3)
		{
			EbusSelecta ebusSelecta = (EbusSelecta)ebusWindow.object;
			// The keyboard buffer is processed only when no cell edit is running. During an edit
			// focus goes to the edit component, and the checkbox gets it last when both exist;
			// otherwise the table gets focus.
			if (!ebusSelecta.selaedit_laeuft)
			{
// Tastaturpuffer des Tasks verarbeiten
			ebus.tastaturPufferVerarbeiten(ebusSelecta.jtable);
			}
			if (!mouse_in_menue)
			{
				if (ebusSelecta.selaedit_laeuft)
				{
					if (ebusSelecta.textField != null)
						ebusSelecta.textField.requestFocus();
					if (ebusSelecta.checkbox != null)
						ebusSelecta.checkbox.requestFocus();
				}
				else
				{
					ebusSelecta.jtable.requestFocus();
				}
			}
		}
// Falls ein TreeSelecta aktiv geworden ist
		if (ebusWindow.typ == 10)
		{
			EbusTreeview ebusTreeview = (EbusTreeview)ebusWindow.object;
			if (!mouse_in_menue)
			{
				ebusTreeview.tree.requestFocus();
			}
		}
	}
	
// Bei Verlassen der Maske die gesicherten OnKey-Makros wiederherstellen
	public void windowLostFocus(WindowEvent evt)
	{
		EbusMask ebusMask;
		// Restores only what windowGainedFocus saved, but first stores the macros in use now, so
		// the next gain of focus reinstalls them.
		if (ebusWindow.typ == 1 && ebusWindow.warten == 0)
		{
			ebusMask = (EbusMask)ebusWindow.object;
			if (macros_gesichert)
			{
// Aktuelle OnKey-Makros merken
			ebusMask.onKeyMacros = ebusMask.getOnKeyMacros();
// OnKeys wiederherstellen, die die Maske sich gemerkt hatte
			ebusMask.setOnKeyMacros(ebusMask.sich_onKeyMacros);
			macros_gesichert = false;
			}

// Icons der Maske aktualisieren
			ebusMask.showIcons();
		}
		// For tab controls the saved macros are restored whenever they are non-empty, without
		// using macros_gesichert.
		if (ebusWindow.typ == 4 && ebusWindow.warten == 0)
		{
			EbusTabControl tabcontrol = (EbusTabControl)ebusWindow.object;
			if (!tabcontrol.ebusmask.sich_onKeyMacros.equals(""))
// Gesicherte Makros sind vorhanden
			{
				tabcontrol.ebusmask.setOnKeyMacros(tabcontrol.ebusmask.sich_onKeyMacros);
			}
		}
		
		ebusWindow.hasFocus = false;
	}
  
}
