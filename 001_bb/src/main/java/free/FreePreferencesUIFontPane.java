/*
 * Preferences page with a font-name list, a size list and a sample label; any selection change in
 * either list redraws the sample through updateFont. apply stores the name and size in client
 * properties and FreeUtil, flags that a re-login is needed, then refreshes the look and feel of
 * the login and main windows. reset selects the default font for the current language and size 12.
 */
package free;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.FreeFontStyleFactory;
import bb.gui.IFreeFontStyle;
import bb.gui.base.PreferencesPane;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FreePreferencesUIFontPane extends JPanel implements PreferencesPane {

	JList listFontName = new JList(ClientUtil.getAllFontNames());

	int fontStyle = Font.PLAIN;
	JLabel lbPreview = new JLabel(BB2Translator.getString("PreferencesUIDisplayPane.AaBbYyZz123"), JLabel.CENTER);

	/**
	 * Sizes are strings, so saved sizes are matched against them as text.
	 */
	String[] sizes = { "8", "9", "10", "11", "12", "14", "16", "18" };
	JList listFontSize = new JList(sizes);

	public FreePreferencesUIFontPane() {
		this.setLayout(new BorderLayout());

		// 字体大小
		listFontSize.setSelectedIndex(0);
		// The int size is turned into text to match an entry; index 0 is selected first so the
		// list starts with a selection.
		listFontSize.setSelectedValue(FreeUtil.getFontSize() + "", true);
		// Added after the initial size selection, so setup does not call updateFont before any
		// font name is selected.
		listFontSize.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateFont();
			}
		});
		listFontSize.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listFontSizeScroll = new JScrollPane(listFontSize);
		listFontSizeScroll.setPreferredSize(new Dimension(100, 100));
		this.add(listFontSizeScroll, BorderLayout.EAST);

		lbPreview.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		add(new JScrollPane(listFontName), BorderLayout.CENTER);
		add(lbPreview, BorderLayout.SOUTH);

		// Added before the saved name is selected, so that selection fires updateFont and the
		// sample shows the saved font and size.
		listFontName.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateFont();
			}
		});

		String fontName = ClientUtil.getClientProperty(FreeUtil.MY_FONT_NAME_KEY);
		if (fontName != null)
			listFontName.setSelectedValue(fontName, true);
		else
			listFontName.setSelectedValue(FreeUtil.getFontName(), true);
		// Uses the stored property value, not the FreeUtil fallback, at the size of FreeUtil's
		// 12-point plain font.
		Font font = new Font(fontName, fontStyle, FreeUtil.getFont12Plain().getSize());
		listFontName.setFont(font);

		// 应用本地化国际化配置
		ClientUtil.setupWindow(this);
	}

	private void updateFont() {
		// Example: "Arial" with size "14" gives an Arial plain 14 font on the sample label.
		String fontName = listFontName.getSelectedValue().toString();
		int fontSize = Integer.valueOf(listFontSize.getSelectedValue().toString());
		Font font = new Font(fontName, fontStyle, fontSize);
		lbPreview.setFont(font);
	}

	@Override
	public boolean apply() {
		String fontName = (String) listFontName.getSelectedValue();
		// 标记需要重新登录, 并将字体存入客户端配置
		this.putClientProperty("NeedReLogin", true);
		ClientUtil.saveClientProperty(FreeUtil.MY_FONT_NAME_KEY, fontName);

		int fontSize = Integer.valueOf(listFontSize.getSelectedValue().toString());
		// Size goes into FreeUtil and client properties before the look-and-feel and component
		// refreshes below run.
		FreeUtil.setFontSize(fontSize);
		ClientUtil.saveClientProperty(FreeUtil.MY_FONT_SIZE, fontSize + "");

		ClientUtil.setupLookAndFeel();
		ClientUtil.updateComponentTreeFont(LoginUI.getInstance(), ClientContext.getLocale());
		LoginUI.getInstance().revalidate();

		SwingUtilities.updateComponentTreeUI(AbstractMainUI.getInstance());

		return true;
	}

	@Override
	public void reset() {
		String languageCode = ClientContext.getLanguageCode();

		IFreeFontStyle style = FreeFontStyleFactory.getInstance(languageCode);

		String fontName = null;
		// Any language code containing "zh", in any case, uses the Chinese default font; all other
		// codes use the English one.
		if (languageCode.toLowerCase().contains("zh")) {
			fontName = style.getCnDefaultFontName();
		} else {
			fontName = style.getEnDefaultFontName();
		}
		// 还原字体为当前语言的默认字体
		listFontName.setSelectedValue(fontName, true);

		// 还原字体大小为12
		listFontSize.setSelectedValue("12", true);
	}

}
