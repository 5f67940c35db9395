package co.belvirex.app.utils.dataSources.recharge

/**
 * The receiver, or the result of block when it is null.
 */
inline fun <T> T?.orCall(block: () -> T): T = this ?: block()
