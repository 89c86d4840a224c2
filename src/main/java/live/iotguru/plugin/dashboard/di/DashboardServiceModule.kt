/*
 * Dagger module that turns the injected Retrofit instance into a DashboardService implementation.
 */
package live.iotguru.plugin.dashboard.di

import dagger.Module
import dagger.Provides
import dagger.Reusable
import live.iotguru.plugin.dashboard.network.DashboardService
import retrofit2.Retrofit

@Module
object DashboardServiceModule {

    @Provides
    @Reusable
    fun provideService(retrofit: Retrofit): DashboardService =
        retrofit.create(DashboardService::class.java)
}
