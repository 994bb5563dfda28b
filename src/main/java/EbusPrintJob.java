import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class EbusPrintJob implements Printable,KeyListener
{
private EbusMain ebusMain;
Ebus ebus;
EbusPrintJob selfRef = this;
private EbusWindow window = null;

private Timer refreshTimer;
private PrinterJob printerJob = null;
public PrintService printService = null;

private Graphics2D graphics2D = null;
private boolean measuring = false;

public Vector druckzeilen = null;
private String macroFile = null;
public String temp_druckdatei = null;
private BufferedWriter tempWriter = null;
private RandomAccessFile previewFile = null;
private Vector fontCache = new Vector(10,10);

public int druck_seite = 0;
private int lastPage = 0;
public boolean ignore_chr12 = false;
public String printer = "";
public String characterPrinter = "";
public int retcode = 0;
public boolean drucken = false;
public boolean report_laeuft = false;

private PageFormat pageFormat = null;
private double imageableLeft = 0;
private double imageableTop = 0;
private double offsetY = 0;
private double offsetX = 0;
public int dpi_x = 72;
public int dpi_y = 72;
public double scale_x = 1;
public double scale_y = 1;
public double zeilen = 60;
public double spalten = 80;
public double groesse_y = 0;
public double groesse_x = 0;
public double seitenHoehe = 0;
public double seitenBreite = 0;
public int pixel_pro_zeile = 0;
public int pixel_pro_spalte = 0;

public boolean preview = false;
private boolean renderingToImage = false;

private int currentPage = 0;
public int preview_pixel_pro_zeile = 0;
public int preview_pixel_pro_spalte = 0;

private int pageCount = 0;
Vector pageOffsets = null;
private int documentCount = 0;
public int akt_dokument = 0;

public int  orientation = 0;
public int  gdiprint_fl = 0;
public String print_to_image = ""; 
public int tab; 
private int rowOffset = 0;
private int columnOffset = 0;

private String fontName = "Courier new";
private int fixedFont = 1;
private int fontStyle = Font.PLAIN;
public int fontHoehe = 0;
public int fontBreite = 0;
private int fontHeightTwips = 200;
private int fontWidthTwips = 0;
private int rotation = 0;
private int alignMode = 0;
private Font currentFont = null;
private String cachedFontName = "";
private int cachedFontStyle = Font.PLAIN;
private int cachedFontHeight = 0; 
private int cachedFontWidth = 0;
private int cachedRotation = 0;
private boolean fontSwitched = false;
private	int savedFontHeight = 0;
private	int savedFontWidth = 0;
private	int savedFontStyle = 0; 
private	int savedRotation = 0; 
private	int savedFixedFont = 0;
private	String savedFontName = "";
private	Font savedFont = null;

private String recorderFile = "";
int listMode = 1;
private Color foreground = Color.black;
private Color background = Color.white;
public BufferedImage bi_screen = null;
private PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
public Object preview_sync = new Object();
public boolean preview_beendet = false;

private JPanel contentPanel;
JScrollPane scrollPane;
public JFrame frame = null;
JButton printButton;
private JButton nextButton;
private JButton prevButton;
private JComboBox zoomBox;
private JPanel toolbarPanel;
JLabel pageLabel;

public double grid_zeile = 1;
public double grid_spalte = 1;
private String lastFontCmd = "";
private String lastGridCmd = "";
private String lastHeightCmd = "";
private String lastFontNameCmd = "";
private String lastAlignCmd = "";
private String lastRotateCmd = "";
private String lastColorCmd = "";
private String lastWidthCmd = "";
private int rowHeightTwips = 0;
private int colWidthTwips = 0;

/*--------------------------------------------------------------*/
public EbusPrintJob(Ebus ebus_par,String printer_par,boolean usefirst_par )
/*--------------------------------------------------------------*/
{
ebus = ebus_par;
ebusMain = null;

if( printer_par.length() > 0 && printer_par.charAt(0) == '@') printer_par = printer_par.substring(1);
printer = EbusStatic.__loeblank(printer_par);
printService = PrintServiceLookup.lookupDefaultPrintService();

if( printService != null && printer.equals("") && gdiprint_fl == 1) printer = printService.getName();
characterPrinter = printer;

if( characterPrinter.equals("") && gdiprint_fl == 0)
	{
	String system = System.getProperty("os.name").toUpperCase();
	if( system.indexOf("WINDOWS") >= 0)  characterPrinter = "prn";
	else characterPrinter = "/dev/lp";
	}
	
initialize();
}

/*----------------------------------------------------------------------------*/
public EbusPrintJob(EbusMain ebus_par,String printer_par )
/*----------------------------------------------------------------------------*/
{
ebusMain = ebus_par;
ebus = ebusMain;

if( printer_par.length() > 0 && printer_par.charAt(0) == '@') printer_par = printer_par.substring(1);
printer = EbusStatic.__loeblank(printer_par);
printService = PrintServiceLookup.lookupDefaultPrintService();

if( printService != null && printer.equals("") && gdiprint_fl == 1) printer = printService.getName();
characterPrinter = printer;

if( characterPrinter.equals("") && gdiprint_fl == 0)
	{
	String system = System.getProperty("os.name").toUpperCase();
	if( system.indexOf("WINDOWS") >= 0)  characterPrinter = "prn";
	else characterPrinter = "/dev/lp";
	}
	
initialize();
}

/*----------------------------------------------------------------------------*/
private void initialize()
/*----------------------------------------------------------------------------*/
{
if( ebusMain == null)
	{
	gdiprint_fl = ebus.gr_gdiprint_fl;
	}
else
	{
	zeilen = ebusMain.eb_lpgrid_zeilen;
	spalten = ebusMain.eb_lpgrid_spalten;
	gdiprint_fl = ebus.gr_gdiprint_fl;
	orientation = ebusMain.eb_lp_orientation;
	}

printerJob = PrinterJob.getPrinterJob();
druckzeilen = new Vector(10000,50000);

PrintService[] printServices = PrinterJob.lookupPrintServices();
for(int i=0;i<printServices.length;i++)
	{
	if( printServices[i].getName().equals(printer) ) printService = printServices[i];	
	}

refreshPrinterSetup();

printerJob.setPrintable(this,pageFormat);
seitenHoehe = (int)(pageFormat.getImageableHeight() + 1);
seitenBreite = (int)(pageFormat.getImageableWidth() + 1);

if( ebusMain != null) recorderFile = EbusStatic.__noblank(1, ebusMain.eb_lp_recorder_file);

if( gdiprint_fl == 1) druckzeilen.add("###Document");

if( ebusMain == null)
	{
	add(0,"I;" + pageFormat.getImageableHeight() + ";"
						  + pageFormat.getImageableWidth() + ";"
						  + zeilen + ";"
						  + spalten + ";"
						  + pixel_pro_zeile + ";"
						  + pixel_pro_spalte + ";"
						  + "0;"
						  + "0;"
						  + "1;"
						  + "0;"
						  + fontHoehe + ";"
						  + fontBreite);	      
	}
else
	{
	add(0,"I;" + pageFormat.getImageableHeight() + ";"
						  + pageFormat.getImageableWidth() + ";"
						  + zeilen + ";"
						  + spalten + ";"
						  + pixel_pro_zeile + ";"
						  + pixel_pro_spalte + ";"
						  + ebusMain.gr_lp_y_offset + ";"
						  + ebusMain.gr_lp_x_offset + ";"
						  + ebusMain.eb_lprint_orientation + ";"
						  + ebusMain.eb_lprintmode + ";"
						  + fontHoehe + ";"
						  + fontBreite);               

	add(0,"N;" + ebusMain.eb_lpfontname);
	add(0,"F;" + ebusMain.eb_lpfont);
	add(0,"w;" + ebusMain.eb_lpfontwidth);
	add(0,"G;60;80" );
	add(0,"P;" + ebusMain.gr_lpcolor_v + ";" +  ebusMain.gr_lpcolor_h);
	}
} 

/*-----------------------------------------------------------------------------------------*/
private void abortPreview()
/*-----------------------------------------------------------------------------------------*/
{
Runnable msgRunnable = new Runnable() 
	{ 
	public void run()
	{
	ebus.__sysmes(ebus.getString("Recorderdatei ist fehlerhaft.")); 
	} 
	};	      
	
	new Thread(msgRunnable).start();
	frame.dispose();	
	frame = null;
	druckzeilen = null;
	pageOffsets = null;	
	closePreview();
}

/*---------------------------------------------------------------------------*/
public void add(int flush_flag,String text)
/*----------------------------------------------------------------------------*/
{
if( gdiprint_fl == 0 || druckzeilen == null) return;

if(  druckzeilen.size() > 100000 && !report_laeuft) flush();

// beim Seitenwechsel die letzten Einstellungen wiederholen
if( druck_seite != lastPage )
	{
	lastPage = druck_seite;
	if( !lastFontCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastFontCmd);
		}
		
	if( !lastGridCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastGridCmd );
		}

	if( !lastHeightCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastHeightCmd );
		}

	if( !lastFontNameCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastFontNameCmd );
		}

	if( !lastAlignCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastAlignCmd );
		}

	if( !lastRotateCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastRotateCmd );
		}

	if( !lastColorCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastColorCmd );
		}

	if( !lastWidthCmd.equals("") )
		{
		druckzeilen.add(druck_seite + ";" + lastWidthCmd );
		}
	}

switch(text.charAt(0))
	{
	case '1'        : grid_spalte = 1;
								  grid_zeile = 1;
								  break;			  								  

	case 'F':      lastFontCmd = text;
					   			 fontStyle = ebus.__atoi(EbusStatic.substr(text,";",2));
					   			 break;

	case 'G':    lastGridCmd = text;
						zeilen = ebus.__atoi(EbusStatic.substr(text,";",2));
						spalten = ebus.__atoi(EbusStatic.substr(text,";",3));
						rowHeightTwips = (int)((seitenHoehe/zeilen)) * 20;
						colWidthTwips = (int)((seitenBreite/spalten)) * 20;
						break;

	case 'M':      lastAlignCmd = text;
	               alignMode = (int)ebus.__atod(EbusStatic.substr(text,";",2));
               	   break;

	case 'N':      lastFontNameCmd = text;
								 String fontname = EbusStatic.__loeblank(EbusStatic.substr(text,";",2));
								 if( !fontname.equals("") ) fontName = fontname; 								 
  			   			 break;

	case 'O':      lastRotateCmd = text;
					   			 break;

	case 'P':      lastColorCmd = text;
					   			 break;

	case 'S':      String carriage_return = "" + (char) 13;
							   while(true)
									 	  {
									 	  int n = text.indexOf(carriage_return);
									 	  if( n < 0) break;
									 	  text = text.substring(0,n) + " " + text.substring(n+1);
									 	  }
									 	  
								 if( ebusMain != null && ebusMain.eb_get_lpgridcursor != 0 && alignMode == 0)
								 	 {
							 	   String txt = EbusStatic.substr(text,";",3);
							 	   grid_spalte += ebusMain.__gr_lplen(4,txt,fontStyle,rowHeightTwips,colWidthTwips);
								 	 }		   
						 	   	break;

  case 'c':        grid_zeile  = ebus.__atod(EbusStatic.substr(text,";",2));
  				  			   grid_spalte = ebus.__atod(EbusStatic.substr(text,";",3));
  				  			   break;
  				  			   
  case 'h':        lastHeightCmd = text;
  				  			   int i = ebus.__atoi(EbusStatic.substr(text,";",2));
  				  			   if(i > 0) rowHeightTwips = i;  				  			   
  				  			   break;

	case 'j'        : double breite1 = ebus.__atod(EbusStatic.substr(text,";",2));

						 			   grid_spalte += (breite1 / pixel_pro_spalte);
								   	 break;

	case 'n':      if( rowHeightTwips > 0)
							   	{
							   	grid_zeile += rowHeightTwips / 20.0 / (seitenHoehe / zeilen);
							   	}
							   else
							   	{
							   	grid_zeile += 1;
							   	}
							   grid_spalte = 1;
							   break;
	
	case 'w':     lastWidthCmd = text;
								colWidthTwips = ebus.__atoi(EbusStatic.substr(text,";",2));
  				  			   break;

	default:      break;
	}	
	
druckzeilen.add(druck_seite + ";" + text );

if( flush_flag != 0 ) drucken = true;
return;
}

/*---------------------------------------------------------------------------*/
private void saveAsImages(int height,int width,String name,String form)
/*---------------------------------------------------------------------------*/
{
boolean sav_preview = preview;

scale_x = dpi_x / 72.0;
scale_y = dpi_y / 72.0;		
preview = false;

int imageHeight = (int)((height + 1) * scale_y);	   
int imageWidth  = (int)((width  + 1) * scale_x);

renderingToImage = true;
preview = false;

for(int i =0;i < pageCount;i++)
	{	
	BufferedImage bi = new BufferedImage(imageWidth,imageHeight,BufferedImage.TYPE_3BYTE_BGR);
	Graphics g = bi.createGraphics();

	try
		{
		int rgb = Color.WHITE.getRGB();	
		for(int x=0;x < imageWidth;x++)
			{
			for(int y=0;y < imageHeight;y++)
				{
				bi.setRGB(x,y,rgb);
				}
			}
		
		print(g,null,i);
		String filename = name + "_" + (i+1) + "." + form; 
		ImageIO.write(bi,form,new File(filename));			
		if( print_to_image.equals("") ) ebusMain.loesch_dateien.add(filename);
		}
	catch(Exception e)
		{
		ebus.exception(e);
		}
	}

renderingToImage = false;
preview = sav_preview;
}
	
