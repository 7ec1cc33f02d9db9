package api;

import android.content.Context;
import android.net.Uri;

import bean.ThemeItem;

import com.welrovan.theme.store.config.ThemeConfigService;

/**
 * The store's theme calls: likes kept on the device (count and flag under separate keys, per
 * theme name), the like counter on the store's server, URL escaping and the applied theme.
 */
public final class ThemeApiClient {
    /**
     * One private file holds likes and package names; the like_num_ and is_like_ prefixes keep
     * per-theme keys apart from the two package keys.
     */
    private static final String PREFS = "theme_like_pref";

    private ThemeApiClient() {
    }

    /** Escapes the characters a URL may not hold; "" stays "". */
    public static String encodeUrl(String url) {
        // The listed characters stay as they are, so an already escaped "%20" is not escaped
        // twice, while a space becomes "%20".
        return Uri.encode(url, ":/?&=%#@+,;~!*'()._-");
    }

    /**
     * Returns def when no count was ever stored for the theme.
     */
    public static int getThemeLikeNum(Context context, int def, String key) {
        return context.getSharedPreferences(PREFS, 0).getInt("like_num_" + key, def);
    }

    public static boolean getThemeIsLike(Context context, String key) {
        return context.getSharedPreferences(PREFS, 0).getBoolean("is_like_" + key, false);
    }

    public static void setThemeLikeNum(Context context, int num, String key) {
        // apply writes in the background, but a read right after already sees the new value.
        context.getSharedPreferences(PREFS, 0).edit().putInt("like_num_" + key, num).apply();
    }

    public static void setThemeIsLike(Context context, String key, boolean like) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean("is_like_" + key, like).apply();
    }

    /** Counts one more like for the theme on the store's server. */
    public static void setLikeNumAdd(ThemeItem item) {
        // The theme's name is the server key; only the server's count changes here, not the one
        // kept on the device.
        ThemeConfigService.like(item.name, 1);
    }

    /** Takes the theme's like back on the store's server. */
    public static void setLikeNumMin(ThemeItem item) {
        ThemeConfigService.like(item.name, -1);
    }

    /** Stores the package of the applied theme. */
    public static void setThemePackageName(Context context, String packageName) {
        context.getSharedPreferences(PREFS, 0).edit().putString("theme_package_name", packageName).apply();
    }

    /** The applied theme's package, or the given default when none has been applied. */
    public static String getThemePackageName(Context context, String def) {
        return context.getSharedPreferences(PREFS, 0).getString("theme_package_name", def);
    }

    /** Keeps the package of a theme downloaded to be applied until the Mine tab applies it; null clears it. */
    public static void setPendingApplyPackageName(Context context, String packageName) {
        context.getSharedPreferences(PREFS, 0).edit().putString("pending_apply_package_name", packageName).apply();
    }

    /** The package of a downloaded theme still to be applied, or null. */
    public static String getPendingApplyPackageName(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString("pending_apply_package_name", null);
    }
}
