/*
 * Hosts a two-tab analysis screen. It reads the scene id, scene number and end time from the
 * launching Intent's extras and builds a DataAnalysisPageAdapter from them. It then binds that
 * adapter to the ViewPager and the sliding tab strip. Whenever a page is selected or the activity
 * resumes, the visible fragment's onMyResume() is called so it can refresh. Successful results for
 * request codes 9 and 10 are passed on to page 0 and page 1. loadData relies on the views looked
 * up in initView.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.flyco.tablayout.SlidingTabLayout;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;

public class DataAnalysisActivity extends BaseToolBarActivity {
    private SlidingTabLayout mSlidingTabs;
    private ViewPager mVpContent;
    private DataAnalysisPageAdapter mAdapter;
    private long endTime;
    private String sceneActId;
    private String sceneNo;   //场次号

    @Override
    protected int getContentViewId() {
        return R.layout.activity_data_analysis;
    }

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.data_analysis));
        mSlidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mVpContent = (ViewPager) findViewById(R.id.vp_content);
        //页面变化时调用Fragment的onMyResume();
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mAdapter stays null until loadData runs, so page events that arrive before then
                // are ignored.
                if (mAdapter != null) {
                    // getItem returns the adapter's cached instance for this position, so this
                    // reaches the fragment the pager is showing rather than a fresh one.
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

    }

    @Override
    protected void loadData() {
        // Without extras the fields keep their defaults (null ids, endTime 0), and those defaults
        // are still handed to the adapter.
        if (getIntent().getExtras() != null) {
            sceneActId = getIntent().getExtras().getString("id");
            sceneNo = getIntent().getExtras().getString("sceneNo");
            endTime = getIntent().getExtras().getLong("end_time");
        }

        mAdapter = new DataAnalysisPageAdapter(
                this,
                getSupportFragmentManager(),
                sceneActId,
                sceneNo,
                endTime);
        mVpContent.setAdapter(mAdapter);

        //设置当前页面,默认为0
        int currentPosition = getIntent().getIntExtra("position", 0);
        // The "position" extra picks the starting tab; for example, 1 opens the second page
        // instead of the first.
        mVpContent.setCurrentItem(currentPosition);

        //设置选项卡与ViewPager绑定
        mSlidingTabs.setViewPager(mVpContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, so fragments never see cancelled results.
        if (resultCode == RESULT_OK) {
            //首先判断请求码

            if (requestCode == 9) {
                // Request code 9 belongs to page 0 (passenger flow) and 10 to page 1 (deal
                // analysis); other codes are not forwarded.
                mAdapter.getItem(0).onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 10) {
                mAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //只调用当前页面的onMyResume()
        if (mAdapter != null) {
            // Only the page currently shown is refreshed, not every cached fragment.
            final BaseFragment fragment = (BaseFragment) mAdapter.getItem(mVpContent.getCurrentItem());
            if (fragment != null) {
                if (fragment.isAdded()) {
                    fragment.onMyResume();
                } else {
                    // If the fragment is not attached yet, the refresh waits for the pager's next
                    // global layout pass.
                    mVpContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removing the listener first makes this a one-shot call; otherwise
                            // every later layout pass would trigger onMyResume again.
                            mVpContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            //fragment没有被添加尝试延迟一下
                            fragment.onMyResume();
                        }
                    });
                }
            }
        }
    }

}
