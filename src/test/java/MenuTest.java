/*
 * Drives a MacroProgram through its menu bar and a right-click context menu with the robot, and
 * checks three things: which macros run, which choice reaches the program, and when the blocking
 * __startmenu calls return. The setup makes macro 40 the handler of event 182, and that macro
 * builds and starts the popup. It also starts the menu bar from the program's begin code, so the
 * bar's __startmenu blocks on the program thread and its result lands in menuRc. All tests share
 * one running program and its ran list, and they run in order. Later tests rely on the mask that
 * the menu choice in test 2 closes, and on the popup entries, which stay in place until test 4
 * deletes them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The menu bar and the context menu of a program, chosen with the mouse. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest extends ProgramTestSupport {

	static MacroProgram p;
	/**
	 * Both start at -99, so a test can tell a return value of 0 from a call that has not returned
	 * yet. popupRc is set back to -99 before each new popup.
	 */
	static final AtomicInteger menuRc = new AtomicInteger(-99), popupRc = new AtomicInteger(-99);

	@BeforeAll
	static void startProgram() throws Exception {
		workFolder();
		// right click (event 182): the context menu at row 5, column 10
		MacroProgram.macros.put(40, m -> {
			// Macro 40 runs on every right click and adds these entries each time. The entries
			// call macro 41, which has no consumer, so choosing one only records 41 in ran.
			m.__addmenu(0, 1, "1", "Kopieren", "", 41);
			// The item list "Eins;Zwei" gives Mehr the two items that test 1 opens after choosing
			// Mehr.
			m.__addmenu(0, 1, "2", "Mehr", "Eins;Zwei", 41);
			// Returns only once the popup has closed, by a choice or by Escape; the tests expect 0
			// in both cases.
			popupRc.set(m.__startmenu(m.mask_sync, m.unterprogramme, 0, 1, 5, 10, 0, 0, ""));
		});
		// Setting endmenu makes starteMacro hand true to the menu in its EbusMacroRetcode. This is
		// how choosing Beenden in test 5 ends the menu bar.
		MacroProgram.macros.put(11, m -> m.endmenu = true);
		startMacroProgram(m -> {
			// Mask 1 shows the label Text 1, which the setup waits for and test 3 expects to
			// vanish.
			m.__masken(1, null, 0, 0, -1);
			m.__setOnEvent(182, 0, -1, 40, "");
			// Macro 10 has no consumer, so choosing Neu or Alt only records 10 in ran.
			m.__addmenu(0, 0, "1", "&Datei", "Neu;;Alt", 10);
			m.__addmenu(0, 0, "2", "&Hilfe", "Info", 10);
			m.__addmenu(0, 0, "3", "&Ende", "Beenden", 11);
			// Blocks the program thread while the bar is active, so menuRc stays -99 until an
			// ending choice is made.
			menuRc.set(m.__startmenu(m.mask_sync, m.unterprogramme, 0, 0, 0, 0, 0, 0, ""));
		});
		p = MacroProgram.prog;
		// The program counts as ready once the mask label and all three JMenu entries of the bar
		// show. The sleep after this lets the window settle before the robot clicks.
		waitFor(() -> labels().contains("Text 1") && find(JMenu.class).size() == 3, 20000);
		Thread.sleep(300);
	}

	/**
	 * Clicks the first showing menu item whose text matches exactly. JMenu extends JMenuItem, so
	 * entries such as Mehr are found too. If nothing matches, the test fails.
	 */
	static void choose(String text) throws Exception {
		for (JMenuItem mi : find(JMenuItem.class))
			if (text.equals(mi.getText())) {
				click(mi);
				return;
			}
		fail("no menu item " + text);
	}

	/**
	 * Right-clicks 400 pixels right of and below the component's corner, so the component must be
	 * larger than that. Then it waits until the program's popupMenu shows.
	 */
	static void rightClickInto(java.awt.Component c) throws Exception {
		Point o = c.getLocationOnScreen();
		robot.mouseMove(o.x + 400, o.y + 400);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		waitFor(() -> p.popupMenu != null && p.popupMenu.isShowing(), 5000);
		Thread.sleep(200);
	}

	@Test
	@Order(1)
	void contextMenuChoiceRunsItsMacroAndEndsTheWait() throws Exception {
		rightClickInto(p.getAktWindow().panel);
		Point at = p.popupMenu.getLocationOnScreen(), panel = p.mainframe_Panel.getLocationOnScreen();
		// Column 10 lies nine columns past the first. With 8 pixels a column, the popup's x lies 1
		// + 9 * 8 = 73 pixels right of the panel.
		assertEquals(1 + 9 * p.pixel_spalte, at.x - panel.x, "column 10");
		choose("Mehr");
		choose("Zwei");
		waitFor(() -> popupRc.get() == 0, 5000);
		// 40 comes from the right click, 41 from the chosen item.
		assertEquals("[40, 41]", p.ran.toString());
		assertEquals("Zwei", p.e_gr_menue, "the choice is passed to the macro");
		assertFalse(p.popupMenu.isShowing());

		// Escape closes it without a choice: the wait ends, no macro runs, the next one opens again
		popupRc.set(-99);
		rightClickInto(p.getAktWindow().panel);
		key(KeyEvent.VK_ESCAPE);
		waitFor(() -> popupRc.get() == 0, 5000);
		// The second right click adds only 40, because Escape chose nothing and so no 41 follows.
		assertEquals("[40, 41, 40]", p.ran.toString());
		// Index 1 is the flag of the popup, which was started with 1 as its second argument; it is
		// cleared once the popup ends.
		assertFalse(p.menue_aktiv[1]);
	}

	@Test
	@Order(2)
	void menuChoiceRunsItsMacro() throws Exception {
		click(find(JMenu.class).get(0));
		choose("Neu");
		waitFor(() -> p.ran.contains(10), 5000);
		assertEquals("Neu", p.e_gr_menue);
		// Choosing Neu runs macro 10 but does not set endmenu, so the bar's __startmenu from setup
		// is still blocked.
		assertEquals(-99, menuRc.get(), "the menu keeps waiting");
	}

	@Test
	@Order(3)
	void contextMenuOnTheEmptyMainWindow() throws Exception {
		// the menu choice has closed the mask: the click goes to the main window itself
		waitFor(() -> !labels().contains("Text 1"), 5000);
		popupRc.set(-99);
		rightClickInto(p.mainframe_Panel);
		choose("Kopieren");
		waitFor(() -> popupRc.get() == 0, 5000);
		assertEquals("Kopieren", p.e_gr_menue);
		// Only the last two entries are compared, because ran still holds everything from the
		// earlier tests.
		assertEquals("[40, 41]", p.ran.subList(p.ran.size() - 2, p.ran.size()).toString());
	}

	@Test
	@Order(4)
	void menuRules() {
		// Each of these calls returns its code at once and leaves the menus as they are; the
		// assertion message names the case.
		assertEquals(6001, p.__addmenu(0, 0, "2..1", "X", "", 10), "two dots");
		assertEquals(6001, p.__addmenu(0, 0, "9.1", "X", "", 10), "no entry 9");
		assertEquals(6001, p.__delmenu(0, 0, "7"), "unknown entry");
		// The bar started in setup is still active, so a second start of menu 0 is refused.
		assertEquals(6002, p.__startmenu(p.mask_sync, p.unterprogramme, 0, 0, 0, 0, 0, 0, ""), "already running");
		// Deleting both popup entries leaves menu 1 with nothing to show, so starting it is
		// refused.
		p.__delmenu(0, 1, "1");
		p.__delmenu(0, 1, "2");
		assertEquals(6008, p.__startmenu(p.mask_sync, p.unterprogramme, 0, 1, 1, 1, 0, 0, ""), "empty popup");
	}

	@Test
	@Order(5)
	void delmenuRemovesAnEntryAndAnEndingChoiceEndsTheMenu() throws Exception {
		// Deleting entry 2 removes Hilfe, so Ende moves up to the second place in the bar.
		assertEquals(0, p.__delmenu(0, 0, "2"));
		waitFor(() -> find(JMenu.class).size() == 2, 5000);
		assertEquals("Ende", find(JMenu.class).get(1).getText());
		click(find(JMenu.class).get(1));
		choose("Beenden");
		// Macro 11 sets endmenu, so the __startmenu blocked since setup returns 0 and the bar's
		// active flag clears.
		waitFor(() -> menuRc.get() == 0, 5000);
		assertTrue(p.ran.contains(11));
		assertFalse(p.menue_aktiv[0]);
	}
}
