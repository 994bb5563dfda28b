/*
 * Holds the state of one split of a window: the displayed JSplitPane, the two components on either
 * side, the content that was split, and the new part with its panel and the mask, select list or
 * tree view placed in it. The constructor takes everything at once and attaches an
 * EbusSplitPaneMouseListener to the split pane. object starts null.
 */
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Ein geteilter Bereich eines Windows, wie ihn __split_window anlegt. Das Objekt haelt den
 * JSplitPane und alles, was zum Weiterteilen, Entfernen und Fokussieren des neuen Teils noetig ist;
 * es liegt in EbusWindow.splitpanes.
 *
 * @see Ebus#__split_window
 */
class EbusSplitPane {

	public int progtyp;                // aufrufendes Programm: Art
	public Object progobj;             // aufrufendes Programm: Objekt
	public int typ;                    // Richtung 1-4 aus __split_window
	public EbusWindow ebusWindow;      // Window, in dem geteilt wurde
	public JSplitPane splitPane;       // der angezeigte (aeussere) Split-Pane
	public int orientierung;           // JSplitPane.HORIZONTAL_SPLIT oder VERTICAL_SPLIT
	public int location;               // Divider-Position beim Anlegen
	public JComponent altcomp;         // Inhalt, der geteilt wurde
	public JComponent neucomp;         // neuer Teil; nimmt Maske, Selecta oder Treeview auf
	public int splitPaneNr;            // Split-Handle (> 5000)
	public JComponent comp1;           // linke bzw. obere Komponente
	public JComponent comp2;           // rechte bzw. untere Komponente
	public JPanel panel;               // Zeichenflaeche des neuen Teils
	public Object object = null;       // Maske, Selecta oder Treeview im neuen Teil

	/**
	 * fenster ist das Window bzw. der Split-Handle, der geteilt wurde; er steckt schon in
	 * ebusWindow und wird nicht gesondert gehalten.
	 */
	public EbusSplitPane(int progtyp, Object progobj, int fenster, int typ,
	                     EbusWindow ebusWindow, JSplitPane splitPane, int orientierung,
	                     int location, JComponent altcomp, JComponent neucomp,
	                     int splitPaneNr, JComponent comp1, JComponent comp2, JPanel panel) {
		this.progtyp = progtyp;
		this.progobj = progobj;
		this.typ = typ;
		this.ebusWindow = ebusWindow;
		this.splitPane = splitPane;
		this.orientierung = orientierung;
		this.location = location;
		this.altcomp = altcomp;
		this.neucomp = neucomp;
		this.splitPaneNr = splitPaneNr;
		this.comp1 = comp1;
		this.comp2 = comp2;
		this.panel = panel;
		// Added in the constructor, so each EbusSplitPane object registers exactly one listener on
		// its pane.
		splitPane.addMouseListener(new EbusSplitPaneMouseListener(this));
	}
}
