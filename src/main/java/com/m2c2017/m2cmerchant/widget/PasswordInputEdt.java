/*
 * Turns an EditText into a six-box PIN field: init sets numeric password input capped at six
 * characters, and onDraw paints the boxes and one dot per character in place of text.
 * onSelectionChanged keeps the caret at the end, so digits are only added or removed there. A
 * TextWatcher redraws on each change and calls the listener when the text reaches six characters,
 * also when the text is set in code.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Six-digit PIN input drawn as six boxes with a dot per typed digit. Takes normal numeric IME
 * input; when the sixth digit is typed the listener receives the whole text.
 */
public class PasswordInputEdt extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private onInputOverListener mInputOverListener;

    public PasswordInputEdt(Context context) {
        super(context);
        init();
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordInputEdt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The password variation asks the IME for a numeric keypad and masks the input, so the
        // drawn dots are its only visible form.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter drops characters beyond six, so the dot loop in onDraw never draws past the
        // last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        // The border is one density-independent pixel wide, e.g. 3 px on a density-3 screen.
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(0xFFCCCCCC);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(0xFF333333);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Fires on every change that leaves six characters, so deleting and retyping the
                // sixth digit calls the listener again.
                if (s.length() == PASSWORD_LENGTH && mInputOverListener != null) {
                    mInputOverListener.onInputOver(s.toString());
                }
            }
        });
    }

    /**
     * Clears all typed digits.
     */
    public void clean() {
        // Goes through the TextWatcher, which redraws empty boxes; the listener is not called
        // because the length becomes 0.
        setText("");
    }

    public void setOnInputOverListener(onInputOverListener listener) {
        mInputOverListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays after the last digit.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            // setSelection calls back here with the end position, which then passes on to super.
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes and dots replace the normal text drawing.
        float half = mBorderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the outer border fully inside the view.
        float width = getWidth() - 2 * half;
        float height = getHeight() - 2 * half;
        // For example, a 600 px wide view with a 3 px stroke gives width 597, so each box is 99.5
        // px wide.
        float box = width / PASSWORD_LENGTH;
        mRect.set(half, half, half + width, half + height);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(half + box * i, half, half + box * i, half + height, mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Dots scale with the smaller of box width and height, e.g. 99.5 by 120 gives a radius of
        // about 12.4.
        float radius = Math.min(box, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(half + box * i + box / 2, half + height / 2, radius, mDotPaint);
        }
    }

    /**
     * Told once the full password has been typed.
     */
    public interface onInputOverListener {
        void onInputOver(String content);
    }
}
