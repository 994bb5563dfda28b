/*
 * A mouse listener for list fields. When ebus.gr_listbox_fl is 1, the field has a nonzero macroNr
 * and the clicked field is current, it starts a thread. A single click starts
 * ListboxSingleClickRunnable and a double click starts ListboxDoubleClickRunnable.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FieldClickListener extends MouseAdapter {

    final EbusMask.MaskField field;

    private final EbusMask.MaskField clickedField;

    FieldClickListener(EbusMask.MaskField field, EbusMask.MaskField clickedField) {
        this.field = field;
        this.clickedField = clickedField;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1) {
            if (field.mask.ebus.gr_listbox_fl == 1) {
                if (field.macroNr != 0) {
                    if (field.mask.istAktuellesFeld(clickedField)) {
                        ListboxSingleClickRunnable t;
                        t = new ListboxSingleClickRunnable(this);
                        new Thread(t).start();
                    }
                }
            }
        }
        // Swing first reports a double click as an event with count 1, so one double click starts
        // the single-click and double-click runnables.
        if (e.getClickCount() == 2) {
            if (field.mask.ebus.gr_listbox_fl == 1) {
                if (field.macroNr != 0) {
                    if (field.mask.istAktuellesFeld(clickedField)) {
                        ListboxDoubleClickRunnable t;
                        t = new ListboxDoubleClickRunnable(this);
                        new Thread(t).start();
                    }
                }
            }
        }
    }
}
