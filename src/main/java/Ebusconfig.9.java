// This file is one section of a larger class. It uses the following members, which are
// declared in other sections:
//   public String[] macroNames
//   public String[] varNames
public class Ebusconfig extends EbusProg { 
    /**
     * This starts at 1, so getExitCode returns 1 until setExitCode, or a direct write to this
     * public field, changes it.
     */
    public int exitcode=1;
    public EbusOnKey onKey[];
    private int count;
    
    private String saveLabel;
    private String cancelLabel;
    private String defaultButtonLabel;
    private String ebusLabel;
    private String blankLabel1;
    private String blankLabel2;
    private String blankLabel3;
    private String blankLabel4;
    private String blankLabel5;
    private String colorDialogLabel1;
    private String colorDialogLabel2;
    private String colorDialogLabel3;
    private String colorDialogLabel4;
    private String colorDialogLabel5;
    private String colorDialogLabel6;
    private String colorDialogLabel7;
    private String colorDialogLabel8;
    private String colorDialogLabel9;
    private String clearLogLabel;
    
    /**
     * Labels are looked up by their own text through ebus.getString, so each key must match its
     * entry exactly, including the escaped umlaut. All nine colour dialog labels use the same key,
     * and the five blank labels are set without a lookup.
     */
    private void initTexts () {
        saveLabel=ebus.getString("S&peichern");
        cancelLabel=ebus.getString("&Abbrechen");
        defaultButtonLabel=ebus.getString("Standard-Button");
        ebusLabel=ebus.getString("Ebus");
        blankLabel1="";
        blankLabel2="";
        blankLabel3="";
        blankLabel4="";
        blankLabel5="";
        colorDialogLabel1=ebus.getString("Farb-Dialog");
        colorDialogLabel2=ebus.getString("Farb-Dialog");
        colorDialogLabel3=ebus.getString("Farb-Dialog");
        colorDialogLabel4=ebus.getString("Farb-Dialog");
        colorDialogLabel5=ebus.getString("Farb-Dialog");
        colorDialogLabel6=ebus.getString("Farb-Dialog");
        colorDialogLabel7=ebus.getString("Farb-Dialog");
        colorDialogLabel8=ebus.getString("Farb-Dialog");
        colorDialogLabel9=ebus.getString("Farb-Dialog");
        clearLogLabel=ebus.getString("Log-Datei &l\u00f6schen");
    }

    private void placeholder () {

    }

   	/**
   	 * No range or null check is made: an n outside onKey or a null slot throws.
   	 */
   	public int getOnKeyMacro(int n) {
		return onKey[n].macroNummer;
	}

	public String getOnKeyMacros() {
		return ebusmain.__getmacros(onKey,0);
	}

	/**
	 * count goes along with the array here, while getOnKeyMacros passes none; both give 0 as the
	 * last argument.
	 */
	public void setOnKeyMacros(String s) {
		ebusmain.__putmacros(onKey,count,s,0);
	}

	/**
	 * The same bounds and null rule as getOnKeyMacro applies.
	 */
	public String getOnKeyHelptext(int i) {
		return onKey[i].helptext;
	}

    /**
     * Returns null for an empty event slot, so callers must check before use. The result is a new
     * object built from the slot's three fields, and setting its fields leaves the slot unchanged;
     * use setOnEventMacro for that. An n outside onEvent throws.
     */
    public EbusOnEventData getOnEventMacro(int n) {
		if (ebusmain.onEvent[n]==null) return null;
        return new EbusOnEventData(
                                   ebusmain.onEvent[n].unterprogNr,
                                   ebusmain.onEvent[n].macroNummer,
                                   ebusmain.onEvent[n].ebusSubProgNr);
    }

    /**
     * An empty slot is skipped without notice. Only the macro number changes; the other two fields
     * stay as they are.
     */
    public void setOnEventMacro(int n,int m) {
        if (ebusmain.onEvent[n] != null)
        	ebusmain.onEvent[n].macroNummer=m;
    }

