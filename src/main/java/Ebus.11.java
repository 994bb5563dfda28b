import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

public class Ebus implements KeyListener {

	public Ebus ebus;

	public EbusIClient client = null;
	public boolean ist_client = false;

	public int pixel_zeile = 0;
	public int pixel_spalte = 0;

	public int zeilen_abstand = 1;
	public int maximized = 0;
	public int minimized = 0;

	public Font menuFont = null;

	public JFrame mainframe = null;
	public JTextField status_Zeile;

	public EbusIcon toolBarIcons[] = new EbusIcon[25];
	public int mainframe_maxicons = 24;

	public Font standard_font = null;
	public Font field_font = null;

	public FontMetrics fontMetrics = null;
	public int eb_fonthoehe = 0;
	public double eb_fontwidth = 1;
	public double eb_fixedfontwidth = 1;
	public Vector windows = new Vector(10, 10);

	public EbusWindow on_selectline_window = null;

	public boolean prog_ending = false;

	public boolean ist_applet = false;
	public boolean client_ist_applet = false;

	private String byteText = "";
	private int elseCount = 0;
	private int keyBase = 58000;
	public String e_errortext = null;

	public int keyState = 0;

	public int eb_field_font = 0;

	public int gr_gdiprint_fl = 1;

	private int[] keyTable = new int[33];

	public EbusPrintJob clientEbusPrintJob = null;
	public EbusPrintJob ebusPrintJob = null;

	// Beobachtet die Bewegung des Mauszeigers, setzt den Leerlaufbeginn neu und
	// merkt sich die Mausposition.
	public class MouseTracker implements MouseMotionListener {

		public void mouseMoved(MouseEvent evt) {

			setIdle_start();
			// Screen position is the component's screen origin plus the offset inside it.
			mouse_x_pos = evt.getComponent().getLocationOnScreen().x + evt.getX();
			mouse_y_pos = evt.getComponent().getLocationOnScreen().y + evt.getY();

			// Moving the mouse clears a wait cursor shown on the toolbar by resetting the main
			// frame cursor.
			if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR) {
				mainframe.setCursor(__getCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		public void mouseDragged(MouseEvent evt) {

			setIdle_start();
			mouse_x_pos = evt.getComponent().getLocationOnScreen().x + evt.getX();
			mouse_y_pos = evt.getComponent().getLocationOnScreen().y + evt.getY();

		}
	}

	/** Zeichnet ein ausgefülltes Rechteck in der vordefinierten Farbe. */
	public int __gr_fillrect(int mode, double y, double x, double laenge_y, double laenge_x, int r, int g, int b,
			int nr) {

		EbusWindow w;
		JPanel panel;
		Object obj;

		// When a client is attached, the call is only forwarded to it. Once prog_ending is set,
		// nothing is forwarded. A failing remote call is passed to exception() and the caller
		// still gets 1.
		if (client != null) {

			if (prog_ending)
				return (1);

			try {
				return (client.__gr_fillrect_cl(mode, y, x, laenge_y, laenge_x, r, g, b, nr));
			} catch (Exception e) {
				exception(e);
				return (1);
			}
		}

		EbusObjectRetcode ret = resolveObjectRetcode(nr);
		w = ret.ebusWindow;
		obj = ret.object;
		panel = ret.panel;

		// Mode bit 1 draws into the selection line of on_selectline_window instead of the panel
		// that nr resolves to.
		if ((mode & 1) == 1) {
			w = on_selectline_window;
			panel = w.focus_panel;
		}

		// A tab control redirects drawing to its current mask. If a mask's current field
		// (aktuelles_feld is 1-based) is a tab field 't', the window changes too, so the paint
		// object lands in the tab mask's list.
		if (w.getObject() instanceof EbusTabControl) {
			panel = ((EbusTabControl) w.getObject()).getAktuelleMaske().panel;
		} else if (w.getObject() instanceof EbusMask) {
			EbusMask mask = (EbusMask) w.getObject();
			if (mask.aktuelles_feld > 0) {
				EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld - 1);
				if (mf.fieldType == 't') {
					panel = mf.tabControl.getAktuelleMaske().panel;
					w = mf.tabControl.getAktuelleMaske().ebusWindow;
				}
			}
		}

		if ((mode & 1) == 0 && panel == null)
			return (1);

		// In selection line mode the rectangle is painted straight into the element's buffered
		// image. It is never added to paintObjects. Drawing is skipped if that image has no
		// Graphics2D.
		if ((mode & 1) == 1) {

			EbusSelecta ebusSelecta = w.ebusSelecta;
			if (ebusSelecta.on_selectline_element.bi == null) {
				ebusSelecta.createBi();
			}
			Graphics2D gr = ebusSelecta.on_selectline_element.graphics;
			if (gr == null)
				return (1);

			EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r, g, b);
			ebpo.fillRect(gr);

			return (1);
		}

