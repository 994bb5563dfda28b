/**
 * Display configuration. loadDisplaySettings reads fonts, control types and colours into fields,
 * registerKeys binds keys for windowId, and applySettings writes the saved values back into
 * ebusmain and sets the switches.
 */
public class Ebusconfig extends EbusProg {
    public EbusOnKey[] onKey;
    private int windowId = 0;

    private String fixedFontName = "";
    private double fixedFontWidth;
    private String secondaryFontName = "";
    private double fontHeight;
    private double fontWidth;
    private String menuFontName = "";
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
    private String fontSlotB = "";
    private String defaultLabel = "";
    private String checkBoxType = "";
    private String radioButtonType = "";
    private String highlightFlag = "";
    private String highlightAltFlag = "";
    private String lastLabel = "";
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
    private String gradientOneList = "";
    private String directionOptions = "";
    private double colorSlot27;
    private double colorSlot28;
    private double colorSlot29;
    private double colorSlot31;
    private double colorSlot32;
    private double colorSlot33;
    private String gradientKeyword = "";
    private long dataValue;
    private long buttonFl;
    private long checkfieldsFl;
    private long borderFl;
    private long switch109Fl;
    private double clientValue;
    private double boxExtentVertiSaved;
    private double boxExtentHoriSaved;
    private String pushName = "";
    private String radioName = "";
    private String checkName = "";
    private long halfValue;
    private String colorSpec = "";
    private String currentTypeCode = "";
    private double cachedMarkRed;
    private double cachedMarkGreen;
    private double cachedMarkBlue;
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
    private double lastColorSlot1;
    private double lastColorSlot2;
    private double lastColorSlot3;
    private double lastColorSlot4;
    private double lastGradientEnd1;
    private double lastGradientEnd2;
    private long lastLevelIndex;
    private double cachedWindowGradStartRed;
    private double cachedWindowGradStartGreen;
    private double cachedWindowGradStartBlue;
    private double cachedWindowGradEndRed;
    private double cachedWindowGradEndGreen;
    private double cachedWindowGradEndBlue;
    private long cachedGradientIndex;

    /**
     * Always returns 1. Each setting is read on its own, and some are stored twice: once as read
     * and once in a cached field.
     */
    private int loadDisplaySettings(int i) {
        int tmp1 = 0;
        int tmp2 = 0;

        secondaryFontName = ebusmain.__get_data_string(ebus.getString("fontprop"));
        fixedFontName = ebusmain.__get_data_string(ebus.getString("fontfixed"));
        // Font height is read as a number directly, while both widths are read as strings and
        // converted with __val.
        fontHeight = ebusmain.__get_data(ebus.getString("fontheight"));
        fontWidth = ebusmain.__val(ebusmain.__get_data_string(ebus.getString("fontwidth")));
        fixedFontWidth = ebusmain.__val(ebusmain.__get_data_string(ebus.getString("fixedfontwidth")));
        menuFontName = ebusmain.__get_data_string(ebus.getString("menufont"));
        menuFontHeight = ebusmain.__get_data(ebus.getString("menufontheight"));

        dataValue = ebusmain.__get_data(ebus.getString("menufontstyle"));
        // Both flags start at eb_check_n. Only 1, 2 and 3 change them: 1 sets boldFlag2, 2 sets
        // fontSlotB and 3 sets both. Any other menufontstyle value leaves both unset.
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
        // Halving and then doubling tests the lowest bit. With fieldfont 6 (binary 110), bit 0 is
        // clear, so the result is "P", and bits 1 and 2 are set, so fieldFontBold and
        // fieldFontItalic become eb_check_y. The (int) cast truncates toward zero, so a negative
        // odd value such as -3 also tests as odd.
        halfValue = (int) (dataValue / 2.0);
        if (halfValue * 2L == dataValue) {
            fieldBoldFlag = ebus.getString("P");
        } else {
            fieldBoldFlag = ebus.getString("F");
        }

        // Carrying halfValue forward shifts the next bit into the lowest place. Exactly three bits
        // are read from each setting, and any higher bits are ignored.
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

        // Same three-bit layout as fieldfont: bit 0 chooses "P" or "F", and bits 1 and 2 give the
        // two flags.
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

        // Same three-bit layout again, this time for the select font.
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

        // If hilitemode is 0 or less, both flags stay eb_check_n. Values 1 to 15 set only
        // highlightFlag, exactly 16 sets only highlightAltFlag, and anything above 16 sets both.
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

        // Only the first ';'-separated field of the upper-cased setting is matched. The first
        // matching type wins, and no match gives "S".
        colorSpec = EbusStatic.substr(
                ebusmain.__upper(ebusmain.__get_data_string(ebus.getString("EBUS_PUSHBUTTON$"))), ";", 1);
        currentTypeCode = colorSpec;
        if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_00"))) {
            defaultLabel = ebus.getString("A");
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_01"))) {
            defaultLabel = "1";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_02"))) {
            defaultLabel = "2";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_03"))) {
            defaultLabel = "3";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_04"))) {
            defaultLabel = "4";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_05"))) {
            defaultLabel = "5";
        } else {
            defaultLabel = ebus.getString("S");
        }

