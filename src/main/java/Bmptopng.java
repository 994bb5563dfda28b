/*
 * Converts each file listed for the pattern *.bmp in the directory from __getpath into a PNG file,
 * using red, green and blue values typed into a single input mask. The constructor sets up the
 * shared EbusMain state and the main frame. Bmptopng_begin then runs start macro 1 and opens mask
 * 1, blocking on an EbusSyncObject until __notify or __notifyAll wakes it with a return code. Mask
 * input reaches red, green and blue through __setValue5 or setVar, and macro 2 checks them, lists
 * the files and writes one PNG per entry. Framework code reaches variables and macros by number
 * through getVar, setVar, __macros and starteMacro, with varNames and macroNames naming them.
 */
import java.util.Vector;

import javax.swing.ImageIcon;

public class Bmptopng extends EbusMain
{	// Start global variables

	private int    maske_nr=0;
	private int    ebusfield_nr=0;
	/**
	 * Non-zero while a macro asks to jump to maske_nr and ebusfield_nr. __masken saves and
	 * restores it around opening a mask, and starteMacro clears it after copying it into the
	 * returned EbusMacroRetcode.
	 */
	private int    istgoto_maske=0;
	private int    goto_ebusfield_nr=0;
	private int    absolute_ebusfield_nr=-1;
	private boolean endprog_flag=false;
	private boolean endmenu=false;
	/**
	 * __maske5 sets both values to 1. A blocking callMaske puts back the values it saw before, and
	 * __dform and __displayAll dispatch on aktuelleMaske.
	 */
	private int    aktuelleMaske=0;
	private int    aktuelleEbusMask=0;
	private String pv="";
	private boolean modalcall_flag=false;
	// Ebus, Programmverknuepfungen
	public EbusSubProg esp=null;
	public int ebusSubProgNr=0;
	public int exitcode=1;
	// Hauptprogramm, uebergeordnetes Programm, ...
	public String e_progname="";
	public EbusOnKey[] onKey;
	private int    unterprgNr=0;
	public Bmptopng mainprog;
	/**
	 * Holds one EbusMaskSync per opened mask that is waiting for a result. All access happens
	 * inside synchronized(mask_sync), because the waiting thread sits in callMaske while another
	 * thread delivers the notification.
	 */
	private Vector mask_sync=new Vector(10,5);
	/**
	 * Pre-incremented in __maske5 to give each opened mask an id, which __notify compares with
	 * eb_id.
	 */
	private int sync_counter=0;
	public EbusMask maske5=null;
	private Ebus ebus;
	/**
	 * The order of steps matters. ebus and ebusmain must point at this object before any framework
	 * call. progInit and __maskVarInit must fill standardOnKey and startButtonLabel before
	 * createMainframe and the mask read them. Bmptopng_begin comes last, so the constructor blocks
	 * while the mask is open.
	 */
	public Bmptopng(String[] args)
	{	this.ebus=this;
		ebus.initEbus();
		ebusmain=this;
		this.mainprog=this;
		e_command="Bmptopng";
		// Appends each argument after a space, e.g. arguments a and b give "Bmptopng a b".
		for (int i=0;i<args.length;i++) e_command+=" "+args[i];
		ebusmain.e_gendate="15.05.2003";
		onKey=new EbusOnKey[ebusmain.onKeySize];
		ebusmain.programmobject=this;
		ebusmain.ist_client=false;
		ebusmain.user_nr=0;
		// Every key slot gets an EbusOnKey with macro 0 and empty help text, so indices below
		// onKeySize never hold null.
		for (int i=0;i<ebusmain.onKeySize;i++)
		{	onKey[i]=new EbusOnKey(i,0,"");
		}
		e_progname="bmptopng";
		ebusmain.e_mainprogname="bmptopng";
		ebusmain.e_client_name=ebusmain.__get_computername()+" "+ebusmain.__get_username()+" "+ebusmain.e_mainprogname;
		ebusmain.logdatei="Bmptopng.log";
		ebusmain.localeBerechnen();
		progInit();
		this.ebusSubProgNr=-1;
		__gdinit();
		__maskVarInit();
		ebusmain.maxIcons=p_maxIcons;
		ebusmain.createMainframe(mainsize_y,mainsize_x,mainpos_y,mainpos_x,mainpixel_y,mainpixel_x,mainHeader,p_maxIcons,"Arial",0,fontheight,ebusmain.standardOnKey,menue,maximized,chainProg,progIcon,iniFile,noConfig,noIni,noMaxi,noMini,noThick);
	     	Bmptopng_begin();
	};

