/**
 * Loads the native library EbusJNIWindows and exposes one native DDE client call; start must
 * succeed before dde_client_execute can run.
 */
public class EbusJNIWindows {

    Ebus ebus;

    public native int dde_client_execute(String service,String topic,String cmd);

        EbusJNIWindows(Ebus aktEbus) {
            ebus = aktEbus;
        }

        public int start() {
            try {
                System.loadLibrary("EbusJNIWindows");
            }
            catch (UnsatisfiedLinkError err) {
                ebus.__sysmes("DLL-Fehler");
                return -1;
            }
            return 0;
        }
}
