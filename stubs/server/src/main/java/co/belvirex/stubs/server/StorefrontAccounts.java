// The Storefront stand-in's customers and checkouts: customer access tokens for the e-mails and passwords of
// customers.json, checkouts in memory priced from the catalogue, shipping rates by the address country, and
// completion with a tokenized payment whose amount must be the checkout total.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.TypeRuntimeWiring;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
final class StorefrontAccounts {
    private final Catalogue cat;
    private final Map<String, Object> data;
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> checkouts = new ConcurrentHashMap<>();

    StorefrontAccounts(Catalogue cat, Path file) throws IOException {
        this.cat = cat;
        this.data = Files.exists(file) ? new Gson().fromJson(Files.readString(file), Map.class) : Map.of();
    }

    TypeRuntimeWiring.Builder wire(TypeRuntimeWiring.Builder t) {
        return t.dataFetcher("customerAccessTokenCreate", env -> signIn(env.getArgument("input")))
                .dataFetcher("checkoutCreate", env -> create(env.getArgument("input")))
                .dataFetcher("checkoutEmailUpdateV2", env -> update(env, c -> c.put("email", env.getArgument("email"))))
                .dataFetcher("checkoutShippingAddressUpdateV2", env -> update(env, c -> {
                    // The shipping address is stored exactly as given, without the field
                    // validation that Shopify applies before accepting an address.
                    Map<String, Object> a = new LinkedHashMap<>(env.getArgument("shippingAddress"));
                    a.put("id", c.get("id") + "/address");
                    c.put("shippingAddress", a);
                    c.remove("shippingLine");
                }))
                .dataFetcher("checkoutShippingLineUpdate", env -> update(env, c -> c.put("shippingLine",
                        rates(c).stream().filter(r -> r.get("handle").equals(env.getArgument("shippingRateHandle"))).findFirst().orElse(null))))
                .dataFetcher("checkoutCompleteWithTokenizedPaymentV3", env -> complete(env));
    }

    /** The customer of a valid, unexpired access token. */
    Map<String, Object> customer(String token) {
        Map<String, Object> t = tokens.get(String.valueOf(token));
        return t == null || Instant.parse((String) t.get("expiresAt")).isBefore(Instant.now()) ? null : (Map<String, Object>) t.get("_customer");
    }

    private Map<String, Object> signIn(Map<String, Object> input) {
        for (Map<String, Object> c : (List<Map<String, Object>>) data.getOrDefault("customers", List.of())) {
            if (String.valueOf(c.get("email")).equalsIgnoreCase((String) input.get("email")) && c.get("password").equals(input.get("password"))) {
                Map<String, Object> customer = new LinkedHashMap<>(c);
                customer.put("id", Catalogue.gid("Customer", c.get("id")));
                customer.put("displayName", c.get("firstName") + " " + c.get("lastName"));
                long days = ((Number) data.getOrDefault("tokenDays", 30)).longValue();
                Map<String, Object> token = new LinkedHashMap<>(Map.of("accessToken", UUID.randomUUID().toString().replace("-", ""),
                        "expiresAt", Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(), "_customer", customer));
                tokens.put((String) token.get("accessToken"), token);
                return Map.of("customerAccessToken", token, "customerUserErrors", List.of());
            }
        }
        return Map.of("customerUserErrors", List.of(error("UNIDENTIFIED_CUSTOMER", "Unidentified customer")));
    }

