package co.belvirex.utilities.helpers

/**
 * Runs block only when both values are not null; else null.
 */
inline fun <A : Any, B : Any, R> safeLet(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null
