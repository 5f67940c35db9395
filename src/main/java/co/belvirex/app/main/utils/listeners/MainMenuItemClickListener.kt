/*
 * Callback through which menu rows report the chosen entry.
 */
package co.belvirex.app.main.utils.listeners

import co.belvirex.app.main.utils.sealeds.MenuItemHolder

interface MainMenuItemClickListener {
    fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder)
}
