import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Holds the runtime settings and state of the interface, lets callers read and write many of them
 * by numeric code through the __var_* methods, and builds and updates the toolbar icons.
 */
public class Ebus implements KeyListener {

    // mit noConfig wird keine Konfigurationsmaske gestartet
  public boolean noConfig=false; 
    
  /**
   * While null, icon changes are applied locally by changeIconClient; otherwise changeIcon
   * forwards them to this client.
   */
  public EbusIClient client=null;
  public double pixel_height=0.0;
  public double pixel_width=0.0;
  
  
  /**
   * While true, an icon click only returns focus to window 1 and triggers nothing else.
   */
  public boolean preview_laeuft=false;
  
  public JFrame mainframe =null;

  // für Icons der Toolbar -------------------------------------
  public JToolBar toolBar;
  
  /**
   * Indexed by icon number. 25 slots hold numbers 0 to mainframe_maxicons (24), so the limit must
   * stay below the array length.
   */
  public EbusIcon  []toolBarIcons=new EbusIcon[25];
  public int akt_icon_typ = 0;

  // für die Icon-Sensitiviät:
  public EbusWindow mouse_in_icon_window = null;
  /**
   * addIcon and changeIconClient silently ignore numbers above this. Raising it past 24 needs a
   * larger toolBarIcons array.
   */
  public int mainframe_maxicons=24;

  public int  eb_fontstyle=Font.PLAIN;
  public int  eb_fonthoehe=0;
  public double  eb_fontwidth=1.0;
  public double  eb_fixedfontwidth=1.0;

  public Component aktuelles_feld=null; 
  public int displayAll=0;

  public boolean prog_ending=false;
  public boolean ist_applet=false;
  public boolean client_ist_applet=false;

  // standardOnKey[0]: Konfigurationsmaske, standardOnKey[6]: Drucken
  public int []standardOnKey=new int [standardOnKey_max];

  public int back_taste=0;

  public String eb_check_name="";
  public int eb_check_depth=0;
  
  public int e_col=0;
  public int end_taste=0;
  public int e_edit_change=0;
  public String eb_fadata="";
  public double eb_fndata=0.0;
  public int e_fenr=0;
  public String e_gr_menue="";
  public int e_mainsize=0;
  public int e_mouse_in_field=0;
  public double gr_mouse_x=1.0;
  public double gr_mouse_y=1.0;
  public int mouse_wtiefe=0;

  public int eb_hilitemode=15;
  public int eb_icon_type=1;
  public int eb_insalpha=2;
  public int eb_insnum=0;

  public int e_listbox_change=0;
  public int eb_list_depth=0;

  public String e_listview="";

  public int eb_lp_paperbox=0;

  public String eb_lp_recorder_file="";

  public int mnr=0;
  public int mouse_x=0;
  public int mouse_y=0;
  public String eb_push_name="";
  public int eb_push_depth=0;
  public String eb_radio_name="";
  public int eb_radio_depth=0;
  public int eb_sela=0;
  public String e_ok="";
  public int e_sel_column=0;
  public int e_sel_field=0;
  public int e_sel_info=0;
  public int e_sel_key=0;
  public int e_sel_row=0;
  public int eb_static_fontheight=0;
  public String eb_static_fontname="";

  public int eb_title=1;
  public String e_treeview="";
  public int e_treeview_nr=0;
  public int e_treeview_rmouse=0;
  
  public int eb_tabcon=1; 
  public int eb_tabcon_bitmapmode=1;
  public double eb_tabcon_headersize=0.0;
  public double eb_tabcon_textsize=1.0; 
  
  public int eb_border=1;
  public String e_meld="";
  public int e_mtyp=0;
  public int ok1=0;
  public int eb_tabcon_font=0; 

  public int endselect=0;


  /**
   * These stay null until the matching __var_setzen_string code (9 to 13) supplies a colour.
   */
  public Color eb_main_backcolor=null;
  public Color eb_window_backcolor=null;
  public Color eb_mark_backcolor=null;
  public Color eb_hilite_backcolor=null;
  public Color eb_select_backcolor=null;

  // Hauptfenster, 2-Farbverlauf
  public Color eb_main_gradientcolor1=new Color(255,255,255);
  public Color eb_main_gradientcolor2=new Color(0,128,255);
  // Normales Fenster, 2-Farbverlauf
  public Color eb_window_gradientcolor1=new Color(255,255,255);
  public Color eb_window_gradientcolor2=new Color(255,255,204);
  public int eb_main_gradientrichtung=0;
  public int eb_window_gradientrichtung=0;

