/*
 * Runnable that passes the component captured at construction to ebus.tastaturPufferVerarbeiten
 * when run, so the buffered keys are processed for that component.
 */
import java.awt.Component;

class EbusSelectaKeyBufferRunnable implements Runnable {

	private final EbusSelecta outer;
	/**
	 * The component is fixed at construction, so the deferred call uses it even if focus moves in
	 * between.
	 */
	private final Component focusComp;

	EbusSelectaKeyBufferRunnable(EbusSelecta ebusselecta, Component c) {
		this.outer = ebusselecta;
		this.focusComp = c;
	}

	public void run() {
		outer.ebus.tastaturPufferVerarbeiten(focusComp);
	}
	
}
