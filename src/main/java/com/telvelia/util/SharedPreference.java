package com.telvelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Holder of the app's preference helpers. */
public class SharedPreference {

    /** Reads and writes one key of a named private preferences file. */
    public static class SharedPreferencesUtils {

        private static SharedPreferences prefs(Context context, String file) {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        public static int getInt(Context context, String file, String key, int defValue) {
            return prefs(context, file).getInt(key, defValue);
        }

        public static long getLong(Context context, String file, String key, long defValue) {
            return prefs(context, file).getLong(key, defValue);
        }

        public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
            return prefs(context, file).getBoolean(key, defValue);
        }

        public static String getString(Context context, String file, String key, String defValue) {
            return prefs(context, file).getString(key, defValue);
        }

        public static Set<String> getStringSet(Context context, String file, String key, Set<String> defValue) {
            // A copy: callers add to it and put it back, which the stored instance would not take.
            Set<String> set = prefs(context, file).getStringSet(key, defValue);
            return set == null ? null : new HashSet<>(set);
        }

        public static void putInt(Context context, String file, String key, int value) {
            prefs(context, file).edit().putInt(key, value).apply();
        }

        public static void putLong(Context context, String file, String key, long value) {
            prefs(context, file).edit().putLong(key, value).apply();
        }

        public static void putBoolean(Context context, String file, String key, boolean value) {
            prefs(context, file).edit().putBoolean(key, value).apply();
        }

        public static void putString(Context context, String file, String key, String value) {
            prefs(context, file).edit().putString(key, value).apply();
        }

        public static void putStringSet(Context context, String file, String key, Set<String> value) {
            prefs(context, file).edit().putStringSet(key, value).apply();
        }

        public static boolean contains(Context context, String file, String key) {
            return prefs(context, file).contains(key);
        }

        public static boolean hasPreference(Context context, String file, String key) {
            return contains(context, file, key);
        }

        public static void remove(Context context, String file, String key) {
            prefs(context, file).edit().remove(key).apply();
        }
    }
}
