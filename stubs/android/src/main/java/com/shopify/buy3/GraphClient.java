// Stand-in for buy3's GraphClient: posts a Storefront query to https://<shop domain>/api/2022-04/graphql with the
// X-Shopify-Storefront-Access-Token header and reads the typed answer. A shop domain on localhost/127.0.0.1, or one
// given with its scheme ("http://host:port"), is reached as given, so tests can point it at a local server.
package com.shopify.buy3;

import java.util.function.Consumer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class GraphClient {
    private static final MediaType GRAPHQL = MediaType.get("application/graphql; charset=utf-8");

    public static final class Config {
        private OkHttpClient httpClient;
        public void setHttpClient(OkHttpClient httpClient) { this.httpClient = httpClient; }
    }

    private final String endpoint;
    private final String accessToken;
    private final OkHttpClient http;

    private GraphClient(String endpoint, String accessToken, OkHttpClient http) {
        this.endpoint = endpoint;
        this.accessToken = accessToken;
        this.http = http;
    }

    /** The context (an android Context in buy3) is not used by this stand-in. */
    public static GraphClient build(Object context, String shopDomain, String accessToken) {
        return build(context, shopDomain, accessToken, null);
    }

    public static GraphClient build(Object context, String shopDomain, String accessToken, Consumer<Config> configure) {
        if (shopDomain == null || shopDomain.isEmpty()) throw new IllegalArgumentException("shopDomain is empty");
        if (accessToken == null || accessToken.isEmpty()) throw new IllegalArgumentException("accessToken is empty");
        Config config = new Config();
        if (configure != null) configure.accept(config);
        String base = shopDomain.replaceAll("/+$", "");
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            boolean local = base.startsWith("localhost") || base.startsWith("127.0.0.1");
            base = (local ? "http://" : "https://") + base;
        }
        OkHttpClient http = config.httpClient != null ? config.httpClient : new OkHttpClient();
        return new GraphClient(base + "/api/" + Storefront.API_VERSION + "/graphql", accessToken, http);
    }

    public GraphCall<Storefront.QueryRoot> queryGraph(Storefront.QueryRootQuery query) {
        return new GraphCall<>(http.newCall(request(query.toString())), Storefront.QueryRoot::new);
    }

    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery mutation) {
        return new GraphCall<>(http.newCall(request(mutation.toString())), Storefront.Mutation::new);
    }

    private Request request(String graphql) {
        return new Request.Builder()
                .url(endpoint)
                .header("X-Shopify-Storefront-Access-Token", accessToken)
                .header("Accept", "application/json")
                .post(RequestBody.create(GRAPHQL, graphql))
                .build();
    }
}
