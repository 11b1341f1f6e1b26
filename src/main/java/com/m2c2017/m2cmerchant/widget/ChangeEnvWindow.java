/*
 * Popup listing four backend environments, DEV, LOCAL, TEST and FINAL, with the current one shown
 * in red and not clickable. Choosing another clears the stored user's token, drops the in-memory
 * user, saves the choice under "environment" in the default SP and finishes the host activity.
 */
package com.m2c2017.m2cmerchant.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.SP;

/**
 * 开发测试环境切换
 */

public class ChangeEnvWindow extends BottomShowPopupWindow implements View.OnClickListener {
    private TextView mTvDev;
    private TextView mTvLocal;
    private TextView mTvTest;
    private TextView mTvFinal;
    private int mTextDefaultColor;

    public ChangeEnvWindow(Activity activity) {
        super(activity);
    }

    /**
     * Runs from the base constructor, so only the views and the default color are fetched here;
     * init() applies listeners and colors later.
     */
    @Override
    public void onViewInflate(View view) {
        mTvDev = (TextView) view.findViewById(R.id.tv_dev);
        mTvLocal = (TextView) view.findViewById(R.id.tv_local);
        mTvTest = (TextView) view.findViewById(R.id.tv_test);
        mTvFinal = (TextView) view.findViewById(R.id.tv_final);
        mTextDefaultColor = mActivity.getResources().getColor(R.color.textColor);


    }

    /**
     * Must be called after construction and can be called again: it resets all four entries to the
     * default color and this listener, then marks the environment RetrofitHelper reports; an
     * unmatched value leaves all four clickable.
     */
    public void init() {
        mTvDev.setOnClickListener(this);
        mTvDev.setTextColor(mTextDefaultColor);
        mTvLocal.setOnClickListener(this);
        mTvLocal.setTextColor(mTextDefaultColor);
        mTvTest.setOnClickListener(this);
        mTvTest.setTextColor(mTextDefaultColor);
        mTvFinal.setOnClickListener(this);
        mTvFinal.setTextColor(mTextDefaultColor);
        //设置当前环境
        String environment = RetrofitHelper.getCurEnvironment();
        switch (environment) {
            case "DEV":
                mTvDev.setTextColor(Color.RED);
                mTvDev.setOnClickListener(null);
                break;
            case "LOCAL":
                mTvLocal.setTextColor(Color.RED);
                mTvLocal.setOnClickListener(null);
                break;
            case "TEST":
                mTvTest.setTextColor(Color.RED);
                mTvTest.setOnClickListener(null);
                break;
            case "FINAL":
                mTvFinal.setTextColor(Color.RED);
                mTvFinal.setOnClickListener(null);

                break;
        }


    }

    @Override
    public int getContentViewId() {
        return R.layout.popup_change_environment;
    }

    @Override
    public void onClick(View v) {
        String environment = null;
        switch (v.getId()) {
            case R.id.tv_dev:
                environment = "DEV";
                break;
            case R.id.tv_local:
                environment = "LOCAL";
                break;
            case R.id.tv_test:
                environment = "TEST";
                break;
            case R.id.tv_final:
                environment = "FINAL";
                break;
        }
        // A click on any view other than the four leaves environment null and changes nothing.
        if (null != environment) {
            UserBean userInfo = M2CApplication.getUserBean();
            if (userInfo != null) {
                // The token is blanked and saved so the stored user no longer carries it after the
                // switch.
                userInfo.setToken("");
                PreUtil.saveUserInfo(userInfo);
            }
            M2CApplication.setUserBean(null);
            SP defaultSP = SP.getDefaultSP();
            defaultSP.putString("environment", environment);
            defaultSP.commit();
            mActivity.finish();

        }

    }
}
