package bb.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Calendar;

import org.junit.Test;

/**
 * The number texts that screens write to fields and read back.
 */
public class ClientUtilTest {
	@Test
	public void aShownAmountReadsBackAsTheSameNumber() {
		String shown = ClientUtil.getNumberString(new BigDecimal("1234567.885"), 2);
		assertEquals("1,234,567.89", shown);
		assertEquals(new BigDecimal("1234567.89"), ClientUtil.getStringBigDeciaml(shown, 2));
		assertEquals(new BigDecimal("1234567.89"), new BigDecimal(ClientUtil.getStringNumber(shown)));
		assertEquals("1,234.5", ClientUtil.getNumberString(new BigDecimal("1234.500")));
		assertEquals("3", ClientUtil.getNumberString(Integer.valueOf(3)));
		assertEquals(BigDecimal.ZERO, ClientUtil.getStringBigDeciaml(""));
	}

	@Test
	public void onlyNumbersPassTheNumberChecks() {
		assertTrue(ClientUtil.isDoubleDigit("1,234.50", false));
		assertTrue(ClientUtil.isDoubleDigit("-2.5", false));
		assertFalse(ClientUtil.isDoubleDigit("-2.5", true));
		assertFalse(ClientUtil.isDoubleDigit("12a", false));
		assertFalse(ClientUtil.isDoubleDigit("", false));
		assertTrue(ClientUtil.isInteger("42", false));
		assertFalse(ClientUtil.isInteger("4.2", false));
		assertFalse(ClientUtil.isInteger("99999999999", false));
		assertEquals("5.00", ClientUtil.getNumberStringWithTwoZero("5"));
		assertEquals("1.234", ClientUtil.getNumberStringWithTwoZero("1.2340"));
	}

	@Test
	public void daysBetweenCountCalendarDays() {
		Calendar due = Calendar.getInstance();
		due.set(2024, Calendar.MARCH, 3, 23, 0);
		Calendar end = Calendar.getInstance();
		end.set(2024, Calendar.MARCH, 5, 1, 0);
		assertEquals(2, ClientUtil.getDaysBetween(due.getTime(), end.getTime()));
		assertEquals(-2, ClientUtil.getDaysBetween(end.getTime(), due.getTime()));
		assertEquals("010", ClientUtil.getNextItemNumber("009", 3, false));
	}
}
