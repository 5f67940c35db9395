package co.belvirex.commonui.listeners

/**
 * Told when a custom block page has taken its variables and can be shown.
 */
interface CustomBlockWebViewListener {
    fun readyToShow()
}
