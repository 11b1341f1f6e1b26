/*
 * Draws a multi-series line chart with y-axis labels, dashed grid lines, x-axis labels, and either
 * straight segments or smooth curves for each series. onDraw stores the canvas in mCanvas,
 * rebuilds the paints and text metrics, and fills sample labels and series when none are set. It
 * then draws in a fixed order: y labels, dashed lines, x labels (which also yield the column x
 * positions), and finally each series in its own color. getValuePoints depends on yZeroPosition
 * and xLinePosition computed earlier in the same pass, and the draw helpers paint on mCanvas.
 * setViewDatas swaps in new labels, series, colors, y maximum and draw type, and requests a
 * redraw.
 */
package com.m2c2017.m2cmerchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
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

public class LineChartView extends View{

    private Context mContext;
    /**
     * Set at the start of each onDraw so the private draw helpers can paint without taking a
     * canvas parameter.
     */
    private Canvas mCanvas;
    private String[] textArrY;
    private String[] textArrX;
    /**
     * 0 draws straight segments with drawBrokedLine; any other value draws curves with
     * drawBezierLine.
     */
    private int drawType = 1;
    private Paint mPaintVerline;//虚线画笔
    private Paint mPaintText;
    private Paint mPaintChartline;//折线画笔
    private Paint mPaintWhiteCicle;
    private int textWidth=0;
    private int textHeight=0;

    /**
     * Value that getValuePoints maps to the top (y 0). The y labels come separately from textArrY,
     * so the two are not tied together by the code.
     */
    private int yMax = 4000;
    private int[] xLinePosition;
    private int yZeroPosition;
    private int textHalfHeight;
    private int spaceHeight;

    private List<int[]> valueList = new ArrayList<>();
    private List<Integer> colorList = new ArrayList<>();

