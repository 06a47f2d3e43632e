/*
 * Stand-in for the channel's billing plugin, which is not part of this SDK: it only logs what it was
 * asked. Nothing is ever paid through it.
 */
package com.dalrevex.platform.core.plugin.purchase;

import com.dalrevex.platform.log.UnionLog;

public class UnionPurchase {
    private static UnionPurchase instance = null;

    public static UnionPurchase getInstance() {
        if (instance == null) {
            instance = new UnionPurchase();
        }
        return instance;
    }

    public void init() {
        UnionLog.i("UnionPurchase stand-in: init");
    }
}
