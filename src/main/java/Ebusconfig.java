/*
 * Drives a configuration program with six masks: a main mask with two buttons, fonts, control
 * types, colours, look and feel, and a log file. subbegin runs macro 1, loadConfigData, which
 * loads stored settings (macro 50), sets key bindings (51), opens mask 1 through a_start_wait,
 * then restores saved state (52) and, when cancelFl is 1, applies the entries (53). Each builder
 * registers an EbusMaskSync under a fresh syncCounter id; all but the mask 1 builder first run a
 * macro that can stop the build through finished or maskState 1. __setValue stores field input,
 * the refresh methods show it, __notify wakes waiting callers, and __macros dispatches numbered
 * handlers that share maskState, finished and errorResult.
 */
import java.util.Vector;

/**
 * Konfigurationsprogramm mit den Masken fuer die Programm-Konfiguration
 * und die Schrifteinstellungen.
 */
public class Ebusconfig extends EbusProg
{
    /**
     * Name of the fixed font. It is filled from the "fontfixed" data entry and edited in field 1
     * of the font mask, where __dalpha cuts it to 18 characters. Macro 7 offers it to the font
     * dialog, and macro 53 hands it to __fontname(1, …).
     */
    private String fixedFontName = "";

    /**
     * Caption of the button next to the fixed font name; loadConfigData sets it to the translated
     * "auswählen" before any mask is built.
     */
    private String fixedFontButtonLabel = "";

    /**
     * Width factor of the fixed font, read with __val from the "fixedfontwidth" string entry. It
     * is shown in field 3 with the pattern $#.## and passed to __gr_fontwidth(1, …) on save.
     */
    private double fixedFontWidth;

    /**
     * Proportional font name from "fontprop". It is field 4 of the font mask, is chosen through
     * macro 8 and is saved with __fontname(0, …).
     */
    private String secondaryFontName = "";

    /**
     * Caption of the proportional font button, set together with the other two button captions in
     * loadConfigData.
     */
    private String propFontButtonLabel = "";

    /**
     * Proportional font height from "fontheight". It is truncated to an int both for
     * __gr_fontheight on save and as the start size of the dialogs in macros 7 and 8.
     */
    private double fontHeight;

    /**
     * Width factor of the proportional font from "fontwidth"; saved with __gr_fontwidth(0, …).
     */
    private double fontWidth;

    /**
     * Menu font name from "menufont". Macro 9 chooses it together with the menu bold and italic
     * flags, and __gr_menuefontname saves it.
     */
    private String menuFontName = "";

    /**
     * Caption of the menu font button, field 9 of the font mask.
     */
    private String menuFontButtonLabel = "";

    /**
     * Menu font height from "menufontheight". Macro 9 always overwrites it with fontsize, which
     * after a cancelled dialog is the old height truncated, so 10.5 comes back as 10.
     */
    private double menuFontHeight;

    /**
     * Holds the translated "F" or "P" decoded from bit 0 of the "fieldfont" value. On save, "F"
     * contributes 1 to the field font code.
     */
    private String fieldBoldFlag = "";

    /**
     * Check character for bit 1 of "fieldfont"; when checked it adds 2 to the field font code on
     * save.
     */
    private String fieldFontBold = "";

    /**
     * Check character for bit 2 of "fieldfont"; when checked it adds 4 to the field font code on
     * save.
     */
    private String fieldFontItalic = "";

    /**
     * Translated "F" or "P" from bit 0 of "textfont", turned back into 1 or 0 for __gr_textfont.
     */
    private String selectFontStyle = "";

    /**
     * Check character for bit 1 of "textfont"; adds 2 to the text font code on save.
     */
    private String selectTextFontStyle = "";

    /**
     * Check character for bit 2 of "textfont"; adds 4 to the text font code on save.
     */
    private String menuFontStyle = "";

    /**
     * Translated "F" or "P" from bit 0 of "selectfont"; on save it sets bit 0 of eb_select_font.
     */
    private String boldItalicFlags = "";

    /**
     * Check character for bit 1 of "selectfont", worth 2 in eb_select_font.
     */
    private String boldFlag = "";

    /**
     * Check character for bit 2 of "selectfont", worth 4 in eb_select_font.
     */
    private String italicFlag = "";

    /**
     * Menu font bold flag. It is checked when "menufontstyle" is 1 or 3, adds 1 to the menu font
     * code on save, and macro 9 rebuilds it from the style the font dialog returns.
     */
    private String boldFlag2 = "";

    
    /**
     * Result slot shared by the macros and reported by starteMacro. subbegin starts it at -99 and
     * then uses it as the mask number for a_start_wait; updateFieldEnabled sets -1 and
     * finishLogView sets 6.
     */
    private int errorResult=0;

    /**
     * Display mode passed to every ebus.startMaske call. subbegin sets 1, a_start_wait sets 0
     * before opening a mask, the colour range error sets -999 and finishLogView sets 3;
     * starteMacro passes the value on.
     */
    private int displayMode=0;

    /**
     * Set to 1 by a macro either to stop the current mask builder from creating its mask or to
     * make a handler report failure. Builders clear it before their pre-mask macro, and __masken
     * puts back the caller's value after building.
     */
    private int maskState=0;

    /**
     * Reported through starteMacro; within this class it is only ever assigned 0.
     */
    private int macroOutcome=0;

    /**
     * Reported through starteMacro; a_start_wait resets it to -1 before each mask it opens.
     */
    private int lastCode=-1;

    /**
     * Set when a macro has ended the configuration run. Mask builders release their waiting entry
     * and skip building when it is set, and starteMacro wakes subbegin through lock when it is set
     * and masken_gestartet is empty.
     */
    private boolean finished=false;

    /**
     * Passed into EbusMacroRetcode by starteMacro; subbegin sets it to false at each start.
     */
    private boolean displayRequested=false;

    private String pendingText="";

    /**
     * Cleared by starteMacro before each macro run; if it is true once the run has ended,
     * starteMacro refreshes the icons through updateIcons.
     */
    private boolean dirty=false;
    

    public EbusSubProg esp = null;

    /**
     * Number that ebusmain.addSubProg returned for this program in the constructor.
     */
    public int ebusSubProgNr = 0;

    /**
     * Value returned by subbegin; it starts at 1 and can be changed through setExitCode.
     */
    public int exitcode = 1;

    /**
     * Program name used when registering with addSubProg; the constructor sets it to "ebusconfig".
     */
    public String e_progname = "";

    /**
     * One EbusOnKey per key slot, ebusmain.onKeySize entries, each created for its own slot
     * number. The array is passed to __onfu, __getmacros and __putmacros, and updateIcons reads
     * macro numbers and help texts from it.
     */
    public EbusOnKey onKey[];

    /**
     * Index of this program's entry in ebusmain.unterprogramme, fixed in subbegin. Every mask,
     * every __onfu call, __activate, __tabcon and the drawing calls use it.
     */
    private int windowId = 0;

    /**
     * Monitor on which subbegin waits while masks are still registered; starteMacro notifies it
     * once a macro sets finished and no mask entry is pending.
     */
    private Object lock = new Object();

    /**
     * Caller object given to the constructor and kept as it is.
     */
    public Object mainprog;

    /**
     * Counter for EbusMaskSync ids. Each builder takes the next value and passes the same number
     * to EbusMask and to __notify, which finds an entry by mask number and this id.
     */
    private int syncCounter=0;

    /**
     * Mask objects of the six dialogs. Each stays null until its builder gets past the pre-mask
     * macro check, and the refresh methods and the field-enabling code skip their work while the
     * mask is null.
     */
    public EbusMask
            maske1 = null, // Programm-Konfiguration
            maske5 = null, // Schrift/Style
            maske10 = null,
            maske15 = null,
            maske20 = null,
            maske25 = null;

    /**
     * Caption of the first button of mask 1, set in initTexts; refreshMainMask shows it in field
     * 1.
     */
    private String header1Text;

    /**
     * Caption of the second button of mask 1, shown in field 2.
     */
    private String cancelButtonText;

    private String labelText3;

    private String labelText4;

    private String labelText5;

    private String labelText6;

    private String labelText7;

    private String labelText8;

    private String labelText9;

    private String labelText10;

    private String labelText11;

    private String labelText12;

    private String labelText13;

    private String labelText14;

    private String labelText15;

    private String labelText16;

    private String labelText17;

    private String labelText18;

    private String labelText19;

    /**
     * Konstruktor der Klasse Ebusconfig
     * 
     */
    public Ebusconfig(Ebus ebus, Object mainprog) {

        // ebus is cast to EbusMain without a check, so an Ebus of another type makes the
        // constructor throw ClassCastException.
        this.ebus = ebus;
        this.ebusmain = (EbusMain) ebus;
        this.mainprog = mainprog;

        // onKey-Array allokieren
        onKey = new EbusOnKey[ebusmain.onKeySize];
        // Every slot is filled before any call can index it; each entry starts with macro 0 and an
        // empty help text.
        for (int i = 0; i < ebusmain.onKeySize; i++) {
            onKey[i] = new EbusOnKey(i, 0, "");
        }

        this.e_progname = "ebusconfig";

        // The subprogram is registered before the variables are initialised, so ebusmain already
        // holds this object while initVariables runs.
        this.ebusSubProgNr = ebusmain.addSubProg(new EbusSubProg(ebus,
                this.e_progname, this));

        // initVariables resets each variable listed in varNames through setVar; initTexts then
        // sets the button captions and box texts, which varNames does not cover, so this order
        // leaves both sets filled.
        initVariables();

        initTexts();
    } // Ebusconfig()

    /**
     * Einsprungpunkt des Unterprogramms
     * @return exitcode
     */
    public int subbegin() {
        int errclass = 1;

        // The flags are cleared so that a repeated call starts from the same state as the first
        // one.
        finished = false;
        displayRequested = false;
        maskState=0;

        // windowId is read before the new entry is added, so it is the index that entry gets when
        // the list appends; with three entries present, windowId becomes 3.
        windowId = ebusmain.unterprogramme.size();
        EbusSubProg hilf = new EbusSubProg(ebus, "Ebusconfig", this);
        ebusmain.unterprogramme.add(hilf);

        ebusmain.__onfu(0, windowId, null, 0, "");
        // No mask is current yet; each show method sets these values once its mask has started.
        akt_maske=0;
        akt_ebus_maskenr=0;
        // -99 marks that no macro has chosen a mask yet. If macro 1 leaves errorResult at 0 or
        // below, it becomes 1 and is then used as the mask number for a_start_wait.
        errorResult=-99;
        displayMode=1;
      

        if (errclass == -1)
            return this.exitcode; // Nun raus!

        if (!finished && maskState==0) {
            macroOutcome = 0;
            finished = false;
            // Macro 1 is loadConfigData, which opens mask 1 itself and waits for it; on its normal
            // end it sets finished, so the return on the next line is taken.
            int macroResult = __macros(1, 0);
            if (finished) return this.exitcode;
            if (macroResult == -1) return this.exitcode;
            if (errorResult <= 0) errorResult = 1;
        }

        // Reached only when macro 1 returned neither -1 nor with finished set; errorResult then
        // names the mask to open and wait for.
        if (!finished && maskState==0 && errorResult != 0) {
            a_start_wait(true, errorResult, 0, -1);
        }
        
        
        // Falls noch Masken offen sind: warten
        if (masken_gestartet.size() > 0) {
            // lock.wait releases this thread until starteMacro calls notify after a finishing
            // macro; the wait is entered only while mask entries are still registered.
            try {
                synchronized (lock) {
                    lock.wait();
                }
                ;
            } catch (Exception e) {
                // Any exception, including an interrupt during the wait, goes to ebus.exception,
                // and subbegin still returns exitcode.
                ebus.exception(e);
            }
        }

        return this.exitcode;
    }

    
    /**
     * Baut die Maske "Programm-Konfiguration" auf und startet sie.
     */
    private void showMainMask(EbusSyncObject syncObj, int quiet, int mode, int programmBereich) {
        int anzTeller=0,AppLevel=0,AppNiveau=0;
        int maskennummer = 1;
        int exitmacro=0;
        boolean wait=true;
        
        // Without a sync object, as when __masken is called with null, the mask gets exitmacro 0
        // and wait true.
        if (syncObj != null) exitmacro=syncObj.exitmacro;
        if (syncObj != null) wait=syncObj.wait;
 
        // mode is the callins flag from __masken; a_start_wait always passes 0, so opening mask 1
        // that way calls startMaskenZugriff.
        if (mode==0) ebusmain.startMaskenZugriff(); 
        // The entry is registered under mask number 1 before the mask exists. Unlike the other
        // builders this one runs no pre-mask macro, so mask 1 is built whenever it is requested.
        synchronized (masken_gestartet) {
            masken_gestartet.add(new EbusMaskSync(
                    1, syncObj, ++syncCounter, mode));
        }

        // The position comes from ebus.wy and ebus.wx; ebus and ebusmain are the same object, and
        // loadConfigData sets wy and wx to 0 just before opening this mask.
        maske1=new EbusMask(1,1,0, this, ebus, windowId, maskennummer, 22, 80, 
                ebus.wy, ebus.wx, ebus.getString("Programm-Konfiguration"), quiet, 
                syncCounter, mode, ebus.eb_box_font, ebus.eb_box_style,exitmacro,wait, 
                AppLevel, AppNiveau, anzTeller,0,null,programmBereich);
        // Field 1 is the first button with header1Text; its definition carries 2 and 3, the
        // numbers __macros maps to initTabControl and sendEscape. Field 2, the second button,
        // carries 4, mapped to onEscape.
        maske1.add(false,'B',21,21,0.0,17,0, "JAJN", header1Text,"m001_001","&&&&&&&&&&&&&&&&&","","EBUS_TYPE_01;;;;J;J;L;A;","",2,3,0,0,0,-1);
        maske1.add(false,'B',21,42,0.0,17,0, "JAJN", cancelButtonText,"m001_002","&&&&&&&&&&&&&&&&&","","EBUS_TYPE_02;;;;J;J;L;A;","",0,4,0,0,0,-1);


        // Maskendefinition zusammengesetzt: jetzt muss die Maske mit den
        // richtigen Werten befuellt werden:
        refreshMainMask(0);

        // Maske starten:
        ebus.startMaske(maskennummer,maske1,this.displayMode);

        // Mask 1 is marked current only after startMaske returns; a_start_wait later puts back the
        // values it saved before opening.
        this.akt_ebus_maskenr = 1;
        this.akt_maske = 1;        
        return;

    } // showMainMask()




    /**
     * Uebernimmt den Inhalt eines Feldes der Maske "Programm-Konfiguration";
     * diese Maske hat keine Eingabefelder.
     */
    private void handleInput(int linkfeld, String text) {
        // Mask 1 contains only buttons, so every field number reaches the default branch and
        // nothing is stored.
        switch (linkfeld) {
        default:
            return;
        }

    } // handleInput()

    /**
     * aktualisiert die Werte der Konfigurationsmaske (datafieldNr: Feldnummer, 0 = alle)
     * ========================================================================
     */
    private void refreshMainMask(int datafieldNr) {
   
        int bis, von;

        // __display can be called before mask 1 exists; the null check makes that call a no-op.
        if (maske1==null) return;

        // Field number 0 means a full refresh: the loop runs from 0 to anzahl_felder inclusive, so
        // with two fields it writes indices 0, 1 and 2. Only the full refresh resets
        // ebusmain.displayAll.
        if (datafieldNr == 0) {
            von = 0;
            bis = maske1.anzahl_felder;
            ebusmain.displayAll = 0;
        } else {
            // Any other number refreshes only that field, e.g. 2 writes just the second button
            // caption.
            von = datafieldNr;
            bis = datafieldNr;
        }

        /** -------------------------------------------------------------- */
        for (int i = von; i <= bis; i++) {
            switch (i) {
            case 0:
                // Index 0 is always written with an empty string before the field values on a full
                // refresh.
                maske1.display(0, "");
                break;
            case 1: maske1.display(i, this.header1Text); break;
            case 2: maske1.display(i, this.cancelButtonText); break;
            default:
                maske1.display(i, ""); // nicht definiert = loeschen
                break;
            }
        } // for

    } // refreshMainMask()

    
    

