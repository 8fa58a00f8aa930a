/*
 * Builds HyperElementTable instances whose columns are "bb2." paths read from small value objects,
 * and checks what those paths do. A path is read through getters, a typed text reaches a setter
 * after conversion, and a row client property overrides a getter. An "Object:" key builds one
 * value from several properties, and a "text:" key gives a fixed link label. createTable registers
 * one shared column set for BB2Node rows. click sizes and lays out the table, then dispatches a
 * full mouse click into a cell, so link actions and renderer actions can be tested without a
 * window.
 */
package bb.gui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bb.gui.base.BB2Node;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

import calralia.ElementAttribute;

/**
 * The application table over value objects: columns bound to "bb2." paths, replacing the rows,
 * and link cells.
 */
public class HyperElementTableTest {

	public static class Part {
		private String name;

		public Part(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * number has no setter and qty has one, so the two columns test both edit paths. part may be
	 * null.
	 */
	public static class ItemVO {
		private String number;

		private BigDecimal qty;

		/**
		 * Because open starts true, column 3 reads Boolean.TRUE through isOpen.
		 */
		private boolean open = true;

		private Part part;

		public ItemVO(String number, BigDecimal qty, Part part) {
			this.number = number;
			this.qty = qty;
			this.part = part;
		}

		public String getNumber() {
			return number;
		}

		public BigDecimal getQty() {
			return qty;
		}

		public void setQty(BigDecimal qty) {
			this.qty = qty;
		}

		public boolean isOpen() {
			return open;
		}

		public Part getPart() {
			return part;
		}
	}

	/**
	 * Built through its (String, BigDecimal) constructor by an "Object:" key.
	 */
	public static class Pair {
		final String first;

		final BigDecimal second;

		public Pair(String first, BigDecimal second) {
			this.first = first;
			this.second = second;
		}
	}

	/**
	 * The columns are number, qty, part.name, open and a Delete link, at indexes 0 to 4. The
	 * renderer argument lets a test swap the renderer of column 0.
	 */
	private static HyperElementTable createTable(CenteredHyperRenderer numberRenderer) {
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The third argument marks a column as editable. Of these columns only qty sets it, which
		// is why column 0 stays read-only below.
		attributes.add(HyperElementTable.createClientProperty("bb2.number", "Number", false, numberRenderer));
		attributes.add(HyperElementTable.createClientProperty("bb2.qty", "Qty", true, new NumberRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.part.name", "Part"));
		attributes.add(HyperElementTable.createClientProperty("bb2.open", "Open", false, new BooleanRenderer()));
		// A "text:" path shows its fixed text, here "Delete", in every row.
		attributes.add(HyperElementTable.createClientProperty("bb2.text:Delete", "", false, new CenteredHyperRenderer()));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		return table;
	}

	@Test
	public void columnShowsAndEditsTheValueObjectThroughItsPath() {
		HyperElementTable table = createTable(new CenteredHyperRenderer());
		ItemVO vo = new ItemVO("W1", new BigDecimal("2"), new Part("Bolt"));
		table.installTableData(Arrays.asList(vo));

		assertEquals("W1", table.getValueAt(0, 0));
		assertEquals(new BigDecimal("2"), table.getValueAt(0, 1));
		assertEquals("Bolt", table.getValueAt(0, 2));
		assertEquals(Boolean.TRUE, table.getValueAt(0, 3));
		assertEquals("Delete", table.getValueAt(0, 4));

		// A cell is editable only when the table is set editable and its column is marked
		// editable.
		assertTrue(!table.isCellEditable(0, 1));
		table.setEditable(true);
		assertTrue(table.isCellEditable(0, 1));
		assertTrue(!table.isCellEditable(0, 0));
		// a text typed into the cell reaches the setter as the setter's type
		table.setValueAt("12.5", 0, 1);
		assertEquals(new BigDecimal("12.5"), vo.getQty());
		assertEquals(new BigDecimal("12.5"), table.getValueAt(0, 1));
		// no setter: the value is kept on the row and wins over the getter
		table.getElementByRowIndex(0).putClientProperty("bb2.number", "W2");
		assertEquals("W2", table.getValueAt(0, 0));
		assertEquals("W1", vo.getNumber());
	}

	@Test
	public void objectKeyBuildsOneValueFromSeveralProperties() {
		// A node with no user object yields null for a path.
		BB2Node node = new BB2Node();
		assertNull(node.getClientProperty("bb2.number"));
		node.setUserObject(new ItemVO("W1", BigDecimal.ONE, null));
		// The key is "bb2.Object:", the class name, an optional parameter-type list, then ":" and
		// the property names joined by "+". The values of number and qty are passed to the
		// constructor in that order.
		Pair pair = (Pair) node.getClientProperty(
				"bb2.Object:" + Pair.class.getName() + "(java.lang.String,java.math.BigDecimal):number+qty");
		assertEquals("W1", pair.first);
		assertEquals(BigDecimal.ONE, pair.second);
		// Without the type list, a constructor is still found for the two values.
		pair = (Pair) node.getClientProperty("bb2.Object:" + Pair.class.getName() + ":number+qty");
		assertEquals("W1", pair.first);
		// With part null, the path yields null rather than failing.
		assertNull(node.getClientProperty("bb2.part.name"));
	}

	@Test
	public void installTableDataReplacesTheRows() {
		HyperElementTable table = createTable(new CenteredHyperRenderer());
		ItemVO a = new ItemVO("A", BigDecimal.ONE, null);
		ItemVO b = new ItemVO("B", BigDecimal.ONE, null);
		table.installTableData(Arrays.asList(a, b));
		assertEquals(2, table.getRowCount());
		table.getSelectionModel().setSelectionInterval(1, 1);

		ItemVO c = new ItemVO("C", BigDecimal.ONE, null);
		// c replaces a, and b stays at row 1. A size of 2 shows that the old rows were replaced,
		// not appended to.
		table.installTableData(Arrays.asList(c, b));
		assertEquals(2, table.getDataBox().size());
		assertEquals(Arrays.asList(c, b), table.getAllObjectToList());
		// the record selected before stays selected
		assertEquals(Arrays.asList(b), table.getSelectedObjects());

		// An empty list clears all rows.
		table.installTableData(new ArrayList<ItemVO>());
		assertEquals(0, table.getRowCount());
	}

	@Test
	public void checkColumnGivesTheTickedRows() {
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// A Boolean, editable check column in position 0, registered without an element class.
		attributes.add(HyperElementTable.createClientProperty(HyperElementTable.CHECK_COLUMN, "", true, Boolean.class));
		attributes.add(HyperElementTable.createClientProperty("bb2.number", "Number"));
		table.registerElementClassAttributes(attributes);
		ItemVO a = new ItemVO("A", BigDecimal.ONE, null);
		ItemVO b = new ItemVO("B", BigDecimal.ONE, null);
		table.installTableData(Arrays.asList(a, b));
		table.setEditable(true);
		table.setValueAt(Boolean.TRUE, 1, 0);
		// With a check column, getSelectedObjects returns the ticked rows, here only b, even
		// though no table row is selected.
		assertEquals(Arrays.asList(b), table.getSelectedObjects());
		table.selectAllRows();
		assertEquals(Arrays.asList(a, b), table.getSelectedObjects());
	}

	private static void click(HyperElementTable table, int row, int column) {
		// getCellRect needs a size and a layout pass. The click then lands 2 pixels inside the
		// cell's top-left corner.
		table.setSize(600, 200);
		table.doLayout();
		Rectangle cell = table.getCellRect(row, column, false);
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
			table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
					cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
		}
	}

	@Test
	public void clickOnALinkReachesItsHyperLinkAction() {
		HyperElementTable table = createTable(new CenteredHyperRenderer());
		ItemVO vo = new ItemVO("W1", BigDecimal.ONE, null);
		table.installTableData(Arrays.asList(vo));
		final List<Object> clicks = new ArrayList<Object>();
		// The action is bound by the column's path and receives the row, the view column and the
		// cell value.
		table.setHyperAction("bb2.text:Delete", new HyperLinkAction() {
			public void hyperLinkClicked(int row, int column, Object value) {
				clicks.add(row + "," + column + "," + value);
			}
		});
		click(table, 0, 4);
		assertEquals(Arrays.asList((Object) "0,4,Delete"), clicks);
		// a plain column is no link
		click(table, 0, 2);
		// The count stays at 1 after clicking the plain column.
		assertEquals(1, clicks.size());
	}

	/**
	 * A link renderer with an action of its own gets the cell value; a CustomRenderer the row's
	 * value object. It also keeps the row it rendered last, as JobTimeDetailUpdateRenderer does.
	 */
	static class Recording extends CenteredHyperRenderer implements ActionRenderer {
		private static final long serialVersionUID = 1L;

		Object value;

		/**
		 * -1 means nothing has been rendered or acted on yet.
		 */
		int renderedRow = -1, actedRow = -1;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			renderedRow = row;
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		public void actionPerformed(Component parent, Object value) {
			this.value = value;
			// Records the row rendered last, so the test can tell whether the click rendered its
			// own row before acting.
			actedRow = renderedRow;
		}
	}

	static class RecordingCustom extends Recording implements CustomRenderer {
		private static final long serialVersionUID = 1L;
	}

	@Test
	public void clickOnALinkRunsTheRenderersAction() {
		Recording renderer = new Recording();
		HyperElementTable table = createTable(renderer);
		ItemVO vo = new ItemVO("W1", BigDecimal.ONE, null);
		table.installTableData(Arrays.asList(vo));
		click(table, 0, 0);
		// A plain link renderer gets the cell value, the number "W1".
		assertEquals("W1", renderer.value);

		RecordingCustom custom = new RecordingCustom();
		table = createTable(custom);
		table.installTableData(Arrays.asList(vo));
		click(table, 0, 0);
		// assertSame shows that a CustomRenderer gets the row's own value object, not a copy of
		// the cell value.
		assertSame(vo, custom.value);
	}

	@Test
	public void renderersActionActsOnTheClickedRow() {
		Recording renderer = new Recording();
		HyperElementTable table = createTable(renderer);
		table.installTableData(Arrays.asList(new ItemVO("A", BigDecimal.ONE, null), new ItemVO("B", BigDecimal.ONE, null)));
		// the table was painted: the last row is the one rendered last
		table.prepareRenderer(renderer, 1, 0);
		click(table, 0, 0);
		assertEquals(0, renderer.actedRow);
	}
}
