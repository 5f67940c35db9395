// Stand-in for buy3's generated field-argument builders (ProductsArguments, ImagesArguments, ...): one builder with
// the arguments the app's queries pass (first, after, query, sortKey, reverse, handle, id, namespace, key).
package com.shopify.buy3;

import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Query;
import java.util.List;

/**
 * Unlike buy3, which gives each field with arguments its own builder, this one builder offers all
 * arguments to every field, so nothing blocks one the field lacks.
 */
public class Args extends Arguments {
    private final StringBuilder b;

    Args(StringBuilder b) { super(b, true); this.b = b; }

    Args raw(String name, Object value) {
        if (value != null) { startArgument(name); b.append(value); }
        return this;
    }

    Args str(String name, String value) {
        if (value != null) { startArgument(name); Query.appendQuotedString(b, value); }
        return this;
    }

    Args ids(String name, List<ID> ids) {
        startArgument(name);
        b.append('[');
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) b.append(',');
            Query.appendQuotedString(b, ids.get(i).toString());
        }
        b.append(']');
        return this;
    }

    public Args first(Integer n) { return raw("first", n); }
    public Args after(String cursor) { return str("after", cursor); }
    public Args reverse(Boolean reverse) { return raw("reverse", reverse); }
    public Args query(String query) { return str("query", query); }
    public Args handle(String handle) { return str("handle", handle); }
    public Args id(ID id) { return str("id", id == null ? null : id.toString()); }
    public Args namespace(String namespace) { return str("namespace", namespace); }
    public Args key(String key) { return str("key", key); }
    public Args sortKey(Storefront.ProductCollectionSortKeys key) { return raw("sortKey", key); }
}
