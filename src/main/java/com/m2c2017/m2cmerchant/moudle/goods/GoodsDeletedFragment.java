/*
 * Lists goods of sale status 3 in pages of 10, fed by a GoodsPresenter that answers through
 * updateList or one of the two error methods. Pull-to-refresh and the reload and try-again buttons
 * restart at page 1, while load-more asks for the page after mPageNum. The view switcher shows
 * either an error or an empty state in place of rows. A button jumps back to the top once the list
 * has scrolled past its first five rows.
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

public class GoodsDeletedFragment extends BaseFragment implements GoodsContract.IView {

    private XListView mXlvContent;
    private GoodsListAdapter mAdapter;
    private List<GoodsBean> mDatas;
    /**
     * 页码
     */
    private int mPageNum = 1;
    private static final int MAX_NUM = 10;
    private LinearLayout mLl_NoNet;
    private TextView mTv_TryRefresh;
    private ViewSwitcher viewSwitcher;
    private TextView mTv_Reload;
    /**
     * Only onHiddenChanged updates this, so it stays false until the fragment is first hidden or
     * shown; it is passed through to every presenter request.
     */
    private boolean isVisiable = false;
    private ImageView mIvToTop;
    private GoodsPresenter mPresenter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        isVisiable = !hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initView(View rootView) {
        mLl_NoNet = rootView.findViewById(R.id.ll_no_network);
        mTv_TryRefresh = rootView.findViewById(R.id.tv_try_refresh);
        mXlvContent = rootView.findViewById(R.id.xlv_content);
        viewSwitcher = rootView.findViewById(R.id.viewSwitcher);
        mTv_Reload = rootView.findViewById(R.id.tv_reload);
        mIvToTop = rootView.findViewById(R.id.iv_toTop);
        // These listeners call mPresenter, which is only assigned in loadData, so they depend on
        // loadData having run before any refresh or tap.
        mXlvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                mPresenter.loadGoodList(true, 3, mPageNum, MAX_NUM,isVisiable);


            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                // Load-more passes false as the first argument, so it runs without the progress
                // that refresh and the two buttons request.
                mPresenter.loadGoodList(false, 3, mPageNum, MAX_NUM,isVisiable);
            }
        });
        mTv_Reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageNum = 1;
                mPresenter.loadGoodList(true, 3, mPageNum, MAX_NUM,isVisiable);
            }
        });
        mTv_TryRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPageNum = 1;
                mPresenter.loadGoodList(true, 3, mPageNum, MAX_NUM,isVisiable);
            }
        });
        mDatas = new ArrayList<>();
        mAdapter = new GoodsListAdapter(getContext(), mDatas,3);
        // Load-more stays off until updateList first receives a non-empty list.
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
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with row 5 first on screen the button shows; scrolling back so row 4 or
                // lower is first hides it.
                if (firstVisibleItem > 4) {
                    mIvToTop.setVisibility(View.VISIBLE);
                } else {
                    mIvToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_goods;
    }

    @Override
    public void loadData() {
        // A new presenter is made on every loadData call and replaces the previous one.
        mPresenter = new GoodsPresenter(getContext(), this);
        // With several pages loaded, e.g. mPageNum 3, one request for page 1 of size 30 brings
        // back all rows at once, and mPageNum stays 3 so the next load-more asks for page 4.
        if(mPageNum>1){
            mPresenter.loadGoodList(true, 3, 1, MAX_NUM*mPageNum,isVisiable);
        }else{
            mPresenter.loadGoodList(true, 3, mPageNum, MAX_NUM,isVisiable);
        }

    }

    @Override
    public void onMyResume() {
        super.onMyResume();
    }

    @Override
    public void updateList(List<GoodsBean> list, boolean refresh, boolean loadAll) {
        // Any successful result hides the no-network panel that loadGoodsListNetError shows.
        mLl_NoNet.setVisibility(View.GONE);
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // A refresh replaces the rows; otherwise the page is appended, so an empty later page
        // leaves the shown rows as they were.
        if (refresh) {
            mDatas.clear();
        }
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
        // Child 1 of the switcher is the empty state; loadGoodsListError shows child 0.
        if (mAdapter.getCount() < 1) {
            viewSwitcher.setVisibility(View.VISIBLE);
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setVisibility(View.GONE);
            mXlvContent.setPullLoadEnable(true);
        }
        if (loadAll) {
            mXlvContent.setLoadAll(true);
        }
    }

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

    @Override
    public void loadGoodsListNetError() {
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
        // Unlike loadGoodsListError, this leaves the view switcher untouched and only shows the
        // no-network panel.
        mLl_NoNet.setVisibility(View.VISIBLE);
    }
}
