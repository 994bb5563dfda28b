/*
 * Turns a menu description into a tree of EbusMenu nodes, builds Swing menus from that tree, and
 * runs the bound macro on a background thread when an entry is chosen. The constructor removes
 * icon prefixes, a trailing shortcut word and an '&' mnemonic from the name, then splits the
 * submenu string at ';' and builds one child per part, each with a dotted level path. create()
 * must run after construction: it turns leaf children into menu items and inner nodes into JMenu
 * objects, and registers each node as its item's key and action listener. actionPerformed hands
 * the item name to ebus and calls runMacroThread, which coordinates with other menu threads
 * through ebus fields, the static thread fields and the menu-macro counter.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;

/** class EbusMenu interne Klasse die ein Menue beschreibt
 */
class EbusMenu implements MenuKeyListener, ActionListener {

  Ebus ebus;             // Ebus-Objekt
  private int subProgNr; // Nummer des Unterprogrammes 0(Server) 1-n 
  int menuType;          // 0=Menue; 1=Popup

  public String stufe;   // Menuestufe 1.2. beschreibuebt Pfad im Menue
                         // 3.2.1 = Menues Nr.3->2->1
  public String name;    // Name des Menues 
  
  
  //jetzt kommen die String-Parameter zur Beschreibung des Menues
  
  public Vector submenu = null;     // SubMenueues des Menue 
                                    // enthaelt u.U. eine Liste von EbusMenus

  public int macroNr;               // Macro Nr fuer Aktion;0="nix"    
  /**
   * One-based position of this entry among its parent's children, as passed by the constructor
   * loop; for the root it comes from the caller.
   */
  public int menueNr;
  
  /**
   * Stored as an upper-cased char code; 0 means no mnemonic, and create() then skips setMnemonic.
   */
  private int mnemonic = 0;           // Mnemonic-Zeichen (fuer <alt>-Kombi)
  private String altKeyText = null;   // Text des <alt>-Keys
  /**
   * Stays -1 when the name has no usable '&'.
   */
  private int mnemonicIndex = -1;     // Index des Mnemonic-Zeichens im Menue-Text
  /**
   * Built from altKeyText, so "&Datei" gives the keystroke for "alt D".
   */
  public KeyStroke acc_hilite = null; // Tastenkomb <alt> zum Hiliten
  private String iconName = null;     // Name des fuer die Anzeige verwendeten Icons
  /**
   * Used instead of iconName only when the entry is a checkbox that is currently set.
   */
  private String checkedIcon = null;  // Icon fuer Anzeige bei Checkbox; sonst stat Icon
 
  public KeyStroke accelerator = null;    // evt. Accelerator der abgefragt wird
 
  /**
   * For leaf children this is assigned by the parent's create(); a popup leaf assigns its own at
   * the end of create().
   */
  public JMenuItem menuItem = null;        // Erzeugt Menuitem ;Item=Blatt im Menue-Baum

  /**
   * create() builds this for every node, leaves included, although popup leaves return menuItem
   * instead.
   */
  public JMenu jmenu;             // menu wenn subMenue!=null

  public boolean enabled=true;    // menueteil aufrufbar

  public boolean checkbox=false;         // Menueteil ist eine Checkbox
  /**
   * Updated from the item's selection state in actionPerformed before the macro starts.
   */
  public boolean setCheckbox=false;      // gesetzt
  /**
   * Lock for the two static thread fields below.
   */
  static public Object sync_menueThread=new Object();
  /**
   * Newest and previous main-menu macro threads; runMacroThread shifts newest into previous before
   * starting a new thread.
   */
  static public Thread  s_aktMenueThread=null,s_alterMenueThread=null;
  
