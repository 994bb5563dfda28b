/**
 * Tracks a cursor into a copied index node: the node's bytes and record number, the current entry
 * position, and the entries just before and after it, derived by set or setd from an
 * EbusIndexSatz. When the position sits at an end of the node, the neighbour comes from the link
 * stored in the node at offset 3 or 7, with position 1 or -1. Positions stay -1 until set or setd
 * reaches a non-empty node, and kopie duplicates every field into a new pointer with its own byte
 * array.
 */
class EbusIndexPointer {
    private EbusIndexFile file;
    public byte[] aktuelles_blatt;
    public long akt_satznr_blatt;
    public long aktuelle_satznr;
    public int aktuelle_pos = -1;
    public long next_satznr;
    public int next_pos = -1;
    public long prev_satznr;
    public int prev_pos = -1;
    public int keyNr;
    
    public EbusIndexPointer(EbusIndexFile file1) {
	file = file1;
	keyNr = -1;
	aktuelles_blatt = new byte[file.knoten_groesse];
    }

    /**
     * Positions are 1-based: with anzahl 5 and pos 5, current is 5, prev is entry 4 here, and next
     * is entry 1 of the node whose number is stored at offset 7; a pos above anzahl is clamped
     * only for the current entry.
     */
    public void set(int keyNr1,EbusIndexSatz satz) {
        keyNr = keyNr1;
	aktuelle_satznr = satz.satznr;
	akt_satznr_blatt = satz.satznr;
        System.arraycopy(satz.daten,0,aktuelles_blatt,0,file.knoten_groesse);
        // An empty node still replaces the node copy and numbers but keeps the earlier positions.
        if (satz.anzahl <= 0) {
            return;
        }
	if (satz.pos > satz.anzahl) {
	    aktuelle_pos = satz.anzahl;
	} else {
	    aktuelle_pos = satz.pos;
	}
	if (satz.pos < satz.anzahl) {
	    next_satznr = aktuelle_satznr;
	    next_pos = satz.pos + 1;
	} else {
	    next_satznr = satz.getLong(7);
            next_pos = 1;
	}
	if (satz.pos > 1) {
	    prev_satznr = aktuelle_satznr;
	    prev_pos = satz.pos - 1;
	} else {
	    prev_satznr = satz.getLong(3);
            prev_pos = -1;
	}
	
    }

    /**
     * Treats pos as a gap between entries: with anzahl 3 and pos 4, next is entry 1 of the linked
     * node and prev is entry 3; pos is not clamped here.
     */
    public void setd(int keyNr1,EbusIndexSatz satz) {
        keyNr = keyNr1;
	aktuelle_satznr = satz.satznr;
	akt_satznr_blatt = satz.satznr;
        System.arraycopy(satz.daten,0,aktuelles_blatt,0,file.knoten_groesse);
        if (satz.anzahl <= 0) {
            return;
        }

	aktuelle_pos = satz.pos;
	if (satz.pos <= satz.anzahl) {
	    next_satznr = aktuelle_satznr;
	    next_pos = satz.pos;
	} else {
	    next_satznr = satz.getLong(7);
            next_pos = 1;
	}
	if (satz.pos > 0) {
	    prev_satznr = aktuelle_satznr;
	    prev_pos = satz.pos - 1;
	} else {
	    prev_satznr = satz.getLong(3);
            prev_pos = -1;
	}
	
    }

    public EbusIndexPointer kopie() {
	EbusIndexPointer pointer = new EbusIndexPointer(file);
        System.arraycopy(aktuelles_blatt,0,pointer.aktuelles_blatt,0,file.knoten_groesse);
        pointer.akt_satznr_blatt = akt_satznr_blatt;
        pointer.aktuelle_satznr = aktuelle_satznr;
        pointer.aktuelle_pos = aktuelle_pos;
        pointer.next_satznr = next_satznr;
        pointer.next_pos = next_pos;
        pointer.prev_satznr = prev_satznr;
        pointer.prev_pos = prev_pos;
        pointer.keyNr = keyNr;
        return pointer;
    }
    
}
