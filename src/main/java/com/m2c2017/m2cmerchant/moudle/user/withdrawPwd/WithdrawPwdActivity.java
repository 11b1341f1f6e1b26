/*
 * Runs a two-step screen for setting or changing the withdraw password. The user first proves
 * control of the account's mobile number with an SMS code, then enters the new password twice.
 * Clicks are handed to WithdrawPwdPresenter, which makes the network calls and reports back
 * through the IView callbacks here. Those callbacks start the SMS countdown, swap the verify-phone
 * layout for the password layout, and close the screen once the password is saved. The code stored
 * in verifyCode at the first step is sent again with the password, so verification must come
 * before Finish.
 */
package com.m2c2017.m2cmerchant.moudle.user.withdrawPwd;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.widget.CountButton;
import com.m2c2017.m2cmerchant.widget.FilterEditText;

public class WithdrawPwdActivity extends BaseToolBarActivity implements View.OnClickListener, WithdrawPwdContract.IView {
    private LinearLayout layoutWithdrawPassword;
    private LinearLayout layoutVerifyPhone;
    private FilterEditText mEditPwdInput;
    private FilterEditText mEditPwdInputConfirm;
    private FilterEditText mEditPwdInputLogin;
    private FilterEditText mEditPwdInputConfirmLogin;
    private FilterEditText mEditVerifyCode;
    private Button mBtnFinish;
    private CountButton mCbSendMsg;
    private Button mBtnNext;
    private TextView mTvTips;