    // Returns the configuration variable with the given number; numeric values come back as Double.
    public Object getVar(int i) {
        // Each call boxes a new Double, so compare results with equals rather than ==.
        switch (i) {
            case 1:
                return stringVar1;
            case 2:
                return stringVar2;
            case 3:
                return new Double(doubleVar3);
            case 4:
                return stringVar4;
            case 5:
                return stringVar5;
            case 6:
                return new Double(doubleVar6);
            case 7:
                return new Double(doubleVar7);
            case 8:
                return stringVar8;
            case 9:
                return stringVar9;
            case 10:
                return new Double(doubleVar10);
            case 11:
                return stringVar11;
            case 12:
                return stringVar12;
            case 13:
                return stringVar13;
            case 14:
                return stringVar14;
            case 15:
                return stringVar15;
            case 16:
                return stringVar16;
            case 17:
                return stringVar17;
            case 18:
                return stringVar18;
            case 19:
                return stringVar19;
            case 20:
                return stringVar20;
            case 21:
                return stringVar21;
            case 22:
                return stringVar22;
            case 23:
                return stringVar23;
            case 24:
                return stringVar24;
            case 25:
                return stringVar25;
            case 26:
                return stringVar26;
            case 27:
                return stringVar27;
            case 28:
                return stringVar28;
            case 29:
                return stringVar29;
            case 30:
                return stringVar30;
            case 31:
                return stringVar31;
            case 32:
                return stringVar32;
            case 33:
                return stringVar33;
            case 34:
                return stringVar34;
            case 35:
                return new Double(doubleVar35);
            case 36:
                return new Double(doubleVar36);
            case 37:
                return new Double(doubleVar37);
            case 38:
                return new Double(doubleVar38);
            case 39:
                return new Double(doubleVar39);
            case 40:
                return new Double(doubleVar40);
            case 41:
                return new Double(doubleVar41);
            case 42:
                return new Double(doubleVar42);
            case 43:
                return new Double(doubleVar43);
            case 44:
                return new Double(doubleVar44);
            case 45:
                return new Double(doubleVar45);
            case 46:
                return new Double(doubleVar46);
            case 47:
                return new Double(doubleVar47);
            case 48:
                return new Double(doubleVar48);
            case 49:
                return new Double(doubleVar49);
            case 50:
                return new Double(doubleVar50);
            case 51:
                return new Double(doubleVar51);
            case 52:
                return new Double(doubleVar52);
            case 53:
                return new Double(doubleVar53);
            case 54:
                return new Double(doubleVar54);
            case 55:
                return new Double(doubleVar55);
            case 56:
                return stringVar56;
            case 57:
                return stringVar57;
            case 58:
                return stringVar58;
            case 59:
                return stringVar59;
            case 60:
                return stringVar60;
            case 61:
                return new Double(doubleVar61);
            case 62:
                return new Double(doubleVar62);
            case 63:
                return new Double(doubleVar63);
            case 64:
                return new Double(doubleVar64);
            case 65:
                return new Double(doubleVar65);
            case 66:
                return new Double(doubleVar66);
            case 67:
                return stringVar67;
            case 68:
                return stringVar68;
            case 69:
                return stringVar69;
            case 70:
                return stringVar70;
            case 71:
                return stringVar71;
            case 72:
                return stringVar72;
            case 73:
                return stringVar73;
            case 74:
                // Long variables are widened to Double too, so the returned type cannot tell a
                // long variable from a double one. Values beyond 2^53 in magnitude lose precision
                // here.
                return new Double(longVar74);
            case 75:
                return new Double(longVar75);
            case 76:
                return new Double(longVar76);
            case 77:
                return new Double(longVar77);
            case 78:
                return new Double(longVar78);
            case 79:
                return new Double(longVar79);
            case 80:
                return new Double(longVar80);
            case 81:
                return new Double(longVar81);
            case 82:
                return new Double(longVar82);
            case 83:
                return new Double(longVar83);
            case 84:
                return new Double(longVar84);
            case 85:
                return new Double(longVar85);
            case 86:
                return new Double(longVar86);
            case 87:
                return new Double(longVar87);
            case 88:
                return new Double(longVar88);
            case 89:
                return new Double(longVar89);
            case 90:
                return new Double(longVar90);
            case 91:
                return new Double(longVar91);
            case 92:
                return new Double(doubleVar92);
            case 93:
                return new Double(doubleVar93);
            case 94:
                return new Double(doubleVar94);
            case 95:
                return stringVar95;
            case 96:
                return stringVar96;
            case 97:
                return stringVar97;
            case 98:
                return new Double(longVar98);
            case 99:
                return stringVar99;
            case 100:
                return stringVar100;
            case 101:
                return new Double(doubleVar101);
            case 102:
                return new Double(doubleVar102);
            case 103:
                return new Double(doubleVar103);
            case 104:
                return new Double(doubleVar104);
            case 105:
                return new Double(doubleVar105);
            case 106:
                return new Double(doubleVar106);
            case 107:
                return new Double(doubleVar107);
            case 108:
                return new Double(doubleVar108);
            case 109:
                return new Double(doubleVar109);
            case 110:
                return new Double(doubleVar110);
            case 111:
                return new Double(doubleVar111);
            case 112:
                return new Double(doubleVar112);
            case 113:
                return new Double(doubleVar113);
            case 114:
                return new Double(doubleVar114);
            case 115:
                return new Double(doubleVar115);
            case 116:
                return new Double(doubleVar116);
            case 117:
                return new Double(doubleVar117);
            case 118:
                return new Double(doubleVar118);
            case 119:
                return new Double(doubleVar119);
            case 120:
                return new Double(doubleVar120);
            case 121:
                return new Double(doubleVar121);
            case 122:
                return new Double(longVar122);
            case 123:
                return new Double(doubleVar123);
            case 124:
                return new Double(doubleVar124);
            case 125:
                return new Double(doubleVar125);
            case 126:
                return new Double(doubleVar126);
            case 127:
                return new Double(doubleVar127);
            case 128:
                return new Double(doubleVar128);
            case 129:
                return new Double(longVar129);
            case 130:
                return new Double(longVar130);
            case 131:
                return new Double(longVar131);
            case 132:
                return new Double(longVar132);
            case 133:
                return new Double(longVar133);
            case 134:
                return new Double(longVar134);
            case 135:
                return new Double(doubleVar135);
            case 136:
                return new Double(doubleVar136);
            case 137:
                return stringVar137;
            case 138:
                return new Double(longVar138);
            case 139:
                return new Double(longVar139);
            case 140:
                return new Double(longVar140);
            case 141:
                return new Double(longVar141);
            case 142:
                return new Double(longVar142);
            case 143:
                return stringVar143;
            case 144:
                return new Double(longVar144);
            case 145:
                return stringVar145;
            case 146:
                return stringVar146;
        }
        // Null comes back for every number without a case, including -1 and 0. Their setVar
        // counterparts write the selection edit fields on ebus, which this method cannot read
        // back.
        return null;
    }
    
