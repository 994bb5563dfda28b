/*
 * Mouse listener created per EbusPanel; only the press event is overridden, and other mouse events
 * keep MouseAdapter's empty defaults.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Prints a line to standard output on each mouse press.
 */
class EbusPanelMouseListener extends MouseAdapter {

	private final EbusPanel panel;

	EbusPanelMouseListener(EbusPanel ebusPanel) {
		panel = ebusPanel;
	}

	@Override
    public void mousePressed(MouseEvent e) {
		System.out.println("mouse");
    }

}
