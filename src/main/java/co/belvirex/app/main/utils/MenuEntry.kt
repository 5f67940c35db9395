package co.belvirex.app.main.utils

import co.belvirex.app.models.settings.SettingsMenu

/**
 * A main-menu entry: one item of the settings menu.
 */
data class MenuEntry(val settingsMenu: SettingsMenu)
