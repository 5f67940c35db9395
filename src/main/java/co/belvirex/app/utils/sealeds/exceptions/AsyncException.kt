package co.belvirex.app.utils.sealeds.exceptions

/**
 * Errors of asynchronous data loads.
 */
sealed class AsyncException(message: String? = null) : Exception(message) {
    class NullDataException(message: String) : AsyncException(message)
}
