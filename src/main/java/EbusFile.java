import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Vector;

/*
	Verwaltung der FILE-Strukturen
	==============================

	open:
	-----

	open (int FileNo, String FileName, String Mode, int RecordLength)

	Mode       Organisation
	i          sequential input
	o          sequential output
	a          sequential output (anhaengen)
	r          random

	close:
	------

	close (int FileNo)

	alle offenen Dateien:
	---------------------
	closeAll ();
*/

public class EbusFile {
	// Maximale Anzahl File-Deskriptoren; die Nummer FILEMAX wird fuer die Druckerdatei verwendet
	public final static int FILEMAX=256;

	// private
	private final static int defaultFlags=63;

	private static String    fileNames[]=null;					// Dateinamen
	private static char      fileModes[]=null;					// 'i'=SEQ.Input, 'o'=SEQ.Out, 'r'=Random, ' '=keine
	private static Object    fileStreams[]=null;				// Stream.Pointer
	private static int       charsWritten[]=null;				// geschriebene Zeichen in der Zeile (fuer TAB)
	private static Vector    randomFields[]=null;				// Fields fuer Random-Verarbeitung
	private static int       recordLengths[]=null;				// Satzlaengen Random
	private static byte      recordBuffers[][]=null;			// je 1 Record-Buffer fuer Random-Verarbeitung
	private static FileLock  fileLocks[] = null;

	/*
	 Konstruktor
	*/
	public EbusFile() {
		// The arrays are static but allocated here, so every new EbusFile drops the open-file
		// state of any earlier one. The size FILEMAX+1 gives the printer slot FILEMAX.
		fileNames=new String[FILEMAX+1];
		fileModes=new char[FILEMAX+1];
		fileStreams=new Object[FILEMAX+1];
	  	charsWritten=new int[FILEMAX+1];
	  	randomFields=new Vector[FILEMAX+1];
	  	recordLengths=new int[FILEMAX+1];
	  	recordBuffers=new byte[FILEMAX+1][];
		fileLocks=new FileLock[FILEMAX+1];
		for (int i=0; i<FILEMAX; i++) {
			fileNames[i]=null;
			fileModes[i]=' ';
			fileStreams[i]=null;
			charsWritten[i]=0;
			randomFields[i]=null;
			recordLengths[i]=0;
			recordBuffers[i]=null;
		}
	}

	// public

	// open () wird vom open-Befehl aufgerufen, wenn eine Datei geoeffnet werden soll
	// Parameter: FileNo, Filename, Mode, fuer Open RANDOM AS #1 LEN=n ist recordlength=n, sonst 0
	// Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe oder unbekannter Mode   sonst: Fehlernummer
	public static int open( int fileNo, String fileName, String mode, int recordLength, EbusMain main) {
		main.ok2=0;
		// Valid numbers are 1 to FILEMAX-2 (254). FILEMAX-1 and FILEMAX are refused; FILEMAX is
		// the printer slot.
		if (fileNo<1 || fileNo>=FILEMAX-1)
			return fileError (2001,"",main) ;

		// Datei geoeffnet?
		if (fileNames [fileNo]!=null)
			return fileError (2002,"",main);

		fileName=EbusStatic.__loeblank(fileName);

		// mode must not be empty, and only its first character counts. 'a' and 'o' both end up as
		// mode 'o'.
		if (mode.charAt(0)=='i')                // sequential Input?
			return openInput         (fileNo, fileName, main);
		else if (mode.charAt(0)=='o')           // sequential Output?
			return openOutput (fileNo, fileName, main,false);
		else if (mode.charAt(0)=='a')           // sequential Output append?
			return openOutput (fileNo, fileName, main,true);
		else if (mode.charAt(0)=='r')           // random?
			return openRandom        (fileNo, fileName, recordLength, main);

		// An unknown mode returns -1 without setting main.e_errortext.
		return -1; // unknown
	}

	// eof() liefert 1 am Dateiende, bei nicht offener Datei oder bei Fehler, sonst 0

	public static int eof (int fileNo) {
		if (fileNo<1 || fileNo>=FILEMAX-1)
			return 1;

		if (fileStreams [fileNo]==null) // file not open
			return 1;

		if (fileModes [fileNo]=='i')    // sequential input?
			return eofInput (fileNo);
		else if (fileModes [fileNo]=='r')       // random file?
			return eofRandom (fileNo);

		// Output files also report 1.
		return 1;
	}

	/*
		close () wird vom CLOSE-Befehl aufgerufen, um eine Datei zu schliessen.
		Parameter: FileNo,
		Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe   sonst: Fehlernummer
	*/
	public static int close (int fileNo, EbusMain main) {
		main.ok2=0;
		if ((fileNo<1) || (fileNo>=FILEMAX-1))
			return fileError (2001,"",main);

		// War Datei nicht geoeffnet?
		if (fileStreams [fileNo]==null)
			return fileError (2003,"",main);

		if (fileModes [fileNo]=='i')    // sequential input?
			return closeInput (fileNo,main);
		else if (fileModes [fileNo]=='o')       // sequential output?
			return closeOutput (fileNo,main);
		else if (fileModes [fileNo]=='r')       // Random-File?
			return closeRandom (fileNo,main);

		// A slot with any other mode returns 0 without closing anything.
		return 0;
	}

	/* Schliessen aller geoeffneten Dateien
	   ==================================== */
	public static void closeAll(EbusMain main) {
		int fileNo=1;
		while (fileNo<=FILEMAX) {
			if (fileStreams[fileNo]!=null) // file open?
				if (fileNo==FILEMAX) closeOutput(fileNo,main); else close(fileNo,main);
			fileNo++;
		}
	}

	// Error-Linkage  for  open, print, close
	public static int fileError (int fileeror, String fehl,EbusMain main)
	{
		switch (fileeror) {
			case 2001: main.e_errortext=(main.getString ("Fehler 2001: Dateinummer ist < 1 oder > 255."));   break;
			case 2002: main.e_errortext=(main.getString ("Fehler 2002: Die Datei ist bereits ge\u00f6ffnet."));       break;
			case 2003: main.e_errortext=(main.getString ("Fehler 2003: Datei ist nicht offen."));             break;
			case 2004: main.e_errortext=(main.getString ("Fehler 2004: Satzl\u00e4nge ist < 1 oder > 65535."));     break;
			case 2005: main.e_errortext=(main.getString ("Fehler 2005: Die Datei wurde nicht mit OPEN RANDOM ge\u00f6ffnet:" + " " + fehl));         break;
			case 2006: main.e_errortext=(main.getString ("Fehler 2006: Die Datei wurde nicht mit OPEN INPUT ge\u00f6ffnet:" + " " + fehl));            break;
			case 2007: main.e_errortext=(main.getString ("Fehler 2007: Die Datei wurde nicht mit OPEN OUTPUT ge\u00f6ffnet:" + " " + fehl));          break;
			case 2008: main.e_errortext=(main.getString ("Fehler 2008: FIELD-Anweisung fehlt:" + " " + fehl));             break;
			default:   main.e_errortext=("");
		}
		// The code is returned so callers can write return fileError(...). An unknown code clears
		// the text.
		return (fileeror);
	}

// **** Sequential Input

