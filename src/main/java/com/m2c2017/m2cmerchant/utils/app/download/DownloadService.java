/*
 * Downloads an app update APK on the IntentService worker thread and installs it once it is
 * complete. onHandleIntent reads the update bean, download() builds the target file from the app
 * name and version, and DownloadAPI streams the URL into it while the listener writes percent
 * progress into the bean, saves it and broadcasts it locally. Install runs only when the file
 * length matches the reported total and the APK's signatures match the running app's; a failed,
 * incomplete download broadcasts null instead.
 */
package com.m2c2017.m2cmerchant.utils.app.download;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.utils.FileUtil;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.app.AppUpdateBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.Arrays;

/**
 * 下载服务
 */
public class DownloadService extends IntentService {
    /**
     * 下载地址
     */
    private String apkUrl;
    private AppUpdateBean updateBean;
    private File outputFile;
    /**
     * Last total byte count reported by the listener; it stays zero until the first update, so the
     * completion and error checks treat an unknown size as incomplete.
     */
    private long mTotalLength = 0;

    private static final String TAG = "DownloadService";

    int downloadCount = 0;

    public DownloadService() {
        super("DownloadService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // The caller must put a serializable AppUpdateBean under "beans", because download()
            // reads the URL and version from it.
            updateBean = (AppUpdateBean) intent.getSerializableExtra("beans");
            download();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    /**
     * download file ,with rx java 2
     */
    private void download() {
        DownloadProgressListener progressListener = new DownloadProgressListener() {
            @Override
            public void update(long read, long count, boolean done) {
                mTotalLength = count;
                // A non-positive count means the size is unknown, so no percent is computed and
                // nothing is broadcast, although mTotalLength has already been overwritten.
                if (count > 0) {
                    // Percent is computed in long arithmetic before the cast: read 512 of count
                    // 2048 gives 51200 / 2048 = 25.
                    int progress = (int) (read * 100 / count);
                    if (downloadCount == 0 || progress > downloadCount) {
                        updateBean.setTotalFileSize(count);
                        updateBean.setCurrentFileSize(read);
                        updateBean.setProgress(progress);
                        // The same bean object is saved and broadcast, so a receiver sees the
                        // latest sizes and percent.
                        PreUtil.saveAppInfo(updateBean);
                        sendIntent(updateBean);
                    }
                }
            }
        };
        apkUrl = updateBean.getUrl();
        String installPath = FileUtil.getInstallPath();
        // The name is the app_name string plus versionNo plus ".apk" inside FileUtil's install
        // path; a file left by an earlier attempt is deleted so the new download starts from an
        // empty file.
        outputFile = new File(installPath, getResources().getString(R.string.app_name) + updateBean.getVersionNo() + ".apk");
        if (outputFile.exists()) {
            outputFile.delete();
        }
        String hostName = StringUtil.getHostName(apkUrl);
        // The API object is built per call from the URL's host and the progress listener, and the
        // full URL is passed again to downloadAPK.
        DownloadAPI downLoaderAPI = new DownloadAPI(hostName, progressListener);
        downLoaderAPI.downloadAPK(apkUrl, outputFile, new Action() {
            @Override
            public void run() throws Exception {
                // Installs only when the total is known, the written length equals it exactly and
                // the APK's signatures match the installed app's; otherwise completion does
                // nothing.
                if (mTotalLength > 0 && outputFile.length() == mTotalLength
                        && hasSameSignature(outputFile)) {
                    FileUtil.installApk(getApplicationContext(), outputFile);
                }
            }
        }, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {
                // A null broadcast marks failure unless the whole file arrived; an error then
                // comes from the install step.
                if (mTotalLength <= 0 || outputFile.length() != mTotalLength) {
                    sendIntent(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns true only when the archive parses, carries at least one signature and its signature
     * array equals the running package's, compared element by element in order; an unknown own
     * package gives false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends on the in-process LocalBroadcastManager with action "message_progress" and the bean,
     * or null, under "download".
     */
    private void sendIntent(AppUpdateBean bean) {
        Intent localIntent = new Intent("message_progress");
        localIntent.putExtra("download", bean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
