package co.belvirex.app.utils.helpers

import co.belvirex.app.models.user.UserToken

/**
 * Persisted signed-in state: the customer token, the Belvirex auth token and the app id.
 */
interface PreferencesHelperInterface {
    val userToken: UserToken?
    var belvirexAuthToken: String?
    val appId: String?
}
