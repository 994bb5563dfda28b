import java.nio.channels.FileLock;

/**
 * Ein FileLock mit Position, Laenge und Satznummer
 * wird in einem Ebuslock-Objekt zusammengefasst.
 *
 */
class EbusLock {
    /**
     * Plain holder with public fields; this class never releases fileLock, so whoever holds the
     * object must.
     */
    public FileLock fileLock;
    public long pos; // entweder position im verbund oder 0
    public long laenge; // länge im verbund oder 0
    public long satznr; // verbundnummer

    /**
     * Konstruktor
     * @param fl aktueller FileLock
     * @param pos position im verbund oder 0
     * @param laenge length im verbund oder 0
     * @param satznr nummer des verbundes
     */
    public EbusLock(FileLock fl, long pos, long laenge, long satznr) {
        fileLock = fl;
        this.pos = pos;
        this.laenge = laenge;
        this.satznr = satznr;
    } // Konstruktor
} // class eblock
