package co.belvirex.app.models.checkout

import java.io.Serializable
import java.math.BigDecimal

/**
 * A shipping rate offered for a checkout's address.
 */
data class ShippingRate(val handle: String, val title: String, val price: BigDecimal) : Serializable
