/*
 * Listens for mouse events on one field of a mask and turns left clicks into field jumps.
 * mousePressed stores the pressed mask, field and button (mouse_status 1 for left, 2 for right) in
 * shared ebus state and calls ebus.doMousePressed. mouseReleased clears that state, and hands
 * focus back through setWindowFocus when the release falls outside the component. For a left
 * button it then works out a target field and calls mask.feld_ansprung. When this adapter's window
 * is not the active one, a press or release goes on only if the mask has a tab control or
 * async_aufruf accepts the field; otherwise focus is returned later on the event thread.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class EbusMouseAdapter extends MouseAdapter {

	private Ebus ebus;
	private EbusMask mask;
	private EbusMask.MaskField ebusField;
	private EbusMask clickedMask = null;
	private int saveAktuelles_feld = 0;
	private EbusWindow window = null;

	public EbusMouseAdapter(final Ebus aEbus, final EbusMask aMask, final EbusMask.MaskField aField, final EbusWindow aWindow) {
		ebus = aEbus;
		mask = aMask;
		ebusField = aField;
		window = aWindow;
	}

	public void mouseClicked(final MouseEvent e) {
		// Records which field the pointer is in; the button test returns either way, so this
		// update is the method's only effect.
		ebus.e_mouse_in_field = mask.getFieldNumber(ebusField);
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) <= 0) return;

		return;
	}

	public void mouseReleased(final MouseEvent e) {
		// Clears the state set by mousePressed before any early return, so every release resets
		// it.
		ebus.mouse_status = 0;
		ebus.akt_ebusmask = null;
		ebus.akt_ebusfield = null;

		// Negative coordinates mean the release happened left of or above the component.
		if (e.getX() < 0 || e.getY() < 0) {
			ebus.setWindowFocus(1);
			return;
		}
		
		if (e.getComponent() != null) {
			//Mouse ist nicht im Fenster
			if (e.getY() > e.getComponent().getSize().height || e.getX() > e.getComponent().getSize().width) {
			    ebus.setWindowFocus(1);
				return;
			}
		}

		ebus.e_mouse_in_field = mask.getFieldNumber(ebusField);
		if (ebus.getAktWindow() != window) {
			boolean selektiere = false;
			// The else binds to the inner if, so async_aufruf is asked only when the mask has no
			// tab control; a null mask leaves selektiere false.
			if (mask != null) if (mask.tabcontrol_aktiv || mask.tabcontrolNr > 0) {
				selektiere = true;
			} else {
				if (mask.async_aufruf(ebusField)) selektiere = true;
			}

			if (!selektiere) {
				// Deferred with invokeLater so the focus change runs after the current event has
				// been handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ebus.setWindowFocus(1);
					}
				});
				return;
			}
		}

		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0) {
			// Left-button handling goes on only while mask.leerlauf() returns true.
			if (!mask.leerlauf()) return;

			// A mask is found only for button-like components while button_fl is 0; if
			// async_aufruf then refuses the field, that mask's current field is restored and
			// refocused later.
			clickedMask = findMaskFromEvent(e);
			if (clickedMask != null) saveAktuelles_feld = clickedMask.aktuelles_feld;
			if (clickedMask != null) {
				if (!mask.async_aufruf(ebusField)) {
					clickedMask.aktuelles_feld = saveAktuelles_feld;
					clickedMask.feldFocus_later(saveAktuelles_feld, 1, 1);
					clickedMask = null;
				}
			}
			int zielFeldNummer = 0;
			char zielFeldTyp = ' ';

			// zielFeldNummer is the 1-based position of the clicked field in felder (the third
			// element gives 3) and stays 0 if it is not found; a 'T' field only refocuses the
			// current field.
			for (int f = 0; f < mask.felder.size(); f++) {
				EbusMask.MaskField feld = (EbusMask.MaskField) mask.felder.elementAt(f);

				if (feld == ebusField) {
					if (feld.fieldType == 'T') {
						mask.feldFocus(mask.aktuelles_feld, 0, 1);
						return;
					}
					zielFeldNummer = f + 1;
					zielFeldTyp = feld.fieldType;
					break;
				}
			}

			boolean macro_laeuft = false;
			// Reads macro_laeuft under macro_sync, since another thread may change it.
			synchronized (mask.macro_sync) {
				macro_laeuft = mask.macro_laeuft;
			}
			// While a macro runs, focus moves to the target only if async_aufruf allows it;
			// otherwise the current field is refocused unless eingabeEnde is set.
			if (macro_laeuft) {
				if (mask.async_aufruf(ebusField)) {
					mask.feldFocusParam(zielFeldNummer, 1, 1);
				} else {
					if (mask.eingabeEnde) {
					} else {
						mask.feldFocus_later(mask.aktuelles_feld, 1, 0);
					}
				}
				return;
			}

			// A click on the already current field of type A, a, N or E triggers no jump.
			if (zielFeldNummer == mask.aktuelles_feld && (ebusField.fieldType == 'A' || ebusField.fieldType == 'a' || ebusField.fieldType == 'N' || ebusField.fieldType == 'E')) {
				return;
			}

			// Forward jump with field checking; buttons are exempt while button_fl is 0
			if (zielFeldNummer > mask.aktuelles_feld && ebus.checkfields_fl != 0 && ebusField.fieldType != 'P') {
				// With checkfields_fl 1, the click is stored as the end of input with its target
				// in eingabeEnde_feldnr, and the current field is re-entered; other nonzero values
				// ignore the click.
				if (!((ebusField.fieldType == 'B' || ebusField.fieldType == 'C' || ebusField.fieldType == 'R' || ebusField.fieldType == 'O') && ebus.button_fl == 0)) {
					if (ebus.checkfields_fl == 1) {
						mask.eingabeEnde = true;
						mask.eingabeEnde_feldnr = zielFeldNummer;
						mask.feld_ansprung(mask.aktuelles_feld, false, true, mask.aktuelles_feld, 0, 1);
					}
					return;
				}
			}

			// A different target asks feld_ansprung to restore the current field and sets nextFeld
			// to 1.
			boolean restoreAktuelles = false;
			int feldNummer = zielFeldNummer;
			int nextFeld = 0;
			if (zielFeldNummer != mask.aktuelles_feld) {
				restoreAktuelles = true;
				nextFeld = 1;
			}

			boolean button = false;
			// Button-like targets always get nextFeld 1; while button_fl is 0 the field number
			// passed stays the current field.
			if (zielFeldTyp == 'C' || zielFeldTyp == 'R' || zielFeldTyp == 'O' || zielFeldTyp == 'B' || zielFeldTyp == 'P') {
				button = true;
				nextFeld = 1;
				if (ebus.button_fl == 0) {
					feldNummer = mask.aktuelles_feld;
				}
			}					
			// A jump backwards uses modus -1: with current field 5, clicking field 2 gives -1,
			// while field 5 or higher gives 1.
			int modus = 1;
			if(zielFeldNummer < mask.aktuelles_feld){
				modus = -1;
			}

			mask.feld_ansprung(zielFeldNummer, restoreAktuelles, button, feldNummer, nextFeld, modus);

			return;
		}
		// Apart from the left-button path, only right-button releases are passed on to ebus.
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) <= 0) {
			return;
		}
		ebus.doMouseReleased(e);
	}

	public void mousePressed(final MouseEvent e) {

		// The panel is recorded even if the press is refused below.
		mask.ebusWindow.focus_panel = mask.panel;

		ebus.e_mouse_in_field = mask.getFieldNumber(ebusField);
		if (ebus.getAktWindow() != window) {
			boolean selektiere = false;
			// Same binding as in mouseReleased; the clicked component also requests focus when the
			// press is accepted.
			if (mask != null) if (mask.tabcontrol_aktiv || mask.tabcontrolNr > 0) {
				selektiere = true;
				ebusField.component.requestFocus();
			} else {
				if (mask.async_aufruf(ebusField)) {
					selektiere = true;
					ebusField.component.requestFocus();
				}
			}

			if (!selektiere) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						ebus.setWindowFocus(1);
					}
				});
				return;
			}
		}

		// Kept for doMousePressed and cleared again on release.
		ebus.akt_ebusmask = mask;
		ebus.akt_ebusfield = ebusField;

		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) > 0) {
			ebus.mouse_status = 1;
		}

		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) > 0) {
			ebus.mouse_status = 2;
		}

		ebus.doMousePressed(e);
	}

	/**
	 * Returns the source component's mask only for a left button while button_fl is 0 and the
	 * source is an EbusRadioButton, EbusCheckBox or EbusButton; otherwise null.
	 */
	private EbusMask findMaskFromEvent(final MouseEvent e) {
		EbusMask result = null;
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) <= 0) return result;

		if (ebus.button_fl == 0) {
			if (e.getComponent() instanceof EbusRadioButton || e.getComponent() instanceof EbusCheckBox || e.getComponent() instanceof EbusButton) {
				result = null;
				if (e.getComponent() instanceof EbusRadioButton) {
					result = ((EbusRadioButton) e.getComponent()).ebusmask;
				}
				if (e.getComponent() instanceof EbusCheckBox) {
					result = ((EbusCheckBox) e.getComponent()).ebusmask;
				}
				if (e.getComponent() instanceof EbusButton) {
					result = ((EbusButton) e.getComponent()).ebusmask;
				}
				return result;
			}
		}
		return result;
	}


}
