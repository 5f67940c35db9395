package co.belvirex.app.utils.helpers

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object SuspendAsyncHelper {

    /** Runs a callback request as a suspend call: its result or its error; cancelling the coroutine cancels the request. */
    suspend fun <T> runCancellableRequestAsSuspendAsync(
        block: (success: (T) -> Unit, failure: (Throwable) -> Unit) -> CancellableRequest
    ): T = suspendCancellableCoroutine { continuation ->
        val request = block(
            { if (continuation.isActive) continuation.resume(it) },
            { if (continuation.isActive) continuation.resumeWithException(it) }
        )
        continuation.invokeOnCancellation { request.cancel() }
    }
}
