// Stand-in for the Belvirex Parse server as the Parse Android SDK 1.17.3 calls it over REST: queries
// (GET /parse/classes/<Class>?where=..., or POST with {"_method":"GET","where":{...},"limit":n} as the SDK sends
// them) answer {"results":[...]}; fetches (GET /parse/classes/<Class>/<objectId>) answer the object. Rows come from
// <data>/parse/<Class>.json (a JSON array; "{{shopDomain}}" and "{{url}}" become this server's shop domain and URL).
// Saves (POST creates, PUT .../<objectId> updates; plain values only) are kept in memory over the file's rows.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class ParseHandler implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Path dir;
    private final StubServer server;
    private final Map<String, Map<String, JsonObject>> saved = new ConcurrentHashMap<>();

    ParseHandler(Path dir, StubServer server) { this.dir = dir; this.server = server; }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String appId = ex.getRequestHeaders().getFirst("X-Parse-Application-Id");
            // Any non-empty application id is accepted, whereas Parse Server answers 403
            // unauthorized for an id that is not its own.
            if (appId == null || appId.isEmpty()) { Http.json(ex, 403, "{\"error\":\"unauthorized\"}"); return; }
            String[] path = ex.getRequestURI().getPath().replaceFirst("^/parse/", "").split("/");
            // Only classes/<Class> and classes/<Class>/<objectId> are served. Other Parse Server
            // routes, such as users, login or batch, answer 404 with code 119 here.
            if (path.length < 2 || path.length > 3 || !path[0].equals("classes") || !path[1].matches("[A-Za-z_][A-Za-z0-9_]*")) {
                error(ex, 404, 119, "unsupported by the stand-in: " + ex.getRequestURI().getPath());
                return;
            }
            JsonObject params = new JsonObject();
            if (!"GET".equals(ex.getRequestMethod())) params = JsonParser.parseString(Http.body(ex)).getAsJsonObject();
            else if (ex.getRequestURI().getRawQuery() != null) {
                for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
                    String[] p = kv.split("=", 2);
                    params.addProperty(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
                }
            }
            String method = params.has("_method") ? params.get("_method").getAsString() : ex.getRequestMethod();
            List<JsonObject> rows = rows(path[1]);
            if (!"GET".equals(method)) {
                // A DELETE, which Parse Server carries out, finds no row here and answers 404 with
                // code 101.
                JsonObject row = path.length == 2 && "POST".equals(method) ? new JsonObject()
                        : path.length == 3 && "PUT".equals(method) ? rows.stream().filter(r -> path[2].equals(str(r.get("objectId")))).findFirst().orElse(null) : null;
                if (row == null) { error(ex, 404, 101, "Object not found."); return; }
                save(ex, path[1], row, params);
                return;
            }
            if (path.length == 3) {
                JsonObject row = rows.stream().filter(r -> path[2].equals(str(r.get("objectId")))).findFirst().orElse(null);
                if (row == null) error(ex, 404, 101, "Object not found.");
                else Http.json(ex, 200, GSON.toJson(row));
                return;
            }
            Http.json(ex, 200, GSON.toJson(query(rows, params)));
        } catch (RuntimeException e) {
            error(ex, 400, 107, String.valueOf(e.getMessage()));
        }
    }

    private static void error(HttpExchange ex, int status, int code, String message) throws IOException {
        Http.json(ex, status, GSON.toJson(Map.of("code", code, "error", message)));
    }

    /** Sets the body's fields on the row (new when it has no objectId) and keeps it. */
    private void save(HttpExchange ex, String className, JsonObject row, JsonObject body) throws IOException {
        String now = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
        JsonObject answer = new JsonObject();
        row = row.deepCopy();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            // Field operations such as Increment, AddUnique or Delete, which Parse Server applies,
            // are refused here and end as 400 with code 107.
            if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("__op")) throw new IllegalArgumentException("plain values only");
            row.add(e.getKey(), e.getValue());
        }
        if (!row.has("objectId")) {
            row.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            row.addProperty("createdAt", now);
            answer.add("objectId", row.get("objectId"));
            answer.addProperty("createdAt", now);
        }
        row.addProperty("updatedAt", now);
        answer.addProperty("updatedAt", now);
        saved.computeIfAbsent(className, k -> new ConcurrentHashMap<>()).put(str(row.get("objectId")), row);
        Http.json(ex, answer.has("objectId") ? 201 : 200, GSON.toJson(answer));
    }

    private List<JsonObject> rows(String className) throws IOException {
        Path file = dir.resolve(className + ".json");
        List<JsonObject> rows = new ArrayList<>();
        if (!Files.exists(file)) return rows;
        String text = Files.readString(file).replace("{{shopDomain}}", server.getShopDomain()).replace("{{url}}", server.getUrl());
        String stamp = Instant.ofEpochMilli(Files.getLastModifiedTime(file).toMillis()).toString();
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("createdAt")) row.addProperty("createdAt", stamp);
            if (!row.has("updatedAt")) row.add("updatedAt", row.get("createdAt"));
            rows.add(saved.getOrDefault(className, Map.of()).getOrDefault(str(row.get("objectId")), row));
        }
        saved.getOrDefault(className, Map.of()).values().stream().filter(r -> !rows.contains(r)).forEach(rows::add);
        return rows;
    }

    private static JsonObject query(List<JsonObject> rows, JsonObject params) {
        JsonElement where = params.get("where");
        JsonObject w = where == null ? new JsonObject() : where.isJsonPrimitive() ? JsonParser.parseString(where.getAsString()).getAsJsonObject() : where.getAsJsonObject();
        List<JsonObject> found = rows.stream().filter(r -> matches(r, w)).toList();
        int skip = params.has("skip") ? params.get("skip").getAsInt() : 0;
        int limit = params.has("limit") ? params.get("limit").getAsInt() : 100;
        JsonArray results = new JsonArray();
        // The order, keys, include and count parameters are ignored, so results keep file order
        // (saved rows last) and no count is returned. Parse Server sorts by order and adds a count
        // when asked.
        found.stream().skip(skip).limit(Math.max(limit, 0)).forEach(results::add);
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    /** Parse "where": equality, $in, $ne, $exists. */
    private static boolean matches(JsonObject row, JsonObject where) {
        for (Map.Entry<String, JsonElement> c : where.entrySet()) {
            JsonElement value = row.get(c.getKey());
            JsonElement cond = c.getValue();
            if (cond.isJsonObject() && cond.getAsJsonObject().keySet().stream().anyMatch(k -> k.startsWith("$"))) {
                for (Map.Entry<String, JsonElement> op : cond.getAsJsonObject().entrySet()) {
                    boolean ok = switch (op.getKey()) {
                        case "$in" -> op.getValue().getAsJsonArray().contains(value);
                        case "$ne" -> !op.getValue().equals(value);
                        case "$exists" -> op.getValue().getAsBoolean() == (value != null && !value.isJsonNull());
                        // Only $in, $ne and $exists are known here. Operators that Parse Server
                        // also supports, such as $lt, $gt or $regex, fail the whole request with
                        // 400 and code 107.
                        default -> throw new IllegalArgumentException("unsupported operator " + op.getKey());
                    };
                    if (!ok) return false;
                }
            } else if (!cond.equals(value)) return false;
        }
        return true;
    }

    private static String str(JsonElement e) { return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString(); }
}
