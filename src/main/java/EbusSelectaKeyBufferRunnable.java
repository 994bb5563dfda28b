import java.awt.Component;

class EbusSelectaKeyBufferRunnable implements Runnable {

	private final EbusSelecta this$0;
	/**
	 * The component is fixed at construction, so the deferred call uses it even if focus moves in
	 * between.
	 */
	private final Component focusComp;

	EbusSelectaKeyBufferRunnable(EbusSelecta ebusselecta, Component c) {
		this.this$0 = ebusselecta;
		this.focusComp = c;
	}

	public void run() {
		this$0.ebus.tastaturPufferVerarbeiten(focusComp);
	}
	
}
