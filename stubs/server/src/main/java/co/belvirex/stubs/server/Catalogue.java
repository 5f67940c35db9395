// The Storefront stand-in's shop: products (variants, images, metafields) and collections read from catalogue.json
// and turned into Storefront-shaped maps (global ids gid://shopify/<Type>/<n>, prices as MoneyV2, selected options,
// back links), with the id index, search, sorting and cursor paging that the Storefront handler uses.
package co.belvirex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

final class Catalogue {
    final List<Map<String, Object>> products = new ArrayList<>();
    final List<Map<String, Object>> collections = new ArrayList<>();
    final Map<String, Map<String, Object>> nodes = new HashMap<>();
    /** The shop's Storefront access token (shop.accessToken), or null to accept any token. */
    String accessToken;

    @SuppressWarnings("unchecked")
    static Catalogue load(Path file) throws IOException {
        Map<String, Object> raw = new Gson().fromJson(Files.readString(file), new TypeToken<Map<String, Object>>() {}.getType());
        Map<String, Object> shop = (Map<String, Object>) raw.getOrDefault("shop", Map.of());
        String currency = (String) shop.getOrDefault("currencyCode", "USD");
        String domain = (String) shop.getOrDefault("domain", "shop.example");
        Catalogue c = new Catalogue();
        c.accessToken = (String) shop.get("accessToken");
        Map<Long, Map<String, Object>> byRawId = new HashMap<>();
        for (Map<String, Object> p : (List<Map<String, Object>>) raw.get("products")) {
            Map<String, Object> product = c.product(p, currency, domain);
            byRawId.put(num(p.get("id")), product);
        }
        for (Map<String, Object> k : (List<Map<String, Object>>) raw.get("collections")) {
            Map<String, Object> col = new LinkedHashMap<>(k);
            c.node(col, "Collection", k.get("id"));
            String desc = (String) k.getOrDefault("description", "");
            col.put("description", desc);
            col.put("descriptionHtml", "<p>" + desc + "</p>");
            List<Map<String, Object>> members = new ArrayList<>();
            for (Object id : (List<Object>) k.getOrDefault("products", List.of())) {
                Map<String, Object> p = byRawId.get(num(id));
                if (p == null) throw new IllegalArgumentException("collection " + k.get("handle") + ": no product " + id);
                members.add(p);
                ((List<Object>) p.get("_collections")).add(col);
            }
            col.put("_products", members);
            c.collections.add(col);
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> product(Map<String, Object> p, String currency, String domain) {
        Map<String, Object> product = new LinkedHashMap<>(p);
        node(product, "Product", p.get("id"));
        String desc = (String) p.getOrDefault("description", "");
        product.put("description", desc);
        // Shopify stores the HTML and strips it to get description; here the plain text is only
        // wrapped in one paragraph.
        product.put("descriptionHtml", "<p>" + desc + "</p>");
        product.put("onlineStoreUrl", "https://" + domain + "/products/" + p.get("handle"));
        product.putIfAbsent("tags", List.of());
        product.putIfAbsent("createdAt", "2024-01-01T00:00:00Z");
        List<Map<String, Object>> options = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> o : (List<Map<String, Object>>) p.getOrDefault("options", List.of())) {
            Map<String, Object> opt = new LinkedHashMap<>(o);
            opt.put("id", gid("ProductOption", num(p.get("id")) * 100 + ++n));
            options.add(opt);
        }
        if (options.isEmpty()) options.add(Map.of("id", gid("ProductOption", num(p.get("id")) * 100 + 1), "name", "Title", "values", List.of("Default Title")));
        product.put("options", options);
        Map<Long, Map<String, Object>> images = new LinkedHashMap<>();
        for (Map<String, Object> i : (List<Map<String, Object>>) p.getOrDefault("images", List.of())) {
            Map<String, Object> img = new LinkedHashMap<>(i);
            img.put("id", gid("ProductImage", i.get("id")));
            img.putIfAbsent("altText", null);
            images.put(num(i.get("id")), img);
        }
        product.put("_images", new ArrayList<>(images.values()));
        List<Map<String, Object>> variants = new ArrayList<>();
        BigDecimal min = null;
        boolean available = false;
        for (Map<String, Object> v : (List<Map<String, Object>>) p.getOrDefault("variants", List.of())) {
            Map<String, Object> variant = new LinkedHashMap<>();
            node(variant, "ProductVariant", v.get("id"));
            List<Object> values = (List<Object>) v.getOrDefault("options", List.of("Default Title"));
            List<Map<String, Object>> selected = new ArrayList<>();
            for (int i = 0; i < values.size() && i < options.size(); i++) selected.add(Map.of("name", options.get(i).get("name"), "value", values.get(i)));
            variant.put("title", String.join(" / ", values.stream().map(String::valueOf).toList()));
            variant.put("selectedOptions", selected);
            variant.put("sku", v.get("sku"));
            variant.put("availableForSale", Boolean.TRUE.equals(v.getOrDefault("available", true)));
            available |= (Boolean) variant.get("availableForSale");
            BigDecimal price = new BigDecimal(String.valueOf(v.get("price")));
            min = min == null || price.compareTo(min) < 0 ? price : min;
            variant.put("priceV2", money(price, currency));
            variant.put("compareAtPriceV2", v.get("compareAtPrice") == null ? null : money(new BigDecimal(String.valueOf(v.get("compareAtPrice"))), currency));
            variant.put("image", v.get("image") == null ? null : images.get(num(v.get("image"))));
            variant.put("product", product);
            variants.add(variant);
        }
        product.put("availableForSale", available);
        product.put("_price", min == null ? BigDecimal.ZERO : min);
        product.put("_variants", variants);
        List<Map<String, Object>> metafields = new ArrayList<>();
        for (Map<String, Object> m : (List<Map<String, Object>>) p.getOrDefault("metafields", List.of())) {
            Map<String, Object> mf = new LinkedHashMap<>(m);
            node(mf, "Metafield", m.get("id"));
            mf.putIfAbsent("type", "single_line_text_field");
            metafields.add(mf);
        }
        product.put("_metafields", metafields);
        product.put("_collections", new ArrayList<>());
        products.add(product);
        return product;
    }

    private void node(Map<String, Object> map, String type, Object rawId) {
        map.put("__typename", type);
        map.put("id", gid(type, rawId));
        map.put("_rawId", num(rawId));
        if (nodes.put((String) map.get("id"), map) != null) throw new IllegalArgumentException("duplicate id " + map.get("id"));
    }

    private static Map<String, Object> money(BigDecimal amount, String currency) {
        BigDecimal a = amount.stripTrailingZeros();
        return Map.of("amount", (a.scale() < 1 ? a.setScale(1) : a).toPlainString(), "currencyCode", currency);
    }

    static String gid(String type, Object rawId) { return "gid://shopify/" + type + "/" + num(rawId); }

    static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o)); }

    /** Node by global id: plain gid://shopify/... or its Base64 form (ids before API 2022-04). */
    Map<String, Object> node(String id) {
        if (id == null) return null;
        if (!id.startsWith("gid://")) {
            try { id = new String(Base64.getDecoder().decode(id), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return null; }
        }
        return nodes.get(id);
    }

    Map<String, Object> collectionByHandle(String handle) {
        return collections.stream().filter(c -> Objects.equals(c.get("handle"), handle)).findFirst().orElse(null);
    }

    /** Sorts a copy by a ProductSortKeys / ProductCollectionSortKeys name (collections: ID). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> sort(List<Map<String, Object>> items, String key, boolean reverse) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        // A key not listed here keeps the list's order instead of being rejected, as GraphQL
        // rejects a value outside its enum.
        Comparator<Map<String, Object>> cmp = switch (key == null ? "" : key) {
            case "TITLE" -> Comparator.comparing(m -> ((String) m.get("title")).toLowerCase(Locale.ROOT));
            case "VENDOR", "PRODUCT_TYPE" -> Comparator.comparing(m -> String.valueOf(m.get(key.equals("VENDOR") ? "vendor" : "productType")).toLowerCase(Locale.ROOT));
            case "CREATED", "CREATED_AT" -> Comparator.comparing(m -> (String) m.get("createdAt"));
            case "UPDATED_AT" -> Comparator.comparing(m -> String.valueOf(m.getOrDefault("updatedAt", m.get("createdAt"))));
            case "PRICE" -> Comparator.comparing(m -> (BigDecimal) m.get("_price"));
            // Shopify ranks by sales; here the rank is the data file's bestSellingRank, and
            // products without one sort last.
            case "BEST_SELLING" -> Comparator.comparing(m -> m.get("bestSellingRank") == null ? Long.MAX_VALUE : num(m.get("bestSellingRank")));
            case "ID" -> Comparator.comparing(m -> (Long) m.get("_rawId"));
            default -> null; // RELEVANCE, MANUAL, COLLECTION_DEFAULT: the list's own order
        };
        if (cmp != null) out.sort(cmp);
        if (reverse) Collections.reverse(out);
        return out;
    }

    /** A Storefront connection (edges with cursors, pageInfo) over items: `first` (1..250) after a cursor. */
    static Map<String, Object> page(List<?> items, Integer first, String after) {
        // Only forward paging is supported here: last and before, which the Storefront API
        // accepts, are not handled.
        if (first == null) throw new IllegalArgumentException("you must provide one of first or last");
        if (first < 0 || first > 250) throw new IllegalArgumentException("first must be between 0 and 250");
        int from = after == null ? 0 : Math.min(items.size(), offset(after) + 1), to = Math.min(items.size(), from + first);
        List<Map<String, Object>> edges = new ArrayList<>();
        for (int i = from; i < to; i++) {
            String cursor = Base64.getEncoder().encodeToString(("offset:" + i).getBytes(StandardCharsets.UTF_8));
            edges.add(Map.of("cursor", cursor, "node", items.get(i)));
        }
        return Map.of("edges", edges, "pageInfo", Map.of("hasNextPage", to < items.size(), "hasPreviousPage", from > 0));
    }

    private static int offset(String cursor) {
        try {
            String s = new String(Base64.getDecoder().decode(cursor), StandardCharsets.UTF_8);
            return Integer.parseInt(s.substring(s.indexOf(':') + 1));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("invalid cursor " + cursor);
        }
    }
}
