/*
 * Shows one marketing scene's details for the current dealer and lets the user open lists of the
 * goods, media and merchants bound to it. initView finds every view and stores the activity as
 * mContext. loadData then reads the sceneId extra and, if extras exist, fetches the details over
 * the network service. The successful response goes to setDatas, which fills the texts. For each
 * non-empty bound list it also adds an arrow icon, builds the comma-joined number strings and
 * registers this activity as the row's click listener. onClick later reads sceneId, mediaNos and
 * merchantNos to open the matching list screen.
 */
package com.m2c2017.m2cmerchant.moudle.scene.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m2c2017.m2cmerchant.R;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.base.BaseToolBarActivity;
import com.m2c2017.m2cmerchant.moudle.scene.details.goods_list.SceneGoodsListActivity;
import com.m2c2017.m2cmerchant.moudle.scene.details.media_list.SceneMediaListActivity;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.DateTimeUtils;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.IntentUtils;
import com.m2c2017.m2cmerchant.utils.RxTextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 营销场景详情界面
 */
public class SceneMarketingDetailsActivity extends BaseToolBarActivity implements View.OnClickListener {
    private TextView mTvActivityName;
    private TextView mTvActivityValidTime;
    private TextView mTvActivityPlatform;
    private TextView mTvActivityStatus;
    private TextView mTvActivitySellersNum;
    private TextView mTvBindingGoodsNum;
    private TextView mTvBindingMedia;
    private TextView mTvBindingMerchant;
    private LinearLayout mLLBindingGoodsNum;
    private LinearLayout mLLBindingMedia;
    private LinearLayout mLLBindingMerchant;
    /**
     * Scene key read from the launching intent; it is passed to the details request and forwarded
     * unchanged to the goods list screen.
     */
    private String sceneId;
    /**
     * Set to this activity in initView; getSceneActivityDetails casts it to Activity for the
     * loading dialog, so that cast relies on initView having run first.
     */
    private Context mContext;
    /**
     * Comma-joined channel media numbers built by setDatas; it starts empty and stays empty when
     * the response has no media.
     */
    private String mediaNos = "";
    /**
     * Comma-joined numbers from the scene media list, shown in the merchant row and sent with
     * sceneRole 1.
     */
    private String merchantNos = "";

    @Override
    protected void initView() {
        super.initView();
        mContext = this;
        setLeftTitleIcon(R.mipmap.ico_back_white);
        setTitle(getResources().getString(R.string.scene_marketing_details));
        mTvActivityName = (TextView) findViewById(R.id.tv_activity_name);
        mTvActivityValidTime = (TextView) findViewById(R.id.tv_activity_validtime);
        mTvActivityPlatform = (TextView) findViewById(R.id.tv_plantform_type);
        mTvActivityStatus = (TextView) findViewById(R.id.tv_activity_status);
        mTvActivitySellersNum = (TextView) findViewById(R.id.tv_binding_promoters);
        mLLBindingGoodsNum = (LinearLayout) findViewById(R.id.ll_binding_goods);
        mLLBindingMedia = (LinearLayout) findViewById(R.id.ll_binding_media);
        mLLBindingMerchant = (LinearLayout) findViewById(R.id.ll_binding_merchant);
        mTvBindingGoodsNum = (TextView) findViewById(R.id.tv_binding_goods);
        mTvBindingMedia = (TextView) findViewById(R.id.tv_binding_media);
        mTvBindingMerchant = (TextView) findViewById(R.id.tv_binding_merchant);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_scene_marketing_details;
    }

