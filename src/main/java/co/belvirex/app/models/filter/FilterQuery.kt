/*
 * Pairs an optional collection with filter categories. hasFilters is true only when some category
 * holds a filter, so categories that are all empty count as none.
 */
package co.belvirex.app.models.filter

import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.datamodel.models.commerce.BelvirexCollection

@Deprecated(
    "Should move to a domain or core library",
    ReplaceWith("co.belvirex.<libraryTBD>.<nameOfThisFile>")
)
class FilterQuery(
    val collection: BelvirexCollection?,
    val filterCategories: List<FilterCategory> = listOf()
) {
    val hasFilters: Boolean
        get() = filterCategories.any { it.filters.isNotEmpty() }
}
