import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Each public __ method follows one pattern: when client is set the call is forwarded to it, and
 * if prog_ending is set or the forwarded call throws, a neutral value is returned ("" , 0, -1, 1
 * or a 0x0 Dimension) after passing the exception to exception(). Only with no client is the Swing
 * state of this object used.
 */
public class Ebus implements KeyListener
{

    /**
     * Every move or drag restarts the idle time and records the pointer position.
     */
    public class MouseTracker implements MouseMotionListener
    {

        public void mouseMoved(MouseEvent mouseevent)
        {
            setIdle_start();
            // Positions are stored in screen coordinates: a component at 100,50 with an event at
            // 10,5 gives 110,55, comparable across components.
            mouse_x_pos = mouseevent.getComponent().getLocationOnScreen().x + mouseevent.getX();
            mouse_y_pos = mouseevent.getComponent().getLocationOnScreen().y + mouseevent.getY();
            // Type 3 is the AWT wait cursor; while the toolbar shows it, mouse movement sets the
            // frame cursor through __getCursor(0).
            if(toolBar.getCursor().getType() == 3)
                mainframe.setCursor(__getCursor(0));
        }

        public void mouseDragged(MouseEvent mouseevent)
        {
            setIdle_start();
            mouse_x_pos = mouseevent.getComponent().getLocationOnScreen().x + mouseevent.getX();
            mouse_y_pos = mouseevent.getComponent().getLocationOnScreen().y + mouseevent.getY();
        }
    }

    public Ebus ebus;

    public EbusIClient client = null;

    public String akt_look_and_feel = "javax.swing.plaf.metal.MetalLookAndFeel";
    public long processtime_start = System.currentTimeMillis();

    public int pixel_zeile = 0;
    public int pixel_spalte = 0;

    public int zeilen_abstand = 1;

    public JMenuBar menuBar = null;
    public Vector onKeyVector = new Vector(10, 1);
    public JFrame mainframe = null;
    public JPanel mainframe_Panel;

    public int eb_fonthoehe = 0;

    /**
     * __getmacros walks exactly 1097 entries, so this size and that loop bound must stay equal.
     */
    public EbusOnEvent[] onEvent = new EbusOnEvent[1097];

    public Vector windows = new Vector(10, 10);
    public int select_background_color = -1;
    public EbusWindow on_selectline_window = null;
    public boolean is_metal = false;
    public Color metal_farbe = null;

    public boolean prog_ending = false;

    private int elseCount = 0;
    public int e_splithandle = 0;
    public int ok1 = 0;
    public Color eb_window_backcolor = null;
    public int eb_field_font = 0;

    /**
     * Bounds the key loop in __getmacros; every EbusOnKey array passed there needs at least this
     * many non-null entries.
     */
    public int onKeySize = 44;

    private int[] keyTable = new int[33];

    /**
     * Mode 0 lists the first onKeySize keys as "macroNummer;helptext", otherwise all 1097 onEvent
     * entries as "unterprogNr;ebusSubProgNr;macroNummer;helptext"; every entry, the last included,
     * ends with char 1. A null entry throws NullPointerException.
     */
    public String __getmacros(EbusOnKey[] onKey, int prog_modus)
    {
        String ret_string = "";
        if(prog_modus == 0)
        {
            ret_string = "0;";
            for(int i5 = 0; i5 < onKeySize; i5++)
            {
                ret_string = ret_string + onKey[i5].macroNummer + ";" + onKey[i5].helptext + (char) 1;
            }
        }
        else
        {
            ret_string = "1;";
            for(int i2 = 0; i2 < 1097; i2++)
            {
                ret_string = ret_string + onEvent[i2].unterprogNr + ";" + onEvent[i2].ebusSubProgNr + ";" + onEvent[i2].macroNummer + ";" + onEvent[i2].helptext + (char) 1;
            }
        }
        return ret_string;
    }