	// INPUT SEQ
	// =========

// open fuer sequential Input.
// Parameter: FileNo, Dateiname
// Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe
	public static int openInput (  int fileNo, String fileName, EbusMain main)
	{
		FileInputStream datei=null;
		FileChannel channel = null;
		InputStreamReader inputstream=null;
		BufferedReader bufferedreader=null;
		try {
			// Text is decoded with the platform default charset. The tables are filled only after
			// every object exists, so a failed open leaves the slot free.
			datei = new FileInputStream(fileName);
			channel = datei.getChannel();
			inputstream = new InputStreamReader(datei);
			bufferedreader=new BufferedReader(inputstream);
		} catch (Exception e)
			{
				 main.setErrorText(e);
				 return -1;
			}

		fileNames [fileNo]=fileName;
		fileModes [fileNo]='i';
		fileStreams [fileNo]=(Object)bufferedreader;
		return 0;
	}

// Liefert 1, wenn wir uns am Ende der Datei befinden, sonst 0
	public static int eofInput (int fileNo)
	{
		BufferedReader	br=(BufferedReader)fileStreams [fileNo];

		try
			{
				// The end is judged by ready(): the result is 1 as soon as no character can be
				// read without blocking.
				if (br.ready())	// Datenpuffer nicht leer?
					return (0);
				return (1);
			}
		catch (Exception e)
			{
				return 1;
			}
	}

	/*
 		Liest len Zeichen aus einem sequentiellen File und liefert sie als String zurueck.
		Parameter: FileNo, len
		Returnwert:  String
	  ERRORS: ok1=0 ok   ok1<0 Ein-/Ausg Fehler   ok1>0 Fehlernummer
	        Fehler 2001. Dateinummer < 1 oder > 254.
	        Fehler 2003. Datei ist nicht offen
	        Fehler 2006. Die Datei wurde nicht mit OPEN INPUT geoeffnet: filename.
	 */
	public static String cInput (int fileNo, EbusMain main, int len)
	{
		main.ok1=0;
		main.ok2=0;
		String exit="";
		if ((fileNo<1) || (fileNo>=FILEMAX-1)) {
			main.ok1 = fileError (2001,"",main);
			return exit;
		}

	// Fehler 2003. Datei ist nicht offen

		if (fileStreams [fileNo]==null) {
			main.ok1 = fileError (2003,"",main);
			return exit;
		}

	// Fehler 2006 - Die Datei wurde nicht mit OPEN INPUT geoeffnet: filename.

		if (fileModes [fileNo]!='i') {
			main.ok1 = fileError (2006,fileNames [fileNo],main);
			return exit;
		}


		BufferedReader	br=(BufferedReader)fileStreams [fileNo];
 		int result=-1;
		char [] cbuf=new char [len];

		try {
			for (int i=0;i<len;++i) cbuf [i]=' ';
			// One read may deliver fewer than len characters, and the result is cut to what
			// arrived: with 3 characters left and len 5 the string has 3. At end of file it is "".
			result=br.read(cbuf,0,len);
			if (result>=0) {
				exit = new String (cbuf);
				if (result<len) exit=exit.substring(0,result);
			}
		}
		catch (Exception e) {
			 main.setErrorText(e);
			 main.ok1=-1;
			 return "";
		}
		return exit;
	}



/*
	Liest eine Variable aus einem sequentiellen File und liefert sie als String zurueck.
	Parameter: FileNo,
	Returnwert: Wert als String
	ERRORS: ok1=0 ok   ok1<0 Ein-/Ausg Fehler   ok1>0 Fehlernummer
	         Fehler 2001. Dateinummer < 1 oder > 254.
	         Fehler 2003. Datei ist nicht offen
	         Fehler 2006. Die Datei wurde nicht mit OPEN INPUT geoeffnet: filename.
*/
public static String input (int fileNo, EbusMain main)
{
	main.ok1=0;
	main.ok2=0;
	int exit;
	String back="";

	if ((fileNo<1) || (fileNo>=FILEMAX-1)) {
		main.ok1 = fileError (2001,"",main);
		return back;
	}

// Fehler 2003. Datei ist nicht offen

    if (fileStreams [fileNo]==null) {
		main.ok1 = fileError (2003,"",main);
		return back;
	}

// Fehler 2006 - Die Datei wurde nicht mit OPEN INPUT geoeffnet: filename.

    if (fileModes [fileNo]!='i') {
		main.ok1 = fileError (2006,fileNames [fileNo],main);
		return back;
	}


	BufferedReader	br=(BufferedReader)fileStreams [fileNo];

	try {
		// Running out of data returns what was read with ok1 0, so the end of the file looks like
		// an empty field; eof() tells the two apart.
		if (!br.ready())	// Datenpuffer leer?
			return back; // Ende-> back leer und main.ok1=0

		exit = br.read(); // einen char einlesen

		if (exit==-1)	// Dateiende
			return back; // Ende!-> back leer und main.ok1=0

		char c=(char)exit;

		// CR followed by LF is taken as one line end. mark(2) lets the one-character look-ahead be
		// undone when no LF follows.
		if (c=='\r') {
			br.mark(2);
			if ((char)br.read()!='\n') br.reset();
		}

		// A field starting with '"' runs to the closing quote, so commas inside it are kept. Any
		// other field ends at ',', CR or LF. The ending character is consumed. A field that starts
		// with ',', CR or LF is empty.
		char terminator=',';
		if ( c=='\"') {
			terminator='\"';
		}
		else if ( c==','||c=='\r'||c=='\n' ) {
			return back; // es wurden gar keine Zeichen gelesen->leerstring
		}
		else
			back=back+(Character.toString ((char)c));

		// Example: "12,ab\r\n" yields "12", then "ab" with the CRLF consumed.
		boolean fertig=false;

		while (!fertig) {
			if (!br.ready())	// Datenpuffer leer?
				return back; // Ende-> back zurueckgeben und main.ok1=0
			exit = br.read(); // Ein Zeichen einlesen


			if (exit==-1) return back; // Nur back und main.ok1=0
			c=(char)exit;

			if ((c=='\r') || (c=='\n') || (c==terminator) ) {
				fertig=true;
			}
			else {
				back=back+(Character.toString ((char)c));
			}

		}

		// A quoted field also consumes the separator after its closing quote.
		if (c=='\"') {
			br.mark(2);
			c=(char)br.read();
			if (c!=',' && c!='\r' && c!='\n') br.reset();
		}

		// CRLF am Zeilenende als ein einziges Zeilenende behandeln
		if (c=='\r') {
			br.mark(2);
			 if ((char)br.read()!='\n') br.reset();
		}

		}
	catch (Exception e)
		{
			 main.setErrorText(e);
			 main.ok1=-1;
			 return "";
		}
	return back;
	}

/*
	Liest eine Zeile aus einem sequentiellen File und liefert sie als String zurueck.
  Parameter: FileNo.
  Returnwert: Zeile als String.
  ERRORS: ok1=0 ok   ok1<0 Ein-/Ausg Fehler   ok1>0 Fehlernummer
        Fehler 2001. Dateinummer < 1 oder > 254.
        Fehler 2003. Datei ist nicht offen
        Fehler 2006. Die Datei wurde nicht mit OPEN INPUT geoeffnet: filename.
 */

	public static String lineInput (int fileNo, EbusMain main) {
		main.ok1=0;
		main.ok2=0;
		String back="";
		if ((fileNo<1) || (fileNo>=FILEMAX-1)) {
			main.ok1 = fileError (2001,"",main);
			return back;
		}

		// Fehler 2003. Datei ist nicht offen
		if (fileStreams [fileNo]==null) {
			main.ok1 = fileError (2003,"",main);
			return back;
		}
		// Fehler 2006 - Die Datei wurde nicht mit OPEN INPUT geoeffnet: filename.
		if (fileModes [fileNo]!='i') {
			main.ok1 = fileError (2006,fileNames [fileNo],main);
			return back;
		}

		BufferedReader	br=(BufferedReader)fileStreams [fileNo];
		try {
			// At end of file readLine returns null, which is handed on as is with ok1 0. CR, LF
			// and CRLF all end a line.
			return br.readLine();
		} catch (Exception e) {
			main.setErrorText(e);
			main.ok1=-1;
			return "";
		}
	}

// Close-Funktion fuer Sequential Input.
// Parameter: FileNo
// Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe
	public static int closeInput (int fileNo,EbusMain main)
	{

		BufferedReader	br=(BufferedReader)fileStreams [fileNo];
		if(br==null) return 0;
			try {
				 br.close();
			 }
			catch (Exception e)
					{
						 main.setErrorText(e);
						 return -1;
					}
		// The slot is freed only after a successful close; on error it stays occupied and -1 is
		// returned.
		fileNames [fileNo]=null;
		fileModes [fileNo]=' ';
		fileStreams [fileNo]=null;
		return 0;

		}

// **** Sequential Print

