import java.awt.Color;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.KeyListener;
import javax.swing.DefaultListModel;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * Holds the global state of one runtime instance: highlight and menu settings, security flags,
 * event slots, message texts and the command keyword table.
 */
public class Ebus implements KeyListener {
    public Ebus ebus;

// Globale Daten

    public Color hilite_background = null;  // Hintergrund-Farbe von ausgewaehlten Eingabefeldern
    public Color hilite_foreground = null;  // Vordergrund-Farbe (Schriftfarbe) von ausgewaehlten Eingabefeldern
    public JMenuBar menuBar = null;         // Menuezeile
    public Color menuColor = null;          // Hintergrundfarbe der Menuezeile
    public boolean ist_applet = false;      // false ==> kein Applet

    // Flags zum Freischalten von Sicherheitsfunktionen
    public int eb_enab[] = new int[25];

    /**
     * One entry per event number. The size must match the loop bound of 1097 in startEbus.
     */
    public EbusOnEvent onEvent[] = new EbusOnEvent[1097];


    /**
     * Konstruktor der Klasse Ebus
     *
     * @param  ist_applet  (true = Applet-Modus)
     */
    public Ebus(boolean ist_applet) {

        // Must be assigned before startEbus, because startEbus reads it to decide whether to
        // install the focus manager.
        this.ist_applet = ist_applet;

        startEbus();
    }




    /**
     * Leaves ist_applet false, so startEbus installs the focus manager for this instance.
     */
    public Ebus() {

        // Runs before startEbus, ahead of any of its setup.
        EbusStatic.dimString(11);

        startEbus();
    }




    /**
     * Shared setup called by both constructors. Each call refills all event slots and sets the
     * popup options again. The block after the firstInit check runs only once per instance.
     */
    public void startEbus() {

        // Every slot gets its own object, so no entry is ever null after startEbus. A repeated
        // call discards any entries set since the last one.
        for (int i = 0; i < 1097; i++) {
            onEvent[i] = new EbusOnEvent(0,0,0,"");
        }

        //
        // Popup-Menues und ToolTips als Heavyweight-Komponenten darstellen.
        //
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
        // Heavyweight popups and tooltips are drawn in their own native window. They then show
        // above heavyweight components; lightweight ones can be hidden behind them. This setting
        // is global and affects every popup created afterwards.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);


        // A second call on the same instance stops here. The flags, locale formats and focus
        // manager are left as the first call set them.
        if (firstInit == 0) {
            return;
        }

        // Cleared before the remaining steps so that a call made during those steps returns early
        // instead of running them twice.
        firstInit = 0;
        // The self-reference is set only on the first pass, so ebus stays null until startEbus has
        // got past the guard.
        ebus = this;

        // alle Sicherheitsfunktionen sind freigeschaltet
        for (int i = 0; i < 25; i++) {
            // Every one of the 25 flags is set to 1. The bound must match the size of eb_enab.
            eb_enab[i] = 1;
        }

        initLocaleFormats();

        // The manager is always created but only installed outside applet mode.
        EbusFocusManager focusManager = new EbusFocusManager(this);
        if (ist_applet == false) {
            // Replaces the focus manager for the whole application, not just this instance.
            FocusManager.setCurrentManager(focusManager);
        }

    }







    /**
     * Not called by either constructor. The highlight colors and menuBar stay null until this
     * runs.
     */
    public void initEbus() {
        // Read from the desktop's current text selection colors at call time, so later theme
        // changes are not picked up.
        hilite_background = SystemColor.textHighlight;
        hilite_foreground = SystemColor.textHighlightText;
        // Each call creates a new, empty menu bar and drops the one held before.
        menuBar = new JMenuBar();

        // Fixed white, unlike the highlight colors, which follow the system settings.
        menuColor = Color.white;

    }




