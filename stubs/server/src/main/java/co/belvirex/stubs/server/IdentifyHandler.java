// Stand-in for the Belvirex Parse server's cloud function auth_identifyUser (POST /parse/functions/auth_identifyUser,
// body {appId, expiration, userId, userToken, shopifyApiKey, shopifyStore}): the app must be a row of Apps.json with
// that store and key, and the token a live Storefront customer access token of userId (raw id). Answers {"result": <token>}.
package co.belvirex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;

final class IdentifyHandler implements HttpHandler {
    private final Path apps;
    private final StorefrontAccounts accounts;
    private final StubServer server;

    IdentifyHandler(Path apps, StorefrontAccounts accounts, StubServer server) { this.apps = apps; this.accounts = accounts; this.server = server; }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // Any non-empty or even empty X-Parse-Application-Id header passes here, whereas Parse
            // Server answers 403 unauthorized for an id other than its own.
            if (!"POST".equals(ex.getRequestMethod()) || ex.getRequestHeaders().getFirst("X-Parse-Application-Id") == null) {
                Http.json(ex, 403, "{\"error\":\"unauthorized\"}");
                return;
            }
            JsonObject body = JsonParser.parseString(Http.body(ex)).getAsJsonObject();
            String appId = str(body, "appId"), userId = str(body, "userId");
            JsonObject app = null;
            for (JsonElement e : JsonParser.parseString(Files.readString(apps).replace("{{shopDomain}}", server.getShopDomain())).getAsJsonArray()) {
                if (appId.equals(str(e.getAsJsonObject(), "objectId"))) app = e.getAsJsonObject();
            }
            Map<String, Object> customer = accounts.customer(str(body, "userToken"));
            String error = app == null ? "Unknown app " + appId
                    : !str(app, "shopifyStore").equals(str(body, "shopifyStore")) || !str(app, "shopifyApiKey").equals(str(body, "shopifyApiKey")) ? "Store does not match the app"
                    : customer == null || !Catalogue.gid("Customer", userId).equals(customer.get("id")) ? "Invalid customer token" : null;
            if (error != null) { Http.json(ex, 400, "{\"code\":141,\"error\":\"" + error + "\"}"); return; }
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((appId + ":" + userId).getBytes(StandardCharsets.UTF_8));
            Http.json(ex, 200, "{\"result\":\"" + HexFormat.of().formatHex(hash) + "\"}");
        } catch (RuntimeException | NoSuchAlgorithmException e) {
            Http.json(ex, 400, "{\"code\":141,\"error\":\"bad request\"}");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
