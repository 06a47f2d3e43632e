/*
 * Builds and shows an AlertDialog that can be left only through its buttons. The positive button
 * runs ok, and the optional negative button runs cancel.
 */
package com.dalrevex.platform.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 必须由玩家作答的提示框
 */
public class UnionAlertDialog {

    /**
     * @param showCancel 是否显示取消按钮
     * @param button     确认按钮文字，为空时显示"确定"
     */
    public static void showDialog(Activity activity, boolean showCancel, String title, String message, String button, final Runnable ok, final Runnable cancel) {
        // setCancelable(false) blocks the back key and taps outside the dialog, so one of the
        // runnables always runs when the player leaves it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(TextUtils.isEmpty(button) ? "确定" : button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ok.run();
                    }
                });
        // The cancel runnable is reachable only through this button, so when showCancel is false a
        // caller may pass null for it.
        if (showCancel) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel.run();
                }
            });
        }
        builder.show();
    }
}
