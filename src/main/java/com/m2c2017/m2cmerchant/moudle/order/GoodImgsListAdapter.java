/*
 * Adapts a list of image URL strings, loading each one with centre-cropping into the row's image
 * view and using the same bitmap while loading and on error. The OrderBean passed to the
 * constructor is stored but not read in convert.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseViewHolder;

import java.util.List;

/**
 * Describe: 商品项的适配器
 *
 */

public class GoodImgsListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OrderBean orderBean;

    public GoodImgsListAdapter(int layoutResId, List<String> data, OrderBean orderBean) {
        super(layoutResId, data);
        this.orderBean=orderBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        ImageView ivGoodsImage = helper.getView(R.id.image);
        // The position is not used; only the URL decides what is shown.
        Glide.with(mContext).load(item).centerCrop().placeholder(R.mipmap.bitmap_100).error(R.mipmap.bitmap_100).into(ivGoodsImage);
    }
}
