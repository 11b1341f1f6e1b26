/*
 * Reads the screen's width and height in pixels from the display metrics of the given context's
 * resources; both size helpers go through getScreenParams.
 */
package com.m2c2017.m2cmerchant.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static DisplayMetrics getScreenParams(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getScreenParams(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getScreenParams(context).heightPixels;
    }
}
