/*
 * Draws a four-sided outline with a title and a value centered inside it. setDrawData stores the
 * frame colour and the two strings, then invalidates. onDraw recreates both paints, strokes the
 * outline, then draws the text, passing the current canvas through a field to the two helpers.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.m2c2017.m2cmerchant.R;

public class TiXingView extends View{
    private Context mContext;
    private int frameColor;  //  边框颜色
    private Paint  mPaint;
    private Paint  mPaintText;
    private Canvas mCanvas;
    private String textTitle;// 标题
    private String textValue;// 数值
    public TiXingView(Context context) {
        super(context);
        mContext = context;
    }

    public TiXingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TiXingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.h3));
        // A colour of 0 counts as unset and is replaced by R.color.toolbar. The replacement is
        // written back to the field, so later draws reuse it.
        if(frameColor == 0) {
            frameColor = mContext.getResources().getColor(R.color.toolbar);
        }
        mPaint.setColor(frameColor);
        drawFrame();

        mPaintText = new Paint();
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.w20));
        mPaintText.setColor(mContext.getResources().getColor(R.color.textColor));
        mPaintText.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.w2));
        mPaintText.setTextAlign(Paint.Align.CENTER);
        // Both strings must be set through setDrawData before the first draw, because
        // Canvas.drawText takes a non-null String.
        drawText(textTitle,textValue);
    }

    public void setDrawData(int fColor,String txtTitle,String txtValue){
        this.frameColor = fColor;
        this.textTitle = txtTitle;
        this.textValue = txtValue;
        invalidate();
    }

    private void drawText(String title,String value){
        // With CENTER alignment, the x passed is the middle of each line, so both strings center
        // on the view width. Their baselines are fixed at w60 and w100 from the top, whatever the
        // view height.
        float xStart = getWidth()/2.0f;
        mCanvas.drawText(title,xStart ,mContext.getResources().getDimensionPixelOffset(R.dimen.w60),mPaintText);
        mCanvas.drawText(value,xStart ,mContext.getResources().getDimensionPixelOffset(R.dimen.w100),mPaintText);
    }

    private void drawFrame(){
        Path path = new Path();
        // The top corners are inset w10 from each side, while the bottom corners are inset w30.
        // The top edge is therefore longer than the bottom edge by twice (w30 minus w10). The last
        // lineTo returns to the start point, which closes the stroke.
        path.moveTo(mContext.getResources().getDimensionPixelOffset(R.dimen.w10),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.w10));
        path.lineTo(getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.w10),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.w10));
        path.lineTo(getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                getHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.w10));
        path.lineTo(mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                getHeight() - mContext.getResources().getDimensionPixelOffset(R.dimen.w10));
        path.lineTo(mContext.getResources().getDimensionPixelOffset(R.dimen.w10),
                mContext.getResources().getDimensionPixelOffset(R.dimen.w10));

        mCanvas.drawPath(path,mPaint);
    }
}
