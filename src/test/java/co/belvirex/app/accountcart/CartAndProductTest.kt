/*
 * Robolectric tests of cart rows, cart persistence, the cart's favourites and free gift, the
 * option pills and the product details screen, each starting from freshStart. Cart rows are built
 * directly, with a listener that forwards to CartRepository as the cart screen does. Screens are
 * built with Robolectric, and their asynchronous loads are awaited with waitFor. Products come
 * either from product() or from the server's catalogue through ShopifyProductsDataSource and
 * ProductDetailsActivity.
 */
package co.belvirex.app.accountcart

import android.graphics.drawable.RippleDrawable
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.account.utils.repositories.CustomerRepository
import co.belvirex.app.cart.modules.CartActivity
import co.belvirex.app.cart.modules.CartAdapter
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ShopifyCustomer
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolder
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.cart.PersistableCartItem
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.productdetails.modules.ProductDetailsActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.commonui.customsviews.FavoriteButton
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewholders.InlineSelectorPillViewHolder
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import com.bumptech.glide.Glide
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CartAndProductTest {

    /**
     * Getters, so each use reads the current application and each parent is a new FrameLayout.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val parent get() = FrameLayout(context)

    @Before
    fun setUp() = freshStart()

    /**
     * A cart line of the sample product's first variant, size S, with count units and no other
     * data.
     */
    private fun line(count: Int) = product().let { CartItem(it, it.variants.edges[0].node, count, emptyMap(), null, null, null) }

    /** A cart row wired to the cart, as the cart screen does. */
    private fun row(item: CartItem) = ProductVariantViewHolder(Glide.with(context), parent, object : ItemCountListener {
        // Forwards the row's buttons to the repository, so a row changes the real cart.
        override fun increaseItemCount(cartItem: CartItem) { CartRepository.increase(cartItem) }
        override fun decreaseItemCount(cartItem: CartItem) { CartRepository.decrease(cartItem) }
    }).also { it.setupView(item) }

    /**
     * Zero when the cart is empty; singleOrNull also gives zero if there were more than one line.
     */
    private fun count() = CartRepository.items.singleOrNull()?.count ?: 0

    @Test
    fun plusAndMinusChangeTheCartAfterTheRipple() {
        CartRepository.add(line(1))
        // A row shows the count from when it was built, so later steps build fresh rows from the
        // current item.
        val plus = row(CartRepository.items[0]).itemView.findViewById<View>(R.id.addItemCount)
        plus.performClick()
        // The count is still 1 right after the click, because the change waits for the ripple.
        assertEquals(1, count())
        // waitFor advances the looper clock, so the delayed change runs.
        waitFor { count() == 2 }
        row(CartRepository.items[0]).itemView.findViewById<View>(R.id.decreaseItemCount).performClick()
        waitFor { count() == 1 }
        // Decreasing from 1 removes the line rather than leaving a zero count.
        row(CartRepository.items[0]).itemView.findViewById<View>(R.id.decreaseItemCount).performClick()
        waitFor { CartRepository.items.isEmpty() }
    }

    @Test
    fun doseOfColorsCapsALineAtTwo() {
        // Loads a configuration copied from the current app with only the store name changed.
        BelvirexConfiguration.load(BelvirexConfiguration.getApp()!!.copy(shopifyStore = "doseofcolors"))
        CartRepository.add(line(1))
        val plus = row(CartRepository.items[0]).itemView.findViewById<View>(R.id.addItemCount)
        plus.performClick()
        // The plus button is disabled on the click that reaches the cap of two, before the count
        // itself changes, and is dimmed to 0.3 alpha.
        assertFalse(plus.isEnabled)
        assertEquals(0.3f, plus.alpha)
        waitFor { count() == 2 }
        // Adding three more of the same variant still leaves one line of 2, so the cap also holds
        // for add.
        CartRepository.add(line(3))
        assertEquals(2, count())
        assertFalse(row(CartRepository.items[0]).itemView.findViewById<View>(R.id.addItemCount).isEnabled)
    }

    @Test
    fun theSavedCartComesBackAtTheNextStart() = runBlocking {
        // Uses a product from the server's catalogue rather than product().
        val shirt = ShopifyProductsDataSource.findProductById("gid://shopify/Product/1001")
        CartRepository.add(CartItem(shirt, shirt.variants.edges[0].node, 2, emptyMap(), null, null, null))
        // The saved JSON is read before clear and written back after it, so restore starts from
        // exactly what add stored and from an empty in-memory cart.
        val preferences = context.getSharedPreferences("belvirex_cart", 0)
        val saved = preferences.getString("cart_items", null)
        CartRepository.clear()
        preferences.edit().putString("cart_items", saved).commit()
        CartRepository.restore()
        // Compares the whole list of variant id and count pairs, so the number of lines is checked
        // too.
        assertEquals(listOf("gid://shopify/ProductVariant/3001" to 2), CartRepository.items.map { it.variant.id.toString() to it.count })
    }

    @Test
    fun theCartOffersFavouritesAndAGiftOnceItsThresholdIsReached() {
        // Enables the wishlist integration and sets one free gift, product 1003, unlocked at a
        // threshold of 50.
        freshStart("""{"integrations": [{"type": "wishlist", "enabled": true}],
            "freeGifts": [{"productId": "1003", "imageSrc": "https://cdn.example/hat.jpg", "description": "A free hat", "threshold": 50}]}""")
        // A signed-in customer with a token far from expiry, whose favourites the cart can load.
        UserRepository.user = ShopifyCustomer("7002", "grace@example.com")
        PreferencesHelper.instance.userToken = UserToken("t", "2099-01-01T00:00:00Z")
        val activity = Robolectric.buildActivity(CartActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.cartRecyclerView).adapter as CartAdapter
        // Two items at first: one favourite offered for the cart, then the locked gift.
        waitFor { adapter.items.size == 2 }
        val favourite = adapter.items[0] as AddFavoriteToCartViewItem
        assertEquals("Linen Shirt" to "gid://shopify/ProductVariant/3001", favourite.productWithVariantId.let { it.product.title to it.variantId })
        assertTrue((adapter.items[1] as GiftProductItem).locked)
        // Adds the favourite, then one increase makes two of it, and the test waits for that to
        // unlock the gift.
        activity.onItemClicked(favourite)
        CartRepository.increase(CartRepository.items.single())
        // The gift is now last, and the favourite has moved to index 1 and shows as checked.
        waitFor { (adapter.items.last() as GiftProductItem).locked == false }
        assertTrue((adapter.items[1] as AddFavoriteToCartViewItem).isChecked)
        // measure(0, 0) passes unspecified specs, and layout gives the RecyclerView children to
        // click. Child 2 is the unlocked gift row here.
        activity.findViewById<RecyclerView>(R.id.cartRecyclerView).apply { measure(0, 0); layout(0, 0, 1080, 5000) }.getChildAt(2).performClick()
        waitFor { CartRepository.items.any { it.isFreeGift } }
        assertEquals("Straw Hat", CartRepository.items.single { it.freeGiftType == FreeGiftType.THRESHOLD }.product.title)
        assertEquals("$90.00", activity.findViewById<TextView>(R.id.cartTotal).text.toString())
    }

    @Test
    fun persistableCartItemKeepsItsSubscription() {
        // A subscription with interval frequency 2 has to survive JSON, a Parcel and conversion
        // back to a cart item, and still show on the row.
        val subscription = SubscriptionProduct(id = "1", selectedPurchaseType = PurchaseType.SUBSCRIPTION, selectedIntervalFrequency = 2)
        CartRepository.add(line(2).copy(subscriptionProduct = subscription))
        // A round trip through the same JSON the repository stores, keeping the single line.
        val saved = CartRepository.fromJson(CartRepository.toJson(CartRepository.persistableItems())).single()
        assertEquals(subscription, saved.subscriptionProduct)
        // setDataPosition(0) rewinds the parcel so CREATOR reads from the start rather than after
        // the written data.
        val parcel = Parcel.obtain().apply { saved.writeToParcel(this, 0); setDataPosition(0) }
        val restored = PersistableCartItem.CREATOR.createFromParcel(parcel)
        assertEquals(saved, restored)
        // asCartItem takes the product and variant back in, while the subscription comes from the
        // saved item.
        assertEquals(subscription, restored.asCartItem(product(), product().variants.edges[0].node).subscriptionProduct)
        assertEquals("Subscription", row(CartRepository.items.single()).itemView.findViewById<TextView>(R.id.subscriptionView).text.toString())
    }

    @Test
    fun pillsShowSelectedAndSoldOutAndReportClicks() {
        val clicks = mutableListOf<String>()
        val listener = object : InlineSelectorPillListener {
            override fun onInlineSelectorPillClicked(name: String, position: Int) { clicks += name }
        }
        // One pill is selected and available with a set selected colour; the other is unselected
        // and sold out.
        val selected = InlineSelectorPillViewHolder(parent, listener).apply { bind(InlineSelectorPillViewItem("S", true, true, selectedColor = 0xFF000000.toInt())) }
        val soldOut = InlineSelectorPillViewHolder(parent, listener).apply { bind(InlineSelectorPillViewItem("M", false, false)) }
        assertTrue(selected.itemView.findViewById<View>(R.id.backgroundView).isSelected)
        assertEquals(View.GONE, selected.itemView.findViewById<View>(R.id.unavailableOptionView).visibility)
        assertEquals(View.VISIBLE, soldOut.itemView.findViewById<View>(R.id.unavailableOptionView).visibility)
        // The sold-out state is also spoken through the content description.
        assertEquals("M, sold out", soldOut.itemView.findViewById<TextView>(R.id.pillTextView).contentDescription)
        // A sold-out pill still reports its click, while the selected pill is not clickable at
        // all.
        soldOut.itemView.findViewById<View>(R.id.backgroundView).performClick()
        assertEquals(listOf("M"), clicks)
        assertFalse(selected.itemView.findViewById<View>(R.id.backgroundView).isClickable)
    }

    @Test
    fun productDetailsPillsFollowTheCatalogueAndAddToCart() {
        // Catalogue product 1001, passed as a full global id.
        val intent = ProductDetailsActivity.newIntent(context, "gid://shopify/Product/1001")
        val activity = Robolectric.buildActivity(ProductDetailsActivity::class.java, intent).setup().get()
        val options = activity.findViewById<LinearLayout>(R.id.optionsContainer)
        // Waits for four children; the pill list at index 1 holds the sizes.
        waitFor { options.childCount == 4 }
        val sizes = (options.getChildAt(1) as RecyclerView).adapter as co.belvirex.commonui.adapters.InlineSelectorPillAdapter
        // Two sizes: the first selected and available, the second neither.
        assertEquals(listOf(true to true, false to false), sizes.items.map { it.isSelected to it.isAvailable })
        val pills = (options.getChildAt(1) as RecyclerView).let { r -> (0..1).map { r.getChildAt(it) } }
        // Only the available pill's background is a ripple. current is the drawable the background
        // shows right now.
        assertEquals(listOf(true, false), pills.map { it.findViewById<View>(R.id.backgroundView).background.current is RippleDrawable })
        // A width above zero means the sold-out mark was laid out, not only made visible.
        assertTrue(pills[1].findViewById<View>(R.id.unavailableOptionView).width > 0)
        assertEquals("1 / 1", activity.findViewById<TextView>(R.id.imageIndicator).text.toString())
        activity.findViewById<View>(R.id.addToCartButton).performClick()
        // Add to cart uses the variant of the preselected first size.
        assertEquals("gid://shopify/ProductVariant/3001", CartRepository.items.single().variant.id.toString())
    }

    @Test
    fun productDetailsHeartAsksToSignInThenAddsAndRemovesTheProduct() {
        // The wishlist is enabled, but nobody is signed in yet.
        freshStart("""{"integrations":[{"type":"wishlist","enabled":true}]}""")
        // Passes the raw id, where the previous test passes the full global id.
        val controller = Robolectric.buildActivity(ProductDetailsActivity::class.java, ProductDetailsActivity.newIntent(context, "1001")).setup()
        val heart = controller.get().findViewById<FavoriteButton>(R.id.favoriteButton)
        waitFor { heart.isShown }
        // A tap while signed out leaves the heart unchecked and opens a dialog asking for an
        // account.
        heart.performClick()
        assertFalse(heart.isChecked)
        assertEquals("Create a Belvirex account to save your favorites", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        // grace's lists, loaded while she was signed in, do not answer for ada
        runBlocking { CustomerRepository.signIn("grace@example.com", "hopper22"); WishlistRepository.initializeWishlistCache() }
        // The lookup just below runs right after the switch, before anything reloads the cache for
        // ada.
        runBlocking { CustomerRepository.signIn("ada@example.com", "lovelace1") }
        assertTrue(WishlistRepository.getWishlistsForProduct("1001").isEmpty())
        // Takes the activity through stop and restart, then waits until the repository holds a
        // single list.
        controller.pause().stop().restart().start().resume()
        waitFor { WishlistRepository.wishlists.map { it.listId } == listOf("wlFavs7001") }
        // With a list loaded, one tap adds the product to it and checks the heart, and a second
        // tap removes it and unchecks the heart.
        heart.performClick()
        waitFor { WishlistRepository.getWishlistsForProduct("1001").map { it.listId } == listOf("wlFavs7001") && heart.isChecked }
        heart.performClick()
        waitFor { WishlistRepository.getWishlistsForProduct("1001").isEmpty() && !heart.isChecked }
    }
}
