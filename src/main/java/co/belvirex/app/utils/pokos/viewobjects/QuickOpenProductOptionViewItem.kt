package co.belvirex.app.utils.pokos.viewobjects

/**
 * One option of the quick-open sheet: its values and the current selection.
 */
data class QuickOpenProductOptionViewItem(
    val name: String,
    val values: List<QuickOpenOptionValue>?,
    val selectedValue: QuickOpenSelectedValue?
)

/**
 * An option value; id is "<option>/<value>".
 */
data class QuickOpenOptionValue(val id: String, val optionName: String, val title: String, val isAvailable: Boolean)

/**
 * The selection of an option: the chosen value, if any.
 */
data class QuickOpenSelectedValue(val result: QuickOpenOptionValue?)
