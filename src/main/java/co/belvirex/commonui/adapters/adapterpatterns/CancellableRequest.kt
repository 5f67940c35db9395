package co.belvirex.commonui.adapters.adapterpatterns

/**
 * A request that can be cancelled.
 */
interface CancellableRequest {
    fun cancel()
}
