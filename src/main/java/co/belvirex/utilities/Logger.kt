package co.belvirex.utilities

import android.util.Log

/**
 * Android Log wrapper.
 */
object Logger : LogInterface {

    /**
     * Simple class name of the receiver, as a log tag.
     */
    val Any.TAG: String
        @JvmName("tagOf") get() = javaClass.simpleName

    fun getTAG(any: Any): String = any.TAG

    override fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
    }

    override fun logError(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message.orEmpty(), throwable)
    }
}
