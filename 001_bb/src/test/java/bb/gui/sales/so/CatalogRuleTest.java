/*
 * Parses rule text into rows, saves a rule and reads back the parts it selects, and drives the
 * add-parts pane through Add and Delete. The two parsing tests call static methods of
 * RuleAddCgCustomerPartDialog and need no database. The other two log in as admin and seed part
 * rows through updateAppData before they touch the server. The pane test creates and clicks Swing
 * components only inside invokeAndWait, then waits with waitForRows before it counts rows. A
 * DialogAnswerer thread closes the confirmation that the Delete link opens.
 */
package bb.gui.sales.so;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bb.common.SGCustomerCatalogPK;
import bb.common.SGCustomerCatalogVO;
import bb.common.SGPartCatalogResult;
import bb.gui.DialogAnswerer;
import bb.gui.TestLogin;
import bb.gui.base.AbstractListUI;
import bb.gui.base.AbstractListUITest;
import bb.gui.sales.SalesUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.SalesServerActionManager;

/**
 * A customer's catalog rule: its text read back into rows, and the parts it selects; the parts
 * still available follow Add and Delete.
 */
public class CatalogRuleTest {

	@Test
	public void ruleTextReadsBackIntoItsRows() {
		// Three conditions joined by OR and AND, padded with spaces, as the rule text is stored.
		String rule = " ps.pk.partNumber like 'RT-%'  OR ps.description like '%bolt%'  AND ps.pk.partType = 'P' ";
		String[] descs = RuleAddCgCustomerPartDialog.translateConditionDesc(rule);
		// Only descriptions that getComponentValue can read become rows, so descs may hold more
		// entries than the three conditions.
		List<String[]> rows = new ArrayList<String[]>();
		for (String desc : descs)
			if (RuleAddCgCustomerPartDialog.getComponentValue(desc) != null)
				rows.add(RuleAddCgCustomerPartDialog.getComponentValue(desc));
		assertEquals(3, rows.size());
		// Each row is connector, field, operator, value, and the first row has an empty connector.
		// A pattern with only a trailing %, such as 'RT-%', reads back as operator "beginwith"
		// with value "RT-".
		assertArrayEquals(new String[] { "", "ps.pk.partNumber", "beginwith", "RT-" }, rows.get(0));
		// A pattern with % on both sides keeps operator "like", and both % signs and the quotes
		// are dropped from the value.
		assertArrayEquals(new String[] { "OR", "ps.description", "like", "bolt" }, rows.get(1));
		assertArrayEquals(new String[] { "AND", "ps.pk.partType", "=", "P" }, rows.get(2));
	}

	@Test
	public void valueHoldingOrIsNotCutAtIt() {
		// MOTOR contains the letters OR, so a split on the OR connector must not cut inside the
		// quoted value.
		String rule = " ps.description like '%MOTOR%' OR ps.pk.partType = 'P' ";
		String[] descs = RuleAddCgCustomerPartDialog.translateConditionDesc(rule);
		// In this rule the first condition is at index 1 of descs.
		assertArrayEquals(new String[] { "", "ps.description", "like", "MOTOR" },
				RuleAddCgCustomerPartDialog.getComponentValue(descs[1]));
	}

	@Test
	public void savedRuleSelectsThePartsItNames() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager db = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> none = new HashMap<String, Object>();
		// RX-3 does not match 'RT-%' and must be left out of the result.
		db.updateAppData("replace into ps (pn, pa, ed, isdeleted) values ('RT-1', 'P', 'Rule part one', 0),"
				+ " ('RT-2', 'P', 'Rule part two', 0), ('RX-3', 'P', 'Other part', 0)", none);
		SGCustomerCatalogVO vo = new SGCustomerCatalogVO();
		vo.setPk(new SGCustomerCatalogPK("RT-CUST", "", "", "INVENTORY"));
		// The condition uses the same text form that the parsing tests read.
		vo.setConditionDes(" ps.pk.partNumber like 'RT-%' ");
		SalesServerActionManager.getInstance().updateSGCustomerCatalog(vo);
		Collection<SGPartCatalogResult> parts = SalesServerActionManager.getInstance()
				.findSGPartCatalogResultsforCustomerIDAndMultiCondition("RT-CUST", "");
		List<String> numbers = new ArrayList<String>();
		for (SGPartCatalogResult part : parts)
			numbers.add(part.getPartNumber());
		// A list comparison also checks order, so this depends on the order in which the server
		// returns the parts.
		assertEquals(java.util.Arrays.asList("RT-1", "RT-2"), numbers);
	}

	@Test
	public void availablePartsFollowAddAndDelete() throws Exception {
		TestLogin.loginAsAdmin();
		CompanySettingServerActionManager db = CompanySettingServerActionManager.getInstance();
		HashMap<String, Object> none = new HashMap<String, Object>();
		db.updateAppData("replace into ps (pn, pa, ed, isdeleted) values ('CL-1', 'P', 'CL list part', 0),"
				+ " ('CL-2', 'P', 'CL list part', 0)", none);
		// Removing the customer's catalog rows first means both seeded CL parts start on the
		// available side.
		db.updateAppData("delete from sg_cc where cust_id='CL-CUST'", none);
		// One-element arrays let the anonymous Runnables hand the pane and list back to the test
		// thread, because captured locals must be final.
		final AddCGCustomerPartPane[] pane = new AddCGCustomerPartPane[1];
		final AbstractListUI[] list = new AbstractListUI[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane[0] = new AddCGCustomerPartPane();
				// The available-parts list is the right side of the pane's split, and the later
				// row counts are read from it.
				list[0] = (AbstractListUI) pane[0].split.getRightComponent();
				((JTextField) list[0].getCacheComponent(3)).setText("CL list");
				// The text is set before setVO, so the load that setVO starts already sees it.
				pane[0].setVO("CL-CUST");
			}
		});
		// The rows are waited for rather than counted at once, because they are not in place when
		// invokeAndWait returns.
		AbstractListUITest.waitForRows(list[0], 2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The "select" client property ticks row 0, and Add moves the ticked parts to the
				// pane's table.
				list[0].getTable().getElementByRowIndex(0).putClientProperty("select", Boolean.TRUE);
				pane[0].btnAdd.doClick();
			}
		});
		// One part is left available and the other is now in the customer's table.
		AbstractListUITest.waitForRows(list[0], 1);
		assertEquals(1, pane[0].table.getRowCount());
		// answers Yes to the delete's confirmation
		DialogAnswerer yes = new DialogAnswerer();
		// The answerer starts before the click, because the confirmation would otherwise block the
		// event thread inside invokeAndWait.
		yes.start();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				HyperElementTable table = pane[0].table;
				// Without a size and a layout pass, getCellRect returns no usable area for the
				// click.
				table.setSize(1200, 200);
				table.doLayout();
				// The Delete link column is found by its "bb2.text:" attribute name with the
				// localized label, and its model index is converted to a view index.
				int column = table.convertColumnIndexToView(table.getColumnByName("bb2.text:"
						+ SalesUtil.getString("PartCatalogAddPane.Delete")).getModelIndex());
				Rectangle cell = table.getCellRect(0, column, false);
				// Pressed, released and clicked are sent in that order, as a real click would send
				// them.
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(),
							InputEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
			}
		});
		yes.stop();
		// After the delete, both parts are available again and the customer's table is empty.
		AbstractListUITest.waitForRows(list[0], 2);
		assertEquals(0, pane[0].table.getRowCount());
	}
}
