/*
 * Stand-in for storePreferences of the maker's utility module, which no registry serves: strings
 * kept in the app's shared preferences.
 */
package com.module.palmeralabs.plutil.PLStorePreference;

import android.content.Context;
import android.content.SharedPreferences;

public class storePreferences {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    // null when the key was never saved.
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }
}
