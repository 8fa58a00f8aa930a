/*
 * Quantity cell editor that starts on one click, shows the current value with two decimals and the
 * caret at the end, and returns numeric input as a BigDecimal rounded half-up to scale 4.
 * getTableCellEditorComponent records the starting value, and getCellEditorValue returns it when
 * the entered text is not numeric.
 */
package pos.swing;

import bb.gui.ClientUtil;
import bb.gui.base.BB2BigDecimalEditor;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.JTextField;

import pos.PosUtil;

public class PosQuantityEditor extends BB2BigDecimalEditor {
    /**
     * Value the cell held when editing began; returned for non-numeric input.
     */
    private Object oldValue = null;

    public PosQuantityEditor() {
        super("false");
        // Editing begins on the first click instead of needing more.
        clickCountToStart = 1;
        editorComponent.addKeyListener(PosUtil.getEditorKeyAdapter(this));
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean arg2, int arg3, int arg4) {
        Component comp = super.getTableCellEditorComponent(table, value, arg2, arg3, arg4);
        JTextField editor = null;
        if (comp instanceof JTextField) {
            editor = (JTextField) comp;
        }
        oldValue = value;
        editor.setText(ClientUtil.getNumberStringWithTwoZero(editor.getText()));
        editor.requestFocus();
        // The caret is placed at the end, so typed digits append to the shown value.
        editor.setCaretPosition(editor.getText().length());
        return editor;
    }

    public Object getCellEditorValue() {
        Object value = super.getCellEditorValue();
        if (value != null && ClientUtil.isDoubleDigit(value.toString(), false)) {
            if (value instanceof BigDecimal) {
                // Example: 2.5 becomes 2.5000, and 1.23456 becomes 1.2346.
                return ((BigDecimal) value).setScale(4, BigDecimal.ROUND_HALF_UP);
            } else {
                try {
                    // Non-BigDecimal values are rebuilt from their string through
                    // ClientUtil.getStringNumber; if that fails, the raw value is returned
                    // unchanged.
                    return new BigDecimal(ClientUtil.getStringNumber(value.toString())).setScale(4, BigDecimal.ROUND_HALF_UP);
                } catch (Exception e) {
                    return value;
                }
            }
        } else {
            return oldValue;
        }
    }

    protected boolean validate() {
        return false;
    }
}
