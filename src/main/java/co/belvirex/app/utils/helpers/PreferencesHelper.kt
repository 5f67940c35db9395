/*
 * Reads and writes the signed-in tokens in one private SharedPreferences file; the companion's
 * lazy instance wraps the application context, so context must be set before the first read.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import android.content.SharedPreferences
import co.belvirex.app.models.user.UserToken
import com.google.gson.Gson

/**
 * SharedPreferences-backed store; the token is kept as JSON.
 */
class PreferencesHelper(context: Context) : PreferencesHelperInterface {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Setting null stores null, which SharedPreferences treats as removing the key; a later get
     * returns null.
     */
    override var userToken: UserToken?
        get() = preferences.getString(KEY_USER_TOKEN, null)?.let { Gson().fromJson(it, UserToken::class.java) }
        set(value) = preferences.edit().putString(KEY_USER_TOKEN, value?.let { Gson().toJson(it) }).apply()

    override var belvirexAuthToken: String?
        get() = preferences.getString(KEY_BELVIREX_AUTH_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_BELVIREX_AUTH_TOKEN, value).apply()

    /**
     * Read-only here: nothing in this class writes KEY_APP_ID.
     */
    override val appId: String?
        get() = preferences.getString(KEY_APP_ID, null)

    companion object {
        private const val PREFERENCES_NAME = "belvirex_preferences"
        private const val KEY_USER_TOKEN = "user_token"
        private const val KEY_BELVIREX_AUTH_TOKEN = "belvirex_auth_token"
        private const val KEY_APP_ID = "app_id"

        /**
         * The Application; set in Application.onCreate (or by a test) before instance is first read.
         */
        lateinit var context: Context

        // lazy is synchronized by default, so concurrent first reads build a single helper around
        // the application context.
        val instance: PreferencesHelper by lazy { PreferencesHelper(context.applicationContext) }
    }
}
