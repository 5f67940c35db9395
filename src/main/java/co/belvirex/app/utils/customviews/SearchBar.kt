package co.belvirex.app.utils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/**
 * The search input: one line whose keyboard key searches.
 */
class SearchBar(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    /**
     * Called with the trimmed text when the search key is pressed and the text is not blank.
     */
    fun setOnSearchListener(listener: (String) -> Unit) = setOnEditorActionListener { _, actionId, _ ->
        val query = text?.toString()?.trim().orEmpty()
        (actionId == EditorInfo.IME_ACTION_SEARCH && query.isNotEmpty()).also { if (it) listener(query) }
    }
}
