/*
 * Callbacks from an address row: one for tapping the row, one for its edit button.
 */
package co.belvirex.app.subscriptions.utils.listeners

import co.belvirex.app.models.checkout.CheckoutAddress

/**
 * Address row callbacks.
 */
interface AddressListener {
    fun onAddressClicked(address: CheckoutAddress)
    fun onEditAddressClicked(address: CheckoutAddress)
}
