/*
 * Builds a check box whose four state images (normal, selected, rollover, rollover-selected) are
 * either drawn in code or loaded from image files named in a picture spec. Both constructors store
 * ebus, the spec and the size, replace the focus keys, and then call setPicture, which must run
 * after those fields are set because it reads ebus and size. setPicture picks a built-in type or a
 * file name, loads files through EbusImage, scales them with bildAnpassen and hands the results to
 * the button. The static helpers all draw into an image from neuesBild, with the box starting at
 * (2,2) and its edge length taken from kante.
 */
import java.awt.AWTKeyStroke;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

//*******************************************************************************
//** class: EbusCheckBox            								               **
//**-------------------------------------------------------------------------- **
//** Zweck: Klasse definiert eine Checkbox (Geschwister von EbusRadioButton)   **
//*******************************************************************************

class EbusCheckBox extends JCheckBox
{
/**
 * Source of the configured spec (string variable 3), eb_check_name, the cell pixel sizes and
 * __atod, all read by setPicture.
 */
private Ebus ebus;
public EbusMask ebusmask;
public String buttatt;

/**
 * These name and icon fields live across setPicture calls, so a call that does not set one of them
 * keeps its earlier value.
 */
private String pictureName = null;
private String selectedName = null;
private String rolloverName = null;
private String rolloverSelectedName = null;
private ImageIcon icon = null;
private ImageIcon selectedIcon = null;
private ImageIcon rolloverIcon = null;
private ImageIcon rolloverSelectedIcon = null;
/**
 * Nominal height in pixels, which every builder turns into an image through neuesBild and kante;
 * for example, 20 gives a 20x16 image with a 12-pixel box.
 */
private int size;

/**
 * Builds the box from the picture spec in buttatt; size is the edge length in pixels the icons
 * are scaled or drawn to.
 */
public EbusCheckBox(Ebus ebus,EbusMask ebusmask, String buttatt, int size)
{
  super();

  this.ebus = ebus;
  this.ebusmask = ebusmask;
  this.buttatt = buttatt;
  this.size = size;
  initFocusKeys();
  setPicture(this.buttatt);
  // Not opaque, so the parent's background shows through the transparent parts of the ABGR icons.
  setOpaque(false);
}
//***************************************************************************

public EbusCheckBox(Ebus ebus,EbusMask ebusmask, String argstr,
                    String buttatt, int size)
{
  // The text is shown beside the box; everything else matches the first constructor.
  super(argstr);
  this.ebus = ebus;
  this.ebusmask = ebusmask;
  this.buttatt = buttatt;
  this.size = size;
  initFocusKeys();
  setOpaque(false);
  setPicture(this.buttatt);
}
//***************************************************************************

private void initFocusKeys()
{
  // Wie beim Radiobutton: nur Strg+Tab wechselt das Feld, Tab erreicht die KeyListener.
  setFocusCycleRoot(true);

  // The raw Set matches the signature of setFocusTraversalKeys, and each set holds exactly one
  // keystroke.
  Set sett = new HashSet();
  sett.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK));
  setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, sett);

  sett = new HashSet();
  // Backward traversal needs Ctrl and Shift together, given as one combined modifier mask.
  sett.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,
		KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
  setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, sett);
}
//***************************************************************************

/**
 * Bildangabe wie beim Radiobutton: "bild[,b,c,d];...;ausrichtung;versatz" oder EBUS_TYPE_00 bis
 * 03. Leer: Checkbox-Bild aus der Konfiguration (String-Variable 3 bzw. eb_check_name).
 */
