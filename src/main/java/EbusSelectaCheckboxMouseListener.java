import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EbusSelectaCheckboxMouseListener extends MouseAdapter {

	private final EbusSelecta this$0;
	
	EbusSelectaCheckboxMouseListener(EbusSelecta ebusselecta) {
		this$0 = ebusselecta;
	}

	/**
	 * Reports the checkbox state on every release, whether or not the state changed.
	 */
	public void mouseReleased(MouseEvent me) {
		this$0.checkboxStateChanged();
	}
}
