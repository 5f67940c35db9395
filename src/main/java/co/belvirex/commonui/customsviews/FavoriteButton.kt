/*
 * An image view used as a toggle: isChecked holds the state, and its setter swaps the platform
 * star drawable.
 */
package co.belvirex.commonui.customsviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import co.belvirex.utilities.listeners.FavoriteButtonListener

/**
 * The heart of a product card: a tap toggles it and reports the new state.
 */
class FavoriteButton(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var listener: FavoriteButtonListener? = null

    /**
     * Setting it from code changes only the image; only a tap calls the listener.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            setImageResource(if (value) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }

    init {
        // Runs the setter once so the off star shows before any tap.
        isChecked = false
        setOnClickListener {
            isChecked = !isChecked
            listener?.onEvent(this, isChecked)
        }
    }

    fun setEventListener(listener: FavoriteButtonListener) {
        this.listener = listener
    }

    fun playAnimation() {
        // Grows to 1.3 times and back, with the default durations.
        animate().scaleX(SCALE).scaleY(SCALE).withEndAction { animate().scaleX(1f).scaleY(1f) }
    }

    private companion object {
        const val SCALE = 1.3f
    }
}
