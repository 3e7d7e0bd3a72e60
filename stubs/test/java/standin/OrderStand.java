/*
 * Stand-in for the game's order server (the fusion layer's "fusion_order": a money of 0 or less is
 * refused, else a new order) and for the platform's announcement ("gameannouncement"; 1001 for a
 * token it did not issue).
 */
package standin;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OrderStand {
    /** The issued orders by id. */
    public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();

    public static void register(StandInServer s) {
        ORDERS.clear();
        s.put("fusion_order", d -> {
            if (d.optDouble("money", 0) <= 0) {
                return StandInServer.answer(2, "The money must be more than 0", null);
            }
            String id = "fs" + (ORDERS.size() + 1);
            ORDERS.put(id, d);
            System.out.println("[stand-in] order " + id + " " + d);
            return StandInServer.ok(new JSONObject().put("orderId", id).put("ext", d.optString("goodsId"))
                    .put("notifyUrl", StandInServer.SETTINGS.getProperty("order_notify_url")));
        });
        s.put("gameannouncement", d -> d.optString("accessToken").isEmpty() || s.uidOf(d) != null
                ? StandInServer.ok(new JSONObject().put("title", "News").put("content", "Double gold this weekend"))
                : StandInServer.invalidSession());
    }
}
