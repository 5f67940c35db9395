/*
 * Tells Dagger to supply SearchFeature wherever SearchFeatureInterface is requested, as in the
 * search component's searchFeature().
 */
package co.belvirex.app.di.dynamicfeatures

import co.belvirex.app.modules.dynamicfeatures.SearchFeatureInterface
import co.belvirex.app.search.SearchFeature
import dagger.Binds
import dagger.Module

@Module
interface SearchFeatureModule {
    @Binds
    fun searchFeature(searchFeature: SearchFeature): SearchFeatureInterface
}
