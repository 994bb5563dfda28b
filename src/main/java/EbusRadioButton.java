/*
 * Builds a Swing radio button whose four icon states (normal, selected, rollover,
 * rollover-selected) come from a picture spec string. The constructors store the context and size,
 * replace the focus keys, then call setPicture. setPicture picks one of three icon sources: icons
 * drawn here by createIcon and drawCircle, icons built by EbusCheckBox, or image files loaded and
 * scaled through EbusImage. The picture-name fields persist on the instance between setPicture
 * calls.
 */
import java.awt.AWTKeyStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

//*******************************************************************************
//** class: EbusRadioButton         								               **
//**-------------------------------------------------------------------------- **
//** Zweck: Klasse definiert ein Radiobutton						    		   **
//*******************************************************************************

class EbusRadioButton extends JRadioButton
{
/**
 * Supplies the fallback picture spec (variable_holen_string, eb_push_name), the image loading
 * context and the grid pixel sizes used for offsets.
 */
private Ebus ebus;
public EbusMask ebusmask;
public String buttatt;

private String pictureName = null;
private String selectedName = null;
private String rolloverName = null;
private String rolloverSelectedName = null;
private ImageIcon icon = null;
private ImageIcon selectedIcon = null;
private ImageIcon rolloverIcon = null;
private ImageIcon rolloverSelectedIcon = null;
/**
 * Icon edge length in pixels; drawn and scaled icons are sized from it, mostly as size-4.
 */
private int size;

public EbusRadioButton(Ebus ebus,EbusMask ebusmask, String buttatt, int size)
{
  super();

  this.ebus = ebus;
  this.ebusmask = ebusmask;
  this.buttatt = buttatt;
  this.size = size;
  initFocusKeys();
  // Runs after size is set because every icon source reads it.
  setPicture(this.buttatt);
  setOpaque(false);
}
//***************************************************************************

public EbusRadioButton(Ebus ebus,EbusMask ebusmask, String argstr,
                      String buttatt, int size)
{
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
  // With the button as its own focus cycle root, only Ctrl+Tab and Ctrl+Shift+Tab move focus.
  // Swing's defaults include plain Tab, so replacing them lets plain Tab reach the button as an
  // ordinary key event.
  setFocusCycleRoot(true);

  Set sett = new HashSet();
  sett.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK));
  setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, sett);

  sett = new HashSet();
  sett.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB,
		KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
  setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, sett);
}
//***************************************************************************

