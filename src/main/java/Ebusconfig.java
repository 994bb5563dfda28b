import java.util.Vector;

/**
 * Konfigurationsprogramm mit den Masken fuer die Programm-Konfiguration
 * und die Schrifteinstellungen.
 */
public class Ebusconfig extends EbusProg
{
    private String fixedFontName = "";

    private String fixedFontButtonLabel = "";

    private double fixedFontWidth;

    private String secondaryFontName = "";

    private String propFontButtonLabel = "";

    private double fontHeight;

    private double fontWidth;

    private String menuFontName = "";

    private String menuFontButtonLabel = "";

    private double menuFontHeight;

    private String fieldBoldFlag = "";

    private String fieldFontBold = "";

    private String fieldFontItalic = "";

    private String selectFontStyle = "";

    private String selectTextFontStyle = "";

    private String menuFontStyle = "";

    private String boldItalicFlags = "";

    private String boldFlag = "";

    private String italicFlag = "";

    private String boldFlag2 = "";

    private String menuItalicFlag = "";
    
    private int errorResult=0;

    private int displayMode=0;

    private int maskState=0;

    private int macroOutcome=0;

    private int lastCode=-1;

    private boolean finished=false;

    private boolean displayRequested=false;

    private int currentMaskId=0;

    private int currentMaskIndex=0;

    private String pendingText="";

    private boolean dirty=false;
    

    public EbusSubProg esp = null;

    public int ebusSubProgNr = 0;

    public int exitcode = 1;

    public String e_progname = "";

    public EbusOnKey onKey[];

    private int windowId = 0;

    private Object lock = new Object();

    public Object mainprog;

    private Vector syncQueue = new Vector(10, 5);

    private int syncCounter=0;

    public EbusMask
            maske1 = null, // Programm-Konfiguration
            maske5 = null, // Schrift/Style
            maske10 = null,
            maske15 = null,
            maske20 = null,
            maske25 = null;

    private String header1Text;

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

        this.ebus = ebus;
        this.ebusmain = (EbusMain) ebus;
        this.mainprog = mainprog;

        // onKey-Array allokieren
        onKey = new EbusOnKey[ebusmain.onKeySize];
        // Each slot gets its own handler, created with its index, 0 and an empty string.
        for (int i = 0; i < ebusmain.onKeySize; i++) {
            onKey[i] = new EbusOnKey(i, 0, "");
        }

        this.e_progname = "ebusconfig";

        // Registers the program under its name. The returned number is kept as ebusSubProgNr.
        this.ebusSubProgNr = ebusmain.addSubProg(new EbusSubProg(ebus,
                this.e_progname, this));

        initVariables();

