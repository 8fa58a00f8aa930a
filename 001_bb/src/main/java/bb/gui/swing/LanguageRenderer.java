package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a language code (as "en_US") by the name of its language.
 */
public class LanguageRenderer extends LeftRenderer {
	private static final long serialVersionUID = 1L;

	protected void setValue(Object value) {
		// A blank or non-string value falls back to LeftRenderer's text.
		if (value instanceof String && !((String) value).trim().isEmpty())
			setText(ClientUtil.getLocaleDisplayNameByCode(((String) value).trim()));
		else
			super.setValue(value);
	}
}
