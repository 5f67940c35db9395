package co.belvirex.app.analytics.extensions

/**
 * Each value as text; null values are left out.
 */
fun Map<String, Any?>.asMapOfStrings(): Map<String, String> =
    mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
