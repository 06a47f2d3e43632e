/*
 * Bypasses Gson and passes the reply text to onSuccess unchanged.
 */
package com.dalrevex.platform.net.http.callback;

/**
 * 网络回调，应答原文
 */
public abstract class StringCallback extends JsonCallback<String> {

    @Override
    public String parse(String body) {
        return body;
    }
}
