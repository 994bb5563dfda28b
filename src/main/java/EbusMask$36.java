class EbusMask$36
       implements Runnable {

    EbusMask$36(EbusMask.MaskField maskfield) {
      field = maskfield;
    }

    public void run() {
        try {
            synchronized(field.ebusMask.macro_sync) {
                if(field.ebusMask.macro_laeuft) {
                    field.ebusMask.macro_sync.wait();
                }
                field.ebusMask.macro_ausfuehren(0, field.macroNr, 0, 0, 0, 0);
            }
        } catch(Exception exception){
             field.ebusMask.ebus.exception(exception);
        }
    }

    private final EbusMask.MaskField field;
}
