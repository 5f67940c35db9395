/*
 * Serves product details from Shopify: the product by id, its option lists, its image URLs and
 * which variant-selector blocks are configured. The block list, one inline selector block by
 * default, decides the selector checks; the other sources return empty values.
 */
package co.belvirex.app.productdetails.utils.repositories.blocks

import co.belvirex.app.models.ProductReview
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.productdetails.models.productoptions.SisterProductOption
import co.belvirex.app.productdetails.utils.sealeds.ProductVideo
import co.belvirex.app.productdetailsmodels.models.blocks.NostoRelationship
import co.belvirex.app.productdetailsmodels.models.blocks.PDPBlock
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/** Product details from Shopify with the inline variant selector; this build has no UGC, Nosto, video or review source, so those blocks are empty. */
class PDPBlocksRepository(private val blocks: List<PDPBlock> = listOf(PDPBlock("inline_variant_selector"))) : PDPBlocksRepositoryInterface {

    override fun isUGCEnabled() = false
    override suspend fun getUGCImages(productRawId: String) = emptyList<UGCImage>()
    override suspend fun getRecentlyViewedProducts(productId: ID) = emptyList<ProductWithVariantId>()
    override suspend fun getRelatedProducts(product: Storefront.Product, relationship: NostoRelationship) = emptyList<Storefront.Product>()
    override suspend fun getProductVideo(productId: String): ProductVideo = ProductVideo.None
    override suspend fun getReviews(product: Storefront.Product) = ProductReview(0.0, 0)

    /**
     * Any failure of the data source reaches the caller.
     */
    override suspend fun fetchProduct(productId: String, productHandle: String, variantId: String?): Storefront.Product =
        ShopifyProductsDataSource.findProductById(productId)

    override fun getPDPBlocks() = blocks
    override fun containsVariantSelectionBlock() = hasInlineVariantSelector() || hasDropdownVariantSelector()
    /**
     * Matches on type strings; with the default list this is true and the dropdown check is false.
     */
    override fun hasInlineVariantSelector() = blocks.any { it.type == "inline_variant_selector" }
    override fun hasDropdownVariantSelector() = blocks.any { it.type == "dropdown_variant_selector" }

    /**
     * Images whose alt text says "plus" show plus-size models: only those in plus-size collections, else the others.
     */
    override fun getImagesUrls(product: Storefront.Product, isFromPlusSizeCollection: Boolean): List<String> {
        val images = product.images?.edges.orEmpty().map { it.node }
        // Case-insensitive, and an image with no alt text counts as not plus. E.g. alts "Front",
        // "Plus back" and none: false keeps Front and the unlabelled one, true keeps Plus back.
        val chosen = images.filter { (it.altText?.contains("plus", true) == true) == isFromPlusSizeCollection }
        // When nothing matches, all images are used; images without a URL are dropped.
        return chosen.ifEmpty { images }.mapNotNull { it.url }
    }

    /**
     * Null option values become an empty list.
     */
    override suspend fun getProductOptions(product: Storefront.Product) =
        product.options.orEmpty().map { ProductOption(it.name, it.values.orEmpty()) }

    override fun getSisterProductOption(product: Storefront.Product) = SisterProductOption(emptyList())
}
