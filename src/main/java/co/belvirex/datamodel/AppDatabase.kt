package co.belvirex.datamodel

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import co.belvirex.datamodel.daos.RecentlyViewedProductDao
import co.belvirex.datamodel.models.recentlyviewed.RecentlyViewedProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Local database of the app: the recently viewed products read by the dashboard.
 */
@Database(entities = [RecentlyViewedProduct::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun recentlyViewedProductDao(): RecentlyViewedProductDao

    companion object {
        private const val NAME = "belvirex.db"
        const val MAX_RECENTLY_VIEWED = 20

        /** Each time the database opens, rows beyond the newest MAX_RECENTLY_VIEWED are dropped in scope. */
        fun buildDatabase(context: Context, scope: CoroutineScope): AppDatabase {
            lateinit var database: AppDatabase
            database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, NAME)
                .addCallback(object : Callback() {
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        scope.launch { database.recentlyViewedProductDao().trim(MAX_RECENTLY_VIEWED) }
                    }
                })
                .build()
            return database
        }
    }
}
