/*
 * Builds analytics events and hands them to a list of managers. Each log method turns its
 * arguments into named pairs through small helpers for blocks, products, variants, collections,
 * the cart and PDP assets, then calls track. track adds the currency and sends the same map to
 * every manager in list order. The notification launch data, the shop currency and the device id
 * live in the companion, so they are shared by every instance newInstance creates. A value stored
 * through one helper is therefore seen by the next one.
 */
package co.belvirex.app.utils.analytics

import android.content.Context
import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.enums.AnalyticsEvents.*
import co.belvirex.app.analytics.managers.AnalyticsManagerFactory
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.models.CartAnalyticsParams
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.Checkout
import co.belvirex.app.models.checkout.CheckoutType
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.SettingsMenu
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.cart.CartRepositoryInterface
import co.belvirex.app.utils.repositories.checkout.CheckoutRepositoryInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.wishlist.Wishlist
import com.belvirex.tracker.events.AccountCreateSource
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.NotificationType
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType
import com.belvirex.tracker.events.WishlistAddType
import com.belvirex.tracker.events.WishlistType
import com.google.gson.Gson
import com.shopify.buy3.Storefront.Product
import com.shopify.buy3.Storefront.ProductVariant
import java.util.UUID

/**
 * Analytics facade: turns each logged event into its AnalyticsEvents entry with its parameters
 * (plus the shop currency once set) and hands it to every manager.
 */
class AnalyticsHelper(private val managers: List<AnalyticsManagerInterface>) : AnalyticsInterface {

    /**
     * Pairs are merged in order, so a repeated key keeps its last value. The currency pair is
     * added last, so it overrides any currency passed in. Before setShopCurrency runs, currency is
     * still present with a null value. With an empty managers list nothing is sent. Example: after
     * setShopCurrency("EUR"), track(LOGGED_IN) sends the single pair currency=EUR.
     */
    private fun track(event: AnalyticsEvents, vararg parameters: Pair<String, Any?>) {
        val all = mapOf(*parameters) + (CURRENCY to shopCurrency)
        managers.forEach { it.trackEvent(event, all) }
    }

    /**
     * Returned as an array so that callers spread it with * next to their own pairs.
     */
    private fun blockParams(block: SettingsBlock) = arrayOf(
        "block_id" to block.id, "block_type" to block.type, "block_title" to block.title, "block_index" to block.index
    )

    /**
     * The id goes out as its string form, or null when the product has no id.
     */
    private fun productParams(product: Product) = arrayOf(PRODUCT_ID to product.id?.toString(), "product_title" to product.title)

    /**
     * Same shape as the product pairs: the variant id as a string, or null, plus the title.
     */
    private fun variantParams(variant: ProductVariant) = arrayOf("variant_id" to variant.id?.toString(), "variant_title" to variant.title)

    private fun collectionParams(collection: BelvirexCollection) = arrayOf(COLLECTION_ID to collection.id, COLLECTION_TITLE to collection.title)

    /**
     * Returns a single pair, so callers pass it without *. It reads the item count at the moment
     * of logging. The value is null when no repository is given or the live data holds no value
     * yet.
     */
    private fun cartParams(cartRepository: CartRepositoryInterface?) = "cart_count" to cartRepository?.itemsCountLiveData?.value

    /**
     * blockType may be null here because the video and web-page events take a nullable block type.
     */
    private fun pdpParams(assetLink: String, productTitle: String, blockIndex: String, blockType: String?) = arrayOf(
        "asset_link" to assetLink, "product_title" to productTitle, "block_index" to blockIndex, "block_type" to blockType
    )

    /** A random id kept for the life of the process (the Belvirex tracker, which keeps one per install, is not part of this build). */
    override fun getDeviceIdFromBelvirexTracker(): String = deviceId

    /**
     * Reports the launch, from a notification when notification data was set, and clears that data.
     */
    override fun updateAppLaunchSource() {
        // Example: after setNotificationData("n7", type), the event carries notification, n7 and
        // the type's name. Without stored data it carries direct with a null id and type. Only the
        // id decides the source, so a type set with a null id still reports direct.
        track(APP_LAUNCHED, "launch_source" to if (notificationId != null) "notification" else "direct",
            "notification_id" to notificationId, "notification_type" to notificationType?.name)
        // Clearing here means a later launch is not counted against the same notification unless
        // setNotificationData runs again.
        notificationId = null
        notificationType = null
    }

    /**
     * Managers are built from the settings by newInstance; there is nothing more to start.
     */
    override fun startIntegrations(context: Context) = Unit