    /**
     * User-visible texts, one final instance field each. Code refers to them by field name, so a
     * text can be changed without touching callers.
     */
    public final String  T_KONFIGURATION            = "Konfiguration";
    public final String  T_BL_VOR                   = "Blättern vorwärts";
    public final String  T_BL_RUECK                 = "Blättern rückwärts";
    public final String  T_LOE_FELD                 = "Löschen Feld";
    public final String  T_LOE_FELDREST             = "Löschen Feldrest";
    public final String  T_STAMMDATEN               = "Ändern Stammdatenmodus";
    public final String  T_STVMODUS                 = "Stammdaten -Modus";
    public final String  T_ERFASSEN                 = "Erfassen";
    public final String  T_AENDERN                  = "Ändern";
    public final String  T_LOESCHEN                 = "Löschen";
    public final String  T_ANZEIGEN                 = "Anzeigen";
    public final String  T_DRUCKEN                  = "Drucken";
    public final String  T_DRUCKEN_BS               = "Drucken Bildschirm";
    public final String  T_DRUCKEN_SEITE            = "Drucken Seite";
    public final String  T_EINGABE_ENDE             = "Eingabe-Ende";
    public final String  T_DATEIENDE                = "Dateiende";

    /**
     * The trailing hyphen in T_SEKUNDAERKEY is part of the text as shown.
     */
    public final String  T_PRIMAERKEY               = "Primärkey";
    public final String  T_SEKUNDAERKEY             = "Sekundärkey-";

    public final String  T_BL_NICHT                 = "Blättern hier nicht möglich";
    public final String  T_SEITE_VOR                = "nächste Seite";
    public final String  T_SEITE_ZURUECK            = "vorherige Seite";
    public final String  T_ZEILE_VOR                = "nächste Zeile";
    public final String  T_ZEILE_ZURUECK            = "vorherige Zeile";
    public final String  T_SPALTE_VOR               = "nächste Spalte";
    public final String  T_SPALTE_ZURUECK           = "vorherige Spalte";

    public final String  T_NICHT_GEFUNDEN           = "Datensatz nicht gefunden.";
    public final String  T_VORHANDEN                = "Datensatz ist bereits vorhanden.";

    public final String  T_DATENSATZ_SPEICHERN      = "Datensatz speichern ?";
    public final String  T_DATENSATZ_LOESCHEN       = "Datensatz löschen ?";
    public final String  T_DATEI_LOESCHEN           = "Datei konnte nicht gelöscht werden:";
    public final String  T_JA                       = "Ja";
    public final String  T_NEIN                     = "Nein";
    public final String  T_SCHRIFTEN                = "Schriften";
    public final String  T_STANDARD                 = "standard";
    public final String  T_FETT                     = "fett";
    public final String  T_KURSIV                   = "kursiv";

