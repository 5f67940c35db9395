/*
 * Collects an e-mail and password, hands them to the activity-scoped AccountViewModel, and shows
 * its sign-in errors under the form.
 */
package co.belvirex.app.account.modules.userauthentication

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.account.modules.AccountViewModel
import co.belvirex.app.utils.extensions.setVisible
import com.belvirex.tracker.events.AccountCreateSource

/**
 * Sign-in with the Shopify customer's e-mail and password.
 */
class UserAuthenticationFragment : Fragment(R.layout.fragment_user_authentication) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        val error = view.findViewById<TextView>(R.id.signInError)
        // Bound to viewLifecycleOwner, so the observer goes away with the view, and each failure
        // is shown once.
        viewModel.errorSingleEvent.observe(viewLifecycleOwner) {
            error.text = it
            error.setVisible(true)
        }
        view.findViewById<View>(R.id.signInButton).setOnClickListener {
            // Hides the previous error before each attempt; a new failure shows it again.
            error.setVisible(false)
            viewModel.onLoginClicked(
                view.findViewById<EditText>(R.id.emailInput).text.toString().trim(),
                view.findViewById<EditText>(R.id.passwordInput).text.toString()
            )
        }
    }

    companion object {
        fun newInstance(source: AccountCreateSource) =
            UserAuthenticationFragment().apply { arguments = bundleOf("source" to source) }
    }
}
