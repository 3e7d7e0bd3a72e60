/*
 * Checks KKAuthActivity. It starts another app's activity for a result with the client id, reports
 * that app's resultCode and resultDes as the callback's code and message, and then finishes. A
 * null scope reports code 1 and finishes at once.
 */
package com.baidu.platformsdk.kkauth;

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
public class KKAuthActivityTest {
    private final Activity host = Robolectric.setupActivity(Activity.class);
    private String got;

    private Activity login(String scope) {
        // authLogin starts KKAuthActivity from the host, and the test builds the activity from
        // that intent.
        KKAuthActivity.authLogin(host, "id", scope, "code", new KKAuthCallback() {
            @Override
            public void onCallback(int code, String msg) {
                got = code + ":" + msg;
            }
        });
        return Robolectric.buildActivity(KKAuthActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reportsOtherAppsCodeAndMessage() {
        Activity kk = login("all");
        Intent sent = shadowOf(kk).getNextStartedActivityForResult().intent;
        assertEquals("com.kk.bridetra", sent.getComponent().getPackageName());
        assertEquals("id", sent.getStringExtra(KKAuthActivity.KEY_CLIENT_ID));
        // The other app answers with code 2 and message "later", which the callback passes on
        // unchanged.
        shadowOf(kk).receiveResult(sent, Activity.RESULT_OK,
                new Intent().putExtra("resultCode", 2).putExtra("resultDes", "later"));
        assertEquals("2:later", got);
        assertTrue(kk.isFinishing());
    }

    @Test
    public void missingParameterReportsOne() {
        // With a null scope the activity finishes during setup, before it starts any other app.
        assertTrue(login(null).isFinishing());
        assertEquals("1:params can not be null.", got);
    }
}
