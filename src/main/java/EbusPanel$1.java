import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Prints a line to standard output on each mouse press.
 */
class EbusPanel$1 extends MouseAdapter {

	private final EbusPanel panel;

	EbusPanel$1(EbusPanel ebusPanel) {
		panel = ebusPanel;
	}

	@Override
    public void mousePressed(MouseEvent e) {
		System.out.println("mouse");
    }

}
