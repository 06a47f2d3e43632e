/*
 * Stand-in for the OAID provider plugin, which is not part of this SDK: it reads the device id with
 * PhoneUtil, keeps the OAID flag and logs what it was asked; no OAID is requested.
 */
package com.dalrevex.platform.core.plugin.oaid;

import android.app.Application;

import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.utils.PhoneUtil;

public class UnionDeviceId {
    private static UnionDeviceId instance = null;
    private static boolean supportedRequestOAID = false;

    public static UnionDeviceId getInstance() {
        if (instance == null) {
            instance = new UnionDeviceId();
        }
        return instance;
    }

    public static void setSupportedRequestOAID(boolean isInit) {
        supportedRequestOAID = isInit;
    }

    public void init(Application application) {
        String deviceId = new PhoneUtil(application).getIMEI(application);
        UnionLog.i("UnionDeviceId stand-in: init, deviceId=" + deviceId + ", requestOAID=" + supportedRequestOAID);
    }
}
