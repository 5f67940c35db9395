/*
 * Drives the Google Pay button on the cart screen under Robolectric and checks three outcomes.
 * With no wallets set, an error alert appears and no review screen starts. With both wallets set,
 * review is started and confirmed, and a confirmation screen follows carrying the wallet's email.
 * With a masked wallet but no full wallet, the flow passes review and ends in an alert with no
 * spinner left. setUp puts one product with quantity 2 into CartRepository before the cart
 * activity is built, and reviewAndConfirm is the middle step shared by the last two tests.
 */
package co.belvirex.app.accountcart

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.cart.modules.CartActivity
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.order.modules.confirmation.ConfirmationActivity
import co.belvirex.app.order.modules.revieworder.ReviewOrderActivity
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.stubs.gms.PlayServicesStandIn
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.google.android.gms.wallet.PaymentMethodToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GooglePayTest {

    private lateinit var cart: CartActivity
    private val address = UserAddress("Ada Lovelace", "1 Main St", "Springfield", "IL", "US", "62701", "555-0100")

    @Before
    fun setUp() {
        freshStart()
        // runBlocking is needed because findProductById is a suspend call and the product must
        // exist before it is added. The first variant edge is the one put in the cart.
        val product = runBlocking { ShopifyProductsDataSource.findProductById("gid://shopify/Product/1001") }
        CartRepository.add(CartItem(product, product.variants.edges[0].node, 2, emptyMap(), null, null, null))
        // Built only after the cart item is added, so the activity starts with a non-empty cart.
        cart = Robolectric.buildActivity(CartActivity::class.java).setup().get()
    }

    private fun pay() = cart.findViewById<TextView>(R.id.googlePayButton).performClick()

    /**
     * A showing dialog counts as the spinner when it has no android.R.id.message view. This relies
     * on alerts having that view and the progress dialog lacking it.
     */
    private fun spinnerShowing() = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView?>(android.R.id.message) == null }

    /**
     * Returns the most recent showing dialog that has a message view, or null while none is up.
     * Callers poll it through waitFor.
     */
    private fun alert(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView?>(android.R.id.message) != null }

    /**
     * Waits for the cart to start review for a result, then checks request code 43 and the two
     * shipping rates in order. It confirms the order on a real ReviewOrderActivity built from that
     * same intent and hands RESULT_OK back to the cart as if review had returned.
     */
    private fun reviewAndConfirm(): Intent {
        waitFor { shadowOf(cart).peekNextStartedActivityForResult() != null }
        val review = shadowOf(cart).nextStartedActivityForResult
        // Also pops the same start from the plain started-activity queue, so a later
        // peekNextStartedActivity sees only what the cart starts after review.
        shadowOf(cart).nextStartedActivity
        assertEquals(43, review.requestCode)
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val rates = review.intent.getSerializableExtra("shipping_rates") as Array<ShippingRate>
        assertEquals(listOf("Standard", "Express"), rates.map { it.title })
        val screen = Robolectric.buildActivity(ReviewOrderActivity::class.java, review.intent).setup().get()
        screen.findViewById<TextView>(R.id.confirmOrderButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Delivers the result the cart would receive from the review screen; what each test checks
        // afterwards comes after this point.
        shadowOf(cart).receiveResult(review.intent, Activity.RESULT_OK, null)
        return review.intent
    }

    @Test
    fun unpaidDeviceShowsGooglePayError() {
        pay()
        waitFor { alert() != null }
        // The alert must show the checkout_failed_to_process_payment text, and no review screen
        // may have been started for a result.
        assertEquals(cart.getString(R.string.checkout_failed_to_process_payment), alert()!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(shadowOf(cart).peekNextStartedActivityForResult())
    }

    @Test
    fun testWalletReviewsThenConfirmsWithEmail() {
        PlayServicesStandIn.setWallets(MaskedWallet("g-1", "ada@example.com", address), FullWallet("ada@example.com", address, PaymentMethodToken("tok_visa")))
        pay()
        reviewAndConfirm()
        waitFor { shadowOf(cart).peekNextStartedActivity() != null }
        val confirmation = shadowOf(cart).nextStartedActivity
        assertEquals(ConfirmationActivity::class.java.name, confirmation.component!!.className)
        assertEquals("ada@example.com", confirmation.getStringExtra("email"))
        val screen = Robolectric.buildActivity(ConfirmationActivity::class.java, confirmation).setup().get()
        assertEquals(screen.getString(R.string.order_confirmation, "ada@example.com"), screen.findViewById<TextView>(R.id.confirmationText).text.toString())
        assertFalse(spinnerShowing())
    }

    @Test
    fun refusedFullWalletShowsErrorWithoutSpinner() {
        // The full wallet is null, so the flow still gets through review but must end in an alert.
        // Any spinner shown while paying must be gone by then.
        PlayServicesStandIn.setWallets(MaskedWallet("g-1", "ada@example.com", address), null)
        pay()
        reviewAndConfirm()
        waitFor { alert() != null }
        assertFalse(spinnerShowing())
    }
}
