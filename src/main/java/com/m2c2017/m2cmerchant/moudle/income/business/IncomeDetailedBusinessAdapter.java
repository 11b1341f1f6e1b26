/*
 * Binds each WithdrawDetailBean to a reused list row. The bean's numeric type and status codes
 * become fixed labels, inoutType becomes a signed and colored amount, and the business ids become
 * an order or after-sales line. A single WithdrawRejectReasonBubble belongs to the adapter and is
 * shared by all rows. Tapping the icon on a status-6 row shows that row's reason in it.
 */
package com.m2c2017.m2cmerchant.moudle.income.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.moudle.income.WithdrawRejectReasonBubble;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.StringUtil;

import java.util.List;

public class IncomeDetailedBusinessAdapter extends BaseSimpleAdapter<WithdrawDetailBean> {
    /**
     * Since the bubble ignores showView while it is visible, only one reason can be on screen at a
     * time.
     */
    private WithdrawRejectReasonBubble mBubbleWindow;

    public IncomeDetailedBusinessAdapter(Context mContext, List<WithdrawDetailBean> mDatas) {
        super(mContext, mDatas);
        mBubbleWindow = new WithdrawRejectReasonBubble(mContext);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        final WithdrawDetailBean bean = mDatas.get(position);
        // A reused row keeps whatever an earlier bind left in it, so each field has to be set
        // again below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_income_details, null);
        }
        TextView income_title_tv = ViewHolder.get(convertView, R.id.my_income_title_tv);
        TextView income_money_tv = ViewHolder.get(convertView, R.id.my_income_money_tv);
        TextView tv_order_num = ViewHolder.get(convertView, R.id.tv_order_num);
        TextView tv_goods_name = ViewHolder.get(convertView, R.id.tv_goods_name);

        // A null or empty correlation id marks the line as an order number; any other value marks
        // it as an after-sales number. Both cases show businessId.
        if (TextUtils.isEmpty(bean.getCorrelationBusinessId())) {
            tv_order_num.setText("订单号：" + bean.getBusinessId());
        } else {
            tv_order_num.setText("售后号：" + bean.getBusinessId());
        }
        tv_goods_name.setText(bean.getGoodsName());
        // inoutType 1 gets red text with a "+" prefix. Every other value gets green text with "-"
        // prepended to the amount formatted by getPriceStr5.
        if (bean.getInoutType() == 1) {
            income_money_tv.setTextColor(mContext.getResources().getColor(R.color.my_income_red));
            income_money_tv.setText("+" + StringUtil.getPriceStr5(bean.getAmount()));
        } else {
            income_money_tv.setTextColor(mContext.getResources().getColor(R.color.my_income_green));
            income_money_tv.setText("-" + StringUtil.getPriceStr5(bean.getAmount()));
        }

        // Type 4 rows hide both the order line and the goods name. All other types show them
        // again, which undoes any hiding left over from a reused row.
        if (bean.getBusinessType() != 4) {
            tv_order_num.setVisibility(View.VISIBLE);
            tv_goods_name.setVisibility(View.VISIBLE);
        } else {
            tv_order_num.setVisibility(View.GONE);
            tv_goods_name.setVisibility(View.GONE);
        }
        TextView income_status_tv = ViewHolder.get(convertView, R.id.my_income_status_tv);
        switch (bean.getBusinessType()) {
            case 1:
                income_title_tv.setText("销售入账");
                break;
            case 2:
                income_title_tv.setText("满减分摊");
                break;
            case 3:
                income_title_tv.setText("服务费");
                break;
            case 4:
                income_title_tv.setText("提现");
                break;
            case 5:
                income_title_tv.setText("满减分摊退款");
                break;
            case 6:
                income_title_tv.setText("服务费退款");
                break;
            case 7:
                income_title_tv.setText("销售退款");
                break;
            case 8:
                income_title_tv.setText("优惠券分摊");
                break;
            case 9:
                income_title_tv.setText("优惠券分摊退款");
                break;
            case 10:
                income_title_tv.setText("限时购分摊");
                break;
            case 11:
                income_title_tv.setText("限时购分摊退款");
                break;
            // Types outside 1–11 leave the title untouched, so a reused row keeps its previous
            // title.
            default:
                break;
        }
        switch (bean.getBusinessStatus()) {
            case 1:
                income_status_tv.setText("待结算");
                break;
            case 2:
                income_status_tv.setText("已结算");
                break;
            case 3:
                income_status_tv.setText("申请中");
                break;
            case 4:
                income_status_tv.setText("待打款");
                break;
            case 5:
                income_status_tv.setText("已打款");
                break;
            case 6:
                income_status_tv.setText("已拒绝");
                break;
            // Statuses outside 1–6 leave the status text from the row's previous use.
            default:
                break;
        }
        final ImageView rejectIconView = ViewHolder.get(convertView, R.id.iv_reject_reason);
        // The listener is attached again on every bind so that it captures this row's bean rather
        // than the one the row showed before.
        if (bean.getBusinessStatus() == 6) {
            rejectIconView.setVisibility(View.VISIBLE);
            rejectIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null reason falls back to the rejected label. An empty string is passed
                    // through and shown as an empty bubble.
                    mBubbleWindow.showView(v, bean.getWithdrawalRejectReason() != null ? bean.getWithdrawalRejectReason() : "已拒绝");
                }
            });
        } else {
            rejectIconView.setVisibility(View.GONE);
        }
        TextView income_date_tv = ViewHolder.get(convertView, R.id.my_income_date_tv);
        // When createDate is missing, the current time formatted by stampToDate mode 1 is shown
        // instead. That value changes each time the row is rebound.
        if (!TextUtils.isEmpty(bean.getCreateDate())) {
            income_date_tv.setText(bean.getCreateDate());
        } else {
            String time = DateTimeUtils.stampToDate(System.currentTimeMillis(), 1);
            income_date_tv.setText(time);
        }
        return convertView;
    }
}
