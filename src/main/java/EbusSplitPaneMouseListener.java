/*
 * Listens for presses on a split pane and prints one line to standard output for each.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EbusSplitPaneMouseListener extends MouseAdapter {

	private final EbusSplitPane outer;
	
	EbusSplitPaneMouseListener(EbusSplitPane ebussplitpane) {
		outer = ebussplitpane;
	}

	/**
	 * Only prints to standard output on each press. The event is not consumed.
	 */
	public void mousePressed(MouseEvent me) {
	    System.out.println("mouse");
	}

}
