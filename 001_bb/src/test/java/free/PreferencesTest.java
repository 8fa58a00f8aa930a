/*
 * Checks that FreePreferencesUIPrintPane writes the stored print size and black-background setting
 * back unchanged and stores size 0 after reset. The settings go to a temporary properties file
 * named by the erp.client.properties system property.
 */
package free;

import static org.junit.Assert.*;

import bb.gui.ClientUtil;
import bb.gui.print.PrintConstant;

import java.io.File;

import org.junit.Test;

/**
 * The print preferences pane shows the stored print size and saves it back for printing.
 */
public class PreferencesTest {

	@Test
	public void printPaneKeepsAndResetsTheStoredSize() throws Exception {
		// The file is deleted at once so that only its unique path is used and the settings start
		// from no file.
		File settings = File.createTempFile("prefs", ".properties");
		settings.delete();
		System.setProperty("erp.client.properties", settings.getAbsolutePath());
		try {
			ClientUtil.saveClientProperty("PrintSize", "6");
			ClientUtil.saveClientProperty("PrintBlackBackground", "false");
			FreePreferencesUIPrintPane pane = new FreePreferencesUIPrintPane();
			assertTrue(pane.apply());
			assertEquals("6", ClientUtil.loadClientProperty("PrintSize"));
			assertEquals("false", ClientUtil.loadClientProperty("PrintBlackBackground"));
			assertFalse(PrintConstant.isBlackBackground());
			pane.reset();
			pane.apply();
			assertEquals("0", ClientUtil.loadClientProperty("PrintSize"));
		} finally {
			System.clearProperty("erp.client.properties");
			settings.delete();
			PrintConstant.initFont();
		}
	}
}