		// Negative Farbwerte: passende Rechtecke aus den EbusPaintObjekten entfernen
		if (r < 0 || g < 0 || b < 0) {
			for (int i = 0; i < w.paintObjects.size(); i++) {
				EbusPaintObject ebpo = (EbusPaintObject) w.paintObjects.elementAt(i);
				if (ebpo.typ == 2 && ebpo.panel == panel) {
					if (ebpo.zeile == y && ebpo.spalte == x && ebpo.laenge_y == laenge_y && ebpo.laenge_x == laenge_x) {
						w.paintObjects.removeElementAt(i);
						repaintPanel(panel, ebpo.paintrect);
					}
				}
			}

			return (1);
		}

		// Stored in paintObjects so later repaints draw it again. Only its own paintrect is
		// repainted now.
		EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r, g, b);
		w.paintObjects.add(ebpo);

		repaintPanel(panel, ebpo.paintrect);

		return (1);
	}

	/** Zeichnet ein mit Farbverlauf ausgefülltes Rechteck in der vordefinierten Farbe. */

	public int __gr_fillrect_gradient(int mode, double y, double x, double laenge_y, double laenge_x, int r1, int g1, int b1, int r2,
			int g2, int b2, int steps, int nr) {

		EbusWindow w;
		JPanel panel;
		Object obj;

		if (client != null) {

			if (prog_ending)
				return (1);

			try {
				return (client.__gr_fillrect_gradient_cl(mode, y, x, laenge_y, laenge_x, r1, g1, b1, r2, g2, b2, steps,
						nr));
			} catch (Exception e) {
				exception(e);
				return (1);
			}
		}

		EbusObjectRetcode ret = resolveObjectRetcode(nr);
		w = ret.ebusWindow;
		obj = ret.object;
		panel = ret.panel;

		if ((mode & 1) == 1) {
			w = on_selectline_window;
			panel = w.focus_panel;
		}

		if (w.getObject() instanceof EbusTabControl) {
			panel = ((EbusTabControl) w.getObject()).getAktuelleMaske().panel;
		} else if (w.getObject() instanceof EbusMask) {
			EbusMask mask = (EbusMask) w.getObject();
			if (mask.aktuelles_feld > 0) {
				EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld - 1);
				if (mf.fieldType == 't') {
					panel = mf.tabControl.getAktuelleMaske().panel;
					w = mf.tabControl.getAktuelleMaske().ebusWindow;
				}
			}
		}

		if ((mode & 1) == 0 && panel == null)
			return (1);

		if ((mode & 1) == 1) {

			EbusSelecta ebusSelecta = w.ebusSelecta;
			if (ebusSelecta.on_selectline_element.bi == null) {
				ebusSelecta.createBi();
			}
			Graphics2D gr = ebusSelecta.on_selectline_element.graphics;
			if (gr == null)
				return (1);

			EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r1, g1, b1, r2, g2, b2,
					steps);
			ebpo.fillRect(gr);

			return (1);
		}

		// If any of the six colour components is negative, matching gradient rectangles (typ 7)
		// are removed instead of drawn. The rest works as in __gr_fillrect.
		if (r1 < 0 || g1 < 0 || b1 < 0 || r2 < 0 || g2 < 0 || b2 < 0) {
			for (int i = 0; i < w.paintObjects.size(); i++) {
				EbusPaintObject ebpo = (EbusPaintObject) w.paintObjects.elementAt(i);
				if (ebpo.typ == 7 && ebpo.panel == panel) {
					if (ebpo.zeile == y && ebpo.spalte == x && ebpo.laenge_y == laenge_y && ebpo.laenge_x == laenge_x) {
						w.paintObjects.removeElementAt(i);
						repaintPanel(panel, ebpo.paintrect);
					}
				}
			}

			return (1);
		}

		EbusPaintObject ebpo = new EbusPaintObject(ebus, panel, y, x, laenge_y, laenge_x, r1, g1, b1, r2, g2, b2, steps);
		w.paintObjects.add(ebpo);

		repaintPanel(panel, ebpo.paintrect);

		return (1);
	}

	/** Legt die neue Fonthöhe für die Standardschriftart fest. */
	public void __gr_fontheight(int hoehe) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_fontheight_cl(hoehe);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// The window state is read before resizing so it can be restored after pack().
		boolean maxim = false; // Form zuvor maximiert?
		int iminiz = 0; // Form zuvor minimiert?

		maxim = maximized == 1;
		iminiz = minimized;

		// Keep the old font object. Fields still holding exactly this instance, compared by
		// identity below, are switched to the new standard font.
		Font f = standard_font;
		eb_fonthoehe = hoehe;

		// Frame-Größe auf 0 setzen
		mainframe.setSize(new Dimension(0, 0));

		// Erzeuge neuen Font
		eb_fonthoehe = createStandardFont(eb_fonthoehe, 0);
		field_font = fontErzeugen(1, eb_field_font);

		// Bit 1 of eb_field_font takes the column width from the digit '0' of the field font.
		// Otherwise pixel_spalte is not changed here.
		if ((eb_field_font & 1) == 1) {

			fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(field_font);
			pixel_spalte = fontMetrics.charWidth('0');
		}

		if (status_Zeile != null)
			status_Zeile.setFont(standard_font);

		for (int i = 0; i < windows.size(); i++) {
			EbusWindow w = (EbusWindow) windows.elementAt(i);
			if (w.getObject() instanceof EbusMask == false)
				continue;

			EbusMask mask = null;
			int z;
			// z = -1 handles the window's own mask, then z = 0.. the split panes.
			for (z = -1; z < w.splitpanes.size(); z++) {
				if (z == -1)
					mask = (EbusMask) w.getObject();
				else {
					EbusSplitPane esp = (EbusSplitPane) w.splitpanes.elementAt(z);
					if (esp.object instanceof EbusMask)
						mask = (EbusMask) esp.object;
				}

				if (mask == null)
					continue;

				// Example: 20 lines, pixel_zeile 16, zeilen_abstand 1 gives 20*17+1 = 341 px. 80
				// columns at pixel_spalte 8 give 80*8+2 = 642 px.
				int h = mask.zeilen * (pixel_zeile + zeilen_abstand) + 1;
				int w2 = mask.spalten * pixel_spalte + 2;
				mask.panel.setPreferredSize(new Dimension(w2, h));

				// Box korrigieren
				for (int m = 0; m < mask.boxen.size(); m++) {
					EbusBox box = (EbusBox) mask.boxen.elementAt(m);
					box.ebusResize();
				}

				// Schriften der Felder anpassen
				for (int m = 0; m < mask.felder.size(); m++) {
					EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(m);
					if (mf.font == f)
						mf.font = standard_font;

					// Single-line 'E' fields in mode 1 and types 'A', 'a', 'N' use the field font.
					// 'M' and 'L' keep their own font, and all others get the standard font.
					if ((mf.fieldType == 'E' && mf.mode == 1 && mf.lineRow == 1) || mf.fieldType == 'A'
							|| mf.fieldType == 'a' || mf.fieldType == 'N')
						mf.component.setFont(field_font);
					else if (mf.fieldType == 'M' || mf.fieldType == 'L')
						mf.component.setFont(mf.font);
					else
						mf.component.setFont(standard_font);

					mf.layoutInBox(1);
					if (mf.labelControl != null)
						mf.labelControl.berechneFont(mf.labelControl.schrift, mf.labelControl.schrift_hoehe);
				}
			}
		}

		// Frame neu packen und vorherigen Fensterzustand wiederherstellen
		final boolean sich_maximized = maxim;
		final int sich_minimized = iminiz;
		// Runs on the event thread after the fonts are rebuilt. Maximized or iconified state is
		// set again after pack(), which resets the size.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mainframe.pack();
				if (sich_maximized)
					mainframe.setExtendedState(Frame.MAXIMIZED_BOTH);
				if (sich_minimized == 1)
					mainframe.setExtendedState(Frame.ICONIFIED);
			}
		});

	}

	/** Setzt die Breite der Standardschriftart. */
	public void __gr_fontwidth(int mode, double width) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_fontwidth_cl(mode, width);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// Gibt es schon diese Fontbreite?
		if (mode == 0) {
			if (eb_fontwidth == width)
				return;
			eb_fontwidth = width;
		} else {
			if (eb_fixedfontwidth == width)
				return;
			eb_fixedfontwidth = width;
		}

		// The current height is reused, so only the width changes.
		__gr_fontheight(eb_fonthoehe);
	}

	/** Bitmapmaße in Variablen liefern. */
	public int __gr_get_bitmapsize(Object obj, String bitmapname, int hoehe_nr, int hoehe_element, int breite_nr,
			int breite_element) {

		EbusRetcode ret = __gr_get_bitmapsize_client(bitmapname, hoehe_nr, hoehe_element, breite_nr, breite_element);

		if (obj instanceof EbusMain) {
			EbusMain main = (EbusMain) obj;

			// Element -1 writes a plain variable. Any other value writes that array element. d1 is
			// the height and d2 the width.
			if (hoehe_element == -1)
				main.setVar(hoehe_nr, new Integer((int) ret.d1));
			else
				main.setIntArray(hoehe_nr, hoehe_element, (int) ret.d1);

			if (breite_element == -1)
				main.setVar(breite_nr, new Integer((int) ret.d2));
			else
				main.setIntArray(breite_nr, breite_element, (int) ret.d2);
		}

		if (obj instanceof EbusProg) {
			EbusProg prog = (EbusProg) obj;

			if (hoehe_element == -1)
				prog.setVar(hoehe_nr, new Integer((int) ret.d1));
			else
				prog.setIntArray(hoehe_nr, hoehe_element, (int) ret.d1);

			if (breite_element == -1)
				prog.setVar(breite_nr, new Integer((int) ret.d2));
			else
				prog.setIntArray(breite_nr, breite_element, (int) ret.d2);
		}

		// 0 on success, 7500 if the image could not be loaded.
		return ret.i1;
	}

	/** Liefert die Bitmapmaße. */
	public EbusRetcode __gr_get_bitmapsize_client(String bitmapname, int hoehe_nr, int hoehe_element, int breite_nr,
			int breite_element) {

		if (client != null) {

			// After shutdown the caller gets the same result as a failed load: sizes -1 and code
			// 7500.
			if (prog_ending) {
				e_errortext = getString("Bild konnte nicht geladen werden.");
				return (new EbusRetcode(-1.0, -1.0, 7500));
			}

			try {
				return (client.__gr_get_bitmapsize_client_cl(bitmapname, hoehe_nr, hoehe_element, breite_nr,
						breite_element));
			} catch (Exception e) {
				exception(e);
				e_errortext = getString("Bild konnte nicht geladen werden.");
				return (new EbusRetcode(-1.0, -1.0, 7500));
			}
		}

		ImageIcon image = EbusImage.getImageIcon(ebus, bitmapname, false);
		int hoehe = 0;
		int breite = 0;
		int retcode = 0;
		if (image == null) {
			retcode = 7500;
			e_errortext = getString("Bild konnte nicht geladen werden.");
		} else {
			hoehe = image.getImage().getHeight(null);
			breite = image.getImage().getWidth(null);
		}

		return (new EbusRetcode(hoehe, breite, retcode));
	}

	/** Liefert die Namen der verfügbaren Schriftarten. */
	public String __gr_get_fontnames(int first, int anzahl, String trenner) {

		if (client != null) {

			if (prog_ending)
				return ("");

			try {
				return (client.__gr_get_fontnames_cl(first, anzahl, trenner));
			} catch (Exception e) {
				exception(e);
				return ("");
			}
		}

		// An empty separator becomes ";". Longer separators are cut to their first character, so
		// ", " becomes ",".
		if (trenner.equals(""))
			trenner = ";";

		if (trenner.length() > 1)
			trenner = trenner.substring(0, 1);

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String[] fontNames = ge.getAvailableFontFamilyNames();
		String retFontNames = "";

		for (int i = 0; i < fontNames.length; i++) {
			if (i > 0)
				retFontNames += trenner;
			retFontNames += fontNames[i];
		}

		return retFontNames;
	}

	/** Liefert die Items der Listbox. */
	public String __gr_get_listbox_items(int maskenNr, int feldNr, String trenner) {

		if (client != null) {

			if (prog_ending)
				return ("");

			try {
				client.__gr_get_listbox_items_cl(maskenNr, feldNr, trenner);
			} catch (Exception e) {
				exception(e);
			}

			return ("");
		}

		if (trenner.equals(""))
			trenner = ";";

		if (trenner.length() > 1)
			trenner = trenner.substring(0, 1);

		int i2;
		EbusMask mask;
		for (i2 = 1; i2 <= windows.size(); i2++) {
			EbusWindow w = (EbusWindow) windows.elementAt(i2 - 1);

			mask = null;
			if (w.getObject() instanceof EbusTabControl)
				mask = ((EbusTabControl) w.getObject()).getAktuelleMaske();
			else if (w.getObject() instanceof EbusMask)
				mask = (EbusMask) w.getObject();

			if (mask == null)
				continue;

			// Infos von originaler Maske anhand der Feldnummer finden.
			int maskFeldNr = mask.get_feldnr(feldNr);
			// The field number is mapped with get_feldnr before the mask number is checked. The
			// first window whose mask has masknr1 equal to maskenNr gives the answer.
			if (mask.masknr1 != maskenNr)
				continue;

			if (maskFeldNr > 0 && maskFeldNr <= mask.anzahl_felder) {
				EbusMask.MaskField mf = (EbusMask.MaskField) mask.felder.elementAt(maskFeldNr - 1);

				String retListbox = "";

				// 'L' reads the list model and 'M' the combo box items. Other field types yield
				// "".
				if (mf.fieldType == 'L') {

					ListModel lm = mf.listBox.getModel();
					int anz = lm.getSize();
					for (int i = 0; i < anz; i++) {
						if (i > 0)
							retListbox += trenner;
						retListbox += lm.getElementAt(i).toString();
					}
				}
				if (mf.fieldType == 'M') {
					int anz = mf.comboBox.getItemCount();
					for (int i = 0; i < anz; i++) {
						if (i > 0)
							retListbox += trenner;
						retListbox += mf.comboBox.getItemAt(i).toString();
					}

					return (retListbox);
				}

				return (retListbox);
			}
		}

		return ("");
	}

	/** Menübitmapmaße in Variablen liefern. */
	public EbusRetcode __gr_get_menue_bitmapsize() {

		if (client != null) {

			if (prog_ending)
				return (new EbusRetcode(-1.0, -1.0));

			try {
				return (client.__gr_get_menue_bitmapsize_cl());
			} catch (Exception e) {
				exception(e);
				return (new EbusRetcode(-1.0, -1.0));
			}
		}

		FontMetrics fm = mainframe.getContentPane().getGraphics().getFontMetrics(menuFont);
		// Height of the menu font. The width is 20 columns, e.g. 20*8 = 160 px.
		return (new EbusRetcode(fm.getHeight(), 20 * pixel_spalte));
	}

	/** Liefert die Namen der verfügbaren Drucker. */
	public String __gr_get_printernames(String trenner) {

		// With no client, or with an applet client, printer names are read locally. An applet
		// itself gets "". A client process creates its print job the first time it is needed.
		if (client == null || client_ist_applet == true) {
			if (ist_applet)
				return ("");

			if (ist_client) {
				if (clientEbusPrintJob == null)
					clientEbusPrintJob = new EbusPrintJob(this, "", false);
				return (clientEbusPrintJob.getPrinterNames(trenner));
			} else
				return (ebusPrintJob.getPrinterNames(trenner));
		}

		if (prog_ending)
			return ("");

		try {
			return (client.__gr_get_printernames_cl(trenner));
		} catch (Exception e) {
			exception(e);
			return ("");
		}

	}

	/** Gibt eine Grafik aus bzw. nimmt sie in den Druckauftrag auf. */
	public int __gr_graphic(String filename, int x_mm, double y_mm, double x_prc, double y_prc, double prc_mode,
			String drucker, String lpt, String pa, String produkt, String property, String fname_opt, String string6,
			String string7, String string8, String string9, String string10, String string11) {

		// Any x_mm other than 0, -1 or -2 adds the graphic to the print job instead of drawing it.
		// A value of 0 in gr_gdiprint_fl refuses this with 7604.
		if (x_mm != 0 && x_mm != -1 && x_mm != -2) {

			if (gr_gdiprint_fl == 0)
				return (7604);

			int err = (new EbusGraphic(ebus, filename, x_mm, y_mm, x_prc, y_prc, prc_mode, drucker, lpt, pa, produkt,
					property, fname_opt, string6, string7, string8, string9, string10, string11)).start(true);

			Object epj = null;

			// A graphic that fails its check is not queued.
			if (err != 0)
				return (err);

			// Fields are joined with char 1 after the "g;" tag, so no value may contain char 1.
			// x_mm itself is not written to the record.
			String fs = Character.toString((char) 1);

			String s = "g;" + filename + fs + y_mm + fs + x_prc + fs + y_prc + fs + prc_mode + fs + drucker
					+ fs + lpt + fs + pa + fs + produkt + fs + property + fs + fname_opt + fs + string6 + fs + string7
					+ fs + string8 + fs + string9 + fs + string10 + fs + string11;

			ebusPrintJob.add(1, s);
			return (0);
		}

		if (client != null) {

			if (prog_ending)
				return (-1);

			try {
				return (client.__gr_graphic_cl(filename, x_mm, y_mm, x_prc, y_prc, prc_mode, drucker, lpt, pa, produkt,
						property, fname_opt, string6, string7, string8, string9, string10, string11));
			} catch (Exception e) {
				exception(e);
				return (-1);
			}
		}

		EbusGraphic eg = new EbusGraphic(ebus, filename, x_mm, y_mm, x_prc, y_prc, prc_mode, drucker, lpt, pa, produkt,
				property, fname_opt, string6, string7, string8, string9, string10, string11);
		int err = eg.start(false);
		return (err);
	}

	/** Setzt den Window-Titel. */
	public void __gr_header(int nr, String title) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_header_cl(nr, title);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		if (nr == 0) {
			mainframe.setTitle(title);
		} else {

			EbusWindow w = getAktWindow();
			if (w.window instanceof JFrame)
				((JFrame) w.window).setTitle(title);
			if (w.window instanceof JDialog)
				((JDialog) w.window).setTitle(title);
		}
	}

	/** Blendet alle derzeit geladenen Masken aus/ein. */
	public void __gr_hide(int hide) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_hide_cl(hide);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// Walks the windows from last to first.
		for (int i = windows.size(); i >= 1; i--) {
			EbusWindow w = (EbusWindow) windows.elementAt(i - 1);
			if (hide == 0)
				w.window.setVisible(true);
			else
				w.window.setVisible(false);
		}
	}

	/** Bitmap innerhalb der Funktionsleiste sperren/freigeben. */
	public void __gr_iconmode(int tb_icon, int mode) {

		if (client != null) {

			if (prog_ending)
				return;

			try {
				client.__gr_iconmode_cl(tb_icon, mode);
			} catch (Exception e) {
				exception(e);
			}

			return;
		}

		// The array has 25 slots, so indices up to mainframe_maxicons (24) are accepted.
		if (tb_icon > mainframe_maxicons)
			return;

		toolBarIcons[tb_icon].setIconmode(mode);
	}

	/** Liefert den aktuellen keyState. */
	public int __get_keystate() {

		if (client != null) {

			if (prog_ending)
				return (0);

			try {
				return (client.__get_keystate_cl());
			} catch (Exception e) {
				exception(e);
				return (0);
			}
		}

		return (keyState);
	}

	/** Liefert die Stringlänge eines definierten Fonts. */
	public double __gr_len(String text, int font, double fontwidth) {

		if (client != null) {

			if (prog_ending)
				return (0);

			try {
				return (client.__gr_len_cl(text, font, fontwidth));
			} catch (Exception e) {
				exception(e);
				return (0);
			}
		}

		// A width of 0 is treated as 1.
		if (fontwidth == 0)
			fontwidth = 1;

		Font neuer_font = fontErzeugen(fontwidth, font);
		FontMetrics fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(neuer_font);

		int stringlen = fontMetrics.stringWidth(text);

		// The result is in columns, not pixels. 120 px at pixel_spalte 8 gives 15.0.
		return ((double) stringlen / pixel_spalte);
	}


}
