/*
 * Carries login, logout, account switch, purchase and general coded results from the SDK to the
 * game.
 */
package com.dalrevex.platform.core.itf;

import com.dalrevex.platform.verify.UnionToken;

/**
 * 游戏实现的SDK回调
 */
public interface UnionSDKListener {
    void onAuthResult(UnionToken token);

    void onResult(int code, String msg);

    void onLogout();

    void onPurchaseResult(int code, String msg);

    void onSwitchAccount();
}
