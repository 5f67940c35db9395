package co.belvirex.app.utils.repositories.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The cart of the customer; empty until the cart screens fill it.
 */
object CartRepository : CartRepositoryInterface {
    override val itemsCountLiveData: LiveData<Int> = MutableLiveData(0)
}
