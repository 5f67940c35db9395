/*
 * These extension functions build reusable field selections for the Shopify Storefront GraphQL
 * query builders from the buy3 SDK, adding fields to the receiver query; all but fragmentForMedia
 * return it so calls can be chained. Larger selections are made from smaller ones: checkout and
 * payment pull in line items, which pull in variants, prices, images and money, while products
 * pull in options, variants, images and metafields. Some selections depend on state read when the
 * function runs, from PromoEngineRepository, MetafieldRepository, ShopifyStoreRepository and
 * BelvirexConfiguration, so two identical calls can request different fields. Nothing here sends a
 * request; callers put these selections into a query that is sent elsewhere.
 */
package co.belvirex.app.utils.extensions

import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import co.belvirex.app.utils.repositories.promoengine.PromoEngineRepository
import co.belvirex.app.utils.repositories.shopifystore.ShopifyStoreRepository
import com.shopify.buy3.Storefront

/**
 * Selects everything the app reads from a checkout: flags, totals as money, discounts, gift cards,
 * address, shipping and line items.
 */
fun Storefront.CheckoutQuery.fragmentForCheckout() =
    this
        .ready()
        .requiresShipping()
        .taxesIncluded()
        .email()
        .discountApplications ({ it.first(250) }) {
            it.edges {
                it.node {
                    it.fragmentForDiscountApplication()
                }
            }
        }
        .shippingDiscountAllocations {
            it.fragmentForDiscountAllocation()
        }
        .appliedGiftCards {
            it.balanceV2 {
                it.fragmentForMoney()
            }.amountUsedV2 {
                it.fragmentForMoney()
            }.presentmentAmountUsed {
                it.fragmentForMoney()
            }.lastCharacters()
        }.shippingAddress {
            it.fragmentForAddress()
        }
        .shippingLine {
            it.fragmentForShippingRate()
        }
        .note()
        .lineItems ({ it.first(250) }) {
            it.edges {
                it.cursor().node {
                    it.fragmentForLineItem()
                }
            }
        }
        .webUrl()
        .currencyCode()
        .subtotalPriceV2 {
            it.fragmentForMoney()
        }.totalTaxV2 {
            it.fragmentForMoney()
        }.totalPriceV2 {
            it.fragmentForMoney()
        }.paymentDueV2 {
            it.fragmentForMoney()
        }.availableShippingRates {
            it.ready().shippingRates {
                it.fragmentForShippingRate()
            }
        }.totalDuties {
            it.fragmentForMoney()
        }
        .ready()
        .buyerIdentity {
            it.countryCode()
        }

fun Storefront.ShippingRateQuery.fragmentForShippingRate() =
    this
        .handle().title()
        .priceV2 {
            it.fragmentForMoney()
        }

/**
 * Uses the lighter fragmentForProductVariant, so the variant's parent product is not selected
 * here, apart from the optional tags.
 */
fun Storefront.CheckoutLineItemQuery.fragmentForLineItem() =
    this
        .variant {
            it.fragmentForProductVariant()
        }
        .title()
        .quantity()
        .discountAllocations{
            it.fragmentForDiscountAllocation()
        }
        .customAttributes{
            it.key().value()
        }

/**
 * Each on... block is an inline fragment, so its fields come back only when the application is of
 * that concrete type; no fields common to every type are selected.
 */
fun Storefront.DiscountApplicationQuery.fragmentForDiscountApplication() =
    this
        .onDiscountCodeApplication {
            it.applicable().code().targetType()
        }.onManualDiscountApplication {
            it.title()
        }.onScriptDiscountApplication {
            it.title().targetType().targetSelection()
        }

/**
 * Because allocations select their own discount application, the same application data can appear
 * at checkout level and again under each allocation.
 */
fun Storefront.DiscountAllocationQuery.fragmentForDiscountAllocation() =
    this
        .allocatedAmount {
            it.fragmentForMoney()
        }
        .discountApplication {
            it.fragmentForDiscountApplication()
        }

/**
 * The payment selection embeds the full checkout selection, so its response carries every checkout
 * field as well.
 */
fun Storefront.PaymentQuery.fragmentForPayment() =
    this
        .idempotencyKey()
        .ready()
        .test()
        .nextActionUrl()
        .amountV2 {
            it.fragmentForMoney()
        }.transaction {
            it.statusV2().kind()
        }.checkout {
            it.fragmentForCheckout()
        }.creditCard {
            it.fragmentForCreditCard()
        }
        .errorMessage()

fun Storefront.CreditCardQuery.fragmentForCreditCard() =
    this
        .firstDigits().lastDigits()
        .maskedNumber()
        .brand()
        .firstName().lastName()
        .expiryMonth().expiryYear()

