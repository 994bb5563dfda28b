/*
 * Puts a prepared mask on screen in one of three ways. With windowMode 1 and splithandle -1, it
 * goes into its own window, sized and placed inside the main area. With a positive splithandle, it
 * goes into the split pane of that number. Otherwise it becomes the new content of the main frame.
 * Whichever branch runs, endeMaskenZugriff, menueSchliessen and macroNachMaske(fieldNr) follow in
 * that order.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.JWindow;

/**
 * Maske anzeigen
 * @see Ebus
 */
class EbusMaskShower implements Runnable {
    private final EbusMask mask;
    private final int windowMode;
    private final int fieldNr;
    private final Ebus ebus;

    EbusMaskShower(Ebus ebus, EbusMask mask, int windowMode, int fieldNr) {
        this.ebus = ebus;
        this.mask = mask;
        this.windowMode = windowMode;
        this.fieldNr = fieldNr;
    }

    public void run() {
        mask.maske_init = 0;
        // The panel, and the scroll pane and viewport made for it below, are set non-opaque so
        // whatever their parents paint shows through.
        mask.panel.setOpaque(false);

        // Ermitteln, ob MDI (d.h. neuer Frame) oder Auswechslung einer
        // Maske (Panels auswechseln)
        if (this.windowMode == 1 && mask.splithandle == -1) {
            // On the metal look without a configured window colour, metal_farbe is used; otherwise
            // eb_window_backcolor is applied as it is.
            if (this.ebus.is_metal && this.ebus.eb_window_backcolor == null)
                this.mask.hintergrund.setBackground(this.ebus.metal_farbe);
            else
                this.mask.hintergrund.setBackground(this.ebus.eb_window_backcolor);
            mask.scrollpane = new JScrollPane(mask.panel);
            mask.scrollpane.setOpaque(false);
            mask.scrollpane.getViewport().setOpaque(false);
            mask.hintergrund.add(mask.scrollpane, BorderLayout.CENTER);
            // The mask's own JWindow takes the background panel; failing that, its dialog does.
            if (mask.jwindow != null)
                mask.jwindow.getContentPane().add(mask.hintergrund);
            else
                mask.dialog.getContentPane().add(mask.hintergrund);
            // Packing gives the preferred size, which is then fitted to the main scroll pane's
            // area, or to split_Panel's area when the main window has split panes.
            mask.frame.pack();
            int windowhohe = mask.frame.getHeight();
            int windowbreite = mask.frame.getWidth();
            Dimension spDim = ebus.mainframe_ScrollPane.getSize();
            if (ebus.mainEbusWindow.splitpanes.size() > 0)
                spDim = ebus.split_Panel.getSize();
            Dimension sviewDim = mask.scrollpane.getViewport().getSize();
            Dimension svPref = mask.scrollpane.getViewport().getPreferredSize();
            int nohscroll = 1, nohohe = 0, noxmax = 0;
            // A window object with scroll 0 turns off all shrinking and clamping below.
            if (mask.eww_object != null && mask.eww_object.scroll == 0) {
                nohscroll = 0;
            }
            // Height kept back above the window; with wy 3 and pixel_zeile 15 it is (3-1)*(15+1) =
            // 32 pixels.
            if (ebus.wy != 0)
                nohohe = (int)((ebus.wy-1)*(ebus.pixel_zeile+1));
            // An oversized frame gets its viewport height cut by the excess and is repacked, so
            // the content scrolls. Example: frame 600, area 500, nohohe 32 gives an excess of
            // 600-468 = 132.
            if (nohscroll != 0 && windowhohe > spDim.height-nohohe) {
                windowhohe -= (spDim.height-nohohe);
                sviewDim.height -= windowhohe;
                sviewDim.width = svPref.width;
                mask.scrollpane.getViewport().setPreferredSize(sviewDim);
                mask.frame.pack();
            }
            // Width kept back at the left; with wx 11 and pixel_spalte 8 it is 80 pixels.
            if (ebus.wx != 0)
                noxmax = (int)((ebus.wx-1)*ebus.pixel_spalte);
            // Width is read again after the height repack, then fitted the same way.
            windowbreite = mask.frame.getWidth();
            if (nohscroll != 0 && windowbreite > spDim.width-noxmax) {
                windowbreite -= (spDim.width-noxmax);
                sviewDim.width -= windowbreite;
                mask.scrollpane.getViewport().setPreferredSize(sviewDim);
                mask.frame.pack();
            }
            windowhohe = mask.frame.getHeight();
            windowbreite = mask.frame.getWidth();

            if (mask.frame instanceof JWindow) {
                windowhohe += 1;
                mask.frame.setSize(windowbreite, windowhohe);
            }

            // Final hard limit, since repacking may still leave the frame larger than the area
            // minus the kept-back offsets.
            if (nohscroll != 0 && windowhohe > spDim.height-nohohe) {
                windowhohe = spDim.height - nohohe;
                mask.frame.setSize(windowbreite, windowhohe);
            }
            if (nohscroll != 0 && windowbreite > spDim.width-noxmax) {
                windowbreite = spDim.width - noxmax;
                mask.frame.setSize(windowbreite, windowhohe);
            }

            // Screen position comes from the mask's own wy/wx and the final size. It is then moved
            // so the corner is not above or left of the main area. getLocationOnScreen throws if
            // that component is not showing.
            Point fp = ebus.berechneWindowpos(mask.wy,mask.wx,windowhohe,
                                              windowbreite);
            Point mp = ebus.mainframe_ScrollPane.getLocationOnScreen();
            if (ebus.mainEbusWindow.splitpanes.size() > 0) {
                mp = ebus.split_Panel.getLocationOnScreen();
            }
            if (fp.y < mp.y) fp.y = mp.y;
            if (fp.x < mp.x) fp.x = mp.x;
            mask.frame.setLocation(fp.x, fp.y);
            // The frame is shown only after its size and place are final.
            mask.frame.setVisible(true);
        }
        else if (mask.splithandle > 0) {
            // Maske in den passenden SplitPane einsetzen
            for (int i = 0; i < ebus.windows.size(); i++) {
                EbusWindow ew = ebus.windows.elementAt(i);
                for (int i2 = 0; i2 < ew.splitpanes.size(); i2++) {
                    EbusSplitPane esp = ew.splitpanes.elementAt(i2);
                    if (esp.splitPaneNr != mask.splithandle) continue;
                    mask.hintergrund_farbverlauf = null;
                    mask.scrollpane = new JScrollPane(mask.panel);
                    mask.scrollpane.setOpaque(false);
                    mask.scrollpane.getViewport().setOpaque(false);
                    esp.object = mask;
                    esp.neucomp.removeAll();
                    esp.neucomp.add(mask.scrollpane, BorderLayout.CENTER);
                    ew.window.validate();
                    break;
                }
            }
        }
        else {
            // The frame size is saved and restored around the swap, with component listener mfl
            // removed meanwhile so the swap's own resizes never reach it.
            Dimension frDim = ebus.mainframe.getSize();
            ebus.mainframe.removeComponentListener(ebus.mfl);
            ebus.mainEbusWindow = mask.ebusWindow;
            ebus.mainframe_Panel = mask.panel;
            // Keys on the new main panel update key state and idle start; any non-menu key becomes
            // a key string and is handed to __ungetchar(keyStr, 1).
            ebus.mainframe_Panel.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    ebus.setKeyState(e);
                    ebus.setIdle_start();
                    if (ebus.isMenuKey(e)) return;
                    String keyStr = ebus.keyPressedToString(e);
                    ebus.__ungetchar(keyStr,1);
                }

                public void keyReleased(KeyEvent e) {
                    ebus.setKeyState(e);
                }
            });
            // Replacing mainframe_ScrollPane also changes the object that EbusMouseMotionListener
            // synchronizes on.
            ebus.haupt_Panel.remove(ebus.mainframe_ScrollPane);
            ebus.mainframe_ScrollPane = new JScrollPane(mask.panel);
            ebus.mainframe_ScrollPane.setOpaque(false);
            ebus.mainframe_ScrollPane.getViewport().setOpaque(false);
            ebus.haupt_Panel.add(ebus.mainframe_ScrollPane, BorderLayout.CENTER);
            // The title changes only when gr_title_fl is 0, variable_holen(63) returns 1 and
            // __isspace reports ueb as not blank.
            if (ebus.gr_title_fl == 0 && ebus.variable_holen(63) == 1 &&
                ebus.__isspace(mask.ueb) == 0) {
                ebus.mainframe.setTitle(mask.ueb);
            }
            ebus.mainframe.setSize(frDim);
            ebus.mainframe.addComponentListener(ebus.mfl);
            mask.owner = null;
            try {
                // Focus and validation run under tasten_sync; any exception is passed to
                // ebus.exception instead of ending the method.
                synchronized (ebus.tasten_sync) {
                    ebus.mainframe.requestFocus();
                    ebus.mainframe.validate();
                }
            } catch (Exception ex) {
                ebus.exception(ex);
            }
        }
        ebus.endeMaskenZugriff();
        ebus.menueSchliessen(null);
        mask.macroNachMaske(this.fieldNr, true);
    }
}
