/*
 * Gives the scene-marketing pager one page per title in the scene title array, creating a
 * SceneActiveFragment for a position on first request and caching it. Positions 0, 1 and 2 pass
 * types 1, 0 and 2, so tab order differs from the type numbering.
 */
package com.m2c2017.m2cmerchant.moudle.scene;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.m2c2017.m2cmerchant.R;

class ScenePageAdapter extends FragmentPagerAdapter {
    private String[] mTitles;
    private Fragment[] mFragments;

    ScenePageAdapter(Context context, FragmentManager manager) {
        super(manager);
        mTitles = context.getResources().getStringArray(R.array.scene_marketing_title);
        mFragments = new Fragment[mTitles.length];
    }

    @Override
    public Fragment getItem(int position) {
        // The cache makes repeated getItem calls, including the activity's own, return the same
        // fragment the pager displays.
        if (mFragments[position] == null) {
            switch (position) {
                case 0:
                    mFragments[position] = new SceneActiveFragment(1);
                    break;
                case 1:
                    mFragments[position] = new SceneActiveFragment(0);
                    break;
                case 2:
                    mFragments[position] = new SceneActiveFragment(2);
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
