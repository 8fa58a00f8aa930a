/*
 * Combo box of the values of one attribute, loaded from the server at construction and shown by
 * their value text. Unlike AttributeComboBox, no leading null item is added, so it holds only the
 * values the server returns.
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
 * A combo box list values of an attribute
 */
public class AttributeValueComboBox extends JComboBox {

	public AttributeValueComboBox(int attributeID) {
		try {
			// attributeID is passed unchanged to findAttributeValues. On a server error the error
			// is shown and the box stays empty.
			Collection<AttributeValueVO> data = AppUtil.findAttributeValues(attributeID);
			for (AttributeValueVO vo : data) {
				addItem(vo);
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}

		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) {
					AttributeValueVO vo = (AttributeValueVO) value;
					setText(vo.getValue());
				} else {
					// A null value reaches the renderer when the box is empty or nothing is
					// selected. The single space keeps the row's height.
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
