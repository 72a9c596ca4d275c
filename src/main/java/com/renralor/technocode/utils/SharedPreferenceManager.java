package com.renralor.technocode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store in its own preferences file (not the one SessionManager clears).
 * Use: connectDB(); setString/getString ...; closeDB(). closeDB writes the pending values.
 */
public class SharedPreferenceManager {

    private static final String PREF_NAME = "technocode_db";

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    public void connectDB() {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void closeDB() {
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
    }

    /**
     * Returns "" for a key that was never set.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
}