    /**
     * The number in each field name matches the number quoted in its text. Change both together.
     */
    public final String  T_IOFEHLER_2001             = "Fehler 2001: Dateinummer ist < 1 oder > 255.";
    public final String  T_IOFEHLER_2002             = "Fehler 2002: Die Datei ist bereits geöffnet.";
    public final String  T_IOFEHLER_2003             = "Fehler 2003: Datei ist nicht offen.";
    public final String  T_IOFEHLER_2004             = "Fehler 2004: Satzlänge ist < 1 oder > 65535.";
    public final String  T_IOFEHLER_2005             = "Fehler 2005: Die Datei wurde nicht mit OPEN RANDOM geöffnet:";
    public final String  T_IOFEHLER_2006             = "Fehler 2006: Die Datei wurde nicht mit OPEN INPUT geöffnet:";
    public final String  T_IOFEHLER_2007             = "Fehler 2007: Die Datei wurde nicht mit OPEN OUTPUT geöffnet:";
    public final String  T_IOFEHLER_2008             = "Fehler 2008: FIELD-Anweisung fehlt:";
    public final String  T_FIELD                     = "FIELD-Anweisung: Datei ist nicht RANDOM eröffnet. Dateinummer=";
    public final String  T_INDEXFEHLER_902           = "Fehler bei Dateizugriff. Datei ist nicht offen:";
    public final String  T_INDEXFEHLER_904           = "Folgende Indexdatei wurde nicht gefunden:";
    public final String  T_INDEXFEHLER_908           = "Ungültige Einträge in Datei";
    public final String  T_INDEXFEHLER_913           = "Exklusiv-Open nicht möglich für Datei";
    public final String  T_INDEXFEHLER_914           = "Datei-Struktur hat sich geändert";
    public final String  T_INDEXFEHLER_915           = "Folgende Datei wurde nicht gefunden:";
    public final String  T_INDEXFEHLER_918           = "Feldtyp stimmt nicht überein bei Feld:";
    public final String  T_INDEXFEHLER_920           = "Folgende Datei wurde nicht gefunden:";
    public final String  T_INDEXFEHLER_926           = "Datensatz wurde inzwischen geändert.";
    public final String  T_INDEXFEHLER_927           = "Datensatz wurde inzwischen gelöscht.";
    public final String  T_INDEXFEHLER_928           = "Feldlänge stimmt nicht überein bei Feld:";
    public final String  T_INDEXFEHLER_930           = "Fehler EBUS/Dbase: Ebus-Beschreibung wurde erwartet:";
    public final String  T_INDEXFEHLER_931           = "Fehler EBUS/Dbase: Dbase-Beschreibung wurde erwartet:";
    public final String  T_INDEXFEHLER_932           = "Fehler bei READSELECT: Kein SELECT aktiv.";
    public final String  T_INDEXFEHLER_933           = "Indexdatei ist bereits offen:";
    public final String  T_INDEXFEHLER_1021          = "READ-NEXT/PREVIOUS ohne vorherigen READ/START mit demselben Schlüssel";
    public final String  T_INDEXFEHLER_1051          = "Datensatz nicht gefunden.";
    public final String  T_INDEXFEHLER_1061          = "Doppelter Primärkey.";
    public final String  T_INDEXFEHLER_1062          = "Datensatz ist nicht gesperrt.";
    public final String  T_INDEXFEHLER_1063          = "Dateizugriff ist Read-Only: WRITE und DELETE nicht möglich.";
    public final String  T_INDEXFEHLER_1064          = "Dateizugriff ist Read-Only: Reorganisation ist nicht möglich.";
    public final String  T_INDEXFEHLER_1071          = "Fehler bei OPEN/CLOSE.";
    public final String  T_INDEXFEHLER_1072          = "Fehler beim Anleger der Indexdatei.";
    public final String  T_INDEXFEHLER_1081          = "Schlüsselnummer ist unzulässig.";
    public final String  T_INDEXFEHLER_1090          = "Indexdatei ist defekt. Reorganisation ist notwendig.";
    public final String  T_INDEXFEHLER_1098          = "Abbruch im ON BEGIN_READ MACRO.";
    public final String  T_INDEXFEHLER_1901          = "Datensatz ist gesperrt.";
    public final String  T_INDEXFEHLER_1903          = "Fehler beim Lesen des Dbase-Headers";
    public final String  T_INDEXFEHLER_1910          = "Fehler bei Rename der Reorgdateien.";
    public final String  T_INDEXFEHLER_1920          = "Programm wurde beendet.";

    public final String  T_INDEXFEHLER_UNLOCK       = "Fehler bei Unlock in der Datei";
    public final String  T_INDEXFEHLER_LOCK         = "Satz in Indexdatei ist gesperrt";
    public final String  T_INDEXFEHLER_TIMEOUT      = "Datensatz ist gesperrt seit";
    public final String  T_INDEXFEHLER_SEIT         = "seit";
    public final String  T_SEKUNDEN                 = "Sekunden";

    /**
     * These texts contain ';' characters, and T_REORG_JA_NEIN also contains '&'. Keep them in
     * place when rewording.
     */
    public final String  T_REORG_STRUKTUR_TEXT       = "Die Dateistruktur hat sich geändert.;Soll die Datei reorganisiert werden ?";
    public final String  T_REORG_DEFEKT_UEB          = "Indexdatei ist defekt";
    public final String  T_REORG_DEFEKT_TEXT1        = "Die Indexdatei";
    public final String  T_REORG_DEFEKT_TEXT2        = "ist defekt.;Soll die Datei reorganisiert werden ?";
    public final String  T_REORG_JA_NEIN             = "&Ja;&Nein";
    public final String  T_REORG_LAEUFT              = "Reorganisation läuft ...";
    public final String  T_REORG_ABBRUCH             = "Reorganisation wurde abgebrochen.";

