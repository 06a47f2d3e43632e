/*
 * Signals successful initialization and offers no failure notification.
 */
package com.dalrevex.platform.core.itf;

public interface UnionSDKInitCallback {
    void initSuc();
}