    	public int Bmptopng_begin()
    	{
		// The size is read before adding, so unterprgNr is the position tp takes in
		// unterprogramme.
		unterprgNr=ebusmain.unterprogramme.size();
		EbusSubProg tp=new EbusSubProg(ebus,"Bmptopng",this);
		ebusmain.unterprogramme.add(tp);
		ebusmain.__onfu(0,unterprgNr,null,0,"");
		aktuelleMaske=0;
		aktuelleEbusMask=0;
		// Starts at -99 so that, unless macro 1 picks a mask, the check below falls back to mask
		// 1.
		maske_nr=-99;
		ebusfield_nr=1;
		istgoto_maske=0;
		goto_ebusfield_nr=0;
		endprog_flag=false;
		// Start macro 1 runs before the index is opened. An end request or a failing __indexOpen
		// calls exit, but a macro error returns without calling exit.
		int retcode=__macros(1,0);
		if (endprog_flag) {ebusmain.exit(0,1); return exitcode;}
		if (__indexOpen(1)==-1) {ebusmain.exit(0,1); return exitcode;}	// EBUS_INDEX_ERROR
		if (retcode==-1) return exitcode;	// EBUS_MACRO_ERROR
		if (istgoto_maske==0 && maske_nr<=0) maske_nr=1;
		// With no pending jump, mask 1 is shown in blocking mode and the program exits once
		// callMaske returns.
		if (istgoto_maske==0 && maske_nr!=0)
		{	callMaske(true,maske_nr,0,-1);
			// Programm beenden
			ebusmain.exit(0,1);
			return exitcode;
		}
   		return exitcode;	// end_prog
	};

	/* **********************************************************************
	** Masken
	*********************************************************************** */

	private void __maske5(EbusSyncObject object,int eb_par0,int tabnr,int eb_par1)
	{
		int exit_mac;
		boolean wait;
		// Without a sync object the mask gets exit macro 0 and waits; __mac2 calls with null.
		if (object!=null) exit_mac=object.exitmacro; else exit_mac=0;
		if (object!=null) wait=object.wait; else wait=true;
		int window=0;		// Hauptfenster
		// Only a mask outside a tab control (tabnr 0) starts a mask access on ebusmain.
		if (tabnr==0) ebusmain.startMaskenZugriff();
		// The entry is registered under the new sync_counter before the EbusMask is built with
		// that same id, so a notification for this mask can find the entry.
		synchronized (mask_sync) {mask_sync.add(new EbusMaskSync(5,object,++sync_counter,tabnr));}
		maske5=new EbusMask(5,1,0,this,ebus,unterprgNr,window,24,80,ebus.wy,ebus.wx,ebus.getString("Konvertieren BMP in PNG"),eb_par0,sync_counter,tabnr,ebus.eb_box_font,ebus.eb_box_style,exit_mac,wait,0,0,0,0,null,eb_par1);
		// Eingabefelder und Start-Button
		maske5.add(false,'N',11-6,33-4,1,3,3,"J  N","","R","$$#","","J","",0,0,0,0,1,-1);
		maske5.add(false,'N',12-6,33-4,1,3,3,"J  N","","G","$$#","","J","",0,0,0,0,2,-1);
		maske5.add(false,'N',13-6,33-4,1,3,3,"J  N","","B","$$#","","J","",0,0,0,0,3,-1);
		maske5.add(false,'B',19-6,27-2,0,31,0,"JAJN",startButtonLabel,"m005_004","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&","","EBUS_TYPE_01;;;;J;J;L;A;","",0,2,0,0,0,-1);
		// Texte
		maske5.add(11-6,4,ebus.getString("Transparentfarbe"));
		maske5.add(11-6,23,ebus.getString("rot"));
		maske5.add(12-6,23,ebus.getString("grün"));
		maske5.add(13-6,23,ebus.getString("blau"));
		// Values are drawn before startMaske, so the mask opens showing the current colours.
		__display5(0);
		ebus.startMaske(window,maske5,ebusfield_nr);
		aktuelleEbusMask=1;
		aktuelleMaske=1;
	};

