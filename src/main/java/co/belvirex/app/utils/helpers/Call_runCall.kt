/*
 * Adapts Retrofit's callback to two lambdas, both posted to the main thread: success gets the body
 * of a 2xx response with a non-null body; failure gets the transport error or an IOException.
 */
package co.belvirex.app.utils.helpers

import android.os.Handler
import android.os.Looper

import com.google.gson.JsonParser

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/** Enqueues the call and returns it. */
fun <T> Call<T>.runCall(success: (T) -> Unit, failure: (Throwable?) -> Unit): Call<T> {
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                main.post { success(body) }
            } else {
                // An error body such as {"error":"Sold out"} gives "Sold out"; a missing or
                // non-JSON body gives text such as "HTTP 500".
                val message = runCatching {
                    JsonParser.parseString(response.errorBody()?.string()).asJsonObject.get("error").asString
                }.getOrNull() ?: "HTTP ${response.code()}"
                main.post { failure(IOException(message)) }
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            main.post { failure(t) }
        }
    })
    return this
}