        initTexts();
    } // Ebusconfig()

    /**
     * Einsprungpunkt des Unterprogramms
     * @return exitcode
     */
    public int subbegin() {
        int errclass = 1;

        finished = false;
        displayRequested = false;
        maskState=0;

        // windowId is the list size before the add on the next line, so it equals the index of the
        // entry added there. Swapping these two lines would shift it by one.
        windowId = ebusmain.unterprogramme.size();
        EbusSubProg hilf = new EbusSubProg(ebus, "Ebusconfig", this);
        ebusmain.unterprogramme.add(hilf);

        ebusmain.__onfu(0, windowId, null, 0, "");
        currentMaskId=0;
        currentMaskIndex=0;
        // A negative start value means macro 1 must set a positive result. Otherwise the check
        // after the macro replaces any value of zero or below with 1.
        errorResult=-99;
        displayMode=1;
      

        if (errclass == -1)
            return this.exitcode; // Nun raus!

        if (!finished && maskState==0) {
            macroOutcome = 0;
            finished = false;
            int macroResult = __macros(1, 0);
            // Stops before any mask is shown if the macro finished the program or returned -1.
            if (finished) return this.exitcode;
            if (macroResult == -1) return this.exitcode;
            // After this line errorResult is always at least 1, so the mask sequence below runs
            // whenever this block ran.
            if (errorResult <= 0) errorResult = 1;
        }

        if (!finished && maskState==0 && errorResult != 0) {
            runMaskSequence(true, errorResult, 0, -1);
        }
        
        
        // Falls noch Masken offen sind: warten
        if (syncQueue.size() > 0) {
            try {
                synchronized (lock) {
                    lock.wait();
                }
                ;
            } catch (Exception e) {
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
        
        // Without a sync object the mask has no exit macro and waits (exitmacro 0, wait true).
        if (syncObj != null) exitmacro=syncObj.exitmacro;
        if (syncObj != null) wait=syncObj.wait;
 
        // Mode 0 opens mask access before the mask is queued. Other modes leave it as it is.
        if (mode==0) ebusmain.startMaskenZugriff(); 
        // syncCounter is incremented inside this block. The mask built below gets the same value,
        // which ties the mask to its queue entry.
        synchronized (syncQueue) {
            syncQueue.add(new EbusMaskSync(
                    1, syncObj, ++syncCounter, mode));
        }

        maske1=new EbusMask(1,1,0, this, ebus, windowId, maskennummer, 22, 80, 
                ebus.wy, ebus.wx, ebus.getString("Programm-Konfiguration"), quiet, 
                syncCounter, mode, ebus.eb_box_font, ebus.eb_box_style,exitmacro,wait, 
                AppLevel, AppNiveau, anzTeller,0,null,programmBereich);
        maske1.add(false,'B',21,21,0.0,17,0, "JAJN", header1Text,"m001_001","&&&&&&&&&&&&&&&&&","","EBUS_TYPE_01;;;;J;J;L;A;","",2,3,0,0,0,-1);
        maske1.add(false,'B',21,42,0.0,17,0, "JAJN", cancelButtonText,"m001_002","&&&&&&&&&&&&&&&&&","","EBUS_TYPE_02;;;;J;J;L;A;","",0,4,0,0,0,-1);


        // Maskendefinition zusammengesetzt: jetzt muss die Maske mit den
        // richtigen Werten befuellt werden:
        refreshMainMask(0);

        // Maske starten:
        ebus.startMaske(maskennummer,maske1,this.displayMode);

        // Set only after startMaske returns. Code reading these fields during startMaske still
        // sees the previous mask.
        this.currentMaskIndex = 1;
        this.currentMaskId = 1;        
        return;

    } // showMainMask()




    /**
     * Uebernimmt den Inhalt eines Feldes der Maske "Programm-Konfiguration";
     * diese Maske hat keine Eingabefelder.
     */
    private void handleInput(int linkfeld, String text) {
        // No field of this mask is taken over, so every input is ignored.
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

        if (maske1==null) return;

        // Zero means all fields. The loop includes bis, so it covers index 0 through
        // anzahl_felder. Any other value, even a negative one, gives a single pass for that index
        // alone.
        if (datafieldNr == 0) {
            von = 0;
            bis = maske1.anzahl_felder;
            ebusmain.displayAll = 0;
        } else {
            von = datafieldNr;
            bis = datafieldNr;
        }

        /** -------------------------------------------------------------- */
        for (int i = von; i <= bis; i++) {
            switch (i) {
            case 0:
                maske1.display(0, "");
                break;
            case 1: maske1.display(i, this.header1Text); break;
            case 2: maske1.display(i, this.cancelButtonText); break;
            default:
                // Any index without its own case is shown empty.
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
        int anzTeller=6,AppLevel=0,AppNiveau=0;
        // Both masks are started under mask number 1.
        int maskennummer = 1;
        int exitmacro=0;
        boolean wait=true;
         
        // Same defaults as the configuration mask when syncObj is null.
        if (syncObj != null) exitmacro=syncObj.exitmacro;
        if (syncObj != null) wait = syncObj.wait;
 
        // Mode 0 opens mask access before queuing, as in showMainMask.
        if (mode==0) ebusmain.startMaskenZugriff(); 
        synchronized (syncQueue) {
            syncQueue.add(new EbusMaskSync(
                    5, syncObj, ++syncCounter, mode));
        }
 
        // Clears the state before macro 5 runs, so flags from an earlier mask cannot stop this
        // one.
        this.maskState=0;
        this.macroOutcome=0;
        this.finished=false;
        __macros(5,0);
        // When the macro finishes the mask, __notify gets the current syncCounter so the entry
        // queued above can be answered. The mask is then never built.
        if (finished)
            this.__notify(2,syncCounter,1,mode);       
        if (finished && quiet==1) return;
        // A maskState of 1 also skips the mask, but in that case no __notify is sent.
        if (finished || this.maskState==1) return; 
        // else: Maskendefinition:
        
        maske5=new EbusMask(5,2,0, this, ebus, windowId, maskennummer, 17, 76, 
                ebus.wy, ebus.wx, ebus.getString("@ebusfont.gif,Schrift/Style"), quiet, 
                syncCounter, mode, ebus.eb_box_font, ebus.eb_box_style,exitmacro,wait,
                AppLevel, AppNiveau, anzTeller,0,null,programmBereich);
        maske5.addBox("0200309074S20NN1N0100L-01-01-01",ebus.getString("Schriften"));
        maske5.addBox("1200316074S20NN1N0100L-01-01-01",ebus.getString("Schriftarten"));
        maske5.add(false,'A',3,35,1.0,18,18, "JAJN", this.fixedFontName,"FIXED_FONT$","&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,1,-1);
        maske5.add(false,'B',3,58,1.0,14,0, "JAJN", this.fixedFontButtonLabel,"BUTTON_FIXED_FONT$","&&&&&&&&&&&&&&","","ebusfont.gif;1;;;J;J;L;A;","",0,7,0,0,2,-1);
        maske5.add(false,'N',4,35,1.0,5,5, "J  N", "","FIXED_FONT_BREITE","$#.##","","N","",0,0,0,0,3,-1);
        maske5.add(false,'A',5,35,1.0,18,18, "JAJN", this.secondaryFontName,"PROP_FONT$","&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,4,-1);
        maske5.add(false,'B',5,58,1.0,14,0, "JAJN", this.propFontButtonLabel,"BUTTON_PROP_FONT$","&&&&&&&&&&&&&&","","ebusfont.gif;1;;;J;J;L;A;","",0,8,0,0,5,-1);
        maske5.add(false,'N',6,35,1.0,2,2, "J  N", "","SCHRIFT_HOEHE","$#","","N","",0,0,0,0,6,-1);
        maske5.add(false,'N',7,35,1.0,5,5, "J  N", "","SCHRIFT_BREITE","$#.##","","N","",0,0,0,0,7,-1);
        maske5.add(false,'A',8,35,1.0,18,18, "JAJN", this.menuFontName,"MENUE_FONT$","&&&&&&&&&&&&&&&&&&","","","",0,0,0,0,8,-1);
        maske5.add(false,'B',8,58,1.0,14,0, "JAJN", this.menuFontButtonLabel,"BUTTON_MENUE_FONT$","&&&&&&&&&&&&&&","","ebusfont.gif;1;;;J;J;L;A;","",0,9,0,0,9,-1);
        maske5.add(false,'N',9,35,1.0,2,2, "J  N", "","MENUE_FONTHOEHE","$#","","N","",0,0,0,0,10,-1);
        // Both radio buttons write SCHRIFTART_FELDER$ and share number 11. One stores "F", the
        // other "P". Rows 14 and 15 follow the same pattern with 14 and 17.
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

        // The font mask counts as index and id 2, although its EbusMask was created with number 5.
        this.currentMaskIndex = 2;
        this.currentMaskId = 2;        
        return;

    } // showFontMask()
    
    /** Uebernimmt den Inhalt eines Feldes der Maske "Schrift/Style". */
    private void setFontMaskValue(int i, String line) {

        switch (i) {
            // The length 18 matches the 18-character width of the font name fields defined in
            // showFontMask.
            case 1: this.fixedFontName=ebusmain.__dalpha(line,18);break;
            // Numeric fields are converted with __atodVal. The other cases store the text
            // unchanged.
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
            case 24: this.menuItalicFlag=line;break;
            default: break;
        }
       
    } // setFontMaskValue
    
    /** aktualisiert die Werte der Schriftmaske (datafieldNr: Feldnummer, 0 = alle) */
    private void refreshFontMask(int datafieldNr) {

        int bis, von;

        if (maske5==null) return;

        // Same range rule as the configuration mask: 0 covers index 0 through anzahl_felder
        // inclusive, any other number only that field.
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
            // Numeric values are passed as Double, text fields as String.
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
            case 24: maske5.display(i,this.menuItalicFlag);break;
            default:
                // Indices without a value of their own are cleared.
                maske5.display(i, ""); // nicht definiert = loeschen
                break;
            } 
        } // for

    } // refreshFontMask
 
}// Class Ebusconfig
