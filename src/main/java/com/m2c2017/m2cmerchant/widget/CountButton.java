/*
 * Shows a once-per-second countdown on a button after beginCounting is called, for a
 * verification-code style resend. beginCounting disables the button, saves its current text and
 * sends the first handler message at once. Each handled message then either schedules the next one
 * a second later and shows the decremented count, or ends the run by re-enabling the button. reset
 * sets the count to -1, so the next tick ends the run and restores the saved text instead of the
 * resend string.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;

/**
 * 验证码倒计时计数按钮类
 */
public class CountButton extends AppCompatButton {

    /**
     * True from beginCounting until the handler's final tick, and guards against starting a second
     * run.
     */
    private boolean mIsCounting;
    private String mContentText;
    private int mTextColor;
    private int mTimeLimit;
    private int mCountTextColor;
    /**
     * Seconds left. It is set to mTimeLimit when a run starts and to -1 by reset.
     */
    private int mCount = 0;

    private Handler mCountHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // With a 60 second limit the first tick shows "59 s", and the run ends on the tick
            // that finds mCount at 1, about 59 seconds later. A -1 from reset also lands in the
            // else branch.
            if (mCount > 1) {
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
                CountButton.this.setTextColor(M2CApplication.getContext().getResources().getColor(R.color.textLigntGrayColor));
                CountButton.this.setText(--mCount + " s");
            } else {
                CountButton.this.setTextColor(M2CApplication.getContext().getResources().getColorStateList(R.color.selector_count_button_text));
                CountButton.this.setEnabled(true);
                if (mCount == -1) {
                    CountButton.this.setText(mContentText);
                } else {
                    CountButton.this.setText(M2CApplication.getContext().getResources().getString(R.string.resend));
                }
                mIsCounting = false;
            }
            return true;
        }
    });

    public CountButton(Context context) {
        this(context, null);
    }

    public CountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountButton);
        // Defaults to 60 seconds when the attribute is absent.
        mTimeLimit = typedArray.getInteger(R.styleable.CountButton_cb_timeLimit, 60);
        mCountTextColor = typedArray.getColor(R.styleable.CountButton_cb_countTextColor,
                getResources().getColor(R.color.transparent_blue));
        typedArray.recycle();
        setPadding(getDimen(R.dimen.w30), 0, getDimen(R.dimen.w30), 0);
        setAllCaps(false);
        // Goes through the override below, so a wrapping listener is installed even when the
        // caller supplies no listener.
        setOnClickListener(null);
    }

    /**
     * 开始倒计时
     */
    public void beginCounting() {
        if (mIsCounting) {
            return;
        }
        mIsCounting = true;
        setEnabled(false);
        // Captured before any countdown text is set, so reset can bring it back.
        mContentText = getText().toString();
        if (mTextColor == 0) {
            mTextColor = Color.argb(255, 230, 57, 63);
        }
        mCount = mTimeLimit;
        mCountHandler.sendEmptyMessage(0);
    }

    public void reset() {
        this.mCount = -1;
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l!=null){
                    l.onClick(v);
                }
            }
        });
    }

    private int getDimen(int resId) {
        return getResources().getDimensionPixelOffset(resId);
    }

    public boolean isCounting() {
        return mIsCounting;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen's button ticks no more, so the pending ticks no longer hold its Activity.
        mCountHandler.removeCallbacksAndMessages(null);
    }
}