public void setPicture(String argstr)
{
  int anfpos=-1;
  boolean is_file_name=false;

  // An empty spec takes the configured one; if that is empty too, the normal, rollover and pressed
  // icons are cleared.
  if(argstr.equals(""))
    argstr=ebus.variable_holen_string(3);

  if(argstr.equals(""))
  { setIcon(null);
    setRolloverIcon(null);
    setPressedIcon(null);
    return;
  }

  // The picture name is everything before the first ';', or the whole spec if it has none; the
  // later fields hold the alignment and the offset.
  anfpos = argstr.indexOf(";");
  if(anfpos<0)
    pictureName  = argstr;
  else
    pictureName  = argstr.substring(0,anfpos);

  // An empty first field, as in ";;...", falls back to the first field of eb_check_name.
  if(pictureName.equals(""))
  {
    anfpos = ebus.eb_check_name.indexOf(";");
    if(anfpos<0)
      pictureName  = ebus.eb_check_name;
    else
      pictureName  = ebus.eb_check_name.substring(0,anfpos);
  }
  if(pictureName.equals(""))
  { setIcon(null);
    setRolloverIcon(null);
    setPressedIcon(null);
    return;
  }

  // hlptyp records the branch taken: 0 to 3 for EBUS_TYPE_00 to 03, or -1 for a file name. The
  // loading, scaling and framing steps below all test it.
  int hlptyp=-1;
  if(pictureName.equals("EBUS_TYPE_00"))
  { hlptyp=0;
    // Built-in types 00 to 02 draw all four images here and skip the loading and scaling below.
    icon = createIcon(size, false, false);
    selectedIcon = createIcon(size, true, false);
    rolloverIcon = createIcon(size, false, true);
    rolloverSelectedIcon = createIcon(size, true, true);
  }
  else if(pictureName.equals("EBUS_TYPE_01"))
  { hlptyp=1;
    icon = icon_type_01(size,false);
    selectedIcon = icon_type_01_p(size,false);
    rolloverIcon = icon_type_01(size,true);
    rolloverSelectedIcon = icon_type_01_p(size,true);
  }
  else if(pictureName.equals("EBUS_TYPE_02"))
  { hlptyp=2;
    icon = icon_type_02(size,false);
    selectedIcon = icon_type_02_p(size,false);
    rolloverIcon = icon_type_02(size,true);
    rolloverSelectedIcon = icon_type_02_p(size,true);
  }
  else if(pictureName.equals("EBUS_TYPE_03"))
  { hlptyp=3;
    // Type 03 only names four GIF files. They are loaded and scaled like files below, but with
    // is_file_name false, and then framed.
    pictureName          = "ebuscr03.gif";
    selectedName         = "ebuscp03.gif";
    rolloverName         = "ebusco03.gif";
    rolloverSelectedName = "ebuscs03.gif";
  }
  else
  {
    // is_file_name is passed to getImageIcon as its transparent flag, so only file names get the
    // BMP colour key.
    is_file_name=true;

    anfpos = pictureName.indexOf(",");
    // A leading comma gives no base name, and the method returns without touching the current
    // icons.
    if(anfpos==0) return;

    // "abild.gif,b,c,d": selected "bbild.gif", rollover "cbild.gif", rollover-selected
    // "dbild.gif"; "abild.gif,," uses the one picture for both states.
    if(anfpos>0)
    {
      // The letter after the first comma names the selected image. In "abild.gif,," the comma is
      // at 9 and a ',' follows at 10, so one picture is used for both states; a trailing comma
      // does the same.
      if(anfpos+1>=pictureName.length()||pictureName.charAt(anfpos+1)==',')
      { // Alleiniges Bild
        pictureName=pictureName.substring(0,anfpos);
        selectedName=pictureName;
      }
      else
      {
        // For "abild.gif,b,c,d" this takes "b", cuts pictureName to "abild.gif" and appends
        // "bild.gif", giving "bbild.gif".
        selectedName=pictureName.substring(anfpos+1,anfpos+2);
        pictureName=pictureName.substring(0,anfpos);
        selectedName+=pictureName.substring(1);
      }

      int pos=anfpos;
      // Later commas are searched in argstr, starting after the last one found. In the example the
      // second comma is at 11 and 'c' follows, giving rolloverName "cbild.gif".
      anfpos=argstr.indexOf(",",anfpos+1);
      if(anfpos>=0&&anfpos+1<argstr.length()&&argstr.charAt(anfpos+1)!=',')
      { // Rollover
        // anfpos>pos+1 requires a letter between the two commas, so "a.gif,,c" sets no rollover
        // name.
        if(anfpos>pos+1)
          rolloverName=
            argstr.substring(anfpos+1,anfpos+2)+pictureName.substring(1);

        pos=anfpos;
        anfpos=argstr.indexOf(",",anfpos+1);
        // The third comma (at 13 in the example) with 'd' after it gives "dbild.gif"; each letter
        // replaces only the first character of the base name.
        if(anfpos>=0&&anfpos>pos+1&&anfpos+1<argstr.length()&&argstr.charAt(anfpos+1)!=',')
        { // Selected + Rollover
          rolloverSelectedName=
            argstr.substring(anfpos+1,anfpos+2)+pictureName.substring(1);
        }
      }
    }
    else
    { // Bild selektiert
      // Without a comma the one picture is used for both states, and clearing the rollover names
      // makes the rollover images brightened copies below.
      selectedName=pictureName;
      rolloverName=null;
      rolloverSelectedName=null;
    }
  }

  // Only file names and type 03 load the base image here; types 00 to 02 already hold drawn icons,
  // so icon is never null for them.
  if(hlptyp==-1||hlptyp==3)
  {
    icon = EbusImage.getImageIcon(ebus, pictureName, is_file_name);
  }

  // If the base image cannot be loaded, the button shows no icon and the selected and rollover
  // images are never loaded.
  if(icon==null)
  { setIcon(null);
    setRolloverIcon(null);
    setPressedIcon(null);
    return;
  }

  // The default target for modus "A" is a square of size-4, for example 16x16 for size 20.
  int wei=size-4;
  int hei=size-4;

  int off_col=0;
  int off_row=0;

  // Field 8 of the ';'-separated spec, as EbusStatic.substr numbers it, selects the adjust mode;
  // empty means "A", which scales while keeping the aspect ratio.
  String adjust=EbusStatic.substr(argstr,";",8);
  if(adjust.equals(""))
    adjust="A";
  // Mode "G" on a file reads field 9 as "cols,rows" and turns it into a pixel width and height for
  // bildAnpassen. Without a comma both sizes stay 0, and bildAnpassen then scales as in "A".
  if(adjust.equals("G")&&hlptyp==-1)
  {
    String hstr=EbusStatic.substr(argstr,";",9);
    int zpos=hstr.indexOf(",");
    if(zpos>=0)
    {
      // The int cast applies to the __atod result before the multiplication, so "2.5,1" with
      // pixel_spalte 8 gives a width of 16.
      off_col  = (int)ebus.__atod(hstr.substring(0,zpos))*ebus.pixel_spalte;
      off_row  = (int)ebus.__atod(hstr.substring(zpos+1))*ebus.pixel_zeile;
    }
  }

  // Type 03 forces a fixed square of size-10. For size 20 that is 10x10, which fits the 11-pixel
  // interior of the 12-pixel box; off_row and off_col double as the G target size.
  if(hlptyp==3)
  {
    adjust="G";
    off_row=size-10;
    off_col=size-10;
    wei=off_row;
    hei=off_col;
  }

  if(hlptyp==-1||hlptyp==3)
  {
    // The base image is scaled first, and every other state image is loaded and scaled to the same
    // target so all four match.
    icon=EbusImage.bildAnpassen(icon,wei,hei,adjust,hlptyp,off_row,off_col);

    // A missing file gives null, which bildAnpassen returns unchanged and the null checks at the
    // end skip.
    selectedIcon = EbusImage.getImageIcon(ebus, selectedName, is_file_name);
    selectedIcon =
      EbusImage.bildAnpassen(selectedIcon,wei,hei,adjust,hlptyp,off_row,off_col);

    // Without its own rollover file, the rollover image is a copy of the base image brightened by
    // hiliteImage before scaling.
    if(rolloverName!=null)
    { rolloverIcon = EbusImage.getImageIcon(ebus, rolloverName, is_file_name);
    }
    else
    { rolloverIcon = EbusImage.getImageIcon(ebus, pictureName, is_file_name);
      rolloverIcon = EbusImage.hiliteImage(rolloverIcon);
    }
    rolloverIcon =
      EbusImage.bildAnpassen(rolloverIcon,wei,hei,adjust,hlptyp,off_row,off_col);

    // Likewise, the rollover-selected image falls back to a brightened copy of the selected image.
    if(rolloverSelectedName!=null)
    { rolloverSelectedIcon = EbusImage.getImageIcon(ebus,rolloverSelectedName,is_file_name);
    }
    else
    { rolloverSelectedIcon = EbusImage.getImageIcon(ebus,selectedName,is_file_name);
      rolloverSelectedIcon = EbusImage.hiliteImage(rolloverSelectedIcon);
    }
    rolloverSelectedIcon =
      EbusImage.bildAnpassen(rolloverSelectedIcon,wei,hei,adjust,hlptyp,off_row,off_col);
  }

  // Type 03 wraps the scaled images in the raised (normal) and sunken (selected) frames.
  if(hlptyp==3)
  {
    // icon is non-null here because of the earlier check, but the other three may be null from
    // missing files.
    icon = icon_type_03(size,icon.getImage());
    if(selectedIcon!=null)
      selectedIcon = icon_type_03_p(size,selectedIcon.getImage());
    if(rolloverIcon!=null)
      rolloverIcon = icon_type_03(size,rolloverIcon.getImage());
    if(rolloverSelectedIcon!=null)
      rolloverSelectedIcon = icon_type_03_p(size,rolloverSelectedIcon.getImage());
  }

  // A null selected or rollover icon is not passed on, so the button keeps whatever it had before
  // for that state.
  setIcon(icon);

  if(selectedIcon!=null)
    setSelectedIcon(selectedIcon);
  if(rolloverIcon!=null)
    setRolloverIcon(rolloverIcon);
  if(rolloverSelectedIcon!=null)
    setRolloverSelectedIcon(rolloverSelectedIcon);
}
//***************************************************************************

