/*
 * Resolves a resource id from its name and type in the app's own package via
 * Resources.getIdentifier.
 */
package com.dalrevex.platform.utils;

import android.content.Context;

public class SDKRes {

    /**
     * 按名称取应用包内的资源ID，不存在时为0
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
