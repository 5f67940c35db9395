package co.belvirex.app.utils.adapterPatterns.cancellableRequest

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

import retrofit2.Call

/**
 * A Retrofit call as a cancellable request; a null call cancels nothing.
 */
class CancellableCallAdapter<T>(private val call: Call<T>?) : CancellableRequest {
    override fun cancel() {
        call?.cancel()
    }
}
