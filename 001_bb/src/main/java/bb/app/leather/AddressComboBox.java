/*
 * Lists the addresses of one type and category in a combo box with a blank first entry, shows each
 * as its id and name, and lets callers select an entry by address id. loadData can be called again
 * to switch the list, as the order dialog does when the order type changes.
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
 * A combobox to select an address.
 */
public class AddressComboBox extends JComboBox
{

    public AddressComboBox(String type, String category)
    {
        loadData(type, category);
        // Items are AddressVO objects or null; each address shows as "id - name", and the blank
        // entry shows as a single space.
        setRenderer(new DefaultListCellRenderer()
        {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null)
                {
                    AddressVO vo = (AddressVO) value;
                    setText(vo.getId() + " - " + vo.getName());
                }
                else
                {
                    setText(" ");
                }
                return this;
            }
        });
    }

    public void loadData(String type, String category)
    {
        // The list is cleared first, so when the lookup fails the box is left empty, without even
        // the blank entry.
        removeAllItems();
        try
        {
            Collection<AddressVO> data = AppUtil.findAllAddress(type, category);
            // The null first entry lets the user choose no address.
            addItem(null);
            for (AddressVO vo : data)
                addItem(vo);
        }
        catch (ServerActionException e)
        {
            ClientUtil.showException(e);
        }
    }

    public void setSelectedAddress(String id)
    {
        if (id == null)
        {
            setSelectedItem(null);
        }
        else
        {
            // Selects the entry whose id matches; when none matches, the current selection is left
            // as it was.
            for (int i = 0; i < getItemCount(); i++)
            {
                AddressVO vo = (AddressVO) getItemAt(i);
                if (vo != null && vo.getId().equals(id))
                    setSelectedIndex(i);
            }
        }
    }

    public AddressVO getSelectedAddress()
    {
        return (AddressVO) getSelectedItem();
    }

}
