/*
 * Reply filled by a JSON parser that holds a status code and a request identifier, both read-only.
 */
package com.dalrevex.platform.core.config;

/**
 * 上报应答
 */
public class InfoBean {
    private int code;
    private String requestId;

    public int getCode() {
        return code;
    }

    public String getRequestId() {
        return requestId;
    }
}
