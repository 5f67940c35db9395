/*
 * Null becomes false; true and false pass through unchanged.
 */
package co.belvirex.utilities.extensions

fun Boolean?.orFalse(): Boolean = this ?: false
