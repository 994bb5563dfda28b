/*
 * Builds a line-oriented report from a template of section-tagged text lines and attribute
 * descriptors, reading one index-file record per data pass when an index file is given. addText
 * and addAttribut fill the template. start then sizes the page grid, resets the accumulators and
 * positions the index file. It loops through a page check, the data section D, the group section W
 * on an Uptopack value change, replay of deferred data output, and the next read. printSection
 * merges each template line with symbol, index-field, host-variable and count/sum/min/max values,
 * formats them, writes text lines or positioned print-job entries, and runs macros that steer it
 * through main.rep_flag. finishReport prints W, E and F, and releaseReport clears the running
 * flags.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

// ################################################################################################
// #																								  #
// #																								  #
// #        	e B U S    R E P O R T																  #
// #																								  #
// #																								  #
// ################################################################################################
class EbusReport {

    private Object host;                                                // Programm, das den Report ausgeführt hat   
    private int hostKind;                                               // 0=Main, sonst PROG
    private Ebus ebus;
    private EbusMain main;
    private int reportNumber;

    private String printCommand = "";
    private EbusIndexFile indexFile = null;
    /**
     * Key number handed to every index-file read; readDirection 1 scans backwards with
     * readPrevious, any other value scans forwards with readNext.
     */
    private int keyIndex = 0;
    private int readDirection = 0;
    
    private int keyCount = 0;
    /**
     * Template line counts per section (D, E, W; keyCount for K), tallied by start from the first
     * character of each line; start adds to them without resetting them first.
     */
    public int daten_zeilen = 0;
	public int ende_zeilen = 0;
	public int grpw_zeilen = 0;
	/**
	 * Footer lines are kept free at the page bottom: the fit tests in start, startNewPage and
	 * finishReport compare against eb_rep_lg - footerLines.
	 */
	private int footerLines = 0;
	private boolean groupChanged = false;                               // true, wenn in group ein Wechsel erkannt wird
	private int groupSkipLines = 0;                                     // Anzahl überspringender Zeilen nach Group-Wechsel ( > 0)
    
	/**
	 * Section currently being printed by printSection; newline, newPage and repline read it to
	 * choose between buffering into deferredLines and printing directly.
	 */
	private char section = ' ';
    private double [] values = null;
    /**
     * Copy of values taken before each data pass, so the group section can print totals without
     * the record that triggered the group change.
     */
    private double [] savedValues = null;
    /**
     * Holds the post-pass values while values is temporarily set back to savedValues for the group
     * section.
     */
    private double [] tempValues = null;
    private String [] previousValues = null;                            // bei Uptopack-Gruppen ZUsammenfassung von Zeilen innerhalb der Gruppen
                                                                        // dort werden vorhergehende Werte zum Vergleich gespeichert
    private Vector lines = new Vector(10,10);							// alle Zeilen der Vorgabe
    /**
     * Each descriptor is read by fixed character positions: 0-1 template line, 4-6 field length,
     * 7-8 decimals, 11 type, 12 Uptopack flag 'J', 17 section, 18-20 column, 29-31 macro number,
     * 32-34 font flag bits, 35 data kind, 36-37 lines to skip after a group change, and from 38
     * the edit mask, optionally followed by a blank and font data.
     */
    private Vector attributes = new Vector(10,10);						// alle Attribute der Vorgabe
    private Vector attributeValues = new Vector(10,10);                 // zugehörige Felder, Expressions usw.
								
    private Vector attributeFiles = new Vector(10,10);                  // wenn Indexfeld, dann hier Kontroll-IndexFile
	private Vector attributeIndexes = new Vector(10,10);                // wenn Indexfeld, dann hier richtige Feldnummer oder Programmvariable

 	private Vector deferredLines = new Vector(100,100);                 // zeitweises Speichern überloffener Zeilen für spätere Ausgabe
	private boolean deferring = false;                                  // true, wenn doppelbuffernd gedruckt wird
	
	private boolean initializing = false;                               // true, damit Feldinhalte bei Uptopack nicht mit 0 initialisiert werden
	
	private String [] headerNames = null;                               // Header-Namen für Header-Attribute

    private int pageMark = 0;                                           // Druckbuffer-Füllstand vor Bearbeitung der aktuellen Vorgabezeile
    private int deferredMark = 0;                                       // Füllstand von deferredLines vor Bearbeitung der aktuellen Vorgabezeile
	
									
public EbusReport(Object host,Ebus ebus,EbusMain main,int hostKind,int reportNumber) {
	// Konstruktor
	this.host = host;
    this.ebus = ebus;
    this.main = main;
    this.hostKind = hostKind;
    this.reportNumber = reportNumber;
	
    // Header names come from the host's string array (-2,0); the host must be an EbusMain or an
    // EbusProg, any other type fails the cast.
    if(this.host instanceof EbusMain) headerNames = ((EbusMain)this.host).getStringArray(-2,0);
    else headerNames = ((EbusProg)this.host).getStringArray(-2,0);
}

// #########################################################################################
// #																					   #
// #																					   #
// # 		A D D A T T R I B U T														   #
// #																					   #
// #																					   #
// #########################################################################################

public void addAttribut(String attName,String attValue) {
                                                                        // ein Attribut holen
    int posPt=0, p=0;
    EbusIndexFile file = null;
    String fName, fieldname;
    // Every call appends exactly one entry to each of the four lists, so one attIndex addresses
    // name, value, file and field index alike; printSection and start rely on that alignment.
    attributes.add(attName);
    attributeValues.add(attValue);
    p = 0;
    
    // Type D at position 11: the value names an index-file field as file.field; the file is looked
    // up by dateiname among main.indexFiles and the field by name in slots 1 to feldanzahl.
    if(attName.charAt(11) == 'D') {
                                                                        // Indexfeld als Attribut
       file = null;
	   p = 0;
       // Without a dot, or with the dot at position 0, file stays null and the message below is
       // issued.
       posPt = attValue.indexOf('.');
       if(posPt > 0) {
           fName = attValue.substring(0,posPt);
           fieldname = attValue.substring(posPt+1);
           p = 0;
           for(int ixFl=0;ixFl<main.indexFiles.size();ixFl++) {
               file =(EbusIndexFile) main.indexFiles.elementAt(ixFl);
               if(fName.equals(file.dateiname) ) {
                                                                        // jetzt Feldname suchen
                   for(int ix=1;ix<=file.feldanzahl;ix++) {
                       // There is no early exit, so with duplicate field names the last matching
                       // slot wins.
                       if(fieldname.equals(file.feldname[ix])) p = ix;
                   }
              	   // Only the first file with a matching name is searched.
              	   break;
               }
           }
           // An unknown file leaves file pointing at the last file examined with p still 0, and an
           // unknown field also leaves p at 0; both end as null here, so printSection prints an
           // empty value for this attribute.
           if(p==0) file = null;
       }
       if(file == null) {
           ebus.__sysmes(ebus.getString("Indexdateifeld nicht vorhanden")+": "+attValue);
       }
    }
    
    // Type H: the text before an optional '(' is the variable name, compared with the first
    // ';'-separated part of each header name from index 1 on; p becomes that index, or stays 0
    // when none matches. Example: 'TAB(2,3)' looks up 'TAB'.
    if(attName.charAt(11) == 'H') {
                                                                        // Header als Attribut
            posPt = attValue.indexOf('(');
            String serv = attValue;
            if(posPt > 0) serv = attValue.substring(0,posPt);
            p = 0;
            for(int hd=1;hd<headerNames.length;hd++) {
            	if((EbusStatic.substr(headerNames[hd],";",1)).equals(serv)) {
            		p = hd;
            		break;
            	}
            }
    }
    
    // For types other than D the file entry is null and the index is 0 unless a header matched,
    // which keeps all lists aligned.
    attributeFiles.add(file);
	attributeIndexes.add(new Integer(p));
}

