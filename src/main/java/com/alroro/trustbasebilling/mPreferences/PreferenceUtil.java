/*
 * Stores session values (user id, device token, account number, last notification title and
 * message, user type) in the app's default SharedPreferences through a lazily created singleton.
 * getInstance must run before any accessor, because the accessors read the static instance's
 * prefs. Getters return an empty string for keys never set, and setters write through getEditor.
 */
package com.alroro.trustbasebilling.mPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    private SharedPreferences prefs;
    private static final String USER_ID = "userid";
    private static final String TOKEN = "token";
    private static final String ACCOUNTNO = "accountno";
    private static final String FCM_TITLE = "fcm_title";
    private static final String FCM_MESSAGE = "fcm_message";
    private static final String USER_TYPE = "userType";

    private Context appContext;
    /**
     * Created on the first getInstance call and reused for the life of the process; the Context
     * from that first call is the one kept in appContext.
     */
    private static PreferenceUtil instance = null;

    public static PreferenceUtil getInstance(final Context context) {
        if (instance == null) {
            instance = new PreferenceUtil();
            instance.appContext = context;
        }

        // Loads prefs from the caller's context whenever an existing instance has none.
        if (instance.prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return instance;
    }

    public String getUserId() {
        return instance.prefs.getString(USER_ID, "");
    }

    public void setUserId(final String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        getEditor().putString(USER_ID, value).apply();
    }

    public String getDeviceToken() {
        return instance.prefs.getString(TOKEN, "");
    }

    public void setDeviceToken(final String value) {
        getEditor().putString(TOKEN, value).apply();
    }

    public String getAccountno() {
        return instance.prefs.getString(ACCOUNTNO, "");
    }

    public void setAccountno(final String value) {
        getEditor().putString(ACCOUNTNO, value).apply();
    }

    public String getFcmTitle() {
        return instance.prefs.getString(FCM_TITLE, "");
    }

    public void setFcmTitle(final String value) {
        getEditor().putString(FCM_TITLE, value).apply();
    }

    public String getFcmMessage() {
        return instance.prefs.getString(FCM_MESSAGE, "");
    }

    public void setFcmMessage(final String value) {
        getEditor().putString(FCM_MESSAGE, value).apply();
    }

    public String getUserType() {
        return instance.prefs.getString(USER_TYPE, "");
    }

    public void setUserType(final String value) {
        getEditor().putString(USER_TYPE, value).apply();
    }


    //Create a common method to get SharePreference
    private SharedPreferences.Editor getEditor() {
        if (prefs == null)
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        return prefs.edit();
    }


}