  public int eb_field_font=0;

  public String jobName="EBUS";

  public int[] eb_enab=new int[25];
  
  public int 
         autodisplay_fl = 1,
         back_fl = 1,
         button_fl = 1,
         checkfields_fl = 1,
         end_fl = 1,
         fieldmark_fl = 1,
         gr_listbox_fl = 1,
         f10_fl = 1,
         menue_wait_fl = 1,
         home_fl = 1,
         longjmp_fl = 1,
         no_macro_on_exit_fl = 1,
         blink_fl = 1,
         clear_fl = 1,
         rotate_fl = 1,
         seldouble_fl = 1,
         stv_fl = 1,
         tab_fl = 1,
         windowpos_fl = 1,
         zerodate_fl = 1,
         border_fl = 1,
         gr_title_fl = 1,
         gr_terminate_fl = 1,
         gr_statusline_fl = 1,
         noasync_fl = 1,
         waitcurs_fl = 1,
         gr_iconhelp_fl = 1,
         gr_gdiprint_fl = 1,
         focus_flag = 1,
         selecta_sort_fl = 1;

  private int[] werte=new int[33];
  private int merker=0;

  /**
   * Maps numeric codes to fields. The numbers are the contract with the caller, so existing codes
   * must not be renumbered. An unknown code returns 0, which cannot be told apart from a field
   * that holds 0.
   */
  public int __var_holen(int var_type)
  {
    switch (var_type)
    {
      case 1: return (this.longjmp_fl);
      case 2: return (this.menue_wait_fl);
      case 3: return (this.f10_fl);
      case 4: return (this.eb_enab[3]);
      case 5: return (this.eb_enab[5]);
      case 6: return (this.eb_sela);
      case 7: return (this.eb_tabcon_font);
      case 8: return (this.eb_enab[6]);
      case 9: return (this.eb_enab[7]);
      case 10: return (this.gr_gdiprint_fl);
      case 11: return (this.eb_enab[11]);
      case 12: return (this.back_fl);
      case 13: return (this.tab_fl);
      case 14: return (this.home_fl);
      case 15: return (this.endselect);
      case 16: return (this.mouse_y);
      case 17: return (this.mouse_x);
      case 18: return (this.autodisplay_fl);
      case 19: return (this.displayAll);
      case 20: return (this.gr_statusline_fl);
      case 21: return (this.gr_terminate_fl);
      case 22: return (this.waitcurs_fl);
      case 23: return (this.rotate_fl);
      case 24: return (this.stv_fl);
      case 25: return (this.end_fl);
      case 26: return (this.blink_fl);
      case 27: return (this.gr_iconhelp_fl);
      case 28: return (this.seldouble_fl);
      case 29: return (this.zerodate_fl);
      case 30: return (this.eb_border);
      case 31: return (this.gr_listbox_fl);
      case 32: return (this.akt_icon_typ);
      // The boolean is passed on as 1 or 0.
      case 33: if (prog_ending) return 1; else return 0;
      case 34: return (this.button_fl);
      case 35: return (this.checkfields_fl);
      case 36: return (this.eb_lp_paperbox);
      case 37: return (this.e_mouse_in_field);
      case 38: return (this.eb_tabcon);
      case 39: return (this.eb_push_depth);
      case 40: return (this.eb_check_depth);
      case 41: return (this.eb_radio_depth);
      case 42: return (this.eb_list_depth);
      case 43: return (this.eb_fontstyle);
      case 44: return (this.eb_field_font);
      case 45: return (this.eb_fonthoehe);
      case 46: return (this.eb_hilitemode);
      case 47: return (this.standardOnKey[0]);
      case 48: return (this.standardOnKey[6]);
      case 49: return (this.standardOnKey[7]);
      case 50: return (this.fieldmark_fl);
      case 51: return (this.windowpos_fl);
      case 52: return (this.border_fl);
      case 53: return (this.no_macro_on_exit_fl);
      case 54: return (this.selecta_sort_fl);
      case 55: return (this.e_fenr);
      case 56: return (this.gr_title_fl);
      case 57: return (this.focus_flag);
      case 58: return (this.noasync_fl);
      case 59: return (this.eb_insalpha);
      case 60: return (this.eb_static_fontheight);
      case 61: return (this.clear_fl);
      case 62: return (this.eb_tabcon_bitmapmode);
      case 63: return (this.eb_title);
      case 64: return (this.eb_insnum);
      case 65: return (this.e_col);
      case 66: return (this.back_taste);
      case 67: return (this.end_taste);
      case 68: return (this.mouse_wtiefe);
      case 69: return (this.e_listbox_change);
      case 70: return (this.e_edit_change);
      case 71: return (this.mnr);
      case 72: return (this.e_sel_field);
      case 73: return (this.e_sel_info);
      case 74: return (this.e_sel_key);
      case 75: return (this.e_sel_column);
      case 76: return (this.e_sel_row);
      case 77: return (this.e_mtyp);
      case 78: return (this.e_mainsize);
      case 79: return (this.e_treeview_nr);
      case 80: return (this.e_treeview_rmouse);
    }
    return (0); 
  }



