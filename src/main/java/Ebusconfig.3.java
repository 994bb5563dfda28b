import java.util.Vector;

public class Ebusconfig extends EbusProg {

    private int displayMode = 0;
    private int maskState = 0;
    private int macroOutcome = 0;
    private boolean finished = false;
    private int currentMaskId = 0;
    private int currentMaskIndex = 0;
    private int windowId = 0;
    /**
     * Entries are added only while holding this vector's own monitor.
     */
    private Vector syncQueue = new Vector(10, 5);
    private int syncCounter = 0;
    /**
     * This stays null until openColorMask has passed its early returns.
     */
    public EbusMask maske15 = null;

    private String boxText201;
    private String boxText202;
    private String boxText203;
    private String boxText204;
    private String boxText205;
    private String boxText206;
    private String boxText207;
    private String boxText208;
    private String boxText209;

    private double colorFourRed;
    private double colorFourGreen;
    private double colorFourBlue;
    private double colorFiveRed;
    private double colorFiveGreen;
    private double colorFiveBlue;
    private double colorSixRed;
    private double colorSixGreen;
    private double colorSixBlue;
    private double colorSevenRed;
    private double colorSevenGreen;
    private double colorSevenBlue;
    private double colorSlot13;
    private double colorSlot14;
    private double colorSlot15;
    private double gradientOneValue1;
    private double gradientOneValue2;
    private double gradientOneValue3;
    private double gradientOneValue4;
    private double gradientEnd1;
    private double gradientEnd2;
    private String gradientOneList  = "";
    private String directionOptions = "";

    private String fromLabel      = "";
    private String nachLabel      = "";
    private String directionLabel = "";

    private double colorSlot27;
    private double colorSlot28;
    private double colorSlot29;
    private double colorSlot31;
    private double colorSlot32;
    private double colorSlot33;

    private String gradientKeyword = "";

