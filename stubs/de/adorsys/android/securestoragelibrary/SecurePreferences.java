package de.adorsys.android.securestoragelibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replacement for de.adorsys.android:securestoragelibrary's SecurePreferences (not served): the
 * calls the app makes, over a private SharedPreferences file of the app. The library's key-store
 * encryption is not rebuilt.
 */
public final class SecurePreferences {
    private static final String FILE = "secure-preferences";

    private SecurePreferences() {
    }

    public static void setValue(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void removeValue(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
