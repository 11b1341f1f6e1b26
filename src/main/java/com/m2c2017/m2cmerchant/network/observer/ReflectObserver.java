package com.m2c2017.m2cmerchant.network.observer;

import com.google.gson.JsonElement;
import com.m2c2017.m2cmerchant.application.M2CApplication;
import com.m2c2017.m2cmerchant.network.respBean.ResponseCommonBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an API answer whose content is turned into T (the type argument of the anonymous
 * subclass, e.g. List&lt;GoodsBean&gt;). Success status: onSucc(content, null when absent);
 * other status: onFail(message); transport failure: onFail(NET_ERROR). getCommonBean() is
 * available in both callbacks.
 */
public abstract class ReflectObserver<T> implements Observer<ResponseCommonBean> {
    private static final String NET_ERROR = "当前网络不佳，请稍后重试";
    private static final String DATA_ERROR = "数据异常，请稍后重试";
    private static final int STATUS_NET_ERROR = -1;

    private ResponseCommonBean mCommonBean;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseCommonBean bean) {
        mCommonBean = bean;
        if (bean.getStatus() != ResponseCommonBean.SUCCESS) {
            onFail(bean.getMessage());
            return;
        }
        T data;
        try {
            data = parse(bean.getContent());
        } catch (RuntimeException e) {
            onFail(DATA_ERROR);
            return;
        }
        onSucc(data);
    }

    @Override
    public void onError(Throwable e) {
        mCommonBean = new ResponseCommonBean(STATUS_NET_ERROR, NET_ERROR);
        onFail(NET_ERROR);
    }

    @Override
    public void onComplete() {
    }

    public ResponseCommonBean getCommonBean() {
        return mCommonBean;
    }

    /** The session token of the answer (envelope "token"). */
    public String getToken() {
        return mCommonBean == null ? null : mCommonBean.getToken();
    }

    private T parse(JsonElement content) {
        if (content == null || content.isJsonNull()) {
            return null;
        }
        Type type = Object.class;
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return M2CApplication.getGson().fromJson(content, type);
    }

    protected abstract void onSucc(T data);

    protected abstract void onFail(String msg);
}
