/*
 * Checks that UserPreferences and AppUtils keep session values as rows of the app's preferences
 * content provider. rows queries the provider directly by key, so each assertion compares what a
 * helper returns with what is actually stored. After any number of writes, a key must have exactly
 * one row; a removal must leave none and must not touch other keys.
 */
package com.selvezo.android;

import android.database.Cursor;
import android.net.Uri;

import com.selvezo.android.core.db.PreferencesProvider;
import com.selvezo.android.core.util.AppUtils;
import com.selvezo.android.core.util.UserPreferences;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PreferencesTest extends AppTest {

    /** The provider's rows for the key, each as its stored text. */
    private static List<String> rows(String key) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = app().getContentResolver().query(Uri.parse("content://com.selvezo.android.sp/sp"),
                new String[]{"sp_value"}, "sp_key=?", new String[]{key}, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /** Session values are rows of the provider; a rewrite replaces the row, a removal deletes it. */
    @Test
    public void sessionValuesAreProviderRows() {
        assertFalse(UserPreferences.isLoggedIn(app()));
        assertNull(UserPreferences.getUserEntity(app()));
        // With no token stored, getAccessToken gives an empty string, not null.
        assertEquals("", UserPreferences.getAccessToken(app()));

        assertTrue(UserPreferences.setLoggedIn(app(), true));
        assertTrue(UserPreferences.saveUserEntity(app(), "{\"id\":1001}"));
        UserPreferences.saveAccessToken(app(), "token-1");
        assertEquals(1, rows("is_login").size());
        assertEquals("true", rows("is_login").get(0));
        assertEquals(1, rows("user_entity").size());
        assertEquals("{\"id\":1001}", rows("user_entity").get(0));
        assertTrue(UserPreferences.isLoggedIn(app()));
        assertEquals("{\"id\":1001}", UserPreferences.getUserEntity(app()));

        // A second save keeps a single row that holds the new value.
        UserPreferences.saveAccessToken(app(), "token-2");
        assertEquals(1, rows("access_token").size());
        assertEquals("token-2", rows("access_token").get(0));
        assertEquals("token-2", UserPreferences.getAccessToken(app()));
        assertTrue(UserPreferences.setLoggedIn(app(), false));
        assertFalse(UserPreferences.isLoggedIn(app()));

        // Removing through the provider's preferences editor deletes only that key; the
        // user_entity row stays.
        PreferencesProvider.getPreferences(app()).edit().remove("access_token").commit();
        assertTrue(rows("access_token").isEmpty());
        assertEquals("", UserPreferences.getAccessToken(app()));
        assertEquals(1, rows("user_entity").size());
    }

    /** The device UUID is made on first use, stored once, and the same one is returned and sent afterwards. */
    @Test
    public void uuidIsMadeOnceAndKept() {
        assertTrue(rows("UUID").isEmpty());
        String uuid = AppUtils.getUuid(app());
        // 36 characters is the length of a UUID's hyphenated text form.
        assertEquals(36, uuid.length());
        // The second call must read the stored row, not make a new UUID.
        assertEquals(uuid, AppUtils.getUuid(app()));
        assertEquals(1, rows("UUID").size());
        assertEquals(uuid, rows("UUID").get(0));
        // The same value goes out as the uuid request header.
        assertEquals(uuid, AppUtils.getRequestHeaders(app()).get("uuid"));
    }
}
