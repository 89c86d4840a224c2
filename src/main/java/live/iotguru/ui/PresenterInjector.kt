/*
 * Dagger component that fills the injected fields of the credential and dashboard presenters from
 * the network, dashboard, credential and shared-preferences modules. A caller builds it through
 * the nested builder, optionally passing module instances and the BaseView. It then hands each
 * presenter to the matching inject overload.
 */
package live.iotguru.ui

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import live.iotguru.credential.di.CredentialServiceModule
import live.iotguru.credential.di.CredentialSharedPreferencesModule
import live.iotguru.credential.ui.CredentialPresenter
import live.iotguru.dashboard.di.DashboardActivityModule
import live.iotguru.dashboard.ui.DashboardPresenter
import live.iotguru.di.NetworkModule
import live.iotguru.plugin.dashboard.di.DashboardServiceModule

@Singleton
@Component(modules = [NetworkModule::class, DashboardActivityModule::class, CredentialServiceModule::class, DashboardServiceModule::class, CredentialSharedPreferencesModule::class])
interface PresenterInjector {
    fun inject(credentialPresenter: CredentialPresenter)
    fun inject(dashboardPresenter: DashboardPresenter)

    @Component.Builder
    interface Builder {
        fun build(): PresenterInjector
        fun networkModule(networkModule: NetworkModule): Builder
        fun dashboardActivityModule(dashboardActivityModule: DashboardActivityModule): Builder
        fun credentialServiceModule(credentialService: CredentialServiceModule): Builder
        fun dashboardServiceModule(dashboardService: DashboardServiceModule): Builder
        fun credentialSharedPreferencesModule(credentialSharedPreferencesModule: CredentialSharedPreferencesModule): Builder
        // The view is bound as an instance rather than provided by a module, so any binding in the
        // graph can depend on BaseView; it must be set before build.
        @BindsInstance
        fun baseView(baseView: BaseView): Builder
    }
}
