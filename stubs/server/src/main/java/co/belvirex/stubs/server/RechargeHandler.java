// Stand-in for the Recharge cloud functions of the Belvirex Parse server: POST /parse/functions/integrations_recharge_<verb>
// as the Parse SDK (getProducts, body {"appId"}) and the app's RechargeService (header Authorization: <token>) send them.
// Customers, subscriptions, charges and addresses are read once from <data>/recharge.json and kept in memory; the update
// functions change them. A customer's authToken is the token auth_identifyUser hands out (IdentifyHandler). Answers
// {"result": ...}; errors as Parse Cloud Code errors {"code": 141, "error": "..."}.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

final class RechargeHandler implements HttpHandler {
    private static final Gson GSON = new Gson();
    private static final List<String> SUBSCRIPTION_FIELDS = List.of("order_interval_frequency", "order_interval_unit", "charge_interval_frequency", "quantity");
    private static final List<String> ADDRESS_FIELDS = List.of("first_name", "last_name", "address1", "address2", "city", "province", "zip", "country_code", "phone");
    private final JsonObject data;

    RechargeHandler(Path file) throws IOException { data = JsonParser.parseString(Files.readString(file)).getAsJsonObject(); }

    /** Thrown for an answer other than 200. */
    private static final class Failure extends RuntimeException {
        final int status;
        Failure(int status, String message) { super(message); this.status = status; }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            try {
                String appId = ex.getRequestHeaders().getFirst("X-Parse-Application-Id");
                // Any non-empty application id passes, and a missing one answers 403 with code
                // 209. Parse Server checks the id against its own and answers 403 with just
                // {"error":"unauthorized"}, with no code.
                if (appId == null || appId.isEmpty()) throw new Failure(403, "unauthorized");
                String name = ex.getRequestURI().getPath().replaceFirst("^/parse/functions/integrations_recharge_", "");
                String text = Http.body(ex);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonObject result = new JsonObject();
                result.add("result", call(name, body, ex.getRequestHeaders().getFirst("Authorization")));
                Http.json(ex, 200, GSON.toJson(result));
            } catch (Failure f) {
                Http.json(ex, f.status, GSON.toJson(Map.of("code", f.status == 400 ? 141 : 209, "error", f.getMessage())));
            }
        }
    }

    private JsonElement call(String name, JsonObject body, String token) {
        if (name.equals("getProducts")) {
            JsonObject out = new JsonObject();
            JsonElement products = data.getAsJsonObject("products").get(str(body.get("appId")));
            out.add("products", products == null ? new JsonArray() : products);
            return out;
        }
        JsonObject customer = find("customers", c -> token != null && (token.equals(str(c.get("authToken"))) || token.equals(str(c.get("rechargeToken")))));
        if (name.equals("getCustomer")) return customer == null ? new com.google.gson.JsonPrimitive("Not a ReCharge Customer") : customer.get("rechargeToken");
        if (customer == null) throw new Failure(401, "Invalid session token");
        int customerId = customer.get("id").getAsInt();
        switch (name) {
            case "getChargesAndSubscriptions": {
                JsonArray out = new JsonArray();
                out.add(wrap("charges", owned("charges", customerId)));
                out.add(wrap("subscriptions", owned("subscriptions", customerId)));
                return out;
            }
            case "getCharges": return wrap("charges", owned("charges", customerId));
            case "getAddresses": return wrap("addresses", owned("addresses", customerId));
            case "updateSubscription":
            case "updateSubscriptionAddress":
            case "activateSubscription":
            case "deactivateSubscription": {
                JsonObject sub = ownedOne("subscriptions", customerId, body.get("id"), "Subscription not found");
                JsonObject changes = body.has("subscription") ? body.getAsJsonObject("subscription") : new JsonObject();
                if (name.equals("updateSubscription")) SUBSCRIPTION_FIELDS.stream().filter(changes::has).forEach(f -> sub.add(f, changes.get(f)));
                if (name.equals("updateSubscriptionAddress")) sub.add("address_id", ownedOne("addresses", customerId, changes.get("address_id"), "Address not found").get("id"));
                if (name.equals("activateSubscription")) { sub.addProperty("status", "ACTIVE"); sub.remove("cancellation_reason"); }
                if (name.equals("deactivateSubscription")) {
                    if (!"ACTIVE".equals(str(sub.get("status")))) throw new Failure(400, "Subscription is not active");
                    sub.addProperty("status", "CANCELLED");
                    sub.add("cancellation_reason", changes.get("cancellation_reason"));
                }
                return wrap("subscription", sub);
            }
            case "skipCharge":
            case "unskipCharge": {
                JsonObject charge = ownedOne("charges", customerId, body.get("charge_id"), "Charge not found");
                JsonElement subId = body.get("subscription_id");
                boolean forSub = StreamSupport.stream(charge.getAsJsonArray("line_items").spliterator(), false)
                    .anyMatch(i -> i.getAsJsonObject().get("subscription_id").equals(subId));
                boolean skip = name.equals("skipCharge");
                if (!forSub) throw new Failure(400, "Charge is not for this subscription");
                if (!str(charge.get("status")).equals(skip ? "QUEUED" : "SKIPPED")) throw new Failure(400, skip ? "Charge is not queued" : "Charge is not skipped");
                charge.addProperty("status", skip ? "SKIPPED" : "QUEUED");
                return wrap("charge", charge);
            }
            case "updateAddress":
            case "createAddress": {
                JsonObject given = body.getAsJsonObject("address");
                if (given == null) throw new Failure(400, "address is required");
                JsonObject address;
                if (name.equals("updateAddress")) address = ownedOne("addresses", customerId, body.get("id"), "Address not found");
                else {
                    if (given.has("customer_id") && given.get("customer_id").getAsInt() != customerId) throw new Failure(400, "Address customer mismatch");
                    address = new JsonObject();
                    int id = StreamSupport.stream(data.getAsJsonArray("addresses").spliterator(), false).mapToInt(a -> a.getAsJsonObject().get("id").getAsInt()).max().orElse(0) + 1;
                    address.addProperty("id", id);
                    address.addProperty("customer_id", customerId);
                    address.add("presentment_currency", given.get("presentment_currency"));
                }
                for (String required : List.of("address1", "city", "zip", "country_code")) {
                    String value = str((given.has(required) ? given : address).get(required));
                    if (value == null || value.isBlank()) throw new Failure(400, required + " is required");
                }
                ADDRESS_FIELDS.stream().filter(given::has).forEach(f -> address.add(f, given.get(f)));
                if (name.equals("createAddress")) data.getAsJsonArray("addresses").add(address);
                return wrap("address", address);
            }
            default: throw new Failure(400, "Invalid function: \"integrations_recharge_" + name + "\"");
        }
    }

    private JsonObject find(String kind, java.util.function.Predicate<JsonObject> test) {
        return StreamSupport.stream(data.getAsJsonArray(kind).spliterator(), false).map(JsonElement::getAsJsonObject).filter(test).findFirst().orElse(null);
    }

    private JsonArray owned(String kind, int customerId) {
        JsonArray out = new JsonArray();
        data.getAsJsonArray(kind).forEach(e -> { if (e.getAsJsonObject().get("customer_id").getAsInt() == customerId) out.add(e); });
        return out;
    }

    private JsonObject ownedOne(String kind, int customerId, JsonElement id, String notFound) {
        JsonObject row = id == null || id.isJsonNull() ? null : find(kind, r -> r.get("id").equals(id) && r.get("customer_id").getAsInt() == customerId);
        if (row == null) throw new Failure(400, notFound);
        return row;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private static String str(JsonElement e) { return e == null || e.isJsonNull() ? null : e.getAsString(); }
}
