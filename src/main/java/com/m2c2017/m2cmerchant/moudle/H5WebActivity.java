/*
 * Shows a web page under the toolbar: loadData reads type, url and title from the intent extras,
 * builds the address and loads it into the web view found in initView, and onDestroy tears that
 * view down. A non-empty title extra fixes the toolbar title. Otherwise the page's own title is
 * passed up through the web view's title listener.
 */
package com.m2c2017.m2cmerchant.moudle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.widget.M2CWebView;

/**
 * 功能: H5页面
 */
public class H5WebActivity extends BaseToolBarActivity {
    private M2CWebView m2CWebView;
    private String urlID;
    private String title;
    /**
     * type 为0时加载above详情页面
     * 为2时加载message页面
     * 为3时加载helpcenter页面
     * 为4时加载phtop页面
     * 其他值直接加载传入的url
     */
    private int type = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initView() {
        setLeftTitleIcon(R.mipmap.ico_back_white);
        m2CWebView = findViewById(R.id.wb_content);
    }

    @Override
    protected void loadData() {
        String url = null;
        // With no extras, type keeps its default 0 and urlID stays null, so the join below yields
        // the above page with the text null as its id; a bundle without a type key also reads as
        // 0.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt("type");
            urlID = getIntent().getExtras().getString("url");
            title = getIntent().getExtras().getString("title");
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Example: type 3 with url 7 loads the details base address followed by
        // m2c-app/#/helpcenter/7, while type 1 falls to the last branch and loads the url extra as
        // given.
        if (type == 0) {
            url = RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#/above/" + urlID;
        } else if (type == 2) {
            url = RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#/message/" + urlID;
        } else if (type == 3) {
            url = RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#/helpcenter/" + urlID;
        } else if (type == 4) {
            url = RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#/phtop/" + urlID;
        } else {
            url = urlID;
        }
        m2CWebView.loadUrl(url);
        if (TextUtils.isEmpty(title)) {
            m2CWebView.setWebTitleListener(new M2CWebView.OnWebTitleListener() {
                @Override
                public void setWebTitle(String title) {
                    H5WebActivity.this.setTitle(title);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The view is hidden and detached from its parent before its cache is cleared and it is
        // destroyed; nulling the field makes a repeated pass skip this block.
        if (m2CWebView != null) {
            m2CWebView.setVisibility(View.GONE);
            ((ViewGroup) m2CWebView.getParent()).removeView(m2CWebView);
            m2CWebView.clearCache(true);
            m2CWebView.removeAllViews();
            m2CWebView.destroy();
            m2CWebView = null;
        }
        super.onDestroy();
    }
}
