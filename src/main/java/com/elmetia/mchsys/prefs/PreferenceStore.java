/*
 * Wraps one private SharedPreferences file that holds string and int values. Each put writes
 * synchronously with commit and returns whether the write succeeded, and each get returns the
 * given default when the key is absent.
 */
package com.elmetia.mchsys.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences preferences;

    /**
     * The constructor is package-private, so other packages obtain the instance through
     * PreferenceStoreHolder.
     */
    PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("mvmv", Context.MODE_PRIVATE);
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        return editor.putString(key, value).commit();
    }

    public String getString(String key,String defaultVal) {
        return this.preferences.getString(key,defaultVal);
    }

    public boolean putInt(String key, int value) {
        return this.preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultVal) {
        return this.preferences.getInt(key, defaultVal);
    }

}
