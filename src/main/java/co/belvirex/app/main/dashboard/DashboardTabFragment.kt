/*
 * Builds its view in code, a list with a centred progress spinner, and connects
 * DashboardTabAdapter to DashboardTabViewModel's block state, product-open event and loading flag.
 * Observers are attached before viewModel.init receives the optional multi-block name from the
 * arguments. The fragment serves as every listener the adapter needs. Collection, product, web
 * page and search taps start activities directly, while block-with-product and UGC product taps go
 * through the view model, whose answer returns through showProductLiveEvent.
 */
package co.belvirex.app.main.dashboard

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.ugc.UGCProduct
import co.belvirex.app.ugc.ui.UGCListener
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.enums.AddressableActivities
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide

/**
 * The dashboard (home) tab: the blocks of the settings, or of the multi-block section named in the arguments.
 */
class DashboardTabFragment : Fragment(), ItemsClickListener, UGCListener, ProductWithVariantIdListener, SearchBarListener {

    companion object {
        /**
         * Arguments key, read in onViewCreated and passed to viewModel.init; newInstance stores
         * null when no name is given.
         */
        const val ARG_MULTI_BLOCK_NAME = "multiBlockName"

        fun newInstance(multiBlockName: String? = null) =
            DashboardTabFragment().apply { arguments = bundleOf(ARG_MULTI_BLOCK_NAME to multiBlockName) }
    }

    /**
     * Scoped to this fragment, so the view model outlives view re-creation; created lazily on
     * first use.
     */
    val viewModel by lazy { ViewModelProvider(this).get(DashboardTabViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context).apply {
        // Given resource ids so onViewCreated and the loading observer can find these views again.
        addView(RecyclerView(context).apply { id = R.id.recyclerView; layoutManager = LinearLayoutManager(context) })
        // Hidden at first; loadingLiveData toggles it.
        addView(ProgressBar(context).apply { id = R.id.progressIndicator; gone() }, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This fragment fills all four listener parameters.
        val adapter = DashboardTabAdapter(Glide.with(this), this, this, this, this)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        viewModel.blocksStateLiveData.observe(viewLifecycleOwner) { state ->
            val position = state.updatedPosition
            // Compared by identity: a new list instance or a null position replaces the adapter's
            // items, while the same list with a position redraws only that row, so a state with
            // unchanged blocks and position 2 calls notifyItemChanged(2).
            if (adapter.items !== state.blocks || position == null) adapter.items = state.blocks
            else adapter.notifyItemChanged(position)
        }
        viewModel.showProductLiveEvent.observe(viewLifecycleOwner) { openProduct(it) }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.progressIndicator).setVisible(it) }
        // Runs after the observers are attached, and again each time the view is re-created.
        viewModel.init(arguments?.getString(ARG_MULTI_BLOCK_NAME))
    }

    override fun onCollectionClicked(collection: BelvirexCollection, submittedSource: CollectionViewSource) {
        startActivity(ProductsListNavigator.getProductsListActivityIntent(requireContext().packageName, submittedSource, collection))
    }

    override fun onWebPageClick(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onBlockWithProductClicked(block: SettingsBlock, productViewSource: ProductViewSource) =
        viewModel.onBlockWithProductClicked(block, productViewSource)

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) = openProduct(productWithIntentParams)

    override fun onUGCProductClicked(product: UGCProduct) = viewModel.onProductClicked(product)

    override fun onProductWithVariantIdClicked(productWithVariantId: ProductWithVariantId, source: ProductViewSource) =
        openProduct(ProductWithIntentParams(productWithVariantId.product, source), productWithVariantId.variantId)

    override fun onSearchBarClicked(view: View) {
        startActivity(AddressableActivities.SEARCH_ACTIVITY.getIntentFor(requireContext().packageName))
    }

    /**
     * variantId defaults to null for opens that name no variant.
     */
    private fun openProduct(params: ProductWithIntentParams, variantId: String? = null) =
        startActivity(ProductDetailsNavigator.getProductDetailsIntent(requireContext().packageName, params, variantId))
}
