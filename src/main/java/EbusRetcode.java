/*
 * Result holder with three constructors. The two numbers are always set, while i1 and s1 keep
 * their field defaults unless the chosen constructor supplies them, so readers need not check
 * which constructor was used.
 */
import java.io.Serializable;

/**
 * Serializable result of a builtin with two numbers, a return code and a text,
 * e.g. height and width of a picture or the characters read from a serial port.
 */
class EbusRetcode implements Serializable {

	public double d1;
	public double d2;
	public int i1 = 0;
	public String s1 = "";

	public EbusRetcode(final double aD1, final double aD2) {
		d1 = aD1;
		d2 = aD2;
	}

	public EbusRetcode(final double aD1, final double aD2, final int aI1) {
		d1 = aD1;
		d2 = aD2;
		i1 = aI1;
	}

	public EbusRetcode(final double aD1, final double aD2, final String aS1) {
		d1 = aD1;
		d2 = aD2;
		s1 = aS1;
	}

}
