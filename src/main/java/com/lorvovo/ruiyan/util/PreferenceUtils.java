/*
 * Reads and writes int and string values in the app's default SharedPreferences under
 * caller-supplied keys. Getters return def when the key is absent.
 */
package com.lorvovo.ruiyan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {
	private static SharedPreferences pref(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getPrefInt(Context context, String key, int def) {
		return pref(context).getInt(key, def);
	}

	public static void setPrefInt(Context context, String key, int value) {
		// commit() writes synchronously before returning, so a getter called right after sees the
		// new value; its boolean result is ignored.
		pref(context).edit().putInt(key, value).commit();
	}

	public static String getPrefString(Context context, String key, String def) {
		return pref(context).getString(key, def);
	}

	public static void setPrefString(Context context, String key, String value) {
		pref(context).edit().putString(key, value).commit();
	}
}
