/*
 * Shared type that lets MainMenuAdapter bind any row by handing over its MenuItemHolder.
 */
package co.belvirex.app.main.utils.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.utils.sealeds.MenuItemHolder

/**
 * Base row of the main menu.
 */
abstract class MainMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(menuItemHolder: MenuItemHolder)
}
