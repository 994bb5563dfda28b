class EbusMask$37
       implements Runnable {

    EbusMask$37(EbusMask.MaskField maskfield) {
      field = maskfield;
    }

    public void run() {
        field.ebusMask.ebus.mainframe.requestFocus();
    }

    private final EbusMask.MaskField field;
}
