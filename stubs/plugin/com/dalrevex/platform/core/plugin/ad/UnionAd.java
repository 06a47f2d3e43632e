/*
 * Stand-in for the ad network plugin, which is not part of this SDK: it only logs what it was asked.
 */
package com.dalrevex.platform.core.plugin.ad;

import android.app.Application;

import com.dalrevex.platform.log.UnionLog;

public class UnionAd {
    private static UnionAd instance = null;

    public static UnionAd getInstance() {
        if (instance == null) {
            instance = new UnionAd();
        }
        return instance;
    }

    public void init(Application application) {
        UnionLog.i("UnionAd stand-in: init " + application.getPackageName());
    }
}
