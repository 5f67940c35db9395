/*
 * Drives a product grid that shows either one collection's products or text-search results, and
 * loads more products when the list bottom is reached. onCreate picks the mode: with no search
 * query it resolves a collection from an object, id or handle, and setupCollection then loads
 * filter categories and the first page; otherwise loadProducts runs searches. Pages are appended
 * to one accumulated list, which is re-wrapped with wishlist flags and launch countdowns before
 * each post. Sort and filter changes clear that list before reloading, and a shared counter keeps
 * progress shown while any fetch runs.
 */
package co.belvirex.app.search.modules.productsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import co.belvirex.app.R
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.BaseWishlistViewModel
import co.belvirex.app.search.utils.pokos.FilterDialogData
import co.belvirex.app.search.utils.repositories.collection.CollectionRepository
import co.belvirex.app.search.utils.repositories.collection.CollectionRepositoryInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.getApplicationName
import co.belvirex.app.utils.extensions.shopify.asProductWithVariantList
import co.belvirex.app.utils.extensions.shopify.variantsRawIds
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.PreferencesHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelper
import co.belvirex.app.utils.helpers.pdpcountdowntimerhelper.PDPCountdownTimerHelperInterface
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.user.UserRepositoryInterface
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.WishlistException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.enums.SearchType
import com.shopify.buy3.Storefront.Product
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.WishlistAddType
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every collaborator has a default, so the view model can be built without arguments.
 * filterRepository defaults to the one the collection repository exposes and may be null, in which
 * case filter categories come out empty. cartRepository is only used to expose the cart item
 * count.
 */
