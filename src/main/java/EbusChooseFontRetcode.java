/*
 * Serializable result of a font choice: font name, style text, size and a return code.
 */
import java.io.Serializable;


class EbusChooseFontRetcode implements Serializable
 {
  public String fontname;
  public String fontstyle;
  public int fontsize;
  public int returnCode;
  public EbusChooseFontRetcode(String c1, String c2, int c3, int c4)
     { fontname=c1; fontstyle=c2; fontsize=c3; returnCode=c4; }
 }
