/*
 * Lowercase entries keep name() equal to the snake_case source text. Entries such as
 * dashboard_image_banner also exist in CollectionViewSource as a separate type.
 */
package com.belvirex.tracker.events

/**
 * Where a product was opened from.
 */
@Suppress("EnumEntryName")
enum class ProductViewSource {
    collections_page,
    dashboard_four_sixty_block,
    dashboard_image_banner,
    dashboard_recently_viewed_block,
    dashboard_single_collection_carousel,
    dashboard_single_collection_grid,
    dashboard_video_block,
    search_barcode,
    search_image_select,
    search_image_shop_similar,
    search_image_upload
}