/** Checkbox im Stil des Look and Feel, wie EBUS_TYPE_00 beim Radiobutton den Kreis zeichnet. */
private ImageIcon createIcon(int boxSize, boolean selected, boolean button_hilite)
{
  BufferedImage image = neuesBild(boxSize);
  Graphics2D g2 = image.createGraphics();
  // wei is the box edge from kante, so the box spans (2,2) to (2+wei,2+wei).
  int wei = kante(boxSize);

  // The rollover fill covers the interior from (3,3), wei-1 pixels wide, before the frame is drawn
  // over its edge.
  if(button_hilite)
  {
    g2.setColor(new Color(255, 255, 255));
    g2.fillRect(3, 3, wei-1, wei-1);
  }

  // The look and feel is chosen by a substring of its name; anything that is neither Windows nor
  // Motif takes the last branch.
  if(UIManager.getLookAndFeel().getName().indexOf("Windows")>=0)
  {
    rahmen(g2, wei, SystemColor.controlShadow, SystemColor.controlLtHighlight);
    rahmenInnen(g2, wei, SystemColor.controlDkShadow, SystemColor.control);
    // Windows style draws the outer and inner bevel lines in system colours and the tick in the
    // dark shadow colour.
    if(selected) haken(g2, wei, SystemColor.controlDkShadow);
  }
  else if(UIManager.getLookAndFeel().getName().indexOf("Motif")>=0)
  {
    // Motif swaps the light and dark edges when selected, so a selected box looks pressed in.
    if(selected)
      rahmen(g2, wei, UIManager.getColor("CheckBox.shadow"), new Color(220,222,229));
    else
      rahmen(g2, wei, UIManager.getColor("CheckBox.light"), new Color(99,101,111));
    if(selected) haken(g2, wei, UIManager.getColor("CheckBox.focus"));
  }
  else //----Metal Mac
  {
    // Der helle Rahmen liegt ein Pixel tiefer und rechts, der dunkle darueber.
    g2.setColor(UIManager.getColor("Button.light"));
    g2.drawRect(3, 3, wei-1, wei-1);
    g2.setColor(UIManager.getColor("Button.darkShadow"));
    g2.drawRect(2, 2, wei-1, wei-1);
    if(selected) haken(g2, wei, new Color(0,0,0));
  }

  // The graphics context is released before the image is wrapped; the image keeps what was drawn.
  g2.dispose();
  return new ImageIcon(image);
}
//***************************************************************************

