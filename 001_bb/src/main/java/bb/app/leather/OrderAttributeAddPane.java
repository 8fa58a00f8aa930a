/*
 * Builds a label-and-input form for the attributes of one order type and reads the entered values
 * back, keyed by attribute id. setOrderType rebuilds the visible rows and the components map
 * together. It uses a combo box for enumerable attributes and a text field for the rest.
 * getAttributeValues walks that map, so it reflects only the last type set.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import calralia.swing.LabelValueLayout;

public class OrderAttributeAddPane extends JPanel {
    /**
     * Maps each attribute id to its input component; kept in step with the children added by
     * setOrderType and the only source getAttributeValues reads.
     */
    private HashMap<Integer, JComponent> components = new HashMap<Integer, JComponent>();

    public OrderAttributeAddPane() {
        setLayout(new LabelValueLayout(10, 2, false));
    }

    public void setOrderType(OrderTypeVO type) {
        removeAll();
        components.clear();
        // The pane stays hidden until at least one attribute row is added, so a type with no
        // attributes leaves it invisible.
        setVisible(false);
        // A null type just clears the form, after which getAttributeValues returns an empty map.
        if (type == null) {
            revalidate();
            return;
        }

        try {
            Collection<AttributeVO> attributes = AppUtil.findOrderTypeAttributes(type.getId());
            for (AttributeVO attrVO : attributes) {
                add(new JLabel(attrVO.getName() + ":"));
                if (attrVO.isEnumerable()) {
                    AttributeValueComboBox cbValues = new AttributeValueComboBox(attrVO.getId());
                    add(cbValues);
                    components.put(attrVO.getId(), cbValues);
                } else {
                    JTextField txtInput = new JTextField();
                    add(txtInput);
                    components.put(attrVO.getId(), txtInput);
                }
                setVisible(true);
            }
        } catch (ServerActionException ex) {
            // Rows added before a server error stay in place, and the error is shown relative to
            // this pane.
            ClientUtil.showException(this, ex);
        }
        // Needed after removeAll and add so the layout picks up the new rows.
        revalidate();
    }

    public HashMap<Integer, String> getAttributeValues() {
        HashMap<Integer, String> values = new HashMap<Integer, String>();

        Set<Integer> keys = components.keySet();

        for (Integer attributeID : keys) {
            JComponent component = components.get(attributeID);
            if (component instanceof JTextField) {
                // Text is trimmed, so blank input yields "" rather than null.
                values.put(attributeID, ((JTextField) component).getText().trim());
            }
            if (component instanceof JComboBox) {
                JComboBox combo = (JComboBox) component;
                // With nothing selected the id is still put in the map, with a null value.
                String value = null;
                if (combo.getSelectedItem() != null) {
                    Object item = combo.getSelectedItem();
                    // AttributeValueVO items contribute their stored value; any other item falls
                    // back to its toString text.
                    if (item instanceof AttributeValueVO) {
                        value = ((AttributeValueVO) item).getValue();
                    } else {
                        value = combo.getSelectedItem().toString();
                    }
                }
                values.put(attributeID, value);
            }
        }
        return values;
    }
}
