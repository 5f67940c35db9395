// Stand-in for buy3's per-type *QueryDefinition / *ArgumentsDefinition callbacks: one generic callback that fills a
// query or argument builder (Kotlin lambdas convert to it).
package com.shopify.buy3;

@FunctionalInterface
public interface Def<T> {
    void define(T builder);
}
