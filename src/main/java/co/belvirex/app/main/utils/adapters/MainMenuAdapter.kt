/*
 * Shows MenuItemHolder rows, using a spinner holder for Spinner entries and a text holder for all
 * others, each given the same click listener.
 */
package co.belvirex.app.main.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.main.utils.sealeds.MenuItemHolder
import co.belvirex.app.main.utils.viewholders.MainMenuViewHolder
import co.belvirex.app.main.utils.viewholders.SpinnerMenuViewHolder
import co.belvirex.app.main.utils.viewholders.TextMenuViewHolder

/**
 * The rows of the main menu.
 */
class MainMenuAdapter(private val listener: MainMenuItemClickListener) : RecyclerView.Adapter<MainMenuViewHolder>() {

    /**
     * Each assignment redraws every row.
     */
    var items: List<MenuItemHolder> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The row type comes from the holder's class at that position.
     */
    override fun getItemViewType(position: Int) = if (items[position] is MenuItemHolder.Spinner) SPINNER else TEXT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainMenuViewHolder =
        if (viewType == SPINNER) SpinnerMenuViewHolder(parent, listener) else TextMenuViewHolder(parent, listener)

    /**
     * Each view holder receives the holder object and checks its kind itself.
     */
    override fun onBindViewHolder(holder: MainMenuViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    private companion object {
        const val TEXT = 0
        const val SPINNER = 1
    }
}
