package co.belvirex.datamodel.models.recentlyviewed

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One product the customer opened, with the variant shown; one row per product, so viewing it again only moves it to the front. */
@Entity(tableName = "recently_viewed_products")
data class RecentlyViewedProduct(
    @PrimaryKey val productId: String,
    val variantId: String?,
    val viewedAt: Long = System.currentTimeMillis()
)