/*---------------------------------------------------------------------------*/
public int blaettern(int richtung)
/*---------------------------------------------------------------------------*/
{
String line = "";

if( richtung == 1)
	{
	if( akt_dokument == documentCount) return 0;
	akt_dokument++;
	prevButton.setEnabled(true);
	if( akt_dokument == documentCount) nextButton.setEnabled(false);
	}
	
else
	{
	if( akt_dokument == 1) return 0;
	akt_dokument--;
	nextButton.setEnabled(true);
	if( akt_dokument == 1) prevButton.setEnabled(false);
	}
	
pageOffsets = new Vector(100,100);
String lastPage = "";
int lfdNr = -1;
try
	{
	long fpointer = 0;
	int docCounter = 0;
	
	previewFile.seek(0);
			
	while(true)
		{
		String zeile = previewFile.readLine();
		if(zeile == null) break;
			
		if( zeile.equals("###Document" ) )
			{
			docCounter++;
			if( docCounter > akt_dokument ) 
    			{
    			break;
    			}
			line = zeile;
			}
		else
			{
			line = zeile;
			if( docCounter == akt_dokument )
				{
				String s = EbusStatic.substr(line,";",1);
 				if( !s.equals(lastPage ))
					{
					if( ebus.__atoi(s) != lfdNr + 1) return 7601; 
					lastPage = s;
					lfdNr = ebus.__atoi(s);
					pageOffsets.add(new Long(fpointer));
					}
				}
			}
		
		fpointer = previewFile.getFilePointer();
		}
		
	pageOffsets.add(new Long(fpointer));
	pageCount = ebus.__atoi(line) + 1;
	}
			
catch(Exception e)
	{
	ebus.setErrorText(e);
	ebus.__sysmes(ebus.getString("Fehler beim Lesen der Datei") + " " + temp_druckdatei + ": " + ebus.e_errortext);
	}	

scrollPane.getViewport().setViewPosition(new Point(0,0));
currentPage = 1;
updatePageLabel();
String titel = ebus.getString("Druckvorschau") + " " 
				 + ebus.getString("Dokument") + " " 
				 + akt_dokument + " " + ebus.getString("von") + " " + documentCount;
frame.setTitle(titel);
updatePreviewSize();
contentPanel.repaint();
scrollPane.getViewport().revalidate();
return 0;
}			

/*-----------------------------------------------------------------------------------------*/
public int callPrintDialog(int dialogtyp,String dateiname)
/*-----------------------------------------------------------------------------------------*/
{
switch(dialogtyp)
	{
	case 1   : PageFormat seitenformat = printerJob.pageDialog(pageFormat);
	           if( seitenformat == pageFormat ) return 0;
	           pageFormat = seitenformat;
	           printerJob.setPrintable(this,pageFormat);  
	           printAttributes = new HashPrintRequestAttributeSet();
             break;
	           
	default  : refreshPrinterSetup();
	           if(!showPrintDialog(0)) return 0;	           
	           updateFontSizes();
	           break;
	}
	
return 1;
}	

/*-----------------------------------------------------------------------------------------*/
public void drucken()
/*-----------------------------------------------------------------------------------------*/
{	
if( ebus.getOnEvent(490).macroNummer != 0)
	{
	// Makro wurde im Onevent 490 definiert
	BufferedWriter fw;
	
	try
		{
		macroFile = File.createTempFile("tmp",".tmp").toString();
		ebus.variable_setzen_string(4,macroFile);
		
		fw = new BufferedWriter(new FileWriter(macroFile,true));
		}
		
	catch(Exception e)
		{
		ebus.setErrorText(e);
		ebus.__sysmes(ebus.getString("Fehler beim Öffnen der Datei") + " " + macroFile + ": " + ebus.e_errortext);
		return;
		}
		
	try
		{
		for(int i = 0;i < druckzeilen.size();i++)
			{
			fw.write((String)druckzeilen.elementAt(i));
			fw.newLine();
			}
	
		fw.close();		
		}
	
	catch(Exception e)
		{
		ebus.setErrorText(e);
		ebus.__sysmes(ebus.getString("Fehler beim Schreiben in die Datei") + " " + recorderFile + ": " + ebus.e_errortext);
		}

	ebus.onEventMacro_ausfuehren_thread(490, 0);
	return;
	}

fontCache.removeAllElements();
preview = false;
cachedFontStyle = fontStyle + 1;
double s_x = scale_x;
double s_y = scale_y;
Font   s_font = currentFont;
int    s_fHoehe = fontHoehe;
int    s_fBreite = fontBreite;

refreshPrinterSetup();

preview = true;
groesse_y = seitenHoehe;
groesse_x = seitenBreite;

fontHoehe = s_fHoehe;
fontBreite = s_fBreite;
scale_x = s_x;
scale_y = s_y;
currentFont = s_font;

if( showPrintDialog(pageCount) )
	{
	updateFontSizes();
	preview = false;
	refreshPrinterSetup();
	retcode = 1;
	printerJob.setJobName(ebus.variable_holen_string(1));
	
	try
		{
		printerJob.print(printAttributes);
		}
		
	catch(Exception e)
		{
		ebus.exception(e);
		}

	ebus.__mess(0,0,"");
	}

preview = true;
groesse_y = seitenHoehe;
groesse_x = seitenBreite;
fontHoehe = s_fHoehe;
fontBreite = s_fBreite;
scale_x = s_x;
scale_y = s_y;		
currentFont = s_font;
return;
}        

/*---------------------------------------------------------------------------*/
public void flush()
/*-----------------------------------------------------------------------------------------*/
{
if(druckzeilen == null) return;
if(druckzeilen.size() < 1) return;

try
	{
	if( temp_druckdatei == null)
		{
		temp_druckdatei = File.createTempFile("tmp",".tmp").toString();
		tempWriter = new BufferedWriter(new FileWriter(temp_druckdatei,true));
		}
	}

catch(Exception e)
	{
	ebus.setErrorText(e);
	ebus.__sysmes(ebus.getString("Fehler beim Öffnen der Datei") + " " + recorderFile + ": " + ebus.e_errortext);
	return;
	}
	
try
	{
	for(int i = 0;i < druckzeilen.size();i++)
		{
		tempWriter.write((String)druckzeilen.elementAt(i));
		tempWriter.newLine();
		}
	}

catch(Exception e)
	{
	ebus.setErrorText(e);
	ebus.__sysmes(ebus.getString("Fehler beim Schreiben in die Datei") + " " + temp_druckdatei + ": " + ebus.e_errortext);
	}
	
druckzeilen.removeAllElements();
}

/*---------------------------------------------------------------------------*/
private void applyFont(Graphics2D g,boolean full_setup)
/*---------------------------------------------------------------------------*/ 
{
int dbreite = 0;

if( fontName.equals(cachedFontName) && 
    fontStyle == cachedFontStyle &&
    fontHoehe == cachedFontHeight &&
    fontBreite == cachedFontWidth &&
    rotation == cachedRotation) return;
    
cachedFontName   = fontName;
cachedFontStyle  = fontStyle;
cachedFontHeight = fontHoehe;
cachedFontWidth  = fontBreite;
cachedRotation   = rotation;
currentFont = null;

for (int i = 0;i < fontCache.size();i++)
	{
	EbusFont f = (EbusFont) fontCache.elementAt(i); 
	if( f.fontName.equals(fontName)		    &&
		  f.fontStyle == fontStyle         		&&
		  f.fontHoehe == fontHoehe            &&
		  f.fontBreite == fontBreite          &&
		  f.lprint_orientation == rotation )
		{
		currentFont = f.font;
		fixedFont = f.fixedFont;
		dbreite = f.dbreite;
		g.setFont(currentFont);
		break;
		}
	}

if( currentFont == null ) 
	{	
	int style = 0;
	if( (fontStyle & Font.BOLD) == Font.BOLD ) style |= Font.BOLD;
	if( (fontStyle & Font.ITALIC) == Font.ITALIC ) style |= Font.ITALIC;
	
	int size = fontHoehe;
	currentFont = new Font(fontName,style,size);
  g.setFont(currentFont);
	
  // Zeichensatzhoehe berechnen
	while(g.getFontMetrics().getHeight() < fontHoehe)
		{
		size++;
		currentFont = new Font(fontName,style,size);
	  g.setFont(currentFont);
		}
		
	while(g.getFontMetrics().getHeight() > fontHoehe)
		{
		size--;
		currentFont = new Font(fontName,style,size);
	  g.setFont(currentFont);
		}
	
	// Zeichensatzstyle fixed / variable
	fixedFont = 1;
	int[] widths = g.getFontMetrics().getWidths();
	int anzahl = 0;
	int laenge = 0;
	for(int i = 33; i < widths.length;i++) 
		{
		laenge += widths[i];
		anzahl++;
		if( widths[32] != widths[i]) fixedFont = 0;
		}
		
	dbreite = laenge/anzahl;
	
	// Bei fixedFont und "fontBreite" kann die Schrift verzerrt werden
	if( fontBreite != 0 && fixedFont == 1 && dbreite != fontBreite && fontBreite != 0)
		{
		AffineTransform transform = new AffineTransform((double)fontBreite/dbreite,0,0,1,0,0);
    currentFont = currentFont.deriveFont(transform);
    g.setFont(currentFont);
    int[] widths1 = g.getFontMetrics().getWidths();
    anzahl = 0;
    laenge = 0;
    for(int i = 33; i < widths1.length;i++) 
	    {
	    laenge += widths1[i];
	    anzahl++;
	    }
	    
	  dbreite = laenge/anzahl;
		}
	
	if( rotation != 0 )
		{
		AffineTransform transform = currentFont.getTransform();
		transform.rotate(Math.toRadians(-rotation));
		currentFont = currentFont.deriveFont(transform);
		g.setFont(currentFont);
		}
	fontCache.add(new EbusFont(currentFont,fontName,fontStyle,fontHoehe,fontBreite,rotation,fixedFont,dbreite));
	}

if( fontBreite == 0 && fixedFont == 1 && full_setup)
	{
	if( preview )
		{
		spalten = (int)(seitenBreite/dbreite);
		}
	else
		{
		spalten = (int)(groesse_x/dbreite);
		}
		
	pixel_pro_spalte = (int)(groesse_x/spalten);
	preview_pixel_pro_spalte = (int)(seitenBreite/spalten);		
	}

return;
}

/*---------------------------------------------------------------------------*/
public String getLPDevicename()
/*---------------------------------------------------------------------------*/
{
PrintService ps = PrintServiceLookup.lookupDefaultPrintService();

if( ps == null) return "";
return ps.getName();
}

/*---------------------------------------------------------------------------*/
public double getPageHeight(int zeitabstand_fl)
/*---------------------------------------------------------------------------*/
{
double retwert = 0;

refreshPrinterSetup();

switch(zeitabstand_fl)
	{
	case 1 :  retwert = pageFormat.getImageableHeight() * 20.0;
	          break;
	
	case 2 :  retwert = pageFormat.getImageableHeight();
	          break; 
	
	case 3 :  retwert = groesse_y;
	          break;
	
	case 4 :  retwert = pageFormat.getImageableHeight() / 72.0;
						retwert = retwert * 25.4;
	          break;
	          
	default: retwert = groesse_y /pixel_pro_zeile;
					 break;
	}

return retwert;
}

/*---------------------------------------------------------------------------*/
public double getPageWidth(int zeitabstand_fl)
/*-----------------------------------------------------------------------------------------*/
{
double retwert = 0;

refreshPrinterSetup();

switch(zeitabstand_fl)
	{
	case 1 :  retwert = pageFormat.getImageableWidth() * 20.0;
	          break;
	
	case 2 :  retwert = pageFormat.getImageableWidth();
	          break; 
	
	case 3 :  retwert = groesse_x;
	          break;
	
	case 4 :  retwert = pageFormat.getImageableWidth() / 72.0;
						retwert = retwert * 25.4;
	          break;
	          
	default: retwert = groesse_x /pixel_pro_spalte;
					 break;
	}

return retwert;
}

/*---------------------------------------------------------------------------*/
public String getPaperBoxNames()
/*-----------------------------------------------------------------------------------------*/
{
String paperboxes = "";

PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
if( ps == null) return "";

if( !printer.equals("") )
	{
	PrintService[] printServices = PrinterJob.lookupPrintServices();
	for(int i=0;i<printServices.length;i++)
		{
		if( printServices[i].getName().equals(printer) )
			{
			ps = printServices[i];
			break;		
			}
		}
	}

Media[] mediaArray = (Media[])ps.getSupportedAttributeValues(Media.class,null,null);
	
for(int j = 0;j < mediaArray.length;j++)
	{
	if( mediaArray[j] instanceof MediaTray )
		{	
		MediaTray t = (MediaTray)mediaArray[j];
		if( !paperboxes.equals("") ) paperboxes += ";";
		paperboxes += t.toString();
		}
	}	
	
return paperboxes;
}

