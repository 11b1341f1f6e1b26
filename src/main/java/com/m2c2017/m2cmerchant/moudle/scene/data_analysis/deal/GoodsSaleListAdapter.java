/*
 * Binds each GoodsBean to a row of the goods sales ranking list: the name, the sales count and the
 * repurchase rate become text, and the rank badge comes from the row's adapter position. The bean
 * has no rank field, so the ranking follows the order of the list data.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsBean;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseViewHolder;

import java.util.List;

public class GoodsSaleListAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public GoodsSaleListAdapter(int layoutResId, List<GoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item, int postion) {
        ImageView ivLevel = helper.getView(R.id.iv_level);
        TextView tvLevel = helper.getView(R.id.tv_level);
        //商品名称
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        //销量
        helper.setText(R.id.tv_goods_sell_num, "销量：" + item.getSaleNum());
        //复购率
        helper.setText(R.id.tv_buy_again_rate, "复购率：" + StringUtil.getPriceStr5(item.getRePurchaseRate()+""));

        // 排名
        if (postion <= 2) {
            ivLevel.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
            switch (postion) {
                case 0:
                    ivLevel.setImageResource(R.mipmap.ico_no1);
                    break;
                case 1:
                    ivLevel.setImageResource(R.mipmap.ico_no2);
                    break;
                case 2:
                    ivLevel.setImageResource(R.mipmap.ico_no3);
                    break;
                default:
                    break;
            }
        } else {
            ivLevel.setVisibility(View.GONE);
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setText(String.valueOf(postion+1));
        }

    }
}