    // -1 and 0 set the selection edit fields; other numbers set configuration variables,
    // numeric ones given as String, whole-number ones as Integer.
    public void setVar(int i, Object val) {
        // The type expected depends on the number. Text variables take a String, and so do double
        // variables, whose text is parsed by __atodVal. Long variables take an Integer. A value of
        // the wrong type throws ClassCastException, so a Double returned by getVar cannot be
        // passed straight back here. A null val throws NullPointerException for long variables and
        // is stored as null for text variables. Numbers outside -1 to 146 are ignored without
        // notice.
        switch (i) {
            // Both selection edit fields live on ebus, not on this object, and take the String as
            // given.
            case -1:   ebus.seledit_wert=(String)val;
                break;
            case 0:   ebus.seledit_taste=(String)val;
                break;
            case 1:   stringVar1=(String)val;
                break;
            case 2:   stringVar2=(String)val;
                break;
            case 3:   doubleVar3=ebus.__atodVal((String)val);
                break;
            case 4:   stringVar4=(String)val;
                break;
            case 5:   stringVar5=(String)val;
                break;
            case 6:   doubleVar6=ebus.__atodVal((String)val);
                break;
            case 7:   doubleVar7=ebus.__atodVal((String)val);
                break;
            case 8:   stringVar8=(String)val;
                break;
            case 9:   stringVar9=(String)val;
                break;
            case 10:   doubleVar10=ebus.__atodVal((String)val);
                break;
            case 11:   stringVar11=(String)val;
                break;
            case 12:   stringVar12=(String)val;
                break;
            case 13:   stringVar13=(String)val;
                break;
            case 14:   stringVar14=(String)val;
                break;
            case 15:   stringVar15=(String)val;
                break;
            case 16:   stringVar16=(String)val;
                break;
            case 17:   stringVar17=(String)val;
                break;
            case 18:   stringVar18=(String)val;
                break;
            case 19:   stringVar19=(String)val;
                break;
            case 20:   stringVar20=(String)val;
                break;
            case 21:   stringVar21=(String)val;
                break;
            case 22:   stringVar22=(String)val;
                break;
            case 23:   stringVar23=(String)val;
                break;
            case 24:   stringVar24=(String)val;
                break;
            case 25:   stringVar25=(String)val;
                break;
            case 26:   stringVar26=(String)val;
                break;
            case 27:   stringVar27=(String)val;
                break;
            case 28:   stringVar28=(String)val;
                break;
            case 29:   stringVar29=(String)val;
                break;
            case 30:   stringVar30=(String)val;
                break;
            case 31:   stringVar31=(String)val;
                break;
            case 32:   stringVar32=(String)val;
                break;
            case 33:   stringVar33=(String)val;
                break;
            case 34:   stringVar34=(String)val;
                break;
            case 35:   doubleVar35=ebus.__atodVal((String)val);
                break;
            case 36:   doubleVar36=ebus.__atodVal((String)val);
                break;
            case 37:   doubleVar37=ebus.__atodVal((String)val);
                break;
            case 38:   doubleVar38=ebus.__atodVal((String)val);
                break;
            case 39:   doubleVar39=ebus.__atodVal((String)val);
                break;
            case 40:   doubleVar40=ebus.__atodVal((String)val);
                break;
            case 41:   doubleVar41=ebus.__atodVal((String)val);
                break;
            case 42:   doubleVar42=ebus.__atodVal((String)val);
                break;
            case 43:   doubleVar43=ebus.__atodVal((String)val);
                break;
            case 44:   doubleVar44=ebus.__atodVal((String)val);
                break;
            case 45:   doubleVar45=ebus.__atodVal((String)val);
                break;
            case 46:   doubleVar46=ebus.__atodVal((String)val);
                break;
            case 47:   doubleVar47=ebus.__atodVal((String)val);
                break;
            case 48:   doubleVar48=ebus.__atodVal((String)val);
                break;
            case 49:   doubleVar49=ebus.__atodVal((String)val);
                break;
            case 50:   doubleVar50=ebus.__atodVal((String)val);
                break;
            case 51:   doubleVar51=ebus.__atodVal((String)val);
                break;
            case 52:   doubleVar52=ebus.__atodVal((String)val);
                break;
            case 53:   doubleVar53=ebus.__atodVal((String)val);
                break;
            case 54:   doubleVar54=ebus.__atodVal((String)val);
                break;
            case 55:   doubleVar55=ebus.__atodVal((String)val);
                break;
            case 56:   stringVar56=(String)val;
                break;
            case 57:   stringVar57=(String)val;
                break;
            case 58:   stringVar58=(String)val;
                break;
            case 59:   stringVar59=(String)val;
                break;
            case 60:   stringVar60=(String)val;
                break;
            case 61:   doubleVar61=ebus.__atodVal((String)val);
                break;
            case 62:   doubleVar62=ebus.__atodVal((String)val);
                break;
            case 63:   doubleVar63=ebus.__atodVal((String)val);
                break;
            case 64:   doubleVar64=ebus.__atodVal((String)val);
                break;
            case 65:   doubleVar65=ebus.__atodVal((String)val);
                break;
            case 66:   doubleVar66=ebus.__atodVal((String)val);
                break;
            case 67:   stringVar67=(String)val;
                break;
            case 68:   stringVar68=(String)val;
                break;
            case 69:   stringVar69=(String)val;
                break;
            case 70:   stringVar70=(String)val;
                break;
            case 71:   stringVar71=(String)val;
                break;
            case 72:   stringVar72=(String)val;
                break;
            case 73:   stringVar73=(String)val;
                break;
            // Going through Integer limits these variables to the int range even though the field
            // is a long; getVar later widens the value to Double.
            case 74:   longVar74=((Integer)val).longValue();
                break;
            case 75:   longVar75=((Integer)val).longValue();
                break;
            case 76:   longVar76=((Integer)val).longValue();
                break;
            case 77:   longVar77=((Integer)val).longValue();
                break;
            case 78:   longVar78=((Integer)val).longValue();
                break;
            case 79:   longVar79=((Integer)val).longValue();
                break;
            case 80:   longVar80=((Integer)val).longValue();
                break;
            case 81:   longVar81=((Integer)val).longValue();
                break;
            case 82:   longVar82=((Integer)val).longValue();
                break;
            case 83:   longVar83=((Integer)val).longValue();
                break;
            case 84:   longVar84=((Integer)val).longValue();
                break;
            case 85:   longVar85=((Integer)val).longValue();
                break;
            case 86:   longVar86=((Integer)val).longValue();
                break;
            case 87:   longVar87=((Integer)val).longValue();
                break;
            case 88:   longVar88=((Integer)val).longValue();
                break;
            case 89:   longVar89=((Integer)val).longValue();
                break;
            case 90:   longVar90=((Integer)val).longValue();
                break;
            case 91:   longVar91=((Integer)val).longValue();
                break;
            case 92:   doubleVar92=ebus.__atodVal((String)val);
                break;
            case 93:   doubleVar93=ebus.__atodVal((String)val);
                break;
            case 94:   doubleVar94=ebus.__atodVal((String)val);
                break;
            case 95:   stringVar95=(String)val;
                break;
            case 96:   stringVar96=(String)val;
                break;
            case 97:   stringVar97=(String)val;
                break;
            case 98:   longVar98=((Integer)val).longValue();
                break;
            case 99:   stringVar99=(String)val;
                break;
            case 100:   stringVar100=(String)val;
                break;
            case 101:   doubleVar101=ebus.__atodVal((String)val);
                break;
            case 102:   doubleVar102=ebus.__atodVal((String)val);
                break;
            case 103:   doubleVar103=ebus.__atodVal((String)val);
                break;
            case 104:   doubleVar104=ebus.__atodVal((String)val);
                break;
            case 105:   doubleVar105=ebus.__atodVal((String)val);
                break;
            case 106:   doubleVar106=ebus.__atodVal((String)val);
                break;
            case 107:   doubleVar107=ebus.__atodVal((String)val);
                break;
            case 108:   doubleVar108=ebus.__atodVal((String)val);
                break;
            case 109:   doubleVar109=ebus.__atodVal((String)val);
                break;
            case 110:   doubleVar110=ebus.__atodVal((String)val);
                break;
            case 111:   doubleVar111=ebus.__atodVal((String)val);
                break;
            case 112:   doubleVar112=ebus.__atodVal((String)val);
                break;
            case 113:   doubleVar113=ebus.__atodVal((String)val);
                break;
            case 114:   doubleVar114=ebus.__atodVal((String)val);
                break;
            case 115:   doubleVar115=ebus.__atodVal((String)val);
                break;
            case 116:   doubleVar116=ebus.__atodVal((String)val);
                break;
            case 117:   doubleVar117=ebus.__atodVal((String)val);
                break;
            case 118:   doubleVar118=ebus.__atodVal((String)val);
                break;
            case 119:   doubleVar119=ebus.__atodVal((String)val);
                break;
            case 120:   doubleVar120=ebus.__atodVal((String)val);
                break;
            case 121:   doubleVar121=ebus.__atodVal((String)val);
                break;
            case 122:   longVar122=((Integer)val).longValue();
                break;
            case 123:   doubleVar123=ebus.__atodVal((String)val);
                break;
            case 124:   doubleVar124=ebus.__atodVal((String)val);
                break;
            case 125:   doubleVar125=ebus.__atodVal((String)val);
                break;
            case 126:   doubleVar126=ebus.__atodVal((String)val);
                break;
            case 127:   doubleVar127=ebus.__atodVal((String)val);
                break;
            case 128:   doubleVar128=ebus.__atodVal((String)val);
                break;
            case 129:   longVar129=((Integer)val).longValue();
                break;
            case 130:   longVar130=((Integer)val).longValue();
                break;
            case 131:   longVar131=((Integer)val).longValue();
                break;
            case 132:   longVar132=((Integer)val).longValue();
                break;
            case 133:   longVar133=((Integer)val).longValue();
                break;
            case 134:   longVar134=((Integer)val).longValue();
                break;
            case 135:   doubleVar135=ebus.__atodVal((String) val);
                break;
            case 136:   doubleVar136=ebus.__atodVal((String) val);
                break;
            case 137:   stringVar137=(String)val;
                break;
            case 138:   longVar138=((Integer)val).longValue();
                break;
            case 139:   longVar139=((Integer)val).longValue();
                break;
            case 140:   longVar140=((Integer)val).longValue();
                break;
            case 141:   longVar141=((Integer)val).longValue();
                break;
            case 142:   longVar142=((Integer)val).longValue();
                break;
            case 143:   stringVar143=(String)val;
                break;
            case 144:   longVar144=((Integer)val).longValue();
                break;
            case 145:   stringVar145=(String)val;
                break;
            case 146:   stringVar146=(String)val;
                break;
        }
    }
    /**
     * Text variables start as empty strings and numeric ones at 0. Before the first setVar, getVar
     * therefore gives a string or 0.0 for every number from 1 to 146, never null.
     */
    private String stringVar1="";
    private String stringVar2="";
    private double doubleVar3;
    private String stringVar4="";
    private String stringVar5="";
    private double doubleVar6;
    private double doubleVar7;
    private String stringVar8="";
    private String stringVar9="";
    private double doubleVar10;
    private String stringVar11="";
    private String stringVar12="";
    private String stringVar13="";
    private String stringVar14="";
    private String stringVar15="";
    private String stringVar16="";
    private String stringVar17="";
    private String stringVar18="";
    private String stringVar19="";
    private String stringVar20="";
    private String stringVar21="";
    private String stringVar22="";
    private String stringVar23="";
    private String stringVar24="";
    private String stringVar25="";
    private String stringVar26="";
    private String stringVar27="";
    private String stringVar28="";
    private String stringVar29="";
    private String stringVar30="";
    private String stringVar31="";
    private String stringVar32="";
    private String stringVar33="";
    private String stringVar34="";
    private double doubleVar35;
    private double doubleVar36;
    private double doubleVar37;
    private double doubleVar38;
    private double doubleVar39;
    private double doubleVar40;
    private double doubleVar41;
    private double doubleVar42;
    private double doubleVar43;
    private double doubleVar44;
    private double doubleVar45;
    private double doubleVar46;
    private double doubleVar47;
    private double doubleVar48;
    private double doubleVar49;
    private double doubleVar50;
    private double doubleVar51;
    private double doubleVar52;
    private double doubleVar53;
    private double doubleVar54;
    private double doubleVar55;
    private String stringVar56="";
    private String stringVar57="";
    private String stringVar58="";
    private String stringVar59="";
    private String stringVar60="";
    private double doubleVar61;
    private double doubleVar62;
    private double doubleVar63;
    private double doubleVar64;
    private double doubleVar65;
    private double doubleVar66;
    private String stringVar67="";
    private String stringVar68="";
    private String stringVar69="";
    private String stringVar70="";
    private String stringVar71="";
    private String stringVar72="";
    private String stringVar73="";
    private long longVar74;
    private long longVar75;
    private long longVar76;
    private long longVar77;
    private long longVar78;
    private long longVar79;
    private long longVar80;
    private long longVar81;
    private long longVar82;
    private long longVar83;
    private long longVar84;
    private long longVar85;
    private long longVar86;
    private long longVar87;
    private long longVar88;
    private long longVar89;
    private long longVar90;
    private long longVar91;
    private double doubleVar92;
    private double doubleVar93;
    private double doubleVar94;
    private String stringVar95="";
    private String stringVar96="";
    private String stringVar97="";
    private long longVar98;
    private String stringVar99="";
    private String stringVar100="";
    private double doubleVar101;
    private double doubleVar102;
    private double doubleVar103;
    private double doubleVar104;
    private double doubleVar105;
    private double doubleVar106;
    private double doubleVar107;
    private double doubleVar108;
    private double doubleVar109;
    private double doubleVar110;
    private double doubleVar111;
    private double doubleVar112;
    private double doubleVar113;
    private double doubleVar114;
    private double doubleVar115;
    private double doubleVar116;
    private double doubleVar117;
    private double doubleVar118;
    private double doubleVar119;
    private double doubleVar120;
    private double doubleVar121;
    private long longVar122;
    private double doubleVar123;
    private double doubleVar124;
    private double doubleVar125;
    private double doubleVar126;
    private double doubleVar127;
    private double doubleVar128;
    private long longVar129;
    private long longVar130;
    private long longVar131;
    private long longVar132;
    private long longVar133;
    private long longVar134;
    private double doubleVar135;
    private double doubleVar136;
    private String stringVar137="";
    private long longVar138;
    private long longVar139;
    private long longVar140;
    private long longVar141;
    private long longVar142;
    private String stringVar143="";
    private long longVar144;
    private String stringVar145="";
    private String stringVar146="";
    private int[] stepValues={0,1,5,10,15,20,25};

