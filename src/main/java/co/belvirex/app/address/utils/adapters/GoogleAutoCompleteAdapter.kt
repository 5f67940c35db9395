/*
 * Backs an autocomplete field with place suggestions kept in googlePlaces rather than in the
 * ArrayAdapter's own list. The count, items and rows all read that list, and assigning a new list
 * refreshes the view. Filtering goes to a CustomFilter that is built once, on first request,
 * around this adapter.
 */
package co.belvirex.app.address.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import co.belvirex.app.address.databinding.ViewAutoCompleteItemBinding
import co.belvirex.app.address.models.googleplace.autocomplete.GooglePlace
import co.belvirex.app.utils.extensions.inflate

class GoogleAutoCompleteAdapter(context: Context) : ArrayAdapter<GooglePlace>(context, android.R.layout.select_dialog_item), Filterable {

    var googlePlaces = ArrayList<GooglePlace>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val customFilter by lazy { CustomFilter(this) }

    override fun getCount(): Int {
        return googlePlaces.size
    }

    override fun getItem(index: Int): GooglePlace? {
        // An out-of-range index returns null instead of throwing.
        return googlePlaces.getOrNull(index)
    }

    override fun getFilter(): Filter {
        return customFilter
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = parent.inflate(co.belvirex.app.address.R.layout.view_auto_complete_item)
        }

        val viewBinding = ViewAutoCompleteItemBinding.bind(view)

        // If the place or its address is missing, a recycled row keeps the labels it showed
        // before.
        googlePlaces.getOrNull(position)?.address?.also {
            viewBinding.streetAddressLabel.text = it.main
            viewBinding.cityLabel.text = it.secondary
        }

        return viewBinding.root
    }

}
