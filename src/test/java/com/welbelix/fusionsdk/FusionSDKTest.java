/*
 * Runs the fusion layer end to end under Robolectric against StandInServer, started at the debug
 * server address from resources. A GameActivity inits FusionSDK, logs in by phone through
 * ViewControllerActivity screens, pays, shows the float view and exits; a separate test launches
 * through the splash activity. Each test first resets the server and clears the login session, so
 * no login carries over. Server work runs off the main thread, so the tests poll with
 * StandInServer.idleUntil while moving the main looper's clock. Three tests sleep 1.2 seconds
 * before paying to get past the previous test's pay.
 */
package com.welbelix.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.mk.ywchengshi.baidu.R;

import com.welbelix.fusionsdk.baseadapter.AdapterManager;
import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.h5.nativesdk.core.SdkManager;
import com.welbelix.h5.nativesdk.entity.H5LoginAccount;
import com.welbelix.h5.nativesdk.entity.H5OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import standin.AccountStand;
import standin.GameActivity;
import standin.OrderStand;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FusionSDKTest {
    /**
     * Kept so a test can pause and resume the game through its lifecycle.
     */
    private ActivityController<GameActivity> c;
    private GameActivity game;

    @Before
    public void start() throws Exception {
        StandInServer.start(RuntimeEnvironment.getApplication()
                .getString(R.string.bdp_server_debug)).reset();
        BDPlatformSDK.getInstance().clearLoginSession();
    }

    private void startGame() {
        c = Robolectric.buildActivity(GameActivity.class).setup();
        game = c.get();
        // Init must have finished before a test calls into FusionSDK; GameActivity keeps only the
        // last callback.
        assertEquals("onInitSuccess", game.last);
    }

    /** The SDK's screens that the game opened, run until the condition holds (they hold results a second). */
    private Activity screens(Predicate<Activity> ready) throws Exception {
        // Under Robolectric the game's startActivity is only recorded, so this waits for the
        // intent and builds the activity from it by hand.
        StandInServer.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity a = Robolectric.buildActivity(ViewControllerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        StandInServer.idleUntil(() -> {
            // Each poll moves the looper clock by one second so the screens' delayed posts run;
            // the predicate decides which view counts as ready.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ready.test(a);
        });
        return a;
    }

    /** Logs in by phone with the code the stand-in texted, in the manual login view that the game opened. */
    private void phoneLogin(String phone, String callback) throws Exception {
        Activity a = screens(v -> v.findViewById(R.id.edtPhone) != null);
        ((TextView) a.findViewById(R.id.edtPhone)).setText(phone);
        a.findViewById(R.id.btnGetVerifycode).performClick();
        // The code is made on the server's side and kept in AccountStand.codes, so the test waits
        // for it and types it as a player would.
        StandInServer.idleUntil(() -> AccountStand.codes.containsKey(phone));
        ((TextView) a.findViewById(R.id.edtVerifycode)).setText(AccountStand.codes.get(phone));
        a.findViewById(R.id.btnReg).performClick();
        // Matches on the callback name only, because a login callback's text also carries the
        // account JSON.
        StandInServer.idleUntil(() -> game.last.startsWith(callback));
    }

    @Test
    public void loginReachesListenerWithUidThenPayAsShippedGives34002() throws Exception {
        startGame();
        FusionSDK.getInstance().login(game);
        phoneLogin("13800004444", "onLoginSuccess");
        // The server issues the session with the phone number as uid, which comes back as
        // channelUid.
        assertTrue(game.last, game.last.contains("\"channelUid\":\"13800004444\""));
        Thread.sleep(1200); // past another test's pay
        game.pay(6, "Gold");
        // Any first screen will do, since backing out of the cashier is expected to give type 3
        // and code 34002.
        Activity cashier = screens(v -> true);
        cashier.onBackPressed();
        assertEquals("onPayFailed 3 34002 Cancelled by the user", game.last);
    }

    @Test
    public void floatViewHidesOnPauseAndItsTapSwitchesAccount() throws Exception {
        startGame();
        FusionSDK.getInstance().showFloatView(game, true);
        View f = game.findViewById(R.id.gamesdk_float_view);
        c.pause();
        assertEquals(View.GONE, f.getVisibility());
        c.resume();
        assertEquals(View.VISIBLE, f.getVisibility());
        f.performClick();
        // Tapping the float view opens the login view again, and a login there is expected to end
        // in onLogout.
        phoneLogin("13800005555", "onLogout"); // the adapter's answer to a new login from the float view
    }

    @Test
    public void launchOpensGameThroughSplashAlsoWhenInitAlreadyDone() {
        for (int i = 0; i < 2; i++) { // the second launch skips the channel SDK's init
            FusionSDKLaunchActivity launch = Robolectric.setupActivity(FusionSDKLaunchActivity.class);
            // Three seconds on the looper clock let the splash sequence run to the game's start
            // before the checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // the second placeholder, fs_splash_2
            assertEquals(0xFFF2B134, ((GradientDrawable) launch.splashView.getDrawable()).getColor().getDefaultColor());
            assertEquals(GameActivity.class.getName(),
                    shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
            assertTrue(launch.isFinishing());
        }
    }

    @Test
    public void badOrderGives14002AndSecondPayIsDropped() throws Exception {
        startGame();
        Thread.sleep(1200); // past another test's pay
        // Money 0 should fail with 14002; the pay of 6 sent right after is expected to create no
        // order, which the 300 ms wait and the empty ORDERS check confirm.
        game.pay(0, "Gold");
        game.pay(6, "Gold");
        StandInServer.idleUntil(() -> game.last.startsWith("onPayFailed"));
        assertEquals("onPayFailed 3 14002 The money must be more than 0", game.last);
        Thread.sleep(300);
        assertTrue(OrderStand.ORDERS.isEmpty());
    }

    /** A game whose settings can't be read: AdapterManager makes no adapter, as for an sdk_name that names none. */
    public static class NoAdapterGame extends GameActivity {
        @Override
        public AssetManager getAssets() {
            return null;
        }
    }

    @Test
    public void gameStartsWithNoAdapterAndPayGives24002() throws Exception {
        // Init runs first so the settings are read now. The static adapter field is then nulled by
        // reflection and restored in finally, so later tests in the same JVM still get it.
        AdapterManager.init(RuntimeEnvironment.getApplication()); // the settings, read once
        Field adapter = AdapterManager.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        Object kept = adapter.get(null);
        adapter.set(null, null);
        try {
            // Pause and resume send the game's lifecycle calls through the SDK while no adapter is
            // set.
            game = Robolectric.buildActivity(NoAdapterGame.class).setup().pause().resume().get();
            Thread.sleep(1200); // past another test's pay
            game.pay(6, "Gold");
            StandInServer.idleUntil(() -> game.last != null);
            assertEquals("onPayFailed 3 24002 Payment failed", game.last);
        } finally {
            adapter.set(null, kept);
        }
    }

    @Test
    public void exitConfirmReachesListener() {
        startGame();
        FusionSDK.getInstance().exit(game);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onExit", game.last);
    }

    @Test
    public void h5OrderFallsBackToCurrentRoleAndAccountJsonKeys() throws Exception {
        // The role supplies server id s9, which the order JSON lacks, while the JSON's own roleId
        // r1 is kept over the role's r9.
        SdkManager.getInstance().setCurrentRole(new GameRoleInfo("s9", "S", "r9", "R"));
        H5OrderInfo order = new H5OrderInfo("{\"roleId\":\"r1\",\"totalFee\":6}");
        assertEquals("r1 s9 6", order.getRoleId() + " " + order.getServerId() + " " + order.getTotalFee());
        H5LoginAccount account = new H5LoginAccount();
        account.setToken("t");
        // With only a token set, the account is expected to write just the token and an empty
        // extendMessage.
        assertEquals("{\"extendMessage\":\"\",\"token\":\"t\"}", account.toJsonObjectStr());
    }
}
