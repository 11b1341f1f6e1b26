/*
 * Shows the visitor-flow charts for one scene activity. Two M2CWebViews load web chart pages: one
 * for page views and one for the average stay time per person, both for the date range held in
 * startTime and endTime. loadData sets a default seven-day range and loads both charts. Tapping
 * the date opens DatePickerActivity, and onActivityResult stores the chosen range and reloads the
 * charts. Touch listeners split gestures between the scrolling page and the charts, and the two
 * explain labels open one shared, non-cancelable dialog.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.passenger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.utils.DatePickerActivity;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.LogUtil;
import com.m2c2017.m2cmerchant.widget.CustomDialog;
import com.m2c2017.m2cmerchant.widget.M2CWebView;

/**
 * 客流分析
 * */
@SuppressLint("ValidFragment")
public class PassengerFlowAnalysisFragment extends BaseFragment  implements View.OnClickListener{
    private  ScrollView mRootView;
    private M2CWebView mView_PageView;
    private M2CWebView mView_PersonStay;
    private TextView mTvDate;
    private TextView mTvExplain;// 浏览量和访客说明
    private TextView mTvPassengerExplain;// 人均停留时间说明
    private String sceneActId;
    private String sceneNo;
    private CustomDialog explainDialog;
    /**
     * A value of 0 or less counts as "no end time", and loadData then anchors the range on the
     * current time.
     */
    private long activityEndTime;

