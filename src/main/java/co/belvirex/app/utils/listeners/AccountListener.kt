package co.belvirex.app.utils.listeners

/**
 * Implemented by the activity hosting the account screen; told when the signed-in account shows.
 */
interface AccountListener {
    fun onShowAccount()
}
