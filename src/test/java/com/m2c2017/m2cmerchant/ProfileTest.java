/*
 * Robolectric tests that drive the merchant app's profile, settings, logout, environment switch
 * and web page screens through the base class helpers, checking view text, the intents each screen
 * starts and the URL its web view loads. Several tests log in first and wait for data that arrives
 * asynchronously. The environment is kept under the "environment" key in the default shared
 * preferences, and the page URL is built from that environment's port plus a route chosen by the
 * "type" extra and the "url" extra.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.H5WebActivity;
import com.m2c2017.m2cmerchant.moudle.login.LoginActivity;
import com.m2c2017.m2cmerchant.moudle.user.MyProfileActivity;
import com.m2c2017.m2cmerchant.moudle.user.SettingActivity;
import com.m2c2017.m2cmerchant.moudle.user.withdrawPwd.WithdrawPwdActivity;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.SP;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stub.server.MerchantServer;

public class ProfileTest extends AppTestBase {

    /**
     * Starts the web page activity with the given intent, usually the one another screen has just
     * asked for, so the page sees the same extras.
     */
    private static H5WebActivity openPage(Intent intent) {
        return start(H5WebActivity.class, intent);
    }

    /**
     * Returns the shadow of the page's web view, which exposes the last loaded URL and the chrome
     * client that the tests call directly.
     */
    private static ShadowWebView web(H5WebActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.wb_content));
    }

    @Test
    public void profileShowsDealerInfoAndItsSettingsIconOpensSettings() {
        loginDealer();
        final MyProfileActivity profile = start(MyProfileActivity.class);
        // The merchant name is the condition to wait on because the profile data arrives
        // asynchronously; the other fields are asserted only once it has shown.
        waitFor(() -> text(profile, R.id.tv_merchants).equals("优品生活馆"));
        assertEquals("北京市海淀区中关村大街27号", text(profile, R.id.tv_address));
        assertEquals("陈业务 13700137001", text(profile, R.id.tv_contact));
        assertEquals("张店长 13800138001", text(profile, R.id.tv_manager));
        assertEquals("分销商", text(profile, R.id.tv_account_role));
        click(profile, R.id.title_right);
        nextStarted(profile, SettingActivity.class);
    }

    @Test
    public void settingsPinRowFollowsTheFlagAndAboutUsOpensTheStandInPage() {
        loginDealer();
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("修改", text(settings, R.id.ll_modify_withdrawal_password));
        click(settings, R.id.ll_modify_withdrawal_password);
        // With a withdrawal password set, the row reads "修改" and the password screen gets
        // modual_id 14; the -1 default makes a missing extra fail the check.
        assertEquals(14, nextStarted(settings, WithdrawPwdActivity.class).getIntExtra("modual_id", -1));

        click(settings, R.id.ll_about_us);
        H5WebActivity page = openPage(nextStarted(settings, H5WebActivity.class));
        assertEquals("关于我们", page.getTitle().toString());
        // The URL joins FINAL's port 18580, the "above" route and the code 110108 that settings
        // passes as the url extra.
        assertEquals("http://127.0.0.1:18580/m2c-app/#/above/110108", web(page).getLastLoadedUrl());

        // The second account has no withdrawal password, so the same row reads "未设置" and sends
        // modual_id 13 instead of 14.
        login("13800138002", "m2c654321");
        settings = start(SettingActivity.class);
        assertEquals("未设置", text(settings, R.id.ll_modify_withdrawal_password));
        click(settings, R.id.ll_modify_withdrawal_password);
        assertEquals(13, nextStarted(settings, WithdrawPwdActivity.class).getIntExtra("modual_id", -1));
    }

    @Test
    public void logoutConfirmsThenClosesHomeAndProfileAndOpensLoginWithThePhone() {
        loginDealer();
        MainActivity main = start(MainActivity.class);
        MyProfileActivity profile = start(MyProfileActivity.class);
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.btn_exitLogin);
        // The exit click opens a confirm dialog, and the latest shown dialog is that one; nothing
        // is asserted about logout until confirm is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确定退出登录", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.tvConfirm).performClick();

        // The login screen is started from the intent settings asked for, so the phone number it
        // shows comes from that intent's extras.
        LoginActivity login = start(LoginActivity.class, nextStarted(settings, LoginActivity.class));
        // Confirming must finish settings and also the profile and home activities opened before
        // it.
        assertTrue(settings.isFinishing() && profile.isFinishing() && main.isFinishing());
        assertEquals(DEALER_MOBILE, text(login, R.id.fet_phone));
        // the next start of the app opens the login screen
        RuntimeEnvironment.getApplication().onCreate();
        // After the app is created again, no user is restored, so the home screen forwards
        // straight to login.
        assertNull(M2CApplication.getUserBean());
        nextStarted(start(MainActivity.class), LoginActivity.class);
    }

    @Test
    public void environmentSwitchStoresTheChoiceDropsTheTokenAndSendsRequestsThere() {
        loginDealer();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_change_env);
        // The environment chooser is a popup window, taken from the application shadow as the
        // latest one shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        TextView current = window.getContentView().findViewById(R.id.tv_final);
        // The current environment (FINAL) is marked red and has no click listener, so it cannot be
        // chosen again.
        assertEquals(Color.RED, current.getCurrentTextColor());
        assertFalse(current.hasOnClickListeners());
        window.getContentView().findViewById(R.id.tv_test).performClick();
        // Picking TEST finishes the home screen, stores "TEST" and empties the saved token, which
        // forces a new login.
        assertTrue(main.isFinishing());
        assertEquals("TEST", SP.getDefaultSP().getString("environment", null));
        assertEquals("", PreUtil.getUserInfo().getToken());

        // the login screen now talks to TEST (18581) only: it fails while only FINAL runs
        LoginActivity login = start(LoginActivity.class);
        typeAndLogin(login);
        waitFor(() -> "当前网络不佳，请稍后重试".equals(lastToast()));
        // A second server on TEST's port 18581 makes the same login succeed; it is stopped in
        // finally so a failed assert does not leave it running.
        MerchantServer test = MerchantServer.start(18581, serverDate());
        try {
            typeAndLogin(login);
            waitFor(() -> "登录成功".equals(lastToast()));
            nextStarted(login, MainActivity.class);
        } finally {
            test.stop();
        }
        Intent about = new Intent().putExtra("url", "110108");
        // Pages also follow the switch: the same code 110108 now loads from port 18581.
        assertEquals("http://127.0.0.1:18581/m2c-app/#/above/110108", web(openPage(about)).getLastLoadedUrl());
    }

    /**
     * Fills in the dealer's phone and password and presses login; it is called twice on the same
     * activity, before and after the TEST server starts.
     */
    private static void typeAndLogin(LoginActivity login) {
        ((TextView) login.findViewById(R.id.fet_phone)).setText(DEALER_MOBILE);
        ((TextView) login.findViewById(R.id.fet_password)).setText(DEALER_PASSWORD);
        click(login, R.id.btn_login);
    }

    @Test
    public void unknownEnvironmentMeansFinalAndEachEnvironmentHasItsPagePort() {
        // The two arrays are read in parallel by index; "OTHER" is not a known name and maps to
        // 18580, the same port as FINAL.
        String[] envs = {"DEV", "LOCAL", "TEST", "FINAL", "OTHER"};
        String[] ports = {"18582", "18583", "18581", "18580", "18580"};
        for (int i = 0; i < envs.length; i++) {
            // commit writes synchronously, so the page opened next reads the new value.
            SP.getDefaultSP().putString("environment", envs[i]).commit();
            H5WebActivity page = openPage(new Intent().putExtra("url", "1"));
            assertEquals("http://127.0.0.1:" + ports[i] + "/m2c-app/#/above/1", web(page).getLastLoadedUrl());
        }
        // with the unknown name stored, the API is FINAL's (the login answers) and FINAL is current
        loginDealer();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_change_env);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Color.RED, ((TextView) content.findViewById(R.id.tv_final)).getCurrentTextColor());
    }

    @Test
    public void webPageLoadingStripSpansThePage() {
        H5WebActivity page = openPage(new Intent().putExtra("url", "1"));
        // The loading strip is the web view's first child, and its own first child must be as wide
        // as the activity's content view.
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.wb_content)).getChildAt(0);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(page.findViewById(android.R.id.content).getWidth(), strip.getChildAt(0).getWidth());
    }

    @Test
    public void webPageTypesPickTheirRouteAndThePageTitleIsUsedOnlyWithoutOne() {
        // Types 0, 2, 3 and 4 put the url extra "5" after the above, message, helpcenter and phtop
        // routes; type 7 loads "5" as given.
        int[] types = {0, 2, 3, 4, 7};
        String[] urls = {"http://127.0.0.1:18580/m2c-app/#/above/5", "http://127.0.0.1:18580/m2c-app/#/message/5",
                "http://127.0.0.1:18580/m2c-app/#/helpcenter/5", "http://127.0.0.1:18580/m2c-app/#/phtop/5", "5"};
        for (int i = 0; i < types.length; i++) {
            H5WebActivity page = openPage(new Intent().putExtra("type", types[i]).putExtra("url", "5"));
            assertEquals(urls[i], web(page).getLastLoadedUrl());
        }
        String url = "http://127.0.0.1:18580/m2c-app/#/message/1";
        // Type 9 loads a full URL unchanged, and with no title extra the title the page reports
        // becomes the activity title.
        H5WebActivity page = openPage(new Intent().putExtra("type", 9).putExtra("url", url));
        assertEquals(url, web(page).getLastLoadedUrl());
        web(page).getWebChromeClient().onReceivedTitle((WebView) page.findViewById(R.id.wb_content), "平台消息");
        assertEquals("平台消息", page.getTitle().toString());

        // With a title extra, the title the page reports is ignored and the extra stays.
        page = openPage(new Intent().putExtra("url", "110108").putExtra("title", "关于我们"));
        web(page).getWebChromeClient().onReceivedTitle((WebView) page.findViewById(R.id.wb_content), "关于M2C");
        assertEquals("关于我们", page.getTitle().toString());
    }
}
