/*
 * Hosts three goods list fragments in a swipeable pager with sliding tabs, starting on the page
 * given by the position extra (default 0). Each time a page is selected, and each time the
 * activity resumes, the shown fragment's onMyResume is called so it can react to becoming the
 * visible page. The pager adapter holds the fragment list that both callbacks read from.
 */
package com.m2c2017.m2cmerchant.moudle.goods;

import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.flyco.tablayout.SlidingTabLayout;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:商品
 */
public class GoodsActivity extends BaseToolBarActivity {
    SlidingTabLayout mSlidingTabs;
    ViewPager mVpContent;
    private GoodsPageAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.goods));
        mSlidingTabs = findViewById(R.id.sliding_tabs);
        mVpContent = findViewById(R.id.vp_content);
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new GoodsOnSaleFragment());
        fragments.add(new GoodsOnDeportFragemnt());
        fragments.add(new GoodsDeletedFragment());
        mAdapter = new GoodsPageAdapter(this, getSupportFragmentManager(), fragments);
        mVpContent.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three pages within range of the current one,
        // so the pager does not drop a page's views when swiping away from it.
        mVpContent.setOffscreenPageLimit(fragments.size());
        int pos = getIntent().getIntExtra("position",0);
        // The page is set before the change listener is added, so this starting selection never
        // reaches onPageSelected; onResume covers it instead.
        mVpContent.setCurrentItem(pos);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
        // Tabs are bound after setAdapter because the tab layout builds its tabs from the pager's
        // adapter.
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
                // On the first resume the fragment may not be attached yet, so its call is put off
                // to the pager's next global layout; the listener removes itself first so it fires
                // only once.
                if (fragment.isAdded()) {
                    fragment.onMyResume();
                } else {
                    mVpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mVpContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            fragment.onMyResume();
                        }
                    });
                }
            }
        }
    }
}
