/*
 * Keeps at most one blocking progress dialog in a static field. showLoading first dismisses any
 * previous dialog, then shows a new one that cannot be cancelled. stopLoading dismisses the dialog
 * and clears the field, so calling it when nothing is showing does nothing.
 */
package com.dalrevex.platform.view.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时的加载框
 */
public class UnionLoader {
    private static ProgressDialog progressDialog;

    public static void showLoading(Activity activity) {
        stopLoading();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stopLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
