/*
 * Exercises the login screen that LoginStarter opens: automatic login from a saved passport, SSO
 * through a host app's service, and manual phone login with a texted code. Before each test the
 * StandInServer at the debug address is started and reset, and the SDK is inited. open starts the
 * login from a plain host activity and builds the screen from the intent it launched; its callback
 * stores the code and description in got. Results reach the screen through the main looper, so the
 * tests either advance its clock with await or poll with StandInServer.idleUntil.
 */
package com.baidu.platformsdk.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.mk.ywchengshi.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AccountStand;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginStarterTest {
    /**
     * The SSO service action; a test either declares it unbindable or binds it to a test service
     * to pick the SSO outcome.
     */
    private static final String SSO = "com.baidu.appsearch.action.HandleSSOService";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private StandInServer server;
    private Object[] got;

    @Before
    public void init() throws Exception {
        // Reset first, then init with app id 1 and key "key".
        server = StandInServer.start(app.getString(R.string.bdp_server_debug));
        server.reset();
        BDPlatformSDK.getInstance().init(app, 1, "key", true, false);
    }

    private Activity open() {
        // got stays null until the callback fires; tests use it both to wait and to check that no
        // result was reported.
        LoginStarter.start(host, (code, desc, data) -> got = new Object[] {code, desc});
        return Robolectric.buildActivity(ViewControllerActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    /** Idles the main looper a second of its clock at a time (results are held a second). */
    static void await(BooleanSupplier condition) throws Exception {
        StandInServer.idleUntil(() -> {
            // Advancing the clock a second each round releases results that the screen holds for a
            // second.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private Activity manual() throws Exception {
        Activity a = open();
        // The manual view is up once the phone field exists.
        await(() -> a.findViewById(R.id.edtPhone) != null);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPassportLogsInByItself() throws Exception {
        // The server issues a token for this account and the passport is saved with it, so opening
        // the screen logs in with no input; the account is shown with its middle four digits
        // masked, as 138****1111.
        String token = AccountStand.issue(server, "13800001111").getString("accessToken");
        BDPlatformPassport.save(app, new BDPlatformPassport("13800001111", false, new AutoLoginToken(0, token)));
        Activity a = open();
        assertEquals("138****1111", text(a, R.id.txt_account));
        assertEquals(app.getString(R.string.bdp_account_autologin_type_baidu), text(a, R.id.txt_login_type));
        await(() -> got != null);
        assertEquals(0, got[0]);
        assertEquals("13800001111", BDPlatformSDK.getInstance().getLoginUid(app));
    }

    @Test
    public void unknownGuestTokenGoesToManualViewWithServerMessage() throws Exception {
        // A guest passport holding a token the server does not know: the screen falls back to the
        // manual view, shows the server's message as a toast and reports nothing.
        BDPlatformPassport.save(app, new BDPlatformPassport("g1", true, new AutoLoginToken(5, "unknown")));
        Activity a = open();
        assertEquals(app.getString(R.string.bdp_account_autologin_type_guest), text(a, R.id.txt_login_type));
        await(() -> a.findViewById(R.id.edtPhone) != null);
        assertEquals("Token expired", ShadowToast.getTextOfLatestToast());
        assertNull(got);
    }

    @Test
    public void ssoWithoutHostAppGoesToManualView() throws Exception {
        // With both SSO actions unbindable, the screen goes to the manual view and shows no toast.
        shadowOf(app).declareActionUnbindable(SSO);
        shadowOf(app).declareActionUnbindable("com.baidu.tieba.sso.HandleSSOService");
        manual();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void ssoHostWithGoodJsonLogsIn() throws Exception {
        // Binds the SSO action, in its host package, to a service that answers JSON with uid s7;
        // that uid becomes the login uid.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SSO).setPackage("com.baidu.appsearch"),
                new ComponentName("com.baidu.appsearch", "Sso"), AccountStand.ssoService("{\"uid\":\"s7\"}"));
        open();
        await(() -> got != null);
        assertEquals(0, got[0]);
        assertEquals("s7", BDPlatformSDK.getInstance().getLoginUid(app));
    }

    @Test
    public void phoneLoginWithTextedCode() throws Exception {
        Activity a = manual();
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13800002222");
        a.findViewById(R.id.btnGetVerifycode).performClick();
        // The server keeps each texted code under its phone number, and the test reads the code
        // from there.
        StandInServer.idleUntil(() -> AccountStand.codes.containsKey("13800002222"));
        ((EditText) a.findViewById(R.id.edtVerifycode)).setText(AccountStand.codes.get("13800002222"));
        a.findViewById(R.id.btnReg).performClick();
        StandInServer.idleUntil(() -> got != null);
        assertEquals(0, got[0]);
        assertEquals("13800002222", BDPlatformSDK.getInstance().getLoginUid(app));
        // The saved passport keeps the account masked: the first three and last four digits, with
        // four stars between.
        assertEquals("138****2222", BDPlatformPassport.load(app).getObfuscatedAccountName());
    }

    @Test
    public void getCodeNeedsPhoneThenCountsDownSixtySeconds() throws Exception {
        Activity a = manual();
        Button get = a.findViewById(R.id.btnGetVerifycode);
        // With no phone number, the click only toasts the empty-phone error.
        get.performClick();
        assertEquals(app.getString(R.string.bdp_error_empty_phone_no), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13800003333");
        get.performClick();
        // The button is disabled and counts down from 60 s; after 30 s of looper time the label is
        // 29, 30 or 31 s, which allows a tick either way, and after 70 s in all it shows the reget
        // text and is enabled again.
        StandInServer.idleUntil(() -> !get.isEnabled());
        assertEquals("60 s", get.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(get.getText().toString().matches("(29|30|31) s"));
        assertFalse(get.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(app.getString(R.string.bdp_account_phonereg_verifycode_reget), get.getText().toString());
        assertTrue(get.isEnabled());
    }

    @Test
    public void restrictedPhoneShowsDialog() throws Exception {
        Activity a = manual();
        ((EditText) a.findViewById(R.id.edtPhone)).setText("13900000095");
        ((EditText) a.findViewById(R.id.edtVerifycode)).setText("1");
        a.findViewById(R.id.btnReg).performClick();
        // Waits until the latest dialog is no longer the progress dialog, that is, until the
        // result dialog has replaced it.
        StandInServer.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("This account is restricted", shadowOf(dialog).getMessage().toString());
        // A restricted account reports nothing to the callback.
        assertNull(got);
    }
}
