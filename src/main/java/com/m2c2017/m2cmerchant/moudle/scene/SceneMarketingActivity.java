/*
 * Hosts the scene-marketing tabs: a ViewPager fed by ScenePageAdapter, linked to a sliding tab
 * strip, opening on the tab given by the intent's "position" extra, which defaults to 0. Whenever
 * a page is selected, and on every resume for the current page, that page's fragment gets
 * onMyResume. On resume, if that fragment is not yet attached, the call waits for the pager's next
 * global layout.
 */
package com.m2c2017.m2cmerchant.moudle.scene;

import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.flyco.tablayout.SlidingTabLayout;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;

public class SceneMarketingActivity extends BaseToolBarActivity {

    SlidingTabLayout mSlidingTabs;
    ViewPager mVpContent;

    private ScenePageAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scene_marketing;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.scene_marketing));
        mSlidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        mAdapter = new ScenePageAdapter(SceneMarketingActivity.this, getSupportFragmentManager());
        mVpContent.setAdapter(mAdapter);
        int position = getIntent().getIntExtra("position", 0);
        // The page is set before the change listener is added, so the opening page fires no
        // onPageSelected; onResume makes that call for it instead.
        mVpContent.setCurrentItem(position);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not destroy the list fragments.
        mVpContent.setOffscreenPageLimit(3);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (SceneMarketingActivity.this.mAdapter != null) {
                    // getItem returns the adapter's cached instance, the same one the pager shows,
                    // so onMyResume reaches the fragment on screen.
                    BaseFragment fragment = (BaseFragment) SceneMarketingActivity.this.mAdapter.getItem(position);
                    if (fragment != null) {
                        fragment.onMyResume();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Linked after the adapter is set, so the tab strip can read the page titles.
        mSlidingTabs.setViewPager(mVpContent);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            final BaseFragment fragment = (BaseFragment) mAdapter.getItem(mVpContent.getCurrentItem());
            if (fragment != null) {
                // On the first resume the pager may not have attached the fragment yet, so the
                // call is put off until the pager's next global layout.
                if (fragment.isAdded()) {
                    fragment.onMyResume();
                } else {
                    mVpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself first so the fragment is resumed only
                            // once per registration.
                            mVpContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            fragment.onMyResume();
                        }
                    });
                }
            }
        }
    }
}
