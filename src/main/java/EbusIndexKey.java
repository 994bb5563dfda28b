/*
 * Holds one key definition of an index file, the byte buffers used to build, save and compare its
 * keys, and the external sort used to rebuild this key's index. Keys are assembled from field
 * values in field order. Every key number other than 0 carries a trailing 4-byte little-endian
 * record number, which breaks ties when keys compare equal. For a rebuild, schreibenH appends
 * blocks of collected entries to kleinname.h<nr>, mergeH merges them three runs at a time through
 * kleinname.h99 until one ordered run remains, and verarbeitenH reads that run back and inserts
 * every key through verarbeitenInsert. The fields array, arraySize, arrayBloecke and
 * lastBlockCount are shared by these steps and must match the file's block layout; each step
 * returns -1 once main.reorgAbbruch is 1.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

class EbusIndexKey
   {
    /**
     * 0 marks the key whose entries carry no record number; any other number adds 4 bytes to every
     * key and makes compareKeys and vergleich fall back to the record number when the key bytes
     * are equal.
     */
    public int nr;                   // Index-Nr
    private char keyType;            // Key-Typ ('N' = Key in Grossbuchstaben)
    public int laenge;               // Key-Laenge
    /**
     * Equals laenge for key 0 and laenge + 4 otherwise; every key buffer, whole-key copy and
     * equality check uses this length.
     */
    public int laenge_i1;            // tatsaechliche Key-Laenge (inkl. Long)
    private String keyFields;        // Keyfelder als String
    public int keyfeld_anz;          // Anzahl Keyfelder
    private EbusIndexFile indexFile;
    /**
     * Working buffer filled by keyAufbauen, holenKey or verarbeitenInsert; savedKey, selectKey and
     * oldKey are snapshots of it taken and compared by the methods below.
     */
    public byte key [];              // Such-/Insert-Key
    private byte savedKey [];        // gesicherter Key
    private byte selectKey [];       // gesicherter Selectkey
    private byte oldKey [];          // Zwischenspeicherung des Keys (Altkey)
    public int keyfelder [];         // Keyfelddefinition mit Feld-Nummern
    public char hkey [];             // Hilfsfeld fuer temporaeren Key

   /**
    * Set during construction; once set, convert_tab is applied to every byte of every non-packed
    * key field, not only to the 'A' fields.
    */
   private int needsConvert = 0; // 1, wenn ein Keyfeld vom Typ 'A' ist; dann wird zusaetzlich
                                 // die convert_tab angewendet


       public EbusIndexSortKey array [];   // Sammeln der Indexeintraege
       /**
        * Number of keys in a full block of the .h file; block b (1-based) starts at byte (b-1) *
        * arraySize * entry length.
        */
       public int arraySize;  // Anzahl Satze in neuem Zwischenspeicher
       public int arrayBelegt; // Anzahl belegter Eintraege in Sammelspeicher
       /**
        * Number of blocks already in the .h file; schreibenH writes behind these but does not
        * increase the count itself.
        */
       public int arrayBloecke; // Aktuelle Anzahl gesammelter Bloecke

       /**
        * Keys in the final, possibly short block; only this block is read with this count instead
        * of arraySize.
        */
       private int lastBlockCount; // Anzahl Sortsaetze im letzten Block

       /**
        * Taken from indexFile.ebus; receives error codes and texts and supplies the abort flag
        * reorgAbbruch.
        */
       private EbusMain main;
  /**
   * Parses the comma list of field numbers into keyfelder and sizes all key buffers from the key
   * length.
   */
  public EbusIndexKey (EbusIndexFile ixF, int keyNr, char keyT, int len, String lst)
     {
         int i, kl, k, k3, fieldNr;

     indexFile = ixF;
     main=indexFile.ebus;

     nr = keyNr;

     keyType = keyT;

     laenge = len;
     // Key 0 has no record number appended, so its buffers are exactly the key length.
     if (nr==0)
        {
        laenge_i1 = laenge;
        }
     else
        {
        laenge_i1 = laenge + 4;
        } // /else

     keyFields = lst;
     key = new byte [laenge_i1];
     savedKey = new byte [laenge_i1];
     selectKey = new byte [laenge_i1];
     oldKey = new byte [laenge_i1];
     hkey = new char [laenge];

     //
     // Keyfelder in Integer-Tabelle
     //

     // Anzahl Felder ermitteln

     keyfeld_anz = 1;
     // One field per comma plus one, e.g. "3,4,7" gives three fields.
     for (i=0;i<keyFields.length();i++)
        {
        if (keyFields.charAt (i)==',')
           {
           keyfeld_anz++;
           } // if
        } // for

     keyfelder = new int [keyfeld_anz];

     //
     // Keyfelder in Integer-Tabelle uebertragen
     //

     k = 0; k3=-1; kl=-1; fieldNr=-1;
     // kl holds the index of the previous comma (-1 at the start) and k3 the next one; k becomes 1
     // after the last entry. For "3,4,7" the substrings parsed are "3", "4" and "7".
     while (k==0)
        {
        k3 = keyFields.indexOf (",", kl+1);
          int i2 = 0;
        if (k3 == -1)
           {
           k = 1;
           // Integer.parseInt throws NumberFormatException on blanks or empty entries, so the list
           // must be plain digits separated by commas.
           i2 = Integer.parseInt (keyFields.substring (kl+1));
           }
        else
         {
            i2 = Integer.parseInt (keyFields.substring (kl+1, k3));
         }
        fieldNr++;
        keyfelder [fieldNr] = i2;
        // The field number indexes indexFile.feldtyp directly; a single 'A' field switches on the
        // extra conversion for the whole key.
        if (indexFile.feldtyp [keyfelder [fieldNr]] == 'A')
        needsConvert = 1;     //     Key-Umwandlung zusaetzlich ueber convert_tab, speziell fuer Achar

        kl = k3;
        } // while

     } // Konstruktor

   /**
    * Sichert den aktuellen Key als Altkey
    */
   public void altkeySichern()
     {
     // Copies the full entry length, record number included, so vergleichenAltkey later detects
     // any change in either part.
     System.arraycopy(key,0,oldKey,0,laenge_i1);
     } // methode
       
   /**
    * Stellt den Key aus dem gesicherten Altkey wieder her
    */
   public void altkeyWiederHerstellen()
     {
     System.arraycopy(oldKey,0,key,0,laenge_i1);
     } // methode


   /**
    * Describes the key as its length followed by one position/length pair per run of consecutive
    * field numbers. Example: fields "3,4,7" with plain lengths 5, 2 and 10 give the length, then
    * char 127 + pos of field 3 + char 125 + "7", then char 127 + pos of field 7 + char 125 + "10".
    */
   public String getKeyString()
     {
     // The result starts with the configured key length; the pairs are appended after it.
     String key = String.valueOf(laenge);
     int k,k3,kl; 
     int pos,len;
     k=k3=len=pos=0;
     kl=-1;
     while (k==0)
        {
        k3 = keyFields.indexOf (",", kl+1);
          int i2 = 0;
        int i3 = 0;
        if (k3 == -1)
           {
           k = 1;
           i2 = Integer.parseInt (keyFields.substring (kl+1));
           i3 = 0;
           }
        else
         {
            i2 = Integer.parseInt (keyFields.substring (kl+1, k3));
            // i3 is the following field number, left at 0 for the last field so that the final run
            // is always closed.
            int k4 = keyFields.indexOf (",", k3+1);
            if (k4 == -1)
              i3 =Integer.parseInt (keyFields.substring (k3+1)); 
            else
              i3 =Integer.parseInt (keyFields.substring (k3+1, k4)); 
         }
        // len is 0 only at the start of a run, so pos keeps the first field of the run.
        if (len==0) pos=i2;
        // Packed fields take feldlaenge/2+1 bytes, e.g. 7 digits give 4 bytes.
        if (indexFile.feldtyp [i2] == 'P')
           len = len + indexFile.feldlaenge [i2]/2+1;
        else
           len = len + indexFile.feldlaenge [i2];
        // Ende eines zusammenhaengenden Feldbereichs: Position und Laenge anhaengen
        if ( i3 != i2 + 1 )  
           {
           // A run ends when the next field number is not the current one plus 1; after the pair
           // is appended, len resets to start the next run.
           key = key + Character.toString ((char)127) +String.valueOf(indexFile.getFieldPos(pos)) + 
                Character.toString ((char)125) + String.valueOf(len);
           len = 0;
           }
        kl = k3;
        } // while      
     return key;  
     }
   
  /*
     --------------------------------------------------------------
     -------------- Funktion getLong ----------------------------
     --------------------------------------------------------------
    */
    public int getLong (int pos) {
        int i;
        // Assembles 4 bytes as little-endian: bytes 01 02 00 00 from pos give 0x0201 = 513. A set
        // high bit in the fourth byte yields a negative int.
        i = ((key [pos+3] & 0xff) << 8) + (key [pos+2] & 0xff);
        i = (i << 8) + (key [pos+1] & 0xff);
        i = (i << 8) + (key [pos] & 0xff);
        return i;
    } // getLong


  /*
     --------------------------------------------------------------
     -------------- Routine Key holen -----------------------------
     --------------------------------------------------------------
    */
  public void holenKey ()
     {

     // --- lokale Variablen

     int i;


     // --- Main-Teil

     for (i=0; i<laenge_i1; i++)
        {
        // Entries in the index record start at byte 11 and occupy laenge_i1 + 4 bytes each, with
        // indexsatz.pos counted from 1; for pos 2 and laenge_i1 14 the copy starts at 11 + 18 =
        // 29.
        key [i] = indexFile.indexsatz.daten [i + 11 + (indexFile.indexsatz.pos - 1) * (laenge_i1 + 4)];
        } // for

     } // holenKey


  /*
     --------------------------------------------------------------
     -------------- Routine Key aufbauen --------------------------
     --------------------------------------------------------------
    */
  public void keyAufbauen (long l)
     {
       // pos advances through the key as each field is appended in keyfelder order.
       int pos=0;
       for (int k=0; k < keyfeld_anz; k++) {
              if (indexFile.feldtyp [keyfelder [k]] == 'P')
                 {
                 // Packed fields are converted by packen; each char of the result becomes one byte
                 // without uppercasing or table conversion.
                 String s1 = indexFile.packen (indexFile.feldwert [keyfelder [k]], indexFile.feldlaenge [keyfelder [k]]);
                 for (int i=0; i<s1.length(); i++)
                    {
    	            	key [pos++]=(byte)s1.charAt (i);
                    } // for
                 } // if
              else
                 {
                 for (int i=0; i<indexFile.feldlaenge [keyfelder [k]]; i++)
                    {
                    byte newChar = 0;
        	        // Key type 'N' uppercases each character; the cast to byte keeps only the low
        	        // 8 bits of the char.
        	        if (keyType=='N')
        	           newChar = (byte)Character.toUpperCase (indexFile.feldwert [keyfelder [k]].charAt (i));
                    else
                       newChar =(byte)indexFile.feldwert [keyfelder [k]].charAt (i);
                    // Masking with 0xff turns a negative byte into a table index from 0 to 255
                    // before ansiToOem_tab, and again before convert_tab.
                    newChar = (byte) EbusIndexFile.ansiToOem_tab[newChar & 0xff];
        	            if (needsConvert==1) newChar = (byte) EbusIndexFile.convert_tab[newChar & 0xff];
      	           

        	            key [pos++] = newChar;
                    } // for

                 } // else
             } // for

     // For keys other than 0 the record number l follows directly after the field bytes, filling
     // the last 4 bytes of the entry.
     if (nr != 0)
        setLong(pos, l);

     } // keyAufbauen

  /*
     --------------------------------------------------------------
     -------------- Routine Key sichern ---------------------------
     --------------------------------------------------------------
    */
  public void keySichern ()
     {

     // --- Main-Teil

     System.arraycopy (key, 0, savedKey, 0, laenge_i1);

     } // keySichern


  /*
     --------------------------------------------------------------
     -------------- Routine SelectKey sichern ---------------------
     --------------------------------------------------------------
    */
  public void keySichernSelect ()
     {

     // --- Main-Teil

     System.arraycopy (key, 0, selectKey, 0, laenge_i1);

     } // keySichernSelect


  /**
   * laenge here is the full entry length, so for keys other than 0 the last 4 bytes are excluded
   * from the byte comparison.
   */
  private int compareKeys (byte[] key1, byte[] key2, int laenge)
     {

     // --- lokale Variablen

     int i;


     // --- Main-Teil

	 int len=laenge;
	 if (nr > 0)
        len=laenge - 4;

     // Keyteil byteweise vorzeichenlos vergleichen
     for (i=0; i<len; i++)
        {
        // Bytes are compared unsigned, so 0xE4 sorts after 0x41 even though it is negative as a
        // Java byte.
        if ((key1 [i] & 0xff) < (key2 [i] & 0xff)) return -1;
        if ((key1 [i] & 0xff) > (key2 [i] & 0xff)) return 1;
        } // for
        
    // bei Gleichheit Satznummern vergleichen
    if (nr > 0)
    {
    // Reached only when all key bytes are equal; the record numbers are then compared as signed
    // ints, giving a total order over distinct entries.
    int l1=EbusStatic.getLong(key1, len);
    int l2=EbusStatic.getLong(key2, len);
    if ( l1 < l2 ) {
        return -1; 
        }
            if ( l1 > l2 )  return 1;
    }
     return 0;

     } // compareKeys


  /*
     --------------------------------------------------------------
     -------------- Routine Key Wiederherstellen ------------------
     --------------------------------------------------------------
    */
  public void keyWiederHerstellen ()
     {

     // --- Main-Teil

     System.arraycopy (savedKey, 0, key, 0, laenge_i1);

     } // keyWiederHerstellen

  
  /*
 ------------------------Loeschen ganze .h Datei  in einzelnen Key----------------
 */
