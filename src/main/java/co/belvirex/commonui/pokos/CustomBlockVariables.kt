/*
 * Groups optional customer and device details in one holder.
 */
package co.belvirex.commonui.pokos

data class CustomBlockVariables(
    val customer: CustomBlockVariableCustomer?,
    val device: CustomBlockVariableDevice?
)