// #########################################################################################
// #																					   #
// #																					   #
// # 		A D D T E X T																   #
// #																					   #
// #																					   #
// #########################################################################################

public void addText(String text) {
    // Einen vorgegebenen Text holen.

    char cc;
    int idx;
    // Form feeds are replaced one for one by character 6, so the string length and all column
    // positions stay the same; in text mode translateBoxChars later maps character 6 as well.
    for(idx = 0;idx <text.length();idx++) {
        cc = text.charAt(idx);
        if(cc == '\f') {
                                                                        // mitgeladenen FORM-FEED merken
            text = text.substring(0,idx)+Character.toString((char)6)+text.substring(idx+1);
        }
    }
    // Stored as given: printSection expects the section letter at position 0, a two-digit line
    // reference at 1-2, and the printable text from position 3 on.
    lines.add(text);
}

// ##############################################################################################
// #                                                                                            #
// #                                                                                            #
// #         T R A N S L A T E   B O X   C H A R S                                              #
// #                                                                                            #
// #   Box-Zeichen für den WIN PRN Drucker umwandeln                                            #
// #                                                                                            #
// ##############################################################################################

private String translateBoxChars(String text) {

    char cc;
    int idx;
    
    // Every character below a blank is rewritten through the switch; control characters not listed
    // are written back unchanged. Each replacement keeps the length, so columns are preserved.
    for(idx=0;idx<text.length();idx++) {
        cc = text.charAt(idx);
        if(cc<' ') {
		    switch(cc) {
			    case 8 : cc=196;break;
			    case 6 : cc=191;break;
			    case 17 : cc=194;break;
			    case 15 : cc=195;break;
			    case 16 : cc=180;break;
			    case 19 : cc=197;break;
			    case 24 : cc=187;break;
			    case 25 : cc=188;break;
			    case 22 : cc=201;break;
			    case 23 : cc=200;break;
			    case 7  : cc=179;break;
			    case 14 : cc=217;break;
			    case 9  : cc=218;break;
			    case 30 : cc=204;break;
			    case 18 : cc=193;break;
			    case 27 : cc=185;break;
			    case 21 : cc=205;break;
			    case 28 : cc=203;break;
			    case 31 : cc=206;break;
			    case 11 : cc=192;break;
			    case 29 : cc=202;break;
			    case 20 : cc=186;break;	
			}
			text = text.substring(0,idx)+Character.toString(cc)+text.substring(idx+1);
		}
	}
	return text; 		
}

// ########################################################################################
// #                                                                                      #
// #                                                                                      #
// #        P R I N T   E I N E   S E K T I O N                                           #
// #                                                                                      #
// #                                                                                      #
// ########################################################################################

