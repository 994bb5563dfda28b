/*
 * A Swing button whose icons, alignment, font and label come from a semicolon-separated attribute
 * string (buttatt) and a label that may carry an "&" mnemonic marker or line breaks. The
 * constructor stores the geometry and runs setPicture, which loads the normal, pressed and
 * rollover images into t1, t2 and t3, scaled to the button box. It then runs setButtonText, which
 * builds the shown text and calls updateFont and then updateIconTextGap. The gap step reads t1,
 * bfont and b, so setPicture must run before setButtonText, and updateFont must run before the gap
 * is computed.
 */
import java.awt.AWTKeyStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.UIManager;



class EbusButton extends JButton
{
 /**
  * Name of the normal image after mapping; for built-in types it may be replaced by the "ebuk"
  * variant.
  */
 private String iconen=null;
 private String push_name=null;
 /**
  * Rollover image name; null means the rollover is derived from the normal image by hiliteImage.
  */
 private String push_name0=null;
 public String buttonText="";
 /**
  * Raw label as last passed to setButtonText, still holding "&" and line breaks; buttonText holds
  * the processed form.
  */
 public String buttonText1="";
 /**
  * Text actually handed to setText: buttonText itself, or an html block with one centered
  * paragraph per token.
  */
 private String dtext="";
 /**
  * One entry per token of a multi-line label, or null for a single-line label; its size drives
  * font shrinking and the gap width.
  */
 private Vector vtext=null;
 public String buttatt="";
 private ImageIcon t1=null;
 private ImageIcon t2=null;
 private ImageIcon t3=null;
 private Ebus e;
 public EbusMask ebusmask;
 private Font bfont;
 private double fhstretch=0;
 /**
  * Line count threshold: from this many lines upward, updateFont shrinks the font when field 4
  * gives no stretch.
  */
 private double maxlen;
 /**
  * Vertical margin in pixels, also taken off h to get the height available to the images.
  */
 private int dif=3;
 private int b,h;
 public int buttonNr;
 public int hiliteChar=0;

