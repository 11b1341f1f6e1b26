/*
 * Feeds a ViewPager with a caller-supplied list of fragments and a page title from a string array
 * resource for each position.
 */
package com.m2c2017.m2cmerchant.moudle.goods;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;

import java.util.List;

/**
 * Pages of the goods screen: the given fragments (on sale, in warehouse, deleted) with the titles
 * of R.array.goods_title.
 */
public class GoodsPageAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;
    private String[] mTitles;

    /**
     * The order of the fragments must match the order of the titles in R.array.goods_title,
     * because both are looked up by the same position.
     */
    public GoodsPageAdapter(Context context, FragmentManager manager, List<BaseFragment> fragments) {
        super(manager);
        mFragments = fragments;
        mTitles = context.getResources().getStringArray(R.array.goods_title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the title array get an empty title instead of throwing, so
        // extra fragments still show.
        return position < mTitles.length ? mTitles[position] : "";
    }
}
