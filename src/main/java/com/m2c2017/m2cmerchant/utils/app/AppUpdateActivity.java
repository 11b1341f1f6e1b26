/*
 * Update prompt screen that shows the server's version and tip, then either opens the download URL
 * in a browser or downloads the package through DownloadService. Download progress arrives as
 * local MESSAGE_PROGRESS broadcasts carrying an AppUpdateBean under "download", where a null bean
 * means the download failed. onCreate binds views, attaches listeners, then loads data, and
 * loadData also registers the receiver. When isMust is 1 the update is mandatory: declining posts
 * AppUpdateEvent, sets RESULT_OK, finishes and exits the process 200 ms later. Declining an
 * optional update sets the application's pop-tip flag to 1 so AppHelper stops prompting.
 */
package com.m2c2017.m2cmerchant.utils.app;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.FileUtil;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.utils.app.download.DownloadService;
import com.m2c2017.m2cmerchant.utils.event.EventFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class AppUpdateActivity extends Activity {
    /**
     * Broadcast action sent for download progress and failure; the receiver filter and the action
     * check in onReceive both use it.
     */
    public static final String MESSAGE_PROGRESS = "message_progress";
    private RelativeLayout mLl_Content;
    private LinearLayout mLl_Progress;
    private TextView tv_content;
    private TextView tv_title;
    private ProgressBar mPbar;
    private TextView tv_percent;
    private TextView tv_percent_details;
    private TextView mBtn_update;
    private TextView mBtn_cancel_update;
    private TextView mTv_wait;
    /**
     * Update details read from the starting intent; every button handler and updateApp read its
     * url, isMust and version fields.
     */
    private AppUpdateBean mBean;
    /**
     * Set in registerReceiver; the cancel handler and onDestroy unregister through it, so it must
     * be set before either runs.
     */
    private LocalBroadcastManager bManager;
    // Set by a failed download; while it is between 1 and 10 the cancel button restarts the download,
    // and the restart sets it back to 0 so that the button cancels the new download
    private int downloadFailCount = 0;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // LocalBroadcastManager delivers on the main thread, so the failure branch below can
            // touch views without runOnUiThread.
            if (intent.getAction().equals(MESSAGE_PROGRESS)) {

                final AppUpdateBean download = (AppUpdateBean) intent.getSerializableExtra("download");

                // A null bean is the failure signal: the percent text turns to the toolbar colour,
                // the cancel button is relabelled for retry, and the count that the cancel handler
                // checks goes up.
                if (download == null) {
                    tv_percent.setTextColor(getResources().getColor(R.color.toolbar));
                    tv_percent.setText("下载失败");
                    tv_percent_details.setVisibility(View.GONE);
                    mBtn_cancel_update.setText("重新更新");
                    tv_title.setText("下载失败");
                    downloadFailCount++;
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tv_percent_details.setVisibility(View.VISIBLE);

                        tv_percent.setTextColor(getResources().getColor(R.color.textColor));
                        tv_percent.setText(download.getProgress() + "%");

                        mPbar.setProgress(download.getProgress());
                        tv_percent_details.setText(StringUtil.getDataSize(download.getCurrentFileSize()) + "/" + StringUtil.getDataSize(download.getTotalFileSize()));
                        // At 100 the content layout comes back and the progress layout hides, so
                        // pressing update again reaches updateApp, which installs the cached file
                        // when its size matches the saved total.
                        if (download.getProgress() == 100) {
                            mLl_Content.setVisibility(View.VISIBLE);
                            mLl_Progress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadData writes the title and tip into them.
        setContentView(R.layout.activity_app_update);
        initView();
        initEvent();
        loadData();
    }

    protected void initView() {
        mLl_Content = (RelativeLayout) findViewById(R.id.ll_content);
        mLl_Progress = (LinearLayout) findViewById(R.id.ll_progress);
        tv_content = (TextView) findViewById(R.id.tv_update_content);
        tv_title = (TextView) findViewById(R.id.tv_update_title);
        mPbar = (ProgressBar) findViewById(R.id.pb_update);
        tv_percent = (TextView) findViewById(R.id.tv_percent);
        tv_percent_details = (TextView) findViewById(R.id.tv_percent_details);
        mBtn_update = (TextView) findViewById(R.id.btn_update);
        mBtn_cancel_update = (TextView) findViewById(R.id.btn_cancel_update);
        mTv_wait = (TextView) findViewById(R.id.btn_cancel);
    }

    private void initEvent() {

        mBtn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no URL there is nothing to open or download, so only a toast is shown.
                if (mBean == null || TextUtils.isEmpty(mBean.getUrl())) {
                    ToastUtil.show("无下载链接");
                    return;
                }
                // 判断是否跳转外链
                if (mBean.getIsRedirect() == 1) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(mBean.getUrl());
                    intent.setData(content_url);
                    startActivity(intent);

                } else {

                    // From API 23 storage write permission is requested at run time; request code
                    // 6 is matched in onRequestPermissionsResult, which starts the download once
                    // granted, so this path returns without downloading.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionstate = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionstate != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 6);
                            return;
                        } else {
                            updateApp();
                        }
                    } else {
                        updateApp();
                    }
                }
            }
        });

        mTv_wait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For a mandatory update loadData relabels this button as an exit, and pressing it
                // ends the app instead of just closing the screen.
                if (mBean.getIsMust() == 0) {
                    M2CApplication.setmAppUpdPopTip(1);

                } else {

                    EventBus.getDefault().post(new EventFactory.AppUpdateEvent());
                    setResult(RESULT_OK);
                    // System.exit runs 200 ms later on the application handler, after finish()
                    // below has already been called.
                    M2CApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 200);


                }
                finish();
            }
        });
        // 取消更新
        mBtn_cancel_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Example: after one failed broadcast the count is 1, so a press restarts the
                // download with the same bean and leaves the screen open; after the restart the
                // count is 0 and the next press cancels. If more than 10 failures arrive with no
                // press in between, the press cancels instead of retrying.
                if (downloadFailCount >= 1 && downloadFailCount <= 10) {
                    downloadFailCount = 0;
                    tv_title.setText("正在更新");
                    mBtn_cancel_update.setText("取消更新");
                    tv_percent.setTextColor(getResources().getColor(R.color.textColor));
                    tv_percent.setText("0%");

                    Intent intent = new Intent(AppUpdateActivity.this, DownloadService.class);
                    intent.putExtra("beans", mBean);
                    startService(intent);
                    return;
                } else {
                    Intent intent = new Intent(AppUpdateActivity.this, DownloadService.class);
                    stopService(intent);

                    // The receiver is detached before the screen closes, so progress broadcasts
                    // from a download still ending are ignored.
                    if (broadcastReceiver != null) {
                        bManager.unregisterReceiver(broadcastReceiver);
                    }

                    if (mBean.getIsMust() == 0) {
                        M2CApplication.setmAppUpdPopTip(1);

                    } else {

                        EventBus.getDefault().post(new EventFactory.AppUpdateEvent());
                        setResult(RESULT_OK);
                        M2CApplication.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 200);


                    }
                    finish();
                }


            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 6, sent by the update button, is handled here.
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateApp();
            } else {

                // On denial the dialog offers the same decline path as the other buttons, or opens
                // the permission settings and leaves this screen open so the user can press update
                // again.
                DialogUtil.showConfirmDialog(this, "亲，升级需要打开文件读取权限!", "不升级了", "去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                        if (mBean.getIsMust() == 0) {
                            M2CApplication.setmAppUpdPopTip(1);

                        } else {
                            EventBus.getDefault().post(new EventFactory.AppUpdateEvent());
                            setResult(RESULT_OK);
                            M2CApplication.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    System.exit(0);
                                }
                            }, 200);

                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                        AndroidUtil.gotoPermissionSetting(AppUpdateActivity.this);
                    }
                });

            }

        }
    }

    private void updateApp() {
        String cachePath = FileUtil.getInstallPath();
        // The cached package name joins the app name and the server's version number with ".apk",
        // so each version has its own file in the install path.
        File cacheFile = new File(cachePath, getResources().getString(R.string.app_name) + mBean.getVersionNo() + ".apk");
        AppUpdateBean info = PreUtil.getAppInfo();
        // The saved info is reused only when it describes the same URL. Example: saved total
        // 10485760 bytes and a cached file of 10485760 bytes installs at once; a partial
        // 5242880-byte file downloads again.
        if (info != null && mBean.getUrl().equals(info.getUrl())) {
            if (cacheFile.exists() && cacheFile.length() == info.getTotalFileSize()) {
                FileUtil.installApk(getApplicationContext(), cacheFile);
            } else {

                // During a mandatory download the cancel button is relabelled as exit, because
                // cancelling it ends the app.
                if (mBean.getIsMust() == 1) {
                    if (!mBtn_cancel_update.getText().toString().equals("退出更新")) {
                        mBtn_cancel_update.setText("退出更新");
                    }
                }
                mLl_Content.setVisibility(View.GONE);
                mLl_Progress.setVisibility(View.VISIBLE);
                tv_title.setText("正在更新");
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("beans", mBean);
                startService(intent);
            }
        } else {

            if (mBean.getIsMust() == 1) {
                if (!mBtn_cancel_update.getText().toString().equals("退出更新")) {
                    mBtn_cancel_update.setText("退出更新");
                }
            }
            mLl_Content.setVisibility(View.GONE);
            mLl_Progress.setVisibility(View.VISIBLE);
            tv_title.setText("正在更新");
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("beans", mBean);
            startService(intent);
        }
    }

    protected void loadData() {
        // Without extras mBean stays null, and the receiver is still registered below.
        if (getIntent().getExtras() != null) {
            mBean = (AppUpdateBean) getIntent().getSerializableExtra("datas");
            // The title resource is a format string that receives the version number.
            tv_title.setText(String.format(getResources().getString(R.string.app_update_title), mBean.getVersionNo()));
            tv_content.setText(mBean.getUpgTip());
            if (mBean.getIsMust() == 1) {
                mTv_wait.setText("退出");
            }
        }
        registerReceiver();
    }


    private void registerReceiver() {

        // A local broadcast manager limits delivery to broadcasts sent inside this app.
        bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_PROGRESS);
        bManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // broadcastReceiver is a field set at construction, so the receiver is always unregistered
        // here.
        if (broadcastReceiver != null) {
            bManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Passing 0 for both animations makes the screen close without a transition.
        overridePendingTransition(0, 0);

    }

    /**
     * Back does nothing, so the only ways out are the buttons, each of which applies the optional
     * or mandatory decline rules.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent records the start of this screen's session, and onPause below ends it; the
        // two calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
