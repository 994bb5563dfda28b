import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Holds the window stack, focus handling, ini settings and icon bindings. Variable and mask access
 * goes to the remote client when one is set, otherwise to local code.
 */
public class Ebus implements KeyListener
{
 public Ebus ebus;

 public boolean noIni=false;

 public EbusIClient client=null;
 public boolean ist_client=false;

 public String ini_dateiname="";
 public String akt_look_and_feel="javax.swing.plaf.metal.MetalLookAndFeel";

 public int pixel_zeile=0;
 public int pixel_spalte=0;
 public int zeilen_abstand=1;
 public double pixel_height=0.0;
 public double pixel_width=0.0;

 public int maximized=0;
 public int minimized=0;
 public int preview_zoom=200;

 public Vector onKeyVector=new Vector(10,1);

 public String eb_menuFontName="";
 public int eb_menuFontStyle=0;
 public int eb_menuFontHoehe=0;

 public boolean menue_ist_aktiv=false;
 public boolean popup_aktiv=false;
 public JFrame mainframe=null;
 public JPanel mainframe_Panel;

 public int maxIcons=24;
 public int akt_icon_uprogNr=0;

 public boolean mouse_in_menue=false;
 public int mainpos_y=0;
 public int mainpos_x=0;
 public int mainsize_h=0;
 public int mainsize_w=0;
 public String eb_fontname="Helvetica";
 public String eb_fixedfontname="Courier new";
 public int eb_fontstyle=0;
 public int eb_fonthoehe=0;
 public double eb_fontwidth=1.0;
 public double eb_fixedfontwidth=1.0;

 public Vector windows=new Vector(10,10);

 private Object gotoLock=new Object();
 public boolean masken_zugriff=false;

 public boolean prog_ending=false;
 public boolean wartenGetchar=false;
 public boolean ist_applet=false;
 public String eb_check_name="";
 public int eb_hilitemode=15;
 public int eb_icon_type=1;
 public String e_mainprogname="";
 public String eb_push_name="";
 public String eb_radio_name="";
 public int e_wquit=0;
 public int eb_field_font=0;
 public int fieldmark_fl=1;

 public EbusOnEvent[] onEvent=new EbusOnEvent[1097];

