/*
 * Singleton that asks the server whether a newer app version exists and, if so, opens
 * AppUpdateActivity on the calling activity. The request is sent only while
 * M2CApplication.getmAppUpdPopTip() returns 0; AppUpdateActivity sets that flag to 1 when the user
 * postpones an optional update, so later calls in the same session send nothing. The call runs on
 * the io scheduler and its result is handled on the main thread. mActivity holds the caller while
 * the request is pending, and both the success and the failure callbacks clear it.
 */
package com.m2c2017.m2cmerchant.utils.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AppHelper {

    private Activity mActivity;

    public interface RequestDataCallBack {
        void onSuccuss(Object object);
    }

    public interface RequestCallBack {
        void onSuccuss();

        void onFail();
    }


    private static AppHelper instance;

    /**
     * Creates the shared instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    public void getAppUpg(final Activity activity) {
        mActivity = activity;
        if (M2CApplication.getmAppUpdPopTip() == 0) {
            RetrofitHelper.getNetWorkService()
                    .getAppUpg(M2CApplication.getToken(), 2, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReflectObserver<AppUpdateBean>() {
                        @Override
                        public void onSucc(AppUpdateBean bean) {
                            // An empty or missing version number is treated as no update
                            // available.
                            if (bean != null && !TextUtils.isEmpty(bean.getVersionNo())) {
                                // Both version strings are turned into integers by
                                // StringUtil.getNumFromStr and compared numerically, so the screen
                                // opens only when the server's number is strictly greater.
                                int currentVersion = StringUtil.getNumFromStr(AndroidUtil.getVersionName());
                                if (StringUtil.getNumFromStr(bean.getVersionNo()) > currentVersion) {
                                    Intent intent_versionupdate = new Intent();
                                    // The bean travels under "datas", the key
                                    // AppUpdateActivity.loadData reads it back from.
                                    intent_versionupdate.putExtra("datas", bean);
                                    intent_versionupdate.setClass(activity, AppUpdateActivity.class);
                                    activity.startActivityForResult(intent_versionupdate, 999);

                                }
                                mActivity = null;
                            } else {
                                mActivity = null;
                            }
                        }

                        @Override
                        public void onFail(String error) {

                            mActivity = null;

                        }
                    });

        }
    }
}
