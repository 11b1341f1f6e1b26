/*
 * First screen of password recovery. The user enters a phone number and a 4-digit SMS code, and
 * this activity checks them before passing both network steps to ForgetPwdPresenter. The presenter
 * answers through the IView callbacks. sendSmsSuccess starts the countdown and sendSmsFail resets
 * the button. checkOldPhoneSuccess hands the phone number to SetNewPwdActivity and closes this
 * screen. Text watchers enable the two buttons loosely, while the click handlers do the strict
 * validation.
 */
package com.m2c2017.m2cmerchant.moudle.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseActivity;
import com.m2c2017.m2cmerchant.moudle.login.setNewPwd.SetNewPwdActivity;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.StatusBarUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.utils.ViewUtils;
import com.m2c2017.m2cmerchant.widget.CountButton;
import com.m2c2017.m2cmerchant.widget.FilterEditText;
import com.m2c2017.m2cmerchant.widget.TitleView;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdContract.IView, View.OnClickListener {

    private FilterEditText mFetPhone, mFetCode;
    private CountButton mCbSendSms;
    private Button mBtn_Next;
    private TitleView mTitleView;

    private ForgetPwdPresenter mPresenter;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this, true);

        mTitleView = (TitleView) findViewById(R.id.title);
        mTitleView.setLeftIcon(R.mipmap.ico_back_black);
        mTitleView.setCenterTitle(getResources().getString(R.string.getback_pwd));
        mTitleView.setBackground(getResources().getColor(R.color.transparent));
        mTitleView.setCenterTitleColor(getResources().getColor(R.color.textColor));
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFetPhone = (FilterEditText) findViewById(R.id.fet_phone);
        mFetCode = (FilterEditText) findViewById(R.id.fet_verify_code);
        mCbSendSms = (CountButton) findViewById(R.id.cb_send_msg);
        mBtn_Next = (Button) findViewById(R.id.btn_next);

        // Both fields use the same watcher class, so either edit re-evaluates both buttons.
        mFetPhone.addTextChangedListener(new InputTextWatcher());
        mFetCode.addTextChangedListener(new InputTextWatcher());
    }

    @Override
    protected void loadData() {
        // Click listeners are attached only after the presenter exists, so a click can never reach
        // a null presenter.
        mPresenter = new ForgetPwdPresenter(this, this);
        mCbSendSms.setOnClickListener(this);
        mBtn_Next.setOnClickListener(this);
    }

    @Override
    public void checkOldPhoneSuccess() {
        Bundle bundle = new Bundle();
        // The number is read from the field again when the result arrives; it is not kept from the
        // request.
        bundle.putString("phoneNum", mFetPhone.getText().toString());
        IntentUtils.gotoActivityAndFinish(ForgetPwdActivity.this, SetNewPwdActivity.class, bundle);
    }

    @Override
    public void sendSmsSuccess() {
        mCbSendSms.beginCounting();
    }

    @Override
    public void sendSmsFail() {
        mCbSendSms.reset();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next://下一步
                // The fast-double-click guard runs before validation. Mode 2 checks both the phone
                // number and the code.
                if (!ViewUtils.isFastDoubleClick() && checkInput(2)) {
                    ViewUtils.closeInputMethod(ForgetPwdActivity.this);
                    mPresenter.checkOldPhone(M2CApplication.getToken(), mFetPhone.getText().toString(), mFetCode.getText().toString(), "2");
                }
                break;

            case R.id.cb_send_msg:
                // While the countdown runs, a tap is ignored without validating and without
                // showing a toast.
                if (mCbSendSms.isCounting()) {
                    return;
                }
                if (checkInput(1)) {
                    mPresenter.sendSms(mFetPhone.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    /**
     * 输入框内容校验
     *
     * @param type 1:校验手机号码   2：校验手机号和验证码
     */
    private boolean checkInput(int type) {
        String phone_num = mFetPhone.getText().toString();
        String verify_code = mFetCode.getText().toString();
        // isPhoneNum is the real format check. The watcher only looks at length.
        if (!StringUtil.isPhoneNum(phone_num)) {
            ToastUtil.show(getResources().getString(R.string.hint_phone_right));
            return false;
        }
        if (type == 1) {
            return true;
        }
        // The code must be exactly 4 characters. For example, "123" or "12345" fails with a toast.
        if (verify_code.length() != 4) {
            ToastUtil.show(getResources().getString(R.string.hint_verifycode_right));
            return false;
        }
        return true;
    }

    /**
     * Only afterTextChanged acts. It reads both fields each time, whichever field changed.
     */
    private class InputTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            String phone = mFetPhone.getText().toString();
            String verifyCode = mFetCode.getText().toString();
            // The send button turns on at exactly 11 characters. For example, twelve digits
            // disable it again.
            if (phone.length() == 11) {
                mCbSendSms.setEnabled(true);
            } else {
                mCbSendSms.setEnabled(false);
            }
            // Next turns on as soon as both fields are non-empty, even with a short code.
            // checkInput(2) catches that on click.
            if (phone.length() > 0 && verifyCode.length() > 0) {
                mBtn_Next.setEnabled(true);
            } else {
                mBtn_Next.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
