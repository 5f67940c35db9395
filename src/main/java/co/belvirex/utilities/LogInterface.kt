package co.belvirex.utilities

/**
 * Logging, injected so that tests can replace it.
 */
interface LogInterface {
    fun logDebug(tag: String, message: String)
    fun logWarning(tag: String, message: String)
    fun logError(tag: String, message: String?, throwable: Throwable? = null)
}
