/*
 * Gives the table keyboard focus whenever the pointer is pressed on the component this listener is
 * attached to.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EbusSelectaScrollMouseListener extends MouseAdapter
{
    private final EbusSelecta outer;
    
    EbusSelectaScrollMouseListener(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    /**
     * Moves keyboard focus to the table so that later key presses go to its key listener.
     */
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        this.outer.jtable.requestFocus();
    }
}
