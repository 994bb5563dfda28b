import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The text and number builtins, called as a generated program calls them. */
class TextCallsTest extends ProgramTestSupport {

	EbusMain m;

	@BeforeEach
	void programObject() {
		m = ProgramTestSupport.newProgramObject();
	}

	@Test
	void fileListOfBmptopngIsSplitAndCounted() {
		// Bmptopng's macro: count the ';' of the file list, take each part, report " i n name"
		String fileList = "/d/a.bmp;/d/b.bmp;/d/c.BMP";
		int fileCount = EbusStatic.__instcount(fileList, ";");
		assertEquals(2, fileCount);
		StringBuilder out = new StringBuilder();
		for (int i = 1; i <= fileCount + 1; i++)
			out.append(m.__str(1, i)).append(m.__str(1, fileCount + 1)).append(' ')
					.append(m.__right(EbusStatic.substr(fileList, ";", i), 5)).append('|');
		assertEquals(" 1 3 a.bmp| 2 3 b.bmp| 3 3 c.BMP|", out.toString());
		// Ebusconfig: font style, colour values, upper-cased settings
		assertEquals(8, m.__inst(1, "normal fett kursiv", "fett"));
		assertEquals(128.0, m.__val(EbusStatic.substr("255;128;0", ";", 2)));
		assertEquals("JA;NEIN", m.__upper("ja;nein"));
		assertEquals("ab", m.__left("abcdef", 2));
		assertEquals("cd", m.__mid("abcdef", 3, 2));
		assertEquals("fett", m.__lower("FETT"));
		assertEquals(42, m.__atoi("42"));
		assertEquals("ff", m.__hex(255));
		assertEquals("10", m.__oct(8));
	}

	@Test
	void numbersAreFormattedByTheirRules() {
		// STR$: a space where the minus would stand, ".0" dropped, large numbers without exponent
		assertEquals(" 5", m.__str(1, 5.0));
		assertEquals("-2.5", m.__str(1, -2.5));
		assertEquals("7", m.__str(0, 7L));
		assertEquals(-0.05, m.__ebround(-2, -0.05), "a negative value keeps its sign after the point");
		assertEquals(" 100000000", m.__str(1, 1e8));
		assertEquals(" 12345678.5", m.__str(1, 12345678.5));
		// DTOA$: l digits without separator, n of them decimals, cut in front, never rounded
		assertEquals("001234", m.__dtoa(6, 2, 12.345));
		assertEquals("345", m.__dtoa(3, 0, 12345));
		assertEquals("1000000000", m.__dtoa(10, 2, 1e7));
		// DNUM: the sign overwrites the first digit, other characters are skipped
		assertEquals("-01234", m.__dnum("-12.345", 6, 2));
		assertEquals("001250", m.__dnum("x12.5", 6, 2));
		// STRNUM$: decimal comma, thousands dots, blank padding or zero padding with the sign first
		assertEquals(" -1.234,50", m.__strnum(-1234.5, 10, 2, ",", ".", 0, 1));
		assertEquals("123.000.000,00", m.__strnum(1.23e8, 14, 2, ",", ".", 0, 1));
		assertEquals("   ,50", m.__strnum(0.5, 6, 2, ",", "", 0, 1));
		assertEquals("-0012" + m.dezimal_punkt + "30", m.__strnum(-12.3, 8, 2, "", "", 0, 0));
	}

	@Test
	void textCallsKeepTheirBoundsAndFallbacks() {
		assertEquals("abc", m.__left("abc", 5));
		assertEquals("ef", m.__mid("abcdef", 5, 9));
		assertEquals("bcdef", m.__mid("abcdef", 2, -9999), "-9999 = the rest");
		assertEquals("", m.__mid("abc", 4, 1));
		assertEquals("abc", m.__right("abc", 9));
		assertEquals(0, m.__inst(1, "abc", "x"));
		assertEquals(3, m.__inst(-5, "abc", "c"), "a start below 1 counts as 1");
		// VAL: the leading number, else 0; ATOI: the leading digits
		assertEquals(12.5, m.__val("12.5kg"));
		assertEquals(-300.0, m.__val("-3e2"));
		assertEquals(0.0, m.__val("abc"));
		assertEquals(12, m.__atoi("12abc"));
		assertEquals(0, m.__atoi(""));
		assertEquals("ffffffffffffffff", m.__hex(-1));
		// OEM (code page 850) and back; characters above 255 lose their high byte
		String oem = m.__ansi_to_oem("äöüßÄÖÜ");
		assertArrayEquals(new char[] {0x84, 0x94, 0x81, 0xE1, 0x8E, 0x99, 0x9A}, oem.toCharArray());
		assertEquals("äöüßÄÖÜ abc", m.__oem_to_ansi(m.__ansi_to_oem("äöüßÄÖÜ abc")));
		assertEquals(m.__ansi_to_oem("\u00ac"), m.__ansi_to_oem("\u20ac"));
		// lists
		assertEquals("", EbusStatic.substr("a;b;c", ";", 4));
		assertEquals("", EbusStatic.substr("a;b;c", ";", 0));
		assertEquals("", EbusStatic.substr("a;b;", ";", 3));
		assertEquals(3, EbusStatic.__instcount("a;;b;", ";"));
		assertEquals(0, EbusStatic.__instcount("", ";"));
	}

	/** Runs the call on a macro thread of the running program and answers its message box with Enter. */
	static String withMessage(Supplier<String> call, String text) throws Exception {
		AtomicReference<String> result = new AtomicReference<>();
		Thread t = new Thread(() -> result.set(call.get()));
		t.start();
		waitFor(() -> labels().contains(text), 10000);
		key(KeyEvent.VK_ENTER);
		t.join(5000);
		assertFalse(t.isAlive(), "the call still waits");
		return result.get();
	}

	@Test
	void wrongCountsAreReportedToTheUser() throws Exception {
		workFolder();
		start();
		assertEquals("", withMessage(() -> program.__left("abc", -1), "Anzahl < 0 bei LEFT$(\"abc\",-1)"));
		assertEquals("", withMessage(() -> program.__right("abc", -2), "Anzahl < 0 bei RIGHT$(\"abc\",-2)"));
		assertEquals("", withMessage(() -> program.__mid("abc", 0, 1), "Position < 1 bei MID$(\"abc\",0,...)"));
		assertEquals("", withMessage(() -> program.__mid("abc", 2, -1), "Anzahl < 1 bei MID$(\"abc\",2,-1)"));
	}
}
