// Stand-in for buy3's generated *Connection / *Edge response types: pageInfo plus edges of (cursor, node).
package com.shopify.buy3;

import com.google.gson.JsonObject;
import java.util.List;
import java.util.function.Function;

public abstract class Connection<T extends Connection<T, E>, E> extends Response<T> {
    private final Function<JsonObject, E> edge;

    protected Connection(JsonObject json, Function<JsonObject, E> edge) { super(json); this.edge = edge; }

    public List<E> getEdges() { return lo("edges", edge); }

    public Storefront.PageInfo getPageInfo() { return o("pageInfo", Storefront.PageInfo::new); }

    public abstract static class Edge<T extends Edge<T, N>, N> extends Response<T> {
        private final Function<JsonObject, N> node;

        protected Edge(JsonObject json, Function<JsonObject, N> node) { super(json); this.node = node; }

        public String getCursor() { return s("cursor"); }

        public N getNode() { return o("node", node); }
    }
}
