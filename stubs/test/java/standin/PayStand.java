/*
 * A billing stand-in: the platform server's pay actions (pay information, balance payment, pay password
 * check, find-password address, order state). It answers unpaid: every balance is 0 and no channel
 * payment completes; only tests set a balance or an order paid (setBalance, setPaid). Pay passwords and
 * page addresses are settings (standin.properties).
 */
package standin;

import static standin.StandInServer.SETTINGS;
import static standin.StandInServer.answer;
import static standin.StandInServer.ok;

import com.baidu.platformsdk.pay.model.PayErrorChecker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayStand {

    private static final Map<String, Long> balances = new ConcurrentHashMap<>();
    /** Order serial → amount in beans, as the pay information gave it. */
    private static final Map<String, Long> orders = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();

    public static void register(StandInServer server) {
        balances.clear();
        orders.clear();
        paid.clear();
        server.put("payinfo", d -> {
            String uid = server.uidOf(d);
            if (uid == null) {
                return StandInServer.invalidSession();
            }
            String serial = d.getString("orderSerial");
            long amount = d.getLong("totalPriceCent"); // 100 beans a yuan
            orders.put(serial, amount);
            String page = SETTINGS.getProperty("pay.page") + "?order=" + serial + "&channel=";
            return ok(new JSONObject().put("amount", amount).put("unit", "beans").put("exchangeRatio", 100)
                    .put("balance", balances.getOrDefault(uid, 0L)).put("userName", uid).put("payModeType", 4)
                    .put("notice", SETTINGS.getProperty("pay.notice")).put("channels", new JSONArray()
                            .put(new JSONObject().put("id", "balance").put("name", "Beans").put("url", page + "balance"))
                            .put(new JSONObject().put("id", "card").put("name", "Card").put("url", page + "card"))));
        });
        server.put("balancepay", d -> {
            String uid = server.uidOf(d);
            if (uid == null) {
                return StandInServer.invalidSession();
            }
            String serial = d.getString("orderSerial");
            long amount = orders.getOrDefault(serial, Long.MAX_VALUE);
            if (balances.getOrDefault(uid, 0L) < amount) {
                return answer(2102, "balance short", null);
            }
            balances.merge(uid, -amount, Long::sum);
            paid.add(serial);
            return ok(null);
        });
        server.put("verifypaypwd", d -> {
            String uid = server.uidOf(d);
            if (uid == null) {
                return StandInServer.invalidSession();
            }
            return d.getString("password").equals(SETTINGS.getProperty("pay.password." + uid)) ? ok(null)
                    : answer(PayErrorChecker.CODE_PWD_ERROR, "wrong pay password", null);
        });
        server.put("findpwdurl", d -> server.uidOf(d) == null ? StandInServer.invalidSession()
                : ok(new JSONObject().put("url", SETTINGS.getProperty("pay.findpwd"))));
        server.put("orderstate", d -> server.uidOf(d) == null ? StandInServer.invalidSession()
                : ok(new JSONObject().put("paid", paid.contains(d.getString("orderSerial")))));
    }

    /** Test only: gives the user a balance. */
    public static void setBalance(String uid, long beans) {
        balances.put(uid, beans);
    }

    /** Test only: the order's channel payment completed. */
    public static void setPaid(String serial) {
        paid.add(serial);
    }
}
