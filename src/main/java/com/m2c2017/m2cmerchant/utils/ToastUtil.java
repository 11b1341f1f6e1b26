/*
 * Shows short toasts, using the app-wide context when none is given; a null context or an empty or
 * null message shows nothing.
 */
package com.m2c2017.m2cmerchant.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.m2c2017.m2cmerchant.application.M2CApplication;

/**
 * Short toasts; empty or null messages are ignored.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(M2CApplication.getContext(), msg);
    }

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // while it shows.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
