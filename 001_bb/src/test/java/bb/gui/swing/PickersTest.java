/*
 * Checks the address picker's modal dialog and the GL month combo box. setUp logs in and replaces
 * the address rows whose ids start with PKT with one customer and two vendors. The picker test
 * runs pick on the test thread while a second thread finds the dialog, reads its table, selects a
 * row and presses OK, so the blocking call can return.
 */
package bb.gui.swing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import bb.common.Constant;
import bb.gui.TestLogin;
import bb.gui.base.GLMonthComboBox;
import bb.gui.server.CompanySettingServerActionManager;

public class PickersTest {
	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The old PKT rows are deleted first so that the insert does not collide with rows from an
		// earlier run.
		server.updateAppData("delete from ab where id like 'PKT%'", params);
		server.updateAppData("insert into ab (id, name, cv_type) values ('PKTC1', 'Customer one', 'CUSTOMER'),"
				+ " ('PKTV1', 'Vendor one', 'VENDOR'), ('PKTV2', 'Vendor two', 'VENDOR')", params);
	}

	@Test
	public void pickerListsTheAddressesOfItsTypeAndReturnsTheRowChosen() throws Exception {
		final AddressBrowserPickPane pane = new AddressBrowserPickPane(Constant.CVAddressType.VENDOR);
		// Of the three PKT rows only the two vendors match the VENDOR picker, which is the count
		// expected in rows[0].
		pane.setText("PKT");
		final int[] rows = new int[1];
		// pick blocks while its dialog is open, so a separate thread has to work the dialog.
		Thread user = new Thread() {
			public void run() {
				try {
					final PickDialog dialog = waitForDialog();
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							JTable table = find(dialog, JTable.class, null);
							rows[0] = table.getRowCount();
							table.setRowSelectionInterval(1, 1);
							find(dialog, AbstractButton.class, "OK").doClick();
						}
					});
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		};
		user.start();
		pane.pick();
		// join makes sure rows[0] has been written before it is asserted.
		user.join();
		assertEquals(2, rows[0]);
		assertEquals("PKTV2", pane.getValue());
		assertEquals("Vendor two", pane.getPickedRow().get("name"));
	}

	@Test
	public void glMonthsAreServerMonthKeysWithThisMonthChosen() throws Exception {
		GLMonthComboBox box = new GLMonthComboBox();
		Date now = new Date();
		// The chosen item is the current month formatted with US "MMMyy".
		assertEquals(new SimpleDateFormat("MMMyy", Locale.US).format(now), box.getSelectedItem());
		Calendar last = Calendar.getInstance();
		// With true, the date is the month's last day at hour 23. Without an argument, it is the
		// first day.
		last.setTime(box.getSelectedDate(true));
		assertEquals(last.getActualMaximum(Calendar.DAY_OF_MONTH), last.get(Calendar.DAY_OF_MONTH));
		assertEquals(23, last.get(Calendar.HOUR_OF_DAY));
		assertEquals(1, dayOf(box.getSelectedDate()));
	}

	private static int dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	private static PickDialog waitForDialog() throws InterruptedException {
		// 200 tries 50 ms apart give the dialog about 10 seconds to appear.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof PickDialog && w.isShowing())
					return (PickDialog) w;
			Thread.sleep(50);
		}
		throw new IllegalStateException("no pick dialog");
	}

	/**
	 * A depth-first search. A non-null text casts the match to AbstractButton, so text is given
	 * only when type is a button type.
	 */
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
