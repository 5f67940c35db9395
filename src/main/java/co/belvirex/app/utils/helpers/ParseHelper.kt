package co.belvirex.app.utils.helpers

import com.parse.ParseCloud

/**
 * Parse Cloud Code calls.
 */
object ParseHelper {

    /** Calls the cloud function and returns its decoded result (a HashMap for a JSON object). */
    fun callFunctionInBackground(name: String, params: Map<String, Any?>): Any? =
        ParseCloud.callFunction<Any?>(name, params)
}
