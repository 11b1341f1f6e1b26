/*
 * Fetches paged order and after-sales lists for the current dealer, running each request on an IO
 * thread and handing the result to the view on the main thread. Both loaders first check
 * connectivity and, when offline, report a network error to the view without calling the service.
 * Results from both go to the one updateList method, with the list slot that call does not fill
 * passed as null, plus the refresh flag and whether the server marked the page as the last.
 * Failures show the server message as a toast and dismiss the shared progress dialog.
 */
package com.m2c2017.m2cmerchant.moudle.order;

import android.content.Context;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class OrderPresenter implements OrderContract.IPresenter {

    private Context mContext;
    private OrderContract.IView mView;

    public OrderPresenter(Context mContext, OrderContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void loadOrderList(final boolean needRefresh, int page, int pageSize) {
        if (!AndroidUtil.isNetWorkEnable(mContext)) {
            mView.loadOrderListNetError();
            return;
        }
        RetrofitHelper.getNetWorkService().getOrderList(M2CApplication.getUserId_2(),
                M2CApplication.getUserBean().getDealerId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<OrderBean>>() {
                    @Override
                    public void onSucc(List<OrderBean> data) {
                        // An isLastPage value of 1 marks the last page and any other value lets
                        // the view keep paging; the after-sales slot is null because this call
                        // loads only orders.
                        mView.updateList(data, null, needRefresh , (getCommonBean().getIsLastPage() == 1));
                        // Dismissing here and in onFail closes any progress dialog whichever way
                        // the request ends.
                        DialogUtil.dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(mContext, msg);
                        DialogUtil.dismiss();
                        mView.loadOrderListError();
                    }
                });
    }

    @Override
    public void loadAfterSaleOrderList(final boolean needRefresh, int page, int pageSize) {
        if (!AndroidUtil.isNetWorkEnable(mContext)) {
            mView.loadOrderListNetError();
            return;
        }

        RetrofitHelper.getNetWorkService().getSaleAfterList(M2CApplication.getUserId_2(),
                M2CApplication.getUserBean().getDealerId(), page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<AfterSaleBean>>() {
                    @Override
                    public void onSucc(List<AfterSaleBean> data) {
                        // The order slot is null here, so the view receives only the after-sales
                        // rows.
                        mView.updateList(null, data, needRefresh, (getCommonBean().getIsLastPage() == 1));
                        DialogUtil.dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.show(mContext, msg);
                        mView.loadOrderListError();
                        DialogUtil.dismiss();
                    }
                });
    }
}
