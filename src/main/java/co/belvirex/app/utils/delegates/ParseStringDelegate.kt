/*
 * Backs a String property with the Parse field of the same name, read and written on the Parse
 * object.
 */
package co.belvirex.app.utils.delegates

import co.belvirex.app.utils.extensions.toParseIsoString
import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A string field of a Parse object, named like the property. */
class ParseStringDelegate : ReadWriteProperty<ParseObject, String?> {

    /**
     * A null createdAt field falls back to the object's own creation date as an ISO string.
     */
    override fun getValue(thisRef: ParseObject, property: KProperty<*>): String? =
        thisRef.getString(property.name)
            ?: if (property.name == CREATED_AT) thisRef.createdAt?.toParseIsoString() else null

    override fun setValue(thisRef: ParseObject, property: KProperty<*>, value: String?) {
        // Null removes the field rather than storing a null value.
        if (value == null) thisRef.remove(property.name) else thisRef.put(property.name, value)
    }

    private companion object {
        const val CREATED_AT = "createdAt"
    }
}
