// Stand-in for Google Places Autocomplete: GET /maps/api/place/autocomplete/json?input=<text>&key=<key> answers the
// places of <data>/places.json whose description contains every word of the input (case-insensitive), at most 5, as
// {"predictions": [{"description", "place_id", "structured_formatting": {"main_text", "secondary_text"}}], "status"}.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class GooglePlacesHandler implements HttpHandler {
    private final JsonArray places;

    GooglePlacesHandler(Path file) throws IOException { places = JsonParser.parseString(Files.readString(file)).getAsJsonArray(); }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                String[] p = kv.split("=", 2);
                query.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
            }
            JsonObject out = new JsonObject();
            JsonArray predictions = new JsonArray();
            out.add("predictions", predictions);
            if (!ex.getRequestURI().getPath().endsWith("/autocomplete/json")) { Http.json(ex, 404, "{}"); return; }
            // Any non-blank key is accepted; Google checks that the key is valid and answers
            // REQUEST_DENIED otherwise.
            if (query.getOrDefault("key", "").isBlank()) {
                out.addProperty("status", "REQUEST_DENIED");
                Http.json(ex, 200, out.toString());
                return;
            }
            // An empty input gives one empty word that every description contains, so the first
            // five places come back with OK, while Google answers INVALID_REQUEST.
            String[] words = query.getOrDefault("input", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (JsonElement e : places) {
                JsonObject place = e.getAsJsonObject();
                String main = place.get("main_text").getAsString(), secondary = place.get("secondary_text").getAsString();
                String description = (main + ", " + secondary).toLowerCase(Locale.ROOT);
                if (predictions.size() >= 5 || !Arrays.stream(words).allMatch(description::contains)) continue;
                JsonObject prediction = new JsonObject(), formatting = new JsonObject();
                prediction.addProperty("description", main + ", " + secondary);
                prediction.add("place_id", place.get("place_id"));
                formatting.addProperty("main_text", main);
                formatting.addProperty("secondary_text", secondary);
                prediction.add("structured_formatting", formatting);
                predictions.add(prediction);
            }
            out.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
            Http.json(ex, 200, new Gson().toJson(out));
        }
    }
}
