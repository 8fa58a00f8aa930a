/*
 * Tests the what-if worksheet on its own seeded parts, work order and purchase order. The first
 * two tests go through MainClientUI: searching and ticking orders fills the schedule table, moving
 * rows changes the part predictions, and saving writes the row order to a per-user server property
 * that a new UI reads back. The third test builds TrialElements by hand and checks the variable
 * and prediction rules of TrialTreeTable.calculate. The helpers flush the event queue and find
 * components by class.
 */
package bb.app.m2.whatif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bb.gui.TestLogin;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import calralia.TDataBox;

/**
 * The what-if worksheet on rows of its own (work order WQT1, PO PQT1, parts QT-A and QT-B): search,
 * tick, order, shortage, filter, save and read back; then the variable and prediction rules.
 */
public class WhatifTest {
	/**
	 * Property that holds the saved schedule; setUp clears it so each test starts with none saved.
	 */
	private static final String KEY = "mes.trial.schedule";

	private CompanySettingServerActionManager sql;

	@Before
	public void setUp() throws Exception {
		TestLogin.loginAsAdmin();
		sql = CompanySettingServerActionManager.getInstance();
		// QT-A is made and QT-B is bought; their on-hand stock is 2 and 3.
		sql.executeSql("replace into ps (pn, pa, ed, make_buy, bom) values ('QT-A', '', 'Frame', 'M', ''),"
				+ " ('QT-B', '', 'Bolt', 'B', '')");
		sql.executeSql("replace into pt (pn, pa, onhand) values ('QT-A', '', 2), ('QT-B', '', 3)");
		sql.executeSql("replace into woi (wo, wi, pn, pa, description, qty, asm, delivery, status) values"
				+ " ('WQT1', '1', 'QT-A', '', 'Frame', 10, 0, curdate() + interval 5 day, 'OPEN')");
		sql.executeSql("delete from wois where wo='WQT1'");
		// WQT1 needs 10 bolts, of which 5 are issued, so 5 are still to issue.
		sql.executeSql("insert into wois (wo, wi, pn, pa, description, qty, isu) values"
				+ " ('WQT1', '1', 'QT-B', '', 'Bolt', 10, 5)");
		// two references to the item: it is still found once
		sql.executeSql("replace into refdoc (forder, fitem, torder, titem) values ('WQT1', '1', 'SQT1', '1'),"
				+ " ('WQT1', '1', 'SQT2', '1')");
		sql.executeSql("replace into poi (po, pi, pn, pa, description, qty, rcv, delivery, status) values"
				+ " ('PQT1', '1', 'QT-B', '', 'Bolt', 20, 0, null, 'OPEN')");
		sql.putServerClientProperty(KEY, null);
	}

	@Test
	public void scheduleShowsShortageFiltersAndIsSavedForTheUser() throws Exception {
		MainClientUI ui = new MainClientUI();
		// Lets the UI's queued event-thread work finish before its panes are searched.
		flush();
		WoiSourceTablePane woPane = find(ui, WoiSourceTablePane.class);
		// The first text field of the pane is its search field. dataLoaded(loadData()) then runs
		// the load on the test thread.
		find(woPane, JTextField.class).setText("WQT1");
		assertEquals(1, woPane.getDataCount());
		woPane.dataLoaded(woPane.loadData());
		PoiSourceTablePane poPane = find(ui, PoiSourceTablePane.class);
		find(poPane, JTextField.class).setText("PQT1");
		poPane.dataLoaded(poPane.loadData());
		TDataBox box = ui.getDataBox();
		// Elements are keyed "order.item".
		TrialElement wo = (TrialElement) box.getElementByID("WQT1.1");
		TrialElement po = (TrialElement) box.getElementByID("PQT1.1");
		wo.setChecked(true);
		po.setChecked(true);
		TrialScheduleTable schedule = find(ui, TrialScheduleTable.class);
		assertEquals(2, schedule.getRowCount());

		TrialTreeTable tree = ui.getTreeTable();
		tree.getTree().expand(wo);
		flush();
		// Expanding the work order puts its part rows right after it; the first is the bolt.
		TrialElement bolt = (TrialElement) tree.getElementByRowIndex(tree.getRowIndex(wo) + 1);
		assertEquals("QT-B", bolt.getPartNumber());
		// 3 on hand - (10 - 5) still to issue
		assertEquals(0, new BigDecimal("-2").compareTo(bolt.getPrediction()));
		assertTrue(bolt.isPredictionShort());
		// The bolt's 5 still to issue sits above the PO, so the PO's variable is -5.
		assertEquals(0, new BigDecimal("-5").compareTo(po.getVariable()));

		// the PO's 20 bolts come first: no longer short, and "only short" hides the row
		box.getSelectionModel().setSelection(po);
		schedule.moveUp();
		flush();
		// With the PO's 20 above it, the bolt's prediction is 3 - 5 + 20 = 18.
		assertEquals(0, new BigDecimal("18").compareTo(bolt.getPrediction()));
		assertFalse(bolt.isPredictionShort());
		tree.setOnlyShowShort(true);
		// A hidden row has index -1.
		assertEquals(-1, tree.getRowIndex(bolt));

		schedule.save();
		// The saved value is the schedule's element ids in row order, joined with "|".
		assertEquals("PQT1.1|WQT1.1", sql.getMyServerClientProperty(KEY).getValue());
	}

