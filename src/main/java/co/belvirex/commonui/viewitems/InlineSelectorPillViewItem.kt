package co.belvirex.commonui.viewitems

/**
 * One option-value pill; null colours keep the layout's.
 */
data class InlineSelectorPillViewItem(
    val name: String,
    val isAvailable: Boolean,
    val isSelected: Boolean,
    val selectedColor: Int? = null,
    val borderColor: Int? = null,
    val textColor: Int? = null
)