	// PRINT SEQ
	// =========


/*
	Eroeffnet eine sequentielle Datei zum Schreiben von Daten
  Parameter: FileNo, Dateiname, append
  Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe  */
	public static int openOutput( int fileNo, String filename, EbusMain main, boolean append) {
		FileOutputStream datei=null;
		FileChannel channel=null;
		OutputStreamWriter outputstream=null;
		BufferedWriter bufferedwriter=null;
		try {
			// append true continues the file and false truncates it; both create a missing file.
			datei = new FileOutputStream(filename,append);
			channel=datei.getChannel();
			// Clears any lock left from an earlier use of this slot.
			fileLocks[fileNo]=null;
			if(main.eb_seq_opmode!=0) {
				try {
					// tryLock does not wait. If another program holds a lock it returns null; no
					// lock is then kept and the open goes on. An exception closes the file and
					// fails with -1.
					fileLocks[fileNo]=channel.tryLock();
				} catch(Exception e) {
					datei.close();
					main.setErrorText(e);
					return -1;
				}
			}
			outputstream = new OutputStreamWriter(datei);
			bufferedwriter= new BufferedWriter(outputstream);
		}

		catch (Exception e) {
			main.setErrorText(e);
			return -1;
		}

		fileNames [fileNo] = filename;
		fileModes [fileNo] = 'o';
		fileStreams [fileNo] =(Object)bufferedwriter;
		charsWritten [fileNo] = 1;	// Spalte 1: die Tabulatoren zaehlen ab hier

		return 0;
	}


