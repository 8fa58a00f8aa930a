/*
 * Filter box for the consumable flag of products, with three items: null for all products, then
 * TRUE and FALSE. A renderer gives each item its caption, and the two accessors move the selection
 * in and out as a Boolean, with null standing for all products.
 */
package bb.app.leather;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Filter on the consumable flag of products: the items are null (all products), TRUE and FALSE.
 */
public class ConsumableComboBox extends JComboBox {

    public ConsumableComboBox() {
        // Null is added first, so a new box starts on All Products.
        addItem(null);
        addItem(Boolean.TRUE);
        addItem(Boolean.FALSE);
        setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The super call sets the list's colours and the selection look; only the text is
                // then replaced.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value == null) {
                    setText("All Products");
                } else if (((Boolean) value).booleanValue()) {
                    setText("Consumable Products");
                } else {
                    setText("Non-consumable Products");
                }
                return this;
            }
        });
    }

    /**
     * Null selects all products.
     */
    public void setSelectedConsumable(Boolean consumable) {
        setSelectedItem(consumable);
    }

    /**
     * Null means all products.
     */
    public Boolean getSelectedConsumable() {
        // Each item is null or a Boolean, so the cast holds for every item the box holds.
        return (Boolean) getSelectedItem();
    }
}
