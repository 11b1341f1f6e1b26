/*
 * Acts as the entry screen: a stored user with a non-empty token is required, otherwise the user
 * is sent to login. When logged in it binds each entry view to one click handler that opens a
 * target screen, often the same screen with a different page index, and it listens on EventBus to
 * close itself on logout or update events. Registration happens in initView and is undone in
 * onDestroy.
 */
package com.m2c2017.m2cmerchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseActivity;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsActivity;
import com.m2c2017.m2cmerchant.moudle.income.IncomeActivity;
import com.m2c2017.m2cmerchant.moudle.login.LoginActivity;
import com.m2c2017.m2cmerchant.moudle.order.OrderActivity;
import com.m2c2017.m2cmerchant.moudle.scene.SceneMarketingActivity;
import com.m2c2017.m2cmerchant.moudle.user.MyProfileActivity;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.event.BaseEvent;
import com.m2c2017.m2cmerchant.utils.event.EventFactory;
import com.m2c2017.m2cmerchant.widget.ChangeEnvWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Launcher and home screen. Without a logged-in user (non-empty token) it opens the login screen
 * and closes; otherwise it offers the entries to orders, goods, scenes, income and profile.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView. Stays false when the user is sent to login, and then no listeners or
     * EventBus registration are set up.
     */
    private boolean mLoggedIn;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        UserBean user = M2CApplication.getUserBean();
        mLoggedIn = user != null && !TextUtils.isEmpty(user.getToken());
        if (!mLoggedIn) {
            IntentUtils.gotoActivityAndFinish(this, LoginActivity.class);
            // Returning here skips binding views and registering with EventBus, so a screen that
            // is already closing never receives events.
            return;
        }
        // Each id here must exist in activity_main, or findViewById returns null and
        // setOnClickListener throws. A new entry needs both an id here and a case in onClick.
        int[] ids = {R.id.main_orders, R.id.main_after_sale, R.id.main_goods_on_sale,
                R.id.main_goods_depot, R.id.main_goods_deleted, R.id.main_scene_active,
                R.id.main_scene_pending, R.id.main_scene_expired, R.id.main_income,
                R.id.main_profile, R.id.main_change_env};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // Registered only on the logged-in path, which is why onDestroy checks isRegistered before
        // unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_orders:
                // Several entries share one target class and differ only in the page index. For
                // example, after-sale opens OrderActivity with 1, and deleted goods opens
                // GoodsActivity with 2.
                gotoWithPosition(OrderActivity.class, 0);
                break;
            case R.id.main_after_sale:
                gotoWithPosition(OrderActivity.class, 1);
                break;
            case R.id.main_goods_on_sale:
                gotoWithPosition(GoodsActivity.class, 0);
                break;
            case R.id.main_goods_depot:
                gotoWithPosition(GoodsActivity.class, 1);
                break;
            case R.id.main_goods_deleted:
                gotoWithPosition(GoodsActivity.class, 2);
                break;
            case R.id.main_scene_active:
                gotoWithPosition(SceneMarketingActivity.class, 0);
                break;
            case R.id.main_scene_pending:
                gotoWithPosition(SceneMarketingActivity.class, 1);
                break;
            case R.id.main_scene_expired:
                gotoWithPosition(SceneMarketingActivity.class, 2);
                break;
            case R.id.main_income:
                IntentUtils.gotoActivity(this, IncomeActivity.class);
                break;
            case R.id.main_profile:
                IntentUtils.gotoActivity(this, MyProfileActivity.class);
                break;
            case R.id.main_change_env:
                // A new window is built on each click and shown at the bottom of the decor view.
                // RetrofitHelper reads the environment it stores.
                ChangeEnvWindow window = new ChangeEnvWindow(this);
                window.init();
                window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the index under the key "position" in a Bundle passed to the target activity.
     */
    private void gotoWithPosition(Class<?> cls, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        IntentUtils.gotoActivity(this, cls, bundle);
    }

    /**
     * Closes on logout (LoginEvent type 2) and when a mandatory update is refused.
     */
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof EventFactory.AppUpdateEvent) {
            finish();
        } else if (event instanceof EventFactory.LoginEvent
                && ((EventFactory.LoginEvent) event).getType() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The logged-out path never registers, so unregistering without this check would be called
        // on a subscriber that EventBus does not know.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
