/*
 * Shows the signed-in e-mail, opens the subscriptions screen and signs out. It uses the
 * activity-scoped AccountViewModel, so logout changes the same state the activity's other account
 * fragments use.
 */
package co.belvirex.app.account.modules.myAccount

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.account.utils.smartlock.SmartLockActivity
import co.belvirex.app.utils.repositories.user.UserRepository

/**
 * The signed-in account: who is signed in, the subscriptions list and sign-out.
 */
class MyAccountFragment : Fragment(R.layout.fragment_my_account) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        view.findViewById<TextView>(R.id.accountName).text =
            UserRepository.getUserEmail() ?: getString(R.string.account_signed_in)
        view.findViewById<View>(R.id.subscriptionsButton).setOnClickListener {
            // Resolved by class name in this app's package; if no activity is declared under
            // SUBSCRIPTIONS_ACTIVITY, startActivity throws ActivityNotFoundException.
            startActivity(Intent().setClassName(requireContext().packageName, SUBSCRIPTIONS_ACTIVITY))
        }
        view.findViewById<View>(R.id.signOutButton).setOnClickListener {
            viewModel.logout()
            (activity as? SmartLockActivity)?.disableSmartLockAutoSignIn()
        }
    }

    companion object {
        const val SUBSCRIPTIONS_ACTIVITY = "co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity"
    }
}
