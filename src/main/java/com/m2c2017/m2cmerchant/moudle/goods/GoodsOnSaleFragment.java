/*
 * Shows the dealer's on-sale goods as a paged pull-to-refresh list. It asks a GoodsPresenter for
 * pages and gets results back through the GoodsContract.IView callbacks updateList,
 * loadGoodsListError and loadGoodsListNetError. mPageNum is the shared cursor: refresh and the two
 * retry buttons reset it to 1, load-more raises it, and the error callbacks step it back. loadData
 * creates the presenter, so it must run before any list or button listener fires. Every request
 * passes status 1 and the fragment's current visibility flag.
 */
package com.m2c2017.m2cmerchant.moudle.goods;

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

public class GoodsOnSaleFragment extends BaseFragment implements GoodsContract.IView {

    /**
     * Page size; loadData multiplies it by mPageNum to fetch everything already shown in one
     * request.
     */
    private static final int MAX_NUM = 10;
    private LinearLayout mLl_NoNet;
    private TextView mTv_Reload, mTv_TryRefresh;

    private XListView mXlvContent;
    private ViewSwitcher viewSwitcher;
    private GoodsPresenter mPresenter;
    private int mPageNum = 1;
    private GoodsListAdapter mAdapter;
    private List<GoodsBean> mDatas;
    private ImageView mIvToTop;
    /**
     * Forwarded with every load; it starts false and changes only in onHiddenChanged, when the
     * fragment is hidden or shown.
     */
    private boolean isVisiable =false;
    @Override
    public void onHiddenChanged(boolean hidden) {
        isVisiable=!hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initView(View rootView) {
        mLl_NoNet = (LinearLayout) rootView.findViewById(R.id.ll_no_network);
        mTv_TryRefresh = (TextView) rootView.findViewById(R.id.tv_try_refresh);

        mXlvContent = (XListView) rootView.findViewById(R.id.xlv_content);
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcher);
        mTv_Reload = (TextView) rootView.findViewById(R.id.tv_reload);
        mIvToTop = (ImageView) rootView.findViewById(R.id.iv_toTop);

        mXlvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                mPresenter.loadGoodList(true, 1, mPageNum, MAX_NUM,isVisiable);
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                mPresenter.loadGoodList(false, 1, mPageNum, MAX_NUM,isVisiable);
            }
        });
        mTv_Reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum = 1;
                mPresenter.loadGoodList(true, 1, mPageNum, MAX_NUM,isVisiable);

            }
        });
        mTv_TryRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageNum = 1;
                mPresenter.loadGoodList(true, 1, mPageNum, MAX_NUM,isVisiable);
            }
        });
        //初始化listview
        mDatas = new ArrayList<>();
        mAdapter = new GoodsListAdapter(getContext(), mDatas);
        // Load-more stays off until updateList has at least one row to show.
        mXlvContent.setPullLoadEnable(false);
        mXlvContent.setAdapter(mAdapter);
        mIvToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // The back-to-top button appears once the first visible row is the fifth or later:
                // firstVisibleItem 4 shows it, and 3 hides it.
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
        mPresenter = new GoodsPresenter(getContext(), this);
        // On a reload after paging, pages 1..mPageNum are fetched as a single page without moving
        // the cursor. For example, mPageNum 3 asks for page 1 with 30 rows, so the list refills to
        // its former length.
        if (mPageNum > 1) {
            mPresenter.loadGoodList(true, 1, 1, mPageNum * MAX_NUM,isVisiable);
        } else {
            mPresenter.loadGoodList(true, 1, mPageNum, MAX_NUM,isVisiable);
        }
    }

    @Override
    public void onMyResume() {
        super.onMyResume();

    }

    /**
     * Refresh results replace the rows and load-more results are appended. mDatas is the list
     * handed to the adapter in initView, so notifyDataSetChanged shows the change.
     */
    @Override
    public void updateList(List<GoodsBean> goodsBeanList, boolean isRefresh, boolean isLastPage) {
        mLl_NoNet.setVisibility(View.GONE);
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (isRefresh) {
            mDatas.clear();
        }
        mDatas.addAll(goodsBeanList);
        mAdapter.notifyDataSetChanged();
        // With no rows, the switcher is shown on child 1, not the child 0 the error path uses.
        // With rows, the switcher is hidden and load-more is switched on.
        if (mAdapter.getCount() < 1) {
            viewSwitcher.setVisibility(View.VISIBLE);
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setVisibility(View.GONE);
            mXlvContent.setPullLoadEnable(true);
        }
        // Marks the list as fully loaded so it stops offering more pages.
        if (isLastPage) {
            mXlvContent.setLoadAll(true);
        }
    }

    /**
     * A failed call shows switcher child 0 rather than the no-network panel.
     */
    @Override
    public void loadGoodsListError() {
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        viewSwitcher.setVisibility(View.VISIBLE);
        viewSwitcher.setDisplayedChild(0);
    }

    /**
     * A missing connection shows the no-network panel, which updateList hides again on the next
     * success.
     */
    @Override
    public void loadGoodsListNetError() {
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        mLl_NoNet.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_goods;
    }
}
