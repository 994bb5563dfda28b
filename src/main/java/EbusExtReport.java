/*
 * Reads a report definition file, checks it against the running program and hands it to an
 * EbusReport for output. start() opens the file as ISO-8859-1 and parses a semicolon-separated
 * header line. It then reads acount section lines, whose first digit selects a letter prefix, and
 * a counted block of fixed-column field attribute lines. Each attribute line is rebuilt into an
 * attribute string and checked against macro names, index files and helper variable names. On
 * failure, ebus.e_errortext is set, reportError writes it into the caller's target variable and a
 * nonzero code is returned; on success the optional index file is resolved and ebusReport.start
 * runs.
 */
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class EbusExtReport 
{
	// Eigenschaften der EbusExtReport-Klasse
	
	private Ebus ebus;
	private EbusMain ebusMain;
	private int reportMode;
	private int printMode;
	private Object context; 		// Aufrufende Instanz (EbusMain oder EbusProg)
	
	private String fileName;
	private String indexFileName;
	/**
	 * Checked in start against the key count of the chosen index file; it must be below
	 * indexFile.anzahl_keys or start returns 10.
	 */
	private int    keyIndex;
	private int    targetVarIndex;
	/**
	 * A negative value makes reportError write the error text into a plain variable; zero or more
	 * writes it into that element of a string array at targetVarIndex.
	 */
	private int	   arrayIndex;
	/**
	 * Kept as a field so failIncomplete can close the file before returning.
	 */
	private BufferedReader reader = null;
	/**
	 * Used as a loop variable both in the field checks and in the final lookup; after the final
	 * lookup it holds the matched index file or null.
	 */
	private EbusIndexFile indexFile;
	/**
	 * Entry 0 is never compared, and the position of a match becomes the three-digit macro number
	 * written into the attribute.
	 */
	private String[] macroNames = null;
	/**
	 * Only the part of each entry before the first ";" is compared with a helper variable name;
	 * entry 0 is skipped.
	 */
	private String[] variableNames = null;
	
	// Konstruktor
	public EbusExtReport (int printMode,String[] macroNames,String[] variableNames,Object context, int reportMode,String fileName, String indexFileName, int keyIndex,int targetVarIndex,int arrayIndex)
	{
		this.printMode = printMode;
		this.context = context;
		this.reportMode = reportMode;
		this.fileName = fileName;
		// Uppercased here; start compares it with equals against each indexFile.dateiname, and an
		// empty value means the report runs without an index file.
		this.indexFileName = EbusStatic.__noblank(1,indexFileName.toUpperCase());
		this.keyIndex = keyIndex;
		this.targetVarIndex = targetVarIndex;
		this.arrayIndex = arrayIndex;
		// Any context that is not an EbusMain is cast to EbusProg, so the caller must pass one of
		// these two types.
		if (this.context instanceof EbusMain)
		{
			this.ebus = ((EbusMain)this.context).ebus;
			this.ebusMain = (EbusMain) this.context;
		}
		else
		{
			this.ebus = ((EbusProg)this.context).ebus;
			this.ebusMain = ((EbusProg)this.context).ebusmain;
		}
		this.macroNames = macroNames;
		this.variableNames = variableNames;
	}
	
	/**
	 * Replaces each run of marker characters with blanks, then applies __loeblank. A run starts at
	 * a marker and reaches the last marker found before a blank, digit, letter, control character
	 * or character above 127. Other punctuation between markers is blanked too, but punctuation
	 * after the last marker is kept. Example: "A#.#9" blanks indices 1 to 3, giving "A   9" before
	 * __loeblank.
	 */
	private String blankMarkers (String line)
	{
	// Markierungszeichen ausblanken
		
		char[] cchars = line.toCharArray();
		for (int n =0; n < cchars.length;n ++)
		{
			if (cchars[n] == '#' || cchars[n] == '$' || cchars[n] == '^' || cchars[n] == '&')
			{
				int letzter_index = n;
				for (int nn = n + 1;nn < cchars.length; nn ++)
				{
					if (cchars[nn] == ' ' || Character.isDigit(cchars[nn]) || Character.isLetter(cchars[nn])|| cchars[nn] < ' '|| cchars[nn] > (char)127 )
						break;
					else
						if (cchars[nn] == '#' || cchars[nn] == '$' || cchars[nn] == '^' || cchars[nn] == '&')
							letzter_index = nn;
				}
		// Markierungszeichen bis zum letzten direkt folgenden durch Blanks ersetzen
				for (int nn = n; nn <= letzter_index; nn++)
					cchars[nn] = ' ';
			}
		}
		return (EbusStatic.__loeblank(new String(cchars)));
	}
	
	/**
	 * Stores ebus.e_errortext through the caller's setStringArray or setVar and returns retcode
	 * unchanged, so error paths in start can return its result directly.
	 */
	private int reportError (int retcode)
	{
		if (this.context instanceof EbusMain)
		{
			EbusMain emain = (EbusMain)this.context;
			if (arrayIndex >= 0)
				emain.setStringArray(targetVarIndex,new String[] {ebus.e_errortext},arrayIndex);
			else
				emain.setVar(targetVarIndex,ebus.e_errortext);
		}
		else
		{
			EbusProg eprog = (EbusProg)this.context;
			if (arrayIndex >= 0)
				eprog.setStringArray(targetVarIndex,new String[] {ebus.e_errortext},arrayIndex);
			else
				eprog.setVar(targetVarIndex,ebus.e_errortext);
		}
		return (retcode);
	}
	
	/**
	 * Used whenever reader.ready() reports no further input before an expected line; errors on
	 * close are ignored, and the return code is 2.
	 */
	private int failIncomplete()
	{
	// Fehlgeschlagen: Datei unvollständig
		
		ebus.e_errortext = ebus.getString("Datei ist unvollständig")+": "+fileName;
		try{reader.close();} catch (Exception ex){}
		return(reportError (2));
	}
	
	/**
	 * Returns 0 on success. The error codes are: 1 for no file name or open failure, 2 for an
	 * incomplete file, 3 for any exception while parsing, 4 for a bad header, 5 for an unknown
	 * macro, 6 for a bad attribute, 7 for an unused index file, 8 for a missing index field, 9 for
	 * a missing helper variable, 10 for a missing key and 11 for a dimension mismatch.
	 */
	public int start ()
	{
	// Report steht in der Datei mit dem Namen fileName und wird ausgeführt
	// keyIndex ist der Schlüsselindex der Indexdatei indexFileName
		String z1,landscape,drucker,sektion,attribut,makro_nr;
		int    acount,zeilenzaehler,akt_ebnum,alt_ebnum,i,k,f,w,e,ez,anzahl;
		int    ebsnum,fhoffs,fhzahl,sekt_anzahl,makro_index,anz_marker,pos,gefunden,klammer,dim_index,dim_var;
		char   ch1;
		
		// Holds the prefixed section lines in read order; each field line finds its section text
		// here at index ebsnum - sekt_anzahl - 1.
		Vector kandf = new Vector(10,5);

		z1 = ""; makro_nr = ""; acount = 0; alt_ebnum = 0;
		// 999 means no section line of that kind has been seen yet, so the first one sets the
		// start position.
		k = 999; f = 999; w = 999; e = 999; zeilenzaehler = 0;
		
		// Created before the file is read, because section texts and field attributes are added to
		// it while parsing.
		EbusReport ebusReport = new EbusReport (
				this.context,
				this.ebus,
				this.ebusMain,
				this.reportMode,
				501
		);
		
// Datei lesen --------------------------------------------------
		
		fileName = EbusStatic.__loeblank(fileName);
		if (fileName.equals(""))
		{
			ebus.e_errortext = ebus.getString("Kein Dateiname vorhanden");
			return (reportError (1));
		}
		try
		{
			// ISO-8859-1 maps each byte to the char of the same value, so the oemToAnsi_tab lookup
			// below with ch1 & 0xFF indexes by raw byte.
			reader  = new BufferedReader (new InputStreamReader(new FileInputStream(fileName),"ISO-8859-1"));
		}
		catch (Exception ex)
		{
			ebus.setErrorText(ex);
			return (reportError (1));
		}
		try
		{
			if (!reader.ready()) return (failIncomplete());
			z1 = reader.readLine();
			// Field 1 from its fifth character on gives acount, fields 2 and 3 go into ebusMain,
			// and field 5 gives zeilenzaehler. Fields 4, 6, 7 and 8 are parsed but their values
			// are discarded. A field 1 shorter than four characters throws and ends in code 3.
			landscape = EbusStatic.substr(z1,";",1);
			acount = ebus.__atoi(landscape.substring(4));
			landscape = EbusStatic.substr(z1,";",2);
			ebusMain.eb_rep_lg = ebus.__atoi(landscape);
			landscape = EbusStatic.substr(z1,";",3);
			ebusMain.e_rep_br = ebus.__atoi(landscape);
			landscape = EbusStatic.substr(z1,";",4);
			ebus.__atoi(landscape);
			landscape = EbusStatic.substr(z1,";",5);
			zeilenzaehler = ebus.__atoi(landscape);
			landscape = EbusStatic.substr(z1,";",6);
			ebus.__atoi(landscape);
			landscape = EbusStatic.substr(z1,";",7);
			ebus.__atoi(landscape);
			landscape = EbusStatic.substr(z1,";",8);
			ebus.__atoi(landscape);
			// A zero or unparsable value in any of the three checked fields gives code 4.
			if (ebusMain.eb_rep_lg == 0 || ebusMain.e_rep_br == 0 || zeilenzaehler == 0)
			{
				ebus.e_errortext = ebus.getString("1. Zeile ist unvollständig in Datei")+": "+fileName;
				reader.close();
				return (reportError (4));
			}
// Sektionen der Zeilen lesen ------------------------------------------
			alt_ebnum = 0; akt_ebnum = 0;
			k = 999; f = 999; w = 999; e = 999; ez = 999;
			// Reads exactly acount section lines; running out earlier gives code 2.
			for (i = 1; i <= acount; i++)
			{
				if (!reader.ready()) return (failIncomplete());
				z1 = reader.readLine();
				landscape = "";
				// Control characters below 32 are kept, and form feed 12 becomes 6 before that
				// test. Every other character is replaced through oemToAnsi_tab.
				for (int nn = 0; nn < z1.length(); nn++)
				{
					ch1 = z1.charAt(nn);
					if (ch1 == 12) ch1 = 6;
					if (ch1 < 32)
						landscape = landscape + Character.toString(ch1);
					else
						landscape = 
						landscape + Character.toString((char)EbusIndexFile.oemToAnsi_tab[ch1 & 0xFF]);
				}
				z1 = landscape;
				
				// An empty section line makes charAt(0) throw, which ends in code 3.
				ch1 = z1.charAt(0);
				// akt_ebnum counts every line from '0' to '5', but only '1' to '5' lines go into
				// kandf. alt_ebnum numbers lines within a run and is reset by '0' or any other
				// first character. Example: lines "0…", "1abc", "1def" give akt_ebnum 1, 2, 3 and
				// k = 1. They add "K" plus alt_ebnum 1, then 2, formatted by __strnum, each
				// followed by the rest of the line.
				switch (ch1)
				{
				case '0':
					alt_ebnum = 0; akt_ebnum ++; break;
				case '1':
					alt_ebnum ++; akt_ebnum ++; 
					if (k == 999) k = akt_ebnum - 1;
					landscape = "K"+ebusMain.__strnum(alt_ebnum,2,0,"","",0,0)+z1.substring(1);
					kandf.add(landscape);
					// Zeile ohne Markierungszeichen an ebusReport übergeben
					ebusReport.addText (blankMarkers(landscape));
					break;
				case '2':
					alt_ebnum ++; akt_ebnum ++; 
					if (f == 999) f = akt_ebnum - 1;
					landscape = "D"+ebusMain.__strnum(alt_ebnum,2,0,"","",0,0)+z1.substring(1);
					kandf.add(landscape);
					// Zeile ohne Markierungszeichen an ebusReport übergeben
					ebusReport.addText (blankMarkers(landscape));
					break;
				case '3':
					alt_ebnum ++; akt_ebnum ++; 
					if (w == 999) w = akt_ebnum - 1;
					landscape = "W"+ebusMain.__strnum(alt_ebnum,2,0,"","",0,0)+z1.substring(1);
					kandf.add(landscape);
					// Zeile ohne Markierungszeichen an ebusReport übergeben
					ebusReport.addText (blankMarkers(landscape));
					break;
				case '4':
					alt_ebnum ++; akt_ebnum ++;
					if (e == 999) e = akt_ebnum - 1;
					landscape = "E"+ebusMain.__strnum(alt_ebnum,2,0,"","",0,0)+z1.substring(1);
					kandf.add(landscape);
					// Zeile ohne Markierungszeichen an ebusReport übergeben
					ebusReport.addText (blankMarkers(landscape));
					break;
				case '5':
					alt_ebnum ++; akt_ebnum ++; 
					if (ez == 999) ez = akt_ebnum - 1;
					landscape = "F"+ebusMain.__strnum(alt_ebnum,2,0,"","",0,0)+z1.substring(1);
					kandf.add(landscape);
					// Zeile ohne Markierungszeichen an ebusReport übergeben
					ebusReport.addText (blankMarkers(landscape));
					break;
				default:
					alt_ebnum = 0; break;
				}
			}
// Feldattribut-Sektion lesen ------------------------------------------
			
			if (!reader.ready()) return (failIncomplete());
			z1 = reader.readLine();
			// The first line after the sections gives the number of field attribute lines that
			// follow.
			anzahl = ebus.__atoi(z1);
			for (i = 1; i <= anzahl; i++)
			{
				if (!reader.ready()) return (failIncomplete());
				z1 = reader.readLine();
				// Columns 0–2 give ebsnum, the line number across all sections; 2–5 give fhoffs,
				// the offset in that line; 33–36 give fhzahl, the number of markers. Every
				// attribute line must be at least 104 characters long, because columns 80–104 are
				// always read; a shorter line throws and ends in code 3.
				ebsnum = ebus.__atoi(z1.substring(0,2));
				fhoffs = ebus.__atoi(z1.substring(2,5));
				fhzahl = ebus.__atoi(z1.substring(33,36));
				sekt_anzahl = 0; akt_ebnum = 0; drucker = " ";
				// sekt_anzahl counts the section kinds that start before ebsnum. The last matching
				// test sets the letter and the section start. Example: with k = 0, f = 5 and
				// ebsnum = 7, the values are "D", akt_ebnum 5 and sekt_anzahl 2. The relative line
				// number is then 2, and the kandf index is 7 - 2 - 1 = 4.
				if (k < ebsnum) 
				{
					sekt_anzahl++;
					drucker = "K"; akt_ebnum = k;
				}
				if (f < ebsnum) 
				{
					sekt_anzahl++;
					drucker = "D"; akt_ebnum = f;
				}
				if (w < ebsnum) 
				{
					sekt_anzahl++;
					drucker = "W"; akt_ebnum = w;
				}
				if (e < ebsnum) 
				{
					sekt_anzahl++;
					drucker = "E"; akt_ebnum = e;
				}
				if (ez < ebsnum) 
				{
					sekt_anzahl++;
					drucker = "F"; akt_ebnum = ez;
				}
				// If __strnum yields two characters, this fixed prefix plus makro_nr, columns
				// 77–80, the type letter and columns 40–42 is exactly 38 characters long. Position
				// 38 is then the first character of the section text.
				landscape = ebusMain.__strnum(ebsnum - akt_ebnum,2,0,"","",0,0)+
								z1.substring(3,5)+z1.substring(33,38)+"NN"+z1.substring(38,40)+
								"    "+drucker+z1.substring(2,5)+"        ";
				// drucker is reused here for the macro name in columns 42–74; an empty name gives
				// macro number "000".
				drucker = EbusStatic.__loeblank(z1.substring(42,74));
// Falls Makro eingetragen
				if (!drucker.equals(""))
				{
					makro_index = 0;
					for (int m = 1; m < macroNames.length; m ++)
						if (drucker.equals(macroNames[m]))
						{
							makro_index = m; 
							makro_nr = ebusMain.__strnum(makro_index,3,0,"","",0,0); 
							break;
						}
// Falls Makro nicht eingetragen, Fehlermeldung
					if (makro_index == 0)
					{
						ebus.e_errortext = ebus.getString("Macro nicht vorhanden")+": "+drucker;
						reader.close();
						return (reportError (5));
					}
				}
				else
					makro_nr = "000";
				landscape = landscape + makro_nr + z1.substring(77,80);
				sektion = (String)kandf.elementAt(ebsnum - sekt_anzahl - 1);
				// The character at the field offset decides the type letter: "&" gives A, "^"
				// gives D and anything else gives N.
				sektion = sektion.substring(fhoffs + 2);
				if (sektion.charAt(0) == '&')
				{
					attribut = landscape+"A";
				}
				else if (sektion.charAt(0) == '^')
				{
					attribut = landscape+"D";
				}
				else
				{
					attribut = landscape+"N";
				}
				attribut = attribut + z1.substring(40,42) + sektion;	// Feldformat
				// Scans from position 38 until fhzahl markers are counted and cuts the string just
				// after the last one. Example: with fhzahl 3 and section text "###  x", the scan
				// stops at 41 and keeps the three markers.
				anz_marker = 0; pos = 38;						// fhzahl Markierungszeichen suchen
				while (anz_marker < fhzahl && pos < attribut.length())
				{
					if (attribut.charAt(pos) == '$' ||
						attribut.charAt(pos) == '#' ||
						attribut.charAt(pos) == '&' ||
						attribut.charAt(pos) == '^') anz_marker++;
					pos++;
				}
				attribut = attribut.substring(0,pos);					// Bis hierher ist das Feld formatiert
				// Unless columns 80–104 hold exactly this default text, columns 95–104 and then
				// 80–95 are appended after a blank.
				if (!z1.substring(80,104).equals("               00000000N"))
				{
					attribut = EbusStatic.__loeblank(attribut + " "+z1.substring(95,104)+z1.substring(80,95));
				}
				// The field format must start with a marker at position 38, otherwise the code is
				// 6.
				if (attribut.charAt(38) != '$' && 
					attribut.charAt(38) != '#' && 
					attribut.charAt(38) != '&' && 
					attribut.charAt(38) != '^' )
				{
					ebus.e_errortext = ebus.getString("Feldattribut ist fehlerhaft")+": "+z1;
					reader.close();
					return (reportError (6));
				}
// Datenbankfeld
				landscape = EbusStatic.__loeblank(z1.substring(5,13));
				drucker = EbusStatic.__loeblank(z1.substring(13,33));
				z1 = landscape; 
				if (!z1.equals("")) z1 = z1+".";
				z1 = z1 + drucker;
// Systemfelder an Position 11 mit 'O' kennzeichnen
				if (z1.equals("PAGE") || 
					z1.equals("LINES") ||
					z1.equals("DATE$") || 
					z1.equals("DATEG$") || 
					z1.equals("DATEG8$") || 
					z1.equals("TIME$"))
					attribut = attribut.substring(0,11) + Character.toString('O') + attribut.substring(12);
				
				// Called before the checks below, so a field that later fails validation has
				// already been handed to the report.
				ebusReport.addAttribut(attribut,z1);

				// Fields with a file part are checked with __fieldvalueAlpha. ok1 == -1 counts as
				// failure, giving code 7 if the file is missing from ebusMain.indexFiles and code
				// 8 otherwise.
				if (!landscape.equals(""))
				{
				// Indexdateifeld prüfen
					ebusMain.__fieldvalueAlpha(landscape,drucker);
					if (ebusMain.ok1 == -1)
					{
					// Prüfen, ob die Indexdatei im Programm verwendet wird
						gefunden = 0;
						for (int lv = 0; lv < ebusMain.indexFiles.size(); lv++)
						{
							indexFile = (EbusIndexFile)ebusMain.indexFiles.elementAt(lv);
							if (landscape.equals(indexFile.dateiname))
							{
								gefunden = 1;
								break;
							}
						}
						if (gefunden == 0) 
						{
							ebus.e_errortext = ebus.getString("Indexdatei wird im Programm nicht verwendet")+": "+landscape;
							reader.close();
							return (reportError (7));
						}
					// Indexdatei-Feldname falsch
						ebus.e_errortext = ebus.getString("Indexdateifeld nicht vorhanden")+": "+landscape+"."+drucker;
						reader.close();
						return (reportError (8));
					}
				}				
				else
					if (!drucker.equals("PAGE") && !drucker.equals("LINES") && !drucker.equals("DATE$") && 
						!drucker.equals("DATEG$") && !drucker.equals("DATEG8$") && !drucker.equals("TIME$"))
				{
					// A field without a file part and not a system field must be a helper
					// variable. Text from the first "(" onward is split off as its index part, but
					// only when "(" is not the first character.
					z1 = ""; gefunden = 0;
					klammer = drucker.indexOf('(');
					if (klammer > 0)
					{
						z1 = drucker.substring(klammer);
						drucker = drucker.substring(0,klammer);
					}
					for (int m = 1; m < variableNames.length;m++)
					{
						landscape = EbusStatic.substr(variableNames[m],";",1);
						if (landscape.equals(drucker))
						{
							gefunden = i; break;
						}
					}
					if (gefunden != 0 && !z1.equals(""))
					{
					// Arrayindizes überprüfen
						dim_index = EbusStatic.__instcount(z1,"[");
						dim_var = EbusStatic.__instcount(landscape,"(") + EbusStatic.__instcount(landscape,",");
						if (dim_index != dim_var)
						{
							ebus.e_errortext = ebus.getString("Dimensionierung fehlerhaft bei Variable")+": "+drucker;
							reader.close();
							return (reportError (11));
						}
					}
				// Hilfsvariable nicht vorhanden
					if (gefunden == 0)
					{
						ebus.e_errortext = ebus.getString("Hilfsvariable nicht vorhanden")+": "+drucker;
						reader.close();
						return (reportError (9));
					}
				}

			}
			// Reached only after every attribute line passed all checks.
			reader.close();
		}
		catch (Exception ex1)
		{
			// Any runtime error while parsing, such as a line too short for its fixed columns, is
			// reported and returns 3.
			ebus.setErrorText(ex1);
			ebus.exception(ex1);
			return (reportError (3));
		}	
// ------------------------------------------------------------------------
// Indexdatei für den Report ermitteln

		k = 0;
		// k is reused as a found flag and f as the loop index. A named index file must be
		// registered in ebusMain.indexFiles; otherwise the code is 7.
		if (!indexFileName.equals(""))
		{
			for (f = 0; f < ebusMain.indexFiles.size(); f++)
			{
				indexFile = (EbusIndexFile)ebusMain.indexFiles.elementAt(f);
				if (indexFileName.equals(indexFile.dateiname))
				{
					k = 1;
					break;
				}
			}
			if (k == 0) 
			{
				ebus.e_errortext = ebus.getString("Indexdatei wird im Programm nicht verwendet")+": "+indexFileName;
				return (reportError (7));
			}
			if (keyIndex >= indexFile.anzahl_keys)
			{
				ebus.e_errortext = ebus.getString("Indexdateischlüssel nicht vorhanden")+": "+keyIndex;
				return (reportError (10));
			}
		}
		else
			indexFile = null;
		
		// Returns 0 after this call without looking at any result of ebusReport.start.
		ebusReport.start("", indexFile, keyIndex, printMode);
		
		return (0);
	}
}