  public EbusMenu(  Ebus          _ebus // Ebus-Objekt
                  , int            subProgNr // Nummer des Unterprogrammes 0(Server) 1-n 
                  , int            _menuType
                  , String        stufe      // Men¸stufe 0 beschreibuebt Pfad im Menue
                                             //           1.2. = Menues Nr.1->2
                  , String        menuName   // Name des Menues 
                  , String        menuString // Untermenues, durch ';' getrennt
                  , int  _macroNr   // nr of macro for this menue;0="nix"    
                  , int menueNr
                )
  {
    this.ebus        =   _ebus;
    this.subProgNr   =   subProgNr;
    this.menuType  =   _menuType;
    this.stufe       =   stufe;
    this.name        =   menuName;
    this.macroNr     =   _macroNr;
    this.menueNr=menueNr;
    // The first split separates a leading icon from the text; from here on name holds only the
    // text part.
    EbusIconText iconText=EbusStatic.trennenIconText(this.name);
    iconName=iconText.icon;
    name=iconText.text;
    checkedIcon=null;
    // With no icon but a leading '@', a second split supplies the icon shown for a set checkbox.
    if (iconName==null && name.length()>0 && name.charAt(0)=='@') {
      iconText=EbusStatic.trennenIconText(name);
      checkedIcon=iconText.icon;
      name=iconText.text;
    }
    // With an icon already found, a leading '@' up to the first comma names the checked icon, e.g.
    // "@chk,Save" leaves name "Save" and checkedIcon "chk"; with no comma the whole text becomes
    // checkedIcon and the name is empty.
    if (iconName!=null && name.length()>0 && name.charAt(0)=='@') {
      int kzPos=name.indexOf(',');
      if (kzPos<0) {
        checkedIcon=name;
        name="";
      } else {
        checkedIcon=name.substring(0,kzPos);
        checkedIcon=EbusStatic.__noblank(0,checkedIcon);
        checkedIcon=checkedIcon.substring(1); // fuehrendes @ abschneiden
        checkedIcon=EbusStatic.__noblank(0,checkedIcon);
        checkedIcon=EbusStatic.__noblank(1,checkedIcon);
        // An empty result is turned into null so create() falls back to iconName.
        if (checkedIcon.equals("")) checkedIcon=null;
        name=name.substring(kzPos+1);
      }
    }
       
    // Counts the blanks; substr with field spacePos+1 is then the last blank-separated word, e.g.
    // "Save Ctrl-S" has one blank and yields "Ctrl-S".
    int spacePos=EbusStatic.__instcount(name," ");
    if (spacePos>0) {
      String keyText=EbusStatic.substr(name," ",spacePos+1);
      // Prefix CTRL or STRG in any case plus '/' or '-', and at least one character after it:
      // "Strg-s" becomes "control S".
      if (keyText.length()>5 
          && 
          (keyText.substring(0,4).toUpperCase().equals("CTRL")
            || keyText.substring(0,4).toUpperCase().equals("STRG")
          )
          &&
          (keyText.charAt(4)=='/' || keyText.charAt(4)=='-')
         ) {
           
         // getKeyStroke returns null for text it cannot parse, so the ALT and function-key checks
         // below still get their turn.
         accelerator=KeyStroke.getKeyStroke("control "+keyText.substring(5).toUpperCase());
      }
      // "Alt/X" becomes "alt X"; tried only if no control shortcut was recognised.
      if (accelerator==null
          && 
          keyText.length()>4 
          && keyText.substring(0,3).toUpperCase().equals("ALT") 
          && (keyText.charAt(3)=='/' || keyText.charAt(3)=='-')
           ) 
      {
        accelerator=KeyStroke.getKeyStroke("alt "+keyText.substring(4).toUpperCase());    
      }
      // A negative code from functionKeyCode means shifted, e.g. "SF3" gives -VK_F3, so the stroke
      // is VK_F3 with SHIFT_MASK.
      if (accelerator==null && functionKeyCode(keyText)!=0) {
        int fNr=functionKeyCode(keyText);
        int modifier=0;
        if (fNr<0) {
          fNr=-fNr;
          modifier=java.awt.event.KeyEvent.SHIFT_MASK;
        }
        accelerator=KeyStroke.getKeyStroke(fNr,modifier);   
      }
      // The shortcut word is cut from the displayed text only when it was recognised; otherwise a
      // name like "Save as" keeps its last word.
      if (accelerator!=null) {
        name=EbusStatic.replstr(name," ",spacePos+1,"");
        name=EbusStatic.__noblank(1,name);
      }
    }
    // Only the first '&' counts; a trailing '&' is simply dropped and gives no mnemonic.
    mnemonicIndex=name.indexOf("&");
    if (mnemonicIndex>=0 && mnemonicIndex==name.length()-1) {
      name=name.substring(0,mnemonicIndex);
      mnemonicIndex=-1;
    }
    if (mnemonicIndex>=0) { // '&' markiert das Mnemonic-Zeichen
      // The character after '&' is the mnemonic: "&Datei" gives name "Datei", mnemonic 'D' and
      // altKeyText "alt D".
      mnemonic=Character.toUpperCase(name.charAt(mnemonicIndex+1));
      altKeyText="alt "+name.substring(mnemonicIndex+1,mnemonicIndex+2).toUpperCase();
      name=name.substring(0,mnemonicIndex)+name.substring(mnemonicIndex+1);
      acc_hilite=KeyStroke.getKeyStroke(altKeyText);
    }

    // submenu is never null; an empty vector marks a leaf, which create() and starteMenuepunkt
    // test for.
    submenu=new Vector(1,1);
    menuString=EbusStatic.__loeblank(menuString);
    if (menuString.equals("")) return;
    
    // n runs from 1 to the ';' count plus one, so "A;B;C" yields three children with stufe
    // parent+".1" to ".3"; each child gets an empty submenu string, the parent's menu type and the
    // parent's macroNr, so all leaves run the same macro and are told apart by the name passed in
    // actionPerformed.
    int menuInst=EbusStatic.__instcount(menuString,";");
    String actMenuDef;
    EbusMenu menu;
    for (int n=1;n<=menuInst+1;n++) {
      actMenuDef=EbusStatic.substr(menuString,";",n);
      menu=new EbusMenu(ebus,this.subProgNr,_menuType,stufe+"."+n,actMenuDef,"",macroNr,n);
      submenu.add(menu);
    }
    // Ende Constructor EbusMenu
  }
  
  
  /**
   * Returns a JMenu for inner nodes and for main-menu leaves, and a separate JMenuItem for a popup
   * leaf; inner children recurse through this method.
   */
  public JMenuItem create() {
    EbusMenu retMenu;

    String defaultIcon=null; // evt. mit @ versehen

    int len=submenu.size();
    // A leaf still gets a JMenu with mouse, key and action listeners; a popup leaf replaces it
    // with a plain item further down.
    if (len==0) {
      jmenu=new JMenu(name);
      jmenu.addActionListener(this);
        jmenu.addMouseListener(new MouseListener() {
          public void mouseClicked(MouseEvent e) {
              ebus.closePopup(); // beendet PopupThread und Popup
          }
          public void mouseEntered(MouseEvent e) {
          }
              
          // Leaving the component clears mouse_in_menue; the same listener is attached to items
          // and main-menu nodes below.
          public void mouseExited(MouseEvent e) {  ebus.mouse_in_menue=false;    }
          public void mousePressed(MouseEvent e) {    }
          public void mouseReleased(MouseEvent e) {    }
        });   
        jmenu.addMouseMotionListener(new MouseMotionListener() {
          public void mouseDragged(MouseEvent e) {
          }
          public void mouseMoved(MouseEvent e) {
        }
      });   
      jmenu.addMenuKeyListener(this);
    }  // Ende "if (len==0)"

    if (submenu.size()>0) {
      jmenu=new JMenu(name);
      jmenu.addMenuKeyListener(this);
      for (int i=0;i<submenu.size();i++) {
        retMenu=(EbusMenu)submenu.elementAt(i);
        // Leaf children become items directly in this menu; a child whose name is empty becomes a
        // separator and keeps menuItem null.
        if (retMenu.submenu.size()==0) {
          if (retMenu.name.equals("")) {
            jmenu.addSeparator();
          } else {
            // Icon choice: iconName by default, checkedIcon when the child is a set checkbox that
            // has one.
            defaultIcon=retMenu.iconName;
            if (retMenu.checkbox && retMenu.setCheckbox && retMenu.checkedIcon!=null) {
              defaultIcon=retMenu.checkedIcon;
            }
            if (defaultIcon!=null) {
              if (retMenu.checkbox)
                retMenu.menuItem=new JCheckBoxMenuItem(retMenu.name,EbusImage.getImageIcon(ebus,defaultIcon,false));
              else
                retMenu.menuItem=new JMenuItem(retMenu.name,EbusImage.getImageIcon(ebus,defaultIcon,false));
            } else {
              if (retMenu.checkbox) {
                retMenu.menuItem=new JCheckBoxMenuItem(retMenu.name);
              } else
                retMenu.menuItem=new JMenuItem(retMenu.name);
            }  
            retMenu.menuItem.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                    ebus.closePopup(); // beendet PopupThread und Popup
                }
                public void mouseEntered(MouseEvent e) {
                }
              
                public void mouseExited(MouseEvent e) {
                  ebus.mouse_in_menue=false; 
                }
                public void mousePressed(MouseEvent e) {}
                public void mouseReleased(MouseEvent e) {}
              });   
            retMenu.menuItem.addMouseMotionListener(new MouseMotionListener() {
              public void mouseDragged(MouseEvent e) {
              }
              public void mouseMoved(MouseEvent e) {
              }
            });   
              
            // The initial check mark mirrors setCheckbox.
            if (retMenu.checkbox && retMenu.setCheckbox) {
              retMenu.menuItem.setSelected(true);
            }
            
            if (retMenu.accelerator!=null) retMenu.menuItem.setAccelerator(retMenu.accelerator);
            if (ebus.menuColor!=null) retMenu.menuItem.setBackground(ebus.menuColor);
            retMenu.menuItem.setFont(ebus.menuFont);
            if (!retMenu.enabled) retMenu.menuItem.setEnabled(false);
            if (retMenu.mnemonic!=0) retMenu.menuItem.setMnemonic(retMenu.mnemonic);
            // The child, not this node, listens to its item, so actionPerformed later sees the
            // child's name, checkbox state and macro.
            retMenu.menuItem.addMenuKeyListener(retMenu);
            retMenu.menuItem.addActionListener(retMenu);
            jmenu.add(retMenu.menuItem);
          }
            
        } else {  // SubMenu!=null
          // Inner child: its own create() builds the nested JMenu.
          jmenu.add(retMenu.create());
        }
      }
      // Mouse listeners on inner nodes are added only for the main menu type 0.
      if (menuType==0) {
        jmenu.addMouseListener(new MouseListener() {
          public void mouseClicked(MouseEvent e) {
              ebus.closePopup(); // beendet PopupThread und Popup
          }
          public void mouseEntered(MouseEvent e) {
          }
          public void mouseExited(MouseEvent e) {
            ebus.mouse_in_menue=false; 
          }
          public void mousePressed(MouseEvent e) {}
          public void mouseReleased(MouseEvent e) {}
        });   
        jmenu.addMouseMotionListener(new MouseMotionListener() {
          public void mouseDragged(MouseEvent e) {
          }
          public void mouseMoved(MouseEvent e) {
          }
        });   

      }
    }  // Ende submenuvector>0

    // Listener fuer menue_selected
    jmenu.addMenuListener(new MenuListener() {
      // Keeps ebus.menu_selected in step with whether this menu is open; cancel leaves the flag
      // unchanged.
      public void menuSelected(MenuEvent e) {
        ebus.menu_selected=true;      
      }

      public void menuDeselected(MenuEvent e) {
        ebus.menu_selected=false;      
      }

      public void menuCanceled(MenuEvent e) {
      }
    });       
    // A popup leaf is returned as a standalone item; unlike the child items above it gets no
    // accelerator or key listener, only this object as action listener.
    if (len==0 && menuType==1) {
      menuItem=jmenu.getItem(0);
      defaultIcon=iconName;
      if (checkbox && setCheckbox && checkedIcon!=null) {
        defaultIcon=checkedIcon;
      }
      if (defaultIcon!=null) {
        if (checkbox)
          menuItem=new JCheckBoxMenuItem(name,EbusImage.getImageIcon(ebus,defaultIcon,false));
        else
          menuItem=new JMenuItem(name,EbusImage.getImageIcon(ebus,defaultIcon,false));
      } else {
        if (checkbox) {
          menuItem=new JCheckBoxMenuItem(name);
        } else
          menuItem=new JMenuItem(name);
      }  

      if (checkbox && setCheckbox) menuItem.setSelected(true);
      if (ebus.menuColor!=null) menuItem.setBackground(ebus.menuColor);
      menuItem.setFont(ebus.menuFont);
      if (mnemonic!=0) menuItem.setMnemonic(mnemonic);
      if (!enabled) menuItem.setEnabled(false);
      menuItem.addActionListener(this);
      return menuItem;
    }

    // Colour, font, mnemonic and enabled state are applied to the returned JMenu last.
    if (ebus.menuColor!=null) jmenu.setBackground(ebus.menuColor);
    jmenu.setFont(ebus.menuFont);
    if (mnemonic!=0) jmenu.setMnemonic(mnemonic);
    if (!enabled) jmenu.setEnabled(false);
    return jmenu;

    // Ende Methode "create"

  }
  /**
   * Clears the menu flags, wakes a thread blocked in GetChar, counts main-menu macros, and starts
   * a thread that runs an optional pre-hook, on a longjmp flag ends running subprograms, runs the
   * macro locally or through the server, and then either closes the menu or restores the previous
   * menu path.
   */
  private void runMacroThread(final int subProgNr, final int macNr) {
    ebus.mouse_in_menue=false;
    ebus.menue_ist_aktiv=false;
    // falls noch gewartet wird auf GetChar, wird durch einen notify()
    // das Warten beendet
    if (ebus.wartenGetchar) {
      // notify wakes one thread waiting on tasten_sync.
      synchronized(ebus.tasten_sync) {
        ebus.tasten_sync.notify();
      }
    }
    // Counts running main-menu macros. The count goes down again when the macro did not end the
    // program or the menu.
    if (menuType==0) {
      // Zaehler der laufenden Menue-Macros
      synchronized(ebus.sync_menuMacros) {
        // Incremented before the thread starts, so each early return in run for type 0 has to
        // decrement it again.
        ebus.menuMacros++;                 
      }
    }
    Runnable runThread=new Runnable() {
      public void run() {
        // in case of an error:
        EbusMacroRetcode retcode=EbusStatic.standardEbusMacroRetcode();
        // Since the statics are shifted before start(), aktMenueThread is normally this thread and
        // alterMenueThread the one started before it.
        Thread alterMenueThread=null,aktMenueThread=null;
        int restart_status=-1;
        // True while this thread still owes the decrement; cleared just before the normal
        // decrement so the catch block does not decrement twice.
        boolean gezaehlt=(menuType==0);
        if (menuType==0) {
          synchronized(sync_menueThread) {
            alterMenueThread=s_alterMenueThread;
            aktMenueThread=s_aktMenueThread;
            }
        }
        // ON EVENT 135
        if (ebus.getOnEvent(135).macroNummer > 0) {
          ebus.eb_ndata=1;
          try {
            retcode=ebus.onEventMacro_ausfuehren(135,0);
            if (retcode.eb_ndata==0.0) {
              if (menuType==1) {
                 retcode=EbusStatic.standardEbusMacroRetcode();
                 notifyPopup(retcode);
              }
              if (menuType==0) {
                synchronized(ebus.sync_menuMacros) { ebus.menuMacros--; }
              }
              return;
            }
          } catch (Exception e) {
            ebus.exception(e);
          }
        }
       // For the main menu with longjmp_fl 1, subprograms are ended from the last one down towards
       // index 1, stopping at the first with menue_gestartet 1; each one passed gets exit code
       // -999 and is woken. A client asks the server to do this instead.
       if (ebus.longjmp_fl==1 
                 && menuType==0
               ) {
          ebus.menuPath_alt=null;
          try {
            if (!ebus.ist_client) {
              Vector up=((EbusMain)ebus).unterprogramme;
              EbusSubProg subProg;
              synchronized(ebus.sync_menu) {
                for (int i=up.size()-1;i>0;i--) {
                  subProg=(EbusSubProg)up.elementAt(i);
                  if (subProg.menue_gestartet==1) break;
                  subProg.prog.setExitCode(-999);
                  subProg.prog.__notifyAll();
                }
              } 
            } else {
              ((EbusIServer)ebus.programmobject).uprog_beenden(ebus.user_nr);
            }                           
          } catch(Exception e) {
            ebus.exception(e);
          }
          ebus.closeAllWindows(0,1,1,1);
          if (menuType==0) {
            // Waits in 50 ms steps for the previous menu thread; after 5000 ms it gives up, undoes
            // the count and never runs the macro.
            if (alterMenueThread!=null && alterMenueThread.isAlive()) {
              // warten bis alter Thread beendet ist
              int waitTime=0;
              while (alterMenueThread.isAlive()) {
                if (waitTime>=5000) {
                  synchronized(ebus.sync_menuMacros) { ebus.menuMacros--; }
                  return;
                }
                ebus.__sleep(50);
                waitTime+=50;
              }
            }                                             
            // Copies the path recorded in menuKeyPressed so it can be reopened after the macro.
            if (ebus.menuPath!=null) {
              ebus.menuPath_alt=new MenuElement[ebus.menuPath.length];
              for (int i=0;i< ebus.menuPath.length;i++) 
                ebus.menuPath_alt[i]=ebus.menuPath[i];
            }
          }  // Ende "if (menuType==0)"
        } // Ende "if (ebus.longjmp_fl==1)"
        
        try {
          if (ebus.ist_client) {
            EbusIServer prog=((EbusIServer)ebus.programmobject);
            retcode=prog.starte_macro(ebus.user_nr,macNr,subProgNr,0,
                   ebus.eb_trans,
                   ebus.displayAll,
                   ebus.endselect,ebus.eb_sela,
                   ebus.eb_sel_pos,
                   ebus.eb_ndata,ebus.eb_adata,-1,restart_status);                  
            if (menuType==0 && (retcode.endprog || retcode.endmenue)) {
              prog.menue_beendet(ebus.user_nr);
            }
            
          } else {            
            EbusMain main=(EbusMain)ebus;
            if (subProgNr==0) 
              retcode=main.starteMacro(macNr,0);
            else {
              // subProgNr indexes unterprogramme; 0 means the main program itself.
              retcode=((EbusSubProg)main.unterprogramme.elementAt(subProgNr)).prog.starteMacro(macNr,0);
            }
            // When the macro ends the program or the menu, menue_gestartet is cleared for every
            // subprogram from index 1.
            if (menuType==0 && (retcode.endprog || retcode.endmenue)) {
              // disable menue in allen Unterprogrammen
              Vector up=main.unterprogramme;
              EbusSubProg ebusSubProg;
              for (int i=1;i<up.size();i++) {
                ebusSubProg=(EbusSubProg)up.elementAt(i);
                ebusSubProg.menue_gestartet=0;
              }
            }
          }
          
          // End case: removes the menu bar and stores the return code; if the event loop waits on
          // sync_menu it is notified, otherwise endprog exits directly.
          if (menuType==0 && (retcode.endprog || retcode.endmenue)) {          
            // <alt>-Menue beenden
            try {
              synchronized(ebus.sync_menu) {
                ebus.mainframe.setJMenuBar(null);
                ebus.mainframe.validate();
                  ebus.menue_aktiv[menuType]=false;
                ebus.menuRetcode=retcode;
                if (ebus.waiting_sync_menu) { // nur beim StandardMenue!!!
                  ebus.sync_menu.notify(); // Abschluss event_loop();
                } else {
                  if (ebus.menuRetcode.endprog) {
                    ebus.exit(0,1);
                    return;
                  }
                }
              } 
            } catch (Exception e) {
              ebus.exception(e);
            }                          
          } else {
            // Normal case: a popup waiter gets the return code; the main menu undoes its count.
            if (menuType==1) notifyPopup(retcode);
            if (menuType==0) {
              gezaehlt=false;
              synchronized (ebus.sync_menuMacros) {
                ebus.menuMacros--;                 
                // Once no main-menu macro is running, disableStandardIcon is called for keys 1 up
                // to standardOnKey_max-1, skipping key 6.
                if (ebus.menuMacros==0 ) {
                  for (int k=1;k<ebus.standardOnKey_max;k++) {
                    if (k==6) continue;
                    ebus.disableStandardIcon(k,0);
                  }
                }
                // vorigen Menuepfad wieder oeffnen
                if (ebus.menuPath_alt!=null) {
                  // The path is copied and reopened 300 ms later on the event thread by clicking
                  // each JMenu along it and then setting the selection.
                  final MenuElement[] menuPath=new MenuElement[ebus.menuPath_alt.length];
                  for (int i=0;i< ebus.menuPath_alt.length;i++) 
                    menuPath[i]=ebus.menuPath_alt[i];
                  ebus.__sleep(300);
                  SwingUtilities.invokeLater(new Runnable() { 
                    public void run() {  
                      for (int i=0;i< menuPath.length;i++) {
                        if (menuPath[i].getComponent() instanceof javax.swing.JMenu) {
                          javax.swing.JMenu jMenu=(javax.swing.JMenu)menuPath[i].getComponent();
                          jMenu.setSelected(true);
                          jMenu.doClick();
                        }
                      }
                      MenuSelectionManager msm=MenuSelectionManager.defaultManager();
                      msm.setSelectedPath(menuPath);
                    }
                  });
                }
               }
              // Ende "synchronized (ebus.sync_menuMacros"
            }
          }                   
        } catch (Exception e) {
          // On failure the count is undone if still owed and a popup waiter is released with the
          // default return code.
          ebus.exception(e);
          if (gezaehlt) {
            synchronized(ebus.sync_menuMacros) { ebus.menuMacros--; }
          }
          if (menuType==1) notifyPopup(EbusStatic.standardEbusMacroRetcode());
        }
      } // Ende run
    };
    // The statics are shifted before start so the new thread already sees itself as newest and its
    // predecessor as previous.
    Thread menueThread=new Thread(runThread);
    if (menuType==0) {
      synchronized (sync_menueThread) {  
        s_alterMenueThread=s_aktMenueThread;                          
        s_aktMenueThread=menueThread;
      }
    }
    menueThread.start();
  }




  
  /**
   * Maps exact upper-case text to key codes: F1 to F12 give VK_F1 to VK_F12, F13 to F24 or SF1 to
   * SF12 give the negated VK_F1 to VK_F12 meaning shift, and anything else gives 0.
   */
  private int functionKeyCode(String keyText)
 {
   if (keyText.equals("F1")) return KeyEvent.VK_F1;
   else if (keyText.equals("F2")) return KeyEvent.VK_F2;
   else if (keyText.equals("F3")) return KeyEvent.VK_F3;
   else if (keyText.equals("F4")) return KeyEvent.VK_F4;
   else if (keyText.equals("F5")) return KeyEvent.VK_F5;
   else if (keyText.equals("F6")) return KeyEvent.VK_F6;
   else if (keyText.equals("F7")) return KeyEvent.VK_F7;
   else if (keyText.equals("F8")) return KeyEvent.VK_F8;
   else if (keyText.equals("F9")) return KeyEvent.VK_F9;
   else if (keyText.equals("F10")) return KeyEvent.VK_F10;
   else if (keyText.equals("F11")) return KeyEvent.VK_F11;
   else if (keyText.equals("F12")) return KeyEvent.VK_F12;
   else if (keyText.equals("F13") || keyText.equals("SF1")) return -KeyEvent.VK_F1;
   else if (keyText.equals("F14") || keyText.equals("SF2")) return -KeyEvent.VK_F2;
   else if (keyText.equals("F15") || keyText.equals("SF3")) return -KeyEvent.VK_F3;
   else if (keyText.equals("F16") || keyText.equals("SF4")) return -KeyEvent.VK_F4;
   else if (keyText.equals("F17") || keyText.equals("SF5")) return -KeyEvent.VK_F5;
   else if (keyText.equals("F18") || keyText.equals("SF6")) return -KeyEvent.VK_F6;
   else if (keyText.equals("F19") || keyText.equals("SF7")) return -KeyEvent.VK_F7;
   else if (keyText.equals("F20") || keyText.equals("SF8")) return -KeyEvent.VK_F8;
   else if (keyText.equals("F21") || keyText.equals("SF9")) return -KeyEvent.VK_F9;
   else if (keyText.equals("F22") || keyText.equals("SF10")) return -KeyEvent.VK_F10;
   else if (keyText.equals("F23") || keyText.equals("SF11")) return -KeyEvent.VK_F11;
   else if (keyText.equals("F24") || keyText.equals("SF12")) return -KeyEvent.VK_F12;
   return 0;
 }


  
  /**
   * On the event thread, clears the popup's active flag and stores the return code before notify,
   * so the thread woken from sync_popup reads the new code.
   */
  public void notifyPopup(final EbusMacroRetcode _retcode) {
    javax.swing.SwingUtilities.invokeLater(new Runnable() { 
    public void run() {
    synchronized(ebus.sync_popup) {
        ebus.menue_aktiv[1]=false;
        ebus.menuRetcode=_retcode;
        ebus.sync_popup.notify();
      }
    }});
  }
  
     /**
      *  Starte Menuepunkt ueber seinen Namen
      */  
  public JMenuItem starteMenuepunkt(String itemName) {
    // Depth-first lookup by exact name that returns the menuItem of the first matching leaf, or
    // null; it starts nothing itself and yields null before create() has filled menuItem.
    JMenuItem mi=null;
    EbusMenu menu;
    if (submenu.size()==0) {
      if (name.equals(itemName)) {
        return menuItem;
      } else
        return null;
    }
       
      for (int i=0;i<submenu.size();i++) {
        menu=(EbusMenu)submenu.elementAt(i);
        if (menu.submenu.size()==0) {
          if (menu.name.equals(itemName)) {
          return menu.menuItem;
          }
        } else {
          mi=menu.starteMenuepunkt(itemName);
          if (mi!=null) {
            return mi;
          }
        }
      }
    return null;
  }
  
  // Fuer Interface-Listener von Menueitems
  public void menuKeyPressed(MenuKeyEvent e) {
    // Casts path element 1 to JMenu; for the main menu, while it is open, the current selection
    // path is stored for runMacroThread to reopen later.
    JMenu jm=(JMenu)e.getPath()[1];
    if (menuType==0 && jm.isSelected()) 
      ebus.menuPath=e.getMenuSelectionManager().getSelectedPath();
    // Then the idle start is set and the key event is passed to ebus.isMenuKey.
    ebus.setIdle_start();
    ebus.isMenuKey(e);
  }  
  /**
   * Key release and typed events are ignored.
   */
  public void menuKeyReleased(MenuKeyEvent e) {
    return ;
  }
  public void menuKeyTyped(MenuKeyEvent e) {
    return ;
  }

  /** implementiert ActionListener
   */
  public void actionPerformed(ActionEvent evt) {
        
  // popup_action is set under sync_action, and queued keyboard input is discarded so it does not
  // reach the macro.
  synchronized(ebus.sync_action) {
    ebus.popup_action=true;
  }
  ebus.tastaturPuffer.removeAllElements();  
  String actionName=name;
  // The item has already toggled, so its state is read back; an unchecked checkbox is reported as
  // "*" plus the name, e.g. "*Bold".
  if (checkbox) {
    setCheckbox=menuItem.isSelected();
    if (!setCheckbox) actionName="*"+actionName;    
  }
  // The possibly prefixed name goes into string variable 2, where the shared macro can tell which
  // entry was chosen.
  ebus.variable_setzen_string(2,actionName);

  // Runs this entry's macro with its own subprogram number on a separate thread, leaving the event
  // thread free.
  runMacroThread(subProgNr,macroNr);
    
  } 
}
