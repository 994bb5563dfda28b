/*
 * Drives one running masks program through the real keyboard, mouse and focus system, checking the
 * values its fields store, the field and button macros it runs, and the limits and checks it
 * keeps. The numbered tests share that program, its data and its cursor, so each test starts where
 * the previous one left off and their order matters. The helpers turn a 1-based field number into
 * the mask's component and wait until Swing focus and the mask's current field agree. The
 * unnumbered last test needs no window and works on a fresh program object whose client is a
 * proxy.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A mask with a field of each kind, typed into as a user does, its macros and its checks. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MaskFieldsTest extends ProgramTestSupport {

	/**
	 * Started once for the whole class, so stored values, macros and focus carry over from one
	 * test to the next.
	 */
	static MasksProgram p;

	@BeforeAll
	static void startProgram() throws Exception {
		// The typed digits "12242023" and the expected text "03/01/2024" below depend on this
		// locale.
		Locale.setDefault(Locale.US);	// dates M/D/Y
		workFolder();
		p = MasksProgram.starten();
	}

	/**
	 * Field numbers are 1-based, so elementAt(nr - 1) maps field 1 to the mask's first entry; a
	 * number past the field count throws.
	 */
	static Component feld(int nr) { return ((EbusMask.MaskField) p.maske1.felder.elementAt(nr - 1)).component; }
	static String text(int nr) { return ((JTextComponent) feld(nr)).getText(); }

	/**
	 * Polls for up to 10 seconds until both the Swing focus owner and the mask's aktuelles_feld
	 * name field nr, because either one can change before the other.
	 */
	static void waitForFocus(int nr) throws Exception {
		waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == feld(nr)
				&& p.maske1.aktuelles_feld == nr, 10000);
	}

	/**
	 * Joins the status line and the text of every JLabel that find returns, each followed by '|',
	 * so a message can be found whether it shows in the status line or in a dialog.
	 */
	static String messages() {
		StringBuilder sb = new StringBuilder(p.status_Zeile.getText()).append('|');
		for (JLabel l : find(JLabel.class)) sb.append(l.getText()).append('|');
		return sb.toString();
	}

	@Test
	@Order(1)
	void typedValuesAreStoredAndTabOrEnterMovesOn() throws Exception {
		waitForFocus(1);
		type("Meier");
		key(KeyEvent.VK_ENTER);
		waitForFocus(2);
		// Enter leaves the field as Tab does, and the value is stored as "1=Meier" by the time
		// field 2 has focus.
		assertTrue(p.stored.contains("1=Meier"), p.stored.toString());
		type("12");
		key(KeyEvent.VK_TAB);
		waitForFocus(3);
		assertEquals(12.0, p.zahl);
		// Leaving field 2 ran its field macro exactly once.
		assertEquals(1, p.numberRuns, "field macro on leaving");
		type("12242023");
		key(KeyEvent.VK_TAB);
		waitForFocus(4);
		// The digits are read as month 12, day 24, year 2023 and stored as the number 20231224.
		assertEquals(20231224.0, p.datum, "date as YYYYMMDD");
		key(KeyEvent.VK_SPACE);
		key(KeyEvent.VK_TAB);
		waitForFocus(5);
		assertEquals("X", p.aktiv, "check box");
		// Space on field 5, then Tab past field 6, leaves the radio group's value as "K".
		key(KeyEvent.VK_SPACE);
		key(KeyEvent.VK_TAB);
		waitForFocus(6);
		key(KeyEvent.VK_TAB);
		waitForFocus(7);
		assertEquals("K", p.art, "radio group");
		// Typing "b" selects the combo box entry that starts with b, which is stored as "blau".
		type("b");
		key(KeyEvent.VK_TAB);
		waitForFocus(8);
		assertEquals("blau", p.farbe, "combo box");
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_TAB);
		waitForFocus(9);
		assertEquals("eins", p.liste, "list box");
		type("Hallo");
		key(KeyEvent.VK_TAB);
		waitForFocus(10);
		// Field 9 is a text area whose value is stored under var9.
		assertTrue(p.stored.contains("var9=Hallo"), "text area bound to a variable: " + p.stored);
		key(KeyEvent.VK_TAB);
		waitForFocus(11);
		// Field 11 is a scroll bar; a click 30 pixels in from its right end raises its value, and
		// the wait checks that regler follows the bar.
		JScrollBar bar = (JScrollBar) feld(11);
		robot.mouseMove(bar.getLocationOnScreen().x + bar.getWidth() - 30, bar.getLocationOnScreen().y + bar.getHeight() / 2);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> p.regler > 0 && p.regler == bar.getValue(), 10000);	// scroll bar
	}

	@Test
	@Order(2)
	void buttonRunsItsMacroAndDisplayShowsNewValues() throws Exception {
		// Replaces the button macro for this test: it sets name, number and date, then
		// __display(1, 0) shows them in the fields.
		MasksProgram.buttonMacro = q -> {
			q.name = "Neu";
			q.zahl = 99.5;
			q.datum = 20240301;
			q.__display(1, 0);
			return 1;
		};
		// The count is kept so that the wait can see exactly one more run.
		int runs = p.buttonRuns;
		click(feld(10));
		// Under the US locale 20240301 shows as "03/01/2024", and 99.5 shows with two decimals as
		// "99.50".
		waitFor(() -> p.buttonRuns == runs + 1 && text(3).equals("03/01/2024"), 10000);
		assertEquals("Neu", text(1));
		assertEquals("99.50", text(2));
	}

	@Test
	@Order(3)
	void fieldsKeepTheirLimits() throws Exception {
		// length 8, letters only
		enter(feld(1), "Abcdefghij1");
		// Field 1 takes at most 8 letters, so of "Abcdefghij1" only "Abcdefgh" stays and the digit
		// is refused.
		assertEquals("Abcdefgh", text(1));
		click(feld(1));
		key(KeyEvent.VK_END);
		key(KeyEvent.VK_BACK_SPACE);
		type("1");
		// Backspace removed the 'h' and the digit was refused again, which leaves 7 letters and
		// shows the allowed-characters message.
		assertEquals("Abcdefg", text(1));
		waitFor(() -> messages().contains("Zul\u00e4ssige Zeichen: <ABC"), 10000);
		// three places before the point: a fourth is refused; '-' makes it negative
		enter(feld(2), "1234");
		// The fourth digit is refused and the picture adds two decimals: "1234" becomes "123.00".
		assertEquals("123.00", text(2));
		type("-");
		assertEquals("-123.00", text(2));
		key(KeyEvent.VK_TAB);
		waitForFocus(3);
		// The sign is kept through storing: leaving the field stores -123.0.
		assertEquals(-123.0, p.zahl);
		// a picture that shows leading zeros takes every digit typed
		enter(feld(12), "123");
		assertEquals("123.00", text(12));
		// Clicking field 1 leaves field 12, which stores its value in nullen.
		click(feld(1));
		waitFor(() -> p.nullen == 123.0, 5000);
	}

	@Test
	@Order(4)
	void wrongDateAndMissingNameAreRefused() throws Exception {
		// Kept so that the test can prove the refused date changes nothing.
		double before = p.datum;
		// Month 13 fails the check, and the message shows the date as it was typed.
		enter(feld(3), "13012024");
		key(KeyEvent.VK_TAB);
		waitFor(() -> messages().contains("Fehlerhaftes Datum: 13/01/2024"), 10000);
		// Enter closes the message, and the cursor goes back to the date field.
		key(KeyEvent.VK_ENTER);
		waitForFocus(3);
		assertEquals("13/01/2024", text(3), "the cursor stays on the wrong date");
		assertEquals(before, p.datum, "the refused date is not stored");
		// 02/29/2024 is accepted because 2024 is a leap year, and it is stored as 20240229.
		enter(feld(3), "02292024");
		key(KeyEvent.VK_TAB);
		waitForFocus(4);
		assertEquals(20240229.0, p.datum);

		// Refuses an empty name: __errmes shows the message, a -1 from it ends the macro with -1,
		// and otherwise gotoFeld(1) puts the cursor on the name.
		MasksProgram.buttonMacro = q -> {
			if (q.name.isEmpty()) {
				if (q.__errmes(2, 1, "Bitte Namen eingeben") == -1) return -1;
				return q.gotoFeld(1);
			}
			return 1;
		};
		enter(feld(1), "");
		key(KeyEvent.VK_DELETE);
		click(feld(10));
		waitFor(() -> messages().contains("Bitte Namen eingeben"), 10000);
		key(KeyEvent.VK_ENTER);
		waitForFocus(1);
		// The macro only moved the cursor, so the name stays empty.
		assertEquals("", p.name);
	}

	@Test
	@Order(5)
	void clicksAndTypingRunTheFieldMacroWithTheirChangeCode() throws Exception {
		// a single click on a list box row: list box change 9; a double click: 2
		javax.swing.JList<?> list = (javax.swing.JList<?>) feld(13);
		// The first click makes the list current, so the row clicks below reach field 13 while it
		// has focus.
		click(list);
		waitForFocus(13);
		java.awt.Rectangle row = list.getCellBounds(1, 1);
		java.awt.Point o = list.getLocationOnScreen();
		robot.mouseMove(o.x + row.x + 10, o.y + row.y + row.height / 2);
		// Changes are cleared just before each press, so the wait sees only the entries that this
		// click causes.
		p.changes.clear();
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> p.changes.contains("69=9"), 5000);
		// The pause keeps the single click apart from the following pair, so only the pair counts
		// as a double click.
		Thread.sleep(500);
		p.changes.clear();
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> p.changes.contains("69=2"), 5000);

		// a click into the current text field: edit change 6; typing into it: 1
		click(feld(14));
		waitForFocus(14);
		Thread.sleep(500);
		p.changes.clear();
		// A second click into field 14, which is already current, is the click that gives change
		// code 6.
		click(feld(14));
		waitFor(() -> p.changes.contains("70=6"), 5000);
		Thread.sleep(500);
		// Resetting e_edit_change and clearing changes before typing leaves only the typing's
		// entry to wait for.
		p.e_edit_change = 0;
		p.changes.clear();
		type("x");
		waitFor(() -> p.changes.contains("70=1"), 5000);

		// typing into the editable combo box: list box change 7, and no run without list box macros
		javax.swing.JComboBox<?> combo = (javax.swing.JComboBox<?>) feld(15);
		// The click goes to the editable combo box's editor, which takes Swing focus in place of
		// feld(15), so only aktuelles_feld is checked.
		click(combo.getEditor().getEditorComponent());
		waitFor(() -> p.maske1.aktuelles_feld == 15, 10000);
		Thread.sleep(500);
		p.e_listbox_change = 0;
		p.changes.clear();
		type("y");
		waitFor(() -> p.changes.contains("69=7"), 5000);
		Thread.sleep(500);
		// With gr_listbox_fl at 0, typing "z" must add no entry within one second; the flag is set
		// back to 1 afterwards.
		p.gr_listbox_fl = 0;
		p.changes.clear();
		type("z");
		Thread.sleep(1000);
		assertEquals("[]", p.changes.toString());
		p.gr_listbox_fl = 1;
		// After __setcol(1), the combo editor's caret is expected at position 0.
		p.__setcol(1);
		assertEquals(0, ((javax.swing.text.JTextComponent) combo.getEditor().getEditorComponent()).getCaretPosition());
	}

	@Test
	void listboxItemsComeFromTheClientWhenConnected() {
		// The proxy answers every client call with its first three arguments joined by '|', which
		// shows that __gr_get_listbox_items passes (1, 8, ";") to the client in that order and
		// returns the client's answer.
		EbusMain m = newProgramObject();
		m.client = (EbusIClient) java.lang.reflect.Proxy.newProxyInstance(EbusIClient.class.getClassLoader(),
				new Class<?>[] {EbusIClient.class}, (proxy, method, args) -> args[0] + "|" + args[1] + "|" + args[2]);
		assertEquals("1|8|;", m.__gr_get_listbox_items(1, 8, ";"));
	}
}
