/*
 * Tests PermissionUtil.applyPermission, granting permissions through Robolectric's shadow
 * application. When READ_SMS is missing, the call returns true and starts GamePermissionActivity,
 * which requests with code PERMISSION_PHONE_GROUP_TAG. The tests then call
 * onRequestPermissionsResult by hand. On a grant, the listener should run once and the screen
 * should finish. On a denial, a dialog should lead to the app's settings screen.
 */
package com.bridetra.platform.util;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.bridetra.platform.permission.GamePermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * Every permission the tests grant besides READ_SMS, so granting REST alone leaves READ_SMS
     * missing.
     */
    private static final String[] REST = {SEND_SMS, CALL_PHONE, READ_PHONE_STATE,
            ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private final Activity host = Robolectric.setupActivity(Activity.class);
    /**
     * Counts listener calls, so a test can tell none from one from a repeat.
     */
    private int told;
    private final PermissionUtil.OnApplyPermissionListener listener =
            new PermissionUtil.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    told++;
                }
            };

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** READ_SMS denied: the permission screen opens and asks. */
    private Activity ask() {
        grant(REST);
        assertTrue(PermissionUtil.applyPermission(host, listener));
        Activity a = Robolectric.buildActivity(GamePermissionActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(PermissionUtil.PERMISSION_PHONE_GROUP_TAG,
                shadowOf(a).getNextStartedActivityForResult().requestCode);
        return a;
    }

    @Test
    public void allGrantedStartsNothing() {
        grant(READ_SMS);
        grant(REST);
        assertFalse(PermissionUtil.applyPermission(host, listener));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void grantingAllReachesListenerAndFinishes() {
        Activity a = ask();
        // Granting on the shadow first keeps the app's permission state in step with the result
        // array passed below.
        grant(READ_SMS);
        a.onRequestPermissionsResult(PermissionUtil.PERMISSION_PHONE_GROUP_TAG,
                new String[] {READ_SMS}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, told);
        assertTrue(a.isFinishing());
    }

    @Test
    public void denialWithoutRationaleOffersSettings() {
        Activity a = ask();
        a.onRequestPermissionsResult(PermissionUtil.PERMISSION_PHONE_GROUP_TAG,
                new String[] {READ_SMS}, new int[] {PackageManager.PERMISSION_DENIED});
        // The shadow's rationale flag is not set, so the denial takes the settings-dialog path
        // rather than asking again.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        // A denial must not reach the listener.
        assertEquals(0, told);
    }
}