    public final String  T_ERROR_REPORT              = "Fehler: Reportaufruf im Report";
    public final String  T_ERROR_LEFT                = "Anzahl < 0 bei LEFT$(";
    public final String  T_ERROR_MENUE               = "Die Funktion MENUE$ ist unter Java nicht verfügbar.";
    public final String  T_ERROR_MID_ANZAHL          = "Anzahl < 1 bei MID$(";
    public final String  T_ERROR_MID_POS             = "Position < 1 bei MID$(";
    public final String  T_ERROR_STRING              = "Anzahl < 0 bei STRING$/SPACE$:";
    public final String  T_ERROR_RIGHT               = "Anzahl < 0 bei RIGHT$(";
    public final String  T_ERROR_STRIP               = "Anzahl < 0 bei LSTRIP$/RSTRIP$(";

    public final String  T_ABBRECHEN                = "Abbrechen";
    public final String  T_DATEINAME                = "Dateiname";
    public final String  T_ANZAHL_DATENSAETZE       = "Anzahl Datensätze";
    public final String  T_ANZAHL_SCHLUESSEL        = "Anzahl Schlüssel";
    public final String  T_REORG_DATENSAETZE        = "Reorganisieren Datensätze";
    public final String  T_REORG_MERGE_KEY          = "Merge Key-";
    public final String  T_REORGANISIERT_KEY        = "Reorganisiert Key-";

    public final String  T_SORTIERUNG_SPALTE         = "Spalte wird sortiert...";

    public final String  T_ERROR_7400                = "Grafik nicht gefunden.";
    public final String  T_ERROR_7500                = "Bild konnte nicht geladen werden.";
    public final String  T_ERROR_7500_2              = "Bild nicht gefunden.";
    public final String  T_ERROR_7601                = "Recorderdatei ist fehlerhaft.";

    public final String  T_SERIAL_NOT_FOUND          = "Serielle Schnittstelle nicht vorhanden:";
    public final String  T_SERIAL_NOT_OPEN           = "Serielle Schnittstelle ist nicht offen.";

    public final String  T_LESEN_PREVIEW             = "Datenübertragung läuft ...";
    public final String  T_SEITEN_AUFBAU             = "Seitenaufbau...";

    public final String  T_TESTHILFE                 = "Testhilfe für";
    public final String  T_TESTHILFE2                = "Bitte RETURN oder Strg/E drücken.";
    public final String  T_DAUERLAUF                 = "Dauerlauf";
    public final String  T_EINZELSCHRITT             = "Einzelschritt";
    public final String  T_MACRONAME                 = "Macroname";
    public final String  T_ZEILE                     = "Zeile";
    public final String  T_ARRAYNAME                 = "Arrayname";
    public final String  T_INDEXNUMMER               = "Index-Nummer";
    public final String  T_WERT                      = "Wert";
    public final String  T_MAXWERT                   = "Maximal zulässiger Wert";
    public final String  T_BEENDEN                   = "Programm beenden";
    public final String  T_WEITER                    = "Weiter";

    /**
     * Same range as in T_IOFEHLER_2001, but without the error number.
     */
    public final String  T_INVALID_FILENR            = "Dateinummer ist < 1 oder > 255";


    public final String  T_JDBC_CONNECTED            = "JDBC-Verbindung extistiert bereits.";
    public final String  T_JDBC_NOT_CONNECTED        = "Es existiert keine JDBC-Verbindung.";
    public final String  T_JDBC_NOT_PREPARED         = "Es wurde kein ODBC_PREPARE ausgeführt.";
    public final String  T_JDBC_KEINE_DATEN          = "Keine Daten vorhanden.";


    /**
     * Field initializers run before any constructor body. So firstInit is already 1 when a
     * constructor calls startEbus, even though it is declared further down.
     */
    public int firstInit = 1;

    public EbusPrintJob clientEbusPrintJob = null;
    public EbusPrintJob ebusPrintJob = null;
    public EbusPrintJob ebusPrintJob2 = null;


