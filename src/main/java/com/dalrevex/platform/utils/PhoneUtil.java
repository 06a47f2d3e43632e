/*
 * Reads the device identifier through the TelephonyManager fetched once in the constructor, and
 * returns an empty string instead of null when none is available or reading it is refused.
 */
package com.dalrevex.platform.utils;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalrevex.platform.log.UnionLog;

public class PhoneUtil {
    private final TelephonyManager telephonyManager;

    public PhoneUtil(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 设备号，系统拒绝时为空
     */
    public String getIMEI(Application application) {
        // A refused permission throws SecurityException; it is logged and turned into the empty
        // string rather than passed to the caller.
        try {
            String imei = telephonyManager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            UnionLog.i("无法读取设备号: " + e.getMessage());
            return "";
        }
    }
}
