package pos.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import bb.common.PosZipCodeTaxPK;
import bb.common.PosZipCodeTaxVO;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import pos.importpo.CoopPOMPNFileLineParser;

/**
 * The MPN file's fixed columns and a rule that overrides one, and the zip-code ranges the server
 * refuses to save.
 */
public class PosReportsTest {
	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
	}

	/** A record of the vendor's fixed columns: MPN [15,21), cost [52,60), price [61,67), qty [74,84). */
	private static String record(String mpn, String cost, String price, String qty, String upc, String desc) {
		StringBuilder line = new StringBuilder(pad("", 15) + pad(mpn, 6));
		line.append(pad("", 52 - line.length())).append(cost).append(' ').append(price);
		line.append(pad("", 74 - line.length())).append(pad(qty, 10));
		line.append(pad("", 149 - line.length())).append(upc);
		return line.append(pad("", 183 - line.length())).append(desc).toString();
	}

	private static String pad(String text, int width) {
		StringBuilder s = new StringBuilder(text);
		while (s.length() < width)
			s.append(' ');
		return s.toString();
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void fixedColumnsAndRuleOverride() {
		String line = record("AB1234", "00012500", "001999", "4", "012345678905", "Hex bolt");
		HashMap data = new HashMap();
		assertNull(new CoopPOMPNFileLineParser().parseLine(1, line, data, ""));
		assertEquals("AB1234  ", data.get("mpn"));
		assertEquals(0, new BigDecimal("12.5").compareTo((BigDecimal) data.get("mpn_cost")));
		assertEquals(0, new BigDecimal("19.99").compareTo((BigDecimal) data.get("mpn_price")));
		assertEquals(0, new BigDecimal(4).compareTo((BigDecimal) data.get("qty")));
		assertEquals("012345678905", data.get("upc"));
		assertEquals("Hex bolt", data.get("mpn_des"));
		data.clear();
		assertNull(new CoopPOMPNFileLineParser().parseLine(1, line, data, "$cost$=$line$.substring(52,60)/100"));
		assertEquals(0, new BigDecimal("125").compareTo((BigDecimal) data.get("mpn_cost")));
		assertTrue(new CoopPOMPNFileLineParser().parseLine(2, "   ", new HashMap(), "") instanceof Exception);
		assertTrue(new CoopPOMPNFileLineParser().parseLine(3, record("", "1", "1", "1", "", "x"), new HashMap(), "")
				instanceof Exception);
	}

	@Test
	public void overlappingRangesRefused() throws Exception {
		try {
			CompanySettingServerActionManager.getInstance().savePosZipCodeTaxs(
					Arrays.asList(tax("94000", "94199"), tax("94100", "94299")));
			fail("overlapping ranges saved");
		} catch (ServerActionException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("overlaps"));
		}
	}

	private static PosZipCodeTaxVO tax(String from, String to) {
		PosZipCodeTaxVO vo = new PosZipCodeTaxVO();
		vo.setPk(new PosZipCodeTaxPK(from, to));
		vo.setStateTaxRate(BigDecimal.ONE);
		return vo;
	}
}
