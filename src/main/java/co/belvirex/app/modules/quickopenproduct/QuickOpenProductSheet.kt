/*
 * Builds a bottom sheet in code from the product's options: a label and a horizontal list per
 * option, then an add-to-cart button. The sheet's own view model holds the selection, and its
 * option rows are handed to the lists by position. A tap on the button either adds the line and
 * closes the sheet or shows a prompt to choose a variant.
 */
package co.belvirex.app.modules.quickopenproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.adapters.QuickOpenOptionValueAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.shopify.buy3.Storefront

/**
 * Quick add: the product's option values and an add-to-cart button in a bottom sheet.
 */
class QuickOpenProductSheet(private val product: Storefront.Product? = null) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(this).get(BaseQuickOpenProductViewModel::class.java)
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // One adapter per option, in product order, so row i of optionsLiveData feeds adapter i.
        val adapters = product?.options.orEmpty().map { option ->
            root.addView(TextView(context).apply { text = option.name })
            QuickOpenOptionValueAdapter(viewModel).also { adapter ->
                root.addView(RecyclerView(requireContext()).apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    this.adapter = adapter
                })
            }
        }
        root.addView(Button(context).apply {
            id = R.id.quickAddButton
            setText(R.string.product_details_add_to_cart)
            setOnClickListener {
                // addToCart returns false for no match or a sold-out variant; the sheet then stays
                // open with the prompt.
                if (viewModel.addToCart()) dismiss() else Toast.makeText(context, R.string.product_details_select_variant, Toast.LENGTH_SHORT).show()
            }
        })
        viewModel.optionsLiveData.observe(viewLifecycleOwner) { items -> items.forEachIndexed { i, item -> adapters.getOrNull(i)?.productOption = item } }
        // A sheet with no product, as after the system recreates it through the default
        // constructor, closes at once. setProduct runs after the observer is attached, so the
        // first rows reach the adapters.
        product?.let(viewModel::setProduct) ?: dismiss()
        return root
    }
}
