/*
 * Bundles three lookup results so one method can return them together; the constructor does no
 * checks, so any field may be null.
 */
import javax.swing.JPanel;

/**
 * Window, object on it (mask, select list, ...) and panel found for a window reference.
 */
class EbusObjectRetcode {

	public EbusWindow ebusWindow;
	public Object object;
	public JPanel panel;

	public EbusObjectRetcode(final EbusWindow aEbusWindow, final Object aObject, final JPanel aPanel) {
		ebusWindow = aEbusWindow;
		object = aObject;
		panel = aPanel;
	}

}
