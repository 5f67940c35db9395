/*
 * Supplies the search feature's parts through dependency injection: a filter repository, the
 * photo-search and barcode switches, and the search-bar row. All three parts are present here, so
 * each button the search bar shows depends only on that part's isEnabled.
 */
package co.belvirex.app.search

import android.view.ViewGroup
import co.belvirex.app.modules.dynamicfeatures.BarcodeScannerDataSourceInterface
import co.belvirex.app.modules.dynamicfeatures.PhotoSearchRepositoryInterface
import co.belvirex.app.modules.dynamicfeatures.SearchFeatureInterface
import co.belvirex.app.search.utils.datasources.photosearch.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchRepository
import co.belvirex.app.search.utils.repositories.filter.FilterRepository
import co.belvirex.app.search.utils.viewholders.SearchBarViewHolder
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.viewholders.BlockViewHolder
import co.belvirex.commonui.listeners.SearchBarListener
import javax.inject.Inject

/**
 * The search feature: filters, the photo-search and barcode switches and the search-bar row.
 */
class SearchFeature @Inject constructor() : SearchFeatureInterface {
    /**
     * Each SearchFeature creates its own parts; they are not shared between instances.
     */
    override val filterRepository: FilterRepositoryInterface = FilterRepository()
    override val photoSearchRepository: PhotoSearchRepositoryInterface = PhotoSearchRepository()
    override val barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource()

    /**
     * A new view holder for each call.
     */
    override fun getSearchBarViewHolder(parent: ViewGroup, listener: SearchBarListener): BlockViewHolder =
        SearchBarViewHolder(parent, listener)
}
