/*
 * Typed getters and setters over the default shared preferences for access tokens, login status,
 * the user's name, email, phone number and cart count. Each setter opens a fresh editor and uses
 * apply, so the value can be read at once from memory while the disk write happens in the
 * background. It shares its store with SessionManager, whose logout clears these keys too.
 */
package com.renralor.technocode.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesData {


    private final SharedPreferences sharedPrefs;


    private final String ACCESS_TOKEN="access_token";
    private final String USER_ACCESS_TOKEN="user_access_token";
    private final String LOGIN_STATUS="login_status";
    private final String FIRSTNAME_KEY="firstname";
    private final String LASTNAME_KEY="lastname";
    private final String EMAIL_KEY="email";
    private final String CART_COUNT="cart_count";
    private final String PHONE_NUMBER="phone_number";

    /**
     * Any context leads to the same application-wide default file, so separate instances see each
     * other's writes.
     */
    public SharedPreferencesData(Context mContext) {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }


    public String getAccessToken() {
        return sharedPrefs.getString(ACCESS_TOKEN,"");
    }
    public void setAccessToken(String access_token){
        sharedPrefs.edit().putString(ACCESS_TOKEN,access_token).apply();
    }

    public String getUserAccessToken() {
        return sharedPrefs.getString(USER_ACCESS_TOKEN,"");
    }
    public void setUserAccessToken(String access_token){
        sharedPrefs.edit().putString(USER_ACCESS_TOKEN,access_token).apply();
    }

    /**
     * Stays false until a status has been stored.
     */
    public boolean getUserLoginStatus() {
        return sharedPrefs.getBoolean(LOGIN_STATUS,false);
    }

    public void setUserLoginStatus(boolean loginStatus) {
        sharedPrefs.edit().putBoolean(LOGIN_STATUS,loginStatus).apply();
    }


    public void setUserFirstName(String firstname){
        sharedPrefs.edit().putString(FIRSTNAME_KEY,firstname).apply();
    }
    public String getUserFirstName() {
        return sharedPrefs.getString(FIRSTNAME_KEY,"");
    }

    public void setUserLastName(String lastname){
        sharedPrefs.edit().putString(LASTNAME_KEY,lastname).apply();
    }
    public String getUserLastName() {
        return sharedPrefs.getString(LASTNAME_KEY,"");
    }

    public void setUserEmailAddress(String email){
        sharedPrefs.edit().putString(EMAIL_KEY,email).apply();
    }
    public String getUserEmailAddress(){
        return sharedPrefs.getString(EMAIL_KEY,"");
    }

    public void  setCartCount(int carTcont){
        sharedPrefs.edit().putInt(CART_COUNT,carTcont).apply();
    }
    /**
     * Gives -1 when no count was ever stored, so callers can tell that case apart from a stored
     * zero.
     */
    public  int getCartCount(){
        return sharedPrefs.getInt(CART_COUNT,-1);
    }

    public void setUserPhoneNumber(String number){
        sharedPrefs.edit().putString(PHONE_NUMBER,number).apply();
    }
    public String getUserPhoneNumber(){
        return sharedPrefs.getString(PHONE_NUMBER,"");
    }

}
