/*
 * Combo box listing every order type, loaded once from AppUtil in the constructor, with a leading
 * null entry that renders as a blank row. Other entries render as "id - name". If loading throws,
 * the exception is shown and the box stays empty, without even the null entry. Selection by id
 * works by scanning items and comparing ids.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class OrderTypeComboBox extends JComboBox
{

    public OrderTypeComboBox()
    {
        try
        {
            Collection<OrderTypeVO> data = loadData();
            // The null entry lets the user pick "no order type"; setSelectedOrderType(null)
            // selects it.
            addItem(null);
            for (OrderTypeVO vo: data)
            {
                addItem(vo);
            }
        }
        catch (ServerActionException e)
        {
            ClientUtil.showException(e);
        }
        setRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null)
                {
                    OrderTypeVO vo = (OrderTypeVO) value;
                    setText(vo.getId() + " - " + vo.getName());
                }else{
                    // The null entry shows a single space rather than the default rendering of
                    // null.
                    setText(" ");
                }
                return this;
            }
        });
    }

    /**
     * Protected, so a subclass can override it to supply a different set of order types.
     */
    protected Collection<OrderTypeVO> loadData() throws ServerActionException
    {
        return AppUtil.findAllOrderType();
    }

    public void setSelectedOrderType(String id)
    {
        if(id == null){
            setSelectedItem(null);
        }else{
            // The loop does not stop at the first hit, so with duplicate ids the last match is
            // selected. With no match the selection is left as it was.
            for (int i = 0; i < this.getItemCount(); i++)
            {
                OrderTypeVO vo = (OrderTypeVO) this.getItemAt(i);
                if (vo != null && vo.getId().equals(id))
                {
                    setSelectedIndex(i);
                }
            }
        }
    }

    public OrderTypeVO getSelectedOrderType()
    {
        return (OrderTypeVO) this.getSelectedItem();
    }
}
