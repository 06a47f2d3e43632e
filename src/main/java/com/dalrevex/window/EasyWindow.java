/*
 * Builder for a temporary view added directly to an Activity's WindowManager, above the activity's
 * content. with creates the builder, setContentView inflates the layout, and the other setters
 * adjust it. show adds the view, then posts its removal to the main looper after duration
 * milliseconds. setContentView must come before setText and show, since both use contentView.
 */
package com.dalrevex.window;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 悬浮在Activity窗口上的提示，到时自动移除
 */
public class EasyWindow {
    private final Activity activity;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    /**
     * Delay in milliseconds before the view is removed. If it is left at 0, the removal runs on
     * the next turn of the main looper.
     */
    private int duration;

    private EasyWindow(Activity activity) {
        this.activity = activity;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The view is neither focusable nor touchable, so it never takes key or touch input from
        // the activity window beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public static EasyWindow with(Activity activity) {
        return new EasyWindow(activity);
    }

    public EasyWindow setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public EasyWindow setContentView(int layoutId) {
        contentView = activity.getLayoutInflater().inflate(layoutId, null);
        return this;
    }

    public EasyWindow setAnimStyle(int styleId) {
        params.windowAnimations = styleId;
        return this;
    }

    public EasyWindow setText(int viewId, CharSequence text) {
        ((TextView) contentView.findViewById(viewId)).setText(text);
        return this;
    }

    public void show() {
        final WindowManager windowManager = activity.getWindowManager();
        windowManager.addView(contentView, params);
        // The removal is posted to the main looper because views on a window must be removed on
        // the thread that added them.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                windowManager.removeView(contentView);
            }
        }, duration);
    }
}
