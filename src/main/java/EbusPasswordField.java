/*
 * Password field that is made a focus cycle root and given Ctrl+Tab and Ctrl+Shift+Tab as its only
 * forward and backward traversal keys, replacing the defaults. The constructor hands document,
 * text and column count straight to JPasswordField.
 */
import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

class EbusPasswordField extends JPasswordField {

	public EbusPasswordField(final Document doc, final String text, final int columns) {
		super(doc, text, columns);

		setupFocusTraversal();
	}

	// Focus moves on with Ctrl+Tab and back with Ctrl+Shift+Tab
	private void setupFocusTraversal() {
		setFocusCycleRoot(true);

		// Each set holds a single keystroke, so no other key moves focus out in that direction.
		Set forward = new HashSet();
		forward.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK));
		setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);

		Set backward = new HashSet();
		backward.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
	}

}
