/*
 * Entries are lowercase with the naming lint suppressed, so each name() is the snake_case text
 * itself, and renaming an entry changes that text.
 */
package com.belvirex.tracker.events

/**
 * Where a collection was opened from.
 */
@Suppress("EnumEntryName")
enum class CollectionViewSource {
    advanced_search,
    collections_list,
    dashboard_collections_carousel,
    dashboard_featured_products,
    dashboard_image_banner,
    dashboard_single_collection_carousel,
    dashboard_single_collection_circle,
    dashboard_single_collection_grid,
    dashboard_video_block
}
