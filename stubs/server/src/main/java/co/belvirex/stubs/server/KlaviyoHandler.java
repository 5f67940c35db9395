// Stand-in for Klaviyo's legacy APIs under /klaviyo/api/: GET track?data=<base64 JSON {token, event,
// customer_properties, properties}> answers 1 when the token is klaviyo.json's public key (else 0), and POST
// onsite/components/back-in-stock/subscribe (form a, email, variant, platform) answers {"success": true} for that key.
// GET /klaviyo/received lists what was accepted, so that tests can read it.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks each Klaviyo call against one public key read once at construction, and keeps every
 * accepted track event or subscribe form in one list that the received path returns as JSON.
 * Malformed input, such as bad base64 or non-object JSON, raises a runtime exception that becomes
 * a 400 reply.
 */
final class KlaviyoHandler implements HttpHandler {
    private final String publicKey;
    private final List<Object> received = new ArrayList<>();

    KlaviyoHandler(Path file) throws IOException {
        publicKey = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("publicKey").getAsString() : null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/klaviyo/received")) {
                synchronized (received) { Http.json(ex, 200, new Gson().toJson(received)); }
            } else if (path.equals("/klaviyo/api/track") && q.containsKey("data")) {
                JsonObject event = JsonParser.parseString(new String(Base64.getDecoder().decode(q.get("data")), StandardCharsets.UTF_8)).getAsJsonObject();
                // With no klaviyo.json the key is null, so every track call answers 0.
                boolean ok = publicKey != null && event.has("token") && publicKey.equals(event.get("token").getAsString()) && event.has("event");
                if (ok) synchronized (received) { received.add(event); }
                Http.json(ex, 200, ok ? "1" : "0");
            } else if (path.equals("/klaviyo/api/onsite/components/back-in-stock/subscribe") && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> f = form(Http.body(ex));
                boolean ok = publicKey != null && publicKey.equals(f.get("a")) && f.get("email") != null && f.get("variant") != null;
                if (ok) synchronized (received) { received.add(f); }
                Http.json(ex, ok ? 200 : 400, "{\"success\":" + ok + "}");
            } else {
                Http.json(ex, 404, "{\"error\":\"Not Found\"}");
            }
        } catch (RuntimeException e) {
            Http.json(ex, 400, "{\"error\":\"bad request\"}");
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String kv : text.split("&")) {
            String[] p = kv.split("=", 2);
            out.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return out;
    }
}