    public Cursor normalCursor = null;
    public Cursor waitCursor   = null;
    public Cursor dragCursor   = null;


    public String thilf_macro = "";
    public JFrame thilf_frame = null;
    public DefaultListModel thilf_model = null;
    public JList thilf_listbox = null;
    public JScrollPane thilf_scrollpane = null;

    private int				iconUpdating = 0;

    private boolean         caseFlag = false;
    private boolean 		longFlag = false;
    private JButton forButton = null;
    private JButton doButton  = null;

    // Befehlsnamen; unbelegte Eintraege sind leere Strings
    private String commandKeywords[] = {
            "ZUWEISUNG", "AND", "BELL", "BUFFERS", "CALL", "CASE", "CHAIN", "CLOSE", "CLS", "COLOR",
            "CURSOR", "GR_LPFONTWIDTH", "DELETE", "DIM", "DISABLE", "IOPEN", "DISPLAY", "DO", "ELSE", "ENABLE", "END",
            "ENDCASE", "ENDDO", "ENDIF", "ENDLOOP", "ENDPROG", "ERASE", "ERROR", "ERRORMES", "FIELD", "FOR", "GET",
            "GETCHAR", "GOTO", "IF", "INCLUDE", "INPUT", "KILL", "LINE", "LPRINT", "LSET", "MACRO", "MESSAGE",
            "NEXTFIELD", "NODISPLAY", "NOT", "OF", "OFF", "OFREST", "ON", "OPEN", "OR", "OUTPUT", "PRINT", "PUT",
            "QUIT", "RANDOMIZE", "READ", "READS", "REPEAT", "ROLL", "ROUNDED", "RSET", "RUN", "SHELL", "START",
            "STARTS", "STEP", "SWAP", "TAB", "THEN", "TOPLINE", "WHILE", "WRITE", "XOR", "ROLLBACK", "ROLLCLEAR",
            "REORG", "MESSAGELINE", "UNLOCK", "NOUNLOCK", "CLEAR", "WINDOWPOS", "WCLOSE", "WINDOW", "WCLEAR", "NOBLANK", 
            "INITIALIZE", "WQUIT", "WRETURN", "REPORT", "NEXTLINE", "NEXTBLOCK", "NEWLINE", "ENDREP", "REPLINE", 
            "REPLEN", "HARDTEST", "PRINTER", "RECORD", "SETCOL", "LOCKTIMEOUT", "PATH", "SHARED", "REPEATLINE", 
            "ICLOSE", "SETCOLOR", "NEXTREPFIELD", "PRINTSCREEN", "NEWNAME", "OPENMODE", "QUITSELECT", "ENDSELECT", 
            "READSELECT", "LOCAL", "FUNCTION", "ENDFUNC", "RETURN", "NEWPAGE", "UNGETCHAR", "NODBASEGEN", "TRACEON", 
            "TRACEOFF", "READLOCK", "HOLDLOCK", "NOREADLOCK", "NOHOLDLOCK", "REFRESHSELECT", "STARTSELECT", 
            "GR_TEXTFONT", "GR_FIELDFONT", "GR_TEXTSTYLE", "GR_FIELDSTYLE", "ENDMENUE", "GR_PRINTFONT", "GR_PRINTSTYLE", 
            "GR_HEADER", "GR_BUTTONSIZE", "GR_JOBNAME", "", "GR_SIZEMAX", "GR_SIZEMIN", "GR_SIZERESTORE",
            "ENABLE_BUTTON", "DISABLE_BUTTON", "", "", "", "", "", "DONTOPEN", "", "SHELLW", "GR_FONT", "SELECT_SIZE", 
            "", "", "", "GR_RGB", "", "GR_FONTWIDTH", "", "", "GR_SELECTFONT", "GR_SELECTSTYLE", "GR_BOXSTYLE", 
            "SELECT_BORDER", "ODBC_USERID", "ODBC_PASSWORD", "ODBC_DATABASE", "ODBC_TABLE", "", "TERMINATE", 
            "GR_BOXFONT", "EXIT", "", "GR_SHOWICONS", "GR_MAINSIZE", "ENABLE_FIELD", "DISABLE_FIELD", 
            "GR_FIXEDFONTNAME", "MOUSE_CURSOR", "CALLDIALOG", "GR_LPFONTNAME", "GR_LPOFFSET", "GR_LPFONT", 
            "GR_LPFONTHEIGHT", "GR_LPGRIDCURSOR", "GR_LPGRIDSETTING", "DISPLAYDLG", "LP_RECORDER_ON", "LP_RECORDER_OFF",
            "GR_BUTTONMODE", "GR_LPCOLOR", "GR_MOVEWINDOW", "GR_STATUSLINE_TEXT", "", "GR_HSCROLLPOS", "GR_VSCROLLPOS", 
            "", "GR_COMPUTE_LPGRIDSETTING", "LSTRIP", "RSTRIP", "", "", "WORKLINE", "GR_LPCURSOR", "", "", "", "", "",
            "GR_PUSHBUTTON_TEXTCOLOR", "GR_CHECKBOX_TEXTCOLOR", "GR_RADIOBUTTON_TEXTCOLOR", "", 
            "GR_MARK_BACKGROUNDCOLOR", "GR_HILITE_BACKGROUNDCOLOR", "GR_MAIN_BACKGROUNDCOLOR", 
            "GR_WINDOW_BACKGROUNDCOLOR", "", "GR_PRINTFONTHEIGHT", "", "REPORT_DATABLOCKLENGTH", 
            "REPORT_GROUPBLOCKLENGTH", "REPORT_ENDBLOCKLENGTH", "GR_PRINT_TEXTCOLOR", "GR_STATUSLINE_TEXTCOLOR", 
            "GR_BLINK_FREQUENCY", "BMP_TRANSPARENTCOLOR", "", "GR_SEND_EBUS_MESSAGE", "FILEACCESS", "ALLOW_ACCESS", 
            "DENY_ACCESS", "GR_DIALOGHEADER", "GR_WINDOWCOLOR", "GR_CURSOR", "", "GR_DRAGCURSOR", "", "GR_NORMALCURSOR", 
            "GR_WAITCURSOR", "GR_FIELD_BACKGROUNDCOLOR", "GR_FIELD_TEXTCOLOR", "", "GR_MAXICONS", "GR_ICONSPACE", 
            "GR_ICON_RIGHT", "REFRESHSELECTA", "GR_GRIDSETTING", "GR_PUSHBUTTON_MODE", "LP_AUTORECORDER_ON", 
            "LP_AUTORECORDER_OFF", "GR_CREATE_MENUE", "RECORDER_ON", "GR_SHOWDROPDOWN", "GR_GET_LPGRIDCURSOR", 
            "GR_GET_MENUE_BITMAPSIZE", "GR_SET_WINDOWSTYLE", "SERVER", "GR_HIDE", "GR_ICONHELPFONTNAME", 
            "GR_SET_SCROLLRANGE", "GR_TABCONTROL_HEADERFONT", "GR_FONTHEIGHT", "RESTARTSELECT", "GR_WINHEADER", 
            "REPORT_D", "SET_WDEPTH", "", "", "", "ENABLE_WINDOW", "GR_SELECT_BACKGROUNDCOLOR", "GET_FIELDPOS", 
            "", "GR_PRINT_BACKGROUNDCOLOR", "SLEEP", "JAVA_TRANSPARENTCOLOR", "SET_LOOKANDFEEL", 
            "GR_MAIN_BACKGROUNDGRADIENT", "GR_WINDOW_BACKGROUNDGRADIENT", "#JAVA", "STDOUT", "COMPUTE_DATE", 
            "GR_MENUEFONTNAME", "GR_MENUEFONT", "GR_MENUEFONTHEIGHT", "", "GR_FIXEDFONTWIDTH", "", "SET_LOCALE", 
            "NOREPAINT", "REPAINT", "TERMINATE_SERVER_ON_EXIT", "LPRINT_CENTERED", "LPRINT_JUSTIFIED"};

}