    /**
     * These calls go straight to the managers rather than through track, so no currency is
     * attached.
     */
    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) =
        managers.forEach { it.setupLoggedInUser(userEmail, shopifyUserId) }

    override fun clearUserData() = managers.forEach { it.clearUserData() }

    override fun logLoggedIn() = track(LOGGED_IN)
    override fun logLeftMenuTapped() = track(LEFT_MENU_TAPPED)
    /**
     * Only the menu title is sent, not the menu item's other fields.
     */
    override fun logLeftMenuItemClicked(settingsMenu: SettingsMenu) = track(LEFT_MENU_ITEM_CLICKED, "menu_title" to settingsMenu.title)
    override fun logStaticBlockViewed(block: SettingsBlock) = track(STATIC_BLOCK_VIEWED, *blockParams(block))
    override fun logProductBlockViewed(block: SettingsBlock) = track(PRODUCT_BLOCK_VIEWED, *blockParams(block))
    override fun logProductBlockClicked(block: SettingsBlock) = track(PRODUCT_BLOCK_CLICKED, *blockParams(block))

    /**
     * Collection PDP events add collection_id to the shared PDP pairs. Video and web-page events
     * add url instead.
     */
    override fun logPdpCollectionViewed(assetLink: String, collectionId: String, productTitle: String, blockIndex: String, blockType: String) =
        track(PDP_COLLECTION_VIEWED, COLLECTION_ID to collectionId, *pdpParams(assetLink, productTitle, blockIndex, blockType))
    override fun logPdpCollectionClicked(assetLink: String, collectionId: String, productTitle: String, blockIndex: String, blockType: String) =
        track(PDP_COLLECTION_CLICKED, COLLECTION_ID to collectionId, *pdpParams(assetLink, productTitle, blockIndex, blockType))
    override fun logPdpStaticImageViewed(assetLink: String, productTitle: String, blockIndex: String, blockType: String) =
        track(PDP_STATIC_IMAGE_VIEWED, *pdpParams(assetLink, productTitle, blockIndex, blockType))
    override fun logPdpVideoViewed(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?) =
        track(PDP_VIDEO_VIEWED, URL to url, *pdpParams(assetLink, productTitle, blockIndex, blockType))
    override fun logPdpVideoClicked(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?) =
        track(PDP_VIDEO_CLICKED, URL to url, *pdpParams(assetLink, productTitle, blockIndex, blockType))
    override fun logPdpWebPageViewed(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?) =
        track(PDP_WEB_PAGE_VIEWED, URL to url, *pdpParams(assetLink, productTitle, blockIndex, blockType))
    override fun logPdpWebPageClicked(assetLink: String, url: String, productTitle: String, blockIndex: String, blockType: String?) =
        track(PDP_WEB_PAGE_CLICKED, URL to url, *pdpParams(assetLink, productTitle, blockIndex, blockType))

    /**
     * The block's destination is reported under the same url key that the PDP video and web-page
     * events use.
     */
    override fun logWebPageBlockViewed(block: SettingsBlock) = track(WEB_PAGE_BLOCK_VIEWED, URL to block.destination, *blockParams(block))
    override fun logWebPageBlockClicked(block: SettingsBlock) = track(WEB_PAGE_BLOCK_CLICKED, URL to block.destination, *blockParams(block))
    override fun logSearchBarBlockClicked() = track(SEARCH_BAR_BLOCK_CLICKED)

    /**
     * The collection id and title are taken as separate strings here, not from a collection
     * object. The source goes out as its enum constant name.
     */
    override fun logProductViewed(product: Product, collectionRawId: String, collectionTitle: String, source: ProductViewSource) =
        track(PRODUCT_VIEWED, *productParams(product), COLLECTION_ID to collectionRawId, COLLECTION_TITLE to collectionTitle, SOURCE to source.name)
    override fun logProductSelectedAfterSearch(product: Product, searchType: SearchType) =
        track(PRODUCT_SELECTED_AFTER_SEARCH, *productParams(product), "search_type" to searchType.name)
    /**
     * The results list is passed as a list value; each manager decides how to encode it.
     */
    override fun logProductSearch(searchTerm: String, totalResults: Int, searchResultsList: List<String>) =
        track(PRODUCT_SEARCH, "search_term" to searchTerm, "total_results" to totalResults, "search_results" to searchResultsList)

    /**
     * Each dashboard tap event pairs the block pairs with the tapped product or collection, so
     * every one carries block_id, block_type, block_title and block_index.
     */
    override fun logFeaturedProductsGridProductClicked(block: SettingsBlock, product: Product) =
        track(FEATURED_PRODUCTS_GRID_PRODUCT_CLICKED, *blockParams(block), *productParams(product))
    override fun logSingleCollectionCardProductClicked(block: SettingsBlock, product: Product) =
        track(SINGLE_COLLECTION_CARD_PRODUCT_CLICKED, *blockParams(block), *productParams(product))
    override fun logSingleCollectionCarouselProductClicked(block: SettingsBlock, product: Product) =
        track(SINGLE_COLLECTION_CAROUSEL_PRODUCT_CLICKED, *blockParams(block), *productParams(product))
    override fun logCollectionsCarouselCollectionClicked(block: SettingsBlock, collection: BelvirexCollection) =
        track(COLLECTIONS_CAROUSEL_COLLECTION_CLICKED, *blockParams(block), *collectionParams(collection))
    override fun logMultipleCollectionsCirclesCollectionClicked(block: SettingsBlock, collection: BelvirexCollection) =
        track(MULTIPLE_COLLECTIONS_CIRCLES_COLLECTION_CLICKED, *blockParams(block), *collectionParams(collection))
    override fun logSingleCollectionCarouselCollectionClicked(block: SettingsBlock, collection: BelvirexCollection) =
        track(SINGLE_COLLECTION_CAROUSEL_COLLECTION_CLICKED, *blockParams(block), *collectionParams(collection))

    override fun logCollectionViewed(collection: BelvirexCollection, collectionViewSource: CollectionViewSource) =
        track(COLLECTION_VIEWED, *collectionParams(collection), SOURCE to collectionViewSource.name)
    override fun logCollectionProductClicked(product: Product, collectionRawId: String, collectionTitle: String) =
        track(COLLECTION_PRODUCT_CLICKED, *productParams(product), COLLECTION_ID to collectionRawId, COLLECTION_TITLE to collectionTitle)
    override fun logBrowseOpened() = track(BROWSE_OPENED)
    override fun logSignInSignUp() = track(SIGN_IN_SIGN_UP)
    override fun logBrowseCollectionClicked(collection: BelvirexCollection) = track(BROWSE_COLLECTION_CLICKED, *collectionParams(collection))
    override fun logBrowseSubMenuCollectionOpened(submenuTitle: String) = track(BROWSE_SUB_MENU_COLLECTION_OPENED, "submenu_title" to submenuTitle)
    override fun logCollectionBlockViewed(block: SettingsBlock, collection: BelvirexCollection) =
        track(COLLECTION_BLOCK_VIEWED, *blockParams(block), *collectionParams(collection))
    override fun logCollectionBlockClicked(block: SettingsBlock, collection: BelvirexCollection) =
        track(COLLECTION_BLOCK_CLICKED, *blockParams(block), *collectionParams(collection))

    /**
     * Forwarded to the managers directly; this is not an event and gets no currency.
     */
    override fun subscribeToBackInStock(variantId: String) = managers.forEach { it.subscribeToBackInStock(variantId) }

    /**
     * The collection id and title may be null, and are then sent as null values.
     */
    override fun logFavoritedItem(product: Product, variant: ProductVariant, wishlistAddType: WishlistAddType, wishlistType: WishlistType, wishlist: Wishlist, collectionRawId: String?, collectionTitle: String?) =
        track(FAVORITED_ITEM, *productParams(product), *variantParams(variant), "wishlist_add_type" to wishlistAddType.name,
            "wishlist_type" to wishlistType.name, "wishlist_id" to wishlist.listId, COLLECTION_ID to collectionRawId, COLLECTION_TITLE to collectionTitle)
    override fun logFavoritedLocation(newStore: String, oldStore: String) = track(FAVORITED_LOCATION, "new_store" to newStore, "old_store" to oldStore)

    override fun logCartOpened() = track(CART_OPENED)
    /**
     * The count is whatever the repository holds at the moment of the call.
     */
    override fun logCartClosed(cartRepository: CartRepositoryInterface) = track(CART_CLOSED, cartParams(cartRepository))
    override fun logAddedToCart(product: Product, variant: ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartRepository: CartRepositoryInterface) =
        track(ADDED_TO_CART, *productParams(product), *variantParams(variant), cartParams(cartRepository))
    override fun logIncreasedCartItemQuantity(product: Product, variant: ProductVariant, cartAnalyticsParams: CartAnalyticsParams, cartRepository: CartRepositoryInterface) =
        track(INCREASED_CART_ITEM_QUANTITY, *productParams(product), *variantParams(variant), cartParams(cartRepository))
    override fun logProductRemoved(product: Product, variant: ProductVariant, cartRepository: CartRepositoryInterface, quantity: Int) =
        track(PRODUCT_REMOVED, *productParams(product), *variantParams(variant), cartParams(cartRepository), "quantity" to quantity)
    override fun logDiscountApplied(cartRepository: CartRepositoryInterface, code: String) = track(DISCOUNT_APPLIED, cartParams(cartRepository), "code" to code)
    /**
     * Both checkout methods report the same CHECKOUT_CREATED event. This one carries the cart
     * count, while V2 carries the checkout type name instead.
     */
    override fun logCheckoutCreated(cartRepository: CartRepositoryInterface, checkoutRepository: CheckoutRepositoryInterface) = track(CHECKOUT_CREATED, cartParams(cartRepository))
    override fun logCheckoutCreatedV2(checkout: Checkout, checkoutType: CheckoutType) = track(CHECKOUT_CREATED, "checkout_type" to checkoutType.name)
    /**
     * The repository may be null here, and cart_count is then null.
     */
    override fun logPurchaseCompleted(checkout: Checkout, cartRepository: CartRepositoryInterface?, transactionId: String) =
        track(PURCHASE_COMPLETED, cartParams(cartRepository), TRANSACTION_ID to transactionId)
    /**
     * A single-product purchase reports that cart item's product, variant and count instead of a
     * cart total.
     */
    override fun logGooglePayProductCheckoutSuccess(checkout: Checkout, cartItem: CartItem, transactionId: String) =
        track(GOOGLE_PAY_PRODUCT_CHECKOUT_SUCCESS, *productParams(cartItem.product), *variantParams(cartItem.variant), "quantity" to cartItem.count, TRANSACTION_ID to transactionId)
    override fun logGooglePayCartCheckoutSuccess(checkout: Checkout, cartRepository: CartRepositoryInterface?, transactionId: String) =
        track(GOOGLE_PAY_CART_CHECKOUT_SUCCESS, cartParams(cartRepository), TRANSACTION_ID to transactionId)
    override fun logFirstPurchase(checkout: Checkout) = track(FIRST_PURCHASE)
    override fun logAddedShippingInfo(address: String) = track(ADDED_SHIPPING_INFO, "address" to address)
    override fun logAddedPaymentInfo() = track(ADDED_PAYMENT_INFO)
    override fun logLoggedOut() = track(LOGGED_OUT)
    override fun logCreateAccount(product: Product, accountCreateSource: AccountCreateSource) =
        track(CREATE_ACCOUNT, *productParams(product), SOURCE to accountCreateSource.name)
    override fun logUserEnteredEmailAddress(email: String) = track(USER_ENTERED_EMAIL_ADDRESS, "email" to email)

    /**
     * Kept for the next updateAppLaunchSource.
     */
    override fun setNotificationData(id: String?, notificationType: NotificationType?) {
        notificationId = id
        // The parameter shadows the companion field, so the field is named through Companion.
        // Without that, the assignment would target the read-only parameter.
        Companion.notificationType = notificationType
    }

    override fun setShopCurrency(currencyCode: String?) {
        // A null code clears the currency again, and later events then carry currency as null.
        shopCurrency = currencyCode
    }

    companion object {
        /**
         * These key constants are used by more than one event; keys used by a single helper or
         * event are written inline.
         */
        private const val PRODUCT_ID = "product_id"
        private const val COLLECTION_ID = "collection_id"
        private const val COLLECTION_TITLE = "collection_title"
        private const val SOURCE = "source"
        private const val URL = "url"
        private const val TRANSACTION_ID = "transaction_id"
        private const val CURRENCY = "currency"

        // Shared by every helper instance of the process.
        private val deviceId = UUID.randomUUID().toString()
        /**
         * These three values are written by setShopCurrency, setNotificationData and
         * updateAppLaunchSource on any instance, and read by all instances.
         */
        private var shopCurrency: String? = null
        private var notificationId: String? = null
        private var notificationType: NotificationType? = null

        /**
         * A helper with the managers of the enabled analytics integrations in the settings.
         */
        fun newInstance(): AnalyticsInterface = AnalyticsHelper(
            BelvirexConfiguration.app?.settings?.getIntegrations(Gson()).orEmpty()
                .filter { it.enabled }
                .filterIsInstance<AnalyticsManagerFactory>()
                .map { it.createAnalyticsManager() }
        )
    }
}
