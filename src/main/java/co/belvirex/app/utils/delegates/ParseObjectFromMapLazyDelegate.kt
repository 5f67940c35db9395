package co.belvirex.app.utils.delegates

import co.belvirex.app.utils.extensions.getJson
import com.google.gson.Gson
import com.parse.ParseObject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The map under key as a T, read with Gson on first access; null when there is none.
 */
class ParseObjectFromMapLazyDelegate<T>(private val key: String, private val type: Class<T>) : ReadOnlyProperty<ParseObject, T?> {

    private var read = false
    private var value: T? = null

    override fun getValue(thisRef: ParseObject, property: KProperty<*>): T? {
        if (!read) {
            value = thisRef.getJson(key)?.let { Gson().fromJson(it, type) }
            read = true
        }
        return value
    }
}

/**
 * T comes from the property's type: `val access: Access? by ParseObjectFromMapLazyDelegate("access")`.
 */
inline fun <reified T> ParseObjectFromMapLazyDelegate(key: String) = ParseObjectFromMapLazyDelegate(key, T::class.java)
