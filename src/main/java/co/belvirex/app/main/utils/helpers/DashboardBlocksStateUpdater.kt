/*
 * Keeps dashboard settings blocks in step with data loaded for them, on top of BlocksStateUpdater.
 * beginSync clears what earlier syncs stored on each block, then hands the blocks, an Init state
 * and the LiveData to the base class. updateState applies each payload by writing into the block
 * at the payload's position, in place. It returns a new state that names that position, or null
 * for Init.
 */
package co.belvirex.app.main.utils.helpers

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.helpers.BlocksStateUpdater
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class DashboardBlocksStateUpdater(
    uiContext: CoroutineContext = Dispatchers.Main,
    ioDispatcher: CoroutineContext = Dispatchers.IO,
    logger: LogInterface = Logger
) : BlocksStateUpdater<DashboardBlocksPayload, DashboardBlocksState, SettingsBlock>(uiContext, ioDispatcher, logger) {

    fun beginSync(blocks: List<SettingsBlock>, dashboardBlocksStateLiveData: MutableLiveData<DashboardBlocksState>) {
        // Clearing happens before super.beginSync, so the Init state does not show data left over
        // from an earlier sync.
        resetPreviouslyLoadedData(blocks)
        super.beginSync(
            blocks,
            DashboardBlocksState(blocks, payload = DashboardBlocksPayload.Init),
            dashboardBlocksStateLiveData
        )
    }

    @WorkerThread
    override fun updateState(payload: DashboardBlocksPayload, blocks: List<SettingsBlock>): DashboardBlocksState {
        // Only one block changes per payload. For example, CollectionsLoaded with position 2
        // replaces blocks[2].collectionsObjects and yields 2. A position outside the list throws
        // IndexOutOfBoundsException.
        val updatedPosition = when (payload) {
            is DashboardBlocksPayload.CollectionsLoaded -> {
                blocks[payload.position].collectionsObjects = payload.collections
                payload.position
            }

            is DashboardBlocksPayload.CollectionsAndAlgoliaProductsLoaded -> {
                blocks[payload.position].collectionsObjects = payload.collections
                blocks[payload.position].algoliaProducts = payload.algoliaProducts
                payload.position
            }

            is DashboardBlocksPayload.RecentlyViewedLoaded -> {
                blocks[payload.position].recentlyViewedProducts = payload.productsWithVariantId
                payload.position
            }

            is DashboardBlocksPayload.UGCImagesLoaded -> {
                blocks[payload.position].ugcImages = payload.ugcImages
                payload.position
            }

            is DashboardBlocksPayload.Init -> null
        }

        // The state wraps the same list that was just mutated, not a copy.
        return DashboardBlocksState(blocks, updatedPosition, payload)
    }

    override fun getLogErrorMsg() = "Exception caught while processing dashboard blocks"

    // Before we invoke sync, the collections/products/images inside the blocks should be wiped clean.
    @MainThread
    private fun resetPreviouslyLoadedData(blocks: List<SettingsBlock>) {
        // Each of the four loaded lists is set to empty rather than null, so readers can iterate
        // them right away.
        blocks.forEach {
            it.collectionsObjects = emptyList()
            it.algoliaProducts = emptyList()
            it.recentlyViewedProducts = emptyList()
            it.ugcImages = emptyList()
        }
    }
}
