/**
 * One record buffer of idatei.satzlaenge bytes belonging to an index file. loeschen zeroes the
 * bytes, kopie returns a new record with the same bytes but satznr left at 0, and toString decodes
 * the bytes with the default charset.
 */
class EbusDatenSatz
 { public EbusIndexFile idatei;
   public byte[] daten;
   public long satznr;
   public EbusDatenSatz(EbusIndexFile i)
      { idatei=i;
        daten=new byte[idatei.satzlaenge];
      }
   public void loeschen()
      { for (int ii=0;ii<idatei.satzlaenge;ii++)
            daten[ii]=0; }

   public String toString()
      { return new String(daten); }

   public EbusDatenSatz kopie()
      { EbusDatenSatz ds=new EbusDatenSatz(idatei);
        System.arraycopy(daten,0,ds.daten,0,idatei.satzlaenge);
        for (int ii=0;ii<idatei.satzlaenge;ii++)
            ds.daten[ii]=daten[ii];
        return ds;
      }
 }
