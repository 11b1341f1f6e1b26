/*
 * Hosts the order tabs: a ViewPager filled by OrderPageAdapter and linked to a SlidingTabLayout,
 * opening on the page given by the "position" extra. Pages are refreshed through
 * BaseFragment.onMyResume, which is called both when a tab is selected and when the activity
 * resumes. If the current fragment is not attached yet, that call waits for the pager's next
 * layout pass.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.flyco.tablayout.SlidingTabLayout;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.utils.LogUtil;

/**
 * Describe: 订单管理
 */

public class OrderActivity extends BaseToolBarActivity {


    SlidingTabLayout mSlidingTabs;
    ViewPager mVpContent;
    private OrderPageAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.order));
        mSlidingTabs =  (SlidingTabLayout)findViewById(R.id.sliding_tabs);
        mVpContent =  (ViewPager)findViewById(R.id.vp_content);
        mAdapter = new OrderPageAdapter(this, getSupportFragmentManager());
        mVpContent.setAdapter(mAdapter);
        // Falls back to the first tab when the extra is absent.
        int position = getIntent().getIntExtra("position", 0);
        // Set before the change listener is added, so this initial jump does not reach
        // onPageSelected; the first page's refresh comes from onResume instead.
        mVpContent.setCurrentItem(position);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.e("position  " + position);
                if (mAdapter != null) {
                    BaseFragment fragment = (BaseFragment) mAdapter.getItem(position);
                    if (fragment != null) {
                        fragment.onMyResume();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs are built from the pager and its adapter, so this call comes after setAdapter.
        mSlidingTabs.setViewPager(mVpContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            final BaseFragment fragment = (BaseFragment) mAdapter.getItem(mVpContent.getCurrentItem());
            if (fragment != null) {
                // An attached fragment is refreshed at once.
                if (fragment.isAdded()) {
                    //已经加入fragmentManager
                    fragment.onMyResume();
                } else {
                    // An unattached fragment is refreshed after the next layout pass, once the
                    // pager has had a chance to add it.
                    mVpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed before use, so the refresh runs once rather than on every
                            // layout.
                            mVpContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            fragment.onMyResume();
                        }
                    });

                }
            }

        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order;
    }
}
