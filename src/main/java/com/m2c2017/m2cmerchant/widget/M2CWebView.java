/*
 * Sets up a WebView with JavaScript, storage and wide-viewport settings, a progress indicator
 * added as a child view, and callbacks for page titles and load completion. The constructors read
 * the indicator style before calling init, which builds either a thin horizontal bar or a centred
 * spinner inside a RelativeLayout. MyWebChromeClient drives that indicator from load progress,
 * hides it at 100 and then notifies IWebComplete. It also forwards titles to OnWebTitleListener
 * and records every title in mTitleList, which goBack pops to follow back navigation.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.m2c2017.m2cmerchant.R;

import java.util.ArrayList;
import java.util.List;

public class M2CWebView extends WebView {

    private static final String TAG = "M2CWebView";
    private Context mContext;
    private ProgressBar progressbar;
    OnWebTitleListener mListener;
    private IWebComplete mIWebComplete;
    private RelativeLayout mProgressLayout;
    /**
     * 0 selects the horizontal bar; any other value selects the small centred spinner. It must be
     * set before init runs, because init reads it once to build the indicator.
     */
    private int progressbar_type;

    public M2CWebView(Context context) {
        // No attributes are read here, so progressbar_type keeps its default 0 and the horizontal
        // bar is used.
        super(context);
        mContext = context;
        init();
    }

    public M2CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.M2CWebView);
        // 进度条样式：0 为顶部横向进度条，其他为居中的小圆形进度条
        progressbar_type = a.getInt(R.styleable.M2CWebView_wv_progressbarType, 0);
        // The TypedArray is recycled right after its single read, before init runs.
        a.recycle();
        mContext = context;
        init();
    }

    public void init() {
        setBackgroundColor(Color.TRANSPARENT);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setAppCacheEnabled(true);

        // Routes link navigation through MyWebClient.
        setWebViewClient(new MyWebClient());

        String mModel = android.os.Build.MODEL;
        if (mModel.equals("MI NOTE LTE")) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (progressbar_type == 0) {
            progressbar =
                    new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            // Custom bar drawable; the bar is full width and h2 tall, at the top of a wrap-content
            // layout.
            Drawable  drawable= mContext.getResources().getDrawable(R.drawable.progress_horizontal_web);
            progressbar.setProgressDrawable(drawable);
            mProgressLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams relativeLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            mProgressLayout.setLayoutParams(relativeLayoutParams);
            RelativeLayout.LayoutParams progressbarParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            mContext.getResources().getDimensionPixelOffset(R.dimen.h2));
            progressbar.setLayoutParams(progressbarParams);
        } else {
            progressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
            mProgressLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams relativeLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
            mProgressLayout.setLayoutParams(relativeLayoutParams);
            RelativeLayout.LayoutParams progressbarParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The spinner is centred in a layout that fills the WebView.
            progressbarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressbar.setLayoutParams(progressbarParams);
        }
        mProgressLayout.addView(progressbar);
        // The indicator layout is a child of the WebView itself, so it is drawn over the page
        // content.
        addView(mProgressLayout);
        setWebChromeClient(new MyWebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets the WebView decide which insecure subresources a secure page may load.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    public void setWebTitleListener(OnWebTitleListener iOnWebTitleListener) {
        mListener = iOnWebTitleListener;
    }

    public void setmIWebComplete(IWebComplete iWebComplete) {
        mIWebComplete = iWebComplete;
    }

    public class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only http and https links are loaded, in this same view. Returning true for every
            // URL means the WebView does not handle other schemes at all.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            }
            return true;
        }

    }

    public class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (progressbar_type == 0) {
                // Only the horizontal bar shows a percentage; the spinner just shows or hides.
                progressbar.setProgress(newProgress);
            }
            // At 100 the indicator is hidden and the completion callback fires, once for each load
            // that reaches 100; lower values show the indicator again for the next load.
            if (newProgress == 100) {
                mProgressLayout.setVisibility(GONE);
                if (mIWebComplete != null) {
                    mIWebComplete.complete();
                }
            } else {
                if (mProgressLayout.getVisibility() == GONE) {
                    mProgressLayout.setVisibility(VISIBLE);
                }
            }

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The listener gets only non-empty titles, but every title, null or empty included, is
            // recorded.
            if (mListener != null && !TextUtils.isEmpty(title)) {
                mListener.setWebTitle(title);
            }
            mTitleList.add(title);
            titleChange(title);
        }

    }

    /**
     * Titles in the order they arrived, used as a stack by goBack.
     */
    private final List<String> mTitleList = new ArrayList<>();

    private void titleChange(String title) {

        if (TextUtils.isEmpty(title)) {
            return;
        }

    }

    @Override
    public void goBack() {
        super.goBack();
        // Keeps at least one entry: with [A, B, C], a back step leaves [A, B] and passes B to
        // titleChange; with [A], the list is left as it is. The title listener is not called here.
        if (mTitleList.size() > 1) {
            mTitleList.remove(mTitleList.size() - 1);
        }
        if (!mTitleList.isEmpty()) {
            titleChange(mTitleList.get(mTitleList.size() - 1));
        }
    }

    /**
     * Called from onReceivedTitle, only with non-empty titles.
     */
    public interface OnWebTitleListener {
        void setWebTitle(String title);

    }

    /**
     * Called when load progress reaches 100, after the indicator is hidden.
     */
    public interface IWebComplete {
        void complete();
    }

}
