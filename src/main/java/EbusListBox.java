/*
 * Creates a JList that is its own focus cycle root and replaces its traversal keys, so plain Tab
 * no longer moves focus out; Ctrl+Tab leaves forward and Ctrl+Shift+Tab backward.
 */
import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;
import javax.swing.ListModel;

class EbusListBox extends JList {
    public EbusListBox(ListModel dataModel) {
        super(dataModel);
        setupFocusTraversal();
    }
    
    private void setupFocusTraversal() {
        setFocusCycleRoot(true);
        
        // Strg+Tab verlaesst die Liste vorwaerts
        Set<AWTKeyStroke> forwardSet = new HashSet<AWTKeyStroke>();
        forwardSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK));
        // Setting the set replaces the inherited Tab keys instead of adding to them.
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardSet);
        
        // Strg+Umschalt+Tab verlaesst die Liste rueckwaerts
        Set<AWTKeyStroke> backwardSet = new HashSet<AWTKeyStroke>();
        backwardSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,
                InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardSet);
    }
}