 public EbusWindow setWindowFocus (int setzen)
 {
  EbusWindow ew;
  EbusMask ebusMask;
  EbusSelecta selecta;
  EbusTreeview treeview;
  EbusSplitPane splitPane;

  Object akt_object;

  // While a popup is open, the call only looks the window up and moves no focus.
  if (popup_aktiv) setzen=0;

  // With the mouse in the menu or a getchar pending, the main frame takes focus, the menu is
  // marked active and the main window is returned at once.
  if ((setzen==1)&&((mouse_in_menue)||(wartenGetchar)))
  {
   mainframe.requestFocus ();
   synchronized (windows)
   {
    mouse_in_menue=false;
    menue_ist_aktiv=true;
    ew=(EbusWindow)windows.elementAt (0);
   }

   return (ew);
  }

  synchronized (windows)
  {
   // Walks from the newest window down to index 1. Index 0 is the main window and only serves as
   // the fallback below. A focused message box (typ 6) is returned even while it waits; other
   // windows only when warten is 0.
   for (int i=windows.size ();i>1;i--)
   {
    ew=(EbusWindow)windows.elementAt (i-1);
    if (ew.typ==6)
    {
     if (ew.hasFocus) return (ew);
    }
    else
    {
     if (ew.warten==0)
     {
      if (ew.hasFocus) return (ew);
     }
    }
   }

   // Without e_wquit, the newest waiting window that has a Swing window wins.
   if (e_wquit<=0)
   {
    for (int i=windows.size ();i>1;i--)
    {
     ew=(EbusWindow)windows.elementAt (i-1);
     if (ew.warten!=0)
     {
      if (ew.window!=null)
      {
       if (setzen==1) setWindowFocus2 (ew,setzen);
       return (ew);
      }
     }
    }
   }
   else
   {
    // e_wquit counts back from the newest window: with 5 windows and e_wquit 1, index 3 is chosen.
    // A value not below the window count falls through to the main window.
    if (e_wquit<windows.size ())
    {
     ew=(EbusWindow)windows.elementAt (windows.size ()-1-e_wquit);
     if (setzen==1) setWindowFocus2 (ew,setzen);
     return (ew);
    }
   }
  }

  if (windows.size ()<1) return (null);

  ew=(EbusWindow)windows.elementAt (0);
  akt_object=ew.object;
  // split_object is used only when a split pane with the focused handle number exists. Otherwise
  // the window's own object keeps the focus.
  if (ew.focus_splithandle>0)
  {
   for (int i=0;i<ew.splitpanes.size ();i++)
   {
    splitPane=(EbusSplitPane)ew.splitpanes.elementAt (i);
    if (splitPane.splitPaneNr==ew.focus_splithandle)
    {
     akt_object=ew.split_object;
     break;
    }
   }
  }

  if (akt_object!=null)
  {
   if (akt_object instanceof EbusMask)
   {
    ebusMask=(EbusMask)akt_object;
    if (ebusMask!=null)
    {
     // A mask with an active tab control hands the focus to that tab's mask.
     if ((ebusMask.tabcontrol_aktiv)&&(ebusMask.tabcontrol_ebusmask!=null)) ebusMask=ebusMask.tabcontrol_ebusmask;
    }
    if (setzen==1)
    {
     if (ebusMask!=null)
     {
      ebusMask.feldFocus (ebusMask.aktuelles_feld,0,0);
      ebusMask.showIcons ();
     }
    }
   }
   else if (akt_object instanceof EbusSelecta)
   {
    selecta=(EbusSelecta)akt_object;
    if (setzen==1) selecta.jtable.requestFocus ();
   }
   else if (akt_object instanceof EbusTreeview)
   {
    treeview=(EbusTreeview)akt_object;
    if (setzen==1)
    {
     if (treeview.tree.isEditing ())
     {
      if (treeview.treeCellEditor.edit_component!=null)
      {
       treeview.treeCellEditor.edit_component.requestFocus ();
      }
     }
     else
     {
      treeview.tree.requestFocus ();
     }
    }
   }
   else if (akt_object instanceof EbusTabControl)
   {
    ebusMask=((EbusTabControl)akt_object).getAktuelleMaske ();
    if (setzen==1)
    {
     ebusMask.feldFocus (ebusMask.aktuelles_feld,0,1);
     ebusMask.showIcons ();
    }
   }
   else
   {
    if (setzen==1) mainframe_Panel.requestFocus ();
   }
  }
  else
  {
   if (setzen==1) mainframe_Panel.requestFocus ();
  }

  return (ew);
 }

