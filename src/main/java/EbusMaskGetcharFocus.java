// Waehrend getchar wartet, behaelt das Hauptfenster den Focus
class EbusMaskGetcharFocus
       implements Runnable {

    EbusMaskGetcharFocus(EbusMask.MaskField maskfield) {
      field = maskfield;
    }

    /**
     * Reaches the main frame through the field's mask and its Ebus, and only requests focus; no
     * field state changes.
     */
    public void run() {
        field.mask.ebus.mainframe.requestFocus();
    }

    private final EbusMask.MaskField field;
}
