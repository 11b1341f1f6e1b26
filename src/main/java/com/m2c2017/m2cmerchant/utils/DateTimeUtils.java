/*
 * Static helpers that turn epoch-millisecond stamps and Date objects into text, parse text back
 * into a Date, reformat a date string from one pattern to another, and render durations as minutes
 * and seconds. Every date method builds a new SimpleDateFormat with Locale.CHINA on each call, so
 * no formatter is shared between calls, and formatting uses the device's default time zone. Parse
 * failures are printed and answered with null from str2Date, or with the unchanged input from
 * oneformatStrstr2Other.
 */
package com.m2c2017.m2cmerchant.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理 工具类
 */

public class DateTimeUtils {

    /**
     * 时间格式转换
     * @param stamp    时间戳
     * @param type       0 默认    1 yyyy-MM-dd HH:mm
     *                   2 yyyy-MM-dd     3 yyyy-MM
     *                   4 MM-dd HH:mm    5 MM-dd
     *                   6 HH:mm    7 dd
     *                   8 yy/MM/dd    9 mm:ss
     *                   10 yyyy.MM.dd
     * @return
     */
    public static String stampToDate(long stamp, int type){
        String formatStr="yyyy-MM-dd HH:mm:ss";
        // Any type outside 1 to 10, 0 included, keeps the full yyyy-MM-dd HH:mm:ss pattern set
        // above.
        switch (type){
            case 1:
                formatStr = "yyyy-MM-dd HH:mm";
                break;
            case 2:
                formatStr = "yyyy-MM-dd";
                break;
            case 3:
                formatStr = "yyyy-MM";
                break;
            case 4:
                formatStr = "MM-dd HH:mm";
                break;
            case 5:
                formatStr = "MM-dd";
                break;
            case 6:
                formatStr = "HH:mm";
                break;
            case 7:
                formatStr = "dd";
                break;
            case 8:
                formatStr = "yy/MM/dd";
                break;
            case 9:
                formatStr = "mm:ss";
                break;
            case 10:
                formatStr = "yyyy.MM.dd";
                break;
            default:
                break;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        return simpleDateFormat.format(new Date(stamp));
    }


    /**
     * 转换为特定格式的时间格式
     * @param stamp
     * @param formatStr
     * @return
     */
    public static String stampToDateByFormat(long stamp, String formatStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        return simpleDateFormat.format(new Date(stamp));
    }

    /**
     * 时长 转换为 "mm:ss"
     * @param duration 毫秒
     * @return
     */
    public static String timeParse(long duration){
        String time;
        // Durations over one second go to timeParseMinute, which truncates the seconds. Up to one
        // second, the text is built by hand with rounding, so 600 ms gives minute 0 and seconds
        // round(0.6) = 1, printed as 00:01.
        if (duration > 1000L){
            time = timeParseMinute(duration);
        }else {
            long minute = duration/60000L;
            long seconds = Math.round(duration % 60000L / 1000.0f);
            // Minutes and seconds below 10 get a leading zero so both fields show two digits.
            if (minute < 10L){
                time = "";
                time += "0";
            }else {
                time = "";
            }
            time += minute + ":";
            if (seconds < 10L){
                time += "0";
            }
            time += seconds;
        }
        return time;
    }

    /**
     * 时间转换
     * @param duration  时间段
     * @return  格式化失败时返回 “0:00”
     */
    public static String timeParseMinute(long duration){
        String time;
        // Whole minutes, which do not wrap at 60, then seconds: 3,725,000 ms gives "62:05".
        try {
            time = String.format(Locale.CHINA, "%02d:%02d", duration / 60000L, duration % 60000L / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            time = "0:00";
        }
        return time;
    }


    /**
     * 把字符串时间转化为时间
     *
     * @param format 时间格式
     * @param time   时间字符串
     * @return 时间数据
     */
    public static Date str2Date(String format, String time) {
        // A null or empty format falls back to yyyy-MM-dd HH:mm:ss, the same pattern date2Str
        // writes.
        if (TextUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over; for
            // example, 2018-13-01 with yyyy-MM-dd parses as 1 January 2019. Only ParseException is
            // caught, and in that case null is returned.
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 字段串格式转换
     * @param oriFormat
     * @param desFormat
     * @param timeSource
     * @return
     */
    public static String oneformatStrstr2Other(String oriFormat, String desFormat,String timeSource){
        SimpleDateFormat sdf1 = new SimpleDateFormat(oriFormat, Locale.CHINA);//输入格式 yyyy-MM-dd HH:mm:ss
        SimpleDateFormat sdf2 = new SimpleDateFormat(desFormat, Locale.CHINA);//输出格式 要转换的格式

        try {
            // On a parse failure, timeSource is returned as given. For example, 2018-03-05
            // 10:20:30 read with yyyy-MM-dd HH:mm:ss and written with MM-dd gives 03-05.
            Date d1 = sdf1.parse(timeSource);
            timeSource = sdf2.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  timeSource;
    }

    /**
     * 把日期转换为字符串时间
     *
     * @param date 时间数据
     * @return 字符串
     */
    public static String date2Str(Date date) {
        // Same pattern as stampToDate's default type, so both give identical text for the same
        // instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }
}
