/*
 * Binds SceneGoodsBean items to grid cells. convert sets the goods name and image, and getItemView
 * builds each cell at half the usable screen width for the two-column grid in
 * SceneGoodsListActivity.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details.goods_list;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.utils.ScreenUtils;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseQuickAdapter;
import com.m2c2017.m2cmerchant.widget.baseadapter.BaseViewHolder;

import java.util.List;

public class SceneGoodsListAdapter extends BaseQuickAdapter<SceneGoodsBean, BaseViewHolder> {

    public SceneGoodsListAdapter(List<SceneGoodsBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneGoodsBean item, int position) {
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        ImageView goodsImage = (ImageView) helper.getView(R.id.iv_goods_image);
        // TextUtils.isEmpty covers both null and empty URLs, which show the local placeholder
        // without starting a Glide load.
        if (TextUtils.isEmpty(item.getGoodsMainImage())) {
            goodsImage.setImageResource(R.mipmap.bitmap_100);
        } else {
            Glide.with(mContext).load(item.getGoodsMainImage()).placeholder(R.mipmap.bitmap_100).into(goodsImage);
        }
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Inflates item_scene_good_list whatever layoutResId is passed in.
        View v = View.inflate(mContext, R.layout.item_scene_good_list, null);

        // The screen width minus the w60 dimension is halved per cell: a 1080 px screen with w60
        // at 60 px gives (1080 - 60) / 2 = 510 px.
        int goodsWidth = ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.w60);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(goodsWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        return v;
    }
}
