package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData

/**
 * The cart of the customer.
 */
interface CartRepositoryInterface {
    /**
     * Number of items in the cart.
     */
    val itemsCountLiveData: LiveData<Int>
}
