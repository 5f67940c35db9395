// Stand-in for Algolia's search REST API as the dashboard calls it (POST <host>/1/indexes/<index>/query, body
// {"filters": "collection_ids:<raw id>", "hitsPerPage": n, "page": p}): page p of the hits, the collection's catalogue products in the
// order of the index's ranking (<data>/algolia/indexes.json: index name -> catalogue sort key and direction).
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

final class AlgoliaHandler implements HttpHandler {
    private static final Gson GSON = new Gson();
    private final Catalogue catalogue;
    private final JsonObject indexes;

    AlgoliaHandler(Path dataDir) throws IOException {
        catalogue = Catalogue.load(dataDir.resolve("catalogue.json"));
        indexes = Files.exists(dataDir.resolve("algolia/indexes.json"))
            ? GSON.fromJson(Files.readString(dataDir.resolve("algolia/indexes.json")), JsonObject.class) : new JsonObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/"); // "", algolia, 1, indexes, <index>, query
        JsonObject index = path.length == 6 && path[5].equals("query") ? indexes.getAsJsonObject(path[4]) : null;
        if (index == null) { Http.json(ex, 404, "{\"message\":\"Index does not exist\",\"status\":404}"); return; }
        // The search text in the body is never read, so every product counts as a hit, unlike
        // Algolia's full-text search.
        JsonObject body = GSON.fromJson(Http.body(ex), JsonObject.class);
        String filter = body.has("filters") ? body.get("filters").getAsString() : "";
        int hitsPerPage = body.has("hitsPerPage") ? body.get("hitsPerPage").getAsInt() : 20;
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        List<Map<String, Object>> products = catalogue.products;
        // Only a single collection_ids filter is understood; any other filter is ignored and the
        // whole catalogue is searched, while Algolia applies its full filter syntax.
        if (filter.startsWith("collection_ids:")) {
            long id = Long.parseLong(filter.substring("collection_ids:".length()));
            products = catalogue.collections.stream().filter(c -> c.get("_rawId").equals(id)).findFirst()
                .map(c -> (List<Map<String, Object>>) c.get("_products")).orElse(List.of());
        }
        List<Map<String, Object>> sorted = Catalogue.sort(products, index.get("sortBy").getAsString(), index.get("desc").getAsBoolean());
        List<Map<String, Object>> hits = sorted.stream().skip((long) page * hitsPerPage).limit(hitsPerPage)
            .map(p -> Map.<String, Object>of("objectID", String.valueOf(p.get("_rawId")), "title", p.get("title"))).toList();
        Http.json(ex, 200, GSON.toJson(Map.of("hits", hits, "nbHits", sorted.size(), "hitsPerPage", hitsPerPage, "page", page,
            "nbPages", (sorted.size() + hitsPerPage - 1) / hitsPerPage)));
    }
}
