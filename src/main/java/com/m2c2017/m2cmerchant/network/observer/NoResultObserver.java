package com.m2c2017.m2cmerchant.network.observer;

/**
 * Observer of an API answer whose content is not needed: success status gives onSucc(message),
 * other status onFail(message), a transport failure onFail("当前网络不佳，请稍后重试").
 */
public abstract class NoResultObserver extends ReflectObserver<Object> {

    @Override
    protected final void onSucc(Object data) {
        onSucc(getCommonBean().getMessage());
    }

    protected abstract void onSucc(String msg);
}