    // ====================================================================
    /**
     * Baut die Maske "Schrift/Style" auf und startet sie, sofern das
     * Macro der Maske dies nicht verhindert.
     */
    private void showFontMask(EbusSyncObject syncObj, int quiet, int mode, int programmBereich) {
        // anzTeller is 6 here, while mask 1 passes 0; the value goes to EbusMask unchanged.
        int anzTeller=6,AppLevel=0,AppNiveau=0;
        int maskennummer = 1;
        int exitmacro=0;
        boolean wait=true;
         
        if (syncObj != null) exitmacro=syncObj.exitmacro;
        if (syncObj != null) wait = syncObj.wait;
 
        // As in the other builders, callins flag 0 calls startMaskenZugriff before the entry is
        // registered.
        if (mode==0) ebusmain.startMaskenZugriff(); 
        // The entry is registered with mask number 5, the same number __setValue uses for this
        // mask's fields.
        synchronized (masken_gestartet) {
            masken_gestartet.add(new EbusMaskSync(
                    5, syncObj, ++syncCounter, mode));
        }
 
        // State is cleared so that only macro 5 decides below. Macro 5 maps to
        // activateTabsAndCopyNames, which restores the control names and switches off the tabs
        // whose flags are 0.
        this.maskState=0;
        this.macroOutcome=0;
        this.finished=false;
        __macros(5,0);
        // A macro that set finished first releases the waiting entry; __notify is called with mask
        // number 2 and this syncCounter.
        if (finished)
            this.__notify(2,syncCounter,1,mode);       
        if (finished && quiet==1) return;
        // maskState 1 from the macro also stops the build, but without a notify.
        if (finished || this.maskState==1) return; 
        // else: Maskendefinition:
        
        maske5=new EbusMask(5,2,0, this, ebus, windowId, maskennummer, 17, 76, 
                ebus.wy, ebus.wx, ebus.getString("@ebusfont.gif,Schrift/Style"), quiet, 
                syncCounter, mode, ebus.eb_box_font, ebus.eb_box_style,exitmacro,wait,
                AppLevel, AppNiveau, anzTeller,0,null,programmBereich);
        // Two titled frames group the font rows and the style rows; their spec strings are passed
        // to addBox unchanged.
        maske5.addBox("0200309074S20NN1N0100L-01-01-01",ebus.getString("Schriften"));
        maske5.addBox("1200316074S20NN1N0100L-01-01-01",ebus.getString("Schriftarten"));
        // Fields are numbered in the order of these add calls, 1 to 24, and setFontMaskValue,
        // refreshFontMask and updateFieldEnabled use the same numbers. The last-but-one argument
        // is the varNames index of the field's variable, e.g. 1 for FIXED_FONT$ and 11 for both
        // SCHRIFTART_FELDER$ radios.
        maske5.add(false,'A',3,35,1.0,18,18, "JAJN", this.fixedFontName,"FIXED_FONT$","&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,1,-1);
        // The fixed font button carries 7, the __macros number of choosePrimaryFont; the buttons
        // in rows 5 and 8 carry 8 and 9, mapped to chooseSecondaryFont and chooseStyledFont.
        maske5.add(false,'B',3,58,1.0,14,0, "JAJN", this.fixedFontButtonLabel,"BUTTON_FIXED_FONT$","&&&&&&&&&&&&&&","","ebusfont.gif;1;;;J;J;L;A;","",0,7,0,0,2,-1);
        // Numeric field for the fixed font width with pattern $#.##; updateFieldEnabled addresses
        // it as field 3 and disables it when EBCONFIG_FIXEDFONTWIDTH is 0.
        maske5.add(false,'N',4,35,1.0,5,5, "J  N", "","FIXED_FONT_BREITE","$#.##","","N","",0,0,0,0,3,-1);
        maske5.add(false,'A',5,35,1.0,18,18, "JAJN", this.secondaryFontName,"PROP_FONT$","&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,4,-1);
        maske5.add(false,'B',5,58,1.0,14,0, "JAJN", this.propFontButtonLabel,"BUTTON_PROP_FONT$","&&&&&&&&&&&&&&","","ebusfont.gif;1;;;J;J;L;A;","",0,8,0,0,5,-1);
        maske5.add(false,'N',6,35,1.0,2,2, "J  N", "","SCHRIFT_HOEHE","$#","","N","",0,0,0,0,6,-1);
        maske5.add(false,'N',7,35,1.0,5,5, "J  N", "","SCHRIFT_BREITE","$#.##","","N","",0,0,0,0,7,-1);
        maske5.add(false,'A',8,35,1.0,18,18, "JAJN", this.menuFontName,"MENUE_FONT$","&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,8,-1);
        maske5.add(false,'B',8,58,1.0,14,0, "JAJN", this.menuFontButtonLabel,"BUTTON_MENUE_FONT$","&&&&&&&&&&&&&&","","ebusfont.gif;1;;;J;J;L;A;","",0,9,0,0,9,-1);
        maske5.add(false,'N',9,35,1.0,2,2, "J  N", "","MENUE_FONTHOEHE","$#","","N","",0,0,0,0,10,-1);
        // Row 13 covers mask fields: two radios sharing SCHRIFTART_FELDER$ with values "F" and
        // "P", then bold and italic checks, as fields 11 to 14. Rows 14 and 15 repeat this for
        // texts (15 to 18) and selections (19 to 22); row 16 has only the menu checks 23 and 24.
        maske5.add(false,'R',13,19,0.0,1,1, "JAJN", ebus.getString("Fixed Font"), "SCHRIFTART_FELDER$",  "&",  "F", "","",0,0,0,0,11,-1);
        maske5.add(false,'R',13,32,0.0,1,1, "JAJN", ebus.getString("Proportionalschrift"), "SCHRIFTART_FELDER$",  "&",  "P", "","",0,0,0,0,11,-1);
        maske5.add(false,'C',13,53,0.0,1,1, "JAJN",  ebus.getString("Fett"), "FETT_FELDER$", "&", "",  "","",0,0,0,0,12,-1);
        maske5.add(false,'C',13,63,0.0,1,1, "JAJN",  ebus.getString("Kursiv"), "KURSIV_FELDER$", "&", "",  "","",0,0,0,0,13,-1);
        maske5.add(false,'R',14,19,0.0,1,1, "JAJN", ebus.getString("Fixed Font"), "SCHRIFTART_TEXTE$",  "&",  "F", "","",0,0,0,0,14,-1);
        maske5.add(false,'R',14,32,0.0,1,1, "JAJN", ebus.getString("Proportionalschrift"), "SCHRIFTART_TEXTE$",  "&",  "P", "","",0,0,0,0,14,-1);
        maske5.add(false,'C',14,53,0.0,1,1, "JAJN",ebus.getString("Fett"), "FETT_TEXTE$", "&", "",  "","",0,0,0,0,15,-1);
        maske5.add(false,'C',14,63,0.0,1,1, "JAJN", ebus.getString("Kursiv"), "KURSIV_TEXTE$", "&", "",  "","",0,0,0,0,16,-1);
        maske5.add(false,'R',15,19,0.0,1,1, "JAJN", ebus.getString("Fixed Font"), "SCHRIFTART_SELECT$",  "&",  "F", "","",0,0,0,0,17,-1);
        maske5.add(false,'R',15,32,0.0,1,1, "JAJN", ebus.getString("Proportionalschrift"), "SCHRIFTART_SELECT$",  "&",  "P", "","",0,0,0,0,17,-1);
        maske5.add(false,'C',15,53,0.0,1,1, "JAJN", ebus.getString("Fett"), "FETT_SELECT$", "&", "",  "","",0,0,0,0,18,-1);
        maske5.add(false,'C',15,63,0.0,1,1, "JAJN", ebus.getString("Kursiv"), "KURSIV_SELECT$", "&", "",  "","",0,0,0,0,19,-1);
        maske5.add(false,'C',16,53,0.0,1,1, "JAJN", ebus.getString("Fett"), "FETT_MENUE$", "&", "",  "","",0,0,0,0,20,-1);
        maske5.add(false,'C',16,63,0.0,1,1, "JAJN", ebus.getString("Kursiv"), "KURSIV_MENUE$", "&", "",  "","",0,0,0,0,21,-1);
        // Plain texts at row and column positions; they are added after all numbered fields and
        // take no field number.
        maske5.add(3,4, ebus.getString("Fixed Font")); 
        maske5.add(4,4, ebus.getString("Breite des Fixed Font")); 
        maske5.add(4,41, ebus.getString("(1,00 = Standard)")); 
        maske5.add(5,4, ebus.getString("Proportionalschrift")); 
        maske5.add(6,4, ebus.getString("H\u00f6he der Proportionalschrift")); 
        maske5.add(6,38, ebus.getString("Punkt")); 
        maske5.add(7,4, ebus.getString("Breite der Proportionalschrift")); 
        maske5.add(7,41, ebus.getString("(1,00 = Standard)")); 
        maske5.add(8,4, ebus.getString("Menueschrift")); 
        maske5.add(9,4, ebus.getString("H\u00f6he der Menueschrift")); 
        maske5.add(9,38, ebus.getString("Punkt")); 
        maske5.add(13,4, ebus.getString("Maskenfelder"));
        maske5.add(14,4, ebus.getString("Maskentexte")); 
        maske5.add(15,4, ebus.getString("Auswahl")); 
        maske5.add(16,4, ebus.getString("Menue"));

        // Maskendefinition zusammengesetzt: jetzt muss die Maske mit den
        // richtigen Werten befuellt werden:
        refreshFontMask(0);

        // Maske starten:
        ebus.startMaske(maskennummer,maske5,this.displayMode);

        // Mask 2 is marked current only after startMaske returns.
        this.akt_ebus_maskenr = 2;
        this.akt_maske = 2;        
        return;

    } // showFontMask()
    
    /** Uebernimmt den Inhalt eines Feldes der Maske "Schrift/Style". */
    private void setFontMaskValue(int i, String line) {

        // Names are cut to 18 characters to match their field width and numbers are parsed with
        // __atodVal; field numbers without a case, such as the buttons 2, 5 and 9, leave every
        // variable unchanged.
        switch (i) {
            case 1: this.fixedFontName=ebusmain.__dalpha(line,18);break;
            case 3: this.fixedFontWidth=ebus.__atodVal(line);break;
            case 4: this.secondaryFontName=ebusmain.__dalpha(line,18);break;
            case 6: this.fontHeight=ebus.__atodVal(line);break;            
            case 7: this.fontWidth=ebus.__atodVal(line);break;            
            case 8: this.menuFontName=ebusmain.__dalpha(line,18);break;            
            case 10: this.menuFontHeight=ebus.__atodVal(line);break;
            case 11: this.fieldBoldFlag=line;break;
            case 12: this.fieldBoldFlag=line;break;
            case 13: this.fieldFontBold=line;break;
            case 14: this.fieldFontItalic=line;break;
            case 15: this.selectFontStyle=line;break;
            case 16: this.selectFontStyle=line;break;
            case 17: this.selectTextFontStyle=line;break;
            case 18: this.menuFontStyle=line;break;
            case 19: this.boldItalicFlags=line;break;
            case 20: this.boldItalicFlags=line;break;
            case 21: this.boldFlag=line;break;
            case 22: this.italicFlag=line;break;
            case 23: this.boldFlag2=line;break;
            case 24: this.fontSlotB=line;break;
            default: break;
        }
       
    } // setFontMaskValue
    
    /** aktualisiert die Werte der Schriftmaske (datafieldNr: Feldnummer, 0 = alle) */
    private void refreshFontMask(int datafieldNr) {

        int bis, von;

        // Returns without effect while mask 5 has not been built.
        if (maske5==null) return;

        // Same range rule as refreshMainMask: 0 refreshes indices 0 through anzahl_felder and
        // resets displayAll, any other number refreshes only that field.
        if (datafieldNr == 0) {
            von = 0;
            bis = maske5.anzahl_felder;
            ebusmain.displayAll = 0;
        } else {
            von = datafieldNr;
            bis = datafieldNr;
        }

        /** -------------------------------------------------------------- */
        for (int i = von; i <= bis; i++) {
            switch (i) {
            case 0:
                maske5.display(0, "");
                break;
                
            case 1: maske5.display(i, this.fixedFontName);break; 
            case 2: maske5.display(i, this.fixedFontButtonLabel);break;
            // Numeric values are handed to display as Double objects, text values as strings.
            case 3: maske5.display(i, new Double(this.fixedFontWidth));break;
            case 4: maske5.display(i, this.secondaryFontName);break;
            case 5: maske5.display(i, this.propFontButtonLabel);break;
            case 6: maske5.display(i, new Double(this.fontHeight));break;
            case 7: maske5.display(i, new Double(this.fontWidth));break;
            case 8: maske5.display(i, this.menuFontName);break;
            case 9: maske5.display(i, this.menuFontButtonLabel);break;
            case 10: maske5.display(i, new Double(this.menuFontHeight));break;            
            case 11: maske5.display(i,this.fieldBoldFlag);break;
            case 12: maske5.display(i,this.fieldBoldFlag);break;
            case 13: maske5.display(i,this.fieldFontBold);break;
            case 14: maske5.display(i,this.fieldFontItalic);break;   
            case 15: maske5.display(i,this.selectFontStyle);break;
            case 16: maske5.display(i,this.selectFontStyle);break;
            case 17: maske5.display(i,this.selectTextFontStyle);break;
            case 18: maske5.display(i,this.menuFontStyle);break;            
            case 19: maske5.display(i,this.boldItalicFlags);break;
            case 20: maske5.display(i,this.boldItalicFlags);break;
            case 21: maske5.display(i,this.boldFlag);break;
            case 22: maske5.display(i,this.italicFlag);break;
            case 23: maske5.display(i,this.boldFlag2);break;
            case 24: maske5.display(i,this.fontSlotB);break;
            default:
                maske5.display(i, ""); // nicht definiert = loeschen
                break;
            } 
        } // for

    } // refreshFontMask
 

    /**
     * Captions of the seven sample buttons in mask 10; initTexts gives text only to the first two
     * and leaves the others empty.
     */
    private String mtext10a;
    private String mtext10b;
    private String mtext10c;
    private String mtext10d;
    private String mtext10e;
    private String mtext10f;
    private String mtext10g;
    /**
     * Push button type shown by the BUTTON_TYP$ radios: "S", "A" or "1" to "5". It is derived from
     * the first part of EBUS_PUSHBUTTON$ and mapped back to an EBUS_TYPE name by setTypeNames.
     */
    private String button_typ = "";
    /**
     * Checkbox type, with the same codes as button_typ but only up to "3".
     */
    private String checkbox_typ = "";
    /**
     * Values of the five sample checkboxes in mask 10, HCS$, HCA$ and HC1$ to HC3$, one per
     * checkbox type row.
     */
    private String hcs = "";
    private String hca = "";
    private String hc1 = "";
    private String hc2 = "";
    private String hc3 = "";
    /**
     * Radio button type, with the same codes as checkbox_typ.
     */
    private String radiobutton_typ = "";
    /**
     * Value of the sample radio group HR$ in mask 10.
     */
    private String hr = "";
    /**
     * Check character for field marking; set from ebusmain.fieldmark_fl at load and turned into
     * switch 131 on save.
     */
    private String fieldmark = "";
    /**
     * Tab position code "1" to "4" from eb_tabcon, where any other stored value shows as "1";
     * applySettings writes it back with __val.
     */
    private String tabcon = "";

    /* Oeffnen der Maske */
    private void openMaskMenu(EbusSyncObject objekt, int windowmodus, int concurrent, int global_number) {
        int exitmacro = 0;
        boolean wait = true;

        if (objekt != null)
            exitmacro = objekt.exitmacro;
        if (objekt != null) 
            wait = objekt.wait;

        int maskennummer = 1;

        // ggf. allgemeinen Maskenzugriff blockieren (dann muss immer ueber die
        // Synchronisationsliste gegangen werden)
        if (concurrent == 0)
            ebusmain.startMaskenZugriff();

        synchronized (this.masken_gestartet) {
            // syncCounter is pre-incremented, so every opening gets a fresh id starting at 1. The
            // same id is passed later to __notify and to the EbusMask constructor. The
            // list is locked because other threads may read or change it.
            this.masken_gestartet.add(new EbusMaskSync(10, objekt, ++this.syncCounter, concurrent));
        }

        // Wenn Maske angezeigt werden soll, dann erfolgt kein return und die Maske wird
        // passend gemacht.
        this.maskState = 0;
        this.macroOutcome = 0;
        // The macro run below is number 10, which __macros maps to clearNames; it empties the
        // three control names in ebusmain and does not set finished, so the dialog is built.
        this.finished = false;
        // finished, maskState and macroOutcome were cleared just above, so after this call they reflect
        // only what the macros for mask 10 set now. A stale value from an earlier opening would
        // otherwise suppress or force the dialog.
        __macros(10, 0);

        // Maske ist unter gewissen Umstaenden deaktiviert
        if (this.finished) {
            // When the macros set finished, the notification goes out for this syncCounter whatever
            // windowmodus is.
            __notify(3, this.syncCounter, 1, concurrent);
        }

        // Only windowmodus 1 leaves here. With any other windowmodus and finished set, execution falls
        // through, and the check below skips the dialog because finished is true.
        if (this.finished && windowmodus == 1) {
            return;
        }

        // Dialog nur anzeigen, wenn die Maske nicht deaktiviert ist
        if (!this.finished && this.maskState != 1) {

            // Hauptdialog anlegen
            this.maske10 = new EbusMask(10, 3, 0, this, this.ebus, this.windowId, maskennummer, 17, 76, ebus.wy,
                    ebus.wx, ebus.getString("@ebuscontrol.gif,Controls"), windowmodus, this.syncCounter, concurrent,
                    ebus.eb_box_font, ebus.eb_box_style, exitmacro, wait, 0, 0, 11, 0, null, global_number);

            // Rahmen anlegen
            this.maske10.addBox("0200316023S20NN1N0100L-01-01-01", ebus.getString("Buttons"));
            // Four frames group the buttons, checkboxes, radio buttons and tab positions.
            this.maske10.addBox("0202612040S20NN1N0100L-01-01-01", ebus.getString("Checkboxen"));
            this.maske10.addBox("0204312057S20NN1N0100L-01-01-01", ebus.getString("Radiobuttons"));
            this.maske10.addBox("0206012074S20NN1N0100L-01-01-01", ebus.getString("TabControls"));

            // Felder anzeigen
            this.maske10.add(false, 'R', 3.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "S", "",
                    "", 0, 0, 0, 0, 22, -1);
            // Each button row pairs a BUTTON_TYP$ radio with a sample button styled EBUS_TYPE_0n,
            // so odd field numbers 1 to 13 are the radios and even numbers 2 to 14 the buttons,
            // matching refreshFields. The buttons carry 12 to 18, the __macros numbers of
            // setPrimaryModeS through setPrimaryMode5.
            this.maske10.add(false, 'B', 3.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10a, "m010_002", "&&&&&&&&&&&&&&&", "", "", "",
                    0, 12, 0, 0, 0, -1);

            this.maske10.add(false, 'R', 5.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "A", "",
                    "", 0, 0, 0, 0, 22, -1);
            this.maske10.add(false, 'B', 5.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10b, "m010_004", "&&&&&&&&&&&&&&&", "",
                    "EBUS_TYPE_00;;;;J;N;L;A;", "", 0, 13, 0, 0, 0, -1);

            this.maske10.add(false, 'R', 7.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "1", "",
                    "", 0, 0, 0, 0, 22, -1);
            this.maske10.add(false, 'B', 7.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10c, "m010_008", "&&&&&&&&&&&&&&&", "",
                    "EBUS_TYPE_01;;;;J;J;L;A;", "", 0, 14, 0, 0, 0, -1);

            this.maske10.add(false, 'R', 9.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "2", "",
                    "", 0, 0, 0, 0, 22, -1);
            this.maske10.add(false, 'B', 9.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10d, "m010_010", "&&&&&&&&&&&&&&&", "",
                    "EBUS_TYPE_02;;;;J;J;L;A;", "", 0, 15, 0, 0, 0, -1);

            this.maske10.add(false, 'R', 11.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "3",
                    "", "", 0, 0, 0, 0, 22, -1);
            this.maske10.add(false, 'B', 11.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10e, "m010_012", "&&&&&&&&&&&&&&&", "",
                    "EBUS_TYPE_03;;;;J;J;L;A;", "", 0, 16, 0, 0, 0, -1);

            this.maske10.add(false, 'R', 13.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "4",
                    "", "", 0, 0, 0, 0, 22, -1);
            this.maske10.add(false, 'B', 13.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10f, "m010_014", "&&&&&&&&&&&&&&&", "",
                    "EBUS_TYPE_04;;;;J;J;L;A;", "", 0, 17, 0, 0, 0, -1);

            this.maske10.add(false, 'R', 15.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "5",
                    "", "", 0, 0, 0, 0, 22, -1);
            this.maske10.add(false, 'B', 15.0, 7.0, 0.0, 15.0, 0, "JAJN", this.mtext10g, "m010_016", "&&&&&&&&&&&&&&&", "",
                    "EBUS_TYPE_05;;;;J;J;L;A;", "", 0, 18, 0, 0, 0, -1);

            // Checkbox rows follow the same scheme: CHECKBOX_TYP$ radios at odd fields 15 to 23
            // and sample checks at even fields 16 to 24; the checks carry 19 to 23, mapped to
            // setSecondaryModeS through setSecondaryMode3.
            this.maske10.add(false, 'R', 3.0, 27.0, 0.0, 1.0, 1, "JAJN", "", "CHECKBOX_TYP$", "&", "S",
                    "", "", 0, 0, 0, 0, 23, -1);
            this.maske10.add(false, 'C', 3.0, 31.0, 0.0, 1.0, 1, "JAJN", "", "HCS$", "&", "", "", "", 0, 19,
                    0, 0, 24, -1);

            this.maske10.add(false, 'R', 5.0, 27.0, 0.0, 1.0, 1, "JAJN", "", "CHECKBOX_TYP$", "&", "A",
                    "", "", 0, 0, 0, 0, 23, -1);
            this.maske10.add(false, 'C', 5.0, 31.0, 0.0, 1.0, 1, "JAJN", "", "HCA$", "&", "", "EBUS_TYPE_00;;;;J;N;L;A;", "", 0,
                    20, 0, 0, 25, -1);

            this.maske10.add(false, 'R', 7.0, 27.0, 0.0, 1.0, 1, "JAJN", "", "CHECKBOX_TYP$", "&", "1",
                    "", "", 0, 0, 0, 0, 23, -1);
            this.maske10.add(false, 'C', 7.0, 31.0, 0.0, 1.0, 1, "JAJN", "", "HC1$", "&", "", "EBUS_TYPE_01;;;;J;J;L;A;", "", 0,
                    21, 0, 0, 26, -1);

            this.maske10.add(false, 'R', 9.0, 27.0, 0.0, 1.0, 1, "JAJN", "", "CHECKBOX_TYP$", "&", "2",
                    "", "", 0, 0, 0, 0, 23, -1);
            this.maske10.add(false, 'C', 9.0, 31.0, 0.0, 1.0, 1, "JAJN", "", "HC2$", "&", "", "EBUS_TYPE_02;;;;J;J;L;A;", "", 0,
                    22, 0, 0, 27, -1);

            this.maske10.add(false, 'R', 11.0, 27.0, 0.0, 1.0, 1, "JAJN", "", "CHECKBOX_TYP$", "&", "3",
                    "", "", 0, 0, 0, 0, 23, -1);
            this.maske10.add(false, 'C', 11.0, 31.0, 0.0, 1.0, 1, "JAJN", "", "HC3$", "&", "", "EBUS_TYPE_03;;;;J;J;L;A;", "", 0,
                    23, 0, 0, 28, -1);

            // Radio rows: RADIOBUTTON_TYP$ radios at fields 25, 27, 29, 31 and 33, sample HR$
            // radios at 26 to 34, carrying 24 to 28 for setTertiaryModeS through setTertiaryMode3.
            this.maske10.add(false, 'R', 3.0, 44.0, 0.0, 1.0, 1, "JAJN", "", "RADIOBUTTON_TYP$", "&",
                    "S", "", "", 0, 0, 0, 0, 29, -1);
            this.maske10.add(false, 'R', 3.0, 48.0, 0.0, 1.0, 1, "JAJN", "", "HR$", "&", "S", "", "", 0, 24,
                    0, 0, 30, -1);

            this.maske10.add(false, 'R', 5.0, 44.0, 0.0, 1.0, 1, "JAJN", "", "RADIOBUTTON_TYP$", "&",
                    "A", "", "", 0, 0, 0, 0, 29, -1);
            this.maske10.add(false, 'R', 5.0, 48.0, 0.0, 1.0, 1, "JAJN", "", "HR$", "&", "A", "EBUS_TYPE_00;;;;J;N;L;A;", "", 0,
                    25, 0, 0, 30, -1);

            this.maske10.add(false, 'R', 7.0, 44.0, 0.0, 1.0, 1, "JAJN", "", "RADIOBUTTON_TYP$", "&",
                    "1", "", "", 0, 0, 0, 0, 29, -1);
            this.maske10.add(false, 'R', 7.0, 48.0, 0.0, 1.0, 1, "JAJN", "", "HR$", "&", "1", "EBUS_TYPE_01;;;;J;J;L;A;", "", 0,
                    26, 0, 0, 30, -1);

            this.maske10.add(false, 'R', 9.0, 44.0, 0.0, 1.0, 1, "JAJN", "", "RADIOBUTTON_TYP$", "&",
                    "2", "", "", 0, 0, 0, 0, 29, -1);
            this.maske10.add(false, 'R', 9.0, 48.0, 0.0, 1.0, 1, "JAJN", "", "HR$", "&", "2", "EBUS_TYPE_02;;;;J;J;L;A;", "", 0,
                    27, 0, 0, 30, -1);

            this.maske10.add(false, 'R', 11.0, 44.0, 0.0, 1.0, 1, "JAJN", "", "RADIOBUTTON_TYP$", "&",
                    "3", "", "", 0, 0, 0, 0, 29, -1);
            this.maske10.add(false, 'R', 11.0, 48.0, 0.0, 1.0, 1, "JAJN", "", "HR$", "&", "3", "EBUS_TYPE_03;;;;J;J;L;A;", "", 0,
                    28, 0, 0, 30, -1);

            // Fields 35 to 37 are the two inverse display options and the field marking option,
            // stored in highlightFlag, highlightAltFlag and fieldmark.
            this.maske10.add(false, 'C', 14.0, 26.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Aktuelles Maskenfeld invers anzeigen"),
                    "HILITE_MODUS$", "&", "", "EBUS_TYPE_00;;;;J;J;L;A;", "", 0, 0, 0, 0,
                    31, -1);
            this.maske10.add(false, 'C', 15.0, 26.0, 0.0, 1.0, 1, "JAJN",
                    ebus.getString("Mehrzeilige Textfelder invers anzeigen"), "HILITE_MODUS2$", "&", "",
                    "EBUS_TYPE_00;;;;J;J;L;A;", "", 0, 0, 0, 0, 32, -1);
            this.maske10.add(false, 'C', 16.0, 26.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Feldmarkierung bei Ansprung"),
                    "FIELDMARK$", "&", "", "EBUS_TYPE_00;;;;J;J;L;A;", "", 0, 0, 0, 0,
                    33, -1);

            // Fields 38 to 41 are four TABCON$ radios with the values "1" to "4" that
            // applySettings feeds into eb_tabcon.
            this.maske10.add(false, 'R', 3.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter oben"), "TABCON$", "&", "1", "",
                    "", 0, 0, 0, 0, 34, -1);
            this.maske10.add(false, 'R', 5.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter unten"), "TABCON$", "&", "2", "",
                    "", 0, 0, 0, 0, 34, -1);
            this.maske10.add(false, 'R', 7.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter links"), "TABCON$", "&", "3", "",
                    "", 0, 0, 0, 0, 34, -1);
            this.maske10.add(false, 'R', 9.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter rechts"), "TABCON$", "&", "4", "",
                    "", 0, 0, 0, 0, 34, -1);

            // Two plain texts, not numbered fields.
            this.maske10.add(3.0, 34.0, ebus.getString("Stand."));
            this.maske10.add(3.0, 51.0, ebus.getString("Stand."));
            // Values are filled in before startMaske, as in the other builders.
            refreshFields(0);
            this.ebus.startMaske(maskennummer, this.maske10, this.displayMode);
            // akt_ebus_maskenr and akt_maske are set to 3 only after startMaske has returned. They stay
            // unchanged on every path where no dialog is built.
            this.akt_ebus_maskenr = 3;
            this.akt_maske = 3;
            return;
        }
    }



    /* Zuweisen von Maskenfeldinhalten */
    private void setFieldValue(int feldnummer, String inhalt) {
        // All radios of a group write the same variable, so the value from whichever field reports
        // last wins; field numbers without a case, such as the sample buttons 2 to 14, are
        // ignored.
        switch (feldnummer) {
            case  1:    button_typ = inhalt;        break;
            case  3:    button_typ = inhalt;        break;
            case  5:    button_typ = inhalt;        break;
            case  7:    button_typ = inhalt;        break;
            case  9:    button_typ = inhalt;        break;
            case 11:    button_typ = inhalt;        break;
            case 13:    button_typ = inhalt;        break;
            case 15:    checkbox_typ = inhalt;      break;
            case 16:    hcs = inhalt;               break;
            case 17:    checkbox_typ = inhalt;      break;
            case 18:    hca = inhalt;               break;
            case 19:    checkbox_typ = inhalt;      break;
            case 20:    hc1 = inhalt;               break;
            case 21:    checkbox_typ = inhalt;      break;
            case 22:    hc2 = inhalt;               break;
            case 23:    checkbox_typ = inhalt;      break;
            case 24:    hc3 = inhalt;               break;
            case 25:    radiobutton_typ = inhalt;   break;
            case 26:    hr = inhalt;                break;
            case 27:    radiobutton_typ = inhalt;   break;
            case 28:    hr = inhalt;                break;
            case 29:    radiobutton_typ = inhalt;   break;
            case 30:    hr = inhalt;                break;
            case 31:    radiobutton_typ = inhalt;   break;
            case 32:    hr = inhalt;                break;
            case 33:    radiobutton_typ = inhalt;   break;
            case 34:    hr = inhalt;                break;
            case 35:    highlightFlag = inhalt;      break;
            case 36:    highlightAltFlag = inhalt;     break;
            case 37:    fieldmark = inhalt;         break;
            case 38:    tabcon = inhalt;            break;
            case 39:    tabcon = inhalt;            break;
            case 40:    tabcon = inhalt;            break;
            case 41:    tabcon = inhalt;            break;
        }
    }

    /* Anzeige der Maskenfelder aktualisieren (0 = alle Felder) */
    private void refreshFields(int feldnummer) {
        // Returns while mask 10 is not built.
        if (this.maske10 == null) 
            return;

        int von = 0;
        int bis = this.maske10.anzahl_felder;

        // 0 refreshes indices 0 to anzahl_felder inclusive and resets displayAll; any other number
        // refreshes only that field.
        if (feldnummer == 0) {
            von = 0; 
            bis = this.maske10.anzahl_felder; 
            ebusmain.displayAll = 0;
        }
        else { 
            von = feldnummer; 
            bis = feldnummer; 
        }

        for (int i = von; i <= bis; i++) {
            switch (i) {
            case 0:
                this.maske10.display(0, "");
                break;
        
            // Each radio of a group is shown with its group's variable, so fields 1, 3 and so on
            // up to 13 all receive button_typ.
            case 1:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 2:
                this.maske10.display(i, this.mtext10a);
                break;
        
            case 3:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 4:
                this.maske10.display(i, this.mtext10b);
                break;
        
            case 5:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 6:
                this.maske10.display(i, this.mtext10c);
                break;
        
            case 7:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 8:
                this.maske10.display(i, this.mtext10d);
                break;
        
            case 9:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 10:
                this.maske10.display(i, this.mtext10e);
                break;
        
            case 11:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 12:
                this.maske10.display(i, this.mtext10f);
                break;
        
            case 13:
                this.maske10.display(i, this.button_typ);
                break;
        
            case 14:
                this.maske10.display(i, this.mtext10g);
                break;
        
            case 15:
                this.maske10.display(i, this.checkbox_typ);
                break;
        
            case 16:
                this.maske10.display(i, this.hcs);
                break;
        
            case 17:
                this.maske10.display(i, this.checkbox_typ);
                break;
        
            case 18:
                this.maske10.display(i, this.hca);
                break;
        
            case 19:
                this.maske10.display(i, this.checkbox_typ);
                break;
        
            case 20:
                this.maske10.display(i, this.hc1);
                break;
        
            case 21:
                this.maske10.display(i, this.checkbox_typ);
                break;
        
            case 22:
                this.maske10.display(i, this.hc2);
                break;
        
            case 23:
                this.maske10.display(i, this.checkbox_typ);
                break;
        
            case 24:
                this.maske10.display(i, this.hc3);
                break;
        
            case 25:
                this.maske10.display(i, this.radiobutton_typ);
                break;
        
            case 26:
                this.maske10.display(i, this.hr);
                break;
        
            case 27:
                this.maske10.display(i, this.radiobutton_typ);
                break;
        
            case 28:
                this.maske10.display(i, this.hr);
                break;
        
            case 29:
                this.maske10.display(i, this.radiobutton_typ);
                break;
        
            case 30:
                this.maske10.display(i, this.hr);
                break;
        
            case 31:
                this.maske10.display(i, this.radiobutton_typ);
                break;
        
            case 32:
                this.maske10.display(i, this.hr);
                break;
        
            case 33:
                this.maske10.display(i, this.radiobutton_typ);
                break;
        
            case 34:
                this.maske10.display(i, this.hr);
                break;
        
            case 35:
                this.maske10.display(i, this.highlightFlag);
                break;
        
            case 36:
                this.maske10.display(i, this.highlightAltFlag);
                break;
        
            case 37:
                this.maske10.display(i, this.fieldmark);
                break;
        
            case 38:
                this.maske10.display(i, this.tabcon);
                break;
        
            case 39:
                this.maske10.display(i, this.tabcon);
                break;
        
            case 40:
                this.maske10.display(i, this.tabcon);
                break;
        
            case 41:
                this.maske10.display(i, this.tabcon);
                break;
        
            // Numbers without a case, including any beyond 41, are cleared.
            default:
                this.maske10.display(i, ""); break;

            }
        }
    }

    /**
     * Captions of the nine colour dialog buttons of mask 15, all set to the same translated text
     * by initTexts.
     */
    private String boxText201;
    private String boxText202;
    private String boxText203;
    private String boxText204;
    private String boxText205;
    private String boxText206;
    private String boxText207;
    private String boxText208;
    private String boxText209;

    /**
     * Mark colour red, green and blue from MARK_BACKGROUNDCOLOR; mask 15 fields 1 to 3, and text
     * colour slot 4 on save.
     */
    private double colorFourRed;
    private double colorFourGreen;
    private double colorFourBlue;
    /**
     * Highlight colour from HILITE_BACKGROUNDCOLOR; fields 4 to 6 and text colour slot 5.
     */
    private double colorFiveRed;
    private double colorFiveGreen;
    private double colorFiveBlue;
    /**
     * Main window colour from MAIN_BACKGROUNDCOLOR; fields 7 to 9 and slot 6.
     */
    private double colorSixRed;
    private double colorSixGreen;
    private double colorSixBlue;
    /**
     * Window colour from WINDOW_BACKGROUNDCOLOR; fields 10 to 12 and slot 7.
     */
    private double colorSevenRed;
    private double colorSevenGreen;
    private double colorSevenBlue;
    /**
     * Selection colour from SELECT_BACKGROUNDCOLOR; fields 13 to 15 and slot 13.
     */
    private double colorSlot13;
    private double colorSlot14;
    private double colorSlot15;
    /**
     * Start colour of the main gradient from MAIN_GRADIENTCOLOR1 (fields 16 to 18);
     * gradientOneValue4, gradientEnd1 and gradientEnd2 hold its end colour from
     * MAIN_GRADIENTCOLOR2 (fields 19 to 21).
     */
    private double gradientOneValue1;
    private double gradientOneValue2;
    private double gradientOneValue3;
    private double gradientOneValue4;
    private double gradientEnd1;
    private double gradientEnd2;
    /**
     * Currently chosen main gradient direction as text, one entry of directionOptions, shown in
     * field 22.
     */
    private String gradientOneList  = "";
    /**
     * The four direction texts joined by ";" in one string; it is both the choice list of the two
     * direction fields and the table that every direction index lookup searches.
     */
    private String directionOptions = "";

    /**
     * Captions of the static fields, loaded from "von", "nach" and "Richtung"; each is shown twice
     * in mask 15.
     */
    private String fromLabel      = "";
    private String nachLabel      = "";
    private String directionLabel = "";

    /**
     * Window gradient start colour from WINDOW_GRADIENTCOLOR1 (fields 27 to 29) and end colour
     * from WINDOW_GRADIENTCOLOR2 (fields 31 to 33).
     */
    private double colorSlot27;
    private double colorSlot28;
    private double colorSlot29;
    private double colorSlot31;
    private double colorSlot32;
    private double colorSlot33;

    /**
     * Chosen window gradient direction text, shown in field 35.
     */
    private String gradientKeyword = "";

    private void openColorMask(final EbusSyncObject syncObject, int mode, final int sourceId, final int slot)
    {
        int exitMacro = 0;
        boolean wait    = true;
        if (syncObject != null)
        {
            exitMacro =  syncObject.exitmacro;
            wait =          syncObject.wait;
        }

        int maskenNumber = 1;

        // sourceId is the callins flag from __masken; 0 calls startMaskenZugriff before the entry
        // is registered.
        if (sourceId == 0)
        {
            ebusmain.startMaskenZugriff();
        }

        synchronized (masken_gestartet)
        {
            // Registered under mask number 15, the number __setValue uses for the colour fields.
            masken_gestartet.add(new EbusMaskSync(15,        // MaskenId
                    syncObject,
                    ++syncCounter,
                    sourceId));
        }

        maskState      = 0; // initialiseren
        macroOutcome = 0;
        finished       = false;

        // Macro 29 is copyNamesToMain, which restores the saved control names; it returns 1 and
        // sets neither finished nor maskState.
        __macros(29,
                0);

        if (finished)
        {
            // A finishing macro releases the entry with mask number 4 and this id.
            __notify(4, syncCounter, 1, sourceId);
        }

        if (finished && mode == 1)
        {
            return;        // Fertig
        }

        // die Maske wird nur aufgebaut, wenn das Macro nicht abgeschlossen hat und kein Status 1 gesetzt ist
        if (finished || maskState == 1)
        {
            return;
        }

        // slot, the maskstrahl value from __masken, goes last, where the other builders pass
        // programmBereich or global_number.
        maske15 = new EbusMask(15, 4, 0, this, ebus, windowId,
            maskenNumber,
            17,
            76,
            ebus.wy,
            ebus.wx,
            ebus.getString("@ebuscolor.gif,Farben"),
            mode,
            syncCounter,
            sourceId,
            ebus.eb_box_font,
            ebus.eb_box_style,
            exitMacro,
            wait,
            0,
            0,
            30,
            0,
            null,
            slot);
        // A single frame with an empty title surrounds all colour rows.
        maske15.addBox("0200216075S20NN1N0100 -01-01-01", ebus.getString(""));

        // Fields are numbered in add order: 1 to 21 are colour components, 22 the main direction
        // list, 23 to 26, 30 and 34 the static captions, 27 to 29 and 31 to 33 the window
        // gradient, 35 the window direction and 36 to 44 the dialog buttons. setValueFromString
        // and refreshMaskFields use these numbers.
        maske15.add(false, 'N', 3, 37, 1, 3, 3, "J  N",    "",                                   "MARK_RED",                     "$$#",       "", "J", "", 0, 31, 0, 0, 35, -1);
        maske15.add(false, 'N', 3, 42, 1, 3, 3, "J  N",    "",                                   "MARK_GREEN",                   "$$#",       "", "J", "", 0, 31, 0, 0, 36, -1);
        maske15.add(false, 'N', 3, 47, 1, 3, 3, "J  N",    "",                                   "MARK_BLUE",                    "$$#",       "", "J", "", 0, 31, 0, 0, 37, -1);
        maske15.add(false, 'N', 4, 37, 1, 3, 3, "J  N",    "",                                   "HILITE_RED",                   "$$#",       "", "J", "", 0, 31, 0, 0, 38, -1);
        maske15.add(false, 'N', 4, 42, 1, 3, 3, "J  N",    "",                                   "HILITE_GREEN",                 "$$#",       "", "J", "", 0, 31, 0, 0, 39, -1);
        maske15.add(false, 'N', 4, 47, 1, 3, 3, "J  N",    "",                                   "HILITE_BLUE",                  "$$#",       "", "J", "", 0, 31, 0, 0, 40, -1);
        maske15.add(false, 'N', 5, 37, 1, 3, 3, "J  N",    "",                                   "MAIN_RED",                     "$$#",       "", "J", "", 0, 31, 0, 0, 41, -1);
        maske15.add(false, 'N', 5, 42, 1, 3, 3, "J  N",    "",                                   "MAIN_GREEN",                   "$$#",       "", "J", "", 0, 31, 0, 0, 42, -1);
        maske15.add(false, 'N', 5, 47, 1, 3, 3, "J  N",    "",                                   "MAIN_BLUE",                    "$$#",       "", "J", "", 0, 31, 0, 0, 43, -1);
        maske15.add(false, 'N', 6, 37, 1, 3, 3, "J  N",    "",                                   "WINDOW_RED",                   "$$#",       "", "J", "", 0, 31, 0, 0, 44, -1);
        maske15.add(false, 'N', 6, 42, 1, 3, 3, "J  N",    "",                                   "WINDOW_GREEN",                 "$$#",       "", "J", "", 0, 31, 0, 0, 45, -1);
        maske15.add(false, 'N', 6, 47, 1, 3, 3, "J  N",    "",                                   "WINDOW_BLUE",                  "$$#",       "", "J", "", 0, 31, 0, 0, 46, -1);
        maske15.add(false, 'N', 7, 37, 1, 3, 3, "J  N",    "",                                   "SELECT_RED",                   "$$#",       "", "J", "", 0, 31, 0, 0, 47, -1);
        maske15.add(false, 'N', 7, 42, 1, 3, 3, "J  N",    "",                                   "SELECT_GREEN",                 "$$#",       "", "J", "", 0, 31, 0, 0, 48, -1);
        maske15.add(false, 'N', 7, 47, 1, 3, 3, "J  N",    "",                                   "SELECT_BLUE",                  "$$#",       "", "J", "", 0, 31, 0, 0, 49, -1);
        // Every component field, here and above, carries 31, the number __macros maps to
        // validateColorRange, which finds the component by its field number and tests it against
        // 255; the last-but-one argument is its varNames index.
        maske15.add(false, 'N', 9, 37, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_VON_RED",            "$$#",       "", "J", "", 0, 31, 0, 0, 50, -1);
        maske15.add(false, 'N', 9, 42, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_VON_GREEN",          "$$#",       "", "J", "", 0, 31, 0, 0, 51, -1);
        maske15.add(false, 'N', 9, 47, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_VON_BLUE",           "$$#",       "", "J", "", 0, 31, 0, 0, 52, -1);
        maske15.add(false, 'N',10, 37, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_NACH_RED",           "$$#",       "", "J", "", 0, 31, 0, 0, 53, -1);
        maske15.add(false, 'N',10, 42, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_NACH_GREEN",         "$$#",       "", "J", "", 0, 31, 0, 0, 54, -1);
        maske15.add(false, 'N',10, 47, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_NACH_BLUE",          "$$#",       "", "J", "", 0, 31, 0, 0, 55, -1);
        // Choice field for the main gradient direction with directionOptions as its list; it
        // carries 32, mapped to drawGradientFill, and its input goes to gradientOneList cut to 37
        // characters.
        maske15.add(false, 'M',11, 37, 1,37,37, "JAJN",    directionOptions,                                  "MAIN_RICHTUNG$",  "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&",                                "", "ON00N00035N00NN               J",                           "", 0, 32, 0, 0, 56, -1);
        // The static captions reuse the same variables twice, so both gradient groups show the
        // same from, to and direction texts.
        maske15.add(false, 'T', 9, 26, 1, 9, 9, "N  N",    fromLabel,                                   "STATIC_VON$",     "&&&&&&&&&",                                "",             "01009000               RNNNNNNNNN",                           "", 0,  0, 0, 0, 58, -1);
        maske15.add(false, 'T',10, 26, 1, 9, 9, "N  N",    nachLabel,                                   "STATIC_NACH$",    "&&&&&&&&&",                                "",             "01009000               RNNNNNNNNN",                           "", 0,  0, 0, 0, 59, -1);
        maske15.add(false, 'T',11, 26, 1, 9, 9, "N  N",    directionLabel,                                   "STATIC_RICHTUNG$","&&&&&&&&&",                                "",             "01009000               RNNNNNNNNN",                           "", 0,  0, 0, 0, 60, -1);
        maske15.add(false, 'T',13, 26, 1, 9, 9, "N  N",    fromLabel,                                   "STATIC_VON$",     "&&&&&&&&&",                                "",             "01009000               RNNNNNNNNN",                           "", 0,  0, 0, 0, 58, -1);
        maske15.add(false, 'N',13, 37, 1, 3, 3, "J  N",    "",                                   "WIN_GRAD_VON_RED",             "$$#",       "", "J", "", 0, 31, 0, 0, 61, -1);
        maske15.add(false, 'N',13, 42, 1, 3, 3, "J  N",    "",                                   "WIN_GRAD_VON_GREEN",           "$$#",       "", "J", "", 0, 31, 0, 0, 62, -1);
        maske15.add(false, 'N',13, 47, 1, 3, 3, "J  N",    "",                                   "WIN_GRAD_VON_BLUE",            "$$#",       "", "J", "", 0, 31, 0, 0, 63, -1);
        maske15.add(false, 'T',14, 26, 1, 9, 9, "N  N",    nachLabel,                                   "STATIC_NACH$",    "&&&&&&&&&",                                "",             "01009000               RNNNNNNNNN",                           "", 0,  0, 0, 0, 59, -1);
        maske15.add(false, 'N',14, 37, 1, 3, 3, "J  N",    "",                                   "WIN_GRAD_NACH_RED",            "$$#",       "", "J", "", 0, 31, 0, 0, 64, -1);
        maske15.add(false, 'N',14, 42, 1, 3, 3, "J  N",    "",                                   "WIN_GRAD_NACH_GREEN",          "$$#",       "", "J", "", 0, 31, 0, 0, 65, -1);
        maske15.add(false, 'N',14, 47, 1, 3, 3, "J  N",    "",                                   "WIN_GRAD_NACH_BLUE",           "$$#",       "", "J", "", 0, 31, 0, 0, 66, -1);
        maske15.add(false, 'T',15, 26, 1, 9, 9, "N  N",    directionLabel,                                   "STATIC_RICHTUNG$","&&&&&&&&&",                                "",             "01009000               RNNNNNNNNN",                           "", 0,  0, 0, 0, 60, -1);
        // Window direction list, carrying 33 for drawWindowGradient; its text goes to
        // gradientKeyword.
        maske15.add(false, 'M',15, 37, 1,37,37, "JAJN",    directionOptions,                                  "WIN_RICHTUNG$",   "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&",                                "", "ON00N00035N00NN               J",                           "", 0,  33, 0, 0, 67, -1);

        // Dialog buttons 36 to 44 carry 34 to 42, the __macros numbers of the nine colour
        // choosers, in the same order as the colour rows.
        maske15.add(false, 'B',    3, 58,0.9, 16,      0, "JAJN", boxText201,       "m015_201",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 34, 0, 0, 0, -1);
        maske15.add(false, 'B',    4, 58,0.9, 16,      0, "JAJN", boxText202,       "m015_202",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 35, 0, 0, 0, -1);
        maske15.add(false, 'B',    5, 58,0.9, 16,      0, "JAJN", boxText203,       "m015_203",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 36, 0, 0, 0, -1);
        maske15.add(false, 'B',    6, 58,0.9, 16,      0, "JAJN", boxText204,       "m015_204",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 37, 0, 0, 0, -1);
        maske15.add(false, 'B',    7, 58,0.9, 16,      0, "JAJN", boxText205,       "m015_205",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 38, 0, 0, 0, -1);
        maske15.add(false, 'B',    9, 58,0.9, 16,      0, "JAJN", boxText206,       "m015_206",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 39, 0, 0, 0, -1);
        maske15.add(false, 'B',   10, 58,0.9, 16,      0, "JAJN", boxText207,       "m015_207",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 40, 0, 0, 0, -1);
        maske15.add(false, 'B',   13, 58,0.9, 16,      0, "JAJN", boxText208,       "m015_208",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 41, 0, 0, 0, -1);
        maske15.add(false, 'B',   14, 58,0.9, 16,      0, "JAJN", boxText209,       "m015_209",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 42, 0, 0, 0, -1);


        // Column headers and row captions are plain texts outside the field numbering.
        maske15.add( 2, 37, ebus.getString("Rot"));
        maske15.add( 2, 42, ebus.getString("Grün Blau"));

        maske15.add( 3, 3, ebus.getString("Farbe Markierung"));
        maske15.add( 4, 3, ebus.getString("Farbe Hervorhebung"));
        maske15.add( 5, 3, ebus.getString("Farbe Mainwindow"));
        maske15.add( 6, 3, ebus.getString("Farbe Window"));
        maske15.add( 7, 3, ebus.getString("Farbe SELECT/SELECTA"));
        maske15.add( 9, 3, ebus.getString("Farbverlauf Mainwindow"));
        maske15.add(13, 3, ebus.getString("Farbverlauf Window"));

        // ausgeben
        refreshMaskFields(0);
        ebus.startMaske(maskenNumber, maske15, displayMode);
        // Mask 4 becomes current after startMaske returns.
        akt_ebus_maskenr  = 4;
        akt_maske     = 4;
    }




    private void setValueFromString(final int i, final String value)
    {
        // Field numbers follow mask 15's add order. Components are parsed with __atodVal and the
        // direction texts are cut to 37 characters; captions and buttons (23 to 26, 30, 34, 36 to
        // 44) have no case and are ignored.
        switch (i) {
            case 1: colorFourRed           = ebus.__atodVal(value); break;
            case 2: colorFourGreen         = ebus.__atodVal(value); break;
            case 3: colorFourBlue          = ebus.__atodVal(value); break;
            case 4: colorFiveRed           = ebus.__atodVal(value); break;
            case 5: colorFiveGreen         = ebus.__atodVal(value); break;
            case 6: colorFiveBlue          = ebus.__atodVal(value); break;
            case 7: colorSixRed            = ebus.__atodVal(value); break;
            case 8: colorSixGreen          = ebus.__atodVal(value); break;
            case 9: colorSixBlue           = ebus.__atodVal(value); break;
            case 10:colorSevenRed          = ebus.__atodVal(value); break;
            case 11:colorSevenGreen        = ebus.__atodVal(value); break;
            case 12:colorSevenBlue         = ebus.__atodVal(value); break;
            case 13:colorSlot13      = ebus.__atodVal(value); break;
            case 14:colorSlot14      = ebus.__atodVal(value); break;
            case 15:colorSlot15       = ebus.__atodVal(value); break;
            case 16:gradientOneValue1      = ebus.__atodVal(value); break;
            case 17:gradientOneValue2      = ebus.__atodVal(value); break;
            case 18:gradientOneValue3      = ebus.__atodVal(value); break;
            case 19:gradientOneValue4      = ebus.__atodVal(value); break;
            case 20:gradientEnd1           = ebus.__atodVal(value); break;
            case 21:gradientEnd2           = ebus.__atodVal(value); break;
            case 22:gradientOneList        = ebusmain.__dalpha(value, 37);           break;
            case 27:colorSlot27            = ebus.__atodVal(value); break;
            case 28:colorSlot28            = ebus.__atodVal(value); break;
            case 29:colorSlot29            = ebus.__atodVal(value); break;
            case 31:colorSlot31            = ebus.__atodVal(value); break;
            case 32:colorSlot32            = ebus.__atodVal(value); break;
            case 33:colorSlot33            = ebus.__atodVal(value); break;
            case 35:gradientKeyword          = ebusmain.__dalpha(value, 37);           break;
        }
    }


    // fieldId 0 zeigt alle Felder an, sonst nur das angegebene Feld
    private void refreshMaskFields(final int fieldId)
    {
        if (maske15 == null)
            return;

        int startIndex, endIndex;
        // 0 refreshes every field and resets displayAll; otherwise start and end are the same
        // single field.
        if (fieldId == 0)
        {
            startIndex = 0;
            endIndex   = maske15.anzahl_felder;
            ebusmain.displayAll   = 0;
        }
        else
        {
            startIndex = endIndex = fieldId;
        }

        for (int i = startIndex; i <= endIndex; i++) {
            switch (i) {
                case 0:  maske15.display(0, "");
                    break;
                case 1:  maske15.display(i, new Double(colorFourRed)); break;
                case 2:  maske15.display(i, new Double(colorFourGreen)); break;
                case 3:  maske15.display(i, new Double(colorFourBlue)); break;
                case 4:  maske15.display(i, new Double(colorFiveRed)); break;
                case 5:  maske15.display(i, new Double(colorFiveGreen)); break;
                case 6:  maske15.display(i, new Double(colorFiveBlue)); break;
                case 7:  maske15.display(i, new Double(colorSixRed)); break;
                case 8:  maske15.display(i, new Double(colorSixGreen)); break;
                case 9:  maske15.display(i, new Double(colorSixBlue)); break;
                case 10: maske15.display(i, new Double(colorSevenRed)); break;
                case 11: maske15.display(i, new Double(colorSevenGreen)); break;
                case 12: maske15.display(i, new Double(colorSevenBlue)); break;
                case 13: maske15.display(i, new Double(colorSlot13));  break;
                case 14: maske15.display(i, new Double(colorSlot14));  break;
                case 15: maske15.display(i, new Double(colorSlot15));  break;
                case 16: maske15.display(i, new Double(gradientOneValue1)); break;
                case 17: maske15.display(i, new Double(gradientOneValue2)); break;
                case 18: maske15.display(i, new Double(gradientOneValue3)); break;
                case 19: maske15.display(i, new Double(gradientOneValue4)); break;
                case 20: maske15.display(i, new Double(gradientEnd1)); break;
                case 21: maske15.display(i, new Double(gradientEnd2)); break;
                case 22: maske15.display(i, gradientOneList); break;

                // Fields 23 to 26, 30 and 34 are the static captions; the order of the cases does
                // not matter because each case ends in break.
                case 23: maske15.display(i, fromLabel); break;
                case 24: maske15.display(i, nachLabel); break;
                case 30: maske15.display(i, nachLabel); break;
                case 25: maske15.display(i, directionLabel); break;
                case 34: maske15.display(i, directionLabel); break;
                case 26: maske15.display(i, fromLabel); break;
                case 27: maske15.display(i, new Double(colorSlot27));  break;
                case 28: maske15.display(i, new Double(colorSlot28));  break;
                case 29: maske15.display(i, new Double(colorSlot29));  break;

                case 31: maske15.display(i, new Double(colorSlot31));  break;
                case 32: maske15.display(i, new Double(colorSlot32));  break;
                case 33: maske15.display(i, new Double(colorSlot33));  break;

                case 35: maske15.display(i, gradientKeyword); break;

                case 36: maske15.display(i, boxText201); break;
                case 37: maske15.display(i, boxText202); break;
                case 38: maske15.display(i, boxText203); break;
                case 39: maske15.display(i, boxText204); break;
                case 40: maske15.display(i, boxText205); break;
                case 41: maske15.display(i, boxText206); break;
                case 42: maske15.display(i, boxText207); break;
                case 43: maske15.display(i, boxText208); break;
                case 44: maske15.display(i, boxText209); break;

                default: maske15.display(i, ""); break;
            }
        }
    }
  /**
   * Number of the mask being shown, 1 to 6 as used by __masken and __display; __displayAll and
   * a_display_neu read it.
   */
  private int    akt_maske       = 0;          // Maske, die gerade angezeigt wird
  /**
   * Same numbering as akt_maske; finishLogView compares it with 6 to avoid reopening the log mask.
   */
  private int    akt_ebus_maskenr= 0;
  private Vector masken_gestartet= new Vector(10,5);  // enthält alle gestarteten Masken, die noch benachrichtigt werden müssen
  /**
   * Caption of the delete-log button in mask 25, set in initTexts.
   */
  private String s_fix_name;
  /**
   * Selected look and feel, prefilled with the current one and applied with __set_lookandfeel on
   * save.
   */
  private String s_lookandfeel = "";
  /**
   * List of available looks and feels shown in the list field of mask 20.
   */
  private String s_look_and_feel_list = "";
  /**
   * Check characters for flat icons and grey icons, derived from eb_icon_type at load and turned
   * back into it on save.
   */
  private String s_icon = "";
  private String s_gray_icons = "";

  /**
   * Result of the __activate call made while loading.
   */
  private long activateFl;
  /**
   * Switch values saved in loadConfigData before the dialog changes switches 124, 139, 153 and
   * 109; applySettings writes them back.
   */
  private long buttonFl;
  private long checkfieldsFl;
  private long borderFl;
  private long originalNoFl;
  private long cancelFl;
  /**
   * Vertical and horizontal box extents saved before the dialog sets 0.4 and 0.5; applySettings
   * restores them.
   */
  private double extentSave;
  private double extentSaveHori;   

  // NR=20
  private void a_masken (EbusSyncObject o_menue, int maskmode, int callins_fl, int maskstrahl)
  { int exitmacro = 0;
    boolean wait     = true;
    if (o_menue != null) exitmacro = o_menue.exitmacro;
    if (o_menue != null) wait      = o_menue.wait;
    // strahl plays the role maskennummer has in the other builders: mask number 1 for both
    // EbusMask and startMaske.
    int strahl = 1;
    if (callins_fl == 0) ebusmain.startMaskenZugriff();
    // Registered with mask number 20, matching __setValue.
    synchronized (masken_gestartet)
    { masken_gestartet.add (new EbusMaskSync (20, o_menue, ++syncCounter, callins_fl));
    }
    maskState = 0;
    macroOutcome = 0;
    finished  = false;
    // Macro 43 is applyButtonNames, which restores the saved control names and returns 1.
    __macros (43, 0);
    // A finishing macro releases the entry with mask number 5 and this id.
    if (finished) __notify (5,syncCounter,1,callins_fl);
    if (finished && maskmode == 1) return;
    if ((finished) ||
        (maskState == 1)       )
      return;

    maske20 = new EbusMask (20, 5, 0, this, ebus, windowId, strahl, 17,74,ebus.wy,ebus.wx, 
                            ebus.getString("@ebusicon,Look and Feel"), 
                            maskmode,syncCounter,callins_fl,ebus.eb_box_font,ebus.eb_box_style,exitmacro,wait,0,0,44,0,null, maskstrahl);

    maske20.addBox ("0201609063S20NN1N0100L-01-01-01",ebus.getString("Look and Feel"));
    maske20.addBox ("1201615063S20NN1N0100L-01-01-01",ebus.getString("Icons"));
    // Field 1 is the look-and-feel list filled from s_look_and_feel_list; its selection is read
    // back into s_lookandfeel, cut to 46 characters.
    maske20.add   (false,'L',3D,17D,7D,46D,46,"JAJN",s_look_and_feel_list,"LOOK_AND_FEEL$","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&","","LN07N00000N00NN               J","",0,0,0,0,68,-1);
    // Field 2, flat icons, carries 45, the __macros number of updateCheckField, which disables
    // field 3 while field 2 is unchecked.
    maske20.add   (false,'C',13D,20D,0D,1D,1,"JAJN",ebus.getString("flache Icons"),"FLACHE_ICONS$","&","","",""  ,0,45,0,0,70,-1);
    maske20.add   (false,'C',14D,20D,0D,1D,1,"JAJN",ebus.getString("Icons grau anzeigen"),"GRAY_ICONS$","&","","",""  ,0,0,0,0,71,-1);

    // Fields are filled before the mask starts.
    a_display (0);
    ebus.startMaske (strahl, maske20, displayMode);
    // Mask 5 becomes current after startMaske returns.
    akt_ebus_maskenr = 5;
    akt_maske = 5; 
  }

  // NR=21
  private void a_set5 (int e_fenr, String value)
  {
    // Field 1 is the list, 2 the flat icons check and 3 the grey icons check; other numbers are
    // ignored.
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
    
    // 0 refreshes all fields and resets displayAll; otherwise only the given field.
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
    // Registered with mask number 25, matching __setValue.
    synchronized (masken_gestartet)
    { masken_gestartet.add (new EbusMaskSync (25, o_menue, ++syncCounter, callins_fl));  
    }
    maskState = 0;
    macroOutcome = 0;
    finished  = false;
    // Macro 46 is prepareLogView: it restores the control names, empties the log text and sets
    // logPending so macro 47 loads the file once.
    __macros (46, 0);
    // A finishing macro releases the entry with mask number 6 and this id.
    if (finished) __notify (6,syncCounter,1,callins_fl);

    if (finished && maskmode == 1) return;
    if ((finished) ||
        (maskState == 1)       )
      return;
    maske25 = new EbusMask (25, 6, 0, this, ebus, windowId, strahl, 17,74,ebus.wy,ebus.wx, 
                            ebus.getString("@ebuslog.gif,Log-Datei"), 
                            maskmode,syncCounter,callins_fl,ebus.eb_box_font,ebus.eb_box_style,exitmacro,wait,0,0,0,0,null, maskstrahl);

    // Field 1 shows the log file name from logFileLabel; a_setimportlog does not store input from
    // it.
    maske25.add   (false,'A',2D,22D,1D,24D,24,"NAJN",logFileLabel,   "LOG_DATEI$",                 "&&&&&&&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,72,-1);
    // Field 2 is the delete button captioned s_fix_name, carrying 47 and 48, the __macros numbers
    // of finishLogView and deleteLogFile.
    maske25.add   (false,'B',2D,50D,0D,21D,0,"JAJN",s_fix_name,  "m025_002", "&&&&&&&&&&&&&&&&&&&&&","","EBUS_TYPE_02;;;;J;J;L;A;","",47,48,0,0,0,-1);
    // Field 3 is the multi-line log content field; it carries 49, mapped to setLogColumnWidth, and
    // loadLogFile appends lines to it through __append_text(6, 3, …).
    maske25.add   (false,'E',4D,3D,13D,71D,0,"JAJN",logFileContents, "LOG_DATEI_INHALT$",      "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&", "","0000013JJNJNNNJLN00NN               J","",49,0,0,0,73,-1);
    maske25.add   (2D,3D,ebus.getString("Name der Log-Datei"));

    a_displayimportlog (0);
    ebus.startMaske (strahl, maske25, displayMode);
    // Mask 6 becomes current after startMaske returns.
    akt_ebus_maskenr = 6;
    akt_maske = 6; 
  }

  // NR=27
  private void a_setimportlog (int e_fenr, String value)
  { switch (e_fenr)
    { case 3: logFileContents = value; break;
    }
  }

  // NR=28
  private void a_displayimportlog (int flmanz_wieder)
  { if (maske25 == null) return;
    int i;
    int flmfrom, flmto;   
    
    // 0 refreshes all three fields and index 0; otherwise only the given field, as deleteLogFile
    // does with 3.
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
        case 1: maske25.display (i,logFileLabel); break;            // LOG_DATEI$
        case 2: maske25.display (i,s_fix_name); break;
        case 3: maske25.display (i,logFileContents); break;     // LOG_DATEI_INHALT$
        default: maske25.display (i,""); break;
      }
    }
  }

  /**
   * Dispatches mask numbers 1 to 6 to the six builders. maskState is saved first, and if it is
   * nonzero every non-menu waiter is woken with -1 before building. Afterwards the saved value is
   * put back, so finishLogView, which sets maskState 1 and then calls this with 6, still sees 1
   * and returns -1.
   */
  public void __masken (int masknr, EbusSyncObject o_menue, int maskmode, int callins_fl, int maskstrahl)
  { int shwg = maskState;
    if (maskState != 0) __notifyAll ();
    // Any exception from a builder is reported through ebus.exception, and maskState is restored
    // all the same.
    try 
    { 
      switch (masknr)
      { case 1: showMainMask (o_menue,maskmode,callins_fl,maskstrahl);   break;
        case 2: showFontMask (o_menue,maskmode,callins_fl,maskstrahl);break;
        case 3: openMaskMenu  (o_menue,maskmode,callins_fl,maskstrahl);  break;
        case 4: openColorMask  (o_menue,maskmode,callins_fl,maskstrahl);  break;
        case 5: a_masken  (o_menue,maskmode,callins_fl,maskstrahl);  break;
        case 6: a_masklog (o_menue,maskmode,callins_fl,maskstrahl);  break;
      }   // end of switch
    }
    catch (Exception e)
    { ebus.exception (e); }
    maskState = shwg;
  }

  /** Setzt die aktuelle Maske und die aktuelle Ebus-Maskennummer */
  public void __setAktMask (int masknr, int ebusMaskenr)
  { 
    akt_maske        = masknr;
    akt_ebus_maskenr = ebusMaskenr;
  }

  /**
   * Refreshes every field of the mask named by akt_maske; the chooser and type-setting macros call
   * it after changing a value.
   */
  public void __displayAll ()
  {
    int akt_mask = akt_maske;
    __display (akt_mask,0);
  }


  /**
   * Repaints the mask object matching akt_maske; values outside 1 to 6 do nothing.
   */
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
    // The list lock is held across both passes, so no entry can be added between the waking and
    // the removing.
    synchronized (masken_gestartet)
    { for (i = 0; i < masken_gestartet.size(); i++)
      { EbusMaskSync maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
        if (maskobject.object != null && !maskobject.menue_wait) 
        { synchronized (maskobject.object)
          { maskobject.object.returnCode = -1 ;
            maskobject.object.notify();    // fang's weiter!
          }
        }
      } 
      // Löschen:
      i = 0;
      // The index advances only when nothing was removed, so neighbouring entries are not skipped:
      // with [menu, x, y] this pass removes x and y and keeps the menu entry. Entries without a
      // sync object are removed as well.
      while (i < masken_gestartet.size())
      { EbusMaskSync maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
        if (!maskobject.menue_wait) masken_gestartet.removeElementAt (i);
        else i++;
      }
    }
  }
  
  /**
   * Wakes the first entry with this mask number and id that was not started from the menu, hands
   * it returnCode and removes it. A nonzero tabcontrolNr then also wakes and removes every
   * remaining entry with the same tabcontrolNr, whether or not it came from the menu.
   */
  public void __notify (int masknr, int i_notify, int returnCode, int tabcontrolNr)
  { int i;
    synchronized (masken_gestartet)
    { for (i = 0; i < masken_gestartet.size(); i++)
      { EbusMaskSync maskobject = (EbusMaskSync) masken_gestartet.elementAt(i);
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
          // The inner scan restarts at 0 and reuses i, which is why the outer loop ends with break
          // rather than continuing.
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
              // continue skips i++ because after the removal the next entry has moved into slot i.
              continue;
            }
            i++;
          }
          break;
        }
      } 
    }
  }
  
  /**
   * Routes a refresh by the mask numbers 1 to 6; field 0 means all fields, other numbers unknown
   * to this switch do nothing.
   */
  public void __display (int masknr, int flmanz_wieder)
  { switch (masknr)
    { case 1: refreshMainMask (flmanz_wieder); break;
      case 2: refreshFontMask (flmanz_wieder); break;
      case 3: refreshFields (flmanz_wieder); break;
      case 4: refreshMaskFields (flmanz_wieder); break;
      case 5: a_display      (flmanz_wieder); break;
      case 6: a_displayimportlog (flmanz_wieder); break;
    } //switch 
  }

  /**
   * Unlike __display and __masken, this switch keys on the numbers the masks register under, 1, 5,
   * 10, 15, 20 and 25; any other number is ignored.
   */
  public void __setValue (int masknr, int e_fenr, String value)
  { switch (masknr)
    { case 1: handleInput (e_fenr,value); break;
      case 5: setFontMaskValue (e_fenr,value); break;
      case 10: setFieldValue (e_fenr,value); break;
      case 15: setValueFromString (e_fenr,value); break; 
      case 20: a_set5 (e_fenr,value); break;
      case 25: a_setimportlog (e_fenr,value); break;
    } //switch case
  }

  // Startet die Maske masknr und wartet bei wait auf deren Ende
  private int a_start_wait (boolean wait, int masknr, int maskmode, int maskstrahl)
  { EbusSyncObject e = new EbusSyncObject (maskmode, wait);
    // The current mask numbers and ebusmain's displayAll and e_fenr are saved so they can be put
    // back once the opened mask ends.
    int  e_save  = akt_maske;
    int  e_aemr  = akt_ebus_maskenr;
    int  e_fl    = ebusmain.displayAll;
    int  e_fenr  = ebusmain.e_fenr;
    // displayMode 0 and lastCode -1 are set for the mask about to open.
    ebusmain.displayAll = 0;
    displayMode    = 0;
    lastCode    = -1;
    // The lock on e is taken before the mask is built. A notifier on another thread must take the
    // same lock in __notify or __notifyAll, so its notify cannot arrive before e.wait has released
    // the lock.
    try 
    { synchronized (e)
      { __masken (masknr,e,0,0,maskstrahl);
        // Without wait the method returns 1 at once, leaving the saved mask numbers and display
        // state unrestored.
        if (!wait) return 1;
        e.wait();
      }
    } catch (Exception ex)
    { ebus.exception(ex); }
    akt_maske       = e_save;
    akt_ebus_maskenr= e_aemr;
    ebusmain.displayAll = e_fl;
    ebusmain.e_fenr   = e_fenr;
    // returnCode is whatever the notifier set: -1 from __notifyAll or the code passed to __notify.
    return e.returnCode;
  }

  private int loadConfigData (int maskmode)
  { dataCounter      = 0L;
    // dataCounter was set to 0 just above so initTabControl builds the tab control on its first
    // call; the three button captions are then set.
    fixedFontButtonLabel = ebus.getString("auswählen");
    propFontButtonLabel = ebus.getString("auswählen");
    menuFontButtonLabel = ebus.getString("auswählen");
    // The current look and feel and the list of available ones are fetched from ebusmain.
    s_lookandfeel = ebusmain.__get_current_lookandfeel ();
    s_look_and_feel_list = ebusmain.__get_lookandfeels();
    fromLabel      = ebus.getString("von");
    nachLabel        = ebus.getString("nach");
    directionLabel = ebus.getString("Richtung");
    // directionOptions must hold four ";" entries, because every direction lookup reads entries 1
    // to 4 and stored directions 0 to 3 index into it.
    directionOptions = ebus.getString("von links oben nach rechts unten;von links nach rechts;von oben nach unten;von rechts oben nach links unten");
    // logFileLabel receives the log file name read from the data entry LOGFILE.
    logFileLabel    = ebusmain.__get_data_string (ebus.getString("LOGFILE"));
    
    // Each flag enables a tab or field group when nonzero; updateFieldEnabled and the tab macros
    // read them later.
    tab2_enabled        = ebusmain.__get_data (ebus.getString("EBCONFIG_STYLES"));
    tab3_enabled      = ebusmain.__get_data (ebus.getString("EBCONFIG_CONTROLS"));
    tab4_enabled        = ebusmain.__get_data (ebus.getString("EBCONFIG_COLORS"));
    tab5_enabled         = ebusmain.__get_data (ebus.getString("EBCONFIG_ICONS"));
    field6_enabled    = ebusmain.__get_data (ebus.getString("EBCONFIG_FONTHEIGHT"));
    field7_enabled     = ebusmain.__get_data (ebus.getString("EBCONFIG_FONTWIDTH"));
    field3_enabled= ebusmain.__get_data (ebus.getString("EBCONFIG_FIXEDFONTWIDTH"));
    group11_enabled     = ebusmain.__get_data (ebus.getString("EBCONFIG_FIELDFONT"));
    group8_enabled     = ebusmain.__get_data (ebus.getString("EBCONFIG_MENUEFONT"));
    group15_enabled      = ebusmain.__get_data (ebus.getString("EBCONFIG_TEXTFONT"));
    group19_enabled    = ebusmain.__get_data (ebus.getString("EBCONFIG_SELECTFONT"));
    
    // With all four tab flags 0 the dialog is not opened: an error message appears and -1 is
    // returned whether or not __errmes fails.
    if ((tab2_enabled == 0) && (tab3_enabled == 0)  && (tab4_enabled == 0) && (tab5_enabled == 0))
    { if (ebusmain.__errmes (maskmode,1,ebus.getString("Die Konfigurationsmaske ist gesperrt.")) == -1)
         return -1;
      else
      { finished   = true;
        if (finished) return -1;
      }
    }
    activateFl  = ebusmain.__activate (windowId,0,"",0);
    // Macro 50, loadDisplaySettings, reads all stored font, control and colour values into the
    // fields before any mask opens.
    if (__macros (50,maskmode)  == -1) return -1;
    // Each switch value is saved before it is changed (124 to 0, 139 to 0, 153 to 1, 109 to 0);
    // applySettings restores the saved values after the dialog.
    buttonFl= ebusmain.button_fl;
    ebusmain.__setSwitch (124,0);
    checkfieldsFl=ebusmain.checkfields_fl;
    ebusmain.__setSwitch (139,0);
    borderFl=ebusmain.border_fl;
    ebusmain.__setSwitch (153,1);
    originalNoFl= ebusmain.no_fl;
    ebusmain.__setSwitch (109,0);    

    // fieldmark_fl 1 gives the yes character, any other value the no character.
    if (ebusmain.fieldmark_fl == 1) fieldmark =ebusmain.__chr (ebusmain.eb_check_y);
    else                            fieldmark =ebusmain.__chr (ebusmain.eb_check_n);

    cancelFl     =0;
    // eb_tabcon 1 to 4 becomes "1" to "4"; anything else, e.g. 0, shows as "1".
    clientValue    = ebusmain.eb_tabcon;
    if (clientValue == 1) tabcon = "1";
    else if (clientValue == 2)  tabcon = "2";
    else if (clientValue == 3)  tabcon = "3";
    else if (clientValue == 4)  tabcon = "4";
    else  tabcon = "1";

    // eb_icon_type 2 ticks both icon options, 1 ticks only flat icons, any other value neither;
    // applySettings2 performs the reverse mapping.
    if (ebusmain.eb_icon_type == 2) s_gray_icons =ebusmain.__chr (ebusmain.eb_check_y);
    else                            s_gray_icons =ebusmain.__chr (ebusmain.eb_check_n);

    if (ebusmain.eb_icon_type == 1  || ebusmain.eb_icon_type==2)   
                                       s_icon       = ebusmain.__chr (ebusmain.eb_check_y);
    else                               s_icon       = ebusmain.__chr (ebusmain.eb_check_n);

    // The box style and extents are changed while the dialog runs; the two extents are saved first
    // so applySettings can restore them.
    ebusmain.eb_box_style        = -1;
    extentSave        = ebusmain.eb_box_extent_verti;
    ebusmain.eb_box_extent_verti = 0.4;
    extentSaveHori    = ebusmain.eb_box_extent_hori;
    ebusmain.eb_box_extent_hori  = 0.5;

    // Control names are saved; several macros (5, 29, 43, 46 and 52) write these copies back into
    // ebusmain.
    pushName = ebusmain.eb_push_name;
    radioName = ebusmain.eb_radio_name;
    checkName = ebusmain.eb_check_name;

    // Macro 51, registerKeys, sets the key bindings before mask 1 opens.
    if (__macros (51,maskmode)  == -1) return -1;
    // Mask 1 is placed at position 0, 0, read by showMainMask through ebus.wy and ebus.wx.
    ebusmain.wy = 0;
    ebusmain.wx = 0;
    // Hauptmaske
    if (a_start_wait (true,1,0,-1) == -1) return -1;
    // After mask 1 closes, macro 52 (applySettings) restores the saved switches, names and
    // extents. Macro 53 (applySettings2) applies the entered settings only when cancelFl is 1,
    // which macro 3, sendEscape, sets.
    if (__macros (52,maskmode)  == -1) return -1;
    if (cancelFl == 1)                             
    { if (__macros (53,maskmode)  == -1) return -1;
    }
    // finished is set and tested at once, so this path returns -1 and subbegin returns right
    // after.
    finished   = true;
    if (finished) return -1;
    return 1;
  }
    /**
     * Menu italic flag: checked when "menufontstyle" is 2 or 3; adds 2 to the menu font code on
     * save.
     */
    private String fontSlotB = "";
    /**
     * Check characters for the two inverse display options, decoded from "hilitemode" and encoded
     * back into eb_hilitemode.
     */
    private String highlightFlag = "";
    private String highlightAltFlag = "";
    /**
     * Scratch integer shared by many handlers for data values, bit decoding and call results.
     */
    private long dataValue;
    /**
     * Scratch number used to compare stored codes and key settings against 1.0, 2.0 and so on.
     */
    private double clientValue;
    /**
     * Copies of ebusmain's control names taken in loadConfigData.
     */
    private String pushName = "";
    private String radioName = "";
    private String checkName = "";
    /**
     * Half of dataValue during the bit decoding in loadDisplaySettings.
     */
    private long halfValue;
    /**
     * Scratch strings for the raw colour or type entry being parsed.
     */
    private String colorSpec = "";
    private String currentTypeCode = "";
    /**
     * Last drawn mark colour; drawMarkColorBar paints only when the colorFour values differ from
     * these.
     */
    private double cachedMarkRed;
    private double cachedMarkGreen;
    private double cachedMarkBlue;
    /**
     * Last drawn highlight, main, window and selection colours, compared by macros 59 to 62.
     */
    private double cachedHighlightRed;
    private double cachedHighlightGreen;
    private double cachedHighlightBlue;
    private double cachedMainRed;
    private double cachedMainGreen;
    private double cachedMainBlue;
    private double cachedWindowRed;
    private double cachedWindowGreen;
    private double cachedWindowBlue;
    private double cachedSelectRed;
    private double cachedSelectGreen;
    private double cachedSelectBlue;
    /**
     * Last drawn main gradient colours and direction, compared by drawGradientFill.
     */
    private double lastColorSlot1;
    private double lastColorSlot2;
    private double lastColorSlot3;
    private double lastColorSlot4;
    private double lastGradientEnd1;
    private double lastGradientEnd2;
    private long lastLevelIndex;
    /**
     * Last drawn window gradient colours and direction, compared by drawWindowGradient.
     */
    private double cachedWindowGradStartRed;
    private double cachedWindowGradStartGreen;
    private double cachedWindowGradStartBlue;
    private double cachedWindowGradEndRed;
    private double cachedWindowGradEndGreen;
    private double cachedWindowGradEndBlue;
    private long cachedGradientIndex;

    private int loadDisplaySettings(int i) {
        int tmp1 = 0;
        int tmp2 = 0;

        // Font names and heights come straight from data entries; the widths go through __val
        // because they are read as strings.
        secondaryFontName = ebusmain.__get_data_string(ebus.getString("fontprop"));
        fixedFontName = ebusmain.__get_data_string(ebus.getString("fontfixed"));
        fontHeight = ebusmain.__get_data(ebus.getString("fontheight"));
        fontWidth = ebusmain.__val(ebusmain.__get_data_string(ebus.getString("fontwidth")));
        fixedFontWidth = ebusmain.__val(ebusmain.__get_data_string(ebus.getString("fixedfontwidth")));
        menuFontName = ebusmain.__get_data_string(ebus.getString("menufont"));
        menuFontHeight = ebusmain.__get_data(ebus.getString("menufontheight"));

        // menufontstyle 1 ticks bold, 2 italic, 3 both; any other value leaves both unticked as
        // set just below.
        dataValue = ebusmain.__get_data(ebus.getString("menufontstyle"));
        boldFlag2 = ebusmain.__chr(ebusmain.eb_check_n);
        fontSlotB = ebusmain.__chr(ebusmain.eb_check_n);
        clientValue = dataValue;
        if (clientValue == 1.0) {
            boldFlag2 = ebusmain.__chr(ebusmain.eb_check_y);
        } else if (clientValue == 2.0) {
            fontSlotB = ebusmain.__chr(ebusmain.eb_check_y);
        } else if (clientValue == 3.0) {
            boldFlag2 = ebusmain.__chr(ebusmain.eb_check_y);
            fontSlotB = ebusmain.__chr(ebusmain.eb_check_y);
        }

        // Font settings are bit fields: each step halves the value and tests the lowest bit.
        dataValue = ebusmain.__get_data(ebus.getString("fieldfont"));
        // For fieldfont 5: half is 2 and 4 differs from 5, so the value is odd and "F" is chosen;
        // then 2 gives half 1 and is even, so bold stays unticked; then 1 gives half 0 and is odd,
        // so italic is ticked.
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            fieldBoldFlag = ebus.getString("P");
        } else {
            fieldBoldFlag = ebus.getString("F");
        }

        // The halved value becomes the input for the next bit.
        dataValue = (int) halfValue;
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            fieldFontBold = ebusmain.__chr(ebusmain.eb_check_n);
        } else {
            fieldFontBold = ebusmain.__chr(ebusmain.eb_check_y);
        }

        dataValue = (int) halfValue;
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            fieldFontItalic = ebusmain.__chr(ebusmain.eb_check_n);
        } else {
            fieldFontItalic = ebusmain.__chr(ebusmain.eb_check_y);
        }

        // textfont uses the same three-bit layout as fieldfont.
        dataValue = ebusmain.__get_data(ebus.getString("textfont"));
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            selectFontStyle = ebus.getString("P");
        } else {
            selectFontStyle = ebus.getString("F");
        }

        dataValue = (int) halfValue;
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            selectTextFontStyle = ebusmain.__chr(ebusmain.eb_check_n);
        } else {
            selectTextFontStyle = ebusmain.__chr(ebusmain.eb_check_y);
        }

