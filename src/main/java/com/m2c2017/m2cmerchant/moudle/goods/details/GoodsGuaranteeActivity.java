/*
 * Shows a fixed list of four service-guarantee labels in a vertical RecyclerView with dividers.
 * initView binds the list, and loadData builds and attaches its adapter.
 */
package com.m2c2017.m2cmerchant.moudle.goods.details;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseViewHolder;
import com.m2c2017.m2cmerchant.widget.recyclerview.RecycleViewDivider;

import java.util.Arrays;
import java.util.List;

/**
 * @desc: 服务保障界面
 */

public class GoodsGuaranteeActivity extends BaseToolBarActivity {


    private RecyclerView mRvGoodsGuarantee;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_guarantee;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.goods_guarantee));
        mRvGoodsGuarantee = (RecyclerView) findViewById(R.id.rv_goods_guarantee);
    }

    @Override
    protected void loadData() {
        // The labels are built in code, so changing the offered guarantees means editing this
        // list.
        List<String> serviceList = Arrays.asList("退货保障", "正品保障", "七天无理由退换货", "包装保障");
        // The row layout item_goods_guarantee is also used by GoodsNoDeliveryAreaActivity for its
        // area rows.
        GuaranteeApdater guaranteeAdapter = new GuaranteeApdater(R.layout.item_goods_guarantee, serviceList);
        mRvGoodsGuarantee.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvGoodsGuarantee.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        mRvGoodsGuarantee.setAdapter(guaranteeAdapter);
    }

    /**
     * Binds each label string to the row's tv_content view; the row position is not used.
     */
    private class GuaranteeApdater extends BaseQuickAdapter<String, BaseViewHolder> {

        public GuaranteeApdater(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s, int i) {
            baseViewHolder.setText(R.id.tv_content, s);
        }
    }
}
