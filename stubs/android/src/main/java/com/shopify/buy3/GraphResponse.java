// Stand-in for buy3's GraphResponse: the typed `data` of a Storefront answer and its GraphQL `errors`.
package com.shopify.buy3;

import com.shopify.graphql.support.Error;
import java.util.List;
import java.util.stream.Collectors;

public final class GraphResponse<T> {
    private final T data;
    private final List<Error> errors;

    GraphResponse(T data, List<Error> errors) { this.data = data; this.errors = errors; }

    public T getData() { return data; }
    public boolean getHasErrors() { return !errors.isEmpty(); }
    public String getFormattedErrorMessage() { return errors.stream().map(Error::message).collect(Collectors.joining("\n")); }
}
