/*
 * A JTextField whose focus moves forward with Ctrl+Tab and backward with Ctrl+Shift+Tab, in place
 * of the default traversal keys.
 */
import java.awt.AWTKeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.FocusManager;
import javax.swing.JTextField;
import javax.swing.text.Document;

class EbusTextField extends JTextField
{
  public EbusTextField( Document document, String sdata, int cols )
  {
    super( document, sdata, cols );
    initFocusTraversal();
  }

  /**
   * Each set holds only one keystroke, so every default traversal key, including plain Tab, is
   * removed. The modifier masks are separate bits, so their sum equals their OR.
   */
  private void initFocusTraversal()
  {
    setFocusCycleRoot(true);
    Set keys;
    keys = new HashSet();
    keys.add( AWTKeyStroke.getAWTKeyStroke( KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK ) );
    setFocusTraversalKeys(  FocusManager.FORWARD_TRAVERSAL_KEYS,
                            keys );
    keys = new HashSet();
    keys.add( AWTKeyStroke.getAWTKeyStroke( KeyEvent.VK_TAB, 
                            InputEvent.CTRL_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK ) );
    setFocusTraversalKeys(  FocusManager.BACKWARD_TRAVERSAL_KEYS,
                            keys );
  }
}
