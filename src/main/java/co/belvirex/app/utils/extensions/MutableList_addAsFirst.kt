/*
 * Inserts item at index 0, moving every existing element up one.
 */
package co.belvirex.app.utils.extensions

fun <T> MutableList<T>.addAsFirst(item: T) = add(0, item)
