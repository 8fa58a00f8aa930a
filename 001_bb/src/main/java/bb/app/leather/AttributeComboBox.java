/*
 * Combo box of attributes, loaded from the server once at construction, with a leading null entry.
 * Each attribute is shown as "id - name". setSelectedAttribute chooses an item by id, and
 * getSelectedAttribute returns the chosen item or null.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box list attributes
 */
public class AttributeComboBox extends JComboBox {

	public AttributeComboBox(Boolean enumerable) {
		// The null item lets the user choose no attribute. The renderer draws it as a single space
		// so the row keeps its height.
		addItem(null);
		try {
			// enumerable is passed unchanged to findAllAttribute as its filter. On a server error
			// the error is shown and the box holds only the null item.
			Collection<AttributeVO> data = AppUtil.findAllAttribute(enumerable);
			for (AttributeVO vo : data) {
				addItem(vo);
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) {
					AttributeVO vo = (AttributeVO) value;
					setText(vo.getId() + " - " + vo.getName());
				} else {
					setText(" ");
				}
				return this;
			}
		});
	}

	public void setSelectedAttribute(Integer id) {
		if (id == null) {
			setSelectedItem(null);
		} else {
			// Every item is checked, and the null entry is skipped. An id that matches no item
			// leaves the current selection unchanged.
			for (int i = 0; i < getItemCount(); i++) {
				AttributeVO vo = (AttributeVO) getItemAt(i);
				if (vo != null && vo.getId().equals(id)) {
					setSelectedIndex(i);
				}
			}
		}
	}

	public AttributeVO getSelectedAttribute() {
		return (AttributeVO) getSelectedItem();
	}

}
