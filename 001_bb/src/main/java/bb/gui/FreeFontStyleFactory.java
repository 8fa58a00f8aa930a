package bb.gui;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the default fonts for a language code. The names are fonts installed on this computer:
 * for Chinese the first CJK font found, for English the logical font "Dialog".
 */
public class FreeFontStyleFactory {
	private static final String[] CN_FONTS = { "Microsoft YaHei", "SimSun", "Noto Sans CJK SC",
			"WenQuanYi Micro Hei", "AR PL UMing CN", "PingFang SC" };

	private static final String EN_FONT = "Dialog";

	private static final Map<String, IFreeFontStyle> styles = new HashMap<String, IFreeFontStyle>();

	private FreeFontStyleFactory() {
	}

	public static synchronized IFreeFontStyle getInstance(String languageCode) {
		// Lower-cased so "ZH_cn" and "zh_CN" share one entry; a null code shares the entry of an
		// empty one.
		String key = languageCode == null ? "" : languageCode.toLowerCase();
		IFreeFontStyle style = styles.get(key);
		if (style == null) {
			// When none of the CJK fonts is installed, Chinese also gets "Dialog".
			final String cnFont = findInstalled(CN_FONTS, EN_FONT);
			// A Chinese user gets the CJK font for Latin text too, so both scripts match.
			final String enFont = key.contains("zh") ? cnFont : EN_FONT;
			style = new IFreeFontStyle() {
				public String getCnDefaultFontName() {
					return cnFont;
				}

				public String getEnDefaultFontName() {
					return enFont;
				}
			};
			// Cached per code for the life of the program, so fonts installed later are not picked
			// up.
			styles.put(key, style);
		}
		return style;
	}

	private static String findInstalled(String[] names, String fallback) {
		// Family names must match exactly, case included.
		List<String> installed = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames());
		for (String name : names) {
			if (installed.contains(name))
				return name;
		}
		return fallback;
	}
}
