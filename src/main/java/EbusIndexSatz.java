/*
 * Wraps one fixed-size index node as a byte array and reads its header into fields: byte 0 is the
 * type, bytes 1-2 the entry count, and for type 'B' bytes 3-6 and 7-10 hold two link numbers with
 * entries starting at 11, otherwise entries start at 7. Numbers are little-endian, two or four
 * bytes wide. lesen must run after the bytes change so anfpos, anzahl and the links match them;
 * keyEinfuegen and keyLoeschen shift the bytes in place.
 */
import java.util.Arrays;

class EbusIndexSatz {
    public EbusIndexFile idatei;
    public byte[] daten;
    public byte typ;
    public int anzahl;
    public int anfpos;
    public long satznr;
    public int pos;
    public int vorgaenger;
    public int nachfolger;
    
    public EbusIndexSatz(EbusIndexFile idatei1) {
	idatei = idatei1;
        daten = new byte[idatei.knoten_groesse];
        Arrays.fill(daten,0,idatei.knoten_groesse,(byte) ' ');
    }

    /**
     * Bytes 01 00 00 00 at pos give 1; the result is never negative because each byte is masked.
     */
    public long getLong(int pos) {
        long l;
        l = daten[pos + 3] & 0xff;
        l = l << 8;
        l = l + (daten[pos + 2] & 0xff);
        l = l << 8;
        l = l + (daten[pos + 1] & 0xff);
        l = l << 8;
        l = l + (daten[pos] & 0xff);
        return l;
    }

    public int getShort(int pos) {
	return (((daten[pos + 1] & 0xff) << 8) + (daten[pos] & 0xff));
    }

    /**
     * Each entry is the key plus a 4-byte number: for a 6-byte key at pos 2 in a 'B' node the slot
     * starts at 11 + 10 = 21. Shifting right drops the bytes pushed past the node end.
     */
    public void keyEinfuegen(int pos,byte[] key,long satznr,long satznr2) {
	int anfPos,ix,len;
	anfPos = anfpos + (pos - 1) * (key.length + 4);
        len = (key.length + 4);
	for (ix = idatei.knoten_groesse - 1;ix >= anfPos + len;ix--) {
	    daten[ix] = daten[ix - len];
        }
	for (ix = 0;ix < key.length;ix++) {
	    daten[anfPos + ix] = key[ix];
        }
        if (daten[0] == (byte) 'B') {
            setLong(anfPos + key.length,satznr);
        }
        else {
            // Outside 'B' nodes the first number goes into the 4 bytes just before the key slot
            // and the second after the key.
            setLong(anfPos - 4,satznr);
            setLong(anfPos + key.length,satznr2);
        }
    }

    /**
     * keyLaenge is the full entry width; the tail shifts left, the last keyLaenge bytes keep their
     * old values, and the count at bytes 1-2 drops by one.
     */
    public void keyLoeschen(int pos,int keyLaenge) {
	int offsetPos,ix;
	offsetPos = anfpos + (pos - 1) * keyLaenge;
	for (ix = offsetPos;ix < idatei.knoten_groesse - keyLaenge;ix++) {
	    daten[ix] = daten[ix + keyLaenge];
        }
	anzahl--;
	setShort(1,anzahl);
    }

    public EbusIndexSatz kopie() {
	EbusIndexSatz satz = new EbusIndexSatz(idatei);
	System.arraycopy(daten,0,satz.daten,0,idatei.knoten_groesse);
	// lesen rebuilds the header fields from the copied bytes; pos starts at 0 in the copy.
	satz.lesen(satznr);
	return satz;
    }

    public void lesen(long satznr1) {
	satznr = satznr1;
	typ = daten[0];
	anzahl = getShort(1);
	if (typ == (byte) 'B') {
	    anfpos = 11;
	    vorgaenger = (int) getLong(3);
	    nachfolger = (int) getLong(7);
	} else {
	    anfpos = 7;
	    vorgaenger = 0;
	    nachfolger = 0;
	}
    }

    public void loeschen() {
        Arrays.fill(daten,0,idatei.knoten_groesse,(byte) ' ');
    }

    public void setLong(int pos,long wert) {
        daten[pos] = (byte) (wert & 0xff);
        wert = wert >> 8;
        daten[++pos] = (byte) (wert & 0xff);
        wert = wert >> 8;
        daten[++pos] = (byte) (wert & 0xff);
        wert = wert >> 8;
        daten[++pos] = (byte) (wert & 0xff);
    }

    public void setPos(int pos) {
	this.pos = pos;
    }

    public void setShort(int pos,int wert) {
        daten[pos] = (byte) (wert & 0xff);
        wert = wert >> 8;
        daten[++pos] = (byte) (wert & 0xff);
    }
    
}
