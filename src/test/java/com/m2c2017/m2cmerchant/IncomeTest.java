/*
 * Drives the income screens through Robolectric against the local MerchantServer: the overview
 * balances, the withdrawal flow, the paged ledger, and the promoter and media rankings. A
 * withdrawal runs as amount dialog, then PIN keypad, then a result dialog or toast. Answers arrive
 * asynchronously, so each test logs in through the inherited helpers, starts an activity and then
 * waits on visible state such as texts, dialogs or row counts. The withdrawal helpers run in
 * order: amountDialog waits for the PIN flag and opens the dialog, then keypad submits it and
 * types the PIN into the dialog that replaces it. List helpers read rows through the adapter,
 * leaving out header and footer views.
 */
package com.m2c2017.m2cmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.moudle.income.IncomeActivity;
import com.m2c2017.m2cmerchant.moudle.income.IncomeDetailedActivity;
import com.m2c2017.m2cmerchant.moudle.income.IncomeMediaListActivity;
import com.m2c2017.m2cmerchant.moudle.income.IncomePromoterListActivity;
import com.m2c2017.m2cmerchant.moudle.user.UserBean;
import com.m2c2017.m2cmerchant.moudle.user.withdrawPwd.WithdrawPwdActivity;
import com.m2c2017.m2cmerchant.utils.DialogUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;

import stub.server.MerchantServer;

public class IncomeTest extends AppTestBase {

    @Test
    public void overviewShowsBalancesFromAmountInfo() {
        loginDealer();
        // The dealer's amount info gives 3170.34 withdrawable and 1390.72 pending settlement; the
        // withdrawal tests below start from the same 3170.34.
        IncomeActivity a = income();
        assertEquals("3170.34", text(a, R.id.my_incom_withdraw_amount));
        assertEquals("待结算资金 1390.72元", text(a, R.id.my_income_settlement));
    }

    @Test
    public void withdrawalsLowerTheBalanceUpToTheMonthlyLimit() {
        loginDealer();
        IncomeActivity a = income();
        Dialog amount = amountDialog(a);
        assertEquals("当前可提现金额3170.34元", text(amount, R.id.my_income_dialog_tv_withdraw_amount));
        EditText field = amount.findViewById(R.id.my_income_dialog_et_input);
        amount.findViewById(R.id.tv_all_withdraw).performClick();
        assertEquals("3170.34", field.getText().toString());
        // more than the balance: the tip, and no keypad
        field.setText("");
        // type only appends, so the field is emptied first; 3170.35 is one cent over 3170.34, the
        // smallest amount that must be refused.
        type(field, "3170.35");
        amount.findViewById(R.id.my_income_btn_add).performClick();
        assertEquals("提现金额不能大于当前可提现金额", text(amount, R.id.my_income_dialog_tips));
        assertTrue(ShadowDialog.getLatestDialog() == amount);

        field.setText("");
        // 100.5 with PIN 123456 succeeds, and the overview drops to 3170.34 − 100.5 = 3069.84 once
        // the success toast has shown.
        type(field, "100.5");
        keypad(amount, "123456");
        waitFor(() -> "申请成功".equals(lastToast()));
        assertEquals("3069.84", text(a, R.id.my_incom_withdraw_amount));

        // three a month
        for (int i = 0; i < 2; i++) {
            // Clearing the shown toasts first keeps the wait from being met by the success toast
            // of the withdrawal before.
            shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
            keypad(amountDialog(a, "1"), "123456");
            waitFor(() -> "申请成功".equals(lastToast()));
        }
        // A fourth attempt gets through the amount dialog and the keypad but ends in the limit
        // dialog, and the balance stays at 3067.84.
        keypad(amountDialog(a, "1"), "123456");
        waitFor(() -> DialogUtil.customDialog != null);
        assertEquals("本月提现次数已用完", dialogText(R.id.tvContent));
        assertEquals("3067.84", text(a, R.id.my_incom_withdraw_amount));
        // With the server stopped, the same flow ends in the network toast instead of a dialog.
        server.stop();
        keypad(amountDialog(a, "1"), "123456");
        waitFor(() -> "当前网络不佳，请稍后重试".equals(lastToast()));
    }