/*---------------------------------------------------------------------------*/
public int getPaperBoxNumber(String name)
/*-----------------------------------------------------------------------------------------*/
{
String papers = getPaperBoxNames();	
int maxcounter = EbusStatic.__instcount(papers,";") + 1;
	
for(int i=1;i <= maxcounter;i++)
	{
	if( EbusStatic.substr(papers,";",i).equals(name)) return i;
	}

return -1;		
}

/*---------------------------------------------------------------------------*/
public String getPrinterNames(String trenner)
/*----------------------------------------------------------------------------*/
{
String printers = "";
String tr = "";

if( trenner.length() == 0)
	{
	tr = ";";
	}
else
	{
	tr = trenner.substring(0,1);
	}
			
PrintService[] printServices = PrinterJob.lookupPrintServices();
	
for(int i=0;i<printServices.length;i++)
	{
	if( i > 0) printers += tr;
	printers += printServices[i].getName();
	}

return printers;
}

/*---------------------------------------------------------------------------*/
public String holePreviewDatei()
/*----------------------------------------------------------------------------*/
{
try
	{
	if( previewFile == null ) return null;
	
	String zeile = "";
	String s = "";
	
  while(true) 
    {
    s = previewFile.readLine();
		if( s == null)
			{
			previewFile.close();
			previewFile = null;
			if( zeile.equals("") ) return null;
	    return zeile;
			}
			
	  zeile += s + "\n";
	  if( zeile.length() > 4000) return zeile;
    }
	}
	
catch(Exception e)
	{
	ebus.exception(e);
	previewFile = null;
	return null;
	}
}

/*---------------------------------------------------------------------------*/
public int  holenDatenVomServer(int maxlen)
/*---------------------------------------------------------------------------*/
{
try
	{
	RandomAccessFile raFile = new RandomAccessFile(temp_druckdatei , "rw");
	pageOffsets = new Vector(100,100);
	long total = 0;
	String zeile,probe;
	long fpointer = 0;
	String probe_key = "";
	int docCounter = 0;
	EbusIServer programmobject = (EbusIServer)ebus.programmobject;
	
	while(true)
		{
		zeile = programmobject.holePreviewDatei(ebus.user_nr,maxlen);

		if( zeile == null) break;
		
		total += zeile.length();
		int endIndex = zeile.indexOf("\n");
			  	  	
	    while(endIndex >= 0)
	    	{
	    	probe = zeile.substring(0,endIndex);	 
	    	raFile.writeBytes(probe + "\n");    	
	    	zeile = zeile.substring(endIndex + "\n".length());
	    	endIndex = zeile.indexOf("\n");
	    	
	    	if( probe.equals("###Document" ) )
					{
					docCounter++;
					continue;
					}	    	
	    	
	    	if( docCounter == 1 )
		    	{
					String key = EbusStatic.substr(probe,";",1);
					if( !key.equals(probe_key))
						{
						probe_key = key;
						ebus.__atoi(key);
						pageOffsets.add(new Long(fpointer));
						ebus.__mess(0,0,"Seitenaufbau..." + " " + pageOffsets.size());
						}
					fpointer = raFile.length();
					continue;
					}
				
	    	ebus.__mess(0,0,"Datenübertragung läuft ..." + " " + total); 
	    	}
		}
			
	raFile.close();	  
	pageOffsets.add(new Long(fpointer));
	pageCount = pageOffsets.size() - 1;
	}
	
catch(Exception e)
	{
	ebus.setErrorText(e);
	ebus.__sysmes(ebus.getString("Fehler") + ": " + ebus.e_errortext);
	ebus.__mess(0,0,"");
	return -1;
	}
	
ebus.__mess(0,0,"");
return 1;
}	

/*---------------------------------------------------------------------------*/
public int kopierenDatei(String source,String dest)
/*----------------------------------------------------------------------------*/
{
BufferedReader src;

try
	{
	src = new BufferedReader(new FileReader(source));
 	}
	
catch(Exception e)
	{
	ebus.setErrorText(e);
	ebus.__sysmes(ebus.getString("Fehler beim Öffnen der Datei") + " " + source + ": " + ebus.e_errortext);
	return -1;
	}

BufferedWriter dst;

try
	{
	dst = new BufferedWriter(new FileWriter(dest,true));
	}

catch(Exception e)
	{
	ebus.setErrorText(e);
	try { src.close(); } catch(Exception e1) {}
	ebus.__sysmes(ebus.getString("Fehler beim Öffnen der Datei") + " " + dest + ": " + ebus.e_errortext);
	return -1;
	}

try
	{
	String zeile;
	
	while(true)
		{
		zeile = src.readLine();
	
		if( zeile == null) break;
		dst.write(zeile);
		dst.newLine();	
		}
	
	dst.close();
	src.close();
	}

catch(Exception e)
	{
	ebus.setErrorText(e);
	try { dst.close(); } catch(Exception e1) {}
	try { src.close(); } catch(Exception e1) {}
	ebus.__sysmes(ebus.getString("Fehler beim Schreiben in die Datei") + " " + dest + ": " + ebus.e_errortext);
	return -1;
	}
	
return 1;
}

