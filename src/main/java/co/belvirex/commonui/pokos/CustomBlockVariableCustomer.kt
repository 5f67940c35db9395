/*
 * Holds nullable customer details, an id and a first name.
 */
package co.belvirex.commonui.pokos

data class CustomBlockVariableCustomer(
    val id: String?,
    val firstName: String?
)
