/*
 * Binds one option value into a row whose root view is a TextView, shown through its text,
 * selected state and alpha.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenOptionValue

/**
 * One option value of the quick-open sheet; a tap selects it in the view model.
 */
class ProductOptionValueViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_option_value)) {

    fun bind(value: QuickOpenOptionValue, isSelected: Boolean, viewModel: BaseQuickOpenProductViewModel) {
        (itemView as TextView).text = value.title
        itemView.isSelected = isSelected
        // Unavailable values are dimmed but stay clickable.
        itemView.alpha = if (value.isAvailable) 1f else 0.4f
        // Each bind replaces the listener, so a recycled row reports the value it now shows.
        itemView.setOnClickListener { viewModel.onOptionValueSelected(value) }
    }
}
