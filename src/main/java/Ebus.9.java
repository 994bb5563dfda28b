import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.attribute.standard.ColorSupported;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Every public method either forwards to client when one is set or does the work locally. In the
 * forwarding path, a program that is ending gets a neutral value, and client exceptions go to
 * exception() and also return a neutral value.
 */
public class Ebus implements KeyListener {
    public EbusIClient client = null;
    public long idletime_start = System.currentTimeMillis();
    public boolean client_ist_applet = false;
    public String eb_fontname = "Helvetica";
    public String eb_fixedfontname = "Courier new";
    public String eb_menuFontName = "";
    public int eb_menuFontStyle = 0;
    public int eb_menuFontHoehe = 0;
    public JFrame mainframe = null;
    public Font standard_font = null;
    public Vector windows = new Vector<>(10, 10);
    public boolean prog_ending = false;
    public JApplet applet = null;
    public boolean ist_applet = false;
    public double wx = 0;
    public double wy = 0;
    public String eb_check_name = "";
    public String eb_radio_name = "";
    public String eb_push_name = "";
    public int end_taste = 0;
    public String eb_errmes_header = "";
    public String eb_errmes_icon = "";
    public boolean ist_client = false;
    public String logdatei = "Ebus.log";
    public int eb_tabcon_font=0;
    public int eb_select_font = 0;
    public int eb_print_font = 0;
    public Color eb_main_backcolor = null;
    public Color eb_window_backcolor = null;
    public Color eb_mark_backcolor = null;
    public Color eb_hilite_backcolor = null;
    public Color eb_select_backcolor = null;
    public Color eb_main_gradientcolor1 = new Color(255,255,255);
    public Color eb_main_gradientcolor2 = new Color(0,128,255);
    public Color eb_window_gradientcolor1 = new Color(255,255,255);
    public Color eb_window_gradientcolor2 = new Color(255,255,204);
    public int eb_main_gradientrichtung = 0;
    public int eb_window_gradientrichtung = 0;
    public int eb_box_style = -1;
    public int eb_box_font = -1;
    public int eb_hilitemode = 15;


    public int ebconfig_styles = 1;
    public int ebconfig_controls = 1;
    public int ebconfig_colors = 1;
    public int ebconfig_icons = 1;
    public int ebconfig_fontheight= 1;
    public int ebconfig_fontwidth= 1;
    public int ebconfig_fixedfontwidth= 1;
    public int ebconfig_fieldfont= 1;
    public int ebconfig_menuefont= 1;
    public int ebconfig_textfont= 1;
    public int ebconfig_selectfont= 1;
    public int e_mtyp = 0;
    public EbusPrintJob clientEbusPrintJob = null;
    public EbusPrintJob ebusPrintJob = null;
    public Cursor normalCursor = null;
    public Cursor waitCursor = null;

