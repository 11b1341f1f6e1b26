package com.m2c2017.m2cmerchant.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page fragment. Its views are built once (initView); data is loaded lazily the first time the
 * host calls onMyResume (page shown or host resumed), right away if the view exists, otherwise
 * just after initView.
 */
public abstract class BaseFragment extends Fragment {
    private View mRootView;
    private boolean mLoadRequested;
    private boolean mLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootViewId(), container, false);
            initView(mRootView);
            if (mLoadRequested) {
                doLoad();
            }
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Called by the host activity when this page becomes visible or the host resumes. The first
     * call loads the data; later calls leave the shown data (and any range the user picked) as
     * it is, refreshing is done by the page's own controls.
     */
    public void onMyResume() {
        if (mLoaded) {
            return;
        }
        if (mRootView == null) {
            mLoadRequested = true;
        } else {
            doLoad();
        }
    }

    private void doLoad() {
        mLoadRequested = false;
        mLoaded = true;
        loadData();
    }

    protected abstract int getRootViewId();

    protected abstract void initView(View rootView);

    public abstract void loadData();
}
