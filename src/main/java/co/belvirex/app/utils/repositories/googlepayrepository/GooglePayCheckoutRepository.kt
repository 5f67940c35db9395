/*
 * Runs a Google Pay purchase against a Shopify checkout, keeping the state of one purchase in
 * private fields shared by the steps. The expected order is productCheckout or cartCheckout,
 * androidPayCheckout, updateCheckout with the masked wallet, requestFullWallet, then
 * completeAndroidCheckout with the full wallet. Every Shopify call goes through mutate, asks for
 * the fields of checkoutFields and is checked by orThrow, so a Shopify user error becomes a
 * UserException. Steps that need the checkout throw IllegalStateException when it was never
 * created; requestFullWallet instead does nothing.
 */
package co.belvirex.app.utils.repositories.googlepayrepository

import android.os.Bundle
import co.belvirex.app.BuildConfig
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.identity.intents.model.UserAddress
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.shopify.buy3.Storefront
import com.shopify.buy3.pay.PayCart
import com.shopify.buy3.pay.PayHelper
import com.shopify.graphql.support.ID
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The Google Pay checkout in progress: Shopify checkout, wallet client and wallets, from the masked wallet request to the completed payment. */
object GooglePayCheckoutRepository {

    /**
     * Each field is set by one step and read by later ones; nothing here resets them.
     */
    private var client: GoogleApiClient? = null
    private var checkout: Storefront.Checkout? = null
    /**
     * Built in androidPayCheckout and passed again to requestFullWallet.
     */
    private var payCart: PayCart? = null
    private var maskedWallet: MaskedWallet? = null
    /**
     * Kept so completeAndroidCheckout can use it as billing address when the full wallet has none.
     */
    private var shippingAddress: Storefront.MailingAddressInput? = null

    suspend fun productCheckout(product: CartItem): Checkout = createCheckout(listOf(product))

    suspend fun cartCheckout(): Checkout = createCheckout(CartRepository.items)

    private suspend fun createCheckout(items: List<CartItem>): Checkout {
        // One line item per cart line: its count as quantity and its variant id.
        val input = Storefront.CheckoutCreateInput()
            .setLineItems(items.map { Storefront.CheckoutLineItemInput(it.count, it.variant.id) })
        // The created checkout is stored, so later steps work on it.
        val created = mutate { it.checkoutCreate(input, ::checkoutFields) }.checkoutCreate.orThrow()
        checkout = created
        val total = created.totalPriceV2
        // Currency is the enum constant's name; the amount is converted to BigDecimal.
        return Checkout(created.id.toString(), total.amount.toBigDecimal(), total.currencyCode.name)
    }

    /**
     * Connects the client (it comes unconnected) and asks the wallet for a masked wallet (request code 500).
     */
    suspend fun androidPayCheckout(client: GoogleApiClient, checkout: Checkout) {
        this.client = client
        // The masked wallet request needs a connected client, so this waits for the connection
        // first.
        client.awaitConnected()
        val total = checkout.totalPrice ?: throw IllegalStateException("Checkout has no total")
        // The same checkout total is passed as both amounts of the PayCart.
        payCart = PayCart.of(checkout.currencyCode, total, total).also { PayHelper.requestMaskedWallet(client, it, ANDROID_PAY_PUBLIC_KEY) }
    }

    /** Sets the wallet's e-mail and shipping address on the checkout, picks its first shipping rate and returns the rates. */
    suspend fun updateCheckout(maskedWallet: MaskedWallet): List<ShippingRate> {
        this.maskedWallet = maskedWallet
        // Throws IllegalStateException when no checkout was created.
        val id = checkoutId()
        val address = maskedWallet.buyerShippingAddress.asMailingAddressInput().also { shippingAddress = it }
        // One mutation carries both the e-mail and the shipping address updates of the same
        // checkout.
        val updated = mutate {
            it.checkoutEmailUpdateV2(id, maskedWallet.email, ::checkoutFields)
                .checkoutShippingAddressUpdateV2(address, id, ::checkoutFields)
        }
        // Checked first, so an e-mail error is thrown before the shipping rates are read.
        updated.checkoutEmailUpdateV2.orThrow()
        val rates = updated.checkoutShippingAddressUpdateV2.orThrow().availableShippingRates?.shippingRates.orEmpty()
        // No rate for the address ends the step with a UserException.
        val first = rates.firstOrNull() ?: throw UserException("No shipping rate for this address")
        // The stored checkout becomes the answer of this update; completeAndroidCheckout charges
        // its totalPriceV2.
        checkout = mutate { it.checkoutShippingLineUpdate(id, first.handle, ::checkoutFields) }.checkoutShippingLineUpdate.orThrow()
        // All rates are returned, although only the first one was applied.
        return rates.map { ShippingRate(it.handle, it.title, it.priceV2.amount.toBigDecimal()) }
    }