/** EBUS_TYPE_01: vertiefte weisse Box (klassische Checkbox), hilite leicht blau. */
public static ImageIcon icon_type_01(int size, boolean hilite)
{
  BufferedImage image = neuesBild(size);
  Graphics2D g2 = image.createGraphics();
  box01(g2, kante(size), hilite);
  g2.dispose();
  return new ImageIcon(image);
}

/** EBUS_TYPE_01 selektiert: dieselbe Box mit Haken. */
public static ImageIcon icon_type_01_p(int size, boolean hilite)
{
  BufferedImage image = neuesBild(size);
  Graphics2D g2 = image.createGraphics();
  int wei = kante(size);
  box01(g2, wei, hilite);
  haken(g2, wei, new Color(0, 0, 0));
  g2.dispose();
  return new ImageIcon(image);
}

/** EBUS_TYPE_02: flache Box mit dunkler Linie, hilite leicht blau. */
public static ImageIcon icon_type_02(int size, boolean hilite)
{
  BufferedImage image = neuesBild(size);
  Graphics2D g2 = image.createGraphics();
  box02(g2, kante(size), hilite);
  g2.dispose();
  return new ImageIcon(image);
}

/** EBUS_TYPE_02 selektiert: dieselbe Box mit gefuelltem Quadrat. */
public static ImageIcon icon_type_02_p(int size, boolean hilite)
{
  BufferedImage image = neuesBild(size);
  Graphics2D g2 = image.createGraphics();
  int wei = kante(size);
  box02(g2, wei, hilite);
  g2.setColor(new Color(0, 0, 128));
  // The square leaves two free pixels on each side of the frame's interior, for example pixels 5
  // to 11 when wei is 12.
  g2.fillRect(5, 5, wei-5, wei-5);
  g2.dispose();
  return new ImageIcon(image);
}