public void loeschenHDatei()
   {
   // The result of delete is not checked, and any exception is discarded, so the caller gets no
   // indication whether the file was removed.
   try
      {

 // --- Sort-File loeschen

   String s1 = indexFile.kleinname + ".h" + nr;
   File f1;
   // An empty path resolves the file relative to the working directory; every method here builds
   // its file names this way.
   if (indexFile.path.equals(""))
       {
       f1 = new File (s1);
       }
    else
       {
       f1 = new File (indexFile.path, s1);
       } // if
    f1.delete();
         } // try
	   catch (Exception e)
	      {
	      }

   } // loeschenHDatei


  /**
   * Merges the sorted blocks of the .h file in passes, combining three runs of maxKey blocks each
   * into one run written to the swap file at the same offsets. Example with 10 blocks: pass 1
   * gives runs 1-3, 4-6, 7-9, 10; pass 2 gives 1-9, 10; pass 3 gives 1-10; maxKey then reaches 27
   * and merging stops. Returns 1, or -1 after abort or error.
   */
  public int mergeH ()
     {

     // --- lokale Variablen

     RandomAccessFile what_file = null;
     RandomAccessFile swapFile = null;
     File f1 = null;
     File f2 = null;
     FileChannel f_ch_file = null;
     FileChannel f_ch_swapf = null;
     FileLock f_lock_file = null;
     FileLock f_lock_swapf = null;
     int j, readBlockNo, block1, block2, block3, out, oben, unten, maxKey, keyLen;
     int i1a, i2a, i3a;          // Anzahl Saetze im aktuell geladenen Block je Drittel
     int p1, p2, p3;             // aktuelle Satzposition im geladenen Block je Drittel
     int outPos, outBlock, more;
     byte [] ba1 = null;
     byte [] ba2 = null;
     byte [] ba3 = null;
     byte [] h1, h2, h3, smallest;
     byte [] outArray = null;


     // --- Main-Teil

     oben = 0;
     // maxKey is the current run length in blocks; it starts at 1 because each block written by
     // schreibenH is treated as an ordered run.
     maxKey = 1;

     try
       {

       // --- Dateinamen ermitteln

       String s1 = indexFile.kleinname + ".h" + nr;
       if (indexFile.path.equals(""))
           {
           f1 = new File (s1);
           }
        else
           {
           f1 = new File (indexFile.path, s1);
           } // if
       s1 = indexFile.kleinname + ".h99";
       if (indexFile.path.equals(""))
           {
           f2 = new File (s1);
           }
        else
           {
           f2 = new File (indexFile.path, s1);
           } // if

       // --- Array's erzeugen/vorbereiten

       keyLen = array [0].laenge;

       // One block of buffer for each of the three input runs and one for the merged output.
       outArray = new byte [arraySize * keyLen];           // Merge-Puffer aufbauen

       ba1 = new byte [arraySize * keyLen];                // Eingabepuffer je Drittel
       ba2 = new byte [arraySize * keyLen];
       ba3 = new byte [arraySize * keyLen];

       h1 = new byte [keyLen];                             // aktueller Key je Drittel
       h2 = new byte [keyLen];
       h3 = new byte [keyLen];

       // Merge in Durchlaeufen, bei jedem Durchlauf werden je drei Bereiche
       // zu maxKey Bloecken zusammengefuehrt
       while (oben == 0 && maxKey < arrayBloecke)
          {
          // The abort flag is checked at the start of every pass, of every group of three runs and
          // of every merge step.
          if ( this.main.reorgAbbruch == 1) {oben = 1; break;}
          
          // --- SortFile oeffnen

          what_file = new RandomAccessFile (f1,"rw");
          f_ch_file = what_file.getChannel ();
          // A missing lock ends the merge with error codes 1071/913 and a text naming the file.
          f_lock_file = indexFile.dateiSperren (f_ch_file);
          if (f_lock_file == null)
             {
             main.ok1 = 1071;
             main.ok2 = 913;
             main.e_errortext = main.getString ("Exklusiv-Open nicht möglich für Datei") + f1;
             oben = 1; 
             break;
             }


          // --- SwapFile oeffnen

          swapFile = new RandomAccessFile (f2,"rw");
          f_ch_swapf = swapFile.getChannel ();
          f_lock_swapf = indexFile.dateiSperren (f_ch_swapf);
          if (f_lock_swapf == null)
             {
             main.ok1 = 1071;
             main.ok2 = 913;
             main.e_errortext = main.getString ("Exklusiv-Open nicht möglich für Datei") + f2;
             oben = 1; 
             break;
             }


          // --- alle Saetze durchlaufen
          indexFile.reorgMessage (main.getString("Merge Key-") + nr + " " + maxKey
                +" " + arrayBloecke);                     

          // Each iteration merges three adjacent runs starting after block unten; with maxKey 3
          // they are blocks 1-3, 4-6 and 7-9, then 10-12 and so on.
          for (unten = 0; unten < arrayBloecke; unten = unten + 3 * maxKey)
             {
             if ( this.main.reorgAbbruch == 1) {oben = 1; break;}

             // blockN is the 1-based next block to load for that third; the third ends at block
             // unten + N * maxKey or at the last block, whichever comes first.
             block1 = unten + 1;
             block2 = unten + 1 + maxKey;
             block3 = unten + 1 + 2 * maxKey;
             outBlock = 1;
             i1a = 0;
             i2a = 0;
             i3a = 0;


             // --- erstes Drittel des Files laden

             if (block1 <= unten + maxKey && block1 <= arrayBloecke)
                {
                // Byte offset of the block, e.g. block 4 with arraySize 1000 and keyLen 20 starts
                // at 60000.
                readBlockNo = (block1-1) * arraySize * keyLen;
                // Only the last block of the file uses lastBlockCount; all others hold arraySize
                // keys.
                if (block1 < arrayBloecke)
                   {
                   i1a = arraySize;
                   }
                else
                   {
                   i1a = lastBlockCount;
                   } // if
                // A read failure aborts the whole merge; a third whose start lies beyond the last
                // block keeps count 0 and takes no part.
                if (readBlock (what_file, ba1, readBlockNo, 0, i1a * keyLen) == -1) {oben=1; break;}
                } // if


             // --- zweites Drittel des Files laden

             if (block2 <= unten + 2 * maxKey && block2 <= arrayBloecke)
                {
                readBlockNo = (block2-1) * arraySize * keyLen;
                if (block2 < arrayBloecke)
                   {
                   i2a = arraySize;
                   }
                else
                   {
                   i2a = lastBlockCount;
                   } // if
                if (readBlock (what_file, ba2, readBlockNo, 0, i2a * keyLen) == -1) {oben=1; break;}
                } // if


             // --- drittes Drittel des Files laden

             if (block3 <= unten + 3 * maxKey && block3 <= arrayBloecke)
                {
                readBlockNo = (block3-1) * arraySize * keyLen;
                if (block3 < arrayBloecke)
                   {
                   i3a = arraySize;
                   }
                else
                   {
                   i3a = lastBlockCount;
                   } // if
                if (readBlock (what_file, ba3, readBlockNo, 0, i3a * keyLen) == -1) {oben=1; break;}
                } // if


             // --- Merge ---

             p1 = 1;
             // Positions are 1-based within the loaded block; a position past the block's count
             // marks that third as exhausted.
             p2 = 1;
             p3 = 1;
             outPos = 1;
             more = 1;
             while (more != 0 && oben == 0)
                {

                if ( this.main.reorgAbbruch == 1) {oben = 1; break;}

                // ---- aktuelle Schluessel aus den Arrays holen

                if (p1 <= i1a)
                   {
                   // The current key of each unfinished third is copied out before the minimum is
                   // chosen.
                   for (j=0; j<keyLen; j++)
                      {
                      h1 [j] = ba1 [j+(p1-1)*keyLen];
                      } // for
                   } // if
                if (p2 <= i2a)
                   {
                   for (j=0; j<keyLen; j++)
                      {
                      h2 [j] = ba2 [j+(p2-1)*keyLen];
                      } // for
                   } // if
                if (p3 <= i3a)
                   {
                   for (j=0; j<keyLen; j++)
                      {
                      h3 [j] = ba3 [j+(p3-1)*keyLen];
                      } // for
                   } // if


                // --- den kleinsten Schluessel ermitteln

                out = 0;
                // The smallest remaining key wins; because the test is strictly less than, ties go
                // to the earlier third, so equal keys keep their input order.
                smallest = null;
                if (p1 <= i1a)
                   {
                   smallest = h1;
                   out = 1;
                   }
                if (p2 <= i2a && (smallest == null || compareKeys (h2, smallest, keyLen) < 0))
                   {
                   smallest = h2;
                   out = 2;
                   }
                if (p3 <= i3a && (smallest == null || compareKeys (h3, smallest, keyLen) < 0))
                   {
                   smallest = h3;
                   out = 3;
                   }

                // --- alle Drittel abgearbeitet: Restpuffer schreiben

                if (out == 0)
                   {
                   // No third has keys left: the partly filled output buffer is written and the
                   // merge loop ends.
                   more = 0;
                   if (outPos > 1)
                      {
                      // Output goes to the same block range the inputs came from; unten 3 and
                      // outBlock 2 write to block 5, so the block layout is unchanged between
                      // passes.
                      swapFile.seek ((unten+outBlock-1)*arraySize*keyLen);
                      swapFile.write (outArray, 0, (outPos-1)*keyLen);
                      } // if
                   continue;
                   } // if

                // Entries are copied whole, record number included.
                System.arraycopy (smallest, 0, outArray, (outPos-1)*keyLen, keyLen);
                outPos++;

                // --- Kontrolle ob Sortfile Puffer geschrieben werden kann

                if (outPos == arraySize+1)
                   {
                   // A full buffer of arraySize keys is written as one block and the next output
                   // block begins.
                   outPos = 1;
                   swapFile.seek ((unten+outBlock-1)*arraySize*keyLen);
                   swapFile.write (outArray);
                   outBlock++;
                   } // if


                // --- Bereiche weiterzaehlen, ggf. naechsten Block laden

                if (out == 1)
                   {
                   // When the loaded block is used up, the next block of the same run is loaded;
                   // if the run is finished, p1 stays past i1a and the third counts as exhausted.
                   p1++;
                   if (p1 > i1a)
                      {
                      block1++;
                      if (block1 <= unten + maxKey && block1 <= arrayBloecke)
                         {
                         if (block1 < arrayBloecke)
                            {
                            i1a = arraySize;
                            }
                         else
                            {
                            i1a = lastBlockCount;
                            } // if
                         // On a read error oben is set, and continue then leaves the merge loop
                         // through its oben test.
                         if (readBlock (what_file, ba1, (block1-1)*arraySize*keyLen,0,i1a*keyLen) == -1) {oben = 1; continue;}
                         p1 = 1;
                         } // if
                      } // if
                   }
                else
                  if (out == 2)
                   {
                   p2++;
                   if (p2 > i2a)
                      {
                      block2++;
                      if (block2 <= unten + 2 * maxKey && block2 <= arrayBloecke)
                         {
                         if (block2 < arrayBloecke)
                            {
                            i2a = arraySize;
                            }
                         else
                            {
                            i2a = lastBlockCount;
                            } // if
                         if (readBlock (what_file, ba2, (block2-1)*arraySize*keyLen,0,i2a*keyLen) == -1) {oben = 1; continue;}
                         p2 = 1;
                         } // if
                      } // if
                   }
                else
                  if (out == 3)
                   {
                   p3++;
                   if (p3 > i3a)
                      {
                      block3++;
                      if (block3 <= unten + 3 * maxKey && block3 <= arrayBloecke)
                         {
                         if (block3 < arrayBloecke)
                            {
                            i3a = arraySize;
                            }
                         else
                            {
                            i3a = lastBlockCount;
                            } // if
                         if (readBlock (what_file, ba3, (block3-1)*arraySize*keyLen,0,i3a*keyLen) == -1) {oben = 1; continue;}
                         p3 = 1;
                         } // if
                      } // if
                   } // if

                } // while merge

             } // for (Bereiche)

       // --- Dateien schliessen
           if (f_lock_file != null) f_lock_file.release();
           f_lock_file = null;
           // After each pass both files are closed, the old sort file is deleted, the swap file
           // takes its name and the run length triples (1, 3, 9, ...).
           what_file.close();
           if (f_lock_swapf != null) f_lock_swapf.release();
           f_lock_swapf = null;
           swapFile.close();

           // --- Sortfile loeschen

           f1.delete();

           // --- Swapfile umbenennen ---

           if (!f2.renameTo(f1))
             {
             // A failed rename sets error 1910 and ends the merge with -1.
             main.ok1 = 1910;
             indexFile.setErrortext ();
             oben=1; break;
             } // if

           // --- das Merge wiederholen ---

           maxKey = maxKey * 3;
           } // while (aktion)

       //
       // Clean up: deallocate
       //

       outArray = null;

       ba1 = null;
       ba2 = null;
       ba3 = null;

       h1 = null;
       h2 = null;
       h3 = null;

       //
       // Fehlerbehandlung OK seperat ...
       //
       if (oben == 1)
          {
              // On failure, everything still open is closed; locks already released were set to
              // null, so none is released twice.
              try
                 {
                  if (f_lock_file != null) f_lock_file.release();
                  if (what_file != null) what_file.close();

                  if (f_lock_swapf != null) f_lock_swapf.release();
                  if (swapFile != null) swapFile.close();

                 }
               catch (Exception e)
                 {
                 }

          return -1;
          } // if

       }
     catch (Exception e)
       {
       // Unexpected exceptions are reported through main and end the merge with -1 after closing
       // what is still open.
       main.exception(e);
       main.setErrorText(e);
       try
         {
          if (f_lock_file != null) f_lock_file.release();
          if (what_file != null) what_file.close();

          if (f_lock_swapf != null) f_lock_swapf.release();
          if (swapFile != null) swapFile.close();

         }
       catch (Exception e2)
         {
         }

       return -1;
       } // try

     //
     // Clean up and End normal
     //

     return 1;

  } // merge

  /**
   * Seeks to position and fills ba1 from offset 0 in chunks of 65000 bytes while more than 65500
   * remain; 140000 bytes are read as 65000, 65000 and 10000. Returns 1, or -1 on any exception.
   */
  private int readBlock (RandomAccessFile what_file, byte[] ba1, int position, int red, int red_anz)
     {

     // --- lokale Variablen

     int i1;
     int i2;


     // --- Main-Teil

     i2 = 0;
     try
       {
       what_file.seek (position);
       i1 = red_anz;
       // in Teilstuecken lesen
       while (i1 > 65500)
          {
          what_file.read (ba1, i2, 65000);
          i2 = i2 + 65000;
          i1 = i1 - 65000;
          } // while
       if (i1 > 0)
          {
          what_file.read (ba1, i2, i1);
          } // if
       return 1;
       }
     catch (Exception e)
       {
       return -1;
       } // try

     } // readBlock


  /**
   * Writes the first lastBlockCount entries of array as one block behind the existing blocks of
   * the .h file; returns 1, or -1 on lock failure, abort or exception.
   */
  public int schreibenH (int lastBlockCount)
     {

     // --- lokale Variablen

     RandomAccessFile what_file = null;
     File f1 = null;
     FileChannel f_ch_file = null;
     FileLock f_lock_file = null;
     int j;
     int i1;
     byte [] ba2 = null;


     // --- Main-Teil

     this.lastBlockCount = lastBlockCount;
     
     // The count is kept in the field, so after the last call it holds the size of the final block
     // that mergeH and verarbeitenH rely on.
     try
       {

       String s1 = indexFile.kleinname + ".h" + nr;
       if (indexFile.path.equals(""))
           {
           f1 = new File (s1);
           }
        else
           {
           f1 = new File (indexFile.path, s1);
           } // if

       what_file = new RandomAccessFile (f1,"rw");
       f_ch_file = what_file.getChannel ();
       f_lock_file = indexFile.dateiSperren (f_ch_file);
       if (f_lock_file == null)
          {
          main.ok1 = 1071;
          main.ok2 = 913;
          main.e_errortext = main.getString("Exklusiv-Open nicht möglich für Datei") + f1;
          what_file.close();
          return -1;
          }

       // --- Schreibpuffer aufbauen

       ba2 = new byte [lastBlockCount*array [0].laenge];
       // Entries are packed back to back, each array[0].laenge bytes long.
       for (int k=0; k < (lastBlockCount); k++) {

    	     // On abort the file is closed and nothing is written.
    	     if (this.main.reorgAbbruch==1) {
    	         what_file.close();
			     return -1;
    	     }
	         i1 = k*array [0].laenge;           
	         for (j=0; j<array [0].laenge; j++)
	            ba2 [j+i1] = array [k].key [j];
    	 }

       // --- Block hinter die bisherigen Bloecke schreiben

       what_file.seek (arrayBloecke*arraySize*array [0].laenge);
       // The block starts right after arrayBloecke full blocks, e.g. 2 blocks of 1000 keys of 20
       // bytes put it at byte 40000.
       what_file.write ( ba2);

       // --- Datei schliessen

           if (f_lock_file != null) f_lock_file.release();
           f_lock_file = null;
        what_file.close();
       	     ba2 = null;

       }
     catch (Exception e)
       {
       main.setErrorText(e);
       try
         {
             if (f_lock_file != null) f_lock_file.release();
             if (what_file != null) what_file.close();
         }
       catch (Exception e2)
         {
         }

       return -1;
       } // try

     //
     // Clean up and End normal
     //

     return 1;

     } // schreibenH

  /**
  * Speichert die unteren 4 Bytes von l ab pos im Key (niederwertiges Byte zuerst).
  */
  
  public void setLong (int pos, long l)
     {
  	 // Stores the low 4 bytes, lowest first: 513 becomes 01 02 00 00, the layout getLong reads
  	 // back.
  	 key [pos] = (byte) (l & 255); pos=pos+1;
  	 l = l >> 8;
     key [pos] = (byte) (l & 255); pos=pos+1;
     l = l >> 8;
     key [pos] = (byte) (l & 255); pos=pos+1;
     l = l >> 8;
     key [pos] = (byte) (l & 255);
   } // setLong

  /**
   * Reads the merged .h file block by block into array and inserts the keys of each block in
   * order, keeping a running total for progress messages; returns 1, or -1 on lock failure, read
   * error, abort or insert failure.
   */
  public int verarbeitenH ()
     {

     // --- lokale Variablen

     RandomAccessFile what_file = null;
     File f1 = null;
     FileChannel f_ch_file = null;
     FileLock f_lock_file = null;
     int j;
     int i1, i2;
     int recNr;
     byte [] ba1 = null;


     // --- Main-Teil

     
     indexFile.reorgMessage (main.getString("Reorganisiert Key-") + nr + " " + 0);                     

     try
       {


       String s1 = indexFile.kleinname + ".h" + nr;
       if (indexFile.path.equals(""))
           {
           f1 = new File (s1);
           }
        else
           {
           f1 = new File (indexFile.path, s1);
           } // if

       what_file = new RandomAccessFile (f1,"rw");
       f_ch_file = what_file.getChannel ();
       f_lock_file = indexFile.dateiSperren (f_ch_file);
       if (f_lock_file == null)
          {
          main.ok1 = 1071;
          main.ok2 = 913;
          main.e_errortext = main.getString("Exklusiv-Open nicht möglich für Datei") + f1;
          what_file.close();
          return -1;
          }

       // --- Lesepuffer aufbauen

       ba1 = new byte [arraySize*array [0].laenge];
       // recNr is the number of keys handed over so far, including the current block.
       recNr = 0;

       for (int h1=1; h1<= arrayBloecke; h1++)
        {
        if ( this.main.reorgAbbruch == 1)
           {
           what_file.close();
           return -1;
           }
           // Full blocks fill the whole buffer; only the last block reads lastBlockCount entries.
           if (h1 < arrayBloecke)
              {
              i1 = arraySize;
              if (readBlock (what_file, ba1, (h1-1)*arraySize*array [0].laenge,0,ba1.length) == -1)
                 {
                 what_file.close();
                 return -1;
                 }
              }
           else
              {
              i1 = lastBlockCount;
              if (readBlock (what_file, ba1, (h1-1)*arraySize*array [0].laenge,0,i1*array [0].laenge) == -1)
                 {
                 what_file.close();
                 return -1;
                 }
              } // if


           // ------ Keys laut Anzahl uebernehmen und einfuegen

           for (int k=0; k < i1; k++) {
               // Each entry is copied into array[k].key at the same position it had in the file.
               i2 = k*array [0].laenge;


        	   for (j=0; j<array [0].laenge; j++)
                   {
                   array [k].key [j] = ba1 [j+i2];
                   } // for
                  }
           recNr = recNr+i1;
           // The running total is passed so that progress numbers count across all blocks, not
           // within one block.
           if (verarbeitenInsert(i1,recNr)==-1)
                   {
                   if (f_lock_file != null) f_lock_file.release();
                   f_lock_file = null;
                   what_file.close();
                   return -1;
                   }
        } // for

       // --- Datei schliessen

           if (f_lock_file != null) f_lock_file.release();
           f_lock_file = null;
        what_file.close();
       	     ba1 = null;

       }
     catch (Exception e)
       {
       main.setErrorText(e);
       try
         {
             if (f_lock_file != null) f_lock_file.release();
             f_lock_file = null;
           if (what_file != null) what_file.close();
         }
       catch (Exception e2)
         {
         }

       return -1;
       } // try

     //
     // Clean up and End normal
     //

     return 1;

     } // verarbeitenH

  /**
  * Fuegt die ersten i Eintraege aus array in den Index ein und meldet den Fortschritt.
  */
  
  public int verarbeitenInsert (int i, int bereinigteRecNr)
     {
     // aktWriteNr counts inserts since the last progress message.
     int aktWriteNr = 0,k,j;
     for (k=0; k < i; k++) {
	     if ( this.main.reorgAbbruch == 1)
	        {
	        return -1;
	        }
	    // key is loaded with the entry before insert is called with the record number returned by
	    // array[k].getLong().
	    for (j=0; j<laenge_i1; j++) key [j] = array [k].key [j];

        if (indexFile.insert (nr, array [k].getLong(), true) == -1) return -1;
        aktWriteNr++;
	     // A message is sent every 10000 inserts within this call; with i = 25000 and
	     // bereinigteRecNr 25000 the messages show 10000 and 20000, computed as bereinigteRecNr -
	     // i + k + 1.
	     if (aktWriteNr == 10000)
	        {
	        aktWriteNr = 0;
	        
            indexFile.reorgMessage (main.getString("Reorganisiert Key-") + nr + " " + (bereinigteRecNr-i+k+1));                     
	        
	        }
     } // for
     
     
     
     // A final message reports the running total after the block.
     indexFile.reorgMessage (main.getString("Reorganisiert Key-") + nr + " " + bereinigteRecNr);                     

     
     return 1;
  }




  /*
     --------------------------------------------------------------
     -------------- Routine Key vergleichen -----------------------
     --------------------------------------------------------------
    */
  public int vergleich (int pos, int len)
     {


     // --- Main-Teil

     int anz_f = len;
     // Compares key with the entry at pos of the index record, returning -1, 0 or 1 as key sorts
     // before, equal to or after it; for keys other than 0 the last 4 bytes are left out of the
     // byte comparison.
     if (nr > 0)
        {
        anz_f = len - 4;
        } // if

     for (int i = 0; i<anz_f; i++)
        {
        // Bytes are compared unsigned at the first difference, as in compareKeys.
        if (key [i] != indexFile.indexsatz.daten [pos+i])
           {
           if ((key [i]&0xff) < (indexFile.indexsatz.daten [pos+i]&0xff))
              {
              return -1;
              }
           else
              {
              return 1;
              } // if
           } // if
        } // for

     if (nr == 0)
        {
        return 0;
        } // if
     //
     // Keyteil gleich: Satznummern vergleichen
     //
     int l1 = getLong (anz_f);
     // Equal key bytes are resolved by the record numbers, key's own against the one stored right
     // after the entry's key bytes.
     int l2 = (int) indexFile.indexsatz.getLong(pos+anz_f);
     
     if ( l1 < l2 ) return -1;
     if ( l1 > l2 ) return 1;

     return 0;
     } // vergleich


  /*
     --------------------------------------------------------------
     -------------- Routine AltKey vergleichen --------------------
     --------------------------------------------------------------
    */
  public int vergleichenAltkey ()
     {


     // --- Main-Teil

     int i;

     // Returns 1 when key equals the saved old key over the full entry length, else 0.
     for (i=0; i<laenge_i1; i++)
        {
        if (key [i] != oldKey [i])
           {
           return 0;
           } // if
        } // for
     return 1;

     } // vergleichenAltkey


  /*
     --------------------------------------------------------------
     -------------- Routine Keys vergleichen ----------------------
     --------------------------------------------------------------
    */
  public int vergleichenKeys ()
     {


     // --- Main-Teil

     for (int i=0; i<laenge_i1; i++)
        {
        // Returns 1 when key equals the copy made by keySichern, else 0.
        if (key [i] != savedKey [i])
           return 0;
        }
       
     return 1;

     } // vergleichenKeys


  /*
     --------------------------------------------------------------
     -------------- Routine Keys Selectkey vergleichen ------------
     --------------------------------------------------------------
    */
  public int vergleichenKeysSelect ()
     {


     // --- Main-Teil

     for (int i=0; i<laenge_i1; i++)
        {
        // Returns 1 when key equals the copy made by keySichernSelect, else 0.
        if (key [i] != selectKey [i])
           return 0;
        }
       
     return 1;

     } // vergleichenKeysSelect


  } // EbusIndexKey
