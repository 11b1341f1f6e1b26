/*
 * Hosts a sliding tab bar over a view pager whose two pages come from
 * IncomePromoterViewPageAdapter, both built with the correlation id from the intent. initView
 * builds the adapter, opens on page 1 and links the tabs to the pager. When a page is selected,
 * and when the activity resumes, the current fragment's onMyResume is called. On resume, a
 * fragment that is not yet added waits for the pager's next layout pass. loadData does nothing
 * here.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.flyco.tablayout.SlidingTabLayout;
import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.base.BaseFragment;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;

public class IncomePromoterListActivity extends BaseToolBarActivity {

    private String mCorrelationId;

    private SlidingTabLayout mTitleTablayout;
    private ViewPager mViewpage;
    private IncomePromoterViewPageAdapter mViewPageAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_income_promoter_list;
    }

    @Override
    protected void initView() {
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.my_incom_withdraw_list));
        // Forwarded to the adapter, which puts it into each fragment's arguments.
        mCorrelationId = getIntent().getStringExtra("IncomeListMediaActivity_Promoter_key");
        mTitleTablayout = (SlidingTabLayout) findViewById(R.id.income_promoter_list_title_tablayout);
        mViewpage = (ViewPager) findViewById(R.id.income_promoter_list_viewpage);
        mViewPageAdapter = new IncomePromoterViewPageAdapter(this,getSupportFragmentManager(),mCorrelationId);
        mViewpage.setAdapter(mViewPageAdapter);
        // Position 1 is the "all" fragment in the adapter's getItem, so that tab opens first.
        mViewpage.setCurrentItem(1);
        // Called after the adapter is set so the tabs can take their titles from getPageTitle.
        mTitleTablayout.setViewPager(mViewpage);
        mViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                //触发避免出现空指针
                if (mViewpage != null){
                    // getItem returns the adapter's cached instance, creating it on first call.
                    final BaseFragment fragment = (BaseFragment) mViewPageAdapter.getItem(position);
                    if (fragment == null) return;
                    fragment.onMyResume();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returns early when initView has not created the adapter.
        if (mViewPageAdapter == null) return;
        final BaseFragment fragment = (BaseFragment) mViewPageAdapter.getItem(mViewpage.getCurrentItem());
        if (fragment == null) return;

        if (fragment.isAdded()) {
            fragment.onMyResume();
        } else {
            // The fragment is not attached yet, so onMyResume is deferred to the pager's next
            // global layout. The listener removes itself first, so it fires only once.
            mViewpage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mViewpage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    fragment.onMyResume();
                }
            });
        }
    }
}
