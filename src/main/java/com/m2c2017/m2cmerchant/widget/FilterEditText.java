/*
 * An edit text that rejects typed characters a per-type pattern does not allow. When enabled, it
 * also draws a clear icon inside its right edge, plus an eye icon for password input. A text
 * watcher records each change's range, then in afterTextChanged checks the whole text against the
 * pattern chosen by setType and deletes the newly inserted range when the check fails. setText
 * clears a flag so that text set from code skips that check once. onDraw places the icons and
 * records their tap rectangles, and onTouchEvent uses those rectangles to clear the text or toggle
 * password visibility.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.m2c2017.m2cmerchant.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤特殊字符的EditText类<br/>
 */
public class FilterEditText extends AppCompatEditText {

    /**
     * 是否需要展示删除和密码显示Button
     */
    private boolean mNeedShowBtn;
    /**
     * 根据输入类型过滤特殊字符的类型
     */
    private int mType;
    /**
     * False only during a change made by setText; afterTextChanged skips the filter then and sets
     * the flag back to true.
     */
    private boolean mIsNeedFilte;
    private Bitmap mCloseBitmap;
    private Bitmap mPwdOpenBitmap;
    private Bitmap mPwdCloseBitmap;

    /**
     * True while the text is non-empty, kept in step by the watcher. Drawing and taps both depend
     * on it.
     */
    private boolean mIsShowingBtn;

    private boolean mIsFocusing;

    private boolean mIsShowingPwd;

    /**
     * Extra right padding reserved for the icons. mBtnPadding enlarges each tap rectangle on every
     * side.
     */
    private int mBtnOffset;
    private int mBtnPadding;

    /**
     * Tap areas built on the first draw that shows the icons and kept from then on.
     */
    private Rect mDelRect;
    private Rect mPwdRect;


    /**
     * 昵称
     */
    public static final int TYPE_NICKNAME = 2;
    /**
     * 密码
     */
    public static final int TYPE_PASSWORD = 1;
    /**
     * 姓名
     */
    public static final int TYPE_NAME = 3;
    /**
     * 抬头
     */
    public static final int TYPE_HEADER = 4;
    /**
     * 设置地址
     */
    public static final int TYPE_ADDRESS = 5;
    /**
     * 钱
     */
    public static final int TYPE_INPUT = 6;
    /**
     * 快递单号
     */
    public static final int TYPE_EXPRESS_NUM = 7;
    /**
     * 纯数字密码
     */
    public static final int TYPE_NUM_PASSWORD = 8;

    public static final int TYPE_WEBSITES = 9;

    /**
     * 邮箱
     */
    public static final int TYPE_EMAIL = 10;

    public FilterEditText(Context context) {
        this(context, null);
    }

