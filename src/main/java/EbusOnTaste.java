/**
 * Holds a macro number and help text, with no key number.
 */
class EbusOnTaste {

	public int macroNummer;
	public String helptext;

	public EbusOnTaste(final int aMNr, final String aHelptext) {
		super();

		macroNummer = aMNr;
		helptext = aHelptext;
	}

}
