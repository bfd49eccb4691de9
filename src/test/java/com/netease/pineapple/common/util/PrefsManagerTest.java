/*
 * Checks that PrefsManager returns a stored string unchanged, while the value under the same key
 * in the "sp_common" SharedPreferences file differs from the plain text.
 */
package com.netease.pineapple.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void storedStringIsKeptEncryptedAndReadBack() {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString(PrefsManager.KEY_LAST_USER_NAME, "user@example.com");

        assertEquals("user@example.com", prefs.getString(PrefsManager.KEY_LAST_USER_NAME, null));
        // Reads the backing file directly, bypassing PrefsManager.
        String raw = RuntimeEnvironment.getApplication().getSharedPreferences("sp_common", Context.MODE_PRIVATE)
                .getString(PrefsManager.KEY_LAST_USER_NAME, null);
        // This only shows that the stored form is not the plain text; it checks no particular
        // encoding.
        assertNotEquals("user@example.com", raw);
    }
}
