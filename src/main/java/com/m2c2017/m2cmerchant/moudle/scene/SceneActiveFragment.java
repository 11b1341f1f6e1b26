/*
 * Shows one paged list of scene-marketing activities, filtered by the type given at construction,
 * with pull-to-refresh and load-more. The first load, refresh, both retry buttons and load-more
 * all call the presenter with the current page number and a page size of MAX_NUM, and the
 * presenter answers through updateList or one of the two error callbacks. mPageNum is the shared
 * state: it goes back to 1 for a fresh load, rises before a load-more, and decides in updateList
 * whether rows are replaced or appended. The presenter is created in loadData, so the listeners
 * set in initView need loadData to have run before they fire.
 */
package com.m2c2017.m2cmerchant.moudle.scene;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SceneActiveFragment extends BaseFragment implements SceneContract.IView {

    private LinearLayout mLl_NoNet;
    private TextView mTv_TryRefresh;
    private XListView mXlvContent;

    private ViewSwitcher viewSwitcher;

    private TextView mTv_Reload;

    private ScenePresenter mPresenter;
    /**
     * One-based index of the last page requested.
     */
    private int mPageNum = 1;

    private List<SceneMarketingBean> mDatas;
    private SceneActivityListAdapter mAdapter;

    /**
     * Page size sent with every request, also used in updateList to detect a short last page.
     */
    private static final int MAX_NUM = 10;
    /**
     * Type filter passed straight to the presenter; ScenePageAdapter creates instances with 1, 0
     * and 2.
     */
    private int type;

    @SuppressLint("ValidFragment")
    public SceneActiveFragment(int type) {
        this.type = type;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_scene_activity;
    }

    @Override
    protected void initView(View rootView) {
        mLl_NoNet = (LinearLayout) rootView.findViewById(R.id.ll_no_network);
        mTv_TryRefresh = (TextView) rootView.findViewById(R.id.tv_try_refresh);
        mXlvContent = (XListView) rootView.findViewById(R.id.xlv_content);
        viewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.viewSwitcher);
        mTv_Reload = (TextView) rootView.findViewById(R.id.tv_reload);
        mXlvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so updateList clears the old rows before adding the
                // new ones.
                mPageNum = 1;
                mPresenter.getSceneList("", "", "", "", type, "", mPageNum, MAX_NUM);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; the error callbacks step it back if the
                // load fails.
                mPageNum += 1;
                mPresenter.getSceneList("", "", "", "", type, "", mPageNum, MAX_NUM);
            }
        });
        mTv_Reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNum=1;
                mPresenter.getSceneList("", "", "", "", type, "", mPageNum, MAX_NUM);
            }
        });

        mTv_TryRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPageNum=1;
                        mPresenter.getSceneList("", "", "", "", type, "", mPageNum, MAX_NUM);
                    }
                }

        );
        mDatas = new ArrayList<>();
        mAdapter = new SceneActivityListAdapter(getContext(), mDatas);
        // Load-more stays off until updateList has rows to show.
        mXlvContent.setPullLoadEnable(false);
        mXlvContent.setAdapter(mAdapter);
    }

    @Override
    public void loadData() {
        // Created once and reused on later loadData calls.
        if (mPresenter == null) {
            mPresenter = new ScenePresenter(getContext(), this);
        }
        mPresenter.getSceneList("", "", "", "", type, "", mPageNum, MAX_NUM);
    }

    @Override
    public void updateList(List<SceneMarketingBean> data) {
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // Page 1 replaces the list; any later page is appended to the rows already held.
        if (this.mPageNum == 1) {
            mDatas.clear();
        }

        if (data != null) {
            mDatas.addAll(data);
        }

        mAdapter.notifyDataSetChanged();

        // With no rows at all, the list is hidden and the switcher shows its child at index 1.
        if (mAdapter.getCount() < 1) {
            mXlvContent.setVisibility(View.GONE);
            viewSwitcher.setVisibility(View.VISIBLE);
            viewSwitcher.setDisplayedChild(1);
        } else {
            viewSwitcher.setVisibility(View.GONE);
            mXlvContent.setVisibility(View.VISIBLE);
            mXlvContent.setPullLoadEnable(true);
        }
        // Example: on page 2 with size 10 the list should hold at least 20 rows; if it holds 15,
        // the last page was short and the list is marked fully loaded, otherwise load-more stays
        // enabled.
        if (this.mDatas.size() < this.mPageNum * MAX_NUM) {
            mXlvContent.setLoadAll(true);
        } else {
            mXlvContent.setPullLoadEnable(true);
        }
    }

    @Override
    public void loadOrderListError() {
        // On errors, the refresh and load-more indicators stop, and the rows already shown stay.
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
    }

    @Override
    public void loadOrderListNetError() {
        // Same recovery as loadOrderListError; the presenter calls this when it finds no network
        // and sends no request.
        mXlvContent.stopRefresh();
        mXlvContent.stopLoadMore();
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (mPageNum > 1) {
            mPageNum--;
        }
    }
}
