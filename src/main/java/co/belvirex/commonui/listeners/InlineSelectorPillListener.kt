package co.belvirex.commonui.listeners

/**
 * A tap on an option-value pill of the inline variant selector.
 */
interface InlineSelectorPillListener {
    fun onInlineSelectorPillClicked(name: String, position: Int)
}
