/*
 * Loads collections for the list screen and exposes them, together with a loading flag, as
 * LiveData. When app settings define navigation items, it requests collections for those items'
 * ids and emits one entry per navigation item in settings order. Otherwise it requests collections
 * without ids and wraps each one returned. The loading flag is set true before the request and
 * false after success or failure; a failure is logged and leaves the item list unchanged.
 */
package co.belvirex.app.collectionlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.models.settings.NavigationItem
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import com.shopify.buy3.Storefront
import kotlinx.coroutines.launch

class CollectionListViewModel(private val shopifyCollectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
                              private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
                              private val logger: LogInterface = Logger,
                              private val rawIdHelper: RawIdHelperInterface = RawIdHelper) : ViewModel() {

    /**
     * Read from configuration on every access, so each use within one fetch sees the current
     * settings.
     */
    private val appSettings: Settings?
        get() = belvirexConfiguration.settings

    private val navigationItems: List<NavigationItem>
        get() = appSettings?.navigationItems.orEmpty()

    var collectionItemsLiveData: MutableLiveData<List<CollectionItem>> = MutableLiveData()
    var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Each call launches its own coroutine in viewModelScope, which is cancelled when the view
     * model is cleared.
     */
    fun fetchCollections() {
        viewModelScope.launch {
            try {
                loadingLiveData.postValue(true)
                if (navigationItems.isNotEmpty()) {
                    // Passing the navigation ids narrows the request to those collections; the
                    // no-argument branch below requests the data source's default set.
                    shopifyCollectionsDataSource.getCollectionsWithProducts(navigationItems.map { it.itemId }).apply {
                        onNavigationItemsSuccess(this)
                    }
                } else {
                    shopifyCollectionsDataSource.getCollectionsWithProducts().apply {
                        onCollectionsSuccess(this)
                    }
                }
            } catch (error: Exception) {
                onFailure(error)
            }
        }
    }

    private fun onNavigationItemsSuccess(collections: List<Storefront.Collection>) {
        // Collections keyed by raw id, matched against each navigation item's id
        val mapOfCollections = collections.associateBy { rawIdHelper.rawId(it) }
        // A navigation item whose id has no matching raw id keeps a null collection. For example,
        // ids 5 and 9 with only 9 returned yield two items, the first with collection null.
        collectionItemsLiveData.value = navigationItems.map { navigationItem ->
            CollectionItem(
                collection = mapOfCollections[navigationItem.itemId.toString()],
                navigationItem = navigationItem
            )
        }

        loadingLiveData.postValue(false)
    }

    private fun onCollectionsSuccess(collections: List<Storefront.Collection>) {
        collectionItemsLiveData.value = collections.map { collection ->
            CollectionItem(
                collection = collection
            )
        }

        loadingLiveData.postValue(false)
    }

    private fun onFailure(error: Exception) {
        loadingLiveData.postValue(false)
        // The tag is read through Logger's TAG extension on this view model.
        logger.logError(with(Logger) { this@CollectionListViewModel.TAG }, error.message, error)
    }
}