    private Map<String, Object> create(Map<String, Object> input) {
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> l : (List<Map<String, Object>>) input.getOrDefault("lineItems", List.of())) {
            Map<String, Object> v = cat.node((String) l.get("variantId"));
            if (v == null || !"ProductVariant".equals(v.get("__typename"))) return payload(null, error("INVALID", "Variant not found"));
            if (!Boolean.TRUE.equals(v.get("availableForSale"))) return payload(null, error("NOT_ENOUGH_IN_STOCK", "Variant is sold out"));
            lines.add(Map.of("variant", v, "quantity", l.get("quantity")));
        }
        if (lines.isEmpty()) return payload(null, error("BLANK", "Line items can't be blank"));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("__typename", "Checkout");
        String key = UUID.randomUUID().toString().replace("-", "");
        c.put("id", "gid://shopify/Checkout/" + key);
        // The webUrl is a bare path, whereas Shopify's checkout webUrl is an absolute URL on the
        // shop's domain.
        c.put("webUrl", "/checkouts/" + key);
        c.put("email", input.get("email"));
        c.put("_lines", lines);
        checkouts.put((String) c.get("id"), c);
        return payload(c, null);
    }

    private Map<String, Object> update(DataFetchingEnvironment env, java.util.function.Consumer<Map<String, Object>> change) {
        Map<String, Object> c = checkouts.get((String) env.getArgument("checkoutId"));
        if (c == null) return payload(null, error("INVALID", "Checkout does not exist"));
        if (c.get("completedAt") != null) return payload(c, error("ALREADY_COMPLETED", "Checkout is already completed"));
        change.accept(c);
        return payload(c, null);
    }

    private Map<String, Object> complete(DataFetchingEnvironment env) {
        Map<String, Object> c = checkouts.get((String) env.getArgument("checkoutId"));
        Map<String, Object> p = env.getArgument("payment");
        String amount = (String) ((Map<String, Object>) p.get("paymentAmount")).get("amount");
        // The payment data only has to be non-blank; no payment gateway processes it, unlike a
        // Shopify checkout, which charges through one.
        Map<String, Object> err = c == null ? error("INVALID", "Checkout does not exist")
                : c.get("shippingAddress") == null || c.get("shippingLine") == null ? error("SHIPPING_RATE_EXPIRED", "Shipping rate is not set")
                : String.valueOf(p.get("paymentData")).isBlank() ? error("INVALID", "Payment data is blank")
                : new BigDecimal(amount).compareTo(total(c)) != 0 ? error("TOTAL_PRICE_MISMATCH", "Payment amount does not match the total") : null;
        if (err != null) return payload(c, err);
        c.put("completedAt", Instant.now().toString());
        Map<String, Object> out = payload(c, null);
        // The payment is ready at once here, whereas Shopify processes a tokenized payment
        // asynchronously and clients poll until it is ready.
        out.put("payment", Map.of("id", "gid://shopify/Payment/" + p.get("idempotencyKey"), "ready", true, "amountV2", money(total(c))));
        return out;
    }

    private Map<String, Object> payload(Map<String, Object> c, Map<String, Object> error) {
        if (c != null) {
            BigDecimal sub = subtotal(c);
            c.put("subtotalPriceV2", money(sub));
            c.put("totalPriceV2", money(total(c)));
            c.put("ready", true);
            // Rates are always reported ready here, whereas Shopify may answer ready false with no
            // rates while it is still computing them.
            c.put("availableShippingRates", c.get("shippingAddress") == null ? null : Map.of("ready", true, "shippingRates", rates(c)));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("checkout", c);
        out.put("checkoutUserErrors", error == null ? List.of() : List.of(error));
        return out;
    }

    private List<Map<String, Object>> rates(Map<String, Object> c) {
        Object country = ((Map<String, Object>) c.get("shippingAddress")).get("country");
        List<Map<String, Object>> exact = new ArrayList<>(), other = new ArrayList<>();
        for (Map<String, Object> r : (List<Map<String, Object>>) data.getOrDefault("shippingRates", List.of())) {
            List<String> where = (List<String>) r.get("countries");
            Map<String, Object> rate = Map.of("handle", r.get("handle"), "title", r.get("title"), "priceV2", money(new BigDecimal((String) r.get("price"))));
            if (where.stream().anyMatch(x -> x.equalsIgnoreCase(String.valueOf(country)))) exact.add(rate);
            else if (where.contains("*")) other.add(rate);
        }
        return exact.isEmpty() ? other : exact;
    }

    private BigDecimal subtotal(Map<String, Object> c) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> l : (List<Map<String, Object>>) c.get("_lines")) {
            Map<String, Object> price = (Map<String, Object>) ((Map<String, Object>) l.get("variant")).get("priceV2");
            sum = sum.add(new BigDecimal((String) price.get("amount")).multiply(BigDecimal.valueOf(((Number) l.get("quantity")).longValue())));
        }
        return sum;
    }

    /**
     * No tax is added, whereas Shopify's checkout total includes taxes. A payment must therefore
     * equal subtotal plus shipping, for example 2 × 10.00 + 5.00 = 25.00.
     */
    private BigDecimal total(Map<String, Object> c) {
        Map<String, Object> line = (Map<String, Object>) c.get("shippingLine");
        return line == null ? subtotal(c) : subtotal(c).add(new BigDecimal((String) ((Map<String, Object>) line.get("priceV2")).get("amount")));
    }

    private String currency() {
        // Every amount uses one currency: the first catalogue variant's, or USD when the catalogue
        // is empty. Shopify prices each checkout in its own presentment currency.
        Map<String, Object> p = cat.products.isEmpty() ? null : ((List<Map<String, Object>>) cat.products.get(0).get("_variants")).get(0);
        return p == null ? "USD" : (String) ((Map<String, Object>) p.get("priceV2")).get("currencyCode");
    }

    private Map<String, Object> money(BigDecimal amount) {
        return Map.of("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), "currencyCode", currency());
    }

    private static Map<String, Object> error(String code, String message) {
        return Map.of("code", code, "message", message, "field", List.of());
    }
}
