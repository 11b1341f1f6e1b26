/*
 * Fetches the three data sets for the deal analysis screen and passes each result to the view.
 * Each method shows a loading dialog on the context, calls the network service with the activity
 * id, range and current dealer id on the io scheduler, and handles the reply on the main thread.
 * Success hands the data to the view and closes the dialog, while failure only closes the dialog.
 * The context must be an Activity, because every method casts it to Activity.
 */
package com.m2c2017.m2cmerchant.moudle.scene.data_analysis.deal;

import android.app.Activity;
import android.content.Context;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.moudle.goods.GoodsBean;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DealAnalysisPresenter implements DealAnalysisContact.IPresenter {

    /**
     * Cast to Activity by every request to show the loading dialog; passing any other Context
     * throws ClassCastException.
     */
    private Context mContext;
    private DealAnalysisContact.IView mView;

    public DealAnalysisPresenter(Context context, DealAnalysisContact.IView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getSaleTop10(String sceneActId,String startTime,String endTime) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        RetrofitHelper.getNetWorkService()
                .getSaleTop10(sceneActId,startTime,endTime, M2CApplication.getUserBean().getDealerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<SaleMoneyBean>>() {
                    @Override
                    protected void onSucc(List<SaleMoneyBean> data) {
                        // Null or empty data is passed through as is; the view turns it into a
                        // single zeroed page.
                        mView.setSaleMoneyTop10(data);
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On failure the view keeps whatever the previous range displayed.
                        DialogUtil.dismiss();
                    }

                });
    }

    @Override
    public void getSceneActStatics(String sceneActId, String startTime, String endTime) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        RetrofitHelper.getNetWorkService()
                .getSceneActStatics(sceneActId,startTime,endTime, M2CApplication.getUserBean().getDealerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<PassengerPayTransfBean>() {
                    @Override
                    protected void onSucc(PassengerPayTransfBean data) {
                        // A null statistics object is skipped, so the funnel keeps its earlier
                        // values.
                        if (data!=null)
                            {
                            mView.setTransfData(data);
                        }
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String msg) {
                        DialogUtil.dismiss();
                    }

                });
    }

    @Override
    public void getSaleGoodsListTop10(String sceneActId, String startTime, String endTime) {
        DialogUtil.showLoadingDialog((Activity) mContext, true);
        RetrofitHelper.getNetWorkService()
                .getSaleGoodsTop10(sceneActId,startTime,endTime, M2CApplication.getUserBean().getDealerId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<GoodsBean>>() {
                    @Override
                    protected void onSucc(List<GoodsBean> data) {
                        // Null is passed through; the view then clears and hides the goods list.
                        mView.setSaleGoodsTop10(data);
                        DialogUtil.dismiss();
                    }

                    @Override
                    protected void onFail(String msg) {
                        DialogUtil.dismiss();
                    }

                });
    }
}