public void setPicture(String argstr)
{
  int anfpos=-1;
  boolean is_file_name=false;

  // An empty spec falls back to the value from ebus.variable_holen_string(4); if that is also
  // empty, the icons are cleared below.
  if(argstr.equals(""))
    argstr=ebus.variable_holen_string(4);

  // Only the normal, rollover and pressed icons are cleared here; any selected icons set earlier
  // stay on the button.
  if(argstr.equals(""))
  { setIcon(null);
    setRolloverIcon(null);
    setPressedIcon(null);
    return;
  }

  // Only the text before the first ';' names the picture; later ';' fields hold the adjust mode
  // and offsets read below.
  anfpos = argstr.indexOf(";");
  if(anfpos<0)
    pictureName  = argstr;
  else
    pictureName  = argstr.substring(0,anfpos);

  // A spec starting with ';' takes its picture name from ebus.eb_push_name instead, again cut at
  // its first ';'.
  if(pictureName.equals(""))
  {
    anfpos = ebus.eb_push_name.indexOf(";");
    if(anfpos<0)
      pictureName  = ebus.eb_push_name;
    else
      pictureName  = ebus.eb_push_name.substring(0,anfpos);
  }
  if(pictureName.equals(""))
  { setIcon(null);
    setRolloverIcon(null);
    setPressedIcon(null);
    return;
  }

  // hlptyp records the source: 0 means drawn here, 1 and 2 mean EbusCheckBox icons, 3 means fixed
  // GIF files framed later, and -1 means a user file list.
  int hlptyp=-1;
  if(pictureName.equals("EBUS_TYPE_00"))
  { hlptyp=0;
    icon = createIcon(size, false, false);
    selectedIcon = createIcon(size, true, false);
    rolloverIcon = createIcon(size, false, true);
    rolloverSelectedIcon = createIcon(size, true, true);
  }
  else if(pictureName.equals("EBUS_TYPE_01"))
  { hlptyp=1;
    icon = EbusCheckBox.icon_type_01(size,false);
    selectedIcon = EbusCheckBox.icon_type_01_p(size,false);
    rolloverIcon = EbusCheckBox.icon_type_01(size,true);
    rolloverSelectedIcon = EbusCheckBox.icon_type_01_p(size,true);
  }
  else if(pictureName.equals("EBUS_TYPE_02"))
  { hlptyp=2;
    icon = EbusCheckBox.icon_type_02(size,false);
    selectedIcon = EbusCheckBox.icon_type_02_p(size,false);
    rolloverIcon = EbusCheckBox.icon_type_02(size,true);
    rolloverSelectedIcon = EbusCheckBox.icon_type_02_p(size,true);
  }
  else if(pictureName.equals("EBUS_TYPE_03"))
  { hlptyp=3;
    pictureName          = "ebuscr03.gif";
    selectedName         = "ebuscp03.gif";
    rolloverName         = "ebusco03.gif";
    rolloverSelectedName = "ebuscs03.gif";
  }
  else
  {
    is_file_name=true;

    anfpos = pictureName.indexOf(",");
    // A leading comma gives no base name, so the method returns and leaves the current icons
    // untouched.
    if(anfpos==0) return;

    if(anfpos>0)
    {
      // "abc.gif," or "abc.gif,,..." means one image serves both the normal and the selected
      // state.
      if(anfpos+1>=pictureName.length()||pictureName.charAt(anfpos+1)==',')
      { // Alleiniges Bild
        pictureName=pictureName.substring(0,anfpos);
        selectedName=pictureName;
      }
      else
      {
        // The letter after the comma replaces the first character of the base name. For example,
        // "abc.gif,x" gives the selected name "xbc.gif" and the picture name "abc.gif".
        selectedName=pictureName.substring(anfpos+1,anfpos+2);
        pictureName=pictureName.substring(0,anfpos);
        selectedName+=pictureName.substring(1);
      }

      int pos=anfpos;
      // Searches on from the first comma for a rollover letter. The spec "abc.gif,x,r" finds the
      // comma at 9, which is more than 8, so the rollover name becomes "rbc.gif".
      anfpos=argstr.indexOf(",",anfpos+1);
      if(anfpos>=0&&anfpos+1<argstr.length()&&argstr.charAt(anfpos+1)!=',')
      { // Rollover
        // A rollover name is taken only when a selected letter sits between the two commas. In
        // "abc.gif,,r" the check at 156 already treats this as a single image, and no rollover
        // name is set.
        if(anfpos>pos+1)
          rolloverName=
            argstr.substring(anfpos+1,anfpos+2)+pictureName.substring(1);

        pos=anfpos;
        anfpos=argstr.indexOf(",",anfpos+1);
        // A third letter, as in "abc.gif,x,r,s", gives the rollover-selected name "sbc.gif".
        if(anfpos>=0&&anfpos>pos+1&&anfpos+1<argstr.length()&&argstr.charAt(anfpos+1)!=',')
        { // Selected + Rollover
          rolloverSelectedName=
            argstr.substring(anfpos+1,anfpos+2)+pictureName.substring(1);
        }
      }
    }
    else
    { // Bild selektiert
      // Without a comma, the same file is used for the selected state, and the file-based rollover
      // names are reset so that highlighted copies are used instead.
      selectedName=pictureName;
      rolloverName=null;
      rolloverSelectedName=null;
    }
  }

  if(hlptyp==-1||hlptyp==3)
  {
    // Only file-based types load the base image here; types 0 to 2 already filled icon above.
    icon = EbusImage.getImageIcon(ebus, pictureName, is_file_name);
  }

  // A missing base image clears the button and stops, so the scaling below never gets a null base
  // icon.
  if(icon==null)
  { setIcon(null);
    setRolloverIcon(null);
    setPressedIcon(null);
    return;
  }

  // The default target box is 4 pixels smaller than size, leaving room around the image.
  int wei=size-4;
  int hei=size-4;

  int off_col=0;
  int off_row=0;

  // The adjust mode is the ';' field that EbusStatic.substr returns for index 8, and it defaults
  // to "A".
  String adjust=EbusStatic.substr(argstr,";",8);
  if(adjust.equals(""))
    adjust="A";
  // Mode "G" on user files reads the next field as "col,row" grid offsets. For example, "2,1"
  // gives off_col = 2*pixel_spalte and off_row = 1*pixel_zeile.
  if(adjust.equals("G")&&hlptyp==-1)
  {
    String hstr=EbusStatic.substr(argstr,";",9);
    int zpos=hstr.indexOf(",");
    if(zpos>=0)
    {
      off_col  = (int)ebus.__atod(hstr.substring(0,zpos))*ebus.pixel_spalte;
      off_row  = (int)ebus.__atod(hstr.substring(zpos+1))*ebus.pixel_zeile;
    }
  }

  // Type 3 overrides the mode and offsets: for size 20, it uses mode "G", offsets 10,10 and a
  // 10x10 box.
  if(hlptyp==3)
  {
    adjust="G";
    off_row=size-10;
    off_col=size-10;
    wei=off_row;
    hei=off_col;
  }

  // Each state image is scaled with the same box, mode and offsets, so all four states line up.
  if(hlptyp==-1||hlptyp==3)
  {
    icon=EbusImage.bildAnpassen(icon,wei,hei,adjust,hlptyp,off_row,off_col);

    selectedIcon = EbusImage.getImageIcon(ebus, selectedName, is_file_name);
    selectedIcon =
      EbusImage.bildAnpassen(selectedIcon,wei,hei,adjust,hlptyp,off_row,off_col);

    // Without a named rollover file, the rollover image is a highlighted copy of the normal image
    // made by EbusImage.hiliteImage; the same rule applies to rollover-selected at 252.
    if(rolloverName!=null)
    { rolloverIcon = EbusImage.getImageIcon(ebus, rolloverName, is_file_name);
    }
    else
    { rolloverIcon = EbusImage.getImageIcon(ebus, pictureName, is_file_name);
      rolloverIcon = EbusImage.hiliteImage(rolloverIcon);
    }
    rolloverIcon =
      EbusImage.bildAnpassen(rolloverIcon,wei,hei,adjust,hlptyp,off_row,off_col);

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

  // Type 3 images pass through bildAnpassen again here with the same parameters.
  if(selectedIcon!=null&&hlptyp==3)
    selectedIcon=EbusImage.bildAnpassen(selectedIcon,wei,hei,adjust,hlptyp,off_row,off_col);
  if(rolloverIcon!=null&&hlptyp==3)
    rolloverIcon=EbusImage.bildAnpassen(rolloverIcon,wei,hei,adjust,hlptyp,off_row,off_col);
  if(rolloverSelectedIcon!=null&&hlptyp==3)
    rolloverSelectedIcon=EbusImage.bildAnpassen(rolloverSelectedIcon,wei,hei,adjust,hlptyp,off_row,off_col);

  // Type 3 images are then wrapped by EbusCheckBox.icon_type_03; the selected state uses the _p
  // variant.
  if(hlptyp==3)
  {
    icon = EbusCheckBox.icon_type_03(size,icon.getImage());
    selectedIcon = EbusCheckBox.icon_type_03_p(size,selectedIcon.getImage());

    if(rolloverIcon!=null)
      rolloverIcon = EbusCheckBox.icon_type_03(size,rolloverIcon.getImage());
    if(rolloverSelectedIcon!=null)
      rolloverSelectedIcon = EbusCheckBox.icon_type_03(size,rolloverSelectedIcon.getImage());
  }

  // The normal icon is always replaced, but each other state is set only when its icon is
  // non-null, so otherwise the button keeps the earlier icon for that state.
  setIcon(icon);

  if(selectedIcon!=null)
    setSelectedIcon(selectedIcon);
  if(rolloverIcon!=null)
    setRolloverIcon(rolloverIcon);
  if(rolloverSelectedIcon!=null)
    setRolloverSelectedIcon(rolloverSelectedIcon);
}
//***************************************************************************

private ImageIcon createIcon(int boxSize, boolean selected, boolean button_hilite)
{
  // For boxSize 20 this gives 16, so the image is 20x16, wei = 12, xm = 6, and the circle is
  // centred at (8,8) with radius 6.
  if(boxSize>4) boxSize=boxSize-4;

  BufferedImage image =
    new BufferedImage(boxSize+4, boxSize, BufferedImage.TYPE_4BYTE_ABGR);

  Graphics2D g2 = (Graphics2D)image.createGraphics();
  // A null icon returned here counts as "no icon" in setPicture's later null checks.
  if(g2==null) return(null);

  g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

  int wei = boxSize-4;
  int xm = wei/2;

  // The rollover state fills the circle area white before the outline is drawn.
  if(button_hilite)
  {
    Color button_hilite_farbe=new Color(255, 255, 255);
    g2.setColor(button_hilite_farbe);
    g2.fillOval(3, 3, wei, wei);
  }

  // The drawing style is chosen by a substring match on the current look-and-feel name: "Windows",
  // "Motif", or any other.
  if(UIManager.getLookAndFeel().getName().indexOf("Windows")>=0)
  {
    //-----Beginn "Button.darkShadow"
    g2.setColor(SystemColor.controlDkShadow);
    // A full dark ring (typ 0) is drawn first, and the partial light arc (typ 1) is drawn over it
    // for a bevel effect.
    drawCircle(g2, 2+xm, 2+xm, xm, 0);

    //-----Beginn "Button.light"
    g2.setColor(SystemColor.controlLtHighlight);
    drawCircle(g2, 2+xm, 2+xm, xm, 1);

    if(selected)
    {
      g2.setColor(SystemColor.controlDkShadow);
      g2.fillOval(3+wei/4, 3+wei/4, wei/2, wei/2);
    }
  }
  else if(UIManager.getLookAndFeel().getName().indexOf("Motif")>=0)
  {
    if(selected)
      g2.setColor(UIManager.getColor("RadioButton.shadow"));
    else
      g2.setColor(UIManager.getColor("RadioButton.light"));

    drawCircle(g2, 2+xm, 2+xm, xm, 0);

    if(selected)
      g2.setColor(new Color(220,222,229));
    else
      g2.setColor(new Color(99,101,111));

    drawCircle(g2, 2+xm, 2+xm, xm, 1);

    if(selected)
    {
      g2.setColor(UIManager.getColor("RadioButton.focus"));
      g2.fillOval(2+wei/4, 2+wei/4, wei/2+1, wei/2+1);
    }
  }
  else //----Metal Mac
  {
    //-----Beginn "Button.light"
    g2.setColor(UIManager.getColor("Button.light"));
    // The light ring is drawn one pixel lower than the dark ring, so it shows as an edge under it.
    drawCircle(g2, 2+xm, 3+xm, xm, 0);

    //-----Beginn "Button.darkShadow"
    g2.setColor(UIManager.getColor("Button.darkShadow"));
    drawCircle(g2, 2+xm, 2+xm, xm, 0);

    if(selected)
    {
      g2.setColor(new Color(0,0,0));
      g2.fillOval(3+wei/4, 3+wei/4, wei/2, wei/2);
    }
  }

  return new ImageIcon(image);
}
//***************************************************************************

private void drawCircle(Graphics2D g2, int xm, int ym, int r, int typ)
{
  // Draws a pixel circle around (xm,ym) by walking y from r down to 0 and mirroring each point
  // into the quadrants. For r = 6, y = 5 gives x = round(sqrt(11)) = 3. s holds the previous row's
  // x.
  int s=0;
  int x,y,p;

  for(y=r;y>=0;y--)
  {
    x=(int)Math.round(Math.sqrt(r*r-y*y));
    p=-x;

    g2.drawLine(x+xm, y+ym, x+xm, y+ym);
    // typ 0 draws all four quadrants. typ 1 draws the lower right quadrant, the lower left only in
    // its bottom rows (y >= r-2), and the upper right without its top two rows (y < r-1), which
    // gives a partial arc.
    if(typ==0||y>=r-2)
      g2.drawLine(p+xm, y+ym, p+xm, y+ym);
    if(typ==0||y<r-1)
    {
      g2.drawLine(x+xm, -y+ym, x+xm, -y+ym);
    }
    if(typ==0)
      g2.drawLine(p+xm, -y+ym, p+xm, -y+ym);

    if(y<r)
    {
      // When x jumps by more than 1 between rows, the gap from s+1 to x-1 is filled one row
      // further out. For example, s = 0 and x = 3 draws x = 1..2 so the outline stays closed.
      if(x>s+1)
      {
        g2.drawLine(s+1+xm, y+1+ym, x-1+xm, y+1+ym);
        if(typ==0||y>=r-2)
          g2.drawLine(-s-1+xm, y+1+ym, p+1+xm, y+1+ym);
        if(typ==0||y<r-1)
        {
          g2.drawLine(s+1+xm, -y-1+ym, x-1+xm, -y-1+ym);
        }
        if(typ==0)
          g2.drawLine(-s-1+xm, -y-1+ym, p+1+xm, -y-1+ym);
      }
    }

    s=x;
  }

}
//***************************************************************************

}
