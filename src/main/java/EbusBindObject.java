/**
 * Column binding of __odbc_join: column spalten_nr of the result set goes to variable
 * variablen_nr (array element variablen_index, or -1 for a plain variable) of programm.
 */
class EbusBindObject {

	public Object programm;
	public int spalten_nr;
	public int variablen_nr;
	public int variablen_index;

	/**
	 * The four values are stored as given, with no range or null check.
	 */
	public EbusBindObject(final Object aProgramm, final int aSpaltenNr, final int aVariablenNr, final int aVariablenIndex) {
		programm = aProgramm;
		spalten_nr = aSpaltenNr;
		variablen_nr = aVariablenNr;
		variablen_index = aVariablenIndex;
	}

}
