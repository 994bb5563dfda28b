/*
 * Component that never keeps focus itself: whenever it gains focus, it passes focus on to a
 * control of the print job, chosen by listMode.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EbusPrintJobFocusListener extends FocusAdapter {

	private final EbusPrintJob job;

	EbusPrintJobFocusListener(EbusPrintJob ebusPrintJob) {
		job = ebusPrintJob;
	}

	/**
	 * Focus is passed on: to the print button in list mode, otherwise to the page label.
	 */
	public void focusGained(FocusEvent e) {
        if (job.listMode > 0) {
            job.printButton.requestFocus();
        } else {
            job.pageLabel.requestFocus();
        }
    }
	
}
