/*
 * Declares the requests the withdraw-password screen makes (IPresenter) and the callbacks it gets
 * back (IView); the SMS request is the only one that reports failure to the view.
 */
package com.m2c2017.m2cmerchant.moudle.user.withdrawPwd;

public class WithdrawPwdContract {
    interface IPresenter {
        void sendSms(String codeType, String mobile);

        void verifyVerifyCode(String token, String verifyCode, String codeType, String mobile);

        void updateWithdrawPassword(String token, String verifyCode, String mobile, String newWithdrawPwd, String dealerId);
    }

    interface IView {
        void sendSmsSuccess();

        void sendSmsFail();

        void verifyVerifyCodeSuccess();

        void updateWithdrawPasswordSuccess();
    }
}
