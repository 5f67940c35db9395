/*
 * Holds the id, url, variables and optional multiplier of a custom block row, tagged with the
 * CUSTOM_BLOCK view type value.
 */
package co.belvirex.app.productdetails.utils.pokos.viewitems

import co.belvirex.app.productdetails.utils.enums.PDPViewType
import co.belvirex.commonui.pokos.CustomBlockVariables

data class CustomBlockViewItem(val id: String, val url: String, val customBlockVariables: CustomBlockVariables, val multiplier: Float?): PDPBlockViewItem(PDPViewType.CUSTOM_BLOCK.value)