	/*
	 Formatierte Ausgabe einer Zahl.
	 hp>=0: Dateinummer, hp=-1: Ausgabe ueber main.__print, hp=-2: Drucker
	 formatstr: Format (leer = ohne Format), eprtt: Nummer des Elements in der Ausgabeliste
	 fp/lp: Wert, art: 1 = double (wird ggf. ganzzahlig ausgegeben), 2 = long
	 sep: ' ' = neue Zeile, ',' = Tabulator
	*/
	public static void outputNumerisch (int fileNo, int hp, String formatstr, int eprtt, double fp, String sep, long lp, int art, EbusMain main, int printEF_fl) {
		int pos=0, filenr=0, startpos=0, aktposition=0;
		int stellen=0, nachkomma=0, kommaanzahl=0, sternchen=0, dollarZeichen=0;
		int vorzeichenHinten=0, plusZeichen=0, punkt=0;
		int zeichnAnzahl=formatstr.length();
		BufferedWriter bufferedwriter=null;

		main.ok1 = 0;

		// Number 0 passes this check but fails with 2003 below, because open() never fills slot 0.
		if ((hp<-2) || (hp>=FILEMAX-1)) {
			main.ok1 = fileError (2001,"",main);
			return;
		}

		if (hp == -2) {	// Drucken auf Drucker
			// With main.gr_gdiprint_fl 0, printer output goes to the reserved slot FILEMAX. The
			// character printer is opened in append mode on first use and left open, and hp
			// becomes FILEMAX so the code below treats it as a file. Otherwise hp stays -2 and the
			// text goes to main.ebusPrintJob. The range check above ran with the original hp, so
			// FILEMAX is never refused here.
			if(main.gr_gdiprint_fl == 0) {
				filenr = FILEMAX;
				hp = filenr;
				if (fileStreams [filenr]==null && openOutput  (filenr, main.ebusPrintJob.characterPrinter, main, true) == -1) {
					 main.__sysmes(main.getString("Fehler bei OPEN Drucker")+": "+main.e_errortext);
					 return;
				}
				bufferedwriter= (BufferedWriter)(fileStreams [filenr]);
			}
		} else if (hp>=0) {
			filenr = hp;
			if (fileStreams [filenr]==null)  { main.ok1= fileError (2003,"",main); return;}
			if (fileModes [filenr]!='o')  { main.ok1= fileError (2007,fileNames [filenr],main); return;}
			bufferedwriter= (BufferedWriter)(fileStreams [filenr]);
		}

/* Format einlesen */
		if (zeichnAnzahl>0) {
			pos=0;
			// Moves pos past the format fields of the elements before eprtt. '_' makes the next
			// character literal, so two characters are skipped. "\...\", '!' and '&' are string
			// fields; everything else is a numeric field.
			for (int element=1; element<eprtt; element++) {
				// erste Stelle, an der ein Format anfaengt
				while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') && (formatstr.charAt(pos)!='$') && (formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='\\') && (formatstr.charAt(pos)!='&')) {
					if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_'))
						pos=pos+2;
					else
						++pos;
				}
				// No field found after pos: scanning starts again at the beginning of the format.
				if (pos==zeichnAnzahl)
					pos=0;
				if (pos<zeichnAnzahl) {
					if (formatstr.charAt(pos)=='\\') {
						++pos;
						while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='\\'))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='\\'))
							++pos;
					} else if ((formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='&')) {
						if (formatstr.charAt(pos)=='+')
							++pos;
						while ((pos<zeichnAnzahl) && ((formatstr.charAt(pos)=='#')||(formatstr.charAt(pos)=='*')||(formatstr.charAt(pos)=='$')))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)==','))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='.'))
							++pos;
						while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='#'))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='-'))
							++pos;
						else if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='+'))
							++pos;
					} else {
						++pos;
					}
				}

				if (pos<zeichnAnzahl) { // naechster Stopplatzhalter
					while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='\\') && (formatstr.charAt(pos)!='&') &&
						(formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') &&
						(formatstr.charAt(pos)!='$')) {
						if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_'))
							pos=pos+2;
						else
							++pos;
					}
				}
				if (pos==zeichnAnzahl)
					pos=0;
			}
			startpos=pos;		// Beginn des Formats fuer dieses Element

			stellen=0;
			nachkomma=0;
			kommaanzahl=0;
			sternchen=0;
			dollarZeichen=0;
			vorzeichenHinten=0;
			plusZeichen=0;
			punkt=0;
			// Skips literal text before the numeric field. It also stops at '.', so a field like
			// ".##" starts with the point.
			while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='.') && (formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') && (formatstr.charAt(pos)!='$')) {
				if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_'))
					pos=pos+2;
				else
					++pos;
			}
			if (pos==zeichnAnzahl)
				pos=0;
			if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='.')) {
				punkt=1;
				++pos;
			}
			// Counts the integer positions. A leading '+' counts 1, "**" counts 2 (fill with '*'),
			// "**$" counts 3 (fill plus floating '$'), "$$" counts 2 (floating '$'), and each '#',
			// '$' or '*' counts 1. "**" is recognised only at the start of the field. Example:
			// "**$##.##" gives stellen 7 and nachkomma 2.
			if (punkt==0) {
				if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='+')) {
					plusZeichen=1;
					++pos;
					++stellen;
				}
				// Stellen vor dem Komma zaehlen
				int weiter=1;
				while (weiter==1) {
					weiter=0;
					if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='*') && (formatstr.charAt(pos+1)=='*')) {
						if ((pos+2<zeichnAnzahl) && (formatstr.charAt(pos+2)=='$')) {
							if (stellen==0) {
								stellen=3;
								sternchen=1;
								dollarZeichen=1;
								pos+=3;
								weiter=1;
							}
						} else if (stellen==0) {
							stellen=2;
							sternchen=1;
							pos+=2;
							weiter=1;
						}
					}
					if ((weiter==0) && (pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='$') && (formatstr.charAt(pos+1)=='$')) {
						stellen+=2;
						dollarZeichen=1;
						pos+=2;
						weiter=1;
					}
					if ((weiter==0) && (pos<zeichnAnzahl) && ((formatstr.charAt(pos)=='#') || (formatstr.charAt(pos)=='$') || (formatstr.charAt(pos)=='*'))) {
						++stellen;
						++pos;
						weiter=1;
					}
				}
				// ",." switches on thousands grouping and counts as one more position. Example:
				// "####,.##" gives stellen 7 and nachkomma 2.
				if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)==',') && (formatstr.charAt(pos+1)=='.')) {
					punkt=1;
					++stellen;
					pos+=2;
					kommaanzahl=1;
				}
				if ((pos<zeichnAnzahl) && (punkt==0) && (formatstr.charAt(pos)=='.')) {
					punkt=1;
					++pos;
				}
			}
			if (punkt==1) {
				while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='#')) {
					++stellen;
					++pos;
					++nachkomma;
				}
			}
			// A trailing '+' or '-' is honoured only without a leading '+'. It puts the sign after
			// the number; '+' also shows it for positive values.
			if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='+') && (plusZeichen==0)) {
				vorzeichenHinten=1;
				plusZeichen=1;
			} else if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='-') && (plusZeichen==0)) {
				vorzeichenHinten=1;
			}
		}

		// Ganzzahlige double-Werte wie long behandeln
		if (art==1) {
			lp=(long)fp;
			if (fp==lp) art=2;
		}
		String zahlstr;
		int punktPos;
		if (art==2) {
			zahlstr=String.valueOf(lp);
			// A blank stands in front of non-negative values, so index 0 always holds the sign.
			// The digit copy below therefore starts at index 1.
			if (lp>=0L) zahlstr=" "+zahlstr;
			punktPos=0;
			fp=lp;
		} else if (fp==0.0) {
			zahlstr=" 0";
			punktPos=0;
		} else {
			zahlstr=String.valueOf(fp);
			// String.valueOf gives "0.5". The leading zero is dropped, so 0.5 becomes " .5", and
			// punktPos 1 marks a value without integer digits. Negative values keep their "-0".
			if (zahlstr.length()>1 && zahlstr.charAt(0)=='0') zahlstr=zahlstr.substring(1);
			if (fp>=0.0) zahlstr=" "+zahlstr;
			punktPos=zahlstr.indexOf(".");
			if (punktPos==-1) punktPos=0;
		}

		String poststr;
		if (zeichnAnzahl!=0) {
			pos=startpos;
			poststr="";
			// Text vor dem Zahlformat
			while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') && (formatstr.charAt(pos)!='$') && (formatstr.charAt(pos)!='.')) {
				if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_')) {
					++pos;
					poststr=poststr+formatstr.substring(pos,pos+1);
					++pos;
					continue;
				}
				poststr=poststr+formatstr.substring(pos,pos+1);
				++pos;
			}
			// Zahlformat ueberspringen
			if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='+'))
				++pos;
			while ((pos<zeichnAnzahl) && ((formatstr.charAt(pos)=='#')||(formatstr.charAt(pos)=='*')||(formatstr.charAt(pos)=='$')))
				++pos;
			if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)==','))
				++pos;
			if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='.'))
				++pos;
			while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='#'))
				++pos;
			if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='-'))
				++pos;
			else if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='+'))
				++pos;

			// A leading sign uses up one of the counted positions. Zero never gets a sign, and '+'
			// is shown only when the format has a '+'.
			if (vorzeichenHinten==0) {
				if (fp<0.0) {
					poststr=poststr+"-";
					--stellen;
				} else if ((fp>0.0) && (plusZeichen==1)) {
					poststr=poststr+"+";
					--stellen;
				}
			}
			int laenge=zahlstr.length();
			int vorkommaStellen=stellen-nachkomma;
			int rest=vorkommaStellen;
			if (kommaanzahl==1)
				for ( ; rest>3; rest-=4) vorkommaStellen--;
			int ziffernStellen=vorkommaStellen-dollarZeichen;
			int ziffernVorPunkt=punktPos-1;
			// zahlstr always starts with the sign or a blank, so the digits before the point
			// number punktPos-1, or laenge-1 when there is no point. Example: " 12.5" has punktPos
			// 3 and 2 integer digits.
			if (punktPos==0) ziffernVorPunkt=laenge-1;
			int zaehler=ziffernVorPunkt;
			// With grouping, each full group of three beyond the first needs one more position for
			// its comma. Example: 7 digits need 9 positions.
			if (kommaanzahl==1)
				for ( ; zaehler>3; zaehler-=3) ziffernVorPunkt++;	// Platz fuer Tausenderkommas
			int ziffer=1;
			// Fills the integer positions left to right with the number right-aligned. Positions
			// before the digits get '$' (just in front of the first digit), '*' or a blank. With
			// grouping, a comma goes where the count of positions still to fill, this one
			// included, is a multiple of 4. Example: 1234567 in 9 positions prints "1,234,567". If
			// the digits do not fit, every integer position becomes '%'.
			for (int stelle=1; stelle<=stellen-nachkomma; stelle++) {
				if (stellen-nachkomma<ziffernVorPunkt) {	// Zahl passt nicht ins Format
					poststr=poststr+"%";
					if (poststr.charAt(0)=='-') poststr="%"+poststr.substring(1);
				} else if (stelle>stellen-nachkomma-ziffernVorPunkt) {
					int gruppe=(stellen-nachkomma-stelle+1)/4;
					if (gruppe==0) gruppe=-1;
					if ((gruppe*4==stellen-nachkomma-stelle+1) && (kommaanzahl==1)) {
						poststr=poststr+",";
					} else {
						poststr=poststr+zahlstr.substring(ziffer,ziffer+1);
						ziffer++;
					}
				} else if ((stelle==stellen-nachkomma-ziffernVorPunkt) && (dollarZeichen==1)) {
					poststr=poststr+"$";
				} else if (sternchen==1) {
					poststr=poststr+"*";
				} else {
					poststr=poststr+" ";
				}
			}
			if (punkt==1) {
				// A value without integer digits gets a "0" in the last position before the point:
				// 0.5 with "##.##" prints " 0.50".
				if (poststr.endsWith(" ")) poststr=poststr.substring(0,poststr.length()-1)+"0";
				poststr=poststr+".";
			} else if (punktPos==1) {
				int postlaenge=poststr.length();
				if (postlaenge>0) poststr=poststr.substring(0,postlaenge-1)+"0";
			}
			// Nachkommastellen
			int nk=punktPos+1;
			// Fraction digits are copied, not rounded, and missing ones are filled with "0".
			// Examples: 1.239 with "#.##" gives "1.23"; 12 with "##.##" gives "12.00".
			for (int z=1; z<=nachkomma; z++) {
				if ((nk<laenge) && (punktPos!=0)) {
					poststr=poststr+zahlstr.substring(nk,nk+1);
					nk++;
				} else {
					poststr=poststr+"0";
				}
			}
			// A trailing sign is '-' or '+', otherwise a blank, so columns stay aligned.
			if (vorzeichenHinten==1) {
				if (fp<0.0) poststr=poststr+"-";
				else if ((fp>0.0) && (plusZeichen==1)) poststr=poststr+"+";
				else poststr=poststr+" ";
			}
			// Text nach dem Zahlformat
			while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') && (formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='\\') && (formatstr.charAt(pos)!='&') && (formatstr.charAt(pos)!='$') && (formatstr.charAt(pos)!='.')) {
				if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_')) {
					++pos;
					poststr=poststr+formatstr.substring(pos,pos+1);
					++pos;
					continue;
				}
				poststr=poststr+formatstr.substring(pos,pos+1);
				++pos;
			}

			// Blanks, $ und * vor das Vorzeichen verschieben
			for (int x=0;(x+1<(poststr).length())&&(((poststr).charAt(x)=='+')||((poststr).charAt(x)=='-'));x++) {
				if ((poststr).charAt(x+1)==' ') (poststr)=(poststr).substring(0,x)+" "+(poststr).substring(x,x+1)+(poststr).substring(x+2);
				if ((poststr).charAt(x+1)=='$') (poststr)=(poststr).substring(0,x)+"$"+(poststr).substring(x,x+1)+(poststr).substring(x+2);
				if ((poststr).charAt(x+1)=='*') (poststr)=(poststr).substring(0,x)+"*"+(poststr).substring(x,x+1)+(poststr).substring(x+2);
			}
		} // END OF FORMAT
		else { // Kein Format
			// Without a format the number is followed by one blank: 5 prints " 5 ", -5 prints "-5
			// ".
			poststr=zahlstr+" ";
		}

		if (hp>=0) {
			// Only text for the printer slot is passed through EbusStatic.convertString, and only
			// when main.conv_fl is 0. charsWritten then counts the converted length.
			if (filenr == FILEMAX && main.conv_fl==0) { poststr=EbusStatic.convertString(main, poststr); }
			charsWritten[filenr]+=poststr.length();
			try { bufferedwriter.write(poststr); }
			catch (Exception e)
			{
				main.setErrorText(e);
				return;
			}
		}
		if (hp==-1 && main.__print(fileNo,poststr,0,printEF_fl)==-1) return;
		if (hp==-2 && main.ebusPrintJob.out(poststr, 0.0, false, false)==-1) return;

		if (sep.charAt(0)==' ') { // Neue Zeile anfangen
			if (hp>=0) {
				charsWritten[filenr] = 1;
				try {
					bufferedwriter.newLine();
				}
				catch (Exception e)	{
					main.setErrorText(e);
					return;
				}
			}
			if (hp==-1 && main.__print(fileNo,"",1,printEF_fl)==-1) return;
			if (hp==-2 && main.ebusPrintJob.newLine()==-1) return;
		}


		// TAB stops lie every 14 columns from column 1 (1, 15, 29, ...). After a newline
		// charsWritten is set to 1, so it holds the current column. Example: column 5 gets 10
		// blanks and reaches column 15. With hp==-1 no column is tracked: aktposition stays 0 and
		// one blank is sent.
		if ( zeichnAnzahl==0 && sep.charAt(0)==',') {	// TAB
			if(hp>=0) aktposition=charsWritten[filenr];
			if(hp==-2) aktposition=main.ebusPrintJob.tab;
			String start="";
			while (aktposition > 1)
				aktposition-=14;
			if (aktposition!=1) {
			   while (aktposition++ < 1) {
				  start=start+" ";
			   }
			   if(hp>=0) {
				if (filenr == FILEMAX && main.conv_fl==0) { start=EbusStatic.convertString(main, start); }
				charsWritten[filenr]+=start.length();
				try { bufferedwriter.write(start); }
				catch (Exception e)
				{
					main.setErrorText(e);
					return;
				}
			   }
			   if (hp==-1 && main.__print(fileNo,start,0,printEF_fl)==-1) return;
			   if (hp==-2 && main.ebusPrintJob.out(start, 0.0, false, false)==-1) return;
			}
		}
	} //End outputNumerisch


	/*
	 Formatierte Ausgabe eines Strings.
	 hp>=0: Dateinummer, hp=-1: Ausgabe ueber main.__print, hp=-2: Drucker
	 sep: 'T' = Tabulator auf Spalte eprtt, ' ' = neue Zeile, ',' = Tabulator
	*/
	public static void outputAlpha (int fileNo, int hp, String formatstr, int eprtt, String sptstr, String sep, EbusMain main, int printEF_fl) {
		int pos=0, filenr=0, startpos=0, aktposition=0;
		int zeichnAnzahl=formatstr.length();
		BufferedWriter bufferedwriter=null;

		main.ok1=0;

		if ((hp<-2) || (hp>=FILEMAX-1)) {
			main.ok1 = fileError (2001,"",main);
			return;
		}

		if (hp==-2) {	// Drucken auf Drucker
			if (main.gr_gdiprint_fl == 0) {
				filenr = FILEMAX;
				hp = filenr;
				if (fileStreams [filenr]==null && openOutput  (filenr, main.ebusPrintJob.characterPrinter, main,true) == -1) {
					 main.__sysmes(main.getString("Fehler bei OPEN Drucker")+": "+main.e_errortext);
					 return;
				}
				bufferedwriter= (BufferedWriter)(fileStreams [filenr]);
			}
		} else if (hp>=0) {
			filenr = hp;
			if (fileStreams [filenr]==null) { main.ok1= fileError (2003,"",main); return;}
			if (fileModes [filenr]!='o') { main.ok1= fileError (2007,fileNames [filenr],main); return;}
			bufferedwriter= (BufferedWriter)(fileStreams [filenr]);
		}


		if(sep.charAt(0)=='T') {	// Tabulator auf Spalte eprtt
			if(hp>=0) aktposition=charsWritten[filenr];
			if(hp==-2) aktposition=main.ebusPrintJob.tab;
			if(aktposition>eprtt) {		// Spalte schon ueberschritten: neue Zeile
				if (hp>=0) {
					charsWritten[filenr] = 1;
					try { bufferedwriter.newLine(); }
					catch (Exception e)
					{
						main.setErrorText(e);
						return;
					}
				}
				if (hp==-1 && main.__print(fileNo,"",1,printEF_fl)==-1) return;
				if (hp==-2 && main.ebusPrintJob.newLine()==-1) return;
		   }
		   if(hp>=0) aktposition=charsWritten[filenr];
		   if(hp==-2) aktposition=main.ebusPrintJob.tab;

		   // Pads with blanks up to column eprtt: at column 3 with eprtt 10, 7 blanks are written.
		   // A 'T' separator writes nothing else.
		   if(aktposition<eprtt) {
				String exit="";
				for ( ; aktposition<eprtt; aktposition++) {
					exit=exit+" ";
		   		}
 		   		if(hp>=0) {
					if (filenr == FILEMAX && main.conv_fl==0) {exit=EbusStatic.convertString(main, exit);}
					charsWritten[filenr]+=exit.length();
					 try { bufferedwriter.write(exit);}
					 catch (Exception e)
					{
						main.setErrorText(e);
						return;
					}
   				}
   				if (hp==-1 && main.__print(fileNo,exit,0,printEF_fl)==-1) return;
				if (hp==-2 && main.ebusPrintJob.out(exit, 0.0, false, false)==-1) return;
		   }
		   return;
		}

	if (zeichnAnzahl>0)  {
		   	pos=0;
		   	for (int element=1; element<eprtt; element++) {
				// erste Stelle, an der ein Format anfaengt
				while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') && (formatstr.charAt(pos)!='$') && (formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='\\') && (formatstr.charAt(pos)!='&')) {
					if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_'))
						pos+=2;
					else
						++pos;
				}
				if (pos==zeichnAnzahl) pos=0;
				if (pos<zeichnAnzahl) {
					if (formatstr.charAt(pos)=='\\') {
						++pos;
						while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='\\'))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='\\')) ++pos;
					} else if ((formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='&')) {
						if (formatstr.charAt(pos)=='+')
							++pos;
						while ((pos<zeichnAnzahl) && ((formatstr.charAt(pos)=='#')||(formatstr.charAt(pos)=='*')||(formatstr.charAt(pos)=='$')))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)==','))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='.'))
							++pos;
						while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='#'))
							++pos;
						if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='-'))
							++pos;
						else if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='+'))
							++pos;
					} else {
						++pos;
					}
				}

				if (pos<zeichnAnzahl) { // naechster Stopplatzhalter
					while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='\\') && (formatstr.charAt(pos)!='&') &&
						(formatstr.charAt(pos)!='#') && (formatstr.charAt(pos)!='*') && (formatstr.charAt(pos)!='+') &&
						(formatstr.charAt(pos)!='$')) {
						if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_'))
							pos+=2;
						else
							++pos;
					}
				}
				if (pos==zeichnAnzahl) pos=0;
		   }
		   startpos=pos;		// Beginn des Formats fuer dieses Element
		}

		String poststr;
		// Unlike numbers, an unformatted string gets no blank appended.
		if (zeichnAnzahl==0) { // Kein Format
			poststr=sptstr;
		}
		else {
		   pos=startpos;
		   poststr="";
		   // Text vor dem Stringformat
		   for ( ; (pos<zeichnAnzahl) && (formatstr.charAt(pos)!='!') && (formatstr.charAt(pos)!='\\') && (formatstr.charAt(pos)!='&'); pos++) {
				poststr=poststr+formatstr.substring(pos,pos+1);
		   }
		   if (pos==zeichnAnzahl) pos=0;
		   if (pos<zeichnAnzahl) {
				int leze=0;
				// The field is exactly as wide as the text from backslash to backslash, both
				// included. "\  \" is 4 wide: "ab" prints "ab  " and "abcdef" prints "abcd". Once
				// sptstr is used up, leze is held at its length, so only blanks follow.
				if (formatstr.charAt(pos)=='\\') { // \  \ : feste Laenge, mit Blanks auffuellen
					++pos;
					String start;
					if (leze<sptstr.length()) {
						start=poststr+sptstr.substring(leze,leze+1);
					}
					else
					{
						start=poststr+" ";
						--leze;
					}
					++leze;
					while ((pos<zeichnAnzahl) && (formatstr.charAt(pos)!='\\')) {
						++pos;
						if (leze < sptstr.length())
							start=start+sptstr.substring(leze,leze + 1);
						else {
							start=start+" ";
							--leze;
						}
						++leze;
				   }
				   if (leze < sptstr.length())
					  poststr=start+sptstr.substring(leze,leze + 1);
				   else {
					  poststr=start+" ";
					  --leze;
				   }
				   ++leze;
					if ((pos<zeichnAnzahl) && (formatstr.charAt(pos)=='\\')) ++pos;
				} else if (formatstr.charAt(pos)=='&') {	// & : ganzer String
						poststr=poststr+sptstr; ++pos;
				} else if (sptstr.length()>0) {				// ! : erstes Zeichen
						poststr=poststr+sptstr.substring(0,1); ++pos;
				}
		   }
		   // Text nach dem Stringformat
		   for ( ; (pos<zeichnAnzahl) && (formatstr.charAt(pos)!='#')&&(formatstr.charAt(pos)!='*')&&(formatstr.charAt(pos)!='+')&&(formatstr.charAt(pos)!='!')&&(formatstr.charAt(pos)!='\\')&&(formatstr.charAt(pos)!='&')&&(formatstr.charAt(pos)!='$')&&(formatstr.charAt(pos)!='.'); pos++) {
		   	if ((pos+1<zeichnAnzahl) && (formatstr.charAt(pos)=='_'))
				++pos;
			poststr=poststr+formatstr.substring(pos,pos+1);
		   }
		} // END OF FORMAT

		if (hp>=0) {
		  if (filenr == FILEMAX && main.conv_fl==0) {poststr=EbusStatic.convertString(main, poststr);}
		  charsWritten[filenr]+=poststr.length();
		  try { bufferedwriter.write(poststr); }
		  catch (Exception e)
				{
					main.setErrorText(e);
					return;
				}
		}
		if (hp==-1 && main.__print(fileNo,poststr,0,printEF_fl)==-1) return;
		if (hp==-2 && main.ebusPrintJob.out(poststr, 0.0, false, false)==-1) return;

		if (sep.charAt(0)==' ') { // Neue Zeile anfangen
			if (hp>=0) {
				charsWritten[filenr] = 1;
				try { bufferedwriter.newLine(); }
				catch (Exception e)
				{
					main.setErrorText(e);
					return;
				}
			}
			if (hp==-1 && main.__print(fileNo,"",1,printEF_fl)==-1) return;
			if (hp==-2 && main.ebusPrintJob.newLine()==-1) return;
		}

		if ( zeichnAnzahl==0 && sep.charAt(0)==',') {	// TAB
			if(hp>=0) aktposition=charsWritten[filenr];
			if(hp==-2) aktposition=main.ebusPrintJob.tab;
			String start="";
			while (aktposition > 1)
				aktposition-=14;
			if (aktposition!=1) {
				while (aktposition++ < 1) {
				  start=start+" ";
				}
			if(hp>=0) {
				if (filenr == FILEMAX && main.conv_fl==0) {start=EbusStatic.convertString(main, start);}
				charsWritten[filenr]+=start.length();
				try { bufferedwriter.write(start);}
					 catch (Exception e)
					{
						main.setErrorText(e);
						return;
					}
			}
			if (hp==-1 && main.__print(fileNo,start,0,printEF_fl)==-1) return;
			if (hp==-2 && main.ebusPrintJob.out(start, 0.0, false, false)==-1) return;
			}
		}
	} //end outputAlpha

