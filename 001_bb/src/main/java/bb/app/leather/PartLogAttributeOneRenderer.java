/*
 * Renders a part log table cell as a right-aligned whole number taken from the row's PartLogVO.
 * The attribute key is read from the column name, and negative values are shown in red as their
 * absolute value.
 */
package bb.app.leather;

import bb.gui.ClientUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import calralia.Element;

public class PartLogAttributeOneRenderer extends RightRenderer {
  public PartLogAttributeOneRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {

    super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
        row, column);

    HyperElementTable elementTable = (HyperElementTable) table;
    Element element = elementTable.getElementByRowIndex(row);
    Object userObject = element.getUserObject();

    // Clears text left from an earlier cell, so rows without a PartLogVO or without a number
    // render empty.
    setText("");

    if (userObject instanceof PartLogVO) {
      PartLogVO vo = (PartLogVO) userObject;
      String columnName = elementTable.getColumnByIndex(column).getName();
      // Takes everything after "text:" as the key; a column named "text:12" gives the key "12".
      String key = columnName.substring(columnName.indexOf("text:") + 5);
      Integer number = vo.getAttributeNumber(key);
      setForeground(Color.black);
      if (number != null) {
        String color = "black";
        if (number.intValue() < 0) {
          // The sign is shown only by colour: -250 is drawn in red as 250 because Math.abs is
          // applied below.
          color = "red";
        }
        String text = "<html><right><font color='" + color + "'>";
        text += ClientUtil.getNumberString(Integer.valueOf(Math.abs(number.intValue())), 0);
        setText(text);
      }
    }

    return this;
  }
}
