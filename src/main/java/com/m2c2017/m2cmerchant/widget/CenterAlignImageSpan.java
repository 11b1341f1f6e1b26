/*
 * ImageSpan that draws its drawable centered vertically on the text line rather than resting on
 * the baseline.
 */
package com.m2c2017.m2cmerchant.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Drawable b = getDrawable();
        // transY is the midpoint of y+ascent and y+descent minus half the drawable's bottom bound:
        // y 100, ascent -30 and descent 8 give 89, so a 40-pixel-high drawable is drawn from 69 to
        // 109.
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // 图片中心与文字中心对齐
        int transY = (metrics.descent + y + y + metrics.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
