import java.util.Vector;

/**
 * Hosts the configuration dialogs. Dialogs are numbered 1 to 6 in __masken, __display and
 * akt_maske, but 1, 5, 10, 15, 20 and 25 in __setValue, so that 5 there means maske5 while 5 here
 * means maske20.
 */
public class Ebusconfig extends EbusProg 
{
  private int    showing         = 0;
  private int    maskstate       = 0;
  private int    exit_code       = 0;
  private int    exit_fl         = -1;
  private boolean finished       = false;
  private int    akt_maske       = 0;          // Maske, die gerade angezeigt wird
  private int    akt_ebus_maskenr= 0;
  private int    f_maintype      = 0;
  /**
   * Guarded by its own monitor. Entries whose menue_wait is set are never removed by __notify or
   * __notifyAll.
   */
  private Vector masken_gestartet= new Vector(10,5);  // enthält alle gestarteten Masken, die noch benachrichtigt werden müssen
  /**
   * Pre-incremented before each registration, so the first dialog gets id 1 and every later start
   * gets a new id.
   */
  private int    i_notify        = 0;         // eindeutige id einer Maske 
  public EbusMask maske1         = null;
  public EbusMask maske5         = null;
  public EbusMask maske10        = null;
  public EbusMask maske15        = null;
  public EbusMask maske20        = null;      // Look and Feel
  public EbusMask maske25        = null;      // Log-Datei
  private String s_fix_name;
  private String s_tool_name  = "";   
  private String s_work_font_name = ""; 
  private String s_selection_font_name = "";
  private String s_fieldmark = "";
  private String s_tabcon = "";
  private String s_direction_list = "";
  private String s_from = "";
  private String s_to = "";
  private String s_direction = "";
  private String s_lookandfeel = "";
  private String s_look_and_feel_list = "";
  private String s_icon = "";
  private String s_gray_icons = "";
  private String logdatei = "";
  private String logdatei_inhalt = "";

  private long dataFl;
  private long stylesFl;
  private long controlsFl;
  private long colorsFl;
  private long iconsFl;
  private long fontHeightFl;
  private long fontWidthFl;
  private long fixedFontWidthFl;
  private long fieldFontFl;
  private long menueFontFl;
  private long textFontFl;
  private long selectFontFl;
  private long activateFl;
  private long buttonFl;
  private long checkfieldsFl;
  private long borderFl;
  private long originalNoFl;
  private long cancelFl;
  private double tabcon;
  private double extentSave;
  private double extentSaveHori;   
  private String s_push_name = "";
  private String s_radio_name = "";
  private String s_check_name = "";

  // NR=20
  private void a_masken (EbusSyncObject o_menue, int maskmode, int callins_fl, int maskstrahl)
  { int exitmacro = 0;
    boolean wait     = true;
    if (o_menue != null) exitmacro = o_menue.exitmacro;
    if (o_menue != null) wait      = o_menue.wait;
    int strahl = 1;
    if (callins_fl == 0) ebusmain.startMaskenZugriff();
    // Registered before macro 43 runs, so a macro that finishes the dialog at once can still find
    // this entry through __notify.
    synchronized (masken_gestartet)
    { masken_gestartet.add (new EbusMaskSync (20, o_menue, ++i_notify, callins_fl));
    }
    maskstate = 0;
    exit_code = 0;
    finished  = false;
    __macros (43, 0);
    if (finished) __notify (5,i_notify,1,callins_fl);
    if (finished && maskmode == 1) return;
    if ((finished) ||
        (maskstate == 1)       )
      return;

    maske20 = new EbusMask (20, 5, 0, this, ebus, f_maintype, strahl, 17,74,ebus.wy,ebus.wx, 
                            ebus.getString("@ebusicon,Look and Feel"), 
                            maskmode,i_notify,callins_fl,ebus.eb_box_font,ebus.eb_box_style,exitmacro,wait,0,0,44,0,null, maskstrahl);

    maske20.addBox ("0201609063S20NN1N0100L-01-01-01",ebus.getString("Look and Feel"));
    maske20.addBox ("1201615063S20NN1N0100L-01-01-01",ebus.getString("Icons"));
    // The 46-character width matches the __dalpha length used in a_set5, so a value read back fits
    // the field.
    maske20.add   (false,'L',3D,17D,7D,46D,46,"JAJN",s_look_and_feel_list,"LOOK_AND_FEEL$","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&","","LN07N00000N00NN               J","",0,0,0,0,68,-1);
    maske20.add   (false,'C',13D,20D,0D,1D,1,"JAJN",ebus.getString("flache Icons"),"FLACHE_ICONS$","&","","",""  ,0,45,0,0,70,-1);
    maske20.add   (false,'C',14D,20D,0D,1D,1,"JAJN",ebus.getString("Icons grau anzeigen"),"GRAY_ICONS$","&","","",""  ,0,0,0,0,71,-1);

    a_display (0);
    ebus.startMaske (strahl, maske20, showing);
    akt_ebus_maskenr = 5;
    akt_maske = 5; 
  }