    private SpannableStringBuilder mBuilder;
    private WithdrawPwdPresenter mPresenter;
    /**
     * Code type sent with both the SMS request and the verification; it stays empty unless the
     * intent selects one of the two known modes.
     */
    private String codeType = "";
    private String verifyCode;
    /**
     * Modes chosen from the intent; both use the same inputs and differ only in title, hint and
     * success toast.
     */
    private static final int SET_WITHDRAW_PWD = 0;
    private static final int MODIFY_WITHDRAW_PWD = 1;
    /**
     * An int field defaults to 0, so a missing or unknown modual_id behaves as SET_WITHDRAW_PWD,
     * with an empty codeType.
     */
    private int type;
    private Intent mIntent;

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getString(R.string.verify_phone));
        layoutWithdrawPassword = (LinearLayout) findViewById(R.id.layout_withdraw_password);
        layoutVerifyPhone = (LinearLayout) findViewById(R.id.layout_verify_phone);
        mEditPwdInput = findViewById(R.id.et_pwd_input);
        mEditPwdInputConfirm = findViewById(R.id.et_pwd_input_confirm);
        mEditPwdInputLogin = findViewById(R.id.et_pwd_input_login);
        mEditPwdInputConfirmLogin = findViewById(R.id.et_pwd_input_confirm_login);
        mBtnFinish = findViewById(R.id.btn_finish);
        mEditVerifyCode = findViewById(R.id.fet_verify_code);
        mCbSendMsg = findViewById(R.id.cb_get_verify_code);
        mBtnNext = findViewById(R.id.btn_next);
        mTvTips = findViewById(R.id.tv_tips);
        mEditPwdInput.setType(FilterEditText.TYPE_NUM_PASSWORD);
        mEditPwdInputConfirm.setType(FilterEditText.TYPE_NUM_PASSWORD);
        mEditPwdInputLogin.setType(FilterEditText.TYPE_PASSWORD);
        mEditPwdInputConfirmLogin.setType(FilterEditText.TYPE_PASSWORD);
        // Each field gets its own watcher instance, but every instance re-checks all inputs, so
        // typing in any field updates both buttons.
        mEditPwdInput.addTextChangedListener(new InnerInputTextWatcher());
        mEditPwdInputConfirm.addTextChangedListener(new InnerInputTextWatcher());
        mEditPwdInputLogin.addTextChangedListener(new InnerInputTextWatcher());
        mEditPwdInputConfirmLogin.addTextChangedListener(new InnerInputTextWatcher());
        mEditVerifyCode.addTextChangedListener(new InnerInputTextWatcher());
        mBtnFinish.setOnClickListener(this);
        mCbSendMsg.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // modual_id 13 selects setting and 14 selects modifying; both show the numeric password
        // pair and hide the login-password pair. Any other value, including -1 when the extra is
        // absent, leaves the defaults in place.
        mIntent = getIntent();
        if (mIntent != null) {
            switch (mIntent.getIntExtra("modual_id", -1)) {
                case 13:
                    type = SET_WITHDRAW_PWD;
                    codeType = String.valueOf(5);
                    mEditPwdInput.setVisibility(View.VISIBLE);
                    mEditPwdInputConfirm.setVisibility(View.VISIBLE);
                    mEditPwdInputLogin.setVisibility(View.GONE);
                    mEditPwdInputConfirmLogin.setVisibility(View.GONE);
                    break;
                case 14:
                    type = MODIFY_WITHDRAW_PWD;
                    codeType = String.valueOf(5);
                    mEditPwdInput.setVisibility(View.VISIBLE);
                    mEditPwdInputConfirm.setVisibility(View.VISIBLE);
                    mEditPwdInputLogin.setVisibility(View.GONE);
                    mEditPwdInputConfirmLogin.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void loadData() {
        mPresenter = new WithdrawPwdPresenter(this, this);
        // The tip text is built once here and shown only after an SMS has been sent successfully.
        mBuilder = new SpannableStringBuilder("已向手机号 " + M2CApplication.getUserBean().getMobile() + " 发送验证码");
        ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(0xff4297e6);
        // The prefix before the number is six characters long, so the span covers indices 6
        // through 16, the eleven characters after it; for an 11-digit mobile number that colours
        // exactly the number.
        mBuilder.setSpan(mForegroundColorSpan, 6, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                switch (type) {
                    case SET_WITHDRAW_PWD:
                    case MODIFY_WITHDRAW_PWD:
                        // The comparison uses trimmed text, but the untrimmed confirm text is what
                        // gets sent. The six-character minimum is already enforced, because the
                        // watcher only enables this button once both fields meet it.
                        if (!mEditPwdInput.getText().toString().trim().equals(mEditPwdInputConfirm.getText().toString().trim())) {
                            ToastUtil.show(getResources().getString(R.string.hint_password_twice_not_same));
                            return;
                        }
                        // verifyCode is the value captured when Next was pressed, so the verify
                        // step must already have succeeded. The presenter hashes the password
                        // before sending it.
                        mPresenter.updateWithdrawPassword(M2CApplication.getToken(), verifyCode, M2CApplication.getUserBean().getMobile(), mEditPwdInputConfirm.getText().toString(), M2CApplication.getUserBean().getDealerId());
                        break;
                }
                break;
            case R.id.cb_get_verify_code:
                mPresenter.sendSms(codeType, M2CApplication.getUserBean().getMobile());
                break;
            case R.id.btn_next:
                // Hides the sent-code tip before the request; the trimmed code is stored so the
                // final update call can reuse it.
                mTvTips.setVisibility(View.GONE);
                verifyCode = mEditVerifyCode.getText().toString().trim();
                mPresenter.verifyVerifyCode(M2CApplication.getToken(), verifyCode, codeType, M2CApplication.getUserBean().getMobile());
                break;
        }
    }

    @Override
    public void sendSmsSuccess() {
        // The resend countdown starts only after the server accepts the request; on failure,
        // reset() lets the user try again.
        mCbSendMsg.beginCounting();
        mTvTips.setText(mBuilder);
        mTvTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void sendSmsFail() {
        mCbSendMsg.reset();
    }

    @Override
    public void verifyVerifyCodeSuccess() {
        // Moves from the phone step to the password step. Nothing returns to the first layout, and
        // a failed verification simply leaves the user on it.
        layoutVerifyPhone.setVisibility(View.GONE);
        layoutWithdrawPassword.setVisibility(View.VISIBLE);
        switch (type) {
            case SET_WITHDRAW_PWD:
                setTitle(getString(R.string.set_withdraw_pws));
                mEditPwdInput.setHint(R.string.withdraw_pws);
                break;
            case MODIFY_WITHDRAW_PWD:
                setTitle(getString(R.string.new_withdraw_pws));
                mEditPwdInput.setHint(R.string.new_withdraw_pws);
                break;
        }
    }

    @Override
    public void updateWithdrawPasswordSuccess() {
        switch (type) {
            case SET_WITHDRAW_PWD:
                ToastUtil.show(this,"设置提现密码成功");
                break;
            case MODIFY_WITHDRAW_PWD:
                ToastUtil.show(this,"更新密码成功");
                break;
        }
        finish();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_pwd;
    }

    private class InnerInputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String pwd = mEditPwdInput.getText().toString();
            String confirmPwd = mEditPwdInputConfirm.getText().toString();
            switch (type) {
                case SET_WITHDRAW_PWD:
                case MODIFY_WITHDRAW_PWD:
                    if (pwd.length() < 6 || confirmPwd.length() < 6) {
                        mBtnFinish.setEnabled(false);
                    } else {
                        mBtnFinish.setEnabled(true);
                    }
                    break;
            }
            if (mEditVerifyCode.getText().toString().trim().length() >= 4) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        }
    }
}
