/*
 * Binds each GoodsBean to a recycled goods row: name, image, a label for its logistics type, sold
 * count, formatted price and a divider. Tapping a row opens GoodsDetailsActivity with the row's
 * name, type label and price in a bundle.
 */
package com.m2c2017.m2cmerchant.moudle.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.moudle.goods.details.GoodsDetailsActivity;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.StringUtil;

import java.util.List;

public class GoodsListAdapter extends BaseSimpleAdapter<GoodsBean> {
    /**
     * Defaults to 0, so the two-argument constructor keeps the sold count visible.
     */
    private int saleStatus=0;

    public GoodsListAdapter(Context ctx, List<GoodsBean> list) {
        super(ctx, list);

    }

    /**
     * @param saleStatus 值为3时隐藏已售数量,其他值显示已售数量
     */
    public GoodsListAdapter(Context ctx, List<GoodsBean> list, int saleStatus) {
        super(ctx, list);
        this.saleStatus=saleStatus;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        GoodsBean mGoodsBean = mDatas.get(position);
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; otherwise the fields below
            // are rebound on the reused view.
            convertView = View.inflate(mContext, R.layout.item_goods_list, null);
        }
        ImageView iv_goodsImage = ViewHolder.get(convertView, R.id.iv_goods_image);
        final TextView tv_goodsName = ViewHolder.get(convertView, R.id.tv_goods_name);
        final TextView tv_goodsType = ViewHolder.get(convertView, R.id.tv_goods_type);
        TextView tv_goodsSaleNum = ViewHolder.get(convertView, R.id.tv_goods_sell_num);
        final TextView tv_goodsPrice = ViewHolder.get(convertView, R.id.tv_goods_price);
        tv_goodsName.setText(mGoodsBean.getGoodsName());
        // The placeholder shows until Glide finishes loading, so a reused row does not keep
        // showing the previous goods' picture.
        Glide.with(mContext).load(mGoodsBean.getGoodsImageUrl()).placeholder(R.mipmap.bitmap_100).into(iv_goodsImage);
        switch (mGoodsBean.getLogisticsType()) {
            case 0:
                tv_goodsType.setText("实物商品");
                break;
            case 1:
                tv_goodsType.setText("自提商品");
                break;
            case 2:
                tv_goodsType.setText("虚拟商品");
                break;
            // Any other logistics type leaves the label as it was from the view's previous bind.
            default:
                break;
        }
        if (saleStatus==3){
            tv_goodsSaleNum.setVisibility(View.GONE);
        }else {
            tv_goodsSaleNum.setVisibility(View.VISIBLE);
        }
        tv_goodsSaleNum.setText("已售：" + mGoodsBean.getSellNum() + "件");
        tv_goodsPrice.setText(StringUtil.getPriceStr5(mGoodsBean.getGoodsPrice()));
        // Example: with 10 rows, position 9 hides its divider and positions 0 to 8 show it.
        ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        // The row hands on what it shows of its goods, so the details show the tapped goods
        // whatever the list's header offset.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price sent is the string already formatted by StringUtil.getPriceStr5, not
                // the raw number from the bean.
                Bundle bundle = new Bundle();
                bundle.putString("goodsName", tv_goodsName.getText().toString());
                bundle.putString("goodsType", tv_goodsType.getText().toString());
                bundle.putString("goodsPrice", tv_goodsPrice.getText().toString());
                IntentUtils.gotoActivity(mContext, GoodsDetailsActivity.class, bundle);
            }
        });
        return convertView;
    }
}
