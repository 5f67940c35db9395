/*
 * A null Int or Double becomes zero of its type; other values pass through unchanged.
 */
package co.belvirex.utilities.extensions.numbers

fun Int?.orZero(): Int = this ?: 0

fun Double?.orZero(): Double = this ?: 0.0
