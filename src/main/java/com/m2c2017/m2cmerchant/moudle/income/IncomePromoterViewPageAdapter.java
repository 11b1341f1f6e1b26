/*
 * Supplies the pager's pages, creating them lazily and caching them in an array sized by the
 * income_promoter_title string array. Position 0 is the company fragment and position 1 the "all"
 * fragment. Each gets the correlation id in its arguments under the key that fragment's onCreate
 * reads. Page count and tab titles both come from that same string array.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.m2c2017.m2cmerchant.R;

public class IncomePromoterViewPageAdapter extends FragmentPagerAdapter {

    private String[] mTitle;
    private Fragment[] mFragments;
    private String mCorrelationId;

    public IncomePromoterViewPageAdapter(Context context, FragmentManager fragmentManager,String correlationId) {
        super(fragmentManager);
        mTitle = context.getResources().getStringArray(R.array.income_promoter_title);
        // Cache sized to the number of titles and filled on demand by getItem.
        mFragments = new Fragment[mTitle.length];
        mCorrelationId = correlationId;
    }

    @Override
    public Fragment getItem(int position) {
        // Caching makes repeated calls, including the activity's own getItem calls, return the
        // same fragment instance.
        if (mFragments[position] == null){
            Bundle bundle = new Bundle();
            switch (position){
                case 0 :
                    IncomePromoterCompanyFragment mCompanyFragment = new IncomePromoterCompanyFragment();
                    // The key must match the one IncomePromoterCompanyFragment reads in onCreate.
                    bundle.putString("IncomeListCompanyFragment_Promoter_key",mCorrelationId);
                    mCompanyFragment.setArguments(bundle);
                    mFragments[position] = mCompanyFragment;
                    break;
                case  1 :
                    IncomePromoterAllFragment mPromoterAllFragment = new IncomePromoterAllFragment();
                    // The key must match the one IncomePromoterAllFragment reads in onCreate.
                    bundle.putString("IncomeListAllFragment_Promoter_key",mCorrelationId);
                    mPromoterAllFragment.setArguments(bundle);
                    mFragments[position] = mPromoterAllFragment;
                    break;
            }
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }

}