    public int __get_mainsize(int psw)
    {
        if(client != null)
        {
            try
            {
                if(prog_ending)
                    return 0;
                else
                    return client.__get_mainsize_cl(psw);
            }
            catch(Exception exception1)
            {
                exception(exception1);
                return -1;
            }
        }
        // psw 1 gives the panel height, any other value the width.
        if(psw == 1)
            return mainframe_Panel.getSize().height;
        else
            return mainframe_Panel.getSize().width;
    }

    /**
     * onKeyVector holds one EbusOnKey array per program mode; a mode without an array yields macro
     * 0, while taste must be a valid index.
     */
    public int __get_onKeyMacro(int taste, int prog_modus)
    {
        if(onKeyVector.size() < prog_modus + 1)
            return 0;
        EbusOnKey onKey[] = (EbusOnKey[]) onKeyVector.elementAt(prog_modus);
        return onKey[taste].macroNummer;
    }

    /**
     * The relative file name resolves against the working directory; 9 is the length of
     * "dummy.tmp".
     */
    public String __getpath()
    {
        File file = new File("dummy.tmp");
        String s1 = file.getAbsolutePath();
        // strip "dummy.tmp" to keep the working directory
        s1 = s1.substring(0, s1.length() - 9);
        String s2 = System.getProperty("file.separator");
        // A trailing separator is dropped, e.g. "/home/x/" becomes "/home/x"; in the filesystem
        // root this leaves an empty string on Unix-like systems.
        if(s1.endsWith(s2))
            s1 = s1.substring(0, s1.length() - s2.length());
        return s1;
    }

    /**
     * Milliseconds since this object was created, cast to int, so the value wraps after about 2^31
     * ms, roughly 24.8 days.
     */
    public int __get_processtime()
    {
        if(client == null)
            return (int) (System.currentTimeMillis() - processtime_start);

        try
        {
            if(prog_ending)
                return 0;
            else
                return client.__get_processtime_cl();
        }
        catch(Exception exception)
        {
            exception(exception);
            return -1;
        }
    }

    /**
     * Without a client, or for any param other than 1, a local system property is read; a missing
     * property gives "".
     */
    public String __get_property(int param, String value)
    {
        if(client == null || param != 1)
        {
            String s = "";
            try
            {
                s = System.getProperty(value);
                if(s == null)
                    s = "";
            }
            catch(Exception exception1)
            {
                exception(exception1);
                s = "";
            }
            return s;
        }

        try
        {
            if(prog_ending)
                return "";
            else
                return client.__get_property_cl(param, value);
        }
        catch(Exception exception)
        {
            exception(exception);
            return "";
        }
    }

    public String __get_selecta_selected_rows()
    {
        if(client == null)
            return __get_selecta_selected_rowsClient();

        try
        {
            if(prog_ending)
                return "";
            else
                return client.__get_selecta_selected_rows_cl();
        }
        catch(Exception exception)
        {
            exception(exception);
            return "";
        }
    }

    /**
     * Windows are scanned from last to index 1, so window 0 is never chosen. A focused type 2 or 3
     * window that is not waiting (warten 0) is preferred; otherwise the topmost type 2 or 3 window
     * is used. An empty result means no such window or a mask field without a selecta.
     */
    public String __get_selecta_selected_rowsClient()
    {
        EbusWindow ebusWindow1 = null;
        for(int ifor1 = windows.size(); ifor1 > 1; ifor1--)
        {
            ebusWindow1 = (EbusWindow) windows.elementAt(ifor1 - 1);
            if((ebusWindow1.typ == 2 || ebusWindow1.typ == 3) && ebusWindow1.warten == 0 && ebusWindow1.hasFocus)
                break;
            ebusWindow1 = null;
        }
        if(ebusWindow1 == null)
            for(int ifor2 = windows.size(); ifor2 > 1; ifor2--)
            {
                ebusWindow1 = (EbusWindow) windows.elementAt(ifor2 - 1);
                if(ebusWindow1.typ == 2 || ebusWindow1.typ == 3)
                    break;
                ebusWindow1 = null;
            }

        if(ebusWindow1 == null)
            return "";

        EbusSelecta selecta1 = null;
        if(ebusWindow1.getObject() instanceof EbusSelecta)
            selecta1 = (EbusSelecta) ebusWindow1.getObject();
        else
        if(ebusWindow1.getObject() instanceof EbusMask)
        {
            EbusMask mask = (EbusMask) ebusWindow1.getObject();
            EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
            selecta1 = maskfield.selecta;
            if(selecta1 == null)
                return "";
        }

        // Selected rows are returned 1-based and joined by ";", e.g. table rows 0 and 2 give
        // "1;3"; no selection gives "".
        int selected_rows[] = selecta1.jtable.getSelectedRows();
        String selected_rowsString = "";
        for(int ifor3 = 1; ifor3 <= selected_rows.length; ifor3++)
        {
            selected_rowsString = selected_rowsString + (selected_rows[ifor3 - 1] + 1);
            if(ifor3 < selected_rows.length)
                selected_rowsString = selected_rowsString + ";";
        }

        return selected_rowsString;
    }

