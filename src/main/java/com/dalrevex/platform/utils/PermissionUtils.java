/*
 * Checks runtime permissions against the Activity, requests only the ones still missing, and after
 * the request sorts the outcome into granted, denied with rationale, or denied without rationale.
 * getDeniedPermissions filters the input, checkMorePermissions classifies it,
 * checkAndRequestMorePermissions opens the system dialog, and the result handler runs the
 * classification again, so its callback reflects the state after the user answered.
 */
package com.dalrevex.platform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查与申请
 */
public class PermissionUtils {

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    private static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Activity.checkSelfPermission and requestPermissions are API 23 methods, so these
            // helpers rely on that level.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Keeps input order, and an empty input gives an empty array, which callers treat as all
        // granted.
        return denied.toArray(new String[0]);
    }

    /**
     * 全部已授权回调onHasPermission；否则被拒的权限中有需要说明的回调TurnedDown，没有的回调TurnedDownAndDontAsk
     */
    public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
            return;
        }
        for (String permission : denied) {
            // One denied permission with a rationale is enough to pass the whole denied array to
            // onUserHasAlreadyTurnedDown: with A denied once and B denied with don't-ask, the
            // callback gets both A and B.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                callBack.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    /**
     * 全部已授权回调onHasPermission，否则申请未授权的权限
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode, PermissionRequestSuccessCallBack callBack) {
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
        } else {
            // The answer arrives later in the Activity's onRequestPermissionsResult, so on this
            // path callBack is not called at all.
            activity.requestPermissions(denied, requestCode);
        }
    }

    /**
     * 申请结果：按申请后的授权状态分三种回调
     */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // The grant results from the dialog are not read; permission state is checked again, so
        // the callback matches what the system holds now.
        checkMorePermissions(activity, permissions, callBack);
    }
}
