/*
 * Inflates one pill of an inline selector and binds an InlineSelectorPillViewItem to it. The
 * item's selectedColor, if set, drives both a text color state list and a stroked background for
 * the selected state. Otherwise its borderColor gives one stroked background that looks the same
 * in every state. The view's selected flag then picks between those states. A click passes the
 * item name and the holder's current adapter position to the listener, but only while the pill is
 * not already selected.
 */
package co.belvirex.commonui.viewholders

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ItemInlineSelectorPillBinding
import co.belvirex.commonui.extensions.view.inflate
import co.belvirex.commonui.extensions.view.setSafeOnClickListener
import co.belvirex.commonui.extensions.view.setVisible
import co.belvirex.commonui.helpers.DimensionHelper
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem

class InlineSelectorPillViewHolder(
    parent: ViewGroup,
    val listener: InlineSelectorPillListener
): RecyclerView.ViewHolder(parent.inflate(R.layout.item_inline_selector_pill)) {

    private val binding = ItemInlineSelectorPillBinding.bind(itemView)

    fun bind(inlineSelectorPillViewItem: InlineSelectorPillViewItem) = with(binding) {
        pillTextView.setup(inlineSelectorPillViewItem)
        backgroundView.setup(inlineSelectorPillViewItem)
        unavailableOptionView.setVisible(inlineSelectorPillViewItem.isAvailable.not())
    }

    /**
     * selectedColor wins over borderColor. If both are null, the result has no states, so the pill
     * shows no background.
     */
    private fun getBackgroundStateListDrawable(selectedColor: Int? = null, borderColor: Int? = null): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        val unselectedBackgroundDrawable: Drawable?
        val selectedBackgroundDrawable: Drawable?
        val selectedStrokeWidth = DimensionHelper.convertDpToPixel(1f, itemView.context).toInt()

        if (selectedColor != null) {
            unselectedBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_wild_sand_round_corner)
            selectedBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_wild_sand_round_corner_stroke)
            // The stroke is set only when the drawable is a RippleDrawable whose first layer is a
            // GradientDrawable. Otherwise it keeps its resource stroke.
            if (selectedBackgroundDrawable is RippleDrawable) {
                val shapeDrawable = selectedBackgroundDrawable.getDrawable(0)
                if (shapeDrawable is GradientDrawable) {
                    shapeDrawable.setStroke(selectedStrokeWidth, selectedColor)
                }
            }
            // The selected entry must come before the empty state set. StateListDrawable uses the
            // first match, and an empty set matches every state.
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedBackgroundDrawable as? RippleDrawable)
            stateListDrawable.addState(intArrayOf(), unselectedBackgroundDrawable)
        } else if (borderColor != null) {
            unselectedBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.bg_no_fill_round_corner_stroke)
            if (unselectedBackgroundDrawable is GradientDrawable) {
                unselectedBackgroundDrawable.setStroke(selectedStrokeWidth, borderColor)
            }
            // The as? cast turns a drawable that is not a GradientDrawable into null.
            stateListDrawable.addState(intArrayOf(), unselectedBackgroundDrawable as? GradientDrawable)
        }

        return stateListDrawable
    }

    /**
     * Selected state gets selectedColor; any other state falls through to price_gray.
     */
    private fun getSelectedTextColorStateList(selectedColor: Int): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                selectedColor,
                ContextCompat.getColor(itemView.context, R.color.price_gray)
            )
        )
    }

    // region View Binding

    private fun TextView.setup(item: InlineSelectorPillViewItem) {
        text = item.name
        // Only unavailable pills get the sold-out label, with the name filled in. Available ones
        // reset it to null so a recycled view drops an old label.
        contentDescription = if(item.isAvailable.not()) {
            itemView.resources.getString(R.string.product_details_a11y_variant_sold_out).format(item.name)
        } else {
            null
        }

        // If both selectedColor and textColor are null, the text color is left as it was.
        item.selectedColor?.let { setTextColor(getSelectedTextColorStateList(it)) }
            ?: item.textColor?.let { setTextColor(it) }
    }

    private fun ConstraintLayout.setup(item: InlineSelectorPillViewItem) {
        // A new drawable is built on each bind because its stroke color comes from this item.
        background = getBackgroundStateListDrawable(item.selectedColor, item.borderColor)
        this.isSelected = item.isSelected

        setSafeOnClickListener {
            // adapterPosition is read when the click happens, not when the item is bound.
            listener.onInlineSelectorPillClicked(item.name, adapterPosition)
        }
        // Clicking an already selected pill is not meant to fire again. Set after the listener,
        // which makes the view clickable.
        isClickable = item.isSelected.not()
    }

    // endregion
}