/*---------------------------------------------------------------------------*/
public int listeAnzeigen(int modus_par,int anzahl_par,int wartestart)
/*---------------------------------------------------------------------------*/
{
if( modus_par < 0 || modus_par > 24 || modus_par == 3 || modus_par == 4 ) modus_par = 1;
listMode = modus_par;
documentCount = anzahl_par;
if( documentCount < 1) documentCount = 1;

if( ebus.client != null && print_to_image.equals("") && !ebus.client_ist_applet )
	{
	try
		{
		previewFile = new RandomAccessFile(temp_druckdatei,"r");
		
		retcode = ebus.client.listeAnzeigen_cl(listMode,documentCount,orientation,wartestart);		
		}
		
	catch(Exception e)
		{
		ebus.exception(e);
		retcode = 7600;
		}
	return retcode;
	}
	
/* Druck im Preview-Modus */

retcode = 0;
akt_dokument = 1;

/*********************************************/
/* Vektor fuellen und Datei pruefen          */
/*********************************************/

preview = true;

String line = "";

try
	{
	previewFile = new RandomAccessFile(temp_druckdatei,"r");

  previewFile.seek(0);
  String header = previewFile.readLine();
  line = previewFile.readLine();
  
  if(!header.equals("###Document") ||
  	 EbusStatic.__instcount(line,";") < 1||
  	 EbusStatic.substr(line,";",2).charAt(0) != 'I')
	  {
	  // Datei ist nicht vorhanden oder nicht korrekt gefuellt
	  retcode = 7601;
	  closePreview();
	  return retcode;
	  }
	}		  
		  
catch(Exception e)
	{
	ebus.setErrorText(e);
	ebus.__sysmes(ebus.getString("Fehler beim Lesen der Datei") + " " + temp_druckdatei + ": " + ebus.e_errortext);
	}
		  
seitenHoehe     = ebus.__atod(EbusStatic.substr(line,";",3));
seitenBreite    = ebus.__atod(EbusStatic.substr(line,";",4));
groesse_y       = seitenHoehe;
groesse_x       = seitenBreite;
zeilen          = ebus.__atod(EbusStatic.substr(line,";",5));
spalten         = ebus.__atod(EbusStatic.substr(line,";",6));
pixel_pro_zeile = ebus.__atoi(EbusStatic.substr(line,";",7));
pixel_pro_spalte= ebus.__atoi(EbusStatic.substr(line,";",8));
offsetY         = ebus.__atod(EbusStatic.substr(line,";",9));
offsetX         = ebus.__atod(EbusStatic.substr(line,";",10));
rotation        = (int) ebus.__atod(EbusStatic.substr(line,";",11));
alignMode       = (int) ebus.__atod(EbusStatic.substr(line,";",12));
fontHoehe       = ebus.__atoi(EbusStatic.substr(line,";",13));
fontBreite      = ebus.__atoi(EbusStatic.substr(line,";",14));
	
if(ebusMain != null)
	{
	pageOffsets = new Vector(100,100);
	
	try
		{
		long fpointer = 0;
		String lastPage = "";
		int lfdNr = -1;

		previewFile.seek(0);  // Header ueberlesen
		previewFile.readLine();

		while(true)		  // Pageliste aufbauen
			{
			String zeile = previewFile.readLine();
			if(zeile == null) break;
		  	
		  if( zeile.charAt(0) == '#' && zeile.equals("###Document" ) ) break;
			line = zeile;
				
			String s = EbusStatic.substr(line,";",1);
			if( !s.equals(lastPage ))
				{
				if( ebus.__atoi(s) != lfdNr + 1) 
					{	
		      closePreview();
					retcode = 7601; 
					return retcode;
					}
				lastPage = s;
				lfdNr = ebus.__atoi(s);
				pageOffsets.add(new Long(fpointer));
				ebus.__mess(0,0,"Seitenaufbau..." + " " + pageOffsets.size());
				}
			fpointer = previewFile.getFilePointer();
			}
			
		pageOffsets.add(new Long(fpointer));
		pageCount = ebus.__atoi(line) + 1;
		ebus.__mess(0,0,"");
		}
		
	catch(Exception e)
		{
		ebus.setErrorText(e);
		ebus.__sysmes(ebus.getString("Fehler beim Lesen der Datei") + " " + temp_druckdatei + ": " + ebus.e_errortext);
		}
	}
	
scale_x = 1.0 / (1.0 * ebus.preview_zoom / 100);
scale_y = scale_x;
preview_pixel_pro_zeile = (int)(seitenHoehe / zeilen);
preview_pixel_pro_spalte = (int)(seitenBreite / spalten);
fontHoehe = preview_pixel_pro_zeile;

/*********************************************/
/* Button- und Textlabel erzeugen            */
/*********************************************/

if(!ebus.client_ist_applet && print_to_image.equals(""))
		{	
		toolbarPanel = new JPanel(null);
		toolbarPanel.addKeyListener(this);
		String printButtonText = ebus.getString("Drucken");
		printButton = new JButton("F" + listMode + " = " + printButtonText);
		
		printButton.addActionListener(
    new ActionListener() 
    	{
      public void actionPerformed(ActionEvent evt) 
      {
      drucken();
      }
      });
      
      if( printButtonText.length() > 0 )  printButton.setMnemonic (printButtonText.charAt(0));
      if( listMode > 0 ) printButton.addKeyListener(this);
      
			pageLabel = new JLabel("Seite 11111");
			currentPage = 1;
			pageLabel.setBorder(BorderFactory.createLineBorder(Color.black));
			pageLabel.setHorizontalAlignment(SwingConstants.CENTER);
			pageLabel.addKeyListener(this);			
			
			zoomBox = new JComboBox();
			zoomBox.addItem("25%");
			zoomBox.addItem("50%");
			zoomBox.addItem("60%");
			zoomBox.addItem("80%");
			zoomBox.addItem("90%");
			zoomBox.addItem("100%");
			zoomBox.addItem("125%");
			zoomBox.addItem("150%");
			zoomBox.addItem("200%");
			zoomBox.addItem("300%");
			zoomBox.addItem("400%");
			zoomBox.addItem("600%");
			zoomBox.addItem("800%");
			zoomBox.setEditable(true);
			zoomBox.setSelectedIndex(0);
			
			for(int i = 1;i < zoomBox.getItemCount();i++)
				{
				String s = (String)zoomBox.getItemAt(i);
				if( ebus.preview_zoom <= ebus.__atoi(s) && ebus.preview_zoom > ebus.__atoi((String)zoomBox.getItemAt(i-1)))	zoomBox.setSelectedIndex(i);		
				}
			 
			((JTextField)zoomBox.getEditor().getEditorComponent()).setText(ebus.preview_zoom + "%");
    	zoomBox.addActionListener(
    	new ActionListener() 
    		{
      	public void actionPerformed(ActionEvent evt) 
      		{
      		JTextField field = (JTextField)zoomBox.getEditor().getEditorComponent();
      		
      		int neu_zoom = ebus.__atoi(field.getText());
      		if(neu_zoom < 1 || neu_zoom > 2000 ) neu_zoom = ebus.preview_zoom;
      		
      		ebus.preview_zoom = neu_zoom;
					field.setText(ebus.preview_zoom +  "%");
	
					double x = 1.0 / (1.0 * neu_zoom / 100);
						
					if( x != scale_x)
						{
						scale_y = x;
						scale_x = x;
						SwingUtilities.invokeLater(
							new Runnable() 
								{
								public void run()
									{									
									updatePreviewSize();
									contentPanel.repaint();
									scrollPane.getViewport().revalidate();		
									}
								});
						}
      	  }
      	});

      int x_pos = 5;
      int y_pos = 3;

			Dimension pr_button =   printButton.getPreferredSize();
			Dimension textLabel =   pageLabel.getPreferredSize();
			textLabel.width   += 2 * ebus.pixel_spalte;    	 	 
			pageLabel.setBounds(x_pos,y_pos,textLabel.width,pr_button.height);
    	pageLabel.setText(ebus.getString("Seite" + " 1"));
    	
    	x_pos += 10 + textLabel.width;
    	textLabel.width = ebus.mainframe.getContentPane().getGraphics().getFontMetrics(zoomBox.getFont()).stringWidth("9999%") * 2;
      zoomBox.setBounds(x_pos,y_pos,textLabel.width,pr_button.height);
			
			x_pos += 10 + textLabel.width;
			printButton.setBounds(x_pos,y_pos,pr_button.width,pr_button.height);
			x_pos += 10 + pr_button.width;				
			
			toolbarPanel.setPreferredSize(new Dimension(x_pos,pr_button.height + 6));

			toolbarPanel.add(pageLabel);
			toolbarPanel.add(zoomBox);
			if( listMode > 0 ) toolbarPanel.add(printButton);	
			
			if( documentCount > 1 )
				{
				String txt = ebus.getString("Blättern vorwärts");
				nextButton = new JButton("F3 = " + txt);
				nextButton.addActionListener(
    		new ActionListener() 
    			{
      		public void actionPerformed(ActionEvent evt) 
      			{
      			retcode = blaettern(1);
						if(retcode != 0) abortPreview();
	      		}

      		});
      
      	nextButton.addKeyListener(this);

    		txt = ebus.getString("Blättern rückwärts");
				prevButton = new JButton("F4 = " + txt);
				prevButton.addActionListener(
    		new ActionListener() 
    			{
      		public void actionPerformed(ActionEvent evt) 
      			{
      			retcode = blaettern(-1);
						if(retcode != 0) abortPreview();
	      		}

      		});
      
      	prevButton.addKeyListener(this);
				prevButton.setEnabled(false);
				
				Dimension buttonGroesse =   nextButton.getPreferredSize();
	    	nextButton.setBounds(x_pos,y_pos,buttonGroesse.width,buttonGroesse.height);
	    	int x_pos2 = x_pos + 10 + buttonGroesse.width;
	    	buttonGroesse =   prevButton.getPreferredSize();
	    	prevButton.setBounds(x_pos2,y_pos,buttonGroesse.width,buttonGroesse.height);

	    	toolbarPanel.add(nextButton);
	    	toolbarPanel.add(prevButton);
				}
			
/*********************************************/
/* Buttoniconbar sperren                     */
/*********************************************/

			for(int i=0;i <= 7;i++)
				{
				ebus.disableStandardIcon(i,0);
				}

	    EbusIcon[] eb_ic = new EbusIcon[25];
	    
	    int akt_icon_typ = ebus.akt_icon_typ;
			int akt_icon_uprogNr = ebus.akt_icon_uprogNr;

	    for(int i = 1;i <= ebus.mainframe_maxicons;i++)
				{
				eb_ic[i] = new EbusIcon(i,null,ebus,"","");

				eb_ic[i].icon_nr      = ebus.toolBarIcons[i].icon_nr;
				eb_ic[i].icon         = ebus.toolBarIcons[i].icon;
				eb_ic[i].icondatei    = ebus.toolBarIcons[i].icondatei;
				eb_ic[i].tooltip      = ebus.toolBarIcons[i].tooltip;
				eb_ic[i].standardIcon = ebus.toolBarIcons[i].standardIcon;
				eb_ic[i].standardDisabled = ebus.toolBarIcons[i].standardDisabled;
				eb_ic[i].disabled     = ebus.toolBarIcons[i].disabled;
				eb_ic[i].iconmode     = ebus.toolBarIcons[i].iconmode;
				eb_ic[i].pressed      = ebus.toolBarIcons[i].pressed;
				eb_ic[i].typ          = ebus.toolBarIcons[i].typ;
				eb_ic[i].macroNr      = ebus.toolBarIcons[i].macroNr;
				eb_ic[i].helptext     = ebus.toolBarIcons[i].helptext;
				
				ebus.toolBarIcons[i].icondatei = "leer.gif";
  		  ebus.changeIcon(0,i,-1,"");
				}

/*********************************************/
/* Fenster erzeugen                          */
/*********************************************/
		
		frame = new JFrame();
		
		String titel = ebus.getString("Druckvorschau");
		if(documentCount > 1)
			{
			titel += " " + ebus.getString("Dokument") + " 1 " + ebus.getString("von") + " " + documentCount;
			}

		frame.setTitle(titel);

		ImageIcon icon = EbusImage.getImageIcon(ebus,"print.gif",false);
		if( icon != null) frame.setIconImage(icon.getImage());

		/***********************************************************************************/
		/* ContentPanel erzeugen                                                           */
		/***********************************************************************************/
		
		contentPanel = new JPanel()
			{
  		public void paintComponent(Graphics g) 
				{
				super.paintComponent(g);
				if( !preview || pageOffsets == null) return;

				// sichtbare Seiten mit dem Zoomfaktor ausgeben
				Graphics2D g2 = (Graphics2D)g.create();
				g2.scale(1.0 / scale_x,1.0 / scale_y);

				double pageHeight = seitenHoehe / scale_y;
				int firstPage = 0;
				int endPage = pageCount - 1;
				Rectangle clip = g.getClipBounds();
				if( clip != null && pageHeight > 0)
					{
					firstPage = (int)(clip.y / pageHeight);
					endPage = (int)((clip.y + clip.height) / pageHeight);
					}
				if( firstPage < 0) firstPage = 0;
				if( endPage > pageCount - 1) endPage = pageCount - 1;

				for(int page = firstPage;page <= endPage;page++)
					{
					try
						{
						EbusPrintJob.this.print(g2,null,page);
						}
					catch(Exception e)
						{
						ebus.exception(e);
						}
					}

				g2.dispose();
				}
			};

		updatePreviewSize();
		contentPanel.addKeyListener(this);
		frame.addFocusListener(new FocusListener()
			{
			public void focusGained(FocusEvent e) 
				{
				}
 
			public void focusLost(FocusEvent e) 
				{
				scrollPane.getViewport().revalidate();		
				}
			});
		
		frame.addWindowListener(new WindowListener()
			{
			public void windowOpened(WindowEvent we) 
				{
				}
			public void windowIconified(WindowEvent we) 
				{
				}
			public void windowDeiconified(WindowEvent we) 
				{
				}
			public void windowClosed(WindowEvent we) 
				{
				}
			public void windowActivated(WindowEvent we) 
				{
				}
			public void windowDeactivated(WindowEvent we) 
				{
				}
			public void windowClosing(WindowEvent we) 
				{
				}
			});
		frame.addFocusListener(new EbusPrintJobFocusListener(this));
		frame.addWindowListener(new EbusPrintJobWindowListener(this));
						
		frame.setResizable(true);
		contentPanel.setBackground(Color.white);

		scrollPane = new JScrollPane(contentPanel);
		scrollPane.getHorizontalScrollBar().addKeyListener(this);
		scrollPane.getVerticalScrollBar().addKeyListener(this);
		
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
			{
			public void adjustmentValueChanged(AdjustmentEvent e) 
				{
				updatePageLabel();	
				}
			}); 
			
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(toolbarPanel,BorderLayout.NORTH);
		frame.getContentPane().add(scrollPane,BorderLayout.CENTER);
		frame.getContentPane().addKeyListener(this);

		Point main_point = ebus.mainframe_ScrollPane.getLocationOnScreen();
		if( ebus.mainEbusWindow.splitpanes.size() > 0 ) main_point = ebus.split_Panel.getLocationOnScreen();

		frame.pack();

		int hoehe = frame.getSize().height;
		int breite = frame.getSize().width + scrollPane.getVerticalScrollBar().getMaximumSize().width;

		int hoehemax = ebus.mainframe_ScrollPane.getSize().height;
		int breitemax = ebus.mainframe_ScrollPane.getSize().width;	

		if( ebus.mainEbusWindow.splitpanes.size() > 0 ) 
			{
			hoehemax = ebus.split_Panel.getSize().height;
			breitemax = ebus.split_Panel.getSize().width;
			}

		if( breite > breitemax ) breite = breitemax;
		hoehe = (int)(hoehemax - 2);

		if( hoehe < 100) hoehe = 100;

		frame.setSize(new Dimension(breite,hoehe));

		Point bildschirm_point = ebus.berechneWindowpos(0.0,0.0,hoehe,breite);
		Toolkit tk = Toolkit.getDefaultToolkit();
		tk.getScreenSize();

		if( bildschirm_point.x < main_point.x ) bildschirm_point.x = main_point.x;
		if( bildschirm_point.y < main_point.y + 1) bildschirm_point.y = main_point.y + 1;
		frame.setLocation(bildschirm_point.x,bildschirm_point.y);

		window = new EbusWindow(ebus,7,1,frame,selfRef,contentPanel);
		ebus.windows.add(window);

		scrollPane.getViewport().revalidate();
		frame.setVisible(true);

		frame.requestFocus();
		if( listMode > 0 )
			{
			printButton.requestFocus();
			}
		else
			{
			pageLabel.requestFocus();
			} 		  					
		refreshTimer = new Timer(2000,     					
				new ActionListener() 
				{
				public void actionPerformed(java.awt.event.ActionEvent evt) 
					{
					refreshTimer.stop();
					
					if( frame != null)
						{
						frame.invalidate();
						frame.repaint();
						printButton.requestFocus();	
						}
					}
				});
			  				    	
		refreshTimer.start();
		ebus.preview_laeuft = true;
		try
			{
			synchronized(preview_sync)
	      	{
	      	if(preview_beendet == false) preview_sync.wait();
	      	}
			}			                   
	
	 	catch(Exception e)
	 		{
	    ebus.exception(e);  
	    ebus.setErrorText(e);
	    retcode = 7600;
	    }

		ebus.preview_laeuft = false;

		ebus.akt_icon_typ = akt_icon_typ;
		ebus.akt_icon_uprogNr = akt_icon_uprogNr;

		for(int i = 1;i <= ebus.mainframe_maxicons;i++)
			{
			ebus.toolBarIcons[i].icon_nr   = eb_ic[i].icon_nr;
			ebus.toolBarIcons[i].icon    = eb_ic[i].icon;
			ebus.toolBarIcons[i].icondatei = eb_ic[i].icondatei;
			ebus.toolBarIcons[i].tooltip = eb_ic[i].tooltip;
			ebus.toolBarIcons[i].standardIcon = eb_ic[i].standardIcon;
			ebus.toolBarIcons[i].standardDisabled = eb_ic[i].standardDisabled;
			ebus.toolBarIcons[i].disabled = eb_ic[i].disabled;
			ebus.toolBarIcons[i].iconmode = eb_ic[i].iconmode;
			ebus.toolBarIcons[i].pressed = eb_ic[i].pressed;
			ebus.toolBarIcons[i].typ = eb_ic[i].typ;
			ebus.toolBarIcons[i].macroNr = eb_ic[i].macroNr;
			ebus.toolBarIcons[i].helptext = eb_ic[i].helptext;
	
			ebus.toolBarIcons[i].setIcon(ebus.toolBarIcons[i].icon,ebus.toolBarIcons[i].icondatei);
			}

		for(int i=0;i <= 7;i++)
			{
			ebus.enableStandardIcon(i,0);
			}
			
		return retcode;
		}

String file;
String extension;

if (print_to_image.equals("") == false)
		{
		file = print_to_image;
		extension = "jpeg";		
		
		for( int i = file.length();i>0;i--)
			{
			if( file.charAt(i-1) == '.')
				{
				extension = file.substring(i).toLowerCase();
				if( extension.equals("jpg")) extension = "jpeg";
				file = file.substring(0,i-1);
				break;
				}
    	}
		}
	else
		{
		file = ebusMain.__tempnam("");
		if( file.endsWith(".") ) file = ebusMain.__rstrip(file,1);
		extension = "png";
		ebusMain.loesch_dateien.add(file);
		}
	
	saveAsImages((int)(seitenHoehe),(int)(seitenBreite),file,extension);
	
	if( print_to_image.equals("") == false ) return retcode;
			
	/* Zielseite fuer Datei zusammenbauen  */
			
	String htmlFile = ebusMain.__tempnam("html");
	String urlString   = "";
	
	try
		{
		BufferedWriter bw = new BufferedWriter(new FileWriter(htmlFile,true));
		bw.write("<HTML>");
		bw.newLine();
		bw.write("<HEAD>");
		bw.newLine();
		bw.write("<TITLE> </TITLE>");
		bw.newLine();
		bw.write("</HEAD>");
		bw.newLine();
		bw.write("<BODY>");
		bw.newLine();

		for( int i =1;i <= pageCount;i++)
			{
			bw.write("<IMG src=\"" +  file + "_" + i + ".png\">");
			bw.newLine();
			bw.write("<BR>");
			bw.newLine();
			}
				
		bw.write("<SCRIPT Language=\"JavaScript\"> window.print(); </SCRIPT>");
		bw.newLine();
		bw.write("</BODY>");
		bw.newLine();
		bw.write("</HTML>");
		bw.newLine();
	
		bw.close();
		urlString = new File(htmlFile).toURL().toString();
		ebusMain.loesch_dateien.add(htmlFile);
		}

	catch(Exception e)
		{
		ebus.exception(e);
		return retcode;
		}
		
	/* Fenster aufrufen */

	ebusMain.__show_document(urlString,"_blank");
 	return retcode;
}

/*---------------------------------------------------------------------------*/
public void loeschenTempDateien()
/*---------------------------------------------------------------------------*/
{
try
	{
	if( tempWriter != null) 
		{
		tempWriter.close();
		tempWriter = null;
		}

	if( previewFile != null)
		{
		previewFile.close();
		previewFile = null;
		}

	if( macroFile != null )
		{
		new File(macroFile).delete();
		macroFile = null;
		}
		
	if( temp_druckdatei != null) 
		{
		new File(temp_druckdatei).delete();
		temp_druckdatei = null;
		}
	}
	
catch(Exception e)
	{
	ebus.setErrorText(e);
	}
}

