package co.belvirex.app.utils.extensions

import java.math.BigDecimal
import java.text.NumberFormat

/**
 * The amount as a price of the device locale's currency; null counts as 0.
 */
fun BigDecimal?.asCurrency(): String = NumberFormat.getCurrencyInstance().format(this ?: BigDecimal.ZERO)
