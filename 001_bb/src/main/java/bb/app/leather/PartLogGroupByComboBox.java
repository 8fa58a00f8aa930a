/*
 * Offers two grouping labels, switching the second between supplier and customer while keeping the
 * selected position.
 */
package bb.app.leather;

import javax.swing.JComboBox;

public class PartLogGroupByComboBox extends JComboBox {
  public PartLogGroupByComboBox() {
    this.useSupplier();
    // useSupplier ran on an empty box, restoring index -1, which clears the selection, so the
    // first entry is selected explicitly.
    this.setSelectedIndex(0);
  }

  public void useSupplier() {
    // The index is saved before the items are replaced, so a selected second entry stays selected
    // after the switch.
    int index = this.getSelectedIndex();
    this.removeAllItems();
    this.addItem("Group by Order #");
    this.addItem("Group by Supplier");
    this.setSelectedIndex(index);
  }

  public void useCustomer() {
    int index = this.getSelectedIndex();
    this.removeAllItems();
    this.addItem("Group by Order #");
    this.addItem("Group by Customer");
    this.setSelectedIndex(index);
  }

  public String getSelectedGroupBy() {
    return this.getSelectedItem().toString();
  }

}
