package co.belvirex.app.modules.dynamicfeatures

import android.view.ViewGroup
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.viewholders.BlockViewHolder
import co.belvirex.commonui.listeners.SearchBarListener

/**
 * Facade of the search feature. Each part is null when the store does not have it.
 */
interface SearchFeatureInterface {
    val filterRepository: FilterRepositoryInterface?
    val photoSearchRepository: PhotoSearchRepositoryInterface?
    val barcodeScannerDataSource: BarcodeScannerDataSourceInterface?

    /**
     * The search-bar row of the dashboard and the Browse list.
     */
    fun getSearchBarViewHolder(parent: ViewGroup, listener: SearchBarListener): BlockViewHolder
}
