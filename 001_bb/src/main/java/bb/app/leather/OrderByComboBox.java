/*
 * Offers three sort choices stored as the integer codes 1, 2 and 3. The renderer labels them: 1
 * sorts by product number, 2 by order number and 3 by date.
 */
package bb.app.leather;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class OrderByComboBox extends JComboBox {

    public OrderByComboBox() {
        addItem(new Integer(1));
        addItem(new Integer(2));
        addItem(new Integer(3));
        setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Assumes every item is a non-null Integer, as only the three codes above are ever
                // added.
                int orderBy = ((Integer) value).intValue();
                if (orderBy == 3) {
                    setText("Order By Date");
                }
                if (orderBy == 1) {
                    setText("Order By Product #");
                }
                if (orderBy == 2) {
                    setText("Order By Order #");
                }
                return this;
            }
        });
    }

    /**
     * Returns the raw code, e.g. 2 when "Order By Order #" is selected; OrderListUI passes it to
     * the order query as the sort argument.
     */
    public int getSelectedOrderBy() {
        return ((Integer) getSelectedItem()).intValue();
    }
}
