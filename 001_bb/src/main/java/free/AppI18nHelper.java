/*
 * Loads per-locale message bundles from classpath property files named after a base file and
 * caches each bundle by Locale, then looks up strings by key. The getString overloads without a
 * locale use ClientContext.getLocale(), and the array form formats the text with MessageFormat. A
 * locale whose file cannot be read falls back to the ClientConst.DEFAULT_LOCALE bundle, and a
 * missing key yields the trimmed key.
 */
package free;

import bb.gui.ClientConst;
import bb.gui.ClientContext;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class AppI18nHelper {

	/**
	 * Cache of loaded bundles; a locale that failed to load is never stored here, so each lookup
	 * for it retries the file before falling back.
	 */
	private Hashtable<Locale, ResourceBundle> localeBundles = new Hashtable<Locale, ResourceBundle>();

	private String filename = null;

	/**
	 * 
	 * @param filename
	 *            message file without the suffix: _zh_CN.properties
	 */
	public AppI18nHelper(String filename) {
		// The name is stored before the check, and a blank name such as "  " is rejected with a
		// NullPointerException, not only null.
		this.filename = filename;
		if (filename == null || filename.trim().isEmpty())
			throw new NullPointerException("i18n resource file name can't be null.");
	}

	private ResourceBundle getBundle(Locale locale) {
		ResourceBundle bundle = localeBundles.get(locale);
		if (bundle == null) {
			String bundleName = filename;
			// Example: base "msg" with locale zh_CN gives "msg_zh_CN.properties", and Locale.ROOT
			// gives "msg.properties"; Class.getResourceAsStream resolves a name without a leading
			// slash against this class's package.
			if (locale != Locale.ROOT)
				bundleName += "_" + locale.toString() + ".properties";
			else
				bundleName += ".properties";

			try {
				// 使用本地资源文件
				bundle = new PropertyResourceBundle(this.getClass().getResourceAsStream(bundleName));
				localeBundles.put(locale, bundle);
			} catch (Exception ex) {
				ex.printStackTrace();
				// The fallback recursion ends after one step, because the default locale either
				// loads or throws MissingResourceException, which the getString methods catch.
				if (locale.equals(ClientConst.DEFAULT_LOCALE))
					throw new MissingResourceException("i18n resource file not found: " + bundleName, filename, "");
				return getBundle(ClientConst.DEFAULT_LOCALE);
			}
			localeBundles.put(locale, bundle);
		}
		return bundle;
	}

	public String getString(String key) {
		return getString(key, ClientContext.getLocale());
	}

	public String getString(String key, Locale locale) {
		// A missing key or bundle returns the trimmed key itself, so the UI shows the key rather
		// than failing.
		String result = key.trim();
		try {
			ResourceBundle bundle = getBundle(locale);
			result = getStringImpl(bundle, key.trim());
		} catch (MissingResourceException ex) {
			System.out.println("missing i18n key(filename='" + filename + "'): " + key);
		}
		return result;
	}

	public String getString(String key, String arg) {
		return getString(key, new String[] { arg });
	}

	public String getString(String key, Object[] args) {
		return getString(key, args, ClientContext.getLocale());
	}

	/**
	 * A null key returns null; with null or empty args the raw text is returned unformatted, and a
	 * missing key returns the trimmed key without applying args.
	 */
	public String getString(String key, Object[] args, Locale locale) {
		if (key == null)
			return null;
		String result = key.trim();
		try {
			ResourceBundle bundle = getBundle(locale);
			result = getStringImpl(bundle, key.trim());
			if (args != null && args.length > 0)
				result = MessageFormat.format(result, args);
		} catch (MissingResourceException ex) {
			System.out.println("missing i18n key: " + key);
		}
		return result;
	}

	private String getStringImpl(ResourceBundle bundle, String key) {
		String value = bundle.getString(key);
		return value;
	}
}
