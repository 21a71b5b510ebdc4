/*
 * Persists the signed-in user as one JSON string under a single preference key. init must run
 * before getInstance returns anything but null. isLogin only checks that a stored user reads back
 * as non-null.
 */
package com.business.a278school;

import android.content.Context;
import android.content.SharedPreferences;

import com.business.a278school.bean.UserBean;
import com.business.a278school.constants.Constants;
import com.google.gson.Gson;

/**
 * Keeps the signed-in user across starts, as JSON in the global preference file.
 */
public class GlobalConfig {

    private static final String KEY_USER = "user";
    /**
     * Stays null until init runs, so callers rely on SchoolApplication.onCreate having run first.
     */
    private static GlobalConfig instance;

    private SharedPreferences preferences;

    private GlobalConfig(Context context) {
        preferences = context.getSharedPreferences(Constants.GLOBAL_PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        instance = new GlobalConfig(context.getApplicationContext());
    }

    public static GlobalConfig getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    public UserBean getUserInfo() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    public void setUserInfo(UserBean userBean) {
        preferences.edit().putString(KEY_USER, new Gson().toJson(userBean)).apply();
    }

    public void cleanUserResp() {
        preferences.edit().remove(KEY_USER).apply();
    }
}