    private String startTime;
    private String endTime;
    /**
     * The scene activity id, the scene number and the end time come only from this constructor and
     * feed every chart URL.
     */
    public PassengerFlowAnalysisFragment(String sceneActId, String sceneNo, long endtime) {
        this.sceneActId = sceneActId;
        this.sceneNo = sceneNo;
        this.activityEndTime = endtime;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_passenger_flow;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(View view) {
        mRootView = view.findViewById(R.id.sc_passenger_analysis_root_view);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvExplain = view.findViewById(R.id.tv_explain);
        mTvPassengerExplain = view.findViewById(R.id.tv_passenger_explain);
        mView_PageView = view.findViewById(R.id.wb_content);
        mView_PersonStay = view.findViewById(R.id.wb_content2);
        mTvPassengerExplain.setOnClickListener(this);
        mTvExplain.setOnClickListener(this);
        mTvDate.setOnClickListener(this);

        //解决滑动冲突，让子View按需消费事件
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the scroll view lets its parent intercept again, undoing any block a
                // chart set during an earlier gesture. Returning false lets the ScrollView scroll
                // normally.
                mRootView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mView_PageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The parent is blocked from intercepting at the start of every event, so on
                // ACTION_DOWN the chart keeps the gesture until a move shows it is vertical. The
                // positions are raw screen coordinates, which stay comparable between events.
                mView_PageView.getParent().requestDisallowInterceptTouchEvent(true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        lastX = x;
                        lastY = y;
                        break;
                    }
                    // The move is measured from the last ACTION_DOWN. For a move of 5 px across
                    // and 20 px down, 5 < 20, so the parent may take the gesture and scroll. If
                    // the distances are equal, as with no movement at all, the chart keeps it.
                    case MotionEvent.ACTION_MOVE:{
                        int dealtX = x - lastX;
                        int dealtY = y - lastY;
                        int absDealtX = Math.abs(dealtX);
                        int absDealtY = Math.abs(dealtY);
                        if (absDealtX < absDealtY) {//如果水平滑动的距离小于垂直滑动的距离，则将手势让给父控件，使它能上下滑动
                            mView_PageView.getParent().requestDisallowInterceptTouchEvent(false);
                        }else {// 事件由自己消费
                            mView_PageView.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the event to the WebView itself, so the chart still
                // handles its own taps and swipes.
                return false;
            }
        });
        mView_PersonStay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same gesture split as for the page-view chart. It has its own lastX2 and
                // lastY2, so the two charts never share a starting point.
                mView_PersonStay.getParent().requestDisallowInterceptTouchEvent(true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        lastX2 = x;
                        lastY2 = y;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        int dealtX = x - lastX2;
                        int dealtY = y - lastY2;
                        int absDealtX = Math.abs(dealtX);
                        int absDealtY = Math.abs(dealtY);
                        if (absDealtX < absDealtY) {//如果水平滑动的距离小于垂直滑动的距离，则将手势让给父控件，使它能上下滑动
                            mView_PersonStay.getParent().requestDisallowInterceptTouchEvent(false);
                        }else {// 事件由自己消费
                            mView_PersonStay.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    }
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * These fields hold the raw touch-down position for each chart between events. Each
     * ACTION_DOWN overwrites them.
     */
    int lastX;
    int lastY;
    int lastX2;int lastY2;

    @Override
    public void loadData() {
        // 默认显示最近7天
        if (activityEndTime > 0 && System.currentTimeMillis() - activityEndTime >= 0) {
            endTime = DateTimeUtils.stampToDate(activityEndTime, 2);
            startTime = DateTimeUtils.stampToDate(activityEndTime - 86400000*6, 2);
        }else {
            endTime = DateTimeUtils.stampToDate(System.currentTimeMillis(), 2);
            startTime = DateTimeUtils.stampToDate(System.currentTimeMillis() - 86400000*6, 2);
        }
        //显示格式 yyyy.MM.dd~yyyy.MM.dd
        mTvDate.setText(DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",startTime)+"~"+DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",endTime));
        loadChartView(0);
    }

    /**
     * Both URLs come from the same chart_url format. Only the first argument differs, 2 for page
     * views and 3 for stay time, followed by the scene number, the dealer id from the logged-in
     * user, the activity id and the date range. Each URL is appended after the "#" of the shared
     * web app path.
     */
    private void loadChartView(int reload) {
        // 浏览明细
        String urlPageView = String.format(getContext().getResources().getString(R.string.chart_url), 2, sceneNo, M2CApplication.getUserBean().getDealerId(), sceneActId, startTime, endTime);
        // 滞留时间
        String urlPersonStay = String.format(getContext().getResources().getString(R.string.chart_url), 3, sceneNo, M2CApplication.getUserBean().getDealerId(), sceneActId, startTime, endTime);
        LogUtil.e(urlPageView);
        mView_PageView.loadUrl(RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#" + urlPageView);
        mView_PersonStay.loadUrl(RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#" + urlPersonStay);
        // loadData passes 0 and the date-picker result passes 1. After the new URL is set, a 1
        // also calls reload on both views.
        if (reload ==1) {
            mView_PersonStay.reload();
            mView_PageView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_explain:// 浏览量说明
                showExplainDialog(getContext().getResources().getString(R.string.explain_pageview_passengernum));
                break;
            case R.id.tv_passenger_explain://人均停留时间
                showExplainDialog(getContext().getResources().getString(R.string.explain_people_stay_time));
                break;
            case R.id.tv_date:
                // The current range goes to the picker as its starting values, under the same keys
                // that onActivityResult later reads back. The result is requested with code 9.
                Bundle bundle = new Bundle();
                bundle.putString("start_time", startTime);
                bundle.putString("end_time", endTime);
                IntentUtils.gotoActivityForResult(getContext(), DatePickerActivity.class,bundle,9);
                break;

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The range is read straight from the result extras under "start_time" and "end_time", and
        // the charts are then reloaded with the new dates.
        startTime = data.getExtras().getString("start_time");
        endTime = data.getExtras().getString("end_time");
        mTvDate.setText(DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",startTime)+"~"+DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",endTime));
        loadChartView(1);
    }
    private void showExplainDialog(String content) {
        View view = View.inflate(getContext(), R.layout.dialog_explain, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // A new content view is inflated on every call, but the dialog is created only once. Later
        // calls swap the new view into the existing dialog.
        if (explainDialog == null) {
            explainDialog = CustomDialog.showCustomDialog(getContext(), false, view, 0);
        }else {
            explainDialog.setContentView(view);
        }
        explainDialog.show();
        // Tapping the title is the only way to close it: the dialog is created non-cancelable
        // (false), so neither back nor an outside touch closes it.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.dismissCustomDialog();
            }
        });
    }
}
