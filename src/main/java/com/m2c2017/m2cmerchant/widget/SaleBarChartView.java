/*
 * Draws a three-bar chart over five horizontal guide rows, with every bar scaled against a maximum
 * the caller supplies. setDrawData stores the three values and the maximum, then invalidates.
 * onDraw rebuilds its paints, lays out the guide rows from the view height, converts each value to
 * a bar top, and draws the bars with value labels. The canvas is kept in a field so drawDashLine
 * can draw into it, which ties that helper to being called from inside onDraw.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.utils.StringUtil;

public class SaleBarChartView extends View {
    private Context  mContext;
    private Paint    mPaintVerline;
    private Paint    mPaintBar;
    private Paint    mPaintText;
    /**
     * Holds the canvas of the current onDraw pass only. It is reassigned at the start of each
     * draw.
     */
    private Canvas   mCanvas;

    private float spaceHeight;//水平虚线间距
    private float yZeroPosition;// y轴零点坐标
    private float value1;// 第一个柱值
    private float value2;// 第二个柱值
    private float value3;// 第三个柱值

    private float yValue1; // 第一个柱显示的y轴坐标
    private float yValue2; // 第二个柱显示的y轴坐标
    private float yValue3; // 第三个柱显示的y轴坐标

    private float maxValue;
    public SaleBarChartView(Context context) {
        super(context);
        mContext = context;
    }


    public SaleBarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SaleBarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        spaceHeight = getHeight()/5.0f;
        // Row i sits at i*spaceHeight + h30, so this is the y of row 4, the solid baseline the
        // bars stand on. For a 500 px tall view, spaceHeight is 100 and the baseline is at 400
        // plus h30.
        yZeroPosition = spaceHeight*4 + mContext.getResources().getDimensionPixelOffset(R.dimen.h30);

        /**
         * 画虚线
         */
        mPaintVerline = new Paint();
        mPaintVerline.setStyle(Paint.Style.STROKE); //虚线
        mPaintVerline.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.h2));
        mPaintVerline.setAntiAlias(true);
        mPaintVerline.setColor(mContext.getResources().getColor(R.color.backgroundcolor));
        // Rows 0 to 3 go through drawDashLine. Row 4 is the baseline, drawn solid with drawLine
        // once the dash effect set for the earlier rows is cleared.
        for (int i = 0; i < 5; i++) {
            if(i<=3) {
                drawDashLine( i);
            } else {
                mPaintVerline.setPathEffect(null);
                mCanvas.drawLine(mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                        i*spaceHeight + mContext.getResources().getDimensionPixelOffset(R.dimen.h30),
                        getWidth()- mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                        i*spaceHeight + mContext.getResources().getDimensionPixelOffset(R.dimen.h30), mPaintVerline);
            }
        }

        /**
         * 初始化柱状图Paint
         */
        mPaintBar = new Paint();
        mPaintBar.setStyle(Paint.Style.FILL);
        mPaintBar.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.h2));
        mPaintBar.setAntiAlias(true);

        /**
         * 初始化显示数值的Paint
         */
        mPaintText = new Paint();
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.h2));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(35);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setColor(mContext.getResources().getColor(R.color.textLigntGrayColor));

        // Bars start at a w80 inset and share the width minus w160. The three bars therefore touch
        // each other and leave a w80 margin on each side.
        int xStart = mContext.getResources().getDimensionPixelOffset(R.dimen.w80);
        float barWidth = (getWidth()- mContext.getResources().getDimensionPixelOffset(R.dimen.w160))/3.0f;

        // A bar's pixel height is value/maxValue times the baseline y, floored at h2 by
        // getMinValue; its top is the baseline minus that height. With maxValue 200, value 50 and
        // a baseline at 400, the height is 100 and the top is at 300.
        yValue1 = (yZeroPosition-getMinValue(value1/maxValue*yZeroPosition));// 第一个柱显示的y轴坐标
        yValue2 = (yZeroPosition-getMinValue(value2/maxValue*yZeroPosition)); // 第二个柱显示的y轴坐标
        yValue3 = (yZeroPosition-getMinValue(value3/maxValue*yZeroPosition)); // 第三个柱显示的y轴坐标

        // With no maximum to scale against (all values 0) the bars lie flat on the baseline.
        if(maxValue == 0){
            value1 = 0;
            value2= 0;
            value3 = 0;
            yValue1=yZeroPosition;
            yValue2=yZeroPosition;
            yValue3=yZeroPosition;
        }

        /**第一个柱*/
        Path path1 = new Path();
        // The path is left open; FILL style closes it implicitly, so the whole rectangle is
        // filled.
        path1.moveTo(xStart, yValue1);
        path1.lineTo(xStart + barWidth, yValue1);
        path1.lineTo(xStart + barWidth, yZeroPosition);
        path1.lineTo(xStart, yZeroPosition);
        mPaintBar.setColor(Color.parseColor("#4297E6"));
        mCanvas.drawPath(path1,mPaintBar);
        // The label is centered over the bar and sits h10 above its top.
        mCanvas.drawText(StringUtil.getPriceStr5(String.valueOf(value1)),xStart + barWidth/2,yValue1 - mContext.getResources().getDimensionPixelOffset(R.dimen.h10),mPaintText);

        /**第二个柱*/
        Path path2 = new Path();
        path2.moveTo(xStart + barWidth, yValue2);
        path2.lineTo(xStart + 2*barWidth, yValue2);
        path2.lineTo(xStart + 2*barWidth, yZeroPosition);
        path2.lineTo(xStart + barWidth, yZeroPosition);
        mPaintBar.setColor(Color.parseColor("#FB6D6D"));
        mCanvas.drawPath(path2,mPaintBar);
        mCanvas.drawText(StringUtil.getPriceStr5(String.valueOf(value2)),xStart + barWidth + barWidth/2,yValue2 - mContext.getResources().getDimensionPixelOffset(R.dimen.h10),mPaintText);

        /**第三个柱*/
        Path path3= new Path();
        path3.moveTo(xStart + 2*barWidth, yValue3);
        path3.lineTo(xStart + 3*barWidth, yValue3);
        path3.lineTo(xStart + 3*barWidth, yZeroPosition);
        path3.lineTo(xStart + 2*barWidth, yZeroPosition);
        mPaintBar.setColor(Color.parseColor("#F3BE65"));
        mCanvas.drawPath(path3,mPaintBar);
        mCanvas.drawText(StringUtil.getPriceStr5(String.valueOf(value3)),xStart + 2*barWidth + barWidth/2,yValue3 - mContext.getResources().getDimensionPixelOffset(R.dimen.h10),mPaintText);
    }



    /**
     * 取最小y轴显示高度
     */
    private float getMinValue(float value){
        // Keeps every bar at least h2 tall, so a zero value with a non-zero maximum still shows a
        // thin bar on the baseline.
        if(value < mContext.getResources().getDimensionPixelOffset(R.dimen.h2)){
            return mContext.getResources().getDimensionPixelOffset(R.dimen.h2);
        } else {
            return value;
        }
    }

    /**
     * 设置并且刷新绘制数据
     */
    public void setDrawData(float v1,float v2,float v3, float maxV){
       // Only the raw values are stored here. Scaling to pixels happens in onDraw, so a change in
       // view size rescales the bars on the next draw.
       this.value1 = v1;
       this.value2 = v2;
       this.value3 = v3;
       this.maxValue = maxV;

       invalidate();
    }

    /**
     * Strokes row i as a dashed line between the w30 insets, using the same y rule as the
     * baseline. The dash effect stays on mPaintVerline after this returns, which is why onDraw
     * clears it before drawing the solid row.
     */
    private void drawDashLine (int i){
        Path path = new Path();
        path.moveTo(mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                    i*spaceHeight + mContext.getResources().getDimensionPixelOffset(R.dimen.h30));
        path.lineTo(getWidth()- mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                i*spaceHeight + mContext.getResources().getDimensionPixelOffset(R.dimen.h30));

        //设置虚线所占单位宽度，虚线中空白单位宽度 ，虚线开始绘制位置
        DashPathEffect mEffects = new DashPathEffect(new float[]{6,8,6,8}, 1);
        mPaintVerline.setPathEffect(mEffects);
        mCanvas.drawPath(path, mPaintVerline);
    }
}
