/*
 * Keeps the logged-in user's id, type, login flag and arbitrary string values in the app's default
 * shared preferences, and logout wipes them and returns to LoginActivity. getInstance hands out
 * one cached object built from the first context given, while the public constructor makes
 * separate objects over the same store. Every setter commits synchronously, so values are on disk
 * before it returns.
 */
package com.renralor.technocode.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renralor.technocode.activity.LoginActivity;

/**
 * This is used to maintain all session data(By save and fetch) in the file.
 */

public class SessionManager {

    private static SessionManager sessionManager;
    private static final String IS_LOGIN = "isLoggedIn";
    private static final String USER_ID = "UserId";
    public static final String PROJECT_ID = "PROJECT_ID";

    public static final String PROJECT_NAME = "PROJECT_NAME";

    public static final String TASK_PROJECT_ID = "taskProjectId";

    public static final String TASK_EMPLOYEE_ID = "taskEmployeeId";

    public static final String TASK_NAME = "taskName";

    public static final String TASK_DATE_ASSIGN = "taskDateAssigned";

    public static final String TASK_USER_TYPE = "taskUserType";

    private static final String USER_TYPE = "userType";
    public static  final  String  EMAIL="EMAIL";
    public static final String SAVE_TO_SESSION = "saveToSession";
    SharedPreferences pref;
    /**
     * One editor is reused for all writes, and each setter commits right after its puts, so no
     * pending change carries over into the next call.
     */
    SharedPreferences.Editor editor;
    Context context;
    private String TAG = "SessionManager";


    public static int count = 0;

    public SessionManager(Context context) {
        count=count++;
        Log.e("session object creation", String.valueOf(count));
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
    }

    public static SessionManager getInstance(Context context) {
        if (sessionManager == null) {
            count=count++;
            sessionManager = new SessionManager(context);
            Log.e("static  object creation", String.valueOf(count));
        }
        return sessionManager;

    }

    public void setToSessionManager(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Gives an empty string for a key never set or wiped by logout, which callers cannot tell
     * apart from a stored empty value.
     */
    public String getFromSessionManager(String key) {
        return pref.getString(key, "");
    }

    /**
     * Storing an id also marks the session logged in within the same commit, while
     * setIsLogIn(false) clears only the flag and leaves the id.
     */
    public void setUid(String value) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(USER_ID, value);
        editor.commit();
    }

    /**
     * Falls back to "N/A", unlike getFromSessionManager, which falls back to an empty string.
     */
    public String getUid() {
        return pref.getString(USER_ID, "N/A");
    }

    public void setUserType(String value) {
        editor.putString(USER_TYPE, value);
        editor.commit();
    }

    public void setIsLogIn(boolean value) {
        editor.putBoolean(IS_LOGIN, value);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getUserType() {
        return pref.getString(USER_TYPE, "N/A");
    }

    /**
     * clear empties the whole default preferences file, which also removes the keys
     * SharedPreferencesData keeps there. NEW_TASK lets the login screen start from a non-activity
     * context.
     */
    public void logoutUser() {
        editor.remove("uid");
        editor.remove("user_type");
        editor.clear();
        editor.commit();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
