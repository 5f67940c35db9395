package co.belvirex.app.subscriptions.utils.pokos

import co.belvirex.app.models.checkout.CheckoutAddress

/**
 * One address row.
 */
data class AddressItem(val address: CheckoutAddress, val isSelected: Boolean)
