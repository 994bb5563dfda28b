/*
 * Closes the print preview when its window is closed, then drops the job's references to the
 * frame, the print lines and the page offsets.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EbusPrintJobWindowListener extends WindowAdapter {

	private final EbusPrintJob job;

	EbusPrintJobWindowListener(EbusPrintJob ebusPrintJob) {
		job = ebusPrintJob;
	}

	public void windowClosing(WindowEvent we) {
        // closePreview runs before the frame and page data are set to null, so it still sees them.
        job.closePreview();
        job.frame = null;
        job.druckzeilen = null;
        job.pageOffsets = null;
    }
	
}
