/*
 * Checks BiRecorder's events as the StandInServer receives them, and RequestSender's error when
 * nothing answers. The first test shows that an event recorded before init is not sent. It then
 * shows that each sent event carries the action, the device and channel ids and the caller's extra
 * fields, and after login the session's user ids and the app id.
 */
package com.baidu.platformsdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.platformsdk.BDPlatformSDK;
import com.baidu.platformsdk.account.coder.RequestBuilder;
import com.baidu.platformsdk.protocol.ProtocolContext;
import com.baidu.platformsdk.protocol.RequestSender;
import com.mk.ywchengshi.baidu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.util.Hashtable;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BiRecorderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sendsNothingBeforeInitThenDeviceSessionAndExtraFields() throws Exception {
        StandInServer server = StandInServer.start(context.getString(R.string.bdp_server_debug));
        // The caller's own appid, an empty value and an empty key show how extra fields are merged
        // and filtered.
        Hashtable<String, String> extra = new Hashtable<String, String>();
        extra.put("appid", "replaced");
        extra.put("level", "7");
        extra.put("empty", "");
        extra.put("", "no key");

        BiRecorder.recordBiEvent("sdkvdetail", extra);
        // The sleep and idle give a send time to happen, so the empty check below means something.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.biEvents.isEmpty());

        // A known ANDROID_ID, which is later expected as deviceid.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        BDPlatformSDK.getInstance().init(context, 123, "key", true, false);
        BiRecorder.recordBiEvent("sdkvdetail", extra);
        StandInServer.idleUntil(() -> server.biEvents.size() == 1);
        JSONObject event = server.biEvents.get(0);
        assertEquals("sdkvdetail", event.getString("action"));
        // The caller's appid wins over the SDK's 123; the third event has no extra map and carries
        // 123.
        assertEquals("replaced", event.getString("appid"));
        assertEquals("7", event.getString("level"));
        // An empty value and the empty key are both left out of the event.
        assertFalse(event.has("empty"));
        assertFalse(event.has(""));
        assertEquals("a1b2c3", event.getString("deviceid"));
        assertEquals(context.getString(R.string.bdp_channel_id), event.getString("channelid"));
        // Before login both user ids are sent as empty strings.
        assertEquals("", event.getString("baiduid"));
        assertEquals("", event.getString("duokuid"));

        BDPlatformSDK.getInstance().setLoginSession("u1", "token", "d1");
        // A null extra map is accepted and still sends the standard fields.
        BiRecorder.recordBiEvent("sdkvdetail", null);
        StandInServer.idleUntil(() -> server.biEvents.size() == 2);
        assertEquals("u1", server.biEvents.get(1).getString("baiduid"));
        assertEquals("d1", server.biEvents.get(1).getString("duokuid"));
        assertEquals("123", server.biEvents.get(1).getString("appid"));
    }

    @Test
    public void serverThatDoesNotAnswerGivesNetworkError() throws Exception {
        int port;
        // Port 0 takes a free port, and the socket closes at once, so nothing listens there when
        // the request is sent.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        URI setting = URI.create(context.getString(R.string.bdp_server_debug));
        // Same scheme, host and path as the debug server, but at the closed port.
        String closed = new URI(setting.getScheme(), null, setting.getHost(), port, setting.getPath(), null, null)
                .toString();
        ProtocolContext.getInstance().init(context, 1, "key", closed, "1");
        final Object[] result = new Object[2];
        RequestSender.getInstance().send(RequestBuilder.create(context, "action=sdkevent"),
                (code, description, data) -> {
                    result[0] = code;
                    result[1] = description;
                });
        StandInServer.idleUntil(() -> result[0] != null);
        // With no answer, the result is CODE_NETWORK_ERROR with the network error text.
        assertEquals(RequestSender.CODE_NETWORK_ERROR, result[0]);
        assertEquals(context.getString(R.string.bdp_error_network), result[1]);
    }
}
