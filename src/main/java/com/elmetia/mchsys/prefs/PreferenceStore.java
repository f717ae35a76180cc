package com.elmetia.mchsys.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences preferences;

    PreferenceStore(Context context) {
        // All keys share one app-private preferences file.
        this.preferences = context.getSharedPreferences("mvmv", Context.MODE_PRIVATE);
    }

    public boolean saveString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // commit writes synchronously; false means the value was not stored.
        return editor.putString(key, value).commit();
    }

    public String loadString(String key,String defaultVal) {
        return this.preferences.getString(key,defaultVal);
    }

}
