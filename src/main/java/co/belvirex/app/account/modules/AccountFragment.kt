/*
 * Hosts the account area and shows either the signed-in account screen or the authentication
 * screen in its child container, chosen by login state from a view model shared with the activity.
 * onViewCreated notifies the view model and subscribes to login state; each emission replaces the
 * child fragment, and after a logged-in commit the host is told through AccountListener.
 */
package co.belvirex.app.account.modules

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.account.R
import co.belvirex.app.account.databinding.FragmentAccountBinding
import co.belvirex.app.account.modules.myAccount.MyAccountFragment
import co.belvirex.app.account.modules.userauthentication.UserAuthenticationFragment
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.listeners.AccountListener
import com.belvirex.tracker.events.AccountCreateSource

class AccountFragment : BaseFragmentBinding<FragmentAccountBinding>() {

    private var listener: AccountListener? = null

    /**
     * Scoped to the activity so the state is shared across its fragments; the cast throws if there
     * is no AppCompatActivity host.
     */
    private val viewModel: AccountViewModel by lazy { ViewModelProvider(activity as AppCompatActivity).get(AccountViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.onCreated()
        setupObservers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement AccountListener leaves this null, and its callbacks are
        // skipped.
        listener = context as? AccountListener
    }

    private fun setupObservers() {
        setupObserver(
            viewModel.isLoggedInLiveData() to ::isLoggedInObserver
        )
    }

    private fun isLoggedInObserver(isLoggedIn: Boolean) {
        // Falls back to account_page when the argument is missing or of another type.
        val source = (arguments?.getSerializable("source") as? AccountCreateSource) ?: AccountCreateSource.account_page

        val fragment = when (isLoggedIn) {
            true -> MyAccountFragment()
            else -> UserAuthenticationFragment.newInstance(source)
        }

        // Replace keeps one child at a time; a repeated emission of the same value still builds a
        // new fragment.
        childFragmentManager
            .beginTransaction()
            .replace(
                R.id.containerView,
                fragment
            )
            .runOnCommit {
                // Runs once the transaction is applied, so the host is notified with the account
                // screen already in place.
                if (isLoggedIn) listener?.onShowAccount()
            }
            .commit()
    }
}