    /**
     * The group name is matched case-insensitively. Returns 1 when the group is known and 0
     * otherwise, in which case no flag changes. __get_data reads these flags back under
     * "EBCONFIG_" plus the same name.
     */
    public int __ebconfig_enable(int enable,String was) {
        String hgroup=was.toUpperCase();

        if (hgroup.equals("STYLES")) {
            ebconfig_styles=enable;
            return 1;
        }
        if (hgroup.equals("CONTROLS")) {
            ebconfig_controls=enable;
            return 1;
        }
        if (hgroup.equals("COLORS")) {
            ebconfig_colors=enable;
            return 1;
        }
        if (hgroup.equals("ICONS")) {
            ebconfig_icons=enable;
            return 1;
        }
        if (hgroup.equals("FONTHEIGHT")) {
            ebconfig_fontheight=enable;
            return 1;
        }
        if (hgroup.equals("FONTWIDTH")) {
            ebconfig_fontwidth=enable;
            return 1;
        }
        if (hgroup.equals("FIXEDFONTWIDTH")) {
            ebconfig_fixedfontwidth=enable;
            return 1;
        }
        if (hgroup.equals("FIELDFONT")) {
            ebconfig_fieldfont=enable;
            return 1;
        }
        if (hgroup.equals("MENUEFONT")) {
            ebconfig_menuefont=enable;
            return 1;
        }
        if (hgroup.equals("TEXTFONT")) {
            ebconfig_textfont=enable;
            return 1;
        }
        if (hgroup.equals("SELECTFONT")) {
            ebconfig_selectfont=enable;
            return 1;
        }
        return (0);
    }
    /**
     * automatic is an index into windows, and values below 1 are ignored. The size check keeps
     * elementAt in range: automatic 3 needs at least 4 entries. activate 0 disables the window and
     * any other value enables it.
     */
    public void __enable_window(int automatic, int activate) {
        if(automatic<1) {
            return;
        }
        if (client!=null){
            if (prog_ending)
                return;
            try{
                client.__enable_window_cl(automatic,activate);
            }catch(Exception ex){exception(ex);}
        }
        else{
            // windows is locked while it is read, so the size check and elementAt see the same
            // list.
            synchronized (windows) {
                if (windows.size() >= automatic + 1) {
                    EbusWindow faktWindow = (EbusWindow) windows.
                            elementAt(automatic);
                    if (faktWindow.window!=null){
                        if(activate==0)
                            faktWindow.window.setEnabled(false);
                        else
                            faktWindow.window.setEnabled(true);
                    }
                }
            }
        }
    }


    /**
     * When OnEvent 92 has a macro, the text goes to string variable 3 and the icon type to e_mtyp,
     * and the macro runs instead of a box. A call with programm 128 always skips the macro and
     * shows the local box. Returns 0 after the macro, when ending, or on a client error, and -1
     * when the box reports -999.
     */
    public int __errmes(int programm,int miconTyp,String nachricht) {
        int errvar=0;
        if(prog_ending)return 0;
        if (client!=null){
            if(prog_ending)
                return -1;
            try{
                errvar=client.__errmes_cl(programm, miconTyp,nachricht);
            }catch(Exception ex){exception(ex);return 0;}
        }
        else{
            // Fehlertext an ein definiertes OnEvent-Makro weiterreichen
            if (getOnEvent(92).macroNummer != 0&&programm!=128) {
                variable_setzen_string(3,nachricht);
                this.e_mtyp = miconTyp;
                onEventMacro_ausfuehren(92, 128);
                return 0;
            } else {
                return __errmesClient(nachricht);
            }
        }
        return errvar;
    }


    /**
     * Requires getAktWindow() to return a window. The current mask's eingabeEnde and end_taste are
     * cleared before the box is shown. For a tab control, that applies to its active mask.
     */
    public int __errmesClient(String __nachricht) { //code f. client
        String s;
        EbusWindow ebusWindow = getAktWindow();
        if (ebusWindow.getObject() instanceof EbusTabControl) {
            ((EbusTabControl) (ebusWindow.getObject())).getAktuelleMaske().eingabeEnde = false;
            end_taste = 0;
        } else if (ebusWindow.getObject() instanceof EbusMask) {
            ((EbusMask) ebusWindow.getObject()).eingabeEnde = false;
            end_taste = 0;
        }
        // An empty eb_errmes_icon falls back to the "ebusinfo" icon.
        if(eb_errmes_icon.equals("")) {
            s="ebusinfo";
        } else {
            s=eb_errmes_icon;
        }
        wx = 0;wy=0;
        int ok=  __mesboxClient (1, 0, 0, eb_errmes_header,__nachricht,"&OK",
            "1","",s,0,1,2,1.0,1.5,15,0,0,0,-1,-1,-1,-1,-1,-1);
        // Only -999 from the box maps to -1. Every other result is reported as 0.
        if(ok==-999) return -1; else return 0;
    }

