/*
 * Pairs the new-password screen with its presenter.
 */
package com.m2c2017.m2cmerchant.moudle.login.setNewPwd;

class SetNewPwdContract {
    interface IView {
    }

    interface IPresenter {
        void setNewPassword(String token, String mobile, String password);
    }
}
