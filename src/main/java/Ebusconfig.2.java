import java.util.Vector;

public class Ebusconfig extends EbusProg {
    private int modus = 0;
    private int deaktiviert = 0;
    private int abbruch = 0;
    private boolean form = false;
    private int maskenStatus = 0;
    private int mindex = 0;
    private int interniid = 0;
    /**
     * The Vector starts with capacity 10 and grows by 5. It is accessed only inside synchronized
     * blocks on itself.
     */
    private Vector vektor = new Vector<>(10, 5);
    /**
     * Incremented for each opening of the mask; the current value identifies the latest sync
     * entry.
     */
    private int synchro_id = 0;
    public EbusMask maske10 = null;
    private String mtext10a;
    private String mtext10b;
    private String mtext10c;
    private String mtext10d;
    private String mtext10e;
    private String mtext10f;
    private String mtext10g;
    private String button_typ = "";
    private String checkbox_typ = "";
    private String hcs = "";
    private String hca = "";
    private String hc1 = "";
    private String hc2 = "";
    private String hc3 = "";
    private String radiobutton_typ = "";
    private String hr = "";
    private String hilite_modus = "";
    private String hilite_modus2 = "";
    private String fieldmark = "";
    private String tabcon = "";

    /* Oeffnen der Maske */
    private void openMaskMenu(EbusSyncObject objekt, int windowmodus, int concurrent, int global_number) {
        int exitmacro = 0;
        boolean wait = true;

        // Without a sync object, exitmacro stays 0 and wait stays true; both are handed on to the
        // EbusMask constructor.
        if (objekt != null)
            exitmacro = objekt.exitmacro;
        if (objekt != null) 
            wait = objekt.wait;

        // Mask number 1 is used both for the EbusMask and for startMaske, so the two must stay
        // equal.
        int maskennummer = 1;

        // ggf. allgemeinen Maskenzugriff blockieren (dann muss immer ueber die
        // Synchronisationsliste gegangen werden)
        if (concurrent == 0)
            ebusmain.startMaskenZugriff();

        synchronized (this.vektor) {
            // synchro_id is pre-incremented, so every opening gets a fresh id starting at 1. The
            // same id is passed later to sendNotification and to the EbusMask constructor. The
            // list is locked because other threads may read or change it.
            this.vektor.add(new EbusMaskSync(10, objekt, ++this.synchro_id, concurrent));
        }

        // Wenn Maske angezeigt werden soll, dann erfolgt kein return und die Maske wird
        // passend gemacht.
        this.deaktiviert = 0;
        this.abbruch = 0;
        this.form = false;
        // form, deaktiviert and abbruch were cleared just above, so after this call they reflect
        // only what the macros for mask 10 set now. A stale value from an earlier opening would
        // otherwise suppress or force the dialog.
        runMacros(10, 0);

        // Maske ist unter gewissen Umstaenden deaktiviert
        if (this.form) {
            // When the macros set form, the notification goes out for this synchro_id whatever
            // windowmodus is.
            sendNotification(3, this.synchro_id, 1, concurrent);
        }

        // Only windowmodus 1 leaves here. With any other windowmodus and form set, execution falls
        // through, and the check below skips the dialog because form is true.
        if (this.form && windowmodus == 1) {
            return;
        }

        // Dialog nur anzeigen, wenn die Maske nicht deaktiviert ist
        if (!this.form && this.deaktiviert != 1) {

            // Hauptdialog anlegen
            this.maske10 = new EbusMask(10, 3, 0, this, this.ebus, this.interniid, maskennummer, 17, 76, ebus.wy,
                    ebus.wx, ebus.getString("@ebuscontrol.gif,Controls"), windowmodus, this.synchro_id, concurrent,
                    ebus.eb_box_font, ebus.eb_box_style, exitmacro, wait, 0, 0, 11, 0, null, global_number);

            // Rahmen anlegen
            this.maske10.addBox("0200316023S20NN1N0100L-01-01-01", ebus.getString("Buttons"));
            // Each box string is passed through unchanged, and the caption goes through
            // ebus.getString like the other visible texts.
            this.maske10.addBox("0202612040S20NN1N0100L-01-01-01", ebus.getString("Checkboxen"));
            this.maske10.addBox("0204312057S20NN1N0100L-01-01-01", ebus.getString("Radiobuttons"));
            this.maske10.addBox("0206012074S20NN1N0100L-01-01-01", ebus.getString("TabControls"));

            // Felder anzeigen
            this.maske10.add(false, 'R', 3.0, 4.0, 0.0, 1.0, 1, "JAJN", "", "BUTTON_TYP$", "&", "S", "",
                    "", 0, 0, 0, 0, 22, -1);
            // setFieldValue and refreshFields expect fields in the order of these add calls. The
            // radio field above is 1, this button is 2, and so on up to 41 for the last TABCON$
            // option. Inserting, removing or moving a call here means both switches must be
            // renumbered to match.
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

            this.maske10.add(false, 'C', 14.0, 26.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Aktuelles Maskenfeld invers anzeigen"),
                    "HILITE_MODUS$", "&", "", "EBUS_TYPE_00;;;;J;J;L;A;", "", 0, 0, 0, 0,
                    31, -1);
            this.maske10.add(false, 'C', 15.0, 26.0, 0.0, 1.0, 1, "JAJN",
                    ebus.getString("Mehrzeilige Textfelder invers anzeigen"), "HILITE_MODUS2$", "&", "",
                    "EBUS_TYPE_00;;;;J;J;L;A;", "", 0, 0, 0, 0, 32, -1);
            this.maske10.add(false, 'C', 16.0, 26.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Feldmarkierung bei Ansprung"),
                    "FIELDMARK$", "&", "", "EBUS_TYPE_00;;;;J;J;L;A;", "", 0, 0, 0, 0,
                    33, -1);

            this.maske10.add(false, 'R', 3.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter oben"), "TABCON$", "&", "1", "",
                    "", 0, 0, 0, 0, 34, -1);
            this.maske10.add(false, 'R', 5.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter unten"), "TABCON$", "&", "2", "",
                    "", 0, 0, 0, 0, 34, -1);
            this.maske10.add(false, 'R', 7.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter links"), "TABCON$", "&", "3", "",
                    "", 0, 0, 0, 0, 34, -1);
            this.maske10.add(false, 'R', 9.0, 61.0, 0.0, 1.0, 1, "JAJN", ebus.getString("Reiter rechts"), "TABCON$", "&", "4", "",
                    "", 0, 0, 0, 0, 34, -1);

            // These two texts are plain labels without a field number, so they do not shift the
            // numbering used by the switches.
            this.maske10.add(3.0, 34.0, ebus.getString("Stand."));
            this.maske10.add(3.0, 51.0, ebus.getString("Stand."));
            // Called with 0 so that every field gets its current value before startMaske shows the
            // mask. This also resets ebusmain.displayAll to 0.
            refreshFields(0);
            this.ebus.startMaske(maskennummer, this.maske10, this.modus);
            // mindex and maskenStatus are set to 3 only after startMaske has returned. They stay
            // unchanged on every path where no dialog is built.
            this.mindex = 3;
            this.maskenStatus = 3;
            return;
        }
    }



