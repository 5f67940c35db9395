package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/**
 * The message shown in place of a list that is empty or failed.
 */
class EmptyStateView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun show(@StringRes message: Int) {
        setText(message)
        visibility = View.VISIBLE
    }
}