	/**
	 * Parses field 1, 2 or 3 with __atodVal into red, green or blue; other field numbers are
	 * ignored.
	 */
	private void __setValue5(int fieldnr,String inhalt)
	{	switch (fieldnr)
		{	case 1:
				 red=ebus.__atodVal(inhalt);
				break;
			case 2:
				 green=ebus.__atodVal(inhalt);
				break;
			case 3:
				 blue=ebus.__atodVal(inhalt);
				break;
		}
	};

	private void __display5(int fieldnr)
	{	if (maske5==null) return;
		int von=0; int bis=0;		// Von/Bis
		// Field 0 redraws the frame and every field from 0 to anzahl_felder inclusive, and resets
		// displayAll. Any other number redraws only that field, e.g. 3 gives von=bis=3 and shows
		// only blue.
		if (fieldnr==0) {von=0; bis=maske5.anzahl_felder; ebusmain.displayAll=0;} else {von=fieldnr; bis=fieldnr;}
		for (int i=von;i<=bis;i++)
		{	switch (i)
			{	case 0:			// Maskenrahmen
					maske5.display(0,"");
					break;
				case 1:		// red
					maske5.display(i,new Double(red));
					break;
				case 2:		// green
					maske5.display(i,new Double(green));
					break;
				case 3:		// blue
					maske5.display(i,new Double(blue));
					break;
				case 4:		// Start-Button
					maske5.display(i,startButtonLabel);
					break;
				default:	// Rest der Maske initialisieren
					maske5.display(i,"");
					break;
			}
		}
	};

	// Masken Generator

	public void __masken(int m_nummer,EbusSyncObject object,int eb_par0,int tabnr,int eb_par1)
	{	int old_ig_maske=istgoto_maske;
		// A pending jump first wakes and drops the waiting non-menu masks. istgoto_maske is
		// restored afterwards so the calling macro still sees its own jump request.
		if (istgoto_maske!=0) __notifyAll();
		try
		{	switch(m_nummer)
			{	case 1:		// Konvertieren BMP in PNG
					__maske5(object,eb_par0,tabnr,eb_par1);
					break;
				default:
					break;
			}
		}catch (Exception e) {ebus.exception(e);}	// masken
		istgoto_maske=old_ig_maske;
	};

	public void __setAktMask(int aktmask,int aktEbusMask)
	{
		aktuelleMaske=aktmask;
		aktuelleEbusMask=aktEbusMask;
	};

	public void __displayAll()
	{
		__display(aktuelleMaske,0);
	};

	private void __dform()
	{	switch (aktuelleMaske)
		{	case 1:
				maske5.repaint();
				break;
		}
	};

	public void __notifyAll()
	{	synchronized (mask_sync)
		{	for (int i=0;i<mask_sync.size();i++)
			{	EbusMaskSync m=(EbusMaskSync)mask_sync.elementAt(i);
				// Each waiting non-menu mask is woken with returnCode -1, which becomes
				// callMaske's result.
				if (m.object!=null)			// Objekt vorhanden
				{	if (m.menue_wait==false){	// kommt von einer Maske
						synchronized(m.object) {m.object.returnCode=-1; m.object.notify();}
					}
				}
			}
			// Alle Eintraege ausser Menuemasken loeschen
			int i=0;
			// i advances only when an entry is kept, because removeElementAt shifts later entries
			// down; menu entries stay registered.
			while ( i<mask_sync.size())
			{	EbusMaskSync m=(EbusMaskSync)mask_sync.elementAt(i);
				if (m.menue_wait==false) mask_sync.removeElementAt(i);
				else i++;
			}
		}
	};

