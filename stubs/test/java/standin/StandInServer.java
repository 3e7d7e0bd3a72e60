/*
 * Stand-in for the platform's server and the game's order server, which cannot be reached from here:
 * the JDK's HTTP server on this machine, at the port of the address setting. One handler decodes each
 * request ("action=<action>&data=<hex of JSON>") and answers {"code","desc","data"} by action, keeping
 * what it issues in memory. BI events are kept and printed.
 */
package standin;

import android.os.Looper;

import com.baidu.platformsdk.protocol.hex.HexCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class StandInServer implements HttpHandler {

    /** Answers one action's decoded data with the whole answer. */
    public interface Action {
        JSONObject answer(JSONObject data) throws Exception;
    }

    /** The stand-in's own settings, from standin.properties. */
    public static final Properties SETTINGS = new Properties();

    private static StandInServer instance;

    private final HttpServer server;
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    public final List<JSONObject> biEvents = new CopyOnWriteArrayList<>();
    /** The access tokens that the server issued, with the uid of each. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    private StandInServer(int port) throws Exception {
        SETTINGS.load(StandInServer.class.getResourceAsStream("/standin.properties"));
        server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        reset();
    }

    /** Starts the one server of this process on the port of the given address, once. */
    public static synchronized StandInServer start(String address) throws Exception {
        if (instance == null) {
            instance = new StandInServer(URI.create(address).getPort());
        }
        return instance;
    }

    /** Forgets all that was issued. */
    public void reset() {
        actions.clear();
        biEvents.clear();
        sessions.clear();
        Action bi = data -> {
            biEvents.add(data);
            System.out.println("[stand-in] BI " + data);
            return ok(null);
        };
        for (String action : new String[] {"sdkvdetail", "sdkevent", "sdktag"}) {
            actions.put(action, bi);
        }
        PayStand.register(this);
        AccountStand.register(this);
        OrderStand.register(this);
    }

    public void put(String action, Action answer) {
        actions.put(action, answer);
    }

    /** The uid whose session the data's "accessToken" is, or null for a token it did not issue. */
    public String uidOf(JSONObject data) {
        String token = data.optString("accessToken", "");
        return sessions.get(token);
    }

    /** The answer to a request whose access token the server did not issue. */
    public static JSONObject invalidSession() throws Exception {
        return answer(1001, "session invalid", null);
    }

    public static JSONObject ok(JSONObject data) throws Exception {
        return answer(0, "", data);
    }

    public static JSONObject answer(int code, String desc, JSONObject data) throws Exception {
        JSONObject answer = new JSONObject().put("code", code).put("desc", desc);
        return data == null ? answer : answer.put("data", data);
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            Map<String, String> fields = form(read(exchange.getRequestBody()));
            String action = fields.get("action");
            String hex = fields.get("data");
            JSONObject data = new JSONObject(hex == null ? "{}"
                    : new String(HexCodec.hexToBytes(hex), StandardCharsets.UTF_8));
            Action handler = action == null ? null : actions.get(action);
            JSONObject answer = handler == null ? answer(404, "unknown action " + action, null)
                    : handler.answer(data);
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        }
        return fields;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting on the main looper");
    }
}