class ProductsListViewModel constructor(
    private val collectionRepository: CollectionRepositoryInterface = CollectionRepository(BelvirexBaseApplication.instance),
    private val appConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val logger: LogInterface = Logger,
    private val filterRepository: FilterRepositoryInterface? = collectionRepository.filterRepository,
    private val wishlistRepository: WishlistRepositoryInterface = WishlistRepository,
    private val userRepository: UserRepositoryInterface = UserRepository,
    private val preferencesHelper: PreferencesHelperInterface = PreferencesHelper.instance,
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val resourceRepository: ResourceRepositoryInterface = ResourceRepository,
    private val searchRepository: SearchRepositoryInterface = SearchRepository,
    private val analyticsHelper: AnalyticsInterface = AnalyticsHelper.newInstance(),
    private val pdpCountdownTimerHelper: PDPCountdownTimerHelperInterface = PDPCountdownTimerHelper(),
    cartRepository: CartRepositoryInterface = CartRepository
) : BaseWishlistViewModel(resourceRepository) {

    /**
     * Stays null until a collection is resolved, and always in search mode; while null,
     * showFilters does nothing and a collection products load returns without fetching.
     */
    private var collection: BelvirexCollection? = null
    /**
     * Active filters; null means no filters. Cleared by clearData and by loads that pass
     * clearFilters.
     */
    private var filterQuery: FilterQuery? = null
    /**
     * Sort passed to collection fetches; it is null after filters are applied, because applying
     * filters drops the sort selection.
     */
    private var selectedSortOption: BaseSortOption? = null

    /**
     * advanced_search sends the title to the search bar, and null falls back to collections_list
     * for analytics.
     */
    private var viewSource: CollectionViewSource? = null

    /**
     * Set while a products load is in flight. In collection mode it blocks further loads, e.g.
     * repeated bottom-reached calls during one page fetch. postProductsLiveData also reads it to
     * decide whether an empty result is posted.
     */
    private var isLoadingMoreItems = false

    /**
     * Only the latest products load is kept, so clearData can cancel it.
     */
    private var loadProductsJob: Job? = null

    /**
     * Number of running operations; changed only through setLoadingCount.
     */
    private var loadingCount: Int = 0

    /**
     * A non-empty value switches loadProducts to search mode; it is only set in onCreate.
     */
    private var searchQuery: String? = null

    // UI objects
    val titleLiveData = MutableLiveData<String>()
    /**
     * Always posted with the whole accumulated list, not just the new page.
     */
    val productsLiveData = MutableLiveData<List<ProductWithVariant>>()
    val sortOptionsLiveData = MutableLiveData<List<BaseSortOption>>()
    /**
     * Index into the sort options, or -1 when no sort is selected.
     */
    val selectedSortIndexLiveData = MutableLiveData<Int>()
    val progressLiveData = MutableLiveData<Boolean>()
    val showFiltersDialogSingleEvent = SingleLiveEvent<FilterDialogData>()
    val showAddToWishlistDialogSingleEvent = SingleLiveEvent<AddToWishlistParameter>()
    val showRemoveFromWishlistDialogSingleEvent = SingleLiveEvent<RemoveFromWishlistParameter>()
    val hideFiltersSingleEvent = SingleLiveEvent<Unit>()
    /**
     * Taken straight from the cart repository, so it reflects cart changes made anywhere.
     */
    val productsCountLiveData: LiveData<Int> = cartRepository.itemsCountLiveData
    val favoriteDataSingleLiveEvent = SingleLiveEvent<ProductsListFavoriteSettingsData>()
    val noSessionSingleLiveEvent = SingleLiveEvent<Pair<String, Product>>()
    /**
     * Carries a string resource id, not a message.
     */
    val genericErrorLiveData = SingleLiveEvent<Int>()
    /**
     * Driven by the filterCategories setter: true only when categories are non-empty.
     */
    val showFiltersButtonLiveData = MutableLiveData<Boolean>()
    val showProductDetailsLiveEvent = SingleLiveEvent<ProductWithIntentParams>()
    // to display the search bar text
    val searchBarLiveData = MutableLiveData<String>()

    /**
     * All products loaded so far across pages for the current sort and filters; emptied by
     * clearData and appended by postProductsLiveData.
     */
    private val products = ArrayList<Product>()

    /**
     * Setting it also posts the filter button visibility, e.g. the empty list from a failed fetch
     * hides the button.
     */
    private var filterCategories: List<FilterCategory> = listOf()
        set(value) {
            field = value
            showFiltersButtonLiveData.postValue(value.isNotEmpty())
        }

    init {
        // Runs once when the view model is built, before onCreate starts any fetch.
        collectionRepository.init()
    }

    /**
     * A null or empty searchQuery selects collection mode; anything else selects search mode. Sort
     * options and favorite settings are posted in both modes.
     */
    fun onCreate(
        collectionRawId: String? = null,
        collectionHandle: String? = null,
        collection: BelvirexCollection? = null,
        source: CollectionViewSource? = null,
        searchQuery: String? = null
    ) {
        viewSource = source
        setupSortOptions()
        setupFavoriteData()
        when (searchQuery.isNullOrEmpty()) {
            true -> {
                // The raw id is converted to a global collection id before fetching; a null raw id
                // stays null, so the object or handle is used instead.
                setupProductsList(
                    collectionGlobalId = collectionRawId?.let { rawIdHelper.toCollectionId(it) },
                    collectionHandle = collectionHandle,
                    collection = collection
                )
            }
            else -> {
                // In search mode no collection is fetched, so the title stays unset and filter
                // categories are never loaded.
                searchBarLiveData.postValue(searchQuery)
                this.searchQuery = searchQuery
                loadProducts()
            }
        }
    }

    /**
     * Posting an empty page leaves the list's contents unchanged but re-applies wishlist flags and
     * countdowns to every loaded product; with nothing loaded and no load running it posts an
     * empty list.
     */
    fun refreshFavorites() {
        postProductsLiveData(newProducts = listOf())
    }

    // region UI Listeners

    fun onListBottomReached() {
        // Ignored in collection mode while a page is loading or the repository cannot fetch more;
        // in search mode it always asks for the next page.
        loadProducts(fetchNextPage = true)
    }

    fun sortItemSelected(index: Int, sortOption: BaseSortOption) {
        // clearData runs first because it nulls the sort, which is set again below.
        clearData()
        selectedSortIndexLiveData.postValue(index)
        selectedSortOption = sortOption
        // Choosing a sort also drops any filters.
        loadProducts(clearFilters = true)
    }

    fun showFilters() {
        // Nothing to offer before the collection is resolved.
        val currentCollection = collection ?: return
        // Flattens the filters of every active category into one list, e.g. two categories with
        // two filters each give four entries; with no query the list is empty.
        val filteredTags = filterQuery?.filterCategories?.flatMap { category ->
            category.filters
        } ?: listOf()

        showFiltersDialogSingleEvent.postValue(FilterDialogData(currentCollection, filteredTags, filterCategories))
    }

    fun applyFilters(filterQuery: FilterQuery) {
        clearData()
        // Real filters remove the sort selection; an empty query instead restores the first sort
        // option and reloads unfiltered.
        if (filterQuery.hasFilters) {
            this.filterQuery = filterQuery
            loadProducts(removeSortSelection = true)
        } else {
            setupSelectedSortWithDefaultOption()
            loadProducts(clearFilters = true)
        }
    }

    fun onFavoriteClicked(markAsFavorite: Boolean, product: Product) {
        // A guest or expired session gets a sign-in or create-account prompt instead of a wishlist
        // change.
        if (preferencesHelper.userToken.isExpired()) {
            showNoSessionMessage(product)
        } else {
            if (markAsFavorite) {
                markAsFavorite(product)
            } else {
                removeProductFromWishlist(product)
            }
        }
    }

    fun onProductLaunched(productLaunched: Product) {
        // Works on the list last posted; if nothing has been posted yet, nothing happens.
        productsLiveData.value?.let { products ->
            val index = products.indexOfFirst {
                it.product.id == productLaunched.id
            }

            when (pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productLaunched)) {
                true -> {
                    // handle countdown timer
                    val productCountdownTimerDate = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productLaunched)
                    // Only an existing holder is refreshed here; a product without one does not
                    // get a new one.
                    products.getOrNull(index)?.countdownTimerStateHolder?.calculateRemainingTime(productCountdownTimerDate)
                }
                else -> {
                    // Remove countdown timer
                    products.getOrNull(index)?.countdownTimerStateHolder = null
                }
            }
            // The same list instance is reposted so observers redraw the changed timers.
            productsLiveData.postValue(products)
        }
    }

    fun onProductClicked(productWithIntentParams: ProductWithIntentParams) {
        // Set with value, not postValue, so this must be called on the main thread.
        showProductDetailsLiveEvent.value = productWithIntentParams
    }

    private fun markAsFavorite(product: Product) {
        // With several wishlists the user picks the target in a dialog; the collection id and
        // title go along with the add.
        if (wishlistRepository.supportsMultiWishlist) {
            val favoriteParameters = AddToWishlistParameter(
                product,
                null,
                WishlistAddType.collection,
                collection?.id,
                collection?.displayTitle
            )
            showAddToWishlistDialogSingleEvent.postValue(favoriteParameters)
        } else {
            addProductToSingleWishlist(product)
        }
    }
    // endregion

    private fun setupSortOptions() {
        val sortOptions = collectionRepository.getSortOptions()
        sortOptionsLiveData.postValue(sortOptions)
        setupSelectedSortWithDefaultOption()
    }

    private fun setupSelectedSortWithDefaultOption() {
        // getSortOptions is asked again rather than reusing the posted list; its first option is
        // the default.
        selectedSortOption = collectionRepository.getSortOptions().firstOrNull()
        // An empty option list gives null and index -1, meaning no selection.
        val sortIndex = if (selectedSortOption != null) 0 else -1
        selectedSortIndexLiveData.postValue(sortIndex)
    }

    private fun removeSortSelection() {
        selectedSortOption = null
        selectedSortIndexLiveData.postValue(-1)
    }

    private fun setupProductsList(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?
    ) {
        // The wishlist cache is filled before products load so the first page can show favorite
        // flags. Fetches by id or handle catch their own errors, so this catch handles a failing
        // cache initialisation, which skips the fetch, and the missing-argument case.
        viewModelScope.launch {
            try {
                if (wishlistRepository.isWishlistEnabled && userRepository.isUserLoggedIn) {
                    wishlistRepository.initializeWishlistCache()
                }
                fetchCollection(
                    collectionGlobalId,
                    collectionHandle,
                    collection
                )
            } catch (exception: Exception) {
                onFetchCollectionFailure(exception)
            }
        }

        // Doesn't wait for the coroutine; filters are hidden when the app settings list no filter
        // categories at all.
        if (appConfiguration.getSettings()?.filterCategories.isNullOrEmpty()) {
            hideFiltersSingleEvent.call()
        }
    }

    private suspend fun fetchCollection(
        collectionGlobalId: String?,
        collectionHandle: String?,
        collection: BelvirexCollection?
    ) {
        // Priority order: a given object wins over the id, and the id wins over the handle.
        when {
            collection != null -> {
                setupCollection(collection)
            }
            collectionGlobalId != null -> {
                fetchCollectionById(collectionGlobalId)
            }
            collectionHandle != null -> {
                fetchCollectionByHandle(collectionHandle)
            }
            else -> {
                throw AsyncException.NullDataException("Must provide one of collection ID, collection handle, or collection object")
            }
        }
    }

    private suspend fun fetchCollectionById(collectionGlobalId: String) {
        try {
            // Incremented before the fetch and decremented in either onFetchCollectionSuccess or
            // onFetchCollectionFailure, so the count stays balanced.
            incrementLoading()
            onFetchCollectionSuccess(collectionRepository.fetchCollectionById(collectionGlobalId))
        } catch (exception: Exception) {
            onFetchCollectionFailure(exception)
        }
    }

    private suspend fun fetchCollectionByHandle(collectionHandle: String) {
        try {
            incrementLoading()
            onFetchCollectionSuccess(collectionRepository.fetchCollectionByHandle(collectionHandle))
        } catch (exception: Exception) {
            onFetchCollectionFailure(exception)
        }
    }

    private fun setupCollection(collection: BelvirexCollection) {
        // Must be stored before fetchFilterCategories and loadProducts, which both read the field.
        this.collection = collection

        fetchFilterCategories()

        if (viewSource == CollectionViewSource.advanced_search) {
            searchBarLiveData.postValue(collection.displayTitle)
        } else {
            // Titles are upper-cased with the device locale; advanced search shows the plain title
            // in the search bar instead.
            titleLiveData.postValue(collection.displayTitle.uppercase(Locale.getDefault()))
        }

        analyticsHelper.logCollectionViewed(collection, viewSource ?: CollectionViewSource.collections_list)

        // Loads the first page with the default sort chosen in onCreate.
        loadProducts()
    }

    private fun onFetchCollectionSuccess(collection: BelvirexCollection) {
        setupCollection(collection)
        // Gives back the count taken by the by-id or by-handle fetch once setup has started the
        // product load.
        decrementLoading()
    }

    private fun onFetchCollectionFailure(exception: Exception) {
        // Logs with the tag the Logger provides for this view model.
        logger.logError(with(Logger) { this@ProductsListViewModel.TAG }, "Error loading collection: ${exception.message}", exception)
        // Shows a fixed collection-unavailable message whatever the cause.
        genericErrorLiveData.postValue(R.string.collection_unavailable_message)
        decrementLoading()
    }

    private fun loadProducts(
        fetchNextPage: Boolean = false,
        clearFilters: Boolean = false,
        removeSortSelection: Boolean = false
    ) {

        // Collection requests are ignored while a page is loading or when there is nothing more to fetch
        if (searchQuery.isNullOrEmpty() && (isLoadingMoreItems || !collectionRepository.canFetchMore)) {
            // Search mode never returns here, so each search call starts a request even while
            // another is running.
            return
        }

        if (clearFilters) {
            // Dropping the filters before the launch makes the fetch below run unfiltered.
            filterQuery = null
        }

        if (removeSortSelection) {
            this.removeSortSelection()
        }

        // Flag and count are raised before launching, so in collection mode a second call arriving
        // meanwhile is already blocked.
        isLoadingMoreItems = true
        incrementLoading()

        // Copied to a local so the coroutine sees one stable value that can be smart-cast.
        val searchQueryValidated = searchQuery
        loadProductsJob = viewModelScope.launch {
            try {
                // if active searchQuery fetch search products else the collection ones
                val products = if (searchQueryValidated.isNullOrEmpty()) {
                    // Before the collection arrives (a sort chosen early), the load is given up
                    // so that the collection's own load can run.
                    val currentCollection = collection ?: run {
                        isLoadingMoreItems = false
                        decrementLoading()
                        return@launch
                    }
                    collectionRepository.fetchCollectionProducts(
                        currentCollection,
                        selectedSortOption,
                        filterQuery,
                        fetchNextPage
                    )
                } else {
                    // Bottom-reached calls use NEXT_PAGE; every other call uses
                    // USER_REQUESTED_SEARCH.
                    searchRepository.searchProducts(searchQueryValidated, if (fetchNextPage) SearchType.NEXT_PAGE else SearchType.USER_REQUESTED_SEARCH)
                }
                // The flag is cleared before posting, so an empty first page with nothing
                // accumulated still posts an empty list.
                isLoadingMoreItems = false
                postProductsLiveData(products)
                decrementLoading()
            } catch (ex: Exception) {
                // A load cancelled by clearData only gives back its count; the new load is running.
                if (ex !is CancellationException) {
                    // Other failures are logged and free the flag so a later call can retry; no
                    // error is shown to the user.
                    logger.logError(with(Logger) { this@ProductsListViewModel.TAG }, ex.message, ex)
                    isLoadingMoreItems = false
                }
                // Counted down in both cases, matching the increment made before the launch.
                decrementLoading()
            }
        }
    }

    private fun setupFavoriteData() {
        // Tells the UI whether the wishlist is enabled and whether the user's token has expired.
        favoriteDataSingleLiveEvent.postValue(ProductsListFavoriteSettingsData(wishlistRepository.isWishlistEnabled, preferencesHelper.userToken.isExpired()))
    }

    // region public fun

    fun onLogIn() = viewModelScope.launch {
        // Cache failures are swallowed, so the flags below are still rebuilt from whatever the
        // repository holds.
        if (wishlistRepository.isWishlistEnabled && userRepository.isUserLoggedIn) {
            runCatching { wishlistRepository.initializeWishlistCache() }
        }
        // The favorite flags and launch countdowns are rebuilt from every product loaded so far,
        // so all pages reflect the logged-in user's wishlist.
        val productsWithVariants = products.asProductWithVariantList()

        // Both updaters change the wrapped products in place; their return values aren't needed.
        updateAllProductsWishlistFlag(productsWithVariants)
        updateAllProductsLaunched(productsWithVariants)
        setupFavoriteData()

        // send updated flags to UI
        productsLiveData.postValue(productsWithVariants)
    }

    // endregion

    private fun fetchFilterCategories() {
        viewModelScope.launch {
            // Launched from setupCollection after the field is set, so it normally goes on.
            val currentCollection = collection ?: return@launch

            // The count keeps the spinner on until categories arrive; finally balances it on both
            // success and failure.
            incrementLoading()

            filterCategories = try {
                // A null repository or null result is turned into an exception, so both end in the
                // empty-list branch.
                filterRepository?.getFilterCategories(currentCollection)
                    ?: throw AsyncException.NullDataException("Null filter categories")
            } catch (exception: Exception) {
                // Set to an empty array here so the activity knows the filter buttons should be hidden
                listOf()
            } finally {
                decrementLoading()
            }
        }
    }

    // region private fun

    private fun postProductsLiveData(newProducts: List<Product>) {
        // Both lists empty means nothing to show. An empty list is posted only when no load is
        // running, so a refresh during a first load doesn't flash an empty state.
        if ((newProducts.plus(products)).isEmpty()) {
            if (!isLoadingMoreItems) {
                productsLiveData.postValue(listOf())
            }
            return
        }
        // Pages accumulate: two pages of 20 give 40 products, and all 40 are wrapped and posted.
        products.addAll(newProducts)

        // The whole list is re-wrapped each time, so flags and timers are recomputed for every
        // product.
        val productsWithVariants = products.asProductWithVariantList()
        updateAllProductsWishlistFlag(productsWithVariants)
        updateAllProductsLaunched(productsWithVariants)

        productsLiveData.postValue(productsWithVariants)
    }

    private fun clearData() {
        // A page still loading for the old sort or filters would be added to the new list.
        loadProductsJob?.cancel()
        // Cleared here because the cancelled job's catch leaves it set.
        isLoadingMoreItems = false
        // Sort and filters are reset; callers set the ones they want right after.
        selectedSortOption = null
        products.clear()
        filterQuery = null
        collectionRepository.resetRequests()
    }

    /**
     * Synchronized so the stored count and the posted progress flag are written together; progress
     * shows while the count is above zero.
     */
    @Synchronized
    private fun setLoadingCount(count: Int) {
        loadingCount = count
        progressLiveData.postValue(count > 0)
    }

    /**
     * For example, a collection fetch, its filter categories and its first page running together
     * give 3, and the spinner hides only when the count is back at 0.
     */
    private fun incrementLoading() {
        setLoadingCount(loadingCount + 1)
    }

    private fun decrementLoading() {
        setLoadingCount(loadingCount - 1)
    }

    private fun addProductToSingleWishlist(product: Product) {
        viewModelScope.launch {
            try {
                wishlistRepository.addProductToWishList(product)
                refreshFavorites()
            } catch (ex: Exception) {
                handleWishlistError(ex)
            }
        }
    }

    private fun removeProductFromWishlist(product: Product) {
        val rawId = rawIdHelper.rawId(product)
        val wishLists = wishlistRepository.getWishlistsForProduct(rawId)

        // Chosen by how many wishlists hold the product.
        when (wishLists.size) {
            // Exactly one wishlist holds it, so the product is removed from that list directly.
            SINGLE_WISHLIST -> {
                val wishlist = wishLists.first()
                removeProductFromSingleWishlist(product, wishlist.listId)
            }
            // No wishlist holds it; this is reported as a removal error, which also refreshes the
            // flags.
            MISSING_WISHLIST -> {
                handleWishlistError(WishlistException.RemoveFromWishlistException())
            }
            else -> {
                // Several wishlists hold it, so the user picks which lists to remove it from.
                showRemoveFromWishlistDialogSingleEvent.postValue(RemoveFromWishlistParameter(product))
            }
        }
    }

    private fun removeProductFromSingleWishlist(product: Product, listId: String) {
        viewModelScope.launch {
            try {
                wishlistRepository.removeProductFromWishList(listId, product)
                refreshFavorites()
            } catch (ex: Exception) {
                handleWishlistError(ex)
            }
        }
    }

    private fun handleWishlistError(exception: Exception) {
        // A remove with no variants to remove is ignored silently; any other failure shows an
        // error and re-applies flags from the wishlist repository.
        if (exception !is WishlistException.NoVariantsToRemoveFromWishlistException) {
            sendUpdateWishlistErrorEvent(exception)
            refreshFavorites()
        }
    }

    // to be called before posting the data to the activity to let know which products needs to be favourite
    private fun updateAllProductsWishlistFlag(productsWithVariants: List<ProductWithVariant>): List<ProductWithVariant> {
        // Set of favorite variant ids; an empty set returns early and leaves every flag as it was.
        val wishlistVariantsIds = wishlistRepository.allFavoriteVariantIds.toSet()
        if (wishlistVariantsIds.isNullOrEmpty()) {
            return productsWithVariants
        }

        // Example: a product with variants A and B is marked favorite when the set holds B.
        productsWithVariants.forEach { productWithVariant ->
            productWithVariant.isFavorite = productWithVariant.product.isProductInWishlist(wishlistVariantsIds)
        }

        return productsWithVariants
    }

    private fun updateAllProductsLaunched(productsWithVariants: List<ProductWithVariant>): List<ProductWithVariant> {
        // When the helper reports no countdown block, timers are left untouched.
        if (!pdpCountdownTimerHelper.hasCountdownTimerBlock()) {
            return productsWithVariants
        }

        productsWithVariants.forEach { productWithVariant ->
            when (pdpCountdownTimerHelper.hasValidFutureMetafieldDate(productWithVariant.product)) {
                true -> {
                    // handle countdown timer
                    val productCountdownTimerDate = pdpCountdownTimerHelper.getDateFromCountdownTimerMetafield(productWithVariant.product)
                    when (productWithVariant.countdownTimerStateHolder) {
                        null -> {
                            val countdownTimerStateHolder = CountdownTimerStateHolder()
                            countdownTimerStateHolder.calculateRemainingTime(productCountdownTimerDate)
                            productWithVariant.countdownTimerStateHolder = countdownTimerStateHolder
                        }
                        else -> {
                            productWithVariant.countdownTimerStateHolder?.calculateRemainingTime(productCountdownTimerDate)
                        }
                    }
                }
                else -> {
                    // Remove countdown timer
                    productWithVariant.countdownTimerStateHolder = null
                }
            }
        }
        return productsWithVariants
    }

    private fun Product.isProductInWishlist(wishlistVariantsIds: Set<String>): Boolean {
        // Matches on variant raw ids, so one wishlisted variant marks the whole product.
        return variantsRawIds(rawIdHelper).any { wishlistVariantsIds.contains(it) }
    }
    // endregion

    // region GuestUser

    private fun showNoSessionMessage(product: Product) {
        val message = getNoSessionMessage()
        noSessionSingleLiveEvent.postValue(Pair(message, product))
    }

    private fun getNoSessionMessage(): String {
        val applicationName = getApplicationName(BelvirexBaseApplication.instance)
        // The wording depends on whether account creation is enabled; both messages include the
        // app name.
        return if (appConfiguration.isAccountCreationEnabled)
            resourceRepository.getString(R.string.common_create_account_to_save_favorites, applicationName)
        else {
            resourceRepository.getString(R.string.common_sign_in_to_save_favorites, applicationName)
        }
    }

    // endregion

    companion object {
        /**
         * Wishlist counts used by removeProductFromWishlist; any other count opens the picker.
         */
        const val MISSING_WISHLIST = 0
        const val SINGLE_WISHLIST = 1
    }
}