    @Test
    public void noPinAndOffDaysStopTheWithdrawalBeforeTheAmountDialog() {
        // This user has no withdrawal PIN, so the button shows a prompt dialog instead of the
        // amount dialog; its confirm opens the PIN screen with modual_id 13, while the forget path
        // in the next test uses 14.
        login("13800138002", "m2c654321");
        IncomeActivity a = income();
        click(a, R.id.btn_my_income_withdraw);
        assertEquals("您未设置提现密码", dialogText(R.id.tvContent));
        DialogUtil.customDialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals(13, nextStarted(a, WithdrawPwdActivity.class).getIntExtra("modual_id", -1));

        loginDealer();
        // A server day other than the 1st, 10th or 20th blocks the withdrawal with a toast and no
        // dialog; pinKnown is awaited first so the click happens with the PIN flag already
        // answered.
        server.setToday(LocalDate.of(2026, 12, 11));
        IncomeActivity off = income();
        waitFor(() -> pinKnown(off));
        click(off, R.id.btn_my_income_withdraw);
        assertEquals("提现时间为每月的1号、10号、20号", lastToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Days 1 and 20 of the next month both open the amount dialog, which amountDialog itself
        // asserts.
        for (int day : new int[]{1, 20}) {
            server.setToday(LocalDate.of(2027, 1, day));
            amountDialog(income());
        }
    }

    @Test
    public void wrongPinOffersRetryAndForgetThenLocksAfterSixTries() {
        loginDealer();
        IncomeActivity a = income();
        // First wrong PIN: the result dialog offers retry on its confirm and forget-password on
        // its cancel, and forget opens the PIN screen with modual_id 14.
        keypad(amountDialog(a, "10"), "111111");
        waitFor(() -> DialogUtil.customDialog != null);
        assertEquals("密码错误，请重试", dialogText(R.id.tvContent));
        assertEquals("忘记密码", dialogText(R.id.tvCancel));
        DialogUtil.customDialog.findViewById(R.id.tvCancel).performClick();
        assertEquals(14, nextStarted(a, WithdrawPwdActivity.class).getIntExtra("modual_id", -1));

        keypad(amountDialog(a, "10"), "111112");
        // 111112 was the second wrong PIN; each pass answers the dialog of wrong PIN number tries
        // and types the next one, so passes 2 to 5 type the 3rd to the 6th.
        for (int tries = 2; tries <= 5; tries++) {     // the 6th wrong PIN locks
            waitFor(() -> DialogUtil.customDialog != null);
            assertEquals("重试", dialogText(R.id.tvConfirm));
            DialogUtil.customDialog.findViewById(R.id.tvConfirm).performClick();
            // Retry opens a fresh PIN keypad, found as the latest dialog.
            type((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_withdraw_password_input), "111113");
        }
        waitFor(() -> DialogUtil.customDialog != null);
        // After the sixth wrong PIN the lock message comes instead of retry, and none of the wrong
        // attempts changed the balance.
        assertEquals("错误次数已达到6次，请明天再试", dialogText(R.id.tvContent));
        assertEquals("3170.34", text(a, R.id.my_incom_withdraw_amount));
    }

    @Test
    public void ledgerPagesSignedRowsAndShowsTheRejectReason() {
        loginDealer();
        IncomeActivity overview = income();
        click(overview, R.id.tv_income_details);
        // The details link carries the dealer id D1001; Robolectric records started activities
        // without launching them, so the test starts the detail screen itself with that intent.
        Intent intent = nextStarted(overview, IncomeDetailedActivity.class);
        assertEquals("D1001", intent.getStringExtra("myincomeactivity_detatls_character_key"));
        IncomeDetailedActivity a = start(IncomeDetailedActivity.class, intent);
        ListView list = a.findViewById(R.id.income_detailed_xlistview);
        // Pages hold 10 rows.
        waitFor(() -> rows(list) == 10);

        View newest = row(list, 0);      // service fee of today's order
        assertEquals("服务费", text(newest, R.id.my_income_title_tv));
        assertEquals("订单号：DO20180810", text(newest, R.id.tv_order_num));
        assertEquals("-8.65", text(newest, R.id.my_income_money_tv));
        assertEquals("待结算", text(newest, R.id.my_income_status_tv));

        // a pull down after the second page starts again from the first
        footer(list).performClick();
        waitFor(() -> rows(list) == 20);
        // A touch drag from y 10 to 400 makes the pull-down; the refresh shows the progress
        // dialog, and once it closes only the 10 rows of page one remain out of the 20.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        assertTrue(DialogUtil.progressDialog != null);
        waitFor(() -> DialogUtil.progressDialog == null);
        assertEquals(10, rows(list));
        // after a failed second page, reloading starts again from the first
        server.stop();
        footer(list).performClick();
        // The failed load-more switches the screen to its error view.
        waitFor(() -> a.findViewById(R.id.income_viewSwitcher).getVisibility() == View.VISIBLE);
        // A new server is started on the same port before the reload.
        server = MerchantServer.start(PORT, serverDate());
        click(a, R.id.income_tv_reload);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(10, rows(list));

        // Load-more repeats until the footer shows the all-loaded hint, each pass waiting for the
        // count to grow; 38 rows are three pages of 10 and a last one of 8.
        while (!footerHint(list).equals("已加载全部")) {
            int shown = rows(list);
            footer(list).performClick();
            waitFor(() -> rows(list) > shown);
        }
        assertEquals(38, rows(list));
        // a refund of an after-sale, a sale, and the refused withdrawal
        View refund = row(list, 25);
        assertEquals("销售退款", text(refund, R.id.my_income_title_tv));
        assertEquals("售后号：AS20180911", text(refund, R.id.tv_order_num));
        assertEquals("-99.00", text(refund, R.id.my_income_money_tv));
        assertEquals("已结算", text(refund, R.id.my_income_status_tv));
        assertEquals("+3860.00", text(row(list, 37), R.id.my_income_money_tv));
        // Row 35 is scrolled into view and laid out so the tap hits the view the list holds, not a
        // detached copy from row(); the child index subtracts the first visible position, e.g.
        // with one header and position 30 first it is 1 + 35 − 30 = 6.
        list.setSelection(list.getHeaderViewsCount() + 35);
        shadowOf(Looper.getMainLooper()).idle();
        View refused = list.getChildAt(list.getHeaderViewsCount() + 35 - list.getFirstVisiblePosition());
        assertEquals("提现", text(refused, R.id.my_income_title_tv));
        assertEquals("已拒绝", text(refused, R.id.my_income_status_tv));
        // The withdrawal row hides the order number, and its reject icon opens a popup whose
        // content view is a TextView holding the reason.
        assertEquals(View.GONE, refused.findViewById(R.id.tv_order_num).getVisibility());
        refused.findViewById(R.id.iv_reject_reason).performClick();
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        assertEquals("银行卡信息有误，请核实后重新申请", ((TextView) bubble.getContentView()).getText().toString());
    }

    @Test
    public void promoterRankingFillsItsCompanyAndAllTabs() {
        UserBean saler = login("13900139002", "saler123");
        // The salesman id from the login is the extra the ranking screen reads.
        Intent intent = new Intent().putExtra("IncomeListMediaActivity_Promoter_key", saler.getSalerId());
        IncomePromoterListActivity a = start(IncomePromoterListActivity.class, intent);
        // Child 0 of the tab layout holds the tab views: two here, with the second, the all tab,
        // selected on open.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.income_promoter_list_title_tablayout)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("公司", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("全部", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        // the all tab: the five salesmen, the user's own row among them
        waitFor(() -> rows(pageList(a)) == 5);
        assertEquals("赵推广", text(row(pageList(a), 3), R.id.tv_item_income_list_username));
        // Tapping the company tab selects it; idling the main looper lets the pager move before
        // its current page's list is read.
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getChildAt(0).isSelected());
        waitFor(() -> rows(pageList(a)) == 3);     // those of company C1
        assertEquals("赵推广", text(row(pageList(a), 1), R.id.tv_item_income_list_username));
    }

