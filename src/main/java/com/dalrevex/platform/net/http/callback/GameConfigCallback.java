/*
 * Receives the parsed GameConfig and offers no failure method.
 */
package com.dalrevex.platform.net.http.callback;

import com.dalrevex.platform.model.GameConfig;

public interface GameConfigCallback {
    void onSuccess(GameConfig config);
}
