/*
 * Compares fixed-length byte keys as unsigned bytes, and for keynr above 0 treats the last 4 bytes
 * as a little-endian record number that breaks ties, so equal key texts order by that number. The
 * instance used as comparator supplies keynr and laenge; the compared objects only supply their
 * key arrays.
 */
import java.util.Comparator;

class EbusIndexSortKey implements Comparator {
    public int keynr;
    public int laenge;
    public byte[] key;

    public EbusIndexSortKey(int keynr1,int laenge1) {
	keynr = keynr1;
	laenge = laenge1;
	key = new byte[laenge];
    }

    public int compare(Object k1,Object k2) {
	int len,ix;
        byte[] k1_wert,k2_wert;
        k1_wert = ((EbusIndexSortKey) k1).key;
        k2_wert = ((EbusIndexSortKey) k2).key;
        len = laenge;
        if (keynr > 0) {
            len -= 4;
        }
	// Unsigned comparison: 0x80 sorts after 0x7f.
	for (ix = 0;ix < len;ix++) {
	    if ((k1_wert[ix] & 0xff) < (k2_wert[ix] & 0xff)) {
		return -1;
            }
            if ((k1_wert[ix] & 0xff) > (k2_wert[ix] & 0xff)) {
		return 1;
            }
	}
        if (keynr > 0) {
            long l1,l2;
            l1 = EbusStatic.getLong(k1_wert,len);
            l2 = EbusStatic.getLong(k2_wert,len);
            if (l1 < l2) {
		return -1;
            }
            if (l1 > l2) {
		return 1;
            }
        }
        return 0;
    }

    /**
     * Compares all laenge bytes, the trailing number included; this two-argument overload is not
     * Object.equals.
     */
    public boolean equals(Object k1,Object k2) {
	int ix;
        byte[] k1_wert,k2_wert;
        k1_wert = ((EbusIndexSortKey) k1).key;
        k2_wert = ((EbusIndexSortKey) k2).key;
	for (ix = 0;ix < laenge;ix++) {
	    if (k1_wert[ix] != k2_wert[ix]) {
		return false;
            }
	}
        return true;
    }

    /**
     * The result is an int, so a top byte of 0x80 or more yields a negative value.
     */
    public int getLong() {
        int ix;
        int l;
        ix = laenge - 4;
        l = key[ix + 3] & 0xff;
        l = l << 8;
        l = l + (key[ix + 2] & 0xff);
        l = l << 8;
        l = l + (key[ix + 1] & 0xff);
        l = l << 8;
        l = l + (key[ix] & 0xff);
        return l;
    }

    public void setLong(long wert) {
        int ix = laenge - 4;
        key[ix] = (byte) (wert & 0xff);
        wert = wert >> 8;
        key[++ix] = (byte) (wert & 0xff);
        wert = wert >> 8;
        key[++ix] = (byte) (wert & 0xff);
        wert = wert >> 8;
        key[++ix] = (byte) (wert & 0xff);
    }
}
