/*
 * Builds the list of dashboard blocks to render: it loads every known block from the repository,
 * drops the ones that should not show, and then fills in or flags each remaining block according
 * to its type. Values that can be computed on the spot are written straight onto the block. Data
 * that has to be fetched (collections, Algolia products, recently viewed products, UGC images) is
 * queued on the state updater as a job whose payload is tagged with the block's position.
 * beginSync hands a block list and a LiveData to that updater, and cancelAsyncRequests detaches
 * it. Blocks are changed in place and then returned.
 */
package co.belvirex.app.main.utils.helpers

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.main.utils.pokos.DashboardBlocksState
import co.belvirex.app.main.utils.repositories.blocks.DashboardBlocksRepository
import co.belvirex.app.main.utils.repositories.blocks.DashboardBlocksRepositoryInterface
import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSourceInterface
import co.belvirex.app.utils.helpers.DashboardBlockType
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolder
import co.belvirex.app.utils.helpers.countdowntimer.CountdownTimerStateHolderInterface
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.usecases.customblock.GetVariablesUseCase
import co.belvirex.utilities.extensions.orFalse
import javax.inject.Inject

class DashboardBlocksViewMapper constructor(
    private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration,
    private val dashboardBlocksStateUpdater: DashboardBlocksStateUpdater = DashboardBlocksStateUpdater(),
    private val countdownTimerStateHolder: CountdownTimerStateHolderInterface = CountdownTimerStateHolder(true),
    private val algoliaInitializerDataSource: AlgoliaInitializerDataSourceInterface = AlgoliaInitializerDataSource,
    private val dashboardBlocksRepository: DashboardBlocksRepositoryInterface = DashboardBlocksRepository(belvirexConfiguration),
    belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance,
    private val getVariablesUseCase: GetVariablesUseCase = GetVariablesUseCase()
) {

    /**
     * Both are null when the application has no searchFeature, and processSearchBarBlock then
     * leaves the scanner and photo-search flags as they were.
     */
    private val photoSearchRepository = belvirexBaseApplication.searchFeature?.photoSearchRepository
    private val barcodeScannerDataSource = belvirexBaseApplication.searchFeature?.barcodeScannerDataSource

    fun cancelAsyncRequests() {
        dashboardBlocksStateUpdater.detach()
    }

    fun beginSync(
        blocks: List<SettingsBlock>,
        dashboardBlocksLiveData: MutableLiveData<DashboardBlocksState>
    ) {
        dashboardBlocksStateUpdater.beginSync(blocks, dashboardBlocksLiveData)
    }

    /**
     * The index given to each processor is the block's position after filtering, so queued payload
     * indexes match the returned list. For example, with [CUSTOM (disabled), RECENTLY_VIEWED], the
     * recently viewed payload carries index 0.
     */
    suspend fun map(multiBlockName: String?): List<SettingsBlock> {
        val allKnownBlocks = dashboardBlocksRepository.getAllKnownBlocks(multiBlockName)
        return allKnownBlocks.filter { settingsBlock ->
            shouldIncludeBlock(settingsBlock)
        }.mapIndexed { index, settingsBlock ->
            when (DashboardBlockType.fromString(settingsBlock.type)) {
                DashboardBlockType.CUSTOM -> processCustomBlock(settingsBlock)
                DashboardBlockType.COUNTDOWN_TIMER -> processCountdownTimerBlock(settingsBlock)
                DashboardBlockType.RECENTLY_VIEWED -> processRecentlyViewedBlock(
                    settingsBlock,
                    index
                )

                DashboardBlockType.UGC -> processUGCBlock(settingsBlock, index)
                DashboardBlockType.SEARCH_BAR -> processSearchBarBlock(settingsBlock)
                DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> processSingleCollectionCarousel(
                    settingsBlock,
                    index
                )

                else -> processBlock(settingsBlock, index, multiBlockName)
            }
        }
    }

    /**
     * CUSTOM blocks depend on a configuration flag, countdown blocks on time still remaining, and
     * UGC blocks on the repository. Every other type is always kept.
     */
    private fun shouldIncludeBlock(block: SettingsBlock): Boolean {
        return when (DashboardBlockType.fromString(block.type)) {
            DashboardBlockType.CUSTOM -> isCustomBlockEnabled()
            // A countdown block is dropped when its remaining time can't be computed (null) or
            // when days, hours, minutes and seconds are all zero.
            DashboardBlockType.COUNTDOWN_TIMER ->
                block.buildCountdownTimerBlockData()?.let { countDownTimerData ->
                    !countDownTimerData.timeIsOver()
                } ?: false

            DashboardBlockType.UGC -> dashboardBlocksRepository.isUGCEnabled

            else -> true
        }
    }

    private suspend fun processBlock(
        block: SettingsBlock,
        index: Int,
        multiBlockName: String?
    ): SettingsBlock {
        // A null or empty collections list queues nothing, but the block is still returned and
        // kept.
        block.collections?.takeIf { it.isNotEmpty() }?.let { collectionIds ->
            dashboardBlocksStateUpdater.addToQueue {
                // Caps the request at 12 items, so an itemCount of 20 asks for 12. A null
                // itemCount stays null.
                val itemCount = block.itemCount?.coerceAtMost(12)
                val fetchedCollections =
                    dashboardBlocksRepository.getCollections(itemCount, collectionIds)
                val blockType = DashboardBlockType.fromString(block.type)
                val isSingleCollectionBlock =
                    blockType == DashboardBlockType.SINGLE_COLLECTION_CAROUSEL ||
                        blockType == DashboardBlockType.SINGLE_COLLECTION_CARD

                // Algolia products are fetched only when three things hold: Algolia sort is
                // enabled, the block is a single-collection carousel or card, and at least one
                // collection came back. Only the first collection is used for that fetch.
                if (!algoliaInitializerDataSource.isAlgoliaSortEnabled
                    || !isSingleCollectionBlock
                    || fetchedCollections.isEmpty()
                ) {
                    DashboardBlocksPayload.CollectionsLoaded(
                        fetchedCollections,
                        index
                    )
                } else {
                    fetchedCollections.first().let { collection ->
                        val algoliaProducts =
                            dashboardBlocksRepository.getAlgoliaProducts(collection)
                        DashboardBlocksPayload.CollectionsAndAlgoliaProductsLoaded(
                            fetchedCollections,
                            algoliaProducts,
                            index
                        )
                    }
                }
            }
        }

        // A null name leaves any existing multiBlockName on the block unchanged.
        multiBlockName?.let { block.multiBlockName = it }

        return block
    }

    private fun processCustomBlock(block: SettingsBlock): SettingsBlock {
        block.customBlockVariables =
            getVariablesUseCase()
        return block
    }

    private fun processCountdownTimerBlock(block: SettingsBlock): SettingsBlock {
        block.countdownTimerData = block.buildCountdownTimerBlockData()
        return block
    }

    private fun processRecentlyViewedBlock(block: SettingsBlock, index: Int): SettingsBlock {
        dashboardBlocksStateUpdater.addToQueue {
            DashboardBlocksPayload.RecentlyViewedLoaded(
                dashboardBlocksRepository.getRecentlyViewed(),
                index
            )
        }
        // The list is set to empty here. The fetched products arrive only through the queued
        // RecentlyViewedLoaded payload for this index.
        block.recentlyViewedProducts = emptyList()
        return block
    }

    private fun processUGCBlock(block: SettingsBlock, index: Int): SettingsBlock {
        dashboardBlocksStateUpdater.addToQueue {
            DashboardBlocksPayload.UGCImagesLoaded(
                dashboardBlocksRepository.getUGCImages(),
                index
            )
        }
        // The same applies here: the images come only through the UGCImagesLoaded payload for this
        // index.
        block.ugcImages = emptyList()
        return block
    }

    private fun processSearchBarBlock(block: SettingsBlock): SettingsBlock {
        // Each flag is only ever set to true, never cleared. A missing data source or a disabled
        // one leaves the block's current value in place.
        if (barcodeScannerDataSource?.isEnabled == true) block.showBarcodeScanner = true
        if (photoSearchRepository?.isEnabled == true) block.showPhotoSearch = true

        return block
    }

    private suspend fun processSingleCollectionCarousel(
        block: SettingsBlock,
        index: Int
    ): SettingsBlock {
        // As with the search flags, isVendorEnabled is only set, never cleared, and a missing
        // settings chain leaves it unchanged.
        if (belvirexConfiguration.settings?.themeOptions?.isVendorEnabled == true) block.isVendorEnabled = true

        // Passing null means a carousel never gets multiBlockName copied onto it, even when map
        // was called with a name.
        return processBlock(block, index, null)
    }

    private fun SettingsBlock.buildCountdownTimerBlockData(): CountdownTimerData? {
        // This runs once while filtering and again in processCountdownTimerBlock, so the two
        // results are computed at different moments.
        return countdownTimerStateHolder.calculateRemainingTime(countdownDate)
    }

    private fun CountdownTimerData.timeIsOver(): Boolean {
        // The four components are taken as days, hours, minutes and seconds. Only all four being 0
        // counts as over, so 0/0/0/1 is still running.
        val (days, hours, minutes, seconds) = this
        return days.value == 0L && hours.value == 0L && minutes.value == 0L && seconds.value == 0L
    }

    /**
     * If any link in the configuration chain is null, orFalse turns the result into false, and the
     * CUSTOM block is filtered out.
     */
    private fun isCustomBlockEnabled(): Boolean =
        belvirexConfiguration.app?.access?.customBlocksPhase1.orFalse()
}
