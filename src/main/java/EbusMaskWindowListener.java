/*
 * Handles a close request on a mask's window, but only for the active window: one holding a tab
 * control whose ebusmask is this mask's owner, or this mask's own window. Nothing is ended unless
 * ebus.home_fl is 1.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EbusMaskWindowListener extends WindowAdapter {
	final EbusMask ebusMask;

	EbusMaskWindowListener(EbusMask ebusMask) {
    	this.ebusMask = ebusMask;
    }

    public void windowClosing(WindowEvent windowevent) {
        EbusTabControl ebustabcon = null;
    	// The checks and the close run under macro_sync, the lock that EbusMaskMacroWait holds
    	// around a macro call.
    	synchronized(ebusMask.macro_sync) {
        	EbusWindow ebuswindow = ebusMask.ebus.getAktWindow();
        	if(ebuswindow.getObject() instanceof EbusTabControl) {
            	ebustabcon = (EbusTabControl)ebuswindow.getObject();
            	if(ebustabcon.ebusmask != ebusMask.maskOwner) {
            		return;
                }
        	} else if(ebuswindow != ebusMask.ebusWindow) {
        		return;
            }
        	if(ebusMask.ebus.home_fl == 1) {
            	// Here the tab control's current mask is ended on a new thread, so the handler
            	// doesn't wait for it.
            	if(ebuswindow.typ == 4) {
                	final EbusMask mask = (EbusMask)ebustabcon.masken.elementAt(ebustabcon.aktuelle_maske);
                	Runnable r = new EbusMaskCloseRunnable(this, mask);
                	(new Thread(r)).start();
            	} else {
                	ebusMask.maskeBeenden(1, null);
                }
        	}
        	return;
        }
    }
}
