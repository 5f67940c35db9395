/*
 * Declares the data operations the product detail blocks rely on. These cover suspending fetches
 * of UGC images, reviews, video, related and recently viewed products, the product itself and its
 * options. They also cover synchronous queries over the configured block list, the variant
 * selector flags, image URLs and the sister option. Suspending members can only be called from a
 * coroutine or another suspend function.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

interface PDPBlocksRepositoryInterface {

    fun isUGCEnabled(): Boolean
    suspend fun getUGCImages(productRawId: String): List<UGCImage>
    suspend fun getRecentlyViewedProducts(productId: ID): List<ProductWithVariantId>
    suspend fun getRelatedProducts(product: Storefront.Product, relationship: NostoRelationship): List<Storefront.Product>
    suspend fun getProductVideo(productId: String): ProductVideo
    suspend fun getReviews(product: Storefront.Product): ProductReview
    /**
     * The annotation lists a null-data error and a product-not-found error, but Kotlin never
     * forces callers to catch either one.
     */
    @Throws(AsyncException.NullDataException::class, FailedToFindDataException.FailedToFindProductException::class)
    suspend fun fetchProduct(productId: String, productHandle: String, variantId: String?): Storefront.Product
    fun getPDPBlocks(): List<PDPBlock>
    fun containsVariantSelectionBlock(): Boolean
    fun hasInlineVariantSelector(): Boolean
    fun hasDropdownVariantSelector(): Boolean
    /**
     * Like the sister option lookup below, this is not suspending, so it works from an already
     * fetched product.
     */
    fun getImagesUrls(product: Storefront.Product, isFromPlusSizeCollection: Boolean): List<String>
    suspend fun getProductOptions(product: Storefront.Product): List<ProductOption>
    fun getSisterProductOption(product: Storefront.Product): SisterProductOption
}
