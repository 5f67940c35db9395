package co.belvirex.app.main.utils.sealeds

import co.belvirex.app.main.utils.MenuEntry

/**
 * One main-menu row: a text row, or a spinner row whose options are its entry's items.
 */
sealed class MenuItemHolder {
    data class Text(val menuEntry: MenuEntry?) : MenuItemHolder()
    data class Spinner(val menuEntry: MenuEntry) : MenuItemHolder()

    companion object {
        /**
         * One row per settings menu item: a spinner when the item has items of its own.
         */
        fun from(menuEntry: MenuEntry): MenuItemHolder =
            if (menuEntry.settingsMenu.items.isNullOrEmpty()) Text(menuEntry) else Spinner(menuEntry)
    }
}
