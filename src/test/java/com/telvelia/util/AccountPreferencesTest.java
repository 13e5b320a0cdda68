/*
 * Saves an encrypted password under one preferences name and reads it back under another, so the
 * test passes only while Config.PREF_ACCOUNT and Config.ACCOUNT_PREFS name the same store.
 */
package com.telvelia.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.telvelia.app.Config;
import com.telvelia.util.SharedPreference.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountPreferencesTest {

    @Test
    public void theSessionThePortalSavesIsTheOneTheLoginRestores() {
        Context context = RuntimeEnvironment.getApplication();
        // PortalWrapper saves under PREF_ACCOUNT, LoginActivity and LoginModel read under ACCOUNT_PREFS
        SharedPreferencesUtils.putString(context, Config.PREF_ACCOUNT, "password", TelveliaUtil.encryptAes(context, "pässword 1"));
        // The "ä" checks that the encrypt and decrypt round trip keeps characters outside ASCII.
        assertEquals("pässword 1", TelveliaUtil.decryptAes(context,
                SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "password", "")));
        // A cookie that was never saved falls back to the "" default, and decrypting that must
        // also give "".
        assertEquals("", TelveliaUtil.decryptAes(context, SharedPreferencesUtils.getString(context, Config.ACCOUNT_PREFS, "cookie", "")));
    }
}
