/*
 * Tests the cashier that CashierStarter opens for a 6 yuan order: what it shows, paying from the
 * bean balance with a password, paying on a channel's web page, back, and rotation. Before each
 * test the StandInServer is reset, the SDK is inited, and u1's session with token tok is set on
 * both the server and the client. open starts the cashier, builds its ViewControllerActivity from
 * the started intent and waits for both channels; the callback stores the result code. Amounts,
 * passwords and pages come from the server's SETTINGS.
 */
package com.baidu.platformsdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.SETTINGS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.platformsdk.WebActivity;
import com.baidu.platformsdk.controller.ViewControllerActivity;
import com.baidu.platformsdk.pay.cashier.PaymodeViewControllerDispatcher;
import com.mk.ywchengshi.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PayStand;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private ActivityController<ViewControllerActivity> c;
    private Integer code;

    @Before
    public void login() throws Exception {
        StandInServer server = StandInServer.start(app.getString(R.string.bdp_server_debug));
        server.reset();
        BDPlatformSDK.getInstance().init(app, 1, "k", true, false);
        // Registers tok as u1's token on the server, matching the client session set next.
        server.sessions.put("tok", "u1");
        BDPlatformSDK.getInstance().setLoginSession("u1", "tok", "d1");
    }

    /** Opens the cashier for a 6 yuan order from the host, as the pay facade does. */
    private void open() throws Exception {
        PayOrderInfo order = new PayOrderInfo();
        order.setCooperatorOrderSerial("o1");
        // 600 cents is 6 yuan, which shows as 600 beans at 1 yuan = 100 beans.
        order.setTotalPriceCent(600);
        CashierStarter.start(host, order, "http://n", (k, d, o) -> code = k);
        c = Robolectric.buildActivity(ViewControllerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The cashier is ready once both channel rows are in: balance pay at index 0 and Card at
        // index 1.
        StandInServer.idleUntil(() -> channels().getChildCount() == 2);
    }

    private ViewGroup channels() {
        return c.get().findViewById(R.id.bdp_paycenter_channels);
    }

    private String text(int id) {
        TextView v = c.get().findViewById(id);
        // Returns null for a hidden view, so a test can assert that a line is not shown.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private String url() {
        // A channel or link opens WebActivity, with its page in the url extra.
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("url");
    }

    @Test
    public void showsOrderBalanceShortfallNoticeAndChannels() throws Exception {
        open();
        assertEquals("Account: u1", text(R.id.bdp_paycenter_user_name));
        assertEquals("Balance: 0 beans", text(R.id.bdp_paycenter_balance));
        assertEquals("To pay: 600 beans", text(R.id.bdp_paycenter_amount));
        // A balance of 0 against 600 to pay leaves a shortfall of 600 beans.
        assertEquals("Balance short by 600 beans", text(R.id.bdp_paycenter_shortfall));
        assertEquals("1 yuan = 100 beans", text(R.id.bdp_paycenter_exchange_ratio));
        assertEquals(SETTINGS.getProperty("pay.notice"), text(R.id.bdp_paycenter_notice));
        assertEquals("Card", ((TextView) channels().getChildAt(1)).getText().toString());
    }

    @Test
    public void balancePayAsksPasswordAgainUntilRightThenPays() throws Exception {
        // 1000 beans cover the 600, so no shortfall line is shown.
        PayStand.setBalance("u1", 1000);
        open();
        assertNull(text(R.id.bdp_paycenter_shortfall));
        channels().getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView pwd = dialog.findViewById(R.id.bdp_paycenter_bean_pay_pwd);
        View ok = dialog.findViewById(R.id.bdp_paycenter_bean_pay_confirm);
        // With an empty password, the confirm click toasts the request error.
        ok.performClick();
        assertEquals(app.getString(R.string.bdp_paycenter_tips_request_error), ShadowToast.getTextOfLatestToast());

        // A wrong password toasts the password error, but the dialog stays open and keeps the
        // typed text for another try.
        pwd.setText("000000");
        ok.performClick();
        String error = app.getString(R.string.bdp_paycenter_tips_pwd_error);
        StandInServer.idleUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals("000000", pwd.getText().toString());

        View find = dialog.findViewById(R.id.bdp_paycenter_bean_pay_find_pwd);
        // Waits until the find-password link is enabled; it then opens the page from pay.findpwd.
        StandInServer.idleUntil(find::isEnabled);
        find.performClick();
        assertEquals(SETTINGS.getProperty("pay.findpwd"), url());

        // The right password from SETTINGS pays, reports CODE_PAID and closes the dialog.
        pwd.setText(SETTINGS.getProperty("pay.password.u1"));
        ok.performClick();
        StandInServer.idleUntil(() -> code != null);
        assertEquals(CashierStarter.CODE_PAID, (int) code);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rightPasswordIsReportedOnceAsVerified() throws Exception {
        PayStand.setBalance("u1", 1000);
        open();
        // Reads, by reflection, the controller held in the activity manager's current field.
        PaymodeViewControllerDispatcher cashier = ReflectionHelpers.getField(
                ReflectionHelpers.getField(c.get(), "manager"), "current");
        List<Boolean> results = new ArrayList<>();
        // Not verified yet, so the check returns false and the password dialog comes up; the
        // listener must then be called exactly once, with true.
        assertFalse(cashier.checkPwdVerified(results::add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.bdp_paycenter_bean_pay_pwd)).setText(SETTINGS.getProperty("pay.password.u1"));
        dialog.findViewById(R.id.bdp_paycenter_bean_pay_confirm).performClick();
        StandInServer.idleUntil(() -> !dialog.isShowing());
        // Runs the listener call that was posted once the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), results);
    }

    /** Pays with the card on its page, and comes back to the cashier. */
    private void cardPageAndBack() throws Exception {
        open();
        channels().getChildAt(1).performClick();
        // The card page URL carries order o1 and channel card.
        assertEquals(SETTINGS.getProperty("pay.page") + "?order=o1&channel=card", url());
        // Pausing and resuming counts as coming back from the page; the cashier then checks the
        // order, and the wait ends when its dialog is closed.
        c.pause().resume();
        StandInServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unpaidAfterChannelPageStaysThenBackIsSubmitted() throws Exception {
        cardPageAndBack();
        // The order is still unpaid, so the cashier stays open with no result, and back then
        // reports CODE_SUBMITTED instead of cancel.
        assertNull(code);
        assertFalse(c.get().isFinishing());
        c.get().onBackPressed();
        assertEquals(CashierStarter.CODE_SUBMITTED, (int) code);
    }

    @Test
    public void orderPaidMeanwhileEndsWithPaidOnReturn() throws Exception {
        // The server marks o1 as paid while the page is open, so the return by itself ends with
        // CODE_PAID.
        PayStand.setPaid("o1");
        cardPageAndBack();
        assertEquals(CashierStarter.CODE_PAID, (int) code);
    }

    @Test
    public void backGivesCancelCode() throws Exception {
        open();
        c.get().onBackPressed();
        // Back before any payment reports CODE_CANCELLED and finishes the activity.
        assertEquals(CashierStarter.CODE_CANCELLED, (int) code);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void orientationChangeSwapsViewAndTellsCallbacks() throws Exception {
        open();
        View before = c.get().findViewById(R.id.bdp_paycenter_amount);
        // Switching to landscape and passing the new configuration rebuilds the views: a new
        // amount view, with the same text, the same notice and two channels.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange(app.getResources().getConfiguration());
        assertNotSame(before, c.get().findViewById(R.id.bdp_paycenter_amount));
        assertEquals("To pay: 600 beans", text(R.id.bdp_paycenter_amount));
        assertEquals(SETTINGS.getProperty("pay.notice"), text(R.id.bdp_paycenter_notice));
        assertEquals(2, channels().getChildCount());
    }
}
