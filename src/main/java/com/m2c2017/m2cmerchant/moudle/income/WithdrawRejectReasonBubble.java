/*
 * Shows a text bubble in a popup next to an anchor view. showView first inflates the first layout
 * and measures it with getMeasureHeight. If that bubble would reach past the bottom of the screen
 * below the anchor's vertical center, it swaps in the second layout and places it above the
 * anchor; otherwise it drops it below. Because showView sets a content view before measuring,
 * getMeasureHeight can rely on one being present. A call made while the popup is already showing
 * does nothing.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.utils.ScreenUtils;

/**
 * 气泡提示卡片
 */

public class WithdrawRejectReasonBubble extends PopupWindow {

    private Context mContext;
    private TextView mTvBubble;

    /**
     * Sizes to its content and takes focus. The transparent background keeps the
     * layout's own bubble shape visible. Disabling clipping lets the computed position fall partly
     * outside the screen.
     */
    public WithdrawRejectReasonBubble(Context mContext) {
        this.mContext = mContext;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Example: the anchor's top is at 1800 and its height is 40, and the bubble measures 120. Then
     * 1800 + 20 + 120 = 1940, which exceeds a 1920 screen, so the bubble goes above. Both branches
     * shift the bubble left by 2.2 times the anchor width, so a 50px anchor gives a shift of
     * 110px.
     */
    public void showView(View parent, String content) {
        if (!this.isShowing()) {
            mTvBubble = (TextView) View.inflate(mContext, R.layout.item_withdraw_rejcet_reason_up, null);
            mTvBubble.setText(content);
            this.setContentView(mTvBubble);
            int screenHeight = ScreenUtils.getScreenHeight(mContext);
            int location[] = new int[2];
            parent.getLocationOnScreen(location);
            if (location[1] + parent.getHeight() / 2 + getMeasureHeight() > screenHeight) { // 超过屏幕高度
                mTvBubble = (TextView) View.inflate(mContext, R.layout.item_withdraw_rejcet_reason_down, null);
                mTvBubble.setText(content);
                this.setContentView(mTvBubble);
                // 计算在底部弹出时的偏移量
                int x = location[0] - (int) (parent.getWidth() * 2.2);
                // The height is measured again because the content was just replaced. Subtracting
                // it places the bubble's bottom edge at the anchor's top.
                int y = location[1] - getMeasureHeight();
                showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            } else {
                showAsDropDown(parent, -(int) (parent.getWidth() * 2.2), 0);
            }
        }
    }

    /**
     * 测量view高度
     */
    public int getMeasureHeight() {
        // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so the result is the view's
        // natural height. This needs a content view to have been set already.
        getContentView().measure(0, 0);
        return getContentView().getMeasuredHeight();
    }

}