    @Test
    public void mediaRankingPagesThroughTheMediaList() {
        UserBean media = login("13900139001", "media123");
        Intent intent = new Intent().putExtra("IncomeListMediaActivity_key", media.getMediaId());
        IncomeMediaListActivity a = start(IncomeMediaListActivity.class, intent);
        ListView list = a.findViewById(R.id.xlistview_media_list);
        // All 12 rows arrive at once; the load-more adds none and only switches the footer to the
        // all-loaded hint.
        waitFor(() -> rows(list) == 12);
        View self = row(list, 0);        // the user's own media leads, with its number shown
        assertEquals("美食日记", text(self, R.id.tv_item_income_list_username));
        assertEquals("1", text(self, R.id.tv_item_income_list_rank));
        assertEquals("2437.60", text(self, R.id.tv_item_income_list_amount));
        assertEquals("周末去哪", text(row(list, 1), R.id.tv_item_income_list_username));
        footer(list).performClick();
        waitFor(() -> footerHint(list).equals("已加载全部"));
        assertEquals(12, rows(list));
    }

    /** The overview once its amounts have come. */
    private static IncomeActivity income() {
        // The progress dialog gone and a non-empty withdrawable amount together mark the amount
        // info as arrived.
        IncomeActivity a = start(IncomeActivity.class);
        waitFor(() -> DialogUtil.progressDialog == null && !text(a, R.id.my_incom_withdraw_amount).isEmpty());
        return a;
    }

