class EbusMask$6
       implements Runnable {

    EbusMask$6(EbusMask$5 windowListener, EbusMask mask1) {
      listener = windowListener;
      mask = mask1;
    }

    public void run() {
    	mask.maskeBeenden(1, listener.ebusMask.maskOwner);
    }

    private final EbusMask$5 listener;
	private final EbusMask mask;
}
