package com.m2c2017.m2cmerchant.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;

import com.m2c2017.m2cmerchant.application.M2CApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * String helpers: device id, phone check, money and size formatting, URL host.
 */
public class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * A stable id of this device: ANDROID_ID, or else a random id saved on first use.
     */
    @SuppressLint("HardwareIds")
    public static String getUnieId() {
        String id = Settings.Secure.getString(M2CApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SP sp = SP.getDefaultSP();
        id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.putString(KEY_DEVICE_ID, id);
            sp.commit();
        }
        return id;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * A decimal text as money with exactly 2 decimals and no symbol ("12.5" gives "12.50");
     * "0.00" for null, empty or non-numeric text.
     */
    public static String getPriceStr5(String price) {
        if (TextUtils.isEmpty(price)) {
            return "0.00";
        }
        try {
            return toMoney(new BigDecimal(price.trim()));
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /** A number as money with exactly 2 decimals; "0.00" for null. */
    public static String getPriceStr4(BigDecimal price) {
        if (price == null) {
            return "0.00";
        }
        return toMoney(price);
    }

    private static String toMoney(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "scheme://host[:port]/" of a URL, usable as a Retrofit base URL; the text itself when it
     * is not a URL.
     */
    public static String getHostName(String url) {
        if (url == null) {
            return null;
        }
        try {
            URL u = new URL(url);
            String base = u.getProtocol() + "://" + u.getHost();
            if (u.getPort() != -1) {
                base += ":" + u.getPort();
            }
            return base + "/";
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /** A byte count as text: "512B", "1.50KB", "12.34MB", "1.00GB". */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        } else {
            return format.format(size / 1024f / 1024f / 1024f) + "GB";
        }
    }

    /**
     * A version name read as one number, each of its first three dot-separated parts taking three
     * digits ("1.2.3" gives 1002003, "1.10" gives 1010000), so the numbers compare as the versions
     * do; 0 when there are no digits.
     */
    public static int getNumFromStr(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String[] parts = text.split("\\.");
        int num = 0;
        for (int i = 0; i < 3; i++) {
            String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
            // A part above 999 counts as 999.
            num = num * 1000 + (digits.isEmpty() ? 0 : digits.length() > 3 ? 999 : Integer.parseInt(digits));
        }
        return num;
    }
}