	public void __notify(int masknr,int eb_id,int returncode,int tabnr)
	{	synchronized (mask_sync)
		{	for (int i1=0;i1<mask_sync.size();i1++)
			{	EbusMaskSync m=(EbusMaskSync)mask_sync.elementAt(i1);
				// Only the first non-menu entry matching both the mask number and the id is
				// completed, and its waiter receives returncode.
				if (m.masknr==masknr && m.id==eb_id)
				{	if (m.menue_wait==false)
					{	if (m.object!=null)
						{	synchronized(m.object) {m.object.returnCode=returncode; m.object.notify();}
						}
						mask_sync.removeElementAt(i1);
						// gleichzeitige TabControl-Masken
						int i=0;
						// When tabnr is not 0, every other entry of that tab control is completed
						// with the same code and removed before returning. With tabnr 0 nothing
						// else is touched.
						while ( i<mask_sync.size())
						{	m=(EbusMaskSync)mask_sync.elementAt(i);
							if (tabnr!=0 && tabnr==m.tabcontrolNr)
							{	if (m.object!=null)
								{	synchronized(m.object) {m.object.returnCode=returncode; m.object.notify();}
								}
								mask_sync.removeElementAt(i);
							}
							else i++;
						}
						return;
					}
				}
			}
		}
	};

	public void __display(int maskennr,int fieldnr)
	{	switch(maskennr)
		{	case 1:		// Konvertieren BMP in PNG
				__display5(fieldnr);
				break;
		}
	};

	/**
	 * Dispatches on mask number 5, whereas __display and __masken use 1; source_mnr maps mask 1 to
	 * source mask 5.
	 */
	public void __setValue(int maskennr,int fieldnr,String wert)
	{	switch(maskennr)
		{	case 5:		// Konvertieren BMP in PNG
				__setValue5(fieldnr,wert);
				break;
		}
	};

	private int callMaske(boolean warte,int maskennr,int eb_par0,int eb_par1)
	{
		// The sync object is locked before __masken runs, so no notification can reach it before
		// wait(). wait() releases the lock, which lets __notify or __notifyAll set returnCode and
		// call notify().
		EbusSyncObject sync=new EbusSyncObject(eb_par0,warte);
		int altemaske=aktuelleMaske;
		int altEbusMask=aktuelleEbusMask;
		int altdispall=ebusmain.displayAll;
		int altefield=ebusmain.e_fenr;
		ebusmain.displayAll=0;
		ebusfield_nr=0;
		absolute_ebusfield_nr=-1;
		try
		{	synchronized (sync)
			{	__masken(maskennr,sync,0,0,eb_par1);
				if (warte) sync.wait();
			}
			// A non-blocking call returns 1 at once and keeps the reset field numbers. Only a
			// blocking call restores the saved mask, display and field state.
			if (!warte) return 1;
		}
		catch (Exception e) {ebus.exception(e);}
		aktuelleMaske=altemaske;
		aktuelleEbusMask=altEbusMask;
		ebusmain.displayAll=altdispall;
		ebusmain.e_fenr=altefield;
		// Holds whatever the notifier wrote, -1 when __notifyAll ended the wait.
		return sync.returnCode;
	};

	// Programmhauptteil

	public static void main(String[] argv)
	{	new Bmptopng(argv);
	};

	// Macro-Befehle

    	private int __mac1(int mac_nr)
    	{	// Makro 1: Programmstart
        	int ret_code=0; int mcnr=0;
// Hauptprogrammteil
		bitmapHandle=ebusmain.__substitute_image(ebus.getString("bmp"),ebus.getString("bmp"));
		return 1;
	}