/*---------------------------------------------------------------------------*/
public int newLine()
/*---------------------------------------------------------------------------*/
{
add(1,   "n");
return 1;
}

/*---------------------------------------------------------------------------*/
public int out(String strin,double spalte,boolean spaceParm,boolean justifyParm)
/*---------------------------------------------------------------------------*/
{
int abs_spalte;
abs_spalte = (int) spalte;

if( ebusMain.conv_fl == 0 )
	{
	strin = EbusStatic.convertString(ebusMain,strin);
	}

int seitenvorschub = strin.indexOf((char) 12);
			
if(seitenvorschub == 0) 
	{
	if(!ignore_chr12)
		{
		add(1,   "1;");
		druck_seite++;
		}
		
	if( strin.length() > 1)
		{
	  return out(strin.substring(1),spalte,spaceParm,justifyParm);
		}
	else
		{
		return 1;
		}
	}

if (seitenvorschub > 0) 
	{
	add(1,   "S;" +  abs_spalte + ";"
		             + strin.substring(0,seitenvorschub));
		                     
	if(!ignore_chr12)
		{
		add(1,   "1;");
		druck_seite++;
		}
		
	if(strin.length() > seitenvorschub + 1)
		{
		return out(strin.substring(seitenvorschub+1),spalte,spaceParm,justifyParm);
		}
	else
		{
		return 1;
		}
	}

if(strin.length() > 0)
	{
	if( justifyParm)
		{
		add(1, "j;" + spalte + ";" + strin);
		}
	else if( spaceParm)
		{
		add(1, "s;" + spalte + ";" + strin);		
		}
	else
 		{
 		add(1, "S;" +  abs_spalte + ";" + strin);
		}
	}
return 1;
}

/*---------------------------------------------------------------------------*/
private void refreshPrinterSetup()
/*---------------------------------------------------------------------------*/
{
if( ebusMain != null) 
	{
	dpi_x = ebusMain.eb_lp_dpi_x;
	dpi_y = ebusMain.eb_lp_dpi_y;
	}
	
if( dpi_x < 72)	dpi_x = 72;
if( dpi_y < 72)	dpi_y = 72;
	
scale_x = 72.0 / dpi_x;
scale_y = 72.0 / dpi_y;

PrintService[] printServices = PrinterJob.lookupPrintServices();
for(int i=0;i<printServices.length;i++)
	{
	if( printServices[i].getName().equals(printer))
		{
		try
			{
			printerJob.setPrintService(printServices[i]);
			printService = printServices[i];
			}
			
		catch(Exception e)
		  {
		  ebus.exception(e);
	    }
		}
	}

pageFormat = printerJob.defaultPage();

if( ebusMain != null)
	{
	orientation = ebusMain.eb_lp_orientation;
	}
	
if( orientation == 1 ) pageFormat.setOrientation(PageFormat.PORTRAIT);
if( orientation == 2 ) pageFormat.setOrientation(PageFormat.LANDSCAPE);

Paper paper = pageFormat.getPaper();
paper.setImageableArea(0,0,paper.getWidth(),paper.getHeight());
pageFormat.setPaper(paper);

pageFormat = printerJob.validatePage(pageFormat);

imageableTop  = pageFormat.getImageableY() / scale_y;	/* Koordinaten-Offsets */
imageableLeft = pageFormat.getImageableX() / scale_x;
groesse_y = (pageFormat.getImageableHeight() - offsetY) / scale_y;
groesse_x = (pageFormat.getImageableWidth() - offsetX) / scale_x;

updateFontSizes();
}

/*---------------------------------------------------------------------------*/
private void updateFontSizes()
/*---------------------------------------------------------------------------*/
{
pixel_pro_zeile  = (int)(groesse_y / zeilen);
pixel_pro_spalte = (int)(groesse_x / spalten);
fontHoehe = pixel_pro_zeile;

if( ebusMain != null )
	{
	if( ebusMain.eb_lpfontheight > 0 ) fontHeightTwips = ebusMain.eb_lpfontheight;
	}
	
if( fontHeightTwips != 0)
	{
	if( preview )
		{
		fontHoehe = (int)(fontHeightTwips/20);
		}
	else
		{	 
		fontHoehe = (int)(fontHeightTwips/20/scale_y);
		}	
	}

if( ebusMain != null )
	{
	fontWidthTwips = ebusMain.eb_lpfontwidth;
	}

if( fontWidthTwips != 0)
	{
	if( preview )
		{
		fontBreite = (int)(fontWidthTwips/20.0);
		}
	else
		{	 
		fontBreite = (int)(fontWidthTwips/20.0/scale_x);
		}
	}
else
	{
	fontBreite = 0;
	}	
}

/*---------------------------------------------------------------------------*/
final void closePreview()
/*---------------------------------------------------------------------------*/
{
synchronized(preview_sync)
	{
	preview_beendet = true;
	preview_sync.notify();
	}
	
synchronized(ebus.windows)
	{
	for(int i=1;i < ebus.windows.size();i++)
		{
		EbusWindow w = (EbusWindow)ebus.windows.elementAt(i);

		if( w == window)
			{
			synchronized(ebus.windows)
				{
				ebus.windows.removeElementAt(i);
				}
			break;
			}
		}
	}
}

