/*
 * Supplies the data-analysis pager with one page per entry of the data_analysis_title string
 * array. Each fragment is created the first time it is requested and cached in mFragments. Later
 * calls, including the activity's direct getItem calls, therefore return the same instance.
 * Position 0 gets the passenger-flow fragment and position 1 the deal fragment, and both receive
 * the same scene id, scene number and end time.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal.DealAnalysisFragment;
import com.m2c2017.m2cmerchant.moudle.scene.data_analysis.passenger.PassengerFlowAnalysisFragment;

class DataAnalysisPageAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragments;
    private String[] mTitles;
    private String sceneActId;
    private String sceneNo;
    private long endTime;


    DataAnalysisPageAdapter(Context context, FragmentManager fm,
                            String sceneActId, String sceneNo, long endTime
    ) {
        super(fm);
        mTitles = context.getResources().getStringArray(R.array.data_analysis_title);
        // The cache is sized from the titles so that getCount, getPageTitle and getItem all cover
        // the same positions.
        mFragments = new Fragment[mTitles.length];
        this.sceneActId = sceneActId;
        this.sceneNo = sceneNo;
        this.endTime = endTime;
    }


    @Override
    public Fragment getItem(int position) {

        // A fragment is built only on the first request for a position; every later request
        // returns the cached one.
        if (mFragments[position] == null) {
            switch (position) {

                case 0: //客流分析
                    mFragments[position] = new PassengerFlowAnalysisFragment(sceneActId, sceneNo, endTime);
                    break;

                case 1: //成交分析
                    mFragments[position] = new DealAnalysisFragment(sceneActId, sceneNo, endTime);
                    break;

                default:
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