    @Override
    protected void loadData() {
        // Without extras no request is made and the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            sceneId = getIntent().getExtras().getString("sceneId");
            getSceneActivityDetails();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is built per click; only rows given this listener in setDatas reach here,
        // and setDatas registers it only for non-empty lists.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_binding_goods:
                bundle.putString("sceneId", sceneId);
                IntentUtils.gotoActivity(mContext, SceneGoodsListActivity.class, bundle);
                break;

            case R.id.ll_binding_media:
                // Both list rows open the same screen under the key medianos and differ only in
                // sceneRole: 2 here with the channel media numbers, 1 below with the scene media
                // numbers.
                bundle.putString("medianos", mediaNos);
                bundle.putInt("sceneRole", 2); // 绑定的媒体
                IntentUtils.gotoActivity(mContext, SceneMediaListActivity.class, bundle);
                break;

            case R.id.ll_binding_merchant:
                bundle.putString("medianos", merchantNos);
                bundle.putInt("sceneRole", 1);
                IntentUtils.gotoActivity(mContext, SceneMediaListActivity.class, bundle);
                break;
        }
    }

    /**
     * 服务端获取营销场景详情信息
     */
    private void getSceneActivityDetails() {
        // The dealer id comes from the application's user bean. The request runs on the io
        // scheduler and the result is delivered on the main thread so setDatas can touch views.
        // The dialog is dismissed on both success and failure, and a failure leaves the fields
        // unfilled.
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        RetrofitHelper.getNetWorkService().getSceneDetails(sceneId, M2CApplication.getUserBean().getDealerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<SceneDetailsBean>() {
                    @Override
                    protected void onSucc(SceneDetailsBean sceneDetailsBean) {
                        setDatas(sceneDetailsBean);
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String s) {
                        DialogUtil.dismiss();
                    }
                });
    }

    /**
     * 初始化数据
     *
     * @param sceneDetailsBean
     */
    private void setDatas(SceneDetailsBean sceneDetailsBean) {
        // Fills every field from the response; it is called once per successful details request.
        mTvActivityName.setText(sceneDetailsBean.getSceneName());
        String timeStart = DateTimeUtils.stampToDate(sceneDetailsBean.getStartTime(), 2);
        // An end time of 0 means no end and shows 无限制, so the range reads as the formatted start
        // followed by ~无限制.
        String endTime = sceneDetailsBean.getEndTime() == 0l ? "无限制" : DateTimeUtils.stampToDate(sceneDetailsBean.getEndTime(), 2);
        mTvActivityValidTime.setText(timeStart + "~" + endTime);
        // Platform type 0 shows H5; any other value shows APP.
        mTvActivityPlatform.setText(sceneDetailsBean.getPlatformType() == 0 ? "H5" : "APP");
        // Status values outside 0 to 2 match no case and leave the status text as it was.
        switch (sceneDetailsBean.getSceneStatus()) {
            case 0:
                mTvActivityStatus.setText("未生效");
                break;
            case 1:
                mTvActivityStatus.setText("生效中");
                break;
            case 2:
                mTvActivityStatus.setText("已失效");
                break;
        }

        // A null list shows 0个; otherwise the size is shown, e.g. three goods ids give 3个. The
        // ternary yields either an int or the string "0", and both are concatenated as text.
        mTvBindingGoodsNum.setText((sceneDetailsBean.getGoodsIdList() != null ? sceneDetailsBean.getGoodsIdList().size() : "0") + "个");
        // The arrow icon and click listener are added only for a non-empty list; a null or empty
        // list clears the icon and leaves the row without this listener.
        if (sceneDetailsBean.getGoodsIdList() != null && sceneDetailsBean.getGoodsIdList().size() > 0) {
            RxTextUtils.setDrawable(mTvBindingGoodsNum, getResources().getDrawable(R.mipmap.ico_continue), 3);
            mLLBindingGoodsNum.setOnClickListener(this);
        } else {
            RxTextUtils.setDrawable(mTvBindingGoodsNum, null, 0);
        }

        mTvBindingMedia.setText((sceneDetailsBean.getChannelMediaNoList() != null ? sceneDetailsBean.getChannelMediaNoList().size() : "0") + "个");

        if (sceneDetailsBean.getChannelMediaNoList() != null && sceneDetailsBean.getChannelMediaNoList().size() > 0) {
            List<String> mediaNoList = sceneDetailsBean.getChannelMediaNoList();

            // Appends each number plus a comma, then drops the last comma, so [A, B] becomes
            // "A,B," and then "A,B". The list is non-empty here, so the substring end is never
            // negative.
            for (int i = 0; i < mediaNoList.size(); i++) {
                mediaNos = mediaNos + mediaNoList.get(i) + ",";
            }

            mediaNos = mediaNos.substring(0, mediaNos.length() - 1);
            RxTextUtils.setDrawable(mTvBindingMedia, getResources().getDrawable(R.mipmap.ico_continue), 3);
            mLLBindingMedia.setOnClickListener(this);

        } else {
            RxTextUtils.setDrawable(mTvBindingMedia, null, 0);
        }


        mTvBindingMerchant.setText((sceneDetailsBean.getSceneMediaNoList() != null ? sceneDetailsBean.getSceneMediaNoList().size() : "0") + "个");

        if (sceneDetailsBean.getSceneMediaNoList() != null && sceneDetailsBean.getSceneMediaNoList().size() > 0) {


            // The scene media numbers feed the merchant row and merchantNos, joined the same way
            // as the channel media numbers above.
            List<String> merchantNoList = sceneDetailsBean.getSceneMediaNoList();

            for (int i = 0; i < merchantNoList.size(); i++) {

                merchantNos = merchantNos + merchantNoList.get(i) + ",";

            }

            merchantNos = merchantNos.substring(0, merchantNos.length() - 1);
            mLLBindingMerchant.setOnClickListener(this);
            RxTextUtils.setDrawable(mTvBindingMerchant, getResources().getDrawable(R.mipmap.ico_continue), 3);
        } else {
            RxTextUtils.setDrawable(mTvBindingMerchant, null, 0);
        }

        // The promoter count comes from the salesman user id list size, with 0 for null; this row
        // gets no click action.
        mTvActivitySellersNum.setText((sceneDetailsBean.getSalesmanUserIdList() != null ? sceneDetailsBean.getSalesmanUserIdList().size() : "0") + "个");
    }
}
