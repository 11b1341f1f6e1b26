/*
 * Shows a merchant's income screen: the withdrawable and pending-settlement balances from the
 * server, links to detail and list screens, and a withdrawal flow. initView chooses the title and
 * visible widgets from the logged-in user's group type. loadData maps that type to a server group
 * code and account id, then requestDataForNet fills the balances; media-type users also get
 * getMediaInfo, and together with the income response it decides whether the lease block shows.
 * The withdraw button opens the amount dialog; for server code 2 this needs a withdraw password
 * (checked in onResume) and a server day of 1, 10 or 20, and the amount dialog then hands off to a
 * password dialog whose completed input submits the request. After a successful withdrawal the
 * withdrawable balance is reduced locally instead of reloaded.
 */
package com.m2c2017.m2cmerchant.moudle.income;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.moudle.income.business.WithdrawPasswordStateBean;
import com.m2c2017.m2cmerchant.moudle.user.withdrawPwd.WithdrawPwdActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.EncryptUtils;
import com.m2c2017.m2cmerchant.utils.StringUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.widget.PasswordInputEdt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * Listens for its own clicks, so onClick dispatches the withdraw, details, list, retry and reload
 * views by id.
 */
public class IncomeActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * 可提现余额
     */
    private String tradableAmount = "0.00";
    /**
     * 待结算余额
     */
    private String settleAmount = "0.00";
    /**
     * 是否是密码回退标识
     */
    private boolean isWithdrawWindowBack = false;

    /**
     * 布局
     */
    private LinearLayout mDataView;
    private LinearLayout mNetworkErrors;
    private TextView mTips;
    private TextView mMyIncomWithdrawAmount;
    private Button mWithdraw;
    private RelativeLayout mNoDataView;

    private TextView mTvDetails;
    private TextView mTvList;
    private TextView mTvIncomeSettlement;
    private InputMethodManager inputMethodManager;
    private AlertDialog withdrawDialog;//输入提现金额弹框
    private AlertDialog passwordDialog;//输入提现密码弹框
    /**
     * Holds the most recently inflated password field, read only by the amount dialog's close
     * button when isWithdrawWindowBack is set.
     */
    private EditText editTextPassword;//此处为提现密码框
    private DecimalFormat mFormat;//保存两位小数点

    private LinearLayout mLayoutLeaseMediaBlock;
    // 未结算
    private TextView mTvUnpaidCount;
    // 待结算
    private TextView mTvUnSettleCount;

    private InnerHandler mHandler;//为了第一次打开焦点会弹出软键盘

    /**
     * Stays 0 until a response carries a non-zero current time, and 0 fails the 1st/10th/20th
     * check, so code-2 users cannot open the amount dialog before the server day is known.
     */
    private int currentServerDay;//当前服务器日期（几号）

    private String mCorrelationId;//传给详情页用的key,dealderId or MediaId

    /**
     * Derived in loadData from the user's group type (2 to 1, 4 to 2, 3 to 3, 5 to 8, 6 to 9) and
     * sent as a string with the requests; only the value 2 selects the password-protected
     * withdrawal path.
     */
    private int mGroupType;//1-渠道商，2-分销商，3-自媒体商，8-推特，9-微小宝

    /**
     * The dialog objects are reused, but each opening inflates a new layout. These flags route the
     * first showing through setView and every later one through setContentView, which replaces the
     * content of the already created dialog.
     */
    private boolean isFirstOpenWithdrawDialog = true;
    private boolean isFirstOpenPasswordDialog = true;

    /**
     * Starts at 2, so the lease block shows until getMediaInfo reports mode 1 together with a zero
     * customized amount.
     */
    private int cooperWay = 2;//默认租用方式

    /**
     * Updated only for user group type 3 from the income response, and parsed with Double.valueOf
     * in both visibility checks, so it must be numeric text.
     */
    private String customizedTradableAmount = "0.00";

    // 是否具有提现密码
    private boolean haveWithdrawPassword;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void initView() {
        // A title is set only for group types 2, 3 and 4; other types get no setTitle call here.
        int  groupType = M2CApplication.getUserBean().getGroupType();
        switch (groupType) {
            case 2:
                setTitle(getResources().getString(R.string.my_incom_toolbar_title));
                break;
            case 3:
            case 4:
                setTitle(getResources().getString(R.string.my_incom_toolbar_title2));
                break;
        }
        setLeftTitleIcon(R.mipmap.ico_back_white);
        mDataView = findViewById(R.id.income_data_view);
        mNetworkErrors = findViewById(R.id.income_network_error);
        mTips = findViewById(R.id.my_income_tips);
        mMyIncomWithdrawAmount = findViewById(R.id.my_incom_withdraw_amount);
        mWithdraw = findViewById(R.id.btn_my_income_withdraw);
        mNoDataView = findViewById(R.id.empty_view);

        mTvDetails = findViewById(R.id.tv_income_details);
        mTvList = findViewById(R.id.tv_income_list);
        mTvIncomeSettlement = findViewById(R.id.my_income_settlement);


        mLayoutLeaseMediaBlock = findViewById(R.id.layout_lease_media);
        mTvUnpaidCount = findViewById(R.id.tv_unpaid_count);
        mTvUnSettleCount = findViewById(R.id.tv_un_settle_count);

        mTips.setFocusable(true);
        mTips.requestFocus();

        // Types 3, 5 and 6 also start getMediaInfo, which runs alongside the income request that
        // loadData starts; type 4 hides the list link and the tips text.
        switch (groupType) {
            case 2://渠道商
                mWithdraw.setVisibility(View.VISIBLE);
                break;
            case 3://自媒体商
            case 5://推特
            case 6://微小宝
                mWithdraw.setVisibility(View.VISIBLE);
                mTips.setText(getResources().getString(R.string.my_incom_tips_media_default));
                getMediaInfo();
                break;
            case 4://分销商公告内容隐藏
                mTvList.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
                break;
        }

        mTvDetails.setOnClickListener(this);
        mTvList.setOnClickListener(this);
        findViewById(R.id.btn_my_income_withdraw).setOnClickListener(this);
        findViewById(R.id.income_try_refresh_tv).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        // The "0.00" pattern rounds to two decimals; it is used only to recompute tradableAmount
        // after a successful withdrawal.
        mFormat = new DecimalFormat("0.00");
        inputMethodManager = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        mHandler = new InnerHandler(this);
    }

    /**
     * Each dialog posts HANDLER_MESSAGE 100 ms after show(), and handleMessage then toggles the
     * soft keyboard. The activity is held only weakly, so a pending message does not keep it
     * reachable and does nothing once the activity is collected; msg.what is never checked.
     */
    private static class InnerHandler extends Handler {
        public static final int HANDLER_MESSAGE = 1000;

        private WeakReference<IncomeActivity> weakReference;

        private InnerHandler(IncomeActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IncomeActivity activity = weakReference.get();
            if (activity != null) {
                // toggleSoftInput flips the keyboard state rather than forcing it open, so the
                // keyboard appears only if it is hidden when the message runs.
                activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    @Override
    protected void loadData() {
        // Picks the id that identifies the account: saler id for type 2, media id for 3, 5 and 6,
        // dealer id for 4. Any other type leaves mCorrelationId unset and ends in the no-data
        // view.
        switch (M2CApplication.getUserBean().getGroupType()) {
            case 2://渠道商
                mCorrelationId = M2CApplication.getUserBean().getSalerId();
                mGroupType = 1;
                break;
            case 3://自媒体商
            case 5://推特
            case 6://微小宝
                mCorrelationId = M2CApplication.getUserBean().getMediaId();

                if (M2CApplication.getUserBean().getGroupType() == 3) {
                    mGroupType = 3;
                } else if (M2CApplication.getUserBean().getGroupType() == 5) {
                    mGroupType = 8;
                } else if (M2CApplication.getUserBean().getGroupType() == 6) {
                    mGroupType = 9;

                }
                break;
            case 4://分销商
                mCorrelationId = M2CApplication.getUserBean().getDealerId();
                mGroupType = 2;
                break;
        }
        // Without an id no request is made, and only the empty view stays visible.
        if (TextUtils.isEmpty(mCorrelationId)) {
            mDataView.setVisibility(View.GONE);
            mWithdraw.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNetworkErrors.setVisibility(View.GONE);
        } else {
            requestDataForNet();
        }
    }

    /**
     * 判断用户是否设置了提现密码
     */
    private void isUserSetWithdrawPwd() {
        // Sends mCorrelationId, so it depends on loadData having set it. A null body and any
        // failure both count as no password, and the withdraw button then offers the set-password
        // dialog instead of the amount dialog.
        RetrofitHelper.getNetWorkService().isUserSetWithdrawPwd(
                M2CApplication.getToken(),
                mCorrelationId
        ).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<WithdrawPasswordStateBean>() {
                    @Override
                    protected void onSucc(WithdrawPasswordStateBean data) {
                        if (data != null) {
                            // Only a flag value of exactly 1 means a password is set.
                            haveWithdrawPassword = data.getPayPwdSetFlag() == 1;
                        } else {
                            haveWithdrawPassword = false;
                        }

                    }

                    @Override
                    protected void onFail(String msg) {
                        haveWithdrawPassword = false;

                    }
                });

    }

    private void requestDataForNet() {
        // Offline, the network-error view is shown, and its retry link calls this method again.
        if (!AndroidUtil.isNetWorkEnable(this)) {
            mDataView.setVisibility(View.GONE);
            mWithdraw.setVisibility(View.GONE);
            mNetworkErrors.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
            return;
        }
        // Both callbacks dismiss this loading dialog, so it never outlives the request.
        DialogUtil.showLoadingDialog(this, true);
        RetrofitHelper.getNetWorkService()
                .getMyIncomeDate(M2CApplication.getToken(), mCorrelationId, String.valueOf(mGroupType))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<IncomeBean>() {
                    @Override
                    protected void onSucc(IncomeBean data) {
                        DialogUtil.dismiss();
                        if (data != null) {
                            mNetworkErrors.setVisibility(View.GONE);
                            mDataView.setVisibility(View.VISIBLE);
                            mWithdraw.setVisibility(View.VISIBLE);//根据日期是否为 1号 10号 20号 来判断是否可以提现　
                            // A zero time keeps the previous currentServerDay. Otherwise the
                            // formatted date is parsed as the day of the month that onClick
                            // compares with 1, 10 and 20.
                            if (data.getCurrentTime() != 0) {
                                String currentDate = DateTimeUtils.stampToDate(data.getCurrentTime(), 7);
                                currentServerDay = Integer.valueOf(currentDate);
                            }
                            DialogUtil.dismiss();
                            // Cuts each amount to two places after the dot without rounding, so
                            // "123.4567" becomes "123.45". The server string must contain a dot
                            // followed by at least two digits.
                            tradableAmount = data.getStrTradableAmount().substring(0, data.getStrTradableAmount().indexOf(".") + 3);
                            settleAmount = data.getStrSettleAmount().substring(0, data.getStrSettleAmount().indexOf(".") + 3);
                            // Only user type 3 uses the lease block: it is hidden behind the plain
                            // settlement line when cooperWay is 1 and the customized amount is
                            // zero, and shown otherwise. getMediaInfo applies the same rule,
                            // because either request may finish first and the later one decides.
                            if (M2CApplication.getUserBean().getGroupType() == 3) {//自媒商
                                customizedTradableAmount = data.getCustomizedTradableAmount();

                                if (cooperWay == 1 && Double.valueOf(customizedTradableAmount) == 0) {
                                    mLayoutLeaseMediaBlock.setVisibility(View.GONE);
                                    mTvIncomeSettlement.setVisibility(View.VISIBLE);
                                } else {
                                    mLayoutLeaseMediaBlock.setVisibility(View.VISIBLE);
                                    mTvIncomeSettlement.setVisibility(View.GONE);

                                    mTvUnpaidCount.setText(customizedTradableAmount);
                                }
                            }
                            setIncomeText();
                        } else {
                            // A null body shows the empty view and hides the withdraw button.
                            mDataView.setVisibility(View.GONE);
                            mWithdraw.setVisibility(View.GONE);
                            mNetworkErrors.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        DialogUtil.dismiss();
                        mMyIncomWithdrawAmount.setText("0.00");
                        mTvIncomeSettlement.setText("待结算资金 " + "0.00" + " 元");
                        mTvUnSettleCount.setText("0.00");
                        if (msg.equals("当前网络不佳，请稍后重试")) {
                            mWithdraw.setVisibility(View.GONE);
                            mNetworkErrors.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * Refreshes all three balance texts from the two string fields; it runs after each load and
     * after each successful withdrawal.
     */
    private void setIncomeText() {
        mMyIncomWithdrawAmount.setText(StringUtil.getPriceStr5(tradableAmount));
        mTvIncomeSettlement.setText("待结算资金 " + StringUtil.getPriceStr5(settleAmount) + "元");
        mTvUnSettleCount.setText(settleAmount);
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_my_income_withdraw://提现
                // Server code 2 (user type 4) must pass two gates: a withdraw password reported by
                // the onResume check, then a server day of 1, 10 or 20. Every other code opens the
                // amount dialog directly.
                if (mGroupType == 2) {
                    if (!haveWithdrawPassword) {
                        DialogUtil.showConfirmDialog(IncomeActivity.this,
                                "您未设置提现密码",
                                "算了", "去设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogUtil.dismiss();
                                        // 跳转到设置模块
                                        Intent intent = new Intent(IncomeActivity.this, WithdrawPwdActivity.class);
                                        // The password screen gets module id 13 here and 14 from
                                        // the wrong-password dialog; onResume rechecks the flag
                                        // when this screen comes back.
                                        intent.putExtra("modual_id", 13);
                                        startActivity(intent);
                                    }
                                });
                        return;
                    }
                    // The non-short-circuit & on booleans gives the same result as &&. A day of 0,
                    // where no time is known yet, also gets the toast.
                    if (currentServerDay != 1 & currentServerDay != 10 & currentServerDay != 20) {
                        ToastUtil.show(IncomeActivity.this, "提现时间为每月的1号、10号、20号");
                    } else {
                        showWithdrawWindow();
                    }

                } else {
                    showWithdrawWindow();
                }
                break;
            case R.id.income_try_refresh_tv:
                requestDataForNet();
                break;
            case R.id.tv_income_details://明细
                intent = new Intent(this, IncomeDetailedActivity.class);
                intent.putExtra("myincomeactivity_detatls_character_key", mCorrelationId);
                break;
            case R.id.tv_income_list://列表
                // Each list screen receives mCorrelationId under its own extra key.
                if (M2CApplication.getUserBean().getGroupType() == 3 || M2CApplication.getUserBean().getGroupType() == 5 || M2CApplication.getUserBean().getGroupType() == 6) {
                    intent = new Intent(this, IncomeMediaListActivity.class);
                    intent.putExtra("IncomeListMediaActivity_key", mCorrelationId);
                    // 自媒商推特微小宝进入自媒商收益列表页面
                } else {
                    // 渠道商和分销商进入媒介商收益列表页面
                    intent = new Intent(this, IncomePromoterListActivity.class);
                    intent.putExtra("IncomeListMediaActivity_Promoter_key", mCorrelationId);

                }

                break;
            case R.id.tv_reload:
                requestDataForNet();
                break;
        }
        // Only the details and list cases build an intent; the other cases leave it null and start
        // nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 初始化输入提现密码的弹框
     */
    private void showPasswordInputWindow(final String withdrawAmount) {
        // The dialog object is created once and reused, but every call inflates a fresh layout
        // with fresh listeners, including the retry after a wrong password.
        if (passwordDialog == null) {
            passwordDialog = new AlertDialog.Builder(this).create();
        }
        final View view = View.inflate(this, R.layout.layout_withdraw_password, null);
        ImageView ivBack = view.findViewById(R.id.iv_withdraw_back);
        View tvDismiss = view.findViewById(R.id.tv_withdraw_dismiss);
        final PasswordInputEdt etInput = view.findViewById(R.id.et_withdraw_password_input);
        // Kept so the amount dialog's close button can hide the keyboard tied to this field after
        // the back arrow was used.
        editTextPassword = etInput;
        etInput.clean();
        //后退
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.clean();
                isWithdrawWindowBack = true;
                showWithdrawWindow();
                inputMethodManager.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
                passwordDialog.dismiss();
                etInput.clearFocus();
            }
        });
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInput.clean();
                inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                passwordDialog.dismiss();
            }
        });
        //自定义键盘
        etInput.setEnabled(true);
        // Fires when PasswordInputEdt reports complete input. The password is sent only as its MD5
        // hash, together with the amount chosen in the amount dialog.
        etInput.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String content) {
                String personalId = M2CApplication.getUserId_2();
                String userName = M2CApplication.getUserBean().getUsername();
                RetrofitHelper.getNetWorkService().postWithdrawByMerchant(
                        M2CApplication.getToken(),
                        personalId,
                        userName,
                        withdrawAmount,
                        mCorrelationId,
                        String.valueOf(mGroupType),
                        EncryptUtils.toMD5(content, "UTF-8"))
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ReflectObserver<Integer>() {
                            @Override
                            protected void onSucc(Integer data) {
                                ToastUtil.show("申请成功");
                                passwordDialog.dismiss();
                                // Subtracts locally instead of reloading: "100.00" minus "30.5"
                                // formats to "69.50".
                                tradableAmount = mFormat.format(Double.valueOf(tradableAmount) - Double.parseDouble(withdrawAmount));
                                setIncomeText();
                            }

                            @Override
                            protected void onFail(String msg) {
                                passwordDialog.dismiss();
                                // Branches on the status of the response held by the observer, not
                                // on msg. 400 means the monthly limit is reached, 160801 a wrong
                                // password with options to reset it or retry, and 160802 too many
                                // attempts; anything else is toasted.
                                switch (getCommonBean().getStatus()) {
                                    case 400://NumOfWithdrawReachedMonthlyLimit
                                        DialogUtil.showConfirmDialog(IncomeActivity.this, "本月提现次数已用完", "我知道了", "", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.dismiss();
                                            }
                                        }, null);
                                        break;
                                    case 160801:
                                        DialogUtil.showConfirmDialog(IncomeActivity.this,
                                                "密码错误，请重试",
                                                "忘记密码", "重试", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        DialogUtil.dismiss();
                                                        // 跳转到设置模块
                                                        Intent intent = new Intent(IncomeActivity.this,
                                                                WithdrawPwdActivity.class);
                                                        intent.putExtra("modual_id", 14);
                                                        startActivity(intent);

                                                    }
                                                }, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        DialogUtil.dismiss();
                                                        // Retry opens a new password dialog for the same
                                                        // amount, so the user does not retype it.
                                                        showPasswordInputWindow(withdrawAmount);
                                                    }
                                                });
                                        break;

                                    case 160802:
                                        DialogUtil.showConfirmDialog(IncomeActivity.this,
                                                "错误次数已达到6次，请明天再试",
                                                "我知道了", "", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        DialogUtil.dismiss();
                                                    }
                                                }, null);
                                        break;

                                    default:
                                        ToastUtil.show(msg);
                                        break;
                                }

                            }
                        });
            }
        });
        // Touches outside do not close it, so it ends only through the back arrow, the dismiss
        // view or the request callbacks.
        passwordDialog.setCanceledOnTouchOutside(false);
        // Later openings use setContentView, because the shown dialog has already installed its
        // first layout.
        if (isFirstOpenPasswordDialog) {//只有第一次设置view
            isFirstOpenPasswordDialog = false;
            passwordDialog.setView(view);
        } else {
            passwordDialog.setContentView(view);
        }
        passwordDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's input bring up the soft keyboard. Focus
        // is then requested, and mHandler toggles the keyboard 100 ms later.
        if (passwordDialog.getWindow() != null) {
            passwordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            passwordDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            mHandler.sendEmptyMessageDelayed(InnerHandler.HANDLER_MESSAGE, 100);
        }
    }

    /**
     * 初始化输入提现金额的弹框
     */
    private void showWithdrawWindow() {
        if (withdrawDialog == null) {
            withdrawDialog = new AlertDialog.Builder(this).create();
        }
        final View view = View.inflate(this, R.layout.layout_withdraw_dialog, null);
        ImageView dismiss = view.findViewById(R.id.my_income_dialog_iv_dismiss);
        final EditText withdraw = view.findViewById(R.id.my_income_dialog_et_input);
        final TextView tvTips = view.findViewById(R.id.my_income_dialog_tips);
        TextView withdrawAmount = view.findViewById(R.id.my_income_dialog_tv_withdraw_amount);
        final Button submit = view.findViewById(R.id.my_income_btn_add);
        TextView tvAllWithdraw = view.findViewById(R.id.tv_all_withdraw);
        // Submit stays disabled until afterTextChanged sees an amount above zero.
        submit.setEnabled(false);

        withdrawAmount.setText("当前可提现金额" + tradableAmount + "元");

        withdraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input with more than two decimals, so "12.345" becomes "12.34". Each
                // setText here re-enters this watcher with the corrected text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        withdraw.setText(s);
                        withdraw.setSelection(s.length());
                    }
                }
                // A lone dot becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdraw.setText(s);
                    withdraw.setSelection(2);
                }

                // A leading zero may be followed only by a dot, so "05" is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdraw.setText(s.subSequence(0, 1));
                        withdraw.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input hides the over-balance tip left by an earlier submit.
                if (s.toString().length() < 1) {
                    tvTips.setVisibility(View.GONE);
                }
                // A lone dot is skipped because parseDouble cannot read it. Empty or zero input
                // such as "0." disables submit and shows the minimum toast only while the dialog
                // is showing, so clearing the field after dismiss shows no toast.
                if (!s.toString().equals(".")) {
                    if (s.toString().length() > 0 && Double.parseDouble(s.toString()) > 0) {
                        submit.setEnabled(true);
                    } else {
                        if (withdrawDialog.isShowing()) {
                            ToastUtil.show("每次提现需大于0元");
                        }
                        submit.setEnabled(false);
                    }
                }
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(withdraw.getWindowToken(), 0);
                    if (isWithdrawWindowBack) {
                        isWithdrawWindowBack = false;
                        inputMethodManager.hideSoftInputFromWindow(editTextPassword.getWindowToken(), 0);
                    }
                }
                withdrawDialog.dismiss();
                withdraw.setText("");
            }
        });
        // Fills in the full withdrawable balance, which passes through the same watcher and so
        // enables submit when the balance is above zero.
        tvAllWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw.setText(tradableAmount);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the parsed values, so 50.01 against "50.00" shows the tip and keeps the
                // dialog open.
                if (Double.parseDouble(withdraw.getText().toString()) > Double.valueOf(tradableAmount)) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("提现金额不能大于当前可提现金额");
                } else {
                    // Code 2 passes the amount to the password dialog before the field is cleared;
                    // clearing first would hand over an empty amount.
                    if (mGroupType == 2) {
                        showPasswordInputWindow(withdraw.getText().toString());
                        inputMethodManager.showSoftInput(withdraw, InputMethodManager.SHOW_FORCED);
                        withdrawDialog.dismiss();
                        withdraw.setText("");
                    } else {
                        // Other codes post the withdrawal at once without a password.
                        String personalId = M2CApplication.getUserId_2();
                        String userName = M2CApplication.getUserBean().getUsername();

                        RetrofitHelper.getNetWorkService().postWithdraw(
                                M2CApplication.getToken(),
                                personalId,
                                userName,
                                withdraw.getText().toString(),
                                mCorrelationId,
                                String.valueOf(mGroupType))
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ReflectObserver<Integer>() {
                                    @Override
                                    protected void onSucc(Integer data) {
                                        ToastUtil.show("申请成功");
                                        withdrawDialog.dismiss();
                                        // Reads the amount back from the field, which still holds
                                        // it because this branch never clears it and dismissing
                                        // keeps the text.
                                        tradableAmount = mFormat.format(Double.valueOf(tradableAmount) - Double.parseDouble(withdraw.getText().toString()));
                                        setIncomeText();
                                    }

                                    @Override
                                    protected void onFail(String msg) {
                                        ToastUtil.show(msg);
                                        withdrawDialog.dismiss();
                                    }
                                });
                    }
                }
            }
        });

        withdrawDialog.setCanceledOnTouchOutside(false);
        if (isFirstOpenWithdrawDialog) {
            isFirstOpenWithdrawDialog = false;
            withdrawDialog.setView(view);
        } else {
            withdrawDialog.setContentView(view);
        }
        withdrawDialog.show();
        if (withdrawDialog.getWindow() != null) {
            withdrawDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            withdrawDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            withdraw.setFocusableInTouchMode(true);
            withdraw.requestFocus();
            mHandler.sendEmptyMessageDelayed(InnerHandler.HANDLER_MESSAGE, 100);
        }
    }

    /**
     * 自媒商信息
     */
    private void getMediaInfo() {
        // Uses the user's media id directly, not mCorrelationId. Failures are ignored, so
        // cooperWay keeps its last value.
        RetrofitHelper.getNetWorkService().getMediaInfo(M2CApplication.getUserBean().getMediaId(), M2CApplication.getToken())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<MediaDetailBean>() {
                    @Override
                    protected void onSucc(MediaDetailBean data) {
                        if (data != null) {
                            cooperWay = data.getCooperWay();
                            // If the income response has not arrived yet, customizedTradableAmount
                            // is still "0.00", so mode 1 hides the block until requestDataForNet
                            // applies the rule again with the real amount. Only this path switches
                            // the tips to the rent text.
                            if (cooperWay == 1 && Double.valueOf(customizedTradableAmount) == 0) {
                                mLayoutLeaseMediaBlock.setVisibility(View.GONE);
                                mTvIncomeSettlement.setVisibility(View.VISIBLE);
                            } else {
                                mTips.setText(getResources().getString(R.string.my_incom_tips_media_rent));
                                mLayoutLeaseMediaBlock.setVisibility(View.VISIBLE);
                                mTvIncomeSettlement.setVisibility(View.GONE);

                                mTvUnpaidCount.setText(customizedTradableAmount);
                            }
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // 用户为分销商时，请求是否设置提现密码
        if (M2CApplication.getUserBean().getGroupType() == 4) {
            isUserSetWithdrawPwd();
        }
    }
}
