package co.belvirex.app.main.utils.pokos

import co.belvirex.app.main.utils.sealeds.DashboardBlocksPayload
import co.belvirex.app.models.settings.SettingsBlock

/**
 * One dashboard state: the shared block list, the position a payload changed (null for Init) and that payload.
 */
data class DashboardBlocksState(
    val blocks: List<SettingsBlock>,
    val updatedPosition: Int? = null,
    val payload: DashboardBlocksPayload
)
