/*
 * Shows every filter of every category as one multi-choice list and reports the result as a
 * FilterQuery for the collection.
 */
package co.belvirex.app.search.modules.filter

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.pokos.FilterDialogData

/**
 * The filters of all categories as one checklist; Apply hands the checked ones, Clear none.
 */
object FilterDialog {

    fun show(context: Context, data: FilterDialogData, onApply: (FilterQuery) -> Unit): AlertDialog {
        // Flattens to (category, filter) pairs; e.g. Color [Red, Blue] and Size [S] give the rows
        // "Color: Red", "Color: Blue" and "Size: S".
        val filters = data.filterCategories.flatMap { category -> category.filters.map { category to it } }
        // Pre-checks the filters already in selectedFilters.
        val checked = BooleanArray(filters.size) { filters[it].second in data.selectedFilters }
        return AlertDialog.Builder(context)
            .setTitle(R.string.search_filter)
            .setMultiChoiceItems(filters.map { "${it.first.title}: ${it.second.title}" }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(R.string.search_filter_apply) { _, _ ->
                val selected = data.filterCategories.map { category ->
                    FilterCategory(category.title, filters.filterIndexed { i, it -> checked[i] && it.first === category }.map { it.second })
                }
                onApply(FilterQuery(data.collection, selected))
            }
            .setNeutralButton(R.string.search_filter_clear) { _, _ -> onApply(FilterQuery(data.collection)) }
            .show()
    }
}
