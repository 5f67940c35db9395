/*
 * Maps block type strings from the settings to fixed view-type ints and back; unknown strings
 * collapse to NOT_IMPLEMENTED, whose -1 keeps it apart from the real types.
 */
package co.belvirex.app.utils.helpers

/**
 * Row kind of a dashboard block, from the settings type string; value is the RecyclerView view type.
 */
enum class DashboardBlockType(val type: String?, val value: Int) {
    /**
     * Each value must stay unique, since fromInt returns the first entry with a matching int.
     */
    VIDEO("video", 0),
    BANNER("banner", 1),
    COLLECTIONS_CAROUSEL("collections_carousel", 2),
    FEATURED_PRODUCTS_GRID("featured_products_grid", 3),
    MULTI_COLLECTIONS_CIRCLES("multi_collections_circles", 4),
    SEARCH_BAR("search_bar", 5),
    SINGLE_COLLECTION_CARD("single_collection_card", 6),
    SINGLE_COLLECTION_CAROUSEL("single_collection_carousel", 7),
    RECENTLY_VIEWED("recently_viewed", 8),
    COUNTDOWN_TIMER("countdown_timer", 9),
    WEBVIEW("webview", 10),
    UGC("ugc", 11),
    CUSTOM("custom", 12),
    NOT_IMPLEMENTED(null, -1);

    companion object {
        fun fromString(type: String?): DashboardBlockType =
            values().firstOrNull { it.type != null && it.type == type } ?: NOT_IMPLEMENTED

        /**
         * Returns null for an int no entry has, such as 13; -1 gives NOT_IMPLEMENTED.
         */
        fun fromInt(value: Int): DashboardBlockType? = values().firstOrNull { it.value == value }
    }
}
