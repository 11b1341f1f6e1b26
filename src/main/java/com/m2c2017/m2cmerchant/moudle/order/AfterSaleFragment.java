/*
 * Shows after-sale orders as a paged list, asking an OrderPresenter for pages of ten and drawing
 * whatever comes back through updateList or one of the two error callbacks. Pull-down refresh, the
 * reload text and the try-again text all reset the page to 1 and ask for a refresh. Pull-up
 * load-more first moves to the next page. mPageNum is shared by these listeners and the callbacks.
 * The presenter is only created in loadData, so every listener depends on loadData having run
 * first.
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

/**
 * @Descriptions: 售后订单列表
 */
public class AfterSaleFragment extends BaseFragment implements OrderContract.IView {

    private ImageView mIvToTop;
    private LinearLayout mLl_NoNet;
    private TextView mTv_TryRefresh;
    private ViewSwitcher viewSwitcher;
    private TextView mTv_Reload;
    private XListView mXlvContent;
    private List<AfterSaleBean> mDatas;
    private AfterSaleListAdapter mAdapter;
    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int mPageNum=1;
    /**
     * Page size sent with every request.
     */
    private static final int MAX_NUM=10;
    private OrderContract.IPresenter mPresenter;


    @Override
    protected void initView(View view) {
        mLl_NoNet = (LinearLayout) view.findViewById(R.id.ll_no_network);
        mTv_TryRefresh = (TextView) view.findViewById(R.id.tv_try_refresh);
        mXlvContent = (XListView) view.findViewById(R.id.xlv_content);
        viewSwitcher = (ViewSwitcher)view.findViewById(R.id.viewSwitcher);
        mTv_Reload = (TextView) view.findViewById(R.id.tv_reload);
        mIvToTop = (ImageView) view.findViewById(R.id.iv_toTop);


        // Refresh replaces the list from page 1, while load-more appends the next page; the
        // boolean tells updateList which of the two to do.
        mXlvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum=1;
                mPresenter.loadAfterSaleOrderList(true, mPageNum, MAX_NUM);

            }

            @Override
            public void onLoadMore() {
                // Advanced before the request, so after pages 1 and 2 the next pull-up asks for
                // page 3.
                mPageNum++;
                mPresenter.loadAfterSaleOrderList(false, mPageNum, MAX_NUM);
            }
        });

        mTv_Reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageNum=1;
                mPresenter.loadAfterSaleOrderList(true, mPageNum, MAX_NUM);
            }
        });

        mTv_TryRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageNum=1;
                mPresenter.loadAfterSaleOrderList(true, mPageNum, MAX_NUM);
            }
        });
        mDatas=new ArrayList<>();
        mAdapter = new AfterSaleListAdapter(getContext(), mDatas);
        // Load-more stays off until updateList has at least one row, so an empty list cannot ask
        // for page 2.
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
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The to-top button shows once the first visible item index is above 3, and is
                // hidden again when scrolling back up.
                if (firstVisibleItem > 3) {
                    mIvToTop.setVisibility(View.VISIBLE);
                } else {
                    mIvToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Creates the presenter the listeners above call, then loads the first page as a refresh.
        mPresenter=new OrderPresenter(getContext(),this);
        mPresenter.loadAfterSaleOrderList(true, mPageNum, MAX_NUM);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    public void updateList(List<OrderBean> orderList, List<AfterSaleBean> afterSaleList, boolean isRefresh, boolean isLastPage) {
        mLl_NoNet.setVisibility(View.GONE);
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        if (mDatas==null){
            mDatas=new ArrayList<>();
        }
        // A refresh clears the old rows, so the new page replaces them. A load-more keeps them and
        // appends the page after them.
        if (isRefresh){
            mDatas.clear();
        }
        // afterSaleList must not be null, since addAll throws on a null collection.
        mDatas.addAll(afterSaleList);
        mAdapter.notifyDataSetChanged();
        // When there are no rows, the switcher shows its child 1 as the empty view;
        // loadOrderListError uses child 0 instead.
        if (mAdapter.getCount()<1){
            viewSwitcher.setVisibility(View.VISIBLE);
            viewSwitcher.setDisplayedChild(1);
        }else {
            viewSwitcher.setVisibility(View.GONE);
            mXlvContent.setPullLoadEnable(true);
        }
        // When page 1 is also the last page, load-more is switched off. When a later page is the
        // last, the list is marked as fully loaded.
        if (isLastPage){
            if (mPageNum>1){
                mXlvContent.setLoadAll(true);
            }else {
                mXlvContent.setPullLoadEnable(false);
            }

        }
    }

    @Override
    public void loadOrderListError() {
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        // Child 0 of the switcher is the general error view, shown in place of the empty view.
        viewSwitcher.setVisibility(View.VISIBLE);
        viewSwitcher.setDisplayedChild(0);
    }

    @Override
    public void loadOrderListNetError() {
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        // The no-network panel stays visible until a later successful updateList hides it.
        mLl_NoNet.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_orders;
    }
}
