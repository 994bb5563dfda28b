/*
 * A Swing panel that draws a box placed on a character grid of rows and columns, with an optional
 * title. The constructor stores the grid position and size, builds a font, computes pixel bounds
 * through ebusResize, then chooses a border by number and an optional fill colour. paintComponent
 * fills the area inside the border insets with that colour when one is set.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class EbusBox extends JPanel
{
public int  y;
public int  x;
public int  hoehe;
public int  breite;
public int  diff_y;
public int  diff_x;

private	int  border;
private int  schatten;
public  int  zentriert;
private int  align;
private int  fontnummer;
private int  anz_zeilen, anz_spalten;
private int  zeile, spalte;
private double vert,hori;
private Ebus ebus;

private Border rand;
private TitledBorder titledBorder;
private Color bg = null;
private Insets insets;
public Font font;


public EbusBox(int pos_z, int pos_s,
               int anz_z, int anz_s,
               String titel, char justify,
               int border, int fett, int schatten,
               int z, int align, int fontnummer,
               int r, int g, int b,
               Ebus o, int fs)
{

	super(new EbusLayout(anz_z,anz_s,o,1));

	ebus=o;


	// The field takes the bold flag fett. The switch further down reads the border parameter,
	// which shadows this field.
	this.border=fett;
	this.schatten=schatten;
	zentriert=z;
	this.align=align;
	this.fontnummer=fontnummer;
	anz_zeilen=anz_z;
	anz_spalten=anz_s;
	zeile=pos_z;
	spalte=pos_s;
	vert=ebus.eb_box_extent_verti;
	hori=ebus.eb_box_extent_hori;

	// style flags as understood by fontErzeugen
	int fontstyle=0;

// The style adds 2 for bold and 4 for shadow, and any fs of zero or more replaces the sum. For
// example, fett=1, schatten=1 and fs=-1 give 6.
if(this.border!=0) fontstyle+=2;
if(this.schatten!=0) fontstyle+=4;
if(fs>=0) fontstyle=fs;


	// Integer division keeps the hundreds and above. For example, fontnummer 1205 gives size 12.
	int fontgroesse=this.fontnummer/100;

	font=ebus.fontErzeugen(fontgroesse,
		fontstyle);

	setOpaque(false);


	ebusResize();

	switch(border)
	{
		case 0:
		    rand=BorderFactory.createEmptyBorder();
		    break;
		case 1:
		    rand=BorderFactory.createLineBorder(Color.black);
		    break;
		case 2:
		    rand=BorderFactory.createCompoundBorder(
		    	BorderFactory.createRaisedBevelBorder(),
		    	BorderFactory.createEmptyBorder());
		    break;
		case 3:
		    rand=BorderFactory.createCompoundBorder(
		    	BorderFactory.createLoweredBevelBorder(),
		    	BorderFactory.createEmptyBorder());
		    break;
		case 4:
		    rand=BorderFactory.createCompoundBorder(
		    	BorderFactory.createRaisedBevelBorder(),
		    	BorderFactory.createLineBorder(Color.gray));
		    break;
		case 5:
		    rand=BorderFactory.createCompoundBorder(
		    	BorderFactory.createLoweredBevelBorder(),
		    	BorderFactory.createLineBorder(Color.gray));
		    break;
		case 6:
		    rand=BorderFactory.createCompoundBorder(
		    	BorderFactory.createLineBorder(Color.gray),
		    	BorderFactory.createRaisedBevelBorder());
		    break;
		case 7:
		    rand=BorderFactory.createCompoundBorder(
		    	BorderFactory.createLineBorder(Color.gray),
		    	BorderFactory.createLoweredBevelBorder());
		    break;
		case 8:
		    rand=BorderFactory.createLoweredBevelBorder();
		    break;
		case 9:
		    rand=BorderFactory.createLineBorder(Color.black);
		    break;
		case 10:
		    rand=BorderFactory.createRaisedBevelBorder();
		    break;
		case 11:
		    rand=BorderFactory.createLoweredBevelBorder();
		    break;
		case 12:
		    rand=BorderFactory.createEtchedBorder();
		    break;
		default:
		    rand=BorderFactory.createEtchedBorder();
	}

	// Only styles 1 to 8 get the system window colour as fill. Other styles have no fill unless
	// RGB values are passed.
	if(border>=1 && border<=8)
		bg=SystemColor.window;

    	// insets are kept in both branches because paintComponent positions the fill from them.
    	if(titel.length()==0)
    	{
		setBorder(rand);
	    	insets=rand.getBorderInsets(this);
	    }
    	else
    	{
		titledBorder=BorderFactory.createTitledBorder(rand,titel);

		switch(justify)
		{
			case 'R':
				titledBorder.setTitleJustification(TitledBorder.RIGHT);
		    		break;
			case 'Z':
				titledBorder.setTitleJustification(TitledBorder.CENTER);
		    		break;
			default:
				titledBorder.setTitleJustification(TitledBorder.LEFT);
		}
		Font titlefont=new Font(ebus.eb_fontname,Font.BOLD,
			(int)(ebus.eb_fonthoehe*1.0));
		titledBorder.setTitleFont(titlefont);
		setBorder(titledBorder);
	    	insets=titledBorder.getBorderInsets(this);
    	}



	// If any component is negative, the fill chosen above is kept.
	if(r>=0 && g>=0 && b>=0)
		bg=new Color(r,g,b);



}
public void ebusResize()
{
	// Bounds are recomputed from the cell sizes ebus holds at call time. For example,
	// pixel_zeile=16, zeilen_abstand=4, zeile=3 and vert=0.5 give y=41, then diff_y=10, so y=31
	// and the height grows by 20.
	y=(zeile-1)*(ebus.pixel_zeile+ebus.zeilen_abstand)+1;
	x=(spalte-1)*(ebus.pixel_spalte)+1;
	hoehe=(anz_zeilen)*(ebus.pixel_zeile+ebus.zeilen_abstand);
	breite=(anz_spalten)*(ebus.pixel_spalte);
	diff_y=(int)(vert*(ebus.pixel_zeile+ebus.zeilen_abstand));
	diff_x=(int)(hori*ebus.pixel_spalte);

	y-=diff_y;
	x-=diff_x;

	hoehe+=2*diff_y;
	breite+=2*diff_x;

}
public void paintComponent(Graphics g)
{

	super.paintComponent(g);

	if(bg!=null)
	{
		g.setColor(bg);
		Dimension d=getSize();
		// The fill starts 2 px left of the inner edge and at half the top inset, so it sits behind
		// the title's midline. It reaches 4 px past the inner width and height.
		g.fillRect(insets.left-2,
					insets.top/2-1,
					d.width-insets.left-insets.right+4,
					d.height-insets.top/2-insets.bottom+4);
	}

}
}
