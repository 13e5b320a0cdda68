package com.telvelia.util;

import android.content.Context;
import android.util.Base64;

import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import java.security.SecureRandom;

/**
 * The AES key and IV that the app's files (device and layout lists) are sealed with: made at
 * random on first use and kept in the app's private preferences.
 */
public class KeyStoreHelper {

    private static final String PREFS = "keystore";
    private static KeyStoreHelper instance;

    public static synchronized KeyStoreHelper getInstance(Context context) {
        if (instance == null)
            instance = new KeyStoreHelper();
        return instance;
    }

    public byte[] getAesKey(Context context) {
        return getOrCreate(context, "aes", 32);
    }

    public byte[] getIvKey(Context context) {
        return getOrCreate(context, "iv", 12);
    }

    private synchronized byte[] getOrCreate(Context context, String name, int length) {
        String stored = SharedPreferencesUtils.getString(context, PREFS, name, "");
        if (!stored.isEmpty())
            return Base64.decode(stored, Base64.NO_WRAP);
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        SharedPreferencesUtils.putString(context, PREFS, name, Base64.encodeToString(bytes, Base64.NO_WRAP));
        return bytes;
    }
}
