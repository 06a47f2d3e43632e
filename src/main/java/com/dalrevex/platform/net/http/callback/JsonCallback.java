/*
 * Base class for network callbacks whose parse uses Gson to turn the reply text into the
 * subclass's type argument.
 */
package com.dalrevex.platform.net.http.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

/**
 * 网络回调，应答解析为子类的泛型类型T
 */
public abstract class JsonCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception e);

    public T parse(String body) {
        // T is read from the direct superclass, so the subclass must extend JsonCallback with a
        // concrete type such as InitModel; a raw subclass throws ClassCastException here.
        return new Gson().fromJson(body, ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }
}
