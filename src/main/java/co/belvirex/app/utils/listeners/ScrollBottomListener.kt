package co.belvirex.app.utils.listeners

/**
 * The last row of a list was bound.
 */
interface ScrollBottomListener {
    fun onBottomReached()
}
