/*
 * Renders a map cell as a comma-separated list of "key: quantity" pairs, in the map's iteration
 * order, also used as the tooltip. A value that is not a map falls back to the plain left-aligned
 * text.
 */
package bb.gui.swing.renderer;

import bb.gui.ClientUtil;
import bb.gui.swing.LeftRenderer;

import java.util.Map;

/**
 * Shows a map of names to quantities (locations, tracking numbers) as "A1: 5, B2: 3".
 */
public class MapRenderer extends LeftRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		if (!(value instanceof Map)) {
			super.setValue(value);
			return;
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
			if (text.length() > 0)
				text.append(", ");
			Object qty = entry.getValue();
			// Number quantities are formatted by ClientUtil.getNumberString, and any other value
			// by String.valueOf, so null shows as "null".
			text.append(entry.getKey()).append(": ")
					.append(qty instanceof Number ? ClientUtil.getNumberString((Number) qty) : String.valueOf(qty));
		}
		setText(text.toString());
		// An empty map shows blank text and no tooltip.
		setToolTipText(text.length() == 0 ? null : text.toString());
	}
}
