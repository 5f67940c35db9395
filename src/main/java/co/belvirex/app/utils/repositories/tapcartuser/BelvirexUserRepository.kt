/*
 * Persists an auth token in PreferencesHelper and mirrors whether that token is non-blank into
 * isUserIdentifiedLiveData. The callback form of identifyUser gathers the app id, user id and user
 * token from UserRepository, plus the Shopify settings from BelvirexConfiguration, and passes them
 * to safeLet together with identifyUserCallback. When safeLet yields null, failure is called at
 * once. The suspend form wraps the callback form, logs any failure and returns null instead of
 * throwing.
 */
package co.belvirex.app.utils.repositories.tapcartuser

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.extensions.getIfNotBlank
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SuspendAsyncHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.sealeds.exceptions.AuthenticationException
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import co.belvirex.utilities.Logger
import kotlinx.coroutines.CancellationException

object BelvirexUserRepository : BelvirexUserRepositoryInterface {

    /**
     * A single exception instance is shared by every identify attempt that is missing its inputs.
     */
    private val defaultException = AuthenticationException.IdentifyCustomerException()

    override val isUserIdentifiedLiveData = MutableLiveData<Boolean>()

    override var authToken: String?
        get() = PreferencesHelper.instance.belvirexAuthToken
        set(value) {
            PreferencesHelper.instance.belvirexAuthToken = value
            // Setting LiveData.value is only allowed on the main thread, so authToken must be
            // assigned there. Assigning null or a blank string also marks the user as not
            // identified.
            isUserIdentifiedLiveData.value = !value.isNullOrBlank()
        }

    init {
        isUserIdentifiedLiveData.value = !authToken.isNullOrBlank()
    }

    override suspend fun identifyUser(): String? = try {
        SuspendAsyncHelper.runCancellableRequestAsSuspendAsync { success, failure ->
            identifyUser(success, failure)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        with(Logger) {
            logError(this@BelvirexUserRepository.TAG, "Call to auth_identifyUser failed", t)
        }
        null
    }

    override fun identifyUser(success: (String) -> Unit, failure: ((Throwable) -> Unit)?): CancellableRequest {
        // When the stored app id is blank, the current app id from AppSwitchRepository is used
        // instead.
        val appId = PreferencesHelper.instance.appId.getIfNotBlank {
            AppSwitchRepository.currentAppId
        }.toString()

        // If userToken is null, this produces the text "null" rather than a null value.
        val expiration = UserRepository.userToken?.expiration.toString()
        val userId = UserRepository.user?.id?.toString()
        val userToken = UserRepository.userToken?.token

        val request = safeLet(
            userId,
            userToken,
            BelvirexConfiguration.app?.shopifyApiKey,
            BelvirexConfiguration.app?.shopifyStore,
            identifyUserCallback(appId, expiration, success, failure)
        ) ?: run {
            // The failure callback runs synchronously here. The returned adapter then wraps a null
            // request.
            failure?.invoke(defaultException)
            null
        }

        return CancellableCallAdapter(request)
    }

    /**
     * Only the flag is reset, while the stored token is kept, so authToken still returns it
     * afterwards.
     */
    override fun clear() {
        isUserIdentifiedLiveData.value = false
    }
}