/**
 * hasNextPage and the edge cursors together let a caller request the next page after the last
 * cursor.
 */
fun Storefront.ProductConnectionQuery.fragmentForProductConnection(requiredMetafields: List<Metafield>? = null) : Storefront.ProductConnectionQuery =
    this
        .pageInfo {
            it.hasNextPage()
        }
        .edges {
            it.cursor().node {
                it.fragmentForProduct(requiredMetafields)
            }
        }

/**
 * The repository flag is read at each call, so which fields a product gets depends on its value
 * when the query is built.
 */
fun Storefront.ProductQuery.fragmentForProduct(requiredMetafields: List<Metafield>? = null) =
    if (PromoEngineRepository.getQueryCollectionsWithProducts()) {
        fragmentForStandardProductWithCollections(requiredMetafields)
    } else {
        fragmentForStandardProduct(requiredMetafields)
    }

/**
 * Requests up to 250 variants and a theme-configured number of images, falling back to 100 when
 * themeOptions or its limit is null; with a limit of 12 the images use first(12).
 */
fun Storefront.ProductQuery.fragmentForStandardProduct(requiredMetafields: List<Metafield>? = null) =
    this
        .title().handle().tags()
        .vendor().productType()
        .availableForSale().onlineStoreUrl()
        .options{
            it.fragmentForProductOption()
        }
        .descriptionHtml()
        .variants({
            it.first(250)
        }) {
            it.fragmentForStandardVariant()
        }
        .images({
            it.first(BelvirexConfiguration.themeOptions?.maximumProductImages ?: 100)
        }) {
            it.fragmentForStandardProductImage()
        }.also {
            if (ShopifyStoreRepository.isDressBarn()) {
                it.fragmentForProductMetafields("r1_product")
            }
        }.fragmentForProductMetafield(requiredMetafields)

/**
 * Wrapper for paging media (images/videos) on a product.
 */
fun Storefront.ProductQuery.fragmentForExtendedProduct() =
    this
        .media({
            it.first(20)
        }) {
            it.fragmentForMedia()
        }

/**
 * Adds the handles of up to 100 collections on top of the standard product fields.
 */
fun Storefront.ProductQuery.fragmentForStandardProductWithCollections(requiredMetafields: List<Metafield>? = null) =
    this
        .fragmentForStandardProduct(requiredMetafields)
        .collections({
            it.first(100)
        }) {
            it.edges {
                it.node {
                    it.handle()
                }
            }
        }

fun Storefront.ProductOptionQuery.fragmentForProductOption() =
    this
        .name().values()

/**
 * Requests the first 30 metafields; a null namespace leaves the namespace argument off, so
 * metafields are not filtered by namespace.
 */
fun Storefront.ProductQuery.fragmentForProductMetafields(namespace: String? = null) =
    this.metafields({
        it.first(30)
        namespace?.let { ns ->
            it.namespace(ns)
        }
    }) {
        it.edges {
            it.cursor().node {
                it.key()
                it.value()
            }
        }
    }

/**
 * Merges the caller's metafields with the global ones into a new list, so the caller's list is not
 * changed. Each metafield is selected under its own alias, because one query can only select the
 * same field several times with different arguments if the selections have distinct aliases.
 */
fun Storefront.ProductQuery.fragmentForProductMetafield(requiredMetafields: List<Metafield>?): Storefront.ProductQuery {
    var allRequiredMetafields: MutableList<Metafield> = requiredMetafields?.toMutableList() ?: mutableListOf()
    allRequiredMetafields.addAll(MetafieldRepository.getGlobalMetafieldsRequired())
    // With a null or empty argument and an empty global list, no metafield is selected and the
    // query is returned as it was.
    if (allRequiredMetafields.isEmpty()) {
        return this
    } else {
        allRequiredMetafields.forEach { metafield ->
            this.withAlias(metafield.alias)
                .metafield(metafield.namespace, metafield.key) {
                    it.key()
                    it.value()
                }
        }
    }
    return this
}

fun Storefront.ImageConnectionQuery.fragmentForStandardProductImage() =
    this
        .pageInfo {
            it.hasNextPage()
        }
        .edges {
            it.cursor().node {
                it.fragmentForImage()
            }
        }

fun Storefront.ImageQuery.fragmentForImage() =
    this
        .altText().url()

/**
 * Each variant node gets the lighter variant fragment, which does not nest back into the product.
 */
fun Storefront.ProductVariantConnectionQuery.fragmentForStandardVariant() =
    this
        .pageInfo {
            it.hasNextPage()
        }
        .edges {
            it.cursor().node {
                it.fragmentForProductVariant()
            }
        }

/**
 * The parent product is selected through fragmentForProduct, whose variants use
 * fragmentForProductVariant rather than this function, so the nesting stops after one level.
 */
