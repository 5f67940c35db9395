/*
 * Loads the dashboard blocks for an optional multi-block name, publishes them through LiveData,
 * and turns product taps into a one-shot event carrying the fetched product. init starts a load
 * only if no state has been published yet: it maps the blocks, then hands them to the mapper's
 * sync, which writes into blocksStateLiveData. The mapper's async requests are cancelled when the
 * view model is cleared. A product click converts the raw id, fetches the product while the
 * loading state is shown, and posts the product with its view source.
 */
package co.belvirex.app.main.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.main.utils.helpers.DashboardBlocksViewMapper
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.ugc.UGCProduct
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.helpers.RawIdHelperInterface
import co.belvirex.utilities.Logger

import com.belvirex.tracker.events.ProductViewSource

import kotlinx.coroutines.launch

class DashboardTabViewModel(
    private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
    private val dashboardBlocksViewMapper: DashboardBlocksViewMapper = DashboardBlocksViewMapper()
): BaseViewModel() {

    var blocksStateLiveData: MutableLiveData<DashboardBlocksState> = MutableLiveData()
    val showProductLiveEvent = SingleLiveEvent<ProductWithIntentParams>()

    private var multiBlockName: String? = null

    override fun onCleared() {
        super.onCleared()
        dashboardBlocksViewMapper.cancelAsyncRequests()
    }

    fun init(multiBlockName: String?) {
        this.multiBlockName = multiBlockName

        // The check is on the published value, so a call made after state exists only stores the
        // new name and does not reload.
        if (blocksStateLiveData.value == null) {
            viewModelScope.launch {
                val blocks = dashboardBlocksViewMapper.map(multiBlockName)
                dashboardBlocksViewMapper.beginSync(blocks.toMutableList(), blocksStateLiveData)
            }
        }
    }

    fun onProductClicked(product: UGCProduct) {
        product.productId?.let { productId ->
            fetchAndShowProduct(productId, ProductViewSource.dashboard_four_sixty_block)
        }
    }

    fun onBlockWithProductClicked(block: SettingsBlock, source: ProductViewSource) {
        // Only the block's first product id is used, and a block with none is ignored.
        val productId = block.productIds.firstOrNull() ?: return

        fetchAndShowProduct(productId, source)
    }

    private fun fetchAndShowProduct(productId: String, source: ProductViewSource) {
        viewModelScope.launch {
            try {
                showLoading()

                val product = ShopifyProductsDataSource.findProductById(rawIdHelper.toProductId(productId))
                showProductLiveEvent.postValue(ProductWithIntentParams(product, source))
                hideLoading()
            } catch (exception: Exception) {
                Logger.logError(with(Logger) { this@DashboardTabViewModel.TAG }, "Error loading product: ${exception.message}", exception)
                hideLoading()
            }
        }
    }

}
