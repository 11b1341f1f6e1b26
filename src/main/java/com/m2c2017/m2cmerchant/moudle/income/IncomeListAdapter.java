/*
 * Renders one row of an income ranking list from an IncomeListBean. The current user's own row
 * (isSelf 1) is highlighted with a gray background, spacer views and a plain rank number. Other
 * rows are white with a divider, and show medal images for ranks 1 to 3 and a white number on an
 * oval for lower ranks. The name and picture come from seller fields for group type 2 and from
 * media fields otherwise. A day over day change and a capped total profit follow.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseSimpleAdapter;
import com.m2c2017.m2cmerchant.utils.StringUtil;

import java.util.List;

public class IncomeListAdapter extends BaseSimpleAdapter<IncomeListBean> {

    protected IncomeListAdapter(Context context, List<IncomeListBean> datas) {
        super(context, datas);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their old state, so both branches below set the visibility of every
        // rank, divider and spacer view.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_income_list, null);
        }
        IncomeListBean incomeBean = mDatas.get(position);
        View placeholderUp = ViewHolder.get(convertView, R.id.placeholder_up);
        View placeholderDown = ViewHolder.get(convertView, R.id.placeholder_down);
        View divider = ViewHolder.get(convertView, R.id.item_income_list_divider);
        LinearLayout root_layout = ViewHolder.get(convertView, R.id.layout_item_income_list_root);
        ImageView rank_bg = ViewHolder.get(convertView, R.id.iv_item_income_list_rank_bg);
        TextView rank_tv = ViewHolder.get(convertView, R.id.tv_item_income_list_rank);

        ImageView head_photo = ViewHolder.get(convertView, R.id.iv_item_income_list_user_photo);
        TextView username_tv = ViewHolder.get(convertView, R.id.tv_item_income_list_username);
        TextView status_tv = ViewHolder.get(convertView, R.id.tv_item_income_list_status);
        ImageView status_photo_iv = ViewHolder.get(convertView, R.id.iv_item_income_list_status_photo);
        TextView income_tv = ViewHolder.get(convertView, R.id.tv_item_income_list_amount);


        // The self row shows its rank only as text and hides the medal image, whatever the rank
        // is.
        if (incomeBean.getIsSelf()==1){
            rank_tv.setVisibility(View.VISIBLE);
            rank_bg.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            placeholderUp.setVisibility(View.VISIBLE);
            placeholderDown.setVisibility(View.VISIBLE);
            root_layout.setBackgroundColor(mContext.getResources().getColor(R.color.gray_border));
            rank_tv.setVisibility(View.VISIBLE);
            // In the self row, the rank is drawn in 16sp toolbar color, larger than the 12sp used
            // for ordinary rows.
            rank_tv.setText(String.valueOf(incomeBean.getRank()));
            rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rank_tv.setTextColor(mContext.getResources().getColor(R.color.toolbar));
        }else {
            rank_tv.setVisibility(View.VISIBLE);
            rank_bg.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            placeholderUp.setVisibility(View.GONE);
            placeholderDown.setVisibility(View.GONE);
            root_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));

            // Ranks 1 to 3 hide the number and show a medal image instead. A rank of 12, for
            // example, shows "12" in white 12sp on the light red oval.
            switch (incomeBean.getRank()){
                case 1:
                    rank_tv.setVisibility(View.GONE);
                    rank_bg.setImageResource(R.mipmap.ico_no1);
                    break;
                case 2:
                    rank_tv.setVisibility(View.GONE);
                    rank_bg.setImageResource(R.mipmap.ico_no2);
                    break;
                case 3:
                    rank_tv.setVisibility(View.GONE);
                    rank_bg.setImageResource(R.mipmap.ico_no3);
                    break;
                default:
                    rank_tv.setText(String.valueOf(incomeBean.getRank()));
                    rank_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    rank_tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    rank_bg.setImageResource(R.drawable.shape_lightred_oval_solid);
                    break;
            }

        }
        // Rows for group type 2 show the seller name and head picture; all other groups use the
        // media name and logo. Either way, the default avatar is shown as the Glide placeholder.
        if (M2CApplication.getUserBean().getGroupType() == 2) {
            username_tv.setText(incomeBean.getSalerName());
            Glide.with(mContext).load(incomeBean.getHeadUrl()).placeholder(R.mipmap.avatar_70).into(head_photo);
        }else {
            // 媒体主
            Glide.with(mContext).load(incomeBean.getLogoUrl()).placeholder(R.mipmap.avatar_70).into(head_photo);
            username_tv.setText(incomeBean.getMediaName());
        }
        // The sign of the day over day value picks the rise, flat or decline icon. Zero also gets
        // the plus prefix, and a negative value relies on its own minus sign, since that branch
        // adds none.
        if (incomeBean.getDoDRatio()>0){
            status_tv.setText("今日 +"+String.valueOf(incomeBean.getDoDRatio()));
            status_photo_iv.setImageResource(R.mipmap.ico_rank_rise);
        }else if (incomeBean.getDoDRatio() == 0){
            status_tv.setText("今日 +"+String.valueOf(incomeBean.getDoDRatio()));
            status_photo_iv.setImageResource(R.mipmap.ico_rank_default);
        }else if (incomeBean.getDoDRatio() < 0){
            status_tv.setText("今日 "+String.valueOf(incomeBean.getDoDRatio()));
            status_photo_iv.setImageResource(R.mipmap.ico_rank_decline);
        }

        // Totals above 999999.99 are shown as the text "999999.99", so 1234567.5 displays as
        // 999999.99. Smaller totals, such as 500, are formatted by StringUtil.getPriceStr4.
        income_tv.setText(incomeBean.getTotalProfit().doubleValue()>999999.99?"999999.99": StringUtil.getPriceStr4(incomeBean.getTotalProfit()));

        return convertView;
    }
}
