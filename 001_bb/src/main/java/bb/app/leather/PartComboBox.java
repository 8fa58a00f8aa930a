/*
 * Lists parts in a combo box and exposes them by part number, with a blank first entry meaning no
 * part. Loading runs once in the constructor and again whenever loadData is called.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class PartComboBox extends JComboBox {
  public PartComboBox() {
    // Items are loaded before the renderer is set; the renderer only formats items, so this order
    // changes nothing about which parts are listed.
    this.loadData();

    // setting default cell renderer
    this.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value,
          int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected,
            cellHasFocus);

        if (value != null) {
          PartVO vo = (PartVO) value;
          setText(vo.getPartNumber() + " - " + vo.getName());
        }
        else {
          // A single space instead of an empty string keeps the blank row at normal height.
          setText(" "); // to show comboBox even value is null
        }

        return this;
      }
    });
  }

  public void loadData() {
    // Passes a null filter straight through to the overload.
    this.loadData(null); // get all part;
  }

  public void loadData(Boolean consumable) {
    this.removeAllItems();
    // The null entry always comes first, so index 0 is the no-part choice and clearing the
    // selection is possible.
    this.addItem(null);

    try {
      Collection<PartVO> data = AppUtil.findAllPart(consumable);
      Iterator i = data.iterator();
      while (i.hasNext()) {
        PartVO vo = (PartVO) i.next();
        this.addItem(vo);
      }
    }
    catch (ServerActionException e) {
      // The exception comes from findAllPart before any part is added, so the box is left holding
      // only the null entry.
      ClientUtil.showException(e);
    }
  }

  public void setSelectedPart(String pn) {
    if (pn==null) {
      this.setSelectedItem(null);
    }
    else {
      // The loop does not stop at a match, so with duplicate part numbers the last one is chosen,
      // and with no match the selection stays as it was.
      for (int i = 0; i < getItemCount(); i++) {
        PartVO vo = (PartVO) this.getItemAt(i);
        if (vo != null && vo.getPartNumber().equals(pn)) {
          this.setSelectedIndex(i);
        }
      }
    }
  }

  public PartVO getSelectedPart() {
    return (PartVO) this.getSelectedItem();
  }
}
