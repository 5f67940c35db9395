/*
 * Holds nullable device details, an id and a locale string.
 */
package co.belvirex.commonui.pokos

data class CustomBlockVariableDevice(
    val id: String?,
    val locale: String?
)
