/*
 * Loads one page of scene-marketing activities for the current dealer, running the request on an
 * IO thread and delivering the result to the view on the main thread. With no network it calls the
 * view's network-error callback and sends nothing. On failure it calls the general error callback;
 * success and failure both dismiss any progress dialog.
 */
package com.m2c2017.m2cmerchant.moudle.scene;

import android.content.Context;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class ScenePresenter implements SceneContract.IPresenter {
    private Context mContext;
    private SceneContract.IView mView;

    public ScenePresenter(Context mContext, SceneContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void getSceneList(String sceneName, String startDate, String endDate, String sceneNo, int type, String status, int pageNum, int pageSize) {
        if (!AndroidUtil.isNetWorkEnable(mContext)) {
            mView.loadOrderListNetError();
            return;
        }
        RetrofitHelper.getNetWorkService()
                .getSceneList(M2CApplication.getUserBean().getDealerId(), sceneName, startDate, endDate, type, status, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<SceneMarketingBean>>() {
                    @Override
                    protected void onSucc(List<SceneMarketingBean> data) {
                        DialogUtil.dismiss();
                        mView.updateList(data);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // No message is shown here; the view only stops its indicators and steps
                        // back its page.
                        mView.loadOrderListError();
                        DialogUtil.dismiss();
                    }
                });
    }
}
