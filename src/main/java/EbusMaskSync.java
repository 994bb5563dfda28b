/**
 * Holds an EbusSyncObject with its masknr, id and tabcontrolNr values; the constructor sets all
 * four and starts menue_wait false.
 */
class EbusMaskSync {
    public EbusMaskSync(int masknr, EbusSyncObject object, int id,
			int tabcontrolNr) {
    	menue_wait = false;
	    this.masknr = masknr;
	    this.object = object;
	    this.id = id;
	    this.tabcontrolNr = tabcontrolNr;
    }

    public boolean menue_wait;

    public int masknr;

    public int tabcontrolNr;

    public EbusSyncObject object;

    public int id;
 }
