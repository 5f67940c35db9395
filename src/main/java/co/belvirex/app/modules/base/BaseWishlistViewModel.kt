package co.belvirex.app.modules.base

import androidx.lifecycle.ViewModel
import co.belvirex.app.R
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepositoryInterface

/**
 * Base of the screens with favourite buttons: a failed wishlist change becomes an error message.
 */
abstract class BaseWishlistViewModel(
    private val resourceRepository: ResourceRepositoryInterface
) : ViewModel() {

    val updateWishlistErrorSingleEvent = SingleLiveEvent<String>()

    protected fun sendUpdateWishlistErrorEvent(exception: Exception) {
        updateWishlistErrorSingleEvent.postValue(resourceRepository.getString(R.string.wishlist_update_error))
    }
}
