// Stand-in for buy3's GraphCallResult: what an enqueued Storefront call hands to its callback.
package com.shopify.buy3;

public abstract class GraphCallResult<T> {
    private GraphCallResult() {}

    public static final class Success<T> extends GraphCallResult<T> {
        private final GraphResponse<T> response;
        public Success(GraphResponse<T> response) { this.response = response; }
        public GraphResponse<T> getResponse() { return response; }
    }

    public static final class Failure<T> extends GraphCallResult<T> {
        private final GraphError error;
        public Failure(GraphError error) { this.error = error; }
        public GraphError getError() { return error; }
    }
}
