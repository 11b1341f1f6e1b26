/*
 * Shows the goods bound to one marketing scene in a two-column grid. loadData takes sceneId from
 * the intent extras, creates the empty data list and its adapter, and sets up the grid and
 * spacing. Only then does it call getGoodsList, whose successful result is appended to mDatas
 * before the adapter is told to redraw. The loading dialog closes on success or failure.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details.goods_list;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.widget.recyclerview.SpaceItemDecorationDefault;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销场景商品清单
 */
public class SceneGoodsListActivity extends BaseToolBarActivity {

    private RecyclerView mRvGoodsList;
    /**
     * Created empty in loadData before the request starts, because onSucc appends to it.
     */
    private List<SceneGoodsBean> mDatas;
    private SceneGoodsListAdapter mAdapter;
    private String sceneId;

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle("商品清单");
        mRvGoodsList = (RecyclerView) findViewById(R.id.rv_scene_goods_list);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scene_goods_list;
    }

    @Override
    protected void loadData() {
        mDatas = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            // Without extras sceneId stays null, and the request is still sent with it.
            sceneId = getIntent().getExtras().getString("sceneId");
        }
        mAdapter = new SceneGoodsListAdapter(mDatas);
        // Two columns, matching the half-width cells built by SceneGoodsListAdapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRvGoodsList.setLayoutManager(gridLayoutManager);
        // The gap between cells is the w20 dimension, in pixels.
        mRvGoodsList.addItemDecoration(new SpaceItemDecorationDefault(getResources().getDimensionPixelOffset(R.dimen.w20)));
        mRvGoodsList.setAdapter(mAdapter);
        getGoodsList();
    }

    private void getGoodsList() {
        DialogUtil.showLoadingDialog(this, true);
        // The dealer id comes from the application's user bean. The request runs on the io
        // scheduler and the result arrives on the main thread so the adapter can be updated.
        RetrofitHelper.getNetWorkService().getSceneGoodsList(sceneId, M2CApplication.getUserBean().getDealerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<SceneGoodsBean>>() {
                    @Override
                    protected void onSucc(List<SceneGoodsBean> sceneGoodsBeanList) {
                        // Results are added to the list that was handed to the adapter, and
                        // notifyDataSetChanged then redraws the whole grid.
                        mDatas.addAll(sceneGoodsBeanList);
                        mAdapter.notifyDataSetChanged();
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String s) {
                        // On failure the grid stays empty and only the dialog is closed.
                        DialogUtil.dismiss();
                    }
                });
    }
}
