/*
 * Drives UnionSplashActivity under Robolectric through its start-up sequence: the splash image and
 * notice, then the privacy panel, then the permission panel, then the hand-off to the activity
 * named by the Union_Game_Activity meta-data. The helpers each wait for a panel to become visible,
 * click its agree button and read back what the activity asked of the shadows, so tests chain them
 * in the order the activity shows the panels. Later splashes read the SharePreUtil flags
 * PrivacyAllow and PermissionDeniedTime, and the assertions read the paths recorded by server,
 * which is why several tests start a second splash within one test.
 */
package com.dalrevex.platform.view.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalrevex.platform.SdkTestBase;
import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.crash.crashutils.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnionSplashActivityTest extends SdkTestBase {
    private static final String GAME = "com.dalrevex.game.GameActivity";
    /** The list that union_config.json names. */
    private static final String[] CONFIG_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Runs before every test so each splash knows which activity to start when it is done;
     * assertGameStarted compares against the same GAME name.
     */
    @Before
    public void nameTheGameActivity() {
        putMetaData("Union_Game_Activity", GAME);
    }

    /** Starts the splash; Robolectric plays its 2 s fade to the end. */
    private static UnionSplashActivity startSplash() {
        return Robolectric.buildActivity(UnionSplashActivity.class).setup().get();
    }

    /**
     * Must run before agreeToPermissions, because in the flow these tests check, the permission
     * panel only follows the privacy agreement.
     */
    private static void agreeToPrivacy(UnionSplashActivity splash) throws Exception {
        await(() -> splash.union_privacy.getVisibility() == View.VISIBLE);
        splash.union_privacy_agree.performClick();
    }

    /**
     * Returns the permissions from the activity's last request as seen by its shadow, so callers
     * can pass the same array back into onRequestPermissionsResult.
     */
    private static String[] agreeToPermissions(UnionSplashActivity splash) throws Exception {
        await(() -> splash.union_permission.getVisibility() == View.VISIBLE);
        splash.union_permission_agree.performClick();
        return shadowOf(splash).getLastRequestedPermission().requestedPermissions;
    }

    /**
     * The activity finishes itself when it hands off, so the helper waits on isFinishing before it
     * reads the started intent; getNextStartedActivity also removes that intent from the shadow's
     * list.
     */
    private static void assertGameStarted(UnionSplashActivity splash) throws Exception {
        await(splash::isFinishing);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(GAME, started.getComponent().getClassName());
    }

    /**
     * Looks up a drawable id by name so it can be compared with the resource the ImageView's
     * drawable was created from; the lookup gives 0 when no such drawable exists.
     */
    private int drawableId(String name) {
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    @Test
    public void splashFadesShowsPrivacyAndPermissionsThenStartsTheGame() throws Exception {
        putMetaData("Union_Splash_Notice", "健康游戏忠告");
        // Only create() runs here, so the next assertion sees the state before start and before
        // the fade.
        ActivityController<UnionSplashActivity> controller = Robolectric.buildActivity(UnionSplashActivity.class).create();
        assertNull("policy asked before the fade", UnionChannelSDK.getInstance().getActivity());
        // Finishes the lifecycle by hand with the same steps that setup() performs after create().
        UnionSplashActivity splash = controller.start().postCreate(null).resume().visible().get();
        assertEquals("健康游戏忠告", splash.union_splash_notice_info.getText().toString());
        assertEquals(drawableId("union_channel_splash_p"), shadowOf(splash.image.getDrawable()).getCreatedFromResId());
        agreeToPrivacy(splash);
        String[] asked = agreeToPermissions(splash);
        // The requested array must match CONFIG_PERMISSIONS element by element and in the same
        // order.
        assertArrayEquals(CONFIG_PERMISSIONS, asked);
        // The second permission panel must already be visible while the request is still
        // unanswered.
        assertEquals(View.VISIBLE, splash.union_permission_2.getVisibility());
        // Granting in the shadow and then passing an all-zero result array, where 0 is
        // PERMISSION_GRANTED, simulates the user allowing every permission.
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(2, asked, new int[asked.length]);
        assertGameStarted(splash);
        // Over the whole flow the server must have received exactly one request, to commPolicy,
        // and no other path.
        assertEquals(Collections.singletonList("commPolicy"), server.requests);
    }

    @Test
    public void privacyLinkOpensThePageInAWebDialog() throws Exception {
        UnionSplashActivity splash = startSplash();
        await(() -> splash.union_privacy.getVisibility() == View.VISIBLE);
        Spanned text = (Spanned) splash.union_privacy_content.getText();
        // The clickable span covering characters 15 to 16 is the one that the test expects to open
        // privacy.html.
        text.getSpans(15, 16, ClickableSpan.class)[0].onClick(splash.union_privacy_content);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content root holds one layout, and that layout's second child is the
        // WebView; the casts fail if this structure changes.
        ViewGroup page = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl().endsWith("privacy.html"));
    }

    @Test
    public void privacyPanelOnlyWhileNotAgreedAndWithACompletePolicy() throws Exception {
        // With PrivacyAllow already true, the splash goes straight to the permission panel and the
        // privacy panel stays GONE.
        SharePreUtil.putBoolean(app, "PrivacyAllow", true);
        UnionSplashActivity agreed = startSplash();
        await(() -> agreed.union_permission.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, agreed.union_privacy.getVisibility());

        SharePreUtil.putBoolean(app, "PrivacyAllow", false);
        // Making the next server request fail leaves the policy incomplete, so the privacy panel
        // is skipped even though PrivacyAllow is false.
        server.failNext(500);
        UnionSplashActivity failed = startSplash();
        await(() -> failed.union_permission.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.union_privacy.getVisibility());
    }

    @Test
    public void plainDenialPausesAskingForTwoDays() throws Exception {
        UnionSplashActivity first = startSplash();
        agreeToPrivacy(first);
        String[] asked = agreeToPermissions(first);
        // Making the rationale showable for every permission turns the -1 (PERMISSION_DENIED)
        // results below into a plain denial rather than a don't-ask-again one.
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        first.onRequestPermissionsResult(2, asked, new int[]{-1, -1, -1});
        assertGameStarted(first);

        // Inside the pause, the new splash goes straight to the game and never requests
        // permissions.
        UnionSplashActivity paused = startSplash();
        assertGameStarted(paused);
        assertNull(shadowOf(paused).getLastRequestedPermission());

        // Moving the denial time 3 days back (3 × 24 × 60 × 60 × 1000 = 259,200,000 ms) puts it
        // past the two-day pause, so the permission panel shows again and the splash does not
        // finish.
        SharePreUtil.putLong(app, "PermissionDeniedTime", System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);
        UnionSplashActivity later = startSplash();
        await(() -> later.union_permission.getVisibility() == View.VISIBLE);
        assertFalse(later.isFinishing());
    }

    @Test
    public void dontAskPanelIsShownOnce() throws Exception {
        UnionSplashActivity first = startSplash();
        agreeToPrivacy(first);
        String[] asked = agreeToPermissions(first);
        // No rationale is set here, and Robolectric reports false by default, so these denials
        // count as the don't-ask-again case.
        first.onRequestPermissionsResult(2, asked, new int[]{-1, -1, -1});
        assertGameStarted(first);

        UnionSplashActivity second = startSplash();
        assertGameStarted(second);
        // Once the panel has been shown a single time, later splashes skip it and union_permission
        // stays GONE.
        assertEquals(View.GONE, second.union_permission.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheLandscapeSplash() throws Exception {
        // With the land qualifier, the splash must pick the _l drawable rather than the _p one
        // that the portrait test expects, and the privacy panel must still follow.
        UnionSplashActivity splash = startSplash();
        assertEquals(drawableId("union_channel_splash_l"), shadowOf(splash.image.getDrawable()).getCreatedFromResId());
        await(() -> splash.union_privacy.getVisibility() == View.VISIBLE);
    }

    @Test
    public void channelWithItsOwnSplashSkipsStraightToTheGame() throws Exception {
        // With Union_Skip_Splash set to true, the activity hands off at once and server.requests
        // stays empty, unlike the full flow, which fetches commPolicy.
        putMetaData("Union_Skip_Splash", "true");
        UnionSplashActivity splash = Robolectric.buildActivity(UnionSplashActivity.class).setup().get();
        assertGameStarted(splash);
        assertTrue(server.requests.isEmpty());
    }
}
