/*
 * Its single success callback carries the UnionToken, and there is no failure method.
 */
package com.dalrevex.platform.imlp.user;

import com.dalrevex.platform.verify.UnionToken;

public interface LoginStatus {
    void onSuccess(UnionToken token);
}