    /**
     * Lookup order: the client's answer if non-empty, then the first open mask (or current tab
     * mask) with that mask number, using the 1-based field number, then the varnames entries. An
     * empty client answer falls through to the local lookup, but a client exception returns "" at
     * once.
     */
    public String __get_varname(String varnames[], int pmasknr, int pfeldnr)
    {
        if(client != null)
        {
            if(prog_ending)
                return "";

            try
            {
                String clientVarname = client.__get_varname_cl(pmasknr, pfeldnr);
                if(!clientVarname.equals(""))
                {
                    return clientVarname;
                }
            }
            catch(Exception exception)
            {
                exception(exception);
                return "";
            }
        }

        for(int ifor4 = 1; ifor4 <= windows.size(); ifor4++)
        {
            EbusWindow ebusWindow1 = (EbusWindow) windows.elementAt(ifor4 - 1);

            EbusMask mask = null;

            if(ebusWindow1.getObject() instanceof EbusTabControl)
            {
                EbusTabControl tabControl = (EbusTabControl) ebusWindow1.getObject();
                mask = tabControl.getAktuelleMaske();
            }
            else if(ebusWindow1.getObject() instanceof EbusMask)
            {
                mask = (EbusMask) ebusWindow1.getObject();
            }

            if(mask != null)
            {
                if(mask.masknr == pmasknr)
                {
                    if(pfeldnr <= mask.anzahl_felder)
                    {
                        EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(pfeldnr-1);
                        return maskfield.fieldValue;
                    }
                }
            }
        }

        if(varnames == null)
            return "";

        int ind;

        // Each varnames entry holds comma-separated parts: part 1 is compared with the mask
        // number, part 2 with the field number, and part 3 is returned on the first match.
        for(ind = 0; ind < varnames.length; ind++)
        {
            if(pmasknr == __atoi(EbusStatic.substr(varnames[ind], ",", 1)))
            {
                if(pfeldnr == __atoi(EbusStatic.substr(varnames[ind], ",", 2)))
                {
                    return EbusStatic.substr(varnames[ind], ",", 3);
                }
            }
        }

        return "";
    }

    public int __get_wdepth(int psw)
    {
        if(client != null)
        {
            if(prog_ending)
                return -1;
            else
                try
                {
                    return client.__get_wdepth_cl(psw);
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return -1;
                }
        }
        // psw 1 gives the window depth, any other value e_splithandle.
        if(psw == 1)
            return getWindowTiefe();
        else
            return e_splithandle;
    }

    public String __getenv(String s)
    {
        if(client != null)
        {
            if(prog_ending)
                return "";
            else
                try
                {
                    return client.__getenv_cl(s);
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return "";
                }
        }
        String s1 = EbusStatic.getEnvVariable(this, s);
        // After the lookup ok1 is reported through variable 28.
        variable_setzen(28, ok1);
        return s1;
    }