/*
	Close-Funktion fuer Sequential Output, gibt eine eventuelle Dateisperre frei.
	Parameter: FileNo
	Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe
*/
	public static int closeOutput (int fileNo,EbusMain main)
	{
		BufferedWriter	bw=(BufferedWriter)fileStreams [fileNo];
		if (bw==null) return 0;
		try {
			// The lock is released before close, which flushes the buffered text.
			if (fileLocks[fileNo]!=null) {
				fileLocks[fileNo].release();
				fileLocks[fileNo]=null;
			}
			bw.close();
		}
		catch (Exception e) {
			main.setErrorText(e);
			return -1;
		}
		fileNames [fileNo]=null;
		fileModes [fileNo]=' ';
		fileStreams [fileNo]=null;
		return 0;
	}

// **** Random

 /*
 Eroeffnet eine Datei fuer wahlfreien Zugriff
 Parameter: FileNo, Dateiname, Satzlaenge
 Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe   2004: ungueltige Satzlaenge
 */

	public static int openRandom (int fileNo, String fileName, int recordLength, EbusMain main) {

		RandomAccessFile datei=null;

		if ((recordLength<1) || (recordLength>65535))  return fileError (2004,"",main);
		try {
			// "rw" creates the file when it does not exist.
			datei = new RandomAccessFile (fileName, "rw");
		}
		catch (Exception e) {
			main.setErrorText(e);
			return -1;
		}

		fileNames [fileNo]    = fileName;
		fileModes [fileNo]    = 'r';
		fileStreams [fileNo]  = datei;
		recordLengths [fileNo]= recordLength;
		// The field list starts empty. The buffer holds one record and is reused by every get and
		// put on this file.
		randomFields [fileNo] = new Vector<Object>();
		recordBuffers [fileNo]= new byte[recordLength];

		return 0;
	}