    public LineChartView(Context context) {
        super(context);
        mContext = context;
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public LineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;

        // Five rows: each y label starts a row, and the x labels sit under row four.
        spaceHeight = getHeight() / 5;

        mPaintVerline = new Paint();
        mPaintVerline.setStyle(Paint.Style.STROKE);// 设置空心
        mPaintVerline.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.h2));// 设置线宽
        mPaintVerline.setAntiAlias(true);// 抗锯齿
        mPaintVerline.setColor(mContext.getResources().getColor(R.color.backgroundcolor));

        mPaintText = new Paint();
        mPaintText.setColor(mContext.getResources().getColor(R.color.textLigntGrayColor));
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(40);
        mPaintText.setTextAlign(Paint.Align.RIGHT);

        Paint.FontMetricsInt fm = mPaintText.getFontMetricsInt();
        textHeight = fm.bottom - fm.top;

        Rect rect = new Rect();
        // The width of "4000" is the reference label width for every horizontal offset below.
        mPaintText.getTextBounds("4000",0,"4000".length(),rect);
        textWidth = rect.right - rect.left;



        // Used as the y-label baseline offset within each row and, halved, as the offset of the
        // dashed lines and the zero row.
        textHalfHeight = (fm.bottom + textHeight)/2;


        mPaintChartline = new Paint();
        mPaintChartline.setStyle(Paint.Style.STROKE);
        mPaintChartline.setAntiAlias(true);
        mPaintChartline.setColor(mContext.getResources().getColor(R.color.toolbar));
        mPaintChartline.setStrokeWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.w2));

        // This is the y of the value 0, which is four rows down plus half of textHalfHeight.
        // For example, 400 + 15 = 415.
        yZeroPosition = spaceHeight*4+textHalfHeight/2;

        mPaintWhiteCicle = new Paint();
        mPaintWhiteCicle.setColor(mContext.getResources().getColor(R.color.white));
        mPaintWhiteCicle.setStyle(Paint.Style.FILL);
        mPaintWhiteCicle.setAntiAlias(true);

        // textArrX is only defaulted together with textArrY, so when textArrY is set and textArrX
        // is null, textArrX stays null.
        if (textArrY == null){
            textArrY =  new String[]{"4000", "3000", "2000", "1000", "0"};
            textArrX =  new String[]{"08-01", "08-02", "08-03", "08-04", "08-05"};
        }

        if (valueList.size()<1){
            valueList.add(new int[]{1800,2700,3500,2600,3200});
            valueList.add(new int[]{900,1200,2500,1600,2200});
        }

        if (colorList.size()<1){
            colorList.add(mContext.getResources().getColor(R.color.toolbar));
            colorList.add(Color.parseColor("#FB6D6D"));
        }

        /**图表y轴说明**/
        drawYpositionText(textArrY);

        /**设置图表数据**/
        setViewDatas(textArrY,textArrX,valueList,colorList,yMax,drawType);

        // One dashed line per y label, each in the same row as its label.
        for (int k = 0;k<textArrY.length;k++){
            drawDashLine(k,textHalfHeight);
        }

        /**图表x轴说明**/
        xLinePosition = drawXpositionText(textArrX);

        // xLinePosition was just set from the x labels, which getValuePoints needs. colorList must
        // have at least as many entries as valueList, since each series takes the color at its own
        // index.
        for (int i = 0;i<valueList.size();i++){
            int[] value = valueList.get(i);
            mPaintChartline.setColor(colorList.get(i));
            List<Point> valuePoints = getValuePoints(value,yMax);

            if (drawType == 0) {
                /**白色兔子图曲线**/
                drawBrokedLine(valuePoints);
            }else{
                drawBezierLine(valuePoints);
            }
        }
    }

    /**
     * 设置新数据,刷新图表
     * @param arr y轴说明
     */
    public void setViewDatas(String[] arr,String[] arrx,List<int[]> valueList,List<Integer> colorList,int yMax,int type){
        // Stores the given references without copying, so later changes to the passed lists show
        // on the next draw; invalidate() asks for another onDraw pass.
        textArrY = arr;
        textArrX = arrx;
        this.valueList = valueList;
        this.colorList = colorList;
        this.yMax = yMax;
        drawType = type;
        invalidate();
    }

    /**
     * 设置y轴的相关数据
     */
    private void drawYpositionText(String[] arr){
        for (int i = 0;i<arr.length;i++){
            // Labels are right-aligned so they end at textWidth + w30; label i has its baseline
            // textHalfHeight below the start of row i.
            mCanvas.drawText(arr[i],textWidth+mContext.getResources().getDimensionPixelOffset(R.dimen.w30),
                    textHalfHeight+spaceHeight*i,mPaintText);
        }

    }

    /**
     * 设置x轴的相关数据
     * @return x轴各点的横坐标
     */
    private int[] drawXpositionText(String[] arr){
        int[] x = new int[arr.length] ;
        for (int i = 0;i<arr.length;i++){
            // Each column x is half a label width left of where that column's right-aligned date
            // label ends, so points sit under the middle of a label about as wide as "4000".
            x[i] = (textWidth/2)+(mContext.getResources().getDimensionPixelOffset(R.dimen.w120))*(i+1);

            // All x labels share one baseline, textHalfHeight*2 below the start of row four, which
            // puts them under the zero row.
            mCanvas.drawText(arr[i],textWidth+(mContext.getResources().getDimensionPixelOffset(R.dimen.w120))*(i+1),
                    textHalfHeight*2+spaceHeight*4,mPaintText);
        }
        return x;
    }

    /**
     * 将数据转化成Point坐标
     * @param yMax y轴最大值
     */
    @NonNull
    private List<Point> getValuePoints(int[] arr,float yMax){

        int[] yPosition = new int[arr.length];
        for (int i = 0;i<arr.length;i++){
            // Linear scale: value 0 maps to yZeroPosition and value yMax maps to 0. Float division
            // keeps fractions, so 1800/4000 gives 0.45, and 415 - 0.45*415 truncates to 228.
            yPosition[i] = (int)(yZeroPosition-(arr[i]/yMax)*yZeroPosition);
        }

        List<Point> points = new ArrayList<Point>();
        // One point per column, so arr needs at least as many entries as there are x labels or
        // yPosition[i] throws.
        for (int i = 0;i<xLinePosition.length;i++){
            Point point = new Point();
            point.x = xLinePosition[i];
            point.y = yPosition[i];
            points.add(point);
        }

        return points;
    }

    private void drawBezierLine(List<Point> mPoints){
        mPaintChartline.setStyle(Paint.Style.STROKE);
        mPaintChartline.setAlpha(255);
        // Flattens the points to [x0, y0, x1, y1, ...] so calc and reSetPointWithPath read x at
        // even indexes and y at odd ones.
        List<Float> mLinePoints = new ArrayList<>();
        for (int k = 0;k<mPoints.size();k++){
            mLinePoints.add((float)mPoints.get(k).x);
            mLinePoints.add((float)mPoints.get(k).y);
        }

        Path mPath = new Path();
        MyPoint ctrA = new MyPoint();
        MyPoint ctrB = new MyPoint();
        MyPoint pointC = new MyPoint();
        // Needs at least one point, since indexes 0 and 1 are read.
        mPath.moveTo(mLinePoints.get(0),mLinePoints.get(1));
        // At each step, M is the current point, T the next and P the one after, clamped at the
        // end. Each cubic uses ctrA (60% from M toward T) and T as control points and ends at ctrB
        // (40% from T toward P), so interior data points steer the curve without lying on it. With
        // (160,250), (280,150), (400,200) the first segment uses ctrA (232,190) and ends at
        // (328,170).
        for (int i = 0,len = mLinePoints.size();i<len;i+=2){
            int M = i;
            int T = i+2;
            int P = i+4;
            if (T>=len){
                T = i;
            }
            // At the second-to-last step P clamps to T, so ctrB equals the last point and the
            // curve ends there; the final step collapses to a zero-length segment at that same
            // point.
            if (P>=len){
                P = T;
            }
            calc(mLinePoints,ctrA,M,T,0.6f);
            pointC.setX(mLinePoints.get(T));
            pointC.setY(mLinePoints.get(T+1));
            calc(mLinePoints,ctrB,T,P,0.4f);
            mPath.cubicTo(ctrA.getX(),ctrA.getY(),pointC.getX(),pointC.getY(),ctrB.getX(),ctrB.getY());
        }

        mCanvas.drawPath(mPath,mPaintChartline);

        // Interior points are off the curve, so their y values are moved onto it before the dots
        // are drawn.
        PathMeasure mPathMeasure = new PathMeasure(mPath,false);
        reSetPointWithPath(mPathMeasure,mLinePoints);

        // White fill first, then a ring in the series color, so each dot looks hollow.
        for (int i = 0;i<mLinePoints.size()-1;i = i+2) {
            mCanvas.drawCircle(mLinePoints.get(i), mLinePoints.get(i+1), 5, mPaintWhiteCicle);
            mCanvas.drawCircle(mLinePoints.get(i), mLinePoints.get(i+1), 5, mPaintChartline);
        }
    }

    private void drawLastPointFlag(float x,float y){
        mPaintChartline.setStyle(Paint.Style.FILL);
        mPaintChartline.setAlpha(100);
        Path path = new Path();
        path.moveTo(x,y-mContext.getResources().getDimensionPixelOffset(R.dimen.h10));
        path.lineTo(x,y-mContext.getResources().getDimensionPixelOffset(R.dimen.h30)-textHeight);

        path.lineTo(x-textWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.w15),
                y-mContext.getResources().getDimensionPixelOffset(R.dimen.h30)-textHeight);

        path.lineTo(x-textWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.w15),
                y-textHeight+mContext.getResources().getDimensionPixelOffset(R.dimen.h10));

        path.lineTo(x-mContext.getResources().getDimensionPixelOffset(R.dimen.w10),
                y-textHeight+mContext.getResources().getDimensionPixelOffset(R.dimen.h10));

        path.lineTo(x,y-mContext.getResources().getDimensionPixelOffset(R.dimen.h10));

        mCanvas.drawPath(path,mPaintChartline);

        mPaintText.setColor(mPaintChartline.getColor());
        mPaintText.setAlpha(255);
        mPaintText.setTextSize(35);

        mCanvas.drawText("4000",x-mContext.getResources().getDimensionPixelOffset(R.dimen.w10),
                y-(mContext.getResources().getDimensionPixelOffset(R.dimen.h35)+textHeight)/2,mPaintText);
    }

    private void drawBrokedLine(List<Point> mPoints){
        List<Point> mLinePoints = new ArrayList<>();
        for (int k = 0;k<mPoints.size();k++){
            // drawLines treats every two points as a separate segment, so interior points are
            // added twice to join them: five points become eight, which gives four segments.
            if (k==0 || k==(mPoints.size()-1)){
                mLinePoints.add(mPoints.get(k));
            }else{
                mLinePoints.add(mPoints.get(k));
                mLinePoints.add(mPoints.get(k));
            }
        }

        List<Float> mLineFPoints = new ArrayList<>();
        for (int k = 0;k<mLinePoints.size();k++){
            mLineFPoints.add((float)mLinePoints.get(k).x);
            mLineFPoints.add((float)mLinePoints.get(k).y);
        }

        float[] floats = new float[mLineFPoints.size()];
        for (int k = 0;k<mLineFPoints.size();k++){
            floats[k] = mLineFPoints.get(k);
        }
        mCanvas.drawLines(floats,0,floats.length,mPaintChartline);
    }


    /**
     * Interpolates linearly from point i toward j, where i and j index x values in the flat list.
     * A fraction of 0 gives i and 1 gives j.
     */
    private void calc(List<Float> points, MyPoint out, int i, int j, float fraction) {
        float ix = points.get(i);
        float iy = points.get(i + 1);
        float jx = points.get(j);
        float jy = points.get(j + 1);

        float ox = ix + ((jx - ix) * fraction);
        float oy = iy + ((jy - iy) * fraction);
        out.setX(ox);
        out.setY(oy);
    }

    /**
     * The line sits half of textHalfHeight below each row start.
     */
    private void drawDashLine(int position, int textHalfHeight) {
        Path path = new Path();
        // The line runs from just right of the y labels to w30 before the right edge.
        path.moveTo(textWidth+mContext.getResources().getDimensionPixelOffset(R.dimen.w40), spaceHeight * position+textHalfHeight/2);
        path.lineTo(getWidth()-mContext.getResources().getDimensionPixelOffset(R.dimen.w30), textHalfHeight/2+position*spaceHeight);

        // Dashes are 6 px on and 8 px off, with the pattern shifted by 1 px.
        DashPathEffect effects = new DashPathEffect(new float[]{6, 8, 6, 8}, 1);
        mPaintVerline.setPathEffect(effects);

        mCanvas.drawPath(path, mPaintVerline);
    }

    /**
     * Walks the path in 1 px steps of arc length. For each sample it scans the x values at even
     * indexes and sets the y of the first one within 1 px to the sample's y. A point can be
     * matched by several samples, and the last one wins. The list is changed in place, and
     * drawBezierLine then draws its dots from it.
     */
    public void reSetPointWithPath(PathMeasure mPathMeasure,List<Float> floats) {
        int length = (int) mPathMeasure.getLength();
        int staticSize = floats.size();
        float[] xy = new float[2];
        for (int i = 0; i < length ; i++) {
            boolean next = true;
            double deltValue = Double.MAX_VALUE;
            mPathMeasure.getPosTan(i, xy, null);
            // 把横坐标相近的第一个点的纵坐标对齐到曲线上
            for (int j = 0; j < staticSize && next; j += 2) {
                double abs = Math.abs(floats.get(j) - xy[0]);
                if (abs < 1) {
                    floats.set(j+1, xy[1]);
                    deltValue = abs;
                }
                // deltValue stays at Double.MAX_VALUE until a match, so next turns false only
                // after one; that stops the scan at the first matching point.
                next = deltValue > abs;
            }
        }
    }
}
