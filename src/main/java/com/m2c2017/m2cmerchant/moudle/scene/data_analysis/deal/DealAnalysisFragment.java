/*
 * Shows sales analysis for one scene activity over a date range. loadData picks a default
 * seven-day window, then loadChartView starts three presenter requests and loads a web trend
 * chart. The presenter answers through setTransfData, setSaleMoneyTop10 and setSaleGoodsTop10.
 * These fill the visitor funnel, a paged bar chart with dot indicators and arrow buttons, and a
 * goods list. A date picker result replaces the range and runs loadChartView again.
 * currentSelectIndex is shared by page changes, arrow clicks and the store title, and loadData
 * relies on the views bound in initView.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.utils.DataUtils;
import com.m2c2017.m2cmerchant.utils.DatePickerActivity;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.widget.CustomDialog;
import com.m2c2017.m2cmerchant.widget.M2CWebView;
import com.m2c2017.m2cmerchant.widget.SaleBarChartView;
import com.m2c2017.m2cmerchant.widget.TiXingView;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity id, scene number and end time come through a constructor rather than a Bundle,
 * which is why the ValidFragment lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class DealAnalysisFragment extends BaseFragment implements View.OnClickListener, DealAnalysisContact.IView {
    private ScrollView mRootView;             /**父容器整个屏幕*/
    private TextView mTvDate;                   /**时间选择器*/
    private TiXingView mTxv_Passenger_Num;    /**访客人数*/
    private TiXingView mTxv_Order_Man_Num;    /**下单人数*/
    private TiXingView mTxv_Pay_Man_Num;        /**支付人数*/
    private TextView mTv_Passerger_Order_Transf;/**访客-下单转化率*/
    private TextView mTv_Order_Pay_Transf;      /**下单-支付转化率*/
    private TextView mTv_Passenger_Pay_Transf;         /**访客-支付转化*/
    private LinearLayout mLL_SaleList ;             /**商品销量列表*/
    private RecyclerView mRV_GoodsSaleList ;    /**商品销量列表*/
    private TextView mTv_Pay_Conversion_Explain;    /**支付转化说明*/
    private TextView mTv_Sale_Trend_Explain;        /**销售趋势说明*/
    private TextView mTv_Sale_Top_Ten_explain;        /**销售收入说明*/
    private TextView mTv_Sale_list_explain;        /**商品销量说明*/
    private M2CWebView mWB_SaleTrend;/**销售趋势*/
    /**
     * Arrow that steps the sales-money pager back one page; it is hidden on the first page.
     */
    private ImageView mIV_ToPre;
    /**
     * Arrow that steps the sales-money pager forward one page; it is hidden on the last page.
     */
    private ImageView mIV_ToEnd;
    /**
     * Title showing the rank and media name of the sales-money page now shown.
     */
    private TextView mTV_Store_Name;
    private ViewPager mVP_Sales_Moneys;/**销售收入*/
    /**
     * Holds one dot per sales-money page; the dot at currentSelectIndex is marked selected.
     */
    private LinearLayout mLL_Dots;


    /**
     * Created on the first explanation request and reused afterwards, with only its content view
     * swapped.
     */
    private CustomDialog explainDialog;
    private List<SaleMoneyBean> mSaleMoneyDatas;  /**销售收入TOP10*/
    private List<GoodsBean> mGoodsBeanList ; /**销售商品列表*/
    private GoodsSaleListAdapter mGoodsListAdapter;
    private DealAnalysisPresenter mPresenter ;
    /**
     * Range start as a yyyy-MM-dd string; it is sent to every request and put into the chart URL.
     */
    private String  startTime ;
    private String  endTime ;
    private String  sceneActId ;
    private String  sceneNo ;
    /**
     * Activity end as epoch milliseconds; a value of zero or less is treated as no end time.
     */
    private long activityEndTime;
    /**
     * Index of the sales-money page shown; setViewPagerData resets it to 0 and onPageSelected
     * updates it.
     */
    private int currentSelectIndex=0;


    //创建一个界面传3个参数进去
    @SuppressLint("ValidFragment")
    public DealAnalysisFragment(String sceneActId , String sceneNo , long activityEndTime){
            // Only stores the arguments; loadData reads them when it picks the range and builds
            // requests.
            this.sceneActId = sceneActId;
            this.sceneNo = sceneNo;
            this.activityEndTime = activityEndTime;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(View v) {
        // Binds every view and wires the click and touch listeners; loadData then fills these
        // views.
        mRootView = (ScrollView) v.findViewById(R.id.sc_deal_analysis_root_view);
        mTvDate = (TextView) v.findViewById(R.id.tv_date);
        mTvDate.setOnClickListener(this);
        mTxv_Passenger_Num = (TiXingView) v.findViewById(R.id.txv_passenger_num);
        mTxv_Order_Man_Num = (TiXingView) v.findViewById(R.id.txv_order_man_num);
        mTxv_Pay_Man_Num = (TiXingView) v.findViewById(R.id.txv_pay_man_num);
        // The funnel starts at "0" so it has values to draw before setTransfData replaces them.
        mTxv_Passenger_Num.setDrawData(getContext().getResources().getColor(R.color.frame_passenger_color),"访客数","0");
        mTxv_Order_Man_Num.setDrawData(getContext().getResources().getColor(R.color.frame_order_color),"下单人数","0");
        mTxv_Pay_Man_Num.setDrawData(getContext().getResources().getColor(R.color.frame_pay_color),"支付人数","0");
        mTv_Passerger_Order_Transf = (TextView) v.findViewById(R.id.tv_passenger_transf);
        mTv_Order_Pay_Transf = (TextView) v.findViewById(R.id.tv_order_transf);
        mTv_Passenger_Pay_Transf = (TextView) v.findViewById(R.id.tv_pay_transf);
        mLL_SaleList = (LinearLayout) v.findViewById(R.id.ll_sale_list);
        mRV_GoodsSaleList = (RecyclerView) v.findViewById(R.id.rv_goods_sale_list);
        mTv_Pay_Conversion_Explain = (TextView) v.findViewById(R.id.tv_pay_conversion_explain);
        mTv_Sale_Trend_Explain = (TextView) v.findViewById(R.id.tv_sales_trend_explain);
        mTv_Sale_Top_Ten_explain = (TextView) v.findViewById(R.id.tv_sales_money_explain);
        mTv_Sale_list_explain = (TextView) v.findViewById(R.id.tv_goods_sales_explain);
        mWB_SaleTrend = (M2CWebView) v.findViewById(R.id.wb_content_sale_trend);
        mIV_ToPre = (ImageView) v.findViewById(R.id.iv_to_pre);
        mIV_ToEnd = (ImageView) v.findViewById(R.id.iv_to_end);
        mTV_Store_Name = (TextView) v.findViewById(R.id.tv_stores_title);
        mVP_Sales_Moneys = (ViewPager) v.findViewById(R.id.vp_sale_money);
        mLL_Dots = (LinearLayout) v.findViewById(R.id.ll_dots);

        mTv_Pay_Conversion_Explain.setOnClickListener(this);
        mTv_Sale_Trend_Explain.setOnClickListener(this);
        mTv_Sale_Top_Ten_explain.setOnClickListener(this);
        mTv_Sale_list_explain.setOnClickListener(this);

        mIV_ToPre.setOnClickListener(this);
        mIV_ToEnd.setOnClickListener(this);

        // Any touch on the scroll view lets its ancestors intercept again, undoing a block left by
        // the chart's handler. It returns false so the scroll view still handles the event.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRootView.getParent().requestDisallowInterceptTouchEvent(false);
            return false;
            }
        });
        mWB_SaleTrend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch on the chart first blocks ancestors from intercepting; ACTION_MOVE
                // then decides whether to release them.
                mWB_SaleTrend.getParent().requestDisallowInterceptTouchEvent(true);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //计算中手指划过的距离
                        int offsetX = x - lastX;
                        int offsetY = y - lastY;
                        // The offset is measured from ACTION_DOWN, not from the previous move.
                        // From (100,200) to (130,205), 30 > 5, so the block stays and the chart
                        // gets the horizontal swipe. To (105,260), 5 < 60, so ancestors may take
                        // the vertical scroll. Equal offsets keep the block.
                        if (Math.abs(offsetX) < Math.abs(offsetY)) {
                            mWB_SaleTrend.getParent().requestDisallowInterceptTouchEvent(false);
                        }else {
                            mWB_SaleTrend.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false lets the web view handle every event itself as well.
                return false;
            }
        });

    }
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the baseline for the chart's swipe direction
     * test.
     */
    int lastX=0 ;
    int lastY=0 ;
    @Override
    public void loadData() {
        mPresenter = new DealAnalysisPresenter(getContext(),this);
        // If the activity has already ended, the window ends on its end day; otherwise it ends
        // today. Six days of milliseconds are subtracted for the start, so the window spans seven
        // days counting both ends.
        if (activityEndTime>0&&(System.currentTimeMillis()-activityEndTime)>=0){
            endTime = DateTimeUtils.stampToDate(activityEndTime,2);
            startTime = DateTimeUtils.stampToDate(activityEndTime-1000L*6*24*3600,2);
        }else {
            endTime=DateTimeUtils.stampToDate(System.currentTimeMillis(), 2);
            startTime = DateTimeUtils.stampToDate((System.currentTimeMillis()-1000L*6*24*3600),2);
        }
        // Shown as start~end in yyyy.MM.dd form after reparsing the yyyy-MM-dd strings.
        mTvDate.setText(DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",startTime)+"~"+DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",endTime));
        mTvDate.requestFocus();
        mTvDate.setFocusableInTouchMode(true);
        mTvDate.setFocusable(true);

        mGoodsBeanList = new ArrayList<>();
        mGoodsListAdapter = new GoodsSaleListAdapter(R.layout.item_goods_sale_list, mGoodsBeanList);
        mRV_GoodsSaleList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRV_GoodsSaleList.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.HORIZONTAL));
        mGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, mRV_GoodsSaleList);

        // The adapter holds this same list, so setViewPagerData refills it and then notifies the
        // adapter.
        mSaleMoneyViews = new ArrayList<>();
        mSaleMoneyAdapter = new SaleMoneyPageAdapter(mSaleMoneyViews);
        mVP_Sales_Moneys.setAdapter(mSaleMoneyAdapter);
        mVP_Sales_Moneys.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index in step with swipes so the dots, arrows and title follow the
                // page shown.
                currentSelectIndex = position;
                setDotsSelect();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadChartView();
    }
    /**
     * The three requests run independently, and their callbacks may arrive in any order.
     */
    private void loadChartView(){
        mPresenter.getSaleTop10(sceneActId,startTime,endTime);
        mPresenter.getSceneActStatics(sceneActId,startTime,endTime);
        mPresenter.getSaleGoodsListTop10(sceneActId,startTime,endTime);

        // The chart route takes the format arguments 1, scene number, dealer id, activity id,
        // start and end, in that order.
        String url = String.format(getContext().getResources().getString(R.string.chart_url),
                1,sceneNo, M2CApplication.getUserBean().getDealerId(),sceneActId,startTime,endTime);
        // The route sits after "#" in the URL, so changing the range changes only the URL
        // fragment.
        mWB_SaleTrend.loadUrl(RetrofitHelper.getDetailsBaseUrl() + "m2c-app/#" + url);
        mWB_SaleTrend.reload();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_date:
                Bundle bundle = new Bundle();
                bundle.putString("start_time",startTime);
                bundle.putString("end_time",endTime);
                // Opens the picker with the current range under request code 10; onActivityResult
                // reads the chosen range from its extras.
                IntentUtils.gotoActivityForResult(getContext(), DatePickerActivity.class,bundle,10);
                break;
            case R.id.tv_pay_conversion_explain:
                showExplainDialog(getContext().getResources().getString(R.string.explain_passenger_transf));
                break;
            case R.id.tv_sales_trend_explain:
                showExplainDialog(getContext().getResources().getString(R.string.explain_sale_trend));
                break;
            case R.id.tv_sales_money_explain:
                showExplainDialog(getContext().getResources().getString(R.string.explain_sale_top_ten));
                break;
            case R.id.tv_goods_sales_explain:
                showExplainDialog(getContext().getResources().getString(R.string.explain_goods_sale_list));
                break;
            case R.id.iv_to_pre:
                // The arrows are hidden at each end by setDotsSelect, so stepping keeps the index
                // within the page count. onPageSelected then redraws the dots and title.
                currentSelectIndex -=1;
                mVP_Sales_Moneys.setCurrentItem(currentSelectIndex);
                break;

            case R.id.iv_to_end:
                currentSelectIndex +=1;
                mVP_Sales_Moneys.setCurrentItem(currentSelectIndex);
                break;
        }
    }
    /**
     * A new explanation view is inflated on each call. The dialog is created once, and its content
     * view is replaced on later calls.
     */
    private void showExplainDialog(String  content){
        View view = View.inflate(getContext(), R.layout.dialog_explain, null);
        TextView tv_close = (TextView)view.findViewById(R.id.tv_title) ;
        TextView tv_content = (TextView)view.findViewById(R.id.tv_content) ;
        tv_content.setText(content);
        if (explainDialog == null) {
            explainDialog = CustomDialog.showCustomDialog(getContext(), false, view, 0);
        } else {
            explainDialog.setContentView(view);
        }
        explainDialog.show();
        // The title text of the explanation view serves as the close control.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explainDialog.dismissCustomDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without extras leaves the range and data unchanged. requestCode and resultCode
        // are not checked, so any result with extras is taken as a new range.
        if (data == null || data.getExtras() == null) {
            return;
        }
        startTime  = data.getExtras().getString("start_time");
        endTime  = data .getExtras().getString("end_time");
        mTvDate.setText(DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",startTime)+"~"+DateTimeUtils.oneformatStrstr2Other("yyyy-MM-dd","yyyy.MM.dd",endTime));
        // The label and all three data sets are refreshed for the new range.
        loadChartView();
    }
    @SuppressLint("StringFormatInvalid")
    @Override
    public void setTransfData(PassengerPayTransfBean bean) {
        // The counts are turned into strings by concatenation with "" before drawing.
        mTxv_Passenger_Num.setDrawData(getContext().getResources().getColor(R.color.frame_passenger_color),"访客数",""+bean.getVisitorPersons());
        mTxv_Order_Man_Num.setDrawData(getContext().getResources().getColor(R.color.frame_order_color),"下单人数",""+bean.getOrderPersons());
        mTxv_Pay_Man_Num.setDrawData(getContext().getResources().getColor(R.color.frame_pay_color),"支付人数",""+bean.getPayPersons());
        // All three rate labels use the same passenger_order_rate format string.
        mTv_Passerger_Order_Transf.setText(String.format(getContext().getResources().getString(R.string.passenger_order_rate),bean.getVisitorsToOrder()));

        mTv_Order_Pay_Transf.setText(String.format(getContext().getResources().getString(R.string.passenger_order_rate),bean.getOrdersToPay()));
        mTv_Passenger_Pay_Transf.setText(String.format(getContext().getResources().getString(R.string.passenger_order_rate),bean.getVisitorsToPay()));
    }


    @Override
    public void setSaleMoneyTop10(List<SaleMoneyBean> list) {
        List<SaleMoneyBean> data = new ArrayList<>();
        // A null or empty result gives one page of zeros with a chart top of 1, so the bar chart
        // still has a non-zero scale, and the title is blanked.
        if (list==null||list.size() < 1) {
            SaleMoneyBean bean = new SaleMoneyBean();
            bean.setBackMoney("0.00");
            bean.setDealMoney("0.00");
            bean.setSellMoney("0.00");
            data.add(bean);
            setViewPagerData(data,1);
            mTV_Store_Name.setText("");
        }else {
            // The sell, deal and back amounts of every entry go into one pool, so all pages share
            // one scale. Amounts are parsed with Float.parseFloat, which throws on non-numeric
            // text.
            List<Float> moneyList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SaleMoneyBean bean = list.get(i);
                moneyList.add(Float.parseFloat(bean.getSellMoney()));
                moneyList.add(Float.parseFloat(bean.getDealMoney()));
                moneyList.add(Float.parseFloat(bean.getBackMoney()));
            }
            float[] value = new float[moneyList.size()];
            for (int i = 0; i < moneyList.size(); i++) {
                value[i] = moneyList.get(i);
            }
            // 20% headroom is added above the largest amount; a maximum of 500 gives a chart top
            // of 600.
            setViewPagerData(list,DataUtils.getMaxValue(value)*1.2f);
            // setViewPagerData has just set mSaleMoneyDatas and reset the index to 0, so this
            // shows rank 1 and the first entry's media name.
            mTV_Store_Name.setText(String.format(getContext().getResources().getString(R.string.sale_top10_title),currentSelectIndex+1,mSaleMoneyDatas.get(currentSelectIndex).getMediaName()));
        }

    }

    @Override
    public void setSaleGoodsTop10(List<GoodsBean> list) {
        // The list is always cleared first, so a null result empties the list and then hides the
        // section.
        mGoodsBeanList.clear();
        if (list != null) {

            mGoodsBeanList.addAll(list);
            mGoodsListAdapter.notifyDataSetChanged();
        }
        if (mGoodsBeanList.size() < 1) {
            mLL_SaleList.setVisibility(View.GONE);
        }else {
            mLL_SaleList.setVisibility(View.VISIBLE);
        }
        // Load-more is marked finished at once, since the ten-item list has no further pages.
        mGoodsListAdapter.setEnableLoadMore(true);
        mGoodsListAdapter.loadMoreEnd();

        // Nested scrolling is turned off so the list moves with the outer ScrollView instead of
        // scrolling by itself.
        mRV_GoodsSaleList.setNestedScrollingEnabled(false);
        mRV_GoodsSaleList.setAdapter(mGoodsListAdapter);

    }
    private List<View> mSaleMoneyViews ;
    private SaleMoneyPageAdapter mSaleMoneyAdapter;


    /**
     * Rebuilds one bar-chart page and one dot per entry. Every chart uses the same topValue, so
     * bar heights can be compared across pages. The list is kept in mSaleMoneyDatas for the title
     * lookup.
     */
    private void setViewPagerData(List<SaleMoneyBean> list ,float topValue){
            mSaleMoneyDatas = list;

        mLL_Dots.removeAllViews();
            mSaleMoneyViews.clear();
            // Old pages and dots are dropped before rebuilding, so a new range never mixes with
            // the previous pages.
            mVP_Sales_Moneys.removeAllViews();
        currentSelectIndex=0;
            for (int i = 0; i < list.size(); i++) {
                SaleMoneyBean bean = list.get(i);
                SaleBarChartView barChartView = new SaleBarChartView(getContext());
                barChartView.setDrawData(Float.parseFloat(bean.getSellMoney()),Float.parseFloat(bean.getDealMoney()),Float.parseFloat(bean.getBackMoney()),topValue);
                mSaleMoneyViews.add(barChartView);

               ImageView imageView = new ImageView(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
               imageView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.w10),0,0,getContext().getResources().getDimensionPixelOffset(R.dimen.w10));
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.selector_dot_gray);
                // Only the first dot starts selected, matching the reset to page 0.
                if (i == 0) {
                    imageView.setSelected(true);
                }
                mLL_Dots.addView(imageView);
            }
            mSaleMoneyAdapter.notifyDataSetChanged();
            // Returning to page 0 may not fire onPageSelected when that page is already shown, so
            // the arrow visibility is set here directly.
            mVP_Sales_Moneys.setCurrentItem(0);
        // A single page hides both arrows; with more pages, only the forward arrow shows.
        if (mSaleMoneyViews.size()<=1){
            mIV_ToPre.setVisibility(View.INVISIBLE);
            mIV_ToEnd.setVisibility(View.INVISIBLE);
        }else {
            mIV_ToPre.setVisibility(View.INVISIBLE);
            mIV_ToEnd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Marks only the current dot as selected, sets the arrows for the ends, and rewrites the title
     * from mSaleMoneyDatas.
     */
    private void setDotsSelect(){
        for (int i = 0; i < mLL_Dots.getChildCount(); i++) {
            if (i==currentSelectIndex){
                mLL_Dots.getChildAt(i).setSelected(true);
            }else {
                mLL_Dots.getChildAt(i).setSelected(false);
            }
        }
        // These end checks use GONE, unlike the INVISIBLE used in setViewPagerData.
        if (currentSelectIndex==0){
            mIV_ToPre.setVisibility(View.GONE);
            }else {
            mIV_ToPre.setVisibility(View.VISIBLE);
        }
        // With 3 pages, index 2 is the last page, so the forward arrow is hidden.
        if (currentSelectIndex==mSaleMoneyViews.size()-1){
            mIV_ToEnd.setVisibility(View.GONE);
        }else {
            mIV_ToEnd.setVisibility(View.VISIBLE);
        }

        mTV_Store_Name.setText(String.format(getContext().getResources().getString(R.string.sale_top10_title),currentSelectIndex+1,mSaleMoneyDatas.get(currentSelectIndex).getMediaName()));
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_deal_analysis;
    }
}
