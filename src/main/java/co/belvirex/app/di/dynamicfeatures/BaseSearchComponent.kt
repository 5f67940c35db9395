/*
 * Dagger component that hands out the search feature through SearchFeatureModule's binding. Its
 * builder must be given the application before build() is called.
 */
package co.belvirex.app.di.dynamicfeatures

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.modules.dynamicfeatures.SearchFeatureInterface
import dagger.BindsInstance
import dagger.Component

/**
 * Builds the search feature for the application.
 */
@Component(modules = [SearchFeatureModule::class])
interface BaseSearchComponent {

    fun searchFeature(): SearchFeatureInterface

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: BelvirexBaseApplication): Builder
        fun build(): BaseSearchComponent
    }
}
