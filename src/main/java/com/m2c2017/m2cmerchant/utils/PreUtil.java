package com.m2c2017.m2cmerchant.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.utils.app.AppUpdateBean;

/**
 * Saved state: the last user (as JSON, kept after logout with an empty token) and the last
 * APK download record.
 */
public class PreUtil {
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_APP_INFO = "app_update_info";

    public static void saveUserInfo(UserBean userBean) {
        save(KEY_USER_INFO, userBean);
    }

    /** The saved user, or null. */
    public static UserBean getUserInfo() {
        return read(KEY_USER_INFO, UserBean.class);
    }

    public static void saveAppInfo(AppUpdateBean appUpdateBean) {
        save(KEY_APP_INFO, appUpdateBean);
    }

    /** The saved download record, or null. */
    public static AppUpdateBean getAppInfo() {
        return read(KEY_APP_INFO, AppUpdateBean.class);
    }

    private static void save(String key, Object value) {
        SP sp = SP.getDefaultSP();
        sp.putString(key, value == null ? null : M2CApplication.getGson().toJson(value));
        sp.apply();
    }

    private static <T> T read(String key, Class<T> cls) {
        String json = SP.getDefaultSP().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return M2CApplication.getGson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
