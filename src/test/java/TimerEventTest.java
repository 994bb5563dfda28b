import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Macros that run on a timer, on an event and on a key, in a program showing mask 1. */
class TimerEventTest extends ProgramTestSupport {

	static MacroProgram p;

	@BeforeAll
	static void startProgram() throws Exception {
		workFolder();
		p = startMacroProgram(m -> m.__masken(1, null, 0, 0, -1));
		waitFor(() -> labels().contains("Text 1"), 20000);
		Thread.sleep(300);
	}

	static int runs(int macro) {
		return Collections.frequency(p.ran, macro);
	}

	@Test
	void timerRunsItsMacroUntilStopped() throws Exception {
		p.eb_timer_timeout = 100;
		p.__setOnEvent(198, 0, -1, 50, "");
		p.__timer(198);
		waitFor(() -> runs(50) >= 3, 5000);
		p.__setOnEvent(198, 0, -1, 0, "");
		p.__timer(198);
		Thread.sleep(300);
		int n = runs(50);
		Thread.sleep(400);
		assertEquals(n, runs(50), "stopped");
	}

	@Test
	void onEventMacrosRunOnTheirEvent() throws Exception {
		p.__setOnEvent(132, 0, -1, 132, "");
		Point o = p.getAktWindow().panel.getLocationOnScreen();
		robot.mouseMove(o.x + 400, o.y + 400);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> runs(132) == 1, 5000);

		// event 92 takes the messages: the text goes to the macro, not to a box or the status line
		StringBuilder seen = new StringBuilder();
		MacroProgram.macros.put(92, m -> seen.append(m.e_meld).append('/').append(m.e_mtyp).append('|'));
		p.__setOnEvent(92, 0, -1, 92, "");
		assertEquals(0, p.__errmes(0, 3, "Fehler A"));
		p.__mess(0, 1, "Meldung B");
		assertEquals("Fehler A/3|Meldung B/1|", seen.toString());
		assertEquals("", p.status_Zeile.getText().trim());
		p.__mess(128, 1, "Meldung C");	// flag 128: straight to the status line
		assertEquals(" Meldung C", p.status_Zeile.getText());
		p.__setOnEvent(92, 0, -1, 0, "");
	}

	@Test
	void onKeyMacroRunsOnItsKey() throws Exception {
		p.__onfu(2, 0, p.onKey, 60, "Taste F2");
		click(find(EbusTextField.class).get(0));
		key(KeyEvent.VK_F2);
		waitFor(() -> runs(60) == 1, 5000);
		assertEquals(60, p.getOnKeyMacro(2));

		p.__onfu(0, 0, null, 0, "");	// all keys of the program cleared
		key(KeyEvent.VK_F2);
		Thread.sleep(300);
		assertEquals(1, runs(60));
	}
}