  /**
   * Has its own numbering: code 1 here is gr_mouse_y, not the code 1 of the setters. An unknown
   * code gives 0.0.
   */
  public double __var_holen_double(int var_type)
  {
    switch (var_type)
    {
      case 1: return (this.gr_mouse_y);
      case 2: return (this.gr_mouse_x);
      case 3: return (this.eb_tabcon_headersize);
      case 4: return (this.eb_tabcon_textsize);
      case 5: return (this.eb_fontwidth);
      case 6: return (this.eb_fixedfontwidth);
      case 7: return (this.eb_fndata);
    }
    return (0.0);
  }


  /**
   * An unknown code gives an empty string.
   */
  public String __var_holen_string(int var_type)
  {
    switch (var_type)
    {
      case 1: return (this.jobName);
      case 2: return (this.eb_push_name);
      case 3: return (this.eb_check_name);
      case 4: return (this.eb_radio_name);
      case 5: return this.eb_static_fontname;
      case 6: return (this.eb_fadata);
    }
   return "";
  }

  
  /**
   * Only codes 0, 21 and 28 can be written. Any other code is ignored without notice. Code 21 is
   * the same field the getter reads under 21.
   */
  public void __var_setzen(int var_type,
                    int ivar)
  {
    switch (var_type)
    {
      // Any nonzero value counts as true.
      case 0: if (ivar==0) this.client_ist_applet=false; else this.client_ist_applet=true; break;
      case 21: this.gr_terminate_fl = ivar; break;
      case 28: this.ok1 = ivar; break;
    }
  }


  /**
   * Code 1 sets pixel_height and code 2 sets pixel_width. Other codes are ignored.
   */
  public void __var_setzen_double(int var_type,
                           double ivar)
  {
    switch (var_type)
    {
      case 1: this.pixel_height=ivar; break;
      case 2: this.pixel_width=ivar; break;
    }
  }


