package co.belvirex.datamodel.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.belvirex.datamodel.models.recentlyviewed.RecentlyViewedProduct

/**
 * Blocking calls: run them off the main thread.
 */
@Dao
interface RecentlyViewedProductDao {

    /**
     * Replaces an earlier row of the same product, so the new view time puts it first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: RecentlyViewedProduct)

    /**
     * Newest first, as the dashboard's recently viewed block shows them.
     */
    @Query("SELECT * FROM recently_viewed_products ORDER BY viewedAt DESC LIMIT :limit")
    fun getRecentlyViewed(limit: Int): List<RecentlyViewedProduct>

    /**
     * Drops all but the newest rows.
     */
    @Query("DELETE FROM recently_viewed_products WHERE productId NOT IN (SELECT productId FROM recently_viewed_products ORDER BY viewedAt DESC LIMIT :keep)")
    fun trim(keep: Int)
}