  // NR=21
  private void a_set5 (int e_fenr, String value)
  {
    switch (e_fenr)
    { case 1: s_lookandfeel = ebusmain.__dalpha (value, 46); break;
      case 2: s_icon        = value;   break;
      case 3: s_gray_icons  = value;   break;
    }
  }

  // NR=22
  private void a_display (int flmanz_wieder)
  { 
    if (maske20 == null) return;
    int i;
    int flmfrom, flmto;   
    
    // Zero redraws every field from 0 up to and including anzahl_felder. Any other value redraws
    // only that one field.
    if (flmanz_wieder == 0) 
    { flmfrom = 0;
      flmto   = maske20.anzahl_felder;
      ebusmain.displayAll = 0;
    }
    else
    { flmfrom = flmanz_wieder;
      flmto   = flmanz_wieder;
    }
    
    for (i = flmfrom; i <= flmto; i++)
    { switch (i)
      { case 0: maske20.display (0,""); break;
        // Field numbers here must match the cases in a_set5. Adding a field means extending both
        // switches.
        case 1: maske20.display (i,s_lookandfeel); break;  // LOOK_AND_FEEL$
        case 2: maske20.display (i,s_icon); break;         // FLACHE_ICONS$
        case 3: maske20.display (i,s_gray_icons); break;   // GRAY_ICONS$
        default: maske20.display (i,""); break;
      }
    }
  }

