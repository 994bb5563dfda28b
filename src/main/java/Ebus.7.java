import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JFrame;

public class Ebus implements KeyListener   {

public EbusMain ebus_ebusmain = null;
public Thread hook_thread = null;
public EbusIClient client = null;

public int user_nr;

public Object programmobject;

public char dezimal_punkt;

/**
 * EbusMenu entries sorted by menueNr; menueBaum serves auf_zu 0, popupMenueBaum auf_zu 1.
 */
public Vector menueBaum = new Vector<>(10, 5);
public Vector popupMenueBaum = new Vector<>(10, 5);

/**
 * sync_exit guards exit_laeuft.
 */
public Object sync_exit = new Object();
public boolean exit_laeuft = false;

public JFrame mainframe = null;
public Vector windows = new Vector<>(10, 10);
/**
 * These file names are deleted at the start of exit.
 */
public Vector loesch_dateien = new Vector<>(10, 10);

/**
 * sync_rw_aktiv guards indexFiles_rw_aktiv; programmEnde waits on it and sets prog_ending under
 * the same lock.
 */
public Object sync_rw_aktiv = new Object();
public boolean indexFiles_rw_aktiv = false;

public boolean ist_applet = false;

public int eb_trans = 0;


/**
 * Each special key is a one-character string at keyBase or shiftKeyBase plus its AWT key code (9
 * TAB, 37-40 cursor, 155 INS, 127 DEL). keyPressedToString returns these same instances.
 */
public String e_tabr = new String (__char(keyBase+9));
public String e_tabl = new String (__char(shiftKeyBase+9));
public String e_curl = new String (__char(keyBase+37));
public String e_curr = new String (__char(keyBase+39));
public String e_curo = new String (__char(keyBase+38));
public String e_curu = new String (__char(keyBase+40));
public String e_sh_curl = new String (__char(shiftKeyBase+37));
public String e_sh_curr = new String (__char(shiftKeyBase+39));
public String e_sh_curo = new String (__char(shiftKeyBase+38));
public String e_sh_curu = new String (__char(shiftKeyBase+40));
public String e_pgdn = new String (__char(keyBase+34));
public String e_pgup = new String (__char(keyBase+33));
public String e_sh_pgup = new String (__char(shiftKeyBase+34));
public String e_sh_pgdn = new String (__char(shiftKeyBase+33));
public String e_ins = new String (__char(keyBase+155));
public String e_del = new String (__char(keyBase+127));
public String e_home = new String (__char(keyBase+36));
public String e_end = new String (__char(keyBase+35));
public String e_sh_ins = new String (__char(shiftKeyBase+155));
public String e_sh_del = new String (__char(shiftKeyBase+127));
public String e_sh_home = new String (__char(shiftKeyBase+36));
public String e_sh_end = new String (__char(shiftKeyBase+35));
public String e_ret = new String (__char(keyBase+10));
public String e_sh_ret = new String (__char(shiftKeyBase+10));



public String keyPressedToString (KeyEvent ev_key) {

  int i_ch = -1;

  // Tasten mit Shift werden auf eigene Codes abgebildet
  if (ev_key.isShiftDown()) {
    // The mapping has two steps. The AWT key code first becomes an internal number, with shifted
    // keys getting their own ranges (13-24 and 130-141). That number then selects the returned key
    // string.
    switch (ev_key.getKeyCode()) {
      case 112 : i_ch=13; break;           // Shift F1
      case 113 : i_ch=14; break;           // Shift F2
      case 114 : i_ch=15; break;           // Shift F3
      case 115 : i_ch=16; break;           // Shift F4
      case 116 : i_ch=17; break;           // Shift F5
      case 117 : i_ch=18; break;           // Shift F6
      case 118 : i_ch=19; break;           // Shift F7
      case 119 : i_ch=20; break;           // Shift F8
      case 120 : i_ch=21; break;           // Shift F9
      case 121 : i_ch=22; break;           // Shift F10
      case 122 : i_ch=23; break;           // Shift F11
      case 123 : i_ch=24; break;           // Shift F12
      case 127 : i_ch=140; break;          // Shift DEL
      case 155 : i_ch=139; break;          // Shift INS
      case 36 : i_ch=131; break;           // Shift HOME
      case 35 : i_ch=132; break;           // Shift END
      case 37 : i_ch=133; break;           // Shift cursor left
      case 39 : i_ch=134; break;           // Shift cursor right
      case 38 : i_ch=135; break;           // Shift cursor up
      case 40 : i_ch=136; break;           // Shift cursor down
      case 33 : i_ch=137; break;           // Shift PGUP
      case 34 : i_ch=138; break;           // Shift PGDN
      case 9   : i_ch=130; break;          // Shift TAB
      case 10   : i_ch=141; break;          // Shift RETURN
    }
  }
  else {
    switch (ev_key.getKeyCode()) {
      case 112 : i_ch=1; break;            // F1
      case 113 : i_ch=2; break;            // F2
      case 114 : i_ch=3; break;            // F3
      case 115 : i_ch=4; break;            // F4
      case 116 : i_ch=5; break;            // F5
      case 117 : i_ch=6; break;            // F6
      case 118 : i_ch=7; break;            // F7
      case 119 : i_ch=8; break;            // F8
      case 120 : i_ch=9; break;            // F9
      case 121 : i_ch=10; break;           // F10
      case 122 : i_ch=11; break;           // F11
      case 123 : i_ch=12; break;           // F12
      case 38 : i_ch=35; break;            // cursor up
      case 40 : i_ch=36; break;            // cursor down
      case 33 : i_ch=37; break;            // PGUP
      case 34 : i_ch=38; break;            // PGDN
      case 36 : i_ch=31; break;            // HOME
      case 35 : i_ch=32; break;            // END
      case 39 : i_ch=34; break;            // cursor right
      case 9 : i_ch=30; break;             // TABR
      case 10 : i_ch=41; break;            // RETURN
      case 127 : i_ch=40; break;           // DEL
      case 155 : i_ch=39; break;           // INS
      case 37 : i_ch=33; break;            // cursor left
    }
  }
  if (i_ch>0) {
    // Codes 1 to 24 index e_f directly: F1-F12 use 1-12 and Shift F1-F12 use 13-24. So e_f needs
    // at least 25 entries, and index 0 is unused.
    if (i_ch<=24) return e_f[i_ch];
    switch(i_ch) {
      case 30 : return e_tabr;             // TAB rechts
      case 130 : return e_tabl;            // Shift TAB links
      case 31 : return e_home;             // HOME
      case 32 : return e_end;              // END
      case 33 : return e_curl;             // cursor left
      case 34 : return e_curr;             // cursor right
      case 35 : return e_curo;             // cursor up
      case 36 : return e_curu;             // cursor down
      case 37 : return e_pgup;             // PGUP
      case 38 : return e_pgdn;             // PGDN
      case 39 : return e_ins;              // INS
      case 40 : return e_del;              // DEL
      case 41 : return e_ret;              // RETURN
      case 131 : return e_sh_home;         // Shift HOME
      case 132 : return e_sh_end;          // Shift END
      case 133 : return e_sh_curl;         // Shift cursor left
      case 134 : return e_sh_curr;         // Shift cursor right
      case 135 : return e_sh_curo;         // Shift cursor up
      case 136 : return e_sh_curu;         // Shift cursor down
      case 137 : return e_sh_pgup;         // Shift PGUP
      case 138 : return e_sh_pgdn;         // Shift PGDN
      case 139 : return e_sh_ins;          // Shift INS
      case 140 : return e_sh_del;          // Shift DEL
      case 141 : return e_sh_ret;          // Shift RETURN
    }
  }

  // wenn Taste von keiner speziellen Keycode-Behandlung gefangen wurde,
  // dann hoffen wir mal, dass sie als KeyChar behandelt werden kann

  if (ev_key.getKeyChar()>65500) return "";  // Zeichen ab 0xFFDD nicht liefern

  // Alt-Kombinationen nicht als Zeichen liefern
  if (ev_key.isAltDown()) return "";

  // Control-Keys erkennen
  else if (ev_key.isControlDown())
  {
    // Letter key codes start at 0x41, so subtracting 0x40 turns Ctrl+A into char 1 and Ctrl+C
    // (0x43) into char 3. Alt is checked first, so Ctrl+Alt combinations yield an empty string.
    return String.valueOf((char)(ev_key.getKeyCode()-0x40));
  }

  // Keys found in neither table, shifted or not, end up here. KeyEvent.CHAR_UNDEFINED (0xFFFF) has
  // already been dropped by the 65500 check.
  return String.valueOf(ev_key.getKeyChar());
}


public int multilang_fl = 1;
public ResourceBundle resBundle = null;

public String getString(String ris_str)  {

  String ret_str="",i_pre="",i_past="";

  // Translation is skipped when multilang_fl is 0 or no bundle is loaded.
  if (multilang_fl == 0 || resBundle == null) return(ris_str);

  try {

    // fuehrende Leerzeichen
    int i_start=0;
    // Leading and trailing blanks are not part of the resource key. They are cut off and put back
    // around the translation, so "  Kunde: " looks up "Kunde_58" and returns two blanks, the text
    // and one blank.
    while (i_start < ris_str.length() &&
           ris_str.charAt(i_start) == ' ') {
      i_start++;
      i_pre+=" ";
    }

    // A string of blanks only leaves key_str empty. charAt(-1) then throws, and the catch returns
    // the input unchanged.
    String key_str = ris_str.substring(i_start);

    // nachfolgende Leerzeichen
    while (key_str.charAt(key_str.length()-1) == ' ') {
      i_past+=" ";
      key_str = key_str.substring(0,key_str.length()-1);
    }

    // strings in ResourceBundle enthalten keine Sonderzeichen
    // und kein Leerzeichen u. hoffentlich auch keine Umlaute
    for (int i=0; i<key_str.length(); i++) {
      char i_ch = key_str.charAt(i);
      // Characters a properties key cannot hold are rewritten. Blank and '=' become "_", the
      // others become "_" plus their decimal code, e.g. '"' becomes "_34". The inserted digits are
      // not special, so scanning on over the longer string is harmless.
      if (i_ch == ' ' || i_ch < ' ' || i_ch == '\"' ||
          i_ch == '\'' ||  i_ch == ':' || i_ch == '\\' ||
          i_ch == '=') {
        // Leerzeichen und '=' werden zu '_', andere Sonderzeichen zu '_' plus Zeichencode
        if (i_ch != ' ' && i_ch != '=')
          key_str = key_str.substring(0,i) + "_"+Integer.valueOf(i_ch) + key_str.substring(i+1);
        else
          key_str = key_str.substring(0,i) + "_" + key_str.substring(i+1);
      }
    }

    // A missing key throws MissingResourceException, and the catch turns that into returning the
    // untranslated input.
    ret_str = i_pre + resBundle.getString(key_str) + i_past;

  }
  catch ( Exception ex ) {
    return(ris_str);
  }

  return(ret_str);
}



/**
 *  Ebus beenden
 */

public void exit(int cbyte, int folgeprogramm_ausfuehren)  {

  // Temporaere Loeschdateien loeschen
  for (int i=0; i<loesch_dateien.size(); i++) {
    String i_datei = (String ) loesch_dateien.elementAt(i);
    __kill(i_datei);
  }

  // Macro fuer Event 180 ausfuehren; liefert es eb_trans 1, wird nicht beendet
  EbusOnEventData eobev = getOnEvent(180);
  // The macro can veto the exit. With eb_trans 1 it clears exit_laeuft and returns, so a later
  // exit call can still run.
  if (eobev.macroNummer > 0) {
    variable_setzen(4,0);
    EbusMacroRetcode ebmretcode = onEventMacro_ausfuehren(180,0);
    if (ebmretcode.eb_trans == 1) {
      synchronized (sync_exit) { exit_laeuft = false; }
      return;
     }
  }

  // Maske 0 wenn vorhanden beenden
  if (windows.size()>0) {
    // Only a mask in window 0 is closed; a tab control there is left alone.
    EbusWindow ebwin = (EbusWindow) windows.elementAt(0);
    if (ebwin.object instanceof EbusMask) {
      EbusMask ebmask = (EbusMask) ebwin.object;
      ebmask.maskeBeenden(0,null);
    }
  }

  // Shutdown runs on its own thread, so exit returns to its caller at once. Disposal or VM exit
  // happens later.
  Runnable roc = new Runnable() {
    public void run() {

      // In remote mode only client.exit_cl runs, on yet another thread; none of the local cleanup
      // below is done here.
      if (client != null) {
        Runnable rik = new Runnable() {
          public void run() {
            try { client.exit_cl(folgeprogramm_ausfuehren); }
            catch ( Exception ex ) {
              exception(ex);
            }
          }
        };
        Thread talik2 = new Thread(rik);
        talik2.start();
        return;
      }

      // Sicherstellen, dass das Beenden nur einmal ausgeführt wird
      synchronized (sync_exit) {
        if (exit_laeuft) return;
        exit_laeuft = true;
      }

      // ShutdownHook loeschen
      if (hook_thread !=null) Runtime.getRuntime().removeShutdownHook(hook_thread);

      // The shutdown hook is removed before this because Runtime.exit below would otherwise start
      // it as well.
      programmEnde();

      // Folgeprogramm starten
      if (folgeprogramm_ausfuehren == 1 && !folgeProgramm.equals("")) {
        try {
          String startcall = "";
          if (ist_client)
            // RMI-Client nimmt Security-Policy aus policy.txt
            startcall = "java -Djava.security.policy=policy.txt " + folgeProgramm;
          else
            startcall = "java " + folgeProgramm;
          // The follow-on program is a separate process started before this VM exits, so it keeps
          // running afterwards.
          Runtime.getRuntime().exec(startcall);
        } catch (Exception ex) { exception(ex); }
      }

      // In applet mode the VM is not exited; the frame is disposed and prog_beendet is set
      // instead.
      if (ist_applet) {
        mainframe.dispose();
        prog_beendet = true;
      }
      else
        Runtime.getRuntime().exit(cbyte);
    }
  };
  Thread talik = new Thread(roc);
  talik.start();
}


/**
 *  Aufraeumen bei Programmende: Ini-File schreiben und
 *  Index-Files schliessen bzw. beim Server abmelden.
 */

public boolean prog_ending = false;
public boolean prog_beendet = false;

public void programmEnde() {

  // Falls noch Indexfiles gelesen oder geschrieben werden, bis zu 5 Sekunden warten
  int i_wait = 0;
  boolean listfile_rw_lesend = false;
  // prog_ending is set under the same lock that reads indexFiles_rw_aktiv. From then on the
  // forwarding methods return without calling the remote client.
  synchronized (sync_rw_aktiv) {
    listfile_rw_lesend = indexFiles_rw_aktiv;
    // Kennzeichen für laufendes Programmende
    prog_ending = true;
  }

  if (ebus_ebusmain != null) {
    ebus_ebusmain.__printcmd(-1,"");
  }

  // EbusPrintJob fuer Clientbetrieb: temporaere Dateien loeschen
  if (clientEbusPrintJob != null)
    clientEbusPrintJob.loeschenTempDateien();

  // This polls every 100 ms for at most 5000 ms. If index file access is still running after 50
  // polls, shutdown continues anyway.
  while (listfile_rw_lesend && i_wait<5000) {
    __sleep(100);
    i_wait+=100;
    synchronized (sync_rw_aktiv) {
      listfile_rw_lesend = indexFiles_rw_aktiv;
    }
  }

  // Ini-File rausschreiben
  writeIniFile();

  // im Clientbetrieb beim Server abmelden
  if (ist_client) {
    // In client mode the server is told of the logoff instead of closing index files locally.
    try { ((EbusIServer)programmobject).logoff(user_nr,charFlag,byteText,elseCount); }
    catch ( Exception ex ) { exception(ex); }
  }
  else {
    // Alle INDEX-Files rausschreiben und schliessen
    __indexClose(true);
  }

}




public int bell_fl=1;

public String folgeProgramm = "";

public boolean ist_client = false;


public EbusPrintJob clientEbusPrintJob = null;


/**
 *  Menueeintraege aktivieren oder deaktivieren
 */

public int __activate(int eben, int auf_zu, String menuename, int aktiv)
{
  int ret_val = 0;

  // client null means local mode, where the ...Client methods do the work in this VM. Otherwise
  // the call is forwarded, and it returns 0 untouched once prog_ending is set.
  if (client == null)
    return __activateClient(eben,auf_zu,menuename,aktiv);

  try {
    if (prog_ending) return ret_val;
    ret_val = client.__activate_cl(eben,auf_zu,menuename,aktiv);
  }
  catch ( Exception ex ) {
    ret_val = -1;
    exception(ex);
  }
  return ret_val;
}

public int __activateClient(int eben, int auf_zu, String bennr1, int aktiv) {
  // auf_zu = 0 -> Menueeinträge aktivieren
  //        = 1 -> Popupmenuepunkte aktivieren

  String menuename = EbusStatic.__noblank(0,bennr1);
  menuename = EbusStatic.__noblank(1,menuename);

  // Hauptmenue oder Popupmenue
  Vector menueBaum;
  // auf_zu must be 0 (main menu) or 1 (popup menu). It also indexes menue_aktiv, so other values
  // fail there.
  if (auf_zu == 0)
    menueBaum = this.menueBaum;
  else
    menueBaum = popupMenueBaum;

  // Wenn keine Menuenamen angegeben werden, alle Menueeintraege aktivieren (oder deaktivieren)
  if (menuename.equals("")) {

    for (int i=0;i<menueBaum.size();i++) {
      EbusMenu ebmenu=null;
      ebmenu = (EbusMenu) menueBaum.elementAt(i);
      // With no name given, only the Swing items are switched and ebmenu.enabled is left as is.
      // aktiv 1 re-enables only entries whose own enabled flag is set.
      if (aktiv == 1 && ebmenu.enabled)
        ebmenu.jmenu.setEnabled(true);
      else
        ebmenu.jmenu.setEnabled(false);
    }
    return 0;
  }

  // wenn aktiv 1 uebergeben und erstes Zeichen des Menuenamens ein Stern ist,
  // dann wird die Checkbox gesetzt
  boolean rmflag = false;
  // A leading '*' only counts with aktiv 1; it sets the checkbox instead of the enabled state.
  if (aktiv == 1 && menuename.charAt(0) == '*') {
    rmflag = true;
    menuename = menuename.substring(1);
  }


  // Menueeintrag zum Namen suchen
  EbusMenu ebmenu = this.findMenu(menuename,menueBaum);
  // 6001 is returned both for an unknown name and for an entry whose name is still empty.
  if (ebmenu==null) return 6001;

  // name auf blank -> menueeintrag noch nicht belegt
  if (ebmenu.name.equals("")) return 6001;

  // Menueeintrag aktivieren oder deaktivieren oder Checkbox setzen
  if (rmflag==false) {
    if (aktiv==1) {
      ebmenu.enabled=true;
      ebmenu.setCheckbox=false;
    }
    else {
      ebmenu.enabled=false;
    }
  }
  else {
    ebmenu.checkbox=true;
    ebmenu.setCheckbox=true;
  }

  // Menue neu aufbauen, wenn es aktiv ist
  if (menue_aktiv[auf_zu])
    menueAufbauen(auf_zu);

  return 0;
}


/**
 *  Tabcontrol:Nummer und Laenge des aktuell aktiven Tabs setzen
 */

public int __activateTabcon(int fkz, int tabnr)
{
  if (client == null)
    return __activateTabconClient(fkz,tabnr);

  try {
    if (prog_ending) return 0;
    return client.__activateTabcon_cl(fkz,tabnr);
  }
  catch ( Exception ex ) {
    exception(ex);
    return -1;
  }
}

public int __activateTabconClient(int fkz, int tabnr) {

  EbusWindow ebwin = getAktWindow();
  EbusMask ebmask = null;
  if (ebwin.getObject() instanceof EbusTabControl)
    ebmask = ((EbusTabControl)ebwin.getObject()).getAktuelleMaske();
  else
    if (ebwin.getObject() instanceof EbusMask)
      ebmask = (EbusMask)ebwin.getObject();
  // 7803 means the current window holds neither a mask nor a tab control with a current mask.
  if (ebmask == null) return 7803;

  // Steht das aktuelle Feld auf einem Tabcontrol, dessen aktuelle Maske nehmen
  if (ebmask.aktuelles_feld>0) {
    // aktuelles_feld is 1-based. If that field is a tab control ('t'), the call goes to that
    // control's current mask.
    EbusMask.MaskField mafe = (EbusMask.MaskField)  ebmask.felder.elementAt(ebmask.aktuelles_feld-1);
    if (mafe.fieldType == 't')
      ebmask = mafe.tabControl.getAktuelleMaske();
  }

  return ebmask.ebusTabcon.activate(fkz, tabnr);
}


/**
 *  Menueeintraege einhaengen
 */


public boolean menue_aktiv[] = {false,false};

public int __addmenu(int eben, int auf_zu, String number, String name, String text,
		     int menuenr)
{
  if (client == null) {
    return (__addmenuClient(eben,auf_zu,number,name,text,menuenr));
  }

  int rc=0;
  try
  {
    if (prog_ending) return rc;
    rc = client.__addmenu_cl(eben,auf_zu,number,name,text,menuenr);
  }
  catch (Exception ex)
  {
    exception(ex);
    return -1;
  }

  return rc;
}

public int __addmenuClient(int eben, int auf_zu, String number, String name, String text, int macro_nr) {

  int sub_nr = 0;
  String menuString = "";

  Vector menueBaum;
  if (auf_zu == 0)
    menueBaum = this.menueBaum;
  else
    menueBaum = popupMenueBaum;

  // Leerzeichen loeschen und dann pruefen, ob die Nummer numerisch ist
  menuString = EbusStatic.__loeblank(number);

  if (menuString.equals("")) return 6001;
  char i_ch = ' ';
  // Accepted are digits separated by single dots, e.g. "3" or "2.1.4". "2..1", ".2" and "2." are
  // rejected with 6001.
  for (int i=0;i<menuString.length();i++) {
    i_ch = menuString.charAt(i);
    // Wenn kein Zeichen von 0-9 und kein . dann Fehler
    if (i_ch != '.' && !Character.isDigit(i_ch)) return 6001;
    // Zwei Punkte hintereinander vertragen sich nicht mit Menuenummerierung
    if (i>0 && i_ch == '.' && menuString.charAt(i-1) == '.') return 6001;
    // Ein Punkt am Anfang oder Ende befindet sich nicht in sauberer Gesellschaft
    if (i_ch == '.' && (i==0 || i==menuString.length()-1)) return 6001;
  }

  String menuNummer = menuString;
  int punkt = 0;
  // Wenn es nur eine Zahl war (also kein Punkt), dann Eintrag nach Nummer in den
  // Menuebaum einsortieren oder Menueeintrag ueberschreiben
  if ( (punkt = menuString.indexOf('.')) < 0)
  {
    String i_number = menuString;
    int c_toint = __atoi(i_number);
    // neuen Menueeintrag mit Nr machen
    EbusMenu ebmenu = new EbusMenu(this,eben,auf_zu,menuString,name,text,macro_nr,c_toint);
    // nach Menuenummer einsortieren
    int i_bef=0, pos=0;
    EbusMenu ebmenu_i = null;
    // The tree is kept sorted by menueNr. An equal number is replaced in place (i_bef -1 skips the
    // insert); otherwise the entry goes before the first larger number. With 1, 3, 5 present,
    // adding 4 inserts at position 2 and adding 7 appends.
    for (int i=0; i<menueBaum.size(); i++) {
      ebmenu_i = (EbusMenu) menueBaum.elementAt(i);
      // Menueeintrag schon vorhanden -> ersetzen
      if (ebmenu_i.menueNr == c_toint) {
        menueBaum.setElementAt(ebmenu,i);
        pos=i; i_bef=-1;
        break;
      }
      else
      if (ebmenu_i.menueNr > c_toint) {
        pos=i;
        break;
      }
      pos=i+1;
    }
    if (i_bef>=0) {
      if (pos < menueBaum.size()) {
        menueBaum.insertElementAt(ebmenu,pos);
      }
      else
        menueBaum.add(ebmenu);
    }
  }
  // Ansonsten Menuebaum zerlegen und die Zahl finden, auf die die Zeichenkette zeigt
  else {
    Vector ebmenuezw = null;
    ebmenuezw = menueBaum;
    int indzw = -1;
    EbusMenu ebmenu = null;

    // Anfang menuString solange verkuerzen, bis alle Ebenen abgearbeitet sind
    while (menuString.length()>0) {
      if (punkt < 0) {
        sub_nr = __atoi(menuString);
        menuString = "";
      }
      else {
        // Bereich bis Punkt isolieren
        String substr = menuString.substring(0,punkt);
        sub_nr = __atoi(substr);
        // Zeichenkette bis einschl. Punkt loeschen
        menuString = menuString.substring(punkt+1);
      }
      // Menueeintrag raussuchen der gleichen Nummer
      indzw=-1;
      for (int i=0; i<ebmenuezw.size(); i++) {
        ebmenu = (EbusMenu) ebmenuezw.elementAt(i);
        if (ebmenu.menueNr == sub_nr) {
          indzw = i;
          break;
        }
      }
      if (indzw==-1) return 6001;
      // Wenn noch Zeichen da, naechste Menuenummer in Submenueleiste suchen
      // ansonsten sind wir am Ziel (indzw zeigt auf Menueeintrag mit der Nr)
      if (menuString.length()>0) {
        punkt = menuString.indexOf('.');
        ebmenuezw = ebmenu.submenu;
      }
    }
    if (ebmenu == null || indzw == -1) return 6001;
    ebmenu.name = name;
    ebmenu.macroNr = macro_nr;
    ebmenuezw.setElementAt(new EbusMenu(this,eben,auf_zu,menuNummer,name,text,macro_nr,sub_nr),indzw);
  }

  // Menue neu aufbauen, wenn es aktiv ist
  if (menue_aktiv[auf_zu])
    menueAufbauen(auf_zu);

  return 0;
}

public int __append_text(int nummer, int feld, String astext) {

  if (client != null) {
    try
    {
      if (prog_ending) return -1;
      return client.__append_text_cl(nummer,feld,astext);
    }
    catch (Exception ex) { exception(ex); return -1; }
  }

  EbusWindow ebwin_aktio = null;
  EbusMask ebmask_aktio = null;
  EbusMask ebmask = null;

  // Feld suchen
  int faktnr = 0;
  // Windows are scanned in order, and the first whose current mask has number nummer and a valid
  // field for feld wins. get_feldnr yields a 1-based index.
  for (int i=1; i<=windows.size(); i++) {
    ebwin_aktio = (EbusWindow) windows.elementAt(i-1);
    ebmask_aktio = null;
    if (ebwin_aktio.getObject() instanceof EbusTabControl)
      ebmask_aktio = ((EbusTabControl)ebwin_aktio.getObject()).getAktuelleMaske();
    else
      if (ebwin_aktio.getObject() instanceof EbusMask)
        ebmask_aktio = (EbusMask)ebwin_aktio.getObject();
    if (ebmask_aktio == null) continue;
    // Wenn Maskennummer stimmt Feld in dieser Maske suchen
    faktnr = ebmask_aktio.get_feldnr(feld);
    if (ebmask_aktio.masknr1 == nummer && faktnr > 0 && faktnr <= ebmask_aktio.anzahl_felder) {
      // Maske gefunden; Zieltyp muss Texteingabe sein
      ebmask = ebmask_aktio;
      break;
    }
  }
  if (ebmask == null)
    return -1;

  EbusMask.MaskField mafe = (EbusMask.MaskField)  ebmask.felder.elementAt(faktnr-1);
  // Only text entry fields ('E') take appended text; other types and a missing mask give -1.
  if (mafe.fieldType == 'E') {
    if (mafe.textArea != null) mafe.textArea.append(astext);
    if (mafe.textField != null) mafe.textField.setText(mafe.textField.getText()+astext);
    return 0;
  }
  else
    return -1;

}


/**
 *  Double-Zahl Konvertierung; gelingt sie nicht direkt, wird der String
 *  bis zum ersten ungueltigen Zeichen ausgewertet
 */

public double __atod(String num_str)
{
  double ret_doub = 0.0;
  String s_doub ="";
  int punkt=-1;

  try {
    // new Double accepts only '.', so input using another dezimal_punkt falls into the catch.
    ret_doub = new Double(num_str).doubleValue();
  } catch ( Exception ex ) {
    punkt = num_str.indexOf(dezimal_punkt);
    for (int i=0; i<num_str.length(); i++) {
      // The fallback keeps digits, a leading '-', and dezimal_punkt turned into '.'. A '.' counts
      // as decimal point only when dezimal_punkt is absent, and the scan stops at any other
      // character. With ',': "12,5 kg" gives 12.5, while "1.234,5" stops at the '.' and gives 1.0.
      if (num_str.charAt(i) == dezimal_punkt || num_str.charAt(i)=='.' && punkt < 0) {
        s_doub = s_doub + new Character('.').toString();
        continue;
      }
      else
        if (!Character.isDigit(num_str.charAt(i)) && !(i==0 && num_str.charAt(i) == '-'))
          break;
      s_doub = s_doub + num_str.substring(i,i+1);
    }
    try {
      // Several decimal points, or nothing collected, make this fail and give 0.0.
      ret_doub = new Double(s_doub).doubleValue();
    }
    catch (Exception ex2) { ret_doub=0.0; }
  }

  return ret_doub;
}


/**
 *  Double-Zahl Konvertierung; ungueltige Zeichen werden uebergangen
 */

public double __atodVal(String num_str)
{
  double ret_doub = 0.0;
  String s_doub ="";

  // Unlike __atod, invalid characters are skipped rather than ending the scan. With ',' as
  // dezimal_punkt, "1.234,56 x" gives 1234.56. A '-' counts only as the first character.
  for (int i=0; i<num_str.length(); i++) {
    if (num_str.charAt(i) == dezimal_punkt)
      s_doub = s_doub + new Character('.').toString();
    else
      if (Character.isDigit(num_str.charAt(i)) || (i==0 && num_str.charAt(i) == '-'))
        s_doub = s_doub + num_str.substring(i,i+1);
  }

  try
  {
      // Empty or all-invalid input yields 0.0.
      ret_doub = new Double(s_doub).doubleValue();
  }
  catch (Exception ex) {
    ret_doub=0.0;
  }

  return ret_doub;
}



/**
 *  Int-Zahl Konvertierung
 */

public int __atoi(String num_str) {

  String s_int;
  char ch;

  // String, in dem die gewandelten Zeichen gesammelt werden
  s_int= new String(" ");
  // fuehrende Nullen entfernen (sonst interpretiert decode eine Oktalzahl)
  while (num_str.length() > 0 && num_str.charAt(0) == '0')
    num_str = num_str.substring(1);
  // With zeros stripped, "010" becomes "10" and decodes to 10, not octal 8. A string of zeros only
  // becomes empty and yields 0.
  if (num_str.equals("")) return 0;

  try {
    // Integer.decode also reads hex written with "#", so "#1F" gives 31. "0x1F" loses its leading
    // zero above, fails here, and falls through to the digit scan, which gives 0.
    return Integer.decode(num_str).intValue();
  }
  catch (Exception ex) { s_int=""; }


  // Digits are taken from the start only, so "12abc" gives 12 and "-5x" gives 0, because the minus
  // sign is not a digit.
  String num_str2 = EbusStatic.__noblank(0, num_str);

  // Ziffern bis zum ersten anderen Zeichen sammeln
  for (int i=0; i<num_str2.length(); i++) {
    ch = num_str2.charAt(i);
    if (Character.isDigit(ch))
      s_int = s_int + num_str2.substring(i,i+1);
    else
      break;
  }
  if (s_int.equals("")) return 0;
  int ret_fl = 0;
  try
  {
      // An overlong digit run such as "99999999999" also fails here; the error is reported and 0
      // returned.
      ret_fl = Integer.parseInt(s_int,10);
  }
  catch (Exception ex)
  {
    exception(ex);
    return 0;
  }

  return ret_fl;
}



/**
 *  Piepton ausgeben
 */


public void __bell() {

  // bell_fl 0 silences local and remote beeps alike.
  if (bell_fl == 0) return;

  if (client != null)
  {
    try
    {
      if (prog_ending) return;
      client.__bell_cl();
    }
    catch (Exception ex)
    {
      exception(ex);
      return;
    }
    return;
  }

  Toolkit.getDefaultToolkit().beep();
}



/**
 *  Blinkfrequenz setzen (mindestens 50)
 */

public int blink_frequenz=500;

public void __blink_frequency(int fkz) {

  if (client != null) {
    try {
      if (prog_ending) return;
      client.__blink_frequency_cl(fkz);
    }
    catch (Exception ex)
    {
      exception(ex);
      return;
    }
    return;
  }

  // Local values below 50 are raised to 50, so 20 becomes 50; the remote call passes fkz
  // unclamped.
  if (fkz<50)
    blink_frequenz = 50;
  else
    blink_frequenz = fkz;
}



/**
 *  Druckdialog aufrufen
 */

public EbusPrintJob ebusPrintJob = null;

public int __callPrintDialog(int fkz_pdcall, String systemechr)
{
  if (client != null)
  {
    try
    {
      if (prog_ending) return 0;
      return client.__callPrintDialog_cl(fkz_pdcall, systemechr);
    }
    catch (Exception ex)
    {
      exception(ex);
      return -1;
    }
  }

  // Applets get -1. Client mode creates clientEbusPrintJob once and keeps it, so programmEnde can
  // delete its temp files. Local mode needs ebusPrintJob set beforehand, as it starts out null.
  if (ist_applet)
    return -1;
  else if (ist_client)
  {
    // EbusPrintJob speichern
    if (clientEbusPrintJob == null)
      clientEbusPrintJob = new EbusPrintJob(this,"",false);
    return clientEbusPrintJob.callPrintDialog(fkz_pdcall,systemechr);
  }
  else
    // Drucken im Lokalbetrieb
    return ebusPrintJob.callPrintDialog(fkz_pdcall,systemechr);
}


/**
 *  Zeichenkette einlesen
 */


public String __cget() {

  if (client != null) {
    try {
      if (prog_ending) return "";
      return client.__cget_cl();
    }
    catch (Exception ex) {
      exception(ex);
      return "";
    }
  }
  else
    return __cgetClient();
}


/**
 * These three values are passed to the server on logoff.
 */
private boolean charFlag = false;
private String byteText = "";
private int elseCount = 0;

}
