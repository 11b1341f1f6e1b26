package com.m2c2017.m2cmerchant.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Text helpers.
 */
public class RxTextUtils {

    /**
     * Sets one compound drawable: position 1 left, 2 top, 3 right, 4 bottom. A null drawable (or
     * any other position) clears all four.
     */
    public static void setDrawable(TextView textView, Drawable drawable, int position) {
        if (drawable == null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        switch (position) {
            case 1:
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 2:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case 3:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case 4:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
            default:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

    /** The text without carriage returns and line feeds; "" for null. */
    public static String removeLinefeedChars(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r", "").replace("\n", "");
    }
}
