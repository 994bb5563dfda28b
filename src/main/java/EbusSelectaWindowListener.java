/*
 * Handles the close button of the select window. A close is ignored unless this window is ebus's
 * active one; otherwise it either runs the on-event 123 macro or ends the dialog at once.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class EbusSelectaWindowListener extends WindowAdapter
{
    private final EbusSelecta outer;
    
    EbusSelectaWindowListener(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    @Override
    public void windowClosing(final WindowEvent windowEvent) {
        // Ignores close requests unless this select window is the active one.
        if (this.outer.ebus.getAktWindow() != this.outer.selectWindow) {
            return;
        }
        // If a macro is bound to on-event 123, it runs instead of the close, and topRow records
        // the selected line's position in the visible area. Escape takes the same path.
        if (this.outer.ebus.getOnEvent(123).macroNummer != 0) {
            this.outer.topRow = this.outer.selectedLine - this.outer.scrollPane.getViewport().getViewPosition().y / (this.outer.pixelRow + this.outer.rowSpacing);
            this.outer.runOnEvent(1, 123, null);
        }
        else {
            // dialogBeenden is the same call mousePressed uses to end the dialog after a row is
            // chosen.
            this.outer.dialogBeenden();
        }
    }
}
