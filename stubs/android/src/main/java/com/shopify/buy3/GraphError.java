// Stand-in for buy3's GraphError: why a Storefront call failed (network, HTTP status, unreadable answer, cancelled).
package com.shopify.buy3;

public abstract class GraphError extends RuntimeException {
    GraphError(String message, Throwable cause) { super(message, cause); }

    public static final class NetworkError extends GraphError {
        public NetworkError(String message, Throwable cause) { super(message, cause); }
    }

    public static final class HttpError extends GraphError {
        public HttpError(int statusCode, String message) { super("HTTP " + statusCode + ": " + message, null); }
    }

    public static final class ParseError extends GraphError {
        public ParseError(String message, Throwable cause) { super(message, cause); }
    }

    public static final class CallCanceledError extends GraphError {
        public CallCanceledError() { super("Call canceled", null); }
    }
}
