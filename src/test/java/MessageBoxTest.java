/*
 * Shows message boxes of the running Bmptopng, answers them with robot keys and clicks, and checks
 * the value that the blocking call returns. Each box call runs on a thread of its own through
 * answer, because the call blocks until the box closes. answer waits for the box text among the
 * showing labels, runs the user action, joins the thread and checks that the text is gone. All
 * tests share one program, started once in setup.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Message boxes, the error box and messages of the running Bmptopng, answered with keys and clicks. */
class MessageBoxTest extends ProgramTestSupport {

	@BeforeAll
	static void startProgram() throws Exception {
		workFolder();
		start();
	}

	/** Runs the call as the program's macro thread does; returns its answer once the box is gone. */
	static int answer(IntSupplier call, String text, Runnable user) throws Exception {
		// MIN_VALUE stays in place when the call never returns.
		AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
		Thread t = new Thread(() -> result.set(call.getAsInt()));
		t.start();
		waitFor(() -> labels().contains(text), 5000);
		Thread.sleep(200);
		user.run();
		// Waits at most five seconds; a call still blocked after that fails the next assertion
		// instead of hanging the test.
		t.join(5000);
		assertFalse(t.isAlive(), "the call still waits");
		assertFalse(labels().contains(text), "the box is gone");
		return result.get();
	}

	/** Three buttons, button 2 the default, Escape allowed. */
	static int saveBox() {
		// With these buttons, default 2 and Escape allowed, the results below follow: Enter gives
		// 2, Right then Enter gives 3, J gives 1 and Escape gives 0.
		return program.__mesbox(1, 0, 0, "Titel", "Speichern?", "&Ja;&Nein;&Abbrechen", "1;1;1", ";", "ebusinfo", 0, 2,
				0, 1.0, 1.5, 10, 0, 0, 1, -1, -1, -1, -1, -1, -1);
	}

	/**
	 * key throws checked exceptions, which Runnable.run cannot pass on, so they are rethrown
	 * unchecked.
	 */
	static Runnable keys(int... codes) {
		return () -> {
			try {
				for (int c : codes) key(c);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
	}

	@Test
	void mesboxReturnsTheChosenButton() throws Exception {
		assertEquals(2, answer(MessageBoxTest::saveBox, "Speichern?", keys(KeyEvent.VK_ENTER)), "default button");
		assertEquals(3, answer(MessageBoxTest::saveBox, "Speichern?", keys(KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER)));
		// The & in "&Ja" marks J, so pressing J picks button 1 at once.
		assertEquals(1, answer(MessageBoxTest::saveBox, "Speichern?", keys(KeyEvent.VK_J)), "hilite key");
		assertEquals(0, answer(MessageBoxTest::saveBox, "Speichern?", keys(KeyEvent.VK_ESCAPE)), "cancelled");
		assertEquals(3, answer(MessageBoxTest::saveBox, "Speichern?", () -> {
			try {
				// Clicks every showing EbusButton whose text begins with Abbr; only the third
				// button's text does.
				for (EbusButton b : find(EbusButton.class))
					if (b.getText().startsWith("Abbr")) click(b);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}), "clicked");
	}

	@Test
	void errmesAndSysmesShowTheTextWithOk() throws Exception {
		Runnable ok = () -> {
			StringBuilder texts = new StringBuilder();
			for (EbusButton b : find(EbusButton.class)) texts.append(b.getText()).append('|');
			// The running program's mask already shows a Starten button, so the box must add
			// exactly one OK after it.
			assertEquals("Starten|OK|", texts.toString(), "one button OK beside the mask's");
			keys(KeyEvent.VK_ENTER).run();
		};
		assertEquals(0, answer(() -> program.__errmes(0, 1, "Datei fehlt"), "Datei fehlt", ok));
		assertEquals(0, answer(() -> program.__sysmes("Systemfehler 7"), "Systemfehler 7", keys(KeyEvent.VK_ENTER)));
	}

	@Test
	void anErrorShowsFehlerImProgrammUntilOk() throws Exception {
		// the call returns at once; the box waits for its answer on a thread of its own
		assertEquals("", program.__tempnam("tmp", "/fehlt/nicht/da"));
		waitFor(() -> labels().contains("Folgender Fehler ist aufgetreten: java.io.IOException"), 5000);
		Thread.sleep(200);
		key(KeyEvent.VK_ENTER);
		waitFor(() -> !labels().contains("Folgender Fehler"), 5000);
		// A later errmes still opens and closes normally after the error box has gone.
		assertEquals(0, answer(() -> program.__errmes(0, 1, "weiter"), "weiter", keys(KeyEvent.VK_ENTER)));
	}

	@Test
	void messWritesTheStatusLine() throws Exception {
		program.__mess(0, 0, "3 von 4 a.png");
		// The status line holds the text after one leading space.
		assertEquals(" 3 von 4 a.png", program.status_Zeile.getText());
	}
}
