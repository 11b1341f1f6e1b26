/*
 * Renders each fund detail row from an IncomeDetaileBean: the description, a signed and colored
 * amount, a status label and a formatted date. Rejected withdrawals also get an icon that opens a
 * reason bubble.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;

import java.util.List;

public class IncomeDetailedAdapter extends BaseSimpleAdapter<IncomeDetaileBean> {

    /**
     * One bubble per adapter, shared by the reject icon of every row.
     */
    private WithdrawRejectReasonBubble mBubbleWindow;

    protected IncomeDetailedAdapter(Context context, List<IncomeDetaileBean> datas) {
        super(context, datas);
        mBubbleWindow = new WithdrawRejectReasonBubble(mContext);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Final so that the click listener below reads this row's bean.
        final IncomeDetaileBean bean = mDatas.get(position);
        // Recycled rows are reused, which is why the reject icon's visibility is set in both
        // branches below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_income_details, null);
        }
        TextView titleTv = ViewHolder.get(convertView, R.id.my_income_title_tv);
        TextView moneyTv = ViewHolder.get(convertView, R.id.my_income_money_tv);
        titleTv.setText(bean.getDescription());
        // Direction 1 is shown in red with a plus sign, and 2 in green with a minus sign. The
        // amount string is shown exactly as stored in the bean.
        switch (bean.getInoutType()) {
            case 1:
                // +
                moneyTv.setTextColor(mContext.getResources().getColor(R.color.my_income_red));
                moneyTv.setText("+" + bean.getStrAmount());

                break;
            case 2:
                // -
                moneyTv.setTextColor(mContext.getResources().getColor(R.color.my_income_green));
                moneyTv.setText("-" + bean.getStrAmount());
                break;
            default:
                break;
        }
        TextView statusTv = ViewHolder.get(convertView, R.id.my_income_status_tv);
        final ImageView iv_reject_reason = ViewHolder.get(convertView, R.id.iv_reject_reason);
        switch (bean.getBusinessStatus()) {
            case 1:
                statusTv.setText("待结算");
                break;
            case 2:
                statusTv.setText("已结算");
                break;
            case 3:
                statusTv.setText("待审核");
                break;
            case 4:
                statusTv.setText("待转账");
                break;
            case 5:
                statusTv.setText("成功");
                break;
            case 6:
                statusTv.setText("审核不通过");
                break;
            default:
                break;
        }
        // Status 6 is the only status with a reason icon. Tapping the icon shows the reject
        // reason, or the status label text when the reason is null.
        if (bean.getBusinessStatus() == 6) {
            //显示提现失败原因大图标
            iv_reject_reason.setVisibility(View.VISIBLE);

            iv_reject_reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBubbleWindow.showView(v, bean.getWithdrawalRejectReason()!=null?bean.getWithdrawalRejectReason():"审核不通过");
                }
            });
        } else {
            //隐藏提现失败原因大图标
            iv_reject_reason.setVisibility(View.GONE);

        }

        TextView dateTv = ViewHolder.get(convertView, R.id.my_income_date_tv);
        // Passes style code 1 to DateTimeUtils.stampToDate to format the time stamp.
        dateTv.setText(DateTimeUtils.stampToDate(bean.getBusinessTime(), 1));
        return convertView;
    }
}
