/*
 * Abstract activity base that links Smart Lock credential reading, saving and deleting to an
 * AccountViewModel. A subclass calls registerSmartLockObservers, so view-model events drive
 * setupSmartLock, saveCredential and deleteCredential. setupSmartLock builds and connects an
 * auto-managed GoogleApiClient, and onConnected asks for stored credentials only when the saved
 * user token is expired. When the user must pick a credential or confirm a save, resolveResult
 * starts the prompt, and its outcome comes back in onActivityResult under RC_READ or RC_SAVE. A
 * received credential goes to onLoginClicked, and failed reads fall back to showUserNotLogged.
 */
package co.belvirex.app.account.utils.smartlock

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.utilities.Logger
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status

abstract class SmartLockActivity : GooglePayBaseActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    private val TAG: String = "SmartLock"
    /**
     * Request codes let onActivityResult tell read prompts from save prompts, so they must not
     * equal any other request code this activity or its subclasses use.
     */
    private val RC_SAVE: Int = 1
    private val RC_READ: Int = 3
    /**
     * Lazy, so the ViewModel is fetched on first use rather than during construction, and it is
     * scoped to this activity.
     */
    val accountViewModel by lazy {
        ViewModelProvider(this).get(AccountViewModel::class.java)
    }

    private var googleApiClient: GoogleApiClient? = null
    /**
     * Holds whether Play services were available at the last setupSmartLock or onResume, so
     * onResume can spot a change from unavailable to available.
     */
    private var hasGoogleServicesBeenEnabled = false


    override fun onConnected(bundle: Bundle?) {
        Logger.logDebug(TAG, "onConnected")

        val token = PreferencesHelper.instance.userToken

        // With a token that is not expired, connecting does nothing more.
        if (token.isExpired()) {
            requestCredentials()
        }
    }
    override fun onConnectionSuspended(cause: Int) {
        Logger.logDebug(TAG, "onConnectionSuspended: $cause")
    }
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger.logDebug(TAG, "onConnectionFailed: $connectionResult")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_READ) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK with no credential extra is ignored, and showUserNotLogged is not
                // called.
                val credential: Credential? = data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                credential?.let { onCredentialReceived(it) }
                        } else {
                Logger.logError(TAG, "Credential Read: NOT OK")
                accountViewModel.showUserNotLogged()
            }
        } else if (requestCode == RC_SAVE) {
            Logger.logDebug(TAG, "Result code: $resultCode")

            if (resultCode == RESULT_OK) {
                Logger.logDebug(TAG, "Credential Save: OK")
            } else {
                Logger.logError(TAG, "Credential Save Failed")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Connect if Play services became available since the last check

        if (googleApiClient != null && !hasGoogleServicesBeenEnabled && isGoogleServicesEnabled() && !googleApiClient!!.isConnected) {
            // Connects only when a client exists, is not connected, and services were unavailable
            // at the last check but are available now. For example, the flag is false, services
            // are now available, and the client is idle, so connect runs and onConnected follows.
            googleApiClient!!.connect()
        }

        // Updated on every resume, so a later resume reconnects only after another change from
        // unavailable to available.
        hasGoogleServicesBeenEnabled = isGoogleServicesEnabled()
    }

    protected fun clearSmartLock() {
        Logger.logDebug(TAG, "Disconnect")
        // Only disconnects and keeps the client, so a later setupSmartLock reuses it and connects
        // again.
        googleApiClient?.disconnect()
    }

    protected fun registerSmartLockObservers() {

        // The event value is ignored, and any emission runs setupSmartLock.
        accountViewModel.checkSmartLockSingleEvent.observe(this, Observer {
            setupSmartLock()
        })

        accountViewModel.saveCredentialSingleEvent.observe(this, Observer {
            it?.let { credential ->
                saveCredential(credential)
            }
        })

        accountViewModel.deleteCredentialSingleEvent.observe(this, Observer {
            it?.let { credential ->
                deleteCredential(credential)
            }
        })
    }

    fun disableSmartLockAutoSignIn(){
        // Does nothing when the client is missing or not connected. Otherwise it sends a new
        // credential request right after auto sign-in is disabled.
        googleApiClient?.let {
            if(it.isConnected){
                Auth.CredentialsApi.disableAutoSignIn(it)
                requestCredentials()
            }
        }
    }

    private fun requestCredentials() {
        Logger.logDebug(TAG, "requestCredentials")

        val request = CredentialRequest.Builder()
            .setSupportsPasswordLogin(true)
            .build()

        // With no client, this returns quietly, and the view model is not told the user is not
        // logged in.
        val client = googleApiClient ?: return

        Auth.CredentialsApi.request(client, request).setResultCallback { credentialRequestResult ->
            val status = credentialRequestResult.status

            when {
                status.isSuccess -> {
                    // Assumes that a successful status always carries a credential.
                    onCredentialReceived(credentialRequestResult.credential!!)
                }

                status.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED -> {
                    Logger.logDebug(TAG, "resolutionRequired")
                    // The user's choice comes back through onActivityResult under RC_READ.
                    resolveResult(status, RC_READ)
                }

                status.statusCode == CommonStatusCodes.SIGN_IN_REQUIRED -> {
                    Logger.logDebug(TAG, "Sign in required")
                    accountViewModel.showUserNotLogged()
                }

                else -> {
                    Logger.logWarning(TAG, "Unrecognized status code: " + status.statusCode)
                    accountViewModel.showUserNotLogged()
                }
            }
        }
    }

    private fun resolveResult(status: Status, requestCode: Int) {
        Logger.logDebug(TAG, "Resolving: $status")

        // A status with no resolution is dropped, so no prompt is shown and no not-logged-in state
        // is reported.
        if (status.hasResolution()) {
            Logger.logDebug(TAG, "STATUS: RESOLVING")

            try {
                status.startResolutionForResult(this, requestCode)
            } catch (e: IntentSender.SendIntentException) {
                Logger.logError(TAG, "STATUS: Failed to send resolution.", e)
                accountViewModel.showUserNotLogged()
            }
        }
    }

    protected fun setupSmartLock() {
        hasGoogleServicesBeenEnabled = isGoogleServicesEnabled()

        if (googleApiClient == null) {
            // Always its own client: the process-wide registry also holds Wallet-only clients,
            // without the Credentials API or this activity's callbacks.
            googleApiClient = GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .enableAutoManage(this, 0, this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build()
        }
        Logger.logDebug(TAG, "Connect")

        // An already connected client will not call onConnected again, so credentials are
        // requested here whether or not the token is expired. Otherwise connect runs, and
        // onConnected checks the token.
        googleApiClient?.let {
            if (it.isConnected) {
                requestCredentials()
            }
            else {
                it.connect()
            }
        }
    }

    private fun onCredentialReceived(credential: Credential) {
        accountViewModel.onLoginClicked(credential)
    }

    private fun saveCredential(credential: Credential) {
        val client = googleApiClient ?: return
        // The save is skipped when the client is not connected, and no retry is made.
        if (client.isConnected) {
            Auth.CredentialsApi.save(client, credential)
                .setResultCallback { status ->
                    if (status.isSuccess) {
                        Logger.logDebug(TAG, "Credential saved")
                    }
                    else {
                        Logger.logDebug(TAG, "Attempt to save credential failed " +
                                status.statusMessage + " " + status.statusCode)

                        // A failure that has a resolution prompts the user, and the outcome is
                        // only logged under RC_SAVE.
                        resolveResult(status, RC_SAVE)
                    }
                }
        }
    }

    private fun deleteCredential(credential: Credential) {
        val client = googleApiClient ?: return
        if (client.isConnected) {
            // Deletion is skipped when the client is not connected, and a failure is only logged.
            Auth.CredentialsApi.delete(client, credential)
                .setResultCallback { status ->
                    if (status.isSuccess) {
                        Logger.logDebug(TAG, "Credential successfully deleted.")
                    } else {
                        Logger.logDebug(TAG, "Credential not deleted successfully.")
                    }
                }
        }
    }

    /**
     * True only for ConnectionResult.SUCCESS. Any other code, such as one asking for a services
     * update, counts as unavailable.
     */
    private fun isGoogleServicesEnabled() = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

}
