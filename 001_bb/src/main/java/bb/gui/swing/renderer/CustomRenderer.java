package bb.gui.swing.renderer;

import bb.gui.swing.ActionRenderer;

/**
 * A link renderer whose click action gets the row's value object instead of the cell's value.
 */
public interface CustomRenderer extends ActionRenderer {
}