    /**
     * bis is a length, not an end index, and is clipped to the string end: for "AB1234" with von 2
     * and bis 2 the text "12" is parsed. Blank or non-numeric text gives 0; a von beyond the
     * string length throws.
     */
    public int __getint(String string, int von, int bis)
    {
        int ret_int = 0;
        int bis_stelle = von + bis;

        if(bis_stelle > string.length())
            bis_stelle = string.length();
        string = string.substring(von, bis_stelle);
        string = EbusStatic.__loeblank(string);
        if(string.length() == 0)
            return 0;
        try
        {
            Integer i = new Integer(string);
            ret_int = i.intValue();
        }
        catch(Exception e)
        {
            ret_int = 0;
        }
        return ret_int;
    }

    public String __get_current_lookandfeel()
    {
        if(client != null)
        {
            if(prog_ending)
                return "";
            else
                try
                {
                    return client.__get_current_lookandfeel_cl();
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return "";
                }
        }
        return akt_look_and_feel;
    }

    /**
     * The installed class names are followed by the four theme names that __set_lookandfeel
     * recognizes.
     */
    public String __get_lookandfeels()
    {
        if(client != null)
        {
            if(prog_ending)
                return "";
            else
                try
                {
                    return client.__get_lookandfeels_cl();
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return "";
                }
        }

        UIManager.LookAndFeelInfo lookAndFeelInfo[] = UIManager.getInstalledLookAndFeels();
        String ret_string = "";
        int ifor5;
        for(ifor5 = 0; ifor5 < lookAndFeelInfo.length; ifor5++)
        {
            if(ifor5 > 0)
                ret_string = ret_string + ";";
            ret_string = ret_string + lookAndFeelInfo[ifor5].getClassName();
        }

        ret_string = ret_string + ";metal standard";
        ret_string = ret_string + ";metal green";
        ret_string = ret_string + ";metal blue-green";
        ret_string = ret_string + ";metal brown";

        return ret_string;
    }

