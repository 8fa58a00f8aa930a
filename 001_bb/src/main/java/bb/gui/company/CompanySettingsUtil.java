package bb.gui.company;

import bb.common.CompanyVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import free.AppI18nHelper;

/**
 * The texts of the company settings, the point of sale and its reports, and the company
 * settings that screens ask for. The texts are read from the bundle
 * /bb/gui/company/i18n_&lt;locale&gt;.properties; a missing key shows as itself.
 */
public class CompanySettingsUtil {
	/**
	 * One helper for the whole class, created when the class loads.
	 */
	private static final AppI18nHelper i18n = new AppI18nHelper("/bb/gui/company/i18n");

	private CompanySettingsUtil() {
	}

	public static String getString(String key) {
		return i18n.getString(key);
	}

	/**
	 * The text with its {0} filled in.
	 */
	public static String getString(String key, Object arg) {
		// The single argument is wrapped in an array so that it fills {0}.
		return i18n.getString(key, new Object[] { arg });
	}

	/**
	 * The text with {0}, {1}, ... filled in (MessageFormat).
	 */
	public static String getString(String key, Object[] args) {
		return i18n.getString(key, args);
	}

	/** Decimals of prices when the company sets none or its settings cannot be read. */
	private static final int DEFAULT_DECIMAL_LENGTH = 2;

	/**
	 * Nothing is cached in this class, so every setting below goes through this call.
	 */
	private static CompanyVO getCompanySettings() throws ServerActionException {
		return CompanySettingServerActionManager.getInstance().getCompanySettings();
	}

	/**
	 * Whether the company keeps tracking numbers of received and shipped parts. False when the
	 * settings cannot be read (the error is shown).
	 */
	public static boolean isEnableTracking() {
		try {
			return getCompanySettings().isEnableTracking();
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			// When the settings cannot be read, tracking counts as off, so callers never see the
			// error.
			return false;
		}
	}

	/**
	 * Whether customer and vendor addresses are kept apart (app property "SeparateCVAddress" is
	 * "true"). False when it cannot be read (the error is shown over the component).
	 */
	public static boolean isSeparateCVAddress(java.awt.Component parent) {
		try {
			// Only "true", in any letter case, gives true. A missing (null) or any other value
			// counts as false.
			return "true".equalsIgnoreCase(CompanySettingServerActionManager.getInstance().getAppProperty(
					"SeparateCVAddress"));
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
			return false;
		}
	}

	/**
	 * The decimals that the company keeps for prices, e.g. 4 for 1.2345.
	 */
	public static int getDecimalLength() {
		try {
			Integer length = getCompanySettings().getDecimalLength();
			// A company without a decimal length gets 2. A read error also gives 2, so callers
			// always get a number.
			return length == null ? DEFAULT_DECIMAL_LENGTH : length.intValue();
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			return DEFAULT_DECIMAL_LENGTH;
		}
	}
}
