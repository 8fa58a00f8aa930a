package calralia.list;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import calralia.CalraLiaUtil;
import calralia.Element;

/**
 * Draws an item of a {@link TList}: the element's icon (when the list shows icons) and its label.
 * Subclasses call this first and then adjust the label; the value they get is the element.
 */
public class TListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final TList list;

	public TListCellRenderer(TList list) {
		this.list = list;
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Element element = value instanceof Element ? (Element) value : null;
		// A value that is not an element is shown as it is, without icon or tooltip.
		Object text = element == null ? value : this.list.getElementLabel(element);
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		// Set after the super call, which resets the icon for values that are not icons.
		setIcon(element != null && this.list.isIconVisible() ? CalraLiaUtil.getIcon(element.getIcon()) : null);
		// The list takes each item's tooltip from this component.
		setToolTipText(element == null ? null : element.getToolTipText());
		return this;
	}
}