        // Radio buttons and check boxes accept only types 00 to 03. Anything else, including 04
        // and 05, falls through to "S".
        colorSpec = EbusStatic.substr(
                ebusmain.__upper(ebusmain.__get_data_string(ebus.getString("EBUS_RADIOBUTTON$"))), ";", 1);
        currentTypeCode = colorSpec;
        if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_00"))) {
            radioButtonType = ebus.getString("A");
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_01"))) {
            radioButtonType = "1";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_02"))) {
            radioButtonType = "2";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_03"))) {
            radioButtonType = "3";
        } else {
            radioButtonType = ebus.getString("S");
        }

        colorSpec = EbusStatic.substr(
                ebusmain.__upper(ebusmain.__get_data_string(ebus.getString("EBUS_CHECKBOX$"))), ";", 1);
        currentTypeCode = colorSpec;
        if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_00"))) {
            checkBoxType = ebus.getString("A");
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_01"))) {
            checkBoxType = "1";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_02"))) {
            checkBoxType = "2";
        } else if (ebusmain.__vgl(currentTypeCode, 1, ebus.getString("EBUS_TYPE_03"))) {
            checkBoxType = "3";
        } else {
            checkBoxType = ebus.getString("S");
        }

        // Colour settings are stored as "r;g;b".
        colorSpec = ebusmain.__get_data_string(ebus.getString("MARK_BACKGROUNDCOLOR"));
        // The mark colour is the only one cached exactly as read, on all three channels.
        colorFourRed = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorFourGreen = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorFourBlue = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        cachedMarkRed = colorFourRed;
        cachedMarkGreen = colorFourGreen;
        cachedMarkBlue = colorFourBlue;

        colorSpec = ebusmain.__get_data_string(ebus.getString("HILITE_BACKGROUNDCOLOR"));
        colorFiveRed = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        colorFiveGreen = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        colorFiveBlue = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        // Unlike the mark colour, the cached red is one below the value read. For example,
        // "10;20;30" gives colorFiveRed 10 and cachedHighlightRed 9, while green and blue are
        // copied unchanged. Every colour below uses the same offset.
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
        lastColorSlot1 = gradientOneValue1 - 1.0;
        lastColorSlot2 = gradientOneValue2;
        lastColorSlot3 = gradientOneValue3;

        colorSpec = ebusmain.__get_data_string(ebus.getString("MAIN_GRADIENTCOLOR2"));
        // The first field of MAIN_GRADIENTCOLOR2 goes into gradientOneValue4, and the second and
        // third go into gradientEnd1 and gradientEnd2.
        gradientOneValue4 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 1));
        gradientEnd1 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 2));
        gradientEnd2 = ebusmain.__val(EbusStatic.substr(colorSpec, ";", 3));
        lastColorSlot4 = gradientOneValue4 - 1.0;
        lastGradientEnd1 = gradientEnd1;
        lastGradientEnd2 = gradientEnd2;

        dataValue = ebusmain.__get_data(ebus.getString("MAIN_GRADIENTRICHTUNG"));
        // Directions above 3 fall back to 0. The +1 turns the 0-based direction into the 1-based
        // field number that substr takes, so direction 2 selects the third entry of
        // directionOptions.
        if (dataValue > 3L) {
            dataValue = 0L;
        }
        gradientOneList = EbusStatic.substr(directionOptions, ";", (int) (dataValue + 1L));
        // lastLevelIndex keeps the clamped direction, not the raw value read.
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
        // Same clamping and 1-based lookup as the main gradient, with the results going to
        // gradientKeyword and cachedGradientIndex.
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

        // Keys 1 to 20, 36 and 38 are all registered with -1 and an empty string. Only key 23 gets
        // 54 and "EBCONFIG.ESC".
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

        // A -1 from __macros is passed on as this method's result. All __onfu registrations have
        // already been made at that point.
        if (__macros(55, i) == -1) {
            return -1;
        }

        return 1;
    }

    private int applySettings(int i) {
        int tmp1 = 0;
        int tmp2 = 0;

        // The saved names and box extents are written back into ebusmain before __gr_showicons
        // runs for windowId.
        ebusmain.eb_push_name = pushName;
        ebusmain.eb_radio_name = radioName;
        ebusmain.eb_check_name = checkName;
        ebusmain.eb_box_extent_hori = boxExtentHoriSaved;
        ebusmain.eb_box_extent_verti = boxExtentVertiSaved;

        ebusmain.__gr_showicons(windowId);

        // Only a flag of exactly 1 turns its switch on. Zero or any other value turns it off, and
        // the same rule holds for the three switches below.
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

        if (switch109Fl == 1L) {
            ebusmain.__setSwitch(109, 1);
        } else {
            ebusmain.__setSwitch(109, 0);
        }

        // lastLabel is parsed as a number for eb_tabcon before the window is activated.
        ebusmain.eb_tabcon = (int) ebusmain.__val(lastLabel);
        // The __activate result overwrites dataValue, and the method returns 1 regardless of it.
        dataValue = ebusmain.__activate(windowId, 0, "", 1);

        return 1;
    }
}
