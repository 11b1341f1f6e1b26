package com.m2c2017.m2cmerchant.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of every screen: sets the root layout, then runs initView (views and listeners) and
 * loadData (first data) once, in that order.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getRootViewId());
        onRootViewCreated();
        initView();
        loadData();
    }

    /**
     * Runs between setContentView and initView; BaseToolBarActivity binds its title bar here.
     */
    void onRootViewCreated() {
    }

    protected abstract int getRootViewId();

    protected void initView() {
    }

    protected abstract void loadData();
}
