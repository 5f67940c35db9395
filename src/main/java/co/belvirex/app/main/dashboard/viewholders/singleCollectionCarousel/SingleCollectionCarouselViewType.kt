package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

/**
 * A product cell, or the trailing "view collection" cell.
 */
enum class SingleCollectionCarouselViewType(val value: Int) {
    ITEM(0),
    MORE(1);

    companion object {
        fun fromInt(value: Int): SingleCollectionCarouselViewType = values().first { it.value == value }
    }
}
