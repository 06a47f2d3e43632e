/*
 * Stand-in for the channel's own login plugin, which each channel build supplies and which is not
 * part of this SDK: it only logs what it was asked.
 */
package com.dalrevex.platform.core.plugin.user;

import com.dalrevex.platform.log.UnionLog;

public class UnionUser {
    private static UnionUser instance = null;

    public static UnionUser getInstance() {
        if (instance == null) {
            instance = new UnionUser();
        }
        return instance;
    }

    public void earlyInit() {
        UnionLog.i("UnionUser stand-in: earlyInit");
    }

    public void init() {
        UnionLog.i("UnionUser stand-in: init");
    }
}
