package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.belvirex.app.R

/**
 * The cart button with its items count.
 */
class CartIconView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var itemsCount: Int = 0
        set(value) {
            field = value
            text = context.getString(R.string.search_cart_count, value)
        }

    init {
        itemsCount = 0
    }
}
