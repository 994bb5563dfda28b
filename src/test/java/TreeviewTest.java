/*
 * Opens a tree view from the masks program's button macro and drives it with the mouse and
 * keyboard. A click on a node runs an event macro, which reads paths and changes the tree while it
 * is open; Enter or Escape closes the tree and hands the result back to the button macro. Both
 * macros append to log, so the tests wait on its size. Bad tables and bad changes are refused with
 * codes in ok1 or in the return value.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JTree;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A tree view that a program's macro opens; a click runs its event macro, Enter hands back the choice. */
class TreeviewTest extends ProgramTestSupport {

	static MasksProgram p;
	/**
	 * A Vector, so the macros' threads can append while the test thread reads the size.
	 */
	static final Vector<String> log = new Vector<>();
	/**
	 * Slot 0 is null and lines count from 1; each line starts with its level: Kunden is the root,
	 * Meier and Schulz sit at level 1, and Auftrag 1 sits under Meier.
	 */
	static final String[] ZEILEN = {null, "0,,Kunden", "1,,Meier", "2,,Auftrag 1", "1,,Schulz"};

	@BeforeAll
	static void startProgram() throws Exception {
		workFolder();
		p = MasksProgram.starten();
	}

	/** The button's macro opens the tree (waiting mode) and notes what it returns. */
	static JTree openTree(MasksProgram.Macro onClick) throws Exception {
		log.clear();
		MasksProgram.buttonMacro = q -> {
			q.__setOnEvent(482, 0, -1, 4, "");	// single click: macro 4
			// The 4 matches the four lines of ZEILEN, as the 1 and 2 in the refused calls below
			// match theirs; the call returns only when the tree closes, and then its result is
			// logged.
			int rc = q.__treeview(0, 3, 10, 1, 0, 0, ZEILEN, 0, "", 4, ",", "Baum", 10, 30, 24, 0, 2, 0);
			log.add("ende " + rc + " " + q.e_treeview + " " + q.e_treeview_nr);
			return 1;
		};
		// Set before the click, so the event macro is in place when the tree opens.
		MasksProgram.eventMacro = onClick;
		// elementAt(9) is field 10, the button.
		click(((EbusMask.MaskField) p.maske1.felder.elementAt(9)).component);
		waitFor(() -> !find(JTree.class).isEmpty(), 10000);
		robot.waitForIdle();
		Thread.sleep(500);	// the tree's window settles before it is clicked
		return find(JTree.class).get(0);
	}

	/**
	 * Row counts only shown rows; the click goes to the middle of the row's bounds.
	 */
	static void clickRow(JTree tree, int row) throws Exception {
		Rectangle r = tree.getRowBounds(row);
		robot.mouseMove(tree.getLocationOnScreen().x + r.x + r.width / 2, tree.getLocationOnScreen().y + r.y + r.height / 2);
		robot.delay(100);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	@Test
	void clickRunsTheMacroWhichChangesTheTreeAndEnterReturnsTheChoice() throws Exception {
		JTree tree = openTree(q -> {
			log.add(q.e_treeview_nr + " " + q.__treeview_get_path(q.e_treeview_nr) + " " + q.__treeview_get_path(3));
			log.add("neu " + q.__treeview_change(3, q.e_treeview, "2,,Auftrag 2"));
			return 1;
		});
		clickRow(tree, 3);
		waitFor(() -> log.size() == 2, 10000);
		assertEquals("4 Kunden,Schulz Kunden,Meier,Auftrag 1", log.get(0), "index and path of the clicked node");
		// The change adds "Auftrag 2" below the clicked node and returns 0, as the later choice
		// shows.
		assertEquals("neu 0", log.get(1));
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> log.size() == 3, 10000);
		assertEquals("ende 1 Kunden,Schulz,Auftrag 2 5", log.get(2), "the node the macro added, chosen");
		assertTrue(find(JTree.class).isEmpty());
	}

	@Test
	void wrongTablesAndChangesAreRefused() throws Exception {
		// Bad tables are refused at once with -1, before any tree opens, and the reason goes into
		// ok1.
		assertEquals(-1, p.__treeview(0, 3, 10, 1, 0, 0, new String[] {null, "1,,A"}, 0, "", 1, ",", "", 10, 30, 24, 0, 2, 0));
		assertEquals(7909, p.ok1, "first line not level 0");
		assertEquals(-1, p.__treeview(0, 3, 10, 1, 0, 0, new String[] {null, "0,,A", "2,,B"}, 0, "", 2, ",", "", 10, 30, 24, 0, 2, 0));
		assertEquals(7907, p.ok1, "level skipped");
		JTree tree = openTree(q -> {
			q.__setcol(1);	// a tree view takes no colour
			log.add(q.__treeview_change(1, "", "Kunden") + " " + q.__treeview_change(3, "Kunden,Niemand", "2,,X")
					+ " " + q.__treeview_change(3, "Kunden", "3,,X") + " " + q.__treeview_change(2, "", "2"));
			return 1;
		});
		// Clicking row 0, the root, runs the macro with its four changes.
		clickRow(tree, 0);
		waitFor(() -> log.size() == 1, 10000);
		assertEquals("7914 7903 7907 0", log.get(0), "root, unknown path, level too deep, delete by index");
		assertEquals(2, tree.getRowCount(), "Meier and its order are gone");
		key(KeyEvent.VK_ESCAPE);
		waitFor(() -> log.size() == 2, 10000);
		// Only the first six characters are compared, which holds the return code 0.
		assertEquals("ende 0", log.get(1).substring(0, 6), "Escape closes without a choice");
	}
}