// Liefert 1, wenn der Dateizeiger am Dateiende steht oder ein Fehler auftritt, sonst 0

	public static int eofRandom (int fileNo) {

		RandomAccessFile	br=(RandomAccessFile)fileStreams [fileNo];

		try {
			// After a get or put the pointer stands behind that record, so eof is 1 after the last
			// one.
			if (br.length()>br.getFilePointer()) {
				return 0;
			}
			return 1;
		}
		catch (Exception e) {
			return 1;
		}
	}


 /*Registriert ein RandomFile-Field,

 Parameter: FileNo, Laenge, VariablenNr des Strings, EbusMain oder EbusProg

Returnwert:
  1: ok           0: Datei nicht RANDOM geoeffnet
 ERRORS: Fehler 2001. Dateinummer < 1 oder > 254.
         Fehler 2003. Datei ist nicht offen
         Fehler 2004. Satzlaenge ist < 1 oder > 65535.
 */

	public static int field (int fileNo, int laenge, int variablenNr, EbusMain main, Object prog)
	{
		char buffer[]=null;
		if ((fileNo<1) || (fileNo>=FILEMAX-1))
				return fileError (2001,"",main);
		if (fileStreams [fileNo]==null)
			return fileError (2003,"",main);
		if ((laenge<1) || (laenge>65535)) {
			int fehler=fileError (2004,"",main);
			main.__sysmes(main.e_errortext);
			return fehler;
		}
		// The wrong mode shows a message and returns 0, not an error number.
		if (fileModes [fileNo]!='r') {
			main.__sysmes(main.getString("FIELD-Anweisung: Datei ist nicht RANDOM eröffnet. Dateinummer=")+String.valueOf(fileNo)+".");
			return 0;
		}
		// Fields lie in the record in registration order, each starting where the previous one
		// ended. Example: FIELD 10 then FIELD 20 occupy bytes 0-9 and 10-29. Another FIELD on the
		// same file adds to the list; only closeRandom clears it.
		randomFields [fileNo].add(new EbusRandomField(variablenNr,laenge,prog));
		RandomAccessFile	br=(RandomAccessFile)fileStreams [fileNo];

		// Presets the variable to laenge blanks.
		buffer=new char[laenge];
		for (int i=0; i<laenge; i++) buffer[i]=' ';
		if(prog instanceof EbusMain ) { ((EbusMain)prog).setVar(variablenNr, (Object)new String(buffer));  }
		else {((EbusProg)prog).setVar(variablenNr, (Object)new String(buffer));  }
		return 1;
	} // END field ()

 /*Liest einen Satz aus.

 * Parameter: FileNo, Satznummer  (1..n)
 * Return:
          0: ok
         -1: Fehler Ein/Ausgabe
 * ERRORS:
          Fehler 2001. Dateinummer < 1 oder > 254.
          Fehler 2005. Die Datei wurde nicht mit OPEN RANDOM geoeffnet: filename.
          Fehler 2008. FIELD-Anweisung fehlt: filename
 */

	public static int get (int fileNo, long recordNumber, EbusMain main) {

		RandomAccessFile datei;
		int c,zeichnAnzahl;
		long offset;
		byte[] puffer;
		EbusRandomField field=null;

		main.ok2=0;
		if (fileNo<1 || fileNo>=FILEMAX-1) return fileError (2001,"",main);

		if (fileStreams [fileNo]==null || fileModes [fileNo]!='r') return fileError (2005,fileNames [fileNo],main);

		if (randomFields [fileNo]==null) return fileError (2008,fileNames [fileNo],main);
		datei=(RandomAccessFile)fileStreams [fileNo];
		zeichnAnzahl=recordLengths [fileNo];
		// Records are numbered from 1. The offset is computed in long: record length 128, record 3
		// gives offset 256.
		offset=(recordNumber-1)*zeichnAnzahl;
		puffer=recordBuffers [fileNo];
		try {
			datei.seek(offset);
			int gelesen=0, n;
			while (gelesen<zeichnAnzahl && (n=datei.read(puffer,gelesen,zeichnAnzahl-gelesen))>0) gelesen+=n;
			while (gelesen<zeichnAnzahl) puffer[gelesen++]=(byte)32;
		}
		catch (Exception e) {
			main.setErrorText(e);
			return -1;
		}
		c=0;

		for (int i=0;i<randomFields [fileNo].size();i++)
		{
			field=(EbusRandomField)(randomFields [fileNo].elementAt(i));
			for (int k=0;k<field.laenge;k++)
			{
				if (c<zeichnAnzahl) {
				 // Bytes become chars 0-255 one to one, except 0x80, which becomes the first
				 // character of main.euroString.
				 field.c [k]=(char)(puffer [c++]&0xff);
				 if (field.c [k]==0x80)	// Euro-Zeichen
				   field.c[k]=main.euroString.charAt(0);
				}
			}
			if(field.prog instanceof EbusMain ) { ((EbusMain)field.prog).setVar(field.variablenNr, (Object)new String(field.c));  }
			else {((EbusProg)field.prog).setVar(field.variablenNr, (Object)new String(field.c));  }
		}
		return 0;
	} // END get

 //
 // PUT
 // ===
 // Parameter: FileNo, Satznummer
 // Returnwert:  0: ok   -1: Fehler Ein/Ausgabe
 // Das Format ist bei Put-Befehl gleich wie bei Get
 //

	public static int put (int fileNo, long recordNumber, EbusMain main)
	{
		String variRet;
		RandomAccessFile datei;
		int c,zeichnAnzahl;
		long offset;
		byte[] puffer;
		EbusRandomField field=null;
		Object obj=null;

		main.ok2=0;
		if (fileNo<1 || fileNo>=FILEMAX-1) return fileError (2001,"",main);
		if (fileStreams [fileNo]==null || fileModes [fileNo]!='r')
			return fileError (2005,fileNames [fileNo],main);

		if (randomFields [fileNo]==null) return fileError (2008,fileNames [fileNo],main);
		datei=(RandomAccessFile)fileStreams [fileNo];
		zeichnAnzahl=recordLengths [fileNo];
		offset=(recordNumber-1)*zeichnAnzahl;
		puffer=recordBuffers [fileNo];
		c = 0;

		for (int i=0;i<randomFields [fileNo].size();i++)
		{
			field=(EbusRandomField)(randomFields [fileNo].elementAt(i));
			if(field.prog instanceof EbusMain ) { obj=((EbusMain)field.prog).getVar(field.variablenNr); }
			else { obj = ((EbusProg)field.prog).getVar (field.variablenNr); }
			// An unset variable is written as blanks.
			if (obj==null) {
				variRet="";for(int z=0;z<field.laenge;z++) {variRet+=" "; }
			}
			else {
				variRet = (String)obj;
			}
			int variret_len=variRet.length();
			for (int k=0;k<field.laenge;k++)
			{
				if (c<zeichnAnzahl) {
					if (k<variret_len) {
						char fetChar=variRet.charAt(k);
						// Each char becomes one byte. main.euroInteger becomes 0x80, and other
						// chars keep their low 8 bits. Short values are padded with 32 (blank),
						// long ones cut to the field length. Field bytes beyond the record length
						// are dropped.
						if (fetChar==main.euroInteger) puffer[c++]=(byte)0x80;	// Euro-Zeichen
						else puffer[c++]=(byte)fetChar;
					}
					else {
						puffer[c++]=(byte)32;
					}
				}
			}
		}
		try {
			datei.seek(offset);
			// The whole buffer is written, so a record always has full length. Bytes not covered
			// by a field keep what the buffer last held.
			datei.write(puffer);
		}
		catch (Exception e) {
			main.setErrorText(e);
			return -1;
		}
		return 0;
	} // END put

 /*
 Close-Funktion fuer Random File
 Parameter: FileNo
 Returnwert:  0: ok   -1: Fehler Ein-/Ausgabe
 */
	public static int closeRandom (int fileNo,EbusMain main) {

		RandomAccessFile	br=(RandomAccessFile)fileStreams [fileNo];
		if (br==null) return 0;
			try {
				br.close();
		}
		catch (Exception e) {
			main.setErrorText(e);
			return -1;
		}

		// Also frees the field list and record buffer, so a later FIELD needs a new OPEN RANDOM.
		fileNames [fileNo]    = null;
		fileModes [fileNo]    = ' ';
		fileStreams [fileNo]  = null;
		randomFields [fileNo] = null;
		recordLengths [fileNo]= 0;
		recordBuffers [fileNo]= null;

		return 0;
	} //End closeRandom