  public void __var_setzen_string(int var_type,
                           String svar)
  {
    switch (var_type)
    {
      case 1: this.jobName = svar; break;
      case 2: this.e_gr_menue = svar; break;
      case 3: this.e_meld = svar; break;
      case 4: this.eb_lp_recorder_file = svar; break;
      case 5: this.e_listview = svar; break;
      case 6: this.e_treeview = svar; break;
      
      // Fields are taken by 1-based position. Each component is masked to 0..255, so Color never
      // sees an out-of-range value: 256 becomes 0, 300 becomes 44 and -1 becomes 255. The
      // direction value is stored unmasked.
      case 7:
           // Format: "R,G,B,R,G,B,Richtung"
           {
            int ix1,iy1,iz1,ix2,iy2,iz2,irv;
            ix1 = __atoi(EbusStatic.substr(svar,",",1));
            iy1 = __atoi(EbusStatic.substr(svar,",",2));
            iz1 = __atoi(EbusStatic.substr(svar,",",3));
            ix2 = __atoi(EbusStatic.substr(svar,",",4));
            iy2 = __atoi(EbusStatic.substr(svar,",",5));
            iz2 = __atoi(EbusStatic.substr(svar,",",6));
            irv = __atoi(EbusStatic.substr(svar,",",7));
            this.eb_main_gradientcolor1=new Color(ix1 & 0xff,iy1 & 0xff,iz1 & 0xff);
            this.eb_main_gradientcolor2=new Color(ix2 & 0xff,iy2 & 0xff,iz2 & 0xff);
            this.eb_main_gradientrichtung = irv;
           }
      break;
      // Same "R,G,B,R,G,B,Richtung" format as code 7, applied to normal windows.
      case 8:
           {
            int ix1,iy1,iz1,ix2,iy2,iz2,irv;
            ix1 = __atoi(EbusStatic.substr(svar,",",1));
            iy1 = __atoi(EbusStatic.substr(svar,",",2));
            iz1 = __atoi(EbusStatic.substr(svar,",",3));
            ix2 = __atoi(EbusStatic.substr(svar,",",4));
            iy2 = __atoi(EbusStatic.substr(svar,",",5));
            iz2 = __atoi(EbusStatic.substr(svar,",",6));
            irv = __atoi(EbusStatic.substr(svar,",",7));
            this.eb_window_gradientcolor1=new Color(ix1 & 0xff,iy1 & 0xff,iz1 & 0xff);
            this.eb_window_gradientcolor2=new Color(ix2 & 0xff,iy2 & 0xff,iz2 & 0xff);
            this.eb_window_gradientrichtung = irv;
           }
      break;
      // Codes 9 to 13 expect "R,G,B", with each component masked to 0..255.
      case 9: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1)) & 0xff;
            iy = __atoi(EbusStatic.substr(svar,",",2)) & 0xff;
            iz = __atoi(EbusStatic.substr(svar,",",3)) & 0xff;
            this.eb_mark_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 10: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_hilite_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 11: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_main_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 12: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_window_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      case 13: 
           {
            int ix,iy,iz;
            ix = __atoi(EbusStatic.substr(svar,",",1));
            iy = __atoi(EbusStatic.substr(svar,",",2));
            iz = __atoi(EbusStatic.substr(svar,",",3));
            this.eb_select_backcolor=new Color(ix & 0xff,iy & 0xff,iz & 0xff);
           }
      break;
      
