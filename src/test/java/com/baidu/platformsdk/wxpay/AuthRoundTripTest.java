/*
 * Runs one full sign-in round trip for AuthActivity and for QQAuthActivity under Robolectric. The
 * login call starts the screen on the host, and the screen forwards the params to another activity
 * for a result. The test then hands back an answer with result code 9, and both screens are
 * expected to report it as code 1.
 */
package com.baidu.platformsdk.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthRoundTripTest {
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private String got;
    private final IAuthCallback cb = new IAuthCallback() {
        @Override
        public void onCallback(int code, String msg, String authCode, String token) {
            // Joins all four arguments so one string comparison checks them; a null token prints
            // as "null".
            got = code + ":" + msg + ":" + authCode + ":" + token;
        }
    };

    /** Plays the other app answering with unknown code 9. */
    private void answer(Class<? extends Activity> type) {
        // Builds the screen from the intent the login call started on the host, then reads the
        // intent that screen started for a result.
        Activity a = Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity())
                .setup().get();
        Intent sent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("p", sent.getStringExtra("params"));
        shadowOf(a).receiveResult(sent, Activity.RESULT_OK, new Intent().putExtra("resultCode", 9)
                .putExtra("resultDes", "m").putExtra("authCode", "c").putExtra("token", "t"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void wxMapsUnknownCodeToOne() {
        AuthActivity.AuthLogin(host, "p", cb);
        answer(AuthActivity.class);
        // The token extra was sent, yet this screen is expected to pass null, unlike the QQ screen
        // below.
        assertEquals("1:m:c:null", got);
    }

    @Test
    public void qqMapsUnknownCodeToOne() {
        QQAuthActivity.QQAuthLogin(host, "p", cb);
        answer(QQAuthActivity.class);
        assertEquals("1:m:c:t", got);
    }
}
