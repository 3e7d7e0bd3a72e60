/*
 * Checks the game facade BDGameSDK against the StandInServer at the debug address: init's result
 * codes, pay refusing before login, a session that ends when the server does not know its token,
 * and an announcement shown in a dialog. Each callback writes "code:description" into got, so
 * every assertion compares one string.
 */
package com.baidu.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.PayOrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BDGameSDKTest {
    private final Activity a = Robolectric.setupActivity(Activity.class);
    private String got;
    private final IResponse<Void> r = (c, d, x) -> got = c + ":" + d;

    private BDGameSDKSetting setting(int appId) {
        BDGameSDKSetting s = new BDGameSDKSetting();
        s.setAppID(appId);
        s.setAppKey("k");
        s.setDomain(BDGameSDKSetting.Domain.DEBUG);
        return s;
    }

    @Before
    public void init() throws Exception {
        // The server is reset before each test, and a valid init must then report code 0 with an
        // empty description.
        StandInServer.start(a.getString(com.mk.ywchengshi.baidu.R.string.bdp_server_debug)).reset();
        BDGameSDK.init(a, setting(10086), r);
        assertEquals("0:", got);
    }

    @Test
    public void initRefusesAppIdNotPositive() {
        // App id 0 is refused with -10, so the app id must be above zero.
        BDGameSDK.init(a, setting(0), r);
        assertEquals("-10:The app id or the app key is not valid", got);
    }

    @Test
    public void payWithoutLoginFailsAtOnce() {
        BDGameSDK.pay(a, new PayOrderInfo(), "n", (c, d, o) -> got = c + ":" + d);
        assertEquals("-30:Please log in first", got);
    }

    @Test
    public void unknownTokenEndsSession() throws Exception {
        // A token the server never issued; got is cleared so that the wait below ends only when
        // the session-invalid listener fires.
        BDPlatformSDK.getInstance().setLoginSession("u", "not-issued", null);
        BDGameSDK.setSessionInvalidListener(r);
        got = null;
        BDGameSDK.getAnnouncementInfo(a);
        StandInServer.idleUntil(() -> got != null);
        assertEquals("0:", got);
        // Once the session ends, the login uid is cleared.
        assertNull(BDGameSDK.getLoginUid());
    }

    @Test
    public void announcementShowsInDialog() throws Exception {
        BDGameSDK.getAnnouncementInfo(a);
        StandInServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Double gold this weekend",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
