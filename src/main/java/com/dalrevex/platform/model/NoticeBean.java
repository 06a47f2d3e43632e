/*
 * Holds read-only title and content text, each null when the reply leaves it out.
 */
package com.dalrevex.platform.model;

/**
 * 服务端下发的公告，初始化、登录和下单应答共用
 */
public class NoticeBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
