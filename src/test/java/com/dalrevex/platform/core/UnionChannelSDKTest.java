/*
 * Drives UnionChannelSDK against the UnionServerStub started by SdkTestBase. Every listener
 * callback is recorded as a string in events, so each test can wait for and check what the game
 * would see. Helpers build the common steps: initialize makes both init calls and waits for
 * initSuc, login adds a channel login, and order and role build purchase and report params. The
 * tests cover init, notices, login, reports, orders, logout, exit, lifecycle forwarding, toasts
 * and reading the config.
 */
package com.dalrevex.platform.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.platform.SdkTestBase;
import com.dalrevex.platform.core.config.InfoBean;
import com.dalrevex.platform.core.itf.UnionSDKExitGameCallback;
import com.dalrevex.platform.core.itf.UnionSDKListener;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.crash.UnionCrashHandler;
import com.dalrevex.platform.net.http.callback.JsonCallback;
import com.dalrevex.platform.verify.UnionToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionChannelSDKTest extends SdkTestBase {
    private UnionChannelSDK sdk;
    /**
     * Each callback becomes one string, and assertions match these strings exactly. For example,
     * onResult(37, "") becomes "37 ", onAuthResult becomes "auth " plus the openId, and onLogout
     * becomes "logout".
     */
    private final List<String> events = new ArrayList<>();
    private Activity game;

    @Before
    public void startTheGame() {
        sdk = UnionChannelSDK.getInstance();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.setSDKListener(new UnionSDKListener() {
            @Override
            public void onAuthResult(UnionToken token) {
                events.add("auth " + token.getOpenId());
            }

            @Override
            public void onResult(int code, String msg) {
                events.add(code + " " + msg);
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onPurchaseResult(int code, String msg) {
                events.add("purchase " + code);
            }

            @Override
            public void onSwitchAccount() {
                events.add("switch");
            }
        });
        // The init callback is registered before any init call, because initialize waits for the
        // "initSuc" event it adds.
        UnionChannelSDK.setUnionInitCallback(() -> events.add("initSuc"));
    }

    private void initialize() throws Exception {
        sdk.initApplication(app);
        sdk.initialization(game);
        await(() -> events.contains("initSuc"));
    }

    private UnionToken channelToken(String token) {
        UnionToken channel = new UnionToken();
        channel.getCresBean().setChannelOpenId("channel-user-7");
        channel.getCresBean().setChannelToken(token);
        channel.getCresBean().setChannelGameId("g100");
        channel.getCresBean().setGameName("示例游戏");
        channel.setSign("channel-sign");
        // A fixed timestamp gives the channel token the same content in every run.
        channel.setTimeStamp("1765843200");
        return channel;
    }

    private void login() throws Exception {
        initialize();
        sdk.channelLoginUnion(channelToken("channel-token"));
        await(sdk::isLogin);
    }

    private UnionPurchaseParams order() {
        UnionPurchaseParams params = new UnionPurchaseParams();
        // getUnionTK can be null before any login, so orders built while logged out carry a null
        // openId.
        params.setOpenId(sdk.getUnionTK() == null ? null : sdk.getUnionTK().getOpenId());
        params.setGameOrderCode("G-1");
        params.setGameProductCode("gem60");
        params.setGameProductName("60钻石");
        params.setGameProductPrice("6");
        return params;
    }

    private UnionAnalyticsParams role(int type) {
        UnionAnalyticsParams params = new UnionAnalyticsParams();
        params.setType(type);
        params.setRoleId("r1");
        params.setServerId("s1");
        return params;
    }

    /** The views over the game's window, the toast among them. */
    private List<View> windowViews() {
        // Robolectric's shadow of the window manager lists the views added over the game's window,
        // which is where the SDK's toast appears.
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs whatever the button's handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initApplicationReadsTheConfigAndHandsCrashesOn() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The previous default handler is saved and replaced by a recording one, which is in place
        // before initApplication installs UnionCrashHandler. The crash passed to UnionCrashHandler
        // must then arrive in handedOn, and the original handler is restored before the assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        sdk.initApplication(app);
        assertTrue(sdk.getConfig().getUnionServerUrl().startsWith("http://127.0.0.1:"));
        assertSame(UnionCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        RuntimeException crash = new RuntimeException("crash");
        UnionCrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals(Collections.singletonList(crash), handedOn);
    }

    @Test
    public void initializationSendsTheGameUrlThenInitSuc() throws Exception {
        initialize();
        // Exactly two events arrive: result code 41 carrying the game URL, then initSuc.
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("41 http://127.0.0.1:"));
        assertEquals("initSuc", events.get(1));
    }

    @Test
    public void noticeHoldsBackInitSucUntilClosed() throws Exception {
        server.setNotice("停服公告", "今晚维护");
        // Only initialization is called here, without initApplication, and the notice still
        // arrives from the server.
        sdk.initialization(game);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // No events yet, because the open notice dialog holds back initSuc until its button is
        // pressed.
        assertTrue(events.isEmpty());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("initSuc", events.get(events.size() - 1));
    }

    @Test
    public void initAnswerOtherThan200SendsResult2AndTheExitDialog() throws Exception {
        // failNext makes the server answer the next request with status 500. Init then reports
        // code 2 and leaves an exit dialog showing.
        server.failNext(500);
        sdk.initialization(game);
        await(() -> !events.isEmpty());
        assertTrue(events.get(0).startsWith("2 "));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void channelLoginFillsTheTokenAndTellsBothListeners() throws Exception {
        initialize();
        List<UnionToken> status = new ArrayList<>();
        // The three-argument form also passes the filled token to a separate callback; the middle
        // argument is left null.
        sdk.channelLoginUnion(channelToken("channel-token"), null, status::add);
        await(() -> !status.isEmpty());
        String openId = status.get(0).getOpenId();
        assertNotNull(openId);
        assertTrue(events.contains("auth " + openId));
        assertTrue(sdk.isLogin());
        // getChannelOpenId returns the channel's user id from the CresBean, not the SDK openId.
        assertEquals("channel-user-7", sdk.getChannelOpenId());
    }

    @Test
    public void loginAnswerOtherThan200SendsResult5AndAToast() throws Exception {
        initialize();
        // A null channel token gets a login answer other than 200, which produces result 5 with
        // "登录失败" and a toast.
        sdk.channelLoginUnion(channelToken(null));
        await(() -> events.contains("5 登录失败"));
        assertFalse(sdk.isLogin());
        // The toast is the second view over the game's window.
        TextView toast = (TextView) windowViews().get(1);
        assertEquals("登录失败,请联系官方客服处理", toast.getText().toString());
    }

    @Test
    public void reportSendsResult37OrOnAnAnswerOtherThan200Result38() throws Exception {
        login();
        // Type 3 is accepted with result 37. Type 9 gets an answer other than 200, and result 38
        // follows.
        sdk.report(role(3));
        await(() -> events.contains("37 "));
        sdk.report(role(9));
        await(() -> events.contains("38 "));
    }

    @Test
    public void payOrderHandsTheServersOrderToTheChannel() throws Exception {
        login();
        List<UnionPurchaseParams> orders = new ArrayList<>();
        sdk.onPayOrder(order(), orders::add);
        await(() -> !orders.isEmpty());
        // The order code comes from the server and starts with "UO". The price "6" comes back
        // written as "6.0".
        assertTrue(orders.get(0).getcResOrderCode().startsWith("UO"));
        assertEquals("6.0", orders.get(0).getcResChannelProductPrice());
        assertEquals("gem60", orders.get(0).getcResChannelProductCode());
    }

    @Test
    public void gameExtendKeysReplaceFixedOrderFields() throws Exception {
        login();
        List<UnionPurchaseParams> orders = new ArrayList<>();
        UnionPurchaseParams params = order();
        // A key in gameExtend overwrites the order field with the same name, so the price becomes
        // 30 and returns as "30.0".
        params.setGameExtend("{\"gameProductPrice\":\"30\"}");
        sdk.onPayOrder(params, orders::add);
        await(() -> !orders.isEmpty());
        assertEquals("30.0", orders.get(0).getcResChannelProductPrice());
    }

    @Test
    public void orderIsNotSentWhileLoggedOutNorHandedOnWhenRefused() throws Exception {
        initialize();
        List<UnionPurchaseParams> orders = new ArrayList<>();
        sdk.onPayOrder(order(), orders::add);
        // While logged out, the order never reaches the server; the stub records the name of each
        // request it receives in requests.
        assertFalse(server.requests.contains("onPayOrder"));

        sdk.channelLoginUnion(channelToken("channel-token"));
        await(sdk::isLogin);
        UnionPurchaseParams params = order();
        // With the product code cleared, the server refuses the order. The toast shows its 400,
        // and the channel callback is never called, so orders stays empty.
        params.setGameProductCode("");
        sdk.onPayOrder(params, orders::add);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单创建失败400", ShadowToast.getTextOfLatestToast());
        assertTrue(orders.isEmpty());
    }

    @Test
    public void logoutAndSwitchAccountReachTheGame() throws Exception {
        login();
        // onLogout clears the login at once and calls onLogout on the listener. onSwitchAccount is
        // then forwarded too, so the last two events are "logout" then "switch".
        sdk.onLogout();
        assertFalse(sdk.isLogin());
        sdk.onSwitchAccount();
        assertEquals("switch", events.get(events.size() - 1));
        assertEquals("logout", events.get(events.size() - 2));
    }

    @Test
    public void exitDialogCancelledCallsExitCancel() {
        // setActivity gives the exit dialog a host activity without running initialization.
        sdk.setActivity(game);
        List<String> exit = new ArrayList<>();
        sdk.toExitWithUI(new UnionSDKExitGameCallback() {
            @Override
            public void exitSuc() {
                exit.add("exitSuc");
            }

            @Override
            public void exitCancel() {
                exit.add("exitCancel");
            }
        });
        // Cancelling must call exitCancel alone and never exitSuc.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[exitCancel]", exit.toString());
    }

    @Test
    public void serverCallAnswersThroughItsCallback() throws Exception {
        initialize();
        List<Integer> codes = new ArrayList<>();
        // heartBeat answers through the JsonCallback it is given rather than the SDK listener. A
        // failure would record -1, which fails the assertion that the code is 200.
        sdk.heartBeat(new JsonCallback<InfoBean>() {
            @Override
            public void onSuccess(InfoBean result) {
                codes.add(result.getCode());
            }

            @Override
            public void onFailure(Exception e) {
                codes.add(-1);
            }
        });
        await(() -> !codes.isEmpty());
        assertEquals(200, (int) codes.get(0));
    }

    @Test
    public void lifecycleIsForwardedToRegisteredProxies() {
        List<String> calls = new ArrayList<>();
        // A registered proxy receives the activity lifecycle calls. The SDK's no-argument onCreate
        // reaches both overloads, the second one with a null Bundle, as the expected list shows.
        sdk.registerActivity(new ActivityProxyImlp() {
            @Override
            public void onCreate() {
                calls.add("onCreate");
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                calls.add("onCreate " + savedInstanceState);
            }

            @Override
            public void onPause() {
                calls.add("onPause");
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add("permissions " + requestCode);
            }
        });
        sdk.onCreate();
        sdk.onPause();
        sdk.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals("[onCreate, onCreate null, onPause, permissions 7]", calls.toString());
    }

    @Test
    public void toastShowsOverTheGameForTwoSeconds() {
        sdk.setActivity(game);
        int windows = windowViews().size();
        // showToast adds a TextView over the game's window. After 2000 ms of looper time it is
        // removed again, which restores the view count.
        sdk.showToast("已复制");
        assertEquals("已复制", ((TextView) windowViews().get(windows)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(windows, windowViews().size());
    }

    @Test
    public void configAndMetaDataAreRead() {
        putMetaData("Union_Splash_Notice", "健康游戏");
        // The config read from assets lists three permissions for the game to request.
        assertEquals(3, sdk.getSDKConfig(app).getUnionGameRequestPermissionList().size());
        assertEquals("健康游戏", sdk.getMetaData(app, "Union_Splash_Notice"));
        // getMetaData returns null for a key that is absent.
        assertNull(sdk.getMetaData(app, "Union_Absent"));
    }
}
