/*
 * Checks that company settings are cached between reads and that a changed value of each property
 * kind comes back from the server after a save. The original values are saved first and written
 * back at the end, so the shared company record is unchanged afterwards.
 */
package bb.app.leather;

import static org.junit.Assert.*;

import bb.common.CompanyVO;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

/**
 * The company settings that the company screen shows and saves round-trip through the server.
 */
public class AppCompanySettingsTest {

	@Test
	public void settingsAreCachedAndEveryKindOfPropertyRoundTrips() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		// Starts from an empty cache so the first read comes from the server.
		CompanySettingServerActionManager.clearCache();
		CompanyVO vo = server.getCompanySettings();
		// A second read returns the very same object, not a copy.
		assertSame(vo, server.getCompanySettings());
		assertNotNull(vo.getId());
		assertNotNull(vo.getCurrency());
		String name = vo.getCompanyName();
		byte[] logo = vo.getLogo();
		Byte daysOverdue = vo.getDaysOverdue();
		boolean showTimeZone = vo.isShowTimeZone();
		BigDecimal overPercent = vo.getWorkOrderOverPercent();
		Date lastInventory = vo.getLastInventory();
		try {
			vo.setCompanyName("Test Company");
			vo.setLogo(new byte[] { 1, 2, 3, -1 });
			vo.setDaysOverdue(Byte.valueOf((byte) 45));
			// Flipping the flag changes it whatever its start value.
			vo.setShowTimeZone(!showTimeZone);
			vo.setWorkOrderOverPercent(new BigDecimal("12.5"));
			vo.setLastInventory(new Date(1500000000000L));
			server.updateCompanySettings(vo);

			// After a save, the next read returns a new object with the stored values.
			CompanyVO read = server.getCompanySettings();
			assertNotSame(vo, read);
			assertEquals("Test Company", read.getCompanyName());
			assertArrayEquals(new byte[] { 1, 2, 3, -1 }, read.getLogo());
			assertEquals(Byte.valueOf((byte) 45), read.getDaysOverdue());
			assertEquals(!showTimeZone, read.isShowTimeZone());
			assertEquals(new BigDecimal("12.5"), read.getWorkOrderOverPercent());
			// Compares milliseconds, so a date that lost precision on the way would fail.
			assertEquals(1500000000000L, read.getLastInventory().getTime());
			// Currency and decimal length were not changed, so they have to survive the save.
			assertEquals(vo.getCurrency(), read.getCurrency());
			assertEquals(vo.getDecimalLength(), read.getDecimalLength());
		} finally {
			// Restores onto the same object and saves it again, also when an assertion fails.
			vo.setCompanyName(name);
			vo.setLogo(logo);
			vo.setDaysOverdue(daysOverdue);
			vo.setShowTimeZone(showTimeZone);
			vo.setWorkOrderOverPercent(overPercent);
			vo.setLastInventory(lastInventory);
			server.updateCompanySettings(vo);
		}
	}
}
