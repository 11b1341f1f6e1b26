/*
 * Supplies the order screen's pager with one tab per entry of the order title array, creating each
 * page fragment on first request and caching it by position so later calls get the same instance
 * back. Position 0 holds the order list page and position 1 the after-sales page.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.m2c2017.m2cmerchant.R;

class OrderPageAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private Fragment[] mFragments;

    OrderPageAdapter(Context context, FragmentManager manager) {
        super(manager);
        mTitles = context.getResources().getStringArray(R.array.order_title);
        // The cache is sized from the title array, so getCount and getItem agree on how many pages
        // exist.
        mFragments = new Fragment[mTitles.length];
    }

    @Override
    public Fragment getItem(int position) {
        // A page is built only on its first request; afterwards the cached fragment is returned.
        if (mFragments[position] == null) {
            switch (position) {
                case 0:
                    mFragments[position] = new OrderFragment();
                    break;
                case 1:
                    mFragments[position] = new AfterSaleFragment();
                    break;
            }
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
