/*
 * Shows the logged-in dealer's profile, loaded by the dealer id of the user held in
 * M2CApplication, and fills the merchant, address, contact and manager text views. The toolbar's
 * right icon opens SettingActivity. The activity registers with the default EventBus in initView
 * and unregisters in onDestroy. While it is registered, a LoginEvent of type 2, which
 * SettingActivity posts on logout, finishes this screen.
 */
package com.m2c2017.m2cmerchant.moudle.user;

import android.view.View;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.ToastUtil;
import com.m2c2017.m2cmerchant.utils.event.EventFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyProfileActivity extends BaseToolBarActivity {

    private TextView mTvAccountRole;
    private TextView mTvMerchants;
    private TextView mTvAddress;
    private TextView mTvContact;
    private TextView mTvManager;

    @Override
    protected void initView() {
        super.initView();
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.my_profile));

        setRightTitleIcon(R.mipmap.ico_set);
        setRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoActivity(MyProfileActivity.this, SettingActivity.class);
            }
        });
        mTvAccountRole = (TextView) findViewById(R.id.tv_account_role);
        mTvMerchants = (TextView) findViewById(R.id.tv_merchants);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvContact = (TextView) findViewById(R.id.tv_contact);
        mTvManager = (TextView) findViewById(R.id.tv_manager);

        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        getUserInfo();
    }

    private void getUserInfo() {
        // M2CApplication.getUserBean() must be non-null here; SettingActivity sets it to null on
        // logout, and dereferencing null would throw.
        RetrofitHelper.getNetWorkService()
                .getDealerInfo(M2CApplication.getUserBean().getDealerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<ProfileBean>() {
                    @Override
                    public void onSucc(ProfileBean result) {
                        mTvMerchants.setText(result.getDealerName());
                        mTvAddress.setText(result.getAddress());
                        // Name and phone are joined with a single space; a null field shows up as
                        // the text "null" through string concatenation.
                        mTvContact.setText(result.getSellerName() + " " + result.getSellerPhone());
                        mTvManager.setText(result.getUserName() + " " + result.getUserPhone());
                        DialogUtil.dismiss();
                    }

                    @Override
                    public void onFail(String e) {
                        // On failure the error text is shown as a toast, and the fields keep their
                        // layout defaults.
                        ToastUtil.show(e);
                        DialogUtil.dismiss();
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(EventFactory.LoginEvent event) {
        // Type 2 is the value posted on logout; any other type leaves this screen open.
        if (event.getType() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_profile;
    }
}
