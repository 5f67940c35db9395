// Stand-in for buy3's GraphCall / QueryGraphCall: one Storefront request, run in the background (enqueue).
package com.shopify.buy3;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.TopLevelResponse;
import java.io.IOException;
import java.util.function.Function;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class GraphCall<T> {
    public interface ResultCallback<T> { void onResult(GraphCallResult<T> result); }

    private final Call call;
    private final Function<JsonObject, T> data;

    GraphCall(Call call, Function<JsonObject, T> data) { this.call = call; this.data = data; }

    /** Runs the call on OkHttp's dispatcher and hands the result to the callback on that thread. */
    public GraphCall<T> enqueue(ResultCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override public void onFailure(Call c, IOException e) {
                callback.onResult(new GraphCallResult.Failure<>(c.isCanceled() ? new GraphError.CallCanceledError()
                        : new GraphError.NetworkError("Failed to execute GraphQL http request", e)));
            }
            @Override public void onResponse(Call c, Response r) {
                GraphCallResult<T> result;
                try (Response res = r) {
                    result = new GraphCallResult.Success<>(read(res));
                } catch (GraphError e) {
                    result = new GraphCallResult.Failure<>(e);
                } catch (IOException e) {
                    result = new GraphCallResult.Failure<>(new GraphError.NetworkError("Failed to read GraphQL answer", e));
                }
                callback.onResult(result);
            }
        });
        return this;
    }

    public void cancel() { call.cancel(); }

    private GraphResponse<T> read(Response r) throws IOException {
        ResponseBody body = r.body();
        String text = body == null ? "" : body.string();
        if (!r.isSuccessful()) throw new GraphError.HttpError(r.code(), text);
        try {
            TopLevelResponse top = new TopLevelResponse(JsonParser.parseString(text).getAsJsonObject());
            return new GraphResponse<>(top.getData() == null ? null : data.apply(top.getData()), top.getErrors());
        } catch (Exception e) {
            throw new GraphError.ParseError("Failed to parse GraphQL answer: " + e.getMessage(), e);
        }
    }
}
