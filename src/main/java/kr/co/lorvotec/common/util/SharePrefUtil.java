/*
 * Reads and writes string and boolean values in one private preferences file named pref, which
 * every caller shares.
 */
package kr.co.lorvotec.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. getValue returns "" for a key that was never set.
 */
public class SharePrefUtil {
    private static final String PREF_NAME = "pref";

    private static SharedPreferences get(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        return get(context).getString(key, "");
    }

    /**
     * commit writes synchronously, blocking the calling thread until the file is saved; a null
     * value removes the key.
     */
    public static void setValue(Context context, String key, String value) {
        get(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never set reads as false.
        return get(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).commit();
    }
}
