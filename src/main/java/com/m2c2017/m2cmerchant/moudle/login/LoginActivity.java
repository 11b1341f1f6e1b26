/*
 * Runs the merchant phone-and-password sign-in screen. initView wires the views, click handling
 * and text watchers and registers with EventBus, and loadData prefills the last saved mobile
 * number and starts an upgrade check. A login tap is checked locally first, then loginByPhone
 * sends the request. A reply with group type 4 is stored in M2CApplication and PreUtil before
 * MainActivity opens. An AppUpdateEvent closes the screen.
 */
package com.m2c2017.m2cmerchant.moudle.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.MainActivity;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseActivity;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.StatusBarUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.utils.ViewUtils;
import com.m2c2017.m2cmerchant.utils.app.AppHelper;
import com.m2c2017.m2cmerchant.utils.event.BaseEvent;
import com.m2c2017.m2cmerchant.utils.event.EventFactory;
import com.m2c2017.m2cmerchant.widget.FilterEditText;
import com.m2c2017.m2cmerchant.widget.TitleView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private FilterEditText mFetPhone, mFetPassword;
    private TextView mTvForgetPwd, mBtn_Login;
    /**
     * Holds this activity once initView runs, so it is null before then; the lifecycle cast in
     * loginByPhone depends on it.
     */
    private Context mContext;
    private TitleView mTitleView;

    @Override
    protected void initView() {
        super.initView();
        mContext = this;
        mTitleView = findViewById(R.id.title);
        mFetPhone = findViewById(R.id.fet_phone);
        mFetPassword = findViewById(R.id.fet_password);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        mBtn_Login = findViewById(R.id.btn_login);
        mTvForgetPwd.setOnClickListener(this);
        mBtn_Login.setOnClickListener(this);
        // Both fields get the same watcher logic, so editing either one re-evaluates the button
        // from both values.
        mFetPhone.addTextChangedListener(new InputTextWatcher());
        mFetPassword.addTextChangedListener(new InputTextWatcher());
        mTitleView.setCenterTitle(getResources().getString(R.string.login));
        mTitleView.setCenterTitleColor(getResources().getColor(R.color.textColor));
        mTitleView.setBackground(getResources().getColor(R.color.transparent));
        StatusBarUtil.setStatusBarLightMode(this, true);
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData() {
        // Prefills the phone from the user saved at the last successful login, if there is one.
        UserBean userBean = PreUtil.getUserInfo();
        if (userBean != null) {
            mFetPhone.setText(userBean.getMobile());
            // Moves the cursor after the last character, e.g. to index 11 for an 11-digit number;
            // an empty mobile skips this.
            if (!TextUtils.isEmpty(userBean.getMobile())) {
                mFetPhone.setSelection(userBean.getMobile().length());
            }
        }
        AppHelper.getInstance().getAppUpg(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd:
                IntentUtils.gotoActivity(mContext, ForgetPwdActivity.class);
                break;
            case R.id.btn_login:
                String phone = mFetPhone.getText().toString();
                String pwd = mFetPassword.getText().toString();
                // Runs before any network call: a number failing isPhoneNum or a password under 6
                // characters shows a hint and stops, e.g. "12345" is refused and "123456" passes.
                if (!StringUtil.isPhoneNum(phone)) {
                    ToastUtil.show(getResources().getString(R.string.hint_phone_right));
                    return;
                }
                if (pwd.length() < 6) {
                    ToastUtil.show(getResources().getString(R.string.hint_password_right));
                    return;
                }
                ViewUtils.closeInputMethod(this);
                loginByPhone(phone, pwd);
                break;
            default:
                break;
        }
    }


    public void loginByPhone(String phone, String pwd) {
        DialogUtil.showLoadingDialog(this, true);
        // The password is sent only as its MD5 hash over UTF-8 bytes; bindToLifecycle ties the
        // call to this activity's lifecycle, work runs on IO and callbacks on the main thread.
        RetrofitHelper.getNetWorkService()
                .login(phone, EncryptUtils.toMD5(pwd, "UTF-8"), StringUtil.getUnieId(), 2)
                .compose(((RxAppCompatActivity) mContext).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<UserBean>() {
                    @Override
                    public void onSucc(UserBean bean) {
                        // The dialog opened above is dismissed first in both callbacks, so every
                        // reply clears it; a null bean then ends silently.
                        DialogUtil.dismiss();
                        if (bean == null) return;
                        // Only group type 4 gets in; any other type shows a permission toast and
                        // stores nothing.
                        if (bean.getGroupType() == 4) {
                            // The observer's getToken() value is put on the bean, in
                            // M2CApplication and through PreUtil before navigating, so the next
                            // screen can read it.
                            bean.setToken(getToken());
                            M2CApplication.setUserBean(bean);
                            M2CApplication.setToken(getToken());
                            PreUtil.saveUserInfo(bean);
                            ToastUtil.show("登录成功");
                            IntentUtils.gotoActivityAndFinish(LoginActivity.this, MainActivity.class);
                        } else {
                            ToastUtil.show("您没有使用权限");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        DialogUtil.dismiss();
                        // Shows the failure message and leaves the form filled for another try.
                        ToastUtil.show(mContext, msg);
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof EventFactory.AppUpdateEvent) {
            finish();
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_login;
    }


    /**
     * Enables login while both fields are non-empty, which is looser than the click check: a
     * one-character password enables the button but is still refused on tap.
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
            String phone = mFetPhone.getText().toString();
            String pwd = mFetPassword.getText().toString();
            if (phone.length() > 0 && pwd.length() > 0) {
                mBtn_Login.setEnabled(true);
            } else {
                mBtn_Login.setEnabled(false);
            }
        }
    }
}
