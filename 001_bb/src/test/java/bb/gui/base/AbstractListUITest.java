/*
 * Tests list paging and home-page search on a table of its own. The class setup creates test_list
 * with 150 rows, ids 1 to 150: ids up to 120 get names starting with "a", the rest with "b".
 * NameList filters the rows by a name prefix and pages through them by first row and row count.
 * waitForRows polls a list's table until it holds the expected row count, because loading runs off
 * the test thread.
 */
package bb.gui.base;

import static org.junit.Assert.*;

import bb.gui.AbstractMainUI;
import bb.gui.ServerActionException;
import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractListUITest {
	/**
	 * Shared by the class setup and by every NameList for counting and querying.
	 */
	private static final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@BeforeClass
	public static void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		// The table is dropped and recreated, so each run starts from the same 150 rows.
		server.executeSql("drop table if exists test_list");
		server.executeSql("create table test_list (id int primary key, name varchar(20))");
		ArrayList<Object[]> batch = new ArrayList<Object[]>();
		for (int i = 1; i <= 150; i++) {
			HashMap<String, Object> p = new HashMap<String, Object>();
			p.put("id", i);
			p.put("name", (i <= 120 ? "a" : "b") + i);
			// Each batch entry pairs one statement with its named parameter map.
			batch.add(new Object[] { "insert into test_list (id, name) values (:id, :name)", p });
		}
		server.updateAppData(batch);
	}

	/** A list of test_list rows whose name starts with the prefix that prefix() gives. */
	private static abstract class NameList extends AbstractMapNodeListUI {
		private static final long serialVersionUID = 1L;

		abstract String prefix();

		private HashMap<String, Object> params() {
			HashMap<String, Object> p = new HashMap<String, Object>();
			// The prefix gets a trailing "%" for LIKE, so an empty prefix matches all 150 rows.
			p.put("prefix", prefix() + "%");
			return p;
		}

		public int getTotalCount() throws ServerActionException {
			return server.getAppDataCountBySql("select count(*) from test_list where name like :prefix", params());
		}

		public Collection queryFromServer(int first, int max) throws ServerActionException {
			// Ordering by id keeps pages stable, so a given first row always returns the same
			// rows.
			return server.findAppDataBySql("select * from test_list where name like :prefix order by id", params(),
					first, max);
		}
	}

	/**
	 * Polls up to 100 times 50 ms. The empty invokeAndWait then lets queued table updates finish
	 * before the count is asserted.
	 */
	public static void waitForRows(final AbstractListUI list, int rows) throws Exception {
		for (int i = 0; i < 100 && list.getTable().getRowCount() != rows; i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(rows, list.getTable().getRowCount());
	}

	@Test
	public void aListPagesThroughTheRows() throws Exception {
		final NameList list = new NameList() {
			private static final long serialVersionUID = 1L;

			String prefix() {
				return "";
			}
		};
		list.initData();
		// The first page shows 100 of the 150 rows, starting at id 1.
		waitForRows(list, 100);
		assertEquals(Integer.valueOf(1), ((java.util.Map) list.getTable().getElementByRowIndex(0).getUserObject()).get("id"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				list.getOperationPane().getComponents();
				// Clicks the ">" button to go to the next page.
				for (java.awt.Component c : list.getOperationPane().getComponents())
					if (c instanceof javax.swing.JButton && ">".equals(((javax.swing.JButton) c).getText()))
						((javax.swing.JButton) c).doClick();
			}
		});
		// 150 - 100 leaves 50 rows on the second page, starting at id 101.
		waitForRows(list, 50);
		assertEquals(Integer.valueOf(101), ((java.util.Map) list.getTable().getElementByRowIndex(0).getUserObject()).get("id"));
	}

	@Test
	public void aHomePageSearchOpensItsListWithTheValuesTyped() throws Exception {
		final JTextField txtName = new JTextField();
		final AbstractListUI[] opened = new AbstractListUI[1];
		final HomePageMultiRowSearchPane pane = new HomePageMultiRowSearchPane(new String[] { "Name" },
				new JComponent[] { txtName }, "Find") {
			private static final long serialVersionUID = 1L;

			@Override
			public ClientUI getSearchResultUI() {
				return opened[0] = new NameList() {
					private static final long serialVersionUID = 1L;

					String prefix() {
						// Reads the first search field. The 30 rows expected are ids 121 to 150,
						// so the typed " b " has to reach the query as the prefix "b".
						return (String) getValue(0);
					}
				};
			}
		};
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A visible main window is needed for the search to open its list as a tab of it.
				new AbstractMainUI().setVisible(true);
				txtName.setText(" b ");
				pane.getSearchButton().doClick();
				assertTrue(SwingUtilities.isDescendingFrom(opened[0], AbstractMainUI.getInstance()));
			}
		});
		waitForRows(opened[0], 30);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AbstractMainUI.getInstance().dispose();
			}
		});
	}
}
