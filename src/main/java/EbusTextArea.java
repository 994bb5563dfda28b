/*
 * A JTextArea on a supplied Document with a 2-pixel margin. Focus moves with Ctrl+Tab and
 * Ctrl+Shift+Tab, which leaves plain Tab to the text area's own key handling.
 */
import java.awt.AWTKeyStroke;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.FocusManager;
import javax.swing.JTextArea;
import javax.swing.text.Document;

class EbusTextArea extends JTextArea
{
  public EbusTextArea(Document document)
  {
    super();
    initFocusTraversal();
    setDocument( document );
    setMargin( new java.awt.Insets( 2, 2, 2, 2 ) );
  }
  
  /**
   * Replaces both default traversal key sets with one key each. The modifier masks are separate
   * bits, so adding them gives the same value as OR-ing them.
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