/*---------------------------------------------------------------------------*/
public int print(Graphics g,PageFormat pageformat,int page) throws PrinterException
/*---------------------------------------------------------------------------*/
{
boolean drawed = false;
double p_spalten = 0.0;
double p_zeilen = 0.0;
char cmd = ' ';
tab = 0; rowOffset = 0; columnOffset = 0;

Graphics2D g2 = (Graphics2D)g;

if ( measuring)
	{
	// nur ein Graphics-Objekt fuer die Textmessung besorgen
	graphics2D = (Graphics2D)g2.create();
	graphics2D.scale(1.0/scale_x,1.0/scale_y);
	return Printable.NO_SUCH_PAGE;
	}

if ( page >= pageCount) 
	{
	return Printable.NO_SUCH_PAGE;
	}

if( !preview )
	{
	g2.scale(scale_x,scale_y);
	ebus.__mess(0,0,"Drucken Seite" + " " + (page + 1));
	}
	
long fpointer   = ((Long)(pageOffsets.elementAt(page))).longValue();
long endpointer = ((Long)(pageOffsets.elementAt(page+1))).longValue();

if( !preview )
	{
	g2.translate((int)(pageFormat.getImageableX()),(int)(pageFormat.getImageableY()));
	}

try
	{
	previewFile.seek(fpointer);
	
	while(previewFile.getFilePointer() < endpointer)
		{
		String cmd_line = previewFile.readLine();
		int lineNr = ebus.__atoi(cmd_line);
		if( cmd_line.charAt(0) != '#') cmd = EbusStatic.substr(cmd_line,";",2).charAt(0);

		// Einstellungen werden beim Drucken auch aus anderen Seiten uebernommen
		boolean druckzeile = false;
		if( !preview && (cmd == 'F' || cmd == 'G' || cmd == 'M' || cmd == 'O' ||
		                 cmd == 'P' || cmd == 'T' || cmd == 'h' || cmd == 'w')) druckzeile = true;
		    
		if( druckzeile == false && lineNr != page) continue;
		
		if( druckzeile == false ) drawed = true;

		int zeilenPixel;
		int spaltenPixel;
			
		if(renderingToImage)
			{
			p_zeilen = 0;
			p_spalten = 0;
			zeilenPixel = pixel_pro_zeile;
			spaltenPixel = pixel_pro_spalte;
			}
		else if( preview == false ) 
			{
			p_zeilen  = imageableTop + (offsetY / scale_y);
			p_spalten = imageableLeft + (offsetX / scale_x);
			zeilenPixel  = pixel_pro_zeile;
			spaltenPixel = pixel_pro_spalte;
			}
		else
			{
			zeilenPixel  = preview_pixel_pro_zeile;
			spaltenPixel = preview_pixel_pro_spalte;
			}

		switch(cmd)
			{
			case '1'  :  if( preview )
			             	{
			             	int seitenAnfang = (int)((page + 1) * seitenHoehe);
			             	g2.setColor(Color.BLACK);
       			    	 	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
				         	g2.drawLine(0, seitenAnfang,(int)seitenBreite ,seitenAnfang );
				         	}
	   	   			 
	   	   			 tab = 0; 
	   	   			 rowOffset = 0;
	   	   			 columnOffset = 0;
				 			   continue;

			case 'C': 
				{
				int typ 			= ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				double y 			= ebus.__atod(EbusStatic.substr(cmd_line,";",4));
				double x 			= ebus.__atod(EbusStatic.substr(cmd_line,";",5));
				double radius = ebus.__atod(EbusStatic.substr(cmd_line,";",6));
				int linienstaerke = ebus.__atoi(EbusStatic.substr(cmd_line,";",7));
				int ausgefuellt  = ebus.__atoi(EbusStatic.substr(cmd_line,";",8));
				int color_v  	= ebus.__atoi(EbusStatic.substr(cmd_line,";",9));
				int color_h  	= ebus.__atoi(EbusStatic.substr(cmd_line,";",10));
				int color_b  	= ebus.__atoi(EbusStatic.substr(cmd_line,";",11));
							
				y = convertUnits(1,typ,y,1);    
				x = convertUnits(2,typ,x,1); 
				radius = convertUnits(2,typ,radius,1);        		                
		
				if(preview) y += (int)(page * seitenHoehe);  

				double yStart =  y - radius;
				double xStart =  x - radius;
				double durchmesser = 2 * radius; 

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setColor(new Color(color_v & 0xFF,color_h & 0xFF,color_b & 0xFF));
				if( ausgefuellt != 0)
					{
					g2.fillOval((int)(xStart + p_spalten), (int)(yStart + p_zeilen),(int)durchmesser,(int)durchmesser);
					continue;
					}
				g2.setStroke(new BasicStroke(linienstaerke));
				g2.drawOval((int)(xStart + p_spalten), (int)(yStart + p_zeilen),(int)durchmesser,(int)durchmesser);	
				continue;
				}

			case 'F':   fontStyle = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				    applyFont(g2,true);
  			  	if( preview)
  			  		{
					  	updatePreviewSize();
	        	scrollPane.getViewport().revalidate();   											  		
  			  		}
				 			continue;

			case 'G':   zeilen = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				    spalten = ebus.__atoi(EbusStatic.substr(cmd_line,";",4));
				    pixel_pro_zeile = (int)(groesse_y / zeilen);
				    pixel_pro_spalte = (int)(groesse_x / spalten);
				    preview_pixel_pro_zeile = (int)(seitenHoehe / zeilen);
				    preview_pixel_pro_spalte = (int)(seitenBreite / spalten);
				    if( preview )
				    	{
				    	fontHoehe = preview_pixel_pro_zeile;
				    	fontBreite = preview_pixel_pro_spalte;
				    	}
				    else
				    	{
				    	fontHoehe = pixel_pro_zeile;
				    	fontBreite = pixel_pro_spalte;
				    	}
				    applyFont(g2,true);
				    if( preview )
				    	{
				    	updatePreviewSize();
				    	scrollPane.getViewport().revalidate();
				    	}
				    continue;

			case 'I':   applyInfoLine(cmd_line);
				 			continue; 

			case 'L':
				{
				int typ = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				double y1 = ebus.__atod(EbusStatic.substr(cmd_line,";",4));
				double x1 = ebus.__atod(EbusStatic.substr(cmd_line,";",5));
				double y2 = ebus.__atod(EbusStatic.substr(cmd_line,";",6));
				double x2 = ebus.__atod(EbusStatic.substr(cmd_line,";",7));
				int staerke = ebus.__atoi(EbusStatic.substr(cmd_line,";",8));
				int color_v  = ebus.__atoi(EbusStatic.substr(cmd_line,";",9));
				int color_h  = ebus.__atoi(EbusStatic.substr(cmd_line,";",10));
				int color_b  = ebus.__atoi(EbusStatic.substr(cmd_line,";",11));
															
				y1 = convertUnits(1,typ,y1,1);
				x1 = convertUnits(2,typ,x1,1);        		                
				y2 = convertUnits(1,typ,y2,1);
				x2 = convertUnits(2,typ,x2,1);
				int linien = (int)convertUnits(1,1,staerke,0);
															 
				if(preview) 
					{
					y1 += (int)(page * seitenHoehe);
					y2 += (int)(page * seitenHoehe);
					}			        					 
	      		 	
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
				g2.setColor(new Color(color_v & 0xFF,color_h & 0xFF,color_b & 0xFF));
				g2.drawLine((int)(x1 + p_spalten), (int)(y1 + p_zeilen),(int)(x2 + p_spalten), (int)(y2 + p_zeilen));

				int anzahl = linien;
				if( preview )
					{
					anzahl--;
					}
				else
					{
					anzahl--;
					}

				// weitere Linien abwechselnd unter- und oberhalb zeichnen
				int versatz = 1;
				while( anzahl > 0 )
					{
					anzahl--;
					g2.drawLine((int)(x1 + p_spalten), (int)(y1 + versatz + p_zeilen),(int)(x2 + p_spalten), (int)(y2 + versatz + p_zeilen));
					if( versatz > 0)
						{
						versatz = -versatz;
						continue;
						}
					versatz = -versatz + 1;
					}
				continue;
				}

			case 'M':   alignMode = (int)ebus.__atod(EbusStatic.substr(cmd_line,";",3));
				    continue;
				 			
			case 'N':
				{
				String fontname = EbusStatic.__loeblank(EbusStatic.substr(cmd_line,";",3));
				if(!fontname.equals("")) 
					{
					fontName = fontname;
					applyFont(g2,true);
					}
				    	
				if(preview)
					{
					updatePreviewSize();
					scrollPane.getViewport().revalidate();			
					}
				continue;
				}

			case 'O':   rotation = (int)ebus.__atod(EbusStatic.substr(cmd_line,";",3));
				    applyFont(g2,true);
				    continue;

			case 'P':
				{
				int vorne = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));  
				int hinten = ebus.__atoi(EbusStatic.substr(cmd_line,";",4));
				         			
				if( vorne >= 0 && vorne < ebus.color.length &&
					  hinten >= 0 && hinten < ebus.color.length )
					{
					foreground = ebus.color[vorne];
					background = ebus.color[hinten];
					}
				continue;
				}

			case 'R': 
				{
				int typ 		= ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				double y 		= ebus.__atod(EbusStatic.substr(cmd_line,";",4));
				double x 		= ebus.__atod(EbusStatic.substr(cmd_line,";",5));    
				double h 		= ebus.__atod(EbusStatic.substr(cmd_line,";",6));
				double w 		= ebus.__atod(EbusStatic.substr(cmd_line,";",7));
				int color_v  	= ebus.__atoi(EbusStatic.substr(cmd_line,";",8));
				int color_h  	= ebus.__atoi(EbusStatic.substr(cmd_line,";",9));
				int color_b  	= ebus.__atoi(EbusStatic.substr(cmd_line,";",10));
												
				y = convertUnits(1,typ,y,1);    
				x = convertUnits(2,typ,x,1);	        	 
				h = convertUnits(1,typ,h,0);
				w = convertUnits(2,typ,w,0);
												
				if(preview) y += (int)(page * seitenHoehe);  

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
				g2.setColor(new Color(color_v & 0xFF,color_h & 0xFF,color_b & 0xFF));
				g2.fillRect((int)(p_spalten + x), (int)(p_zeilen + y),(int)w,(int)h);
				continue;
				}

			case 'S':
			case 'j':
			case 's':
				{
				double breite = ebus.__atod(EbusStatic.substr(cmd_line,";",3));
				int breite_byte = (int)breite * spaltenPixel;
				double space = 0.0;
				String zeile = cmd_line.substring(cmd_line.indexOf(';',cmd_line.indexOf(';',cmd_line.indexOf(';')+1)+1)+1);
				if(zeile.length() == 0) continue;

				g2.setFont(currentFont);

				/*-----------------------------------------------------*/
				/* Justification                                       */
				/*-----------------------------------------------------*/

				if(breite > 0 )
					{
					if( fixedFont == 1 && fontSwitched == false)
						{
						if( zeile.length() > breite)
							{
							zeile = zeile.substring(0,(int)breite);
							}
						else
							{
							space = (breite-zeile.length())/2.0;
							}
						}
					else
						{  
						// Bei nicht fixed font wird die Laenge ueber die Pixelbreite geprueft
						while (zeile.length() > 1 && g2.getFontMetrics().stringWidth(zeile) > breite_byte) 
							{
							zeile = zeile.substring(0,zeile.length() - 1);
							}
						space = (breite_byte - g2.getFontMetrics().stringWidth(zeile)) / 2;
						}
					}

				if( cmd != 's' || space < 0) space = 0.0;
				if( alignMode != 0 ) space = -space;

				/*-----------------------------------------------------*/
				/* Schleife ueber die ascii-Zeichen der Zeile lesen    */
				/* (Durchgang 1: Linienzeichen)                        */
				/*-----------------------------------------------------*/

				int startx = 0;
				int endx = 0;
				int starty = 0;

				for(int i = 0;i < zeile.length();i++)
					{
					char geprueft = zeile.charAt(i);

					if( geprueft < 32)	// low value
						{
						zeile = zeile.substring(0,i) + " " + zeile.substring(i+1);

						starty = (int)(rowOffset + p_zeilen);
						if(preview)
							{
							starty += (int)(page * seitenHoehe);
							}
						int linieX = (int)(columnOffset + p_spalten + i * spaltenPixel);

						int lineWidth = 1;
						if( !preview ) lineWidth = (int)(1.0 / scale_y);
					          
						EbusStatic.drawLinienZeichen(g2,zeilenPixel,spaltenPixel,starty,linieX,geprueft,lineWidth);
						}
					}

				String text = EbusStatic.__loeblank(zeile);
				if(text.equals("")) continue;

				/*-----------------------------------------------------*/
				/* Eurozeichen ersetzen                                */
				/*-----------------------------------------------------*/

				for (int i = 0;i < text.length();i++) 
					{ 
					if( text.charAt(i) == '\u0080') 
						{                              
						text = text.substring(0,i) + ebus.euroString.substring(0,1) + text.substring(i+1);
						}
					}

				boolean unterstreichen = false;
				if( (cachedFontStyle & 4) != 0) unterstreichen = true;

				/*-----------------------------------------------------*/
				/* Fall 1 : Fixed Font vorhanden                       */
				/*-----------------------------------------------------*/

				if( fixedFont == 1 && fontBreite > 0 && fontSwitched == false && rotation == 0)
					{
					if( cmd == 'j')
						{
						int pos = -1;
						while( text.length() < breite )
							{
							pos = text.indexOf(' ',pos+1);
							if( pos < 0 ) 
								{
								pos = text.indexOf(' ');
								if( pos < 0) break;
								}
							text = text.substring(0,pos) + " " + text.substring(pos);

							while(text.charAt(pos) == ' ') pos++;
							}
						}

					for( int i= 0;i < text.length();i++)
						{
						int zeichenX = (int)(columnOffset + p_spalten + (i + space) * spaltenPixel);
						starty = (int)((preview ? page * seitenHoehe : 0) + rowOffset + p_zeilen + g2.getFontMetrics().getAscent());

						if( alignMode != 0 && cmd != 'j') 
							{
							zeichenX -= (text.length()-1) * spaltenPixel;
							}
									              	
						if( !background.equals(Color.white) )
							{
							g2.setColor(background);
							g2.fillRect(zeichenX, starty + g2.getFontMetrics().getDescent() - zeilenPixel, spaltenPixel, zeilenPixel);
							}
								 	 	 			
						g2.setColor(foreground);
						g2.drawString(text.substring(i,i+1),zeichenX,starty);
						}

					if( unterstreichen )
						{
						if( alignMode != 0 && cmd != 'j')
							{
							endx = (int)(columnOffset + p_spalten + spaltenPixel);
							startx = endx - text.length() * spaltenPixel;                     	
							}
						else
							{		
							startx = (int)(columnOffset + p_spalten);
							endx   = startx + text.length() * spaltenPixel;	
							}
						}
					}

				/*-----------------------------------------------------*/
				/* Fall 2  : Nicht fixed Font                          */
				/*-----------------------------------------------------*/

				else
					{
					int textX = (int)(columnOffset + p_spalten + space);
					starty = (int)(rowOffset + p_zeilen + g2.getFontMetrics().getAscent());

					if(preview)
						{
						starty += (int)(page * seitenHoehe);
						}

					if(alignMode != 0 && cmd != 'j') 
						{
						textX = textX - g2.getFontMetrics().stringWidth(text) + spaltenPixel - 1;
						}                         

					if( cmd == 'j')	
						{
						text = EbusStatic.__loeblank(text);
							 		 			    						        
						int pos = -1;
						while( g2.getFontMetrics().stringWidth(text) < breite_byte )
							{
							pos = text.indexOf(' ',pos+1);
							if( pos < 0 ) 
								{
								pos = text.indexOf(' ');
								if( pos < 0) break;
								}
							text = text.substring(0,pos) + " " + text.substring(pos);
								     								
							while(text.charAt(pos) == ' ') pos++;
							}

						// letztes Wort rechtsbuendig ausgeben
						int j;
						for(j = text.length()-1;j >= 0 && text.charAt(j) != ' ';j--)
							{
							}

						String z1;
						String z2;
						if( j < 0)
							{
							z1 = text;
							z2 = "";
							}
						else
							{
							z1 = text.substring(0,j);
							z2 = text.substring(j+1);
							}
							     	 			
						if(!background.equals(Color.white) && rotation == 0)
							{
							g2.setColor(background);
							g2.fillRect(textX, starty + g2.getFontMetrics().getDescent() - zeilenPixel, breite_byte, zeilenPixel);
							}

						g2.setColor(foreground);
						if(!z1.equals("")) g2.drawString(z1,textX,starty);

						if( !z2.equals("") )
							{
							textX += breite_byte - 1 - g2.getFontMetrics().stringWidth(z2);
							g2.drawString(z2,textX,starty);
							}

						if( unterstreichen )
							{
							startx = textX;
							endx   = startx + breite_byte;
							}	
						}
					else
						{
						if(!background.equals(Color.white) && rotation == 0)
							{
							g2.setColor(background);
							g2.fillRect(textX, starty + g2.getFontMetrics().getDescent() - zeilenPixel, g2.getFontMetrics().stringWidth(text), zeilenPixel);
							}

						g2.setColor(foreground);
						g2.drawString(text,textX,starty);

						if( unterstreichen )
							{
							startx = textX;
							endx   = startx + g2.getFontMetrics().stringWidth(text);	
							}														
						}
					}

				/*-----------------------------------------------------*/
				/* Unterstreichungslinie einzeichnen                   */
				/*-----------------------------------------------------*/

				if( unterstreichen )
					{
					int linieY = starty + g2.getFontMetrics().getDescent();
					g2.drawLine(startx, linieY, endx, linieY);
					}

				/*-----------------------------------------------------*/
				/* Naechsten Startpunkt bestimmen                      */
				/*-----------------------------------------------------*/

				if(alignMode == 0) 
					{ 
					if( cmd == 'j')
						{
						columnOffset += breite_byte;
						tab = (int)(tab + breite);
						continue;
						} 	    
					columnOffset += g2.getFontMetrics().stringWidth(text);	    
					tab += text.length();
					continue;
					}
				columnOffset -= g2.getFontMetrics().stringWidth(text);
				tab -= text.length(); 
				continue;
				}

			case 'T':  
			         if( fontWidthTwips == 0)
			           {
			           spalten = 80;
			           }
			         else if(preview)
								 {
								 spalten = (int)(seitenBreite / fontWidthTwips * 20.0);
								 }
								else
								 {
								 spalten = (int)(groesse_x / fontWidthTwips * 20.0 * scale_x);
								 }

			         if( fontHeightTwips == 0)
			           {
			           zeilen = 60;
			           }
			         else if( preview )
		            {
		            zeilen = (int)(seitenHoehe / fontHeightTwips * 20.0);
		            }
		           else
		            {
		            zeilen = (int)(groesse_y / fontHeightTwips * 20.0 * scale_y);
		            }
		           
			         pixel_pro_zeile = (int)(groesse_y / zeilen);
				      pixel_pro_spalte = (int)(groesse_x / spalten);
				      preview_pixel_pro_zeile = (int)(seitenHoehe / zeilen);
				      preview_pixel_pro_spalte = (int)(seitenBreite / spalten);

				      if( preview )
				      	{
			        	fontHoehe = preview_pixel_pro_zeile;
				      	}
				      else
				      	{
			        	fontHoehe = pixel_pro_zeile;
			        	}
				      cachedFontWidth = fontBreite - 1;

				      applyFont(g2,true);
											
				      if( fontWidthTwips == 0 && preview)
				      	{
				      	updatePreviewSize();
				      	scrollPane.getViewport().revalidate();   											  		
				      	}
				      continue;

			case 'X':  g2.drawImage(bi_screen,(int)p_spalten,(int)p_zeilen,null);
				     continue;
	     		 		 
	  	case 'Y': 
				{
				String filename = EbusStatic.substr(cmd_line,";",3);
				double y = ebus.__atod(EbusStatic.substr(cmd_line,";",4));
				double x = ebus.__atod(EbusStatic.substr(cmd_line,";",5));    
				double h = ebus.__atod(EbusStatic.substr(cmd_line,";",6));
				double w = ebus.__atod(EbusStatic.substr(cmd_line,";",7));
				int automatik = ebus.__atoi(EbusStatic.substr(cmd_line,";",8));
	    	      
				y = convertUnits(1,4,y,1); 
				x = convertUnits(2,4,x,1); 
				h = convertUnits(1,4,h,0);
				w = convertUnits(2,4,w,0);
				if(preview) y += (int)(page * seitenHoehe);  

				try
					{
					ImageIcon iconData = EbusImage.getImageIcon(ebus,filename,false);
					if( iconData == null) continue;

					Image bild = iconData.getImage();
					if( bild == null ) continue;

					if( automatik == 0)
						{
						h = (int)(bild.getHeight(null) / scale_y);
						w = (int)(bild.getWidth(null) / scale_x);
						}

					g2.drawImage(bild,(int)(x + p_spalten),(int)(y + p_zeilen),(int)w,(int)h,null);
					continue;
					}
				catch(Exception e)
					{
					ebus.exception(e);
					continue;
					}
				}

			case 'Z':
				{
				savedFontHeight = cachedFontHeight;
				savedFontWidth  = cachedFontWidth;
				savedFontStyle  = cachedFontStyle;
				savedFontName   = cachedFontName;
				savedFixedFont  = fixedFont;
				savedFont       = currentFont;
				savedRotation   = cachedRotation;
				fontHoehe       = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				fontBreite      = ebus.__atoi(EbusStatic.substr(cmd_line,";",4));
				fontStyle       = ebus.__atoi(EbusStatic.substr(cmd_line,";",5));
				String fontname = EbusStatic.__loeblank(EbusStatic.substr(cmd_line,";",6));
				if( !fontname.equals("")) fontName = fontname;
				alignMode = 0;

				if( !preview)
					{
					fontHoehe = (int)(fontHoehe/scale_y);
					fontBreite = (int)(fontBreite/scale_x);
					}

				if( fontHoehe == 0) fontHoehe = savedFontHeight;

				applyFont(g2,false);
				if( fontHoehe == savedFontHeight && fontBreite == savedFontWidth &&
				    fontStyle == savedFontStyle && fontName.equals(savedFontName)) continue;
				fontSwitched = true;
				continue;
				}

			case 'c':
				{
				double y = ebus.__atod(EbusStatic.substr(cmd_line,";",3));  
				double x = ebus.__atod(EbusStatic.substr(cmd_line,";",4));
				if( preview )
					{
					rowOffset = (int)((y - 1) * preview_pixel_pro_zeile);
					columnOffset = (int)((x - 1) * preview_pixel_pro_spalte);
					continue;
					}
				rowOffset = (int)((y - 1) * pixel_pro_zeile);
				columnOffset = (int)((x - 1) * pixel_pro_spalte);						
				continue;
				}

			case 'g':
				{
				String params = cmd_line.substring(cmd_line.indexOf(';',cmd_line.indexOf(';')+1)+1);
				String trenner = Character.toString('\u0001');
				String filename = EbusStatic.substr(params,trenner,1);
				double y = ebus.__atod(EbusStatic.substr(params,trenner,2));
				double x = ebus.__atod(EbusStatic.substr(params,trenner,3));
				double h = ebus.__atod(EbusStatic.substr(params,trenner,4));
				double w = ebus.__atod(EbusStatic.substr(params,trenner,5));
				String par6  = EbusStatic.substr(params,trenner,6);
				String par7  = EbusStatic.substr(params,trenner,7);
				String par8  = EbusStatic.substr(params,trenner,8);
				String par9  = EbusStatic.substr(params,trenner,9);
				String par10 = EbusStatic.substr(params,trenner,10);
				String par11 = EbusStatic.substr(params,trenner,11);
				String par12 = EbusStatic.substr(params,trenner,12);
				String par13 = EbusStatic.substr(params,trenner,13);
				String par14 = EbusStatic.substr(params,trenner,14);
				String par15 = EbusStatic.substr(params,trenner,15);
				String par16 = EbusStatic.substr(params,trenner,16);
				String par17 = EbusStatic.substr(params,trenner,17);

				double yPos = convertUnits(1,4,y,1);
				double xPos = convertUnits(2,4,x,1);        		                
				double hoehe = convertUnits(1,4,h,0);
				double breite = convertUnits(2,4,w,0);
				if(preview) yPos += (int)(page * seitenHoehe);  

				/*------------------------------------------------------------------------------------------*/
				/* Grafik                                                                                   */
				/*------------------------------------------------------------------------------------------*/

				EbusGraphic gr = new EbusGraphic(ebus,filename,1,y,x,hoehe,breite,par6,par7,par8,par9,par10,par11,par12,par13,par14,par15,par16,par17);
				gr.start(false);

				try
					{
					g2.drawImage(gr.bi,(int)(xPos + p_spalten),(int)(yPos + p_zeilen),(int)breite,(int)hoehe,null);			       			
					continue;
					}
				catch(Exception e)
					{
					ebus.exception(e);	
					continue;
					}
				}

			case 'h':
				{
				int hoehe1 = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
				if(hoehe1 > 0 ) fontHeightTwips = hoehe1;
				if( preview )
					{
					fontHoehe = fontHeightTwips/20;
					}
				else
					{				    											
					fontHoehe = (int)(fontHeightTwips/20/scale_y);
					}				     
				applyFont(g2,true);
               				  	 	
				if(preview)
					{
					updatePreviewSize();
					scrollPane.getViewport().revalidate();			
					}
				continue;
				}

			case 'n':  rowOffset += g2.getFontMetrics().getHeight();
				     columnOffset = 0;
				     tab = 0;
				     continue;

			case 'u':
				{
				int einheit = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));  
				double y = ebus.__atod(EbusStatic.substr(cmd_line,";",4));
				double x = ebus.__atod(EbusStatic.substr(cmd_line,";",5));
				rowOffset = (int)convertUnits(1,einheit,y,1);
				columnOffset = (int)convertUnits(2,einheit,x,1);
				continue;
				}

			case 'w':   fontWidthTwips = ebus.__atoi(EbusStatic.substr(cmd_line,";",3));
       			    if(preview)
		    			 	{
					 	    fontBreite = fontWidthTwips/20;
					 	    continue;
				        }
				    fontBreite = (int)(fontWidthTwips/20/scale_x);
				    continue;

			case 'z' : 	cachedFontHeight = savedFontHeight;
				    cachedFontWidth  = savedFontWidth;
				    cachedFontStyle  = savedFontStyle;
				    fixedFont = savedFixedFont;
				    cachedFontName   = savedFontName;
				    currentFont = savedFont; 
				    cachedRotation   = savedRotation;	
				    fontSwitched = false;			   				 			
				    continue;

			default  : continue;
			}
		}
	}

