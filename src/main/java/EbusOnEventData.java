/*
 * Serializable set of subprogram, macro and ebus subprogram numbers without help text; the
 * constructor takes the macro number second, unlike EbusOnEvent.
 */
import java.io.Serializable;

class EbusOnEventData implements Serializable {

	public int unterprogNr;
	public int macroNummer;
	public int ebusSubProgNr;

	public EbusOnEventData(final int aUnterprogNr, final int aMacroNummer, final int  aEbusSubProgNr) {
		super();

		unterprogNr = aUnterprogNr;
		macroNummer = aMacroNummer;
		ebusSubProgNr = aEbusSubProgNr;
	}

}