 public void setWindowFocus2 (EbusWindow ew,int setzen)
 {
  // Runs later on the event thread, so the focus requests follow any pending events.
  SwingUtilities.invokeLater (new Runnable ()
  {
   public void run ()
   {
    EbusTabControl tabControl;
    EbusMessageBox messageBox;
    EbusSelecta selecta;
    EbusMask ebusMask;
    EbusSplitPane splitPane;
    EbusTreeview treeview;

    if (ew.hasFocus==false)
    {
     if (setzen==1)
     {
      // A tab control window (typ 4) is not focused as a whole; its current mask gets the field
      // focus below.
      if (ew.typ!=4)
      {
       ew.window.requestFocus ();
      }
     }
    }

    if ((ew.typ==2)||(ew.typ==3))
    {
     selecta=(EbusSelecta)ew.object;
     if (setzen==1)
     {
      selecta.jtable.requestFocus ();
      if (selecta.selaedit_laeuft)
      {
       // The edit column decides what is refocused: a check box column needs the check box, any
       // other column the text field.
       if (selecta.spalten_checkbox[selecta.textField_col]==1)
       {
        if (selecta.checkbox!=null) selecta.focusTextfield_later ();
       }
       else
       {
        if (selecta.textField!=null) selecta.focusTextfield_later ();
       }
      }
     }
     return;
    }

    if (ew.typ==6)
    {
     messageBox=(EbusMessageBox)ew.object;
     if (setzen==1)
     {
      if (messageBox!=null)
      {
       // nrFocus is 1-based; 0 leaves all buttons without focus.
       if (messageBox.nrFocus>0)
       {
        ((EbusButton)messageBox.buttons.elementAt (messageBox.nrFocus-1)).requestFocus ();
       }
      }
     }
     return;
    }

    if (ew.typ==4)
    {
     tabControl=(EbusTabControl)ew.object;
     ebusMask=tabControl.getAktuelleMaske ();
     if (setzen==1)
     {
      ebusMask.feldFocus (ebusMask.aktuelles_feld,0,1);
      ebusMask.showIcons ();
     }
     return;
    }

    if (ew.typ==10)
    {
     treeview=(EbusTreeview)ew.object;
     if (setzen==1)
     {
      if (treeview.tree.isEditing ())
      {
       if (treeview.treeCellEditor.edit_component!=null)
       {
        treeview.treeCellEditor.edit_component.requestFocus ();
       }
      }
      else
      {
       treeview.tree.requestFocus ();
      }
     }
     return;
    }

    // A typ 8 window only counts when its mask has fields. Otherwise it drops to the plain window
    // focus at the end.
    if ((ew.typ==0)||(ew.typ==1)||((ew.typ==8)&&(((EbusMask)ew.object).anzahl_felder>0)))
    {
     Object akt_object=ew.object;
     if (ew.focus_splithandle>0)
     {
      for (int i=0;i<ew.splitpanes.size ();i++)
      {
       splitPane=(EbusSplitPane)ew.splitpanes.elementAt (i);
       if (splitPane.splitPaneNr==ew.focus_splithandle)
       {
        akt_object=ew.split_object;
        break;
       }
      }
     }

     if (akt_object instanceof EbusMask)
     {
      ebusMask=(EbusMask)akt_object;
      if (setzen==1)
      {
       if (ebusMask!=null)
       {
        if ((ebusMask.tabcontrol_aktiv)&&(ebusMask.tabcontrol_ebusmask!=null)) ebusMask=ebusMask.tabcontrol_ebusmask;
        ebusMask.feldFocus (ebusMask.aktuelles_feld,0,1);
        ebusMask.showIcons ();
       }
      }
     }
     else if (akt_object instanceof EbusSelecta)
     {
      selecta=(EbusSelecta)akt_object;
      selecta.jtable.requestFocus ();
     }
     else if (akt_object instanceof EbusTreeview)
     {
      treeview=(EbusTreeview)akt_object;
      if (setzen==1)
      {
       if (treeview.tree.isEditing ())
       {
        if (treeview.treeCellEditor.edit_component!=null)
        {
         treeview.treeCellEditor.edit_component.requestFocus ();
        }
       }
       else
       {
        treeview.tree.requestFocus ();
       }
      }
     }
     return;
    }

    // Reached only by window types that none of the branches above returned for.
    if (setzen==1) ew.window.requestFocus ();
   }
  });
 }

