/*
 * Looks up localized strings for the M2 package in an i18n resource path next to this class. Every
 * getString overload passes its arguments straight through to one shared AppI18nHelper.
 */
package bb.app.m2;

import free.AppI18nHelper;

import java.util.Locale;

public class M2Util {
    /**
     * The static initializer calls getBasePath, so the resource root is fixed once, when the class
     * loads.
     */
    private final static AppI18nHelper i18n = new AppI18nHelper(getBasePath() + "/i18n");

    private static String getBasePath() {
        // For bb.app.m2.M2Util the dots become slashes, giving bb/app/m2/M2Util. Cutting at the
        // last slash gives /bb/app/m2, so the helper's root becomes /bb/app/m2/i18n.
        String path = M2Util.class.getName().replace(".", "/");
        path = path.substring(0, path.lastIndexOf("/"));
        return "/" + path;
    }

    public static String getString(String key) {
        return i18n.getString(key);
    }

    public static String getString(String key, Locale locale) {
        return i18n.getString(key, locale);
    }

    public static String getString(String key, String arg) {
        return i18n.getString(key, arg);
    }
 
    public static String getString(String key, Object[] args) {
        return i18n.getString(key, args);
    }

    public static String getString(String key, Object[] args, Locale locale) {
        return i18n.getString(key, args, locale);
    }
}
