/*
 * Holds two config values that are exposed only through getters; no setter or constructor assigns
 * them, so they are set only by a parser that writes fields directly.
 */
package com.dalrevex.platform.model;

import java.util.List;

/**
 * assets/union_config.json 的参数
 */
public class GamePackageConfig {
    /**
     * SDK服务端地址，以/结尾
     */
    private String unionServerUrl;
    /**
     * 开屏申请的权限，未配置时为null
     */
    private List<String> unionGameRequestPermissionList;

    /**
     * APIManager.post appends endpoint names straight onto this value.
     */
    public String getUnionServerUrl() {
        return unionServerUrl;
    }

    public List<String> getUnionGameRequestPermissionList() {
        return unionGameRequestPermissionList;
    }
}
