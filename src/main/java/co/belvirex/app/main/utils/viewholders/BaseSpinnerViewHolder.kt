/*
 * Abstract base for menu view holders built on the spinner_item_menu layout: it inflates that
 * layout from the parent, binds it once into binding, and leaves row binding and option handling
 * to subclasses.
 */
package co.belvirex.app.main.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.SpinnerItemMenuBinding
import co.belvirex.app.main.utils.sealeds.MenuItemHolder
import co.belvirex.app.utils.extensions.inflate

abstract class BaseSpinnerViewHolder(parent: ViewGroup) : MainMenuViewHolder(parent.inflate(R.layout.spinner_item_menu)) {

    protected val binding = SpinnerItemMenuBinding.bind(itemView)

    abstract override fun bind(menuItemHolder: MenuItemHolder)

    abstract fun onSpinnerOptionClicked(position: Int, menuItemHolder: MenuItemHolder)
}
