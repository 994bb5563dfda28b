/*
 * Keeps the select panel the same size as its host panel. On each resize it copies the host size
 * onto the panel and its hoehe/breite fields, refits the last column and revalidates the panel,
 * all on the event thread.
 */
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

class EbusSelectaResizeListener extends ComponentAdapter
{
    final EbusSelecta outer;
    
    EbusSelectaResizeListener(final EbusSelecta selecta) {
        this.outer = selecta;
    }
    
    @Override
    public void componentResized(final ComponentEvent componentEvent) {
        // Deferred so the host panel's new size is read after the resize has been processed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final Dimension size = outer.hostPanel.getSize();
                outer.panel.setSize(size);
                // hoehe and breite mirror the panel size and must stay in step with setSize.
                outer.panel.hoehe = size.height;
                outer.panel.breite = size.width;
                // The refit runs after hoehe and breite are updated, so it sees the new width.
                outer.fitLastColumn(2, outer.hostPanel);
                // Validate last, so the layout uses the new size and the refitted last column.
                outer.panel.validate();
            }
        });
    }
}
