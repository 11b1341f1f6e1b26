package com.m2c2017.m2cmerchant.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.utils.PreUtil;

/**
 * Application: holds the app context, a main-thread Handler, one Gson and the logged-in user.
 * At start it restores the saved user when the saved token is not empty.
 */
public class M2CApplication extends Application {
    private static Context sContext;
    private static Handler sHandler;
    private static Gson sGson;
    private static UserBean sUserBean;
    /** 1 = the user put off an optional update; the check is skipped for the rest of the process */
    private static int sAppUpdPopTip = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
        sGson = new Gson();
        sAppUpdPopTip = 0;
        UserBean saved = PreUtil.getUserInfo();
        sUserBean = saved != null && !TextUtils.isEmpty(saved.getToken()) ? saved : null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    public static UserBean getUserBean() {
        return sUserBean;
    }

    public static void setUserBean(UserBean userBean) {
        sUserBean = userBean;
    }

    /**
     * The session token, kept on the current user (so clearing the user clears it); "" when
     * nobody is logged in.
     */
    public static String getToken() {
        if (sUserBean == null || sUserBean.getToken() == null) {
            return "";
        }
        return sUserBean.getToken();
    }

    public static void setToken(String token) {
        if (sUserBean != null) {
            sUserBean.setToken(token);
        }
    }

    /** The current user's id, "" when nobody is logged in. */
    public static String getUserId_2() {
        if (sUserBean == null || sUserBean.getUserId() == null) {
            return "";
        }
        return sUserBean.getUserId();
    }

    public static int getmAppUpdPopTip() {
        return sAppUpdPopTip;
    }

    public static void setmAppUpdPopTip(int appUpdPopTip) {
        sAppUpdPopTip = appUpdPopTip;
    }
}
