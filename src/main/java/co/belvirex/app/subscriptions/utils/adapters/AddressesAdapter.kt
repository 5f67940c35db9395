/*
 * Shows a list of AddressItem rows, each with a radio button checked from isSelected and the
 * address text. A tap on the row and a tap on its edit button report that row's CheckoutAddress
 * through separate AddressListener methods. The adapter never changes the selection itself, so a
 * new items list is needed to move the check.
 */
package co.belvirex.app.subscriptions.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.R
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.extensions.inflate

/**
 * One row per address, the selected one checked; a row tap selects, its button edits.
 */
class AddressesAdapter(private val listener: AddressListener) : RecyclerView.Adapter<AddressesAdapter.ViewHolder>() {

    var items: List<AddressItem> = emptyList()
        set(value) {
            field = value
            // Every row is rebound on each assignment, so a list that differs in one row still
            // redraws them all.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_address))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // This is set on every bind, because a recycled holder would otherwise keep the check
        // state of the row it showed before.
        holder.itemView.findViewById<RadioButton>(R.id.addressRadio).isChecked = item.isSelected
        holder.itemView.findViewById<TextView>(R.id.addressText).text = item.address.addressWithName
        // The listeners are set again on each bind so that they capture this position's item and
        // not the one a recycled holder showed before.
        holder.itemView.setOnClickListener { listener.onAddressClicked(item.address) }
        holder.itemView.findViewById<View>(R.id.editAddressButton).setOnClickListener { listener.onEditAddressClicked(item.address) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
