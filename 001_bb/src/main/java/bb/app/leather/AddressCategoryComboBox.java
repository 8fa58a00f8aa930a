package bb.app.leather;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Category of a supplier or customer: blank (none), P (product supplier) or C (chemical supplier).
 */
public class AddressCategoryComboBox extends JComboBox {

	public AddressCategoryComboBox() {
		addItem("");
		addItem(AppUtil.ADDRESS_CATEGORY_PRODUCT_VENDOR);
		addItem(AppUtil.ADDRESS_CATEGORY_CHEMICAL_VENDOR);
		setRenderer(new DefaultListCellRenderer() {

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// A null item renders as blank.
				String text = value == null ? "" : AppUtil.getAddressCategoryDescription((String) value);
				// An empty text is replaced by a space so the blank item keeps a normal row
				// height.
				setText(text.length() == 0 ? " " : text);
				return this;
			}
		});
	}

	/**
	 * Null or an unknown code selects the blank item.
	 */
	public void setSelectedCategory(String category) {
		// Reset first: a non-editable combo box ignores an unknown item, which then leaves the
		// blank item selected.
		setSelectedIndex(0);
		// Trimmed and upper-cased, so " p" selects P.
		setSelectedItem(category == null ? "" : category.trim().toUpperCase());
		if (getSelectedIndex() < 0) {
			setSelectedIndex(0);
		}
	}

	/**
	 * The code, "" for none.
	 */
	public String getSelectedCategory() {
		Object item = getSelectedItem();
		return item == null ? "" : (String) item;
	}
}