    /**
     * Asks the wallet for the full wallet (request code 502) of the masked one.
     */
    fun requestFullWallet() {
        // Does nothing when the client or masked wallet is missing; payCart may still be null
        // here.
        safeLet(client, maskedWallet) { client, wallet -> PayHelper.requestFullWallet(client, wallet, payCart) }
    }

    /**
     * Pays the checkout total with the wallet's payment token; throws when Shopify refuses.
     */
    suspend fun completeAndroidCheckout(fullWallet: FullWallet?) {
        // Both a null wallet and a missing token end here with a UserException.
        val token = fullWallet?.paymentMethodToken?.token ?: throw UserException("No payment from Google Pay")
        val total = checkout?.totalPriceV2 ?: throw IllegalStateException("No checkout")
        // Falls back to the shipping address stored by updateCheckout.
        val billing = fullWallet.buyerBillingAddress?.asMailingAddressInput() ?: shippingAddress
        // Each call creates a new random UUID, so each attempt is sent as a separate payment.
        val payment = Storefront.TokenizedPaymentInputV3(
            Storefront.MoneyInput(total.amount.toBigDecimal(), total.currencyCode),
            UUID.randomUUID().toString(), billing, token, Storefront.PaymentTokenType.GOOGLE_PAY
        ).setTest(BuildConfig.IS_ANDROID_PAY_TEST)
        // The payment's errorMessage is requested so a refused payment can be told apart from a
        // Shopify user error.
        val payload = mutate {
            it.checkoutCompleteWithTokenizedPaymentV3(checkoutId(), payment) { p -> checkoutFields(p).payment { it.ready().errorMessage() } }
        }.checkoutCompleteWithTokenizedPaymentV3
        payload.orThrow()
        payload?.payment?.errorMessage?.let { throw UserException(it) }
    }

    private fun checkoutId(): ID = checkout?.id ?: throw IllegalStateException("No checkout")

    /**
     * Shared by every mutation, so orThrow always gets the checkout and user errors, and
     * updateCheckout gets the shipping rates.
     */
    private fun checkoutFields(payload: Storefront.CheckoutPayloadQuery) = payload
        .checkout { c ->
            c.webUrl().email().completedAt()
                .totalPriceV2 { it.amount().currencyCode() }
                .availableShippingRates { r -> r.ready().shippingRates { s -> s.handle().title().priceV2 { it.amount().currencyCode() } } }
        }
        .checkoutUserErrors { it.message().code() }

    /**
     * Builds the mutation from the given definition and runs it through ShopifyGraphClient.
     */
    private suspend fun mutate(definition: (Storefront.MutationQuery) -> Unit) =
        ShopifyGraphClient.mutate(Storefront.mutation { definition(it) })

    /**
     * Only the first user error is reported. A null payload or a missing checkout gives
     * IllegalStateException.
     */
    private fun Storefront.CheckoutPayload?.orThrow(): Storefront.Checkout {
        this?.checkoutUserErrors?.firstOrNull()?.let { throw UserException(it.message) }
        return this?.checkout ?: throw IllegalStateException("No checkout in the answer")
    }

    private fun UserAddress?.asMailingAddressInput(): Storefront.MailingAddressInput {
        // Splits at the first space only: "Ana Maria Lopez" gives "Ana" and "Maria Lopez"; "Ana"
        // gives a null last name; a null address gives "" and null.
        val names = this?.name.orEmpty().split(" ", limit = 2)
        return Storefront.MailingAddressInput().setFirstName(names.first()).setLastName(names.getOrNull(1))
            .setAddress1(this?.address1).setCity(this?.locality).setProvince(this?.administrativeArea)
            .setCountry(this?.countryCode).setZip(this?.postalCode).setPhone(this?.phoneNumber)
    }

    /**
     * Returns at once when already connected, without registering anything.
     */
    private suspend fun GoogleApiClient.awaitConnected() {
        if (isConnected) return
        suspendCancellableCoroutine<Unit> { continuation ->
            registerConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                // Unregisters itself so a later reconnection does not run this callback again.
                override fun onConnected(bundle: Bundle?) {
                    unregisterConnectionCallbacks(this)
                    // The isActive check avoids resuming a continuation that was cancelled or
                    // already resumed by the failure listener.
                    if (continuation.isActive) continuation.resume(Unit)
                }
                // A suspended connection is ignored, so the wait goes on until connect or failure.
                override fun onConnectionSuspended(cause: Int) = Unit
            })
            // A failed connection resumes with IllegalStateException carrying the result's text.
            registerConnectionFailedListener {
                if (continuation.isActive) continuation.resumeWithException(IllegalStateException(it.toString()))
            }
            // Called after both listeners are registered, so neither result can be missed.
            connect()
        }
    }

    /**
     * The merchant's Android Pay key; the stand-in wallet does not read it.
     */
    private const val ANDROID_PAY_PUBLIC_KEY = ""
}
