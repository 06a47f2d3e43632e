/*
 * Acts as a single shared hub between the game and the channel layer. It loads the packaged
 * union_config.json, starts the device-id, crash, user, ad and purchase plugins, and calls the
 * server init. It then drives login, order creation and event reporting through APIManager, and
 * reports outcomes to one UnionSDKListener as numeric result codes. State lives on the one
 * instance: the current Activity used for dialogs, loaders and toasts, the init response, and the
 * UnionToken that login fills in and that payment and reporting require. Host Activity lifecycle
 * calls are passed on to each registered ActivityProxyImlp in registration order.
 */
package com.dalrevex.platform.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.dalrevex.platform.api.APIManager;
import com.dalrevex.platform.core.config.InfoBean;
import com.dalrevex.platform.core.itf.UnionSDKExitGameCallback;
import com.dalrevex.platform.core.itf.UnionSDKInitCallback;
import com.dalrevex.platform.core.itf.UnionSDKListener;
import com.dalrevex.platform.core.plugin.ad.UnionAd;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalytics;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.oaid.UnionDeviceId;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchase;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseOrderCallback;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.core.plugin.user.UnionUser;
import com.dalrevex.platform.crash.UnionCrashHandler;
import com.dalrevex.platform.crash.crashutils.GsonUtil;
import com.dalrevex.platform.crash.crashutils.SharePreUtil;
import com.dalrevex.platform.imlp.user.LoginStatus;
import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.model.GameConfig;
import com.dalrevex.platform.model.GameCustomFunctionConfig;
import com.dalrevex.platform.model.GamePackageConfig;
import com.dalrevex.platform.model.InitModel;
import com.dalrevex.platform.model.LoginModel;
import com.dalrevex.platform.model.PayOrderModel;
import com.dalrevex.platform.net.http.callback.GameConfigCallback;
import com.dalrevex.platform.net.http.callback.JsonCallback;
import com.dalrevex.platform.net.http.callback.StringCallback;
import com.dalrevex.platform.utils.SDKRes;
import com.dalrevex.platform.utils.SDKTools;
import com.dalrevex.platform.utils.UnionAlertDialog;
import com.dalrevex.platform.verify.UnionToken;
import com.dalrevex.platform.view.ui.UnionDialogManager;
import com.dalrevex.platform.view.ui.UnionLoader;
import com.dalrevex.window.EasyWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UnionChannelSDK {
    /**
     * Created lazily by getInstance; the callbacks in this class reach shared state through this
     * one object.
     */
    private static UnionChannelSDK instance = null;
    /**
     * Context for dialogs, loaders, toasts and exit. preInit, initialization, setActivity and
     * commPolicy all assign it, so whichever of them ran last wins.
     */
    private Activity mActivity;
    /**
     * Bound to the main Looper when the object is built, so posted Runnables run on the UI thread
     * whatever thread posts them.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Static so it can be registered before the singleton exists; it must be set before the init
     * request returns, or initSuc is not delivered.
     */
    private static UnionSDKInitCallback unionSDKInitCallback;
    /**
     * Null until loginCallback stores a filled token, and null again after onLogout; isLogin,
     * onPayOrder and report all check it.
     */
    private UnionToken unionToken = null;
    /**
     * Single listener: each setSDKListener call replaces the previous one, and every listener
     * callback is skipped while this is null.
     */
    private UnionSDKListener listeners;
    /**
     * Each forwarded lifecycle call reaches the proxies in the order they were registered; a proxy
     * registered twice is called twice.
     */
    private List<ActivityProxyImlp> activityCallbacks = new ArrayList<>();
    /**
     * Holds the parsed asset config; after a failed parse it is an empty GamePackageConfig rather
     * than null.
     */
    private GamePackageConfig config;//参数配置文件
    private ProgressDialog progressDialog;
    private UnionAnalyticsParams unionAnalyticsParams;//埋点数据
    /**
     * Last report status message, shared by all report callbacks and used only for logging.
     */
    String des = "";
    /**
     * Only onLogout assigns it, so once true it stays true for the life of the process.
     */
    private boolean isLogout = false;//超级切换账号判断
    /**
     * Empty until the private setter runs.
     */
    private String initExt = "";//对应init.ext

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static UnionChannelSDK getInstance() {
        if (instance == null) {
            instance = new UnionChannelSDK();
        }
        return instance;
    }

    public void collect(Map<String, Object> greq) {
    }
    /**
     * 敏感申请提前条件
     */
    public void preInit(Activity mActivity) {
        // The Activity is stored before the user plugin's early setup runs, so getActivity already
        // returns it during that call.
        setActivity(mActivity);
        UnionUser.getInstance().earlyInit();
    }

    /**
     * 初始化方法
     *
     * @param activity 当前Activity
     */
    public void initialization(Activity activity) {
        //获取当前显示Activity
        this.mActivity = activity;
        //初始化OAID和IMEI
        UnionDeviceId.getInstance().init(activity.getApplication());
        //APP自定义闪退日志上报
        CrashReport.initCrashReport(activity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        //获取配置文件
        getSDKConfig(activity);
        //初始化SDK用户控制类
        UnionUser.getInstance().init();
        //初始化广告类
        UnionAd.getInstance().init(activity.getApplication());
        //初始化内购类
        UnionPurchase.getInstance().init();
        //初始化SDK
        unionSDKInit();
    }

    /**
     * 获取SDK配置参数
     */
    public GamePackageConfig getSDKConfig(Context context) {
        // Starts from an empty config so that a missing or malformed union_config.json leaves a
        // non-null object and a long toast, not an exception.
        config = new GamePackageConfig();
        try {
            // Reads the asset text and maps it with Gson; if either step throws, the assignment is
            // skipped and the empty default from the line above is returned.
            config = GsonUtil.GsonToBean(SDKTools.getAssetConfigs(context, "union_config.json"), GamePackageConfig.class);
        } catch (Exception e) {
            Toast.makeText(context, "参数文件不合法或者未配置", Toast.LENGTH_LONG).show();
        }
        return config;
    }

    public String getMetaData(Context context, String metadata) {
        return SDKTools.getMetaData(context, metadata);
    }
    /**
     * Uses the stored Activity as context, so setActivity or initialization must have run first.
     */
    public String getMetaData(String metadata) {
        return SDKTools.getMetaData(getActivity(), metadata);
    }
    /**
     * Returns what the last getSDKConfig call stored, or null if it has never run.
     */
    public GamePackageConfig getConfig() {
        return config;
    }


    private void setInitExt(String ext) {
        initExt = ext;
    }

    /**
     * Empty string until setInitExt is called.
     */
    public String getInitExt() {
        return initExt;
    }

    /**
     * 初始化接口，失败时提示退出游戏
     */
    private void unionSDKInit() {
        // The init request body starts as an empty map.
        Map<String, Object> greq = new HashMap<String, Object>();
        APIManager.getInstance().init(greq, new JsonCallback<InitModel>() {
            @Override
            public void onSuccess(InitModel result) {
                // Only code 200 counts as success. The response is kept in initModel because
                // loginCallback later copies its gres fields into each login token.
                if (result.getCode() == 200) {
                    initModel = result;
                    UnionLog.i("初始化成功");
                    initConfig(result);
                } else {
                    UnionLog.i("初始化失败");
                    // Reports result code 2, then shows a dialog whose first action exits through
                    // toExit and whose second action does nothing.
                    onResult(2, "初始化错误 请检查您的参数");
                    UnionAlertDialog.showDialog(getActivity(), false, "温馨提示", "游戏启动失败,请检查你的网络稍后再试", "退出游戏", new Runnable() {
                        @Override
                        public void run() {
                            toExit();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network or parse failure is handled like a non-200 code: result 2 plus the
                // same exit dialog.
                e.printStackTrace();
                UnionLog.i("初始化失败");
                onResult(2, "初始化错误 请检查您的参数");
                UnionAlertDialog.showDialog(getActivity(), false, "温馨提示", "游戏启动失败,请检查你的网络稍后再试", "退出游戏", new Runnable() {
                    @Override
                    public void run() {
                        toExit();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Response from the last successful init; stays null if init failed or has not returned yet.
     */
    InitModel initModel;

    /**
     * 初始化相关的配置
     *
     * @param result
     */
    private void initConfig(final InitModel result) {
        // A notice with non-empty content defers the success path: the game URL result and initSuc
        // fire only after the notice dialog's Runnable runs. Without a notice they fire at once.
        if (result.getData().getNotice()!=null&&result.getData().getNotice().getContent().length() > 0) {
            UnionDialogManager.getInstance().showNoticDialog(getActivity(), result.getData().getNotice(), 1, new Runnable() {
                @Override
                public void run() {
                    UnionLog.i("UnionDialogManager");
                    // Result 41 carries the game URL as its message and is sent only when the URL
                    // is non-empty.
                    if (!TextUtils.isEmpty(result.getData().getApp().getGameUrl())) {
                        onResult(41, result.getData().getApp().getGameUrl());
                    }
                    //最后回调，初始化成功
                    if (unionSDKInitCallback != null) {
                        UnionLog.i("超级SDK:初始化成功");
                        unionSDKInitCallback.initSuc();
                    }
                }
            });
        } else {
            // Same order as the notice branch: the URL result first, then initSuc.
            if (!TextUtils.isEmpty(result.getData().getApp().getGameUrl())) {
                onResult(41, result.getData().getApp().getGameUrl());
            }
            //最后回调，初始化成功
            if (unionSDKInitCallback != null) {
                UnionLog.i("超级SDK:初始化成功");
                unionSDKInitCallback.initSuc();
            }
        }
        // Runs as soon as the dialog is shown, not after it closes, so when a notice is pending
        // analytics starts before initSuc.
        UnionAnalytics.getInstance().init(getActivity());
    }

    /**
     * 扩展接口:子渠道号
     *
     * @return
     */
    public int getSubChannel() {
        return 0;
    }

    /**
     * 扩展：是否为自增用户
     *
     * @return
     */
    public boolean isAuto() {
        return false;
    }

    /**
     * 设置Activity为核心，包含SDK的所有操作
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public static void setUnionInitCallback(UnionSDKInitCallback unionCallback) {
        unionSDKInitCallback = unionCallback;
    }

    //可提供给游戏调用的获取接口组
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the params stored by the last report call, including calls that returned early
     * because no user was logged in.
     */
    public UnionAnalyticsParams getYZXAnalyticsParams() {
        return unionAnalyticsParams;
    }

    public void setYZXAnalyticsParams(UnionAnalyticsParams unionAnalyticsParams) {
        this.unionAnalyticsParams = unionAnalyticsParams;
    }

    /**
     * Replaces the stored token directly, without going through loginCallback; isLogin then
     * depends only on this token's openId.
     */
    public void setUnionTK(UnionToken token) {
        this.unionToken = token;
    }

    public UnionToken getUnionTK() {
        return unionToken;
    }

    /**
     * Both channel getters read the cres bean of the stored token, so they need a completed login;
     * after onLogout the token is null.
     */
    public String getChannelOpenId() {
        return unionToken.getCresBean().getChannelOpenId();
    }

    public String getChannelToken() {
        return unionToken.getCresBean().getChannelToken();
    }

    public String getPayPrivateKey() {
        return "";
    }

    public void setSDKListener(UnionSDKListener listener) {
        listeners = listener;
        UnionLog.i("设置接口回调");
    }

    /**
     * 登陆成功接口回调
     */
    private void onAuthResult(UnionToken unionToken) {
        if (listeners != null) {
            listeners.onAuthResult(unionToken);
        }
    }

    /**
     * 全局结果回调
     */
    private void onResult(int code) {
        // Shorthand that sends an empty message.
        onResult(code, "");
    }

    /**
     * 全局结果回调
     */
    public void onResult(int code, String message) {
        // All numeric result codes pass through here; with no listener set they are dropped, not
        // queued.
        if (listeners != null) {
            listeners.onResult(code, message);
        }
    }

    /**
     * 设置是否请求OAID
     * @param isInit
     */
    public static void setSupportedRequestOAID(boolean isInit){
        // Static pass-through, so the OAID setting can be given without first getting the
        // singleton.
        UnionDeviceId.setSupportedRequestOAID(isInit);
    }

    /**
     * Fixed-code helpers: onInitSuccess sends 1, onInitFai 2 and onLoginFai 5.
     */
    public void onInitSuccess() {
        onResult(1);
    }

    public void onInitFai() {
        onResult(2);
    }

    public void onLoginFai() {
        onResult(5);
    }

    /**
     * Sends no channel parameters; the three-argument form replaces the null with an empty map.
     */
    public void onPayOrder(UnionPurchaseParams params, UnionPurchaseOrderCallback callback) {
        onPayOrder(params, null, callback);
    }

    public void onPayOrder(final UnionPurchaseParams payParams, Map<String, Object> creq, final UnionPurchaseOrderCallback callback) {
        if (creq == null) {
            creq = new HashMap<String, Object>();
        }

        final Map<String, Object> finalGreq = new HashMap<String, Object>();
        Map<String, Object> payParam = new WeakHashMap<String, Object>();

        // Without a stored token that has a non-empty openId, the order is dropped after a log
        // line, and neither the callback nor the listener hears about it.
        if (getUnionTK() == null || TextUtils.isEmpty(getUnionTK().getOpenId())) {
            UnionLog.i("未登录");
            return;
        }

        // Game-side fields are copied one by one into the greq payload. openId here comes from the
        // params, not from the stored token.
        payParam.put("openId", payParams.getOpenId());
        payParam.put("gameId", payParams.getGameId());
        payParam.put("roleId", payParams.getRoleId());
        payParam.put("roleName", payParams.getRoleName());
        payParam.put("roleLevel", payParams.getRoleLevel());
        payParam.put("roleVipLevel", payParams.getRoleVipLevel());
        payParam.put("roleFight", payParams.getRoleFight());
        payParam.put("serverId", payParams.getServerId());
        payParam.put("serverName", payParams.getServerName());
        payParam.put("signVer", payParams.getSignVer());
        payParam.put("gameOrderCode", payParams.getGameOrderCode());
        payParam.put("gameOrderCustomInfo", payParams.getGameOrderCustomInfo());
        payParam.put("gameProductCode", payParams.getGameProductCode());
        payParam.put("gameProductName", payParams.getGameProductName());
        payParam.put("gameProductPrice", payParams.getGameProductPrice());
        payParam.put("ts", payParams.getTs());
        payParam.put("sign", payParams.getSign());

        // gameExtend is turned into a map and merged last, so any key it shares with the fields
        // above replaces them; an extend of {"roleId":"9"} overrides the roleId just set.
        Map<String, Object> map = GsonUtil.GsonToMaps(payParams.getGameExtend());

        payParam.putAll(map);

        // Request shape is {greq: game fields, creq: channel fields}.
        finalGreq.put("greq", payParam);
        finalGreq.put("creq", creq);

        // The loader is stopped first in both callbacks, so it does not stay on screen after a
        // failure.
        UnionLoader.showLoading(getActivity());
        APIManager.getInstance().onPayOrder(finalGreq, new JsonCallback<PayOrderModel>() {
            @Override
            public void onSuccess(final PayOrderModel result) {
                UnionLoader.stopLoading();
                // On code 200 an optional notice dialog comes first, and the channel purchase
                // starts only from its Runnable. Any other code, or a failure, only shows a toast,
                // so the order callback is not called on those paths.
                if (result.getCode() == 200) {
                    if (result.getData().getNotice()!=null && result.getData().getNotice().getContent().length() > 0) {
                        UnionDialogManager.getInstance().showNoticDialog(getActivity(), result.getData().getNotice(), 3, new Runnable() {
                            @Override
                            public void run() {
                                callChannelPurchase(payParams, result, callback);
                            }
                        });
                    } else {
                        callChannelPurchase(payParams, result, callback);
                    }
                } else {
                    UnionLog.i("超级SDK:支付下单失败" + result.getCode());
                    Toast.makeText(getActivity(), "订单创建失败" + result.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Exception error) {
                UnionLoader.stopLoading();
                UnionLog.i("超级SDK:支付下单失败");
                Toast.makeText(getActivity(), "订单创建失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the server's channel order fields from cres, plus the order code from app, onto the
     * caller's params object. The same instance passed to onPayOrder therefore comes back changed
     * through callback.order.
     */
    public void callChannelPurchase(final UnionPurchaseParams payParams, final PayOrderModel result, UnionPurchaseOrderCallback callback) {
        UnionLog.i("超级SDK:支付下单成功");
        payParams.setcResChannelOpenId(result.getData().getCres().getChannelOpenId());
        payParams.setcResSign(result.getData().getCres().getSign());
        // Time and price become strings by concatenation with an empty string; a time of 42
        // becomes "42".
        payParams.setcResTime(result.getData().getCres().getTime() + "");
        payParams.setcResChannelProductCode(result.getData().getCres().getChannelProductCode());
        payParams.setcResNotifyUrl(result.getData().getCres().getNotifyUrl());
        payParams.setcResChannelProductPrice(result.getData().getCres().getChannelProductPrice() + "");
        payParams.setcResOrderCode(result.getData().getApp().getOrderCode());
        payParams.setcResCount(result.getData().getCres().getCount());
        payParams.setExtrasParams(result.getData().getCres().getExtrasParams());
        payParams.setcResKey(result.getData().getCres().getKey());
        payParams.setHtcUrl(result.getData().getCres().getUrl());
        payParams.setTTToken(result.getData().getCres().getToken());
        payParams.setLianxiangPayKey(result.getData().getCres().getCpprivate());
        callback.order(payParams);
    }

    /**
     * The purchase outcome goes to the listener's onPurchaseResult rather than to onResult.
     */
    public void onPayResult(int code, String msg) {
        if (listeners != null) {
            listeners.onPurchaseResult(code, msg);
        }
    }

    /**
     * onPaySuccess sends result 10 and onPayFai sends result 11.
     */
    public void onPaySuccess() {
        onResult(10);
    }

    public void onPayFai() {
        onResult(11);
    }

    /**
     * Overload chain: missing arguments become null, and the four-argument form turns null maps
     * into empty ones. The three-argument form passes its map as greq with no creq.
     */
    public void channelLoginUnion(UnionToken result) {
        channelLoginUnion(result, null);
    }

    public void channelLoginUnion(UnionToken result, Map<String, Object> greq) {
        channelLoginUnion(result, greq, null);
    }

    public void channelLoginUnion(UnionToken result, Map<String, Object> greq, LoginStatus status) {
        channelLoginUnion(result, greq, null, status);
    }

    /**
     * 登录获取用户信息接口
     *
     * @param greq 请求参数
     * @param creq 渠道的参数
     */
    public void channelLoginUnion(final UnionToken results, Map<String, Object> greq, Map<String, Object> creq, final LoginStatus loginStatus) {
        //默认为空map
        if (null == greq) {
            greq = new HashMap<String, Object>();
        }

        // The loader is shown before the request is built and is stopped in both callbacks.
        UnionLoader.showLoading(getActivity());

        if (null == creq) {
            creq = new HashMap<String, Object>();
        }
        //设置渠道参数
        //渠道OpenId
        if (results.getCresBean() != null && results.getCresBean().getChannelOpenId() != null) {
            // The channel open id is sent under two keys, channelOpenId and pId.
            creq.put("channelOpenId", results.getCresBean().getChannelOpenId());
            creq.put("pId", results.getCresBean().getChannelOpenId());
        }
        if (results.getCresBean() != null && results.getCresBean().getChannelGameId() != null) {
            // The channel game id goes under gameId inside creq.
            creq.put("gameId", results.getCresBean().getChannelGameId());
        }
        //渠道Token
        if (results.getCresBean() != null && results.getCresBean().getChannelToken() != null) {
            creq.put("token", results.getCresBean().getChannelToken());
        }

        if (results.getCresBean() != null && results.getCresBean().getChannelToken() != null) {
            // gameName is added under the same condition as the token, so it is sent only when a
            // channel token exists, even if the name itself is null.
            creq.put("gameName", results.getCresBean().getGameName());
        }
        //渠道签名
        if (creq.get("sign") == null) {
            // A sign the caller already put in creq is kept; otherwise the token's sign is used.
            // ts, by contrast, is always overwritten with the token's time stamp.
            creq.put("sign", results.getSign());
        }
        //渠道登录时间戳
        creq.put("ts", results.getTimeStamp());
        // creq is nested under greq, and greq's own "greq" entry is replaced by an empty map, so
        // any caller value under that key is lost.
        greq.put("creq", creq);
        greq.put("greq", new HashMap<String, Object>());

        // Final copy so the anonymous callback can hand the request on to loginCallback.
        final Map<String, Object> finalGreq = greq;
        APIManager.getInstance().getToken(greq, new JsonCallback<LoginModel>() {
            @Override
            public void onSuccess(final LoginModel result) {
                UnionLoader.stopLoading();
                // Code 200 leads to loginCallback, after an optional notice dialog; any other code
                // shows a toast and sends result 5. A failure sends only result 5. loginStatus
                // hears about neither failure.
                if (result.getCode() == 200) {
                    if (result.getData().getNotice()!=null && result.getData().getNotice().getContent().length() > 0) {
                        UnionDialogManager.getInstance().showNoticDialog(getActivity(), result.getData().getNotice(), 2, new Runnable() {
                            @Override
                            public void run() {
                                loginCallback(results, result, finalGreq, loginStatus);
                            }
                        });
                    } else {
                        loginCallback(results, result, finalGreq, loginStatus);
                    }
                } else {
                    UnionLog.i("超级SDK:登录失败" + result.getMsg());
                    UnionChannelSDK.getInstance().showToast("登录失败,请联系官方客服处理");
                    onResult(5, "登录失败");
                }
            }

            @Override
            public void onFailure(Exception error) {
                UnionLoader.stopLoading();
                onResult(5, "登录失败");
            }
        });
    }

    public void loginCallback(UnionToken results, LoginModel result, Map<String, Object> greq, LoginStatus loginStatus) {
        // Each successful login replaces the custom function config with a fresh one holding three
        // empty content objects, so getGameFunctionConfig returns null only before the first
        // login.
        gameCustomFunctionConfig = new GameCustomFunctionConfig();//自定义内容配置
        gameCustomFunctionConfig.setQuestionContent(new GameCustomFunctionConfig.GameCustomFunctionConfigContent());
        gameCustomFunctionConfig.setVipContent(new GameCustomFunctionConfig.GameCustomFunctionConfigContent());
        gameCustomFunctionConfig.setMallContent(new GameCustomFunctionConfig.GameCustomFunctionConfigContent());
        //信息封装
        results.setOpenId(result.getData().getGres().getOpenId());
        // Together with the openId above, the server-issued identity from gres overwrites the
        // token's fields; that openId is what isLogin, payment and reporting check.
        results.setAuth(result.getData().getGres().getAuth());
        results.setCid(result.getData().getGres().getCid());
        results.setGameId(result.getData().getGres().getGameId());
        //游戏参数
        // initModel is set only when init returned code 200. After a failed init these fields stay
        // as the caller left them.
        if (initModel != null) {
            results.setPrivacyUrl(initModel.getData().getGres().getPrivacyUrl());
            results.setServiceUrl(initModel.getData().getGres().getServiceUrl());
            results.setIsbn(initModel.getData().getGres().getIsbn());
            results.setSoftName(initModel.getData().getGres().getSoftName());
            results.setPublishName(initModel.getData().getGres().getPublishName());
            results.setAuthNo(initModel.getData().getGres().getAuthNo());
            results.setOperName(initModel.getData().getGres().getOperName());
            results.setSoftNo(initModel.getData().getGres().getSoftNo());
            results.setIcp(initModel.getData().getGres().getIcp());
            results.setExtend(initModel.getData().getGres().getExtend());
        }

        //游戏数据
        results.setSign(result.getData().getGres().getSign());
        // Sign data from gres replaces the channel-side sign that channelLoginUnion sent.
        results.setSignVer(result.getData().getGres().getSignVer());
        results.setTags(result.getData().getGres().getTags());
        results.setPcode(result.getData().getGres().getPcode());
        results.setTs(result.getData().getGres().getTs());
        //网络返回的值


        results.setData(GsonUtil.GsonString(result));
        //配置信息
        if (result.getData().getCres() != null) {
            // Channel fields from cres overwrite the stored bean only when the server sent a
            // non-null value; the access token is stored as the channel token.
            if (result.getData().getCres().getChannelOpenId() != null) {
                results.getCresBean().setChannelOpenId(result.getData().getCres().getChannelOpenId());
            }
            if (result.getData().getCres().getAccessToken() != null) {
                results.getCresBean().setChannelToken(result.getData().getCres().getAccessToken());
            }
            if (result.getData().getCres().getChannelContent() != null) {
                results.getCresBean().setChannelContent(result.getData().getCres().getChannelContent());
            }
        }
        // The token is stored before any callback runs, so isLogin and getUnionTK already see the
        // new user inside onAuthResult and loginStatus.onSuccess.
        setUnionTK(results);
        if (listeners != null) {
            UnionLog.i("超级SDK:登录成功");
            onAuthResult(results);
        }
        // The listener is notified first, then the per-call loginStatus.
        if (loginStatus != null) {
            loginStatus.onSuccess(results);
        }
    }

    /**
     * Wraps the channel order code in creq and passes the caller's callback straight to
     * APIManager, with no loader and no result code.
     */
    public void vivoQuery(String channelOrderCode, final JsonCallback<LoginModel> callback) {
        Map<String, Object> greq = new HashMap<String, Object>();
        Map<String, Object> creq = new HashMap<String, Object>();
        creq.put("channelOrderCode", channelOrderCode);
        greq.put("creq", creq);

        APIManager.getInstance().vivoQuery(greq, callback);
    }

    /**
     * Takes an Application, so config and the crash handler can be set up before any Activity
     * exists; initialization reads the config again later.
     */
    public void initApplication(Application application) {
        //获取配置文件
        getInstance().getSDKConfig(application);
        //初始化全局异常
        UnionCrashHandler.getInstance().init(application);
    }

    public void attachBaseContext() {
        UnionLog.i("attachBaseContext");
        // Registering a proxy from inside any forwarded call would change the list during this
        // for-each and throw ConcurrentModificationException.
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.attachBaseContext();
        }
    }

    /**
     * 注册Activity生命周期
     *
     * @param proxyImlp
     */
    public void registerActivity(ActivityProxyImlp proxyImlp) {
        // Appends without a duplicate check, and nothing in this class removes entries, so proxies
        // stay for the life of the singleton.
        UnionLog.i("注册生命周期");
        activityCallbacks.add(proxyImlp);
    }

    public void dispatchTouchEvent(MotionEvent event){
        UnionLog.i("dispatchTouchEvent");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.dispatchTouchEvent(event);
        }
    }

    /**
     * 创建回调
     */
    public void onCreate() {
        UnionLog.i("onCreate");
        // Forwards with a null bundle.
        onCreate(null);
    }

    public void onCreate(Bundle savedInstanceState) {
        UnionLog.i("onCreate bundle");
        // Each proxy receives both its no-argument onCreate and the bundle variant, in that order.
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onCreate();
            proxyImlp.onCreate(savedInstanceState);
        }
    }

    /**
     * 其他渠道可以进行覆写
     */
    public void onConfigurationChanged(Configuration newConfig) {

        UnionLog.i("onConfigurationChanged");
        for (
                ActivityProxyImlp proxyImlp : activityCallbacks
        ) {
            proxyImlp.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionResult() {

    }

    /**
     * This and onRequestPermissionResult below forward to the same proxy method, so a host that
     * calls both for one result makes proxies see it twice.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        UnionLog.i("onRequestPermissionsResult");
        for (
                ActivityProxyImlp proxyImlp : activityCallbacks
        ) {
            proxyImlp.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        UnionLog.i("onRequestPermissionResult");
        for (
                ActivityProxyImlp proxyImlp : activityCallbacks
        ) {
            proxyImlp.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 开始
     */
    public void onStart() {
        UnionLog.i("onStart");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onStart();
        }
    }

    /**
     * 恢复
     */
    public void onResume() {
        UnionLog.i("onResume");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onResume();
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        UnionLog.i("onPause");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onPause();
        }
    }

    /**
     * 停止
     */
    public void onStop() {
        UnionLog.i("onStop");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onStop();
        }
    }

    /**
     * 重新开始
     */
    public void onRestart() {
        UnionLog.i("onRestart");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onRestart();
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        UnionLog.i("onDestroy");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onDestroy();
        }
    }

    /**
     * 保存
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        UnionLog.i("onSaveInstanceState bundle");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onSaveInstanceState(outState);
        }
    }

    /**
     * 恢复
     *
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        UnionLog.i("onRestoreInstanceState bundle");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * 活动结果
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        UnionLog.i("onActivityResult");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Returns void, so proxies cannot tell the host Activity that a key was consumed.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        UnionLog.i("onKeyDown");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回按钮
     */
    public void onBackPressed() {
        UnionLog.i("onBackPressed");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onBackPressed();
        }
    }

    public void onInstall() {
        UnionLog.i("onInstall");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onInstall();
        }
    }

    public void onNewIntent(Intent intent) {
        UnionLog.i("onNewIntent");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onNewIntent(intent);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        UnionLog.i("onWindowFocusChanged");
        for (ActivityProxyImlp proxyImlp : activityCallbacks) {
            proxyImlp.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * 通过反射ActivityThread获取当前未暂停的Activity
     */
    public Activity getTopActivity() {
        try {
            // Reads the hidden mActivities map of the current ActivityThread by reflection and
            // returns the Activity of the first record, in map iteration order, whose paused flag
            // is false.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (ArrayMap<Object, Object>) activitiesField.get(activityThread);
            // An empty map, no unpaused record, or any reflection error such as a missing hidden
            // field all yield null.
            if (activities.size() < 1) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void exit() {

    }

    public void toExit() {
        // Sends the user to the home screen, finishes the stored Activity, then kills this
        // process. It needs a non-null stored Activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);

        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());    //获取PID
        System.exit(0);

        ActivityManager activityManager =
                (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getActivity().getPackageName());
    }

    public void toExitWithUI() {
        toExitWithUI(null);
    }

    public void toExitWithUI(final UnionSDKExitGameCallback callback) {
        // On confirm, exitSuc runs before toExit because the process ends right after it; cancel
        // calls exitCancel. A null callback is allowed.
        UnionAlertDialog.showDialog(getActivity(), true, "温馨提示", "请确认是否退出当前游戏", "", new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.exitSuc();
                }
                //退出游戏
                toExit();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.exitCancel();
                }
            }
        });
    }

    public void onLogout() {
        // The token is cleared first, so isLogin is already false when the listener's onLogout
        // runs.
        unionToken = null;
        isLogout = true;
        UnionLog.i("超级SDK:注销");
        if (listeners != null) {
            listeners.onLogout();
        }
    }

    public boolean isLogout() {
        return isLogout;
    }

    public boolean isLogin() {
        // Requires a token and a non-empty openId, which loginCallback sets.
        return getUnionTK() != null&&!TextUtils.isEmpty(getUnionTK().getOpenId());
    }

    private void showDialog() {
        // Uses the stored Activity as context, so one must be set before this is called.
        progressDialog = new ProgressDialog(getInstance().getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void dissmiss() {
        try {
            // Any exception from dismiss is swallowed, including the null dialog case when
            // showDialog never ran.
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * show toast
     *
     * @param str
     */
    public void showToast(String str) {
        // Resources are looked up by name at runtime (layout union_toast, style union_anim, view
        // id union_toast_msg), so they must exist in the app package. The window shows for 2000
        // ms.
        EasyWindow.with(getActivity())
                .setDuration(2000)
                .setContentView(SDKRes.getResId(getInstance().getActivity(), "union_toast", "layout"))
                .setAnimStyle(SDKRes.getResId(getInstance().getActivity(), "union_anim", "style"))
                .setText(SDKRes.getResId(getInstance().getActivity(), "union_toast_msg", "id"), str)
                .show();
    }

    /**
     * 心跳
     *
     * @param callback
     */
    public void heartBeat(final JsonCallback callback) {

        // Heartbeat and play-check both send an empty request and hand the caller's callback
        // straight to APIManager.
        Map<String, Object> greq = new HashMap<>();

        APIManager.getInstance().heartBeat(greq, callback);
    }

    /**
     * 游玩检测
     *
     * @param callback
     */
    public void userPlayCheck(final JsonCallback callback) {

        Map<String, Object> greq = new HashMap<>();

        APIManager.getInstance().userPlayCheck(greq, callback);
    }

    /**
     * 渠道token验签
     *
     * @param creq
     * @param callback
     */
    public void verifyChannelUser(Map<String, Object> creq, final JsonCallback callback) {
        // Passes the caller's creq unchanged; no loader and no result code are involved.
        APIManager.getInstance().getChannelToken(creq, callback);
    }

    /**
     * 渠道token
     *
     * @param creq
     * @param callback
     */
    public void getChannelUserInfo2(Map<String, Object> creq, final StringCallback callback) {
        // Unlike the JSON variant above, this passes the stored Activity along with a string
        // callback.
        APIManager.getInstance().getChannelToken2(getActivity(), creq, callback);
    }

    /**
     * 投放回调
     *
     * @param creq
     * @param callback
     */
    public void deliverNotify(Map<String, Object> creq, final JsonCallback callback) {
        APIManager.getInstance().deliverNotify(creq, callback);
    }

    public void commPolicy(final Activity activity, final GameConfigCallback callback) {
        // Stores the given Activity first, so later dialogs and toasts use it.
        setActivity(activity);
        try {
            Map<String, Object> greq = new HashMap<>();
            APIManager.getInstance().commPolicy(greq, new JsonCallback<GameConfig>() {
                @Override
                public void onSuccess(final GameConfig bean) {
                    // Only success reaches the caller's callback; a failure sends result 2 and a
                    // toast instead.
                    callback.onSuccess(bean);
                }

                @Override
                public void onFailure(Exception error) {
                    error.printStackTrace();
                    UnionLog.i("初始化失败");
                    onResult(2, "初始化错误 请检查您的参数");
                    Toast.makeText(activity, "游戏启动失败,请检查你的网络稍后再试", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is being issued; these are only logged,
            // with no result code and no callback.
            e.printStackTrace();
            UnionLog.i("初始化失败");
            UnionLog.e(e.toString());
        }
    }

    public void report(final UnionAnalyticsParams params) {
        // Uses a fresh empty channel map.
        report(new HashMap<String, Object>(), params);
    }

    /**
     * 上报
     *
     * @param creq
     * @param params
     */
    public void report(Map<String, Object> creq, final UnionAnalyticsParams params) {
        UnionLog.i("上报事件数据类型: 1-选择服务器,2-创建角色,3-进入游戏,4-等级提升,5-退出游戏");
        UnionLog.i("当前上报类型: " + params.getType());
        // Params are stored before the login check, so getYZXAnalyticsParams reflects the last
        // call even when nothing is sent.
        setYZXAnalyticsParams(params);
        if (creq == null) {
            creq = new HashMap<String, Object>();
        }
        // Without a logged-in user the report is skipped: no request, no result code.
        if (getUnionTK() == null || TextUtils.isEmpty(getUnionTK().getOpenId())) {
            return;
        }
        Map<String, Object> map = new WeakHashMap<String, Object>();
        // openId comes from the stored token, unlike onPayOrder, which takes it from the params.
        map.put("openId", getUnionTK().getOpenId());
        map.put("type", params.getType());
        map.put("gameId", params.getGameId());
        map.put("roleId", params.getRoleId());
        map.put("roleName", params.getRoleName());
        map.put("roleLevel", params.getRoleLevel());
        map.put("roleVipLevel", params.getRoleVipLevel());
        map.put("roleFight", params.getRoleFight());
        map.put("serverId", params.getServerId());
        map.put("serverName", params.getServerName());
        map.put("ts", params.getTs());
        map.put("signVer", params.getSignVer());
        map.put("sign", params.getSign());

        // The event fields go under greq inside the caller's creq map, and that map is what gets
        // sent.
        creq.put("greq", map);

        // For type 3 (enter game, per the log above), true is stored in shared preferences under
        // the user's openId before the request is sent, so the flag is set even if the report
        // fails.
        if (params.getType() == 3) {
            SharePreUtil.putBoolean(getActivity(), getUnionTK().getOpenId(), true);
        }
        APIManager.getInstance().report(creq, new JsonCallback<InfoBean>() {
            @Override
            public void onSuccess(InfoBean result) {
                if (result.getCode() == 200) {
                    // Code 200 sends result 37; any other code, or a failure, sends 38.
                    onResult(37, "");
                    switch (params.getType()) {
                        case 1:
                            des = "超级SDK:选服上报成功";
                            break;
                        case 2:
                            des = "超级SDK:创角上报成功";
                            break;
                        case 3:
                            des = "超级SDK:进入游戏上报成功";
                            break;
                        case 4:
                            des = "超级SDK:升级上报成功";
                            break;
                        case 5:
                            des = "超级SDK:退出游戏上报成功";
                            break;
                        // For a type outside 1 to 5, des keeps the previous report's message, and
                        // that is what gets logged.
                        default:
                            break;
                    }
                } else {
                    onResult(38, "");
                    // Non-200 replies log the report type together with the response's request id.
                    des = "超级SDK:上报失败,当前上报类型: " + params.getType();
                    UnionLog.i(des + "，RequestId=" + result.getRequestId());
                }
                UnionLog.i(des);
            }

            @Override
            public void onFailure(Exception error) {
                onResult(38, "");
                switch (params.getType()) {
                    case 1:
                        des = "超级SDK:选服上报失败";
                        break;
                    case 2:
                        des = "超级SDK:创角上报失败";
                        break;
                    case 3:
                        des = "超级SDK:进入游戏上报失败";
                        break;
                    case 4:
                        des = "超级SDK:升级上报失败";
                        break;
                    case 5:
                        des = "超级SDK:退出游戏上报失败";
                        break;
                    default:
                        break;
                }
                UnionLog.i(des);
            }
        });
    }

    private GameCustomFunctionConfig gameCustomFunctionConfig;

    public GameCustomFunctionConfig getGameFunctionConfig() {
        return gameCustomFunctionConfig;
    }

    /**
     * Forwards the account switch to the listener, leaving the stored token and isLogout
     * unchanged, unlike onLogout.
     */
    public void onSwitchAccount() {
        if (listeners != null) {
            listeners.onSwitchAccount();
        }
    }

    /**
     * 主线程运行
     *
     * @param r
     */
    public void runOnMainThread(Runnable r) {
        // post queues r even when the caller is already on the main thread, so r runs after the
        // current message rather than inline. runOnUiThread is used only when the handler is null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(r);
        } else {
            if (mActivity != null) {
                mActivity.runOnUiThread(r);
            }
        }
    }
}
