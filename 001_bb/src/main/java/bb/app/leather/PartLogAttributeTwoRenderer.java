/*
 * Renders a part log cell as the row's second attribute, showing its name in brackets and then its
 * value. Rows without a PartLogVO or without a value are left blank.
 */
package bb.app.leather;

import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;

import calralia.Element;

public class PartLogAttributeTwoRenderer extends LeftRenderer {
  public PartLogAttributeTwoRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                        row, column);

    HyperElementTable t = (HyperElementTable)table;
    Element element = t.getElementByRowIndex(row);
    Object userObject = element.getUserObject();

    // Resets text from an earlier cell, since one renderer instance draws every cell in the
    // column.
    setText("");

    if (userObject instanceof PartLogVO) {
      PartLogVO vo = (PartLogVO)userObject;
      if (vo.getAttributeTwoValue() != null) {
        String color = "gray";
        // The bracketed name turns white on selected rows, while the value stays black either way.
        if (isSelected) color = "white";

        String text = "<html><font color=" + color + ">[" + vo.getAttributeTwoName() +
            "] <font color=black>"
            + vo.getAttributeTwoValue();
        setText(text);
      }
    }

    return this;
  }
}