    public int getExitCode() {
        return exitcode;
    }

    public void setExitCode(int exitcode) {
        this.exitcode=exitcode;
    }

    // Icons beyond the 20th take their macro from key slot index + 15.
    private void updateIcons() {
    	int ix,i1;
		// Icons are numbered from 1 up to and including maxIcons, and onKey[0] is never read here.
		// A null entry in a slot that is read throws NullPointerException.
		for (ix=1;ix<=ebusmain.maxIcons;ix++) {
			i1=ix;
			// Icon 20 reads slot 20 and icon 21 reads slot 36, so slots 21 to 35 never reach an
			// icon. With maxIcons at 25 the loop reads up to onKey[40], so once maxIcons exceeds
			// 20 onKey needs at least maxIcons + 16 entries.
			if (i1>20) i1+=15;
			 ebusmain.changeIcon(0,ix,onKey[i1].macroNummer,onKey[i1].helptext);
		}
    }

    /**
     * n is ignored. The arrays themselves are returned, not copies, so writes by the caller change
     * macroNames or varNames. Any other i gives null.
     */
    public String[] getStringArray(int i,int n) {
        switch (i) {
            case -1:return macroNames;
            case -2: return varNames;
            default: break;
        }
        return null;
    }

    /**
     * No array number is handled: every call returns null, whatever i and n are.
     */
    public Double getDoubleArray(int i,int n) {
        switch (i) {
            default: break;
        }
        return null;
    }

    /**
     * Every i falls to default, so nothing is stored.
     */
    public void setStringArray (int i,String[] data,int n) {
        switch (i) {
            default: break;
        }
    }

    /**
     * Every i falls to default, so val is dropped.
     */
    public void setIntArray(int i,int n,long val) {
        switch (i) {
            default: break;
        }
    }

    /**
     * Every i falls to default, so val is dropped.
     */
    public void setDoubleArray(int i,int n,double val) {
        switch (i) {
            default: break;
        }
    }
}
