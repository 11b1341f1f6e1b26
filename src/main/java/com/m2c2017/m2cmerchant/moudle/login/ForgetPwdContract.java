/*
 * Pairs the callbacks ForgetPwdActivity implements with the two requests ForgetPwdPresenter
 * performs for it.
 */
package com.m2c2017.m2cmerchant.moudle.login;

class ForgetPwdContract {

    interface IView {

        void checkOldPhoneSuccess();

        void sendSmsSuccess();

        void sendSmsFail();
    }

    interface IPresenter {

        void checkOldPhone(String token, String phone, String code, String type);

        void sendSms(String phone);
    }
}
