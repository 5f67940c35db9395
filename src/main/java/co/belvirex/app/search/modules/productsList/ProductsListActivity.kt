/*
 * Shows a collection's products in a two-column grid with sorting, filters, favourites and a cart
 * count. The activity wires views to its view model: it forwards taps, scroll-to-end and countdown
 * ends as calls and renders each LiveData the view model exposes. The view model is started only
 * on a fresh launch, with whichever of collection, raw id or handle the intent has. Wishlist
 * pickers and sign-in sheets report back through onWishlistChanged and onRestart, which make the
 * view model reload favourites.
 */
package co.belvirex.app.search.modules.productsList

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.search.databinding.ActivityProductsListBinding
import co.belvirex.app.search.modules.filter.FilterDialog
import co.belvirex.app.search.modules.wishlist.WishlistPickers
import co.belvirex.app.utils.adapters.ProductsListAdapter
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront

/** The products of a collection (extras of ProductsListNavigator, or a raw id or handle): sortable, filterable, paged grid. */
class ProductsListActivity : BaseActivity(), ItemsClickListener, ScrollBottomListener, FavoriteProductListener, CountdownTimerListener {

    private lateinit var binding: ActivityProductsListBinding
    private lateinit var adapter: ProductsListAdapter
    private val viewModel: ProductsListViewModel by lazy { getViewModel() }
    /**
     * Last sort index applied, -1 before any; the spinner listener compares against it to tell a
     * user's choice from an echo.
     */
    private var selectedSortIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // Null when the screen is opened by raw id or handle.
        val collection = intent.getSerializableExtra(ProductsListNavigator.EXTRA_COLLECTION) as? BelvirexCollection
        adapter = ProductsListAdapter(Glide.with(this), this, ProductViewSource.collections_page, this, true, this, collection, this)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter
        binding.filterBy.setOnClickListener { viewModel.showFilters() }
        setupSort()
        observe()

        // After recreation the view model is not started again; the observers attached above
        // redraw from its LiveData.
        if (savedInstanceState == null) {
            viewModel.onCreate(
                collectionRawId = intent.getStringExtra(EXTRA_COLLECTION_RAW_ID),
                collectionHandle = intent.getStringExtra(EXTRA_COLLECTION_HANDLE),
                collection = collection,
                source = intent.getSerializableExtra(ProductsListNavigator.EXTRA_SOURCE) as? CollectionViewSource
            )
        }
    }

    private fun setupSort() {
        binding.sortBySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The selection the view model posted comes back here too: only a new one sorts.
                if (position != selectedSortIndex) {
                    selectedSortIndex = position
                    // An index with no sort option, or options not loaded yet, sorts nothing but
                    // is still remembered.
                    viewModel.sortOptionsLiveData.value?.getOrNull(position)?.let { viewModel.sortItemSelected(position, it) }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    /**
     * Observes with the activity as lifecycle owner, so updates stop while it is stopped and end
     * when it is destroyed.
     */
    private fun <T> LiveData<T>.on(block: (T) -> Unit) = observe(this@ProductsListActivity) { block(it) }

    private fun observe() = with(viewModel) {
        titleLiveData.on { supportActionBar?.title = it }
        searchBarLiveData.on {
            binding.searchBar.visibility = View.VISIBLE
            binding.searchBar.setText(it)
        }
        productsLiveData.on { adapter.products = it }
        sortOptionsLiveData.on {
            // A new adapter for each list of options; the spinner is hidden when the list is
            // empty.
            binding.sortBySpinner.adapter = ArrayAdapter(this@ProductsListActivity, android.R.layout.simple_spinner_dropdown_item, it)
            binding.sortBySpinner.setVisible(it.isNotEmpty())
        }
        selectedSortIndexLiveData.on {
            // Stored before setSelection, so the listener call that setSelection causes sees the
            // same index and does not sort again; -1 leaves the spinner as it is.
            selectedSortIndex = it
            if (it >= 0) binding.sortBySpinner.setSelection(it)
        }
        progressLiveData.on { binding.progressIndicator.setVisible(it) }
        showFiltersButtonLiveData.on { binding.filterBy.setVisible(it) }
        hideFiltersSingleEvent.on { binding.filterBy.setVisible(false) }
        // The dialog hands its FilterQuery, from Apply or Clear, to applyFilters.
        showFiltersDialogSingleEvent.on { FilterDialog.show(this@ProductsListActivity, it, ::applyFilters) }
        productsCountLiveData.on { binding.cartIconView.itemsCount = it }
        favoriteDataSingleLiveEvent.on {
            // New favourite settings redraw every row so each heart matches them.
            adapter.productsListFavoriteSettingsData = it
            adapter.notifyDataSetChanged()
        }
        noSessionSingleLiveEvent.on {
            // The heart shows the stored state again
            adapter.notifyDataSetChanged()
            // The pair's first value is the sign-in message.
            WishlistPickers.showSignIn(this@ProductsListActivity, it.first)
        }
        // A failed wishlist change from the view model shows as a long toast.
        updateWishlistErrorSingleEvent.on(::toast)
        genericErrorLiveData.on { binding.errorState.show(it) }
        // Pickers report through onWishlistChanged, which reloads favourites whether or not the
        // change failed.
        showAddToWishlistDialogSingleEvent.on { WishlistPickers.showAddToWishlist(this@ProductsListActivity, it, ::onWishlistChanged) }
        showRemoveFromWishlistDialogSingleEvent.on { WishlistPickers.showRemoveFromWishlist(this@ProductsListActivity, it, ::onWishlistChanged) }
        showProductDetailsLiveEvent.on { startActivity(ProductDetailsNavigator.getProductDetailsIntent(packageName, it)) }
    }

    /** Back from another screen (a sign-in among them): the user's favourites again. */
    override fun onRestart() {
        super.onRestart()
        // onRestart runs when the activity comes back from being stopped, e.g. after a sign-in
        // screen closes.
        viewModel.onLogIn()
    }

    private fun onWishlistChanged(error: Exception?) {
        error?.let { toast(getString(R.string.wishlist_update_error)) }
        // Reloaded even on error, so the hearts show the stored state again.
        viewModel.refreshFavorites()
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    /**
     * Grid callbacks go to the view model unchanged.
     */
    override fun onProductClicked(productWithIntentParams: ProductWithIntentParams) = viewModel.onProductClicked(productWithIntentParams)

    override fun onBottomReached() = viewModel.onListBottomReached()

    override fun onFavoriteClicked(markAsFavorite: Boolean, product: Storefront.Product) = viewModel.onFavoriteClicked(markAsFavorite, product)

    override fun onCountdownTimerFinished(product: Storefront.Product) = viewModel.onProductLaunched(product)

    /**
     * A tapped collection opens another products list with the source it was tapped from.
     */
    override fun onCollectionClicked(collection: BelvirexCollection, submittedSource: CollectionViewSource) =
        startActivity(ProductsListNavigator.getProductsListActivityIntent(packageName, submittedSource, collection))

    override fun onWebPageClick(url: String) = Unit

    override fun onBlockWithProductClicked(block: SettingsBlock, productViewSource: ProductViewSource) = Unit

    companion object {
        /**
         * Intent keys for opening by raw id or by handle instead of by collection object.
         */
        const val EXTRA_COLLECTION_RAW_ID = "collectionRawId"
        const val EXTRA_COLLECTION_HANDLE = "collectionHandle"
    }
}
