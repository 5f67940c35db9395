package co.belvirex.app.utils.extensions

import com.parse.ParseObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

/** JSON text of the value under key (a map, list, JSON object or nested Parse object) for Gson; null when there is none. */
fun ParseObject.getJson(key: String): String? = get(key)?.let { toJsonValue(it).toString() }

/**
 * Parse's date form, e.g. "2024-01-15T09:30:00.000Z".
 */
fun Date.toParseIsoString(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(this)

private fun toJsonValue(value: Any?): Any = when (value) {
    null -> JSONObject.NULL
    is ParseObject -> JSONObject().apply { value.keySet().forEach { put(it, toJsonValue(value.get(it))) } }
    is Map<*, *> -> JSONObject().apply { value.forEach { (k, v) -> put(k.toString(), toJsonValue(v)) } }
    is Collection<*> -> JSONArray().apply { value.forEach { put(toJsonValue(it)) } }
    is Date -> value.toParseIsoString()
    else -> value
}
