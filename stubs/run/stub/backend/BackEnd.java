/*
 * Stand-in for the SDKs' back end (the collection and push server), which can't be had here:
 * a small HTTP server on 127.0.0.1 that the run starts. At one path it takes
 *   a record           {"login": {...}}, {"payment": {...}}, ...: kept;
 *   a registration     {"register": {"device_id"}}: answers the device token for the App-id
 *                      and device (SHA-256 of both, hex) and the messages queued for the device;
 *   a bind             {"device_token", "player_id", "app_id"}: kept, for a token it issued.
 * It answers 200 with JSON, or 400 with {"code", "message"} for a body that is not JSON, a
 * request without App-id or a bind of a token it never issued; 404 for any other path.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackEnd {

    public static final String PATH = "/push-v1/data/upload";

    private final HttpServer server;
    private final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, List<String>> queuedMessages = new ConcurrentHashMap<String, List<String>>();

    private BackEnd() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackEnd start() throws IOException {
        return new BackEnd();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Every record and bind taken, in order. */
    public List<JSONObject> received() {
        return received;
    }

    /** The bodies taken under the key ("login", "payment", ..., or "device_token" for binds). */
    public List<JSONObject> received(String key) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject body : received) {
            if (body.has(key)) {
                found.add(body);
            }
        }
        return found;
    }

    /** Waits up to ten seconds for count bodies under the key, and returns those there are. */
    public List<JSONObject> await(String key, int count) throws InterruptedException {
        for (int i = 0; i < 200 && received(key).size() < count; i++) {
            Thread.sleep(50);
        }
        return received(key);
    }

    /** A pass-through message for the device, answered with its next registration. */
    public void queueMessage(String deviceId, String message) {
        queuedMessages.computeIfAbsent(deviceId, k -> new CopyOnWriteArrayList<String>()).add(message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                answer(exchange, 404, "no such path: " + exchange.getRequestURI().getPath());
                return;
            }
            String appId = exchange.getRequestHeaders().getFirst("App-id");
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body;
            try {
                body = new JSONObject(text);
            } catch (JSONException e) {
                refuse(exchange, 400100, "body is not JSON");
                return;
            }
            if (appId == null || appId.isEmpty()) {
                refuse(exchange, 400101, "App-id missing");
            } else if (body.has("register")) {
                String deviceId = body.getJSONObject("register").getString("device_id");
                String token = token(appId, deviceId);
                issuedTokens.add(token);
                List<String> messages = queuedMessages.remove(deviceId);
                answer(exchange, 200, new JSONObject().put("device_token", token)
                        .put("messages", new JSONArray(messages == null ? new ArrayList<String>() : messages))
                        .toString());
            } else if (body.has("device_token") && !issuedTokens.contains(body.getString("device_token"))) {
                refuse(exchange, 400201, "unknown device token");
            } else {
                received.add(body);
                answer(exchange, 200, "{\"code\":0}");
            }
        } catch (Exception e) {
            answer(exchange, 500, String.valueOf(e));
        }
    }

    private static String token(String appId, String deviceId) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((appId + "/" + deviceId).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void refuse(HttpExchange exchange, int code, String message) throws IOException {
        try {
            answer(exchange, 400, new JSONObject().put("code", code).put("message", message).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
