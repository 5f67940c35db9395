package co.belvirex.app.utils.dataSources.recharge

/**
 * Runs block with a non-null receiver and returns Unit; returns null only for a null receiver.
 */
inline fun <T> T?.letCall(block: (T) -> Unit): Unit? = this?.let { block(it) }