        dataValue = (int) halfValue;
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            menuFontStyle = ebusmain.__chr(ebusmain.eb_check_n);
        } else {
            menuFontStyle = ebusmain.__chr(ebusmain.eb_check_y);
        }

        // selectfont uses the same layout again.
        dataValue = ebusmain.__get_data(ebus.getString("selectfont"));
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            boldItalicFlags = ebus.getString("P");
        } else {
            boldItalicFlags = ebus.getString("F");
        }

        dataValue = (int) halfValue;
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            boldFlag = ebusmain.__chr(ebusmain.eb_check_n);
        } else {
            boldFlag = ebusmain.__chr(ebusmain.eb_check_y);
        }

        dataValue = (int) halfValue;
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            italicFlag = ebusmain.__chr(ebusmain.eb_check_n);
        } else {
            italicFlag = ebusmain.__chr(ebusmain.eb_check_y);
        }

        // hilitemode above 0 and not 16 ticks the first option; above 15 ticks the second. So 15
        // gives the first only, 16 the second only and 31 both; 0 or less gives neither.
        dataValue = ebusmain.__get_data(ebus.getString("hilitemode"));
        highlightFlag = ebusmain.__chr(ebusmain.eb_check_n);
        highlightAltFlag = ebusmain.__chr(ebusmain.eb_check_n);
        if (dataValue > 0L) {
            if (dataValue != 16L) {
                highlightFlag = ebusmain.__chr(ebusmain.eb_check_y);
            }
            if (dataValue > 15L) {
                highlightAltFlag = ebusmain.__chr(ebusmain.eb_check_y);
            }
        }

        // Only the first ";" part of the uppercased entry is compared: EBUS_TYPE_00 gives "A",
        // EBUS_TYPE_01 to 05 give "1" to "5", anything else "S".
        colorSpec = EbusStatic.substr(
                ebusmain.__upper(ebusmain.__get_data_string(ebus.getString("EBUS_PUSHBUTTON$"))), ";", 1);
        currentTypeCode = colorSpec;
        if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_00"))) {
            button_typ = ebus.getString("A");
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_01"))) {
            button_typ = "1";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_02"))) {
            button_typ = "2";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_03"))) {
            button_typ = "3";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_04"))) {
            button_typ = "4";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_05"))) {
            button_typ = "5";
        } else {
            button_typ = ebus.getString("S");
        }

        // Radio button entries are matched only up to EBUS_TYPE_03.
        colorSpec = EbusStatic.substr(
                ebusmain.__upper(ebusmain.__get_data_string(ebus.getString("EBUS_RADIOBUTTON$"))), ";", 1);
        currentTypeCode = colorSpec;
        if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_00"))) {
            radiobutton_typ = ebus.getString("A");
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_01"))) {
            radiobutton_typ = "1";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_02"))) {
            radiobutton_typ = "2";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_03"))) {
            radiobutton_typ = "3";
        } else {
            radiobutton_typ = ebus.getString("S");
        }

        // Checkbox entries likewise stop at EBUS_TYPE_03.
        colorSpec = EbusStatic.substr(
                ebusmain.__upper(ebusmain.__get_data_string(ebus.getString("EBUS_CHECKBOX$"))), ";", 1);
        currentTypeCode = colorSpec;
        if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_00"))) {
            checkbox_typ = ebus.getString("A");
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_01"))) {
            checkbox_typ = "1";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_02"))) {
            checkbox_typ = "2";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_03"))) {
            checkbox_typ = "3";
        } else {
            checkbox_typ = ebus.getString("S");
        }

        // Colour settings are stored as "r;g;b".
        colorSpec = ebusmain.__get_data_string(ebus.getString("MARK_BACKGROUNDCOLOR"));
        colorFourRed = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorFourGreen = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorFourBlue = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        // The mark cache equals the loaded colour, so drawMarkColorBar skips painting until the
        // colour changes. The caches below are set one below the loaded red value, so their first
        // comparison fails and their bar is painted.
        cachedMarkRed = colorFourRed;
        cachedMarkGreen = colorFourGreen;
        cachedMarkBlue = colorFourBlue;

        colorSpec = ebusmain.__get_data_string(ebus.getString("HILITE_BACKGROUNDCOLOR"));
        colorFiveRed = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorFiveGreen = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorFiveBlue = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        // Example: red 200 gives a cached red of 199, so macro 59 sees a difference on its first
        // run.
        cachedHighlightRed = colorFiveRed - 1.0;
        cachedHighlightGreen = colorFiveGreen;
        cachedHighlightBlue = colorFiveBlue;

        colorSpec = ebusmain.__get_data_string(ebus.getString("MAIN_BACKGROUNDCOLOR"));
        colorSixRed = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorSixGreen = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorSixBlue = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        cachedMainRed = colorSixRed - 1.0;
        cachedMainGreen = colorSixGreen;
        cachedMainBlue = colorSixBlue;

        colorSpec = ebusmain.__get_data_string(ebus.getString("WINDOW_BACKGROUNDCOLOR"));
        colorSevenRed = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorSevenGreen = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorSevenBlue = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        cachedWindowRed = colorSevenRed - 1.0;
        cachedWindowGreen = colorSevenGreen;
        cachedWindowBlue = colorSevenBlue;

        colorSpec = ebusmain.__get_data_string(ebus.getString("SELECT_BACKGROUNDCOLOR"));
        colorSlot13 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorSlot14 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorSlot15 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        cachedSelectRed = colorSlot13 - 1.0;
        cachedSelectGreen = colorSlot14;
        cachedSelectBlue = colorSlot15;

        colorSpec = ebusmain.__get_data_string(ebus.getString("MAIN_GRADIENTCOLOR1"));
        gradientOneValue1 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        gradientOneValue2 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        gradientOneValue3 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        // The main gradient caches start with red one lower, so the first drawGradientFill paints.
        lastColorSlot1 = gradientOneValue1 - 1.0;
        lastColorSlot2 = gradientOneValue2;
        lastColorSlot3 = gradientOneValue3;

        colorSpec = ebusmain.__get_data_string(ebus.getString("MAIN_GRADIENTCOLOR2"));
        gradientOneValue4 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        gradientEnd1 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        gradientEnd2 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        lastColorSlot4 = gradientOneValue4 - 1.0;
        lastGradientEnd1 = gradientEnd1;
        lastGradientEnd2 = gradientEnd2;

        // Stored directions above 3 fall back to 0; the text is entry index + 1 of
        // directionOptions, e.g. 2 selects the third entry.
        dataValue = ebusmain.__get_data(ebus.getString("MAIN_GRADIENTRICHTUNG"));
        if (dataValue > 3L) {
            dataValue = 0L;
        }
        gradientOneList = EbusStatic.substr(directionOptions, ";", (int) (dataValue + 1L));
        // The cached direction index matches the loaded one; only the lowered red value forces the
        // first paint.
        lastLevelIndex = (int) dataValue;

        colorSpec = ebusmain.__get_data_string(ebus.getString("WINDOW_GRADIENTCOLOR1"));
        colorSlot27 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorSlot28 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorSlot29 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        cachedWindowGradStartRed = colorSlot27 - 1.0;
        cachedWindowGradStartGreen = colorSlot28;
        cachedWindowGradStartBlue = colorSlot29;

        colorSpec = ebusmain.__get_data_string(ebus.getString("WINDOW_GRADIENTCOLOR2"));
        colorSlot31 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorSlot32 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorSlot33 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        cachedWindowGradEndRed = colorSlot31 - 1.0;
        cachedWindowGradEndGreen = colorSlot32;
        cachedWindowGradEndBlue = colorSlot33;

        dataValue = ebusmain.__get_data(ebus.getString("WINDOW_GRADIENTRICHTUNG"));
        if (dataValue > 3L) {
            dataValue = 0L;
        }
        gradientKeyword = EbusStatic.substr(directionOptions, ";", (int) (dataValue + 1L));
        cachedGradientIndex = (int) dataValue;

        return 1;
    }

    private int registerKeys(int i) {
        int tmp1 = 0;
        int tmp2 = 0;

        // Slots 1 to 20, 36 and 38 are passed to __onfu with -1 before slot 23 is bound to macro
        // 54, the number of finish, under the name EBCONFIG.ESC.
        ebusmain.__onfu(1, windowId, onKey, -1, "");
        ebusmain.__onfu(2, windowId, onKey, -1, "");
        ebusmain.__onfu(3, windowId, onKey, -1, "");
        ebusmain.__onfu(4, windowId, onKey, -1, "");
        ebusmain.__onfu(5, windowId, onKey, -1, "");
        ebusmain.__onfu(6, windowId, onKey, -1, "");
        ebusmain.__onfu(7, windowId, onKey, -1, "");
        ebusmain.__onfu(8, windowId, onKey, -1, "");
        ebusmain.__onfu(9, windowId, onKey, -1, "");
        ebusmain.__onfu(10, windowId, onKey, -1, "");
        ebusmain.__onfu(11, windowId, onKey, -1, "");
        ebusmain.__onfu(12, windowId, onKey, -1, "");
        ebusmain.__onfu(13, windowId, onKey, -1, "");
        ebusmain.__onfu(14, windowId, onKey, -1, "");
        ebusmain.__onfu(15, windowId, onKey, -1, "");
        ebusmain.__onfu(16, windowId, onKey, -1, "");
        ebusmain.__onfu(17, windowId, onKey, -1, "");
        ebusmain.__onfu(18, windowId, onKey, -1, "");
        ebusmain.__onfu(19, windowId, onKey, -1, "");
        ebusmain.__onfu(20, windowId, onKey, -1, "");
        ebusmain.__onfu(36, windowId, onKey, -1, "");
        ebusmain.__onfu(38, windowId, onKey, -1, "");
        ebusmain.__onfu(23, windowId, onKey, 54, "EBCONFIG.ESC");

        // Macro 55 is runKeyActions, which binds the key stored in VAR47 to macro 57.
        if (__macros(55, i) == -1) {
            return -1;
        }

        return 1;
    }

    private int applySettings(int i) {
        int tmp1 = 0;
        int tmp2 = 0;

        // Names and box extents saved in loadConfigData are written back to ebusmain.
        ebusmain.eb_push_name = pushName;
        ebusmain.eb_radio_name = radioName;
        ebusmain.eb_check_name = checkName;
        ebusmain.eb_box_extent_hori = extentSaveHori;
        ebusmain.eb_box_extent_verti = extentSave;

        ebusmain.__gr_showicons(windowId);

        // Only a saved value of exactly 1 turns a switch back on; any other value restores 0.
        if (buttonFl == 1L) {
            ebusmain.__setSwitch(124, 1);
        } else {
            ebusmain.__setSwitch(124, 0);
        }

        if (checkfieldsFl == 1L) {
            ebusmain.__setSwitch(139, 1);
        } else {
            ebusmain.__setSwitch(139, 0);
        }

        if (borderFl == 1L) {
            ebusmain.__setSwitch(153, 1);
        } else {
            ebusmain.__setSwitch(153, 0);
        }

        if (originalNoFl == 1L) {
            ebusmain.__setSwitch(109, 1);
        } else {
            ebusmain.__setSwitch(109, 0);
        }

        // tabcon is parsed as a number for eb_tabcon before the window is activated.
        ebusmain.eb_tabcon = (int) ebusmain.__val(tabcon);
        // The window is activated with 1 as last argument, where loadConfigData passed 0.
        dataValue = ebusmain.__activate(windowId, 0, "", 1);

        return 1;
    }

		private long dataCounter;
		private String temp="";
		private long gradientIndex;
		private long loopIndex;
		private long key_action1;
		private long key_action2;
		private long key_action3;
		private double savedHeaderSize;
		private double savedPushDepth;

		private int applySettings2(int maskenstatus){

			// Names are passed through __noblank(1, …) before use.
			ebusmain.__set_lookandfeel(EbusStatic.__noblank(1,s_lookandfeel));

			//Font
			ebusmain.__fontname(1,EbusStatic.__noblank(1,fixedFontName));
			ebusmain.__fontname(0,EbusStatic.__noblank(1,secondaryFontName));
			ebusmain.__gr_menuefontname(EbusStatic.__noblank(1,menuFontName));
			ebus.__gr_fontheight((int) fontHeight);
			ebus.__gr_fontwidth(0,fontWidth);
			ebus.__gr_fontwidth(1,fixedFontWidth);
			ebusmain.__gr_menuefontheight((int) menuFontHeight);

			//Eingabefelder: Stilbits 1, 2 und 4 aufsummieren
			if (ebusmain.__vgl(fieldBoldFlag,1,ebus.getString("F")))
				dataValue=1;
			else 
				dataValue=0;

			// Example: "F", bold ticked and italic ticked give 1 + 2 + 4 = 7, the reverse of the
			// bit decoding in loadDisplaySettings.
			if (ebusmain.__vgl(fieldFontBold,1,ebusmain.__chr(ebusmain.eb_check_y)))
				dataValue+=2;
			if (ebusmain.__vgl(fieldFontItalic,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=4;
			ebusmain.__gr_fieldfont((int)dataValue); 

			//Textfont
			if (ebusmain.__vgl(selectFontStyle,1,ebus.getString("F")))
				dataValue=1;
			else
				dataValue=0;
			if (ebusmain.__vgl(selectTextFontStyle,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=2;
			if (ebusmain.__vgl(menuFontStyle,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=4;
			ebus.__gr_textfont((int)dataValue); 

			//Menuefont
			dataValue=0;
			// The menu code starts at 0: bold adds 1 and italic adds 2, so both give 3, matching
			// the menufontstyle values read at load.
			if (ebusmain.__vgl(boldFlag2,1,ebusmain.__chr(ebusmain.eb_check_y)))
				dataValue++;
			if (ebusmain.__vgl(fontSlotB,1,ebusmain.__chr(ebusmain.eb_check_y)))
				dataValue+=2;
			ebusmain.__gr_menuefont((int)dataValue); 

			//Auswahlfont
			if (ebusmain.__vgl(boldItalicFlags,1,ebus.getString("F")))
				dataValue=1;
			else
				dataValue=0;
			if (ebusmain.__vgl(boldFlag,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=2;
			if (ebusmain.__vgl(italicFlag,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				dataValue+=4;
			// The selection font code is stored directly in eb_select_font.
			ebusmain.eb_select_font=(int)dataValue;

			// The two options encode as 15 for the first only, 31 for both, 16 for the second only
			// and 0 for neither, the values loadDisplaySettings decodes.
			if (ebusmain.__vgl(highlightFlag,1,ebusmain.__chr(ebusmain.eb_check_y))){
				ebusmain.eb_hilitemode=15;
				if (ebusmain.__vgl(highlightAltFlag,1,ebusmain.__chr(ebusmain.eb_check_y)))
					ebusmain.eb_hilitemode=31;
			}
			else{
				ebusmain.eb_hilitemode=0;
				if (ebusmain.__vgl(highlightAltFlag,1,ebusmain.__chr(ebusmain.eb_check_y)))
					ebusmain.eb_hilitemode=16;
			}

			// Switch 131 follows the field marking option.
			if (ebusmain.__vgl(fieldmark,1,ebusmain.__chr(ebusmain.eb_check_y))) 
				ebusmain.__setSwitch(131,1);
			else
				ebusmain.__setSwitch(131,0);   

			// Macro 56, setTypeNames, maps the control type codes to names before the colours are
			// applied; a -1 from it stops the save here.
			if (__macros(56,maskenstatus)==-1)
				return -1;

			//Farben
			ebusmain.__textcolor(4,(int) colorFourRed,(int) colorFourGreen,(int) colorFourBlue);
			// Colour components are truncated to int; slots 4 to 7 and 13 receive the mark,
			// highlight, main, window and selection colours.
			ebusmain.__textcolor(5,(int) colorFiveRed,(int) colorFiveGreen,(int) colorFiveBlue);
			ebusmain.__textcolor(6,(int) colorSixRed,(int)colorSixGreen,(int)colorSixBlue);
			ebusmain.__textcolor(7,(int)colorSevenRed,(int) colorSevenGreen,(int)colorSevenBlue);

			ebusmain.__textcolor(13,(int)colorSlot13,(int)colorSlot14,(int)colorSlot15);

			//Index der gewaehlten Richtung in der Optionsliste suchen
			gradientIndex=0;
			// Example: with gradientOneList equal to the third entry, gradientIndex ends as 2; no
			// match leaves 0.
			for (loopIndex=1; loopIndex<=4; loopIndex++){

				if (ebusmain.__vgl(gradientOneList,1,EbusStatic.substr(directionOptions,";",(int)loopIndex))) {
					gradientIndex=loopIndex-1;
				}
			}

			// Gradient 1 takes the main window start and end colours with the found direction;
			// gradient 2 below takes the window colours.
			ebusmain.__gradientcolor(true,1,(int)gradientOneValue1,(int)gradientOneValue2,(int)gradientOneValue3,(int)gradientOneValue4,(int)gradientEnd1,(int)gradientEnd2,(int)gradientIndex);

			gradientIndex=0;
			for (loopIndex=1; loopIndex<=4; loopIndex++){
				if (ebusmain.__vgl(gradientKeyword,1,EbusStatic.substr(directionOptions,";",(int)loopIndex)))
					gradientIndex=loopIndex-1;
			}

			ebusmain.__gradientcolor(true,2,(int)colorSlot27,(int)colorSlot28,(int)colorSlot29,(int)colorSlot31,(int) colorSlot32,(int)colorSlot33,(int)gradientIndex); 


			// Icon type 2 is possible only when s_icon is ticked as well. s_gray_icons on its own
			// leaves the type at 0.
			ebusmain.eb_icon_type=0;
			if (ebusmain.__vgl(s_icon,1,ebusmain.__chr(ebusmain.eb_check_y))) { 
				ebusmain.eb_icon_type=1;
				if (ebusmain.__vgl(s_gray_icons,1,ebusmain.__chr(ebusmain.eb_check_y)))
					ebusmain.eb_icon_type=2;
			}

			// VAR48 holds a key number; 1 to 20 bind that slot to macro 57 with "@leer.gif", and
			// values outside 1 to 23 bind nothing.
			key_action1=ebusmain.__get_data(ebus.getString("VAR48"));
			clientValue=key_action1;

			//Werte 21 bis 23 belegen die Tasten 36 bis 38
			if (clientValue==1.0)
				ebusmain.__onfu(1,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==2.0)
				ebusmain.__onfu(2,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==3.0)
				ebusmain.__onfu(3,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if(clientValue==4.0)
				ebusmain.__onfu(4,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if(clientValue==5.0)
				ebusmain.__onfu(5,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==6.0)
				ebusmain.__onfu(6,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==7.0)
				ebusmain.__onfu(7,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==8.0)
				ebusmain.__onfu(8,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==9.0)
				ebusmain.__onfu(9,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==10.0)
				ebusmain.__onfu(10,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==11.0)
				ebusmain.__onfu(11,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==12.0)
				ebusmain.__onfu(12,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==13.0)
				ebusmain.__onfu(13,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==14.0)
				ebusmain.__onfu(14,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if (clientValue==15.0)
				ebusmain.__onfu(15,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==16.0)
				ebusmain.__onfu(16,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==17.0)
				ebusmain.__onfu(17,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==18.0)
				ebusmain.__onfu(18 ,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==19.0)
				ebusmain.__onfu(19, windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==20.0)
				ebusmain.__onfu(20, windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==21.0)
				ebusmain.__onfu(36,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==22.0)
				ebusmain.__onfu(37,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==23.0)
				ebusmain.__onfu(38,windowId,onKey, 57,ebus.getString("@leer.gif"));

			// VAR49 is mapped the same way as VAR48.
			key_action2=ebusmain.__get_data(ebus.getString("VAR49"));
			clientValue=key_action2;

			if (clientValue==1.0)
				ebusmain.__onfu(1,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==2.0)
				ebusmain.__onfu(2,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==3.0)
				ebusmain.__onfu(3,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if(clientValue==4.0)
				ebusmain.__onfu(4,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if(clientValue==5.0)
				ebusmain.__onfu(5,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==6.0)
				ebusmain.__onfu(6,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==7.0)
				ebusmain.__onfu(7,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==8.0)
				ebusmain.__onfu(8,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==9.0)
				ebusmain.__onfu(9,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==10.0)
				ebusmain.__onfu(10,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==11.0)
				ebusmain.__onfu(11,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==12.0)
				ebusmain.__onfu(12,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==13.0)
				ebusmain.__onfu(13,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==14.0)
				ebusmain.__onfu(14,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if (clientValue==15.0)
				ebusmain.__onfu(15,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==16.0)
				ebusmain.__onfu(16,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==17.0)
				ebusmain.__onfu(17,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==18.0)
				ebusmain.__onfu(18 ,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==19.0)
				ebusmain.__onfu(19, windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==20.0)
				ebusmain.__onfu(20, windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==21.0)
				ebusmain.__onfu(36,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==22.0)
				ebusmain.__onfu(37,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==23.0)
				ebusmain.__onfu(38,windowId,onKey, 57,ebus.getString("@leer.gif")); 

			return 1;
		}




		/**
		 * Always returns -1 once macro 52 has not already returned -1, because finished is set to
		 * true just before it is tested. Only a -1 from macro 52 ends the method earlier, and that
		 * is also -1.
		 */
		private int finish(int maskenstatus){		

			if (__macros(52,maskenstatus)==-1)
				return -1;

			finished=true;

			if (finished)
				return -1;
			else
				return 1;


		}



		/**
		 * Builds the tab control once. After the first call dataCounter is 1, and since
		 * maskState is forced to 0 right before the check, every later call returns 1 at once.
		 */
		private int initTabControl(int maskenstatus)
		{
			if(dataCounter==1){
			maskState=0;

			if(maskState==0)
				return 1;
			}

			dataCounter=1;

			// Header size and push depth are saved, set to 1.5 and 2 for the __tabcon call, and
			// restored afterwards.
			savedHeaderSize=ebusmain.eb_tabcon_headersize;
			ebusmain.eb_tabcon_headersize=1.5;

			savedPushDepth=ebusmain.eb_push_depth;
			ebusmain.eb_push_depth=2;

			// Bitmap mode is set to 1 and not restored.
			ebusmain.eb_tabcon_bitmapmode=1;
			// __tabcon lists tabs "2;3;4;5;6", the same numbers __masken dispatches on for the
			// font, control, colour, look-and-feel and log masks.
			dataValue=ebus.__tabcon(windowId,1,0,-1,0,3.0,2.0,17.0,77.0,-1,"2;3;4;5;6");

			// A nonzero result is reported with the code appended; the method then still restores
			// the saved values unless __errmes returns -1.
			if (dataValue!=0 )
				if (ebusmain.__errmes(maskenstatus,1,ebus.getString("Fehler")+ebusmain.__str(1,dataValue))==-1)
					return -1;

			ebusmain.eb_tabcon_headersize=savedHeaderSize;
			ebusmain.eb_push_depth=(int)savedPushDepth;

			// finished is then set, so the first call returns -1.
			finished=true;

			if (finished)
				return -1;
			else
				return 1;

		}

		/**
		 * Macro 3 sets cancelFl to 1 so loadConfigData runs macro 53 after mask 1 closes, and
		 * pushes Esc to close it. Macro 4, onEscape, pushes the same key without the flag, so
		 * macro 53 is then skipped.
		 */
		private int sendEscape(int maskenstatus){

			//Esc-Taste simulieren
			cancelFl=1;
			ebusmain.__ungetchar(ebusmain.e_esc,0);

			return 1;  

		}

		/**
		 * Macro 57, the macro that applySettings2 and runKeyActions bind keys to; it returns 1
		 * without side effects.
		 */
		private int doNothing(int maskenstatus){

			// Dummymethode - Nichts tun
			return 1;  

		}

		/**
		 * Macro 56 maps each control type code to the name ebusmain uses: "S" to an empty name,
		 * "A" to EBUS_TYPE_00, digits to EBUS_TYPE_0n. An unknown code, e.g. an empty string,
		 * falls back to EBUS_TYPE_00 and rewrites the variable to "A".
		 */
		private int setTypeNames(int maskenstatus){

			//Pushbutton
			temp=button_typ;
			if (ebusmain.__vgl(temp,1,ebus.getString("S")))
				ebusmain.eb_push_name="";
			else if (ebusmain.__vgl(temp,1,ebus.getString("A")))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_00");
			else if (ebusmain.__vgl(temp,1,"1"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_01");
			else if (ebusmain.__vgl(temp,1,"2"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_02");
			else if (ebusmain.__vgl(temp,1,"3"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_03");
			else if (ebusmain.__vgl(temp,1,"4"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_04");
			else if (ebusmain.__vgl(temp,1,"5"))
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_05");
			else
			{
				ebusmain.eb_push_name=ebus.getString("EBUS_TYPE_00");
				button_typ=ebus.getString("A");
			}

			//Radiobutton
			temp=radiobutton_typ;
			// Radio and checkbox types accept codes only up to "3"; "4" or "5" fall back to
			// EBUS_TYPE_00 and "A".
			if (ebusmain.__vgl(temp,1,ebus.getString("S")))
				ebusmain.eb_radio_name="";
			else if (ebusmain.__vgl(temp,1,ebus.getString("A")))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_00");
			else if (ebusmain.__vgl(temp,1,"1"))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_01");
			else if (ebusmain.__vgl(temp,1,"2"))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_02");
			else if (ebusmain.__vgl(temp,1,"3"))
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_03");
			else
			{
				ebusmain.eb_radio_name=ebus.getString("EBUS_TYPE_00");
				radiobutton_typ=ebus.getString("A");
			}

			//Checkbutton
			temp=checkbox_typ;
			if (ebusmain.__vgl(temp,1,ebus.getString("S")))
				ebusmain.eb_check_name="";
			else if (ebusmain.__vgl(temp,1,ebus.getString("A")))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_00");
			else if (ebusmain.__vgl(temp,1,"1"))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_01");
			else if (ebusmain.__vgl(temp,1,"2"))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_02");
			else if (ebusmain.__vgl(temp,1,"3"))
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_03");
			else
			{
				ebusmain.eb_check_name=ebus.getString("EBUS_TYPE_00");
				checkbox_typ=ebus.getString("A");
			}
			return 1;  		  
		}

		/**
		 * Macro 55 binds the key stored in VAR47 to macro 57 with the same number mapping
		 * applySettings2 uses.
		 */
		private int runKeyActions(int maskenstatus){

			key_action3=ebusmain.__get_data(ebus.getString("VAR47"));
			clientValue=key_action3;

			//Werte 21 bis 23 belegen die Tasten 36 bis 38
			if (clientValue==1.0)
				ebusmain.__onfu(1,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==2.0)
				ebusmain.__onfu(2,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==3.0)
				ebusmain.__onfu(3,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if(clientValue==4.0)
				ebusmain.__onfu(4,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if(clientValue==5.0)
				ebusmain.__onfu(5,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==6.0)
				ebusmain.__onfu(6,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==7.0)
				ebusmain.__onfu(7,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==8.0)
				ebusmain.__onfu(8,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==9.0)
				ebusmain.__onfu(9,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==10.0)
				ebusmain.__onfu(10,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==11.0)
				ebusmain.__onfu(11,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==12.0)
				ebusmain.__onfu(12,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==13.0)
				ebusmain.__onfu(13,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==14.0)
				ebusmain.__onfu(14,windowId,onKey,57,ebus.getString("@leer.gif")); 
			else if (clientValue==15.0)
				ebusmain.__onfu(15,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==16.0)
				ebusmain.__onfu(16,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==17.0)
				ebusmain.__onfu(17,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==18.0)
				ebusmain.__onfu(18 ,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==19.0)
				ebusmain.__onfu(19, windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==20.0)
				ebusmain.__onfu(20, windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==21.0)
				ebusmain.__onfu(36,windowId,onKey,57,ebus.getString("@leer.gif"));
			else if (clientValue==22.0)
				ebusmain.__onfu(37,windowId,onKey, 57,ebus.getString("@leer.gif"));
			else if (clientValue==23.0)
				ebusmain.__onfu(38,windowId,onKey, 57,ebus.getString("@leer.gif"));


			return 1;
		}

/**
 * Flags of the style, control, colour and icon tabs (2 to 5); 0 switches the tab off.
 */
private long    tab2_enabled;
private long    tab3_enabled;
private long    tab4_enabled;
private long    tab5_enabled;
/**
 * Flags for single font fields and field groups of mask 5; 0 disables them in updateFieldEnabled.
 */
private long    field6_enabled;
private long    field7_enabled;
private long    field3_enabled;
private long    group11_enabled;
private long    group8_enabled;
private long    group15_enabled;
private long    group19_enabled;
/**
 * Scratch result of tab activation and drawing calls.
 */
private long    call_result;
/**
 * Field number read from client variable 55 in validateColorRange.
 */
private double  current_fenr;
/**
 * Direction code and loop counter of drawGradientFill.
 */
private long    g_code;
private long    counter_g;
/**
 * Style, size and return code of the last font dialog.
 */
private String  fontstyle ="";
private long    fontsize;
private long    font_retcode;

	// Puts an escape key back into the input queue.
	private int onEscape(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		ebusmain.__ungetchar(ebusmain.e_esc,0); 		return(1);
		}

	/**
	 * Macro 5, run before the font mask: restores the control names and calls __activateTabcon(0,
	 * n) for each tab 2 to 5 whose flag is 0, adding the results into tcp_start.
	 */
	private int activateTabsAndCopyNames(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		ebusmain.eb_push_name = pushName; 	ebusmain.eb_radio_name = radioName; 	ebusmain.eb_check_name = checkName; 	if	(tab2_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,2);
			}
		if	(tab3_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,3);
			}
		if	(tab4_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,4);
			}
		if	(tab5_enabled == 0)
			{
			call_result = tcp_start + ebusmain.__activateTabcon(0,5);
			}
		return(1);
		}

	// Switches tabs off as flagged, moves away from tab 2 if it is off and enables or disables the mask fields.
	private int updateFieldEnabled(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		if	(tab3_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,3);
			}
		if	(tab4_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,4);
			}
		if	(tab5_enabled == 0)
			{
			call_result = tcp_start += ebusmain.__activateTabcon(0,5);
			}
		// If tab 2 is off, the dialog moves to tab 3, else 4, else 5. A zero tcp_start after that
		// call, which also includes the results added above, sets maskState 1 and errorResult -1
		// and returns -1.
		if	(tab2_enabled == 0)
			{
			if	(tab3_enabled == 1)
				{
				call_result = tcp_start += ebusmain.__activateTabcon(2,3);
				if	(tcp_start == 0)
					{
					maskState = 1;
					errorResult = -1;
					return(-1);
					}
				}
			else if	(tab4_enabled == 1)
				{
				call_result = tcp_start += ebusmain.__activateTabcon(2,4);
				if	(tcp_start == 0)
					{
					maskState = 1;
					errorResult = -1;
					return(-1);
					}
				}
			else
				{
				call_result = tcp_start += ebusmain.__activateTabcon(2,5);
				if	(tcp_start == 0)
					{
					maskState = 1;
					errorResult = -1;
					return(-1);
					}
				}
			}
		// Fields 6, 7 and 3 of mask 5 are the proportional height, proportional width and fixed
		// width; each flag enables its field when nonzero.
		if	(field6_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,6);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,6);
			}
		if	(field7_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,7);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,7);
			}
		if	(field3_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,3);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,3);
			}
		// group11 toggles fields 11 to 14 together, the mask field style row.
		if	(group11_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,11);
		if	(maske5 != null)
				maske5.enableField(0,12);
		if	(maske5 != null)
				maske5.enableField(0,13);
		if	(maske5 != null)
				maske5.enableField(0,14);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,11);
		if	(maske5 != null)
				maske5.enableField(1,12);
		if	(maske5 != null)
				maske5.enableField(1,13);
		if	(maske5 != null)
				maske5.enableField(1,14);
			}
		// group15 toggles fields 15 to 18, the text style row.
		if	(group15_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,15);
		if	(maske5 != null)
				maske5.enableField(0,16);
		if	(maske5 != null)
				maske5.enableField(0,17);
		if	(maske5 != null)
				maske5.enableField(0,18);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,15);
		if	(maske5 != null)
				maske5.enableField(1,16);
		if	(maske5 != null)
				maske5.enableField(1,17);
		if	(maske5 != null)
				maske5.enableField(1,18);
			}
		// group19 toggles fields 19 to 22, the selection style row.
		if	(group19_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,19);
		if	(maske5 != null)
				maske5.enableField(0,20);
		if	(maske5 != null)
				maske5.enableField(0,21);
		if	(maske5 != null)
				maske5.enableField(0,22);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,19);
		if	(maske5 != null)
				maske5.enableField(1,20);
		if	(maske5 != null)
				maske5.enableField(1,21);
		if	(maske5 != null)
				maske5.enableField(1,22);
			}
		// group8 toggles the menu font fields 8, 9 and 10 and the menu style checks 23 and 24.
		if	(group8_enabled == 0)
			{
			if	(maske5 != null)
				maske5.enableField(0,8);
		if	(maske5 != null)
				maske5.enableField(0,10);
		if	(maske5 != null)
				maske5.enableField(0,23);
		if	(maske5 != null)
				maske5.enableField(0,24);
		if	(maske5 != null)
				maske5.enableField(0,9);
			}
		else
			{
			if	(maske5 != null)
				maske5.enableField(1,8);
		if	(maske5 != null)
				maske5.enableField(1,10);
		if	(maske5 != null)
				maske5.enableField(1,23);
		if	(maske5 != null)
				maske5.enableField(1,24);
		if	(maske5 != null)
				maske5.enableField(1,9);
			}
		return(1);
		}

	private int choosePrimaryFont(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The dialog always starts with no style, and the height is truncated, so 10.5 is passed
		// as 10. The name and size are taken back only on a nonzero return code. fontHeight itself
		// is never written here.
		fontstyle = ""; 	fontsize = (int)fontHeight; 	EbusChooseFontRetcode font_result = ebusmain.__choosefont(1, fixedFontName, fontstyle, (int)fontsize); 	font_retcode = font_result.returnCode;
		if	(font_result.returnCode != 0)
			{
			fixedFontName = font_result.fontname;
			fontstyle = font_result.fontstyle;
			fontsize = font_result.fontsize;
			}
		// Only field 1 of mask 2 is refreshed afterwards.
		__display(2,1); 		return(1);
		}

	/**
	 * Macro 8 follows the flow of macro 7 for the proportional font, starting from fontHeight, and
	 * refreshes only field 4.
	 */
	private int chooseSecondaryFont(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		fontstyle = ""; 	fontsize = (int)fontHeight; 	EbusChooseFontRetcode font_result = ebusmain.__choosefont(1, secondaryFontName, fontstyle, (int)fontsize); 	font_retcode = font_result.returnCode;
		if	(font_result.returnCode != 0)
			{
			secondaryFontName = font_result.fontname;
			fontstyle = font_result.fontstyle;
			fontsize = font_result.fontsize;
			}
		__display(2,4); 		return(1);
		}

	// The bold and italic check fields are turned into a font style and back after the font dialog.
	private int chooseStyledFont(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		// The start style is built from the two menu checks, e.g. both ticked give the translated
		// "fett" followed by "kursiv".
		fontstyle = ""; 	if	(ebusmain.__vgl(boldFlag2,1,ebusmain.__chr(ebusmain.eb_check_y)))
			fontstyle = fontstyle+(ebus.getString("fett"));
	if	(ebusmain.__vgl(fontSlotB,1,ebusmain.__chr(ebusmain.eb_check_y)))
			fontstyle = fontstyle+(ebus.getString("kursiv"));
	fontsize = (int)menuFontHeight; 	EbusChooseFontRetcode font_result = ebusmain.__choosefont(1, menuFontName, fontstyle, (int)fontsize); 	font_retcode = font_result.returnCode;
		if	(font_result.returnCode != 0)
			{
			menuFontName = font_result.fontname;
			fontstyle = font_result.fontstyle;
			fontsize = font_result.fontsize;
			}
		// menuFontHeight always takes fontsize, which is either the dialog's size or the truncated
		// old height.
		menuFontHeight = fontsize;
		// Each flag is derived again by searching the returned style for its translated word; a
		// result above 0 ticks it.
		if	(ebusmain.__inst(1, fontstyle,ebus.getString("fett")) > 0)
			boldFlag2 = ebusmain.__chr(ebusmain.eb_check_y);
	else
			boldFlag2 = ebusmain.__chr(ebusmain.eb_check_n);
	if	(ebusmain.__inst(1, fontstyle,ebus.getString("kursiv")) > 0)
			fontSlotB = ebusmain.__chr(ebusmain.eb_check_y);
	else
			fontSlotB = ebusmain.__chr(ebusmain.eb_check_n);
	// The whole current mask is redrawn because the name, the height and two flags may have
	// changed.
	__displayAll(); 		return(1);
		}

	/**
	 * Macro 10, run before the controls mask: empties the three control names in ebusmain.
	 */
	private int clearNames(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		ebusmain.eb_push_name = ""; 	ebusmain.eb_radio_name = ""; 	ebusmain.eb_check_name = ""; 		return(1);
		}

	/**
	 * Macro 11 turns tab 2 off again when its flag is 0.
	 */
	private int activateTab2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		if	(tab2_enabled == 0)
			{
			call_result = tcp_start + ebusmain.__activateTabcon(0,2);
			}
		return(1);
		}

	/**
	 * Macros 12 to 18 each set button_typ to one code and redraw the whole current mask, so every
	 * BUTTON_TYP$ radio shows the new value.
	 */
	private int setPrimaryModeS(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ = ebus.getString("S"); 	__displayAll(); 		return(1);
		}

	private int setPrimaryModeA(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ = ebus.getString("A"); 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode1(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ ="1"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ ="2"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode3(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ ="3"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode4(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ ="4"; 	__displayAll(); 		return(1);
		}

	private int setPrimaryMode5(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		button_typ ="5"; 	__displayAll(); 		return(1);
		}

	/**
	 * Macros 19 to 23 do the same for checkbox_typ.
	 */
	private int setSecondaryModeS(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		checkbox_typ = ebus.getString("S"); 	__displayAll(); 		return(1);
		}

	private int setSecondaryModeA(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		checkbox_typ = ebus.getString("A"); 	__displayAll(); 		return(1);
		}

	private int setSecondaryMode1(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		checkbox_typ ="1"; 	__displayAll(); 		return(1);
		}

	private int setSecondaryMode2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		checkbox_typ ="2"; 	__displayAll(); 		return(1);
		}

	private int setSecondaryMode3(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		checkbox_typ ="3"; 	__displayAll(); 		return(1);
		}

	/**
	 * Macros 24 to 28 do the same for radiobutton_typ.
	 */
	private int setTertiaryModeS(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		radiobutton_typ = ebus.getString("S"); 	__displayAll(); 		return(1);
		}

	private int setTertiaryModeA(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		radiobutton_typ = ebus.getString("A"); 	__displayAll(); 		return(1);
		}

	private int setTertiaryMode1(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		radiobutton_typ ="1"; 	__displayAll(); 		return(1);
		}

	private int setTertiaryMode2(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		radiobutton_typ ="2"; 	__displayAll(); 		return(1);
		}

	private int setTertiaryMode3(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		radiobutton_typ ="3"; 	__displayAll(); 		return(1);
		}

	/**
	 * Macro 29, run before the colour mask: restores the saved control names.
	 */
	private int copyNamesToMain(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		ebusmain.eb_push_name = pushName; 	ebusmain.eb_radio_name = radioName; 	ebusmain.eb_check_name = checkName; 		return(1);
		}

	/**
	 * Macro 30 turns tab 2 off if flagged, then runs the five colour bar macros and the two
	 * gradient macros in turn; each paints only when its values changed, and a -1 from any of them
	 * stops the chain.
	 */
	private int validateMacros(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		if	(tab2_enabled == 0)
			{
			call_result = tcp_start + ebusmain.__activateTabcon(0,2);
			}
		if	(__macros(58, obind) == -1)
			return(-1);
		if	(__macros(59, obind) == -1)
			return(-1);
		if	(__macros(60, obind) == -1)
			return(-1);
		if	(__macros(61, obind) == -1)
			return(-1);
		if	(__macros(62, obind) == -1)
			return(-1);
		if	(__macros(32, obind) == -1)
			return(-1);
		if	(__macros(33, obind) == -1)
			return(-1);
		return(1);
		}

	// State 0 checks the colour value of the current field against 255 and runs its group's macro;
	// state 1 shows the error message.
	private int validateColorRange(int obind)
		{
		int			tcp_start = 0;
		int			tcp_code = 0;
		// tcp_code 0 runs the field check; setting it to 1 and continuing skips that block on the
		// next pass and reaches the error branch. Example: 300 in the mark red field sets 1, the
		// error text appears, and -1 is returned.
		while	(tcp_code >= 0)
			{
			if	(tcp_code == 0)
				{
				// The field number is compared with __get_ebus_fenr(4, n) for each component
				// number n, the same numbers setValueFromString uses.
				current_fenr = ebusmain.client_variable_holen(55); 				if	(current_fenr == ebusmain.__get_ebus_fenr(4,1))
					{
					if	(colorFourRed > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(58, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,2))
					{
					if	(colorFourGreen > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(58, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,3))
					{
					if	(colorFourBlue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(58, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,4))
					{
					if	(colorFiveRed > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(59, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,5))
					{
					if	(colorFiveGreen > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(59, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,6))
					{
					if	(colorFiveBlue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(59, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,7))
					{
					if	(colorSixRed > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(60, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,8))
					{
					if	(colorSixGreen > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(60, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,9))
					{
					if	(colorSixBlue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(60, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,10))
					{
					if	(colorSevenRed > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(61, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,11))
					{
					if	(colorSevenGreen > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(61, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,12))
					{
					if	(colorSevenBlue > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(61, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,13))
					{
					if	(colorSlot13 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(62, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,14))
					{
					if	(colorSlot14 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(62, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,15))
					{
					if	(colorSlot15 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(62, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,16))
					{
					if	(gradientOneValue1 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,17))
					{
					if	(gradientOneValue2 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,18))
					{
					if	(gradientOneValue3 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,19))
					{
					if	(gradientOneValue4 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,20))
					{
					if	(gradientEnd1 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,21))
					{
					if	(gradientEnd2 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(32, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,27))
					{
					if	(colorSlot27 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,28))
					{
					if	(colorSlot28 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,29))
					{
					if	(colorSlot29 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,31))
					{
					if	(colorSlot31 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,32))
					{
					if	(colorSlot32 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				else if	(current_fenr == ebusmain.__get_ebus_fenr(4,33))
					{
					if	(colorSlot33 > 255.0)
						{
						tcp_code = 1;
						continue;
						}
					if	(__macros(33, obind) == -1)
						return(-1);
					}
				// A value within range, or a field that matches no component, ends here with 1.
				maskState = 0;
				if	(maskState == 0)
					return(1);
				}
	if	(tcp_code == 0 || tcp_code == 1)
				{
				// A failure from the error message call returns -1 before maskState and
				// displayMode are set.
				if	(ebusmain.__errmes(obind,1,ebus.getString("Größter zulässiger Wert ist 255")) == -1)
					return(-1);
				maskState = 1;
				// displayMode is set to -999 on the range error path.
				displayMode = -999;
				if	(maskState == 1)
					return(-1);
				}
			break;
			}
		return(1);
		}

	// Redraws the gradient preview only when a colour or the gradient mode has changed.
	private int drawGradientFill(int obind)
		{
		int			tcp_start = 0;
		int			tcp_expand = 0;
		g_code = 0; 	counter_g = 1; 	while(counter_g <= 4)
			{
			// directionOptions is a ";" separated list and only its first four entries are checked.
			// Entry k gives code k-1, a later match overrides an earlier one, and no match leaves
			// code 0. For example, with "a;b;c;d" and mode "c" the code is 2.
			if	(ebusmain.__vgl(gradientOneList, 1, EbusStatic.substr(directionOptions,";",(int)counter_g)))
				g_code = (int)(counter_g-1);
	counter_g++;
			}
		// All six components and the direction must equal the cached values for drawing to be
		// skipped.
		if	(gradientOneValue1 == lastColorSlot1 && gradientOneValue2 == lastColorSlot2 && gradientOneValue3 == lastColorSlot3 && gradientOneValue4 == lastColorSlot4 && gradientEnd1 == lastGradientEnd1 && gradientEnd2 == lastGradientEnd2 && g_code == lastLevelIndex)
			{
			maskState = 0;
			if	(maskState == 0)
				return(1);
			}
		// The cache is updated before drawing, so the next call with the same values returns
		// early.
		lastLevelIndex = (int)g_code; 	lastColorSlot4 = gradientOneValue4; 	lastGradientEnd1 = gradientEnd1; 	lastGradientEnd2 = gradientEnd2; 	lastColorSlot1 = gradientOneValue1; 	lastColorSlot2 = gradientOneValue2; 	lastColorSlot3 = gradientOneValue3;
		// The preview rectangle sits at row 9, column 52, two rows high and five wide, beside the
		// main gradient fields in rows 9 and 10.
		call_result = ebusmain.__gr_fillrect_gradient(obind, 9.0, 52.0, 2.0, 5.0, (int)gradientOneValue1, (int)gradientOneValue2, (int)gradientOneValue3, (int)gradientOneValue4, (int)gradientEnd1, (int)gradientEnd2, (int)g_code, -1); 		return(1);
		}
/**
 * Log file name read from LOGFILE at load; it is opened, read and deleted through channel 1.
 */
private String logFileLabel="";
/**
 * Text of the log content field, filled by loadLogFile and emptied before each load and after
 * deletion.
 */
private String logFileContents="";
/**
 * Return code, chosen colour and title of the last colour dialog.
 */
private long colorReturnCode;
private long chosenRed;
private long chosenGreen;
private long chosenBlue;
private String colorTitle="";
/**
 * 1 while the log still has to be loaded; macro 46 sets it and macro 47 clears it.
 */
private long logPending;
/**
 * Line separator appended to each log line, built from __chr(13) and __chr(10).
 */
private String lineEnding="";
private String logLine="";
//------------------------------------------------------------------

private int drawWindowGradient(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 33: begin   */
  gradientIndex=0;
  // Same direction lookup as drawGradientFill, but on gradientKeyword.
  loopIndex=1;
  while(loopIndex<=4)
  {
    if(ebusmain.__vgl(gradientKeyword,1,EbusStatic.substr(directionOptions,";",(int)(loopIndex))))
    {
      gradientIndex=(int)(loopIndex-1);
    }
    loopIndex=loopIndex+1;
  }
  

  // Drawing is skipped when all colours and the direction match the cache.
  if((colorSlot27==cachedWindowGradStartRed)&&(colorSlot28==cachedWindowGradStartGreen)&&(colorSlot29==cachedWindowGradStartBlue)&&(colorSlot31==cachedWindowGradEndRed)&&(colorSlot32==cachedWindowGradEndGreen)&&(colorSlot33==cachedWindowGradEndBlue)&&(gradientIndex==cachedGradientIndex))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  cachedGradientIndex=(int)(gradientIndex);
  cachedWindowGradEndRed=colorSlot31;
  cachedWindowGradEndGreen=colorSlot32;
  cachedWindowGradEndBlue=colorSlot33;

  cachedWindowGradStartRed=colorSlot27;
  cachedWindowGradStartGreen=colorSlot28;
  cachedWindowGradStartBlue=colorSlot29;
  
  // The window preview sits at row 13, column 52, beside the window gradient fields.
  dataValue=ebusmain.__gr_fillrect_gradient(i_dummy,(double)13.0,(double)52.0,(double)2.0,(double)5.0,(int)(colorSlot27),(int)(colorSlot28),(int)(colorSlot29),(int)(colorSlot31),(int)(colorSlot32),(int)(colorSlot33),(int)(gradientIndex),-1);

  /* macro 33: end     */ 
  return(1);
}

private int chooseMarkColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 34: begin   */
  chosenRed=(int)(colorFourRed); chosenGreen=(int)(colorFourGreen); chosenBlue=(int)(colorFourBlue);
  // The dialog starts from the current mark colour, truncated to int.
  colorTitle=ebus.getString("Farbe Markierung");
  
  EbusChooseColorRetcode choosecolor1_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor1_retcode.returnCode;
  // Only a nonzero return code replaces the chosen values.
  if(choosecolor1_retcode.returnCode!=0)
  {
    chosenRed = choosecolor1_retcode.red;
    chosenGreen = choosecolor1_retcode.green;
    chosenBlue = choosecolor1_retcode.blue;
  }

  // A zero code returns 1 and leaves the mark colour as it was.
  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  // The chosen colour is stored, all fields of the current mask are redrawn and macro 58 paints
  // the new mark bar.
  colorFourRed=chosenRed; colorFourGreen=chosenGreen; colorFourBlue=chosenBlue;
  __displayAll();

  if( __macros(58,i_dummy) == -1) return(-1);

  /* macro 34: end     */ 
  return(1);
}

/**
 * Macro 35: same flow as macro 34 for the highlight colour, with bar macro 59.
 */
private int chooseHighlightColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 35: begin   */
  chosenRed=(int)(colorFiveRed); chosenGreen=(int)(colorFiveGreen); chosenBlue=(int)(colorFiveBlue);
  colorTitle=ebus.getString("Farbe Hervorhebung");
  
  EbusChooseColorRetcode choosecolor2_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor2_retcode.returnCode;
  if(choosecolor2_retcode.returnCode!=0)
  {
    chosenRed = choosecolor2_retcode.red;
    chosenGreen = choosecolor2_retcode.green;
    chosenBlue = choosecolor2_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorFiveRed=chosenRed; colorFiveGreen=chosenGreen; colorFiveBlue=chosenBlue;
  __displayAll();

  if( __macros(59,i_dummy) == -1) return(-1);

  /* macro 35: end     */ 
  return(1);
}

/**
 * Macro 36: same flow for the main window colour, with bar macro 60.
 */
private int chooseMainwindowColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 36: begin   */
  chosenRed=(int)(colorSixRed); chosenGreen=(int)(colorSixGreen); chosenBlue=(int)(colorSixBlue);
  colorTitle=ebus.getString("Farbe Mainwindow");
  
  EbusChooseColorRetcode choosecolor3_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor3_retcode.returnCode;
  if(choosecolor3_retcode.returnCode!=0)
  {
    chosenRed = choosecolor3_retcode.red;
    chosenGreen = choosecolor3_retcode.green;
    chosenBlue = choosecolor3_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSixRed=chosenRed; colorSixGreen=chosenGreen; colorSixBlue=chosenBlue;
  __displayAll();

  if( __macros(60,i_dummy) == -1) return(-1);

  /* macro 36: end     */ 
  return(1);
}

/**
 * Macro 37: same flow for the window colour, with bar macro 61.
 */
private int chooseWindowColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 37: begin   */
  chosenRed=(int)(colorSevenRed); chosenGreen=(int)(colorSevenGreen); chosenBlue=(int)(colorSevenBlue);
  colorTitle=ebus.getString("Farbe Window");
  
  EbusChooseColorRetcode choosecolor4_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor4_retcode.returnCode;
  if(choosecolor4_retcode.returnCode!=0)
  {
    chosenRed = choosecolor4_retcode.red;
    chosenGreen = choosecolor4_retcode.green;
    chosenBlue = choosecolor4_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSevenRed=chosenRed; colorSevenGreen=chosenGreen; colorSevenBlue=chosenBlue;
  __displayAll();

  if( __macros(61,i_dummy) == -1) return(-1);

  /* macro 37: end     */ 
  return(1);
}

/**
 * Macro 38: same flow for the selection colour, with bar macro 62.
 */
private int chooseSelectColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 38: begin   */
  chosenRed=(int)(colorSlot13); chosenGreen=(int)(colorSlot14); chosenBlue=(int)(colorSlot15);
  colorTitle=ebus.getString("Farbe SELECT/SELECTA");
  
  EbusChooseColorRetcode choosecolor5_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor5_retcode.returnCode;
  if(choosecolor5_retcode.returnCode!=0)
  {
    chosenRed = choosecolor5_retcode.red;
    chosenGreen = choosecolor5_retcode.green;
    chosenBlue = choosecolor5_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSlot13=chosenRed; colorSlot14=chosenGreen; colorSlot15=chosenBlue;
  __displayAll();

  if( __macros(62,i_dummy) == -1) return(-1);

  /* macro 38: end     */ 
  return(1);
}

/**
 * Macro 39: same flow for the main gradient start colour; macro 32 redraws the preview.
 */
private int chooseMainGradientColor(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 39: begin   */
  chosenRed=(int)(gradientOneValue1); chosenGreen=(int)(gradientOneValue2); chosenBlue=(int)(gradientOneValue3);
  colorTitle=ebus.getString("Farbverlauf Mainwindow");
  
  EbusChooseColorRetcode choosecolor6_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor6_retcode.returnCode;
  if(choosecolor6_retcode.returnCode!=0)
  {
    chosenRed = choosecolor6_retcode.red;
    chosenGreen = choosecolor6_retcode.green;
    chosenBlue = choosecolor6_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  gradientOneValue1=chosenRed; gradientOneValue2=chosenGreen; gradientOneValue3=chosenBlue;
  __displayAll();

  if( __macros(32,i_dummy) == -1) return(-1);

  /* macro 39: end     */ 
  return(1);
}

/**
 * Macro 40: same flow for the main gradient end colour; macro 32 redraws the preview.
 */
private int chooseMainGradientColorLogged(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 40: begin   */
  chosenRed=(int)(gradientOneValue4); chosenGreen=(int)(gradientEnd1); chosenBlue=(int)(gradientEnd2);

  colorTitle=ebus.getString("Farbverlauf Mainwindow");
  
  EbusChooseColorRetcode choosecolor7_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor7_retcode.returnCode;
  if(choosecolor7_retcode.returnCode!=0)
  {
    chosenRed = choosecolor7_retcode.red;
    chosenGreen = choosecolor7_retcode.green;
    chosenBlue = choosecolor7_retcode.blue;
  }
  
  // __mess shows the return code and the three components joined together; it runs before the
  // cancel check, so it also appears after a cancelled dialog.
  ebusmain.__mess(i_dummy,0,ebusmain.__str(1,colorReturnCode)+ebusmain.__str(1,chosenRed)+ebusmain.__str(1,chosenGreen)+ebusmain.__str(1,chosenBlue));

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  gradientOneValue4=chosenRed; gradientEnd1=chosenGreen; gradientEnd2=chosenBlue;
  __displayAll();

  if( __macros(32,i_dummy) == -1) return(-1);

  /* macro 40: end     */ 
  return(1);
}

/**
 * Macro 41: same flow for the window gradient start colour; macro 33 redraws the preview.
 */
private int chooseWindowGradientStart(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 41: begin   */
  chosenRed=(int)(colorSlot27); chosenGreen=(int)(colorSlot28); chosenBlue=(int)(colorSlot29);
  colorTitle=ebus.getString("Farbverlauf Window");
  
  EbusChooseColorRetcode choosecolor8_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor8_retcode.returnCode;
  if(choosecolor8_retcode.returnCode!=0)
  {
    chosenRed = choosecolor8_retcode.red;
    chosenGreen = choosecolor8_retcode.green;
    chosenBlue = choosecolor8_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSlot27=chosenRed; colorSlot28=chosenGreen; colorSlot29=chosenBlue;
  __displayAll();

  if( __macros(33,i_dummy) == -1) return(-1);

  /* macro 41: end     */ 
  return(1);
}

/**
 * Macro 42: same flow for the window gradient end colour; macro 33 redraws the preview.
 */
private int chooseWindowGradientEnd(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 42: begin   */
  chosenRed= (int)(colorSlot31); chosenGreen=(int)(colorSlot32); chosenBlue=(int)(colorSlot33);
  colorTitle=ebus.getString("Farbverlauf Window");
  
  EbusChooseColorRetcode choosecolor9_retcode = ebusmain.__choosecolor(colorTitle,(int)(chosenRed),(int)(chosenGreen),(int)(chosenBlue));
  colorReturnCode = choosecolor9_retcode.returnCode;
  if(choosecolor9_retcode.returnCode!=0)
  {
    chosenRed = choosecolor9_retcode.red;
    chosenGreen = choosecolor9_retcode.green;
    chosenBlue = choosecolor9_retcode.blue;
  }

  if((colorReturnCode==0))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }

  colorSlot31=chosenRed; colorSlot32=chosenGreen; colorSlot33=chosenBlue;
  __displayAll();

  if( __macros(33,i_dummy) == -1) return(-1);

  /* macro 42: end     */ 
  return(1);
}

/**
 * Macro 43, run before the look-and-feel mask, restores the saved control names.
 */
private int applyButtonNames(int i_dummy)
{ 
 
  int spare1,spare2;
  
  spare1 = 0;
  spare2 = 0;
  

/*Namen der Buttons anpassen*/


  /* macro 43: begin   */
  ebusmain.eb_push_name=pushName;   //Vorspeicherung der Button-Namen
  ebusmain.eb_radio_name=radioName;
  ebusmain.eb_check_name=checkName;
  
  /* macro 43: end     */ return(1);
}

/**
*  Aktiviert das TAB-Control, solange tab2_enabled 0 ist
*
* */

private int activateTab(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 44: begin   */
  /*Aktualisiere TAB-Control*/
  if(tab2_enabled==0)
  {
    /*C*/dataValue=spare1+ebusmain.__activateTabcon(spare1,2);
  }
  /* macro 44: end     */ return(1);
}

/**
 * Compares s_icon with the character for eb_check_n. On a match that character is stored in
 * s_gray_icons, field 5,3 is redisplayed and enableField gets 0. Otherwise enableField gets 1. Both
 * enableField calls are skipped while maske20 is null.
 */
private int updateCheckField(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  


  /*Aktualisiere Checkfeld*/


  /* macro 45: begin   */
  if(ebusmain.__vgl(s_icon,1,ebusmain.__chr(ebusmain.eb_check_n)))
  {
    s_gray_icons=ebusmain.__chr(ebusmain.eb_check_n);
    /*C*/__display(5,3);
    if(maske20 != null)
      maske20.enableField(0, 3);
  }
  else
    if(maske20 != null)
      maske20.enableField(1, 3);
  
  /* macro 45: end     */ return(1);
}

/**
 * Macro 46 restores the control names, empties the log text and sets logPending so that macro 47
 * loads the file.
 */
private int prepareLogView(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  


  /*Vorbereitung der Log-Anzeige*/


  /* macro 46: begin   */
  ebusmain.eb_push_name=pushName;
  ebusmain.eb_radio_name=radioName;
  ebusmain.eb_check_name=checkName;
  logFileContents="";
  logPending=1;
  /* macro 46: end     */ return(1);
}

private int finishLogView(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  


  /* macro 47: begin   */
  if(logPending==1)
  {
    // logPending is cleared first, so later runs of macro 47 do nothing until macro 46 sets it
    // again.
    logPending=0;
    /*C*/if( __macros(63,i_dummy) == -1) return(-1);
    /*C*/ebusmain.__ungetchar(ebusmain.e_end,0);
    /*Maske 6 aufrufen*/
    maskState=1;
    // errorResult 6 also serves as the mask number compared with akt_ebus_maskenr, so __masken is
    // skipped when mask 6 is already current.
    errorResult=6;
    // displayMode 3 is what starteMacro reports for this run.
    displayMode=3;
   /*C*/if(akt_ebus_maskenr!=errorResult) __masken(6,null,1,0,-1);
    /*C*/if(maskState==1) return(-1);
  }

  /* macro 47: end     */ return(1);
}

private int deleteLogFile(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 48: begin   */
  ebusmain.ok1=ebusmain.__ebclose(1); /*Sicherheitshalber*/
  
  /*Teste Existenz*/
  
  ebusmain.ok1 = ebusmain.__ebopen(1, logFileLabel, "i", 0L);

  // Channel 1 was closed above and then opened for reading; a nonzero result means the file could
  // not be opened, so a message is shown and the method returns 1.
  if((ebusmain.ok1!=0))
  {
    /*C*/if(ebusmain.__errmes(i_dummy,1,ebus.getString("Die Log-Datei existiert nicht."))==-1) return(-1);
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  
  ebusmain.ok1=ebusmain.__ebclose(1);
  ebusmain.__kill(logFileLabel);
  // The status tested here is the one from __ebclose two lines above.
  if(ebusmain.ok1!=0)
  {
    /*C*/if(ebusmain.__errmes(i_dummy,1,ebus.getString("Fehler")+ebusmain.__str(1,ebusmain.ok1)+ebus.getString(" beim Löschen der Log-Datei: ")+ebusmain.e_errortext)==-1) return(-1);
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  
  /*Log-Anzeigefeld löschen*/
  logFileContents="";
  /*C*/__display(6,3);
  /*C*/if(ebusmain.__errmes(i_dummy,1,ebus.getString("Die Log-Datei wurde gelöscht."))==-1) return(-1);

  /* macro 48: end     */ return(1);
}

/**
 * Macro 49 passes the length of the log text to __setcol, e.g. 1200 for a text of 1200 characters.
 */
private int setLogColumnWidth(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 49: begin   */
  ebusmain.__setcol((int)(logFileContents.length()));

  /* macro 49: end     */ return(1);
}

/**
 * Macro 58 paints the mark colour bar at row 3, column 52, one row high and five wide, only when
 * the colour differs from the cache.
 */
private int drawMarkColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 58: begin   */

  /*Zeichnet ein Feld in der Markierungsfarbe*/
  
  if((colorFourRed==cachedMarkRed)&&(colorFourGreen==cachedMarkGreen)&&(colorFourBlue==cachedMarkBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  // The cache is updated before painting, so an unchanged colour returns early next time.
  cachedMarkRed=colorFourRed;
  cachedMarkGreen=colorFourGreen;
  cachedMarkBlue=colorFourBlue;
  
  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)3.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorFourRed),(int)(colorFourGreen),(int)(colorFourBlue),-1);

  /* macro 58: end     */ 
  return(1);
}

/**
 * Macro 59 paints the highlight bar at row 4 in the same way.
 */
private int drawHighlightColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 59: begin   */

  if((colorFiveRed==cachedHighlightRed)&&(colorFiveGreen==cachedHighlightGreen)&&(colorFiveBlue==cachedHighlightBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedHighlightRed=colorFiveRed;
  cachedHighlightGreen=colorFiveGreen;
  cachedHighlightBlue=colorFiveBlue;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)4.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorFiveRed),(int)(colorFiveGreen),(int)(colorFiveBlue),-1);

  /* macro 59: end     */ 
  return(1);
}

/**
 * Macro 60 paints the main window bar at row 5.
 */
private int drawMainColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 60: begin   */

  if((colorSixRed==cachedMainRed)&&(colorSixGreen==cachedMainGreen)&&(colorSixBlue==cachedMainBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedMainRed=colorSixRed;
  cachedMainGreen=colorSixGreen;
  cachedMainBlue=colorSixBlue;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)5.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorSixRed),(int)(colorSixGreen),(int)(colorSixBlue),-1);

  /* macro 60: end     */ 
  return(1);
}

/**
 * Macro 61 paints the window bar at row 6.
 */
private int drawWindowColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 61: begin   */

  if((colorSevenRed==cachedWindowRed)&&(colorSevenGreen==cachedWindowGreen)&&(colorSevenBlue==cachedWindowBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedWindowRed=colorSevenRed;
  cachedWindowGreen=colorSevenGreen;
  cachedWindowBlue=colorSevenBlue;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)6.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorSevenRed),(int)(colorSevenGreen),(int)(colorSevenBlue),-1);

  /* macro 61: end     */ 
  return(1);
}

/**
 * Macro 62 paints the selection bar at row 7; each bar row matches the component fields of its
 * colour.
 */
private int drawSelectColorBar(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 62: begin   */

  if((colorSlot13==cachedSelectRed)&&(colorSlot14==cachedSelectGreen)&&(colorSlot15==cachedSelectBlue))
  {
    /*C*/maskState=0;
    if(maskState==0) return(1);
  }
  cachedSelectRed=colorSlot13;
  cachedSelectGreen=colorSlot14;
  cachedSelectBlue=colorSlot15;

  dataValue=ebusmain.__gr_fillrect(i_dummy,(double)7.0,(double)52.0,(double)1.0,(double)5.0,(int)(colorSlot13),(int)(colorSlot14),(int)(colorSlot15),-1);

  /* macro 62: end     */ 
  return(1);
}

private int loadLogFile(int i_dummy)
{ 
    
  int spare1,spare2;
   
  spare1=0;
  spare2=0;
  
  

  /* macro 63: begin   */
  /* spare2 haelt den Zustand: 0 = lesen, 1 = Lesefehler, danach schliessen */

  while(spare2>=0)
  {
    /*C*/if(spare2==0)
    {
      lineEnding =ebusmain.__chr(13)+ebusmain.__chr(10);
      loopIndex=0;

      // Channel 1 is closed before opening in case it is still open.
      ebusmain.ok1=ebusmain. __ebclose(1); /* sicherheitshalber */
        
      ebusmain.ok1=ebusmain.__ebopen(1,logFileLabel,"i",0L);
      // If the file cannot be opened, the method returns 1 with the content left as prepared.
      if((ebusmain.ok1!=0))
      {
        /*C*/maskState=0;
        if(maskState==0) return(1);
      }

      // Each line is appended with lineEnding to field 3 of mask 6 until __eof reports the end.
      while(ebusmain.__eof(1)==0)
      {
        logLine=ebusmain.__linp(1);
        if((ebusmain.ok1!=0))
        {
          spare2=1;
          break;
        }
        /*C*/dataValue=ebusmain.__append_text(6,3,logLine+lineEnding);
      }
    }
    // The channel is closed on both the normal and the error path before the loop ends.
    if(spare2==0||spare2==1)
    {
      spare1=0;
      ebusmain.ok1=ebusmain.__ebclose(1);
    }
    break;
  }

  /* macro 63: end     */ return(1);
}

  
    /**
  * Methode starteMacro()
  *
  *	Startet ein Macro und fasst die Resultate zusammen.
  *
  *	@param	nummer	Nummer des Macros
  *	@param	parent	an das Macro weitergereichter Wert
  **/
  public EbusMacroRetcode starteMacro (int nummer, int parent)
  {
    // All shared flags are cleared so that the result reflects only this macro run.
    maskState  	= 0;
    macroOutcome 	= 0;
    finished	= false;
    errorResult     = 0;
    dirty		= false;

    __macros (nummer , parent);

    // Jetzt sollen die gesammelten Resultate zusammengepackt werden
    EbusMacroRetcode retcode = new EbusMacroRetcode (
      finished, // main-cond
      maskState,
      errorResult,
      displayMode,
      lastCode,
      macroOutcome,
      ebusmain.eb_trans,
      ebusmain.eb_ndata,
      ebusmain.eb_adata,
      displayRequested,
      ebusmain.displayAll,
      ebusmain.endselect,
      ebusmain.eb_sela);

    // eventl. wartenden Thread wecken
    if (finished && masken_gestartet.size() == 0)
    {
      // Waking lock lets subbegin return once the run has finished and no mask entry is pending.
      synchronized(lock) { lock.notify(); }
    }

    // Damit alle gemeinsam benutzten Variablen zurückgesetzt sind
    maskState 		= 0;
    // The flags are cleared again after packing; errorResult and displayMode keep their values
    // until the next run.
    macroOutcome 	= 0;
    finished		= false;

    // Zeichenfunktionen ausführen
    if (dirty) updateIcons();

    return retcode;

  } // starteMacro

  /**
  * Methode __macros()
  *
  *	Zentrale Dispatcherfunktion für alle Macros mit zentraler Fehlerbehandlung.
  *
  * Führt ein Macro anhand seiner Nummer aus
  *
  *	@param	nummer	Nummer des Macros
  *	@param	parent	an das Macro weitergereichter Wert
  **/
  public int __macros (int nummer, int parent)
  {
    // Numbers not listed fall through to return 1. Any exception inside a handler is reported
    // through ebus.exception and also yields 1, so a caller sees -1 only when a handler returns
    // it.
    try
     {

    switch (nummer)
    {
      
      
      case 1:	
		// Macro 1 runs the whole dialog through loadConfigData.
		return (loadConfigData (parent));
      
      case 50:	
		return (loadDisplaySettings (parent));
      
      case 51:	
		return (registerKeys (parent));
      
      case 52:	// WIEDER.HERSTELLEN: gesicherte Werte zurueckschreiben
		return (applySettings (parent));
      
      case 53:	// SPEICHERN: Maskenwerte uebernehmen
		return (applySettings2 (parent));
      
      case 54:	
		return (finish (parent));
      
      case 55:	
		return (runKeyActions (parent));
      
      case 56:	
		return (setTypeNames (parent));
      
      case 57:	
		return (doNothing (parent));
      
      case 2:	
		return (initTabControl (parent));
      
      case 3:	
		return (sendEscape (parent));
      
      case 4:	
		return (onEscape (parent));
      
      case 5:	
		return (activateTabsAndCopyNames (parent));
      
      case 6:	
		return (updateFieldEnabled (parent));
      
      case 7:	
		return (choosePrimaryFont (parent));
      
      case 8:	
		return (chooseSecondaryFont (parent));
      
      case 9:	
		return (chooseStyledFont (parent));
      
      case 10:	
		return (clearNames (parent));
      
      case 11:	
		return (activateTab2 (parent));
      
      case 12:	
		return (setPrimaryModeS (parent));
      
      case 13:	
		return (setPrimaryModeA (parent));
      
      case 14:	
		return (setPrimaryMode1 (parent));
      
      case 15:	
		return (setPrimaryMode2 (parent));
      
      case 16:	
		return (setPrimaryMode3 (parent));
      
      case 17:	
		return (setPrimaryMode4 (parent));
      
      case 18:	
		return (setPrimaryMode5 (parent));
      
      case 19:	
		return (setSecondaryModeS (parent));
      
      case 20:	
		return (setSecondaryModeA (parent));
      
      case 21:	
		return (setSecondaryMode1 (parent));
      
      case 22:	
		return (setSecondaryMode2 (parent));
      
      case 23:	
		return (setSecondaryMode3 (parent));
      
      case 24:	
		return (setTertiaryModeS (parent));
      
      case 25:	
		return (setTertiaryModeA (parent));
      
      case 26:	
		return (setTertiaryMode1 (parent));
      
      case 27:	
		return (setTertiaryMode2 (parent));
      
      case 28:	
		return (setTertiaryMode3 (parent));
      
      case 29:	
		return (copyNamesToMain (parent));
      
      case 30:	
		return (validateMacros (parent));
      
      case 31:	
		return (validateColorRange (parent));
      
      case 32:	
		return (drawGradientFill (parent));
      
      case 33:	
		return (drawWindowGradient (parent));
      
      case 34:	
		return (chooseMarkColor (parent));
      
      case 35:	
		return (chooseHighlightColor (parent));
      
      case 36:	
		return (chooseMainwindowColor (parent));
      
      case 37:	
		return (chooseWindowColor (parent));
      
      case 38:	
		return (chooseSelectColor (parent));
      
      case 39:	
		return (chooseMainGradientColor (parent));
      
      case 40:	
		return (chooseMainGradientColorLogged (parent));
      
      case 41:	
		return (chooseWindowGradientStart (parent));
      
      case 42:	
		return (chooseWindowGradientEnd (parent));
      
      case 43:	
		return (applyButtonNames (parent));
      
      case 44:	
		return (activateTab (parent));
      
      case 45:	
		return (updateCheckField (parent));
      
      case 46:	
		return (prepareLogView (parent));
      
      case 47:	
		return (finishLogView (parent));
      
      case 48:	
		return (deleteLogFile (parent));
      
      case 49:	
		return (setLogColumnWidth (parent));
      
      case 58:	
		return (drawMarkColorBar (parent));
      
      case 59:	
		return (drawHighlightColorBar (parent));
      
      case 60:	
		return (drawMainColorBar (parent));
      
      case 61:	
		return (drawWindowColorBar (parent));
      
      case 62:	
		return (drawSelectColorBar (parent));
      
      case 63:	
		return (loadLogFile (parent));
    
    } // switch

    return (1);
      
    }
    catch (Exception e) { ebus.exception(e); } // catch Exception
    return 1; 
  } // __macros


    
    
    private void initTexts () {
        header1Text=ebus.getString("S&peichern");
        cancelButtonText=ebus.getString("&Abbrechen");
        mtext10a=ebus.getString("Standard-Button");
        mtext10b=ebus.getString("Ebus");
        // The captions of sample buttons 3 to 7 stay empty.
        mtext10c="";
        mtext10d="";
        mtext10e="";
        mtext10f="";
        mtext10g="";
        boxText201=ebus.getString("Farb-Dialog");
        boxText202=ebus.getString("Farb-Dialog");
        boxText203=ebus.getString("Farb-Dialog");
        boxText204=ebus.getString("Farb-Dialog");
        boxText205=ebus.getString("Farb-Dialog");
        boxText206=ebus.getString("Farb-Dialog");
        boxText207=ebus.getString("Farb-Dialog");
        boxText208=ebus.getString("Farb-Dialog");
        boxText209=ebus.getString("Farb-Dialog");
        s_fix_name=ebus.getString("Log-Datei &l\u00f6schen");
    }

    // Globale Daten: alle Programmvariablen (varNames) auf ihren Startwert, Text "" und Zahl 0
    private void initVariables () {
        // Index 0 is the empty entry, so the loop starts at 1. The fourth ";" part picks the start
        // value: "s" gives "", "l" an Integer 0, anything else the string "0", which setVar parses
        // with __atodVal, e.g. FIXED_FONT_BREITE becomes 0.0.
        for (int i = 1; i < varNames.length; i++) {
            String typ = EbusStatic.substr(varNames[i], ";", 4);
            if (typ.equals("s")) setVar(i, "");
            else if (typ.equals("l")) setVar(i, new Integer(0));
            else setVar(i, "0");
        }
    }

    private void placeholder () {

    }

   	/**
   	 * Reads the macro number bound to key slot n.
   	 */
   	public int getOnKeyMacro(int n) {
		return onKey[n].macroNummer;
	}

	/**
	 * Serialises the key bindings through ebusmain.__getmacros.
	 */
	public String getOnKeyMacros() {
		return ebusmain.__getmacros(onKey,0);
	}

	/**
	 * windowId goes along with the array here, while getOnKeyMacros passes none; both give 0 as the
	 * last argument.
	 */
	public void setOnKeyMacros(String s) {
		ebusmain.__putmacros(onKey,windowId,s,0);
	}

	public String getOnKeyHelptext(int i) {
		return onKey[i].helptext;
	}

    public EbusOnEventData getOnEventMacro(int n) {
		// Returns null when no handler exists for event n; otherwise a new object with its three
		// numbers.
		if (ebusmain.onEvent[n]==null) return null;
        return new EbusOnEventData(
                                   ebusmain.onEvent[n].unterprogNr,
                                   ebusmain.onEvent[n].macroNummer,
                                   ebusmain.onEvent[n].ebusSubProgNr);
    }

    public void setOnEventMacro(int n,int m) {
        // Changes nothing when event n has no handler.
        if (ebusmain.onEvent[n] != null)
        	ebusmain.onEvent[n].macroNummer=m;
    }

    // Returns the configuration variable with the given number; numeric values come back as Double.
    public Object getVar(int i) {
        // Case numbers equal the third part of each varNames entry. Double fields, and long fields
        // too, come back boxed as Double, e.g. tab2_enabled 1 as 1.0; unknown numbers return null.
        switch (i) {
            case 1:
                return fixedFontName;
            case 2:
                return fixedFontButtonLabel;
            case 3:
                return new Double(fixedFontWidth);
            case 4:
                return secondaryFontName;
            case 5:
                return propFontButtonLabel;
            case 6:
                return new Double(fontHeight);
            case 7:
                return new Double(fontWidth);
            case 8:
                return menuFontName;
            case 9:
                return menuFontButtonLabel;
            case 10:
                return new Double(menuFontHeight);
            case 11:
                return fieldBoldFlag;
            case 12:
                return fieldFontBold;
            case 13:
                return fieldFontItalic;
            case 14:
                return selectFontStyle;
            case 15:
                return selectTextFontStyle;
            case 16:
                return menuFontStyle;
            case 17:
                return boldItalicFlags;
            case 18:
                return boldFlag;
            case 19:
                return italicFlag;
            case 20:
                return boldFlag2;
            case 21:
                return fontSlotB;
            case 22:
                return button_typ;
            case 23:
                return checkbox_typ;
            case 24:
                return hcs;
            case 25:
                return hca;
            case 26:
                return hc1;
            case 27:
                return hc2;
            case 28:
                return hc3;
            case 29:
                return radiobutton_typ;
            case 30:
                return hr;
            case 31:
                return highlightFlag;
            case 32:
                return highlightAltFlag;
            case 33:
                return fieldmark;
            case 34:
                return tabcon;
            case 35:
                return new Double(colorFourRed);
            case 36:
                return new Double(colorFourGreen);
            case 37:
                return new Double(colorFourBlue);
            case 38:
                return new Double(colorFiveRed);
            case 39:
                return new Double(colorFiveGreen);
            case 40:
                return new Double(colorFiveBlue);
            case 41:
                return new Double(colorSixRed);
            case 42:
                return new Double(colorSixGreen);
            case 43:
                return new Double(colorSixBlue);
            case 44:
                return new Double(colorSevenRed);
            case 45:
                return new Double(colorSevenGreen);
            case 46:
                return new Double(colorSevenBlue);
            case 47:
                return new Double(colorSlot13);
            case 48:
                return new Double(colorSlot14);
            case 49:
                return new Double(colorSlot15);
            case 50:
                return new Double(gradientOneValue1);
            case 51:
                return new Double(gradientOneValue2);
            case 52:
                return new Double(gradientOneValue3);
            case 53:
                return new Double(gradientOneValue4);
            case 54:
                return new Double(gradientEnd1);
            case 55:
                return new Double(gradientEnd2);
            case 56:
                return gradientOneList;
            case 57:
                return directionOptions;
            case 58:
                return fromLabel;
            case 59:
                return nachLabel;
            case 60:
                return directionLabel;
            case 61:
                return new Double(colorSlot27);
            case 62:
                return new Double(colorSlot28);
            case 63:
                return new Double(colorSlot29);
            case 64:
                return new Double(colorSlot31);
            case 65:
                return new Double(colorSlot32);
            case 66:
                return new Double(colorSlot33);
            case 67:
                return gradientKeyword;
            case 68:
                return s_lookandfeel;
            case 69:
                return s_look_and_feel_list;
            case 70:
                return s_icon;
            case 71:
                return s_gray_icons;
            case 72:
                return logFileLabel;
            case 73:
                return logFileContents;
            case 74:
                return new Double(dataCounter);
            case 75:
                return new Double(tab2_enabled);
            case 76:
                return new Double(tab3_enabled);
            case 77:
                return new Double(tab4_enabled);
            case 78:
                return new Double(tab5_enabled);
            case 79:
                return new Double(field6_enabled);
            case 80:
                return new Double(field7_enabled);
            case 81:
                return new Double(field3_enabled);
            case 82:
                return new Double(group11_enabled);
            case 83:
                return new Double(group8_enabled);
            case 84:
                return new Double(group15_enabled);
            case 85:
                return new Double(group19_enabled);
            case 86:
                return new Double(dataValue);
            case 87:
                return new Double(buttonFl);
            case 88:
                return new Double(checkfieldsFl);
            case 89:
                return new Double(borderFl);
            case 90:
                return new Double(originalNoFl);
            case 91:
                return new Double(cancelFl);
            case 92:
                return new Double(clientValue);
            case 93:
                return new Double(extentSave);
            case 94:
                return new Double(extentSaveHori);
            case 95:
                return pushName;
            case 96:
                return radioName;
            case 97:
                return checkName;
            case 98:
                return new Double(halfValue);
            case 99:
                return colorSpec;
            case 100:
                return currentTypeCode;
            case 101:
                return new Double(cachedMarkRed);
            case 102:
                return new Double(cachedMarkGreen);
            case 103:
                return new Double(cachedMarkBlue);
            case 104:
                return new Double(cachedHighlightRed);
            case 105:
                return new Double(cachedHighlightGreen);
            case 106:
                return new Double(cachedHighlightBlue);
            case 107:
                return new Double(cachedMainRed);
            case 108:
                return new Double(cachedMainGreen);
            case 109:
                return new Double(cachedMainBlue);
            case 110:
                return new Double(cachedWindowRed);
            case 111:
                return new Double(cachedWindowGreen);
            case 112:
                return new Double(cachedWindowBlue);
            case 113:
                return new Double(cachedSelectRed);
            case 114:
                return new Double(cachedSelectGreen);
            case 115:
                return new Double(cachedSelectBlue);
            case 116:
                return new Double(lastColorSlot1);
            case 117:
                return new Double(lastColorSlot2);
            case 118:
                return new Double(lastColorSlot3);
            case 119:
                return new Double(lastColorSlot4);
            case 120:
                return new Double(lastGradientEnd1);
            case 121:
                return new Double(lastGradientEnd2);
            case 122:
                return new Double(lastLevelIndex);
            case 123:
                return new Double(cachedWindowGradStartRed);
            case 124:
                return new Double(cachedWindowGradStartGreen);
            case 125:
                return new Double(cachedWindowGradStartBlue);
            case 126:
                return new Double(cachedWindowGradEndRed);
            case 127:
                return new Double(cachedWindowGradEndGreen);
            case 128:
                return new Double(cachedWindowGradEndBlue);
            case 129:
                return new Double(cachedGradientIndex);
            case 130:
                return new Double(gradientIndex);
            case 131:
                return new Double(loopIndex);
            case 132:
                return new Double(key_action1);
            case 133:
                return new Double(key_action2);
            case 134:
                return new Double(key_action3);
            case 135:
                return new Double(savedHeaderSize);
            case 136:
                return new Double(savedPushDepth);
            case 137:
                return fontstyle;
            case 138:
                return new Double(fontsize);
            case 139:
                return new Double(colorReturnCode);
            case 140:
                return new Double(chosenRed);
            case 141:
                return new Double(chosenGreen);
            case 142:
                return new Double(chosenBlue);
            case 143:
                return colorTitle;
            case 144:
                return new Double(logPending);
            case 145:
                return lineEnding;
            case 146:
                return logLine;
        }
        return null;
    }
    
    // -1 and 0 set the selection edit fields; other numbers set configuration variables,
    // numeric ones given as String, whole-number ones as Integer.
    public void setVar(int i, Object val) {
        // Strings are cast and numbers parsed; a value of the wrong type, such as a String for an
        // l variable, throws ClassCastException. Unknown numbers are ignored.
        switch (i) {
            case -1:   ebus.seledit_wert=(String)val;
                break;
            case 0:   ebus.seledit_taste=(String)val;
                break;
            case 1:   fixedFontName=(String)val;
                break;
            case 2:   fixedFontButtonLabel=(String)val;
                break;
            case 3:   fixedFontWidth=ebus.__atodVal((String)val);
                break;
            case 4:   secondaryFontName=(String)val;
                break;
            case 5:   propFontButtonLabel=(String)val;
                break;
            case 6:   fontHeight=ebus.__atodVal((String)val);
                break;
            case 7:   fontWidth=ebus.__atodVal((String)val);
                break;
            case 8:   menuFontName=(String)val;
                break;
            case 9:   menuFontButtonLabel=(String)val;
                break;
            case 10:   menuFontHeight=ebus.__atodVal((String)val);
                break;
            case 11:   fieldBoldFlag=(String)val;
                break;
            case 12:   fieldFontBold=(String)val;
                break;
            case 13:   fieldFontItalic=(String)val;
                break;
            case 14:   selectFontStyle=(String)val;
                break;
            case 15:   selectTextFontStyle=(String)val;
                break;
            case 16:   menuFontStyle=(String)val;
                break;
            case 17:   boldItalicFlags=(String)val;
                break;
            case 18:   boldFlag=(String)val;
                break;
            case 19:   italicFlag=(String)val;
                break;
            case 20:   boldFlag2=(String)val;
                break;
            case 21:   fontSlotB=(String)val;
                break;
            case 22:   button_typ=(String)val;
                break;
            case 23:   checkbox_typ=(String)val;
                break;
            case 24:   hcs=(String)val;
                break;
            case 25:   hca=(String)val;
                break;
            case 26:   hc1=(String)val;
                break;
            case 27:   hc2=(String)val;
                break;
            case 28:   hc3=(String)val;
                break;
            case 29:   radiobutton_typ=(String)val;
                break;
            case 30:   hr=(String)val;
                break;
            case 31:   highlightFlag=(String)val;
                break;
            case 32:   highlightAltFlag=(String)val;
                break;
            case 33:   fieldmark=(String)val;
                break;
            case 34:   tabcon=(String)val;
                break;
            case 35:   colorFourRed=ebus.__atodVal((String)val);
                break;
            case 36:   colorFourGreen=ebus.__atodVal((String)val);
                break;
            case 37:   colorFourBlue=ebus.__atodVal((String)val);
                break;
            case 38:   colorFiveRed=ebus.__atodVal((String)val);
                break;
            case 39:   colorFiveGreen=ebus.__atodVal((String)val);
                break;
            case 40:   colorFiveBlue=ebus.__atodVal((String)val);
                break;
            case 41:   colorSixRed=ebus.__atodVal((String)val);
                break;
            case 42:   colorSixGreen=ebus.__atodVal((String)val);
                break;
            case 43:   colorSixBlue=ebus.__atodVal((String)val);
                break;
            case 44:   colorSevenRed=ebus.__atodVal((String)val);
                break;
            case 45:   colorSevenGreen=ebus.__atodVal((String)val);
                break;
            case 46:   colorSevenBlue=ebus.__atodVal((String)val);
                break;
            case 47:   colorSlot13=ebus.__atodVal((String)val);
                break;
            case 48:   colorSlot14=ebus.__atodVal((String)val);
                break;
            case 49:   colorSlot15=ebus.__atodVal((String)val);
                break;
            case 50:   gradientOneValue1=ebus.__atodVal((String)val);
                break;
            case 51:   gradientOneValue2=ebus.__atodVal((String)val);
                break;
            case 52:   gradientOneValue3=ebus.__atodVal((String)val);
                break;
            case 53:   gradientOneValue4=ebus.__atodVal((String)val);
                break;
            case 54:   gradientEnd1=ebus.__atodVal((String)val);
                break;
            case 55:   gradientEnd2=ebus.__atodVal((String)val);
                break;
            case 56:   gradientOneList=(String)val;
                break;
            case 57:   directionOptions=(String)val;
                break;
            case 58:   fromLabel=(String)val;
                break;
            case 59:   nachLabel=(String)val;
                break;
            case 60:   directionLabel=(String)val;
                break;
            case 61:   colorSlot27=ebus.__atodVal((String)val);
                break;
            case 62:   colorSlot28=ebus.__atodVal((String)val);
                break;
            case 63:   colorSlot29=ebus.__atodVal((String)val);
                break;
            case 64:   colorSlot31=ebus.__atodVal((String)val);
                break;
            case 65:   colorSlot32=ebus.__atodVal((String)val);
                break;
            case 66:   colorSlot33=ebus.__atodVal((String)val);
                break;
            case 67:   gradientKeyword=(String)val;
                break;
            case 68:   s_lookandfeel=(String)val;
                break;
            case 69:   s_look_and_feel_list=(String)val;
                break;
            case 70:   s_icon=(String)val;
                break;
            case 71:   s_gray_icons=(String)val;
                break;
            case 72:   logFileLabel=(String)val;
                break;
            case 73:   logFileContents=(String)val;
                break;
            // l variables expect an Integer, which is what initVariables supplies.
            case 74:   dataCounter=((Integer)val).longValue();
                break;
            case 75:   tab2_enabled=((Integer)val).longValue();
                break;
            case 76:   tab3_enabled=((Integer)val).longValue();
                break;
            case 77:   tab4_enabled=((Integer)val).longValue();
                break;
            case 78:   tab5_enabled=((Integer)val).longValue();
                break;
            case 79:   field6_enabled=((Integer)val).longValue();
                break;
            case 80:   field7_enabled=((Integer)val).longValue();
                break;
            case 81:   field3_enabled=((Integer)val).longValue();
                break;
            case 82:   group11_enabled=((Integer)val).longValue();
                break;
            case 83:   group8_enabled=((Integer)val).longValue();
                break;
            case 84:   group15_enabled=((Integer)val).longValue();
                break;
            case 85:   group19_enabled=((Integer)val).longValue();
                break;
            case 86:   dataValue=((Integer)val).longValue();
                break;
            case 87:   buttonFl=((Integer)val).longValue();
                break;
            case 88:   checkfieldsFl=((Integer)val).longValue();
                break;
            case 89:   borderFl=((Integer)val).longValue();
                break;
            case 90:   originalNoFl=((Integer)val).longValue();
                break;
            case 91:   cancelFl=((Integer)val).longValue();
                break;
            case 92:   clientValue=ebus.__atodVal((String)val);
                break;
            case 93:   extentSave=ebus.__atodVal((String)val);
                break;
            case 94:   extentSaveHori=ebus.__atodVal((String)val);
                break;
            case 95:   pushName=(String)val;
                break;
            case 96:   radioName=(String)val;
                break;
            case 97:   checkName=(String)val;
                break;
            case 98:   halfValue=((Integer)val).longValue();
                break;
            case 99:   colorSpec=(String)val;
                break;
            case 100:   currentTypeCode=(String)val;
                break;
            case 101:   cachedMarkRed=ebus.__atodVal((String)val);
                break;
            case 102:   cachedMarkGreen=ebus.__atodVal((String)val);
                break;
            case 103:   cachedMarkBlue=ebus.__atodVal((String)val);
                break;
            case 104:   cachedHighlightRed=ebus.__atodVal((String)val);
                break;
            case 105:   cachedHighlightGreen=ebus.__atodVal((String)val);
                break;
            case 106:   cachedHighlightBlue=ebus.__atodVal((String)val);
                break;
            case 107:   cachedMainRed=ebus.__atodVal((String)val);
                break;
            case 108:   cachedMainGreen=ebus.__atodVal((String)val);
                break;
            case 109:   cachedMainBlue=ebus.__atodVal((String)val);
                break;
            case 110:   cachedWindowRed=ebus.__atodVal((String)val);
                break;
            case 111:   cachedWindowGreen=ebus.__atodVal((String)val);
                break;
            case 112:   cachedWindowBlue=ebus.__atodVal((String)val);
                break;
            case 113:   cachedSelectRed=ebus.__atodVal((String)val);
                break;
            case 114:   cachedSelectGreen=ebus.__atodVal((String)val);
                break;
            case 115:   cachedSelectBlue=ebus.__atodVal((String)val);
                break;
            case 116:   lastColorSlot1=ebus.__atodVal((String)val);
                break;
            case 117:   lastColorSlot2=ebus.__atodVal((String)val);
                break;
            case 118:   lastColorSlot3=ebus.__atodVal((String)val);
                break;
            case 119:   lastColorSlot4=ebus.__atodVal((String)val);
                break;
            case 120:   lastGradientEnd1=ebus.__atodVal((String)val);
                break;
            case 121:   lastGradientEnd2=ebus.__atodVal((String)val);
                break;
            case 122:   lastLevelIndex=((Integer)val).longValue();
                break;
            case 123:   cachedWindowGradStartRed=ebus.__atodVal((String)val);
                break;
            case 124:   cachedWindowGradStartGreen=ebus.__atodVal((String)val);
                break;
            case 125:   cachedWindowGradStartBlue=ebus.__atodVal((String)val);
                break;
            case 126:   cachedWindowGradEndRed=ebus.__atodVal((String)val);
                break;
            case 127:   cachedWindowGradEndGreen=ebus.__atodVal((String)val);
                break;
            case 128:   cachedWindowGradEndBlue=ebus.__atodVal((String)val);
                break;
            case 129:   cachedGradientIndex=((Integer)val).longValue();
                break;
            case 130:   gradientIndex=((Integer)val).longValue();
                break;
            case 131:   loopIndex=((Integer)val).longValue();
                break;
            case 132:   key_action1=((Integer)val).longValue();
                break;
            case 133:   key_action2=((Integer)val).longValue();
                break;
            case 134:   key_action3=((Integer)val).longValue();
                break;
            case 135:   savedHeaderSize=ebus.__atodVal((String) val);
                break;
            case 136:   savedPushDepth=ebus.__atodVal((String) val);
                break;
            case 137:   fontstyle=(String)val;
                break;
            case 138:   fontsize=((Integer)val).longValue();
                break;
            case 139:   colorReturnCode=((Integer)val).longValue();
                break;
            case 140:   chosenRed=((Integer)val).longValue();
                break;
            case 141:   chosenGreen=((Integer)val).longValue();
                break;
            case 142:   chosenBlue=((Integer)val).longValue();
                break;
            case 143:   colorTitle=(String)val;
                break;
            case 144:   logPending=((Integer)val).longValue();
                break;
            case 145:   lineEnding=(String)val;
                break;
            case 146:   logLine=(String)val;
                break;
        }
    }
    private int[] stepValues={0,1,5,10,15,20,25};

    public int getExitCode() {
        return exitcode;
    }

    public void setExitCode(int exitcode) {
        this.exitcode=exitcode;
    }

    // Icons beyond the 20th take their macro from key slot index + 15.
    private void updateIcons() {
    	int ix,i1;
		// Example: icon 20 uses slot 20 and icon 21 slot 36, so onKey must have more than maxIcons
		// + 15 entries once maxIcons exceeds 20.
		for (ix=1;ix<=ebusmain.maxIcons;ix++) {
			i1=ix;
			if (i1>20) i1+=15;
			 ebusmain.changeIcon(0,ix,onKey[i1].macroNummer,onKey[i1].helptext);
		}
    }

    public String[] getStringArray(int i,int n) {
        // -1 returns the macro names and -2 the variable descriptors; other numbers return null.
        switch (i) {
            case -1:return macroNames;
            case -2: return varNames;
            default: break;
        }
        return null;
    }

    /**
     * No numeric arrays exist, so this returns null for every number, and the set methods below do
     * nothing.
     */
    public Double getDoubleArray(int i,int n) {
        switch (i) {
            default: break;
        }
        return null;
    }

    public void setStringArray (int i,String[] data,int n) {
        switch (i) {
            default: break;
        }
    }

    public void setIntArray(int i,int n,long val) {
        switch (i) {
            default: break;
        }
    }

    public void setDoubleArray(int i,int n,double val) {
        switch (i) {
            default: break;
        }
    }

    // Variable descriptors in the form "NAME;;index;type;"
    public String [] varNames = { "",
        "FIXED_FONT$;;1;s;",
        "BUTTON_FIXED_FONT$;;2;s;",
        "FIXED_FONT_BREITE;;3;d;",

        "PROP_FONT$;;4;s;",
        "BUTTON_PROP_FONT$;;5;s;",
        "SCHRIFT_HOEHE;;6;d;",
        "SCHRIFT_BREITE;;7;d;",

        "MENUE_FONT$;;8;s;",
        "BUTTON_MENUE_FONT$;;9;s;",
        "MENUE_FONTHOEHE;;10;d;",
        "SCHRIFTART_FELDER$;;11;s;",

        "FETT_FELDER$;;12;s;",
        "KURSIV_FELDER$;;13;s;",
        "SCHRIFTART_TEXTE$;;14;s;",
        "FETT_TEXTE$;;15;s;",

        "KURSIV_TEXTE$;;16;s;",
        "SCHRIFTART_SELECT$;;17;s;",
        "FETT_SELECT$;;18;s;",
        "KURSIV_SELECT$;;19;s;",

        "FETT_MENUE$;;20;s;",
        "KURSIV_MENUE$;;21;s;",
        "BUTTON_TYP$;;22;s;",
        "CHECKBOX_TYP$;;23;s;",

        "HCS$;;24;s;",
        "HCA$;;25;s;",
        "HC1$;;26;s;",
        "HC2$;;27;s;",

        "HC3$;;28;s;",
        "RADIOBUTTON_TYP$;;29;s;",
        "HR$;;30;s;",
        "HILITE_MODUS$;;31;s;",

        "HILITE_MODUS2$;;32;s;",
        "FIELDMARK$;;33;s;",
        "TABCON$;;34;s;",
        "MARK_RED;;35;d;",

        "MARK_GREEN;;36;d;",
        "MARK_BLUE;;37;d;",
        "HILITE_RED;;38;d;",
        "HILITE_GREEN;;39;d;",

        "HILITE_BLUE;;40;d;",
        "MAIN_RED;;41;d;",
        "MAIN_GREEN;;42;d;",
        "MAIN_BLUE;;43;d;",

        "WINDOW_RED;;44;d;",
        "WINDOW_GREEN;;45;d;",
        "WINDOW_BLUE;;46;d;",
        "SELECT_RED;;47;d;",

        "SELECT_GREEN;;48;d;",
        "SELECT_BLUE;;49;d;",
        "MAIN_GRAD_VON_RED;;50;d;",
        "MAIN_GRAD_VON_GREEN;;51;d;",

        "MAIN_GRAD_VON_BLUE;;52;d;",
        "MAIN_GRAD_NACH_RED;;53;d;",
        "MAIN_GRAD_NACH_GREEN;;54;d;",
        "MAIN_GRAD_NACH_BLUE;;55;d;",

        "MAIN_RICHTUNG$;;56;s;",
        "FUELL_RICHTUNG$;;57;s;",
        "STATIC_VON$;;58;s;",
        "STATIC_NACH$;;59;s;",

        "STATIC_RICHTUNG$;;60;s;",
        "WIN_GRAD_VON_RED;;61;d;",
        "WIN_GRAD_VON_GREEN;;62;d;",
        "WIN_GRAD_VON_BLUE;;63;d;",

        "WIN_GRAD_NACH_RED;;64;d;",
        "WIN_GRAD_NACH_GREEN;;65;d;",
        "WIN_GRAD_NACH_BLUE;;66;d;",
        "WIN_RICHTUNG$;;67;s;",

        "LOOK_AND_FEEL$;;68;s;",
        "LOOK_AND_FEELS$;;69;s;",
        "FLACHE_ICONS$;;70;s;",
        "GRAY_ICONS$;;71;s;",

        "LOG_DATEI$;;72;s;",
        "LOG_DATEI_INHALT$;;73;s;",
        "AUFRUF_LAEUFT%;;74;l;",
        "EBCONFIG_STYLES%;;75;l;",

        "EBCONFIG_CONTROLS%;;76;l;",
        "EBCONFIG_COLORS%;;77;l;",
        "EBCONFIG_ICONS%;;78;l;",
        "EBCONFIG_FONTHEIGHT%;;79;l;",

        "EBCONFIG_FONTWIDTH%;;80;l;",
        "EBCONFIG_FIXEDFONTWIDTH%;;81;l;",
        "EBCONFIG_FIELDFONT%;;82;l;",
        "EBCONFIG_MENUEFONT%;;83;l;",

        "EBCONFIG_TEXTFONT%;;84;l;",
        "EBCONFIG_SELECTFONT%;;85;l;",
        "H%;;86;l;",
        "BUTTAKT%;;87;l;",

        "CHECKFIELDS%;;88;l;",
        "BORDER_FL%;;89;l;",
        "NOPOINT_FL%;;90;l;",
        "SPEICHERN%;;91;l;",

        "$case;;92;d;",
        "SICH_EXTENT_VERTI;;93;d;",
        "SICH_EXTENT_HORI;;94;d;",
        "SICH_1$;;95;s;",

        "SICH_2$;;96;s;",
        "SICH_3$;;97;s;",
        "H2%;;98;l;",
        "H$;;99;s;",

        "$case$;;100;s;",
        "ALT_MARK_RED;;101;d;",
        "ALT_MARK_GREEN;;102;d;",
        "ALT_MARK_BLUE;;103;d;",

        "ALT_HILITE_RED;;104;d;",
        "ALT_HILITE_GREEN;;105;d;",
        "ALT_HILITE_BLUE;;106;d;",
        "ALT_MAIN_RED;;107;d;",

        "ALT_MAIN_GREEN;;108;d;",
        "ALT_MAIN_BLUE;;109;d;",
        "ALT_WINDOW_RED;;110;d;",
        "ALT_WINDOW_GREEN;;111;d;",

        "ALT_WINDOW_BLUE;;112;d;",
        "ALT_SELECT_RED;;113;d;",
        "ALT_SELECT_GREEN;;114;d;",
        "ALT_SELECT_BLUE;;115;d;",

        "ALT_MAIN_GRAD_VON_RED;;116;d;",
        "ALT_MAIN_GRAD_VON_GREEN;;117;d;",
        "ALT_MAIN_GRAD_VON_BLUE;;118;d;",
        "ALT_MAIN_GRAD_NACH_RED;;119;d;",

        "ALT_MAIN_GRAD_NACH_GREEN;;120;d;",
        "ALT_MAIN_GRAD_NACH_BLUE;;121;d;",
        "ALT_MAIN_RICHTUNG%;;122;l;",
        "ALT_WIN_GRAD_VON_RED;;123;d;",

        "ALT_WIN_GRAD_VON_GREEN;;124;d;",
        "ALT_WIN_GRAD_VON_BLUE;;125;d;",
        "ALT_WIN_GRAD_NACH_RED;;126;d;",
        "ALT_WIN_GRAD_NACH_GREEN;;127;d;",

        "ALT_WIN_GRAD_NACH_BLUE;;128;d;",
        "ALT_WIN_RICHTUNG%;;129;l;",
        "RICHTUNG%;;130;l;",
        "I%;;131;l;",

        "DRUCKEN_TASTE%;;132;l;",
        "F12_TASTE%;;133;l;",
        "KONFIG_TASTE%;;134;l;",
        "SICH_HEADERSIZE;;135;d;",

        "SICH_DEPTH;;136;d;",
        "H_STYLE$;;137;s;",
        "HOEHE%;;138;l;",
        "RET%;;139;l;",

        "R%;;140;l;",
        "G%;;141;l;",
        "B%;;142;l;",
        "UEB$;;143;s;",

        "MASKE25_INIT%;;144;l;",
        "CR_LF$;;145;s;",
        "Z$;;146;s;"
    };


    // Macro names, indexed by macro number (index 0 unused)
    public String [] macroNames  = { "",
"EBCONFIG.INIT",
"EBCONFIG.AUFRUF",
"EBCONFIG.BUTTON.SPEICHERN",

"EBCONFIG.ABBRUCH",
"EBCONFIG.VOR.MASKE.5",
"EBCONFIG.MASKE.5",
"EBCONFIG.FIXED.FONT.AUSWAHL",

"EBCONFIG.PROP.FONT.AUSWAHL",
"EBCONFIG.MENUE.FONT.AUSWAHL",
"EBCONFIG.VOR.MASKE.10",
"EBCONFIG.MASKE.10",

"EBCONFIG.BUTTON.NACH.1",
"EBCONFIG.BUTTON.NACH.2",
"EBCONFIG.BUTTON.NACH.4",
"EBCONFIG.BUTTON.NACH.5",

"EBCONFIG.BUTTON.NACH.6",
"EBCONFIG.BUTTON.NACH.7",
"EBCONFIG.BUTTON.NACH.8",
"EBCONFIG.CHECKBOX.NACH.1",

"EBCONFIG.CHECKBOX.NACH.2",
"EBCONFIG.CHECKBOX.NACH.4",
"EBCONFIG.CHECKBOX.NACH.5",
"EBCONFIG.CHECKBOX.NACH.6",

"EBCONFIG.RADIOBUTTON.NACH.1",
"EBCONFIG.RADIOBUTTON.NACH.2",
"EBCONFIG.RADIOBUTTON.NACH.4",
"EBCONFIG.RADIOBUTTON.NACH.5",

"EBCONFIG.RADIOBUTTON.NACH.6",
"EBCONFIG.VOR.MASKE.15",
"EBCONFIG.NACH.MASKE.15",
"EBCONFIG.PRUEFEN.FARBE",

"EBCONFIG.FILLRECT.GRADIENT.MAIN",
"EBCONFIG.FILLRECT.GRADIENT.WIN",
"EBCONFIG.DIALOG.MARKIERUNG",
"EBCONFIG.DIALOG.HERVORHEBUNG",

"EBCONFIG.DIALOG.MAIN",
"EBCONFIG.DIALOG.WINDOW",
"EBCONFIG.DIALOG.SELECT",
"EBCONFIG.DIALOG.MAIN.GRAD.VON",

"EBCONFIG.DIALOG.MAIN.GRAD.NACH",
"EBCONFIG.DIALOG.WIN.GRAD.VON",
"EBCONFIG.DIALOG.WIN.GRAD.NACH",
"EBCONFIG.VOR.MASKE.20",

"EBCONFIG.MASKE.20",
"EBCONFIG.NACH.FLACHE.ICONS",
"EBCONFIG.VOR.MASKE.25",
"EBCONFIG.VOR.LOG.DATEI",

"EBCONFIG.LOG.DATEI.LOESCHEN",
"EBCONFIG.VOR.LOG.DATEI.INHALT",
"EBCONFIG.LESE.INI",
"EBCONFIG.TASTEN.RESET",

"EBCONFIG.WIEDER.HERSTELLEN",
"EBCONFIG.SPEICHERN",
"EBCONFIG.ESC",
"EBCONFIG.DISABLE.ICONS",

"EBCONFIG.BUTTON.TYP",
"EBCONFIG.DUMMY",
"EBCONFIG.FILLRECT.MARK",
"EBCONFIG.FILLRECT.HILITE",

"EBCONFIG.FILLRECT.MAIN",
"EBCONFIG.FILLRECT.WINDOW",
"EBCONFIG.FILLRECT.SELECT",
"EBCONFIG.LESEN.LOGDATEI"
 };}// Class Ebusconfig
