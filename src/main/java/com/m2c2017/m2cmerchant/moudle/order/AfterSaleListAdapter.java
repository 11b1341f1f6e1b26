/*
 * Binds each after-sale record to a list row showing its id, first goods image, name, SKU,
 * quantity, date and amount. It also picks a status label from the status code, which for codes 4,
 * 5, 6 and 9 also depends on the order type. The goods icon arrives as a JSON array string, and
 * doubled quotes are collapsed before Gson parses it. If parsing fails, the error is logged and
 * the image URL stays empty.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.LogUtil;
import com.m2c2017.m2cmerchant.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

 /**
 * @Descriptions:售后列表适配器
 */
public class AfterSaleListAdapter extends BaseSimpleAdapter<AfterSaleBean> {
    /**
     * Reassigned on every bind, so it only ever holds the URLs of the row being bound.
     */
    private List<String> goodsPicUrls = new ArrayList<>();
    /**
     * Gson target type for the icon string, a list of strings.
     */
    private Type type = new TypeToken<List<String>>(){ }.getType();

    protected AfterSaleListAdapter(Context context, List<AfterSaleBean> datas) {
        super(context, datas);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        final AfterSaleBean bean = mDatas.get(position);
        // A recycled row is reused as is; a new row is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_after_sale_list, null);
        }
        TextView tvOrderNum = ViewHolder.get(convertView, R.id.tv_order_num);//订单编号
        TextView tvOrderStatus=ViewHolder.get(convertView, R.id.tv_order_status);//订单状态
        ImageView ivGoodsImage = ViewHolder.get(convertView, R.id.iv_goods_image);//商品图
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tv_goods_name);//商品名称
        TextView tvGoodsSkuName = ViewHolder.get(convertView, R.id.tv_goods_skuName);//商品型号名称
        TextView tvGoodsSellNum = ViewHolder.get(convertView, R.id.tv_goods_sell_num);//商品数量
        TextView tvOrderDate = ViewHolder.get(convertView, R.id.tv_order_date);//下单时间
        TextView tvOrderMoney = ViewHolder.get(convertView, R.id.tv_order_money);//订单金额

        tvOrderNum.setText(bean.getAfterSellOrderId());
        // Reset before parsing, so a failed parse cannot leave the previous row's URLs in place.
        goodsPicUrls = new ArrayList<>();
        try {
            // 图片路径是用引号包裹成的字符串
            String icon = bean.getGoodsIcon().replace("\"\"", "\"");
            goodsPicUrls = M2CApplication.getGson().fromJson(icon, type);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        String goodsPic="";
        // Only the first URL is shown. goodsPic stays empty when the parse gave null or an empty
        // list.
        if (goodsPicUrls != null && goodsPicUrls.size()>0){
            goodsPic=goodsPicUrls.get(0);
        }
        Glide.with(mContext).load(goodsPic).placeholder(R.mipmap.bitmap_100).error(R.mipmap.bitmap_100).into(ivGoodsImage);
        tvGoodsName.setText(bean.getGoodsName());
        tvGoodsSkuName.setText(bean.getSkuName());
        tvGoodsSellNum.setText("x"+bean.getSellNum());
        tvOrderDate.setText(DateTimeUtils.stampToDate(bean.getCreateDate(),1));
        tvOrderMoney.setText(StringUtil.getPriceStr5(bean.getStrAfterMoney()));
        // Maps the status code to a label: -1 cancelled, 0 to 2 waiting for the merchant, 3
        // refused, 7 waiting for the customer, 8 and any unlisted code completed.
        switch (bean.getStatus()){
            case -1:
                //已取消
                tvOrderStatus.setText("售后已取消");
                break;
            case 0:
            case 1:
            case 2:
                tvOrderStatus.setText("待商家同意");
                break;
            case 3:
                tvOrderStatus.setText("商家已拒绝");
                break;
            // Every branch of this inner switch returns, so status 4 never falls through to case
            // 5. Each branch therefore sets the divider itself.
            case 4:
                switch (bean.getOrderType()){
                    case 0://普通商品
                    case 1:
                        tvOrderStatus.setText("待顾客寄回商品");
                    BaseSimpleAdapter.ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
                        return convertView;
                    case 2:
                        tvOrderStatus.setText("待商家确认退款");
                        BaseSimpleAdapter.ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
                        return convertView;
                    default:
                    BaseSimpleAdapter.ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
                        return convertView;
                }
            case 5:
            case 6://待卖家发货
                // For 5 and 6, only order type 0 shows as awaiting shipment; any other type shows
                // as awaiting refund confirmation.
                if (bean.getOrderType()==0){//普通商品
                    tvOrderStatus.setText("待商家发货");
                    break;
                }else {//退款
                    tvOrderStatus.setText("待商家确认退款");
                    break;
                }

            case 7://待收货
                tvOrderStatus.setText("待顾客收货");
                break;
            case 8:
                tvOrderStatus.setText("售后已完成");
                break;
            case 9:
                // Type 0 counts as completed here; any other type is still being refunded.
                if (bean.getOrderType()==0){
                    tvOrderStatus.setText("售后已完成");
                }else {
                    tvOrderStatus.setText("退款处理中");
                }

                break;
            default:
                tvOrderStatus.setText("售后已完成");
                break;
        }
        // The divider is hidden only on the last row: with 5 rows, position 4 has no line.
        BaseSimpleAdapter.ViewHolder.get(convertView, R.id.v_line).setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
