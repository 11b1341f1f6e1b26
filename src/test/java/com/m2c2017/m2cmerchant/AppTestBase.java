package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.respBean.ResponseCommonBean;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.ViewUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import stub.server.MerchantServer;

/**
 * Runs the app under Robolectric against the back end's stand-in on the FINAL environment's port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int PORT = 18580;
    protected static final String DEALER_MOBILE = "13800138001";
    protected static final String DEALER_PASSWORD = "m2c123456";

    protected MerchantServer server;

    /** The server's date; tests that depend on it override this. */
    protected LocalDate serverDate() {
        return LocalDate.of(2026, 12, 10);
    }

    @Before
    public void startServer() throws Exception {
        server = MerchantServer.start(PORT, serverDate());
        // a phone's windows are in touch mode, and a list then leaves its pull header at the top
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // the double-click guard's last time outlives the test, while Robolectric's clock restarts
        Field last = ViewUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // DialogUtil keeps its dialogs in static fields; one left by an earlier test would be shown again
        DialogUtil.customDialog = null;
        DialogUtil.progressDialog = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while network threads answer. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the user in through the app's own service and saves it as LoginActivity does. */
    protected static UserBean login(String mobile, String password) {
        ResponseCommonBean bean = RetrofitHelper.getNetWorkService()
                .login(mobile, EncryptUtils.toMD5(password, "UTF-8"), "test", 2)
                .blockingFirst();
        UserBean user = M2CApplication.getGson().fromJson(bean.getContent(), UserBean.class);
        user.setToken(bean.getToken());
        M2CApplication.setUserBean(user);
        PreUtil.saveUserInfo(user);
        return user;
    }

    protected static UserBean loginDealer() {
        return login(DEALER_MOBILE, DEALER_PASSWORD);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** The activity that the given one started last, checked to be of the class. */
    protected static Intent nextStarted(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