    /* Zuweisen von Maskenfeldinhalten */
    private void setFieldValue(int feldnummer, String inhalt) {
        // Field numbers 2 to 14 hold the button texts from mtext10a to mtext10g and are not
        // written here. Any number not listed, including 0 and anything above 41, is ignored
        // without error. Several numbers write to one variable because all options of a radio
        // group share it, so the last call for that group wins.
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
            case 35:    hilite_modus = inhalt;      break;
            case 36:    hilite_modus2 = inhalt;     break;
            case 37:    fieldmark = inhalt;         break;
            case 38:    tabcon = inhalt;            break;
            case 39:    tabcon = inhalt;            break;
            case 40:    tabcon = inhalt;            break;
            case 41:    tabcon = inhalt;            break;
        }
    }

    /* Anzeige der Maskenfelder aktualisieren (0 = alle Felder) */
    private void refreshFields(int feldnummer) {
        // Before the dialog has been built there is nothing to display, so the call is a no-op.
        if (this.maske10 == null) 
            return;

        int von = 0;
        int bis = this.maske10.anzahl_felder;

        // Only a full refresh resets ebusmain.displayAll. Refreshing a single field leaves it as
        // it is.
        if (feldnummer == 0) {
            von = 0; 
            bis = this.maske10.anzahl_felder; 
            ebusmain.displayAll = 0;
        }
        else { 
            von = feldnummer; 
            bis = feldnummer; 
        }

        // The loop bound is inclusive. With feldnummer 0 it runs from 0 to anzahl_felder, and with
        // any other value it runs exactly once for that single field.
        for (int i = von; i <= bis; i++) {
            switch (i) {
            // Field 0 is always shown with an empty string, whichever refresh triggers it.
            case 0:
                this.maske10.display(0, "");
                break;
        
            case 1:
                // The odd fields 1 to 13 are the options of one radio group bound to BUTTON_TYP$.
                // Each shows the same button_typ, and the option whose value matches it is the
                // selected one.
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
                // From 15 on, fields come in pairs: the radio option and, after it, the field it
                // belongs to. For checkboxes that is HCS$, HCA$, HC1$, HC2$ and HC3$; for radio
                // buttons it is HR$. Each pair shares one typ variable.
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
                this.maske10.display(i, this.hilite_modus);
                break;
        
            case 36:
                this.maske10.display(i, this.hilite_modus2);
                break;
        
            case 37:
                this.maske10.display(i, this.fieldmark);
                break;
        
            case 38:
                // The four tab position options 38 to 41 all show tabcon, the one variable behind
                // TABCON$.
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
        
            // Any number without its own case, including one past 41 reached through the inclusive
            // bound, shows an empty string.
            default:
                this.maske10.display(i, ""); break;

            }
        }
    }
}