  // NR=26
  private void a_masklog (EbusSyncObject o_menue, int maskmode, int callins_fl, int maskstrahl)
  { int exitmacro = 0;
    boolean wait     = true;
    if (o_menue != null) exitmacro = o_menue.exitmacro;
    if (o_menue != null) wait      = o_menue.wait;
    int strahl = 1;
    if (callins_fl == 0) ebusmain.startMaskenZugriff();
    synchronized (masken_gestartet)
    { masken_gestartet.add (new EbusMaskSync (25, o_menue, ++i_notify, callins_fl));  
    }
    maskstate = 0;
    exit_code = 0;
    finished  = false;
    __macros (46, 0);
    if (finished) __notify (6,i_notify,1,callins_fl);

    if (finished && maskmode == 1) return;
    if ((finished) ||
        (maskstate == 1)       )
      return;
    maske25 = new EbusMask (25, 6, 0, this, ebus, f_maintype, strahl, 17,74,ebus.wy,ebus.wx, 
                            ebus.getString("@ebuslog.gif,Log-Datei"), 
                            maskmode,i_notify,callins_fl,ebus.eb_box_font,ebus.eb_box_style,exitmacro,wait,0,0,0,0,null, maskstrahl);

    maske25.add   (false,'A',2D,22D,1D,24D,24,"NAJN",logdatei,   "LOG_DATEI$",                 "&&&&&&&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,72,-1);
    maske25.add   (false,'B',2D,50D,0D,21D,0,"JAJN",s_fix_name,  "m025_002", "&&&&&&&&&&&&&&&&&&&&&","","EBUS_TYPE_02;;;;J;J;L;A;","",47,48,0,0,0,-1);
    // Only this field (number 3) is read back by a_setimportlog. The file name and field 2 are
    // display-only here.
    maske25.add   (false,'E',4D,3D,13D,71D,0,"JAJN",logdatei_inhalt, "LOG_DATEI_INHALT$",      "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&", "","0000013JJNJNNNJLN00NN               J","",49,0,0,0,73,-1);
    maske25.add   (2D,3D,ebus.getString("Name der Log-Datei"));

    a_displayimportlog (0);
    ebus.startMaske (strahl, maske25, showing);
    akt_ebus_maskenr = 6;
    akt_maske = 6; 
  }

  // NR=27
  private void a_setimportlog (int e_fenr, String value)
  { switch (e_fenr)
    { case 3: logdatei_inhalt = value; break;
    }
  }

  // NR=28
  private void a_displayimportlog (int flmanz_wieder)
  { if (maske25 == null) return;
    int i;
    int flmfrom, flmto;   
    
    if (flmanz_wieder == 0) 
    { flmfrom = 0;
      flmto   = maske25.anzahl_felder;
      ebusmain.displayAll = 0;
    }
    else
    { flmfrom = flmanz_wieder;
      flmto   = flmanz_wieder;
    }
    
    for (i = flmfrom; i <= flmto; i++)
    { switch (i)
      { case 0: maske25.display (0,""); break;
        case 1: maske25.display (i,logdatei); break;            // LOG_DATEI$
        case 2: maske25.display (i,s_fix_name); break;
        case 3: maske25.display (i,logdatei_inhalt); break;     // LOG_DATEI_INHALT$
        default: maske25.display (i,""); break;
      }
    }
  }

  public void __masken (int masknr, EbusSyncObject o_menue, int maskmode, int callins_fl, int maskstrahl)
  { int shwg = maskstate;
    if (maskstate != 0) __notifyAll ();
    try 
    { 
      switch (masknr)
      { case 1: a_massc (o_menue,maskmode,callins_fl,maskstrahl);   break;
        case 2: a_mask_setup (o_menue,maskmode,callins_fl,maskstrahl);break;
        case 3: a_anzeige_menue  (o_menue,maskmode,callins_fl,maskstrahl);  break;
        case 4: a_passwd  (o_menue,maskmode,callins_fl,maskstrahl);  break;
        case 5: a_masken  (o_menue,maskmode,callins_fl,maskstrahl);  break;
        case 6: a_masklog (o_menue,maskmode,callins_fl,maskstrahl);  break;
      }   // end of switch
    }
    catch (Exception e)
    { ebus.exception (e); }
    maskstate = shwg;
  }

  /** Setzt die aktuelle Maske und die aktuelle Ebus-Maskennummer */
  public void __setAktMask (int masknr, int ebusMaskenr)
  { 
    akt_maske        = masknr;
    akt_ebus_maskenr = ebusMaskenr;
  }

  public void __displayAll ()
  {
    int akt_mask = akt_maske;
    __display (akt_mask,0);
  }


  private void a_display_neu ()
  {
      switch (akt_maske)
        {
          case 1: maske1.repaint(); break;
          case 2: maske5.repaint(); break;
          case 3: maske10.repaint(); break;
          case 4: maske15.repaint(); break;
          case 5: maske20.repaint(); break;            // Look and Feel
          case 6: maske25.repaint(); break;            // Log-Datei
        }
  }
  
  /** Weckt alle wartenden, nicht vom Menü gestarteten Masken mit returnCode -1 
   *  und entfernt sie aus der Liste.
   */
  public void __notifyAll ()
  { int i;
    synchronized (masken_gestartet)
    { for (i = 0; i < masken_gestartet.size(); i++)
      { EbusMaskSync maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
        // Entries without a sync object are not woken here, but the second pass still removes
        // them.
        if (maskobject.object != null && !maskobject.menue_wait) 
        { synchronized (maskobject.object)
          { maskobject.object.returnCode = -1 ;
            maskobject.object.notify();    // fang's weiter!
          }
        }
      } 
      // Löschen:
      i = 0;
      // i advances only when nothing was removed, so the element shifted into slot i is not
      // skipped.
      while (i < masken_gestartet.size())
      { EbusMaskSync maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
        if (!maskobject.menue_wait) masken_gestartet.removeElementAt (i);
        else i++;
      }
    }
  }
  
  public void __notify (int masknr, int i_notify, int returnCode, int tabcontrolNr)
  { int i;
    synchronized (masken_gestartet)
    { for (i = 0; i < masken_gestartet.size(); i++)
      { EbusMaskSync maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
        // Both the dialog number and the per-start id must match, so an older start of the same
        // dialog is not woken by mistake.
        if (maskobject.masknr == masknr && maskobject.id == i_notify && !maskobject.menue_wait) 
        { if (maskobject.object != null)
          { synchronized (maskobject.object)
            { maskobject.object.returnCode = returnCode;
              maskobject.object.notify();    // fang's weiter!
            }
          }
          masken_gestartet.removeElementAt (i);
          // ggf. wartende Maskenstarts derselben Tabcontrol ebenfalls benachrichtigen
          i = 0;
          while (i < masken_gestartet.size())
          { maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
            if (tabcontrolNr != 0 &&  tabcontrolNr == maskobject.tabcontrolNr) 
            { if (maskobject.object != null)
              { synchronized (maskobject.object)
                { maskobject.object.returnCode = returnCode;
                  maskobject.object.notify();    // fang's weiter!
                }
              }
              masken_gestartet.removeElementAt (i);
              continue;
            }
            i++;
          }
          // Stops the outer loop, whose index is no longer valid after the removals. At most one
          // id match is handled per call.
          break;
        }
      } 
    }
  }
  
  public void __display (int masknr, int flmanz_wieder)
  { switch (masknr)
    { case 1: a_refresh_selection1 (flmanz_wieder); break;
      case 2: a_refresh_selection2 (flmanz_wieder); break;
      case 3: a_refresh_selection3 (flmanz_wieder); break;
      case 4: a_refresh_selection4 (flmanz_wieder); break;
      case 5: a_display      (flmanz_wieder); break;
      case 6: a_displayimportlog (flmanz_wieder); break;
    } //switch 
  }

  public void __setValue (int masknr, int e_fenr, String value)
  { switch (masknr)
    { case 1: a_set1 (e_fenr,value); break;
      case 5: a_set2 (e_fenr,value); break;
      case 10: a_set3 (e_fenr,value); break;
      case 15: a_set4 (e_fenr,value); break; 
      case 20: a_set5 (e_fenr,value); break;
      case 25: a_setimportlog (e_fenr,value); break;
    } //switch case
  }

  // Startet die Maske masknr und wartet bei wait auf deren Ende
  private int a_start_wait (boolean wait, int masknr, int maskmode, int maskstrahl)
  { EbusSyncObject e = new EbusSyncObject (maskmode, wait);
    // Starting a nested dialog overwrites the current-dialog fields and the ebusmain display
    // state. They are saved here and put back after the wait, so the caller's dialog is current
    // again.
    int  e_save  = akt_maske;
    int  e_aemr  = akt_ebus_maskenr;
    int  e_fl    = ebusmain.displayAll;
    int  e_fenr  = ebusmain.e_fenr;
    ebusmain.displayAll = 0;
    showing    = 0;
    exit_fl    = -1;
    try 
    { synchronized (e)
      { __masken (masknr,e,0,0,maskstrahl);
        // Without wait it returns 1 at once, and the saved state is not restored.
        if (!wait) return 1;
        e.wait();
      }
    } catch (Exception ex)
    { ebus.exception(ex); }
    akt_maske       = e_save;
    akt_ebus_maskenr= e_aemr;
    ebusmain.displayAll = e_fl;
    ebusmain.e_fenr   = e_fenr;
    return e.returnCode;
  }

  private int loadConfigData (int maskmode)
  { dataFl      = 0L;
    s_tool_name = ebus.getString("auswählen");
    s_work_font_name = ebus.getString("auswählen");
    s_selection_font_name = ebus.getString("auswählen");
    s_lookandfeel = ebusmain.__get_current_lookandfeel ();
    s_look_and_feel_list = ebusmain.__get_lookandfeels();
    s_from      = ebus.getString("von");
    s_to        = ebus.getString("nach");
    s_direction = ebus.getString("Richtung");
    s_direction_list = ebus.getString("von links oben nach rechts unten;von links nach rechts;von oben nach unten;von rechts oben nach links unten");
    logdatei    = ebusmain.__get_data_string (ebus.getString("LOGFILE"));
    
    stylesFl        = ebusmain.__get_data (ebus.getString("EBCONFIG_STYLES"));
    controlsFl      = ebusmain.__get_data (ebus.getString("EBCONFIG_CONTROLS"));
    colorsFl        = ebusmain.__get_data (ebus.getString("EBCONFIG_COLORS"));
    iconsFl         = ebusmain.__get_data (ebus.getString("EBCONFIG_ICONS"));
    fontHeightFl    = ebusmain.__get_data (ebus.getString("EBCONFIG_FONTHEIGHT"));
    fontWidthFl     = ebusmain.__get_data (ebus.getString("EBCONFIG_FONTWIDTH"));
    fixedFontWidthFl= ebusmain.__get_data (ebus.getString("EBCONFIG_FIXEDFONTWIDTH"));
    fieldFontFl     = ebusmain.__get_data (ebus.getString("EBCONFIG_FIELDFONT"));
    menueFontFl     = ebusmain.__get_data (ebus.getString("EBCONFIG_MENUEFONT"));
    textFontFl      = ebusmain.__get_data (ebus.getString("EBCONFIG_TEXTFONT"));
    selectFontFl    = ebusmain.__get_data (ebus.getString("EBCONFIG_SELECTFONT"));
    
    // With all four of these flags at 0 the dialog is locked. Either way the method returns -1
    // without showing anything.
    if ((stylesFl == 0) && (controlsFl == 0)  && (colorsFl == 0) && (iconsFl == 0))
    { if (ebusmain.__errmes (maskmode,1,ebus.getString("Die Konfigurationsmaske ist gesperrt.")) == -1)
         return -1;
      else
      { finished   = true;
        if (finished) return -1;
      }
    }
    activateFl  = ebusmain.__activate (f_maintype,0,"",0);
    if (__macros (50,maskmode)  == -1) return -1;
    // Each flag is captured into a field before the __setSwitch call that follows it.
    buttonFl= ebusmain.button_fl;
    ebusmain.__setSwitch (124,0);
    checkfieldsFl=ebusmain.checkfields_fl;
    ebusmain.__setSwitch (139,0);
    borderFl=ebusmain.border_fl;
    ebusmain.__setSwitch (153,1);
    originalNoFl= ebusmain.no_fl;
    ebusmain.__setSwitch (109,0);    

    if (ebusmain.fieldmark_fl == 1) s_fieldmark =ebusmain.__chr (ebusmain.eb_check_y);
    else                            s_fieldmark =ebusmain.__chr (ebusmain.eb_check_n);

    cancelFl     =0;
    tabcon    = ebusmain.eb_tabcon;
    // Only the values 1 to 4 are mapped. Anything else, such as 0 or 2.5, shows as "1".
    if (tabcon == 1) s_tabcon = "1";
    else if (tabcon == 2)  s_tabcon = "2";
    else if (tabcon == 3)  s_tabcon = "3";
    else if (tabcon == 4)  s_tabcon = "4";
    else  s_tabcon = "1";

    // Icon type 2 sets both boxes, 1 sets only the flat-icons box, and any other type sets
    // neither.
    if (ebusmain.eb_icon_type == 2) s_gray_icons =ebusmain.__chr (ebusmain.eb_check_y);
    else                            s_gray_icons =ebusmain.__chr (ebusmain.eb_check_n);

    if (ebusmain.eb_icon_type == 1  || ebusmain.eb_icon_type==2)   
                                       s_icon       = ebusmain.__chr (ebusmain.eb_check_y);
    else                               s_icon       = ebusmain.__chr (ebusmain.eb_check_n);

    ebusmain.eb_box_style        = -1;
    // The current extents are kept in extentSave and extentSaveHori before the dialog values 0.4
    // and 0.5 replace them.
    extentSave        = ebusmain.eb_box_extent_verti;
    ebusmain.eb_box_extent_verti = 0.4;
    extentSaveHori    = ebusmain.eb_box_extent_hori;
    ebusmain.eb_box_extent_hori  = 0.5;

    s_push_name = ebusmain.eb_push_name;
    s_radio_name = ebusmain.eb_radio_name;
    s_check_name = ebusmain.eb_check_name;

    if (__macros (51,maskmode)  == -1) return -1;
    ebusmain.wy = 0;
    ebusmain.wx = 0;
    // Hauptmaske
    if (a_start_wait (true,1,0,-1) == -1) return -1;
    if (__macros (52,maskmode)  == -1) return -1;
    // Macro 53 runs only when cancelFl was set to 1 while the main dialog was open, since it is
    // reset to 0 above.
    if (cancelFl == 1)                             
    { if (__macros (53,maskmode)  == -1) return -1;
    }
    finished   = true;
    if (finished) return -1;
    return 1;
  }
  
}
