/*
 * Runs the two forgot-password requests, sending the SMS code and verifying the phone with that
 * code. Each request runs on an IO thread and its result is handled on the main thread. Every
 * request shows a loading dialog first and dismisses it in both outcomes. The context is cast to
 * both Activity and RxAppCompatActivity, so it must be an activity of that kind; bindToLifecycle
 * ties each request to that activity's lifecycle.
 */
package com.m2c2017.m2cmerchant.moudle.login;

import android.app.Activity;
import android.content.Context;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.NoResultObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

class ForgetPwdPresenter implements ForgetPwdContract.IPresenter {
    private Context mContext;
    private ForgetPwdContract.IView mView;

    ForgetPwdPresenter(Context mContext, ForgetPwdContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void sendSms(String phone) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        // Sends the token, the fixed value "2", the phone number and a value from
        // StringUtil.getUnieId. NoResultObserver delivers only success or failure text.
        RetrofitHelper.getNetWorkService().sendsms(M2CApplication.getToken(), String.valueOf(2), phone, StringUtil.getUnieId())
                .compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoResultObserver() {
                    @Override
                    protected void onSucc(String result) {
                        DialogUtil.dismiss();
                        mView.sendSmsSuccess();
                        ToastUtil.show(mContext, "验证码发送成功");
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The server message is toasted, and sendSmsFail resets the countdown
                        // button so the user can retry.
                        ToastUtil.show(mContext, msg);
                        mView.sendSmsFail();
                        DialogUtil.dismiss();
                    }
                });
    }

    @Override
    public void checkOldPhone(String token, String phone, String code, String type) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        // The user id comes from M2CApplication.
        RetrofitHelper.getNetWorkService().checkOldPhone(token, M2CApplication.getUserId_2(), phone, code, type)
                .compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoResultObserver() {
                    @Override
                    protected void onSucc(String result) {
                        // Navigation happens before the dialog is dismissed. The activity is
                        // finishing at that point.
                        mView.checkOldPhoneSuccess();
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // No view callback is made on failure, so the fields keep what the user
                        // entered.
                        ToastUtil.show(mContext, msg);
                        DialogUtil.dismiss();
                    }
                });
    }
}
