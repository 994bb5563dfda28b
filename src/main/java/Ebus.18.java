import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class Ebus implements KeyListener {

    public EbusIClient client = null;
    public Object programmobject;
    public int user_nr;
    public boolean ist_client = false;
    public char dezimal_punkt;
    public char tausender_punkt;
    public int pixel_zeile = 0;
    public int pixel_spalte = 0;
    public int zeilen_abstand = 1;
    public double pixel_height = 0.0;
    public double pixel_width = 0.0;
    public String dezimal_punkt_str;
    public String tausender_punkt_str;
    public String datum_tr = ".";
    public String datum_format = "MMTTJJ";
    public int datum_format_pos_jj = 6;
    public int datum_format_pos_mm = 0;
    public int datum_format_pos_tt = 3;
    public JFrame mainframe = null;
    public JPanel haupt_Panel;
    public JPanel split_Panel;
    public EbusWindow mainEbusWindow = null;
    public JScrollPane mainframe_ScrollPane;
    public int mainframe_zeilen = 0;
    public int einrueck_x = 0;
    public Font standard_font = null;
    public FontMetrics fontMetrics = null;
    public String eb_fontname = "Helvetica";
    public String eb_fixedfontname = "Courier new";
    public int eb_fontstyle = 0;
    public int eb_fonthoehe = 0;
    public double eb_fontwidth = 1.0;
    public double eb_fixedfontwidth = 1.0;
    public Vector windows = new Vector<>(10, 10);
    public Color fillrect_gradientcolor1 = null;
    public Color fillrect_gradientcolor2 = null;
    public int fillrect_gradientrichtung = 0;
    public Color eb_main_gradientcolor1 = new Color(255, 255, 255);
    public Color eb_main_gradientcolor2 = new Color(0, 128, 255);
    public Color eb_window_gradientcolor1 = new Color(255, 255, 255);
    public Color eb_window_gradientcolor2 = new Color(255, 255, 204);
    public int eb_main_gradientrichtung = 0;
    public int eb_window_gradientrichtung = 0;
    private int[] intWerte = new int[33];
    public EbusOnEvent[] onEvent = new EbusOnEvent[1097];
    private JButton button = null;


    public class MouseTracker implements MouseMotionListener
      {
      public void mouseDragged(MouseEvent e) {
    	setIdle_start();
        // Positions are kept in screen coordinates, so moves over any component can be compared
        // directly.
        mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
        mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
        }
    
      public void mouseMoved(MouseEvent e) {
		setIdle_start();
  		mouse_x_pos = e.getComponent().getLocationOnScreen().x + e.getX();
		mouse_y_pos = e.getComponent().getLocationOnScreen().y + e.getY();
		// The main frame's cursor is reset on movement while the toolbar still shows the wait
		// cursor.
		if (toolBar.getCursor().getType() == Cursor.WAIT_CURSOR) {
			mainframe.setCursor(__getCursor(0));
		}
	    }
        }


    // Screen position for a window of the given size; row/column 0 means centered.
    public Point berechneWindowpos(double zeile, double spalte, int height, int width) {
        int posX, posY;
        
        if (mainEbusWindow.splitpanes.size() > 0) {
            Point ref = split_Panel.getLocationOnScreen();
            Dimension mainSize = split_Panel.getSize();

            if (zeile == 0) {
                posY = ref.y + (mainSize.height - height) / 2;
            } else {
                // Rows and columns are 1-based; with pixel_zeile 20 and zeilen_abstand 1, row 3
                // starts 42 pixels below the reference.
                posY = ref.y + (int) ((zeile - 1) * (pixel_zeile + zeilen_abstand));
            }

            if (spalte == 0) {
                posX = ref.x + (mainSize.width - width) / 2;
            } else {
                posX = ref.x + (int) ((spalte - 1) * pixel_spalte) + einrueck_x;
            }

        } else {

            Point ref;
            Dimension mainSize;
	    
	    synchronized (mainframe_ScrollPane) {
        	ref = mainframe_ScrollPane.getLocationOnScreen();
        	mainSize = mainframe_ScrollPane.getSize();
 
		// A width of 0 means the pane is not laid out yet; the frame is shown and the preferred
		// size is used unless showing it produced a real size.
		if (mainSize.width == 0) {
			mainframe.show();
			mainSize = mainframe_ScrollPane.getPreferredSize();
			if (mainframe_ScrollPane.getSize().width != 0) {
				mainSize = mainframe_ScrollPane.getSize();
			}
		}
	    }

            if (zeile == 0) {
                int hscrollbar_height = 0;
                
		JScrollBar hscroll = mainframe_ScrollPane.getHorizontalScrollBar();
		// A visible horizontal scrollbar covers the bottom of the pane, so its height is left out
		// when centring vertically.
		if (hscroll.isVisible()) {
			hscrollbar_height = hscroll.getSize().height;
            	}
                posY = ref.y + (mainSize.height-hscrollbar_height-height)/2;
		
            } else {
            	// Scroll offsets are subtracted so the row refers to the visible part of the
            	// scrolled content.
            	posY = ref.y + (int) ((zeile - 1) * (pixel_zeile + zeilen_abstand)) -
            		mainframe_ScrollPane.getVerticalScrollBar().getValue();
            }

            if (spalte == 0) {
                posX = ref.x + (mainSize.width - width) / 2;
            } else {
                posX = ref.x + (int) ((spalte - 1) * pixel_spalte) + einrueck_x
                        - mainframe_ScrollPane.getHorizontalScrollBar().getValue();
            }
        }
        
        // Results are clamped to 0 so a window larger than the reference area is not placed off
        // the top or left of the screen.
        if (posY < 0) posY = 0;
        if (posX < 0) posX = 0;

        return new Point(posX, posY);
    }


    public String datumLocale(double datum, int length) {
        String erg = "";
        String l_datum;
        String jj;
        String mm;
        String tt;
        int i;

        // A date number such as 20011211 with length 8 splits into jj "2001", mm "12", tt "11";
        // with "TTMMJJ" and "." it becomes "11.12.2001". Length 6 uses a two-digit year.
        if (length == 6) {
            l_datum = nFormat("000000", datum);
        } else {
            l_datum = nFormat("00000000", datum);
        }
        // Only the rightmost length digits are kept.
        if (l_datum.length() > length) {
            l_datum = l_datum.substring(l_datum.length() - length);
        }
        jj = l_datum.substring(0, length - 4);
        mm = l_datum.substring(length - 4, length - 2);
        tt = l_datum.substring(length - 2);
        for (i = 0; i < 3; i++) {
            // datum_format is read at indices 0, 2 and 4 only; the separator goes between the
            // three fields, not after the last.
            switch (datum_format.charAt(i * 2)) {
                case 'J':
                    erg += jj;
                    break;
                case 'M':
                    erg += mm;
                    break;
                case 'T':
                    erg += tt;
                    break;
            }
            if (i < 2) {
                erg += datum_tr;
            }
        }
        return erg;
    }
    
    
    // Derives separators and the date order from the default locale.
    private void initLocaleFormats() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        dezimal_punkt = symbols.getDecimalSeparator();
        tausender_punkt = symbols.getGroupingSeparator();
        dezimal_punkt_str = new Character(dezimal_punkt).toString();
        tausender_punkt_str = new Character(tausender_punkt).toString();

        // Month 11 is December, so the sample date is 11 Dec 2001 and each field value is unique:
        // 11 marks the day, 12 the month, 2001 or 1 (two-digit year "01") the year.
        Calendar calendar = new GregorianCalendar(2001, 11, 11);
        Date date = calendar.getTime();
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        String datumString = df.format(date);
        // The first non-digit in the formatted sample becomes the date separator, e.g. "11.12.01"
        // gives ".".
        for (int i = 0; i < datumString.length(); i++) {
            if (!Character.isDigit(datumString.charAt(i))) {
                datum_tr = datumString.substring(i, i + 1);
                break;
            }
        }

        String datum_format_test = "";
        String datum_num;

        while (datumString.length() > 0) {
            int trenn_pos = datumString.indexOf(datum_tr.charAt(0));
            if (trenn_pos >= 0) {
                datum_num = datumString.substring(0, trenn_pos);
                datumString = datumString.substring(trenn_pos + 1);
            } else {
                datum_num = datumString;
                datumString = "";
            }

            // Each piece between separators is parsed as a number, e.g. "11.12.01" yields 11, 12,
            // 1 and so "TTMMJJ".
            int wert = new Integer(datum_num).intValue();
            if (wert == 2001 || wert == 1) {
                datum_format_test += "JJ";
            } else if (wert == 12) {
                datum_format_test += "MM";
            } else if (wert == 11) {
                datum_format_test += "TT";
            } else {
                // An unrecognised value keeps the previous datum_format unchanged.
                datum_format_test = datum_format;
                break;
            }
        }

        datum_format = datum_format_test;
        // Letters sit at indices 0, 2 and 4 of datum_format; they map to offsets 0, 3 and 6, the
        // field starts in a two-digit date with one-character separators, e.g. "11.12.01".
        if (datum_format.charAt(0) == 'J') {
            datum_format_pos_jj = 0;
        } else if (datum_format.charAt(2) == 'J') {
            datum_format_pos_jj = 3;
        } else {
            datum_format_pos_jj = 6;
        }

        if (datum_format.charAt(0) == 'M') {
            datum_format_pos_mm = 0;
        } else if (datum_format.charAt(2) == 'M') {
            datum_format_pos_mm = 3;
        } else {
            datum_format_pos_mm = 6;
        }

        if (datum_format.charAt(0) == 'T') {
            datum_format_pos_tt = 0;
        } else if (datum_format.charAt(2) == 'T') {
            datum_format_pos_tt = 3;
        } else {
            datum_format_pos_tt = 6;
        }

        computeDate();
    }
    