	@Test
	public void savedScheduleIsReadBackInItsOrderAndSortsUndatedLast() throws Exception {
		// The saved value holds a blank entry, an unknown id and a lower-case id. The assertion
		// below expects only PQT1.1 and WQT1.1 to be read back, in saved order.
		sql.putServerClientProperty(KEY, "PQT1.1| |XQT1.1|wqt1.1");
		MainClientUI ui = new MainClientUI();
		TrialScheduleTable schedule = find(ui, TrialScheduleTable.class);
		// Rows load off the test thread, so this polls up to 50 times 100 ms and flushes the event
		// queue each time.
		for (int i = 0; i < 50 && schedule.getRowCount() < 2; i++) {
			Thread.sleep(100);
			flush();
		}
		assertEquals("PQT1.1|WQT1.1", rows(schedule));
		// WQT1 is due in 5 days and PQT1 has no delivery date, so sorting puts the undated PO
		// last.
		schedule.sortByDueDate();
		assertEquals("WQT1.1|PQT1.1", rows(schedule));
	}

	@Test
	public void variableSumsTheRowsAboveOfTheSamePartAndPredictionFlagsShortage() throws Exception {
		TDataBox box = new TDataBox();
		TrialElement po = order("P1", "1", TrialElement.TYPE_PURCHASE_ORDER, "X", "20", "0");
		po.setQuantityReceived(new BigDecimal("5"));
		TrialElement wo1 = order("W1", "1", TrialElement.TYPE_WORK_ORDER, "Y", "1", "0");
		TrialElement wo2 = order("W2", "1", TrialElement.TYPE_WORK_ORDER, "Y", "1", "0");
		TrialElement part1 = order("W1", "1", TrialElement.TYPE_PART_DETAIL, "X", "10", "4");
		TrialElement part2 = order("W2", "1", TrialElement.TYPE_PART_DETAIL, "X", "30", "0");
		TrialElement other = order("W2", "1", TrialElement.TYPE_PART_DETAIL, "Z", "1", "0");
		// Insertion order sets the row order that calculate walks: PO, then W1 with its part, then
		// W2 with its parts.
		part1.setParent(wo1);
		part2.setParent(wo2);
		other.setParent(wo2);
		for (TrialElement e : new TrialElement[] { po, wo1, part1, wo2, part2, other })
			box.addElement(e);
		TrialTreeTable tree = new TrialTreeTable(box);
		tree.calculate();

		// PO supply 20 - 5 above the first part, less its 10 - 4 above the second
		assertEquals(0, new BigDecimal("15").compareTo(part1.getVariable()));
		assertEquals(0, new BigDecimal("9").compareTo(part2.getVariable()));
		// Part Z has no supply or demand above it, so its variable is 0.
		assertEquals(0, BigDecimal.ZERO.compareTo(other.getVariable()));
		// prediction = on hand 3 - (qty - issued) + variable
		assertEquals(0, new BigDecimal("12").compareTo(part1.getPrediction()));
		assertEquals(0, new BigDecimal("-18").compareTo(part2.getPrediction()));
		assertTrue(part2.isPredictionShort());
		assertFalse(part2.getAlarmState().isEmpty());
		assertFalse(part1.isPredictionShort());
		assertTrue(part1.getAlarmState().isEmpty());
		// Only part rows get a prediction; an order row's prediction stays null.
		assertNull(po.getPrediction());
	}

	/**
	 * Part rows use the no-argument constructor and order rows carry an order and item id. Every
	 * element has 3 on hand and is ticked and loaded, so calculate counts it.
	 */
	private static TrialElement order(String order, String item, int type, String part, String qty, String issued) {
		TrialElement e = type == TrialElement.TYPE_PART_DETAIL ? new TrialElement() : new TrialElement(order, item);
		e.setType(type);
		e.setPartNumber(part);
		e.setPartType("");
		e.setQuantity(new BigDecimal(qty));
		e.setQuantityIssued(new BigDecimal(issued));
		e.setQuantityOnhand(new BigDecimal("3"));
		e.setChecked(true);
		e.setLoaded(true);
		return e;
	}

	/**
	 * Joins the schedule's element ids in row order with "|", the same form as the saved property.
	 */
	private static String rows(TrialScheduleTable table) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < table.getRowCount(); i++)
			ids.add(table.getElementByRowIndex(i).getID().toString());
		return String.join("|", ids);
	}

	/**
	 * invokeAndWait with an empty task returns only after all events queued before it have run.
	 */
	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Depth-first search in component order; returns the first match, or null if none.
	 */
	private static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
