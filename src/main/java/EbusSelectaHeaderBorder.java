/*
 * Metal table header border whose editorBorderInsets field is replaced in the constructor for
 * every instance.
 */
import java.awt.Insets;

import javax.swing.plaf.metal.MetalBorders;

/**
 * Header border with no top or bottom inset and 2 px on the left and right.
 */
class EbusSelectaHeaderBorder
	extends MetalBorders.TableHeaderBorder
	{
	  private final EbusSelecta outer;

	  EbusSelectaHeaderBorder(EbusSelecta ebusselecta1)
	  {
	    outer = ebusselecta1;
	    editorBorderInsets = new Insets(0, 2, 0, 2);
	  }
}