    	private int __mac2(int mac_nr)
    	{	// Makro 2: Konvertierung
        	// Macroinit
        	int ret_code=0;
        	int mcnr=0;
		// Parametertest
		if (red>255)
		{	ret_code=ebusmain.__errmes(mac_nr,1,ebus.getString("Farbe > 255"));
			if (ret_code==-1) return -1;
			istgoto_maske=1; maske_nr=1; ebusfield_nr=1;
			if (aktuelleEbusMask!=maske_nr) __masken(1,null,1,0,-1);
			if (istgoto_maske==1) return -1;
		}
		if (green>255)
		{	ret_code=ebusmain.__errmes(mac_nr,1,ebus.getString("Farbe > 255"));
			if (ret_code==-1) return -1;
			istgoto_maske=1; maske_nr=1; ebusfield_nr=2;
			if (aktuelleEbusMask!=maske_nr) __masken(1,null,1,0,-1);
			if (istgoto_maske==1) return -1;
		}
		if (blue>255)
		{	ret_code=ebusmain.__errmes(mac_nr,1,ebus.getString("Farbe > 255"));
			if (ret_code==-1) return -1;
			istgoto_maske=1; maske_nr=1; ebusfield_nr=3;
			if (aktuelleEbusMask!=maske_nr) __masken(1,null,1,0,-1);
			if (istgoto_maske==1) return -1;
		}
		// Hauptprogrammteil
		path=ebusmain.__getpath()+java.io.File.separator;
		fileList=ebusmain.__get_fileinfo(path,ebus.getString("*.bmp"),";",1,1,0);
		// A blank list shows a message and ends the macro with 1 rather than -1, so finding no
		// file is not an error return.
		if (ebusmain.__isspace(fileList)!=0)
		{	ret_code=ebusmain.__errmes(mac_nr,1,ebus.getString("Keine BMP-Dateien gefunden."));
			if (ret_code==-1) return -1;
			istgoto_maske=0;
			if (istgoto_maske==0) return 1;
		}
		fileCount=EbusStatic.__instcount(fileList,";");
		// The casts truncate, e.g. red 200.9 gives redValue 200.
		redValue=(int)red;
		greenValue=(int)green;
		blueValue=(int)blue;
		ebusmain.__textcolor(10,(int)redValue,(int)greenValue,(int)blueValue);
		// Bitmap zur Wandlung
		bitmapHandle=ebusmain.__substitute_image(ebus.getString("bmp"),"");
		// Makes fileCount+1 passes, one per list entry if fileCount counts the ";" separators. For
		// example, "a.bmp;b.bmp" has one separator and gives passes 1 and 2.
		for (fileIndex=1;fileIndex<=fileCount+1;fileIndex++)
		{	fileName=EbusStatic.substr(fileList,";",(int)fileIndex);
			// Passes the path length to __lstrip. The PNG name then comes from __rstrip with 4,
			// the length of ".bmp", plus ".png".
			fileName=ebusmain.__lstrip(fileName,path.length());
			// .PNG erzeugen
			pngName=ebusmain.__rstrip(fileName,4)+ebus.getString(".png");
			
			// A null icon sets returnCode to -1 and produces an error naming the file; otherwise
			// the PNG is written and returnCode is 0. An __errmes result of -1 aborts the whole
			// loop, and any other result moves on to the next file.
			ImageIcon icon=EbusImage.getImageIcon(this,fileName,true);
			if (icon==null) returnCode=-1;
			else {EbusImage.imageToPNG(icon.getImage(),pngName); returnCode=0;};
			if (returnCode!=0) {ret_code=ebusmain.__errmes(mac_nr,1,ebus.getString("Fehler")+ebusmain.__str(1,returnCode)+" "+fileName+" "+bitmapName); if (ret_code==-1) return -1;}
    			ebusmain.__mess(mac_nr,0,ebusmain.__str(1,fileIndex)+ebusmain.__str(1,fileCount+1)+" "+pngName);
		}
		return 1;
	}
	// Sprung Macros
	public EbusMacroRetcode starteMacro(int sprg_nr,int mc_nr)
	{
		istgoto_maske=0;
		goto_ebusfield_nr=0;
		endprog_flag=false;
		maske_nr=0;
		modalcall_flag=false;
		this.__macros(sprg_nr,mc_nr);
		EbusMacroRetcode emr=new EbusMacroRetcode(endprog_flag,istgoto_maske,maske_nr,ebusfield_nr,absolute_ebusfield_nr,goto_ebusfield_nr,ebusmain.eb_trans,ebusmain.eb_ndata,ebusmain.eb_adata,endmenu,ebusmain.displayAll,ebusmain.endselect,ebusmain.eb_sela);
		istgoto_maske=0;
		goto_ebusfield_nr=0;
		endprog_flag=false;
		if (modalcall_flag) showOnKeyIcons();
		return emr;
	};

	/**
	 * Returns the macro's result, or 1 when the jump number is unknown or the macro threw.
	 */
	public int __macros(int sprungnr,int macronr)
	{
		try
		{	 switch(sprungnr)
			 {	case 1:   // Programmstart
					return  __mac1(macronr);
				case 2:   // Convert
					return  __mac2(macronr);
			}
		} catch (Exception e) {ebus.exception(e);}
		return 1;	/* Macronr. wurde nicht gefunden */
	};

	// allgemeine Funktionen

