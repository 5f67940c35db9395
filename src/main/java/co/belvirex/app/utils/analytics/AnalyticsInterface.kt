/*
 * Declares the analytics operations the app calls, one method for each tracked action. Callers
 * depend on this contract, not on a particular tracker. Most methods log an event from app models
 * such as settings blocks, collections, Storefront products and variants, and checkouts. Others
 * set up or clear the user's identity, start integrations, subscribe to back-in-stock alerts, or
 * set context such as notification data and shop currency. Cart events take the cart repository
 * itself, so the implementation reads the cart state it needs.
 */
package co.belvirex.app.utils.analytics

import android.content.Context

import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.wishlist.Wishlist

import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType

interface AnalyticsInterface {
    /**
     * Returns a non-null String; the contract has no null case.
     */
    fun getDeviceIdFromBelvirexTracker(): String
    fun updateAppLaunchSource()
    /**
     * The only method here that takes a Context.
     */
    fun startIntegrations(context: Context)
    /**
     * Both the email and the shop-side user id are required.
     */
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String)
    fun clearUserData()
    fun logLoggedIn()
    fun logLeftMenuTapped()
    fun logLeftMenuItemClicked(settingsMenu: SettingsMenu)
    fun logStaticBlockViewed(block: SettingsBlock)
    fun logProductBlockViewed(block: SettingsBlock)
    fun logProductBlockClicked(block: SettingsBlock)
    /**
     * The product-page block events pass the block's position and type as Strings. The video and
     * web-page events below also take a URL and allow a null block type; the collection and static
     * image events do not.
     */
    fun logPdpCollectionViewed(assetLink: String, collectionId: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpCollectionClicked(assetLink: String, collectionId: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpStaticImageViewed(assetLink: String, productTitle: String, blockIndex: String, blockType: String)
    fun logPdpVideoViewed(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?)
    fun logPdpVideoClicked(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?)
    fun logPdpWebPageViewed(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?)
    fun logPdpWebPageClicked(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?)
    fun logWebPageBlockViewed(block: SettingsBlock)
    fun logWebPageBlockClicked(block: SettingsBlock)
    fun logSearchBarBlockClicked()
    /**
     * The collection id and title are required here, but optional in logFavoritedItem, where they
     * default to null.
     */
    fun logProductViewed(product: Product, collectionRawId: String, collectionTitle: String, source: ProductViewSource)
    fun logProductSelectedAfterSearch(product: Product, searchType: SearchType)
    /**
     * The result count is passed apart from the list of result strings.
     */
    fun logProductSearch(searchTerm: String, totalResults: Int, searchResultsList: List<String>)
    fun logFeaturedProductsGridProductClicked(block: SettingsBlock, product: Product)
    fun logSingleCollectionCardProductClicked(block: SettingsBlock, product: Product)
    fun logSingleCollectionCarouselProductClicked(block: SettingsBlock, product: Product)
    fun logCollectionsCarouselCollectionClicked(block: SettingsBlock, collection: BelvirexCollection)
    fun logMultipleCollectionsCirclesCollectionClicked(block: SettingsBlock, collection: BelvirexCollection)
    fun logSingleCollectionCarouselCollectionClicked(block: SettingsBlock, collection: BelvirexCollection)
    fun logCollectionViewed(collection: BelvirexCollection, collectionViewSource: CollectionViewSource)
    fun logCollectionProductClicked(product: Product, collectionRawId: String, collectionTitle: String)
    fun logBrowseOpened()
    fun logSignInSignUp()
    fun logBrowseCollectionClicked(collection: BelvirexCollection)
    fun logBrowseSubMenuCollectionOpened(submenuTitle: String)
    fun logCollectionBlockViewed(block: SettingsBlock, collection: BelvirexCollection)
    fun logCollectionBlockClicked(block: SettingsBlock, collection: BelvirexCollection)
    /**
     * Takes only a variant id, so the implementation must find the subscriber on its own.
     */
    fun subscribeToBackInStock(variantId: String)
    /**
     * The trailing collection parameters default to null, so callers outside a collection can
     * leave them out.
     */
    fun logFavoritedItem(product: Product, variant: ProductVariant, wishlistAddType: WishlistAddType, wishlistType: WishlistType, wishlist: Wishlist, collectionRawId: String? = null, collectionTitle: String? = null)
    fun logFavoritedLocation(newStore: String, oldStore: String)
    fun logCartOpened()
    fun logCartClosed(cartRepository: CartRepositoryInterface)
    fun logAddedToCart(product: Product, variant: ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartRepository: CartRepositoryInterface)
    fun logIncreasedCartItemQuantity(product: Product, variant: ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartRepository: CartRepositoryInterface)
    /**
     * The removed quantity is passed directly. The add and increase events carry their details in
     * CartAnalyticsParams instead.
     */
    fun logProductRemoved(product: Product, variant: ProductVariant, cartRepository: CartRepositoryInterface, quantity: Int)
    fun logDiscountApplied(cartRepository: CartRepositoryInterface, code: String)
    /**
     * There are two ways to report checkout creation: from the cart and checkout repositories
     * here, or from a Checkout value and its CheckoutType in the V2 form below.
     */
    fun logCheckoutCreated(cartRepository: CartRepositoryInterface, checkoutRepository: CheckoutRepositoryInterface)
    fun logCheckoutCreatedV2(checkout: Checkout, checkoutType: CheckoutType)
    /**
     * The cart repository may be null here and in logGooglePayCartCheckoutSuccess, unlike in the
     * other cart events that take one.
     */
    fun logPurchaseCompleted(checkout: Checkout, cartRepository: CartRepositoryInterface?, transactionId: String)
    /**
     * The single-product path takes one CartItem in place of a cart repository.
     */
    fun logGooglePayProductCheckoutSuccess(checkout: Checkout, cartItem: CartItem, transactionId: String)
    fun logGooglePayCartCheckoutSuccess(checkout: Checkout, cartRepository: CartRepositoryInterface?, transactionId: String)
    fun logFirstPurchase(checkout: Checkout)
    fun logAddedShippingInfo(address: String)
    fun logAddedPaymentInfo()
    fun logLoggedOut()
    fun logCreateAccount(product: Storefront.Product, accountCreateSource: AccountCreateSource)
    fun logUserEnteredEmailAddress(email: String)
    /**
     * Both arguments may be null.
     */
    fun setNotificationData(id: String?, notificationType: NotificationType?)
    fun setShopCurrency(currencyCode: String?)
}
