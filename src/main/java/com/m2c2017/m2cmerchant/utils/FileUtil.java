package com.m2c2017.m2cmerchant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.m2c2017.m2cmerchant.application.M2CApplication;

import java.io.File;

/**
 * Where update APKs are stored, and installing one.
 */
public class FileUtil {
    public static final String FILE_PROVIDER_AUTHORITY = "com.m2c2017.m2cmerchant.fileprovider";
    private static final String APK_DIR = "apk";

    /**
     * Directory for downloaded APKs (created if missing): "apk" under the app's external files
     * directory, or under its internal files directory when external storage is unavailable.
     */
    public static String getInstallPath() {
        Context context = M2CApplication.getContext();
        File dir = context.getExternalFilesDir(APK_DIR);
        if (dir == null) {
            dir = new File(context.getFilesDir(), APK_DIR);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Opens the system installer for the APK. */
    public static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
