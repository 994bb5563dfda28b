/*
 * Declares the Java RMI remote interface through which a peer passes its own EbusIClient to logon
 * and then calls back into this side. The other calls include macro starts and typed get/set
 * families for int, double, String, Object and array values addressed by integer arguments. Every
 * method declares RemoteException, so each call can fail in transport or marshalling.
 */
import java.rmi.Remote;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;

public interface EbusIServer extends Remote {
  /**
   * client is a Remote type, so an exported implementation arrives as a stub and calls made on it
   * run in the VM that exported it; the other arguments are copied.
   */
  public int  logon(EbusIClient client, int a1, String a2, String a3, String a4, String a5) throws RemoteException;
  public EbusMacroRetcode starte_macro(int a0, int a1, int a2 , int a3 , int a4 , int a5 , int a6, int a7, int a8, double a9, String a10, int a11,int a12) throws RemoteException;
  /**
   * This has the same parameter list and result type as starte_macro, so the compiler treats the
   * two as interchangeable and only the method name selects between them.
   */
  public EbusMacroRetcode starte_macroSub(int a0, int a1, int a2 , int a3 , int a4 , int a5 , int a6, int a7, int a8, double a9, String a10, int a11,int a12) throws RemoteException;
  public int  maskeBeendet(int a0, int a1, int a2 , int a3 , int a4 , int a5 ) throws RemoteException;
  public void  var_zuweis(int arg1, int arg2, int arg3, int arg4, String arg5) throws RemoteException;
  public void  var_setzen(int arg1, int arg2, int arg3) throws RemoteException;
  public void  var_setzen_double(int arg1, int arg2, double arg3) throws RemoteException;
  public void  var_setzen_string(int arg1, int arg2, String arg3) throws RemoteException;
  public int  var_holen(int arg1, int arg2) throws RemoteException;
  public double  var_holen_double(int arg1, int arg2) throws RemoteException;
  public String  var_holen_string(int arg1, int arg2) throws RemoteException;
  public int  logoff(int a0, boolean a1, String a2, int a3) throws RemoteException;
  public void  setServerOnEventMacro(int winNr, int eventNr, int macro) throws RemoteException;
  public void  setServerOnEventMacros(int winNr, String macroString) throws RemoteException;
  public int  getServerOnKeyMacro(int winNr, int keyNr, int typ) throws RemoteException;
  public String  getServerOnKeyMacros(int winNr, int eventNr) throws RemoteException;
  public void  setServerOnKeyMacros(int winNr, int eventNr, String macro) throws RemoteException;
  /**
   * The result is a boxed Double, which can come back null, so unboxing it without a check can
   * throw a NullPointerException.
   */
  public Double  getServerDoubleArray(int a1, int a2, int a3, int laenge) throws RemoteException;
  public String[]  getServerStringArray(int a1, int a2, int a3, int laenge) throws RemoteException;
  /**
   * wert is a long, so values outside the int range pass through the call unchanged.
   */
  public void  setServerIntArray(int a1, int a2, int a3, int laenge, long wert) throws RemoteException;
  public void  setServerDoubleArray(int a1, int a2, int a3, int laenge, double wert) throws RemoteException;
  /**
   * Here the value array comes before laenge, unlike the int and double setters above, where
   * laenge comes before wert.
   */
  public void  setServerStringArray(int a1, int a2, int a3, String[] wert, int laenge) throws RemoteException;
  /**
   * The value is typed Object, so both directions need a serializable runtime type; otherwise
   * marshalling fails with a RemoteException.
   */
  public Object getServerVar(int a, int l, int v) throws RemoteException;
  public void setServerVar(int a, int l, int v, Object wert) throws RemoteException;
  public void selectBeenden(int a, int b, int c) throws RemoteException;
  public String[] getSelect(int a, int b, int c, int d, String s) throws RemoteException;
  public void showOnEventIcons(int a) throws RemoteException;
  public int indexFileCommand(int a, int b, int c, int d, int e) throws RemoteException;
  public void konfigurationsMaske(int a) throws RemoteException;
  public void __setAktMask(int a, int b, int c, int d) throws RemoteException;
  public void __display(int a, int b, int c, int d) throws RemoteException;
  public void __rdsel(int a, int b, boolean c) throws RemoteException;
  public void tabcontrolMaske(int a, int b, int c, int d) throws RemoteException;
  public void menue_beendet(int a) throws RemoteException;
  public void uprog_beenden(int a) throws RemoteException;
  public void setIndexFileValue(int a, int b, int c, String s) throws RemoteException;
  public String getIndexFileValue(int a, int b, int c) throws RemoteException;
  public String holePreviewDatei(int a, int b) throws RemoteException;
  /**
   * The ImageIcon returns as a deserialized copy, independent of any icon held on the implementing
   * side.
   */
  public ImageIcon image_holen(int a, String b, boolean c) throws RemoteException;
  public void sendeLebenszeichen(int a) throws RemoteException;
}
