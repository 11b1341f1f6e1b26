/*
 * Shows withdrawal or fund details for one correlation id passed in the launching intent, and
 * picks its data source by the user's group type. Group type 4 loads paged business records into
 * IncomeDetailedBusinessAdapter, and every other group loads one unpaged list into
 * IncomeDetailedAdapter. initView finds the views and calls initEvent, which builds the matching
 * list and adapter, so it must run before reFreshData. Pull to refresh, load more and both retry
 * buttons all go through reFreshData. Each result shows exactly one of three views: the list, a
 * ViewSwitcher with failure and empty children, or the no network layout.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.moudle.income.business.IncomeDetailedBusinessAdapter;
import com.m2c2017.m2cmerchant.moudle.income.business.WithdrawDetailBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *      功能：提现明细
 */

public class IncomeDetailedActivity extends BaseToolBarActivity implements View.OnClickListener {

    private XListView mXlistview;
    private ViewSwitcher mViewSwitcher;
    private LinearLayout mNoNetworkError;
    /**
     * initEvent creates only one of mDatas and mBusinessDatas, chosen by group type. reFreshData
     * checks the same group type to pick its list, so the two checks must agree or the code would
     * touch a list that was never created.
     */
    private List<IncomeDetaileBean> mDatas;
    private List<WithdrawDetailBean> mBusinessDatas;
    private IncomeDetailedBusinessAdapter mBusinessAdapter;
    private IncomeDetailedAdapter mAdapter;
    /**
     * Sent with both requests; it stays null when the intent lacks the extra.
     */
    private String mCorrelationId;
    /**
     * Page number for the business request, starting at 1. Refresh and retry reset it to 1, and
     * load more increments it before reloading.
     */
    private int mPageNum = 1;
    /**
     * Page size for the business request, and also the bound used in the end of list check.
     */
    private int pageSize = 10;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_detailed;
    }

    @Override
    protected void initView() {
        setTitle(getResources().getString(R.string.my_incom_withdraw_details));
        setLeftTitleIcon(R.mipmap.ico_back_white);
        if (getIntent() != null) {
            mCorrelationId = getIntent().getStringExtra("myincomeactivity_detatls_character_key");
        }
        mXlistview = ((XListView) findViewById(R.id.income_detailed_xlistview));
        mViewSwitcher = ((ViewSwitcher) findViewById(R.id.income_viewSwitcher));
        mNoNetworkError = (LinearLayout) findViewById(R.id.income_detailed_network_error);
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.income_detailed_try_refresh_tv).setOnClickListener(this);
        findViewById(R.id.income_tv_reload).setOnClickListener(this);

        mXlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                reFreshData();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                reFreshData();
            }
        });
        // Load more stays off until a first business page comes back non-empty. The unpaged branch
        // never turns it on, so only refresh can fire there.
        mXlistview.setPullLoadEnable(false);
        mXlistview.setPullRefreshEnable(true);
        if (M2CApplication.getUserBean().getGroupType() == 4) {
            mBusinessDatas = new ArrayList<>();
            mBusinessAdapter = new IncomeDetailedBusinessAdapter(IncomeDetailedActivity.this, mBusinessDatas);
            mXlistview.setAdapter(mBusinessAdapter);
        } else {
            mDatas = new ArrayList<>();
            mAdapter = new IncomeDetailedAdapter(IncomeDetailedActivity.this, mDatas);
            mXlistview.setAdapter(mAdapter);
        }

    }

    @Override
    protected void loadData() {
        reFreshData();
    }


    private void reFreshData() {
        // When offline, no request is made and only the no network layout is shown; its retry
        // button calls back into this method.
        if (!AndroidUtil.isNetWorkEnable(IncomeDetailedActivity.this)) {
            mXlistview.setVisibility(View.GONE);
            mViewSwitcher.setVisibility(View.GONE);
            mNoNetworkError.setVisibility(View.VISIBLE);
            return;
        }
        // Each success and failure callback below dismisses this dialog.
        DialogUtil.showLoadingDialog(this, true);

        if (M2CApplication.getUserBean().getGroupType() == 4) {
            RetrofitHelper.getNetWorkService()
                    .getBusinessFundingData2(M2CApplication.getToken(), mCorrelationId, mPageNum, pageSize)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReflectObserver<List<WithdrawDetailBean>>() {
                @Override
                protected void onSucc(List<WithdrawDetailBean> results) {
                    // stopRefresh and stopLoadMore end whichever pull gesture started this load.
                    DialogUtil.dismiss();
                    mXlistview.stopRefresh();
                    mXlistview.stopLoadMore();
                    // A later page is appended to the list. An empty later page leaves both the
                    // list and the view visibility as they were.
                    if (mPageNum>1){
                        if (results != null && results.size() > 0) {
                            mBusinessDatas.addAll(results);
                            mBusinessAdapter.notifyDataSetChanged();
                        }
                    }else{
                        // The first page replaces the list. If it has rows, load more is enabled;
                        // if not, the empty child is shown.
                        mBusinessDatas.clear();
                        if (results != null && results.size() > 0) {
                            mXlistview.setPullLoadEnable(true);
                            mBusinessDatas.addAll(results);
                            mBusinessAdapter.notifyDataSetChanged();
                            mXlistview.setVisibility(View.VISIBLE);
                            mViewSwitcher.setVisibility(View.GONE);
                            mNoNetworkError.setVisibility(View.GONE);
                        } else {
                            mViewSwitcher.setVisibility(View.VISIBLE);
                            mViewSwitcher.setDisplayedChild(1);
                            mXlistview.setVisibility(View.GONE);
                            mNoNetworkError.setVisibility(View.GONE);
                        }
                    }
                    // Marks the end when the loaded rows fall short of full pages. For example,
                    // page 2 with 15 rows gives 15 < 2*10, so load all is set; exactly 20 rows
                    // leaves it off, so another load more can follow.
                    if (mBusinessDatas.size() > 0&&mBusinessDatas.size()<mPageNum*pageSize) {
                        mXlistview.setLoadAll(true);
                    }
                }

                @Override
                protected void onFail(String msg) {
                    DialogUtil.dismiss();
                    mXlistview.stopRefresh();
                    mXlistview.stopLoadMore();
                    mViewSwitcher.setVisibility(View.VISIBLE);
                    // Shows child 0 of the switcher on failure; the success branches show child 1
                    // when there is no data.
                    mViewSwitcher.setDisplayedChild(0);
                    mXlistview.setVisibility(View.GONE);
                    mNoNetworkError.setVisibility(View.GONE);

                }
            });
        } else {

            // Maps group type to the request's type code: 2 to 1, 5 to 8, 6 to 9, and any other
            // group to 3. Group 4 never reaches this branch.
            int type = 1;
            if (M2CApplication.getUserBean().getGroupType() == 2) {
                type = 1;
            } else if (M2CApplication.getUserBean().getGroupType() == 5) {
                type = 8;
            } else if (M2CApplication.getUserBean().getGroupType() == 6) {
                type = 9;
            } else {
                type = 3;
            }

            // This request sends no page number, so each call reloads the whole list.
            RetrofitHelper.getNetWorkService()
                    .getFundingData(M2CApplication.getToken(), mCorrelationId, String.valueOf(type))
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReflectObserver<List<IncomeDetaileBean>>() {
                @Override
                protected void onSucc(List<IncomeDetaileBean> results) {
                    DialogUtil.dismiss();
                    mXlistview.stopRefresh();
                    // The list is cleared before it is refilled, so a refresh replaces the rows
                    // rather than appending to them.
                    mDatas.clear();
                    if (results != null && results.size() > 0) {
                        mDatas.addAll(results);
                        mAdapter.notifyDataSetChanged();
                        mXlistview.setVisibility(View.VISIBLE);
                        mViewSwitcher.setVisibility(View.GONE);
                        mNoNetworkError.setVisibility(View.GONE);
                    } else {
                        mViewSwitcher.setVisibility(View.VISIBLE);
                        mViewSwitcher.setDisplayedChild(1);
                        mXlistview.setVisibility(View.GONE);
                        mNoNetworkError.setVisibility(View.GONE);
                    }

                }

                @Override
                protected void onFail(String msg) {
                    DialogUtil.dismiss();
                    mXlistview.stopRefresh();
                    mViewSwitcher.setVisibility(View.VISIBLE);
                    mViewSwitcher.setDisplayedChild(0);
                    mXlistview.setVisibility(View.GONE);
                    mNoNetworkError.setVisibility(View.GONE);
                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        // Both retry buttons run the same full reload, from the first page.
        mPageNum = 1;
        switch (v.getId()) {
            case R.id.income_tv_reload:
                // 重新加载
                reFreshData();
                break;
            case R.id.income_detailed_try_refresh_tv:
                reFreshData();
                break;
            default:
                break;
        }
    }
}
