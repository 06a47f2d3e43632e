/*
 * Reports whether an exit request was confirmed or cancelled.
 */
package com.dalrevex.platform.core.itf;

public interface UnionSDKExitGameCallback {
    void exitSuc();

    void exitCancel();
}
