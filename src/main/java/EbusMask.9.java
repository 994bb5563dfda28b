import java.util.Vector;

public class EbusMask implements Runnable {
	private final int fieldSpecLength = 37;

	public int masknr1, tabcontrolNr, aktuelles_feld, anzahl_felder;
	public boolean eingabeEnde;
	public int eingabeEnde_feldnr;

	private int activeMaskNr;
	private EbusWindow dialogWindow = null, activeFocusWindow = null;
	private int focusHandle = -1;
	int focusIndex = -1;
	int lastIndex = -1;

	public EbusTabControl ebusTabcon = null;

	private int counter, tryCount, byteCount;

	public Vector felder = new Vector(10, 5);
	public boolean ist_client;
	public Object programmobject;
	public int unterprogNr;

	private int suchfeld;

	public boolean macro_laeuft = false;
	public Object macro_sync = new Object(), feld_ansprung_sync = new Object();

	public Ebus ebus;
	
	EbusMask maskOwner;

	public void feld_ansprung(int feldnr, final boolean f_macro_vorher, final boolean f_macro_nachher,
			final int f_feldnr_nach, final int f_puffer_holen, final int f_richtung) {

		// Zero or negative numbers jump to field 1.
		if (feldnr <= 0)
			feldnr = 1;

		if (aktuelles_feld != feldnr)
			suchfeld = aktuelles_feld;

		if (feldnr > felder.size())
			return;
		final int f_feldnr = feldnr;
		// Field numbers are 1-based, so field n lives at index n-1 of felder.
		final MaskField ef = (MaskField) felder.elementAt(f_feldnr - 1);
		// The field being left is captured now because aktuelles_feld may change before the thread
		// runs. Its colour reset must target that field.
		final int f_aktuelles_feld = aktuelles_feld;

		// the field jump is processed in its own thread
		Runnable o = new Runnable() {
			public void run() {
				try {
					// Each jump runs on its own thread. This lock makes jumps run one after
					// another, so the recursive jumps below wait until this one finishes.
					synchronized (feld_ansprung_sync) {
						feldfarbe_zuruecksetzen(f_aktuelles_feld);

						if (f_feldnr != aktuelles_feld)
							focusIndex = -1;
						aktuelles_feld = f_feldnr;
						dialogWindow = activeFocusWindow = null;

						if (f_macro_vorher && ef.kindCode > 0 && ef.macroActive) {
							try {
								synchronized (macro_sync) {
									if (macro_laeuft) {

										macro_sync.wait();
									}
									// sizeHint is cleared before the entry macro, so a value of 1
									// below can only come from that macro.
									ef.sizeHint = 0;
									int r = 0;
									if (f_richtung == -1)
										r = 1;
									ebus.back_taste = r;
									macro_ausfuehren(0, ef.kindCode, -1, 0, 1, 0);
								}
							} catch (Exception e1) {
								ebus.exception(e1);
							}
						} else {
							ef.sizeHint = 0;
						}

						try {
							synchronized (macro_sync) {
								if (macro_laeuft)
									macro_sync.wait();

								if (ef.sizeHint == 1) {
									nextfield_naechstes_feld(f_feldnr);
									return;
								} else if (ef.fieldType == 'T' || ef.subType == 'N') {
									int f = f_feldnr;
									if (f_richtung == 1) {
										f++;

										if (f > anzahl_felder) {
											f = 1;
											eingabeEnde = false;
											ebus.end_taste = 0;
										}
									} else {
										f--;

										if (f < 1) {
											if(ebus.rotate_fl == 0) return;
											f = anzahl_felder;
										}
									}
									feld_ansprung(f, true, false, f, f_puffer_holen, f_richtung);
								}

								
								ebus.back_taste = 0;

								if (f_macro_nachher && (ef.macroNr > 0)) {
									// During an input-end run, P, B, R and C fields run their exit
									// macro only at eingabeEnde_feldnr.
									if ((f_feldnr_nach == eingabeEnde_feldnr)
											|| (!eingabeEnde)
											|| ((ef.fieldType != 'P')
													&& (ef.fieldType != 'B')
													&& (ef.fieldType != 'R') && (ef.fieldType != 'C'))) {
										macro_ausfuehren(0, ef.macroNr, -1, 0, 0, 0);
									}
								}
							} 
						} catch (Exception e2) {
							ebus.exception(e2);
						}

						try {
							synchronized (macro_sync) {
								if (macro_laeuft)
									macro_sync.wait();

								// If a macro opened a dialog and focus now sits in another window
								// or split, focus is left there.
								if ((dialogWindow != null)
										&& (activeFocusWindow != null)
										&& ((dialogWindow != activeFocusWindow) || (focusHandle != activeFocusWindow.focus_splithandle))) {
									return;
								}
								aktuelles_feld = f_feldnr_nach;
								feldFocus_later(f_feldnr_nach, 0, f_puffer_holen);
							}
						} catch (Exception e3) {
							ebus.exception(e3);
						}

						ebus.sanduhrAusschalten();

						if (eingabeEnde) {
							try {
								synchronized (macro_sync) {
									if (macro_laeuft) {

										macro_sync.wait();
									}
								}

								// An input-end run keeps simulating keys field by field until
								// eingabeEnde_feldnr. After that it ends the run and repeats the
								// jump with only the exit macro.
								if ((f_feldnr_nach < eingabeEnde_feldnr)
										&& !(f_feldnr_nach > anzahl_felder)) {
									simuliereTaste(f_feldnr_nach);
								} else {
									eingabeEnde = false;
									ebus.end_taste = 0;

									if ((ef.fieldType != 'A') && (ef.fieldType != 'a')
											&& (ef.fieldType != 'N') && (ef.fieldType != 'E')) {
										feld_ansprung(f_feldnr_nach, false, true, f_feldnr_nach, 1, f_richtung);
									}
								}
							} catch (Exception e4) {
								ebus.exception(e4);
							}
						}

					}
				} catch (Exception e6) {
					ebus.exception(e6);
				}
			}

		};

		new Thread(o).start();
	}