    public void __set_lookandfeel(String laf)
    {
        if(client != null)
        {
            if(prog_ending)
                return;
            else
                try
                {
                    client.__set_lookandfeel_cl(laf);
                    return;
                }
                catch(Exception exception)
                {
                    exception(exception);
                    return;
                }
        }

        // The requested name is stored before applying it, so __get_current_lookandfeel reports it
        // even if setLookAndFeel throws below.
        akt_look_and_feel = laf;

        UIManager.getInstalledLookAndFeels();

        Cursor cursor = null;
        if(mainframe != null)
            cursor = mainframe.getCursor();

        try
        {
            // The four pseudo names must match the ones appended in __get_lookandfeels. For them
            // the theme is set before setLookAndFeel so the installed Metal look and feel uses it,
            // and metal_farbe takes the theme's control shadow color for mask backgrounds.
            if(laf.equals("metal standard"))
            {
                MetalTheme theme;
                // The decoration flags only affect frames and dialogs created after this call, not
                // the ones already open.
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new DefaultMetalTheme();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("metal green"))
            {
                MetalTheme theme;
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new EbusMetalThemeGreen();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("metal blue-green"))
            {
                MetalTheme theme;
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new EbusMetalThemeBlueGreen();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("metal brown"))
            {
                MetalTheme theme;
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);
                theme = new EbusMetalThemeBrown();
                MetalLookAndFeel.setCurrentTheme(theme);
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                is_metal = true;
                metal_farbe = theme.getPrimaryControlShadow();
            }
            else
            if(laf.equals("javax.swing.plaf.metal.MetalLookAndFeel"))
            {
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(false);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(false);
                UIManager.setLookAndFeel(laf);
                is_metal = false;
            }
            else
            {
                // es soll nicht das java meta look and feel da sein
                // also machen wir dann solche Fenster :-)
                javax.swing.JFrame.setDefaultLookAndFeelDecorated(true);
                javax.swing.JDialog.setDefaultLookAndFeelDecorated(true);

                UIManager.setLookAndFeel(laf);
                is_metal = false;
            }

            if(mainframe != null)
            {
                // In decorated Metal the root pane is updated so the title bar follows the theme;
                // otherwise only the content pane is updated.
                if(is_metal)
                {
                    SwingUtilities.updateComponentTreeUI(mainframe.getRootPane());
                }
                else
                {
                    SwingUtilities.updateComponentTreeUI(mainframe.getContentPane());
                }
            }

            // Starts at index 1, so window 0 is not updated here; the opacity loop below does
            // include it.
            for(int ifor6 = 1; ifor6 < windows.size(); ifor6++)
            {
                EbusWindow ebusWindow1 = (EbusWindow) windows.elementAt(ifor6);

                if(ebusWindow1.window == null)
                    continue;
                if(ebusWindow1.window instanceof javax.swing.JDialog)
                {
                    javax.swing.JDialog jdialog = (javax.swing.JDialog) ebusWindow1.window;

                    if(is_metal)
                    {
                        SwingUtilities.updateComponentTreeUI(jdialog.getRootPane());
                    }
                    else
                    {
                        SwingUtilities.updateComponentTreeUI(jdialog.getContentPane());
                    }
                }
                else if(ebusWindow1.window instanceof javax.swing.JWindow)
                {
                    javax.swing.JWindow jwindow = (javax.swing.JWindow) ebusWindow1.window;

                    if(is_metal)
                    {
                        SwingUtilities.updateComponentTreeUI(jwindow.getRootPane());
                    }
                    else
                    {
                        SwingUtilities.updateComponentTreeUI(jwindow.getContentPane());
                    }
                }
                else
                {
                    SwingUtilities.updateComponentTreeUI(ebusWindow1.window);
                }

                if(ebusWindow1.object instanceof EbusMask)
                {
                    EbusMask mask = (EbusMask)ebusWindow1.object;
                    if(is_metal)
                    {
                        // A mask gets the theme color only when no explicit window background
                        // color was set.
                        if(eb_window_backcolor == null)
                        {
                            mask.hintergrund.setBackground(metal_farbe);
                        }
                    }
                }
            }

            PopupFactory.setSharedInstance(new PopupFactory()
            {
                public Popup getPopup(Component owner, Component contents, int x, int y)
                {
                    return super.getPopup(owner, contents, x, y);
                }

            });
        }
        catch(Exception exception)
        {
            // On a failed switch only the saved cursor is restored; the exception is not reported
            // and the loop below still runs.
            if(mainframe != null)
                mainframe.setCursor(cursor);
        }

