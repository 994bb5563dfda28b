/**
 * Holds a record number and a position together as one mutable pair.
 */
class EbusIndexObject {
    public long satznr;
    public int pos;
    
    public EbusIndexObject(long satznr,int pos) {
	this.satznr = satznr;
	this.pos = pos;
    }
}
