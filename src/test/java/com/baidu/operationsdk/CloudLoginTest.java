/*
 * Drives the cloud-game login. A command arrives over BDGameService's binder and is stored by
 * CloudConfigStore, the login screen's poller picks it up, and the outcome comes back through
 * LoginStarter's callback into got. Because the store is shared, state left by one test is seen by
 * the next: e_ expects the u5 login from d_ and clears the token d_ stored. send acts as a binder
 * caller, login opens the login screen from a cloud game, and pollUntil keeps the poller moving.
 */
package com.baidu.operationsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Parcel;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.account.LoginStarter;
import com.baidu.platformsdk.account.cloudGame.CloudConfigStore;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.mk.ywchengshi.baidu.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBinder;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import baiduopsdk.SdkGuard;
import standin.AccountStand;
import standin.StandInServer;

/** In name order: no client before c_; CloudConfigStore keeps one store for all. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudLoginTest {
    /** The game of a cloud build: its bdp_cloud_game setting is true. */
    public static class CloudGame extends Activity {
        /**
         * Built on the first call and then reused, so every lookup sees the same wrapped
         * Resources.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources r = super.getResources();
                resources = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Answers true for bdp_cloud_game whatever the packaged value is; every
                        // other id goes to the real resources.
                        return id == R.bool.bdp_cloud_game || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Object[] got;

    /** A command through the service's binder from a caller of the given uid, at a low pid. */
    private void send(int uid, String command) throws Exception {
        // The pid and uid are set before the transaction so the service sees this caller; c_ uses
        // uid 10123 for an app's caller.
        ShadowBinder.setCallingPid(1000);
        ShadowBinder.setCallingUid(uid);
        Parcel in = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The request is the int 1 followed by the command string, and the service must write 1 as
        // the first int of the reply.
        in.writeInt(1);
        in.writeString(command);
        Robolectric.setupService(BDGameService.class).onBind(null).transact(24, in, reply, 0);
        assertEquals(1, reply.readInt());
        // Runs what the service posted to the main looper before the test reads the store.
        shadowOf(getMainLooper()).idle();
    }

    private String stored() {
        // Gives an empty string when nothing is stored under mAccessToken, which is how the tests
        // tell that a command was dropped.
        return CloudConfigStore.getString(app, "mAccessToken", "");
    }

    private ActivityController<ViewControllerActivity> login() {
        // Starting from CloudGame makes this a cloud build's login; the screen is built from the
        // intent that LoginStarter started on the game.
        Activity game = Robolectric.setupActivity(CloudGame.class);
        LoginStarter.start(game, (code, desc, data) -> got = new Object[] {code, desc});
        return Robolectric.buildActivity(ViewControllerActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    /** Whether a thread runs code of the class, as the poller does LoginAutoViewController's. */
    private static boolean running(String className, boolean interrupt) {
        boolean found = false;
        // Matches threads by a stack frame of a nested or anonymous class of className (the "$"),
        // and interrupts each match when asked.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(t.getStackTrace()).contains(className + "$")) {
                found = true;
                if (interrupt) {
                    t.interrupt();
                }
            }
        }
        return found;
    }

    /** Cuts short the poller's 3-second sleeps (it goes on after an interrupt) till done. */
    private void pollUntil(BooleanSupplier done) throws Exception {
        // Each round interrupts the poller's sleep and advances the main looper by a second, so
        // b_'s 12-second wait passes without sleeping in real time.
        StandInServer.idleUntil(() -> {
            running("LoginAutoViewController", true);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.getAsBoolean();
        });
    }

    private static String command(String action, String token) {
        // Builds the JSON by hand with uid c1; the token is inserted as it is, so it must contain
        // no quote.
        return "{\"action\":\"" + action + "\",\"params\":{\"uid\":\"c1\",\"accesstoken\":\"" + token + "\"}}";
    }

    @Test
    public void a_commandIsDroppedWhileNoClientListens() throws Exception {
        // No login client has been started yet, so the command is dropped and nothing is stored.
        send(1000, command("CLOUD_LOGIN", "t1"));
        assertEquals("", stored());
    }

    @Test
    public void b_nothingFor12SecondsGivesMinus1001() throws Exception {
        // No command is sent, so the poller gives up and reports -1001 with the user-info failure
        // text.
        login();
        pollUntil(() -> got != null);
        assertEquals(-1001, got[0]);
        assertEquals(app.getString(R.string.bdp_get_userinfo_fail), got[1]);
    }

    @Test
    public void c_malformedUnknownOrAppCallersCommandIsDropped() throws Exception {
        // After init the guard is enabled; each of the three bad commands (malformed JSON, an
        // unknown action, a caller with an app uid) must leave the store empty.
        BDPlatformSDK.getInstance().init(app, 1, "key", true, false);
        assertTrue(SdkGuard.isEnabled());
        send(1000, "{not json");
        send(1000, command("NO_SUCH_ACTION", "t1"));
        send(10123, command("CLOUD_LOGIN", "t1"));
        assertEquals("", stored());
    }

    @Test
    public void d_commandFromBinderLogsIn() throws Exception {
        StandInServer server = StandInServer.start(app.getString(R.string.bdp_server_debug));
        BDPlatformSDK.getInstance().init(app, 1, "key", true, false);
        // The server issues a token for u5, so the login through the binder command ends with u5
        // as the login uid.
        String token = AccountStand.issue(server, "u5").getString("accessToken");
        login();
        send(1000, command("CLOUD_LOGIN", token));
        pollUntil(() -> got != null);
        assertEquals(0, got[0]);
        assertEquals("u5", BDPlatformSDK.getInstance().getLoginUid(app));
    }

    @Test
    public void e_closedLoginScreenStopsPolling() throws Exception {
        StandInServer server = StandInServer.start(app.getString(R.string.bdp_server_debug));
        BDPlatformSDK.getInstance().init(app, 1, "key", true, false);
        // Clears the token and cuid left in the shared store, so only this test's command could be
        // stored.
        CloudConfigStore.putString(app, "mAccessToken", ""); // what d_'s command left
        CloudConfigStore.putString(app, "cuid", "");
        String token = AccountStand.issue(server, "u6").getString("accessToken");
        // The login screen is destroyed before the command arrives; the poll then waits until
        // neither the poller nor any RequestSender thread is running.
        login().pause().stop().destroy();
        send(1000, command("CLOUD_LOGIN", token));
        pollUntil(() -> !running("LoginAutoViewController", false) && !running("RequestSender", false));
        shadowOf(getMainLooper()).idle();
        // The closed screen reports cancel and the login uid is still u5, so the command for u6
        // did not log in.
        assertEquals(LoginStarter.CODE_CANCEL, got[0]);
        assertEquals("u5", BDPlatformSDK.getInstance().getLoginUid(app));
    }
}
