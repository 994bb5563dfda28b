/*
 * Calls the date builtins of a new program object directly, with numeric dates as YYYYMMDD or
 * YYMMDD, and checks the computed dates, weekdays, week numbers, Easter dates and error values.
 * Results for week numbers depend on the locale set in the test.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The date and time builtins, called as a generated program calls them. */
class DateCallsTest {

	EbusMain m;

	@BeforeEach
	void programObject() {
		// A new object for each test, so a locale set by one test does not carry over to the next.
		m = ProgramTestSupport.newProgramObject();
	}

	@Test
	void datesAreComputed() {
		// Mode 1 adds days: 2024-02-28 plus 2 is 2024-03-01, because 2024 has 29 February.
		assertEquals(20240301, m.__datadd(1, 20240228, 2), "leap year");
		// Mode 2 subtracts the second date from the first: 2024-01-10 minus 2024-01-01 is 9.
		assertEquals(9, m.__datadd(2, 20240110, 20240101));
		assertEquals(1, m.__dayOfWeek(20240101), "Monday");
		assertEquals(7, m.__dayOfWeek(20240107), "Sunday");
		assertEquals(1, m.__weekOfYear(20240101));
		assertEquals(20240331, m.__date_easter_sunday(2024));
		assertEquals(20241231, m.__numdate(m.__strdate(20241231, 2)));
		assertTrue(m.__time().matches("\\d\\d:\\d\\d:\\d\\d"), m.__time());
	}

	@Test
	void sixDigitDatesAndErrorsFollowTheirRules() {
		// YYMMDD: below 50 is 20xx; the sum is always YYYYMMDD
		assertEquals(20000101, m.__datadd(1, 991231, 1));
		assertEquals(20500101, m.__datadd(1, 491231, 1));
		// 91231 is YYMMDD with its leading zero dropped, that is 2009-12-31.
		assertEquals(1, m.__datadd(2, 100101, 91231), "2010-01-01 minus 2009-12-31");
		assertEquals(3, m.__dayOfWeek(240103), "2024-01-03 is a Wednesday");
		assertEquals(8, m.__strdate(240315, 1).length(), "two-digit year");
		assertEquals(240315, m.__numdate(m.__strdate(240315, 0)));
		// Date 0 gives an empty string in format 0, but a text of the full format length in
		// formats 1 and 2.
		assertEquals("", m.__strdate(0, 0));
		assertEquals(8, m.__strdate(0, 1).length());
		assertEquals(10, m.__strdate(0, 2).length());
		// errors: -1 when adding, -999999 for a difference
		assertEquals(-1, m.__datadd(1, 20241345, 1));
		assertEquals(-1, m.__datadd(1, -5, 1));
		assertEquals(-999999, m.__datadd(2, 20240230, 20240101));
		assertEquals(-999999, m.__datadd(2, 20240101, 20240230));
		assertEquals(-1, m.__dayOfWeek(20240231));
		assertEquals(-1, m.__weekOfYear(20241301));
		// A string that is not in the expected form gives 0.
		assertEquals(0, m.__numdate("1.1.24"));
	}

	@Test
	void easterSundayKeepsItsCenturiesAndExceptions() {
		assertEquals(20240331, m.__date_easter_sunday(24), "two-digit year below 71 is 20xx");
		assertEquals(19710411, m.__date_easter_sunday(71));
		assertEquals(19810419, m.__date_easter_sunday(1981), "26 April becomes 19 April");
		assertEquals(19540418, m.__date_easter_sunday(1954), "25 April becomes 18 April");
		assertEquals(18180322, m.__date_easter_sunday(1818), "earliest date");
		assertEquals(16000402, m.__date_easter_sunday(1600));
		assertEquals(22000406, m.__date_easter_sunday(2200));
		// Years outside the supported range give -1.
		assertEquals(-1, m.__date_easter_sunday(1582));
		assertEquals(-1, m.__date_easter_sunday(2300));
	}

	@Test
	void weekOfYearFollowsTheLocale() {
		m.__set_locale("de", "DE");
		// 2021-01-03 is a Sunday, which ISO counts as the end of week 53 of 2020.
		assertEquals(53, m.__weekOfYear(20210103), "ISO: the Sunday ends week 53");
		// Monday 2024-12-30 starts ISO week 1 of 2025.
		assertEquals(1, m.__weekOfYear(20241230));
		m.__set_locale("en", "US");
		assertEquals(2, m.__weekOfYear(20210103), "US: the Sunday starts week 2");
	}
}
