/*
 * Holds sign-in state for the account screens and turns sign-in outcomes into one-shot events for
 * the Smart Lock host. onCreated seeds isLoggedIn from UserRepository and, when logged out, asks
 * the host to check Smart Lock. The host or the typing screen then calls onLoginClicked, and login
 * signs in through CustomerRepository. It records the user in analytics and emits save, delete or
 * error events depending on where the credential came from. logout clears the user, token and
 * analytics state.
 */
package co.belvirex.app.account.modules

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.account.utils.repositories.CustomerRepository
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import com.google.android.gms.auth.api.credentials.Credential
import kotlinx.coroutines.launch

/**
 * Account state shared by the account screens and the Smart Lock host (scoped to the activity).
 */
class AccountViewModel : ViewModel() {

    private val isLoggedIn = MutableLiveData<Boolean>()
    /**
     * One-shot events for the Smart Lock host: look up a stored credential, save a new one, or
     * delete a refused one.
     */
    val checkSmartLockSingleEvent = SingleLiveEvent<Unit>()
    val saveCredentialSingleEvent = SingleLiveEvent<Credential?>()
    val deleteCredentialSingleEvent = SingleLiveEvent<Credential?>()
    val errorSingleEvent = SingleLiveEvent<String>()
    private val analytics: AnalyticsInterface by lazy { AnalyticsHelper.newInstance() }

    fun isLoggedInLiveData(): LiveData<Boolean> = isLoggedIn

    /**
     * Logged out, Smart Lock is asked for a saved credential.
     */
    fun onCreated() {
        val loggedIn = UserRepository.isUserLoggedIn
        // Sets the value only when it changes, so an unchanged state is not dispatched again to
        // observers.
        if (isLoggedIn.value != loggedIn) isLoggedIn.value = loggedIn
        if (!loggedIn) checkSmartLockSingleEvent.value = Unit
    }

    /**
     * A Smart Lock credential: Shopify refusing it deletes it from Smart Lock.
     */
    fun onLoginClicked(credential: Credential) = login(credential.id, credential.password.orEmpty(), credential)

    /**
     * Typed e-mail and password: a successful sign-in offers them to Smart Lock.
     */
    fun onLoginClicked(email: String, password: String) = login(email, password, null)

    private fun login(email: String, password: String, stored: Credential?) {
        // viewModelScope dispatches on the main thread, which the .value assignments below
        // require.
        viewModelScope.launch {
            try {
                val customer = CustomerRepository.signIn(email, password)
                analytics.setupLoggedInUser(email, customer.id)
                analytics.logLoggedIn()
                isLoggedIn.value = true
                // Only typed credentials are offered to Smart Lock; one that came from Smart Lock
                // is not offered again.
                if (stored == null) saveCredentialSingleEvent.value = Credential.Builder(email).setPassword(password).build()
                BelvirexUserRepository.identifyUser()
            } catch (e: Exception) {
                // Only a UserException, meaning Shopify refused the credential, deletes the stored
                // credential; other failures keep it. A failed Smart Lock attempt just stays
                // logged out, while a typed attempt shows the exception message.
                if (stored != null && e is UserException) deleteCredentialSingleEvent.value = stored
                if (stored != null) showUserNotLogged() else errorSingleEvent.value = e.message
            }
        }
    }

    fun showUserNotLogged() {
        isLoggedIn.value = false
    }

    fun logout() {
        UserRepository.user = null
        PreferencesHelper.instance.userToken = null
        BelvirexUserRepository.clear()
        // logLoggedOut runs before clearUserData, so the event is sent before the managers' user
        // data is cleared.
        analytics.logLoggedOut()
        analytics.clearUserData()
        isLoggedIn.value = false
    }
}
