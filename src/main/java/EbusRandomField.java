//*************************************************************************
//** class: EbusRandomField    	                                         **
//**---------------------------------------------------------------------**
//** Zweck: Klasse definiert ein Zufallszugriffsfeld                     **
//*************************************************************************

class EbusRandomField
{

/**
 * Caller-supplied variable number, stored unchecked.
 */
public int variablenNr;
public int laenge;
public Object prog;
/**
 * Character buffer of exactly laenge chars, allocated once and never resized here.
 */
public char[] c;
//--------------------------------------------------------------------------

public EbusRandomField(int nr, int laenge, Object prog)
{
  this.variablenNr = nr;
  this.laenge = laenge;
  this.prog = prog;
  // A negative laenge throws NegativeArraySizeException; zero gives an empty buffer.
  this.c = new char[this.laenge];
}

//---------------------------------------------------------------------------

}
