/*
 * Keeps a product and a map from option name to chosen value, and rebuilds the option rows from
 * them. setProduct must come first: until then the rows are empty, selectedVariant is null and
 * addToCart returns false. Each change to the selection, from setProduct or onOptionValueSelected,
 * goes through update, which posts the rows on optionsLiveData. addToCart then turns the selected
 * variant into a one-item cart line.
 */
package co.belvirex.app.modules.quickopenproduct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.isSubscriptionOnly
import co.belvirex.app.utils.extensions.shopify.hasVariantForSale
import co.belvirex.app.utils.extensions.shopify.variantFor
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenOptionValue
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenProductOptionViewItem
import co.belvirex.app.utils.pokos.viewobjects.QuickOpenSelectedValue
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import com.shopify.buy3.Storefront

/**
 * The quick-open (quick add) sheet of a product: option values, the selection and add to cart.
 */
open class BaseQuickOpenProductViewModel : ViewModel() {

    private var product: Storefront.Product? = null
    /**
     * Option name to chosen value, e.g. Size to M; cleared for each new product.
     */
    private val selected = mutableMapOf<String, String>()
    private val optionsMutable = MutableLiveData<List<QuickOpenProductOptionViewItem>>()
    val optionsLiveData: LiveData<List<QuickOpenProductOptionViewItem>> = optionsMutable

    fun setProduct(product: Storefront.Product) {
        this.product = product
        selected.clear()
        // Preselects the options of the first variant for sale, so the sheet opens on something
        // buyable; when no variant is for sale the selection stays empty.
        variants().firstOrNull { it.availableForSale == true }?.selectedOptions?.forEach { selected[it.name] = it.value }
        update()
    }

    fun onOptionValueSelected(value: QuickOpenOptionValue) {
        // Replaces only this option's value; the other options keep theirs, even when the new
        // combination matches no variant.
        selected[value.optionName] = value.title
        update()
    }

    /**
     * Adds the selected variant (a subscription-only product with its subscription, at the first interval, as product
     * details does); false when it is missing or sold out.
     */
    fun addToCart(): Boolean {
        // A variant that matches the selection but is sold out counts as missing.
        val variant = selectedVariant()?.takeIf { it.availableForSale == true } ?: return false
        val subscription = SubscriptionProductsRepository.checkSubscribable(product ?: return false)?.takeIf { it.purchaseOption.isSubscriptionOnly() }
            ?.let { it.copy(selectedPurchaseType = PurchaseType.SUBSCRIPTION, selectedIntervalFrequency = it.intervalFrequencyOptions.firstOrNull()) }
        CartRepository.add(CartItem(product ?: return false, variant, 1, emptyMap(), subscription, null, null))
        return true
    }

    fun selectedVariant(): Storefront.ProductVariant? = product?.variantFor(selected)

    private fun update() {
        // Uses setValue, so it must run on the main thread. Each value gets the id "option/value",
        // e.g. "Size/M", and is marked available when hasVariantForSale finds it with the other
        // chosen values. The selected value is the one whose title equals the chosen value, or
        // none.
        optionsMutable.value = product?.options.orEmpty().map { option ->
            val values = option.values.orEmpty().map { value ->
                QuickOpenOptionValue("${option.name}/$value", option.name, value, product?.hasVariantForSale(option.name, value, selected) == true)
            }
            QuickOpenProductOptionViewItem(option.name, values, QuickOpenSelectedValue(values.firstOrNull { it.title == selected[option.name] }))
        }
    }

    /**
     * Unwraps the GraphQL edges; empty when there is no product.
     */
    private fun variants() = product?.variants?.edges.orEmpty().map { it.node }
}
