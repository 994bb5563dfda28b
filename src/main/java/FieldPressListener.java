/*
 * Records the pressed button in ebus.mouse_status: 1 for the left, 2 for the right and 0 on
 * release. When the press lands on a field other than the current one, it checks the date and
 * stores the current value. If ebus.button_fl is 1, it also moves focus to the pressed field.
 */
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FieldPressListener extends MouseAdapter {

    private final EbusMask.MaskField field;

    private final EbusMask.MaskField clickedField;

    FieldPressListener(EbusMask.MaskField field, EbusMask.MaskField clickedField) {
        this.field = field;
        this.clickedField = clickedField;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            field.mask.ebus.mouse_status = 1;
        }
        // If both buttons are down, this check runs last, so 2 wins.
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) > 0) {
            field.mask.ebus.mouse_status = 2;
        }
        // aktuelles_feld is one-based, so field 3 is element 2 of felder.
        if (field.mask.felder.elementAt(field.mask.aktuelles_feld - 1)
                != clickedField) {
            // A result of -1 stops the press before the value is stored or focus moves.
            if (field.mask.pruefenDatum() == -1) {
                return;
            }
            field.mask.storeFieldValue(field.mask.aktuelles_feld);
            field.pending = 0;
            for (int i = 0; i < field.mask.anzahl_felder; ++i) {
                if (field.mask.felder.elementAt(i) == clickedField) {
                    if (field.mask.ebus.button_fl == 1) {
                        // feldFocusParam takes the one-based number, so index i becomes i + 1.
                        field.mask.feldFocusParam(i + 1, 1, 1);
                    }
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        field.mask.ebus.mouse_status = 0;
    }
}