private int printSection(char section) {
                                                                        // Abschnitt (FH,Keyg,Daten,...) ausdrucken
    int prints = 0;

    int lineNo,lineRef,colStart,stopPage;
    int p,p1,p2,attIndex,macroPNummer,fieldLen,nChars;
    int fieldCol,decimals;
    double num;
    char typ;
    String line, line1,block1;
    String value,fieldText,format,fontinfo;
	EbusIndexFile idxFile = null;
    Object varObject = null;
    double [] varpointer1;
    String [] varpointer2;
    double [][] varpointer3;
    double [][][] varpointer4;
    double [][][][] varpointer5;
    double [][][][][] varpointer6;
    double [][][][][][] varpointer7;
    String [][] varpointer8;
    String [][][] varpointer9;
    String [][][][] varpointer10;
    String [][][][][] varpointer11;
    String [][][][][][] varpointer12;
    int jj;
    int[] indizes = new int[7];

    boolean repeatSection;                    // Zeile nochmals bearbeiten, wenn ein Macro rep_repeat setzt
    // Stored for newline, newPage and repline, which read it to decide whether to buffer or print
    // directly.
    this.section = section;
	// In deferred mode each data pass starts with an empty buffer, so after the pass it holds
	// exactly this record's data output, which start then replays.
	if(deferring && section == 'D') deferredLines.removeAllElements();	// alte DEDI-Zeilen löschen
	
    // ###########################################################################################################

	for(lineNo=0;lineNo<lines.size();) {
        repeatSection = true;
        while(repeatSection) {
            repeatSection = false;
            line = (String)lines.elementAt(lineNo);
            // Lines of other sections are passed over; the whole template is scanned on every
            // call.
            if(line.charAt(0) != section) break;
            // Example: template line 'D01 Name' has section D, reference '01' and text ' Name';
            // only attributes whose positions 0-1 give the same number and whose position 17 is D
            // are merged into it.
            lineRef = ebus.__atoi(line.substring(1,3));                 // Verweis auf Zeile in diesem Abschnitt
            stopPage = 0;

            // Füllstände merken, damit die Ausgaben dieser Zeile zurückgenommen werden können
            pageMark = main.ebusPrintJob.druckzeilen.size();
            deferredMark = deferredLines.size();
            
			line = line.substring(3);                                   // entferne Linienkennung
            // In text mode the whole line is converted here, before any fields are merged, which
            // is why it is later printed with conv_fl forced to 1.
            if(main.ebusPrintJob.gdiprint_fl == 0) {
                line = translateBoxChars(line);
                if (main.conv_fl == 0) line = EbusStatic.convertString(main,line);
            }
            
			// #######################################################################################
			// #                                                                                     #
			// #        untersuchen, ob in der Zeile Zeichen < 32 vorkommen                          #
			// #                                                                                     #
			// #######################################################################################
			if(main.ebusPrintJob.gdiprint_fl==1) {

			    // GDI mode: control characters are kept out of the text blocks; each run of them
			    // is cut out, replaced by blanks in line, and emitted separately at its 1-based
			    // column.
			    String ss2 = "";
			    colStart = 0;
			    for(fieldCol=0; fieldCol < line.length(); fieldCol++) {
				    if(line.charAt(fieldCol) < 32) {
					    colStart=fieldCol;
					    ss2 = "";
					    for(;fieldCol < line.length() && line.charAt(fieldCol)<32;fieldCol++) {
						    ss2 = ss2 + line.substring(fieldCol,fieldCol+1);
						    line = line.substring(0,fieldCol) + " " + line.substring(fieldCol+1);
					    }
					    
                        // Deferred entries carry the template index lineNo instead of a page line;
                        // start rewrites each 'c' entry with the real line during replay.
                        if(deferring && section == 'D') {
                            deferredLines.add("0;c;"+lineNo+";"+(colStart+1));
                            deferredLines.add("1;S;0;"+ss2);
                        }
                        else {
                            // Direct output is positioned at the next page line eb_line+1, because
                            // eb_line counts the lines already done.
                            main.ebusPrintJob.add(0,"c;"+(main.eb_line+1)+";"+(colStart+1));
                            main.ebusPrintJob.out(ss2,0.0,false,false);
                        }
					    // The inner loop stopped on the first non-control character; stepping back
					    // keeps the outer increment from skipping it.
					    fieldCol--;
				    }
			    }
			
//
//   String ... line : Zeile simuliert feste Spaltenbreite durch Blanks ?
// Wenn JA, dann Zeile so auflösen, indem zusammenhängende Textblöcke mit Positionen als jeweilige PRINTs ausgegeben werden
//
			    for(p=1,line1=" ";line1.length() < main.eb_repformat; line1=line1+" ");

			    // line1 above is a run of eb_repformat blanks, at least one; the text is split at
			    // such runs into blocks, each printed at its own column. Example with eb_repformat
			    // 2 and 'AB  CD': 'AB' goes to column 1, the two blanks are stripped, and 'CD'
			    // goes to column 5.
			    colStart=1;
			    while(!line.equals("")) {
				
				    // Leading blanks are dropped and added to colStart, so it stays the 1-based
				    // column of the block's first character.
				    for(p=0;p<line.length() && line.charAt(p)==' ';p++);

				    if(p>0) {                           // führende leere Quasi-Spalten weglassen
					    line = line.substring(p);
					    colStart+=p;
				    }

				    p = -1;

				    // A gap shorter than eb_repformat blanks stays inside the current block.
				    if(line.length() > 0) p = line.indexOf(line1);
				    if(p>0) {
					    block1 = line.substring(0,p);
					    line = line.substring(p);
				    }
				    else {                                  // String endet mit Spalte
					    block1 = line; line = "";
				    }
                    // Each block becomes a 'c' position entry followed by a text entry with width
                    // 0.
                    if(deferring && section == 'D') {
                        deferredLines.add("0;c;"+lineNo+";"+colStart);
                        deferredLines.add("1;S;0;"+block1);
                    }
                    else {
					    main.ebusPrintJob.add(0,"c;"+(main.eb_line+1)+";"+colStart);
                        main.ebusPrintJob.out(block1,0.0,false,false);
                    }
				    // After the last block p is -1, but line is empty by then and the loop ends.
				    colStart += p;
			    }
			}
			
			// #######################################################################################
			// #        ein ATTRIBUT nach dem anderen holen                                          #
			// #######################################################################################

			attributeLoop:
			for(attIndex=0;attIndex<attributes.size();attIndex++) {
				// Only attributes whose section (position 17) and line reference (positions 0-1)
				// match the current template line take part.
				String at1 = (String)attributes.elementAt(attIndex);
				if(at1.charAt(17) != section || ebus.__atoi(at1.substring(0,2)) != lineRef) continue;
				prints++;
				
				// Attribut bearbeiten und mit QUELLZEILE übereinstimmt
	            
				// ##################################################################################
				// #                                                                                #
				// #                    A T T R I B U T   M A C R O                                 #
				// #                                                                                #
				// ##################################################################################
				macroPNummer = ebus.__atoi(at1.substring(29,32));
               	// rep_flag is cleared before every attribute, so a value left by an earlier macro
               	// cannot act on this one.
               	main.rep_flag = 0;
				if(macroPNummer != 0) {
                                                                        // jetzt Macro ausführen
	                main.e_repcolumn = ebus.__atoi(((String)attributes.elementAt(attIndex)).substring(18,21));
	                main.e_repfieldlen = ebus.__atoi(((String)attributes.elementAt(attIndex)).substring(4,7));
                    main.rep_repeat = 0;
					
		            // A failing macro is reported, and processing continues with rep_flag and
		            // rep_repeat as they stand.
		            try {
			            if(hostKind == 0) ((EbusMain)host).starteMacro(macroPNummer,0);
			            else ((EbusProg)host).starteMacro(macroPNummer,0);
                    }catch (Exception e) {
	                    ebus.exception(e);
	                    ebus.setErrorText(e);
	                    ebus.__sysmes("Fehler beim Macroausführung"+" : "+ebus.e_errortext);
                    }
                    
                    // A repeat request makes the while loop run this template line again, which
                    // also adds its values to the accumulators again; it is ignored in the K and F
                    // sections.
                    if(section!='K' && section!='F' && main.rep_repeat==1) repeatSection = true;
                    // rep_flag 1 drops this template line, 2 ends the section, 99 ends the report,
                    // and 3 skips the rest of this attribute; each of the first three removes the
                    // line's earlier output through rollback.
                    switch(main.rep_flag) {
                    	case 0 : break;
                    	// In the footer skipLine runs first and advances eb_line by one; then
                    	// rollback discards entries added since the marks, and stopPage drops the
                    	// rest of this line.
                    	case 1: if(section == 'F') skipLine();
                    			stopPage = 1;
                    			rollback();
                    			break attributeLoop;
                    	// Ending the section: in the footer the page is filled up to eb_rep_lg,
                    	// rep_flag is cleared, and printSection returns 0 so the caller carries
                    	// on.
                    	case 2: if(section == 'F') {
                    				while(main.eb_line < main.eb_rep_lg) skipLine();
                    			}
                    			main.rep_flag = 0;
                    			rollback();
                    			return 0;
                    	// 99 is passed up as -1; start ends the report on it, and startNewPage
                    	// passes it on to its caller.
                    	case 99 : if(section == 'F') {
                    				while(main.eb_line < main.eb_rep_lg) skipLine();
                    			}
                    			rollback();
                    			return -1;
                    }
                    if(main.rep_flag==3) continue;		// nächstes Attribut, ignoriert diesen Rest
				}
				
				// ####################################################################################################################
				// #                                                                                                                  #
				// #                                           kein MACRO                                                             #
				// #                                                                                                                  #
				// ####################################################################################################################
				
                fieldCol = ebus.__atoi(((String)attributes.elementAt(attIndex)).substring(18,21));
                // Column (18-20), length (4-6) and decimals (7-8) of the printed field.
                fieldLen = ebus.__atoi(((String)attributes.elementAt(attIndex)).substring(4,7));
                decimals = ebus.__atoi(((String)attributes.elementAt(attIndex)).substring(7,9));
                value = "";

				String av1 = (String)attributeValues.elementAt(attIndex);
                // Type O: fixed symbols, and any other symbol name prints empty; these values
                // bypass the number editing and accumulation below.
                if(((String)attributes.elementAt(attIndex)).charAt(11) == 'O') {
                                                                        // SYMBOL (PAGE, LINES, DATE$ etc)
	                if(av1.equals("PAGE")) value = ""+main.eb_page;
	                if(av1.equals("LINES")) value = ""+main.eb_line;
	                if(av1.equals("DATE$")) value = main.date1;
	                if(av1.equals("DATEG$")) value = main.date2;
	                if(av1.equals("DATEG8$")) value = main.dateg8;
	                if(av1.equals("TIME$")) value = main.__time();
                }
                else if(((String)attributes.elementAt(attIndex)).charAt(11) == 'H' ||
                        ((String)attributes.elementAt(attIndex)).charAt(11) =='D') {
                                                                        // Header-Daten oder Date-Index-Feld
                    p = (Integer)attributeIndexes.elementAt(attIndex);

	                // Index-field attributes use the file and slot resolved in addAttribut; alpha
	                // slots give feldwert, other slots their numeric value as text, which is
	                // edited below unless the kind at position 35 is A.
	                if(((String)attributes.elementAt(attIndex)).charAt(11)=='D') {
						idxFile = (EbusIndexFile)attributeFiles.elementAt(attIndex);
                        if(idxFile == null) value = "";
                        else if(idxFile.feldtyp[p] == 'A') {
                            value = idxFile.feldwert[p];
                        }
                        else {
                            value = "" + idxFile.value(p);
                        }
	                }
	                else {
                        // Header attributes read host variable p; on an exception it is reported
                        // and value is cleared.
                        varObject = null;
                        try {
		                    if(hostKind == 0) varObject = ((EbusMain)host).getVar(p);
		                    else varObject = ((EbusProg)host).getVar(p);
                        }catch (Exception e) {
	                        ebus.exception(e);
	                        ebus.setErrorText(e);
	                        ebus.__sysmes(ebus.e_errortext);
                        value = "";
                        };
                        // With '(' in the value text the variable is treated as an array: the text
                        // after '(' and after each later comma is passed to __atoi for successive
                        // indices, e.g. 'TAB(2,3)' gives __atoi("2,3)") and then __atoi("3)").
                        p1 = av1.indexOf('(');
                        if(p1>0) {
                                                                        // Array-Element: Indizes aus "(i,j,...)" lesen
    		              	indizes[0] = ebus.__atoi(av1.substring(p1+1));
                            // The number of indices read follows the runtime array type, one to
                            // six dimensions of double or String, not the number of indices
                            // written in the text.
                            if(varObject instanceof double[]) {
                                varpointer1 = (double[])varObject;
                                value = new Double(varpointer1[indizes[0]]).toString();
                            }
                            else if(varObject instanceof String[]) {
                                varpointer2 = (String[])varObject;
                                value = (String)varpointer2[indizes[0]];
                            }
                            else if(varObject instanceof double[][]) {
                                varpointer3 = (double[][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                value = new Double(varpointer3[indizes[0]][indizes[1]]).toString();
                            }
                            else if(varObject instanceof double[][][]) {
                                varpointer4 = (double[][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                value = new Double(varpointer4[indizes[0]][indizes[1]][indizes[2]]).toString();
                            }
                            else if(varObject instanceof double[][][][]) {
                                varpointer5 = (double[][][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[3] = ebus.__atoi(av1.substring(p1+1));
                                value = new Double(varpointer5[indizes[0]][indizes[1]][indizes[2]][indizes[3]]).toString();
                            }
                            else if(varObject instanceof double[][][][][]) {
                                varpointer6 = (double[][][][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[3] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[4] = ebus.__atoi(av1.substring(p1+1));
                                value = new Double(varpointer6[indizes[0]][indizes[1]][indizes[2]][indizes[3]][indizes[4]]).toString();
                            }
                            else if(varObject instanceof double[][][][][][]) {
                                varpointer7 = (double[][][][][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[3] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[4] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[5] = ebus.__atoi(av1.substring(p1+1));
                                value = new Double(varpointer7[indizes[0]][indizes[1]][indizes[2]][indizes[3]][indizes[4]][indizes[5]]).toString();
                            }
                            else if(varObject instanceof String[][]) {
                                varpointer8 = (String[][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                value = (String)varpointer8[indizes[0]][indizes[1]];
                            }
                            else if(varObject instanceof String[][][]) {
                                varpointer9 = (String[][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                value = (String)varpointer9[indizes[0]][indizes[1]][indizes[2]];
                            }
                            else if(varObject instanceof String[][][][]) {
                                varpointer10 = (String[][][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[3] = ebus.__atoi(av1.substring(p1+1));
                                value = (String)varpointer10[indizes[0]][indizes[1]][indizes[2]][indizes[3]];
                            }
                            else if(varObject instanceof String[][][][][]) {
                                varpointer11 = (String[][][][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[3] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[4] = ebus.__atoi(av1.substring(p1+1));
                                value = (String)varpointer11[indizes[0]][indizes[1]][indizes[2]][indizes[3]][indizes[4]];
                            }
                            else if(varObject instanceof String[][][][][][]) {
                                varpointer12 = (String[][][][][][])varObject;
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[1] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[2] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[3] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[4] = ebus.__atoi(av1.substring(p1+1));
                                p1 = av1.indexOf(',',p1+1);
                		        indizes[5] = ebus.__atoi(av1.substring(p1+1));
                                value = (String)varpointer12[indizes[0]][indizes[1]][indizes[2]][indizes[3]][indizes[4]][indizes[5]];
                            }
                        }
                        else {
                            // Scalars: a Double is turned into text, anything else is cast to
                            // String.
                            if(varObject instanceof Double) value = ((Double)varObject).toString();
                            else value = (String)varObject;
                        }
	                }

                    // ###################################################################################
                    // #                                                                                 #
                    // #        VERRECHNUNG                                                              #
                    // #                                                                                 #
                    // ###################################################################################
                
                    if(((String)attributes.elementAt(attIndex)).charAt(35) != 'A') {
                        // Every kind other than A is treated as a number: the text is parsed with
                        // __atod and edited again, as a date for kind D (field length minus 5
                        // passed on) or with fieldLen and decimals otherwise.
                        num=ebus.__atod(value);
	                    if(((String)attributes.elementAt(attIndex)).charAt(35) == 'D') {
	                        value = ebus.__strdate((int)num,fieldLen-5);
	                    }
	                    else {
	                        value = main.__dtoa(fieldLen,decimals,num);
	                    }

                                         
                        // ###################################################################
                        // #                                                                 #
                        // #        VERRECHNUNG DER SUMMEN, MINIMA, MAXIMA, ANZAHLEN,        #
                        // #        IN ALLEN BELEGTEN ATTRIBUTEN DES REPORTS                 #      
                        // #                                                                 # 
                        // ###################################################################
						
                        for(int ww=0;ww<attributeValues.size();ww++) {             
                            // For index-field and header values of a non-alpha kind, the number
                            // also feeds every other attribute with identical value text, so a
                            // count, sum, min or max attribute on the same name is updated each
                            // time this field is printed.
                            if(ww != attIndex) {
                                if(((String)attributeValues.elementAt(attIndex)).equals((String)attributeValues.elementAt(ww))) {
		        	                switch(((String)attributes.elementAt(ww)).charAt(11)) {
                		                case 'A' : values[ww]=values[ww]+1;break;
			                            case 'S' :
			                            case 'Z' : values[ww] = values[ww] + num; 
			                                       values[ww] = main.__ebround(-decimals,values[ww]);
			                                       break;
			                            case 'I' : if(num < values[ww]) values[ww] = num;break;
			                            // Example: an X accumulator still at Double.MIN_VALUE
			                            // takes a first value of -4 and holds -4 afterwards.
			                            case 'X' : if(num > values[ww] || values[ww] == Double.MIN_VALUE) values[ww] = num;break;
		                        	}
		                        }
	                        }
                        }
                    }
 
                    if(deferring && section=='D') {
                                                                        // für ATTRIBUTE
                                                                        // wird Inhalt (bei Uptopack)
                                                                        // mit vorhergehender Datenzeile verglichen
                        if(((String)attributes.elementAt(attIndex)).charAt(12) == 'J') {
                            // Blanks are ignored in the comparison. During the first pass
                            // (initializing) the value is only recorded; afterwards a differing
                            // value flags a group change and takes its skip count from positions
                            // 36-37. If several attributes change in one pass, the last one's
                            // count is kept.
                            line1 = EbusStatic.__loeblank(value);       // Blanks löschen
                            if(initializing) previousValues[attIndex] = line1;
                            else {
                                if(!line1.equals(previousValues[attIndex])) {
                                                                        // neuer Wert, folglich muß Uptopack-Gruppe abgeschlossen werden
                                    groupChanged = true;
                                    groupSkipLines = ebus.__atoi(((String)attributes.elementAt(attIndex)).substring(36,38));
                                    previousValues[attIndex] = line1;
                                }
                            }
                        }
                    }
                }
                else {
                                                                        // normale Variable
                    num = values[attIndex];
	                // Accumulator attributes print their running value; untouched min and max
	                // start values print as 0.
	                typ = ((String)attributes.elementAt(attIndex)).charAt(11);
					if(typ == 'X' && num == Double.MIN_VALUE) num = 0;
					if(typ == 'I' && num == Double.MAX_VALUE) num = 0;
					// Z totals restart at 0 once printed, so the next printing shows only what
					// accumulated since; S totals keep running.
					if(typ == 'Z') values[attIndex] = 0;
                    value = main.__dtoa(fieldLen,decimals,num);
                }

                // ###################################################################################
                // #                                                                                 #
                // #        FORMATIEREN                                                              #
                // #                                                                                 #
                // ###################################################################################
                
                p1 = 38;
                // The mask starts at position 38; text after its first blank is font data, used
                // only in GDI mode.
                format = ((String)attributes.elementAt(attIndex)).substring(38);
	            fontinfo = "";
	            p = format.indexOf(' ');
	            if(p >= 0) {
	            	fontinfo = format.substring(p+1);
	            	format = format.substring(0,p);
	            }

	            fieldText = "";
	            // Date values were formatted above and skip padding and masking.
	            if(((String)attributes.elementAt(attIndex)).charAt(35) != 'D') {
	                // Padding to fieldLen: alpha text gets trailing blanks, numbers get leading
	                // zeros, e.g. '12' with length 5 becomes '00012'.
	                while(value.length() < fieldLen) {      // in Druckfeld einpassen
	                    if(((String)attributes.elementAt(attIndex)).charAt(35) == 'A') {
	                        value = value+" ";               // Alpha linksbündig
	                    }    
	                    else {
	                        value = "0"+value;              // Zahlen rechtsbündig
                        } 
                    }

	                // block1 '1' means leading zeros are still being suppressed; alpha fields
	                // never suppress.
	                p2 = 0;
                    block1 = "1";
                    if(((String)attributes.elementAt(attIndex)).charAt(35) == 'A')block1 = "0"; 	// Alpha
                    else if(((String)attributes.elementAt(attIndex)).charAt(35) == 'N') {
                        // Kind N keeps only the rightmost nChars characters of the value, where
                        // nChars counts '$' and '#' in the mask.
                        nChars = 0;
                        for(jj=0;jj<format.length();jj++) {
                            if(format.charAt(jj)=='$' || format.charAt(jj)=='#') nChars++;
                        }
                        if(value.length() > nChars) {
                                                // Wert auf Anzahl der Platzhalter kürzen
                            value = value.substring(value.length()-nChars);
                        }
                    }

                    // Each '&', '#' or '$' takes the next value character; other mask characters
                    // are copied, or blanked while suppression lasts. Example: mask '$,$$$' with
                    // '0012' gives '   12', the comma blanked because no digit had been shown yet.
                    for(jj=0;jj<format.length();jj++) {
                        char cc = format.charAt(jj);
                        if(cc=='&' || cc=='#' || cc=='$') {
                            // Only '$' blanks a leading zero; a '#' or '&' shows it and, being a
                            // digit, ends suppression.
                            if(cc=='$' && block1.equals("1") && value.charAt(p2)=='0' && jj<format.length()) fieldText=fieldText+" ";
                            else {
                                if(Character.isDigit(value.charAt(p2))) block1 = "0";
                                fieldText = fieldText+value.substring(p2,p2+1);
                            }
                            p2++;
                        }
                        else {
                            if(block1.equals("1")) fieldText += " ";                      // Spacing
                            else fieldText += Character.toString(cc);
                        }
                    }
	                if(main.ebusPrintJob.gdiprint_fl == 1) {

                        // evtl. verlorengegangene Zeichen hier WIEDER anhaengen
                        
                        if(((String)attributes.elementAt(attIndex)).charAt(35) == 'A' && p2 < value.length()-1) {
                            // In GDI mode alpha text longer than the placeholders is appended
                            // after the masked part when at least two characters remain, e.g.
                            // value 'ABCDE' with mask '&&&' prints 'ABCDE'.
                            fieldText += value.substring(p2);
                        }
	                }
				} 
				else {
                                                                   // Datumsfeld
			        ebus.datumLocale(ebus.__atoi(value),fieldLen);
                	// The text from __strdate is printed as it is.
                	fieldText = value;
				}

	            // Text mode: the field is written into the template line itself; alpha text
	            // converted here is cut to the mask length so the following columns do not move.
	            if(main.ebusPrintJob.gdiprint_fl != 1) {                  // LPRINT
                    if(main.conv_fl == 0 && ((String)attributes.elementAt(attIndex)).charAt(35) == 'A' ) {
	                    fieldText = EbusStatic.convertString(main,fieldText);
	                	if(fieldText.length() > format.length()) {       // Konvertierung liefert zuviel Zeichen
	                    	fieldText = fieldText.substring(0,format.length());
	                	}
	                }
					while(line.length() < fieldCol+format.length()) line = line+" ";	    	// wieviel Platz brauch ich ?
					// The line is padded so the field fits, then columns fieldCol to fieldCol+mask
					// length-1 (1-based) are replaced; e.g. column 5 with a 3-character mask
					// replaces indexes 4 to 6.
					line = line.substring(0,fieldCol-1)+fieldText+line.substring(fieldCol-1+format.length());
				}                           // Überschreiben des vorigen Feldinhaltes
				else {                      // gdiprint                       
					int ii,ll;
					ii = 0;
					ll = 0;
					String res;
					String specialBlock = "";
					String jString = "";
					String centerString = "";
					String cc1String = "";
                    int repFontHeight=0;
                    int repFontWidth=0;
                    int repFontFlag=0;
					res = "";
	            	// Positions 32, 33 and 34 holding 'J' set flag bits 1, 2 and 4; any flag or
	            	// any font data gives the field its own font entry res.
	            	if(((String)attributes.elementAt(attIndex)).charAt(32)=='J') repFontFlag=1;
	            	if(((String)attributes.elementAt(attIndex)).charAt(33)=='J') repFontFlag=repFontFlag+2;
	            	if(((String)attributes.elementAt(attIndex)).charAt(34)=='J') repFontFlag=repFontFlag+4;
	            	if(repFontFlag != 0 || !fontinfo.equals("")) {
	            		// Feld mit besonderen Fonteinstellungen
	            		if(!fontinfo.equals("")) {						// evtl. übergebene Specials
	            			// Font data layout: 0-3 height, 4-7 width, 8 the flag that anchors the
	            			// field at its last column with an 'M;1' entry, 9 centring, 10 the
	            			// flag for the 'j' text entry, and from 11 the font name; height and
	            			// width are divided by 20.
	            			ll = ebus.__atoi(fontinfo.substring(0,4));
	            			ii = ebus.__atoi(fontinfo.substring(4,8));
	            			jString = fontinfo.substring(8,9);
	            			centerString = fontinfo.substring(9,10);
	            			cc1String = fontinfo.substring(10,11);
	            			specialBlock = EbusStatic.__loeblank(fontinfo.substring(11));
	            			repFontHeight = ll/20;
	            			repFontWidth = ii/20;
	            			}
						else {											// keine Specialdaten übergeben, aktuellen Font nehmen
	            			// Without font data the current line-printer font height and name are
	            			// used, with width 0.
	            			repFontHeight = main.eb_lpfontheight/20;
		            		repFontWidth = 0;                           // Automatik
		            		specialBlock = main.eb_lpfontname;
	            		}
	            		// res holds height;width;flags;font name; it is emitted as a 'Z' entry
	            		// before the field and closed by a 'z' entry after it.
	            		res = repFontHeight+";"+repFontWidth+";"+repFontFlag+";"+specialBlock;
					}
	            	// Alpha text is converted when conv_fl is 0 and passed through __noblank;
	            	// eb_lpfontname ends as it was before.
	            	if( ((String)attributes.elementAt(attIndex)).charAt(35) == 'A' ) {
	                    if(main.conv_fl == 0) fieldText = EbusStatic.convertString(main,fieldText);
					    String lp1 = main.eb_lpfontname;			// Backup
	            		if(res.equals("") ) {
	            			ii = main.eb_lpfontheight/20;
	            			int lpFont = main.eb_lpfont;
	            			specialBlock = main.eb_lpfontname;
	            		}
						else {
							if(!specialBlock.equals("")) main.eb_lpfontname=specialBlock;
						}
						main.eb_lpfontname=lp1;
						fieldText = EbusStatic.__noblank(1,fieldText);
					}
					// Deferred entries start with 0 for control entries and 1 for text entries and
					// refer to the template line; start rewrites the line during replay.
					if(deferring && section=='D') {	
						if(!res.equals("")) deferredLines.add("0;Z;"+res);
						if(jString.equals("J")) deferredLines.add("0;M;1");
						// With the anchor flag the position is the last column of the field,
						// fieldCol+mask length-1.
						if(jString.equals("J")) deferredLines.add("0;c;"+lineNo+";"+(fieldCol+format.length()-1));
						else deferredLines.add("0;c;"+lineNo+";"+fieldCol);
						// Text entries carry the mask length as width: 'j' for the flag at
						// position 10, 's' for centred text, 'S' otherwise.
						if(cc1String.equals("J")) deferredLines.add("1;j;"+format.length()+";"+fieldText);
						else {
							if(centerString.equals("J")) deferredLines.add("1;s;"+format.length()+";"+fieldText);
							else deferredLines.add("1;S;"+format.length()+";"+fieldText);
						}
						if(!res.equals("")) deferredLines.add("0;z");
						if(jString.equals("J")) deferredLines.add("0;M;0");						
					}
					else {
						// Direct GDI output emits the same sequence of entries, positioned at page
						// line eb_line+1.
						if(!res.equals("")) main.ebusPrintJob.add(0,"Z;"+res);
						if(jString.equals("J")) main.ebusPrintJob.add(0,"M;1");
						if(jString.equals("J")) main.ebusPrintJob.add(0,"c;"+(main.eb_line+1)+";"+(fieldCol+format.length()-1));
						else main.ebusPrintJob.add(0, "c;"+(main.eb_line+1)+";"+fieldCol);
						// conv_fl is set to 1 for the output calls and restored afterwards, since
						// alpha text was converted above.
						p = main.conv_fl;
						main.conv_fl = 1;
						if(cc1String.equals("J")) main.ebusPrintJob.out(fieldText,format.length(),false,true);
						else {
							if(centerString.equals("J")) main.ebusPrintJob.out(fieldText,format.length(),true,false);
							else main.ebusPrintJob.out(fieldText,format.length(),false,false);
						}
						main.conv_fl = p;
						if(!res.equals("")) main.ebusPrintJob.add(0,"z");	
						if(jString.equals("J")) main.ebusPrintJob.add(0,"M;0");						
					}
				}
			}
	        
	        // A line dropped by a macro (rep_flag 1) removes its own output and leaves eb_line
	        // unchanged; the break ends the repeat loop and the next template line follows.
	        if(stopPage == 1) {
                                                                        // Abbruch durch Macro: Ausgaben dieser Zeile zurücknehmen
				// deferred Lines zurückrollen
            	if(pageMark < main.ebusPrintJob.druckzeilen.size()) 
            		main.ebusPrintJob.druckzeilen.subList(pageMark,main.ebusPrintJob.druckzeilen.size()).clear();
                if(deferredMark < deferredLines.size()) deferredLines.subList(deferredMark,deferredLines.size()).clear();

                break;
            }
		
            // ############################################################
            // #                                                          #
            // #        Zeileninhalte drucken (ohne gdi)                  #
            // #        LPRINT und ggf. um REPFIELDS erweitert            #
            // #                                                          #
            // ############################################################

            if(main.ebusPrintJob.gdiprint_fl == 0) {
                // Text mode: the merged line is buffered or printed as a single line; conv_fl is 1
                // because the line was converted before merging.
                if(deferring && section == 'D') deferredLines.add(line);
                else {
					p = main.conv_fl;
                	main.conv_fl = 1;
                	EbusFile.outputAlpha(0,-2,"",0,line," ",main,-1);
                	main.conv_fl = p;
                }
			}
			// Every template line that is not dropped advances eb_line by one, in deferred mode
			// too; start sets eb_line back after a deferred pass.
			main.eb_line += 1;
			// In GDI deferred mode '\r' marks the end of the line for replay, where it advances
			// the line counter.
			if(deferring && section == 'D' && main.ebusPrintJob.gdiprint_fl == 1) deferredLines.add("\r");
		}

		lineNo++;												// Zeilenschleife für Sektion
	}

   	// After a section the print job is flushed once more than 100000 entries are buffered.
   	if(main.ebusPrintJob.druckzeilen.size() > 100000) {
		main.ebusPrintJob.flush();
   	}

    // #####################################################################################
    // #                                                                                   #
    // # Ende der Sektion, nachdem sie Zeile für Zeile verarbeitet wurde                   #
    // # prints kann jetzt schon 0 sein                                                    #
    // #                                                                                   #
    // #####################################################################################

   	return 0;
}

// ###########################################################################################
// #                                                                                         #
// #                                                                                         #
// #   R O L L   B A C K                                                                     #
// #                                                                                         #
// #                                                                                         #
// ###########################################################################################

private void rollback() {

    // Cuts the print buffer and deferredLines back to the sizes recorded at the start of the
    // current template line; nothing is removed if they have not grown.
    if(pageMark < main.ebusPrintJob.druckzeilen.size()) 
        main.ebusPrintJob.druckzeilen.subList(pageMark,main.ebusPrintJob.druckzeilen.size()).clear();
    if(deferredMark < deferredLines.size()) deferredLines.subList(deferredMark,deferredLines.size()).clear();
}

// ###########################################################################################
// #                                                                                         #
// #                                                                                         #
// #   S K I P   L I N E                                                                     #
// #                                                                                         #
// #                                                                                         #
// ###########################################################################################

private void skipLine() {

    // Text mode outputs an empty line; in GDI mode only the line counter moves, since positions
    // are given explicitly by 'c' entries.
    if(main.ebusPrintJob.gdiprint_fl == 0) {
        EbusFile.outputAlpha(0,-2,"",0,"", " ",main,-1);
    }
    main.eb_line = main.eb_line + 1;
}
    
 // ########################################################################################
 // #                                                                                      #
 // #                                                                                      #
 // #        M I N   /   M A X                                                             #
 // #                                                                                      #
 // #        liest aus dem Array der Attribute die MINIMA/MAXIMA-                          #
 // #        Werte                                                                         #
 // #                                                                                      #
 // ########################################################################################
 
 public double minmax(char kind,String arg) {

     String st;

     for(int ww=0;ww<attributeValues.size();ww++) {
         st=(String)attributes.elementAt(ww);  
         if(kind == st.charAt(11)) {     
             if(((String)attributeValues.elementAt(ww)).equals(arg)) {
                 return values[ww];
             }  
         }
     }
     return 0;
}
   
// ############################################################################################
// #                                                                                          #
// #                                                                                          #
// #        S T A R T   N E W   P A G E                                                       #
// #                                                                                          #
// #        schließt aktuelle Seite ab, durch Auffüllen mit Blanks                            #
// #        holt Fuß                                                                          #
// #        initialisiert nächste Seite                                                       #
// #        holt Kopf                                                                         #
// #                                                                                          #
// ############################################################################################

private int startNewPage() {

    while(main.eb_line < main.eb_rep_lg - footerLines) skipLine();  // bis zum Fuß auffüllen
    if(printSection('F') == -1) return -1;
    
	// GDI mode marks the page break with a '1;' entry and counts the page in druck_seite.
	if(main.ebusPrintJob.gdiprint_fl==1) {                           // Seitenumbruch
		main.ebusPrintJob.add(1,"1;");
		main.ebusPrintJob.druck_seite++;
	}

	main.eb_line = 0;
	main.eb_page++;
	return printSection('K');
}

// ############################################################################################
// #                                                                                          #
// #                                                                                          #
// #        N E W L I N E     -  Steuerung für  NEWLINE                                       #
// #                                                                                          #
// #                                                                                          #
// ############################################################################################

public void newline() {

    // During a deferred data pass the line break is buffered as '\r' and applied at replay as one
    // line; otherwise one blank line is output.
    if(deferring && section == 'D') {
        deferredLines.add("\r");
    }
    else {
        skipLine();
    }		
}


// ############################################################################################
// #                                                                                          #
// #                                                                                          #
// #        N E W P A G E																	 #
// #                                                                                          #
// #                                                                                          #
// ############################################################################################

public void newPage() {

    // Ignored while K or F prints, since startNewPage prints both of these sections itself.
    if(section == 'K' || section == 'F') return;

    // Deferred: a '\f' entry makes start's replay call startNewPage at that point. Direct: a -1
    // from startNewPage sets rep_flag 99, which printSection turns into -1 when it checks rep_flag
    // after a macro.
    if(deferring && section == 'D') {
        deferredLines.add("\f");
    }
    else {
                        // auf neue Seite
        if(startNewPage() == -1) main.rep_flag =99;
    }
}

// ############################################################################################
// #                                                                                          #
// #                                                                                          #
// #        R E P L I N E     -  Steuerung für   REPLINE                                      #
// #                                                                                          #
// #                                                                                          #
// ############################################################################################

public void repline(String s) {

    // Writes a free text line; buffered output does not move eb_line, and the replay counts it
    // instead.
    if(deferring && section == 'D') {
        if(main.ebusPrintJob.gdiprint_fl == 0) {
            deferredLines.add(s);
        }
        else {
            deferredLines.add("0;c;1;1");
            deferredLines.add("1;S;0;"+s);
            deferredLines.add("\r");
        }
    }
    else {
        if(main.ebusPrintJob.gdiprint_fl == 0) {
            EbusFile.outputAlpha(0,-2,"",0,s," ",main,-1);
        }
        else {
            main.ebusPrintJob.add(0,"c;"+(main.eb_line+1)+";1");
            main.ebusPrintJob.out(s,0.0,false,false);
        }
	    // Direct output counts the line at once.
	    main.eb_line ++;
    }
}

// ###########################################################################################################
// #                                                                                                         #
// #                                                                                                         #
// #           R E P O R T E N D E                                                                           #
// #                                                                                                         #
// #           keine weiteren Indexsätze. Gruppen- und Endesektion ausdrucken                                #
// #                                                                                                         #
// #                                                                                                         #
// ###########################################################################################################

private void finishReport() {

    // Set to 1 before the closing sections run.
    main.e_repend = 1;
	if(grpw_zeilen > 0) {
		if(main.eb_line+grpw_zeilen > main.eb_rep_lg - footerLines) startNewPage();
		printSection('W');
	}
	if(ende_zeilen > 0) {
		if(main.eb_line+ende_zeilen > main.eb_rep_lg - footerLines) startNewPage();
		printSection('E');
	}
	// Unless the page is already full, it is filled up to the footer and F is printed, so the last
	// page also gets its footer.
	if(main.eb_line < main.eb_rep_lg) {
        while(main.eb_line < main.eb_rep_lg - footerLines) skipLine();
		printSection('F');
	}
    releaseReport();
}

private void releaseReport() {
    // Same lock as in start, so report_laeuft and akt_report change together.
    synchronized(ebus.sync_report) {
        ebus.report_laeuft = false;
        main.ebusPrintJob.report_laeuft = false;
        main.akt_report = null;
    }
}

// ###########################################################################################
// #                                                                                         #
// #                                                                                         #
// #    START des REPORT-MACROS                                                              #
// #                                                                                         #
// #                                                                                         #
// ###########################################################################################

public void start(String pr,EbusIndexFile file,int keyNo,int dir) {
	// Hier STARTET der Report,
 
    printCommand = pr;

    // Must follow addText and addAttribut: the accumulator arrays and line counts are sized from
    // the template here.
    indexFile = file;
    keyIndex = keyNo;
    readDirection = dir;

    // The report is registered as running before output starts; every later exit path ends in
    // releaseReport, directly or through finishReport.
    synchronized(ebus.sync_report) {
        ebus.report_laeuft = true;
        main.akt_report = this;
    }

    // gdiprint_fl is read only after this call has selected the target device.
    main.__printcmd(0,printCommand);										// aktuelles Zielgerät
    main.ebusPrintJob.report_laeuft = true;
	// GDI mode: the printable page is divided into a grid of eb_rep_lg lines and e_rep_br columns,
	// each raised to the configured minimum if smaller.
	if(main.ebusPrintJob.gdiprint_fl==1){
	    main.ebusPrintJob.ignore_chr12 = true;
		double glReportMaxY,glReportMaxX;
		int repLines,repColumns;
		glReportMaxY = main.ebusPrintJob.getPageHeight(1) ;
		glReportMaxX = main.ebusPrintJob.getPageWidth(1);
		repLines = main.eb_rep_lg;
		if(repLines < main.eb_repminsize_y) repLines = main.eb_repminsize_y;
		// Line height is page height / lines, rounded down to a multiple of 20: e.g. 13000 / 60 =
		// 216.7 gives 200.
		main.__printcmd(3,""+(int)((glReportMaxY/repLines)/20)*20); 
		repColumns = main.e_rep_br;
		if(repColumns < main.eb_repminsize_x) repColumns = main.eb_repminsize_x;
		// Column width is page width / columns, truncated to an integer.
		main.__printcmd(4,""+(int)(glReportMaxX/repColumns)); 
		main.__gr_lpgridsetting(repLines,repColumns);
		main.ebusPrintJob.zeilen = repLines;
		main.ebusPrintJob.spalten = repColumns;
		// Pixel size per line and per column follows from groesse_y and groesse_x divided by the
		// grid, and becomes the font height and width.
		main.ebusPrintJob.pixel_pro_zeile = (int)(main.ebusPrintJob.groesse_y/main.ebusPrintJob.zeilen);
		main.ebusPrintJob.pixel_pro_spalte = (int)(main.ebusPrintJob.groesse_x/main.ebusPrintJob.spalten);
		main.ebusPrintJob.fontHoehe = main.ebusPrintJob.pixel_pro_zeile;
		main.ebusPrintJob.fontBreite = main.ebusPrintJob.pixel_pro_spalte;
	}						
		
 	values = new double[attributeValues.size()];
    savedValues = new double[attributeValues.size()];
    tempValues = new double[attributeValues.size()];

	for(int aa=0;aa<attributeValues.size();aa++) {
        switch(((String)attributes.elementAt(aa)).charAt(11)) {
            case 'A' : values[aa] = 0; break;
            case 'S' : values[aa] = 0; break;
            case 'Z' : values[aa] = 0; break;
            // Min starts at the largest double and max at Double.MIN_VALUE, which the first value
            // replaces, negative or not. Printing treats an unchanged start value as 0.
            case 'I' : values[aa] = Double.MAX_VALUE; break; 
            case 'X' : values[aa] = Double.MIN_VALUE; break;
        }
    }

    // Counts template lines per section from their first character; these counts feed the page-fit
    // tests.
    for(int aa=0;aa<lines.size();aa++) {
    
		switch(((String)lines.elementAt(aa)).charAt(0)) {
 		    case 'D' : daten_zeilen++;break;
 		    case 'W' : grpw_zeilen++;break;
            case 'K' : keyCount++;break;
            case 'E' : ende_zeilen++;break;
            case 'F' : footerLines++;break;
        }
    }

	// A single Uptopack attribute in the data section switches the whole report to deferred data
	// output with group detection.
	for(int aa=0;aa<attributes.size();aa++) {                       // besondere Anforderungen an nachgelagerte Formatierung der Daten-Zeile(n)
        if( (((String)attributes.elementAt(aa)).charAt(17)=='D') && (((String)attributes.elementAt(aa)).charAt(12)=='J') ) {
                                                                    //  UPTOPACK und DATEN - Zeile
			deferring = true;										// post. Linien-Formatierung für UPTOPACK
			previousValues = new String[attributeValues.size()];
			break;
        }
	}
	
	if(indexFile != null) {
        // Backward scan: the key is built and copied before the read, then rebuilt and compared
        // byte by byte; if the read fails or any byte differs, readPrevious is called before the
        // first pass.
        if(readDirection == 1) {
            EbusIndexKey key = indexFile.key[keyIndex];
            key.keyAufbauen(0L);
            byte[] prevKey = new byte[key.laenge];
            for(int ii=0;ii<key.laenge;ii++) {
                prevKey[ii] = key.key[ii];
            }

            indexFile.read(1,0,keyIndex);
            if(main.ok1 != 0) indexFile.readPrevious(0,keyIndex);
            else {
                key.keyAufbauen(0L);
                for(int ii=0;ii<key.laenge;ii++) {
                    if(prevKey[ii] != key.key[ii]) {
                        indexFile.readPrevious(0,keyIndex);
                        break;
                    }
                }
            }
        }
        else {
            // Forward scan starts with read(1,0,keyIndex).
            indexFile.read(1,0,keyIndex);
        }
        // If positioning fails nothing is printed, not even the K section, and the report is
        // released.
        if(main.ok1 != 0) {
            releaseReport();
            return;
        }
    }
	
	// Page numbering starts at 1 and the line counter at 0 for the first K section.
	main.eb_page=1;
	main.eb_line=0;
	
	// ##############################################################################
	// #                                                                            #
	// #        1. Durchgang                                                        #
	// #                                                                            #
	// ##############################################################################
	// vor allen Durchgängen Kopf
		
    initializing = true;                // Beim ersten Duchgang initialisiern
 	
 	if(printSection('K') == -1) { // Kopf
 		finishReport();
 		return;
 	}

	// Each pass handles one record; the loop ends only through finishReport, on -1 from a section
	// or a page break, or on a failed read.
	for(;;){
    // immer als erstes: Seitenwechsel testen
        if(!deferring && main.eb_line + daten_zeilen > main.eb_rep_lg - footerLines) {
            if(startNewPage() == -1) {
            	finishReport();
                return;
            }
        }
        // eb_line and the accumulators are saved before the pass: in deferred mode printSection
        // only buffers its output, and group printing needs the totals from before this record.
        int lineSave = main.eb_line;
		for(int aa=0;aa<attributeValues.size();aa++) savedValues[aa] = values[aa];	// die AKTUELLEN Feldwerte sichern
		groupChanged=false;
		int result =printSection('D');
		// From the second pass on, Uptopack comparisons can flag changes. In deferred mode eb_line
		// is set back just below, since the buffered lines are counted again at replay.
		initializing = false;
		
		// UPTOPACK: transformiere DEDI-Daten auf TATSÄCHLICHE Position
		
		if(deferring) main.eb_line = lineSave;			
		
		// ABSCHLUSS einer DATEN-Zeile/Satzgruppe
		if(result != -1 && groupChanged) {
			// Group change: the W section goes before the new record's buffered lines, on a new
			// page if it would reach into the footer.
			if(main.eb_line + grpw_zeilen > main.eb_rep_lg - footerLines) {    // Seitenumbruch ?
				if(startNewPage() == -1) {
                    finishReport();
                    return;
                }
            }
            // W is printed with the totals from before this record; afterwards values = post-pass
            // + (after W - before record). Example: a Z sum at 100, raised to 130 by this record,
            // prints 100 and is reset, leaving 130 + 0 - 100 = 30 as the new group's start.
            for(int aa=0;aa<attributeValues.size();aa++) {
                                // jetzt neue Werte sichern und vorhergehende restaurieren
                tempValues[aa] = values[aa];
                values[aa] = savedValues[aa];
            }
			if(printSection('W') == -1) {
                finishReport();
                return;
            }
            for(int aa=0;aa<attributeValues.size();aa++) {
                values[aa] = tempValues[aa] + values[aa] - savedValues[aa];
            }

			// Lines after a group come from positions 36-37 of the changed attribute: 99 forces a
			// new page, other counts are blank lines, or a new page if they would not fit.
			if(groupSkipLines != 0) {
				if(groupSkipLines==99 || main.eb_line+groupSkipLines > main.eb_rep_lg - footerLines) {
					if(startNewPage() == -1) {
                        finishReport();
                        return;
                    }
				}
				else {										// Leerzeilen nach Gruppenwechsel
					for(int gs=0;gs<groupSkipLines;gs++) skipLine();
				}
			}

        }

		// einmaliges Schreiben der verzögerten Daten-Zeilen

		if(deferring) {
            String serv;

			int result2;
			char ch;
			int p,p1,p2;

			// Replays this pass's buffered output at the real page position; before each entry a
			// new page is started if fewer than grpw_zeilen lines remain above the footer.
			for(int qq=0;qq<deferredLines.size();qq++) {							// die bereits generierten DEDI-DATEN ausgeben
				if((main.eb_line >= main.eb_rep_lg-footerLines-grpw_zeilen)) {
					if(startNewPage() == -1) {
	                    finishReport();
	                    return;
                    }
                }
	            serv = (String)deferredLines.elementAt(qq);
	            // A '\f' from newPage starts a new page at this point.
	            if(serv.equals("\f")) {
	                if(startNewPage() == -1) {
                        finishReport();
                        return;
                    }
                }
				else {
                    // Text mode: each entry is one line and advances eb_line.
                    if(main.ebusPrintJob.gdiprint_fl == 0) {
					    result2 = main.conv_fl;
					    main.conv_fl = 1;
					    EbusFile.outputAlpha(0,-2,"",0,serv," ",main,-1);
					    main.conv_fl = result2;
					    ++ main.eb_line;
                    }
                    else {
					    // '\r' ends a buffered line and advances eb_line.
					    if(serv.equals("\r")) {                                             // DEDI CR an dieser Stelle
						    main.eb_line++;
					    }
					    else {
						    result2 = 0;
						    ch = serv.charAt(0); if(ch=='1') result2 = 1;
						
						    // Drops the '0;' or '1;' prefix; 'c' entries get the current page line
						    // in place of the template index and keep their stored column.
						    serv = serv.substring(2);
						    if(serv.charAt(0)=='c') serv = "c;"+(main.eb_line+1)+";"+EbusStatic.substr(serv,";",3);
						
						    if(serv.charAt(0)=='S' ||  serv.charAt(0)=='j'|| serv.charAt(0)=='s') {
                                p=main.conv_fl;
                                main.conv_fl=1;
                                // Text entries read as 'S', 's' or 'j';width;text, and p1 points
                                // at the second ';', so the text may itself contain ';'. Example:
                                // 'S;12;A;B' prints 'A;B' with width 12.
                                p1=serv.indexOf(';',serv.indexOf(';') + 1);
                                p2 = main.__atoi(EbusStatic.substr(serv,";",2));
                                if(serv.charAt(0)=='j') main.ebusPrintJob.out(serv.substring(p1+1),p2,false,true);
                                else if(serv.charAt(0)=='s')main.ebusPrintJob.out(serv.substring(p1+1),p2,true,false);	// zentriert
                                else main.ebusPrintJob.out(serv.substring(p1+1),p2,false,false);
                                main.conv_fl = p;
                            }
						    else {
							    // Other entries, such as 'Z', 'z' and 'M', pass to the print job
							    // unchanged.
							    main.ebusPrintJob.add(0,serv);				// alle normalen LINE-Kontrollen
						    }
					    }
				    }
                }
			}
		}

        // Break nach Daten (nicht Gruppe) aussteigen		
		if(result == -1) {
            // A -1 from the data section ends the report, after the group and replay handling
            // above.
            finishReport();
            return;
        }
		
		// Reads the next record in the scan direction, and a failed read ends the report. Without
		// an index file the loop goes on until a section or page break returns -1.
		if(indexFile != null) {
		    if(readDirection == 1) {
    		    indexFile.readPrevious(0,keyIndex);
	    	}
		    else indexFile.readNext(0,keyIndex);
		    if(main.ok1 != 0) {
                finishReport();
                return;
            }
	    }
    }
}

/**
 * Writes the template lines, an empty line and the attribute descriptors to xx.dat in the working
 * directory, replacing the file; any exception is ignored.
 */
private void dump() {

    try {
        BufferedWriter out = new BufferedWriter(new FileWriter("xx.dat",false));
        String s;
        for(int i=0;i<lines.size();i++) {
            s = (String)lines.elementAt(i);
            out.write(s);
            out.newLine();
        }
        out.newLine();
        for(int i=0;i<attributes.size();i++) {
            s = (String)attributes.elementAt(i);
            out.write(s);
            out.newLine();
        }
        out.close();
    } catch(Exception e) {}
}

}
