/*
 * Serializable pairing of a key number with the macro it triggers and a help text; the constructor
 * takes the key number first.
 */
import java.io.Serializable;

class EbusOnKey implements Serializable {

	public int onTasteNummer;
	public int macroNummer;
	public String helptext;

	public EbusOnKey(final int aOnTasteNr, final int aMNr, final String aHelptext) {
		super();

		macroNummer = aMNr;
		helptext = aHelptext;
		onTasteNummer = aOnTasteNr;
	}

}
