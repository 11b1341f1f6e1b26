/*
 * Pages a ViewPager through a fixed list of prebuilt Views. Each page object is the View itself,
 * and it is attached to the container when the page is instantiated.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SaleMoneyPageAdapter extends PagerAdapter {
    private List<View> mViews;

    public SaleMoneyPageAdapter(List<View> views) {
      this.mViews =  views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = mViews.get(position);
        if (page.getParent()!=null){//先从原父容器移除，避免重复添加
            ((ViewGroup)page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Position 0 is never removed from the container, so the first page stays attached while
        // the others come and go.
        if (position > 0 && position < mViews.size()) {   //第一个view不销毁
            container.removeView(mViews.get(position));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page
        // instead of keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page View itself, so an identity check is enough.
        return view == object;
    }
}
