/*
 * Shows a paged list of income records for one correlation id taken from the launching intent,
 * with pull-to-refresh and load-more. initView binds the views and wires refresh (page reset to 1)
 * and load-more (page incremented) to the same fetch method, and loadData creates the backing list
 * and adapter before the first fetch. Each fetch checks connectivity, shows a loading dialog and
 * requests mRows rows of page mPageNum. On the main thread the result goes to the no-data panel,
 * the error panel or onLoadSuccess. mPageNum is shared state read when the result arrives: page 1
 * replaces the list and later pages append to it.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广收益列表（媒体）
 */

public class IncomeMediaListActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * Read from the intent extra in initView and sent as the first argument of every list request.
     */
    private String mCorrelationId;

    /**
     * Page to request next. Refresh and the retry buttons reset it to 1 and load-more increments
     * it; 1 means the result replaces the list.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with each request; onLoadSuccess also compares a page's size against it to
     * decide whether more pages remain.
     */
    private int mRows = 12;

    private IncomeListAdapter mAdapter;

    private XListView mXlistview;
    private LinearLayout mNoDataError;
    private LinearLayout mNetworkError;
    private ViewSwitcher mViewSwitcher;
    private TextView mTvReload;
    private TextView mTvTryRefresh;

    /**
     * Same instance the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<IncomeListBean> mDatas;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_media_list;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.my_incom_withdraw_list));
        setLeftTitleIcon(R.mipmap.ico_back_white);

        mCorrelationId = getIntent().getStringExtra("IncomeListMediaActivity_key");

        mXlistview = (XListView) findViewById(R.id.xlistview_media_list);
        mNoDataError = (LinearLayout) findViewById(R.id.layout_no_data);
        mNetworkError = (LinearLayout) findViewById(R.id.ll_network_errors);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        mTvReload = (TextView) findViewById(R.id.tv_reload);
        mTvTryRefresh = (TextView) findViewById(R.id.tv_try_refresh);

        mTvReload.setOnClickListener(this);
        mTvTryRefresh.setOnClickListener(this);

        // Both callbacks share one fetch method and differ only in how they set mPageNum before
        // calling it.
        mXlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                getDatesFormNetWork();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                getDatesFormNetWork();
            }
        });
    }

    @Override
    protected void loadData() {
        // onLoadSuccess uses mDatas and mAdapter, so they are created here before the first
        // request is made.
        mDatas = new ArrayList<>();
        mAdapter = new IncomeListAdapter(this, mDatas);
        // Load-more stays off until a load succeeds; onLoadSuccess turns it on.
        mXlistview.setPullLoadEnable(false);
        mXlistview.setAdapter(mAdapter);
        getDatesFormNetWork();
    }

    private void getDatesFormNetWork(){

        // Offline: shows the network error panel with switcher child 1 and returns without making
        // a request.
        if (!AndroidUtil.isNetWorkEnable(this)){
            mXlistview.setVisibility(View.GONE);
            mNoDataError.setVisibility(View.GONE);
            mNetworkError.setVisibility(View.VISIBLE);
            mViewSwitcher.setDisplayedChild(1);
            return;
        }

        DialogUtil.showLoadingDialog(this,true);

        // bindToLifecycle ties the subscription to this activity's lifecycle. The work runs on the
        // io scheduler and the callbacks run on the main thread, so they may touch views.
        RetrofitHelper
                .getNetWorkService()
                .getListMediaData(mCorrelationId,mRows,mPageNum)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<IncomeListBean>>() {
                    @Override
                    protected void onSucc(List<IncomeListBean> data) {
                        DialogUtil.dismiss();
                        // Null or empty result. On page 1 the no-data panel is shown. On later
                        // pages an empty list goes to onLoadSuccess, which stops the load-more
                        // indicator and marks all loaded because 0 < mRows.
                        if (data == null || data.size() == 0 ){
                            if (mPageNum == 1){
                                mXlistview.setVisibility(View.GONE);
                                mNetworkError.setVisibility(View.GONE);
                                mNoDataError.setVisibility(View.VISIBLE);
                            }else {
                                onLoadSuccess(new ArrayList<IncomeListBean>());
                            }
                        }else {
                            onLoadSuccess(data);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        DialogUtil.dismiss();
                        mXlistview.setVisibility(View.GONE);
                        mNoDataError.setVisibility(View.GONE);
                        mNetworkError.setVisibility(View.VISIBLE);
                        // A failed request shows switcher child 0, unlike the offline case, which
                        // shows child 1; the server message is toasted.
                        mViewSwitcher.setDisplayedChild(0);
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Example: page 1 returning 12 rows stops refresh, replaces the list and sets loadAll false;
     * page 3 returning 5 rows stops load-more, appends them and sets loadAll true because 5 < 12.
     */
    private void onLoadSuccess(List<IncomeListBean> data){
        mXlistview.setVisibility(View.VISIBLE);
        mNetworkError.setVisibility(View.GONE);
        mNoDataError.setVisibility(View.GONE);
        if (mPageNum == 1){
            mXlistview.stopRefresh();
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }else {
            mXlistview.stopLoadMore();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        mXlistview.setPullLoadEnable(true);
        // A full page (size >= mRows) means more may exist; a short page marks the list fully
        // loaded.
        mXlistview.setLoadAll(data.size() >= mRows ? false : true);
    }

    @Override
    public void onClick(View v) {
        // Both retry buttons restart from page 1 so the result replaces whatever the list held.
        mPageNum = 1;
        switch (v.getId()){
            case R.id.tv_reload :
                getDatesFormNetWork();
                break;
            case R.id.tv_try_refresh :
                getDatesFormNetWork();
                break;
        }
    }
}
