package co.belvirex.app.subscriptions

import android.os.Parcel
import android.widget.FrameLayout
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductViewModel
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.SubscriptionOptionsAdapter
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RechargeProductsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds a minimal cart line for product 1001 with one variant priced 20.0 USD and quantity 1;
     * every price text asserted below is derived from that 20.0.
     */
    private fun cartItem(product: SubscriptionProduct) = CartItem(
        Storefront.Product(JsonParser.parseString("""{"id": "gid://shopify/Product/1001"}""").asJsonObject),
        Storefront.ProductVariant(JsonParser.parseString("""{"id": "gid://shopify/ProductVariant/1", "priceV2": {"amount": "20.0", "currencyCode": "USD"}}""").asJsonObject),
        1, emptyMap(), product, null, null)

    /**
     * Inflates the row for one position with no recycled view and returns the frequency,
     * subscription and price texts, in that order.
     */
    private fun texts(options: List<SubscriptionOption>, position: Int): List<String> =
        SubscriptionOptionsAdapter(context, options).getView(position, null, FrameLayout(context)).let { row ->
            listOf(R.id.frequencyText, R.id.subscriptionView, R.id.price).map { row.findViewById<TextView>(it).text.toString() }
        }

    @Test
    fun rechargeProductsParseFromTheParseFunction() {
        setUpRecharge()
        // single() throws unless the loaded configuration has exactly one integration, which is
        // what setUpRecharge supplies.
        val integration = BelvirexConfiguration.getSettings()!!.getIntegrations(Gson())!!.single() as RechargeIntegration
        assertTrue(RechargeDataSource.isEnabled)
        assertEquals(RechargeIntegration.CheckoutPlatform.SHOPIFY, integration.rechargePlatform)

        // runBlocking on Dispatchers.IO keeps the network call off the test thread and blocks
        // until the list arrives.
        val products = runBlocking(Dispatchers.IO) { RechargeDataSource.fetchSubscriptionProducts(AppSwitchRepository.currentAppId) }
        val shirt = products.first { it.id == "1001" }
        assertEquals(RechargeDiscountType.PERCENTAGE, shirt.discountType)
        assertEquals(10.0, shirt.discountAmount)
        assertEquals(RechargeOrderIntervalUnit.WEEK, shirt.orderIntervalUnit)
        assertEquals(RechargePurchaseOption.SUBSCRIPTION_AND_ONETIME, shirt.purchaseOption)
        assertEquals(listOf(1, 2, 4), shirt.intervalFrequencyOptions)
        // Both the order and charge frequency are 2, one of the offered options 1, 2 and 4.
        assertEquals(listOf(2, 2), listOf(shirt.orderIntervalFrequency, shirt.chargeIntervalFrequency))
        assertEquals("https://cdn.example.com/linen-shirt.jpg", shirt.image?.original)
        // A default that has no value is kept as a pair with null instead of being dropped.
        assertEquals(listOf("order_day_of_month" to null, "cutoff_day_of_week" to 1), shirt.subscriptionDefaults)
        // setDataPosition(0) rewinds after writing. Without it, createFromParcel would read from
        // the end of the data.
        val parcel = Parcel.obtain().apply { shirt.writeToParcel(this, 0); setDataPosition(0) }
        // The product is compared through SubscriptionProduct's equals, so this holds only if
        // every field it compares survives the parcel.
        assertEquals(shirt, SubscriptionProduct.createFromParcel(parcel))

        val tote = products.first { it.id == "1004" }
        assertEquals(RechargeDiscountType.FIXED_AMOUNT, tote.discountType)
        assertEquals(listOf("order_day_of_month" to 15), tote.subscriptionDefaults)
        // Tote 1004 gives two options, both SUBSCRIPTION and no ONE_TIME entry.
        assertEquals(listOf(PurchaseType.SUBSCRIPTION, PurchaseType.SUBSCRIPTION), tote.getSubscriptionOptions(cartItem(tote)).map { it.purchaseType })
    }

    @Test
    fun quickAddKeepsASubscriptionOnlyProductAsASubscription() {
        setUpRecharge()
        // The cart is emptied first so that single() below sees only the item this test adds.
        CartRepository.clear()
        val tote = runBlocking(Dispatchers.IO) {
            // Both calls run in one blocking IO block, with the repository's init finishing before
            // the product lookup starts.
            SubscriptionProductsRepository.init()
            ShopifyProductsDataSource.findProductById("gid://shopify/Product/1004")
        }
        // addToCart reports success with true; the cart line it creates is inspected next.
        assertTrue(BaseQuickOpenProductViewModel().apply { setProduct(tote) }.addToCart())
        val subscription = CartRepository.items.single().subscriptionProduct!!
        assertEquals(PurchaseType.SUBSCRIPTION to 1, subscription.selectedPurchaseType to subscription.selectedIntervalFrequency)
    }

    @Test
    fun purchaseOptionsAndTheirTexts() {
        val shirt = SubscriptionProduct(id = "1001", purchaseOption = RechargePurchaseOption.SUBSCRIPTION_AND_ONETIME,
            orderIntervalUnit = RechargeOrderIntervalUnit.WEEK, intervalFrequencyOptions = listOf(1, 2),
            discountType = RechargeDiscountType.PERCENTAGE, discountAmount = 10.0)
        val options = shirt.getSubscriptionOptions(cartItem(shirt))
        // One ONE_TIME entry comes first, then one SUBSCRIPTION per interval frequency: 1 + 2 = 3
        // options.
        assertEquals(listOf(PurchaseType.ONE_TIME, PurchaseType.SUBSCRIPTION, PurchaseType.SUBSCRIPTION), options.map { it.purchaseType })
        assertEquals("One-time purchase", texts(options, 0)[0])
        assertEquals("$20.00", texts(options, 0)[2])
        // Position 2 is frequency 2, so "weeks" is plural. The price 20.00 less 10 % gives 18.00,
        // shown before the undiscounted 20.00.
        assertEquals(listOf("Subscribe every 2 weeks", "Save 10%", "$18.00 $20.00"), texts(options, 2))
        // Frequency 1 gives the singular "week".
        assertEquals("Subscribe every 1 week", texts(options, 1)[0])
        // The drop-down row shows the same frequency text as the collapsed row.
        val dropDownRow = SubscriptionOptionsAdapter(context, options).getDropDownView(1, null, FrameLayout(context))
        assertEquals("Subscribe every 1 week", dropDownRow.findViewById<TextView>(R.id.frequencyText).text.toString())

        // An option built with only a price text and no discount shows "Save 0%"; frequency 3 with
        // MONTH gives "3 months".
        val noDiscount = listOf(SubscriptionOption(PurchaseType.SUBSCRIPTION, "$20.00", selectedIntervalUnit = RechargeOrderIntervalUnit.MONTH, selectedIntervalFrequency = 3))
        assertEquals(listOf("Subscribe every 3 months", "Save 0%"), texts(noDiscount, 0).take(2))
    }
}