/** EBUS_TYPE_03: Bild in erhabenem Rahmen (nicht selektiert). */
public static ImageIcon icon_type_03(int size, Image bild)
{
  BufferedImage image = neuesBild(size);
  Graphics2D g2 = image.createGraphics();
  int wei = kante(size);
  // The image goes in first, so the frame lines drawn afterwards cover its border.
  bildEinsetzen(g2, bild, wei, 0);
  rahmen(g2, wei, new Color(255, 255, 255), new Color(128, 128, 128));
  g2.dispose();
  return new ImageIcon(image);
}

/** EBUS_TYPE_03 selektiert: Bild in vertieftem Rahmen, um ein Pixel nach rechts unten versetzt. */
public static ImageIcon icon_type_03_p(int size, Image bild)
{
  BufferedImage image = neuesBild(size);
  Graphics2D g2 = image.createGraphics();
  int wei = kante(size);
  // Offset 1 moves the image down and right, which together with the swapped frame colours makes
  // it look pressed.
  bildEinsetzen(g2, bild, wei, 1);
  rahmen(g2, wei, new Color(128, 128, 128), new Color(255, 255, 255));
  g2.dispose();
  return new ImageIcon(image);
}
//***************************************************************************

// Bildgroesse wie beim Radiobutton: size breit (4 Pixel Abstand zum Text), size-4 hoch.
private static BufferedImage neuesBild(int size)
{
  int boxSize = size;
  // Sizes of 4 or less are not reduced, so size 4 gives an 8x4 image.
  if(boxSize>4) boxSize=boxSize-4;
  return new BufferedImage(boxSize+4, boxSize, BufferedImage.TYPE_4BYTE_ABGR);
}

