/*
 * Adapter for the specification rows on the goods detail screen; its convert writes nothing, so
 * rows show the layout as inflated.
 */
package com.m2c2017.m2cmerchant.moudle.goods.details;

import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseViewHolder;

import java.util.List;

public class GoodsSpecificationAdapter extends BaseQuickAdapter<GoodsSpeccificationBean, BaseViewHolder> {
    public GoodsSpecificationAdapter(int layoutResId, List<GoodsSpeccificationBean> data) {
        super(layoutResId, data);
    }

    /**
     * Empty, so no bean field reaches the row.
     */
    @Override
    protected void convert(BaseViewHolder helper, GoodsSpeccificationBean item, int position) {

    }
}