catch(Exception e)
	{
	ebus.exception(e);
	return Printable.NO_SUCH_PAGE;
	}

if( drawed ) return Printable.PAGE_EXISTS;
return Printable.NO_SUCH_PAGE;
}

/*---------------------------------------------------------------------------*/
private void applyInfoLine(String cmd_line)
/*---------------------------------------------------------------------------*/
{
seitenHoehe     = ebus.__atod(EbusStatic.substr(cmd_line,";",3));
seitenBreite    = ebus.__atod(EbusStatic.substr(cmd_line,";",4));
zeilen          = ebus.__atod(EbusStatic.substr(cmd_line,";",5));
spalten         = ebus.__atod(EbusStatic.substr(cmd_line,";",6));
pixel_pro_zeile = ebus.__atoi(EbusStatic.substr(cmd_line,";",7));
pixel_pro_spalte= ebus.__atoi(EbusStatic.substr(cmd_line,";",8));
offsetY         = ebus.__atod(EbusStatic.substr(cmd_line,";",9));
offsetX         = ebus.__atod(EbusStatic.substr(cmd_line,";",10));
rotation        = (int)ebus.__atod(EbusStatic.substr(cmd_line,";",11));
alignMode       = (int)ebus.__atod(EbusStatic.substr(cmd_line,";",12));
fontHoehe       = ebus.__atoi(EbusStatic.substr(cmd_line,";",13));
fontBreite      = ebus.__atoi(EbusStatic.substr(cmd_line,";",14));

if(preview)
	{
	updatePreviewSize();
	scrollPane.getViewport().revalidate();			
	}
}

/*---------------------------------------------------------------------------*/
private boolean showPrintDialog(int seiten)
/*---------------------------------------------------------------------------*/
{
PrintRequestAttributeSet set = new HashPrintRequestAttributeSet();

if( orientation == 1 ) set.add(OrientationRequested.PORTRAIT);
if( orientation == 2 ) set.add(OrientationRequested.LANDSCAPE);

if( !printer.equals("") )
	{
	PrintService[] printServices = PrinterJob.lookupPrintServices();
	for(int i=0;i<printServices.length;i++)
		{
		if( printServices[i].getName().equals(printer))
			{
			try
				{
				printerJob.setPrintService(printServices[i]);
				}
			catch(Exception e)
				{
				ebus.exception(e);
				}
			}
		}
	}

set.add(new JobName(ebus.variable_holen_string(1),null));

// Papierschacht
int schacht = ebus.variable_holen(36);
if( schacht > 0 )
	{
	PrintService ps = printerJob.getPrintService();
	if( ps != null)
		{
		Media[] mediaArray = (Media[])ps.getSupportedAttributeValues(Media.class,null,null);
		int anzahl = 0;
		for(int i = 0;i < mediaArray.length;i++)
			{
			if( mediaArray[i] instanceof MediaTray && ++anzahl == schacht)
				{
				set.add(mediaArray[i]);
				break;
				}
			}
		}
	}

if( seiten > 0 ) set.add(new PageRanges(1,seiten));

float top    = (float)(pageFormat.getImageableY() * 25.4 / 72.0);
float left   = (float)(pageFormat.getImageableX() * 25.4 / 72.0);
float height = (float)(pageFormat.getImageableHeight() * 25.4 / 72.0);
float width  = (float)(pageFormat.getImageableWidth() * 25.4 / 72.0);

if( orientation == 2 )
	{
	float tmp = left;
	left = top;
	top = tmp;
	tmp = width;
	width = height;
	height = tmp;
	}

set.add(new MediaPrintableArea(left,top,width,height,MediaPrintableArea.MM));

Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
Point location;
Dimension size;
if( frame == null )
	{
	location = ebus.mainframe.getLocationOnScreen();
	size = ebus.mainframe.getSize();
	}
else
	{
	location = frame.getLocationOnScreen();
	size = frame.getSize();
	}

int dialogY = location.y + (size.height - 400) / 2;
int dialogX = location.x + (size.width - 460) / 2;
if( dialogY + 400 > screenSize.height ) dialogY = screenSize.height - 450;
if( dialogX + 460 > screenSize.width ) dialogX = screenSize.width - 500;

if( PrintServiceLookup.lookupPrintServices(null,null) == null ) return false;
if( PrintServiceLookup.lookupDefaultPrintService() == null ) return false;

boolean ok = printerJob.printDialog(set);
if( !ok ) return ok;

printAttributes = set;
Attribute[] attributes = set.toArray();
int oldOrientation = orientation;

for(int i = 0;i < attributes.length;i++)
	{
	if( attributes[i].getClass() == OrientationRequested.class )
		{
		OrientationRequested requested = (OrientationRequested)attributes[i];
		if( requested == OrientationRequested.PORTRAIT || requested == OrientationRequested.REVERSE_PORTRAIT )
			{
			if( ebusMain != null ) ebusMain.eb_lp_orientation = 1;
			orientation = 1;
			}
		if( requested == OrientationRequested.LANDSCAPE || requested == OrientationRequested.REVERSE_LANDSCAPE )
			{
			if( ebusMain != null ) ebusMain.eb_lp_orientation = 2;
			orientation = 2;
			}
		}

	if( attributes[i].getClass() == JobName.class )
		{
		ebus.variable_setzen_string(1,((JobName)attributes[i]).getValue());
		}
	}

for(int i = 0;i < attributes.length;i++)
	{
	if( attributes[i].getClass() == MediaPrintableArea.class )
		{
		MediaPrintableArea area = (MediaPrintableArea)attributes[i];
		imageableTop  = area.getY(MediaPrintableArea.MM) * 72.0 / 25.4 / scale_y;
		imageableLeft = area.getX(MediaPrintableArea.MM) * 72.0 / 25.4 / scale_x;
		groesse_y = area.getHeight(MediaPrintableArea.MM) * 72.0 / 25.4;
		groesse_x = area.getWidth(MediaPrintableArea.MM) * 72.0 / 25.4;
		groesse_y = (groesse_y - offsetY) / scale_y;
		groesse_x = (groesse_x - offsetX) / scale_x;

		if( orientation != oldOrientation )
			{
			double tmp = imageableTop;
			imageableTop = imageableLeft;
			imageableLeft = tmp;
			tmp = groesse_y;
			groesse_y = groesse_x;
			groesse_x = tmp;
			}
		}
	}

return ok;
}

/*---------------------------------------------------------------------------*/
private void updatePageLabel()
/*---------------------------------------------------------------------------*/
{
int seite = (int)((scrollPane.getViewport().getViewRect().y + 1) / (seitenHoehe / scale_y)) + 1;
if( seite == currentPage ) return;

pageLabel.setText(ebus.getString("Seite" + " " + seite));
currentPage = seite;
}

/*---------------------------------------------------------------------------*/
public void setCursor(int typ,double y,double x)
/*---------------------------------------------------------------------------*/
{
add(0,"u;" + typ + ";" + y + ";" + x);
}

/*---------------------------------------------------------------------------*/
public void setGridcursor(double zeile,double spalte)
/*---------------------------------------------------------------------------*/
{
add(0,"c;" + zeile + ";" + spalte);
}

/*---------------------------------------------------------------------------*/
private void updatePreviewSize()
/*---------------------------------------------------------------------------*/
{
if( renderingToImage ) return;

int hoehe = (int)(seitenHoehe / scale_y * pageCount);
int breite = (int)(seitenBreite / scale_x);
contentPanel.setPreferredSize(new Dimension(breite,hoehe));
}

