package com.renralor.technocode.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Small key/value store in the default preferences file, the one SessionManager.logoutUser clears.
 * Use: connectDB(); setString/getString ...; closeDB(). closeDB writes the pending values.
 */
public class SharedPreferenceManager {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    public void connectDB() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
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
