/**
 * Konfigurationsprogramm, wenn der Bildschirm ein Client ist (EbusMain.konfigurationsMaske_2T).
 * The masks and settings are those of Ebusconfig; EbusMain passes them on to the client itself,
 * so only the client is kept here.
 */
public class Ebusconfig_2T extends Ebusconfig
{
    public EbusIClient client;

    public Ebusconfig_2T(EbusMain ebusmain, EbusIClient client, Object mainprog) {
        // The client is stored only after the Ebusconfig constructor returns, so any code that
        // constructor runs still finds client null.
        super(ebusmain, mainprog);
        this.client = client;
    }
}
