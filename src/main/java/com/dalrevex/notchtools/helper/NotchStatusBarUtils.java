/*
 * Switches a window to sticky immersive full screen, can also hide the navigation bar, and on
 * newer Android lets content extend into the display cutout along the short edges.
 */
package com.dalrevex.notchtools.helper;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NotchStatusBarUtils {

    /**
     * 全屏并延伸到刘海区域
     *
     * @param showNavigation false时隐藏导航栏
     */
    public static void setFullScreenWithSystemUi(Window window, boolean showNavigation) {
        // These base flags always hide the status bar and lay content out behind it, and
        // IMMERSIVE_STICKY makes bars that are swiped in hide again on their own.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!showNavigation) {
            option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(option);
        // layoutInDisplayCutoutMode exists from API 28, and the changed params take effect only
        // after they are passed back through setAttributes.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }
}
