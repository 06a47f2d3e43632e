/*
 * Stand-in for the analytics service plugin, which is not part of this SDK: it only logs what it was
 * asked.
 */
package com.dalrevex.platform.core.plugin.analytics;

import android.app.Activity;

import com.dalrevex.platform.log.UnionLog;

public class UnionAnalytics {
    private static UnionAnalytics instance = null;

    public static UnionAnalytics getInstance() {
        if (instance == null) {
            instance = new UnionAnalytics();
        }
        return instance;
    }

    public void init(Activity activity) {
        UnionLog.i("UnionAnalytics stand-in: init " + activity.getLocalClassName());
    }
}