        for(int ifor7 = 0; ifor7 < windows.size(); ifor7++)
        {
            EbusWindow ebusWindow1 = (EbusWindow) windows.elementAt(ifor7);
            if(ebusWindow1.getObject() instanceof EbusMask)
            {
                EbusMask mask = (EbusMask) ebusWindow1.getObject();

                for(int ifor8 = 0; ifor8 < mask.anzahl_felder; ifor8++)
                {
                    EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(ifor8);

                    // Check boxes and radio buttons are made non-opaque again after the switch so
                    // the mask background shows through them.
                    if(maskfield.checkBox != null)
                    {
                        maskfield.checkBox.setOpaque(false);
                    }
                    if(maskfield.radioButton != null)
                    {
                        maskfield.radioButton.setOpaque(false);
                    }
                }
            }

            if(ebusWindow1.getObject() instanceof EbusSelecta)
            {
                EbusSelecta selecta1 = (EbusSelecta) ebusWindow1.getObject();
                // When a select background color is in use, the table's new default background is
                // remembered so row coloring can fall back to it.
                if(select_background_color != -1)
                    selecta1.defaultBackground = selecta1.jtable.getBackground();
                selecta1.jtable.repaint();
            }
        }
    }

    public Dimension __getScreenSize()
    {
        if(client != null)
        {
            if(prog_ending)
                return new Dimension(0, 0);
            try
            {
                return client.__getScreenSize_cl();
            }
            catch(Exception exception)
            {
                exception(exception);
                return new Dimension(0, 0);
            }
        }
        Dimension abc = Toolkit.getDefaultToolkit().getScreenSize();

        return abc;
    }

    /**
     * Returns 1 on every local path; only a client call can yield another value.
     */
    public int __gr_circle(int rel_zeichnen, double zeile, double spalte, double radius, double pstaerke, int farbe, int start_win, int end_win, int inkrement, int fenster_nummer)
    {
        if(client != null)
        {
            if(prog_ending)
                return 1;

            try
            {
                return client.__gr_circle_cl( rel_zeichnen, zeile, spalte, radius, 
                                              pstaerke, farbe, start_win, end_win, inkrement, fenster_nummer);
            }
            catch(Exception exception)
            {
                exception(exception);
                return 1;
            }
        }

        EbusWindow ebusWindow1 = null;
        Object obj_on_window = null;
        JPanel panel = null;

        EbusObjectRetcode ebusObjectRetcode = resolveObjectRetcode(fenster_nummer);
        ebusWindow1 = ebusObjectRetcode.ebusWindow;
        obj_on_window = ebusObjectRetcode.object;
        panel = ebusObjectRetcode.panel;

        // Bit 0 of rel_zeichnen selects drawing into the on-select-line image of
        // on_selectline_window instead of a panel; such drawings are not kept in paintObjects and
        // are not repainted later.
        if( (rel_zeichnen & 1) == 1)
        {
            ebusWindow1 = on_selectline_window;
            panel = ebusWindow1.focus_panel;
        }

        if(ebusWindow1 == null)
            return 1;

        // A tab control always draws onto its current tab's mask panel; a mask whose current field
        // (1-based aktuelles_feld) is of type 't' redirects both panel and window to that field's
        // tab control's current mask.
        if(ebusWindow1.getObject() instanceof EbusTabControl)
        {
            panel = ((EbusTabControl)ebusWindow1.getObject()).getAktuelleMaske().panel;
        }
        else
        if(ebusWindow1.getObject() instanceof EbusMask)
        {
            EbusMask mask = (EbusMask)ebusWindow1.getObject();
            if(mask.aktuelles_feld > 0)
            {
                EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
                if(maskfield.fieldType == 't')
                {
                    panel = maskfield.tabControl.getAktuelleMaske().panel;
                    ebusWindow1 = maskfield.tabControl.getAktuelleMaske().ebusWindow;
                }
            }
        }

        // With bit 0 set a null panel is allowed, because the target is the buffered image, not a
        // panel.
        if( (rel_zeichnen & 1) != 1 && panel == null)
            return 1;

        // The thickness is truncated, e.g. 2.9 becomes 2, and deletion below compares against this
        // truncated value.
        int iStaerke = (int)pstaerke;
        if( (rel_zeichnen & 1) == 1)
        {
            EbusSelecta selecta = ebusWindow1.ebusSelecta;

            if(selecta.on_selectline_element.bufferedImage == null)
                selecta.createBi();

            Graphics2D g2 = selecta.on_selectline_element.graphics;
            if(g2 == null)
                return 1;

            EbusPaintObject ebusPaintObject = new EbusPaintObject(ebus, panel, zeile, spalte, radius, 
                                                                  iStaerke, farbe, 
                                                                  start_win, end_win, inkrement);

            ebusPaintObject.drawOval(g2);

            return 1;
        }

        // Any negative start_win, end_win or inkrement means delete: circles (typ 3) on the same
        // panel with equal row, column, radius and truncated thickness are removed and their area
        // repainted, and nothing new is drawn.
        if(start_win < 0 || end_win < 0 || inkrement < 0)
        {
            for(int ifor6 = 0; ifor6 < ebusWindow1.paintObjects.size(); ifor6++)
            {
                EbusPaintObject ebusPaintObject = (EbusPaintObject)ebusWindow1.paintObjects.elementAt(ifor6);

                if(ebusPaintObject.typ == 3)
                {
                    if(ebusPaintObject.panel == panel)
                    {
                        if(ebusPaintObject.zeile == zeile)
                        {
                            if(ebusPaintObject.spalte == spalte)
                            {
                                if(ebusPaintObject.d_radius == radius)
                                {
                                    if(ebusPaintObject.staerke == iStaerke)
                                    {
                                        ebusWindow1.paintObjects.removeElementAt(ifor6);
                                        repaintPanel(panel, ebusPaintObject.paintrect);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return 1;
        }

        // A kept circle stays in the window's paintObjects so it is drawn again on every repaint;
        // only its paint rectangle is repainted now.
        EbusPaintObject ebusPaintObject = new EbusPaintObject(ebus, panel, zeile, spalte, radius, 
                                                              iStaerke, farbe, 
                                                              start_win, end_win, inkrement);
        ebusWindow1.paintObjects.add(ebusPaintObject);
        repaintPanel(panel, ebusPaintObject.paintrect);

        return 1;
    }

    public void __gr_create_menue(int psw)
    {
        if(client != null)
            try
            {
                if(prog_ending)
                    return;
                else
                    client.__gr_create_menue_cl(psw);
            }
            catch(Exception exception)
            {
                exception(exception);
            }
        else
        {
            // An existing menu bar is kept, so repeated calls never replace it.
            if(mainframe.getJMenuBar() == null)
            {
                mainframe.setJMenuBar(menuBar);
            }
        }
    }

    public void __gr_cursor(int rel_zeichnen, double dzeile, double dspalte, int fenster_nummer, int gz)
    {
        if(client != null)
            try
            {
                if(prog_ending) return;
                client.__gr_cursor_cl(rel_zeichnen, dzeile, dspalte, fenster_nummer, gz);
            }
            catch(Exception exception)
            {
                exception(exception);
            }
        else
        {
            EbusWindow ebusWindow = null;
            Object obj_on_window = null;
            JPanel panel = null;

            EbusObjectRetcode ebusObjectRetcode = resolveObjectRetcode(fenster_nummer);
            ebusWindow = ebusObjectRetcode.ebusWindow;
            obj_on_window = ebusObjectRetcode.object;
            panel = ebusObjectRetcode.panel;

            if( (rel_zeichnen & 1) == 1)
            {
                ebusWindow = on_selectline_window;
                panel = ebusWindow.focus_panel;
            }

            if(ebusWindow.getObject() instanceof EbusTabControl)
            {
                panel = ((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske().panel;
            }
            else
            if(ebusWindow.getObject() instanceof EbusMask)
            {
                EbusMask mask = (EbusMask)ebusWindow.getObject();
                if(mask.aktuelles_feld > 0)
                {
                    EbusMask.MaskField maskfield = (EbusMask.MaskField) mask.felder.elementAt(mask.aktuelles_feld-1);
                    if(maskfield.fieldType == 't')
                    {
                        panel = maskfield.tabControl.getAktuelleMaske().panel;
                        ebusWindow = maskfield.tabControl.getAktuelleMaske().ebusWindow;
                    }
                }
            }

            if( (rel_zeichnen & 1) != 1 && panel == null)
                return;

            // Rows and columns are 1-based. With pixel_zeile 16, zeilen_abstand 1 and pixel_spalte
            // 8, row 3, column 5 gives cursy = 2 * 17 + 1 = 35 and cursx = 4 * 8 = 32.
            ebusWindow.cursy = (int)((dzeile - 1) * (pixel_zeile + zeilen_abstand) + 1);
            ebusWindow.cursx = (int)(((dspalte - 1) * pixel_spalte));
        }
    }

    public void __gr_fieldfont(int iFont)
    {
        if(client != null)
        {
            if(prog_ending)
                return;
            try
            {
                client.__gr_fieldfont_cl(iFont);
            }
            catch(Exception exception)
            {
                exception(exception);
            }
        }
        else
        {
            eb_field_font = iFont;
            // The current font height is applied again so the new field font takes effect.
            __gr_fontheight(eb_fonthoehe);
        }
    }

}