    /** Whether the answer to payPwdSetFlag has come (it shows only when the withdraw button is tapped). */
    private static boolean pinKnown(IncomeActivity a) throws Exception {
        // setAccessible lets the read work whatever the field's access; getBoolean stays false
        // until the screen sets the flag.
        Field f = IncomeActivity.class.getDeclaredField("haveWithdrawPassword");
        f.setAccessible(true);
        return f.getBoolean(a);
    }

    private static Dialog amountDialog(IncomeActivity a) {
        // The button is tapped only once the PIN flag is set; the dialog returned is checked to be
        // the amount dialog by its input field.
        waitFor(() -> pinKnown(a));
        a.findViewById(R.id.btn_my_income_withdraw).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing() && d.findViewById(R.id.my_income_dialog_et_input) != null);
        return d;
    }

    private static Dialog amountDialog(IncomeActivity a, String amount) {
        Dialog d = amountDialog(a);
        // Appends the amount to whatever the new dialog's input already holds.
        type((EditText) d.findViewById(R.id.my_income_dialog_et_input), amount);
        return d;
    }

    /** Submits the amount dialog and types the PIN on the keypad that follows. */
    private static void keypad(Dialog amount, String pin) {
        // Submitting must close the amount dialog and leave the PIN keypad as the latest dialog;
        // no click follows the PIN, so typing its last digit is what sends the request.
        amount.findViewById(R.id.my_income_btn_add).performClick();
        assertFalse(amount.isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        type((EditText) d.findViewById(R.id.et_withdraw_password_input), pin);
    }

    private static void type(EditText field, String keys) {
        // One character at a time, as key presses would arrive, so the field's watchers see each
        // step; the text is never cleared here.
        for (char c : keys.toCharArray()) {
            field.getText().append(c);
        }
    }

    private static String text(Dialog d, int id) {
        // Views of a dialog are searched from its window's decor view.
        return text(d.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return text(DialogUtil.customDialog, id);
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, which are subtracted; with no
        // adapter yet the count is 0, so waits keep polling.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // getView with a null convertView builds a fresh view for position header count + i, not
        // attached to the list.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static View footer(ListView list) {
        // The footer sits at the adapter's last position.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String footerHint(ListView list) {
        // Child 1 of the footer's first child is taken as the hint TextView, which ties this to
        // the footer layout.
        return ((TextView) ((ViewGroup) ((ViewGroup) footer(list)).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static ListView pageList(IncomePromoterListActivity a) {
        ViewPager pager = a.findViewById(R.id.income_promoter_list_viewpage);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.income_promoter_xlistview);
    }
}
