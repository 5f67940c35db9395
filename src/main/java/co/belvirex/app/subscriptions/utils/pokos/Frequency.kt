package co.belvirex.app.subscriptions.utils.pokos

/**
 * One delivery frequency choice: every interval units.
 */
data class Frequency(val interval: Int, val unit: String)