/***********************************************************************************
*                               GetProfileString                                   *
************************************************************************************
*   Liest einen Wert aus einem ini-File.
*   Parameter: Name des ini-Files, Section, Identifier, mode (1 = Unicode/OEM-Konvertierung)
*   Ist die Section leer, werden alle Sectionnamen geliefert, ist der Identifier leer,
*   alle Identifier der Section, jeweils durch das Zeichen 1 getrennt.
*   Returnwert: gefundener Wert oder ""
*/

	public static String getProfileString(EbusMain main, String inifile, String section, String identifier, int mode) {
		String erg="";
		BufferedReader reader;
		String line=null, line_ori;
		int k;
		boolean isSection=false;
		String linePart1, eqChar="=";
		String sectionKlein, sectionOrig, identifierKlein, identifierOrig;

		if(mode == 1) {
			section = main.__unicode_to_oem(section);
			identifier = main.__unicode_to_oem(identifier);
		}

		// Section and key match either exactly or ignoring case; surrounding blanks are ignored.
		sectionKlein = ("["+section.trim().toLowerCase()+"]");
		identifierKlein = identifier.trim().toLowerCase();
		sectionOrig = ("["+section.trim()+"]");
		identifierOrig = identifier.trim();

		try {
	 		reader=new BufferedReader(new FileReader(inifile));
		}
		catch (Exception e) {
			// A file that cannot be opened gives "". Later read errors return what was collected
			// so far.
			return "";
		}

		try {
			while(reader.ready()) {
				line_ori = reader.readLine().trim();
				line = line_ori.toLowerCase();
				if(line_ori!=null && !line_ori.equals("")) {
					if(!sectionKlein.equals("[]")) {
						// Any header ends the searched section; a later header with the same name
						// opens it again.
						if(line.charAt(0)=='[') isSection=false;	// Beginn einer Section
						if(line.equals(sectionKlein) || line_ori.equals(sectionOrig)) isSection=true;	// gesuchte Section
						if(line.charAt(0)!='[' && isSection) { // Eintrag der gesuchten Section
							k=line.indexOf(eqChar);
							if (k>=0) {
								linePart1=line_ori.substring (0, k).trim();
								if(identifierKlein.equals("")) { // alle Identifier ausgeben
									if(!erg.equals("")) erg+=(new Character((char)1)).toString();
									erg+=linePart1;
								} else if(linePart1.equals(identifierOrig) || linePart1.toLowerCase().equals(identifierKlein)) {	// identifier gefunden
									// If a key occurs more than once, the last value wins.
									erg=line_ori.substring (k+1).trim();
								}
							}
						}
					} else { // alle Sectionnamen ausgeben
						if(line_ori.charAt(0)=='[') {
							if(!erg.equals("")) erg+=(new Character((char)1)).toString();
							erg+=line_ori;
						}
					}
				}
			}
			// Konvertierung
			if(mode == 1) {
					// In mode 1, erg is encoded in the default charset, read back as ISO-8859-1,
					// then passed to main.__oem_to_ansi.
					erg=new String(erg.getBytes(), "ISO-8859-1");
					erg=main.__oem_to_ansi(erg);
			}

		}
		catch (Exception e) {
		}

		try { reader.close(); }
		catch (Exception e) {
		}

		return erg;

	}

