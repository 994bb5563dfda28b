/*
 * A mouse listener for a text-field field. A single click on the current field, when the field has
 * a macro, starts a thread for TextClickMacroRunnable. If the caret is not at ebus.e_col, it also
 * starts TextCaretRunnable. The two threads compete for macro_sync.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextClickListener extends MouseAdapter {

    final EbusMask.MaskField field;

    private final EbusMask.MaskField clickedField;

    TextClickListener(EbusMask.MaskField field, EbusMask.MaskField clickedField) {
        this.field = field;
        this.clickedField = clickedField;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1) {
            // When async_aufruf returns true for the clicked field, the click is not handled here.
            if (!field.mask.async_aufruf(clickedField)) {
                if (field.macroNr != 0) {
                    if (field.mask.istAktuellesFeld(clickedField)) {
                        TextClickMacroRunnable t;
                        boolean caret_changed = false;
                        // The comparison treats e_col as one-based: e_col 4 against caret 3 counts
                        // as unchanged.
                        if (field.mask.ebus.e_col - 1 != field.textField.getCaretPosition()) {
                            caret_changed = true;
                        }
                        t = new TextClickMacroRunnable(this);
                        new Thread(t).start();
                        if (caret_changed) {
                            TextCaretRunnable w;
                            w = new TextCaretRunnable(this);
                            new Thread(w).start();
                        }
                    }
                }
            }
        }
    }
}
