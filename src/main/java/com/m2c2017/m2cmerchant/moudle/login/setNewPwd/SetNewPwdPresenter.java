/*
 * Sends a new password for a phone number and handles the reply on the main thread. The password
 * is MD5-hashed and the same hash fills both password arguments. Success clears the cached user's
 * token, saves that user and closes the screen, while failure only shows the message.
 */
package com.m2c2017.m2cmerchant.moudle.login.setNewPwd;

import android.content.Context;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.NoResultObserver;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class SetNewPwdPresenter implements SetNewPwdContract.IPresenter {
    private SetNewPwdContract.IView mView;
    /**
     * Must be the hosting SetNewPwdActivity, which is also an RxAppCompatActivity, or both casts
     * below fail.
     */
    private Context mContext;

    SetNewPwdPresenter(Context mContext, SetNewPwdContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void setNewPassword(String token, String mobile, String password) {
        RetrofitHelper.getNetWorkService()
                .setNewPassword(token, mobile, EncryptUtils.toMD5(password, "UTF-8"), EncryptUtils.toMD5(password, "UTF-8"))
                .compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoResultObserver() {
                    @Override
                    protected void onSucc(String msg) {
                        ToastUtil.show("新密码设置成功");
                        // The saved user keeps its mobile for the login prefill but loses its
                        // token, and the in-memory user is dropped.
                        UserBean userBean = M2CApplication.getUserBean();
                        if (userBean != null) {
                            userBean.setToken("");
                            PreUtil.saveUserInfo(userBean);
                            M2CApplication.setUserBean(null);
                        }
                        ((SetNewPwdActivity) mContext).finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.show(mContext, msg);
                    }
                });
    }
}