/**
 * Depth-first through submenus; removes only the first entry whose stufe matches. Returns 0 if
 * removed, -1 if not found.
 */
private int removeMenuEntry(String name, Vector p_menus) {
    int i;
    EbusMenu menu;
    int ret;

	for (i=0;i<p_menus.size();i++) {
		menu = (EbusMenu) p_menus.elementAt(i);
		if (menu.stufe.equals(name)) {
			p_menus.removeElementAt(i);
			return 0;
		}else{
			if (menu.submenu.size() > 0) {
				ret = removeMenuEntry(name, menu.submenu);
				if (ret == 0) return 0;
			}
		}
	}
return -1;
}




    public void doPaint(int anzahl, JPanel panel, java.awt.Graphics g, Image background_image, EbusWindow ebusWindow) {

        // anzahl 1 is the picture pass: background image scaled to the panel, then only typ 4
        // objects; any other pass draws every other type and skips typ 4.
        if (anzahl == 1 && background_image != null) {
            g.drawImage(background_image, 0, 0, panel.getWidth(), panel.getHeight(), null);
        }

        for (int i = 0; i < ebusWindow.paintObjects.size(); i++) {

            EbusPaintObject paintObj = (EbusPaintObject) ebusWindow.paintObjects.elementAt(i);
            // Only objects registered for this panel are drawn; their order in paintObjects is the
            // drawing order.
            if (panel == paintObj.panel) {
                if (anzahl == 1) {
                    if (paintObj.typ == 4) {
                        paintObj.paintPicture(this, g);
                    }
                } else {
                    switch (paintObj.typ) {
                        case 1:
                            paintObj.drawLine(g);
                            break;

                        case 2:
							paintObj.fillRect(g);
                            break;

                        case 7:
                            paintObj.fillRect_gradient(g);
                            break;

                        case 4:
                            break;

                        case 3:
                            paintObj.drawOval(g);
                            break;

                        case 8:
                            paintObj.paintGraphic(g);
                            break;

                        case 6:
                            paintObj.drawString(g, i, ebusWindow);
                            break;

                        case 5:
                            paintObj.drawLinienZeichen(g);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    // With fontsize 0 the largest size is chosen at which all main frame rows fit into maxheight.
    private int createStandardFont(int fontsize, int maxheight) {
        String fontName;
        int fontStyle;

        // eb_fontstyle bits: 1 selects the fixed font, 2 bold, 4 italic.
        if ((eb_fontstyle & 1) == 1) {
            fontName = eb_fixedfontname;
        } else {
            fontName = eb_fontname;
        }

        fontStyle = 0;
        if ((eb_fontstyle & 2) == 2) {
            fontStyle |= Font.BOLD;
        }
        if ((eb_fontstyle & 4) == 4) {
            fontStyle |= Font.ITALIC;
        }
        Dimension max_screen_size = Toolkit.getDefaultToolkit().getScreenSize();
        // maxheight 0 means the screen height.
        if (maxheight == 0) {
            maxheight = max_screen_size.height;
        }

        // Sizes start at 10 and grow until (mainframe_zeilen + 3) rows plus the frame border above
        // the panel no longer fit into maxheight minus two rows; then the size steps back by one.
        // If even 10 does not fit, 9 is used.
        if (fontsize == 0) {
            int ober_raender = mainframe.getSize().height - haupt_Panel.getSize().height;
            pixel_zeile = 0;
            fontsize = 9;
            while (pixel_zeile == 0) {
                fontsize++;
                standard_font = new Font(fontName, fontStyle, fontsize);
                fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(standard_font);
                pixel_zeile = fontMetrics.getHeight() + 3;
                if ((mainframe_zeilen + 3) * (pixel_zeile + zeilen_abstand) + ober_raender >
                        maxheight - 2 * pixel_zeile) {
                    fontsize--;
                    break;
                }
                // Resetting to 0 keeps the loop running; only the break leaves pixel_zeile
                // non-zero.
                pixel_zeile = 0;
            }
        }

        standard_font = new Font(fontName, fontStyle, fontsize);
        fontMetrics = mainframe.getContentPane().getGraphics().getFontMetrics(standard_font);

        pixel_zeile = fontMetrics.getHeight() + 3;
        // The column width comes from the unstretched font, since the eb_fontwidth transform is
        // applied only afterwards.
        pixel_spalte = (int) (fontMetrics.charWidth('0') * eb_fixedfontwidth);
        // These are reciprocals, e.g. pixel_zeile 20 and zeilen_abstand 1 give 1/21 of a row per
        // pixel; a zero column width stays 0 instead of dividing by zero.
        pixel_height = 1.0 / (pixel_zeile + zeilen_abstand);
        if (pixel_spalte == 0) {
            pixel_width = 0;
        } else {
            pixel_width = 1.0 / pixel_spalte;
        }
        variable_setzen_double(1, pixel_height);
        variable_setzen_double(2, pixel_width);


        if (eb_fontwidth != 1.0) {
            AffineTransform transform = new AffineTransform(eb_fontwidth, 0.0, 0.0, 1.0, 0.0, 0.0);
            standard_font = standard_font.deriveFont(transform);
        }

        return fontsize;
    }


    // richtung selects the colour set: 0 fillrect, 1 main frame, otherwise window.
    public Image farbverlaufErzeugen(int richtung, int breite, int hoehe) {

        Color gradientcolor1;
        Color gradientcolor2;

		// BufferedImage rejects zero sizes, so empty areas return null instead of an image.
		if (breite == 0 || hoehe == 0) {
        	return null;
        }
	    
        BufferedImage verlaufImage = new BufferedImage(breite,hoehe,
            BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = verlaufImage.createGraphics();

        GradientPaint paint = null;
        Color color_2 = null;
        Color color_3 = null;
        int gradientrichtung_intern = 0;

        if (richtung == 0) {
            gradientcolor1 = fillrect_gradientcolor1;
            gradientcolor2 = fillrect_gradientcolor2;
            gradientrichtung_intern = fillrect_gradientrichtung;
        } else if (richtung == 1) {
            gradientcolor1 = eb_main_gradientcolor1;
            gradientcolor2 = eb_main_gradientcolor2;
            gradientrichtung_intern = eb_main_gradientrichtung;
        } else {
            gradientcolor1 = eb_window_gradientcolor1;
            gradientcolor2 = eb_window_gradientcolor2;
            gradientrichtung_intern = eb_window_gradientrichtung;
        }
        // A direction whose colours are unset yields null, just like a zero size.
        if (gradientcolor1 == null || gradientcolor2 == null) {
            return null;
        }
        if (gradientrichtung_intern == 1) {
            paint = new GradientPaint(0, 0, gradientcolor1, breite,0, gradientcolor2);
            g.setPaint(paint);
            g.fillRect(0, 0, breite, hoehe);

        } else if (gradientrichtung_intern == 2) {
            paint = new GradientPaint(0, 0, gradientcolor1, 0, hoehe, gradientcolor2);
            g.setPaint(paint);
            g.fillRect(0, 0, breite, hoehe);

        } else if (gradientrichtung_intern == 3) {
            // Diagonal from the top-right corner (gradientcolor1) to the bottom-left corner
            // (gradientcolor2): the top edge is drawn once only to sample its middle colour as
            // color_3, then redrawn ending in color_3.
            int rgb;
            paint = new GradientPaint(breite, 0, gradientcolor1, 0, 0, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(breite, 0, 0, 0);
            rgb = verlaufImage.getRGB(breite/2, 0);
            color_3 = new Color(rgb);
            paint = new GradientPaint(breite, 0, gradientcolor1, 0, 0, color_3);
            g.setPaint(paint);
            g.drawLine(breite, 0, 0, 0);

            // The right and left edges are built first because every row below is interpolated
            // between the pixels already on those two edges.
            paint = new GradientPaint(breite, 0, gradientcolor1, breite, hoehe, color_3);
            g.setPaint(paint);
            g.drawLine(breite-1, 0, breite-1, hoehe);
            paint = new GradientPaint(0, 0, color_3, 0, hoehe, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(0, 0, 0, hoehe);

            for (int i = 0; i < hoehe; i++) {
                rgb = verlaufImage.getRGB(breite-1, i);
                Color color_1 = new Color(rgb);
                rgb = verlaufImage.getRGB(0, i);
                color_2 = new Color(rgb);
                paint = new GradientPaint(breite, 0, color_1, 0, 0, color_2);
                g.setPaint(paint);
                g.drawLine(breite, i, 0, i);
            }

        } else {
            // Any other direction value gives the mirrored diagonal, from the top-left corner
            // (gradientcolor1) to the bottom-right corner (gradientcolor2), built the same way.
            int rgb;
            paint = new GradientPaint(0, 0, gradientcolor1, breite,0, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(0, 0, breite, 0);
            rgb = verlaufImage.getRGB(breite/2, 0);
            color_3 = new Color(rgb);
            paint = new GradientPaint(0, 0, gradientcolor1, breite, 0, color_3);
            g.setPaint(paint);
            g.drawLine(0, 0, breite, 0);

            paint = new GradientPaint(0, 0, gradientcolor1, 0, hoehe, color_3);
            g.setPaint(paint);
            g.drawLine(0, 0, 0, hoehe);
            paint = new GradientPaint(breite-1, 0, color_3, breite-1, hoehe, gradientcolor2);
            g.setPaint(paint);
            g.drawLine(breite-1, 0, breite-1, hoehe);

            for (int i = 0; i < hoehe; i++) {
                rgb = verlaufImage.getRGB(0, i);
                Color color_1 = new Color(rgb);
                rgb = verlaufImage.getRGB(breite-1, i);
                color_2 = new Color(rgb);
                paint = new GradientPaint(0, 0, color_1, breite, 0, color_2);
                g.setPaint(paint);
                g.drawLine(0, i, breite, i);
            }
        }

        return verlaufImage;
    }
    
    
    public Font fontErzeugen(double pixel_zeilen_anzahl, int fontattr) {
        String fontName;
        Font f;

        if ((fontattr & 1) == 1) {
            fontName = eb_fixedfontname;
        } else {
            fontName = eb_fontname;
        }
        // Size is the row count times eb_fonthoehe, truncated, e.g. 1.5 * 12 = 18.
        int fontsize = (int) (pixel_zeilen_anzahl * eb_fonthoehe);

        int fontStyle = 0;
        if ((fontattr & 2) == 2) {
            fontStyle |= Font.BOLD;
        }
        if ((fontattr & 4) == 4) {
            fontStyle |= Font.ITALIC;
        }

        f = new Font(fontName, fontStyle, fontsize);
        // Fixed fonts are stretched by eb_fixedfontwidth, others by eb_fontwidth; a factor of 1.0
        // leaves the font as is.
        if ((fontattr & 1) == 1) {
            if (eb_fixedfontwidth != 1.0) {
                AffineTransform transform = new AffineTransform(eb_fixedfontwidth, 0.0, 0.0, 1.0, 0.0, 0.0);
                f = f.deriveFont(transform);
            }
        } else {
            if (eb_fontwidth != 1.0) {
                AffineTransform transform = new AffineTransform(eb_fontwidth, 0.0, 0.0, 1.0, 0.0, 0.0);
                f = f.deriveFont(transform);
            }
        }
        return f;
    }



    // ref < 0: active window; ref >= 5000: split pane number; otherwise window index.
    private EbusObjectRetcode resolveObjectRetcode(int ref) {
        EbusObjectRetcode ret = new EbusObjectRetcode(null, null, null);
        // The result always has all three fields; an unmatched split pane number or a window index
        // past the end leaves them all null.
        if (ref < 0) {
            ret.ebusWindow = getAktWindow();
            ret.object = ret.ebusWindow.object;
            ret.panel = ret.ebusWindow.focus_panel;
        } else if (ref >= 5000) {
            for (int k = 0; k < windows.size(); k++) {
                EbusWindow ebusWindow = (EbusWindow) windows.elementAt(k);
                for (int i = 0; i < ebusWindow.splitpanes.size(); i++) {
                    EbusSplitPane splitpanes = (EbusSplitPane) ebusWindow.splitpanes.elementAt(i);
                    if (splitpanes.splitPaneNr == ref) {
                        ret.ebusWindow = ebusWindow;
                        ret.object = splitpanes.object;
                        ret.panel = splitpanes.panel;
                        // For a mask inside a split pane the mask's own panel is returned instead
                        // of the split pane's panel.
                        if (splitpanes.object instanceof EbusMask) {
                            EbusMask mask = (EbusMask) splitpanes.object;
                            ret.panel = mask.panel;
                        }
                        break;
                    }
                }
                // The first matching split pane across all windows wins.
                if (ret.ebusWindow != null) {
                    break;
                }
            }
        } else if (ref < windows.size()) {
            ret.ebusWindow = (EbusWindow) windows.elementAt(ref);
            ret.object = ret.ebusWindow.object;
            ret.panel = ret.ebusWindow.panel;
        }
        return ret;
    }


    public int getMaxWindowTiefe() {

        int tiefe = 0;

	synchronized (windows) {

        for (int i = 0; i < windows.size(); i++) {
            // Returns the highest index of a window with warten 1, or 0 when there is none, which
            // looks the same as a hit at index 0.
            if (((EbusWindow) windows.elementAt(i)).warten == 1) tiefe = i; 
        }
        }
        
        return tiefe;
    }
    
    
    public int getWindowTiefe() {
    
    	EbusWindow w = setWindowFocus(0);
	
        // Returns the index of the window from setWindowFocus(0), or 0 if it is not in the list.
        for (int i = 0; i < windows.size(); i++) {
            if (w == (EbusWindow) windows.elementAt(i)) return i;
        }
        return 0;
    }


    public int getWindowTiefe(EbusWindow w) {
	    synchronized (windows) {
	        for (int i = 0; i < windows.size(); i++) {
	            if ((EbusWindow) windows.elementAt (i) == w) return i;
        	}
        	}
        	return 0;
    	}
    
    
    public Dimension getMainframeScrollPaneSize() {
    	
        // Without a client the size is read locally, with the same not-yet-laid-out handling as
        // berechneWindowpos; a failed remote call is reported and gives 0 x 0.
        if (client == null) {
		Dimension mainSize = mainframe_ScrollPane.getSize();
		if (mainSize.width == 0) {
			mainframe.show();
			mainSize = mainframe_ScrollPane.getPreferredSize();
			if (mainframe_ScrollPane.getSize().width != 0) {
				mainSize = mainframe_ScrollPane.getSize();
			}
		}
        	return mainSize;
	}else{
		try{
		return client.getMainframeScrollPaneSize_cl();
		}
		catch(Exception e) {
    		exception(e);
    		return new Dimension(0,0);
    	}
    }
    }        
    
    
    public int getMainframeScrollPaneValue() {
	    if (client == null) {
	    	return mainframe_ScrollPane.getVerticalScrollBar().getValue();
	    }else{
		try{
		return client.getMainframeScrollPaneValue_cl();
		}
		catch(Exception e) {
    		exception(e);
    		// A failed remote call is reported and gives scroll position 0.
    		return 0;
    	}
    }
    }


    /**
     * Depth-first like removeMenuEntry; returns the first match by stufe or null.
     */
    private EbusMenu findMenu(String l_menuname, Vector p_menus) {
    int i;
    EbusMenu menu;
    EbusMenu search_menu;

	for (i=0;i<p_menus.size();i++) {
		menu = (EbusMenu) p_menus.elementAt(i);
		if (menu.stufe.equals(l_menuname)) {
			return menu;
		}else{
			if (menu.submenu.size() > 0) {
				search_menu = findMenu(l_menuname, menu.submenu);
				if (search_menu != null) return search_menu;
			}
		}
	}
return null;
}


public int getPixelZeile() {
	if (client == null) {
		return pixel_zeile;
		}else{
		try{
		return client.getPixelZeile_cl();
		}
		catch(Exception e) {
    	exception(e);
    	// A failed remote call is reported and gives 0, which callers cannot tell from a real row
    	// height of 0.
    	return 0;
    	}
    }
}


    public EbusOnEventData getOnEvent(int id) {
        // id must lie in 0..1096 and that slot must already hold an EbusOnEvent.
        EbusOnEventData res = new EbusOnEventData(onEvent[id].unterprogNr, onEvent[id].macroNummer, onEvent[id].ebusSubProgNr);
        return res;
    }

    public String getOnEventMacros() {
        return __getmacros(null, 1);
    }

    public void setOnEventMacros(String macros) {
        try{
        	// A client forwards the macros to the server under its user_nr; otherwise they are
        	// stored locally.
        	if (ist_client) {
		EbusIServer server = (EbusIServer) programmobject;
		server.setServerOnEventMacros(user_nr, macros);
		}else{
        	__putmacros(null, 0, macros, 1);
		}
		}
        	catch(Exception ex) {
	    	exception1(ex);
	    	}
    }


}