    /**
     * Line breaks are normalised to a single "\n" before display. CR+LF and LF+CR pairs are
     * collapsed first, and only then are any remaining lone CRs turned into "\n". Reversing that
     * order would turn "a\r\nb" into "a\n\nb", an extra blank line, instead of "a\nb".
     */
    public void __errmesDialog(String s) {
        JDialog dialog;
        char c;

// sicherstellen, dass nur \n Umbrüche verwendet werden
        int k;
        String s1=s;
        k = s1.indexOf((char)13);
        while(k>=0) {
            if(k+1<s1.length()) {
                c=s1.charAt(k+1);
                if(c==(char)10) {
                    s1=s1.substring(0,k)+"\n"+s1.substring(k+2);
                }
            }
            k = s1.indexOf((char)13,k+1);
        }
        k = s1.indexOf((char)10);
        while(k>=0) {
            if(k+1<s1.length()) {
                c=s1.charAt(k+1);
                if(c==(char)13) {
                    s1=s1.substring(0,k)+"\n"+s1.substring(k+2);
                }
            }
            k = s1.indexOf((char)10,k+1);
        }
        k = s1.indexOf("\r");
        while(k>=0) {
            s1=s1.substring(0,k)+"\n"+s1.substring(k+1);
            k = s1.indexOf("\r",k+1);
        }

        // neuen Font setzen
        UIManager.put("Label.font", standard_font);
        UIManager.put("Button.font", standard_font);
        JOptionPane optionPane = new JOptionPane(s1, JOptionPane.
                                                 INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        optionPane.setFont(standard_font);
        FontMetrics fm = optionPane.getFontMetrics(optionPane.getFont());
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int breite = fm.charsWidth(s.toCharArray(), 0, s.length());
        // The wrap limit is the screen width less 100 pixels, for example 1180 px on a screen 1280
        // px wide.
        if (breite > screenSize.width - 100) {
            String s2="";
            k = s1.indexOf((char)10);
            while (k >= 0) {
                s2 = s2 + textUmbruch(s1.
                                      substring(0, k),screenSize.width-100,fm);
                s1 = s1.substring(k+1);
                k = s1.indexOf((char)10);
            }
            s2 = s2 + textUmbruch(s1,screenSize.width-100,fm);
        }
        dialog = optionPane.createDialog(mainframe, getString("Fehler"));
        // The dialog from createDialog is modal, so show() blocks until the user closes it, and
        // only then is it disposed.
        dialog.show();
        dialog.dispose();
        dialog = null;
        return;
    }

    /**
     * Greedy wrap. Characters are cut from the end of the remaining text until stringWidth fits
     * breite, that piece becomes one line, and the rest goes round again. Lines are joined with
     * "\n" and get no trailing break. Breaks can fall inside a word, and empty input returns "".
     */
    public String textUmbruch(String str,int breite,FontMetrics fm) {
        String s = "";
        String s1="";
        String s2 = str;
        while (!s2.equals("")) {
            s1 = s2;
            while (fm.stringWidth(s1)>breite)
            {
                s1=s1.substring(0,s1.length()-1);
            }
            if (!s.equals(""))
                s=s+"\n";
            s = s + s1;
            s2 = s2.substring(s1.length());
        }
        return s;
    }

    /**
     * A custom cursor replaces only DEFAULT_CURSOR and WAIT_CURSOR, and only once it is set. Every
     * other type comes from Cursor.getPredefinedCursor, which throws IllegalArgumentException for
     * a type outside the predefined range.
     */
    public Cursor __getCursor(int type) {
    	if(type==java.awt.Cursor.DEFAULT_CURSOR && normalCursor!=null) {
    		return normalCursor;
    	} else if(type==java.awt.Cursor.WAIT_CURSOR && waitCursor!=null) {
    		return waitCursor;
    	}
        return Cursor.getPredefinedCursor(type);
    }



    /**
     * it_clp is passed on only in client mode. Locally, clipboard content without a text flavour
     * yields "". Any failure is reported through exception() and also yields "".
     */
    public String __get_clipboard(int it_clp) {
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__get_clipboard_cl(it_clp);
            }catch(Exception ex){exception(ex);return "";}
        }
        String clipboardStr = "";
        try {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Clipboard clipboard = toolkit.getSystemClipboard();
            Transferable cliptransfer = clipboard.getContents(null);
            if (cliptransfer.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                clipboardStr = (String)cliptransfer.getTransferData(DataFlavor.
                        stringFlavor);
            }
        } catch (Exception ex) {
            exception(ex);return "";
        }
        return clipboardStr;
    }


    public String __getcodebase(){
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__getcodebase_cl();
            }catch(Exception ex){exception(ex);return "";}
        }
        // An applet answers with its code base URL. Otherwise the answer is the local program
        // path.
        if(ist_applet)
            return applet.getCodeBase().toString();
        else
            return __getpath();
    }
    public String __get_computername(){
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__get_computername_cl();
            }catch(Exception ex){exception(ex);return "";}
        }
        // The environment variable depends on os.name: COMPUTERNAME when it contains "Win",
        // otherwise HOSTNAME.
        if (System.getProperty("os.name").indexOf("Win")>=0){
            return EbusStatic.getEnvVariable(null,"COMPUTERNAME");
        }
        else{
            return EbusStatic.getEnvVariable(null,"HOSTNAME");
        }
    }

    /**
     * Keys are matched case-insensitively. An unknown key returns -9999, which keeps it apart from
     * real values such as the -1 defaults of BOXFONT and BOXSTYLE. The four style keys always
     * answer 0 locally.
     */
    public int __get_data(String was) {
        if (client!=null){
            if(prog_ending)
                return 0;
            try{
                return client.__get_data_cl(was);
            }catch(Exception ex){exception(ex);return 0;}
        }
        String hvar=was.toUpperCase();
        if (hvar.equals("TEXTFONT"))return client_variable_holen(43);
        if (hvar.equals("FIELDFONT"))return client_variable_holen(44);
        if (hvar.equals("FONTHEIGHT"))return client_variable_holen(45);
        if (hvar.equals("SELECTFONT"))return eb_select_font;
        if (hvar.equals("PRINTFONT"))return eb_print_font;
        if (hvar.equals("BOXFONT"))return eb_box_font;
        if (hvar.equals("TABCONTROL_HEADERFONT"))return eb_tabcon_font;
        if (hvar.equals("TEXTSTYLE"))return 0;
        if (hvar.equals("FIELDSTYLE"))return 0;
        if (hvar.equals("PRINTSTYLE"))return 0;
        if (hvar.equals("SELECTSTYLE"))return 0;
        if (hvar.equals("BOXSTYLE"))return eb_box_style;
        if (hvar.equals("HILITEMODE"))return eb_hilitemode;
        if (hvar.equals("MENUFONTHEIGHT"))return eb_menuFontHoehe;
        if (hvar.equals("MENUFONTSTYLE"))return eb_menuFontStyle;
        if (hvar.equals("EBCONFIG_STYLES"))return ebconfig_styles;
        if (hvar.equals("EBCONFIG_CONTROLS"))return ebconfig_controls;
        if (hvar.equals("EBCONFIG_COLORS"))return ebconfig_colors;
        if (hvar.equals("EBCONFIG_ICONS"))return ebconfig_icons;
        if (hvar.equals("EBCONFIG_FONTHEIGHT"))return ebconfig_fontheight;
        if (hvar.equals("EBCONFIG_FONTWIDTH"))return ebconfig_fontwidth;
        if (hvar.equals("EBCONFIG_FIXEDFONTWIDTH"))return ebconfig_fixedfontwidth;
        if (hvar.equals("EBCONFIG_FIELDFONT"))return ebconfig_fieldfont;
        if (hvar.equals("EBCONFIG_MENUEFONT"))return ebconfig_menuefont;
        if (hvar.equals("EBCONFIG_TEXTFONT"))return ebconfig_textfont;
        if (hvar.equals("EBCONFIG_SELECTFONT"))return ebconfig_selectfont;
        if (hvar.equals("VAR47"))return variable_holen(47);
        if (hvar.equals("VAR48"))return variable_holen(48);
        if (hvar.equals("VAR49"))return variable_holen(49);
        if (hvar.equals("MAIN_GRADIENTRICHTUNG")) return eb_main_gradientrichtung;
        if (hvar.equals("WINDOW_GRADIENTRICHTUNG")) return eb_window_gradientrichtung;
        return -9999;
    }
    /**
     * Colours are returned as "r;g;b", so Color(0,128,255) gives "0;128;255". A colour that is not
     * set gives "-1;-1;-1", and an unknown key gives "".
     */
    public String __get_data_string(String was) {
        if (client!=null){
            if(prog_ending)
                return "";
            try{
                return client.__get_data_string_cl(was);
            }catch(Exception ex){exception(ex);return "";}
        }
        String hvar=was.toUpperCase();
        if (hvar.equals("FONTPROP"))return eb_fontname;
        if (hvar.equals("FONTFIXED"))return eb_fixedfontname;
        if (hvar.equals("FONTWIDTH"))return ""+client_variable_holen_double(5);
        if (hvar.equals("FIXEDFONTWIDTH"))return ""+client_variable_holen_double(6);
        if (hvar.equals("MENUFONT"))return eb_menuFontName;
        if (hvar.equals("EBUS_PUSHBUTTON$")) return eb_push_name;
        if (hvar.equals("EBUS_CHECKBOX$")) return eb_check_name;
        if (hvar.equals("EBUS_RADIOBUTTON$")) return eb_radio_name;
        if (hvar.equals("LOGFILE")) return logdatei;
        if (hvar.equals("MAIN_BACKGROUNDCOLOR")) {
            if (this.eb_main_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_main_backcolor.getRed() + ";" +
                        eb_main_backcolor.getGreen() + ";" +
                        eb_main_backcolor.getBlue();
        }
        if (hvar.equals("MARK_BACKGROUNDCOLOR")) {
            if (this.eb_mark_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_mark_backcolor.getRed() + ";" +
                    eb_mark_backcolor.getGreen() + ";" +
                    eb_mark_backcolor.getBlue();
        }
        if (hvar.equals("HILITE_BACKGROUNDCOLOR")) {
            if (this.eb_hilite_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_hilite_backcolor.getRed() + ";" +
                    eb_hilite_backcolor.getGreen() + ";" +
                    eb_hilite_backcolor.getBlue();
        }
        if (hvar.equals("WINDOW_BACKGROUNDCOLOR")) {
            if (this.eb_window_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_window_backcolor.getRed() + ";" +
                    eb_window_backcolor.getGreen() + ";" +
                    eb_window_backcolor.getBlue();
        }
        if (hvar.equals("SELECT_BACKGROUNDCOLOR")) {
            if (this.eb_select_backcolor == null)
                return "-1;-1;-1";
            return "" + eb_select_backcolor.getRed() + ";" +
                    eb_select_backcolor.getGreen() + ";" +
                    eb_select_backcolor.getBlue();
        }
        if (hvar.equals("MAIN_GRADIENTCOLOR1")) {
            if (this.eb_main_gradientcolor1 == null)
                return "-1;-1;-1";
            return "" + eb_main_gradientcolor1.getRed() + ";" +
                    eb_main_gradientcolor1.getGreen() + ";" +
                    eb_main_gradientcolor1.getBlue();
        }
        if (hvar.equals("MAIN_GRADIENTCOLOR2")) {
            if (this.eb_main_gradientcolor2 == null)
                return "-1;-1;-1";
            return "" + eb_main_gradientcolor2.getRed() + ";" +
                    eb_main_gradientcolor2.getGreen() + ";" +
                    eb_main_gradientcolor2.getBlue();
        }
        if (hvar.equals("WINDOW_GRADIENTCOLOR1")) {
            if (this.eb_window_gradientcolor1 == null)
                return "-1;-1;-1";
            return "" + eb_window_gradientcolor1.getRed() + ";" +
                    eb_window_gradientcolor1.getGreen() + ";" +
                    eb_window_gradientcolor1.getBlue();
        }
        if (hvar.equals("WINDOW_GRADIENTCOLOR2")) {
            if (this.eb_window_gradientcolor2 == null)
                return "-1;-1;-1";
            return "" + eb_window_gradientcolor2.getRed() + ";" +
                    eb_window_gradientcolor2.getGreen() + ";" +
                    eb_window_gradientcolor2.getBlue();
        }
        return "";
    }

    /**
     * Locally only a plain mask is asked. A tab control or an empty window yields 0.
     */
    public int __get_ebus_fenr(String was) {
    	if(client==null) {
    		EbusWindow ptrf = getAktWindow();
    		if (ptrf.getObject()!=null){
    			if(ptrf.getObject() instanceof EbusMask){
    				return ((EbusMask) ptrf.getObject()).getEbusFenr(was);
    			}
    		}
    		return 0;
    	} else {
        	try{
        		if(prog_ending) return 0;
        		return client.__get_ebus_fenr_cl(was);
        	}catch(Exception ex){exception(ex);return 0;}     
    	}
    	
    }
    /**
     * The local result comes from the first window in the list whose object is a mask, or a tab
     * control with its active mask. Returns -1 when no such window exists. The loop counts from 1,
     * so the element read is fe-1.
     */
    public int __get_ebus_fenr(int fensternr ,int fenr ) {
    	if(client==null) {    	
    		int fe;
    		for (fe = 1; fe <= windows.size(); fe++) {
    			EbusWindow ebusWindow = (EbusWindow) windows.elementAt(fe -1);
    			EbusMask em=null;
    			if (ebusWindow.getObject() instanceof EbusTabControl) {
    				em=((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske();
    			} else if (ebusWindow.getObject() instanceof EbusMask) {
    				em=(EbusMask)ebusWindow.getObject();
    			}
    			if (em!=null){
    				return em.get_feldnr(fenr);
    			}
    		}
    		return -1;	
    	} else {
        	try{
        		if(prog_ending) return 0;
        		return client.__get_ebus_fenr_cl(fensternr ,fenr);
        	}catch(Exception ex){exception(ex);return 0;}     
    	}
    	
    }

    /**
     * Only a plain EbusMask reports its field count. Any other window object gives 0.
     */
    public int __get_feldmax() {
        if (client!=null){
            if(prog_ending)
                return 0;
            try{
                return client.__get_feldmax_cl();
            }catch(Exception ex){exception(ex);return 0;}
        }
        EbusWindow ptrf=getAktWindow();
        if (ptrf.getObject() instanceof EbusMask){
            return ((EbusMask)ptrf.getObject()).anzahl_felder;
        }
        else return 0;
    }
    /**
     * The elapsed milliseconds are cast to int, which overflows once more than 2,147,483,647 ms
     * (about 24.8 days) have passed since idletime_start. On a client error this returns -1, not
     * 0.
     */
    public int __get_idletime() {
        if(client==null) {
            return (int)(System.currentTimeMillis() - idletime_start);
        } else {
            try{
                if(prog_ending) return 0;
                return client.__get_idletime_cl();
            }catch(Exception ex){exception(ex);return -1;}     
        }        
    }
    /**
     * The local path is also used when the client itself is an applet. An applet always answers
     * -1. In client mode the print job is created on first use, while otherwise ebusPrintJob must
     * already exist. Returns 1 only for ColorSupported.SUPPORTED, and 0 when the attribute is
     * missing or set otherwise.
     */
    public int __get_lpcolor() {
        if(client==null || client_ist_applet) {
            if(ist_applet) {
                return -1;
            }
            PrintService ps_los;
            if(ist_client) {
                if(clientEbusPrintJob==null) clientEbusPrintJob = new EbusPrintJob(this, "", false);
                ps_los = clientEbusPrintJob.printService;
            } else {
                ps_los = ebusPrintJob.printService;
            }
            // überprüfen ob druckt mit Farbe
            if (ps_los.getAttribute(ColorSupported.class) == ColorSupported.SUPPORTED) {
                return 1;
            }
            return 0;
        } else {
            try{
                if(prog_ending) return -1;
                return client.__get_lpcolor_cl();
            }catch(Exception ex){exception(ex);return -1;}
        }
    }
}
