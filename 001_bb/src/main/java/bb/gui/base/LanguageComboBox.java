package bb.gui.base;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import bb.gui.ClientConst;

/**
 * A choice of the languages the client has texts in (English, Chinese), items being their
 * locales, shown by the text "LanguageComboBox.&lt;language code&gt;".
 */
public class LanguageComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	public LanguageComboBox() {
		super(new Object[] { ClientConst.DEFAULT_LOCALE, ClientConst.CHINESE_LOCALE });
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
					boolean focus) {
				// The label is looked up by language code only, so any country part of a locale is
				// ignored. Items that are not locales render blank.
				String text = value instanceof Locale
						? GeneralUtil.getString("LanguageComboBox." + ((Locale) value).getLanguage())
						: "";
				return super.getListCellRendererComponent(list, text, index, selected, focus);
			}
		});
	}

	/** Chooses the language of the locale (a locale such as "en" chooses English). */
	public void setSelectedItem(Object item) {
		// Matching by language lets a locale with a country, such as zh_CN, choose the Chinese
		// item. An item with no match falls through to the plain setter.
		if (item instanceof Locale) {
			for (int i = 0; i < getItemCount(); i++) {
				if (((Locale) getItemAt(i)).getLanguage().equals(((Locale) item).getLanguage())) {
					super.setSelectedItem(getItemAt(i));
					return;
				}
			}
		}
		super.setSelectedItem(item);
	}

	public void setSelectedLocal(Locale locale) {
		setSelectedItem(locale);
	}

	public Locale getSelectedLocale() {
		return (Locale) getSelectedItem();
	}

	/** The language code of the choice, e.g. "en"; "" for none. */
	public String getSelectedLanguageCode() {
		Locale locale = getSelectedLocale();
		// With nothing chosen the result is "", never null.
		return locale == null ? "" : locale.getLanguage();
	}
}
