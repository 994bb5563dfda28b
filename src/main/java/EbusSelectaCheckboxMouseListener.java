/*
 * Sends every mouse release on the checkbox to EbusSelecta.checkboxStateChanged, so the table sees
 * clicks made with the mouse.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EbusSelectaCheckboxMouseListener extends MouseAdapter {

	private final EbusSelecta outer;
	
	EbusSelectaCheckboxMouseListener(EbusSelecta ebusselecta) {
		outer = ebusselecta;
	}

	/**
	 * Reports the checkbox state on every release, whether or not the state changed.
	 */
	public void mouseReleased(MouseEvent me) {
		outer.checkboxStateChanged();
	}
}
