// Stand-in for buy3's generated *ConnectionQuery / *EdgeQuery builders: a paged list with pageInfo and edges
// (cursor, node).
package com.shopify.buy3;

import java.util.function.Function;

public abstract class ConnectionQuery<T extends ConnectionQuery<T, N>, N> extends Selection<T> {
    private final Function<StringBuilder, N> node;

    protected ConnectionQuery(StringBuilder b, Function<StringBuilder, N> node) { super(b); this.node = node; }

    public T pageInfo(Def<Storefront.PageInfoQuery> def) { return f("pageInfo", def, Storefront.PageInfoQuery::new); }

    public T edges(Def<EdgeQuery<N>> def) { return f("edges", def, sb -> new EdgeQuery<>(sb, node)); }

    public static class EdgeQuery<N> extends Selection<EdgeQuery<N>> {
        private final Function<StringBuilder, N> node;

        EdgeQuery(StringBuilder b, Function<StringBuilder, N> node) { super(b); this.node = node; }

        public EdgeQuery<N> cursor() { return f("cursor"); }

        public EdgeQuery<N> node(Def<N> def) { return f("node", def, node); }
    }
}
