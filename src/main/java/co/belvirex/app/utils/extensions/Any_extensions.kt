/*
 * Null helpers: orFalse reads null as false, and isNotNull tests for null.
 */
package co.belvirex.app.utils.extensions

fun Boolean?.orFalse(): Boolean = this ?: false

fun Any?.isNotNull(): Boolean = this != null
