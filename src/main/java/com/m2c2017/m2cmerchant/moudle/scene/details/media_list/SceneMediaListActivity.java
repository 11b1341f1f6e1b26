/*
 * Shows a paged list of media entries for one scene, fetched ten at a time from the network
 * service using the role and media numbers taken from the launching intent's extras. loadData
 * binds the adapter to the shared mDatas list and then asks for page one. Pull-to-refresh resets
 * mPageNum to 1, and load-more raises it, before each calls getDataList. The response callbacks
 * read the same mPageNum. On success, page one replaces the list and later pages append to it. On
 * failure, a load-more page number is handed back.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details.media_list;

import android.content.Context;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.widget.xlistview.XListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SceneMediaListActivity extends BaseToolBarActivity {

    private XListView mRv_Medialist;

    private Context mContext;

    private SceneMediaListAdapter mAdapter;

    private List<MediaBean> mDatas;

    /**
     * Page size, used both in the request and in the end-of-data check.
     */
    private static final int MAX_NUM = 10;

    /**
     * One-based index of the page most recently requested; onRefresh resets it, onLoadMore
     * advances it and onFail rolls back a load-more.
     */
    private int mPageNum = 1;

    private String mediaNos;

    private int sceneRole = 1;//1：商户列表，其他：媒体列表

    @Override
    protected void initView() {
        super.initView();
        mContext = this;
        setLeftTitleIcon(R.mipmap.ico_back_white);
        mRv_Medialist = (XListView) findViewById(R.id.rv_scene_media_list);
    }

    @Override
    protected void loadData() {
        // Without extras, mediaNos stays null, sceneRole keeps its default of 1, and no title is
        // set here.
        if (getIntent().getExtras() != null) {
            mediaNos = getIntent().getExtras().getString("medianos");
            // getInt yields 0 when the key is absent, which picks the media-list title.
            sceneRole = getIntent().getExtras().getInt("sceneRole");
            if (sceneRole == 1) {
                setTitle(getResources().getString(R.string.scene_merchant_list));
            } else {
                setTitle(getResources().getString(R.string.scene_media_list));
            }
        }
        mDatas = new ArrayList<>();
        mAdapter = new SceneMediaListAdapter(mContext, mDatas);
        mRv_Medialist.setAdapter(mAdapter);
        mRv_Medialist.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mPageNum = 1;
                getDataList();
            }

            @Override
            public void onLoadMore() {
                mPageNum++;
                getDataList();
            }
        });
        // Both pulls start disabled; load-more is switched on only after the first successful
        // response, and refresh is never switched on here.
        mRv_Medialist.setPullLoadEnable(false);
        mRv_Medialist.setPullRefreshEnable(false);

        getDataList();
    }

    private void getDataList() {
        RetrofitHelper.getNetWorkService()
                .getSceneMediaList(sceneRole, mediaNos, mPageNum, MAX_NUM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<MediaBean>>() {
                    @Override
                    protected void onSucc(List<MediaBean> result) {
                        mRv_Medialist.stopLoadMore();
                        mRv_Medialist.setPullLoadEnable(true);
                        if (result != null) {
                            // A refresh (page 1) clears the old rows first so they are replaced,
                            // not duplicated; later pages append.
                            if (mPageNum == 1) {
                                mDatas.clear();
                            }
                            mDatas.addAll(result);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Example: page 2 with MAX_NUM 10 returns 7 items, so mDatas holds 17,
                        // which is less than 20, and the list is marked fully loaded. It is also
                        // marked when the size equals the total count reported by getCommonBean().
                        // The check runs even when result is null.
                        if (mDatas.size() < mPageNum * MAX_NUM || mDatas.size() == getCommonBean().getTotalCount()) {
                            mRv_Medialist.setLoadAll(true);
                        }
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String e) {
                        // A failure never marks the list fully loaded, so load-more stays
                        // available for a retry.
                        mRv_Medialist.stopLoadMore();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        DialogUtil.dismiss();
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scene_media_list;
    }
}
