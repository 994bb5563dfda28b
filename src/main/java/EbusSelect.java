/*
 * Builds and drives a scrollable selection table over one key of an index file, showing one
 * formatted text row per matching record. The constructor parses the semicolon-separated column
 * spec into column widths and a header line. start() sizes the 1-based row buffers, fills them
 * through fetchRows and hands them to mainProgram.__sela. With waitFlag set, start() then polls
 * until beenden() is called. getSelect() serves paging, refresh and repositioning commands against
 * the same buffers, and readSelect()/seledit() load or edit a row. A monitor serialises
 * getSelect() and readSelect(), and each index access also locks indexFile.syncObject while it
 * temporarily overrides the pointer, lock_fl, selectZugriff and readlock and then restores them.
 */
import java.util.Vector;

class EbusSelect {
    private Ebus ebus;
    private EbusMain mainProgram;
    private EbusSelect self;

    /**
     * Position of this object in mainProgram.selects, set in start() and passed to __sela.
     */
    private int selectIndex = 0;

    /**
     * Copy of the record fields as they were before the table read anything; it is put back when
     * nothing is found or the selection returns 0.
     */
    private EbusDatenSatz originalRecord = null;
    private int subProgIndex;
    private int fixedRows;
    private int rowPosition;
    private int caseFlag;
    private int direction;
    private String sortMode;
    private int waitFlag;
    private int selectColumn;
    private int windowIndex;
    private int multiSelect;
    private int lockNumber;
    private EbusIndexFile indexFile;
    /**
     * Index into indexFile.key of the key that drives reading order, the prefix check and
     * keyBuffer's size.
     */
    private int keyIndex;
    /**
     * Number of leading key bytes that must stay equal to keyBuffer; 0 disables the prefix stop in
     * fetchRows.
     */
    private int keyPrefixLength;
    private String startKey;
    private String headerLine;
    private int maxLength;
    private String fieldPrefixes;
    private String titleText;
    private int maxWidth;
    private int markedField;
    private int sortField;
    private String fieldSpec;
    /**
     * Number of columns, which is one more than the count of ';' in fieldSpec.
     */
    private int fieldCount = 0;
    /**
     * Four control characters with codes 1 to 4: index 0 separates columns, 1 and 2 are put before
     * numeric and date headers, and 3 is put before a row whose marked field is not blank.
     */
    private String separators = "";
    private String colorPrefix = "";

    private boolean finished = false;
    /**
     * Display rows, 1-based; index 0 is never filled.
     */
    private String[] rows = null;
    private int rowCount = 0;
    /**
     * Record pointer per display row, 1-based, parallel to rows and rowData.
     */
    private EbusIndexPointer[] rowPointers = null;
    /**
     * Raw record bytes per row, kept so a chosen row can be restored without a keyed read; a row
     * made entirely of byte 63 counts as empty.
     */
    private byte[][] rowData = null;
    private String columnWidths = "";
    /**
     * Key bytes saved at the start position, against which fetchRows checks the keyPrefixLength
     * prefix.
     */
    private byte[] keyBuffer;
    private Object monitor = new Object();
    private EbusMacroRetcode macroResult;

