/*
 * Lists orders fetched from the server for an optional order type id and status list, behind a
 * leading null entry that means no order. The renderer builds a one-line summary per order.
 * setSelectedOrderID and getSelectedOrder let callers select and read orders by id.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class OrderComboBox extends JComboBox {

    public OrderComboBox() {
        // Passes null for both the type and the status filter to the same loading path.
        this(null, null);
    }

    public OrderComboBox(String orderTypeID, String[] statuses) {
        setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                OrderVO vo = (OrderVO) value;
                if (vo != null) {
                    // Shows the order id and name, the part number and name, then the quantity
                    // with no decimals and the unit, e.g. "A1 - Spring - P7: Strap - 12 m"; the
                    // tooltip repeats it so long entries can be read in full.
                    String text = vo.getOrderId() + " - " + vo.getOrderName();
                    text = text + " - " + vo.getPart().getPartNumber() + ": " + vo.getPart().getName();
                    text = text + " - " + ClientUtil.getNumberString(vo.getQuantity(), 0) + " " + vo.getPart().getUnit();
                    setText(text);
                    setToolTipText(text);
                } else {
                    // A single space rather than empty text keeps the null row at a normal text
                    // height.
                    setText(" ");
                }

                return this;
            }
        });

        loadData(orderTypeID, statuses);
    }

    public void loadData(String orderTypeID, String[] statuses) {
        // Existing items are cleared first, so a reload replaces the list; if the query fails, the
        // list is left empty, without even the null entry.
        removeAllItems();
        try {
            // Sort code 1 matches the product-number choice of OrderByComboBox; first index 0 with
            // Integer.MAX_VALUE as the length asks for every matching order.
            Collection<OrderVO> orders = AppUtil.findOrders(
                    null,
                    orderTypeID, statuses,
                    null,
                    null, null,
                    1,
                    0, Integer.MAX_VALUE);
            // Added first so index 0 stands for no order; setSelectedOrderID skips it.
            addItem(null);
            for (OrderVO order : orders) {
                addItem(order);
            }
        } catch (ServerActionException ex) {
            ClientUtil.showException(ex);
        }
    }

    public void setSelectedOrderID(String id) {
        for (int i = 0; i < getItemCount(); i++) {
            OrderVO type = (OrderVO) getItemAt(i);
            // Case is ignored and the first match wins; if no id matches, the current selection is
            // left as it was.
            if (type != null && type.getOrderId().equalsIgnoreCase(id)) {
                this.setSelectedIndex(i);
                return;
            }
        }
    }

    /**
     * Returns null when the leading blank entry is selected.
     */
    public OrderVO getSelectedOrder() {
        return (OrderVO) getSelectedItem();
    }
}
