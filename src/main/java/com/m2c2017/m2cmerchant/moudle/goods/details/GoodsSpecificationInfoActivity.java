/*
 * Opened from any specification row of the detail screen; it shows only its layout and a titled
 * toolbar with a back icon, and loadData does nothing.
 */
package com.m2c2017.m2cmerchant.moudle.goods.details;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;

/**
 * @desc: 商品规格详细信息
 */

public class GoodsSpecificationInfoActivity extends BaseToolBarActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods_specification_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.goods_specification_info));
    }

    @Override
    protected void loadData() {

    }
}
