/*
 * Fetches one page of the dealer's goods and reports back to the view. A missing connection goes
 * straight to loadGoodsListNetError, a failed call goes to loadGoodsListError, and a success goes
 * to updateList.
 */
package com.m2c2017.m2cmerchant.moudle.goods;

import android.content.Context;

import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.RetrofitHelper;
import com.m2c2017.m2cmerchant.network.observer.ReflectObserver;
import com.m2c2017.m2cmerchant.utils.AndroidUtil;
import com.m2c2017.m2cmerchant.utils.DialogUtil;
import com.m2c2017.m2cmerchant.utils.LogUtil;
import com.m2c2017.m2cmerchant.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class GoodsPresenter implements GoodsContract.IPresenter {
    private Context mContext;
    private GoodsContract.IView mView;

    public GoodsPresenter(Context context, GoodsContract.IView view ) {
        mContext = context;
        mView = view;
    }


    /**
     * The request runs on the io scheduler and its callbacks on the main thread, so the view is
     * touched only from the UI thread. isVisiable is only logged.
     */
    @Override
    public void loadGoodList(final boolean needRefresh, int status, int pageNum, int pageSize,boolean isVisiable) {
        if (!AndroidUtil.isNetWorkEnable(mContext)) {
            mView.loadGoodsListNetError();
            return;
        }
        LogUtil.e("isVisiable   "+isVisiable);

        RetrofitHelper.getNetWorkService()
                .getGoodsList(M2CApplication.getUserBean().getDealerId(), status, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReflectObserver<List<GoodsBean>>() {
                    @Override
                    public void onSucc(List<GoodsBean> goodsBeanList) {
                        DialogUtil.dismiss();
                        // A null body becomes an empty list, so updateList can addAll it and fall
                        // into its no-rows case.
                        if (goodsBeanList == null) {
                            goodsBeanList = new ArrayList<>();
                        }
                        // The last-page flag comes from the response wrapper, where 1 means true.
                        // needRefresh passes through unchanged to tell the view whether to replace
                        // or append.
                        mView.updateList(goodsBeanList, needRefresh, getCommonBean().getIsLastPage() == 1);
                    }

                    @Override
                    public void onFail(String msg) {
                        DialogUtil.dismiss();
                        ToastUtil.show(mContext, msg);
                        mView.loadGoodsListError();
                    }
                });
    }
}
