/**
 * Holds an event's subprogram number and ebus subprogram number together with the macro to run and
 * its help text, all set by the constructor.
 */
class EbusOnEvent {

	public int unterprogNr;
	public int ebusSubProgNr;
	
	public int macroNummer;
	public String helptext;

	public EbusOnEvent(final int aUnterprogNr, final int aEbusSubProgNr, final int aMacroNummer, final String aHelptext) {

		super();

		unterprogNr = aUnterprogNr;
		ebusSubProgNr = aEbusSubProgNr;
		
		macroNummer = aMacroNummer;
		helptext = aHelptext;
	}

}
