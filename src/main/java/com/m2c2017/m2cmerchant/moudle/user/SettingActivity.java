/*
 * A settings screen with share, feedback, about-us and withdrawal-password entries plus a logout
 * button, all handled by one onClick that switches on the view id. loadData labels the
 * withdrawal-password entry from the user's pay-password flag. onClick reads the same flag to
 * choose which mode WithdrawPwdActivity opens in. Logout asks for confirmation first. It then
 * blanks and saves the stored token, drops the in-memory user, opens LoginActivity and posts
 * LoginEvent(2), so MyProfileActivity closes as well.
 */
package com.m2c2017.m2cmerchant.moudle.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.moudle.H5WebActivity;
import com.m2c2017.m2cmerchant.moudle.login.LoginActivity;
import com.m2c2017.m2cmerchant.moudle.user.withdrawPwd.WithdrawPwdActivity;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.event.EventFactory;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseToolBarActivity implements View.OnClickListener {

    private TextView mLlShareApp;
    private TextView mLlFeedback;
    private TextView mLlAboutUs;
    private TextView mLlModifyWithdrawPwd;

    private Button mBtn_ExitLogin;
    private Context mContext;

    @Override
    protected void initView() {
        super.initView();
        mContext = this;
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.my_setting));

        mLlShareApp = (TextView) findViewById(R.id.ll_share_app);
        mLlFeedback = (TextView) findViewById(R.id.ll_feedback);
        mLlAboutUs = (TextView) findViewById(R.id.ll_about_us);
        mLlModifyWithdrawPwd = (TextView) findViewById(R.id.ll_modify_withdrawal_password);
        mBtn_ExitLogin = (Button) findViewById(R.id.btn_exitLogin);
        mLlShareApp.setOnClickListener(this);
        mLlFeedback.setOnClickListener(this);
        mLlModifyWithdrawPwd.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
        mBtn_ExitLogin.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A flag of 0 shows the not-set label in the toolbar colour, and any other value shows the
        // modify label in grey. A flag of 2, for example, shows modify, yet the click handler's
        // check for 1 would open with mode 13.
        if (M2CApplication.getUserBean().getPayPwdSetFlag() == 0) {
            mLlModifyWithdrawPwd.setText(R.string.not_set);
            mLlModifyWithdrawPwd.setTextColor(getResources().getColor(R.color.toolbar));
        } else {
            mLlModifyWithdrawPwd.setText(R.string.modify);
            mLlModifyWithdrawPwd.setTextColor(getResources().getColor(R.color.textGrayColor));
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is made on every click; only the about-us and withdrawal-password
        // branches put anything in it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_exitLogin:
                DialogUtil.showConfirmDialog(mContext, "是否确定退出登录", getResources().getString(R.string.cancel),
                        getResources().getString(R.string.confirm), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismiss();
                                // The token is blanked and the user saved, rather than the saved
                                // user being removed. The local reference is taken before
                                // setUserBean(null), so saving still has an object to work with.
                                UserBean userBean = M2CApplication.getUserBean();
                                userBean.setToken("");
                                PreUtil.saveUserInfo(userBean);
                                M2CApplication.setUserBean(null);
                                IntentUtils.gotoActivityAndFinish(mContext, LoginActivity.class);
                                // Posted after LoginActivity is launched; subscribers such as
                                // MyProfileActivity finish on type 2, so profile screens left in
                                // the back stack close too.
                                EventBus.getDefault().post(new EventFactory.LoginEvent(2));
                            }
                        });
                break;
            // Share and feedback clicks fall through to the break and do nothing.
            case R.id.ll_share_app:
            case R.id.ll_feedback:
                break;
            case R.id.ll_about_us:
                // H5WebActivity receives its page title and url as the "title" and "url" string
                // extras.
                bundle.putString("title", "关于我们");
                bundle.putString("url", "110108");
                IntentUtils.gotoActivity(mContext, H5WebActivity.class, bundle);
                break;
            case R.id.ll_modify_withdrawal_password:
                // 14：修改提现密码，13：设置提现密码
                if (M2CApplication.getUserBean().getPayPwdSetFlag() == 1) {
                    bundle.putInt("modual_id", 14);
                } else {
                    bundle.putInt("modual_id", 13);
                }
                // WithdrawPwdActivity reads the "modual_id" int extra to pick set or modify mode.
                IntentUtils.gotoActivity(mContext, WithdrawPwdActivity.class, bundle);
                break;
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

}
