/*
 * A text view that shows the cart's item count and opens the cart screen when tapped.
 */
package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import co.belvirex.app.R
import co.belvirex.utilities.enums.AddressableActivities

/**
 * The cart button with its items count: a tap opens the cart.
 */
class CartIconView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var itemsCount: Int = 0
        set(value) {
            field = value
            // Each assignment rewrites the label through the search_cart_count format, so the text
            // always follows the count.
            text = context.getString(R.string.search_cart_count, value)
        }

    init {
        // Goes through the setter, not the field, so the label is filled at construction.
        itemsCount = 0
        setOnClickListener { context.startActivity(AddressableActivities.CART_ACTIVITY.getIntentFor(context.packageName)) }
    }
}
