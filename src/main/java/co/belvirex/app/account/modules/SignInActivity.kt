/*
 * Hosts AccountFragment in a bare FrameLayout with the Smart Lock observers attached. It closes
 * with RESULT_OK once the account listener reports that the account should be shown.
 */
package co.belvirex.app.account.modules

import android.os.Bundle
import android.widget.FrameLayout
import co.belvirex.app.R
import co.belvirex.app.account.utils.smartlock.SmartLockActivity
import co.belvirex.app.utils.listeners.AccountListener

/**
 * Sign-in screen: the account screen with Smart Lock; finishes with RESULT_OK once signed in.
 */
class SignInActivity : SmartLockActivity(), AccountListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.signInContainer })
        registerSmartLockObservers()
        // Only on first creation: after recreation the fragment manager restores AccountFragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.signInContainer, AccountFragment()).commit()
        }
    }

    override fun onShowAccount() {
        setResult(RESULT_OK)
        finish()
    }
}
