/*
 * Groups a collection with its currently selected filters and the available filter categories into
 * one data value.
 */
package co.belvirex.app.search.utils.pokos

import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.datamodel.models.commerce.BelvirexCollection

data class FilterDialogData(
    val collection: BelvirexCollection,
    val selectedFilters: List<Filter>,
    val filterCategories: List<FilterCategory>
)