/***********************************************************************************
*                               WriteProfileString                                 *
************************************************************************************
*   Diese Funktion schreibt einen String in ein beliebiges ini-File
*
Parameter:
*	Name und Pfad des ini-Files
*   Section (leer ==> keine Aenderung)
*   Identifier (leer ==> Section loeschen)
*   Wert (leer ==> Identifier loeschen)
*   mode (1 = Unicode/OEM-Konvertierung)
 */


	public static void writeProfileString(	Ebus ebus, String inifile, String section,
							String identifier, String value, int mode) {
		BufferedWriter writer;
		BufferedReader reader=null;
		String line, lineKlein, key;
		int k;
		String eqChar="=";
		String sectionKlein, sectionOrig, identifierKlein, identifierOrig;
		boolean open=false, keyschreiben=false;
		// The file is rewritten whole from this list. Lines are trimmed, and blank lines are not
		// kept.
		Vector lines = new Vector(10,10);

		if(section.trim().equals("")) return;

		if(mode == 1) {
			// mode 1 requires ebus to be an EbusMain.
			value = ((EbusMain)ebus).__unicode_to_oem(value);
			section = ((EbusMain)ebus).__unicode_to_oem(section);
			identifier = ((EbusMain)ebus).__unicode_to_oem(identifier);
		}

		sectionKlein = ("["+section.trim().toLowerCase()+"]");
		identifierKlein = identifier.trim().toLowerCase();
		sectionOrig = ("["+section.trim()+"]");
		identifierOrig = identifier.trim();

		try { reader=new BufferedReader(new FileReader(inifile)); }
		catch (Exception e) {
		}

		try {
			while((reader!=null) && reader.ready()) {
				line=reader.readLine().trim();
				lineKlein = line.toLowerCase();
				if(line!=null && !line.equals("")) {
					if (lineKlein.charAt(0)=='[') {
						// Section endet ohne den Identifier: Eintrag hier anfuegen
						if (open && !keyschreiben && !identifier.trim().equals("") && !value.trim().equals("")) {
							lines.add(identifier.trim()+eqChar+value.trim());
							keyschreiben=true;
						}
						open=false;
					}
					if(lineKlein.equals(sectionKlein) || line.equals(sectionOrig)) {
						open=true;
					}
					// The header line itself is skipped too, since open was just set.
					if (open && identifierKlein.equals("")) continue;	// Section loeschen

					if(lineKlein.charAt(0)!='[' && open) {
						k=lineKlein.indexOf(eqChar);
						if (k>=0) {
							key=line.substring (0, k).trim();
							if(key.equals(identifierOrig) || key.toLowerCase().equals(identifierKlein)) {
								if (value.trim().equals("")) continue;	// Identifier loeschen
								// Keeps the original spelling of the key up to '=' and replaces
								// only the value.
								line = line.substring(0, k+1)+value.trim();
								keyschreiben=true;
							}
						}
					}
					lines.add(line);
				}
			}
		}
		catch (Exception e) {
		}

		try {	if(reader!=null) reader.close(); }
		catch (Exception e) {
		}

		// If the section was last in the file, open is still true and the entry is appended
		// without a header. If the section is missing, header and entry are both appended. A
		// missing file is created with just these lines.
		if (!keyschreiben && !section.trim().equals("") && !identifier.trim().equals("") && !value.trim().equals("")) {
			if (!open) lines.add("["+section.trim()+"]");
			lines.add(identifier.trim()+eqChar+value.trim());
		}

		try { writer = new BufferedWriter(new FileWriter(inifile)); }
		catch (Exception e) {
		  return;
		}
		k=0;
		while (k<lines.size()) {
			line=(String)lines.elementAt (k);
			try {
				writer.write(line);
				writer.newLine();
			}
			catch (Exception e) {
				// A write error is reported per line, and the remaining lines are still written.
				if(ebus != null) ebus.exception(e);
			}
			k++;
		}
		try {
			writer.close();
		}
		catch (Exception e) {
		}
  }



} // END CLASS EbusFile
