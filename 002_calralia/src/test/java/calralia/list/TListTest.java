/*
 * Exercises a list view over a data box. A visible filter hides one element from the list model,
 * and a label generator sets the rendered text. Selection is kept in step between the list and the
 * box's selection model, both through index calls and through synthetic mouse presses.
 */
package calralia.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.Test;

import calralia.Element;
import calralia.Generator;
import calralia.Node;
import calralia.VisibleFilter;

public class TListTest {

	@Test
	public void showsFilteredElementsAndSelects() {
		final TList list = new TList();
		Node a = new Node("a");
		Node b = new Node("b");
		final Node hidden = new Node("hidden");
		list.getDataBox().addElement(a);
		list.getDataBox().addElement(hidden);
		list.getDataBox().addElement(b);
		list.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				return element != hidden;
			}
		});
		list.setElementLabelGenerator(new Generator() {
			public Object generate(Object element) {
				return "#" + ((Element) element).getID();
			}
		});
		// The box holds three elements, but the filter removes one, so the model holds two.
		assertEquals(2, list.getModel().getSize());
		JLabel label = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, b, 1, false, false);
		assertEquals("#b", label.getText());

		list.setSelectedIndex(1);
		assertSame(b, list.getDataBox().getSelectionModel().lastElement());
		// Selecting a through the element adds to the list selection rather than replacing it.
		a.setSelected(true);
		assertEquals(2, list.getSelectedIndices().length);

		// Under selection mode 1, the second click adds to the selection and the third click
		// leaves one element selected.
		list.setTListSelectionMode(1);
		list.setSize(200, 100);
		list.getDataBox().getSelectionModel().clearSelection();
		click(list, 0);
		click(list, 1);
		assertTrue(a.isSelected() && b.isSelected());
		click(list, 0);
		assertEquals(1, list.getDataBox().getSelectionModel().size());

		// Removing a selected element shrinks the model and leaves no selected index.
		list.getDataBox().removeElement(b);
		assertEquals(1, list.getModel().getSize());
		assertEquals(0, list.getSelectedIndices().length);
	}

	/**
	 * Presses 5 pixels right of and 2 pixels below the cell's top-left corner with button 1 held;
	 * only a press is sent, with no release.
	 */
	private static void click(TList list, int index) {
		Rectangle cell = list.getCellBounds(index, index);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 2, 1, false, MouseEvent.BUTTON1));
	}
}
