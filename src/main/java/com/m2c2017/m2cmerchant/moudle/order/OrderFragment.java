/*
 * Shows the merchant's orders in a pull-to-refresh list that asks OrderPresenter for ten orders a
 * page. mPageNum is the shared page cursor. Refresh and both retry taps reset it to 1, load-more
 * increments it before the request, and the error callbacks step it back. updateList replaces or
 * extends mDatas in place, since the adapter reads that same list, then switches between the empty
 * view and the list and turns load-more on or off. The error callbacks show either the error panel
 * or the no-network bar.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements OrderContract.IView {

    private LinearLayout mLl_NoNet;
    private XListView mXlvContent;
    private List<OrderBean> mDatas;
    private OrderListAdapter mAdapter;
    private OrderContract.IPresenter mPresenter;
    private int mPageNum = 1;
    private TextView mTv_TryRefresh;
    private ViewSwitcher viewSwitcher;
    private ImageView mIvToTop;
    private TextView mTv_Reload;
    private static final int MAX_NUM = 10;

    @Override
    protected void initView(View rootView) {

        mLl_NoNet = (LinearLayout) rootView.findViewById(R.id.ll_no_network);
        mTv_TryRefresh = (TextView) rootView.findViewById(R.id.tv_try_refresh);
        mXlvContent = (XListView) rootView.findViewById(R.id.xlv_content);
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcher);
        mTv_Reload = (TextView) rootView.findViewById(R.id.tv_reload);
        mIvToTop = (ImageView) rootView.findViewById(R.id.iv_toTop);//返回顶部

        mXlvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1. The true flag makes updateList clear mDatas
                // before adding the new page.
                mPageNum = 1;
                mPresenter.loadOrderList(true, mPageNum, MAX_NUM);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so mPageNum already names the page in flight.
                // Both error callbacks step it back if the load fails.
                mPageNum++;
                mPresenter.loadOrderList(false, mPageNum, MAX_NUM);
            }
        });

        // Retry from the error panel, the same as a pull refresh. The panel stays up until a
        // successful updateList hides the switcher or shows its empty child.
        mTv_Reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 1;
                mPresenter.loadOrderList(true, mPageNum, MAX_NUM);
            }
        });

        // Retry from the no-network bar. Only the next successful updateList hides the bar again.
        mTv_TryRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 1;
                mPresenter.loadOrderList(true, mPageNum, MAX_NUM);
            }
        });

        // The adapter is given this same list object. updateList therefore changes it in place and
        // then calls notifyDataSetChanged, rather than assigning a new list.
        mDatas = new ArrayList<>();

        mAdapter = new OrderListAdapter(getContext(), mDatas);
        // Load-more stays off until updateList receives a non-empty result.
        mXlvContent.setPullLoadEnable(false);
        mXlvContent.setAdapter(mAdapter);


        mIvToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXlvContent.setSelection(0);
            }
        });
        mXlvContent.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Shows the back-to-top button once more than three rows have scrolled past the
                // top. For example, firstVisibleItem 4 shows it and 3 hides it.
                if (firstVisibleItem > 3) {
                    mIvToTop.setVisibility(View.VISIBLE);
                } else {
                    mIvToTop.setVisibility(View.GONE);
                }
            }

            @Override
            public void onXScrolling(View xListView) {

            }
        });
    }

    @Override
    public void loadData() {
        // The presenter is created here rather than in initView. Every listener set up above calls
        // mPresenter, so loadData must have run before any of them fires.
        mPresenter = new OrderPresenter(getContext(), this);
        mPresenter.loadOrderList(true, mPageNum, MAX_NUM);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_orders;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    public void updateList(List<OrderBean> orders, List<AfterSaleBean> afterSaleOrders, boolean isRefresh, boolean isLoadAll) {
        // Any successful reply hides the no-network bar and ends whichever indicator, refresh or
        // load-more, is running.
        mLl_NoNet.setVisibility(View.GONE);
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        if (mDatas == null) {
            mDatas = new ArrayList<OrderBean>();
        }
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(orders);
        mAdapter.notifyDataSetChanged();

        // Checked on the adapter after appending. An empty refresh shows child 1 of the switcher,
        // while an empty later page that follows earlier rows keeps the list visible.
        if (mAdapter.getCount() < 1) {
            viewSwitcher.setVisibility(View.VISIBLE);
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setVisibility(View.GONE);
            mXlvContent.setPullLoadEnable(true);
        }

        // Runs after the setPullLoadEnable(true) above so it can override it. When everything fits
        // on page 1, load-more is switched off; on later pages the list is marked as fully loaded.
        if (isLoadAll) {
            if (mPageNum > 1) {
                mXlvContent.setLoadAll(true);
            } else {
                mXlvContent.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void loadOrderListError() {
        // Both indicators are stopped because the failed request may have been either a refresh or
        // a load-more.
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        // Child 0 covers the list until a later updateList hides the switcher or switches it to
        // child 1.
        viewSwitcher.setVisibility(View.VISIBLE);
        viewSwitcher.setDisplayedChild(0);
    }

    @Override
    public void loadOrderListNetError() {
        // Same cursor handling as loadOrderListError, but only the no-network bar is shown and the
        // switcher is left as it was.
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        mLl_NoNet.setVisibility(View.VISIBLE);
    }
}