      case 14: this.eb_fadata = svar; break;
      case 15: this.e_ok = svar; break;
    }
  }

  
  public void beep(){
   Toolkit.getDefaultToolkit().beep();   
  }


  /**
   * Adds a toolbar button for slot icon_nr and records it in toolBarIcons so later changes can
   * find it. An empty iconName gives a button without an image, and an empty text gives no
   * tooltip. changeIconClient calls this only while the slot is still empty.
   */
  public void addIcon(int icon_nr,String iconName,String so) {
  ImageIcon icon;
  EbusIcon buttonIcon;

   if (icon_nr > this.mainframe_maxicons) return;
    
   if (iconName.equals("")) 
        icon=(ImageIcon)null;
   else 
        icon=EbusImage.getImageIcon(this,iconName,false);
   
   buttonIcon = new EbusIcon(icon_nr,icon,this,iconName,so);

   if (so.equals(""))
        buttonIcon.setToolTipText(null);
   else
        buttonIcon.setToolTipText(so);

   buttonIcon.addMouseMotionListener(new IconMouseMotionListener());

   buttonIcon.addMouseListener(new IconMouseListener());

   buttonIcon.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                 
                                       if (preview_laeuft)
                                        {
                                          setWindowFocus(1);
                                          return;
                                        }   
                                 
                                       EbusIcon ebusIcon=(EbusIcon)e.getSource();
                                       // The icon's own action runs before any of the special
                                       // handling below.
                                       ebusIcon.action();
   
                                       EbusWindow ebusWindow = mouse_in_icon_window;
                                       Container f_comp=null;
                                       EbusSelecta ebusSelecta;

                                       if (ebusWindow.getObject() instanceof EbusTreeview) { 
                                        EbusTreeview ebusTreeview=(EbusTreeview)ebusWindow.getObject();

                                        // A click while a tree cell is being edited only ends the
                                        // edit. No key is queued and focus is not moved.
                                        if (ebusTreeview.tree.isEditing()) {
                                         ebusTreeview.tree.stopEditing();
                                         return;
                                        }
                                       } 

									   // Standard print slot (standardOnKey[6]): prints unless
									   // running as an applet, then falls through to restore
									   // focus. The standard configuration slot (standardOnKey[0])
									   // opens the configuration mask unless noConfig is set, and
									   // returns without touching focus. Every other icon feeds
									   // its key e_f[icon_nr] back into the input.
									   if ( (ebusIcon.standardIcon==1) && (ebusIcon.icon_nr==standardOnKey[6]) )
									   {
										if (!ist_applet) printScreen();
									   }
                                       else if ( (ebusIcon.standardIcon==1) && (ebusIcon.icon_nr==standardOnKey[0]) )
                                       {
										  if (!noConfig) startKonfigurationsMaske(); 
										  return;
                                       }
									   else
									   {
									    __ungetchar(e_f[ebusIcon.icon_nr],1);
									   }

                                       // den Fokus wieder setzen
                                       if (ebusWindow.getObject() instanceof EbusSelecta) {
                                          ebusSelecta=(EbusSelecta)ebusWindow.getObject();
                                          // The table gets focus at once. While a cell is being
                                          // edited, the queued keys go to the checkbox or the text
                                          // field instead, chosen by the column type.
                                          // textField_feldnr is 1-based.
                                          f_comp=ebusSelecta.jtable; ebusSelecta.jtable.requestFocus();
                                          if (ebusSelecta.selaedit_laeuft) {
                                           if (ebusSelecta.spalten_checkbox[ebusSelecta.textField_feldnr-1]==1)
                                           { f_comp=ebusSelecta.checkbox; }   
                                           else
                                           { f_comp=ebusSelecta.textField; } 
                                          }  
                                       }   
                                       else if (ebusWindow.getObject() instanceof EbusTreeview) 
                                       { 
                                         f_comp=((EbusTreeview)ebusWindow.getObject()).tree;
                                       } 
                                       else if (ebusWindow.getObject() instanceof EbusMessageBox) {
                                         EbusMessageBox ebusMessagebox=(EbusMessageBox)ebusWindow.getObject(); 
                                         // nrFocus is 1-based. A value below 1 means no button
                                         // holds focus, so nothing further happens.
                                         if (ebusMessagebox.nrFocus < 1) return;
                                         f_comp=(EbusButton)ebusMessagebox.buttons.elementAt(ebusMessagebox.nrFocus-1);
                                       }
                                       else if (ebusWindow.getObject() instanceof EbusTabControl)
                                       {  
                                          // Masks restore their own focus field and return here,
                                          // so the keyboard buffer is not processed for them.
                                          EbusMask ebusmask=((EbusTabControl)ebusWindow.getObject()).getAktuelleMaske();
                                          ebusmask.feldFocus(ebusmask.aktuelles_feld,1,1);

                                          return;
                                       }

                                       else if (ebusWindow.getObject() instanceof EbusMask) 
                                       {  
                                          EbusMask ebusMaask=(EbusMask)ebusWindow.getObject();
 
                                          // With an active tab control, focus goes to the inner
                                          // mask, not the outer one.
                                          if ( (ebusMaask.tabcontrol_aktiv) && 
                                               (ebusMaask.tabcontrol_ebusmask != null) ) 
                                          {
                                            ebusMaask=ebusMaask.tabcontrol_ebusmask;
                                          }

                                          ebusMaask.feldFocus(ebusMaask.aktuelles_feld,1,1);
                                       
                                          return;
                                       }
                                       else  {
                                          f_comp=mainframe;
                                       }
                                       // f_comp is reassigned above, so a final copy is needed to
                                       // use it inside the Runnable.
                                       final Container f_comp1=f_comp; 
                                       // Deferred so the queued keys are processed after the
                                       // current click event has finished.
                                       SwingUtilities.invokeLater(
                                       new Runnable() {
                                        public void run() {
                                         tastaturPufferVerarbeiten(f_comp1);
                                        }});
                                    }});

   toolBar.add(buttonIcon);
   toolBarIcons[icon_nr]=buttonIcon;
  } // ende methode addIcon()

 
 /**
  * A standardIcon of 0 or less drops the text. Once the program is ending, client calls are
  * skipped, and client errors go to exception() instead of propagating.
  */
 public void changeIcon(int icon_typ,int icon_nr,int standardIcon,String so)
 {
  if (standardIcon <=0) so="";

  if (client==null) {
   changeIconClient(icon_typ,icon_nr,standardIcon,so);
  }   
  else
  {
   if (prog_ending) return; 
   try {
  
        client.changeIcon_cl(icon_typ,icon_nr,standardIcon,so);
   
   }catch (Exception e) { exception(e); }
 
  }

   
   return;
 } /* end of function  */

 
  class IconMouseListener implements MouseListener {
        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { } 
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void mouseClicked(MouseEvent e) { }
  }


 /**
  * Ignores numbers above the limit and types other than the current icon type. The stored fields
  * are updated before the replacement check, so they stay current even when a standard icon is
  * shown instead.
  */
 public void changeIconClient(int icon_typ,int icon_nr,int standardIcon,String so)
 {
   EbusIcon ebusIcon;
   String iconFile="",toolTip;
   int listenpos;

  if ( (icon_nr>this.mainframe_maxicons) || 
       (icon_typ!=this.akt_icon_typ) ) return; 

  if (this.toolBarIcons[icon_nr] != null)
  {
   ebusIcon=this.toolBarIcons[icon_nr];
   ebusIcon.typ=icon_typ;
   ebusIcon.macroNr=standardIcon;
   ebusIcon.helptext=so;
  }  
   
  // Keeps the full text before it is split below, so helptext keeps any "@file," prefix.
  toolTip=so;

  // Icon-Ersatz  
  if ( (icon_typ==0) && (standardIcon <= 0) )
  { 
   if (updateStandardIcon(icon_nr)==1) return; 
  }  

  if ( (icon_typ==1) && (standardIcon <= 0) && 
       ( (icon_nr == standardOnKey[0] ) ||
         (icon_nr == standardOnKey[6] ) ) )
  {
   if (updateStandardIcon(icon_nr)==1) return;
  }

  // "@save.gif,Speichern" gives the file "save.gif" and the tooltip "Speichern". "@save.gif" gives
  // the file and no tooltip. Text without '@' shows "leer.gif" and keeps the whole text as the
  // tooltip. The length check keeps charAt off an empty string.
  if ( (so.length() > 0) && (so.charAt(0) == '@') )
  {
   listenpos = so.indexOf(",");
   
   if (listenpos== -1) {
    iconFile=so.substring(1); 
    so="";
   }   
   else {
    iconFile = so.substring(1,listenpos);
    so       = so.substring(listenpos+1);
   }  
  }
  else
  {
   iconFile="leer.gif";   
  }
  
  if (this.toolBarIcons[icon_nr] != null)
  {
   ebusIcon = this.toolBarIcons[icon_nr];

   // wenn der gleiche Eintrag
   if ( (ebusIcon.icondatei.equals(iconFile)) && (ebusIcon.tooltip.equals(so)) ) {
    if (standardIcon <= 0)
    {
     this.toolBarIcons[icon_nr].standardIcon=0;
    }
    else
    {
     this.toolBarIcons[icon_nr].standardIcon=2;
    }
    return;
   }

   // ToolTipText aktualisieren
   if (so.equals("")) 
        ebusIcon.setToolTipText(null);
   else     
        ebusIcon.setToolTipText(so);
   { 
    ImageIcon icon;
   // Icon aktualisieren
   if (iconFile.equals("")) 
        icon=(ImageIcon)null; 
   else {
       icon=EbusImage.getImageIcon(this,iconFile,false);
       // Icon type 2 shows the images in black and white.
       if (this.eb_icon_type==2) EbusImage.blackAndWhiteImage(icon); 
   }
 
   ebusIcon.setIcon(icon,iconFile); 
   ebusIcon.repaint();
   // Stores the file and tooltip that the unchanged check compares against next time.
   ebusIcon.setParam(iconFile,so);
  }
 } // end of if toolBarIcons[icon_nr] != null
 else {
  // Erstmaliger Aufbau der Icons
  addIcon(icon_nr,iconFile,so); 
 }
  // The slot is always filled at this point, because addIcon ran above for an empty slot and
  // icon_nr is within the limit. This method sets only 0 or 2, never the 1 that the click handler
  // tests for print and configuration.
  if (standardIcon <= 0)
  {
   this.toolBarIcons[icon_nr].standardIcon=0;
  }
  else
  {
   this.toolBarIcons[icon_nr].standardIcon=2;
  }

  this.toolBarIcons[icon_nr].typ = icon_typ;
  this.toolBarIcons[icon_nr].macroNr = standardIcon;
  this.toolBarIcons[icon_nr].helptext = toolTip;

  return;
 } /* end of function changeIconClient */


}
