/**
 * Ends a mask on its own thread: run calls maskeBeenden(1, ...) on the given mask with the
 * listener's mask's maskOwner.
 */
class EbusMaskCloseRunnable
       implements Runnable {

    EbusMaskCloseRunnable(EbusMaskWindowListener windowListener, EbusMask mask1) {
      listener = windowListener;
      mask = mask1;
    }

    public void run() {
    	mask.maskeBeenden(1, listener.ebusMask.maskOwner);
    }

    private final EbusMaskWindowListener listener;
	private final EbusMask mask;
}
