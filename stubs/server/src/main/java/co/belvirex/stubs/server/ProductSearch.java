// Storefront product search syntax, as the app's filter and search data sources write it: terms `tag:x`, `title:x`,
// `vendor:x`, `product_type:x`, `handle:x`, `available_for_sale:true`, bare words, quoted values, a trailing `*` for
// a prefix; `AND` (or juxtaposition) binds tighter than `OR`; `NOT` / `-` negate; parentheses group.
package co.belvirex.stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class ProductSearch {
    private final List<String> tokens = new ArrayList<>();
    private int pos;

    private ProductSearch(String query) {
        int i = 0;
        while (i < query.length()) {
            char ch = query.charAt(i);
            if (Character.isWhitespace(ch)) { i++; continue; }
            if (ch == '(' || ch == ')') { tokens.add(String.valueOf(ch)); i++; continue; }
            StringBuilder t = new StringBuilder();
            while (i < query.length() && !Character.isWhitespace(query.charAt(i)) && query.charAt(i) != '(' && query.charAt(i) != ')') {
                char c = query.charAt(i);
                if (c == '"' || c == '\'') {
                    int end = query.indexOf(c, i + 1);
                    if (end < 0) end = query.length();
                    t.append('\u0000').append(query, i + 1, end); // marks a quoted (exact) part
                    i = Math.min(end + 1, query.length());
                } else { t.append(c); i++; }
            }
            tokens.add(t.toString());
        }
    }

    /** A predicate over catalogue product maps; an empty query matches everything. */
    static Predicate<Map<String, Object>> parse(String query) {
        if (query == null || query.isBlank()) return p -> true;
        ProductSearch s = new ProductSearch(query);
        Predicate<Map<String, Object>> p = s.or();
        return s.pos < s.tokens.size() ? p.and(s.or()) : p;
    }

    private String peek() { return pos < tokens.size() ? tokens.get(pos) : null; }

    private Predicate<Map<String, Object>> or() {
        Predicate<Map<String, Object>> p = and();
        while ("OR".equals(peek())) { pos++; p = p.or(and()); }
        return p;
    }

    private Predicate<Map<String, Object>> and() {
        Predicate<Map<String, Object>> p = unary();
        while (peek() != null && !"OR".equals(peek()) && !")".equals(peek())) {
            if ("AND".equals(peek())) pos++;
            p = p.and(unary());
        }
        return p;
    }

    private Predicate<Map<String, Object>> unary() {
        String t = peek();
        if (t == null) return p -> true;
        pos++;
        if (t.equals("NOT")) return unary().negate();
        if (t.equals("(")) {
            Predicate<Map<String, Object>> p = or();
            if (")".equals(peek())) pos++;
            return p;
        }
        if (t.startsWith("-") && t.length() > 1) return term(t.substring(1)).negate();
        return term(t);
    }

    @SuppressWarnings("unchecked")
    private static Predicate<Map<String, Object>> term(String token) {
        int colon = token.indexOf(':');
        String field = colon > 0 && token.indexOf('\u0000') != 0 ? token.substring(0, colon).toLowerCase(Locale.ROOT) : "";
        String raw = (field.isEmpty() ? token : token.substring(colon + 1)).replace("\u0000", "");
        boolean prefix = raw.endsWith("*");
        String v = (prefix ? raw.substring(0, raw.length() - 1) : raw).toLowerCase(Locale.ROOT);
        Predicate<String> exact = s -> s != null && (prefix ? s.toLowerCase(Locale.ROOT).startsWith(v) : s.equalsIgnoreCase(v));
        Predicate<String> contains = s -> s != null && s.toLowerCase(Locale.ROOT).contains(v);
        return switch (field) {
            case "tag" -> p -> ((List<String>) p.get("tags")).stream().anyMatch(exact);
            case "title" -> p -> contains.test((String) p.get("title"));
            case "vendor" -> p -> exact.test((String) p.get("vendor"));
            case "product_type" -> p -> exact.test((String) p.get("productType"));
            case "handle" -> p -> exact.test((String) p.get("handle"));
            case "available_for_sale" -> p -> String.valueOf(p.get("availableForSale")).equalsIgnoreCase(v);
            default -> p -> contains.test((String) p.get("title")) || exact.test((String) p.get("vendor"))
                    || exact.test((String) p.get("productType")) || ((List<String>) p.get("tags")).stream().anyMatch(exact);
        };
    }
}
