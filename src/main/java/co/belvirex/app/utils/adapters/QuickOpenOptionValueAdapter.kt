/*
 * Shows the values of one product option as rows for the quick-open product screen. Each row gets
 * the view model and a flag saying whether its value is the option's selected one. Assigning
 * productOption replaces all the data at once.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.viewholders.ProductOptionValueViewHolder
import co.belvirex.utilities.extensions.numbers.orZero

class QuickOpenOptionValueAdapter(private val viewModel: BaseQuickOpenProductViewModel) :
    RecyclerView.Adapter<ProductOptionValueViewHolder>() {

    /**
     * Null means no rows. Each assignment redraws every row, because the whole list is rebound
     * rather than diffed.
     */
    var productOption: QuickOpenProductOptionViewItem? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductOptionValueViewHolder {
        return ProductOptionValueViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return productOption?.values?.size.orZero()
    }

    override fun onBindViewHolder(viewHolder: ProductOptionValueViewHolder, position: Int) {
        val optionValue = productOption?.values?.get(position)
        // A row binds only when both the option and its value are non-null. The selected id is
        // turned into a string before comparing, so a selected id of 42 matches a value whose id
        // is "42".
        safeLet(productOption, optionValue) { option, value ->
            viewHolder.bind(
                value,
                option.selectedValue?.result?.id?.toString() == value.id,
                viewModel
            )
        }
    }
}