 public void readIniFile ()
 {
  BufferedReader in;

  // Applets and runs without an ini file keep the built-in defaults.
  if (ist_applet) return;
  if (noIni) return;

  ini_dateiname=EbusStatic.__noblank (0,ini_dateiname);
  // With no name given, the main program name plus ".jni" is used, e.g. "kasse" gives "kasse.jni".
  if (ini_dateiname.equals ("")) ini_dateiname=e_mainprogname+".jni";

  // nothing to read if the ini file cannot be opened
  try
  {
   // Opened only to test that the file is readable; the settings are read by key below.
   in=new BufferedReader (new FileReader (ini_dateiname));
   in.close ();
  }
  catch (Exception exep)
  {
   return;
  }


  String lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","LookAndFeel",0);
  if (lf.equals ("")==false) akt_look_and_feel=lf;

  maximized=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","maximized",0));
  minimized=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","minimized",0));

  pixel_zeile=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","pixel_y",0));
  pixel_spalte=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","pixel_x",0));
  // Line height from pixel_y: 15 with zeilen_abstand 1 gives 1/16 = 0.0625. A missing pixel_y
  // gives 1.0.
  pixel_height=(double)1.0/(pixel_zeile+zeilen_abstand);
  // A missing pixel_x leaves the width at 0.0 instead of dividing by zero; pixel_x 8 gives 0.125.
  if (pixel_spalte==0)
  {
   pixel_width=(double)0.0;
  }
  else
  {
   pixel_width=(double)1.0/pixel_spalte;
  }
  // Slots 1 and 2 receive the derived height and width.
  variable_setzen_double (1,pixel_height);
  variable_setzen_double (2,pixel_width);

  mainpos_y=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainpos_y",0));
  mainpos_x=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainpos_x",0));
  mainsize_h=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainsize_h",0));
  mainsize_w=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","mainsize_w",0));

  eb_icon_type=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","icon_type",0));
  eb_fonthoehe=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fontheight",0));
  eb_fontwidth=__atod (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fontwidth",0));
  // A zero or negative width, including one from a missing key, falls back to a factor of 1.0.
  if (eb_fontwidth<=0.0) eb_fontwidth=1.0;
  eb_fixedfontwidth=__atod (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fixedfontwidth",0));
  if (eb_fixedfontwidth<=0.0) eb_fixedfontwidth=1.0;
  
  eb_field_font=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","fieldfont",0));
  eb_fontstyle=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","textfont",0));
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","Font",0);
  if (lf.equals ("")==false) eb_fontname=lf;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","menufont",0);
  if (lf.equals ("")==false) eb_menuFontName=lf;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","menufontheight",0);
  if (lf.equals ("")==false) eb_menuFontHoehe=__atoi (lf);
  // Menu font height is at least 5, even when the key is missing.
  if (eb_menuFontHoehe<5) eb_menuFontHoehe=5;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","menufontstyle",0);
  if (lf.equals ("")==false) eb_menuFontStyle=__atoi (lf);

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","hilitemode",0);
  if (lf.equals ("")==false) eb_hilitemode=__atoi (lf);
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","fieldmark",0);
  if (lf.equals ("")==false) fieldmark_fl=__atoi (lf);

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","Fixedfont",0);
  if (lf.equals ("")==false) eb_fixedfontname=lf;
  preview_zoom=__atoi (EbusFile.getProfileString (null,ini_dateiname,"Ebus","zoom",0));
  // A missing or non-positive zoom means 200.
  if (preview_zoom<1) preview_zoom=200;

  int   mr,mg,mb;

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","mark_backgroundcolor",0);
  // A color is taken only as "r,g,b" with exactly two commas, e.g. "255,255,200". Any negative
  // part drops the whole color. In client mode the triple is also stored in slot 9, and the
  // following colors in slots 10 to 13.
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (4,mr,mg,mb);
    if (ist_client) variable_setzen_string (9,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","hilite_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (5,mr,mg,mb);
    if (ist_client) variable_setzen_string (10,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (6,mr,mg,mb);
    if (ist_client) variable_setzen_string (11,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (7,mr,mg,mb);
    if (ist_client) variable_setzen_string (12,mr+","+mg+","+mb);
   }
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","select_backgroundcolor",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   mr=__atoi (EbusStatic.substr (lf,",",1));
   mg=__atoi (EbusStatic.substr (lf,",",2));
   mb=__atoi (EbusStatic.substr (lf,",",3));
   if ((mr>=0)&&(mg>=0)&&(mb>=0))
   {
    __textcolor (13,mr,mg,mb);
    if (ist_client) variable_setzen_string (13,mr+","+mg+","+mb);
   }
  }

  eb_push_name=EbusFile.getProfileString (null,ini_dateiname,"Ebus","ebus_pushbutton",0);
  eb_radio_name=EbusFile.getProfileString (null,ini_dateiname,"Ebus","ebus_radiobutton",0);
  eb_check_name=EbusFile.getProfileString (null,ini_dateiname,"Ebus","ebus_checkbox",0);

  int   p1_r,p1_g,p1_b;
  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_gradientcolor1",0);
  // Only the first gradient color is checked. The second is parsed as it stands, and the gradient
  // type goes to the client as raw text.
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   p1_r=__atoi (EbusStatic.substr (lf,",",1));
   p1_g=__atoi (EbusStatic.substr (lf,",",2));
   p1_b=__atoi (EbusStatic.substr (lf,",",3));
   int p2_r,p2_g,p2_b;
   String lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_gradientcolor2",0);
   p2_r=__atoi (EbusStatic.substr (lf2,",",1));
   p2_g=__atoi (EbusStatic.substr (lf2,",",2));
   p2_b=__atoi (EbusStatic.substr (lf2,",",3));
   lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","main_gradienttype",0);
   int type=__atoi (lf2);
   __gradientcolor (false,1,p1_r,p1_g,p1_b,p2_r,p2_g,p2_b,type);
   if (ist_client) variable_setzen_string (8,p1_r+","+p1_g+","+p1_b+","+p2_r+","+p2_g+","+p2_b+","+lf2);
  }

  lf=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_gradientcolor1",0);
  if ((lf.equals ("")==false)&&(EbusStatic.__instcount (lf,",")==2))
  {
   p1_r=__atoi (EbusStatic.substr (lf,",",1));
   p1_g=__atoi (EbusStatic.substr (lf,",",2));
   p1_b=__atoi (EbusStatic.substr (lf,",",3));
   int p2_r,p2_g,p2_b;
   String lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_gradientcolor2",0);
   p2_r=__atoi (EbusStatic.substr (lf2,",",1));
   p2_g=__atoi (EbusStatic.substr (lf2,",",2));
   p2_b=__atoi (EbusStatic.substr (lf2,",",3));
   lf2=EbusFile.getProfileString (null,ini_dateiname,"Ebus","window_gradienttype",0);
   int type=__atoi (lf2);
   __gradientcolor (false,2,p1_r,p1_g,p1_b,p2_r,p2_g,p2_b,type);
   // Main and window gradient share slot 8, so when both are set, the window gradient's string is
   // the one left there.
   if (ist_client) variable_setzen_string (8,p1_r+","+p1_g+","+p1_b+","+p2_r+","+p2_g+","+p2_b+","+lf2);
  }
 }

 public void showOnEventIcons ()
 {
  // icons 1..20 use event slots 101..120, the rest start at slot 187
  for (int i=1;i<=maxIcons;i++)
  {
   if (i<=20)
   {
    // Every onEvent slot read here must already hold an object, since the array starts out all
    // null.
    changeIcon (1,i,onEvent[100+i].macroNummer,onEvent[100+i].helptext);
   }
   else
   {
    changeIcon (1,i,onEvent[166+i].macroNummer,onEvent[166+i].helptext);
   }
  }
 }

 public void __showOnKeyIcons ()
 {
  EbusOnKey[] onKeys;
  
  // With maxIcons 24, the key table of the current program must reach index 39. Icons 1 to 20 use
  // keys 1 to 20; icons 21 to 24 use keys 36 to 39.
  onKeys=(EbusOnKey[])onKeyVector.elementAt (akt_icon_uprogNr);

  for (int i=1;i<=maxIcons;i++)
  {
   int nr=i;
   if (i>20) nr+=15;
   changeIcon (0,i,onKeys[nr].macroNummer,onKeys[nr].helptext);
  }
 }

 public void endeMaskenZugriff ()
 {
  try
  {
   if (client!=null)
   {
    client.endeMaskenZugriff_cl ();
   }
   else
   {
    // Local mode: clears the access flag and wakes one thread waiting in startMaskenZugriff.
    synchronized (gotoLock)
    {
     masken_zugriff=false;
     gotoLock.notify ();
    }
   }
  }
  catch (Exception exep)
  {
   exception (exep);
  }
 }

 public int selectaGetMaxZeilen (double height,int childNr)
 {
  if (client!=null)
  {
   // While the program ends, no remote call is made. 3 rows is also the answer after a failed
   // call.
   if (prog_ending) return (3);
   try
   {
    return (client.selectaGetMaxZeilen_cl (height,childNr));
   }
   catch (Exception exep)
   {
    exception (exep);
    return (3);
   }
  }

  // Local mode computes the row count directly with mode 2.
  return (EbusSelecta.getMaxZeilen (ebus,height,childNr,2));
 }

 public void startMaskenZugriff ()
 {
  try
  {
   if (client!=null)
   {
    client.startMaskenZugriff_cl ();
   }
   else
   {
    // Blocks while another thread holds mask access, then claims it. Each call must be paired with
    // endeMaskenZugriff to release it.
    synchronized (gotoLock)
    {
     if (masken_zugriff) gotoLock.wait ();
     masken_zugriff=true;
    }
   }
  }
  catch (Exception exep)
  {
   // An interrupted wait also lands here, and then the flag is not set.
   exception (exep);
  }
 }

 public int client_variable_holen (int i)
 {
  if (client==null) return (__var_holen (i));
  // During shutdown, 0 is returned without calling the client; a failed call also yields 0.
  if (prog_ending) return (0);

  try
  {
   return (client.client_variable_holen_cl (i));
  }
  catch (Exception exep)
  {
   exception (exep);
   return (0);
  }
 }

 public double client_variable_holen_double (int i)
 {
  if (client==null) return (__var_holen_double (i));
  if (prog_ending) return (0.0);

  try
  {
   return (client.client_variable_holen_double_cl (i));
  }
  catch (Exception exep)
  {
   exception (exep);
   return (0.0);
  }
 }
}
