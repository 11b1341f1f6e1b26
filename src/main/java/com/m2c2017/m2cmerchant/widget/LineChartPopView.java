/*
 * Draws a fixed marker overlay for a five-column line chart. On each onDraw it measures the label
 * text, splits the view height into five rows and maps every value series to pixel points with
 * getValuePoints. Only the first point of the first series gets a dot, drawn as a white fill under
 * a ring. A vertical marker line is drawn through that first column, from a top offset down to a
 * bottom margin. The layout fields are recomputed on every pass before getValuePoints reads them,
 * so the call order inside onDraw matters.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.m2c2017.m2cmerchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义折线图
 */

public class LineChartPopView extends View{

    private Context mContext;
    private int textWidth=0;
    private int textHeight=0;

    private int[] xLinePosition;
    private int yZeroPosition;
    private int textHalfHeight;
    private int spaceHeight;

    /**
     * Raw values, one int array per line. onDraw fills two sample series when the list is empty,
     * and getValuePoints reads the first five entries of each.
     */
    private List<int[]> valueList = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();

    public LineChartPopView(Context context) {
        super(context);
        mContext = context;
    }

    public LineChartPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LineChartPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint markerLinePaint = new Paint();
        markerLinePaint.setStyle(Paint.Style.STROKE);
        markerLinePaint.setColor(mContext.getResources().getColor(R.color.textColor));
        markerLinePaint.setAntiAlias(true);
        markerLinePaint.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.w1));

//        画点
        Paint dotFillPaint = new Paint();
        dotFillPaint.setStyle(Paint.Style.FILL);
        dotFillPaint.setColor(mContext.getResources().getColor(R.color.white));
        dotFillPaint.setAntiAlias(true);

//        画圈
        Paint dotRingPaint = new Paint();
        dotRingPaint.setStyle(Paint.Style.STROKE);
        dotRingPaint.setColor(mContext.getResources().getColor(R.color.toolbar));
        dotRingPaint.setAntiAlias(true);
        dotRingPaint.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.w2));
//        白色气泡
        Paint bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(mContext.getResources().getColor(R.color.white50));
        bubblePaint.setAntiAlias(true);

        Paint textPaint = new Paint();

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(mContext.getResources().getColor(R.color.white));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        //白色兔子图的字体高度
        textHeight = fm.bottom - fm.top;

        Rect rect = new Rect();
        // Measures "4000" as the reference label width, so textWidth sets the horizontal offset of
        // every column, using the same formula as LineChartView.
        textPaint.getTextBounds("4000",0,"4000".length(),rect);
        //白色兔子图的字体长度
        textWidth = rect.right - rect.left;



        // Mixes the descent with the full line height: with top -37 and bottom 10, textHeight is
        // 47 and this gives (10 + 47) / 2 = 28.
        textHalfHeight = (fm.bottom + textHeight)/2;

        // The height is split into five rows; row four holds the value 0 and the fifth row is left
        // below it.
        spaceHeight = getHeight()/5;

        // This is the y of the value 0: four rows down plus half of textHalfHeight. With 500
        // px and 30, that is 400 + 15 = 415.
        yZeroPosition = spaceHeight*4+textHalfHeight/2;

        if (valueList.size()<1){
            valueList.add(new int[]{1800,2700,3500,2600,3200});
            valueList.add(new int[]{900,1200,2500,1600,2200});
        }

        if (colorList.size()<1){
            colorList.add(mContext.getResources().getColor(R.color.toolbar));
            colorList.add(Color.parseColor("#FB6D6D"));
        }


        /**白色兔子图x轴坐标点**/
        xLinePosition = new int[5] ;
        for (int i = 0;i<5;i++){
            // Half the text width plus one w120 step per column. With textWidth 80 and w120 at 120
            // px, the columns fall at 160, 280, 400, 520 and 640.
            xLinePosition[i] = (textWidth/2)+(mContext.getResources().getDimensionPixelOffset(R.dimen.w120))*(i+1);
        }

        List<Point> valuePoints = new ArrayList<Point>();
        // Points from all series are appended into one list, so index 0 is the first column of the
        // first series.
        for (int i = 0;i<valueList.size();i++){
            valuePoints.addAll(getValuePoints(valueList.get(i),4000));
        }

        // Fill first, then ring, so the ring stays visible on top of the white disc.
        canvas.drawCircle(valuePoints.get(0).x,valuePoints.get(0).y,10,dotFillPaint);
        canvas.drawCircle(valuePoints.get(0).x,valuePoints.get(0).y,10,dotRingPaint);

        // This x equals xLinePosition[0], so the line runs straight through the dot drawn above.
        canvas.drawLine(textWidth/2+(mContext.getResources().getDimensionPixelOffset(R.dimen.w120)),
                mContext.getResources().getDimensionPixelOffset(R.dimen.h20),
                textWidth/2+(mContext.getResources().getDimensionPixelOffset(R.dimen.w120)),
                getHeight()-mContext.getResources().getDimensionPixelOffset(R.dimen.h120),markerLinePaint);
    }

    /**
     * 将数据转化成Point坐标
     * @param yMax y轴最大值
     */
    @NonNull
    private List<Point> getValuePoints(int[] arr,float yMax){

        int[] yPosition = new int[arr.length];
        for (int i = 0;i<arr.length;i++){
            // arr[i]/yMax is float division because yMax is a float. With yZeroPosition 415, a
            // value of 2000 against 4000 gives 415 - 207.5 = 207.5, truncated to 207; a value
            // above yMax lands above y 0.
            yPosition[i] = (int)(yZeroPosition-(arr[i]/yMax)*yZeroPosition);
        }

        List<Point> points = new ArrayList<Point>();
        // Loops over the five column positions, so arr must hold at least five entries or
        // yPosition[i] throws; extra entries are ignored.
        for (int i = 0;i<xLinePosition.length;i++){
            Point point = new Point();
            point.x = xLinePosition[i];
            point.y = yPosition[i];
            points.add(point);
        }

        return points;
    }

}
