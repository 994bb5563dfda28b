/*
 * Mouse listener for a mask. A press records the button in ebus.mouse_status and points the mask's
 * window at this mask's split handle, owner and panel, then sets window focus and forwards the
 * event; a release resets the status to 0 and forwards it. Clicks are ignored.
 */
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EbusMaskMouseListener extends MouseAdapter {
	private final EbusMask ebusMask;

	EbusMaskMouseListener(EbusMask ebusMask) {
    	this.ebusMask = ebusMask;
    }

    public void mouseClicked(MouseEvent mouseevent) {}

    public void mousePressed(MouseEvent mouseevent) {
        if((mouseevent.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            ebusMask.ebus.mouse_status = 1;
        }
        // Tested second, so when both buttons are down the status ends as 2.
        if((mouseevent.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
            ebusMask.ebus.mouse_status = 2;
        }
    	// A mask inside a tab control reports the tab control's split handle, not its own.
    	int splithandle	= ebusMask.splithandle;
        if(ebusMask.ebusTabcon != null) {
        	splithandle = ebusMask.ebusTabcon.splithandle;
        }
        ebusMask.ebusWindow.focus_splithandle = splithandle;
        ebusMask.ebusWindow.split_object = ebusMask.maskOwner;
        ebusMask.ebusWindow.focus_panel = ebusMask.panel;
        ebusMask.ebus.setWindowFocus(1);
        ebusMask.ebus.doMousePressed(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent) {
        ebusMask.ebus.mouse_status = 0;
        ebusMask.ebus.doMouseReleased(mouseevent);
    }
}
