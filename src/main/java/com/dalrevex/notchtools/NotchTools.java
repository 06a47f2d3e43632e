/*
 * Keeps one shared instance that stores the last Activity passed to fullScreenUseStatus along with
 * the navigation-bar choice, and hands both to NotchStatusBarUtils.setFullScreenWithSystemUi. Call
 * fullScreenUseStatus first: until it has stored an Activity, showNavigation only records the flag
 * for the next full-screen call.
 */
package com.dalrevex.notchtools;

import android.app.Activity;

import com.dalrevex.notchtools.helper.NotchStatusBarUtils;

/**
 * 刘海屏全屏工具
 */
public class NotchTools {
    /**
     * Created on first use by getFullScreenTools and shared by every caller, so activity and
     * showNavigation act as global state.
     */
    private static NotchTools fullScreenTools = null;
    private Activity activity;
    private boolean showNavigation = true;

    public static NotchTools getFullScreenTools() {
        if (fullScreenTools == null) {
            fullScreenTools = new NotchTools();
        }
        return fullScreenTools;
    }

    /**
     * 全屏并使用刘海区域，完成后执行callback（可为null）
     */
    public void fullScreenUseStatus(Activity activity, Runnable callback) {
        this.activity = activity;
        NotchStatusBarUtils.setFullScreenWithSystemUi(activity.getWindow(), showNavigation);
        if (callback != null) {
            callback.run();
        }
    }

    public void showNavigation(boolean show) {
        showNavigation = show;
        if (activity != null) {
            NotchStatusBarUtils.setFullScreenWithSystemUi(activity.getWindow(), show);
        }
    }
}
