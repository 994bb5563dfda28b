/**
 * Entry of a program in EbusMain.unterprogramme / subProgList. A main program (EbusMain) is
 * reached through main, a subprogram (EbusProg) through prog; main is always the EbusMain.
 */
class EbusSubProg {

	public String name;
	public Ebus ebus;
	public EbusMain main;
	/**
	 * Stays null for a main program entry, because only the subprogram constructor sets it.
	 */
	public EbusProg prog = null;
	// 1 while the program has built a menu
	public int menue_gestartet = 0;

	// Unterprogramm
	public EbusSubProg(final Ebus aEbus, final String aName, final EbusProg aProg) {
		ebus = aEbus;
		name = aName;
		prog = aProg;
		// Casts the Ebus itself, so a subprogram entry throws ClassCastException unless aEbus is
		// an EbusMain.
		main = (EbusMain) aEbus;
	}

	// Hauptprogramm
	public EbusSubProg(final Ebus aEbus, final String aName, final EbusMain aMain) {
		ebus = aEbus;
		name = aName;
		main = aMain;
	}

}
