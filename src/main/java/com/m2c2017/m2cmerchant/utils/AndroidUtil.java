/*
 * Static helpers that check network connectivity, open this app's system settings page and read
 * the installed version name from the PackageManager.
 */
package com.m2c2017.m2cmerchant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.m2c2017.m2cmerchant.application.M2CApplication;

/**
 * Device and app information.
 */
public class AndroidUtil {

    /** True when a network connection is available. */
    public static boolean isNetWorkEnable(Context context) {
        // Uses the application context to get the system service, so a passed Activity is not
        // held.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result means no active network, which counts as disabled.
        return info != null && info.isConnected();
    }

    /** Opens the system settings page of this app (permissions). */
    public static void gotoPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // A start from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** versionName of the installed app, "" when unknown. */
    public static String getVersionName() {
        Context context = M2CApplication.getContext();
        try {
            // Flags of 0 fetch the basic package info only, which is enough for versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
