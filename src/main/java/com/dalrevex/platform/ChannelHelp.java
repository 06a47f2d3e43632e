/*
 * Reads the Union_Skip_Splash manifest meta-data through SDKTools to decide whether the SDK splash
 * screen is skipped.
 */
package com.dalrevex.platform;

import android.content.Context;

import com.dalrevex.platform.utils.SDKTools;

public class ChannelHelp {

    /**
     * 渠道自带闪屏时，meta-data Union_Skip_Splash 设为 true，跳过SDK的开屏界面
     */
    public static boolean isSkipChannelSplash(Context context) {
        // The comparison is case-sensitive, and a missing entry gives false.
        return "true".equals(SDKTools.getMetaData(context, "Union_Skip_Splash"));
    }
}
