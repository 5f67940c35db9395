/*
 * Robolectric tests of signing in and out through the account tab, the sign-in screen and Smart
 * Lock credentials, against the StandIns server started once per class. Each test resets shared
 * state through freshStart, then drives real fragments and activities. It waits on repository
 * state or on the child fragment shown, because sign-in completes asynchronously. The account tab
 * hosts an AccountFragment whose first child is either the sign-in form or the account page, and
 * child() reads that child.
 */
package co.belvirex.app.accountcart

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.StandIns
import co.belvirex.app.account.modules.AccountFragment
import co.belvirex.app.account.modules.SignInActivity
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.main.MainActivity
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity
import co.belvirex.app.subscriptions.setUpRecharge
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ShopifyCustomer
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.stubs.gms.PlayServicesStandIn
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    companion object {
        @BeforeClass @JvmStatic
        fun standIns() {
            // Reading the lazy property starts the server and points the Parse configuration at it
            // before any test builds an activity.
            StandIns.server
        }
    }

    /**
     * Runs before each test, so a sign-in, cart or saved credential from an earlier test never
     * leaks in.
     */
    @Before
    fun setUp() = freshStart()

    /**
     * Null until the AccountFragment is attached and has added its child, so callers loop on it
     * with waitFor.
     */
    private fun child(activity: AppCompatActivity): Fragment? = activity.supportFragmentManager.fragments
        .filterIsInstance<AccountFragment>().firstOrNull()?.childFragmentManager?.fragments?.firstOrNull()

    /**
     * A bare AppCompatActivity hosting only the AccountFragment, so the tab is tested without
     * MainActivity. commitNow attaches the fragment before returning.
     */
    private fun accountTab(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, AccountFragment()).commitNow()
    }

    /**
     * Fills the form and submits it; the result arrives asynchronously, so callers wait
     * afterwards.
     */
    private fun signIn(view: View, email: String, password: String) {
        view.findViewById<EditText>(R.id.emailInput).setText(email)
        view.findViewById<EditText>(R.id.passwordInput).setText(password)
        view.findViewById<View>(R.id.signInButton).performClick()
    }

    @Test
    fun loggedOutTabShowsSignInAndPasswordSignInShowsAccountAndIdentifiesUser() {
        setUpRecharge(authToken = null)
        val tab = accountTab()
        // The signed-out tab shows the authentication form first.
        waitFor { child(tab) is UserAuthenticationFragment }
        signIn(child(tab)!!.requireView(), "ada@example.com", "lovelace1")
        // A correct password swaps the child to the account page, whose name field then shows the
        // email.
        waitFor { child(tab) is MyAccountFragment }
        assertEquals("ada@example.com", child(tab)!!.requireView().findViewById<TextView>(R.id.accountName).text.toString())
        assertTrue(UserRepository.isUserLoggedIn)
        // The app's own auth token arrives after the Shopify sign-in, so it is awaited separately
        // before the identified flag is read.
        waitFor { BelvirexUserRepository.authToken != null }
        assertEquals(true, BelvirexUserRepository.isUserIdentifiedLiveData.value)
        child(tab)!!.requireView().findViewById<View>(R.id.subscriptionsButton).performClick()
        // Robolectric records the started Intent instead of launching it, so the test builds
        // SubscriptionsActivity from nextStartedActivity.
        val list = Robolectric.buildActivity(SubscriptionsActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get().findViewById<ListView>(R.id.subscriptionsList)
        // Passes once the list adapter holds two rows loaded from the server.
        waitFor { list.adapter?.count == 2 }
    }

    /**
     * Names the app's own application, so this test does not run with TestBelvirexBaseApplication
     * as the others do.
     */
    @Test @Config(application = BelvirexBaseApplication::class)
    fun mainAccountTabSavesTheCredentialSignsInOnTheNextStartAndSignOutTurnsAutoSignInOff() {
        // Selects the account tab by id once the bottom navigation is shown.
        val openAccount = { main: MainActivity ->
            waitFor { main.findViewById<View>(R.id.bottomNavigation).isShown }
            main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.tabAccount
        }
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get().also(openAccount)
        waitFor { child(first) is UserAuthenticationFragment }
        signIn(child(first)!!.requireView(), "ada@example.com", "lovelace1")
        // The credential is saved after the sign-in, so both the account page and the stored
        // credential are awaited.
        waitFor { child(first) is MyAccountFragment && PlayServicesStandIn.credentials.containsKey("ada@example.com") }

        // Leaves no customer in memory and only an expired token, as at a later app start. The
        // credential saved by the first sign-in is still held by PlayServicesStandIn.
        UserRepository.user = null
        PreferencesHelper.instance.userToken = UserToken("t", "2000-01-01T00:00:00Z")
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { UserRepository.isUserLoggedIn }
        openAccount(next)
        waitFor { child(next) is MyAccountFragment }
        child(next)!!.requireView().findViewById<View>(R.id.signOutButton).performClick()
        // Waits for the form before reading autoSignIn, so the sign-out has finished.
        waitFor { child(next) is UserAuthenticationFragment }
        assertFalse(PlayServicesStandIn.autoSignIn)
    }

    @Test
    fun wrongPasswordShowsShopifyError() {
        val tab = accountTab()
        waitFor { child(tab) is UserAuthenticationFragment }
        val view = child(tab)!!.requireView()
        // The server rejects this password for this email.
        signIn(view, "ada@example.com", "wrong")
        waitFor { view.findViewById<View>(R.id.signInError).visibility == View.VISIBLE }
        // The text shown is the Shopify error message itself, not an app string.
        assertEquals("Unidentified customer", view.findViewById<TextView>(R.id.signInError).text.toString())
        assertFalse(UserRepository.isUserLoggedIn)
    }

    @Test
    fun loggedInShowsAccountAndTellsHost() {
        // A token expiring far in the future plus a set customer count as signed in, so
        // SignInActivity finishes at once with RESULT_OK.
        PreferencesHelper.instance.userToken = UserToken("t", "2099-01-01T00:00:00Z")
        UserRepository.user = ShopifyCustomer("7001", "ada@example.com")
        val controller = Robolectric.buildActivity(SignInActivity::class.java).setup()
        waitFor { controller.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
    }

    @Test
    fun savedSmartLockCredentialSignsIn() {
        // Stores a credential before the screen starts, so SignInActivity can sign in with it and
        // finish.
        PlayServicesStandIn.credentials["ada@example.com"] = Credential.Builder("ada@example.com").setPassword("lovelace1").build()
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        waitFor { activity.isFinishing }
        assertTrue(UserRepository.isUserLoggedIn)
        assertEquals("ada@example.com", UserRepository.getUserEmail())
    }

    @Test
    fun withoutCredentialUserStaysLoggedOutAndTypedSignInIsSavedToSmartLock() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        waitFor { child(activity) is UserAuthenticationFragment }
        // Each waitFor { true } idles 20 ms of looper time and returns at once, so this lets 400
        // ms pass for any credential lookup before the screen is checked to be still open.
        repeat(20) { waitFor { true } }
        assertFalse(activity.isFinishing)
        assertFalse(UserRepository.isUserLoggedIn)
        signIn(child(activity)!!.requireView(), "grace@example.com", "hopper22")
        // A typed sign-in both finishes the screen and saves the typed password.
        waitFor { activity.isFinishing && PlayServicesStandIn.credentials.containsKey("grace@example.com") }
        assertEquals("hopper22", PlayServicesStandIn.credentials["grace@example.com"]!!.password)
    }
}
