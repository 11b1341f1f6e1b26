/*
 * Shows the paged promoter income list of the "company" type (type code 2) for the correlation id
 * passed in the fragment arguments. The views are bound in initView, where pull-to-refresh and
 * load-more both call one network method after setting the page number. loadData creates the
 * shared list and adapter, disables load-more and requests the first page. A request asks for
 * mRows rows of page mPageNum, bound to the host activity's lifecycle, and its main-thread
 * callback picks the no-data panel, the error panel or onLoadSuccess. That last method replaces
 * the list on page 1 and appends on later pages.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广收益列表（公司）
 */

public class IncomePromoterCompanyFragment extends BaseFragment implements View.OnClickListener{

    private XListView mXListView;
    private LinearLayout mNoDataError;
    private LinearLayout mNetworkError;
    private ViewSwitcher mViewSwitcher;
    private TextView mTvReload;
    private TextView mTvTryRefresh;

    /**
     * Taken from the arguments in onCreate; remains null when no bundle was supplied.
     */
    private String mCorrelationId;

    private List<IncomeListBean> mDatas;
    private IncomeListAdapter mAdapter;

    /**
     * Page number for the next request. It is set to 1 by refresh and retry and increased by
     * load-more, and it is read again in the callbacks.
     */
    private int mPageNum = 1;
    /**
     * Rows per page; a page shorter than this marks the list complete.
     */
    private int mRows = 12;

    /**
     * Type code sent with every request from this fragment, distinguishing it from the "all" tab,
     * which sends 1.
     */
    private static final int COMPANY = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the key the pager adapter stores when it creates this fragment.
        Bundle mBundle = getArguments();
        if (mBundle != null){
            mCorrelationId = mBundle.getString("IncomeListCompanyFragment_Promoter_key");
        }
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_income_promoter;
    }

    @Override
    protected void initView(View rootView) {
        mXListView = (XListView) rootView.findViewById(R.id.income_promoter_xlistview);
        mNoDataError = (LinearLayout) rootView.findViewById(R.id.layout_no_data);
        mNetworkError = (LinearLayout) rootView.findViewById(R.id.ll_network_errors);
        mViewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcher);
        mTvReload = (TextView) rootView.findViewById(R.id.tv_reload);
        mTvTryRefresh = (TextView) rootView.findViewById(R.id.tv_try_refresh);

        mTvReload.setOnClickListener(this);
        mTvTryRefresh.setOnClickListener(this);

        // One fetch method serves both gestures; refresh resets the page and load-more advances
        // it.
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                loadDataFromNetWork();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                loadDataFromNetWork();
            }
        });
    }

    private void loadDataFromNetWork(){

        // Without connectivity the network error panel is shown with switcher child 1 and the
        // method returns early.
        if (!AndroidUtil.isNetWorkEnable(getContext())){
            mXListView.setVisibility(View.GONE);
            mNoDataError.setVisibility(View.GONE);
            mNetworkError.setVisibility(View.VISIBLE);
            mViewSwitcher.setDisplayedChild(1);
            return;
        }

        // Dismissed again in whichever of onSucc or onFail runs.
        DialogUtil.showLoadingDialog(getActivity(),true);

        // The host must be an RxAppCompatActivity for the cast to succeed. Results arrive on the
        // main thread only while that activity's lifecycle allows.
        RetrofitHelper
                .getNetWorkService()
                .getListCompanyPromoterData(mCorrelationId,COMPANY,mRows,mPageNum)
                .compose(((RxAppCompatActivity)getContext()).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<IncomeListBean>>() {
                    @Override
                    protected void onSucc(List<IncomeListBean> data) {
                        DialogUtil.dismiss();
                        // A null or empty result on page 1 shows the no-data panel. On later pages
                        // an empty list goes to onLoadSuccess to stop the load-more indicator and
                        // mark all loaded.
                        if (data == null || data.size() == 0 ){
                            if (mPageNum == 1){
                                mXListView.setVisibility(View.GONE);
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
                        mXListView.setVisibility(View.GONE);
                        mNoDataError.setVisibility(View.GONE);
                        mNetworkError.setVisibility(View.VISIBLE);
                        // Failure path: switcher child 0 (child 1 is used when offline) plus a
                        // toast of the message.
                        mViewSwitcher.setDisplayedChild(0);
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Example: page 1 returning 4 rows stops refresh, replaces the list with them and marks all
     * loaded since 4 < 12. Page 2 returning 12 rows stops load-more, appends them and keeps
     * load-more open.
     */
    private void onLoadSuccess(List<IncomeListBean> data){
        mXListView.setVisibility(View.VISIBLE);
        mNetworkError.setVisibility(View.GONE);
        mNoDataError.setVisibility(View.GONE);
        if (mPageNum == 1){
            mXListView.stopRefresh();
            mDatas.clear();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }else {
            mXListView.stopLoadMore();
            mDatas.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
        // Load-more becomes available only once some load has succeeded.
        mXListView.setPullLoadEnable(true);
        // A page of at least mRows rows means another page may exist.
        mXListView.setLoadAll(data.size() >= mRows ? false : true);
    }

    @Override
    public void loadData() {
        // The adapter holds this same list, which is why later updates mutate it in place.
        mDatas = new ArrayList<>();
        mAdapter = new IncomeListAdapter(getContext(), mDatas);
        mXListView.setPullLoadEnable(false);
        mXListView.setAdapter(mAdapter);
        loadDataFromNetWork();
    }

    @Override
    public void onClick(View v) {
        // Both retry buttons reset to page 1, so the result replaces the list.
        mPageNum = 1;
        switch (v.getId()){
            case R.id.tv_reload :
                loadDataFromNetWork();
                break;
            case R.id.tv_try_refresh :
                loadDataFromNetWork();
                break;
        }
    }
}
