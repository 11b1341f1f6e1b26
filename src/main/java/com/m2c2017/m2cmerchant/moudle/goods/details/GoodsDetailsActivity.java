/*
 * Builds the goods detail screen. initView binds the views, fills name, category and price from
 * the launching intent's extras, and wires the info toggle and the two text links; loadData then
 * fills the specification list. Each specification row and each link opens its own activity
 * through IntentUtils. mContext holds the activity so the anonymous listeners can start those
 * activities.
 */
package com.m2c2017.m2cmerchant.moudle.goods.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:商品详细信息界面
 */

public class GoodsDetailsActivity extends BaseToolBarActivity implements View.OnClickListener {

    private CheckBox mCb_Good_Info;
    private LinearLayout mLLGoodsInfo;
    private TextView mTv_NoSendArea;
    private TextView mTv_GoodsGuarantee;
    private List<GoodsSpeccificationBean> speccificationList;
    private RecyclerView mRvGoodsSpecification;
    private GoodsSpecificationAdapter specificationAdapter;
    /**
     * Set to this in initView; the anonymous listeners use it because inside them this refers to
     * the listener itself.
     */
    private Context mContext;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        mContext = this;
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.goods_details));
        mCb_Good_Info = (CheckBox) findViewById(R.id.cb_goods_info);
        mLLGoodsInfo = (LinearLayout) findViewById(R.id.ll_goods_info);
        mTv_NoSendArea = (TextView) findViewById(R.id.tv_goods_no_delivery_area);
        mTv_GoodsGuarantee = (TextView) findViewById(R.id.tv_goods_guarantee);
        mCb_Good_Info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked hides the info block and unchecked shows it, so a checked box means
                // collapsed.
                if (b) {
                    mLLGoodsInfo.setVisibility(View.GONE);
                } else {
                    mLLGoodsInfo.setVisibility(View.VISIBLE);
                }
            }
        });
        mRvGoodsSpecification = (RecyclerView) findViewById(R.id.rv_goods_specification);
        // The goods row hands on its name, category and price.
        Bundle extras = getIntent().getExtras();
        // Without extras, the three fields keep whatever text the layout gives them.
        if (extras != null) {
            ((TextView) findViewById(R.id.tv_goods_name)).setText(getString(R.string.goods_info_name, extras.getString("goodsName")));
            ((TextView) findViewById(R.id.tv_goods_type)).setText(getString(R.string.goods_info_type, extras.getString("goodsType")));
            ((TextView) findViewById(R.id.tv_goods_price)).setText(getString(R.string.goods_info_price, extras.getString("goodsPrice")));
        }
        // Both links share this activity's onClick, which tells them apart by view id.
        mTv_GoodsGuarantee.setOnClickListener(this);
        mTv_NoSendArea.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        speccificationList = new ArrayList<>();
        // Fills the list with five new, unset beans. The adapter's convert writes nothing, so each
        // row shows only its layout.
        for (int i = 0; i < 5; i++) {
            GoodsSpeccificationBean speccificationBean = new GoodsSpeccificationBean();
            speccificationList.add(speccificationBean);
        }
        specificationAdapter = new GoodsSpecificationAdapter(R.layout.item_goods_specification, speccificationList);
        specificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the same activity and passes no position or data.
                IntentUtils.gotoActivity(mContext, GoodsSpecificationInfoActivity.class);
            }
        });
        mRvGoodsSpecification.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvGoodsSpecification.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        mRvGoodsSpecification.setAdapter(specificationAdapter);
    }

    @Override
    public void onClick(View view) {
        // Views other than the two registered links fall through with no action.
        switch (view.getId()) {
            case R.id.tv_goods_no_delivery_area://不配送区域
                IntentUtils.gotoActivity(mContext, GoodsNoDeliveryAreaActivity.class);
                break;
            case R.id.tv_goods_guarantee://服务保障
                IntentUtils.gotoActivity(mContext, GoodsGuaranteeActivity.class);
                break;
        }
    }
}
