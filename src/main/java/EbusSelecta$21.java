import java.awt.Insets;

import javax.swing.JButton;

/**
 * Header button with 1 px vertical and 3 px horizontal padding, the same as the body cell border.
 */
class EbusSelecta$21
extends JButton
{
  private final EbusSelecta$20 renderer;

  EbusSelecta$21(EbusSelecta$20 headerRenderer, String label)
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