 public EbusButton(Ebus e, EbusMask e1, String p, String buttp, int x, int y, int b, int h, double maxlen, int nr)
       { this.e=e;
         this.ebusmask=e1;
         this.buttonText=p;
         this.buttatt=buttp;
         this.b=b;
         this.h=h;
         this.maxlen=maxlen;
         this.buttonNr=nr;
         setMargin(new Insets(dif,0,dif,0));
         setupFocusKeys();
         // setPicture reads b and h, so it sees the size as passed in, before the Motif
         // enlargement below.
         setPicture(buttatt);
       
         // Under CDE/Motif the button grows by the offsets on each side and moves its origin back
         // by the same amount. For example, with motif_diff_x 2, x=10 and b=80 become x=8 and
         // b=84.
         if (UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
            { x-=EbusStatic.motif_diff_x;
              y-=EbusStatic.motif_diff_y;
              this.b+=2*EbusStatic.motif_diff_x;
              this.h+=2*EbusStatic.motif_diff_y;
            }

         setBounds(x, y, this.b, this.h);
         setPreferredSize(new Dimension(this.b,this.h));
         // Runs last because the icon-text gap needs t1 from setPicture and the final width b.
         setButtonText(buttonText);
       }

 public void setPicture(String p)
  { int float_flag=0;
    boolean user=false;

    // An empty attribute string falls back to variable 2 of e. Field 5 (as EbusStatic.substr
    // counts fields) equal to "N" removes the border.
    if (p.equals(""))
       { p=e.variable_holen_string(2); }
    if (EbusStatic.substr(p,";",5).equals("N"))
       setBorder(null);
    if (p.equals(""))
       { setIcon(null);
         setRolloverIcon(null);
         setPressedIcon(null);
         setHorizontalAlignment(SwingConstants.CENTER);
         setHorizontalTextPosition(SwingConstants.CENTER);
         return;
       }
    int pi=p.indexOf(";");
    if (pi<0)
         iconen=p;
    else iconen=p.substring(0,pi);

    // An empty first field borrows the first field of e.eb_push_name. Empty again, or
    // "EBUS_TYPE_00", gives a text-only button centered with no icons.
    if (iconen.equals(""))
       { pi=e.eb_push_name.indexOf(";");
         if (pi<0)
              iconen=e.eb_push_name;
         else iconen=e.eb_push_name.substring(0,pi);
       }
    if (iconen.equals(""))
       { setIcon(null);
         setRolloverIcon(null);
         setPressedIcon(null);
         setHorizontalAlignment(SwingConstants.CENTER);
         setHorizontalTextPosition(SwingConstants.CENTER);
         return;
       }
    if (iconen.equals("EBUS_TYPE_00"))
       { setIcon(null);
         setRolloverIcon(null);
         setPressedIcon(null);
         setHorizontalAlignment(SwingConstants.CENTER);
         setHorizontalTextPosition(SwingConstants.CENTER);
         return;
       }
    else if (iconen.equals("EBUS_TYPE_01"))
       { iconen="ebusbr01.gif";
         float_flag=1;
       }
    else if (iconen.equals("EBUS_TYPE_02"))
       { iconen="ebusbr02.gif";
         float_flag=1;
       }
    else if (iconen.equals("EBUS_TYPE_03"))
       { iconen="ebusbr03.gif";
         float_flag=1;
       }
    else if (iconen.equals("EBUS_TYPE_04"))
       { iconen="ebusbr04.gif";
         float_flag=1;
       }
    else if (iconen.equals("EBUS_TYPE_05"))
       { iconen="ebusbr05.gif";
         float_flag=1;
       }
    else
       { user=true;
         // User image "name,p,o": each single character after a comma replaces the first character
         // of name to form the pressed and rollover names. For example, "abc,x,y" gives push_name
         // "xbc" and push_name0 "ybc". "abc," makes the pressed image "abc" itself. A leading
         // comma returns with the icons unchanged.
         int ki=iconen.indexOf(",");
         if (ki==0)
            return;
         else if (ki>0)
            {
              if (ki+1>=iconen.length() || iconen.charAt(ki+1)==',')
                 { iconen=iconen.substring(0,ki);
                   push_name=iconen;
                 }
              else
                 { push_name=iconen.substring(ki+1,ki+2);
                   iconen=iconen.substring(0,ki);
                   push_name=push_name+iconen.substring(1);
                 }
              int ko=p.indexOf(",",ki+1);
              if (ko>=0 && ko>ki+1 && ko+1<p.length() && p.charAt(ko+1)!=',')
                 push_name0=p.substring(ko+1,ko+2)+iconen.substring(1);
            }
         else
            { push_name=iconen;
              push_name0=null;
            }
       }
    t1=EbusImage.getImageIcon(e,iconen,user);

    int w=b-6;
    int high=h-2*dif;
    // Built-in images missing or wider than the usable height switch to the "ebuk" variant, so
    // "ebusbr01.gif" becomes "ebukbr01.gif".
    if (float_flag==1 && (t1==null || t1.getIconWidth() > high))
       { iconen="ebuk"+iconen.substring(4);
         t1=EbusImage.getImageIcon(e,iconen,user);
       }
    // With no image, the method returns and leaves the earlier icons and alignment in place.
    if (t1==null)
       return;
    // Field 8 is the fit mode, defaulting to "A". Mode "G" reads field 9 as "col,row" in grid
    // cells, truncated before scaling: "1.5,2" with 8 by 16 pixel cells gives offx=8 and offy=32.
    String ap=EbusStatic.substr(p,";",8);
    if (ap.equals(""))
       ap="A";
    int offx=0,offy=0;
    if (ap.equals("G"))
       { String offs=EbusStatic.substr(p,";",9);
         pi=offs.indexOf(",");
         if (pi>=0)
            { offx=(int)e.__atod(offs.substring(0,pi))*e.pixel_spalte;
              offy=(int)e.__atod(offs.substring(pi+1))*e.pixel_zeile;
            }
       }

    // The pressed and rollover images are scaled with the same parameters so that all three line
    // up.
    t1=EbusImage.bildAnpassen(t1,high,w,ap,float_flag,offy,offx);
    setMargin(new Insets(dif,dif,dif,dif));
    setIcon(t1);
    // Built-in types get their pressed and rollover names by replacing the sixth character:
    // "ebusbr01.gif" gives "ebusbp01.gif" and "ebusbo01.gif".
    if (float_flag==1)
       { push_name=iconen.substring(0,5)+"p"+iconen.substring(6);
         push_name0=iconen.substring(0,5)+"o"+iconen.substring(6);
       }
    t2=EbusImage.getImageIcon(e,push_name,user);
    if (t2!=null)
       { t2=EbusImage.bildAnpassen(t2,high,w,ap,float_flag,offy,offx);
         setPressedIcon(t2);
       }
    else
       setPressedIcon(null);

    // The four standard message images get fixed rollover names when none was given.
    if (push_name0==null)
       { if (iconen.toLowerCase().equals("ebusinfo")  || iconen.toLowerCase().equals("ebusinfo.gif"))
            push_name0="ebusinfoo.gif";
         if (iconen.toLowerCase().equals("ebuserror")  || iconen.toLowerCase().equals("ebuserror.gif"))
            push_name0="ebuserroro.gif";
         if (iconen.toLowerCase().equals("ebusquestion")  || iconen.toLowerCase().equals("ebusquestion.gif"))
            push_name0="ebusquestiono.gif";
         if (iconen.toLowerCase().equals("ebuswarning")  || iconen.toLowerCase().equals("ebuswarning.gif"))
            push_name0="ebuswarningo.gif";
       }

    if (push_name0!=null)
       { t3=EbusImage.getImageIcon(e,push_name0,user);
         if (t3!=null)
            { t3=EbusImage.bildAnpassen(t3,high,w,ap,float_flag,offy,offx);
              setRolloverIcon(t3);
            }
         else
            setRolloverIcon(null);
       }
    else
       { t3=EbusImage.getImageIcon(e,iconen,user);
         if (t3!=null)
            { t3=EbusImage.bildAnpassen(t3,high,w,ap,float_flag,offy,offx);
              t3=EbusImage.hiliteImage(t3);
              setRolloverIcon(t3);
            }
         else
            setRolloverIcon(null);
       }

    // Field 7 sets the layout: "R" puts the icon at the right with the text to its left, "M"
    // centers both over each other, and anything else puts the icon at the left.
    ap=EbusStatic.substr(p,";",7);
    if (ap.equals("R"))
       { setHorizontalAlignment(SwingConstants.RIGHT);
         setHorizontalTextPosition(SwingConstants.LEFT);
       }
    else if (ap.equals("M"))
       { setHorizontalAlignment(SwingConstants.CENTER);
         setHorizontalTextPosition(SwingConstants.CENTER);
       }
    else
       { setHorizontalAlignment(SwingConstants.LEFT);
         setHorizontalTextPosition(SwingConstants.RIGHT);
       }
   }

   /**
    * Field 4 is a font height factor. When it is 0 and the label has at least two lines and at
    * least maxlen lines, the factor becomes maxlen/lines: maxlen 2 with 4 lines gives 0.5. The
    * size is then rounded half up, so 0.5 times 13 gives 7.
    */
   private void updateFont()
      { int lines=1;

        if (vtext!=null)
           lines=vtext.size();

        String ss=EbusStatic.substr(buttatt,";",4);
        fhstretch=e.__atod(ss);
        if (fhstretch==0)
           { if (lines>1 && lines>=maxlen)
                fhstretch=((double)maxlen)/((double)lines);
             else
                fhstretch=1.0;
           }
        if (fhstretch==1.0)
           {
             bfont=e.standard_font;

           }
        else
           { double d=fhstretch*e.eb_fonthoehe;
             int intpart = (int)d;
             double rest = d-intpart;
        
             if (rest>=0.5)
                intpart++;

             String fontname=e.standard_font.getFontName();
             int fontstyle=e.standard_font.getStyle();

             bfont=new Font(fontname,fontstyle,intpart);
           }
        setFont(bfont);

      }

 /**
  * Centers the icon-and-text group by splitting the leftover width. For example, b=120, icon 32,
  * insets 3+3 and text 50 give (120-32-6-50)/2=14. The result is never below 5, and it is 0 for
  * layout "M", an empty label or no icon. Multi-line labels use their widest token.
  */
 private void updateIconTextGap()
      {
        if (EbusStatic.substr(buttatt,";", 7).equals("M") || buttonText.equals("") || t1==null)
           { setIconTextGap(0);
             return;
           }

        Insets insets = getInsets();

        JFrame f = e.mainframe;
        Graphics g = f.getContentPane().getGraphics();
        FontMetrics fmii = g.getFontMetrics(bfont);

        int w=0;
        if (vtext!=null)
           { for (int ii=0;ii<vtext.size();ii++)
                { int d=fmii.stringWidth(((String)(vtext.elementAt(ii))));
                  if (d>w)
                     w=d;
                }
           }
        else
           w=fmii.stringWidth(buttonText);

        int diff = (this.b - t1.getIconWidth() - insets.left - insets.right - w) / 2;
        if (diff < 5)
           diff = 5;
        setIconTextGap(diff);
      }


 /**
  * "&" marks the mnemonic character, and a trailing "&" is just dropped. A plain single-line label
  * loses the "&" ("&Save" shows "Save" with mnemonic 'S'). Html or multi-line labels underline the
  * character instead.
  */
 public void setButtonText(String p)
    { buttonText1=p;
      buttonText=p;
      hiliteChar=-1;
      int i=buttonText.indexOf("&");


      if (i>=0 && i==buttonText.length()-1)
         { buttonText=buttonText.substring(0,i);
           i=-1;
         }
      if (i>=0)
          hiliteChar=Character.toUpperCase(buttonText.charAt(i+1));

      if (i>=0)
        {
          if (p.indexOf("\r")<0 && p.indexOf("\n")<0 && buttonText.toLowerCase().startsWith("<html>")==false)
             buttonText=buttonText.substring(0,i)+buttonText.substring(i+1);
          else
             buttonText=buttonText.substring(0,i)+"<u>"+buttonText.substring(i+1,i+2)+"</u>"+buttonText.substring(i+2);
        }

      vtext=null;


      // Line breaks switch to html, but StringTokenizer also splits at spaces and tabs, so each
      // word becomes its own centered paragraph. For example, "A b\nC" gives three paragraphs.
      if (p.indexOf("\r")>=0 || p.indexOf("\n")>=0)
         { vtext=new Vector(2,1);

           StringTokenizer st=new StringTokenizer(buttonText);
           int tokncount=st.countTokens();
           dtext="<html>";
           for (int ii=0;ii<tokncount;ii++)
              { String tok=st.nextToken();
                vtext.add(tok);
                dtext=dtext+"<p align=center>"+tok+"</p>";
              }
         }
      else
         dtext=buttonText;

      updateFont();
      updateIconTextGap();
      if (hiliteChar!=-1)
         setMnemonic(hiliteChar);
      setText(dtext);
    }

 /**
  * Only Ctrl+Tab and Ctrl+Shift+Tab move focus out of this button, so plain Tab and Shift+Tab no
  * longer act as traversal keys here.
  */
 private void setupFocusKeys()
    {
       setFocusCycleRoot(true);
       Set keys = new HashSet();
       keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK));
       setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);

       keys = new HashSet();
       keys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
       setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);
    }


 private ImageIcon createIcon(String s)
    {     
      return(new ImageIcon(s));
    }
}