    public FilterEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterEditText);
        this.mNeedShowBtn = typedArray.getBoolean(R.styleable.FilterEditText_fet_needShowBtn, true);
        typedArray.recycle();
        this.mIsNeedFilte = true;
        this.addTextChangedListener(new TextWatcher() {

            private int mStart;
            private int mEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Range of the characters just inserted: typing one character at index 2 gives 2
                // to 3, while a pure deletion gives an empty range.
                mStart = start;
                mEnd = start + count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mIsNeedFilte) {
                    String text = FilterEditText.this.getText().toString();
                    // The whole text is checked, not just the insertion. With TYPE_NUM_PASSWORD
                    // and text "12", typing "a" makes "12a", which fails [0-9]*, so the range 2 to
                    // 3 is deleted. The delete re-enters this watcher with an empty range, and
                    // "12" then passes.
                    if (!checkContentAvailable(text)) {
                        editable.delete(mStart, mEnd);
                    }
                }
                if (mNeedShowBtn) {
                    if (editable.length() > 0 && !mIsShowingBtn) {
                        mIsShowingBtn = true;
                        invalidate();
                    } else if (editable.length() <= 0 && mIsShowingBtn) {
                        mIsShowingBtn = false;
                        invalidate();
                    }
                }
                // Re-arms the filter, so only the change from one setText call goes unchecked.
                mIsNeedFilte = true;
            }
        });
        if (mNeedShowBtn) {
            mCloseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_login_close);
            mPwdOpenBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_login_openeye);
            mPwdCloseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ico_login_closeeye);
            mBtnOffset = getResources().getDimensionPixelOffset(R.dimen.w50);
            mBtnPadding = getResources().getDimensionPixelOffset(R.dimen.w10);
            // Widens the right padding so text stops short of the icons; onDraw adds mBtnOffset
            // back when placing them.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + mBtnOffset, getPaddingBottom());
        }
    }

    /**
     * 获取提供过滤的类型
     *
     * @return int
     */
    public int getType() {
        return mType;
    }

    /**
     * 设置提供过滤的类型
     *
     * @param type 要设置的过滤的类型<br/>
     */
    public void setType(int type) {
        // Only later edits are checked against the new type; text already present is not.
        this.mType = type;
    }

    /**
     * 检测内容是否可用
     *
     * @param content 要检测的内容文本
     * @return boolean
     */
    private boolean checkContentAvailable(String content) {
        String regex;
        // Each pattern ends in *, so it must match the whole text, and empty text always passes.
        // mType starts at 0, which falls to the default pattern.
        switch (mType) {
            case TYPE_EXPRESS_NUM://快递单号
                regex = "[0-9a-zA-Z]*";
                break;
            case TYPE_INPUT://钱
                regex = "[0-9a-zA-Z!@#$%^&* ]*";
                break;
            case TYPE_ADDRESS://地址
                regex = "[0-9a-zA-Z-_\\u4e00-\\u9fa5 ]*";
                break;
            case TYPE_HEADER://发票抬头
                regex = "[a-zA-Z\\u4e00-\\u9fa5 ]*";
                break;
            case TYPE_NICKNAME://昵称
                regex = "[0-9a-zA-Z-_\\u4e00-\\u9fa5]*";
                break;
            case TYPE_NAME://姓名
                regex = "[a-zA-Z\\u4e00-\\u9fa5]*";
                break;
            case TYPE_PASSWORD://密码
                regex = "[0-9a-zA-Z!@￥#$%^&*\\-_—]*";
                break;
            case TYPE_NUM_PASSWORD://纯数字密码
                regex = "[0-9]*";
                break;
            case TYPE_WEBSITES://网址
                regex = "[a-zA-Z0-9.:\\-/_]*";
                break;
            case TYPE_EMAIL://邮箱
                regex = "[a-zA-Z0-9.@]*";
                break;
            default:
                // Default allows Chinese characters in the basic CJK range, ASCII letters and
                // digits, a set of ASCII and full-width punctuation, tab and space.
                regex = "[\u4e00-\u9fa50-9A-Za-z,.;~!\t@#$%^&*()\"'\\[\\]\\{\\}！￥…＠，。；“”‘’（）、\\\\\\-_—=·`?？《》<> ]*";
                break;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);

        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Icons are drawn and taps handled only while the field has focus.
        this.mIsFocusing = focused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Icons show only when buttons are enabled, the text is non-empty, the field has focus and
        // the view is enabled.
        if (mNeedShowBtn && mIsShowingBtn && mIsFocusing && this.isEnabled()) {
            Bitmap pwdBitmap = null;
            int inputType = this.getInputType();
            // The eye's open or closed look follows mIsShowingPwd, not the input type.
            if (isPasswordType(inputType)) {
                pwdBitmap = mIsShowingPwd ? mPwdOpenBitmap : mPwdCloseBitmap;
            }
            int measuredWidth = this.getMeasuredWidth();
            int measuredHeight = this.getMeasuredHeight();
            int padding = getResources().getDimensionPixelOffset(R.dimen.w20);
            // The clear icon sits left of the eye when there is one. getPaddingRight already
            // includes mBtnOffset, which is added back, and the scroll is added so the icon stays
            // put as text scrolls. For example, with width 600, a 40 pixel icon, no eye and right
            // padding 70 including a 50 offset: left = 600 - 40 - 70 + 50 = 540, and a height of
            // 100 gives top 30.
            int left = measuredWidth - mCloseBitmap.getWidth() -
                    (pwdBitmap != null ? padding + pwdBitmap.getWidth() : 0) - getPaddingRight()
                    + getScrollX() + mBtnOffset;
            int top = (measuredHeight - mCloseBitmap.getHeight()) / 2 + getScrollY();

            // The eye starts one w20-dimension gap to the right of the clear icon.
            int secondLeft = mCloseBitmap.getWidth() + padding + left;
            int secondTop = pwdBitmap != null ? (measuredHeight - pwdBitmap.getHeight()) / 2 + getScrollY() : 0;
            if (pwdBitmap != null) {
                canvas.drawBitmap(mCloseBitmap, left, top, getPaint());
                canvas.drawBitmap(pwdBitmap, secondLeft, secondTop, getPaint());
            } else {
                canvas.drawBitmap(mCloseBitmap, left, top, getPaint());
            }

            if (pwdBitmap == null) {
                // Built once from this draw's position and scroll; later size or scroll changes do
                // not move it.
                if (mDelRect == null) {
                    mDelRect = new Rect(left - mBtnPadding, top - mBtnPadding, left + mCloseBitmap.getWidth() + mBtnPadding, top + mCloseBitmap.getHeight() + mBtnPadding);
                }
            } else {
                if (mDelRect == null) {
                    mDelRect = new Rect(left - mBtnPadding, top - mBtnPadding, left + mCloseBitmap.getWidth() + mBtnPadding, top + mCloseBitmap.getHeight() + mBtnPadding);
                }
                // Only created on a draw where the input type is a password.
                if (mPwdRect == null) {
                    mPwdRect = new Rect(secondLeft - mBtnPadding, secondTop - mBtnPadding, secondLeft + pwdBitmap.getWidth() + mBtnPadding, secondTop + pwdBitmap.getHeight() + mBtnPadding);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are resolved on ACTION_UP, and only while the buttons are drawn. The event still
        // goes to super, so normal cursor handling continues.
        if (mNeedShowBtn && event.getAction() == MotionEvent.ACTION_UP && mIsShowingBtn && mIsFocusing
                && this.isEnabled() && mDelRect != null) {
            float x = event.getX();
            float y = event.getY();
            if (x >= mDelRect.left && x <= mDelRect.right && y >= mDelRect.top && y <= mDelRect.bottom) {
                // Goes through the setText override, so the filter is skipped for this clear.
                this.setText("");
            } else if (mPwdRect != null && x >= mPwdRect.left && x <= mPwdRect.right && y >= mPwdRect.top && y <= mPwdRect.bottom) {
                int inputType = this.getInputType();
                if (isPasswordType(inputType)) {
                    // Visible-password counts as a password here, so the eye stays shown. A number
                    // password keeps its class (and keyboard): only its dots are taken off or put
                    // back.
                    mIsShowingPwd = !mIsShowingPwd;
                    if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER) {
                        this.setTransformationMethod(mIsShowingPwd ? null : PasswordTransformationMethod.getInstance());
                    } else if (mIsShowingPwd) {
                        this.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        this.setInputType(InputType.TYPE_CLASS_TEXT |
                                InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Redraws so the eye icon matches mIsShowingPwd.
                    invalidate();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True for a text password (hidden, shown or web) or a number password. The variation is
     * compared whole within its class, as its values are not bit flags.
     */
    private static boolean isPasswordType(int inputType) {
        // Keeps the class and variation and drops the flags. For example, TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD with a no-suggestions flag still reduces to the text
        // password value.
        int variation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
        return variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || variation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || variation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Marks this change as coming from code so the watcher's filter skips it; afterTextChanged
        // re-arms the filter afterwards.
        mIsNeedFilte = false;
        super.setText(text, type);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
}