    	private void __maskVarInit()
    	{
		// Set before any mask is built, because __maske5 and __display5 both read
		// startButtonLabel.
		startButtonLabel=ebus.getString("Starten");
    	}

	// Globale Daten

    	private void __gdinit()
    	{
    	}

	/**
	 * Fills the first eight standardOnKey entries, which createMainframe receives in the
	 * constructor.
	 */
	private void progInit()
	{	maximized=0;
		standardOnKey[0]=1;
		standardOnKey[1]=3;
		standardOnKey[2]=4;
		standardOnKey[3]=5;
		standardOnKey[4]=6;
		standardOnKey[5]=7;
		standardOnKey[6]=19;
		standardOnKey[7]=12;
	}

	/**
	 * taste must be below onKeySize or the array access throws.
	 */
	public int getOnKeyMacro(int taste) {return onKey[taste].macroNummer;}
	public String getOnKeyMacros() {return ebusmain.__getmacros(onKey, 0);}	// getOnKeyMacros
	public void setOnKeyMacros(String makros) {ebusmain.__putmacros(onKey, unterprgNr, makros, 0);}	// setOnKeyMacros
	public String getOnKeyHelptext(int taste) {return onKey[taste].helptext;}
	/**
	 * Copies an assigned event into a new EbusOnEventData and returns null for an unassigned one;
	 * setOnEventMacro likewise ignores unassigned events.
	 */
	public EbusOnEventData getOnEventMacro(int eventnr) {if (ebusmain.onEvent[eventnr]==null) return null; else return new EbusOnEventData(ebusmain.onEvent[eventnr].unterprogNr,ebusmain.onEvent[eventnr].macroNummer,ebusmain.onEvent[eventnr].ebusSubProgNr);}
	public void setOnEventMacro(int eventnr,int macronr) {if (ebusmain.onEvent[eventnr]!=null) ebusmain.onEvent[eventnr].macroNummer=macronr;}

	/**
	 * Numbers 1 to 15 follow varNames. Numbers come back as Double, text as String, and any other
	 * number gives null.
	 */
	public Object getVar(int nr)
	{	switch (nr)
		{	case 1: return new Double(red); // Red
			case 2: return new Double(green); // Green
			case 3: return new Double(blue); // Blue
			case 4: return new Double(bitmapHandle); // Bitmap-Handle
			case 5: return path; // Path
			case 6: return fileList; // FileList
			case 7: return new Double(fileCount); // Anzahl
			case 8: return new Double(redValue); // Red-Wert
			case 9: return new Double(greenValue); // Green-Wert
			case 10: return new Double(blueValue); // Blue-Wert
			case 11: return new Double(fileIndex); // Index
			case 12: return fileName; // Datei
			case 13: return pngName; // PNG-Name
			case 14: return new Double(returnCode); // Returncode
			case 15: return bitmapName; // Bitmapname
			default: return null;
		}
	};

	/**
	 * Colour values arrive as text and are parsed. Long variables must be passed as Integer and
	 * text ones as String, or the cast throws. Numbers -1 and 0 store selection-edit values on
	 * ebus.
	 */
	public void setVar(int nr,Object wert)
		{	switch (nr)
		{	case -1:	// String-Wert
				ebus.seledit_wert=(String)wert;
				break;
			case 0:	// String-Wert
				ebus.seledit_taste=(String)wert;
				break;
			case 1:	// Red
	 			red=ebus.__atodVal((String)wert);
				 break;
			case 2:	// Green
	 			green=ebus.__atodVal((String)wert);
				 break;
			case 3:	// Blue
	 			blue=ebus.__atodVal((String)wert);
				 break;
			case 4:	// Bitmap-Handle
	 			bitmapHandle=((Integer)wert).longValue();
				 break;
			case 5:	// Path
	 			path=(String)wert;
				 break;
			case 6:	// FileList
	 			fileList=(String)wert;
				 break;
			case 7:	// Anzahl
	 			fileCount=((Integer)wert).longValue();
				 break;
			case 8:	// Red-Wert
	 			redValue=((Integer)wert).longValue();
				 break;
			case 9:	// Green-Wert
	 			greenValue=((Integer)wert).longValue();
				 break;
			case 10:	// Blue-Wert
	 			blueValue=((Integer)wert).longValue();
				 break;
			case 11:	// Index
	 			fileIndex=((Integer)wert).longValue();
				 break;
			case 12:	// Datei
	 			fileName=(String)wert;
				 break;
			case 13:	// PNG-Name
	 			pngName=(String)wert;
			break;
			case 14:	// Returncode
	 			returnCode=((Integer)wert).longValue();
				 break;
			case 15:	// Bitmapname
	 			bitmapName=(String)wert;
				 break;
			default: break;
		}
	};

