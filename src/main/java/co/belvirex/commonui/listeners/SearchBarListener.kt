package co.belvirex.commonui.listeners

import android.view.View

interface SearchBarListener {
    /**
     * The view is the shared element of the transition to the search screen.
     */
    fun onSearchBarClicked(view: View)
}
