package bb.gui.company;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The i18n facades read their bundle and fill in the arguments.
 */
public class CompanySettingsUtilTest {
	@Test
	public void textsComeFromTheBundleWithTheArgumentsFilledIn() {
		// The array fills the placeholders in order: order first, then part.
		assertEquals("Order R-17: part P-100 does not exist.",
				CompanySettingsUtil.getString("CashRegisterUI.NoExistPart", new String[] { "R-17", "P-100" }));
		assertEquals("Part P-100 does not exist.", CompanySettingsUtil.getString("CashRegisterUI.NotExistPart", "P-100"));
		assertEquals("Zip code", CompanySettingsUtil.getString("TaxComputationTable.ZipCode"));
		// a key that no bundle holds shows as itself
		assertEquals("No.Such.Key", CompanySettingsUtil.getString("No.Such.Key"));
	}
}