	/* ****************************************
	**	Initialisierung globaler Variablen
	**************************************** */

	private  		 int mainsize_y=24;;
	private  		 int mainsize_x=80;;
	private  		 int mainpos_x=-999;
	private  		 int mainpos_y=-999;
	private  		 int mainpixel_y=0;
	private  		 int mainpixel_x=0;
	private  		 int fontheight=0;
	private  		 String progIcon="ebusjava.gif";
	private  		 String iniFile="";
	private  		 int noConfig=0;
	private  		 int noIni=0;
	private  		 int noMaxi=0;
	private  		 int noMini=0;
	private  		 int noThick=0;
	private  		 int p_maxIcons=20;
	private  		 int menue=0;
	private  	 	 String mainHeader="Bmptopng";
	private  		 String chainProg="";

	public int getExitCode() {return exitcode;}
	public void setExitCode(int exitcode) {this.exitcode=exitcode;}

	// OnKey-Icons neu anzeigen
	private void showOnKeyIcons()
	{	for (int i=1;i<=ebusmain.maxIcons;i++)
		{	int gi=i;
			// Icons above 20 read onKey at i+15, e.g. icon 21 uses onKey[36], so onKey must reach
			// maxIcons+15 when more than 20 icons are shown.
			if (i>20) gi+=15;
			ebusmain.changeIcon(0,i,onKey[gi].macroNummer, onKey[gi].helptext);
		}
	}


	// Reflection Arrays
	// getter

	public String[] getStringArray(int nr,int index)
	{	switch (nr)
		{	case -1:	return macroNames;
			case -2:	return varNames;
			default: return null;
		}
	};

	public Double getDoubleArray(int nr,int index)
	{	switch (nr)
		{	default: return null;
		}
	};

	// setter

	public void setStringArray(int nr,String array[],int index)
	{	switch (nr)
		{	default: return;
		}
	};

	public void setIntArray(int nr,int index,long wert)
	{	switch (nr)
		{	default: return;
		}
	};

	public void setDoubleArray(int nr,int index,double wert)
	{	switch (nr)
		{	default: return;
		}
	};

	/**
	 * Holds the colour exactly as entered; it is checked against 255 only when macro 2 runs.
	 */
	private double red;	// Red=ebus.__atodVal(inhalt)
	private double green;	// Green=ebus.__atodVal(inhalt)
	private double blue;	// Blue=ebus.__atodVal(inhalt)
	private long bitmapHandle;	// Bitmap-Handle
	private String path="";
	private String fileList="";
	private long fileCount;	// Anzahl
	private long redValue;	// Red-Wert
	private long greenValue;	// Green-Wert
	private long blueValue;	// Blue-Wert
	private long fileIndex;	// Index
	private String fileName="";
	private String pngName="";
	private long returnCode;	// Returncode
	private String bitmapName="";
	private String startButtonLabel;	// Start
	/**
	 * Index is the mask number used by __masken, and the value is the number __setValue dispatches
	 * on.
	 */
	private int[] source_mnr={0,5};	// Zuordnung Maskennummer -> Quellmaske
	/**
	 * Entry i names jump number i of __macros. The following varNames lists entries as
	 * name;;number;type, where d, l and s match the double, long and String fields used by getVar
	 * and setVar.
	 */
	public String[] macroNames={"","BMPTOPNG","BMPTOPNG.MACRO"};	// Makronamen
	// Variablennamen
	public String[] varNames={"","R;;1;d;","G;;2;d;","B;;3;d;","H%;;4;l;","PFAD$;;5;s;","H$;;6;s;","ANZ%;;7;l;","R%;;8;l;","G%;;9;l;","B%;;10;l;","I%;;11;l;","DATEI$;;12;s;","PNG$;;13;s;","RET%;;14;l;","BITMAP$;;15;s;"};
} // class end
