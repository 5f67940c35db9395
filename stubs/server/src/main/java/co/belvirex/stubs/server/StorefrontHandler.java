// Stand-in for Shopify's Storefront GraphQL API (POST https://<shop>/api/<version>/graphql, header
// X-Shopify-Storefront-Access-Token, body raw GraphQL or JSON {"query": ...}): runs the query with graphql-java
// against the part of the schema the app selects (storefront.graphqls), answering from the catalogue.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import graphql.ExecutionInput;
import graphql.GraphQL;
import graphql.language.EnumValue;
import graphql.language.StringValue;
import graphql.schema.Coercing;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.GraphQLScalarType;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class StorefrontHandler implements HttpHandler {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Catalogue cat;
    private final GraphQL graphQL;
    private final StorefrontAccounts accounts;

    StorefrontHandler(Catalogue cat, StorefrontAccounts accounts) throws IOException {
        this.cat = cat;
        this.accounts = accounts;
        String sdl;
        try (InputStream in = getClass().getResourceAsStream("storefront.graphqls")) {
            sdl = new String(Objects.requireNonNull(in).readAllBytes(), StandardCharsets.UTF_8);
        }
        this.graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(sdl), wiring())).build();
    }

    @SuppressWarnings("unchecked")
    private RuntimeWiring wiring() {
        return RuntimeWiring.newRuntimeWiring()
                .scalar(anyValue("CountryCode")).scalar(anyValue("LanguageCode"))
                .type("Node", t -> t.typeResolver(env -> env.getSchema().getObjectType((String) ((Map<String, Object>) env.getObject()).get("__typename"))))
                .type("Mutation", accounts::wire)
                .type("QueryRoot", t -> t
                        .dataFetcher("customer", env -> accounts.customer(env.getArgument("customerAccessToken")))
                        .dataFetcher("node", env -> cat.node(env.getArgument("id")))
                        .dataFetcher("nodes", env -> ((List<String>) env.getArgument("ids")).stream().map(cat::node).toList())
                        .dataFetcher("collection", env -> {
                            Map<String, Object> c = env.getArgument("id") != null ? cat.node((String) env.getArgument("id")) : cat.collectionByHandle(env.getArgument("handle"));
                            return c != null && "Collection".equals(c.get("__typename")) ? c : null;
                        })
                        .dataFetcher("collections", env -> page(Catalogue.sort(cat.collections, "ID", reverse(env)), env))
                        .dataFetcher("products", env -> page(Catalogue.sort(
                                cat.products.stream().filter(ProductSearch.parse(env.getArgument("query"))).toList(),
                                env.getArgumentOrDefault("sortKey", "ID"), reverse(env)), env)))
                .type("Collection", t -> t.dataFetcher("products", env -> page(Catalogue.sort(
                        (List<Map<String, Object>>) source(env).get("_products"), env.getArgument("sortKey"), reverse(env)), env)))
                .type("Product", t -> t
                        .dataFetcher("variants", list("_variants"))
                        .dataFetcher("images", list("_images"))
                        .dataFetcher("collections", list("_collections"))
                        .dataFetcher("options", env -> {
                            List<Object> all = (List<Object>) source(env).get("options");
                            Integer first = env.getArgument("first");
                            return first == null ? all : all.subList(0, Math.min(first, all.size()));
                        })
                        .dataFetcher("metafields", env -> page(((List<Map<String, Object>>) source(env).get("_metafields")).stream()
                                .filter(m -> env.getArgument("namespace") == null || env.getArgument("namespace").equals(m.get("namespace"))).toList(), env))
                        .dataFetcher("metafield", env -> ((List<Map<String, Object>>) source(env).get("_metafields")).stream()
                                .filter(m -> env.getArgument("namespace").equals(m.get("namespace")) && env.getArgument("key").equals(m.get("key")))
                                .findFirst().orElse(null)))
                .build();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> source(DataFetchingEnvironment env) { return (Map<String, Object>) env.getSource(); }

    private static boolean reverse(DataFetchingEnvironment env) { return Boolean.TRUE.equals(env.getArgument("reverse")); }

    @SuppressWarnings("unchecked")
    private static DataFetcher<Object> list(String key) {
        return env -> {
            List<Object> items = (List<Object>) source(env).get(key);
            if (reverse(env)) { items = new java.util.ArrayList<>(items); Collections.reverse(items); }
            return page(items, env);
        };
    }

    private static Map<String, Object> page(List<?> items, DataFetchingEnvironment env) {
        return Catalogue.page(items, env.getArgument("first"), env.getArgument("after"));
    }

    /** Directive arguments (country, language) are accepted as written; the catalogue has one price list. */
    @SuppressWarnings("deprecation")
    private static GraphQLScalarType anyValue(String name) {
        return GraphQLScalarType.newScalar().name(name).coercing(new Coercing<Object, Object>() {
            @Override public Object serialize(Object o) { return String.valueOf(o); }
            @Override public Object parseValue(Object o) { return String.valueOf(o); }
            @Override public Object parseLiteral(Object o) {
                return o instanceof EnumValue ? ((EnumValue) o).getName() : o instanceof StringValue ? ((StringValue) o).getValue() : String.valueOf(o);
            }
        }).build();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().matches("/api/[^/]+/graphql(\\.json)?")) {
                Http.json(ex, 404, "{\"errors\":\"Not Found\"}");
                return;
            }
            String token = ex.getRequestHeaders().getFirst("X-Shopify-Storefront-Access-Token");
            // When the catalogue sets no access token, any non-empty token is accepted here,
            // whereas Shopify rejects a token that does not belong to the shop.
            if (token == null || token.isEmpty() || (cat.accessToken != null && !cat.accessToken.equals(token))) {
                Http.json(ex, 401, "{\"errors\":\"[API] Invalid API key or access token (unrecognized login or wrong password)\"}");
                return;
            }
            String body = Http.body(ex);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            ExecutionInput.Builder input = ExecutionInput.newExecutionInput().query(body);
            if (type.contains("json") || (!type.contains("graphql") && body.trim().startsWith("{\""))) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                input.query(json.get("query").getAsString());
                JsonElement vars = json.get("variables");
                if (vars != null && vars.isJsonObject()) input.variables(GSON.fromJson(vars, new TypeToken<Map<String, Object>>() {}.getType()));
                JsonElement op = json.get("operationName");
                if (op != null && !op.isJsonNull()) input.operationName(op.getAsString());
            }
            Http.json(ex, 200, GSON.toJson(graphQL.execute(input.build()).toSpecification()));
        } catch (RuntimeException e) {
            Http.json(ex, 400, GSON.toJson(Map.of("errors", List.of(Map.of("message", String.valueOf(e.getMessage()))))));
        }
    }
}
