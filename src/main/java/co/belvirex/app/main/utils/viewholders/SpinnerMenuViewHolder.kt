/*
 * Binds a spinner row through BaseSpinnerViewHolder's binding. Choosing an option wraps that
 * sub-item in a Text holder and passes it to the same listener text rows use, so MainActivity
 * handles both alike.
 */
package co.belvirex.app.main.utils.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.main.utils.sealeds.MenuItemHolder

/** A menu entry with items of its own: the spinner shows the entry's title, then its items; picking an item opens it as a text row would. */
class SpinnerMenuViewHolder(parent: ViewGroup, private val listener: MainMenuItemClickListener) : BaseSpinnerViewHolder(parent) {

    override fun bind(menuItemHolder: MenuItemHolder) {
        // Holders of any other kind leave the row unchanged.
        val menu = (menuItemHolder as? MenuItemHolder.Spinner)?.menuEntry?.settingsMenu ?: return
        // Position 0 is the entry's own title, and item i sits at position i + 1.
        val titles = listOf(menu.title.orEmpty()) + menu.items.orEmpty().map { it.title.orEmpty() }
        // Cleared first so that setting the adapter and selection on a recycled row cannot fire
        // the listener of the previous row.
        binding.spinner.onItemSelectedListener = null
        binding.spinner.adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_dropdown_item, titles)
        // Starts on the title without animation.
        binding.spinner.setSelection(0, false)
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The title position is ignored, so position 3 opens items[2].
                if (position > 0) onSpinnerOptionClicked(position - 1, menuItemHolder)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    override fun onSpinnerOptionClicked(position: Int, menuItemHolder: MenuItemHolder) {
        // Resets to the title so the same option can be picked again, since a spinner reports only
        // changes of selection.
        binding.spinner.setSelection(0, false)
        // A missing or out-of-range item is ignored.
        val item = (menuItemHolder as? MenuItemHolder.Spinner)?.menuEntry?.settingsMenu?.items?.getOrNull(position) ?: return
        listener.onMainMenuItemClicked(MenuItemHolder.Text(MenuEntry(item)))
    }
}
