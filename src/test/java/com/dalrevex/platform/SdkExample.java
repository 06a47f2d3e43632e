/*
 * Runs the whole SDK flow once under Robolectric and prints one line per step. The splash shows
 * its privacy and permission panels, then starts the game activity named in meta-data. A plain
 * Activity then initializes the SDK, logs in with a channel token, reports a role, places an
 * order, cancels the exit dialog and logs out. Each asynchronous step is followed by await, which
 * pumps the main looper until the step's callback has fired. The fields initSuc and lastResult
 * carry results from those callbacks back to the waits.
 */
package com.dalrevex.platform;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.itf.UnionSDKExitGameCallback;
import com.dalrevex.platform.core.itf.UnionSDKListener;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.verify.UnionToken;
import com.dalrevex.platform.view.ui.UnionSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric hosts the splash and a game that calls the SDK, against the stand-in
 * server. Run it with mvn test -Dtest=SdkExample; each step prints one line.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample extends SdkTestBase {
    private boolean initSuc;
    /**
     * The last code passed to onResult; the report step waits for this to become 37.
     */
    private int lastResult;

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Test
    public void run() throws Exception {
        // As Android would: the game's manifest names its activity, then the launcher starts the splash.
        putMetaData("Union_Game_Activity", "com.dalrevex.game.GameActivity");
        final UnionSplashActivity splash = Robolectric.buildActivity(UnionSplashActivity.class).setup().get();
        // The panel may not be visible straight after setup, so the test polls for it instead of
        // checking once.
        await(() -> splash.union_privacy.getVisibility() == View.VISIBLE);
        print("splash: privacy panel shown: " + splash.union_privacy_title.getText());
        splash.union_privacy_agree.performClick();
        await(() -> splash.union_permission.getVisibility() == View.VISIBLE);
        print("splash: permission panel shown");
        splash.union_permission_agree.performClick();
        // Robolectric records the permission request the splash made. The same array is reused
        // both to grant the permissions and to answer the request.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        print("splash: permissions asked " + Arrays.toString(asked) + ", all granted");
        shadowOf(app).grantPermissions(asked);
        // Robolectric does not deliver this result by itself, so it is passed by hand. A
        // zero-filled int array reports every permission as PackageManager.PERMISSION_GRANTED,
        // whose value is 0.
        splash.onRequestPermissionsResult(2, asked, new int[asked.length]);
        // The next started activity should be the class named by Union_Game_Activity in meta-data.
        print("splash: game activity started: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName()
                + ", splash finishing=" + splash.isFinishing());

        // As the game does.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final UnionChannelSDK sdk = UnionChannelSDK.getInstance();
        sdk.setSDKListener(new UnionSDKListener() {
            @Override
            public void onAuthResult(UnionToken token) {
                print("onAuthResult: openId=" + token.getOpenId());
            }

            @Override
            public void onResult(int code, String msg) {
                lastResult = code;
                print("onResult: " + code + " " + msg);
            }

            @Override
            public void onLogout() {
                print("onLogout");
            }

            @Override
            public void onPurchaseResult(int code, String msg) {
                print("onPurchaseResult: " + code + " " + msg);
            }

            @Override
            public void onSwitchAccount() {
                print("onSwitchAccount");
            }
        });
        UnionChannelSDK.setUnionInitCallback(() -> {
            initSuc = true;
            print("initSuc");
        });
        // The calls are made in the order a game makes them: initApplication with the Application,
        // then initialization with the activity. The init callback then sets initSuc.
        sdk.initApplication(app);
        sdk.initialization(game);
        await(() -> initSuc);

        UnionToken channel = new UnionToken();
        channel.getCresBean().setChannelOpenId("channel-user-7");
        channel.getCresBean().setChannelToken("channel-token-abc");
        channel.getCresBean().setChannelGameId("g100");
        channel.getCresBean().setGameName("示例游戏");
        channel.setSign("channel-sign");
        // The current time in whole seconds since the epoch, as a decimal string.
        channel.setTimeStamp(String.valueOf(System.currentTimeMillis() / 1000));
        sdk.channelLoginUnion(channel);
        // isLogin is polled until the server's login answer has been processed; the method
        // reference keeps the check live on each round.
        await(sdk::isLogin);
        print("login: openId=" + sdk.getUnionTK().getOpenId() + ", isLogin()=" + sdk.isLogin());

        UnionAnalyticsParams role = new UnionAnalyticsParams();
        role.setType(3);
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        sdk.report(role);
        // The report counts as done once onResult delivers code 37.
        await(() -> lastResult == 37);

        UnionPurchaseParams order = new UnionPurchaseParams();
        order.setOpenId(sdk.getUnionTK().getOpenId());
        order.setGameOrderCode("G-1");
        order.setGameProductCode("gem60");
        order.setGameProductName("60钻石");
        order.setGameProductPrice("6");
        // A one-element array, because a lambda can only capture effectively final locals but
        // still has to set the flag.
        final boolean[] ordered = {false};
        // The callback receives the params filled with the server's order code and the channel
        // product price, the values a channel payment would be started with.
        sdk.onPayOrder(order, params -> {
            ordered[0] = true;
            print("order(): orderCode=" + params.getcResOrderCode() + ", price=" + params.getcResChannelProductPrice());
        });
        await(() -> ordered[0]);

        sdk.toExitWithUI(new UnionSDKExitGameCallback() {
            @Override
            public void exitSuc() {
                print("exitSuc");
            }

            @Override
            public void exitCancel() {
                print("exitCancel");
            }
        });
        // Pressing the negative button cancels the exit, so exitCancel prints. Idling the looper
        // runs the work the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The unit test asserts that isLogin is false right after onLogout, so this line prints
        // the cleared state without waiting.
        sdk.onLogout();
        print("after onLogout: isLogin()=" + sdk.isLogin());
    }
}
