/*
 * Looks up layout and drawable resource ids by name through SDKRes.getResId, so a name that does
 * not exist yields 0 and not an exception.
 */
package com.dalrevex.platform.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return SDKRes.getResId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return SDKRes.getResId(context, name, "drawable");
    }
}
