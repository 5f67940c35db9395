// Stand-in for the common part of buy3's generated Storefront response types: keeps the JSON answer of one object
// (keyed by response name, aliases included) and converts a field on first read.
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public abstract class Response<T extends Response<T>> extends AbstractResponse<T> {
    /**
     * Unlike buy3's generated types, which convert each field in the constructor and reject
     * unknown names, this copies the raw JSON and v converts a field on its first read.
     */
    protected Response(JsonObject json) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) responseData.put(e.getKey(), e.getValue());
    }

    @SuppressWarnings("unchecked")
    protected <X> X v(String field, Function<JsonElement, X> conv) {
        String key = getKey(field);
        Object o = responseData.get(key);
        if (o instanceof JsonElement) {
            JsonElement e = (JsonElement) o;
            o = e.isJsonNull() ? null : conv.apply(e);
            responseData.put(key, o);
        }
        return (X) o;
    }

    protected String s(String field) { return v(field, JsonElement::getAsString); }
    protected Boolean b(String field) { return v(field, JsonElement::getAsBoolean); }
    protected ID id() { return v("id", e -> new ID(e.getAsString())); }
    protected <X> X o(String field, Function<JsonObject, X> make) { return v(field, e -> make.apply(e.getAsJsonObject())); }
    protected <X> List<X> l(String field, Function<JsonElement, X> make) {
        return v(field, e -> {
            List<X> out = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonNull() ? null : make.apply(x));
            return out;
        });
    }
    protected <X> List<X> lo(String field, Function<JsonObject, X> make) { return l(field, e -> make.apply(e.getAsJsonObject())); }

    public String getGraphQlTypeName() { return getClass().getSimpleName(); }

    @Override
    public boolean unwrapsToObject(String key) { return false; }
}
