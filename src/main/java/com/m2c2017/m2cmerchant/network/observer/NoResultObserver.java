package com.m2c2017.m2cmerchant.network.observer;

import com.m2c2017.m2cmerchant.network.respBean.ResponseCommonBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API answer whose content is not needed: success status gives onSucc(message),
 * other status onFail(message), a transport failure onFail("当前网络不佳，请稍后重试").
 */
public abstract class NoResultObserver implements Observer<ResponseCommonBean> {
    private ResponseCommonBean mCommonBean;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseCommonBean bean) {
        mCommonBean = bean;
        if (bean.getStatus() == ResponseCommonBean.SUCCESS) {
            onSucc(bean.getMessage());
        } else {
            onFail(bean.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        mCommonBean = new ResponseCommonBean(ReflectObserver.STATUS_NET_ERROR, ReflectObserver.NET_ERROR);
        onFail(ReflectObserver.NET_ERROR);
    }

    @Override
    public void onComplete() {
    }

    public ResponseCommonBean getCommonBean() {
        return mCommonBean;
    }

    protected abstract void onSucc(String msg);

    protected abstract void onFail(String msg);
}
