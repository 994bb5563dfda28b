/*
 * Makes a JScrollBar that passes its constructor arguments straight to Swing and replaces its
 * focus keys. Ctrl+Tab moves forward and Ctrl+Shift+Tab moves back, which matches EbusRadioButton.
 */
import java.awt.AWTKeyStroke;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JScrollBar;

//*******************************************************************************
//** class: EbusScrollBar         								                        **
//**-------------------------------------------------------------------------- **
//** Zweck: Klasse definiert ein JScrollBar mit EbusFocus-Traversal                                **
//*******************************************************************************

class EbusScrollBar extends JScrollBar
{

public EbusScrollBar(int orientation, int value, int extent, int min, int max)
{
  super(orientation,value,extent,min,max);
  initFocusKeys();
}
//***************************************************************************

private void initFocusKeys()
{
  // Setting the bar as its own focus cycle root and using only the Ctrl+Tab sets removes plain Tab
  // from focus traversal, so Tab arrives as a normal key event.
  setFocusCycleRoot(true);

  Set sett = new HashSet();
  sett.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK));
  setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, sett);

  sett = new HashSet();
  sett.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,
		KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));

  setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, sett);
}
//***************************************************************************

}
