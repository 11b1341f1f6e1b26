/*
 * Tests login, start-up with a saved session and the forgotten-password reset against the local
 * MerchantServer. Screens are started directly, and the intents they start are read back with
 * nextStarted, so each hop of a flow (home to login, login to home, forget to new password) is
 * checked as an intent and then started by the test. The login screen is opened through openLogin,
 * because its update check starts an update screen that must be taken off the queue first. Field
 * input goes through type, which replaces the whole text, and countdowns run by advancing the main
 * looper's clock.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.login.ForgetPwdActivity;
import com.m2c2017.m2cmerchant.moudle.login.LoginActivity;
import com.m2c2017.m2cmerchant.moudle.login.setNewPwd.SetNewPwdActivity;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.PreUtil;
import com.m2c2017.m2cmerchant.utils.app.AppUpdateActivity;
import com.m2c2017.m2cmerchant.widget.CountButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Logging in and resetting a forgotten password. */
public class LoginTest extends AppTestBase {
    /**
     * The toast the server's answer produces for a wrong password; it is reused after the reset to
     * show the old password no longer works.
     */
    private static final String WRONG_PASSWORD = "账号或密码错误";

    /** A new process starts with no recent click; the guard's static time would outlive a test here. */
    @Test
    public void dealerLogsInIsSavedWithTokenAndStaysLoggedIn() {
        // the dealer logged in before and logged out: the saved user keeps the phone, not the token
        UserBean before = loginDealer();
        // Blanking the token and clearing the application's user before rerunning onCreate makes
        // the start look like a fresh launch after logout, so the home screen sends the user to
        // login with the saved phone filled in.
        before.setToken("");
        PreUtil.saveUserInfo(before);
        M2CApplication.setUserBean(null);
        RuntimeEnvironment.getApplication().onCreate();

        MainActivity main = start(MainActivity.class);
        LoginActivity login = openLogin(nextStarted(main, LoginActivity.class));
        assertEquals(DEALER_MOBILE, text(login, R.id.fet_phone));
        // The phone is filled but the password is empty, so the button is off; it turns on with
        // text in both fields and off again when the phone is emptied.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // The server refuses this first password below.
        type(login, R.id.fet_password, "m2c12345");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.fet_phone, "");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.fet_phone, DEALER_MOBILE);

        // a wrong password gets the server's message
        click(login, R.id.btn_login);
        waitFor(() -> WRONG_PASSWORD.equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.fet_password, DEALER_PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        nextStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // Asking the server directly, with the password hashed by EncryptUtils.toMD5, gives the
        // token it issues for this account; the saved user and the application must both hold that
        // same token.
        String token = RetrofitHelper.getNetWorkService()
                .login(DEALER_MOBILE, EncryptUtils.toMD5(DEALER_PASSWORD, "UTF-8"), "test", 2)
                .blockingFirst().getToken();
        assertFalse(token.isEmpty());
        UserBean saved = PreUtil.getUserInfo();
        assertEquals(token, saved.getToken());
        assertEquals("D1001", saved.getDealerId());
        assertEquals(token, M2CApplication.getToken());

        // started again, the app opens on the home screen
        M2CApplication.setUserBean(null);
        // A second restart, now with the token saved, keeps the home screen open and starts no
        // login screen.
        RuntimeEnvironment.getApplication().onCreate();
        main = start(MainActivity.class);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(token, M2CApplication.getToken());
    }

    @Test
    public void badPhoneOrShortPasswordIsRefusedWithoutRequest() {
        LoginActivity login = openLogin(new Intent());
        // Each case gets its own toast: an 11-digit number with a different second digit, a
        // 10-digit number, and a 5-character password; with no dialog and no started screen
        // afterwards, the checks ran before any request.
        String[][] cases = {{"12800138001", DEALER_PASSWORD, "请输入正确的手机号"},
                {"1380013800", DEALER_PASSWORD, "请输入正确的手机号"},
                {DEALER_MOBILE, "m2c12", "密码不能少于6位"}};
        for (String[] c : cases) {
            type(login, R.id.fet_phone, c[0]);
            type(login, R.id.fet_password, c[1]);
            click(login, R.id.btn_login);
            assertEquals(c[2], lastToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userWhoIsNotADealerIsRefused() {
        LoginActivity login = openLogin(new Intent());
        // A user the server knows but who is not a dealer gets the permission toast, and nothing
        // is saved or set as the current user.
        type(login, R.id.fet_phone, "13900139001");
        type(login, R.id.fet_password, "media123");
        click(login, R.id.btn_login);
        waitFor(() -> "您没有使用权限".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(PreUtil.getUserInfo());
        assertNull(M2CApplication.getUserBean());
    }

    @Test
    public void clearButtonClearsOnlyTheFieldBeingEdited() {
        LoginActivity login = openLogin(new Intent());
        EditText phone = login.findViewById(R.id.fet_phone);
        phone.requestFocus();
        type(login, R.id.fet_phone, DEALER_MOBILE);
        // a frame of the screen: the focused field draws its clear button at its right end
        phone.draw(new Canvas(Bitmap.createBitmap(phone.getWidth(), phone.getHeight(), Bitmap.Config.ARGB_8888)));
        tapRightEnd(phone);
        assertEquals("", text(login, R.id.fet_phone));

        // once the password field is being edited, the phone field draws no clear button and keeps its text
        type(login, R.id.fet_phone, DEALER_MOBILE);
        login.findViewById(R.id.fet_password).requestFocus();
        tapRightEnd(phone);
        assertEquals(DEALER_MOBILE, text(login, R.id.fet_phone));
    }

    private static void tapRightEnd(View field) {
        // Two pixels inside the right edge, at half the height, lands where the clear button is
        // drawn; a down and an up 100 ms apart make the tap.
        float x = field.getWidth() - 2;
        float y = field.getHeight() / 2f;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeWithoutLogin() {
        LoginActivity login = openLogin(new Intent());
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, nextStarted(login, ForgetPwdActivity.class));
        CountButton send = forget.findViewById(R.id.cb_send_msg);
        // A 10-digit number leaves the send button off; it turns on only with the full 11-digit
        // number.
        type(forget, R.id.fet_phone, "1380013800");
        assertFalse(send.isEnabled());
        type(forget, R.id.fet_phone, DEALER_MOBILE);
        assertTrue(send.isEnabled());

        click(forget, R.id.cb_send_msg);
        // The countdown starts at 59 s; idling 58 s leaves 1 s, and one more second restores the
        // resend text and enables the button again.
        waitFor(send::isCounting);
        assertEquals("验证码发送成功", lastToast());
        assertEquals("59 s", send.getText().toString());
        assertFalse(send.isEnabled());
        idleSeconds(58);
        assertEquals("1 s", send.getText().toString());
        idleSeconds(1);
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled() && !send.isCounting());

        // The code is read from the server's record of the last SMS sent to this phone.
        type(forget, R.id.fet_verify_code, server.lastSmsCode(DEALER_MOBILE, "2"));
        click(forget, R.id.btn_next);
        waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
        // Next passes the phone on as phoneNum and finishes the forget screen.
        Intent next = nextStarted(forget, SetNewPwdActivity.class);
        assertEquals(DEALER_MOBILE, next.getStringExtra("phoneNum"));
        assertTrue(forget.isFinishing());

        SetNewPwdActivity setPwd = start(SetNewPwdActivity.class, next);
        type(setPwd, R.id.fet_new_pwd, "new-pass1");
        type(setPwd, R.id.fet_new_pwd_confirm, "new-pass1");
        idleSeconds(1);
        click(setPwd, R.id.btn_finish);
        waitFor(setPwd::isFinishing);
        assertEquals("新密码设置成功", lastToast());

        // back on the login screen: the old password no longer works, the new one does
        type(login, R.id.fet_phone, DEALER_MOBILE);
        type(login, R.id.fet_password, DEALER_PASSWORD);
        click(login, R.id.btn_login);
        waitFor(() -> WRONG_PASSWORD.equals(lastToast()));
        type(login, R.id.fet_password, "new-pass1");
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        nextStarted(login, MainActivity.class);
    }

    @Test
    public void forgetScreenRefusesBadPhoneShortCodeWrongCodeAndUnknownPhone() {
        ForgetPwdActivity forget = start(ForgetPwdActivity.class);
        CountButton send = forget.findViewById(R.id.cb_send_msg);
        type(forget, R.id.fet_phone, "12800138001");
        // A number that fails the local check is refused by a toast, with no dialog.
        click(forget, R.id.cb_send_msg);
        assertEquals("请输入正确的手机号", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // a mobile the server doesn't know: its message, and the button stays usable
        type(forget, R.id.fet_phone, "13700137001");
        click(forget, R.id.cb_send_msg);
        waitFor(() -> "该手机号未注册".equals(lastToast()));
        assertTrue(send.isEnabled() && !send.isCounting());

        type(forget, R.id.fet_phone, DEALER_MOBILE);
        click(forget, R.id.cb_send_msg);
        waitFor(send::isCounting);
        // Two digits fail the length check before any request.
        type(forget, R.id.fet_verify_code, "12");
        click(forget, R.id.btn_next);
        assertEquals("请输入4位验证码", lastToast());

        String code = server.lastSmsCode(DEALER_MOBILE, "2");
        // The typed code always differs from the sent one: if the server sent 0000 the test types
        // 1111, otherwise 0000.
        type(forget, R.id.fet_verify_code, code.equals("0000") ? "1111" : "0000");
        idleSeconds(1);
        click(forget, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void newPasswordsMustHaveSixCharactersAndBeEqual() {
        Intent intent = new Intent().putExtra("phoneNum", DEALER_MOBILE);
        SetNewPwdActivity setPwd = start(SetNewPwdActivity.class, intent);
        type(setPwd, R.id.fet_new_pwd, "new-pass1");
        // A 5-character confirm keeps the finish button off; once both fields are long enough it
        // turns on, and the mismatch is caught only on the tap.
        type(setPwd, R.id.fet_new_pwd_confirm, "new-p");
        assertFalse(setPwd.findViewById(R.id.btn_finish).isEnabled());
        type(setPwd, R.id.fet_new_pwd_confirm, "new-pass2");
        assertTrue(setPwd.findViewById(R.id.btn_finish).isEnabled());
        click(setPwd, R.id.btn_finish);
        assertEquals("两次输入的密码不一致", lastToast());
    }

    /** Opens the login screen and lets its update check (which offers the stand-in's newer version) answer. */
    private static LoginActivity openLogin(Intent intent) {
        LoginActivity login = start(LoginActivity.class, intent);
        // The first activity the screen starts is the update screen; taking it off the queue here
        // leaves the queue clear for the flow under test.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        nextStarted(login, AppUpdateActivity.class);
        return login;
    }

    /** Types into a field as a user would (replacing its text), through its input filter. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // An empty text just clears the field, which the phone-emptying steps rely on.
        field.getText().clear();
        field.getText().append(text);
    }

    private static void idleSeconds(int seconds) {
        // Advances the main looper's clock, so timers posted to it, such as the send button's
        // countdown, run as if that many seconds had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
