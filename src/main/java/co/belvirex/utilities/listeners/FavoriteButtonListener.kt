package co.belvirex.utilities.listeners

import android.widget.ImageView

/**
 * The favourite button was toggled to buttonState.
 */
interface FavoriteButtonListener {
    fun onEvent(button: ImageView?, buttonState: Boolean)
}
