/*
 * Carries two strings together so a caller can pass or serialize them as one value; both fields
 * are public and can be reassigned.
 */
import java.io.Serializable;

/**
 * Serializable pair of a designation and a value, e.g. path and ok flag of __openfile.
 */
class EbusObject implements Serializable {

	public String bezeichnung;
	public String variable;

	public EbusObject(final String aBezeichnung, final String aVariable) {
		bezeichnung = aBezeichnung;
		variable = aVariable;
	}

}
