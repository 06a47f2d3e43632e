/*
 * Lazily created singleton that shows two kinds of dialogs over a given Activity. The first is a
 * notice that must be acknowledged through UnionAlertDialog before a continuation runs. The second
 * is a full-screen page that loads a URL in a WebView under a title bar with a close button. The
 * manager keeps no state beyond its instance, so each call works only from its arguments.
 */
package com.dalrevex.platform.view.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.model.NoticeBean;
import com.dalrevex.platform.utils.UnionAlertDialog;

public class UnionDialogManager {
    private static UnionDialogManager instance = null;

    /**
     * The instance is built on the first call and reused on every later one.
     */
    public static UnionDialogManager getInstance() {
        if (instance == null) {
            instance = new UnionDialogManager();
        }
        return instance;
    }

    /**
     * 公告弹窗，玩家关闭后执行runnable
     *
     * @param type 1-初始化，2-登录，3-支付
     */
    public void showNoticDialog(Activity activity, NoticeBean notice, int type, Runnable runnable) {
        UnionLog.i("公告类型: " + type);
        // Because showCancel is false, the null cancel runnable is never reached. The "我知道了"
        // button is the only way out, and it then runs runnable. The type is only logged.
        UnionAlertDialog.showDialog(activity, false, notice.getTitle(), notice.getContent(), "我知道了", runnable, null);
    }

    /**
     * 网页弹窗：标题、关闭按钮和WebView
     */
    public void showWebDialog(Activity activity, String url, String title) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17);
        titleView.setPadding(24, 0, 0, 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 lets the title take whatever width the close button leaves
        // over.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bar.addView(close);
        root.addView(bar);
        WebView webView = new WebView(activity);
        // With a plain WebViewClient set, links are loaded inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // A height of 0 with weight 1 makes the WebView fill all the space below the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(root);
        dialog.show();
    }
}
