package com.m2c2017.m2cmerchant.widget.calenderview;

/**
 * Date formatting helpers for the calendar.
 */
public class Util {

    /**
     * Two-digit zero padding: 5 gives "05", 12 gives "12".
     */
    public static String fillZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
