/*
 * JButton drawn as a header cell label; getInsets overrides the border-derived insets and builds a
 * fresh fixed Insets on every call.
 */
import java.awt.Insets;

import javax.swing.JButton;

/**
 * Header button with 1 px vertical and 3 px horizontal padding, the same as the body cell border.
 */
class EbusSelectaHeaderButton
extends JButton
{
  private final EbusSelectaHeaderRenderer renderer;

  EbusSelectaHeaderButton(EbusSelectaHeaderRenderer headerRenderer, String label)
  {
	    super(label);
	    renderer = headerRenderer;
	  }

  @Override
public Insets getInsets()
  {
    Insets i = new Insets(1, 3, 1, 3);
      return i;
    }

}
