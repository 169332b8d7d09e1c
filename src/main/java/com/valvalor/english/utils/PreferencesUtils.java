/*
 * Wraps one named, app-private SharedPreferences file with typed getters and writers. A single
 * Editor is created in the constructor and reused by every write. Each put, remove and clear ends
 * with commit, which writes synchronously and blocks the calling thread until the change is
 * stored.
 */
package com.valvalor.english.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public PreferencesUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Reused for all writes; since each write commits right away, no edits are left pending
        // between calls.
        editor = sharedPreferences.edit();
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        // The boolean result of commit is ignored, so a failed write is not reported to the
        // caller.
        editor.commit();
    }


    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
