import java.awt.BorderLayout;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class EbusMask implements Runnable
{
   int mode;

   public String ueb;    // mask title
   public int masknr;    // mask number
   public int masknr1;   // mask number
   private int voidCounter;

   public EbusWindow ebusWindow = null;
   private EbusWindow dialogWindow = null;
   private EbusWindow activeFocusWindow = null;
   private int focusHandle = -1;
   private int caseIndex = -1;

   public boolean eingabeEnde = false;
   public EbusTabControl ebusTabcon = null;

   private int counter = 0;
   public int anzahl_felder = 0; // number of fields in the mask (including hidden fields)
   private int byteCount = 0;
   public JDialog dialog = null;
   public JWindow jwindow = null;
   public JPanel panel;
   public Vector felder = new Vector(10, 5);
   public boolean ist_client;
   public Object programmobject;
   public int unterprogNr;
   public int aktuelles_feld = 0;         // current field >= 1
                                             // before all fields = 0
                                             // after the last field = anzahl_felder+1


   private int boxX = 0;
   private int boxY = 0;                  // field to jump to after the macro, negative: no jump
   private int boxIndex = 0;              // macro number
   private int bCounter = 0;               // 1: transfer the macro result into the current field
   private int elseCounter = 0;            // 1: stop after the macro when it requests the next field
   private int altFlags = 0;             // > 0: passed to stvWriteIndexdatei after the macro
   private int colorIndex = 0;              // 1: keep a copy of the macro return code



   private EbusMacroRetcode macroRetcode = null;
   private boolean busy = false;
   public boolean macro_laeuft = false;
   public Object macro_sync = new Object();

   public Ebus ebus;
   EbusMask maskOwner;



   /**
    * Parameters are stored under other names: stvWriteIn becomes altFlags, macroNrIn becomes
    * boxIndex, newFieldIn becomes boxY, ebusTransferIn becomes bCounter, macVorIn becomes
    * elseCounter and macroRetcodeSetIn becomes colorIndex. The field comments above describe their
    * meaning.
    */
   public void macro_ausfuehren(int stvWriteIn, int macroNrIn, int newFieldIn, int ebusTransferIn, int macVorIn, int macroRetcodeSetIn)
   {
       final int macro_nr2 = macroNrIn;
       final int neues_feld = newFieldIn;
       final int ebus_transfer = ebusTransferIn;
       final int macVor = macVorIn;
       final int stv_write = stvWriteIn;
       final int f_macroRetcode_setzen = macroRetcodeSetIn;

       /*
        * Synchronize to avoid having two or more Macros running.
        */        
        try
        {
           synchronized (macro_sync)
           {   
               if (macro_laeuft) // if already running
               {
                   // wait() releases the monitor while blocked. Each finished run calls notify()
                   // once, so only one waiting caller is woken per release.
                   macro_sync.wait(); // then wait until the running macro has finished
               }
               macro_laeuft=true; // set up running mark
           }
        }
        catch (Exception e) { ebus.exception(e); }

        /* 1. Write the current value of the active field into the global index files.
         */
        storeFieldValue(aktuelles_feld); // take over the value from the data screen into the index file before the pass.

        setAktuelleMaske();
       
        ebus.sanduhrEinschalten();

        // The hourglass switched on above is switched off in run(), or in startMacroRun if the
        // thread cannot be started. startMacroRun is queued on the Swing event thread, and the
        // macro itself then runs on its own thread, so the event thread is not held during the
        // macro.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                startMacroRun(macro_nr2, neues_feld, ebus_transfer, macVor, stv_write, f_macroRetcode_setzen);
            }
        });
    }

    

    /* macro_ausfuehren(): 2. phase */
    private void startMacroRun(int boxIndex, int boxY, int newBCounter, int elseCounter, int altFlags, int colorIndex)
    {        
        ebus.e_fenr = aktuelles_feld; // has to be before macro run!!!
        ebus.mnr    = masknr1;        // has to be before macro run!!!        

        String s = "";
        if (aktuelles_feld > 0)
        {
            MaskField a1 = (MaskField)felder.elementAt(aktuelles_feld-1);
            s = a1.lastValue;
        }
        ebus.eb_fndata = ebus.__atod(s);
        ebus.eb_fadata = s;
        ebus.eb_trans  = 0;
                
        /*
         * Put the variables in the instance, because the start takes place in a thread.
         */
        this.boxIndex = boxIndex;        
        this.boxY = boxY;
        this.bCounter = newBCounter;
        this.elseCounter = elseCounter;
        this.altFlags = altFlags;
        this.colorIndex = colorIndex;
        
        
        try
        {
            (new Thread(this)).start();
        }
        catch (Exception e)
        {
            ebus.exception(e);
            ebus.sanduhrAusschalten();
        }
    }   
    
    

    public void run()
    {
        int aktuelles_feld = this.aktuelles_feld;        
        EbusSubProg subProg;
        EbusMacroRetcode retcode = EbusStatic.standardEbusMacroRetcode();
        // Window and split handle are captured before the macro and compared with
        // activeFocusWindow after it, to tell whether focus moved meanwhile.
        dialogWindow = ebus.getAktWindow();
        activeFocusWindow = null;
        focusHandle = dialogWindow.focus_splithandle;
        
        int bCounter = this.bCounter;
        int elseCounter = this.elseCounter;
        MaskField a1 = null;
        
        
        // Both are reset before they are handed to starte_macro, so values from an earlier run are
        // not passed on.
        ebus.displayAll = 0;
        ebus.endselect  = 0;

        try
        {
            if (ist_client)
            {
                EbusIServer programmobject = (EbusIServer) this.programmobject;

                //==========================================================
                retcode = programmobject.starte_macro(ebus.user_nr,
                                                      boxIndex,
                                                      unterprogNr,
                                                      0,
                                                      ebus.eb_trans,
                                                      ebus.displayAll,
                                                      ebus.endselect,
                                                      ebus.eb_sela,
                                                      ebus.eb_sel_pos,
                                                      ebus.eb_ndata,
                                                      ebus.eb_adata,
                                                      masknr1,
                                                      voidCounter);
                //==========================================================


                if (ebusWindow.window_beendet) // window was closed meanwhile
                {
                    // When the window was closed during the macro, only the retcode copy is kept
                    // and nothing else is done.
                    if (colorIndex == 1)
                        macroRetcode = retcode.kopie();

                    return;
                }

                if (retcode.displayAll == 1 && ebus.autodisplay_fl == 1)
                    programmobject.__display(ebus.user_nr, unterprogNr, masknr1, 0);
            }
            else
            {
                EbusMain ebus = (EbusMain)this.ebus;
                ebus.displayAll = 0;

                if (unterprogNr == 0) // main program?
                {
                    retcode = ebus.starteMacro(boxIndex, 0);

                    if (retcode.displayAll == 1 && this.ebus.autodisplay_fl == 1)
                        ebus.__display(masknr1, 0);

                }
                else // Unterprogramm
                {
                    Vector unterprogramme = ebus.unterprogramme;
                    // An unknown subprogram number leaves retcode at the standard value.
                    if (unterprogNr < unterprogramme.size())
                    {
                        subProg = (EbusSubProg)unterprogramme.elementAt(unterprogNr);
                        retcode = subProg.prog.starteMacro(boxIndex, 0);

                        if (retcode.displayAll == 1 && this.ebus.autodisplay_fl == 1)
                            subProg.prog.__display(masknr1, 0);
                    }

                }
            }
        }
        catch(Exception e){
            // After an exception the code carries on with the retcode it had, so the hourglass is
            // still switched off and the running mark still cleared.
            ebus.exception1(e);   
        }            

        
        ebus.meldung_geloescht = false;


        ebus.sanduhrAusschalten();

        activeFocusWindow = ebus.getAktWindow();
        
        /*
         * Copy Retcode
         */
        
        
        if (colorIndex == 1)
            macroRetcode = retcode.kopie();
        

        /* Current field lies after the last field:
        ** release the macro lock and stop.
         */
        if (this.aktuelles_feld > anzahl_felder)
        {
            synchronized(macro_sync)
            {
               macro_laeuft=false;
               macro_sync.notify(); // wake up a waiting macro
            }

            return;
        }


        if (this.aktuelles_feld > 0)
        {
            a1 = (MaskField)felder.elementAt(this.aktuelles_feld-1);

            if (retcode.nextfield == 1 && this.elseCounter == 1)
                a1.sizeHint = 1;
        }

        // The running mark is cleared here, before the jump, the exit macro and the field updates
        // below. A macro started from those steps therefore does not wait on this run.
        synchronized(macro_sync)
        {
           macro_laeuft=false;
           macro_sync.notify(); // mark "continue"
        }

        // sizeHint was set just above when the macro asked for the next field and elseCounter is
        // 1. Cursor handling and field updates are then skipped.
        if (a1 != null && a1.sizeHint == 1) // do not move on
            return;

        if (retcode.endprog)
        {
            maskeBeenden(1, null);
            return;
        }
                
        int endselect = retcode.endselect;        
        // Only the first 'S' field that has a selecta is handled; the loop stops there.
        if (endselect != 0) // 1. SELECT suchen 
        {                         
            for (int idx = 0;idx < anzahl_felder;idx++)
            {                
                a1 = (MaskField)felder.elementAt(idx);
                if (a1.fieldType == 'S' && a1.selecta != null)
                {    
                    if (endselect == 1) // Beenden        
                        a1.selecta.dialogBeenden(); 
                    
                    if (endselect == 2) // Auswahl der aktuellen Zeile 
                    {
                        // Row 0 gives retcode 1, so the stored selection is one-based.
                        a1.selecta.retcode = a1.selecta.aktZeile + 1;
                        a1.selecta.dialogBeenden();
                    }
                    break;
                }
            }
        }
        
        if (retcode.gotoMaske == 1)
        {
            eingabeEnde = false;      
            ebus.end_taste = 0;

            /*
             * macro field exit before mask exit.
             */

            if (ebus.no_macro_on_exit_fl == 0 &&
                a1 != null && a1.macroNr != 0)
                async_macro_ausfuehren(1, a1.macroNr);


            if (retcode.masknr == 0) // Set its own mask number for 0.
            {
                retcode.masknr = masknr1;
                // The copy is taken again so it holds the resolved mask number instead of 0.
                if (colorIndex == 1)
                    macroRetcode = retcode.kopie();
            }

            /*
             * Sprung in die eigene Maske.
             */


            if (retcode.masknr == masknr1 && anzahl_felder > 0) // in same mask
            {
                int fieldnr = retcode.fieldnr;
                // -999 means stay on the current field; it is not run through get_feldnr or the
                // absolute check.
                if (fieldnr == -999)
                    fieldnr = aktuelles_feld;
                else
                    if (retcode.absolute_fieldnr == -1) // Index -> real field number
                         fieldnr = get_feldnr(retcode.fieldnr);

                // The target is clamped to 1..anzahl_felder, e.g. 0 becomes 1, and 50 in a
                // 12-field mask becomes 12.
                if (fieldnr > anzahl_felder)
                    fieldnr = anzahl_felder;
                if (fieldnr < 1)
                    fieldnr =  1;

                feld_ansprung(fieldnr, true, false, fieldnr, 1, 1);
                return;
            }

            // Sprung in den Tabcon

            if (ebusTabcon != null && ebusTabcon.warten == 0 &&
                retcode.masknr == ebusTabcon.ebusmask.masknr1)
            {
                int fieldnr = retcode.fieldnr;

                if (retcode.absolute_fieldnr == -1) // Index -> real field number
                     fieldnr = ebusTabcon.ebusmask.get_feldnr(fieldnr);

                if (fieldnr > ebusTabcon.ebusmask.anzahl_felder)
                    fieldnr = ebusTabcon.ebusmask.anzahl_felder;
                if (fieldnr < 1)
                    fieldnr =  1;
                int tabFieldNr = fieldnr;


                ebusTabcon.ebusmask.feld_ansprung(fieldnr, true, false,fieldnr,1,1);
            }

            return;
        }

        /*
         * eb_trans=0: redisplay the field, 
         *         =1: numeric value into the field,
         *         =99: field is not changed,
         *         else: text value into the field.
         */
        if (bCounter == 1 && this.aktuelles_feld > 0 && a1 != null)
        {
            switch(retcode.eb_trans)
            {
                case 0:
                    MaskField a2 = (MaskField)felder.elementAt(this.aktuelles_feld-1);
                    // The redisplay replaces the text, so the caret of a numeric field is saved
                    // here and restored afterwards.
                    int caretPos = 0;
                    if (a2.fieldType == 'N')
                        caretPos = a2.textField.getCaretPosition();
                    
                    try
                    {
                        if (ist_client)
                            ((EbusIServer)programmobject).__display(ebus.user_nr, unterprogNr, masknr1, this.aktuelles_feld);
                        else
                        {                           
                            EbusMain ebus = (EbusMain)this.ebus;
                            if (unterprogNr == 0) // main program?
                                ebus.__display(masknr1, this.aktuelles_feld);
                            else
                            {
                                Vector unterprogramme = ebus.unterprogramme;
                                
                                if (unterprogNr < unterprogramme.size())
                                {
                                    subProg = (EbusSubProg)unterprogramme.elementAt(unterprogNr);
                                    subProg.prog.__display(masknr1, this.aktuelles_feld);
                                }                           
                            }
                        } 
                    } 
                    catch (Exception e) { ebus.exception1(e); }
                    
                    if (a2.fieldType == 'N')             
                    {
                        // The saved position is clamped to the new text length, since the
                        // redisplayed text may be shorter.
                        if (caretPos < a2.textField.getText().length())
                            a2.textField.setCaretPosition(caretPos);
                        else
                            a2.textField.setCaretPosition(a2.textField.getText().length());
                     }

                    break;
                case 1:
                    a2 = (MaskField)felder.elementAt(this.aktuelles_feld-1);
                    // Text-like fields get the number as text; 'N' fields get it as a Double.
                    // Other field types are left unchanged.
                    if (a2.fieldType == 'E' || a2.fieldType == 'A' ||
                        a2.fieldType == 'a' || (a2.fieldType == 'M' && a2.editable == true))
                     setText(this.aktuelles_feld, String.valueOf(retcode.eb_ndata));
                    if (a2.fieldType == 'N')
                        setText(this.aktuelles_feld, new Double(retcode.eb_ndata));
                    
                    break;
                case 99: break;
                default:
                    a2 = (MaskField)felder.elementAt(this.aktuelles_feld-1);                    
                    if (a2.fieldType == 'E' || a2.fieldType == 'A' ||
                        a2.fieldType == 'a' || (a2.fieldType == 'M' && a2.editable == true))
                     setText(this.aktuelles_feld, retcode.eb_adata);
                    if (a2.fieldType == 'N')
                         setText(this.aktuelles_feld, new Double(ebus.__val(retcode.eb_adata)));      
                    
                    
                    break;
            }
        }
        
        if (altFlags > 0)
        {
            // A result of -1 from stvWriteIndexdatei stops before any cursor movement.
            if (stvWriteIndexdatei(altFlags) == -1)
                return;
        }

        /*
         * cursor jump to the requested field or back into the current one.
         */
        if (boxY >= 0 && ebusWindow == ebus.getAktWindow())
        {            
            if (dialogWindow == activeFocusWindow  && 
                focusHandle  == activeFocusWindow.focus_splithandle)                
            {
                if (this.aktuelles_feld != boxY && boxY > 0)
                {
                    int direction = 1;
                    // direction is passed to feld_ansprung: -1 for a jump back to a lower field
                    // number, 1 otherwise.
                    if (boxY < this.aktuelles_feld)
                        direction = -1;

                    feld_ansprung(boxY, true, false, boxY, 1, direction);
                }
                else
                {
                    a1 = (MaskField)felder.elementAt(this.aktuelles_feld-1);                    
                    clearFieldSelection(a1);
                    feldFocus_later(this.aktuelles_feld, 1, 1);                    
                }
            }                         
        }
    }
    
    
    public void feldFocus_later(int f_feldnr, int f_pruefen, int f_puffer_holen)
    {
        // 0 means the current field. If that is still 0, i.e. before all fields, nothing is
        // focused.
        if (f_feldnr == 0)
            f_feldnr = aktuelles_feld;
        
        if (f_feldnr <= 0)
            return;                    
                
        final int f_feldnr1 = f_feldnr;
        // Focusing is queued on the Swing event thread rather than done directly, because run()
        // calls this from the macro thread.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (f_feldnr1 > 0)
                    feldFocus(f_feldnr1, f_pruefen, f_puffer_holen);
            }
        });
    }
    
    
    public boolean istAktuellesFeld(MaskField a1)
    {
        // Fields are matched by identity, not equals(). The result compares the one-based position
        // with aktuelles_feld.
        for ( int idx = 0;idx < anzahl_felder;idx++)
         if (a1 == (MaskField)felder.elementAt(idx))
         {
             if (aktuelles_feld == idx+1) return true;
             return false;
         }
        
        return false;
    }       
    
    private String getFieldText(MaskField a1)
    {
        String s = "";
        switch(a1.fieldType)
        {
            case 'A':
                s = a1.textField.getText();
                // e_col is the one-based caret column; storeFieldValue resets it to 0, so field
                // types without a caret leave it at 0.
                this.ebus.e_col = a1.textField.getCaretPosition()+1;
                break;
            case 'C': 
                if (a1.checkBox.isSelected())
                    s = new Character(ebus.eb_check_y).toString();
                else
                    s = new Character(ebus.eb_check_n).toString();
                break;
            case 'E': 
                if (a1.textArea != null)
                {
                    s = a1.textArea.getText();
                    this.ebus.e_col = a1.textArea.getCaretPosition()+1;
                }
                else
                {
                    s = a1.textField.getText();
                    this.ebus.e_col = a1.textField.getCaretPosition()+1;
                }
                break;
            case 'L':
                // No selection yields "" rather than null.
                s = (String)a1.listBox.getSelectedValue();
                if (s == null) s = "";
                break;    
            case 'M': 
                if (a1.editable)
                {
                    s = a1.editorField.getText();
                    this.ebus.e_col = a1.editorField.getCaretPosition()+1;
                }
                else
                    s = (String)a1.comboBox.getSelectedItem();
                if (s == null) s = "";
                break;
            case 'N':
                s = a1.textField.getText();
                this.ebus.e_col = a1.textField.getCaretPosition()+1;
                
               
                if (a1.dateFlag == 1) // date
                {
                    while(s.length() < a1.fieldLength)
                        s = "0" + s;
                    
                    // Zero-padding to fieldLength first keeps the offsets fixed. add is the number
                    // of digits beyond six, e.g. a padded length of 8 gives add = 2.
                    int add = s.length() - 6;
                    int jpos, mpos, tpos;
                    if (ebus.datum_format.charAt(0) == 'J') jpos = 0;
                    else if (ebus.datum_format.charAt(2) == 'J') jpos = 3;
                    else jpos = 6;
                    if (ebus.datum_format.charAt(0) == 'M') mpos = 0;
                    else if (ebus.datum_format.charAt(2) == 'M') 
                      if (jpos != 0) mpos = 3; else mpos = 1 + add;
                    else mpos = 4 + add;
                    if (ebus.datum_format.charAt(0) == 'T') tpos = 0;
                    else if (ebus.datum_format.charAt(2) == 'T') 
                      if (jpos == 0) tpos = 3; else tpos = 1 + add;
                    else tpos = 4 + add;

                    // The result is always year part, then two month digits, then two day digits.
                    // The year part has add characters, and the source positions depend on the
                    // first and third characters of ebus.datum_format.
                    s = s.substring(jpos,jpos+add) + 
                        s.substring(mpos,mpos+2) + 
                        s.substring(tpos,tpos+2);
                }
                break;
            
            
            case 'O':
                s = new Integer(a1.scrollBar.getValue()).toString();
                break;
            case 'R':
                // The value belongs to the whole radio group: the first selected button with the
                // same radioGroup supplies the first character of its radioValue. If none is
                // selected, the value is "".
                for( int idx = 0;idx < anzahl_felder;idx++)
                {
                  EbusMask.MaskField a2 = (EbusMask.MaskField)felder.elementAt(idx);
                  if (a2.fieldType == 'R' && a2.radioGroup.equals(a1.radioGroup) &&
                      	a2.radioButton.isSelected())
                    {
           	        s = new Character(a2.radioValue.charAt(0)).toString();
                        break;
                    }
                }      
                break;
            case 'S': 
                // null means the field has no value of its own; storeFieldValue then writes
                // nothing.
                return null;
            case 'a': 
                s = a1.textField.getText();
                this.ebus.e_col = a1.textField.getCaretPosition()+1;
                break;
            case 't':
                return null;
            default: return null;
        }
        
        return s;
    }
    
    
    

    
    
    void storeFieldValue(int fieldNr)
    {
        String s = "";
        MaskField a1;
        
        // 0 is "before all fields" and anzahl_felder+1 is "after the last field"; neither has a
        // field to store.
        if (fieldNr == 0 || fieldNr > anzahl_felder) return;
        
        
        this.ebus.e_col = 0;
        a1 = (MaskField)felder.elementAt(fieldNr-1);
        
        String s1 = getFieldText(a1);
        
        if (s1 == null) return;
        
        // lastValue is refreshed even when the write is skipped below, since startMacroRun reads
        // it.
        a1.lastValue = s1;       
        
        /*
         * Do not write it into the index files if it is unchanged!
         */
        if (s1 != null && a1.fieldType != 'R' && a1.dirtyFlag == 1 && s1.equals(a1.previousValue))
            return;
        
        // previousValue is updated before the write. If the write throws, the same value is not
        // written again until it changes.
        a1.dirtyFlag    = 1;
        a1.previousValue = s1;
        
        try
        {
            if (ist_client)
            {
                EbusIServer programmobject = (EbusIServer) this.programmobject;

                // Hidden fields go to a variable: with anchor 1 into the index file, with
                // arrayIndex >= 0 into an array element (numeric for 'N'), else into a plain
                // variable. Visible fields are written by mask number and position.
                if (a1.hidden)
                {
                    if (a1.anchor == 1)
                        programmobject.setIndexFileValue(ebus.user_nr, a1.units, a1.arrayIndex, s1);
                    else
                        if (a1.arrayIndex >= 0)
                        {
                            if (a1.fieldType == 'N')
                                programmobject.setServerDoubleArray(ebus.user_nr, unterprogNr, a1.units, a1.arrayIndex, ebus.__atodVal(s1));
                            else
                            {                                
                                String[] ss = new String[1];
                                ss[0] = s1;                              
                                programmobject.setServerStringArray(ebus.user_nr, unterprogNr, a1.units, ss, a1.arrayIndex);
                            }
                        }
                        else
                            programmobject.setServerVar(ebus.user_nr, unterprogNr, a1.units, s1);
                }
                else
                    programmobject.var_zuweis(ebus.user_nr, unterprogNr, masknr, a1.position, s1);
            }            
            else
            {            
                EbusMain ebus = (EbusMain) this.ebus;
                if (unterprogNr == 0)
                {
                    if (a1.hidden)
                    {
                        if (a1.anchor == 1)
                            ebus.setIndexFileValue(a1.units, a1.arrayIndex, s1);
                        else
                            if (a1.arrayIndex >= 0)
                            {
                                if (a1.fieldType == 'N')
                                    ebus.setDoubleArray(a1.units, a1.arrayIndex, this.ebus.__atodVal(s1));
                                else
                                {                                
                                    String[] ss = new String[1];
                                    ss[0] = s1;                                
                                    ebus.setStringArray(a1.units, ss, a1.arrayIndex);
                                }
                            }
                            else
                                ebus.setVar(a1.units, s1);
                    }
                    else
                        ebus.__setValue(masknr, a1.position, s1);
                }
                else
                { 
                  Vector unterprogramme = ebus.unterprogramme;

                  // An unknown subprogram number writes nothing.
                  if (unterprogNr < unterprogramme.size())
                  {
                      EbusSubProg subProg = (EbusSubProg)unterprogramme.elementAt(unterprogNr);
                      
                      if (a1.hidden)
                      {
                          if (a1.anchor == 1)
                            subProg.main.setIndexFileValue(a1.units, a1.arrayIndex, s1);
                          else
                              if (a1.arrayIndex >= 0)
                              {    
                                  if (a1.fieldType == 'N')
                                      subProg.prog.setDoubleArray(a1.units, a1.arrayIndex, this.ebus.__atodVal(s1));
                                  else
                                  {                               
                                      String[] ss = new String[1];
                                      ss[0] = s1;                                
                                      subProg.prog.setStringArray(a1.units, ss, a1.arrayIndex);
                                  } 
                              }
                              else
                                subProg.prog.setVar(a1.units, s1);
                      }
                      else
                        subProg.prog.__setValue(masknr, a1.position, s1);
                  }
                }
            }
        }
        catch (Exception e) { ebus.exception1(e); }
    }
    
    
    public void repaint()
    {
        if (mode == 1)
        {
            if (dialog != null)
                    dialog.repaint();
            else 
               if (jwindow != null)
                    jwindow.repaint();
               else
               {
                  // The main frame's scroll pane is replaced rather than refilled. The old one is
                  // removed, a new one is wrapped around this mask's panel and added at CENTER,
                  // then the frame is revalidated.
                  synchronized (ebus.mainframe_ScrollPane)
                 {
                    // Window 0 is taken as the main frame's window and is pointed at maskOwner and
                    // this panel.
                    ebusWindow = (EbusWindow)ebus.windows.elementAt(0);
                    ebusWindow.object = maskOwner;
                    ebusWindow.panel = panel;

                    ebus.haupt_Panel.remove(ebus.mainframe_ScrollPane);
                    ebus.mainframe_Panel = panel;
                    ebus.mainframe_ScrollPane = new JScrollPane(ebus.mainframe_Panel);
                    ebus.haupt_Panel.add(ebus.mainframe_ScrollPane, BorderLayout.CENTER);


                    ebus.mainframe.setTitle(ueb);
                    ebus.mainframe.validate();
                }
             }
        }
    }

}
