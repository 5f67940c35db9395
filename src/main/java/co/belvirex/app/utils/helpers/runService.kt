/*
 * Enqueues the call with a callback that ignores successful bodies, logs non-2xx responses as
 * warnings with the request URL, and logs transport failures as errors.
 */
package co.belvirex.app.utils.helpers

import co.belvirex.utilities.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the call and forgets it; failures are only logged.
 */
fun <T> runService(call: Call<T>) {
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (!response.isSuccessful) Logger.logWarning("runService", "HTTP ${response.code()} for ${call.request().url()}")
        }

        override fun onFailure(call: Call<T>, t: Throwable) = Logger.logError("runService", "Call failed", t)
    })
}