// Kantenlaenge der Box; sie liegt ab (2,2), size 20 gibt 12.
private static int kante(int size)
{
  int boxSize = size;
  if(boxSize>4) boxSize=boxSize-4;
  // For size 4 or less the edge comes out zero or negative.
  return boxSize-4;
}

// Aeusserer Rahmen der Box: links/oben in farbeOben, rechts/unten in farbeUnten.
private static void rahmen(Graphics2D g2, int wei, Color farbeOben, Color farbeUnten)
{
  g2.setColor(farbeOben);
  // Each frame line covers wei+1 pixels, from 2 to 2+wei.
  g2.drawLine(2, 2, 2+wei, 2);
  g2.drawLine(2, 2, 2, 2+wei);
  g2.setColor(farbeUnten);
  g2.drawLine(2+wei, 2, 2+wei, 2+wei);
  g2.drawLine(2, 2+wei, 2+wei, 2+wei);
}

// Innerer Rahmen eine Linie weiter innen.
private static void rahmenInnen(Graphics2D g2, int wei, Color farbeOben, Color farbeUnten)
{
  g2.setColor(farbeOben);
  g2.drawLine(3, 3, 1+wei, 3);
  g2.drawLine(3, 3, 3, 1+wei);
  g2.setColor(farbeUnten);
  g2.drawLine(1+wei, 3, 1+wei, 1+wei);
  g2.drawLine(3, 1+wei, 1+wei, 1+wei);
}

private static void box01(Graphics2D g2, int wei, boolean hilite)
{
  g2.setColor(hilite ? new Color(225, 235, 255) : new Color(255, 255, 255));
  g2.fillRect(3, 3, wei-1, wei-1);
  rahmen(g2, wei, new Color(128, 128, 128), new Color(255, 255, 255));
  rahmenInnen(g2, wei, new Color(64, 64, 64), new Color(212, 208, 200));
}

private static void box02(Graphics2D g2, int wei, boolean hilite)
{
  g2.setColor(hilite ? new Color(225, 235, 255) : new Color(255, 255, 255));
  g2.fillRect(3, 3, wei-1, wei-1);
  g2.setColor(new Color(64, 64, 64));
  g2.drawRect(2, 2, wei, wei);
}

// Haken in der Box, Strichstaerke waechst mit der Box.
private static void haken(Graphics2D g2, int wei, Color farbe)
{
  // A null colour keeps the current one, for example when UIManager has no entry for the key.
  if(farbe!=null) g2.setColor(farbe);
  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  // The stroke width is wei/6 but at least 1.5, so wei 12 gives 2.0.
  g2.setStroke(new BasicStroke(Math.max(1.5f, wei/6f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
  int x0 = 2;
  int y0 = 2;
  // For wei 12 the tick runs from (5,8) down to (7,11) and up to (11,5); integer division rounds
  // each point down.
  g2.drawLine(x0+wei/4, y0+wei/2, x0+wei*5/12, y0+wei*3/4);
  g2.drawLine(x0+wei*5/12, y0+wei*3/4, x0+wei*3/4, y0+wei/4);
}

// Bild mittig in die Innenflaeche (ab 3,3, Kante wei-1) setzen; versatz 1 fuer gedrueckt.
private static void bildEinsetzen(Graphics2D g2, Image bild, int wei, int versatz)
{
  if(bild==null) return;
  // innen is the interior edge. An image is centred using integer halves, so 10 pixels in 11 start
  // at x 3.
  int innen = wei-1;
  int bw = bild.getWidth(null);
  int bh = bild.getHeight(null);
  // getWidth(null) returns -1 while the size is not yet known, and such an image is skipped.
  if(bw<=0||bh<=0) return;
  // The clip keeps a larger image inside the interior, and resetting it afterwards leaves the
  // frame drawn next unclipped.
  g2.setClip(3, 3, innen, innen);
  g2.drawImage(bild, 3+(innen-bw)/2+versatz, 3+(innen-bh)/2+versatz, null);
  g2.setClip(null);
}
//***************************************************************************

}
