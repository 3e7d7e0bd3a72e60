/*
 * Stand-in for the platform server's account actions and for another app's SSO service. Issues
 * sessions (access token, cuid) in memory; texts a verify code per phone by printing it; phones
 * listed as account.forbidden in standin.properties answer 95.
 */
package standin;

import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.sumeru.sso.aidl.BaiduSSOInfo;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.StandInServer.answer;
import static standin.StandInServer.ok;

public class AccountStand {
    /** The verify code texted to each phone. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Long> sentAt = new ConcurrentHashMap<>();
    private static final Map<String, String> cuids = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        codes.clear();
        sentAt.clear();
        cuids.clear();
        s.put("requestverifycode", d -> {
            String phone = d.getString("phone");
            Long at = sentAt.get(phone);
            if (at != null && System.currentTimeMillis() - at < 60_000) {
                return answer(113, "A code was sent a moment ago", null);
            }
            String code = String.valueOf(100000 + new Random().nextInt(900000));
            codes.put(phone, code);
            sentAt.put(phone, System.currentTimeMillis());
            System.out.println("[stand-in] text to " + phone + ": your code is " + code);
            return ok(null);
        });
        s.put("loginbyphone", d -> {
            String phone = d.getString("phone");
            if (Arrays.asList(StandInServer.SETTINGS.getProperty("account.forbidden", "").split(","))
                    .contains(phone)) {
                return answer(95, "This account is restricted", null);
            }
            return d.getString("code").equals(codes.get(phone)) ? ok(issue(s, phone))
                    : answer(112, "Wrong verify code", null);
        });
        StandInServer.Action token = d -> known(s, s.sessions.get(d.getString("token")));
        s.put("loginwithtoken", token);
        s.put("guestloginwithtoken", token);
        s.put("loginwithaccesstoken", d -> known(s, s.uidOf(d)));
        s.put("loginwithcuid", d -> known(s, cuids.get(d.getString("cuid"))));
        s.put("loginwithsso", d -> known(s, d.getJSONObject("sso").optString("uid", null)));
    }

    private static JSONObject known(StandInServer s, String uid) throws Exception {
        return uid == null ? answer(36001, "Token expired", null) : ok(issue(s, uid));
    }

    /** Issues a new session (access token and cuid) to the user. */
    public static JSONObject issue(StandInServer s, String uid) throws Exception {
        String token = UUID.randomUUID().toString();
        String cuid = "c" + UUID.randomUUID();
        s.sessions.put(token, uid);
        cuids.put(cuid, uid);
        return new JSONObject().put("uid", uid).put("accessToken", token).put("cuid", cuid)
                .put("bridetraUid", "d" + uid).put("accountName", uid).put("type", 0);
    }

    /** Another app's SSO service whose sign-in info is the given text. */
    public static IBinder ssoService(String info) {
        return new BaiduSSOInfo.Stub() {
            BaiduSSOInfoListener listener;

            @Override
            public void registerCallback(BaiduSSOInfoListener l) {
                listener = l;
            }

            @Override
            public void unregisterCallback(BaiduSSOInfoListener l) {
                listener = null;
            }

            @Override
            public void getInfo(String appId) throws RemoteException {
                listener.onResult(info);
            }
        };
    }
}