    /**
     * Runs macro 29 and then builds and shows colour mask 15. The mask is skipped when finished is
     * set or maskState is 1 after the macro.
     */
    private void openColorMask(final EbusSyncObject syncObject, int mode, final int sourceId, final int slot)
    {
        int exitMacro = 0;
        boolean wait    = true;
        // Without a sync object the mask gets exit macro 0 and waits.
        if (syncObject != null)
        {
            exitMacro =  syncObject.exitmacro;
            wait =          syncObject.wait;
        }

        int maskenNumber = 1;

        // Only a call with sourceId 0 starts mask access on ebusmain.
        if (sourceId == 0)
        {
            ebusmain.startMaskenZugriff();
        }

        // The pre-increment makes the first sync number 1. The same number is later passed to
        // __notify and to the EbusMask.
        synchronized (syncQueue)
        {
            syncQueue.add(new EbusMaskSync(15,        // MaskenId
                    syncObject,
                    ++syncCounter,
                    sourceId));
        }

        // These are reset before the macro runs so that values left from an earlier opening cannot
        // decide the checks below.
        maskState      = 0; // initialiseren
        macroOutcome = 0;
        finished       = false;

        __macros(29,
                0);

        // The notification carries the same sync number that was just queued with the EbusMaskSync
        // entry.
        if (finished)
        {
            __notify(4, syncCounter, 1, sourceId);
        }

        // In mode 1 a finished macro ends the call right after the notification.
        if (finished && mode == 1)
        {
            return;        // Fertig
        }

        // die Maske wird nur aufgebaut, wenn das Macro nicht abgeschlossen hat und kein Status 1 gesetzt ist
        if (finished || maskState == 1)
        {
            // In any mode, a finished macro or a maskState of 1 leaves without building a mask,
            // and maske15 keeps whatever it held before.
            return;
        }

        // The mask is created only after the macro has run. Its reference is kept in maske15,
        // which refreshMaskFields reads.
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
        maske15.addBox("0200216075S20NN1N0100 -01-01-01", ebus.getString(""));

        // Rows 3-7 hold one colour each, with red, green and blue inputs at columns 37, 42 and 47,
        // below the headings added at row 2.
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
        // Rows 9 and 10 are the start and end of the main window gradient, and row 11 is its
        // direction. Rows 13-15 repeat this layout for the window gradient.
        maske15.add(false, 'N', 9, 37, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_VON_RED",            "$$#",       "", "J", "", 0, 31, 0, 0, 50, -1);
        maske15.add(false, 'N', 9, 42, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_VON_GREEN",          "$$#",       "", "J", "", 0, 31, 0, 0, 51, -1);
        maske15.add(false, 'N', 9, 47, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_VON_BLUE",           "$$#",       "", "J", "", 0, 31, 0, 0, 52, -1);
        maske15.add(false, 'N',10, 37, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_NACH_RED",           "$$#",       "", "J", "", 0, 31, 0, 0, 53, -1);
        maske15.add(false, 'N',10, 42, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_NACH_GREEN",         "$$#",       "", "J", "", 0, 31, 0, 0, 54, -1);
        maske15.add(false, 'N',10, 47, 1, 3, 3, "J  N",    "",                                   "MAIN_GRAD_NACH_BLUE",          "$$#",       "", "J", "", 0, 31, 0, 0, 55, -1);
        maske15.add(false, 'M',11, 37, 1,37,37, "JAJN",    directionOptions,                                  "MAIN_RICHTUNG$",  "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&",                                "", "ON00N00035N00NN               J",                           "", 0, 32, 0, 0, 56, -1);
        // The label fields here and at rows 13-15 pass the same last argument (58, 59, 60) in both
        // gradient sections.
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
        maske15.add(false, 'M',15, 37, 1,37,37, "JAJN",    directionOptions,                                  "WIN_RICHTUNG$",   "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&",                                "", "ON00N00035N00NN               J",                           "", 0,  33, 0, 0, 67, -1);

        // There is one box at column 58 for each colour row (3-7, 9, 10, 13, 14), in the same
        // order as boxText201 to boxText209.
        maske15.add(false, 'B',    3, 58,0.9, 16,      0, "JAJN", boxText201,       "m015_201",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 34, 0, 0, 0, -1);
        maske15.add(false, 'B',    4, 58,0.9, 16,      0, "JAJN", boxText202,       "m015_202",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 35, 0, 0, 0, -1);
        maske15.add(false, 'B',    5, 58,0.9, 16,      0, "JAJN", boxText203,       "m015_203",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 36, 0, 0, 0, -1);
        maske15.add(false, 'B',    6, 58,0.9, 16,      0, "JAJN", boxText204,       "m015_204",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 37, 0, 0, 0, -1);
        maske15.add(false, 'B',    7, 58,0.9, 16,      0, "JAJN", boxText205,       "m015_205",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 38, 0, 0, 0, -1);
        maske15.add(false, 'B',    9, 58,0.9, 16,      0, "JAJN", boxText206,       "m015_206",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 39, 0, 0, 0, -1);
        maske15.add(false, 'B',   10, 58,0.9, 16,      0, "JAJN", boxText207,       "m015_207",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 40, 0, 0, 0, -1);
        maske15.add(false, 'B',   13, 58,0.9, 16,      0, "JAJN", boxText208,       "m015_208",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 41, 0, 0, 0, -1);
        maske15.add(false, 'B',   14, 58,0.9, 16,      0, "JAJN", boxText209,       "m015_209",  "&&&&&&&&&&&&&&&&", "",       "ebuscolor;.9;;;J;J;L;A;",         "",            0, 42, 0, 0, 0, -1);


        maske15.add( 2, 37, ebus.getString("Rot"));
        // This one heading spans both the green and the blue column.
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
        // All fields were filled just above, so the mask starts with the current values.
        ebus.startMaske(maskenNumber, maske15, displayMode);
        // 4 is the same value given as the second EbusMask argument and as the first __notify
        // argument.
        currentMaskIndex  = 4;
        currentMaskId     = 4;
    }




    /**
     * Stores one field's input under the index numbering of refreshMaskFields. Numeric fields are
     * parsed with __atodVal, and the two direction fields with __dalpha at width 37.
     */
    private void setValueFromString(final int i, final String value)
    {
        // Indices without a case are ignored, including the labels 23-26, 30 and 34 and the boxes
        // 36-44, so those values never change through this method.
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
            // Width 37 matches the 37-character MAIN_RICHTUNG$ field.
            case 22:gradientOneList        = ebusmain.__dalpha(value, 37);           break;
            case 27:colorSlot27            = ebus.__atodVal(value); break;
            case 28:colorSlot28            = ebus.__atodVal(value); break;
            case 29:colorSlot29            = ebus.__atodVal(value); break;
            case 31:colorSlot31            = ebus.__atodVal(value); break;
            case 32:colorSlot32            = ebus.__atodVal(value); break;
            case 33:colorSlot33            = ebus.__atodVal(value); break;
            // Width 37 matches the 37-character WIN_RICHTUNG$ field.
            case 35:gradientKeyword          = ebusmain.__dalpha(value, 37);           break;
        }
    }


    // fieldId 0 zeigt alle Felder an, sonst nur das angegebene Feld
    private void refreshMaskFields(final int fieldId)
    {
        // There is nothing to show until openColorMask has built the mask.
        if (maske15 == null)
            return;

        int startIndex, endIndex;
        if (fieldId == 0)
        {
            startIndex = 0;
            endIndex   = maske15.anzahl_felder;
            // displayAll is reset only on a full refresh.
            ebusmain.displayAll   = 0;
        }
        else
        {
            // A single requested field passes through the loop exactly once.
            startIndex = endIndex = fieldId;
        }

        // The bound is inclusive, so a full refresh visits indices 0 through anzahl_felder, one
        // more than that count. Indices without a case fall to the default and are shown as an
        // empty string.
        for (int i = startIndex; i <= endIndex; i++) {
            // Case numbers follow the order of the field add calls in openColorMask, starting at
            // 1: 1-21 are the main colour inputs, 22 is MAIN_RICHTUNG$, 23-26, 30 and 34 are the
            // static labels, 27-29 and 31-33 are the window gradient, 35 is WIN_RICHTUNG$ and
            // 36-44 are the boxes. Inserting or moving an add call shifts this mapping and the one
            // in setValueFromString.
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

                // Each label string fills two fields because the main and window gradient sections
                // show the same labels: 23 and 26, 24 and 30, 25 and 34.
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

}
