/*
 * Its single method receives the UnionPurchaseParams after the server reply fields have been
 * written into it.
 */
package com.dalrevex.platform.core.plugin.purchase;

/**
 * 下单成功后由渠道拉起支付
 */
public interface UnionPurchaseOrderCallback {
    void order(UnionPurchaseParams params);
}
