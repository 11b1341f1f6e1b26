/*
 * Binds each OrderBean to a list row: order number, date, computed pay total, status label and
 * colour. Each row also shows either one goods line with image, name, SKU and quantity, or a
 * horizontal strip of first images when the order has several goods. Rows are recycled, so a view
 * keeps whatever a previous order set unless this method sets it again. The inner RecyclerView's
 * layout manager and spacing decoration are added only when a row is first inflated.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.LogUtil;
import com.m2c2017.m2cmerchant.utils.RxTextUtils;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.widget.CenterAlignImageSpan;
import com.m2c2017.m2cmerchant.widget.recyclerview.itemdec.RecycleItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseSimpleAdapter<OrderBean> {
    protected OrderListAdapter(Context context, List<OrderBean> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecyclerView rcyListMoreGoods;
        final OrderBean orderBean = mDatas.get(position);
        // Layout manager and decoration are attached only on inflation. Adding the decoration
        // again on every bind would stack extra spacing on each recycled row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
            rcyListMoreGoods = ViewHolder.get(convertView, R.id.rcy_list_more_goods);
            rcyListMoreGoods.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            int spac = mContext.getResources().getDimensionPixelOffset(R.dimen.w20);
            rcyListMoreGoods.addItemDecoration(new RecycleItemDecoration(spac, 0));
        } else {
            rcyListMoreGoods = ViewHolder.get(convertView, R.id.rcy_list_more_goods);
        }
        TextView tvOrderNum = ViewHolder.get(convertView, R.id.tv_order_num);
        TextView tvOrderStatus = ViewHolder.get(convertView, R.id.tv_order_status);
        TextView tvOrderDate = ViewHolder.get(convertView, R.id.tv_order_date);
        TextView tvOrderMoney = ViewHolder.get(convertView, R.id.tv_order_money);
        //单个商品的情况
        RelativeLayout rlOnesGoods = ViewHolder.get(convertView, R.id.rl_ones_goods);
        ImageView ivGoodsImage = ViewHolder.get(convertView, R.id.iv_goods_image);
        TextView tvGoodsName = ViewHolder.get(convertView, R.id.tv_goods_name);
        TextView tvGoodsSkuName = ViewHolder.get(convertView, R.id.tv_goods_skuName);
        TextView tvGoodsSellNum = ViewHolder.get(convertView, R.id.tv_goods_sell_num);

        tvOrderNum.setText(orderBean.getDealerOrderId());
        tvOrderDate.setText(DateTimeUtils.stampToDate(orderBean.getCreateDate(), 1));


        //算总价
        double freePostageDiscount = TextUtils.isEmpty(orderBean.getStrFreePostageDiscount()) ? 0 : Double.parseDouble(orderBean.getStrFreePostageDiscount());
        // Unlike the other amounts, the flash and free-postage discounts may be missing: null or
        // empty counts as 0.
        double flashDiscount = TextUtils.isEmpty(orderBean.getStrFlashDiscount()) ? 0 : Double.parseDouble(orderBean.getStrFlashDiscount());

        // The total is goods minus the dealer, platform, coupon, free-postage and flash discounts,
        // plus freight, all as doubles. For example, 120 - 10 - 5 - 0 - 0 - 0 + 8 gives "113.0"
        // for getPriceStr5 to format. A null required string throws NullPointerException, and an
        // empty or non-numeric one throws NumberFormatException.
        String sumDoublePay = String.valueOf(Double.parseDouble(orderBean.getStrGoodAmount())
                - Double.parseDouble(orderBean.getStrDealerDiscount())
                - Double.parseDouble(orderBean.getStrPlateFormDiscount())
                - Double.parseDouble(orderBean.getStrCouponDiscount())
                - freePostageDiscount - flashDiscount
                + Double.parseDouble(orderBean.getStrOrderFreight()));
        tvOrderMoney.setText(StringUtil.getPriceStr5(sumDoublePay));

        List<GoodsesBean> goodses = orderBean.getGoodses();

        //订单以 返回0 开始 -1才是已取消
        if (orderBean.getStatus() > -1 && orderBean.getStatus() < 3) {
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.order_status_yellow));
        } else {
            tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.textLigntGrayColor));
        }
        switch (orderBean.getStatus()) {
            case -1:
                tvOrderStatus.setText("已取消");
                break;
            case 0:
                tvOrderStatus.setText("待付款");
                break;
            case 1:
                tvOrderStatus.setText("待发货");
                break;
            case 2:
                tvOrderStatus.setText("待收货");
                break;
            case 3:
                // Status 3 reads "awaiting review" if any goods has commentStatus 0, otherwise
                // "order complete", also when the order has no goods list.
                int awaitingReview = 0;
                for (int i = 0; goodses != null && i < goodses.size(); i++) {
                    if (goodses.get(i).getCommentStatus() == 0) {//待评价
                        awaitingReview = 1;
                        break;
                    }
                }
                if (awaitingReview == 1) {
                    tvOrderStatus.setText("待评价");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.order_status_yellow));
                } else {
                    tvOrderStatus.setText("订单完成");
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.textLigntGrayColor));
                }

                break;
            case 4:
                tvOrderStatus.setText("交易完成");
                break;
            case 5:
                tvOrderStatus.setText("交易关闭");
                break;

        }

        // Starts empty, so when parsing fails or gives nothing in the single-goods branch the image
        // URL falls back to "".
        List<String> iconUrls = new ArrayList<>();
        // The TypeToken keeps the List<String> element type for Gson. A plain List.class would
        // lose it to erasure.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // When goodses is null, neither goods layout is touched, so both keep their visibility
        // from the row's previous use.
        if (goodses != null) {
            // Two or more goods use the image strip. Otherwise the first goods fills the
            // single-goods layout.
            if (goodses.size() > 1) {
                rlOnesGoods.setVisibility(View.GONE);
                rcyListMoreGoods.setVisibility(View.VISIBLE);
                List<String> imgsUrlList = new ArrayList<>();//每个商品的首张图片

                for (int i = 0; i < goodses.size(); i++) {
                    String url = null;
                    try {
                        String goodsIcon = goodses.get(i).getGoodsIcon();
                        // goodsIcon is parsed as a JSON array of URLs after each doubled quote is
                        // collapsed to one; for example [""a""] becomes ["a"].
                        String iconJson = goodsIcon.replace("\"\"", "\"");
                        // iconUrls is overwritten for each goods, and only its first entry is kept
                        // for that goods' slot.
                        iconUrls = M2CApplication.getGson().fromJson(iconJson, type);
                        url = iconUrls.get(0);
                        imgsUrlList.add(url);
                    } catch (Exception e) {
                        // A failed or empty parse adds null, so the strip keeps exactly one slot
                        // per goods, in the same order as goodses.
                        LogUtil.e(e);
                        imgsUrlList.add(null);
                    }
                }

                // A new GoodImgsListAdapter is built on each bind, so a recycled row's strip is
                // rebuilt from this order's URLs.
                rcyListMoreGoods.setAdapter(new GoodImgsListAdapter(R.layout.item_good_img_list, imgsUrlList, orderBean));
            } else {
                String url = null;
                try {
                    String goodsIcon = goodses.get(0).getGoodsIcon();
                    String iconJson = goodsIcon.replace("\"\"", "\"");
                    // Gson returns null for a null or empty input. The null and size check below
                    // treats that the same as an empty list.
                    iconUrls = M2CApplication.getGson().fromJson(iconJson, type);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                rlOnesGoods.setVisibility(View.VISIBLE);
                rcyListMoreGoods.setVisibility(View.GONE);
                if (iconUrls != null && iconUrls.size() > 0) {
                    url = iconUrls.get(0);
                } else {
                    url = "";
                }
                // Placeholder and error image are the same resource, so a missing or failing URL
                // looks like an image that is still loading.
                Glide.with(mContext)
                        .load(url)
                        .placeholder(R.mipmap.bitmap_100)
                        .error(R.mipmap.bitmap_100)
                        .into(ivGoodsImage);
                // A non-empty ruleId prefixes the name with two spaces and puts a centred icon
                // span over the first one. The second space then separates the icon from the name.
                if (!TextUtils.isEmpty(goodses.get(0).getRuleId())) {
                    SpannableString nameText = new SpannableString("  "
                            + RxTextUtils.removeLinefeedChars(goodses.get(0).getGoodsName()));
                    Drawable drawable = mContext.getResources().getDrawable(
                            R.mipmap.tabel_deseno);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
                    nameText.setSpan(span, 0, 1, 1);

                    tvGoodsName.setText(nameText);
                } else {
                    tvGoodsName.setText(RxTextUtils.removeLinefeedChars(goodses.get(0).getGoodsName()));
                }
                // An empty or null SKU name shows the default label instead.
                tvGoodsSkuName.setText(TextUtils.isEmpty(goodses.get(0).getSkuName()) ? "默认" : goodses.get(0).getSkuName());

                // Quantity is shown with an x prefix, so a sellNum of 2 reads "x2".
                tvGoodsSellNum.setText("x" + goodses.get(0).getSellNum());
            }
        }
        // The divider is hidden only under the last order. Both branches are needed because rows
        // are recycled.
        if (position == mDatas.size() - 1) {
            ViewHolder.get(convertView, R.id.v_line).setVisibility(View.GONE);
        } else {
            ViewHolder.get(convertView, R.id.v_line).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
