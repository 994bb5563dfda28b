/*
 * Bundles the values a macro returns into one serializable object of public fields. The only
 * constructor sets every field, and kopie builds a second instance from the current values. The
 * copy is shallow: eb_adata keeps the same String reference, which is harmless because strings are
 * immutable.
 */
import java.io.Serializable;

/**
 * Sammelt die Rueckgabeparameter eines Makros.
 */
class EbusMacroRetcode implements Serializable {
   /**
    * The initial values shown here never survive construction, because the only constructor
    * assigns all thirteen fields.
    */
   public boolean endprog = false;
   public boolean endmenue = false;
   public int gotoMaske = 0;
   public int masknr = 0;
   public int fieldnr = 0;
   public int absolute_fieldnr = 0;
   public int nextfield = 0;
   public int eb_trans = 0;
   public double eb_ndata = 0.0;
   public String eb_adata = "";
   public int displayAll = 0;
   public int endselect = 0;
   public int eb_sela = 0;
   
   /**
    * Instanziiere EbusMacroRetcode
    */
   public EbusMacroRetcode(
   			boolean endprog,
   			int gotoMaske,
   			int masknr,
   			int fieldnr,
   			int absolute_fieldnr,
            int nextfield,
            int eb_trans,
            double eb_ndata,
            String eb_adata,
            boolean endmenue,
            int displayAll,
            int endselect,
            int eb_sela) {
      // The parameter order differs from the field order: endmenue comes after eb_adata.
      this.endprog = endprog;
      this.gotoMaske = gotoMaske;
      this.masknr = masknr;
      this.absolute_fieldnr = absolute_fieldnr;
      this.fieldnr = fieldnr;
      this.nextfield = nextfield;
      this.eb_trans = eb_trans;
      this.eb_ndata = eb_ndata;
      this.eb_adata = eb_adata;
      this.endmenue = endmenue;
      this.displayAll = displayAll;
      this.endselect = endselect;
      this.eb_sela = eb_sela;
   } // Konstruktor
   
   /**
    * Macht aus diesem Objekt eine Kopie
    * 
    * @return die Kopie
    */
   public EbusMacroRetcode kopie() {
      // The arguments follow the constructor's parameter order, not the field order. Any change to
      // the constructor's signature must be repeated here.
      EbusMacroRetcode s = new EbusMacroRetcode(
      		endprog,
      		gotoMaske,
    		masknr,
    		fieldnr,
    		absolute_fieldnr,
            nextfield,
            eb_trans,
            eb_ndata,
            eb_adata, 
            endmenue,
			displayAll,
			endselect,
			eb_sela);
      return s;
   } // kopie
} // Klasse EbusMacroRetcode
