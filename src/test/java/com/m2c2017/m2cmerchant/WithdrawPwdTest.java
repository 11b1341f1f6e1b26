package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.user.SettingActivity;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.moudle.user.withdrawPwd.WithdrawPwdActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.PreUtil;

import org.junit.Test;

public class WithdrawPwdTest extends AppTestBase {

    @Test
    public void pinSetFromSettingsTurnsItsRowToModify() {
        UserBean user = login("13800138002", "m2c654321");
        SettingActivity settings = start(SettingActivity.class);
        assertEquals("未设置", text(settings, R.id.ll_modify_withdrawal_password));
        click(settings, R.id.ll_modify_withdrawal_password);
        Intent intent = nextStarted(settings, WithdrawPwdActivity.class);
        assertEquals(13, intent.getIntExtra("modual_id", -1));

        WithdrawPwdActivity a = start(WithdrawPwdActivity.class, intent);
        String code = sendCode(a, "13800138002");
        type(a, R.id.fet_verify_code, code);
        nextStep(a);
        assertEquals("设置提现密码", a.getTitle().toString());
        type(a, R.id.et_pwd_input, "246810");
        type(a, R.id.et_pwd_input_confirm, "246810");
        click(a, R.id.btn_finish);
        waitFor(a::isFinishing);
        assertEquals("设置提现密码成功", lastToast());

        assertEquals(1, M2CApplication.getUserBean().getPayPwdSetFlag());
        assertEquals(1, PreUtil.getUserInfo().getPayPwdSetFlag());
        assertEquals("修改", text(start(SettingActivity.class), R.id.ll_modify_withdrawal_password));
        assertEquals(1, RetrofitHelper.getNetWorkService().isUserSetWithdrawPwd(user.getToken(), "D1002")
                .blockingFirst().getContent().getAsJsonObject().get("payPwdSetFlag").getAsInt());
    }

    @Test
    public void changedPinNeedsTheSmsCodeAndSixDigitsTypedTwiceAlike() {
        UserBean user = loginDealer();
        WithdrawPwdActivity a = start(WithdrawPwdActivity.class, new Intent().putExtra("modual_id", 14));
        String code = sendCode(a, DEALER_MOBILE);

        // a wrong code keeps the user on the first step
        type(a, R.id.fet_verify_code, code.substring(0, 3) + (char) ('0' + (code.charAt(3) - '0' + 1) % 10));
        click(a, R.id.btn_next);
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertEquals(View.GONE, a.findViewById(R.id.layout_withdraw_password).getVisibility());
        ((EditText) a.findViewById(R.id.fet_verify_code)).setText("");
        type(a, R.id.fet_verify_code, code);
        nextStep(a);
        assertEquals("新提现密码", a.getTitle().toString());

        // digits only, and six of them before it can be finished
        type(a, R.id.et_pwd_input, "13a57b9");
        assertEquals("13579", text(a, R.id.et_pwd_input));
        type(a, R.id.et_pwd_input_confirm, "135790");
        assertFalse(a.findViewById(R.id.btn_finish).isEnabled());
        type(a, R.id.et_pwd_input, "1");
        assertTrue(a.findViewById(R.id.btn_finish).isEnabled());
        // two different PINs are not sent
        click(a, R.id.btn_finish);
        assertEquals("两次输入的密码不一致", lastToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_pwd_input_confirm)).setText("");
        type(a, R.id.et_pwd_input_confirm, "135791");
        click(a, R.id.btn_finish);
        waitFor(a::isFinishing);
        assertEquals("更新密码成功", lastToast());
        // the stand-in takes the new PIN for a withdrawal
        assertEquals(200, RetrofitHelper.getNetWorkService().postWithdrawByMerchant(user.getToken(), user.getUserId(),
                user.getUsername(), "1", "D1001", "2", EncryptUtils.toMD5("135791", "UTF-8")).blockingFirst().getStatus());
    }

    /** Asks for the SMS code (type 5) to the user's mobile; the code the stand-in sent. */
    private String sendCode(WithdrawPwdActivity a, String mobile) {
        click(a, R.id.cb_get_verify_code);
        waitFor(() -> a.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertEquals("已向手机号 " + mobile + " 发送验证码", text(a, R.id.tv_tips));
        return server.lastSmsCode(mobile, "5");
    }

    private static void nextStep(WithdrawPwdActivity a) {
        click(a, R.id.btn_next);
        waitFor(() -> a.findViewById(R.id.layout_withdraw_password).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.layout_verify_phone).getVisibility());
    }

    /** Types key by key, so the field's filters see each one. */
    private static void type(WithdrawPwdActivity a, int id, String keys) {
        EditText field = a.findViewById(id);
        for (char c : keys.toCharArray()) {
            field.getText().append(c);
        }
    }
}
