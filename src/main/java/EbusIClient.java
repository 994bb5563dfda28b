/*
 * Declares the Java RMI remote interface that an implementing object exports so that a peer
 * holding its stub can invoke these operations across VMs. Every method declares RemoteException,
 * so every call can fail in transport or marshalling, and callers must handle that before using a
 * result. An implementation reaches the peer as the first argument of EbusIServer.logon, which
 * makes these methods callbacks run in the exporting VM. RMI identifies each method by its full
 * signature, so changing any parameter list or return type here means both sides must be rebuilt
 * together.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extending Remote makes an exported implementation travel as a stub rather than a copy, so its
 * state stays in the VM that exported it.
 */
public interface EbusIClient extends Remote {
  /**
   * arg21 is declared as Object, so the value passed must be serializable at runtime; otherwise
   * marshalling fails with a RemoteException before the implementation runs.
   */
  public int maske (int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, double arg7, double arg8, String arg9, int arg10, int arg11, int arg12, int arg13, int arg14, int arg15, boolean arg16, int arg17, int arg18, int arg19, int arg20, Object arg21, int arg22) throws RemoteException;
  /**
   * arg12 is an array, which RMI sends as a serialized copy, so changes the implementation makes
   * to it are never seen in the caller's array.
   */
  public void createMainframe (int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, String arg7, int arg8, String arg9, int arg10, int arg11, int[] arg12, int arg13, int arg14, String arg15, String arg16, String arg17, int arg18, int arg19, int arg20, int arg21, int arg22) throws RemoteException;
  public void enableField (int arg1, int arg2, int arg3) throws RemoteException;
  /**
   * This name has two overloads, and RMI keeps each one distinct by its parameter list, so a call
   * with (int, double, double, String) binds at compile time to the short form below, never to
   * this one.
   */
  public void maskeAdd (boolean arg1, int arg2, char arg3, double arg4, double arg5, double arg6, double arg7, int arg8, String arg9, String arg10, String arg11, String arg12, String arg13, String arg14, String arg15, int arg16, int arg17, int arg18, int arg19, int arg20, int arg21) throws RemoteException;
  public void maskeAdd (int arg1, double arg2, double arg3, String arg4) throws RemoteException;
  public void maskeAddBox (int arg1, String arg2, String arg3) throws RemoteException;
  public void maskeRepaint (int arg1) throws RemoteException;
  public void maskeStart (int arg1,int arg2, int arg3) throws RemoteException;
  /**
   * arg3 is an Object, so it is subject to the same runtime serializability rule as arg21 of
   * maske.
   */
  public void maskeSetText (int arg1,int arg2, Object arg3) throws RemoteException;
  public int maskeFelderSize (int arg1) throws RemoteException;
  /**
   * RMI calls are synchronous, so even a void method like this returns only after the remote
   * implementation finishes or the call fails.
   */
  public void __mess_cl (int arg1, int arg2, String arg3) throws RemoteException;
  /**
   * The parameter list is identical to __mess_cl, so swapping one name for the other still
   * compiles; the only difference the compiler sees is the int result.
   */
  public int __errmes_cl (int arg1, int arg2, String arg3) throws RemoteException;
  public void reorgDialog_cl (int arg1, String arg2, String arg3, String arg4) throws RemoteException;
  public void  __gr_fontheight_cl(int arg1) throws RemoteException;
  public void  __ungetchar_cl(String arg1, int arg2) throws RemoteException;
  /**
   * setClientVar_cl and setClientVarStr_cl take the same leading int but differ in the value type,
   * so the caller chooses by the type it holds.
   */
  public void  setClientVar_cl(int arg1, int arg2) throws RemoteException;
  public void  setClientVarStr_cl(int arg1, String arg2) throws RemoteException;
  /**
   * A returned String can be null, because RMI marshals a null reference unchanged, so callers
   * should not dereference the result without a check.
   */
  public String  __get_current_lookandfeel_cl() throws RemoteException;
  public String  __get_lookandfeels_cl() throws RemoteException;
  public void  __set_lookandfeel_cl(String lookFeel) throws RemoteException;
  public void  __set_locale_cl(String lang, String country) throws RemoteException;
  public String  __cget_cl() throws RemoteException;
  public String __ink_cl() throws RemoteException;
  /**
   * The call blocks until the implementation returns; if the remote VM stops while handling it,
   * the caller sees a RemoteException instead of a normal return.
   */
  public void  exit_cl(int arg1) throws RemoteException;
  /**
   * Arguments are positional, and several runs of adjacent String and int parameters share a type,
   * so arguments passed in the wrong order still compile; callers must follow the order declared
   * here.
   */
  public int  __mesbox_cl(int winNr, int ebenen, int typ, String Header, String Zeile1, String btn1, String btn2, String btn3, String btn4, int iDefaultButton, int arg2, int arg3, double arg4, double arg5,int arg6,int arg7,int arg8, int arg9, int arg10, int ausrichtung, int TimeOut, int arg11, int arg12, int ButtonWidthPercent) throws RemoteException;
  /**
   * itemList is serialized and copied to the implementation, so edits made there are invisible to
   * the caller, and any selection comes back only through the int result or a later call.
   */
  public int  __sela_cl(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, String[] itemList, int arg9, String arg10, int arg11, String arg12, String arg13, int arg14, int arg15, int arg16, String arg17, int arg18, String arg19, int arg20, String arg21, String arg22, String arg23, double arg24, double arg25, int arg26, int arg27) throws RemoteException;
  public void  __selrfr_cl(int arg1, int arg2) throws RemoteException;
  public void  __selarfr_cl(int arg1, int arg2, int arg3) throws RemoteException;
  public int __selaedit_cl(int arg1, int arg2, String arg3, String arg4, String arg5, int arg6, int arg7, int arg8, int arg9) throws RemoteException;
  public String  __get_selecta_selected_rows_cl() throws RemoteException;
  /**
   * This method and __gr_line_cl have the same parameter types: one int, four doubles, then five
   * ints. A call aimed at one compiles unchanged against the other.
   */
  public int  __gr_circle_cl(int arg1, double arg2, double arg3, double arg4,double arg5,int arg6,int arg7,int arg8,int arg9,int arg10)  throws RemoteException;
  /**
   * Unlike __gr_circle_cl, this takes four trailing ints instead of five, so arguments cannot be
   * moved across without changing the count.
   */
  public int  __gr_fillrect_cl(int arg1, double arg2, double arg3, double arg4, double arg5, int arg6,int arg7,int arg8,int arg9)  throws RemoteException;
  public int __gr_fillrect_gradient_cl(int arg1, double arg2, double arg3, double arg4, double arg5, int arg6, int arg7, int arg8, int arg9, int arg10, int arg11, int arg12, int arg13) throws RemoteException;
  public int  __gr_line_cl(int arg1, double arg2, double arg3, double arg4, double arg5, int arg6,int arg7,int arg8,int arg9,int arg10)  throws RemoteException;
  public void  __bell_cl() throws RemoteException;
  public void  __clear_cl() throws RemoteException;
  public void  __cls_cl(int arg1, int arg2) throws RemoteException;
  /**
   * The Dimension comes back as a deserialized copy, so changing its width or height affects only
   * the caller's object.
   */
  public Dimension getMainframeScrollPaneSize_cl() throws RemoteException;
  public int getMainframeScrollPaneValue_cl() throws RemoteException;
  public int getPixelZeile_cl() throws RemoteException;
  public double  getStringBreite_cl(String arg1) throws RemoteException;
  public void  changeIcon_cl(int a1, int a2, int a3, String a4) throws RemoteException;
  public int  __activate_cl(int a1, int a2, String a3, int a4) throws RemoteException;
  public int  __addmenu_cl(int a1, int a2, String a3, String a4, String a5, int a6) throws RemoteException;
  public int  __delmenu_cl(int a1, int a2, String a3) throws RemoteException;
  public int  __startmenu_cl(int a1, int a2, double a3, double a4, String a5) throws RemoteException;
  /**
   * The three accessors take the same single int argument and differ only in result type, so the
   * caller must pick the one whose type matches the value it expects.
   */
  public int  client_variable_holen_cl(int arg1) throws RemoteException;
  public double  client_variable_holen_double_cl(int arg1) throws RemoteException;
  public String  client_variable_holen_string_cl(int arg1) throws RemoteException;
  public int  __tabcon_cl(int a1, int a2, int a3, int a4, int a5, double a6, double a7, double a8, double a9, int a10, String a11) throws RemoteException;
  public int  __activateTabcon_cl(int a1, int a2) throws RemoteException;
  /**
   * __load_picture_cl puts the String after the doubles, while __remove_picture_cl and
   * __move_picture_cl below put it first, so arguments do not carry over position for position
   * between these three calls.
   */
  public int  __load_picture_cl (double a1,double a2,double a3,double a4,int a5,int a6,String a7,int a8) throws RemoteException;
  public int  __remove_picture_cl (String a1,double a2,double a3,int a4) throws RemoteException;   
  public int  __move_picture_cl (String a1,double a2, double a3, double a4,double a5,int a6) throws RemoteException;  
  public int  listeAnzeigen_cl(int a1, int a2, int breitePixel, int hoehePixel) throws RemoteException;
  public void  startMaskenZugriff_cl() throws RemoteException;
  public void  endeMaskenZugriff_cl() throws RemoteException;
  public void  __gr_header_cl (int winNr, String head) throws RemoteException;
  /**
   * This name has two overloads, one keyed by a String and one by two ints; RMI keeps them
   * distinct by signature.
   */
  public int __get_ebus_fenr_cl (String name) throws RemoteException;
  public int __get_ebus_fenr_cl(int id,int winNr) throws RemoteException;
  public int __get_idletime_cl() throws RemoteException;
  public int __get_processtime_cl() throws RemoteException;
  /**
   * Both Color arguments are serialized copies, so the implementation cannot alter the caller's
   * Color objects.
   */
  public int __print_cl(int arg1, String arg2, int arg3, int arg4, double arg5, int arg6,Color arg7,Color arg8,int arg9, int arg10, int arg11, int arg12) throws RemoteException;
  public void  __gr_cursor_cl(int arg1, double arg2,double arg3,int arg4,int arg5) throws RemoteException;
  public void  __gr_fieldfont_cl(int arg1) throws RemoteException;
  public void  __gr_textfont_cl(int arg1) throws RemoteException;
  public void  __setColor_cl(int arg1, int arg2, int arg3) throws RemoteException;
  public void  __setcol_cl(int arg1) throws RemoteException;
  public void  __icons_enab_cl(int arg1,int arg2) throws RemoteException;
  public void  __blink_frequency_cl(int arg1) throws RemoteException;
  public void  __gr_create_menue_cl(int arg1) throws RemoteException;
  public void  __gr_hide_cl(int arg1) throws RemoteException;
  public void  __gr_set_windowstyle_cl(int arg1) throws RemoteException;
  public void  __gr_size_cl(int arg1) throws RemoteException;
  public void  __textcolor_cl(int a1, int a2, int a3, int a4) throws RemoteException;
  public void  __gr_mainsize_cl(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) throws RemoteException;
  public void  __gr_maxicons_cl(int arg1) throws RemoteException;
  public void  __gr_iconmode_cl(int a1, int a2) throws RemoteException;
  public void  __iconhelpfontname_cl(String arg1, int arg2) throws RemoteException;
  public void  __chain_cl(String arg1) throws RemoteException;
  public void  __shell_cl(String arg1) throws RemoteException;
  public Dimension __getScreenSize_cl() throws RemoteException;
  /**
   * The declared return type must be Serializable or Remote, or RMI cannot marshal the result and
   * the call fails with a RemoteException.
   */
  public EbusChooseColorRetcode  __choosecolor_cl(String arg1, int arg2, int arg3, int arg4) throws RemoteException;
  public EbusChooseFontRetcode  __choosefont_cl(int fenr, String fontFace, String fontStyle, int fontSize) throws RemoteException;
  /**
   * The result type is subject to the same marshalling rule as the choose-color and choose-font
   * results, and eight positional String and int arguments precede it.
   */
  public EbusObject  __openfile_cl(String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, int arg7, String arg8) throws RemoteException;
  public void  __wclose_cl() throws RemoteException;
  public void  __wclear_cl() throws RemoteException;
  public void  __mouse_cursor_cl(double arg1, double arg2) throws RemoteException;
  public void  __move_window_cl(double arg1, double arg2, double arg3, double arg4) throws RemoteException;
  public EbusRetcode  __gr_get_menue_bitmapsize_cl() throws RemoteException;
  public void  __gr_showdropdown_cl(int a1) throws RemoteException;
  public void  __gr_set_scrollrange_cl(int a1, int a2, int a3, int a4, int a5) throws RemoteException;
  public int __get_keystate_cl() throws RemoteException;
  public int __mouse_status_cl() throws RemoteException;
  public void __workingline_cl(int arg1, int arg2, int arg3, int arg4, int arg5, int arg6) throws RemoteException;
  public EbusRetcode __gr_get_bitmapsize_client_cl(String a1, int a2, int a3, int a4, int a5) throws RemoteException;
  /**
   * x and y are ints while b and h are doubles, so position and extent travel with different
   * precision, and any fractional part must be given in b and h.
   */
  public void __window_cl(int fenr, int x, int y, double b, double h,int styl, double fontBreite, double fontHoehe, int color, int fontSize, String pFenrName, int arbeitszeile) throws RemoteException;
  public void __set_wdepth_cl(int a1,int Tiefe) throws RemoteException;
  public int __get_wdepth_cl(int win) throws RemoteException;
  /**
   * drucker and font are adjacent ints, so passing them in swapped order compiles and goes
   * unnoticed.
   */
  public void listeDrucken_cl(String Titel,int drucker,int font,String dateiname) throws RemoteException;
  public String __gr_get_printernames_cl(String printerName) throws RemoteException;
  public String __gr_lpdevicename_cl() throws RemoteException;
  public String __gr_lppaperboxnames_cl() throws RemoteException;
  public void __clientPrinter_cl(String name) throws RemoteException;
  public int __gr_lppaperboxnumber_cl(String name) throws RemoteException;
  public int __callPrintDialog_cl(int arg1, String s) throws RemoteException;
  /**
   * __gr_lplen_cl and __gr_len_cl below both return a double but order their parameters
   * differently: text first here, with ints after it, versus text, int, double there.
   */
  public double __gr_lplen_cl(int winNum, String text, int size, int font, int fontheight) throws RemoteException;
  public double __gr_len_cl(String text, int fontheight, double fontwidth) throws RemoteException;
  public String __gr_get_listbox_items_cl(int c, int f, String s) throws RemoteException;
  public int __gr_listbox_add_cl(int a, int b, int c, String s) throws RemoteException;
  public String __gr_get_fontnames_cl(int a, int b, String s) throws RemoteException;
  public int __get_lpcolor_cl() throws RemoteException;
  public int __change_bitmap_cl(int a, int b, String name) throws RemoteException;
  public int __gr_playsound_cl(String file, int flags, int loop) throws RemoteException;
  public void __enable_window_cl(int a, int b) throws RemoteException;
  public void __gr_neucursor_cl(int a, String s) throws RemoteException;
  public void __gr_statusline_text_cl(String s) throws RemoteException;
  /**
   * Eight String parameters run in a row from farbe to hilfe, so a misordered call still compiles;
   * keep the declared order when calling or changing this method.
   */
  public int __doAddField_cl(/** addfield */ int arg,char type,double feldx,double feldy, double feldlaenge, double feldhoehe, int feldtyp, String farbe, String name, String label,String maske, String eclip, String wert,String hilfe,int cset_font,int fontSize,int fontStyle,int FinalBack,int editierbar, int ausrichtung) throws RemoteException;
  public int __delfield_cl(/** delfield */   int number, int id, int feld) throws RemoteException;
  public int __startfield_cl(/** startfield */ ) throws RemoteException;
  public int __listview_change_cl(int ltext, String listview) throws RemoteException;
  public int __listview_hilite_cl(int window, int line) throws RemoteException;
  public String __get_clipboard_cl(int opt) throws RemoteException;
  public int __put_clipboard_cl(int a, String s) throws RemoteException;
  /**
   * g is an array sent as a serialized copy, so edits made by the implementation do not reach the
   * caller.
   */
  public int __treeview_cl(int a, double b, double c, int d, int e, int f, String[] g, int h, String s, int i, String t, String u, int j, int k, int l, int m, int n, int o) throws RemoteException;
  public int __treeview_get_table_cl(int a, int b, int c, int d) throws RemoteException;
  public int __treeview_change_cl(int a, String b, String c) throws RemoteException;
  public String __treeview_get_path_cl(int arg) throws RemoteException;
  /**
   * The twelve trailing String parameters g through r are positional and share one type, so the
   * compiler cannot detect a shifted or swapped argument.
   */
  public int __gr_graphic_cl(String a, int b, double c, double d, double e, double f, String g, String h,String i,String j,String k,String l,String m,String n,String o,String p,String q,String r) throws RemoteException;
  public int __gr_remove_graphic_cl(double x, double y) throws RemoteException;
  public void  __thilf_cl(int w, String s) throws RemoteException;
  public int __prf_cl(int a, String b, int c, int d, String e, int f) throws RemoteException;
  public void __gradientcolor_cl(boolean a, int b, int c, int d, int e, int f, int g, int h, int i) throws RemoteException;
  public String __getenv_cl(String var) throws RemoteException;
  public String __get_computername_cl() throws RemoteException;
  public int __show_document_cl(String a, String b) throws RemoteException;
  public String __getcodebase_cl() throws RemoteException;
  public void printScreen_cl() throws RemoteException;
  public void programmEnde_cl() throws RemoteException;
  public void tastaturPufferAbarbeiten_cl() throws RemoteException;
  public int __append_text_cl(int a, int b, String s) throws RemoteException;
  public int __substitute_image_cl(String a, String b) throws RemoteException;
  public int __get_feldmax_cl() throws RemoteException;
  public int __get_mainsize_cl(int a) throws RemoteException;
  public void __gr_menuefont_cl(int a) throws RemoteException;
  public void __gr_menuefontheight_cl(int a) throws RemoteException;
  public void __gr_menuefontname_cl(String a) throws RemoteException;
  public int __get_data_cl(String a) throws RemoteException;
  public String __get_data_string_cl(String a) throws RemoteException;
  public int __split_window_cl(int a,int b,double c) throws RemoteException;
  public int __remove_split_window_cl(int a) throws RemoteException;
  public double __split_window_info_cl(int a,int b, double c) throws RemoteException;
  public int selectaGetMaxZeilen_cl(double arg1, int arg2) throws RemoteException;
  public void __gr_fontwidth_cl(int a, double b) throws RemoteException;
  public String __get_property_cl(int a, String a1) throws RemoteException;
  public void __repaint_cl(int a) throws RemoteException;
  public int __is_window_enabled_cl(int a) throws RemoteException;
  public void __terminate_server_on_exit_cl(String a, int b) throws RemoteException;
  public void __setOnEvent_cl(int a, int b,int c, int d, String e) throws RemoteException;
  public void __setSwitch_cl(int a, int b) throws RemoteException;
  public int __change_fieldsequence_cl(int a, int b) throws RemoteException;
  public String __get_varname_cl(int a, int b) throws RemoteException;
  /**
   * This takes the same (int, int) as setClientVar_cl but returns an int, so the two cannot be
   * swapped without changing how the caller handles the result.
   */
  public int client_var_setzen_cl(int arg1, int arg2) throws RemoteException;
  /**
   * The EbusOnKey array is serialized, so its elements must be Serializable or Remote at runtime,
   * or the call fails during marshalling.
   */
  public void __onfu_cl(int a,int b, EbusOnKey[] onArray, int c, String n) throws RemoteException;
  public void __gr_showicons_cl (int a) throws RemoteException;
  /**
   * This takes the same EbusOnKey[], int and String as __onfu_cl but in a different order, with
   * the array first, so argument lists cannot be copied between the two calls.
   */
  public int __putmacros_cl(EbusOnKey[] onArray, int c, String n, int b) throws RemoteException;
}
