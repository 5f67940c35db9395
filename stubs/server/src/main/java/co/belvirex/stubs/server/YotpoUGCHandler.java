// Stand-in for Yotpo's UGC album API (GET <host>/v1/widget/albums/by_name?album_name=<album>): the album's images
// from <data>/yotpo/albums.json (album -> [{image_url, products: [raw product ids]}]), each with its tagged
// products as the catalogue names them (ids not in the catalogue are left out).
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class YotpoUGCHandler implements HttpHandler {
    private static final Gson GSON = new Gson();
    private final Catalogue catalogue;
    private final JsonObject albums;

    YotpoUGCHandler(Path dataDir) throws IOException {
        catalogue = Catalogue.load(dataDir.resolve("catalogue.json"));
        albums = Files.exists(dataDir.resolve("yotpo/albums.json"))
            ? GSON.fromJson(Files.readString(dataDir.resolve("yotpo/albums.json")), JsonObject.class) : new JsonObject();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        // The album name is read only when album_name is the first query parameter, and anything
        // after it, including other parameters, becomes part of the name, unlike Yotpo, which
        // reads it wherever it appears.
        String name = query == null || !query.startsWith("album_name=") ? null
            : URLDecoder.decode(query.substring("album_name=".length()), StandardCharsets.UTF_8);
        JsonArray album = ex.getRequestURI().getPath().endsWith("/albums/by_name") && name != null && albums.has(name)
            ? albums.getAsJsonArray(name) : null;
        if (album == null) { Http.json(ex, 404, "{\"status\":{\"code\":404,\"message\":\"album not found\"}}"); return; }
        List<Object> images = new ArrayList<>();
        for (JsonElement e : album) {
            JsonObject image = e.getAsJsonObject();
            List<Object> tagged = new ArrayList<>();
            for (JsonElement id : image.getAsJsonArray("products")) {
                Map<String, Object> product = catalogue.node(Catalogue.gid("Product", id.getAsLong()));
                if (product != null) tagged.add(Map.of("product_id", id.getAsString(), "name", product.get("title")));
            }
            images.add(Map.of("image_url", image.get("image_url").getAsString(), "tagged_products", tagged));
        }
        Http.json(ex, 200, GSON.toJson(Map.of("response", Map.of("album_name", name, "images", images))));
    }
}
