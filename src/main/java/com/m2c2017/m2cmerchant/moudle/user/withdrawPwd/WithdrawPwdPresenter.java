/*
 * Carries out the three network requests of the withdraw-password flow and reports each result to
 * the view. Every request follows the same pattern: show a loading dialog, run the call on an IO
 * thread bound to the activity's lifecycle, then on the main thread dismiss the dialog and either
 * call the matching view callback or show the error. A successful password update also records on
 * the cached user that a pay password is now set.
 */
package com.m2c2017.m2cmerchant.moudle.user.withdrawPwd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.NoResultObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.LogUtil;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WithdrawPwdPresenter implements WithdrawPwdContract.IPresenter {
    /**
     * Must be an RxAppCompatActivity, because each request casts it to Activity for the dialog and
     * to RxAppCompatActivity for lifecycle binding.
     */
    private Context mContext;
    private WithdrawPwdContract.IView mIview;

    public WithdrawPwdPresenter(Context context, WithdrawPwdContract.IView view) {
        mContext = context;
        mIview = view;
    }

    @Override
    public void sendSms(String codeType, String mobile) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        // bindToLifecycle ends the subscription together with the activity, so callbacks don't
        // reach a destroyed view; observeOn runs onSucc and onFail on the UI thread.
        RetrofitHelper.getNetWorkService().sendsms(M2CApplication.getToken(), codeType, mobile, StringUtil.getUnieId()).compose(((RxAppCompatActivity) mContext).bindToLifecycle
                ()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoResultObserver() {

            @Override
            protected void onSucc(String message) {
                DialogUtil.dismiss();
                mIview.sendSmsSuccess();

            }

            @Override
            protected void onFail(String msg) {
                // Uses a fixed message when the server sends none, then tells the view so the
                // countdown button is reset.
                ToastUtil.show(mContext, TextUtils.isEmpty(msg) ? "验证码获取失败" : msg);
                mIview.sendSmsFail();
                DialogUtil.dismiss();
            }
        });
    }

    @Override
    public void verifyVerifyCode(String token, String verifyCode, String codeType, String mobile) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        RetrofitHelper.getNetWorkService().verifyVerifyCode(token, verifyCode, codeType, mobile).compose(((RxAppCompatActivity) mContext).bindToLifecycle
                ()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoResultObserver() {

            @Override
            protected void onSucc(String message) {
                DialogUtil.dismiss();
                LogUtil.i("testInfo", "验证验证码成功");
                mIview.verifyVerifyCodeSuccess();
            }

            @Override
            protected void onFail(String msg) {
                DialogUtil.dismiss();
                LogUtil.i("testInfo", "验证验证码失败");
                // Failure only shows a toast; the view is not notified and stays on the
                // verification step.
                ToastUtil.show(mContext, msg);
            }
        });
    }

    @Override
    public void updateWithdrawPassword(String token, String verifyCode, String mobile, String newWithdrawPwd, String dealerId) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        // Only the MD5 hash of the UTF-8 password is sent, not the typed text.
        RetrofitHelper.getNetWorkService().updateWithdrawPassword(token, verifyCode, mobile, EncryptUtils.toMD5(newWithdrawPwd, "UTF-8"), dealerId).compose(((RxAppCompatActivity) mContext).bindToLifecycle
                ()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new NoResultObserver() {

            @Override
            protected void onSucc(String message) {
                DialogUtil.dismiss();
                // Updates the cached user bean and saves it through PreUtil before the view shows
                // its toast and closes.
                M2CApplication.getUserBean().setPayPwdSetFlag(1);
                PreUtil.saveUserInfo(M2CApplication.getUserBean());
                mIview.updateWithdrawPasswordSuccess();
            }

            @Override
            protected void onFail(String msg) {
                DialogUtil.dismiss();
                ToastUtil.show(mContext, msg);
            }
        });
    }
}
