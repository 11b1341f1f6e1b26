/*
 * Checks where the app goes at start. With nothing saved, MainActivity hands over to LoginActivity
 * and finishes. With a saved login, MainActivity stays open, and each home entry starts its own
 * screen; the list screens also get a "position" extra that chooses their tab.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsActivity;
import com.m2c2017.m2cmerchant.moudle.income.IncomeActivity;
import com.m2c2017.m2cmerchant.moudle.login.LoginActivity;
import com.m2c2017.m2cmerchant.moudle.order.OrderActivity;
import com.m2c2017.m2cmerchant.moudle.scene.SceneMarketingActivity;
import com.m2c2017.m2cmerchant.moudle.user.MyProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void newUserLandsOnLoginScreen() {
        // Fails early unless the running application is M2CApplication, whose static user the test
        // later clears.
        assertTrue(RuntimeEnvironment.getApplication() instanceof M2CApplication);
        MainActivity main = start(MainActivity.class);
        nextStarted(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedUserLandsOnHomeScreenWhoseEntriesOpenTheirScreens() {
        loginDealer();
        // a new start restores the saved user
        M2CApplication.setUserBean(null);
        // Running onCreate again acts as a fresh start, so the user has to come back from what
        // PreUtil saved rather than from the cleared static.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = start(MainActivity.class);
        assertTrue(!main.isFinishing());

        // These are parallel arrays: clicking ids[i] must start screens[i] with positions[i]. For
        // example, the deleted-goods entry opens GoodsActivity at position 2.
        int[] ids = {R.id.main_orders, R.id.main_after_sale, R.id.main_goods_on_sale, R.id.main_goods_depot,
                R.id.main_goods_deleted, R.id.main_scene_active, R.id.main_scene_pending, R.id.main_scene_expired};
        Class<?>[] screens = {OrderActivity.class, OrderActivity.class, GoodsActivity.class, GoodsActivity.class,
                GoodsActivity.class, SceneMarketingActivity.class, SceneMarketingActivity.class,
                SceneMarketingActivity.class};
        int[] positions = {0, 1, 0, 1, 2, 0, 1, 2};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // nextStarted consumes the intent, so each click is checked only against the activity
            // it started. The -1 default makes a missing extra fail.
            Intent intent = nextStarted(main, screens[i]);
            assertEquals(positions[i], intent.getIntExtra("position", -1));
        }
        // These two entries are checked only for the screen they open, with no position.
        click(main, R.id.main_income);
        nextStarted(main, IncomeActivity.class);
        click(main, R.id.main_profile);
        nextStarted(main, MyProfileActivity.class);
    }
}
