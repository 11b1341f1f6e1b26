/*
 * Places a title bar above each subclass's own layout. onRootViewCreated binds the title view and
 * inflates the subclass content into the frame before initView runs, so subclasses can call the
 * title setters from initView.
 */
package com.m2c2017.m2cmerchant.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.widget.TitleView;

/**
 * Screen with a coloured title bar (back icon, centred title, optional right icon) above the
 * content layout given by getContentViewId().
 */
public abstract class BaseToolBarActivity extends BaseActivity {
    private TitleView mTitleView;

    /**
     * Made final so that every subclass shares the toolbar frame and supplies its own layout only
     * through getContentViewId.
     */
    @Override
    protected final int getRootViewId() {
        return R.layout.activity_base_toolbar;
    }

    /**
     * BaseActivity calls this after setContentView and before initView. Without that order,
     * mTitleView would still be null when a subclass calls setTitle in initView.
     */
    @Override
    void onRootViewCreated() {
        mTitleView = findViewById(R.id.base_title_view);
        mTitleView.setCenterTitleColor(getResources().getColor(R.color.white));
        FrameLayout content = findViewById(R.id.base_content);
        // attachToRoot is true, so the content becomes a child of the frame instead of being
        // returned unattached.
        LayoutInflater.from(this).inflate(getContentViewId(), content, true);
    }

    protected abstract int getContentViewId();

    /**
     * Shows the left icon; clicking it closes the screen.
     */
    public void setLeftTitleIcon(int drawableRes) {
        mTitleView.setLeftIcon(drawableRes);
        mTitleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(String title) {
        // Calling super also keeps the activity's own title in step with the title shown in the
        // bar.
        super.setTitle(title);
        mTitleView.setCenterTitle(title);
    }

    public void setRightTitleIcon(int drawableRes) {
        mTitleView.setRightIcon(drawableRes);
    }

    public void setRightTitleListener(View.OnClickListener listener) {
        mTitleView.setRightOnClickListener(listener);
    }
}
