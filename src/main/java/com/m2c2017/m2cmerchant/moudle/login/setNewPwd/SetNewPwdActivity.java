/*
 * Collects a new password twice and hands it to SetNewPwdPresenter along with the stored token and
 * the phone number from the launching intent. initView builds the title bar with a back action and
 * two password fields. loadData creates the presenter, reads the phone extra and installs the
 * confirm handler. The presenter closes the screen only on success.
 */
package com.m2c2017.m2cmerchant.moudle.login.setNewPwd;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseActivity;
import com.m2c2017.m2cmerchant.utils.StatusBarUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.utils.ViewUtils;
import com.m2c2017.m2cmerchant.widget.FilterEditText;
import com.m2c2017.m2cmerchant.widget.TitleView;

public class SetNewPwdActivity extends BaseActivity implements SetNewPwdContract.IView {
    private FilterEditText mFetPwd, mFetPwdAgain;
    private Button mBtn_Ensure;
    /**
     * Built in loadData with this activity as both context and view.
     */
    private SetNewPwdPresenter mPresenter;
    /**
     * Taken from the "phoneNum" extra, and null when the intent has no extras.
     */
    private String phone;
    private TitleView mTitleView;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarLightMode(this, true);
        mTitleView = findViewById(R.id.title);
        mTitleView.setLeftIcon(R.mipmap.ico_back_black);
        mTitleView.setCenterTitle(getResources().getString(R.string.setnew_pwd));
        mTitleView.setBackground(getResources().getColor(R.color.transparent));
        mTitleView.setCenterTitleColor(getResources().getColor(R.color.textColor));
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mFetPwd = findViewById(R.id.fet_new_pwd);
        mFetPwdAgain = findViewById(R.id.fet_new_pwd_confirm);
        mBtn_Ensure = findViewById(R.id.btn_finish);
        mFetPwd.addTextChangedListener(new InputTextWatcher());
        mFetPwd.setType(FilterEditText.TYPE_PASSWORD);
        mFetPwdAgain.setType(FilterEditText.TYPE_PASSWORD);
        mFetPwdAgain.addTextChangedListener(new InputTextWatcher());
    }

    @Override
    protected void loadData() {
        mPresenter = new SetNewPwdPresenter(this, this);
        if (getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("phoneNum");
        }
        mBtn_Ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick rejects are ignored, so a quick double tap sends one
                // request.
                if (!ViewUtils.isFastDoubleClick()) {
                    String newPwd1 = mFetPwd.getText().toString();
                    String newPwd2 = mFetPwdAgain.getText().toString();

                    // The first failing check toasts and stops, in this order: empty first field,
                    // first under 6 characters, empty second, second under 6, mismatch; "abc123"
                    // against "abc124" fails only on the mismatch.
                    if (TextUtils.isEmpty(newPwd1)) {
                        ToastUtil.show(getResources().getString(R.string.hint_password_noempty_new));
                        return;
                    }
                    if (newPwd1.length() < 6) {
                        ToastUtil.show(getResources().getString(R.string.hint_password_right));
                        return;
                    }
                    if (TextUtils.isEmpty(newPwd2)) {
                        ToastUtil.show(getResources().getString(R.string.hint_password_noempty_new_again));
                        return;
                    }
                    if (newPwd2.length() < 6) {
                        ToastUtil.show(getResources().getString(R.string.hint_password_right));
                        return;
                    }
                    if (!newPwd2.equals(newPwd1)) {
                        ToastUtil.show(getResources().getString(R.string.hint_password_twice_not_same));
                        return;
                    }
                    // The token is read from M2CApplication at tap time.
                    mPresenter.setNewPassword(M2CApplication.getToken(), phone, mFetPwd.getText().toString());
                }
            }
        });

    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_setnew_pwd;
    }

    /**
     * Enables confirm only while both fields hold at least 6 characters (6 and 5 leaves it off);
     * the values are compared on tap, not here.
     */
    private class InputTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pwd1 = mFetPwd.getText().toString();
            String pwd2 = mFetPwdAgain.getText().toString();
            if (pwd1.length() >= 6 && pwd2.length() >= 6) {
                mBtn_Ensure.setEnabled(true);
            } else {
                mBtn_Ensure.setEnabled(false);
            }
        }
    }
}