    public EbusSelect(
            Ebus ebusObj, EbusMain mainProgramObj, int paramSubProgIndex,
            int paramFixedRows,
            int paramRowPosition, int paramCaseFlag, int paramDirection,
            String paramSortMode, int paramWaitFlag,
            int paramSelectColumn, int paramWindowIndex, int paramMultiSelect,
            int paramLockNumber,
            EbusIndexFile paramIndexFile, int paramKeyIndex,
            int paramKeyPrefixLength, String paramStartKey,
            String paramHeaderLine,
            int paramMaxLength, String paramFieldPrefixes, String paramTitleText,
            int paramMaxWidth, int paramMarkedField, int paramSortField, String paramFieldSpec) {
        ebus = ebusObj;
        mainProgram = mainProgramObj;
        self = this;

        subProgIndex = paramSubProgIndex;
        fixedRows = paramFixedRows;
        rowPosition = paramRowPosition;
        caseFlag = paramCaseFlag;
        direction = paramDirection;
        sortMode = paramSortMode;
        waitFlag = paramWaitFlag;
        selectColumn = paramSelectColumn;
        windowIndex = paramWindowIndex;
        multiSelect = paramMultiSelect;
        lockNumber = paramLockNumber;
        indexFile = paramIndexFile;
        keyIndex = paramKeyIndex;
        keyPrefixLength = paramKeyPrefixLength;
        startKey = paramStartKey;
        maxLength = paramMaxLength;
        fieldPrefixes = paramFieldPrefixes;
        titleText = paramTitleText;
        maxWidth = paramMaxWidth;
        markedField = paramMarkedField;
        sortField = paramSortField;
        fieldSpec = paramFieldSpec;
        // Each ';'-separated entry is itself ','-separated, and its first item selects the kind of
        // column: a positive field number of indexFile, -1 for a field of another index file, -2
        // for free text, -3 for a variable.
        fieldCount = EbusStatic.__instcount(fieldSpec, ";") + 1;
        // Built from __chr(1) to __chr(4), so separators.substring(k, k+1) picks the character
        // with code k+1.
        separators = mainProgram.__chr(1) + mainProgram.__chr(2) + mainProgram.__chr(3) + mainProgram.__chr(4);
        colorPrefix = mainProgram.__chr(5);
        // keyBuffer holds exactly one key of the chosen index, so keyPrefixLength must not exceed
        // that length.
        keyBuffer = new byte[indexFile.key[keyIndex].laenge_i1];
        // Only the first character of sortMode is passed on to __sela.
        if (sortMode.length() > 1)
            sortMode = sortMode.substring(0, 1);
        if (paramHeaderLine.length() > 0) {
            // A leading ';' would shift every header by one column, so it is dropped before
            // headers are matched to entries by position.
            if (paramHeaderLine.charAt(0) == ';')
                paramHeaderLine = paramHeaderLine.substring(1);
        }
        // schaue, welche Längen die Spalten haben
        columnWidths = "";
        headerLine = "";
        double newDouble = 0;
        int newInteger = 0;
        EbusIndexFile hix = indexFile;
        // The record is created first so that a copy of its untouched fields can be kept in
        // originalRecord.
        indexFile.datensatzErzeugen();
        originalRecord = indexFile.datensatz.kopie();
        // For each column, the loop works out a width, appends it to columnWidths as "width;" and
        // appends the column's prefix and header to headerLine.
        for (int i = 1; i <= fieldCount; i++) {
            String entryString = EbusStatic.substr(fieldSpec, ";", i);
            int entryFixed = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 1));
            String entryHeader = EbusStatic.substr(paramHeaderLine, ";", i);
            double fieldWidth = 0;
            // Field columns. For -1 the spec is "-1,file,field,width", with the file number
            // counted from 1 in mainProgram.indexFiles; for a plain field it is "field,width".
            if (entryFixed > 0 || entryFixed == -1) {
                if (entryFixed == -1) {
                    fieldWidth = mainProgram.__atod(EbusStatic.substr(entryString, ",", 4));
                    entryFixed = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 3));
                    newInteger = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 2));
                    hix = (EbusIndexFile) mainProgram.indexFiles.elementAt(newInteger - 1);
                } else {
                    hix = indexFile;
                    fieldWidth = mainProgram.__atod(EbusStatic.substr(entryString, ",", 2));
                }
                // Date headers get the third separator character and numeric (N or P) headers the
                // second, so the header carries the column type.
                if (hix.feldtyp[entryFixed] == 'D') {
                    entryHeader = separators.substring(2, 3) + entryHeader;
                }
                if (hix.feldtyp[entryFixed] == 'N' || hix.feldtyp[entryFixed] == 'P') {
                    entryHeader = separators.substring(1, 2) + entryHeader;
                }
                // Without an explicit width, non-date fields use their stored length, widened to
                // the header width. Date columns keep width 0 here.
                if (fieldWidth == 0) {
                    if (hix.feldtyp[entryFixed] != 'D') {
                        fieldWidth = hix.feldlaenge[entryFixed];
                        // Numeric width is measured on a sample of all 9s plus decimal point and
                        // thousands separators. For length 7 with 2 decimals the sample is
                        // "9999999" followed by the decimal point and one thousands separator,
                        // because remainingLength 5 drops below 4 after one step.
                        if (hix.feldtyp[entryFixed] == 'N' || hix.feldtyp[entryFixed] == 'P') {
                            String formattedValue = "";
                            for (int j = 1; j <= hix.feldlaenge[entryFixed]; j++) {
                                formattedValue = formattedValue + "9";
                            }
                            if (hix.feldnks[entryFixed] > 0) {
                                formattedValue = formattedValue
                                        + Character.toString(mainProgram.dezimal_punkt);
                            }
                            int remainingLength = hix.feldlaenge[entryFixed] - hix.feldnks[entryFixed];
                            while (remainingLength > 3) {
                                remainingLength = remainingLength - 3;
                                formattedValue = formattedValue
                                        + Character.toString(mainProgram.tausender_punkt);
                            }
                            fieldWidth = mainProgram.getStringBreite(formattedValue);
                        }
                        String headerValue = EbusStatic.substr(paramHeaderLine, ";", i);
                        newDouble = mainProgram.getStringBreite(headerValue);
                        if (newDouble > fieldWidth)
                            fieldWidth = newDouble;
                    }
                }
            } else {
                // Non-field columns read their width from the third item. When it is 0, the width
                // comes from the text the column would show, widened to the header width.
                fieldWidth = mainProgram.__atod(EbusStatic.substr(entryString, ",", 3));
                if (fieldWidth == 0) {
                    switch (entryFixed) {
                        case -2: // free text
                            // Free text is "-2,part,part,...,width": items 2 to commaCount are
                            // joined without commas, and the last item is not included in the
                            // text.
                            double coveredWidth = 0;
                            int commaCount = EbusStatic.__instcount(entryString, ",");
                            String widthEntryString =
                                    EbusStatic.substr(entryString, ",", commaCount + 1);
                            coveredWidth = mainProgram.__atod(widthEntryString);

                            String stringValue = "";
                            for (int j = 1; j < commaCount; j++) {
                                stringValue = stringValue + EbusStatic.substr(entryString, ",", j + 1);
                            }
                            fieldWidth = mainProgram.getStringBreite(stringValue);
                            break;

                        case -3: // t.varstring
                            String contentValue = "";
                            // The variable comes from the main program when subProgIndex is 0,
                            // otherwise from that subprogram. An out-of-range subProgIndex leaves
                            // an empty string and width 0.
                            int varIndex = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 2));

                            if (subProgIndex == 0) {
                                contentValue = (String) mainProgram.getVar(varIndex);
                            } else {
                                Vector subProgValue = mainProgram.unterprogramme;
                                if (subProgIndex < subProgValue.size()) {
                                    EbusSubProg subProgObj =
                                            (EbusSubProg) subProgValue.elementAt(subProgIndex);
                                    contentValue = (String) subProgObj.prog.getVar(varIndex);
                                }
                            }
                            fieldWidth = mainProgram.getStringBreite(contentValue);
                            break;
                    }
                    String headerValue = EbusStatic.substr(paramHeaderLine, ";", i);
                    newDouble = mainProgram.getStringBreite(headerValue);
                    if (newDouble > fieldWidth)
                        fieldWidth = newDouble;
                }
            }
            // set column width
            columnWidths = columnWidths + fieldWidth + ";";
            // copy column to headerline
            String currentPrefix = "";
            // A column prefix is written as colorPrefix followed by the trimmed entry from
            // fieldPrefixes; a blank entry adds nothing.
            String prefixEntry = EbusStatic.__loeblank(EbusStatic.substr(fieldPrefixes, ";", i));
            if (!prefixEntry.equals("")) {
                currentPrefix = colorPrefix + prefixEntry;
            }
            headerLine = headerLine + currentPrefix + entryHeader;
            if (i < fieldCount) {
                headerLine = headerLine + separators.substring(0, 1);
            }
        }
    }

    /**
     * Stoppe Select
     */
    public void beenden() {
        // Ends the polling loop in start() when waitFlag is set.
        finished = true;
    }

    /**
     * Formats the fields currently loaded in the index files into rowsArray[arrayIndex] following
     * fieldSpec, applying the per-column colours from mainProgram.eb_sel_color, which the
     * selection macro in fetchRows may have set.
     */
    public void eintragenTabelle(String[] rowsArray, int arrayIndex) {
        String fs = "";
        String newColor = "";
        String colorString = "";
        rowsArray[arrayIndex] = "";
        EbusIndexFile hix = indexFile;

        // get color
        String defaultColor = EbusStatic.substr(mainProgram.eb_sel_color, ";", 1);
        if ((defaultColor.length() != 1 || mainProgram.__atoi(defaultColor) == 0)
                && !(defaultColor.length() == 2 && defaultColor.charAt(0) == '-'
                && mainProgram.__atoi(defaultColor) != 0)) {
            defaultColor = "0";
        }

        for (int i = 1; i <= fieldCount; i++) {
            String entryString = EbusStatic.substr(fieldSpec, ";", i);
            int entryFixed = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 1));
            int originalFixed = entryFixed;
            // Free text and variable columns take their text from the spec or from a variable
            // instead of from a record field.
            if (entryFixed <= 0 && entryFixed != -1) {
                fs = "";
                switch (originalFixed) {
                    case -2: // freier String
                        String combinedValue = "";
                        int commaCount = EbusStatic.__instcount(entryString, ",");
                        // Joins items 2 to commaCount, so the final item, which holds the width in
                        // the constructor, is not shown.
                        for (int j = 1; j < commaCount; j++) {
                            combinedValue = combinedValue + EbusStatic.substr(entryString, ",", j + 1);
                        }
                        fs = combinedValue;
                        break;

                    case -3: // t.varstring
                        int varIndex = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 2));
                        fs = "";
                        if (subProgIndex == 0) {
                            fs = (String) mainProgram.getVar(varIndex);
                        } else {
                            Vector subProgValue = mainProgram.unterprogramme;
                            if (subProgIndex < subProgValue.size()) {
                                EbusSubProg subProgObj =
                                        (EbusSubProg) subProgValue.elementAt(subProgIndex);
                                fs = (String) subProgObj.prog.getVar(varIndex);
                            }
                        }
                        break;
                }
            } else {
                // For -1 the field comes from the index file numbered in item 2 (counting from 1),
                // using the field number in item 3. Whatever record that file currently holds is
                // shown.
                if (entryFixed == -1) {
                    entryFixed = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 3));
                    int fileIndex = mainProgram.__atoi(EbusStatic.substr(entryString, ",", 2));
                    hix = (EbusIndexFile) mainProgram.indexFiles.elementAt(fileIndex - 1);
                } else {
                    hix = indexFile;
                }
                fs = (hix.feldwert[entryFixed]);
                fs = EbusStatic.__loeblank(fs);
                if (hix.feldtyp[entryFixed] == 'D') {
                    // Date fields are stored as numbers and converted for display by __strdate.
                    fs = mainProgram.__strdate(mainProgram.__atoi(fs), 0);
                }
                if (hix.feldtyp[entryFixed] == 'N' || hix.feldtyp[entryFixed] == 'P') {
                    // Leading zeros are stripped while a sign and at least one digit are kept:
                    // "-00123" becomes "-123" and "000" becomes "0".
                    if (fs.charAt(0) == '-') {
                        while (fs.length() > 2 && fs.charAt(1) == '0') {
                            fs = "-" + fs.substring(2);
                        }
                    } else {
                        while (fs.length() > 1 && fs.charAt(0) == '0') {
                            fs = fs.substring(1);
                        }
                    }
                    if (hix.feldnks[entryFixed] > 0) {
                        // Left-pads with zeros until there is at least one digit before the
                        // decimal part, so with 2 decimals "5" becomes "005" and is shown as
                        // "0.05" with the configured decimal point.
                        while (fs.length() <= hix.feldnks[entryFixed]) {
                            fs = "0" + fs;
                        }
                        int pointPosition = fs.length() - hix.feldnks[entryFixed];
                        fs = fs.substring(0, pointPosition)
                                + Character.toString(mainProgram.dezimal_punkt)
                                + fs.substring(pointPosition);
                        // Thousands separators are inserted from the left. With 2 decimals,
                        // "1234567" gives pointPosition 5, groupCount 1 and firstGroupLength 2, so
                        // the result is "12", a separator, "345", the decimal point, "67". Each
                        // inserted separator adds 1 to the position of the next group, hence the
                        // step of 4.
                        int groupCount = pointPosition / 3;
                        if (groupCount * 3 == pointPosition) {
                            groupCount = groupCount - 1;
                        }
                        int firstGroupLength = pointPosition - groupCount * 3;
                        for (int j = 1; j <= groupCount; j++) {
                            fs = fs.substring(0, firstGroupLength)
                                    + Character
                                    .toString(mainProgram.tausender_punkt)
                                    + fs.substring(firstGroupLength);
                            firstGroupLength = firstGroupLength + 4;
                        }
                    }
                }
            }

            // While ok1 is 1901, every column shows "???" instead of field data.
            if (mainProgram.ok1 == 1901)
                fs = "???";

            // make color multicolor safe
            newColor = EbusStatic.substr(mainProgram.eb_sel_color, ";", i);
            // The per-column colour follows the same rule as the default and falls back to it when
            // invalid or missing.
            if ((newColor.length() != 1 || mainProgram.__atoi(newColor) == 0)
                    && !(newColor.length() == 2 && newColor.charAt(0) == '-'
                    && mainProgram.__atoi(newColor) != 0)) {
                newColor = defaultColor;
            }

            // if color marked then set marked character
            if (originalFixed == markedField && mainProgram.__isspace(fs) == 0) {
                rowsArray[arrayIndex] = separators.substring(3, 4) + rowsArray[arrayIndex];
            }
            // copy column to row
            if (newColor.length() != 0)
                fs = colorPrefix + newColor + fs;
            rowsArray[arrayIndex] = rowsArray[arrayIndex] + fs;
            // if fields and not last -> separate
            if (i < fieldCount)
                rowsArray[arrayIndex] = rowsArray[arrayIndex] + separators.substring(0, 1);
        }
    }

    /**
     * Executes a table command f under the monitor and returns the row strings to show, or null
     * when nothing was read. Commands 1 and -1 return a new two-element array holding the single
     * new row at index 1.
     */
    public String[] getSelect(int f, String fs) {
        EbusIndexPointer hsp = null;
        EbusIndexPointer hps = null;
        synchronized (monitor) {
            switch (f) {
                case 1: // zeige nächste Zeile
                    String[] nextRow = new String[2];
                    // Reading from the pointer of the last row; because add 1 differs from
                    // rowCount, fetchRows rolls the pointer and data buffers up by one.
                    if (fetchRows(0, rowPointers[rowCount], 1, 1, nextRow, 1) < 1)
                        return null;
                    return nextRow;

                case 2: // blättere vorwärts ab der letzten belegten Zeile
                    int ihps = rowCount;
                    // Skips trailing unset pointers so paging continues after the last row that
                    // was actually filled.
                    while (ihps > 0 && rowPointers[ihps] == null) {
                        ihps = ihps - 1;
                    }
                    ihps = fetchRows(0, rowPointers[ihps], 1, rowCount, rows, 2);
                    if (ihps < 1)
                        return null; // kein Satz
                    // fülle eventuell alten Satz mit Duplikat der ersten Zeile
                    if (ihps < rowCount) {
                        // Unfilled rows become empty strings whose pointer repeats the last read
                        // row, so later paging from rowPointers[rowCount] continues from real
                        // data.
                        for (int i = ihps + 1; i <= rowCount; i++) {
                            rows[i] = ""; // "Kommentarzeile"
                            rowPointers[i] = rowPointers[ihps];
                        }
                    }
                    return rows;

                case -2: // zurückblättern
                    // Reads backwards from the first row; fetchRows then fills the table from the
                    // bottom up.
                    ihps = fetchRows(0, rowPointers[1], -1, rowCount, rows, -2);
                    if (ihps < 1)
                        return null; // kein Satz
                    // fülle eventuell alten Satz mit Duplikat der ersten Zeile
                    if (ihps < rowCount) {
                        // hole den Tabellensatz für das Duplikat
                        indexFile.pointer = rowPointers[rowCount - ihps + 1].kopie();
                        indexFile.reRead(keyIndex);
                        // hole den ersten Satz für die Duplikate
                        ihps = fetchRows(1, null, 1, rowCount, rows, -2);
                        if (ihps < 1)
                            return null; // kein Satz
                        if (ihps < rowCount) {
                            for (int i = ihps + 1; i <= rowCount; i++) {
                                rows[i] = ""; // "Kommentarzeile"
                                rowPointers[i] = rowPointers[ihps];
                            }
                        }
                    }
                    return rows;

                case -1: // zeige vorherige Zeile
                    String[] lastRow = new String[2];
                    if (fetchRows(0, rowPointers[1], -1, 1, lastRow, -1) < 1)
                        return null;
                    return lastRow;

                case 10: // biete Refresh an (Tabelle neu lesen)
                    // Refresh rereads every non-empty row in place through its stored pointer. It
                    // saves and restores the same pointer, lock_fl, selectZugriff and readlock
                    // state that fetchRows uses.
                    synchronized (indexFile.syncObject) {
                        hsp = indexFile.pointer.kopie();
                        int lock_fl1 = mainProgram.lock_fl;
                        mainProgram.lock_fl = 0;
                        indexFile.selectZugriff = true;
                        int readlock1 = indexFile.readlock;
                        indexFile.readlock = 1;
                        for (int i = 1; i <= rowCount; i++) {
                            if (!rows[i].equals("")) {
                                indexFile.pointer = rowPointers[i].kopie();
                                indexFile.reRead(keyIndex);
                                // Rows whose reread fails with a status other than 0 or 1901 keep
                                // their old text.
                                if (mainProgram.ok1 == 0 || mainProgram.ok1 == 1901) {
                                    // Tabelle eintragen
                                    eintragenTabelle(rows, i);
                                }
                            }
                        }
                        // restore
                        indexFile.pointer = hsp;
                        mainProgram.lock_fl = lock_fl1;
                        indexFile.selectZugriff = false;
                        indexFile.readlock = readlock1;
                    }
                    return rows;

                case 12: // Tabelle ab der ersten Zeile neu lesen
                    synchronized (indexFile.syncObject) {
                        hsp = indexFile.pointer.kopie();
                        int lock_fl1 = mainProgram.lock_fl;
                        mainProgram.lock_fl = 0;
                        indexFile.selectZugriff = true;
                        int readlock1 = indexFile.readlock;
                        indexFile.readlock = 1;
                        indexFile.pointer = rowPointers[1].kopie();
                        indexFile.reRead(keyIndex);
                        // gehe einen vor
                        if (mainProgram.ok1 != 0 && mainProgram.ok1 != 1901) {
                            hps = rowPointers[1];
                        } else {
                            // Steps one record against the read direction so that the first read
                            // in fetchRows lands on the former first row again.
                            if (direction == 1) {
                                indexFile.readPrevious(0, keyIndex);
                            } else {
                                indexFile.readNext(0, keyIndex);
                            }
                            hps = indexFile.pointer.kopie();
                        }
                        ihps = fetchRows(0, hps, 1, rowCount, rows, 12);
                        if (ihps < 1) {
                            // Restores the overridden state before the early return, matching the
                            // restore at the end of this block.
                            indexFile.pointer = hsp;
                            mainProgram.lock_fl = lock_fl1;
                            indexFile.selectZugriff = false;
                            indexFile.readlock = readlock1;
                            return null; // kein Satz
                        }
                        // fülle eventuell alten Satz mit Duplikat der ersten Zeile
                        if (ihps < rowCount) {
                            for (int i = ihps + 1; i <= rowCount; i++) {
                                rows[i] = ""; // "Kommentarzeile"
                                rowPointers[i] = rowPointers[ihps];
                            }
                        }
                        // restore
                        indexFile.pointer = hsp;
                        mainProgram.lock_fl = lock_fl1;
                        indexFile.selectZugriff = false;
                        indexFile.readlock = readlock1;
                    }
                    return rows;

                case 11: // lies die Tabelle ab dem Startschlüssel
                    // Reloads the whole table from the position of the start key, as in start().
                    ihps = fetchRows(1, null, 1, rowCount, rows, 11);
                    if (ihps < 1)
                        return null; // kein Satz
                    // fülle eventuell alten Satz mit Duplikat der ersten Zeile
                    if (ihps < rowCount) {
                        for (int i = ihps + 1; i <= rowCount; i++) {
                            rows[i] = ""; // "Kommentarzeile"
                            rowPointers[i] = rowPointers[ihps];
                        }
                    }
                    return rows;

                case 20: // setze den Startschlüssel aus fs und lies die Tabelle
                    // Key fields are filled from fs in order. Alphanumeric (type 'A') parts are
                    // right-padded with spaces, others are left-padded with zeros. With an 'A'
                    // field of length 3 and a numeric field of length 4, "AB12" gives "AB1" and
                    // "0002".
                    indexFile.initialize(); // räume auf
                    EbusIndexKey key = indexFile.key[keyIndex];
                    String ncl = "";
                    int currentKeyField = -1;
                    while (!fs.equals("")) {
                        currentKeyField = currentKeyField + 1;
                        // Text left over once all key fields are filled is dropped, because fs is
                        // set to the empty ncl and the loop is left.
                        if (currentKeyField >= key.keyfeld_anz) {
                            fs = ncl;
                            break;
                        }
                        int keyFieldLen = indexFile.feldlaenge[key.keyfelder[currentKeyField]];
                        if (indexFile.feldtyp[key.keyfelder[currentKeyField]] == 'A') {
                            // String
                            while (fs.length() < keyFieldLen) {
                                fs = fs + " ";
                            }
                        } else {
                            // Numeric
                            while (fs.length() < keyFieldLen) {
                                fs = "0" + fs;
                            }
                        }
                        // set field value
                        indexFile.feldwert[key.keyfelder[currentKeyField]] =
                                fs.substring(0, keyFieldLen);
                        // rest for the next key field
                        fs = fs.substring(keyFieldLen);
                    }
                    // Unlike the other reload commands, this one returns the rows even when
                    // nothing was found; in fetchRows, command 20 also treats a start-key read
                    // with status 1901 as "no start record".
                    ihps = fetchRows(1, null, 1, rowCount, rows, 20);
                    if (ihps < 1)
                        return rows; // kein Satz
                    if (ihps < rowCount) {
                        for (int i = ihps + 1; i <= rowCount; i++) {
                            rows[i] = ""; // "Kommentarzeile"
                            rowPointers[i] = rowPointers[ihps];
                        }
                    }
                    return rows;

                case 25: // selectEdit setze Datensatz auf Tabellenzeile (fs)
                    boolean leer = true;
                    // fs holds the row number. A row filled only with byte 63 was read with status
                    // 1901, so the command reports 1901 instead of loading it.
                    ihps = ebus.__atoi(fs);
                    for (int i = 0; i < indexFile.satzlaenge; i++) {
                        if (rowData[ihps][i] != 63) {
                            leer = false;
                            break;
                        }
                    }
                    if (leer) {
                        mainProgram.ok1 = 1901;
                        mainProgram.ok2 = 0;
                        indexFile.setErrortext();
                        return null;
                    }
                    // setze den Satz auf seine "echten" Daten
                    for (int i = 0; i < indexFile.satzlaenge; i++) {
                        // Loads the stored bytes into the current record, splits them into fields
                        // and then calls read(0, 1, 0); no rows are returned.
                        indexFile.datensatz.daten[i] = rowData[ihps][i];
                    }
                    indexFile.holeFelder(indexFile.datensatz.daten, true);
                    indexFile.read(0, 1, 0);
                    return null; // es kommt nichts zurück
            }
        }
        return null;
    }

    /**
     * Lies in der gegebenen Richtung so viele passende Indexsätze, wie angefordert, und trage sie in die Tabelle ein.
     *
     * @param direction_fl 1 = beginne beim Startschlüssel, sonst beginne bei hps.
     * @param hps          ist der Startsatz, falls nicht beim Startschlüssel begonnen wird.
     * @param step         ist 1 = vorwärts oder -1 = rückwärts.
     * @param add          wie viele Sätze gelesen werden sollen.
     * @param rowsArray    nimmt die Tabellenzeilen auf.
     * @param command      ist der aufrufende Befehl.
     * @return die Anzahl der eingetragenen Sätze.
     */
    private int fetchRows(
            int direction_fl, EbusIndexPointer hps, int step, int add, String[] rowsArray,
            int command) {
        // All index access happens under indexFile.syncObject while the caller's pointer, lock_fl
        // and readlock are set aside. Every return path puts them back and calls __nounlock for
        // lockNumber.
        synchronized (indexFile.syncObject) {
            EbusIndexPointer holddata_hsp = indexFile.pointer.kopie();
            int holddata_lock_fl = mainProgram.lock_fl;
            mainProgram.lock_fl = 0;
            indexFile.selectZugriff = true;
            int holddata_readlock = indexFile.readlock;
            indexFile.readlock = 1;

            // start Knoten holen, so er nicht übergeben wird
            if (direction_fl == 1) {
                // For direction 1 the start-key record is read and then stepped back one, so that
                // the loop's first readNext returns it again. Since && binds tighter than ||,
                // status 1901 counts as found only when the command is not 20.
                if (direction == 1) {
                    // lies den Satz zum Startschlüssel
                    indexFile.read(1, 0, keyIndex);
                    // sichere den Schlüssel
                    for (int i = 0; i < indexFile.key[keyIndex].laenge_i1; i++) {
                        keyBuffer[i] = indexFile.key[keyIndex].key[i];
                    }
                    // nimm den ersten Satz
                    if (mainProgram.ok1 == 0 || mainProgram.ok1 == 1901 && command != 20) {
                        // gehe nun einen zurück
                        indexFile.readPrevious(0, keyIndex);
                    } else {
                        // kein Startsatz: restore
                        indexFile.pointer = holddata_hsp;
                        // restore
                        mainProgram.lock_fl = holddata_lock_fl;
                        indexFile.selectZugriff = false;
                        indexFile.readlock = holddata_readlock;
                        mainProgram.__nounlock(lockNumber, 0);
                        return 0;
                    }
                } else {
                    // positioniere auf den Startschlüssel
                    indexFile.key[keyIndex].keyAufbauen(0L);
                    for (int i = 0; i < indexFile.key[keyIndex].laenge_i1; i++) {
                        keyBuffer[i] = indexFile.key[keyIndex].key[i];
                    }
                    indexFile.key[keyIndex].keySichernSelect();
                    indexFile.read(1, 0, keyIndex);
                    if (mainProgram.ok1 == 0) {
                        indexFile.key[keyIndex].keyAufbauen(0L);
                        if (indexFile.key[keyIndex].vergleichenKeysSelect() == 1) {
                            indexFile.readNext(0, keyIndex);
                        }
                    }
                }
            } else {
                // Continues from a copy of the given row pointer, so moving indexFile.pointer does
                // not change the stored row pointer.
                indexFile.pointer = hps.kopie();
            }

            int h = 0;
            while (h < add) {
                // hole reCord
                int macrono = mainProgram.getOnEventMacro(93).macroNummer;
                // The physical read direction combines direction and step: direction 1 with step
                // 1, or direction 0 with step -1, reads forward, and every other combination reads
                // backwards.
                if (direction == 1 && step == 1 || direction == 0 && step == -1) {
                    indexFile.readNext(0, keyIndex);
                } else {
                    indexFile.readPrevious(0, keyIndex);
                }
                // Any status other than 0 or 1901 ends the fetch, with h holding the number of
                // rows stored so far.
                if (mainProgram.ok1 != 0 && mainProgram.ok1 != 1901) {
                    break;
                }
                // break by prefix
                if (keyPrefixLength > 0 && mainProgram.ok1 != 1901) {
                    indexFile.key[keyIndex].keyAufbauen(0L);
                    int dcbread = 0;
                    for (int t4 = 0; t4 < keyPrefixLength; t4++) {
                        if (keyBuffer[t4] != indexFile.key[keyIndex].key[t4]) {
                            dcbread = 1;
                            break;
                        }
                    }
                    if (dcbread == 1) {
                        break;
                    }
                }
                // is current record ok
                mainProgram.eb_sel = 1;
                mainProgram.eb_sel_color = "";
                if (macrono > 0 && mainProgram.ok1 != 1901) {
                    try {
                        if (subProgIndex == 0) {
                            macroResult = mainProgram.starteMacro(macrono, 0);
                        } else {
                            Vector subProgValue = mainProgram.unterprogramme;
                            if (subProgIndex < subProgValue.size()) {
                                EbusSubProg subProgObj =
                                        (EbusSubProg) subProgValue.elementAt(subProgIndex);
                                macroResult = subProgObj.prog.starteMacro(macrono, 0);
                            }
                        }
                        if (mainProgram.eb_sel == 99) {
                            break;
                        }
                    } catch (Exception dsex) {
                        // A failing macro sets eb_sel to 0, which skips the record and keeps
                        // going.
                        mainProgram.exception(dsex);
                        mainProgram.eb_sel = 0;
                    }
                }
                if (mainProgram.eb_sel == 1) {
                    h = h + 1;
                    int newRow = 0;
                    // wenn der Puffer voll ist, dann auch rollieren
                    if (add != rowCount) {
                        if (step == 1) {
                            for (int t4 = 1; t4 < rowCount; t4++) {
                                rowPointers[t4] = rowPointers[t4 + 1];
                                for (int copyI = 0; copyI < indexFile.satzlaenge; copyI++) {
                                    rowData[t4][copyI] = rowData[t4 + 1][copyI];
                                }
                            }
                            rowPointers[rowCount] = indexFile.pointer.kopie();
                            newRow = rowCount;
                        } else {
                            for (int t4 = rowCount; t4 > 1; t4--) {
                                rowPointers[t4] = rowPointers[t4 - 1];
                                for (int copyI = 0; copyI < indexFile.satzlaenge; copyI++) {
                                    rowData[t4][copyI] = rowData[t4 - 1][copyI];
                                }
                            }
                            rowPointers[1] = indexFile.pointer.kopie();
                            newRow = 1;
                        }

                    } else {
                        // A full-page fetch fills rows 1, 2, … going forward and rowCount,
                        // rowCount-1, … going backwards. With rowCount 5, the second record read
                        // backwards goes to row 4.
                        if (step == 1) {
                            rowPointers[h] = indexFile.pointer.kopie();
                        } else {
                            rowPointers[add - h + 1] = indexFile.pointer.kopie();
                        }
                    }
                    // dieser Datensatz wird als relevant betrachtet
                    if (step == 1) {
                        eintragenTabelle(rowsArray, h);
                        if (add == rowCount) {
                            newRow = h;
                        }
                    } else {
                        eintragenTabelle(rowsArray, add - h + 1);
                        if (add == rowCount) {
                            newRow = add - h + 1;
                        }
                    }
                    // some have data for restore purposes
                    for (int copyI = 0; copyI < indexFile.satzlaenge; copyI++) {
                        // Records read with status 1901 are stored as all byte 63, which later
                        // marks the row as empty for start(), readSelect() and command 25.
                        if (mainProgram.ok1 == 1901) { // ok1 could be reset above
                            rowData[newRow][copyI] = 63;
                        } else {
                            rowData[newRow][copyI] = indexFile.datensatz.daten[copyI];
                        }
                    }
                }
            }
            // restore
            indexFile.pointer = holddata_hsp;
            mainProgram.lock_fl = holddata_lock_fl;
            indexFile.selectZugriff = false;
            indexFile.readlock = holddata_readlock;
            // For command 20 with nothing found, the pointer is set again to the saved copy, which
            // the restore above has already done.
            if (h == 0 && command == 20) {
                indexFile.pointer = holddata_hsp;
            }
            mainProgram.__nounlock(lockNumber, 0);
            return h;
        }
    }

    /**
     * Loads table row i into the current record from its stored bytes and then calls read(0, 1,
     * 0). Rows stored as all byte 63 set ok1 to 1901 instead, and the caller's pointer is kept.
     */
    public void readSelect(int i, boolean feld) {
        boolean leer = true;
        synchronized (monitor) {
            for (int field = 0; field < indexFile.satzlaenge; field++) {
                if (rowData[i][field] != 63) {
                    leer = false;
                    break;
                }
            }
            if (leer) {
                mainProgram.ok1 = 1901;
                mainProgram.ok2 = 0;
                indexFile.setErrortext();
                return;
            }
            EbusIndexPointer hps = indexFile.pointer.kopie();
            // setze den Satz auf seine "echten" Daten
            for (int field = 0; field < indexFile.satzlaenge; field++) {
                indexFile.datensatz.daten[field] = rowData[i][field];
            }
            // hole alles wichtig
            indexFile.holeFelder(indexFile.datensatz.daten, true);
            // re read
            indexFile.read(0, 1, 0);
            // When feld is true, the lock with number lockNumber is released through __nounlock
            // after the read.
            if (feld) {
                mainProgram.__nounlock(lockNumber, 0);
            }
            indexFile.pointer = hps;
            return;
        }
    }

    /**
     * Setze das gegebene Feld.
     *
     * @param sysattrib wird an __selaedit weitergegeben
     * @param lock      muss die Sperrnummer dieser Tabelle sein
     * @param no        setze das Feld mit Index no
     * @return gib die Taste zurück, mit der die Eingabe beendet wurde, sonst "".
     */
    public String seledit(int sysattrib, int lock, int no) {
        int select = 0;
        int editState = 0;
        // Only the table that owns the lock number may edit, so other lock numbers return "".
        if (lock != lockNumber) {
            return "";
        }
        // Finds the column whose spec starts with field number no; the column number is what
        // __selaedit receives.
        for (int column = 1; column <= fieldCount; column++) {
            String columnSpec = EbusStatic.substr(fieldSpec, ";", column);
            if (mainProgram.__atoi(EbusStatic.substr(columnSpec, ",", 1)) == no) {
                select = column;
                break;
            }
        }
        if (select == 0)
            return "";
        String glFeldtyp = "";
        // Packed fields are edited as numeric. The format is "type,length,decimals,1", for example
        // "N,9,2,1" for a P field of length 9 with 2 decimals.
        if (indexFile.feldtyp[no] == 'P') {
            glFeldtyp = "N";
        } else {
            glFeldtyp = Character.toString(indexFile.feldtyp[no]);
        }

        String formatString =
                glFeldtyp + "," + mainProgram.__str(0, indexFile.feldlaenge[no]) + ","
                        + mainProgram.__str(0, indexFile.feldnks[no]) + ",1";

        if (mainProgram.__selaedit(2, sysattrib, mainProgram.__str(0, select), formatString,
                mainProgram.dezimal_punkt_str, 0, -1,
                0, 0) == 0) {
            // The edited text in seledit_wert is stored into the field with __dalpha or __dnum at
            // the field's length and decimals, and seledit_taste is returned.
            if (indexFile.feldtyp[no] == 'A') {
                indexFile.feldwert[no] = mainProgram.__dalpha(mainProgram.seledit_wert,
                        indexFile.feldlaenge[no]);
            } else {
                indexFile.feldwert[no] = mainProgram.__dnum(mainProgram.seledit_wert,
                        indexFile.feldlaenge[no],
                        indexFile.feldnks[no]);
            }
            return mainProgram.seledit_taste;
        }
        return "";
    }

    /**
     * Starte Tabelle
     */
    public int start() {
        int status = 0;
        // Table height is the window's row count, less one for a header line; fixedRows overrides
        // both. For example, 20 window rows with a header gives 19 rows, while fixedRows 10 gives
        // 10.
        rowCount = mainProgram.selectaGetMaxZeilen(mainProgram.wy, windowIndex);
        if (headerLine.length() > 0)
            rowCount = rowCount - 1;
        if (fixedRows > 0)
            rowCount = fixedRows;
        // Arrays get rowCount+1 entries because rows are addressed 1 to rowCount throughout.
        rows = new String[rowCount + 1];
        rowPointers = new EbusIndexPointer[rowCount + 1];
        rowData = new byte[rowCount + 1][];
        for (int i = 1; i <= rowCount; i++) {
            rows[i] = "";
            rowData[i] = new byte[indexFile.satzlaenge];
        }
        // Registering before the first fetch gives the index passed to __sela, so callbacks can
        // find this table in mainProgram.selects.
        mainProgram.selects.add(self);
        selectIndex = mainProgram.selects.size() - 1;
        if (fetchRows(1, null, 1, rowCount, rows, 0) < 1) {
            // With no matching records, the fields are restored from originalRecord before -1 is
            // returned.
            indexFile.holeFelder(originalRecord.daten, false);
            return -1; // no entries found
        }
        // Auswahlmodus abhängig von multiSelect
        int g = 2;
        // __sela is started with mode 2 when multiSelect is set and -2 otherwise.
        if (multiSelect == 0)
            g = -2;
        int ok = mainProgram.__sela(g, subProgIndex, fixedRows, rowPosition, caseFlag,
                mainProgram.wy, mainProgram.wx, columnWidths,
                mainProgram.eb_on_selectline_columns, waitFlag, selectColumn,
                windowIndex, rows, 0, "", rowCount, startKey, headerLine, maxLength,
                0, 0, titleText, maxWidth, separators + sortMode,
                0, colorPrefix, selectIndex);
        // Without waitFlag, start() returns at once and the table is served through getSelect.
        if (waitFlag == 0) {
            return 0;
        }
        // Polls every 100 time units until beenden() sets finished; ok already holds the __sela
        // result.
        while (!finished) {
            mainProgram.__sleep(100);
        }
        // A result of 0 restores the original fields. A positive result is the chosen row number,
        // whose stored bytes are loaded as in readSelect. Negative results are returned unchanged.
        if (ok == 0) {
            indexFile.holeFelder(originalRecord.daten, false);
        }
        if (ok > 0) {
            boolean leer = true;
            for (int field = 0; field < indexFile.satzlaenge; field++) {
                if (rowData[ok][field] != 63) {
                    leer = false;
                    break;
                }
            }
            if (leer) {
                mainProgram.ok1 = 1901;
                mainProgram.ok2 = 0;
                indexFile.setErrortext();
                return -1;
            }
            // hole data
            for (int i = 0; i < indexFile.satzlaenge; i++) {
                indexFile.datensatz.daten[i] = rowData[ok][i];
            }
            // hole alles wichtig
            indexFile.holeFelder(indexFile.datensatz.daten, true);
            // re read
            indexFile.read(0, 1, 0);
            return 1;
        }
        return ok;
    }

}
