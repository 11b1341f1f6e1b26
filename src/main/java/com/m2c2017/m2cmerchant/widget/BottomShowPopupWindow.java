/*
 * Base for full-width bottom popups that dim the host activity while shown. The constructor
 * inflates the subclass layout through getContentViewId, passes it to onViewInflate, applies
 * window settings and installs a dismiss listener. Each show override sets the activity window
 * alpha to 0.8, and dismissal restores 1.
 */
package com.m2c2017.m2cmerchant.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.utils.ScreenUtils;

public abstract class BottomShowPopupWindow extends PopupWindow{
    protected Activity mActivity;
    /**
     * initView calls the abstract hooks from this constructor, before subclass field initializers
     * run, so a subclass field with an initializer would overwrite what onViewInflate assigned.
     */
    public BottomShowPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
        initPopupWindow();
        setOnDismissListener(new BottomShowPopupWindow.OnDismisListener());
    }
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        darkenBackground(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        darkenBackground(0.8f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        darkenBackground(0.8f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        darkenBackground(0.8f);
    }
    /**
     * Passes straight through; a PopupWindow keeps one dismiss listener, so setting another
     * replaces OnDismisListener and the activity stays dimmed after dismissal.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }



    private class OnDismisListener implements OnDismissListener{

        @Override
        public void onDismiss() {
            darkenBackground(1f);
        }
    }
    private void initView() {
        View view = View.inflate(mActivity,getContentViewId(),null);
        onViewInflate(view);
        setContentView(view);
    }

    /**
     * Width is the full screen width, height wraps the content, and focus with INPUT_METHOD_NEEDED
     * and ADJUST_RESIZE lets a keyboard open and resize the popup.
     */
    private void initPopupWindow() {
        setWidth(ScreenUtils.getScreenParams(mActivity).widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.BottomPopupWindow);
        setOutsideTouchable(true);
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());
    }
    /**
     * Sets the activity window's alpha attribute and adds FLAG_DIM_BEHIND; the flag also stays on
     * when alpha is restored to 1.
     */
    private void darkenBackground(Float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }
    public abstract int getContentViewId();
    public abstract void onViewInflate(View view);



}