/*---------------------------------------------------------------------------*/
public void start()
/*---------------------------------------------------------------------------*/
{
if( !drucken )
	{
	loeschenTempDateien();
	return;
	}

drucken = false;

if( ebusMain != null )
	{
	flush();

	if( tempWriter != null )
		{
		try
			{
			tempWriter.close();
			tempWriter = null;
			}
		catch(Exception e)
			{
			ebus.setErrorText(e);
			ebus.__sysmes(ebus.getString("Fehler beim Schreiben in die Datei") + " " + temp_druckdatei + ": " + ebus.e_errortext);
			}
		}

	orientation = ebusMain.eb_lp_orientation;

	if( !print_to_image.equals("") && gdiprint_fl == 1 )
		{
		listeAnzeigen(1,1,1);
		loeschenTempDateien();
		return;
		}

	if( ebusMain.autorecorder_fl == 1 && gdiprint_fl == 1 )
		{
		preview_beendet = false;
		int show_f1button = ebusMain.show_f1button;
		if( ebus.prog_ending ) return;
		listeAnzeigen(show_f1button,1,1);
		loeschenTempDateien();
		return;
		}

	recorderFile = EbusStatic.__noblank(1,ebusMain.eb_lp_recorder_file);

	if( ebusMain.recorder_fl == 1 && gdiprint_fl == 1 && !recorderFile.equals("") )
		{
		if( kopierenDatei(temp_druckdatei,recorderFile) == -1 ) return;
		loeschenTempDateien();
		return;
		}
	}

if( ebus.client_ist_applet )
	{
	if( gdiprint_fl == 1 )
		{
		listeAnzeigen(1,1,1);
		loeschenTempDateien();
		}
	return;
	}

if( ebus.client != null )
	{
	try
		{
		if( ebus.prog_ending ) return;
		previewFile = new RandomAccessFile(temp_druckdatei,"r");
		ebus.client.listeDrucken_cl(printer,orientation,gdiprint_fl,ebus.variable_holen_string(1));
		}
	catch(Exception e)
		{
		ebus.exception(e);
		}
	loeschenTempDateien();
	return;
	}

preview = false;

try
	{
	pageOffsets = new Vector(100,100);
	int lastNr = -1;
	long fpointer = 0;
	previewFile = new RandomAccessFile(temp_druckdatei,"r");

	try
		{
		String line = "";
		previewFile.readLine();

		while(true)		  // Pageliste aufbauen
			{
			String zeile = previewFile.readLine();
			if( zeile == null || zeile.equals("###Document") ) break;
			line = zeile;

			int nr = ebus.__atoi(EbusStatic.substr(line,";",1));
			if( nr != lastNr )
				{
				lastNr = nr;
				pageOffsets.add(new Long(fpointer));
				}
			fpointer = previewFile.getFilePointer();
			}

		pageOffsets.add(new Long(fpointer));
		pageCount = ebus.__atoi(line) + 1;
		}
	catch(Exception e)
		{
		ebus.setErrorText(e);
		ebus.__sysmes(ebus.getString("Fehler beim Lesen der Datei") + " " + temp_druckdatei + ": " + ebus.e_errortext);
		}

	printerJob.setJobName(ebus.variable_holen_string(1));
	if( printAttributes != null )
		{
		printerJob.print(printAttributes);
		}
	else
		{
		printerJob.print();
		}

	loeschenTempDateien();
	ebus.__mess(0,0,"");
	}
catch(Exception e)
	{
	ebus.exception(e);
	}
}

/*---------------------------------------------------------------------------*/
private double convertUnits(int richtung,int einheit,double wert,int gridFlag)
/*---------------------------------------------------------------------------*/
{
// richtung 1 = vertikal, 2 = horizontal
int dpi;
int pixel;

if( preview )
	{
	dpi = 72;
	if( richtung == 1 )
		{
		pixel = preview_pixel_pro_zeile;
		}
	else
		{
		pixel = preview_pixel_pro_spalte;
		}
	}
else if( richtung == 1 )
	{
	dpi = dpi_y;
	pixel = pixel_pro_zeile;
	}
else
	{
	dpi = dpi_x;
	pixel = pixel_pro_spalte;
	}

double retwert;

switch(einheit)
	{
	case 1 :  retwert = wert * dpi / 1440.0;		// Twips
	          break;

	case 2 :  retwert = wert * dpi / 72.0;		// Punkte
	          break;

	case 3 :  retwert = wert * dpi / 25.4;		// Millimeter
	          break;

	default:  if( gridFlag == 1 ) wert -= 1;		// Grid
	          retwert = wert * pixel;
	          break;
	}

return retwert;
}

/*---------------------------------------------------------------------------*/
public double __gr_lplen(int einheit,String text,int style,int hoeheTwips,int breiteTwips)
/*---------------------------------------------------------------------------*/
{
Font   s_font = currentFont;
int    s_cachedStyle = cachedFontStyle;
int    s_cachedHeight = cachedFontHeight;
int    s_cachedWidth = cachedFontWidth;
int    s_cachedRotation = cachedRotation;
int    s_fHoehe = fontHoehe;
int    s_fBreite = fontBreite;
int    s_style = fontStyle;
int    s_rotation = rotation;

// Graphics-Objekt fuer die Messung ueber einen Scheindruck besorgen
if( graphics2D == null )
	{
	boolean sav_preview = preview;
	preview = false;
	measuring = true;
	printerJob.setJobName(ebus.variable_holen_string(1));
	try
		{
		if( printAttributes != null )
			{
			printerJob.print(printAttributes);
			}
		else
			{
			printerJob.print();
			}
		}
	catch(Exception e)
		{
		ebus.exception(e);
		}
	measuring = false;
	preview = sav_preview;
	}

if( ebusMain != null ) fontName = ebusMain.eb_lpfontname;

fontStyle = style;
fontHoehe = (int)(hoeheTwips / 20 / scale_y);
fontBreite = (int)(breiteTwips / 20 / scale_x);
rotation = cachedRotation;
applyFont(graphics2D,false);

double laenge = graphics2D.getFontMetrics().stringWidth(text);

currentFont = s_font;
cachedFontStyle = s_cachedStyle;
cachedFontHeight = s_cachedHeight;
cachedFontWidth = s_cachedWidth;
cachedRotation = s_cachedRotation;
fontHoehe = s_fHoehe;
fontBreite = s_fBreite;
fontStyle = s_style;
rotation = s_rotation;

double retwert;

switch(einheit)
	{
	case 1 :  retwert = laenge * 1440.0 / dpi_x;
	          break;

	case 2 :  retwert = laenge * 72.0 / dpi_x;
	          break;

	case 3 :  retwert = laenge * 25.4 / dpi_x;
	          break;

	default:  retwert = laenge / pixel_pro_spalte;
	          break;
	}

return retwert;
}

/*---------------------------------------------------------------------------*/
public void keyPressed(KeyEvent event)
/*---------------------------------------------------------------------------*/
{
boolean imEditor = false;
if( event.getComponent() == zoomBox.getEditor().getEditorComponent() ) imEditor = true;

ebus.setIdle_start();

if( Toolkit.getDefaultToolkit().getSystemEventQueue().peekEvent(KeyEvent.KEY_RELEASED) != null )
	{
	event.consume();
	return;
	}

if( event.getKeyCode() == KeyEvent.VK_ESCAPE )
	{
	event.consume();
	frame.dispose();
	frame = null;
	druckzeilen = null;
	pageOffsets = null;
	closePreview();
	}

int druckTaste = 0;

if( !event.isControlDown() && !event.isAltGraphDown() && !event.isAltDown() )
	{
	switch(listMode)
		{
		case 1  : druckTaste = KeyEvent.VK_F1;  break;
		case 2  : druckTaste = KeyEvent.VK_F2;  break;
		case 3  : druckTaste = KeyEvent.VK_F3;  break;
		case 4  : druckTaste = KeyEvent.VK_F4;  break;
		case 5  : druckTaste = KeyEvent.VK_F5;  break;
		case 6  : druckTaste = KeyEvent.VK_F6;  break;
		case 7  : druckTaste = KeyEvent.VK_F7;  break;
		case 8  : druckTaste = KeyEvent.VK_F8;  break;
		case 9  : druckTaste = KeyEvent.VK_F9;  break;
		case 10 : druckTaste = KeyEvent.VK_F10; break;
		case 11 : druckTaste = KeyEvent.VK_F11; break;
		case 12 : druckTaste = KeyEvent.VK_F12; break;
		default : break;
		}

	if( event.isShiftDown() ) druckTaste += 12;
	}

if( event.getKeyCode() != druckTaste && (event.getKeyCode() != KeyEvent.VK_ENTER || listMode <= 0) || imEditor )
	{
	if( event.getKeyCode() == KeyEvent.VK_F3 && documentCount > 1 )
		{
		event.consume();
		if( blaettern(1) != 0 ) abortPreview();
		return;
		}

	if( event.getKeyCode() == KeyEvent.VK_F4 && documentCount > 1 )
		{
		event.consume();
		if( blaettern(-1) != 0 ) abortPreview();
		return;
		}

	if( event.getKeyCode() == KeyEvent.VK_HOME && !imEditor )
		{
		event.consume();
		Rectangle viewRect = scrollPane.getViewport().getViewRect();
		viewRect.y = 0;
		scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
		}

	if( event.getKeyCode() == KeyEvent.VK_END && !imEditor )
		{
		event.consume();
		Rectangle viewRect = scrollPane.getViewport().getViewRect();
		viewRect.y = (int)(seitenHoehe / scale_y * pageCount) - viewRect.height;
		scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
		}

	if( event.getKeyCode() == KeyEvent.VK_PAGE_UP && !imEditor )
		{
		event.consume();
		Rectangle viewRect = scrollPane.getViewport().getViewRect();
		if( event.isShiftDown() || event.isControlDown() )
			{
			// zum Anfang der vorherigen Seite
			double pos = viewRect.y;
			int seiten = 0;
			for(;pos > -1.0;pos -= seitenHoehe / scale_y) seiten++;
			viewRect.y = (int)(seitenHoehe / scale_y * (seiten - 2));
			}
		else
			{
			viewRect.y -= viewRect.height;
			}
		if( viewRect.y < 0 ) viewRect.y = 0;
		scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
		}

	if( event.getKeyCode() == KeyEvent.VK_PAGE_DOWN && !imEditor )
		{
		event.consume();
		Rectangle viewRect = scrollPane.getViewport().getViewRect();
		if( event.isShiftDown() || event.isControlDown() )
			{
			// zum Anfang der naechsten Seite
			double pos = viewRect.y;
			int seiten = 0;
			for(;pos > -1.0;pos -= seitenHoehe / scale_y) seiten++;
			viewRect.y = (int)(seitenHoehe / scale_y * seiten);
			}
		else
			{
			viewRect.y += viewRect.height;
			}
		int gesamtHoehe = (int)(seitenHoehe / scale_y * pageCount);
		if( viewRect.y + viewRect.height > gesamtHoehe ) viewRect.y = gesamtHoehe - viewRect.height;
		scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
		}

	if( imEditor )
		{
		event.consume();
		}
	else
		{
		if( event.getKeyCode() == KeyEvent.VK_UP )
			{
			event.consume();
			Rectangle viewRect = scrollPane.getViewport().getViewRect();
			viewRect.y -= (int)(preview_pixel_pro_zeile / scale_y);
			if( viewRect.y < 0 ) viewRect.y = 0;
			scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
			}

		if( event.getKeyCode() == KeyEvent.VK_DOWN )
			{
			event.consume();
			Rectangle viewRect = scrollPane.getViewport().getViewRect();
			viewRect.y += (int)(preview_pixel_pro_zeile / scale_y);
			int gesamtHoehe = (int)(seitenHoehe / scale_y * pageCount);
			if( viewRect.y + viewRect.height > gesamtHoehe ) viewRect.y = gesamtHoehe - viewRect.height;
			scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
			}

		if( event.getKeyCode() == KeyEvent.VK_LEFT )
			{
			event.consume();
			Rectangle viewRect = scrollPane.getViewport().getViewRect();
			viewRect.x -= (int)(preview_pixel_pro_spalte * 10 / scale_x);
			if( viewRect.x < 0 ) viewRect.x = 0;
			scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
			}

		if( event.getKeyCode() == KeyEvent.VK_RIGHT )
			{
			event.consume();
			Rectangle viewRect = scrollPane.getViewport().getViewRect();
			viewRect.x += (int)(preview_pixel_pro_spalte * 10 / scale_x);
			int gesamtBreite = (int)(seitenBreite / scale_x);
			if( viewRect.x + viewRect.width > gesamtBreite ) viewRect.x = gesamtBreite - viewRect.width;
			scrollPane.getViewport().setViewPosition(new Point(viewRect.x,viewRect.y));
			}
		}
	return;
	}

event.consume();
drucken();
}

/*---------------------------------------------------------------------------*/
public void keyTyped(KeyEvent event)
/*---------------------------------------------------------------------------*/
{
}

/*---------------------------------------------------------------------------*/
public void keyReleased(KeyEvent event)
/*---------------------------------------------------------------------------*/
{
}
}
