/*
 * Reads and writes the app's settings in one private preferences file: the premium-related flags,
 * the bookmark JSON and counters under caller-chosen keys. Every call opens the file through the
 * given context. Writes use apply, so reads made right after already see the new value while the
 * disk write happens in the background.
 */
package com.quatero.indianhistorynotes.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsManager {

    private static final String PREFS_NAME = "IndianHistoryNotes";
    private static final String SHOW_ADS = "showAds";
    private static final String IS_PREMIUM_USER = "isPremiumUser";
    private static final String ALLOW_DOWNLOAD = "allowDownload";
    private static final String SPEAK_ENABLED = "speakEnabled";
    private static final String BOOKMARK = "bookmark";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Ads default to on and the other three flags default to false, so a fresh install behaves as
     * a non-premium user.
     */
    public static boolean getShowAds(Context context) {
        return getPrefs(context).getBoolean(SHOW_ADS, true);
    }

    public static boolean getIsPremiumUser(Context context) {
        return getPrefs(context).getBoolean(IS_PREMIUM_USER, false);
    }

    public static boolean getAllowDownload(Context context) {
        return getPrefs(context).getBoolean(ALLOW_DOWNLOAD, false);
    }

    public static boolean getSpeakEnabled(Context context) {
        return getPrefs(context).getBoolean(SPEAK_ENABLED, false);
    }

    // a premium user sees no ads and may download and listen to the PDFs
    public static void setPremiumUser(Context context, boolean premium) {
        // All four flags are written in one edit so they change together; premium true gives
        // showAds false and the other three true.
        getPrefs(context).edit()
                .putBoolean(SHOW_ADS, !premium)
                .putBoolean(IS_PREMIUM_USER, premium)
                .putBoolean(ALLOW_DOWNLOAD, premium)
                .putBoolean(SPEAK_ENABLED, premium)
                .apply();
    }

    public static String getBookmark(Context context) {
        // Null until the first setBookmark, so callers must handle null before parsing.
        return getPrefs(context).getString(BOOKMARK, null);
    }

    public static void setBookmark(Context context, String bookmarksJson) {
        getPrefs(context).edit().putString(BOOKMARK, bookmarksJson).apply();
    }

    /**
     * The caller's key shares the file with the fixed keys above; an unknown key reads 0, and
     * reusing one of the boolean keys would make getInt throw ClassCastException.
     */
    public static int getTime(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    public static void setTime(Context context, String key, int times) {
        getPrefs(context).edit().putInt(key, times).apply();
    }
}