fun Storefront.ProductVariantQuery.fragmentForStandardProductVariant(requiredMetafields: List<Metafield>? = null) =
    this
        .selectedOptions {
            it.fragmentForSelectedOption()
        }
        .product {
            it.fragmentForProduct(requiredMetafields)
        }
        .title().availableForSale()
        .image {
            it.fragmentForImage()
        }.fragmentForPrices()
        .sku().optionalFragmentForProductTags()

fun Storefront.ProductVariantQuery.fragmentForProductVariant() =
    this
        .title()
        .availableForSale()
        .fragmentForPrices()
        .selectedOptions {
            it.fragmentForSelectedOption()
        }.image {
            it.fragmentForImage()
        }.sku().optionalFragmentForProductTags()

fun Storefront.SelectedOptionQuery.fragmentForSelectedOption() =
    this
        .name().value()

fun Storefront.CheckoutUserErrorQuery.fragmentForError() =
    this.field().message().code()

fun Storefront.CustomerUserErrorQuery.fragmentForCustomerUserError() =
    this
        .field().message()
        .code()

/**
 * Holds the minimal customer fields; fragmentForCustomer starts from this selection and adds to
 * it.
 */
fun Storefront.CustomerQuery.fragmentToCreateCustomer() =
    this
        .id().email()
        .firstName().lastName()

fun Storefront.CustomerQuery.fragmentForCustomer() =
    this
        .fragmentToCreateCustomer()
        .displayName()
        .phone()
        .addresses({
            // Reversing the order and taking the first two fetches the last two addresses of the
            // default order.
            it.first(2).reverse(true)
        }) {
            it.pageInfo {
                it.hasNextPage()
            }.edges {
                it.node {
                    it.fragmentForAddress()
                }
            }
        }

fun Storefront.CustomerAccessTokenQuery.fragmentForToken() =
    this
        .accessToken().expiresAt()

/**
 * Products inside a collection default to three, each with the full product fragment and any
 * required metafields.
 */
fun Storefront.CollectionQuery.fragmentForCollection(productLimit: Int = 3,
                                                     requiredMetafields: List<Metafield>? = null) =
    this
        .title().handle()
        .description().descriptionHtml()
        .image {
            it.url()
        }.products ({
            it.first(productLimit)
        }) {
            it.fragmentForProductConnection(requiredMetafields)
        }

fun Storefront.CollectionQuery.fragmentForCollectionOnly() =
    this
        .title().handle()

fun Storefront.ShopQuery.fragmentForShop() =
    this
        .name()
        .primaryDomain {
            it.url()
        }
        .shipsToCountries()

fun Storefront.CountryQuery.fragmentForCountry() =
    this
        .isoCode()
        .currency {
            it.isoCode()
        }

/**
 * Only the titles of the first ten line items of an order are requested.
 */
fun Storefront.OrderQuery.fragmentForOrder() =
    this
        .statusUrl()
        .processedAt()
        .totalPriceV2 {
            it.fragmentForMoney()
        }
        .lineItems(
            { it.first((10)) },
            { it.edges {
                it.node {
                    it.title()
                }
              }
            }
        )

fun Storefront.MailingAddressQuery.fragmentForAddress() =
    this
        .firstName()
        .lastName()
        .phone()
        .address1()
        .address2()
        .city()
        .country()
        .countryCodeV2()
        .province()
        .provinceCode()
        .zip()

/**
 * The money shape shared by every price, total and balance selected in these fragments.
 */
fun Storefront.MoneyV2Query.fragmentForMoney() =
    this
        .amount().currencyCode()

fun Storefront.ProductVariantQuery.fragmentForPrices() =
    this
        .priceV2 {
            it.fragmentForMoney()
        }
        .compareAtPriceV2 {
            it.fragmentForMoney()
        }

/**
 * Unlike the other functions, this one has a block body and returns Unit, so it cannot be chained.
 * Only video and external video nodes get extra fields; any other media node is selected without
 * fields of its own.
 */
fun Storefront.MediaConnectionQuery.fragmentForMedia() {
    this.pageInfo {
        it.hasNextPage()
    }
    this.edges {
        it.node {
            it
                .onVideo { videoQuery ->
                    videoQuery.sources {
                        it.mimeType()
                            .url()
                            .height()
                            .width()
                    }
                }
                .onExternalVideo { externalVideoQuery ->
                    externalVideoQuery.embeddedUrl()
                }
        }
    }
}

/**
 * Adds the parent product's tags only when the store check is true; in either case the same query
 * is returned for chaining.
 */
fun Storefront.ProductVariantQuery.optionalFragmentForProductTags() =
    this.also {
        if (ShopifyStoreRepository.isCultureKings()) {
            it.product {
                it.tags()
            }
        }
    }
