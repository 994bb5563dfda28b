/*
 * Serializable result of a color choice: red, green and blue values plus a return code.
 */
import java.io.Serializable;


class EbusChooseColorRetcode implements Serializable
 {public int red;
  public int green;
  public int blue;
  public int returnCode;
  public EbusChooseColorRetcode(int c1, int c2, int c3, int c4)
     { red=c1; green=c2; blue=c3; returnCode=c4; }
 }
