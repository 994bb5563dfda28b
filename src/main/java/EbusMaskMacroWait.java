// Wartet, bis das laufende Makro der Maske fertig ist, und startet dann das Feldmakro
class EbusMaskMacroWait
       implements Runnable {

    EbusMaskMacroWait(EbusMask.MaskField maskfield) {
      field = maskfield;
    }

    public void run() {
        try {
            // The wait and the macro call both run under macro_sync; wait gives the lock up until
            // macro_sync is notified.
            synchronized(field.mask.macro_sync) {
                if(field.mask.macro_laeuft) {
                    field.mask.macro_sync.wait();
                }
                // Runs the field's macro macroNr; any exception, an interrupted wait included,
                // goes to ebus.exception.
                field.mask.macro_ausfuehren(0, field.macroNr, 0, 0, 0, 0);
            }
        } catch(Exception exception){
             field.mask.ebus.exception(exception);
        }
    }

    private final EbusMask.MaskField field;
}
