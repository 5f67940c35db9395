package co.belvirex.app.utils.repositories.tapcartuser

import androidx.lifecycle.LiveData
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * Store of the Belvirex identity token, got from auth_identifyUser for the signed-in customer.
 */
interface BelvirexUserRepositoryInterface {
    val isUserIdentifiedLiveData: LiveData<Boolean>
    var authToken: String?
    suspend fun identifyUser(): String?
    fun identifyUser(success: (String) -> Unit, failure: ((Throwable) -> Unit)?): CancellableRequest
    fun clear()
}
