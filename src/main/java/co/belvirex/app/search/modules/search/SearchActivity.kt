/*
 * Runs text searches for products and shows the results in a two-column grid. Every query gets a
 * new ProductsListViewModel under a fresh key, whether it comes from the search bar or from the
 * EXTRA_QUERY extra at start. The activity moves its observers from the previous model to the new
 * one. Product clicks and end-of-list scrolling go to whichever model is current. The barcode and
 * photo search entries are shown only when the application's search feature reports them enabled.
 */
package co.belvirex.app.search.modules.search

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.search.databinding.ActivitySearchBinding
import co.belvirex.app.search.modules.productsList.ProductsListViewModel
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide

/**
 * Text search: each query typed (or the EXTRA_QUERY one) gets its own view model and results grid.
 */
class SearchActivity : BaseActivity(), ItemsClickListener, ScrollBottomListener {

    private lateinit var binding: ActivitySearchBinding
    private lateinit var adapter: ProductsListAdapter
    /**
     * Null until the first search, so product clicks and bottom-reached events before then do
     * nothing.
     */
    private var viewModel: ProductsListViewModel? = null
    /**
     * Counter behind the view model keys: the first query uses "search1" and the next "search2",
     * so each query gets its own instance from the provider.
     */
    private var searches = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // If the application is not of the expected type, searchFeature is null and both the
        // barcode and photo entries stay hidden.
        val searchFeature = (application as? BelvirexBaseApplication)?.searchFeature
        binding.barcodeScannerLayout.setVisible(searchFeature?.barcodeScannerDataSource?.isEnabled == true)
        binding.photoSearchLayout.setVisible(searchFeature?.photoSearchRepository?.isEnabled == true)
        adapter = ProductsListAdapter(Glide.with(this), this, ProductViewSource.collections_page, this, collection = null)
        binding.searchProductsRecyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.searchProductsRecyclerView.adapter = adapter
        binding.searchBar.setOnSearchListener(::search)
        // A missing or blank extra starts no search, and the grid stays empty until the user
        // submits a query.
        intent.getStringExtra(EXTRA_QUERY)?.takeIf { it.isNotBlank() }?.let(::search)
    }

    private fun search(query: String) {
        // Writes the query back into the bar, so a search started from the extra also shows its
        // text.
        binding.searchBar.setText(query)
        // Detaches the previous model's observers, so its late results, spinner changes or
        // navigation events can no longer reach this screen.
        viewModel?.let { old -> listOf(old.productsLiveData, old.progressLiveData, old.showProductDetailsLiveEvent).forEach { it.removeObservers(this) } }
        val model = ViewModelProvider(this).get("search${++searches}", ProductsListViewModel::class.java)
        viewModel = model
        model.productsLiveData.observe(this) {
            adapter.products = it
            // An empty list, including an empty first page, shows the no-results state; any other
            // list hides it.
            if (it.isEmpty()) binding.searchEmptyStateView.show(R.string.search_no_results) else binding.searchEmptyStateView.gone()
        }
        model.progressLiveData.observe(this) { binding.progressIndicator.setVisible(it) }
        model.showProductDetailsLiveEvent.observe(this) { startActivity(ProductDetailsNavigator.getProductDetailsIntent(packageName, it)) }
        // Starts loading the first page for the query; later pages are requested through
        // onBottomReached.
        model.onCreate(searchQuery = query)
    }

    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        viewModel?.onProductClicked(productWithIntentParams)
    }

    override fun onBottomReached() {
        viewModel?.onListBottomReached()
    }

    override fun onCollectionClicked(collection: BelvirexCollection, submittedSource: CollectionViewSource) =
        startActivity(ProductsListNavigator.getProductsListActivityIntent(packageName, submittedSource, collection))

    /**
     * Web page and settings-block clicks are ignored on this screen.
     */
    override fun onWebPageClick(url: String) = Unit

    override fun onBlockWithProductClicked(block: SettingsBlock, productViewSource: ProductViewSource) = Unit

    companion object {
        const val EXTRA_QUERY = "query"
    }
}
