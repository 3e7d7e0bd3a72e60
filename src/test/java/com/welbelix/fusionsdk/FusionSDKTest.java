package com.welbelix.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.welbelix.fusionsdk.entity.GameRoleInfo;
import com.welbelix.h5.nativesdk.core.SdkManager;
import com.welbelix.h5.nativesdk.entity.H5LoginAccount;
import com.welbelix.h5.nativesdk.entity.H5OrderInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.GameActivity;
import standin.OrderStand;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FusionSDKTest {
    private GameActivity game;

    @Before
    public void start() throws Exception {
        StandInServer.start(RuntimeEnvironment.getApplication()
                .getString(com.mk.ywchengshi.baidu.R.string.bdp_server_debug)).reset();
    }

    private void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("onInitSuccess", game.last);
    }

    @Test
    public void launchOpensGameThroughSplashAlsoWhenInitAlreadyDone() {
        for (int i = 0; i < 2; i++) { // the second launch skips the channel SDK's init
            FusionSDKLaunchActivity launch = Robolectric.setupActivity(FusionSDKLaunchActivity.class);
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
        game.pay(0, "Gold");
        game.pay(6, "Gold");
        StandInServer.idleUntil(() -> game.last.startsWith("onPayFailed"));
        assertEquals("onPayFailed 3 14002 The money must be more than 0", game.last);
        Thread.sleep(300);
        assertTrue(OrderStand.ORDERS.isEmpty());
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
        SdkManager.getInstance().setCurrentRole(new GameRoleInfo("s9", "S", "r9", "R"));
        H5OrderInfo order = new H5OrderInfo("{\"roleId\":\"r1\",\"totalFee\":6}");
        assertEquals("r1 s9 6", order.getRoleId() + " " + order.getServerId() + " " + order.getTotalFee());
        H5LoginAccount account = new H5LoginAccount();
        account.setToken("t");
        JSONObject json = new JSONObject(account.toJsonObjectStr());
        assertEquals("{\"extendMessage\":\"\",\"token\":\"t\"}", json.toString());
    }
}
