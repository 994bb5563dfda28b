import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key handler for the table's cell editor. Every key resets idle time, then passes menu keys,
 * clipboard shortcuts, onTaste macros, checkbox keys and navigation keys in that order, and the
 * first match returns.
 */
class EbusSelectaEditorKeyListener extends KeyAdapter {

	private final EbusSelecta this$0;
	
	EbusSelectaEditorKeyListener(EbusSelecta ebusselecta) {
		this$0 = ebusselecta;
	}
	public void keyPressed(KeyEvent ke) {

		this$0.ebus.setIdle_start();

		// focusPending is read under focusSync because the navigation branch below clears it under
		// the same lock.
		synchronized(this$0.focusSync) {
			if (this$0.focusPending == false) {
				ke.consume(); // Textfeld bleibt erstmal leer 
			}
		}

		// Menu keys stop here. Any other key closes an open menu before it is handled.
		if (this$0.ebus.isMenuKey(ke)) {
			this$0.ebus.postMenuKey(ke); // Evtl. Menuetaste an Ebus Object
			return;
		}
		this$0.ebus.menueSchliessen(null);


		//Shift-Entf und Shift-Einf


		if (ke.getKeyCode() == 127 /*Entf*/ && ke.isShiftDown() == true) {
			this$0.textField.cut();
			return;
		}
		if (ke.getKeyCode() == 155 /*Einf*/  && ke.isShiftDown() == true) {
			this$0.textField.paste();
			return;
		}

		this$0.ebus.setKeyState(ke);
		this$0.last_key_pressed = ke.getKeyCode();
		this$0.lastKeyEvent = ke;

		// The key state is recorded before any macro runs, so the macro and later code see this
		// key as pending.
		this$0.afterMacroStr = this$0.ebus.keyPressedToString(ke);

		this$0.pressedKeyEvent = ke;

		int macronr = EbusStatic.getOnTasteMacroNr(ke);
		if (macronr != 0) {
			//onTaste Macro vorhanden
			int rc = this$0.ebus.__get_onKeyMacro(macronr, this$0.unterprogNr);
			int eb_col = 0;
			if (this$0.textField != null) {
				// eb_col is 1-based: a caret at position 0 gives column 1.
				eb_col = this$0.textField.getCaretPosition() + 1;
			}
			if (rc > 0) {
				// spalten_checkbox is indexed by textField_feldnr-1, so textField_feldnr must be 1
				// or more. Checkbox columns always report column 1.
				if (this$0.spalten_checkbox[this$0.textField_feldnr-1] == 1) {
					eb_col = 1;
				}
				this$0.ebus.e_col = eb_col;
				this$0.ebus.eb_trans = 0;
				this$0.ebus.e_fenr = this$0.fieldIndex;
				// For text columns, field textField_feldnr of rows[aktZeile+1] is replaced by
				// oldFieldValue plus the typed text before eb_eban runs.
				if (this$0.spalten_checkbox[this$0.textField_feldnr-1] == 0) {
					this$0.rows[this$0.aktZeile+1] = EbusStatic.replstr(this$0.rows[this$0.aktZeile+1],this$0.separator,this$0.textField_feldnr,this$0.oldFieldValue+this$0.textField.getText());
				}
				this$0.runOnEvent(0, rc, null);
				return;
			}
			int sa = EbusStatic.getStandardTaste(this$0.ebus,ke);
			if (sa != -1) {
				if (ke.isControlDown() == false && ke.isAltGraphDown() == false && ke.isAltDown() == false) {
					switch (sa) {
						case 0:
							if (((Ebus)(this$0.ebus)).noConfig == false) {
								this$0.ebus.startKonfigurationsMaske();
							}
							break;
						case 4:
							if (this$0.textField != null) {
								String str = this$0.textField.getText();
								// Keeps only the text before the caret. For "abcdef" with the
								// caret at 3, eb_col is 4 and the result is "abc". A caret at the
								// end leaves the text unchanged.
								if (str.length() >= eb_col) {
									str = str.substring(0,eb_col-1);
									this$0.textField.setText(str);
								}
							}
							break;
						case 3:
							if (this$0.textField != null) {
								this$0.textField.setText("");
							}
							break;
						case 6:
							if (this$0.ebus.ist_applet == false) {
								this$0.ebus.printScreen();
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
		if (ke.isShiftDown() == true && ke.getKeyCode() != 9/*Tab*/ && this$0.spalten_checkbox[this$0.textField_feldnr-1] != 1) {
			return;
		}

		if (this$0.spalten_checkbox[this$0.textField_feldnr-1] == 1) {
			if (ke.getKeyCode() == 32) { // Leertaste
				if (this$0.checkbox.isSelected() == true) {
					this$0.checkbox.setSelected(false);
				} else {
					this$0.checkbox.setSelected(true);
				}
				ke.consume();
				this$0.checkboxStateChanged();
				return;
			} else if (Character.toUpperCase(ke.getKeyChar()) == Character.toUpperCase(this$0.ebus.eb_check_y)) {
				this$0.checkbox.setSelected(true);
				ke.consume();
				this$0.checkboxStateChanged();
				return;
			} else if (Character.toUpperCase(ke.getKeyChar()) == Character.toUpperCase(this$0.ebus.eb_check_n)) {
				this$0.checkbox.setSelected(false);
				ke.consume();
				this$0.checkboxStateChanged();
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
				this$0.focusColumn = -1;

				synchronized(this$0.focusSync) {
					//Focus basteln wieder ausschalten
					if (this$0.focusTimer != null) {
						this$0.focusTimer.stop();
						this$0.focusTimer = null;
					}
					this$0.focusPending = false;
					this$0.focusSync.notify();
				}
				return;
			default:
				// Every other key schedules focus to the text field.
				this$0.focusTextfield_later();
		}
	}
}
