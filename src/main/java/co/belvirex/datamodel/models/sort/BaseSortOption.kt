package co.belvirex.datamodel.models.sort

/**
 * One entry of the sort spinner; its data source knows how to apply it.
 */
abstract class BaseSortOption(val title: String) {
    override fun toString() = title
}
