/*
 * Each key pressed in the editor updates EbusSelecta's shared key state (last_key_pressed,
 * lastKeyEvent, pressedKeyEvent and afterMacroStr) and then hands the work on. Menu and standard
 * keys go to ebus, onTaste macros go to runOnEvent, checkbox keys go to checkboxStateChanged, and
 * everything else goes to the focus handling. focusPending and focusTimer are shared with other
 * code and are only changed here while holding focusSync.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key handler for the table's cell editor. Every key resets idle time, then passes menu keys,
 * clipboard shortcuts, onTaste macros, checkbox keys and navigation keys in that order, and the
 * first match returns.
 */
class EbusSelectaEditorKeyListener extends KeyAdapter {

	private final EbusSelecta outer;
	
	EbusSelectaEditorKeyListener(EbusSelecta ebusselecta) {
		outer = ebusselecta;
	}
	public void keyPressed(KeyEvent ke) {

		// Idle time restarts on any key, even one a menu then takes.
		outer.ebus.setIdle_start();

		// focusPending is read under focusSync because the navigation branch below clears it under
		// the same lock.
		synchronized(outer.focusSync) {
			// While no focus is pending the key is consumed, but the handling below still runs.
			if (outer.focusPending == false) {
				ke.consume(); // Textfeld bleibt erstmal leer 
			}
		}

		// Menu keys stop here. Any other key closes an open menu before it is handled.
		if (outer.ebus.isMenuKey(ke)) {
			outer.ebus.postMenuKey(ke); // Evtl. Menuetaste an Ebus Object
			return;
		}
		outer.ebus.menueSchliessen(null);


		//Shift-Entf und Shift-Einf


		if (ke.getKeyCode() == 127 /*Entf*/ && ke.isShiftDown() == true) {
			outer.textField.cut();
			return;
		}
		if (ke.getKeyCode() == 155 /*Einf*/  && ke.isShiftDown() == true) {
			outer.textField.paste();
			return;
		}

		outer.ebus.setKeyState(ke);
		outer.last_key_pressed = ke.getKeyCode();
		outer.lastKeyEvent = ke;

		// The key state is recorded before any macro runs, so the macro and later code see this
		// key as pending.
		outer.afterMacroStr = outer.ebus.keyPressedToString(ke);

		outer.pressedKeyEvent = ke;

		// A nonzero number means the key has an onTaste binding. __get_onKeyMacro then gives the
		// macro for the current unterprogNr, and only an rc above 0 runs it.
		int macronr = EbusStatic.getOnTasteMacroNr(ke);
		if (macronr != 0) {
			//onTaste Macro vorhanden
			int rc = outer.ebus.__get_onKeyMacro(macronr, outer.unterprogNr);
			int eb_col = 0;
			if (outer.textField != null) {
				// eb_col is 1-based: a caret at position 0 gives column 1.
				eb_col = outer.textField.getCaretPosition() + 1;
			}
			if (rc > 0) {
				// spalten_checkbox is indexed by textField_feldnr-1, so textField_feldnr must be 1
				// or more. Checkbox columns always report column 1.
				if (outer.spalten_checkbox[outer.textField_feldnr-1] == 1) {
					eb_col = 1;
				}
				// The column, a trans value of 0 and fieldIndex are set on ebus before the macro
				// runs.
				outer.ebus.e_col = eb_col;
				outer.ebus.eb_trans = 0;
				outer.ebus.e_fenr = outer.fieldIndex;
				// For text columns, field textField_feldnr of rows[aktZeile+1] is replaced by
				// oldFieldValue plus the typed text before eb_eban runs.
				if (outer.spalten_checkbox[outer.textField_feldnr-1] == 0) {
					outer.rows[outer.aktZeile+1] = EbusStatic.replstr(outer.rows[outer.aktZeile+1],outer.separator,outer.textField_feldnr,outer.oldFieldValue+outer.textField.getText());
				}
				// Running the macro ends the handling, so no checkbox or navigation step follows
				// it.
				outer.runOnEvent(0, rc, null);
				return;
			}
			// Standard keys are handled only when an onTaste binding exists but no macro ran.
			int sa = EbusStatic.getStandardTaste(outer.ebus,ke);
			if (sa != -1) {
				if (ke.isControlDown() == false && ke.isAltGraphDown() == false && ke.isAltDown() == false) {
					// Only without Ctrl, Alt or AltGr: case 0 opens the configuration mask unless
					// noConfig is set, case 3 clears the field, and case 6 prints the screen
					// except in an applet.
					switch (sa) {
						case 0:
							if (((Ebus)(outer.ebus)).noConfig == false) {
								outer.ebus.startKonfigurationsMaske();
							}
							break;
						case 4:
							if (outer.textField != null) {
								String str = outer.textField.getText();
								// Keeps only the text before the caret. For "abcdef" with the
								// caret at 3, eb_col is 4 and the result is "abc". A caret at the
								// end leaves the text unchanged.
								if (str.length() >= eb_col) {
									str = str.substring(0,eb_col-1);
									outer.textField.setText(str);
								}
							}
							break;
						case 3:
							if (outer.textField != null) {
								outer.textField.setText("");
							}
							break;
						case 6:
							if (outer.ebus.ist_applet == false) {
								outer.ebus.printScreen();
							}
							break;
					}
				}
			}
		}
		// Alt and Ctrl combinations end here. Shift ends here too, except with Tab or in a
		// checkbox column.
		if (ke.isAltDown() == true || ke.isControlDown() == true) {
			return;
		}
		if (ke.isShiftDown() == true && ke.getKeyCode() != 9/*Tab*/ && outer.spalten_checkbox[outer.textField_feldnr-1] != 1) {
			return;
		}

		// Space toggles the box, and the eb_check_y and eb_check_n characters set or clear it,
		// compared without regard to case. Each of these keys is consumed so the character never
		// reaches the editor, then reported through checkboxStateChanged.
		if (outer.spalten_checkbox[outer.textField_feldnr-1] == 1) {
			if (ke.getKeyCode() == 32) { // Leertaste
				if (outer.checkbox.isSelected() == true) {
					outer.checkbox.setSelected(false);
				} else {
					outer.checkbox.setSelected(true);
				}
				ke.consume();
				outer.checkboxStateChanged();
				return;
			} else if (Character.toUpperCase(ke.getKeyChar()) == Character.toUpperCase(outer.ebus.eb_check_y)) {
				outer.checkbox.setSelected(true);
				ke.consume();
				outer.checkboxStateChanged();
				return;
			} else if (Character.toUpperCase(ke.getKeyChar()) == Character.toUpperCase(outer.ebus.eb_check_n)) {
				outer.checkbox.setSelected(false);
				ke.consume();
				outer.checkboxStateChanged();
				return;
			}
		}


		switch (ke.getKeyCode()) {
			case 10:  // Enter
			case 9:	  //Tab
			case 27:  //Esc
			case 33:  //Bild Hoch
			case 34:  //Bild Runter
			case 38:  //Pfeil Hoch
			case 40:  //Pfeil Runter
				// Navigation keys are consumed and the focus column is reset. Any pending focus
				// timer is stopped, and one thread waiting on focusSync is woken.
				ke.consume();
				outer.focusColumn = -1;

				synchronized(outer.focusSync) {
					//Focus basteln wieder ausschalten
					if (outer.focusTimer != null) {
						outer.focusTimer.stop();
						outer.focusTimer = null;
					}
					outer.focusPending = false;
					outer.focusSync.notify();
				}
				return;
			default:
				// Every other key schedules focus to the text field.
				outer.focusTextfield_later();
		}
	}
}