	private int getOnKeyMacro(int key) {
		return ebus.__get_onKeyMacro(key, unterprogNr);
	}

	public String getOnKeyMacros() {
		try {
			if (ist_client)
				return ((EbusIServer) programmobject)
						.getServerOnKeyMacros(ebus.user_nr, unterprogNr);

			EbusMain me = (EbusMain) ebus;
			
			if (unterprogNr == 0)
				return me.getOnKeyMacros();

			if (unterprogNr >= me.unterprogramme.size())
				return "";

			return ((EbusSubProg) me.unterprogramme.elementAt(unterprogNr)).prog.getOnKeyMacros();
		} catch (Exception e) {
			ebus.exception1(e);
		}
		return "";
	}

	public void setOnKeyMacros(String macros) {
		try {
			if (ist_client) {
				((EbusIServer) programmobject).setServerOnKeyMacros(ebus.user_nr, unterprogNr, macros);
				return;
			}
			
			EbusMain me = (EbusMain) ebus;

			if (unterprogNr == 0)
				me.setOnKeyMacros(macros);
			else {
				if (unterprogNr >= me.unterprogramme.size())
					return;
				((EbusSubProg) me.unterprogramme.elementAt(unterprogNr)).prog.setOnKeyMacros(macros);
			}
		} catch (Exception e) {
			ebus.exception1(e);
		}
	}

	public void meldung(final String f_str) {
		// An empty message is sent only once until a non-empty one arrives.
		if (f_str.equals("")) {
			if (ebus.meldung_geloescht)
				return;
			ebus.meldung_geloescht = true;
		} else {
			ebus.meldung_geloescht = false;
		}

		Runnable o = new Runnable() {
			public void run() {
				ebus.__mess(0, 2, f_str);
			}
		};
		new Thread(o).start();
	}

	private void setAktuelleMaske() {
		activeMaskNr = masknr1;
		// A tab control that is not waiting reports its own mask as the active one.
		if ((ebusTabcon != null) && (ebusTabcon.warten == 0))
			activeMaskNr = ebusTabcon.ebusmask.masknr1;

		try {
			if (!ebus.ist_client) {
				EbusMain me = (EbusMain) ebus;
				if (unterprogNr == 0)
					me.__setAktMask(masknr1, activeMaskNr);
				else {
					if (unterprogNr >= me.unterprogramme.size())
						return;
					
					((EbusSubProg) me.unterprogramme.elementAt(unterprogNr)).prog
							.__setAktMask(masknr1, activeMaskNr);					
				}
			}
		} catch (Exception e) {
			ebus.exception1(e);
		}
	}

	/**
	 * The mask is idle only when no macro runs here, in the active tab mask, or in the current
	 * field's sub-mask or selection.
	 */
	public boolean leerlauf() {
		synchronized (macro_sync) {
			if (macro_laeuft)
				return false;
		}
		
		if ((tabcontrolNr != 0) && (ebusTabcon.warten == 0) && (!ebusTabcon.ebusmask.leerlauf()))
			return false;
				
		if ((aktuelles_feld > 0) && (aktuelles_feld <= maskOwner.felder.size())) {
			MaskField a1 = (MaskField) maskOwner.felder.elementAt(aktuelles_feld - 1);
			if (a1.fieldType == 't') {
				boolean f_macro_laeuft = a1.subMaskHolder.getAktuelleMaske().macro_laeuft;

				synchronized (a1.subMaskHolder.getAktuelleMaske().macro_sync) {
					if (f_macro_laeuft)
						return false;
				}
			} else if (a1.fieldType == 'S') {
				synchronized (a1.selecta.macro_sync) {
					if (a1.selecta.macro_laeuft)
						return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * Returns the 1-based number of the first field at pos, or -1.
	 */
	public int get_feldnr(int pos) {
		for (int i = 0; i < felder.size(); i++) {
			if (((MaskField) felder.elementAt(i)).position == pos)
				return i + 1;
		}
		return -1;
	}

}
